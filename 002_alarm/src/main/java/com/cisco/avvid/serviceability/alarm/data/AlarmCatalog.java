package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	This class is the object from the alarm definition file (Alarm Catalog).
 *
 */
public class AlarmCatalog {
    //the name of the catalog
    private String name;

    //the hashtable of alarmDefinition
    private Hashtable alarmDefs;

    /**
     *  Public constructor to create a Alarm catalog object.
     *
     * @param name the catalog name.
     */
    public AlarmCatalog(String name) {
        // The table starts empty, so getAll yields nothing and getAlarm returns null until
        // addAlarm is called.
        this.name = name;
        alarmDefs = new Hashtable();
    }

    /**
     *  Get the catalog name.
     *
     * @return the catalog name.
     */
    public String getName() {
        return name;
    }

    /**
     *  Get all the alarm definitions.
     *
     * @return the alarm definitions.
     */
    public Enumeration getAll() {
        // Order of the returned definitions follows the Hashtable, not insertion order.
        return alarmDefs.elements();
    }

    /**
     *  Add an alarm definition.
     *
     * @param name the alarm name.
     * @param data the alarm definition.
     */
    public void addAlarm(String name, AlarmMessageDefinition data) {
        // Hashtable rejects null keys and values, so a null name or definition throws
        // NullPointerException; a duplicate name replaces the earlier definition.
        alarmDefs.put(name, data);
    }

    /**
     *  Remove the alarm definition.
     *
     * @param name the alarm name.
     */
    public void removeAlarm(String name) {
        alarmDefs.remove(name);
    }

    /**
     *  Get the alarm definition.
     *
     * @param name the alarm name.
     * @return the alarm definition.
     */
    public AlarmMessageDefinition getAlarm(String name) {
        // Returns null when no definition is stored under this name.
        return (AlarmMessageDefinition) alarmDefs.get(name);
    }
}
