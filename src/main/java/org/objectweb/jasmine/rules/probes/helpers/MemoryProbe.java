/*
 * A host's memory reading, used and free, stored as given and never checked against each other.
 */
package org.objectweb.jasmine.rules.probes.helpers;

public class MemoryProbe extends AbstractProbe {

	private float used;
	private float free;

	public MemoryProbe(String timestamp, String hostname, String ip, float used, float free) {
		super(timestamp, hostname, ip);
		this.used = used;
		this.free = free;
	}

	public float getUsed() {
		return used;
	}

	public float getFree() {
		return free;
	}
}
