package jp.co.eldeto.framework.util.convert.session;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.util.XMLNode;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * セッション情報読み込み
 * 
 *
 */
class SessionDocumentCreater {

	/** セッション情報ハンドリングクラス */
	private SessionPropertiesHandler handler;

	/**
	 * Propertiesからセッション情報を読み込む。
	 * 
	 * @param in
	 *            入力ストリーム
	 * @return セッション情報Document
	 * @throws IOException
	 *             入出力エラー
	 * @throws ParserConfigurationException
	 *             パーサエラー
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	Document read(InputStream in) throws IOException, ParserConfigurationException,
			ConvertReadException {
		// セッション情報ハンドラ生成
		handler = new SessionPropertiesHandler();
		// ロード
		handler.init(in);
		// doc生成
		return createDocument();
	}

	/**
	 * セッション設定情報Documentを作成し、各キーを設定する。
	 * 
	 * @return セッション設定情報Document
	 * @throws ParserConfigurationException
	 *             パーサエラー
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	private Document createDocument() throws ParserConfigurationException, ConvertReadException {
		// createDocument and the add methods use the handler that read has just loaded; on an
		// instance where read never ran, handler is null and they throw NullPointerException.
		DOMImplementation domImpl = XMLUtil.getDOMImplementation();
		// The root element session-config is created with an empty namespace URI and no doctype,
		// and every key becomes a direct child of it.
		Document doc = domImpl.createDocument("", SessionXMLKeys.SESSION_CONFIG, null);

		Node node = XMLUtil.getRoot(doc);
		XMLNode nodeSessionConfig = new XMLNode(node);

		// Children are appended in this call order: user-key, group-key, error-page, then the
		// optional factory-class, object-param and object-key. A missing required key throws
		// ConvertReadException here, so a partly filled Document is never returned.
		readSessionConfig(nodeSessionConfig);

		return doc;
	}

	/**
	 * セッション設定情報各キーを設定する。
	 * 
	 * @param nodeSessionConfig
	 *            各キーを設定するDocument
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	private void readSessionConfig(XMLNode nodeSessionConfig) throws ConvertReadException {
		// login user id key
		addLoginUserIDKey(nodeSessionConfig);

		// login gorup id key
		addLoginGroupIDKey(nodeSessionConfig);

		// session error page path
		addSessionErrorPagePath(nodeSessionConfig);

		// session factory class name
		addSessionFactoryName(nodeSessionConfig);

		// session parameter
		addSessionParameter(nodeSessionConfig);

		// session object key
		addSessionObjectKey(nodeSessionConfig);
	}

	/**
	 * セッションファクトリーのクラス名のノードを追加する。
	 * 
	 * @param sessionConfigNode
	 *            セッションファクトリーのクラス名を設定するDocument
	 */
	void addSessionFactoryName(XMLNode sessionConfigNode) {
		// セッションファクトリーのクラス名を取得
		String value = handler.getSessionFactoryName();
		// The handler has already turned an absent or whitespace-only property into null, so an
		// optional key is left out entirely rather than written as an empty element.
		if (value == null) {
			return;
		}

		// 存在する場合、ノードを追加
		XMLNode target = sessionConfigNode.addNode(SessionXMLKeys.FACTORY_CLASS);
		target.setValue(value);
	}

	/**
	 * セッションオブジェクトのコンストラクタ引数のノードを追加する。
	 * 
	 * @param sessionConfigNode
	 *            セッションオブジェクトのコンストラクタ引数を設定するDocument
	 */
	void addSessionParameter(XMLNode sessionConfigNode) {
		// セッションオブジェクトのコンストラクタ引数を取得
		String value = handler.getSessionParameter();
		if (value == null) {
			return;
		}

		// 存在する場合、ノードを追加
		XMLNode target = sessionConfigNode.addNode(SessionXMLKeys.OBJECT_PARAM);
		target.setValue(value);
	}

	/**
	 * セッションオブジェクトのキーのノードを追加する。
	 * 
	 * @param sessionConfigNode
	 *            セッションオブジェクトのキーを設定するDocument
	 */
	void addSessionObjectKey(XMLNode sessionConfigNode) {
		// セッションオブジェクトのキーを取得
		String value = handler.getSessionObjectKey();
		if (value == null) {
			return;
		}

		// 存在する場合、ノードを追加
		XMLNode target = sessionConfigNode.addNode(SessionXMLKeys.OBJECT_KEY);
		target.setValue(value);
	}

	/**
	 * ユーザIDを格納するキー名のノードを追加する
	 * 
	 * @param nodeSessionConfig
	 *            ユーザIDを格納するキー名を設定するDocument
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	void addLoginUserIDKey(XMLNode nodeSessionConfig) throws ConvertReadException {
		// ユーザIDキーを取得
		String value = handler.getLoginUserIDKey();

		// ノードを追加
		XMLNode target = nodeSessionConfig.addNode(SessionXMLKeys.USER_KEY);
		// The value is never null here, because the handler throws ConvertReadException for a
		// missing or blank key. It is stored untrimmed, so " key " keeps its spaces.
		target.setValue(value);
	}

	/**
	 * 所属グループIDを格納するキー名のノードを追加する
	 * 
	 * @param nodeSessionConfig
	 *            所属グループIDを格納するキー名を設定するDocument
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	void addLoginGroupIDKey(XMLNode nodeSessionConfig) throws ConvertReadException {
		// グループIDキーを取得
		String value = handler.getLoginGroupIDKey();

		// ノードを追加
		XMLNode target = nodeSessionConfig.addNode(SessionXMLKeys.GROUP_KEY);
		target.setValue(value);
	}

	/**
	 * セッションが無い場合のエラーページのノードを追加する。
	 * 
	 * @param nodeSessionConfig
	 *            セッションが無い場合のエラーページを設定するDocument
	 * @throws ConvertReadException
	 *             セッション情報読込エラー
	 */
	void addSessionErrorPagePath(XMLNode nodeSessionConfig) throws ConvertReadException {
		// エラーページパスを取得
		String value = handler.getSessionErrorPagePath();

		// ノードを追加
		XMLNode target = nodeSessionConfig.addNode(SessionXMLKeys.ERROR_PAGE);
		target.setValue(value);
	}
}
