package com.ibm.vse.healthcheck;

import com.ibm.vse.healthcheck.plugin.BSMStatusPlugin;
import com.ibm.vse.healthcheck.plugin.CICSPlugin;
import com.ibm.vse.healthcheck.plugin.CICSStoragePlugin;
import com.ibm.vse.healthcheck.plugin.DSpacePlugin;
import com.ibm.vse.healthcheck.plugin.HealthPlugin;
import com.ibm.vse.healthcheck.plugin.IplprocPlugin;
import com.ibm.vse.healthcheck.plugin.LFPPlugin;
import com.ibm.vse.healthcheck.plugin.LsrPoolsPlugin;
import com.ibm.vse.healthcheck.plugin.PartitionLayoutPlugin;
import com.ibm.vse.healthcheck.plugin.PowerPlugin;
import com.ibm.vse.healthcheck.plugin.PrtyCommandPlugin;
import com.ibm.vse.healthcheck.plugin.RopcPlugin;
import com.ibm.vse.healthcheck.plugin.SdlPlugin;
import com.ibm.vse.healthcheck.plugin.SecurityPlugin;
import com.ibm.vse.healthcheck.plugin.SystemPlugin;
import com.ibm.vse.healthcheck.plugin.TCPIPPlugin;
import com.ibm.vse.healthcheck.plugin.TDPlugin;
import com.ibm.vse.healthcheck.plugin.TSQueuesPlugin;
import com.ibm.vse.healthcheck.plugin.VTAMPlugin;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class represents the current data of the health check application.
 * It also records the present selection, that is, which host, plugin, etc.,
 * are currently active and used by the application.
 **/
public class DataTreeModel extends DefaultTreeModel {

	public static final String copyright_notice =
		"Licensed Materials - Property of IBM "+
		"(C) Copyright IBM Corp. 2004    All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

    private HealthTreeNode root;

    /**
     *	The main application running this DataTreeModel.
     **/
    private VSEHealth application;
    /**
     *	The configuration for the main program. Should be updated by DataTreeModel,
     *	which is the main storage of configuration data for the application.
     **/
    private Configuration config;
    /**
     *	The currently highlighted host in the tree.
     **/
    private VSEHost currentHost;
    /**
     *	The currently highlighted plugin in the tree.
     **/
    private HealthPlugin currentPlugin;
	/**
	 *	The currently selected tree node, shared by all the components.
	 **/
	private DefaultMutableTreeNode currentNode;


    /**
     * Creates the model and loads the hosts stored in the configuration.
     *
     * @param		application	the root of the Health Check application
     * @param		root	the root node of the tree model backing all data
     **/

    public DataTreeModel(VSEHealth application, HealthTreeNode root) {
    	super(root);
    	this.root = root;
    	this.application = application;
    	config = application.getConfig();
    	initTree();
    }

    /**
     * Builds the host nodes from the HOSTS section of the configuration.
     **/
    private void initTree() {

	String hostname,
	    ipAddr,
	    sPort,
	    user,
	    jobClass,
	    lstClass,
	    cicsParts,
	    tcpipParts,
	    statTransName,
	    memoText,
	    machineGroup,
	    connServ,
	    bsmFile,
	    bsmCat,
	    powerPwd;

	int iPort;



	for (int i=1; (config.getValue("HOSTS", "HOSTNAME" + i)) != null; i++) {

	    hostname = config.getValue("HOSTS", "HOSTNAME" + i);
	    ipAddr = config.getValue("HOSTS", "TCPIP" + i);

	    sPort = config.getValue("HOSTS", "PORT" + i);
	    try {
		iPort = Integer.parseInt(sPort);
	    } catch (Exception e) {
		iPort = -1;
	    }

	    user = config.getValue("HOSTS", "USER" + i);
	    jobClass = config.getValue("HOSTS", "JOBCLASS" + i);
	    lstClass = config.getValue("HOSTS", "LSTCLASS" + i);
	    powerPwd=decryptPassword(config.getValue("HOSTS", "POWERPWD" + i));
	    cicsParts = config.getValue("HOSTS", "CICSPARTS" + i);
	    tcpipParts = config.getValue("HOSTS", "TCPIPPARTS" + i);

	    memoText = config.getValue("HOSTS", "MEMOTEXT" + i);

	    machineGroup = config.getValue("HOSTS", "MACHINEGROUP" + i);

	    statTransName = config.getValue("HOSTS", "STATTRANS" + i);
            connServ = config.getValue("HOSTS", "CONSERV" + i);

	    // BSM parmfile
	    bsmFile = config.getValue("HOSTS", "BSMFILE" + i);
	    bsmCat = config.getValue("HOSTS", "BSMCATALOG" + i);


	    VSEHost host = new VSEHost(hostname,
				       ipAddr,
				       iPort,
				       user,
				       jobClass,
				       lstClass,
				       powerPwd,
				       cicsParts,
				       tcpipParts,
				       machineGroup,
				       memoText,
				       bsmFile,
				       bsmCat);

	    host.setStatTransName(statTransName);
		host.setConnectorServerPartiton(connServ);

	    addHost(host);

	} // for number-of-hosts

    }

