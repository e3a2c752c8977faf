/*
 * Element names for the XML form: a property-config root holding one element per section, each
 * with a handler-class child and zero or more init-param children.
 */
package jp.co.eldeto.framework.util.convert.config;

/**
 * ConfigXMLの要素名を定義するクラス。<br />
 * 
 */
class ConfigXMLKeys {
	// 親グループノードキー
	static final String PROPERTY_CONFIG		= "property-config";
	
	// 子グループノードキー
	static final String SESSION				= "session";
	static final String PRESENTATION		= "presentation";
	static final String HANDLER_CLASS		= "handler-class";
	/**
	 * Reading XML skips an init-param whose name or value is blank, while building XML throws on a
	 * null one.
	 */
	static final String INIT_PARAM			= "init-param";
	static final String PARAM_NAME			= "param-name";
	static final String PARAM_VALUE			= "param-value";
	static final String SERVICE				= "service";
	static final String EVENT				= "event";
	static final String DATA				= "data";
	static final String MESSAGE				= "message";
	static final String I18N				= "i18n-message";
	static final String LOG					= "log";
}
