package jp.co.eldeto.framework.util.convert.session;

import java.io.InputStream;
import java.io.OutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * 
 * セッション設定ファイル読込・フォーマット変換・書出の抽象クラス
 * 
 *
 */
public abstract class AbstractSessionReaderWriter {

	/**
	 * セッション設定情報読込(InputStream→Document)
	 * @param stream セッション設定ファイルのInputStream
	 * @return Document Documentオブジェクト
	 * @exception ConvertReadException
	 */
	public abstract Document read(InputStream stream) throws ConvertReadException;
	
	/**
	 * セッション設定情報書込(Document→OutputStream)
	 * @param outStream セッション設定ファイルのOutputStream
	 * @param doc セッション設定ファイルのDocument
	 * @exception ConvertWriteException
	 */
	public abstract void write(OutputStream outStream, Document doc) throws ConvertWriteException;
	
}
