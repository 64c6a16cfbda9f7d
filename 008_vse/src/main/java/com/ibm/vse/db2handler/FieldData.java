/*
 * Holds one record field's byte position and length, the converter that decodes it, and the
 * database column facts gathered for it. initConverter reads a type string, either "NAME(options)"
 * or a bare legacy type name, and builds the converter through ConverterFactory. Legacy names go
 * through migrateOldType, which maps them to a converter name and options. The SQL type,
 * nullability and existence flags start unset and are filled by their setters, so their getters
 * return null or false until then.
 */
package com.ibm.vse.db2handler;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterFactory;

public class FieldData
{
  /**
   * Both offset and length stay -1 until the four-argument constructor or a setter supplies them;
   * the no-argument constructor leaves them at -1.
   */
  private int offset = -1;
  private int length = -1;
  private Converter converter;
  private String converterOptions = null;

  private String name;
  private String desc;

  // Database field data
  private Integer sqlDataType = null;
  private String sqlDataTypeName = null;

  private boolean existsInDatabase = false; // true if the column exists in the database already
  /**
   * Null until setSqlNullable is called, so callers can tell a value not yet read from any real
   * nullability code.
   */
  private Integer sqlNullable;

  public void initConverter(String inistr) throws Throwable
  {
    // The field keeps the whole init string, such as "INTEGER(SIGNED=TRUE)"; the local variable of
    // the same name below holds only the parsed options.
    setConverterOptions(inistr);

    System.out.println("\nField           : " + name);
    System.out.println("Offset          : " + offset);
    System.out.println("Length          : " + length);

    String converterName, converterOptions;

    int pos1 = inistr.indexOf("(");

    if (pos1 < 0)
    {
      // assumed we have an old style type here
      migrateOldType(inistr);
    }
    else
    {
      converterName = inistr.substring(0, pos1);
      // Takes the text between the first "(" and the final character, which is expected to be ")":
      // "INTEGER(SIGNED=TRUE)" gives name "INTEGER" and options "SIGNED=TRUE", while "PACKED( )"
      // gives blank options that become null.
      converterOptions = inistr.substring(pos1 + 1, inistr.length() - 1);

      if (converterOptions.trim().length() == 0)
        converterOptions = null;

      System.out.println("ConverterName   : " + converterName);
      System.out.println("ConverterOptions: " + converterOptions);

      converter = ConverterFactory.getConverterInstance(converterName, converterOptions);
    }
  }

  /**
   * Matching is case-insensitive. SIGNED and UNSIGNED both map to the INTEGER converter and differ
   * only in the SIGNED option, INVALID falls back to BINARY, and any other name throws
   * IllegalArgumentException before a converter is made.
   */
  protected void migrateOldType(String inistr) throws Throwable
  {
    String converterName, converterOptions;

    // map old style type to the new converter string
    if (inistr.equalsIgnoreCase("BINARY"))
    {
      converterName = "BINARY";
      converterOptions = null;
    }
    else if (inistr.equalsIgnoreCase("STRING"))
    {
      converterName = "STRING";
      converterOptions = null;
    }
    else if (inistr.equalsIgnoreCase("SIGNED"))
    {
      converterName = "INTEGER";
      converterOptions = "SIGNED=TRUE";
    }
    else if (inistr.equalsIgnoreCase("PACKED"))
    {
      converterName = "PACKED";
      converterOptions = "SIGNED=TRUE";
    }
    else if (inistr.equalsIgnoreCase("UNSIGNED"))
    {
      converterName = "INTEGER";
      converterOptions = "SIGNED=FALSE";
    }
    else if (inistr.equalsIgnoreCase("ZONED"))
    {
      converterName = "ZONED";
      converterOptions = null;
    }
    else if (inistr.equalsIgnoreCase("INVALID"))
    {
      converterName = "BINARY";
      converterOptions = null;
    }
    else
    {
      throw new IllegalArgumentException("Unknown old-style TYPE provided: " + inistr);
    }

    System.out.println("ConverterName   : " + converterName);
    System.out.println("ConverterOptions: " + converterOptions);

    converter = ConverterFactory.getConverterInstance(converterName, converterOptions);
  }

  public FieldData()
  {
    name = null;
    desc = null;
  }

  public FieldData(String lname, int loffset, int llength, String ldesc)
  {
    name = lname;
    desc = ldesc;
    offset = loffset;
    length = llength;
  }

  public Converter getConverter()
  {
    return converter;
  }

  public Integer getSqlDataType()
  {
    return sqlDataType;
  }

  public void setSqlDataType(int sqlDataType)
  {
    this.sqlDataType = new Integer(sqlDataType);
  }

  public boolean existsInDatabase()
  {
    return existsInDatabase;
  }

  public void setExistsInDatabase(boolean existsInDatabase)
  {
    this.existsInDatabase = existsInDatabase;
  }

  public Integer getSqlNullable()
  {
    return sqlNullable;
  }

  public void setSqlNullable(int sqlNullable)
  {
    this.sqlNullable = new Integer(sqlNullable);
  }

  public String getDesc()
  {
    return desc;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public int getLength()
  {
    return length;
  }

  public void setLength(int len)
  {
    length = len;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getOffset()
  {
    return offset;
  }

  public void setOffset(int off)
  {
    offset = off;
  }

  public String getSqlDataTypeName()
  {
    return sqlDataTypeName;
  }

  public void setSqlDataTypeName(String sqlDataTypeName)
  {
    this.sqlDataTypeName = sqlDataTypeName;
  }

  public String getConverterOptions()
  {
    return converterOptions;
  }

  protected void setConverterOptions(String converterOptions)
  {
    this.converterOptions = converterOptions;
  }
}
