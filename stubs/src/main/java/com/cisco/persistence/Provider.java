// Stand-in for the host platform's persistence layer: getDAO(name) gives the DAO class of that
// name in com.cisco.persistence.dao, each running its SQL on the stand-in datastore.
package com.cisco.persistence;

public class Provider {

    public static Object getDAO(String name) {
        try {
            return Class.forName("com.cisco.persistence.dao." + name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No DAO " + name, e);
        }
    }
}
