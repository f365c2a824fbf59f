/*
 * One CPU reading of a host: a load figure plus six other floats, each stored as given with no
 * range check; timestamp, hostname and ip go to the shared base.
 */
package org.objectweb.jasmine.rules.probes.helpers;

public class CpuProbe extends AbstractProbe {

	private float load;
	private float idle;
	private float idleNiced;
	private float iowait;
	private float system;
	private float systemNiced;
	private float user;

	/**
	 * The floats come in the order load, idle, idleNiced, iowait, system, systemNiced, user;
	 * CpuParser passes them in this order, so swapping two would mislabel readings.
	 */
	public CpuProbe(String timestamp, String hostname, String ip, float load, float idle,
			float idleNiced, float iowait, float system, float systemNiced, float user) {
		super(timestamp, hostname, ip);
		this.load = load;
		this.idle = idle;
		this.idleNiced = idleNiced;
		this.iowait = iowait;
		this.system = system;
		this.systemNiced = systemNiced;
		this.user = user;
	}

	public float getLoad() {
		return load;
	}

	public float getIdle() {
		return idle;
	}

	public float getIdleNiced() {
		return idleNiced;
	}

	public float getIowait() {
		return iowait;
	}

	public float getSystem() {
		return system;
	}

	public float getSystemNiced() {
		return systemNiced;
	}

	public float getUser() {
		return user;
	}
}
