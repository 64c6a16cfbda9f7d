/*
 * Copies one DyncCmdData row into typed fields, all in the constructor: counts become Integers,
 * and the three storage amounts, each a number followed by a one-letter unit, are split and turned
 * into byte counts by umrechner. The getters return these stored values unchanged.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.system.utils.DyncCmdData;

public class DyncData
{
  // Copyright notice
  public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  String klasse;
  
  String State;
  
  Integer Active;
  
  Integer Maximum;
  
  Long Alloc;
  
  Long Size;
  
  Long SpGetvis;
  
  String Profile;
  
  Integer Lubs;
  
  /**
   * Constructor
   * @param data
   */
  public DyncData(DyncCmdData data)
  {
    String[] einheit= new String[3];
    Integer[] wert = new Integer[3];
    String[] ergebnis = new String[3]; 
    klasse = data.getKlasse();
    State = data.getState();
    Active = new Integer(data.getActive());
    Maximum = new Integer(data.getMaximum());
    // each value is a number followed by a one-letter unit (K, M, G or T)
    ergebnis[0] = data.getAlloc().trim();
    // Everything but the last character is the number and the last character is the unit, so
    // "512K" gives 512 and "K". An empty value makes substring throw, and text without a numeric
    // part throws NumberFormatException.
    wert[0] = new Integer(ergebnis[0].substring(0,ergebnis[0].length()-1).trim() );
    einheit[0] = ergebnis[0].substring(ergebnis[0].length()-1).trim();
    Alloc = umrechner(einheit[0],wert[0]);
    ergebnis[1] = data.getSize().trim();
    wert[1] = new Integer(ergebnis[1].substring(0,ergebnis[1].length()-1).trim() );
    einheit[1] = ergebnis[1].substring(ergebnis[1].length()-1).trim();
    Size = umrechner(einheit[1],wert[1]);
    ergebnis[2] = data.getSpGetvis().trim();
    wert[2] = new Integer(ergebnis[2].substring(0,ergebnis[2].length()-1).trim() );
    einheit[2] = ergebnis[2].substring(ergebnis[2].length()-1).trim();
    SpGetvis = umrechner(einheit[2],wert[2]);
    Profile = data.getProfile();
    Lubs = new Integer(data.getLubs());
  }
  
  /**
   * Scales the value by 1024 once for each step above bytes: K once, M twice, G three times, T
   * four times. For example, 512 with "K" gives 524288.
   */
  private Long umrechner(String Einheit,Integer wert)
  {
    Long Ziel;
    // Casting to long before multiplying keeps large results exact: 3 G is 3221225472, which is
    // beyond the int range. Any unit other than these four yields null.
    if (Einheit.equals("K"))
      Ziel = new Long((long)wert.intValue()*1024);
    else if (Einheit.equals("M"))
      Ziel = new Long((long)wert.intValue()*1024*1024);
    else if (Einheit.equals("G"))
      Ziel = new Long((long)wert.intValue()*1024*1024*1024);
    else if (Einheit.equals("T"))
      Ziel = new Long((long)wert.intValue()*1024*1024*1024*1024);
    else Ziel = null;
    return Ziel;
  }
  
  public String getKlasse()
  { return klasse;
  }
  
  public String getState()
  { return State;
  }

  public Integer getActive()
  { return Active;
  }
  
  public Integer getMaximum()
  { return Maximum;
  }
  
  public Long getAlloc()
  { return Alloc;
  }
  
  public Long getSize()
  { return Size;
  }
  
  public Long getSpGetvis()
  { return SpGetvis;
  }
  
  public String getProfile()
  { return Profile;
  }
  
  public Integer getLubs()
  { return Lubs;
  }
}
