/*
 * Reads an event.app properties stream and turns its flat keys into EventGroupModel objects. init
 * loads the Properties that every other method reads, so it must run first. getEventGroups gathers
 * the distinct event keys found in the event.class, factory.class, factory.param and trigger.class
 * key families. For each key it assembles the event class, the factory with its init parameters,
 * and the pre and post trigger lists. An event whose factory.class entry is missing or blank
 * raises ConvertReadException, which getEventGroups swallows, so that event is left out of the
 * result.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

/**
 * event.appプロパティファイルをハンドルするクラスです。
 *
 */
class EventAppPropertiesHandler extends AbstractEventAppHandler
{
    /**
     * Loaded by init and null until then, so any lookup before init fails with
     * NullPointerException.
     */
    private Properties properties = null;

    void init(InputStream inputStream)
        throws IOException
    {
        properties = new Properties();
        // Properties.load leaves the stream open, so the caller keeps ownership of it and must
        // close it.
        properties.load(inputStream);
    }

    /**
     * 指定された key の イベント名を返します。
     *
     * @param key キー
     * @return イベント名(空文字または未定義の場合は NULL)
     * @throws ConvertReadException
     */
    String getEventName(String key)
        throws ConvertReadException
    {
        // Looks up event.class.<key>. A blank or whitespace-only value is treated like a missing
        // one, so callers only see null or a non-blank class name.
        StringBuffer path = new StringBuffer();
        path.append(EventPropertiesKeys.EVENT_CLASS).append(".").append(key);

        String result = properties.getProperty(path.toString());

        if (result == null || result.trim().length() == 0)
        {
            return null;
        }
        return result;
    }

    /**
     * 指定された key の EventListenerFactory の初期化パラメータの情報を配列として返します。
     *
     * @param key キー
     * @return パラメータ情報
     * @throws ConvertReadException
     */
    PropertyParam[] getEventListenerFactoryParams(String key)
        throws ConvertReadException
    {
        ArrayList params = new ArrayList();
        // The trailing dot makes the prefix match whole key segments. For key Ev the entry
        // factory.param.Ev.timeout yields the parameter name timeout, while factory.param.Event.x
        // does not match.
        String prefix = new StringBuffer(EventPropertiesKeys.FACTORY_PARAM).append(".").append(key).append(".").toString();

        // Properties key enumeration has no defined order, so the parameters come back in
        // arbitrary order.
        for (Enumeration enumeration = properties.keys(); enumeration.hasMoreElements();)
        {
            String propertyName = (String) enumeration.nextElement();
            if (propertyName.startsWith(prefix))
            {
                PropertyParam param = new PropertyParam();
                // The name is everything after the prefix and may itself contain dots.
                String name = propertyName.substring(prefix.length());
                String value = properties.getProperty(propertyName);

                // Entries with a blank name (a key ending right at the prefix) or a blank value
                // are dropped silently.
                if (name != null && name.trim().length() != 0 &&
                     value != null && value.trim().length() != 0)
                {
                    param.setName(name);
                    param.setValue(value);
                    params.add(param);
                }
            }
        }

        // With no matching entries the result is an empty array, never null.
        PropertyParam[] result = new PropertyParam[params.size()];
        for (int i=0; i<result.length; i++)
        {
            result[i] = (PropertyParam) params.get(i);
        }

        return result;
    }

    /**
     * 指定された key の Trigger の クラス名をコレクションとして取得します。
     * 
     * @param key キー
     * @return Triggerクラス名
     */
    Collection getEventTriggerInfos(String key)
    {
        Enumeration enumeration = null;
        TreeMap infos = new TreeMap();
        // Pre triggers come from both trigger.class.<key>.<n> and trigger.class.<key>.<n>.pre.
        // Both are stored in one TreeMap keyed by the integer n, so values() comes out in numeric
        // order, for example 2 before 10.
        String prefix = new StringBuffer(EventPropertiesKeys.TRIGGER_CLASS).append(".").append(key).append(".").toString();

        String resourceKey = null;
        for (enumeration = properties.keys(); enumeration.hasMoreElements();)
        {
            resourceKey = (String) enumeration.nextElement();

            // .pre, .post なし
            if (resourceKey.startsWith(prefix) && !resourceKey.endsWith(".post")
                  && !resourceKey.endsWith(".pre"))
            {
                // An unsuffixed entry such as trigger.class.Ev.3 counts as a pre trigger. If the
                // same number appears with and without .pre, whichever key the enumeration reaches
                // last replaces the other.
                setEventTriggerInfo(resourceKey, prefix, infos);
            }
            else if (resourceKey.startsWith(prefix) && resourceKey.endsWith(".pre"))
            {
                setEventTriggerInfo(resourceKey, prefix, ".pre", infos);
            }
        }

        // The result is the TreeMap's values view, holding only non-blank class names.
        return infos.values();
    }
    
