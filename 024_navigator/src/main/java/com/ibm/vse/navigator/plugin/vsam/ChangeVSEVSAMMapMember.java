/*
 * Edits the field list of one VSAM map in a modal dialog. The dialog lists the map's fields on the
 * left and shows editable name, offset, length, type and description on the right, with buttons to
 * save, add, insert, insert a key field, delete and move fields. Each operation button disables
 * the controls and starts a FunctionThread, which calls one of the add, delete, save or move
 * methods. Those methods store the request in shared fields (action plus the set*, new* and del*
 * values), hand this object to the host's data connection as a worker, and wait for it. The worker
 * methods init, run and done resolve the matching connector map, apply the change and drop it
 * again. The local member list and the Swing list are updated only when the wait succeeds and run
 * did not set failed.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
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
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Description:
 *
 * change a specific member within the VSAM map. Name, offset, length, type
 * and description of a field are editable; fields can also be added,
 * inserted, deleted and moved. The 'Set after' toggle sets the offset to
 * the end of the field selected next in the list.
 *
 */
public class ChangeVSEVSAMMapMember implements PlugIn, ListSelectionListener,
		ActionListener, FocusListener, CommunicationWorker {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004"
			+ "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * All the following GUI components are made global here so that they can be
	 * accesed in all method of this class.
	 */
	MenuItemWithAccel popUpMenuItem;

	protected JDialog dialog;

	protected JList list;

	protected JTextField nameField;

	protected JTextField offsetField;

	protected JLabel offsetLabel;

	protected JTextField lengthField;

	protected JLabel lengthLabel;

	protected JTextField descField;

	protected JList typeField;

	protected JToggleButton offsetToggleButton;

	protected VSEVSAMMap map;

	protected JScrollPane listPane;

	/**
	 * Field being edited; after 'Set after' mode takes an offset from another field, the list
	 * selection is put back on this one.
	 */
	protected Object currentSelectedItem;

	/**
	 * Set while valueChanged changes the selection itself, so that the resulting selection event
	 * is ignored.
	 */
	protected boolean noValueChanged;

	/**
	 * Type choices shown in typeField, rebuilt by go for each map; setFields looks up a field's
	 * type code in it.
	 */
	protected Vector typeVector;

	protected JLabel status;

	protected JPanel panel;

	protected JPanel modPanel;

	protected JPanel fieldPanel;

	protected JButton upButton;

	protected JButton downButton;

	protected JButton saveButton;

	protected JButton addButton;

	protected JButton insButton;

	protected JButton keyButton;

	protected JButton delButton;

	protected JButton helpButton;

	protected JButton closeButton;

	/**
	 * Connector map resolved by init and cleared by done; run applies the pending change to it.
	 */
	private VSEVsamMap vsemap=null;
	/**
	 * Parameters of the pending request, written on the operation thread before addWorker and read
	 * by run: newMember and newIndex for an add (-1 appends), delMember for a delete, and
	 * oldMember, setMember and the set* values for a change or move.
	 */
	private VSEVSAMField newMember=null;
	private int newIndex;
	private int setIndex ;
	private int setOffset;
	private int setLength;
	private int setType;
	private String setDesc="";
	private String delMember="";
	private String setMember="";
	private String oldMember="";
	/* 0 = add field, 1 = delete field, 2 = change field */
	private int action ;
	/**
	 * Most recently started operation thread; each button press replaces it.
	 */
	private FunctionThread fth;
	/**
	 * False when the map's cluster is not KSDS, so resetActionRunning leaves the Insert key button
	 * disabled.
	 */
	private boolean ksds=true;
	/**
	 * Set by run when the connector call throws or the field to change is not found; it is written
	 * in run and read by the operation method after its wait, hence volatile.
	 */
	private volatile boolean failed;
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
	 * Only the menu item is built here; the dialog and its type list are created per map in go.
	 */
	public ChangeVSEVSAMMapMember() {
		popUpMenuItem = new MenuItemWithAccel("Change map definition", 'm',
				4);
		typeVector = null;
		noValueChanged = false;
	}

	/**
	 * Acts only on a VSEVSAMMap; if its member list cannot be loaded, no dialog is shown. The
	 * dialog is modal, so show returns once it is closed.
	 */
	public void go(Object item) {
		if (item instanceof VSEVSAMMap) {
			map = (VSEVSAMMap) item;
			// The type list is rebuilt for each map opened, so whether the zoned types
			// appear is decided by the host of that map. The order added here is the
			// order shown in the type list.
			typeVector = new Vector();
			typeVector.addElement(new TypeComboBoxMember(2));
			typeVector.addElement(new TypeComboBoxMember(1));
			typeVector.addElement(new TypeComboBoxMember(4));
			typeVector.addElement(new TypeComboBoxMember(3));
			typeVector.addElement(new TypeComboBoxMember(5));
			// Codes 7, 6 and 8 are offered only when the host supports zoned types;
			// TypeComboBoxMember.toString also gives them empty labels otherwise.
			if (map.getHost().supportsZONED()) {
				typeVector.addElement(new TypeComboBoxMember(7));
				typeVector.addElement(new TypeComboBoxMember(6));
				typeVector.addElement(new TypeComboBoxMember(8));
			}
			if (!map.ensureMemberListLoaded())
				return;
			dialog = getDialog();
			dialog.show();
		}
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/**
	 * Offers the popup entry only for map nodes.
	 */
	public MenuItemWithAccel getDynamicMenu(Object current) {
		if (current instanceof VSEVSAMMap)
			return popUpMenuItem;
		else
			return null;
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	/* implement ListSelectionListener */
	public void valueChanged(ListSelectionEvent evt) {
		// Ignores the event this method causes when it resets the selection in 'Set after' mode;
		// adjusting events are skipped below.
		if (noValueChanged)
			return;
		if (!evt.getValueIsAdjusting()) {
			/* new item selected */
			if (list.getSelectedIndex() == 0)
				upButton.setEnabled(false);
			else
				upButton.setEnabled(true);
			// Up is disabled on the first field and down on the last.
			if (list.getSelectedIndex() == (map.getMemberCount() - 1))
				downButton.setEnabled(false);
			else
				downButton.setEnabled(true);
			/*
			 * Now, check whether it was a toggle into the 'set after'
			 * mode or a click into the list
			 */
			if (offsetToggleButton.isSelected()) {
				// 'Set after' mode: the click picks a reference field instead of a field to edit.
				// The toggle is cleared first so the mode lasts one click.
				offsetToggleButton.setSelected(false);
				Object o = list.getSelectedValue();
				if (o instanceof VSEVSAMField) {
					// The new offset is the end of the clicked field: offset 10 and length 4 give
					// 14.
					offsetField
							.setText(Integer.toString(((VSEVSAMField) o).getOffset()+((VSEVSAMField) o).getLength()));
					updateHexValues();
				}
				// Puts the selection back on the field being edited without re-entering this
				// method.
				noValueChanged = true;
				list.setSelectedValue(currentSelectedItem, true);
				/*
				 * by setting noValueChanged=true, we prevent this function
				 * from being called again by the selection change
				 */
				noValueChanged = false;
			} else {
				// Normal click: the clicked field becomes the one being edited and its values fill
				// the editor.
				currentSelectedItem = list.getSelectedValue();
				setFields(list.getSelectedValue());
			}
		}
	}

	/* implement ActionListener */
	public void actionPerformed(ActionEvent evt) {
		// Each operation button disables the controls, shows a status text and starts a
		// FunctionThread; the typed name is upper-cased for the messages and for the delete
		// request.
		String fieldname = "";
		if (evt.getSource() == closeButton) {
			dialog.dispose();
		} else if (evt.getSource() == addButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Adding new field " + fieldname + " to map...");
			fth = new FunctionThread(this, FunctionThread.ADDNEW);
			fth.start();
		} else if (evt.getSource() == insButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Inserting new field " + fieldname + " into map...");
			fth = new FunctionThread(this, FunctionThread.INSNEW);
			// Insert places the new field at the selected index; with nothing selected this is -1,
			// which later appends.
			fth.setIndex(list.getSelectedIndex());
			fth.start();
		} else if (evt.getSource() == keyButton) {
			setActionRunning();
			setStatus("Inserting key field into map...");
			fth = new FunctionThread(this, FunctionThread.INSKEY);
			fth.start();
		} else if (evt.getSource() == delButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Deleting field " + fieldname + " from map...");
			fth = new FunctionThread(this, FunctionThread.DELETE);
			// Only the delete passes the name, and deleteMapMember uses it only for its status
			// text; the field deleted is the selected one.
			fth.setFieldname(fieldname);
			fth.start();
		} else if (evt.getSource() == saveButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Changing properties of field " + fieldname + "...");
			fth = new FunctionThread(this, FunctionThread.SAVED);
			fth.start();
		} else if (evt.getSource() == upButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Moving field " + fieldname + " up one place...");
			fth = new FunctionThread(this, FunctionThread.UPWAD);
			fth.start();
		} else if (evt.getSource() == downButton) {
			setActionRunning();
			fieldname = ((nameField.getText()).toUpperCase());
			setStatus("Moving field " + fieldname + " down one place...");
			fth = new FunctionThread(this, FunctionThread.DOWND);
			fth.start();
		}
		// Any button press, including Close, ends 'Set after' mode.
		offsetToggleButton.setSelected(false);
	}

	/* implement FocusListener */
	public void focusGained(FocusEvent evt) {
	}

	/**
	 * The offset and length fields refresh their hex labels when they lose focus.
	 */
	public void focusLost(FocusEvent evt) {
		updateHexValues();
	}

	/**
	 * Builds the modal editor dialog and loads its fields; go calls it on each opening, so the
	 * component fields are replaced each time.
	 */
	protected JDialog getDialog() {
		JDialog dialog = new JDialog(VSENavigator.getNavFrame(),
				"Edit map definition - " + map.toString(), true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		PowerGridLayout gridlay = new PowerGridLayout(23, 45);
		panel = new JPanel();

		/* create the upper left part, containing the pane with the list box */
		list = new JList(typeVector);
		listPane = new JScrollPane();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		listPane.getViewport().setView(list);
		// The list, created over the type choices, now shows the map's fields instead.
		list.setListData(map.getMemberList());

		/* the upper right part, containing the editable fields */
		fieldPanel = new JPanel();
		PowerGridLayout gridlay2 = new PowerGridLayout(15, 21);
		fieldPanel.setLayout(gridlay2);
		gridlay.setLayoutInfo(fieldPanel, 12, 1, 12, 34);
		panel.add(fieldPanel);

		/* Name */
		JLabel lab = new JLabel("Name");
		gridlay2.setLayoutInfo(lab, 0, 0, 4, 0);
		fieldPanel.add(lab);
		nameField = new JTextField();
		gridlay2.setLayoutInfo(nameField, 4, 0, 8, 0);
		fieldPanel.add(nameField);

		/* offset */
		lab = new JLabel("Offset");
		gridlay2.setLayoutInfo(lab, 0, 3, 4, 0);
		fieldPanel.add(lab);
		offsetField = new JTextField();
		offsetField.addFocusListener(this);
		gridlay2.setLayoutInfo(offsetField, 4, 3, 3, 0);
		fieldPanel.add(offsetField);
		offsetLabel = new JLabel();
		gridlay2.setLayoutInfo(offsetLabel, 8, 3, 5, 0);
		fieldPanel.add(offsetLabel);
		lab = new JLabel("Set after");
		lab.setHorizontalAlignment(JLabel.CENTER);
		gridlay2.setLayoutInfo(lab, 10, 3, 4, 0);
		fieldPanel.add(lab);
		// Pressing this toggle and then clicking a field sets the offset to that field's end; see
		// valueChanged.
		offsetToggleButton = new JToggleButton(new ImageIcon(Utilities
				.getResource("images/vsam/down.gif")));
		gridlay2.setLayoutInfo(offsetToggleButton, 11, 5, 2, 2);
		fieldPanel.add(offsetToggleButton);

		/* length */
		lab = new JLabel("Length");
		gridlay2.setLayoutInfo(lab, 0, 6, 4, 0);
		fieldPanel.add(lab);
		lengthField = new JTextField();
		lengthField.addFocusListener(this);
		gridlay2.setLayoutInfo(lengthField, 4, 6, 3, 0);
		fieldPanel.add(lengthField);
		lengthLabel = new JLabel();
		gridlay2.setLayoutInfo(lengthLabel, 8, 6, 5, 0);
		fieldPanel.add(lengthLabel);

		/* type */
		lab = new JLabel("Type");
		gridlay2.setLayoutInfo(lab, 0, 9, 4, 0);
		fieldPanel.add(lab);
		typeField = new JList(typeVector);
		typeField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane();
		pane.getViewport().setView(typeField);
		// Starts on the first type, String, until setFields selects the field's own type.
		typeField.setSelectedValue(typeVector.elementAt(0), true);
		gridlay2.setLayoutInfo(pane, 4, 9, 8, 7, false);
		fieldPanel.add(pane);

		/* picture */
		lab = new JLabel(new ImageIcon(Utilities
				.getResource("images/vsam/ChangeMapMember.gif")));
		gridlay2.setLayoutInfo(lab, 0, 12, 3, 4);
		fieldPanel.add(lab);

		/* description */
		JLabel desclab = new JLabel("Description");
		gridlay2.setLayoutInfo(desclab, 0, 17, 4, 0);
		fieldPanel.add(desclab);
		descField = new JTextField("");
		gridlay2.setLayoutInfo(descField, 4, 17, 8, 0);
		fieldPanel.add(descField);

		/* the reposition buttons... */
		upButton = new JButton(new ImageIcon(Utilities
				.getResource("images/vsam/up.gif")));
		upButton.addActionListener(this);
		// Up starts disabled because the initial selection, if any, is the first field.
		upButton.setEnabled(false);
		gridlay.setLayoutInfo(upButton, 0, 33, 3, 2);
		panel.add(upButton);
		downButton = new JButton(new ImageIcon(Utilities
				.getResource("images/vsam/down.gif")));
		downButton.addActionListener(this);
		gridlay.setLayoutInfo(downButton, 3, 33, 3, 2);
		panel.add(downButton);

		/* the modification panel, that is, the right-bottom middle one */
		modPanel = new JPanel();
		PowerGridLayout gridlay3 = new PowerGridLayout(5, 16);
		modPanel.setLayout(gridlay3);
		gridlay.setLayoutInfo(modPanel, 7, 2, 4, 32);
		panel.add(modPanel);

		saveButton = new JButton("Save");
		saveButton.addActionListener(this);
		gridlay3.setLayoutInfo(saveButton, 0, 0, 5, 0);
		modPanel.add(saveButton);
		addButton = new JButton("Add");
		addButton.addActionListener(this);
		gridlay3.setLayoutInfo(addButton, 0, 4, 5, 0);
		modPanel.add(addButton);
		insButton = new JButton("Insert");
		insButton.addActionListener(this);
		gridlay3.setLayoutInfo(insButton, 0, 7, 5, 0);
		modPanel.add(insButton);
		keyButton = new JButton("Insert key");
		keyButton.addActionListener(this);
		gridlay3.setLayoutInfo(keyButton, 0, 10, 5, 0);
		modPanel.add(keyButton);
		// Key fields apply only to KSDS clusters; other clusters get no Insert key.
		if(((VSEVSAMCluster)map.getParentObject()).getType()
				!= VSEVsamCluster.TYPE_KSDS){
			ksds=false;
			keyButton.setEnabled(false);
		}
		delButton = new JButton("Delete");
		delButton.addActionListener(this);
		gridlay3.setLayoutInfo(delButton, 0, 14, 5, 0);
		modPanel.add(delButton);

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		p.add(closeButton);
		helpButton = new HelpButton("vsammap.html")	;
		p.add(helpButton);
		dialog.addKeyListener(new  HelpKeyListener("vsammap.html"));
		/* bottom line with the close and help buttons */
		gridlay.setLayoutInfo(p, 0, 40, 22, 0);
		panel.add(p);

		/* status line */
		status = new JLabel(" " + map.getMemberCount()
				+ " data fields found in map.");
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		gridlay.setLayoutInfo(status, 0, 36, 23, 3);
		panel.add(status);

		panel.setLayout(gridlay);
		dialog.getContentPane().add(panel);

		/* layout of the frame */
		dialog.pack();
		dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
		// Selects and loads the first field when the map has any; otherwise the editor starts
		// empty.
		if (map.getMemberList() != null && map.getMemberList().size() > 0) {
			list.setSelectedIndex(0);
			currentSelectedItem = list.getSelectedValue();
			setFields(list.getSelectedValue());
		}
		/* layout the list */
		gridlay.setLayoutInfo(listPane, 0, 2, 6, 31, false);
		panel.add(listPane);
		return dialog;
	}

	/* add a new map member */
	protected void addMapMember(int index) {
		// A name already in the map gets a numeric suffix: if FIELD and FIELD1 exist, FIELD2 is
		// used. Each round appends the suffix to the typed name afresh, so suffixes never stack,
		// and the compare is case-sensitive against the stored names.
		int n = 0;
		Vector v = map.getMemberList();
		String name;
		boolean nameAlreadyExists;
		do {
			name = (nameField.getText()).toUpperCase();
			if (n > 0)
				name += Integer.toString(n);
			nameAlreadyExists = false;
			for (int i = 0; i < v.size(); i++) {
				if (name.equals(((VSEVSAMField) v.elementAt(i)).getName())) {
					nameAlreadyExists = true;
					n++;
					break;
				}
			}
		} while (nameAlreadyExists);
		// Offset and length must both parse; otherwise an error is shown and nothing is sent.
		Integer offsetInt = Utilities.convertStringToInteger(offsetField
				.getText());
		Integer lengthInt = Utilities.convertStringToInteger(lengthField
				.getText());
		VSEVSAMField newmember = null;
		if ((offsetInt == null) || (lengthInt == null))
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"You entered a wrong number format!", "VSE Navigator",
					JOptionPane.ERROR_MESSAGE);
		else {
			// Nothing happens if no type is selected.
			if (typeField.getSelectedValue() instanceof TypeComboBoxMember) {
				TypeComboBoxMember currType = (TypeComboBoxMember) typeField
						.getSelectedValue();
				try {
					// An exception from checkName, the field constructor or doAddNewMember is
					// shown as an error dialog.
					VSEVsamMap.checkName(name);
					// The value after the type is passed as 0, and this constructor takes the
					// length before the offset.
					newmember = new VSEVSAMField(
							map.getHost().getDataConnection().getVSESystem(), name, currType.val,
							0, lengthInt, offsetInt,
							descField.getText());
					doAddNewMember(newmember, index);
					setStatus("Field " + name + " inserted into map.");
				} catch (Exception ex) {
					JOptionPaneInvoker.showMessageDialog(VSENavigator
							.getNavFrame(), ex.getMessage(), "VSE Navigator",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/* insert a new key map member */
	protected void insertKeyMapMember() {
		// Picks the name KEY, KEY1, KEY2 and so on, comparing case-insensitively, so an existing
		// field named key also counts.
		int n = 0;
		Vector v = map.getMemberList();
		String name;
		boolean nameAlreadyExists;
		do {
			name = "Key".toUpperCase();
			if (n > 0)
				name += Integer.toString(n);
			nameAlreadyExists = false;
			for (int i = 0; i < v.size(); i++) {
				if (name.toUpperCase().equals(
						((VSEVSAMField) v.elementAt(i)).getName()
								.toUpperCase())) {
					nameAlreadyExists = true;
					n++;
					break;
				}
			}
		} while (nameAlreadyExists);
		// The key field has type 1 (Binary data) and takes its length and offset from the
		// cluster's key length and key position.
		VSEVSAMField newMem = new VSEVSAMField(
				map.getHost().getDataConnection().getVSESystem(), name,
				1, 0,
				((VSEVSAMCluster) map.getParentObject()).getKeyLen(),
				((VSEVSAMCluster) map.getParentObject()).getKeyPos(),
				"Key field");
		int index;
		// With nothing selected the key field is appended; otherwise it is inserted at the
		// selected position.
		if (list.getSelectedValue() == null)
			index = -1;
		else
			index = list.getSelectedIndex();
		doAddNewMember(newMem, index);
		setStatus("Key field inserted into map.");
	}

	/* do add a new map member */
	protected void doAddNewMember(VSEVSAMField newMem, int index) {
		// Queues the add on the host connection and waits. Only a finished, non-failed request
		// updates the local list, which keeps the map and the display in step. A connection that
		// reports sending as blocked gets no worker.
		Vector v;
		DataConnection con;
		try {
			con = map.getHost().getDataConnection();
			if (!con.isSendingBlocked(true)) {
				newMember = newMem;
				newIndex = index;
				action = 0;
				con.addWorker(this);
			}
		} catch (Throwable e) {
			// Errors while getting the connection or queuing the worker reach only the status
			// line.
			setStatus(e+"");
			return;
		}
		if (!con.waitForWorkerFinished(this))
			DataConnection.displayMsgForTimeOut();
		else if (!failed) {
			v = map.getMemberList();
			if (v != null) {
				// A negative index, or one at or beyond the size, appends; for example, index 5 in
				// a 5-field list appends. Any other index inserts before the field at that
				// position.
				if (index >= v.size() || index < 0)
					v.addElement(newMem);
				else
					v.insertElementAt(newMem, index);
			}

			// The list is reloaded and the new field selected, so the editor shows it.
			list.setListData(v);
			listPane.invalidate();
			listPane.validate();
			listPane.repaint();
			list.setSelectedValue(newMem, true);
			currentSelectedItem = list.getSelectedValue();
			setFields(currentSelectedItem);
			nameField.requestFocus();
			setStatus("New field " + nameField.getText() + " added to map.");
		}
	}

	/* delete a map member */
	protected void deleteMapMember(String fieldname) {

		// Needs a selected field; the connector deletes that field by its name, upper-cased.
		if (list.getSelectedValue() == null)
			return;
		int resp = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(),
				"Do you really want to delete this column?", //$NON-NLS-1$
				"VSE Navigator", //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Only an explicit Yes lets the delete proceed.
		if (resp != JOptionPane.YES_OPTION)
			return;
		DataConnection con;
		try {
			con = map.getHost().getDataConnection();
			if (!con.isSendingBlocked(true)) {
				delMember = (((list.getSelectedValue()).toString()).toUpperCase());
				action = 1;
				con.addWorker(this);
			}
		} catch (Throwable e) {
			setStatus(e+"");
			return;
		}
		// A timeout or a failed request leaves the local list untouched.
		if (!con.waitForWorkerFinished(this) || failed)
			return;
		Vector v = map.getMemberList();
		if (v != null) {
			int oldidx = list.getSelectedIndex();
			v.removeElementAt(oldidx);
			list.setListData(v);
			listPane.invalidate();
			listPane.validate();
			listPane.repaint();
			/* Now select the next list member and display the values */
			if (v.size() > 0) {
				if (oldidx < v.size())
					list.setSelectedValue(v.elementAt(oldidx), true);
				else
					list.setSelectedValue(v.elementAt(v.size() - 1), true);
			} else
				setFields(list.getSelectedValue());
			currentSelectedItem = list.getSelectedValue();
		}
		setStatus("Field " + fieldname + " deleted from map.");
	}

	/* save a map member */
	protected void saveMapMember() {

		// Changes the selected field; the connector finds it by its old name, upper-cased.
		if (list.getSelectedValue() == null)
			return;
		String name = ((nameField.getText()).toUpperCase());
		Integer offsetInt = Utilities.convertStringToInteger(offsetField
				.getText());
		Integer lengthInt = Utilities.convertStringToInteger(lengthField
				.getText());
		VSEVSAMField newmember = null;
		Object o = null;
		try {
			// The name is checked before the numbers, so a bad name is reported even when offset
			// or length are also wrong.
			VSEVsamMap.checkName(name);
		} catch (Exception ex) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					ex.getMessage(), "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if ((offsetInt == null) || (lengthInt == null))
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"You entered a wrong number format!", "VSE Navigator",
					JOptionPane.ERROR_MESSAGE);
		else {
			if (typeField.getSelectedValue() instanceof TypeComboBoxMember) {
				TypeComboBoxMember currType = (TypeComboBoxMember) typeField
						.getSelectedValue();
				// Names longer than 20 characters are cut to their first 20 after the check.
				if (name.length() > 20)
					name = name.substring(0, 20);
				DataConnection con;
				try {
					con = map.getHost().getDataConnection();
					if (!con.isSendingBlocked(true)) {
						action = 2;
						oldMember = ((list.getSelectedValue()).toString()).toUpperCase();
						setMember = name;
						// A plain save keeps the field at its current index.
						setIndex = list.getSelectedIndex();
						setOffset = offsetInt.intValue();
						setLength = lengthInt.intValue();
						setType = currType.val;
						setDesc = descField.getText();
						con.addWorker(this);
					}
				} catch (Throwable e) {
					setStatus(e+"");
					return;
				}
				// Local values change only after the connector change succeeded.
				if (!con.waitForWorkerFinished(this) || failed)
					return;
				Vector v = map.getMemberList();
				if (v != null) {
					o = v.elementAt(list.getSelectedIndex());
					if (o instanceof VSEVSAMField) {
						((VSEVSAMField) o).setName(name);
						((VSEVSAMField) o).setOffset(offsetInt.intValue());
						((VSEVSAMField) o).setLength(lengthInt.intValue());
						((VSEVSAMField) o).setType(currType.val);
						((VSEVSAMField) o).setDescription(descField.getText());
						list.setListData(v);
						list.setSelectedValue(o, true);
						currentSelectedItem = list.getSelectedValue();
						setFields(list.getSelectedValue());
						listPane.invalidate();
						listPane.validate();
						listPane.repaint();
					}
				}
				setStatus("Properties of field " + nameField.getText()
						+ " changed.");
			}
		}
	}

	/* move a map member up or down */
	protected void moveMapMember(boolean up) {

		// Does nothing with no selection, at the list edge in the chosen direction, or when the
		// selection is not a field.
		if (list.getSelectedValue() == null)
			return;
		if (!up && (list.getSelectedIndex() == (map.getMemberList().size() - 1)))
			return;
		if (up && (list.getSelectedIndex() == 0))
			return;
		if (!(list.getSelectedValue() instanceof VSEVSAMField))
			return;
		VSEVSAMField fld = (VSEVSAMField) list.getSelectedValue();
		DataConnection con;
		try {
			con = map.getHost().getDataConnection();
			if (!con.isSendingBlocked(true)) {
				// A move is sent as a change (action 2) that keeps every value and sets only the
				// new index, one above or below.
				action = 2;
				oldMember = fld.getName();
				setMember = fld.getName();
				setIndex = list.getSelectedIndex() + (up ? -1 : 1);
				setOffset = fld.getOffset();
				setLength = fld.getLength();
				setType =fld.getType();
				setDesc = fld.getDescription();
				con.addWorker(this);
			}
		} catch (Throwable e) {
			setStatus(e+"");
			return;
		}
		if (!con.waitForWorkerFinished(this) || failed)
			return;
		Vector v = map.getMemberList();
		if (v != null) {
			// getSelectedIndex still gives the old position here, since the list data is replaced
			// only afterwards. Moving index 3 down removes it and reinserts at 4, after the field
			// that followed it.
			v.removeElementAt(list.getSelectedIndex());
			v.insertElementAt(fld, list.getSelectedIndex() + (up ? -1 : 1));
			list.setListData(v);
			list.setSelectedValue(fld, true);
			currentSelectedItem = list.getSelectedValue();
			setFields(list.getSelectedValue());
			listPane.invalidate();
			listPane.validate();
			listPane.repaint();
			// Button states are recomputed from the new position.
			if (list.getSelectedIndex() == 0)
				upButton.setEnabled(false);
			else
				upButton.setEnabled(true);
			if (list.getSelectedIndex() == (v.size() - 1))
				downButton.setEnabled(false);
			else
				downButton.setEnabled(true);
			downButton.repaint();
			upButton.repaint();
		}
		if (up)
			setStatus("Field " + nameField.getText() + " moved up.");
		else
			setStatus("Field " + nameField.getText() + " moved down.");
	}

	/**
	 * Fills the editor from a field, or clears it for anything else; the type list keeps its
	 * current choice if no type code matches.
	 */
	protected void setFields(Object o) {
		if (o instanceof VSEVSAMField) {
			nameField.setText(((VSEVSAMField) o).getName());
			offsetField.setText(Integer.toString(((VSEVSAMField) o).getOffset()));
			lengthField.setText(Integer.toString(((VSEVSAMField) o).getLength()));
			descField.setText(((VSEVSAMField) o).getDescription());
			for (int i = 0; i < typeVector.size(); i++)
				if (typeVector.elementAt(i) instanceof TypeComboBoxMember)
					if (((TypeComboBoxMember) typeVector.elementAt(i)).val == ((VSEVSAMField) o)
							.getType()) {
						typeField.setSelectedValue(typeVector.elementAt(i),
								true);
						break;
					}
		} else {
			nameField.setText("");
			offsetField.setText("");
			lengthField.setText("");
			descField.setText("");
		}
		updateHexValues();
	}

	/**
	 * Shows offset and length in hex, padded to at least four digits: 26 becomes 0x001a. Larger
	 * values keep all their digits, and unparseable text shows a dash.
	 */
	protected void updateHexValues() {
		Integer tnum = Utilities.convertStringToInteger(offsetField.getText());
		if (tnum != null) {
			String tstr = Integer.toHexString(tnum.intValue());
			String zeros = "0";
			while (tstr.length() < 4)
				tstr = zeros + tstr;
			offsetLabel.setText("0x" + tstr);
		} else
			offsetLabel.setText("-");
		tnum = Utilities.convertStringToInteger(lengthField.getText());
		if (tnum != null) {
			String tstr = Integer.toHexString(tnum.intValue());
			String zeros = "0";
			while (tstr.length() < 4)
				tstr = zeros + tstr;
			lengthLabel.setText("0x" + tstr);
		} else
			lengthLabel.setText("-");
	}

	public void setStatus(String s) {
		status.setText(" " + s);
		status.repaint();
	}

	/**
	 * Locks the list, the toggle and the edit and move buttons while an operation runs;
	 * resetActionRunning undoes this when the FunctionThread finishes.
	 */
	public void setActionRunning() {
		list.setEnabled(false);
		saveButton.setEnabled(false);
		addButton.setEnabled(false);
		insButton.setEnabled(false);
		keyButton.setEnabled(false);
		delButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		offsetToggleButton.setEnabled(false);
	}

	public void resetActionRunning() {
		list.setEnabled(true);
		saveButton.setEnabled(true);
		addButton.setEnabled(true);
		insButton.setEnabled(true);
		// Insert key is re-enabled only for KSDS clusters.
		keyButton.setEnabled(ksds);
		delButton.setEnabled(true);
		upButton.setEnabled(true);
		downButton.setEnabled(true);
		offsetToggleButton.setEnabled(true);
	}
	/**
	 * List entry for a field type code; the list shows its label, and setFields matches val
	 * against a field's type.
	 */
	class TypeComboBoxMember {
		public int val; /* value as follows: */

		public TypeComboBoxMember(int nval) {
			val = nval;
		}

		/*
		 * invalid 0 String 2 Binary data 1 Signed number 4 Unsigned number 3
		 * Packed Decimal 5 Zoned Decimal 6 Unsigned Packed Decimal 7
		 * Unsigned Zoned Decimal 8
		 */
		public String toString() {
			// Zoned codes 6, 7 and 8 get a label only when the host supports zoned types; unknown
			// codes and unsupported zoned codes show an empty string.
			if (val == 0)
				return "invalid";
			else if (val == 2)
				return "String";
			else if (val == 1)
				return "Binary data";
			else if (val == 4)
				return "Signed number";
			else if (val == 3)
				return "Unsigned number";
			else if (val == 5)
				return "Packed Decimal";
			else if (map.getHost().supportsZONED() && val == 6)
				return "Zoned Decimal";
			else if (map.getHost().supportsZONED() && val == 8)
				return "Unsigned Zoned Decimal";
			else if (map.getHost().supportsZONED() && val == 7)
				return "Unsigned Packed Decimal";
			return "";
		}
	}

	/**
	 * Resolves the connector map by names: the catalog from the map's grandparent node, the
	 * cluster from its parent node, then the map itself. run uses the result.
	 */
	public void init(CommunicationThread ct) {
		vsemap=map.getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(((VSEVSAMCatalogue)map.getParent().getParent()).toString()).getVSEVsamCluster(((VSEVSAMCluster)map.getParent()).toString()).getVSEVsamMap(map.toString());
	}

	/**
	 * Applies the request recorded in action; failed is reset and the connector map refreshed
	 * before the change.
	 */
	public void run(CommunicationThread ct){
		try {
			failed = false;
			vsemap.refresh();
			if(action==0) {
				// An index of -1 appends; any other index inserts at that position.
				if(newIndex==-1)
					vsemap.addField(newMember);
				else
					vsemap.addField(newIndex, newMember);
			}
			else if (action==1) {
					vsemap.deleteField(delMember);
			}
			else if (action==2) {
					// The field is found by its old name; if it is gone, failed is set and nothing
					// changes. Otherwise each property is written, with the index last.
					int idx=vsemap.getIndex(oldMember);
					if(idx!=-1) {
						vsemap.setFieldName(idx,setMember);
						vsemap.setFieldOffset(idx,setOffset);
						vsemap.setFieldLength(idx,setLength);
						vsemap.setFieldType(idx,setType);
						vsemap.setFieldDescription(idx,setDesc);
						vsemap.setFieldIndex(idx, setIndex);
				}
				else
					failed = true;
					
			}
		}
		catch(Throwable e) {
			// Any error marks the request failed and is reported through the connection.
			failed = true;
			map.getHost().getDataConnection().displayMsgForException(e);
		}
	}

	public void cancel(CommunicationThread ct) {

	}

	/**
	 * Drops the connector map so that the next request resolves it again in init.
	 */
	public void done(CommunicationThread ct) {
		vsemap=null;
	}

/**
 * Runs one dialog operation on its own thread, so the listener that started it returns at once,
 * then re-enables the controls when the operation method returns; the constants select the
 * operation.
 */
static class FunctionThread extends Thread {
		
		public static final int ADDNEW = 0;
		public static final int INSNEW = 1;
		public static final int INSKEY = 2;
		public static final int DELETE = 3;
		public static final int SAVED = 4;
		public static final int UPWAD = 5;
		public static final int DOWND = 6;

		private final ChangeVSEVSAMMapMember owner;
		int func;

		/**
		 * Insert position, used only by INSNEW.
		 */
		int index;

		/**
		 * Field name, used only by DELETE.
		 */
		String name;

		/**
		 * Create the thread for the given function.
		 */
		public FunctionThread(ChangeVSEVSAMMapMember ow, int nfunc) {
			owner = ow;
			func = ADDNEW;
			index = 0;
			name = "";
			func = nfunc;
		}

		public void setIndex(int i) {
			index = i;
		}

		public void setFieldname(String n) {
			name = n;
		}

		public void run() {
			if (func == ADDNEW)
				owner.addMapMember(-1);
			else if (func == INSNEW)
				owner.addMapMember(index);
			else if (func == INSKEY)
				owner.insertKeyMapMember();
			else if (func == DELETE)
				owner.deleteMapMember(name);
			else if (func == SAVED)
				owner.saveMapMember();
			else if (func == UPWAD)
				owner.moveMapMember(true);
			else if (func == DOWND)
				owner.moveMapMember(false);
			// Runs after each operation, including those that returned early.
			owner.resetActionRunning();
		}
	}
}
