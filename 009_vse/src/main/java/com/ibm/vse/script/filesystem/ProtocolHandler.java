package com.ibm.vse.script.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Protocol handler interface.
 *
 */
public interface ProtocolHandler {

	/**
	 * Determines if a given path is handled by this ProtocolHandler.
	 * 
	 * @param path	the URI to test
	 * @return		true if the path is understood, false otherwise
	 */
	public boolean supportsPath(String path);
	
	/**
	 * Determines if the given path is a directory.
	 * 
	 * @param path	the URI to test
	 * @return		true if the URI points to a directory, false otherwise
	 */
	public boolean isDirectory(String path);	

	/**
	 * Determines if the given path is a file.
	 * 
	 * @param path	the URI to test
	 * @return		true if the URI points to a file, false otherwise
	 */
	public boolean isFile(String path);

	/**
	 * Determines if the given path exists.
	 * 
	 * @param path	the URI to test
	 * @return		true if the URI points to a existing directory or file, false otherwise
	 */
	public boolean isExistent(String path);
	
	/**
	 * Deletes an file or directory by the given URI.
	 * For directories, determines whether the delete is recursive or not.
	 * 
	 * @param path	the URI of the file or directory to delete
	 * @param recursive indicates if a directory is deleted together with its content
	 * @return	true if the delete was successful, false otherwise
	 */
	public boolean delete(String path, boolean recursive);

	/**
	 * Creates a directory by the given URI.
	 * 
	 * @param path	the URI of the directory to create
	 * @param parents if my parent directories are not exists, create them
	 * @return	true if the creation was successful, false otherwise
	 */
	public boolean createDirectory(String path, boolean parents);

	/**
	 * Renames a file by the given URI to a new name.
	 * 
	 * @param from	the URI of the file to rename
	 * @param to	the new URI of the file
	 * @return	true if the renaming was successful, false otherwise
	 */
	public boolean rename(String from, String to);

	/**
	 * List files in as directory by the given URI.
	 * 
	 * @param path	the URI of the directory to list
	 * @param filter a wildcard filter, e.g. "*.log", null for no filter
	 * @param recursive if sub-folders should be processed
	 * @return an array of file and directory names, or null if there was an error 
	 *         (directories are indicated by a trailing separator)
	 */
	public String[] listFiles(String path, String filter, boolean recursive);
	
	/**
	 * Gives a stream for reading the content of the specified file.
	 * 
	 * @param path	the URI of the file which content to read
	 * @return	an InputStream for reading the file content
	 * @throws IOException 
	 */
	public InputStream readFile(String path) throws IOException;
	
	/**
	 * Gives a stream for writing into a file
	 * 
	 * @param path	the URI of the file to write
	 * @param append	true to append to an existing file
	 * @return	an OutputStream for writing the file content
	 * @throws IOException 
	 */
	public OutputStream writeFile(String path, boolean append) throws IOException;

}
