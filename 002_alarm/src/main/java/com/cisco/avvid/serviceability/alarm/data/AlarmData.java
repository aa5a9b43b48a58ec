package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;

/**
 *	This class has all the message definitions.
 *
 */

public class AlarmData extends AlarmDataInterface {

    /**
     * Get the message definition name
     * @return the message definition name
     */
    public String getName() {
        // The fields read here live in AlarmDataInterface; this class only exposes setters for the
        // definition-side values.
        return name;
    }

    /**
     *  Get the severity specified in the message definition
     * @return the severity in the message definition
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * Get the parameter list in the message definition
     *
     * @return  List of parameters in the message definition.
     */
    public Enumeration getParamList() {
        // Parameters are returned in the order addParameter was called.
        return paramList.elements();
    }

    /**
     *  Get the description in the message definition
     * @return the description in the message definition
     */
    public String getDescription() {
        return description;
    }

    /**
     *  Get the alarm state in the message definition
     * @return the alarm state in the message definition
     */
    public String getAlarmState() {
        return alarmState;
    }

    /**
     *  Get the key parameter in the message definition
     * @return the key parameter in the message definition
     */
    public String getKeyParameter() {
        return keyParameter;
    }

    /**
     * Get the related alarm in the message definition
     * @return the related alarm in the message definition
     */
    public String getRelatedAlarm() {
        return relatedAlarm;
    }

    /**
     * Get the explanation in the message definition
     * @return the explanation in the message definition
     */
    public String getExplanation() {
        return explanation;
    }

    /**
     * Get the recommended action in the message definition
     * @return the recommended action in the message definition
     */
    public String getRecommendedAction() {
        return recommendedAction;
    }

    /**
     *  Get the User defined text in the message definition
     * @return the User defined text in the message definition
     */
    public String getUserDefinedText() {
        return userDefinedText;
    }

    /**
     *  Set the message definition name
     * @param name the message definition name to be set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *  Set the severity in the message definition
     * @param s the severity to be set
     */
    public void setSeverity(String s) {
        // Severity is kept as a string; no range check is made against the syslog values 0 to 7.
        severity = s;
    }

    /**
     *  Add parameters in the message definition
     * @param o the parameter to be added to the message definition
     */
    public void addParameter(AlarmParameter o) {
        // Duplicates are not checked, so adding the same parameter twice lists it twice.
        paramList.addElement(o);
    }

    /**
     * Set the description in the message definition
     * @param s the description in the message definition to be set
     */
    public void setDescription(String s) {
        description = s;
    }

    /**
     * Set the alarm state in the message definition
     * @param s the alarm state in the message definition to be set
     */
    public void setAlarmState(String s) {
        alarmState = s;
    }

    /**
     * Set the key parameter in the message definition
     * @param s the key parameter in the message definition to be set
     */
    public void setKeyParameter(String s) {
        keyParameter = s;
    }

    /**
     * Set the related alarm in the message definition
     * @param s the related alarm in the message definition to be set
     */
    public void setRelatedAlarm(String s) {
        relatedAlarm = s;
    }

    /**
     * Set the explanation in the message definition
     * @param s the explanation in the message definition to be set
     */
    public void setExplanation(String s) {
        explanation = s;
    }

    /**
     * Set the Recommended action in the message definition
     * @param s the Recommended action in the message definition to be set
     */
    public void setRecommendedAction(String s) {
        recommendedAction = s;
    }

    /**
     * Set the user-defined text in the message definition
     * @param s the user-defined text in the message definition to be set
     */
    public void setUserDefinedText(String s) {
        userDefinedText = s;
    }

    /**
     * Get the data in this class in string form.
     * @return the data in this class in a string form.
     */
    public String toString() {
        // Each parameter appends its own "Alarm PararmList" segment, so two parameters produce two
        // such segments; with none the segment is absent.
        String s = "<Alarm Name: " + this.getName() + "; Alarm Serverity: " + this.getSeverity();
        Enumeration e = this.getParamList();
        //print out all the paramlist in the AlarmData
        while (e.hasMoreElements()) {
            AlarmParameter a = (AlarmParameter) e.nextElement();
            s = s + "; Alarm PararmList: " + a.toString();
        }
        // Unset fields print as the literal text null.
        s = s + "; Alarm Description: " + this.getDescription() +
            "; Alarm State: " + this.getAlarmState() +
            "; Alarm Key parameter: " + this.getKeyParameter() +
            "; Alarm Related Alarm: " + this.getRelatedAlarm() +
            "; Alarm Explanation: " + this.getExplanation() +
            "; Alarm Recommended action: " + this.getRecommendedAction() +
            "; Alarm User defined text: " + this.getUserDefinedText() + ">";
        return s;
    }
}
