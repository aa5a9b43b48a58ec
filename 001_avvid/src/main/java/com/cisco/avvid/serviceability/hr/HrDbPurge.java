package com.cisco.avvid.serviceability.hr;

import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.avvid.customerresponse.hist.CcrHrException;
import com.cisco.avvid.serviceability.Constants;
import com.cisco.avvid.serviceability.Mnemonics;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.database.replication.UpdateLatestSynchedTime;
import com.cisco.log.Log;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.persistence.dao.HistoricalRecordDAO;
import com.cisco.persistence.dao.PurgeDAO;
import com.cisco.persistence.dao.PurgeHistoryDAO;
import com.cisco.persistence.dao.SystemConfigDAO;
import com.cisco.persistence.entities.PurgeConfig;
import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Description: Class HrDbPurge serves as an implementation to purge the historical database
 * according to the purge configuration. This is
 * a singleton class that can be instantiated through the static getInstance method.
 * The Run method is the body of the purge thread.
 *
 */
public class HrDbPurge implements Runnable,  Constants, Mnemonics {
    private static Log log = null;

    private BaseHrDb hrdbcon = null;

    private static HrDbPurge instance = null;

    private Date purgeDate = null;
    private int purgeRunTimeInHours;

    private class PurgeLockClass {
    };

    private PurgeLockClass purgeLock = new PurgeLockClass();

    public static final String MOVE_DL_TO_HDS_PAGE_SIZE = "com.cisco.avvid.serviceability.hr.moveDL_PageSize";
    public static final String MOVE_DL_TO_HDS_BATCH_SIZE = "com.cisco.avvid.serviceability.hr.moveDL_BatchSize";
    private static final String APPLICATION_MCVD_PROPERTIES = System.getenv("UCCX_HOME") + File.separator + "properties" + File.separator + "application.MCVD.properties";

    private static final String AGENT_STATE_SNAPSHOTTABLE = "agentstatedetailsnapshot";
    private static final String AGENT_STATE_SNAPSHOT_PURGECOLUMN = "eventdatetime";
    private static final String AGENT_CALL_SNAPSHOTTABLE = "agentcalldetailsnapshot";
    private static final String AGENT_CALL_SNAPSHOT_PURGECOLUMN = "startdatetime";

