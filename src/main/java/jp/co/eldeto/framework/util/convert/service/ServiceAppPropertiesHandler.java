/*
 * Reads a properties file that describes services and their pages, and builds ServiceModel objects
 * holding PageModel entries from it. Keys take the form prefix, prefix.service or
 * prefix.service.pagekey, where the prefix is controller.class, transition.class, nextpage.path or
 * one of the three error page path prefixes. init must run first, because it loads the Properties
 * that every lookup and key scan reads. getServices then scans all keys to collect service names.
 * For each name it looks up the service-level values and scans the keys again to find that
 * service's page keys. A value that is missing or whitespace-only is treated as null, so nothing
 * is recorded for it.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;

/**
 * プロパティファイルのSevice定義を扱う
 */
class ServiceAppPropertiesHandler extends AbstractServiceAppHandler  {
    
    /**
     * Set by init and null until then, so any lookup or key scan throws NullPointerException if
     * init has not been called first.
     */
    private Properties properties = null;
    
    /**
     * Replaces any earlier contents with a fresh table parsed from the stream in standard
     * properties syntax. Properties.load leaves the stream open, so closing it stays with the
     * caller.
     */
    void init(InputStream inputStream) throws IOException {
        properties = new Properties();
        properties.load(inputStream);
    }
    
