package jp.co.eldeto.framework.util.convert.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

/**
 * Configファイルからプロパティ情報を取得する。<br />
 * 
 */
class ConfigPropertiesHandler {
	/**
	 * プロパティ
	 */
	private Properties properties = null;
	
	/**
	 * コンストラクタ。<br />
	 */
	ConfigPropertiesHandler() {
	}
	
	/**
	 * 初期化を行う。<br />
	 * 
	 * @param input Configプロパティ
	 */
	void init(InputStream input)
	throws IOException {
		// A fresh Properties is built on each init. Properties.load(InputStream) reads ISO 8859-1
		// with backslash escapes and leaves the stream open.
		properties = new Properties();
		properties.load(input);
	}
	
	/**
	 * session. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return SessionProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getSessionHandlerClass()
	throws ConvertReadException {
		// get the value of 'session.class'
		String sessionClass = properties.getProperty(ConfigPropertiesKeys.SESSION_CLASS);
		
		// check the value of class
		if (sessionClass == null || sessionClass.trim().length() == 0) {
			// A missing, empty or whitespace-only value stops the read. A valid value is returned
			// untrimmed, so surrounding spaces are kept.
			this.throwException("Class name of SessionPropertyHandler is not declared.");
		}
		
		return sessionClass;
	}
	
	/**
	 * service. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return ServiceProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getServiceHandlerClass()
	throws ConvertReadException {
		// get the value of 'service.class'
		String serviceClass = properties.getProperty(ConfigPropertiesKeys.SERVICE_CLASS);
		
		// check the value of class
		if (serviceClass == null || serviceClass.trim().length() == 0) {
			this.throwException("Class name of ServicePropertyHandler is not declared.");
		}
		
		return serviceClass;
	}
	
	/**
	 * presentation. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return PresentationProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getPresentationHandlerClass()
	throws ConvertReadException {
		// get the value of 'presentation.class'
		String presentationClass = properties.getProperty(ConfigPropertiesKeys.PRESENTATION_CLASS);
		
		// check the value of class
		if (presentationClass == null || presentationClass.trim().length() == 0) {
			this.throwException("Class name of PresentationPropertyHandler is not declared.");
		}
		
		return presentationClass;
	}
	
	/**
	 * event. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return EventProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getEventHandlerClass()
	throws ConvertReadException {
		// get the value of 'event.class'
		String eventClass = properties.getProperty(ConfigPropertiesKeys.EVENT_CLASS);
		
		// check the value of class
		if (eventClass == null || eventClass.trim().length() == 0) {
			this.throwException("Class name of EventPropertyHandler is not declared.");
		}
		
		return eventClass;
	}
	
	/**
	 * data. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return DataProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getDataHandlerClass()
	throws ConvertReadException {
		// get the value of 'data.class'
		String dataClass = properties.getProperty(ConfigPropertiesKeys.DATA_CLASS);
		
		// check the value of class
		if (dataClass == null || dataClass.trim().length() == 0) {
			this.throwException("Class name of DataPropertyHandler is not declared.");
		}
		
		return dataClass;
	}
	
	/**
	 * message. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return MessageProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getMessageHandlerClass()
	throws ConvertReadException {
		// get the value of 'message.class'
		String messageClass = properties.getProperty(ConfigPropertiesKeys.MESSAGE_CLASS);
		
		// check the value of class
		if (messageClass == null || messageClass.trim().length() == 0) {
			this.throwException("Class name of MessagePropertyHandler is not declared.");
		}
		
		return messageClass;
	}
	
	/**
	 * i18n_message. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return i18nProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getI18nHandlerClass()
	throws ConvertReadException {
		// get the value of 'i18n_message.class'
		String i18nClass = properties.getProperty(ConfigPropertiesKeys.I18N_CLASS);
		
		// check the value of class
		if (i18nClass == null || i18nClass.trim().length() == 0) {
			this.throwException("Class name of i18PropertyHandler is not declared.");
		}
		
		return i18nClass;
	}
	
	/**
	 * log. class プロパティよりクラス名を取得する。<br />
	 * 
	 * @return LogProperty用のクラス名
	 * @throws ConvertReadException クラス名が未定義の場合
	 */
	String getLogHandlerClass()
	throws ConvertReadException {
		// get the value of 'log.class'
		String logClass = properties.getProperty(ConfigPropertiesKeys.LOG_CLASS);
		
		// check the value of class
		if (logClass == null || logClass.trim().length() == 0) {
			this.throwException("Class name of LogPropertyHandler is not declared.");
		}
		
		return logClass;
	}
	
