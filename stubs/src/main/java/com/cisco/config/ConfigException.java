// Stand-in for the host platform's configuration store: a failure to read or write a setting.
package com.cisco.config;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
