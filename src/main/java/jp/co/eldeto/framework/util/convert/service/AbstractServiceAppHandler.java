/*
 * Declares what a service configuration source supplies: its services and the global system, input
 * and service error page paths.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.util.Collection;

import jp.co.eldeto.framework.util.convert.exception.ConvertException;

abstract class AbstractServiceAppHandler {
    
    abstract Collection getServices() throws ConvertException;
    
    abstract String getSystemErrorPagePath();
    
    abstract String getInputErrorPagePath();
    
    abstract String getServiceErrorPagePath();

}
