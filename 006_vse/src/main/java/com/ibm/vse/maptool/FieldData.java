/*
 * Holds one field of a record map as boxed values, where null marks a value that was never set. It
 * can be filled from a parsed Field, from ints, or from strings. decimalPos is set only when a
 * decimal position applies. The two explicit constructors also ask MapTool.supportsTypeDecPos
 * whether the installed connector allows one for the type.
 */
package com.ibm.vse.maptool;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.generictypes.IType;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeZONED;

public class FieldData
{
public static final String copyright_notice =
   "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005  All Rights Reserved.";

   public Integer offset;
   /**
    * Stays null unless a constructor assigns it; the no-argument constructor relies on this
    * initializer.
    */
   public Integer decimalPos = null;
   public Integer length;
   public Integer type;
   public String name;
   public String desc;

   public FieldData() {
      offset = null;
      length = null;
      name = null;
      desc = null;
      type = null;
   }

   public FieldData(Field field)
   {
      offset = new Integer(field.getOffset());
      length = new Integer(field.getLength());
      name = field.getName();
      desc = field.getDescription();
      type = new Integer(field.getDataType().toConnectorType());
      // d stays 0 for any type other than PACKED or ZONED, so such fields keep decimalPos null; a
      // PACKED type with implied position 2 gives decimalPos 2.
      int d = 0;
      IType t = field.getDataType();
      if (t instanceof TypePACKED)
         d = ((TypePACKED)t).getImpliedDecimalPos();
      else if (t instanceof TypeZONED)
         d = ((TypeZONED)t).getImpliedDecimalPos();
      if (d>0) decimalPos = new Integer(d);
   }

   public FieldData(String Name, int Offset, int Length, String Desc, int Type, int DecPos)
      throws NumberFormatException
   {
      name = Name;
      desc = Desc;
      offset = new Integer(Offset);
      length = new Integer(Length);
      type = new Integer(Type);
      if (DecPos>0 && MapTool.supportsTypeDecPos(Type)) decimalPos = new Integer(DecPos);
   }

   public FieldData(String Name, String Offset, String Length, String Desc, int Type, String DecPos)
      throws NumberFormatException
   {
      name = Name;
      desc = Desc;
      // new Integer(String) parses the text, so a non-numeric Offset or Length throws
      // NumberFormatException out of the constructor.
      offset = new Integer(Offset);
      length = new Integer(Length);
      type = new Integer(Type);
      // The && tests the type first, so DecPos is parsed only when the type supports decimals; any
      // non-null string then sets decimalPos, zero included.
      if (DecPos!=null && MapTool.supportsTypeDecPos(Type)) decimalPos = new Integer(DecPos);
   }
}
