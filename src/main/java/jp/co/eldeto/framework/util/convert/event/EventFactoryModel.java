/*
 * Pairs a factory class name with its init parameters for one event group;
 * EventAppPropertiesHandler fills it and EventAppPropertiesWriter reads it back.
 */
package jp.co.eldeto.framework.util.convert.event;

import jp.co.eldeto.framework.util.convert.util.PropertyParam;

class EventFactoryModel
{

    private String factoryClass;
    private PropertyParam[] initParams;

    void setFactoryClass(String factoryClass)
    {
        this.factoryClass = factoryClass;
    }
    
    String getFactoryClass()
    {
        return factoryClass;
    }
    
    void setInitParams(PropertyParam[] initParams)
    {
        this.initParams = initParams;
    }
    
    PropertyParam[] getInitParams()
    {
        return initParams;
    }

}
