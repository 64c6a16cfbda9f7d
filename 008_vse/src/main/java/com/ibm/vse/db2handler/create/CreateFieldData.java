package com.ibm.vse.db2handler.create;

import com.ibm.vse.db2handler.FieldData;

/**
 * A field of the XML map read by CreateDBTables: the FieldData of the record layout plus the
 * field type named in the map (STRING, PACKED, SIGNED, UNSIGNED or BINARY).
 */
public class CreateFieldData extends FieldData
{
  private String type;

  public CreateFieldData(String lname, int loffset, int llength, String ldesc, String ltype)
  {
    super(lname, loffset, llength, ldesc);
    type = ltype;
  }

  public String getType()
  {
    return type;
  }
}
