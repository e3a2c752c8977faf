/*
 * Flattens a service Document into key/value pairs and stores them to a stream in
 * java.util.Properties format. write first prepares a ServiceDocumentHandler on the Document.
 * setValue then pulls each scalar setting and the list of cache rules through that handler, and
 * small setters copy each value into the shared Properties under a ServicePropertiesKeys key. Null
 * values are skipped, so a setting absent from the Document produces no key. Cache rules are
 * numbered from 1 in iteration order, and their parameters become indexed keys with the parameter
 * name appended. The Properties and handler fields are shared by all these methods, so one
 * instance should not run two writes at once.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

import org.w3c.dom.Document;

/**
 * ServicePropertiesのDocumentからプロパティファイルへの
 * 変換処理を行うためのサービスを保持するクラス。
 * ServicePropertiesのDocumentを親しがある子Nodeから取得
 * し、インスタンスを提供する。
 * 
 */
class ServicePropertiesWriter {

    /**
     * コンストラクタ。
     */
    public ServicePropertiesWriter() {
    }

    // ===== Private固有変数定義 =====
    private Properties properties = new Properties();
    /**
     * Set by write before setValue runs, and every getter call in setValue goes through it, so it
     * is null until the first write.
     */
    private ServiceDocumentHandler handler;
    
    /**
     * ServicePropertiesのDocumentからプロパティファイルへの変換
     * @param out プロパティファイルを出力するストリーム
     * @param doc Document
     * @exception IOException 書き出し処理に失敗した場合
     * @exception ConvertWriteException 書き出し処理に失敗した場合
     */
    void write(OutputStream out, Document doc)
        throws IOException, ConvertWriteException {

        // The handler must be initialised with doc before setValue reads from it. properties is
        // cleared first, so a second write on this instance outputs only keys from its Document.
        properties.clear();
        handler = new ServiceDocumentHandler();
        handler.init(doc);
        setValue();
        
        // Properties.store writes entries in no fixed order. It adds a timestamp comment line even
        // when comments is null, and escapes characters outside ISO 8859-1 as Unicode escape
        // sequences.
        properties.store(out, null);
        
    }
    
    /**
     * Each handler getter may return null, and the matching setter then leaves its key out, so the
     * written file holds only the settings the Document defines. Call order does not change the
     * output because each scalar key is written once.
     */
    private void setValue()
        throws ConvertWriteException {

        // クライアントエンコーディングとロケールの変換(XML->プロパティ)
        String clientEncoding = handler.getClientEncoding();
        setClientEncoding(clientEncoding);

        String encodingAttribute = handler.getEncodingAttributeName();
        setEncodingAttributeName(encodingAttribute);

        String clientLocale = handler.getClientLocale();
        setClientLocale(clientLocale);
        
        String localeAttribute = handler.getLocaleAttributeName();
        setLocaleAttributeName(localeAttribute);
        
        // コンテキストパス,サービスサーブレット名,パラメータ名の集合
        // の変換(XML->プロパティ)
        String contextPath = handler.getContextPath();
        setContextPath(contextPath);
        
        String serviceServlet = handler.getServiceServlet();
        setServiceServlet(serviceServlet);
        
        String applicationParamName = handler.getApplicationParamName();
        setApplicationParamName(applicationParamName);
        
        String serviceParamName = handler.getServiceParamName();
        setServiceParamName(serviceParamName);

        String exceptionAttributeName = handler.getExceptionAttributeName();
        setExceptionAttributeName(exceptionAttributeName);
        

        // エラーページパスの集合の変換(XML->プロパティ)
        String inputError = handler.getInputErrorPagePath();
        setInputErrorPagePath(inputError);
        
        String serviceError = handler.getServiceErrorPagePath();
        setServiceErrorPagePath(serviceError);
        
        String systemError = handler.getSystemErrorPagePath();
        setSystemErrorPagePath(systemError);
          
        
        // キャッシュ条件の集合の変換(XML->プロパティ)
        Collection infos = handler.getCacheRuleInfos();
        setCacheRuleInfos(infos);
    }

    /**
     * Follows the same pattern as the other scalar setters: null means skip, while an empty string
     * is still stored and written as a key with an empty value.
     */
    private void setInputErrorPagePath(String inputError) {
        
        if (inputError == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.INPUT_ERROR_PAGE_PATH, inputError);
        
    }

    private void setServiceErrorPagePath(String serviceError) {
        
        if (serviceError == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.SERVICE_ERROR_PAGE_PATH, serviceError);
        
    }

    private void setSystemErrorPagePath(String systemError) {
        
        if (systemError == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.SYSTEM_ERROR_PAGE_PATH, systemError);
        
    }



    private void setExceptionAttributeName(String exceptionAttributeName) {
        
        if (exceptionAttributeName == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.EXCEPTION_ATTRIBUTE, exceptionAttributeName);
        
    }

    private void setServiceParamName(String serviceParamName) {
        
        if (serviceParamName == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.SERVICE_PARAM, serviceParamName);
        
    }

