package org.objectweb.jasmine.rules.utils;

/**
 * A failure of the log storage.
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}
}
