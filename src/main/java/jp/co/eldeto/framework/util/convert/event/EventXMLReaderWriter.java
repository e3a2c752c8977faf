/*
 * Reads and writes the XML form of the event configuration. readApp parses the stream into a DOM
 * Document through XMLUtil without further change. Both writeApp overloads serialize a Document
 * through XMLUtil.write, using the OutputKeys settings from getEventAppProperties: indentation on
 * and UTF-8 encoding. The second overload replaces the encoding with the one it is given.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * event.xw (XML) の 読み書きを行うクラスです。
 *
 */
public class EventXMLReaderWriter extends AbstractEventReaderWriter
{

    /**
     * event.appの　ドキュメントを作成します。
     *
     * @param inputStream 入力ストリーム
     * @return        event.appのドキュメント
     * @throws ConvertReadException event.xwの読み込みに失敗
     */
    public Document readApp(InputStream inputStream)
        throws ConvertReadException
    {
        // Null input is rejected before parsing. Parser, SAX and I/O failures are each rethrown as
        // ConvertReadException with the cause attached.
        if (inputStream == null)
        {
            throw new ConvertReadException("InputStream is Null");
        }

        try
        {
            return XMLUtil.read(inputStream);
        }
        catch (ParserConfigurationException e)
        {
            throw new ConvertReadException("ConvertReadException", e);
        }
        catch (SAXException e)
        {
            throw new ConvertReadException("ConvertReadException", e);
        }
        catch (IOException e)
        {
            throw new ConvertReadException("ConvertReadException", e);
        }
    }

    /**
     * event.app をドキュメントの情報を基に作成します。
     *
     * @param outputStream    出力ストリーム
     * @param document        event.appのドキュメント
     * @throws ConvertWriteException event.appの書き込みに失敗
     */
    public void writeApp(OutputStream outputStream, Document document)
        throws ConvertWriteException
    {
        if (outputStream == null)
        {
            throw new ConvertWriteException("OutputStream is Null");
        }
        if (document == null)
        {
            throw new ConvertWriteException("Document is Null");
        }

        try
        {
            // Only output settings are added; the document itself goes to XMLUtil.write as given.
            Properties outputProperties = this.getEventAppProperties();
            XMLUtil.write(outputStream, document, outputProperties);
        }
        catch (TransformerException e)
        {
            // TransformerException is the only failure wrapped here, as ConvertWriteException with
            // the cause attached.
            throw new ConvertWriteException("ConvertWriteException", e);
        }

    }
    
    
    /**
     * event.app をドキュメントの情報を基に作成します。(エンコードも指定可能)
     *
     * @param outputStream    出力ストリーム
     * @param document        event.appのドキュメント
     * @param encoding        エンコード (ex. Windows-31J)
     * @throws ConvertWriteException event.appの書き込みに失敗
     */
    public void writeApp(OutputStream outputStream, Document document, String encoding)
        throws ConvertWriteException
    {
        if (outputStream == null)
        {
            throw new ConvertWriteException("OutputStream is Null");
        }
        if (document == null)
        {
            throw new ConvertWriteException("Document is Null");
        }

        try
        {
            Properties outputProperties = this.getEventAppProperties();
            // Overrides the UTF-8 default. The encoding must not be null, because
            // Properties.setProperty rejects a null value with NullPointerException.
            outputProperties.setProperty(OutputKeys.ENCODING, encoding);
            XMLUtil.write(outputStream, document, outputProperties);
        }
        catch (TransformerException e)
        {
            throw new ConvertWriteException("ConvertWriteException", e);
        }
    }

    private Properties getEventAppProperties()
    {
        // A new Properties is built on each call, so the encoding overload can change ENCODING
        // without affecting any other write.
        Properties outputProperties = new Properties();
        outputProperties.setProperty(OutputKeys.INDENT, "yes");
        outputProperties.setProperty(OutputKeys.ENCODING, "UTF-8");

        return outputProperties;
    }
    
}
