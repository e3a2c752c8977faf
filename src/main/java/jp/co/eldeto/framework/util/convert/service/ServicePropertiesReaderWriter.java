/*
 * Converts service configuration between Properties-file streams and DOM Documents, in both the
 * service-config and the service-app forms. Reading is handed to ServiceDocumentCreater or
 * ServiceAppDocumentCreater, and writing to ServicePropertiesWriter or ServiceAppPropertiesWriter.
 * Each public method rejects a null stream before any conversion starts, and each write method
 * also rejects a null Document. The helpers' checked exceptions are wrapped, so callers only
 * handle ConvertReadException or ConvertWriteException. A new helper is built on every call, so
 * nothing carries over between calls on one instance.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * service-config.properties（Propertiesファイル）からのDocument取得と、
 * DocumentからPropertiesファイルへの書き出しを行う管理クラス。
 * 
 * 利用方法:
 *   PropertiesファイルのDocument取得、Propertiesファイルへの情報書き込みを行う
 *   際に利用する。
 */

public class ServicePropertiesReaderWriter
    extends AbstractServiceReaderWriter {

    /**
     * コンストラクタ。
     */
    public ServicePropertiesReaderWriter() {
    }

    /**
     * service-config.properties（Propertiesファイル）よりDocument形式に起こす。
     * @param input readerとするストリーム。
     * @return ServiceXMLに該当する正しい形式のDocument返す。
     * @exception ConvertReadException Documentの取得に失敗した場合
     */
    public Document read(InputStream input) 
        throws ConvertReadException {

        // This is checked up front, so a null stream is reported as ConvertReadException with its
        // own message rather than reaching the creator.
        if (input == null) {
            throw new ConvertReadException("InputStream is NULL");
        }

        try {
            ServiceDocumentCreater dc = new ServiceDocumentCreater();
            return dc.read(input);
        } catch(IOException e) {
            // IO failures and parser-setup failures are wrapped the same way, with the original
            // exception passed along as the cause.
            throw new ConvertReadException("ConvertReadException", e);
        } catch(ParserConfigurationException e) {
            throw new ConvertReadException("ConvertReadException", e);
        }
    }

    /**
     * service-app.properties（Propertiesファイル）よりDocument形式に起こす。
     * @param input readerとするストリーム。
     * @return AppServiceXMLに該当する正しい形式のDocument返す。
     * @exception ConvertReadException Documentの取得に失敗した場合
     */
    public Document readApp(InputStream input)
        throws ConvertReadException {
        if (input == null) {
            throw new ConvertReadException("InputStream is NULL");
        }

        try {
            // Follows the same flow as read, but the app creator builds the Document in the
            // service-app form.
            ServiceAppDocumentCreater dc = new ServiceAppDocumentCreater();
            return dc.read(input);
        } catch(IOException e) {
            throw new ConvertReadException("ConvertReadException", e);
        } catch(ParserConfigurationException e) {
            throw new ConvertReadException("ConvertReadException", e);
        }
    }

    /**
     * Document形式からservice-config.properties（Propertiesファイル）
     * を書き出す。
     * @param output writerとするストリーム。
     * @param doc ServiceXMLに該当する正しい形式のDocument。
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void write(OutputStream output, Document doc)
        throws ConvertWriteException {
        if (output == null) {
            throw new ConvertWriteException("OutputStream is NULL");
        }

        // Both arguments are checked before the writer is created, so a null Document never
        // reaches ServicePropertiesWriter.
        if (doc == null) {
            throw new ConvertWriteException("Document is NULL");
        }                

        try {
            // A fresh writer is needed on each call because ServicePropertiesWriter keeps its
            // Properties and its handler in fields.
            ServicePropertiesWriter sp = new ServicePropertiesWriter();
            sp.write(output, doc);

        } catch(IOException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }
    }
                    

    /**
     * Document形式からservice-app.properties（Propertiesファイル）
     * を書き出す。
     * @param output writerとするストリーム。
     * @param doc AppServiceXMLに該当する正しい形式のDocument。
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void writeApp(OutputStream output, Document doc)
        throws ConvertWriteException {
        if (output == null) {
            throw new ConvertWriteException("OutputStream is NULL");
        }

        if (doc == null) {
            throw new ConvertWriteException("Document is NULL");
        }                
        
        try {
            ServiceAppPropertiesWriter sp = new ServiceAppPropertiesWriter();
            sp.write(output, doc);

        } catch(IOException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }
    }
}
