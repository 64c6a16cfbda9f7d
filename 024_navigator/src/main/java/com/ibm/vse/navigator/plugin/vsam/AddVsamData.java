/*
 * Adds one record to a VSAM cluster through a modal dialog opened from the data table of a map or
 * view. go resolves the map or view node and walks up its parents to the cluster and the
 * catalogue. It then queues itself as a communication worker with action GET_BEANS, so run creates
 * connector beans for those names, and only after that builds one labelled text field per field.
 * Pressing Add queues the worker again with ADD_RECORD; run then builds a record from the fields,
 * key fields first, adds it on the host and inserts it into the detail table. The actionRunning
 * flag is set from queuing until run finishes, and actionPerformed refuses a new add while it is
 * set.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.AlreadyExistentException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * add data to VSAM dataset
 * open dlg with data fields (fill in with default values)
 * add button to add the data
 */


public class AddVsamData implements ActionListener, WindowListener, PlugIn, CommunicationWorker {
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Data table model of the map or view; go and getDynamicMenu set it, and duplicateRRN and
     * getPosInTable read its relative record numbers from it.
     */
    private DisplayVSAMDataTableModel model;

    private MenuItemWithAccel popUpMenuItem;

    private JDialog dlg;

    private JLabel status;

    private JPanel buttonPanel, fieldsPanel;

    private JButton okButton, closeButton, helpButton;

    private JLabel lbl;

    private JScrollPane sp;

    /**
     * The identifiers are the toString values of the navigator nodes and are passed to the
     * connector bean constructors; viewName stays null in map mode, and every map/view branch
     * tests it.
     */
    private String systemName, catalogID, clusterID, mapName, viewName;

    /**
     * True from the moment Add queues a worker until run has finished addRecord; it is written
     * only through the synchronized blockInput.
     */
    private boolean actionRunning;

    /**
     * type holds the cluster type read in go; addRecord uses it to decide on the RRN field and
     * passes it on to VsamUtilities.setValue.
     */
    private int numFields, pos, type;

    /**
     * One JTextField per field in field position order, so elementAt(pos) is the input for field
     * pos; for RRDS one extra last element holds the relative record number.
     */
    private Vector vTextFields;

    private int highestRelRecNo;

    private RecNoCounter rnc;

    private DataConnection connection;

    /**
     * Selects what run does on the next worker call; it is set before each addWorker call.
     */
    private int action;

    private final int GET_BEANS = 0;

    private final int ADD_RECORD = 1;

    /**
     * Connector beans created by getBeans from system and the identifiers; they are null until the
     * GET_BEANS worker has run, and view stays null in map mode.
     */
    private VSEVsamCatalog catalog;

    private VSEVsamCluster cluster;

    private VSEVsamMap map;

    private VSEVsamView view;

    /**
     * Set in init from the host's data connection, and used by getBeans and addRecord to build
     * beans.
     */
    private VSESystem system;

