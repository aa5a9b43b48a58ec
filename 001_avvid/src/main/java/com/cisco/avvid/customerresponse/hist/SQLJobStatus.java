package com.cisco.avvid.customerresponse.hist;

import java.util.Date;

/**
 * Class encapsulates the Status of the SQL Job in an object format.
 * 
 */

public class SQLJobStatus {
	/**
	 * Status codes used in runStatus; a new object starts at SQL_JOB_STATUS_UNKNOWN.
	 */
	public static final int SQL_JOB_STATUS_FAILED = 0;
	public static final int SQL_JOB_STATUS_SUCCEEDED = 1;
	public static final int SQL_JOB_STATUS_STEP_RETRY = 2;
	public static final int SQL_JOB_STATUS_CANCELED = 3;
	public static final int SQL_JOB_STATUS_INPROGRESS = 4;
	public static final int SQL_JOB_STATUS_UNKNOWN = 5;

	// Initializing it to 0 for the time being.
	public static final int SQL_JOB_ID = 0;
	public int runStatus = SQL_JOB_STATUS_UNKNOWN;
	public Date runDate = null;
	public String runMessage = "";
	public String runJobName = "";
	public int runJobID = 0;

	/**
	 * Constructs a new SQLJobStatus object. Any state will need to be set
	 * manually.
	 * 
	 */
	public SQLJobStatus() {
	}

	/**
	 * Constructs a new SQLJobStatus object from supplied parameters.
	 * 
	 */
	public SQLJobStatus(int runStatus, Date runDate, String runMessage,
			String runJobName, int runJobID) {
		this.runStatus = runStatus;
		this.runDate = runDate;
		this.runMessage = runMessage;
		this.runJobID = runJobID;
		this.runJobName = runJobName;
	}
}
