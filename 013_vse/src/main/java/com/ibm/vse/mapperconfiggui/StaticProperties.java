package com.ibm.vse.mapperconfiggui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

/** Static setup properties. */
public class StaticProperties {
  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006 "
      + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"
      + " disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; // NOI18N

  private static final String CONFIG_FILENAME = "MapperConfigGui.cfg";

  /**
   * This stays null until load() runs. Any get or set before that throws NullPointerException.
   */
  private static Properties props;

  /**
   * @param propName
   * @return value of given property
   */
  public static String getProperty(final String propName) {
    return props.getProperty(propName);
  }

  /**
   * @param propName
   * @param propDefault
   * @return value of given property, or <code>propDefault</code> if property is not set
   */
  public static String getProperty(final String propName, final String propDefault) {
    return props.getProperty(propName, propDefault);
  }

  /**
   * Sets a new value for a given property.
   * 
   * @param key
   * @param value
   */
  public static void setProperty(final String key, final String value) {
    props.setProperty(key, value);
  }

  /**
   * Loads config from property file.
   */
  public static void load() {

    props = new Properties();

    // Load properties...
    try {
      // The path is relative to the working directory. If reading fails, props stays empty and
      // callers get their defaults.
      FileInputStream in = new FileInputStream(new File(CONFIG_FILENAME));
      props.load(in);
    } catch (Exception ex) {
      System.out.println("Warning: Problem loading configuration: " + ex.toString());
    }
  }

  /**
   * Stores the current configuration attributes to a property file.
   */
  public static void save() {
    // Works on a filtered copy so the live properties keep their runtime-only keys.
    Properties saveProps = new Properties();

    Enumeration e = props.keys();
    while (e.hasMoreElements()) {
      String s = (String) e.nextElement();
      // keys enclosed in '$' are not saved
      if (s.startsWith("$") && s.endsWith("$")) {
        continue;
      }
      saveProps.put(s, props.get(s));
    }

    try {
      // The file is overwritten each time. Errors are printed, not thrown.
      FileOutputStream out = new FileOutputStream(new File(CONFIG_FILENAME));
      saveProps.store(out, "MapperConfigGui configuration file");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
