package com.cisco.avvid.serviceability.alarm.data;

import java.net.InetAddress;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	This class is the messages found when receiving the syslograms.
 *
 */

public class AlarmMessage {
    /**
     * Parameters are keyed by name, so a second parameter with the same name replaces the first.
     */
    private String	name = null;
    private String	fac = null;
    private String	subfac = null;
	private String	severity = null;
	private Date	timeStamp = new Date();
	private Hashtable	paramList = new Hashtable();
    private InetAddress addr = null;
    private int port = 0;
	private int currentYear=0;

    /**
     *  Constructor that initializes the year with the current year.
     *
     */
    public AlarmMessage() {
		// The year is captured at construction and reused by setTimeStamp, since the timestamp
		// format carries no year.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		currentYear=cal.get(Calendar.YEAR);
    }

    /**
     *  Constructor with InetAddress and the port number of the AlarmHost.
	 *
	 * @param addr THe Address of the AlarmHost.
	 * @param port The port that the AlarmHost uses.
     */
    public AlarmMessage(InetAddress addr, int port) {
        // Runs the no-argument constructor first so currentYear is set.
        this();
        this.addr = addr;
        this.port = port;
    }

    /**
     *  Set the message name.
	 *
	 * @param str The message name.
     */
    public void setName(String str) { name = str; }

    /**
     *  Set the facility
	 *
	 * @param str The facility of the message.
     */
    public void setFac(String str) { fac = str; }

    /**
     *  Set the subfacility
	 *
	 * @param str The subfacility of the message.
     */
    public void setSubFac(String str) { subfac = str; }

    /**
     * Set the serverity of the message.
	 *
	 * @param s The serverity of the message.
     */
    public void setSeverity(String s) { severity = s; }


    /**
     * Set the timestamp of the message.
	 *
	 * @param s The timestamp of the message.
     */
    public void setTimeStamp(String s) {
		try
		{
			// The formatter may be shared configuration; a parse that does not match returns null.
			timeStamp =  Configurator.getConfigurator().getFormatter().parse(s, new ParsePosition(0));
			// A null result makes this call throw NullPointerException, which the catch below
			// turns into the current time.
			if (timeStamp.equals(null)){
					timeStamp = new Date();
			} else {
				Calendar cal = Calendar.getInstance();
				cal.setTime(timeStamp);
				// Replaces the parsed year with the one captured at construction; a message parsed
				// near the year boundary can land in the wrong year.
				cal.set(Calendar.YEAR, currentYear);
				timeStamp=cal.getTime();
			}

		}
		catch (Exception e)
		{ timeStamp = new Date(); }
	 }

    /**
     *  Set the port of the AlarmHost.
	 *
	 * @param port The port the AlarmHost used for the connec.
     */
    public void setPort(int port) { this.port = port; }

    /**
     *  Set the address of the AlarmHost.
	 *
	 * @param addr The address of the AlarmHost.
     */
    public void setAddress(InetAddress addr) { this.addr = addr; }

    /**
     *  Add a parameter to the parameter list.
     *
     * @param o the parameter that has to be added to the parameter list.
     */
    public void addParameter(AlarmParameter o) { paramList.put(o.getparamName(), o); }

    /**
     *  Get the message name.
     *
     * @return the String name of the message.
     */
    public String getName() { return name; }

    /**
     *  Get the facility
     *
     * @return String the facility of the message.
     */
    public String getFac() { return fac; }

    /**
     *  Get the subfacility
     *
     * @return String the subfacility of the message.
     */
    public String getSubFac() { return subfac; }

    /**
     *  Get the severity
     *
     * @return String the severity of the message.
     */
    public String getSeverity() { return severity; }

    /**
     *  Get the timestamp of the message
     *
     * @return Date the timestamp of the message.
     */
    public Date getTimeStamp() { return timeStamp; }

    /**
     *  Get the portof the message
     *
     * @return int the port of the message.
     */
    public int getPort() { return port; }

    /**
     *  Get the InetAddress of the host that sent the message.
     *
     * @return InetAddress the InetAddress of the host that sent the message.
     */
    public InetAddress getAddress() { return addr; }

    /**
     *  Get the parameter list of the alarm message.
     *
     * @return Enumeration the parameter list of the alarm message.
     */
    public Enumeration getParamList() { return paramList.elements(); }

    /**
     *  Get the hastable representation of the paramlist of the alarm message.
     *
     * @return Hastable the hastable representation of the paramlist of the alarm message..
     */
    public Hashtable getParamListTable() { return paramList; }

    /**
     *  Get the alarm message in string form.
     *
     * @return String the alarm message in string form.
     */
    public String toString() {
        String s = "<Alarm Message: " + this.getName() +
            "; Alarm Fac: " + this.getFac() +
            "; Alarm SubFac: " + this.getSubFac() +
            "; Alarm Severity: " + this.getSeverity() +
            "; Alarm TimeStamp: " + this.getTimeStamp() +
            "; Alarm Port: " + this.getPort() +
            "; Alarm Host Address: " + this.getAddress() + ">";
        return s;
    }
}
