/*
 * Reads the agent class name and the init-param name/value pairs back out of a log-config XML
 * Document, the shape LogDocumentCreater builds. LogPropertiesWriter calls init first and then the
 * two getters, which both read the root node kept by init; blank entries come back as null or are
 * dropped, so the writer never emits them.
 */
package jp.co.eldeto.framework.util.convert.log;

import java.util.ArrayList;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ログ用 XML Document から設定値を取得するクラス
 */
class LogDocumentHandler {

	/**
	 * Set only by init; calling either getter before init fails with a NullPointerException.
	 */
	private XMLNode root = null;
	
	void init(Document document) {
		Node rootNode = XMLUtil.getRoot(document);
		this.root = new XMLNode(rootNode);
	}
	
	/**
	 * エージェントクラス名を取得
	 * @return エージェントクラス名
	 */
	String getLogAgentName() {
		String result = this.root.getString( LogXMLKeys.AGENT_CLASS );
		// Whitespace-only text counts as absent, so "  " yields null just like a missing
		// agent-class element.
		if ( (result == null) || (result.trim().length() == 0) ) {
			result = null;
		}
		return result;
	}

	/**
	 * エージェントの予約後書き込み用値を取得
	 * @return エージェントの予約後書き込み用値
	 * @throws ConvertWriteException 
	 */
	PropertyParam[] getLogAgentParams() throws ConvertWriteException {

		PropertyParam[] results = getInitParams( this.root );

		return results;
	}
	
	/**
	 * InitParams を取得
	 * @param xmlNode XMLNode
	 * @return InitParams
	 * @throws ConvertWriteException 
	 */
	private PropertyParam[] getInitParams( XMLNode xmlNode ) throws ConvertWriteException {
		
		// Returned as is when no init-param elements exist, and reused below as the type template
		// for toArray.
		PropertyParam[] results = new PropertyParam[0];

		// initパラメータ取得
		XMLNode initParams[] = xmlNode.select( LogXMLKeys.INIT_PARAM );
		if ( initParams == null ) {
			return results;
		}
		
		// 一旦格納して、挿入順を維持
		ArrayList list = new ArrayList();
		// Pairs with an empty name or value are dropped here, so the result may be shorter than
		// initParams but keeps document order.
		for ( int i = 0; i < initParams.length ; i++ ) {
			PropertyParam param = getInitParam( initParams[i] );
			if ( param != null ) {
				list.add( param );
			}
		}
		
		// List -> 配列化
		results = (PropertyParam[])list.toArray( results );

		return results;
	}
	
	/**
	 * InitParam の値を取得
	 * @param initNode Xml init-param の Node
	 * @return InitParam の値
	 * @throws ConvertWriteException 
	 */
	private PropertyParam getInitParam( XMLNode initNode ) throws ConvertWriteException {
		
		PropertyParam param = new PropertyParam();
		
		// パラメータ名と値の取得
		String name  = initNode.getString( LogXMLKeys.PARAM_NAME );
		String value = initNode.getString( LogXMLKeys.PARAM_VALUE );
		
		// チェック
		if ( (name == null || name.trim().length() == 0) ||
				(value == null || value.trim().length() == 0)) {
			return null;
		}
		
		// PropertyParam Beanへの格納
		param.setName( name );
		param.setValue( value );
		
		return param;
	}

	/**
	 * 例外処理判定
	 * @param message メッセージ
	 * @throws ConvertWriteException 
	 */
	private void throwException( String message ) throws ConvertWriteException {
		throw new ConvertWriteException( message );
	}

}
