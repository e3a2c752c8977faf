package jp.co.eldeto.framework.util.convert.config;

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
 * DocumentにてConfigXMLを生成する。<br />
 * 
 */
class ConfigDocumentCreater {
	/**
	 * ConfigプロパティHandler。<br />
	 */
	private ConfigPropertiesHandler handler;
	
	/**
	 * コンストラクタ。<br />
	 */
	ConfigDocumentCreater() {
	}
	
	/**
	 * Configプロパティファイル読み込みを行う。<br />
	 * 
	 * @param input Configプロパティファイルを持つInputStream
	 * @return Configプロパティファイルより読み込んだDocument
	 * @throws ConvertReadException 読み込みに失敗した場合
	 */
	Document read(InputStream input)
	throws IOException, ParserConfigurationException, ConvertReadException {
		// A new handler is created on every call, so properties loaded from an earlier stream
		// never leak into this document. IOException from loading propagates to the caller.
		handler = new ConfigPropertiesHandler();
		handler.init(input);
		
		// createDocument reads every value from handler, so it must run only after init has loaded
		// the stream.
		return createDocument();
	}
	
	/**
	 * 指定されたConfigプロパティファイルより、Documentを構築する。<br />
	 * 
	 * @return ConfigXMLを定義するDocument
	 * @throws ParserConfigurationException DOM生成でエラーが発生した場合
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private Document createDocument()
	throws ParserConfigurationException, ConvertReadException {
		// DOM生成
		DOMImplementation domImpl = XMLUtil.getDOMImplementation();
		// The root element is property-config with no DOCTYPE attached; every section element is
		// added directly under it.
		Document doc = domImpl.createDocument(
				"",
				ConfigXMLKeys.PROPERTY_CONFIG,
				null);
		Node root = XMLUtil.getRoot(doc);
		XMLNode xmlDoc = new XMLNode(root);
		
		// Any ConvertReadException thrown while filling sections propagates, so a partly built
		// document is never returned.
		readPropertyConfig(xmlDoc);
		
		return doc;
	}
	
	/**
	 * <property-config> 要素を操作する。<br />
	 * 
	 * @param xmlDoc XMLDocumentのXMLNode
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void readPropertyConfig(XMLNode xmlDoc)
	throws ConvertReadException {
		// The call order fixes the child element order in the XML: session, service, presentation,
		// event, data, message, i18n-message, log. The first section whose handler class is
		// missing or blank stops the whole conversion.
		this.addSessionNode(xmlDoc);
		this.addServiceNode(xmlDoc);
		this.addPresentationNode(xmlDoc);
		this.addEventNode(xmlDoc);
		this.addDataNode(xmlDoc);
		this.addMessageNode(xmlDoc);
		this.addI18nNode(xmlDoc);
		this.addLogNode(xmlDoc);
	}
	
	/**
	 * session 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addSessionNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// SessionPropertyHandlerクラス名
		String sessionClass = handler.getSessionHandlerClass();
		
		// SessionPropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getSessionParams();
		
		// sessionノード生成
		XMLNode sessionNode = xmlDoc.addNode(ConfigXMLKeys.SESSION);
		
		// ハンドラークラス値設定
		this.addHandlerNode(sessionNode, sessionClass);
		
		// 初期化パラメータ設定
		this.addInitParams(sessionNode, params);
	}
	
	/**
	 * handler-class 要素の値を設定する。<br />
	 */
	private void addHandlerNode(XMLNode parentNode, String className) {
		// handler-class ノード生成
		XMLNode handlerNode = parentNode.addNode(ConfigXMLKeys.HANDLER_CLASS);
		
		// ハンドラークラス値設定
		handlerNode.setValue(className);
	}
	
