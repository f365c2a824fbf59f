/*
 * Holds one log entry's id, date, level and message for callers; the constructor sets every field
 * and only getters follow, and being Serializable lets it travel as a remote call's result.
 */
package org.objectweb.jasmine.rules.logs;

import java.io.Serializable;
import java.util.Date;

/**
 * A log entry as the views hand it to their clients.
 */
public class AlarmLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private Date date;
	private String level;
	private String message;

	public AlarmLog(int id, Date date, String level, String message) {
		this.id = id;
		this.date = date;
		this.level = level;
		this.message = message;
	}

	public int getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public String getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}
}
