package jp.co.eldeto.framework.util.convert.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * Configファイルをプロパティ形式にItem毎に読み込み、または書き込みを行う。<br />
 * 
 */
public class ConfigPropertiesReaderWriter
extends AbstractConfigReaderWriter {

	/**
	 * コンストラクタ。<br />
	 */
	public ConfigPropertiesReaderWriter() {
	}
	
	/**
	 * 指定されたConfigファイルをDOM形式にて読み込みパースする。<br />
	 * 
	 * @param input Configファイルを持つInputStream
	 * @return パース済DocumentインスタンスのDocument
	 * @throws ConvertReadException パースに失敗した場合
	 * @see AbstractConfigReaderWriter#read(InputStream)
	 */
	public Document read(InputStream input)
	throws ConvertReadException {
		// check the input of argument
		if (input == null) {
			// The stream is rejected before any parsing starts, so a null input surfaces as
			// ConvertReadException rather than a NullPointerException.
			throw new ConvertReadException("InputStream is NULL");
		}
		
		// create the return data
		Document doc = null;
		
		try {
			// A new creator per call keeps separate reads from sharing handler state.
			ConfigDocumentCreater reader = new ConfigDocumentCreater();
			doc = reader.read(input);
		}
		catch (IOException exception) {
			// Only IO and DOM setup failures are wrapped here. A ConvertReadException for a
			// missing handler class passes through unchanged.
			throw new ConvertReadException("ConvertReadException", exception);
		}
		catch (ParserConfigurationException exception) {
			throw new ConvertReadException("ConvertReadException", exception);
		}
		
		return doc;
	}
	
	/**
	 * 引数で指定されたConfigファイルを書き込む。<br />
	 * 
	 * @param output Property(Config)ファイルを出力するOutputStream
	 * @param doc Configファイルを定義するDocument
	 * @throws ConvertWriteException 処理に失敗した場合
	 * @see AbstractConfigReaderWriter#write(OutputStream, Document)
	 */
	public void write(OutputStream output, Document doc)
	throws ConvertWriteException {
		// check the input of argument
		if (output == null) {
			throw new ConvertWriteException("OutputStream is NULL");
		}
		if (doc == null) {
			throw new ConvertWriteException("Document is NULL");
		}
		
		try {
			// A new writer per call means its properties field starts empty on every write.
			// Nothing here closes output; the caller owns it.
			ConfigPropertiesWriter writer = new ConfigPropertiesWriter();
			writer.write(output, doc);
		}
		catch (IOException exception) {
			throw new ConvertWriteException("ConvertWriteException", exception);
		}
	}
}
