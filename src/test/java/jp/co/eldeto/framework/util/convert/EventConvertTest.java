/*
 * Round-trips event.app between properties and XML and checks which events are dropped. Property
 * keys carry the event key after event.class., factory.class. or factory.param. Trigger keys add
 * an index and then pre or post after the key.
 */
package jp.co.eldeto.framework.util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import jp.co.eldeto.framework.util.convert.event.EventPropertiesReaderWriter;
import jp.co.eldeto.framework.util.convert.event.EventXMLReaderWriter;

import org.junit.Test;
import org.w3c.dom.Document;

public class EventConvertTest {

	/**
	 * Two events: login, with a class, one factory param and three triggers, and logout, with only
	 * a factory class and no triggers.
	 */
	private static final String EVENTS =
		"event.class.login=com.example.LoginEvent\n" +
		"factory.class.login=com.example.LoginFactory\n" +
		"factory.param.login.timeout=30\n" +
		"trigger.class.login.1.pre=com.example.PreA\n" +
		"trigger.class.login.2.pre=com.example.PreB\n" +
		"trigger.class.login.1.post=com.example.PostA\n" +
		"factory.class.logout=com.example.LogoutFactory\n";

	@Test
	public void roundTrip() throws Exception {
		Document doc = new EventPropertiesReaderWriter().readApp(Streams.in(EVENTS));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new EventXMLReaderWriter().writeApp(xml, doc);
		String text = xml.toString("UTF-8");
		assertTrue(text, text.contains("<event-key>login</event-key>"));
		assertTrue(text, text.contains("<event-class>com.example.LoginEvent</event-class>"));
		assertTrue(text, text.contains("<factory-class>com.example.LogoutFactory</factory-class>"));
		assertTrue(text, text.contains("<param-name>timeout</param-name>"));
		// PreA appearing before PreB shows that trigger indexes 1 and 2 keep their order in the
		// XML.
		assertTrue(text, text.indexOf("com.example.PreA") < text.indexOf("com.example.PreB"));
		assertTrue(text, text.contains("<post-trigger>"));

		Document back = new EventXMLReaderWriter().readApp(new ByteArrayInputStream(xml.toByteArray()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// back is parsed from the written XML text, so this compares properties with properties
		// after a full trip.
		new EventPropertiesReaderWriter().writeApp(out, back);
		assertEquals(Streams.properties(EVENTS), Streams.properties(out.toByteArray()));
	}

	@Test
	public void classNameKeysRoundTrip() throws Exception {
		// The event key contains dots and a param name contains a hyphen, so the key cannot be
		// taken as the text up to the next dot.
		String events =
			"event.class.com.example.event.SampleEvent=com.example.event.SampleEvent\n" +
			"factory.class.com.example.event.SampleEvent=com.example.SampleFactory\n" +
			"factory.param.com.example.event.SampleEvent.param-name=v\n" +
			"trigger.class.com.example.event.SampleEvent.1=com.example.PreA\n" +
			"trigger.class.com.example.event.SampleEvent.1.post=com.example.PostA\n";
		Document doc = new EventPropertiesReaderWriter().readApp(Streams.in(events));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new EventXMLReaderWriter().writeApp(xml, doc);
		assertTrue(xml.toString("UTF-8"), xml.toString("UTF-8").contains("<event-key>com.example.event.SampleEvent</event-key>"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// This writes straight from doc, without going through XML text.
		new EventPropertiesReaderWriter().writeApp(out, doc);
		// The plain trigger is written back as a pre trigger.
		assertEquals(Streams.properties(events.replace("SampleEvent.1=", "SampleEvent.1.pre=")),
			Streams.properties(out.toByteArray()));
	}

	@Test
	public void eventWithoutFactoryClassIsLeftOut() throws Exception {
		Document doc = new EventPropertiesReaderWriter().readApp(
			Streams.in(EVENTS + "event.class.broken=com.example.BrokenEvent\n"));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new EventXMLReaderWriter().writeApp(xml, doc);
		assertFalse(xml.toString("UTF-8").contains("broken"));

		// broken has a blank factory class; ok has a param with an empty value and a trigger with
		// an empty class.
		String groups = "<event-config>"
			+ "<event-group><event-key>broken</event-key><event-factory><factory-class> </factory-class></event-factory></event-group>"
			+ "<event-group><event-key>ok</event-key><event-factory><factory-class>com.example.OkFactory</factory-class>"
			+ "<init-param><param-name>size</param-name><param-value></param-value></init-param></event-factory>"
			+ "<pre-trigger><trigger-class></trigger-class></pre-trigger></event-group>"
			+ "</event-config>";
		Document read = new EventXMLReaderWriter().readApp(new ByteArrayInputStream(groups.getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new EventPropertiesReaderWriter().writeApp(out, read);
		Properties expected = new Properties();
		expected.setProperty("factory.class.ok", "com.example.OkFactory");
		// Only the ok factory class survives: broken is left out whole, and the empty param and
		// the empty trigger produce no keys.
		assertEquals(expected, Streams.properties(out.toByteArray()));
	}
}
