package com.ibm.vse.installer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class represents a list of installation properties.<br>
 * We use key/value pairs in a {@link java.util.Properties} object in
 * order to define those installation properties.<br>
 * The properties file is expected in the JAR file!
 */
public class InstallProperties
{
  /**
   * names of installation properties (keys used in the property object)
   */
  public static final String KEY_PRODUCTNAME="ProductName";
  public static final String KEY_PRODUCTVERSION="ProductVersion";
  public static final String KEY_DESTINATIONSUBDIR="DefaultDestinationSubDirectory";
  public static final String KEY_PROGRAMGROUPNAME="DefaultProgramGroupName";
  public static final String KEY_REQUIRED_JAVA_VERSION="RequiredJavaVersion";
  public static final String KEY_REQUIRED_CHARSETS="RequiredCharsets";
  public static final String KEY_UNINSTALLER_DIRECTORY="UninstallerDirectory";  

  private final Properties properties;

  /**
   * creates the InstallProperties object and reads the specified resource file
   * from the jar file
   * @param jar_file_name the resource file containing the property set
   */
  public InstallProperties(String jar_file_name)
      throws IOException
  {
    final String filename;

    // Class.getResourceAsStream resolves a name without a leading slash relative to this package.
    // The "/" prefix makes it resolve from the JAR root, so "install.properties" becomes
    // "/install.properties".
    if (jar_file_name.startsWith("/") == true) filename=jar_file_name;
    else filename="/"+jar_file_name;

    properties=new java.util.Properties();
    InputStream propsStream=InstallProperties.class.getResourceAsStream(filename);
    if (propsStream==null)
    {
      throw new IOException("Installation properties file '"+filename+"' not found in JAR file!");
    }
    try
    {
      properties.load(propsStream);
    }
    finally
    {
      propsStream.close();
    }

    // Convert path properties to windows-style separators on Windows systems.
    setFileSeparators();

  }

  /**
   * converts path parameters to the style of the current platform in the
   * property list
   */
  private void setFileSeparators()
  {
    // Paths are converted only where the separator is a backslash, and only the two keys below are
    // changed.
    if(File.separatorChar != '\\') return;
    // The replacement string for replaceAll treats a backslash as an escape. These four source
    // characters are two backslashes and produce one literal backslash, so "a/b" becomes "a\b".
    final String sep2="\\\\";

    String s=(String)properties.get(KEY_DESTINATIONSUBDIR);
    if( s!= null )
    {
      s= s.replaceAll("/",sep2);
      properties.put(KEY_DESTINATIONSUBDIR,s);
    }

    s=(String)properties.get(KEY_PROGRAMGROUPNAME);
    if( s!= null )
    {
      s= s.replaceAll("/",sep2);
      properties.put(KEY_PROGRAMGROUPNAME,s);
    }
  }


  /**
   * @param key name of the value which should be fetched out of the
   *        property set
   * @return property set value with the specified name
   */
  public String getInstallProperty(String key)
  {
    // Returns null for a key that is not in the file.
    return (String)properties.get(key);
  }
}
