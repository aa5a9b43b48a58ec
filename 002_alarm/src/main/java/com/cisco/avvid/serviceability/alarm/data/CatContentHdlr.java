/*
 * Turns SAX events from an alarm catalog document into an AlarmCatalog. A CatalogList element
 * creates the catalog, and each AlarmDefinition element starts a fresh AlarmData and
 * AlarmMessageDefinition. Nested elements fill these in until the closing AlarmDefinition tag
 * files the pair in the catalog under the alarm name. Text is gathered by characters into value,
 * which startElement resets and endElement trims. Parameters, routing mode and enum keys are
 * carried between callbacks in fields, so one handler serves one parse at a time, and getCatalog
 * is read after it ends.
 */
package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Implements the content handler in the SAX2 parser. This is used by the Alarm Catalog parser to
 * creating Java objects to represent the catalog entries.
 */

public class CatContentHdlr implements ContentHandler {

    int k = 1;

    public CatContentHdlr() {
    }

    public void setDocumentLocator(Locator l) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void processingInstruction(String target, String data) {

    }

    public void startPrefixMapping(String prefix, String uri) {
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    private final boolean LISTEDONLY = true;
    private final boolean UNLISTEDONLY = false;

    /**
     * Stored route action: <p/> If true, send alarm only to the handlers listed in the
     * <font face="courier"> Route </font> tags; If false, send alarm to all handlers except the
     * listed ones (<font face="courier"> UnListedOnly </font>).
     */
    private boolean routeFlag = true;
    /**
     * True only between the ParameterList start and end tags; outside them, elements with a
     * ParamName attribute are not taken as parameters.
     */
    private boolean paramListOn = false;

    public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    /**
     * Attributes are matched by local name in any order, others are ignored, and values are
     * trimmed. An AlarmDefinition must have opened first, since alarmData is null before
     * initialize and after save.
     */
    private void setStated(Attributes atts) {
        /* set the following attributes:
            1.) Alarm State
            2.) Key Parameter
            3.) Related Alarm */

        for (int i = 0; i < atts.getLength(); i++) {
            if (atts.getLocalName(i).equals("AlarmState")) {
                alarmData.setAlarmState(atts.getValue(i).trim());
            }
            if (atts.getLocalName(i).equals("KeyParameter")) {
                alarmData.setKeyParameter(atts.getValue(i).trim());
            }
            if (atts.getLocalName(i).equals("RelatedAlarm")) {
                alarmData.setRelatedAlarm(atts.getValue(i).trim());
            }
        }
    }

    /**
     * The current parameter is held in param until the next one starts or the definition is saved,
     * and only then added, so each parameter is added once. The first attribute value is its name;
     * an Enum element also keeps paramEnum so later value and definition elements can fill its
     * entries.
     */
    private void setParameter(Attributes atts, String localName) {
        if (param != null) {
            alarmData.addParameter(param);
        }
        if (localName.trim().equals("Enum")) {
            paramEnum = new AlarmEnumParameter(atts.getValue(0).trim());
            param = paramEnum;
        } else {
            param = new AlarmParameter(atts.getValue(0).trim(), localName);
        }
    }

    /**
     * RouteTo="UnListedOnly" switches to excluding mode, RouteTo with any other value keeps the
     * flag initialize set, and any other attribute name forces listed mode.
     */
    private void handleRouteFlag(String name, String value) {
        if (name.equals("RouteTo")) {

            if (value.equals("UnListedOnly")) {
                routeFlag = UNLISTEDONLY;
            }

        } else {
            routeFlag = LISTEDONLY;
        }

        // In excluding mode the route list is prefilled with every configured handler key plus the
        // default handler, so later Route elements remove entries rather than add them.
        if (routeFlag == UNLISTEDONLY) {
            Enumeration en = Configurator.getConfigurator().getServiceHandler().keys();

            while (en.hasMoreElements()) {
                alarmMsgDfn.addRouteList((String) en.nextElement());
            }
            alarmMsgDfn.addRouteList(Configurator.getConfigurator().getDefaultHandlerName());
        }
    }

    /**
     * Falls back to the default handler when no route was collected. The catalog must already
     * exist, so CatalogList has to open before the first alarm closes. Clearing the fields keeps
     * the next alarm's parameters separate.
     */
    private void save() {
        if (param != null) {
            alarmData.addParameter(param);
        }
        if (alarmMsgDfn.getRouteList().isEmpty()) {
            alarmMsgDfn.addRouteList(Configurator.getConfigurator().getDefaultHandlerName());
        }
        alarmMsgDfn.setAlarmData(alarmData);
        catalog.addAlarm(alarmData.getName(), alarmMsgDfn);
        alarmData = null;
        alarmMsgDfn = null;
        param = null;
    }

    /**
     * routeFlag is reset per alarm so an earlier UnListedOnly routing does not carry over.
     */
    private void initialize(Attributes atts) {
        alarmMsgDfn = new AlarmMessageDefinition();
        alarmData = new AlarmData();
        routeFlag = LISTEDONLY;

        for (int i = 0; i < atts.getLength(); i++) {
            if (atts.getLocalName(i).equals("Name")) {
                alarmData.setName(atts.getValue(i).trim());
            }
            if (atts.getLocalName(i).equals("Severity")) {
                alarmData.setSeverity(atts.getValue(i).trim());
            }
        }

    }

    public void startElement(String namespaceURI, String localName, String rawName,
                             Attributes atts) throws SAXException {

        //save current element name.
        value = "";
        element = localName;

        // The first attribute's value names the catalog.
        if (localName.equals("CatalogList")) {
            catalog = new AlarmCatalog(atts.getValue(0).trim());
            return;
        }
        if (localName.equals("AlarmDefinition")) {
            initialize(atts);
            return;
        }

        if (localName.equals("RoutingList")) {
            handleRouteFlag(atts.getLocalName(0).trim(), atts.getValue(0).trim());
            return;
        }
        if (localName.equals("StatedAlarmDefinition")) {
            setStated(atts);
            return;
        }
        if (localName.equals("ParameterList")) {
            paramListOn = true;
            return;
        }
        if (paramListOn) {
            if (localName.equals("Parameter")) {
                throw new SAXException("Invalid Catalog Format");
            }
            // getLocalName returns null for an element without attributes, so such an element
            // opens no parameter.
            if ((atts.getLocalName(0) != null) && (atts.getLocalName(0).trim().equals("ParamName"))) {
                setParameter(atts, localName);
                return;
            }
        }

    }

    public void endElement(String namespaceURI, String localName, String rawName)
            throws SAXException {
        // Trimmed once here so every branch below stores text without surrounding whitespace.
        value = value.trim();

        if (localName.equals("ParameterList")) {
            paramListOn = false;
            return;
        }
        if (localName.equals("Route")) {
            if (routeFlag) {
                alarmMsgDfn.addRouteList(value);
            } else {
                alarmMsgDfn.removeHandler(value);
            }
            return;
        }
        if (localName.equals("ParamNameText")) {
            param.setparamNameText(value);
            return;
        }
        if (localName.equals("ParamHelpText")) {
            param.setparamHelpText(value);
            return;
        }
        // value must close before its definition, e.g. value 1 then definition Up records the
        // entry 1 to Up in the current enum parameter.
        if (localName.equals("value")) {
            enumValue = value;
            return;
        }
        if (localName.equals("definition")) {
            paramEnum.setEntry(enumValue, value);
            return;
        }
        if (localName.equals("Explanation")) {
            alarmData.setExplanation(value);
            return;
        }
        if (localName.equals("RecommendedAction")) {
            alarmData.setRecommendedAction(value);
            return;
        }
        if (localName.equals("Description")) {
            alarmData.setDescription(value);
            return;
        }
        // alarmMsgDfn is null after a save or before any AlarmDefinition start, so a definition is
        // never filed twice.
        if (localName.equals("AlarmDefinition")) {
            if (alarmMsgDfn != null) {
                this.save();
            }
        }

    }

    /**
     * The third argument is a length; chunks are appended because a parser may split one text node
     * across several calls.
     */
    public void characters(char[] ch, int start, int end) throws SAXException {
        String valueNow = new String(ch, start, end);
        value += valueNow;

    }

    /**
     * Null until a CatalogList element has been parsed.
     */
    public AlarmCatalog getCatalog() {
        return catalog;
    }

    private String element = null;
    private String value = null;
    private String enumValue = null;
    private AlarmCatalog catalog = null;
    private AlarmMessageDefinition alarmMsgDfn;
    private AlarmData alarmData;
    private AlarmEnumParameter paramEnum;
    private AlarmParameter param;
}
