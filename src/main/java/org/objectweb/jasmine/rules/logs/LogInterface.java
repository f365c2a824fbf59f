package org.objectweb.jasmine.rules.logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateful;
import javax.interceptor.Interceptors;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.objectweb.jasmine.rules.utils.DBException;

/**
 * Stateful session bean that stores log entries through JPA and serves the remote, rules-remote
 * and local views. Every business call passes through JMSLogInterceptor.
 */
@Stateful
@Interceptors({JMSLogInterceptor.class})
public class LogInterface 
	implements LogInterfaceRemote, LogInterfaceRulesRemote, LogInterfaceLocal { 
	
	// Set by the container on injection; the null initializer never survives to a business call.
	@PersistenceContext
	private EntityManager entityManager = null;
 
	/**
	 * Add a log entity to the persistence storage.
	 * @param date Date of the log entity.
	 * @param level Level of the log entity (provided by the user).
	 * @param message Message of the log entity.
	 * @return the id of the log entity.
	 * @throws DBException if there is an insertion problem in the database.
	 */
	public int addLogEntity(Date date, String level, String message) throws DBException {
		LogEntity logEntity = new LogEntity(date, level, message);
		try {
			entityManager.persist(logEntity);
		} catch (Exception e) {
			// Any persistence failure becomes a DBException carrying only the message text; the
			// cause is not attached.
			throw new DBException("The logEntiy " + message + " cannot be added"); 
		} 
		// The id is read only after persist returns, so it reflects whatever persist assigned.
		return logEntity.getLogEntityId();
	} 
	
	/**
	 * Delete all the log entities whose date is inferior or equal to the provided date.
	 * @param date Date used to compare with the dates of the logs entities stored in the persistence storage.
	 * @throws DBException if there is a deletion problem in the database.
	 */
	public void deleteMessageBeforeDate(Date date) throws DBException {
		// The cutoff is rendered to whole seconds in the JVM default time zone, and the bound is
		// inclusive.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		entityManager.createQuery("delete from LogEntity le where le.date <= '" 
				+ formatter.format(date) + "'").executeUpdate();
	}	
	
	/**
	 * Return the log entity with the provided id.
	 * @param id Id of the log entity.
	 * @return the log entity concerned.
	 */
	public AlarmLog getLog(int id) {
		// find returns null for an unknown id, and alarmFromEntity passes that null on.
		LogEntity entity = entityManager.find(LogEntity.class, id);
		return alarmFromEntity(entity);
	} 
	
	/**
	 * @return a list of all the log entities.
	 */
	public List<AlarmLog> getAllLogs() {
		// Ordered by id, newest id first, not by date.
		Query query = entityManager.createQuery("select le from LogEntity as le order by le.logEntityId desc"); 
		return alarmListFromEntityList(query.getResultList());
	} 
	
	/**
	 * Get the most recent ones
	 * @param nb Number of recent log entities
	 * @return a list of n most recent log entities.
	 */
	public List<AlarmLog> getLastLogs(int nb) { 
		Query query = entityManager.createQuery("select le from LogEntity as le order by le.logEntityId desc"); 
		// A negative nb makes setMaxResults throw IllegalArgumentException.
		query.setMaxResults(nb);
		return alarmListFromEntityList(query.getResultList()); 
	} 
	
	/**
	 * Get a set of log entities with a specific range of ids.
	 * @param lowid Lower bound limit of the set of ids wanted.
	 * @param highid Higher bound limit of the set of ids wanted.
	 * @return a set of log entities.
	 */
	public List<AlarmLog> getLogRange(int lowid, int highid) { 
		// Both bounds are inclusive. If lowid is greater than highid, nothing matches.
		Query query = entityManager.createQuery("select le from LogEntity as le where le.logEntityId between " 
				+ lowid + " and " + highid); 
		return alarmListFromEntityList(query.getResultList());
	} 
	
	/**
	 * Get a set of log entities which corresponds to the set of levels provided 
	 * and happened between the dates provided.
	 * @param levels Array of strings corresponding to the levels of the log entities wanted.
	 * @param startDate Timestamp defining the lowered bounder limit of the range of dates wanted.
	 * @param endDate Timestamp defining the highered bounder limit of the range of dates wanted.
	 * @return a set of log entities.
	 */
	public List<AlarmLog> getLogRange(String[] levels, Date startDate, Date endDate) { 
		String levelList = inFromArray(levels);
		
		// This check keeps an empty "in ()" out of the query.
		if (levelList.length() == 0) {
			return new ArrayList<AlarmLog>(); // No levels selected -> empty list 
		}
		
		String queryString = "select le from LogEntity as le";
		queryString += " where le.level in (" + levelList + ")";
		
		// Each clause is added under the same null test as its setParameter below; both must
		// change together. A null date leaves that side unbounded.
		if (startDate != null) {
			queryString += " and le.date >= :startdate";
		}
		
		if (endDate != null) {
			queryString += " and le.date <= :enddate";
		}
		
		Query query = entityManager.createQuery(queryString);
		
		if (startDate != null) {
			query.setParameter("startdate", startDate, TemporalType.TIMESTAMP);
		}
		
		if (endDate != null) {
			query.setParameter("enddate", endDate, TemporalType.TIMESTAMP);
		} 
		
		return alarmListFromEntityList(query.getResultList()); 
	} 
	
	/**
	 * Delete a log entity which has a specific id.
	 * @param id Id of the log entity to delete.
	 */
	public void delLog(int id) { 
		// Deleting an id that does not exist is not an error; the row count is ignored.
		entityManager.createQuery("delete from LogEntity le where le.logEntityId = '" 
				+ id + "'").executeUpdate();
	} 
	
	/**
	 * Deletes all the log entities.
	 */
	public void delAllLogs() { 
		// Bulk deletes bypass the persistence context, so entities already loaded there are not
		// refreshed.
		entityManager.createQuery("delete from LogEntity").executeUpdate();
	} 
	
	/**
	 * Deletes a set of log entity which corresponds to the set of levels provided 
	 * and happened between the dates provided.
	 * @param levels Array of strings corresponding to the levels of the log entities to delete.
	 * @param startDate Timestamp defining the lowered bounder limit of the range of dates wanted.
	 * @param endDate Timestamp defining the highered bounder limit of the range of dates wanted.
	 */
	public void delLogRange(String[] levels, Date startDate, Date endDate) { 

		// Built the same way as getLogRange; keep both filters in step.
		String levelList = inFromArray(levels);
		
		if (levelList.length() == 0) {
			return; // No levels selected -> nothing to delete 
		}
		
		String queryString = "delete from LogEntity le";		
		queryString += " where le.level in (" + levelList + ")";
		
		if (startDate != null) {
			queryString += " and le.date >= :startdate";
		}
		
		if (endDate != null) {
			queryString += " and le.date <= :enddate";
		}
		
		Query query = entityManager.createQuery(queryString);
		
		if (startDate != null) {
			query.setParameter("startdate", startDate, TemporalType.TIMESTAMP);
		}
		
		if (endDate != null) {
			query.setParameter("enddate", endDate, TemporalType.TIMESTAMP);
		} 
		
		query.executeUpdate();
	} 
	
	/**
	 * Create a string representation of the levels listed in the array provided. 
	 * This string can be used as a list for a query.
	 * @param strings Array of levels.
	 * @return a string corresponding to a list representation of the levels
	 */
	private String inFromArray(String[] strings) {
		// Skips empty elements and upper-cases the rest, e.g. {"info", "", "o'k"} gives
		// 'INFO','O''K'. A null array or a null element throws NullPointerException.
		String list = "";
		
		for (String element: strings) {
			if (!"".equals(element)) {
				// Levels are compared in upper case characters; quotes are doubled to stay inside the literal
				list += "'" + element.toUpperCase().replace("'", "''") + "',";
			}
		}
		
		if (list.length() == 0) {
			return "";
		} 
		
		return list.substring(0, list.length()-1); // We remove the last ",".
	} 
	
	/**
	 * Builds an Alarm from a LogEntity
	 * @param entity Entity to recast
	 * @return Alarm equivalent to the entity
	 */
	private AlarmLog alarmFromEntity(LogEntity entity) {
		// Lets getLog return null for an unknown id.
		if (entity == null)
			return null;

		// The date is copied so the AlarmLog does not share the entity's Date instance.
		return new AlarmLog(entity.getLogEntityId(), new Date(entity.getDate().getTime()), 
				entity.getLevel(), entity.getMessage());
	}
	
	/**
	 * Builds a List of AlarmLogs from a List of LogEntitys
	 * @param logEntities List of entities to recast
	 * @return List of AlarmLogs equivalent to the List of LogEntitys
	 */
	private List<AlarmLog> alarmListFromEntityList(List<LogEntity> logEntities) {
		// Keeps the query's order.
		List<AlarmLog> logTable = new ArrayList<AlarmLog>();
		for (LogEntity entity : logEntities) {
			logTable.add(alarmFromEntity(entity));
		}
		return logTable;
	}
	
}
