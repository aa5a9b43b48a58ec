/*
 * Declares what a database implementation must report and set for purging: row and kilobyte sizes
 * with their limits, the oldest date, the purge configuration, and a max-extents percentage check.
 * Every operation may throw HrException.
 */
package com.cisco.avvid.serviceability.hr;

import com.cisco.persistence.entities.PurgeConfig;

import java.util.Date;

public interface BaseHrDb
{

    int getDbSize() throws HrException;
    int getMaxDbSize() throws HrException;
    Date getOldestDate() throws HrException;
    PurgeConfig getPurgeConfig() throws HrException;
    void setPurgeConfig(PurgeConfig pconf) throws HrException;
    long getDbSizeKbyes() throws HrException;
    int getConfigDbSize() throws HrException;
    long getConfigDbSizeKbytes() throws HrException;
    /**
     * maxExtentsPercentage is the percentage threshold checked against the maximum extents.
     */
    boolean isPercentMaxExtentsExceeded(int maxExtentsPercentage) throws HrException;

    
}
