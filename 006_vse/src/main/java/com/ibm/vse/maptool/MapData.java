/*
 * Holds one map: its name, target cluster, catalog and VSE system, and a Vector of its fields.
 * Both constructors start with an empty fields Vector so callers can add to it at once, and only
 * the second sets the name.
 */
package com.ibm.vse.maptool;

import java.util.Vector;

public class MapData
{
public static final String copyright_notice =
   "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";

public boolean sorted = false;
public String mapname;
public String cluster;
public String catalog;
public String vsesystem;
public Vector fields;

   public MapData()
   {
      mapname = null;
      fields = new Vector();
      catalog = null;
      cluster = null;
      vsesystem = null;
   }

   public MapData(String m)
   {
      mapname = m;
      fields = new Vector();
      catalog = null;
      cluster = null;
      vsesystem = null;
   }
}
