package com.ibm.vse.cics2ws.ui.c2ws;

import com.ibm.vse.cics2ws.ui.AbstractGUINode;
import com.ibm.vse.cics2ws.ui.ITooltipProvider;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;
import com.ibm.vse.generictypes.AbstractType;
import com.ibm.vse.generictypes.TypeBINARY;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.generictypes.TypeZONED;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tree node of the commarea parameter tree that carries error and warning flags, the red and
 * orange display states, and the names used when writing the web service description.
 */
public class NodeC2ws extends AbstractGUINode  implements Cloneable, ITooltipProvider
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Error flags
	
	/** This parameter name is not unique within its siblings */
	public static final int ERROR_DUPLICATE_COMMAREA_NAME      = 1;
	
	/** A commarea parameter name must be between 1 and 16 (256 in case of longnames mode) characters long */
	public static final int ERROR_INVALID_COMMAREA_NAME_LENGTH      = 2;
	
	/** Unsupported language element (a VariableRepeatGroup outside longnames mode), no webservice can be created */
	public static final int ERROR_UNSUPPORTED_TYPE                = 4;
	
	/** A parent of this node has an unsupported language element, no webservice can be created */
	public static final int ERROR_UNSUPPORTED_PARENT_TYPE         = 8;
	
	/** This parameter name is not a valid XML name, e.g. begins with a digit */
    public static final int ERROR_INVALID_PARAMETER_NAME      = 16;

    /** This node is a RedefinesGroup; all its children start at the same offset (warning only) */
    public static final int WARNING_REDEFINESGROUP      = 32;

    /** This node is part of an unwrapped FixRepeatGroup (warning only) */
    public static final int WARNING_UNWRAPPED_FIXREPEATGROUP      = 64;

	/** Bit set of the error and warning flags of this node */
	private int errorFlags = 0;
	
	
	/** Does the subtree rooted at this node contain an error? */
	private boolean isRed;
	
	/** Does this node currently edits its name? */
	private boolean isEdit;
	
	/**
	 * Determines whether the tree node is orange. A tree node is orange, if and only if one of the following is true:
	 * <UL>
	 * <LI>It is a RedefinesGroup
	 * <LI>It is part of an unwrapped FixRepeatGroup
	 * </UL>
	 */
	private boolean isOrange;

	/** Has this node been added through an input xml or undo ? */
	private boolean isAdded;

	/** Stores the commarea name */
	private String commareaName;


    
    /** Name that should replace this element when generating the XML conversion descriptor */
    private String replaceName;
    
    /**
     * if this node represents a complex node, this string stores the name of the type (e.g. TYP_2 ) 
     */
    private String complexNodeTypeName = null;
    
	public NodeC2ws(String nodeName, int nodeType) 
	{
		super(nodeName, nodeType);
		this.isEdit = false;
		this.isRed  = false;
		this.isOrange  = false;
		this.isAdded  = false;
		setIndex(0);
		this.setType(null);
		this.setReplaceName(nodeName);
	}

	public NodeC2ws(String nodeName, int nodeType, AbstractNode abstractNode) {
		super(nodeName, nodeType);
		this.isEdit = false;
		this.isRed  = false;
		this.isAdded = false;
		this.abstractNode = abstractNode;
		this.isOrange  = false;
		this.setType(null);		
		this.setReplaceName(nodeName);

	}

	public void setReplaceName(String newName)
	{
		this.replaceName = newName;
	}
	
	public String getReplaceName()
	{
		return this.replaceName;
	}
	
	
	public boolean isEdit()
	{
		return isEdit;
	}
	
	public void setEdit(boolean edit)
	{
		this.isEdit = edit;
	}

	public boolean isRed()
	{
		return isRed;
	}
	
	public void setRed(boolean red)
	{
		this.isRed = red;
	}
	
	public boolean isOrange()
	{
		return isOrange;
	}
	
	public void setOrange(boolean orange)
	{
		this.isOrange = orange;
	}
	
	public String getNodePath()
	{
		String path = "";
		
		TreeNode[] nodes = this.getPath();
		for (int i = 0; i < nodes.length; i++)
		{
			path += "__" + nodes[i].toString();
		}		

		// Each path element adds a "__" prefix, so an element whose text is empty leaves four
		// underscores in a row. For example, "ROOT", "" and "P" give "__ROOT____P", which becomes
		// "__ROOT__Operations__P". Every such run in the path is replaced.
		path = path.replace("____", "__Operations__");
		
		return path;
	}

	public void setLength(int length)
	{
		super.setLength(length);
	}
	
	public int getLength()
	{
		return super.getLength();
	}
	
	public boolean checkIfChildExists(NodeC2ws child)
	{
		return checkIfChildExists(child.getNodeName());
	}
	
	/**
	 * Returns true when no child carries the name and false when one does. Every child must be a
	 * NodeC2ws or the cast fails.
	 */
	public boolean checkIfChildExists(String childName)
	{
		boolean valid = true;
	
		Enumeration enumChildren = this.children();
		
		while (enumChildren.hasMoreElements())
		{
			NodeC2ws child = (NodeC2ws)enumChildren.nextElement();
			
			if (child.getNodeName().equals(childName))
			{
				valid = false;
				break;
			}
		}
		
		return valid;
	}

	public boolean isAdded() 
	{
		return isAdded;
	}

	public void setAdded(boolean isAdded) 
	{
		this.isAdded = isAdded;
	}

	/**
	 * Return the type of this node as a WSDL type name; "string" if there is no field or no
	 * matching type.
	 * 
	 * @return the WSDL type of this node
	 */
	public String getWsdlTypeForAbstractType(boolean mapZonedNotToStrings)
	{
	    
        // The cast fails if the attached node is not a Field. A null node, as on the root, maps to
        // "string".
        Field f = (Field) this.getAbstractNode();

	    // root node 
	    if ( f == null)
            return "string";

        AbstractType t = (AbstractType) f.getDataType();
       
        // get length of the original field
        int length = f.getLength();
        
        String result = null;
        if (t instanceof TypeINTEGER)
        {
           
            // INTEGER lengths other than 1, 2, 4 and 8 leave the result null and fall through to
            // "string".
            if (length == 1)
                result = "byte";
            else if (length == 2)
                result = "short";
            else if (length == 4)
                result = "int";
            else if (length == 8)
                result = "long";
        }
        else if (t instanceof TypeBINARY )
        {
            // COBOL binary is mapped to base64Binary
            result = "base64Binary";
            
        }
        else if (t instanceof TypePACKED)
        {
           // PACKED maps to "decimal" whatever the flag says.
           return "decimal";

        }
        else if (t instanceof TypeSTRING)
        {
            result = "string";
            
        }
        else if (t instanceof TypeZONED)
        {
            // With the flag set, every ZONED field maps to "decimal", including signed ones and
            // ones with an implied decimal point. Without it, only unsigned ZONED with no implied
            // decimal point maps to "string", and any other ZONED field throws.
            if (mapZonedNotToStrings) {
                return "decimal";
                
            }
            
            
            else 
            {

                if (((TypeZONED) t).isSigned() )  {
                    throw new IllegalArgumentException("Field " + getNodeName() + ": Signed ZONED is not supported by PROXY code");
                }
                
   
                    
                if (((TypeZONED) t).getImpliedDecimalPos() > 0) { 
                      
                    throw new IllegalArgumentException("Field " + getNodeName() + ": ZONED with implied decimal position is not supported by PROXY code");
                      
                }
                    
                
                result = "string";
            }
            
        }
        
        if (result != null)
            return result;
        else
            return "string"; // default type
	    
	}
	
	/** Set the in the flags field specified error flag(s) */
	public void setErrorFlag(int errorFlag)
	{
	    // The flag values are distinct powers of two, so OR adds a bit and keeps the ones already
	    // set. Setting a bit twice has no effect.
	    this.errorFlags |= errorFlag;
	}
	
	public boolean isErrorFlagSet(int errorFlag)
	{
	    return (errorFlags & errorFlag) != 0;
	}
	
	public boolean hasError()
	{
	    return errorFlags != 0;
	}
	
	/** Clear the specified error flag(s) */
	public void clearErrorFlag(int errorFlag)
	{
	    // Clears only the given bits and leaves the others set.
	    errorFlags &= (~errorFlag);
	}
	
	public void clearAllErrors()
	{
	    errorFlags = 0;
	}
	
	public int getErrorFlags()
	{
	    return errorFlags;
	}

	/**
	 * Checks for errors and sets the error flag(s) on the offending node, e.g. if two tree nodes may have the same name.
	 * <br>
	 * This method may be applied to the ROOT node for recomputing all errors or to any parameter root node for processing
	 * only the subtree rooted at this parameter node (after any changes to the subtree).
	 * 
	 * @param longNames
	 *            support longnames mode or not
     * @param isRoot
     *            determine whether this method is called on the root node
     *            only (performing a check on the whole model) or - when false - on a parameter root node (only then performing
     *            a check on the subtree).
     * @param fixRepeatGroupTypeNames
     *            names of the unwrapped FixRepeatGroups, may be null
	 * 
	 */
	public void checkForErrors(boolean longNames, boolean isRoot, HashSet<String> fixRepeatGroupTypeNames)
	{
	    // The level checks keep each mode on its own kind of node. A wrong call prints a message
	    // and changes nothing.
	    if (isRoot && this.getLevel() != 0)
	    {
	        System.out.println("Error: checkForErrors(true) must be called on a a root node only!");
	        return;
	    }
	    
        if (!isRoot && this.getLevel() != 1)
        {
            System.out.println("Error: checkForErrors(false) must be called on a a parameter root node only!");
            return;
        }
	    
	    if (isRoot) {
	        
	        /*
	         *                             Compute problems for the whole model
	         * ----------------------------------------------------------------------------------------------------------
	         */
	        
	        processRedefinesGroupsAndUnsupportedTypes(longNames, fixRepeatGroupTypeNames);
	        
    		// The root path only sets orange, warning and unsupported-type marks. It clears no
    		// earlier flags and checks no names, so red is not propagated from name errors here.
    		return;
	    }
		
		/*
		 *                   Compute problems in this subtree only, e.g. because of a change to the name 
		 * ----------------------------------------------------------------------------------------------------------
		 */
		
		// clear red and error flag on the whole subtree

		Enumeration breadthFirstEnum = this.breadthFirstEnumeration();
		// The whole subtree is reset before anything is marked again. Without this, flags from an
		// earlier name would survive a rename.
		while (breadthFirstEnum.hasMoreElements())
		{
			NodeC2ws node = (NodeC2ws)breadthFirstEnum.nextElement();
			node.setRed(false);
			node.setOrange(false);
			node.clearAllErrors();
		}
        // Must run after the reset so the warnings and unsupported-type marks come back.
        processRedefinesGroupsAndUnsupportedTypes(longNames, fixRepeatGroupTypeNames);
		
		// check for error conditions in this subtree
		
        checkForDuplicateChildrenAndInvalidNames(this);
		
        // compute red nodes by error propagation
        breadthFirstEnum = this.breadthFirstEnumeration();
        // Propagation runs last so it sees every flag set above. Only type nodes get the length
        // check.
        while (breadthFirstEnum.hasMoreElements())
        {
            NodeC2ws node = (NodeC2ws)breadthFirstEnum.nextElement();
            if (node.isTypeNode())
                checkForErrors(longNames, node);
        }
	}

	/** Check for children of this node that do not have unique names or whose names start with a digit */
	private void checkForDuplicateChildrenAndInvalidNames(NodeC2ws parent) 
	{
		
		Hashtable ht = new Hashtable();
		Enumeration enumera = parent.children();
		while (enumera.hasMoreElements())
		{
		    NodeC2ws child = (NodeC2ws)enumera.nextElement();
		    // Only simple and complex children are counted and checked for a leading digit.
		    if (child.isTypeSimple() || child.isTypeComplex() ) {
		        Integer currentLength = (Integer)ht.get(child.getNodeName());
		        if (currentLength == null)
		        {
		            ht.put(child.getNodeName(), new Integer(1));
		        }
		        else
		        {
		            currentLength = new Integer(currentLength.intValue() + 1);
		            ht.put(child.getNodeName(), currentLength);
		        }
                // The length guard keeps charAt from failing on an empty name. An empty name is
                // flagged by the length check instead.
                if (child.getNodeName().length() > 0 && Character.isDigit(child.getNodeName().charAt(0)))
                    child.setErrorFlag(NodeC2ws.ERROR_INVALID_PARAMETER_NAME);
		    }
		    if (!child.isLeaf())
		    {
		        // Recursion gives each parent its own table, so names are compared only among
		        // siblings.
		        checkForDuplicateChildrenAndInvalidNames(child);
		    }

		}
		
		Enumeration enumera2 = parent.children();
		while (enumera2.hasMoreElements())
		{
		    NodeC2ws child = (NodeC2ws) enumera2.nextElement();
		    // The second pass flags every sibling that shares a counted name, not only the later
		    // ones.
		    Integer count = (Integer) ht.get(child.getNodeName());
		    if (count != null && count.intValue() > 1) {
		        child.setErrorFlag( ERROR_DUPLICATE_COMMAREA_NAME );
		    } 
		}
	}
	
	private void processRedefinesGroupsAndUnsupportedTypes(boolean longNames, HashSet<String> fixRepeatGroupTypeNames) {
        // mark orange (redefines group, unwrapped FixRepeatGroup) tree nodes and unsupported VariableRepeatGroups
        Enumeration enumera3 = this.breadthFirstEnumeration();
        while (enumera3.hasMoreElements())
        {
            NodeC2ws node = (NodeC2ws) enumera3.nextElement();

            // Check for unsupported language elements in repeat groups (and set subtrees red to prevent creation of the WSDL web service) 
            if (node.isTypeComplex()) {
                if (node.getAbstractNode() instanceof RedefinesGroup ) {
                    
                    // this is just a warning, not an error
                    node.setErrorFlag( NodeC2ws.WARNING_REDEFINESGROUP);
                    node.setOrange(true);
                } else if (! (longNames) && node.getAbstractNode() instanceof VariableRepeatGroup  ) {
                    node.setErrorFlag(NodeC2ws.ERROR_UNSUPPORTED_TYPE);
                    setAllChildrenToRed(node, NodeC2ws.ERROR_UNSUPPORTED_PARENT_TYPE);
                }
                                
                // check whether this group is part of an unwrapped FixRepeatGroup
                if (fixRepeatGroupTypeNames != null)  {
                    for (final Object element1 : fixRepeatGroupTypeNames)
                    {
                        String fixRepeatgGroupNodeName = (String) element1;
                        
                        // Matches by name prefix plus underscore. With the set {"ITEM"}, "ITEM_1"
                        // matches but "ITEMS" does not.
                        if (node.getNodeName().startsWith(fixRepeatgGroupNodeName + "_")) {
                            node.setErrorFlag( NodeC2ws.WARNING_UNWRAPPED_FIXREPEATGROUP);
                            node.setOrange(true);
                        }
                    }
                }
            } 

        }
	}

	/**
	 * Marks all nodes of the subtree below the given node as red and sets the given error flag on them.
	 * 
	 * @param parameterNode root of subtree 
	 * @param unsupportedTypeReason error flag to set on the children
	 */
	private void setAllChildrenToRed(NodeC2ws parameterNode, int unsupportedTypeReason) {

        // The given node itself is left unchanged; only its descendants are marked.
        Enumeration enumera = parameterNode.children();
        while (enumera.hasMoreElements())
        {
            NodeC2ws child = (NodeC2ws) enumera.nextElement();
            child.setRed(true);
            child.setErrorFlag( unsupportedTypeReason );
            if (child.getChildCount() > 0)
                setAllChildrenToRed(child, unsupportedTypeReason);
        }
	    
	}

	/**
	 * Checks the name of this node for errors (wrong length) and propagates all errors upwards to the parents of this node, marking
	 * those parents as red (if this node has an error).
	 * 
	 * @param longNames support longnames mode or not
	 * @param nodeC2ws the node to check
	 */
	private static void checkForErrors(boolean longNames, NodeC2ws nodeC2ws) {
		
		// check node name
		
		if (nodeC2ws.getNodeName().length() == 0 || (!longNames && nodeC2ws.getNodeName().length() > 16) || (longNames && nodeC2ws.getNodeName().length() > 256))
		{
		       // The limit is 16 characters, or 256 in longnames mode. An empty name is always an
		       // error.
		       nodeC2ws.setErrorFlag(ERROR_INVALID_COMMAREA_NAME_LENGTH);
		}
		
		// mark all parents as red if an error has been found in a child
		
		if (nodeC2ws.hasError() &&  (nodeC2ws.getErrorFlags() & ~(NodeC2ws.WARNING_REDEFINESGROUP | NodeC2ws.WARNING_UNWRAPPED_FIXREPEATGROUP)) != 0 )
		{
			nodeC2ws.setRed(true);
			
			NodeC2ws parent = (NodeC2ws) nodeC2ws.getParent();
			
			// Marks every ancestor up to the root, so a tree shows red along the whole path to any
			// error.
			while (parent != null)
			{
				// mark parent as red as well
				parent.setRed(true);
				
				parent = (NodeC2ws) parent.getParent();				
			}
		}
	}

	/**
	 * @return a tooltip for the tree node, or null if there is no error message
	 */
	public String getTooltipText()
	{
		NodeC2ws node = this;
		List messages = new ArrayList();
		
		if (node.hasError()) {
		
		    if (node.isErrorFlagSet(ERROR_DUPLICATE_COMMAREA_NAME))
		        messages.add( "At least one sibling of this parameter has the same commarea name.");

		    if (node.isErrorFlagSet(ERROR_INVALID_COMMAREA_NAME_LENGTH))
		        messages.add("The field name has an invalid length, must be between 1 and 16 characters long.");  

		    if (node.isErrorFlagSet(ERROR_UNSUPPORTED_TYPE))
                messages.add("This language type is not supported. You cannot create a webservice.");  
		    
		    if (node.isErrorFlagSet(ERROR_UNSUPPORTED_PARENT_TYPE))
                messages.add("A parent of this field has an unsupported language type. You cannot create a webservice.");  

		    if (node.isErrorFlagSet(ERROR_INVALID_PARAMETER_NAME))
                messages.add("A Webservice parameter name must not start with a digit, but with a character.");  

            if (node.isErrorFlagSet(WARNING_REDEFINESGROUP)) {
                messages.add("Information: All children of this RedefinesGroup start at the same offset.");
		        // This note appears only inside the warning branches. When the node has a flag,
		        // the red-only branch below is skipped.
		        if (node.isRed())
                    messages.add("At least one parameter in the subtree has an error.");
                    
            }
            
	         
            if (node.isErrorFlagSet(WARNING_UNWRAPPED_FIXREPEATGROUP)) {
                messages.add("Information: This Group is part of an unwrapped FixRepeatGroup.");
                if (node.isRed())
                	messages.add("At least one parameter in the subtree has an error.");
                    
            }
		    
		} else if (node.isRed()) {
		  
		    messages.add("At least one parameter in the subtree has an error.");
		}
		    
	               		 	        
		// Null means no tooltip is shown. A single message is returned as plain text.
		if (messages.size() == 0) {
		    return null;
		} else if (messages.size() == 1) {
	        return (String)messages.get(0);
        }
			
	    // Several messages are wrapped in html with line breaks so Swing shows each on its own
	    // line.
	    StringBuffer result = new StringBuffer();
        result.append("<html>");
		for (Iterator it = messages.iterator(); it.hasNext();) {
		    String message = (String) it.next();
			result.append(message);
		    if (it.hasNext())
		        result.append("<br>");	    
        }
		result.append("</html>");

		return result.toString();
	}

	public String getCommareaName() {
		return commareaName;
	}

	public void setCommareaName(String commareaName) {
		this.commareaName = commareaName;
	}

	/**
	 * Return the name of the type of this complex node, or the node name if no type name has been set.
	 */
    public String getComplexNodeTypeName()
    {
        // Falls back to the node name, so the result is never null when the node name is not null.
        if (complexNodeTypeName == null)
            return getNodeName();

    	return complexNodeTypeName;
    }
	
	/**
	 * @return whether this node is an array 
	 */
	public boolean isArray() 
	{
	    // Only this node's own abstract node is checked; ancestors are not.
	    if (this.getAbstractNode() instanceof FixRepeatGroup || this.getAbstractNode() instanceof VariableRepeatGroup)
	        return true;
	    else
	        return false;
    }
	
	/**
	 * @return whether this node is a child of an array parameter 
	 */
	public boolean isChildOfArray() 
	{
	    NodeC2ws parent = (NodeC2ws) this.getParent();
	    
	    // Walks all ancestors, so a node nested at any depth under a repeat group counts as an
	    // array child.
	    while (true)
	    {
		    if (parent == null)
		        return false;
	    
		    if (parent.getAbstractNode() instanceof FixRepeatGroup || parent.getAbstractNode() instanceof VariableRepeatGroup )
        	{
		        return true;
        	}
        	
        	parent = (NodeC2ws) parent.getParent();
        }
    }
	
	/**
	 * If this node is a data type node, set the name of its data type.
	 */
    public void setComplexNodeTypeName(String complexNodeTypeName)
    {
        this.complexNodeTypeName = complexNodeTypeName;
    }
	
    /**
     * Return a "Node" XML element describing this node (path, commarea name, added and red state).
     * @param doc the document used to create the element
     */
    public Element getXML(Document doc)
    {
        Element result = doc.createElement("Node");
        result.setAttribute("Path", getNodePath());
        result.setAttribute("CommareaName", getCommareaName());
        // Booleans are written as "true" or "false", which loadFromXML reads back.
        result.setAttribute("Added", ""+isAdded() );
        result.setAttribute("Red", ""+isRed()); 

        
        return result;
    }
    
    public void loadFromXML(Element node) {
        
        this.setCommareaName(node.getAttribute("CommareaName"));
        // DOM returns an empty string for a missing attribute, so a missing flag reads as false.
        this.setAdded( node.getAttribute("Added").toLowerCase().equalsIgnoreCase("true"));
        this.setRed( node.getAttribute("Red").toLowerCase().equalsIgnoreCase("true"));
            
    }
}
