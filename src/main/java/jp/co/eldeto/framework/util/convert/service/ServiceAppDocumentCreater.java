/*
 * Builds a DOM document rooted at a service-config element from service configuration read off a
 * stream. read loads the stream into a ServiceAppPropertiesHandler kept in a field, then
 * createDocument walks its services, adding one service element for each, followed by the global
 * input, service and system error pages. Each service element gets its ID, optional controller and
 * transition class names, then next-page, input-error, service-error and system-error children,
 * with the unkeyed default page before the keyed ones in each group. Page elements are written
 * only when a path is present, so a null path leaves no element at all.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class ServiceAppDocumentCreater {
    
    /**
     * Replaced by each read call and consumed by createDocument and its helpers, so those helpers
     * only work after read has set it.
     */
    private ServiceAppPropertiesHandler serviceHandler; 
    
    
    /**
     * The handler is rebuilt on every call, so one creator can convert several streams in turn,
     * but a second read on the same instance swaps the handler underneath an earlier one.
     */
    Document read( InputStream in ) throws IOException, ParserConfigurationException, ConvertReadException    {
        serviceHandler = new ServiceAppPropertiesHandler();
        serviceHandler.init( in );
        return createDocument();
    }
   
    
    
    /**
     * Creates a document whose root element is service-config with no doctype, wraps that root in
     * an XMLNode and fills it from the handler.
     */
    private Document createDocument() throws ParserConfigurationException, ConvertReadException {
        DOMImplementation domImpl = XMLUtil.getDOMImplementation();
        Document document = domImpl.createDocument(
                "",
                "service-config",
                null );
        Node root = XMLUtil.getRoot( document );
        XMLNode node = new XMLNode( root );
        readServiceConfig( node );
        return document;
    }
    
    
    
    /**
     * Services are written in the order the handler's collection iterates, and the three global
     * error pages go last, after every service element under the root.
     */
    private void readServiceConfig( XMLNode node ) throws ConvertReadException {
        Collection services = serviceHandler.getServices();
        Iterator ite = services.iterator();
        while( ite.hasNext() )
        {
            ServiceModel service = (ServiceModel)ite.next();
            addServiceNode( node, service );
        }
        
        // error node
        addInputErrorNode( node, serviceHandler.getInputErrorPagePath() );
        addServiceErrorNode( node, serviceHandler.getServiceErrorPagePath() );
        addSystemErrorNode( node, serviceHandler.getSystemErrorPagePath() );
    }
    
    
    
    /**
     * Example: a service with ID login, a default next page top.jsp and one keyed next page with
     * key ng and path retry.jsp yields service-id, a next-page holding only page-path top.jsp,
     * then a next-page holding page-key ng and page-path retry.jsp, in that order.
     */
    private void addServiceNode( XMLNode node, ServiceModel service ) throws ConvertReadException
    {
        String id = service.getId();
        
        XMLNode serviceNode = node.addNode( "service" );
        
        addServiceIDNode( serviceNode, id );
        addControllerClassNode( serviceNode, service );
        addTransitionClassNode( serviceNode, service );
        
        // next page
        PageModel nextPage = service.getNextPage();
        // Only the single default page is null-checked; the keyed collection below is iterated
        // directly, so getNextPages must return a collection, possibly empty, never null.
        if( nextPage != null )
        {
            // <next-page>
            addNextPageNode( serviceNode, id, nextPage.getPagePath() );
        }
        Collection nextPages = service.getNextPages();
        Iterator nextPageIte = nextPages.iterator();
        while( nextPageIte.hasNext() )
        {
            PageModel keyNextPage = (PageModel)nextPageIte.next();
            // <next-page>
            addNextPageNode( serviceNode, id, keyNextPage.getKey(), keyNextPage.getPagePath() );
        }
        
        // input error
        PageModel inputErrorPage = service.getInputErrorPage(); 
        // Same pattern as next pages: the optional default comes first, then every keyed entry in
        // collection order.
        if( inputErrorPage != null )
        {
            // <input-error>
            addInputErrorNode( serviceNode, id, inputErrorPage.getPagePath() );
        }
        Collection inputErrorPages = service.getInputErrorPages();
        Iterator inputErrorPageIte = inputErrorPages.iterator();
        while( inputErrorPageIte.hasNext() )
        {
            PageModel keyInputErrorPage = (PageModel)inputErrorPageIte.next();
            // <input-error>
            addInputErrorNode( serviceNode, id, keyInputErrorPage.getKey(), keyInputErrorPage.getPagePath() );
        }
        
        // service error
        PageModel serviceErrorPage = service.getServiceErrorPage(); 
        if( serviceErrorPage != null )
        {
            // <service-error>
            addServiceErrorNode( serviceNode, id, serviceErrorPage.getPagePath() );
        }
        Collection serviceErrorPages = service.getServiceErrorPages();
        Iterator serviceErrorPageIte = serviceErrorPages.iterator();
        while( serviceErrorPageIte.hasNext() )
        {
            PageModel keyServiceErrorPage = (PageModel)serviceErrorPageIte.next();
            // <service-error>
            addServiceErrorNode( serviceNode, id, keyServiceErrorPage.getKey(), keyServiceErrorPage.getPagePath() );
        }
        
        //system error
        PageModel systemErrorPage = service.getSystemErrorPage();
        if( systemErrorPage != null )
        {
            // <system-error>
            addSystemErrorNode( serviceNode, id, systemErrorPage.getPagePath() );
        }
        Collection systemErrorPages = service.getSystemErrorPages();
        Iterator systemErrorPageIte = systemErrorPages.iterator();
        while( systemErrorPageIte.hasNext() )
        {
            PageModel keySystemErrorPage = (PageModel)systemErrorPageIte.next();
            // <system-error>
            addSystemErrorNode( serviceNode, id, keySystemErrorPage.getKey(), keySystemErrorPage.getPagePath() );
        }
    }
    
    
    
    
    /**
     * Keyed variant: writes a system-error element carrying both page-key and page-path.
     */
    private void addSystemErrorNode( XMLNode serviceNode, String id, String key, String errorPath ) throws ConvertReadException
    {
        String target = "system-error";
        addPageNode( serviceNode, target, errorPath, key );
    }
    
    /**
     * Unkeyed variant for a service's default system error page, written with page-path only.
     */
    private void addSystemErrorNode( XMLNode serviceNode, String id, String errorPath ) throws ConvertReadException 
    {   
        String target = "system-error";
        addPageNode( serviceNode, target, errorPath );
    }
    
    private void addServiceErrorNode( XMLNode serviceNode, String id, String key, String errorPath ) throws ConvertReadException
    {
        String target = "service-error";
        addPageNode( serviceNode, target, errorPath, key );
    }
    
    private void addServiceErrorNode( XMLNode serviceNode, String id, String errorPath ) throws ConvertReadException 
    {   
        String target = "service-error";
        addPageNode( serviceNode, target, errorPath );
    }
    
    private void addInputErrorNode( XMLNode serviceNode, String id, String key, String errorPath ) throws ConvertReadException
    {
        String target = "input-error";
        addPageNode( serviceNode, target, errorPath, key );
    }
    
    private void addInputErrorNode( XMLNode serviceNode, String id, String errorPath ) throws ConvertReadException 
    {   
        String target = "input-error";
        addPageNode( serviceNode, target, errorPath );
    }
    
    private void addNextPageNode( XMLNode serviceNode, String id, String key, String nextPagePath ) throws ConvertReadException
    {
        String target = "next-page";
        addPageNode( serviceNode, target, nextPagePath, key );
    }
    
    private void addNextPageNode( XMLNode serviceNode, String id, String nextPagePath ) throws ConvertReadException
    {
        String target = "next-page";
        addPageNode( serviceNode, target, nextPagePath );
    }
    
    /**
     * Leaves out transition-class entirely when the name is null, so an absent element rather than
     * an empty one means no transition class.
     */
    private void addTransitionClassNode( XMLNode serviceNode, ServiceModel service ) throws ConvertReadException 
    {
        String transitionClassName = service.getTransitionName();
        if( transitionClassName != null )
        {
            String path = "transition-class";
            XMLNode transitionClassNode = serviceNode.addNode( path );
            transitionClassNode.setValue( transitionClassName );
        }
    }
    
    /**
     * As with the transition class, a null controller name produces no controller-class element.
     */
    private void addControllerClassNode( XMLNode serviceNode, ServiceModel service ) throws ConvertReadException 
    {
        String controllerClassName = service.getServiceControllerName();
        if( controllerClassName != null )
        {
            String path = "controller-class";
            XMLNode controllerNode = serviceNode.addNode( path );
            controllerNode.setValue( controllerClassName );
        }
    }
    
    /**
     * Written unconditionally, unlike every other child, so each service element begins with
     * service-id even when the ID is null.
     */
    private void addServiceIDNode( XMLNode node, String id )
    {
        XMLNode serviceIDNode = node.addNode( "service-id" );
        serviceIDNode.setValue( id );
    }
    
    /**
     * Global variant attached to the root rather than to a service; a null path from the handler
     * adds nothing.
     */
    private void addSystemErrorNode( XMLNode node, String systemError )
    {
        addPageNode( node, "system-error", systemError );
    }
    
    private void addServiceErrorNode( XMLNode node, String serviceError )
    {
        addPageNode( node, "service-error", serviceError );
    }
    
    private void addInputErrorNode( XMLNode node, String inputError )
    {
        addPageNode( node, "input-error", inputError );
    }
    
    /**
     * Creates the target wrapper and its page-path child together only for a non-null value; a
     * null value leaves the parent untouched.
     */
    private void addPageNode( XMLNode node, String target, String value )
    {
        if( value != null )
        {
            XMLNode targetNode = node.addNode( target );
            
            XMLNode pageNode = targetNode.addNode( "page-path" );
            pageNode.setValue( value );
        }
    }
    
    /**
     * Same as the unkeyed form but writes page-key before page-path; the key is set as given, and
     * only a null path suppresses the whole element.
     */
    private void addPageNode( XMLNode node, String target, String value, String key )
    {
        if( value != null )
        {
            XMLNode targetNode = node.addNode( target );
            
            XMLNode keyNode = targetNode.addNode( "page-key" );
            keyNode.setValue( key );            
            
            XMLNode pageNode = targetNode.addNode( "page-path" );
            pageNode.setValue( value );
        }
    }
    
}
