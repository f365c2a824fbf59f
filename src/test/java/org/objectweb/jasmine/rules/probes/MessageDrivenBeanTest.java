/*
 * Tests the probe message-driven beans end to end. Each test publishes XML probe messages on
 * sampleTopic and waits until the rules print their expected lines to the captured standard
 * output. It then compares the shared working memory's facts with a snapshot taken before sending.
 * Each new fact is described by class, hostname, ip and timestamp, and the list is sorted, so the
 * order in which messages are handled does not matter.
 */
package org.objectweb.jasmine.rules.probes;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jms.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.objectweb.jasmine.ra.DroolsWorkingMemory;
import org.objectweb.jasmine.rules.ContainerTest;
import org.objectweb.jasmine.rules.probes.helpers.AbstractProbe;

public class MessageDrivenBeanTest extends ContainerTest {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void capture() {
		out = System.out;
		// Autoflush makes each println appear in the buffer at once; release puts the real stream
		// back after each test.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void release() {
		System.setOut(out);
	}

	private static String probe(String name, String hostname, String values) {
		return "<probe><name>" + name + "</name><timestamp>1797521701439</timestamp><hostname>" + hostname
				+ "</hostname><ip>192.0.2.10</ip>" + values + "</probe>";
	}

	private static List<Object> facts() {
		List<Object> facts = new ArrayList<Object>();
		for (Iterator<?> i = DroolsWorkingMemory.getInstance().getWorkingMemory().iterateObjects(); i.hasNext();) {
			facts.add(i.next());
		}
		return facts;
	}

	/**
	 * Publishes the text on sampleTopic, waits for the rules to print each line, and returns the
	 * facts that it left, described.
	 */
	private List<String> publish(String text, String... lines) throws Exception {
		// The snapshot is taken before sending because the working memory is shared, so facts left
		// by earlier tests are not counted.
		List<Object> before = facts();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createProducer(session.createTopic("sampleTopic")).send(session.createTextMessage(text));
		for (String line : lines) {
			// Polls every 100 ms, for about ten seconds per line at most.
			for (int tries = 0; tries < 100 && !printed.toString().contains(line); tries++) {
				Thread.sleep(100);
			}
			assertEquals(line, true, printed.toString().contains(line));
		}
		// This fixed wait lets facts inserted after the last printed line be picked up; with no
		// lines expected, it is the only wait.
		Thread.sleep(500);
		List<String> added = new ArrayList<String>();
		for (Object fact : facts()) {
			if (!before.contains(fact)) {
				AbstractProbe probe = (AbstractProbe) fact;
				added.add(fact.getClass().getSimpleName() + " " + probe.getHostname() + " " + probe.getIp() + " "
						+ probe.getTimestamp());
			}
		}
		Collections.sort(added);
		return added;
	}

	@Test
	public void eachKnownProbeBecomesAFactAndFiresItsRule() throws Exception {
		String cpu = "<idleNiced>0</idleNiced><iowait>0.1</iowait><system>0.3</system><systemNiced>0</systemNiced>"
				+ "<user>0.4</user>";
		// Five probes in one message; the disk probe is expected to add no fact and print nothing,
		// and the expected usage matches 1 minus idle: 1 − 0.2 = 0.8 and 1 − 0.75 = 0.25.
		List<String> added = publish(probe("cpu", "web-1", "<load>1.5</load><idle>0.2</idle>" + cpu)
				+ probe("cpu", "web-2", "<load>0.5</load><idle>0.75</idle>" + cpu)
				+ probe("memory", "web-1", "<used>71</used><free>29</free>")
				+ probe("network", "web-1", "<received>1200</received><sent>800</sent>")
				+ probe("disk", "web-1", "<used>10</used>"),
				"CPU detected on web-1: usage 0.8, load 1.5", "CPU detected on web-2: usage 0.25, load 0.5",
				"Memory detected on web-1: used 71.0, free 29.0",
				"Network detected on web-1: received 1200.0, sent 800.0");
		assertEquals("[CpuProbe web-1 192.0.2.10 1797521701439, CpuProbe web-2 192.0.2.10 1797521701439, "
				+ "MemoryProbe web-1 192.0.2.10 1797521701439, NetworkProbe web-1 192.0.2.10 1797521701439]",
				added.toString());
	}

	@Test
	public void malformedMessageInsertsNothingAndTheBeanGoesOn() throws Exception {
		// A truncated message is expected to add no fact, and a valid message after it still
		// prints and adds exactly one, so the bean keeps consuming.
		assertEquals(0, publish("<probe><name>cpu</name>").size());
		assertEquals(1, publish(probe("memory", "web-3", "<used>5</used><free>95</free>"),
				"Memory detected on web-3: used 5.0, free 95.0").size());
	}
}