    /**
     * 指定された key の Post Trigger の クラス名をコレクションとして取得します。
     *
     * @param key キー
     * @return Post Triggerクラス名
     */
    Collection getPostEventTriggerInfos(String key)
    {
        Enumeration enumeration = null;
        TreeMap infos = new TreeMap();
        String prefix = new StringBuffer(EventPropertiesKeys.TRIGGER_CLASS).append(".").append(key).append(".").toString();

        String resourceKey = null;
        // Only .post keys are read here, and their numbers are independent of the pre numbers, so
        // trigger 1 may exist in both lists.
        for (enumeration = properties.keys(); enumeration.hasMoreElements();)
        {
            resourceKey = (String) enumeration.nextElement();

            // .postのみ
            if (resourceKey.startsWith(prefix) && resourceKey.endsWith(".post"))
            {
                setEventTriggerInfo(resourceKey, prefix, ".post", infos);
            }
        }

        return infos.values();
    }

    private void setEventTriggerInfo(String resourceKey, String prefix, TreeMap infos)
    {
        // Everything after the prefix must be a decimal integer, for example 3 in
        // trigger.class.Ev.3; otherwise Integer.parseInt throws NumberFormatException.
        int num = Integer.parseInt(resourceKey.substring(prefix.length()));
        String name = properties.getProperty(resourceKey);

        // Blank class names are skipped, so their numbers leave gaps that the TreeMap ordering
        // simply ignores.
        if (name != null && name.trim().length() != 0)
        {
            infos.put(new Integer(num), name);
        }
    }

    private void setEventTriggerInfo(String resourceKey, String prefix, String postfix, TreeMap infos)
    {
        // lastIndexOf cuts at the last occurrence of the suffix. For trigger.class.Ev.2.pre with
        // prefix trigger.class.Ev. the key part becomes trigger.class.Ev.2, and the number is 2.
        int index = resourceKey.lastIndexOf(postfix);
        String key = resourceKey.substring(0, index);
        int num = Integer.parseInt(key.substring(prefix.length()));
        String name = properties.getProperty(resourceKey);

        if (name != null && name.trim().length() != 0)
        {
            infos.put(new Integer(num), name);
        }
    }

    /**
     * 指定された key の EventFactory のクラスを返します。
     *
     * @param key キー
     * @return EventFactoryのクラス名
     * @throws ConvertReadException
     */
    String getEventListenerFactoryName(String key)
        throws ConvertReadException
    {
        StringBuffer path = new StringBuffer();
        path.append(EventPropertiesKeys.FACTORY_CLASS).append(".").append(key);

        String result = properties.getProperty(path.toString());

        // Unlike getEventName, a missing or blank factory class raises ConvertReadException.
        // getEventGroups relies on this to leave such an event out.
        if (result == null || result.trim().length() == 0)
        {
            throwException("Class name of EventListenerFactory is not declared. : key = " + key);
        }

        return result;
    }

    /**
     * イベントのキーをセットで返します。
     * <p>
     * 例えば、以下のキーから"com.example.event.SampleEvent"のみを取得します。
     * ----------------------------------------------------------------------------------
     * event.class.com.example.event.SampleEvent
     * factory.class.com.example.event.SampleEvent
     * factory.param.com.example.event.SampleEvent.param-name
     * trigger.class.com.example.event.SampleEvent.1
     * ----------------------------------------------------------------------------------
     *
     * @return イベントキーのセット
     */
    Set getEventKeys()
    {
        // A TreeSet removes the duplicates that arise because one event can have several keys, and
        // its sorted order fixes the order of getEventGroups.
        Set eventKeySet = new TreeSet();
        for (Enumeration enu = properties.keys(); enu.hasMoreElements();)
        {
            String key = (String) enu.nextElement();
            // Keys that fit none of the known forms give null and are ignored.
            String eventKey = this.getEventKey(key);
            if (eventKey != null && eventKey.trim().length() != 0)
            {
                eventKeySet.add(eventKey);
            }
        }
        return eventKeySet;
    }

    protected String getEventKey(String key)
    {
        // Returns the first family that matches. The families exclude each other: the four
        // prefixes differ, and the trigger checks split on whether the key ends in .pre, .post or
        // neither.
        String eventKey = null;

        eventKey = getEventClassKey(key);
        if (eventKey != null) return eventKey;

        eventKey = getFactoryClassKey(key);
        if (eventKey != null) return eventKey;

        eventKey = getFactoryParamKey(key);
        if (eventKey != null) return eventKey;

        eventKey = getTriggerClassKey(key);
        if (eventKey != null) return eventKey;

        eventKey = getPreTriggerClassKey(key);
        if (eventKey != null) return eventKey;

        eventKey = getPostTriggerClassKey(key);
        if (eventKey != null) return eventKey;

        return null;
    }

