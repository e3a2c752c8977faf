package jp.co.eldeto.framework.util.convert.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <strong>ConvertUtil </strong>用 Exception クラス
 * 
 * <p>
 * <strong>ConvertUtil </strong> で生じるException。
 * </p>
 * 
 *
 */
public class ConvertException extends Exception {
	/**
	 * Throwable
	 */
	private Throwable throwable = null;
	
	/**
	 * コンストラクタ
	 */
	public ConvertException() {
		// The wrapped cause is kept in a separate field and not passed to the superclass, so
		// getCause() stays null and the cause is printed as its own trace.
		super();
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param msg メッセージ
	 */
	public ConvertException( String msg ) {
		super( msg );
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param msg メッセージ
	 * @param throwable Throwable
	 */
	public ConvertException( String msg, Throwable throwable ) {
		super(msg);
		// The cause may be null. The print methods below skip it when it is.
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
    @Override
	public void printStackTrace() {
		// Throwable passes on to printStackTrace(PrintStream) below, which prints this trace and then
		// the wrapped cause's trace, if any.
		super.printStackTrace();
	}

	/**
	 * スタックトレース出力
	 * 
	 * @param printStream {@link PrintStream}
	 */
    @Override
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
    @Override
	public void printStackTrace( PrintWriter printWriter ) {
		super.printStackTrace(printWriter);
		if ( this.throwable != null ) {
			this.throwable.printStackTrace(printWriter);
		}
	}

}
