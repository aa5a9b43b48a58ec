package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

/**
 * AlarmAcceptor implements the Runnable Interface. This class is designed to
 * accept AlarmMessages from clients and put them on the queue so that they 
 * can be handled by the AlarmRouter
 */
public class AlarmAcceptor implements Runnable
{
  private InetAddress addr;
  /**
   * Address and port are taken once from the socket and stamped on every message from this
   * connection.
   */
  private int port = 0;
  private TwoLockQueue queue;
  private Socket socket;
  private int queueSize = 0;
  
  /**
   * Constructor
   * @param s   Socket the acceptor will use to receive AlarmMessages
   * @param queue   Queue on which to place AlarmMessages
   */
  public AlarmAcceptor(Socket s, TwoLockQueue queue) {
    this.queue = queue;
    this.socket = s;
    this.addr = s.getInetAddress();
    this.port = s.getPort();
    // Read once per connection. Later configuration changes apply only to new connections.
    queueSize = Configurator.getConfigurator().getQueueSize();
  }
  
  /**************************** Begin: implement Runnable *****************/
  /**
   * Run the acceptor. This method reads in AlarmMessages from the Socket, sets
   * the address and port of the Socket on the AlarmMessage, then puts the message on
   * the queue.
   */
  public void run() {
    String inputLine = null;
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket
          .getInputStream()));
      AlarmMsgReader reader = new AlarmMsgReader(in);
      AlarmMessage alarm = null;
      // A null means the stream ended or failed. That ends the loop and closes this connection.
      while ((alarm = reader.getAlarmMessage()) != null) {
        //Drop the message if the name is null or empty.
        if ((alarm.getName() == null) || (alarm.getName().equals(""))) {
          Logger.trace("Dropping alarm message: " + alarm.toString(), Logger.ERROR);
          continue;
        } //enf if
        alarm.setAddress(addr);
        alarm.setPort(port);
        Logger.trace("RECEIVER queueing a message:  " + alarm.toString(), Logger.DETAIL);
        Logger.trace("Queue size=" + queue.getSize(), Logger.DEBUG);
        // Past the limit, messages are dropped rather than blocking, so reading from the socket
        // never stalls on a slow router.
        if (queue.getSize() < queueSize) {
          queue.put(alarm);
        } //endif
        else {
          Logger.trace("Dropping this alarm as QueueSize size reached maximum of " + queue.getSize(), Logger.ERROR);
        } //end else
      } //end while
      in.close();
      socket.close();
    }//endtry
    catch (IOException e) {
      // A read failure ends this connection's thread. It is logged only at DETAIL level.
      Logger.trace("Error in Reading Alarm Messages", Logger.DETAIL);
    }
  } //end run
  
  /**************************** End: implement Runnable *******************/
} //end class
