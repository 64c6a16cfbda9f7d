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

/*******************************************************************************************************
 * The ConverterFactory class is the gate to a final object of the Converter type.
 * After you initialized the ConverterFactory, it will use a DynamicClassLoader
 * to load all classes (in the specified directory) which follows the name convention of a
 * Converter class, and for each Converter class found it can return a new instance
 * of the converter, initialized to a specific parameters.
 * <br/><br/>
 * There is no synchronization on the converter class (this class is not thread-safe).
 *
 *******************************************************************************************************/
public class ConverterFactory {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ConverterFactory() { }
	
	/** The conversion classes that are able to work as Converter - each class of below must implement this interface. These classes are found by
	 * scanning the converter directory for all classes beginning with "com.ibm.vse.converter.Converter". */
	private static Hashtable<String,Class<?>> converters = null;
	
	/** Holds for each Converter name (String) the List (of ConfigInformationParameter objects) which describe
	 * what information the Converter needs to be initialized with.
	 * <br/>The keys are the type names without the Converter prefix, for example: STRING, PACKEDDECIMAL, etc. */
	private static Hashtable<String,List<ConfigInformationParameter>> converterConfigInformation = null;

	/** The codepage that should be used, if no other specific codepage has been defined. */
	private static String defaultCodepage = null; 

	/** True after the initialize() method has processed the given directory and ready for use. */
	private static boolean isInitialized = false;

	/** Codepage used by defaultCodepage as initalization */
	private static String intendetDefaultCodepage = "Cp1047";
	
	/**
	 * STATIC BLOCK
	 * Initialize defaultCodepage with codepage Cp1047. Prints an error if Cp1047 is not supported
	 * by this JVM.
	 */
	static {
		// Runs when the class is first used. If Cp1047 is unsupported, only messages are printed
		// and defaultCodepage stays null. The no-argument ConverterFLOATTEXTNUMBER constructor
		// then throws a NullPointerException.
		try {
			setDefaultCodepage(intendetDefaultCodepage);
		} catch(UnsupportedEncodingException ex) {
			System.out.println("ConverterFactory ERROR: The default codepage ('" + intendetDefaultCodepage + "') is not supported!");
			ex.printStackTrace(System.out);
			System.out.println("ConverterFactory ERROR: This error is most likely caused by a missing charsets.jar in the .../jre/lib/ directory.");
		}
	}
	
	/****************************************************************************
	 * Create a new instance of the Converter for the given type and initialize
	 * it with the given options.
	 */
	public static Converter getConverterInstance(String type,Object initOptions) 
			throws NullPointerException, IllegalArgumentException, InstantiationException, IllegalAccessException {
		if(type == null) { 
			throw new NullPointerException("ConverterFactory: Given type is NULL.");
		}
		// The tables are null until initializeConverters() has run. getConverterNames() and
		// getConfigInformationForConverter() read them without this check.
		if(converters == null) { 
			throw new NullPointerException("ConverterFactory: ConverterFactory is not initialized.");
		}
		Class<?> cnvClass = (Class<?>)converters.get(type);
		if(cnvClass == null) { 
			throw new IllegalArgumentException("ConverterFactory: No Converter found for type '"+type+"'.");
		}
		// Each call creates a fresh instance, which needs a public no-argument constructor, and
		// then applies the options to it.
		Converter cnv = (Converter)cnvClass.newInstance();
		cnv.initialize(initOptions);
		return cnv;
	}
	
	/****************************************************************************
	 * Return the names of all Converters that can be used (after the 
	 * initializeConverters(String) method has processed the given directory.
	 * 
	 * @return List with the names of all possible Converters. The names can be
	 * given to the getConfigInformationForConverter() method to retrieve all
	 * options for a Converter.
	 */
	public static List<String> getConverterNames() {
		return new ArrayList<String>(converters.keySet());
	}
	
	/****************************************************************************
	 * Return a List (of ConfigInformationParameter objects) 
	 * which describes what information the specified Converter needs to work.
	 *   
	 * @param converterName String with the converter name as returned by 
	 * the getConverterNames() method.
	 * 
	 * @return List with ConfigInformationParameter objects which describe
	 * what information the Converter needs to be initialized with.
	 * Returns NULL if the specified converterName is unknown.
	 */
	public static List<ConfigInformationParameter> getConfigInformationForConverter(String converterName) {
		return converterConfigInformation.get(converterName);
	}
	
