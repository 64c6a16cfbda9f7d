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
 * Factory for Converter instances.
 * The factory reads all converters from a defined path
 * The converter name is always part of the class name.
 * For example, the class ConverterNAME is the converter for the converter type 'NAME'.
 * 
 *
 */
public class ConverterFactory
{
   public static final String copyright_notice =
         "Licensed Materials - Property of Sample Vendor 5686-CF8 " +
         "(C) Copyright Sample Vendor Inc. 2006  All Rights Reserved. " +
         "US Government Users Restricted Rights - Use, duplication or " +
         "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

   /** List of converters */
   @SuppressWarnings("unchecked")
   private static Hashtable converters = null;

   /** Config information for the converters */
   @SuppressWarnings("unchecked")
   private static Hashtable converterConfigInformation = null;
   
   /** Default codepage */
   private static String defaultCodepage = null;

   /** Is factory already initialized? */
   private static boolean isInitialized = false;

   /** Default EBCDIC codepage */
   private static String intendetDefaultCodepage = "Cp1047"; 
   
   /**
    * Static constructor for initialization.
    */
   static
   {
      try
      {
         // Runs once when the class loads. If Cp1047 is not supported, the message is printed and
         // defaultCodepage stays null.
         setDefaultCodepage(intendetDefaultCodepage);
      }
      catch (UnsupportedEncodingException ex)
      {
         System.out.println("ConverterFactory ERROR: The default codepage ('" + intendetDefaultCodepage + "') is not supported!");
         ex.printStackTrace(System.out);
         System.out.println("ConverterFactory ERROR: This error is most likely caused by a missing charsets.jar in the .../jre/lib/ directory.");
      }
   }
   
   /**
    * Returns an initialized instance of the converter.
    * The converter's initialize() is called with the given options.
    * @param type Converter type.
    * @param initOptions initialize option for converter class instance.
    * @return Converter instance
    * @throws NullPointerException Type is NULL or factory is not initialzied
    * @throws IllegalArgumentException No converter found for requested type
    * @throws InstantiationException
    * @throws IllegalAccessException
    */
   @SuppressWarnings("unchecked")
   public static Converter getConverterInstance(String type, Object initOptions) throws NullPointerException, IllegalArgumentException, InstantiationException, IllegalAccessException
   {
      if (type == null)
         throw new NullPointerException("ConverterFactory: Given type is NULL.");

      // converters stays null until initializeConverters has run.
      if (converters == null)
         throw new NullPointerException("ConverterFactory: ConverterFactory is not initialized.");

      // Lookup is case-sensitive on the part of the class name after the "Converter" prefix.
      Class cnvClass = (Class)converters.get(type);
      if (cnvClass == null)
         throw new IllegalArgumentException("ConverterFactory: No Converter found for type '" + type + "'.");
      // Every call creates a new instance, which needs a public no-argument constructor. Instances
      // are never shared or cached.
      Converter cnv = (Converter)cnvClass.newInstance();
      cnv.initialize(initOptions);
      
      return cnv;
   }
   
   /**
    * Returns a list with all converter names.
    * @return List of converter names (String)
    */
   @SuppressWarnings("unchecked")
   public static List getConverterNames()
   {
     
      // Must not be called before initializeConverters, because converters is null until then.
      return new ArrayList(converters.keySet());
   }
    
   /**
    * Returns a list with configuration information for a given converter name.
    * @param converterName
    * @return List of configuration information, or null if unknown.
    */
   @SuppressWarnings("unchecked")
   public static List getConfigInformationForConverter(String converterName)
   {
      // Must not be called before initializeConverters. The result is whatever the converter's
      // getConfigInformation returned, which may itself be null.
      return (List)converterConfigInformation.get(converterName);
   }
   
