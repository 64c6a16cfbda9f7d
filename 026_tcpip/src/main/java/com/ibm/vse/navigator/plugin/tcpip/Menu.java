package com.ibm.vse.navigator.plugin.tcpip;

/**
 * A menu of the TCP/IP configuration: the menu ID and the member that holds it.
 */
public class Menu {

	public String menMenu = "";
	public String menMember = "";

	public Menu() {
	}

	public Menu(String menMenu, String menMember) {
		super();
		this.menMenu = menMenu;
		this.menMember = menMember;
	}
}
