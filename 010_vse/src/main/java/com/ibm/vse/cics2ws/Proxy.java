/*
 * Holds HTTP proxy settings: a type, host name, port, user ID and password, each with a plain
 * setter and getter. The five-argument constructor truncates the host name to 64 characters and
 * the user ID and password to 16, printing an error line for each cut, while the type and port are
 * stored as given.
 */
package com.ibm.vse.cics2ws;

/**
 * Class to model HTTP Proxy settings
 *
 */
public class Proxy {
	
	private int proxyType = 0;
	private String proxyHostName = null;
	private	String proxyHostPort = null;
	private	String proxyUserID = null;
	private	String proxyPsw = null;
	

	
	public Proxy(int prxtype){
		setProxyType(prxtype);
	}
	
	/**
	 * Calls length() on the name, user ID and password, so a null in any of them throws
	 * NullPointerException, while a null port is accepted.
	 */
	public Proxy(int prxtype, String prxname, String prxport, String usrid, String psw){
		
		setProxyType(prxtype);
		
		//cut the proxy name if it is longer than 64
		if(prxname.length() > 64){
			System.out.println("ERROR: Proxyname is longer than 64. It will be cutted.");
			setProxyHostName(prxname.substring(0, 64));
		}else{
			setProxyHostName(prxname);
		}
		
		setProxyHostPort(prxport);
		
		// Example: a 20-character user ID keeps its first 16 characters and drops the last 4.
		if(usrid.length() > 16){
			System.out.println("ERROR: Userid is longer than 16. It will be cutted.");
			setProxyUserID(usrid.substring(0, 16));
		}else{
			setProxyUserID(usrid);
		}

		//Cut the password if it is longer than 16
		if(psw.length() > 16){
			System.out.println("ERROR: Password is longer than 16. It will be cutted.");
			setProxyPsw(psw.substring(0, 16));
		}else{
			setProxyPsw(psw);
		}

		
	}
	
	public void setProxyType(int in){
		proxyType = in;
	}
	
	public int getProxyType(){
		return proxyType;
	}
	
	public void setProxyHostName(String in){
		proxyHostName = in;
	}
	
	public String getProxyHostName(){
		return proxyHostName;
	}
	
	public void setProxyHostPort (String in){
		proxyHostPort = in;
	}
	
	public String getProxyHostPort(){
		return proxyHostPort; //ProxyHostPort muss ein string sein!!!!! 
	}
	
	public void setProxyUserID (String in){
		proxyUserID = in;
	}
	
	public String getProxyUserID(){
		return proxyUserID;
	}
	
	public void setProxyPsw (String in){
		proxyPsw = in;
	}
	
	public String getProxyPsw(){
		return proxyPsw;
	}
	
}
