/*
 * Lets the user filter the records of a VSAM map or view node and fetch them into that node's
 * table. A modal dialog edits the filter list. The list is kept in a configuration file, with one
 * section for each host, catalog, cluster, map and, for views, view, and one FILTERn key for each
 * filter in its display text form. When the dialog is confirmed, doSendVSAMDisplay builds the
 * table model and the connector filters and queues this object on the host's data connection. init
 * resolves the cluster, map and view; run has the cluster select records while listAdded appends
 * each one as a row; done clears that state and reports the count.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMField;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * This Class implements the Action to Display VSAM data from a VSAM Map or View. <br>
 */
public class DisplayVSAMData // display VSAM data
    implements
        PlugIn,
        ActionListener, ListSelectionListener, CommunicationWorker, VSEResourceListener {
    // -------------------------------------------------------------------------
    // Data members
    // -------------------------------------------------------------------------

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Add always checks this box. Delete and dialog setup check it exactly when the filter list is
     * non-empty. Set leaves it alone, and the user may toggle it freely. Its state when OK is
     * pressed is copied into useFilters.
     */
    protected JCheckBox chkUseFilters;
    /**
     * Copied from chkUseFilters when OK is pressed. doSendVSAMDisplay builds connector filters
     * only when this is true, so a dialog with stored filters but the box unchecked fetches every
     * record.
     */
    protected boolean useFilters;
    protected MenuItemWithAccel popUpMenuItem;
    /**
     * The map or view node the action was started for, set by go. Nearly every other method reads
     * it to reach the host and the parent catalog, cluster and map nodes.
     */
    protected VSEAbstractObject popupObject;
    protected JDialog dialog;
    /**
     * Reset to false before the modal dialog is shown and set to true only by the OK button.
     * Cancel or closing the window leaves it false, so go returns without fetching.
     */
    protected boolean okPressed;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton helpButton;
    protected JButton addButton;
    protected JButton delButton;
    protected JButton setButton;
    /**
     * The dialog's field list. Its selection chooses the field for Add and Set, and each selection
     * change updates the Type text and which operation buttons are enabled.
     */
    protected JList list;
    /**
     * Fields shown in the dialog: a copy of the node's member or entry list, plus RELRECNO for
     * relative-record clusters. The same array becomes the column set of the result table and the
     * fallback when stored field names are resolved.
     */
    protected VSEVSAMField listMember[];
    /**
     * Shows the filters. Selecting an entry loads its field, value and operation back into the
     * editing controls so Set can change them.
     */
    protected JList filterList;
    /**
     * FilterEntry objects in display order. The index selected in filterList addresses this
     * vector, and the configuration holds the same entries as text.
     */
    protected Vector filters;
    /**
     * The filter value as typed. Numeric fields need text that BigDecimal accepts; binary fields
     * take hexadecimal digits, converted later by getByteArrayFormHexString.
     */
    protected JTextField value;

    protected JRadioButton wildcard;
    protected JRadioButton equals;
    protected JRadioButton greater;
    protected JRadioButton less;
    protected JRadioButton greaterequals;
    protected JRadioButton lessequals;
    protected JRadioButton notequals;
    /**
     * Read-only label for the selected field's type, written by the field list branch of
     * valueChanged.
     */
    protected JTextField type;

    /**
     * Connector filters built from filters when the dialog is confirmed with filtering on, and
     * passed to selectRecords by run. The vector is empty when filtering is off.
     */
    private Vector selectFilters = null;
    /**
     * Set by init from the connector model and cleared by done. run selects through it and cancel
     * flags it, so both depend on init having run first.
     */
    private VSEVsamCluster clu = null;
    private VSEVsamMap map = null;
    /**
     * Null for a map node, which makes run select by map instead of by view.
     */
    private VSEVsamView view = null;
    /**
     * Created anew for each fetch and installed on the node. listAdded appends rows to it, and
     * init and done read its row count for the status bar.
     */
    private DisplayVSAMDataTableModel dtb = null;

    /**
     * Created by init and attached to the node. cancel and done update the same object, so both
     * expect init to have run.
     */
    private StatusBarInfo statusBarInfo = null; // status bar information

    // Needed section for storing FilterEntries

    private final Configuration cfg;
    private final String cfgfile = "vsamfilters.cfg";
    /**
     * Joins the name parts of a configuration section, as buildSection shows.
     */
    private final String sep = "__/__";
    /**
     * Section for the current node, computed by getFiltersFromConfiguration while the dialog is
     * built. The add, set and delete helpers use it, so they need that call to have happened
     * first.
     */
    private String section;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public DisplayVSAMData() {
        super();

        // Opened once for each plugin instance. Every node's filters share this file and are kept
        // apart only by section.
        cfg = new Configuration(cfgfile);

        // One menu item reused for every map or view node; getDynamicMenu hands it out.
        popUpMenuItem = new MenuItemWithAccel("Display VSAM data", 'd', 0); //$NON-NLS-1$
    }

    public ImageIcon getMenuIcon() {
        //Return nothing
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

    public void go(Object callingFor) {
        // Only map and view nodes start the action; any other object is ignored.
        if (callingFor instanceof VSEVSAMMap || callingFor instanceof VSEVSAMView) {
            popupObject = (VSEAbstractObject) callingFor;
            // getFilterDialog replaces this vector with the filters loaded from the configuration,
            // so the list the user sees comes from the file.
            filters =
                new java.util
                    .Vector(); // cleans up EVERY time the "Display VSAM Data" dialog pops up

            // Null when the node's field list cannot be loaded or no fields are known. Then
            // nothing is shown or fetched.
            dialog = getFilterDialog(); // create dialog
            if (dialog == null)
                return; // quit when dialog couldnt be created

            okPressed = false;
            // The dialog is modal, so show blocks here until OK, Cancel or closing the window
            // disposes it. okPressed is read only after that.
            dialog.show();

            if (!okPressed)
                return;

            VSETableModel tm = new VSETableModel(null); //Create Tablemodel

            // Nothing is sent when the connection reports sending blocked, or when a filter value
            // cannot be converted.
            doSendVSAMDisplay(tm);

        }

    }

    public MenuItemWithAccel[] getStaticMenuPos() {
        return null;
    }

    /**
     * Offers the menu item only for the node types go accepts, so the action never appears where
     * it would do nothing.
     */
    public MenuItemWithAccel getDynamicMenu(Object callingFor) {
        if (callingFor instanceof VSEVSAMMap || callingFor instanceof VSEVSAMView)
            return popUpMenuItem;
        else
            return null;
    }

    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        // Handles the five dialog buttons that register this listener, told apart by event source.
        // The help button has its own handling.
        if (e.getSource() == cancelButton) {
            okPressed = false;
            dialog.dispose();
        } else if (e.getSource() == okButton) {
            okPressed = true;
            // The checkbox state is captured before the dialog is disposed, because
            // doSendVSAMDisplay sees only this flag.
            if (this.chkUseFilters.isSelected()) {
                useFilters = true;
            } else {
                useFilters = false;
            }
            dialog.dispose();
        } else if (e.getSource() == delButton) {
            // Delete works on the selection in filterList. With nothing selected the index is -1
            // and nothing is removed.
            int selected = filterList.getSelectedIndex();
            if (selected >= 0 && selected < filters.size()) {
                // Must run before removeElementAt, because it reads the entry at this index to
                // find its stored text. Every key holding that text is deleted, so duplicate
                // stored lines vanish together.
                deleteItemFromConfiguration(selected);
                filters.removeElementAt(selected);
                filterList.setListData(filters);
                filterList.invalidate();
                filterList.repaint();
            }
            // The checkbox follows the list size; deleting the last filter, for example, clears
            // it.
            if (filters.size() == 0)
                this.chkUseFilters.setSelected(false);
            else
                this.chkUseFilters.setSelected(true);
        } else if (e.getSource() == setButton) {

            // Set replaces the selected filter's field, operation and value with the values in the
            // editing controls, after the same checks Add makes. Unlike Add, it does not look for
            // duplicates.
            int operation = -1;

            int selected = filterList.getSelectedIndex();
            if (selected < 0 || selected >= filters.size())
                return;

            FilterEntry filterentry = (FilterEntry) filters.elementAt(selected);

            // The field comes from the field list selection, not from the entry, so Set can also
            // move a filter to another field.
            VSEVSAMField field = (VSEVSAMField) list.getSelectedValue();
            if (field == null)
                return;

            String value = this.value.getText();
            // An empty value stops silently. The text is not trimmed, so blanks count as input
            // here.
            if (value.equals(""))
                return;

            // The operation comes from the checked radio button, according to the field type. A
            // button the type does not allow, such as the wildcard for a binary field, leaves the
            // operation at -1, and the change is dropped below.
            if (field.getType() == 2) { // string
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    wildcard.isSelected())
                    operation = VSEVsamFilter.OPERATION_WILDCARD;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;
            } else if (field.getType() == 1) { // binary
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;
            } else if (
                (field.getType() == 4)
                    || (field.getType() == 3)
                    || (field.getType() == 5)
                    || ((popupObject.getHost().supportsZONED())
                        && ((field.getType() == 6)
                            || (field.getType() == 8)
                            || (field.getType() == 7)))) { // numeric types
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;

                // check if value is real decimal
                try {
                    // Numeric types 3, 4 and 5, and 6 to 8 on hosts with zoned support, must hold
                    // a decimal number. For example "12.50" passes, while "12,50" ends the Set
                    // with no message.
                    new BigDecimal(value);
                } catch (Throwable t) {
                    return;
                }
            }

            // Also reached for a type the branches above do not handle, such as zoned types on a
            // host without zoned support, or when no radio button is checked.
            if (operation == -1)
                return;

            // Must come before the entry is changed. The stored keys are found by the entry's
            // current text, which the setters below replace.
            setItemInConfiguration(selected, operation, value);

            filterentry.setField(field);
            filterentry.setOperation(operation);
            filterentry.setValue(value);
            // Resetting the list data makes filterList show the changed entry text.
            filterList.setListData(filters);
            filterList.invalidate();
            filterList.repaint();

        } else if (e.getSource() == addButton) {

            // Add builds a new entry from the selected field, the checked radio button and the
            // value, using the same type rules as Set.
            int operation = -1;

            VSEVSAMField field = (VSEVSAMField) list.getSelectedValue();
            if (field == null)
                return;

            String value = this.value.getText();
            if (value.equals(""))
                return;

            if (field.getType() == 2) { // string
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    wildcard.isSelected())
                    operation = VSEVsamFilter.OPERATION_WILDCARD;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;
            } else if (field.getType() == 1) { // binary
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;
            } else if (
                (field.getType() == 4)
                    || (field.getType() == 3)
                    || (field.getType() == 5)
                    || ((popupObject.getHost().supportsZONED())
                        && ((field.getType() == 6)
                            || (field.getType() == 8)
                            || (field.getType() == 7)))) { // numeric types
                // set operation
                if (notequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_NOTEQUAL;
                else if (
                    equals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQUALS;
                else if (
                    greater.isSelected())
                    operation = VSEVsamFilter.OPERATION_GREATER;
                else if (
                    less.isSelected())
                    operation = VSEVsamFilter.OPERATION_LESS;
                else if (
                    greaterequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_GREATER;
                else if (
                    lessequals.isSelected())
                    operation = VSEVsamFilter.OPERATION_EQ_LESS;

                // check if value is real decimal
                try {
                    // Any number BigDecimal accepts passes, such as "1.5" or "-2E3". Anything else
                    // is refused here without a message.
                    new BigDecimal(value);
                } catch (Throwable t) {
                    return;
                }
            }

            if (operation == -1)
                return;

            // Entries equal in trimmed field name, operation and exact value count as duplicates
            // and are not added again. The checkbox below is still checked.
            FilterEntry filterentry = new FilterEntry(field, operation, value);

            if (!alreadyInList(filterentry, this.filters)) {
                filters.addElement(filterentry);

                // The new entry is written to the configuration at once, before OK or Cancel, so
                // cancelling the dialog does not undo it.
                addItemToConfiguration(filterentry);

                filterList.setListData(filters);
                filterList.invalidate();
                filterList.repaint();
            }

            // Any Add, even of a duplicate, turns filtering on.
            this.chkUseFilters.setSelected(true);

        }
    }

    /**
     * Deletes every key in the current section whose stored text equals the entry's display text.
     * Other keys keep their numbers, which can leave gaps in the FILTERn sequence.
     */
    protected void deleteItemFromConfiguration(int index) {
        FilterEntry filterentry = (FilterEntry) filters.elementAt(index);

        String keys[] = cfg.getKeys(section);

        // A section with no keys has nothing to delete.
        if (keys == null)
            return;

        for (int indx = 0; indx < keys.length; indx++) {
            String value = cfg.getValue(section, keys[indx]);

            if (filterentry.toString().equals(value))
                cfg.deleteValue(section, keys[indx]);
        }
    }

    /**
     * Stores one entry's display text under a new FILTERn key of the current section.
     */
    protected void addItemToConfiguration(FilterEntry filterentry) {
        String keys[] = cfg.getKeys(section);

        String key;

        // The new key number starts at the count of keys already present: with FILTER0 to FILTER2
        // stored, the new key is FILTER3. Numbers already in use are skipped, so a gap left by a
        // deleted filter never makes the new key replace a stored one.
        int number = (keys != null) ? keys.length : 0;
        String used = cfg.getValue(section, "FILTER" + number);
        while (used != null && used.length() > 0) {
            number++;
            used = cfg.getValue(section, "FILTER" + number);
        }
        key = "FILTER" + number;

        cfg.setValue(section, key, filterentry.toString());
    }

    /**
     * Rewrites the stored lines for the entry at index. The entry must still hold its old field,
     * operation and value when this runs, or no key will match.
     */
    protected void setItemInConfiguration(int index, int operation, String value) {
        FilterEntry filterentry = (FilterEntry) filters.elementAt(index);

        String keys[] = cfg.getKeys(section);

        if (keys == null)
            return;

        for (int indx = 0; indx < keys.length; indx++) {

            String sValue = cfg.getValue(section, keys[indx]);

            // Every key holding the entry's current text is rewritten with the new operation and
            // value. The field is taken from the current field list selection.
            if (filterentry.toString().equals(sValue)) {
                FilterEntry newItem = new FilterEntry();
                newItem.setField((VSEVSAMField) list.getSelectedValue());
                newItem.setOperation(operation);
                newItem.setValue(value);

                cfg.setValue(section, keys[indx], newItem.toString());
            }
        }

    }

    /**
     * Duplicate test used by Add and by loading. Field names compare after trimming, the operation
     * as a number and the value exactly. For example, "AMT" with = and "5" matches "AMT " with =
     * and "5", but not "AMT" with = and "5 ".
     */
    protected boolean alreadyInList(FilterEntry filterentry, Vector list) {

        for (int i = 0; i < list.size(); i++) {

            FilterEntry currEntry = (FilterEntry) list.elementAt(i);

            String fieldName = currEntry.field.getName().trim();
            int operation = currEntry.operation;
            String value = currEntry.value;

            if (fieldName.equals(filterentry.field.getName().trim())
                && operation == filterentry.operation
                && value.equals(filterentry.value))
                return true;
        }

        return false;
    }

    /**
     * Handles selection changes in both lists of the dialog, told apart by event source.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == filterList) {

            try {
                // Null when nothing is selected.
                FilterEntry filterentry = (FilterEntry) filterList.getSelectedValue();
                if (filterentry == null)
                    return;
                // The entry's field is the same object the field list holds, because stored names
                // resolve to the dialog's own fields. Selecting it fires the field list branch
                // below, which sets the type text and the enabled buttons before the radio button
                // is clicked.
                list.setSelectedValue(filterentry.field, true);
                value.setText(filterentry.value);
                // doClick checks the button that matches the stored operation, and the ButtonGroup
                // unchecks the others. Apart from the wildcard, the buttons are tested in a
                // different order from toString, which does not matter because each operation
                // matches only one.
                if (filterentry.operation == VSEVsamFilter.OPERATION_NOTEQUAL)
                    notequals.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_EQUALS)
                    equals.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_EQ_GREATER)
                    greaterequals.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_EQ_LESS)
                    lessequals.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_GREATER)
                    greater.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_LESS)
                    less.doClick();
                else if (
                    filterentry.operation == VSEVsamFilter.OPERATION_WILDCARD)
                    wildcard.doClick();
            } catch (Throwable t) {
                // Any exception while loading the entry is swallowed, and the controls keep
                // whatever was set before it.
                return;
            }

        } else if (e.getSource() == list) {
            // Type codes, as the labels below show: 1 Binary, 2 String, 3 Unsigned, 4 Signed, 5
            // Packed, 6 Zoned, 7 UPacked, 8 UZoned. Only strings allow the wildcard. Codes 6 to 8
            // are handled only when the host supports zoned data. For those codes on other hosts,
            // and for any unknown code, the type text and button states stay as they were.
            VSEVSAMField field = (VSEVSAMField) list.getSelectedValue();
            // No field selected means nothing to show.
            if (field == null)
                return;

            if (field.getType() == 2) {
                //set string
                type.setText("String");
                //enable wilcard filter
                wildcard.setEnabled(true);
                //enable other operations
                equals.setEnabled(true);
                notequals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (field.getType() == 1) {
                //set string
                type.setText("Binary");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                equals.setEnabled(true);
                notequals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (field.getType() == 4) {

                //set string
                type.setText("Signed");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                equals.setEnabled(true);
                notequals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (
                field.getType() == 3) {

                //set string
                type.setText("Unsigned");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                notequals.setEnabled(true);
                equals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (
                field.getType() == 5) {

                //set string
                type.setText("Packed");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                notequals.setEnabled(true);
                equals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (
                (popupObject.getHost().supportsZONED() && field.getType() == 6)) {

                //set string
                type.setText("Zoned");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                notequals.setEnabled(true);
                equals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (
                (popupObject.getHost().supportsZONED() && field.getType() == 7)) {

                //set string
                type.setText("UPacked");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                notequals.setEnabled(true);
                equals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            } else if (
                (popupObject.getHost().supportsZONED() && field.getType() == 8)) {

                //set string
                type.setText("UZoned");
                //disable wilcard filter
                wildcard.setEnabled(false);
                //enable other operations
                notequals.setEnabled(true);
                equals.setEnabled(true);
                greater.setEnabled(true);
                less.setEnabled(true);
                greaterequals.setEnabled(true);
                lessequals.setEnabled(true);
            }
        }
    }

    /**
     * Builds the modal filter dialog for popupObject, loading its fields and stored filters.
     * Returns null when the field list cannot be loaded or no fields are known.
     */
    protected JDialog getFilterDialog() {
        // Modal and owned by the main frame, so the call to show in go blocks until a button
        // disposes it.
        JDialog dialog =
            new JDialog(VSENavigator.getNavFrame(), "Display filter...", true);
        dialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        PowerGridLayout axbLayout = new PowerGridLayout(60, 44);
        JPanel contentPane = new JPanel();
        JScrollPane slist = new JScrollPane();

        JLabel label = new JLabel("Available map fields");
        axbLayout.setLayoutInfo(label, 2, 1, 20, 3);
        contentPane.add(label);

        list = new JList();
        list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // On each field selection, this listener updates the type text and the operation buttons.
        list.addListSelectionListener(this);

        if (popupObject instanceof VSEVSAMMap) {
            // make sure member list is loaded
            if (!((VSEVSAMMap) popupObject).ensureMemberListLoaded())
                return null;

            // A copy, so appending RELRECNO does not change the node's own member list. The copy
            // still holds the same field objects, which lets filter entries and list selections
            // refer to one object.
            Vector vlist = (Vector) ((VSEVSAMMap) popupObject).getMemberList().clone();

            if (vlist != null) {
                addRelRecNo(vlist);

                listMember = new VSEVSAMField[vlist.size()];
                for (int i = 0; i < vlist.size(); i++) {
                    listMember[i] = (VSEVSAMField) vlist.elementAt(i);
                }
            }
        } else if (popupObject instanceof VSEVSAMView) {
            // make sure entry list is loaded

            if (!((VSEVSAMView) popupObject).ensureEntryListLoaded())
                return null;

            // Views use their entry list the same way maps use their member list.
            Vector vlist = (Vector) ((VSEVSAMView) popupObject).getEntryList().clone();

            if (vlist != null) {
                addRelRecNo(vlist);

                listMember = new VSEVSAMField[vlist.size()];
                for (int i = 0; i < vlist.size(); i++) {
                    listMember[i] = (VSEVSAMField) vlist.elementAt(i);
                }
            }

        }

        // Without a loaded field list there is nothing to filter on, so no dialog is built.
        if (listMember == null)
            return null;

        list.setListData(listMember);
        slist.getViewport().setView(list);
        axbLayout.setLayoutInfo(slist, 2, 4, 20, 20, false);
        contentPane.add(slist);

        ImageIcon chevrons = new ImageIcon(Utilities.getResource("images/vsam/Filter.gif"));
        JLabel pField = new JLabel(chevrons);
        axbLayout.setLayoutInfo(pField, 47, 9, 10, 13);
        contentPane.add(pField);

        label = new JLabel("Filter value:");
        axbLayout.setLayoutInfo(label, 24, 1, 20, 3);
        contentPane.add(label);

        value = new JTextField();
        axbLayout.setLayoutInfo(value, 24, 4, 34, 0, false);
        contentPane.add(value);

        label = new JLabel("Type:");
        axbLayout.setLayoutInfo(label, 24, 8, 10, 3);
        contentPane.add(label);

        type = new JTextField();
        type.setEditable(false);
        axbLayout.setLayoutInfo(type, 34, 8, 12, 0);
        contentPane.add(type);

        label = new JLabel("Operation:");
        axbLayout.setLayoutInfo(label, 24, 11, 20, 3);
        contentPane.add(label);

        // One group makes the seven operation buttons mutually exclusive. The if-else chains in
        // actionPerformed rely on that: at most one branch can match.
        ButtonGroup bg = new ButtonGroup();

        // The wildcard button is enabled only for string fields; valueChanged switches it off for
        // the other types.
        wildcard = new JRadioButton("*, ?");
        axbLayout.setLayoutInfo(wildcard, 24, 14, 10, 0);
        bg.add(wildcard);
        contentPane.add(wildcard);

        equals = new JRadioButton("=");
        axbLayout.setLayoutInfo(equals, 24, 17, 10, 0);
        bg.add(equals);
        contentPane.add(equals);

        greater = new JRadioButton(">");
        axbLayout.setLayoutInfo(greater, 24, 20, 10, 0);
        bg.add(greater);
        contentPane.add(greater);

        less = new JRadioButton("<");
        axbLayout.setLayoutInfo(less, 34, 14, 10, 0);
        bg.add(less);
        contentPane.add(less);

        greaterequals = new JRadioButton(">=");
        axbLayout.setLayoutInfo(greaterequals, 34, 17, 10, 0);
        bg.add(greaterequals);
        contentPane.add(greaterequals);

        lessequals = new JRadioButton("<=");
        axbLayout.setLayoutInfo(lessequals, 34, 20, 10, 0);
        bg.add(lessequals);
        contentPane.add(lessequals);

        notequals = new JRadioButton("<>");
        axbLayout.setLayoutInfo(notequals, 34, 23, 10, 0);
        bg.add(notequals);
        contentPane.add(notequals);

        label = new JLabel("Filters:");
        axbLayout.setLayoutInfo(label, 2, 24, 20, 3);
        contentPane.add(label);

        filterList = new JList();

        // Must come after listMember is filled, because getField falls back to listMember when it
        // resolves stored names such as RELRECNO. This call also sets section, which Add, Set and
        // Delete need.
        filters =
            this.getFiltersFromConfiguration(); // Get old filters from configuration
        filterList.setListData(filters);
        JScrollPane uList = new JScrollPane(filterList);
        filterList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        filterList.addListSelectionListener(this);
        axbLayout.setLayoutInfo(uList, 2, 27, 43, 8, false);
        contentPane.add(uList);

        chkUseFilters =
            new JCheckBox("Use defined filters");
        axbLayout.setLayoutInfo(chkUseFilters, 2, 36, 38, 0);
        contentPane.add(chkUseFilters);

        // Filtering starts on whenever stored filters exist.
        if (filters.size() == 0)
            this.chkUseFilters.setSelected(false);
        else
            this.chkUseFilters.setSelected(true);

        addButton = new JButton("Add");
        addButton.addActionListener(this);
        axbLayout.setLayoutInfo(addButton, 46, 25, 12, 0);
        contentPane.add(addButton);

        delButton = new JButton("Delete");
        delButton.addActionListener(this);
        axbLayout.setLayoutInfo(delButton, 46, 29, 12, 0);
        contentPane.add(delButton);

        setButton = new JButton("Set");
        setButton.addActionListener(this);
        axbLayout.setLayoutInfo(setButton, 46, 33, 12, 0);
        contentPane.add(setButton);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        okButton = new JButton("Display data");
        okButton.addActionListener(this);
        buttons.add(okButton);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        buttons.add(cancelButton);

        // Help
        helpButton = new HelpButton("dispfilter.html");
        buttons.add(helpButton);
        // end Help

        axbLayout.setLayoutInfo(buttons, 1, 39, 58, 0);
        contentPane.add(buttons);

        contentPane.setLayout(axbLayout);

        dialog.getContentPane().add(contentPane);
        // pack sizes the dialog from its layout, and the dialog is then centred over the main
        // frame.
        dialog.pack();
        dialog.setLocationRelativeTo(VSENavigator.getNavFrame());

        return dialog;
    }

    // RRDS must include RELRECNO
    private void addRelRecNo(Vector list) {
        // check if the enclosing cluster is a RRDS
        VSEVSAMCluster cluster = null;

        // A map's parent node is the cluster; a view sits one level lower, under its map.
        if (popupObject instanceof VSEVSAMMap)
            cluster = (VSEVSAMCluster) ((VSEVSAMMap) popupObject).getParentObject();
        else if (popupObject instanceof VSEVSAMView)
            cluster = (VSEVSAMCluster) ((VSEVSAMView) popupObject)
                .getParentObject()
                .getParentObject();
        else
            return; // should never happen

        // Only relative-record clusters get RELRECNO, and at most once. It is appended last, so it
        // becomes the final field in the list and the last column of the result table. Type code 3
        // marks it as unsigned.
        if (cluster.getType() == VSEVsamCluster.TYPE_RRDS && !alreadyAdded(list)) {
            VSESystem system = popupObject.getHost().getVSESystem();
            list.addElement(
                new VSEVSAMField(
                    system,
                    "RELRECNO",
                    3, // unsigned
                    0,
                    4,
                    -1,
                    "Relative Record Number"));
        }
    }

    /**
     * Exact, untrimmed comparison of each field name with RELRECNO.
     */
    private boolean alreadyAdded(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            if (((VSEVSAMField) list.elementAt(i)).getName().equals("RELRECNO"))
                return true;
        }

        return false;
    }

    /**
     * This function returns an Vector of FilterEntries which where found in archive vsamfilters.cfg
     * @return		Returns a Vector containing FilterEntries
     */
    protected Vector getFiltersFromConfiguration() {
        Vector fFilters = new java.util.Vector();

        // Holds each stored line as it is read.
        String value;

        // Recomputed each time the dialog is built, so every node reads its own section.
        section = this.buildSection();

        // Every stored key of the section is read, so a gap left by a deleted filter does not hide
        // the keys after it. Missing or empty values are skipped.
        String keys[] = cfg.getKeys(section);
        for (int i = 0; keys != null && i < keys.length; i++) {
            String keystring = keys[i]; // stored key

            value = cfg.getValue(section, keystring); // get Value

            if (value != null && value.length() > 0) {
                FilterEntry newentry;

                // examine value

                int operation = getOperation(value);
                // For a stored line such as "AMT >= 100" this gives "100"; the calls around it
                // give the operation >= and the field AMT.
                String sValue = getValue(value);
                VSEVSAMField field = getField(value);

                // A line that names a field the node no longer has is skipped but stays in the
                // file.
                if (field != null) {
                    newentry = new FilterEntry(field, operation, sValue);

                    // Duplicate stored lines appear only once in the list.
                    if (!alreadyInList(newentry, fFilters))
                        fFilters.addElement(newentry);
                }
            }

        }

        return fFilters;
    }

    /**
     * Builds the appropriate configuration section (save and Restore expects
     * @return		String containing the section
     */
    protected String buildSection() {
        // Names come from the connector model, found through the display names of the node's
        // ancestors.
        VSEVsamCatalog cat = null;
        VSEVsamCluster clu = null;
        VSEVsamMap map = null;
        VSEVsamView view = null;

        String viewname = "";

        // A view sits under a map, a cluster and a catalogue, so the catalogue is three parents
        // up; for a map it is two.
        if (popupObject instanceof VSEVSAMView) { ////////////////////////// IF VIEW ////////////////////////////////////7

            // This is really ugly to get the needed names

            cat =
                popupObject
                    .getHost()
                    .getVSESystem()
                    .getVSEVsam()
                    .getVSEVsamCatalog(
                    ((VSEVSAMCatalogue) popupObject
                        .getParentObject()
                        .getParentObject()
                        .getParentObject())
                        .toString());
            clu =
                cat.getVSEVsamCluster(((VSEVSAMCluster) popupObject.getParentObject().getParentObject()).toString());
            map = clu.getVSEVsamMap(((VSEVSAMMap) popupObject.getParentObject()).toString());
            view = map.getVSEVsamView(((VSEVSAMView) popupObject).toString());
            viewname = view.getName();
        } else if (popupObject instanceof VSEVSAMMap) { // if Map

            // This is really ugly to get the needed names

            cat =
                popupObject
                    .getHost()
                    .getVSESystem()
                    .getVSEVsam()
                    .getVSEVsamCatalog(((VSEVSAMCatalogue) popupObject.getParentObject().getParentObject()).toString());
            clu =
                cat.getVSEVsamCluster(((VSEVSAMCluster) popupObject.getParentObject()).toString());
            map = clu.getVSEVsamMap(((VSEVSAMMap) popupObject).toString());
            view = null;
        } else
            return null;

        // The connection description identifies the host in the section name.
        String ipNumber = popupObject.getHost().getConnectHostData().description;
        String catalog = cat.getFileID();
        String cluster = clu.getFileID();
        String mapName = map.getName();

        // For a view, host description H, catalog C, cluster K, map M and view V give
        // "H__/__C__/__K__/__M__/__V"; a map leaves out the last part. Any '#' in the catalog ID
        // is written as '&'.
        if (popupObject instanceof VSEVSAMView)
            return ipNumber
                + sep
                + catalog.replace('#', '&')
                + sep
                + cluster
                + sep
                + mapName
                + sep
                + viewname;
        else if (popupObject instanceof VSEVSAMMap)
            return ipNumber
                + sep
                + catalog.replace('#', '&')
                + sep
                + cluster
                + sep
                + mapName;
        else
            return null;
    }

    /**
     * Returns the appropriate VSEVSAMField if the Field was found
     * @param value		This is the String equivalent of a Filter
     * @return			Returns the VSEVSAMField if the Filter was found in Map/View
     */
    protected VSEVSAMField getField(String value) {
        String fieldname;

        // Operators are tried longest first, and a match must lie past position 0. In "AMT <= 5"
        // the "<>" and ">=" tests fail, and "<=" cuts the name "AMT" at its index. Text with no
        // known operator resolves to no field.
        if (value.indexOf("<>") > 0)
            fieldname = value.substring(0, value.indexOf("<>")).trim();
        else if (value.indexOf(">=") > 0)
            fieldname = value.substring(0, value.indexOf(">=")).trim();
        else if (value.indexOf("<=") > 0)
            fieldname = value.substring(0, value.indexOf("<=")).trim();
        else if (value.indexOf("=") > 0)
            fieldname = value.substring(0, value.indexOf("=")).trim();
        else if (value.indexOf(">") > 0)
            fieldname = value.substring(0, value.indexOf(">")).trim();
        else if (value.indexOf("<") > 0)
            fieldname = value.substring(0, value.indexOf("<")).trim();
        else if (value.indexOf("matches") > 0)
            fieldname = value.substring(0, value.indexOf("matches")).trim();
        else
            return null;

        Vector memberList;
        // The name is looked up in the node's own member or entry list, then in the copy shown by
        // the dialog, which also holds RELRECNO, and must match exactly. A line whose field is not
        // found yields null and is dropped by the caller.
        if (popupObject instanceof VSEVSAMView) {
            memberList = ((VSEVSAMView) popupObject).getEntryList();
        } else if (popupObject instanceof VSEVSAMMap) {
            memberList = ((VSEVSAMMap) popupObject).getMemberList();
        } else
            return null;

        if (memberList == null)
            return null;

        for (int i = 0; i < memberList.size(); i++) {
            VSEVSAMField field = (VSEVSAMField) memberList.elementAt(i);
            if (field.getName().equals(fieldname))
                return field;
        }

        for (int i = 0; listMember != null && i < listMember.length; i++) {
            if (listMember[i].getName().equals(fieldname))
                return listMember[i];
        }

        return null;
    }

    /**
     * Returns the operation needed for the Filter
     * @param value		This is the String equivalent of a Filter
     * @return			Returns the operation of the Filter
     */
    protected int getOperation(String value) {
        // Uses the same search order as getField, so "<>", ">=" and "<=" are found before their
        // one-character parts. A line with no known operator gives -1.
        if (value.indexOf("<>") > 0) /////////////////// NOT EQUAL ///////////////////
            return VSEVsamFilter.OPERATION_NOTEQUAL;
        else if (value.indexOf(">=") > 0) //////////////// GREATER EQUALS //////////////////////
            return VSEVsamFilter.OPERATION_EQ_GREATER;
        else if (value.indexOf("<=") > 0) /////////////////// LESS EQUALS //////////////////////////
            return VSEVsamFilter.OPERATION_EQ_LESS;
        else if (value.indexOf("=") > 0) ////////////// EQUAL //////////////////7
            return VSEVsamFilter.OPERATION_EQUALS;
        else if (value.indexOf(">") > 0) ///////////////////// GREATER /////////////////////////////////
            return VSEVsamFilter.OPERATION_GREATER;
        else if (value.indexOf("<") > 0) /////////////////////// LESS ////////////////////////////////
            return VSEVsamFilter.OPERATION_LESS;
        else if (value.indexOf("matches") > 0) // Wildcard /////////////
            return VSEVsamFilter.OPERATION_WILDCARD;
        else
            return -1;
    }

    /**
     * Returns the value of the Filter
     * @param svalue		This is the String equivalent of a Filter
     */
    protected String getValue(String svalue) {
        try {
            // Each offset skips the operator and the single blank that toString writes after it.
            // In "AMT <> 7", "<>" is at index 4, so the value starts at index 7; "=" needs +2 and
            // "matches" needs +8.
            if (svalue.indexOf("<>") > 0) /////////////////// NOT EQUAL ///////////////////
                return svalue.substring(svalue.indexOf("<>") + 3);
            else if (svalue.indexOf(">=") > 0) //////////////// GREATER EQUALS //////////////////////
                return svalue.substring(svalue.indexOf(">=") + 3);
            else if (svalue.indexOf("<=") > 0) /////////////////// LESS EQUALS //////////////////////////
                return svalue.substring(svalue.indexOf("<=") + 3);
            else if (svalue.indexOf("=") > 0) ////////////// EQUAL //////////////////7
                return svalue.substring(svalue.indexOf("=") + 2);
            else if (svalue.indexOf(">") > 0) ///////////////////// GREATER /////////////////////////////////
                return svalue.substring(svalue.indexOf(">") + 2);
            else if (svalue.indexOf("<") > 0) /////////////////////// LESS ////////////////////////////////
                return svalue.substring(svalue.indexOf("<") + 2);
            else if (svalue.indexOf("matches") > 0)
                return svalue.substring(svalue.indexOf("matches") + 8);
            else
                return "";
        } catch (Exception e) {
            // Text shorter than the offset, such as "AMT =", throws inside substring and yields an
            // empty value.
            return "";
        }
    }

    /**
     * This sends to the host a request to do VSAM Display
     */
    protected void doSendVSAMDisplay(TableModel model) {
        try {
            DataConnection dc = popupObject.getHost().getDataConnection();
            // When the connection reports sending blocked, this returns before the node's table is
            // touched.
            if (dc.isSendingBlocked(true)) {
                return; // sending is prevented
            }

            //Create Table Model
            this.dtb = new DisplayVSAMDataTableModel(popupObject);

            // The fresh model replaces the node's table before any record arrives, so earlier
            // results are no longer shown.
            popupObject.setTableModel(dtb);

            //Force reload of columns
            TreePath preSelectionPath =
                VSENavigator.getNavFrame().getTree().getSelectionPath();
            VSENavigator.getNavFrame().valueChanged(
                new TreeSelectionEvent(
                    this,
                    preSelectionPath,
                    true,
                    preSelectionPath,
                    preSelectionPath));

            // Built anew for each request, so run never sees filters from an earlier fetch.
            selectFilters = new java.util.Vector();

            // Every displayed field, RELRECNO included, becomes a column, in dialog order.
            for (int i = 0; i < listMember.length; i++) {
                dtb.addField(listMember[i]);
            }

            // Each entry's text value is turned into the object type that matches its field: a
            // String for type 2, bytes for type 1, a number for the numeric types.
            if (useFilters) {
                for (int i = 0; i < this.filters.size(); i++) {
                    FilterEntry item = (FilterEntry) filters.elementAt(i);

                    Object value = null;

                    // begin set the right Value
                    if (item.field.getType() == 2) // string
                        value = item.value;

                    // Hex text is packed into a byte array of the field's length. For example, "0A
                    // FF" for a length-3 field gives the bytes 0x0A, 0xFF and 0x00.
                    if (item.field.getType() == 1) // binary
                        value =
                            getByteArrayFormHexString(item.value, item.field.getLength());

                    // The signed numeric types are 4 and 5, and 6 when the host supports zoned
                    // data. Types 3, 7 and 8 are converted as unsigned below.
                    if ((item.field.getType() == 4)
                        || (item.field.getType() == 5)
                        || (popupObject.getHost().supportsZONED()
                            && item.field.getType() == 6)) {
                        int decPos = 0;
                        try {
                            // getDecPos is found by reflection. If the field class lacks it or the
                            // call fails, decPos stays 0 and the value must be a whole number.
                            Method m =
                                item.field.getClass().getMethod("getDecPos", null);
                            decPos = ((Integer) m.invoke(item.field, null)).intValue();
                        } catch (Throwable t) {
                        }

                        // A decimal count other than 0 yields a BigDecimal. Otherwise the type and
                        // length choose Byte, Short, Integer or Long.
                        value =
                            getValueFormString(
                                item.value,
                                item.field.getLength(),
                                item.field.getType(),
                                decPos,
                                true, //signed
                                popupObject.getHost());
                    }

                    ////////////// get the unsigned Value

                    if ((item.field.getType() == 3)
                        || (popupObject.getHost().supportsZONED()
                            && (item.field.getType() == 8
                                || item.field.getType() == 7))) {
                        int decPos = 0;
                        try {
                            Method m =
                                item.field.getClass().getMethod("getDecPos", null);
                            decPos = ((Integer) m.invoke(item.field, null)).intValue();
                        } catch (Throwable t) {
                        }

                        // Same conversion as the signed branch, but for types 3, 7 and 8.
                        value =
                            getValueFormString(
                                item.value,
                                item.field.getLength(),
                                item.field.getType(),
                                decPos,
                                false, //unsigned
                                popupObject.getHost());
                    }

                    // end set the right value

                    // check conversion was done correct
                    if (value == null) {
                        // A value that cannot be converted, or a field type no branch above
                        // handles, ends the whole request before the worker is queued. The node
                        // keeps the new model, with columns but no rows.
                        return;
                    }

                    VSEVsamFilter filter =
                        new VSEVsamFilter(
                            popupObject
                                .getHost()
                                .getDataConnection()
                                .getVSESystem(),
                            item.field,
                            value,
                            item.operation);

                    // Filters are collected in list order, and run passes them on together.
                    selectFilters.addElement(filter);

                }
            }

            // Queues this object on the data connection. run relies on the cluster, map and view
            // that init sets.
            dc.addWorker(this);
        } catch (Throwable e) {
            // Failures are printed to standard error.
            e.printStackTrace();
        }
    }

    /**
     * Converts a String wich is in hex representation e.g. "00 01 AF 00" into an byte Array
     * @param string		String to be converted
     * @param length		Length of resulting byte Array, remaining positions are filled with "0"'s
     * @return				Returns the converted byte Array
     */
    public static byte[] getByteArrayFormHexString(String string, int length) {
        byte[] fValue = new byte[length];
        for (int i = 0; i < length; i++)
            fValue[i] = 0;

        int bpos = 0;
        boolean odd = false;

        // Reads characters until the text ends or the array is full; any further digits are
        // ignored.
        for (int pos = 0;
            pos < string.length() && bpos < length;
            pos++) {
            char ca = string.charAt(pos);

            // Blanks are skipped, so "0AFF" and "0A FF" give the same bytes.
            if (ca != ' ') {
                byte b = 0;
                // A character that is not a hex digit counts as 0, so "G1" gives 0x01.
                if (ca >= '0' && ca <= '9') {
                    b = (byte) (ca - '0');
                }
                if (ca >= 'A' && ca <= 'F') {
                    b = (byte) (ca - 'A' + 10);
                }
                if (ca >= 'a' && ca <= 'f') {
                    b = (byte) (ca - 'a' + 10);
                }

                // The first digit of a pair fills the high nibble; the second fills the low nibble
                // and moves on to the next byte. With an odd digit count, the last byte keeps 0 in
                // its low nibble: "ABC" into 2 bytes gives 0xAB and 0xC0.
                if (odd) {

                    fValue[bpos] |= b;
                    odd = false;
                    bpos++;

                } else {
                    fValue[bpos] |= (b << 4);
                    odd = true;
                }
            }
        }

        return fValue;
    }

    /**
     * This functions returns an object wich has the exact same type as the specified VSEVSAMField
     * A String is converted to Byte, Short, Integer, Long or even BigDecimal
     * @param value			String value which will be converted
     * @param length		Length of field
     * @param type			TYPE of field
     * @param decPos		PUNCTUATION_SIGN of field
     * @param signed        If the field is signed
     * @param host
     * @return				Returns correctly casted Object, null if something went wrong (value can not be converted)
     */
    public static Object getValueFormString(
        String value,
        int length,
        int type,
        int decPos,
        boolean signed,
        VSEHost host) {

        long longVal = 0;

        try {
            // With decimal positions, the text is kept exactly as a BigDecimal, whatever the type.
            // Otherwise it must parse as a long, so "12.5", "1E3" or " 5" return null.
            if (decPos != 0) {
                return new BigDecimal(value);
            } else {
                longVal = Long.parseLong(value);
            }
        } catch (Throwable t) {
            //Conversion was not successfull
            return null;
        }

        // The packed types are 5, and 7 on hosts with zoned support. Length 1 maps to Byte, 2 to
        // Short, 3 to 5 to Integer and 6 to 10 to Long; any other length gives null.
        if (type == 5
            || (host.supportsZONED() && type == 7)) {

            if (decPos != 0) {
                return new BigDecimal((double) longVal);
            }

            switch (length) {
                case 1 :
                    //packed
                    {
                        return new Byte((byte) longVal);
                    }
                case 2 :
                    //packed
                    {
                        return new Short((short) longVal);
                    }
                case 3 :
                case 4 :
                case 5 :
                    //packed
                    {
                        return new Integer((int) longVal);
                    }
                case 6 :
                case 7 :
                case 8 :
                case 9 :
                case 10 :
                    //packed
                    {
                        return new Long(longVal);
                    }

                default :
                    return null;
            }
        } else if (
            host.supportsZONED() && (type == 6 || type == 8)) {

            if (decPos != 0) {
                return new BigDecimal((double) longVal);
            }

            // Zoned lengths 1 to 2 map to Byte, 3 to 4 to Short, 5 to 9 to Integer and up to 20 to
            // Long.
            if (length >= 1 && length <= 2) {
                //packed
                return new Byte((byte) longVal);
            } else if (
                length == 3 || length == 4) {
                //packed
                return new Short((short) longVal);
            } else if (length >= 5 && length <= 9) {
                //packed
                return new Integer((int) longVal);
            } else if (length <= 20) {
                //packed
                return new Long(longVal);
            } else {
                return null;
            }

        } else {
            // Types 3 and 4, and any type not handled above, go by byte length: 1 to Byte, 2 to
            // Short, 3 to 4 to Integer, 5 to 8 to Long, anything else to null. The casts keep only
            // the low bits, so for length 1 the text "300" becomes the byte 44.
            switch (length) {
                case 1 :
                    //byte
                    return new Byte((byte) longVal);

                case 2 :
                    //short
                    return new Short((short) longVal);

                case 3 :
                case 4 :
                    //int (always signed)

                    return new Integer((int) longVal);
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                    //long (always signed)

                    return new Long(longVal);
                default :
                    return null;
            }
        }
    }

    /**
     * Resolves the connector cluster, map and view from the node's ancestors with the same lookup
     * as buildSection, then prepares the status bar the other callbacks update.
     */
    public void init(CommunicationThread t) {
        VSEVsam vsam =
            popupObject.getHost().getVSESystem().getVSEVsam();

        if (popupObject instanceof VSEVSAMView) {
            clu =
                vsam
                    .getVSEVsamCatalog(
                        ((VSEVSAMCatalogue) popupObject
                            .getParentObject()
                            .getParentObject()
                            .getParentObject())
                            .toString())
                    .getVSEVsamCluster(
                        ((VSEVSAMCluster) popupObject
                            .getParentObject()
                            .getParentObject())
                            .toString());

            map = clu.getVSEVsamMap(((VSEVSAMMap) popupObject.getParentObject()).toString());

            view = map.getVSEVsamView(((VSEVSAMView) popupObject).toString());

        } else if (popupObject instanceof VSEVSAMMap) {

            clu =
                vsam
                    .getVSEVsamCatalog(
                        ((VSEVSAMCatalogue) popupObject
                            .getParentObject()
                            .getParentObject())
                            .toString())
                    .getVSEVsamCluster(
                        ((VSEVSAMCluster) popupObject
                            .getParentObject())
                            .toString());

            map = clu.getVSEVsamMap(((VSEVSAMMap) popupObject).toString());

            view = null;

        } else
            return;

        // Each request gets a new status bar, with a cancel button tied to the host's data
        // connection and a running row count that listAdded keeps current.
        statusBarInfo = new StatusBarInfo();

        statusBarInfo.setDetailsTextVisible(false);
        statusBarInfo.setStatusText("Receiving VSAM data...");
        statusBarInfo.setStatusTextVisible(true);
        statusBarInfo.setCancelButtonDataConnection(
            popupObject.getHost().getDataConnection());
        statusBarInfo.setCancelButtonVisible(true);
        statusBarInfo.setProgressTextBegin("");
        // dtb was created just before the worker was queued, so the counter starts from that
        // model's current row count.
        statusBarInfo.setProgressTextMiddle(Integer.toString(dtb.getRowCount()));
        statusBarInfo.setProgressTextEnd(" row(s) received");
        statusBarInfo.setProgressTextVisible(true);

        popupObject.setStatusBarInfo(statusBarInfo);

    }

    public void run(CommunicationThread t) {
        try {
            // Registers for record events before selecting, so listAdded receives the records of
            // this request, and unregisters after selectRecords returns.
            clu.addVSEResourceListener(this);
            // A null view means a map node, so the records are selected through the map.
            if (view != null)
                clu.selectRecords(view, selectFilters);
            else
                clu.selectRecords(map, selectFilters);

            clu.removeVSEResourceListener(this);
        } catch (Throwable th) {
            // Failures are reported through the data connection's message display.
            popupObject.getHost().getDataConnection().displayMsgForException(th);
        }

    }

    public void cancel(CommunicationThread t) {
        // Flags the cluster so the running selection can stop. clu is null when init never
        // resolved it or done has already cleared it.
        if (clu != null)
            clu.setCancel(true);

        // Replaces the progress display with the cancel message and hides the cancel button.
        statusBarInfo.setDetailsTextVisible(true);
        statusBarInfo.setStatusTextVisible(false);
        statusBarInfo.setProgressTextVisible(false);
        statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setStatusText(
            "Request cancelled");
    }

    public void done(CommunicationThread t) {
        //Reset Cluster and Map
        clu = null;
        map = null;
        view = null;

        statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setProgressTextVisible(false);
        statusBarInfo.setProgressBarVisible(false);

        // The final count comes from the model, for example "25 row(s) received".
        statusBarInfo.setStatusText(
            Integer.toString(dtb.getRowCount())
                + " row(s) received");

        // Resizes the main frame's table for the rows just received.
        VSENavigator.getNavFrame().resizeTableToFit(false);

    }

    /* (non-Javadoc)
     * @see com.ibm.vse.connector.VSEResourceListener#listStarted(com.ibm.vse.connector.VSEResourceEvent)
     */
    public void listStarted(VSEResourceEvent e) {

    }

    /* (non-Javadoc)
     * @see com.ibm.vse.connector.VSEResourceListener#listAdded(com.ibm.vse.connector.VSEResourceEvent)
     */
    public void listAdded(VSEResourceEvent e) {
        // Only record events add rows; any other event data is ignored.
        if (e.getData() instanceof VSEVsamRecord) {
            VSEVsamRecord rec = (VSEVsamRecord) e.getData();
            try {

                // Each record becomes one row, and the status bar counter is updated right after
                // it.
                dtb.addData(rec);

                statusBarInfo.setProgressTextMiddle(
                    Integer.toString(
                        dtb.getRowCount()));

            } //End try

            catch (Throwable th) {
                popupObject.getHost().getDataConnection().displayMsgForException(th);
            }

        }
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.connector.VSEResourceListener#listEnded(com.ibm.vse.connector.VSEResourceEvent)
     */
    public void listEnded(VSEResourceEvent e) {
    }

    // Inner Class representing the single Fiterentries

    /**
     * This is a model for a single FilterEntry
     */
    public class FilterEntry {
        public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

        /**
         * Must be set before toString is called, since toString reads its name.
         */
        public VSEVSAMField field = null;
        /**
         * -1 means no operation; toString then writes no operator.
         */
        public int operation = -1; // look at VSEVsamFilter for details
        public String value = "";

        public FilterEntry() {
            super();
        }

        public FilterEntry(VSEVSAMField field, int operation, String value) {
            super();

            this.field = field;
            this.operation = operation;
            this.value = value;
        }

        /**
         * Builds the text shown in the list and stored in the configuration: trimmed name, blank,
         * operator, blank, trimmed value, as in "AMT >= 100". getField, getOperation and getValue
         * read this form back.
         */
        public String toString() {
            String outString = this.field.getName().trim() + " ";

            if (this.operation == VSEVsamFilter.OPERATION_NOTEQUAL)
                outString = outString + "<>";
            if (this.operation == VSEVsamFilter.OPERATION_GREATER)
                outString = outString + ">";
            if (this.operation == VSEVsamFilter.OPERATION_LESS)
                outString = outString + "<";
            if (this.operation == VSEVsamFilter.OPERATION_EQUALS)
                outString = outString + "=";
            if (this.operation == VSEVsamFilter.OPERATION_EQ_GREATER)
                outString = outString + ">=";
            if (this.operation == VSEVsamFilter.OPERATION_EQ_LESS)
                outString = outString + "<=";
            if (this.operation == VSEVsamFilter.OPERATION_WILDCARD)
                outString = outString + "matches";

            // With operation -1 no operator is written, which leaves two blanks between the name
            // and the value.
            return outString + " " + this.value.trim();
        }

        public void setField(VSEVSAMField field) {
            this.field = field;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
