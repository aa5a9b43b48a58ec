package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;

/**
 * Provides objects which are data-driven by alarm method catalogs.
 */

public abstract class DataSource {

    /**
     * Returns an enumeration of objects which are derived from catalog information.
     */
    public abstract Enumeration getCatalogElements();

    /**
     * Closes the data source
     */
    public abstract void close();

    /**
     * Adds a listener which will be notified of changes in the data source
     *
     * @param l the listener
     */

    public abstract void addListener(DataSourceListener l);

    /**
     * Removes a listener so that it will no longer be notified of changes in the data source
     *
     * @param l the listener
     */

    public abstract void removeListener(DataSourceListener l);
}
