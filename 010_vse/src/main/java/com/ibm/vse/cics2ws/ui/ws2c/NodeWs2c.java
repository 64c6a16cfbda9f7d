package com.ibm.vse.cics2ws.ui.ws2c;

import com.ibm.vse.cics2ws.Configuration;
import com.ibm.vse.cics2ws.XMLizable;
import com.ibm.vse.cics2ws.axis.ParamType;
import com.ibm.vse.cics2ws.ui.AbstractGUINode;
import com.ibm.vse.cics2ws.ui.ITooltipProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the node in the left pane of the WS2C component. Extends the
 * abstract node and implements the XMLizeable interface to be able to store
 * its values to a XML file. The implementation of the interface ITooltipProvider
 * allows the JTree to output detailed tooltips containing information of any
 * error that may have occured.
 *
 * Furthermore there are some flags to give a hint whether the node was edited 
 * or added by the user. Everything contributes to 
 * the validation of the node with the ability to record information separately
 * and present the information to the user via the tooltips.
 */
public class NodeWs2c extends AbstractGUINode implements Cloneable, ITooltipProvider, XMLizable {
	/** The copyright notice */
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Error flag: the commarea name listed for this node has the same commarea
	 * name appearing in another node for the same method
	 */
	public static final int ERROR_DUPLICATE_COMMAREA_NAME = 1;

	/**
	 * Error flag: the commarea name is subject to a limitation in length, 
	 * the length that currently exists is not supported
	 */
	public static final int ERROR_INVALID_COMMAREA_NAME_LENGTH = 2;

	/**
	 * Error flag: the node is unedited and its parameter length is 
	 * unspecified and defaulted to a value of 10
	 */
	public static final int ERROR_UNEDITED_PARAMETER_LENGTH = 4;
	
	/**
	 * Error flag: the type of this node is unknown (does not have a corresponding
	 * predefined type in this tool)
	 */
	public static final int ERROR_UNKNOWN_TYPE = 8;
	
	/**
	 * Error flag: the node is an unbounded array, its size has to be defined
	 */
	public static final int ERROR_INVALID_ARRAY_SIZE = 16;

	/**
	 * Error flag: the node is a variable-length array and the field holding
	 * the number of its entries is undefined
	 */
	public static final int ERROR_UNDEFINED_ARRAY_SIZE_FIELD = 32;
	
	/* The error flags are stored in this variable */
	private int errorFlags = 0;

	/** Whether this node is highlighted, was edited or was added to the tree */
	private boolean isRed, isEdit, isAdded;

	/** The implied decimal position is stored for this node */
	private int impliedDecimalPos = 0;

	/** The commarea name is stored for this node */
	private String commareaName;

	/** The CICS WSDL type for this node */
	private ParamType paramType = null;
	
	/** Whether this node is a user-defined variable-length array */
	private boolean isUserDefinedVariableArray = false;
	
	/** Whether this node is a user-defined fixed-length array */
	private boolean isUserDefinedFixedArray = false;
	
	/**
	 * Element count for a user-defined array, zero until set. It is written to XML only when the
	 * node is a user-defined array.
	 */
	private int userDefinedArraySize = 0;

	/** The maximum allowed length for commarea names */
	private int maxCommareaNameLength = 0;

	/**
	 * The standard constructor that sets the following items for this node
	 * 
	 * @param commareaName
	 *            the commarea name of the node
	 * @param level
	 *            the level in the tree
	 */
	public NodeWs2c(String commareaName, int level) {
		super(commareaName, level);
		this.isEdit = false;
		this.isRed = false;
		this.isAdded = false;
		// Set Index to default values
		this.setIndex(0);
		// Do not set a default type => user has to specify a type
		this.setType(null);
		this.commareaName = commareaName;

	}


	/**
	 * Returns the node path of this node in string representation by traversing
	 * the path.
	 * 
	 * @return the string representing the node path
	 */
	public String getNodePath() {
		String path = "";
		TreeNode[] treePath = this.getPath();
		for (int i = 0; i < treePath.length; i++) {
			path += "__" + treePath[i].toString();
		}
		// Each path element adds "__" plus its text, so an element whose text is empty leaves
		// "____", which becomes "__Operation__". For elements "", "getData" and "id",
		// "____getData__id" becomes "__Operation__getData__id". Every such occurrence is replaced,
		// not only the first.
		path = path.replace("____", "__Operation__");
		return path;
	}

