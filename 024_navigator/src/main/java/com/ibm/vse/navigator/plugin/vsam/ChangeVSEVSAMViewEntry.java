package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMField;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMView;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class implements the change function for a VSE VSAM view list object.
 * This class is displayed in a dialog window.
 */
 
public class ChangeVSEVSAMViewEntry implements PlugIn,ListSelectionListener,ActionListener,MouseListener,CommunicationWorker {

    /********************************************************************
    Provide a plug-in to change the data of a VSE VSAM view object.
    *********************************************************************/
	/** 
	* copyright notice <br/>
	*/
    public static final String copyright_notice = "Licensed Materials - Property of Acme " +
                                                  "(C) Copyright Acme Inc. 2004    All Rights Reserved. " +
                                                  "US Government Users Restricted Rights - Use, duplication or " +
                                                  "disclosure restricted by GSA ADP Schedule Contract with Acme " +
                                                  "Inc."; 

    MenuItemWithAccel popUpMenuItem; // the pop-up under the object

    // edit field
    protected JList entryList;
    protected JList memberList;
    protected JScrollPane entryListPane;
    protected JScrollPane memberListPane;
    protected JTextField  renameField;
    protected JTextField  descField;
    protected JButton     buttonLinkTo;
    protected JButton     insButton;
    protected JButton     delButton;
    protected JButton     addButton;
    protected JButton     upButton;
    protected JButton     downButton;
    protected JButton     changeButton;
    protected JDialog     dialog;
    protected VSEVSAMView view;

    private VSEVsamView    vseview    = null;

    private VSEVSAMField newEntry = null;

    private int      newIndex;
    private int      setIndex;
    private int      setOffset;
    private int      setLength;
    private int      setType;
    private String   delEntry   = "";
    private String   setMember  = "";
    private String   setDesc  = "";
    private String   setEntry   = "";
    private String   oldEntry   = "";
    /**
     * Selects the branch in run(): 0 adds, 1 deletes, 2 changes an entry. The worker receives only
     * this object, so each request's data is stored in fields before addWorker.
     */
    private int      action;
    private volatile boolean requestFailed;


    /**
     * Constructor of class.
     */
    public ChangeVSEVSAMViewEntry() {
        super();
        popUpMenuItem = new MenuItemWithAccel("Change view definition", 'v', 4);
    }


    /**
     * Get icon image which is shown before the plug-in in the menu. This plug-in has no
     * associated icon.
     * @return null as no icon is better associated with this plug-in
     */
    public ImageIcon getMenuIcon() {
        return null;
    }


    /**
     * As there is no icon associated with this plug-in. Its display depends on the value
     * return by <code>getMenuIcon</code> which is <code>null</code>.
     * @return false no icon is displayed
     */
    public boolean displayMenuIcon() {
        return false;
    }


    /** 
     * Should this plug-in be displayed in the toolbar.<br/>
     * This plug-in is not displayed in the toolbar.
     * @return false This plug-in is not displayed in the toolbar 
     */
    public boolean displayInToolbar() {
        return false;
    }


    /** 
     * Should this plug-in be displayed in a menu.<br/>
     * This plug-in is always displayed in a menu.
     * @return true Yes, this plug-in is always displayed in a menu
     */
    public boolean displayInMenu() {
        return true;
    }


    /**
     * This is the function called by the NAVIGATOR when the plug-in should be executed.
     * @param obj Object for which this function was selected from within a menu. <br/>
     * This should be a VSEVSAMView.
     */
    public void go(Object obj) { // the function if this plug-in is selected from a menu
        if (obj instanceof VSEVSAMView) { // only on VSAM view objects

            view = (VSEVSAMView) obj;

            // The dialog builds its lists from the parent map's member list and the view's entry
            // list, so both must be loaded first; if either load fails, nothing is shown.
            if (!((VSEVSAMMap) view.getParentObject()).ensureMemberListLoaded())
                return; // there was a problem in loading list

            if (!view.ensureEntryListLoaded())
                return;

            dialog = getDialog();
            dialog.show();
        }
    }

