package com.cisco.avvid.serviceability.alarm.data;

import java.text.SimpleDateFormat;

/**
 * This interface contains all the constant fields for the Cisco AlarmService.
 *
 */
public interface AlarmServiceConstants {
    /**syslog property file name*/
    public static final String SYSLOG_PROPERTY_FILE_NAME = "AlarmService.properties";

    /** date formatter for syslog file */
    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("MMM dd HH:mm:ss.SSS zzz");

    /** String keyword for the prefix for AlarmHandler proerties */
    public static final String SERVICE_HANDLER_KEYWORD = "com.cisco.avvid.serviceability.alarm.servicehandler.";

    /** String key word for any data accessor sources*/
    public static final String DATA_ACCESSOR_KEYWORD = "com.cisco.avvid.serviceability.alarm.data.acessor";

    /** String keyword for the prefix for DefaultAlarmHandler proerties*/
    public static final String DEFAULT_HANDLER_KEYWORD = "com.cisco.avvid.serviceability.alarm.defaulthandler.";

    /** String keyword for the port that the AlarmService reads*/
    public static final String PORT_INFO = "com.cisco.avvid.serviceability.alarm.port";

    /** Default port number the AlerService uses*/
    public static final int DEFAULT_PORT = 1444;

    /** Default handler that is used when no alarm handler has been defined**/
    public static final String[] DEFAULT_HANDLER = { "Syslog", "com.cisco.avvid.serviceability.alarm.handler.SyslogAlarmHandler" };

    /** Default data source that is used when no data source has been defined*/
    public static final String DEFAULT_DATA_ACCESSOR = "com.cisco.avvid.serviceability.alarm.data.FileAccessor";

    /** Default severity used when no alarm severity has been defined**/
    public static final String DEFAULT_SEVERITY = "6";

    /** Default severity used when an alarm has been sent up to EventLog */
    public static final String DEFAULT_EVENTLOG_SEVERITY = "3";

    /** Default severity[SNMP Sub3 Agent used] used when no alarm severity has been defined*/
    public static final String DEFAULT_SEVERITY_SNMP = "INFORMATIONAL_ALARM";

    /** Default Catalog used when no catalog has been defined. */
    public static final String DEFAULT_CATALOG = "Catalog";

    /** String key word for the parser class [xerces used] used when no parser was found**/
    public static final String DEFAULT_PARSER = "org.apache.xerces.parsers.SAXParser";

    /** String keyword for the syslog severity*/
    public static final String SYSLOG_SEVERITY = "com.cisco.avvid.serviceability.alarm.severity";

    /** String keyword for the log level*/
    public static final String LOG_LEVEL = "com.cisco.avvid.serviceability.alarm.loglevel";

    /** String keyword for the log file size */
    public static final String LOG_FILE_SIZE = "com.cisco.avvid.serviceability.alarm.logfilesize";

    /** String keyword for the number of the log files*/
    public static final String LOG_FILE_COUNT = "com.cisco.avvid.serviceability.alarm.logfilecount";

    /** String keyword for the displaying logs to the screen/terminal */
    public static final String LOG_ON_SCREEN = "com.cisco.avvid.serviceability.alarm.logonscreen";

    /** String keyword for the xml parser class*/
    public static final String PARSER_CLASS = "com.cisco.avvid.serviceability.alarm.parser.class";

    /** String keyword for the syslog server*/
    public static final String SYSLOG_SERVER = "com.cisco.avvid.serviceability.alarm.syslogserver";

    /** Default syslog filter used by this service */
    public static final int DEFAULT_SYSLOG_FILTER = 6;

    /** The maximum severity of a syslog messsage */
    public static final int MAX_SYSLOG_SEVERITY = 7;

    /** The minimum severity of a syslog message*/
    public static final int MINI_SYSLOG_SEVERITY = 0;

    /** String keyword for the time interval when polling the contents on the MIB */
    public static final String SNMP_HANLDER_SLEEP_INTERVAL = "SNMPHANDLER_SLEEP_INTERVAL";

    /** Default time interval when polling the contents on the MIB */
    public static final long DEFAULT_SNMP_SLEEP_INTERVAL = 120000;

    /** Default install path for the AlarmService on Windows */
    public static final String DEFAULT_ALARMSERVICE_PATH = "C:\\Program Files\\Cisco\\AlarmService";

    /** The key word to get the catalog dir used by the service. **/
    public static final String CATALOG_PATH = "com.cisco.avvid.serviceability.alarm.catalog.dir";

    /** The default name for the the Event log source **/
    public static final String DEFAULT_EVENTS_NAME = "Cisco AVVID Alarm Service";

    /** The key word to get the name of the event log for this service **/
    public static final String EVENTS_NAME = "com.cisco.avvid.serviceability.eventsname";

    /**the registry path to get the details on the installed alarm service catalogPath*/
    public static final String ALARM_REG_PATH = "SOFTWARE\\Cisco Systems, Inc.\\AlarmService";

    /**the registry path to get the details on the installed alarm service catalogPath*/
    public static final String ALARM_REG_PATH_STR = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Cisco Systems, Inc.\\AlarmService";

    /** the key name used to get the catalog server information on the system.*/
    public static final String CATALOG_PATH_NAME = "CatalogPath";

    /**key word for referecing to the alarm queue size*/
    public static final String ALARM_QUEUE_SIZE = "com.cisco.avvid.serviceability.alarm.queueSize";

    /**theh default alarm queue size if none has been set in the properties file*/
    public static final int DEFAULT_MAX_QUEUE_SIZE = 10000;

    /** Alarm severity - Emergency*/
    public static final String EMERGENCY_ALARM = "0";

    /** Alarm severity - Alert*/
    public static final String ALERT_ALARM = "1";

    /** Alarm severity - Critical*/
    public static final String CRITICAL_ALARM = "2";

    /** Alarm severity - Error*/
    public static final String ERROR_ALARM = "3";

    /** Alarm severity - Warning*/
    public static final String WARNING_ALARM = "4";

    /** Alarm severity - Notice*/
    public static final String NOTICE_ALARM = "5";

    /** Alarm severity - Informational*/
    public static final String INFORMATIONAL_ALARM = "6";

    /** Alarm severity - Debug*/
    public static final String DEBUG_ALARM = "7";

    /** Alarm severity - Unknown - Used by the AlarmSNMP Subagent*/
    public static final String UNKNOWN = "UNKNOWN";

    /** Syslog facility number of local7 */
    public static final int LOCAL7 = 23;
}
