/*
 * Maps the ProtocolHandler operations onto single HTTP requests made with HttpURLConnection: HEAD
 * to test existence, DELETE to delete, GET to read and POST to write, each following redirects and
 * sending the same User-Agent. Whether a path is a directory or a file is decided by a trailing
 * '/' in the URL path and then confirmed by a HEAD request. Creating directories, renaming and
 * listing are not available. Reads and writes return wrapper streams that hold the connection,
 * check the status code and disconnect when closed.
 */
package com.ibm.vse.script.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTP protocol handler.
 *
 */
public class HttpHandler implements ProtocolHandler {

	/**
	 * Returns true, if given path is supported by this ProtocolHandler.
	 * @see com.ibm.vse.script.filesystem.ProtocolHandler#supportsPath(java.lang.String)
	 */
	public boolean supportsPath(String path) {
		try{
			URL url = new URL(path);
			if (!url.getProtocol().equalsIgnoreCase("http")) return false;
			return true;
		}catch(MalformedURLException e){
			return false;
		}
	}

	public boolean isDirectory(String path) {
		try{
			URL url = new URL(path);
			if(!url.getPath().endsWith("/")) return false;
			return isExistent(path);
		}catch(MalformedURLException e){
			return false;
		}
	}

	public boolean isFile(String path) {
		try{
			URL url = new URL(path);
			if(url.getPath().endsWith("/")) return false;		
			
        	return isExistent(path);
		}catch(MalformedURLException e){
			return false;
		}
	}

	public boolean isExistent(String path) {
		try{
			URL url = new URL(path);
			HttpURLConnection con= (HttpURLConnection)url.openConnection();
			
			con.setDoOutput(false);
			con.setDoInput(true);
			con.setRequestMethod("HEAD");
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("User-Agent", "z/VSE Script Server");
			
			con.connect();
			// Only status 200 counts as existing; 204, 404 or any connection error gives false.
			int res= con.getResponseCode();
			con.disconnect();
			return (res==200);
		}catch(Exception e){
			return false;
		}
	}

	public boolean delete(String path, boolean recursive) {
		try{
			URL url = new URL(path);
			HttpURLConnection con= (HttpURLConnection)url.openConnection();
			
			con.setDoInput(true);
			con.setDoOutput(false);
			con.setRequestMethod("DELETE");
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("User-Agent", "z/VSE Script Server");
			
			con.connect();
			int res= con.getResponseCode();
			con.disconnect();
			// 200, 202 and 204 count as deleted.
			return (res==200 || res==202 || res==204);
		}catch(Exception e){
			return false;
		}
	}

	public boolean createDirectory(String path, boolean parents) {
		// not supported over plain HTTP
		return false;
	}

	public boolean rename(String from, String to) {
		// not supported over plain HTTP
		return false;
	}

	public String[] listFiles(String path, String filter, boolean recursive) {
		// not supported over plain HTTP
		return null;
	}

	public InputStream readFile(String path) throws IOException {
		try {
			URL url = new URL(path);
			HttpURLConnection con= (HttpURLConnection)url.openConnection();
			
			con.setDoOutput(false);
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("User-Agent", "z/VSE Script Server");
			
			// The wrapper's constructor checks the status and throws for anything but 200;
			// otherwise the caller owns the stream and must close it to disconnect.
			return new HttpInputStream(con, con.getInputStream());
			
		} catch (MalformedURLException e) {
			throw new IOException("Malformed path: "+e.toString());
		}
	}

	public OutputStream writeFile(String path, boolean append) throws IOException{
		// Append is rejected before any connection is opened.
		if(append) throw new IOException("Append is not supported");
		
		try{
			URL url = new URL(path);
			HttpURLConnection con= (HttpURLConnection)url.openConnection();
			
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("User-Agent", "z/VSE Script Server");
			
			// The caller writes the request body; the status is read only when the stream is
			// closed, so a rejected upload shows up as an IOException from close, not from write.
			return new HttpOutputStream(con, con.getOutputStream());
			
		} catch (MalformedURLException e) {
			throw new IOException("Malformed path: "+e.toString());
		}    
	};


	
	class HttpOutputStream extends OutputStream{
		OutputStream out;
		HttpURLConnection con;
		
		public HttpOutputStream(HttpURLConnection con, OutputStream out){
			this.out= out;
			this.con= con;
		}

		public void write(int b) throws IOException {
			out.write(b);
		}
		
		public void close() throws IOException {
			out.close();
			// Closing the request stream ends the body, and reading the status then waits for the
			// reply; disconnect comes before the check, so the connection is released even when
			// close throws.
			int res= con.getResponseCode();
			String msg= con.getResponseMessage();
			con.disconnect();
			if(res!=200)
				throw new IOException("HTTP response: "+res+" "+msg);
		}			
	}
	
	class HttpInputStream extends InputStream{
		InputStream in;
		HttpURLConnection con;
		
		public HttpInputStream(HttpURLConnection con, InputStream in) throws IOException{
			this.in= in;
			this.con= con;
			// The request has already been sent by getInputStream; a status other than 200, such
			// as 204 or 206, closes the stream, disconnects and fails before any byte is read.
			int res= con.getResponseCode();
			String msg= con.getResponseMessage();
			if(res!=200){
				in.close();
				con.disconnect();
				throw new IOException("HTTP response: "+res+" "+msg);
			}
		}

		public int read() throws IOException {
			return in.read();
		}
		
		/**
		 * Closing also disconnects, so the caller needs only this stream to release the
		 * connection.
		 */
		public void close() throws IOException {
			in.close();
			con.disconnect();
		}			
	}
}
