package jp.co.eldeto.framework.util.convert.log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

import org.w3c.dom.Document;

/**
 * <strong>ConvertUtil </strong> ログ用 XML Writer クラス
 * 
 * <p>
 * Document のログ情報を Properties 形式に書き込む。
 * </p>
 * 
 * 
 *
 */
class LogPropertiesWriter {
	
	private Properties properties;
	private LogDocumentHandler handler;
	
	LogPropertiesWriter() {
		// Each writer owns one Properties, cleared by each write.
		this.properties = new Properties();
	}
	/**
	 * OutputStream への出力
	 * 
	 * @param outputStream OutputStream
	 * @param doc Document
	 * @throws ConvertWriteException 
	 */
	void write( OutputStream outputStream, Document doc )
			throws IOException, ConvertWriteException {

		this.properties.clear();
		// XML Document からの値取得
		this.handler = new LogDocumentHandler();
		this.handler.init( doc );
		// Values are collected first and then stored in one pass, so a ConvertWriteException
		// leaves nothing written to the stream.
		setValue();
		
		// 出力
		this.properties.store( outputStream, null );
	}
	
	/**
	 * 設定値を Properties に設定する
	 * @throws ConvertWriteException 
	 */
	private void setValue() throws ConvertWriteException {
		// エージェントクラス名
		String agnetClass = this.handler.getLogAgentName();
		setLogAgentName(agnetClass);
		
		// エージェントのInitParam
		PropertyParam[] agentParams = this.handler.getLogAgentParams();
		setInitParams(agentParams);
	}

	/**
	 * エージェント名を設定する
	 * @param agentClass Agent クラス名
	 */
	private void setLogAgentName( String agentClass ) {
		if ( agentClass == null ) {
			return;
		}

		this.properties.setProperty( LogPropertiesKeys.AGENT_CLASS, agentClass );
	}

	/**
	 * INIT Params を設定する
	 * @param params Init Param の Bean配列
	 */
	private void setInitParams( PropertyParam[] params ) {

		if ( (params == null) || (params.length == 0) ) {
			return;
		}

		for ( int i = 0; i < params.length; i++ ) {
			setInitParam( params[i] );
		}
	}
	
	/**
	 * INIT Param を設定する
	 * @param param Init Param bean
	 */
	private void setInitParam( PropertyParam param ) {
		String name = param.getName();
		String value = param.getValue();
		// The handler already drops blank entries, so this check only guards null fields.
		if ( (name == null) || (value == null) ) {
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		// For example, name "level" and value "DEBUG" produce agent.param.level=DEBUG. A duplicate
		// name overwrites the earlier value.
		sb.append( LogPropertiesKeys.AGENT_PARAM ).append( "." ).append( name );
		
		String initParamKey = sb.toString();
		this.properties.setProperty( initParamKey, value );
	}

}
