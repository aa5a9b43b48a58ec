/*
 * Reads alarm messages one at a time from a fixed XML file path through AlarmMsgReader. For each
 * message it prints the name, facility, subfacility, severity and timestamp, and then every
 * parameter. getAlarmMessage is called until it returns null, and then the reader is closed.
 */
package com.cisco.avvid.serviceability.alarm.test;

import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.AlarmParameter;
import com.cisco.avvid.serviceability.alarm.service.AlarmMsgReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class TestAlarmParser
{
	public static void main( String args[] )
	{
		try
		{
			AlarmMessage alarm = new AlarmMessage();
			AlarmParameter para = new AlarmParameter();
			BufferedReader stdIn = new BufferedReader( new InputStreamReader( new FileInputStream( "c:\\alarm\\app2.xml" ) ) );
			AlarmMsgReader p = new AlarmMsgReader( stdIn );
			// The loop ends only when getAlarmMessage returns null.
			while( ( alarm = p.getAlarmMessage() ) != null )
			{

				System.out.println( "name =" + alarm.getName() );
				System.out.println( "fac  =" + alarm.getFac() );
				System.out.println( "sub  =" + alarm.getSubFac() );
				System.out.println( "seve =" + alarm.getSeverity() );
				System.out.println( "date =" + alarm.getTimeStamp().toString() );

				// Each parameter element is cast to AlarmParameter, so an element of any other
				// type throws ClassCastException.
				Enumeration z = alarm.getParamList();
				while( z.hasMoreElements() )
				{
					para = (AlarmParameter) z.nextElement();
					System.out.println( "Alarm ParamName : " + para.getparamName() );
					System.out.println( "Alarm paramType : " + para.getparamType() );
					System.out.println( "Alarm paramNameText : " + para.getparamNameText() );
					System.out.println( "Alarm paramHelpText : " + para.getparamHelpText() );
					System.out.println( "Alarm paramValue : " + para.getparamValue().toString() );
				}

			}
			stdIn.close();
		}
		catch( IOException e )
		{
			// A failure to open or read the file ends the run, and its message is printed.
			System.out.println( "parsing Interrupted" + e.getMessage() );
		}
	}
}
