package jp.co.eldeto.framework.util.convert.session;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

/**
 * 
 * セッション情報書き出し
 * 
 *
 */
class SessionPropertiesWriter {

	/** セッション情報格納Properties */
	private Properties properties = new Properties();

	/** セッション情報ハンドリングクラス */
	private SessionDocumentHandler handler;

	/**
	 * Propertiesにセッション情報を出力する。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            セッション情報Document
	 * @throws IOException
	 *             入出力エラー
	 * @throws ConvertWriteException
	 *             セッション情報書込例外
	 */
	void write(OutputStream out, Document doc) throws IOException, ConvertWriteException {
		properties.clear();
		// セッション情報ハンドラ生成
		handler = new SessionDocumentHandler();
		// Documentハンドラ初期化
		handler.init(doc);
		// セッション情報をセット
		setValue();

		// 出力
		properties.store(out, null);
	}

	/**
	 * 各キーを取得して、Propertiesに設定する。
	 * @throws ConvertWriteException
	 */
	private void setValue() throws ConvertWriteException {
		// ユーザIDキーをセットする。
		String userKey = handler.getLoginUserIDKey();
		// The three required keys are fetched first. If any is missing, ConvertWriteException is
		// thrown before store runs, so nothing is written to out. properties is cleared by write, and
		// SessionPropertiesReaderWriter creates a new writer for each write.
		setLoginUserIDKey(userKey);

		// グループIDキーをセットする。
		String groupKey = handler.getLoginGroupIDKey();
		setLoginGoupIDKey(groupKey);

		// エラーページパスをセットする。
		String errorPage = handler.getSessionErrorPagePath();
		setSessionErrorPagePath(errorPage);

		// セッションファクトリクラス名をセットする。
		String factoryClass = handler.getSessionFactoryName();
		// Optional values may be null, and Properties.setProperty throws NullPointerException on a
		// null value, so these setters skip null instead of storing it.
		setSessionFactoryName(factoryClass);

		// パラメータをセットする。
		String paramName = handler.getSessionParameter();
		setSessionParameter(paramName);

		// セッションオブジェクトキーをセットする。
		String objectKey = handler.getSessionObjectKey();
		// This call order does not fix the order of keys in the written file, because Properties
		// is a hash table. With a null comment argument, store writes only a timestamp comment
		// line above the keys.
		setSessionObjectKey(objectKey);
	}

	/**
	 * Propertiesにユーザキーを各キーを設定する。
	 * 
	 * @param userKey
	 *            ユーザKEY
	 */
	private void setLoginUserIDKey(String userKey) {
		// ユーザIDキーをセット
		properties.setProperty(SessionPropertiesKeys.USER_KEY, userKey);
	}

	/**
	 * Propertiesにグループキーを各キーを設定する。
	 * 
	 * @param groupKey
	 *            グループキー
	 */
	private void setLoginGoupIDKey(String groupKey) {
		// グループIDキーをセット
		properties.setProperty(SessionPropertiesKeys.GROUP_KEY, groupKey);
	}

	/**
	 * Propertiesにセッションエラーページを各キーを設定する。
	 * 
	 * @param errorPage
	 *            エラーページ
	 */
	private void setSessionErrorPagePath(String errorPage) {
		// エラーページパスをセット
		properties.setProperty(SessionPropertiesKeys.ERROR_PAGE_PATH, errorPage);
	}

	/**
	 * Propertiesにセッションファクトリクラス名を各キーを設定する。
	 * 
	 * @param factoryName
	 *            セッションファクトリクラス名
	 */
	private void setSessionFactoryName(String factoryName) {
		// セッションファクトリクラス名取得フィルタ
		if (factoryName == null) {
			// Factoryクラスが無い場合はファイルにセットしない
			return;
		}
		// セットされている場合のみセッションファクトリクラス名をセット
		properties.setProperty(SessionPropertiesKeys.FACTORY_NAME, factoryName);
	}

	/**
	 * Propertiesにパラメータを各キーを設定する。
	 * 
	 * @param paramName
	 *            セッションオブジェクトのコンストラクタ引数
	 */
	private void setSessionParameter(String paramName) {
		// セッションオブジェクトのコンストラクタ引数
		if (paramName == null) {
			// セッションオブジェクトのコンストラクタ引数が無い場合はファイルにセットしない
			return;
		}
		// セットされている場合のみセッションオブジェクトのコンストラクタ引数をセット
		properties.setProperty(SessionPropertiesKeys.OBJECT_PARAM, paramName);
	}

	/**
	 * Propertiesにセッションオブジェクトキーを各キーを設定する。
	 * 
	 * @param objectKey
	 *            セッションオブジェクトキー
	 */
	private void setSessionObjectKey(String objectKey) {
		// セッションオブジェクトキー
		if (objectKey == null) {
			// セッションオブジェクトキーが無い場合はファイルにセットしない
			return;
		}
		// セットされている場合のみセッションオブジェクトキーをセット
		properties.setProperty(SessionPropertiesKeys.OBJECT_KEY, objectKey);
	}
}