    public HealthTreeNode getRootNode() {
	return root;
    }


    /**
     * Get the currently selected host.
     **/
    public VSEHost getCurrentHost() {
	return (currentHost);
    }

    /**
     * set the currently selected host.
     **/
    public void setCurrentHost(VSEHost currentHost) {
		this.currentHost = currentHost;
		if (currentHost != null) {
			setCurrentNode(getTreeNodeByName(currentHost.getHostname()));
		}
    }



    /**
     * Get the currently selected plugin.
     **/
    public HealthPlugin getCurrentPlugin() {
	return (currentPlugin);
    }

    /**
     * set the currently selected plugin.
     **/
    public void setCurrentPlugin(HealthPlugin currentPlugin) {
	this.currentPlugin = currentPlugin;
    }

    /**
     * Get the currently selected node.
     *
     * Utility method for all the components.
     **/
    public DefaultMutableTreeNode getCurrentNode() {
	return (currentNode);
    }


    /**
     * Set the currently selected node.
     *
     * Utility method for all the components.
     **/
    public void setCurrentNode(DefaultMutableTreeNode currentNode) {
	this.currentNode = currentNode;
    }

    public void addHost(VSEHost host) {
	if (host != null) {
	    VSEHostTreeNode node = new VSEHostTreeNode(host);
	    addPluginsToNode(node);
	    // insert in order
	    int i;
	    for (i=0;  (i<root.getChildCount()) && (((VSEHostTreeNode)root.getChildAt(i)).getHost().toString().compareTo(node.getHost().toString()) <= 0); i++);
	    insertNodeInto(node, root, i);

	    saveHostList();

	    // If this is the first host added to the list,
	    // make sure the first host is expanded.
	    // Otherwise, adding CICS partitions will not
	    // be displayed.
	    if (root.getChildCount() == 1 &&
		application != null &&
		application.getHealthFrame() != null &&
		application.getHealthFrame().getDataTree() != null) {
		application.getHealthFrame().getDataTree().expandRow(0);
	    }
	}
    }

    /**
	Used to:
	- replace the CICS parts
	- refresh the host health data
     **/
    public void setCicsParts(String hostname, String newCicsParts){

	DefaultMutableTreeNode hostNode;

    	hostNode = getTreeNodeByName(hostname);

	hostNode.removeAllChildren(); // the host node itself stays in the tree
	((VSEHostTreeNode)hostNode).getPluginList().clear(); // the data pool shares this list

	addPluginsToNode((VSEHostTreeNode)hostNode);
	nodeStructureChanged(hostNode);

    }


