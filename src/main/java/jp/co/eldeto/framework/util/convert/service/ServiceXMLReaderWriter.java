/*
 * Reads service XML into DOM Documents and writes Documents back out as XML through XMLUtil. read
 * and readApp run the same parse. write and writeApp differ only in which output-settings builder
 * they call, and both builders turn indentation on and set UTF-8 encoding. The three-argument
 * write methods replace that encoding with the caller's. Null streams and Documents are rejected
 * first, and parser, SAX, IO and transformer failures are wrapped as ConvertReadException or
 * ConvertWriteException with the original as cause.
 */
package jp.co.eldeto.framework.util.convert.service;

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
 * service-config.xmlのDocument取得と設定ファイル取得を行う管理クラス。
 * Documentをストリームに出力することで、設定内容をXMLファイル
 * に書き出す。
 * 
 * XMLデータからServiceXMLへの取得はReaderの代わりとなるInputStream、ServiceXML
 * そのものへの書き出しは、Writerの代わりとなるOutputStreamが必要。これらの I/O は
 * パラメータとして渡す
 * 本クラスはServiceXMLデータをDocument形式に変換し保持する。
 * 
 * 利用方法:
 *   XMLファイルのDocument取得、必要な情報を書き込んだDocument
 * のXMLファイル化の取り扱いをおこないたい場合に本クラスを利用する。
 */
public class ServiceXMLReaderWriter
    extends AbstractServiceReaderWriter {

    /**
     * コンストラクタ。
     */
    public ServiceXMLReaderWriter() {
    }

    /**
     * ServiceXMLよりDocument形式に起こす。
     * @param in InputStream
     * @return ServiceXMLのDocument
     * @exception ConvertReadException 取得に失敗した場合
     */
    public Document read(InputStream in)
        throws ConvertReadException {

        // Checked before XMLUtil.read, so a null stream is reported as ConvertReadException with
        // its own message.
        if (in == null) {
            throw new ConvertReadException("InputStream is Null");
        }

        try {
            // Parser setup failures, malformed XML and stream errors are all wrapped the same way,
            // with the original exception passed as the cause.
            return XMLUtil.read(in);
                            
        } catch (ParserConfigurationException e) {
            throw new ConvertReadException("ConvertReadException", e);
        } catch (SAXException e) {
            throw new ConvertReadException("ConvertReadException", e);
        } catch (IOException e) {
            throw new ConvertReadException("ConvertReadException", e);
        }                    

    }

    /**
     * ServiceAppXMLよりDocument形式に起こす。
     * @param in InputStream
     * @return ServiceAppXMLのDocument
     * @exception ConvertReadException 取得に失敗した場合
     */
    public Document readApp(InputStream in)
        throws ConvertReadException {
        

        if (in == null) {
            throw new ConvertReadException("InputStream is Null");
        }

        try {
            // Parses exactly as read does. Nothing here checks that the Document is in the
            // service-app form.
            return XMLUtil.read(in);
                            
        } catch (ParserConfigurationException e) {
            throw new ConvertReadException("ConvertReadException", e);
        } catch (SAXException e) {
            throw new ConvertReadException("ConvertReadException", e);
        } catch (IOException e) {
            throw new ConvertReadException("ConvertReadException", e);
        }                    
    }

    /**
     * Document形式からServiceXMLに変換し、ストリームより書き出す
     * @param out OutputStream
     * @param doc ServiceXMLのDocument
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void write(OutputStream out, Document doc)
        throws ConvertWriteException {

        if (out == null) {
            throw new ConvertWriteException("OutputStream is Null");
        }
        // Both checks run before any settings are built, so a failure here never starts writing
        // output.
        if (doc == null) {
            throw new ConvertWriteException("Document is Null");
        }
        
        try {
            // Built fresh on each call, so settings cannot leak from one write into the next.
            Properties outputProperties = getServiceProperties();
            // Only TransformerException from this call is converted to ConvertWriteException, and
            // any unchecked exception passes through unchanged.
            XMLUtil.write(out, doc, outputProperties);
                        
        } catch (TransformerException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }                    
    }

    /**
     * Document形式からServiceXMLに変換し、ストリームより書き出す
     * @param out OutputStream
     * @param doc ServiceXMLのDocument
     * @param encoding　文字列エンコーディング
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void write(OutputStream out, Document doc, String encoding)
        throws ConvertWriteException {

        if (out == null) {
            throw new ConvertWriteException("OutputStream is Null");
        }
        if (doc == null) {
            throw new ConvertWriteException("Document is Null");
        }
        
        try {
            Properties outputProperties = getServiceProperties();
            // Replaces the UTF-8 default from getServiceProperties. A null encoding makes
            // Properties.setProperty throw NullPointerException, which is not caught here and so
            // reaches the caller unwrapped.
            outputProperties.setProperty(OutputKeys.ENCODING, encoding);
            XMLUtil.write(out, doc, outputProperties);
                        
        } catch (TransformerException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }                    
    }

    /**
     * Document形式からAppServiceXMLに変換し、ストリームより書き出す
     * @param out OutputStream
     * @param doc AppServiceXMLのDocument
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void writeApp(OutputStream out, Document doc)
        throws ConvertWriteException {
        

        if (out == null) {
            throw new ConvertWriteException("OutputStream is Null");
        }
        if (doc == null) {
            throw new ConvertWriteException("Document is Null");
        }
        
        try {
            // Same as write, but uses the service-app output settings.
            Properties outputProperties = getServiceAppProperties();
            XMLUtil.write(out, doc, outputProperties);
                        
        } catch (TransformerException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }                    
    }

    /**
     * Document形式からAppServiceXMLに変換し、ストリームより書き出す
     * @param out OutputStream
     * @param doc AppServiceXMLのDocument
     * @param encoding　文字列エンコーディング
     * @exception ConvertWriteException 書き出しに失敗した場合
     */
    public void writeApp(OutputStream out, Document doc, String encoding)
        throws ConvertWriteException {

        if (out == null) {
            throw new ConvertWriteException("OutputStream is Null");
        }
        if (doc == null) {
            throw new ConvertWriteException("Document is Null");
        }

        try {
            Properties outputProperties = getServiceAppProperties();
            // Overrides the UTF-8 default only in this call's fresh Properties, so later writeApp
            // calls without an encoding still get UTF-8.
            outputProperties.setProperty(OutputKeys.ENCODING, encoding);
            XMLUtil.write(out, doc, outputProperties);
                        
        } catch (TransformerException e) {
            throw new ConvertWriteException("ConvertWriteException", e);
        }                    
    }
    
    /**
     * The keys are standard javax.xml.transform output property names. INDENT set to yes asks for
     * indented output, and ENCODING selects the character encoding of the written XML.
     */
    private Properties getServiceProperties() {
        Properties outputProperties = new Properties();

        // 解読されたXMLデータをインデント処理させる
        outputProperties.setProperty(OutputKeys.INDENT, "yes");
        
        // エンコーディングタイプを設定(デフォルトUTF-8)
        outputProperties.setProperty(OutputKeys.ENCODING, "UTF-8");
        return outputProperties;
    }    

    /**
     * Returns the same two settings as getServiceProperties. Because it builds its own Properties,
     * changing one method does not affect the other.
     */
    private Properties getServiceAppProperties() {
        Properties outputProperties = new Properties();

        // 解読されたXMLデータをインデント処理させる
        outputProperties.setProperty(OutputKeys.INDENT, "yes");
        
        // エンコーディングタイプを設定(デフォルトUTF-8)
        outputProperties.setProperty(OutputKeys.ENCODING, "UTF-8");
        return outputProperties;
    }
}
