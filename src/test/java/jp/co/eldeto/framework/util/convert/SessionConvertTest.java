/*
 * Checks that session settings survive conversion between properties text and an XML DOM Document
 * through SessionPropertiesReaderWriter and SessionXMLReaderWriter. The tests cover a full round
 * trip, writing in a chosen charset, and the messages raised when a required key or element is
 * missing.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.session.SessionPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.session.SessionXMLReaderWriter;

import org.junit.Test;
import org.w3c.dom.Document;

public class SessionConvertTest {

	/**
	 * The last value is a backslash-u escape in the text, so Properties.load turns it into real
	 * characters, and the XML must then hold them literally.
	 */
	private static final String SESSION =
		"reserved.user.key=uid\n" +
		"reserved.group.key=gid\n" +
		"error.page.path=/err.jsp\n" +
		"factory.name=com.example.Factory\n" +
		"object.key=\\u65e5\\u672c\n";

	@Test
	public void roundTrip() throws Exception {
		Document doc = new SessionPropertiesReaderWriter().read(Streams.in(SESSION));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new SessionXMLReaderWriter().write(xml, doc);
		String text = xml.toString("UTF-8");
		// With no charset argument, the writer declares UTF-8, which is why the text above is
		// decoded as UTF-8.
		assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		assertTrue(text, text.contains("<user-key>uid</user-key>"));
		assertTrue(text, text.contains("<error-page>/err.jsp</error-page>"));
		assertTrue(text, text.contains("<object-key>\u65e5\u672c</object-key>"));

		// Reading the written bytes back checks that the XML reader and writer agree with each
		// other.
		Document back = new SessionXMLReaderWriter().read(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		new SessionXMLReaderWriter().write(again, back);
		// What the library wrote, read and written again, gives the same lines.
		assertEquals(text, again.toString("UTF-8"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SessionPropertiesReaderWriter().write(out, back);
		// Comparing Properties objects rather than text ignores key order, escaping and line
		// endings.
		assertEquals(Streams.properties(SESSION), Streams.properties(out.toByteArray()));
	}

	@Test
	public void encodingIsWrittenForDocumentReadFromXML() throws Exception {
		// The Document comes from XML rather than properties, so the requested encoding must still
		// reach the declaration.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<session-config>\n"
			+ "  <user-key>\u30e6\u30fc\u30b6</user-key>\n</session-config>\n";
		Document doc = new SessionXMLReaderWriter().read(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SessionXMLReaderWriter().write(out, doc, "Windows-31J");
		// Decoding with the charset used for writing shows that the characters were encoded in
		// Windows-31J.
		String text = out.toString("Windows-31J");
		assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"Windows-31J\""));
		assertTrue(text, text.contains("<user-key>\u30e6\u30fc\u30b6</user-key>"));
	}

	@Test
	public void requiredKeysAndElements() throws Exception {
		try {
			// The group key is omitted here, and the reader rejects it with the message checked
			// below.
			new SessionPropertiesReaderWriter().read(Streams.in("reserved.user.key=uid\nerror.page.path=/err.jsp\n"));
			fail();
		} catch (ConvertReadException e) {
			assertEquals("Failed to get the attribute name of login group ID.", e.getMessage());
		}

		Document doc = new SessionPropertiesReaderWriter().read(Streams.in(SESSION));
		// This removes one element from an otherwise valid Document, so only the error page is
		// missing.
		doc.getDocumentElement().removeChild(doc.getElementsByTagName("error-page").item(0));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new SessionPropertiesReaderWriter().write(out, doc);
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("Failed to get the session error page path.", e.getMessage());
		}
		// The writer reports the missing element before any bytes reach the stream.
		assertEquals(0, out.size());
	}
}
