package com.ibm.vse.cics2ws.axis;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.SoapOperations;
import com.ibm.wsdl.extensions.schema.SchemaImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;

import org.apache.axis.utils.WSDLUtils;
import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.w3c.dom.Element;

/**
 * Reads a WSDL through the Axis parser, picks one binding, and builds the NodeWs2c tree for its
 * accepted RPC operations. Problems are not thrown; they are collected in wsdlErrorValues for the
 * caller to read.
 */
public class AxisProcessor {
    public static final String copyright_notice = 
        "Licensed Materials - Property of IBM " + 
        "5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. " + 
        "US Government Users Restricted Rights - Use, duplication or " + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	private Binding binding;
	private Definition def;
	private SchemaRepository schemaRepository = null;
	private NodeWs2c rootNodeWs2c = null;
	
	/**
	 * Set by checkOperation and never reset, so they describe every operation checked so far, not
	 * just the last one.
	 */
	private boolean encoded = false;
	private boolean literal = false;

	private final WSDLErrorValues wsdlErrorValues = new WSDLErrorValues();
	
	public AxisProcessor() {
		super();
	}
	
	/**
	 * Initializes the object.
	 * @param wsdlLocation A URL describing the location of the WSDL file.
	 * @param coreWs2c The coreData object.
	 */
	public void initialize(String wsdlLocation, CoreWs2c coreWs2c) {
		// Steps run in a fixed order: parse, take the definition, choose the binding, collect
		// schemas, build the repository, register SOAP operations, then build the tree. A failure
		// while parsing or building the repository records one error and returns, leaving the
		// binding or the root node null.
		Parser wsdlParser = new Parser();
    
		try{
			wsdlParser.run(wsdlLocation);
		}catch(Exception ex){
			ex.printStackTrace();
			wsdlErrorValues.incErrorCounter();
            wsdlErrorValues.addToErrorBuffer(ex.getMessage() + '\n');
            wsdlErrorValues.setErrorOccured(true);
			return;
		}
		
		final SymbolTable symbolTable = wsdlParser.getSymbolTable();
		symbolTable.getTypeEntryCount();
		
		symbolTable.getHashMap();
		
		def = symbolTable.getDefinition();

		// The tree and all later operation lookups use only this one binding.
		binding = getHTTPGetBinding();
		if (binding == null) {
			wsdlErrorValues.incErrorCounter();
			wsdlErrorValues.addToErrorBuffer("No binding found in the WSDL.\n");
			wsdlErrorValues.setErrorOccured(true);
			return;
		}
		//Mappe mit Schemas zurückgeben lassen
		final Hashtable schemas = getAllSchemas();
		try {
			schemaRepository = SchemaRepository.createRepository(schemas, wsdlErrorValues);
		} catch (Throwable ex) {
			ex.printStackTrace();
			wsdlErrorValues.incErrorCounter();
            wsdlErrorValues.addToErrorBuffer(ex.getMessage() + '\n');
            wsdlErrorValues.setErrorOccured(true);
			return;
		}
		
		// fill the SoapOperations list of coreWs2c with all operations which provides a 
		// SOAP-extensibility element
		Object bindingOperations[] = binding.getBindingOperations().toArray();
		
		// buildTree asks coreWs2c for each SoapAction, so the operations are registered here
		// first. Only operations with a SOAPOperation element are registered, once for each such
		// element.
		for (int i = 0; i < bindingOperations.length; i++) {
			BindingOperation bo = (BindingOperation)bindingOperations[i];
			
			Object bop[] = bo.getExtensibilityElements().toArray();
			for(int j = 0; j < bop.length; j++) {
				if (bop[j] instanceof SOAPOperation) {
					try {
						SOAPOperation soapOp = (SOAPOperation)bop[j];
						SoapOperations so = new SoapOperations(bo, soapOp);
						coreWs2c.addSoapOperationVB(so);
					} catch (ClassCastException cce) {
						cce.printStackTrace();
					}
				}
			}
			
		}
		
		//Baum mit Methoden Bauen
		rootNodeWs2c = buildTree(coreWs2c);
		
	}

