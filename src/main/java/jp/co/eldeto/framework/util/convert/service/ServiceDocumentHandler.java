/*
 * Reads a service-config DOM document, with the same element layout ServiceDocumentCreater writes,
 * back into strings, CacheRuleInfo objects and PropertyParam arrays. init wraps the document's
 * root and must run before any getter, since every getter resolves a slash-separated path relative
 * to that root. Missing or whitespace-only text comes back as null, except for service-servlet,
 * whose absence raises ConvertWriteException. A cache rule without both class names is dropped
 * rather than failing the whole read.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.util.ArrayList;
import java.util.Collection;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Serviceページに対するXMLDocumentとして渡されたデータを処理するクラス
 */
class ServiceDocumentHandler {

	/**
	 * Null until init runs; every getter reads through this wrapper.
	 */
	private XMLNode root = null;
	
	void init(Document document) {
		Node rootNode = XMLUtil.getRoot(document);
		root = new XMLNode(rootNode);
	}

	/*
	 * input-error-page-path
	 */
	String getInputErrorPagePath() {
		// Builds the relative path input-error/page-path, matching the page-path element nested
		// under input-error; whitespace-only text counts as absent.
		StringBuffer path = new StringBuffer();
		path.append("input-error").append("/").append("page-path");

		String result = root.getString(path.toString());

		if (result == null || result.trim().length() == 0) {
			result = null;
		}

		return result;
	}

	/*
	 * service-error-page-path
	 */
	String getServiceErrorPagePath() {
		StringBuffer path = new StringBuffer();
		path.append("service-error").append("/").append("page-path");

		String result = root.getString(path.toString());

		if (result == null || result.trim().length() == 0) {
			result = null;
		}

		return result;
	}
	
	/*
	 * system-error-page-path
	 */
	String getSystemErrorPagePath() {
		StringBuffer path = new StringBuffer();
		path.append("system-error").append("/").append("page-path");

		String result = root.getString(path.toString());

		if (result == null || result.trim().length() == 0) {
			result = null;
		}

		return result;
	}
	
