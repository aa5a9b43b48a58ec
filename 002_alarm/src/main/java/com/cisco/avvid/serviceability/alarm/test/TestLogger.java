/*
 * Sets up the Logger, then sends four runs of seven trace messages that mix the ERROR, DETAIL and
 * DEBUG levels, and then exits with status 0. Each run begins with an ERROR-level header naming
 * its number, so the runs can be told apart in the output.
 */
package com.cisco.avvid.serviceability.alarm.test;

import com.cisco.avvid.serviceability.alarm.data.Logger;

public class TestLogger
{

	public static void main( String[] argv )
	{

		Logger.logSetup();

		// Each run sends three ERROR, two DETAIL and two DEBUG messages in the same order, so the
		// runs' output can be compared line by line.
		Logger.trace( "New Run 1  ******************", Logger.ERROR );
		Logger.trace( "file opening error", Logger.ERROR );
		Logger.trace( " opn success detail", Logger.DETAIL );
		Logger.trace( "DEBUGGING ", Logger.DEBUG );
		Logger.trace( "file not found error", Logger.ERROR );
		Logger.trace( "parsing over detail", Logger.DETAIL );
		Logger.trace( "debugging debug", Logger.DEBUG );

		Logger.trace( "New Run 2 ******************", Logger.ERROR );
		Logger.trace( "file opening error", Logger.ERROR );
		Logger.trace( " opn success detail", Logger.DETAIL );
		Logger.trace( "DEBUGGING ", Logger.DEBUG );
		Logger.trace( "file not found error", Logger.ERROR );
		Logger.trace( "parsing over detail", Logger.DETAIL );
		Logger.trace( "debugging debug", Logger.DEBUG );

		Logger.trace( "New Run  3  ******************", Logger.ERROR );
		Logger.trace( "file opening error", Logger.ERROR );
		Logger.trace( " opn success detail", Logger.DETAIL );
		Logger.trace( "DEBUGGING ", Logger.DEBUG );
		Logger.trace( "file not found error", Logger.ERROR );
		Logger.trace( "parsing over detail", Logger.DETAIL );
		Logger.trace( "debugging debug", Logger.DEBUG );

		Logger.trace( "New Run  4  ******************", Logger.ERROR );
		Logger.trace( "file opening error", Logger.ERROR );
		Logger.trace( " opn success detail", Logger.DETAIL );
		Logger.trace( "DEBUGGING ", Logger.DEBUG );
		Logger.trace( "file not found error", Logger.ERROR );
		Logger.trace( "parsing over detail", Logger.DETAIL );
		Logger.trace( "debugging debug", Logger.DEBUG );

		// Ends the JVM with status 0 once every trace call has been made.
		System.exit( 0 );
	}

}
