package jp.co.eldeto.framework.util.convert.config;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

import org.w3c.dom.Document;

/**
 * ConfigXMLよりConfigプロパティファイルを出力する。<br />
 * 
 */
class ConfigPropertiesWriter {
	/**
	 * Configプロパティファイル用のProperties
	 */
	private Properties properties = new Properties();
	
	/**
	 * Configプロパティファイル出力用のハンドラ
	 */
	private ConfigDocumentHandler handler;
	
	/**
	 * コンストラクタ。<br />
	 */
	ConfigPropertiesWriter() {
	}
	
	/**
	 * Configプロパティファイル出力を行う。<br />
	 * 
	 * @param output Configプロパティファイルを出力するOutputStream
	 * @param doc ConfigXML用のDocument
	 * @throws ConvertWriteException 出力に失敗した場合
	 */
	void write(OutputStream output, Document doc)
	throws IOException, ConvertWriteException {
		// The document handler is replaced and the properties field is cleared on each write.
		properties.clear();
		handler = new ConfigDocumentHandler();
		handler.init(doc);
		
		// Every value is collected before store runs, so a missing handler-class throws before any
		// byte reaches output. Properties.store writes keys in hash order, not in the section
		// order used below.
		this.setValue();
		
		// ストリーム出力
		properties.store(output, null);
	}
	
	/**
	 * Configプロパティファイル用の値を取得し、プロパティ値として設定する。<br />
	 * 
	 * @throws ConvertWriteException 設定に失敗した場合
	 */
	private void setValue()
	throws ConvertWriteException {
		// Session Class
		String sessionClass = handler.getSessionHandlerClass();
		// classValue is never null here, because the handler throws on a missing class;
		// Properties.setProperty would reject a null value.
		this.setHandlerClass(sessionClass, ConfigPropertiesKeys.SESSION_CLASS);
		// Session Params
		PropertyParam[] sessionParams = handler.getSessionParams();
		// This adds one key per parameter under the "session.param" prefix. An empty array adds
		// nothing.
		this.setInitParams(sessionParams, ConfigPropertiesKeys.SESSION_PARAM);
		
		// Service Class
		String serviceClass = handler.getServiceHandlerClass();
		this.setHandlerClass(serviceClass, ConfigPropertiesKeys.SERVICE_CLASS);
		// Service Params
		PropertyParam[] serviceParams = handler.getServiceParams();
		this.setInitParams(serviceParams, ConfigPropertiesKeys.SERVICE_PARAM);
		
		// Presentation Class
		String presentationClass = handler.getPresentationHandlerClass();
		this.setHandlerClass(presentationClass, ConfigPropertiesKeys.PRESENTATION_CLASS);
		// Presentation Params
		PropertyParam[] presentationParams = handler.getPresentationParams();
		this.setInitParams(presentationParams, ConfigPropertiesKeys.PRESENTATION_PARAM);
		
		// Event Class
		String eventClass = handler.getEventHandlerClass();
		this.setHandlerClass(eventClass, ConfigPropertiesKeys.EVENT_CLASS);
		// Event Params
		PropertyParam[] eventParams = handler.getEventParams();
		this.setInitParams(eventParams, ConfigPropertiesKeys.EVENT_PARAM);
		
		
		// Data Class
		String dataClass = handler.getDataHandlerClass();
		this.setHandlerClass(dataClass, ConfigPropertiesKeys.DATA_CLASS);
		// Data Params
		PropertyParam[] dataParams = handler.getDataParams();
		this.setInitParams(dataParams, ConfigPropertiesKeys.DATA_PARAM);
		
		// Message Class
		String messageClass = handler.getMessageHandlerClass();
		this.setHandlerClass(messageClass, ConfigPropertiesKeys.MESSAGE_CLASS);
		// Message Params
		PropertyParam[] messageParams = handler.getMessageParams();
		this.setInitParams(messageParams, ConfigPropertiesKeys.MESSAGE_PARAM);
		
		// i18n Class
		String i18nClass = handler.getI18nHandlerClass();
		this.setHandlerClass(i18nClass, ConfigPropertiesKeys.I18N_CLASS);
		// i18n Params
		PropertyParam[] i18nParams = handler.getI18nParams();
		this.setInitParams(i18nParams, ConfigPropertiesKeys.I18N_PARAM);
		
		// Log Class
		String logClass = handler.getLogHandlerClass();
		this.setHandlerClass(logClass, ConfigPropertiesKeys.LOG_CLASS);
		// Log Params
		PropertyParam[] logParams = handler.getLogParams();
		this.setInitParams(logParams, ConfigPropertiesKeys.LOG_PARAM);
	}
	
	/**
	 * handler-class 要素の値を設定する。<br />
	 * 
	 * @param classValue handler-class内の値
	 * @param key handler-class に該当する Config プロパティのキー
	 * @throws ConvertWriteException 設定に失敗した場合
	 */
	private void setHandlerClass(String classValue, String key)
	throws ConvertWriteException {
		// 設定
		properties.setProperty(key, classValue);
	}
	
	/**
	 * init-param 要素群を設定する。<br />
	 * 
	 * @param params 初期化パラメータ
	 * @param key init-param 親グループのキー
	 * @throws ConvertWriteException 設定に失敗した場合
	 */
	private void setInitParams(PropertyParam[] params, String key)
	throws ConvertWriteException {
		// A section without parameters contributes only its .class key.
		if ( params == null || params.length == 0 ) return;
		
		// 設定
		for(int i=0; i<params.length; i++) {
			this.setInitParam(params[i], key);
		}
	}
	
	/**
	 * init-param 要素を設定する。<br />
	 * 
	 * @param param 初期化パラメータ
	 * @param key init-param のキー
	 * @throws ConvertWriteException 設定に失敗した場合
	 */
	private void setInitParam(PropertyParam param, String key)
	throws ConvertWriteException {
		String paramName = param.getName();
		String paramValue = param.getValue();
		
		StringBuffer paramNameKey = new StringBuffer();
		// This is the inverse of ConfigPropertiesHandler.getInitParams. For example, the key
		// "event.param" with the name "mode" gives "event.param.mode". Duplicate names within one
		// section overwrite each other, so the last one wins.
		paramNameKey.append(key).append(".").append(paramName);
		
		// 設定
		properties.setProperty(paramNameKey.toString(), paramValue);
	}
}
