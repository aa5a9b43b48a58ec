package com.cisco.avvid.serviceability.alarm.data;

import java.util.Vector;

/**
 *	This class contains both AlarmDataInterface and a list of name of externally
 *	defined AlarmHandlers that will be used.
 */

public class AlarmMessageDefinition {
    private AlarmDataInterface data;
    private Vector routeList;

    /**
     * The constructor which initializes the fields with default values.
     *
     */
    public AlarmMessageDefinition() {
        // No data until setAlarmData is called; the route list starts empty.
        data = null;
        routeList = new Vector();
    }

	/**
	 *	Constructor with intial parameters that registers the Data and a list of
	 *	externally defined AlarmHandler.
	 *
	 * @param data this instance contains the data associated with this message.
	 * @param list this parameter is used to get the AlarmHandler that will be
	 *  used when handling the message.
	 */
    public AlarmMessageDefinition(AlarmDataInterface data, Vector list) {
        this.data = data;
        // The supplied Vector is stored as is, so later changes by the caller show through here.
        routeList = list;
    }

    /**
     *  Get the AlarmDataInterface associated with the message definition.
     *
     * @return AlarmDataInterface the data associated with the message definition.
     */
    public AlarmDataInterface getAlarmData() {
        return data;
    }

    /**
     * Get the list of the defined excternal alarmHandlers.
     *
     * @return Vector the list of the defined excternal alarmHandlers.
     */
    public Vector getRouteList() {
        return routeList;
    }

    /**
     *  Set the AlarmDataInterface associated with the message definition.
     *
     * @param d the data associated with the message definition.
     */
    public void setAlarmData(AlarmDataInterface d) {
        data = d;
    }

    /**
     * Set the handler that will be used to handle the message.
     *
     * @param s the name of the handler
     */
    public void addRouteList(String s) {
        // Skips duplicates and empty names; a null name throws NullPointerException.
        if (!routeList.contains(s) && !s.equals("")) {
            routeList.addElement(s);
        }
    }

    /**
     * Remove a handler from the message definition.
     *
     * @param s the handler that has to be removed from the message definition.
     */
    public void removeHandler(String s) {
        // Removes only the first equal entry; absent names are ignored.
        routeList.removeElement(s);
    }

}
