/*
 * Abstract contract for moving service configuration between byte streams and DOM documents, with
 * one read and write pair for the plain form and another for the app form.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.io.InputStream;
import java.io.OutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;

import org.w3c.dom.Document;

public abstract class AbstractServiceReaderWriter {
	
	
	/**
	 * Service ファイルの読み込みを行います。
	 * @throws ConvertReadException
	 */
	public abstract Document read( InputStream in ) throws ConvertReadException;
	
	/**
	 * App-form counterpart of read; the stream's configuration comes back as a DOM document.
	 */
	public abstract Document readApp( InputStream in ) throws ConvertReadException;
	
	public abstract void write( OutputStream out, Document document ) throws ConvertWriteException;
	
	public abstract void writeApp( OutputStream out, Document document ) throws ConvertWriteException;

}
