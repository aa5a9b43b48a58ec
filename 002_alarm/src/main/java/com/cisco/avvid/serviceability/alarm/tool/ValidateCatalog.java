/*
 * Command-line check that an alarm catalog XML file passes validation with the Xerces SAX parser.
 * main requires exactly one argument, the file name, and passes it to validate. validate turns
 * validation on, turns external entities off, attaches the catalog content and error handlers, and
 * parses the file. On success it prints a confirmation; an I/O or SAX error prints a message and
 * exits with status -1.
 */
package com.cisco.avvid.serviceability.alarm.tool;

import com.cisco.avvid.serviceability.alarm.data.CatContentHdlr;
import com.cisco.avvid.serviceability.alarm.data.CatErrorHdlr;

import java.io.FileReader;
import java.io.IOException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderFactory;

public class ValidateCatalog 
{
	private final String PARSER_CLASS =
		"org.apache.xerces.parsers.SAXParser";
	
	public ValidateCatalog(){};
	public void validate(String fileName){
		
		CatContentHdlr contentHdlr = new CatContentHdlr();
		CatErrorHdlr   errorHdlr   = new CatErrorHdlr ();
		try
		{			
			InputSource parserInput = 
				new InputSource(new FileReader (fileName));
			// Create a SAX parser
			SAXParser parser = (SAXParser)
				XMLReaderFactory.createXMLReader (PARSER_CLASS);
			// Turns on validation
			parser.setFeature("http://xml.org/sax/features/validation",true);
			// Do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			
			parser.setContentHandler (contentHdlr);
			// Install error handler
			parser.setErrorHandler (errorHdlr);	
			// The success message below is printed only if parse returns without throwing.
			parser.parse (parserInput);
			System.out.println("Catalog  '" + fileName + "' has been successfully validated." );
			
		}
		catch (IOException e)
		{
			// FileReader's FileNotFoundException is an IOException, and a read error during parse
			// is too, so both end up with this message.
			System.out.println("Could not find the specified Catalog file <"
						+  fileName + ">");
			System.exit(-1);
		}
		catch(SAXException e)
		{
			System.out.println("\nCatalog  '" + fileName + "' does not conform to the schema <AVVIDAlarm.xsd>." 
									+ "\nValidation failed.");
			System.exit(-1);
		}
	}
	
	public static void main(String[] args)
	{
		
		// Zero or two or more arguments print the usage and exit with status 0.
		if (args.length != 1)
		{
			System.out.println("Usage: validate Catalog_FileName");
			System.exit(0);
		}
		ValidateCatalog catalogValidator = new ValidateCatalog();
		catalogValidator.validate(args[0]);
		
	}
}
