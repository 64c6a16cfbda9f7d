/*
 * Presents and edits the ICCF library list stored for one host in the "ICCF" section of the global
 * configuration. The constructor reads the keys HOST<n>:LIB<i> and HOST<n>:LIB<i>DESC into a table
 * model, then builds the table, the number and description fields, and the edit buttons. Table
 * selection fills the text fields, and the Add, Change, Delete and defaults buttons change only
 * the in-memory model. OK writes the model back as LIB1..LIBn and removes leftover keys. Cancel
 * discards the edits. The static oldNumber carries the count of stored entries from reading to the
 * cleanup after writing.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Configuration of the visible ICCF libraries of a host.
 */
public class ConfigIccfPanel extends JPanel implements ActionListener, KeyListener, MouseListener {

    public static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "(C) Copyright IBM Corp. 2004    "
            + "All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";

    /**
     * Dialog that owns this panel; OK and Cancel dispose it and then clear this reference, so
     * neither button may run a second time.
     */
    protected JDialog parent;
    protected JPanel libPanel;
    protected JPanel buttonPanel;
    protected JPanel innerPanel;
    protected JTable iccfTable;
    protected JLabel statusText;
    protected JLabel lblTemp;
    protected JLabel lblIcon;

    protected PowerGridLayout pgl;

    /**
     * Rows are IccfLibEntry objects in display order; alterConfiguration numbers the keys by this
     * order, not by the library numbers.
     */
    protected VSETableModel iccfData;

    protected JTextField tfNumber;
    protected JTextField tfDesc;

    protected JButton okButton;
    protected JButton canButton;
    protected JButton helpButton;
    protected JButton addLibButton;
    protected JButton changeLibButton;
    protected JButton delLibButton;
    protected JButton addDefaultsButton;

    protected JScrollPane spIccf;

    /**
     * Configuration number of the host, set by readConfiguration; 0 means the host has none, so
     * nothing is read and the status reports no libraries.
     */
    protected int hostNumber = 0;
    /**
     * Static, so one count is shared by every panel. getNumEntries and readConfiguration reset it
     * to zero before counting. removeDeletedLibs uses it as the number
     * of keys stored before editing.
     */
    protected static int oldNumber = 0;
    /**
     * Upper bound checked by syntaxOK; the constructor replaces it with the host's library count,
     * and 0 turns the upper check off.
     */
    protected int maxLibs = 199;

    protected Configuration cfg;
    /**
     * Scratch reference reused by most methods for the row they are working on; it holds no state
     * between calls.
     */
    protected IccfLibEntry lib;
    protected String strNumber;
    protected String strDesc;
    protected VSEHost host;

