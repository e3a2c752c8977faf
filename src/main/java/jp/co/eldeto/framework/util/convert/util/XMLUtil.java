package jp.co.eldeto.framework.util.convert.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * XML Document の生成、読み込み、出力を行うユーティリティクラス。<br />
 * 
 */
public class XMLUtil {
	
	/**
	 * DOMImplementation を取得する。<br />
	 * 
	 * @return DOMImplementation
	 * @throws ParserConfigurationException DocumentBuilder の生成に失敗した場合
	 */
	public static DOMImplementation getDOMImplementation()
	throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation();
	}
	
	/**
	 * ルート要素を取得する。<br />
	 * 
	 * @param doc Document
	 * @return ルート要素
	 */
	public static Node getRoot(Document doc) {
		return doc.getDocumentElement();
	}
	
	/**
	 * XML を読み込み Document を生成する。<br />
	 * 
	 * @param in XML を持つ InputStream
	 * @return Document
	 * @throws ParserConfigurationException DocumentBuilder の生成に失敗した場合
	 * @throws SAXException パースに失敗した場合
	 * @throws IOException 読み込みに失敗した場合
	 */
	public static Document read(InputStream in)
	throws ParserConfigurationException, SAXException, IOException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		// The indentation read back would be indented again on output, adding blank lines.
		removeIndent(getRoot(doc));
		return doc;
	}
	
	/**
	 * 要素間の空白だけのテキスト（インデント）を取り除く。<br />
	 * 
	 * @param node 対象の Node
	 */
	private static void removeIndent(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeIndent(child);
			}
			// A blank text that is the only child is an element's value, and stays.
			else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0
					&& (next != null || child.getPreviousSibling() != null)) {
				node.removeChild(child);
			}
			child = next;
		}
	}
	
	/**
	 * Document を XML として出力する。<br />
	 * 
	 * @param out 出力先 OutputStream
	 * @param doc Document
	 * @param outputProperties 出力プロパティ（インデント、エンコード等）
	 * @throws TransformerException 出力に失敗した場合
	 */
	public static void write(OutputStream out, Document doc, Properties outputProperties)
	throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperties(outputProperties);
		// The root element is passed instead of the Document, since the JDK would write a
		// Document in the encoding of the file it was read from, not in the one asked for.
		transformer.transform(new DOMSource(getRoot(doc)), new StreamResult(out));
	}
}
