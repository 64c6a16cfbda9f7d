/*
 * Base for generators whose run returns the produced lines. Its helper walks a field tree in which
 * a node's first child continues the main chain and each further child starts a redefining chain.
 * It gathers the head of every redefining chain.
 */
package com.ibm.vse.langgenerator;

import com.ibm.vse.genericmapping.GenericField;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class AbstractGenerator {

	public final static String _copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public abstract List run() throws Exception;

	/**
	 * Unbox-helper
	 */
	protected static GenericField getFieldFromNode(FieldNode node) {
		return (GenericField) node.getUserObject();
	}
	
	/**
	 * This is depth first: for children [A, B, C] it adds B and then B's nested heads, then C and
	 * its heads, and last recurses into A. Nodes must hold GenericField user objects for
	 * getFieldFromNode.
	 */
	protected static void collectAllChildRoots(FieldNode node, Vector foundroots) {
		// stop at leaf node
		if (node.getChildren().size() == 0) {
			return;
		}

		if (node.getChildren().size() > 1) {
			// is root: collect all REDEFINED childs
			Enumeration enumeration = node.children();
			// The first child is left for the recursive call at the end because it is the main
			// continuation, not a redefinition.
			enumeration.nextElement(); // skip first child

			while (enumeration.hasMoreElements()) {
				FieldNode redefNode = (FieldNode)enumeration.nextElement();
				foundroots.add(redefNode);
				collectAllChildRoots(redefNode, foundroots);
			}
		}				
		collectAllChildRoots((FieldNode) node.getChildren().get(0), foundroots);
	}
}
