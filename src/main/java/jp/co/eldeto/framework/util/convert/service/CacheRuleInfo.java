/*
 * Holds one cache rule as plain mutable state: a condition string with its parameters and a cache
 * string with its parameters, each pair read and written through its own getter and setter.
 */
package jp.co.eldeto.framework.util.convert.service;

import jp.co.eldeto.framework.util.convert.util.PropertyParam;

class CacheRuleInfo {
	
	private String condition;
	private PropertyParam[] conditionParams;
	private String cache;
	private PropertyParam[] cacheParams;
	
	/**
	 * Starts every field at null explicitly, so callers must null-check both strings and both
	 * arrays until a setter has run.
	 */
	public CacheRuleInfo()
	{
		setCache( null );
		setCondition( null );
		setCacheParameters( null );
		setConditionParameters( null );
	}
	
	public void setCache( String cache )
	{
		this.cache = cache;
	}

	public String getCache()
	{
		return this.cache;
	}

	public void setCacheParameters( PropertyParam[] param )
	{
		this.cacheParams = param;
	}

	public PropertyParam[] getCacheParameters()
	{
		return this.cacheParams;
	}
	
	public void setCondition( String condition )
	{
		this.condition = condition;
	}

	public String getCondition()
	{
		return this.condition;
	}

	public void setConditionParameters( PropertyParam[] params )
	{
		this.conditionParams = params;
	}

	public PropertyParam[] getConditionParameters()
	{
		return this.conditionParams;
	}

}
