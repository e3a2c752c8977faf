/*
 * Round-trips a log agent configuration: properties to log-config XML, the XML back to a Document,
 * and that Document to properties that must equal the input.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jp.co.eldeto.framework.util.convert.log.LogPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.log.LogXMLReaderWriter;

import org.junit.Test;
import org.w3c.dom.Document;

public class LogConvertTest {

	/**
	 * agent.class plus two agent.param entries, which become param-name and param-value pairs.
	 */
	private static final String LOG =
		"agent.class=com.example.LogAgent\n" +
		"agent.param.level=DEBUG\n" +
		"agent.param.file=/var/log/app.log\n";

	@Test
	public void roundTrip() throws Exception {
		Document doc = new LogPropertiesReaderWriter().read(Streams.in(LOG));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new LogXMLReaderWriter().write(xml, doc);
		String text = xml.toString("UTF-8");
		assertTrue(text, text.contains("<log-config>"));
		assertTrue(text, text.contains("<agent-class>com.example.LogAgent</agent-class>"));
		// A value containing slashes must be copied unchanged into param-value.
		assertTrue(text, text.contains("<param-value>/var/log/app.log</param-value>"));

		Document back = new LogXMLReaderWriter().read(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new LogPropertiesReaderWriter().write(out, back);
		assertEquals(Streams.properties(LOG), Streams.properties(out.toByteArray()));
	}
}
