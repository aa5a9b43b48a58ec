// Stand-in for the JNI Windows registry library. These machines have no registry: the keys are
// read from the text file that the system property "registry.file" names (see
// com.cisco.util.RegistryProperties for its form). A missing key or value fails with an exception.
package com.ice.jni.registry;

import com.cisco.util.RegistryProperties;

import java.io.IOException;
import java.util.Properties;

public class Registry {

    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE", new Properties());

    /**
     * The access argument is ignored here; the JNI library opens keys with it.
     */
    public static RegistryKey openSubkey(RegistryKey top, String subKey, int access) throws IOException {
        String path = top.getPath() + "\\" + subKey;
        return new RegistryKey(path, RegistryProperties.readKey(path));
    }
}
