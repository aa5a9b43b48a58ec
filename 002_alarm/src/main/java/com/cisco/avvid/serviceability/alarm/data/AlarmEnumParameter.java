package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	This class extends the functionality of AlarmParameter and provides
 *	a way to hold alarm Enum parameters.
 *
 */
public class AlarmEnumParameter extends AlarmParameter {

    //the list of values.
    private Hashtable enumTable = null;
    /**
     *  Constructor that without parameters.
     *
     */
    public AlarmEnumParameter() {
        // Delegates so both constructors build a fresh table and set the type to "Enum".
        this(null);
    }

    /**
     *  Constructor that with parameter name.
     *
     * @param name the parameter name
     */
    public AlarmEnumParameter(String name) {
        enumTable = new Hashtable();
        setparamName(name);
        setparamType("Enum");
    }

    /**
     *  Constructor that with all parameter set.
     *
     * @param paramName the parameter name
     * @param paramType the parameter type
     * @param paramNameText the parameter name text
     * @param paramHelpText the parameter help text
     * @param paramValue the parameter value
     * @param table the list of values
     */
    protected AlarmEnumParameter(String paramName, String paramType, String paramNameText,
            String paramHelpText, String paramValue, Hashtable table) {
        // Used only by clone, so the supplied table is shared rather than copied.
        this.paramName = paramName;
        this.paramType = paramType;
        this.paramNameText = paramNameText;
        this.paramHelpText = paramHelpText;
        this.paramValue = paramValue;
        enumTable = table;

    }

    /**
     *  Put the enumerated value into the Hastable in the form(index, Value)
	 *  example:
	 *		setEntry("10", "world")
     *
     * @param index the index for the enumerated value
     * @param s the string value to be mapped.
     * @return true if the index is a valid integer and the value was stored.
     */
    public boolean setEntry(String index, String s) {
		// Keys are stored as Integer, so "10" and "010" address the same entry.
		boolean valid=false;
		try 
		{
			// A non-numeric index is traced and the entry is not stored; false reports this.
			Integer n = Integer.valueOf(index);
			enumTable.put(n, s);            
			valid = true;
		} catch (NumberFormatException e){
			Logger.trace("Error in AlarmEnumParameter (setEntry)! Cannot format integer = " + index, 
				Logger.DETAIL);
		}
		return valid;
    }

    /**
     *  Get the List of values.
     *
     * @return the List of values.
     */
    public Enumeration getAll() {
        return enumTable.elements();
    }

	/**
	 *	Get the Hastable.
	 *
	 *  @return the hastable
	 */
	public Hashtable getEnumTable() {
		return enumTable;
	}

    /**
     *  Get the value base on the index given in the form(index)
	 *	Example:
	 *			getEntry("10") should return "world" based on above example.
     *
     * @param index the index for the enumerated value
	 *
     * @return the value base on the index
     */
    public String getEntry(String index) {
        String value = null;
		try 
		{
				Integer n = Integer.valueOf(index);
				// Returns null for an unknown index as well as an unparsable one.
				value = (String) enumTable.get(n);            	
		} catch (NumberFormatException e){
			Logger.trace("Error in AlarmEnumParameter (getEntry)! Cannot format integer = " + index, 
				Logger.DETAIL);
		}
		return value;
    }

    /**
     * Resolves the current value through the table, e.g. value "10" gives "world"; a null value
     * yields null after a trace.
     */
    public String getparamValueDef() {
        return getEntry(paramValue);
    }

	/**
	 * Clones this AlarmEnumParameter object.
	 *	@return the newly created object, which shares the same value table with this object.
	 */
    public Object clone() throws CloneNotSupportedException {
        // The table is shared, so setEntry on the clone also changes the original.
        return new AlarmEnumParameter(paramName, paramType, paramNameText, paramHelpText,
                paramValue, enumTable);
    }
}
