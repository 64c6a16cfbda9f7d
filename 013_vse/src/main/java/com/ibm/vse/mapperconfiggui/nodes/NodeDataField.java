package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.FieldPanel;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;
import com.ibm.vse.mapperconfiggui.dialogs.ConverterDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class covers fields that get data from the input record.
 */
public class NodeDataField extends AbstractNodePositionedField {
	public static final String __copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private boolean existsInRecord = true;

	private boolean existsInTarget = true;

	private boolean isPartOfRecordKey = false;

	private String toTargetConverter = null;

	private Integer lengthInMap = null;

	private ProblemData[] problemData = null;

	/**
	 * default constructor
	 *  
	 */
	public NodeDataField() {
		// Two problem slots: index 0 for lengthInMap and index 1 for toTargetConverter, as used by
		// validate.
		problemData = new ProblemData[2];
		Arrays.fill(problemData, null);
	}

	/**
	 * Dumps the data of this node into the config file object
	 * 
	 * @param mapname
	 *            the name of the map containing the field
	 * @param mapConfig
	 *            the config file object
	 */
	protected void dumpToMapConfig(String mapname, MapConfig mapConfig) {
		super.dumpToMapConfig(mapname, mapConfig);
		// The booleans are always written as "true" or "false". The converter and the length are
		// written only when set.
		mapConfig.addConfigRow(mapname, name, "existsInRecord", ""
				+ existsInRecord);
		mapConfig.addConfigRow(mapname, name, "existsInTarget", ""
				+ existsInTarget);
		mapConfig.addConfigRow(mapname, name, "isPartOfRecordKey", ""
				+ isPartOfRecordKey);
		if (toTargetConverter != null) {
			mapConfig.addConfigRow(mapname, name, "toTargetConverter",
					toTargetConverter);
		}
		if (getLengthInMap() != null) {
			mapConfig.addConfigRow(mapname, name, "lengthInMap", lengthInMap
					.toString());
		}
	}

	/**
	 * Populates member variables with data read from the config file
	 * 
	 * @param field
	 *            the field read from the config file
	 * @param mapConfig
	 *            the config file object
	 * @param problemList
	 *            the list of problems
	 * @throws MapConfigException
	 */
	protected void initialize(MapConfigField field, MapConfig mapConfig, ArrayList problemList)
			throws MapConfigException {
		super.initialize(field, mapConfig, problemList);

		// Absent keys keep the current values, which start as true, true, false, null and null.
		if (field.getParameterValueByName("existsInRecord") != null) {
			existsInRecord = field.getBooleanParameter("existsInRecord");
		}

		if (field.getParameterValueByName("existsInTarget") != null) {
			existsInTarget = field.getBooleanParameter("existsInTarget");
		}

		if (field.getParameterValueByName("isPartOfRecordKey") != null) {
			isPartOfRecordKey = field.getBooleanParameter("isPartOfRecordKey");
		}

		if (field.getParameterValueByName("toTargetConverter") != null) {
			toTargetConverter = field.getStringParameter("toTargetConverter");
		}
		
		if (field.getParameterValueByName("lengthInMap") != null) {
			lengthInMap = new Integer(field.getIntParameter("lengthInMap"));
		}

	}
	
	final private ProblemData probLengthInMap = new ProblemData(this, "LengthInMap is not set.");

	final private ProblemData probToTargetConverter = new ProblemData(this, "FromRecordConverter is not set.");
	
	/**
	 * Problems are tracked only while the parent map is in the tree; otherwise both slots are
	 * cleared so a detached field reports nothing. The parent must be a NodeMap for the cast
	 * below.
	 */
	public void validate() {
		super.validate();
		if (getParent() == null || !((NodeMap)getParent()).isInTree()) {
			removeAllProblems(problemData);
			return;
		} else if (getExistsInRecord()) {
			// field must have lengthInMap != null
			if (getLengthInMap() == null) {
				// Slot 0 is the lengthInMap problem. It is raised only when the field takes data
				// from the record and has no length.
				updateProblem(probLengthInMap, 0, problemData);
			} else {
				updateProblem(null, 0, problemData);
			}
		} else {
			updateProblem(null, 0, problemData);
		}
		// Slot 1 is the converter problem. It is raised whenever no converter is set, whatever
		// existsInRecord is.
		if (getToTargetConverter() == null) {
			updateProblem(probToTargetConverter, 1, problemData);
		} else {
			updateProblem(null, 1, problemData);
		}
	}
	
	public void deleteNode(CommonTreeNode node) {
		super.deleteNode(node);
		// Problems are removed only when this node itself is deleted, not when one of its children
		// is deleted.
		if (node == this) {
			removeAllProblems(problemData);			
		}
	}

	JCheckBox CBexistsInRecord = null;

	JCheckBox CBexistsInTarget = null;

