/*
 * Key prefixes of the properties form, each followed by a dot and the event key; PRE and POST are
 * trigger-key suffixes.
 */
package jp.co.eldeto.framework.util.convert.event;

class EventPropertiesKeys
{

    static final String EVENT_CLASS = "event.class";
    static final String FACTORY_CLASS = "factory.class";
    static final String FACTORY_PARAM = "factory.param";
    static final String TRIGGER_CLASS = "trigger.class";
    static final String PRE = "pre";
    static final String POST = "post";
    
}
