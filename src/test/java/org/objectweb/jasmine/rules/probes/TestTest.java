/*
 * Runs the probes package's Test.main with standard output captured and expects a CPU detection
 * line for probe-host.example; the real stream is restored in finally even if main throws.
 */
package org.objectweb.jasmine.rules.probes;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestTest {

	@Test
	public void mainDetectsTheCpu() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			org.objectweb.jasmine.rules.probes.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("CPU detected on probe-host.example: usage 0.01"));
	}
}
