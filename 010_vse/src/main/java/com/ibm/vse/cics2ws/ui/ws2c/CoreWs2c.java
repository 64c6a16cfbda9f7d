/*
 * Holds the state of one WS2CICS project and converts it to and from an XML project file.
 * parseWsdlFile has to run first: it creates the AxisProcessor, collects the operation nodes under
 * its root, and creates the Rules or refreshes their SOAP style; the service getters and update()
 * then read through that processor. To load a project, callers hand in saved DOM nodes.
 * loadNodeProperties copies the saved tree attributes onto the matching tree nodes by path, and
 * the authentication and proxy setters decode Base64 attributes. saveProject writes the opposite
 * direction: WSDL text, node tree, copybook choice, proxy or rules name, authentication and proxy,
 * each as a child of one root element.
 */
package com.ibm.vse.cics2ws.ui.ws2c;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.Proxy;
import com.ibm.vse.cics2ws.Rules;
import com.ibm.vse.cics2ws.XMLReaderWriter;
import com.ibm.vse.cics2ws.axis.AxisProcessor;
import com.ibm.vse.cics2ws.axis.WSDLErrorValues;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.encoding.Base64;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class contains all data of a WS2CICS project
 */
public class CoreWs2c
{

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2008  All Rights Reserved.";

    /**
     * Authentication codes; saveProject and setSavedAuthenticationNode map them to and from the
     * strings ANONE, AHTTPBAS, AWSPLAIN, AWSDIGST and AWSCERT.
     */
    public static final int AUTH_NO              = 0;
    public static final int AUTH_BASIC_HTTP      = 1;
    public static final int AUTH_PLAIN_PASSWORD  = 2;
    public static final int AUTH_PASSWORD_DIGEST = 3;
    public static final int AUTH_CERTIFICATE     = 4;
 
    /**
     * Proxy connection types; a Proxy created by setSavedProxyNode starts as HTTP_TYPE_DIRECT, and
     * saveProject writes "0", the same value, when no proxy exists.
     */
    public static final int HTTP_TYPE_DIRECT = 0;
    public static final int HTTP_TYPE_PROXY = 1;
    public static final int HTTP_TYPE_SOCKS4 = 2;
    public static final int HTTP_TYPE_SOCKS5 = 3;
   
    private AxisProcessor axisProcessor;
    private String displayFileName;
    /**
     * Holds the result of the most recent getSoapAction call.
     */
    private String soapAction=null;
    /**
     * Filled by addSoapOperationVB; getSoapAction and update search it by binding operation name.
     */
    private final List<SoapOperations> soapOperations = new ArrayList<SoapOperations>();
    private int bufferLength = 0;
    private boolean savedProject = false;
    /**
     * DOM nodes from a loaded project file; loadNodeProperties reads savedTreeNode, so that node
     * must be set before it runs.
     */
    private Node savedWSDLNode;
    private Node savedTreeNode;
    private Node savedCopybookNode;
    private Node savedProxycodeNode;
    /**
     * Top-level operation nodes taken from the Axis root; parseWsdlFile appends to this list and
     * nothing here clears it.
     */
    private final List wsdlMethods = new ArrayList(); 
    private int authenticationMethod = AUTH_NO;
    private String authenticationUserId = null;
    private String authenticationPassword = null;
    private String authenticationCertificate = null;
    private Proxy proxy = null;
    private Rules rules = null;
    private boolean arraySupport = false;
    /**
     * The currently selected method; saveProject stores its path in the Tree element's "selected"
     * attribute.
     */
    private NodeWs2c methodNode = null;
    /**
     * Compared with Constants.ASM_CODE, COBOL_CODE and PL1_CODE when saving; 0 is the starting
     * value.
     */
    private int copybook = 0;
    private String proxyOrRulesName;
    private boolean useCC = false;
    
	/**
	 * This method parses the WSDL file with Axis and
	 * collects the operation nodes of the WSDL file.
	 * 
	 * @param fileName
	 * 			The WSDL file    
	 */
    public void parseWsdlFile(File fileName){
        displayFileName = fileName.getAbsolutePath();
        axisProcessor = new AxisProcessor();
        // The WSDL is passed as a file URI string together with this project, so the processor can
        // call back into it, for example to add SOAP operations.
        axisProcessor.initialize(fileName.getAbsoluteFile().toURI().toString(),this);
    	
        // Each direct child of the Axis root node is one WSDL operation node.
        Enumeration e = axisProcessor.getRootNode().children();
        
        while(e.hasMoreElements()){
        	wsdlMethods.add(e.nextElement());
        }
        
        // An existing Rules object keeps its other settings; only the SOAP style from the new WSDL
        // replaces the old one.
        if (rules==null){
	       rules = new Rules(axisProcessor.getSOAPStyle());
        } else {
           rules.setSoapStyle(axisProcessor.getSOAPStyle());
        }
    }
    
