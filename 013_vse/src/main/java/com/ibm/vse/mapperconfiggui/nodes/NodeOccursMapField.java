/*
 * Represents an occursMap field in the mapper configuration tree and edits it in a form. The field
 * holds a nested NodeMap as its child, plus either a fixed occurs count or a reference to a count
 * field with a maximum count. initialize reads the parameters from a MapConfigField, and
 * initializeReferences later resolves the count field path once all fields exist. validate keeps
 * six problem slots current. showNodeInPanel builds the form, revertChanges fills it from the
 * committed values, and applyChanges parses the form into a new ClassData that replaces the old
 * one only when every entry is valid. dumpToMapConfig writes the same parameters back.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapper.config.MapConfigMap;
import com.ibm.vse.mapperconfiggui.FieldPanel;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * Configuration GUI representative for a field of type occursMap.
 */
public class NodeOccursMapField extends AbstractNodePositionedField {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Groups the committed values so applyChanges can fill a fresh instance and swap it in at the
     * very end; an apply that fails part way leaves the current instance untouched.
     */
    private class ClassData {
    	// Classspecific fields for apply/revert
    	NodeMap occursMap = null;
    	/**
    	 * Set only in fixed mode; applyChanges nulls it in variable mode, and dumpToMapConfig uses
    	 * whether it is non-null to choose which rows to write.
    	 */
    	Integer fixOccursCount = null;
    	Integer maxOccursCount = null;
    	AbstractNodeField variableOccursCountField = null;
    }
    /**
     * Path text of the count field as read by initialize, kept until initializeReferences resolves
     * it, because the referenced field may not be created yet when this field is initialized.
     */
    String iniVariableOccursCountField = null;
    private ClassData classData = new ClassData();

    // Problem data
    private ProblemData[] problemData = null;
    /**
     * The digit in each prob name is the slot index in problemData that validate passes to
     * updateProblem for that check.
     */
    private final ProblemData prob0 = new ProblemData(this, "No occursMap is specified.");
    private final ProblemData prob1 = new ProblemData(this, "Neither fixOccursCount nor variableOccursCountField is specified.");
    private final ProblemData prob2 = new ProblemData(this, "maxOccursCount is not specified.");
    private final ProblemData prob3 = new ProblemData(this, "Specified occursCountField does not reference to a occursMapField.");
    private final ProblemData prob4 = new ProblemData(this, "Specified occursCountField does not reference to this occursMapField.");
    private final ProblemData prob5 = new ProblemData(this, "Specified variableOccursCountField is not of type occursCountField.");
    
    // GUI elements for showNodeInPanel()
    JLabel LoccursMap = null;
    JTextField TFoccursMap = null;
    JButton BoccursMapChooser = null;
    
    JRadioButton RBfixOccurs = null;
    JRadioButton RBvariableOccurs = null;
    ButtonGroup buttonGroup = null;
    JTextField TFfixOccursCount = null;
    JLabel LvariableOccursCountField = null;
    JLabel LmaxOccursCount = null;
    JTextField TFvariableOccursCountField = null;
    JTextField TFmaxOccursCount = null;
    JButton BoccursCountFieldChooser = null;
    JButton Bjump = null;
    
    
    // -----------------------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------------------
    public NodeOccursMapField() {
        super();
        // One slot per prob constant; a null slot means that problem is not raised at the moment.
        problemData = new ProblemData[6];
        Arrays.fill(problemData, null);        
    }

    // -----------------------------------------------------------------------------------------------------
    // Overridden methods for initialization etc.
    // -----------------------------------------------------------------------------------------------------
    protected void dumpToMapConfig(String mapname, MapConfig mc) {
        super.dumpToMapConfig(mapname, mc);
        // Writes the occursMap row, then either the fixOccursCount row or the maxOccursCount and
        // variableOccursCountField rows, the same either/or that initialize reads back.
        mc.addConfigRow(mapname, name, "occursMap", getOccursMap().getName());
        if (getFixOccursCount() != null) {
            mc.addConfigRow(mapname, name, "fixOccursCount", getFixOccursCount().toString());
        } else {
            mc.addConfigRow(mapname, name, "maxOccursCount", getMaxOccursCount().toString());
            mc.addConfigRow(mapname, name, "variableOccursCountField", getVariableOccursCountField().toPath());            
        }
        // The nested map's own definition is written after this field's rows, found again in the
        // pool by its name.
        NodeMap nm = StaticNodeMapPool.getNodeMap(getOccursMap().getName());
        nm.dumpToMapConfig(mc);
    }
    
