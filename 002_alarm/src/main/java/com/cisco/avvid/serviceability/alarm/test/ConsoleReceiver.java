/*
 * Listens for UDP datagrams on a port, 1234 unless a single argument gives another, and prints
 * each one as text on the console, forever, on its own thread.
 */
package com.cisco.avvid.serviceability.alarm.test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ConsoleReceiver implements Runnable
{
	private DatagramSocket socket;

	public ConsoleReceiver( int port ) throws Exception
	{
		socket = new DatagramSocket( port );
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		String receivedData;
		byte[] msg;
		DatagramPacket dg;

		while( true )
		{
			try
			{
				// A fresh 1000-byte buffer is made for each datagram, and a longer datagram is cut
				// to 1000 bytes.
				msg = new byte[1000];
				dg = new DatagramPacket( msg, msg.length );

				socket.receive( dg );
				// only the bytes of this datagram are turned into text
				receivedData = new String( dg.getData(), 0, dg.getLength() );

				System.out.println( "Message =>" + receivedData );
				System.out.println( "Waiting for data..." );
			}
			catch( Exception e )
			{
				// A failed receive is reported, and the loop goes on waiting for the next
				// datagram.
				System.out.println( "Exception caught while receiving data!" );
			}
		}
	}

	public static void main( String[] args ) throws Exception
	{
		int portNum = 1234;
		// Any other number of arguments keeps port 1234.
		if( args.length == 1 )
		{
			try
			{
				portNum = Integer.parseInt( args[0] );
			}
			catch( Exception e )
			{
				System.err.println( "Cannot read port number." );
				System.exit( -1 );
			}
		}

		new Thread( new ConsoleReceiver( portNum ) ).start();
	}

}
