// Stand-in for CiscoUtil's MonitoringNotSupportedException: a file that cannot be watched.
package com.cisco.util;

public class MonitoringNotSupportedException extends Exception {

    public MonitoringNotSupportedException(String message) {
        super(message);
    }
}
