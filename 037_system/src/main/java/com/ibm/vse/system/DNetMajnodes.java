package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.VtamMajorNode;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class DNetMajnodes extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private Vector vNodes;


//	 Constructors

	public DNetMajnodes(VSESystem connection) throws ResourceException, IOException {
		this(connection,CONSMODE_VCS);
	}

	public DNetMajnodes(VSESystem connection, int consmode)	throws ResourceException, IOException {
		setConsmode(consmode);
		vNodes = new Vector();
		system = connection;
	}

	/**
	 * Method to issue the refresh
	 */
	public void refresh() throws ResourceException, IOException {

		//issue the command and populate the data structure
		vOutput = consoleCommand("D NET,MAJNODES","?? ???? IST???I","?? ???? IST314I END");
		vNodes.removeAllElements();
		parseNodes(vOutput);
	}

	/**
	 * 
	 * Returns the list of nodes
	 * The output vector is cloned
	 * @return Vector containing VtamMajorNode objects
	 * @see VtamMajorNode
	 */
	public Vector getNodes() {
		// The clone is shallow: callers own the list, but the VtamMajorNode elements are shared.
		return (Vector)vNodes.clone();
	}

	/**
	 * Returns the number of nodes detected
	 * @return int count of nodes
	 */
	public int getNumNodes() {
		return vNodes.size();
	}

//	 local use only methods

	/**
	 * Parses the output vector for node information.
	 */
	private void parseNodes(Vector vOut) {

		int istPos = 0;
		int typePos = 0;

		//examine each element of the vector for data
		for (int i=0; i<vOut.size(); i++) {
			String currentLine = (String)vOut.elementAt(i);
			if (currentLine.indexOf("IST089I") >= 0) {
				 
				//we found a section of data		
				istPos = currentLine.indexOf("IST089I") + 7;
				typePos = currentLine.indexOf("TYPE =");
				int commaPos = currentLine.indexOf(",");
				
				//parse the data
				try {
					String name = currentLine.substring(istPos,typePos).trim();
					String ntype = currentLine.substring(typePos+6,commaPos).trim();
					String state = currentLine.substring(commaPos+1).trim();
					VtamMajorNode newNode = new VtamMajorNode(name, ntype, state);
					vNodes.addElement(newNode);
				} catch (Exception exc) {
				}
			}
		}

	}
}