	/****************************************************************************
	 * Scans the given directory for available converter classes. 
	 * 
	 * The method checks all classes for the Converter prefix and if they 
	 * implement the correct (com.ibm.vse.converter.Converter) interface. Valid
	 * converter classes (and their init parameters) are available after that by
	 * calling getConverterNames() and getConfigInformationForConverter().
	 * 
	 * @param converterDir String which defines the directory name.
	 * @throws IllegalArgumentException If the directory could not be scanned.
	 */
	public static void initializeConverters(String converterDir) throws IllegalArgumentException {
		// Both tables are replaced on every call, so a repeated call forgets converters loaded
		// earlier. If the directory is invalid, the tables stay empty and the initialized flag is
		// not touched.
		converters = new Hashtable<String,Class<?>>();
		converterConfigInformation = new Hashtable<String,List<ConfigInformationParameter>>();
		
		String convPrefix = "com.ibm.vse.converter.Converter"; 
		DynamicClassLoader dynClassLdr = null;
		try {
			dynClassLdr = new DynamicClassLoader(converterDir);
		} catch(Exception ex) { 
			throw new IllegalArgumentException("The Converter directory is invalid: " + converterDir);
		}
		Enumeration<String> e = dynClassLdr.getClassNames();
		// Find all Converter classes (files that begin like a converter class) 
		// and create the corresponding object and store it in this class.
		while (e.hasMoreElements()) { 
			String className = e.nextElement();
			// The prefix also matches the Converter interface itself (empty type, skipped below)
			// and ConverterFactory (type "Factory", rejected by the interface check). Names
			// containing '$' are nested or anonymous classes and are skipped.
			if(className.startsWith(convPrefix) && className.indexOf("$") <= 0) {	
				String convType = className.substring(convPrefix.length()); // e.g.: STRING (for: ConverterSTRING.class)
				if(convType.length() == 0) { 
					continue;
				}
				try {
					// The class is initialized on load, which runs its static blocks. This loader
					// keeps the default parent, so a class the parent loader can see is taken from
					// there, not from the scanned directory.
					Class<?> c = Class.forName(className,true,dynClassLdr);
					// getInterfaces() lists only the interfaces the class declares itself. A class
					// that gets Converter only from a superclass is not registered.
					Class<?>[] i = c.getInterfaces();
					for(int ii=0; ii<i.length; ii++) { 
						if(i[ii].getName().equals("com.ibm.vse.converter.Converter")) { 
							System.out.println("Loaded converter for type: " + convType);
			                                
							// The type is registered only after an instance was created and its
							// config information was retrieved.
							Converter cnv = (Converter)c.newInstance();
							List<ConfigInformationParameter> cfgInfo = cnv.getConfigInformation();
							converters.put(convType, c);
							converterConfigInformation.put(convType, cfgInfo);
						}
					}
				} catch(Throwable t) {
					t.printStackTrace();
				}
			}
		}
		System.out.println("Loaded " + converters.size() + " converters.");
		// Set even when no converter was found.
		setInitialized(true);
	}

	/****************************************************************************
	 * Return a String with the default codepage to use within Converters.
	 * To set a new codepage as default one, use the setDefaultCodepage(String).
	 */	
	public static String getDefaultCodepage() {
		return defaultCodepage; 
	}
	
	/****************************************************************************
	 * Sets a new default codepage which will be used from all Converters that
	 * are initialized afterwards without an explicit codepage. 
	 * 
	 * Before setting a new codepage, it is checked that the local JVM supports it.
	 * 
	 * @param newCp String with the codepage value to set the codepage to.
	 * @throws UnsupportedEncodingException If the codepage is not supported in the current JVM. 
	 */
	public static void setDefaultCodepage(String newCp) throws UnsupportedEncodingException {
		// The decoded text is discarded. The String constructor throws
		// UnsupportedEncodingException for a charset name the JVM does not know, and the default
		// is only replaced after that check passes.
		byte[] b = new byte[]{(byte)0x20};
		// Decoding a byte fails if the codepage is not supported
		new String(b, newCp);
		defaultCodepage = newCp; 
	}
		
	/**
	 * Returns whether the ConverterFactory has been initialized. 
	 * @return boolean, true if initializeConverters() has completed.
	 */
	public static boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Set the isInitialized flag to true or false. 
	 * 
	 * @param b boolean indicating if the ConverterFactory was initialized. 
	 */
	protected static void setInitialized(boolean b) {
		isInitialized = b;
	}
	