	/**
	 * service 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addServiceNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// ServicePropertyHandlerクラス名
		String serviceClass = handler.getServiceHandlerClass();
		
		// ServicePropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getServiceParams();
		
		// serviceノード生成
		XMLNode serviceNode = xmlDoc.addNode(ConfigXMLKeys.SERVICE);
		
		// ハンドラークラス値設定
		this.addHandlerNode(serviceNode, serviceClass);
		
		// 初期化パラメータ設定
		this.addInitParams(serviceNode, params);
	}
	
	/**
	 * presentation 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addPresentationNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// PresentationPropertyHandlerクラス名
		String presentationClass = handler.getPresentationHandlerClass();
		
		// init parameterの値を取得します
		PropertyParam[] params = handler.getPresentationParams();
		
		// create the "presentation" tag
		XMLNode presentationNode = xmlDoc.addNode(ConfigXMLKeys.PRESENTATION);
		
		// set the value of part tag:"handler-class"
		this.addHandlerNode(presentationNode, presentationClass);
		
		// set the init parameter
		this.addInitParams(presentationNode, params);
	}
	
	/**
	 * event 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addEventNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// EventPropertyHandlerクラス名
		String eventClass = handler.getEventHandlerClass();
		
		// EventPropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getEventParams();
		
		// eventノード生成
		XMLNode eventNode = xmlDoc.addNode(ConfigXMLKeys.EVENT);
		
		// ハンドラークラス値設定
		this.addHandlerNode(eventNode, eventClass);
		
		// 初期化パラメータ設定
		this.addInitParams(eventNode, params);
	}
	
	/**
	 * data 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addDataNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// DataPropertyHandlerクラス名
		String dataClass = handler.getDataHandlerClass();
		
		// DataPropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getDataParams();
		
		// dataノード生成
		XMLNode dataNode = xmlDoc.addNode(ConfigXMLKeys.DATA);
		
		// ハンドラークラス値設定
		this.addHandlerNode(dataNode, dataClass);
		
		// 初期化パラメータ設定
		this.addInitParams(dataNode, params);
	}
	
	/**
	 * message 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addMessageNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// MessagePropertyHandlerクラス名
		String messageClass = handler.getMessageHandlerClass();
		
		// MessagePropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getMessageParams();
		
		// messageノード生成
		XMLNode messageNode = xmlDoc.addNode(ConfigXMLKeys.MESSAGE);
		
		// ハンドラークラス値設定
		this.addHandlerNode(messageNode, messageClass);
		
		// 初期化パラメータ設定
		this.addInitParams(messageNode, params);
	}
	
	/**
	 * i18n-message 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addI18nNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// i18nPropertyHandlerクラス名
		String i18nClass = handler.getI18nHandlerClass();
		
		// i18nPropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getI18nParams();
		
		// i18nノード生成
		XMLNode i18nNode = xmlDoc.addNode(ConfigXMLKeys.I18N);
		
		// ハンドラークラス値設定
		this.addHandlerNode(i18nNode, i18nClass);
		
		// 初期化パラメータ設定
		this.addInitParams(i18nNode, params);
	}
	
	/**
	 * log 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addLogNode(XMLNode xmlDoc) 
	throws ConvertReadException {
		// LogPropertyHandlerクラス名
		String logClass = handler.getLogHandlerClass();
		
		// LogPropertyHandlerの初期化パラメータ
		PropertyParam[] params = handler.getLogParams();
		
		// logノード生成
		XMLNode logNode = xmlDoc.addNode(ConfigXMLKeys.LOG);
		
		// ハンドラークラス値設定
		this.addHandlerNode(logNode, logClass);
		
		// 初期化パラメータ設定
		this.addInitParams(logNode, params);
	}
	
	/**
	 * init-param 要素の値を設定する。<br />
	 * 
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addInitParams(XMLNode xmlDoc, PropertyParam[] params)
	throws ConvertReadException {
		// A section with no parameters gets only its handler-class child and no init-param
		// element.
		if ( params == null || params.length == 0 ) return;
		
		// One init-param element is added per entry, in array order. That order comes from the
		// Properties key enumeration, not from the line order in the file.
		for(int i=0; i<params.length; i++) {
			this.addInitParam(xmlDoc, params[i]);
		}
	}
	
	/**
	 * init-param 要素の値を設定する。<br />
	 * 
	 * @param param 初期化パラメータ
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void addInitParam(XMLNode xmlDoc, PropertyParam param)
	throws ConvertReadException {
		// get the value for "param-name" tag
		String name = param.getName();
		
		// get the value for "param-value" tag
		String value = param.getValue();
		
		// check the value of parameter
		if (name == null || value == null) {
			// throwException always throws, so the nodes below are never created with a null name
			// or value. Parameters from ConfigPropertiesHandler already skip blank entries, so
			// this guards only against other input.
			this.throwException(" Failed to get the parameter");
		}
		
		// create the "init-param" tag
		XMLNode initParamNode = xmlDoc.addNode(ConfigXMLKeys.INIT_PARAM);
		
		// set the parameter of "param-name" tag
		XMLNode paramNameNode = initParamNode.addNode(ConfigXMLKeys.PARAM_NAME);
		paramNameNode.setValue(name);
		
		// set the parameter of "param-value" tag
		XMLNode paramValueNode = initParamNode.addNode(ConfigXMLKeys.PARAM_VALUE);
		paramValueNode.setValue(value);
	}
	
	/**
	 * 変換エラー例外を投げる。<br />
	 * 
	 * @param messageCode エラーメッセージコード
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void throwException(String messageCode)
	throws ConvertReadException {
		// The text is passed as a message code, unchanged.
		throw new ConvertReadException(messageCode);
	}
}
