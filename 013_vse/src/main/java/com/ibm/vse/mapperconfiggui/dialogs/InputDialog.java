package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursCountField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeValueField;
import com.ibm.vse.mapperconfiggui.nodes.NodeReferenceField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Generic input dialog.  Use showRenameMapDialog, showNewMapDialog,
 * showRenameFieldDialog and showNewFieldDialog to show different dialog types.
 * Rejects names that appear (ignoring case) in the supplied list of
 * forbidden values.
 */
public class InputDialog extends JDialog { 
    public static final String copyright_notice=
        "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2006  All Rights Reserved.";

    /*** OK button ***/
    JButton Bok = null;
    /*** Cancel button ***/
    JButton Bcancel = null;
    /*** Panel holding buttons ***/
    JPanel buttonPanel;
    /*** Panel holding rest of the inputs ***/
    InputPanel inputPanel;

    /*** Was the dialog cancelled with the Cancel button? ***/
    boolean isCancelled;

    /*** Create modal dialog ***/
    public InputDialog(JFrame parent) { 
        // Modal, so each show method's setVisible(true) blocks until OK or Cancel hides the
        // dialog, and only then reads the results.
        super(parent, /*modal*/true);
        init();
    }

    protected void init() { 
        // One InputPanel and one button panel serve every show method. preInitialize resets the
        // labels, forbidden list and type chooser before each use.
        inputPanel = new InputPanel(this);
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(getBok());
        buttonPanel.add(getBcancel());

        // Enter presses OK. While showProblem has disabled OK, Enter does nothing.
        getRootPane().setDefaultButton(getBok());
    }
    
