package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This is an implemantation of ErrorHandler class provided by SAX.
 * It provides necessary support for processing errors.
 */
class AlarmMsgErrorHdlr implements ErrorHandler{
    /**
     * This method is called by the parser when it finds a warning
     * to report. The warning is logged and parsing is aborted.
     * @param   exception   the warning record.
     */
    public void warning(SAXParseException exception)throws SAXException{
		Logger.trace("**Parsing warning**  Line "+exception.getLineNumber()+" uri: "+
							exception.getSystemId()+" message: "+exception.getMessage(),Logger.ERROR);
		// Throwing makes even a warning fail the parse. The reader then drops that message and
		// reads on.
		throw new SAXException("Warning encountered");
	}
    /**
     * This method is called by the parser when it finds an error
     * to report. The error is logged and parsing is aborted.
     * @param   exception   the error record.
     */
	public void error(SAXParseException exception)throws SAXException{
		Logger.trace("**Parsing Error**  Line "+exception.getLineNumber()+" uri: "+
							exception.getSystemId()+" message: "+exception.getMessage(),Logger.ERROR);
		// Aborts on recoverable errors too, so only well-formed input yields an AlarmMessage.
		throw new SAXException("Error encountered");
	}
    /**
     * This method is called by the parser when it
     * finds a fatal error to report.
     * @param   exception   the error record.
     */
	public void fatalError(SAXParseException exception)throws SAXException{
		Logger.trace("**Parsing Fatal Error**  Line "+exception.getLineNumber()+" uri: "+
							exception.getSystemId()+" message: "+exception.getMessage(),Logger.ERROR);
		throw new SAXException("Fatal error encountered");				
	}
}
