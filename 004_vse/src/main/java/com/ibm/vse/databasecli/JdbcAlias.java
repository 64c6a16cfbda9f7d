package com.ibm.vse.databasecli;

import java.net.InetAddress;

/**
 * One JDBC alias of the alias configuration file: the JDBC URL, the user and
 * password to connect with and, optionally, the only client address that may
 * use the alias.
 */
public class JdbcAlias {

	private final String alias;
	private String url = null;
	private String user = null;
	private String pass = null;
	private InetAddress callerIp = null;

	public JdbcAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public InetAddress getCallerIp() {
		return callerIp;
	}

	public void setCallerIp(InetAddress callerIp) {
		this.callerIp = callerIp;
	}
}
