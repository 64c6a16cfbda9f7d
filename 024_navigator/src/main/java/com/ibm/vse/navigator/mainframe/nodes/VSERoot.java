package com.ibm.vse.navigator.mainframe.nodes;

import com.ibm.vse.utilities.VSETableModel;

import java.util.Enumeration;

/**
 * This class represents the VSERoot object.
 * All VSEHost objects are children of this object.
 * These objects will be displayed under the Navigator root.
 * 
 */
public class VSERoot extends VSEAbstractObject implements javax.swing.event.TreeExpansionListener
{
	protected  String description;

	/** COPYRIGHT STATEMENT */
	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM " +
		"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted " +
		"by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * VSERoot constructor
	 *
	 * @param parent (VSEAbstractObject)
	 * 
	 * @param description (String)
	 * 
	 */
	public VSERoot(VSEAbstractObject parent, String description)
	{
		super(parent);
		this.description = description;
		
		// The host class is resolved once and cached in the static vseHostClass, so later roots
		// reuse it. If the class cannot be found, loadClass throws NoClassDefFoundError out of
		// this constructor.
		tableModel =
			new VSETableModel(vseHostClass == null ?
							  vseHostClass = loadClass("com.ibm.vse.navigator.mainframe.nodes.VSEHost"):
							  vseHostClass,
							  1, true, true, true);
		// hasLoaded is set here and nothing in this class clears it.
		hasLoaded = true;
	}

	/**
	 * overrides 
	 * @see javax.swing.event.TreeExpansionListener
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
	 *
	 * @param event (javax.swing.event.TreeExpansionEvent)
	 * 
	 */
	public void treeCollapsed(javax.swing.event.TreeExpansionEvent event)
	{
        // Only the direct children of the collapsed LocalFolder have their children unloaded. The
        // collapsed folder keeps its own children, and children that are not folders are skipped.
        Object node = event.getPath().getLastPathComponent();
	    
        // just local folders, no other object types
        if (node instanceof com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder) {
            
            // unload all subfolders of local folder
            Enumeration eTree = ((com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder) node).children();

            Object tn;
            while (eTree.hasMoreElements()) {
                tn = eTree.nextElement();
                if (tn instanceof com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder)
                    ((com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder) tn).unloadChildren();
            }
            
            // A collection is requested only after local subfolders have been unloaded, never for
            // other node types.
            System.gc();
        }	    
	    
	}
	 
	/**
	 * overrides 
	 * @see javax.swing.event.TreeExpansionListener
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 *
	 * @param event (javax.swing.event.TreeExpansionEvent)
	 *
	 * 
	 */
	public void treeExpanded(javax.swing.event.TreeExpansionEvent event)
	{
		// Any expansion in the tree resets the shared status bar to this root's details text,
		// whichever node was expanded.
		updateStatusBarInfo();
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#toString()
	 * 
	 * @return (String)
	 * 
	 */
	public String toString()
	{
		return description;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#refresh()
	 * 
	 */	
	public void refresh()
	{
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#refresh(com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject)
	 *
	 * @param parent (VSEAbstractObject)
	 * 
	 */
	public void refresh(VSEAbstractObject parent)
	{
	}
	
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#updateStatusBarInfo()
	 * 
	 */
	public void updateStatusBarInfo()
	{
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setProgressBarVisible(false);
		statusBarInfo.setDetailsText("VSE Navigator Function, z/VSE 4.2.0 Build Date : December 3 2008 (tag_42_ga)");
	}

	/**
	 * used to define the corresponding host class.
	 *
	 * 
	 */
	static Class vseHostClass;

	/**
	 * Helper method to load a class and handle any exceptions.
	 *
	 * @param className (String)
	 * @return (Class)
	 * 
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// The checked ClassNotFoundException is rethrown unchecked so that it can be used
			// inside the constructor's conditional expression.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
