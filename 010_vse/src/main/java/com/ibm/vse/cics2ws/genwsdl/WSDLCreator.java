package com.ibm.vse.cics2ws.genwsdl;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class generates a representation of a program in WSDL 1.1 
 * based on nodeC2ws-trees.
 */
	public class WSDLCreator {
	    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor"
	                                                + " 5686-CF8 "
	                                                + "(C) Copyright Example Vendor 2008  All Rights Reserved. "
	                                                + "US Government Users Restricted Rights - Use, duplication "
	                                                + "or disclosure restricted by GSA ADP Schedule Contract with "
	                                                + "Example Vendor.";

	/**
	 * Creates definitions from the WSDL structures containing 
	 * <ul>
	 * <li>a portType; name = [Servicename]+'PortType'
	 * <li>a service, ...
	 * <li>a binding.
	 * </ul>
	 * 
	 * @param service the service to represent.
	 * @param namespace the WSDL target namespace of the schema.
	 * @param inputNode root-node containing the input parameters.
	 * @param outputNode root-node containing the output parameters.
	 * @param use value of the 'use' attribute of the soap bodies.
	 * @param soapEncoding true, if the generated WSDL should comply to 'SOAP Encoding' standard.
	 * @return Document: the built up DOMTree.
	 */
	public static Document createDOM(final Service service, final String namespace, final NodeC2ws inputNode, final NodeC2ws outputNode, final String use, boolean soapEncoding) {
		Document doc = null;

		// If the builder cannot be created, the error is only printed and doc stays null, so the
		// first createElement below throws NullPointerException.
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder;
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			doc = documentBuilder.newDocument();
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e1) {
			e1.printStackTrace();
		}

		
		final Element definitionsEle = doc.createElement("wsdl:definitions");
		doc.appendChild(definitionsEle);

		Element serviceEle = doc.createElement("wsdl:service");
		serviceEle.setAttribute("name", service.getName());
		Element documentationEle = doc.createElement("wsdl:documentation");
		documentationEle.appendChild(doc.createTextNode(service.getDocumentation()));
		serviceEle.appendChild(documentationEle);
		// namespace is used for the schema and the soap bodies, while the service's own target
		// namespace goes on the definitions element.
		service.getBinding().toDOM(serviceEle, doc, service.getName(), namespace, inputNode, outputNode, use, soapEncoding);
		definitionsEle.appendChild(serviceEle);
		// The namespace declarations are attributes, so adding them last does not change the order
		// of the children.
		service.toDOM(doc);

		return doc;
	}
}
