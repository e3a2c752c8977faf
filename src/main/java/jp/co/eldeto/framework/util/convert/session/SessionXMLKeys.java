package jp.co.eldeto.framework.util.convert.session;

/**
 * 
 * １種類の設定ファイルを構成するXMLのタグ
 * 
 *
 */
class SessionXMLKeys {

	/** ルートタグ */
	static final String SESSION_CONFIG = "session-config";

	/** エラーページのタグ */
	static final String ERROR_PAGE = "error-page";

	/** ユーザキーのタグ */
	static final String USER_KEY = "user-key";

	/** グループキーのタグ */
	static final String GROUP_KEY = "group-key";

	/** ファクトリークラスのタグ */
	static final String FACTORY_CLASS = "factory-class";

	/** オブジェクトのキーのタグ */
	static final String OBJECT_KEY = "object-key";

	/** オブジェクトのパラメーター */
	static final String OBJECT_PARAM = "object-param";
}
