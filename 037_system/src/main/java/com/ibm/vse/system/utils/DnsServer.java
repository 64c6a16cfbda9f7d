package com.ibm.vse.system.utils;

/**
 * A DNS server of the TCP/IP partition: its name, IP address and timeout.
 */
public class DnsServer {
	public String name;
	public String ipaddr;
	public long timeout;

	public DnsServer(String _name, String _ipaddr, long _timeout) {
		name = _name;
		ipaddr = _ipaddr;
		timeout = _timeout;
	}
}