   /**
    * Initialize converter list.
    * Scan for classes in dir.
    * @param converterDir Directory
    * @throws IllegalArgumentException This is not a converter-directory.
    */
   @SuppressWarnings("unchecked")
   public static void initializeConverters(String converterDir) throws IllegalArgumentException
   {
      // Calling this again replaces both tables. If the directory turns out to be invalid, they
      // stay empty and isInitialized is not set.
      converters = new Hashtable();
      converterConfigInformation = new Hashtable();
      
      // For example, "com.ibm.vse.converter.ConverterXML" gives the type "XML".
      final String convPrefix = "com.ibm.vse.converter.Converter";      
      
     
      DynamicClassLoader dynClassLdr = null;
      try
      {
         // The constructor scans the whole directory tree at once. Any failure there is reported
         // as IllegalArgumentException.
         dynClassLdr = new DynamicClassLoader(converterDir);
      } 
      catch (Exception ex)
      {
         throw new IllegalArgumentException("The Converter directory is invalid: " + converterDir);
      }
      Enumeration e = dynClassLdr.getClassNames();
      while (e.hasMoreElements())
      {
         String className = (String)e.nextElement();
         // Every candidate starts with the prefix, so a "$" can only be at a position above 0.
         // This test therefore drops all nested and anonymous classes.
         if (className.startsWith(convPrefix) && className.indexOf("$") <= 0)
         {
            String convType = className.substring(convPrefix.length());
            // Skips the Converter interface itself, whose name is exactly the prefix.
            if (convType.length() == 0)
               continue;

            try
            {
               // Passing true runs static initializers now. The default ClassLoader parent is
               // asked first, so a class that is also on the application class path comes from
               // there.
               Class c = Class.forName(className, true, dynClassLdr);
               // getInterfaces returns only directly declared interfaces. A class that gets
               // Converter only through a superclass is not registered.
               Class[] interfaces = c.getInterfaces();
               for (int j=0;j<interfaces.length;j++)
               {
                  if (interfaces[j].getName().equals("com.ibm.vse.converter.Converter"))
                  {
                     System.out.println("Loaded converter for type: " + convType);
                     // The type is registered only after an instance was created and its
                     // config information was retrieved.
                     Converter cnv = (Converter)c.newInstance();
                     List cfgInfo = cnv.getConfigInformation();
                     converters.put(convType, c);
                     converterConfigInformation.put(convType, cfgInfo);
                  }
               }
            }
            catch (Throwable t)
            {
               t.printStackTrace();
            }
         }
      }
      System.out.println("Loaded " + converters.size() + " converters.");
      // Set even when no converter was found.
      setInitialized(true);
   }
   
   /**
    * Getter for default codepage.
    * @return String
    */
   public static String getDefaultCodepage()
   {
      return defaultCodepage;
   }
   
   /**
    * Setter for the default codepage. 
    * Verifies if charset is supported.
    * @param newCp
    * @throws UnsupportedEncodingException
    */
   public static void setDefaultCodepage(String newCp) throws UnsupportedEncodingException
   {
      // Decoding one byte is only a support check, and the String is thrown away. On failure the
      // previous codepage is kept.
      byte b[] = { (byte)32 };
      new String(b, newCp); // throws exception if CP is not supported!!!
      defaultCodepage = newCp;
   }
   
   /**
    * Maps class and resource names to URLs while scanning the tree. Class bytes are read only
    * later, in findClass.
    */
   static class DynamicClassLoader extends ClassLoader
   {
      public static final String _copyright_notice ="Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Inc. 2006    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

      private static String fileSeparator = System.getProperty("file.separator");

      @SuppressWarnings("unchecked")
      private final Hashtable<String,URL> classes = new Hashtable<String,URL>();
      @SuppressWarnings("unchecked")
      private final Hashtable<String,URL> resources = new Hashtable<String,URL>();

      private static String jarPrefix = null;
      private static String filePrefix = null;

      static
      {
         if (System.getProperty("file.separator").equals("\\"))
         {
            filePrefix = "file:/";
            jarPrefix = "jar:file:/";
         }
         else
         {
            filePrefix = "file://";
            jarPrefix = "jar:file://";
         }
      }

      /**
       * Replaces every occurrence. "what" must be non-empty and must not occur in "with", or the
       * loop never ends.
       */
      private static String replace(String str, String what, String with)
      {
         int pos;
         while ((pos = str.indexOf(what)) >= 0)
         {
            str = str.substring(0, pos) + with + str.substring(pos + what.length());
         }
         return str;
      }


      @SuppressWarnings("unchecked")
      private void processClass(String className, URL url)
      {
         // The first URL registered for a name wins, and later ones are only logged. Scan order
         // decides which one that is.
         if (!classes.containsKey(className))
         {
            classes.put(className, url);
         }
         else
         {
            System.out.println("Duplicate class found: " + className +
                  " in " + url);
         }
      }

