package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.gui.OpenDialog;

import java.awt.Frame;

/**
 * Result codes for receive and send: 0 = ok, 1 = map not found (receive) or already exists (send),
 * 2 = connect failed, 3 = exception while sending. Codes above 0 from the progress dialogs are
 * passed on unchanged.
 */
public class MapToolVSEIO {
    
    public static final String copyright_notice  = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";
    
    private VSESystem system = null;
    private String mysystem = null;
    private String myuid    = null;
    private String mypw     = null;
    private boolean ldapSignon = false;
    private MapData theMap = null;
    
    Frame myparent = null;
    OpenDialog openDialog;
    
    public MapToolVSEIO( OpenDialog parent, Frame myParentFrame ) {
        this.myparent = myParentFrame;
        openDialog = parent;
        
        // fetch SYSTEM, UID and PW from the open dialog
        system       = parent.getVSESystem();
        mysystem     = parent.getHost();
        myuid        = parent.getUser();
        mypw         = parent.getPassword();
        ldapSignon   = parent.getLDAPSignon();
    }
    
    /**
     * The connection is made only once. After a successful connect, system is kept and reused by
     * later calls.
     */
    private boolean connect2VSE() {
    
        if (system == null) {
            MapToolVSEIOConnectProgress prog = new MapToolVSEIOConnectProgress(myparent);
            if (!prog.startDialog(mysystem, myuid, mypw, ldapSignon)) return false; // false = connect failed

            // copy here, so that the new system-object can be accessed outside the dialog
            system = (prog.getConnectThread()).getSystem();
        }

        return true; // true = everything ok
    }
    
    public MapData getTheMap() {
        return theMap;
    }

    public int receiveVSEMap(String vsecatalog, String vsecluster, String mapname) throws Throwable {

        // connect to VSE
        if (!connect2VSE()) return 2;

        // create a new MapData object
        MapData smap = null;
        // Catalog, cluster and map names are upper-cased before they reach the host.
        smap = new MapData(mapname.toUpperCase());
        smap.catalog = vsecatalog.toUpperCase();
        smap.cluster = vsecluster.toUpperCase();
        smap.vsesystem = mysystem;

        // create a connector object
        VSEVsamMap themap = new VSEVsamMap(system, smap.catalog, smap.cluster, smap.mapname);

        // get the fields from the vsam-map
        int retval = -1;
        String title = "Downloading fields";
        MapToolVSEIOReceiveProgress prog = new MapToolVSEIOReceiveProgress(myparent,title);
        retval = prog.startDialog(themap, smap, system);
        if (retval==1) return 1; // the map does not exist
        if (retval>0)  return retval; // something went wrong while receiving the fields
        
        // everything ok. copy the mapdata object to global variable and return.
        theMap = smap;
        return 0;
    }

    public int sendVSEMap(MapData mapdata, boolean overwriteOK) {
        
        VSEVsamMap map = null;
        
        if (!connect2VSE()) return 2;
        
        try {
            
            // create a connector object
            map = new VSEVsamMap(system,
                    mapdata.catalog, mapdata.cluster, mapdata.mapname);
            
            // check if overwrite is ok
            if (overwriteOK) {
            	// A missing map is not an error when overwriting. A new connector object is then
            	// created for the upload.
            	try {
            		map.delete();
                } catch(NotFoundException nfe) {
                	System.out.println("Could'nt find map to delete, will continue: " + nfe);
                }
                map = new VSEVsamMap(system, mapdata.catalog, mapdata.cluster, mapdata.mapname);
            } else {
                if (!overwriteOK && map.isExistent()) {
                    return 1; // file exists already
                }
            }
            
            // transfer the fields
            int retval = -1;
            String title = "Uploading fields";
            MapToolVSEIOSendProgress prog = new MapToolVSEIOSendProgress(myparent, title);
            retval = prog.startDialog(map, mapdata, system);
            if (retval>0) return retval; // something went wrong while sending the fields
            
        } catch(Exception e) {
            System.out.println("sendVSEMap: "+e);
            e.printStackTrace();
            return 3;
        }
        
        return 0;
    }
}