    private void addPluginsToNode(VSEHostTreeNode node) {
	DefaultMutableTreeNode temp1;
	DefaultMutableTreeNode temp2;

	// CICS Node
	temp1=new HealthTreeNode("CICS");
	node.add(temp1);

	VSEHost host = node.getHost();
	// CICS Plugin Trees
	String cicsPartitions=host.getCicsParts();
	StringTokenizer st=new StringTokenizer(cicsPartitions, " ");
	while(st.hasMoreElements()) {
	    String partition=(String)st.nextElement();
	    partition = partition.trim();
	    temp2=new HealthTreeNode(partition);
	    temp1.add(temp2);

	    // CICS
	    CICSPlugin cicsPlugin1 = new CICSPlugin(application, partition);
	    node.addPlugin(cicsPlugin1);
	    HealthPluginTreeNode cicsNode1=new HealthPluginTreeNode(cicsPlugin1);
	    cicsPlugin1.setTreeNode(cicsNode1);
	    temp2.add(cicsNode1);

	    // CICS Storage
	    CICSStoragePlugin cicsPlugin2 = new CICSStoragePlugin(application, partition);
	    node.addPlugin(cicsPlugin2);
	    HealthPluginTreeNode cicsNode2=new HealthPluginTreeNode(cicsPlugin2);
	    cicsPlugin2.setTreeNode(cicsNode2);
	    temp2.add(cicsNode2);

	    // Ropc
	    RopcPlugin ropcPlugin = new RopcPlugin(application, partition);
	    node.addPlugin(ropcPlugin);
	    HealthPluginTreeNode ropcNode=new HealthPluginTreeNode(ropcPlugin);
	    ropcPlugin.setTreeNode(ropcNode);
	    temp2.add(ropcNode);

	    // LSR Pools
	    LsrPoolsPlugin lsrPlugin = new LsrPoolsPlugin(application, partition);
	    node.addPlugin(lsrPlugin);
	    HealthPluginTreeNode lsrNode=new HealthPluginTreeNode(lsrPlugin);
	    lsrPlugin.setTreeNode(lsrNode);
	    temp2.add(lsrNode);

	    // TSQueues
	    TSQueuesPlugin tsqPlugin = new TSQueuesPlugin(application, partition);
	    node.addPlugin(tsqPlugin);
	    HealthPluginTreeNode tsqNode=new HealthPluginTreeNode(tsqPlugin);
	    tsqPlugin.setTreeNode(tsqNode);
	    temp2.add(tsqNode);

	} // more partitions to attach


	// System
	temp1=new HealthTreeNode("System");
	node.add(temp1);
	// System
	SystemPlugin systemPlugin = new SystemPlugin(application);
	node.addPlugin(systemPlugin);
	HealthPluginTreeNode systemNode=new HealthPluginTreeNode(systemPlugin);
	systemPlugin.setTreeNode(systemNode);
	temp1.add(systemNode);
	// IPLProc
	IplprocPlugin iplPlugin = new IplprocPlugin(application);
	node.addPlugin(iplPlugin);
	HealthPluginTreeNode iplNode=new HealthPluginTreeNode(iplPlugin);
	iplPlugin.setTreeNode(iplNode);
	temp1.add(iplNode);
	// TD
	TDPlugin tdPlugin = new TDPlugin(application);
	node.addPlugin(tdPlugin);
	HealthPluginTreeNode tdNode=new HealthPluginTreeNode(tdPlugin);
	tdPlugin.setTreeNode(tdNode);
	temp1.add(tdNode);
	// PRTY
	PrtyCommandPlugin prtyPlugin = new PrtyCommandPlugin(application);
	node.addPlugin(prtyPlugin);
	HealthPluginTreeNode prtyNode=new HealthPluginTreeNode(prtyPlugin);
	prtyPlugin.setTreeNode(prtyNode);
	temp1.add(prtyNode);


	// Security
	temp1=new HealthTreeNode("Security");
	node.add(temp1);
	// Security
	SecurityPlugin securityPlugin = new SecurityPlugin(application);
	node.addPlugin(securityPlugin);
	HealthPluginTreeNode securityNode=new HealthPluginTreeNode(securityPlugin);
	securityPlugin.setTreeNode(securityNode);
	temp1.add(securityNode);
	// Logging
	BSMStatusPlugin loggingPlugin = new BSMStatusPlugin(application);
	node.addPlugin(loggingPlugin);
	HealthPluginTreeNode loggingNode=new HealthPluginTreeNode(loggingPlugin);
	loggingPlugin.setTreeNode(loggingNode);
	temp1.add(loggingNode);



	// Storage
	temp1=new HealthTreeNode("Storage");
	node.add(temp1);
	// Partition Layout
	PartitionLayoutPlugin partLayoutPlugin = new PartitionLayoutPlugin(application);
	node.addPlugin(partLayoutPlugin);
	HealthPluginTreeNode partLayoutNode=new HealthPluginTreeNode(partLayoutPlugin);
	partLayoutPlugin.setTreeNode(partLayoutNode);
	temp1.add(partLayoutNode);
	// DataSpaces
	DSpacePlugin dspacePlugin = new DSpacePlugin(application);
	node.addPlugin(dspacePlugin);
	HealthPluginTreeNode dspaceNode=new HealthPluginTreeNode(dspacePlugin);
	dspacePlugin.setTreeNode(dspaceNode);
	temp1.add(dspaceNode);
	// SDL
	SdlPlugin sdlPlugin = new SdlPlugin(application);
	node.addPlugin(sdlPlugin);
	HealthPluginTreeNode sdlNode=new HealthPluginTreeNode(sdlPlugin);
	sdlPlugin.setTreeNode(sdlNode);
	temp1.add(sdlNode);


	// VTAM
	temp1=new HealthTreeNode("VTAM");
	node.add(temp1);
	// VTAM
	VTAMPlugin vtamPlugin = new VTAMPlugin(application);
	node.addPlugin(vtamPlugin);
	HealthPluginTreeNode vtamNode=new HealthPluginTreeNode(vtamPlugin);
	vtamPlugin.setTreeNode(vtamNode);
	temp1.add(vtamNode);

	// POWER
	temp1=new HealthTreeNode("POWER");
	node.add(temp1);
	PowerPlugin powerPlugin = new PowerPlugin(application);
	node.addPlugin(powerPlugin);
	HealthPluginTreeNode powerNode=new HealthPluginTreeNode(powerPlugin);
	powerPlugin.setTreeNode(powerNode);
	temp1.add(powerNode);

	// TCP/IP
	temp1=new HealthTreeNode("TCPIP");
	node.add(temp1);
	// LANFrontProcessor
	LFPPlugin lfpPlugin = new LFPPlugin(application);
	node.addPlugin(lfpPlugin);
	HealthPluginTreeNode lfpNode=new HealthPluginTreeNode(lfpPlugin);
	lfpPlugin.setTreeNode(lfpNode);
	temp1.add(lfpNode);


	// TCPIP Plugin Trees
	String tcpipPartitions=host.getTcpipParts();
	st=new StringTokenizer(tcpipPartitions, " ");
	while(st.hasMoreElements()) {
	    String part=(String)st.nextElement();
	    part=part.trim();
	    temp2=new HealthTreeNode(part);
	    temp1.add(temp2);

	    // Only one plugin here
	    // TCPIP
	    TCPIPPlugin tcpipPlugin1 = new TCPIPPlugin(application, part);
	    node.addPlugin(tcpipPlugin1);
	    HealthPluginTreeNode tcpipNode1=new HealthPluginTreeNode(tcpipPlugin1);
	    tcpipPlugin1.setTreeNode(tcpipNode1);
	    temp2.add(tcpipNode1);

	} // more partitions to attach

    }


