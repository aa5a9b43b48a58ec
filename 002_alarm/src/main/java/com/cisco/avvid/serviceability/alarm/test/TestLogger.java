package com.cisco.avvid.serviceability.alarm.test;

import com.cisco.avvid.serviceability.alarm.data.Logger;

/**
 * Writes four identical runs of trace lines at levels 1 to 3, so filtering by trace level can be
 * checked in the log output.
 */
public class TestLogger
{

	public static void main( String[] argv )
	{

		// Must run before any trace call so the logger has its output set up.
		Logger.logSetup();

		Logger.trace( "New Run 1  ******************", 1 );
		Logger.trace( "file opening error", 1 );
		Logger.trace( " opn success detail", 3 );
		Logger.trace( "DEBUGGING ", 2 );
		Logger.trace( "file not found error", 1 );
		Logger.trace( "parsing over detail", 3 );
		Logger.trace( "debugging debug", 2 );

		Logger.trace( "New Run 2 ******************", 1 );
		Logger.trace( "file opening error", 1 );
		Logger.trace( " opn success detail", 3 );
		Logger.trace( "DEBUGGING ", 2 );
		Logger.trace( "file not found error", 1 );
		Logger.trace( "parsing over detail", 3 );
		Logger.trace( "debugging debug", 2 );

		Logger.trace( "New Run  3  ******************", 1 );
		Logger.trace( "file opening error", 1 );
		Logger.trace( " opn success detail", 3 );
		Logger.trace( "DEBUGGING ", 2 );
		Logger.trace( "file not found error", 1 );
		Logger.trace( "parsing over detail", 3 );
		Logger.trace( "debugging debug", 2 );

		Logger.trace( "New Run  4  ******************", 1 );
		Logger.trace( "file opening error", 1 );
		Logger.trace( " opn success detail", 3 );
		Logger.trace( "DEBUGGING ", 2 );
		Logger.trace( "file not found error", 1 );
		Logger.trace( "parsing over detail", 3 );
		Logger.trace( "debugging debug", 2 );

		// Exits explicitly so the process ends even if logging left threads running.
		System.exit( 0 );
	}

}
