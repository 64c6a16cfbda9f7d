package com.ibm.vse.healthcheck.analysis;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for all the mapping of Rules to GUI elements and
 * vice versa. It further looks up data pool member values and machine group
 * limits.
 */
public class Mapper {
	public static final String copyright_notice = "Licensed Materials - Property of Acme "
			+ "(C) Copyright Acme Corp. 2004    "
			+ "All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Acme Corp.";

	// -------------------------------------------------------------------------------
	// M A P P E R M E C H A N I S M S D E S C R I P T I O N
	// -------------------------------------------------------------------------------
	// forwardMappingXMLtoGUI:
	//
	// A HashMap containing mappings from XML-Names of markable GUI or table
	// components to Object-arrays addressing the given components. The
	// structure of the forwardMappingXMLtoGUI HashMap is as follows:
	//
	// hostname --> HashMap {
	// partition --> HashMap {
	// XML-Name --> Object[] { pluginID, componentName }
	// or Object[] { pluginID, tableName, row, column }
	// }
	// }
	//
	// where the XML-Name of a simple GUI component is looked up in the GUI
	// mapping of the rules by pluginID and componentName, and for table
	// entries by pluginID and TABLE_NAME:PRIMARY_KEY:COLUMN_NAME.
	//
	// reverseMappingGUItoXML:
	//
	// pluginID --> HashMap { componentName --> XML-Name }
	//
	// forwardMappingXMLtoDataPool:
	//
	// A HashMap containing mappings from XML-Names to Object-array containing
	// BeanName and varName of the given data pool entry. The structure of the
	// forwardMappingXMLtoDataPool HashMap is as follows:
	//
	// XML-Name --> Object[] { beanName, varName }
	//
	// machineGroupLimts:
	//
	// machine group --> HashMap { XML-Name --> HashMap { limit name --> limit
	// value } }
	//
	// -------------------------------------------------------------------------------
	private VSEHealth application;

	private Document document = null;

	private HashMap forwardMappingXMLtoDataPool;

	private HashMap forwardMappingXMLtoGUI;

	private HashMap reverseMappingGUItoXML;

	private HashMap machineGroupLimts;

	private boolean debug = false;

	// -------------------------------------------------------------------------------
	// public constructor:
	//
	public Mapper(VSEHealth application) {
		this.application = application;
		this.document = application.getHealthKnowledgeBase();
		// This trace flag is only a snapshot; registerPlugin and mapToGUIComponent reread it so
		// that later changes take effect.
		this.debug = application.getAnalysisTrace();
		// The maps must exist before the two init calls below, which fill them. With no knowledge
		// base they stay empty and every lookup returns null.
		forwardMappingXMLtoDataPool = new HashMap();
		forwardMappingXMLtoGUI = new HashMap();
		reverseMappingGUItoXML = new HashMap();
		machineGroupLimts = new HashMap();
		// Initialize mapping tables
		initGUIAndDataPoolMappingsFromXML();
		initMachineGroupLimitsMappingFromXML();
	}

	// -------------------------------------------------------------------------------
	// testMapper ()
	//
	public void testMapper() {
	}

