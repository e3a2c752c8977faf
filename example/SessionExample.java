/*
 * A single Document parsed from the properties file feeds both writers, so the XML and the
 * properties printed after it come from the same data.
 */
import java.io.FileInputStream;
import java.io.InputStream;

import jp.co.eldeto.framework.util.convert.session.SessionPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.session.SessionXMLReaderWriter;

import org.w3c.dom.Document;

/**
 * セッション設定の変換例。
 * 
 * 引数のプロパティファイルを読み込み、session-config の XML と、
 * 同じ Document から書き戻したプロパティを標準出力に出力する。
 */
public class SessionExample {
	public static void main(String[] args) throws Exception {
		// The path is the first argument; with no arguments, args[0] throws
		// ArrayIndexOutOfBoundsException before anything is opened.
		InputStream in = new FileInputStream(args[0]);
		Document doc = new SessionPropertiesReaderWriter().read(in);
		in.close();
		
		new SessionXMLReaderWriter().write(System.out, doc);
		new SessionPropertiesReaderWriter().write(System.out, doc);
	}
}
