/*
 * Reads XML documents from classpath resources into DOM trees and writes DOM trees out to files.
 * Parsing builds a new JAXP parser on each call, with an error handler driven by the two display
 * flags set at construction. Fatal errors, and errors when enabled, stop parsing, and each failure
 * ends with a printed stack trace and a null result. Writing runs an identity transform and
 * reports success as a boolean instead of throwing.
 */
package com.ibm.vse.cics2ws;

import com.ibm.vse.cics2ws.ui.MainFrame;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLReaderWriter {

	public final static String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Inc. 2004  "
			+ "  All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Acme Inc.";

	// Do not report errors or warnings by default
	private boolean displayErrors = false;

	/**
	 * Both flags are read by the anonymous error handler below each time it is called, so they
	 * shape every parse made through this instance.
	 */
	private boolean displayWarnings = false;

	public XMLReaderWriter(boolean displayErrors, boolean displayWarnings) {
		this.displayErrors = displayErrors;
		this.displayWarnings = displayWarnings;
	}

	/**
	 * Leaves both flags false, so non-fatal errors are skipped and warnings stay silent.
	 */
	public XMLReaderWriter() {
	}

	/**
	 * Parses the named classpath resource and returns a Document. On a parse
	 * error the stack trace is printed and null is returned. Non-fatal errors
	 * abort parsing only if displayErrors is set; warnings are shown in a
	 * dialog only if displayWarnings is set.
	 * 
	 * @param filename
	 * @param validating
	 * @param namespaceAware
	 * @return the parsed document, or null on failure
	 */
	public Document parseXMLFile(String filename, boolean validating,
			boolean namespaceAware) {
		
		Document doc = null;
       
		// Get a factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      
		// Set parser features
		dbf.setValidating(validating);
		dbf.setNamespaceAware(namespaceAware);
         
		try {
			DocumentBuilder parser = dbf.newDocumentBuilder();
			
			// With displayErrors false, error() returns normally and the parser carries on, so a
			// document that fails validation can still be returned.
			parser.setErrorHandler(new ErrorHandler() {
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
              
				public void error(SAXParseException e) throws SAXException {
					if (displayErrors)
						throw e;
				}

				public void warning(SAXParseException e) throws SAXException {
					if (displayWarnings)
						JOptionPane.showMessageDialog(MainFrame.getInstance(),
								"Warning parsing XML: " + e.getMessage(),
								"Warning", JOptionPane.WARNING_MESSAGE);
				}
			});
			
			// The name is resolved by the class loader, so it is a classpath path, not a file
			// system path. A missing resource gives a null stream, which parse rejects with an
			// IllegalArgumentException; the Throwable clause catches it and null is returned.
			doc = parser.parse(this.getClass().getClassLoader().getResourceAsStream(filename));
		
		} catch (SAXParseException spe) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"Error parsing XML: " + spe.getMessage(),
					"Warning", JOptionPane.ERROR_MESSAGE);
			// report the wrapped exception if there is one
			Exception e = spe;
			// Unwrapping shows the root cause, such as an exception raised inside a handler,
			// instead of the SAX wrapper.
			if (spe.getException() != null)
				e = spe.getException();
			e.printStackTrace();

		} catch (SAXException se) {
			Exception e = se;
			if (se.getException() != null)
				e = se.getException();
			e.printStackTrace();

		} catch (IOException ioe) {
			// I/O error
			ioe.printStackTrace();
		} 
		catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return doc;
	}

	/**
	 * Namespace awareness is off in this overload.
	 */
	public Document parseXMLFile(String filename, boolean validating) {
		return parseXMLFile(filename, validating, false);
	}

	/**
	 * Neither validation nor namespace awareness is used.
	 */
	public Document parseXMLFile(String filename) {
		return parseXMLFile(filename, false,false);
	}

	public boolean writeXMLFile(Document doc, File file) {
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// newTransformer() with no stylesheet copies the tree unchanged, and no output
			// properties such as indentation are set.
			Transformer transformer = tFactory.newTransformer();

			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
			// True is reached only after the whole tree has been written; each caught failure
			// falls through to false.
			return true;

		} catch (TransformerFactoryConfigurationError tfce) {
			tfce.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e1) {
			e1.getMessageAndLocation();
			e1.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

}
