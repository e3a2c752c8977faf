package jp.co.eldeto.framework.util.convert.event;

import java.io.InputStream;
import java.io.OutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * event.app の読み書きを行う抽象クラスです。
 *
 */
public abstract class AbstractEventReaderWriter
{

    /**
     * event.app の ドキュメントを作成します。
     *
     * @param inputStream 入力ストリーム
     * @return        event.appのドキュメント
     * @throws ConvertReadException 読み込みに失敗
     */
    public abstract Document readApp(InputStream inputStream)
        throws ConvertReadException;

    /**
     * event.app をドキュメントの情報を基に作成します。
     *
     * @param outputStream    出力ストリーム
     * @param document        event.appのドキュメント
     * @throws ConvertWriteException 書き込みに失敗
     */
    public abstract void writeApp(OutputStream outputStream, Document document)
        throws ConvertWriteException;

}
