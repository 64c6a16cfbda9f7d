package com.ibm.vse.converter;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class provides the access to all instantiable converters.
 * It also provides the classloading for that purpose.
 * 
 */
public class ConverterFactory {

  /**
   * Constant text only; nothing in this class reads it.
   */
  public static final String copyright_notice =
		 "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006" +
		 " " +
		 " All Rights Reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or disclosure " +
		 "restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static Hashtable converters = null; 
  private static Hashtable converterConfigInformation = null; 
  private static String defaultCodepage = null;
  private static boolean isInitialized = false;

  private static String intendetDefaultCodepage = "Cp1047";

  /*
   * Static initializer for setting the default codepage.
   */
  static {
    try {
      // If the runtime lacks Cp1047, the failure is only printed and defaultCodepage stays null,
      // so getDefaultCodepage returns null until a later successful set.
      setDefaultCodepage(intendetDefaultCodepage); // Set the default codepage initially.
    } catch (UnsupportedEncodingException ex) {
      System.out.println("ConverterFactory ERROR: The default codepage ('" + intendetDefaultCodepage +  "') is not supported!");
      ex.printStackTrace(System.out);
      System.out.println("ConverterFactory ERROR: This error is most likely caused by a missing charsets.jar in the .../jre/lib/ directory.");
    }
  }
  
  /**
   * This method creates an instance of the converter with
   * the passed type. The initialization options to the converter
   * must be passed here. 
   * @param type
   * @param initOptions
   * @return Converter object of class 'com.ibm.vse.converter.Converter" + cnvname'
   *  where cnvname is the type passed.
   * @throws NullPointerException
   * @throws IllegalArgumentException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public static Converter getConverterInstance(String type,Object initOptions)
  	throws  NullPointerException,IllegalArgumentException,
  			InstantiationException,IllegalAccessException {
    
    if (type == null)
      throw new NullPointerException("ConverterFactory: Given type is NULL.");
    // Create the requested converter.
    if (converters == null)
      throw new NullPointerException("ConverterFactory: ConverterFactory is not initialized.");
    // Keys are the class-name suffix after "com.ibm.vse.converter.Converter", so a class
    // com.ibm.vse.converter.ConverterXyz is found under type "Xyz".
    Class cnvClass = (Class)converters.get(type);
    if (cnvClass == null)
      throw new IllegalArgumentException("ConverterFactory: No Converter found for type '" + type + "'.");
    // Every call creates a new instance through the no-argument constructor; a class without an
    // accessible one fails here with InstantiationException or IllegalAccessException.
    Converter cnv = (Converter)cnvClass.newInstance();
    // Initialize the converter.
    cnv.initialize(initOptions);
    return cnv;
  }

  /**
   * Retrieve all names of converters.
   */
  public static List getConverterNames() {
    // Fails with NullPointerException before initializeConverters has run. The result is a new
    // list, so changing it does not alter the registry.
    return new ArrayList(converters.keySet());
  }
  /**
   * Retrieve all configuration information for the converter
   * with the specified name.
   * @param converterName Name of the converter the information
   *   is wanted from.
   * @return List of configuration information. 
   */
  public static List getConfigInformationForConverter(String converterName){
    // Returns null for an unknown name and fails before initialization. The list is the one the
    // converter returned when it was loaded.
    return (List)converterConfigInformation.get(converterName);
  }
  
  /**
   * Class for dynamically loading Classes.
   * Is used to be able to get the class files from the converter
   * directory and the JAR files in it.
   * For finding the converters.
   */
  static class DynamicClassLoader extends ClassLoader {

	  public static final String _copyright_notice =
		    "Licensed Materials - Property of IBM " +
		    "(C) Copyright IBM Corp. 2006    " +
		    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
		    "restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static String fileSeparator = System.getProperty("file.separator");
    
    private final Hashtable classes = new Hashtable();
    private final Hashtable resources = new Hashtable();
    
    // String prefix for Windows or UNIX directory specification
    private static String jarPrefix = null;
    private static String filePrefix = null;