    /**
     * InputError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @param key ページキー値
     * @return InputError Page 設定値
     */
    private String getInputErrorPagePath(String serviceID, String key) throws ConvertReadException {
        // Builds the full per-page key; service login and page key ok give
        // input.error.page.path.login.ok.
        StringBuffer path = new StringBuffer("input.error.page.path");
        path.append(".").append(serviceID);
        path.append(".").append(key);
        
        String result = properties.getProperty(path.toString());
        // A blank value counts as unset, so callers only ever test for null. A value of "  "
        // yields null, while " a.jsp " is returned as is, untrimmed.
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * InputError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @return InputError Page 設定値
     */
    private String getInputErrorPagePath(String serviceID) throws ConvertReadException {
        // Service-level key without a page key, for example input.error.page.path.login.
        StringBuffer path = new StringBuffer("input.error.page.path");
        path.append(".").append(serviceID);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * InputError Page 設定値を取得する
     * 
     * @return InputError Page 設定値
     */
    String getInputErrorPagePath() {
        // The bare prefix is the file-wide default. getID never treats this key as a service
        // because the key lacks the dot that follows the prefix.
        StringBuffer path = new StringBuffer("input.error.page.path");
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;

        return result;
    }
    
    /**
     * ServiceError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @param key ページキー値
     * @return ServiceError Page 設定値
     */
    private String getServiceErrorPagePath(String serviceID, String key) throws ConvertReadException {
        // Per-page service error key, for example service.error.page.path.login.ok; the value is
        // blank-checked the same way as the input error lookups.
        StringBuffer path = new StringBuffer("service.error.page.path");
        path.append(".").append(serviceID);
        path.append(".").append(key);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;

        return result;
    }
    
    /**
     * ServiceError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @return ServiceError Page 設定値
     */
    private String getServiceErrorPagePath(String serviceID) throws ConvertReadException {
        // Service-level variant; service login reads service.error.page.path.login.
        StringBuffer path = new StringBuffer("service.error.page.path");
        path.append(".").append(serviceID);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * ServiceError Page 設定値を取得する
     * 
     * @return ServiceError Page 設定値
     */
    String getServiceErrorPagePath() {
        // File-wide default read from the bare prefix; it is never mistaken for a service key
        // during scanning.
        StringBuffer path = new StringBuffer("service.error.page.path");
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * SystemError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @param key ページキー値
     * @return SystemError Page 設定値
     */
    private String getSystemErrorPagePath(String serviceID, String key) throws ConvertReadException {
        // Per-page system error key, for example system.error.page.path.login.ok.
        StringBuffer path = new StringBuffer("system.error.page.path");
        path.append(".").append(serviceID);
        path.append(".").append(key);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * SystemError Page 設定値を取得する
     * 
     * @param serviceID サービス名
     * @return SystemError Page 設定値
     */
    private String getSystemErrorPagePath(String serviceID) throws ConvertReadException {
        // Service-level variant; service login reads system.error.page.path.login.
        StringBuffer path = new StringBuffer("system.error.page.path");
        path.append(".").append(serviceID);

        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * SystemError Page 設定値を取得する
     * 
     * @return SystemError Page 設定値
     */
    String getSystemErrorPagePath() {
        // File-wide default system error page, taken from the bare prefix key.
        StringBuffer path = new StringBuffer("system.error.page.path");
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * NextPage 設定値を取得する
     * 
     * @param serviceID サービス名
     * @param key ページキー値
     * @return NextPage 設定値
     */
    private String getNextPagePath(String serviceID, String key) throws ConvertReadException {
        // Per-page next page key, for example nextpage.path.login.ok; getPageKeys reads the same
        // pattern to discover the ok page key.
        StringBuffer path = new StringBuffer("nextpage.path");
        path.append(".").append(serviceID);
        path.append(".").append(key);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * NextPage 設定値を取得する
     * 
     * @param serviceID サービス名
     * @return NextPage 設定値
     */
    private String getNextPagePath(String serviceID) throws ConvertReadException {
        // Service-level next page; unlike the error pages, the shown code has no file-wide default
        // for nextpage.path.
        StringBuffer path = new StringBuffer("nextpage.path");
        path.append(".").append(serviceID);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * コントローラ名を取得する
     * 
     * @param serviceID サービス名
     * @return コントローラ名
     */
    private String getServiceControllerName(String serviceID) throws ConvertReadException {
        // Controller name for one service, for example controller.class.login; this prefix never
        // has a page-key segment.
        StringBuffer path = new StringBuffer("controller.class");
        path.append(".").append(serviceID);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    /**
     * Transition name for one service, for example transition.class.login, read and blank-checked
     * the same way as the controller name.
     */
    private String getTransitionName(String serviceID) throws ConvertReadException {
        StringBuffer path = new StringBuffer("transition.class");
        path.append(".").append(serviceID);
        
        String result = properties.getProperty(path.toString());
        if (result == null || result.trim().length() == 0) result = null;
        
        return result;
    }
    
    // プロパティのキーから抽出したサービス名を重複なく集める
    private Set getServiceIDs() {
        // The TreeSet drops duplicates, since one service usually owns several keys. It also keeps
        // the IDs in ascending string order, which sets the order of the getServices result.
        Set serviceIDSet = new TreeSet();
        
        Enumeration enu = properties.keys();
        while(enu.hasMoreElements()) {
            // The cast holds because Properties.load stores only String keys.
            String key = (String)enu.nextElement();
            String serviceID = getServiceID(key);
            // Keys that match no known pattern, such as the bare default keys, give null and are
            // skipped.
            if (serviceID == null || serviceID.trim().length() == 0) continue;
            serviceIDSet.add(serviceID);
        }

        return serviceIDSet;
    }
    
    private String getServiceID(String key) {
        String serviceID = null;
        
        // The patterns are tried in a fixed order and the first non-null result wins. Controller
        // and transition keys must have exactly one segment after the prefix; the four page
        // prefixes accept one or two.
        serviceID = getControllerServiceID(key);
        if(serviceID != null) return serviceID;
        
        serviceID = getTransitionServiceID(key);
        if(serviceID != null) return serviceID;
        
        serviceID = getNextPageServiceID(key);
        if(serviceID != null) return serviceID;
        
        serviceID = getInputServiceID(key);
        if(serviceID != null) return serviceID;
        
        serviceID = getServiceServiceID(key);
        if(serviceID != null) return serviceID;
        
        serviceID = getSystemServiceID(key);
        if(serviceID != null) return serviceID;
        
        return null;
    }
    
    private String getInputServiceID(String key) {
        return getID(key, "input.error.page.path", true);
    }
    
    private String getSystemServiceID(String key) {
        return getID(key, "system.error.page.path", true);
    }
    
    private String getServiceID(String key, String target, boolean hasKey) {
        return getID(key, target, hasKey);
    }
    
    private String getServiceServiceID(String key) {
        return getID(key, "service.error.page.path", true);
    }
    
    private String getNextPageServiceID(String key) {
        return getID(key, "nextpage.path", true);
    }
    
    /**
     * The two-argument getID uses hasKey false, so transition.class.login gives login but
     * transition.class.login.x gives null.
     */
    private String getTransitionServiceID(String key) {
        return getID(key, "transition.class");
    }
    
    private String getControllerServiceID(String key) {
        return getID(key, "controller.class");
    }
    
    // 指定サービスに属するページキー値を重複なく集める
    Set getPageKeys(String serviceID) {
        // Sorted and de-duplicated the same way as getServiceIDs. A page key used under several
        // prefixes, such as nextpage.path.login.ok and input.error.page.path.login.ok, therefore
        // appears once, as ok.
        Set serviceKeySet = new TreeSet();
        
        Enumeration enu = properties.keys();
        while(enu.hasMoreElements()) {
            String key = (String)enu.nextElement();
            String serviceKey = getPageKey(key, serviceID);
            if (serviceKey == null || serviceKey.trim().length() == 0) continue;
            serviceKeySet.add(serviceKey);
        }

        return serviceKeySet;
    }

    /**
     * Only the four page prefixes are tried, because controller and transition keys carry no page
     * key. The first prefix that matches supplies the result.
     */
    protected String getPageKey(String key, String serviceID) {
        String serviceKey = null;
        
        serviceKey = getNextPagePageKey(key, serviceID);
        if(serviceKey != null) return serviceKey;
        
        serviceKey = getInputPageKey(key, serviceID);
        if(serviceKey != null) return serviceKey;
        
        serviceKey = getServicePageKey(key, serviceID);
        if(serviceKey != null) return serviceKey;
        
        serviceKey = getSystemPageKey(key, serviceID);
        if(serviceKey != null) return serviceKey;
        
        return null;
    }
        
    private String getNextPagePageKey(String key, String serviceID) {
        return getKey(key, serviceID, "nextpage.path");
    }
    
    private String getInputPageKey(String key, String serviceID) {
        return getKey(key, serviceID, "input.error.page.path");
    }
    
    private String getServicePageKey(String key, String serviceID) {
        return getKey(key, serviceID, "service.error.page.path");
    }
    
    private String getSystemPageKey(String key, String serviceID) {
        return getKey(key, serviceID, "system.error.page.path");
    }
        
    /**
     * "target.サービス名" (hasKey が true なら "target.サービス名.キー" も) の形式のキーからサービス名を取り出す。
     * 形式が合わない場合は null を返す。
     */
    String getID(String key, String target, boolean hasKey) {
        String result = null;
        
        // Adding the separator means only keys that go on past the prefix can match.
        // String.valueOf turns a null target into the text null rather than throwing.
        target = new StringBuffer(String.valueOf(target)).append(".").toString();
        if (key.startsWith(target)) {
            String postFix = key.substring(target.length());
            // StringTokenizer skips empty segments, so a remainder of login..ok still counts as
            // two tokens.
            StringTokenizer tokens = new StringTokenizer(postFix, ".");
            
            if (hasKey) {
                // Trace with target nextpage.path: key nextpage.path.login.ok leaves login.ok,
                // which is two tokens, so login is returned. Key nextpage.path.login.ok.x leaves
                // three tokens and gives null.
                if (tokens.countTokens() == 1 || tokens.countTokens() == 2) result = tokens.nextToken();
            } else {
                // With hasKey false, controller.class.login gives login and
                // controller.class.login.x gives null.
                if (tokens.countTokens() == 1) result = tokens.nextToken();
            }
        }
        
        return result;
    }
    
    String getID(String key, String target) {
        return getID( key, target, false);
    }
    
    /**
     * "target.サービス名.キー" の形式のキーからページキー値を取り出す。
     * 形式が合わない場合は null を返す。
     */
    String getKey(String key, String serviceID, String target) {
        String result = null;
        
        // The prefix includes the service and a trailing dot, for example nextpage.path.login., so
        // the service must match a whole segment. Service log therefore does not match
        // nextpage.path.login.ok.
        StringBuffer targetBuffer = new StringBuffer(target);
        targetBuffer.append(".").append(serviceID).append(".");
        target = targetBuffer.toString();
        
        if (key.startsWith(target)) {
            String postFix = key.substring(target.length());
            StringTokenizer tokens = new StringTokenizer(postFix, ".");
            
            // Exactly one segment must remain. nextpage.path.login.ok gives ok.
            // nextpage.path.login fails startsWith and gives null, and nextpage.path.login.ok.x
            // also gives null.
            if (tokens.countTokens() == 1) result = tokens.nextToken();
        }
        
        return result;
    }
    
    
    private void throwException(String message) throws ConvertReadException {
        throw new ConvertReadException(message);
    }

    /**
     * Serviceを取得する
     * 
     * @return サービス群
     * @throws ConvertReadException Serviceの取得に失敗した場合にスローされる
     */
    Collection getServices() throws ConvertReadException  {
        // Services are added in the ascending ID order of the TreeSet. A file with no recognised
        // keys yields an empty list, not null.
        ArrayList services = new ArrayList();
        
        Set serviceIDs = getServiceIDs();
        Iterator ite  = serviceIDs.iterator();
        while(ite.hasNext()) {
            String id = (String)ite.next();
            // A service whose construction throws ConvertReadException is left out, and the
            // remaining services are still returned.
            try {
                ServiceModel service = getService(id);
                services.add(service);
            } catch (ConvertReadException e) {
                // エラーの場合は何もしない
            }
        }
        
        return services;
    }
    
    /**
     * サービスを取得する
     * 
     * @param id サービス名
     * @return サービス
     * @throws ConvertReadException サービスの取得に失敗した場合にスローされる
     */
    private ServiceModel getService(String id) throws ConvertReadException {
        // The service-level pages and names are filled first. Each is null when its key is missing
        // or blank.
        ServiceModel service = new ServiceModel();
        service.setId(id);

        // InputError
        PageModel inputErrorPage = getInputErrorPage(id);
        service.setInputErrorPage(inputErrorPage);
        
        // Service Error
        PageModel serviceErrorPage = getServiceErrorPage(id);
        service.setServiceErrorPage(serviceErrorPage);
        
        // System Error
        PageModel systemErrorPage = getSystemErrorPage(id);
        service.setSystemErrorPage(systemErrorPage);
        
        // Next Page
        PageModel nextPage = getNextPage(id);
        service.setNextPage(nextPage);
        
        // ServiceControllerName
        String controllerClass = getServiceControllerName(id);
        service.setServiceControllerName(controllerClass);
        
        // TransitionName
        String transitionClass = getTransitionName(id);
        service.setTransitionName(transitionClass);
        
        // Keys
        Set keys = getPageKeys(id);
        // Every page key found under any of the four page prefixes is looked up under all four,
        // and only the lookups that find a value add a PageModel. A key present only as
        // nextpage.path.login.ok therefore adds to nextPages alone. Each list follows ascending
        // key order.
        Iterator ite = keys.iterator();
        ArrayList inputErrorPages = new ArrayList();
        ArrayList serviceErrorPages = new ArrayList();
        ArrayList systemErrorPages = new ArrayList();
        ArrayList nextPages = new ArrayList();
        
        while(ite.hasNext()) {
            String key = (String)ite.next();
            
            // InputError
            inputErrorPage = getInputErrorPage(id, key);
            if (inputErrorPage != null) {
                inputErrorPages.add(inputErrorPage);
            }

            // Service Error
            serviceErrorPage = getServiceErrorPage(id, key);
            if (serviceErrorPage != null) {
                serviceErrorPages.add(serviceErrorPage);
            }

            // System Error
            systemErrorPage = getSystemErrorPage(id, key);
            if (systemErrorPage != null) {
                systemErrorPages.add(systemErrorPage);
            }

            // Next Page
            nextPage = getNextPage(id, key);
            if (nextPage != null) {
                nextPages.add(nextPage);
            }
        }
        
        // Next Page
        service.setNextPages(nextPages);

        // InputError
        service.setInputErrorPages(inputErrorPages);

        // Service Error
        service.setServiceErrorPages(serviceErrorPages);

        // System Error
        service.setSystemErrorPages(systemErrorPages);
        
        // All four lists are set even when empty, so this method never stores a null list in the
        // model.
        return service;
    }
    
    /**
     * NextPage を取得する
     * 
     * @param id サービス名
     * @return NextPage
     * @throws ConvertReadException NextPage 取得に失敗した場合にスローされる
     */
    private PageModel getNextPage(String id) throws ConvertReadException {
        // The PageModel is created before the lookup and dropped when the path is absent. The
        // result is either null or a page that has a path and no key.
        PageModel page = new PageModel();
        
        String path = getNextPagePath(id);
        if (path == null) return null;
        page.setPagePath(path);
        
        return page;
    }
    
    /**
     * Service Error Page を取得する
     *
     * @param id サービス名
     * @return Service Error Page
     * @throws ConvertReadException Service Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getServiceErrorPage(String id) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getServiceErrorPagePath(id);
        if (path == null) return null;
        page.setPagePath(path);
        
        return page;
    }
    
    /**
     * Input Error Page を取得する
     * 
     * @param id サービス名
     * @return Input Error Page
     * @throws ConvertReadException Input Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getInputErrorPage(String id) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getInputErrorPagePath(id);
        if (path == null) return null;
        page.setPagePath(path);
        
        return page;
    }
    
    /**
     * System Error Page を取得する
     * 
     * @param id サービス名
     * @return System Error Page
     * @throws ConvertReadException System Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getSystemErrorPage(String id) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getSystemErrorPagePath(id);
        if (path == null) return null;
        page.setPagePath(path);
        
        return page;
    }
    
    /**
     * NextPage を取得する
     * 
     * @param key ページキー値
     * @param id サービス名
     * @return NextPage
     * @throws ConvertReadException NextPage 取得に失敗した場合にスローされる
     */
    private PageModel getNextPage(String id, String key) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getNextPagePath(id, key);
        if (path == null) return null;
        
        // Per-page entries carry their page key, which tells them apart from the service-level
        // page built without one.
        page.setKey(key);
        page.setPagePath(path);

        return page;
    }
    
    /**
     * Service Error Page を取得する
     *
     * @param key ページキー値
     * @param id サービス名
     * @return Service Error Page
     * @throws ConvertReadException Service Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getServiceErrorPage(String id, String key) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getServiceErrorPagePath(id, key);
        if (path == null) return null;

        page.setKey(key);
        page.setPagePath(path);
        
        return page;
    }
    
    /**
     * Input Error Page を取得する
     * 
     * @param key ページキー値
     * @param id サービス名
     * @return Input Error Page
     * @throws ConvertReadException Input Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getInputErrorPage(String id, String key) throws ConvertReadException {
        PageModel page = new PageModel();
        
        // The lookup goes through the same blank-to-null check, so a whitespace-only value at
        // input.error.page.path.login.ok produces no page here.
        String path = getInputErrorPagePath(id, key);
        if (path == null) return null;
        
        page.setKey(key);
        page.setPagePath(path);

        return page;
    }
    
    /**
     * System Error Page を取得する
     * 
     * @param key ページキー値
     * @param id サービス名
     * @return System Error Page
     * @throws ConvertReadException System Error Page 取得に失敗した場合にスローされる
     */
    private PageModel getSystemErrorPage(String id, String key) throws ConvertReadException {
        PageModel page = new PageModel();
        
        String path = getSystemErrorPagePath(id, key);
        if (path == null) return null;
        
        page.setKey(key);
        page.setPagePath(path);

        return page;
    }
}
