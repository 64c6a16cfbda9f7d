/*
 * A modal Swing dialog for viewing, creating, editing and removing the host records held in the
 * application's tree data model. show builds the form, fills a combo box with host names and then
 * blocks until the dialog is closed, while actionPerformed sends each button or combo event to a
 * private handler. Picking a name copies that host's values into the fields through
 * setFieldsToHost. New switches the combo into an editable entry mode that Add or Cancel ends, and
 * Change writes the field values back into the selected host and saves the host list. The buttons'
 * enabled states serve as the mode flag: setFieldsToHost checks whether New is enabled to decide
 * which blank values to show.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * Dialog for adding, deleting and changing properties of a VSE host.
 */
public class VSEHostPropertiesDialog implements ActionListener, FocusListener, WindowListener
{
	public static final String copyright_notice =
	    "Licensed Materials - " +
	    "Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	    "US Government Users Restricted Rights - " +
	    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
	    "Contract with IBM Corp.";

	private VSEHealth       _application;
	private HealthFrame     _parentFrame;
	/**
	 * Created anew on every show call and set to null again when Close succeeds.
	 */
	private JDialog         _hostDialog;
	/**
	 * Fetched in show, and every handler reads it, so show must run before any event can arrive.
	 */
	private DataTreeModel   _treeData; 
	/**
	 * Reused for several fixed captions, so only the last label assigned stays referenced here.
	 */
	private JLabel          _label;
	private JLabel          _ipLabel;
	private JLabel          _portLabel;
	private JLabel          _userLabel;
	private JLabel          _jobLabel;
	private JLabel          _lstLabel;
	private JLabel          _pwdLabel;
	private JLabel          _hostnameLabel;
	private JLabel          _statusLabel;
	private JPasswordField  _tfPowerPwd;
	/**
	 * Confirmation copy of the POWER password; checkPowerPwd requires both fields to hold
	 * identical text before Close or Change can proceed.
	 */
	private JPasswordField  _tfPowerPwd2;
	private JTextField      _ipField;
	private JTextField      _portField;
	private JTextField      _userField;
	private JTextField      _jobField;
	private JTextField      _lstField;
	private JTextField      _cicsField;
	private JTextField      _tcpipField;
	private JTextField      _memoField;
	private JTextField      _statTransNameField;
	/**
	 * Items are host names; in new-host mode the same box becomes editable and serves as the entry
	 * field for the new name.
	 */
	private JComboBox       _hostnameBox;
	private JButton         _closeButton;
	private JButton         _helpButton;
	/**
	 * The enabled states of New, Add, Cancel, Delete, Change and Close encode the dialog's mode,
	 * and setFieldsToHost reads New's state.
	 */
	private JButton         _newButton;
	private JButton         _addButton;
	private JButton         _cancelButton;
	private JButton         _deleteButton;
	private JButton         _changeButton;
	/**
	 * The three radio buttons map to the machine group strings "slow", "medium" and "fast".
	 */
	private JRadioButton    _rbSlow;
	private JRadioButton    _rbMedium;
	private JRadioButton    _rbFast;
	
	
	/**
	 * Creates a new <code>VSEHostPropertiesDialog</code>.
	 * 
	 * @param application main class
	 */
	public VSEHostPropertiesDialog(VSEHealth application)
	{
		_application = application;
	}
	
	
	/**
	 * Shows the dialog window for a given host.
	 * 
	 * @param hostToDisplay host for which the property dialog should be
	 *                      displayed on startup
	 */
	public void show(VSEHost hostToDisplay)
	{
		// Grid dimensions passed to PowerGridLayout, also reused below so the status line and
		// button panel span width - 2 and the button row starts at height - 5.
		int width  = 76;
		int height = 62;
		
		// Model and parent frame are read again on each call, so a reopened dialog reflects the
		// current host list.
		_treeData = _application.getTreeData();
		_parentFrame = _application.getHealthFrame();
		// The third argument makes the dialog modal, so setVisible(true) at the end of show does
		// not return until the dialog is hidden.
		_hostDialog = new JDialog(_parentFrame, "VSE Host - Properties", true);
		// Needed so that closing the window from its frame reaches windowClosing and goes through
		// the Close button's checks.
		_hostDialog.addWindowListener(this);
		PowerGridLayout layout = new PowerGridLayout(width, height);
		
		// panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(layout);

		_ipLabel = new JLabel("IP Address");
		layout.setLayoutInfo(_ipLabel, 2, 7, 24, 3);
		mainPanel.add(_ipLabel);
		_ipField = new JTextField();
		layout.setLayoutInfo(_ipField, 27, 7, 20, 0);
		mainPanel.add(_ipField);
		_portLabel = new JLabel("Port");
		layout.setLayoutInfo(_portLabel, 2, 11, 24, 3);
		mainPanel.add(_portLabel);
		_portField = new JTextField();
		layout.setLayoutInfo(_portField, 27, 11, 20, 0);
		mainPanel.add(_portField);
		_userLabel = new JLabel("VSE User");
		layout.setLayoutInfo(_userLabel, 2, 15, 24, 3);
		mainPanel.add(_userLabel);
		_userField = new JTextField();
		layout.setLayoutInfo(_userField, 27, 15, 20, 0);
		mainPanel.add(_userField);
		_jobLabel = new JLabel("VSE Job Class");
		layout.setLayoutInfo(_jobLabel, 2, 19, 24, 3);
		mainPanel.add(_jobLabel);
		_jobField = new JTextField();
		layout.setLayoutInfo(_jobField, 27, 19, 10, 0);
		mainPanel.add(_jobField);
		_lstLabel = new JLabel("LST Class");
		layout.setLayoutInfo(_lstLabel, 2, 23, 24, 3);
		mainPanel.add(_lstLabel);
		_lstField = new JTextField();
		layout.setLayoutInfo(_lstField, 27, 23, 10, 0);
		mainPanel.add(_lstField);
		_label = new JLabel("CICS TS Partition(s)");
		layout.setLayoutInfo(_label, 2, 27, 24, 3);
		mainPanel.add(_label);
		_cicsField = new JTextField();
		layout.setLayoutInfo(_cicsField, 27, 27, 20, 0);
		mainPanel.add(_cicsField);
		_label =  new JLabel("like: F2 F5 D1");
		layout.setLayoutInfo(_label, 48, 27, 20, 3);
		mainPanel.add(_label);
		_label = new JLabel("CSI TCP/IP Partition(s)");
		layout.setLayoutInfo(_label, 2, 31, 24, 3);
		mainPanel.add(_label);
		_tcpipField = new JTextField();
		layout.setLayoutInfo(_tcpipField, 27, 31, 20, 0);
		mainPanel.add(_tcpipField);
		JLabel label = new JLabel("Power Password (Optional)");
		layout.setLayoutInfo(label, 2, 35, 24, 3);
		mainPanel.add(label);
		_tfPowerPwd = new JPasswordField();
		layout.setLayoutInfo(_tfPowerPwd, 27, 35, 16, 0);
		mainPanel.add(_tfPowerPwd);
        // Placed beside the first password field on the same row so the user types the password
        // twice.
        _tfPowerPwd2 = new JPasswordField();
        layout.setLayoutInfo(_tfPowerPwd2, 48, 35, 16, 0);
        mainPanel.add(_tfPowerPwd2);
		label = new JLabel("Name of STAT transaction");
		layout.setLayoutInfo(label, 2, 39, 24, 3);
		mainPanel.add(label);
		_statTransNameField = new JTextField();
		layout.setLayoutInfo(_statTransNameField, 27, 39, 10, 0);
		mainPanel.add(_statTransNameField);
		
		label = new JLabel("Machine Group");
		layout.setLayoutInfo(label, 2, 43, 24, 3);
		mainPanel.add(label);
		// The ButtonGroup makes the three choices mutually exclusive; Medium starts selected.
		ButtonGroup bg = new ButtonGroup();
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_rbSlow = new JRadioButton("Slow");
		bg.add(_rbSlow);
		p.add(_rbSlow);
		_rbMedium = new JRadioButton("Medium", true);
		bg.add(_rbMedium);
		p.add(_rbMedium);
		_rbFast = new JRadioButton("Fast");
		bg.add(_rbFast);
		p.add(_rbFast);
		layout.setLayoutInfo(p, 27, 43, 46, 0);
		mainPanel.add(p);

		label = new JLabel("Memo Text");
		layout.setLayoutInfo(label, 2, 49, 24, 3);
		mainPanel.add(label);
		_memoField = new JTextField();
		layout.setLayoutInfo(_memoField, 27, 49, 46, 0);
		mainPanel.add(_memoField);
		
		// status line
		_statusLabel = new JLabel();
		_statusLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		layout.setLayoutInfo(_statusLabel, 1, 53, width - 2, 3);
		mainPanel.add(_statusLabel);

		// buttons
		JPanel buttonPanel = new JPanel(
		    new FlowLayout(FlowLayout.RIGHT, 5, 5));
		_closeButton = new JButton("Close");
		_closeButton.addActionListener(this);
		buttonPanel.add(_closeButton);
		_helpButton = new JButton("Help"); 
		_helpButton.addActionListener(this);
		buttonPanel.add(_helpButton);
		layout.setLayoutInfo(buttonPanel, 1, height - 5, width - 2, 5);
		mainPanel.add(buttonPanel);

		// host selection and host buttons
		_hostnameLabel = new JLabel("Host name");
		layout.setLayoutInfo(_hostnameLabel, 2, 3, 24, 3);
		mainPanel.add(_hostnameLabel);
		// The combo is built after every field and the status label because adding the first item
		// and the selection below both fire actionPerformed, which calls setStatus and
		// setFieldsToHost and would otherwise find null fields.
		_hostnameBox = new JComboBox();
		_hostnameBox.addActionListener(this);
		_hostnameBox.addFocusListener(this);
		// Adding the first name selects it, so the fields come up filled with the first host; with
		// an empty list no event fires and the fields stay blank.
		ArrayList hostList = _treeData.getHostList();
		for(int i = 0; i < hostList.size(); i++)
		{
			VSEHost host = ((VSEHost) hostList.get(i));
			_hostnameBox.addItem(host.getHostname());
		}
		// With a null argument the first host stays selected; otherwise selecting this name fires
		// another action event that reloads the fields for it.
		if(hostToDisplay != null)
			_hostnameBox.setSelectedItem(hostToDisplay.getHostname());
		layout.setLayoutInfo(_hostnameBox, 27, 3, 26, 0);
		mainPanel.add(_hostnameBox);
		_newButton = new JButton("New"); 
		_newButton.addActionListener(this);
		layout.setLayoutInfo(_newButton, 58, 3, 15, 0);
		mainPanel.add(_newButton);
		_addButton = new JButton("Add"); 
		_addButton.addActionListener(this);
		layout.setLayoutInfo(_addButton, 58, 7, 15, 0);
		mainPanel.add(_addButton);
		// Add and Cancel are only used in new-host mode, so they start disabled.
		_addButton.setEnabled(false);
		_cancelButton = new JButton("Cancel"); 
		_cancelButton.addActionListener(this);
		layout.setLayoutInfo(_cancelButton, 58, 11, 15, 0);
		mainPanel.add(_cancelButton);
		_cancelButton.setEnabled(false);
		_deleteButton = new JButton("Delete"); 
		_deleteButton.addActionListener(this);
		layout.setLayoutInfo(_deleteButton, 58, 15, 15, 0);
		mainPanel.add(_deleteButton);
		// With no hosts there is nothing to delete or change, so both buttons start disabled.
		if(_hostnameBox.getItemCount() == 0) _deleteButton.setEnabled(false);
		_changeButton = new JButton("Change"); 
		_changeButton.addActionListener(this);
		layout.setLayoutInfo(_changeButton, 58, 19, 15, 0);
		mainPanel.add(_changeButton);
		if(_hostnameBox.getItemCount() == 0) _changeButton.setEnabled(false);
		
		// wrap up
		_hostDialog.getContentPane().add(mainPanel);
        // Pressing Enter in the dialog triggers Close.
        _hostDialog.getRootPane().setDefaultButton(_closeButton);
        // The frame's close box does nothing by itself; windowClosing forwards it to Close, so a
        // password mismatch keeps the window open.
        _hostDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        _hostDialog.setResizable(true);
		// Packing first gives the real size used for centering; for example a 600-pixel-wide
		// dialog on a 1280-pixel screen gets x = 640 - 300 = 340.
		_hostDialog.pack();
		Dimension dialogSize = _hostDialog.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		_hostDialog.setLocation((int)(screenSize.width / 2.0 - dialogSize.width / 2.0),
			(int)(screenSize.height / 2.0 - dialogSize.height / 2.0));
		// Blocks here until Close hides the dialog, because the dialog is modal.
		_hostDialog.setVisible(true);
	}
	
	
	/**
	 * Sets the dialog's status line to the given value.
	 * 
	 * @param status new value for status line
	 */
	private void setStatus(String status)
	{
		// Null is ignored, so callers clear the line by passing an empty string; the label is null
		// before show has run.
		if(_statusLabel != null && status != null)
		{
			// The leading space keeps the text off the lowered bevel border.
			_statusLabel.setText(" " + status);
			_statusLabel.repaint();
		}
	}

	
	/**
	 * Put the data for the given host name in the dialog fields.
	 * 
	 * @param hostname hostname of a host to fill the dialog field with 
	 */
	private void setFieldsToHost(String hostname)
	{
		// Three cases: a known name loads that host, an empty or null name with New enabled blanks
		// the form, and an empty name in new-host mode (New disabled) loads default values.
		if(hostname != null && hostname.length() > 0)
		{
			// A name with no matching host leaves every field unchanged.
			VSEHost host = _treeData.getHostByName(hostname);
			if(host != null)
			{
				_ipField.setText(host.getIPAddr());
				_portField.setText(Integer.toString(host.getPort()));
				_userField.setText(host.getUser());
				_jobField.setText(host.getJobClass());
				_lstField.setText(host.getLstClass());
				_tfPowerPwd.setText(host.getPowerPassword());
				_tfPowerPwd2.setText(host.getPowerPassword());
				_cicsField.setText(host.getCicsParts());
				_statTransNameField.setText(host.getStatTransName());
				_tcpipField.setText(host.getTcpipParts());
				// Any group string other than "slow" or "medium" shows as Fast.
				if(host.getMachineGroup().equals("slow"))
					_rbSlow.setSelected(true);
				else if(host.getMachineGroup().equals("medium"))
					_rbMedium.setSelected(true);
				else
					_rbFast.setSelected(true);
				_memoField.setText(host.getMemoText());
			}
		}
		else if(_newButton.isEnabled())
		{
			_ipField.setText("");
			_portField.setText("");
			_userField.setText("");
			_jobField.setText("");
			_lstField.setText("");
			_tfPowerPwd.setText("");
		    _tfPowerPwd2.setText("");
			_cicsField.setText("");
			_statTransNameField.setText("STAT");
			_tcpipField.setText("");
			_rbMedium.setSelected(true);
			_memoField.setText("");
		}
		else
		{	
			// Defaults for a new host; they match the fallbacks addHost applies, such as port 2893
			// and class "A". The password fields are not touched in this branch.
			_ipField.setText("");
			_portField.setText("2893");
			_userField.setText("SYSA");
			_jobField.setText("A");
			_lstField.setText("A");
			_cicsField.setText("F2");
			_statTransNameField.setText("STAT");
			_tcpipField.setText("F7");
			_rbMedium.setSelected(true);
			_memoField.setText("");
		}
	}
	

