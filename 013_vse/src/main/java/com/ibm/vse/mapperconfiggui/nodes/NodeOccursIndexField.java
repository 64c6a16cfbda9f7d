/*
 * Edits a target-only index field, reported as absent from the record and present in the target,
 * that references an occurs map node by path. The reference follows the same flow: it is stored as
 * text in initialize, resolved in initializeReferences, and written as a path in dumpToMapConfig.
 * validate keeps two problem slots, one for a missing reference and one for a wrong type, and also
 * re-runs the referenced map field's validate. The panel offers an editable path field, a chooser
 * limited to NodeOccursMapField, and a jump button. applyChanges revalidates the previously
 * referenced map field whenever the reference is replaced or cleared.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.FieldPanel;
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

public class NodeOccursIndexField extends AbstractNodeField
{

	public static final String copyright_notice = "Licensed Materials - Property of Example 5686-CF8 "
			+ "(C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Corp.";

	/**
	 * Constructor for NodeOccursIndexField.
	 */
	public NodeOccursIndexField() {
		super();
		// One slot for each of prob0 and prob1, matching the indexes that validate passes to
		// updateProblem. The field's null initializer runs before this line.
		problemData = new ProblemData[2];
		Arrays.fill(problemData, null);
	}

	/**
	 * Raw path from the config; null when the parameter is absent.
	 */
	private String iniOccursMapField = null;

	private AbstractNodeField occursMapField = null;

	protected void dumpToMapConfig(String mapname, MapConfig mc) {
		super.dumpToMapConfig(mapname, mc);

		// Writes the reference as the target node's path, the form that initializeReferences
		// resolves.
		mc.addConfigRow(mapname, name, "occursMapField", getOccursMapField().toPath());
	}

	protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList)
			throws MapConfigException
	{
		super.initialize(f, mc, problemList);

		if (f.getParameterValueByName("occursMapField") != null)
			iniOccursMapField = f.getStringParameter("occursMapField");
	}

	/**
	 * Unlike initialize, this does not call the superclass. An unresolved path adds a message to
	 * problemList and leaves the reference null.
	 */
	public void initializeReferences(ArrayList problemList) {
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

	private final ProblemData prob0 = new ProblemData(this, "occursMapField is not set.");

	private final ProblemData prob1 = new ProblemData(this,
			"Referenced occursMapField is not of type OccursMapField.");

	private ProblemData[] problemData = null;

	public void validate() {
		// Detached nodes report nothing and have their existing problems cleared; the parent is
		// assumed to be a NodeMap.
		if (getParent() == null || !((NodeMap) getParent()).isInTree()) {
			removeAllProblems(problemData);
			return;
		}

		// A missing reference raises slot 0 and clears slot 1, since the type check needs a
		// reference.
		if (getOccursMapField() == null) {
			updateProblem(prob0, 0, problemData);
			updateProblem(null, 1, problemData);
		} else {
			updateProblem(null, 0, problemData);

			// When the type is right, the referenced map field is validated as well, so its own
			// problems are refreshed after this node's checks.
			if (getOccursMapField() instanceof NodeOccursMapField) {
				updateProblem(null, 1, problemData);
				((NodeOccursMapField) getOccursMapField()).validate();
			} else {
				updateProblem(prob1, 1, problemData);
			}
		}
	}

	/**
	 * Checks only this node's own reference; the superclass is not consulted.
	 */
	public void isNodeUsed(CommonTreeNode node, List usageList) {
		if (getOccursMapField() == node)
			usageList.add(this);
	}

	public void deleteNode(CommonTreeNode node) {
		// Clears a reference to a node being deleted; removing this node itself clears both of its
		// problem slots.
		if (getOccursMapField() == node)
			setOccursMapField(null);

		if (node == this)
			removeAllProblems(problemData);
	}

	/**
	 * Fixed answers that do not depend on state: not present in the record, present in the target.
	 */
	public boolean getExistsInRecord() {
		return false;
	}

	public boolean getExistsInTarget() {
		return true;
	}

	/*
	 * Panel methods
	 */

	public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert) {
		// A single row of label, path field, chooser button and jump button, followed by a glue
		// row. No superclass rows are added.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);

		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 3, 3, 3);
		gridbag.setConstraints(getLoccursMapField(), c);
		panel.add(getLoccursMapField());

		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.7;
		c.insets = new Insets(3, 3, 3, 0);
		// Fills the path field from the current reference before it is added to the panel.
		revertChanges();
		gridbag.setConstraints(getTFoccursMapField(), c);
		panel.add(getTFoccursMapField());

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(3, 0, 3, 3);
		gridbag.setConstraints(getBfieldChooser(), c);
		panel.add(getBfieldChooser());

		c.gridx = 3;
		gridbag.setConstraints(getBjump(), c);
		panel.add(getBjump());

		// intentionally empty JLabel as stretch agent
		c.gridx = 0;
		c.gridy++;
		// Spans all four columns of the row above.
		c.gridwidth = 4;
		JLabel glueLabel = new JLabel(" ");
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(glueLabel, c);
		panel.add(glueLabel);

		Brevert.setEnabled(true);
		Bapply.setEnabled(true);
	}

	public void revertChanges() {
		// Shows an empty field when there is no reference.
		String txt = "";
		if (getOccursMapField() != null)
			txt = getOccursMapField().toPath();
		getTFoccursMapField().setText(txt);
	}

	public boolean applyChanges() {
		String txt = getTFoccursMapField().getText().trim();
		// Empty text clears the reference, and the map field it used to point to is revalidated so
		// that its problems reflect the change.
		if (txt.length() == 0) {
			AbstractNodeField oldf = getOccursMapField();
			setOccursMapField(null);
			if (oldf != null && oldf instanceof NodeOccursMapField) {
				((NodeOccursMapField) oldf).validate();
			}
		} else {
			// Text that does not resolve shows a warning and returns false, leaving the old
			// reference in place.
			AbstractNodeField f = getNodeFieldByNameSeq(txt);
			if (f == null) {
				JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
						"The value for occursMapField is not a valid field reference.",
						"Invalid value", JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				// After switching targets, the old map field is revalidated. The new one is
				// revalidated by validate below when its type matches.
				AbstractNodeField oldf = getOccursMapField();
				setOccursMapField(f);
				if (oldf != null && oldf instanceof NodeOccursMapField) {
					((NodeOccursMapField) oldf).validate();
				}
			}
		}

		// run checks
		validate();

		return true;
	}

	/**
	 * This method initializes TFoccursMapField
	 * 
	 * @return JTextField
	 */
	protected JTextField getTFoccursMapField() {
		if (TFoccursMapField == null) {
			// Editable, so a path can be typed here or filled in by the chooser; either way it
			// only takes effect through applyChanges.
			TFoccursMapField = new JTextField(20);
		}
		return TFoccursMapField;
	}
	
	/**
	 * This method initializes BfieldChooser	
	 * 	
	 * @return JButton	
	 */
	protected JButton getBfieldChooser() {
		if (BfieldChooser == null) {
			BfieldChooser = new JButton();
			BfieldChooser.setIcon(StaticImageProvider.dotsIcon);
			int size = getTFoccursMapField().getPreferredSize().height;
			BfieldChooser.setPreferredSize(new Dimension(size, size));
			BfieldChooser.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					// Only NodeOccursMapField nodes are offered, and the current reference is
					// passed as the starting selection. A null result leaves the text unchanged.
					Class [] allowed = new Class[1];
					allowed[0] = NodeOccursMapField.class; 
					AbstractNodeField result = FieldPanel.getFieldChooserDialog().
						startDialog(getOccursMapField(), allowed);
					if (result != null)
						getTFoccursMapField().setText(result.toPath());
				}
			});
		}
		return BfieldChooser;
	}

	private JTextField TFoccursMapField = null;

	private JButton BfieldChooser = null;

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

	public AbstractNodeField getOccursMapField() {
		return occursMapField;
	}

	public void setOccursMapField(AbstractNodeField occursMapField) {
		this.occursMapField = occursMapField;
	}

	private JLabel LoccursMapField = null;

	private JButton Bjump = null;

	/**
	 * This method initializes Bjump
	 * 
	 * @return JButton
	 */
	protected JButton getBjump() {
		if (Bjump == null) {
			Bjump = new JButton();
			Bjump.setIcon(StaticImageProvider.refIcon);
			// Square button matching the text field's height.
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

}
