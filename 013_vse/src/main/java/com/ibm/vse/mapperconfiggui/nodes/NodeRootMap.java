/*
 * Treats the top map of a configuration as the tree root: it reports no parent, reports itself as
 * root, initializes from the configuration's root map, and writes an isRootMap marker after its
 * superclass output. validate adds a warning when, for the map registered as root in
 * StaticNodeMapPool, no data field in its subtree is marked as part of the record key.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;


public class NodeRootMap extends NodeMap
{	
    public static final String _copyright_notice = "Licensed Materials - Property of Acme Example 5686-CF8 (C) Copyright Acme Example Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Inc.";
		
    
    private ProblemData[] problemData = null;
    
    public NodeRootMap()
    {
      super();
      
      problemData = new ProblemData[1];
      Arrays.fill(problemData, null);
    }


	/**
	 * writes the whole configuration to a mapconfig object
	 * 
	 */
	public MapConfig dumpToMapConfig(String n)
		{
		   // Creates a new configuration named n and fills it through the protected overload
		   // below.
		   MapConfig mc = new MapConfig(n);
		   dumpToMapConfig(mc);
		   return mc;
		}
	
	protected void dumpToMapConfig(MapConfig mc)
		{
	      super.dumpToMapConfig(mc);
		 	// Marker row with no field name and no value, which flags this map as the root.
		 	mc.addConfigRow(this.name, null, "isRootMap", null);
		}

	/**
	 * initializes this map from the root map of the given configuration
	 */
	public void initialize(MapConfig mc, ArrayList problemList) throws MapConfigException
		{
         
		 // Fails before any superclass initialization if the configuration has no root map.
		 if (mc.getRootConfigMap() == null) throw new MapConfigException("No root map found.");
         
		 super.initialize(mc.getRootConfigMap(), mc, problemList);
		}

	
	/**
	 * Created as a warning type rather than an error.
	 */
	private final ProblemData prob0 = new ProblemData(this, "No field is selected as part of VSAM key.", null, ProblemData.TYPE_WARNING);
	
	public void validate()
	{
      super.validate();
      
    // this must be the root map
      if (StaticNodeMapPool.getRootMap() != this)
      	{
      		// A NodeRootMap that is not the registered root clears its warning and skips the key
      		// check.
      		removeAllProblems(problemData);
      		return;
      	}
      
      boolean isAnyChildSelectedAsVsamKey = false;
      
      // Walks the whole subtree depth first, skips non-data nodes, and stops at the first field
      // that is part of the record key.
      Enumeration e = this.depthFirstEnumeration();
      while (e.hasMoreElements())
      	{
            Object o = e.nextElement();
            if (!(o instanceof NodeDataField)) continue;
            
            NodeDataField ndf = (NodeDataField)o;
            
            if (ndf.getIsPartOfRecordKey())
            	{
                  isAnyChildSelectedAsVsamKey = true;
                  break;
            	}
      	}
      
      if (!isAnyChildSelectedAsVsamKey)
    	  updateProblem(prob0, 0, problemData);	  
      else
    	  updateProblem(null, 0, problemData);

	}
	
	

	/**
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		// Always returns null, so this node is treated as having no parent.
		return null;
	}
	

	public boolean isRoot()
	{
		return true;
	}

}
