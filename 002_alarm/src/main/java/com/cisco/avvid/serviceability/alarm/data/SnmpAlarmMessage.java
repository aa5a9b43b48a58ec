/*
 * Builds one alarm as an XML Alarm element with quoted Name, Sev and Time attributes and one Param
 * child per alarm parameter. The time format and severity mapping come from the Configurator
 * fetched in the constructor; a null alarm yields an empty string.
 */
package com.cisco.avvid.serviceability.alarm.data;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
 * This class is used to generate SNMP alarm message
 * 
 * 
 */
public class SnmpAlarmMessage {
	private AlarmDataInterface data = null;
	private Configurator con = null;
	private final String DEFAULT_SEVERITY = "7";

	/**
	 * Constructor
	 * 
	 * @param data alarm data to format
	 */
	public SnmpAlarmMessage(AlarmDataInterface data) {
		this.data = data;
		con = Configurator.getConfigurator();
	}

	/**
	 * toString method
	 */
	@Override
	public String toString() {
		String xmlString = "";
		if (data == null)
			return xmlString;
		SimpleDateFormat formatter= con.getFormatter();
		String timeString = formatter.format(data.getTimeStamp());
		// The alarm's severity is passed through Configurator.reverseMap; a null or empty result
		// is written as DEFAULT_SEVERITY.
		String severity = con.reverseMap(data.getSeverity());
		Enumeration params = data.getParamList();
		String alarmName = null;
		// Without a subfacility the name keeps three parts, so facility A and name B give
		// "A-UNKNOWN-B".
		if (data.getSubFac() != null && !data.getSubFac().equals(""))
			alarmName = data.getFac() + "-" + data.getSubFac() + "-"
					+ data.getName();
		else
			alarmName = data.getFac() + "-" + "UNKNOWN" + "-" + data.getName();
		xmlString = "<" + "Alarm"
				+ " Name=" + "\"" + alarmName + "\""
				+ " Sev=" + "\""	
				+  ((severity != null && !severity.equals("")) ?  severity : DEFAULT_SEVERITY) + "\""
				+ " Time=" + "\"" + timeString + "\">";
		while (params.hasMoreElements()) {
			AlarmParameterInterface p = (AlarmParameterInterface) params.nextElement();
			xmlString += "<Param Name=" + "\"" + p.getparamName();
			xmlString += "\" Type=" + "\"" + p.getparamType() + "\" Value=" + "\"" 
			+ (p.getparamValue() != null ? p.getparamValue() : "") + "\"></Param>";
		}
		// The element is closed and then ended with a NUL character.
		xmlString += "</Alarm>"+"\0";
		return xmlString;
	}
}
