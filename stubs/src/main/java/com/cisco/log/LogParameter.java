// Stand-in for the host platform's logging: a parameter of a message definition.
package com.cisco.log;

public class LogParameter {

    public static final LogParameter EXCEPTION_REASON = new LogParameter("ExceptionReason",
            "Exception Reason", "String", "The reason of the exception");

    private final String name;

    public LogParameter(String name, String nameText, String type, String helpText) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
