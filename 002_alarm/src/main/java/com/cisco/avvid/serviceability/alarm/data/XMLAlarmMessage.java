/*
 * Builds one alarm as an Avvid:Alarm element whose name, facility, subfacility, severity and time
 * attributes are written unquoted. Parameters go inside a ParamList wrapper. The time format comes
 * from the Configurator fetched in the constructor, and a null alarm yields an empty string.
 */
package com.cisco.avvid.serviceability.alarm.data;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
 * This class is used to generate XML alarm message
 * 
 * 
 */

public class XMLAlarmMessage {
	private AlarmDataInterface data = null;
	private Configurator con = null;
	private final String DEFAULT_SEVERITY = "INFORMATIONAL_ALARM";

	/**
	 * Constructor
	 * 
	 * @param data alarm data to format
	 */
	public XMLAlarmMessage(AlarmDataInterface data) {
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
		// The severity is used unmapped; only a null severity falls back to INFORMATIONAL_ALARM,
		// while an empty one is kept.
		String severity = data.getSeverity();
		Enumeration params = data.getParamList();
		xmlString = "<Avvid:Alarm name=" + data.getName() + " Fac="
				+ data.getFac() + " Subfac=" + data.getSubFac() + " Sev="
				+ (severity != null ? severity : DEFAULT_SEVERITY) + " Time=" + timeString + ">";
		// The ParamList wrapper is written only when there is at least one parameter.
		if (params.hasMoreElements()) {
			xmlString += "<ParamList>";
			while (params.hasMoreElements()) {
				// Each element is cast to the concrete AlarmParameter class, not the interface.
				AlarmParameter p = (AlarmParameter) params.nextElement();
				xmlString += "<Param Name=" + p.getparamName();
				xmlString += " Type=" + p.getparamType() + " Value="
						+ p.getparamValue().toString() + "></Param>";
			}
			xmlString += "</ParamList>";
		}
		xmlString += "</Avvid:Alarm>";
		return xmlString;
	}
}
