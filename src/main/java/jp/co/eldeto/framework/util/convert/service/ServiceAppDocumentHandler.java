/*
 * Reads a service-config DOM document back into ServiceModel and PageModel objects, using the same
 * element layout that ServiceAppDocumentCreater writes. init must run first, since every lookup
 * goes through the root node it stores. getServices turns each service element into a
 * ServiceModel, dropping services without an ID and pages without a path by catching
 * ConvertWriteException. The three global error getters read page paths under the root and map
 * blank values to null.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class ServiceAppDocumentHandler extends AbstractServiceAppHandler  {

    /**
     * Null until init runs; calling any reader earlier fails with a NullPointerException on this
     * field.
     */
    private XMLNode root = null;

    void init( Document document ) {
        Node rootNode = XMLUtil.getRoot( document );
        root = new XMLNode( rootNode );
    }

    /**
     * A missing or whitespace-only ID throws, which causes getServices to drop the whole service.
     */
    private String getServiceID( XMLNode serviceNode ) throws ConvertWriteException {
        String result = serviceNode.getString( "service-id" );
        if( result == null || result.trim().length() == 0 ) throwException( "ID of Service is not declared.");
        return result;
    }

    /**
     * Never throws: a missing or blank key comes back as null, which getService treats as the
     * unkeyed default page.
     */
    private String getPageKey( XMLNode pageNode ) throws ConvertWriteException {
        String result = pageNode.getString( "page-key" );
        if( result == null || result.trim().length() == 0 ) result = null;
        return result;
    }

    /**
     * Throws on a missing or blank path, so getService skips that one page instead of keeping a
     * page without a path.
     */
    private String getPagePath( XMLNode pageNode ) throws ConvertWriteException {
        String result = pageNode.getString( "page-path" );
        if( result == null || result.trim().length() == 0 ) throwException( "Page Path is not declared");
        return result;
    }

    /**
     * Blank class names become null, the same value for which the creator omits the element.
     */
    private String getServiceControllerName( XMLNode serviceNode ) throws ConvertWriteException {
        String value = serviceNode.getString( "controller-class" );
        if( value == null || value.trim().length() == 0 ) value = null;
        return value;
    }

    private String getTransitionName( XMLNode serviceNode ) throws ConvertWriteException {
        String value = serviceNode.getString( "transition-class" );
        if( value == null || value.trim().length() == 0 ) value = null;
        return value;
    }


    String getSystemErrorPagePath() {
        return getPagePath( "system-error" );
    }

    String getInputErrorPagePath() {
        return getPagePath( "input-error" );
    }

    String getServiceErrorPagePath() {
        return getPagePath( "service-error" );
    }


    /**
     * Builds a path such as system-error/page-path and looks it up from the root node; unlike the
     * per-page overload it returns null rather than throwing when the value is blank.
     */
    private String getPagePath( String prefix ) {
        StringBuffer path = new StringBuffer();
        path.append( prefix ).append( "/" ).append( "page-path" );
        String value = root.getString( path.toString() );
        if( value == null || value.trim().length() == 0 ) value = null;
        return value;
    }

    private void throwException( String message ) throws ConvertWriteException {
        throw new ConvertWriteException( message );
    }

    /**
     * Result order follows the document's service elements; a null selection yields an empty list,
     * and any service whose getService throws is left out without notice.
     */
    Collection getServices() throws ConvertWriteException {
        List services = new ArrayList();
        XMLNode[] serviceNodes = root.select( "service" );
        if( serviceNodes == null )return services;
        
        for( int i = 0; i < serviceNodes.length; i++ ) {
            XMLNode serviceNode = serviceNodes[i];
            try {
                ServiceModel service = getService( serviceNode );
                services.add( service );
            } catch( ConvertWriteException e1 ) {
            }
        }
        return services;
    }

    /**
     * In each page group a keyless page becomes the default through the single-page setter and
     * keyed pages are collected in document order; with two keyless next-page elements the second
     * overwrites the first, so the last one wins.
     */
    private ServiceModel getService( XMLNode serviceNode ) throws ConvertWriteException {
        ServiceModel service = new ServiceModel();

        String serviceID = getServiceID( serviceNode );
        service.setId( serviceID );
        
        String controllerClass = getServiceControllerName( serviceNode );
        service.setServiceControllerName( controllerClass );
        
        String transitionClass = getTransitionName( serviceNode );
        service.setTransitionName( transitionClass );
        
        // next page
        XMLNode[] nextPageNodes = serviceNode.select( "next-page" );
        ArrayList nextPages = new ArrayList();
        for( int i = 0; i < nextPageNodes.length; i++ ) {
            XMLNode nextPageNode = nextPageNodes[i];
            try {
                PageModel page = getPage( nextPageNode );
                // getPageKey already maps blank keys to null, so in practice this branch is the
                // null-key case.
                if( page.getKey() == null || page.getKey().trim().length() == 0 )
                {
                    service.setNextPage( page );
                }
                else
                {
                    nextPages.add( page );
                }
            } catch( ConvertWriteException e1 ) {
            }
        }
        service.setNextPages( nextPages );
        
        // input error
        XMLNode[] inputErrorPageNodes = serviceNode.select( "input-error" );
        ArrayList inputErrorPages = new ArrayList();
        for( int i = 0; i < inputErrorPageNodes.length; i++ ) {
            XMLNode inputErrorPageNode = inputErrorPageNodes[i];
            try {
                PageModel page = getPage( inputErrorPageNode );
                if( page.getKey() == null || page.getKey().trim().length() == 0 )
                {
                    service.setInputErrorPage( page );
                }
                else
                {
                    inputErrorPages.add( page );
                }
            } catch( ConvertWriteException e1 ) {
            }
        }
        service.setInputErrorPages( inputErrorPages );
        
        // service error
        XMLNode[] serviceErrorPageNodes = serviceNode.select( "service-error" );
        ArrayList serviceErrorPages = new ArrayList();
        for( int i = 0; i < serviceErrorPageNodes.length; i++ ) {
            XMLNode serviceErrorPageNode = serviceErrorPageNodes[i];
            try {
                PageModel page = getPage( serviceErrorPageNode );
                if( page.getKey() == null || page.getKey().trim().length() == 0 )
                {
                    service.setServiceErrorPage( page );
                }
                else
                {
                    serviceErrorPages.add( page );
                }
            } catch( ConvertWriteException e1 ) {
            }
        }
        service.setServiceErrorPages( serviceErrorPages );
        
        // system error
        XMLNode[] systemErrorPageNodes = serviceNode.select( "system-error" );
        ArrayList systemErrorPages = new ArrayList();
        for( int i = 0; i < systemErrorPageNodes.length; i++ ) {
            XMLNode systemErrorPageNode = systemErrorPageNodes[i];
            try {
                PageModel page = getPage( systemErrorPageNode );
                if( page.getKey() == null || page.getKey().trim().length() == 0 )
                {
                    service.setSystemErrorPage( page );
                }
                else
                {
                    systemErrorPages.add( page );
                }
            } catch( ConvertWriteException e1 ) {
            }
        }
        service.setSystemErrorPages( systemErrorPages );

        return service;
    }
    
    
    /**
     * A missing path throws before the model is returned, so every page that reaches getService
     * has a non-blank path and a key that is either null or non-blank.
     */
    private PageModel getPage( XMLNode pageNode ) throws ConvertWriteException
    {
        PageModel page = new PageModel();
        
        String key = getPageKey( pageNode );
        String pagePath = getPagePath( pageNode );
        page.setKey( key );
        page.setPagePath( pagePath );
        
        return page;
    }
}
