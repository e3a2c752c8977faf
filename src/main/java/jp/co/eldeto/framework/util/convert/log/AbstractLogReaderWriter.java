package jp.co.eldeto.framework.util.convert.log;

import java.io.InputStream;
import java.io.OutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * ログ用Reader/Writer 抽象クラス
 * 
 * <p>
 * ログ用Reader/Writerの Interface を定義。
 * </p>
 * 
 * 
 *
 */
public abstract class AbstractLogReaderWriter {

	/**
	 * XML Document を出力
	 * 
	 * @param outputStream 出力先 {@link OutputStream}
	 * @param doc Document
	 * 
	 * @throws ConvertWriteException ConvertWriteException 
	 * 
	 */
	public abstract void write( OutputStream outputStream, Document doc ) throws ConvertWriteException;

	/**
	 * XML Document を読み込み
	 * 
	 * @param inputStream 入力元 {@link InputStream}
	 * 
	 * @return XML Document
	 * 
	 * @throws ConvertReadException 
	 * 
	 */
	public abstract Document read( InputStream inputStream ) throws ConvertReadException;


}
