// Stand-in for the host platform's configuration store: a setting that is not stored.
package com.cisco.config;

public class ConfigNotFoundException extends ConfigException {

    public ConfigNotFoundException(String message) {
        super(message);
    }
}
