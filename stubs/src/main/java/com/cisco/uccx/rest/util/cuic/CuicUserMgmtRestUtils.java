// Stand-in for the reporting server's user management: its users and their roles persist in
// UCCX_HOME/cuic/users.properties ("userid=ROLE"). An id that is not a plain user name (letters,
// digits, . _ - @) cannot be added.
package com.cisco.uccx.rest.util.cuic;

import com.cisco.config.Config;
import com.cisco.uccx.rest.client.RestClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CuicUserMgmtRestUtils {

    public enum UserRole { REPORTING_ADMIN, REPORTING_USER }

    private static File file() {
        return Config.file("cuic/users.properties");
    }

    private static Properties users() throws RestClientException {
        Properties users = new Properties();
        if (file().isFile()) {
            try (InputStream in = new FileInputStream(file())) {
                users.load(in);
            } catch (IOException e) {
                throw new RestClientException("Cannot read the reporting users", e);
            }
        }
        return users;
    }

    /** The ids of the users of the reporting server. */
    public static synchronized List<String> getActiveUsers() throws RestClientException {
        return new ArrayList<>(users().stringPropertyNames());
    }

    /** Adds the users with the role, or gives an existing one the role; the ids it could not add. */
    public static synchronized List<String> addOrUpdateUsers(List<String> ids, UserRole role) throws RestClientException {
        Properties users = users();
        List<String> failed = new ArrayList<>();
        for (String id : ids) {
            if (id.matches("[\\w.@-]+")) {
                users.setProperty(id, role.name());
            } else {
                failed.add(id);
            }
        }
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            users.store(out, "reporting users");
        } catch (IOException e) {
            throw new RestClientException("Cannot store the reporting users", e);
        }
        return failed;
    }
}
