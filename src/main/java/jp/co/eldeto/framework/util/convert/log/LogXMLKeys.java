/*
 * Element names for the log-config XML: root log-config, holding agent-class and repeated
 * init-param elements, each with param-name and param-value.
 */
package jp.co.eldeto.framework.util.convert.log;

/**
 * ログ用 XMLキー用クラス
 * 
 * 
 *
 */
class LogXMLKeys {
	
	//***********************************************************
	// Configuration Node
	//***********************************************************
	static String LOG_CONFIG		= "log-config";
	static String AGENT_CLASS		= "agent-class";
	static String INIT_PARAM		= "init-param";
	static String PARAM_NAME		= "param-name";
	static String PARAM_VALUE		= "param-value";
	
}
