/*
 * Adapts PLXMap's field callbacks into a MapData: importPlx creates the map named after the input
 * file, then generateMap calls fieldAdded once per parsed field, and each call appends a
 * FieldData. mdat must be set before generateMap runs, since fieldAdded writes into it.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.plx.PLXField;
import com.ibm.vse.plx.PLXFieldListener;
import com.ibm.vse.plx.PLXMap;

import java.io.File;
import java.util.Vector;

/**
 *  This class is tailored to the PLX parser class, 
 *  see PLXFieldListener for details.
 *
 */
public class MapToolPlxIO implements PLXFieldListener {
    
    public static final String copyright_notice  = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";
    
    protected File inputFile = null;
    protected boolean skipCC = false;
    protected Vector plxMap = new Vector();
    protected MapData mdat = null;

    public MapToolPlxIO(File input, boolean skipOnSpaces) {
        inputFile = input;
        skipCC = skipOnSpaces;
    }
    
    public MapData importPlx() throws Throwable {
        
        // invoke the PLX parser
        PLXMap pm = new PLXMap(inputFile.getAbsolutePath(), skipCC, 72, 0);
        
        // create my own map object
        mdat = new MapData(
                inputFile.getName());    	
        
    	pm.generateMap(this);
    	
        return mdat;
    }
    
    public void fieldAdded(PLXField pl) {
        
        FieldData tmpfld = new FieldData();
        tmpfld.name = pl.getName();
        tmpfld.desc = pl.getDescription();
        tmpfld.offset = new Integer( pl.getOffset() );
        tmpfld.length = new Integer( pl.getLength() );
        // The type name is turned into a numeric code; a name MapToolUtils does not know becomes
        // 0, the INVALID code.
        tmpfld.type = new Integer(
                MapToolUtils.getTypeNrByStr(
                        pl.getType()));
        
        Integer declen = null;
        
        mdat.fields.addElement(tmpfld);
    }
    
}
