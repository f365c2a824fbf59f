/*
 * Builds a MemoryProbe from a probe element's children; a missing or non-numeric used or free
 * throws.
 */
package org.objectweb.jasmine.rules.probes.parsers;

import org.objectweb.jasmine.rules.probes.helpers.MemoryProbe;
import org.w3c.dom.Node;

public class MemoryParser extends ParserProbe {

	public MemoryProbe createMemoryProbe(Node node) {
		return new MemoryProbe(value(node, "timestamp"), value(node, "hostname"), value(node, "ip"),
				floatValue(node, "used"), floatValue(node, "free"));
	}
}
