package com.ibm.vse.installer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>This class provides static methods to perform common tasks, e.g.
 * extracting files from ZIP archives and JAR files. This class is
 * implemented as a set of static methods and therefore there is no
 * need to create instances of this class.
 * </p>
 */
public class Utilities {
	public static final String copyright_notice = "" +
	"Licensed Materials - Property of ExampleSoft " +
	"5686-CF9" +
	" (C) Copyright ExampleSoft 2008 " +
	"   All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with ExampleSoft.";
	
	/**
	 * Extracts all files and directories from the given ZIP archive to the
	 * given target directory. The input file must contain a ZIP archive. If the target
	 * directory does not exist, then it will be created. Additionally the method
	 * notifies an optional ExtractListener in order to inform the caller during
	 * the extraction process.
	 * @param zipFile File object pointing to an existing ZIP archive
	 * @param targetDir File object pointing to the target directory
	 * @param textFiles If present this is a List of patterns of files to be treated as
	 * text files and therefore converted to the platform's default line-ending.
	 * If null is given then no file is converted.<br/>
	 * Patterns may contain wildcard characters (* for any number and ? for exact
	 * one character) and the comparison of pattern and file name
	 * is case sensitive! Simply add all relevant patterns to the List as
	 * String-objects.
	 * @param listener (optional) ExtractListener to be notified during extraction
	 * @return file size of extracted stream
	 * @throws IOException if zipFile is no ZIP archive, if it can not be read
	 * or if directories can not be created or files can not be extracted
	 */
	public static long extractFilesFromZIPFile(File zipFile, File targetDir, List textFiles, ExtractListener listener) throws IOException {
		InputStream is = new FileInputStream(zipFile);
		try {
			return extractFilesFromZIPStream(is, targetDir, textFiles, listener);
		} finally {
			is.close();
		}
	}	
	
	/**
	 * Extracts all files and directories from the given Resource to the
	 * given target directory. The given zipName must point to a ZIP archive.
	 * If the target directory does not exist, then it will be created.
	 * Additionally the method notifies an optional ExtractListener in order
	 * to inform the caller during the extraction process.
	 * @param zipName Name of resource that contains valid ZIP archive
	 * @param targetDir File object pointing to the target directory
	 * @param textFiles If present this is a List of patterns of files to be treated as
	 * text files and therefore converted to the platform's default line-ending.
	 * If null is given then no file is converted.<br/>
	 * Patterns may contain wildcard characters (* for any number and ? for exact
	 * one character) and the comparison of pattern and file name
	 * is case sensitive! Simply add all relevant patterns to the List as
	 * String-objects.
	 * @param listener (optional) ExtractListener to be notified during extraction
	 * @return file size of extracted stream
	 * @throws IOException if the resource is not found or is no ZIP archive, if it can not be read
	 * or if directories can not be created or files can not be extracted
	 */
	public static long extractFilesFromZIPResource(String zipName, File targetDir, List textFiles, ExtractListener listener) throws IOException {
		// A leading slash makes the name resolve from the class path root instead of relative to
		// this class's package.
		if (!zipName.startsWith("/"))
			zipName = "/"+zipName;
		
		InputStream is = new Utilities().getClass().getResourceAsStream(zipName);
		if (is == null)
			throw new FileNotFoundException("ZIP resource '" + zipName + "' has not been found.");
		try {
			return extractFilesFromZIPStream(is, targetDir, textFiles, listener);
		} finally {
			is.close();
		}
	}	