    /**
 * Removes specified host from data tree.
 * @param host the host to delete
*/

    public void removeHost(VSEHost host) {

    	if (host != null) {
	    String hostname = host.getHostname();
	    if (hostname != null) {
		VSEHostTreeNode node = (VSEHostTreeNode)getTreeNodeByName(hostname);
		if (node != null) {
		    removeNodeFromParent(node);
		    cleanUpConfig();
		    saveHostList();
		}
	    }
	}

    }

    /**
     * Removes all host information from the configuration file.
     * This is used before putting all of the current host
     * into the configuration file.
     **/
    private void cleanUpConfig() {
	String[] hostsSectionKeys = config.getKeys("HOSTS");
	if (hostsSectionKeys != null) {
	    for (int i=0; i<hostsSectionKeys.length; i++) {
		config.deleteValue("HOSTS", hostsSectionKeys[i]);
	    }
	}
    }

    /**
     * Return a list of all plug-ins
     * for a host with the given name.
     *
     * @param hostname the name of the host
     **/
    public ArrayList getPluginList(String hostname) {

    	if (hostname != null) {
					DefaultMutableTreeNode node = getTreeNodeByName(hostname);
					if (node != null) {
				    if (node instanceof VSEHostTreeNode) {
								return (((VSEHostTreeNode)node).getPluginList());
							}
			  }
    	}
			return null;
    }

