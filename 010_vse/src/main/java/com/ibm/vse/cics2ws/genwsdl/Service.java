package com.ibm.vse.cics2ws.genwsdl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents wsdl Service with all definitions including 
 * 	basic attributes of definition element (targetNamespace, ...)
 * 	portType
 * 	binding
 * 	soap:service.  
  */
	
public class Service  {

    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor"
                                                + " 5686-CF8 "
                                                + "(C) Copyright Example Vendor 2008  All Rights Reserved. "
                                                + "US Government Users Restricted Rights - Use, duplication "
                                                + "or disclosure restricted by GSA ADP Schedule Contract with "
                                                + "Example Vendor.";
            
	
	private String serviceName = null;
	private String documentation = null;	
	private Binding binding = null; // This Binding represents also the operations and messages of a WSDL document !
	private String tns = null;
	
	/**
	 * Constructor.
	 * 
	 * @param serviceName: Unique service name.
	 * @param tns: TNS (targetNamespace).
	 * @param documentation 
	 * @param binding: The binding of this Service.
	 */
	public Service (String serviceName, String tns, String documentation, Binding binding) {
		this.serviceName = serviceName;
		this.tns = tns;
		this.documentation = documentation;
		this.binding = binding;
	}
	
 
	/**
	 * Sets the target namespace and the namespace declarations on the document element.
	 * @param doc: document whose document element is updated.
	 */
	public void toDOM(Document doc) {
		// This runs after the tree is built. The prefixes used before (intf, xsd, wsdlsoap,
		// soapenc) are declared only here, as plain attributes on the definitions element.
		final Element documentElement = doc.getDocumentElement();
	    documentElement.setAttribute("targetNamespace", tns);
	    // Both prefixes are bound to the target namespace. "intf" is the one used for the message,
	    // binding, portType and complex type references.
	    documentElement.setAttribute("xmlns:impl", tns);
	    documentElement.setAttribute("xmlns:intf", tns);
	    documentElement.setAttribute("xmlns:soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
	    documentElement.setAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
	    documentElement.setAttribute("xmlns:wsdlsoap", "http://schemas.xmlsoap.org/wsdl/soap/");
	    documentElement.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");	    
	}
	
	
	public Binding getBinding() {
		return binding;
	}

	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("service ");
		result.append(this.serviceName);
		result.append(", location ");
		// toString needs a non-null binding.
		result.append(binding.getLocation());
		for (Operation op : this.binding.getOperations()) {
			result.append ("\n");
			result.append(op);
		}
		return result.toString();
	}

	



	public String getDocumentation() {
		return documentation;
	}


	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}



	public String getName() {
		return serviceName;
	}


	public void setName(String name) {
		serviceName = name;
	}


	public String getTargetNamespace() {
		return tns;
	}


	public void setTargetNamespace(String targetNamespace) {
		tns = targetNamespace;
	}
	
}
