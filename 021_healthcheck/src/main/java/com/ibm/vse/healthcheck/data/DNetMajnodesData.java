package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.DNetMajnodes;
import com.ibm.vse.system.utils.VtamMajorNode;

import java.util.Vector;

/**
 *
 * Type: D NET,MAJNODES
 * Data object that groups all information that results from getting the majornodes.
 *
 */
public class DNetMajnodesData extends CommandData implements UseableCommandData{
	
	/** Copyright blurb **/
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** Holds all VTAM Major Nodes **/
	private Vector vNodes = null;
	
	/**
	 * Constructor for the DNetMajnodesData object
	 * Initializes the VTAM Major Nodes vector
	 */
	public DNetMajnodesData(){
		super();
		// The list starts empty, so the count getters return 0 before refresh, and the setters can
		// grow it from index 0.
		vNodes  = new Vector();
	}
	/**
	 * @return The number of major nodes
	 */
	public int getNodeIDCount(){
		// getNodeIDCount, getTypeCount and getStatusCount all return this size. Each VtamMajorNode
		// holds the ID, type and status of one node.
		return vNodes.size();
	}
	/**
	 * @return The number of major nodes
	 */
	public int getTypeCount(){
		return vNodes.size();
	}
	/**
	 * @return The number of major nodes
	 */
	public int getStatusCount(){
		return vNodes.size();
	}
	/**
	 * @return Returns the Nodeid.
	 */
	public String getNodeID(int count){
		// The index must be below the node count. A slot padded by setSize and never set holds
		// null.
		return ((VtamMajorNode) vNodes.elementAt(count)).nodeID;
	}
	/**
	 * @return Returns the Type.
	 */
	public String getType(int count){
		return ((VtamMajorNode) vNodes.elementAt(count)).type;
	}
	/**
	 * @return Returns the Status.
	 */
	public String getStatus(int count){
		return ((VtamMajorNode) vNodes.elementAt(count)).status;
	}
	/**
	 * @param nodeID The VTAM Major Node nodeID to set.
	 * @param count The element to set
	 */
	public void setNodeID(String nodeID, int count) {
		//extend the vector
		if ( (vNodes.size() <= count) ){
			// setSize pads with null slots up to count. For example, size 1 and count 3 give size
			// 4.
			vNodes.setSize(count+1);
		}
		//check if the object in the element is null
		if (vNodes.elementAt(count) == null) {
			// The first setter to reach an index creates the node. Its other two fields stay empty
			// strings until their setters run.
			vNodes.setElementAt(new VtamMajorNode("","",""), count);
		}		
		((VtamMajorNode) vNodes.elementAt(count)).nodeID = nodeID;
	}
	/**
	 * @param type The VTAM Major Node type to set.
	 * @param count The element to set
	 */
	public void setType(String type, int count) {
		//extend the vector
		if ( (vNodes.size() <= count) ){
			vNodes.setSize(count+1);
		}
		//check if the object in the element is null
		if (vNodes.elementAt(count) == null) {
			vNodes.setElementAt(new VtamMajorNode("","",""), count);
		}
		((VtamMajorNode) vNodes.elementAt(count)).type = type;
	}
	/**
	 * @param status The VTAM Major Node status to set.
	 * @param count The element to set.
	 */
	public void setStatus(String status, int count) {
		//extend the vector
		if ( (vNodes.size() <= count) ){
			vNodes.setSize(count+1);
		}
		//check if the object in the element is null
		if (vNodes.elementAt(count) == null) {
			vNodes.setElementAt(new VtamMajorNode("","",""), count);
		}
		((VtamMajorNode) vNodes.elementAt(count)).status = status;
	}
	/**
	 * @see com.ibm.vse.healthcheck.data.UseableCommandData#refresh(VSESystem)
	 */
	public void refresh(VSESystem sys) throws Throwable{
		// filled stays false if the command throws, and the old node list is then kept.
		this.filled = false;
		//request information from VSE
		DNetMajnodes cmd = new DNetMajnodes(sys);
        cmd.refresh();
        // The command's node list replaces the current one, and nodes set earlier through the
        // setters are dropped.
        this.vNodes = cmd.getNodes();
    	this.filled = true;
    }
	
	/****************************************************************************
	 * UseableCommandData							  							*
	 ****************************************************************************/
	
	/**
	 * @see com.ibm.vse.healthcheck.data.UseableCommandData#returnStatusText()
	 */
	public String returnStatusText() {
		return "D NET,MAJNODES";
	}	
	
}
