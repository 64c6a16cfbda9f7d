package com.ibm.vse.navigator.plugin.tape;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class will show the tape panel (with a list of all tapes on the selected system) in a new window. On this panel
 * you can do the following things:<br>
 * - Attach tape
 * - Detach tape
 * - Rewind tape
 * - Give tape
 * - Unload tape
 * - Refresh list of tapes<br><br>
 *
 * This class also attaches a PC file or a VSAM ESDS cluster as a virtual tape.
 */

public class TapeDialog implements PlugIn {

    public static final String copyright_notice =
        "Licensed Materials - Property of IBM " +
        "(C) Copyright IBM Corp. 2004    " +
        "All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final int TAPE_ACTION_REFRESH = 0;
	public static final int TAPE_ACTION_ATTACH = 1;
	public static final int TAPE_ACTION_DETACH = 2;
	public static final int TAPE_ACTION_REWIND = 3;
	public static final int TAPE_ACTION_GIVE = 4;
	public static final int TAPE_ACTION_UNLOAD = 5;
	
	/** Parent for the network selection dialogs */
	protected JDialog f;
	
	/** The current host*/
	protected VSEHost host;	
	
	/** An array containing the static menu items.*/
	protected MenuItemWithAccel[] staticMenuItem;
	
	/** The dynamic menu item.*/
	protected MenuItemWithAccel dynamicMenuItem;
	
	/** The toolbar entry.*/	
	protected ToolbarEntry tbEntry;
	/** The icon for menu */	
	private ImageIcon icon=null;
	
	
	
	/** Constructor */
	public TapeDialog()
	{
		//Instantiate the static menu items.
		//The first is the funcions-menu,
		//the second one is the "Display Tape..."-menu item
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Functions",'u',0);
		staticMenuItem[1] = new MenuItemWithAccel("Display Tapes...",'t',0);
		icon = new ImageIcon(Utilities.getResource("images/tapeButton.gif"));
		//instantiate the ToolbarEntry with the icon (same as menu icon)
		tbEntry = new ToolbarEntry(icon.getImage(),"Display Tapes...",0, 20);
		f = null;
	}

