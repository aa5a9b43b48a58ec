// Stand-in for the host platform's logging: the severities, as in syslog.
package com.cisco.log;

public interface LogLevels {
    int EMERGENCY = 0;
    int ALERT = 1;
    int CRITICAL = 2;
    int ERROR = 3;
    int WARNING = 4;
    int NOTICE = 5;
    int INFO = 6;
    int DEBUG = 7;
}
