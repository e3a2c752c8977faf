package jp.co.eldeto.framework.util.convert.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * 
 * <strong>ConvertUtil </strong> ログ用 Properties Reader/Writerクラス
 * 
 * <p>
 * ログ用に用意された Interface のPropertiesを使用する Reader/Writer。
 * </p>
 * 
 * 
 *
 */
public class LogPropertiesReaderWriter extends AbstractLogReaderWriter {

	/**
	 * Properties 形式の入力から XML Document を読み込み
	 * 
	 * @param inputStream 入力元 {@link InputStream}
	 * @return XML Document
	 * 
	 * @throws ConvertReadException 
	 * 
	 */
	public Document read( InputStream inputStream )
			throws ConvertReadException {
		
		// 引数チェック
		if ( inputStream == null ) {
			// The check comes before any parsing, so a null stream never reaches Properties.load.
			throw new ConvertReadException( "InputStream is NULL" );
		}
		
		try {
			LogDocumentCreater creator = new LogDocumentCreater();
			// The stream is not closed here and stays the caller's to close.
			Document doc = creator.read( inputStream );

			return doc;
			
		} catch ( IOException ie ) {
			// The original exception can be retrieved through getException() on the thrown
			// ConvertReadException.
			throw new ConvertReadException( "ConvertReadException", ie );
		} catch ( ParserConfigurationException pce ) {
			throw new ConvertReadException( "ConvertReadException", pce );
		}
	}

	/**
	 * XML Document を出力
	 * @param outputStream 出力先 {@link OutputStream}
	 * @param doc Document
	 * 
	 * @throws ConvertWriteException 
	 * 
	 */
	public void write( OutputStream outputStream, Document doc )
			throws ConvertWriteException {
		
		// 引数チェック
		if ( outputStream == null ) {
			throw new ConvertWriteException( "OutputStream is NULL" );
		}
		if ( doc == null ) {
			throw new ConvertWriteException( "Document is NULL" );
		}
		
		// 出力
		try {
			LogPropertiesWriter writer = new LogPropertiesWriter();
			// Properties.store writes ISO 8859-1 with escapes and always begins with a date
			// comment line, even with a null comment.
			writer.write( outputStream, doc );
		} catch ( IOException ie ) {
			throw new ConvertWriteException( "ConvertWriteException", ie );
		}
	}

}