    public WSDLErrorValues getWsdlErrorValues(){
    	return axisProcessor.getWsdlErrorValues();   	
    }

    public String getTargetNamespace(){
    	return axisProcessor.getTargetNamespace();    	
    }
    
    public String getServiceURL(){
    	return axisProcessor.getServiceURL();
    }
    
    public String getServiceName(){
    	return axisProcessor.getServiceName();
    }
    
    public String getDisplayFileName() {
   		return displayFileName;
    }
    
    public List getWsdlMethodNodeList() {
    	return wsdlMethods;  
    }
       
    public List<SoapOperations> getSoapOperations(){
    	return soapOperations;	
    }
    
    /**
     * Does a linear, case-sensitive search by binding operation name; the first match wins.
     * Returns "" when nothing matches, and stores the result in soapAction as well.
     */
    public String getSoapAction(String bindingOperationName){
    	Iterator<SoapOperations> it; 
    	soapAction="";
    	for (it=soapOperations.iterator(); it.hasNext();){
    		SoapOperations so = it.next();
    		if (so.getBindingOperation().getName().equals(bindingOperationName)){
    			soapAction=so.getSoapOperation().getSoapActionURI();
    			break;
    		}
    	}
    	return soapAction;
    }
    
    public void addSoapOperationVB(SoapOperations so){
    	soapOperations.add(so);
    }
    
	public int getBufferLength() {
		return bufferLength;
	}
	
	public void setBufferLength(int length) {
		bufferLength = length;
	}

	public int getAuthenticationMethod() {
		return authenticationMethod;
	}
	
	public void setAuthenticationMethod(int method) {
		authenticationMethod = method;
	}

	public String getAuthenticationUserId() {
		return authenticationUserId;
	}
	

	public void setAuthenticationUserId(String userId) {
		authenticationUserId = userId;
	}
	
	public String getAuthenticationPassword() {
		return authenticationPassword;
	}


	public void setAuthenticationPassword(String password) {
		authenticationPassword = password;
	}

	public String getAuthenticationCertificate() {
		return authenticationCertificate;
	}

	public void setAuthenticationCertificate(String cert) {
		authenticationCertificate = cert;
	}
	
	public boolean isSavedProject() {
		return savedProject;
	}

	public void setSavedProject(boolean savedProject) {
		this.savedProject = savedProject;
	}

	
	public Node getSavedWSDLNode() {
		return savedWSDLNode;
	}


	public void setSavedWSDLNode(Node savedWSDLNode) {
		this.savedWSDLNode = savedWSDLNode;
	}

	
	public Node getSavedCopybookNode() {
		return savedCopybookNode;
	}
	

	public void setSavedCopybookNode(Node savedCopybookNode) {
		this.savedCopybookNode = savedCopybookNode;
	}
	
	public Node getSavedTreeNode() {
		return savedTreeNode;
	}
	

	public void setSavedTreeNode(Node savedTreeNode) {
		this.savedTreeNode = savedTreeNode;
	}
	
	/**
	 * Requires savedTreeNode. Starting at each top-level method node, restores saved properties
	 * through the whole subtree.
	 */
	public void loadNodeProperties(){
		for (int i=0; i<getWsdlMethodNodeList().size();i++){
			NodeWs2c node = (NodeWs2c)(getWsdlMethodNodeList().get(i));
			loadNodePropertiesForNodeChilds(node);
		}		
	}
	
