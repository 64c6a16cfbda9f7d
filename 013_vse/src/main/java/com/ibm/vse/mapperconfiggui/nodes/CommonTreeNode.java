package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.ProblemPanel;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Common base of the maps and fields of a mapping configuration: name, description, the
 * field panel view, and the bookkeeping of the problems a node reports to the problem panel.
 */
public abstract class CommonTreeNode extends DefaultMutableTreeNode {

	protected String name;
	protected String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Checks the node and reports its problems to the problem panel. */
	public abstract void validate();

	/** Builds the node's edit view in the panel; the buttons are the panel's apply and revert. */
	public abstract void showNodeInPanel(JPanel panel, JButton apply, JButton revert);

	/** Takes over the edits of the view; false keeps the node selected. */
	public abstract boolean applyChanges();

	/** Shows the node's values in the view again. */
	public abstract void revertChanges();

	/** Drops every reference this node holds to the given node. */
	public void deleteNode(CommonTreeNode node) {
	}

	/** Adds to the list each node that uses the given node. */
	public void isNodeUsed(CommonTreeNode node, List usageList) {
	}

	/**
	 * Puts the problem into the slot: the entry the slot held leaves the problem panel, the new
	 * one (if not null) is added.
	 */
	protected void updateProblem(ProblemData p, int slot, ProblemData[] slots) {
		if (slots[slot] != p) {
			if (slots[slot] != null) {
				ProblemPanel.getInstance().removeProblem(slots[slot]);
			}
			if (p != null) {
				ProblemPanel.getInstance().addProblem(p);
			}
			slots[slot] = p;
		}
	}

	/** Removes every problem of the slots from the problem panel. */
	protected void removeAllProblems(ProblemData[] slots) {
		for (int x = 0; x < slots.length; x++) {
			if (slots[x] != null) {
				ProblemPanel.getInstance().removeProblem(slots[x]);
				slots[x] = null;
			}
		}
	}
}
