// Stand-in for CiscoUtil's RegistryProperties: the values of one Windows registry key. These
// machines have no registry, so the keys are read from a text file named by the system property
// "registry.file" (default registry.txt), written like a .reg file:
//   [HKEY_LOCAL_MACHINE\SOFTWARE\Cisco Systems, Inc.\AlarmService]
//   CatalogPath=/opt/AlarmService
package com.cisco.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class RegistryProperties extends Properties {

    public RegistryProperties(String keyPath) throws IOException {
        putAll(readKey(keyPath));
    }

    /** The values of the key, or an IOException when the file or the key is missing. */
    public static Properties readKey(String keyPath) throws IOException {
        Properties values = null;
        String file = System.getProperty("registry.file", "registry.txt");
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String section = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1);
                    if (section.equalsIgnoreCase(keyPath) && values == null) {
                        values = new Properties();
                    }
                } else if (values != null && keyPath.equalsIgnoreCase(section) && line.indexOf('=') > 0) {
                    values.setProperty(line.substring(0, line.indexOf('=')).trim(),
                            line.substring(line.indexOf('=') + 1).trim());
                }
            }
        }
        if (values == null) {
            throw new IOException("Registry key not found: " + keyPath);
        }
        return values;
    }
}
