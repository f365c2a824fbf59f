package org.objectweb.jasmine.rules.probes.helpers;

/**
 * What every probe reading holds: when it was taken and on which host.
 */
public abstract class AbstractProbe {

	private long timestamp;
	private String hostname;
	private String ip;

	/**
	 * @param timestamp Milliseconds since the epoch, as a decimal string.
	 */
	public AbstractProbe(String timestamp, String hostname, String ip) {
		this.timestamp = Long.parseLong(timestamp);
		this.hostname = hostname;
		this.ip = ip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getHostname() {
		return hostname;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * @param name Name of an attribute, such as "idle".
	 * @return the value its getter returns.
	 * @throws ReflectiveOperationException if the probe has no such attribute.
	 */
	public Object getAttribute(String name) throws ReflectiveOperationException {
		return getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
				.invoke(this);
	}
}