    /*** OK button ***/
    protected JButton getBok() {
        if (Bok == null) { 
            Bok = new JButton("OK");
            Bok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { 
                    BokPressed();
                }
            });
        }
        return Bok;
    }

    /*** Cancel button ***/
    protected JButton getBcancel() {
        if (Bcancel == null) { 
            Bcancel = new JButton("Cancel");
            Bcancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { 
                    BcancelPressed();
                }
            });
        }
        return Bcancel;
    }

    /*** OK button pressed ***/
    protected void BokPressed() { 
        // Set before hiding, because hiding lets the blocked show method go on and read this flag.
        isCancelled = false;
        this.setVisible(false);
    }
    
    /*** Cancel button pressed ***/
    protected void BcancelPressed() { 
        isCancelled = true;
        this.setVisible(false);
    }

    /*** Show dialog for renaming map ***/
    public boolean showRenameMapDialog(NodeMap mapToRename, List forbiddenValues) { 
        // The content pane is rebuilt on every call. Adding the shared panels here moves them out
        // of any earlier content pane.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(inputPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(panel);
        this.setTitle("Rename map '"+mapToRename.getName()+"'");
        this.setSize(300, 130);
        this.setLocationRelativeTo(MapperConfigGui.getInstance());

        // Must come before setNameText. Setting the text fires the document listener, which reads
        // forbiddenValues and problemText.
        inputPanel.preInitialize("Map name: ", "A map with this name already exists.", forbiddenValues, false);

        // setNameText also records this as originalName, so the unchanged name passes validation.
        String oldName = mapToRename.getName();
        inputPanel.setNameText(oldName);
        inputPanel.setDescText(mapToRename.getDescription());
        this.setVisible(true);

        // the dialog went away, ensure what happened and do accordingly
        boolean isNameUpdated = false;
        if (! isCancelled) { 
            String newName = inputPanel.getNameText();
            String newDesc = inputPanel.getDescText();
            // Compared after trimming and case-sensitively. "map1" to "Map1" counts as a rename.
            if (!newName.equals(oldName)) { 
                StaticNodeMapPool.renameNodeMap(mapToRename, newName);
                isNameUpdated = true;
            }
            // The description is written on every OK, even when only the name or nothing changed.
            // The return value reports only a name change.
            mapToRename.setDescription(newDesc);
        }
        return isNameUpdated;
    }

    /*** Show dialog for adding new map ***/
    public String showNewMapDialog(List forbiddenValues) { 
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(inputPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(panel);
        this.setTitle("Add new map");
        this.setSize(300, 130);
        this.setLocationRelativeTo(MapperConfigGui.getInstance());

        // The name and description fields are emptied, so nothing from an earlier call on this
        // dialog carries over.
        inputPanel.preInitialize("Map name: ", "A map with this name already exists.", forbiddenValues, false);
        inputPanel.setNameText("");
        inputPanel.setDescText("");

        this.setVisible(true);

        // the dialog went away, ensure what happened and do accordingly
        if (! isCancelled) { 
            // Trimmed name on OK, null on Cancel.
            return inputPanel.getNameText();
        } else { 
            return null;
        }
    }

    /*** Show dialog for renaming field ***/
    public boolean showRenameFieldDialog(AbstractNodeField fieldToRename, List forbiddenValues) { 
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(inputPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(panel);
        this.setTitle("Rename field '"+fieldToRename.getName()+"'");
        this.setSize(300, 130);
        this.setLocationRelativeTo(MapperConfigGui.getInstance());

        inputPanel.preInitialize("Field name: ", "A field with this name already exists.", forbiddenValues, false);

        String oldName = fieldToRename.getName();
        inputPanel.setNameText(oldName);
        inputPanel.setDescText(fieldToRename.getDescription());
        this.setVisible(true);

        // the dialog went away, ensure what happened and do accordingly
        boolean isNameUpdated = false;
        if (! isCancelled) { 
            String newName = inputPanel.getNameText();
            String newDesc = inputPanel.getDescText();
            if (!newName.equals(oldName)) { 
                fieldToRename.setName(newName);
                isNameUpdated = true;
            }
            fieldToRename.setDescription(newDesc);
        }
        return isNameUpdated;
    }

    /*** Show dialog for adding new field ***/
    public String showNewFieldDialog(List forbiddenValues, Class[] allowedNewTypes, String recommendedFieldName) { 
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(inputPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.setContentPane(panel);
        this.setTitle("Add new field");
        // Taller than the other dialogs (175 against 130) to fit the extra field-type row.
        this.setSize(300, 175);
        this.setLocationRelativeTo(MapperConfigGui.getInstance());

        inputPanel.preInitialize("Field name: ", "A field with this name already exists.", forbiddenValues, true, allowedNewTypes);
        // Goes through setNameText, so this exact text becomes originalName and is accepted even
        // if it is in forbiddenValues.
        if (recommendedFieldName != null) { 
            inputPanel.setNameText(recommendedFieldName);
        }

        this.setVisible(true);

        // the dialog went away, ensure what happened and do accordingly
        if (! isCancelled) { 
            return inputPanel.getNameText();
        } else { 
            return null;
        }
    }

    /*** Get chosen new field type.  Only useful when the dialog was shown by showNewFieldDialog. ***/
    public String getFieldType() { 
        // Null when the type chooser is empty, for example when no entry of allowedNewTypes
        // matched a known class.
        return inputPanel.getFieldType();
    }
    
    /*** Get the description entered by the user ***/
    public String getDescription() { 
        return inputPanel.getDescText();
    }

    /*** Rest of the input controls are on this panel ***/
    static class InputPanel extends JPanel {

        /*** Field type label (only visible when used via showNewFieldDialog) ***/
        JLabel LfieldType;
        /*** Field type chooser (only visible when used via showNewFieldDialog) ***/
        JComboBox CBfieldType;
        /*** The input text field ***/
        JTextField TFname;
        /*** Label for the input text field ***/
        JLabel Lname;
        /*** The input text field for description ***/
        JTextField TFdesc;
        /*** Label for the input text field for description ***/
        JLabel Ldesc;
        /*** Label for displaying errors ***/
        JLabel Lproblem;
        /*** Contents of Lproblem when a problem occurs ***/
        String problemText;
        /*** List of forbidden values (provided during preInitialize) ***/
        List forbiddenValues;
        /*** Original name of the node (provided by setNameText) ***/
        String originalName;
        /*** Array of allowed new field types (provided during preInitialize) ***/
        Class[] allowedNewTypes;

        private final InputDialog inputDialog;

        /*** Create the panel ***/
        public InputPanel(InputDialog f) { 
            inputDialog = f;
            LfieldType = null;
            CBfieldType = null;
            TFname = null;
            Lname = null;
            TFdesc = null;
            Ldesc = null;
            Lproblem = null;
            problemText = null;
            forbiddenValues = null;
            allowedNewTypes = null;
            initialize();
        }

        /*** Prepare panel for use - specify allowed values and texts ***/
        public void preInitialize(String inputTxt, String problemTxt, List forbiddenV, boolean showFieldType) {
            preInitialize(inputTxt, problemTxt, forbiddenV, showFieldType, null);
        }

        /*** Prepare panel for use - specify allowed values and texts ***/
        public void preInitialize(String inputTxt, String problemTxt, List forbiddenV, boolean showFieldType, Class[] allowedTypes) {
            // originalName is cleared here; only setNameText sets it.
            originalName = null;
            forbiddenValues = forbiddenV;
            problemText = problemTxt;
            allowedNewTypes = allowedTypes;
            getLname().setText(inputTxt);

            // The current name is checked at once, so OK reflects the field as shown, including
            // text left from an earlier call.
            new MyDocumentListener().checkValidity();

            // Rebuilt on every call, so the choices follow the allowedTypes given this time.
            refreshCBfieldType();
            if (showFieldType) { 
                getLfieldType().setVisible(true);
                getCBfieldType().setVisible(true);
            } else { 
                getLfieldType().setVisible(false);
                getCBfieldType().setVisible(false);
            }
        }

        /*** Set the initial text name of the edited item ***/
        public void setNameText(String initialText) { 
            originalName = initialText;
            getTFname().setText(initialText);
        }

        /*** Get the text name of the edited item by user ***/
        public String getNameText() { 
            // Trimmed, the same way checkValidity trims, so the value returned matches the value
            // that was validated.
            return getTFname().getText().trim();
        }

        /*** Set the initial text description of the edited item ***/
        public void setDescText(String initialText) {
            // A null description is shown as an empty field.
            if (initialText != null) { 
                getTFdesc().setText(initialText);
            } else { 
                getTFdesc().setText("");
            }
        }

        /*** Get the text description of the edited item by user ***/
        public String getDescText() { 
            // An empty description comes back as "", never null.
            return getTFdesc().getText().trim();
        }

        /*** Get chosen new field type.  Only useful when the dialog was shown by showNewFieldDialog. ***/
        public String getFieldType() { 
            return (String)getCBfieldType().getSelectedItem();
        }

        /*** Initialize the panel - create and place the controls ***/
        protected void initialize() { 
            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            this.setLayout(gridbag);

            // Grid: row 0 is the problem label across both columns. Rows 1 to 3 hold label and
            // input pairs for name, description and field type. Inputs in column 1 get weight 1.0
            // and a left inset of 0.
            c.anchor = GridBagConstraints.NORTHWEST;

            c.gridx = 0; c.gridy = 0;
            c.gridwidth = 2;
            c.weightx = 1.0;
            c.insets = new Insets(3, 3, 3, 3);  // top,left,bottom,right
            c.fill = GridBagConstraints.HORIZONTAL;
            gridbag.setConstraints(getLproblem(), c);
            this.add(getLproblem());

            c.weightx = 0.0;
            c.fill = GridBagConstraints.NONE;

            c.gridwidth = 1;
            c.gridy++;
            gridbag.setConstraints(getLname(), c);
            this.add(getLname());

            c.gridx = 1;
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(3, 0, 3, 3);  // top,left,bottom,right // padding from left is 0
            gridbag.setConstraints(getTFname(), c);
            this.add(getTFname());

            c.gridx = 0;
            c.insets = new Insets(3, 3, 3, 3);  // top,left,bottom,right
            c.weightx = 0.0;
            c.fill = GridBagConstraints.NONE;

            c.gridwidth = 1;
            c.gridy++;
            gridbag.setConstraints(getLdesc(), c);
            this.add(getLdesc());

            c.gridx = 1;
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(3, 0, 3, 3);  // top,left,bottom,right // padding from left is 0
            gridbag.setConstraints(getTFdesc(), c);
            this.add(getTFdesc());

            c.weightx = 0.0;
            c.fill = GridBagConstraints.NONE;

            c.gridwidth = 1;
            c.gridy++;
            c.gridx = 0;
            c.insets = new Insets(3, 3, 3, 3);  // top,left,bottom,right
            gridbag.setConstraints(getLfieldType(), c);
            this.add(getLfieldType());

            c.gridx = 1;
            c.insets = new Insets(3, 0, 3, 3);  // top,left,bottom,right // padding from left is 0
            gridbag.setConstraints(getCBfieldType(), c);
            this.add(getCBfieldType());
        }

        /*** Display an error message ***/
        protected void showProblem(String txt) {
            // Disabling OK also blocks the Enter default button, so a forbidden or empty name
            // cannot be confirmed.
            getLproblem().setIcon(StaticImageProvider.problemIcon);
            getLproblem().setText(txt);
            inputDialog.getBok().setEnabled(false);
        }

        /*** Clear an error message ***/
        protected void clearProblem() { 
            getLproblem().setIcon(null);
            // A single space rather than "", so the label keeps its row height and the layout does
            // not jump.
            getLproblem().setText(" ");
            inputDialog.getBok().setEnabled(true);
        }

        /*** Label for the new field type chooser (only visible when used via showNewFieldDialog) ***/
        protected JLabel getLfieldType() { 
            if (LfieldType == null) { 
                LfieldType = new JLabel("Field type: ");
            }
            return LfieldType;
        }

        /*** New field type chooser (only visible when used via showNewFieldDialog) ***/
        protected JComboBox getCBfieldType() { 
            if (CBfieldType == null) { 
                CBfieldType = new JComboBox();
            }
            return CBfieldType;
        }
        
        /*** (Re)load items into field type chooser ***/
        protected void refreshCBfieldType() { 
            // Emptied first so repeated preInitialize calls do not pile up duplicates. The first
            // item added becomes the selection.
            getCBfieldType().removeAllItems();
            if (allowedNewTypes == null) { 
                // With no allowedTypes, every field type is offered.
                getCBfieldType().addItem("DataField");
                getCBfieldType().addItem("OccursCountField");
                getCBfieldType().addItem("OccursIndexField");
                getCBfieldType().addItem("OccursMapField");
                getCBfieldType().addItem("RecordTypeMapField");
                getCBfieldType().addItem("RecordTypeValueField");
                getCBfieldType().addItem("ReferenceField");
            } else {
                // Items follow the array order. Classes not listed below are skipped, and repeated
                // classes give repeated items.
                for (int x = 0; x < allowedNewTypes.length; x++) { 
                    if (allowedNewTypes[x] == NodeDataField.class) { 
                        getCBfieldType().addItem("DataField");
                    } else if (allowedNewTypes[x] == NodeOccursCountField.class) { 
                        getCBfieldType().addItem("OccursCountField");
                    } else if (allowedNewTypes[x] == NodeOccursIndexField.class) { 
                        getCBfieldType().addItem("OccursIndexField");
                    } else if (allowedNewTypes[x] == NodeOccursMapField.class) { 
                        getCBfieldType().addItem("OccursMapField");
                    } else if (allowedNewTypes[x] == NodeRecordTypeMapField.class) { 
                        getCBfieldType().addItem("RecordTypeMapField");
                    } else if (allowedNewTypes[x] == NodeRecordTypeValueField.class) { 
                        getCBfieldType().addItem("RecordTypeValueField");
                    } else if (allowedNewTypes[x] == NodeReferenceField.class) { 
                        getCBfieldType().addItem("ReferenceField");
                    }
                }
            }
        }

        /*** The input text field ***/
        protected JTextField getTFname() {
            if (TFname == null) { 
                TFname = new JTextField(20);
                // Only the name field is validated; the description accepts any text.
                TFname.getDocument().addDocumentListener(new MyDocumentListener());
            }
            return TFname;
        }

        /*** Description displayed at the input text field ***/
        protected JLabel getLname() { 
            if (Lname == null) { 
                Lname = new JLabel();
            }
            return Lname;
        }

        /*** Label for displaying errors ***/
        protected JLabel getLproblem() {
            if (Lproblem == null) { 
                Lproblem = new JLabel(" ");
                // Width 5 is only a minimum. Fill and weightx stretch the label, so a long message
                // does not widen the dialog. Height 16 keeps the row when the label is blank.
                Lproblem.setPreferredSize(new Dimension(5, 16));
            }
            return Lproblem;
        }

        /*** Description displayed at the input text field for description ***/
        protected JLabel getLdesc() { 
            if (Ldesc == null) { 
                Ldesc = new JLabel("Description: ");
            }
            return Ldesc;
        }

        /*** The input text field for description ***/
        protected JTextField getTFdesc() { 
            if (TFdesc == null) { 
                TFdesc = new JTextField(25);
            }
            return TFdesc;
        }

        /*** Called on insertions and removals in the text field - toggles button status and information label (through checkValidity()) ***/
        class MyDocumentListener implements DocumentListener {
            public void insertUpdate(DocumentEvent e) {
                checkValidity();
            }
            public void removeUpdate(DocumentEvent e) {
                checkValidity();
            }
            /**
             * Fires only for attribute changes, which do not alter the text.
             */
            public void changedUpdate(DocumentEvent e) {}

            protected void checkValidity() { 
                String txt = getTFname().getText().trim();
                // An all-blank name counts as empty, because the text is trimmed first.
                if (txt.length() == 0) { 
                    showProblem("The input field is empty.");
                } else { 
                    // Going back to the exact original name is always accepted, even when
                    // forbiddenValues contains it.
                    if (originalName != null && originalName.length() > 0) { 
                        // check if the text is not originalName - i.e. if we didn't get back to the original name after changes for renaming
                        if (txt.equals(originalName)) { 
                            clearProblem();
                            return;
                        }
                    }
                    
                    // forbiddenValues must be non-null by the time the name changes. Elements are
                    // compared through toString, so any element type works.
                    Iterator i = forbiddenValues.iterator();
                    boolean isProblem = false;
                    while (i.hasNext()) { 
                        String s = i.next().toString();
                        // Case-insensitive: with "MAP1" forbidden, "map1" is rejected.
                        if (s.equalsIgnoreCase(txt)) { 
                            showProblem(problemText);
                            isProblem = true;
                            break;  // while
                        }
                    }
                    if (!isProblem) { 
                        clearProblem();
                    }
                }
            }
        }
    }
}