	/**
	* Return the static menu position of this plug-in. This method should return a menu
	* path as an array of MenuItemWithAccel. <br/>
	* For this plug-in there should nor be any, return <code>null</code>
	* @return null no static menu position as a pop-up menu is better
	*/ 
    public MenuItemWithAccel[] getStaticMenuPos() { // no static menu, we have a pop menu
        return null;
    }


    /**
     * Get dynamic menu position when representing a certain object.
     * @param obj Object to get MenuItemWithAccel for.<br/>
     * For this plugin this should be a VSEVSAMView.
     */
    public MenuItemWithAccel getDynamicMenu(Object obj) {
        // The same menu item instance is returned for every view object; other objects get no
        // entry.
        if (obj instanceof VSEVSAMView)
            return popUpMenuItem;
        else
            return null;
    }


    /**
     * Return the toolbar entry for this plug-in. This method should return an object
     * which is included in the toolbar of the VSE Navigator.
     * @return null no toolbar entry
     */
    public ToolbarEntry getToolbarEntry() {
        return null;
    }


    /**
     * Handle double clicks on the member list.
     */
    public void mouseClicked(MouseEvent event) { // listen for mouse events
        if (event.getClickCount() == 2) { // double-click on list

            if (event.getSource() == memberList) {
                // A double-click goes through the Add field button, so it appends like a click on
                // that button.
                addButton.doClick();
            }
        }
    }

    public void mouseEntered(MouseEvent event) { }
    public void mouseExited (MouseEvent event) { }
    public void mousePressed(MouseEvent event) { }
    public void mouseReleased (MouseEvent event) { }


    /** 
     * Handles changes of selection in a list. <br/>
     * Here we do ...
     * <ul>
     * <li> change of selection the fields below the list </li>
     * <li> handling of arrow buttons </li>
     * </ul>
     */
    public void valueChanged(ListSelectionEvent event) {
        // Intermediate events during a drag are ignored; only the final selection is handled.
        if (!event.getValueIsAdjusting()) {

            // handle arrow buttons
            if (entryList.getSelectedIndex()==0) 
                upButton.setEnabled(false);
            else 
                upButton.setEnabled(true);

            if (entryList.getSelectedIndex()==view.getEntryCount()-1) 
                downButton.setEnabled(false);
            else 
                downButton.setEnabled(true);

            if (event.getSource() == memberList) {

                if (memberList.getSelectedValue()==null) return; // no selection in memberlist
                if (entryList.getSelectedValue()==null) return;  // no selection in entrylist

                // Link to is enabled only when the selected map field differs from the entry's
                // current reference.
                buttonLinkTo.setEnabled(!((VSEVSAMField)memberList.getSelectedValue()).getName().equals(((VSEVSAMField)entryList.getSelectedValue()).getReference())); 

            }

            else setFields(entryList.getSelectedValue());
        }
    }


    /** 
     * Handles the buttons of the dialog: close, link to, add, insert, rename, delete
     * and the arrow buttons.
     */
    public void actionPerformed(ActionEvent event) { 
        // These strings must match the action commands set in getDialog.
        if (event.getActionCommand()=="Close")           dialog.dispose();
        else if (event.getActionCommand()=="Link to")    linkToMember();
        else if (event.getActionCommand()=="Add field")  insertViewEntry(-1);  // insert at end of list
        else if (event.getActionCommand()=="Insert field") {

            // Insert with nothing selected behaves like Add and appends.
            if (entryList.getSelectedValue()==null)
                insertViewEntry(-1);
            else 
                insertViewEntry(entryList.getSelectedIndex());
        }
        else if (event.getActionCommand()=="Rename")         changeViewEntry();
        else if (event.getActionCommand()=="Delete field")   deleteViewEntry();
        else if (event.getActionCommand()=="images/vsam/up.gif")  moveViewEntry(true);
        else if (event.getActionCommand()=="images/vsam/down.gif")  moveViewEntry(false);
    }


