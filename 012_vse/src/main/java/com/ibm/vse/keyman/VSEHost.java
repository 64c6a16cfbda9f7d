/*
 * Holds the settings for one VSE host connection and keeps part of them in the VSESystem's
 * connection spec. Address, port, user, password and the LDAP flag are written into the spec as
 * they are set, while the job class, library names, member names and sysid are only stored here.
 * Each constructor and setVSESystem installs a fresh connection spec, so spec-backed setters take
 * effect only when called after the system is installed. paramsOK checks the stored values before
 * use, and the connected flag, set by callers, picks the icon.
 */
package com.ibm.vse.keyman;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.resource.ResourceException;
import javax.swing.ImageIcon;

public class VSEHost {
	private VSESystem system;
	/**
	 * Fields start as empty strings, so getters and the joined library names return "" rather than
	 * null unless a setter is given null.
	 */
	private String vsename = new String("");
	private String ipaddr = new String("");
	private String user = new String("");
	private String jobclass = new String("");
	private String lib = new String("");
	private String sublib = new String("");
	private String memname = new String("");
	private String mappingmem = new String("");
	private String tcplib = new String("");
	private String tcpsublib = new String("");
	private String tcpSysid = new String("");
	private String password = new String("");
	private boolean connected = false;
	private boolean ldap_logon = false; 
	/**
	 * Defaults to 0, which paramsOK rejects until setPort supplies a positive value.
	 */
	private int port;

	/*
	 * Constructors
	 */
	public VSEHost() {
		this.system = new VSESystem();
		system.setConnectionMode(true);
		system.setConnectionSpec(new VSEConnectionSpec());
		system.getConnectionSpec().setLogonMode(true);
		// ldap_logon is still false here, so a new host starts with LDAP signon off until
		// setLdapLogon is called.
		KeymanUtils.setLdapSignon(system.getConnectionSpec(), ldap_logon);
	}

	public VSEHost(VSESystem system) {
		this.system = system;
		this.system.setConnectionMode(true);
		this.system.setConnectionSpec(new VSEConnectionSpec());
		this.system.getConnectionSpec().setLogonMode(true);
		KeymanUtils.setLdapSignon(system.getConnectionSpec(), ldap_logon);
	}

	/*
	 * The setVSESystem initializes the system
	 */
	public void setVSESystem(VSESystem system) {
		this.system = system;
		this.system.setConnectionMode(true);
		// The new spec drops any address, port, user or password pushed into the previous spec;
		// the fields here keep them, but the spec does not.
		this.system.setConnectionSpec(new VSEConnectionSpec());
		this.system.getConnectionSpec().setLogonMode(true);
		// Re-applies the stored LDAP flag, so a flag set earlier survives a change of system.
		KeymanUtils.setLdapSignon(system.getConnectionSpec(), ldap_logon);
	}
	
	public VSESystem getVSESystem() {
		return this.system;
	}
	
	/*
	 * Mutator methods
	 */
	public void setVSEName(String vsename) {
		this.vsename = vsename;
	}
	
	public void setIPAddr(String ip) {
		this.ipaddr = ip;
		// If the name does not resolve, the exception is swallowed: ipaddr is still updated while
		// the spec keeps whatever address it had.
		try {
			system.getConnectionSpec().setIpAddress(InetAddress.getByName(ip));
		} catch (UnknownHostException e) {			
		}
	}
	
	public void setPort(int port) {
		this.port = port;
		system.getConnectionSpec().setPort(port);
	}
	
	public void setUser(String suser) {
		this.user = suser;
		system.getConnectionSpec().setUserID(suser);
	}
	
	public void setLdapLogon(boolean onoff) {
		this.ldap_logon = onoff;
		// Even when the spec is missing, the flag is still stored, so a later setVSESystem applies
		// it.
		if( system != null && system.getConnectionSpec() != null ){
		  KeymanUtils.setLdapSignon(system.getConnectionSpec(), ldap_logon);
		}else
			System.out.println("*** Warning: LDAP logon property set, but VSESystem or VSEConnectionSpec is null for this host.");
	}
	
	public void setJobclass(String cclass) {
		this.jobclass = cclass;
	}
		
	public void setCryptoLib(String lib) {
		this.lib = lib;
	}

	public void setCryptoSublib(String sublib) {
		this.sublib = sublib;
	}

	public void setMemberName(String name) {
		this.memname = name;
	}

