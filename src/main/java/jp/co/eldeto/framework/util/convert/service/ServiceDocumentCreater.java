/*
 * Turns a properties stream of service settings into a DOM document rooted at service-config. read
 * loads the stream into a new ServicePropertiesHandler. createDocument then builds the empty
 * document, and readServiceConfig appends child elements in a fixed order. Each add method asks
 * the handler for one value and writes an element only when that value is non-null. Error page
 * paths get a nested page-path child, and each cache rule becomes a cache-rule element whose
 * cache-condition and cache children hold a class name and init-param pairs.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Serviceページに対するプロパティのデータをXMLDocumentとして生成する。
 */
class ServiceDocumentCreater {
	
	/**
	 * Replaced on every read call, so each read works from freshly loaded properties; every build
	 * method below queries this instance and assumes read has already set it.
	 */
	private ServicePropertiesHandler handler;
	
	/**
	 * Loads the stream, then builds the document. An IOException from loading, a
	 * ConvertReadException from a blank servlet.path, or a NumberFormatException from a
	 * non-numeric cache rule number propagates, and then no document is returned.
	 */
	Document read(InputStream inputStream) throws IOException, NumberFormatException, ParserConfigurationException, ConvertReadException {

		handler = new ServicePropertiesHandler();
		handler.init(inputStream);

		return createDocument();
	}
	
	private Document createDocument() throws ParserConfigurationException, NumberFormatException, ConvertReadException {
		DOMImplementation domImpl = XMLUtil.getDOMImplementation();
		
		// Uses an empty namespace URI and no doctype; every element added below goes under this
		// service-config root.
		Document document = domImpl.createDocument("", "service-config", null);
		Node root = XMLUtil.getRoot(document);
		
		XMLNode node = new XMLNode(root);
		readServiceConfig(node);
		
		return document;
	}
	
	/*
	 * service-config
	 */
	private void readServiceConfig(XMLNode node) throws NumberFormatException, ConvertReadException {
		
		// The calls below run in a fixed order, and that order is the order of child elements in
		// the output. The null check is only a guard, since createDocument passes a wrapper around
		// the root.
		if(node == null) {return;}
		
		// client-encoding
		addClientEncodingNode(node);
		// encoding-attribute-name
		addEncodingAttributeNode(node);
		// client-locale
		addClinetLocaleNode(node);
		// locale-attribute-name
		addLocaleAttributeNode(node);
		// context-path
		addContextPathNode(node);
		// service-servlet
		addServiceServletNode(node);
		// application-param-name
		addApplicationParamNode(node);
		// service-param-name
		addServiceParamNode(node);
		// exception-attribute-name
		addExceptionAttributeNode(node);
		// input-error
		addInputErrorNode(node);
		// service-error
		addServiceErrorNode(node);
		// system-error
		addSystemErrorNode(node);
		
		// cache-rule
		addCacheRuleNodes(node);
	}
	
	/*
	 * exception-attribute-name
	 */
	private void addExceptionAttributeNode(XMLNode node) {
		// Every simple element follows this pattern: the handler already maps missing or
		// whitespace-only values to null, so null here means no element is written.
		String value = handler.getExceptionAttributeName();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("exception-attribute-name");
		target.setValue(value);
	}
	
	/*
	 * service-param-name
	 */
	private void addServiceParamNode(XMLNode node) {
		String value = handler.getServiceParamName();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("service-param-name");
		target.setValue(value);
	}
	
	/*
	 * application-param-name
	 */
	private void addApplicationParamNode(XMLNode node) {
		String value = handler.getApplicationParamName();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("application-param-name");
		target.setValue(value);
	}

	/*
	 * service-servlet
	 */
	private void addServiceServletNode(XMLNode node) throws ConvertReadException {
		// Unlike the other getters, this one throws ConvertReadException when servlet.path is
		// missing or blank, so a configuration without it stops the whole read.
		String value = handler.getServiceServlet();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("service-servlet");
		target.setValue(value);
	}
	
	/*
	 * context-path
	 */
	private void addContextPathNode(XMLNode node) {
		String value = handler.getContextPath();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("context-path");
		target.setValue(value);
	}
	
	/*
	 * locale-attribute-name
	 */
	private void addLocaleAttributeNode(XMLNode node) {
		String value = handler.getLocaleAttributeName();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("locale-attribute-name");
		target.setValue(value);
	}
	
	/*
	 * client-locale
	 */
	private void addClinetLocaleNode(XMLNode node) {
		String value = handler.getClientLocale();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("client-locale");
		target.setValue(value);
	}
	
	/*
	 * encoding-attribute-name
	 */
	private void addEncodingAttributeNode(XMLNode node) {
		String value = handler.getEncodingAttributeName();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("encoding-attribute-name");
		target.setValue(value);
	}

