/*
 * Shows the fields of one spooled queue entry as a form, then sends the user's edits to the host
 * one change at a time. The constructor builds four titled sections in a two-by-two grid, plus a
 * checkbox and OK, Cancel and Help buttons. Each editable control is enabled only for the queue
 * types it applies to. On OK, alterProperties compares each control with the entry. For each
 * difference it sets action and one of the new*Val fields, queues this panel as a worker on the
 * host's data connection, and waits. run then applies that single change to the matching remote
 * entry. The shared fields hold one change at a time, so each worker must finish before the next
 * one is queued.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A class for a JPanel which shows all the properties of a POWER queue entry. Properties which 
 * are not yet supported are either disabled or have a "*" field in them.  The class should be careful 
 * when posting changes.
 *  */
public class EntryPropertiesPanel
    extends JPanel
    implements ActionListener, CommunicationWorker {
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 "
            + "   All Rights Reserved. US Government Users Restricted Rights "
            + "- Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";

    /**
     * Disposed and set to null by both OK and Cancel, so the panel cannot be used after either
     * button.
     */
    private javax.swing.JFrame parent;

    private javax.swing.JComboBox cbDisp;
    private javax.swing.JComboBox cbPri;
    private javax.swing.JComboBox cbForm;
    private javax.swing.JComboBox cbCompact;

    /**
     * Kept as fields although only the constructor uses them, to lay out the four sections.
     */
    private javax.swing.JPanel dispPanel, destPanel, datePanel, miscPanel;

    /**
     * Both the source of every shown value and the baseline that alterProperties compares each
     * control against before it sends a change.
     */
    protected VSEPOWERQueueEntry entry;

    private javax.swing.JTextField tfClass;
    private javax.swing.JTextField tfCopies;
    private javax.swing.JTextField tfTouser;
    private javax.swing.JTextField tfTonode;
    private javax.swing.JTextField tfDist;
    /**
     * alterProperties handles the system ID only when this field is non-null.
     */
    private javax.swing.JTextField tfSysid;

    /**
     * Enabled only for reader and transmit queue entries; a disabled box cannot be ticked, so
     * other queues never send a reset.
     */
    private JCheckBox chkResetdue;

    private javax.swing.JButton okButton;
    private javax.swing.JButton canButton;
    private javax.swing.JButton helpButton;

    // data used for the new settings
    int action;
    /**
     * Holds the string value for the text-based changes, that is actions 4 to 8.
     */
    String newStrVal;
    /**
     * Holds the character value for disposition (0), class (1) and system ID (9).
     */
    char newCharVal;
    /**
     * Holds the integer value for priority (2) and copies (3).
     */
    int newIntVal;
    /**
     * Set by run on the communication thread and read by alterProperties after the wait. Because
     * it is volatile, the waiting thread sees the write.
     */
    volatile boolean nodeChanged;

    /**
     * Creates a properties panel
     * @param parent the parent frame
     * @param entry the entry for which to show properties
     */
    public EntryPropertiesPanel(JFrame parent, VSEPOWERQueueEntry entry) {
        this.parent = parent;
        this.entry = entry;
        JPanel basePanel = new JPanel(new BorderLayout());

        JPanel mainPanel = new JPanel(new GridBagLayout());

        GridBagConstraints c;

        dispPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        dispPanel.setBorder(new TitledBorder("Job disposition"));
        // The combo box preselects the first item added, 'D'. That is why the check after the five
        // fixed codes compares against the current selection: for an entry with an unlisted code
        // it is still 'D'.
        addParameter("Disposition", 0, cbDisp = new JComboBox(), dispPanel, c);
        Disposition ptempDisp;
        // Each code is selected only if it matches the entry. Any other disposition code is added
        // as an item of its own and selected, so OK sends no change for it.
        cbDisp.addItem(ptempDisp = new Disposition('D'));
        if (this.entry.disposition == 'D') {
            cbDisp.setSelectedItem(ptempDisp);
        }
        cbDisp.addItem(ptempDisp = new Disposition('K'));
        if (this.entry.disposition == 'K') {
            cbDisp.setSelectedItem(ptempDisp);
        }
        cbDisp.addItem(ptempDisp = new Disposition('L'));
        if (this.entry.disposition == 'L') {
            cbDisp.setSelectedItem(ptempDisp);
        }
        cbDisp.addItem(ptempDisp = new Disposition('H'));
        if (this.entry.disposition == 'H') {
            cbDisp.setSelectedItem(ptempDisp);
        }
        cbDisp.addItem(ptempDisp = new Disposition('*'));
        if (this.entry.disposition == '*') {
            cbDisp.setSelectedItem(ptempDisp);
        }
        if (((Disposition) cbDisp.getSelectedItem()).disp != this.entry.disposition) {
            cbDisp.addItem(ptempDisp = new Disposition(this.entry.disposition));
            cbDisp.setSelectedItem(ptempDisp);
        }
        // Only the first character of this text is ever sent as the new class.
        addParameter(
            "Class",
            1,
            tfClass = new JTextField("" + entry.jobClass),
            dispPanel,
            c);
        addParameter("Priority", 2, cbPri = new JComboBox(), dispPanel, c);
        // Offers priorities 0 to 9 as strings. setSelectedItem on a non-editable combo box ignores
        // a value not in the list, so a priority outside this range leaves "0" selected.
        for (int i = 0; i < 10; i++) {
            cbPri.addItem("" + i);
        }
        cbPri.setSelectedItem("" + entry.priority);

        addParameter(
            "Records",
            3,
            new JLabel("" + entry.numRecSpooled),
            dispPanel,
            c);

        // for LST, XMT and CRE queue, the number of pages is valid
        if ((entry.getQueueID() == VSEPOWER.QUEUE_LST)
            | (entry.getQueueID() == VSEPOWER.QUEUE_XMT)
            | entry.getQueueID() == VSEPOWER.QUEUE_CRE) {
            // The page count is shown only for list, transmit and in-creation entries; every other
            // queue shows "-".
            addParameter(
                "Pages",
                4,
                new JLabel("" + entry.numPagesSpooled),
                dispPanel,
                c);
        } else {
            addParameter("Pages", 4, new JLabel("-"), dispPanel, c);
        }

        addParameter(
            "Copies",
            5,
            tfCopies = new JTextField("" + entry.numOfCopies),
            dispPanel,
            c);

        // The four sections fill a 2x2 grid: disposition top left, misc top right, date bottom
        // left, destination bottom right.
        c.gridx = 0;
        c.gridy = 0;
        mainPanel.add(dispPanel, c);

        miscPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        // A weightx of 0 here, unlike the other sections, keeps the misc column from taking extra
        // horizontal space.
        c.weightx = 0;
        c.weighty = 1;
        miscPanel.setBorder(new TitledBorder("Misc."));

        addParameter("Form number", 0, cbForm = new JComboBox(), miscPanel, c);
        // Editable, so the user can type a form ID that is not in the list. setSelectedItem then
        // shows the entry's own value even when it was empty and not added as an item.
        cbForm.setEditable(true);
        if (!Utilities.isEmptyString(entry.formID)) {
            cbForm.addItem(entry.formID);
        }
        cbForm.addItem("*");
        cbForm.setSelectedItem(entry.formID);
        // Enabled only for list, punch and transmit entries. A disabled box keeps the entry's
        // value, so alterProperties finds no difference.
        cbForm.setEnabled(false);
        if ((entry.getQueueID() == VSEPOWER.QUEUE_LST)
            | (entry.getQueueID() == VSEPOWER.QUEUE_PUN)
            | (entry.getQueueID() == VSEPOWER.QUEUE_XMT)) {
            cbForm.setEnabled(true);
        }

        addParameter(
            "Compaction table",
            1,
            cbCompact = new JComboBox(),
            miscPanel,
            c);
        cbCompact.setEditable(true);
        if (!Utilities.isEmptyString(entry.compactionTableName)) {
            cbCompact.addItem(entry.compactionTableName);
        }
        cbCompact.addItem("*");
        // Besides the entry's own table, offers "*" and "NO". The box is enabled only for list,
        // transmit and in-creation entries.
        cbCompact.addItem("NO");
        cbCompact.setSelectedItem(entry.compactionTableName);
        cbCompact.setEnabled(false);
        if ((entry.getQueueID() == VSEPOWER.QUEUE_LST)
            | (entry.getQueueID() == VSEPOWER.QUEUE_XMT)
            | (entry.getQueueID() == VSEPOWER.QUEUE_CRE)) {
            cbCompact.setEnabled(true);
        }

        addParameter(
            "Distr. code",
            2,
            tfDist = new JTextField(entry.distCode),
            miscPanel,
            c);
        // Enabled only for list, punch and transmit entries.
        tfDist.setEnabled(false);
        if ((entry.getQueueID() == VSEPOWER.QUEUE_LST)
            | (entry.getQueueID() == VSEPOWER.QUEUE_PUN)
            | (entry.getQueueID() == VSEPOWER.QUEUE_XMT)) {
            tfDist.setEnabled(true);
        }

        // display, if available, user information
        if (entry.userInfo != null && entry.userInfo.length() > 0) {
            addParameter("User information", 3, new JLabel(entry.userInfo), miscPanel, c);
        } else {
            addParameter("User information", 3, new JLabel("(Not specified)"), miscPanel, c);
        }

        // A system ID is returned sometimes
        if (entry.systemID != 0) {
            addParameter("System ID", 4, new JLabel("" + entry.systemID), miscPanel, c);
        } else {
            addParameter("System ID", 4, new JLabel("-"), miscPanel, c);
        }

        // empty entry to make space between the modifiable entry above
        // and the non-modifiable entry, which keeps the layout stable
        addParameter(" ", 5, new JLabel(), miscPanel, c);

        c.gridx = 1;
        c.gridy = 0;
        mainPanel.add(miscPanel, c);

        datePanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        datePanel.setBorder(new TitledBorder("Date and time"));

        // Dates and times are shown read-only, formatted by the shared Utilities helpers.
        addParameter(
            "Creation date",
            0,
            new JLabel(Utilities.getStringFromDate(entry.creationDate)),
            datePanel,
            c);

        addParameter(
            "Start time",
            1,
            new JLabel(Utilities.getStringFromTime(entry.startTime)),
            datePanel,
            c);
        addParameter(
            "End time",
            2,
            new JLabel(Utilities.getStringFromTime(entry.stopTime)),
            datePanel,
            c);

        // empty entry to make space between the modifiable entry above
        // and the non-modifiable entry, which keeps the layout stable
        addParameter(" ", 3, new JLabel(), datePanel, c);

        c.gridx = 0;
        c.gridy = 1;
        mainPanel.add(datePanel, c);

        destPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        destPanel.setBorder(new TitledBorder("Source/Destination"));

        // The origin is shown read-only; only the target user and node can be edited, each in an
        // 8-column field.
        addParameter("From user", 0, new JLabel(entry.originUser), destPanel, c);
        addParameter("From node", 1, new JLabel(entry.originNode), destPanel, c);
        addParameter("To user", 2, tfTouser = new JTextField(entry.targetUser, 8), destPanel, c);
        addParameter("To node", 3, tfTonode = new JTextField(entry.targetNode, 8), destPanel, c);

        c.gridx = 1;
        c.gridy = 1;
        mainPanel.add(destPanel, c);

        chkResetdue = new JCheckBox("Nullify Due Date and Time");

        chkResetdue.setEnabled(false);
        if ((entry.getQueueID() == VSEPOWER.QUEUE_RDR)
            | (entry.getQueueID() == VSEPOWER.QUEUE_XMT)) {
            chkResetdue.setEnabled(true);
        }

        JPanel buttons = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));

        okButton = new javax.swing.JButton("OK");
        okButton.addActionListener(this);
        buttons.add(okButton);
        canButton = new javax.swing.JButton("Cancel");
        canButton.addActionListener(this);
        buttons.add(canButton);
        // The same help page opens from the button and from the key listener on the parent frame.
        helpButton = new HelpButton("pwrprop.html");
        parent.addKeyListener(new HelpKeyListener("pwrprop.html"));
        buttons.add(helpButton);

        // The sections go at the top, the reset checkbox in the middle and the buttons at the
        // bottom.
        basePanel.add(mainPanel, BorderLayout.NORTH);
        basePanel.add(chkResetdue, BorderLayout.CENTER);
        basePanel.add(buttons, BorderLayout.SOUTH);

        this.add(basePanel);

    }

    /**
     * Puts a label in column 0 and the value in column 1 of row y. It changes the caller's
     * constraints object, so gridx, gridy and insets stay set after the call. The constructor
     * resets gridx and gridy before placing each section, while the insets of 2,2,2,4 carry over
     * to that placement.
     */
    private void addParameter(
        String desc,
        int y,
        JComponent value,
        JPanel topPanel,
        GridBagConstraints c) {
        JLabel label = new JLabel(desc);

        c.gridx = 0;
        c.gridy = y;
        c.insets = new Insets(2, 2, 2, 4);
        topPanel.add(label, c);

        // The value is drawn in dark blue and named after its label, which tells it apart from the
        // static label.
        value.setForeground(Color.blue.darker());
        value.setName(desc);
        c.gridx = 1;
        c.gridy = y;
        c.insets = new Insets(2, 2, 2, 4);
        topPanel.add(value, c);
    }

    /**
     * Alters the properties of a POWER queue entry in the mainframe.
     * It updates the parent's entry
     * 
     */
    public void alterProperties() {
        // find property that have changed
        if (((Disposition) cbDisp.getSelectedItem()).disp != entry.disposition) {
            // Each block follows the same pattern. addWorker queues this panel, and
            // waitForWorkerFinished blocks until run completes. On a false return a timeout
            // message is shown, and the remaining checks still go on.
            action = 0;
            newCharVal = ((Disposition) cbDisp.getSelectedItem()).disp;
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        // An empty class field sends nothing. For "AB" only 'A' is compared and sent.
        if (tfClass.getText().length() > 0
            && tfClass.getText().charAt(0) != entry.jobClass) {
            action = 1;
            newCharVal = tfClass.getText().charAt(0);
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        try {
            // The priority combo box always holds digit strings, but any failure here, including a
            // null selection, falls back to 0. That value is then compared with the entry's
            // priority.
            newIntVal = Integer.parseInt(cbPri.getSelectedItem().toString());
        } catch (Throwable t) {
            // parsing error ==> set value to 0
            newIntVal = 0;
        }
        if (newIntVal != entry.priority) {
            action = 2;
            // newIntVal set above
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        Integer ptemph = null;
        try {
            // new Integer throws NumberFormatException for input such as "" or "abc", which leaves
            // ptemph null.
            ptemph = new Integer(tfCopies.getText());
        } catch (NumberFormatException e) {
            ptemph = null;
        }
        // ptemph is null if the text is not a number, and then no change is sent.
        if (ptemph != null && ptemph.intValue() != entry.numOfCopies) {
            action = 3;
            newIntVal = ptemph.intValue();
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        // The comparison is exact and case-sensitive, and the text is sent unchanged.
        if (!tfTouser.getText().equals(entry.targetUser)) {
            action = 4;
            newStrVal = tfTouser.getText();
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        if (!tfTonode.getText().equals(entry.targetNode)) {
            // The node is upper-cased, and an empty field becomes "LOCAL". Example: targetNode
            // "NODE1" and a typed "node2" send "NODE2". The check above is case-sensitive, so a
            // typed "node1" also queues a change, but after success it equals "NODE1" ignoring
            // case and the entry stays in the tree.
            String to = tfTonode.getText().toUpperCase();
            if (Utilities.isEmptyString(to)) {
                to = "LOCAL";
            }
            action = 5;
            newStrVal = to;
            // Reset before queueing, so after the wait it is true only if this run's
            // setDestinationNode returned without throwing.
            nodeChanged = false;
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            } else if (nodeChanged && !to.equalsIgnoreCase(entry.targetNode)) {
                // The entry now belongs to a different node, so it is
                // taken out of the current tree and table
                entry.getParentObject().removeFromTreeAndTable(entry);
            }
        }
        // On an editable combo box getSelectedItem returns the typed text, so a value typed by the
        // user is compared and sent as is.
        if (cbForm != null
            && !cbForm.getSelectedItem().equals(entry.formID)) {
            action = 6;
            newStrVal = (String) cbForm.getSelectedItem();
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        if (cbCompact != null
            && !cbCompact.getSelectedItem().equals(
                entry.compactionTableName)) {
            action = 7;
            newStrVal = (String) cbCompact.getSelectedItem();
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        // Disabled fields keep the entry's distribution code, so only enabled queues can send a
        // change here.
        if (tfDist != null && !tfDist.getText().equals(entry.distCode)) {
            action = 8;
            newStrVal = tfDist.getText();
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }
        if (tfSysid != null) {
            boolean changed = false;
            String to = tfSysid.getText();
            // An empty system ID becomes "N". "N" is sent even when unchanged; any other text is
            // sent only when its first character differs from entry.systemID.
            if (to.length() == 0) {
                to = "N";
            }
            // "N" is always sent, since it stands for "not specified"
            if (to.equals("N")) {
                changed = true;
            } else if (entry.systemID != to.charAt(0)){
                changed = true;
                }
            if (changed) {
                action = 9;
                newCharVal = to.charAt(0);
                entry.getHost().getDataConnection().addWorker(this);
                if (!entry
                    .getHost()
                    .getDataConnection()
                    .waitForWorkerFinished(
                        this)) {
                    DataConnection.displayMsgForTimeOut();
                }
            }
        }
        // The reset carries no value: only the action number is set before queueing.
        if (chkResetdue != null && chkResetdue.isSelected()) {
            action = 10;
            entry.getHost().getDataConnection().addWorker(this);
            if (!entry
                .getHost()
                .getDataConnection()
                .waitForWorkerFinished(
                    this)) {
                DataConnection.displayMsgForTimeOut();
            }
        }

        // Runs after all the changes have been attempted, including ones that timed out or failed,
        // so the entry is reloaded from the host either way.
        entry.refresh();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        // OK runs the whole change sequence, which waits on each worker in turn, before it closes
        // the frame. Cancel only closes it.
        if (event.getSource() == okButton) {
            alterProperties();
            parent.dispose();
            parent = null;
        } else if (event.getSource() == canButton) {
            parent.dispose();
            parent = null;
        }
    }

    /**
     * Wraps a disposition code so the combo box shows a word. equals is not overridden, so
     * setSelectedItem in the constructor works only with the same instance.
     */
    class Disposition {
        public char disp;

        public Disposition(char disp) {
            this.disp = disp;
        }

        public String toString() {
            switch (disp) {
                case 'D' :
                    return "Delete";
                case 'K' :
                    return "Keep";
                case 'L' :
                    return "Leave";
                case 'H' :
                    return "Hold";
                default :
                    // Any code other than D, K, L or H, including '*', is shown as the bare
                    // character.
                    return (new Character(disp)).toString();
            }
        }
    }

    /** 
     * Not used
     * 
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void init(CommunicationThread thread) {
    }

    /** 
     * Alters the properties
     * 
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void run(CommunicationThread thread) {
        // Called once for each queued change. It reads action and the new*Val field that
        // alterProperties set just before queueing.
        try {
            VSEPower power = entry.getHost().getVSESystem().getVSEPower();
            VSEPowerQueue queue = null;
            // Maps the entry's queue ID to the remote queue. Any other ID leaves queue null, so
            // the lookup below throws and the catch handles it.
            if (entry.queueID == VSEPOWER.QUEUE_RDR) {
                queue = power.getReaderQueue();
            }
            if (entry.queueID == VSEPOWER.QUEUE_LST) {
                queue = power.getListQueue();
            }
            if (entry.queueID == VSEPOWER.QUEUE_XMT) {
                queue = power.getTransmitQueue();
            }
            if (entry.queueID == VSEPOWER.QUEUE_PUN) {
                queue = power.getPunchQueue();
            }
            if (entry.queueID == VSEPOWER.QUEUE_CRE) {
                queue = power.getInCreationQueue();
            }
            // The remote entry is found by job name, number and suffix on every run, not cached
            // between changes.
            VSEPowerEntry ent =
                queue.getVSEPowerEntry(
                    entry.jobName,
                    entry.jobNumber,
                    entry.jobSuffix);

            // An action value outside 0 to 10 matches no case and changes nothing.
            switch (action) {
                case 0 :
                    ent.setDisposition(newCharVal);
                    break;
                case 1 :
                    ent.setPowerClass(newCharVal);
                    break;
                case 2 :
                    ent.setPriority(newIntVal);
                    break;
                case 3 :
                    ent.setNumberOfCopies(newIntVal);
                    break;
                case 4 :
                    ent.setUserName(newStrVal);
                    break;
                case 5 :
                    ent.setDestinationNode(newStrVal);
                    // Set only after the setter returns, so a thrown exception leaves nodeChanged
                    // false and the entry stays in the tree.
                    nodeChanged = true;
                    break;
                case 6 :
                    ent.setFormularID(newStrVal);
                    break;
                case 7 :
                    ent.setCompactionTableName(newStrVal);
                    break;
                case 8 :
                    ent.setDistributionCode(newStrVal);
                    break;
                case 9 :
                    ent.setSystemID(newCharVal);
                    break;
                case 10 :
                    ent.resetDueTime();
                    break;
            }
        } catch (Throwable t) {
            // Failures are shown to the user for every change except the system ID (action 9),
            // whose errors are dropped without a message.
            if (action != 9)
                entry.getHost().getDataConnection().displayMsgForException(t);
        }

    }

    /* 
     * Does nothing.
     * 
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void cancel(CommunicationThread thread) {
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void done(CommunicationThread thread) {
    }

}