	/**
	 * Returns the root node.
	 * @return root
	 */
	public NodeWs2c getRootNode() {
		return rootNodeWs2c;
	}

	/***
	 * Returns the Binding
	 * @return <i>Binding</i>
	 */
	public Binding getBinding() {
		return binding;
	}

	/**
	 * Only the first service in the map is used; without any service the result is "".
	 */
	public String getServiceName(){
		final Iterator iter = def.getServices().values().iterator();
		if (iter.hasNext()) {
			final Service service = (Service) iter.next();
			return service.getQName().getLocalPart();
		}
		return "";
	}

	public String getTargetNamespace(){
		return def.getTargetNamespace();
	}
	
	public Definition getDefinition(){
		return def;
	}
	

	/**
	* gives you the URL of the service
	*/
	public String getServiceURL() {
		
		// Returns the address of the first port that has one, searching all services. Returns null
		// when there is no definition or no port has an address.
		if (def == null) {
			return null;
		}
		final Iterator iter = def.getServices().values().iterator();
		while (iter.hasNext()) {
			final Service service = (Service) iter.next();
			final Map portMap = service.getPorts();
			final Iterator i = portMap.values().iterator();
			while (i.hasNext()) {
				final Port port = (Port) i.next();
				if (WSDLUtils.getAddressFromPort(port) != null){
					return WSDLUtils.getAddressFromPort(port);					
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks a BindingOperation.
	 * CICS2WS supports only methods with an SOAP-style 'rpc'.<br>
	 * 
	 * The method is not supported, if the operation uses the 'document' style.
	 * @param op the ports Binding operation.
	 * @return true if method is ok.
	 */
	public boolean checkOperation(final BindingOperation op) {
		
		// Accepts an operation only if it has a SOAPOperation element and its style is absent or
		// "rpc" in any case. A rejection adds an information line and a warning but no error. As a
		// side effect, the SOAPBody use of the input sets the encoded or literal flag, even when
		// the style is rejected.
		SOAPOperation sop = null;
		boolean rpc = true;
		
		/* Gleich als erstes wird geschaut ob die gewünschte Methode
		 * zu soap 1.1 gehört.
		 * Da die Schnittstelle beim Init leider von Operation und Operation
		 * spricht, andererseits aber auch von sop's, wird dieses Bezeichnungsmuster
		 * im folgenden verwendet. 
		 * op=Operation
		 * sop=SOPOperation
		 */
		Object extensibilityElements[] = op.getExtensibilityElements().toArray();
		
		for(int i = 0; i < extensibilityElements.length; i++) {
			if(extensibilityElements[i] instanceof SOAPOperation) { 
				sop = (SOAPOperation)extensibilityElements[i];	
				break;
			}			
		}
		
		if (sop == null) {
			boolean ret = false;
			wsdlErrorValues.addToErrorBuffer("Information: Method name '" + op.getName() + "' " +
					"is not a SOAP 1.1 Operation. Therefore this method couldn't be added to the GUI.");
			wsdlErrorValues.setWarningOccured(true);
			return ret;
		}
		
		/* Die SOAP-Style spezifiziert ob die Methode den Style 'rpc' oder
		 * 'document' benutzt.
		 * Wir wollen nur 'rpc' unterstützen. Daher wird für 'document' einfach eine
		 * Warnung ausgegeben.
		 */
		String sopSt = sop.getStyle(); // SOAP-Style (rpc,document)?
		
		// A missing style counts as rpc.
		if(sopSt != null) {
			if(!(sopSt.equalsIgnoreCase("rpc"))) {
				rpc = false;
				wsdlErrorValues.addToErrorBuffer("Information: Method name '" + op.getName() + "' " +
						"uses '" + sopSt + "' style. CICS2WS only supports 'RPC' style. " +
								"Therefore this method couldn't be added to the GUI.");
				wsdlErrorValues.setWarningOccured(true);
			}
		}
		
		// check whether we have encoded or 'not'-encoded (literal)
		BindingInput bindingInput = op.getBindingInput();
		// Each matching SOAPBody sets its flag and none is cleared, so one "encoded" operation
		// decides getSOAPStyle for all.
		List list = bindingInput.getExtensibilityElements();
		Iterator iter = list.iterator();
		
		while(iter.hasNext()) {
			Object next = iter.next();
			
			if(next instanceof SOAPBody) {
				SOAPBody soapBody = (SOAPBody) next;
				
				if("encoded".equalsIgnoreCase(soapBody.getUse())) {
					encoded = true;
				} else if("literal".equalsIgnoreCase(soapBody.getUse())) {
					literal = true;
				}
				
			}
		}
		return rpc;	
	}
	
	/***
	 * Returns all operation names for the Binding def
	 * Operations with more than 128 characters or
	 * using the 'document' style will be sorted out.
	 * @return Returns the operation names, with HTTP get Binding
	 */
	public List getAllOperationsForHTTPGetBinding() {
		List allOperations = new ArrayList();
		Iterator iter;

		// Returns null, not an empty list, when no binding was chosen.
		if (this.binding == null) {
			return null;
		}
		//Finde alle Operations
		List ext = this.binding.getExtensibilityElements();
		Iterator iter2 = ext.iterator();
		while (iter2.hasNext()) {
			Object extElement = iter2.next();
			// A document-style binding is counted as an error, but its operations are still
			// checked below.
			if (extElement instanceof SOAPBinding) {
				SOAPBinding soapBinding = (SOAPBinding) extElement;
				if ("document".equalsIgnoreCase(soapBinding.getStyle())) {
					wsdlErrorValues.setErrorOccured(true);
					wsdlErrorValues.incErrorCounter();
                    wsdlErrorValues.addToErrorBuffer("The WSDL uses a binding with 'document' style, which is not supported.");
				}
			}
		}
		
		Vector longMethods = new Vector();
		
		for (iter = this.binding.getBindingOperations().iterator(); iter.hasNext();) {
			final BindingOperation op = (BindingOperation) iter.next();
			final String operName = op.getName();
			if (checkOperation(op)) {
				// Names of up to 128 characters are accepted. A 129-character name is held back
				// and reported.
				if(operName.length() <= 128) {
					allOperations.add(operName);
				} else {
					longMethods.add(operName);
				}
			}
		}
		
		boolean exit = false;
		
		// When nothing was accepted, one error lists the held-back long names, which may be none.
		// Otherwise each long name becomes its own information line.
		if(allOperations.isEmpty()) {
			wsdlErrorValues.setErrorOccured(true);
			Enumeration elements = longMethods.elements();
			exit = true;
		
		
			wsdlErrorValues.incErrorCounter();
            String tmp = new String();
			while(elements.hasMoreElements()) {
				tmp += (" ---> Method: " + elements.nextElement().toString() + "\n");
				
			}
            wsdlErrorValues.addToErrorBuffer("No methods have been accepted because of errors.\n" + tmp);
		}
		
		if(!exit) {
			Enumeration elements = longMethods.elements();
			while(elements.hasMoreElements()) {
				wsdlErrorValues.addToErrorBuffer("Information: Method name " + elements.nextElement().toString() +
                        " consists of more than 128 characters. "
                        + "Therefore this method couldn't be added to the GUI.");
			}
		}
		
		return allOperations;
	}

	/*
	 * Liefert das erste Binding mit einer SOAP-Operation, sonst das zuletzt gefundene Binding.
	 */
	private Binding getHTTPGetBinding() {
		// Returns the first binding in map order that has at least one SOAPOperation element. If
		// none has one, it returns the last binding iterated, and null when there are no bindings.
		if (def == null || def.getBindings() == null) {
			return null;
		}
        final Iterator iter = def.getBindings().values().iterator();
        Binding b = null;
	    while (iter.hasNext()) {
            boolean standard = false;
			b = (Binding) iter.next();

			final Object[] bOps = b.getBindingOperations().toArray();
	
			for (int i = 0; i < bOps.length; i++) {
				BindingOperation o = (javax.wsdl.BindingOperation) bOps[i];
	
				final Object[] exti = o.getExtensibilityElements().toArray();
	
				for (int j = 0; j < exti.length; j++) {
					if (exti[j] instanceof SOAPOperation) {
						standard = true;
					}
				}
			}
			if (standard == true) {
				return b;
			}
		}
		return b;
	}

	public Iterator<Part> getPartsForInputMsg(final String operName) {
		// A missing input or message surfaces as NullPointerException and yields null.
		// getOrderedParts(null) returns all parts in their declared order.
		final Operation oper = getOperation(operName);
		if (oper != null) {
			try {
				return oper.getInput().getMessage().getOrderedParts(null).iterator();
			} catch (NullPointerException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the Operation with the given name.
	 * @param operName name of the desired Operation.
	 * @return The found Operation.
	 */
	private Operation getOperation(final String operName) {
		BindingOperation bindingOperation;
		Operation oper;
		// Matches the abstract operation name on the chosen binding. The first match wins; the
		// result is null when nothing matches.
		for (Iterator iter = binding.getBindingOperations().iterator(); iter.hasNext();) {
			bindingOperation = (BindingOperation) iter.next();
			oper = bindingOperation.getOperation();
			if (oper.getName().equals(operName)) {
				return oper;
			}
		}
		return null;
	}
	
	public Iterator<Part> getPartsForOutputMsg(final String operName) {
		final Operation o = getOperation(operName);
		// Null when the operation is unknown.
		if (o == null) {
			return null;
		}
		return o.getOutput().getMessage().getOrderedParts(null).iterator();
	}

	/**
	 * Search all schemas in the wsdl definition for the relevant types.
	 * @return all Schemas, which have been found in the definition.
	 */
	private Hashtable getAllSchemas() {
		// Imported definitions are merged first, then the local types. A namespace found in both
		// keeps both schemas, imported first.
		final Hashtable schemas = new Hashtable();
		Enumeration allNS;
		String uri;
		Vector v;
		Types types;
		Map allImports;
		if (def == null) {
			return schemas;
		}
		// Falls Imports anderer Definitionen vorhanden, dort nach Typen suchen
		if (!def.getImports().isEmpty()) {
			allImports = def.getImports();
			allNS = Collections.enumeration(allImports.keySet());
			while (allNS.hasMoreElements()) {
				uri = (String) allNS.nextElement();
				v = (Vector) allImports.get(uri);
				for (int i = 0; i < v.size(); i++) {
					// Schemas of an import are keyed by the import namespace, local ones by their
					// own targetNamespace attribute.
					types = ((Import) v.elementAt(i)).getDefinition().getTypes();
					mergeMaps(schemas, getSchemaFromTypesElement(types, uri));

				}
			}

		}
		// Im lokalen Namespace nachsehen
		mergeMaps(schemas, getSchemaFromTypesElement(def.getTypes(), null));
		
		return schemas;

	}

	/**
	 * Erstelle namespace -> schema map für ein gegebenes types element
	 * 
	 * @param types
	 *            types element für verlinkte Imports
	 * @param namespace
	 *            namespace für auf ein import verlinkte Definition
	 * @return Mapping target namespace -> schema element
	 */
	private Hashtable getSchemaFromTypesElement(Types types, String namespace) {
		final Hashtable schemas = new Hashtable();
		if (types != null) {
			final List list = types.getExtensibilityElements();
			SchemaImpl schemaImpl;
			Element schema;
			for (Iterator i = list.iterator(); i.hasNext();) {
				// Every extensibility element must be a SchemaImpl; any other kind throws
				// ClassCastException.
				schemaImpl = (SchemaImpl) i.next();
				schema = schemaImpl.getElement(); // returns org.w3c.dom.Element				
				mergeMaps(schemas, Collections.singletonMap((namespace == null) ? schema.getAttribute("targetNamespace") : namespace, schema));
			}
		}
		return schemas;
	}

	/**
	 * Fügt Maps zusammen. Alte Elemente bleiben dabei erhalten.
	 * 
	 * @param m1 Ziel-Map
	 * @param m2 hinzuzufügende Map
	 * @return Maps zusammengefügt
	 */
	private Hashtable mergeMaps(Hashtable m1, Map m2) {
		// Entries already in m1 are never replaced. A duplicate key turns into a Vector: key
		// "urn:a" holding schema A, merged with schema B, becomes [A, B]. A further C is appended,
		// and a Vector value from m2 is appended element by element. m1 is modified and returned.
		Vector v;
		final Set k = m2.keySet();
		final Iterator iter = k.iterator();
		Object element;
		while (iter.hasNext()) {
			element = iter.next();
			if (!m1.containsKey(element)) {
				m1.put(element, m2.get(element));
			} else {
				if (m1.get(element) instanceof Vector) {
					if (m2.get(element) instanceof Vector) {
						((Vector) m1.get(element)).addAll((Vector) m2.get(element));
					} else {
						((Vector) m1.get(element)).addElement(m2.get(element));
					}
				} else {
					//beide Einträge in einem neuen Vektor zusammenfassen
					v = new Vector();
					v.addElement(m1.get(element));
					v.addElement(m2.get(element));
					m1.put(element, v);
				}
			}
		}
		return m1;
	}

	/**
	 * Builds the tree
	 */
	private NodeWs2c buildTree(CoreWs2c coreWs2c) {
		// The root holds one node per accepted operation, each with exactly two children: input at
		// index 0 and output at index 1. The length pass below relies on that order.
		final NodeWs2c root = new NodeWs2c("", NodeWs2c.DEFAULT_NODE_TYPE);

		final List list = getAllOperationsForHTTPGetBinding();
		final Iterator iter = list.iterator();
		Object curItem;

		String operName;
		NodeWs2c method;
		NodeWs2c inp;
		NodeWs2c outp;
		while (iter.hasNext()) {
			curItem = iter.next();
			operName = curItem.toString();
			method = new NodeWs2c(operName, NodeWs2c.DEFAULT_NODE_TYPE);
			//setze SoapAction als Commarea-Namen
			String soapAction = coreWs2c.getSoapAction(operName);
			// The SoapAction is shown as the commarea name of the method node.
			method.setCommareaName("( SoapAction: '" + soapAction + "' )");
			inp = new NodeWs2c("Input Parameters", NodeWs2c.DEFAULT_NODE_TYPE);
			outp = new NodeWs2c("Output Parameters", NodeWs2c.DEFAULT_NODE_TYPE);
			try {
                String mString = method.toString();
				final LinkedHashMap inParam = getVarNameTypeMapForInput(mString);
				createTypes(inParam, inp);
				final LinkedHashMap outParam = getVarNameTypeMapForOutput(mString);
				createTypes(outParam, outp);
				
				//der Knoten wird direkt hinzugefügt, da die nachfolgenden Operation auf
				//den Typinformationen arbeitet, welche schon in inp und outp gespeichert sind.
				
				if((wsdlErrorValues.isWarningOccured()) 
					&& (wsdlErrorValues.getWarningType() == WSDLErrorValues.WARNING_PARAMETERNAME_TO_LONG)
					&& !coreWs2c.isArraySupport()) {
					
					// Warning type 2 comes from addSimpleNode, for a parameter name over 16
					// characters, during createTypes above. Without array support the operation is
					// left out of the tree. The flags are then reset so the next operation is
					// judged on its own.
					wsdlErrorValues.setWarningOccured(false);
					wsdlErrorValues.setWarningType(WSDLErrorValues.WARNING_UNDEFINED);
					
				} else {
					root.add(method);
				}
				
				// Input and output nodes are attached even to an operation left out of the root.
				method.add(inp);
				method.add(outp);
				
			} catch (NullPointerException e) {
				// A NullPointerException while reading parts or types drops only this operation;
				// the loop goes on.
				e.printStackTrace();
			}
		}

		// Länge berechnen:
		final Enumeration enu = root.children();
		NodeWs2c node;
		// With no accepted operation an error is recorded, and the root is still returned without
		// children.
		if (root.getChildCount() > 0){
			while (enu.hasMoreElements()) {
				node = (NodeWs2c) enu.nextElement();
				computeLength((NodeWs2c) node.getChildAt(0));
				computeLength((NodeWs2c) node.getChildAt(1));
			}
		}else{
			//If no method for this wsdl is found/accepted:
			wsdlErrorValues.setErrorOccured(true);
			wsdlErrorValues.incErrorCounter();
            wsdlErrorValues.addToErrorBuffer("No processable method found.\n");
		}
		root.recomputeLengths();
		return root;
	}

	/**
	 * Works bottom-up: each child that has children first gets its own subtree computed. Its
	 * length is then the sum of its children's lengths times its maxOccurs. For example, children
	 * of length 4 and 10 with maxOccurs 3 give 42. Leaves keep the length set in addSimpleNode.
	 */
	private void computeLength(final NodeWs2c n) {
		NodeWs2c child;
		final Enumeration enu = n.children();
		while (enu.hasMoreElements()) {
			child = (NodeWs2c) enu.nextElement();
			if (child.getChildCount() > 0){
				computeLength(child);
				//Berechne Länge der Struktur
				int partLength = 0;
				final Enumeration x = child.children();
				while (x.hasMoreElements()) {
					partLength += ((NodeWs2c) x.nextElement()).getLength();
				}
				child.setLength(partLength * child.getParamType().getMaxOccurs());
			}
		}
	}

	private LinkedHashMap<String, ParamType> getVarNameTypeMapForInput(final String operName) {
		return getVarNameTypeMapForMsg(this.getPartsForInputMsg(operName), operName, true);
	}

	private LinkedHashMap<String, ParamType> getVarNameTypeMapForOutput(final String operName) {
		return getVarNameTypeMapForMsg(this.getPartsForOutputMsg(operName), operName, false);
	}

	/**
	 * Builds part name to type in message order. Element parts are looked up among the WSDL
	 * elements; type parts among the WSDL types, then the configured types. Unresolved and empty
	 * types are left out, so the map can have fewer entries than the message has parts.
	 */
	private LinkedHashMap<String, ParamType> getVarNameTypeMapForMsg(Iterator<Part> iter, final String operName,
			final boolean b) {
		final LinkedHashMap<String, ParamType> varTypeMap = new LinkedHashMap<String, ParamType>();
		Part curPart;
		ParamType type;
		String typeName;
		String elementName;
		while (iter.hasNext()) {
			curPart = iter.next();
			type = null;
			if (curPart.getElementName() != null) {
				elementName = curPart.getElementName().getLocalPart();
				type = schemaRepository.getParamTypeForElementNameFromWsdlElements(elementName);
				if (type == null) {
					System.out.println("Element '" + elementName + "' of part '" + curPart.getName()
							+ "' not found in schema.");
				}
			} else if (curPart.getTypeName() != null) {
				typeName = curPart.getTypeName().getLocalPart();
				type = schemaRepository.getParamTypeForTypeNameFromWsdlTypes(typeName);
				if (type == null) {
					type = schemaRepository.getParamTypeForTypeNameFromKnownTypes(typeName);
					if (type == null) {
						System.out.println("Type '" + typeName + "' of part '" + curPart.getName()
								+ "' was neither foun" + "d in schema nor in the list of configured types.");
					}
				}
			} else {
				System.out.println("Part '" + curPart.getName() + "' has no element or type.");
			}
			if ((type != null) && (!type.isEmpty())) {
				// A repeated part name replaces the type but keeps its first position.
				varTypeMap.put(curPart.getName(), type);
			}
		}
		return varTypeMap;
	}

	/**
	 * Recursive: a simple type becomes a leaf and a complex type a node with its subtypes added
	 * below it. Only top-level parameters are named after the part; nested ones use their
	 * subtype's typeName.
	 */
	private void paramType(final ParamType type, final String var_name, final NodeWs2c node) {
		ParamType subComp;
		boolean b;
		if (type.isSimple()) {
			addSimpleNode((SimpleType) type, var_name, node);
		} else {
			b = isRealComplexType((ComplexType) type, var_name, node);
			NodeWs2c tmpNode;
			if (b) {
				tmpNode = addComplexNode(type, var_name, node);
				Iterator<ParamType> i = ((ComplexType) type).getSubTypes();
				while (i.hasNext()) {
					subComp = i.next();
					paramType(subComp, subComp.typeName, tmpNode);
				}

			} else {
				//an den Knoten haengen
				for (int j = 0; j < ((ComplexType) type).getSubTypesCount(); j++) {
					subComp = ((ComplexType) type).getSubTypeAt(j);
					//Untertyp kann fehlen
					if (subComp != null){
						paramType(subComp, subComp.typeName, node);
					}
				}
			}
		}
	}

	//jeder komplexe Typ wird als eigener Knoten dargestellt
	private boolean isRealComplexType(final ComplexType type, final String var_name, NodeWs2c node) {
		return true;
	}

	/**
	 * Erzeugt die Knoten für alle Parameter der Map
	 */
	private void createTypes(final LinkedHashMap<String, ParamType> m, final NodeWs2c root) {
		String name;
		ParamType type;
		for (Iterator iter = m.keySet().iterator(); iter.hasNext();) {
			name = (String) iter.next();
			type = m.get(name);
			paramType(type, name, root);
		}
	}

	/**
	 * Fügt NodeWs2c für einen simple Type dem root hinzu, Länge und Typ wird direkt gesetzt
	 */
	private void addSimpleNode(final SimpleType st, final String name, final NodeWs2c root) {
		final SimpleType simpleType = st;
		final NodeWs2c param = new NodeWs2c(name, NodeWs2c.SIMPLE_NODE_TYPE);
		// Names over 16 characters set warning type 2. buildTree uses it to drop the whole
		// operation when arrays are not supported.
		if(name.length() > 16) {
			wsdlErrorValues.addToErrorBuffer("Information: ParameterName of " + name + 
                    " is longer than 16 characters. Methods with this parameter are not processable.\n");
			wsdlErrorValues.setWarningType(WSDLErrorValues.WARNING_PARAMETERNAME_TO_LONG);
			wsdlErrorValues.setWarningOccured(true);
		}
		
		//Workaround: float und double wird als private gesetzt
		if (simpleType.getType().equals("float") || simpleType.getType().equals("double")) {
			// This changes the shared SimpleType itself, so anything else holding it also sees
			// "private" afterwards.
			simpleType.setType("private");
		}	
		param.setType(simpleType.getType());
		param.setLength(simpleType.getLength());
		param.setParamType(st);

		// Only lengths reported as valid may be edited.
		if (simpleType.getLengthIsValid()) {
			param.setEdit(true);
		}
		root.add(param);
	}

	/**
	 * Fügt einen Knoten für den gegebenen ComplexType hinzu. Achtung andere Elemente in ComplexType werden nicht
	 * bearbeitet
	 * 
	 * @return Der root Knoten für diesen ComplexType
	 */
	private NodeWs2c addComplexNode(final ParamType type, final String name, final NodeWs2c root) {
		// The node is labeled with the type's testElementName, not the name passed in.
		final NodeWs2c node = new NodeWs2c(type.getTestElementName(), NodeWs2c.COMPLEX_NODE_TYPE);
		root.add(node);
		node.setType(type.getTestTypeName());
		node.setParamType(type);
		return node;
	}

	public WSDLErrorValues getWsdlErrorValues() {
		return wsdlErrorValues;
	}

	public int getSOAPStyle() {
		// Returns SOAP_STYLE_ENCODED_INT once any checked operation used "encoded", otherwise
		// SOAP_STYLE_LITERAL_INT, also when no SOAPBody was seen.
		if(encoded) {
			return Constants.SOAP_STYLE_ENCODED_INT;
		} else if(literal) {
			return Constants.SOAP_STYLE_LITERAL_INT;
		} else {
			return Constants.SOAP_STYLE_LITERAL_INT;
		}
	}
}