    /**
     * Return the plugin matching the specified plugin category,
     * display name and partition in a VSE host named hostname, such as
     * <UL>
     *	<LI>
     *		plugin group/category = TCPIP
     *	</LI>
     *	<LI>
     *		plugin name = LFP
     *	</LI>
     * </UL>
     *
     * @param hostname the name of the host to read from.
     * @param pluginCategoryName the category of the plugin to retrieve.
     * @param pluginDisplayName the display name of the plugin to retrieve.
     * @param partition the partition the plugin belongs to.
     * @return the plugin, null if none found.
     **/
    public HealthPlugin getPlugin(String hostname,
				  String pluginCategoryName,
				  String pluginDisplayName,
				  String partition) {

				if (hostname == null || pluginCategoryName == null || pluginDisplayName == null) return null;
	DefaultMutableTreeNode node = getTreeNodeByName(hostname);
	if (node != null) {
	    if (node instanceof VSEHostTreeNode) {
					return (((VSEHostTreeNode)node).getPluginByName(pluginCategoryName,
	    																						pluginDisplayName,
	   																							partition));
	    }
	}
	return null;
    }


	   /**
	    * Return the host with a given name.
	    *
	    * @param hostname the name to find the host of.
	    **/
	   public VSEHost getHostByName(String hostname) {

				if (hostname == null) return null;

	   	DefaultMutableTreeNode node = getTreeNodeByName(hostname);
			if (node != null) {
		    if (node instanceof VSEHostTreeNode) {
	    			return (((VSEHostTreeNode)node).getHost());
				}
			}
			return null;
	   }




    /**
     * Return the host containing the given plugin instance inside itself.
     *
     * @param plugin the plugin to get the host of.
     **/
    public VSEHost getHostByPlugin(HealthPlugin plugin) {

	if (plugin != null) {

	    Enumeration nodeEnum = root.depthFirstEnumeration();
	    while (nodeEnum.hasMoreElements()) {
		Object node = nodeEnum.nextElement();
		if (node instanceof HealthPluginTreeNode) {
		    if (((HealthPluginTreeNode)node).getPlugin() == plugin) {
			while (node != null && !(node instanceof VSEHostTreeNode)) {
			    node = ((DefaultMutableTreeNode)node).getParent();
			}
			if (node != null && node instanceof VSEHostTreeNode) {
			    return (((VSEHostTreeNode)node).getHost());
			}
		}
	    }
	    }
	}
	return null;
    }


    /**
     * Return the name of the host containing the given plugin instance inside itself.
     *
     * @param plugin the plugin to get the host name of.
     **/
    public String getHostnameByPlugin(HealthPlugin plugin) {

	if (plugin != null) {
	    VSEHost host = getHostByPlugin(plugin);
	    if (host != null) {
		return (host.getHostname());
	    }
	}
	return null;
    }


    /**
     * returns an existing TreeNode associated with a given name.
     * The searches are made linearly through all nodes
     * and compares the names in the nodes with the attribute name given.
     *
     * @param name the name of the node to find
     * @return DefaultMutableTreeNode a DefaultMutableTreeNode representing the
     *		node or null if none found
     **/
    public DefaultMutableTreeNode getTreeNodeByName(String name) {

	if (name != null) {

	    Enumeration nodeEnum = root.depthFirstEnumeration();
	    while (nodeEnum.hasMoreElements()) {
		Object node = nodeEnum.nextElement();
		if (node instanceof VSEHostTreeNode) {
		    if ( ((VSEHostTreeNode)node).getHost().getHostname().equals(name) ) {
			return ((VSEHostTreeNode)node);
		    }
		}
		if (node instanceof HealthPluginTreeNode) {
		    if ( node.toString().equals(name) ) {
			return ((HealthPluginTreeNode)node);
		    }
		}
		if (node instanceof HealthTreeNode) {
		    if ( node.toString().equals(name) ) {
			return ((HealthTreeNode)node);
		    }
		}
	    }
	}
	return null;
    } // getTreeNodeByName



    /**
     * Check to see if a host with the given host name already exists.
     *
     * @return true if such a host is in the tree, false otherwise.
     **/
    public boolean containsHost(String hostname) {
	if (hostname != null) {

	    Enumeration nodeEnum = root.depthFirstEnumeration();
	    while (nodeEnum.hasMoreElements()) {
		Object node = nodeEnum.nextElement();
		if (node instanceof VSEHostTreeNode) {
		    if ( ((VSEHostTreeNode)node).getHost().getHostname().equals(hostname) ) {
			return true;
		    }
		}
	    }
	}
	return false;
    }


    /**
     * Returns a list of all host objects in this application.
     **/
    public ArrayList getHostList() {
	ArrayList hostList = new ArrayList();

	Enumeration hostEmum = root.depthFirstEnumeration();
	while (hostEmum.hasMoreElements()) { // has host
	    Object node = hostEmum.nextElement();
	    if (node instanceof VSEHostTreeNode) {
		hostList.add(((VSEHostTreeNode)node).getHost());
	    }
	}
	return hostList;

    }