    /**
     * This method shows a dialog where fields of a VSE VSAM view entry item can be edited.
     * @return The dialog for editing a VSE VSAM view entry item.
     */
    protected JDialog getDialog() { // get the dialog for this plug-in

        // Modal, so show() in go() returns only after the dialog is closed.
        JDialog dialog = new JDialog(VSENavigator.getNavFrame(), "Edit view definition - "+ view.toString(), true);

        // close down the dialog when closing it with 'X'
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        PowerGridLayout gbl = new PowerGridLayout(79,41);
        JPanel knotenpanel = new JPanel();

        JLabel markfieldlabel = new JLabel("Displayed fields");
        gbl.setLayoutInfo(markfieldlabel, 2, 1, 26, 3);
        knotenpanel.add(markfieldlabel);

        // list of all view entries so far defined
        entryList = new JList(view.getEntryList());
        entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        entryList.addListSelectionListener(this);

        entryListPane = new JScrollPane();
        entryListPane.getViewport().setView(entryList);
        gbl.setLayoutInfo(entryListPane, 2, 4, 26, 22, false);
        knotenpanel.add(entryListPane);

        upButton = new JButton(new ImageIcon(Utilities.getResource("images/vsam/up.gif")));
        // The image path doubles as the action command that actionPerformed matches for moving up.
        upButton.setActionCommand("images/vsam/up.gif");
        upButton.addActionListener(this);
        // Starts disabled because the first entry is preselected below.
        upButton.setEnabled(false);
        gbl.setLayoutInfo(upButton, 2, 26, 13, 2);
        knotenpanel.add(upButton);

        downButton = new JButton(new ImageIcon(Utilities.getResource("images/vsam/down.gif")));
        downButton.setActionCommand("images/vsam/down.gif");
        downButton.addActionListener(this);
        gbl.setLayoutInfo(downButton, 15, 26, 13, 2);
        knotenpanel.add(downButton);

        JLabel fieldnamelabel = new JLabel("Field Name:");
        gbl.setLayoutInfo(fieldnamelabel, 2, 29, 26, 3);
        knotenpanel.add(fieldnamelabel);

        renameField = new JTextField();
        gbl.setLayoutInfo(renameField, 2, 32, 26, 0);
        knotenpanel.add(renameField);

        JLabel desclabel = new JLabel("Description:");
        gbl.setLayoutInfo(desclabel, 50, 29, 26, 3);
        knotenpanel.add(desclabel);

        descField = new JTextField();
        gbl.setLayoutInfo(descField, 50, 32, 26, 0);
        knotenpanel.add(descField);

        changeButton = new JButton("< Change >");
        // The Change button sends "Rename", which actionPerformed routes to changeViewEntry.
        changeButton.setActionCommand("Rename");
        changeButton.addActionListener(this);
        gbl.setLayoutInfo(changeButton, 30, 32, 18, 0);
        knotenpanel.add(changeButton);


        JLabel markmaplabel = new JLabel("Available map fields");
        gbl.setLayoutInfo(markmaplabel, 50, 1, 26, 3);
        knotenpanel.add(markmaplabel);

        memberList = new JList(((VSEVSAMMap)view.getParentObject()).getMemberList());
        memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        memberListPane = new JScrollPane();
        memberListPane.getViewport().setView(memberList);
        memberList.addListSelectionListener(this);
        // The mouse listener serves the double-click handling in mouseClicked.
        memberList.addMouseListener(this);

        gbl.setLayoutInfo(memberListPane, 50, 4, 26, 24, false);
        knotenpanel.add(memberListPane);

        JLabel markabbildung = new JLabel(new ImageIcon(Utilities.getResource("images/vsam/ChangeViewEntry.gif")));
        gbl.setLayoutInfo(markabbildung, 32, 20, 12, 8);
        knotenpanel.add(markabbildung);

        buttonLinkTo = new JButton("Link to");
        buttonLinkTo.setActionCommand("Link to");
        buttonLinkTo.addActionListener(this);
        gbl.setLayoutInfo(buttonLinkTo, 30, 4, 18, 0);
        knotenpanel.add(buttonLinkTo);

        addButton = new JButton("Add field");
        addButton.setActionCommand("Add field");
        addButton.addActionListener(this);
        gbl.setLayoutInfo(addButton, 30, 8, 18, 0);
        knotenpanel.add(addButton);

        insButton = new JButton("Insert field");
        insButton.setActionCommand("Insert field");
        insButton.addActionListener(this);
        gbl.setLayoutInfo(insButton, 30, 12, 18, 0);
        knotenpanel.add(insButton);

        delButton = new JButton("Delete field");
        delButton.setActionCommand("Delete field");
        delButton.addActionListener(this);
        gbl.setLayoutInfo(delButton, 30, 16, 18, 0);
        knotenpanel.add(delButton);


        // button panel
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JButton closeb = new JButton("Close");
        closeb.setActionCommand("Close");
        closeb.addActionListener(this);

        radioPanel.add(closeb);

        // with online help

        radioPanel.add(new HelpButton("vsamview.html"));
        dialog.addKeyListener(new HelpKeyListener("vsamview.html"));

        gbl.setLayoutInfo(radioPanel, 1, 36, 48, 0);
        knotenpanel.add(radioPanel);

        knotenpanel.setLayout(gbl);

        dialog.getContentPane().add(knotenpanel);
        dialog.pack();
        dialog.setLocationRelativeTo(VSENavigator.getNavFrame());

        // Preselects the first entry so the text fields start filled; an empty or missing list
        // leaves them blank.
        if (view.getEntryList()!=null) {

            if (view.getEntryList().size()>0) {

                entryList.setSelectedIndex(0);
                setFields(entryList.getSelectedValue());
            }

        }

        return dialog;
    }


