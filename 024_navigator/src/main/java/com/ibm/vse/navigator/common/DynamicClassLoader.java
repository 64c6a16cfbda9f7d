package com.ibm.vse.navigator.common;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Indexes the .class files and other resources under a directory tree, including inside JARs found
 * there, when constructed. Class bytes are read from the stored URL only when the class is
 * requested.
 */
public class DynamicClassLoader extends ClassLoader
{

 /**
  * Copyright notice
  */
 public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /* ========== Class Properties ========== */

  private static java.lang.String fileSeparator= System.getProperty("file.separator");
  
  private Hashtable classes = new Hashtable();
  private Hashtable resources = new Hashtable();
  
  private static String jarPrefix = null;
  private static String filePrefix = null;
  
  static {    
	  if (System.getProperty("file.separator").equals("\\")) {
		  filePrefix = "file:/";
		  jarPrefix = "jar:file:/";
	  } else {
		  filePrefix = "file://";
		  jarPrefix = "jar:file://";
	  }
  }

  /* ===== Private Methods Section  ===== */
  
  /**
   * Puts a single class and its URL into the classes table
   * @param className The class name
   * @param classURL	  The URL of the class	  
   */
   
  private void processClass(String className, URL classURL)  {
  	// The first entry indexed under a name wins, and later ones are only logged. Subdirectories
  	// are scanned before a directory's own files, and JARs last. So deeper files win, and loose
  	// files beat JARs in the same directory.
  	if (!this.classes.containsKey(className))  {
        this.classes.put(className, classURL);
    } else  {
    	System.out.println("Duplicate class found: " + className + " in " + classURL);
    }
  }
  
  /**
   * Puts a single .class file and its URL into the classes table
   * @param rootURL				  The base URL
   * @param	fileRelativePathName The relative path of a single .class filename
   * @throws IOException   		  thrown by URL creation
   */

  private void processClassFile(String rootURL, String fileRelativePathName)  throws IOException  {
    File myFile = new File(rootURL + DynamicClassLoader.fileSeparator + fileRelativePathName);
    // Drops the six-character ".class" suffix in any case and turns separators into dots, so
    // "a\b\C.class" becomes "a.b.C".
    String className = fileRelativePathName.substring(0, fileRelativePathName.length() - 6).replace('/','.').replace('\\', '.');
    URL classURL = new URL(DynamicClassLoader.filePrefix + myFile.getAbsolutePath());

   processClass(className, classURL);
  }
  
  /**
   * Puts a single class (from a JAR) and its URL into the classes table.
   * @param jarFile			the parent JAR file
   * @param jarEntry		the JAR class entry
   * @throws IOException	thrown by URL creation
   */
   
  private void processJARClass(JarFile jarFile, JarEntry jarEntry) throws IOException  {
  	String className = jarEntry.getName().substring(0, jarEntry.getName().length() - 6).replace('/','.').replace('\\', '.');
  	URL classURL = new URL(DynamicClassLoader.jarPrefix + jarFile.getName() + "!/" + jarEntry.getName());
  	processClass(className, classURL);
  }
 
  /**
   * Puts a single resource (from a JAR) and its URL into the resources table
   * @param jarFile			  the parent JAR file
   * @param jarEntry			  the JAR resource entry
   * @throws IOException		  thrown by DataInputStream
   */
  
  private void processJARResource(JarFile jarFile, JarEntry jarEntry) throws IOException  {
    byte[] data = new byte[(int)jarEntry.getSize()];
    DataInputStream dataInputStream = new DataInputStream(jarFile.getInputStream(jarEntry));
    dataInputStream.readFully(data);
    dataInputStream.close();
    URL resourceURL = new URL(DynamicClassLoader.jarPrefix + jarFile.getName() + "!/" + jarEntry.getName());
    // The key is the entry name as stored in the JAR, with '/' separators, matching the keys
    // processResource builds.
    if (!this.resources.containsKey(jarEntry.getName()))  {
        this.resources.put(jarEntry.getName(), resourceURL);
    } else  {
       System.out.println("Duplicate resource found: " + jarEntry.getName() + " in " + resourceURL);
    }
  }
  
  /**
   * Scans a JAR & loads the class and resource tables
   * @param jarName			  the absolute path of the JAR file
   * @throws IOException		  thrown by JarFile creation
   */
  
  private void scanJARFile(String jarName) throws IOException {
  	File jarFile = new File(jarName);
  	JarFile jar = new JarFile(jarFile.getAbsolutePath());
  	try {
  	Enumeration entries = jar.entries();
    while (entries.hasMoreElements())  {
	    JarEntry currentJARFileEntry = (JarEntry)entries.nextElement();
	    String fileName = currentJARFileEntry.getName();
	    // Manifest and signature entries under META-INF, and directory entries, are not indexed.
	    if (fileName.startsWith("META-INF"))  {
	      continue;
	    }
	    if (currentJARFileEntry.isDirectory())  {
	      continue;
	    }
	    if (fileName.toUpperCase().endsWith(".CLASS")) {
	    	this.processJARClass(jar, currentJARFileEntry); 
	    } else  {
	    	this.processJARResource(jar, currentJARFileEntry);
	    }
  	}	
  	} finally {
  	jar.close();
  	}
  }
  
  /**
   * Puts a single resource and its URL into the resources table
   * @param rootPath	 			The directory passed to the constructor
   * @param resourceName			A single resource name from the directory tree
   * @throws IOException			thrown by URL creation
   */
  
