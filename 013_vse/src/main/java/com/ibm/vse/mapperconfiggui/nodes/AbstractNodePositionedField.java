/*
 * Adds an offset to a mapper field node: an optional absolute offset within the map, and an
 * optional reference to another field of the same map whose end the offset is measured from.
 * Values arrive in initialize as raw config parameters. The field reference is resolved later by
 * initializeReferences, and dumpToMapConfig writes both values back as config rows. For editing,
 * showNodeInPanel lays out lazily built Swing widgets, revertChanges copies the stored values into
 * them, and applyChanges parses and checks their contents before storing; validate and deleteNode
 * keep a one-slot problem array in step with the node's state.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.FieldPanel;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractNodePositionedField extends AbstractNodeField {
    public static final String copyright_notice__ = "Licensed Materials - Property of Northwind Software 5686-CF8 (C) Copyright Northwind Software 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

    /**
     * Null means no absolute offset is set; validate reports prob0 while it is null for nodes that
     * need an offset.
     */
    private Integer offsetInMap = null;
    private String iniOffsetRelativeToEndOfField = null; // field path from the config, resolved in initializeReferences
    /**
     * Set only through setOffsetRelativeToEndOfField; initializeReferences and applyChanges only
     * pass a field whose parent is identical to this node's parent.
     */
    private AbstractNodeField offsetRelativeToEndOfField = null;
    /**
     * Holds a single slot, index 0, for the missing-offset problem; updateProblem and
     * removeAllProblems work on this array.
     */
    private ProblemData[] problemData = null;
    /**
     * One instance is reused, so repeated validate calls set and clear the same entry instead of
     * adding new ones.
     */
    private final ProblemData prob0 = new ProblemData(this, "OffsetInMap is not set.");

    /**
     * These widgets stay null until their getter first builds them, so code should go through the
     * getters rather than read the fields directly.
     */
    JLabel LoffsetInMap = null;
    JLabel LoffsetRelativeToEndOfField = null;
    JTextField TFoffsetInMap = null;
    JTextField TFoffsetRelativeToEndOfField = null;
    JButton BfieldChooser = null;
    JCheckBox CBisRelative = null;

    public AbstractNodePositionedField() {
        super();
        // Size 1 matches the single index 0 that validate uses.
        problemData = new ProblemData[1];
        Arrays.fill(problemData, null);
    }

    /*
     * @see com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField#dumpToMapConfig(java.lang.String,
     *      com.ibm.vse.mapper.config.MapConfig)
     */
    protected void dumpToMapConfig(String mapname, MapConfig mc) {
        // The parent's rows are written first; an optional row is then added only for a value that
        // is set, so an unset offset produces no row at all.
        super.dumpToMapConfig(mapname, mc);
        if (offsetInMap != null) {
            mc.addConfigRow(mapname, name, "offsetInMap", offsetInMap.toString());
        }
        if (offsetRelativeToEndOfField != null) {
            // The reference is stored as the target's path, the same form that
            // initializeReferences later resolves with getNodeFieldByNameSeq.
            mc.addConfigRow(mapname, name, "offsetRelativeToEndOfField", offsetRelativeToEndOfField
                    .toPath());
        }
    }

    /*
     * @see com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField#initialize(com.ibm.vse.mapper.config.MapConfigField,
     *      com.ibm.vse.mapper.config.MapConfig, java.util.ArrayList)
     */
    protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList)
            throws MapConfigException {
        super.initialize(f, mc, problemList);
        // getIntParameter runs only when the parameter exists, and its MapConfigException
        // propagates to the caller.
        if (f.getParameterValueByName("offsetInMap") != null) { // optional
            this.offsetInMap = new Integer(f.getIntParameter("offsetInMap"));
        }
        if (f.getParameterValueByName("offsetRelativToEndOfField") != null) { // optional
            this.iniOffsetRelativeToEndOfField = f
                    .getStringParameter("offsetRelativToEndOfField");
        }
        // Both key spellings are read, and this check runs second, so when both are present the
        // value of "offsetRelativeToEndOfField" wins.
        if (f.getParameterValueByName("offsetRelativeToEndOfField") != null) { // optional
            this.iniOffsetRelativeToEndOfField = f
                    .getStringParameter("offsetRelativeToEndOfField");
        }
    }

    /**
     * Must run after every node has been initialized, because the path lookup needs the target
     * node to exist. On failure a plain text problem is added to problemList and the reference
     * stays null.
     */
    public void initializeReferences(ArrayList problemList) {
        AbstractNodeField f = null;
        if (iniOffsetRelativeToEndOfField != null) {
            f = getNodeFieldByNameSeq(iniOffsetRelativeToEndOfField);
            if (f != null) {
                // Parents are compared by identity, so only a sibling in the same map is accepted;
                // for example, a path naming a field of another map adds "<name>:
                // offsetRelativeToEndOfField field is not in same map: <path>".
                if (f.getParent() != this.getParent()) {
                    // problem - relative to a field not in this map
                    String txt = getName() + ": offsetRelativeToEndOfField field is not in same map: "
                            + iniOffsetRelativeToEndOfField;
                    problemList.add(txt);
                } else {
                    setOffsetRelativeToEndOfField(f);
                }
            } else {
                // problem - relative to a field that does not exist
                String txt = getName() + ": offsetRelativeToEndOfField field was not found: "
                        + iniOffsetRelativeToEndOfField;
                problemList.add(txt);
            }
        }

    }

    /**
     * Problems are kept only while the node sits in a map that is in the tree; otherwise every
     * problem is removed. A NodeDataField whose getExistsInRecord is false needs no offset, so
     * slot 0 is cleared for it.
     */
    public void validate() {
        if ((getParent() != null) && ((NodeMap) getParent()).isInTree()) {
            if ((this instanceof NodeDataField) && !getExistsInRecord()) {
                updateProblem((ProblemData) null, 0, problemData); // no problemData for these
            } else {
                if (getOffsetInMap() == null) {
                    updateProblem(prob0, 0, problemData);
                } else {
                    updateProblem((ProblemData) null, 0, problemData);
                }
            }
        } else {
            removeAllProblems(problemData);
        }
    }

    /**
     * Adds this node to usageList when it uses node as its offset base, so callers can find
     * dependants of node.
     */
    public void isNodeUsed(CommonTreeNode node, List usageList) {
        if (getOffsetRelativeToEndOfField() == node) {
            usageList.add(this);
        }
    }

    /**
     * Clears a reference to the deleted node so that no removed target stays referenced, and drops
     * this node's own problems when this node itself is the one deleted.
     */
    public void deleteNode(CommonTreeNode node) {
        if (getOffsetRelativeToEndOfField() == node) {
            setOffsetRelativeToEndOfField(null);
        }
        if (node == this) {
            removeAllProblems(problemData);
        }
    }

    /**
     * Adds two rows to the caller's grid, starting at c.gridy. The first row holds the label and a
     * panel with the offset field and checkbox; the second holds the label, the path field and the
     * chooser button. c is changed in place and left on the following row.
     */
    protected void showNodeInPanel(JPanel panel, GridBagLayout gridbag, GridBagConstraints c) {
        c.insets = new Insets(3, 3, 3, 3);
        // show offsetInMap
        c.gridx = 0;
        gridbag.setConstraints(getLoffsetInMap(), c);
        panel.add(getLoffsetInMap());

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.add(getTFoffsetInMap());
        p.add(getCBisRelative());

        c.gridx = 1;
        c.weightx = 0.7;
        // A span of 3 covers the columns that the path field and the button use on the next row,
        // so the two rows line up.
        c.gridwidth = 3;
        gridbag.setConstraints(p, c);
        panel.add(p);

        // show offsetRelativeToEndOfField
        c.gridwidth = 1;
        c.insets = new Insets(0, 3, 3, 3);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(getLoffsetRelativeToEndOfField(), c);
        panel.add(getLoffsetRelativeToEndOfField());

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.7;
        c.insets = new Insets(0, 3, 3, 0);
        gridbag.setConstraints(getTFoffsetRelativeToEndOfField(), c);
        panel.add(getTFoffsetRelativeToEndOfField());

        c.gridx = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.insets = new Insets(0, 0, 3, 3);
        gridbag.setConstraints(getBfieldChooser(), c);
        panel.add(getBfieldChooser());

        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(3, 3, 3, 3);
        // Moves gridy past both rows and resets anchor, insets, weight and fill, so whatever the
        // caller adds next starts on a fresh row with plain constraints.
        c.gridy++;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
    }

    /**
     * Copies the stored values back into the widgets and discards unapplied edits. With no
     * reference, the path text is empty, the checkbox is cleared and the path inputs are disabled.
     */
    public void revertChanges() {
        String txt = "";
        if (getOffsetInMap() != null) {
            txt = getOffsetInMap().toString();
        }
        getTFoffsetInMap().setText(txt);
        if (getOffsetRelativeToEndOfField() != null) {
            txt = getOffsetRelativeToEndOfField().toPath();
            // Inputs are enabled directly because setSelected fires no change event when the
            // checkbox already has that state, and the listener alone would leave them out of
            // step.
            setRelativToEndOfFieldInputsEnabled(true);
            getCBisRelative().setSelected(true);
        } else {
            txt = "";
            setRelativToEndOfFieldInputsEnabled(false);
            getCBisRelative().setSelected(false);
        }
        getTFoffsetRelativeToEndOfField().setText(txt);
    }

    /**
     * Both inputs are checked before anything is stored, so a rejected value leaves the node
     * unchanged; the method then returns false after a warning dialog. Empty text means unset.
     */
    public boolean applyChanges() {
        // check offsetInMap
        Integer newVal1 = null;
        AbstractNodeField newVal2 = null;
        String txt = getTFoffsetInMap().getText().trim();
        if (txt.length() == 0) {
            newVal1 = null;
        } else {
            int i = 0;
            try {
                // For example, " 12 " is trimmed to "12" and stored as 12, "-4" is accepted, and
                // "abc" or a value outside the int range shows the dialog.
                i = Integer.parseInt(txt);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
                        "The value for offsetInMap is not a number.", "Invalid value",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
            newVal1 = new Integer(i);
        }

        // When the box is unchecked, any path text is ignored and the reference is cleared.
        if (getCBisRelative().isSelected()) {
            txt = getTFoffsetRelativeToEndOfField().getText().trim();
            if (txt.length() == 0) {
                newVal2 = null;
            } else {
                AbstractNodeField f = getNodeFieldByNameSeq(txt);
                // This is the same same-map rule that initializeReferences applies to values read
                // from the config.
                if (f == null || f.getParent() != this.getParent()) {
                    JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
                            "The value for offsetRelativeToEndOfField is not a valid field reference.",
                            "Invalid value", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                newVal2 = f;
            }
        } else {
            newVal2 = null;
        }

        // Both setters run only after both checks have passed.
        setOffsetInMap(newVal1);
        setOffsetRelativeToEndOfField(newVal2);
        return true;
    }

    /**
     * Returns the TFoffsetInMap.
     * 
     * @return JTextField
     */
    protected JTextField getTFoffsetInMap() {
        if (TFoffsetInMap == null) {
            TFoffsetInMap = new JTextField(5);
        }
        return TFoffsetInMap;
    }

    /**
     * Returns the TFoffsetRelativeToEndOfField.
     * 
     * @return JTextField
     */
    protected JTextField getTFoffsetRelativeToEndOfField() {
        if (TFoffsetRelativeToEndOfField == null) {
            TFoffsetRelativeToEndOfField = new JTextField(20);
        }
        return TFoffsetRelativeToEndOfField;
    }

    /**
     * Returns the BfieldChooser.
     * 
     * @return JButton
     */
    protected JButton getBfieldChooser() {
        if (BfieldChooser == null) {
            BfieldChooser = new JButton();
            BfieldChooser.setIcon(StaticImageProvider.dotsIcon);
            // The button is made square at the offset text field's preferred height, so it matches
            // the height of the fields beside it.
            int size = getTFoffsetInMap().getPreferredSize().height;
            Dimension d = new Dimension(size, size);
            BfieldChooser.setPreferredSize(d);
            BfieldChooser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // open the field chooser...
                    Class[] allowed = new Class[1];
                    allowed[0] = AbstractNodePositionedField.class;
                    AbstractNodeField result = FieldPanel.getFieldChooserDialog()
                            .startSingleMapDialog(
                                    (NodeMap) AbstractNodePositionedField.this.getParent(),
                                    AbstractNodePositionedField.this
                                            .getOffsetRelativeToEndOfField(), allowed);
                    // A null result leaves the text unchanged. The chosen path only fills the text
                    // field; applyChanges still checks it before it is stored.
                    if (result != null) {
                        AbstractNodePositionedField.this.getTFoffsetRelativeToEndOfField()
                                .setText(result.toPath());
                    }
                }
            });
        }
        return BfieldChooser;
    }

    /**
     * Returns the LoffsetInMap.
     * 
     * @return JLabel
     */
    protected JLabel getLoffsetInMap() {
        if (LoffsetInMap == null) {
            LoffsetInMap = new JLabel("Offset in map: ");
        }
        return LoffsetInMap;
    }

    /**
     * Returns the LoffsetRelativeToEndOfField.
     * 
     * @return JLabel
     */
    protected JLabel getLoffsetRelativeToEndOfField() {
        if (LoffsetRelativeToEndOfField == null) {
            LoffsetRelativeToEndOfField = new JLabel("Relative to field: ");
        }
        return LoffsetRelativeToEndOfField;
    }

    /**
     * Returns the CBisRelative.
     * 
     * @return JCheckBox
     */
    protected JCheckBox getCBisRelative() {
        if (CBisRelative == null) {
            CBisRelative = new JCheckBox("Offset is relative to end of a field");
            CBisRelative.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    // Keeps the path field, the chooser button and their label enabled only while
                    // the relative offset is selected.
                    if (AbstractNodePositionedField.this.getCBisRelative().isSelected()) {
                        AbstractNodePositionedField.this.setRelativToEndOfFieldInputsEnabled(true);
                    } else {
                        AbstractNodePositionedField.this.setRelativToEndOfFieldInputsEnabled(false);
                    }
                }
            });
        }
        return CBisRelative;
    }

    protected void setRelativToEndOfFieldInputsEnabled(boolean enable) {
        getTFoffsetRelativeToEndOfField().setEnabled(enable);
        getBfieldChooser().setEnabled(enable);
        // The label is disabled as well, so the whole row looks inactive.
        getLoffsetRelativeToEndOfField().setEnabled(enable);
    }

    /**
     * Returns the offsetInMap.
     * 
     * @return Integer
     */
    public Integer getOffsetInMap() {
        return offsetInMap;
    }

    /**
     * Sets the offsetInMap.
     * 
     * @param offsetInMap
     *            The offsetInMap to set
     */
    public void setOffsetInMap(Integer offsetInMap) {
        // Null is accepted and means unset; the value is not checked here.
        this.offsetInMap = offsetInMap;
    }

    /**
     * Returns the offsetRelativeToEndOfField.
     * 
     * @return AbstractNodeField
     */
    public AbstractNodeField getOffsetRelativeToEndOfField() {
        return offsetRelativeToEndOfField;
    }

    /**
     * Sets the offsetRelativeToEndOfField.
     * 
     * @param offsetRelativToEndOfField
     *            The offsetRelativeToEndOfField to set
     */
    public void setOffsetRelativeToEndOfField(AbstractNodeField offsetRelativToEndOfField) {
        // Does no same-map check of its own; initializeReferences and applyChanges check before
        // calling, and deleteNode passes null.
        this.offsetRelativeToEndOfField = offsetRelativToEndOfField;
    }
}