	public void setMappingMember(String name) {
		this.mappingmem = name;
	}

	public void setTcpLib(String tcplib) {
		this.tcplib = tcplib;
	}

	public void setTcpSublib(String tcpsublib) {
		this.tcpsublib = tcpsublib;
	}

	public void setSysid(String sysid) {
		this.tcpSysid = sysid;
	}

	public void setPassword(String password) {
		this.password = password;
		system.getConnectionSpec().setPassword(password);
	}

	public void connect() throws IOException, ResourceException {
		// Does not change the connected flag; callers report success through setConnected.
		if (system != null)
			system.connect();
	}
	
	public void setConnected(boolean blCon) {
		this.connected = blCon;
	}

	/*
	 * Accessor methods
	 */

	public String getVSEName() {
		return this.vsename;
	}
	
	public String getIPAddr() {
		return this.ipaddr;
	}

	public InetAddress getInetAddress() {
		InetAddress addr = null;
		try {
			// Resolves the stored string again on each call and returns null when it cannot be
			// resolved.
			addr = InetAddress.getByName(ipaddr);
		} catch (UnknownHostException e) {
			addr = null;
		}
		return addr;
	}
	
	public int getPort() {
		return this.port;
	}
	
	public String getUser() {
		return this.user;
	}
	
	public boolean getLdapLogon() {
		return this.ldap_logon;
	}
	
	public String getJobclass() {
		return this.jobclass;
	}
		
	public String getCryptoLib() {
		return this.lib;
	}

	public String getCryptoSublib() {
		return this.sublib;
	}
	
	public String getCryptoLibrary() {
		// Joins library and sublibrary with a dot, so "PRD2" and "CONFIG" give "PRD2.CONFIG"; two
		// empty fields give ".".
		return this.lib + "." + this.sublib;
	}
	
	public String getMemberName() {
		return this.memname;
	}

	public String getMappingMember() {
		return this.mappingmem;
	}

	public String getTcpLib() {
		return this.tcplib;
	}

	public String getTcpSublib() {
		return this.tcpsublib;
	}
	
	public String getTcpipLibrary() {
		return this.tcplib + "." + this.tcpsublib;
	}

	public String getSysid() {
		return this.tcpSysid;
	}

	public String getPassword() {
		return this.password;
	}
	
	public boolean isConnected() {
		return this.connected;
	}

	public ImageIcon getIcon() {
		if (connected)
			return ImagesConstants.getRawImage(ImagesConstants.connIcon);
		else
			return ImagesConstants.getRawImage(ImagesConstants.notconnIcon);
	}

	/*
	 * Check the validity of the parameter values
	 */
	public boolean paramsOK() {

    	if (vsename == null || vsename.length() == 0)
    		return false;
    	// The job class must be exactly one character.
    	if (jobclass == null || jobclass.length() != 1)
    		return false;
    	
    	if (this.tcpSysid == null || this.tcpSysid.length() == 0)
    		return false;
    	
    	//check if sysid is not a number
    	try { 
    		// Any string Integer accepts passes, including "007" or "-1"; "A1" fails.
    		new Integer(tcpSysid).intValue();
    	} catch (NumberFormatException nfe) {
    		return false;
    	}
    	
    	// Library names may be 1 to 7 characters and sublibrary names 1 to 8.
    	if (this.tcplib == null || this.tcplib.length() == 0 || this.tcplib.length() > 7)
    		return false;
    	
    	if (this.tcpsublib == null || this.tcpsublib.length() == 0 || this.tcpsublib.length() > 8)
    		return false;
    	
    	if (this.lib == null || this.lib.length() == 0 || this.lib.length() > 7)
    		return false;
    	
    	if (this.sublib == null || this.sublib.length() == 0 || this.sublib.length() > 8)
    		return false;
    	
    	if (port <= 0)
    		return false;
    	
    	if (user == null || user.length() == 0)
    		return false;
    	
    	// only valid userids are those on z/VSE. If the userid has an @, they could
    	// be an LDAP userid.
    	if ((user.indexOf("@") < 0) && (user.length() > 8))
    		return false;

    	if (password == null || user.length() == 0)
    		return false;
    	
    	if (memname == null || memname.length() == 0)
    		return false;
    	
    	if (mappingmem == null || mappingmem.length() == 0)
    		return false;
    	
    	// Only null is rejected here; the address is not resolved.
    	if (ipaddr == null)
    		return false;   	
    	
    	return true;
    }


}
