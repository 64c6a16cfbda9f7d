package com.ibm.vse.cics2ws.genwsdl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents WSDL operation.
 */


public class Operation {
	
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor"
                                                + " 5686-CF8 "
                                                + "(C) Copyright Example Vendor 2008  All Rights Reserved. "
                                                + "US Government Users Restricted Rights - Use, duplication "
                                                + "or disclosure restricted by GSA ADP Schedule Contract with "
                                                + "Example Vendor.";
            
	
	private String opName = null;
	private String documentation = null;	
	private Message outMsg = null;
	private Message inMsg = null;

	/**
	 * Constructor.
	 * 
	 * @param opName: Unique operations name.
	 * @param documentation: 
	 * @param inMsg: input message
	 * @param outMsg: output message
	 */
	public Operation (String opName, String documentation, Message inMsg, Message outMsg) {
		this.opName = opName;
		this.documentation = documentation;
		this.inMsg = inMsg;
		this.outMsg = outMsg;
	}
	
	/**
	 * Creates the document element for the definition of this operation and inserts it into doc.
	 * @param bindingElement 
	 * 
	 * @param doc: 
	 * @param namespace: (TNS) prefix of the organizationURI: "http://www.organizationURI.org".
	 * @param use: value of the 'use' attribute of the soap bodies.
	 * @param soapEncoding: true, if the generated WSDL should comply to 'SOAP Encoding' standard.
	 */
	public void toDOM(Element bindingElement, Document doc, String namespace, String use, boolean soapEncoding) {
		
		// Operation in portType
		Element operationEle = doc.createElement("wsdl:operation");
		// This builds two elements: the abstract operation for the portType and a separate one for
		// the binding with the SOAP details.
		operationEle.setAttribute("name", opName);	
		Element documentationEle = doc.createElement("wsdl:documentation");
		documentationEle.appendChild(doc.createTextNode(documentation));
		operationEle.appendChild(documentationEle);
		Element inputEle = doc.createElement("wsdl:input");
		inputEle.setAttribute("message", "intf:"+inMsg.getName());
		inputEle.setAttribute("name",inMsg.getName());
		operationEle.appendChild(inputEle);
		Element outputEle = doc.createElement("wsdl:output");
		outputEle.setAttribute("message", "intf:"+outMsg.getName());
		outputEle.setAttribute("name",outMsg.getName());
		operationEle.appendChild(outputEle);
	    // The output message is added to the document before the input message, so that is their
	    // order in the WSDL.
	    outMsg.toDOM(operationEle,doc,soapEncoding);
	    inMsg.toDOM(operationEle,doc,soapEncoding);
	    // Binding for that operation 
	    Element bindingOperationEle = doc.createElement("wsdl:operation");
		bindingOperationEle.setAttribute("name", opName);
		bindingElement.appendChild(bindingOperationEle);
		Element operationSoapEle = doc.createElement("wsdlsoap:operation");
		// An empty soapAction is written for every operation.
		operationSoapEle.setAttribute("soapAction","");
		bindingOperationEle.appendChild(operationSoapEle);
		
		Element bindingInputEle = doc.createElement("wsdl:input");
		// The binding input and output take the names of the input and output messages, as in
		// the portType.
		bindingInputEle.setAttribute("name", inMsg.getName());
		Element inputSoapEle = doc.createElement("wsdlsoap:body");
		// encodingStyle is written whatever value use has.
		inputSoapEle.setAttribute("encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
		inputSoapEle.setAttribute("namespace", namespace);
		inputSoapEle.setAttribute("use",use);
		bindingInputEle.appendChild(inputSoapEle);
		bindingOperationEle.appendChild(bindingInputEle);
		Element bindingOutputEle = doc.createElement("wsdl:output");
		bindingOutputEle.setAttribute("name", outMsg.getName());
		Element outputSoapEle = doc.createElement("wsdlsoap:body");
		outputSoapEle.setAttribute("encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
		outputSoapEle.setAttribute("namespace", namespace);
		outputSoapEle.setAttribute("use",use);
		bindingOutputEle.appendChild(outputSoapEle);
		bindingOperationEle.appendChild(bindingOutputEle);
		

		 // the portType operation goes into the last portType element of the document.
		Element portType = null;
		// A wsdl:portType must already exist in doc, or portType stays null and the append throws.
		// With several, the last one in document order receives the operation.
		NodeList list = doc.getElementsByTagName("wsdl:portType");
		for (int i=0, max=list.getLength(); i<max; i++){
            portType = (Element)list.item(i);
		}
		portType.appendChild(operationEle);		
    }


	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append (this.opName);
		return result.toString();
	}
	
	public String getName() {
		return opName;
	}
	
	public Message getInMessage() {
		return inMsg;
	}
	
	public Message getOutMessage() {
		return outMsg;
	}
	public String getDocumentation() {
		return documentation;
	}

	
}
