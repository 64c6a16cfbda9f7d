/*
 * Holds a named field value and records separately whether a value was ever assigned, so a field
 * set to null can be told apart from one left unset. It never reports itself as a key, and the
 * caller sets its order-by mark.
 */
package com.ibm.vse.mapper.target;

public class TargetDataField implements ITargetField {

  public static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

  private final String name;
  private boolean isValueSet=false;
  private Object fieldValue = null;
  private boolean isOrderBy=false;

  public TargetDataField(String name)
  {
    this.name=name;
    this.isValueSet=false;
  }

  /**
   * The field counts as set even when value is null.
   */
  public TargetDataField(String name, Object value)
  {
   this.name=name;
   this.fieldValue=value;
   this.isValueSet=true;
  }


  public boolean isKey() { return false; }

  public boolean isOrderBy() { return this.isOrderBy; }

  public void setOrderBy(boolean isOrderBy) { this.isOrderBy=isOrderBy; }

  /**
   * Marks the field as set on every call, including when data is null.
   */
  public void setFieldData(Object data)
  {
      this.fieldValue=data;
      this.isValueSet=true;
  }

  public boolean isValueSet()
  {
      return this.isValueSet;
  }

  public Object getFieldValue()
  {
      return this.fieldValue;
  }

  public String getName() { return this.name; }

}