	/**
	 * Returns the parent method node (ignoring the invisible root node to start)
	 * 
	 * @return the parent method node (or null if the node is the root)
	 */
	public NodeWs2c getParentMethodNode() {
		// The root is not a valid node with a parent method node
		TreeNode[] treePath = this.getPath();
		// A path of length 2 is root plus this node, so this node is itself the method node.
		// Deeper nodes take the element just below the root.
		if (treePath.length <= 1) {
			return null;
		}
		// The node is a method node
		if (treePath.length == 2) {
			return this;
		}
		return (NodeWs2c) treePath[1];
	}

	/**
	 * Whether this node is highlighted because of an error in it or its subtree.
	 * 
	 * @return true if it is highlighted
	 */
	public boolean isRed() {
		return isRed;
	}

	/**
	 * Set whether this node is highlighted.
	 * 
	 * @param isRed
	 *            whether it is highlighted
	 */
	public void setRed(boolean isRed) {
		this.isRed = isRed;
	}

	/**
	 * Whether this node was edited by the user. This check was introduced to
	 * assure correct values. For example a binary type defaults to the length
	 * of 10, since this may lead to incorrect values the user is required to
	 * change this to something more accurate. Thus the entry is not valid.
	 * 
	 * @return true if the node was edited by the user
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Set whether this node was edited.
	 * 
	 * @param isEdit
	 *            whether it was edited
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Whether this node was added by the user expanding a predefined subtype.
	 * 
	 * @return true if the node was added by the user
	 */
	public boolean isAdded() {
		return isAdded;
	}

	/**
	 * Set whether this node was added by the user.
	 * 
	 * @param isAdded
	 *            whether it was added
	 */
	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	/**
	 * Returns the commarea name of this node.
	 * 
	 * @see AbstractGUINode#getCommareaName()
	 */
	@Override
	public String getCommareaName() {
		return commareaName;
	}

	/**
	 * Sets the commarea name of this node
	 * 
	 * @param commareaName
	 *            the commarea name
	 */
	public void setCommareaName(String commareaName) {
		this.commareaName = commareaName;
	}

	/**
	 * Returns the implied decimal position of this node.
	 * 
	 * @return the implied decimal position value
	 */
	public synchronized int getImpliedDecimalPos() {
		return impliedDecimalPos;
	}

	/**
	 * Sets the implied decimal position for this node.
	 * 
	 * @param impliedDecimalPos
	 *            the implied decimal position
	 */
	public synchronized void setImpliedDecimalPos(int impliedDecimalPos) {
		this.impliedDecimalPos = impliedDecimalPos;
	}

	/**
	 * Recomputes the lengths for the parameters of the complete subtree. If one
	 * of the children or the node itself is a variable-length array the length
	 * will be -1 for the whole subtree. Same applies if one of the children
	 * has the length -1, to propagate to the parent node.
	 */
	public void recomputeLengths() {
		// Iterate over all children if there are any 
		if (this.getChildCount() > 0) {
			for (int i = 0; i < this.getChildCount(); i++) {
				((NodeWs2c) this.getChildAt(i)).recomputeLengths();
			}
			// The lengths for parameters on levels 0 to 2 are not computed
			if (this.getLevel() < 3) {
				return;
			}
			int totalSize = 0;
			boolean unknownLength = false;
			// If it is a variable-length array the size is unknown
			if (this.isVariableArray()) {
				unknownLength = true;
			} else {
				// If this node has children the lengths depend only on them
				if (this.getChildCount() > 0) {
					for (int i = 0; i < this.getChildCount(); i++) {
						NodeWs2c child = ((NodeWs2c) this.getChildAt(i));
						// The node cannot estimate the length if one of its
						// children is of variable length or is variable itself
						if (child.isVariableArray() || child.getLength() == -1) {
							unknownLength = true;
							break;
						}
						totalSize += child.getLength();
					}
				} else {
					// The node has no children, the length is read from the node
					totalSize = this.getLength();
				}
				// The array length has also influence on the total length
				totalSize = this.getArraySize() * totalSize;
			}
			if (unknownLength) {
				totalSize = -1;
			}
			this.setLength(totalSize);
		}
	}

