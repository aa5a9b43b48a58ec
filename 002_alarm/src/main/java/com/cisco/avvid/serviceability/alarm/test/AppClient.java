/*
 * Streams the lines of a file over one TCP connection to the local host on the alarm service's
 * default port, repeating the file a set number of times or without end. main reads the file name,
 * the pause between lines and the pass count from the arguments, and starts one AppClient on its
 * own thread. run opens the socket once. On each pass it reopens the file, sends every line with a
 * pause after each, and ends the pass with an empty line.
 */
package com.cisco.avvid.serviceability.alarm.test;

import com.cisco.avvid.serviceability.alarm.data.AlarmServiceConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class AppClient implements Runnable
{
	/**
	 * Passing this as the pass count makes run repeat until the process ends.
	 */
	public static final int INFINITE = -1;
	public static final int DEFAULT = 1;

	String filename = null;
	int count = 0;
	int sleeptime = 0;

	public AppClient( String filename, int iterator, int sleeptime )
	{
		this.filename = filename;
		this.count = iterator;
		this.sleeptime = sleeptime;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		int i = 0;
		String str;
		Socket socket = null;
		PrintWriter out = null;
		BufferedReader in = null;

		// With loop set, the while condition holds whatever i is, so a count of -1 never stops.
		boolean loop = false;
		if( count == AppClient.INFINITE )
			loop = true;
		try
		{
			socket = new Socket( InetAddress.getLocalHost(), AlarmServiceConstants.DEFAULT_PORT );
			// Autoflush sends each println at once, so the sleeps pace the lines as they go out.
			out = new PrintWriter( socket.getOutputStream(), true );

			str = null;
			// For example, a count of 3 gives passes with i = 0, 1, 2, and each pass reads the
			// file from its start.
			while( i < count || loop )
			{
				in = new BufferedReader( new FileReader( filename ) );
				// An interrupted sleep or a read error ends only this pass, which still gets its
				// empty line and is counted.
				try
				{
					while( ( str = in.readLine() ) != null )
					{
						out.println( str );
						Thread.sleep( sleeptime );
					}
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
				// The empty line separates one pass of the file from the next in the stream.
				out.println( "" );
				in.close();
				i++;
				System.out.println( "iteration =" + i );
			}

			out.close();
			socket.close();
		}
		catch( IOException e )
		{
			// A failure to connect or to open the file ends the whole process with status -1.
			System.out.print( "Error: " + e );
			System.exit( -1 );
		}
	}

	public static void printHelp()
	{
		System.out.println( "AppClient <filename> [sleeptime(msec)] [iteration]" );
		System.out.println( "Where: " );
		System.out.println( "<filename>\t\t\tXml file with alarm messages" );
		System.out.println( "[sleeptime]\t\t\tSleep interval when sending messages" );
		System.out.println( "[iteration]\t\t\tNumber of iterations for the clients (-1 will set client to infinite loop)" );
	}

	public static void main( String args[] )
	{
		String filename = null;
		// Defaults are one pass and 1000 ms between lines.
		int iterator = DEFAULT, sleeptime = 1000;

		// With no arguments, or with -help or -h, filename stays null, so the "XML file is
		// required" message is printed after any help text.
		if( args.length > 0 )
			if( args[0].equalsIgnoreCase( "-help" ) || args[0].equalsIgnoreCase( "-h" ) )
				printHelp();
			else
			{
				try
				{
					if( args[0] != null )
						filename = args[0];

					if( args.length > 1 && args[1] != null )
						sleeptime = Integer.parseInt( args[1] );

					if( args.length > 2 && args[2] != null )
					{
						iterator = Integer.parseInt( args[2] );
						if( iterator == -1 )
							iterator = INFINITE;
					}
				}
				catch( Exception e )
				{
					System.err.println( "Error in parsing arguments." );
					System.exit( -1 );
				}
			}

		if( filename != null )
			new Thread( new AppClient( filename, iterator, sleeptime ) ).start();
		else
		{
			System.err.println( "An XML file is required." );
		}
	}
}
