package com.ibm.vse.cics2ws;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implemented by classes that can be persisted to XML.
 */
public interface XMLizable {

	/**
	 * The implemented method should return the relevant XML Element
	 */
	public Element getXML(Document doc);
	
	/**
	 * This method loads an instance from an XML element
	 */
	public void loadFromXML(Element el);
}
