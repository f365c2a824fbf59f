/*
 * Remote contract through which a caller adds a log entry, getting back its generated id, or
 * deletes every entry dated up to a given date; LogInterface implements it.
 */
package org.objectweb.jasmine.rules.logs;

import java.util.Date;

import javax.ejb.Remote;

import org.objectweb.jasmine.rules.utils.DBException;

@Remote
public interface LogInterfaceRulesRemote { 

	public int addLogEntity(Date date, String level, String message) 
		throws DBException;
	
	public void deleteMessageBeforeDate(Date date) throws DBException;
}
