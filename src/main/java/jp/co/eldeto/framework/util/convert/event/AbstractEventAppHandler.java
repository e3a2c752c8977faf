/*
 * Package-private base for event-group sources; EventAppDocumentHandler overrides getEventGroups
 * and declares ConvertWriteException as its thrown type.
 */
package jp.co.eldeto.framework.util.convert.event;

import java.util.Collection;

import jp.co.eldeto.framework.util.convert.exception.ConvertException;

/**
 * イベントグループ(EventGroupModel)の一覧を提供する抽象クラスです。
 *
 */
abstract class AbstractEventAppHandler
{

    abstract Collection getEventGroups()
        throws ConvertException;

}
