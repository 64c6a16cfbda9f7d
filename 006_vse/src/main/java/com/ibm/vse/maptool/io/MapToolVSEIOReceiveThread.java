/*
 * Reads the field definitions of one VSAM map on a worker thread and appends them to smap.fields,
 * then closes the progress dialog with a code: 1 when the map does not exist, 3 on any exception,
 * 0 when every field was read.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

class MapToolVSEIOReceiveThread extends Thread {

    VSEVsamMap themap          = null;
    MapData smap                = null;
    VSESystem system            = null;
    MapToolVSEIOReceiveProgress prgsDlg  = null;

    int returnVal               = -1;
    int workcounter             = 0;
    int mode                    = 0;

    public MapToolVSEIOReceiveThread( VSEVsamMap themap, MapData smap, VSESystem system,
                                      MapToolVSEIOReceiveProgress pd) {

        this.themap         = themap;
        this.system         = system;
        this.smap           = smap;
        this.prgsDlg        = pd;
    }
    
    
    public void run() {

        // receive the fields from the VSE host
        try {
            if (!themap.isExistent()) { 
            	prgsDlg.setReturnValAndCloseDlg(1);
                return;

            } else {

            	// Field numbers run from 0 to getNoOfFields() minus 1, and each one is read with
            	// separate per-field calls.
            	int fields = themap.getNoOfFields();
            	for( int fieldno = 0; fieldno < fields; fieldno++ ) {
                
            		FieldData field = null;
                
            		String mydesc = themap.getFieldDescription(fieldno);
            		// Stored as null so a missing description is not kept as an empty string.
            		if ("".equals(mydesc)) mydesc=null;
                    
                    int decpos = 0;
                    // getFieldDecPos is called through reflection; if the connector lacks it or
                    // the call fails, the decimal positions stay 0.
                    try {
                        decpos = ((Integer)VSEVsamMap.class.getMethod(
                        		"getFieldDecPos", new Class[] {int.class})
                        		.invoke(themap, new Object[] {new Integer(fieldno)})
                        	).intValue();
                    } catch(Throwable t) {
                    }

                    field = new FieldData( 
                            themap.getFieldName( fieldno ),
            				themap.getFieldOffset(fieldno),
                			themap.getFieldLength(fieldno),
                			mydesc,
                            themap.getFieldType(fieldno),
                            decpos);

                    smap.fields.addElement(field);
		        } 
            }
        } catch(Exception e) {
            // Fields appended before the failure stay in smap; receiveVSEMap keeps smap only when
            // the code is 0.
            System.out.println("receiveVSEMapThread: "+e);
	    	prgsDlg.setReturnValAndCloseDlg(3);
            return;
        }

        prgsDlg.setReturnValAndCloseDlg(0);
    }
}
