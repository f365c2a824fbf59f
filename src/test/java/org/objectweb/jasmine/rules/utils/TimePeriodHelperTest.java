/*
 * Checks TimePeriodHelper's period checks on memory probes whose timestamps count back from one
 * NOW, taken when the class loads. Only the recent web-1 samples, 50, 50 and 60, are expected to
 * count; the web-2 sample and the hour-old one are not.
 */
package org.objectweb.jasmine.rules.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;
import org.objectweb.jasmine.rules.probes.helpers.MemoryProbe;

public class TimePeriodHelperTest {

	private static final long NOW = System.currentTimeMillis();
	private static final MemoryProbe HOST = used("web-1", 0, 0);

	private static MemoryProbe used(String hostname, long age, float used) {
		// age is in milliseconds before NOW, and free is 100 minus used.
		return new MemoryProbe(String.valueOf(NOW - age), hostname, "192.0.2.10", used, 100 - used);
	}

	/** Three recent samples of web-1, 50, 50 and 60, beside another host's and an old one. */
	private static Iterator<Object> samples() {
		return Arrays.<Object>asList(used("web-1", 1000, 50), used("web-1", 5000, 50), used("web-1", 6000, 60),
				used("web-2", 1000, 95), used("web-1", 3600000, 95)).iterator();
	}

	@Test
	public void meanInBoundsOverThePeriod() {
		assertTrue(TimePeriodHelper.areProbeValuesInBoundDuringPeriod(samples(), HOST, "used", 50, 60000, 10, 2));
		assertFalse(TimePeriodHelper.areProbeValuesInBoundDuringPeriod(samples(), HOST, "used", 70, 60000, 10, 2));
		// A 3000 ms period keeps only the sample taken 1000 ms ago, and with these arguments the
		// check is expected to fail.
		assertFalse(TimePeriodHelper.areProbeValuesInBoundDuringPeriod(samples(), HOST, "used", 50, 3000, 10, 1));
	}

	@Test
	public void eachComparisonCountsItsSamples() {
		// The last argument is met by counting recent values: above 49 gives three, above 50 only
		// the 60. If either 95 sample counted, above 50 would reach two and pass.
		assertTrue(TimePeriodHelper.areProbeValuesSuperiorDuringPeriod(samples(), HOST, "used", 49, 60000, 2));
		assertFalse(TimePeriodHelper.areProbeValuesSuperiorDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertTrue(TimePeriodHelper.areProbeValuesSuperiorOrEqualsDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertTrue(TimePeriodHelper.areProbeValuesInferiorDuringPeriod(samples(), HOST, "used", 61, 60000, 2));
		assertFalse(TimePeriodHelper.areProbeValuesInferiorDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertTrue(TimePeriodHelper.areProbeValuesInferiorOrEqualsDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertTrue(TimePeriodHelper.areProbeValuesEqualsDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertFalse(TimePeriodHelper.areProbeValuesDifferentDuringPeriod(samples(), HOST, "used", 50, 60000, 2));
		assertTrue(TimePeriodHelper.areProbeValuesDifferentDuringPeriod(samples(), HOST, "used", 95, 60000, 2));
	}

	@Test
	public void nonProbeGivesFalse() {
		Iterator<Object> objects = Arrays.<Object>asList(used("web-1", 0, 50), used("web-1", 0, 50), "not a probe").iterator();
		// One non-probe element is expected to make the result false, even though both probes
		// alone would fit.
		assertFalse(TimePeriodHelper.areProbeValuesInBoundDuringPeriod(objects, HOST, "used", 50, 60000, 10, 1));
	}
}
