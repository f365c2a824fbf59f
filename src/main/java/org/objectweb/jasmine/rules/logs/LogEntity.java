/*
 * JPA entity storing one log entry; the provider assigns its key, and the date keeps the time of
 * day.
 */
package org.objectweb.jasmine.rules.logs;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A stored log entry.
 */
@Entity
public class LogEntity {

	/**
	 * Holds 0 until the provider assigns the generated key.
	 */
	@Id
	@GeneratedValue
	private int logEntityId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	private String level;

	private String message;

	/**
	 * No-argument constructor that JPA needs to build instances when loading rows.
	 */
	public LogEntity() {
	}

	public LogEntity(Date date, String level, String message) {
		this.date = date;
		this.level = level;
		this.message = message;
	}

	public int getLogEntityId() {
		return logEntityId;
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
