package com.ibm.vse.cics2ws;

/**
 * Node of a message-part tree linked by parent, first child, previous and next sibling. A null
 * link means there is no such neighbour.
 */
public class RulesMsgPart {
	
	//Variables
	private String uniqueName;
	private String originalName; // the original name in the copybook
	private CopybookField cafld;
	private String xpath;
	private boolean isSimpleSoapType; //Is a simple type, or is it an extra type?
	private String soapType; //Simple type or extra type (maybe from an extra type file)
	private String soapNamespace; //The Namespace of the soapType, if there is a differring Namespace than the wsdl one (i.e. if it is in an xsd)
	private RulesMsgPart parentPart = null; // parent message Part
	private RulesMsgPart childPart = null; // first child message Part
	private RulesMsgPart prevPart = null; // previous message Part
	private RulesMsgPart nextPart = null; // next message Part
	
	
	/**
	 * Constructor for this class
	 * @param _uniqueName 
	 * @param _originalName 
	 * @param _cafld
	 * @param _xpath 
	 * @param _parent 
	 * @param _prev 
	 * @param _child 
	 * @param _next 
	 */
	public RulesMsgPart(String _uniqueName, String _originalName, CopybookField _cafld, String _xpath, RulesMsgPart _parent, RulesMsgPart _prev, RulesMsgPart _child, RulesMsgPart _next){
		// Soap type, namespace and the simple-type flag are not set here. They stay null/false
		// until their setters are called.
		this.uniqueName = _uniqueName;
		this.originalName = _originalName;
		this.cafld = _cafld;
		this.xpath = _xpath;
		this.parentPart = _parent;
		this.childPart = _child;
		this.prevPart = _prev;
		this.nextPart = _next;
	}
	
	//Public methods
	public void setXpath(String in){
		this.xpath = in;
	}
	
	/**
	 * Link setters change only this object. The matching link on the other part, such as the
	 * child's parent, must be set separately.
	 */
	public void setChildMsgPart(RulesMsgPart in){
		this.childPart = in;
	}
	
	public RulesMsgPart getChildMsgPart(){
		return this.childPart;
	}
	
	public void setParentMsgPart(RulesMsgPart in){
		this.parentPart = in;
	}
	
	public RulesMsgPart getParentMsgPart(){
		return this.parentPart;
	}
	
	public RulesMsgPart getPrevMsgPart(){
		return this.prevPart;
	}
	
	public void setPrevMsgPart(RulesMsgPart in){
		this.prevPart = in;
	}
	
	public RulesMsgPart getNextMsgPart(){
		return this.nextPart;
	}
	
	public void setNextMsgPart(RulesMsgPart in){
		this.nextPart = in;
	}

	/**
	 * Gets the unique Name of the MsgPart (not it's cafld)
	 * @return the name
	 */
	public String getUniqueName(){
		return this.uniqueName;
	}
	
	/**
	 * Gets the cafld of the MsgPart (not it's name)
	 * @return The cafld
	 */
	public CopybookField getCAFLD(){
		return this.cafld;
	}
	
	/**
	 * Gets the XPath of the MsgPart
	 * @return the XPath
	 */
	public String getXPath(){
		return this.xpath;
	}
	
	public String getSoapType(){
		return this.soapType;
	}
	
	public void setSoapType(String _soapType){
		this.soapType = _soapType;
	}
	
	public boolean isSimpleSoapType(){
		return this.isSimpleSoapType;
	}
	
	public void setSimpleSoapType(boolean isSimpleSoapType){
		this.isSimpleSoapType = isSimpleSoapType;
	}
	
	public String getSoapNamespace(){
		return this.soapNamespace;
	}

	public void setSoapNamespace(String _soapNamespace){
		this.soapNamespace = _soapNamespace;
	}

	public String getOriginalName(){
		return this.originalName;
	}
	
}
