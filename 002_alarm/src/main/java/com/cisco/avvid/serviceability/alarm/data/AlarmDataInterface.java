package com.cisco.avvid.serviceability.alarm.data;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	This class provides the interface for AlarmData and any outside sources.
 *
 */

public abstract class AlarmDataInterface {
    /**
     * Package-private fields so AlarmData can set them directly; subclasses may override getters
     * instead.
     */
    String	name = null;
    String	fac = null;
    String	subfac = null;
	String	severity = null;
	/**
	 * Defaults to the moment of construction, not to when the alarm was sent.
	 */
	Date	timeStamp = new Date();
	/**
	 * Each instance gets its own list, so instances never share parameters.
	 */
	Vector	paramList = new Vector();
    InetAddress addr = null;
    /**
     * Zero means no sender port was recorded.
     */
    int port = 0;
	String	description = null;
	String	alarmState = null;
	String	keyParameter = null;
	String	relatedAlarm = null;
	String	explanation = null;
	String	recommendedAction = null;
	String	userDefinedText = null;

    /**
     * Get the message name of the Alarm.
     * @return the message name of the Alarm
     */
    public String getName() { return name; }

    /**
     *  Get the facility of the Alarm
     *
     * @return String the facility of the Alarm
     */
    public String getFac() { return fac; }

    /**
     * Get the subfacility of the Alarm
     *
     * @return String the subfacility of the Alarm
     */
    public String getSubFac() { return subfac; }

    /**
     * Get the severity of the Alarm
     *
     * @return String the severity of the Alarm
     */
    public String getSeverity() { return severity; }

    /**
     *  Get the timestamp of the message
     *
     * @return Date the timestamp of the Alarm
     */
    public Date getTimeStamp() { return timeStamp; }

    /**
     *  Get the parameter list of the Alarm definition
     * @return the parameter list of the Alarm definition
     */
    public Enumeration getParamList() { return paramList.elements(); }

    /**
     *  Get the description of the Alarm
     *
     * @return the description of the Alarm
     */
    public String getDescription() { return description; }

    /**
     *  Get the alarmState of the Alarm
     *
     * @return the alarmState of the Alarm
     */
    public String getAlarmState() { return alarmState; }

    /**
     *  Get the key parameter of the Alarm
     *
     * @return the key parameter of the Alarm
     */
    public String getKeyParameter() { return keyParameter; }

    /**
     *  Get the related alarm of the Alarm
     *
     * @return the related alarm of the Alarm
     */
    public String getRelatedAlarm() { return relatedAlarm; }

    /**
     *  Get the explanation the Alarm
     *
     * @return the explanation the Alarm
     */
    public String getExplanation() { return explanation; }

    /**
     *  Get the recommended action of the Alarm
     *
     * @return the recommended action of the Alarm
     */
    public String getRecommendedAction() { return recommendedAction; }

    /**
     *  Get the user-defined text of the Alarm
     *
     * @return the user-define text of the Alarm
     */
    public String getUserDefinedText() { return userDefinedText; }

    /**
     * Get the InetAddress of the remote host that send the Alarm message.
     *
     * @return the InetAddress of the remote host that send the Alarm message.
     */
    public InetAddress getAddress() { return addr; }

    /**
     * Get the port number used by the remote host that send the Alarm message.
     *
     * @return the port number used by the remote host that send the Alarm message.
     */
    public int getPort() { return port; }
}
