/*
 * Collects client-side settings (URL, URN, SOAP action, method name, proxy and authentication) and
 * formats the proxy and authentication settings as statement text. Long URLs, URNs and SOAP
 * actions are split across two fields.
 */
package com.ibm.vse.cics2ws;

public class RulesClientPart {
	
	//Variables
	String url1 = "";
	String url2 = "";
	String urn = "";
	String urn1 = "";
	String urn2 = "";
	String method;
	String soapact1 = "";
	String soapact2 = "";
	private Proxy proxy = null;
	private boolean proxyIsSet = false;
	private boolean authIsSet = false;
	private int authType;
	private String authUser;
	private String authPsw;


	
	//Constructor
	RulesClientPart(){
	}
	
	//Methods
	public void addURL(String in){
		boolean moreThan512 = false;
		
		if(in.length() > 512){
			System.out.println("ERROR: URL is longer than 512. It will be cutted.");
			moreThan512 = true;
		}
		
		// Strings of up to 256 characters stay whole in url1; for longer ones url1 takes the first
		// 255 characters and url2 the rest, capped at index 512. Example: 300 characters give 255
		// plus 45; 600 characters give 255 plus 257, dropping the last 88.
		if(in.length() > 256){
			this.url1 = in.substring(0, 255);
			if(moreThan512){
				this.url2 = in.substring(255, 512);
			}else{
				this.url2 = in.substring(255);
			}
			
		}else{
			this.url1 = in;
		}
	}
	
	public void addURN(String in){
		// The unsplit URN is kept as well, alongside the two parts filled below by the same rules
		// as addURL.
		this.urn = in;
		boolean moreThan512 = false;
		
		if(in.length() > 512){
			System.out.println("ERROR: URL is longer than 512. It will be cutted.");
			moreThan512 = true;
		}
		
		if(in.length() > 256){
			this.urn1 = in.substring(0, 255);
			if(moreThan512){
				this.urn2 = in.substring(255, 512);
			}else{
				this.urn2 = in.substring(255);
			}
			
		}else{
			this.urn1 = in;
		}
		
	}
	
	public void addSoapAction(String in){
		boolean moreThan512 = false;
		
		if(in.length() > 512){
			System.out.println("ERROR: SOAP Action is longer than 512. It will be cutted.");
			moreThan512 = true;
		}
		
		if(in.length() > 256){
			this.soapact1 = in.substring(0, 255);
			if(moreThan512){
				this.soapact2 = in.substring(255, 512);
			}else{
				this.soapact2 = in.substring(255);
			}
			
		}else{
			this.soapact1 = in;
		}
		
	}
	
	public void addMethodName(String in){
		this.method = in;
	}
	
	public String getMethod(){
		return method;
	}
	
	public String getURL1(){
		return url1;
	}
	
	public String getURL2(){
		return url2;
	}
	
	public String getURN(){
		return urn;
	}
	public String getURN1(){
		return urn1;
	}
	public String getURN2(){
		return urn2;
	}
	
	public String getSoapAction1(){
		return soapact1;
	}
	
	public String getSoapAction2(){
		return soapact2;
	}
	
	public void setProxy(Proxy prx){
		this.proxy = prx;
		proxyIsSet = true;
	}
	
	/**
	 * Needs setProxy first, since a null proxy throws NullPointerException; only the host name is
	 * quoted.
	 */
	public String getProxyAsString(){
		String strg = "";
		strg = strg + "         PROXY PRXTYPE="+ proxy.getProxyType();
		strg = strg + ",PRXNAME='"+ proxy.getProxyHostName()+"'";
		strg = strg + ",PRXPORT="+proxy.getProxyHostPort();
		strg = strg + ",PRXUSER="+ proxy.getProxyUserID();
		strg = strg + ",PRXPSW="+ proxy.getProxyPsw();
		return strg;
	}
	
	public boolean isProxySetUp(){
		return proxyIsSet;
	}
	
	
	public void setAuthentication(int type, String user, String psw){
		authIsSet = true;
		this.authType = type;
		this.authUser = user;
		this.authPsw = psw;
	}
	
	/**
	 * Starts with a comma so the text can follow other parameters; user and password are quoted.
	 */
	public String getAuthInfo(){
		String strg = "";
		strg = ",AUTHTYPE=" + authType;
		strg = strg + ",AUTHUSER='"+ authUser + "'";
		strg = strg + ",AUTHPSW='" + authPsw + "'";
		return strg;
	}
	
	/**
	 * Becomes true only through setAuthentication and is never reset.
	 */
	public boolean isAuthSetUp(){
		return authIsSet;
	}
	

}
