/*
 * Builds a NetworkProbe from a probe element's children; a missing or non-numeric received or sent
 * throws.
 */
package org.objectweb.jasmine.rules.probes.parsers;

import org.objectweb.jasmine.rules.probes.helpers.NetworkProbe;
import org.w3c.dom.Node;

public class NetworkParser extends ParserProbe {

	public NetworkProbe createNetworkProbe(Node node) {
		return new NetworkProbe(value(node, "timestamp"), value(node, "hostname"), value(node, "ip"),
				floatValue(node, "received"), floatValue(node, "sent"));
	}
}
