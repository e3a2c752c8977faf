/*
 * Checks the config converter in both directions. Properties become XML with an element for each
 * handler and its params. That XML, read back through XMLUtil.read, must convert to the same
 * properties. A missing handler class must be reported on both read and write, with the handler
 * named in the message.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.xml.transform.OutputKeys;

import jp.co.eldeto.framework.util.convert.config.ConfigPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.util.XMLUtil;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ConfigConvertTest {

	/**
	 * CLASSES holds every .class key except log's, so the tests can add or leave out the log
	 * handler.
	 */
	private static final String CLASSES =
		"session.class=com.example.Session\n" +
		"service.class=com.example.Service\n" +
		"presentation.class=com.example.Presentation\n" +
		"event.class=com.example.Event\n" +
		"data.class=com.example.Data\n" +
		"message.class=com.example.Message\n" +
		"i18n_message.class=com.example.I18n\n";

	/**
	 * Adds the log class and one param each for session and log, so param-name and param-value
	 * output is exercised.
	 */
	private static final String CONFIG = CLASSES +
		"log.class=com.example.Log\n" +
		"session.param.timeout=30\n" +
		"log.param.level=DEBUG\n";

	@Test
	public void roundTrip() throws Exception {
		Document doc = new ConfigPropertiesReaderWriter().read(Streams.in(CONFIG));
		Properties outputProperties = new Properties();
		// With indenting on, reading the XML back goes through XMLUtil.read's indent removal, so
		// the round trip also covers whitespace handling.
		outputProperties.setProperty(OutputKeys.INDENT, "yes");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		XMLUtil.write(xml, doc, outputProperties);
		// No encoding is set, so the bytes use the transformer's default XML encoding, UTF-8.
		String text = xml.toString("UTF-8");
		// The key i18n_message.class must appear as an i18n-message element, so the underscore in
		// the key becomes a hyphen in the tag.
		assertTrue(text, text.contains("<i18n-message>"));
		assertTrue(text, text.contains("<handler-class>com.example.I18n</handler-class>"));
		assertTrue(text, text.contains("<param-name>timeout</param-name>"));
		assertTrue(text, text.contains("<param-value>DEBUG</param-value>"));

		Document back = XMLUtil.read(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ConfigPropertiesReaderWriter().write(out, back);
		// Comparing the two as maps makes the test independent of key order in the written
		// properties.
		assertEquals(Streams.properties(CONFIG), Streams.properties(out.toByteArray()));
	}

	@Test
	public void handlerClassIsRequired() throws Exception {
		try {
			// Log params without a log.class must fail on read.
			new ConfigPropertiesReaderWriter().read(Streams.in(CLASSES + "log.param.level=DEBUG\n"));
			fail();
		} catch (ConvertReadException e) {
			assertEquals("Class name of LogPropertyHandler is not declared.", e.getMessage());
		}

		Document doc = new ConfigPropertiesReaderWriter().read(Streams.in(CONFIG));
		Node data = doc.getElementsByTagName("data").item(0);
		// data's first child is expected to be its class element, as the message below shows; with
		// it removed, write must fail.
		data.removeChild(data.getFirstChild());
		try {
			new ConfigPropertiesReaderWriter().write(new ByteArrayOutputStream(), doc);
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("Class name of DataPropertyHandler is not declared.", e.getMessage());
		}
	}
}
