package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The pool containing all of the definitions of the maps used in the config
 *
 */
public class StaticNodeMapPool
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 " +
		"(C) Copyright IBM Corp. 2006 " +
		" All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** All created top level maps. The key is the map name. */
	private static Hashtable nodeMapContainer = new Hashtable();

	/** The root map */
	private static NodeRootMap rootMap = null;

	/**
	 * Returns true if the specified map exists, false if not (exact match)
	 */
	public static boolean doesMapExistExact(String name)
	{
		// Case-sensitive lookup by the exact map name.
		NodeMap m = (NodeMap)nodeMapContainer.get(name);

		if (m != null)
			return true;

		return false;
	}

	/**
	 * Returns the actual matched string (case not ignored) if the specified map exists, null if not
	 */
	public static String doesMapExistIgnoreCase(String name)
	{
		// Linear scan of the keys. If several names differ only in case, the one the enumeration
		// yields first is returned.
		Enumeration e = nodeMapContainer.keys();

		while(e.hasMoreElements())
		{
			String s = (String)e.nextElement();

			if (s.equalsIgnoreCase(name))
				return s;
		}

		return null;
	}

	public static void addNodeMap(NodeMap m)
	{
		// Names are the keys, so adding a map under an existing name replaces the earlier map.
		nodeMapContainer.put(m.getName(), m);
	}

	public static void removeNodeMap(NodeMap map)
	{
		nodeMapContainer.remove(map.getName());
	}

	/**
	 * Renames a map
	 * @param map The map to rename
	 * @param newname The new map name
	 */
	public static void renameNodeMap(NodeMap map, String newname)
	{
		// The map must still carry its old name here, since lookup and removal are by name and
		// happen before setName.
		NodeMap m = (NodeMap)nodeMapContainer.get(map.getName());

		if(m == null) // if this map has not already been put into the container...
		{
			map.setName(newname);
			addNodeMap(map); // ...add it
		}
		else    // map exists
		{
			removeNodeMap(map);
			map.setName(newname);
			// The entry that was stored under the old name is stored again under the new one.
			nodeMapContainer.put(newname,m);
		}
	}

	public static NodeMap getNodeMap(String name)
	{
		return (NodeMap)nodeMapContainer.get(name);
	}

	public static Iterator getNodeMapIterator()
	{
		return nodeMapContainer.values().iterator();
	}

	public static void clearNodeMaps()
	{
		nodeMapContainer.clear();
	}

	/**
	 * This is equivalent to the root node
	 */
	public static NodeRootMap getRootMap()
	{
		return rootMap;
	}

	/**
	 * Kept apart from the name table; clearNodeMaps leaves it set.
	 */
	public static void setRootMap(NodeRootMap rootmap)
	{
		StaticNodeMapPool.rootMap = rootmap;
	}
}