    // static initialiser
    static {
        if (System.getProperty("file.separator").equals("\\")) {
            filePrefix = "file:/";
            jarPrefix = "jar:file:/";
        } else {
            filePrefix = "file://";
            jarPrefix = "jar:file://";
        }
    }


    /**
     * The first registration of a name wins and later ones are only logged. The pass order in
     * scanDirectory therefore decides which copy of a duplicate class is used.
     */
    private void processClass(String className, URL url) {
        if (!classes.containsKey(className)) {
            classes.put(className, url);
        } else {
            System.out.println("Duplicate class found: " + className + " in " + url);
        }

    }

    private void processClassFile(String rootDir, String classFile) throws IOException {

        File f = new File(rootDir + fileSeparator + classFile);
        // retrieve the fully qualified class name
        // i.e. com/ibm/Sample.class -> com.ibm.Sample
        classFile = classFile.substring(0, classFile.length() - 6);
        // Both separators are mapped because scanDirectory joins relative paths with the platform
        // separator, which may be '\'.
        classFile = classFile.replace('/', '.').replace('\\', '.');

        // Create a File URL for it.
        URL url = new URL(filePrefix + f.getAbsolutePath());
        processClass(classFile, url);
    }

    private void processJARClass(JarFile jarFile, JarEntry jarClass) throws IOException {

        String classFile = jarClass.getName();

        // retrieve the fully qualified class name
        // i.e. com/ibm/Sample.class -> com.ibm.Sample
        classFile = classFile.substring(0, classFile.length() - 6);
        classFile = classFile.replace('/', '.').replace('\\', '.');

        // Create an URL for it.
        URL url = new URL(jarPrefix + jarFile.getName() + "!/" + jarClass.getName());
        processClass(classFile, url);
    }

    private void processJARResource(JarFile jarFile, JarEntry jarEntry) throws IOException {

        byte[] data = new byte[(int) jarEntry.getSize()];
        DataInputStream stream = new DataInputStream(jarFile.getInputStream(jarEntry));
        stream.readFully(data);
        stream.close();

        // Create an URL for it.
        URL url = new URL(jarPrefix + jarFile.getName() + "!/" + jarEntry.getName());
        // Entry names use '/', which is the same key form that processResource produces for loose
        // files. The first registration of a name wins.
        if (!resources.containsKey(jarEntry.getName())) {
            resources.put(jarEntry.getName(), url);
        } else {
            System.out.println("Duplicate resource found: " + jarEntry.getName() + " in " + url);
        }

    }

    private void scanJARFile(String jarFile) throws IOException {

        File f = new File(jarFile);
        JarFile jar = new JarFile(f.getAbsolutePath());
        try {

        for (Enumeration entries = jar.entries(); entries.hasMoreElements();) {

            JarEntry entry = (JarEntry) entries.nextElement();

            // Don't process the META-INF directory
            if (entry.getName().startsWith("META-INF")) {
                // Manifest and signature entries are registered neither as classes nor as
                // resources.
                continue;
            }

            if (entry.isDirectory()) {
                continue;
            }

            // The suffix test ignores case, so ".CLASS" entries also count as classes.
            if (entry.getName().toUpperCase().endsWith(".CLASS")) {
                processJARClass(jar, entry);
            } else {
                processJARResource(jar, entry);
            }

        }
        } finally {
            jar.close();
        }
    }

    /**
     * The key is the path relative to rootDir with '/' separators, for example "a\b.txt" becomes
     * "a/b.txt", so keys match JAR entry names.
     */
    private void processResource(String rootDir, String resource) throws IOException {

        File f = new File(rootDir + fileSeparator + resource);

        // fix the name
        String name = resource.replace('\\', '/');

        // Create a File URL for it.
        URL url = new URL(filePrefix + f.getAbsolutePath());
        if (!resources.containsKey(name)) {
            resources.put(name, url);
        } else {
            System.out.println("Duplicate resource found: " + name + " in " + url);
        }
    }

