/*
 * Builds an event-config DOM Document from event.app properties. read hands the stream to a new
 * EventAppPropertiesHandler kept in a field. createDocument then makes an empty event-config root
 * and appends one event-group element for each EventGroupModel that handler returns. Every element
 * is added through XMLNode.addNode, so document order is the order of the add calls. The handler
 * field is the only state the private builders share, and they depend on read having set it first.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * event.appプロパティファイルから event-config のドキュメントを作成するクラスです。
 *
 */
class EventAppDocumentCreater
{

    /**
     * Set by read and used by readEventConfig; it is null until the first read.
     */
    private EventAppPropertiesHandler eventHandler;

    /**
     * A new handler is made on every call, so no earlier read can leak into this Document.
     */
    Document read(InputStream inputStream)
        throws IOException, ParserConfigurationException, ConvertReadException
    {
        eventHandler = new EventAppPropertiesHandler();
        eventHandler.init(inputStream);
        // createDocument relies on eventHandler having been initialised by the line above.
        return this.createDocument();
    }

    private Document createDocument()
        throws ParserConfigurationException, ConvertReadException
    {
        DOMImplementation domImpl = XMLUtil.getDOMImplementation();
        // Uses an empty namespace URI and no doctype; event-config becomes the document element
        // that getRoot returns next.
        Document document = domImpl.createDocument("", EventXMLKeys.EVENT_CONFIG, null);
        Node root = XMLUtil.getRoot(document);
        XMLNode node = new XMLNode(root);
        // Groups are appended in place under the root, so the same document object comes back
        // filled in.
        this.readEventConfig(node);
        return document;
    }

    /**
     * One event-group element per event, in the order the handler gives.
     */
    private void readEventConfig(XMLNode node)
        throws ConvertReadException
    {
        Collection events = eventHandler.getEventGroups();
        Iterator ite = events.iterator();
        while (ite.hasNext())
        {
            EventGroupModel event = (EventGroupModel) ite.next();
            this.addEventGroupNode(node, event);
        }
    }

    /**
     * Children are written in a fixed order: event-key, event-class, event-factory, then the pre
     * and post triggers.
     */
    private void addEventGroupNode(XMLNode node, EventGroupModel event)
    {
        XMLNode groupNode = node.addNode(EventXMLKeys.EVENT_GROUP);

        XMLNode keyNode = groupNode.addNode(EventXMLKeys.EVENT_KEY);
        // setTextContent with null leaves the element empty, and EventAppDocumentHandler later
        // drops any group whose key is blank.
        keyNode.setValue(event.getKey());

        // No event-class element is written when the class is null.
        String eventClass = event.getEventClass();
        if (eventClass != null)
        {
            XMLNode classNode = groupNode.addNode(EventXMLKeys.EVENT_CLASS);
            classNode.setValue(eventClass);
        }

        // The event-factory element is always written, even with no parameters; factory must not
        // be null, because getFactoryClass is called on it.
        this.addEventFactoryNode(groupNode, event.getEventFactory());

        this.addTriggerNodes(groupNode, EventXMLKeys.PRE_TRIGGER, event.getPreTriggers());
        this.addTriggerNodes(groupNode, EventXMLKeys.POST_TRIGGER, event.getPostTriggers());
    }

    private void addEventFactoryNode(XMLNode groupNode, EventFactoryModel factory)
    {
        XMLNode factoryNode = groupNode.addNode(EventXMLKeys.EVENT_FACTORY);

        XMLNode classNode = factoryNode.addNode(EventXMLKeys.FACTORY_CLASS);
        // EventAppDocumentHandler rejects a blank factory-class, so this text has to be set for
        // the group to survive being read back.
        classNode.setValue(factory.getFactoryClass());

        PropertyParam[] params = factory.getInitParams();
        // getInitParams must return an array, possibly empty; each entry becomes an init-param
        // holding param-name and then param-value.
        for (int i=0; i<params.length; i++)
        {
            XMLNode initParamNode = factoryNode.addNode(EventXMLKeys.INIT_PARAM);

            XMLNode nameNode = initParamNode.addNode(EventXMLKeys.PARAM_NAME);
            nameNode.setValue(params[i].getName());

            XMLNode valueNode = initParamNode.addNode(EventXMLKeys.PARAM_VALUE);
            valueNode.setValue(params[i].getValue());
        }
    }

    /**
     * For example, a pre trigger A gives
     * <pre-trigger><trigger-class>A</trigger-class></pre-trigger>.
     */
    private void addTriggerNodes(XMLNode groupNode, String target, Collection triggers)
    {
        // triggers must be a non-null Collection of Strings; any other element type fails the
        // String cast below.
        Iterator ite = triggers.iterator();
        while (ite.hasNext())
        {
            // Each trigger gets its own wrapper element named by target, so two pre triggers give
            // two pre-trigger elements rather than one element holding two classes.
            XMLNode triggerNode = groupNode.addNode(target);

            XMLNode classNode = triggerNode.addNode(EventXMLKeys.TRIGGER_CLASS);
            classNode.setValue((String) ite.next());
        }
    }

}