  private void processResource(String rootPath, String resourceName) throws IOException  {
  	File myResourceFile = new File(rootPath + DynamicClassLoader.fileSeparator + resourceName);  
    // '/' in the key lets lookups match on every platform. The URL keeps the native path.
    resourceName = resourceName.replace('\\', '/');
    URL resourceURL = new URL(DynamicClassLoader.filePrefix + myResourceFile.getAbsolutePath());
    if (!this.resources.containsKey(resourceName))  {
        this.resources.put(resourceName, resourceURL);
     } else  {
        System.out.println("Duplicate resource found: " + resourceName + " in " + resourceURL);
     }
  }
  
  /**
   * Recursively scans directories and loads .class and resource files into the Hashtables
   * @param rootPath	  	The directory path passed to the constructor
   * @param relativePath	The relative path from the base directory to a subdirectory in the tree
   * @throws IOException	thrown if a directory doesn't exist or isn't a directory
   */
   
  private void scanDirectory(String rootPath, String relativePath) throws IOException  {
    // null or "" means the root directory itself.
    if (relativePath == null)  {
        relativePath = "";
    }
    String currentDirectoryName = null;
    if (relativePath.equals("")) {
    	currentDirectoryName = rootPath;
    } else {
    	currentDirectoryName = rootPath + DynamicClassLoader.fileSeparator + relativePath;
    }
    File currentDirectory = new File(currentDirectoryName);

  // Guard clauses

    if (!currentDirectory.exists())  {
        throw new IOException(currentDirectoryName + " is not existent");
    }
    if (!currentDirectory.isDirectory())  {
        throw new IOException(currentDirectoryName + " is not a directory");
    }

  // First, recurse the subdirectories

    String[] directoryList = currentDirectory.list();

    for (int i=0;i<directoryList.length;i++)  {
      	if ((new File(currentDirectoryName + DynamicClassLoader.fileSeparator + directoryList[i])).isDirectory())  {
        	if (relativePath.equals(""))
        		this.scanDirectory(rootPath, directoryList[i]);
        	else
        		this.scanDirectory(rootPath, relativePath + DynamicClassLoader.fileSeparator + directoryList[i]);
      	}
    }
	    
 // Second, process the .class files & resources

 	for (int i=0;i<directoryList.length;i++)  {
	    if (directoryList[i].toUpperCase().endsWith(".CLASS"))  {
	    	if (relativePath.equals("")) { 
	    		this.processClassFile(rootPath, directoryList[i]);
	    	} else  {
	    		this.processClassFile(rootPath, relativePath + DynamicClassLoader.fileSeparator + directoryList[i]);
	    	}
      	} else if (!directoryList[i].toUpperCase().endsWith(".JAR"))  {
      		if (relativePath.equals("")) { 
	    		this.processResource(rootPath, directoryList[i]);
	    	} else  {
	    		this.processResource(rootPath, relativePath + DynamicClassLoader.fileSeparator + directoryList[i]);
	    	}       
	    } 
	}
	
// Third, process the .jar files
	    
 	for (int i=0;i<directoryList.length;i++)  {
	    if (directoryList[i].toUpperCase().endsWith(".JAR"))  {
	    	this.scanJARFile(currentDirectoryName + DynamicClassLoader.fileSeparator + directoryList[i]);
	    } 
	}    

  }

  /* ===== Public Methods Section  ===== */

  // The constructor is given the absolute pathname of the directory containing
  // the .class and resources. It calls the scanDirectory to load the Hashtables.

  public DynamicClassLoader(String myRootPath) throws IOException  {
    super();
    // The whole tree is scanned eagerly, and any I/O error aborts construction.
    this.scanDirectory(myRootPath, null);
  }

  // Access to the list of class names in the Hashtable.
  
  public Enumeration getClassNames()  {
    return this.classes.keys();
  }

  // Access to the list of resource names in the Hashtable.
  
  public Enumeration getResourcesNames()  {
    return this.resources.keys();
  }

  // findClass() is called by loadClass() to actually load a class
  // (and is called only if the class can't be loaded locally)

  public Class findClass(String name) throws ClassNotFoundException  {
    // Only names indexed at construction are found here. loadClass consults the parent first.
    URL classURL = (URL)this.classes.get(name);
    byte[] data;
    if (classURL == null)  {
        System.out.println("findClass(" + name + ") - class not found");
        throw new ClassNotFoundException(name);
    }
    try  {
        URLConnection urlConnection = classURL.openConnection();
        // The buffer is sized from the content length, and readFully fills exactly that many
        // bytes.
        data = new byte[urlConnection.getContentLength()];
        DataInputStream dataInputStream = new DataInputStream(urlConnection.getInputStream());
        dataInputStream.readFully(data);
        dataInputStream.close();
        // The name must match the class inside the file, or defineClass throws
        // NoClassDefFoundError.
        return this.defineClass(name, data, 0, data.length);
    } catch(IOException e)  {
        throw new ClassNotFoundException(name + " exception = " + e);
    }
  }


  // findResource() is called by getResource() to actually load a resource
  // (and is called only if the resource can't be loaded locally)

  public URL findResource(String name)  {
    URL url = (URL)this.resources.get(name);
    if (url == null)  {
        System.out.println("findResource(" + name + ") - has not been found");
    }
    return url;
  }

  // findResources() is called by getResources() to actually load a resource vector
  // (and is called only if the resources can't be loaded locally)

  public Enumeration findResources(String name)  {
    Vector resourcesVector = new Vector();
    // Hashtable keys are unique, so the result holds at most one URL.
    Enumeration enum1 = this.resources.keys();
    while (enum1.hasMoreElements())  {
        String nextName = (String)enum1.nextElement();
        if (nextName.equals(name))  {
            resourcesVector.addElement(this.resources.get(nextName));
        }
    }
    return resourcesVector.elements();
  }

 }