	/**
	 * Shows the fields for adding a new host.
	 */
	private void newHost()
	{
		// Removed so focusLost cannot re-enable Change while in entry mode; addHost and cancel add
		// the listener back.
		_hostnameBox.removeFocusListener(this);
		_closeButton.setEnabled(false);
		// New must be disabled before the selection is cleared below, so the resulting action
		// event makes setFieldsToHost load the new-host defaults.
		_newButton.setEnabled(false);
		_addButton.setEnabled(true);
		_cancelButton.setEnabled(true);
		_changeButton.setEnabled(false);
		_deleteButton.setEnabled(false);
		// Editable mode lets the user type a name that is not in the list.
		_hostnameBox.setEditable(true);
		_hostnameBox.setSelectedItem(null);
		_hostnameBox.getEditor().getEditorComponent().requestFocus();
	}
	

	/**
	 * Adds a new host to the tree model using the host specs as currently 
	 * displayed on the dialog window.
	 */
	private void addHost()
	{
		// In editable mode this returns the name the user typed.
		String hostname = (String) _hostnameBox.getSelectedItem();
		if(hostname != null && hostname.trim().length() > 0)
		{
			// Names are stored trimmed and upper-cased, so " vse1 " becomes "VSE1", and the
			// duplicate check uses that normalized form.
			hostname = hostname.trim().toUpperCase();
			if(!_treeData.containsHost(hostname))
			{
				// Leaving editable mode before adding the item returns the box to a plain
				// selection list; selecting the new name fires actionPerformed before the host is
				// in the model.
				_hostnameBox.setEditable(false);
				
				_hostnameBox.addItem(hostname);
				_hostnameBox.setSelectedItem(hostname);
				
				String ipAddr = _ipField.getText().trim();
				_ipField.setText(ipAddr);
				
				int port;
				// A blank or non-numeric port such as "abc" falls back to 2893.
				try {
					port = Integer.parseInt(_portField.getText().trim());
				} catch(Exception e) {
					port = Integer.parseInt("2893");
				}
				
				String user = _userField.getText().trim().toUpperCase();
				_userField.setText(user);
				
				String jobClass = _jobField.getText().trim().toUpperCase();
				// An empty class becomes "A"; longer input is kept here, unlike in changeHost.
				if(jobClass.length() == 0)
					jobClass = "A";
				_jobField.setText(jobClass);

				String lstClass = _lstField.getText().trim().toUpperCase();
				if(lstClass.length() == 0)
					lstClass = "A";
				_lstField.setText(lstClass);

				// Only the first password field is read; writing the normalized value back to both
				// fields keeps them equal for the later checkPowerPwd.
				String powerPwd = new String(_tfPowerPwd.getPassword()).trim().toUpperCase();
				_tfPowerPwd.setText(powerPwd);
				_tfPowerPwd2.setText(powerPwd);
				
				String cicsParts = _cicsField.getText().trim().toUpperCase();
				// Anything shorter than two characters, including an empty field or "F", becomes
				// "F2".
				if(cicsParts.length() < 2)
					cicsParts = "F2";
				_cicsField.setText(cicsParts);
				
				String statTransName = _statTransNameField.getText().trim().toUpperCase();
				// The STAT transaction name must be exactly four characters, so "ST" or "STATS"
				// becomes "STAT".
				if(statTransName.length() != 4)
					statTransName = "STAT";
				_statTransNameField.setText(statTransName);
				
				String tcpipParts = _tcpipField.getText().trim().toUpperCase();
				if(tcpipParts.length() < 2)
					tcpipParts = "F7";
				_tcpipField.setText(tcpipParts);
				
				String machineGroup;
				if(_rbSlow.isSelected()) machineGroup = "slow"; 
				else if(_rbMedium.isSelected()) machineGroup = "medium";
				else machineGroup = "fast";
				
				String memoText = _memoField.getText().trim();
				
				VSEHost host = new 
				   VSEHost(hostname, 
				           ipAddr, 
				           port, 
				           user,
				           jobClass,
				           lstClass,
				           powerPwd,
				           cicsParts,
				           tcpipParts,
				           machineGroup,
				           memoText);
				// Set separately because the constructor takes no transaction name.
				host.setStatTransName(statTransName);
				_treeData.addHost(host);
	
				//create pool
				_application.getPools().put(host.getHostname(), new HealthDataPool(_application,host));
	
				// Restores normal mode, undoing every state change newHost made.
				_newButton.setEnabled(true);
				_addButton.setEnabled(false);
				_cancelButton.setEnabled(false);
				_deleteButton.setEnabled(true);
				_changeButton.setEnabled(true);
				_closeButton.setEnabled(true);
				_hostnameBox.addFocusListener(this);
				_hostnameBox.requestFocus();
			}
			else
			{
				// On a duplicate or empty name the dialog stays in entry mode so the user can
				// correct the name.
				setStatus("Cannot add information for already existing host " + hostname + "!");
			}
		}
		else
		{
			setStatus("Please enter a hostname for the new host to proceed!");
		}
	}
	