    private void setApplicationParamName(String applicationParamName) {
        
        if (applicationParamName == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.APPLICATION_PARAM, applicationParamName);
        
    }

    private void setServiceServlet(String serviceServlet) {
        
        if (serviceServlet == null) {
            return;
        }
        
        // The value goes under the servlet.path key, whose constant is SERVLECT_PATH.
        properties.setProperty(ServicePropertiesKeys.SERVLECT_PATH, serviceServlet);
        
    }

    private void setContextPath(String contextPath) {
        
        if (contextPath == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.CONTEXT_PATH, contextPath);

    }

    private void setLocaleAttributeName(String localeAttribute) {
        
        if (localeAttribute == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.LOCALE_ATTRIBUTE, localeAttribute);

    }

    private void setClientLocale(String clientLocale) {
        
        if (clientLocale == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.CLIENT_LOCALE, clientLocale);

    }

    private void setEncodingAttributeName(String encodingAttribute) {
        
        if (encodingAttribute == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.ENCODING_ATTRIBUTE, encodingAttribute);

    }

    private void setClientEncoding(String clientEncoding) {
        
        if (clientEncoding == null) {
            return;
        }
        
        properties.setProperty(ServicePropertiesKeys.CLIENT_ENCODING, clientEncoding);

    }

    /**
     * A null or empty collection writes no cache keys. Every element must be a CacheRuleInfo, or
     * the cast below throws ClassCastException.
     */
    private void setCacheRuleInfos(Collection infos) {
        
        if (infos == null || infos.size() == 0) {
            return;
        }
        
        // キャッシュルールの番号は1から振る
        int i = 0;
        for (Iterator ite = infos.iterator();ite.hasNext();) {
            
            CacheRuleInfo info = (CacheRuleInfo)ite.next();
            // i is incremented before use, so rule numbers start at 1. With three rules the
            // suffixes are 1, 2 and 3, following the collection's iteration order.
            i++;
            setCacheRule(info, i);
            
        }
    }

    /**
     * The four parts write distinct keys, so their order does not matter. Each part skips itself
     * when its data is missing, without affecting the others.
     */
    private void setCacheRule(CacheRuleInfo info, int i) {

        setCacheCondition(info, i);
        setCacheConditionParams(info, i);
        setCache(info, i);
        setCacheParams(info, i);
        
    }

    private void setCacheCondition(CacheRuleInfo info, int i) {

        String cacheConditionClass = info.getCondition();
        
        // A rule without a condition class keeps its number, so its parameter keys and cache keys
        // still use index i.
        if (cacheConditionClass == null) {
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        // For rule 2 this builds cache.rule.condition.class.2.
        sb.append(ServicePropertiesKeys.CACHE_RULE_CONDITION_CLASS).append(".").append(i);

        properties.setProperty(sb.toString(), cacheConditionClass);
        
    }

    private void setCache(CacheRuleInfo info, int i) {

        String cacheClass = info.getCache();
        
        if (cacheClass == null) {
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(ServicePropertiesKeys.CACHE_RULE_CACHE_CLASS).append(".").append(i);

        properties.setProperty(sb.toString(), cacheClass);
        
    }


    private void setCacheConditionParams(CacheRuleInfo info, int i) {
        
        PropertyParam params[] = info.getConditionParameters();
        
        if (params == null) {
            return;
        }
        
        // target is the condition-param base key, so every parameter of this rule is filed under
        // cache.rule.condition.param, then i, then its name.
        for (int j = 0;j < params.length;j++) {
            String target = ServicePropertiesKeys.CACHE_RULE_CONDITION_PARAM;
            setInitParam(params[j], i, target);
        }
        
    }


    /**
     * Shared by condition and cache parameters. target selects which base key the name/value pair
     * is filed under.
     */
    private void setInitParam(PropertyParam property, int i, String target) {

        String paramName = property.getName();
        String paramValue = property.getValue();
        
        // A parameter missing either its name or its value is dropped without notice.
        if (paramName == null || paramValue == null) {
            return;
        }
        
        StringBuffer sb = new StringBuffer();
        // For example, target cache.rule.cache.param with i = 1 and name size gives
        // cache.rule.cache.param.1.size. Two parameters with the same name in one rule share a
        // key, so only the later value survives.
        sb.append(target).append(".").append(i).append(".").append(paramName);

        properties.setProperty(sb.toString(), paramValue);
        
    }
    
    /**
     * Works like setCacheConditionParams but on the cache side, filing each pair under
     * cache.rule.cache.param.
     */
    private void setCacheParams(CacheRuleInfo info, int i) {
        
        PropertyParam params[] = info.getCacheParameters();

        if (params == null) {
            return;
        }
        
        for (int j = 0;j < params.length;j++) {
            String target = ServicePropertiesKeys.CACHE_RULE_CACHE_PARAM;
            setInitParam(params[j], i, target);
        }
        
    }
}
