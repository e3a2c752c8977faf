/*
 * Reads and writes the log configuration as XML text, handing parsing and serialisation to
 * XMLUtil. read checks the stream and wraps each parser, SAX or I/O failure in
 * ConvertReadException with the cause kept; both write overloads check their arguments, build
 * output settings from getLogProperties and wrap TransformerException in ConvertWriteException. No
 * state is held between calls, so one instance can be reused.
 */
package jp.co.eldeto.framework.util.convert.log;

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
 * 
 * <p><code>ConvertUtil.LOG_XML</code> 変換用クラス。</p>
 * 
 */
public class LogXMLReaderWriter extends AbstractLogReaderWriter{

	/**
	 * コンストラクタ<br>
	 * LogXMLReaderWriter
	 */
	public LogXMLReaderWriter(){
	}

	/**
	 * <p>XML形式の {@link java.io.InputStream} から {@link org.w3c.dom.Document } 形式のデータに変換します。</p>
	 * @param inputStream {@link java.io.InputStream}
	 * @throws ConvertReadException 
	 * @return （変換後のデータ）{@link org.w3c.dom.Document}
	 */
	@Override
	public Document read(InputStream inputStream) throws ConvertReadException {

		// Checked up front so a null stream is reported as a ConvertReadException.
		if ( inputStream == null ) {
			// InputStreamがNULLの場合、エラー終了
			throw new ConvertReadException( "InputStream is Null" );
		}

		try {
			// XMLの読み込み
			Document doc =  XMLUtil.read( inputStream );
			return doc;
		} catch ( ParserConfigurationException pe ) {
			throw new ConvertReadException( "ConvertReadException", pe );
		} catch ( SAXException se ) {
			throw new ConvertReadException( "ConvertReadException", se );
		} catch ( IOException ie ) {
			throw new ConvertReadException( "ConvertReadException", ie );
		}
	}

	/**
	 * <p> {@link org.w3c.dom.Document} 形式から  {@link java.io.OutputStream} 形式に変換します。</p>
	 * @param outputStream 出力先 {@link java.io.OutputStream}
	 * @param doc XMLのドキュメント
	 * @throws ConvertWriteException 
	 */
	@Override
	public void write(OutputStream outputStream, Document doc) throws ConvertWriteException{

		// Both arguments are checked before any output settings are built, so nothing is written
		// when either is null.
		if ( outputStream == null ) {
			// OutputStreamがNULLの場合、エラー終了
			throw new ConvertWriteException( "OutputStream is Null" );
		}
		if ( doc == null ) {
			// Documentが NULLの場合、エラー終了
			throw new ConvertWriteException( "Document is Null" );
		}

		try {
			// XMLの書き込み
			Properties properties = getLogProperties();
			XMLUtil.write( outputStream, doc, properties );
		} catch ( TransformerException te ) {
			throw new ConvertWriteException( "ConvertWriteException", te );
		}
	}

	/**
	 * 出力パラメータ
	 * @param outputStream 出力パラメータ
	 * @param doc Document
	 * @param encode エンコード
	 * @throws ConvertWriteException 
	 */
	public void write( OutputStream outputStream, Document doc, String encode ) throws ConvertWriteException{

		if ( outputStream == null ) {
			// OutputStreamがNULLの場合、エラー終了
			throw new ConvertWriteException( "OutputStream is Null" );
		}

		if ( doc == null ) {
			// Documentが NULLの場合、エラー終了
			throw new ConvertWriteException( "Document is Null" );
		}

		try {
			// XMLの書き込み
			Properties properties = getLogProperties();
			// Overrides the UTF-8 default set by getLogProperties, so the output uses the caller's
			// encoding; a null encode makes setProperty throw NullPointerException, since
			// Properties rejects null values.
			properties.setProperty( OutputKeys.ENCODING, encode );
			XMLUtil.write( outputStream, doc, properties );
		} catch ( TransformerException te ) {
			throw new ConvertWriteException( "ConvertWriteException", te );
		}
	}

	/**
	 * Builds a fresh Properties on every call, so the encoding override in the three-argument
	 * write never leaks into later writes; indent yes and UTF-8 are the defaults handed to
	 * XMLUtil.write.
	 */
	private Properties getLogProperties(){

		Properties properties = new Properties();

		properties.setProperty( OutputKeys.INDENT, "yes" );
		properties.setProperty( OutputKeys.ENCODING, "UTF-8" );
		return properties;
	}
}
