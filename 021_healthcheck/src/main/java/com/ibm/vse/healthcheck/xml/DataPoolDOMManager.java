package com.ibm.vse.healthcheck.xml;

import com.ibm.vse.healthcheck.VSEHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Manages the XML data pool created by the healthcheck collector plugins, using the W3C DOM interfaces.
 * XML Structure:
 *    <host name="..." ipaddr="..." port="..." user="..." jobclass="..." cics="..." tcpip="..." memo="..." machinegroup="...">
 *       <snapshot code="...">
 *          <plugin name="...">
 *             <plugin_data name="..." value="..." />
 *             <plugin_data name="..." value="..." />
 *             ...
 *          </plugin>
 *          <plugin ...>
 *          ...
 *       </snapshot>
 *       <snapshot ...>
 *       ...
 *    </host>
 * 
 * <br>Refer to {@link com.ibm.vse.healthcheck.xml.PluginDataContainer PluginDataContainer} class on how to iterate these data.
 */
public class DataPoolDOMManager implements PluginDataController {

  /** Copyright notice. */
  public static final String copyright_notice = 
    "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004 "
    +"   All Rights Reserved. US Government Users Restricted Rights -"
    +" Use, duplication or disclosure restricted by GSA ADP Schedule"
    +" Contract with Sample Vendor." ;

  /** The DOM document. */
  private Document doc;
  
  /** Attributes of this host. */
  private String hostname, ipaddr, port, user, jobclass, lstclass, cics, tcpip, memo, machinegroup, bsmFile, bsmCat;
  
  /** Pointer to the actual snapshot node and plugin node. */
  private Node actualSnapshotNode, actualPluginNode;
  
  /** No validation. */
  private static final boolean VALIDATING = false;

  /** 
   * DOM Document Root Element constructor.
   * @param xmlfile the XML file to parse.
   */
  public DataPoolDOMManager(File xmlfile) {
    // read existing xml
    XMLReaderWriter xReaderWriter = new XMLReaderWriter();
    // parseXMLFile returns null on any parse or I/O failure. In that case every field here stays
    // null, and later calls that walk doc or the current nodes throw NullPointerException.
    doc = xReaderWriter.parseXMLFile(xmlfile, VALIDATING);

    if (doc != null) {
      
      if (doc.getDocumentElement() != null) {
        // retrieve host attributes
        hostname =
          doc.getDocumentElement().getAttributes().getNamedItem("name").getNodeValue();
        ipaddr =
          doc.getDocumentElement().getAttributes().getNamedItem("ipaddr").
            getNodeValue();
        port =
          doc.getDocumentElement().getAttributes().getNamedItem("port").getNodeValue();
        user =
          doc.getDocumentElement().getAttributes().getNamedItem("user").getNodeValue();
        jobclass =
          doc.getDocumentElement().getAttributes().getNamedItem("jobclass").
            getNodeValue();
        
        // lstclass is optional. If it is absent the exception is swallowed and lstclass stays
        // null.
        try {
          lstclass =
            doc.getDocumentElement().getAttributes().getNamedItem("lstclass").
              getNodeValue();
        } catch (Exception e){}
        
        cics =
          doc.getDocumentElement().getAttributes().getNamedItem("cics").getNodeValue();
        tcpip =
          doc.getDocumentElement().getAttributes().getNamedItem("tcpip").getNodeValue();
        memo =
          doc.getDocumentElement().getAttributes().getNamedItem("memo").getNodeValue();
        
        machinegroup =
          doc.getDocumentElement().getAttributes().getNamedItem("machinegroup").
            getNodeValue();
        // bsmfile and bsmcat share one try block. If bsmfile is missing, bsmCat is never read,
        // even when bsmcat is present, and both stay null.
        try {
          bsmFile =
            doc.getDocumentElement().getAttributes().getNamedItem("bsmfile").
              getNodeValue();
          bsmCat =
            doc.getDocumentElement().getAttributes().getNamedItem("bsmcat").
              getNodeValue();
    } catch (Exception e) {
        }
      }

      // set reference to actual snapshot node/first child node
      actualSnapshotNode = doc.getDocumentElement().getFirstChild();
      // ignore empty nodes
      while ((actualSnapshotNode != null) &&
        (actualSnapshotNode.getNodeType() != Node.ELEMENT_NODE)) {
        actualSnapshotNode = actualSnapshotNode.getNextSibling();
      }

      // set reference to actual plugin node
      if (actualSnapshotNode != null) {
        // The current plugin starts at the first element child of that snapshot, or null if the
        // file has no snapshot.
        actualPluginNode = actualSnapshotNode.getFirstChild();
        // ignore empty nodes
        while ((actualPluginNode != null) &&
          (actualPluginNode.getNodeType() != Node.ELEMENT_NODE)) {
          actualPluginNode = actualPluginNode.getNextSibling();
        }
      } else {
        actualPluginNode = null;
      }
    }
  }

