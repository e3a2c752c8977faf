package jp.co.eldeto.framework.util.convert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Turns the texts the tests make into streams and properties.
 */
class Streams {

	/** A properties text as the ISO 8859-1 stream Properties.load expects. */
	static InputStream in(String text) throws IOException {
		return new ByteArrayInputStream(text.getBytes("ISO-8859-1"));
	}

	static Properties properties(String text) throws IOException {
		Properties properties = new Properties();
		properties.load(in(text));
		return properties;
	}

	static Properties properties(byte[] bytes) throws IOException {
		Properties properties = new Properties();
		properties.load(new ByteArrayInputStream(bytes));
		return properties;
	}
}