	/**
	 * Sets an error flag.
	 *
	 * @param errorFlagToSet the value of the error flag
	 */
	public void setErrorFlag(int errorFlagToSet) {
		// Several flags may be OR-ed into one argument; flags already set are kept.
		errorFlags |= errorFlagToSet;
	}
	
	/**
	 * Checks whether an error flag was set.
	 * 
	 * @param errorFlagToCheck value of the error flag
	 * @return true or false
	 */
	public boolean isErrorFlagSet(int errorFlagToCheck) {
		// True if any of the given bits is set.
		return (errorFlags & errorFlagToCheck) != 0;
	}
	
	/**
	 * Checks whether an error occurred at this node. A check for each error flag
	 * is necessary to gather all errors and output it to the user via tooltips.
	 * 
	 * @return true whether an error occurred
	 */
	public boolean hasError() {
		return (errorFlags != 0);
	}

	/**
	 * Clears a error flag.
	 *
	 * @param errorFlagToClear the error flag
	 */
	public void clearErrorFlag(int errorFlagToClear) {
		// Only the bits given are cleared; the others are left set.
		errorFlags &= ~errorFlagToClear;
	}
	
	/**
	 * Clears all error flags.
	 */
	public void clearAllErrors() {
		errorFlags = 0;
	}

	public ParamType getParamType() {
		return paramType;
	}


	public void setParamType(ParamType paramType) {
		this.paramType = paramType;
	}

	/**
	 * Checks whether this node is a user-defined variable-length or
	 * fixed-length array.
	 *
	 * @return whether the parameter is a user-defined array
	 */
	public boolean isUserDefinedArray(){
		return isUserDefinedVariableArray() || isUserDefinedFixedArray();
	}

	public boolean isUserDefinedVariableArray() {
		return isUserDefinedVariableArray;
	}


	public void setUserDefinedVariableArray(boolean isUserDefinedVariableArray) {
		this.isUserDefinedVariableArray = isUserDefinedVariableArray;
		// A user defined array is always either fixed- or variable-length size
		if(isUserDefinedVariableArray){
			setUserDefinedFixedArray(false);
		}
	}


	public boolean isUserDefinedFixedArray() {
		return isUserDefinedFixedArray;
	}


	public void setUserDefinedFixedArray(boolean isUserDefinedFixedArray) {
		this.isUserDefinedFixedArray = isUserDefinedFixedArray;
		// A user defined array is always either fixed- or variable-length size
		if(isUserDefinedFixedArray){
			// A fixed array needs no field holding the entry count, so any occurs field name is
			// dropped. The other setter gets false, so the calls do not recurse back.
			setUserDefinedVariableArray(false);
			setOccursFieldName(null);			
		}

	}