	/*
	 * client-encoding
	 */
	private void addClientEncodingNode(XMLNode node) {
		String value = handler.getClientEncoding();
		
		if(value == null){ return; }
		
		XMLNode target = node.addNode("client-encoding");
		target.setValue(value);
	}
	
	/*
	 * system-error
	 */
	private void addSystemErrorNode(XMLNode node) {
		String systemError = handler.getSystemErrorPagePath();
		addPageNode(node, "system-error", systemError);
	}
	
	/*
	 * service-error
	 */
	private void addServiceErrorNode(XMLNode node) {
		String serviceError = handler.getServiceErrorPagePath();
		addPageNode(node, "service-error", serviceError);
	}
	
	/*
	 * input-error
	 */
	private void addInputErrorNode(XMLNode node) {
		String inputError = handler.getInputErrorPagePath();
		addPageNode(node, "input-error", inputError);
	}
	
	/**
	 * Writes the value one level deeper: input.error.page.path=/err.jsp becomes a page-path
	 * element holding /err.jsp inside input-error. A null value omits the wrapper element as well.
	 */
	private void addPageNode(XMLNode node, String target, String value) {
		
		if(value != null) {
			XMLNode targetNode = node.addNode(target);
			XMLNode pageNode = targetNode.addNode("page-path");
			pageNode.setValue(value);
		}
	}
	
	/*
	 * cache-rule
	 */
	private void addCacheRuleNodes(XMLNode node) throws NumberFormatException, ConvertReadException {
		// The handler returns a TreeMap's values, so cache-rule elements come out in ascending
		// rule number. It never returns null, which makes this check a guard.
		Collection cacheRuleInfos = handler.getCacheRuleInfos();
		
		if(cacheRuleInfos == null) { return; }
		
		
		Iterator ite = cacheRuleInfos.iterator();
		CacheRuleInfo info = null;
		while(ite.hasNext()) {
			info = (CacheRuleInfo)ite.next();
			
			addCacheRuleNode(node, info);
		}
	}
	
	private void addCacheRuleNode(XMLNode node, CacheRuleInfo info) {
		
		// Creates one cache-rule element per rule, holding cache-condition first and then cache.
		XMLNode cacheRuleNode = node.addNode("cache-rule");
		
		addCacheConditionNode(cacheRuleNode, info);
		addCacheNode(cacheRuleNode, info);
	}
	
	private void addCacheConditionNode(XMLNode cacheRuleNode, CacheRuleInfo info) {
		String cacheConditionClass = info.getCondition();
		PropertyParam[] params = info.getConditionParameters();
		
		// For rules from the properties handler, the class name is non-blank and the parameter
		// array is set, possibly empty, so this element is written for each such rule; only both
		// values being null omits it.
		if(cacheConditionClass != null || params != null ) {
			XMLNode cacheConditionNode = cacheRuleNode.addNode("cache-condition");
			addCacheConditionClass(cacheConditionNode, cacheConditionClass);
			addInitParams(cacheConditionNode, params);
		}
	}
	
	private void addCacheNode(XMLNode cacheRuleNode, CacheRuleInfo info) {
		String cacheClass = info.getCache();
		PropertyParam[] params = info.getCacheParameters();
		
		if(cacheClass != null || params != null ) {
			XMLNode cacheNode = cacheRuleNode.addNode("cache");
			addCacheClass(cacheNode, cacheClass);
			addInitParams(cacheNode, params);
		}
	}
	
	private void addCacheConditionClass(XMLNode cacheConditionNode, String value) {
		if(value == null) { return; }
		
		XMLNode target = cacheConditionNode.addNode("cache-condition-class");
		target.setValue(value);
	}
	
	private void addCacheClass(XMLNode cacheNode, String value) {
		if(value == null) { return; }
		
		XMLNode target = cacheNode.addNode("cache-class");
		target.setValue(value);
	}
	
	private void addInitParams(XMLNode node, PropertyParam[] params) {
		if(params == null) { return; }
		
		
		// Parameters keep the array order, which the properties handler builds from its key
		// enumeration.
		for(int i = 0; i < params.length; i++) {
			addInitParam(node, params[i]);
		}
	}
	
	private void addInitParam(XMLNode node, PropertyParam param) {
		String paramName = param.getName();
		String paramValue = param.getValue();
		
		// Pairs missing a name or value are skipped silently; cache.rule.cache.param.1.size=10
		// gives an init-param with param-name size and param-value 10.
		if(paramName == null || paramValue == null) { return; }
		
		XMLNode initParamNode = node.addNode("init-param");
		
		XMLNode paramNameNode = initParamNode.addNode("param-name");
		paramNameNode.setValue(paramName);
		
		XMLNode paramValueNode = initParamNode.addNode("param-value");
		paramValueNode.setValue(paramValue);
	}
}
