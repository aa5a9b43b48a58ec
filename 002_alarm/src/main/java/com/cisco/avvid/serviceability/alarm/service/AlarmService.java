package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;
import com.cisco.avvid.serviceability.alarm.tool.CheckFileMonitor;

import java.net.ServerSocket;

/**
 * Reports Alarm message errors. Listens on the configured port.<br>
 *
 * The Alarm service consists of three parts:
 * 	1) AlarmAcceptor listens on a socket for incoming alarm messages;
 * 	2) TwoLockQueue holds objects;
 * 	3) AlarmRouter that takes the objects off the queue and processes them using the Catalog.
 */
public class AlarmService {
    private TwoLockQueue queue = null;
    private ServerSocket serverSocket = null;
    private boolean listening = true;
    private AlarmRouter sender = null;
  	
  /**
   * AlarmService Constructor. Constructs the components listed above
   * and launches the sender thread.
   */
  public AlarmService() throws Exception{
    Logger.logSetup();
    Configurator con = Configurator.getConfigurator();
    // The port is bound before the router thread starts, so a busy port fails startup with no
    // threads left running.
    serverSocket = new ServerSocket(con.getPort());
    queue = new TwoLockQueue();
    sender = new AlarmRouter(queue);
    // The router starts draining before the accept loop starts.
    new Thread(sender).start();
    CheckFileMonitor.registerFileMonitor() ;
  }//end AlarmService constructor

  /**
   * Runs the alarm service by generating an accepting thread that listens on
   * the port that the serverSocket was created with.
   */
  public void runService() throws Exception {
    // runService returns right after starting this thread. The process stays up because these
    // threads are not daemons.
    Thread startAcceptorThread = new Thread() {
      public void run() {
        //This is the main accepting loop
        while (listening) {
          try {
            // One new thread per connection, each with its own reader and parser.
            AlarmAcceptor acceptor = new AlarmAcceptor(serverSocket.accept(),queue);
            new Thread(acceptor).start();
          }//end try
          catch (Exception e) {
            // a closed server socket ends the loop rather than failing at once forever
            Logger.trace("Error in accepting alarm connections: " + e.getMessage(), Logger.ERROR);
            // While the server socket is open, the loop keeps accepting after an error.
            listening = !serverSocket.isClosed();
          }//end catch 
        }//end while loop
      }//end run
    };//end  new Thread
    startAcceptorThread.start();
  }//end runService
    
  /**
   * Start the AlarmService.
   */
  public static void main(String[] args)throws Exception{
    try{
	  AlarmService alarmServer = new AlarmService();
	  alarmServer.runService();
    }//end try
    catch(Exception e) {
      	// The failure is printed and logged and the log file is closed before main rethrows.
      	e.printStackTrace();
	Logger.trace("Could not start Alarm Service.",Logger.ERROR);
	Logger.fileClose();
        throw( new Exception("Could not start Alarm Service."));
    }//end catch
  }//end main
}//end AlarmService
