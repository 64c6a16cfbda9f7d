/*
 * Holds the state of one session of the tool (the service and its operation, the parsed copybook,
 * the rules and the program names) and moves that state between memory and XML. writeXMLFile
 * passes the service and the input and output parameter trees to WSDLCreator and writes the
 * resulting WSDL DOM. saveProject turns the same state into a project document, and
 * loadServiceFromProjectFile rebuilds the Service, Binding and Operation from that document's
 * Service and Operation elements. Parameter trees are walked recursively in both directions, with
 * Group elements nesting Field and Group elements. saveProject reads the parsed copybook fields,
 * so those must be set before it is called.
 */
package com.ibm.vse.cics2ws.ui.c2ws;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.Rules;
import com.ibm.vse.cics2ws.XMLReaderWriter;
import com.ibm.vse.cics2ws.genwsdl.Binding;
import com.ibm.vse.cics2ws.genwsdl.Message;
import com.ibm.vse.cics2ws.genwsdl.Operation;
import com.ibm.vse.cics2ws.genwsdl.Service;
import com.ibm.vse.cics2ws.genwsdl.WSDLCreator;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.File;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The core of Cics2WS tool, where all parsed / generated
 * information which is needed to run one session is stored.
 *
 */
public class CoreC2ws {

	public static final String copyright_notice =
		"Licensed Materials - Property of Examplecorp " + "5686-CF8"
		+ " (C) Copyright Examplecorp Corp. 2008 "
		+ " All Rights Reserved. US Government Users Restricted Rights "
		+ "- Use, duplication or disclosure restricted by GSA ADP"
		+ " Schedule Contract with Examplecorp Corp.";

	/**
	 * Built by loadServiceFromProjectFile or set from outside. writeXMLFile dereferences it, and
	 * saveProject writes empty Service attributes when it is null.
	 */
	private Service service = null;
	/**
	 * Created by loadServiceFromProjectFile and placed as the only operation of the loaded
	 * service's binding.
	 */
	private Operation operation = null;

	/**
	 * saveProject writes this as RulesName when array support is on, and as ProxyName otherwise.
	 */
	private String cicsProgramName = null;
	private String userProgramName = null;
	
	/**
	 * saveProject takes the copybook length from this group, so it must be set before saving.
	 */
	private RootGroup parsedRootGroup = null;
	/**
	 * These three parse settings are written by saveProject as the skipCC, codeLang and content of
	 * the CopybookContent element.
	 */
	private boolean parsedSkipCC = false;
	private int parsedCodeLang = 0;
	private String parsedContent = null;
	
	/**
	 * Session values held for callers; no method in this class reads them outside the accessors.
	 */
	private String methodName = null;
	/**
	 * When set, writeXMLFile takes the SOAP style from these rules; when null it falls back to
	 * encoded.
	 */
	private Rules rules = null;
	/**
	 * Selects which element saveProject writes: Rulescode when true, Proxycode when false. It is
	 * also recorded as the root arraySupport attribute.
	 */
	private boolean arraySupport = false;
	private boolean useCC = false;
	private int bufferLength = 0;
	
	private boolean savedProject = false;
	
	/**
	 * DOM nodes kept for callers; nothing in this class reads them besides the getters.
	 */
	private Node savedCopybookNode;
	private Node savedProxycodeNode;
	

	public Service getService() {
		return service;
	}

	public Rules getRules() {
		return rules;
	}

	public void setRules(Rules rules) {
		this.rules = rules;
	}

	public CoreC2ws() {
		super();
	}
	
	public void setService(Service service) {
		this.service = service;
	}

	/**
	 * Without rules, the style is encoded and the preferences flag passed to WSDLCreator stays
	 * false. With rules, the flag is true and the style is literal only when the rules' SOAP style
	 * equals the literal constant, otherwise encoded. The resulting DOM is written to inputFile.
	 */
	public void writeXMLFile(File inputFile, NodeC2ws inputNodes, NodeC2ws outputNodes) {
		
		String soapStyle = "encoded";
		boolean soapStyleFromPreferences = false;
		if (getRules() != null) {
			// soap style 0 means literal
			if (getRules().getSoapStyle() == Constants.SOAP_STYLE_LITERAL_INT)
				soapStyle = "literal";
			soapStyleFromPreferences = true;
		}

		XMLReaderWriter writer = new XMLReaderWriter(true, true);
		// Needs a non-null service, because its target namespace is read here.
		writer.writeXMLFile(
				WSDLCreator.createDOM(getService(), getService().getTargetNamespace(),		
										inputNodes, outputNodes, soapStyle, 
										soapStyleFromPreferences),
				inputFile);	
	}

