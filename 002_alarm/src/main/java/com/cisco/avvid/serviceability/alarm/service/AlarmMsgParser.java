package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class parses an XML description of an AlarmMessage and constructs an
 * AlarmMessage object.
 */

public class AlarmMsgParser{
    private AlarmMessage    alarmMsg = null;
    private InputSource     parserInput = null;
    /**
     * Handlers and parser are reused across parses. Each AlarmMsgReader owns one parser, so no two
     * connection threads share it.
     */
    private AlarmMsgContentHdlr contentHdler = new AlarmMsgContentHdlr();
    private AlarmMsgErrorHdlr errorHandler = new AlarmMsgErrorHdlr();
    private XMLReader parser = null;
	
	/**
	 * Default constructor.
	 * Create a new instance of the parser
	 */
    public AlarmMsgParser() {
		try {			
		 // The configured parser name must give a Xerces SAXParser, or the cast fails. parser then
		 // stays null, and every parseAlarmMsg call fails with "Parsing Error".
		 parser = (SAXParser)XMLReaderFactory.createXMLReader(Configurator.getConfigurator().getParserName());
		 // No DTD validation, so only well-formedness is checked.
		 parser.setFeature("http://xml.org/sax/features/validation",false);
         parser.setFeature("http://xml.org/sax/features/namespaces",true);
		 parser.setContentHandler(contentHdler);
         parser.setErrorHandler(errorHandler);
         // Messages come from the network, so external entities are not resolved
         parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		} catch(Exception e) {
		 Logger.trace("Error in creating Parser Object"+e.getMessage(),Logger.ERROR);	
		}//endtry-catch
	}//end AlarmMsgParser
	
    /**
     * This method parses an Alarm message contained in the StringBuffer parameter
     * and returns an AlarmMessage object.
     * @param   s   The stringbuffer with Alarm message as xml in it.
     */
    public AlarmMessage parseAlarmMsg(StringBuffer s)throws Exception {
		parserInput = new InputSource( new BufferedReader( new StringReader(s.toString())));
		  try {
			parser.parse(parserInput);
			// Returns what the content handler built during this parse.
			alarmMsg = contentHdler.getMsg();
			//If no exception occurs.
			Logger.trace("Message parsed successfully",Logger.DETAIL);
		  }//try
		catch(IOException e){
			Logger.trace("Error reading Alarm Message:"+e.getMessage()+" ",Logger.ERROR);
			// Every failure becomes the same plain "Parsing Error", and the cause appears only in
			// the log.
			throw( new Exception("Parsing Error"));
		}//io-catch
        catch(SAXException e){
            Logger.trace("Error in parsing: "+e.getMessage(), Logger.ERROR);
            throw(new Exception("Parsing Error"));
        }//catch
		catch(Exception e) {
            Logger.trace("Error in parsing: "+e.getMessage(), Logger.ERROR);
			throw( new Exception("Parsing Error"));
		}//end catch 
		return alarmMsg;
  	}//end parseAlarmMsg
}//end AlarmMsgParser