    /**
     * Returns a list of all host names in this application's tree
     *
     * @return arraylist containing hostnames (Strings)
     **/
    public ArrayList getHostnamesList() {

	ArrayList hostList = new ArrayList();

	Enumeration hostEmum = root.depthFirstEnumeration();
	while (hostEmum.hasMoreElements()) { // has host
	    Object node = hostEmum.nextElement();
	    if (node instanceof VSEHostTreeNode) {
		VSEHost host = ((VSEHostTreeNode)node).getHost();
		if (host != null) {
		    hostList.add(host.getHostname());
		}
	    }
	}
	return hostList;
    }


    /**
     * Saves all configuration information into
     * the configuration file so that it may be reloaded later.
     * The configuration section HOSTS will be updated to contain
     * all VSEHost information.
     **/
    public void saveHostList() {
	Enumeration hostEmum = root.depthFirstEnumeration();
	int i=1;
	// For each host:
	while (hostEmum.hasMoreElements()) { // has host
	    Object node = hostEmum.nextElement();
	    if (node instanceof VSEHostTreeNode) {
		VSEHost host = ((VSEHostTreeNode)node).getHost();
		if (host != null) {
		    config.setValue("HOSTS", "HOSTNAME" + i, host.getHostname());
		    config.setValue("HOSTS", "TCPIP" + i, host.getIPAddr());
		    config.setValue("HOSTS", "PORT" + i, Integer.toString(host.getPort()));
		    config.setValue("HOSTS", "USER" + i, host.getUser());
		    config.setValue("HOSTS", "JOBCLASS" + i, host.getJobClass());
		    config.setValue("HOSTS", "LSTCLASS" + i, host.getLstClass());

		    // No plaintext password: uses Base64 encoding and some very limited encryption.
		    config.setValue("HOSTS", "POWERPWD" + i, encryptPassword(host.getPowerPassword()));

			config.setValue("HOSTS", "CICSPARTS" + i, host.getCicsParts());
			config.setValue("HOSTS", "STATTRANS" + i, host.getStatTransName());
		    config.setValue("HOSTS", "TCPIPPARTS" + i, host.getTcpipParts());
		    config.setValue("HOSTS", "MEMOTEXT" + i, host.getMemoText());

		    config.setValue("HOSTS", "MACHINEGROUP" + i, "" + host.getMachineGroup());
            config.setValue("HOSTS", "CONSERV" + i, host.getConnectorServerPartition());

		    config.setValue("HOSTS", "BSMFILE" + i, host.getBSMFileName());
		    config.setValue("HOSTS", "BSMCATALOG" + i, host.getBSMFileCatalog());

		    i++;
		}
	    }
	}
    } // saveHostList


    protected static String encryptPassword(String password) {

		byte b[];
		Base64 base64;

		b=encryptByteField(password.getBytes());
		base64=new Base64();

		return base64.encode(b);
    }

    protected static String decryptPassword(String encpassword) {
		Base64 base64;
		byte b[];

		base64= new Base64();
		b=base64.decode(encpassword);

		return new String(decryptByteField(b));
    }


    protected static byte[] encryptByteField(byte[] sourceField) {
	byte destinationField[];
	int i;
	byte lastByte=0;
	byte randomNumber;

	if (sourceField==null)
	    return null;

	destinationField=new byte[sourceField.length * 2];
	for (i=0; i<sourceField.length; i++) {
	    randomNumber = (byte)(Math.random()*256.0);
	    destinationField[i*2] = (byte)(randomNumber ^ lastByte);
	    destinationField[i*2 + 1] = (byte)(sourceField[i] ^ randomNumber);
	    lastByte = sourceField[i];
	}
	return destinationField;
    }

    protected static byte[] decryptByteField(byte[] sourceField) {
	byte destinationField[];
	int i;
	byte lastData = 0;

	if (sourceField==null)
	    return null;

	destinationField = new byte[sourceField.length/2];
	for (i=0; i<sourceField.length; i+=2) {
	    destinationField[i/2] = (byte)(sourceField[i+1] ^ sourceField[i] ^ lastData);
	    lastData = destinationField[i/2];
	}
	return destinationField;
    }

}