	JCheckBox CBisPartOfRecordKey = null;

	JLabel LexistsInRecord = null;

	JLabel LexistsInTarget = null;

	JLabel LisPartOfRecordKey = null;

	JTextField TFtoTargetConverter = null;

	JTextField TFlengthInMap = null;

	JLabel LtoTargetConverter = null;

	JLabel LlengthInMap = null;

	JButton BtoTargetConverterChooser = null;

	/**
	 * Builds the right-hand components for this field.
	 * 
	 *  
	 */
	protected void showNodeInPanel(JPanel panel, GridBagLayout gridbag,
			GridBagConstraints c) {
		// Rows are placed top to bottom: record key, target, record, the superclass rows, length,
		// then converter with its chooser in column 2.
		c.gridx = 0;
		gridbag.setConstraints(getLisPartOfRecordKey(), c);
		panel.add(getLisPartOfRecordKey());
		c.gridx = 1;
		gridbag.setConstraints(getCBisPartOfRecordKey(), c);
		panel.add(getCBisPartOfRecordKey());
		
		c.gridx = 0;
		c.gridy++;
		gridbag.setConstraints(getLexistsInTarget(), c);
		panel.add(getLexistsInTarget());
		c.gridx = 1;
		gridbag.setConstraints(getCBexistsInTarget(), c);
		panel.add(getCBexistsInTarget());
		
		c.gridx = 0;
		c.gridy++;
		gridbag.setConstraints(getLexistsInRecord(), c);
		panel.add(getLexistsInRecord());
		c.gridx = 1;		
		gridbag.setConstraints(getCBexistsInRecord(), c);
		panel.add(getCBexistsInRecord());
				
		c.gridx = 0;
		c.gridy++;
		// No gridy++ follows this call, so the superclass must leave c.gridy on an empty row.
		super.showNodeInPanel(panel, gridbag, c);

		c.gridx = 0;
		gridbag.setConstraints(getLlengthInMap(), c);
		panel.add(getLlengthInMap());
		c.gridx = 1;
		gridbag.setConstraints(getTFlengthInMap(), c);
		panel.add(getTFlengthInMap());
		
		c.gridx = 0;
		c.gridy++;
		gridbag.setConstraints(getLtoTargetConverter(), c);
		panel.add(getLtoTargetConverter());
		c.gridx = 1;
		// Only the converter text field stretches horizontally. Its right inset is 0 so the
		// chooser button sits flush against it.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = .7;
		c.insets = new Insets(3, 3, 3, 0);
		gridbag.setConstraints(getTFtoTargetConverter(), c);
		panel.add(getTFtoTargetConverter());
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridx = 2;
		c.insets = new Insets(3, 0, 3, 3);
		gridbag.setConstraints(getBtoTargetConverterChooser(), c);
		panel.add(getBtoTargetConverterChooser());
		// Restores the default insets set by the public showNodeInPanel.
		c.insets = new Insets(3, 3, 3, 3);
	}

