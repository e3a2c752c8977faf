package jp.co.eldeto.framework.util.convert.event;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.PropertyParam;

import org.w3c.dom.Document;

/**
 * event.appプロパティファイルをハンドルするクラスです。
 *
 */
class EventAppPropertiesWriter
{

    /**
     * Cleared at the start of each write. EventPropertiesReaderWriter creates a new writer for
     * every write.
     */
    private Properties properties = new Properties();
    private EventAppDocumentHandler appHandler;

    void write(OutputStream outputStream, Document document)
        throws IOException, ConvertWriteException
    {

        Collection events = null;
        properties.clear();
        appHandler = new EventAppDocumentHandler();
        appHandler.init(document);
        try {
            events = appHandler.getEventGroups();
        }
        catch(ConvertException e)
        {
            // The cast relies on the document handler reporting its failures as
            // ConvertWriteException.
            throw (ConvertWriteException) e;
        }

        this.setEventValues(events);
        // store writes entries in hashtable order, escapes characters outside ISO 8859-1, and adds
        // a timestamp comment line. A null comment adds no other header.
        properties.store(outputStream, null);
    }

    private void setEventValues(Collection events)
        throws ConvertWriteException
    {
        Iterator ite = events.iterator();
        while (ite.hasNext())
        {
            EventGroupModel event = (EventGroupModel) ite.next();

            EventFactoryModel factory = event.getEventFactory();

            String key = event.getKey();

            String eventClass = event.getEventClass();
            this.setEventName(eventClass, key);

            String factoryClass = factory.getFactoryClass();
            this.setEventListenerFactoryName(factoryClass, key);

            PropertyParam[] params = factory.getInitParams();
            this.setEventListenerFactoryParams(params, key);

            Collection preInfos = event.getPreTriggers();
            this.setPreEventTriggerInfos(preInfos, key);

            Collection postInfos = event.getPostTriggers();
            this.setPostEventTriggerInfos(postInfos, key);
        }

    }

    /**
     * 指定された key の イベント名を設定します。
     *
     * @param value イベントクラス名
     * @param key キー
     */
    private void setEventName(String value, String key)
    {
        // A null event class writes no line, which the reader reads back as null.
        if (value == null) return;

        StringBuffer path = new StringBuffer();
        path.append(EventPropertiesKeys.EVENT_CLASS).append(".").append(key);

        properties.setProperty(path.toString(), value);
    }

    /**
     * 指定された key の EventListenerFactory のクラスを設定します。
     *
     * @param value ファクトリクラス名
     * @param key キー
     */
    private void setEventListenerFactoryName(String value, String key)
    {
        StringBuffer path = new StringBuffer();
        path.append(EventPropertiesKeys.FACTORY_CLASS).append(".").append(key);

        // Properties rejects a null value with NullPointerException, so the factory class must be
        // set.
        properties.setProperty(path.toString(), value);
    }

    /**
     * 指定された key の EventListenerFactory の初期化パラメータの情報を設定します。
     *
     * @param params 初期化パラメータの情報
     * @param key キー
     */
    private void setEventListenerFactoryParams(PropertyParam[] params, String key)
    {
        if (params == null || params.length == 0) return;

        for (int i=0; i<params.length; i++) {
            this.setInitParam(params[i], key);
        }
    }

    /**
     * 指定された key の EventListenerFactory の初期化パラメータの情報を設定します。
     *
     * @param param 初期化パラメータの情報
     * @param key キー
     */
    private void setInitParam(PropertyParam param, String key)
    {
        String paramName = param.getName();
        String paramValue = param.getValue();

        StringBuffer paramNameKey = new StringBuffer();
        paramNameKey.append(EventPropertiesKeys.FACTORY_PARAM).append(".")
                    .append(key).append(".")
                    .append(paramName);

        // The value must be non-null for the same reason. The name is appended as is.
        properties.setProperty(paramNameKey.toString(), paramValue);


    }

    /**
     * 指定された key の preイベントTriggerクラス名を設定します。
     *
     * @param col        イベント名のコレクション
     * @param key        キー
     */
    private void setPreEventTriggerInfos(Collection col, String key)
    {
        this.setEventTriggerInfos(col, key, EventPropertiesKeys.PRE);
    }
    
    /**
     * 指定された key の postイベントTriggerクラス名を設定します。
     *
     * @param col        イベント名のコレクション
     * @param key        キー
     */
    private void setPostEventTriggerInfos(Collection col, String key)
    {
        this.setEventTriggerInfos(col, key, EventPropertiesKeys.POST);
    }

    /**
     * 指定された key のイベントTriggerクラス名を設定します。
     *
     * @param col        イベント名のコレクション
     * @param key        キー
     * @param postfix    preまたはpost
     */
    private void setEventTriggerInfos(Collection col, String key, String postfix)
    {
        // A null postfix is guarded so that no key is ever built ending in ".null".
        if (col == null || col.size() == 0 || postfix == null) return;

        Iterator ite = col.iterator();
        // Numbering restarts at 1 for each collection and follows iteration order. Input indices 1
        // and 5 are written as 1 and 2.
        int index = 1;
        while (ite.hasNext())
        {
            String info = (String) ite.next();

            this.setEventTriggerInfo(info, key, index, postfix);
            index++;
        }
    }

    /**
     * 指定された key のイベントTriggerクラス名を設定します。
     *
     * @param info        イベント名
     * @param key        キー
     * @param index        インデックス
     * @param postfix    preまたはpost
     */
    private void setEventTriggerInfo(String info, String key, int index, String postfix)
    {
        StringBuffer path = new StringBuffer();
        // Builds "trigger.class.<key>.<n>.pre" or ".post", the form the properties reader parses.
        path.append(EventPropertiesKeys.TRIGGER_CLASS).append(".")
            .append(key).append(".")
            .append(index).append(".")
            .append(postfix);

        properties.setProperty(path.toString(), info);
    }

}