      private void processClassFile(String rootDir, String classFile)
            throws IOException
      {
         File f = new File(rootDir + fileSeparator + classFile);

         // Removes ".class" (6 characters). The suffix was matched case-insensitively, so ".CLASS"
         // is removed too. "a/b/Foo.class" becomes "a.b.Foo".
         classFile = classFile.substring(0, classFile.length() - 6);
         classFile = classFile.replace('/', '.').replace('\\', '.');

         // '#' is escaped because a URL would read it as the start of a fragment.
         URL url = new URL(filePrefix + replace(f.getAbsolutePath(),"#","%23"));

         processClass(classFile, url);
      }

      private void processJARClass(JarFile jarFile, JarEntry jarClass)
            throws IOException
      {
         URL url;
         String classFile = jarClass.getName();

         classFile = classFile.substring(0, classFile.length() - 6);
         classFile = classFile.replace('/', '.').replace('\\', '.');

         String jarName = replace(jarFile.getName(),"#","%23");

         url = new URL(jarPrefix + jarName + "!/" + jarClass.getName());
         processClass(classFile, url);

      }

      @SuppressWarnings("unchecked")
      private void processJARResource(JarFile jarFile, JarEntry jarEntry)
            throws IOException
      {
         URL url;
         java.io.DataInputStream stream;
         byte[] data = new byte[(int) jarEntry.getSize()];

         stream = new java.io.DataInputStream(jarFile.getInputStream(jarEntry));
         stream.readFully(data);
         stream.close();

         String jarName = replace(jarFile.getName(),"#","%23");

         url = new URL(jarPrefix + jarName + "!/" + jarEntry.getName());
         // Resources are keyed by the jar entry name, which always uses '/'.
         if (!resources.containsKey(jarEntry.getName()))
         {
            resources.put(jarEntry.getName(), url);
         }
         else
         {
            System.out.println("Duplicate resource found: " +
                  jarEntry.getName() +
                  " in " + url);
         }
      }

      private void scanJARFile(String jarFile) throws IOException
      {
         File f = new File(jarFile);
         JarFile jar = new JarFile(f.getAbsolutePath());
         JarEntry entry;
         try
         {
         Enumeration<JarEntry> entries = jar.entries();

         while (entries.hasMoreElements())
         {
            entry = (JarEntry) entries.nextElement();
            // Signature and manifest files under META-INF and directory entries are never
            // registered.
            if (entry.getName().startsWith("META-INF") ||
                  entry.isDirectory())
            {
               continue;
            }
            if (entry.getName().toUpperCase().endsWith(".CLASS"))
            {
               processJARClass(jar, entry);
            }
            else
            {
               processJARResource(jar, entry);
            }
         }
         }
         finally
         {
            // Closing is safe because the recorded jar: URLs reopen the file when they are read.
            jar.close();
         }
      }

      @SuppressWarnings("unchecked")
      private void processResource(String rootDir, String resource)
            throws IOException
      {
         File f = new File(rootDir + fileSeparator + resource);
         // Keys use '/' on every platform so they match jar entry names and ClassLoader resource
         // names.
         String name = resource.replace('\\', '/');
         URL url = new URL(filePrefix + replace(f.getAbsolutePath(),"#","%23"));

         if (!resources.containsKey(name))
         {
            resources.put(name,url);
         }
         else
         {
            System.out.println("Duplicate resource found: " +
                  name + " in " + url);
         }
      }