	/**
	 * Extracts all files and directories from the given InputStream to the
	 * given target directory. The given InputStream must point to a ZIP archive.
	 * If the target directory does not exist, then it will be created.
	 * Additionally the method notifies an optional ExtractListener in order
	 * to inform the caller during the extraction process.
	 * @param stream InputStream that contains valid ZIP archive
	 * @param targetDir File object pointing to the target directory
	 * @param textFiles If present this is a List of patterns of files to be treated as
	 * text files and therefore converted to the platform's default line-ending.
	 * If null is given then no file is converted.<br/>
	 * Patterns may contain wildcard characters (* for any number and ? for exact
	 * one character) and the comparison of pattern and file name
	 * is case sensitive! Simply add all relevant patterns to the List as
	 * String-objects.
	 * @param listener (optional) ExtractListener to be notified during extraction
	 * @return file size of extracted stream
	 * @throws IOException if the stream is no ZIP archive, if it can not be read
	 * or if directories can not be created or files can not be extracted
	 */
	public static long extractFilesFromZIPStream(InputStream stream, File targetDir, List textFiles, ExtractListener listener) throws IOException {
		// if the target directory is not present, create it
		if (!targetDir.isDirectory()) {
			boolean ok = createDirectoryRecursiv(targetDir, listener);
			if(!ok)
				throw new IOException("Failed to create the directory '"+targetDir+"'");
        }

		// Canonical paths resolve ".", ".." and links before the containment check. The trailing
		// separator on the prefix keeps a sibling such as "/opt/app2" from passing for the root
		// "/opt/app".
		String targetRoot = targetDir.getCanonicalPath();
		String targetPrefix = targetRoot.endsWith(File.separator) ? targetRoot : targetRoot + File.separator;

		// open the zip-file and prepare unzipping
		ZipInputStream zis = new ZipInputStream(stream);
		long total = 0;
		
		ZipEntry zent;
		while ((zent = zis.getNextEntry()) != null) {
			// create a file in the target directory for the current entry
			File dest = new File( targetDir + File.separator + zent.getName());
			
			// ensure that the entry stays inside the target directory
			String destPath = dest.getCanonicalPath();
			// An entry such as "../x" resolves outside the target and aborts the whole extraction;
			// files written before it stay in place. Closing the ZipInputStream also closes the
			// caller's stream.
			if (!destPath.equals(targetRoot) && !destPath.startsWith(targetPrefix)) {
				zis.close();
				throw new IOException("ZIP entry '" + zent.getName() + "' is outside of the directory '" + targetDir + "'");
			}
			
			// ensure that all parent directories exist
			File parent = dest.getParentFile();
			// Parents are created for directory entries too. Since File drops a trailing
			// separator, the directory named by a directory entry is not itself created, so an
			// empty directory in the archive is not extracted.
			if (parent != null && !parent.isDirectory()) {
				boolean ok = createDirectoryRecursiv(parent, listener);
				if(!ok)
					throw new IOException("Failed to create the directory '"+parent+"'");
			}

			// check for directories and skip directory creation
			if (zent.isDirectory()) {
				zis.closeEntry();
				continue;
			}
			
			// An existing file is overwritten unless a listener declines; without a listener it is
			// always overwritten.
			if (dest.isFile()) {
				// confirm to overwrite the current file
				boolean overwrite = true;
				if (listener != null) 
					overwrite = listener.confirmOverwrite(dest);

				// check if we should overwrite the file 
				if (!overwrite) {
					zis.closeEntry();
					continue;
				}
			}
			
			if (listener != null)
				listener.createFile( dest );

			// check if any of the wildcard patterns matches the name
			boolean isText = isInTextFilesList(textFiles, dest.getName());
				
			// total counts bytes written, which for converted text files can differ from the entry
			// sizes.
			if (!isText) {
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = zis.read(buf)) > 0) {
						out.write(buf, 0, len);
						total += len;
					}
				} finally {
					out.close();
				}
			}
			else {				
				// replacement for all line-endings with platform-specific ones
				byte[] linesep = System.getProperty("line.separator").getBytes();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
				try {
				byte[] buf = new byte[1024];
				int len;
				boolean skipNext0A = false;
				while ((len = zis.read(buf)) > 0) {
					for (int i = 0; i < len; i++) {
						if (buf[i] == 13) {
							skipNext0A = true;
							out.write(linesep);
							total += linesep.length;
						}
						else if (buf[i] == 10) {
							if (!skipNext0A) {
								out.write(linesep);
								total += linesep.length;
							}								
							skipNext0A = false;
						}
						else {
							out.write(buf[i]);
							total++;
							skipNext0A = false;
						}
					}
				}
				} finally {
					out.close();
				}
			}

			zis.closeEntry();
			if (listener != null)
				listener.fileCreated( dest );
		}
		zis.close();
		return total;
	}

	/**
	 * Imports a list of wildcard patterns for converting text files
	 * to platform specific line-endings. See {@link com.ibm.vse.installer.Utilities#extractFilesFromZIPStream}
	 * for a description of the wildcard syntax.
	 * @param textFilesFile Name of file in JAR file that contains one pattern
	 * per line to match agains file names.
	 * @return List of patterns in the order as written into the textFilesFile
	 * @throws IOException
	 */
	protected static List readTextFilesListFromResource(String textFilesFile) throws IOException {
		List textFiles = new ArrayList();
		
		if (!textFilesFile.startsWith("/"))
			textFilesFile = "/"+textFilesFile;
		
        BufferedReader in = new BufferedReader(new InputStreamReader(new Utilities().getClass().getResourceAsStream(textFilesFile)));
		String line;
		while ((line = in.readLine()) != null) {
			// Every line, even an empty one, becomes a pattern; an empty pattern matches only an
			// empty name.
			textFiles.add(line);
		}
        in.close();
		
		return textFiles;
	}

	/**
	 * Checks if the file with given name should be converted to platform
	 * specific line-endings. This check is done with the given list of
	 * wildcard patterns
	 * @param textFiles List of wildcard patterns of type String
	 * @param name File name
	 * @return true if file should be converted, false if it should not be changed
	 */
	protected static boolean isInTextFilesList(List textFiles, String name) {
		if (textFiles == null)
			return false;

		Iterator it = textFiles.iterator();
		while (it.hasNext()) {
			String pattern = (String) it.next();
			// Patterns are matched against the bare file name, not its path inside the archive, so
			// "*.txt" hits every .txt file in any directory.
			if (matchWildcards(name, 0, pattern, 0))
				return true;
		}		
		
		return false;
	}
	
	/**
	 * Reads a given entry of a JAR file into a Properties object
	 * @param jar JAR file that contains property entry
	 * @param name Name of JAR entry (path w/o drive letter)
	 * @return Properties object with contents of properties entry
	 * @throws IOException if JAR file can not be read or the
	 * properties may not be interpreted
	 */
	public static Properties readPropertiesFromJAR(File jar, String name) throws IOException {
		JarFile jarFile = new JarFile(jar);
		try {
			JarEntry jent = jarFile.getJarEntry(name);
			InputStream jin = jarFile.getInputStream(jent);
			Properties props = new Properties();
			props.load( jin );
			jin.close();
			return props;
		} finally {
			jarFile.close();
		}
	}

	/**
	 * Returns the File object of the location this class was loaded
	 * from. This can be used to determine the containing "JAR" file
	 * of the current application.
	 * @return directory or JAR file that contains the class file
	 * for this class.
	 */
	public static File getContainingJARFile() throws IOException {
		// get our class name
		Utilities ut = new Utilities();
		// For this class the resource name is "/com/ibm/vse/installer/Utilities.class".
		String name = "/" + ut.getClass().getName().replace('.','/') + ".class";
		URL url = ut.getClass().getResource( name );
		if (url == null)
			throw new IOException("Utilities class not found.");
		
		String protocol = url.getProtocol();
		// Decoding turns escapes such as "%20" back into characters before the path is cut.
		String path = decodePath(url.getPath());
		
		// determine the top-level location of the code base
		int pos = path.indexOf( name );
		if (pos < 0)
			throw new IOException("Unknown location of Utilities class.");
		String loc = path.substring(0, pos);
		// When running from a class directory, the result is that directory, not a JAR file.
		if (protocol.equalsIgnoreCase("file")) {
			// the path of a "file:" URL is the directory itself
			return new File(loc);
		}
		else if (protocol.equalsIgnoreCase("jar")) {
			// the jar-"protocol" requires to strip the "!" separator
			if (loc.endsWith("!"))
				loc = loc.substring(0,loc.length()-1);
			
			// the remaining location is a "file:" URL
			// replace '%' characters with "%25", so the second decoding restores them
			for (pos = loc.indexOf('%'); pos >= 0; pos = loc.indexOf('%', pos+1))
				loc = loc.substring(0, pos) + "%25" + loc.substring(pos+1);
			// replace '#' characters with "%23", so the URL class does not take them as fragment
			while ((pos = loc.indexOf('#')) >= 0)
				loc = loc.substring(0, pos) + "%23" + loc.substring(pos+1);
			
			// now use it as a JAR-URL
			URL jarurl = new URL(loc);
			return new File(decodePath(jarurl.getPath()));
		}
		
		throw new IOException("Unknown location of Utilities class.");		
	}	

	/**
	 * Decodes the escapes of a URL path; a plus sign stays a plus sign.
	 */
	private static String decodePath(String path) throws IOException {
		return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
	}

	/**
	 * Create a new executable JAR file from all files in the JAR file
	 * or directory given. Files matching the exclude list are left out
	 * and the given class becomes the "Main-Class" in the manifest.
	 * @param installer JAR file or directory that contains all class files that are necessary
	 * to run the application
	 * @param targetJAR The new JAR file to be created
	 * @param excludeList Names or wildcard patterns of entries that are not copied
	 * @param mainClass Name of the class file that contains the
	 * application's main method, e.g. "UninstallLauncher"
	 * @param props If present then this Properties object will to be saved
	 * to the new JAR file under the name indicated by propsName
	 * @param propsName Name of Properties entry in JAR file to be created  
	 * @throws IOException if the JAR file can not be created or if the
	 * installer file can not be read
	 */
	public static void createUninstallerJARFile(File installer, File targetJAR, String [] excludeList, String mainClass, Properties props, String propsName) throws IOException {
		// create the manifest and open the new JAR file with it
		String manifestData = 
			"Manifest-Version: 1.0\n" +
			"Main-Class: " + mainClass + "\n";
		// Each header ends in a newline, as the manifest format ignores a last line without one.
		ByteArrayInputStream min = new ByteArrayInputStream(manifestData.getBytes());
		Manifest man = new Manifest(min);
		min.close();		
		JarOutputStream jout = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(targetJAR)), man);
		try {
		
		// now copy the whole stuff from the original JAR file into the new one
		JarInputStream jin;
		JarEntry jent, nent;
		
		// Directory entries are named relative to this root: "C:\inst\com\A.class" under root
		// "C:\inst" becomes "com/A.class", with '/' as the JAR separator.
		String root = installer.getCanonicalPath(); 

		if (installer.isDirectory()) {
			Vector files = buildFileList(installer, null);
			Iterator it = files.iterator();
			// loop over all files and directories in this subtree
			while (it.hasNext()) {
				File file = (File) it.next();
				String name = file.getCanonicalPath();
				if (name.startsWith(root))
					name = name.substring(root.length()+1);
				name = name.replace('\\', '/');
				
				// Only files are written; the JAR gets no separate directory entries.
				if (file.isDirectory())
					continue;
				
				// skip files in the excludeList
				if (isExcluded(name, excludeList))
					continue;
				
				nent = new JarEntry(name);
				jout.putNextEntry(nent);

				BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
				try {
					byte [] buff = new byte[1024];
					int len;
					while ((len = bin.read(buff)) > 0) {
						jout.write(buff, 0, len);
					}
				} finally {
					bin.close();
				}
				jout.closeEntry();
			}
		}
		else {
			// JarInputStream reads the source manifest itself and does not return it as an entry,
			// so only the new manifest ends up in the target.
			jin = new JarInputStream(new BufferedInputStream(new FileInputStream(installer)));
			try {
			while ((jent = jin.getNextJarEntry()) != null) {
				if (jent.isDirectory()) continue;
				if (isExcluded(jent.getName(), excludeList)) continue;
				
				nent = new JarEntry(jent.getName());
				jout.putNextEntry(nent);
				
				byte [] buff = new byte[1024];
				int len;
				while ((len = jin.read(buff)) > 0 ) {
					jout.write(buff, 0, len);
				}
				jout.closeEntry();
				
				jin.closeEntry();
			}
			} finally {
				jin.close();
			}
		}
		
		// if we have a Properties object to be saved into the JAR file
		if (props != null && propsName != null) {
			// set jar entry name
			nent = new JarEntry(propsName);
			// save into new JAR file
			jout.putNextEntry(nent);
			// The properties entry comes after all copied entries. If propsName was copied as
			// well, the putNextEntry above fails with a duplicate-entry ZipException, so such a
			// name belongs in excludeList.
			props.store(jout, null);
			jout.closeEntry();
		}

		} finally {
			// close and finish processing
			jout.close();
		}
	}
	
	/**
	 * Extract the file from the given JAR-file to the given
	 * target directory with same name as in JAR or with the
	 * given targetFile-name.
	 * @param jar JAR file that contains the requested entry
	 * @param name name of JAR file entry with absolute path
	 * @param targetDir Target location for extracted file
	 * @param targetFile If present then this file will be
	 * the target file.
	 * @return size of extracted file
	 * @throws IOException
	 */
	public static long extractFile(File jar, String name, File targetDir, File targetFile) throws IOException {
		JarFile jarFile = new JarFile(jar);
		long total = 0;
		try {
		JarEntry jent = jarFile.getJarEntry(name);
		InputStream jin = jarFile.getInputStream(jent);
		
		File outFile = targetFile;
		// An explicit targetFile wins; otherwise the entry name, with its folders, is appended to
		// targetDir. Missing parent directories are not created here.
		if (targetFile == null && targetDir != null)
			outFile = new File(targetDir.getAbsolutePath()+File.separatorChar+name);
		
		BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(outFile));
		byte [] buff = new byte[1024];
		int len;
		while ((len = jin.read(buff)) > 0) {
			bout.write(buff, 0, len);
			total += len;
		}
		jin.close();
		bout.close();
		} finally {
			jarFile.close();
		}
		
		return total;
	}
	
	/**
	 * Checks if a given filename matches any of the
	 * entries in the exclude list. The entries
	 * may contain wildcards and the
	 * wildcard characters are interpreted as follows:
	 * <ul>
	 * <li><b>?</b> matches exactly one of any character</li>
	 * <li><b>*</b> matches any number of characters</li>
	 * </ul>
	 * The matching is case sensitive.
	 * @param name File name
	 * @param excludeList List with possible filename matches, possibly with wildcards
	 * @return true if name matches any of the filename patterns 
	 */
	protected static boolean isExcluded(String name, String [] excludeList) {
		// Patterns without '*' or '?' must equal the name exactly; a null list excludes nothing.
		for (int i = 0; excludeList != null && i < excludeList.length; i++)
			if (excludeList[i].indexOf('*') >= 0 || excludeList[i].indexOf('?') >= 0) {
				// check for wildcard match
				if (matchWildcards(name, 0, excludeList[i], 0))
					return true;
			}
			else {
				// check for simple match
				if (name.equals(excludeList[i]))
					return true;
			}
		return false;
	}

	/**
	 * Checks for any wildcard match between the given string
	 * and filter at and from the given start positions.
	 * @param string String to be checked
	 * @param str_index start position in given string to be matched against 
	 * @param filter Filter expression that contains wildcards
	 * @param flt_index Start position in filter expression
	 * @return true if matches, false otherwise
	 */
	protected static boolean matchWildcards(String string, int str_index, String filter, int flt_index) {
		// check for end of string -> only match if also end of filter
		if (string.length()-str_index == 0) {
			// match from current position until end of filter
			for (int i = flt_index; i < filter.length(); i++)
				// the only allowed character now is '*' - just skip it
				if (filter.charAt(i) != '*')
					return false;
			// Trailing stars match the empty rest, so "abc" matches both "abc*" and "abc**".
			return true;
		}
		// not yet end of string -> check for end of filter 
		if (filter.length()-flt_index == 0) {
			// yes it is end of filter, then only match if also end of string
			return (string.length()-str_index == 0);
		}
		// not yet end of string, not yet end of filter -> match at current position
		switch (filter.charAt(flt_index)) {
		case '?' : 
			// anything matches but we need someting!
			return matchWildcards(string, str_index+1, filter, flt_index+1);
		// Tries the longer match first and backtracks. For "abc" against "a*c", the star first
		// takes "b" and "c", which leaves the filter's "c" unmatched, then backs off so the star
		// takes only "b" and "c" matches "c".
		case '*' :
			// try by letting the '*' consume the current character of the string
			if (matchWildcards(string, str_index+1, filter, flt_index))
				return true;
			// now we try by increasing the filter position alone,
			// so the '*' matches no further character
			return matchWildcards(string, str_index, filter, flt_index+1);
		default :
			// check two characters for identity
			if (string.charAt(str_index) != filter.charAt(flt_index))
				return false;
			else
				return matchWildcards(string, str_index+1, filter, flt_index+1);
		}
	}
	
	/**
	 * Creates a Vector with all files and directories below
	 * the given root subdirectory.
	 * @param dir root directory to be scanned
	 * @param list Vector to append to, or null to create a new one
	 * @return Vector with all files and directories found
	 * @throws IOException if dir is not a directory
	 */
	protected static Vector buildFileList( File dir, Vector list ) throws IOException {
		// Depth-first: each directory is listed before its contents. A directory that cannot be
		// listed contributes nothing below it.
		if (!dir.isDirectory())
			throw new IOException("'"+dir+"' is not a Directory");

		if (list == null) list = new Vector();

		File [] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			list.addElement(files[i]);
			if (files[i].isDirectory())
				list = buildFileList(files[i], list);
		}
		return list;
	}

	/**
	 * <p>Recursivley deletes the given directory and all
	 * subdirectories with all files. If the given directory
	 * does not exist, nothing is deleted.
	 * </p>
	 * @param dir Directory to be deleted. The directory and
	 * all subdirectories will be deleted recursivley.
	 * @param deleteNonEmpty if true then non empty directories may be deleted
	 * @return true if given directory and all its subdirectories
	 * and files have been successfully deleted
	 */
	public static boolean deleteDirectoryRecursiv(File dir, boolean deleteNonEmpty) {
		// Returns false for a path that is not an existing directory. With deleteNonEmpty false,
		// any file makes the result false and keeps its enclosing directories, while empty
		// subdirectories elsewhere in the tree are still removed.
		boolean ok = false;
		if (dir.isDirectory()) {
			File [] files = dir.listFiles();
			ok = true;
			// delete all subdirectories and files
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					ok &= deleteDirectoryRecursiv(files[i], deleteNonEmpty);
				else
					if (deleteNonEmpty)
						ok &= files[i].delete();
					else
						ok = false;
			}
			// now delete this directory
			if (ok)
				ok = dir.delete();
		}
		return ok;
	}

	/**
	 * <p>Recursivley creates the given directory and also
	 * creates all non-existing parent directories.
	 * </p>
	 * @param dir Directory to be created. All non-existing
	 * parent directories are also created.
	 * @param listener (optional) ExtractListener to be notified
	 * before and after each directory is created
	 * @return true if all necessary directories exist and
	 * have been successfully created
	 */
	public static boolean createDirectoryRecursiv(File dir, ExtractListener listener) {
		// Parents are created first, from the top down. An existing dir makes mkdir return false,
		// so callers pass only missing directories. The listener hears createDirectory even when
		// mkdir then fails; directoryCreated follows only success.
		boolean ok = true;
		File parent = dir.getParentFile();
		if (parent != null && !parent.isDirectory())
			ok = createDirectoryRecursiv(parent, listener);

		if (ok) {
			// notify listener before we create the directory
			if (listener != null)
				listener.createDirectory( dir );

			ok = dir.mkdir();
			
			// notify listener after the directory has been created
			if (ok && listener != null) {
				listener.directoryCreated( dir );				 
			}
		}			
		
		return ok;
	}

	/**
	 * One hook collects all requested paths; later calls only add to it.
	 */
	protected static CleanupHook cleanupHook = null;
	
	/**
	 * <p>Registers a shutdown-hook that runs during
	 * the System.exit method of java to delete the
	 * given Files / Directories.
	 * </p>
	 * 
	 * @param files with all files and directories to be deleted  
	 */
	public static void requestDeleteOnExit(Vector files) throws IOException {
		// we process only one CleanupThread to keep logging and cleanup efforts in one place
		if (cleanupHook == null) {
			// register only one shutdown hook that deletes all given files and directories
			cleanupHook = new CleanupHook(files);
			Runtime rt = Runtime.getRuntime();
			// Shutdown hooks run on System.exit and on normal JVM end, not when the process is
			// killed forcibly.
			rt.addShutdownHook(cleanupHook);
		}
		else
			cleanupHook.addFiles(files);
	}
}
