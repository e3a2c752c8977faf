package jp.co.eldeto.framework.util.convert.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <strong>ConvertUtil </strong>用 Exception クラス
 *
 * <p>
 * <strong>ConvertUtil </strong>の Write処理時に生じるException。
 * </p>
 * 
 */
public class ConvertWriteException extends ConvertException {
	/**
	 * This field hides the parent's field. The parent's copy stays null because only super(msg) is
	 * called.
	 */
	private Throwable throwable = null;
	
	/**
	 * コンストラクタ
	 */
	public ConvertWriteException() {
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param msg メッセージ
	 */
	public ConvertWriteException( String msg ) {
		super( msg );
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param msg メッセージ
	 * @param throwable Throwable
	 */
	public ConvertWriteException( String msg, Throwable throwable ) {
		// The cause is stored only here, so the parent's getException() and printStackTrace see no
		// cause for this instance.
		super(msg);
		this.throwable = throwable;
	}

	/**
	 * {@link Throwable} の取得
	 * 
	 * @return Throwable
	 */
	public Throwable getException() {
		return throwable;
	}
	
	/**
	 * スタックトレース出力
	 */
	public void printStackTrace() {
		// The parent call passes on to printStackTrace(PrintStream) below, which prints this trace
		// and then the cause once.
		super.printStackTrace();
	}

	/**
	 * スタックトレース出力
	 * 
	 * @param printStream {@link PrintStream}
	 */
	public void printStackTrace( PrintStream printStream ) {
		super.printStackTrace(printStream);
		if ( this.throwable != null ) {
			this.throwable.printStackTrace(printStream);
		}
	}
	
	/**
	 * スタックトレース出力
	 * 
	 * @param printWriter {@link PrintWriter}
	 */
	public void printStackTrace( PrintWriter printWriter ) {
		super.printStackTrace(printWriter);
		if ( this.throwable != null ) {
			this.throwable.printStackTrace(printWriter);
		}
	}

}
