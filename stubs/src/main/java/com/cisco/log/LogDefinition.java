// Stand-in for the host platform's logging: a message definition of a log catalog.
package com.cisco.log;

public class LogDefinition {

    private final String mnemonic;
    private final int severity;
    private final String description;
    private final LogParameter[] parameters;

    public LogDefinition(String mnemonic, int severity, String description, String recommendedAction,
                         LogParameter[] parameters) {
        this(mnemonic, severity, description, null, recommendedAction, parameters);
    }

    public LogDefinition(String mnemonic, int severity, String description, String explanation,
                         String recommendedAction, LogParameter[] parameters) {
        this.mnemonic = mnemonic;
        this.severity = severity;
        this.description = description;
        this.parameters = parameters;
    }

    /** Sets an attribute, such as the routes of a "ListedOnly" definition; the stand-in writes every message alike. */
    public LogDefinition set(String attribute, String[] values) {
        return this;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public int getSeverity() {
        return severity;
    }

    public String getDescription() {
        return description;
    }

    public LogParameter[] getParameters() {
        return parameters;
    }
}
