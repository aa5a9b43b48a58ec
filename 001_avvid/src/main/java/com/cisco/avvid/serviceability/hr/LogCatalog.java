/*
 * Abstract ListLogCatalog that defines the catalog entries for the purge mnemonics. Each
 * LogDefinition ties a mnemonic to a severity, a description, a recommended action and its
 * parameters. Subclasses supply the facility name, while the subfacility is always
 * TRACE_SUB_FACILITY_NAME and the locale always US. PURGE_SCHEDULED_LOG_INFO is declared in
 * Mnemonics but has no entry here.
 */
package com.cisco.avvid.serviceability.hr;

import com.cisco.avvid.serviceability.Mnemonics;
import com.cisco.log.ListLogCatalog;
import com.cisco.log.LogDefinition;
import com.cisco.log.LogParameter;

import java.util.Locale;

public abstract class LogCatalog extends ListLogCatalog implements Mnemonics {

    /**
     * Single string parameter carried by six of the seven definitions; EMAIL_NOTIFY_ERROR is the
     * only one without it.
     */
    public static final LogParameter MESSAGE = new LogParameter("Message",
            "Message Description", "String", "Message");

    public LogCatalog(String facilityName) {
        super(facilityName, TRACE_SUB_FACILITY_NAME, Locale.US);
    }

    /**
     * Builds a new array on each call, with seven definitions in total.
     */
    protected LogDefinition[] getContents() {

        // Routes the listed-only definitions are restricted to
        String[] routes = { "Sys Log", "Event Log", "Alert Manager" };

        // The four INFO and ALERT entries before PURGE_INFO are limited to the three routes
        // through "ListedOnly"; PURGE_INFO and the two ERROR entries are not. Both ERROR entries
        // use the constructor with one more text argument and carry LogParameter.EXCEPTION_REASON.
        // PURGE_ERROR has MESSAGE as well, and EMAIL_NOTIFY_ERROR has the reason alone.
        return new LogDefinition[] {
                //
                // Purge Process Information
                //
                new LogDefinition(
                        PURGE_PROCESS_INFO,
                        INFO,
                        "Purge process information.",
                        "No actions needed",
                        new LogParameter[] { MESSAGE })
                .set("ListedOnly", routes),

                //
                // Auto Purge Completion Information
                //
                new LogDefinition(
                        AUTO_PURGE_COMPLETE,
                        ALERT,
                        "Auto purge completion information.",
                        "No actions needed",
                        new LogParameter[] { MESSAGE })
                .set("ListedOnly", routes),

                //
                // Get Purge Config Success
                //
                new LogDefinition(
                        GET_PURGE_CONFIG,
                        INFO,
                        "Auto purge config information.",
                        "No actions needed",
                        new LogParameter[] { MESSAGE })
                .set("ListedOnly", routes),

                new LogDefinition(
                        SET_PURGE_CONFIG,
                        INFO,
                        "Set  purge config information.",
                        "No actions needed",
                        new LogParameter[] { MESSAGE })
                .set("ListedOnly", routes),

                //
                // Purging Information
                //
                new LogDefinition(
                        PURGE_INFO,
                        INFO,
                        "Purging information",
                        "No actions needed",
                        new LogParameter[] { MESSAGE }),

                //
                //Exception Caught
                //
                new LogDefinition(
                        PURGE_ERROR,
                        ERROR,
                        "An exception has been caught.",
                        "An exception has been caught.",
                        "An exception has been caught.",
                        new LogParameter[] { MESSAGE, LogParameter.EXCEPTION_REASON }),

                //
                // Error occurred during email notification
                //
                new LogDefinition(EMAIL_NOTIFY_ERROR, ERROR,
                        "Error in sending email notification",
                        "Check the email server config",
                        "Not able to read email server info",
                        new LogParameter[] { LogParameter.EXCEPTION_REASON }),


        };
    }
}
