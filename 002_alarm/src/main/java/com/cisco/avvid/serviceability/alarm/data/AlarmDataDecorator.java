package com.cisco.avvid.serviceability.alarm.data;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	This class allows AlarmData information to be inter-changable.
 *
 */

public class AlarmDataDecorator extends AlarmDataInterface {

    /**
     * The definition side; may be null, in which case definition-only getters return null.
     */
    private AlarmDataInterface data = null;
    /**
     * The received message side; may be null, in which case message-only getters return null or 0.
     */
    private AlarmMessage mesg = null;
    /**
     * This list shadows the inherited paramList, so the superclass getParamList never sees these
     * merged entries.
     */
    private Vector paramList = new Vector();

    /**
     *  Constructor with the AlarmDataInterface and the alarmMessage passed.
     */
    public AlarmDataDecorator(AlarmDataInterface data, AlarmMessage mesg) {
        this.data = data;
        this.mesg = mesg;
        // The merge runs once here, so later changes to data or mesg parameters are not reflected.
        mergeParamList();
    }

    /**
     * Merge the param list set in the message definition list and the alarm.
     */
    private void mergeParamList() {
        // Only parameters named in the definition are kept; message parameters with no matching
        // definition name are dropped.
        Hashtable table = null;
        AlarmParameter newDef = null;

        //get the hashtable with the paramList from AlarmMessage.
        if (mesg != null) {
            table = mesg.getParamListTable();
        }
        if (data != null) {
            Enumeration e = data.getParamList();
            while (e.hasMoreElements()) {
                AlarmParameter paramDef = (AlarmParameter) e.nextElement();
                AlarmParameter param = null;
                if (table != null) {
                    param = (AlarmParameter) table.get(paramDef.getparamName());
                }
                try {
                    // Cloning keeps the definition's own parameter untouched when the received
                    // value is set below.
                    newDef = (AlarmParameter) paramDef.clone();
                    // Without a matching message parameter the clone keeps the definition's
                    // default value.
                    if (param != null) {
                        newDef.setparamValue(param.getparamValue());
                    }
                    paramList.addElement(newDef);
                } catch (Exception f) {
                    Logger.trace("Cannot clone alarm parameter.", Logger.ERROR);
                }
            }
        }
    }

    /**
     * Get the address of the host that has sent the alarm.
     * @return the address of the host that has sent the alarm
     */
    public InetAddress getAddress() {
        return (mesg == null) ? null : mesg.getAddress();
    }

    /**
     *  Get the port number of the alarm sent
     * @return the port number of the alarm sent
     */
    public int getPort() {
        return (mesg == null) ? 0 : mesg.getPort();
    }

    /**
     *  Get the alarm name associated with the alarm sent
     * @return the alarm name associated with the alarm sent
     */
    public String getName() {
        // The definition name wins over the name carried in the message.
        if (data != null) {
            return data.getName();
        }
        return (mesg == null) ? null : mesg.getName();
    }

    /**
     *  Get the alarm faciliy associated with the alarm sent
     * @return the alarm faciliy associated with the alarm sent
     */
    public String getFac() {
        return (mesg == null) ? null : mesg.getFac();
    }

    /**
     *  Get the alarm subfaciliy associated with the alarm sent
     * @return the alarm subfaciliy associated with the alarm sent
     */
    public String getSubFac() {
        return (mesg == null) ? null : mesg.getSubFac();
    }

    /**
     *  Get the alarm serverity associated with the alarm sent
     * @return the alarm serverity associated with the alarm sent
     */
    public String getSeverity() {
        // The message severity wins unless it is empty; a non-null mesg with null severity throws
        // NullPointerException here.
        if (mesg != null && !mesg.getSeverity().equals("")) {
            return mesg.getSeverity();
        }

        // Falls back to the definition severity, e.g. message "" and definition "3" gives "3".
        return (data == null) ? null : data.getSeverity();
    }

    /**
     * Get the timestamp of when the alarm has been sent
     * @return the timestamp of when the alarm has been sent
     */
    public Date getTimeStamp() {
        return (mesg == null) ? null : mesg.getTimeStamp();
    }

    /**
     *  Get the list of parameters defined in the alarm message
     * @return the list of parameters defined in the alarm sent
     */
    public Enumeration getParamList() {
        return paramList.elements();
    }

    /**
     * Get the description defined in the alarm message
     * @return the description defined in the alarm sent
     */
    public String getDescription() {
        return (data == null) ? null : data.getDescription();
    }

    /**
     * Get the alarmstate defined in the alarm message
     * @return the alarmstate defined in the alarm sent
     */
    public String getAlarmState() {
        return (data == null) ? null : data.getAlarmState();
    }

    /**
     * Get the key parameter defined in the alarm message
     * @return the key parameter defined in the alarm sent
     */
    public String getKeyParameter() {
        return (data == null) ? null : data.getKeyParameter();
    }

    /**
     * Get the related Alarm defined in the alarm message
     * @return the related alarm defined in the alarm sent
     */
    public String getRelatedAlarm() {
        return (data == null) ? null : data.getRelatedAlarm();
    }

    /**
     *  Get the explanation defined in the defined in the alarm sent
     * @return the explanation in the alarm message
     */
    public String getExplanation() {
        return (data == null) ? null : data.getExplanation();
    }

    /**
     * Get the recommended action defined in the alarm message
     * @return the recommended action in the alarm sent
     */
    public String getRecommendedAction() {
        return (data == null) ? null : data.getRecommendedAction();
    }

    /**
     * Get the user defined text defined in the alarm message
     * @return the user defined text in the alarm sent
     */
    public String getUserDefinedText() {
        return (data == null) ? null : data.getUserDefinedText();
    }

    /**
     * Get the alarm data in string form.
     * @return the data in the alarm message in string form
     */
    public String toString() {
        String s = "<Alarm Name: " + getName() +
            "; Alarm Fac: " + getFac() +
            "; Alarm SubFac: " + getSubFac() +
            "; Alarm Serverity: " + getSeverity() +
            "; Alarm Time Stamp: " + getTimeStamp();
        Enumeration e = getParamList();
        //prints out all the paramList
        while (e.hasMoreElements()) {
            AlarmParameter a = (AlarmParameter) e.nextElement();
            s = s + "; Alarm PararmList: " + a.toString();
        }
        s = s + "; Alarm Description: " + getDescription() +
            "; Alarm State: " + getAlarmState() +
            "; Alarm Key parameter: " + getKeyParameter() +
            "; Alarm Related Alarm: " + getRelatedAlarm() +
            "; Alarm Explanation: " + getExplanation() +
            "; Alarm Recommended action: " + getRecommendedAction() +
            "; Alarm User defined text: " + getUserDefinedText() + ">";
        return s;
    }
}
