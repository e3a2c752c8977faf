/*
 * Reads and writes the properties form of the event configuration, converting between a properties
 * stream and a DOM Document. readApp hands the stream to EventAppDocumentCreater to build the
 * document. writeApp hands the document to a new EventAppPropertiesWriter, which collects its
 * event groups and stores them as properties.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * event.xw, event.app (Properties) の読み書きを行うクラスです。
 *
 */
public class EventPropertiesReaderWriter extends AbstractEventReaderWriter
{

    /**
     * event.app の ドキュメントを作成します。
     *
     * @param inputStream 入力ストリーム
     * @return        event.appのドキュメント(注.xw のドキュメントではありません。)
     * @throws ConvertReadException event.propertiesの読み込みに失敗
     */
    public Document readApp(InputStream inputStream)
        throws ConvertReadException
    {
        // A null stream is rejected up front with ConvertReadException before any reading starts.
        if (inputStream == null)
        {
            throw new ConvertReadException("InputStream is NULL");
        }

        try
        {
            EventAppDocumentCreater creater = new EventAppDocumentCreater();
            return creater.read(inputStream);
        }
        catch (IOException e)
        {
            // I/O and parser-configuration failures are both rethrown as ConvertReadException with
            // the original exception as the cause, so callers handle one checked type.
            throw new ConvertReadException("ConvertReadException", e);
        }
        catch (ParserConfigurationException e)
        {
            throw new ConvertReadException("ConvertReadException", e);
        }
    }

    /**
     * event.app をドキュメントの情報を基に作成します。
     *
     * @param outputStream    出力ストリーム
     * @param document        event.appのドキュメント(注.xw のドキュメントではありません。)
     * @throws ConvertWriteException event.appの書き込みに失敗
     */
    public void writeApp(OutputStream outputStream, Document document)
        throws ConvertWriteException
    {

        // Both arguments are checked before anything is written, so nothing reaches the stream
        // when either one is null.
        if (outputStream == null)
        {
            throw new ConvertWriteException("OutputStream is NULL");
        }
        if (document == null)
        {
            throw new ConvertWriteException("Document is NULL");
        }

        try
        {
            // A fresh writer is made for each call. ConvertWriteException from the writer passes
            // through unchanged; only IOException is wrapped.
            EventAppPropertiesWriter writer = new EventAppPropertiesWriter();
            writer.write(outputStream, document);

        }
        catch (IOException e)
        {
            throw new ConvertWriteException("ConvertWriteException", e);
        }
    }

}