    /**
     * The token counts passed to getKey are the dot parts that follow the event key. They are 1
     * for event.class and factory.class, 2 for factory.param.<key>.<name> and
     * trigger.class.<key>.<n>, and 3 for suffixed triggers.
     */
    private String getEventClassKey(String key)
    {
        return getKey(key, EventPropertiesKeys.EVENT_CLASS, 1);
    }

    private String getFactoryClassKey(String key)
    {
        return getKey(key, EventPropertiesKeys.FACTORY_CLASS, 1);
    }

    private String getFactoryParamKey(String key)
    {
        return getKey(key, EventPropertiesKeys.FACTORY_PARAM, 2);
    }

    private String getTriggerClassKey(String key)
    {
        // Suffixed keys are left to the pre and post variants; with 2 tokens,
        // trigger.class.Ev.1.pre would otherwise give Ev.1 as an event key.
        if (key.endsWith(".pre") || key.endsWith(".post")) return null;
        return getKey(key, EventPropertiesKeys.TRIGGER_CLASS, 2);
    }

    private String getPreTriggerClassKey(String key)
    {
        String result = null;
        if (key.endsWith(".pre"))
        {
            result = getKey(key, EventPropertiesKeys.TRIGGER_CLASS, 3);
        }
        return result;
    }

    private String getPostTriggerClassKey(String key)
    {
        String result = null;
        if (key.endsWith(".post"))
        {
            result = getKey(key, EventPropertiesKeys.TRIGGER_CLASS, 3);
        }
        return result;
    }

    /**
     * Appending "." keeps "event.classX..." from matching "event.class". The event key is the text
     * after the prefix less its last postFixTokenNum - 1 dot-separated parts, so it may itself hold
     * dots. For example, "trigger.class.com.example.Ev.1.pre" gives 3 parts after the key and the
     * key "com.example.Ev".
     */
    private String getKey(String key, String target, int postFixTokenNum)
    {
        String result = null;
        StringBuffer targetBuffer = new StringBuffer(target).append(".");
        target = targetBuffer.toString();

        if (key.startsWith(target))
        {
            String postFix = key.substring(target.length());
            int end = postFix.length();

            // Each pass moves end back to the previous dot. For factory.param.com.ex.Ev.p with 2
            // tokens, the remainder com.ex.Ev.p has length 11, one pass sets end to 9, and the key
            // is com.ex.Ev.
            for (int i = 1; i < postFixTokenNum && end > 0; i++)
            {
                end = postFix.lastIndexOf('.', end - 1);
            }
            // When too few dots remain, lastIndexOf gives -1. An empty remainder, or one starting
            // with a dot, gives 0. Both cases return null.
            if (end > 0)
            {
                result = postFix.substring(0, end);
            }
        }
        return result;
    }

    private void throwException(String message)
        throws ConvertReadException
    {
        // Always throws, so the caller's code after the call runs only when the value was present.
        throw new ConvertReadException(message);
    }

    Collection getEventGroups()
        throws ConvertReadException
    {
        List list = new ArrayList();

        Set eventKeys = this.getEventKeys();

        Iterator ite = eventKeys.iterator();
        while (ite.hasNext())
        {
            String id = (String) ite.next();
            // A group whose factory class is missing throws here and is skipped, and the remaining
            // groups are still collected.
            try{
                EventGroupModel event = this.getEventGroup(id);
                list.add(event);
            }
            catch(ConvertReadException e)
            {
                // 無視
            }
        }

        return list;
    }

    private EventGroupModel getEventGroup(String key)
        throws ConvertReadException
    {
        EventGroupModel event = new EventGroupModel();

        event.setKey(key);

        // The event class may be null. The factory lookup is the step that can throw, so a
        // returned group always carries a factory class.
        String eventClass = this.getEventName(key);
        event.setEventClass(eventClass);

        EventFactoryModel eventFactory = this.getEventFactory(key);
        event.setEventFactory(eventFactory);

        // These pre triggers include numbered entries without a .pre suffix.
        Collection preTriggers = this.getEventTriggerInfos(key);
        event.setPreTriggers(preTriggers);
        
        Collection postTriggers = this.getPostEventTriggerInfos(key);
        event.setPostTriggers(postTriggers);

        return event;
    }

    private EventFactoryModel getEventFactory(String id)
        throws ConvertReadException
    {
        EventFactoryModel eventFactory = new EventFactoryModel();

        // The class name is read first, so a missing class aborts before the parameters are
        // scanned.
        String factoryClass = this.getEventListenerFactoryName(id);
        PropertyParam[] params = this.getEventListenerFactoryParams(id);

        eventFactory.setFactoryClass(factoryClass);
        eventFactory.setInitParams(params);

        return eventFactory;
    }

}
