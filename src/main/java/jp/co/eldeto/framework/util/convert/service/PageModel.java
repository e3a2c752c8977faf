/*
 * Holds a page path and an optional key, set and read only from within this package; a null key
 * marks the unkeyed default page.
 */
package jp.co.eldeto.framework.util.convert.service;

public class PageModel {

    private String key;
    private String pagePath;
    
    void setKey( String key )
    {
        this.key = key;
    }
    
    String getKey()
    {
        return this.key;
    }
    
    void setPagePath( String pagePath )
    {
        this.pagePath = pagePath;
    }
    
    String getPagePath()
    {
        return this.pagePath;
    }
}
