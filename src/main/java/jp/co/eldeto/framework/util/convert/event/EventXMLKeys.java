/*
 * Element names of the XML form. They mirror the keys of EventPropertiesKeys, with hyphens in
 * place of dots, plus separate elements for the parameter name and value and for pre and post
 * triggers.
 */
package jp.co.eldeto.framework.util.convert.event;

class EventXMLKeys
{

    static final String EVENT_CONFIG = "event-config";
    static final String EVENT_GROUP = "event-group";
    static final String EVENT_KEY = "event-key";
    static final String EVENT_CLASS = "event-class";
    static final String EVENT_FACTORY = "event-factory";
    static final String FACTORY_CLASS = "factory-class";
    static final String INIT_PARAM = "init-param";
    static final String PARAM_NAME = "param-name";
    static final String PARAM_VALUE = "param-value";
    static final String PRE_TRIGGER = "pre-trigger";
    static final String POST_TRIGGER = "post-trigger";
    static final String TRIGGER_CLASS = "trigger-class";

}
