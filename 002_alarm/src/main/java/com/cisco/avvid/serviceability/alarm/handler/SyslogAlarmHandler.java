package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.QueueListener;
import com.cisco.avvid.serviceability.alarm.data.SyslogAlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This is used to handle the alarm receieved as a syslog message in the standard
 * Syslog format.
 */
public class SyslogAlarmHandler extends Thread implements AlarmServiceHandler,QueueListener
{
    // Has the syslog port
    private final int SYSLOG_PORT = 514;

	/**
	 * Filled by handleAlarm and drained only by this handler's own thread in run.
	 */
	private TwoLockQueue queue;
	private Object waitLock;
	private InetAddress addr = null;
    	private DatagramSocket sock = null;
	/**
	 * Sequence number given to each SyslogAlarmMessage. It advances only after a successful send,
	 * so the next alarm after a failed send reuses the number.
	 */
	private int count = 1;
    private volatile Thread life;
     private Configurator con;
     private String syslogServerName=new String();
     private  String LOCAL_HOST_BY_NAME = "localhost";
     private String LOCAL_HOST_BY_NUMBER = "127.0.0.1";
     /**
      * These are regular expressions passed to replaceAll in htmlDecode. pattern5 matches both
      * &#39; and &#039;.
      */
     public static  String pattern1="&lt;";
     public static  String pattern2="&gt;";
     public static  String pattern3="&amp;";
     public static  String pattern4="&quot;";
     public static  String pattern5="&#0?39;";
     
	public SyslogAlarmHandler()
	{
		this.queue = new TwoLockQueue();
        waitLock = new Object();
	}
	// Implementing HandleAlarm from the AlarmServiceHandler
	public void handleAlarm(AlarmDataInterface data) throws ServiceHandlerException{
		Logger.trace("Handle Alarm in Syslog is called.",Logger.DEBUG);
		// Only enqueues the alarm. The datagram is built and sent later on the run thread.
		queue.put(data);	
	}

	// Initialize the SyslogAlarmHandler
	public void initialize() throws ServiceHandlerException
	{
        con = Configurator.getConfigurator();
        syslogServerName = con.getSyslogServer();
        Logger.trace("Initializing syslog handler with the Syslog Server : "+syslogServerName + " At Port = "+SYSLOG_PORT,Logger.ERROR);
		
		try{
            // Either spelling of the local host, in any case, goes through getLocalHost. Packets
            // then go to the address this host reports for itself, not to the loopback literal.
            if(syslogServerName.equalsIgnoreCase(LOCAL_HOST_BY_NAME) ||
               syslogServerName.equalsIgnoreCase(LOCAL_HOST_BY_NUMBER)){
                addr = InetAddress.getLocalHost();
            }
            else{
                addr = InetAddress.getByName(syslogServerName);
            }
        }catch(UnknownHostException u){
            // An unresolvable name falls back to the local host instead of failing. Initialize
            // throws only if that fallback fails too.
            Logger.trace("Invalid Syslog Server "+syslogServerName+". So connecting to LocalHost,"+u.getMessage(),Logger.ERROR);
            try{
                addr = InetAddress.getLocalHost();
            }catch(Exception e){
				  Logger.trace("In Syslog Handler Init, Error in Connecting to Default LocalHost due to "+e.getMessage(), Logger.ERROR);
              throw new ServiceHandlerException("In Syslog Handler Init, Error in Connecting to LocalHost!");
            }
		}
        catch (Exception e) {
				  Logger.trace("In Syslog Handler Init, Error in connecting with the Syslog Server "+syslogServerName+
					" due to "+e.getMessage(), Logger.ERROR);
				  throw(new ServiceHandlerException("In Syslog Handler Init, Error in connecting to Syslog Handler with the Syslog Server "+syslogServerName+"!"));
		}

		try
		{
            // Unbound socket on an ephemeral local port. The destination is given on each packet.
            sock = new DatagramSocket();
            // The run loop only keeps going while life refers to this thread
            life = this;
		  	// life has to be set before start, or run would see a different value and return at
		  	// once.
		  	start();
	        queue.addListener(this);
		}
		catch(Exception e){
		  Logger.trace("Error in initializing Syslog Handler due to "+e.getMessage(), Logger.ERROR);
		  throw new ServiceHandlerException("Error initializing Syslog Handler "+syslogServerName+" !");
		}
	}

	// Validates the SyslogAlarmHandler 
	public boolean validate()
	{
        // Resolves the address and creates the socket only if they are still null. Even when both
        // succeed, the result is false once the run thread has ended.
        boolean valid = true;

        // Trying to Re-Connect with the Syslog Server
        try{
            if(addr == null){
                Logger.trace("Trying to Reconnect with the Syslog Server : "+syslogServerName, Logger.ERROR);
                if(syslogServerName.equalsIgnoreCase(LOCAL_HOST_BY_NAME) ||
                   syslogServerName.equalsIgnoreCase(LOCAL_HOST_BY_NUMBER)){
                    addr = InetAddress.getLocalHost();
                }
                else{
                    addr = InetAddress.getByName(syslogServerName);
                }
            }
        }catch(UnknownHostException u){
            Logger.trace("On Reconnect, Invalid Syslog Server "+syslogServerName+". So connecting to LocalHost,"+u.getMessage(),Logger.ERROR);
            try{
                addr = InetAddress.getLocalHost();
            }catch(Exception e){
                Logger.trace("Error in Reconnecting to Default LocalHost "+syslogServerName+ " due to "+e.getMessage(), Logger.ERROR);
                valid = false;
            }
		}
        catch (Exception e) {
            // if there is problem validating then return false
            Logger.trace("Error in reconnecting to  Syslog Server "+syslogServerName+" due to "+e.getMessage(), Logger.ERROR);
            valid = false;
        }

        // Trying to recreate the datagram socket
        try {
            if (sock == null) {
                sock = new DatagramSocket();
            }
        }catch (Exception e) {
            // if there is problem validating then return false
            Logger.trace("Error in Connecting syslog receiver due to "+e.getMessage(), Logger.ERROR);
            valid = false;
        }

		// After close, life is null, run has returned, and this reports false.
		if(!isAlive())
            valid = false;
            
        return valid;
	}

