/*
 * Walks every alarm catalog that FileAccessor returns and prints what each one holds. Logging is
 * set up before anything is read. For each catalog, each AlarmMessageDefinition gives an
 * AlarmDataInterface through getAlarmData, and its text fields and parameters are printed.
 * Parameters that are AlarmEnumParameter also print each value from getAll. Last comes the
 * definition's route list.
 */
package com.cisco.avvid.serviceability.alarm.test;

import com.cisco.avvid.serviceability.alarm.data.AlarmCatalog;
import com.cisco.avvid.serviceability.alarm.data.AlarmData;
import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.AlarmEnumParameter;
import com.cisco.avvid.serviceability.alarm.data.AlarmMessageDefinition;
import com.cisco.avvid.serviceability.alarm.data.AlarmParameter;
import com.cisco.avvid.serviceability.alarm.data.FileAccessor;
import com.cisco.avvid.serviceability.alarm.data.Logger;

import java.util.Enumeration;
import java.util.Vector;

public class TestCatalog
{
	public static void main( String[] args )
	{
		Logger.logSetup();
		FileAccessor f = new FileAccessor();
		AlarmMessageDefinition msg = new AlarmMessageDefinition();
		AlarmDataInterface data = new AlarmData();
		AlarmParameter para = new AlarmParameter();
		AlarmEnumParameter paraEnum = new AlarmEnumParameter();
		Vector route = new Vector();
		AlarmCatalog catalog = new AlarmCatalog( "test" );

		Enumeration a = f.getCatalogElements();
		while( a.hasMoreElements() )
		{
			// Catalog elements are cast to AlarmCatalog and their entries to
			// AlarmMessageDefinition, so an element of another type throws ClassCastException.
			catalog = (AlarmCatalog) a.nextElement();
			System.out.println( "catalog name " + catalog.getName() );

			Enumeration e = catalog.getAll();
			while( e.hasMoreElements() )
			{
				msg = (AlarmMessageDefinition) e.nextElement();
				data = msg.getAlarmData();

				System.out.println( "***********New Alarm Defintion********" );
				System.out.println( "Alarm Name : " + data.getName() );
				System.out.println( "Alarm Severity : " + data.getSeverity() );
				System.out.println( "Alarm description : " + data.getDescription() );
				System.out.println( "Alarm state : " + data.getAlarmState() );
				System.out.println( "Alarm kay parameter : " + data.getKeyParameter() );
				System.out.println( "Alarm related : " + data.getRelatedAlarm() );
				System.out.println( "Alarm Explanation : " + data.getExplanation() );
				System.out.println( "Alarm RecommendedAction : " + data.getRecommendedAction() );
				System.out.println( "Alarm UserDefinedText : " + data.getUserDefinedText() );

				Enumeration z = data.getParamList();
				Object o;
				while( z.hasMoreElements() )
				{
					o = z.nextElement();
					// Every element is first printed through the AlarmParameter fields. Only
					// elements that are also AlarmEnumParameter get their value list printed.
					para = (AlarmParameter) o;
					System.out.println( "Alarm ParamName : " + para.getparamName() );
					System.out.println( "Alarm paramType : " + para.getparamType() );
					System.out.println( "Alarm paramNameText : " + para.getparamNameText() );
					System.out.println( "Alarm paramHelpText : " + para.getparamHelpText() );
					if( o instanceof AlarmEnumParameter )
					{
						paraEnum = (AlarmEnumParameter) o;
						Enumeration y = paraEnum.getAll();
						while( y.hasMoreElements() )
							System.out.println( "Alarm paramValue : " + y.nextElement() );
					}

				}
				// The route list is printed by index, and an empty Vector prints nothing.
				route = msg.getRouteList();
				for( int i = 0; i < route.size(); i++ )
					System.out.println( "Routing List " + route.elementAt( i ) );
			}
		}
	}

}
