package com.cisco.avvid.serviceability.util;

import com.cisco.avvid.serviceability.alarm.data.AlarmServiceConstants;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads the AlarmService directory from the registry, loads its properties file and sends syslog
 * configuration alarms over a socket.
 */
public class AlarmServiceUtil implements AlarmServiceConstants {

	private static AlarmServiceUtil util = null;
	// AlarmService directory, taken from the registry
	private String path = new String();
	private final String subKey = "SOFTWARE\\Cisco Systems, Inc.\\AlarmService";
	// Registry value holding the AlarmService catalog path
	private final String key = "CatalogPath";

	private static String initFile = "AlarmService.properties";
	private static final int SYSLOG_FILTER_LEVEL = 7;

	private Properties cfp = null;
	private String LOCAL_HOST_BY_NAME = "localhost";
	private String LOCAL_HOST_BY_NUMBER = "127.0.0.1";

	/**
	 * Constructs the utility from the registry and the properties file
	 * 
	 * @exception Exception
	 *                when unable to read the registry or load the properties file
	 */
	protected AlarmServiceUtil() throws Exception {
		try {
			readRegistry();
			loadIniFile();
		} catch (Exception e) {
			throw new Exception("In AlarmServiceUtil() "
					+ e.getMessage());
		}
	}

	/**
	 * Lazily creates one shared instance; the check is unsynchronized, so concurrent first calls
	 * can each construct one.
	 */
	public static AlarmServiceUtil getAlarmServiceUtil() throws Exception {
		if (util == null) {
			try {
				util = new AlarmServiceUtil();
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
		return util;
	}

	/**
	 * Method to get parameters. This method should be invoked on an instance of
	 * the class
	 * 
	 * @param key
	 *            name of the property
	 */
	public String getParam(String key) {
		return cfp.getProperty(key);
	}

	/**
	 * Does nothing until the properties file has been loaded.
	 */
	public void setProperty(String key, String value) {
		if (cfp != null) {
			cfp.put(key, value);
		}
	}

	/**
	 * Method to send SyslogConfig Alarm to AlarmService. 
	 * 
	 * @param list
	 *            property names and values to send
	 * @param alarmServiceName
	 *            host of the AlarmService
	 * @param alarmServicePort
	 *            port of the AlarmService
	 * 
	 * @exception Exception
	 *                when unable to send event
	 * 
	 */
	public void sendAlarm(Hashtable list, String alarmServiceName,
			int alarmServicePort) throws Exception {
		String key = new String();
		String value = new String();

		String param = new String();
		String mnemonic = new String();

		Socket socket = null;
		OutputStream outStream = null;

		InetAddress alarmService = null;

		try {

			// Both the name and the loopback address resolve through getLocalHost rather than by
			// lookup.
			if (alarmServiceName.equalsIgnoreCase(LOCAL_HOST_BY_NAME)
					|| alarmServiceName.equalsIgnoreCase(LOCAL_HOST_BY_NUMBER)) {
				alarmService = InetAddress.getLocalHost();
			} else {
				alarmService = InetAddress.getByName(alarmServiceName);
			}

			if (alarmService != null) {
				socket = new Socket(alarmService, alarmServicePort);
				outStream = socket.getOutputStream();
			}

			Enumeration e = list.keys();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				value = (String) list.get(key);

				// Only these two keys set param and mnemonic; any other key reuses the values from
				// the previous key, or empty strings if it comes first.
				if (key
						.equals("com.cisco.avvid.serviceability.alarm.syslogserver")) {
					param = "IpAddress";
					mnemonic = "SyslogServer";
				}

				if (key
						.equals("com.cisco.avvid.serviceability.alarm.severity")) {
					param = "Severity";
					mnemonic = "SyslogFilter";
				}

				String alarm = "<Avvid:Alarm xmlns:Avvid=\"Avvid\" Name=\""
						+ mnemonic
						+ "\" Fac=\"MIVR\" Subfac=\"ALARM\" Sev=\"1\" Time=\"Nov 17 10:34:22.345 PDT\">\n<Avvid:ParamList>\n<Avvid:Param Name=\""
						+ param + "\" Value=\"" + value
						+ "\"/>\n</Avvid:ParamList>\n</Avvid:Alarm>\n";
				// Each entry is sent as its own XML alarm, and the sent value is then recorded in
				// the loaded properties.
				outStream.write(alarm.getBytes());
				cfp.put(key, value);
			}

		} catch (Exception e) {
			throw new Exception("In createAlarm() - Unable to Send Syslog Config Alarm "
					+ e.getMessage());
		} finally {
			// The socket is closed whether or not the writes succeed.
			if (socket != null)
				socket.close();
		}
	}

	/**
	 * Method to read registry parameters
	 * 
	 * @exception Exception
	 *                when unable to read registry parameters
	 * 
	 */
	private void readRegistry() throws Exception {
		try {
			new Registry();
			RegistryKey regKey = Registry.openSubkey(
					Registry.HKEY_LOCAL_MACHINE, subKey,
					RegistryKey.ACCESS_READ);
			RegistryValue regValue = regKey.getValue(key);
			// When the value is missing or not a string, path stays empty and the properties file
			// is looked up relative to the working directory.
			if (regValue instanceof RegStringValue) {
				String strVal = ((RegStringValue) regValue).getData();
				// Keeps the path up to the first "AlarmService" and appends "AlarmService" and the
				// platform's separator; a value without that word makes substring throw, which is
				// rethrown below.
				path = strVal.substring(0, strVal.indexOf("AlarmService"))
						+ "AlarmService" + java.io.File.separator;
			}
		} catch (Exception e) {
			throw new Exception("In readRegistry() - Reading Resistry values "
					+ e.getMessage());
		}
	}

	/**
	 * Method to load properties from the INI file
	 * 
	 * @exception Exception
	 *                when unable to load the INI file
	 */
	private void loadIniFile() throws Exception {
		cfp = new Properties();
		try (FileInputStream in = new FileInputStream(path + initFile)) {
			cfp.load(in);
		} catch (FileNotFoundException cfge) {
			throw new Exception("In loadIniFile() - unable to load AlarmService.properties "
					+ cfge.getMessage());
		} catch (IOException ioe) {
			throw new Exception("In loadIniFile() - in reading AlarmService.properties "
					+ ioe.getMessage());
		}
	}
}
