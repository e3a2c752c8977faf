/*
 * Converts between a properties-format session settings stream and a DOM Document. read hands the
 * stream to a new SessionDocumentCreater, and write hands the Document to a new
 * SessionPropertiesWriter. Null arguments are rejected up front. Checked IOException and
 * ParserConfigurationException from the helpers are rewrapped, so callers only ever see
 * ConvertReadException or ConvertWriteException.
 */
package jp.co.eldeto.framework.util.convert.session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * 
 * セッション情報読込・書込のメインクラス
 * 
 *
 */
public class SessionPropertiesReaderWriter extends AbstractSessionReaderWriter {
	/**
	 * セッション情報を読み込む。
	 * 
	 * @param in
	 *            入力ストリーム
	 * @return セッション情報Document
	 * @exception ConvertReadException
	 */
	public Document read(InputStream in) throws ConvertReadException {

		// Checked here so a null stream fails with a clear message instead of inside
		// Properties.load.
		if (in == null) {
			throw new ConvertReadException("InputStream is NULL");
		}

		try {
			// セッション情報読込クラス
			SessionDocumentCreater creater = new SessionDocumentCreater();
			// A fresh creater is made per call because it keeps its handler in a field. A missing
			// required key surfaces directly as ConvertReadException from that handler.
			return creater.read(in);

		} catch (IOException e) {
			// The original exception is kept as the cause.
			throw new ConvertReadException("ConvertReadException", e);
		} catch (ParserConfigurationException e) {
			throw new ConvertReadException("ConvertReadException", e);
		}
	}

	/**
	 * Propertiesにセッション情報を出力する。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            セッション情報Document
	 * @exception ConvertWriteException
	 */
	public void write(OutputStream out, Document doc) throws ConvertWriteException {

		if (out == null) {
			throw new ConvertWriteException("OutputStream is NULL");
		}
		if (doc == null) {
			throw new ConvertWriteException("Document is NULL");
		}

		try {
			// セッション情報書込クラス
			SessionPropertiesWriter writer = new SessionPropertiesWriter();
			// A new writer is made on each call, so no Properties entries from an earlier write
			// carry over.
			writer.write(out, doc);

		} catch (IOException e) {
			throw new ConvertWriteException("ConvertWriteException", e);
		}
	}
}
