/*
 * Wraps a VSAM catalog so that its toString returns the catalog's file ID.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamCatalog;

class Catalogtmp {
    
    protected VSEVsamCatalog cat;
    
    public Catalogtmp(VSEVsamCatalog cat) {
        this.cat = cat;
    }
    
    public String toString() {
        return cat.getFileID();
    }
    
    public VSEVsamCatalog getCat() {
        return this.cat;
    }
    
}
