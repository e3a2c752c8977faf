package jp.co.eldeto.framework.util.convert.log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <strong>ConvertUtil </strong> ログ用 Document 作成クラス
 * 
 * <p>
 * 入力元InputStreamからXML Document を生成する。
 * </p>
 * 
 * 
 *
 */
class LogDocumentCreater {
	/**
	 * A new handler is created on each read, so values from an earlier stream never carry over.
	 */
	private LogPropertiesHandler handler;

	/**
	 * XML Document を生成
	 * 
	 * @param inputStream 入力元 {@link InputStream}
	 * @return XML Document
	 * 
	 * @throws IOException IOException
	 * @throws ParserConfigurationException ParserConfigurationException
	 * @throws ConvertReadException 
	 * 
	 */
	public Document read( InputStream inputStream ) throws IOException, ParserConfigurationException, ConvertReadException {
		
		// Propertyの読み込み
		this.handler = new LogPropertiesHandler();
		// Properties.load reads the stream as ISO 8859-1 with backslash escapes. The stream is
		// left open for the caller to close.
		handler.init( inputStream );
		
		return createDocument();
	}

	/**
	 * XML Document を生成
	 * @return XML Document
	 * 
	 * @throws ParserConfigurationException ParserConfigurationException
	 * @throws ConvertReadException 
	 */
	private Document createDocument() throws ParserConfigurationException, ConvertReadException {
		DOMImplementation domImpl = XMLUtil.getDOMImplementation();
		// The root element is named log-config. Every node added below hangs directly under it.
		Document document = domImpl.createDocument( "", LogXMLKeys.LOG_CONFIG, null );
		Node root = XMLUtil.getRoot(document);
		XMLNode xmlNode = new XMLNode(root);

		// ログの設定値取得
		readLogConfig(xmlNode);
		
		return document;
	}
	
	/**
	 * ログの設定値を読み込み
	 * 
	 * @param xmlNode XMLNode
	 * 
	 * @throws ConvertReadException 
	 * 
	 */
	private void readLogConfig(XMLNode xmlNode) throws ConvertReadException {

		// 1. エージェントクラス取得
		addAgentClassNode(xmlNode);

		// 2. エージェントのパラメータクラス取得
		PropertyParam[] params = this.handler.getLogAgentParams();
		// Parameters follow Properties key enumeration order, which is hash order and not the
		// order of lines in the file.
		addInitParams(xmlNode, params);
	}
	
	/**
	 * エージェントクラスノードの生成
	 * 
	 * @param xmlNode XMLNode
	 */
	private void addAgentClassNode( XMLNode xmlNode ) {
		String value = this.handler.getLogAgentName();
		// A missing or blank agent.class is reported as null, so no agent-class element is
		// written.
		if ( value == null ) {
			return;
		}
		
		XMLNode addXMLNode = xmlNode.addNode( LogXMLKeys.AGENT_CLASS );
		addXMLNode.setValue( value );
	}

	/**
	 * パラメータノードの生成
	 * 
	 * @param xmlNode XMLNode
	 * @param params パラメータ情報
	 */
	private void addInitParams( XMLNode xmlNode, PropertyParam[] params ) {
		// An empty array adds no init-param elements, and the document stays valid.
		if ( (params == null) || (params.length == 0) ) {
			return;
		}
		
		for ( int i = 0; i < params.length; i++ ) {
			addInitParam( xmlNode, params[i] );
		}
	}

	/**
	 * 個別の初期化パラメータの生成
	 * 
	 * @param xmlNode XMLNode
	 * @param param パラメータ情報
	 */
	private void addInitParam( XMLNode xmlNode, PropertyParam param ) {
		String name  = param.getName();
		String value = param.getValue();
		
		// Initパラメータの生成
		XMLNode initParamNode = xmlNode.addNode( LogXMLKeys.INIT_PARAM );
		// Each init-param gets a param-name child followed by a param-value child.
		// LogDocumentHandler reads both back by these names.
		XMLNode addXMLNode = initParamNode.addNode( LogXMLKeys.PARAM_NAME );
		addXMLNode.setValue( name );
		addXMLNode = initParamNode.addNode( LogXMLKeys.PARAM_VALUE );
		addXMLNode.setValue( value );
	}

}
