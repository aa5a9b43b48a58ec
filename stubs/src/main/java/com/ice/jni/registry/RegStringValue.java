// Stand-in for the JNI Windows registry library: a string value of a key (see Registry).
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {

    private final String data;

    RegStringValue(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
