/*
 * Loads a Java properties stream and exposes each service setting as a string, plus the numbered
 * cache rules as CacheRuleInfo objects. init must run before any getter; each getter reads one
 * fixed key and returns null for a missing or whitespace-only value, except servlet.path, which
 * raises ConvertReadException instead. getCacheRuleInfos makes one pass over all keys, collecting
 * rule classes into a sorted map and parameters into per-number lists. A second pass then attaches
 * those lists to the rules.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

/**
 * Serviceページに対するプロパティのデータを処理するクラス
 */
class ServicePropertiesHandler {
	
	/**
	 * Null until init runs; each init replaces it with a fresh Properties, so values from an
	 * earlier stream do not linger.
	 */
	private Properties properties = null;
	
	void init(InputStream inputStream) throws IOException {
		properties = new Properties();
		// Properties.load reads key=value lines as ISO 8859-1, and a later duplicate key
		// overwrites an earlier one. The stream stays open after loading.
		properties.load(inputStream);
	}
	
	/*
	 * input-error-page-path
	 */
	String getInputErrorPagePath() {
		// Keys use dots where the XML elements use hyphens; for example, input.error.page.path
		// feeds the input-error page path.
		String result = properties.getProperty("input.error.page.path");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * service-error-page-path
	 */
	String getServiceErrorPagePath() {
		String result = properties.getProperty("service.error.page.path");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * system-error-page-path
	 */
	String getSystemErrorPagePath() {
		String result = properties.getProperty("system.error.page.path");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * exception-attribute-name
	 */
	String getExceptionAttributeName() {
		String result = properties.getProperty("exception.attribute");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * service-param-name
	 */
	String getServiceParamName() {
		String result = properties.getProperty("service.param");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * application-param-name
	 */
	String getApplicationParamName() {
		String result = properties.getProperty("application.param");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * service-servlet
	 */
	String getServiceServlet() throws ConvertReadException {
		String result = properties.getProperty("servlet.path");
		
		if(result == null || result.trim().length() == 0) {
			// Throws rather than returning null; a non-blank value is returned as loaded, without
			// trimming.
			throwException("Failed to get service servlet path.");
		}
		
		return result;
	}
	
	/*
	 * context-path
	 */
	String getContextPath() {
		String result = properties.getProperty("context.path");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * locale-attribute-name
	 */
	String getLocaleAttributeName() {
		String result = properties.getProperty("locale.attribute");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * client-locale
	 */
	String getClientLocale() {
		String result = properties.getProperty("client.locale");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * encoding-attribute-name
	 */
	String getEncodingAttributeName() {
		String result = properties.getProperty("encoding.attribute");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * client-encoding
	 */
	String getClientEncoding() {
		String result = properties.getProperty("client.encoding");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * cache-rule
	 */
	Collection getCacheRuleInfos() throws NumberFormatException, ConvertReadException {
		Enumeration enumeration = null;
		
		CacheRuleInfo info = null;
		// Keyed by Integer rule number, so the values returned at the end are in ascending numeric
		// order, not file order.
		TreeMap infos = new TreeMap();
		
		String conditionPrefix = "cache.rule.condition.class.";
		String conditionParamPrefix = "cache.rule.condition.param.";
		// Parameter lists are keyed by rule number and kept apart from infos because key
		// enumeration order is unspecified, so a parameter may be seen before its rule's class
		// key.
		HashMap conditionParamMap = new HashMap();
		String cachePrefix = "cache.rule.cache.class.";
		String cacheParamPrefix = "cache.rule.cache.param.";
		HashMap cacheParamMap = new HashMap();

		String conditionKey = null;
		String cacheKey = null;
		String conditionName = null;
		String cacheName = null;
		
		int num = 0;
		enumeration = properties.keys();
		while(enumeration.hasMoreElements()) {
			// Visits every key; cache.rule.cache.class.N keys are not matched here but are looked
			// up through the number of a condition class key.
			conditionKey = (String)enumeration.nextElement();
			
			if(conditionKey.startsWith(conditionPrefix)) {
				// The suffix must parse as an int, or NumberFormatException escapes to the caller.
				// For example, cache.rule.condition.class.2 gives 2, and the cache class is then
				// read from cache.rule.cache.class.2. Suffixes 02 and 2 both give 2, and whichever
				// is enumerated later replaces the earlier rule.
				num = Integer.parseInt(conditionKey.substring(conditionPrefix.length()));
				
				conditionName = properties.getProperty(conditionKey);
				cacheKey = new StringBuffer(cachePrefix).append(num).toString();
				cacheName = properties.getProperty(cacheKey);

				// A rule is kept only when both class values are non-blank; otherwise its number
				// gets no entry, and any parameters collected for it are never attached.
				if((cacheName == null || cacheName.trim().length() == 0) || (conditionName == null || conditionName.trim().length() == 0)) {
					continue;
				}
				
				info = new CacheRuleInfo();
				info.setCondition(conditionName);
				info.setCache(cacheName);				
				infos.put(new Integer(num), info);
				
			} else if(conditionKey.startsWith(conditionParamPrefix)) {
				/* 
				 * キー形式：cache.rule.condition.param.[number].[name]
				 */
				int sortKeyIndex = conditionKey.indexOf(".", conditionParamPrefix.length());
				// For cache.rule.condition.param.3.timeout, the dot search starts after the
				// prefix, giving number 3 and name timeout. A name containing dots, such as a.b,
				// stays whole because only the first dot after the number splits.
				String number = conditionKey.substring(conditionParamPrefix.length(),sortKeyIndex); // number
				String conditionParamName = conditionKey.substring(sortKeyIndex + 1); // name
				String conditionParamValue = properties.getProperty(conditionKey); // value

				if((conditionParamName == null || conditionParamName.trim().length() == 0) || (conditionParamValue == null || conditionParamValue.trim().length() == 0)) {
					continue;
				}
				
				PropertyParam conditionParam = new PropertyParam();
				conditionParam.setName(conditionParamName);
				conditionParam.setValue(conditionParamValue);
				
				// new Integer(number) parses the string as a decimal int, so a non-numeric number
				// raises NumberFormatException; Integer equality lets 3 here match rule key 3.
				Vector innerConditionParams = (Vector)conditionParamMap.get(new Integer(number));
				
				if(innerConditionParams == null) {
					innerConditionParams = new Vector();
					conditionParamMap.put(new Integer(number), innerConditionParams);
				}
				
				innerConditionParams.add(conditionParam);
				
			} else if(conditionKey.startsWith(cacheParamPrefix)) {
				/* 
				 * キー形式：cache.rule.cache.param.[number].[name]
				 */
				int sortKeyIndex = conditionKey.indexOf(".", cacheParamPrefix.length());
				// Same key parsing as for condition parameters, but the result is filed under
				// cacheParamMap.
				String number = conditionKey.substring(cacheParamPrefix.length(),sortKeyIndex); // number
				String conditionParamName = conditionKey.substring(sortKeyIndex + 1); // name
				String conditionParamValue = properties.getProperty(conditionKey); // value

				if((conditionParamName == null || conditionParamName.trim().length() == 0) || (conditionParamValue == null || conditionParamValue.trim().length() == 0)) {
					continue;
				}
				
				PropertyParam cacheParam = new PropertyParam();
				cacheParam.setName(conditionParamName);
				cacheParam.setValue(conditionParamValue);
				
				Vector innerCacheParams = (Vector)cacheParamMap.get(new Integer(number));
				
				if(innerCacheParams == null) {
					innerCacheParams = new Vector();
					cacheParamMap.put(new Integer(number), innerCacheParams);
				}
				
				innerCacheParams.add(cacheParam);
			}
		}
		
		
		Integer ruleInfoKey = null;
		CacheRuleInfo ruleInfo = null;
		Vector innerConditionParams = null;
		PropertyParam[] conditionParams = null;
		Vector innerCacheParams = null;
		PropertyParam[] cacheParams = null;
		
		// Second pass in ascending rule order: each rule gets arrays copied from its lists, or
		// empty arrays when none were collected, so neither parameter array is null.
		for(Iterator iter = infos.keySet().iterator(); iter.hasNext(); ) {
			ruleInfoKey = (Integer)iter.next();
			ruleInfo = (CacheRuleInfo)infos.get(ruleInfoKey);
			
			// conditionParam
			conditionParams = new PropertyParam[]{};
			innerConditionParams = (Vector)conditionParamMap.get(ruleInfoKey);
			if(innerConditionParams != null) {
				conditionParams = new PropertyParam[innerConditionParams.size()];
				for(int i = 0; i < innerConditionParams.size(); i++) {
					// Array order is the order in which the parameters were met during key
					// enumeration.
					conditionParams[i] = (PropertyParam)innerConditionParams.elementAt(i);
				}
			}
			ruleInfo.setConditionParameters(conditionParams);
			
			// cacheParam
			cacheParams = new PropertyParam[]{};
			innerCacheParams = (Vector)cacheParamMap.get(ruleInfoKey);
			if(innerCacheParams != null) {
				cacheParams = new PropertyParam[innerCacheParams.size()];
				for(int i = 0; i < innerCacheParams.size(); i++) {
					cacheParams[i] = (PropertyParam)innerCacheParams.elementAt(i);
				}
			}
			ruleInfo.setCacheParameters(cacheParams);
		}
		
		// values() is a view of the TreeMap in ascending key order; input with no valid rules
		// gives an empty collection, never null.
		return infos.values();
	}

	private void throwException(String message) throws ConvertReadException {
		throw new ConvertReadException(message);
	}
}