    public ConfigIccfPanel(JDialog parent, VSEHost host) {

        double[] columnWidthRatios = new double[3];

        this.parent = parent;
        this.host = host;

        // use BorderLayout for the main panel

        setLayout(new BorderLayout());

        // The model has to exist before readConfiguration, which adds rows to it.
        iccfData = new VSETableModel(IccfLibEntry.class);
        readConfiguration();

        /*
         * Get and display max number of ICCF lib
         */
        maxLibs = host.getICCF().getNumLibraries();
        libPanel = new JPanel();

        /*
         * Item in group box ==========================================================
         */
        if (maxLibs == 0) {
            // Number range not known
            libPanel.setBorder(new TitledBorder("List of visible ICCF Libraries  (Number range is unknown)"));
        } else {
            // Shows the valid range, e.g. "1 ... 199" when the host reports 199 libraries.
            libPanel.setBorder(new TitledBorder(
                    "List of visible ICCF Libraries  (Number range is 1 ... " + new Integer(maxLibs).toString() + ")"));
        }
        pgl = new PowerGridLayout(70, 53); // Grid layout inside group box
        libPanel.setLayout(pgl);

        add(libPanel, BorderLayout.CENTER);

        iccfTable = new JTable();
        iccfTable.setIntercellSpacing(Constants.nullnullDimension);
        iccfTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
        iccfTable.addMouseListener(this);
        iccfTable.addKeyListener(this);

        spIccf = new JScrollPane(iccfTable);
        pgl.setLayoutInfo(spIccf, 2, 3, 66, 30, false);

        iccfTable.setModel(iccfData);
        iccfTable.createDefaultColumnsFromModel();
        iccfTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        iccfTable.setShowGrid(false);
        iccfTable.setColumnSelectionAllowed(false);
        iccfTable.setRowSelectionAllowed(true);
        iccfTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        iccfTable.setDefaultRenderer(Object.class, new VSETableCellRenderer());

        // Selecting row 0 before fillIccfFields runs makes the fields show the first stored entry;
        // an empty table leaves them blank.
        if (iccfData.getRowCount() > 0)
            iccfTable.setRowSelectionInterval(0, 0);

        iccfTable.setToolTipText("Click on a column heading to sort column");

        columnWidthRatios[0] = 1.2d;
        columnWidthRatios[1] = 1.3d;
        columnWidthRatios[2] = 1.7d;
        // One width ratio per model column, applied together with the width of the longest cell
        // content.
        Utilities.sizeColumnWidthsToMaxMember(iccfTable, columnWidthRatios, null, true);

        libPanel.add(spIccf);

        lblTemp = new JLabel("Number");
        pgl.setLayoutInfo(lblTemp, 2, 34, 20, 0);
        libPanel.add(lblTemp);

        tfNumber = new JTextField();
        tfNumber.addKeyListener(this);
        tfNumber.setToolTipText("The number of the ICCF library");
        pgl.setLayoutInfo(tfNumber, 24, 34, 12, 0);
        libPanel.add(tfNumber);

        lblTemp = new JLabel("Description");
        pgl.setLayoutInfo(lblTemp, 2, 38, 20, 0);
        libPanel.add(lblTemp);

        tfDesc = new JTextField();
        tfDesc.addKeyListener(this);
        tfDesc.setToolTipText("The description of the selected table entry");
        pgl.setLayoutInfo(tfDesc, 24, 38, 44, 0);
        libPanel.add(tfDesc);

        innerPanel = new JPanel();
        innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        addLibButton = new JButton("Add");
        addLibButton.addActionListener(this);
        addLibButton.setToolTipText("Adds a new library with the information from the above textfields to the table");
        innerPanel.add(addLibButton);

        changeLibButton = new JButton("Change");
        changeLibButton.addActionListener(this);
        changeLibButton
                .setToolTipText("Changes the selected table entry according to the values in the above textfields");
        innerPanel.add(changeLibButton);

        delLibButton = new JButton("Delete");
        delLibButton.addActionListener(this);
        delLibButton.setToolTipText("Deletes the selected table entry");
        innerPanel.add(delLibButton);

        addDefaultsButton = new JButton("Add defaults");
        addDefaultsButton.addActionListener(this);
        addDefaultsButton.setToolTipText("Adds some default ICCF libraries to the table");
        innerPanel.add(addDefaultsButton);

        pgl.setLayoutInfo(innerPanel, 2, 42, 66, 5);
        libPanel.add(innerPanel);

        // Uses the count readConfiguration left in oldNumber, e.g. " 3 libraries found in
        // configuration".
        if (hostNumber == 0) {
            statusText = new JLabel(" No ICCF libraries specified thus far");
        } else {
            statusText = new JLabel(" " + new Integer(oldNumber).toString() + " " + "libraries found in configuration");
        }
        pgl.setLayoutInfo(statusText, 2, 47, 66, 4);
        statusText.setBorder(new BevelBorder(BevelBorder.LOWERED));
        libPanel.add(statusText);

        // Must run after tfNumber and tfDesc exist, because it writes into both.
        fillIccfFields();

        /*
         * Add OK and Cancel buttons ======================================================
         */
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        canButton = new JButton("Cancel");
        canButton.addActionListener(this);
        buttonPanel.add(canButton);

        helpButton = new HelpButton("cfgiccf.html");
        buttonPanel.add(helpButton);

        // F1-style help on the dialog opens the same page as the help button.
        this.parent.addKeyListener(new HelpKeyListener("cfgiccf.html"));

        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The leading blank keeps the text clear of the lowered bevel border.
     */
    private void setStatus(String text) {

        statusText.setText(" " + text);
        statusText.repaint();
    }

    /**
     * This function loops all possible ICCF lib entries per host and returns the found number.
     * @return Number of entries.
     */
    public static int getNumEntries(VSEHost host) {
        // Counts keys LIB1, LIB2, ... for the host until the first missing one; a gap ends the
        // count. For example, LIB1, LIB2 and LIB4 give 2. The result is also stored in the shared
        // oldNumber.
        int i = 1;
        String number = "";
        String cfg = "";
        int hostnumber = host.getCfgNo();

        oldNumber = 0;
        // The loop runs at least once and stops at the first null lookup, so that probe is never
        // counted.
        do {
            cfg = "HOST" + new Integer(hostnumber).toString() + ":LIB" + Integer.toString(i);
            number = VSENavigator.getCfg().getValue("ICCF", cfg);
            if (number != null) {
                oldNumber++;
            }
            i++;
        } while (number != null);

        return oldNumber;
    }

    /**
     * This function reads number and description of all ICCF lib entries of the host
     * into the table.
     */
    public void readConfiguration() {
        // Reads from LIB1 upward and stops at the first missing number key, so entries after a gap
        // are not shown. A missing description key gives a null description, which does not stop
        // the loop.
        int libNumber = 1;
        String cfg = "";

        hostNumber = host.getCfgNo();
        oldNumber = 0;

        // A host without a configuration number has no stored keys, and the table stays empty.
        if (hostNumber == 0)
            return;

        do {
            strNumber = "";
            strDesc = "";

            // Read ICCF numbers =========================

            cfg = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(libNumber);
            strNumber = VSENavigator.getCfg().getValue("ICCF", cfg);

            // Read descriptions =========================

            cfg = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(libNumber) + "DESC";
            strDesc = VSENavigator.getCfg().getValue("ICCF", cfg);

            // add ============

            if (strNumber != null) {
                // Only the number key decides whether a row exists; the description may be null.
                lib = new IccfLibEntry(
                        new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif")),
                        strNumber,
                        strDesc);
                iccfData.addRow(lib);
                oldNumber++;
            }

            libNumber++;
        } while (strNumber != null);

    }

    /**
     * If a key was released in the table the text fields are filled
     * from the selected entry; in the text fields the status is cleared.
     */
    public void keyReleased(KeyEvent e) {

        // Arrow keys move the table selection, so after any key release in the table the fields
        // are refilled to match the new row.
        if (e.getSource() == iccfTable) {
            fillIccfFields();
        } else if (e.getSource() == tfNumber || e.getSource() == tfDesc) {
            setStatus("");
        }

    }

    /**
     * Not used
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Not used
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Checks the library number in the number field.
     *
     * @return true, if the number is valid
     */
    public boolean syntaxOK() {

        // Checks run in this order: empty, not positive, not numeric, above maxLibs. The first
        // failure sets the status, focuses the field and returns false.
        if (tfNumber.getText().length() == 0) {
            setStatus("Enter a library number");
            tfNumber.requestFocus();
            return false;
        }

        try {
            // Parsing failures such as "abc" or "1.5" land in the catch and are reported as "Value
            // must be numeric".
            if (new Integer(tfNumber.getText()).intValue() <= 0) {
                setStatus("Value must be greater than zero");
                tfNumber.requestFocus();
                return false;
            }
        } catch (Throwable e) {
            setStatus("Value must be numeric");
            tfNumber.requestFocus();
            return false;
        }

        // With maxLibs 199, "200" fails here; with maxLibs 0 any positive number passes.
        if ((maxLibs > 0) && (new Integer(tfNumber.getText()).intValue() > maxLibs)) {
            setStatus("Number is too big. Max. = " + new Integer(maxLibs).toString());
            tfNumber.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Checks if a number is unique
     *
     */
    public boolean notDuplicate(int num) {
        // Compares num with the number of every row. A match sets "Duplicate number" and focuses
        // the number field, so callers only need the boolean.
        for (int i = 0; i < iccfData.getRowCount(); i++) {

            lib = (IccfLibEntry) iccfData.getRow(i);
            if (lib != null) {
                // Each stored number is parsed, so "08" and "8" count as the same library.
                if (num == new Integer(lib.strNumber).intValue()) {
                    setStatus("Duplicate number");
                    tfNumber.requestFocus();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Adds a new table entry from the text fields at the selected row,
     * or as last entry when the first or no row is selected.
     */
    public void addEntryFromFields() {

        strNumber = tfNumber.getText();
        strDesc = tfDesc.getText();

        // With selRow 3 the new row goes in at index 3 before the old row 3. With row 0 or no row
        // selected it is appended, but the selection is then set to row 0, not to the new row.
        int selRow = iccfTable.getSelectedRow();

        lib = new IccfLibEntry(
                new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif")),
                strNumber,
                strDesc);
        if (selRow > 0) {
            iccfData.insertRowAt(lib, selRow);
        } else {
            iccfData.addRow(lib);
            selRow = 0;
        }
        // Clearing every selected row before selecting one keeps a single selected row in the
        // table.
        if (iccfData.getRowCount() > 0) {
            iccfTable.removeRowSelectionInterval(0, iccfData.getRowCount() - 1);
        }

        iccfTable.setRowSelectionInterval(selRow, selRow);
    }

    /**
     * Checks if the number in the number field differs from the
     * number of the selected entry.
     */
    public boolean numberChanged() {
        // A non-numeric field throws here; actionPerformed catches this and shows "Please specify
        // a lib number.".
        int num = new Integer(tfNumber.getText()).intValue();
        int selRow = iccfTable.getSelectedRow();

        // With no selection or no row object there is nothing to compare, so the number counts as
        // unchanged.
        if (selRow < 0)
            return false;

        lib = (IccfLibEntry) iccfData.getRow(selRow);
        if (lib == null)
            return false;

        if (num == new Integer(lib.strNumber).intValue())
            return false;

        return true;
    }

    /**
     * Adds an ICCF lib entry with given attributes to the table.
     */
    public void addEntry(String number, String description) {

        // A default whose number already exists is skipped, and the status then reads "Duplicate
        // number".
        if (notDuplicate(new Integer(number).intValue())) {
            lib =
                    new IccfLibEntry(
                            new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif")),
                            number,
                            description);
            iccfData.addRow(lib);
        }

    }

    /**
     * adds some default ICCF libraries to the table.
     */
    public void addDefaultEntries() {

        // Each default passes through addEntry, so pressing the button again adds nothing new.
        addEntry("2", "Compile skeletons ($C...)");
        addEntry("8", "PROG Primary library");
        addEntry("9", "OPER Primary library");
        addEntry("10", "SYSA Primary library");
        addEntry("50", "Hardware configuration tables");
        addEntry("51", "Hardware configuration tables");
        addEntry("58", "Hardware configuration tables");
        addEntry("59", "Jobs and job skeletons");

        if (iccfData.getRowCount() > 0) {
            iccfTable.removeRowSelectionInterval(0, iccfData.getRowCount() - 1);
        }

        // Row 0 always exists here, because each default was either added or skipped as already
        // present.
        iccfTable.setRowSelectionInterval(0, 0);

        fillIccfFields();
    }

    /**
     * Is called when a button of the panel was selected.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == addDefaultsButton) {
            addDefaultEntries();

        } else if (e.getSource() == addLibButton) {
            // The number is parsed before syntaxOK, so empty or non-numeric text ends in this
            // catch message and not in syntaxOK's own messages.
            try {
                int num = new Integer(tfNumber.getText()).intValue();
                if (syntaxOK() && notDuplicate(num)) {
                    addEntryFromFields();
                }
            } catch (Exception ae) {
                setStatus("Please specify a lib number.");
            }

        } else if (e.getSource() == changeLibButton) {
            try {
                // When the number differs from the selected row's number, the entry goes through
                // addEntryFromFields and is inserted as a new row. When it matches, the selected
                // row is edited in place.
                if (numberChanged()) {
                    if (syntaxOK() && notDuplicate(new Integer(tfNumber.getText()).intValue())) {
                        addEntryFromFields();
                    }
                } else {
                    if (syntaxOK()) {
                        int selRow = iccfTable.getSelectedRow();

                        if (selRow < 0)
                            return;

                        // The row object is changed directly; updateRow then lets the model
                        // refresh its display.
                        lib = (IccfLibEntry) iccfData.getRow(selRow);
                        if (lib != null) {
                            lib.strNumber = tfNumber.getText();
                            lib.strDescription = tfDesc.getText();
                            iccfData.updateRow(lib);

                            if (iccfData.getRowCount() > 0) {
                                iccfTable.removeRowSelectionInterval(0, iccfData.getRowCount() - 1);
                            }
                            iccfTable.setRowSelectionInterval(selRow, selRow);
                        }
                    }
                }
            } catch (Exception ae) {
                setStatus("Please specify a lib number.");
            }

        } else if (e.getSource() == delLibButton) {
            int rowCount;

            // With no selection there is nothing to delete, and the fields are left as they are.
            int selRow = iccfTable.getSelectedRow();

            if (selRow < 0)
                return;

            lib = (IccfLibEntry) iccfData.getRow(selRow);

            iccfData.deleteRow(lib);
            if (iccfData.getRowCount() > 0) {
                iccfTable.removeRowSelectionInterval(0, iccfData.getRowCount() - 1);
            }

            rowCount = iccfData.getRowCount();

            if (rowCount == 0)
                return;

            // The selection stays at the same index. After deleting the last of 3 rows, selRow 2
            // is not below 2, so row 1 is selected. Deleting the only row returns early and leaves
            // the old text in the fields.
            if (selRow < rowCount) {
                iccfTable.setRowSelectionInterval(selRow, selRow);
            } else {
                iccfTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
            }

            fillIccfFields();

        } else if (e.getSource() == okButton) {
            // Keys are written before the dialog closes; Cancel skips this step, so table edits
            // are lost.
            alterConfiguration();
            parent.dispose();
            parent = null;
        } else if (e.getSource() == canButton) {
            parent.dispose();
            parent = null;
        }

    }

    /**
     * Writes the data of the table into the configuration.
     */
    public void alterConfiguration() {

        // Rows are written as LIB1..LIBn in table order, overwriting the old keys at those
        // positions, so any gaps in the stored numbering disappear.
        for (int i = 0; i < iccfData.getRowCount(); i++) {

            lib = (IccfLibEntry) iccfData.getRow(i);
            if (lib != null) {
                String cfname = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(i + 1);
                VSENavigator.getCfg().setValue("ICCF", cfname, lib.strNumber);
                // A null description writes no DESC key for that position.
                if (lib.strDescription != null) {
                    cfname = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(i + 1) + "DESC";
                    VSENavigator.getCfg().setValue("ICCF", cfname, lib.strDescription);
                }
            }
        }

        /*
         * Remove deleted libs from cfg file
         */
        removeDeletedLibs();
    }

    /**
     * Remove deleted libs from cfg file
     *
     */
    public void removeDeletedLibs() {
        String cfname = "";

        // oldNumber still holds the count from reading; it is larger only if rows were removed
        // overall.
        if (oldNumber > iccfData.getRowCount()) {
            // For oldNumber 5 and 3 rows, i runs from 3 to 5 and deletes the keys LIB4, LIB5 and
            // LIB6 with their DESC keys.
            for (int i = iccfData.getRowCount(); i <= oldNumber; i++) {
                cfname = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(i + 1);
                VSENavigator.getCfg().deleteValue("ICCF", cfname);
                cfname = "HOST" + new Integer(hostNumber).toString() + ":LIB" + Integer.toString(i + 1) + "DESC";
                VSENavigator.getCfg().deleteValue("ICCF", cfname);
            }
        }
    }

    /**
     * Fills the text fields from the selected table entry.
     *
     */
    public void fillIccfFields() {

        // The fields are cleared first, so with no selection or no row object they stay empty.
        tfNumber.setText("");
        tfDesc.setText("");

        int selRow = iccfTable.getSelectedRow();

        if (selRow < 0)
            return;

        lib = (IccfLibEntry) iccfData.getRow(selRow);
        if (lib != null) {
            tfNumber.setText(lib.getNumber());
            // Scrolls each field back to the start of its text, so long values show their
            // beginning.
            tfNumber.scrollRectToVisible(new Rectangle(0, 0, 20, 3));
            tfDesc.setText(lib.getDescription());
            tfDesc.scrollRectToVisible(new Rectangle(0, 0, 20, 3));
        }
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {

        // A click changes the selection, so the fields are refilled from the newly selected row.
        if (e.getSource() == iccfTable) {
            fillIccfFields();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }

}