    // Method newDate is used for manipulating dates
    // field can be any one of the several "Calendar.XXX" constants.
    public static Date newDate(Date date, int delta, int dateType)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(dateType, delta);
            return cal.getTime();
        }

    /**
     * This static method returns the HrDbPurge instance
     */
    public static HrDbPurge getInstance() {
        synchronized(HrDbPurge.class) {
            if(instance == null) {
                instance = new HrDbPurge();
            }
        }
        return instance;
    }

    /**
     * Constructs an HrDbPurge object
     */
    private HrDbPurge() {
        if(log == null) {
            log = Log.getLog("PURGING");
        }

        try{
            hrdbcon = CcrHrDb.getInstance();
        }catch(CcrHrException e){
            // A null connection is kept here. run and the size getters then fail with a
            // NullPointerException, which they wrap or catch.
            hrdbcon=null;
        }

        boolean updatePurgeStateAsUnknowReq = false;
        DbPurgeStatusConfig statusConfig = null;
   
        //Check DbPurgeStatusConfig state and create DbPurgeStatusConfig object if not exits.
        try {
            // If purge was in running state on this node, right now it will not be and we should update the purgehistory with this info.
             statusConfig = DbPurgeStatusConfig.getDbPurgeStatusConfig();          
             // On start, a RUNNING state owned by this node cannot be live, since the purge thread
             // is a daemon that died with the previous process. It is reset to UNKNOWN so later
             // purges are not blocked.
             if(statusConfig != null &&                  statusConfig.getState() == DbPurgeStatusConfig.PurgeState.RUNNING &&
                     statusConfig.getNodeId() == Cluster.getCluster().getLocalNode().getId()){
                    statusConfig.setState(DbPurgeStatusConfig.PurgeState.UNKNOWN);
                    statusConfig.replace();
                    updatePurgeStateAsUnknowReq = true;
            }
        } catch (ConfigNotFoundException cnfe) {
            // The first start on a cluster has no status entry, so a default one is created. No
            // history row needs correcting here.
            statusConfig = new DbPurgeStatusConfig();
            try {
                statusConfig.create();
                updatePurgeStateAsUnknowReq = false;
            }catch(Exception ex) {
                log.debug("Unable to create purge status config", ex);
            }
        } catch(Exception ex) {
            log.debug("Unable to retrieve purge status config", ex);
        }
        // Updating the purgehistory with updated informatio of the purge
        PurgeHistoryEntity purgeHistoryEntity = getPurgeHistoryEntityStatus();

        if( updatePurgeStateAsUnknowReq) {
            log.debug("Updating purge state in purge history as UNKNOWN" + " to match with DbPurgeStatus.getDbPurgeStatusConfig");  
            updatePurgeStateInPurgeHistory(purgeHistoryEntity,DbPurgeStatusConfig.PurgeState.UNKNOWN.name());
        }

    }

    /**
     * The Run method is the body of the purge thread.
     */
    public void run() {
        try {
            PurgeConfig purgeConfig = hrdbcon.getPurgeConfig();

            DbPurgeStatusConfig statusConfig = HrDbPurge.getStatus();


            // Get most recent purge history entity
            PurgeHistoryEntity purgeHistoryEntity = getPurgeHistoryEntityStatus();
            // The latest history row is marked UNKNOWN only if it is still RUNNING and the node
            // that started it is known and inactive.
            if (checkUpdatePurgeStateAsUnknownIsReq(purgeHistoryEntity)) {
                log.debug("HrDbPurge.run() - Most recent purge history information : "
                        + purgeHistoryEntity.toString());
                updatePurgeStateInPurgeHistory(purgeHistoryEntity,
                        DbPurgeStatusConfig.PurgeState.UNKNOWN.name());
            }
            
            int daysToAutoPurge = purgeConfig.getHrdbdays();
            int maxDbSize = purgeConfig.getHrdbmaxsize();            
            int maxExtentsPercentage = purgeConfig.getMaxExtentsPercentage();

            Date oldestDate = hrdbcon.getOldestDate();

            Date nextOldestDate = oldestDate;
            // The run time in milliseconds: hours * 3,600,000. As int this overflows past about
            // 596 hours, so 600 hours becomes a negative budget and the loop runs only once.
            // Example: 2 hours gives 7,200,000 ms.
            int purgeRunTimeInMillis = purgeRunTimeInHours * 60 * 60 * 1000;

            long purgeStartTime = System.currentTimeMillis();
            long purgeEndTime = purgeStartTime + purgeRunTimeInMillis;
            boolean continuePurge = false;
            log.debug("HrDbPurge thread's  Run invoked.");
            log.debug("HrDbPurge.run(): Trying to purge db for records older than " + purgeDate);
            log.debug("HrDbPurge.run(): Oldest record in the database has a timestamp of " + oldestDate);

            // Purge records one week at a time, instead of in one large chunk

            // Loop thru  purge process until current time exceeds the purge start time + purge run time limit
            do {
                //Purge one week of data at a time
                nextOldestDate = newDate(nextOldestDate, 1, Calendar.WEEK_OF_YEAR);
                // Each step moves the cutoff one week forward from the oldest record. Only cutoffs
                // strictly before purgeDate are purged here, so the target date itself is never
                // passed. Example: oldest Jan 1, purgeDate Jan 20: cutoffs Jan 8 and Jan 15 are
                // purged, Jan 22 is rejected.
                if (nextOldestDate.compareTo(purgeDate) < 0) { // this check is need for the last set of remaining days
                    log.debug("Manual/Schedule: Purging data older than " + nextOldestDate);
                    purge(nextOldestDate);
                    continuePurge = true;
                } else {
                    continuePurge = false;
                    // this is the point in first iteration which will come when we will not enter loop and it will wrongly
                    // print purging completed and update with wrong value
                    // to save above from wrong update
                    nextOldestDate = newDate(nextOldestDate, -1, Calendar.WEEK_OF_YEAR);  // reset to old date
                    log.debug("Manual/Schedule: Purging completed till " + nextOldestDate);

                    // Purges the leftover part week up to purgeDate itself (Jan 15 to Jan 20 in
                    // the example). It is false when purgeDate is within a week of the oldest
                    // record on the first pass and nothing was purged.
                    if (nextOldestDate.compareTo(purgeDate) < 0) { // this will purge the remaining days before purgeDate
                        log.debug("Manual/Schedule: Purging data For Remaining Days  " + purgeDate);
                        purge(purgeDate);
                        nextOldestDate = purgeDate;
                    }
                }

            } while (System.currentTimeMillis() < purgeEndTime &&  continuePurge);

 
            // If current DB size exceeds maxDbSize then use daysToAutoPurge instead of PurgeMonth
            // in order to reduce DB size to maxDbSize

             int dbSize = getMaxCdsHdsDbSize();  // get largest size of HDS and CDS

            log.debug("Current database size at " + dbSize + "%.");
            log.debug("Purge process configured to purge data when database size exceeds " + maxDbSize + "%.");

            if (dbSize > maxDbSize ) {
                // setting the date to purge till nextOldestDate + daysToAutoPurge
                nextOldestDate = newDate(nextOldestDate, daysToAutoPurge, Calendar.DATE);

                log.log("PURGE_PROCESS_INFO",new Object[]{"Database size is beyond max database size threshold and hence running Auto Purge which is not bound to configured Purge Run Time"});              
                log.debug("DB size based auto purge: Purging  data older than " + nextOldestDate);
                purge(nextOldestDate);                
            }

            // Next purge further when max extents for a table is exceeded
            log.debug("Purge process configured to purge data when table extents size exceeds " + maxExtentsPercentage + "%.");

            // Check table extents approaching max extents
            if (hrdbcon.isPercentMaxExtentsExceeded(maxExtentsPercentage) ) {
                // setting the date to purge till nextOldestDate + daysToAutoPurge
                nextOldestDate = newDate(nextOldestDate, daysToAutoPurge, Calendar.DATE);
                log.log("PURGE_PROCESS_INFO", new Object[]{"Table extent size is beyond max extent threshold and hence running Auto Purge which is not bound to configured Purge Run Time"});
                log.debug("Table extent based auto purge: Purging  data older than " + nextOldestDate);
                purge(nextOldestDate);
            }     
            
            // Deleting deactivated auto config entries in SystemConfig DB after successful purging
            log.debug("HrDbPurge deleting deactivated ACMIAutoConfig entries from SystemConfig");
            SystemConfigDAO systemConfigDAO = (SystemConfigDAO)Provider.getDAO("SystemConfigDAO");
            systemConfigDAO.txDeleteDeactivatedAutoConfigEntries();

            // This runs only when every purge step above returned without an exception. Any
            // failure goes to the catch, which records COMPLETED_WITH_ERRORS instead.
            statusConfig.setState(DbPurgeStatusConfig.PurgeState.COMPLETED_SUCCESSFULLY);
            statusConfig.replace();

            // Updating the purgehistory with updated information of the purge
            updatePurgeHistoryEntity(purgeHistoryEntity,nextOldestDate);
        } catch(Exception ex) {            
            try {
                DbPurgeStatusConfig statusConfig = HrDbPurge.getStatus();
                statusConfig.setState(DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS);
                statusConfig.replace();
                
                // Updating the purgehistory
                PurgeHistoryEntity purgeHistoryEntity = getPurgeHistoryEntityStatus();
                // This updates the row only if the latest history entry is still RUNNING, so a row
                // already closed is not overwritten.
                updatePurgeStateInPurgeHistory(purgeHistoryEntity,DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS.name());
            } catch (HrException e) {
                log.debug("Encountered exception while setting purge status to " + 
                          DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS + " - Failed to retrive current status", e);
            } catch (Exception e) {
                log.debug("Encountered exception while setting purge status to " + 
                          DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS, e);
            }
            
            log.log("PURGE_ERROR", new Object[] {"Purge operation failed with " + ex.getMessage(), ex});
        }
    } // run


    /**
     * Types other than SCHEDULED and MANUAL are logged and ignored without an exception.
     */
    public void execute(Date purgeDate, DbPurgeStatusConfig.PurgeType purgetype, int purgeRunTimeInHours)
                              throws HrException {

        switch (purgetype) {
        case SCHEDULED:
            executeOnScheduledPurge();
            break;
        case MANUAL:
            executeOnManualPurge(purgeDate, purgeRunTimeInHours);
            break;
        default:
            log.debug("Unsupported Purge type " + purgetype);
            return; // Invalid path
        }
    }

    private void executeOnManualPurge(Date purgeDate, int purgeRunTimeInHours) throws HrException {
        // Check whether this Database Manager is master. If so send request to start purge.  
        // If not log information indicate purge diabled and return without initiating purge.
        boolean isMaster = Cluster.getCluster().getLocalNode().getService("Cisco Unified CCX Database").isMaster();

        if(isMaster) {
            kickoffPurge(purgeDate, DbPurgeStatusConfig.PurgeType.MANUAL, purgeRunTimeInHours);
        }else{
            log.log("PURGE_PROCESS_INFO",new Object[]{"Manual Purge: invoked on Non Master Node"});
            throw new HrException("Manual Purge: invoked in Non Master Node");
        }
    }

    private void executeOnScheduledPurge() throws HrException {
        // Calculate purge date based on retainInterval by subtracting that many months
        // from the current date
        // Check whether this Database Manager is master
        // If not log this information and return without initiating purge.
        boolean isMaster = Cluster.getCluster().getLocalNode().getService("Cisco Unified CCX Database").isMaster(); 

        if (isMaster) {
            log.log("PURGE_PROCESS_INFO",new Object[]{"Updating the latest sync time between the nodes"});
            try {
                UpdateLatestSynchedTime latestSyncTime = new UpdateLatestSynchedTime();
                // A failure to record the sync time is logged and does not stop the scheduled
                // purge.
                latestSyncTime.start(); 
            } catch (Exception e) {
                log.log("PURGE_ERROR",new Object[]{"Error during updating LatestSynchedTime",e});
            }            

            int retainInterval = CcrHrDb.getInstance().getPurgeConfig().getRetaininterval();
            Calendar purgeDate = Calendar.getInstance();      
      
            // Subtract # of months from retain interval
            purgeDate.add(Calendar.MONTH, -retainInterval);
 
            int purgeRunTimeInHours = CcrHrDb.getInstance().getPurgeConfig().getRunDurationInHours(); 
            kickoffPurge(purgeDate.getTime(), DbPurgeStatusConfig.PurgeType.SCHEDULED, purgeRunTimeInHours);
    
        } else {
            log.log("PURGE_PROCESS_INFO",new Object[]{"Scheduled Purge: invoked on Non Master Node. Returning without performing purge"});
        }
    }

    private Properties getProperties() throws IOException {
        Properties mcvdProperties = new Properties();
      
        FileInputStream fin = null;
        
        try {
           fin = new FileInputStream(APPLICATION_MCVD_PROPERTIES);
           mcvdProperties.load( fin );
        } catch (FileNotFoundException e) {
           log.debug("File Not Found: Failed to load  properties file -" + APPLICATION_MCVD_PROPERTIES, e);
           throw e;
        } catch (IOException e) {
            log.debug("IO Error: Failed to load  properties file -" + APPLICATION_MCVD_PROPERTIES, e);
            throw e;
        } finally {
            if (fin != null) {
              try {
                fin.close();
              } catch (IOException ignore) {}
            }
        }

        return mcvdProperties;
    } // getProperties
    
    private void moveInactiveDLRecordsToHDS() throws HrException {
        log.debug("Inside of moveInactiveDLRecordsToHDS()");
        
        DialingListDAO dao = (DialingListDAO)Provider.getDAO("DialingListDAO");

        log.debug("Going to move inactive DL records from CDS to HDS.");

        Properties mcvdProp;
        String s_pageSize = null;
        String s_batchSize = null;
        int pageSize  = 1000;
        int batchSize = 100;
        
        try {
           log.debug("About to read mcvd properties.");
           mcvdProp   = getProperties();            
           s_pageSize  = mcvdProp.getProperty(MOVE_DL_TO_HDS_PAGE_SIZE);
           s_batchSize = mcvdProp.getProperty(MOVE_DL_TO_HDS_BATCH_SIZE);
            
           try {
               // A missing property gives null, and parseInt rejects it, so the default of 1000,
               // or 100 for batch size, is kept.
               pageSize = Integer.parseInt(s_pageSize);                
           } catch (NumberFormatException e) {
               log.debug("Exception encountered when parsing pageSize. Default to " + pageSize, e);
           } catch (Exception e) {
               log.debug("Exception encountered when parsing pageSize. Default to " + pageSize, e);
           }
            
           try {
               batchSize = Integer.parseInt(s_batchSize);                
           } catch (NumberFormatException e) {
               log.debug("Exception encountered when parsing batchSize. Default to " + batchSize, e);
           } catch (Exception e) {
               log.debug("Exception encountered when parsing batchSize. Default to " + batchSize, e);
           }
        } catch (IOException e) {
            log.debug("Exception encountered during getProperties(). Default vales are used.", e);
        } catch (Exception e) {
            log.debug("Exception encountered during getProperties(). Default vales are used.", e);
        }

        ArrayList<Integer> moveData = new ArrayList<Integer>();
        log.debug("About to move pageSize = " + pageSize + " and batchSize = " + batchSize);
        
        try {
            // Move inactive dialing list records from dialinglist table
            // to dialinglisthistory table in HDS.
            dao.fetchAndMoveDialingList(pageSize, batchSize, moveData);
            int attempted = 0;
            int actual = 0;
            
            // The DAO reports through moveData as [attempted, actually moved]. Any other size is
            // treated as a failed move.
            if (moveData.size() != 2) {
                log.debug("Possible error while moving dialinglist to dialinghist. Invlaid meta data received for dl move attempted/actual moved records.");
                throw new HrException("Possible error while moving dialinglist to dialinghist. Invlaid meta data received for dl move attempted/actual moved records.");
            }
            attempted = moveData.get(0);
            actual = moveData.get(1);
            int notMoved = attempted - actual;                
            log.debug("Total records attempted: " + attempted);
            log.debug("Total records actually moved : " + actual);
            
            if (notMoved != 0 ) {
                // If records not moved for any reason, raise an alarm.
                log.log("PURGE_PROCESS_INFO", new Object [] {"Not all inactive dialinglist records were moved to dialinglisthistory. " + notMoved + " of the " + attempted + " inactive dialinglist records not moved to dialinglisthistory."});
                log.debug("An alarm has been raised - "+ notMoved + " of the " + attempted + " inactive dialinglist records not moved to dialinglisthistory.");
            }
            
            // Call PurgeDAO method to shrink tables dialinglist/dialinglisthistory
            List<String> tablesToShrink = new ArrayList<String>(0);
            tablesToShrink.add("dialinglist");
            tablesToShrink.add("dialinglisthistory");
            PurgeDAO purgeDao = (PurgeDAO) Provider.getDAO("PurgeDAO");
            purgeDao.shrinkTables(tablesToShrink);
        } catch (Exception e) {
            // If an Exception is unexpectedly encountered, continue purge operations by catching the error.
           log.log("PURGE_ERROR",  new Object [] {"Unhandled Exception encountered during the move of inactive dialinglist records from dialinglist to dialinglisthistory.", e});
           log.debug("An alarm has been raised. Unhandled Exception encountered during the move of inactive dialinglist records from dialinglist to dialinglisthistory. Error Message: " + e.getMessage());
        }            
    } // moveInactiveDLRecordsToHDS
    
    private boolean checkPurgeHistoryEntityIsEmpty(PurgeHistoryEntity purgeHistory) {
        return (purgeHistory==null);
    }    

    private boolean checkPurgeHistoryEntityIsInRunningState(PurgeHistoryEntity purgeHistory) {
        return (DbPurgeStatusConfig.PurgeState.RUNNING.name().equals(purgeHistory.getPurgeState()));
    }
    
    private void kickoffPurge(Date purgeDate, DbPurgeStatusConfig.PurgeType purgeType, int purgeRunTimeInHours) throws HrException {
        log.debug("Calling execute with purgeDate " + purgeDate.toString() + " with purge run time " + purgeRunTimeInHours);
        boolean startPurge = false;
        int localNodeID = Cluster.getCluster().getLocalNode().getId();
        DbPurgeStatusConfig statusConfig = null;
        int purgeHistoryId = 0;
        
        // The check and the claim of the RUNNING state happen under one lock. Two calls in this
        // process therefore cannot both start, and the second gets PurgeInProgressException. The
        // lock does not cover other processes.
        synchronized(purgeLock) {
            statusConfig = HrDbPurge.getStatus();
            if(statusConfig.getState() != DbPurgeStatusConfig.PurgeState.RUNNING) {
                statusConfig.setNodeId(localNodeID);
                statusConfig.setState(DbPurgeStatusConfig.PurgeState.RUNNING);
                statusConfig.setTimestamp(System.currentTimeMillis());
                statusConfig.setType(purgeType);

                try {
                    statusConfig.replace();
                } catch (ConfigException e) {
                    log.debug("Encountered exception while setting purge status", e);
                    throw new HrException("Error while setting purge status.", e);
                } catch(IOException e) {
                    throw new HrException("Error while setting purge status.", e);
                }
                
                // Adding entry to DB for PurgeHistory
                purgeHistoryId = createPurgeHistoryEntry(localNodeID, purgeType);
                log.debug("PurgeHistory created. purgehistoryId :- " + purgeHistoryId);  
                
                startPurge = true;
            }
        }

        if(startPurge) {
            log.log("PURGE_PROCESS_INFO",new Object[]{purgeType + " Purge process initiated at " + Calendar.getInstance().getTime().toString() + " to purge data older than " + purgeDate});
        
	        // Scheduled purges move inactive dialing list records before the snapshot tables are
	        // cleared, as the note below requires. Manual purges skip both steps.
	        if(DbPurgeStatusConfig.PurgeType.SCHEDULED == purgeType) {
          	
	            // Move the inactive dialinglist records from CDS to HDS.
	            // A move from CDS to HDS will occur during each scheduled purge.
	            // NOTE: Please note that the movement should happen before removing the snapshot records.
	            Map<String, String> purgeTableMap = new HashMap<String, String>();
          
	            log.log("PURGE_PROCESS_INFO",new Object []{"Initiating move of inactive dialinglist records to dialinglisthistory."});
	            moveInactiveDLRecordsToHDS();
	            log.log("PURGE_PROCESS_INFO",new Object []{"Completed move of inactive dialinglist records to dialinglisthistory."});
	            
	            log.log("PURGE_PROCESS_INFO",new Object []{"Initiating purge of agent state detail snapshot."});

                purgeTableMap.put(AGENT_CALL_SNAPSHOTTABLE,AGENT_CALL_SNAPSHOT_PURGECOLUMN);
                purgeTableMap.put(AGENT_STATE_SNAPSHOTTABLE,AGENT_STATE_SNAPSHOT_PURGECOLUMN);
                log.debug("HrDbPurge :: purge map entries");
                purgeSnapshotRecords(purgeTableMap);
      
	            log.log("PURGE_PROCESS_INFO",new Object []{"Completed purge of agent state detail snapshot."});
	        }

	        // Fork thread to run purge
	        try {
	            // These fields are read by run() on the new thread. They are set after the state
	            // is RUNNING, so only one thread uses them at a time.
	            this.purgeDate=purgeDate;
	            this.purgeRunTimeInHours=purgeRunTimeInHours;
	            Thread purgeThread = new Thread(this);
	            // As a daemon thread it does not keep the JVM alive. A purge cut off by shutdown
	            // stays RUNNING and is reset to UNKNOWN by the constructor on the next start.
	            purgeThread.setDaemon(true);
	            purgeThread.start();
	        } catch(Exception ex) {
	            statusConfig.setState(DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS);
	            try {
	                statusConfig.replace();
	            } catch (ConfigException e) {
	                log.debug("Encountered exception while setting purge status", e);
	            } catch(IOException e) {
	                log.debug("Encountered exception while setting purge status", e);
	            }
	            
	            Date endDate = new Date();
	            log.log("PURGE_ERROR", new Object[] {"Purge completed with errors at " + endDate.toString(), ex});
	            
	            if(purgeHistoryId > 0){
	                updatePurgeStateInPurgeHistory(getPurgeHistoryEntityById(purgeHistoryId),DbPurgeStatusConfig.PurgeState.COMPLETED_WITH_ERRORS.name());
	            }
	            throw new HrException("Error while kicking off purge.", ex);
	        }
        } else {
          log.log("PURGE_PROCESS_INFO", new Object[] {"Purge operation already in progress"});
          // This is also reached when the state is RUNNING but owned by another node.
          throw new PurgeInProgressException("Another Database purge is already in progress");
        }
    }
    
    private void purgeSnapshotRecords(Map<String, String> purgeTableMap) {
        String tableName = null;
        String fieldName = null;
        try {
            List<String> tablesToShrink = new ArrayList<String>(2);
	        for(Map.Entry<String, String> entry : purgeTableMap.entrySet()) {
	            tableName = entry.getKey();
	            fieldName = entry.getValue();
                log.debug("HrDbPurge :: purge " + tableName);
	            HistoricalRecordDAO dao = (HistoricalRecordDAO) Provider.getDAO("HistoricalRecordDAO");
	            // Call DAO method to purge rows in snapshot tables
	            dao.purgeRecords(tableName, fieldName);
                log.debug("HrDbPurge :: " +tableName + " is purged");
	            tablesToShrink.add(tableName);
	        }
	        
	        // Call PurgeDAO method to shrink tables
	        PurgeDAO purgeDao = (PurgeDAO) Provider.getDAO("PurgeDAO");
	        // Tables are shrunk only after every table in the map was purged. Any failure skips
	        // the shrink and is only logged.
	        purgeDao.shrinkTables(tablesToShrink);
	    } catch (Exception e) {
	        // If an Exception is unexpectedly encountered, continue purge operations by catching the error.
	        log.log("PURGE_ERROR", new Object [] {"Unhandled Exception encountered during the purge of the table: " + tableName + " error message is: " + e.getMessage(), e});
	    }
    }
    
    private PurgeHistoryEntity getPurgeHistoryEntityById(int purgeHistoryId) {
        PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
        return purgeHistoryDAO.readById(purgeHistoryId);
    }
    
    private int createPurgeHistoryEntry(int nodeId, DbPurgeStatusConfig.PurgeType purgeType) {
        try {
            PurgeHistoryEntity purgeHistory = new PurgeHistoryEntity();
            purgeHistory.setNodeId(nodeId);
            purgeHistory.setPurgeState(DbPurgeStatusConfig.PurgeState.RUNNING.name());
            Date purgeStartDate = new Date();
            purgeHistory.setPurgeStartedDateTime(purgeStartDate);
            purgeHistory.setPurgeType(purgeType.name());
            purgeHistory.setConfigDbSizeBeforePurge(getConfigDbSize());
            purgeHistory.setHrDbSizeBeforePurge(getDbSize());
            purgeHistory.setOldestRecDateTimeBeforePurge(hrdbcon.getOldestDate());
            // Adding entry to DB for PurgeHistory
            PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
            return purgeHistoryDAO.txAdd(purgeHistory);   
        } catch(Throwable e) {
            log.log("PURGE_ERROR", new Object[]{"Unhandled Exception encountered while inserting purge history",e});
            // Any failure, including an Error, gives -1 so that the caller still starts the purge.
            return -1;
        }
    } // createPurgeHistoryEntry
    
    private void updatePurgeHistoryEntity(PurgeHistoryEntity purgeHistoryEntity,Date nextOldestDate) throws HrException {
        Date endDate = new Date();
        log.log("PURGE_PROCESS_INFO",new Object[]{"Purge operation completed successfully at " + endDate});

        // Ignore HDS and CDS size and record info if the test condition is false
        if (!checkPurgeHistoryEntityIsEmpty(purgeHistoryEntity)) { 

            // Getting purge run time in minutes
            long purgeRunTimeInMilliSeconds = endDate.getTime() - purgeHistoryEntity.getPurgeStartedDateTime().getTime();
            long purgeRunTimeInMins = TimeUnit.MILLISECONDS.toMinutes(purgeRunTimeInMilliSeconds);
            
            purgeHistoryEntity.setConfigDbSizeAfterPurge(getConfigDbSize());
            purgeHistoryEntity.setHrDbSizeAfterPurge(getDbSize());
            purgeHistoryEntity.setOldestRecDateTimeAfterPurge(nextOldestDate);
            purgeHistoryEntity.setPurgeState(DbPurgeStatusConfig.PurgeState.COMPLETED_SUCCESSFULLY.name());
            purgeHistoryEntity.setPurgeCompletedDateTime(endDate);
            purgeHistoryEntity.setPurgeRunTime(purgeRunTimeInMins);
        
            log.log("PURGE_PROCESS_INFO", new Object[]{"Updating purgehistory table: " + purgeHistoryEntity.toString()});
            
            PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
            purgeHistoryDAO.txUpdate(purgeHistoryEntity);
        }
    } // updatePurgeHistoryEntity
    
    private void updatePurgeStateInPurgeHistory(PurgeHistoryEntity purgeHistoryEntity, String purgeState) {
        PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
        // The null check comes first so that the running-state check never sees null. Rows not in
        // RUNNING keep their final state.
        if (!checkPurgeHistoryEntityIsEmpty(purgeHistoryEntity) && checkPurgeHistoryEntityIsInRunningState(purgeHistoryEntity)) {
            log.debug("Updating purgehistory state as " +  purgeState + " for the purge history Id - " + purgeHistoryEntity.getPurgeHistoryId()); 
            purgeHistoryDAO.txUpdatePurgeHistoryState(purgeState, purgeHistoryEntity.getPurgeHistoryId());
        }
    }
    
    private void updatePurgeStateAsUnknown() {
        PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
        updatePurgeStateInPurgeHistory(purgeHistoryDAO.readLast(), DbPurgeStatusConfig.PurgeState.UNKNOWN.name());
    }
    
    private boolean checkUpdatePurgeStateAsUnknownIsReq(PurgeHistoryEntity purgeHistoryEntity) {
        boolean updatePurgeStateAsUnknownIsReq = false;
        if (!checkPurgeHistoryEntityIsEmpty(purgeHistoryEntity) && checkPurgeHistoryEntityIsInRunningState(purgeHistoryEntity)) {
             int nodeId = purgeHistoryEntity.getNodeId();
              Node purgeRunningNode = Cluster.getCluster().getNode(nodeId);
              // A node id that the cluster does not know is not treated as down, so such a row
              // stays RUNNING.
              if (purgeRunningNode != null && purgeRunningNode.isActive() == false) {
                    updatePurgeStateAsUnknownIsReq = true;
              }
        }
        return updatePurgeStateAsUnknownIsReq;
    }
    
    public PurgeHistoryEntity getPurgeHistoryEntityStatus() {
        PurgeHistoryDAO purgeHistoryDAO = getPurgeHistoryDAO();
        PurgeHistoryEntity purgeHistory = purgeHistoryDAO.readLast();
        
        if (!checkPurgeHistoryEntityIsEmpty(purgeHistory)) {
            log.debug("Most recent purge history informaiton : " + purgeHistory.toString());
           }
        return purgeHistory;
    }
  
    private PurgeHistoryDAO getPurgeHistoryDAO() {
        return  (PurgeHistoryDAO)Provider.getDAO ("PurgeHistoryDAO");
    }
     
  /**
   * The Purge method is will purge the database for data older than the
   * specified date.
   *
   * @param purgeDate    The Date to purge records older than
   * @throws HrException incase there is an error while purging
   */
    public void purge(Date purgeDate) throws HrException {
        // The CDS failure is held until HDS has also been purged, so one database failing does not
        // stop the other. The CDS error is then thrown. An HDS failure is thrown directly and
        // replaces any CDS error.
        try {
            HrException cdsExp = null;
            PurgeDAO purgeObj = (PurgeDAO) Provider.getDAO("PurgeDAO");

            // Purge from Configuration DB
            try {
                purgeObj.purgeCDS(purgeDate);
            }catch(Exception ex) {
                log.log("PURGE_ERROR", new Object[] {"--CDS Purge--", ex});
                cdsExp = new HrException("Error occurred while purging CDS Data.", ex);
            }

            // Purge from Historical DB
            purgeObj.purgeHDS(purgeDate);

            if(cdsExp != null) {
                log.debug("--CDS Purge-- Encountered exception ", cdsExp);
                throw cdsExp;
            }
      // handle middle layer exceptions by just passing it along
      } catch (HrException ex) {
        throw ex;
      // wrap unexpected runtime exceptions
      } catch (RuntimeException rte) {
        throw new HrException(rte.getMessage(), rte);
      // wrap all other exceptions
      } catch(Exception ex) {
        throw new HrException(ex.getMessage(), ex);
      }

    } // purge

    public static DbPurgeStatusConfig getStatus() throws HrException {
        DbPurgeStatusConfig curCfg = null;
        try {
            curCfg = DbPurgeStatusConfig.getDbPurgeStatusConfig();
        } catch(Exception ex) {
            log.debug("Error while retieving purgestaus: ",ex);
            throw new HrException("Failed to retrieve purge status");
        }

        // Check whether the node that started the puirge is still online.
        // If not mark the purge state as unknown.

        try {
            if(curCfg != null) {
                int nodeId = curCfg.getNodeId();
                Node purgeRunningNode = Cluster.getCluster().getNode(nodeId);
                // Any read of the status triggers this check, so a purge owned by a dead node is
                // reported as UNKNOWN instead of blocking new purges. This uses instance, which is
                // null until getInstance has been called. That failure is caught below.
                if(purgeRunningNode != null && purgeRunningNode.isActive() == false) {
                    log.debug("DbPurgeStatusConfig.getStatus: updating state to unknown");
                    curCfg.setState(DbPurgeStatusConfig.PurgeState.UNKNOWN);
                    curCfg.replace();
                    instance.updatePurgeStateAsUnknown();
                }
            }
        } catch(Exception ex) {
            log.log("PURGE_PROCESS_INFO", new Object[] {"Error while setting purge staus to unknown", ex});
        }

      return curCfg;
    }

    /**
     * Method gets the greater used percent value from CDS and HDS for checking auto Purge
     * 
     */
    private int getMaxCdsHdsDbSize() throws HrException {
        int dbSize = 0;
        int cdsSize = 0;
        try {
            cdsSize = hrdbcon.getConfigDbSize();
            dbSize = hrdbcon.getDbSize();
            log.debug("CDS db used = " + cdsSize + "%, HDS db used = " + dbSize + "%");
            
            // Returns whichever of the two used percentages is larger. Example: CDS 40 and HDS 72
            // gives 72.
            return (dbSize > cdsSize) ? dbSize : cdsSize;
        }catch(Exception ex) {
            throw new HrException("getMaxCdsHdsDbSize()", ex);
        }
    } // getMaxCdsHdsDbSize

    /**
     * Method gets the Historical Database Size in percentage.
     */
    public int getDbSize() throws HrException {
        int dbSize = 0;

        try {
            dbSize = hrdbcon.getDbSize();
        }catch(Exception ex) {
            throw new HrException("getDbSize()", ex);
        }
        return dbSize;

    }

    /**
     * Method gets the Configuration Database Size in percentage.
     */
    public int getConfigDbSize() throws HrException {
        int configDbSize = 0;

        try {
            configDbSize = hrdbcon.getConfigDbSize();
        }catch(Exception ex) {
            throw new HrException("getConfigDbSize()", ex);
        }
        return configDbSize;
    }

    /**
     * Method gets the Historical Database Size in kbytes.
     */
    public long getDbSizeKbyes() throws HrException {
        long dbSize = 0;

        try {
            dbSize = hrdbcon.getDbSizeKbyes();
        }catch(Exception ex) {
            throw new HrException("getDbSizeKbyes()", ex);
        }
        return dbSize;
    }

    /**
     * Method gets the Configuration Database Size in kbytes.
     */
    public long getConfigDbSizeKbyes() throws HrException {
        long configDbSize = 0;

        try {
            configDbSize = hrdbcon.getConfigDbSizeKbytes();
        }catch(Exception ex) {
            throw new HrException("getConfigDbSizeKbyes()", ex);
        }
        return configDbSize;
    }

    /**
     * Method gets the maximum Historical Database Size.
     */
    public int getMaxDbSize() throws HrException {
        int maxDbSize = 0;

        try {
            maxDbSize = hrdbcon.getMaxDbSize();
        }catch(Exception ex) {
            throw new HrException("getMaxDbSize()", ex);
        }
        return maxDbSize;
    }
} // class HrDbPurge
