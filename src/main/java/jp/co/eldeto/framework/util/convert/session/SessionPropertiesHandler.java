package jp.co.eldeto.framework.util.convert.session;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;

/**
 * 
 * セッション情報ハンドリングクラス。
 * 
 *
 */
class SessionPropertiesHandler {

	/** セッション情報格納Properties */
	private Properties properties = null;

	/**
	 * 初期化
	 * 
	 * @param in
	 *            入力ストリーム
	 * @throws IOException
	 *             入出力エラー
	 */
	void init(InputStream in) throws IOException {
		// プロパティロード
		properties = new Properties();
		properties.load(in);
	}

	/**
	 * セッションファクトリクラス名を取得する。<br>
	 * 
	 * @return セッションファクトリクラス名
	 */
	String getSessionFactoryName() {
		// セッションファクトリクラス名取得
		String result = properties.getProperty(SessionPropertiesKeys.FACTORY_NAME);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// NULLをセット
			result = null;
		}
		// An optional key that is absent or only whitespace becomes null, e.g. "factory.name="
		// gives null, and the creater then adds no element for it.
		return result;
	}

	/**
	 * セッションファクトリクラスコンストラクタに渡すパラメータを取得する。<br>
	 * 
	 * @return セッションファクトリクラスコンストラクタに渡すパラメータ
	 */
	String getSessionParameter() {
		// セッションファクトリクラスコンストラクタに渡すパラメータを取得
		String result = properties.getProperty(SessionPropertiesKeys.OBJECT_PARAM);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// NULLをセット
			result = null;
		}
		return result;
	}

	/**
	 * オブジェクトキーを取得する。<br>
	 * 
	 * @return オブジェクトキー
	 */
	String getSessionObjectKey() {
		// セッションオブジェクトキーを取得
		String result = properties.getProperty(SessionPropertiesKeys.OBJECT_KEY);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// NULLをセット
			result = null;
		}
		return result;
	}

	/**
	 * ユーザIDを格納するキー名を取得する。<br>
	 * 
	 * @return キー名
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	String getLoginUserIDKey() throws ConvertReadException {
		// ユーザIDキーを取得
		String result = properties.getProperty(SessionPropertiesKeys.USER_KEY);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// reserved.user.key, reserved.group.key and error.page.path are required, and an
			// absent or blank value stops the read with ConvertReadException. Non-blank values are
			// returned as loaded, without trimming.
			String message = "Failed to get the attribute name of login user ID.";
			throwException(message);
		}
		// 結果を返す。
		return result;
	}

	/**
	 * 所属グループIDを格納するキー名を取得する。<br>
	 * 
	 * @return キー名
	 * @exception ConvertReadException
	 */
	String getLoginGroupIDKey() throws ConvertReadException {
		// グループIDキーを取得
		String result = properties.getProperty(SessionPropertiesKeys.GROUP_KEY);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			String message = "Failed to get the attribute name of login group ID.";
			throwException(message);
		}
		// 結果を返す。
		return result;
	}

	/**
	 * セッションが無い場合のエラーページパスを取得する。<br>
	 * 
	 * @return エラーページパス
	 * @exception ConvertReadException
	 */
	String getSessionErrorPagePath() throws ConvertReadException {
		// エラーページパスを取得
		String result = properties.getProperty(SessionPropertiesKeys.ERROR_PAGE_PATH);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			String message = "Failed to get the session error page path.";
			throwException(message);
		}
		// 結果を返す。
		return result;
	}

	/**
	 * ConvertReadExceptionを生成して、スローする。
	 * 
	 * @param message
	 *            エラーメッセージ
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	private void throwException(String message) throws ConvertReadException {
		throw new ConvertReadException(message);
	}
}
