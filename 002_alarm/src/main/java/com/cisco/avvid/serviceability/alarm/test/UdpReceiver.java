/*
 * Receives UDP datagrams on a port given on the command line. It appends the text of each datagram
 * as one line to Receiver.out in the working directory and echoes it to the console. The
 * constructor opens the socket and then the file. Only if the socket opened does it start a thread
 * named "UdpReceiver" that runs receive. From then on receive owns the socket and the writer, and
 * closes both when it ends.
 */
package com.cisco.avvid.serviceability.alarm.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpReceiver
{

	private DatagramSocket socket;

	private BufferedWriter out;

	private Thread t;

	private void openSocket( int port )
	{
		try
		{
			// If opening fails, socket stays null and no receive thread is started.
			socket = new DatagramSocket( port );
		}

		catch( Exception e )
		{
			System.out.println( "Error in opening the socket" );
			e.printStackTrace();

		}
	}

	private void receive()
	{

		// One buffer serves every packet, and data longer than 1000 bytes is cut.
		byte[] buf = new byte[1000];
		try
		{

			while( true )
			{
				DatagramPacket packet = new DatagramPacket( buf, buf.length );
				System.out.println( "waiting for data" );
				socket.receive( packet );
				// the buffer is reused, so only the bytes of this packet are read
				String received = new String( packet.getData(), 0, packet.getLength() );
				System.out.println( "Alarm Meesage Received==" + received );
				out.write( received );
				out.newLine();
				// Flushing after each line keeps the file holding every message received so far.
				out.flush();
			}

		}
		catch( Exception e )
		{
			// Any receive or write error ends the loop for good, with no retry.
			System.out.println( "Error in receiving the packet" );
			e.printStackTrace();
		}
		finally
		{
			socket.close();
			try
			{
				out.flush();
				out.close();
			}
			catch( Exception e )
			{
				System.out.println( "Error in file closing" );
				e.printStackTrace();
			}

		}
	}

	private void openFile()
	{
		try
		{
			// Append mode keeps the lines of earlier runs in Receiver.out.
			out = new BufferedWriter( new FileWriter( "Receiver.out", true ) );

		}
		catch( Exception e )
		{
			System.err.println( "Could not open Receiver.out file due to " + e );
			e.printStackTrace();
		}
	}

	public UdpReceiver( int port )
	{
		openSocket( port );
		openFile();
		if( socket == null )
			return;
		Runnable r = new Runnable()
		{
			public void run()
			{
				UdpReceiver.this.receive();
			}
		};
		t = new Thread( r, "UdpReceiver" );
		t.start();
	}

	public static void main( String[] args )
	{

		// Exactly one argument, the port, is required. A non-numeric port makes parseInt throw
		// NumberFormatException out of main.
		if( args.length != 1 )
		{
			System.out.println( "Usage: java Receiver portNumber" );
			return;
		}
		new UdpReceiver( Integer.parseInt( args[0] ) );
	}

}
