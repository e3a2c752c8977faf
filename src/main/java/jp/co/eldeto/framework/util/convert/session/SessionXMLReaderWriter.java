/*
 * Reads and writes session settings as XML. read parses the stream into a Document through
 * XMLUtil, and both write overloads serialize a Document through XMLUtil using output properties
 * from getSessionProperties. Unlike the properties format, this class itself checks no session
 * tags on either path. Parser, SAX, I/O and transformer failures are rewrapped in
 * ConvertReadException or ConvertWriteException, with the cause kept.
 */
package jp.co.eldeto.framework.util.convert.session;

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
 * セッション情報読込・書込のメインクラス
 * 
 *
 */
public class SessionXMLReaderWriter extends AbstractSessionReaderWriter {
	/**
	 * セッション情報を読み込む。
	 * 
	 * @param in
	 *            入力ストリーム
	 * @return セッション情報Document
	 * @exception ConvertReadException
	 */
	public Document read(InputStream in) throws ConvertReadException {
		if (in == null) {
			throw new ConvertReadException("InputStream is Null");
		}
		try {
			// Parsing is left entirely to XMLUtil.read; each of the three checked exceptions it
			// can raise is rewrapped below.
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
	 * XMLにセッション情報を出力する。<br>
	 * （エンコードはUTF-8となります。）
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            セッション情報Document
	 * @exception ConvertWriteException
	 */
	public void write(OutputStream out, Document doc) throws ConvertWriteException {
		// outチェック
		if (out == null) {
			throw new ConvertWriteException("OutputStream is Null");
		}
		// docチェック
		if (doc == null) {
			throw new ConvertWriteException("Document is Null");
		}

		try {
			// XMLUtilクラス用いて出力
			Properties properties = getSessionProperties();
			// Writes with indentation and UTF-8 encoding, the defaults from getSessionProperties.
			XMLUtil.write(out, doc, properties);
		} catch (TransformerException e) {
			throw new ConvertWriteException("ConvertWriteException", e);
		}
	}

	/**
	 * XMLにセッション情報を出力する。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            セッション情報Document
	 * @param encoding
	 *            エンコード
	 * @exception ConvertWriteException
	 */
	public void write(OutputStream out, Document doc, String encoding) throws ConvertWriteException {
		// outチェック
		if (out == null) {
			throw new ConvertWriteException("OutputStream is Null");
		}
		// docチェック
		if (doc == null) {
			throw new ConvertWriteException("Document is Null");
		}

		try {
			// XMLUtilクラス用いて出力
			Properties properties = getSessionProperties();
			// エンコード
			properties.setProperty(OutputKeys.ENCODING, encoding);
			// The given encoding replaces the UTF-8 default, because setProperty overwrites the
			// earlier value. For example, passing "Shift_JIS" yields INDENT=yes and
			// ENCODING=Shift_JIS. A null encoding makes setProperty throw NullPointerException,
			// since Properties rejects null values.
			XMLUtil.write(out, doc, properties);
		} catch (TransformerException e) {
			// Only TransformerException is caught, so the NullPointerException from a null
			// encoding passes through unwrapped.
			throw new ConvertWriteException("ConvertWriteException", e);
		}
	}

	/**
	 * セッション設定情報Propertiesを生成する。
	 * 
	 * @return セッション設定情報のXML用Properties
	 */
	private Properties getSessionProperties() {

		// プロパティインスタンス生成
		Properties properties = new Properties();

		// インデントセット
		properties.setProperty(OutputKeys.INDENT, "yes");

		// エンコードセットは UTF-8
		properties.setProperty(OutputKeys.ENCODING, "UTF-8");

		// A new instance is built on every call, so the encoding override in the three-argument
		// write never leaks into later writes.
		return properties;
	}

}