	/**
	 * Hides the fields for adding a new host without adding a new host.
	 */
	private void cancel()
	{
		// Selecting index 0 fires actionPerformed and reloads that host's values; this happens
		// while New is still disabled, so an empty selection gets the new-host defaults.
		_hostnameBox.setEditable(false);
		if(_hostnameBox.getItemCount() > 0)
			_hostnameBox.setSelectedIndex(0);
		else
			_hostnameBox.setSelectedItem(null);
		
		_newButton.setEnabled(true);
		_addButton.setEnabled(false);
		_cancelButton.setEnabled(false);
		// Delete and Change come back only if at least one host exists.
		if(_hostnameBox.getItemCount() > 0)
			_deleteButton.setEnabled(true);
		if(_hostnameBox.getItemCount() > 0)
			_changeButton.setEnabled(true);
		_closeButton.setEnabled(true);
		// Re-adds the focus listener that newHost removed.
		_hostnameBox.addFocusListener(this);
		_hostnameBox.requestFocus();
	}
	

	/**
	 * Delete the host as currently selected on the dialog window from the
	 * tree model.
	 */
	private void deleteHost()
	{
		// Removing the selected item moves the selection to another entry, which fires
		// actionPerformed and refills the fields for that host.
		String hostname = (String) _hostnameBox.getSelectedItem();
		VSEHost host = _treeData.getHostByName(hostname);
		if(host != null)
		{
			_treeData.removeHost(host);
			_hostnameBox.removeItem(hostname);
			// Once the last host is removed, Delete and Change are disabled until a host is added.
			if(_hostnameBox.getItemCount() == 0)
			{
				_deleteButton.setEnabled(false);
				_changeButton.setEnabled(false);
			}
		}
	}
	