	/**
	 * saveProject writes every node as a flat sibling under Tree, so every saved element is
	 * scanned and matched on its trimmed Path attribute. Each matching element is applied, so with
	 * duplicate paths the last one wins. Length must parse as an int, while index is read only
	 * when that attribute is non-empty.
	 */
	private void loadNodePropertiesForNodeChilds(NodeWs2c node){
		String path = node.getNodePath().trim();
		
		for (int i=0;i<savedTreeNode.getChildNodes().getLength();i++){
			Node ele = savedTreeNode.getChildNodes().item(i);
			if (ele.getNodeType() == Node.ELEMENT_NODE){
				if (ele.getAttributes().getNamedItem("Path").getTextContent().trim().equals(path)){
					node.loadFromXML((Element)ele);
					node.setLength(Integer.parseInt(ele.getAttributes().getNamedItem("Length").getTextContent()));
					if (((Element)ele).getAttribute("index").length()>0)
					  node.setIndex(Integer.parseInt(((Element)ele).getAttribute("index")));
				}
			}
		}
		
		// Children are restored first, so each subtree is already sorted. This node's children are
		// then detached, sorted by their saved index and reattached. Example: children A, B, C
		// with indexes 2, 0, 1 end up in the order B, C, A.
		if (node.getChildCount()>0){
	        Enumeration e = node.children();
         	while(e.hasMoreElements()){
         		loadNodePropertiesForNodeChilds((NodeWs2c)(e.nextElement()));
         	}
         	List childs = new ArrayList();
         	// Removing child 0 again and again empties the node while keeping the current order in
         	// the list, so the stable sort leaves equal indexes in that order.
         	while (node.getChildCount()>0){
         		NodeWs2c c = (NodeWs2c)(node.getChildAt(0));
         		node.remove(0);
         		childs.add(c);
         	}
         	
         	Collections.sort(childs, new Comparator<NodeWs2c>(){
         		public int compare(NodeWs2c o1, NodeWs2c o2) {
         			return ((Integer)o1.getIndex()).compareTo((Integer)o2.getIndex());
         		}
         	});
         	
         	// Once the order is restored, the index is reset to 0 so the saved value is not reused
         	// later.
         	for (int i=0;i<childs.size();i++){
         		NodeWs2c c = (NodeWs2c)childs.get(i);
         		node.add(c);
         		c.setIndex(0);
         	}
		}
	}
	

	public Node getSavedProxycodeNode() {
		return savedProxycodeNode;
	}
	

	public void setSavedProxycodeNode(Node savedProxycodeNode) {
		this.savedProxycodeNode = savedProxycodeNode;
	}
	
	/**
	 * Attribute names match without regard to case, and each value is Base64-decoded using the
	 * platform default charset. The password is stored for any type. A missing or unknown Type
	 * leaves the authentication method unchanged. AWSCERT fills the certificate instead of the
	 * user id.
	 */
	public void setSavedAuthenticationNode(Node node){
		String userorcertificate = "";
		String type = "";
		
		NamedNodeMap nodeMap = node.getAttributes();
		for (int i=0; i<nodeMap.getLength();i++){
			Node n = nodeMap.item(i);
			if (n.getNodeName().equalsIgnoreCase("Psw")){
				byte[] b = Base64.decode(n.getNodeValue());
				setAuthenticationPassword(new String(b));
			} else if (n.getNodeName().equalsIgnoreCase("Type")){
				byte[] b = Base64.decode(n.getNodeValue());
				type = new String(b);
			} else if (n.getNodeName().equalsIgnoreCase("UserOrCertificate")){
				byte[] b = Base64.decode(n.getNodeValue());
				userorcertificate = new String(b);
			}
		}
		
		if (type.compareToIgnoreCase("ANONE")==0){
			setAuthenticationMethod(CoreWs2c.AUTH_NO);
		} else if (type.compareToIgnoreCase("AHTTPBAS")==0){
			setAuthenticationMethod(CoreWs2c.AUTH_BASIC_HTTP);
			setAuthenticationUserId(userorcertificate);
		} else if (type.compareToIgnoreCase("AWSPLAIN")==0){
			setAuthenticationMethod(CoreWs2c.AUTH_PLAIN_PASSWORD);
			setAuthenticationUserId(userorcertificate);
		} else if (type.compareToIgnoreCase("AWSDIGST")==0){
			setAuthenticationMethod(CoreWs2c.AUTH_PASSWORD_DIGEST);
			setAuthenticationUserId(userorcertificate);
		} else if (type.compareToIgnoreCase("AWSCERT")==0){
			setAuthenticationMethod(CoreWs2c.AUTH_CERTIFICATE);
			setAuthenticationCertificate(userorcertificate);
		}	
	}
	
	
	/**
	 * A Proxy of type HTTP_TYPE_DIRECT is created first when none exists. Type is read as a plain
	 * decimal integer, matching how saveProject writes it. Host, Port, User and Psw are
	 * Base64-decoded.
	 */
	public void setSavedProxyNode(Node node){
		NamedNodeMap nodeMap = node.getAttributes();
		Proxy proxy = getProxy();
		if (proxy == null){
		  proxy = new Proxy(CoreWs2c.HTTP_TYPE_DIRECT);
		  setProxy(proxy);
		}
		if (nodeMap!=null){
		   for (int i=0; i<nodeMap.getLength();i++){
			   Node n = nodeMap.item(i);
			   if (n.getNodeName().equalsIgnoreCase("Psw")){
			       byte[] b = Base64.decode(n.getNodeValue());
			       proxy.setProxyPsw(new String(b));
			   } else if (n.getNodeName().equalsIgnoreCase("User")){
			       byte[] b = Base64.decode(n.getNodeValue());
			       proxy.setProxyUserID(new String(b));
			   } else if (n.getNodeName().equalsIgnoreCase("Host")){
			       byte[] b = Base64.decode(n.getNodeValue());
			       proxy.setProxyHostName(new String(b));
			   } else if (n.getNodeName().equalsIgnoreCase("Port")){
			       byte[] b = Base64.decode(n.getNodeValue());
			       proxy.setProxyHostPort(new String(b));
			   } else if (n.getNodeName().equalsIgnoreCase("Type")){
			       proxy.setProxyType(Integer.parseInt(n.getNodeValue()));
			   }
		   }
		}
	}
	
