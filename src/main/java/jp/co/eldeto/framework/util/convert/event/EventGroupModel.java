/*
 * Holds one event group: its key, its event class (which may be null), its factory model, and its
 * pre and post trigger class name lists. EventAppPropertiesHandler fills it from properties, and
 * EventAppPropertiesWriter turns it back into keys, skipping a null event class.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.util.Collection;

class EventGroupModel
{

    private String key;
    private String eventClass;
    private EventFactoryModel eventFactory;
    /**
     * The writer numbers these names from 1 in iteration order, so their order here decides the
     * written numbers.
     */
    private Collection preTriggers;
    private Collection postTriggers;

    void setKey(String eventKey)
    {
        key = eventKey;
    }

    String getKey()
    {
        return key;
    }

    void setEventClass(String eventClass)
    {
        this.eventClass = eventClass;
    }

    String getEventClass()
    {
        return eventClass;
    }

    void setEventFactory(EventFactoryModel eventFactory)
    {
        this.eventFactory = eventFactory;
    }

    EventFactoryModel getEventFactory()
    {
        return eventFactory;
    }

    void setPreTriggers(Collection pretriggers)
    {
        preTriggers = pretriggers;
    }

    Collection getPreTriggers()
    {
        return preTriggers;
    }

    void setPostTriggers(Collection posttriggers)
    {
        postTriggers = posttriggers;
    }

    Collection getPostTriggers()
    {
        return postTriggers;
    }

}
