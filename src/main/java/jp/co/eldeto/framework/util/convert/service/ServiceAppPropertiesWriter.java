package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * プロパティ ServiceApp ライタ<br>
 * プロパティファイルを出力ドキュメントから出力する。<br>
 */
class ServiceAppPropertiesWriter {
    
    /**
     * Created once per writer and cleared at the start of each write call.
     */
    private Properties properties;
    private ServiceAppDocumentHandler serviceHandler;

    /**
     * コンストラクタ
     * 
     */
    ServiceAppPropertiesWriter() {
        properties = new Properties();
    }

    /**
     * プロパティファイルにデータを出力する <br>
     * 
     * @param outputStream プロパティファイルの出力ストリーム
     * @param document 出力ドキュメント
     * @throws IOException 入出力による例外が発生した場合にスローされる
     * @throws ConvertWriteException プロパティファイルの作成に失敗した場合にスローされる
     */
    void write(OutputStream outputStream, Document document) throws IOException, ConvertWriteException {
        properties.clear();
        serviceHandler = new ServiceAppDocumentHandler();
        // The handler must be initialised with the document before any of its getters is called.
        serviceHandler.init(document);
        
        // Global pages are set first, then per-service pages. The two never share a key, because
        // service entries carry an extra ".<service>" suffix.
        setPage();
        
        Collection services = serviceHandler.getServices();
        setServiceValue(services);

        // Properties.store escapes keys and values and writes a timestamp comment line. Entries
        // come out in hash table order, not insertion order. The stream is not closed here.
        properties.store(outputStream, null);
    }
    
    /**
     * InputError、 ServiceError、 SystemError Page を設定する。
     */
    void setPage() {
        String inputError = serviceHandler.getInputErrorPagePath();
        setInputErrorPagePath(inputError);
        
        String serviceError = serviceHandler.getServiceErrorPagePath();
        setServiceErrorPagePath(serviceError);

        String systemError = serviceHandler.getSystemErrorPagePath();
        setSystemErrorPagePath(systemError);
    }
    
    /**
     * 一般サービス を設定する。
     * 
     * @param services 一般サービス群
     * @throws ConvertWriteException 一般サービス設定に失敗した場合にスローされる。
     */
    void setServiceValue(Collection services) throws ConvertWriteException {
        Iterator ite = services.iterator();
        while(ite.hasNext()) {
            ServiceModel service = (ServiceModel)ite.next();
            
            // ID
            String id = service.getId();
            
            // Controller Service
            String controllerName = service.getServiceControllerName();
            setServiceControllerName(controllerName, id);
            
            // Transition Service
            String transitionName = service.getTransitionName();
            setTransitionName(transitionName, id);
            
            // Next Page 
            PageModel nextPage = service.getNextPage();
            if (nextPage != null) {
                String nextPagePath = nextPage.getPagePath();
                setNextPagePath(nextPagePath, id);
            }

            // Input Error Page
            PageModel inputErrorPage = service.getInputErrorPage();
            if (inputErrorPage != null) {
                String inputError = inputErrorPage.getPagePath();
                setInputErrorPagePath(inputError, id);
            }

            // Service Error Page
            PageModel serviceErrorPage = service.getServiceErrorPage();
            if (serviceErrorPage != null) {
                String serviceError = serviceErrorPage.getPagePath();
                setServiceErrorPagePath(serviceError, id);
            }

            // System Error Page
            PageModel systemErrorPage = service.getSystemErrorPage();
            if (systemErrorPage != null) {
                String systemError = systemErrorPage.getPagePath();
                setSystemErrorPagePath(systemError, id);
            }

            // This runs after the service-level pages. A keyed page whose key is null writes to
            // the same service-level key and replaces the value set above.
            setServiceKeyValue(service);
        }
    }
    
    /**
     * 一般サービスのキー値を設定する。
     * 
     * @param service 一般サービス
     * @throws ConvertWriteException 一般サービス設定に失敗した場合にスローされる。
     */
    void setServiceKeyValue(ServiceModel service) throws ConvertWriteException {
        // ID
        String id = service.getId();
        
        // Next Page 
        Collection nextPages = service.getNextPages();
        // Each page list must be non-null; an empty list writes nothing.
        Iterator nextPageIte = nextPages.iterator();
        while(nextPageIte.hasNext()) {
            PageModel nextPage =(PageModel)nextPageIte.next();
            String key = nextPage.getKey();
            String pagePath = nextPage.getPagePath();
            setNextPagePath(pagePath, id, key);
        }
        
        // Input Error Page
        Collection inputErrorPages = service.getInputErrorPages();
        Iterator inputErrorPageIte = inputErrorPages.iterator();
        while(inputErrorPageIte.hasNext()) {
            PageModel inputErrorPage =(PageModel)inputErrorPageIte.next();
            String key = inputErrorPage.getKey();
            String pagePath = inputErrorPage.getPagePath();
            setInputErrorPagePath(pagePath, id, key);
        }
        
        // Service Error Page
        Collection serviceErrorPages = service.getServiceErrorPages();
        Iterator serviceErrorPageIte = serviceErrorPages.iterator();
        while(serviceErrorPageIte.hasNext()) {
            PageModel serviceErrorPage =(PageModel)serviceErrorPageIte.next();
            String key = serviceErrorPage.getKey();
            String pagePath = serviceErrorPage.getPagePath();
            setServiceErrorPagePath(pagePath, id, key);
        }
        
        // System Error Page
        Collection systemErrorPages = service.getSystemErrorPages();
        Iterator systemErrorPageIte = systemErrorPages.iterator();
        while(systemErrorPageIte.hasNext()) {
            PageModel systemErrorPage =(PageModel)systemErrorPageIte.next();
            String key = systemErrorPage.getKey();
            String pagePath = systemErrorPage.getPagePath();
            setSystemErrorPagePath(pagePath, id, key);
        }
    }
        
