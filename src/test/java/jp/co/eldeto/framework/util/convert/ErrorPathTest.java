/*
 * Covers argument checks and parser-failure wrapping across the converters. A null stream or
 * Document must raise the converter's read or write exception with an exact message. Malformed XML
 * must keep the SAXParseException inside the ConvertReadException and print it once in the stack
 * trace.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jp.co.eldeto.framework.util.convert.config.ConfigPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.event.EventPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.event.EventXMLReaderWriter;
import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.log.LogPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.log.LogXMLReaderWriter;
import jp.co.eldeto.framework.util.convert.service.ServicePropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.service.ServiceXMLReaderWriter;
import jp.co.eldeto.framework.util.convert.session.SessionXMLReaderWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

public class ErrorPathTest {

	@Test
	public void nullStreamOrDocumentIsRejected() throws Exception {
		try {
			new ConfigPropertiesReaderWriter().read(null);
			fail();
		} catch (ConvertReadException e) {
			assertEquals("InputStream is NULL", e.getMessage());
		}
		// Each converter's own spelling is asserted, so NULL and Null are not interchangeable in
		// these messages.
		try {
			new LogXMLReaderWriter().read(null);
			fail();
		} catch (ConvertReadException e) {
			assertEquals("InputStream is Null", e.getMessage());
		}
		try {
			new EventPropertiesReaderWriter().writeApp(new ByteArrayOutputStream(), null);
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("Document is NULL", e.getMessage());
		}
		// A log document serves only as a non-null Document, so the null OutputStream is the one
		// argument under test.
		Document doc = new LogPropertiesReaderWriter().read(Streams.in("agent.class=A\n"));
		try {
			new ServiceXMLReaderWriter().writeApp(null, doc, "UTF-8");
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("OutputStream is Null", e.getMessage());
		}
		try {
			new EventXMLReaderWriter().writeApp(new ByteArrayOutputStream(), null, "UTF-8");
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("Document is Null", e.getMessage());
		}
		try {
			new ServicePropertiesReaderWriter().readApp(null);
			fail();
		} catch (ConvertReadException e) {
			assertEquals("InputStream is NULL", e.getMessage());
		}
	}

	@Test
	public void malformedXMLKeepsTheParserException() throws Exception {
		ConvertReadException error = null;
		try {
			// The root element is never closed, so parsing fails at the end of input.
			new SessionXMLReaderWriter().read(new ByteArrayInputStream("<session-config>".getBytes("UTF-8")));
			fail();
		} catch (ConvertReadException e) {
			error = e;
		}
		// getException returns the wrapped parser exception.
		assertTrue(error.getException() instanceof SAXParseException);

		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// stderr is redirected because printStackTrace writes there; the finally block restores it
		// even if printing throws.
		System.setErr(new PrintStream(trace, true, "UTF-8"));
		try {
			error.printStackTrace();
		} finally {
			System.setErr(err);
		}
		String text = trace.toString("UTF-8");
		// The first line must be this exception's class name with a message that begins
		// ConvertReadException, not with the parser's text.
		assertTrue(text, text.startsWith(ConvertReadException.class.getName() + ": ConvertReadException"));
		// The parser's exception is printed once, after the trace of this one.
		assertEquals(text, 1, text.split(SAXParseException.class.getName(), -1).length - 1);
	}
}
