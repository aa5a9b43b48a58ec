package com.cisco.avvid.serviceability.alarm.data;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *	This class is the utility that parses the alarm definition
 *
 */

public class AlarmMessageDefnParser {
    /**
     *  Parse the contents of the alarm definition in the specified filename
     *  and return the AlarmCatalog associated with the fileName .
     *
     * @param fileName   catalog filename that has to be read.
     * @return   AlarmCatalog the catalog associated with the filename.
     */
    public AlarmCatalog parseCatalog(String fileName) {
        // The catalog is built by the content handler as parsing proceeds.
        CatContentHdlr  contentHdlr = new CatContentHdlr();
        CatErrorHdlr    errorHdlr = new CatErrorHdlr();

        try {
            InputSource parserInput = new InputSource(new FileReader(fileName));
            // The cast requires the configured parser to be the Xerces SAXParser, otherwise
            // ClassCastException escapes, as it is not caught.
            SAXParser parser = (SAXParser) XMLReaderFactory.createXMLReader(Configurator.getConfigurator().getParserName());

            // Catalog files are not checked against a DTD.
            parser.setFeature("http://xml.org/sax/features/validation", false);
            // do not resolve external entities from the catalog file
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setContentHandler(contentHdlr);
            parser.setErrorHandler(errorHdlr);
            parser.parse(parserInput);

            // Returned only after a complete parse.
            return contentHdlr.getCatalog();

        } catch (FileNotFoundException e) {
            Logger.trace("Catalog File Not Found   " + e.getMessage(), Logger.ERROR);

        } catch (IOException e) {
            Logger.trace("Error reading " + fileName + " " + e.getMessage(), Logger.ERROR);
        } catch (SAXException e) {
            Logger.trace("Error in parsing: " + fileName + " " + e.getMessage(), Logger.ERROR);
        }
        // Any read or parse failure yields null, so callers must check for it.
        return null;
    }
}
