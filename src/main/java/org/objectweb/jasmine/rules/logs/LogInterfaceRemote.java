package org.objectweb.jasmine.rules.logs;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

// Interface of the LogTable Manager : must be updated each time a new public function is implemented

@Remote
public interface LogInterfaceRemote {

	/**
	 * Remote client view: reads and deletions. Entries are added through LogInterfaceRulesRemote.
	 */
	public AlarmLog getLog(int id);

	public List<AlarmLog> getAllLogs(); 

	public List<AlarmLog> getLogRange(String[] level, Date startDate, Date endDate);

	public void delLog(int id);

	public void delAllLogs(); 

	public void delLogRange(String[] level, Date startDate, Date endDate);

}
