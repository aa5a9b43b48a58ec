package com.cisco.avvid.serviceability.alarm.data;

/**
 *	This class holds alarm parameters.
 *
 */

public class AlarmParameter implements AlarmParameterInterface {

    /*
	** This is the parameter name. This is a unique identification assigned to this
	** parameter.
	*/
	protected String paramName=null;
	
    /*
	** This is the parameter type. Examples are: String, Enumerated, Boolean, ...
	*/
	protected String paramType=null;
	
    /*
	** This is a name of the parameter to be used for display. Note that the
    ** name can be different for different locales (languages) using the same 
	** alarm definitions.
	*/
	protected String paramNameText=null;

    /*
	** This is a help text to be used for the parameter. Note that the
    ** help text can be different for different locales (languages) using the 
	** same alarm definitions.
	*/
	protected String paramHelpText=null;
	
    /*
	** This is parameter value. During performance reporting this is the value of
	** the parameter.
	*/
	protected String paramValue=null;

    /*
	** This is parameter value definition. During performance reporting this is the 
	** definition of the parameter value - the definition explains the semantics of
	** the paramValue. Note that AlarmParameter uses value definitions only when
	** parameter value is enumerated. In this case, we use the paramValueDef to
	** describe/record a single value of the enumeration.
	*/
	protected String paramValueDef=null;

    /**
     *  The constructor which creates an empty instance of type AlarmParameter.
     *
     */
    public AlarmParameter() { };

    /**
     *  The constructor which initializes the parameter name and parameter type.
     *
     * @param name parameter name
     * @param type parameter type
     */
    public AlarmParameter(String name, String type) {
        // Name text, help text and value start as null.
        this(name, type, null, null, null);
    }

    /**
     *  The constructor which initializes all parts of the parameter.
     *
     * @param paramName parameter name
     * @param paramType parameter type
     * @param paramNameText parameter nameText
     * @param paramHelpText parameter helpText
     * @param paramValue parameter value
     */
    protected AlarmParameter(String paramName, String paramType, String paramNameText,
                             String paramHelpText, String paramValue) {
        // Does not copy paramValueDef, so clones lose it.
        this.paramName = paramName;
        this.paramType = paramType;
        this.paramNameText = paramNameText;
        this.paramHelpText = paramHelpText;
        this.paramValue = paramValue;
    }

    /**
     *  Set the parameter name
     *
     * @param s parameter name
     */
    public void setparamName(String s) { paramName = s; };

    /**
     *  Set the parameter type
     *
     * @param s parameter type
     */
    public void setparamType(String s) { paramType = s; };

    /**
     *  Set the parameter nameText
     *
     * @param s parameter nameText
     */
    public void setparamNameText(String s) { paramNameText = s; };

    /**
     *  Set the parameter helpText
     *
     * @param s parameter helpText
     */
    public void setparamHelpText(String s) { paramHelpText = s; };

    /**
     *  Set the parameter value
     *
     * @param s parameter value
     */
    public void setparamValue(String s) { paramValue = s; };

    /**
     *  Set the parameter value definition
     *
     * @param s parameter value definition
     */
    public void setparamValueDef(String s) { paramValueDef = s; };

    /**
     *  Get the parameter name
     *
     * @return the parameter name
     */
    public String getparamName() { return paramName; }

    /**
     *  Get the parameter type
     *
     * @return the parameter type
     */
    public String getparamType() { return paramType; }

    /**
     *  Get the parameter name text
     *
     * @return the parameter name text
     */
    public String getparamNameText() { return paramNameText; }

    /**
     *  Get the parameter help text
     *
     * @return the parameter help text
     */
    public String getparamHelpText() { return paramHelpText; }

    /**
     *  Get the parameter value
     *
     * @return the parameter value
     */
    public String getparamValue() { return paramValue; }

    /**
     *  Get the parameter value definition
     * @return the parameter value definition
     */
    public String getparamValueDef() { return paramValueDef; }

    /**
     * Get the alarm parameter in string form.
     * @return the alarm parameterin string form.
     */
    public String toString() {
        // paramValueDef is not included in this output.
        String s = "<Param Name: " + getparamName() +
            ",Param Type: " + getparamType() +
            ",Param Name Text: " + getparamNameText() +
            ",Param Help Text: " + getparamHelpText() +
            ", Param Value: " + getparamValue() + ">";
        return s;
    }

    /**
     * A plain field copy; paramValueDef is not carried over, and subclasses must override to keep
     * their type.
     */
    public Object clone() throws CloneNotSupportedException {
        return new AlarmParameter(paramName, paramType, paramNameText, paramHelpText, paramValue);
    }
}
