/*
 * Property keys read and written for the log agent configuration.
 */
package jp.co.eldeto.framework.util.convert.log;

/**
 * ログ用 Properties キー用クラス
 */
class LogPropertiesKeys {
	
	static final String AGENT_CLASS		= "agent.class";
	static final String AGENT_PARAM		= "agent.param";
}
