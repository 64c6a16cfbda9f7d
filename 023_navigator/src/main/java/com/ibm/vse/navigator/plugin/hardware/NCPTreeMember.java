package com.ibm.vse.navigator.plugin.hardware;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class represents any member of the Navigator tree.
  * It holds a unique ID, a description, a tooltip text and an icon name
  * and is derived from DefaultMutableTreeNode.
  */
public class NCPTreeMember extends DefaultMutableTreeNode {
public static final String copyright_notice = 
"Licensed Materials - Property of IBM "
+"(C) Copyright IBM Corp. 2004"
+"    All Rights Reserved. US Government Users Restricted Rights -"
+" Use, duplication or disclosure restricted by GSA ADP Schedule "
+"Contract with IBM Corp.";
	String uniqueID = new String();
	String description = new String();
	String toolTipText = new String();
	String iconName = "images/hdwplugin/questionmark.gif";

public NCPTreeMember() {
	super();
}
	/**
	 * @param uID
	 * @param desc
	 * @param icoN
	 */
public NCPTreeMember(String uID, String desc, String icoN) {
	super();
	
	// Each argument is trimmed, so none may be null. A null argument throws NullPointerException.
	uniqueID = uID.trim();
	description = desc.trim();
	iconName = icoN.trim();
	// The default tooltip is the toString() text, so this must run after uniqueID and description
	// are set.
	toolTipText = toString();
}

	public NCPTreeMember(String uID, String desc, String tTT, String icoN) {
	this(uID, desc, icoN);
	
	// This replaces the default tooltip as given, without trimming.
	toolTipText = tTT;
}

	/**
	 * @return Returns the unique ID.
	 */
	public String getUniqueID() {
		return uniqueID;
	}
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	
	public String getToolTipText() {
		return toolTipText;
	}
	/**
	 * @return Returns the iconName.
	 */
	public String getIconName() {
		return iconName;
	}

	/** just toString, which gives a formatted String with the 'uniqueID' and 'description'
      */
     @Override
     public String toString() {
     String name = new String();
     
     // An empty uniqueID gives the placeholder even when a description exists. For example, "A1"
     // and "disk" give "A1 - disk", and "A1" with "" gives "A1".
     if(uniqueID.length() > 0) {
     	name = uniqueID;
     	if(description.length() > 0) 
     		name += " - " + description;
     }
     else
     	name = "<no description available>";

     	return name;
     }
 }