	/*
	 * exception-attribute-name
	 */
	String getExceptionAttributeName() {
		// Uses a single-segment path, because this element sits directly under the root.
		String result = root.getString("exception-attribute-name");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * service-param-name
	 */
	String getServiceParamName() {
		String result = root.getString("service-param-name");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * application-param-name
	 */
	String getApplicationParamName() {
		String result = root.getString("application-param-name");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * service-servlet
	 */
	String getServiceServlet() throws ConvertWriteException {
		String result = root.getString("service-servlet");
		
		if(result == null || result.trim().length() == 0) {
			// Throws instead of returning null, so a document without service-servlet text fails
			// here; a non-blank result is returned untrimmed.
			throwException("Failed to get service servlet path.");
		}
		
		return result;
	}
	
	/*
	 * context-path
	 */
	String getContextPath() {
		String result = root.getString("context-path");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * locale-attribute-name
	 */
	String getLocaleAttributeName() {
		String result = root.getString("locale-attribute-name");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * client-locale
	 */
	String getClientLocale() {
		String result = root.getString("client-locale");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}

	/*
	 * encoding-attribute-name
	 */
	String getEncodingAttributeName() {
		String result = root.getString("encoding-attribute-name");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * client-encoding
	 */
	String getClientEncoding() {
		String result = root.getString("client-encoding");
		
		if(result == null || result.trim().length() == 0) {
			result = null;
		}
		
		return result;
	}
	
	/*
	 * cache-rule
	 */
	Collection getCacheRuleInfos() throws ConvertWriteException {
		// Never returns null: with no cache-rule elements, the list is simply empty.
		ArrayList list = new ArrayList();
		
		XMLNode[] cacheRuleNodes = root.select("cache-rule");
		
		if(cacheRuleNodes == null || cacheRuleNodes.length == 0) {
			return list;
		}
		
		CacheRuleInfo cacheRuleInfo = null;
		for(int i = 0; i < cacheRuleNodes.length; i++) {
			try {
				cacheRuleInfo = getCacheRuleInfo(cacheRuleNodes[i]);
				list.add(cacheRuleInfo);
				
			} catch(ConvertWriteException ex) {
				// A rule whose condition class or cache class is missing or blank is skipped and
				// the remaining rules are kept; list order follows the order select returns.
				continue;
			}
		}
		
		return list;
	}
	
	private CacheRuleInfo getCacheRuleInfo(XMLNode node) throws ConvertWriteException {
		
		CacheRuleInfo info = new CacheRuleInfo();
		
		// Both class lookups throw on blank text, and that exception is what lets
		// getCacheRuleInfos drop the rule.
		String cacheConditionClass = getCacheConditionClass(node);
		String cacheClass = getCacheClass(node);
		PropertyParam[] conditionParams = getConditionParams(node);
		PropertyParam[] cacheParams = getCacheParams(node);
		
		info.setCondition(cacheConditionClass);
		info.setCache(cacheClass);
		info.setConditionParameters(conditionParams);
		info.setCacheParameters(cacheParams);
		
		return info;
	}
	
	private String getCacheConditionClass(XMLNode node) throws ConvertWriteException {
		StringBuffer path = new StringBuffer();
		path.append("cache-condition").append("/").append("cache-condition-class");

		String cacheConditionClass = node.getString(path.toString());

		if (cacheConditionClass == null || cacheConditionClass.trim().length() == 0) {
			throwException("Class name of cache condition is not declared.");
		}

		return cacheConditionClass;
	}
	
	private String getCacheClass(XMLNode node) throws ConvertWriteException {
		StringBuffer path = new StringBuffer();
		path.append("cache").append("/").append("cache-class");

		String cacheClass = node.getString(path.toString());

		if (cacheClass == null || cacheClass.trim().length() == 0) {
			throwException("Class name of cache is not declared.");
		}

		return cacheClass;
	}
	
	private PropertyParam[] getConditionParams(XMLNode cacheRuleNode) throws ConvertWriteException {
		XMLNode cacheConditionNode = cacheRuleNode.lookup("cache-condition");
		
		
		if(cacheConditionNode == null) {
			// A missing cache-condition element yields an empty array rather than null, so callers
			// can iterate without a check.
			return new PropertyParam[]{};
		}
		
		return getInitParams(cacheConditionNode);
	}
	private PropertyParam[] getCacheParams(XMLNode cacheRuleNode) throws ConvertWriteException {
		XMLNode cacheNode = cacheRuleNode.lookup("cache");
		
		if(cacheNode == null) {
			return new PropertyParam[]{};
		}
		
		return getInitParams(cacheNode);
	}
	
	private PropertyParam[] getInitParams(XMLNode node) throws ConvertWriteException {
		PropertyParam[] params = new PropertyParam[]{};
		XMLNode[] initParamNodes = node.select("init-param");
		
		// If select returns null, the zero-length array is returned. Otherwise toArray below sizes
		// a new array to the kept entries; for example, three init-params with one blank value
		// give an array of length two.
		if(initParamNodes == null) { return params; }
		
		ArrayList list = new ArrayList();
		
		PropertyParam param = null;
		for(int i = 0; i< initParamNodes.length; i++) {
			param = getInitParam(initParamNodes[i]);
			
			if(param != null) {
				list.add(param);
			}
		}
		
		params = (PropertyParam[])list.toArray(params);
		return params;
	}
	
	private PropertyParam getInitParam(XMLNode initNode) throws ConvertWriteException {
		PropertyParam param = new PropertyParam();
		
		String paramName = initNode.getString("param-name");
		String paramValue = initNode.getString("param-value");
		
		// Both name and value need non-whitespace text. Otherwise the init-param is dropped by
		// returning null, which getInitParams filters out.
		if(paramName == null || paramName.trim().length() == 0 || paramValue == null || paramValue.trim().length() == 0) {
			return null;
		}
		
		param.setName(initNode.getString("param-name"));
		param.setValue(initNode.getString("param-value"));
		
		return param;
	}
	
	/**
	 * Single place that raises ConvertWriteException with the given message.
	 */
	private void throwException(String message) throws ConvertWriteException {
		throw new ConvertWriteException(message);
	}
}
