package jp.co.eldeto.framework.util.convert.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * DOM の Node を包み、子要素の追加と取得を行うクラス。<br />
 * 
 * <p>
 * 子要素はノード名で照合する。ファイルから読んだ Document は名前空間を扱わず、
 * ここで作る Document は扱うため、ローカル名ではなくノード名を用いる。
 * </p>
 */
public class XMLNode {
	/**
	 * 対象の Node
	 */
	private Node node;
	
	/**
	 * コンストラクタ。<br />
	 * 
	 * @param node 対象の Node
	 */
	public XMLNode(Node node) {
		this.node = node;
	}
	
	/**
	 * 指定された名前の子要素を末尾に追加する。<br />
	 * 
	 * @param name 要素名
	 * @return 追加した要素の XMLNode
	 */
	public XMLNode addNode(String name) {
		Node child = node.getOwnerDocument().createElement(name);
		node.appendChild(child);
		return new XMLNode(child);
	}
	
	/**
	 * 要素のテキストを設定する。<br />
	 * 
	 * @param value テキスト
	 */
	public void setValue(String value) {
		node.setTextContent(value);
	}
	
	/**
	 * "/" で区切ったパスの要素のテキストを取得する。<br />
	 * 
	 * <p>
	 * 例えば "session/handler-class" は、session 子要素の handler-class 子要素を指す。
	 * 各段階では最初に一致した子要素をたどる。
	 * </p>
	 * 
	 * @param path この要素からの相対パス
	 * @return テキスト（要素が無い場合は NULL）
	 */
	public String getString(String path) {
		XMLNode target = this;
		StringTokenizer tokens = new StringTokenizer(path, "/");
		while (target != null && tokens.hasMoreTokens()) {
			target = target.lookup(tokens.nextToken());
		}
		if (target == null) {
			return null;
		}
		return target.node.getTextContent();
	}
	
	/**
	 * 指定された名前の最初の子要素を取得する。<br />
	 * 
	 * @param name 要素名
	 * @return 子要素の XMLNode（無い場合は NULL）
	 */
	public XMLNode lookup(String name) {
		XMLNode[] nodes = select(name);
		if (nodes.length == 0) {
			return null;
		}
		return nodes[0];
	}
	
	/**
	 * 指定された名前の子要素を文書順にすべて取得する。<br />
	 * 
	 * @param name 要素名
	 * @return 子要素の XMLNode 配列（無い場合は空の配列）
	 */
	public XMLNode[] select(String name) {
		ArrayList list = new ArrayList();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
				list.add(new XMLNode(child));
			}
		}
		return (XMLNode[])list.toArray(new XMLNode[list.size()]);
	}
}
