/*
 * Holds the XML element names used when service configuration is kept as an XML file. Many of them
 * match the dotted keys in ServicePropertiesKeys but are spelled with hyphens, for example
 * client-encoding against client.encoding.
 */
package jp.co.eldeto.framework.util.convert.service;

/**
 * Service関連ファイルをXMLファイルで保持している場合に
 * 取得、設定するキーの集合を保持するクラス
 * 
 * 利用方法:
 *   ServiceXMLファイルを取り扱う際に、本クラスのメンバを利用します。
 */
class ServiceXMLKeys {
    
    // ===== Package固有定数定義 =====
    static final String SERVICE_CONFIG = "service-config";
    static final String SERVICE = "service";
    static final String SERVICE_ID = "service-id";
    static final String CONTROLLER_CLASS = "controller-class";
    static final String TRANSITION_CLASS = "transition-class";
    static final String NEXT_PAGE = "next-page";
    static final String INPUT_ERROR = "input-error";
    static final String SERVICE_ERROR = "service-error";
    static final String SYSTEM_ERROR = "system-error";
    static final String PAGE_KEY = "page-key";
    static final String PAGE_PATH = "page-path";
    static final String CLIENT_ENCODING = "client-encoding";
    static final String ENCODING_ATTRIBUTE_NAME = "encoding-attribute-name";
    static final String CLIENT_LOCALE = "client-locale";
    /**
     * The value is locale-attribute-name, following the same pattern as ENCODING_ATTRIBUTE_NAME,
     * even though this constant's name lacks the _NAME part.
     */
    static final String LOCALE_ATTRIBUTE = "locale-attribute-name";
    static final String CONTEXT_PATH = "context-path";
    static final String SERVICE_SERVLET = "service-servlet";
    static final String APPLICATION_PARAM_NAME = "application-param-name";
    static final String SERVICE_PARAM_NAME = "service-param-name";
    static final String EXCEPTION_ATTRIBUTE_NAME = "exception-attribute-name";
    
    /**
     * These are the cache rule element names. Only one set of init-param, param-name and
     * param-value names exists here, whereas the Properties form has separate keys for condition
     * parameters and cache parameters.
     */
    static final String CACHE_RULE = "cache-rule";
    static final String CACHE_CONDITION = "cache-condition";
    static final String CACHE_CONDITION_CLASS = "cache-condition-class";
    static final String INIT_PARAM = "init-param";
    static final String PARAM_NAME = "param-name";
    static final String PARAM_VALUE = "param-value";
    static final String CACHE = "cache";
    static final String CACHE_CLASS = "cache-class";
}
