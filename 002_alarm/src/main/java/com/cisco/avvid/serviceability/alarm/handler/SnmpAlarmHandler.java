/*
 * Sends each alarm as a UDP datagram holding SnmpAlarmMessage text to a fixed port on the local
 * host, from a thread of its own. initialize resolves the local address, opens a DatagramSocket,
 * starts the thread and registers as the queue's listener. run first sleeps for the configured
 * SNMP interval. It then loops while the socket is open, taking alarms, dropping ones without a
 * name or facility, and sending the rest. When the queue is empty it waits on waitLock. close
 * closes the socket, which ends the loop.
 */
package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.QueueListener;
import com.cisco.avvid.serviceability.alarm.data.SnmpAlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A SnmpAlarm Service Handler provides the capability of logging 
 *         the Alarm to SNMP
 */
public class SnmpAlarmHandler extends Thread implements AlarmServiceHandler, QueueListener {
    private TwoLockQueue    queue;
    private Object          waitLock;
    /**
     * Local host address that every packet is sent to.
     */
    private InetAddress addr            = null;
    /**
     * Opened with no port argument, so it binds to any free local port; closing it is the stop
     * signal for run.
     */
    private DatagramSocket  sock        = null;
    /**
     * Destination port of every packet on the local host.
     */
    private final int       TRAP_PORT  = 65261;

    public SnmpAlarmHandler() {
        queue    = new TwoLockQueue();
        waitLock = new Object();
    }

    public void handleAlarm(AlarmDataInterface data) throws ServiceHandlerException {
        Logger.trace("*** SNMP Handle Alarm is called.",Logger.DEBUG);
        queue.put(data);
    }

    public void initialize() throws ServiceHandlerException {
        Logger.trace("Initializing snmp service handler. Port = "+TRAP_PORT,Logger.ERROR);
        try {
           addr = InetAddress.getLocalHost();
           sock = new DatagramSocket();
           start();
           queue.addListener(this);
        } catch (Exception e) {
              throw new ServiceHandlerException("Error initializing SNMP handler!" + e.getMessage());
        }
    }

    /**
     * Reopens the address or socket if either is null, but returns true only if that succeeds and
     * the sending thread is still alive.
     */
    public boolean validate() {
        boolean valid = true;
        try {
            if (addr == null) 
                addr = InetAddress.getLocalHost();
            if (sock == null)
                sock = new DatagramSocket();
        } catch (Exception e) {
                Logger.trace("Error in opening SNMP Alarm Handler," + e.getMessage(),Logger.ERROR);
                valid = false;
        }
        if (! isAlive()) valid = false;
        return valid;
    }

    public void close() throws ServiceHandlerException {
        // The run loop ends once the socket is closed; the notify wakes it if it waits.
        sock.close();
        notifyUser();
    }

    public void run() {
        SnmpAlarmMessage xmlMesg = null;
        byte[] msg;

        try {
              // Alarms handed in during this sleep stay queued and are sent once it ends; an
              // interrupt is logged and sending starts early.
              sleep(Configurator.getConfigurator().getSnmpSleepInterval());
        } catch(InterruptedException e){
              Logger.trace(" Interrupted while sleeping in the SNMP handler for SNMP Service to come up," + e.getMessage(),Logger.ERROR);
        } catch(Exception ex) {
              Logger.trace(" While sleeping in the SNMP handler" + " for SNMP Service to come up, got error " + ex.getMessage(),Logger.ERROR);
        }

        // The loop runs until close shuts the socket; a take that returns null leads to the wait
        // below.
        while (!sock.isClosed())
            try {
                Object x;
                if ((x = queue.take()) != null) {
                    AlarmDataInterface data = (AlarmDataInterface) x;
                    if (!isValid(data)) continue;
                    xmlMesg = new SnmpAlarmMessage(data);
                    Logger.trace("**** Sending Snmp Message: " + xmlMesg.toString(),Logger.DEBUG);
                    // getBytes uses the platform's default charset.
                    msg  = xmlMesg.toString().getBytes();
                    DatagramPacket packet = new DatagramPacket(msg, msg.length, addr, TRAP_PORT);
                    try {
                       // A failed send is logged and that alarm is dropped; the loop continues
                       // with the next.
                       sock.send(packet);
                    } catch (Exception e) {
                          Logger.trace("error occurred while sending " + (xmlMesg != null?xmlMesg.toString() : "") +" from SNMP Handler," + e.getMessage(),Logger.ERROR);
                    }
                } else {
                     try {
                          synchronized(waitLock) {
                          // Testing isClosed under the lock means a close that already ran, with
                          // its notify, stops the thread from waiting here.
                          if (queue.getSize() == 0 && !sock.isClosed())
                          waitLock.wait();
                          }
                     } catch(Exception e) {
                       Logger.trace("Error in Waiting for the Lock in SNMPHandler," + e.getMessage(),Logger.ERROR);
                     }
                   }
            } catch (Exception f) {
                   Logger.trace("Error in SNMP Handler," + f.getMessage(),Logger.ERROR);
        }
    }
 
    public void notifyUser() {
        synchronized (waitLock) {
            try {
                waitLock.notifyAll();
            } catch(Exception e) {
                    Logger.trace("Error in SNMP Handler notification," + e.getMessage(), Logger.ERROR);
            }
        }
    }
    
    private boolean isValid(AlarmDataInterface data) {
        boolean valid = true;
        String fac=data.getFac();

        // Rejects an alarm whose name is empty or whose facility is null or empty; for example, a
        // facility of "" is logged and the alarm is not sent.
        if ((data.getName().equals(""))
             || (fac == null)
             || (fac.equals(""))   ) {
            Logger.trace("*** SNMP Handler: Invalid alarm data, " + data.toString(),Logger.ERROR);
            valid = false;
        }

        return valid;
    }

}
