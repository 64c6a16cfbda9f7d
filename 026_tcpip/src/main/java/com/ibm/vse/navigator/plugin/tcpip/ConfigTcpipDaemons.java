/*
 * Puts eight daemon configuration panels into one tabbed pane that fills a grid sized by
 * ConfigTcpipPanel.width and height. The constructor builds each panel with the shared frame,
 * owning panel, data and language objects; only telnet and DNS also get the checker, and only VTAM
 * gets the b_HVTCPIP flag. reset forwards to every sub-panel, and the getters give callers each
 * one.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public class ConfigTcpipDaemons extends JPanel {

	public static final String copyright_notice="Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	JTabbedPane pane;

	ConfigTcpipHttpds https;
	ConfigTcpipFtpds ftpds;
	ConfigTcpipTelnet telnet;
	ConfigTcpipMenus menus;
	ConfigTcpipVtam vtam;
	ConfigTcpipGophers gophers;
	ConfigTcpipSSL ssl;
	ConfigTcpipDns dns;
	
	PowerGridLayout pgl;


	public ConfigTcpipDaemons(JFrame frame,ConfigTcpipPanel panel,ConfigTcpipData data,ConfigTcpipChecker checker,ConfigTcpipNLS lang,boolean b_HVTCPIP){

		// The border uses the owning panel's tab color and a darker shade of it.
		BevelBorder bevel=new BevelBorder(BevelBorder.LOWERED, panel.getTabColor(), panel.getTabColor().darker());

		pane = new JTabbedPane();
		pane.setBorder(bevel);

		https=new ConfigTcpipHttpds(frame,panel,data,lang);
		ftpds=new ConfigTcpipFtpds(frame,panel,data,lang);
		telnet=new ConfigTcpipTelnet(frame,panel,data,checker,lang);
		menus=new ConfigTcpipMenus(frame,panel,data,lang);
		vtam=new ConfigTcpipVtam(panel,data,lang,b_HVTCPIP);
		gophers=new ConfigTcpipGophers(frame,panel,data,lang);
		ssl=new ConfigTcpipSSL(frame,panel,data,lang);
		dns=new ConfigTcpipDns(panel,data,checker,lang);

		// Icons load through the class loader; only the HTTP, FTP, Telnet and SSL tabs have one.
		pane.addTab(lang.TAB_HTTP(),new ImageIcon(getClass().getClassLoader().getResource("images/tcphtm.gif")),https);
		pane.addTab(lang.TAB_FTP(),new ImageIcon(getClass().getClassLoader().getResource("images/tcpftp.gif")),ftpds);
		pane.addTab(lang.TAB_Telnet(),new ImageIcon(getClass().getClassLoader().getResource("images/tcptel.gif")),telnet);
		// Tab order differs from field order, with DNS before SSL and Gopher last, and tab indexes
		// follow this order.
		pane.addTab(lang.TAB_Menu(),menus);
		pane.addTab(lang.TAB_VTAM(),vtam);
		pane.addTab(lang.TAB_DNS(),dns);
		pane.addTab(lang.TAB_SSL(),new ImageIcon(getClass().getClassLoader().getResource("images/tcpssl.gif")),ssl);//$NON-NLS-1$
		pane.addTab(lang.TAB_Gopher(),gophers);
	

		pgl=new PowerGridLayout(ConfigTcpipPanel.width,ConfigTcpipPanel.height);
		setLayout(pgl);
		pgl.setLayoutInfo(pane,0,0,ConfigTcpipPanel.width,ConfigTcpipPanel.height);
		add(pane);
	}

	/**
	 * Resets all eight sub-panels in a fixed order.
	 */
	public void reset(){
		https.reset();	
		ftpds.reset();	
		telnet.reset();	
		menus.reset();	
		vtam.reset();
		gophers.reset();
		ssl.reset();
		dns.reset();
	}

	public ConfigTcpipHttpds getHttpds(){
		return https;	
	}
	public ConfigTcpipFtpds getFtpds(){
		return ftpds;	
	}

	public ConfigTcpipTelnet getTelnet(){
		return telnet;	
	}

	public ConfigTcpipMenus getMenus(){
		return menus;	
	}

	public ConfigTcpipVtam getVtam(){
		return vtam;	
	}

	public ConfigTcpipGophers getGophers(){
		return gophers;	
	}

	public ConfigTcpipSSL getSSL(){
		return ssl;	
	}
	
	public ConfigTcpipDns getDns(){
		return dns;	
	}
}
