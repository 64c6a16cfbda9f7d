package com.ibm.vse.mapper.target;

/**
 * A named value within a TargetRow. TargetRow asks isKey() once, when the field is added, to put
 * it in its key or data list, so the answer must not change afterwards.
 */
public interface ITargetField {
  static final String copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

  /**
   * Returns true if this field is a key field.
   *
   * @return  true if this is a key field, false otherwise.
   */
  public boolean isKey();

  /**
   * Returns true if this field is a key field used for an 'order by' clause.
   *
   * @return  true if this is an 'order by' key field, false otherwise.
   */
  public boolean isOrderBy();

  /**
   * Sets the value of this field.
   *
   * @param data The field value.
   */
  public void setFieldData(Object data);

  /**
   * Returns true if the value of this field is set, false if it is unset (ie. 'null').
   *
   * @return true if the value of this field is set, false if it is unset.
   */
  public boolean isValueSet();

  /**
   * Returns the field value, or null if unset.
   *
   * @return the field value, or null if unset.
   */
  public Object getFieldValue();

  /**
   * Returns the field name.
   *
   * @return the field name.
   */
  public String getName();
}
