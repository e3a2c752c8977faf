package jp.co.eldeto.framework.util.convert.session;

/**
 * 
 * セッション情報の各キーのリテラル
 *
 */
class SessionPropertiesKeys {

	/** セッションオブジェクトキー */
	static final String OBJECT_KEY = "object.key";

	/** セッションオブジェクトのコンストラクタ引数 */
	static final String OBJECT_PARAM = "object.param";

	/** セッションファクトリのクラス名 */
	static final String FACTORY_NAME = "factory.name";

	/** ユーザIDを格納するキー名 */
	static final String USER_KEY = "reserved.user.key";

	/** 所属グループIDを格納するキー名 */
	static final String GROUP_KEY = "reserved.group.key";

	/** セッション無しの場合のエラーページ */
	static final String ERROR_PAGE_PATH = "error.page.path";
}
