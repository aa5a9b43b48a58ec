package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.AlarmParameter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Implements the content handler in the SAX2 parser. This is used by the Alarm Message parser to
 * create one AlarmMessage from each Avvid:Alarm element, with a parameter for each Avvid:Param.
 */

class AlarmMsgContentHdlr implements ContentHandler {

    public AlarmMsgContentHdlr() {
    }

    public void setDocumentLocator(Locator l) {
    }

    public void startDocument() throws SAXException {
        // No message is carried over from the previous alarm on the connection.
        alarmMsg = null;
    }

    public void endDocument() throws SAXException {
    }

    public void processingInstruction(String target, String data) {
    }

    public void startPrefixMapping(String prefix, String uri) {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void characters(char[] ch, int start, int end) throws SAXException {
    }

    public void endElement(String namespaceURI, String localName, String rawName)
            throws SAXException {
    }

    private void initialize(Attributes atts) {
        // A new message for each alarm, since the parser and this handler serve a whole
        // connection. The severity stays empty when the alarm carries none, so that the catalog's
        // applies.
        alarmMsg = new AlarmMessage();
        alarmMsg.setSeverity("");

        for (int i = 0; i < atts.getLength(); i++) {
            // Values are trimmed, so Sev=" 3 " gives severity "3". Attributes with other names are
            // ignored.
            String value = atts.getValue(i).trim();
            if (atts.getLocalName(i).equals("Name")) {
                alarmMsg.setName(value);
            }
            if (atts.getLocalName(i).equals("Fac")) {
                alarmMsg.setFac(value);
            }
            if (atts.getLocalName(i).equals("Subfac")) {
                alarmMsg.setSubFac(value);
            }
            if (atts.getLocalName(i).equals("Sev")) {
                alarmMsg.setSeverity(value);
            }
            if (atts.getLocalName(i).equals("Time")) {
                alarmMsg.setTimeStamp(value);
            }
        }
    }

    private void setParameter(Attributes atts) {
        // Name was checked in startElement; a missing Type or Value passes on as null.
        AlarmParameter param = new AlarmParameter(atts.getValue("Name"), atts.getValue("Type"));
        param.setparamValue(atts.getValue("Value"));
        alarmMsg.addParameter(param);
    }

    public void startElement(String namespaceURI, String localName, String rawName,
                             Attributes atts) throws SAXException {

        // Matching uses the local name, so any namespace prefix is accepted. SAX fills the local
        // name only when the parser is namespace aware.
        if (localName.equals("Alarm")) {
            initialize(atts);
            return;
        }
        if (localName.equals("Param")) {
            // A Param before any Alarm, or one without a Name, rejects the whole document.
            if (alarmMsg == null || atts.getValue("Name") == null) {
                throw new SAXException("Invalid Alarm Format");
            }
            setParameter(atts);
        }
    }

    /**
     * null until an Alarm element is read in the current document. With several Alarm elements,
     * only the last is kept.
     */
    public AlarmMessage getMsg() {
        return alarmMsg;
    }

    private AlarmMessage alarmMsg = null;
}
