package com.ibm.vse.system.utils;

/**
 * A VTAM major node: its name, type and status.
 */
public class VtamMajorNode {
	public String nodeID;
	public String type;
	public String status;

	public VtamMajorNode(String _nodeID, String _type, String _status) {
		nodeID = _nodeID;
		type = _type;
		status = _status;
	}
}