	public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert) {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 3, 3, 3);

		showNodeInPanel(panel, gridbag, c);

		c.gridx = 0;
		c.gridy++;
		// The glue label spans all three columns and takes all spare space, which holds the rows
		// at the top left.
		c.gridwidth = 3;
		JLabel glueLabel = new JLabel(" ");
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(glueLabel, c);
		panel.add(glueLabel);

		// Components are filled from the node only after the layout is built.
		revertChanges();
		Bapply.setEnabled(true);
		Brevert.setEnabled(true);
	}

	/**
	 * Refills the fields with data from the tree node.
	 */
	public void revertChanges() {
		// super.revertChanges runs first; setExistsInRecordComponentsEnabled below reads the
		// isRelative checkbox selection.
		super.revertChanges();
		getCBexistsInRecord().setSelected(getExistsInRecord());
		// Called directly because the change listener on the checkbox fires only if the selection
		// actually changes.
		setExistsInRecordComponentsEnabled(getExistsInRecord());
		getCBexistsInTarget().setSelected(getExistsInTarget());
		getCBisPartOfRecordKey().setSelected(getIsPartOfRecordKey());
		String txt = "";
		if (getToTargetConverter() != null) {
			txt = getToTargetConverter();
		}
		getTFtoTargetConverter().setText(txt);
		txt = "";
		if (getLengthInMap() != null) {
			txt = getLengthInMap().toString();
		}
		getTFlengthInMap().setText(txt);
	}

	/**
	 * Changes the data in this tree node to the values from the field
	 * components.
	 * 
	 * @return true if the tree node was successfully changed
	 */
	public boolean applyChanges() {
		// The length is parsed before super.applyChanges, so bad text returns false before
		// anything is stored. For example, " 12 " becomes 12, "" becomes null, and "abc" or
		// "99999999999" shows the warning.
		Integer newVal;
		if (getCBexistsInRecord().isSelected()) {
			String txt = getTFlengthInMap().getText().trim();
			if (txt.length() == 0) {
				newVal = null;
			} else {
				int i = 0;
				try {
					i = Integer.parseInt(txt);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
							"The value for lengthInMap is not a number.", "Invalid value",
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				newVal = new Integer(i);
			}
		} else {
			// When the field is not taken from the record, any typed length is dropped and null is
			// stored.
			newVal = null;
		}
		if (!super.applyChanges()) {
			return false;
		}
		// Offsets are cleared only after super.applyChanges has succeeded, so a rejected apply
		// leaves them untouched.
		if (!getCBexistsInRecord().isSelected()) {
			setOffsetInMap(null);
			setOffsetRelativeToEndOfField(null);
		}
		setLengthInMap(newVal);
		setExistsInRecord(getCBexistsInRecord().isSelected());
		setExistsInTarget(getCBexistsInTarget().isSelected());
		setIsPartOfRecordKey(getCBisPartOfRecordKey().isSelected());
		String txt = getTFtoTargetConverter().getText().trim();
		if (txt.length() > 0) {
			setToTargetConverter(txt);
		} else {
			setToTargetConverter(null);
		}
		// Runs after every setter so the problem list reflects the values just applied.
		MapperConfigGui.getInstance().validateAll();
		return true;
	}

	/**
	 * Ghosts or unghosts the right-hand window components, based on whether
	 * this field has data from the record
	 * 
	 * @param b
	 *            the ghosted/unghosted state
	 */
	protected void setExistsInRecordComponentsEnabled(boolean b) {
		getTFlengthInMap().setEnabled(b);
		getLlengthInMap().setEnabled(b);
		getTFoffsetInMap().setEnabled(b);
		getLoffsetInMap().setEnabled(b);
		getCBisRelative().setEnabled(b);		
		// Outcome: the relative-offset field is enabled only when b is true and isRelative is
		// selected; in all other cases it is disabled.
		if (b && !getCBisRelative().isSelected()) {
			// If b and relative is disabled, always disable offset relative
			getTFoffsetRelativeToEndOfField().setEnabled(false);
			getLoffsetRelativeToEndOfField().setEnabled(false);
		} else {
			// Else, set offset relative to same state
			getTFoffsetRelativeToEndOfField().setEnabled(b);
			getLoffsetRelativeToEndOfField().setEnabled(b);			
		}
	}

	/**
	 * Gets the LtoTargetConverter member variable
	 * 
	 * @return the LtoTargetConverter member variable
	 */
	protected JLabel getLtoTargetConverter() {
		// Components are created on first use and reused on every later call, so every panel build
		// adds the same instances.
		if (LtoTargetConverter == null) {
			LtoTargetConverter = new JLabel("From record converter: ");
		}
		return LtoTargetConverter;
	}

	/**
	 * Gets the LlengthInMap member variable
	 * 
	 * @return the LlengthInMap member variable
	 */
	protected JLabel getLlengthInMap() {
		if (LlengthInMap == null) {
			LlengthInMap = new JLabel("Length in map: ");
		}
		return LlengthInMap;
	}

	/**
	 * Gets the TFtoTargetConverter member variable
	 * 
	 * @return the TFtoTargetConverter member variable
	 */
	protected JTextField getTFtoTargetConverter() {
		if (TFtoTargetConverter == null) {
			TFtoTargetConverter = new JTextField(20);
		}
		return TFtoTargetConverter;
	}

	/**
	 * Gets the TFlengthInMap member variable
	 * 
	 * @return the TFlengthInMap member variable
	 */
	protected JTextField getTFlengthInMap() {
		if (TFlengthInMap == null) {
			TFlengthInMap = new JTextField(5);
		}
		return TFlengthInMap;
	}

	/**
	 * Gets the LexistsInRecord member variable
	 * 
	 * @return the LexistsInRecord member variable
	 */
	protected JLabel getLexistsInRecord() {
		if (LexistsInRecord == null) {
			LexistsInRecord = new JLabel("Get from record: ");
		}
		return LexistsInRecord;
	}

	/**
	 * Gets the LexistsInTarget member variable
	 * 
	 * @return the LexistsInTarget member variable
	 */
	protected JLabel getLexistsInTarget() {
		if (LexistsInTarget == null) {
			LexistsInTarget = new JLabel("Store in target: ");
		}
		return LexistsInTarget;
	}

	/**
	 * Gets the LisPartOfRecordKey member variable
	 * 
	 * @return the LisPartOfRecordKey member variable
	 */
	protected JLabel getLisPartOfRecordKey() {
		if (LisPartOfRecordKey == null) {
			LisPartOfRecordKey = new JLabel("Part of record key: ");
		}
		return LisPartOfRecordKey;
	}

	/**
	 * Gets the CBexistsInRecord member variable
	 * 
	 * @return the CBexistsInRecord member variable
	 */
	protected JCheckBox getCBexistsInRecord() {
		if (CBexistsInRecord == null) {
			CBexistsInRecord = new JCheckBox();
			// Toggling the checkbox ghosts the record-related components at once, before any
			// apply.
			CBexistsInRecord.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					setExistsInRecordComponentsEnabled(getCBexistsInRecord().isSelected());
				}
			});
		}
		return CBexistsInRecord;
	}

	/**
	 * Gets the CBexistsInTarget member variable
	 * 
	 * @return the CBexistsInTarget member variable
	 */
	protected JCheckBox getCBexistsInTarget() {
		if (CBexistsInTarget == null) {
			CBexistsInTarget = new JCheckBox();
		}
		return CBexistsInTarget;
	}

	/**
	 * Gets the CBisPartOfRecordKey member variable
	 * 
	 * @return the CBisPartOfRecordKey member variable
	 */
	protected JCheckBox getCBisPartOfRecordKey() {
		if (CBisPartOfRecordKey == null) {
			CBisPartOfRecordKey = new JCheckBox();
		}
		return CBisPartOfRecordKey;
	}

	/**
	 * Gets the BtoTargetConverterChooser member variable
	 * 
	 * @return the BtoTargetConverterChooser member variable
	 */
	protected JButton getBtoTargetConverterChooser() {
		if (BtoTargetConverterChooser == null) {
			BtoTargetConverterChooser = new JButton();
			BtoTargetConverterChooser.setIcon(StaticImageProvider.dotsIcon);
			// The button is square, with a side equal to the offset text field's height, so it
			// lines up with the text fields.
			int size = getTFoffsetInMap().getPreferredSize().height;
			BtoTargetConverterChooser.setPreferredSize(new Dimension(size, size));
			BtoTargetConverterChooser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ConverterDialog cd = FieldPanel.getConverterDialog();
					// The dialog is started only if fillDialog accepts the current text. A null
					// result keeps the text unchanged, and the node itself changes only on apply.
					boolean wasOk = cd.fillDialog(getTFtoTargetConverter().getText());
					if (wasOk) {
						String result = cd.startDialog();
						if (result != null) {
							getTFtoTargetConverter().setText(result);
						}
					}
				}
			});
		}
		return BtoTargetConverterChooser;
	}

	/**
	 * Gets value of the existsInRecord member variable
	 * 
	 * @return the value of the existsInRecord member variable
	 */
	public boolean getExistsInRecord() {
		return existsInRecord;
	}

	/**
	 * Sets the value of the existsInRecord member variable
	 * 
	 * @param existsInRecord
	 *            the new value of the existsInRecord member variable
	 */
	public void setExistsInRecord(boolean existsInRecord) {
		this.existsInRecord = existsInRecord;
	}

	/**
	 * Gets value of the existsInTarget member variable
	 * 
	 * @return the value of the existsInTarget member variable
	 */
	public boolean getExistsInTarget() {
		return existsInTarget;
	}

	/**
	 * Sets the existsInTarget member variable
	 * 
	 * @param existsInTarget
	 *            the new value of the existsInTarget member variable
	 */
	public void setExistsInTarget(boolean existsInTarget) {
		this.existsInTarget = existsInTarget;
	}

	/**
	 * Gets value of the isPartOfRecordKey member variable
	 * 
	 * @return the value of the isPartOfRecordKey member variable
	 */
	public boolean getIsPartOfRecordKey() {
		return isPartOfRecordKey;
	}

	/**
	 * Sets the value of the isPartOfRecordKey member variable
	 * 
	 * @param isPartOfRecordKey
	 *            the new value of the isPartOfRecordKey member variable
	 */
	public void setIsPartOfRecordKey(boolean isPartOfRecordKey) {
		this.isPartOfRecordKey = isPartOfRecordKey;
	}

	/**
	 * Gets value of the lengthInMap member variable
	 * 
	 * @return the value of the lengthInMap member variable
	 */
	public Integer getLengthInMap() {
		return lengthInMap;
	}

	/**
	 * Sets the value of the lengthInMap member variable
	 * 
	 * @param lengthInMap
	 *            the new value of the lengthInMap member variable
	 */
	public void setLengthInMap(Integer lengthInMap) {
		this.lengthInMap = lengthInMap;
	}

	/**
	 * Gets value of the toTargetConverter member variable
	 * 
	 * @return the value of the toTargetConverter member variable
	 */
	public String getToTargetConverter() {
		return toTargetConverter;
	}

	/**
	 * Sets the value of the toTargetConverter member variable
	 * 
	 * @param toTargetConverter
	 *            the new value of the toTargetConverter member variable
	 */
	public void setToTargetConverter(String toTargetConverter) {
		this.toTargetConverter = toTargetConverter;
	}
}