	/****************************************************************************
	 * Helper class which is used to load individual Converter classes, which 
	 * implement the Converter class. The specified directories 
	 * and sub-directories are scanned recursively for Converter classes.
	 */
	static class DynamicClassLoader extends ClassLoader {
		public static final String _copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2006    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
		private static String fileSeparator = System.getProperty("file.separator");
		private final Hashtable<String,URL> classes = new Hashtable<String,URL>();
		private final Hashtable<String,URL> resources = new Hashtable<String,URL>();
	
		/****************************************************************************
		 * Creates a DynamicClassLoader and initializes it by scanning the specified 
		 * directory.
		 * 
		 * @param rootDir String with the root directory to scan for classes. All
		 * sub-directories are searched. Classes and resources in Jar files found
		 * there are added, but Jar archives contained within a Jar archive are ignored. 
		 * 
		 * @throws IOException if the rootDir has problems accessing the root directory.
		 */
		public DynamicClassLoader(String rootDir) throws IOException {
			scanDirectory(rootDir,null);
		}
	
		/****************************************************************************
		 * Returns the names of all classes found during initialization of the
		 * DynamicClassLoader. 
		 * 
		 * @return Enumeration with all class names.
		 */
		public Enumeration<String> getClassNames() {
			return classes.keys();
		}
		
		public Enumeration<String> getResourcesNames() { 
			return resources.keys();
		}
	
		/****************************************************************************
		 * Inserts the class into the classes (list/hashmap) with a valid URL for 
		 * later retrieval.
		 * 
		 * @param className String with the class name that should be processed,
		 * for example "com.ibm.tuptuperklopert.MyClass"
		 * @param url URL with the URL, pointing to the classfile, f.e. 
		 * file:/my-dist/classes/MyClass.class
		 */
		private void processClass(String className,URL url) { 
			// The first URL registered for a name wins, and later ones are only reported.
			// scanDirectory() handles subdirectories first and Jar files after plain files, and
			// that order decides which copy is loaded.
			if(classes.containsKey(className) == false) {
				classes.put(className, url);
			} else {
				System.out.println("Duplicate class found: "+className+ " in "+url);
			}
		}
	
		/****************************************************************************
		 * Inserts the class file into the classes (list/hashmap) with a valid URL for 
		 * later retrieval.
		 * 
		 * @param rootDir String with the root directory, under which all these files
		 * are found.
		 * @param classFile String with the name of the class file. This does not 
		 * have to be short-name of the filename, it can also be a path which
		 * is added to the rootDir. For example: "com/ibm/vse" - the rootDir then
		 * would be for example "/my-lib/classes/"
		 * 
		 * @throws IOException If the specified file can't be found.
		 */
		private void processClassFile(String rootDir, String classFile) throws IOException {
			File f = new File(rootDir + fileSeparator + classFile);
			// Removes the 6 characters of ".class", which the caller matched without regard to
			// case, and turns path separators into dots. For example, "com/ibm/vse/X.class"
			// becomes "com.ibm.vse.X".
			classFile = classFile.substring(0,classFile.length()-6);
			classFile = classFile.replace('/','.').replace('\\','.');
			
			// '#' is escaped because it would otherwise start the URL fragment.
			URL url = new URL(filePrefix + replace(f.getAbsolutePath(),"#","%23")); // Escape # in directory names
			processClass(classFile,url);
		}

		/****************************************************************************
		 * Inserts the class into the classes (list/hashmap) with a valid URL for 
		 * later retrieval.
		 * 
		 * @param jarFile JarFile instance that is loaded to get the class from.
		 * @param jarClass JarEntry which defines the class in the jarFile.
		 * 
		 * @throws IOException If the specified file can't be found.
		 */
		private void processJARClass(JarFile jarFile,JarEntry jarClass) throws IOException {
			String classFile = jarClass.getName();
			classFile = classFile.substring(0,classFile.length()-6);
			classFile = classFile.replace('/','.').replace('\\','.');
			
			// The path returned from the JarFile is used here.
			String jarName = jarFile.getName();
			jarName = replace(jarName,"#","%23"); // Escape # in directory names

			// The "!/" separates the Jar path from the entry name inside it, as jar: URLs require.
			URL url = new URL(jarPrefix + jarName + "!/" + jarClass.getName());
			processClass(classFile,url);
		}

