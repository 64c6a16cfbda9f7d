package com.ibm.vse.cics2ws.genwsdl;

import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This wsdl Binding contains one or more operations and is bound to one portType.
 */
public class Binding {
	
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor"
                                                + " 5686-CF8 "
                                                + "(C) Copyright Example Vendor 2008  All Rights Reserved. "
                                                + "US Government Users Restricted Rights - Use, duplication "
                                                + "or disclosure restricted by GSA ADP Schedule Contract with "
                                                + "Example Vendor.";
	
	// Location "http://localhost/cics/ccinit" of the service in the network.
	private String location;
	
	// operations contained in this binding: One operation has one input/output message each.
	private final List<Operation> operations; 
	
/**
 * Constructor of Binding.
 * 
 * @param location: http-Url ... 
 */
	public Binding (String location) {
		this.location = location;
		operations = new ArrayList<Operation>();
	}
	
	/**
	 * Adds an operation to this Binding, if not already added.
	 * @param op: The operation to add.
	 */
	public void addOperation (Operation op) {
		// Duplicates are found with equals, which Operation does not override, so only the same
		// instance is skipped; two distinct operations with the same name are both kept.
		if (operations.indexOf(op) < 0) {
			operations.add(op);

		}
	}
	
	/**
	 * Clears the operations of this Binding. 
	 */
	public void clearOperations () {
		operations.clear();
	}