    /**
     * dirToScan is relative to rootDir, and null or "" means rootDir itself. Keeping the path
     * relative lets class names be derived from it.
     */
    private void scanDirectory(String rootDir, String dirToScan) throws IOException {

        if (dirToScan == null)
            dirToScan = "";
        String dirName;
        if (dirToScan.equals(""))
            dirName = rootDir;
        else
            dirName = rootDir + fileSeparator + dirToScan;
        File dir = new File(dirName);

        // Check the Directory consistence.
        if (!dir.exists())
            throw new IOException(dirName + " is not existent");
        if (!dir.isDirectory()) {
            throw new IOException(dirName + " is not a directory");
        }

        // Get the list if files and directories in this directory.
        String[] list = dir.list();

        int i;

        // First process the subdirectories.
        for (i = 0; i < list.length; i++) {
            File f = new File(dirName + fileSeparator + list[i]);
            if (f.isDirectory()) {
                if (dirToScan.equals(""))
                    scanDirectory(rootDir, list[i]);
                else
                    scanDirectory(rootDir, dirToScan + fileSeparator + list[i]);
            }
        }

        // Now process the directories files.
        for (i = 0; i < list.length; i++) {
            // Files ending in .jar are neither classes nor resources; the third pass handles them.
            if (list[i].toUpperCase().endsWith(".CLASS")) {
                //We found a class
                if (dirToScan.equals(""))
                    processClassFile(rootDir, list[i]);
                else
                    processClassFile(rootDir, dirToScan + fileSeparator + list[i]);
            } else if (!list[i].toUpperCase().endsWith(".JAR")) {
            	// We found a resource
                if (dirToScan.equals(""))
                    processResource(rootDir, list[i]);
                else
                    processResource(rootDir, dirToScan + fileSeparator + list[i]);
            }
        }

        // now process the JAR files
        for (i = 0; i < list.length; i++) {
            // Only JARs directly in this directory are opened here, because the recursive calls
            // already handled JARs in subdirectories.
            if (list[i].toUpperCase().endsWith(".JAR")) {
                // process the JAR file.
                scanJARFile(dirName + fileSeparator + list[i]);
            }
        }

    }

    /**
     * The whole tree is indexed when the loader is created, but only URLs are stored. Class bytes
     * are read later in findClass.
     */
    public DynamicClassLoader(String rootDir) throws IOException {
        // Scan the root directory for its content.
        scanDirectory(rootDir, null);
    }

    public Enumeration getClassNames() {
        return classes.keys();
    }

    public Enumeration getResourcesNames() {
        return resources.keys();
    }

    /**
     * @see java.lang.ClassLoader#findClass(java.lang.String)
     */
    public Class findClass(String className) throws ClassNotFoundException {
        // Get the URL for the class.
        URL url = (URL) classes.get(className);
        // The inherited loadClass asks the parent loader first, so this is reached only for
        // classes the parent cannot supply.
        if (url == null) {
            System.out.println("findClass(" + className + ") - class not found");
            throw new ClassNotFoundException(className);
        }

        byte[] classData;

        // Create the binary data from the URL.
        try {
            URLConnection urlcon = url.openConnection();
            classData = new byte[urlcon.getContentLength()];

            DataInputStream stream = new DataInputStream(urlcon.getInputStream());
            // readFully throws EOFException if fewer bytes arrive than the reported length, and
            // that is reported as ClassNotFoundException.
            try {
                stream.readFully(classData);
            } finally {
                stream.close();
            }

            return defineClass(className, classData, 0, classData.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(className + " exception = " + e);
        }
    }

    public URL findResource(String name) {
        URL url = (URL) resources.get(name);
        if (url == null)
            System.out.println("findResource(" + name + ") - has not been found");
        return url;
    }

    public Enumeration findResources(String name) {
        Vector list = new Vector();
        // Hashtable keys are unique, so the result holds at most one URL.
        for (Enumeration e = resources.keys(); e.hasMoreElements();) {
            String res = (String) e.nextElement();
            if (res.equals(name)) {
                list.addElement(resources.get(res));
            }
        }
        return list.elements();
    }

}
  
