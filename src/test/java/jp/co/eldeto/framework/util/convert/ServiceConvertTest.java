/*
 * Exercises both service converters: read and write for the config form, readApp and writeApp for
 * the per-service app form. Each form is round-tripped through XML and compared as properties. The
 * tests also check that the servlet path is required in both directions and that a next page
 * without a path is dropped on writing.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.exception.ConvertReadException;
import jp.co.eldeto.framework.util.convert.exception.ConvertWriteException;
import jp.co.eldeto.framework.util.convert.service.ServicePropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.service.ServiceXMLReaderWriter;

import org.junit.Test;
import org.w3c.dom.Document;

public class ServiceConvertTest {

	/**
	 * Two cache rules numbered 1 and 2; rule 2 has no condition param, so rules may differ in
	 * which params they carry.
	 */
	private static final String CONFIG =
		"servlet.path=/service\n" +
		"context.path=/app\n" +
		"client.encoding=UTF-8\n" +
		"input.error.page.path=/input.jsp\n" +
		"cache.rule.condition.class.1=com.example.Condition1\n" +
		"cache.rule.cache.class.1=com.example.Cache1\n" +
		"cache.rule.condition.param.1.size=10\n" +
		"cache.rule.cache.param.1.ttl=60\n" +
		"cache.rule.condition.class.2=com.example.Condition2\n" +
		"cache.rule.cache.class.2=com.example.Cache2\n" +
		"cache.rule.cache.param.2.mode=lru\n";

	/**
	 * Entries for service order: a plain next page, one keyed confirm, an input error page for
	 * confirm, and three error page paths with no service.
	 */
	private static final String APP =
		"controller.class.order=com.example.OrderController\n" +
		"transition.class.order=com.example.OrderTransition\n" +
		"nextpage.path.order=/order/next.jsp\n" +
		"nextpage.path.order.confirm=/order/confirm.jsp\n" +
		"input.error.page.path.order.confirm=/order/input.jsp\n" +
		"input.error.page.path=/input.jsp\n" +
		"service.error.page.path=/service.jsp\n" +
		"system.error.page.path=/system.jsp\n";

	@Test
	public void configRoundTrip() throws Exception {
		Document doc = new ServicePropertiesReaderWriter().read(Streams.in(CONFIG));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new ServiceXMLReaderWriter().write(xml, doc);
		String text = xml.toString("UTF-8");
		// servlet.path must become the text of service-servlet.
		assertTrue(text, text.contains("<service-servlet>/service</service-servlet>"));
		// input.error.page.path must produce an input-error element.
		assertTrue(text, text.contains("<input-error>"));
		// Cache rules must appear in the order of their numeric index.
		assertTrue(text, text.indexOf("com.example.Condition1") < text.indexOf("com.example.Condition2"));
		assertTrue(text, text.contains("<param-name>ttl</param-name>"));

		Document back = new ServiceXMLReaderWriter().read(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ServicePropertiesReaderWriter().write(out, back);
		assertEquals(Streams.properties(CONFIG), Streams.properties(out.toByteArray()));
	}

	@Test
	public void appRoundTrip() throws Exception {
		Document doc = new ServicePropertiesReaderWriter().readApp(Streams.in(APP));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new ServiceXMLReaderWriter().writeApp(xml, doc);
		String text = xml.toString("UTF-8");
		// order, the text after controller.class., must become the service-id.
		assertTrue(text, text.contains("<service-id>order</service-id>"));
		assertTrue(text, text.contains("<page-key>confirm</page-key>"));
		// system.error.page.path must appear as a page-path.
		assertTrue(text, text.contains("<page-path>/system.jsp</page-path>"));

		Document back = new ServiceXMLReaderWriter().readApp(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ServicePropertiesReaderWriter().writeApp(out, back);
		assertEquals(Streams.properties(APP), Streams.properties(out.toByteArray()));
	}

	@Test
	public void servletPathIsRequired() throws Exception {
		try {
			// With only context.path given, read must fail because servlet.path is missing.
			new ServicePropertiesReaderWriter().read(Streams.in("context.path=/app\n"));
			fail();
		} catch (ConvertReadException e) {
			assertEquals("Failed to get service servlet path.", e.getMessage());
		}

		Document doc = new ServicePropertiesReaderWriter().read(Streams.in(CONFIG));
		// Removing service-servlet from a valid document must make write fail with the same
		// message that read gives.
		doc.getDocumentElement().removeChild(doc.getElementsByTagName("service-servlet").item(0));
		try {
			new ServicePropertiesReaderWriter().write(new ByteArrayOutputStream(), doc);
			fail();
		} catch (ConvertWriteException e) {
			assertEquals("Failed to get service servlet path.", e.getMessage());
		}
	}

	@Test
	public void pageWithoutPathIsLeftOut() throws Exception {
		// The first next-page has a key but no path; the second has both.
		String xml = "<service-config><service><service-id>order</service-id>"
			+ "<next-page><page-key>confirm</page-key></next-page>"
			+ "<next-page><page-key>done</page-key><page-path>/done.jsp</page-path></next-page>"
			+ "</service></service-config>";
		Document doc = new ServiceXMLReaderWriter().readApp(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ServicePropertiesReaderWriter().writeApp(out, doc);
		Properties expected = new Properties();
		// Only done is written: confirm, lacking a page-path, produces no key, and the XML holds
		// nothing else that would.
		expected.setProperty("nextpage.path.order.done", "/done.jsp");
		assertEquals(expected, Streams.properties(out.toByteArray()));
	}
}
