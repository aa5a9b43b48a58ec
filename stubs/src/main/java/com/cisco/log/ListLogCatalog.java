// Stand-in for the host platform's logging: a catalog of message definitions, named
// <FACILITY>_<SUBFACILITY> and found by Log.getLog.
package com.cisco.log;

import java.util.Locale;

public abstract class ListLogCatalog implements LogLevels {

    private final String facility;

    public ListLogCatalog(String facility, String subfacility, Locale locale) {
        this.facility = facility;
    }

    protected abstract LogDefinition[] getContents();

    public String getFacility() {
        return facility;
    }

    /** The definition of the mnemonic, or null. */
    public LogDefinition getDefinition(String mnemonic) {
        for (LogDefinition d : getContents()) {
            if (d.getMnemonic().equals(mnemonic)) {
                return d;
            }
        }
        return null;
    }
}
