/*
 * Holds the key names used when service configuration is kept in a Properties file rather than
 * XML. ServicePropertiesWriter stores each setting under one of these keys. The cache-rule keys
 * are only bases: the writer appends a rule number to them and, for parameters, a parameter name.
 */
package jp.co.eldeto.framework.util.convert.service;

/**
 * Service関連ファイルをPropertiesファイルで保持している場合に
 * 取得、設定するキーの集合を保持するクラス
 * 
 * 利用方法:
 *   Propertiesファイルを取り扱う際に、本クラスのメンバを利用します。
 */

class ServicePropertiesKeys {
    
    // ===== Package固有定数定義 =====
    static final String CONTROLLER_CLASS = "controller.class";
    static final String TRANSITION_CLASS = "transition.class";
    static final String NEXTPATH_PATH = "nextpage.path";
    static final String INPUT_ERROR_PAGE_PATH = "input.error.page.path";
    static final String SERVICE_ERROR_PAGE_PATH = "service.error.page.path";
    static final String SYSTEM_ERROR_PAGE_PATH = "system.error.page.path";
    static final String CLIENT_ENCODING = "client.encoding";
    static final String ENCODING_ATTRIBUTE = "encoding.attribute";
    static final String CLIENT_LOCALE = "client.locale";
    static final String LOCALE_ATTRIBUTE = "locale.attribute";
    
    /**
     * These are base keys only. A key as written is, for example, cache.rule.condition.class.1 for
     * the first rule, or cache.rule.cache.param.2.size for a parameter named size in the second
     * rule.
     */
    static final String CACHE_RULE_CONDITION_CLASS = "cache.rule.condition.class";
    static final String CACHE_RULE_CONDITION_PARAM = "cache.rule.condition.param";
    static final String CACHE_RULE_CACHE_CLASS = "cache.rule.cache.class";
    static final String CACHE_RULE_CACHE_PARAM = "cache.rule.cache.param";
    
    static final String CONTEXT_PATH = "context.path";
    static final String SERVLECT_PATH = "servlet.path";
    static final String APPLICATION_PARAM = "application.param";
    static final String SERVICE_PARAM = "service.param";
    static final String EXCEPTION_ATTRIBUTE = "exception.attribute";
}