  /**
   * DOM Document Root Element constructor.
   * @param host contains the attributes of this host.
   */
  public DataPoolDOMManager(VSEHost host) {

    // setup the DocumentBuilderFactory
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder docBuilder;

    // If no DocumentBuilder can be built, doc stays null. Every later method that touches doc then
    // throws NullPointerException.
    try {
      docBuilder = dbf.newDocumentBuilder();
      doc = docBuilder.newDocument();

      // creates the host root element of this document
      hostname = host.getHostname();
      ipaddr = host.getIPAddr();
      port = "" + host.getPort();
      user = host.getUser();
      jobclass = host.getJobClass();
      lstclass = host.getLstClass();
      cics = host.getCicsParts();
      tcpip = host.getTcpipParts();
      memo = host.getMemoText();
      machinegroup = host.getMachineGroup();
      bsmFile = host.getBSMFileName();
      bsmCat = host.getBSMFileCatalog();
      Element hostE = doc.createElement("host");
      hostE.setAttribute("name", hostname);
      hostE.setAttribute("ipaddr", ipaddr);
      // The int port is stored as text. getPort parses it back, so a file written from this object
      // reads the same number.
      hostE.setAttribute("port", port);
      hostE.setAttribute("user", user);
      hostE.setAttribute("jobclass", jobclass);
      hostE.setAttribute("lstclass", lstclass);
      hostE.setAttribute("cics", cics);
      hostE.setAttribute("tcpip", tcpip);
      hostE.setAttribute("memo", memo);
      hostE.setAttribute("machinegroup",
        machinegroup);
      hostE.setAttribute("bsmfile",
        bsmFile);
      hostE.setAttribute("bsmcat",
        bsmCat);

      // The host element must be the document element, because all navigation starts at
      // doc.getDocumentElement().
      doc.appendChild(hostE);

      // no snapshot node selected yet
      actualSnapshotNode = null;
      // no plugin node selected yet
      actualPluginNode = null;
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
  }

  /**
   * @return String - the hostname.
   */
  public String getHostname() {
    return hostname;
  }

  /**
   * @return String - the ip address.
   */
  public String getIpaddr() {
    return ipaddr;
  }

  /**
   * @return int - the port, or -1 if it is not a number.
   */
  public int getPort() {
    // Covers both a non-numeric port and a null one. For example, "abc" or an unset port gives -1.
    try {
      return Integer.parseInt(port);
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * @return String - the user.
   */
  public String getUser() {
    return user;
  }

  /**
   * @return String - the job class.
   */
  public String getJobclass() {
    return jobclass;
  }

  /**
   * @return String - the list class.
   */
  public String getLstclass() {
    return lstclass;
  }
  
 /** @return String - the CICS parts. */
 public String getCicsParts() {
    return cics;
 }

 /** @return String - the TCPIP parts. */
 public String getTcpipParts() {
    return tcpip;
 }

 /**
  * @return String - the memo text.
  */
 public String getMemoText() {
   return memo;
 }

  /**
   * @return String - the machine group ID.
   */
  public String getMachineGroup() {
    return machinegroup;
  }

  /**
   * @return String - the name of the BSM file.
   */
  public String getBsmFileName() {
    return bsmFile;
  }

  /**
   * @return String - the name of the BSM catalog file.
   */
  public String getBsmFileCatalog() {
    return bsmCat;
  }

 /**
  * @return Enumeration a list of the defined snapshots.
  */
  public Enumeration getSnapshotsList() {
    Vector snapshots = new Vector();
    Node nodes = doc.getDocumentElement().getFirstChild();

    while (nodes != null) {
      if (nodes.getNodeType() == Node.ELEMENT_NODE) {
        // item(0) is taken as the code attribute. This holds only while snapshot elements carry
        // that single attribute. Snapshots are listed in document order.
        snapshots.addElement(nodes.getAttributes().item(0).getNodeValue());
      }

      nodes = nodes.getNextSibling();
    }

    return snapshots.elements();
  }

  /**
   * @return Enumeration a list of the defined plugins in the actual snapshot.
   */
  public Enumeration getPluginsList() {
    Vector plugins = new Vector();
    // Requires a current snapshot. If none is selected, or the last browse found nothing,
    // actualSnapshotNode is null and this throws NullPointerException.
    Node nodes = actualSnapshotNode.getFirstChild();
    while (nodes != null) {
      if (nodes.getNodeType() == Node.ELEMENT_NODE) {
       plugins.addElement(nodes.getAttributes().item(0).getNodeValue());
      }
      nodes = nodes.getNextSibling();
    }
    return plugins.elements();
  }

 /**
  * Returns all data of the defined snapshot/plugin combination.
  * @param  snapshot snapshot code
  * @param  plugin plugin ID
  * @return a PluginDataContainer object with the data for the given spnapshot/plugin combination
  */
  public PluginDataContainer getPluginData(String snapshot,
    String plugin) {
    // If the snapshot code is unknown, actualSnapshotNode becomes null and browseToPlugin throws
    // NullPointerException. An unknown plugin fails the same way inside getPluginData().
    browseToSnapshot(snapshot);
    browseToPlugin(plugin);
    return new PluginDataContainer(snapshot, plugin, getPluginData());
  }

  /**
   * Returns the Node's data values.
   * This method has to be used after the correct snapshot/plugin combination has been set.
   * @return  a hash table with the name/value pairs of the defined snapshot/plugin combination.
   */
  private Hashtable getPluginData() {
    // Requires a current plugin. If none is selected, actualPluginNode is null and this throws
    // NullPointerException.
    NodeList nodeData = actualPluginNode.getChildNodes();
    Hashtable ht = new Hashtable(nodeData.getLength());

    for (int i = 0; i < nodeData.getLength(); i++) {
      if (nodeData.item(i).getNodeType() == Node.ELEMENT_NODE) {
        // This relies on the attribute map listing name before value. When a name repeats, the
        // later plugin_data element in document order overwrites the earlier one in the table.
        ht.put(
          nodeData.item(i).getAttributes().item(0).getNodeValue(),
          nodeData.item(i).getAttributes().item(1).getNodeValue());
      }
    }

    return ht;
  }

 /**
  * Reset the actual snapshot node to the given one.
  * A null value for actualSnapshotNode indicates the snapshot wasn't found.
  * @param   snapshot the searched snapshot.
  * @return  the actually selected snapshot.
  */
  private String browseToSnapshot(String snapshot) {
    // If the requested snapshot is already current, the rescan is skipped. getAllPluginData
    // depends on this, since it browses once per plugin.
    if ((getCurrentSnapshot() != null) &&
      getCurrentSnapshot().equals(snapshot)) {
      return getCurrentSnapshot();
    }

    actualSnapshotNode = doc.getDocumentElement().getFirstChild();

    // Only the first snapshot with a matching code is ever selected. Later duplicates cannot be
    // reached.
    while ((actualSnapshotNode != null) &&
      ((actualSnapshotNode.getNodeType() != Node.ELEMENT_NODE) ||
      !actualSnapshotNode.getAttributes().item(0).getNodeValue()
      .equals(snapshot))) {
      actualSnapshotNode = actualSnapshotNode.getNextSibling();
    }

    return getCurrentSnapshot();
  }

 /**
  * Reset the actual plugin node to the given one.
  * A null value for actualPluginNode indicates the plugin wasn't found.
  * @param   plugin the searched plugin
  * @return  the actually selected plugin.
  */
  private String browseToPlugin(String plugin) {
    // The search always restarts from the first child of the current snapshot, so with duplicate
    // plugin names the first one wins.
    actualPluginNode = actualSnapshotNode.getFirstChild();
    while ((actualPluginNode != null) &&
      ((actualPluginNode.getNodeType() != Node.ELEMENT_NODE) ||
      !actualPluginNode.getAttributes().item(0).getNodeValue()
      .equals(plugin))) {
      actualPluginNode = actualPluginNode.getNextSibling();
    }
    return getCurrentPlugin();
  }

 /**
  * @return String - the actually defined snapshot code.
  */
  private String getCurrentSnapshot() {
    if ((actualSnapshotNode != null) &&
      (actualSnapshotNode.getNodeType() == Node.ELEMENT_NODE)) {
      return actualSnapshotNode.getAttributes().item(0).getNodeValue();
    }

    return null;
  }

  /**
   * @return String - the actually defined plugin code.
   */
  private String getCurrentPlugin() {
    if ((actualPluginNode != null) &&
      (actualPluginNode.getNodeType() == Node.ELEMENT_NODE)) {
      return actualPluginNode.getAttributes().item(0).getNodeValue();
    }

    return null;
  }

  /**
   * Returns all data of the defined snapshot.
   * @param   snapshot snapshot code
   * @return  an ArrayList of PluginDataContainer objects with the data of the snapshot
   */
  public ArrayList getAllPluginData(String snapshot) {
    ArrayList pvecs = new ArrayList();
    browseToSnapshot(snapshot);
    if (actualSnapshotNode == null) {
      return pvecs;
    }
    // The plugin list is fetched once before the loop. Each getPluginData call below moves
    // actualPluginNode, and after the loop the last plugin is left selected. If two plugins share
    // a name, the first one's data is returned for both.
    NodeList plugins = actualSnapshotNode.getChildNodes();
    for (int i = 0; i < plugins.getLength(); i++) {
      if (plugins.item(i).getNodeType() == Node.ELEMENT_NODE) {
        pvecs.add(getPluginData(
          snapshot,
          plugins.item(i).getAttributes().item(0).getNodeValue()));
      }
    }
    return pvecs;
  }

  /**
   * Store the data for the given PluginDataContainer at the end of the doc.
   * @param  pdc container object with data for one plugin
   */
  public void setPluginData(PluginDataContainer pdc) {
    String snapshot = pdc.getSnapshot();
    if (snapshot != null) {
      // A snapshot code seen for the first time is appended at the end of the host element and
      // becomes current. A null code stores nothing.
      if (browseToSnapshot(snapshot) == null) {
        addSnapshot(snapshot);
      }
      setPluginData(pdc.getPlugin(), pdc.getPluginData());
    }
  }

 /**
  * Set the defined plugin data.
  * @param   pluginName the plugin to set
  * @param   pluginData hash table with the name/value pairs.
  */
  private void setPluginData(String pluginName, Hashtable pluginData) {

    if (actualSnapshotNode != null) {
      // A plugin element is created only when none with that name exists yet. It is then
      // reselected so actualPluginNode points at the new element.
      if (browseToPlugin(pluginName) == null) {
        Element plugin = doc.createElement("plugin");
        plugin.setAttribute("name", pluginName);
        actualSnapshotNode.appendChild(plugin);
        browseToPlugin(pluginName);
      }

      // Hashtable keys() and elements() walk the table in the same order, so the i-th key pairs
      // with the i-th value. This holds only while the table is not changed during the loop.
      Enumeration keys = pluginData.keys();
      Enumeration vals = pluginData.elements();
      for (int i = 0; i < pluginData.size(); i++) {
        Element pdata = doc.createElement("plugin_data");
        pdata.setAttribute("name", keys.nextElement()
          .toString());
        pdata.setAttribute("value", vals.nextElement()
          .toString());
        // Existing plugin_data is never removed, so storing the same name twice leaves two
        // elements. On reading, the later one wins.
        actualPluginNode.appendChild(pdata);
      }
    }
  }

  /**
   * Add a new data snapshot to this host
   * @param  snapshot the snapshot to add.
   */
  private void addSnapshot(String snapshot) {
    Element snap =
      doc.createElement("snapshot");
    snap.setAttribute("code", snapshot);
    doc.getDocumentElement().appendChild(snap);
    // Selects the element just appended. Its code did not match the current snapshot, so a full
    // rescan runs and finds it.
    browseToSnapshot(snapshot);
  }

  /**
   * Write DOM document to xml file.
   * @param xmlfilename name of xml file
   */
  public void writeToFile(String xmlfilename) {
    // The two flags affect only parsing, so they have no effect on writing.
    XMLReaderWriter xReaderWriter = new XMLReaderWriter(false, false);
    xReaderWriter.writeXMLFile(doc, xmlfilename);
  }

}
