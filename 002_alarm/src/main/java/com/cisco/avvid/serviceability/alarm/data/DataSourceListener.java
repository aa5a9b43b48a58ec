package com.cisco.avvid.serviceability.alarm.data;

/**
 * Listens for changes in a DataSource; the object passed describes the change.
 */
public interface DataSourceListener {

    /**
     * The argument is an Object, so a listener must check its type before casting.
     */
    public void notifyListener(Object obj);
}
