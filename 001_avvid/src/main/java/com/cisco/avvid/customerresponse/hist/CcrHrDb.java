/*
 * Reads usage, size, age and table extent figures from the historical datastore, and reads and
 * writes the purge configuration. Each database method opens its own connection named "CRS
 * Historical Datastore", runs one stored procedure or query, and keeps the value from the last
 * row. It then closes the result set, statement and connection in a finally block, and logs and
 * wraps failures in HrException. getPurgeConfig hands back a copy of the DAO's entity.
 * setPurgeConfig converts the scheduled time into each cluster node's zone, stores the results,
 * saves through the DAO and then runs ScriptExecutor.
 */
package com.cisco.avvid.customerresponse.hist;

import com.cisco.avvid.serviceability.hr.BaseHrDb;
import com.cisco.avvid.serviceability.hr.HrException;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.database.Database;
import com.cisco.dbpurge.remote.rmi.RMIDBPurgeManager;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.PurgeConfigDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class CcrHrDb implements BaseHrDb {

	/**
	 * Shared object built on first getInstance call; both static methods are synchronized on the
	 * class, so only one is ever stored here, while getNewInstance never touches it.
	 */
	private static CcrHrDb instance = null;
	/**
	 * Taken from PurgeLogger.instance() in the constructor, so every CcrHrDb logs through the same
	 * PurgeLogger object.
	 */
	private PurgeLogger log = null;

	private CcrHrDb() throws CcrHrException {
		log = PurgeLogger.instance();
	}

	public synchronized static CcrHrDb getInstance() throws CcrHrException {
		if (CcrHrDb.instance == null)
			CcrHrDb.instance = new CcrHrDb();

		return CcrHrDb.instance;
	}

	/**
	 * Returns a separate object on each call, independent of the shared one.
	 */
	public synchronized static CcrHrDb getNewInstance() throws CcrHrException {
		return new CcrHrDb();
	}

	/**
	 * Percent of the datastore in use: getSize reads PerFree and subtracts it from 100, so 35
	 * percent free gives 65.
	 */
	public int getDbSize() throws HrException {

		return getSize("getDbSize", "PerFree");

	}

	public int getConfigDbSize() throws HrException {

		// Same conversion as getDbSize, but for the space usage the procedure reports for
		// 'db_cra'.
		return getSize("getDbSpaceUsage('db_cra')", "perFreeSpace");

	}

	/**
	 * dbsizeproc is pasted into a JDBC call escape, so it may carry its own arguments. When
	 * several rows come back the last one wins; when none come back dbsize stays 0 and the method
	 * returns 100.
	 */
	private int getSize(String dbsizeproc, String columnname)
			throws HrException {

		Connection conn = null;
		int dbsize = 0;
		ResultSet rs = null;
		CallableStatement getSize = null;
		try {
			conn = Database.getManager().getConnection(
					"CRS Historical Datastore");
			getSize = conn.prepareCall(" { call " + dbsizeproc + " }");
			rs = getSize.executeQuery();
			while (rs.next()) {
				dbsize = rs.getInt(columnname);
			}

			// Convert free size to used size
			dbsize = 100 - dbsize;
		} catch (Exception ex) {
			// Catches anything, including a failed getConnection, in which case conn is null and
			// the cleanup below skips it.
			log.logger("getSize() has thrown error ", "PURGE_PROCESS_INFO", ex);
			throw new HrException("getSize() has thrown error ", ex);
		} finally {
			// The result set is closed before the statement and connection; each close has its own
			// try, so one failing close never stops the others.
			try {
				if (null != rs)
					rs.close();
			} catch (SQLException sqle) {
				log.logger("Could not close resultset object.. ",
						"PURGE_PROCESS_INFO", sqle);
			}

			cleanupConnections(conn, getSize);
		}

		return dbsize;
	}

	public long getConfigDbSizeKbytes() throws HrException {
		// Widened to long before multiplying by 1024, so a value of 3,000,000 gives 3,072,000,000
		// without int overflow; a procedure that returns no rows gives -1 * 1024 = -1024.
		return ((long) getDbSizeUsingProc("getDBspaceUsage('db_cra')", "used") * 1024);
	}

	public long getDbSizeKbyes() throws HrException {
		// Same as getConfigDbSizeKbytes but from the used column of getDbSize.
		return ((long) getDbSizeUsingProc("getDbSize", "used") * 1024);
	}

	public int getMaxDbSize() throws HrException {

		// Raw Allocated value from getDbSize, or -1 if the procedure returns no rows.
		return getDbSizeUsingProc("getDbSize", "Allocated");

	}

	/**
	 * Same open, call, read and close pattern as getSize, but returns the column value of the last
	 * row unchanged. The -1 start value is what callers get when no row comes back.
	 */
	public int getDbSizeUsingProc(String procName, String colName)
			throws HrException {
		int max_db_size = -1;
		CallableStatement getMaxDbSize = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = Database.getManager().getConnection(
					"CRS Historical Datastore");
			getMaxDbSize = conn.prepareCall(" { call " + procName + " }");
			rs = getMaxDbSize.executeQuery();

			while (rs.next()) {
				max_db_size = rs.getInt(colName);
			}

		} catch (Exception ex) {
			log.logger("getDbSize() has thrown error ", "PURGE_PROCESS_INFO", ex);
			throw new HrException("getDbSize() has thrown error ", ex);
		} finally {
			try {
				if (null != rs)
					rs.close();
			} catch (SQLException sqle) {
				log.logger("Could not close resultset object.. ",
						"PURGE_PROCESS_INFO", sqle);
			}

			cleanupConnections(conn, getMaxDbSize);
		}
		return max_db_size;
	}

	/**
	 * Closes the statement before its connection; nulls left by an earlier failure are skipped,
	 * and a failed statement close is logged and still lets the connection close.
	 */
	private void cleanupConnections(Connection conn,
			CallableStatement callableStmt) {
		try {
			if (null != callableStmt)
				callableStmt.close();
		} catch (SQLException sqle) {
			log.logger("Could not close callable statement.. ",
					"PURGE_PROCESS_INFO", sqle);
		}

		try {
			if (null != conn)
				conn.close();
		} catch (SQLException sqle) {
			log.logger("Could not close database connection.. ",
					"PURGE_PROCESS_INFO", sqle);
		}
	}

	/**
	 * Returns the first column of the last row as a date, or null if the procedure returns no
	 * rows.
	 */
	public Date getOldestDate() throws HrException {
		Date oldestDate = null;
		CallableStatement getOldestDate = null;
		Connection conn = null;
		ResultSet rs = null;
		try {

			conn = Database.getManager().getConnection(
					"CRS Historical Datastore");
			getOldestDate = conn.prepareCall(" { call getOldestDate(?) }");
			// The argument is this JVM's offset from UTC in milliseconds at this instant, daylight
			// saving included, so at UTC+1 it is 3600000.
			getOldestDate.setInt(1, TimeZone.getDefault().getOffset(
					System.currentTimeMillis()));
			rs = getOldestDate.executeQuery();
			while (rs.next()) {
				oldestDate = rs.getDate(1);
			}
		} catch (Exception ex) {
			log.logger("getOldestDate has thrown error ", "PURGE_PROCESS_INFO",
					ex);
			throw new HrException("getOldestDate has thrown error ", ex);
		} finally {
			try {
				if (null != rs)
					rs.close();
			} catch (SQLException sqle) {
				log.logger("Could not close resultset object.. ",
						"PURGE_PROCESS_INFO", sqle);
			}
			cleanupConnections(conn, getOldestDate);
		}
		return oldestDate;
	}

	/*
	 * Returns true as soon as one of the listed historical tables has a
	 * next-extent percentage above the given threshold.
	 */
	public boolean isPercentMaxExtentsExceeded(int maxExtentsPercentage)
			throws HrException {
		Statement stmt = null;
		Connection conn = null;
		ResultSet rs = null;

		// For each listed table, Percentage is nextns*100 divided by (pg_frcnt/8 truncated, plus
		// nextns); for example, nextns 20 and pg_frcnt 640 give 2000/(80+20) = 20.
		String query = "SELECT a.tabname, d.name AS dbspace_name, "
				+ "((b.nextns*100.0)/(Trunc(c.pg_frcnt / 8)+b.nextns)) as "
				+ "Percentage FROM  sysmaster:sysdbstab d, sysmaster:syspaghdr c, "
				+ "sysmaster:systabnames a, sysmaster:sysptnhdr b WHERE c.pg_partnum = "
				+ "sysmaster:partaddr(d.dbsnum, 1) AND "
				+ "sysmaster:bitval(c.pg_flags, 2) = 1 AND c.pg_nslots = 5 AND "
				+ "a.partnum = sysmaster:partaddr(d.dbsnum, c.pg_pagenum) AND "
				+ "a.partnum = b.partnum "
				+ "And a.tabname in "
				+ "('contactcalldetail','agentstatedetail','agentconnectiondetail','contactroutingdetail',"
				+ "'contactqueuedetail','audit_reskill',"
				+ "'audit_residualskills','audit_skillgroup','contactwrapupdata',"
				+ "'textratingdetail','dialinglisthistory', "
				+ "'textagentconnectiondetail', "
				+ "'textagentstatedetail','textcontactdetail', "
				+ "'textcontactqueuedetail', 'textcustomerdetails', 'contactholddetail', 'contactfeedbackdetail', 'consultlegdetail');";
		try {
			conn = Database.getManager().getConnection(
					"CRS Historical Datastore");
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				String tableName = rs.getString("tabname");
				// JDBC matches column labels case-insensitively, so the lower-case names find the
				// tabname and Percentage columns.
				int tableExtentsPercentage = rs.getInt("percentage");
				log.logger("triggerExtentsPurge(): Table Name:" + tableName.trim() +
						   " total extents percentage:" + tableExtentsPercentage,
						   "GET_PURGE_CONFIG");
				// Strictly greater, so a table exactly at the threshold does not count. The first
				// table over it ends the loop, leaving later rows unread, and the finally block
				// still closes everything.
				if (tableExtentsPercentage > maxExtentsPercentage) {
					log.logger("isPercentMaxExtentsExceeded(): Max Extents threshold hit for table:" + 
					           tableName.trim() + " Percentage:" + tableExtentsPercentage, "GET_PURGE_CONFIG");
					return true;
				}
			}
		} catch (Exception ex) {
			log.logger(
					"isPercentMaxExtentsExceeded(): error while calculating table extents usage ",
					"PURGE_PROCESS_INFO", ex);
			throw new HrException(
					"isPercentMaxExtentsExceeded() has thrown error ", ex);
		} finally {

			// Closes in the order result set, statement, connection, each in its own try so a
			// failure on one still lets the rest close.
			try {
				if (null != rs)
					rs.close();
			} catch (SQLException sqle) {
				log.logger("Could not close ResultSet object. ",
						"PURGE_PROCESS_INFO", sqle);
			}

			try {
				if (null != stmt)
					stmt.close();
			} catch (SQLException sqle) {
				log.logger("Could not close Statement object. ",
						"PURGE_PROCESS_INFO", sqle);
			}

			try {
				if (null != conn)
					conn.close();
			} catch (SQLException sqle) {
				log.logger("Could not close Connection object. ",
						"PURGE_PROCESS_INFO", sqle);
			}
		}

		// Reached when no row is over the threshold, including when the query returns no rows at
		// all.
		return false;
	}

	/**
	 * Builds a new entity and copies eight fields from the DAO's object into it, so changes the
	 * caller makes to the result do not reach the DAO's copy. Per-zone purge times are not among
	 * the copied fields. Any failure, such as a null config from the DAO, is wrapped in
	 * HrException without logging.
	 */
	public com.cisco.persistence.entities.PurgeConfig getPurgeConfig() throws HrException {
		com.cisco.persistence.entities.PurgeConfig tmpPurgeConfig = null;
		com.cisco.persistence.entities.PurgeConfig purgeConfig = null;

		try {

			purgeConfig = ((PurgeConfigDAO) Provider
					.getDAO("PurgeConfigDAO")).getPurgeConfig();

			if (log != null) {
				log.logger("Current Purge Config:" + purgeConfig, "GET_PURGE_CONFIG");
				log.logger("purgeConfig scheduled time:" + purgeConfig.getScheduledTime(),
				           "GET_PURGE_CONFIG");
			}
			tmpPurgeConfig = new com.cisco.persistence.entities.PurgeConfig();
			tmpPurgeConfig.setHrdbdays(purgeConfig.getHrdbdays());
			tmpPurgeConfig.setHrdbemail(purgeConfig.getHrdbemail());
			tmpPurgeConfig.setHrdbmaxsize(purgeConfig.getHrdbmaxsize());
			tmpPurgeConfig.setHrdbsize(purgeConfig.getHrdbsize());
			tmpPurgeConfig.setRetaininterval(purgeConfig.getRetaininterval());
			tmpPurgeConfig.setScheduledTime(purgeConfig.getScheduledTime());
			tmpPurgeConfig.setRunDurationInHours(purgeConfig
					.getRunDurationInHours());
			tmpPurgeConfig.setMaxExtentsPercentage(purgeConfig
					.getMaxExtentsPercentage());

			if (log != null) {
				log.logger("Purge Scheduled hour returned based on primary" +
						   " time zone is:" + tmpPurgeConfig.getScheduledTime(), 
						   "GET_PURGE_CONFIG");
			}
			return tmpPurgeConfig;
		} catch (Exception ex) {
			throw new HrException("getPurgeConfig()", ex);
		}
	}

	/**
	 * Steps run in order: convert the time for each node, set both zone times on purgeConfig, save
	 * through the DAO, then run the script. A failure at any step leaves the earlier steps done,
	 * and the caller's object is changed in place.
	 */
	public void setPurgeConfig(com.cisco.persistence.entities.PurgeConfig purgeConfig) throws HrException {

		try {

			if (log != null) {
				log.logger("Purge Config input based on primary time zone:"
						+ purgeConfig, "SET_PURGE_CONFIG");
			}

			if (log != null) {
				log.logger("Current primary time zone based purge hour:"
						+ purgeConfig.getScheduledTime(), 
						"SET_PURGE_CONFIG");
			}
			// Both stay empty when no node of that kind is found; with several nodes of one kind,
			// the last one visited overwrites the earlier values.
			String primaryTime = "";
			String secondaryTime = "";
			try {
				// Expects 12-hour text such as "02:30 AM", parsed onto the epoch day in this JVM's
				// zone; other text makes parse throw, which ends in the HrException below.
				Date gmtDate = new SimpleDateFormat("hh:mm a")
						.parse(purgeConfig.getScheduledTime());
			
			
				Iterator it = Cluster.getCluster().getNodes();

				while (it.hasNext()) { 
					Node node = (Node) it.next();

					// Each node's purge manager is looked up in the context of its cluster view
					// service and asked for the node's zone ID.
					RMIDBPurgeManager rmiDBMgr = (RMIDBPurgeManager) node
							.getService("Cisco Unified CCX Cluster View Daemon")
							.getContext()
							.get(
									"com.cisco.dbpurge.remote.rmi.RMIDBPurgeManager");

					// The node's zone offset from this JVM's, at the current instant.
					long now = System.currentTimeMillis();
					// For example, a node at UTC+2 with this JVM at UTC in winter gives 7200000,
					// moving "02:30 AM" to "4:30".
					int offset = TimeZone.getTimeZone(rmiDBMgr.getTimezone()).getOffset(now)
							- TimeZone.getDefault().getOffset(now);

					// The database service's master flag decides which of the two strings gets
					// this node's converted time.
					if (node.getService("Cisco Unified CCX Database")
							.isMaster()) {
						// Shifts the parsed time into the node's zone, so "02:30 AM" becomes "2:30"
						// where the node shares this JVM's zone.
						primaryTime = new SimpleDateFormat("H:mm")
								.format(new Date(gmtDate.getTime() + offset));
						if (log != null) {
							log.logger("primary time zone based local purge" +
									   " hour:" + primaryTime, 
									   "SET_PURGE_CONFIG");
						}

					} else {
						// H:mm keeps only the time of day, so a shift past midnight wraps: "11:30
						// PM" with an offset of 3600000 gives "0:30".
						secondaryTime = new SimpleDateFormat("H:mm")
								.format(new Date(gmtDate.getTime() + offset));
						if (log != null) {
							log.logger("secondary node time zone based local" +
									   " purge hour:" + secondaryTime,
									   "SET_PURGE_CONFIG");
						}
					}
				}
				
				// The secondary and primary zone times are written onto the caller's object, so
				// they are saved by the DAO update below.
				purgeConfig.setStzPurgeTime(secondaryTime);
				purgeConfig.setPtzPurgeTime(primaryTime);
			} catch (Exception e) {
				// Being an HrException, this passes through the outer HrException catch unchanged
				// rather than being wrapped again.
				throw new HrException("setPurgeConfig : couldn't convert time"
						+ " to GMT and set local timezone job schedule values", e);
			}
			((PurgeConfigDAO) Provider.getDAO("PurgeConfigDAO"))
			.txUpdatePurgeConfig(purgeConfig);

			if (log != null) {
				log.logger("Scheduled time : CcHrDb"
						+ purgeConfig.getScheduledTime(), 
						"SET_PURGE_CONFIG");
				log.logger("Calling the script : CcHrDb"
						+ purgeConfig.getScheduledTime(), 
						"SET_PURGE_CONFIG");
			}

			// The script gets the original 12-hour text, not either converted zone time.
			String time = purgeConfig.getScheduledTime();
			ScriptExecutor scriptExecutor = new ScriptExecutor();
			scriptExecutor.process(time);

			if (log != null) {
				log.logger("Script Successfully Executed : CcHrDb"
						+ purgeConfig.getScheduledTime(), 
						"SET_PURGE_CONFIG");
			}

		} catch (HrException hre) {
			// Without this catch, the general catch below would wrap an HrException a second time.
			throw hre;
		} catch (Exception e) {
			// Reached for failures outside the conversion block, such as the DAO update or the
			// script run.
			log.logger("Exception Occured in CcHrDB."
					+ " DB Purge Scheduling may have Failed...", 
					"SET_PURGE_CONFIG");
			log.logger(e.getMessage(), "SET_PURGE_CONFIG");
			throw new HrException("setPurgeConfig()", e);
		}

	}
}
