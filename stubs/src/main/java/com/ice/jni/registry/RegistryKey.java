// Stand-in for the JNI Windows registry library: an open key (see Registry).
package com.ice.jni.registry;

import java.util.Properties;

public class RegistryKey {

    public static final int ACCESS_READ = 1;

    private final String path;
    private final Properties values;

    RegistryKey(String path, Properties values) {
        this.path = path;
        this.values = values;
    }

    String getPath() {
        return path;
    }

    /** The string value of the name; an exception when the key has none. */
    public RegistryValue getValue(String name) throws IllegalArgumentException {
        String data = values.getProperty(name);
        if (data == null) {
            throw new IllegalArgumentException("No registry value " + name + " in " + path);
        }
        return new RegStringValue(data);
    }
}
