// Stand-in for the host platform's user directory: the users of a query.
package com.cisco.user;

import java.util.Iterator;
import java.util.List;

public class UserIterator {

    private final Iterator<User> users;

    UserIterator(List<User> users) {
        this.users = users.iterator();
    }

    public boolean hasNext() {
        return users.hasNext();
    }

    public Object next() {
        return users.next();
    }
}
