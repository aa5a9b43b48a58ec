// Stand-in for the host platform's user directory: a failure to read it.
package com.cisco.user;

public class UserException extends Exception {

    public UserException(String message) {
        super(message);
    }
}
