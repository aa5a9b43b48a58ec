// Stand-in for the host platform's remote purge manager of a node: its time zone, from the
// cluster setting node.<id>.timezone (this JVM's zone when not set).
package com.cisco.dbpurge.remote.rmi;

import java.util.TimeZone;

public class RMIDBPurgeManager {

    private final String timezone;

    public RMIDBPurgeManager(String timezone) {
        this.timezone = timezone != null ? timezone : TimeZone.getDefault().getID();
    }

    public String getTimezone() {
        return timezone;
    }
}
