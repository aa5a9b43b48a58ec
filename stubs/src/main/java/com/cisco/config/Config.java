// Stand-in for the host platform's configuration store. Everything the stand-ins keep lies under
// the install directory named by the environment variable UCCX_HOME: properties/ for settings,
// config/ for stored objects, db/ for the datastore, log/ for the logs.
package com.cisco.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {

    /** The file at the path below UCCX_HOME (the working directory when it is not set). */
    public static File file(String path) {
        String home = System.getenv("UCCX_HOME");
        return new File(home == null ? "." : home, path);
    }

    /** The properties file UCCX_HOME/properties/<fileName>. */
    public static Properties getProperties(String fileName) throws ConfigNotFoundException {
        return load(file("properties/" + fileName));
    }

    /** The properties of the file; ConfigNotFoundException when it cannot be read. */
    public static Properties load(File file) throws ConfigNotFoundException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new ConfigNotFoundException("Cannot read " + file + ": " + e.getMessage());
        }
        return properties;
    }

    /** Settings of a file in UCCX_HOME/properties, or empty ones when the file is missing. */
    public static Properties getPropertiesOrEmpty(String fileName) {
        try {
            return getProperties(fileName);
        } catch (ConfigNotFoundException e) {
            return new Properties();
        }
    }
}