	private void setOperation(Operation op) {
		operation = op;
	}
	public Operation getOperation() {
		return operation;
	}
	
	public Node getSavedCopybookNode() {
		return savedCopybookNode;
	}

	public Node getSavedProxycodeNode() {
		return savedProxycodeNode;
	}

	public void setSavedCopybookNode(Node node) {
		savedCopybookNode = node;
	}

	public void setSavedProxycodeNode(Node node) {
		savedProxycodeNode = node;
	}

	public void setCicsProgramName(String string) {
		cicsProgramName = string;
	}

	public void setUserProgramName(String string) {
		userProgramName = string;
	}

	public String getCicsProgramName() {
		return cicsProgramName;
	}

	public String getUserProgramName() {
		return userProgramName;
	}

	public RootGroup getParsedRootGroup() {
		return parsedRootGroup;
	}

	public void setParsedRootGroup(RootGroup rootGroup) {
		parsedRootGroup = rootGroup;
	}

	public int getBufferLength() {
		return bufferLength;
	}

	public void setBufferLength(int i) {
		bufferLength = i;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String string) {
		methodName = string;
	}

	public boolean isSavedProject() {
		return savedProject;
	}

	public void setSavedProject(boolean b) {
		savedProject = b;
	}

	/**
	 * Builds a DOM with a CICS2WSProject root holding Service, Operation and Copybook children
	 * plus either Rulescode or Proxycode, then writes it to outputFile. A null input or output
	 * tree is rebuilt from the parameters of the binding's first operation, and only that
	 * operation is saved.
	 */
	public void saveProject(File outputFile, NodeC2ws input, NodeC2ws output) {
		
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}

		Element rootElement = doc.createElement("CICS2WSProject");
		doc.appendChild(rootElement);
		rootElement.setAttribute("version", "2.8");
		rootElement.setAttribute("path", "CICS2WS");
		if (arraySupport) {
			rootElement.setAttribute("arraySupport", "true");
		}
		else {
			rootElement.setAttribute("arraySupport", "false");
		}
		
		Element wsService = doc.createElement("Service");
		Service theService = getService();
		// An absent service still yields a Service element, with every attribute empty, so the
		// document keeps the same shape.
		if (theService == null) {
			wsService.setAttribute("Name", "");
			wsService.setAttribute("Description", "");
			wsService.setAttribute("URN", "");
			wsService.setAttribute("Location", "");
		}
		else {
			wsService.setAttribute("Name", theService.getName());
			wsService.setAttribute("Description", theService.getDocumentation());
			wsService.setAttribute("URN", theService.getTargetNamespace());
			wsService.setAttribute("Location", theService.getBinding().getLocation());
		}
		rootElement.appendChild(wsService);
		
		Element wsOperation = doc.createElement("Operation");

		Enumeration enumerator = null;
		String opName = null;
		String opDesc = null;
		// No SOAP style is tracked in this class, so the operation always records n/a.
		String soapStyle = "n/a";
		NodeC2ws parameter;
		
		Binding binding = null;
		List operations = null;
		List params = null;
		