    /**
     * Rename table entry.
     */
    protected void changeViewEntry() {

        String newName = renameField.getText();
        if (newName==null) return;
        if (entryList.getSelectedValue()==null) return;
        // Field names are cut to 20 characters; a 25-character entry keeps its first 20.
        if (newName.length()>20) newName = newName.substring(0,20); // max. length of field name

        String newDesc = descField.getText();

        boolean nameexistsvorher = false;
        boolean descvorhanden    = false;

        // check whether a field with the same name and description already exists
        Vector entrylist;

        int i;

        entrylist = view.getEntryList();
        for (i=0; i<entrylist.size(); i++) {

            VSEVSAMField field = (VSEVSAMField) entrylist.elementAt(i);

            if (field.getName().equals(newName)) {

                nameexistsvorher = true;

                if (field.getDescription().equals(newDesc)) descvorhanden = true;
            }
        }

        // The change is sent unless some entry, not necessarily the selected one, already has both
        // this name and this description. Changing only the description of an entry still goes
        // through.
        if (nameexistsvorher==false || descvorhanden==false) {

            // Keeps the entry's reference and position; only name and description change.
            doChangeViewEntry(((VSEVSAMField)entryList.getSelectedValue()).getName(), newName, newDesc, ((VSEVSAMField)entryList.getSelectedValue()).getReference(), entryList.getSelectedIndex());
        }                 
    }


    /**
     * Link the selected view entry to the selected map field.
     */
    protected void linkToMember() {

        if (memberList.getSelectedValue()==null) return;
        if (entryList.getSelectedValue()==null) return;

        // Keeps name, description and position; only the reference moves to the selected map
        // field.
        doChangeViewEntry(((VSEVSAMField)entryList.getSelectedValue()).getName(), 
                          ((VSEVSAMField)entryList.getSelectedValue()).getName(), 
                          ((VSEVSAMField)entryList.getSelectedValue()).getDescription(), 
                          ((VSEVSAMField)memberList.getSelectedValue()).getName(), 
                          entryList.getSelectedIndex());

    }


