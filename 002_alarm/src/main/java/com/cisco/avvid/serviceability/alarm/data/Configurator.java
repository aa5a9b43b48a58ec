package com.cisco.avvid.serviceability.alarm.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class Configurator implements AlarmServiceConstants {

    private static Configurator config = null;
    private static String initFile = "AlarmService.properties";
    private Properties cfp = null;
    private Vector catalogList = null;
    private Hashtable serviceHandlers = null;
    private String defaultHandler = null;

    // map of all severities. Used to map Syslog severity to
    // Windows Severity
    private Hashtable severity_list = null;
    private Hashtable ev_severity_list = null;

    //SNMP
    private Hashtable snmp_sev = null;
    /**
     * The properties file is sought under the alarm service path with the platform's separator.
     */
    private static String fullPath = Logger.alarmServicePath()
            + System.getProperty("file.separator") + initFile;
    private FileOutputStream outfile;
    private long snmpHanlderSleep = DEFAULT_SNMP_SLEEP_INTERVAL;

    protected Configurator(String fileName) {
        cfp = new Properties();
        catalogList = new Vector();
        serviceHandlers = new Hashtable();
        // Severity tables are built before the file is loaded because loading does not depend on
        // them but later lookups do.
        init_severity();
        init_SNMPseverity();
        init_EventViewerSeverity();
        loadPropertyFile(fileName);
        // Catalog and handler setup read properties, so they must run after loadPropertyFile.
        this.initialize();
    }

    protected Configurator() {
        this(fullPath);
    }

    private void initialize() {
        initCatalogList();
        initServiceHandler();

        // lets print out list of registered service handlers
        Enumeration e = serviceHandlers.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Logger.trace("Service Handler Key: " + key, Logger.DEBUG);
            Logger.trace("Service Handler Value: " + serviceHandlers.get(key), Logger.DEBUG);
        }
    }

    /**
     * Loads the value of property names specified from <b>com.cisco.avvid.serviceability
     * .alarm</b> in the property file. The property file name is set in a private static variable called
     * <b>initFile</b>. If <b>initFile</b> is to be custom you need to call
     * <b>loadPropertyFile(String file)</b>
     */
    public void loadPropertyFile() {
        loadPropertyFile(fullPath);
    }

    /**
     * Loads the value of property names specified from <b>com.cisco.avvid.serviceability
     * .alarm</b> in the property file.
     */
    public void loadPropertyFile(String file) {
        try (FileInputStream configFile = new FileInputStream(file)) {

            cfp.load(configFile);
            // The severity filter is range-checked at each load so later reads see a value from 0
            // to 7.
            checkSyslogFilter();
        }
        catch (FileNotFoundException cfge) {
            Logger.trace("Could not load config file [" + file + "] due to " + cfge, Logger.ERROR);
        }
        catch (IOException ioe) {
            Logger.trace("Could not load config file [" + file + "] due to " + ioe, Logger.ERROR);
        }
    }

    // initializes severity levels mapping table...
    private void init_severity() {
        // We need to convert severity from string to NT Event severity levels
        //Also this severity mapping is internal, meaning nothing outside
        //the configurator class should access this data structure.

        severity_list = new Hashtable(13);

        severity_list.put("EMERGENCY_ALARM", Integer.valueOf(0));
        severity_list.put("ALERT_ALARM", Integer.valueOf(1));
        severity_list.put("CRITICAL_ALARM", Integer.valueOf(2));
        severity_list.put("ERROR_ALARM", Integer.valueOf(3));
        severity_list.put("WARNING_ALARM", Integer.valueOf(4));
        severity_list.put("NOTICE_ALARM", Integer.valueOf(5));
        severity_list.put("INFORMATIONAL_ALARM", Integer.valueOf(6));
        severity_list.put("DEBUG_ALARM", Integer.valueOf(7));
    }

    private void init_EventViewerSeverity() {

        ev_severity_list = new Hashtable(13);

        // Syslog levels 0 to 3 map to event viewer 1, 4 and 5 to 2, and 6 and 7 to 3.
        ev_severity_list.put("0", Integer.valueOf(1));
        ev_severity_list.put("1", Integer.valueOf(1));
        ev_severity_list.put("2", Integer.valueOf(1));
        ev_severity_list.put("3", Integer.valueOf(1));
        ev_severity_list.put("4", Integer.valueOf(2));
        ev_severity_list.put("5", Integer.valueOf(2));
        ev_severity_list.put("6", Integer.valueOf(3));
        ev_severity_list.put("7", Integer.valueOf(3));
    }

    // initializes severity levels mapping table...for SNMP
    private void init_SNMPseverity() {

        snmp_sev = new Hashtable(13);
        snmp_sev.put(Integer.valueOf(0), "EMERGENCY_ALARM");
        snmp_sev.put(Integer.valueOf(1), "ALERT_ALARM");
        snmp_sev.put(Integer.valueOf(2), "CRITICAL_ALARM");
        snmp_sev.put(Integer.valueOf(3), "ERROR_ALARM");
        snmp_sev.put(Integer.valueOf(4), "WARNING_ALARM");
        snmp_sev.put(Integer.valueOf(5), "NOTICE_ALARM");
        snmp_sev.put(Integer.valueOf(6), "INFORMATIONAL_ALARM");
        snmp_sev.put(Integer.valueOf(7), "DEBUG_ALARM");
    }

    private void initCatalogList() {
        // load the catalog file list from the path
        readCatalogFileNames(this.getDataPath());
    }

    private void readCatalogFileNames(String path) {

        try {
            File pathName = new File(Logger.alarmServicePath()
                    + System.getProperty("file.separator") + path);
            ExtensionFilter xmlFilter = new ExtensionFilter();

            // list returns null when the directory is missing, which falls into the catch below
            // and leaves the catalog list empty.
            String fileNames[] = pathName.list(xmlFilter);

            for (int i = 0; i < fileNames.length; i++) {

                catalogList.addElement(fileNames[i]);

            }
        }
        catch (Exception ioe) {
            Logger.trace("Error in reading catalog file names under <" + path
                    + "> directorydue to " + ioe, Logger.ERROR);
        }
    }

    private void initServiceHandler() {
        Enumeration e = cfp.propertyNames();
        while (e.hasMoreElements()) {
            String st = (String) e.nextElement();
            if (st.startsWith("com.cisco.avvid.serviceability"
                    + ".alarm.servicehandler.") ||
                    st.startsWith("com.cisco.avvid.serviceability"
                            + ".alarm.defaulthandler.")) {
                // The handler name is the text after the last dot of the key, so names cannot
                // contain dots.
                String name = st.substring(st.lastIndexOf(".") + 1);
                String path = cfp.getProperty(st);
                serviceHandlers.put(name, path);
                if (st.startsWith("com.cisco.avvid.serviceability"
                        + ".alarm.defaulthandler.")) {
                    // If several defaulthandler keys exist, the last one enumerated wins, and
                    // property order is not defined.
                    defaultHandler = name;
                }
            }
        }

        if (defaultHandler == null) {
            Logger.trace("Loading default handler.", Logger.DEBUG);
            // With no configured default, the built-in default handler is registered so
            // getDefaultHandlerName never returns null.
            serviceHandlers.put(DEFAULT_HANDLER[0], DEFAULT_HANDLER[1]);
            defaultHandler = DEFAULT_HANDLER[0];
        }

    }

    /**
     * Returns a reference of <b>Configurator</b> object
     */
    public static Configurator getConfigurator() {

        if (config == null) {
            config = new Configurator();
        }

        return config;
    }

    /**
     * Returns a reference of <b>Configurator</b> object
     *
     * @param filePath Directory containing the config file
     * @return Configurator
     */
    public static Configurator getConfigurator(String filePath) {

        // now assume filePath is mounted directory so append.
        if (!filePath.endsWith(System.getProperty("file.separator"))) {
            // The argument is a directory; the properties file name is appended, with the
            // platform's separator only if missing.
            filePath = filePath + System.getProperty("file.separator") + initFile;
        } else {
            filePath += initFile;
        }

        // Once a Configurator exists the path argument is ignored and the existing one is
        // returned.
        if (config == null) {
            config = new Configurator(filePath);
        }

        return config;
    }

    // used by SNMP to map int to strings of severity...
    public String reverseMap(String sv) {

        // Empty input maps to informational severity, the syslog default of 6.
        if ((sv == null) || (sv.equals(""))) {
            return "INFORMATIONAL_ALARM";
        }
        try {
            Integer svl = Integer.valueOf(sv);
            String sev = (String) snmp_sev.get(svl);
            // Numbers outside 0 to 7 are returned unchanged rather than named.
            return ((sev == null ? sv : sev));
        }
        catch (NumberFormatException e) {
            return sv;
        }
    }

    public String mapSeverity(String severity, boolean isEventLog) {

        // Assuming if none is specified, return 6 for syslog
        /*
        * 0  LOG_EMERG   system is unusable
LOG_ALERT  action must be taken immediately
LOG_CRIT  critical conditions
LOG_ERR  error conditions
LOG_WARNING  warning conditions
LOG_NOTICE  normal, but significant, condition
LOG_INFO  informational
LOG_DEBUG  debug-level message

        * */
        Logger.trace("DATA SEVERITY :" + severity, Logger.DEBUG);
        Integer msgSeverity;
        if ((severity == null) || (severity.equals(""))) {
            // Without a severity, event log output gets 3 and syslog gets 6, the informational
            // level in each.
            return (isEventLog ? DEFAULT_EVENTLOG_SEVERITY : DEFAULT_SEVERITY);
        }
        // Instead of looking for string severity....match int...
        try {
            if (isEventLog) {
                // Event log severity accepts digits 0 to 7 directly; for example "4" yields "2".
                msgSeverity = (Integer) ev_severity_list.get(severity);

                if (msgSeverity != null) {
                    Logger.trace(" Event Viewer Severity : " + msgSeverity,
                            Logger.DEBUG);
                    return msgSeverity.toString();
                } else {

                    //This is the severity , the data source contains
                    //This severity can be any int vale from 0 - 7.
                    //This severity needs to be mapped to the NT Viewer
                    //severity which is Info, warning, Error
                    Integer data_severity = (Integer) severity_list.get(severity);
                    // Unknown text or a number outside 0 to 7 is returned as given.
                    if (data_severity == null) {
                        return severity;
                    }

                    //This severity is the NT severity which needs to
                    //be mapped to the serverity levels of NT Viewer.
                    // which is Info (1), warning (2), Error (3).
                    Integer ev_severity = (Integer)
                            ev_severity_list.get(data_severity.toString());
                    Logger.trace(
                            " Event Viewer Severity: "
                                    + ev_severity.toString()
                            , Logger.DEBUG);

                    return ev_severity.toString();
                }
            } else {
                msgSeverity = Integer.parseInt(severity, 10);

                if (msgSeverity != null) {
                    Logger.trace("Syslog Viewer Severity : "
                            + msgSeverity.toString(), Logger.DEBUG);
                    return msgSeverity.toString();
                } else {
                    Logger.trace("Syslog Viewer Severity : " + severity,
                            Logger.DEBUG);

                    return severity;
                }

            }
        }

        // If not int given, could be a string ....map it
        catch (NumberFormatException e) {

            // For syslog a name such as "WARNING_ALARM" maps to "4"; unknown text is returned as
            // given.
            msgSeverity = (Integer) severity_list.get(severity);

            if (msgSeverity != null) {
                Logger.trace(
                        " Syslog Viewer Severity @ NumberFormatException: "
                                + msgSeverity.toString()
                        , Logger.DEBUG);

                return msgSeverity.toString();
            }
            return severity;
        }
    }

    public Vector getCatalogList() {
        return this.catalogList;
    }

    public Vector getCatalogList(String path) {
        // Names found are appended to the existing list, so repeated calls accumulate entries,
        // including duplicates.
        this.readCatalogFileNames(path);
        return this.catalogList;
    }

    public Hashtable getServiceHandler() {
        return this.serviceHandlers;
    }

    public String getDefaultHandlerName() {
        return this.defaultHandler;
    }

    public String getParserName() {
        String name = cfp.getProperty("com.cisco.avvid.serviceability"
                + ".alarm.parser.class", "org.apache.xerces.parsers.SAXParser");
        return name;
    }

    public boolean getScreenDisplay() {

        boolean bOnScreen = Boolean.valueOf(cfp.getProperty("com.cisco.avvid"
                + ".serviceability.alarm.logonscreen", "false")).booleanValue();
        return bOnScreen;
    }

    public String getDataPath() {
        String dataPath = cfp.getProperty(
                "com.cisco.avvid.serviceability"
                        + ".alarm.catalog.dir", "Catalog");
        return dataPath;
    }

    public int getLogPriority() {
        int p = Logger.ERROR;
        try {
            p = Integer.parseInt(cfp.getProperty("com.cisco.avvid."
                    + "serviceability.alarm.loglevel", "1"));
            // Levels of 4 or more fall back to 1, so the result ranges below 4; for example "5"
            // gives 1.
            p = (p < 4 ? Integer.parseInt(cfp.getProperty("com.cisco.avvid."
                    + "serviceability.alarm.loglevel", "1")) : Logger.ERROR);
        }
        catch (NumberFormatException e) {
            p = Logger.ERROR;
        }

        return p;
    }

    public String getDataAccessorClass() {
        String name = cfp.getProperty("com.cisco.avvid.serviceability"
                + ".alarm.data.acessor");
        if (name == null) {
            Logger.trace("No data accessor found in " + initFile + " .",
                    Logger.DEBUG);
            Logger.trace("Loading default file accessor.",
                    Logger.DEBUG);
            name = "com.cisco.avvid.serviceability.alarm.data.FileAccessor";
        }
        return name;
    }

    public SimpleDateFormat getFormatter() {
        // SimpleDateFormat is not thread-safe and the handlers format on their own threads, so each
        // caller gets its own copy.
        return (SimpleDateFormat) FORMATTER.clone();
    }

    /**
     * Retrieves the configured port number. By default, the port number is 1444.
     */

    public int getPort() {
        String num = cfp.getProperty("com.cisco.avvid.serviceability"
                + ".alarm.port");
        int port = DEFAULT_PORT;

        try {
            // Missing or non-numeric port values both fall back to 1444.
            port = Integer.parseInt(num);
        }
        catch (Exception e) {
            Logger.trace("No port number found in Alarm Service. Using default"
                            + " port number:1444",
                    Logger.DEBUG);
            port = DEFAULT_PORT;
        }
        return port;
    }

    /**
     * Returns the saved syslog server address
     *
     * @return the Syslog server address or <b>localhost</b> if none
     */
    public String getSyslogServer() {
        String server = cfp.getProperty("com.cisco.avvid.serviceability.alarm"
                + ".syslogserver", "localhost");
        if (server.equals("")) {
            return "localhost";
        } else {
            return server;
        }
    }

    /**
     * Sets the Syslog server address to <b>ip</b>
     *
     * @param ip The IP address of Syslog server
     */
    public void setSyslogServer(String ip) {
        cfp.put("com.cisco.avvid.serviceability.alarm.syslogserver", ip);
        updateConfig("com.cisco.avvid.serviceability.alarm.syslogserver", ip);
    }

    // Rewrites the property file with the given key set to val, appending it if absent.
    private void updateConfig(String key, String val) {
        // The update works on fullPath, the file that loading reads, through a temp file beside it.
        File temp = new File(new File(fullPath).getParentFile(), "temp.ini");
        try {
            try (BufferedReader in = new BufferedReader(new FileReader(fullPath));
                 PrintWriter out = new PrintWriter
                    (new FileWriter(temp))) {
            String line = new String();
            boolean updated = false;
            while ((line = in.readLine()) != null) {
                // Any line starting with the key is replaced, including longer keys that share the
                // same prefix.
                if (line.startsWith(key)) {
                    updated = true;
                    out.println(key + "=" + val);
                } else {
                    out.println(line);
                }
            }
            if (!updated) {
                out.println(key + "=" + val);
            }
            }

            (new File(fullPath)).delete();
            temp.renameTo(new File(fullPath));
        }
        catch (FileNotFoundException e) {
            Logger.trace("Could not load config file [" + fullPath + "] due to " + e, Logger.ERROR);
        }
        catch (IOException ioe) {
            Logger.trace("Could not update config file [" + fullPath + "] due to " + ioe, Logger.ERROR);
        }
    }

    /**
     * Get the filter level for messages sent via syslog (0-7). Any message with severity worse than
     * or equal to this level will be forwarded to the Syslog server. The severities are: 0 LOG_EMERG
     * system is unusable 1 LOG_ALERT action must be taken immediately 2 LOG_CRIT critical conditions
     * 3 LOG_ERR error conditions 4 LOG_WARNING warning conditions 5 LOG_NOTICE normal, but
     * significant, condition 6 LOG_INFO informational 7 LOG_DEBUG debug-level message
     *
     * @return the current syslog filter level
     */
    public int getSyslogFilter() {
        int level = DEFAULT_SYSLOG_FILTER;
        try {
            level = Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.severity",
                    String.valueOf(DEFAULT_SYSLOG_FILTER)));
        }
        catch (NumberFormatException e) {
            level = DEFAULT_SYSLOG_FILTER;  // log LOG_INFO and up by default
        }
        return level;
    }

    private void checkSyslogFilter() {
        try {
            // Values outside 0 to 7 or not numeric are replaced by 6 in memory only.
            if (Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.severity",
                    String.valueOf(DEFAULT_SYSLOG_FILTER))) < MINI_SYSLOG_SEVERITY
                    || Integer.parseInt(cfp.getProperty("com.cisco.avvid.serviceability.alarm.severity",
                    String.valueOf(DEFAULT_SYSLOG_FILTER))) > MAX_SYSLOG_SEVERITY) {
                cfp.put("com.cisco.avvid.serviceability.alarm.severity", String.valueOf(DEFAULT_SYSLOG_FILTER));
            }
        } catch (NumberFormatException e) {
            cfp.put("com.cisco.avvid.serviceability.alarm.severity", String.valueOf(DEFAULT_SYSLOG_FILTER));
        }
    }

    /**
     * Set the filter level for messages sent via syslog. Any message with severity worse than or
     * equal to this level will be forwarded to the Syslog server.
     *
     * @param sevLevel the severity level of messages to forward
     */
    public void setSyslogFilter(String sevLevel) {
        int level = DEFAULT_SYSLOG_FILTER;
        try {
            level = Integer.parseInt(sevLevel);
            // Out-of-range levels become 6 before being stored and written to the file.
            level = (level < MINI_SYSLOG_SEVERITY || level > MAX_SYSLOG_SEVERITY ? DEFAULT_SYSLOG_FILTER : level);
        }
        catch (NumberFormatException e) {
            level = DEFAULT_SYSLOG_FILTER;  // log LOG_INFO and up by default
            Logger.trace("Number format error " + e.getMessage(), Logger.DEBUG);
        }
        cfp.put("com.cisco.avvid.serviceability.alarm.severity", String.valueOf(level));
        updateConfig("com.cisco.avvid.serviceability.alarm.severity", String.valueOf(level));
    }

    /**
     * Retrieves the sleep interval for SNMP handler. It specifies how long SNMP handler
     * sleeps in between requests. By default, it sleeps for 2 minutes
     */

    public long getSnmpSleepInterval() {
        String num = cfp.getProperty("SNMPHANDLER_SLEEP_INTERVAL",
                String.valueOf(DEFAULT_SNMP_SLEEP_INTERVAL));

        try {
            // A bad value keeps the last good interval, starting at 120000 ms.
            snmpHanlderSleep = Long.parseLong(num);
        } catch (NumberFormatException e) {
            Logger.trace("Number format error in SNMPHANDLER_SLEEP_INTERVAL "
                    + "parameter " + e.getMessage(), Logger.DEBUG);
        }

        return snmpHanlderSleep;
    }

    public String getEventName() {
        String eventName = cfp.getProperty("com.cisco.avvid.serviceability.eventsname",
                "Cisco AVVID Alarm Service");

        return eventName;
    }

    public int getQueueSize() {
        String num = cfp.getProperty("com.cisco.avvid.serviceability.alarm."
                + "queueSize");
        int queueSize = DEFAULT_MAX_QUEUE_SIZE;

        try {
            queueSize = Integer.parseInt(num);
            // Zero or negative sizes fall back to 10000, as do missing or non-numeric values.
            if (queueSize <= 0) {
                queueSize = DEFAULT_MAX_QUEUE_SIZE;
                Logger.trace("Queue size is not valid. Defaulted to"
                        + "10000", Logger.ERROR);
            }

        }
        catch (Exception e) {
            Logger.trace("Queue size not found in Alarm Service. Using default"
                            + " Queue size:10000",
                    Logger.DEBUG);
            queueSize = DEFAULT_MAX_QUEUE_SIZE;
        }
        return queueSize;
    }
}
