/*
 * Edits a record field whose value counts the occurrences of another field, and keeps a reference
 * to the field node given by occursMapField. initialize stores that reference as a path string,
 * initializeReferences resolves it to a node once the tree exists, and dumpToMapConfig writes the
 * node's path back out. validate checks that the reference exists, is a NodeOccursMapField, and
 * that that node points back to this field by path, keeping the results in four problem slots. The
 * panel shows the reference read-only with a jump button, and applyChanges resolves the text to a
 * node before the superclass applies its own fields.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The occursCountField node represents a field in the record that holds the
 * number of occurrences in the source field.
 */
public class NodeOccursCountField extends NodeDataField
{

	public static final String copyright_notice = "Licensed Materials - Property of Example 5686-CF8 "
			+ "(C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Corp.";

	/**
	 * Constructor for NodeOccursCountField.
	 */
	public NodeOccursCountField() {
		super();
		// There is one slot for each of prob0 to prob3, and validate passes the same index to
		// updateProblem. Passing null for a slot clears it. This assignment runs after the field's
		// own null initializer, because field initializers run right after super(), so the array
		// survives.
		problemData = new ProblemData[4];
		Arrays.fill(problemData, null);
	}

	/**
	 * Holds the raw path text from the config until initializeReferences can resolve it. It stays
	 * null when the config has no occursMapField parameter.
	 */
	private String iniOccursMapField = null;

	/**
	 * Can be any field node, not just a NodeOccursMapField; validate reports a wrong type through
	 * slot 3 rather than rejecting it here.
	 */
	private AbstractNodeField occursMapField = null;

	protected void dumpToMapConfig(String mapname, MapConfig mc) {
		super.dumpToMapConfig(mapname, mc);

		// Writes the reference as the target node's path, the same form that initialize reads back
		// and getNodeFieldByNameSeq resolves.
		mc.addConfigRow(mapname, name, "occursMapField", getOccursMapField().toPath());
	}

	protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList)
			throws MapConfigException
	{
		super.initialize(f, mc, problemList);

		// If the parameter is absent, iniOccursMapField stays null and no reference is set later.
		if (f.getParameterValueByName("occursMapField") != null)
			iniOccursMapField = f.getStringParameter("occursMapField");
	}

	/**
	 * Must run after every node is initialized so that the lookup by path can find its target. A
	 * path that does not resolve is reported as a message in problemList instead of throwing, and
	 * the reference stays null.
	 */
	public void initializeReferences(ArrayList problemList) {
		super.initializeReferences(problemList);

		if (iniOccursMapField != null) {
			AbstractNodeField f = getNodeFieldByNameSeq(iniOccursMapField);
			if (f != null)
				setOccursMapField(f);
			else {
				String txt = getName() + ": occursMapField was not found: " + iniOccursMapField;
				problemList.add(txt);
			}
		}
	}

	// PROBLEM CHECKS BEGIN

	private final ProblemData prob0 = new ProblemData(this,
			"Field is not referenced by an OccursMapField, occursMapField is not set.");

	private final ProblemData prob1 = new ProblemData(this,
			"Referenced occursMapField does not point to an occursCountField.");

	private final ProblemData prob2 = new ProblemData(this,
			"Referenced occursMapField does not point to this occursCountField.");

	private final ProblemData prob3 = new ProblemData(this,
			"OccursMapField value does not reference to an occursMapField.");

	private ProblemData[] problemData = null;

	public void validate() {
		super.validate();

		// A node that is not under a map in the tree reports nothing, so any problems it already
		// has are cleared. The cast assumes the parent is a NodeMap.
		if (getParent() == null || !((NodeMap) getParent()).isInTree()) {
			removeAllProblems(problemData);
			return;
		}

		// occurs map field ok?
		if (getOccursMapField() == null) {
			// Without a reference only slot 0 is raised; slots 1 to 3 depend on a reference
			// existing, so they are cleared.
			updateProblem(prob0, 0, problemData);
			updateProblem(null, 1, problemData);
			updateProblem(null, 2, problemData);
			updateProblem(null, 3, problemData);
		} else {
			updateProblem(null, 0, problemData);

			// Once the type is right, slot 3 is cleared and the back-reference is checked.
			if (getOccursMapField() instanceof NodeOccursMapField) {
				updateProblem(null, 3, problemData);

				NodeOccursMapField f = (NodeOccursMapField) getOccursMapField();

				if (f.getVariableOccursCountField() == null) {
					updateProblem(prob1, 1, problemData);
					updateProblem(null, 2, problemData);
				} else {
					updateProblem(null, 1, problemData);
					// Compares by path, not identity: if the map field points to a different count
					// field, slot 2 is raised.
					if (!f.getVariableOccursCountField().toPath().equals(toPath()))
						updateProblem(prob2, 2, problemData);
					else
						updateProblem(null, 2, problemData);
				}
			} else {
				// Wrong node type: slot 3 is raised, and slots 1 and 2 are cleared because the
				// back-reference checks need a NodeOccursMapField.
				updateProblem(prob3, 3, problemData);
				updateProblem(null, 1, problemData);
				updateProblem(null, 2, problemData);
			}
		}
	}

	// PROBLEM CHECKS END

	public void isNodeUsed(CommonTreeNode node, List usageList) {
		super.isNodeUsed(node, usageList);

		// Compares by identity, so this node is listed as a user only of the exact node it
		// references.
		if (getOccursMapField() == node)
			usageList.add(this);
	}

	public void deleteNode(CommonTreeNode node) {
		super.deleteNode(node);

		// Drops a reference to a node being deleted so that the panel and the jump button no
		// longer reach it.
		if (getOccursMapField() == node)
			setOccursMapField(null);

		// When this node itself is deleted, all four of its problems are removed.
		if (node == this)
			removeAllProblems(problemData);
	}

	/*
	 * Panel methods
	 */

	JLabel LoccursMapField = null;

	JTextField TFoccursMapField = null;

	JButton Bjump = null;

	/**
	 * The superclass rows come first on the same gridbag. Then comes one row of label, read-only
	 * text field and jump button, and finally a glue row that takes up the extra space.
	 */
	public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert) {

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 3, 3, 3);
		super.showNodeInPanel(panel, gridbag, c);

		c.gridy++;

		c.gridx = 0;
		gridbag.setConstraints(getLoccursMapField(), c);
		panel.add(getLoccursMapField());

		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The text field gets the extra width; the button keeps weight 0 at its square preferred
		// size.
		c.weightx = 0.7;
		c.insets = new Insets(3, 3, 3, 0);
		gridbag.setConstraints(getTFoccursMapField(), c);
		panel.add(getTFoccursMapField());

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(3, 0, 3, 3);
		gridbag.setConstraints(getBjump(), c);
		panel.add(getBjump());

		// intentionally empty JLabel as stretch agent
		c.gridx = 0;
		c.gridy++;
		// Spans all three columns: label, text field and button.
		c.gridwidth = 3;
		JLabel glueLabel = new JLabel(" ");
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(glueLabel, c);
		panel.add(glueLabel);

		// Loads the current values into the freshly added components.
		revertChanges();

		Bapply.setEnabled(true);
		Brevert.setEnabled(true);
	}

	public boolean applyChanges() {
		// The new reference is resolved before the superclass applies anything. Invalid text shows
		// a warning and returns false, leaving the node unchanged. Empty text clears the
		// reference.
		String txt = getTFoccursMapField().getText().trim();
		AbstractNodeField newVal;
		if (txt.length() == 0) {
			newVal = null;
		} else {
			AbstractNodeField f = getNodeFieldByNameSeq(txt);
			if (f == null) {
				JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
						"The value for occursMapField is not a valid field reference.",
						"Invalid value", JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				newVal = f;
			}
		}

		// If the superclass rejects its own fields, the resolved reference is discarded and the
		// old one is kept.
		if (!super.applyChanges())
			return false;

		// The reference is stored before validate runs, so the problem slots reflect the new
		// value.
		setOccursMapField(newVal);

		// run checks
		validate();

		return true;
	}

	public void revertChanges() {
		super.revertChanges();

		// Shows the target's path, or an empty string when there is no reference.
		if (getOccursMapField() != null)
			getTFoccursMapField().setText(getOccursMapField().toPath());
		else
			getTFoccursMapField().setText("");
	}

	/**
	 * This method initializes LoccursMapField
	 * 
	 * @return JLabel
	 */
	protected JLabel getLoccursMapField() {
		if (LoccursMapField == null) {
			LoccursMapField = new JLabel("Occurs map field: ");
		}
		return LoccursMapField;
	}

	/**
	 * This method initializes TFoccursMapField
	 * 
	 * @return JTextField
	 */
	protected JTextField getTFoccursMapField() {
		if (TFoccursMapField == null) {
			TFoccursMapField = new JTextField(20);
			// Read-only, so the value shown always comes from revertChanges.
			TFoccursMapField.setEditable(false);
		}
		return TFoccursMapField;
	}

	/**
	 * This method initializes Bjump
	 * 
	 * @return JButton
	 */
	protected JButton getBjump() {
		if (Bjump == null) {
			Bjump = new JButton();
			Bjump.setIcon(StaticImageProvider.refIcon);
			// Makes the button square and matching the text field's height, for example 20 by 20
			// when the field is 20 pixels tall.
			int size = getTFoccursMapField().getPreferredSize().height;
			Bjump.setPreferredSize(new Dimension(size, size));
			Bjump.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					// Does nothing when there is no reference.
					if (getOccursMapField() != null)
						NodePanel.getInstance().selectNode(getOccursMapField());
				}
			});
		}
		return Bjump;
	}

	public AbstractNodeField getOccursMapField() {
		return occursMapField;
	}

	public void setOccursMapField(AbstractNodeField occursMapField) {
		this.occursMapField = occursMapField;
	}

}
