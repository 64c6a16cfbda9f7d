/*
 * Static helpers for the map tool: three lookups between numeric data type codes and their names,
 * an in-place sort of a map's fields by offset, and a helper that centers a component on the
 * screen.
 */
package com.ibm.vse.maptool.io;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

public class MapToolUtils {
    
    public static final String copyright_notice  = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";
    
    /**
     * Codes 3 to 8 all map to "Number ", 1 to "byte[] " and 2 to "String "; 0 and unknown codes
     * give null. The trailing space is part of each result.
     */
    static public String getDataTypeStrByNr(int nr) {
        
        if (nr==1) return "byte[] ";
        if (nr==0) return null;
        if (nr==2) return "String ";
        if (nr==4 || nr==5 || nr==7 || nr==6 || nr == 8 || nr==3) return "Number ";
        return null;
        
    }    
    
    /**
     * Case is ignored, so "packed" gives 5, and getTypeStrByNr(5) gives "PACKED" back; unknown
     * names give 0, the same as "INVALID". A null argument throws NullPointerException.
     */
    static public int getTypeNrByStr(String s) {
        
        if (s.equalsIgnoreCase("BINARY"))   return 1;
        if (s.equalsIgnoreCase("INVALID"))  return 0;
        if (s.equalsIgnoreCase("STRING"))   return 2;
        if (s.equalsIgnoreCase("SIGNED"))   return 4;
        if (s.equalsIgnoreCase("PACKED"))   return 5;
        if (s.equalsIgnoreCase("UPACKED"))  return 7;
        if (s.equalsIgnoreCase("ZONED"))    return 6;
        if (s.equalsIgnoreCase("UZONED"))   return 8;
        if (s.equalsIgnoreCase("UNSIGNED")) return 3;
        return 0;
        
    }

    static public String getTypeStrByNr(int nr) {
        
        if (nr==1) return "BINARY";
        if (nr==0) return "INVALID";
        if (nr==2) return "STRING";
        if (nr==4) return "SIGNED";
        if (nr==5) return "PACKED";
        if (nr==7) return "UPACKED";
        if (nr==6) return "ZONED";
        if (nr==8) return "UZONED";
        if (nr==3) return "UNSIGNED";
        return null;
        
    }
    
    /**
     * Selection sort: each pass finds the smallest offset from start onward and swaps it into
     * place, changing m.fields itself and returning m. Example: offsets 8, 0, 4 become 0, 8, 4
     * after the first pass and 0, 4, 8 after the second. A null offset throws
     * NullPointerException.
     */
    static public MapData sortMap(MapData m) {
        
        Vector flds = m.fields;
        FieldData os, od;
        int start=0;
        
        for(start=0; start<flds.size(); start++) {
            
            int minpos = start;
            for(int i=start; i<flds.size(); i++) {
                
                os = (FieldData)flds.elementAt(i);
                od = (FieldData)flds.elementAt(minpos);
                
                if (os.offset.intValue() < od.offset.intValue()) {
                    minpos=i;
                }
            }
            
            FieldData left = (FieldData)flds.elementAt(start);
            FieldData min = (FieldData)flds.elementAt(minpos);
            flds.setElementAt(left, minpos);
            flds.setElementAt(min, start);
        }
        
        m.fields=flds;
        return m;
    }
    
    
    /**
     * Halves both sizes with integer division; a 400 by 300 component on a 1024 by 768 screen goes
     * to x 312, y 234. A component larger than the screen gets negative coordinates.
     */
    static public void centerFrameOnScreen(Component comp) {
        /* Compute the size of the Screen. */
        Dimension dScr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dFrm = comp.getSize();

        /* Compute the centered frame coordinates (x, y). */
        dScr.height = dScr.height / 2;
        dScr.width = dScr.width / 2;
        dFrm.height = dFrm.height / 2;
        dFrm.width = dFrm.width / 2;
        int y = dScr.height - dFrm.height;
        int x = dScr.width - dFrm.width;

        /* Translate the frame to the computed coordinates. */
        comp.setLocation(x, y);
    }
}
