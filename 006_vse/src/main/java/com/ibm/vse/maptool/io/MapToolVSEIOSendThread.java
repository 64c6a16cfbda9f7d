package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.util.Enumeration;

/**
 * This thread contains the code to send a VSAM-map to VSE.
 * When working the thread updates the progress bar of the
 * progress dialog to give information on what is happening.
 * This thread gets started by "MapToolVSEIOSendProgress".
 *
 */
class MapToolVSEIOSendThread extends Thread {
	
	VSEVsamMap themap = null;          // this is the map interface to the map 
	MapData smap = null;               // the map image to save
	VSESystem system = null;           // connector
	MapToolVSEIOSendProgress prgsDlg = null;
	int returnVal = -1;
	int workcounter = 0;
	int mode = 0;
    
    public MapToolVSEIOSendThread(VSEVsamMap tmap, MapData sm, VSESystem vsesys, MapToolVSEIOSendProgress dlg) {
    	themap = tmap;
    	system = vsesys;
    	smap = sm;
		prgsDlg = dlg;
    }

    /**
     * Reports 0 when the map and every field were sent and 3 on any exception; either way the
     * dialog is closed, which releases the blocked startDialog call.
     */
    public void run() {
		VSEVsamField tf = null;
		FieldData tdata = null;
    	Enumeration e2 = null;
		try {
			workcounter = 0;
			prgsDlg.setWorkCounter(workcounter);
			// The map has to exist on VSE before fields can be added to it.
			themap.create();            // *** save the mapname
			prgsDlg.setWorkCounter(++workcounter);
			// *** add the fields
			e2 = smap.fields.elements();
			while (e2.hasMoreElements()) {
				tdata = (FieldData)e2.nextElement();
				tf = new VSEVsamField(system, tdata.name, tdata.type, tdata.length, tdata.offset);
				if (tdata.desc != null) {
					tf.setDescription(tdata.desc);
				}
				// A decimal position of 0 is treated like none and is not sent.
				if (tdata.decimalPos != null && tdata.decimalPos.intValue() != 0) {
					tf.setDecPos(tdata.decimalPos);
				}
				themap.addField(tf);
				prgsDlg.setWorkCounter(++workcounter);
			}
		} catch (Exception ex) {
			System.out.println("sendVSEMapThread: "+ex);
			ex.printStackTrace();
			prgsDlg.setReturnValAndCloseDlg(3);
			return;
		}
		prgsDlg.setReturnValAndCloseDlg(0);
    }
    
}
