package com.ibm.vse.navigator.plugin.dli;

import com.ibm.vse.connector.VSEDli;
import com.ibm.vse.connector.VSEDliPcb;
import com.ibm.vse.connector.VSEDliPsb;
import com.ibm.vse.connector.VSEResource;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The DliNode is basically the same thing as a 
 * DefaultMutableTreeNode, except that it can display a DLI node
 */
public class DliNode extends DefaultMutableTreeNode
{
    public static final String copyright_notice =
    	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    //**********************************************************
    // Attributes
    //**********************************************************
    protected VSEResource obj;

    //**********************************************************
    // Constructors
    //**********************************************************
    
    /**
     * Default constructor
     */
    public DliNode()
    {
        // With no resource, obj stays null and isLeaf and toString fall back to
        // DefaultMutableTreeNode.
        super();
    }

    /**
     * Constructor with VSEResource 
     * @param   obj -   VSEResource
     */    
    public DliNode(VSEResource obj)
    {
        // The resource is kept as user object and in obj, whose type drives isLeaf and toString.
        super(obj);
        this.obj = obj;

    }

    /**
     * Constructor with the VSEResource and allowsChildren
     * @param   obj -               VSEResource
     * @param   allowsChildren -    boolean
     */    
    public DliNode(VSEResource obj, boolean allowsChildren)
    {
        super(obj, allowsChildren);
        this.obj = obj;
    }

    //**********************************************************
    // Methods
    //**********************************************************
    
    /**
     * Tells whether this node is a leaf
     * @return  boolean
     */
    public boolean isLeaf()
    {
        // this node represents the DLI subsystem
        if (obj instanceof VSEDli)
            return false;

        // this node represents a DLI PSB
        if (obj instanceof VSEDliPsb)
            return false;

        // this node represents a DLI PCB
        if (obj instanceof VSEDliPcb)
            return false;

        // Subsystem, PSB and PCB nodes never report leaf, even before children exist, so the tree
        // shows an expand handle and expanding a PSB can trigger PCB loading. Other nodes use the
        // default child-count rule.
        return super.isLeaf();
    }

    /**
     * Retrieve String for the Node
     * @return  String
     */
    public String toString()
    {
        // this node represents the DLI subsystem
        if (obj instanceof VSEDli)
            return "DLI Subsystem";

        // this node represents a DLI PSB
        if (obj instanceof VSEDliPsb)
            return "PSB=" + ((VSEDliPsb)obj).getPSBName();
        
        // this node represents a DLI PCB
        if (obj instanceof VSEDliPcb)
            return "PCB DBD=" + ( (VSEDliPcb) obj).getDBDName();

        return super.toString();
    }
}