	public Rules getRules() {
		return rules;
	}

	public void setRules(Rules rules) {
		this.rules = rules;
	}
	
	public void initRules(){
		}
	
	/**
	 * For every operation, the nodes of the input and output trees
	 * whose name matches the type of a message part are renamed
	 * to the name of that part.
	 */
	public void update(){
		for (int i=0;i<getSoapOperations().size();i++){
			BindingOperation op = getSoapOperations().get(i).getBindingOperation();
			
	        // Matches the method node by name without regard to case; if no name matches, method
	        // stays at the last list entry.
	        List wsdlMethods = getWsdlMethodNodeList();
	        NodeWs2c method = null;
	        
	        for (int k=0; k<wsdlMethods.size(); k++) {
		  		   method = (NodeWs2c)wsdlMethods.get(k);
		  		   if (method.getNodeName().compareToIgnoreCase(op.getName())==0){
		  			   break;
		  		   }
	        }
	        
	        // Child 0 of a method node is taken as the input message tree and child 1 as the
	        // output message tree.
	        NodeWs2c inputNode = (NodeWs2c)method.getChildAt(0);
	        NodeWs2c outputNode = (NodeWs2c)method.getChildAt(1);
			
	        // Message parts are looked up by the name of the WSDL operation behind the binding
	        // operation.
	        Iterator itin = axisProcessor.getPartsForInputMsg(op.getOperation().getName());
	        Iterator itout = axisProcessor.getPartsForOutputMsg(op.getOperation().getName());
	        
	        while (itin.hasNext()){
	         	Part part = (Part)itin.next();
	         	
	         	QName tn = part.getTypeName();
	         	NodeWs2c child=null;
	         	// Parts without a type name are skipped; the others rename the first tree node
	         	// whose name equals the type's local part.
	         	if (tn!=null){
	         	   child = findNodeInWsdlTree(inputNode,tn.getLocalPart());
	         	}
	         	
	         	String partName = part.getName();
	         	
	         	if (child!=null)
	         		child.setNodeName(partName);
	        }
	        
	        while (itout.hasNext()){
	         	Part part = (Part)itout.next();
	         	
	         	QName tn = part.getTypeName();
	         	
	         	NodeWs2c child=null;
	         	if (tn!=null){
	         	   child = findNodeInWsdlTree(outputNode,tn.getLocalPart());
	         	}
	         	
	         	String partName = part.getName();
	         	
	         	if (child!=null)
	         		child.setNodeName(partName);
	        }        
		}
	}
	
	/**
	 * Depth-first, pre-order, case-insensitive search; it returns the first match and checks only
	 * descendants, never the start node itself.
	 */
	private NodeWs2c findNodeInWsdlTree(NodeWs2c node, String name){
		for (int i=0; i<node.getChildCount();i++){
			NodeWs2c n = (NodeWs2c)node.getChildAt(i);
			if (n.getNodeName().compareToIgnoreCase(name)==0){
				return n;
			}
			if (n.getChildCount()>0){
				NodeWs2c found = findNodeInWsdlTree(n,name);
				if (found!=null){
					return found;
				}
			}
		}
		return null;
	}
	