	/**
	 * Session用の初期化パラメータを取得する。<br />
	 * 
	 * @return Session用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getSessionParams()
	throws ConvertReadException {
		// The prefix is "session.param" followed by a dot. For example, the key
		// "session.param.timeout" becomes a parameter named "timeout".
		return this.getInitParams(ConfigPropertiesKeys.SESSION_PARAM);
	}
	
	/**
	 * Service用の初期化パラメータを取得する。<br />
	 * 
	 * @return Service用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getServiceParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.SERVICE_PARAM);
	}
	
	/**
	 * Presentation用の初期化パラメータを取得する。<br />
	 * 
	 * @return Presentation用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getPresentationParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.PRESENTATION_PARAM);
	}
	
	/**
	 * Event用の初期化パラメータを取得する。<br />
	 * 
	 * @return Event用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getEventParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.EVENT_PARAM);
	}
	
	/**
	 * Data用の初期化パラメータを取得する。<br />
	 * 
	 * @return Data用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getDataParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.DATA_PARAM);
	}
	
	/**
	 * Message用の初期化パラメータを取得する。<br />
	 * 
	 * @return Message用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getMessageParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.MESSAGE_PARAM);
	}
	
	/**
	 * i18n用の初期化パラメータを取得する。<br />
	 * 
	 * @return i18n用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getI18nParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.I18N_PARAM);
	}
	
	/**
	 * Log用の初期化パラメータを取得する。<br />
	 * 
	 * @return Log用の初期化パラメータ
	 * @throws ConvertReadException 取得に失敗した場合
	 */
	PropertyParam[] getLogParams()
	throws ConvertReadException {
		return this.getInitParams(ConfigPropertiesKeys.LOG_PARAM);
	}
	
	/**
	 * 各パラメータ（キー：value）を取得する。<br />
	 * 
	 * @return 各パラメータ（キー：value）
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private PropertyParam[] getInitParams(String paramkey)
	throws ConvertReadException {
		ArrayList list = new ArrayList();
		// The trailing dot keeps a key such as "session.parameter" from matching the
		// "session.param" prefix.
		String pattern = new StringBuffer(String.valueOf(paramkey)).append(".").toString();
		
		// 全てのキーを取得
		Enumeration elem = properties.keys();
		// 判定
		while (elem.hasMoreElements()) {
			// The cast holds because Properties.load only ever stores String keys.
			String propertieName = (String)elem.nextElement();
			// Everything after the prefix becomes the name, dots included. For example,
			// "log.param.a.b=1" yields the name "a.b" with the value "1".
			if (propertieName.startsWith(pattern)) {
				PropertyParam param = new PropertyParam();
				
				String name = propertieName.substring(pattern.length());
				String value = properties.getProperty(propertieName);
				// check the value of parameter
				if (name == null || name.trim().length() == 0 
					|| value == null || value.trim().length() == 0) {
					// Pairs with a blank name or value are skipped silently. For example,
					// "session.param.=x" and "session.param.y=" are both dropped.
					continue;
				}
				param.setName(name);
				param.setValue(value);
				list.add(param);
			}
		}
		
		// The result may be empty but is never null. Its order follows Hashtable key enumeration,
		// which is not the order of the file.
		PropertyParam[] params = new PropertyParam[list.size()];
		for (int i=0; i<params.length; i++) {
			params[i] = (PropertyParam)list.get(i);
		}
		
		return params;
	}
	
	/**
	 * 変換エラー例外を投げる。<br />
	 * 
	 * @param messageCode エラーメッセージコード
	 * @throws ConvertReadException 変換に失敗した場合
	 */
	private void throwException(String messageCode)
	throws ConvertReadException {
		throw new ConvertReadException(messageCode);
	}
}
