/*
 * Builds one syslog-style text line for an alarm: a priority header, then the sequence number,
 * time, a %FAC-SUBFAC-SEVERITY-NAME tag, the description and name=value parameter pairs. Severity
 * mapping and time format come from the Configurator fetched in the constructor. Logger.trace
 * records the chosen priority and both mapped severities, but only when the trace level is DETAIL.
 */
package com.cisco.avvid.serviceability.alarm.data;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
 * This class is used to generate Syslog alarm message
 * 
 * 
 */
public class SyslogAlarmMessage implements AlarmServiceConstants {
	private AlarmDataInterface data = null;
	private Configurator con = null;
	private int count;
	private boolean isEventLogMessage = false;

	/**
	 * Constructor
	 * 
	 * @param data alarm data to format
	 * @param count sequence number of the message
	 * @param isEventLogMsg whether the message is for the event log
	 */
	public SyslogAlarmMessage(AlarmDataInterface data, int count,
			boolean isEventLogMsg) {
		this.data = data;
		con = Configurator.getConfigurator();
		this.count = count;
		isEventLogMessage = isEventLogMsg;
	}
	
	public SyslogAlarmMessage(AlarmDataInterface data, int count) {
		this(data, count, false);
	}

	/**
	 * toString method
	 */
	@Override
	public String toString() {
		int facility = LOCAL7;
		int syslogSeverity;
		// Severity is mapped before the null check so that even a null alarm gets a header.
		String msgSeverity = con.mapSeverity(data == null ? null : data.getSeverity(), false);
		// The header value is the LOCAL7 facility times 8 plus the mapped severity; a mapped "3"
		// gives LOCAL7*8+3. A non-numeric mapped severity makes parseInt throw.
		syslogSeverity = facility * 8 + Integer.parseInt(msgSeverity);
		// Event-log messages get a fixed placeholder header instead of the numeric priority.
		String sysLog = (isEventLogMessage == true ? "<LOCAL7|SEVERITY> "
				: "<" + syslogSeverity + "> ");
		Logger.trace("Syslog Priority = " + sysLog, Logger.DETAIL);
		if (data == null)
			return sysLog;
		SimpleDateFormat formatter = con.getFormatter();
		String timeString = formatter.format(data.getTimeStamp());
		// Sequence number
		String fac = data.getFac();
		// With count 5 this appends "5: <time>: %FAC"; an empty facility becomes UNKNOWN.
		sysLog += count
				+ ": "
				+ timeString
				+ ": %"
				+ ((fac != null && !fac.equals("")) ? data.getFac()
						: "UNKNOWN");

		String subfac = data.getSubFac();
		// The subfacility segment is left out entirely when empty, rather than written as UNKNOWN.
		if (subfac != null && !subfac.equals(""))
			sysLog += "-" + data.getSubFac();

		sysLog += "-" + msgSeverity;
		Logger.trace("Event Log Mapped severty = "
				+ con.mapSeverity(data.getSeverity(), true), Logger.DETAIL);
		Logger.trace("Syslog Log Mapped severty = "
				+ con.mapSeverity(data.getSeverity(), false), Logger.DETAIL);
		String aName = data.getName();
		sysLog += "-"
				+ ((aName != null && !aName.equals("")) ? data.getName()
						: "UNKNOWN") + ": ";
		if (data.getDescription() != null) {
			sysLog += data.getDescription() + "; ";
		}

		Enumeration e = data.getParamList();
		while (e.hasMoreElements()) {
			AlarmParameterInterface d = (AlarmParameterInterface) e
					.nextElement();
			String value = null;
			String type = d.getparamType();
			// Enum parameters print their definition text from getparamValueDef rather than the
			// raw value.
			if (type != null && type.equals("Enum"))
				value = d.getparamValueDef();
			else
				value = d.getparamValue();
			// A null value prints "Unknown ", and "; " separates pairs but does not follow the
			// last one.
			sysLog += d.getparamNameText() + "="
					+ (value == null ? "Unknown " : value);
			if (e.hasMoreElements())
				sysLog += "; ";
		}
		return sysLog;
	}
}