		private static String jarPrefix = null;
		private static String filePrefix = null;
		
		static {
			if(System.getProperty("file.separator").equals("\\")) { 
				filePrefix = "file:/";
				jarPrefix = "jar:file:/";
			} else {
				filePrefix = "file://";
				jarPrefix = "jar:file://";
			}
		}
		
		/****************************************************************************
		 * Inserts the resource into the resources (list/hashmap) with a valid URL for 
		 * later retrieval.
		 *
		 * @param jarFile JarFile that is loaded to get the resource from.
		 * @param jarEntry JarEntry which defines the resource in the jarFile.
		 * 
		 * @throws IOException If the specified file can't be found.
		 */
		private void processJARResource(JarFile jarFile,JarEntry jarEntry) throws IOException {
			byte data[] = new byte[(int)jarEntry.getSize()];
			DataInputStream stream = new DataInputStream(jarFile.getInputStream(jarEntry));
			stream.readFully(data); stream.close();

			String jarName = jarFile.getName();
			jarName = replace(jarName, "#","%23");
			URL url = new URL(jarPrefix + jarName + "!/" + jarEntry.getName());
			
			if(resources.containsKey(jarEntry.getName()) == false) {
				resources.put(jarEntry.getName(),url);
			} else {
				System.out.println("Duplicate resource found: "+jarEntry.getName()+ " in "+url);
			}
		}
	
		/****************************************************************************
		 * Scans a Jar/Zip file and processes all within it defined classes and resources. 
		 * 
		 * @param jarFile String with the name and path of the Jar file to scan.
		 * 
		 * @throws IOException If reading of the Jar file was not possible (f.e. it does not
		 * exist).
		 */
		private void scanJARFile(String jarFile) throws IOException {
			File f = new File(jarFile);
			JarFile jar = new JarFile(f.getAbsolutePath());
			try {
			Enumeration<JarEntry> entries = jar.entries();
			while(entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				// Manifest and signature files under META-INF are skipped, as are directory
				// entries.
				if(entry.getName().startsWith("META-INF")) { 
					continue;
				} else if(entry.isDirectory()) {
					continue;
				} else if(entry.getName().toUpperCase().endsWith(".CLASS")) {
					processJARClass(jar, entry);
				} else { 
					processJARResource(jar,entry);
				}
			}
			} finally {
				jar.close();
			}
		}

		/****************************************************************************
		 * Inserts the resource file into the resources (list/hashmap) with a valid URL 
		 * for later retrieval.
		 * 
		 * @param rootDir String with the root directory, under which all these files
		 * are found.
		 * @param resource String with the name of the resource file. This does not 
		 * have to be short-name of the filename, it can also be a path which
		 * is added to the rootDir. For example: "test/some.properties" - the rootDir then
		 * would be for example "/my-lib"
		 * 
		 * @throws IOException If the specified file can't be found.
		 */
		private void processResource(String rootDir, String resource) throws IOException {
			File f = new File(rootDir + fileSeparator + resource);
			// Resource keys always use '/', so a name is found the same way whether the file came
			// from a directory or from a Jar.
			String name = resource.replace('\\','/');
			URL url = new URL(filePrefix + replace(f.getAbsolutePath(),"#","%23")); // Escape # in directory names

			if(resources.containsKey(name) == false) {
				resources.put(name,url);
			} else {
				System.out.println("Duplicate resource found: "+name+" in "+url);
			}
		}
		
		/**
		 * Repeats until no occurrence is left, so the replacement text must not contain the
		 * searched text or the loop never ends. "%23" does not contain "#".
		 */
		private static String replace(String str,String what,String with) {
			int pos;
			while((pos = str.indexOf(what)) >= 0) {
				str = str.substring(0,pos) + with + str.substring(pos+what.length());
			}
			return str;
		}
	