	/**
	 * Checks whether this node represents an array, this can be a variable-length,
	 * fixed-length, unbounded array or a user-defined array.
	 *
	 * @return whether the parameter is an array
	 */
	public boolean isArray() {
		if(isUserDefinedArray()){
			return true;			
		}
		if (getParamType().isFixedLengthArray() 
				|| getParamType().isVariableLengthArray()
				|| getParamType().isUnboundedArray()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether this node represents an unbounded array, that is an array
	 * with no given minimum and maximum array sizes. Therefore it is unknown
	 * how many parameters must be created for this class.
	 * 
	 * @return whether it is an unbounded array
	 */
	public boolean isUnboundArray() {
		if(isUserDefinedArray()){
			return false;			
		}
		if (getParamType() == null) {
			return false;
		}
		return (getParamType().isUnboundedArray());
	}

	/**
	 * Checks whether this node represents a variable-length array, that is an array
	 * where the lower limit ('minOccurs') does not equal the upper limit ('maxOccurs').
	 * Therefore a field is used to indicate the number of array entries for this array.
	 * 
	 * @return whether it is a variable-length array
	 */
	public boolean isVariableArray() {
		// User-defined flags take precedence over the param type. Unbounded is tested before
		// variable-length so an unbounded type is never reported as variable.
		if(isUserDefinedVariableArray()){
			return true;		
		}
		
		if(isUserDefinedFixedArray()){
			return false;		
		}
		
		// Unbounded arrays are not variable arrays
		if (isUnboundArray()) {
			return false;
		}
		if (getParamType() == null) {
			return false;
		}
		return (getParamType().isVariableLengthArray());
	}


	/**
	 * Checks whether this node represents a fixed-length array, that is an array
	 * where the lower limit ('minOccurs') equals the upper limit ('maxOccurs').
	 * 
	 * @return whether it is a fixed-length array
	 */
	public boolean isFixedArray() {
		if(isUserDefinedFixedArray()){
			return true;		
		}
		
		if(isUserDefinedVariableArray()){
			return false;		
		}
		
		// Unbounded arrays are not fixed arrays
		if (isUnboundArray()) {
			return false;
		}
		if (getParamType() == null) {
			return false;
		}
		return (getParamType().isFixedLengthArray());
	}

	/**
	 * Returns the array count for this node: the user-defined size for a
	 * user-defined array, otherwise the 'maxOccurs' value of the parameter type.
	 * 
	 * @return the size of the array
	 */
	public int getArraySize() {
		int arraySize;
		// A user-defined size replaces maxOccurs from the param type.
		if(isUserDefinedArray()){
			arraySize = getUserDefinedArraySize();
		}else{
			arraySize =  getParamType().getMaxOccurs();
		}
		return arraySize;
	}

	/**
	 * Checks all the nodes in the subtree for various error situations. These
	 * are documented using the flag fields. Once the checkForErrors() method
	 * is invoked on a method node (level 1), it checks all type nodes of
	 * its subtree for errors and accordingly highlights their paths.
	 */
	public void checkForErrors(){
		// Only method nodes check their subtree
		if (this.getLevel() != 1) {
			return;
		}
		// Two passes are needed. The first counts every name in the method before any node is
		// judged, so a duplicate is flagged on both nodes whatever their order. It also clears all
		// flags first, so red marks that the second pass sets on ancestors are not wiped by a
		// later clear.
		Hashtable commareaNames = new Hashtable();
		Enumeration nodes = breadthFirstEnumeration();
		// Clear all errors, red flags, compute how often commarea names appear
		while (nodes.hasMoreElements()) {
			NodeWs2c currentNode = (NodeWs2c) nodes.nextElement();
			// Only simple and complex type nodes take part in the duplicate-name count.
			if (currentNode.isTypeSimple() || currentNode.isTypeComplex()) {
				Integer currentValue = (Integer) commareaNames.get(currentNode.getCommareaName());
				if (currentValue == null) {
					commareaNames.put(currentNode.getCommareaName(), new Integer(1));
				} else {
					Integer currentNewValue = new Integer(currentValue.intValue() + 1);
					commareaNames.put(currentNode.getCommareaName(), currentNewValue);
				}
			}
			currentNode.setRed(false);
        	currentNode.clearAllErrors();
		}
		nodes = breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			NodeWs2c currentNode = (NodeWs2c) nodes.nextElement();
			if (currentNode.isTypeNode()) {
				checkForErrors(currentNode, commareaNames);
			}
		}
	}

	/**
	 * This private static method checks a single node for errors: an unedited
	 * length, an unsupported type, a commarea name length violation, a duplicate
	 * commarea name in another node for this method and undefined array sizes.
	 *  
	 * @param node the current node
	 * @param commareaNames the commarea names to check for duplicates
	 */
	private static void checkForErrors(NodeWs2c node, Hashtable commareaNames) {
		// Check whether the type was not edited or is unknown
		if (node.isTypeSimple() && node.getType() != null) {
			// String and binary lengths start at a default that must be confirmed, so they stay
			// flagged until the user edits the node.
			if (!node.isEdit() && (node.getType().equals("string") || node.getType().equals("binary"))) {
				node.setErrorFlag(NodeWs2c.ERROR_UNEDITED_PARAMETER_LENGTH);
			}
			if (!Configuration.getInstance().isTypeSupported(node.getType())) {
				node.setErrorFlag(NodeWs2c.ERROR_UNKNOWN_TYPE);
			}
		}
		// Check whether the commarea name has an invalid length
		if (node.getCommareaName().length() == 0 || node.getCommareaName().length() > node.getMaxCommareaNameLength()) {
			node.setErrorFlag(NodeWs2c.ERROR_INVALID_COMMAREA_NAME_LENGTH);
		}
		// Check whether the commarea name is already used at least one time in this method
		Integer currentValueCom = (Integer) commareaNames.get(node.getCommareaName());
		// The count includes the node itself, so only a count above 1 means another node in this
		// method uses the name.
		if (currentValueCom != null && currentValueCom.intValue() > 1) {
			node.setErrorFlag(NodeWs2c.ERROR_DUPLICATE_COMMAREA_NAME);
		}
		// Check whether the array element size is undefined
		if(node.isUserDefinedArray()){
			if(node.isUserDefinedVariableArray() &&  (node.getOccursFieldName() == null)){
					node.setErrorFlag(NodeWs2c.ERROR_UNDEFINED_ARRAY_SIZE_FIELD);
			}
		}else{
			if (node.getParamType().isUnboundedArray()) {
				node.setErrorFlag(NodeWs2c.ERROR_INVALID_ARRAY_SIZE);
			} else if (node.getParamType().isVariableLengthArray()
					&& node.getOccursFieldName() == null) {
				node.setErrorFlag(NodeWs2c.ERROR_UNDEFINED_ARRAY_SIZE_FIELD);
			}	
		}

		
		// Highlight the node and its parents up to the method node
		if (node.hasError()) {
			node.setRed(true);
			NodeWs2c parent = (NodeWs2c) node.getParent();
			while (parent != null) {
				// The walk marks the method node (level 1) but stops before the invisible root.
				if (parent.getLevel() < 1)
					break;
				parent.setRed(true);
				parent = (NodeWs2c) parent.getParent();
			}
		}
	}

	/**
	 * Returns the tooltip for this node. If an error occurred at this node,
	 * several boolean flags indicate which error occurred and a suitable
	 * text glues together all existing errors for this node. If one of the
	 * nodes within the subtree of this node contains an error, a hint is
	 * printed.
	 * 
	 * @return the tooltip text for this node
	 */
	public String getTooltipText() {
		NodeWs2c node = this;
		List errors = new ArrayList();
		if (node.hasError()) {
			if (node.isErrorFlagSet(ERROR_DUPLICATE_COMMAREA_NAME))  {
				errors.add("At least one other parameter of the WSDL method has the same commarea name.");				
			}
			if (node.isErrorFlagSet(ERROR_INVALID_COMMAREA_NAME_LENGTH)) {
				errors.add("The commarea name has an invalid length, it must be between 1 and "
								+ getMaxCommareaNameLength() + ".");
			}
			if (node.isErrorFlagSet(ERROR_UNEDITED_PARAMETER_LENGTH)) {
				errors.add("The length of this parameter is unspecified and was initialized with 10. You have to change the length.");
			}
			if (node.isErrorFlagSet(ERROR_UNKNOWN_TYPE)) {
				errors.add("This WSDL type is not supported. You cannot use this method.");
			}
			if (node.isErrorFlagSet(ERROR_INVALID_ARRAY_SIZE)) {
				errors.add("This WSDL type is an array. You need to define size.");
			}
			if (node.isErrorFlagSet(ERROR_UNDEFINED_ARRAY_SIZE_FIELD)) {
				errors.add("This WSDL type is an array with variable length. You need to define name of field.");
			}
			
		} else if (node.isRed()) {
			errors.add("At least one parameter in the subtree has an error.");
		}
		if (errors.size() == 0) {
			// Null means no tooltip is shown. One message is returned as plain text, and several
			// are joined with <br> inside <html> so Swing shows each on its own line.
			return null;
		} else if (errors.size() == 1) {
			return (String) errors.get(0);
		}
		StringBuffer errorsAsString = new StringBuffer();
		errorsAsString.append("<html>");
		Iterator iterator = errors.iterator();
		while (iterator.hasNext()) {
			errorsAsString.append((String) iterator.next());
			if (iterator.hasNext()) {
				errorsAsString.append("<br>");
			}
		}
		errorsAsString.append("</html>");
		return (errorsAsString.toString());
	}

	/**
	 * Returns the children of this node.
	 * 
	 * @see com.ibm.vse.cics2ws.ui.AbstractGUINode#children()
	 */
	@Override
	public Enumeration<TreeNode> children() {
		return super.children();
	}

	/**
	 * This method returns this node as a new XML element. This element is
	 * stored in the xml file when saving the project. For this purpose all
	 * important attributes are printed (path, commarea name, implied decimal
	 * position).
	 * 
	 * @param doc the document to create new elements
	 */
	public Element getXML(Document doc) {
		Element nodeElement = doc.createElement("Node");
		nodeElement.setAttribute("Path",getNodePath());
		nodeElement.setAttribute("CommareaName", getCommareaName());
		nodeElement.setAttribute("ImpliedDecimalPos", "" + getImpliedDecimalPos());
		nodeElement.setAttribute("Added", "" + isAdded());
		nodeElement.setAttribute("Edit", "" + isEdit());
		nodeElement.setAttribute("Red", "" + isRed());
		nodeElement.setAttribute("Length", Integer.toString(getLength()));
		if (this.getParent() != null) {
			nodeElement.setAttribute("index", "" + this.getParent().getIndex(this));
		}
		// The array attributes are written only for user-defined arrays. When reading, an absent
		// DOM attribute yields an empty string, which parses as false or is skipped by the length
		// checks.
		if(isUserDefinedArray() ){
			nodeElement.setAttribute("isUserDefinedVariableArray", Boolean.toString(isUserDefinedVariableArray()));
			nodeElement.setAttribute("isUserDefinedFixedArray", Boolean.toString(isUserDefinedFixedArray()));
			nodeElement.setAttribute("userDefinedArraySize", Integer.toString(getUserDefinedArraySize()));
			if(getOccursFieldName() != null){
			nodeElement.setAttribute("occursFieldName", getOccursFieldName());				
			}
		}
		return nodeElement;
	}

	/**
	 * Loads the node attributes from the given XML element.
	 * 
	 * @param nodeElement the XML element containing all attributes for the node
	 */
	public void loadFromXML(Element nodeElement) {
		setCommareaName(nodeElement.getAttribute("CommareaName"));
		setImpliedDecimalPos(Integer.parseInt(nodeElement.getAttribute("ImpliedDecimalPos")));
		// Any case of "true" counts as true; anything else, including an absent attribute, gives
		// false.
		setAdded(nodeElement.getAttribute("Added").toLowerCase().equalsIgnoreCase("true"));
		setEdit(nodeElement.getAttribute("Edit").toLowerCase().equalsIgnoreCase("true"));
		setRed(nodeElement.getAttribute("Red").toLowerCase().equalsIgnoreCase("true"));
		// Order matters. Each setter clears the other flag when passed true, so if both attributes
		// read "true" the variable-length flag wins. The occurs field name is read last because
		// setting a fixed array resets it to null.
		setUserDefinedFixedArray(Boolean.parseBoolean(nodeElement.getAttribute("isUserDefinedFixedArray")));
		setUserDefinedVariableArray(Boolean.parseBoolean(nodeElement.getAttribute("isUserDefinedVariableArray")));
		
		if(nodeElement.getAttribute("userDefinedArraySize").length() >0){
			setUserDefinedArraySize(Integer.parseInt(nodeElement.getAttribute("userDefinedArraySize")));		
		}
		if(nodeElement.getAttribute("occursFieldName").length()>0){
			setOccursFieldName(nodeElement.getAttribute("occursFieldName"));			
		}
	}


	public int getUserDefinedArraySize() {
		return userDefinedArraySize;
	}


	public void setUserDefinedArraySize(int userDefinedArraySize) {
		this.userDefinedArraySize = userDefinedArraySize;
	}


	public int getMaxCommareaNameLength() {
		// A value of zero or less means unset, and the limit is taken from the nearest ancestor
		// that has one set.
		if(this.maxCommareaNameLength <= 0){
			// The maximum commarea name length of the parent is used
			return ((NodeWs2c) getParent()).getMaxCommareaNameLength();
		}else{
			// Value set specifically for this node
			return maxCommareaNameLength;	
		}
	}


	public void setMaxCommareaNameLength(int maxCommareaNameLength) {
		this.maxCommareaNameLength = maxCommareaNameLength;
	}
}
