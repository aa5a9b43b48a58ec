package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.Logger;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads alarm messages from a stream line by line, one message at a time,
 * each ending at the closing Avvid:Alarm tag.
 */
 
public class AlarmMsgReader{
    private BufferedReader inputStr;
    private AlarmMessage alarmMsge;
    private AlarmMsgParser msgParser =new AlarmMsgParser();
    /**
     * Lines are trimmed before the test, so trailing blanks after the tag do not matter. Text
     * after the tag on the same line hides it, and the next line is joined into the same message.
     */
    private static final String ENDTAG = "</Avvid:Alarm>";
    private StringBuffer parseStr = new StringBuffer();
    private String line = new String();
    private boolean more = true;

    /**
     * Constructs the alarm message reader.
     */
    public AlarmMsgReader(BufferedReader chStream){
        inputStr = chStream;
    }
	
    /**
     * Private method to extract just one message from the stream
     */
    private void extractOneMsg() {
        alarmMsge = null;
        more = true;
        try {
            while(more){
                // line is reset to empty after each attempt, so this loop always reads at least
                // one new line.
                while(! line.endsWith(ENDTAG)) {
                    line = inputStr.readLine();
                    if(line == null) {
                        // Any partial text collected so far is still handed to the parser once
                        // below.
                        more = false;
                        break;
                    }
                    line = line.trim();
                    parseStr.append(line);
                    parseStr.append('\n');
                } //end while reading up to the end tag
				
                if (parseStr.length() != 0) 
                { 
                    // Every message buffer ends with '\n' followed by '\r'.
                    parseStr.append('\r');
                    Logger.trace("Received an Alarm Message : "+parseStr,Logger.DEBUG);
                    try{
                        alarmMsge = msgParser.parseAlarmMsg(parseStr);
                        more = false;
                    }//end try
                    catch(Exception e){
                        // A message that fails to parse is skipped and reading continues. If that
                        // was the last text, the next readLine returns null and the loop stops.
                        more = true;
                    }//end catch
                }//end if
                parseStr = new StringBuffer();
                line = new String();
            }//end while more
        } //end try
        catch(IOException ioe){
            Logger.trace("Socket closed due to *"+ioe.getMessage()+"*", Logger.DEBUG);
        } //end catch
        catch(NullPointerException e){
            Logger.trace("Closing the current socket due to "+e.getMessage(),Logger.DEBUG);
        }//end catch
    }//end extractOneMsg

    /**
     * public method that returns the alarm message object.
     */ 
    public AlarmMessage getAlarmMessage() {
        // Returns null only when the stream ends or a read fails.
        extractOneMsg();
        return alarmMsge;
    }//end getAlarmMessage                            
}//end AlarmMsgReader
