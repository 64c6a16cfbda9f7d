package com.ibm.vse.script.filesystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * FTP protocol handler (ftp://[user:password@]host[:port]/path), through the FTP support of
 * java.net.URL. Files are transferred in binary.
 */
public class FtpHandler implements ProtocolHandler {

	/**
	 * Returns true, if given path is supported by this ProtocolHandler.
	 * @see com.ibm.vse.script.filesystem.ProtocolHandler#supportsPath(java.lang.String)
	 */
	public boolean supportsPath(String path) {
		try{
			URL url = new URL(path);
			if (!url.getProtocol().equalsIgnoreCase("ftp")) return false;
			return true;
		}catch(MalformedURLException e){
			return false;
		}
	}

	public boolean isDirectory(String path) {
		// As for HTTP, a directory is known only by a trailing "/" in the path.
		if(!path.endsWith("/")) return false;
		return isExistent(path);
	}

	public boolean isFile(String path) {
		if(path.endsWith("/")) return false;
		return isExistent(path);
	}

	public boolean isExistent(String path) {
		try{
			readFile(path).close();
			return true;
		}catch(Exception e){
			return false;
		}
	}

	public boolean delete(String path, boolean recursive) {
		// not supported over java.net.URL
		return false;
	}

	public boolean createDirectory(String path, boolean parents) {
		// not supported over java.net.URL
		return false;
	}

	public boolean rename(String from, String to) {
		// not supported over java.net.URL
		return false;
	}

	/**
	 * Lists the names of a directory (directories end with "/"), as complete ftp paths.
	 */
	public String[] listFiles(String path, String filter, boolean recursive) {
		if(!path.endsWith("/")) path= path+"/";
		ArrayList<String> files= new ArrayList<String>();
		if(!listFiles(path, filter, recursive, files)) return null;
		return files.toArray(new String[files.size()]);
	}

	protected boolean listFiles(String path, String filter, boolean recursive, ArrayList<String> files) {
		ArrayList<String> names= new ArrayList<String>();
		BufferedReader in= null;
		try{
			// ";type=d" with a name asks the server for the names (NLST) of the directory "."
			in= new BufferedReader(new InputStreamReader(
					new URL(path+".;type=d").openStream(), "UTF-8"));
			for(String line= in.readLine(); line!=null; line= in.readLine()){
				// some servers answer with the path given, e.g. "./name"
				String name= line.substring(line.lastIndexOf('/')+1).trim();
				if(name.length()>0 && !name.equals(".") && !name.equals("..")) names.add(name);
			}
			in.close();
		}catch(Exception e){
			if(in!=null) try{ in.close(); }catch(IOException x){}
			return false;
		}
		boolean res= true;
		for(int i=0; i<names.size(); i++){
			String name= names.get(i);
			boolean dir= isDirectory(path+name+"/");
			if(filter==null || LocalFileSystemHandler.matchWildcards(name, 0, filter, 0))
				files.add(dir ? path+name+"/" : path+name);
			if(dir && recursive) res&= listFiles(path+name+"/", filter, recursive, files);
		}
		return res;
	}

	public InputStream readFile(String path) throws IOException {
		try {
			URLConnection con= new URL(path).openConnection();
			con.setDoInput(true);
			return con.getInputStream();
		} catch (MalformedURLException e) {
			throw new IOException("Malformed path: "+e.toString());
		}
	}

	public OutputStream writeFile(String path, boolean append) throws IOException{
		if(append) throw new IOException("Append is not supported");

		try{
			URLConnection con= new URL(path).openConnection();
			con.setDoInput(false);
			con.setDoOutput(true);
			return con.getOutputStream();
		} catch (MalformedURLException e) {
			throw new IOException("Malformed path: "+e.toString());
		}
	}
}