    /**
     * Move view entry up or down.
     * @param up indicate if up or down
     */
    protected void moveViewEntry(boolean up) {

        // A move also needs a selection in the member list; without one, this method does nothing.
        if (memberList.getSelectedValue()==null) return;
        if (entryList.getSelectedValue()==null) return;

        if (up) {
            if (entryList.getSelectedIndex()==0) return; // item can not be moved up
        }
        else {
            if (entryList.getSelectedIndex()==view.getEntryList().size()-1) return; // item can not be moved down
        }

        doChangeViewEntry(((VSEVSAMField)entryList.getSelectedValue()).getName(), 
                          ((VSEVSAMField)entryList.getSelectedValue()).getName(), 
                          ((VSEVSAMField)entryList.getSelectedValue()).getDescription(), 
                          ((VSEVSAMField)entryList.getSelectedValue()).getReference(), 
                          entryList.getSelectedIndex()+(up?-1:1));

        // The selection has moved with the entry, so the arrow buttons are re-evaluated for the
        // new index.
        if (entryList.getSelectedIndex()==0) 
            upButton.setEnabled(false);
        else 
            upButton.setEnabled(true);

        if (entryList.getSelectedIndex()==view.getEntryCount()-1) 
            downButton.setEnabled(false);
        else 
            downButton.setEnabled(true);

    }


    /**
     * Function is called when the add- or insert-button was pressed. A negative index
     * adds the new entry at the end, otherwise it is inserted at the position of the
     * marked field.
     * @param newIndex the index of the marked field.
     */
    protected void insertViewEntry(int newIndex) {

        // Adding needs a selected map field; without one, nothing happens.
        if (memberList.getSelectedIndex()<0) return; // kein Feld ausgesucht

        // Test, if we have a field with the same name as the field to be added
        Vector entrylist;

        String testname  = ((VSEVSAMField)memberList.getSelectedValue()).getName();
        String testname2 = testname;

        // Finds the first free entry name: the map field name itself, then with 1, 2, ...
        // appended. For example, if AMOUNT and AMOUNT1 exist, AMOUNT2 is used. The loop ends
        // because the entry list is finite.
        int suffix = 0;
        boolean found;
        int i;
        do {

            entrylist = view.getEntryList();

            found = false;

            testname2 = testname;
            if (suffix>0) {
                testname2 += Integer.toString(suffix);
            }

            for (i=0; i<entrylist.size();i++) {

                if (((VSEVSAMField)entrylist.elementAt(i)).getName().equals(testname2)) {
                    found = true;
                }
            }

            suffix++;

        } while (found==true);

        // --------------- we can now safely add the new field now --------------------

        DataConnection dataConnection;
        try {
            dataConnection = view.getHost().getDataConnection();

            // If sending is blocked, no worker is queued for this request.
            if (!(dataConnection.isSendingBlocked(true))) {

                action   = 0; // add
                // run() reads only the name and reference of this object.
                newEntry = new VSEVSAMField(view.getHost().getDataConnection().getVSESystem(), testname2, 0, 0, 0, 0, ((VSEVSAMField)memberList.getSelectedValue()).getDescription());

                newEntry.setName(testname2);
                // The name may carry a suffix, but the reference always keeps the map field name
                // as selected.
                newEntry.setReference(testname);

                // -1 makes run() call addField without a position, which appends on the host.
                this.newIndex = newIndex;

                dataConnection.addWorker(this);
            }
        } catch (Throwable e) { return; }
        // Only this path shows a time-out message; delete and change return without one.
        if (!(dataConnection.waitForWorkerFinished(this))) {
            DataConnection.displayMsgForTimeOut();
            return;
        }
        if (requestFailed) return;

        // A separate local field is built for the list shown. It is added only after the worker
        // has finished, not taken from the host's data.
        VSEVSAMField field = new VSEVSAMField(view.getHost().getDataConnection().getVSESystem(), testname2, 0, 0, 0, 0, ((VSEVSAMField)memberList.getSelectedValue()).getDescription());
        field.setReference(testname);

        if (entrylist!=null) {

            // add a field to the entry list
            if (newIndex>=entrylist.size() || newIndex<0)
                entrylist.addElement(field);
            else
                entrylist.insertElementAt(field, newIndex);

            // reset the List-Content
            entryList.setListData(entrylist);
            entryListPane.invalidate();
            entryListPane.validate();
            entryListPane.repaint();

            // select the inserted element
            if (entrylist.size()>0) {
                entryList.setSelectedValue(field, true);
            }

            setFields(entryList.getSelectedValue());
        }

    }