	//Closes the SyslogAlarmHandler
	public void close() throws ServiceHandlerException
	{
        // sock stays non-null after closing, so validate does not create a new one.
        sock.close();
        life = null;
        // wakes the run thread if it waits, so that it sees life cleared and ends
        notifyUser();
	}

	//Implementing run method 
	public void run()
	{
        SyslogAlarmMessage sysMesg = null;
        
        // close sets life to null, and the loop ends at its next check.
        Thread thisThread = Thread.currentThread();
		while(life == thisThread)
		{
			try{
					Object x;
					// take returns null on an empty queue instead of blocking. The else branch
					// does the waiting.
					if((x=queue.take())!=null)
					{
						AlarmDataInterface data = (AlarmDataInterface)x;

                        // Check if the syslog message to be send is valid
                        if(!isValid(data))
                            continue;

						// Now Send Syslog datagram
    					sysMesg = new SyslogAlarmMessage(data,count);
                        // The message text can hold HTML entities. They are decoded so the syslog
                        // line carries the plain characters.
                        String decodedSysMsgStr= htmlDecode(sysMesg.toString());
    					Logger.trace("**** Sending Syslog Message: "+decodedSysMsgStr,Logger.DEBUG);
	
    					// Encoded with the platform default charset.
    					byte msg[]=decodedSysMsgStr.getBytes();
    					// One UDP datagram per alarm to port 514, with no acknowledgement. A lost
    					// packet is not noticed.
    					DatagramPacket packet = new DatagramPacket(msg,msg.length,addr,SYSLOG_PORT);   
					
                        try{
                            sock.send(packet);
                            count++;
                        }
                        catch(Exception e){
                            Logger.trace("Error while sending "+((sysMesg != null)?sysMesg.toString():"")+" from Syslog handler,"+e.getMessage(), Logger.ERROR);
                        }
					}
					// If Queue is empty, then wait until it has data to process
					else{
	                    try{		
         				      synchronized(waitLock)
			             		{
        			  		      // checked under the lock, so an alarm put or a close since the take
        			  		      // is not slept through
        			  		      if (queue.getSize() == 0 && life == thisThread)
        			  		      waitLock.wait();
	            		      }
                        }
                        catch(Exception e){
                                Logger.trace("Error while waiting for the WaitLock in Syslog handler,"+e.getMessage(), Logger.ERROR);
                        }
                    }
				}
				catch(Exception f){
                    // A failure on one alarm is logged and the loop moves on to the next.
                    Logger.trace("Error in sending from Syslog handler,"+f.getMessage(), Logger.ERROR);
				}
					
			} // while
	}

	// Notify the user thread
	public void notifyUser()
	{
		// notifyAll is only legal while holding waitLock's monitor, and run waits on the same
		// lock.
		synchronized(waitLock)
		{
			try
			{
				waitLock.notifyAll();
			}
			catch(Exception e){
                    Logger.trace("Error in notifying user in Syslog,"+e.getMessage(),Logger.ERROR);
			}

		}
	}

    /** Validate the Data to be sent to the SYSLOG server.
     *  - check if the severity of the current message is less than or equal to Configured severity
     *  - Check if facility and alarm name are valid
     */ 
    private boolean isValid(AlarmDataInterface data)
    {
        boolean valid = true;
        String fac = data.getFac();
        String decodedDataStr= htmlDecode(data.toString());
		if (fac == null || fac.equals("") || data.getName().equals(""))
		{
            Logger.trace("SYSLOG<Invalid Alarm Message>: "+decodedDataStr, Logger.ERROR);       
            return false;
		}
        else{
            try{
                // The mapped severity is numeric, and a larger number is less severe. With a
                // filter of 3, a message mapped to 5 is dropped and one mapped to 2 is sent.
                int curMesgSev = Integer.parseInt(con.mapSeverity(data.getSeverity(), false));

                if( curMesgSev > con.getSyslogFilter()){
                    Logger.trace("*** Dropping Lesser Severity Syslog message "+decodedDataStr,Logger.DETAIL);
                valid = false;
                }
            }
            catch(NumberFormatException n){
                // A mapping that is not a number drops the message rather than sending it
                // unfiltered.
                Logger.trace("** Config Handler Error in Number format. Syslog Message severity not changed,"+n.getMessage(), Logger.ERROR);
                valid = false;
            }
        }
		return valid;
    }
    /**
     * Returns null or empty input unchanged. Example: "&amp;lt;" becomes "&lt;", not "<".
     */
    public static String htmlDecode( String encodedStr) 
  	{
  		if (encodedStr== null || encodedStr.equals(""))
  			return encodedStr;
  		String retStr=encodedStr.replaceAll(pattern1,"<");
  		retStr=retStr.replaceAll(pattern2,">");
  		retStr=retStr.replaceAll(pattern4,"\"");
  		retStr=retStr.replaceAll(pattern5,"'");
  		// &amp; last, so the entity names it leaves are not decoded a second time
  		retStr=retStr.replaceAll(pattern3,"&");
  		return retStr;
  		
  	}
}