    /**
     * A present fixOccursCount wins: maxOccursCount and variableOccursCountField are then not read
     * at all.
     */
    protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList) throws MapConfigException {
        super.initialize(f, mc, problemList);
        String occursMapName = null;
        if (f.getParameterValueByName("occursMap") != null) {
            occursMapName = f.getStringParameter("occursMap");
        }
        if (f.getParameterValueByName("fixOccursCount") != null) {
            setFixOccursCount(new Integer(f.getIntParameter("fixOccursCount")));
        } else {
            if (f.getParameterValueByName("maxOccursCount") != null) {
                setMaxOccursCount(new Integer(f.getIntParameter("maxOccursCount")));
            }
            if (f.getParameterValueByName("variableOccursCountField") != null) {
                iniVariableOccursCountField = f.getStringParameter("variableOccursCountField");
            }
        }
        if (occursMapName != null) {
            // Looks in the pool first and builds the map from its config definition only if the
            // pool lacks it. Example: occursMap "ITEMS" absent from the pool but in mc.getMaps()
            // gives a new NodeMap; absent from both adds "<name>: occursMap not found: ITEMS" to
            // problemList.
            NodeMap nm = StaticNodeMapPool.getNodeMap(occursMapName);
            if (nm == null) {
                MapConfigMap cm = (MapConfigMap) mc.getMaps().get(occursMapName);
                if (cm != null) {
                    nm = new NodeMap();
                    nm.initialize(cm, mc, problemList);
                } else {
                    String txt = getName() + ": occursMap not found: " + occursMapName;
                    problemList.add(txt);
                }
            }
            // A missing map has already been reported above
            if (nm != null) {
                // A map that already has a parent hangs under another field; it is reported
                // instead of being moved, so a map belongs to at most one field.
                if (nm.getParent() != null) {
                    String txt = getName() + ": occursMap is already used by field '" + nm.getParent().toString() + "': " + occursMapName;
                    problemList.add(txt);
                } else {
                    setOccursMap(nm);
                    // Adding the map as a child makes it appear under this field in the tree and
                    // makes this field its parent, which later parent checks rely on.
                    add(nm);                
                }
            }
        }
    }
    
    /**
     * Reports this field when the node is its occurs map or its count field, and recurses into the
     * occurs map so uses inside the nested map are found too; this field can therefore be added
     * more than once.
     */
    public void isNodeUsed(CommonTreeNode node, List usageList) {
        super.isNodeUsed(node, usageList);
        if (getOccursMap() != null) {
            if (getOccursMap() == node) {
                usageList.add(this);
            }
            getOccursMap().isNodeUsed(node, usageList);
        }
        if (getVariableOccursCountField() == node) {
            usageList.add(this);
        }        
    }
    
    /**
     * Clears each reference to the deleted node; when this field itself is deleted it also drops
     * its problems and detaches its child map.
     */
    public void deleteNode(CommonTreeNode node) {
        super.deleteNode(node);
        if (getOccursMap() != null) {
            if (getOccursMap() == node) {
                setOccursMap(null);
            }
        }
        if (getVariableOccursCountField() == node) {
            setVariableOccursCountField(null);
        }
        if (node == this) {
            removeAllProblems(problemData);
            if (getOccursMap() != null) {
                remove(getOccursMap());
            }                    
        }
    }

	/**
	 * Must run after every field is initialized, since it resolves the stored path with
	 * getNodeFieldByNameSeq; a path that does not resolve becomes a problem text.
	 */
	public void initializeReferences(ArrayList problemList) {
		super.initializeReferences(problemList);
        if (iniVariableOccursCountField != null) {
            AbstractNodeField f = getNodeFieldByNameSeq(iniVariableOccursCountField);
            if (f != null) {
                setVariableOccursCountField(f);
            } else {
                String txt = getName() + ": occursCountField was not found: " + iniVariableOccursCountField;
                problemList.add(txt);
            }
        }
	}

    /**
     * Each check either sets or clears its slot, so calling validate again keeps the reported
     * problems in step with the current values.
     */
    public void validate()  {
        super.validate();
        // The parent is cast to NodeMap, so this field is expected to sit directly inside a map; a
        // detached field reports nothing.
        if ((getParent() == null)||(!((NodeMap)getParent()).isInTree())) {
            // If field is not in tree, reset problems
            removeAllProblems(problemData);
        } else {        
            // Test for prob0
            if (getOccursMap() == null) {
                updateProblem(prob0, 0, problemData);
            } else {
                updateProblem(null, 0, problemData);
            }
            // Test for prob1
            if ((getFixOccursCount() == null)&&(getVariableOccursCountField() == null)) {
                updateProblem(prob1, 1, problemData);
            } else {
                updateProblem(null, 1, problemData);
            }
            // Test for prob2
            if ((getVariableOccursCountField() != null)&&(getMaxOccursCount() == null)) {
                updateProblem(prob2, 2, problemData);
            } else {
                updateProblem(null, 2, problemData);
            }
            // Test for prob3,4,5
            if (getVariableOccursCountField() != null) {
                if (getVariableOccursCountField() instanceof NodeOccursCountField) {
                    updateProblem(null, 5, problemData);
                    NodeOccursCountField f = (NodeOccursCountField) getVariableOccursCountField(); 
                    if (f.getOccursMapField() == null) {
                        updateProblem(prob3, 3, problemData);
                        updateProblem(null, 4, problemData);
                    } else {
                        updateProblem(null, 3, problemData);
                        // The back reference is compared by tree path, not by object identity.
                        if (!f.getOccursMapField().toPath().equals(toPath())) {
                            updateProblem(prob4, 4, problemData);
                        } else {
                            updateProblem(null, 4, problemData);
                        }
                    }
                } else {
                    updateProblem(prob5, 5, problemData);
                    // If NodeField does not link to a NodeOccursCountField, then 3&4 cannot be tested => no problem reported
                    updateProblem(null, 3, problemData);
                    updateProblem(null, 4, problemData);
                }                
            } else {
                updateProblem(null, 3, problemData);
                updateProblem(null, 4, problemData);
                updateProblem(null, 5, problemData);
            }
        }
    }

    /**
     * Returns false whatever the state, and so does getExistsInTarget below.
     */
    public boolean getExistsInRecord() {
        return false;
    }

    public boolean getExistsInTarget() {
        return false;
    }

    /**
     * Adds rows for the occurs map with its chooser, the fixed radio with its count, the variable
     * radio, an indented count field row with chooser and jump buttons, and an indented maximum
     * row, below the base rows added by super.
     */
    public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert) {
        // Create layout manager & constraints
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(gridbag);
        c.gridx = 0; c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(3,3,3,3);
        // Show default stuff like names as in AbstractNODEField
        super.showNodeInPanel(panel, gridbag, c);
        // Show parameter panel
        c.gridx = 0;
        gridbag.setConstraints(getLoccursMap(), c);
        panel.add(getLoccursMap());
        c.gridx = 1;
        // The text field takes the horizontal stretch; its right inset and the chooser's left
        // inset are 0, so the button sits against the field.
        c.weightx = 0.7; c.fill = GridBagConstraints.HORIZONTAL; c.insets = new Insets(3,3,3,0);
        gridbag.setConstraints(getTFoccursMap(), c);
        panel.add(getTFoccursMap());
        c.gridx = 2;
        c.weightx = 0.0; c.fill = GridBagConstraints.NONE; c.insets = new Insets(3,0,3,3);
        gridbag.setConstraints(getBoccursMapChooser(), c);
        panel.add(getBoccursMapChooser());
        c.insets = new Insets(3,3,3,3);
        
        c.gridy++;
        c.gridx = 0;
        gridbag.setConstraints(getRBfixOccurs(), c);
        panel.add(getRBfixOccurs());
        c.gridx = 1;
        gridbag.setConstraints(getTFfixOccursCount(), c);
        panel.add(getTFfixOccursCount());
        
        c.gridy++;
        c.gridx = 0;
        gridbag.setConstraints(getRBvariableOccurs(), c);
        panel.add(getRBvariableOccurs());
        
        
        c.gridy++;
        // The left inset of 25 indents the variable mode rows under their radio button.
        c.gridx = 0; c.insets = new Insets(3,25,3,3); 
        gridbag.setConstraints(getLvariableOccursCountField(), c);
        panel.add(getLvariableOccursCountField());
        c.gridx = 1; c.insets = new Insets(3,3,3,0); c.weightx = 0.7; c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(getTFvariableOccursCountField(), c);
        panel.add(getTFvariableOccursCountField());
        c.weightx = 0.0; c.fill = GridBagConstraints.NONE;
        c.gridx = 2; c.insets = new Insets(3,0,3,3);
        gridbag.setConstraints(getBoccursCountFieldChooser(), c);
        panel.add(getBoccursCountFieldChooser());
        c.gridx = 3;
        gridbag.setConstraints(getBjump(), c);
        panel.add(getBjump());

        c.gridy++;
        c.gridx = 0; c.insets = new Insets(3,25,3,3);
        gridbag.setConstraints(getLmaxOccursCount(), c);
        panel.add(getLmaxOccursCount());
        c.gridx = 1; c.insets = new Insets(3,3,3,3);
        gridbag.setConstraints(getTFmaxOccursCount(), c);
        panel.add(getTFmaxOccursCount());
        
        c.gridx = 0;
        c.gridy++;
        // The blank label spans all four columns with full weights and takes the spare space, so
        // the rows stay packed at the top left.
        c.gridwidth = 4;
        JLabel glueLabel = new JLabel(" ");
        c.weightx = 1.0; c.weighty = 1.0; c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(glueLabel, c);
        panel.add(glueLabel);
        // Fills the form from the committed values; the radio click inside also sets which inputs
        // are enabled.
        revertChanges();
        Bapply.setEnabled(true);
        Brevert.setEnabled(true);
    }

    /**
     * Parses the form into newcd; any invalid entry shows a warning and returns false before
     * anything is changed. Only after super.applyChanges succeeds are the tree, the back
     * references and classData updated, and then everything is validated again.
     */
    public boolean applyChanges() {
        ClassData newcd = new ClassData();
        // Check NodeMap occursMap
        if (getTFoccursMap().getText().length() == 0) {
            newcd.occursMap = null;
        } else {
            // Accepts a map whose parent is this field, so applying an unchanged value works; a
            // map under another node is refused.
            NodeMap m = StaticNodeMapPool.getNodeMap(getTFoccursMap().getText());
            if (m == null) {
                JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), 
                        "The value for occursMap is not a known map.", "Invalid value", 
                        JOptionPane.WARNING_MESSAGE);                
                return false;
            } else {
                if ((m.getParent() != null)&&(m.getParent() != this)) {
                    JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), 
                            "The specified occursMap is already used by another node: " + m.getParent().toString()
                            , "Invalid value", JOptionPane.WARNING_MESSAGE);                
                    return false;
                } else {
                    newcd.occursMap = m;
                }
            }
        }
        // check fixOccursCount or variableOccursCountField
        if (getRBfixOccurs().isSelected()) {
            // Check fixOccursField
            String txt = getTFfixOccursCount().getText().trim();
            if (txt.length() == 0) {
                newcd.fixOccursCount = null;
            } else {
                int i = 0;
                try {
                    // Parses the trimmed text: "12" gives 12, "12a" shows a warning. Empty text
                    // stores null, which validate later flags as prob1.
                    i = Integer.parseInt(txt);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), 
                            "The value for fixOccursCount is not a number.", "Invalid value", 
                            JOptionPane.WARNING_MESSAGE);                
                    return false;
                }
                newcd.fixOccursCount = new Integer(i);
            }
            newcd.variableOccursCountField = null;
            newcd.maxOccursCount = null;
        } else {
            // Check maxOccursCount        
            String txt = getTFmaxOccursCount().getText().trim();
            if (txt.length() == 0) {
                newcd.maxOccursCount = null;
            } else {
                int i = 0;
                try {
                    i = Integer.parseInt(txt);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), 
                            "The value for maxOccursCount is not a number.", "Invalid value", 
                            JOptionPane.WARNING_MESSAGE);                
                    return false;
                }
                newcd.maxOccursCount = new Integer(i);
            }
            // Check variableOccursCountField        
            txt = getTFvariableOccursCountField().getText().trim();
            if (txt.length() == 0) {
                newcd.variableOccursCountField = null;
            } else {
                // The text is resolved as a field path; a path that does not resolve is refused
                // here, while the field's type is checked later by validate.
                AbstractNodeField f = getNodeFieldByNameSeq(txt);
                if (f == null) {
                    JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), 
                            "The value for variableOccursCountField is not a valid field reference.", "Invalid value", 
                            JOptionPane.WARNING_MESSAGE);                
                    return false;
                }
                newcd.variableOccursCountField = f;
            }
            newcd.fixOccursCount = null;
        }
        // If var occurs count is set, check for capability (or better 'validate')
        // Is checked during validate at tree !
        
        // Proceed with parents apply
        if (!super.applyChanges()) {
            return false;
        }
        // Add occursMap to tree
        if (getOccursMap() != newcd.occursMap) {
            if (getOccursMap() != null) {
                NodePanel.getInstance().getTree().removeNodeFromTree(getOccursMap());
            }
            if (newcd.occursMap != null) {
                add(newcd.occursMap);
                NodePanel.getInstance().getTree().insertedNodeInTree(newcd.occursMap);
                NodePanel.getInstance().getTree().expandPath(new TreePath(getPath()));
            }
        }
        // update occurscountfieldreference
        if (newcd.variableOccursCountField != getVariableOccursCountField()) {
            if (newcd.variableOccursCountField != null) {
                if (newcd.variableOccursCountField instanceof NodeOccursCountField) {
                    ((NodeOccursCountField) newcd.variableOccursCountField).setOccursMapField(this);
                }
            }
            if (getVariableOccursCountField() instanceof NodeOccursCountField) {
                ((NodeOccursCountField) getVariableOccursCountField()).setOccursMapField(null);
            }
        }
        // Change visible classdata
        classData = newcd;
        // Revalidate everything
    	MapperConfigGui.getInstance().validateAll();
        return true;
    }

    public void revertChanges() {
        super.revertChanges();
        // Set occursMap
        String txt = "";
        if (getOccursMap() != null) {
            txt = getOccursMap().getName();
        }
        getTFoccursMap().setText(txt);
        
        // Set fixOccurs
        if (getFixOccursCount() != null) {
            // doClick fires the radio's ActionListener, so the enabled states follow the mode;
            // setSelected alone would not fire it.
            getRBfixOccurs().doClick();
            getTFfixOccursCount().setText(getFixOccursCount().toString());
        } else 
        //  Set variableOccurs
        if (getVariableOccursCountField() != null) {
            getRBvariableOccurs().doClick();
            getTFvariableOccursCountField().setText(getVariableOccursCountField().toPath());
            txt = "";
            if (getMaxOccursCount() != null) {
                txt = getMaxOccursCount().toString();
            }
            getTFmaxOccursCount().setText(txt);            
        }

    }

    
    // -----------------------------------------------------------------------------------------------------
    // Classspecific methods for showNodeInPanel()
    // -----------------------------------------------------------------------------------------------------
    protected JRadioButton getRBfixOccurs() {
        // Both radios are built together on first use, so they always share one ButtonGroup.
        if (RBfixOccurs == null) {
            initLocalRadioButtons();
        }
        return RBfixOccurs;
    }
    
    protected JRadioButton getRBvariableOccurs() {
        if (RBvariableOccurs == null) {
            initLocalRadioButtons();
        }
        return RBvariableOccurs;
    }
    
    /**
     * Each listener enables only the inputs of its mode; the ButtonGroup keeps exactly one radio
     * selected once one is clicked.
     */
    protected void initLocalRadioButtons() {
        RBfixOccurs = new JRadioButton("Fix occurs count: ");
        RBfixOccurs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                getTFfixOccursCount().setEnabled(true);
                getTFvariableOccursCountField().setEnabled(false);
                getBoccursCountFieldChooser().setEnabled(false);
                getTFmaxOccursCount().setEnabled(false);                

            }
        });
        RBvariableOccurs = new JRadioButton("Variable occurs count");
        RBvariableOccurs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                getTFfixOccursCount().setEnabled(false);
                getTFvariableOccursCountField().setEnabled(true);
                getBoccursCountFieldChooser().setEnabled(true);
                getTFmaxOccursCount().setEnabled(true);                
            }
        });
        buttonGroup = new ButtonGroup();
        buttonGroup.add(RBfixOccurs);
        buttonGroup.add(RBvariableOccurs);
    }

    protected JTextField getTFoccursMap() {
        if (TFoccursMap == null) {
            TFoccursMap = new JTextField(20);
        }
        return TFoccursMap;
    }
    
    protected JButton getBoccursMapChooser() {
        if (BoccursMapChooser == null) {
            BoccursMapChooser = new JButton();
            BoccursMapChooser.setIcon(StaticImageProvider.dotsIcon);
            // Sized to a square as tall as the count text field, so it matches the text rows.
            int size = getTFfixOccursCount().getPreferredSize().height;
            BoccursMapChooser.setPreferredSize(new Dimension(size, size));
            BoccursMapChooser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    String tfText = getTFoccursMap().getText();
                    // Show dialog
                    NodeMap result = FieldPanel.getMapChooserDialog().startDialog(tfText);
                    if (result != null) {
                        getTFoccursMap().setText(result.toString());
                    }
                }
            });
        }
        return BoccursMapChooser;
    }

    protected JTextField getTFfixOccursCount() {
        if (TFfixOccursCount == null) {
            TFfixOccursCount = new JTextField(5);
        }
        return TFfixOccursCount;
    }
    
    protected JTextField getTFvariableOccursCountField() {
        if (TFvariableOccursCountField == null) {
            TFvariableOccursCountField = new JTextField(20);
        }
        return TFvariableOccursCountField;
    }
    
    protected JTextField getTFmaxOccursCount() {
        if (TFmaxOccursCount == null) {
            TFmaxOccursCount = new JTextField(5);
        }
        return TFmaxOccursCount;
    }
    
    protected JButton getBoccursCountFieldChooser() {
        if (BoccursCountFieldChooser == null) {
            BoccursCountFieldChooser = new JButton();
            BoccursCountFieldChooser.setIcon(StaticImageProvider.dotsIcon);
            int size = getTFfixOccursCount().getPreferredSize().height;
            BoccursCountFieldChooser.setPreferredSize(new Dimension(size, size));
            BoccursCountFieldChooser.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Loads NodeOccursCountField by name on the first click and caches it in the
                    // static field; the dialog then offers only fields of that class.
                    Class[] allowed = new Class[]{nodeOccursCountFieldClass != null ? nodeOccursCountFieldClass :(nodeOccursCountFieldClass = classForName("com.ibm.vse.mapperconfiggui.nodes.NodeOccursCountField"))};
                    // Show dialog
                    AbstractNodeField result = FieldPanel.getFieldChooserDialog().startDialog(getVariableOccursCountField(), allowed);
                    if (result != null) {
                        getTFvariableOccursCountField().setText(result.toPath());
                    }
                }
            });
        }
        return BoccursCountFieldChooser;
    }

    protected JLabel getLoccursMap() {
        if (LoccursMap == null) {
            LoccursMap = new JLabel("Occurs map: ");
        }
        return LoccursMap;
    }
    
    protected JLabel getLvariableOccursCountField() {
        if (LvariableOccursCountField == null) {
            LvariableOccursCountField = new JLabel("Occurs count field: ");
        }
        return LvariableOccursCountField;
    }
    
    protected JLabel getLmaxOccursCount() {
        if (LmaxOccursCount == null) {
            LmaxOccursCount = new JLabel("Maximum occurs count: ");
        }
        return LmaxOccursCount;
    }
    
    protected JButton getBjump() {
        if (Bjump == null) {
            Bjump = new JButton();
            Bjump.setIcon(StaticImageProvider.refIcon);
            // Uses the committed count field reference, not the text field, so it selects what was
            // last applied.
            int size = getTFvariableOccursCountField().getPreferredSize().height;
            Bjump.setPreferredSize(new Dimension(size, size));
            Bjump.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Does nothing until a count field has been applied.
                    if (getVariableOccursCountField() != null) {
                        NodePanel.getInstance().selectNode(getVariableOccursCountField());
                    }
                }
            });
        }
        return Bjump;
    }

    // -----------------------------------------------------------------------------------------------------
    // Getter/Setter
    // -----------------------------------------------------------------------------------------------------
	public Integer getFixOccursCount() {
		return classData.fixOccursCount;
	}
	public void setFixOccursCount(Integer fixOccursCount) {
		classData.fixOccursCount = fixOccursCount;
	}

	public Integer getMaxOccursCount() {
		return classData.maxOccursCount;
	}
	public void setMaxOccursCount(Integer maxOccursCount) {
		classData.maxOccursCount = maxOccursCount;
	}
	
	public NodeMap getOccursMap() {
		return classData.occursMap;
	}
	public void setOccursMap(NodeMap occursMap) {
		classData.occursMap = occursMap;
	}
	
	public AbstractNodeField getVariableOccursCountField() {
		return classData.variableOccursCountField;
	}
	public void setVariableOccursCountField(AbstractNodeField variableOccursCountField) {
		classData.variableOccursCountField = variableOccursCountField;
	}

    // -----------------------------------------------------------------------------------------------------
    // Misc
    // -----------------------------------------------------------------------------------------------------
	static Class nodeOccursCountFieldClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the call can sit
	 * inside the expression in the listener without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