    /**
     * InputError Page を設定する
     * 
     * @param value InputError Page
     * @param service サービス名
     * @param key ページキー値
     */
    void setInputErrorPagePath(String value, String service, String key) {
        // A null value writes nothing, so unset pages are absent from the file.
        // ServiceAppPropertiesHandler reads an absent key and a blank one the same way.
        if (value == null) return;
        
        StringBuffer path = new StringBuffer("input.error.page.path");
        // With a null service the key argument is ignored and the global "input.error.page.path"
        // entry is written. For example, ("a.jsp", "order", "confirm") writes
        // "input.error.page.path.order.confirm=a.jsp".
        if (service != null) {
            path.append(".").append(service);

            if (key != null) {
                path.append(".").append(key);
            }
        }
        
        properties.setProperty(path.toString(), value);
    }    
    
    /**
     * InputError Page を設定する
     * 
     * @param value InputError Page
     * @param service サービス名
     */
    void setInputErrorPagePath(String value, String service) {
        setInputErrorPagePath(value, service, null);
    }
    
    /**
     * InputError Page を設定する
     * 
     * @param value InputError Page
     */
    void setInputErrorPagePath(String value) {
        setInputErrorPagePath(value, null, null);
    }
    
    /**
     * ServiceError Page を設定する
     * 
     * @param value ServiceError Page
     * @param service サービス名
     * @param key ページキー値
     */
    void setServiceErrorPagePath(String value, String service, String key) {
        if (value == null) return;
        
        StringBuffer path = new StringBuffer("service.error.page.path");
        if (service != null) {
            path.append(".").append(service);
            
            if (key != null) {
                path.append(".").append(key);
            }
        }
        
        properties.setProperty(path.toString(), value);
    }    
    
    /**
     * ServiceError Page を設定する
     * 
     * @param value ServiceError Page
     * @param service サービス名
     */
    void setServiceErrorPagePath(String value, String service) {
        setServiceErrorPagePath(value, service, null);
    }
    
    /**
     * ServiceError Page を設定する
     * 
     * @param value ServiceError Page
     */
    void setServiceErrorPagePath(String value) {
        setServiceErrorPagePath(value, null, null);
    }
    
    /**
     * SystemError Page を設定する
     * 
     * @param value SystemError Page
     * @param service サービス名
     * @param key ページキー値
     */
    void setSystemErrorPagePath(String value, String service, String key) {
        if (value == null) return;
        
        StringBuffer path = new StringBuffer("system.error.page.path");
        if (service != null) {
            path.append(".").append(service);
            
            if (key != null) {
                path.append(".").append(key);
            }
        }
        
        properties.setProperty(path.toString(), value);
    }    
    
    /**
     * SystemError Page を設定する
     * 
     * @param value SystemError Page
     * @param service サービス名
     */
    void setSystemErrorPagePath(String value, String service) {
        setSystemErrorPagePath(value, service, null);
    }
    
    /**
     * SystemError Page を設定する
     * 
     * @param value SystemError Page
     */
    void setSystemErrorPagePath(String value) {
        setSystemErrorPagePath(value, null, null);
    }
    
    /**
     * Next Page を設定する
     * 
     * @param value Next Page
     * @param service サービス名
     * @param key ページキー値
     */
    void setNextPagePath(String value, String service, String key) {
        // Unlike the error pages, next page has no global entry, so a null service writes nothing.
        if ((service != null) 
            && (value != null)) {
            
            StringBuffer path = new StringBuffer("nextpage.path");
            path.append(".").append(service);
            
            if (key != null) {
                path.append(".").append(key);
            }
            
            properties.setProperty(path.toString(), value);
        }
    }
    
    /**
     * Next Page を設定する
     * 
     * @param value Next Page
     * @param service サービス名
     */
    void setNextPagePath(String value, String service) {
        setNextPagePath(value, service, null);
    }
    
    /**
     * Controller Service を設定する
     * 
     * @param value Controller Service
     * @param service サービス名
     */
    void setServiceControllerName(String value, String service) {
        // Controller and transition names are written only as "<prefix>.<service>", the one form
        // ServiceAppPropertiesHandler accepts for them.
        if ((service != null) 
            && (value != null)) {
            
            StringBuffer path = new StringBuffer("controller.class");
            path.append(".").append(service);
            
            properties.setProperty(path.toString(), value);
        }
    }
    
    /**
     * Transition Service を設定する
     * 
     * @param value Transition Service
     * @param service サービス名
     */
    void setTransitionName(String value, String service) {
        if ((service != null) 
            && (value != null)) {
            
            StringBuffer path = new StringBuffer("transition.class");
            path.append(".").append(service);
            
            properties.setProperty(path.toString(), value);
        }
    }
}
