package com.cisco.avvid.serviceability.alarm.data;

/**
 * Extends Cloneable but declares no clone method, so callers cast to AlarmParameter to clone.
 */
public interface AlarmParameterInterface extends Cloneable {

    /**
     *  Get the parameter name
     *
     * @return the parameter name
     */
    public String getparamName();

    /**
     *  Get the parameter type
     *
     * @return the parameter type
     */
    public String getparamType();

    /**
     *  Get the parameter name text
     *
     * @return the parameter name text
     */
    public String getparamNameText();

    /**
     *  Get the parameter help text
     *
     * @return the parameter help text
     */
    public String getparamHelpText();

    /**
     *  Get the parameter value
     *
     * @return the parameter value
     */
    public String getparamValue();

    /**
     *  Get the parameter value definition
     *
     * @return the parameter value definition
     */
    public String getparamValueDef();

    /**
     * Get the alarm parameter in a string form.
     * @return the alarm parameter in a string form.
     */
    public String toString();
}
