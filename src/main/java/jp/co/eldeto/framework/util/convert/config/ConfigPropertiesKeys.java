/*
 * Property keys for the flat form of the config: each of the eight sections has a ".class" key
 * holding its handler class name and a ".param" key used as a prefix for its init parameters.
 */
package jp.co.eldeto.framework.util.convert.config;

/**
 * Configプロパティファイルのキー値を定義する。<br />
 * 
 */
class ConfigPropertiesKeys {
	// Session 設定キー
	static final String SESSION_CLASS	= "session.class";
	/**
	 * Used as a prefix: ConfigPropertiesHandler appends "." and takes the rest of each matching
	 * key as the parameter name, so "session.param.timeout=30" gives name "timeout", value "30";
	 * ConfigPropertiesWriter rebuilds the same key.
	 */
	static final String SESSION_PARAM	= "session.param";
	// Service 設定キー
	static final String SERVICE_CLASS	= "service.class";
	static final String SERVICE_PARAM	= "service.param";
	// Presentation 設定キー
	static final String PRESENTATION_CLASS	= "presentation.class";
	static final String PRESENTATION_PARAM	= "presentation.param";
	// Event 設定キー
	static final String EVENT_CLASS	= "event.class";
	static final String EVENT_PARAM	= "event.param";
	// Data 設定キー
	static final String DATA_CLASS	= "data.class";
	static final String DATA_PARAM	= "data.param";
	// Message 設定キー
	static final String MESSAGE_CLASS	= "message.class";
	static final String MESSAGE_PARAM	= "message.param";
	// i18n 設定キー
	static final String I18N_CLASS	= "i18n_message.class";
	static final String I18N_PARAM	= "i18n_message.param";
	// Log 設定キー
	static final String LOG_CLASS	= "log.class";
	static final String LOG_PARAM	= "log.param";
	
}
