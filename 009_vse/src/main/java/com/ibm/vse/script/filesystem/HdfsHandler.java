/*
 * Gives the ProtocolHandler operations to "hdfs" URIs and reaches Hadoop only through reflection,
 * so nothing here needs Hadoop at compile time. Each operation builds a fresh Configuration and
 * gets the FileSystem for the path's URI. It then wraps the path string in a Path, looks up the
 * FileSystem method by name against the runtime classes, and unwraps its result. No state is kept
 * between calls. Query and change methods turn any failure into false or null, while the two
 * stream methods turn failures into IOException.
 */
package com.ibm.vse.script.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * HDFS (Hadoop Distributed File System) protocol handler.
 * Requires to have HDFS client code in CLASSPATH; all Hadoop classes are accessed via reflection.
 *
 */
public class HdfsHandler implements ProtocolHandler {

	/**
	 * Returns true, if given path is supported by this ProtocolHandler.
	 * @see com.ibm.vse.script.filesystem.ProtocolHandler#supportsPath(java.lang.String)
	 */
	public boolean supportsPath(String path) {
		try{
			URI uri= new URI(path);
			if(!"hdfs".equalsIgnoreCase(uri.getScheme())) return false;
			return true;
		}catch(URISyntaxException e){
			// A string that is not a valid URI is printed to standard error and treated as
			// unsupported rather than thrown.
			e.printStackTrace();
			return false;
		}
	}
	

	/**
	 * creates an object of org.apache.hadoop.conf.Configuration
	 * @return instance of org.apache.hadoop.conf.Configuration
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	protected Object getHadoopConfiguration() 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException{
		// Runs the public no-argument constructor through Class.newInstance; failures to load or
		// construct the class reach the caller.
		return Class.forName("org.apache.hadoop.conf.Configuration").newInstance();
	}
	
	
	/**
	 * Returns the org.apache.hadoop.fs.FileSystem instance that serves the given path.
	 *
	 * @param conf - if null, a new org.apache.hadoop.conf.Configuration instance is created
	 * @param path - the path whose file system is returned
	 * @return an instance of org.apache.hadoop.fs.FileSystem
	 */
	protected Object getHadoopFileSystem(Object conf, String path)
	throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			SecurityException, NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException, IOException, URISyntaxException {
		// Every public method here passes null, so each call works on its own newly built
		// Configuration.
		if(conf == null)
			conf= getHadoopConfiguration();
			
		Class clazz= Class.forName("org.apache.hadoop.fs.FileSystem");
		// getMethod matches parameter types exactly, so the lookup depends on conf's runtime class
		// being the declared Configuration type.
		Method getFileSystem= clazz.getMethod("get", new Class[]{URI.class, conf.getClass()});
		// FileSystem.get(URI, Configuration) is static, hence the null target. It returns the
		// file system that serves the path's scheme and authority.
		return getFileSystem.invoke(null, new Object[]{new URI(path), conf});
	}
	
	
	/**
	 * Returns an org.apache.hadoop.fs.Path instance.
	 *
	 * @param path the path string
	 * @return an instance of org.apache.hadoop.fs.Path
	 */
	protected Object getHadoopPath(String path) 
	throws ClassNotFoundException, SecurityException, NoSuchMethodException, 
		   IllegalArgumentException, InstantiationException, 
		   IllegalAccessException, InvocationTargetException 
	{
		Class clazz= Class.forName("org.apache.hadoop.fs.Path");
		// The whole string, scheme and authority included, becomes the Path that the FileSystem
		// methods below receive.
		Constructor c= clazz.getConstructor(new Class[]{String.class});
		return c.newInstance(new Object[]{path});
	}