	/**
	 * Runs the plugin for the given object. Without an object the user selects a host.
	 * @param o the input object (a VSEHost, a LocalFile or a VSEVSAMCluster).
	 */
	public void go(Object o) {
		
		// Anything other than the three handled types ends in the error message, including a null
		// result from the selection.
		if (o == null)
			o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),false, "Display Tape Utility - Host ");
		
		//a VSEHost: show the tapes of this host
		if (o instanceof VSEHost) {
			host = (VSEHost) o;
			
			// The host must be connected before the panel is built. On failure nothing is opened.
			if (!host.connect()) {
				JOptionPane.showMessageDialog( VSENavigator.getNavFrame(),
				"An error occurred while connecting to server!",
				"VSE Navigator",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			new TapePanel(host).DrawAndRunPanel();
		}
		//a PC file: attach it as a virtual tape on a selected host
		else if (o instanceof LocalFile) {
			String path = ((LocalFile) o).getPathName();

			// For a PC file the user always picks the host. A null result ends quietly without a
			// message.
			host = SelectHostDialog.showSelectDialog( VSENavigator.getNavFrame(),
														false, "Display Tape Utility - Host ");
			if (host == null) {
				return;
			}
			if (!host.connect()) {
				JOptionPane.showMessageDialog( VSENavigator.getNavFrame(),
				"An error occurred while connecting to server!",
				"VSE Navigator",JOptionPane.ERROR_MESSAGE);
				return;
			}
			TapePanel tp = new TapePanel(host);
			Vector<String> vtc = new Vector<String>();
			// The parameters are, in order, the workstation IPv4 address, "2386" and the file
			// path. GetIP can return an empty string here when no network is found or the
			// selection is cancelled.
			vtc.add(GetIP());
			vtc.add("2386");
			vtc.add(path);
			new TapeActionDialog(tp, TAPE_ACTION_ATTACH, host, null, vtc);		
		}
		//a VSAM cluster: attach it as a virtual tape
		else if (o instanceof VSEVSAMCluster) {
			VSEVSAMCluster c = (VSEVSAMCluster) o;
			// Column 2 of the cluster is used as the DD-name. After the message the attach still
			// goes ahead, with the name cut to its first seven characters.
			String ddname = (String)c.getValueAt(2);
			if (ddname.length()>7) {
				JOptionPane.showMessageDialog( VSENavigator.getNavFrame(),
						"Length of the cluster's DD-name should be less or equal 7.",
						"VSE Navigator",JOptionPane.ERROR_MESSAGE);
				ddname = ddname.substring(0,7);
			}
			host = c.getHost();
			TapePanel tp = new TapePanel(host);
			Vector<String> vtc = new Vector<String>();
			vtc.add(ddname);
			new TapeActionDialog(tp, TAPE_ACTION_ATTACH, host, null, vtc);
		}
		else
		{ JOptionPane.showMessageDialog( VSENavigator.getNavFrame(),
			"Error","VSE Navigator",JOptionPane.ERROR_MESSAGE);
		}
	}
	

	
	/**
	 * Returns the IP address of the workstation. This value is used for some TAPE commands.
	 * If there are several networks, the user selects one.
	 */
	private String GetIP()
	{
		String ipAddr = "";
		Vector<String> vnames = new Vector<String>(); //for network names
		int count = 0;
	
	    try {
	    	Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	    	while ( interfaces.hasMoreElements() ) {

	    	    NetworkInterface current = interfaces.nextElement();

	    	    Enumeration<InetAddress> addresses = current.getInetAddresses();
	    	    while ( addresses.hasMoreElements() ) {
	    	        InetAddress current_addr = addresses.nextElement();
	    	        if ( current_addr instanceof Inet4Address ) {
	    	        	ipAddr = current_addr.getHostAddress();
	    	        	if (!(ipAddr.equalsIgnoreCase("")) && !(ipAddr.equalsIgnoreCase("127.0.0.1"))) {
		    	        	// The entry format "<display name> / IP: <address>" is parsed back at
		    	        	// the end of this method, so both places must use the same separator.
		    	        	vnames.add(current.getDisplayName()+" / IP: "+ipAddr);
		    	        	count++;
	    	        	}
	    	        }
	    	    }
	    	}
			// When no network is found, an empty string is returned after the message.
			if (count==0) {
				JOptionPane.showMessageDialog( f,
						"No networks were found in the system.",
						"Networks selection", JOptionPane.ERROR_MESSAGE);
				return "";
			}
			// A single network is taken without asking the user.
			if (count==1) {
				ipAddr = vnames.get(0);
			}
			else {
				Object possibilities[] = new Object[count];
				vnames.copyInto(possibilities);
				ipAddr = (String)JOptionPane.showInputDialog(f,
		                 				count+" networks were found in this system",
		                 				"Network selection",
						       			JOptionPane.PLAIN_MESSAGE,
									    null,
									    possibilities,
									    possibilities[0] );
				// A cancelled selection returns null, which is turned into an empty string.
				if (ipAddr == null) {
					return "";
				}
			}
			ipAddr = ipAddr.substring(ipAddr.indexOf(" / IP: ")+7);
	    } catch (SocketException io) {
    		System.out.println("-----------------------------------------");
			System.out.println("Class TapeDialog");
			System.out.println("Function go()");
			io.printStackTrace();
			System.out.println("-----------------------------------------");
	    }
	    return ipAddr;
	}
	
	
	

	
	/**
	 * Returns the toolbar entry.
	 */
	public ToolbarEntry getToolbarEntry()
	{
		return tbEntry;
	}

	/**
	 * Returns the static menu items.
	 * @return MenuItemWithAccel[]
	 */
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return staticMenuItem;
	}

	/**
	 * This method returns the dynamic Menu entry. If nothing could be found null is returned.
	 * @param o the input object (requested from the PluginManager).
	 * @return MenuItemWithAccel
	 */
	public MenuItemWithAccel getDynamicMenu(Object o)
	{
		if (o instanceof VSEHost) {
	 		dynamicMenuItem = new MenuItemWithAccel("Display Tapes...",'t',5);
	 		return dynamicMenuItem;
	 	}
	 	else 
		if (o instanceof LocalFile) {
	 		dynamicMenuItem = new MenuItemWithAccel("Attach as virtual tape",'a',5);
	 		return dynamicMenuItem;
	 	}
	 	else 
		if (o instanceof VSEVSAMCluster) {
			VSEVSAMCluster vcst = (VSEVSAMCluster) o;
			String cluster = vcst.getVSAMType(vcst.getType());
			// Only ESDS clusters get the attach entry. Other VSAM types fall through to null, so
			// no menu item is shown.
			if (cluster.compareToIgnoreCase("ESDS")==0) {
		 		dynamicMenuItem = new MenuItemWithAccel("Attach as virtual tape",'a',5);
		 		return dynamicMenuItem;
		 	}
	 	}
		//return null if nothing to do.
		return null;
	}
	
	
	
	/**
	 * Returns the icon for rendering menu objects.
	 * @return the menu icon
	 */
	public ImageIcon getMenuIcon()
	{
		return icon;
	}
	
	public boolean displayMenuIcon() {
		return true;
	}
	
	public boolean displayInToolbar() {
		return true;
	}
	
	public boolean displayInMenu() {
		return true;
	}
	
	
}
