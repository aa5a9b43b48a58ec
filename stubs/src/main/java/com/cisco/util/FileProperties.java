// Stand-in for CiscoUtil's FileProperties: properties loaded from a file.
package com.cisco.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileProperties extends Properties {

    public FileProperties(String fileName) throws IOException {
        try (InputStream in = new FileInputStream(fileName)) {
            load(in);
        }
    }
}