	// -------------------------------------------------------------------------------
	// initGUIAndDataPoolMappingsFromXML ()
	//
	/**
	 * This method fills the mapping structures between GUI and rules.
	 */
	private void initGUIAndDataPoolMappingsFromXML() {
		// uses DOM for parsing the XML-KB (eXtensible Markup Language -
		// Knowledge Base) of the rules:
		if (document != null) {
			Node docElem = document.getDocumentElement();
			if (docElem != null) {
				NodeList docElemChildNodes = docElem.getChildNodes();
				if (docElemChildNodes != null) {
					// Every direct child of the root named "mappings" is read, and all of them
					// feed the same maps, so a later block overwrites equal keys from an earlier
					// one.
					for (int i = 0; i < docElemChildNodes.getLength(); i++) {
						Node child = docElemChildNodes.item(i);
						if (child != null
								&& child.getNodeType() == Node.ELEMENT_NODE
								&& child.getNodeName().trim()
										.equals("mappings")) {
							// traverse child nodes
							NodeList mappingChildNodes = child.getChildNodes();
							if (mappingChildNodes != null) {
								for (int j = 0; j < mappingChildNodes
										.getLength(); j++) {
									Node mappingChild = mappingChildNodes
											.item(j);
									if (mappingChild != null
											&& mappingChild.getNodeType() == Node.ELEMENT_NODE) {
										if (mappingChild.getNodeName().trim()
												.equals("data_pool_mapping")) {
											// process data pool mappings:
											initDataPoolMapping((Element) mappingChild);
										} else if (mappingChild.getNodeName()
												.trim().equals("GUI_mapping")) {
											// process reverse GUI mappings:
											initReverseGUIMapping((Element) mappingChild);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// initReverseGUIMapping (node)
	//
	private void initReverseGUIMapping(Element node) {
		// extracts the mapping values out of the node and stores them in
		// memory.
		if (node != null) {
			NodeList docElemChildNodes = node.getChildNodes();
			if (docElemChildNodes != null) {
				for (int i = 0; i < docElemChildNodes.getLength(); i++) {
					Node child = docElemChildNodes.item(i);
					if (child != null && child.getNodeType() == Node.ELEMENT_NODE) {
						Node text = child.getFirstChild();
						if (text != null
								&& text.getNodeType() == Node.TEXT_NODE) {
							// The text is sliced at the first '[', ';' and ']', so it is expected
							// to read "[pluginID;componentName]". Example: "[P1;cpuField]" under
							// element <cpu_use> maps "P1" -> { "cpuField" -> "CPU_USE" }. Only the
							// element name is uppercased; plugin IDs and component names keep
							// their case and are matched case-sensitively later.
							String content = text.getNodeValue().trim();
							int startIndex = content.indexOf("[");
							int endIndex = content.indexOf("]");
							int delimiterIndex = content.indexOf(";");
							String XMLName = child.getNodeName().trim()
									.toUpperCase();
							String pluginID = content.substring(
									startIndex + 1, delimiterIndex);
							String componentName = content.substring(
									delimiterIndex + 1, endIndex);
							HashMap mappings = null;
							if (reverseMappingGUItoXML != null) {
								if (reverseMappingGUItoXML.containsKey(pluginID))
									mappings = (HashMap) reverseMappingGUItoXML
											.get(pluginID);
								else {
									mappings = new HashMap();
									reverseMappingGUItoXML.put(pluginID,
											mappings);
								}
							}
							// A second element naming the same plugin and component replaces the
							// earlier XML name.
							if (mappings != null)
								mappings.put(componentName, XMLName);
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// initDataPoolMapping (node)
	//
	private void initDataPoolMapping(Element node) {
		// extracts the mapping values out of the node and stores them in
		// memory.
		if (node != null) {
			NodeList docElemChildNodes = node.getChildNodes();
			if (docElemChildNodes != null) {
				for (int i = 0; i < docElemChildNodes.getLength(); i++) {
					Node child = docElemChildNodes.item(i);
					if (child != null && child.getNodeType() == Node.ELEMENT_NODE) {
						Node text = child.getFirstChild();
						if (text != null
								&& text.getNodeType() == Node.TEXT_NODE) {
							// This uses the same "[a;b]" slicing as the GUI mapping, e.g.
							// "[CpuBean;load]" under <cpu_use> stores "CPU_USE" -> { "CpuBean",
							// "load" }. A repeated XML name keeps only the last entry.
							String content = text.getNodeValue().trim();
							int startIndex = content.indexOf("[");
							int endIndex = content.indexOf("]");
							int delimiterIndex = content.indexOf(";");
							String XMLName = child.getNodeName().trim()
									.toUpperCase();
							String beanName = content.substring(
									startIndex + 1, delimiterIndex);
							String varName = content.substring(
									delimiterIndex + 1, endIndex);
							if (forwardMappingXMLtoDataPool != null) {
								forwardMappingXMLtoDataPool.put(XMLName,
										new Object[] { beanName, varName });
							}
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// initMachineGroupLimitsMappingFromXML ()
	//
	private void initMachineGroupLimitsMappingFromXML() {
		// uses DOM for parsing the XML-KB (eXtensible Markup Language -
		// Knowledge Base) of the rules:
		if (document != null) {
			Node docElem = document.getDocumentElement();
			if (docElem != null) {
				NodeList docElemChildNodes = docElem.getChildNodes();
				if (docElemChildNodes != null) {
					for (int i = 0; i < docElemChildNodes.getLength(); i++) {
						Node child = docElemChildNodes.item(i);
						if (child != null
								&& child.getNodeType() == Node.ELEMENT_NODE
								&& child.getNodeName().trim().equals(
										"machine_group_limits")) {
							// traverse child nodes
							NodeList limitsChildNodes = child.getChildNodes();
							if (limitsChildNodes != null) {
								for (int j = 0; j < limitsChildNodes
										.getLength(); j++) {
									Node limitChild = limitsChildNodes.item(j);
									if (limitChild != null
											&& limitChild.getNodeType() == Node.ELEMENT_NODE) {
										String limitChildNodeName = limitChild
												.getNodeName().trim();
										// Only these four group elements are read; any other child
										// of machine_group_limits is ignored.
										if (limitChildNodeName
												.equals("allmachines")
												|| limitChildNodeName
														.equals("slow")
												|| limitChildNodeName
														.equals("medium")
												|| limitChildNodeName
														.equals("fast")) {
											// process machine group limits via
											// the mappings:
											initMachineGroupLimitMapping((Element) limitChild);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// initMachineGroupLimitMapping (node)
	//
	private void initMachineGroupLimitMapping(Element node) {
		// extracts the mapping values out of the node and stores them in
		// memory.
		if (node != null) {
			NodeList childNodes = node.getChildNodes();
			if (childNodes != null) {
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					if (child != null
							&& child.getNodeType() == Node.ELEMENT_NODE) {
						// the XML-Name is the child element, the limits sit one
						// level deeper:
						NodeList limits = child.getChildNodes();
						// Only the first child of each limit element is read, and only if it is
						// text, so a limit element that starts with a comment or a nested element
						// is skipped. A repeated limit name for the same group and XML name
						// overwrites the earlier value.
						for (int j = 0; j < limits.getLength(); j++) {
							Node limit = limits.item(j);
							if (limit != null
									&& limit.getNodeType() == Node.ELEMENT_NODE) {
								Node text = limit.getFirstChild();
								if (text != null
										&& text.getNodeType() == Node.TEXT_NODE) {
									// Group names keep their XML case, while XML names and limit
									// names are uppercased, and getLimitValue relies on the same
									// split. Example:
									// <slow><cpu_use><max>80</max></cpu_use></slow> stores "slow"
									// -> { "CPU_USE" -> { "MAX" -> "80" } }.
									String groupName = node.getNodeName()
											.trim();
									String XMLName = child.getNodeName().trim()
											.toUpperCase();
									String limitName = limit.getNodeName()
											.trim().toUpperCase();
									String limitValue = text.getNodeValue()
											.trim();
									HashMap XMLNames = null;
									HashMap mappings = null;
									if (machineGroupLimts != null) {
										if (machineGroupLimts
												.containsKey(groupName))
											XMLNames = (HashMap) machineGroupLimts
													.get(groupName);
										else {
											XMLNames = new HashMap();
											machineGroupLimts.put(groupName,
													XMLNames);
										}
									}
									if (XMLNames != null) {
										if (XMLNames.containsKey(XMLName))
											mappings = (HashMap) XMLNames
													.get(XMLName);
										else {
											mappings = new HashMap();
											XMLNames.put(XMLName, mappings);
										}
									}
									if (mappings != null)
										mappings.put(limitName, limitValue);
								}
							}
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// clearGUIMappingForHost (hostname)
	//
	/**
	 * This method deletes the GUI mapping information for a given host, i.e.
	 * its entries in the GUI mapping HashMap.
	 */
	public void clearGUIMappingForHost(String hostname) {
		// This removes every partition of the host at once. The key must match the hostname
		// exactly as registered, because it is neither trimmed nor uppercased here.
		if (hostname == null)
			return;
		else if (forwardMappingXMLtoGUI != null)
			forwardMappingXMLtoGUI.remove(hostname);
	}

	// -------------------------------------------------------------------------------
	// registerPlugin (pluginInformation, pluginPanel)
	//
	/**
	 * This method registers a given plugin's marking data at the mapping engine
	 * and allows lookups for rules to mark plugins.
	 * 
	 * @param pluginInformation
	 *            plugin specific information object array,
	 *            pluginInformation[0] = hostname (String),
	 *            pluginInformation[1] = pluginID (String),
	 *            pluginInformation[2] = partition (String);
	 * @param pluginPanel
	 *            The panel containing all plugin specific GUI elements.
	 */
	public void registerPlugin(Object[] pluginInformation, JPanel pluginPanel) {
		this.debug = application.getAnalysisTrace();
		if (pluginInformation != null && pluginPanel != null) {
			// A null array or panel is ignored silently; the length is checked only when both are
			// present.
			if (pluginInformation.length != 3)
				throw new IllegalArgumentException(
						"Object[].length must be equal to 3!");
			// Components are registered before table entries, so if one XML name maps to both, the
			// table entry wins.
			HashMap markableComponents = findMarkableComponents(
					pluginInformation, pluginPanel);
			registerMarkableComponents(pluginInformation, markableComponents);
			HashMap markableTableEntries = findMarkableTableEntries(
					pluginInformation, pluginPanel);
			registerMarkableTableEntries(pluginInformation,
					markableTableEntries);
			if (debug) {
				// Debugging:
				System.out.println("\nDebug output of Mapper.registerPlugin():");
				System.out.println("hostname: " + pluginInformation[0] + " "
						+ "pluginID: " + pluginInformation[1] + " "
						+ "partition: " + pluginInformation[2]);
				System.out.println("markable components:");
				Iterator iterator = markableComponents.keySet().iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					Object[] entry = ((Object[]) markableComponents.get(obj));
					System.out.println("key: " + obj + " --> " + "value: "
							+ "{ " + entry[0] + " , " + entry[1] + " }");
				}
				System.out.println("markable table entries:");
				iterator = markableTableEntries.keySet().iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					Object[] entry = ((Object[]) markableTableEntries.get(obj));
					System.out.println("key: " + obj + " --> " + "value: "
							+ "{" + entry[0] + " , " + entry[1] + " , "
							+ entry[2] + " , " + entry[3] + " }");
				}
			}
		}
	}

	// -------------------------------------------------------------------------------
	// findMarkableComponents (pluginInformation, container)
	//
	/**
	 * This method recursively collects the markable components of a plugin.
	 * 
	 * @param pluginInformation
	 *            plugin specific information object array.
	 * @param container
	 *            the container object to search for markable components.
	 * @return a HashMap from XML-Name to Object[] { pluginID, componentName }
	 *         or null.
	 */
	private HashMap findMarkableComponents(Object[] pluginInformation,
			Container container) {
		if (pluginInformation != null && container != null) {
			if (pluginInformation.length != 3)
				return null;
			else {
				String pluginID = (String) pluginInformation[1];
				if (pluginID == null)
					return null;
				else {
					// method recursively collects markable components:
					HashMap markableComponents = new HashMap();
					// contained elements in this container:
					Component[] containedComponents = container
							.getComponents();
					for (int i = 0; i < containedComponents.length; i++) {
						Component component = containedComponents[i];
						// one new level deeper in hierarchy
						if (component instanceof Container) {
							// Children are searched before the component itself is checked, so a
							// markable container's own entry overwrites a child's entry with the
							// same XML name.
							HashMap tempMap = findMarkableComponents(
									pluginInformation, (Container) component);
							// The recursive call never returns null here, because the container is
							// non-null and pluginID was already checked.
							markableComponents.putAll(tempMap);
						}
						if (component instanceof MarkableHealthComponent) {
							// Unnamed components cannot be mapped and are skipped. A name must
							// match a componentName from the GUI_mapping for this pluginID.
							String componentName = component.getName();
							if (componentName != null) {
								// data structure for GUI markable components:
								String XMLName = mapReverseGUIComponentToXML(new Object[] {
										pluginID, componentName});
								// store it:
								if (XMLName != null)
									markableComponents
											.put(XMLName,
													new Object[] {
															pluginID,
															componentName});
							}
						}
					}
					return markableComponents;
				}
			}
		} else
			return null;
	}

	// -------------------------------------------------------------------------------
	// registerMarkableComponents (pluginInformation, markableComponents)
	//
	/**
	 * This method registers all markable components at the mapping engine and
	 * allows lookups for rules, which mark these plugins.
	 * 
	 * @param pluginInformation
	 *            - plugin specific information object array, pluginInformation
	 *            [0] = hostname (String), pluginInformation[1] = pluginID
	 *            (String), pluginInformation[2] = partition (String);
	 * @param markableComponents
	 *            - HashMap containing the markable components.
	 */
	private void registerMarkableComponents(Object[] pluginInformation,
			HashMap markableComponents) {
		if (pluginInformation != null && markableComponents != null) {
			if (pluginInformation.length != 3)
				return;
			else {
				// Hostname and partition are stored exactly as passed. mapToGUIComponent and
				// getDataPoolMemberValue trim and uppercase their request before looking it up, so
				// entries are only found if they were registered under trimmed, uppercase names. A
				// null partition is a valid key and holds non-partitioned entries.
				String hostname = (String) pluginInformation[0];
				String partition = (String) pluginInformation[2];
				if (hostname == null)
					return; // no insertion into HashMap if no hostname...
				else {
					HashMap partitions = null; // partitions of one host
					HashMap XMLNames = null; // constructed identifiers
					// construct structure if it's not there:
					if (forwardMappingXMLtoGUI != null) {
						if (forwardMappingXMLtoGUI.containsKey(hostname)) {
							partitions = (HashMap) forwardMappingXMLtoGUI
									.get(hostname);
						} else {
							partitions = new HashMap();
							forwardMappingXMLtoGUI.put(hostname, partitions);
						}
					}
					if (partitions != null) {
						if (partitions.containsKey(partition)) {
							XMLNames = (HashMap) partitions.get(partition);
						} else {
							XMLNames = new HashMap();
							partitions.put(partition, XMLNames);
						}
					}
					// fill structure with values
					if (XMLNames != null) {
						// New entries merge with those from earlier registrations for the same
						// host and partition. Equal XML names are replaced, and the rest are kept
						// until clearGUIMappingForHost.
						XMLNames.putAll(markableComponents);
					}
				}
			}
		} else
			return;
	}

	// -------------------------------------------------------------------------------
	// findMarkableTableEntries (pluginInformation, container)
	//
	/**
	 * This method recursively collects the markable table entries of a plugin.
	 * 
	 * @param pluginInformation
	 *            plugin specific information object array.
	 * @param container
	 *            the container object to search for markable table entries.
	 * @return a HashMap from XML-Name to Object[] { pluginID, tableName,
	 *         rowIndex, columnIndex } or null.
	 */
	private HashMap findMarkableTableEntries(Object[] pluginInformation,
			Container container) {
		if (pluginInformation != null && container != null) {
			if (pluginInformation.length != 3)
				return null;
			else {
				String pluginID = (String) pluginInformation[1];
				if (pluginID == null)
					return null;
				else {
					// method recursively collects markable table entries:
					HashMap markableTableEntries = new HashMap();
					// contained elements in this container:
					Component[] containedComponents = container
							.getComponents();
					for (int i = 0; i < containedComponents.length; i++) {
						// A HealthTable is itself a Container, so its children are searched before
						// its model is read.
						Component component = containedComponents[i];
						// one new level deeper in hierarchy
						if (component instanceof Container) {
							HashMap tempMap = findMarkableTableEntries(
									pluginInformation, (Container) component);
							markableTableEntries.putAll(tempMap);
						}
						if (component instanceof HealthTable) {
							// all kinds of HealthTables can register their
							// markable table entries
							// as long as they use a HealthTableModel
							TableModel tableModel = ((HealthTable) component)
									.getModel();
							// Tables whose model is not a HealthTableModel contribute nothing.
							if (tableModel instanceof HealthTableModel) {
								// delegate the task of computing
								HashMap tableEntries = findMarkableTableEntries(
										pluginID, component.getName(),
										(HealthTableModel) tableModel);
								if (tableEntries != null)
									markableTableEntries.putAll(tableEntries);
							}
						}
					}
					return markableTableEntries;
				}
			}
		} else
			return null;
	}

	// -------------------------------------------------------------------------------
	// findMarkableTableEntries (pluginID, tableName, tableData)
	//
	/**
	 * This method finds all markable table entries of the given
	 * HealthTableModel object.
	 * 
	 * @param pluginID
	 *            the plugin's ID.
	 * @param tableName
	 *            the name of the table component.
	 * @param tableData
	 *            the table model with marking information.
	 * @return a HashMap containing all markable table entries or null. The key
	 *         of the HashMap is the XML-Name of the table entry and the value is
	 *         an array: Object[] { pluginID, tableName, rowIndex (Integer),
	 *         columnIndex (Integer) }
	 */
	private HashMap findMarkableTableEntries(String pluginID, String tableName,
			HealthTableModel tableData) {
		if (pluginID == null || tableName == null || tableData == null)
			return null;
		HashMap markableTableEntries = new HashMap();
		int primaryKeyColumnIndex = tableData.getPrimaryKeyColumnIndex();
		int[] nonMarkableColumnsIndices = tableData
				.getNonMarkableColumnsIndices();
		int columnCount = tableData.getColumnCount();
		int rowCount = tableData.getRowCount();
		// contains list of column names
		ArrayList columnNames = new ArrayList();
		// The primary key column and the column names must hold Strings, because both are cast to
		// String when the lookup key is built below.
		ArrayList PKs = new ArrayList();
		// extract all column names:
		for (int i = 0; i < columnCount; i++) {
			// only the column names, not the values
			Object obj = tableData.getColumnName(i);
			columnNames.add(obj);
		}
		// extract list of all primary keys:
		for (int i = 0; i < rowCount; i++) {
			// the primary key column of the nth row
			Object obj = tableData.getValueAt(i, primaryKeyColumnIndex); 
			PKs.add(obj);
		}
		// for each entry except columns masked as non-markable:
		// row major table
		for(int row=0; row<rowCount; row++){
			for(int column=0; column<columnCount; column++){
				int i=0;
				boolean markable = true;
				// This is a linear scan of the excluded column indices that stops at the first
				// match.
				while(i<nonMarkableColumnsIndices.length && markable){
					if(nonMarkableColumnsIndices[i]==column){
						markable = false;
					}
					i++;
				}
				if (markable){
					// construct data structure for table entries:
					String PK = (String) PKs.get(row); // extract the nth primary key
					String columnName = (String) columnNames.get(column); // extract the nth column name
					// The lookup key is tableName:PK:columnName. Example: table "jobTable", key
					// "JOB1" in row 2 and column "CPU" at index 3 give "jobTable:JOB1:CPU". If
					// that maps to CPU_USE, the entry becomes CPU_USE -> { pluginID, "jobTable",
					// 2, 3 }.
					String XMLName = mapReverseGUIComponentToXML(new Object[] {
							pluginID,
							tableName + ":" + PK + ":" + columnName });
					// store it:
					if (XMLName != null) {
						// Row and column are model indices captured at registration, so rows
						// added, removed or reordered afterwards are not reflected until the
						// plugin registers again. Two rows with the same key yield the same XML
						// name, and the later row wins.
						markableTableEntries.put(XMLName, new Object[] {
								pluginID, tableName, new Integer(row),
								new Integer(column) });
					}
				}
			}
		}
		return markableTableEntries;
	}

	// -------------------------------------------------------------------------------
	// registerMarkableTableEntries (pluginInformation, markableTableEntries)
	//
	/**
	 * This method registers all markable table entries at the mapping engine
	 * and allows lookups for rules, which mark these plugins.
	 * 
	 * @param pluginInformation
	 *            - plugin specific information object array, pluginInformation
	 *            [0] = hostname (String), pluginInformation[1] = pluginID
	 *            (String), pluginInformation[2] = partition (String);
	 * @param markableTableEntries
	 *            - HashMap containing the markable table entries.
	 */
	private void registerMarkableTableEntries(Object[] pluginInformation,
			HashMap markableTableEntries) {
		if (pluginInformation != null && markableTableEntries != null) {
			if (pluginInformation.length != 3)
				return;
			else {
				String hostname = (String) pluginInformation[0];
				String partition = (String) pluginInformation[2];
				if (hostname == null)
					return; // no insertion into HashMap if no hostname...
				else {
					HashMap partitions = null; // partitions of one host
					HashMap XMLNames = null; // constructed identifiers
					// construct structure if it's not there:
					if (forwardMappingXMLtoGUI != null) {
						if (forwardMappingXMLtoGUI.containsKey(hostname)) {
							partitions = (HashMap) forwardMappingXMLtoGUI
									.get(hostname);
						} else {
							partitions = new HashMap();
							forwardMappingXMLtoGUI.put(hostname, partitions);
						}
					}
					if (partitions != null) {
						if (partitions.containsKey(partition)) {
							XMLNames = (HashMap) partitions.get(partition);
						} else {
							XMLNames = new HashMap();
							partitions.put(partition, XMLNames);
						}
					}
					// fill structure with values
					if (XMLNames != null) {
						XMLNames.putAll(markableTableEntries);
					}
				}
			}
		} else
			return;
	}

	// -------------------------------------------------------------------------------
	// getDataPoolMemberValue (request)
	//
	/**
	 * This method looks up the value of a data pool member.
	 * 
	 * @param request
	 *            - data structure Object[] { hostname, partition, XMLName },
	 *            which is validated to be correct by this method.
	 * @return either the requested value or NULL.
	 */
	public Object getDataPoolMemberValue(Object[] request) {
		if (request == null)
			return null;
		else if (request.length != 3)
			throw new IllegalArgumentException(
					"Object[].length must be equal to 3!");
		else {
			// apply .trim().toUpperCase() to all String entries:
			String hostname = (String) request[0];
			String partition = (String) request[1];
			String XMLName = (String) request[2];
			// Partition may be null for non-partitioned members; hostname and XML name may not.
			if (hostname == null || XMLName == null)
				throw new IllegalArgumentException(
						"Object[] of format { String, String, String } "
								+ "or { String, null, String } expected!");
			else {
				hostname = hostname.trim().toUpperCase();
				XMLName = XMLName.trim().toUpperCase();
				if (partition != null) {
					partition = partition.trim().toUpperCase();
				}
				// extract the value from the data pool:
				Object tempValue = null; // temp
				Object returnValue = null; // the returned value
				// obtain current value: (i.e. refers to the current row in a
				// table for instance, if the value is an entry of a table)
				String currentValue = application.getAnalyzer()
						.getCurrentValue();
				// The analyzer's current value is looked up as an XML name for this host and
				// partition. If it addresses a table cell, that cell's row index selects the row
				// for indexed getters; otherwise tableRow stays -1 and no-argument getters are
				// used.
				Object[] addressing = mapToGUIComponent(new Object[] {
						hostname, partition, currentValue });
				int tableRow = -1;
				// Only a four-element table addressing carries a row; addressing[2] is the Integer
				// row stored by findMarkableTableEntries.
				if (addressing != null && addressing.length == 4) {
					// row index via its String form
					tableRow = Integer.parseInt("" + addressing[2]);
				}
				if (forwardMappingXMLtoDataPool != null) {
					// obtain bean name and memberName out of XML-KB
					Object[] tempArray = (Object[]) forwardMappingXMLtoDataPool
							.get(XMLName);
					if (tempArray != null && tempArray.length == 2) {
						String beanName = (String) tempArray[0];
						String varName = (String) tempArray[1];
						// The getter name is "get" plus varName with its first letter uppercased,
						// e.g. "load" -> "getLoad".
						String tempString = varName.substring(0, 1)
								.toUpperCase();
						String methodName = "get" + tempString
								+ varName.substring(1);

						// Bean names from the XML are relative to the data package and get its
						// name prefixed. Collection beans are used only when a partition is given;
						// a "...Collection" bean requested without a partition goes through the
						// partition-index path instead.
						if (beanName != null && varName != null) {
							// contains the retrieved value:
							beanName = "com.ibm.vse.healthcheck.data."
									+ beanName;

							// check whether an object, which delegates to a data
							// pool collection (partitioned pool bean)
							// shall be used or not:
							if (beanName.endsWith("Collection")
									&& partition != null)
								tempValue = extractValueViaCollection(hostname,
										partition, tempValue, beanName,
										methodName);
							else
								tempValue = extractValueViaPartitionIndex(
										hostname, partition, tempValue,
										tableRow, beanName, methodName);
							// Numbers are widened to Double, so an Integer 42 comes back as 42.0.
							// Strings are copied, Booleans are returned as they are, and any other
							// type yields null.
							if (tempValue != null) {
								if (tempValue instanceof Number)
									returnValue = new Double(
											((Number) tempValue).doubleValue());
								else if (tempValue instanceof String)
									returnValue = new String((String) tempValue);
								else if (tempValue instanceof Boolean)
									returnValue = ((Boolean) tempValue);
								else if (tempValue instanceof Float)
									returnValue = ((Float) tempValue);
							}
						}
					}
				}
				return returnValue;
			}
		}
	}

	// -------------------------------------------------------------------------------
	// extractValueViaPartitionIndex (hostname, partition, tempValue, tableRow,
	// beanName, methodName)
	//
	// extracts values from data pool beans, either via a partition index or
	// non-partitioned
	private Object extractValueViaPartitionIndex(String hostname,
			String partition, Object tempValue, int tableRow, String beanName,
			String methodName) {
		HealthDataPool pool = application.getPool(hostname);
		if (pool != null) {
			Class beanClass = null;
			try {
				beanClass = Class.forName(beanName);
			} catch (ClassNotFoundException e) {
				// Reflection failures are printed and leave tempValue unchanged, so the caller
				// sees null rather than an exception.
				e.printStackTrace();
			}
			if (beanClass != null) {
				Object bean = pool.getBean(beanClass);
				// A null partition means a non-partitioned member, read with the table row if
				// there is one. Otherwise the bean's partition index is used and the table row
				// plays no part.
				if (bean != null) {
					// distinguish between non-partitioned and partitioned
					// data pool members:
					if (partition == null)
						tempValue = getNonPartitionedValue(tempValue, tableRow,
								methodName, beanClass, bean);
					else
						tempValue = getPartitionedValue(partition, tempValue,
								methodName, beanClass, bean);
				}
			}
		}
		return tempValue;
	}

	// -------------------------------------------------------------------------------
	// getPartitionedValue(partition, tempValue, methodName, beanClass, bean)
	//
	private Object getPartitionedValue(String partition, Object tempValue,
			String methodName, Class beanClass, Object bean) {
		// first get the access method to retrieve the index of the partition:
		// use this index to get the value of the partitionable data pool
		// member:
		// (1) access method of the bean class to get index of partition:
		Method indexAccessMethod = null;
		try {
			// Beans serving partitioned members must offer a public returnPartitionIndex(String)
			// that returns an Integer; without it the value stays unchanged.
			indexAccessMethod = beanClass.getMethod("returnPartitionIndex",
					new Class[] { String.class });
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (indexAccessMethod != null) {
			// (2) invoke this method to return a specific index
			// invoking with partition argument:
			Integer partitionIndex = null;
			try {
				partitionIndex = (Integer) indexAccessMethod.invoke(bean,
						new Object[] { partition });
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (partitionIndex != null) {
				// (3) with index and given access method name, get a method
				// from the bean class
				Method accessMethod = null;
				int argc = 0;
				// The indexed getter get<Var>(int) is preferred. The no-argument getter is the
				// fallback and returns the same value for every partition.
				try {
					accessMethod = beanClass.getMethod(methodName,
							new Class[] { Integer.TYPE });
					// there is an argument of partition index to be specified
					argc = 1;
				} catch (Exception e) {
					try {
						accessMethod = beanClass.getMethod(methodName,
								new Class[] {});
						argc = 0;
					} catch (Exception e1) {
						// access does neither succeed with method with
						// index-argument
						// nor with parameterless method:
						String cause = "Could not find method: " + methodName
								+ "(int) nor " + methodName + "()"
								+ " in data bean: " + beanClass.getName() + "!";
						cause += "\nProbably you are trying to access a non-partitioned data pool member in a partitioned way or vice versa.";
						// Thrown when neither getter exists. AnalysisException is not declared by
						// this method, so it is unchecked, and it aborts the whole lookup instead
						// of yielding null.
						throw new AnalysisException(cause, e1);
					}
				}
				// bean data field accessed?
				if (accessMethod != null) {
					try {
						if (argc == 1)
							tempValue = accessMethod
									.invoke(bean,
											new Object[] { partitionIndex });
						else
							tempValue = accessMethod.invoke(bean, new Object[] {});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return tempValue;
	}

	// -------------------------------------------------------------------------------
	// getNonPartitionedValue(tempValue, tableRow, methodName, beanClass, bean)
	//
	private Object getNonPartitionedValue(Object tempValue, int tableRow,
			String methodName, Class beanClass, Object bean) {
		Method accessMethod = null;
		int argc = 0;
		try {
			// check if there is an index for Table-Rows to be applied first:
			if (tableRow >= 0) {
				// With a table row, the indexed getter is tried first. If the bean has none, the
				// no-argument getter is used below and the row is ignored.
				accessMethod = beanClass.getMethod(methodName,
						new Class[] { Integer.TYPE });
				argc = 1;
			} else {
				accessMethod = beanClass.getMethod(methodName, new Class[] {});
				argc = 0;
			}
		} catch (Exception e) {
			// This retry also runs when tableRow is negative and the first no-argument lookup
			// failed, in which case it fails again and throws.
			try {
				accessMethod = beanClass.getMethod(methodName, new Class[] {});
				argc = 0;
			} catch (Exception e1) {
				String cause = "Could not find method: " + methodName + "()"
						+ " in data bean: " + beanClass.getName() + "!";
				// possible reasons:
				cause += "\nPossible reasons:\n"
						+ "- you are trying to access a partitioned data pool member in a non-partitioned way.\n"
						+ "- you are referencing a table row where "
						+ "the primary key, which is specified in the GUI mapping in the rules XML-file, does not exist.\nYou may either specify an existing key or remove the rule from the rules file.";
				// As for partitioned members, a missing getter aborts the lookup with an unchecked
				// exception rather than returning null.
				throw new AnalysisException(cause, e);
			}
		}
		// value field accessed?
		if (accessMethod != null) {
			try {
				if (argc == 1)
					tempValue = accessMethod.invoke(bean,
							new Object[] { new Integer(tableRow) });
				else
					tempValue = accessMethod.invoke(bean, new Object[] {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tempValue;
	}

	// -------------------------------------------------------------------------------
	// extractValueViaCollection (hostname, partition, tempValue, beanName,
	// methodName)
	//
	// extracts values from data pool collections (the partitioned data pools)
	private Object extractValueViaCollection(String hostname, String partition,
			Object tempValue, String beanName, String methodName) {
		HealthDataPool pool = application.getPool(hostname);
		if (pool != null) {
			Class beanCollectionClass = null;
			try {
				beanCollectionClass = Class.forName(beanName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (beanCollectionClass != null) {
				Object beanCollection = pool.getCollection(beanCollectionClass);
				if (beanCollection != null) {
					// (1) method of the collection class to return a specific
					// data bean
					// invoking with partition argument:
					Method beanAccessMethod = null;
					try {
						// Collections must expose a public returnData(String) that returns the
						// bean for the given partition.
						beanAccessMethod = beanCollectionClass.getMethod(
								"returnData", new Class[] { String.class });
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (beanAccessMethod != null) {
						// (2) invoking to return a specific data bean
						Object bean = null;
						try {
							bean = beanAccessMethod.invoke(beanCollection,
									new Object[] { partition });
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bean != null) {
							// (3) with returned bean, get the access method to
							// the Bean's methods
							Class beanClass = bean.getClass();
							if (beanClass != null) {
								// (4) with given access method, get the method
								Method accessMethod = null;
								// The getter is looked up on the runtime class of the returned
								// bean, and only the no-argument form is tried; the table row
								// plays no part on this path.
								try {
									accessMethod = beanClass.getMethod(
											methodName, new Class[] {});
								} catch (Exception e) {
									e.printStackTrace();
								}
								// value field accessed?
								if (accessMethod != null) {
									try {
										tempValue = accessMethod.invoke(bean,
												new Object[] {});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		return tempValue;
	}

	// -------------------------------------------------------------------------------
	// mapToGUIComponent (request)
	//
	/**
	 * This method contains the mapping engine. The mapping is between XML rules
	 * assertions and GUI elements. The mapper has to be provided with the
	 * details of the GUI elements from the corresponding plugins upon
	 * (re)initialization; otherwise we end up in empty sets of results in the
	 * final phase.
	 * 
	 * @param request
	 *            - data structure Object[] { hostname, partition, XMLName },
	 *            which is validated to be correct by this method.
	 * @return either the requested GUI element's addressing in a data
	 *         structure Object[] of format { pluginID, componentName } or {
	 *         pluginID, tableName, rowIndex, columnIndex } or NULL, which
	 *         indicates that the GUI mapping is not existent.
	 */
	public Object[] mapToGUIComponent(Object[] request) {
		debug = application.getAnalysisTrace();
		if (request == null)
			return null;
		else if (request.length != 3)
			throw new IllegalArgumentException(
					"Object[].length must be equal to 3!");
		else {
			// (1) validate request and extract from request
			// apply .trim().toUpperCase() to all String entries:
			String hostname = (String) request[0];
			String partition = (String) request[1];
			String XMLName = (String) request[2];
			// assume non-partitionable mapping if partition == null
			if (hostname == null || XMLName == null)
				throw new IllegalArgumentException(
						"Object[] of format { String, String, String } expected!");
			else {
				hostname = hostname.trim().toUpperCase();
				if (partition != null)
					partition = partition.trim().toUpperCase();
				XMLName = XMLName.trim().toUpperCase();
				// partitions of one host
				HashMap partitions = null;
				// XML names of one partition
				HashMap XMLNames = null;
				// data structure for GUI components:
				Object[] addressing = null;
				if (forwardMappingXMLtoGUI != null) {
					// A null partition is a valid HashMap key and finds entries registered without
					// a partition.
					partitions = (HashMap) forwardMappingXMLtoGUI.get(hostname);
					if (partitions != null)
						XMLNames = (HashMap) partitions.get(partition);
					if (XMLNames != null) {
						// This returns the stored array itself, so changing it changes the
						// registered mapping.
						addressing = (Object[]) XMLNames.get(XMLName);
					}
				}
				return addressing;
			}
		}
	}

	// -------------------------------------------------------------------------------
	// mapReverseGUIComponentToXML (request)
	//
	private String mapReverseGUIComponentToXML(Object[] request) {
		if (request == null)
			return null;
		else if (request.length != 2)
			return null;
		else {
			// (1) validate request and extract from request
			String pluginID = (String) request[0];
			String componentName = (String) request[1];
			if (pluginID == null || componentName == null)
				return null;
			else {
				HashMap mappings = null;
				String mappingReturned = null;
				if (reverseMappingGUItoXML != null) {
					// Both keys match case-sensitively, exactly as they appeared in the
					// GUI_mapping text.
					mappings = (HashMap) reverseMappingGUItoXML.get(pluginID);
					if (mappings != null) {
						mappingReturned = (String) mappings.get(componentName);
					}
				}
				return mappingReturned;
			}
		}
	}

	// -------------------------------------------------------------------------------
	// getLimitValue (request)
	//
	public Double getLimitValue(Object[] request) {
		if (request == null)
			return null;
		else if (request.length != 3)
			throw new IllegalArgumentException(
					"Object[].length must be equal to 3!");
		else {
			// apply .trim().toUpperCase() to the XML name and limit name:
			String machineGroup = (String) request[0];
			String XMLName = (String) request[1];
			String limitName = (String) request[2];
			Double limitReturned = null;
			if (machineGroup == null || XMLName == null || limitName == null)
				throw new IllegalArgumentException(
						"Object[] of format { String, String, String } expected!");
			else {
				// The group name is trimmed but not uppercased, matching how it was stored, so it
				// must be passed in the exact case of its XML element, e.g. "slow", not "SLOW".
				machineGroup = machineGroup.trim();
				XMLName = XMLName.trim().toUpperCase();
				limitName = limitName.trim().toUpperCase();
				// choose structure for limits
				HashMap XMLNames = null;
				HashMap limits = null;
				if (machineGroupLimts != null) {
					XMLNames = (HashMap) machineGroupLimts.get(machineGroup);
					if (XMLNames != null) {
						limits = (HashMap) XMLNames.get(XMLName);
						if (limits != null) {
							// The fallback to "allmachines" happens only when the group has an
							// entry for this XML name but lacks this limit name. A group with no
							// entry for the XML name at all returns null without consulting
							// "allmachines".
							String tempString = (String) limits.get(limitName);
							// refer to default in allmachines structure if no
							// group specific value is found:
							if (tempString == null
									&& !machineGroup.equals("allmachines")) { 
								XMLNames = (HashMap) machineGroupLimts
										.get("allmachines");
								if (XMLNames != null) {
									limits = (HashMap) XMLNames.get(XMLName);
									if (limits != null) {
										tempString = (String) limits
												.get(limitName);
									}
								}
							}
							if (tempString != null) {
								// Limit values are kept as raw element text and parsed only here.
								// A non-numeric value such as "high" therefore surfaces as a
								// NumberFormatException from this call, not at load time.
								limitReturned = new Double(tempString);
							}
						}
					}
				}
				return limitReturned;
			}
		}
	}
}
