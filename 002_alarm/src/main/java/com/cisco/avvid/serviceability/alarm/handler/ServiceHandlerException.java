/*
 * Checked exception that handler initialize methods throw when setup fails.
 */
package com.cisco.avvid.serviceability.alarm.handler;

public class ServiceHandlerException extends Exception {
    public ServiceHandlerException() {}
    public ServiceHandlerException(String s) {
        super(s);
    }
}