    private final MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Add record...",
                                                                            'a', 4);

    private VSEHost host;

    private VSEAbstractObject ao;

    /**
     * Navigator nodes found by go: the map (chosen directly or as the view's parent), its parent
     * cluster and that cluster's parent catalogue.
     */
    private VSEVSAMMap nmap;

    private VSEVSAMView nview;

    private VSEVSAMCluster ncluster;

    private VSEVSAMCatalogue ncatalog;

    /**
     * Starts idle and in map mode; go sets viewName again on each call.
     */
    public AddVsamData() {
        actionRunning = false;
        viewName = null;
    }

    public ImageIcon getMenuIcon() {
        return null;
    }

    public boolean displayMenuIcon() {
        return false;
    }

    public boolean displayInToolbar() {
        return false;
    }

    public boolean displayInMenu() {
        return true;
    }

    /**
     * Opens the dialog for a data table model, or for a map or view node through that node's table
     * model. For any other object the model left by an earlier call, such as getDynamicMenu, is
     * reused; with no model nothing happens. The dialog is modal, so show at the end blocks until
     * it is closed.
     */
    public void go(Object obj) {
        if (obj instanceof DisplayVSAMDataTableModel) {
            model = (DisplayVSAMDataTableModel) obj;
        } else if (obj instanceof VSEVSAMMap || obj instanceof VSEVSAMView) {
            model = (DisplayVSAMDataTableModel) ((VSEAbstractObject) obj).getTableModel();
        }
        if (!(model instanceof DisplayVSAMDataTableModel))
            return;
        host = model.getOwner().getHost();
        connection = host.getDataConnection();

        // A map owner is used directly; any other owner is treated as a view whose parent is the
        // map. From the map, getParentObject gives the cluster and then the catalogue.
        if (model.getOwner() instanceof VSEVSAMMap) {
            nmap = (VSEVSAMMap) model.getOwner();
            viewName = null;
        } else {
            nview = (VSEVSAMView) model.getOwner();
            viewName = nview.toString();
            nmap = (VSEVSAMMap) nview.getParentObject();
        }
        mapName = nmap.toString();
        ncluster = (VSEVSAMCluster) nmap.getParentObject();
        clusterID = ncluster.toString();
        ncatalog = (VSEVSAMCatalogue) ncluster.getParentObject();
        catalogID = ncatalog.toString();

        dlg = new JDialog(VSENavigator.getNavFrame(), true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.getContentPane().setLayout(new BorderLayout());

        // GET_BEANS makes run create the beans; the field rows below read counts, names and types
        // from them, so they are built only after waitForWorkerFinished returns.
        action = GET_BEANS;
        connection.addWorker(this);
        connection.waitForWorkerFinished(this, 10, "Executing job...");

        //	add status bar with label holding text
        status = new JLabel();
        status.setBorder(new BevelBorder(BevelBorder.LOWERED));
        JPanel statusPanel = new JPanel();
        GridBagLayout lytStatusPanel = new GridBagLayout();
        statusPanel.setLayout(lytStatusPanel);
        // One constraints object is reused: row 0 holds the status label and row 1 the button
        // panel.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        lytStatusPanel.setConstraints(status, constraints);
        statusPanel.add(status);
        VsamUtilities.setStatus(status, "Enter data and press 'Add'.");

        //	add button panel with buttons "Add", "Close" and help
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        okButton = new JButton("Add");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        helpButton = new HelpButton("addvsamdata.html");
        buttonPanel.add(helpButton);
        dlg.addKeyListener(new HelpKeyListener("addvsamdata.html"));

        constraints.gridy = 1;
        lytStatusPanel.setConstraints(buttonPanel, constraints);
        statusPanel.add(buttonPanel);

        //	add all components to frame
        dlg.getContentPane().add(statusPanel, BorderLayout.SOUTH);
        // A failure while reading the field data leaves the dialog open with a message and with
        // Add disabled.
        try {
            //	check whether the cluster type is supported
            type = ncluster.getType();
            // Only ESDS, KSDS and RRDS clusters get input rows; any other type gets just a status
            // message.
            if (type == VSEVsamCluster.TYPE_ESDS || type == VSEVsamCluster.TYPE_KSDS || type == VSEVsamCluster.TYPE_RRDS) {
                //	get number of fields from view or map
                if (viewName != null)
                    numFields = view.getNoOfFields();
                else
                    numFields = map.getNoOfFields();
                //	for each field create TextField with label
                vTextFields = new Vector();
                fieldsPanel = new JPanel();
                GridBagLayout lytFieldsPanel = new GridBagLayout();
                fieldsPanel.setLayout(lytFieldsPanel);
                sp = new JScrollPane(fieldsPanel);
                dlg.getContentPane().add(sp, BorderLayout.CENTER);
                pos = 0;
                while (pos < numFields) {
                    addTextField(pos, lytFieldsPanel);
                    pos++;
                }
                // For RRDS the relative record number gets one more row at index numFields; for
                // example, 3 fields use rows 0 to 2 and the RRN row 3. Its text field becomes the
                // last element of vTextFields, which addRecord reads.
                if (type == VSEVsamCluster.TYPE_RRDS)
                    addRRNField(numFields, lytFieldsPanel);
            } else
                VsamUtilities.setStatus(status, "Sorry, only possible for ESDS, KSDS and RRDS.");
        } catch (Exception e) {
            VsamUtilities.setStatus(status, "Cannot get data fields.");
            okButton.setEnabled(false);
            e.printStackTrace();
        }

        dlg.setTitle("Add Data to " + clusterID);

        dlg.pack();
        dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
        dlg.show();
    }

    /**
     * Adds grid row pos with three columns: the field name (marked Key if part of the primary
     * key), a text field prefilled by getTypeDefaultValue, and a type description, such as
     * Packed(5,2) for a packed field of length 5 with 2 decimal positions.
     */
    private void addTextField(int pos, GridBagLayout lytFieldsPanel) throws ResourceException, IOException {
        GridBagConstraints constraints = new GridBagConstraints();

        if (viewName != null) {
            if (view.isFieldPartOfPrimaryKey(pos))
                lbl = new JLabel(view.getFieldName(pos) + " (Key) : ");
            else
                lbl = new JLabel(view.getFieldName(pos) + " : ");
        } else {
            if (map.isFieldPartOfPrimaryKey(pos))
                lbl = new JLabel(map.getFieldName(pos) + " (Key) : ");
            else
                lbl = new JLabel(map.getFieldName(pos) + " : ");
        }
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.weightx = 0;
        constraints.gridx = 0;
        constraints.gridy = pos;
        constraints.anchor = GridBagConstraints.WEST;
        lytFieldsPanel.setConstraints(lbl, constraints);
        fieldsPanel.add(lbl);
        JTextField tf = new JTextField(18);
        // Added in field order, so index pos in vTextFields is the input of this field.
        vTextFields.addElement(tf);
        constraints.gridx = 1;
        constraints.gridy = pos;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 10, 0, 10);

        lytFieldsPanel.setConstraints(tf, constraints);
        tf.setText(getTypeDefaultValue(pos));

        fieldsPanel.add(tf);
        String sType = getTypeString(pos);
        if (viewName != null) {
            int iDecPos = 0;
            // getFieldDecPos is looked up by reflection; if the bean lacks it or the call throws,
            // iDecPos stays 0 and only the length is shown, for example String(10).
            try { //check if method available, ignore otherwise
                Method method;
                Object[] arglist = new Object[1];
                arglist[0] = new Integer(pos);
                Class[] argtypes = new Class[1];
                argtypes[0] = Integer.TYPE;
                method = view.getClass().getMethod("getFieldDecPos", argtypes);
                iDecPos = ((Integer) method.invoke(view, arglist)).intValue();
            } catch (Throwable e) {
            }

            if (iDecPos != 0)
                lbl = new JLabel(sType + "(" + view.getFieldLength(pos) + "," + iDecPos + ")");
            else
                lbl = new JLabel(sType + "(" + view.getFieldLength(pos) + ")");
        } else {
            int iDecPos = 0;
            try { //check if method available, ignore otherwise
                Method method;
                Object[] arglist = new Object[1];
                arglist[0] = new Integer(pos);
                Class[] argtypes = new Class[1];
                argtypes[0] = Integer.TYPE;
                method = map.getClass().getMethod("getFieldDecPos", argtypes);
                iDecPos = ((Integer) method.invoke(map, arglist)).intValue();
            } catch (Throwable e) {
            }
            if (iDecPos != 0)
                lbl = new JLabel(sType + "(" + map.getFieldLength(pos) + "," + iDecPos + ")");
            else
                lbl = new JLabel(sType + "(" + map.getFieldLength(pos) + ")");
        }
        constraints.insets = new Insets(0, 0, 0, 10);
        constraints.weightx = 0;
        constraints.gridx = 2;
        constraints.gridy = pos;
        constraints.anchor = GridBagConstraints.WEST;
        lytFieldsPanel.setConstraints(lbl, constraints);
        fieldsPanel.add(lbl);
    }

    /**
     * Adds the relative record number row at grid row pos with an empty text field and a fixed
     * Unsigned (4) description; unlike field rows it gets no default value.
     */
    private void addRRNField(int pos, GridBagLayout lytFieldsPanel) throws ResourceException, IOException {
        GridBagConstraints constraints = new GridBagConstraints();

        lbl = new JLabel("RELRECNO:");
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.weightx = 0.0;
        constraints.gridx = 0;
        constraints.gridy = pos;
        constraints.anchor = GridBagConstraints.WEST;
        lytFieldsPanel.setConstraints(lbl, constraints);
        fieldsPanel.add(lbl);
        JTextField tf = new JTextField(18);
        vTextFields.addElement(tf);
        constraints.gridx = 1;
        constraints.gridy = pos;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 10, 0, 10);

        lytFieldsPanel.setConstraints(tf, constraints);

        fieldsPanel.add(tf);

        lbl = new JLabel("Unsigned (4)");
        constraints.insets = new Insets(0, 0, 0, 10);
        constraints.weightx = 0;
        constraints.gridx = 2;
        constraints.gridy = pos;
        constraints.anchor = GridBagConstraints.WEST;
        lytFieldsPanel.setConstraints(lbl, constraints);
        fieldsPanel.add(lbl);
    }

    /**
     * Runs as the GET_BEANS worker step and needs system from init and the identifiers from go;
     * the view bean is created only when a view was chosen.
     */
    public void getBeans() {
        catalog = new VSEVsamCatalog(system, catalogID);
        cluster = new VSEVsamCluster(system, catalogID, clusterID);
        map = new VSEVsamMap(system, catalogID, clusterID, mapName);
        if (viewName != null)
            view = new VSEVsamView(system, catalogID, clusterID, mapName, viewName);
    }

    /**
     * Maps the field's type code from the view or map to a display name; codes 6, 7 and 8 are
     * named only when the host supports zoned data, otherwise they and any other code give
     * Unknown.
     */
    public String getTypeString(int pos) throws IOException, ResourceException {
        int type;

        if (viewName != null)
            type = view.getFieldType(pos);
        else
            type = map.getFieldType(pos);

        if (type == 2)
            return "String";
        if (type == 4)
            return "Signed";
        if (type == 3)
            return "Unsigned";
        if (type == 1)
            return "Binary";
        if (type == 5)
            return "Packed";
        if (host.supportsZONED() && type == 7)
            return "UPacked";
        if (host.supportsZONED() && type == 6)
            return "Zoned";
        if (host.supportsZONED() && type == 8)
            return "UZoned";

        return "Unknown";
    }

    /**
     * Gives the initial text of a field: empty for strings, 0 for the numeric types, 00 for
     * binary, and the literal text Unknown for unmapped codes, which then appears in the text
     * field.
     */
    public String getTypeDefaultValue(int pos) throws IOException, ResourceException {
        int type;

        if (viewName != null)
            type = view.getFieldType(pos);
        else
            type = map.getFieldType(pos);

        if (type == 2)
            return "";
        if (type == 4)
            return "0";
        if (type == 3)
            return "0";
        if (type == 1)
            return "00";
        if (type == 5)
            return "0";
        if (host.supportsZONED() && type == 7)
            return "0";
        if (host.supportsZONED() && type == 6)
            return "0";
        if (host.supportsZONED() && type == 8)
            return "0";

        return "Unknown";
    }

    /**
     * Runs on the communication thread as the ADD_RECORD step. Each early return leaves a status
     * message and adds nothing; on success the record is sent to the host and inserted into the
     * detail table model.
     */
    public void addRecord() {
        try {
            VsamUtilities.setStatus(status, "Creating VSAM record ...");
            VSEVsamRecord vr;
            boolean done;
            // Primary key fields are assigned in a first pass and all other fields in a second, so
            // keys are set on the record before any data field; the first rejected value stops the
            // add.
            if (viewName != null) {
                done = true;
                vr = new VSEVsamRecord(system, catalogID, clusterID, mapName, viewName);
                for (int pos = 0; pos < view.getNoOfFields(); pos++) {
                    if (view.isFieldPartOfPrimaryKey(pos)) {
                        done = assignFieldValue(pos, vr);
                        if (!done)
                            return;
                    }
                }
                for (int pos = 0; pos < view.getNoOfFields(); pos++) {
                    if (!view.isFieldPartOfPrimaryKey(pos)) {
                        done = assignFieldValue(pos, vr);
                        if (!done)
                            return;
                    }
                }
            } else {
                done = true;
                vr = new VSEVsamRecord(system, catalogID, clusterID, mapName);
                for (int pos = 0; pos < map.getNoOfFields(); pos++) {
                    if (map.isFieldPartOfPrimaryKey(pos)) {
                        done = assignFieldValue(pos, vr);
                        if (!done)
                            return;
                    }
                }
                for (int pos = 0; pos < map.getNoOfFields(); pos++) {
                    if (!map.isFieldPartOfPrimaryKey(pos)) {
                        done = assignFieldValue(pos, vr);
                        if (!done)
                            return;
                    }
                }
            }

            // -1 means no relative record number; it is read only for RRDS clusters.
            int iRelRecNo = -1;
            if (type == VSEVsamCluster.TYPE_RRDS) {
                // The RRN input is the extra last text field added by addRRNField.
                JTextField tf = (JTextField) vTextFields.lastElement();
                String sRelRecNo = tf.getText();
                try {
                    iRelRecNo = Integer.parseInt(sRelRecNo);
                    // A number already in the table model is refused and its field turned red; an
                    // accepted entry resets the field to white.
                    if (duplicateRRN(iRelRecNo)) {
                        VsamUtilities.setStatus(status, "Duplicate relative record number specified.");
                        tf.setBackground(Color.red);
                        return;
                    }
                    vr.setRelRecNo(iRelRecNo);
                    tf.setBackground(Color.white);
                } catch (NumberFormatException e) {
                    VsamUtilities.setStatus(status, "Relative record number invalid.");
                    return;
                }
            }
            // If the host reports the record as existing, the cluster is closed and the add
            // retried once; a second AlreadyExistentException reaches the outer handler and is
            // reported as a duplicate key.
            try {
                vr.add();
            } catch (AlreadyExistentException aee) {
                cluster.close();
                vr.add();
            }

            // This local model is the detail table's current model and shadows the field;
            // getPosInTable and duplicateRRN still read the field.
            DisplayVSAMDataTableModel model = ((DisplayVSAMDataTableModel) VSENavigator.getNavFrame().getDetailTable().getModel());
            // An RRDS record below the highest number on the cluster is inserted in order,
            // otherwise appended. For example, with table numbers 1, 2, 5, adding 3 finds highest
            // 5 and goes at index 2; adding 7, if the last record then reads 7, fails 7 < 7 and is
            // appended.
            if (type == VSEVsamCluster.TYPE_RRDS && iRelRecNo < getHighestRelRecNo())
                model.addData(vr, getPosInTable(iRelRecNo));
            else
                model.addData(vr);

            // Invalidating, validating and repainting the table makes the new row visible.
            VSENavigator.getNavFrame().getDetailTable().invalidate();
            VSENavigator.getNavFrame().getDetailTable().validate();
            VSENavigator.getNavFrame().getDetailTable().repaint();
            VsamUtilities.setStatus(status, "VSAM record added successfully.");
        } catch (AlreadyExistentException aee) {
            VsamUtilities.setStatus(status, "Another record with this key already exists.");
        } catch (Exception e) {
            VsamUtilities.setStatus(status, "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks and converts the text of field pos and sets it on vr; it returns false after a status
     * message when the value is rejected, which makes addRecord stop.
     */
    private boolean assignFieldValue(int pos, VSEVsamRecord vr) throws ResourceException, IOException {
        JTextField tf = (JTextField) vTextFields.elementAt(pos);
        String text = tf.getText();
        int length;
        int fieldType;
        String fieldName;
        if (viewName != null) {
            length = view.getFieldLength(pos);
            fieldType = view.getFieldType(pos);
            fieldName = view.getFieldName(pos);
        } else {
            length = map.getFieldLength(pos);
            fieldType = map.getFieldType(pos);
            fieldName = map.getFieldName(pos);
        }

        // Non-string fields first go through the sign check, so a negative value for a type that
        // isSignOK rejects is refused before any conversion.
        if (fieldType != 2 && !VsamUtilities.isSignOK(host, fieldType, text)) {
            VsamUtilities.setStatus(status, "Negative number entered for field " + fieldName + " with type " + getTypeString(pos));
            {
                return false;
            }
        }

        Object oNewValue = null;
        if (fieldType == 2) {
            // Strings longer than the field are refused, for example 12 characters for a field of
            // length 10; shorter text goes to getCorrectLength with the field length.
            if (text.length() > length) {
                VsamUtilities.setStatus(status, "Text too long for field " + fieldName);
                {
                    return false;
                }
            }
            oNewValue = VsamUtilities.getCorrectLength(length, text);
        } else {
            // Other types are trimmed and converted by getData for the record's field class; null
            // means rejected, and getData is given the status label.
            oNewValue = VsamUtilities.getData(status, length, text.trim(), fieldName, vr.getFieldClass(pos));
            if (oNewValue == null)
                return false;
        }

        // The cluster type, not the field type, is passed on together with the view or map.
        VsamUtilities.setValue(type, vr, viewName, view, map, pos, oNewValue);
        return true;
    }

    /**
     * Reads the last record of the cluster through the map on the host and returns its relative
     * record number.
     */
    private int getHighestRelRecNo() throws ResourceException, IOException {
        return cluster.getLastRecord(map).getRelRecNo();
    }

    /**
     * Returns the index of the first table number greater than iRelRecNo, or the size if there is
     * none; for example, [1, 2, 5] with 3 gives 2, and with 9 gives 3. This keeps the order when
     * the numbers are ascending.
     */
    private int getPosInTable(int iRelRecNo) {
        Vector relRecNos = model.getRelRecNos();
        for (int x = 0; x < relRecNos.size(); x++) {
            if ((((Integer) relRecNos.elementAt(x)).intValue() > iRelRecNo))
                return x;
        }
        return relRecNos.size(); // no higher number found, append at end
    }

    /**
     * Linear scan of the model's relative record numbers; true on an exact match.
     */
    private boolean duplicateRRN(int iRelRecNo) {
        Vector relRecNos = model.getRelRecNos();
        for (int x = 0; x < relRecNos.size(); x++) {
            if (iRelRecNo == ((Integer) relRecNos.elementAt(x)).intValue())
                return true;
        }
        return false;
    }

    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return null;
    }

    /**
     * Offers the Add record item only for a data table model, or for a map or view node whose
     * table model is already a data table model; null hides the item.
     */
    public MenuItemWithAccel getDynamicMenu(Object obj) {
        if (obj instanceof DisplayVSAMDataTableModel)
            return dynamicMenuItem;
        if (obj instanceof VSEVSAMMap || obj instanceof VSEVSAMView) {
            // Besides choosing the menu item, this stores the table model of the map or view in
            // the model field (until data is displayed the node holds its own list model).
            Object tm = ((VSEAbstractObject) obj).getTableModel();
            if (tm instanceof DisplayVSAMDataTableModel) {
                model = (DisplayVSAMDataTableModel) tm;
                return dynamicMenuItem;
            }
        }
        return null;
    }

    /**
     * Sets actionRunning; it is called from actionPerformed on the event thread and from run on
     * the worker.
     */
    public synchronized void blockInput(boolean block) {
        actionRunning = block;
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == okButton) {
            // The flag is set from queuing until ADD_RECORD has run, so Add is refused until the
            // previous add has returned.
            if (!actionRunning) {
                // Without a connection no worker is queued, and run would never unblock input.
                blockInput(connection.isConnected());
                action = ADD_RECORD;
                connection.addWorker(this);
            } else
                VsamUtilities.setStatus(status, "An action is currently being performed. Please wait.");
        } else if (ae.getSource() == closeButton) {
            // Disposing ends the modal show in go; dlg is cleared afterwards.
            dlg.dispose();
            dlg = null;
        }
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }

    /**
     * Closing the window acts like pressing Close.
     */
    public void windowClosing(WindowEvent we) {
        closeButton.doClick();
    }

    /**
     * Reads host, which go sets, so go must have run before the worker is queued.
     */
    public void init(CommunicationThread comThread) {
        system = host.getDataConnection().getVSESystem();
    }

    /**
     * ADD_RECORD keeps input blocked while addRecord runs and releases it once it returns;
     * GET_BEANS only creates the beans.
     */
    public void run(CommunicationThread comThread) {
        if (action == ADD_RECORD) {
            blockInput(true);
            addRecord();
            blockInput(false);
        } else if (action == GET_BEANS)
            getBeans();
    }

    /**
     * Nothing is done on cancel or done; the flag is reset in run.
     */
    public void cancel(CommunicationThread comThread) {
    }

    public void done(CommunicationThread comThread) {
    }
}