      /**
       * dirToScan is relative to rootDir. Within each directory, subdirectories are scanned first,
       * then loose files, then jars. That order decides which duplicate wins.
       */
      private void scanDirectory(String rootDir, String dirToScan)
            throws IOException
      {
         String[] list;
         // Correct the parameter
         if (dirToScan == null) dirToScan = "";

         // Prepare the input directories
         String dirName;
         if (dirToScan.equals(""))
            dirName = rootDir;
         else
         {
            dirName = rootDir + fileSeparator + dirToScan;
         }

         File dir = new File(dirName);
         // A missing root surfaces as IllegalArgumentException in initializeConverters.
         if (!dir.exists())
            throw new IOException(dirName + " is not existent");
         if (!dir.isDirectory())
            throw new IOException(dirName + " is not a directory");

         // Explore the sub-directories
         list = dir.list();
         for (int i = 0; i < list.length; i++)
         {
            File f = new File(dirName + fileSeparator + list[i]);
            if (f.isDirectory())
            {
               if (dirToScan.equals(""))
                  scanDirectory(rootDir, list[i]);
               else
                  scanDirectory(rootDir, dirToScan + fileSeparator + list[i]);
            }
         }

         // Parse the classes and resources in the current directory
         for (int i = 0; i < list.length; i++)
         {
            if (list[i].toUpperCase().endsWith(".CLASS"))
            {
               if (dirToScan.equals(""))
                  processClassFile(rootDir, list[i]);
               else
                  processClassFile(rootDir, dirToScan + fileSeparator + list[i]);
            }
            else if (!list[i].toUpperCase().endsWith(".JAR"))
            {
               if (dirToScan.equals(""))
                  processResource(rootDir, list[i]);
               else
                  processResource(rootDir, dirToScan + fileSeparator + list[i]);
            }
         }

         // Parse the classes in the JAR files located in the current directory
         for (int i = 0; i < list.length; i++)
         {
            // Only jars found directly in a scanned directory are read. Jars inside jars are not.
            if (list[i].toUpperCase().endsWith(".JAR"))
              scanJARFile(dirName + fileSeparator + list[i]);
         }

      }

      /**
       * Constructor
       * Scans the given directory tree, finding classes.
       *
       * @param rootDir Directory where the search begins
       * @exception IOException If something goes wrong
       */
      public DynamicClassLoader(String rootDir) throws IOException
      {
         scanDirectory(rootDir, null);
      }

      /**
       * Returns an enumeration of class names found in the directory root.
       */
      @SuppressWarnings("unchecked")
      public Enumeration getClassNames()
      {
         return classes.keys();
      }

      /**
       * Returns an enumeration of resources names found in the directory root.
       */
      @SuppressWarnings("unchecked")
      public Enumeration getResourcesNames()
      {
         return resources.keys();
      }

      /**
       * Finds and loads the class with the specified name from the directory
       * path. The specified class must be defined in a file called name.class.
       */
      @Override
      public Class findClass(String className) throws ClassNotFoundException
      {
         byte[] classData;
         // loadClass calls this only after the parent loader has failed to find the class.
         URL url = (URL) classes.get(className);
         if (url == null)
         {
            System.out.println("findClass(" + className + ") - class not found");
            throw new ClassNotFoundException(className);
         }
         else
         {
            try
            {
               URLConnection urlcon = url.openConnection();

               // The buffer holds exactly the length that the connection reports.
               classData = new byte[urlcon.getContentLength()];
               java.io.DataInputStream stream = new java.io.DataInputStream(urlcon.getInputStream());
               try
               {
                  stream.readFully(classData);
               }
               finally
               {
                  stream.close();
               }
               return defineClass(className, classData, 0, classData.length);
            }
            catch (IOException e)
            {
               throw new ClassNotFoundException(className +
                     " exception = " + e);
            }
         }
      }

      /**
       * Finds the resource with the specified name from the directory path.
       */
      @Override
      public URL findResource(String name)
      {
         // The name must use '/' separators, as the keys were stored that way.
         URL url = (URL)resources.get(name);
         if (url == null)
         {
            System.out.println("findResource(" + name + ") - has not been found");
         }
         return url;
      }

      /**
       * Finds all the resources with the specified name from the directory path.
       */
      @Override
      @SuppressWarnings("unchecked")
      public Enumeration findResources(String name)
      {
        // Hashtable keys are unique, so the enumeration holds at most one URL.
        Vector list = new Vector();
        String res;
        Enumeration e = resources.keys();
        while(e.hasMoreElements())
        {
          res = (String)e.nextElement();
          if (res.equals(name))
          {
            list.addElement(resources.get(res));
          }
        }
        return list.elements();
      }

   }

	public static boolean isInitialized() {
		return isInitialized;
	}

	protected static void setInitialized(boolean isInitialized) {
		ConverterFactory.isInitialized = isInitialized;
	}

}
