package com.cisco.avvid.serviceability.alarm.data;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * If error occurs during parsing, logs the problem and aborts the parse.
 */
public class CatErrorHdlr implements ErrorHandler {

    /**
     * DETAIL is used for warnings and ERROR for errors, matching their lower priority.
     */
    public void warning(SAXParseException warningInfo) throws SAXException {
        Logger.trace("**Parsing warning**  Line " + warningInfo.getLineNumber() + " uri: "
                + warningInfo.getSystemId() + " message: " + warningInfo.getMessage(), Logger.DETAIL);
        // Warnings are treated as fatal too, so any parser diagnostic aborts the catalog load.
        throw new SAXException("Warning encountered");
    }

    public void error(SAXParseException exception) throws SAXException {
        Logger.trace("**Parsing Error**  Line " + exception.getLineNumber() + " uri: "
                + exception.getSystemId() + " message: " + exception.getMessage(), Logger.ERROR);
        throw new SAXException("Error encountered");
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        Logger.trace("**Parsing Fatal Error**  Line " + exception.getLineNumber() + " uri: "
                + exception.getSystemId() + " message: " + exception.getMessage(), Logger.ERROR);
        throw new SAXException("Fatal error encountered");
    }
}
