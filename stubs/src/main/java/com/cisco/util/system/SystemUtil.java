// Stand-in for CiscoUtil's SystemUtil: the name of the running operating system.
package com.cisco.util.system;

public class SystemUtil {

    /** "Win" on Windows, otherwise the JVM's os.name (for example "Linux"). */
    public static String getOS() {
        String name = System.getProperty("os.name", "");
        return name.startsWith("Windows") ? "Win" : name;
    }
}
