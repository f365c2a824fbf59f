/*
 * A host's network reading, received and sent, as floats; the base's getAttribute reaches them by
 * those names.
 */
package org.objectweb.jasmine.rules.probes.helpers;

public class NetworkProbe extends AbstractProbe {

	private float received;
	private float sent;

	public NetworkProbe(String timestamp, String hostname, String ip, float received, float sent) {
		super(timestamp, hostname, ip);
		this.received = received;
		this.sent = sent;
	}

	public float getReceived() {
		return received;
	}

	public float getSent() {
		return sent;
	}
}
