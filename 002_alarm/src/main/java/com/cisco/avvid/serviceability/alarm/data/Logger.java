package com.cisco.avvid.serviceability.alarm.data;

import com.cisco.util.FileProperties;
import com.cisco.util.RegistryProperties;
import com.cisco.util.system.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 
 *         This class is used to log trace messages to rotating log files.
 * 
 */
public class Logger implements AlarmServiceConstants {

	public static final int NONE = 0;
	public static final int ERROR = 1;
	public static final int DEBUG = 2;
	public static final int DETAIL = 3;
	private static int logFileSize = 10000;
	static int priority = ERROR;
	static boolean screen = false;
	static int logFilesCount = 10;
	static BufferedOutputStream outputFile;
	static int fileIndex = 1;
	/**
	 * Index 10 gives "AlarmTrace010.log", since the "0" prefix is fixed and not zero-padding.
	 */
	static String logFileName = "AlarmTrace0" + fileIndex + ".log";
	/**
	 * This is computed during class initialisation, before any file is open, so the trace calls
	 * inside alarmServicePath return early and write nothing.
	 */
	static String ALARMSERVICE_PATH = alarmServicePath();
	static String dir = ALARMSERVICE_PATH
			+ System.getProperty("file.separator") + "AlarmServiceLog";
	static int count = 0;

	/**
	 * The directory is created first because openLogger only creates the file, not its parent.
	 * Settings are loaded before the first file is opened.
	 */
	public static void logSetup() {
		try {
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdir();
			}
		} catch (Exception e) {
			System.err.println("Error in creating AlarmServiceLog directory");
		}

		loadIniFile();
		openLogger(logFileName);

		// These are logged at ERROR so the active settings are recorded at every level except
		// NONE.
		trace("com.cisco.avvid.serviceability.alarm.logonscreen" + " = " + screen, ERROR);
		trace("com.cisco.avvid.serviceability.alarm.loglevel" + " = " + priority, ERROR);
		trace("com.cisco.avvid.serviceability.alarm.logfilesize" + " = " + logFileSize, ERROR);
		trace("com.cisco.avvid.serviceability.alarm.logfilecount" + " = " + logFilesCount, ERROR);

	}

	/**
	 * closes logger file
	 */
	public static synchronized void fileClose() {
		try {
			outputFile.close();
		} catch (Exception e) {
			String s = "Problem in closing the Log file due to " + e.getMessage();
			System.err.println(s);
		}
	}

	/**
	 * trace method
	 * 
	 * @param msg message to write
	 * @param msgPriority level of the message
	 */
	public static synchronized void trace(String msg, int msgPriority) {
		if (outputFile == null) return;
		try {
			String buf = "[" + getTimeStamp() + "]" + msg + "\r\n";
			checkLogger();
			// At NONE (0) or an unknown level nothing is written. At ERROR only ERROR messages are
			// written. At DEBUG everything but DETAIL is written. At DETAIL everything is written
			// and also echoed to the console when screen is set.
			switch (priority) {
			case ERROR:
				if (msgPriority == ERROR) {
					outputFile.write(buf.getBytes());
				}
				break;
			case DEBUG:
				if (msgPriority != DETAIL) {
					outputFile.write(buf.getBytes());
				}
				break;
			case DETAIL:
				outputFile.write(buf.getBytes());
				if (screen) {
					System.out.println(buf);
				}
				break;
			}
			// This counts calls, not bytes, and counts even when the message was filtered out.
			count++;
			outputFile.flush();
		} catch (IOException ioe) {
			System.err.println("IOException caused write failure due to "
					+ ioe);
			System.err.flush();
		} catch (Exception e) {
			System.err.println("Could not write to log file due to "
					+ e);
			System.err.flush();
		}

	}

	/**
	 * loads AlarmService.properties file
	 */
	private static void loadIniFile() {
		Properties cfp = null;
		cfp = new Properties();
		try (FileInputStream configFile = new FileInputStream(ALARMSERVICE_PATH	+ System.getProperty("file.separator") + "AlarmService.properties")) {
			cfp.load(configFile);
			screen = Boolean.valueOf(cfp.getProperty("com.cisco.avvid.serviceability.alarm.logonscreen", "false")).booleanValue();
			// Levels of 4 or more fall back to ERROR, and a non-numeric value drops to the catch.
			priority = Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.loglevel",	ERROR + "")) < 4 ? Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.loglevel", ERROR + "")) : ERROR;
			// Sizes of 20000 or more fall back to 10000.
			logFileSize = Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.logfilesize", "10000")) < 20000 ? Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.logfilesize", "10000")) : 10000;
			logFilesCount = Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.logfilecount", "10"));
		} catch (Exception e) {
			priority = ERROR;
			screen = false;
			logFileSize = 10000;
			logFilesCount = 10;
		}
	}

	/**
	 * get date and time
	 * 
	 * @return formatted current date and time
	 */
	private static String getTimeStamp() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date today = new Date();
		return formatter.format(today);
	}

	/**
	 * check if file size exceeded or not
	 */
	private static void checkLogger() {
		// Rotation happens after logFileSize + 1 trace calls. With a count of 10, index 10 wraps
		// to 1, and the reopened file is truncated.
		if (count > logFileSize) {
			fileIndex = (fileIndex < logFilesCount) ? ++fileIndex : 1;
			logFileName = "AlarmTrace0" + fileIndex + ".log";
			openLogger(logFileName);
		}
	}

	/**
	 * opens the logger file
	 * 
	 * @param s name of the log file
	 */
	private static void openLogger(String s) {
		try {
			BufferedOutputStream previous = outputFile;
			outputFile = new BufferedOutputStream(new FileOutputStream(dir
					+ System.getProperty("file.separator") + s, false), 1024);
			// Reset only on a successful open. On failure the old stream stays in use; on success
			// it is closed.
			count = 0;
			if (previous != null) {
				previous.close();
			}
		} catch (Exception e) {
			System.err.println("Could not open logger due to " + e);
		}
	}

	/**
	 * computes the Alarm Service Path
	 * 
	 * @return String
	 */
	public static String alarmServicePath() {
		String path = "";
		try {
			String temp = "";
			if (SystemUtil.getOS().equals("Win")) {
				RegistryProperties propReg = new RegistryProperties(
						"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cisco Systems, Inc.\\AlarmService");
				temp = propReg.getProperty("CatalogPath");
			} else {
				FileProperties propFile = new FileProperties("AlarmService.properties");
				temp = (String) propFile.get("CatalogPath");
			}
			if (temp == null || temp.length() <= 0) {
				trace("Assigning  " + "DEFAULT_ALARMSERVICE_PATH", DEBUG);
				temp = "C:\\Program Files\\Cisco\\AlarmService";
			}
			
			// Keeps the path up to and including the first "AlarmService", then adds the platform's
			// separator. For example, "C:\X\AlarmService\bin" becomes "C:\X\AlarmService\". If the
			// word is absent, substring throws and the catch default is used.
			path = temp.substring(0, temp.indexOf("AlarmService")) + "AlarmService"
					+ System.getProperty("file.separator");
			trace(" AlarmserviceProp()" + " is sucessful", DEBUG);

		} catch (Exception e) {
			trace("Exception in " + " AlarmserviceRegPath" + e.getMessage(),DEBUG);
			path = "C:\\Program Files\\Cisco\\AlarmService";
		}

		return path;
	}
}