		if ((theService != null) && (theService.getBinding() != null)) {
			binding = theService.getBinding(); 
			operations = binding.getOperations();
			// A binding with no operations saves an empty name and description and leaves the
			// parameter trees as they were passed.
			if (operations.size() == 0) {
				opName = "";
				opDesc = "";
			}
			else {
				opName = ((Operation)operations.get(0)).getName();
				opDesc = ((Operation)operations.get(0)).getDocumentation();
				
				if (input == null) {
					params = ((Operation)operations.get(0)).getInMessage().getParameters();
					// A fresh root is named like the one loadServiceFromProjectFile builds, and
					// the message parameters become its direct children in order.
					input = new NodeC2ws("Input Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
					for (int i=0; i<params.size(); i++) {
						input.add((MutableTreeNode) params.get(i));
					}
				}

				if (output == null) {
					params = ((Operation)operations.get(0)).getOutMessage().getParameters();
					output = new NodeC2ws("Output Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
					for (int i=0; i<params.size(); i++) {
						output.add((MutableTreeNode) params.get(i));
					}
				}
			}
		}
		else { 
			opName = "";
			opDesc = "";
		}

		wsOperation.setAttribute("Name", opName);
		wsOperation.setAttribute("Description", opDesc);
		wsOperation.setAttribute("SoapStyle", soapStyle);

		// Each direct child of the tree becomes one Group or Field element, with groups converted
		// recursively.
		Element inputParams = doc.createElement("Input");
		if (input != null) {
			for(enumerator = input.children(); enumerator.hasMoreElements();) {
				parameter = (NodeC2ws) enumerator.nextElement();
				inputParams.appendChild(convertToXmlParameterNode(doc, parameter));
			}
		}
		Element outputParams = doc.createElement("Output");
		if (output != null) {
			for(enumerator = output.children(); enumerator.hasMoreElements();) {
				parameter = (NodeC2ws) enumerator.nextElement();
				outputParams.appendChild(convertToXmlParameterNode(doc, parameter));
			}
		}

		wsOperation.appendChild(inputParams);
		wsOperation.appendChild(outputParams);
		rootElement.appendChild(wsOperation);

		Element wsCopybook = doc.createElement("Copybook");
		
		// The per-language copybook elements are written empty; the copybook itself goes into
		// CopybookContent.
		Element asmName = doc.createElement("Asm");
		Element cbName = doc.createElement("Cobol");
		Element pl1Name = doc.createElement("Pl1");
		wsCopybook.appendChild(asmName);
		wsCopybook.appendChild(cbName);
		wsCopybook.appendChild(pl1Name);
		
		Element copybookContent = doc.createElement("CopybookContent");

		// Values are stored as decimal and true/false text; for example, a group of length 120
		// gives length="120".
		copybookContent.setAttribute("length", "" + getParsedRootGroup().getLength());
		copybookContent.setAttribute("codeLang", "" + getParsedCodeLang());
		copybookContent.setAttribute("skipCC", "" + isParsedSkipCC());

		// Encoding the text as Base64 inside CDATA keeps copybook characters from being read as
		// markup. The bytes come from the platform default charset.
		copybookContent.appendChild(doc.createCDATASection(Base64.encode(getParsedContent().getBytes())));
		wsCopybook.appendChild(copybookContent);
		rootElement.appendChild(wsCopybook);

		// UseCC is written as true or false under either element, next to the two program names.
		if (arraySupport) {
			Element wsRules = doc.createElement("Rulescode");
			wsRules.setAttribute("RulesName", getCicsProgramName());
			wsRules.setAttribute("ProgramName", getUserProgramName());
			wsRules.setAttribute("UseCC", Boolean.toString(getUseCC()));
			rootElement.appendChild(wsRules);			
		}
		else {
			Element wsProxycode = doc.createElement("Proxycode");
			wsProxycode.setAttribute("ProxyName", getCicsProgramName());
			wsProxycode.setAttribute("ProgramName", getUserProgramName());
			wsProxycode.setAttribute("UseCC", Boolean.toString(getUseCC()));
			rootElement.appendChild(wsProxycode);
		}
		XMLReaderWriter writer = new XMLReaderWriter(true, true);
		writer.writeXMLFile(doc, outputFile);
	}

	// used by saveProject
	private Element convertToXmlParameterNode(Document doc, NodeC2ws parameter) {
		// Groups become Group elements whose children are converted recursively in tree order, and
		// fields become leaf Field elements. In both, name holds the node name and origName the
		// replace name. A node whose abstract node is neither a Group nor a Field returns null.
		Element result = null;
		if (parameter.getAbstractNode() instanceof Group) {
			result = doc.createElement("Group");
			result.setAttribute("name", parameter.getNodeName());
			result.setAttribute("origName", parameter.getReplaceName());
			for (Enumeration enumerator= parameter.children(); enumerator.hasMoreElements();) {
				Element parameterNode = convertToXmlParameterNode(doc, (NodeC2ws) enumerator.nextElement());
				result.appendChild(parameterNode);
			}
		} else if (parameter.getAbstractNode() instanceof Field) {
			result = doc.createElement("Field");
			result.setAttribute("name", parameter.getNodeName());
			result.setAttribute("origName", parameter.getReplaceName());
		}
		return result;
	}

	/**
	 * Reads the Service attributes URN, Name, Description and Location and the Operation
	 * attributes Name and Description. Names are matched case-insensitively, and any missing
	 * attribute stays an empty string. Other attributes, including SoapStyle, are ignored.
	 */
	public void loadServiceFromProjectFile(Node wsService, Node wsOperation) {
		String theUrn = "";
		String theService = "";
		String theOperation = "";
		String theServiceDescription = "";
		String theOperationDescription = "";
		String theLocation = "";
		Service invokedService = null;
		Operation theOpe = null;
		Message inputMessage = null;
		Message outputMessage = null;
		NodeList childNodes;
		int inputNodeType;

		NamedNodeMap attrs = wsService.getAttributes();
		for (int j = 0; j < attrs.getLength(); j++) {
			Node attr = attrs.item(j);
			if (attr.getNodeName().equalsIgnoreCase("URN")) {
				theUrn = attr.getNodeValue();
			}
			else if (attr.getNodeName().equalsIgnoreCase("Name")) {
				theService = attr.getNodeValue();
			}
			else if (attr.getNodeName().equalsIgnoreCase("Description")) {
				theServiceDescription = attr.getNodeValue();
			}
			else if (attr.getNodeName().equalsIgnoreCase("Location")) {
				theLocation = attr.getNodeValue();
			}
		} // end of loop through Service attributes

		attrs = wsOperation.getAttributes();
		for (int j = 0; j < attrs.getLength(); j++) {
			Node attr = attrs.item(j);
			if (attr.getNodeName().equalsIgnoreCase("Name")) {
				theOperation = attr.getNodeValue();
			}
			else if (attr.getNodeName().equalsIgnoreCase("Description")) {
				theOperationDescription = attr.getNodeValue();
			}
		} // end of loop through Operation attributes

		// Message names come from the operation name; for example, an operation GETCUST gives
		// GETCUSTRequest and GETCUSTResponse.
		inputMessage = new Message(theOperation + "Request");
		outputMessage = new Message(theOperation + "Response");

		childNodes = wsOperation.getChildNodes();
		NodeC2ws inputNode = new NodeC2ws("Input Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
		NodeC2ws outputNode = new NodeC2ws("Output Parameter", NodeC2ws.DEFAULT_NODE_TYPE);
		// Only children named Input or Output are used. Text nodes such as whitespace between
		// elements have other names and are skipped. Repeated Input or Output elements all add to
		// the same tree.
		for (int l=0; l<childNodes.getLength(); l++) {
			Node n = childNodes.item(l);
			if (n.getNodeName().compareToIgnoreCase("Input") == 0) {
				if (n.hasChildNodes()) {
					inputNodeType = n.getNodeType();
					NodeList bodyparts = n.getChildNodes();
					Node bodypart;
					for (int i=0; i < bodyparts.getLength(); i++) {
						bodypart = bodyparts.item(i);
						// Each top-level Field or Group becomes a child NodeC2ws named after the
						// converted node, so the order in the file is kept.
						if (bodypart.getNodeName().compareToIgnoreCase("Field") == 0) {
							Field theF = convertFromXmlParameterFieldNode(bodypart);
							inputNode.add(new NodeC2ws(theF.getName(), inputNodeType, theF));
						} 
						else if (bodypart.getNodeName().compareToIgnoreCase("Group") == 0) {
							Group theG = convertFromXmlParameterGroupNode(bodypart);
							inputNode.add(new NodeC2ws(theG.getName(), inputNodeType, theG));
						}
					}
				}
			} 
			else if (n.getNodeName().compareToIgnoreCase("Output") == 0) {
				if (n.hasChildNodes()) {
					inputNodeType = n.getNodeType();
					NodeList bodyparts = n.getChildNodes();
					Node bodypart;
					for (int i=0; i < bodyparts.getLength(); i++) {
						bodypart = bodyparts.item(i);
						if (bodypart.getNodeName().compareToIgnoreCase("Field") == 0) {
							Field theF = convertFromXmlParameterFieldNode(bodypart);
							outputNode.add(new NodeC2ws(theF.getName(), inputNodeType, theF));
						} 
						else if (bodypart.getNodeName().compareToIgnoreCase("Group") == 0) {
							Group theG = convertFromXmlParameterGroupNode(bodypart);
							outputNode.add(new NodeC2ws(theG.getName(), inputNodeType, theG));
						}
					}
				}
			}
		}

		// Both trees are complete before this point, so each message takes all its parameters in
		// one call.
		inputMessage.addParametersFromParameterNode(inputNode);
		outputMessage.addParametersFromParameterNode(outputNode);

		theOpe = new Operation(theOperation, theOperationDescription,
				inputMessage, outputMessage);
		setOperation(theOpe);

		// A new binding at the saved location carries just this operation, so saveProject later
		// finds it as the first operation.
		Binding theBinding = new Binding(theLocation);
		theBinding.clearOperations();
		theBinding.addOperation(getOperation());

		invokedService = new Service(theService, theUrn, 
									 theServiceDescription, theBinding);
		setService(invokedService);
	}
	
	/**
	 * Rebuilds a Group from a Group element: name sets the name and origName the description.
	 * Field and Group children are converted recursively and added in document order, so the
	 * nesting matches the file.
	 */
	private Group convertFromXmlParameterGroupNode(Node groupNode) {
		NamedNodeMap attrs = groupNode.getAttributes();
		Group result = new Group();
		for (int j=0; j < attrs.getLength(); j++) {
			Node attr = attrs.item(j);
			if (attr.getNodeName().equalsIgnoreCase("name")) {
				result.setName(attr.getNodeValue());
			}
			else if (attr.getNodeName().equalsIgnoreCase("origName")) {
				result.setDescription(attr.getNodeValue());
			}
		}
		if (groupNode.hasChildNodes()) {
			NodeList childNodes;
			childNodes = groupNode.getChildNodes();
			for (int k=0; k<childNodes.getLength(); k++) {
				Node n = childNodes.item(k);
				if (n.getNodeName().compareToIgnoreCase("Field") == 0) {
					result.add(convertFromXmlParameterFieldNode(n));
				} 
				else if (n.getNodeName().compareToIgnoreCase("Group") == 0) {
					result.add(convertFromXmlParameterGroupNode(n));
				}
			}
		}		
		return result;
	}
	
	/**
	 * Field elements have no children to read. Only name and origName are taken, with origName
	 * going into the description as it does for groups.
	 */
	private Field convertFromXmlParameterFieldNode(Node fieldNode) {
		NamedNodeMap attrs = fieldNode.getAttributes();
		Field result = new Field();
		for (int j=0; j < attrs.getLength(); j++) {
			Node attr = attrs.item(j);
			if (attr.getNodeName().equalsIgnoreCase("name")) {
				result.setName(attr.getNodeValue());
			}
			if (attr.getNodeName().equalsIgnoreCase("origName")) {
				result.setDescription(attr.getNodeValue());
			}
		}
		return result;
	}

	public void setArraySupport(boolean b) {
		arraySupport = b;
	}

	public boolean getArraySupport() {
		return arraySupport;
	}
	
	public boolean isParsedSkipCC() {
		return parsedSkipCC;
	}

	public void setParsedSkipCC(boolean parsedSkipCC) {
		this.parsedSkipCC = parsedSkipCC;
	}

	public int getParsedCodeLang() {
		return parsedCodeLang;
	}

	public void setParsedCodeLang(int parsedCodeLang) {
		this.parsedCodeLang = parsedCodeLang;
	}

	public String getParsedContent() {
		return parsedContent;
	}

	public void setParsedContent(String parsedContent) {
		this.parsedContent = parsedContent;
	}
	public void setUseCC(boolean b) {
		useCC = b;
	}

	public boolean getUseCC() {
		return useCC;
	}

}