	/**
	 * Change the host as currently selected on the dialog window in the
	 * tree model.
	 */
	private void changeHost()
	{
		String hostname = (String) _hostnameBox.getSelectedItem();
		VSEHost host = _treeData.getHostByName(hostname);
		if(host != null)
		{
			// The IP address is stored as typed, only trimmed.
			host.setIPAddr(_ipField.getText().trim());
			try {
				host.setPort(Integer.parseInt(_portField.getText().trim()));
			} catch(Exception e) {
				host.setPort(Integer.parseInt("2893"));
			}
			host.setUser(_userField.getText().trim().toUpperCase());
			_userField.setText(_userField.getText().trim().toUpperCase());
			String jobClass = _jobField.getText();
			// Only the first character is kept, so "bx" becomes "B"; an empty field becomes "A".
			// Trimming happens after the cut.
			if(jobClass.length() > 1)
				jobClass = jobClass.substring(0,1);
			else if(jobClass.length() == 0)
				jobClass = "A";
			jobClass = jobClass.trim().toUpperCase();
			host.setJobClass(jobClass);
			_jobField.setText(jobClass);
			String lstClass = _lstField.getText();
			if(lstClass.length() > 1)
				lstClass = lstClass.substring(0,1);
			else if(lstClass.length() == 0)
				lstClass = "A";
			lstClass = lstClass.trim().toUpperCase();
			host.setLstClass(lstClass);
			_lstField.setText(lstClass);
			// Unlike addHost, the name is neither trimmed nor upper-cased; only a length other
			// than four replaces it with "STAT" and reports that.
			String statTransName = _statTransNameField.getText();
			if(statTransName.length() != 4) {
				statTransName = "STAT";
				setStatus("Transaction name must be 4 chars.");
			}
			host.setStatTransName(statTransName);
			_statTransNameField.setText(statTransName);
			// When the passwords differ, the method returns here: the IP, port, user, classes and
			// STAT name set above stay on the host object, while the remaining fields and the save
			// are skipped.
			if(!checkPowerPwd()) return;
			host.setPowerPassword(new String(_tfPowerPwd.getPassword()).trim().toUpperCase());
			_tfPowerPwd.setText(host.getPowerPassword());
			_tfPowerPwd2.setText(host.getPowerPassword());
			String new_cics_parts = _cicsField.getText().trim().toUpperCase();
			// The restart notice appears only when the partition list actually changes; a later
			// setStatus replaces any earlier message, so only the last one stays visible.
			if(!new_cics_parts.equals(host.getCicsParts()))
			{
				host.setCicsParts(new_cics_parts);
				setStatus("Health Checker must be restarted in order to get tree changes active.");
			}
			_cicsField.setText(new_cics_parts);
			String new_tcpip_parts = _tcpipField.getText().trim().toUpperCase();
			if(!new_tcpip_parts.equals(host.getTcpipParts()))
			{
				host.setTcpipParts(new_tcpip_parts);
				setStatus("Health Checker must be restarted in order to get tree changes active.");
			}
			_tcpipField.setText(new_tcpip_parts);
			host.setMemoText(_memoField.getText().trim());
			if(_rbSlow.isSelected()) host.setMachineGroup("slow"); 
			else if(_rbMedium.isSelected()) host.setMachineGroup("medium");
			else host.setMachineGroup("fast");
			_hostnameBox.requestFocus();
			// Persists the whole host list after the edit.
			_treeData.saveHostList();
		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Every event clears the status line first, so a message stays visible only until the next
		// action.
		setStatus(""); // clear
		if(e.getSource() == _hostnameBox)
		{
			String hostname = (String) _hostnameBox.getSelectedItem();
			setFieldsToHost(hostname);
		}
		else if(e.getSource() == _closeButton)
		{
			// Close is refused while the two password fields differ; the mismatch message stays on
			// the status line.
			if(!checkPowerPwd()) return;
			_hostDialog.setVisible(false);
			_hostDialog.dispose();
			// Dropping the reference lets the next show call build a fresh dialog.
			_hostDialog = null;
		}
		else if(e.getSource() == _helpButton)
		{
			_application.getHelpProvider().displayHelp("hostprops.html");
		}
		else if(e.getSource() == _newButton)
		{
			newHost();
		}
		else if(e.getSource() == _addButton)
		{
			addHost();
		}
		else if(e.getSource() == _cancelButton)
		{
			cancel();
		}
		else if(e.getSource() == _deleteButton)
		{
			deleteHost();
		}
		else if(e.getSource() == _changeButton)
		{
			changeHost();
		}
	}
	
	/**
	 * Checks that both POWER password fields hold the same value.
	 * 
	 * @return <code>true</code> if the fields match
	 */
	private boolean checkPowerPwd()
	{
	    // Compares the raw contents, without trimming, so "abc" and "abc " count as different.
	    String powerPwd = new String(_tfPowerPwd.getPassword());
	    if(!powerPwd.equals(new String(_tfPowerPwd2.getPassword())))
	    {
            setStatus("POWER password fields do not match! Please retype.");
            // Puts the cursor back in the first password field for retyping.
            _tfPowerPwd.requestFocus();
            return false;
	    }
	    return true;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e)
	{
		if(e.getSource() == _hostnameBox)
		{
			// Change stays disabled while the host box has focus; focusLost re-enables it when at
			// least one host exists.
			_changeButton.setEnabled(false);
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e)
	{
		if(e.getSource() == _hostnameBox)
		{
			// With an empty list, Change remains disabled.
			if(_hostnameBox.getItemCount() > 0)
				_changeButton.setEnabled(true);
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {}

	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {}

	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {}

	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {}

	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e)
	{
		// Sends a frame close through the Close button so the password check applies; because the
		// default close operation does nothing, the window stays open if the check fails.
		_closeButton.doClick();
	}
}
