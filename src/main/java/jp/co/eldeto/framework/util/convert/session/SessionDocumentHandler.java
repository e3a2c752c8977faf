/*
 * Reads the session settings from a DOM Document so they can be written out as properties. init
 * wraps the document's root in an XMLNode, and each getter reads one tag from that root. The three
 * optional tags yield null when they are absent or blank. The three required tags (user key, group
 * key and error page) throw ConvertWriteException instead. init must run before any getter.
 */
package jp.co.eldeto.framework.util.convert.session;

import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * セッション情報ハンドリングクラス。
 * 
 *
 */
class SessionDocumentHandler {

	/** ルート */
	private XMLNode root = null;

	/**
	 * 初期化
	 * 
	 * @param doc
	 *            Document
	 */
	void init(Document doc) {
		// ルート取得
		Node node = XMLUtil.getRoot(doc);
		// Every getter reads from this field, so calling a getter before init dereferences a null
		// root and fails with NullPointerException.
		root = new XMLNode(node);
	}

	/**
	 * セッションファクトリクラス名を取得する。<br>
	 * 
	 * @return セッションファクトリクラス名
	 */
	String getSessionFactoryName() {
		// セッションファクトリクラス名取得
		String result = root.getString(SessionXMLKeys.FACTORY_CLASS);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// NULLをセット
			result = null;
		}
		// A whitespace-only value such as "   " counts as absent and becomes null. A non-blank
		// value is returned untrimmed, so " Foo " stays " Foo ".
		return result;
	}

	/**
	 * セッションファクトリクラスコンストラクタに渡すパラメータを取得する。<br>
	 * 
	 * @return セッションファクトリクラスコンストラクタに渡すパラメータ
	 */
	String getSessionParameter() {
		// セッションファクトリクラスコンストラクタに渡すパラメータを取得
		String result = root.getString(SessionXMLKeys.OBJECT_PARAM);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// NULLをセット
			result = null;
		}
		// Same rule as the factory name: blank or missing becomes null, and the caller then leaves
		// the property out.
		return result;
	}

	/**
	 * オブジェクトキーを取得する。<br>
	 * 
	 * @return オブジェクトキー
	 */
	String getSessionObjectKey() {
		// セッションオブジェクトキーを取得
		String result = root.getString(SessionXMLKeys.OBJECT_KEY);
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
	 * @exception ConvertWriteException
	 */
	String getLoginUserIDKey() throws ConvertWriteException {
		// ユーザIDキーを取得
		String result = root.getString(SessionXMLKeys.USER_KEY);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// This key is required, so a blank value ends the call with ConvertWriteException
			// instead of returning null. SessionPropertiesWriter.setValue then stops before
			// anything reaches the stream.
			String message = "Failed to get the attribute name of login user ID.";
			throwException(message);
		}
		// Only reached when the value is non-blank; it is returned untrimmed.
		return result;
	}

	/**
	 * 所属グループIDを格納するキー名を取得する。<br>
	 * 
	 * @return キー名
	 * @exception ConvertWriteException
	 */
	String getLoginGroupIDKey() throws ConvertWriteException {
		// グループIDキーを取得
		String result = root.getString(SessionXMLKeys.GROUP_KEY);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// Required like the user key; a missing or blank group key aborts the write.
			String message = "Failed to get the attribute name of login group ID.";
			throwException(message);
		}
		return result;
	}

	/**
	 * セッションが無い場合のエラーページパスを取得する。<br>
	 * 
	 * @return エラーページパス
	 * @exception ConvertWriteException
	 */
	String getSessionErrorPagePath() throws ConvertWriteException {
		// エラーページパスを取得
		String result = root.getString(SessionXMLKeys.ERROR_PAGE);
		// Null,空文字チェック
		if (result == null || result.trim().length() == 0) {
			// Required as well; the error page path must be present for the properties to be
			// written.
			String message = "Failed to get the session error page path.";
			throwException(message);
		}
		return result;
	}

	/**
	 * ConvertWriteExceptionを生成して、スローする。
	 * 
	 * @param message
	 *            エラーメッセージ
	 * @throws ConvertWriteException
	 *             書き込み例外
	 */
	private void throwException(String message) throws ConvertWriteException {
		// ConvertWriteException生成
		throw new ConvertWriteException(message);
	}
}
