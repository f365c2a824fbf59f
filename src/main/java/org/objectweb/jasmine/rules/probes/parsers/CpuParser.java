/*
 * Builds a CpuProbe by looking up each child of a probe element by name; a missing or non-numeric
 * float child makes parsing throw.
 */
package org.objectweb.jasmine.rules.probes.parsers;

import org.objectweb.jasmine.rules.probes.helpers.CpuProbe;
import org.w3c.dom.Node;

public class CpuParser extends ParserProbe {

	public CpuProbe createCpuProbe(Node node) {
		return new CpuProbe(value(node, "timestamp"), value(node, "hostname"), value(node, "ip"),
				floatValue(node, "load"), floatValue(node, "idle"), floatValue(node, "idleNiced"),
				floatValue(node, "iowait"), floatValue(node, "system"),
				floatValue(node, "systemNiced"), floatValue(node, "user"));
	}
}