	/**
	 * Represents this Binding plus operations, messages plus it's parts.
	 * 
	 * @param serviceEle: parent element - wsdl:service.
	 * @param doc: Document to contain the generated DOM-tree.
	 * @param portName: Name of the corresponding port: used to create the default values.
	 * @param namespace: target namespace of the schema and of the soap bodies.
	 * @param inputNode: root-node containing input parameters.
	 * @param outputNode: root-node containing the output parameters.
	 * @param use: value of the 'use' attribute of the soap bodies.
	 * @param soapEncoding: true, if the generated WSDL should comply to 'SOAP Encoding' standard.
	 */
	public void toDOM(Element serviceEle, Document doc, String portName, String namespace, NodeC2ws inputNode, NodeC2ws outputNode, String use, boolean soapEncoding) {

		// This builds the definitions children in a fixed order: types, the messages added by each
		// operation, the portType, then the binding. The caller appends the service last.
		Element typesEle = doc.createElement("wsdl:types");
		doc.getDocumentElement().appendChild(typesEle);
		Element schemaEle = doc.createElement("schema");
		schemaEle.setAttribute("elementFormDefault", "qualified");
		schemaEle.setAttribute("targetNamespace", namespace);
		schemaEle.setAttribute("xmlns:impl", namespace);
		schemaEle.setAttribute("xmlns:intf", namespace);
		schemaEle.setAttribute("xmlns", "http://www.w3.org/2001/XMLSchema");
		schemaEle.setAttribute("xmlns:soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
		schemaEle.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		schemaEle.setAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
		{
			Element importEle = doc.createElement("import");
			importEle.setAttribute("namespace", "http://schemas.xmlsoap.org/soap/encoding/");
			schemaEle.appendChild(importEle);
		}
	    // The input and output trees share this list, so every complex type lands after the
	    // top-level elements, flat rather than nested, in the order it was found.
	    List<Element> extraElements = new ArrayList<Element>();
		processNodes(inputNode, schemaEle, doc, false, extraElements, soapEncoding);
		processNodes(outputNode, schemaEle, doc, false, extraElements, soapEncoding);
		for (Element nestedElement : extraElements){
			schemaEle.appendChild(nestedElement);
		}
		typesEle.appendChild(schemaEle);
		
		Element portEle = doc.createElement("wsdl:port");
		portEle.setAttribute("name", portName);
		portEle.setAttribute("binding", "intf:" + bindingName(portName));
		serviceEle.appendChild(portEle);
		Element addressEle = doc.createElement("wsdlsoap:address");
		addressEle.setAttribute("location", location);
		portEle.appendChild(addressEle);
	
		Element bindingEle = doc.createElement("wsdl:binding");
		bindingEle.setAttribute("name", bindingName(portName));
		// The prefix goes into the argument, so port "Calc" gives "intf:CalcPortType", matching
		// the portType name set below.
		bindingEle.setAttribute("type", portTypeName("intf:" + portName));
		Element bindingSoapEle = doc.createElement("wsdlsoap:binding");
		bindingSoapEle.setAttribute("style", "rpc");
		bindingSoapEle.setAttribute("transport","http://schemas.xmlsoap.org/soap/http");
		bindingEle.appendChild(bindingSoapEle);
		
		Element portTypeEle = doc.createElement("wsdl:portType");
		portTypeEle.setAttribute("name", portTypeName(portName));
		doc.getDocumentElement().appendChild(portTypeEle);
		for (Operation op : operations) { op.toDOM(bindingEle, doc, namespace, use, soapEncoding);	}
		
		// moves the portType behind the messages created by the operations
		doc.getDocumentElement().removeChild(portTypeEle);
		doc.getDocumentElement().appendChild(portTypeEle);
		
		doc.getDocumentElement().appendChild(bindingEle);
	}
	
	
	/**
	 * For example, port "Calc" gives "CalcBinding", which is used both as the binding name and as
	 * the port's binding reference.
	 */
	private String bindingName (String portName) {
			return portName + "Binding";
	}
	
	private String portTypeName (String portName) {
			return portName + "PortType";
	}
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * This returns the internal list itself, so changes made through it change this binding.
	 */
	public List<Operation> getOperations() {
		return operations;
	}

	/**
	 * Searches the operations by name.
	 * 
	 * @param opName: filter.
	 * @return Operation - if found, null otherwise.
	 */
	public Operation getOpByName (String opName) {
		for (Operation operation : this.operations) {
			Operation oper1 = operation;
			// This returns the first match in insertion order.
			if (oper1.getName().equals(opName)) return oper1;
		}
		return null;
	}
	
	/**
	 * Walks the children recursively. needRef is false only for the direct children of a root
	 * node; below that, each child is written as an element inside its parent's complex type
	 * sequence.
	 */
	private void processNodes(NodeC2ws parent, Element parentEle,
            final Document doc, boolean needRef, List<Element> extraElements, boolean soapEncoding) {

		final Enumeration children = parent.children();
		while (children.hasMoreElements()) {
			final NodeC2ws curNodeC2ws = (NodeC2ws) children.nextElement();
			AbstractNode abstractNode = curNodeC2ws.getAbstractNode();
			// Fields directly under a root write nothing here, because Message writes them as
			// parts with an xsd type.
			if (needRef && abstractNode instanceof Field) {
				/*
				 * <xsd:element name="age" type="xsd:int"/>
				 */
				final Element element = doc.createElement("element");
				element.setAttribute("name", curNodeC2ws.getNodeName());
				final String dataTypeName = curNodeC2ws.getWsdlTypeForAbstractType(soapEncoding);
				element.setAttribute("type", "xsd:"
						+ dataTypeName);
				parentEle.appendChild(element);
			} else if (soapEncoding && (abstractNode instanceof FixRepeatGroup || abstractNode instanceof VariableRepeatGroup)) {
				/*
				 * Repeat
				 * <element name="customer1" type="intf:Customer-Type" minOccurs="0" maxOccurs="0" />
				 */
				int minOccurs = 0;
				int maxOccurs = 0;
				// A fixed repeat count of 5 gives minOccurs="5" and maxOccurs="5". A variable
				// group always gets minOccurs="0" and its maximum repeat count.
				if (abstractNode instanceof FixRepeatGroup) {
					minOccurs = maxOccurs = ((FixRepeatGroup) abstractNode).getRepeatCount();
				} else if (abstractNode instanceof VariableRepeatGroup) {
					VariableRepeatGroup vGroup = (VariableRepeatGroup) abstractNode;
					minOccurs = 0;
					maxOccurs = vGroup.getMaxRepeatCount();
				}
				final Element element = doc.createElement("element");
				// Unlike a plain group, a repeat group writes its element even at the top level,
				// straight into the schema.
				element.setAttribute("name", curNodeC2ws.getNodeName());
				element.setAttribute("type", "intf:" + curNodeC2ws.getComplexNodeTypeName());
				element.setAttribute("minOccurs", "" + minOccurs);
				element.setAttribute("maxOccurs", "" + maxOccurs);
				parentEle.appendChild(element);
				/*
				 * Complex Type now.
				 * <complexType name="Customer-Type">
				 * 		<sequence>
				 * 			<element name="age" type="xsd:int"/>
				 * 		</sequence>
				 * </complexType>
				 */
				final Element ctypeEle = doc.createElement("complexType");
				ctypeEle.setAttribute("name", curNodeC2ws.getComplexNodeTypeName());
				final Element sequenceEle = doc.createElement("sequence");
				ctypeEle.appendChild(sequenceEle);
				// The type is queued before recursing, so a parent type comes before the types
				// nested in it.
				extraElements.add(ctypeEle);
				processNodes(curNodeC2ws, sequenceEle, doc, true, extraElements, soapEncoding);
			} else if (abstractNode instanceof Group) {
				/*
				 * Subparts <element name="email" type="intf:Email-Type"/>
				 */
				if (needRef) {
					// Top-level groups get only a complex type. Message refers to it by the same
					// complex type name.
					final Element element = doc.createElement("element");
					element.setAttribute("name", curNodeC2ws.getNodeName());
					element.setAttribute("type", "intf:" + curNodeC2ws.getComplexNodeTypeName());
					parentEle.appendChild(element);
				}
				/*
				 * Complex Type now.
				 * <complexType name="Email-Type">
				 * 		<sequence>
				 * 			<element name="age" type="xsd:int"/>
				 * 		</sequence>
				 * </complexType>
				 */
				final Element ctypeEle = doc.createElement("complexType");
				ctypeEle.setAttribute("name", curNodeC2ws.getComplexNodeTypeName());
				final Element sequenceEle = doc.createElement("sequence");
				ctypeEle.appendChild(sequenceEle);
				extraElements.add(ctypeEle);
				processNodes(curNodeC2ws, sequenceEle, doc, true, extraElements, soapEncoding);
			}
		}
	}
}