    /** 
     * Delete view entry in list. 
     */
    protected void deleteViewEntry() {

        if (entryList.getSelectedValue()==null) return;

        int answer = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Do you really want to delete this column?", "VSE Navigator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Only an explicit Yes lets the deletion go on.
        if (answer!=JOptionPane.YES_OPTION) return;


        DataConnection dataConnection;
        try {
            dataConnection = view.getHost().getDataConnection();

            if (!(dataConnection.isSendingBlocked(true))) {

                action     = 1; // del
                delEntry   = ((VSEVSAMField)entryList.getSelectedValue()).getName();

                dataConnection.addWorker(this);
            }
        } catch (Throwable e) { return; }

        if (!(dataConnection.waitForWorkerFinished(this))) {
            return;
        }
        if (requestFailed) return;

        Vector entrylist = view.getEntryList();

        if (entrylist!=null) {

            // delete the field from the entry list
            int pos;
            // The list widget and the view's entry list share the same order, so the selected
            // index is the position to remove.
            pos = entryList.getSelectedIndex();

            entrylist.removeElementAt(pos);

            // reset the list 
            entryList.setListData(entrylist);
            entryListPane.invalidate();
            entryListPane.validate();
            entryListPane.repaint();

            // select current item
            if (entrylist.size()>0) {

                // Keeps the selection at the same position, or at the new last entry when the last
                // one was deleted. Deleting index 4 of 5 entries selects index 3.
                if (pos<entrylist.size())
                    entryList.setSelectedValue(entrylist.elementAt(pos),true);
                else 
                    entryList.setSelectedValue(entrylist.elementAt(entrylist.size()-1),true);
            }

            setFields(entryList.getSelectedValue());
        }
    }


    /**
     * Changes name, description, reference and position of a view entry.
     * @param oldName old name of the view field
     * @param newName new name of the view field
     * @param newDesc description of the view field
     * @param newRef assigned map field
     * @param newIndex index to be placed at
     */
    protected void doChangeViewEntry(String oldName, String newName, String newDesc, String newRef, int newIndex) {

        Vector entrylist;

        try {
            // The name is checked before any host request. On failure, the check's message is
            // shown and nothing is sent.
            VSEVsamView.checkName(newName);
        }
        catch (Exception exc) {
            String errmsg = exc.getMessage();
            JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), errmsg, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
            return;
        }

        DataConnection dataConnection; 
        try {
            dataConnection = view.getHost().getDataConnection();
            if (!(dataConnection.isSendingBlocked(true))) {

                action   = 2;
                this.oldEntry  = oldName;
                this.setEntry  = newName;
                this.setMember = newRef;
                this.setDesc   = newDesc;
                this.setIndex  = newIndex;

                dataConnection.addWorker(this);
            }
        } catch (Throwable e) { return; }

        if (!(dataConnection.waitForWorkerFinished(this))) {
            return;
        }
        if (requestFailed) return;

        entrylist = view.getEntryList();

