// Stand-in for the host platform's user directory: the users and their capability types, kept in
// UCCX_HOME/properties/users.properties as lines "userid=Capability One,Capability Two".
package com.cisco.user;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class User {

    private final String id;

    private User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The users that have the capability type. */
    public static UserIterator getUsersByType(String type) throws UserException {
        Properties users;
        try {
            users = Config.getProperties("users.properties");
        } catch (ConfigNotFoundException e) {
            throw new UserException(e.getMessage());
        }
        List<User> found = new ArrayList<>();
        for (String id : new java.util.TreeSet<>(users.stringPropertyNames())) {
            if (Arrays.asList(users.getProperty(id).split("\\s*,\\s*")).contains(type)) {
                found.add(new User(id));
            }
        }
        return new UserIterator(found);
    }
}