  /**
   * Loads all converters available in the converter directory.
   * Raises an IllegalArgumentException if the directory is invalid.
   * You should call this method only once.
   * @param converterDir Directory to scan for converters
   * @throws IllegalArgumentException
   */
	public static void initializeConverters(String converterDir)
  		throws IllegalArgumentException {
    // Initialize with empty Hashtables.
    converters = new Hashtable();
    // Each call replaces both tables and drops any converters loaded before.
    converterConfigInformation = new Hashtable();
    // Now we look into the specified dir for all class files available
    // that have interface com.ibm.vse.converter.Converter

    String convPrefix = "com.ibm.vse.converter.Converter";
    
    DynamicClassLoader dynClassLdr = null;
    // Any failure during the scan, including an unreadable JAR deep in the tree, is reported as an
    // invalid directory. In that case the tables stay empty and isInitialized is left unchanged.
    try { dynClassLdr = new DynamicClassLoader(converterDir); } catch (Exception ex) {
    	throw new IllegalArgumentException("The Converter directory is invalid: "+converterDir);
    }
    for (Enumeration e = dynClassLdr.getClassNames();e.hasMoreElements();) {
      String className = (String)e.nextElement();
      if (className.startsWith(convPrefix)) {
        // the name of the class matches with the converter classnames
        // but it is not the converter class
        // skip the internal classes [infix $] (for super class)
        if (className.indexOf("$")>0) continue;
        // It is a converter, extract the converters type.
        String convType = className.substring(convPrefix.length());
        // Skip the Converter interface itself, it has no type suffix.
        if (convType.length()==0) continue;
        // Load the class
        try {
        	// Loading with initialize=true runs each candidate's static initializer. Any Throwable
        	// from one class is printed and skipped so the other converters still load.
        	Class c = Class.forName(className,true,dynClassLdr);
        	// Check, if it implements the Converter Interface
          Class[] interfaces = c.getInterfaces();
          // getInterfaces lists only directly declared interfaces, so a class that inherits
          // Converter from a superclass is not registered.
          for (int j=0;j<interfaces.length;j++) {
            if (interfaces[j].getName().equals("com.ibm.vse.converter.Converter")) {
              System.out.println("Loaded converter for type: "+convType);
              // A throwaway instance is created only to read its configuration information, so
              // converter constructors also run here. The class is put into the converter
              // hashtable only after that succeeded.
              Converter cnv = (Converter)c.newInstance();
              List cfgInfo = cnv.getConfigInformation();
              converters.put(convType,c);
              converterConfigInformation.put(convType,cfgInfo);
            }
          }
	      // End: (if Converter interface)
        } catch (Throwable t) {t.printStackTrace();};
      }
      // End: (If class is possible converter).
    }
    // End: (for all converter classes)
    
    System.out.println("Loaded " + converters.size()+" converters.");
    // Set only after a completed scan, even if no converters were found.
    setInitialized(true);
  }

  /**
   * @return the defaultCodepage
   */
  public static String getDefaultCodepage() {
    return defaultCodepage;
  }

  /**
   * @param newCp the defaultCodepage to set
   * @throws UnsupportedEncodingException 
   */
  public static void setDefaultCodepage(String newCp) throws UnsupportedEncodingException {
    // Test the codepage to get, at least, an UnsupportedEncodingException directly
    // at the settings point.
    byte[] b = {(byte)0x20}; // A space.
    // Decoding one byte forces a lookup of the charset, so an unknown name fails at this point
    // rather than during conversion. On failure defaultCodepage keeps its previous value.
    new String(b,newCp); //Test it
    // The Test has succeeded.
    defaultCodepage = newCp;
  }

  /**
   * @return the isInitialized
   */
  public static boolean isInitialized() {
    return isInitialized;
  }

  /**
   * @param isInitialized the isInitialized to set
   */
  protected static void setInitialized(boolean isInitialized) {
    ConverterFactory.isInitialized = isInitialized;
  }

}
