package jp.co.eldeto.framework.util.convert.config;

import java.util.ArrayList;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ConfigXMLよりConfigプロパティ設定値を取得するクラス。<br />
 * 
 */
class ConfigDocumentHandler {
	/**
	 * ConfigXMLを定義するXMLNode
	 */
	private XMLNode root = null;
	
	/**
	 * コンストラクタ。<br />
	 */
	ConfigDocumentHandler() {
	}
	
	/**
	 * 初期化を行う。<br />
	 * 
	 * @param doc ConfigDocument
	 */
	void init(Document doc) {
		// This must be called before any getter; until then root is null and every getter fails
		// with a NullPointerException.
		Node rootNode = XMLUtil.getRoot(doc);
		root = new XMLNode(rootNode);
	}
	
	/**
	 * "session" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Session用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getSessionHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		// The path is relative to the root element. For example, "session/handler-class" selects
		// the handler-class child of the session section.
		path.append(ConfigXMLKeys.SESSION).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String sessionClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (sessionClass == null || sessionClass.trim().length() == 0) {
			// A missing, empty or whitespace-only class name fails the whole write, because every
			// section's class is required. A valid value is returned untrimmed.
			this.throwException("Class name of SessionPropertyHandler is not declared.");
		}
		return sessionClass;
	}
	
	/**
	 * "presentation" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Presentation用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getPresentationHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		// The same rule applies to every section: the handler-class is required, and the value is
		// returned as found.
		path.append(ConfigXMLKeys.PRESENTATION).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String presentationClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (presentationClass == null || presentationClass.trim().length() == 0) {
			this.throwException("Class name of PresentationPropertyHandler is not declared.");
		}
		return presentationClass;
	}
	
	/**
	 * "service" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Service用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getServiceHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.SERVICE).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String serviceClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (serviceClass == null || serviceClass.trim().length() == 0) {
			this.throwException("Class name of ServicePropertyHandler is not declared.");
		}
		return serviceClass;
	}
	
	/**
	 * "event" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Event用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getEventHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.EVENT).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String eventClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (eventClass == null || eventClass.trim().length() == 0) {
			this.throwException("Class name of EventPropertyHandler is not declared.");
		}
		return eventClass;
	}
	
	/**
	 * "data" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Data用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getDataHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.DATA).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String dataClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (dataClass == null || dataClass.trim().length() == 0) {
			this.throwException("Class name of DataPropertyHandler is not declared.");
		}
		return dataClass;
	}
	
	/**
	 * "message" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Message用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getMessageHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.MESSAGE).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String messageClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (messageClass == null || messageClass.trim().length() == 0) {
			this.throwException("Class name of MessagePropertyHandler is not declared.");
		}
		return messageClass;
	}
	
	/**
	 * "i18n-message" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return i18n用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getI18nHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.I18N).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String i18nClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (i18nClass == null || i18nClass.trim().length() == 0) {
			// The XML element is i18n-message, which differs from the i18n_message prefix used on
			// the properties side.
			this.throwException("Class name of i18nPropertyHandler is not declared.");
		}
		return i18nClass;
	}
	
	/**
	 * "log" 要素の"handler-class" 要素の値よりクラス名を取得する。<br />
	 * 
	 * @return Log用のハンドラ・クラス名
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	String getLogHandlerClass()
	throws ConvertWriteException {
		// build the full path
		StringBuffer path = new StringBuffer();
		path.append(ConfigXMLKeys.LOG).append("/").append(ConfigXMLKeys.HANDLER_CLASS);
		
		// get the node "handler-class" by full path
		String logClass = root.getString(path.toString());
		
		// check the value of "handler-class"
		if (logClass == null || logClass.trim().length() == 0) {
			this.throwException("Class name of LogPropertyHandler is not declared.");
		}
		return logClass;
	}
	
	
	/**
	 * Session用の初期化パラメータを取得する。<br />
	 * 
	 * @return Session用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getSessionParams()
	throws ConvertWriteException {
		// The default is an empty array, so callers never receive null. A missing section yields
		// zero parameters rather than an error, unlike a missing handler-class.
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.SESSION);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Presentation用の初期化パラメータを取得する。<br />
	 * 
	 * @return Presentation用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getPresentationParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.PRESENTATION);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Service用の初期化パラメータを取得する。<br />
	 * 
	 * @return Service用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getServiceParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.SERVICE);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Event用の初期化パラメータを取得する。<br />
	 * 
	 * @return Event用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getEventParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.EVENT);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Data用の初期化パラメータを取得する。<br />
	 * 
	 * @return Data用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getDataParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.DATA);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Message用の初期化パラメータを取得する。<br />
	 * 
	 * @return Message用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getMessageParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.MESSAGE);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * i18n用の初期化パラメータを取得する。<br />
	 * 
	 * @return i18n用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getI18nParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.I18N);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * Log用の初期化パラメータを取得する。<br />
	 * 
	 * @return Log用の初期化パラメータ
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	PropertyParam[] getLogParams()
	throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[0];
		
		XMLNode parentNode = root.lookup(ConfigXMLKeys.LOG);
		if (parentNode != null) {
			params = this.getInitParams(parentNode);
		}
		return params;
	}
	
	/**
	 * "init-param"要素の"param-name"、"param-value"の値を取得する。<br />
	 * 
	 * @param parentNode 初期化パラメータを子持つ親XMLNode
	 * @return "init-param"要素の"param-name"、"param-value"の値
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	private PropertyParam[] getInitParams(XMLNode parentNode)
	throws ConvertWriteException {
		// Callers get this empty array when select finds nothing, so they can loop without a null
		// check.
		PropertyParam[] params = new PropertyParam[0];
		
		// the "init-param" nodes under the parent
		XMLNode[] initNodes = parentNode.select(ConfigXMLKeys.INIT_PARAM);
		if (initNodes != null) {
			ArrayList list = new ArrayList();
			
			for (int i=0; i<initNodes.length; i++) {
				PropertyParam param = this.getInitParam(initNodes[i]);
				// Invalid init-param entries are dropped silently instead of failing the write, so
				// the result may be shorter than initNodes.
				if (param != null)
					list.add(param);
			}
			// toArray with a zero-length typed array returns a new PropertyParam[] sized to the
			// list. For example, 4 init-param nodes with 1 blank value give a length of 3.
			params = (PropertyParam[])list.toArray(params);
		}
		return params;
	}
	
	/**
	 * "init-param"要素の"param-name"、"param-value"の値を取得する。<br />
	 * 
	 * @param initNode "init-param"要素のXMLNode
	 * @return "init-param"要素の"param-name"、"param-value"の値
	 * @throws ConvertWriteException 取得に失敗した場合
	 */
	private PropertyParam getInitParam(XMLNode initNode)
	throws ConvertWriteException {
		PropertyParam param = new PropertyParam();
		
		String paramName = initNode.getString(ConfigXMLKeys.PARAM_NAME);
		String paramValue = initNode.getString(ConfigXMLKeys.PARAM_VALUE);
		
		// check the value of parameter
		if (paramName == null || paramName.trim().length() == 0 
			|| paramValue == null || paramValue.trim().length() == 0) {
			// A name or value that is missing, empty or only whitespace makes the pair invalid.
			// The caller skips it because null is returned.
			return null;
		}
		
		// set the parameter
		param.setName(paramName);
		// Name and value are stored untrimmed, exactly as read from the document.
		param.setValue(paramValue);
		
		return param;
	}
	
	/**
	 * 変換エラー例外を投げる。<br />
	 * 
	 * @param messageCode エラーメッセージコード
	 * @throws ConvertWriteException 変換に失敗した場合
	 */
	private void throwException(String messageCode)
	throws ConvertWriteException {
		throw new ConvertWriteException(messageCode);
	}
}
