package org.objectweb.jasmine.rules.logs;

import java.util.List;

import javax.ejb.Local;

// Interface of the LogTable Manager : must be updated each time a new public function is implemented

@Local
public interface LogInterfaceLocal {

	/**
	 * Local view: lookups by id and by id range only.
	 */
	public AlarmLog getLog(int id);

	public List<AlarmLog> getLastLogs(int nb);

	public List<AlarmLog> getLogRange(int lowid, int highid);

}
