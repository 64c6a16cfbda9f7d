package com.ibm.vse.healthcheck.analysis;

import com.ibm.vse.healthcheck.HealthDataPool;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.healthcheck.VSEHost;
import com.ibm.vse.healthcheck.analysis.ruleparser.ASTStart;
import com.ibm.vse.healthcheck.analysis.ruleparser.ParseException;
import com.ibm.vse.healthcheck.analysis.ruleparser.VSEHealthRuleParser;
import com.ibm.vse.healthcheck.analysis.ruleparser.VSEHealthRuleParserException;
import com.ibm.vse.healthcheck.data.LFPData;
import com.ibm.vse.healthcheck.data.LFPDataCollection;
import com.ibm.vse.healthcheck.data.MapPartitionData;
import com.ibm.vse.healthcheck.plugin.HealthPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Analyzer {
	public static final String copyright_notice =
			"Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private VSEHealth application = null;
	private Document document = null;
	private Mapper mapper = null;
	private VSEHealthRuleParser parser = null;
	private boolean debug = false;
	private String currentHost = null;
	private String currentHostNode = null;
	private String currentMachineGroup = null;
	private String currentPartition = null;
	private String currentPartitionNode = null;
	private String currentRule = null;
	private String currentColor = null;
	private String currentCalculation = null;
	private String currentExplanation = null;
	private int currentResult;
	private ArrayList ruleLinks = new ArrayList();
	private BufferedWriter outFile;
	private StringWriter htmlMain;
	private StringWriter header;
	private StringWriter rules;
	private String reportFilename;
	private String shortRepFilename;

	public Analyzer(VSEHealth application) {
		// store reference
		this.application = application;
		// now feed private locals
		this.document = application.getHealthKnowledgeBase();
		this.mapper = application.getMapper();
		// now prepare parser
		this.parser = new VSEHealthRuleParser(new ByteArrayInputStream("".getBytes()));
		// The parser evaluates rules through this analyzer. getDataPoolMemberValue and
		// getLimitValue read currentHost, currentPartition, currentRule and currentMachineGroup,
		// so the loops below must set those before each interpret() call.
		VSEHealthRuleParser.initParser(this);
		// Debug trace
		this.debug = application.getAnalysisTrace();
	}

	/**
	 * Provides the name of the rule that is currently being analyzed.
	 * Outside of a rule evaluation this value is null.
	 * @return A string containing the currently used rule name
	 */
	public String getCurrentValue() {
		return this.currentRule;
	}

	/**
	 * Performs the analysis for the named host against the rules of the knowledge base,
	 * writes the HTML report and marks the analyzed host and its nodes.
	 * An AnalysisException is thrown if a host contains no data or has no machine group.
	 * @param hostname The name of the host for which the performed analysis shall take effect
	 */
	public void performAnalysis(String hostname) {

		// The host must exist. writeReportHeader and the final marking dereference it.
		VSEHost host = application.getTreeData().getHostByName(hostname);

		// create new file and write header
		createReportFile(hostname);
		writeReportHeader(host);

		try {

		if (document != null) {
			// first get the only document element of the knowledge base
			Node docElem = document.getDocumentElement();
			if (docElem != null) {
				// now within this document element for the next generation node
				NodeList docElemChildNodes = docElem.getChildNodes();
				if (docElemChildNodes != null) {
					for (int i = 0; i < docElemChildNodes.getLength(); i++) {
						Node childNode = docElemChildNodes.item(i);
						if (childNode != null
							&& childNode.getNodeType() == Node.ELEMENT_NODE) {
							if (childNode.getNodeName().trim().equals("rules")) {
								// and after the hit on the rules node
								// analyze it!
								NodeList hostNodes = childNode.getChildNodes();
								if (hostNodes != null) {
									for (int j = 0;
										j < hostNodes.getLength();
										j++) {
										Node hostNode = hostNodes.item(j);
										if (hostNode != null
											&& hostNode.getNodeType()
												== Node.ELEMENT_NODE) {
											String hostNodeName =
												hostNode.getNodeName().trim();
											currentHostNode =
												"<" + hostNodeName + ">";
											// Every known hostname is visited, but only the one
											// equal to the requested hostname is analyzed against
											// this node.
											if (hostNodeName
												.equals("allhosts")) {
												// remember current host
												ArrayList hostnamesList =
													application
														.getTreeData()
														.getHostnamesList();
												if (hostnamesList != null) {
													Iterator iterator =
														hostnamesList.iterator();
													while (iterator.hasNext()) {
														currentHost = (String) iterator.next();
														// only the requested host is analyzed and it must contain data
														if (currentHost
															.equals(hostname)) {
															// Throwing here or at the machine group check leaves
															// the report unfinished. writeReportFooter and the
															// analyzed marking at the end are skipped.
															if (!application
																.getTreeData()
																.getHostByName(
																	currentHost)
																.isFilled()) {
																throw new AnalysisException(
																	"Host: "
																		+ currentHost
																		+ " does not contain any data to analyze!");
															}

															currentMachineGroup = application.getTreeData().getHostByName(currentHost).getMachineGroup();
															if (currentMachineGroup == null) { throw new AnalysisException("Could not find a machine group for host: " + currentHost + "!"); }

															// and work on this host
															analyzeHost(
																hostNode);
															// forget current host
															currentHost = null;
															currentMachineGroup  = null;
														}
													}
												}
											} else {
												// remember current host
												hostNodeName =
													hostNodeName
														.trim()
														.toUpperCase();
												currentHost = hostNodeName;
												currentHostNode =
													"<" + hostNodeName + ">";

												// the current host must contain data
												if (!application
													.getTreeData()
													.getHostByName(currentHost)
													.isFilled()) {
													throw new AnalysisException(
														"Host: "
															+ currentHost
															+ " does not contain any data to analyze!");
												}
												
												// obtain a machine group name for obtaining limit values
												currentMachineGroup = application.getTreeData().getHostByName(currentHost).getMachineGroup();
												if (currentMachineGroup == null) { throw new AnalysisException("Could not find a machine group for host: " + currentHost + "!"); }

												// and work on this host
												analyzeHost(hostNode);
												// forget current host
												currentHost = null;
												currentHostNode = null;
												currentMachineGroup = null;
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

		} catch (AnalysisException ae) {
			// release the report file before the analysis is abandoned
			closeQuietly(outFile);
			throw ae;
		}

		// close report file
		writeReportFooter();

		// enable report viewing
		application.getHealthFrame().enableViewReport();

		// mark the host and its tree nodes as analyzed
		application.getTreeData().getHostByName(hostname).analyzed(true);
		application.getHealthFrame().markTabbedPanes(hostname);
		application.getHealthFrame().markPluginNodes(hostname);

	}

	// Branches to the partition group methods or analyzePartition()
	// depending on partition setting!
	private void analyzeHost(Node hostNode) {
		if (hostNode != null) {
			NodeList partitionNodes = hostNode.getChildNodes();
			if (partitionNodes != null) {
				for (int i = 0; i < partitionNodes.getLength(); i++) {
					Node partitionNode = partitionNodes.item(i);
					if (partitionNode != null
						&& partitionNode.getNodeType() == Node.ELEMENT_NODE) {
						String partitionNodeName =
							partitionNode.getNodeName().trim();
						if (partitionNodeName.equals("allpartitions")) {
							analyzeAllPartitions(
								partitionNode,
								partitionNodeName);
						} else if (partitionNodeName.equals("allpartitions_static")) {
							analyzeAllPartitionsStatic(partitionNode, partitionNodeName);
						} else if (partitionNodeName.equals("allpartitions_dynamic")) {
							analyzeAllPartitionsDynamic(partitionNode, partitionNodeName);
						} else if (partitionNodeName.equals("allpartitions_cics")) {
							analyzeAllPartitionsCICS(partitionNode, partitionNodeName);
						} else if (partitionNodeName.equals("allpartitions_tcpip")) {
							analyzeAllPartitionsTCPIP(partitionNode, partitionNodeName);
						} else if (partitionNodeName.equals("lfpinstances")) {
							analyzeAllLfpInstances(partitionNode, partitionNodeName);
						} else if (partitionNodeName
							.equals("nonpartitioned")) {
							// A null partition makes data lookups host-wide.
							currentPartition = null;
							currentPartitionNode =
								"<" + partitionNodeName + ">";
							analyzePartition(partitionNode, false);
							currentPartitionNode = null;
						} else {
							// The node name is taken as a partition name and uppercased before
							// lookup.
							partitionNodeName = partitionNodeName.toUpperCase();
							// the node names a single partition
							currentPartition = partitionNodeName;
							currentPartitionNode =	"<" + partitionNodeName	+ ">";
							analyzePartition(partitionNode, true);
							currentPartition = null;
							currentPartitionNode = null;
						}
					}
				}
			}
		}
	}

	// Branches to analyzePartition() for each partition
	private void analyzeAllPartitions(
		Node partitionNode,
		String partitionNodeName
	) {
		HealthDataPool pool =
			application.getPool(currentHost);
		if (pool != null) {
			MapPartitionData mapPartitionData =
				(MapPartitionData) pool.getBean(MapPartitionData.class);
			if (mapPartitionData != null && mapPartitionData.isFilled()) {
				int partitionCount = mapPartitionData.getPartitionCount();
				if (partitionCount > 0) {
					for (int j = 0; j < partitionCount; j++) {
						String partition = mapPartitionData.getPartition(j);
						// Names shorter than two characters are skipped.
						if (partition != null && partition.length() >= 2) {
							currentPartition = partition;
							currentPartitionNode =
								"<" + partitionNodeName + ">";
							analyzePartition(partitionNode, false);
							currentPartition = null;
							currentPartitionNode = null;
						}
					} // for partitionCount
				} // if partitionCount > 0
			} // if mapPartitionData is filled
		} // if pool != null
	} // analyzeAllPartitions()

	private void analyzeAllLfpInstances(Node partitionNode, String partitionNodeName) {
		
		HealthDataPool pool = application.getPool(currentHost);
		if (pool == null) {
			return;
		}
		
		// get LFP data collection from pool
		LFPDataCollection lfpDataCollection = null;
		// Any failure to get the collection skips the LFP instances node for this host. It does
		// not stop the analysis.
		try {
			lfpDataCollection = (LFPDataCollection)pool.getCollection(LFPDataCollection.class);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
		
		if (lfpDataCollection == null) {
			return;
		}

		// all LFP instances
		for (LFPData ld : lfpDataCollection.returnAllData()) {
			String instanceId = ld.getInstance_InstanceId();
			// The LFP instance ID takes the place of the partition name for data lookups.
			currentPartition = instanceId;
			currentPartitionNode = "<" + partitionNodeName + ">";
			analyzePartition(partitionNode, false);
			currentPartition = null;
			currentPartitionNode = null;
		}
	}

	//regarding a host specific property
	private void analyzeAllPartitionsTCPIP(Node partitionNode, String partitionNodeName) {
		
		String TCPIPPartitions = application.getTreeData().getHostByName(currentHost).getTcpipParts();
		if (TCPIPPartitions != null && TCPIPPartitions.length() > 0) {
			// The partition list is separated by blanks. Tokens shorter than two characters are
			// skipped.
			StringTokenizer tokenizer = new StringTokenizer(TCPIPPartitions, " ");
			while (tokenizer.hasMoreElements()) {
				String partition = ((String) tokenizer.nextElement()).trim();
				if (partition != null && partition.length() >= 2) {
					currentPartition = partition;
					currentPartitionNode = "<" + partitionNodeName + ">";
					analyzePartition(partitionNode, false);
					currentPartition = null;
					currentPartitionNode = null;
				}
			}	
		} else { 
			// An empty or missing list only skips this node. Analysis of the host continues.
			System.out.println("No CSI TCP/IP partitions defined for host: " + currentHost + ". Analysis continues ..."); 
		}
	}
    
	//regarding a host specific property
	private void analyzeAllPartitionsCICS(Node partitionNode, String partitionNodeName) {
        
		String CICSPartitions = application.getTreeData().getHostByName(currentHost).getCicsParts();
		if (CICSPartitions != null && CICSPartitions.length() > 0) {
			// The partition list is separated by blanks. Tokens shorter than two characters are
			// skipped.
			StringTokenizer tokenizer = new StringTokenizer(CICSPartitions, " ");
			while (tokenizer.hasMoreElements()) {
				String partition = ((String) tokenizer.nextElement()).trim();
				if (partition != null && partition.length() >= 2) {
					currentPartition = partition;
					currentPartitionNode = "<" + partitionNodeName + ">";
					analyzePartition(partitionNode, false);
					currentPartition = null;
					currentPartitionNode = null;
				}
			}	
		} else { 
			System.out.println("No CICS TS partitions defined for host: " + currentHost + ". Analysis continues ..."); 
		}
	}

	// Branches to analyzePartition() for each partition, that is a dynamic partition
	private void analyzeAllPartitionsDynamic(Node partitionNode, String partitionNodeName) {
	
		HealthDataPool pool = application.getPool(currentHost);
		if (pool != null) {
			MapPartitionData mapPartitionData = (MapPartitionData)pool.getBean(MapPartitionData.class);
			if (mapPartitionData != null && mapPartitionData.isFilled()) {
				int partitionCount = mapPartitionData.getPartitionCount();
				if (partitionCount > 0) {
					for (int j = 0; j < partitionCount; j++) {
						String partition = mapPartitionData.getPartition(j);
						if (partition != null && partition.length() >= 2) {
							// This is the complement of the static test in
							// analyzeAllPartitionsStatic.
							if (!partition.equals("BG") && !partition.startsWith("F")) {
								currentPartition = partition;
								currentPartitionNode = "<" + partitionNodeName + ">";
								analyzePartition(partitionNode, false);
								currentPartition = null;
								currentPartitionNode = null;
							}	
						}
					} // for partitionCount
				} // if partitionCount > 0	
			} // if mapPartitionData is filled
		} // if pool != null
	} // analyzeAllPartitionsDynamic()

	// Branches to analyzePartition() for each partition, that is a static partition
	private void analyzeAllPartitionsStatic(Node partitionNode, String partitionNodeName) {
	
		HealthDataPool pool = application.getPool(currentHost);
		if (pool != null) {
			MapPartitionData mapPartitionData = (MapPartitionData)pool.getBean(MapPartitionData.class);
			if (mapPartitionData != null && mapPartitionData.isFilled()) {
				int partitionCount = mapPartitionData.getPartitionCount();
				if (partitionCount > 0) {
					for (int j = 0; j < partitionCount; j++) {
						String partition = mapPartitionData.getPartition(j);
						if (partition != null && partition.length() >= 2) {
							// A partition counts as static when it is BG or starts with F.
							// analyzeAllPartitionsDynamic takes exactly the complement, after the
							// same length filter.
							if (partition.equals("BG") || partition.startsWith("F")) {
								currentPartition = partition;
								currentPartitionNode = "<" + partitionNodeName + ">";
								analyzePartition(partitionNode, false);
								currentPartition = null;
								currentPartitionNode = null;
							}	
						}
					} // for partitionCount
				} // if partitionCount > 0	
			} // if mapPartitionData is filled
		} // if pool != null
	} // analyzeAllPartitionsStatic()

	// Branches to evaluateRule() for each value
	private void analyzePartition(Node partitionNode, boolean single_partition) {
		if (partitionNode != null) {
			NodeList valueNodes = partitionNode.getChildNodes();
			if (valueNodes != null) {
				for (int i = 0; i < valueNodes.getLength(); i++) {
					Node valueNode = valueNodes.item(i);
					if (valueNode != null
						&& valueNode.getNodeType() == Node.ELEMENT_NODE) {
						// remember value name, so that the node name
						// is accessible during exception handling!
						currentRule = valueNode.getNodeName().trim();

						// now get rule node and explanation node...
						NodeList childNodes = valueNode.getChildNodes();
						if (childNodes != null) {
							Node ruleNode = null;
							Node explanationNode = null;
							// If a value holds several rule or explanation children, the last of
							// each wins.
							for (int j = 0; j < childNodes.getLength(); j++) {
								Node childNode = childNodes.item(j);
								if (childNode != null
									&& childNode.getNodeType()
										== Node.ELEMENT_NODE) {
									if (childNode
										.getNodeName()
										.trim()
										.equals("rule")) {
										ruleNode = childNode;
									} else
										if (
										childNode
											.getNodeName()
											.trim()
											.equals("explanation")) {
										explanationNode = childNode;
									}
								}
							}

							// ...and pass nodes to evaluateRule method
							if (ruleNode != null && explanationNode != null) {
								evaluateRule(
									ruleNode,
									explanationNode,
									single_partition);
								currentRule = null;
							}
						}
					}
				}
			}
		}
	}
	
	private boolean shallDisplayWarning(String rule) {
		String sysdata = application.getConfig().getValue("HEALTHCHECKER", "GET_SYSTEMDATA");
		String secdata = application.getConfig().getValue("HEALTHCHECKER", "GET_SECURITYDATA");
		
		// Rules prefixed with SEC_ warn only when security data collection is on, and all others
		// only when system data collection is on. Both config values must be exactly "true".
		if (sysdata != null && sysdata.equals("true") && !rule.startsWith("SEC_"))
			return true;
		if (secdata != null && secdata.equals("true") && rule.startsWith("SEC_"))
			return true;
			
		return false;
	}
	
	private void evaluateRule(
			Node ruleNode,
			Node explanationNode,
			boolean single_partition) {
		
		// The trace flag is read again for each rule, so toggling it takes effect during an
		// analysis.
		debug = application.getAnalysisTrace();
		
		// first get the explanation: only the first
		// child node of the explanation node is used
		if (ruleNode != null && explanationNode != null) {
			// Only the first child of the explanation node is read as the explanation file name.
			Node text = explanationNode.getFirstChild();
			String explanationFilename = "";
			if (text != null) {
				explanationFilename = text.getNodeValue().trim();
				currentExplanation = getExplanationText(explanationFilename);
			}

			// now get associated color node and analyze it!
			NodeList colorNodes = ruleNode.getChildNodes();
			if (colorNodes != null) {
				for (int j = 0; j < colorNodes.getLength(); j++) {
					Node colorNode = colorNodes.item(j);
					if (colorNode != null
						&& colorNode.getNodeType() == Node.ELEMENT_NODE) {
						// get the color this node stands for
						currentColor = colorNode.getNodeName().trim();
						// only valid color items are respected!
						if ((currentColor.equals("green"))
							|| (currentColor.equals("yellow"))
							|| (currentColor.equals("red"))) {

							// get calculation node
							Node textNode = colorNode.getFirstChild();
							if (textNode != null
								&& textNode.getNodeType() == Node.TEXT_NODE) {
								currentCalculation =
									textNode.getNodeValue().trim();
								// An empty calculation is not parsed and leaves currentResult
								// unchanged.
								if (currentCalculation.length() > 0) {
									// reinit rule parser with content to parse
									VSEHealthRuleParser.ReInit(
										new ByteArrayInputStream(
											currentCalculation.getBytes()));
									ASTStart startNode = null;
									// FALSE stays the result when parsing fails or interpret()
									// throws, so a broken or unmappable rule counts as not
									// matching. This is how the AnalysisException from
									// getDataPoolMemberValue or getLimitValue stops only the
									// current calculation.
									Boolean result = Boolean.FALSE;
									try {
										startNode = VSEHealthRuleParser.Start();
									} catch (ParseException pe) {
										System.out.println(
											"Parsing error: "
												+ pe.getMessage());
										System.out.println(
											"State of analysis:");
										System.out.println(
											"hostNode: "
												+ currentHostNode
												+ " host: "
												+ currentHost
												+ " partition node: "
												+ currentPartitionNode
												+ " partition: "
												+ currentPartition
												+ " value: "
												+ currentRule
												+ " color: "
												+ currentColor
												+ " rule: "
												+ currentCalculation
												+ "!");
									}
									if (startNode != null) {
										// if constructed node is not null try to evaluate it!
										try {
											// The parsed rule must interpret to a Boolean. Any
											// other type fails this cast, and neither catch below
											// handles it.
											result = (Boolean)startNode.interpret();
										} catch (AnalysisException ae) {
											// some error occured during analysis
											if (shallDisplayWarning(currentRule)) {
												System.out.println(	"\nEvaluation error: " + ae.getMessage());
												System.out.println(	"State of analysis:");
												System.out.println(	"hostNode: " + currentHostNode	+ " host: " + currentHost + " partition node: " + currentPartitionNode + " partition: " + currentPartition + " value: " + currentRule + " color: " + currentColor + " rule: " + currentCalculation + "!");
											}
										} catch (VSEHealthRuleParserException pe) {
											// this is an really rather bad error!
											System.out.println("\nCritical Evaluation error: " + pe.getMessage());
											System.out.println(	"State of analysis:");
											System.out.println( "hostNode: " + currentHostNode + " host: " + currentHost + " partition node: " + currentPartitionNode + " partition: " + currentPartition + " value: " + currentRule + " color: " + currentColor + " rule: " + currentCalculation + "!");
										}
									}
									// debug
									if (debug && shallDisplayWarning(currentRule)) {
										System.out.println(
											"\ndebug output of Analyzer.evaluateRule():");
										// current state of analysis
										System.out.println(
											"State of analysis:");
										System.out.println(
											"hostNode: "
												+ currentHostNode
												+ " host: "
												+ currentHost
												+ " partition node: "
												+ currentPartitionNode
												+ " partition: "
												+ currentPartition
												+ " value: "
												+ currentRule
												+ " color: "
												+ currentColor
												+ " rule: "
												+ currentCalculation
												+ "!");
										System.out.println("result: " + result);
									}
									if (result.equals(Boolean.TRUE)) {
										if (currentColor.equals("green")) {
											currentResult = 1;
										} else
											if (currentColor.equals("yellow")) {
											currentResult = 2;
										} else
											if (currentColor.equals("red")) {
											currentResult = 3;
										}
									}
									// currentResult is not reset between colors, so it holds the
									// last color whose calculation matched, in document order, not
									// the worst one. For example, green true gives 1, yellow false
									// keeps 1, and red true gives 3. A non-matching color can
									// still pass this check on an earlier color's level, but
									// addResultToReport returns at once for a false result.
									if (currentResult
										>= application.getReportLevel()) {
										addResultToReport(
											currentHost,
											currentPartition,
											currentRule,
											currentColor,
											currentCalculation,
											currentExplanation,
											result);
									}
									// clean memory
									currentColor = null;
									currentCalculation = null;
								} // textNode.getNodeValue() has length >= 1
							}
						}
					}
				}

				// Now after everything has been evaluated, retrieve 
				// our plugin item and call method on it to show analyze result
				Object[] addressing;
				// For a node naming a single partition, the GUI addressing uses a null partition,
				// even though data lookups during evaluation used the partition name.
				if (single_partition) {
					addressing =
						mapper.mapToGUIComponent(
							new Object[] { currentHost, null, currentRule });
				} else {
					addressing =
						mapper.mapToGUIComponent(
							new Object[] {
								currentHost,
								currentPartition,
								currentRule });
				}

				if (debug) {
					System.out.println(
						"\ndebug output of Analyzer.evaluateRule():");
					System.out.println(
						"result of mapToGUIComponent:");
					System.out.println("  addressing = " + addressing);
					if (addressing != null) {
						for (int i = 0; i < addressing.length; i++) {
							System.out.println(
								"  addressing[" + i + "] = " + addressing[i]);
						}
					}
				}

				if (addressing != null) {
					// The plugin ID must contain a ':'. The text before the first colon is the
					// category, and the rest is the display name. For example, "cat:name" gives
					// "cat" and "name". Without a colon, substring(0, -1) throws.
					String pluginID = (String) addressing[0];
					int delimiterIndex = pluginID.indexOf(":");
					String pluginCategoryName =
						pluginID.substring(0, delimiterIndex);
					String pluginDisplayName =
						pluginID.substring(delimiterIndex + 1);
					HealthPlugin plugin =
						application.getTreeData().getPlugin(
							currentHost,
							pluginCategoryName,
							pluginDisplayName,
							currentPartition);
					if (plugin != null) {
						// A length of 2 or 4 drops the plugin ID and keeps the rest. Any other
						// length is passed on unchanged, plugin ID included.
						if (addressing.length == 2) {
							addressing = new Object[] { addressing[1] };
						} else if (addressing.length == 4) {
							addressing = new Object[] {
								addressing[1],
								addressing[2],
								addressing[3]};
						}
						
						String firstSentence; 
						try {
							// The first sentence runs up to, but not including, the first period.
							// "Too low. Raise it." gives "Too low". With no period, indexOf
							// returns -1 and substring throws. With no explanation,
							// currentExplanation is null. Both cases land in the catch, which
							// falls back to the whole text (possibly null).
							firstSentence = currentExplanation.substring(
								0, currentExplanation.indexOf("."));
						} catch (Exception e) {
							firstSentence = currentExplanation;
						} 

						plugin.showAnalysisResult(
							addressing,
							currentResult,
							firstSentence);
					}
				}

            // clean up
				currentExplanation = null;
				currentResult = 0;
			}
		}
	}

	/*
	 * Provides access to the mapper function for the data pool member
	 * named by the XML name, addressed by the current host and the current
	 * partition (null if there is no partition associated).
	 * If no value can be mapped, an AnalysisException is thrown.
	 * */
	public Object getDataPoolMemberValue(String XMLName) {

		Object returnValue = null;

		// A null partition is allowed, but a missing host or XML name always ends in an
		// AnalysisException.
		if (XMLName != null && currentHost != null) {
			// Mapping is only possible, if a XML parameter is given
			// and a host is set!
			returnValue =
				mapper.getDataPoolMemberValue(
					new Object[] { currentHost, currentPartition, XMLName });
		}

		if (returnValue != null) {
			return returnValue;
		} else {
			// missing data stops the evaluation of the rule
			throw new AnalysisException(
				"Could not map XML name: "
					+ XMLName
					+ " in partition: "
					+ currentPartition
					+ " of host: "
					+ currentHost
					+ " to a data pool member!");
		}
	}

	/*
	 * Provides access to the mapper function to return an actual limit
	 * value. If the mapper cannot retrieve a limit value for the limit name,
	 * an exception is thrown!
	 * */
	public Double getLimitValue(String limitName) {

		Double returnValue = null;

		// Limits are kept per machine group and per checked value, so a limit name alone never
		// resolves.
		if (limitName != null
			&& currentMachineGroup != null
			&& currentRule != null) {
			// Mapping is only possible, if a limit name is given
			// a machine group is retrieved 
			// and a checked value is also available!
			returnValue =
				mapper.getLimitValue(
					new Object[] { currentMachineGroup, currentRule, limitName });
		}

		if (returnValue != null) {
			return returnValue;
		} else {
			// a missing limit stops the evaluation of the rule
			throw new AnalysisException(
				"Could not map limit name: "
					+ limitName
					+ " of checked value: "
					+ currentRule
					+ " in machine group: "
					+ currentMachineGroup
					+ " to an actual limit value!");
		}
	}

	/*
	 * Creates the report file to write into and prepares the StringWriters.
	 * */
	private void createReportFile(String hostname) {
		// get file name
		reportFilename = application.makeReportFilename(hostname);
		// The report filename must contain a '.', because this runs outside the try. "report.html"
		// gives "report", and that base names the sibling files report_navigation.html and
		// report_rules.html.
		shortRepFilename = reportFilename.substring(0, reportFilename.lastIndexOf("."));
		// does report file already exist?
		File reportFile = new File(reportFilename);
		// if file already exist, erase it silently
		try {
			if (reportFile.exists()) {
				reportFile.delete();
				System.gc();
				reportFile = new File(reportFilename);
			}
			htmlMain = new StringWriter();
			header = new StringWriter();
			rules = new StringWriter();
			outFile = new BufferedWriter(new FileWriter(reportFile));
		} catch (Exception e) {
			throw new AnalysisException("Could not create report file: " + reportFilename + "!");
		}

	} // createReportFile()

	/*
	 * Writes the header of the report.
	 * */
	private void writeReportHeader(VSEHost host) {
		Date date = new Date();

		// formatter for date output
		SimpleDateFormat dateFormat =
			new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		String hostname = host.getHostname();
		
		// write header and initialize table of contens
		try {
			htmlMain.write(	"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Frameset//EN\" \"http://www.w3.org/TR/html4/frameset.dtd\">");
			htmlMain.write(	"<html>\n");
			htmlMain.write(	"<head>\n");
			htmlMain.write(	"<title>VSE Health Checker - Generated Report</title>\n");
			htmlMain.write(	"</head>\n");
			htmlMain.write(	"<frameset cols=\"25%,*\">");
			// These frame targets must match the file names written in writeReportFooter.
			htmlMain.write( "<frame src=\"" + shortRepFilename + "_navigation.html\"><frame name=\"rules\" src=\"" + shortRepFilename + "_rules.html\">");
			htmlMain.write( "</frameset>");
			
			header.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
			header.write("<html>\n");
			header.write("<head><title></title>\n");
			header.write("<link rel=stylesheet type=\"text/css\" href=\"help/vsehealth.css\">\n");
			header.write("<style type=\"text/css\">");
			// The class names OK, Warning and Severe must match the text values chosen in
			// addResultToReport. They are also reused as struct_Rule levels for the navigation
			// links.
			header.write(".OK, a:link.OK, a:visited.OK, a:active.OK { color: green; }");
			header.write(".Warning, a:link.Warning, a:visited.Warning, a:active.Warning { color: orange; }");
			header.write(".Severe, a:link.Severe, a:visited.Severe, a:active.Severe { color: red; }");
			header.write(".bgOK { background-color: green; }");
			header.write(".bgWarning { background-color: orange; }");
			header.write(".bgSevere { background-color: red; }");
			header.write("</style></head><body>");
			header.write("<a name=\"summary\"></a>");
			header.write("<h2>Report for Host " + hostname +"</h2>\n");
			header.write("<pre>\n");
			header.write("Generated at: " + dateFormat.format(date) + "\n");
			header.write("IP Address: " + host.getIPAddr() + "\n");
			header.write("CICS partitions: " + host.getCicsParts() + "\n");
			header.write("TCP/IP partitions: " + host.getTcpipParts() + "\n");
			header.write("Memotext: " + host.getMemoText() + "\n");
			header.write("</pre>\n");
				
		} catch (Exception e) {
			// ignore this exception ???
		}	
	} // writeReportHeader()


	/*
	 * Writes a formatted version of the result of an evaluation.
	 * */
	private void addResultToReport(
		String currentHost, 
		String currentPartition,
		String currentRule, 
		String currentColor, 
		String currentCalculation, 
		String currentExplanation,
		Boolean result) {

		// if rule is not matching, abort!
		if (result == false) {
			return;
		}
		String partition;
		if (currentPartition == null) {
			partition = "-";
		} else {
			partition = currentPartition;
		}
		
		String xmlvalue = "(Tbd.)";
		String xmlvar   = "(Tbd.)";
		
		Vector vXmlvalues = new Vector();
		// Values are fetched from the mapper directly, not through getDataPoolMemberValue, so an
		// unmappable variable shows as "null" instead of throwing.
		Vector vXmlvars   = getXMLVars(currentCalculation);
		
		for (int i = 0; i < vXmlvars.size(); i++) {
			xmlvar = (String)vXmlvars.elementAt(i);
			xmlvalue = "" + mapper.getDataPoolMemberValue(new Object[] { currentHost, currentPartition, xmlvar });
			vXmlvalues.addElement(xmlvalue);
		}
		
		String text;
		if (currentColor.equalsIgnoreCase("red")) {
			text = "Severe";
		} else if (currentColor.equalsIgnoreCase("yellow")) {
			text = "Warning";
		} else if (currentColor.equalsIgnoreCase("green")) {
			text = "OK";
		} else {
			text = "Undefined";
		}
		
		// write formatted output
		try {
			rules.write("<table width=\"100%\"><tr><td width=\"30\" class=\"bg" + text + "\"></td>");
			rules.write("<td>\n");
			rules.write("<a name=\"" + currentRule + "\"></a><h4>" + currentRule + "</h4>\n");
			// Each reported result adds one navigation link, with its level as CSS class.
			ruleLinks.add(new struct_Rule(currentRule, text));
			rules.write("</td></tr>\n");
			rules.write("</table>\n");
			rules.write("<h4>Evaluation</h4>\n");
			rules.write("<table border>\n");
			for (int i = 0; i < vXmlvars.size(); i++) {
				try {
					// Numeric values are shown truncated to whole numbers, so "12.7" prints as 12.
					// Non-numeric values fall back to the raw text.
					Double dvalue = new Double("" + vXmlvalues.elementAt(i));
					rules.write("<tr><td>Actual value of " + vXmlvars.elementAt(i) + "</td><td>" + dvalue.longValue() + "</td></tr>\n");
				} catch (NumberFormatException e) {
					rules.write("<tr><td>Actual value of " + vXmlvars.elementAt(i) + "</td><td>" + vXmlvalues.elementAt(i) + "</td></tr>\n");
				}
			}
			// The calculation is escaped because rule operators such as < and > would otherwise be
			// read as HTML.
			rules.write("<tr><td>Matching calculation</td><td>" + htmlSpecialChars(currentCalculation) + "</td></tr>\n");
			rules.write("<tr><td>Partition</td><td>" + partition + "</td></tr>\n");
			rules.write("<tr><td>Analysis Result</td><td class=\"" + text + "\">" + text +"</td></tr>\n");
			rules.write("</table>\n");
			rules.write("<h4>Explanation</h4>\n");
			rules.write("<div>" + currentExplanation + "</div>\n");
			rules.write("<hr>\n");
		} catch (Exception e) {
			// ignore this exception ???
		}
	}
	
	/*
	 * Returns all variables that are used in XML Health Check rules
	 * */
	private Vector getXMLVars(String xmlcalc) {
		Vector vars = new Vector();
		// Variables start with '$' and end at the next blank, or at the end of the calculation.
		// "$A > 5 and $B < 2" yields A and B. A repeated variable is listed once, in order of
		// first appearance.
		int pos1 = xmlcalc.indexOf("$");
		int pos2 = xmlcalc.indexOf(" ", pos1);
		String var;
		while (pos1 >= 0 && pos1 < xmlcalc.length()) {
			// a variable at the end of the calculation is not followed by a blank
			var = xmlcalc.substring(pos1+1, pos2 >= 0 ? pos2 : xmlcalc.length());
			if (!duplicate(var, vars)) {
				vars.addElement(var);
			}
			pos1 = xmlcalc.indexOf("$", pos1+1);
			pos2 = xmlcalc.indexOf(" ", pos1+1);
		}
		return vars;
	}
	
	/*
	 * Returns true if the variable is already in the vector
	 * */
	private boolean duplicate(String var, Vector v) {
		String e;
		for (int i = 0; i < v.size(); i++) {
			e = (String)v.elementAt(i);
			if (var.equals(e)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * Writes the footer of the report.
	 * */
	private void writeReportFooter() {
		FileWriter temp = null;
		// close report file
		try {
			// Closing a StringWriter has no effect, so the buffers stay readable for the writes
			// below.
			header.close();
			rules.close();
			
			StringWriter navigation = new StringWriter();
			navigation.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\"><html><head><title></title>\n");
			navigation.write("<link rel=stylesheet type=\"text/css\" href=\"help/vsehealth.css\">\n");
			navigation.write("<style type=\"text/css\">");
			navigation.write(".OK, a:link.OK, a:visited.OK, a:active.OK { color: green; }");
			navigation.write(".Warning, a:link.Warning, a:visited.Warning, a:active.Warning { color: orange; }");
			navigation.write(".Severe, a:link.Severe, a:visited.Severe, a:active.Severe { color: red; }");
			navigation.write(".bgOK { background-color: green; }");
			navigation.write(".bgWarning { background-color: orange; }");
			navigation.write(".bgSevere { background-color: red; }");
			navigation.write("</style>");
			navigation.write("</head><body><a href=\"" + shortRepFilename + "_rules.html#summary\" target=\"rules\">Summary</a><br />\n");
			for (int i = 0; i < ruleLinks.size(); i++) {
				navigation.write("<a class=\"" + ((struct_Rule)ruleLinks.get(i)).level + "\" href=\"" + shortRepFilename +  "_rules.html#" + ((struct_Rule)ruleLinks.get(i)).rule +  "\" target=\"rules\">" + ((struct_Rule)ruleLinks.get(i)).rule + "</a><br />\n");
			}
			navigation.write("</body></html>");
			
			// The frameset page goes into the file opened in createReportFile. The navigation and
			// rules pages are written as separate files next to it.
			outFile.write(htmlMain.getBuffer().toString());
			outFile.close();
			
			temp = new FileWriter(shortRepFilename + "_navigation.html");
			temp.write(navigation.getBuffer().toString());
			temp.close();
			
			temp = new FileWriter(shortRepFilename + "_rules.html");
			// The rules page is the header, then every reported result, then the closing tags.
			temp.write(header.getBuffer().toString());
			temp.write(rules.getBuffer().toString());
			temp.write("</body></html>");
			temp.close();
				
		} catch (Exception e) {
			closeQuietly(outFile);
			closeQuietly(temp);
			throw new AnalysisException("Could not write report file: " + reportFilename + "!");
		}
	}
	
	/*
	 * Reads the explanation text for the selected rule and returns a valid string in any case.
	 * If the explanation filename is empty or the file cannot be read an alternative information
	 * text is returned!
	 *  */
	private String getExplanationText(String filename) {
		BufferedReader in = null;
		String explanation = "";
		try {
			in = new BufferedReader(new FileReader (new File(filename)));
			String line = "";
			while ((line != null) && (in.ready())){
				line = in.readLine();
				// Every line read gets a trailing newline.
				explanation += line + "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		// The returned text is never empty, so callers always have an explanation to show.
		if (explanation.length() == 0) {
			explanation = "No explanation available for this rule.";
		}
		return explanation;
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// nothing more can be done here
			}
		}
	}

	/**
	 * struct storing rule and level for TOC display
	 */
	private class struct_Rule {
			
		public String rule;
		/**
		 * This holds OK, Warning or Severe, used as the link's CSS class.
		 */
		public String level;
			
		public struct_Rule(String rule, String level) {
			this.rule=rule;
			this.level=level;
		}
	}
		private String htmlSpecialChars(String pStr) {
			// '&' is replaced first, so the entities added afterwards are not escaped again. "a<b
			// & c" becomes "a&lt;b &amp; c".
			String pStr1 = pStr.replace("&", "&amp;");
			pStr1 = pStr1.replace("<", "&lt;");
			pStr1 = pStr1.replace(">", "&gt;");
			return pStr1.replace("\"", "&quot;");
		}

}