	public boolean isDirectory(String path) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			// Looks up the method by name with p's runtime class as the parameter type and unwraps
			// the Boolean; any failure, from a missing class to an unreachable file system, yields
			// false.
			Method m= fs.getClass().getMethod("isDirectory", new Class[]{p.getClass()});
			return ((Boolean)m.invoke(fs, new Object[]{p})).booleanValue();
		}catch(Exception e){
			return false;
		}
	}

	public boolean isFile(String path) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			Method m= fs.getClass().getMethod("isFile", new Class[]{p.getClass()});
			return ((Boolean)m.invoke(fs, new Object[]{p})).booleanValue();
		}catch(Exception e){
			return false;
		}
	}

	public boolean isExistent(String path) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			Method m= fs.getClass().getMethod("exists", new Class[]{p.getClass()});
			return ((Boolean)m.invoke(fs, new Object[]{p})).booleanValue();
		}catch(Exception e){
			return false;
		}
	}

	public boolean delete(String path, boolean recursive) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			Method m= fs.getClass().getMethod("delete", new Class[]{p.getClass(), boolean.class});
			// The recursive flag is passed straight to delete(Path, boolean); unlike the other
			// queries, a failure is printed before false is returned.
			return ((Boolean)m.invoke(fs, new Object[]{p, new Boolean(recursive)})).booleanValue();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean createDirectory(String path, boolean parents) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			// mkdirs(Path) also creates any missing parent directories.
			Method m= fs.getClass().getMethod("mkdirs", new Class[]{p.getClass()});
			return ((Boolean)m.invoke(fs, new Object[]{p})).booleanValue();
		}catch(Exception e){
			return false;
		}
	}

	public boolean rename(String from, String to) {
		try{
			// The file system is picked from the source path only, and the target Path is handed
			// to that same FileSystem.
			Object fs= getHadoopFileSystem(null, from);
			Object fr= getHadoopPath(from);
			Object t= getHadoopPath(to);
			Method m= fs.getClass().getMethod("rename", new Class[]{fr.getClass(), t.getClass()});
			return ((Boolean)m.invoke(fs, new Object[]{fr, t})).booleanValue();
		}catch(Exception e){
			return false;
		}
	}

	public String[] listFiles(String path, String filter, boolean recursive) {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			
			Method m= fs.getClass().getMethod("isDirectory", new Class[]{p.getClass()});
			// A path that is not a directory, or does not exist, gives null rather than an empty
			// array.
			if(!((Boolean)m.invoke(fs, new Object[]{p})).booleanValue()) return null;
			
			ArrayList<Object> files= new ArrayList<Object>();
			// The helper fills files with Path objects in visiting order; null is returned if any
			// listing in the walk came back null, even when other entries were found.
			if(!listFiles(fs, p, filter, recursive, files)) return null;
			
			//compose output
			String[] res= new String[files.size()];
			int i=0;
			for(Iterator<Object> it=files.iterator(); it.hasNext(); ){
				Object f= it.next();
				if(((Boolean)m.invoke(fs, new Object[]{f})).booleanValue())
					res[i]= f.toString()+"/";
				else
					res[i]= f.toString();
				i++;
			}
			return res;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns true only when p is a directory and every listing reached beneath it succeeded; a
	 * non-directory p adds nothing and yields false. The Method objects are looked up again on
	 * each recursive call.
	 */
	protected boolean listFiles(final Object fs, final Object p, final String filter, final boolean recursive, final ArrayList<Object> files) 
	throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, SecurityException, NoSuchMethodException{
		boolean res= false;

		Method getPath= Class.forName("org.apache.hadoop.fs.FileStatus").getMethod("getPath", new Class[]{});
		Method getName= Class.forName("org.apache.hadoop.fs.Path").getMethod("getName", new Class[]{});
		Method isDirectory= fs.getClass().getMethod("isDirectory", new Class[]{p.getClass()});
		Method listStatus=  fs.getClass().getMethod("listStatus", new Class[]{p.getClass()});
		
		if(((Boolean)isDirectory.invoke(fs, new Object[]{p})).booleanValue()){
			Object[] status= (Object[])listStatus.invoke(fs, new Object[]{p});
			if(status == null) return false;

			res= true;
			for(int i=0; i<status.length; i++){
				// The filter tests only the last path component. A directory that fails the filter
				// is not returned, but its subtree is still listed.
				Object p2= getPath.invoke(status[i], new Object[]{});
				//filtering
				if(filter==null || matchWildcards((String)getName.invoke(p2, new Object[]{}), 0, filter, 0))
					files.add(p2);
				
				if(((Boolean)isDirectory.invoke(fs, new Object[]{p2})).booleanValue() && recursive){
					// &= does not short-circuit, so after a failed subdirectory the remaining
					// entries are still listed while the result stays false.
					res &= listFiles(fs, p2, filter, recursive, files);
				}
			}
		}
		return res;
	}
	

	
	/**
	 * Matches a name against a pattern with '*' and '?' wildcards,
	 * starting at the given indices.
	 */
	protected static boolean matchWildcards(final String name, final int nameIndex, final String pattern, final int patternIndex){
		//easy/end case
		if(name.length()-nameIndex==0)
		{
			// Once the name is used up, only trailing '*' characters can still match, each as an
			// empty run: "ab" against "ab**" gives true, against "ab?" gives false because '?'
			// needs exactly one character.
			for(int i=patternIndex; i<pattern.length(); i++)
				if(pattern.charAt(i) != '*')
					return false;
			return true;
		}
	
		// Reaching here means the name still has characters, so an exhausted pattern fails.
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
				// The name is known to be non-empty here, so '?' consumes exactly one character.
				return matchWildcards(name, nameIndex+1, pattern, patternIndex+1);
			// '*' first swallows one name character and stays in place, then tries matching
			// nothing and moves on; for "a.log" against "*.log" the star takes 'a', swallowing
			// further leads nowhere, and skipping the star at ".log" then matches.
			case '*':
				//try both
				if(matchWildcards(name, nameIndex+1, pattern, patternIndex)) return true;
				if(matchWildcards(name, nameIndex, pattern, patternIndex+1)) return true;
				return false;
			// Other characters must be equal, so matching is case-sensitive: "A.LOG" does not
			// match "*.log".
			default:
				//test for equality
				if(name.charAt(nameIndex)!=pattern.charAt(patternIndex)) return false;
				return matchWildcards(name, nameIndex+1, pattern, patternIndex+1);
		}
		
	}

	public InputStream readFile(String path) throws IOException {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			Method m= fs.getClass().getMethod("open", new Class[]{p.getClass()});
			return (InputStream)m.invoke(fs, new Object[]{p});
		}catch(InvocationTargetException e){
			throw new IOException("Exception: "+e.getTargetException());
		}catch(Exception e){
			throw new IOException("Exception: "+e.toString());
		}
	}

	public OutputStream writeFile(String path, boolean append) throws IOException {
		try{
			Object fs= getHadoopFileSystem(null, path);
			Object p= getHadoopPath(path);
			Method m= null;
			// append(Path) adds to an existing file; otherwise the one-argument create(Path) is
			// used, and in both cases the caller must close the stream.
			if(append)
				m= fs.getClass().getMethod("append", new Class[]{p.getClass()});
			else
				m= fs.getClass().getMethod("create", new Class[]{p.getClass()});
			return (OutputStream)m.invoke(fs, new Object[]{p});
		}catch(InvocationTargetException e){
			throw new IOException("Exception: "+e.getTargetException());
		}catch(Exception e){
			throw new IOException("Exception: "+e.toString());
		}
	}
	
}
