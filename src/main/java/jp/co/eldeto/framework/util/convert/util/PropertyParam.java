/*
 * Mutable name/value pair for an init parameter; both fields start null and the setters accept any
 * value, leaving blank checks to callers such as EventAppDocumentHandler.
 */
package jp.co.eldeto.framework.util.convert.util;

/**
 * 初期化パラメータ（名前と値の組）を保持するクラス。<br />
 * 
 */
public class PropertyParam {
	/**
	 * パラメータ名
	 */
	private String name;
	
	/**
	 * パラメータ値
	 */
	private String value;
	
	/**
	 * コンストラクタ。<br />
	 */
	public PropertyParam() {
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