	public Proxy getProxy() {
		return proxy;
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}
	
	/**
	 * An existing Proxy is changed in place, so anyone holding that object sees the new values;
	 * otherwise a new one is created with them.
	 */
	public void updateProxy(int type, String hostName, String hostPort, String userID, String psw){
        Proxy proxy = getProxy();
        if (proxy==null){
          setProxy(new Proxy(type,hostName,hostPort,userID,psw));
        } else {
          proxy.setProxyType(type);
          proxy.setProxyHostName(hostName);
          proxy.setProxyHostPort(hostPort);
          proxy.setProxyUserID(userID);
          proxy.setProxyPsw(psw);
	   }				
	}
	
	/**
	 * All four values are stored whatever the method is; saveProject later writes only the ones
	 * that belong to the method.
	 */
	public void updateAuthInfo(int authMethod, String user, String psw, String certi){
	    setAuthenticationMethod(authMethod);
	    setAuthenticationUserId(user);
	    setAuthenticationPassword(psw);
	    setAuthenticationCertificate(certi);
	}
	
	public void saveProject(File file){
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
		   e.printStackTrace();
		} catch (FactoryConfigurationError e) {
		   e.printStackTrace();
		}

		Element root = doc.createElement("CICS2WSProject");
		doc.appendChild(root);
		root.setAttribute("version", "2.8");
		root.setAttribute("path", "WS2CICS");
		if (isArraySupport()) {
			root.setAttribute("arraySupport", "true");
	     } else {
           root.setAttribute("arraySupport", "false");
		}
		
		Element wsdlNodeParent = doc.createElement("WSDL");
		File wf = new File(getDisplayFileName());
		
		String binWSDL = "";
		
		// The WSDL is read again from displayFileName and its lines are joined with "\n", which
		// adds a final newline. An unreadable or missing file leaves an empty string, which is
		// still Base64-encoded into the CDATA section.
		if (wf.exists() && wf.canRead()){
			try{
				BufferedReader br = new BufferedReader(new FileReader(wf));
				String s = br.readLine();
				while (s!=null){
					binWSDL += s + "\n";
					s = br.readLine();
				}
				br.close();
			}catch(IOException ioe){}
		}
		
		CDATASection cdata = doc.createCDATASection(Base64.encode(binWSDL.getBytes()));
		wsdlNodeParent.appendChild(cdata);
		
		root.appendChild(wsdlNodeParent);
		
		Element treeNodeParent = doc.createElement("Tree");
		
		// addNodeChilds appends each method tree in pre-order as flat siblings, which is the
		// layout loadNodePropertiesForNodeChilds expects when it matches by Path.
		for (int d=0;d<getWsdlMethodNodeList().size();d++){
			NodeWs2c node = (NodeWs2c)getWsdlMethodNodeList().get(d);
	        addNodeChilds(node,treeNodeParent,doc);
		}
		NodeWs2c selectedNode = getMethodNode();
		if (selectedNode != null){
			treeNodeParent.setAttribute("selected", selectedNode.getNodePath());
		}
		root.appendChild(treeNodeParent);
		
		Element copybookNodeParent = doc.createElement("Copybook");
		// All three language elements are always written; at most one is marked choosen="true",
		// and none is when the copybook type matches no constant.
		Element IsAsmTrue = doc.createElement("Asm");
		Element IsCobolTrue = doc.createElement("Cobol");
		Element IsPl1True = doc.createElement("Pl1");

		IsAsmTrue.setAttribute("choosen","false");
		IsCobolTrue.setAttribute("choosen","false");
		IsPl1True.setAttribute("choosen","false");

		if ( getCopybookType() == Constants.ASM_CODE) {
			IsAsmTrue.setAttribute("choosen","true");
		} else if ( getCopybookType() == Constants.COBOL_CODE) {
			IsCobolTrue.setAttribute("choosen","true");
		} else if ( getCopybookType() == Constants.PL1_CODE) {
			IsPl1True.setAttribute("choosen","true");
		}

		copybookNodeParent.appendChild(IsAsmTrue);
		copybookNodeParent.appendChild(IsCobolTrue);
		copybookNodeParent.appendChild(IsPl1True);
		
		root.appendChild(copybookNodeParent);
			
