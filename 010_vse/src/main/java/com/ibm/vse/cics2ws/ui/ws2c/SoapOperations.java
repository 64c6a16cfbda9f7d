package com.ibm.vse.cics2ws.ui.ws2c;

import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.soap.SOAPOperation;

/**
 * Represents the operation binding and soap operation. This class holds
 * both the high level (WSDL) and the lower level (SOAP) operation objects.
 */
public class SoapOperations {
	/** The copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/* The operation binding and lower level soap operation */
	private final BindingOperation bindingOperation;

	/**
	 * The SOAP extension element of the same operation that bindingOperation describes.
	 */
	private final SOAPOperation soapOperation;

	/**
	 * The default constructor.
	 * 
	 * @param bindingOperation
	 *            this operation binding
	 * @param soapOperation
	 *            the soap operation for the binding
	 */
	public SoapOperations(BindingOperation bindingOperation, SOAPOperation soapOperation) {
		this.bindingOperation = bindingOperation;
		// Both references are stored as given and never change afterwards; neither is checked for
		// null here.
		this.soapOperation = soapOperation;
	}

	/**
	 * Getter for the binding operation.
	 * 
	 * @return the binding operation instance
	 */
	public BindingOperation getBindingOperation() {
		return bindingOperation;
	}

	/**
	 * Getter for the soap operation.
	 * 
	 * @return the soap operation instance
	 */
	public SOAPOperation getSoapOperation() {
		// Returns the reference passed to the constructor, which may be null if null was passed.
		return soapOperation;
	}
}
