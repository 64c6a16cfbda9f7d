/*
 * Translates numeric codes from security log records into readable text. The constructor fills
 * fixed Integer-keyed tables for status codes, authority bits, reason bits and description bits,
 * and it loads the event codes and their qualifiers from an XML file through the inner SAX
 * handler. The bit-decoding methods test each of the eight bits of a byte and join the texts of
 * the matching table entries. The event methods look up an EventCode and then look up an
 * EventQualifier in that event's own table. Every table is filled once in the constructor and is
 * only read afterwards.
 */
package com.ibm.vse.healthcheck.data;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class VSAMStringData {
	/**
	 * Maps a status code to its state name; 99 and -1 have their own entries, and any other code
	 * has none.
	 */
	private Hashtable bssdmfstReturnCodes = null;
	private Hashtable eventCodes = null;
	/**
	 * Bit-keyed tables: each key is the value of one bit of a byte, from 1 up to bit 7.
	 */
	private Hashtable authorityCodes = null;
	private Hashtable authorityCodes2 = null;
	private Hashtable reasonCodes = null;
	private Hashtable reasonCodes2 = null;
	private Hashtable descriptionCodes = null;
	private Hashtable authoritiesRelocateSection = null;
	
	public VSAMStringData() {
		bssdmfstReturnCodes = new Hashtable();
		bssdmfstReturnCodes.put(new Integer(0), "ACTIVE");
		bssdmfstReturnCodes.put(new Integer(1), "INITIALIZING");
		bssdmfstReturnCodes.put(new Integer(2), "SUSPEND");
		bssdmfstReturnCodes.put(new Integer(3), "SHUTDOWN");
		bssdmfstReturnCodes.put(new Integer(4), "ABEND");
		bssdmfstReturnCodes.put(new Integer(5), "STOPPED");
		bssdmfstReturnCodes.put(new Integer(99), "UNKNOWN");
		bssdmfstReturnCodes.put(new Integer(-1), "NOT FOUND");
		
		// The event table comes from the XML parse. If the file is missing or cannot be read, the
		// handler prints an error and this table may be null or only partly filled, and every
		// event lookup below depends on it.
		eventCodes = new EventCodeXMLParser().getEventCodesHashtable();
		
		authorityCodes = new Hashtable();
		authorityCodes.put(new Integer(1), "Normal");
		authorityCodes.put(new Integer(2), "SPECIAL");
		authorityCodes.put(new Integer(4), "OPERAITONS");
		authorityCodes.put(new Integer(8), "AUDITOR");
		authorityCodes.put(new Integer(16), "Installation exit processing");
		authorityCodes.put(new Integer(32), "Failsoft processing");
		authorityCodes.put(new Integer(64), "*BYPASS*");
		// Bit 7 (value 128) is keyed as -128, the value that a byte with only that bit set has
		// once it is widened to int. The decode loops compute the same key.
		authorityCodes.put(new Integer(-128), "Trusted attribute");
		
		authorityCodes2 = new Hashtable();
		authorityCodes2.put(new Integer(1), "OpenEdition superuser");
		authorityCodes2.put(new Integer(2), "OpenEdition system function");
		
		
		reasonCodes = new Hashtable();
		reasonCodes.put(new Integer(1), "Changes to this class of profile are being audited");
		reasonCodes.put(new Integer(2), "User being audited");
		reasonCodes.put(new Integer(4), "SPECIAL user being audited");
		reasonCodes.put(new Integer(8), "AUDIT option set, logging request from RACROUTE REQUEST=AUTH exit routine, or operator granted access during failsoft processing");
		reasonCodes.put(new Integer(16), "RACROUTE REQUEST=AUTH failure");
		reasonCodes.put(new Integer(32), "This command ist always audited");
		reasonCodes.put(new Integer(64), "Violation detected in Command and CMDVIOL is in effect");
		reasonCodes.put(new Integer(-128), "Access is audited due to GLOBALAUDIT");
		
		reasonCodes2 = new Hashtable();
		reasonCodes2.put(new Integer(1), "Security level control for auditing");
		reasonCodes2.put(new Integer(2), "VMEVENT Auditing");
		reasonCodes2.put(new Integer(4), "SETROPTS LOGOPTIONS");
		reasonCodes2.put(new Integer(8), "SETROPTS SECLABELAUDIT");
		reasonCodes2.put(new Integer(16), "SETROPTS COMPATMODE");
		reasonCodes2.put(new Integer(32), "SETROPTS APPLAUDIT");
		reasonCodes2.put(new Integer(64), "User not defined to OpenEdition MVS");
		reasonCodes2.put(new Integer(-128), "User does not have appropriate authority for OpenEdition MVS");
		
		descriptionCodes = new Hashtable();
		descriptionCodes.put(new Integer(1), "Violation");
		descriptionCodes.put(new Integer(2), "User not defined in RACF");
		descriptionCodes.put(new Integer(4), "Record contains version indicator");
		descriptionCodes.put(new Integer(8), "Warning");
		descriptionCodes.put(new Integer(16), "Record contains version, release, and modification level number");
		
		// Each of the eight bits has an entry here, so getAuthorityString finds a text for every
		// set bit.
		authoritiesRelocateSection = new Hashtable();
		authoritiesRelocateSection.put(new Integer(1), "Alter");
		authoritiesRelocateSection.put(new Integer(2), "Control");
		authoritiesRelocateSection.put(new Integer(4), "Update");
		authoritiesRelocateSection.put(new Integer(8), "Read");
		authoritiesRelocateSection.put(new Integer(16), "None");
		authoritiesRelocateSection.put(new Integer(32), "Execute");
		authoritiesRelocateSection.put(new Integer(64), "64");
		authoritiesRelocateSection.put(new Integer(-128), "128");
		
	}
	
	/**
	 * The int is boxed to Integer for the lookup, so a code with no entry, such as 6, yields null.
	 */
	public String getbssdmfstReturnCode(int rc) {
		return (String) bssdmfstReturnCodes.get(rc);
	}
	
	/**
	 * The entry's event code must be present in the loaded table. For an unknown code the lookup
	 * returns null and reading name throws a NullPointerException.
	 */
	public String getEventCodeString(LoggingData.LogEntry logEntry) {
		return ((EventCode) eventCodes.get(logEntry.getEventCode())).name;
	}
	
	/**
	 * The event code selects the EventCode, then the qualifier selects an EventQualifier from that
	 * event's own table. The same qualifier number can therefore mean different things under
	 * different events.
	 */
	public String getEventQualifierString(LoggingData.LogEntry logEntry) {
		return ((EventQualifier) ((EventCode) eventCodes.get(logEntry.getEventCode())).eventQualifiers.get(logEntry.getEventQualifier())).name;
	}
	
	/**
	 * Same two-level lookup as above; warn is true only when the XML qualifier carried warn="yes".
	 */
	public boolean isWarning(LoggingData.LogEntry logEntry) {
		return ((EventQualifier) ((EventCode) eventCodes.get(logEntry.getEventCode())).eventQualifiers.get(logEntry.getEventQualifier())).warn;
	}
	
	/**
	 * Decodes the first reason byte, then the second, and puts one space after each text. If
	 * neither byte has a bit set, the result is an empty string.
	 */
	public String getReasonString(LoggingData.LogEntry logEntry) {
		byte reason = logEntry.getReason();
		byte reason2 = logEntry.getReason2();
		StringBuffer reasonString = new StringBuffer();
		// Bit 7 maps to the key -128, as the keys are signed byte values
		for (int i=0;i<8;i++) {
			// Both operands widen to int with sign extension, so the test for bit 7 still matches
			// only when that bit is set. Example: reason 0x11 has bits 0 and 4 set and appends the
			// texts for keys 1 and 16.
			if ((reason & (byte) Math.pow(2, i)) != 0) {
				// The cast (int)(byte) turns the bit value into the signed key used in
				// reasonCodes.
				reasonString.append(reasonCodes.get((int)(byte)Math.pow(2, i))+" ");
			}
		}
		for (int i=0;i<8;i++) {
			if ((reason2 & (byte) Math.pow(2, i)) != 0) {
				reasonString.append(reasonCodes2.get((int)(byte)Math.pow(2, i))+" ");
			}
		}
		
		return reasonString.toString();
	}
	
	/**
	 * Returns the names of the RACF authorities whose bits are set,
	 * separated by blanks
	 * @param authorityBitfield Bit-wise set bitmap
	 * @return List of authority names
	 */
	public String getAuthorityString(byte authorityBitfield) {
		StringBuffer sb = new StringBuffer();
		
		// Same bit walk as getReasonString, but against authoritiesRelocateSection. Example: a
		// byte of 0x09 yields "Alter Read " with a trailing space.
		for (int i=0;i<8;i++) {
			if ((authorityBitfield &(byte) Math.pow(2,i))!=0 ) {
				sb.append(authoritiesRelocateSection.get((int)(byte)Math.pow(2,i))+" ");
			}
		}

		return sb.toString();
	}
	
	
	/**
	 * Parsed event: its name plus a table from Integer qualifier code to EventQualifier, filled
	 * while that event's qualifier elements are read.
	 */
	public class EventCode {
		public String name;
		public Hashtable eventQualifiers = new Hashtable();
	}
	
	/**
	 * warn is true only for qualifiers whose XML has warn="yes".
	 */
	public class EventQualifier {
		public String name;
		public boolean warn;
	}
	
	/**
	 * SAX handler that builds the event table as the document streams. All parsing happens in its
	 * constructor, so getEventCodesHashtable returns the result as soon as construction finishes.
	 */
	private class EventCodeXMLParser extends DefaultHandler {
		/**
		 * Created in startDocument, so it stays null if parsing never starts.
		 */
		private Hashtable eventCodes;
		/**
		 * The most recent event element. Qualifier elements are attached to it, so a qualifier
		 * must come after an event element or a NullPointerException results.
		 */
		private EventCode currentEventCode;
		
		public Hashtable getEventCodesHashtable() {
			return eventCodes;
		}
		
		public void startDocument() throws SAXException {
			eventCodes = new Hashtable();
		}
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Elements are matched by qualified name. The code attribute must be a decimal
			// integer: a NumberFormatException is not among the exceptions the constructor
			// catches, so it escapes from it. A repeated code replaces the earlier event.
			if (qName.equals("event")) {
				currentEventCode = new EventCode();
				currentEventCode.name = attributes.getValue("name");
				eventCodes.put(new Integer(Integer.parseInt(attributes.getValue("code"))), currentEventCode); 
			}
			else if (qName.equals("qualifier")) {
				EventQualifier eq = new EventQualifier();
				eq.name = attributes.getValue("name");
				
				// getIndex guards against a missing attribute. The match is case-sensitive, so
				// "YES" leaves warn false.
				if (attributes.getIndex("warn")!=-1 && attributes.getValue("warn").equals("yes")) {
					eq.warn = true;
				}
				else {
					eq.warn = false;
				}
				currentEventCode.eventQualifiers.put(new Integer(Integer.parseInt(attributes.getValue("code"))), eq);
			}
		}
		/**
		 * Nothing is done at element or document end; an event stays current until the next event
		 * element opens.
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {
		}
		public void endDocument() throws SAXException {
		}
		
		/**
		 * Parses eventCodesAndQualifier.xml, resolved against the process's working directory,
		 * with this object as both content handler and error handler.
		 */
		public EventCodeXMLParser() {
			try {
				XMLReader xr = XMLReaderFactory.createXMLReader();
			    // With external entities turned off, the parser does not load anything that the
			    // XML file refers to outside itself.
			    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    xr.setContentHandler(this);
			    // As error handler, DefaultHandler ignores warnings and recoverable errors and
			    // throws only on fatal errors, which reach the SAXException catch below.
			    xr.setErrorHandler(this);
			    FileReader r = new FileReader("eventCodesAndQualifier.xml");
			    try {
			    	xr.parse(new InputSource(r));
			    } finally {
			    	// Runs whether or not parse succeeds, so the reader is always closed once it
			    	// was opened.
			    	r.close();
			    }
			    
			} catch (SAXException e) {
				System.out.println("Your xml file specifying the RACF Record type 80 event codes and qualifiers is corrupted!");
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				System.out.println("Unable to open eventCodesAndQualifier.xml");
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("Error while reading from eventCodesAndQualifier.xml");
				e.printStackTrace();
			}
				
		}
	}
}
