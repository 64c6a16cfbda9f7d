package com.ibm.vse.cics2ws.genwsdl;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents an incoming or outgoing wsdl-message which has one or more parameter.
 */
public class Message {
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor"
                                                + " 5686-CF8 "
                                                + "(C) Copyright Example Vendor 2008  All Rights Reserved. "
                                                + "US Government Users Restricted Rights - Use, duplication "
                                                + "or disclosure restricted by GSA ADP Schedule Contract with "
                                                + "Example Vendor.";
            
	
	/**
	 * Operation refers to the message by this name with the "intf:" prefix, so the name must be
	 * unique within the document.
	 */
	private final String name; 		// name of the message, e.g. call_input
	private final List<NodeC2ws> parameters; // parameters of the message	
			
	/**
	 * Constructor.
	 * @param name: name of the messsage that is unique within the WSDL document.
	 */
	public Message (String name) {
		this.name = name;
		parameters = new ArrayList<NodeC2ws>();
	}
	/**
	 * Creates the message element and appends it to the document element of doc.
	 * @param parent: element of the operation.
	 * @param doc: document to contain the message.
	 * @param soapEncoding: true, if the generated WSDL should comply to 'SOAP Encoding' standard.
	 */
	public void toDOM(Element parent, Document doc, boolean soapEncoding) {
		Element messageEle = doc.createElement("wsdl:message");
		messageEle.setAttribute("name", name);
		// The message is added to the definitions element, not to parent, so it follows
		// wsdl:types. Binding later moves the portType behind it.
		doc.getDocumentElement().appendChild(messageEle);
		for (NodeC2ws parameter : parameters){
			String paramName = parameter.getNodeName();
			Element partEle = doc.createElement("wsdl:part");
			partEle.setAttribute("name", paramName);
			// A leaf maps to an xsd built-in type. Any other node refers to the complex type that
			// Binding wrote under the same complex type name, so the two names must agree.
			if (parameter.isLeaf()){
				String dataTypeName = parameter.getWsdlTypeForAbstractType(soapEncoding);
				partEle.setAttribute("type", "xsd:" + dataTypeName);
				messageEle.appendChild(partEle);
			}else {
				partEle.setAttribute("type", "intf:" + parameter.getComplexNodeTypeName());
				messageEle.appendChild(partEle);
			}
		}
	}
	
	/**
	 * Gets the message name which is unique within the wsdl document.
	 * @return String: message name.
	 */
	public String getName() {
		return this.name;
	}
	
	
	/**
	 * Adds the children of the parameter node as parameters.
	 * 
	 * @param parameterNode
	 */
	public void addParametersFromParameterNode (NodeC2ws parameterNode) {
		// Only direct children become parameters. Calling this again appends them a second time.
		for (Enumeration children = parameterNode.children(); children
				.hasMoreElements();) {
			NodeC2ws node = (NodeC2ws) children.nextElement();
			parameters.add(node);
		}
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append ("message ");
		result.append (this.name);
		for (NodeC2ws par : this.parameters) {
			result.append ("\n         ");
			result.append(par);
		}
		return result.toString();
	}

	/**
	 * This returns the internal list itself, not a copy.
	 */
	public List<NodeC2ws> getParameters() {
		return parameters;
	}
}
