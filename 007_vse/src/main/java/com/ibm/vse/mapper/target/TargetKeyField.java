/*
 * A field that acts like a data field in every respect except that it reports itself as a key,
 * which TargetRow uses to sort it into the key list.
 */
package com.ibm.vse.mapper.target;

public class TargetKeyField extends TargetDataField implements ITargetField {

  public static final String _copyright_notice =
      "Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
      "or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

  public TargetKeyField(String name)
  {
      super(name);
  }

  public TargetKeyField(String name, Object value)
  {
      super(name, value);
  }


  public boolean isKey() { return true; }

}
