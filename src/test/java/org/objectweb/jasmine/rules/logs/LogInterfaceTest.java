/*
 * Checks the log beans through their rules, remote and local views inside the embedded container.
 * Before each test, the store is emptied and three entries are added one minute apart: a warning,
 * an error and a warning. The tests read them back, list, filter and delete them, and check that a
 * call is published on logTopic.
 */
package org.objectweb.jasmine.rules.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.ManagedBean;
import javax.ejb.EJB;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.objectweb.jasmine.rules.ContainerTest;

@ManagedBean
public class LogInterfaceTest extends ContainerTest {

	/**
	 * Three dates one minute apart in increasing order, so a date bound can fall exactly on the
	 * middle entry.
	 */
	private static final Date D1 = new Date(1797500000000L), D2 = new Date(1797500060000L),
			D3 = new Date(1797500120000L);

	@EJB
	private LogInterfaceRulesRemote rules;
	@EJB
	private LogInterfaceRemote remote;
	@EJB
	private LogInterfaceLocal local;

	private int warning1, error2, warning3;

	@Before
	public void fill() throws Exception {
		// Binding the test under "inject" makes the container fill the @EJB fields, so it must
		// come before any bean call.
		container.getContext().bind("inject", this);
		remote.delAllLogs();
		warning1 = rules.addLogEntity(D1, "WARNING", "cpu high");
		error2 = rules.addLogEntity(D2, "ERROR", "memory full");
		warning3 = rules.addLogEntity(D3, "WARNING", "network slow");
	}

	private static List<Integer> ids(List<AlarmLog> logs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (AlarmLog log : logs) {
			ids.add(log.getId());
		}
		return ids;
	}

	@Test
	public void addedEntryIsReadBack() {
		assertNotEquals(0, error2);
		AlarmLog log = remote.getLog(error2);
		assertEquals(D2, log.getDate());
		assertEquals("ERROR", log.getLevel());
		assertEquals("memory full", log.getMessage());
		// The id just past the last one added is expected to have no entry, giving null rather
		// than an exception.
		assertNull(local.getLog(warning3 + 1));
	}

	@Test
	public void listsKeepOrderAndBounds() {
		// Expected: the full list newest first, getLastLogs(2) the two newest, and an id range
		// ascending with both bounds included.
		assertEquals(Arrays.asList(warning3, error2, warning1), ids(remote.getAllLogs()));
		assertEquals(Arrays.asList(warning3, error2), ids(local.getLastLogs(2)));
		assertEquals(Arrays.asList(warning1, error2), ids(local.getLogRange(warning1, error2)));
		// A range whose lower id exceeds its upper id gives an empty list, not a reversed one.
		assertTrue(local.getLogRange(warning3, warning1).isEmpty());
	}

	@Test
	public void filtersByLevelsAndDates() {
		// Levels match whatever their case, and a null date leaves that side open; D2 as the upper
		// bound keeps the error at D2.
		assertEquals(Arrays.asList(warning1, warning3), ids(remote.getLogRange(new String[] {"warning"}, null, null)));
		assertEquals(Arrays.asList(warning3), ids(remote.getLogRange(new String[] {"warning", ""}, D2, null)));
		assertEquals(Arrays.asList(warning1, error2), ids(remote.getLogRange(new String[] {"warning", "error"}, null, D2)));
		assertTrue(remote.getLogRange(new String[] {""}, null, null).isEmpty());
	}

	@Test
	public void deletes() throws Exception {
		remote.delLog(error2);
		assertNull(remote.getLog(error2));
		remote.delLogRange(new String[] {"warning"}, D3, null);
		assertEquals(Arrays.asList(warning1), ids(remote.getAllLogs()));
		remote.delLogRange(new String[0], null, null);
		int error4 = rules.addLogEntity(D3, "ERROR", "disk full");
		// Deleting before D2 leaves error4, dated D3, as the only remaining entry.
		rules.deleteMessageBeforeDate(D2);
		assertEquals(Arrays.asList(error4), ids(remote.getAllLogs()));
		remote.delAllLogs();
		assertTrue(remote.getAllLogs().isEmpty());
	}

	@Test
	public void callsArePublishedOnLogTopic() throws Exception {
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The subscription exists before the call, so the non-durable consumer sees the message;
		// receive waits at most ten seconds.
		MessageConsumer consumer = session.createConsumer(session.createTopic("logTopic"));
		remote.getAllLogs();
		assertEquals("getAllLogs", ((TextMessage) consumer.receive(10000)).getText());
	}
}
