/*
 * Turns an event-config Document back into event groups, reversing EventAppDocumentCreater. init
 * wraps the document element in the XMLNode held in root. getEventGroups walks the event-group
 * children and builds an EventGroupModel with its factory, init parameters and both trigger lists
 * for each one. If getEventGroups runs before init, root is still null and select throws
 * NullPointerException. Validation inside a group raises ConvertWriteException through
 * throwException, and getEventGroups catches it, so a bad group removes only itself.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * event-config のドキュメントをハンドルするクラスです。
 * EventAppDocumentCreater の逆で、init の後に getEventGroups を呼びます。
 *
 */
class EventAppDocumentHandler extends AbstractEventAppHandler
{

    /**
     * Holds the document element; it is null until init is called.
     */
    private XMLNode root = null;

    void init(Document document)
    {
        Node rootNode = XMLUtil.getRoot(document);
        root = new XMLNode(rootNode);
    }

    /**
     * One EventGroupModel per event-group, in document order. A group without its event key or
     * factory class is left out without notice, and the rest are kept.
     */
    Collection getEventGroups()
        throws ConvertWriteException
    {
        List list = new ArrayList();

        // select looks only at direct children, so event-group elements nested deeper are not
        // picked up.
        XMLNode[] groupNodes = root.select(EventXMLKeys.EVENT_GROUP);
        for (int i=0; i<groupNodes.length; i++)
        {
            try
            {
                // For example, with a group broken that has a blank factory class followed by a
                // group ok, the list holds only ok, which EventConvertTest checks.
                EventGroupModel event = this.getEventGroup(groupNodes[i]);
                list.add(event);
            }
            catch (ConvertWriteException e)
            {
                // 無視
            }
        }

        return list;
    }

    private EventGroupModel getEventGroup(XMLNode groupNode)
        throws ConvertWriteException
    {
        EventGroupModel event = new EventGroupModel();

        String key = groupNode.getString(EventXMLKeys.EVENT_KEY);
        // trim catches whitespace-only keys, so an event-key holding only spaces fails the same
        // way as a missing one.
        if (key == null || key.trim().length() == 0)
        {
            this.throwException("Key of Event is not declared.");
        }
        // The untrimmed key is stored, so any surrounding spaces are kept.
        event.setKey(key);

        // A blank event class becomes null, matching what the creater writes when it is absent.
        String eventClass = groupNode.getString(EventXMLKeys.EVENT_CLASS);
        if (eventClass == null || eventClass.trim().length() == 0)
        {
            eventClass = null;
        }
        event.setEventClass(eventClass);

        // key is passed only so that the error message can name the group.
        EventFactoryModel eventFactory = this.getEventFactory(groupNode, key);
        event.setEventFactory(eventFactory);

        Collection preTriggers = this.getTriggers(groupNode, EventXMLKeys.PRE_TRIGGER);
        event.setPreTriggers(preTriggers);

        Collection postTriggers = this.getTriggers(groupNode, EventXMLKeys.POST_TRIGGER);
        event.setPostTriggers(postTriggers);

        return event;
    }

    private EventFactoryModel getEventFactory(XMLNode groupNode, String key)
        throws ConvertWriteException
    {
        EventFactoryModel eventFactory = new EventFactoryModel();

        StringBuffer path = new StringBuffer();
        // Gives the path event-factory/factory-class; getString returns null when either step is
        // missing.
        path.append(EventXMLKeys.EVENT_FACTORY).append("/").append(EventXMLKeys.FACTORY_CLASS);

        String factoryClass = groupNode.getString(path.toString());
        if (factoryClass == null || factoryClass.trim().length() == 0)
        {
            this.throwException("Class name of EventListenerFactory is not declared. : key = " + key);
        }
        eventFactory.setFactoryClass(factoryClass);

        // The parameter array is empty, never null, when there are none.
        List params = new ArrayList();
        // This is reached only when factory-class was found, so event-factory exists and
        // factoryNode is not null; only the first event-factory is read.
        XMLNode factoryNode = groupNode.lookup(EventXMLKeys.EVENT_FACTORY);
        XMLNode[] initParamNodes = factoryNode.select(EventXMLKeys.INIT_PARAM);
        // For example, an init-param size with an empty param-value adds nothing, so the factory
        // ends up with a zero-length array.
        for (int i=0; i<initParamNodes.length; i++)
        {
            String name = initParamNodes[i].getString(EventXMLKeys.PARAM_NAME);
            String value = initParamNodes[i].getString(EventXMLKeys.PARAM_VALUE);

            // Entries with a blank name or blank value are skipped.
            if (name != null && name.trim().length() != 0 &&
                 value != null && value.trim().length() != 0)
            {
                PropertyParam param = new PropertyParam();
                param.setName(name);
                param.setValue(value);
                params.add(param);
            }
        }
        // toArray with a PropertyParam[] argument returns an array of that runtime type, which the
        // cast needs.
        eventFactory.setInitParams((PropertyParam[]) params.toArray(new PropertyParam[params.size()]));

        return eventFactory;
    }

    /**
     * Trigger class names in document order. Blank ones are left out, and the collection is never
     * null.
     */
    private Collection getTriggers(XMLNode groupNode, String target)
    {
        List triggers = new ArrayList();

        // Each pre-trigger or post-trigger element supplies at most one class, taken from its
        // first trigger-class child.
        XMLNode[] triggerNodes = groupNode.select(target);
        for (int i=0; i<triggerNodes.length; i++)
        {
            String name = triggerNodes[i].getString(EventXMLKeys.TRIGGER_CLASS);
            // An empty trigger-class gives an empty string here and is dropped.
            if (name != null && name.trim().length() != 0)
            {
                triggers.add(name);
            }
        }

        return triggers;
    }

    /**
     * Every validation failure goes through this one place; the code after each call relies on it
     * never returning, so it runs only on valid input.
     */
    private void throwException(String message)
        throws ConvertWriteException
    {
        throw new ConvertWriteException(message);
    }

}
