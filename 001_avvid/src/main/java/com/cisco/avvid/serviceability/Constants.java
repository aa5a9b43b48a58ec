package com.cisco.avvid.serviceability;

/**
 * Facility and subfacility names shared by the purge log catalog and loggers.
 */
public interface Constants {

    /**
     * In-memory log and tracing facility name.
     * Use with get{Hi/Lo}TraceCategory only.
     */
    static final String TRACE_FACILITY_NAME =
            "MADM";

    /**
     * In-memory log and tracing subfacility name.
     * Use with get{Hi/Lo}TraceCategory only.
     */
    static final String TRACE_SUB_FACILITY_NAME =
            "PURGING";

}