		Element proxyORrulesParent = null;
		// The element name depends on array support: Rulescode when it is on, Proxycode when it is
		// off. Both carry the same Name and UseCC attributes.
		if (isArraySupport()) {
			proxyORrulesParent = doc.createElement("Rulescode");
		} else {
			proxyORrulesParent = doc.createElement("Proxycode");
		}
		proxyORrulesParent.setAttribute("Name", getProxyOrRulesName());
		proxyORrulesParent.setAttribute("UseCC", Boolean.toString(getUseCC()));
		root.appendChild(proxyORrulesParent);
		
		// Mirrors setSavedAuthenticationNode. User and password stay "" for AUTH_NO, and the
		// password stays "" for certificate authentication.
		String authType=null;
		String userOrCertificate = "";
		String psw = "";
		
		if (getAuthenticationMethod()==CoreWs2c.AUTH_NO){
			authType="ANONE";
		} else if (getAuthenticationMethod()==CoreWs2c.AUTH_BASIC_HTTP){
			authType="AHTTPBAS";
			userOrCertificate = getAuthenticationUserId();
			psw = getAuthenticationPassword();
		} else if (getAuthenticationMethod()==CoreWs2c.AUTH_PLAIN_PASSWORD){
			authType="AWSPLAIN";
			userOrCertificate = getAuthenticationUserId();
			psw = getAuthenticationPassword();
		} else if (getAuthenticationMethod()==CoreWs2c.AUTH_PASSWORD_DIGEST){
			authType="AWSDIGST";
			userOrCertificate = getAuthenticationUserId();
			psw = getAuthenticationPassword();
		} else if (getAuthenticationMethod()==CoreWs2c.AUTH_CERTIFICATE){
			authType="AWSCERT";
			userOrCertificate = getAuthenticationCertificate();
		} 
		
		Element authenticationParent = doc.createElement("Authentication");
		authenticationParent.setAttribute("Type",Base64.encode(authType.getBytes()));
		authenticationParent.setAttribute("UserOrCertificate",Base64.encode(userOrCertificate.getBytes()));
		authenticationParent.setAttribute("Psw",Base64.encode(psw.getBytes()));	
		root.appendChild(authenticationParent);
		
		// Type is written as plain decimal text, and the other proxy fields are Base64-encoded
		// only when they are non-null. With no proxy only Type "0" is written.
		Element proxyParent = doc.createElement("Proxy");
		Proxy proxy = getProxy();
		if (proxy != null){
			proxyParent.setAttribute("Type", ""+proxy.getProxyType());
			String host = proxy.getProxyHostName();
			String port = proxy.getProxyHostPort();
			String user = proxy.getProxyUserID();
			String password = proxy.getProxyPsw();
			if (host!=null){
				proxyParent.setAttribute("Host", Base64.encode(host.getBytes()));
			}
			if (port!=null){
				proxyParent.setAttribute("Port", Base64.encode(port.getBytes()));
			}
			if (user!=null){
				proxyParent.setAttribute("User", Base64.encode(user.getBytes()));
			}
			if (password!=null){
				proxyParent.setAttribute("Psw", Base64.encode(password.getBytes()));
			}
		} else {
			proxyParent.setAttribute("Type", "0");
		}
		root.appendChild(proxyParent);

		new XMLReaderWriter(true,true).writeXMLFile(doc, file);  
	}
	
	/**
	 * The node's own element is appended before its children, all under the same parent, so the
	 * Tree element is a flat pre-order list rather than nested XML.
	 */
	private void addNodeChilds(NodeWs2c node, Element parent, Document doc){
        Enumeration e = node.children();
        parent.appendChild(node.getXML(doc));
        while(e.hasMoreElements()){
        	addNodeChilds((NodeWs2c)e.nextElement(),parent,doc);
        }
	}
	
	public void setMethodNode(NodeWs2c methodNode) {
		this.methodNode = methodNode;
	}
	
	public NodeWs2c getMethodNode(){
		return methodNode;
	}
	
	public void setCopybookType(int copybook) {
		this.copybook = copybook;
	}
	public int getCopybookType() {
		return copybook;
	}
	
	public void setProxyOrRulesName(String name) {
		this.proxyOrRulesName = name;
	}
	
	public String getProxyOrRulesName() {
		return proxyOrRulesName;
	}

	public void setArraySupport(boolean arraySupport) {
		this.arraySupport = arraySupport;
	}

	public boolean isArraySupport() {
		return arraySupport;
	}

	public void setUseCC(boolean useCC) {
		this.useCC = useCC;
	}
	public boolean getUseCC() {
		return useCC;
	}
}
