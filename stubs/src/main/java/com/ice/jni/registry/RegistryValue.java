// Stand-in for the JNI Windows registry library: a value of a key (see Registry).
package com.ice.jni.registry;

public abstract class RegistryValue {
}