		/****************************************************************************
		 * Scans a directory for class or resources files and process it. If a 
		 * sub-directory is encountered the method is called recursively for it.
		 * 
		 * @param rootDir String with the root directory which is prefixed to the 
		 * subdir name.
		 * @param dirToScan String with the subdirectory which must be appended to the rootDir
		 * to get a correct path. For the root-directory this parameter is empty (or null).
		 * 
		 * @throws IOException If the specified directory can't be scanned (f.e. it does not
		 * exists).
		 */
		private void scanDirectory(String rootDir,String dirToScan) throws IOException {
			// Null or empty dirToScan means the root itself. Subdirectory paths stay relative to
			// rootDir so that class names can be built from them.
			if(dirToScan == null) dirToScan = "";
			String dirName;
			if(dirToScan.equals("")) {
				dirName = rootDir;
			} else {
				dirName = rootDir + fileSeparator + dirToScan;
			}
			File dir = new File(dirName);

			if(dir.exists() == false) {
				throw new IOException(dirName+" is not existent");
			}
			if(dir.isDirectory() == false) {
				throw new IOException(dirName+" is not a directory");
			}
		
			String list[] = dir.list();
			// Subdirectories are scanned before the files of this directory, which decides which
			// duplicate is kept.
			for(int i=0; i<list.length; i++) {
				File f = new File(dirName + fileSeparator + list[i]);
				if(f.isDirectory()) { 
					if(dirToScan.equals("")) {
						scanDirectory(rootDir,list[i]);
					} else {
						scanDirectory(rootDir,dirToScan + fileSeparator + list[i]);
					}
				}
			}

			for(int i=0; i<list.length; i++) {
				if(list[i].toUpperCase().endsWith(".CLASS")) {
					if(dirToScan.equals("")) {
						processClassFile(rootDir,list[i]);
					} else {
						// The relative path, not the file name alone, is passed on so that it
						// becomes the package part of the class name.
						processClassFile(rootDir,dirToScan + fileSeparator + list[i]);
					}
				} else if(list[i].toUpperCase().endsWith(".JAR")) { 
					// scan it later (in the next for loop)
				} else { 
					if(dirToScan.equals("")) {
						processResource(rootDir,list[i]);
					} else {
						processResource(rootDir,dirToScan+fileSeparator+list[i]);
					}
				}
			}

			// Now scan Jar files, after the plain classes and resources of this directory
			for(int i=0; i<list.length; i++) {
				if(list[i].toUpperCase().endsWith(".JAR")) { 
					scanJARFile(dirName+fileSeparator+list[i]);
				} 
			}
		}
	
		/****************************************************************************
		 * Loads the data of the class from the URL found during scanning and
		 * defines the class.
		 * 
		 * @param className String with the full qualified classname that should
		 * be loaded. 
		 * @return java.lang.Class
		 * 
		 * @throws ClassNotFoundException If the URL was not found, or 
		 * an exception (IOException) during accessing the URL occurs.
		 */
		@Override
		public Class<?> findClass(String className) throws ClassNotFoundException {
			URL url = classes.get(className);
			if(url == null) {
				System.out.println("findClass("+className+") - class not found");
				throw new ClassNotFoundException(className);
			}
			
			try {
			  URLConnection urlcon = url.openConnection();
				// The buffer is sized from the content length, and readFully() reads exactly that
				// many bytes.
				byte classData[] = new byte[urlcon.getContentLength()];
				DataInputStream stream = new DataInputStream(urlcon.getInputStream());
				try {
					stream.readFully(classData);
				} finally {
					stream.close();
				}
				// defineClass() ties the class to this loader. findClass() is reached only when
				// the parent loader cannot find the name.
				return defineClass(className, classData, 0, classData.length);
			} catch(IOException e) {
				throw new ClassNotFoundException(className+" exception = "+e);
			}
		}
		
		/*********************************************************************************************
		 * Returns the URL of a resource found during scanning.
		 *
		 * @param name String with the name of the resource, f.e. "test/some.properties". 
		 * @return java.net.URL, or null if the resource has not been found.
		 * 
		 */		
		@Override
		public URL findResource(String name) {
			URL url = resources.get(name);
			// A missing resource is only printed, and null tells ClassLoader the resource is
			// absent here.
			if(url == null) {
				System.out.println("findResource("+name+") - has not been found");
			} 
			return url;
		}
	
		@Override
		public Enumeration<URL> findResources(String name) {
			// Resource names are unique keys, so the result holds at most one URL.
			Vector<URL> list = new Vector<URL>();  
			Enumeration<String> e = resources.keys();
		  while(e.hasMoreElements()) {
		  	String res = e.nextElement();
		  	if(res.equals(name)) {
		  		list.addElement(resources.get(res));
		  	}
		  }
		  return list.elements();
		}
	}
	

}