        if (entrylist!=null) {

            // set the fields to new values
            VSEVSAMField field = (VSEVSAMField) entrylist.elementAt(entryList.getSelectedIndex());
            field.setName(newName);
            field.setDescription(newDesc);
            field.setReference(newRef);

            // update position of entry - if changed
            if (newIndex!=entryList.getSelectedIndex()) {
                entrylist.removeElementAt(entryList.getSelectedIndex());
                entrylist.insertElementAt(field, newIndex);
            }

            // reset the list 
            entryList.setListData(entrylist);
            entryListPane.invalidate();
            entryListPane.validate();
            entryListPane.repaint();

            // select current item
            if (entrylist.size()>0) {
                entryList.setSelectedValue(field, true);
            }

            setFields(entryList.getSelectedValue());
        }
    }


    /**
     * Function sets the given fields to the fields.
     */
    protected void setFields(Object obj) {

        // Anything other than a field, including null when nothing is selected, clears both text
        // fields.
        if (obj instanceof VSEVSAMField) { // Überhaupt ein Feld definiert?

            Vector memberlist = ((VSEVSAMMap) view.getParentObject()).getMemberList();

            if (memberlist!=null) {  // ggf. Membermarkierungen setzen

                String testname = ((VSEVSAMField) obj).getReference();

                for (int i=0; i<memberlist.size(); i++) {

                    if (memberlist.elementAt(i) instanceof VSEVSAMField) { // Nur Felder markieren

                        if (((VSEVSAMField)memberlist.elementAt(i)).getName().equals(((VSEVSAMField)obj).getReference())) {

                            // Selecting the referenced map field triggers valueChanged for the
                            // member list. If no map field matches, the Link to button keeps its
                            // previous state.
                            memberList.setSelectedValue(memberlist.elementAt(i),true);
                            buttonLinkTo.setEnabled(false);
                            break;
                        }
                    }
                }
            }

            renameField.setText(((VSEVSAMField)obj).getName());
            descField.setText(((VSEVSAMField)obj).getDescription());
        }
        else {
            renameField.setText("");
            descField.setText("");
        }
    }


    /******************************************************
     change procedure
     ******************************************************/
    public void init(CommunicationThread communicationThread) {

        // Resolves the connector object by walking up the node tree by toString names: parent is
        // the map, grandparent the cluster, great-grandparent the catalogue. Runs on each worker
        // start, because done() clears the result.
        vseview = view.getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(((VSEVSAMCatalogue)view.getParent().getParent().getParent()).toString()).getVSEVsamCluster(((VSEVSAMCluster)view.getParent().getParent()).toString()).getVSEVsamMap(view.getParent().toString()).getVSEVsamView(view.toString());
    }


    public void run(CommunicationThread communicationThread) {

        requestFailed = false;

        try {

            // Re-reads the host view before every request, so index and name lookups below use the
            // host's current state.
            vseview.refresh();

            if (action == 0) {

                //-------------------------
                // Add field
                //------------

                if (this.newIndex==-1) 
                    vseview.addField(newEntry.getReference(), newEntry.getName());
                else 
                    vseview.addField(newEntry.getReference(), newEntry.getName(), this.newIndex);

                return;
            }

            if (action == 1) {

                // -------------------------
                // delete field procedure
                // ------------

                vseview.deleteField(delEntry);

                return;
            }

            if (action == 2) {

                // -------------------------
                // change field procedure
                // ------------

                int theindex = vseview.getIndex(oldEntry);

                // If the old name is not found on the host, nothing is changed there.
                if (theindex==-1) return;

                vseview.setFieldName(theindex, setEntry);
                vseview.setFieldReference (theindex, setMember);
                vseview.setFieldDescription(theindex, setDesc);
                // The index change comes last. The three calls before it address the entry by
                // theindex, its position before any move.
                vseview.setFieldIndex(theindex, setIndex);
            }

            return;

        } catch (Throwable e) { 
            // Any failure during a host request is reported through the data connection and
            // printed.
            view.getHost().getDataConnection().displayMsgForException(e); 
            e.printStackTrace();
            requestFailed = true;
        }
    }


    public void cancel(CommunicationThread communicationThread) {
    }


    public void done(CommunicationThread communicationThread) {
        // Drops the connector object so the next request resolves it again in init().
        vseview = null;
    }
}
