package jp.co.eldeto.framework.util.convert.config;

import java.io.InputStream;
import java.io.OutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * Configファイルの読み込み、及び出力を行う抽象クラス。<br />
 * 
 */
public abstract class AbstractConfigReaderWriter {
	/**
	 * 引数で指定されたConfigファイルをDocumentとして読み込みパースする。<br />
	 * 
	 * @param input Configファイルを持つInputStream
	 * @return パース済DocumentインスタンスのDocument
	 * @throws ConvertReadException パースに失敗した場合
	 */
	public abstract Document read(InputStream input)
	throws ConvertReadException;
	
	/**
	 * 引数で指定されたConfigファイルを書き込む。<br />
	 * 
	 * @param output Configファイルを出力するOutputStream
	 * @param doc Configファイルを定義するDocument
	 * @throws ConvertWriteException 書き込みに失敗した場合
	 */
	public abstract void write(OutputStream output, Document doc)
	throws ConvertWriteException;
}
