/*
 * Loads a Properties stream and extracts the agent class name and agent parameters from it, the
 * Properties-side counterpart of LogDocumentHandler. LogDocumentCreater calls init with the input
 * stream and then both getters, which read the loaded Properties.
 */
package jp.co.eldeto.framework.util.convert.log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

/**
 * ログ用 Properties から設定値を取得するクラス
 */
class LogPropertiesHandler {

	private Properties properties = null;
	
	void init(InputStream inputStream) throws IOException {
		
		// 読み込み
		this.properties = new Properties();
		// Properties.load parses key=value lines; an IOException from the stream propagates to the
		// caller.
		this.properties.load( inputStream );
	}
	
	/**
	 * エージェントクラス名を取得
	 * @return エージェントクラス名
	 */
	String getLogAgentName() {
		String result = this.properties.getProperty(LogPropertiesKeys.AGENT_CLASS );
		if ( (result == null) || (result.trim().length() == 0) ) {
			result = null;
		}
		return result;
	}

	/**
	 * エージェントの予約後書き込み用値を取得
	 * @return エージェントの予約後書き込み用値
	 * @throws ConvertReadException 
	 */
	PropertyParam[] getLogAgentParams() throws ConvertReadException {

		// 1. Propertiesから接頭辞「agent.param」を含むKeyを抽出。
		ArrayList list = new ArrayList();
		// The trailing dot limits matches to keys like agent.param.level (name "level");
		// agent.params and agent.param itself are not picked up.
		String param_agent_key_prefix = LogPropertiesKeys.AGENT_PARAM + ".";
		Enumeration keyEnum = this.properties.keys();
		// Properties is a hash table, so keys arrive in no fixed order, not the order written in
		// the input.
		while ( keyEnum.hasMoreElements() ) {

			// 2. 接頭辞を取得
			String key = (String)keyEnum.nextElement();

			if ( key.startsWith( param_agent_key_prefix ) ) {
				// ここで、 agent.param.XX を抽出する。
				PropertyParam param = new PropertyParam();
				String name  = key.substring( param_agent_key_prefix.length() );
				String value = this.properties.getProperty( key );

				// A key that is exactly agent.param. yields an empty name and is skipped, as is
				// any blank value.
				if ( (name == null || name.trim().length() == 0) ||
						(value == null || value.trim().length() == 0)) {
					continue;
				}

				// PropertyParam Beanへの格納
				param.setName( name );
				param.setValue( value );

				list.add( param );
			}
		}

		// List -> 配列化
		PropertyParam[] results = new PropertyParam[list.size()];
		for ( int i = 0; i < results.length; i++ ) {
			results[i] = (PropertyParam)list.get( i );
		}

		return results;
	}

	/**
	 * 例外処理判定
	 * @param message メッセージ
	 * @throws ConvertReadException 
	 */
	private void throwException( String message ) throws ConvertReadException {
		throw new ConvertReadException( message );
	}
}
