package com.ibm.vse.system.utils;

/**
 * A symbolic name of the TCP/IP partition and its IP address.
 */
public class SymbolicName {
	public String name;
	public String ipaddr;

	public SymbolicName(String _name, String _ipaddr) {
		name = _name;
		ipaddr = _ipaddr;
	}
}
