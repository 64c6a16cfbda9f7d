package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamCatalog;

import java.util.Vector;

/**
 * Collects the VSAM catalogs delivered by a resource listing. getCatalogVector returns this live
 * Vector, so callers also see later additions and clearCatalogs.
 */
public class CatalogListener implements VSEResourceListener {

  public static final String copyright_notice =
  "Licensed Materials - Property of Examplesoft Inc. (C) Copyright Examplesoft Inc. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

  public Vector catVector = new Vector();  // Vector to contain vsam catalogs

  /*
   * Constructor
   */
  public CatalogListener() {}

  /*
   * Set the Vector to empty
   */
  public void clearCatalogs() {
    catVector.removeAllElements();
  }

  /*
   * accessor
   */
  public Vector getCatalogVector() {
    return catVector;
  }

  /*
   * interface VSEResourceListener
   */
  public void listStarted(VSEResourceEvent e) {
  }

  public void listEnded(VSEResourceEvent e) {
  }

  /*
   * the objects delivered are VSEVsamCatalog Objects, add them to the Vector
   * (CICS catalogs are skipped)
   */
  public void listAdded(VSEResourceEvent e) {
    VSEResource o = e.getData();

    // Resources of any other type are ignored.
    if (o instanceof VSEVsamCatalog) {
      VSEVsamCatalog cat = (VSEVsamCatalog) o;
      // Catalogs whose file ID starts with "#VSAM.#CICS" are left out.
      // SpaceChecking.getDynamicMenu applies the same prefix.
      if (!cat.getFileID().startsWith("#VSAM.#CICS")) {
        catVector.addElement(cat);
      }
    }
  }
}
