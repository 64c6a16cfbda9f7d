package com.ibm.vse.script.filesystem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Local file system protocol handler.
 *
 */
public class LocalFileSystemHandler implements ProtocolHandler {

	/**
	 * Returns true, if given path is supported by this ProtocolHandler.
	 * @see com.ibm.vse.script.filesystem.ProtocolHandler#supportsPath(java.lang.String)
	 */
	public boolean supportsPath(String path) {
		if(path.toLowerCase().startsWith("file://")) return true;
		if(path.toLowerCase().indexOf("://")>=0) return false;
		return true;
	}
	
	/**
	 * Returns a File instance for the given path.
	 * 
	 * @param path
	 * @return a File Object
	 */
	protected static File getFileFromPath(String path){
		String uri= path;
		//remove protocol prefix
		if(path.toLowerCase().startsWith("file://"))
			uri= path.substring("file://".length());
		return new File(uri);
	}

	public boolean isDirectory(String path) {
		File f= getFileFromPath(path);
		return f.isDirectory();
	}

	public boolean isFile(String path) {
		File f= getFileFromPath(path);
		return f.isFile();
	}

	public boolean isExistent(String path) {
		File f= getFileFromPath(path);
		return f.exists();
	}

	public boolean delete(String path, boolean recursive) {
		File f= getFileFromPath(path);
		// Without recursion File.delete is used, which removes only files and empty directories.
		if(f.isDirectory() && recursive)
			return deleteDirectoryRecursiv(f, true);
		else return f.delete();
	}
	
	/**
	 * Deletes children depth-first and the directory itself only when every child went; &= does
	 * not short-circuit, so later children are still tried after a failure. With recursive false
	 * any plain file makes the result false, while subdirectories are still descended into.
	 */
	protected static boolean deleteDirectoryRecursiv(final File directory, final boolean recursive){
		boolean res= false;
		if(!directory.isDirectory()) return res;
		
		File[] files= directory.listFiles();
		// File.listFiles gives null on an I/O error or when the directory cannot be read.
		if(files == null) return false;
		res= true;
		for(int i=0; i<files.length; i++){
			if(files[i].isDirectory())
				res&= deleteDirectoryRecursiv(files[i], recursive);
			else
				if(recursive)
					res&= files[i].delete();
				else
					res= false;
		}
		if(res)
			res= directory.delete();
		return res;
	}


	public boolean createDirectory(String path, boolean parents) {
		File f= getFileFromPath(path);
		// mkdirs also creates missing parents, while mkdir fails when the parent is missing.
		if(parents)
			return f.mkdirs();
		else
			return f.mkdir();
	}

	public boolean rename(String from, String to) {
		File f= getFileFromPath(from);
		File ft= getFileFromPath(to);
		return f.renameTo(ft);
	}

	public String[] listFiles(String path, String filter, boolean recursive) {
		File f= getFileFromPath(path);
		// A path that is not a directory gives null, not an empty array.
		if(!f.isDirectory()) return null;

		ArrayList<File> files= new ArrayList<File>();
		// null is returned if any directory in the walk could not be listed, even though other
		// entries were found.
		if(!listFiles(f, filter, recursive, files)) return null;
		
		String[] res= new String[files.size()];
		int i=0;
		for(Iterator<File> it=files.iterator(); it.hasNext(); ){
			File f2= it.next();
			// Directories get the platform separator appended, so on Unix a directory comes out as
			// "/tmp/logs/".
			if(f2.isDirectory())
				res[i]= f2.getAbsolutePath()+File.separator;
			else
				res[i]= f2.getAbsolutePath();
			i++;
		}
		return res;
	}
	
	protected static boolean listFiles(final File f, final String filter, final boolean recursive, final ArrayList<File> files){
		boolean res= false;

		if(f.isDirectory()){
			//filtering is done by FileFilter
			FileFilter filefilter= new FileFilter() {
				public boolean accept(File path) {
					// The filter decides what is returned; with recursion every subdirectory is
					// descended into, whether it matches or not.
					if(filter!=null)
						return matchWildcards(path.getName(), 0, filter, 0);
					else
						return true;
				}
			};
			File files2[]= f.listFiles();
			if(files2 == null) return false;

			res= true;
			for(int i=0; i<files2.length; i++){
				if(filefilter.accept(files2[i])) files.add(files2[i]);
				if(files2[i].isDirectory() && recursive)
					res&= listFiles(files2[i], filter, recursive, files);
			}
		}
		return res;
	}
	
	/**
	 * '?' matches one character, '*' any run including none, and others must be equal with case
	 * kept; "app.log" matches "a??.*" but not "A*".
	 */
	protected static boolean matchWildcards(final String name, final int nameIndex, final String pattern, final int patternIndex){
		//easy/end case
		if(name.length()-nameIndex==0)
		{
			for(int i=patternIndex; i<pattern.length(); i++)
				if(pattern.charAt(i) != '*')
					return false;
			return true;
		}
	
		if(pattern.length()-patternIndex==0)
		{
			if(name.length()-nameIndex==0)
				return true;
			else
				return false;
		}
			
		switch(pattern.charAt(patternIndex))
		{
			//special wildcard characters
			case '?':
				return matchWildcards(name, nameIndex+1, pattern, patternIndex+1);
			case '*':
				//try both
				if(matchWildcards(name, nameIndex+1, pattern, patternIndex)) return true;
				if(matchWildcards(name, nameIndex, pattern, patternIndex+1)) return true;
				return false;
			default:
				//test for equality
				if(name.charAt(nameIndex)!=pattern.charAt(patternIndex)) return false;
				return matchWildcards(name, nameIndex+1, pattern, patternIndex+1);
		}
		
	}

	public InputStream readFile(String path) throws IOException {
		File f= getFileFromPath(path);
		// FileInputStream throws FileNotFoundException for a missing file or a directory; the
		// caller must close the stream.
		return new FileInputStream(f);
	}

	public OutputStream writeFile(String path, boolean append) throws IOException {
		File f= getFileFromPath(path);
		// append true writes after the existing content; false truncates the file, creating it if
		// it is absent.
		return new FileOutputStream(f, append);
	}

}
