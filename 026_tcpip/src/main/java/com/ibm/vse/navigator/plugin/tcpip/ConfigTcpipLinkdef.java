/*
 * Maintains the TCP/IP link definitions: a table of links (ID, type, device, MTU size), a global
 * link retry field, a modal add/change dialog and one modal specifics dialog per link type.
 * actionPerformed handles every button and the type combo box; the main dialog's OK runs syntaxOK
 * and then updateData, which builds a Link from the form plus the lnk* staging fields and adds or
 * modifies it in the shared ConfigTcpipData. Starting a change stages the selected link's
 * specifics. A confirmed specifics dialog copies its values into staging and sets action2 to 1,
 * after which specifics dialogs show staged values instead of the stored link. Table row indices
 * are used directly as indices into the data's link list, so both must keep the same order.
 * Staging is cleared after the main dialog's OK or cancel.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Fields and methods used here but not declared here (table, tableData, vTitles, the
 * add/change/delete buttons, action, ADD, MOD, dlg, lang, panel, data, frame, pgl, status, oldKey,
 * setStatus and the enable/disable helpers) come from TcpipDefinition.
 */
public class ConfigTcpipLinkdef extends TcpipDefinition {
	
	public static final String copyright_notice = "Licensed Materials - Property of Acme Software (C) Copyright Acme Software 2004" //$NON-NLS-1$
	+ "    All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
	+ "Use, duplication or disclosure restricted by GSA " //$NON-NLS-1$
	+ "ADP Schedule Contract with Acme Software."; //$NON-NLS-1$


	// Class variables
	JLabel label, lMtu, lReq;
	JTextField tfLinkRetry;

	JComboBox cbType;

	/**
	 * okButton2, cancelButton2 and helpButton2 are recreated by every specifics dialog, so the
	 * identity checks in actionPerformed always match the dialog built last.
	 */
	JButton okButton2, cancelButton2, helpButton2, bIpspec, bCtcaspec, bClawspec,
	bTrspec, bOsaspec;
	JTextField tfSysid, tfId, tfDevice, tfMtu, tfRetry, tfIPAddr;
	/**
	 * chkFragment, chkForce and chkStopped belong to the main dialog; chkVMReset and chkXPBridging
	 * are built only by the CTCA and Token Ring dialogs.
	 */
	JCheckBox chkFragment, chkForce, chkStopped, chkVMReset, chkXPBridging;
	/**
	 * These fields are built by the CLAW and OSAX dialogs and stay null until that dialog has been
	 * opened once, as do tfSysid and the other specifics widgets.
	 */
	JTextField tfInfact, tfOutfact, tfInbuf, tfOutbuf, tfHostname, tfHostappl,
	tfWSname, tfWSappl, tfDatapath, tfPortname;
	JCheckBox chkStoplan, chkShutdown;
	JComboBox cbFrame;

	/**
	 * Holds the open specifics dialog; set to null after its OK or cancel.
	 */
	JDialog dlg2;

	/**
	 * Used by syntaxOK to check the characters of the link ID.
	 */
	ConfigTcpipChecker checker;

	/**
	 * These values must stay equal to the case labels 0 to 5 in the okButton2 switch of
	 * actionPerformed, which uses literals because these are non-final instance fields and cannot
	 * serve as case constants.
	 */
	int IPNET_SPEC = 0, CTCA_SPEC = 1, CLAW_SPEC = 2, TR_SPEC = 3, OSA_SPEC = 4,
	OSAX_SPEC = 5;

	/**
	 * Stays -1 until a specifics button is pressed; afterwards it picks the help topic for
	 * helpButton2 and the staging fields that okButton2 fills.
	 */
	int dlgspec = -1;

	/**
	 * Set back to 0 when an add starts and after the main dialog's OK or cancel; the okButton2
	 * branch sets it to 1, and while it is 1 every specifics dialog loads the staged values.
	 */
	int action2 = 0; // with new JDialog 0: not defined, 1: defined

	/**
	 * Staging fields: updateData builds the Link from them, specifics dialogs write them on OK,
	 * loadInternVariables fills them when a change starts, and resetInternVariables empties them.
	 */
	String lnkLinkID = "", lnkType = "", lnkDevice = "", lnkMtusize = "", lnkIPAddr = "",
	lnkInfact="", lnkOutfact="", lnkInbuf="", lnkOutbuf="", lnkFrame="",
	lnkHostname="", lnkHostappl="", lnkWSname="", lnkWSappl="", lnkFragment="",
	lnkXPBridging="", lnkForce="", lnkSysid="", lnkRetry="", lnkStopped="", 
	lnkStoplan="", lnkShutdown="", lnkVMReset="", lnkDatapath="", lnkPortname="";

	/**
	 * Sets up the link table columns and the global link retry row in the panel handed over by the
	 * superclass.
	 */
	public ConfigTcpipLinkdef(ConfigTcpipPanel panel, JFrame frame,
			ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS nls) {
		super(frame, panel, data, nls, ConfigTcpipPanel.cy - 2);

		this.checker = checker;

		setBorder(new TitledBorder(nls.defLinks()));

		// Column order ID, type, device, MTU size must match the order of values added in
		// updateData and refresh and the setValueAt indices 0 to 3 used in change mode.
		vTitles = new Vector();
		vTitles.addElement(nls.linkID());
		vTitles.addElement(nls.type());
		vTitles.addElement(nls.device());
		vTitles.addElement(nls.mtusize());

		tablerow = new JustARow(vTitles);
		tableData = new TcpTableModel(tablerow);
		table.setModel(tableData);
		// Row indices of this table are used directly as indices into data.vLinks and data.getItem
		// for delete and change, so the rows must stay in the same order as the stored links.
		tableData.setSortingColumn(-1);

		int row1 = ConfigTcpipPanel.row1;

		label = new JLabel(nls.linkRetryInterval());
		pgl.setLayoutInfo(label, 4, row1, 40, 0);
		add(label);

		// Starts with the stored global retry value; keyReleased writes every edit straight back
		// to data.lnkLinkretry.
		tfLinkRetry = new JTextField(data.lnkLinkretry);
		tfLinkRetry.addKeyListener(this);
		pgl.setLayoutInfo(tfLinkRetry, 46, row1, 20, 0);
		add(tfLinkRetry);

		// The label states that the entered value counts units of 0.003 seconds, so an entry of
		// 1000 means 3 seconds.
		label = new JLabel("* 0.003 " // sec.//$NON-NLS-1$
				+ nls.sec());
		pgl.setLayoutInfo(label, 68, row1, 30, 0);
		add(label);
	} // Konstruktor ConfigTcpipLinkdef()

	/***************************************************************************
	 * << Interface Object-driven method - implements KeyListener >>
	 **************************************************************************/
	public void keyReleased(KeyEvent e) {
		// Every key release on a listened component marks the configuration as modified, including
		// F1 and keys typed in the dialogs, since this object listens to all their fields.
		panel.setModified(true);

		// F1 pressed
		if (e.getKeyCode() == KeyEvent.VK_F1) {
			// F1 shows the help topic of whichever listened component has the key event; a
			// component not in this chain shows no help.
			if (e.getSource() == tfId)
				panel.displayHelp(TcpHelp.HELP_DID_LINKID);
			else if (e.getSource() == cbType)
				panel.displayHelp(TcpHelp.HELP_DID_TYPE);
			else if (e.getSource() == tfDevice)
				panel.displayHelp(TcpHelp.HELP_DID_DEVICE);
			else if (e.getSource() == tfMtu)
				panel.displayHelp(TcpHelp.HELP_DID_MTUSIZE);
			else if (e.getSource() == tfRetry)
				panel.displayHelp(TcpHelp.HELP_DID_RETRY);
			else if (e.getSource() == tfIPAddr)
				panel.displayHelp(TcpHelp.HELP_DID_IPADDR);
			else if (e.getSource() == chkFragment)
				panel.displayHelp(TcpHelp.HELP_DID_FRAGMENT);
			else if (e.getSource() == chkForce)
				panel.displayHelp(TcpHelp.HELP_DID_FORCE);
			else if (e.getSource() == chkStopped)
				panel.displayHelp(TcpHelp.HELP_DID_STOPPED);
			else if (e.getSource() == tfLinkRetry)
				panel.displayHelp(TcpHelp.HELP_DID_LINKRETRY);
			else if (e.getSource() == tfSysid)
				panel.displayHelp(TcpHelp.HELP_DID_SYSID);
			else if (e.getSource() == chkVMReset)
				panel.displayHelp(TcpHelp.HELP_DID_VMRESET);
			else if (e.getSource() == chkXPBridging)
				panel.displayHelp(TcpHelp.HELP_DID_XPB);
			else if (e.getSource() == tfInfact)
				panel.displayHelp(TcpHelp.HELP_DID_INFACT);
			else if (e.getSource() == tfOutfact)
				panel.displayHelp(TcpHelp.HELP_DID_OUTFACT);
			else if (e.getSource() == tfInbuf)
				panel.displayHelp(TcpHelp.HELP_DID_INBUF);
			else if (e.getSource() == tfOutbuf)
				panel.displayHelp(TcpHelp.HELP_DID_OUTBUF);
			else if (e.getSource() == tfHostname)
				panel.displayHelp(TcpHelp.HELP_DID_HOSTNAME);
			else if (e.getSource() == tfHostappl)
				panel.displayHelp(TcpHelp.HELP_DID_HOSTAPPL);
			else if (e.getSource() == tfWSname)
				panel.displayHelp(TcpHelp.HELP_DID_WSNAME);
			else if (e.getSource() == tfWSappl)
				panel.displayHelp(TcpHelp.HELP_DID_WSAPPL);
			else if (e.getSource() == tfDatapath)
				panel.displayHelp(TcpHelp.HELP_DID_DATAPATH);
			else if (e.getSource() == tfPortname)
				panel.displayHelp(TcpHelp.HELP_DID_PORTNAME);
			else if (e.getSource() == chkStoplan)
				panel.displayHelp(TcpHelp.HELP_DID_STOPLAN);
			else if (e.getSource() == chkShutdown)
				panel.displayHelp(TcpHelp.HELP_DID_SHUTDOWN);
			else if (e.getSource() == cbFrame)
				panel.displayHelp(TcpHelp.HELP_DID_FRAME);
		} else {
			// Only the global retry field is written to the data at once; the dialog fields are
			// read when the matching OK is pressed.
			if (e.getSource() == tfLinkRetry)
				data.lnkLinkretry = tfLinkRetry.getText();
		}
	} // keyReleased()

	/***************************************************************************
	 * << Interface Object-driven method - implements ActionListener >>
	 **************************************************************************/
	public void actionPerformed(ActionEvent e) {
		// A new add starts with action2 at 0, so specifics dialogs show their built-in defaults
		// rather than staged or stored values.
		if (e.getSource() == addButton) {
			action = ADD;
			action2 = 0;
			// The dialog is modal, so show blocks until OK or cancel disposes it.
			dlg = showDialog();
			dlg.show();
		} else if (e.getSource() == modButton && table.getSelectedRow() >= 0) {
			// Change and delete act only while a table row is selected; otherwise the event is
			// ignored.
			action = MOD;
			dlg = showDialog();
			dlg.show();
		} else if (e.getSource() == delButton && table.getSelectedRow() >= 0) {
			panel.setModified(true);
			// The link is removed from data.vLinks and from the table at the same index, which
			// keeps the two in step.
			int selidx = table.getSelectedRow();
			JustARow tmprow = (JustARow) tableData.getRow(selidx);
			data.vLinks.removeElementAt(selidx);
			tableData.deleteRow(selidx);

			if (tableData.getRowCount() == 0)
				disableButtons();
			else {
				// After a delete the row above is selected: deleting row 3 selects row 2, while
				// deleting row 0 selects the new row 0.
				if (selidx > 0)
					table.addRowSelectionInterval(selidx - 1, selidx - 1);
				else
					table.addRowSelectionInterval(0, 0);
			}
		} else if (e.getSource() == okButton) {
			// On a failed check the dialog stays open and syntaxOK has put a message in the status
			// line.
			if (syntaxOK()) {
				panel.setModified(true);
				updateData();
				// Must run after updateData, which reads the staging fields when it builds the
				// Link.
				resetInternVariables();
				enableButtons();
				dlg.dispose();
				dlg = null;
				action2 = 0;
			}
		} else if (e.getSource() == cancelButton) {
			// Clears staging so specifics confirmed during the cancelled dialog do not carry into
			// the next add or change.
			resetInternVariables();
			dlg.dispose();
			dlg = null;
			action2 = 0;
		} else if (e.getSource() == helpButton) {
			panel.displayHelp(TcpHelp.HELP_DLG_LINK);
		} else if (e.getSource() == helpButton2) {
			// The topic follows the last specifics dialog opened; with dlgspec still -1 no help is
			// shown.
			if (dlgspec == CTCA_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_CTCAPARAM);
			} else if (dlgspec == IPNET_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_IPNETPARAM);
			} else if (dlgspec == TR_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_TRPARAM);
			} else if (dlgspec == OSAX_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_OSAXPARAM);
			} else if (dlgspec == OSA_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_OSAPARAM);
			} else if (dlgspec == CLAW_SPEC) {
				panel.displayHelp(TcpHelp.HELP_DLG_CLAWPARAM);
			}
		} else if (e.getSource() == bIpspec) {
			// dlgspec is set before the dialog is built so that its OK and help buttons know which
			// dialog is open.
			dlgspec = IPNET_SPEC;
			dlg2 = showIPNETDialog();
			dlg2.show();
		} else if (e.getSource() == bCtcaspec) {
			dlgspec = CTCA_SPEC;
			dlg2 = showCTCADialog();
			dlg2.show();
		} else if (e.getSource() == bClawspec) {
			dlgspec = CLAW_SPEC;
			dlg2 = showCLAWDialog();
			dlg2.show();
		} else if (e.getSource() == bTrspec) {
			dlgspec = TR_SPEC;
			dlg2 = showTRDialog();
			dlg2.show();
		} else if (e.getSource() == bOsaspec) {
			// check for OSA or OSAX
			if (cbType.getSelectedItem().equals("OSA")) {
				dlgspec = OSA_SPEC;
				dlg2 = showOSADialog();
				dlg2.show();
			} else {
				dlgspec = OSAX_SPEC;
				dlg2 = showOSAXDialog();
				dlg2.show();
			}
		} else if (e.getSource() == okButton2) {
			// From here on, any specifics dialog opened during this main dialog shows the staged
			// values.
			action2 = 1;
			// Each case copies only the widgets of its own dialog into staging; the other staging
			// fields keep their values.
			switch (dlgspec) {
			case 0:
				lnkSysid   = tfSysid.getText(); break;
			case 1:
				// VM reset is staged as YES or NO, never empty, once the CTCA dialog is confirmed.
				if (chkVMReset.isSelected()) lnkVMReset = "YES"; //$NON-NLS-1$
				else lnkVMReset = "NO"; //$NON-NLS-1$
				break;
			case 2:
				lnkInfact  = tfInfact.getText(); 
				lnkOutfact = tfOutfact.getText();
				lnkInbuf   = tfInbuf.getText();
				lnkOutbuf  = tfOutbuf.getText();
				lnkHostname = tfHostname.getText();
				lnkHostappl = tfHostappl.getText();
				lnkWSname   = tfWSname.getText();
				lnkWSappl   = tfWSappl.getText();
				break;
			case 3:
				// The frame size is staged as the selected list text, for example "2052".
				lnkFrame = (String) cbFrame.getSelectedItem();
				if (chkXPBridging.isSelected()) lnkXPBridging = "YES"; //$NON-NLS-1$
				else                            lnkXPBridging = "NO"; //$NON-NLS-1$
				break;
			case 4:
				if (chkStoplan.isSelected())  lnkStoplan = "YES"; //$NON-NLS-1$
				else                          lnkStoplan = "NO"; //$NON-NLS-1$
				if (chkShutdown.isSelected()) lnkShutdown = "YES"; //$NON-NLS-1$
				else                          lnkShutdown = "NO"; //$NON-NLS-1$
				break;
			// The OSAX case stages the same two flags as OSA plus the data path and port name.
			case 5:
				if (chkStoplan.isSelected())  lnkStoplan = "YES"; //$NON-NLS-1$
				else                          lnkStoplan = "NO"; //$NON-NLS-1$
				if (chkShutdown.isSelected()) lnkShutdown = "YES"; //$NON-NLS-1$
				else                          lnkShutdown = "NO"; //$NON-NLS-1$
				lnkDatapath = tfDatapath.getText();
				lnkPortname = tfPortname.getText();
				break;
			default:
				break;
			}
			// Only staging changes here; the stored link changes only when the main dialog's OK
			// runs updateData.
			dlg2.dispose();
			dlg2 = null;
		} else if (e.getSource() == cancelButton2) {
			// Cancel leaves staging as it was, so earlier confirmed values remain.
			dlg2.dispose();
			dlg2 = null;
		} else if (e.getSource() == cbType) {
			// Every specifics button is disabled first and at most one is re-enabled, so ETHERNET
			// leaves all of them disabled.
			bIpspec.setEnabled(false);
			bCtcaspec.setEnabled(false);
			bClawspec.setEnabled(false);
			bTrspec.setEnabled(false);
			bOsaspec.setEnabled(false);
			chkFragment.setEnabled(true);

			if (cbType.getSelectedItem().equals("IPNET")) { //$NON-NLS-1$
				bIpspec.setEnabled(true);
			} else if (((String) cbType.getSelectedItem()).equals("CTCA")) { //$NON-NLS-1$
				bCtcaspec.setEnabled(true);
			} else if (((String) cbType.getSelectedItem()).equals("CLAW")) { //$NON-NLS-1$
				bClawspec.setEnabled(true);
			} else if (((String) cbType.getSelectedItem()).equals("TOKEN_RING")) { //$NON-NLS-1$
				bTrspec.setEnabled(true);
			} else if (((String) cbType.getSelectedItem()).startsWith("OSA") || ((String) cbType.getSelectedItem()).startsWith("3172")) { //$NON-NLS-1$ //$NON-NLS-2$
				bOsaspec.setEnabled(true);
				chkFragment.setEnabled(true);
				// OSAX is the only type that disables the fragmentation check box.
				if (((String) cbType.getSelectedItem()).equals("OSAX"))  //$NON-NLS-1$
					chkFragment.setEnabled(false);
			} 
			String type = (String) cbType.getSelectedItem();
			// Only the range hint next to the MTU field changes, for example 576 ... 8000 for
			// TOKEN_RING.
			if (type.equals("ETHERNET")) //$NON-NLS-1$
				lMtu.setText("576 ... 1500"); //$NON-NLS-1$
			else if (type.equals("TOKEN_RING")) //$NON-NLS-1$
				lMtu.setText("576 ... 8000"); //$NON-NLS-1$
			else if (type.equals("OSAX")) //$NON-NLS-1$
				lMtu.setText("576 ... 9000"); //$NON-NLS-1$
			else
				lMtu.setText("576 ... 32767"); //$NON-NLS-1$
			lMtu.repaint();

			// lReq sits beside the link ID field; for 3172 and OSA types syntaxOK requires the ID
			// to start with a letter, which is why it then reads required.
			if (type.startsWith("OSA") || type.equals("3172")) //$NON-NLS-1$ //$NON-NLS-2$
				lReq.setText(lang.required());
			else
				lReq.setText(lang.notRequired());
			lReq.repaint();
		}
	} // actionPerformed()

	/**
	 * Builds the modal add/change dialog with a required-parameter panel, an optional-parameter
	 * panel, a status line and OK, cancel and help buttons; in change mode it fills them from the
	 * selected link.
	 */
	public JDialog showDialog() {
		// dx and dy size the dialog grid; row sets the spacing of the panels within it.
		int dx = 80, dy = 53, row = 4;

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		String title = null;

		if (action == ADD) {
			title = lang.addLink();
		} else {
			title = lang.changeLink();
		}
		JDialog dlgDialog = new JDialog(frame, title, true);
		JPanel mainPanel = new JPanel();

		JPanel panReq = new JPanel();
		// The required panel's grid is 76 wide and 16 high, since row is 4.
		PowerGridLayout pglReq = new PowerGridLayout(dx - 4, row * 4);
		panReq.setLayout(pglReq);
		panReq.setBorder(new TitledBorder(lang.reqParam()));

		JLabel label = new JLabel(lang.linkID());
		pglReq.setLayoutInfo(label, 2, 3, 20, 3);
		panReq.add(label);

		tfId = new JTextField(""); //$NON-NLS-1$
		tfId.addKeyListener(this);
		pglReq.setLayoutInfo(tfId, 23, 3, 20, 0);
		panReq.add(tfId);

		// Replaced with the not-required text further down to match the initial type CTCA.
		lReq = new JLabel(lang.required());
		pglReq.setLayoutInfo(lReq, 44, 3, 20, 3);
		panReq.add(lReq);

		JLabel labelFrame = new JLabel(lang.type());
		pglReq.setLayoutInfo(labelFrame, 2, 7, 20, 3);
		panReq.add(labelFrame);
		// CTCA is added first and is therefore the initial selection in add mode.
		cbType = new JComboBox();
		cbType.addItem("CTCA"); //$NON-NLS-1$
		cbType.addItem("IPNET"); //$NON-NLS-1$
		cbType.addItem("ETHERNET"); //$NON-NLS-1$
		cbType.addItem("TOKEN_RING"); //$NON-NLS-1$
		cbType.addItem("CLAW"); //$NON-NLS-1$
		cbType.addItem("3172"); //$NON-NLS-1$
		cbType.addItem("OSA"); //$NON-NLS-1$
		cbType.addItem("OSAX"); //$NON-NLS-1$
		// The listener is attached after the items are added, so filling the list fires no type
		// handling.
		cbType.addActionListener(this);
		cbType.addKeyListener(this);
		pglReq.setLayoutInfo(cbType, 23, 7, 20, 0);
		panReq.add(cbType);

		bIpspec = new JButton(lang.ipnetSpecifics());
		bIpspec.addActionListener(this);
		pglReq.setLayoutInfo(bIpspec, 45, 7, 28,
				0);
		panReq.add(bIpspec);

		JLabel labelDevice = new JLabel(lang.device());
		pglReq.setLayoutInfo(labelDevice, 2, 11, 20, 3);
		panReq.add(labelDevice);

		tfDevice = new JTextField(""); //$NON-NLS-1$
		tfDevice.addKeyListener(this);
		pglReq.setLayoutInfo(tfDevice, 23, 11, 20,
				0);
		panReq.add(tfDevice);

		// The required panel starts at y 1 with height 3 * 4 + 3 = 15.
		pgl.setLayoutInfo(panReq, 2, 1, dx - 4, 3 * row + 3);
		mainPanel.add(panReq);

		// Because adding items fired no event, the button and label states for the preselected
		// CTCA are set by hand here and after the optional panel.
		bIpspec.setEnabled(false);
		lReq.setText(lang.notRequired());

		JPanel panOpt = new JPanel();
		PowerGridLayout pglOpt = new PowerGridLayout(dx - 4, row * 7);
		panOpt.setLayout(pglOpt);
		panOpt.setBorder(new TitledBorder(lang.optParam()));

		JLabel labelMtu = new JLabel(lang.mtusize());
		pglOpt.setLayoutInfo(labelMtu, 2, 3, 20, 3);
		panOpt.add(labelMtu);

		tfMtu = new JTextField();
		tfMtu.addKeyListener(this);
		pglOpt.setLayoutInfo(tfMtu, 23, 3, 14,
				0);
		panOpt.add(tfMtu);

		lMtu = new JLabel("576 ... 32767"); //$NON-NLS-1$
		pglOpt.setLayoutInfo(lMtu, 38, 3, 16, 3);
		panOpt.add(lMtu);

		JLabel labelRetry = new JLabel(lang.retryTime());
		pglOpt.setLayoutInfo(labelRetry, 2, 7, 20, 3);
		panOpt.add(labelRetry);

		tfRetry = new JTextField();
		tfRetry.addKeyListener(this);
		pglOpt.setLayoutInfo(tfRetry, 23, 7, 14,
				0);
		panOpt.add(tfRetry);

		JLabel labelIPAddr = new JLabel(lang.ipaddr());
		pglOpt.setLayoutInfo(labelIPAddr, 2, 11, 20, 3);
		panOpt.add(labelIPAddr);

		tfIPAddr = new JTextField();
		tfIPAddr.addKeyListener(this);
		pglOpt.setLayoutInfo(tfIPAddr, 23, 11, 20,
				0);
		panOpt.add(tfIPAddr);

		bCtcaspec = new JButton(lang.ctcaSpecifics());
		bCtcaspec.addActionListener(this);
		pglOpt.setLayoutInfo(bCtcaspec, 45, 8, 28,
				0);
		panOpt.add(bCtcaspec);

		bClawspec = new JButton(lang.clawSpecifics());
		bClawspec.addActionListener(this);
		pglOpt.setLayoutInfo(bClawspec, 45, 12, 28,
				0);
		panOpt.add(bClawspec);

		bTrspec = new JButton(lang.trSpecifics());
		bTrspec.addActionListener(this);
		pglOpt.setLayoutInfo(bTrspec, 45, 16, 28, 0);
		panOpt.add(bTrspec);
		
		bOsaspec = new JButton(lang.osaSpecifics());
		bOsaspec.addActionListener(this);
		pglOpt.setLayoutInfo(bOsaspec, 45, 20, 28, 0);
		panOpt.add(bOsaspec);

		// With CTCA preselected, bCtcaspec is the only specifics button left enabled.
		bClawspec.setEnabled(false);
		bTrspec.setEnabled(false);
		bOsaspec.setEnabled(false);
		
		// Created checked. In change mode the stored value replaces this default.
		chkFragment = new JCheckBox(lang.sendFragmented(), true);
		chkFragment.addKeyListener(this);
		pglOpt.setLayoutInfo(chkFragment, 2, 15, 40, 0);
		panOpt.add(chkFragment);

		chkForce = new JCheckBox(lang.inspectPUB());
		chkForce.addKeyListener(this);
		pglOpt.setLayoutInfo(chkForce, 2, 18, 40, 0);
		panOpt.add(chkForce);

		chkStopped = new JCheckBox(lang.stopped());
		chkStopped.addKeyListener(this);
		pglOpt.setLayoutInfo(chkStopped, 2, 21, 40, 0);
		panOpt.add(chkStopped);

		// The optional panel starts at y 3 * 4 + 5 = 17 with height 7 * 4 - 1 = 27, so it ends at
		// 44 just above the status line.
		pgl.setLayoutInfo(panOpt, 2, 3 * row + 5, dx - 4, 7 * row - 1);
		mainPanel.add(panOpt);

		// setStatus writes its messages, such as those from syntaxOK, into this label.
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// The status line takes y 45 to 48 and the button row takes dy - 5 = 48 to 53, which fills
		// the 53 grid rows.
		pgl.setLayoutInfo(status, 2, 11 * row + 1, dx - 4, 3);
		mainPanel.add(status);

		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		butPanel.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		butPanel.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		butPanel.add(helpButton);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		mainPanel.add(butPanel);

		// In change mode the form is filled from the stored link at the selected row.
		if (action == MOD) {
			int sel = table.getSelectedRow();
			if (sel >= 0) {
				Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
				// Specifics are staged before the form is filled so that updateData keeps them
				// unless a specifics dialog replaces them.
				loadInternVariables();
				tfId.setText(item.lnkLinkID);
				// oldKey keeps the stored ID so that modItem can find the link even if the user
				// edits the ID.
				oldKey = item.lnkLinkID;
				// setSelectedItem fires an action event that runs the type branch of
				// actionPerformed, so every button, lMtu, lReq and chkFragment must exist before
				// this line.
				cbType.setSelectedItem(item.lnkType);
				tfDevice.setText(item.lnkDevice);
				tfMtu.setText(item.lnkMtusize);
				tfRetry.setText(item.lnkRetry);
				tfIPAddr.setText(item.lnkIPAddr);
				chkFragment.setSelected(item.lnkFragment.equals("YES")); //$NON-NLS-1$
				// Force and stopped are only ever set here; they start unchecked, so any stored
				// value other than YES leaves them unchecked.
				if (item.lnkForce.equals("YES")) //$NON-NLS-1$
					chkForce.setSelected(true);
				tfRetry.setText(item.lnkRetry);
				if (item.lnkStopped.equals("YES")) //$NON-NLS-1$
					chkStopped.setSelected(true);
			}
		}
		tfId.requestFocus();

		mainPanel.setLayout(pgl);
		dlgDialog.getContentPane().add(mainPanel);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showDialog()

	/**
	 * Builds the modal IPNET dialog for the system ID.
	 */
	public JDialog showIPNETDialog() {
		int dx = 80, dy = 10, row = 4;

		JDialog dlgDialog = new JDialog(frame, lang.ipnetParams(), true);

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JPanel pDE = new JPanel();

		JLabel label = new JLabel(lang.sysid());
		pgl.setLayoutInfo(label, 2, row - 2, 20, 3);
		pDE.add(label);

		// The field is built two columns wide.
		tfSysid = new JTextField("", 2); //$NON-NLS-1$
		tfSysid.addKeyListener(this);
		pgl.setLayoutInfo(tfSysid, 23, row - 2, 20,
				0);
		pDE.add(tfSysid);

		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		pDE.add(butPanel);

		// Staged values take precedence over the stored link once any specifics dialog has been
		// confirmed.
		if (action2 == 1) {
			tfSysid.setText(lnkSysid);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			// In change mode the stored link at the selected table row supplies the value.
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			tfSysid.setText(item.lnkSysid);
		}
		tfSysid.requestFocus();

		pDE.setLayout(pgl);
		dlgDialog.getContentPane().add(pDE);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showIPNETDialog()

	/**
	 * Builds the modal CTCA dialog for the VM reset flag.
	 */
	public JDialog showCTCADialog() {
		int dx = 80, dy = 10, row = 4;

		JDialog dlgDialog = new JDialog(frame, lang.ctcaParams(), true);

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JPanel pDE = new JPanel();

		// Created checked, so a new link shows VM reset on until staged or stored values say
		// otherwise.
		chkVMReset = new JCheckBox(lang.vmreset(), true);
		chkVMReset.addKeyListener(this);
		pgl.setLayoutInfo(chkVMReset, 2, row - 2, 60, 3);
		pDE.add(chkVMReset);

		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		pDE.add(butPanel);

		// A staged value other than YES, including an empty one, clears the check box.
		if (action2 == 1) {
			if (lnkVMReset.equals("YES")) //$NON-NLS-1$
				chkVMReset.setSelected(true);
			else
				chkVMReset.setSelected(false);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			chkVMReset.setSelected(item.lnkVMReset.equals("YES")); //$NON-NLS-1$
		}
		chkVMReset.requestFocus();

		pDE.setLayout(pgl);
		dlgDialog.getContentPane().add(pDE);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showCTCADialog()

	/**
	 * Builds the modal Token Ring dialog with the frame size list and the bridging flag.
	 */
	public JDialog showTRDialog() {
		int dx = 80, dy = 14, row = 2;

		JDialog dlgDialog = new JDialog(frame, lang.trParams(), true);

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JPanel pDE = new JPanel();

		label = new JLabel(lang.frame());
		pgl.setLayoutInfo(label, 2, row, 20, 3);
		pDE.add(label);

		cbFrame = new JComboBox();
		cbFrame.addKeyListener(this);
		// The list offers seven frame sizes from 17800 down to 512; 2052 is preselected.
		cbFrame.addItem("17800"); //$NON-NLS-1$
		cbFrame.addItem("11407"); //$NON-NLS-1$
		cbFrame.addItem("8144"); //$NON-NLS-1$
		cbFrame.addItem("4472"); //$NON-NLS-1$
		cbFrame.addItem("2052"); //$NON-NLS-1$
		cbFrame.addItem("1500"); //$NON-NLS-1$
		cbFrame.addItem("512"); //$NON-NLS-1$
		cbFrame.setSelectedItem("2052");//$NON-NLS-1$
		pgl.setLayoutInfo(cbFrame, 23, row, 30, 0);
		pDE.add(cbFrame);

		chkXPBridging = new JCheckBox(lang.xpbridging());
		chkXPBridging.addKeyListener(this);
		pgl.setLayoutInfo(chkXPBridging, 2, 2 * row + 2, dx - 12, 0);
		pDE.add(chkXPBridging);

		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		pDE.add(butPanel);

		if (action2 == 1) {
			// The combo box is not editable, so a staged value that is not one of its items, such
			// as an empty string, leaves the selection unchanged.
			cbFrame.setSelectedItem(lnkFrame);

			if (lnkXPBridging.equals("YES")) //$NON-NLS-1$
				chkXPBridging.setSelected(true);
			else
				chkXPBridging.setSelected(false);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			cbFrame.setSelectedItem(item.lnkFrame);
			if (item.lnkXPBridging.equals("YES")) //$NON-NLS-1$
				chkXPBridging.setSelected(true);
			else
				chkXPBridging.setSelected(false);
		}
		cbFrame.requestFocus();

		pDE.setLayout(pgl);
		dlgDialog.getContentPane().add(pDE);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showTRDialog()

	/**
	 * Builds the modal OSA dialog for the stop-LAN and shutdown flags.
	 */
	public JDialog showOSADialog() {
		int dx = 80, dy = 15, row = 3;

		JDialog dlgDialog = new JDialog(frame, lang.osaParams(), true);

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JPanel pDE = new JPanel();

		chkStoplan = new JCheckBox(lang.stoplan());
		chkStoplan.addKeyListener(this);
		pgl.setLayoutInfo(chkStoplan, 2, row - 1, 60, 3);
		pDE.add(chkStoplan);

		chkShutdown = new JCheckBox(lang.shutdown());
		chkShutdown.addKeyListener(this);
		pgl.setLayoutInfo(chkShutdown, 2, 2 * row - 1, 60, 3);
		pDE.add(chkShutdown);

		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		pDE.add(butPanel);

		// Each flag is checked only for the exact value YES; an empty or NO value leaves it
		// unchecked.
		if (action2 == 1) {
			if (!lnkStoplan.equals("YES")) //$NON-NLS-1$
				chkStoplan.setSelected(false);
			else
				chkStoplan.setSelected(true);
			if (!lnkShutdown.equals("YES")) //$NON-NLS-1$
				chkShutdown.setSelected(false);
			else
				chkShutdown.setSelected(true);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			if (!item.lnkStoplan.equals("YES")) //$NON-NLS-1$
				chkStoplan.setSelected(false);
			else
				chkStoplan.setSelected(true);
			if (!item.lnkShutdown.equals("YES")) //$NON-NLS-1$
				chkShutdown.setSelected(false);
			else
				chkShutdown.setSelected(true);
		}
		chkStoplan.requestFocus();

		pDE.setLayout(pgl);
		dlgDialog.getContentPane().add(pDE);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showOSADialog()
	
	/**
	 * Builds the modal OSAX dialog: the same two flags as OSA plus data path and port name.
	 */
	public JDialog showOSAXDialog() {
		// dy is 24 here because two more rows are placed at 3 * 3 - 1 = 8 and 4 * 3 - 1 = 11.
		int dx = 80, dy = 24, row = 3;

		JDialog dlgDialog = new JDialog(frame, lang.osaxParams(), true);

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JPanel pDE = new JPanel();

		chkStoplan = new JCheckBox(lang.stoplan());
		chkStoplan.addKeyListener(this);
		pgl.setLayoutInfo(chkStoplan, 2, row - 1, 60, 3);
		pDE.add(chkStoplan);

		chkShutdown = new JCheckBox(lang.shutdown());
		chkShutdown.addKeyListener(this);
		pgl.setLayoutInfo(chkShutdown, 2, 2 * row - 1, 60, 3);
		pDE.add(chkShutdown);

		label = new JLabel(lang.datapath());
		pgl.setLayoutInfo(label, 2, 3 * row - 1, 20, 3);
		pDE.add(label);

		tfDatapath = new JTextField();
		tfDatapath.addKeyListener(this);
		pgl.setLayoutInfo(tfDatapath, 23, 3 * row - 1, 20,
				0);
		pDE.add(tfDatapath);
		
		label = new JLabel(lang.portname());
		pgl.setLayoutInfo(label, 2, 4 * row - 1, 20, 3);
		pDE.add(label);

		tfPortname = new JTextField();
		tfPortname.addKeyListener(this);
		pgl.setLayoutInfo(tfPortname, 23, 4 * row - 1, 20,
				0);
		pDE.add(tfPortname);
		
		
		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		pDE.add(butPanel);

		// Staged values are used once a specifics dialog has been confirmed; otherwise, in change
		// mode, the stored link supplies them.
		if (action2 == 1) {
			if (!lnkStoplan.equals("YES")) //$NON-NLS-1$
				chkStoplan.setSelected(false);
			else
				chkStoplan.setSelected(true);
			if (!lnkShutdown.equals("YES")) //$NON-NLS-1$
				chkShutdown.setSelected(false);
			else
				chkShutdown.setSelected(true);
			tfDatapath.setText(lnkDatapath);
			tfPortname.setText(lnkPortname);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			if (!item.lnkStoplan.equals("YES")) //$NON-NLS-1$
				chkStoplan.setSelected(false);
			else
				chkStoplan.setSelected(true);
			if (!item.lnkShutdown.equals("YES")) //$NON-NLS-1$
				chkShutdown.setSelected(false);
			else
				chkShutdown.setSelected(true);
			tfDatapath.setText(item.lnkDatapath);
			tfPortname.setText(item.lnkPortname);
		}
		chkStoplan.requestFocus();

		pDE.setLayout(pgl);
		dlgDialog.getContentPane().add(pDE);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showOSAXDialog()
	

	/**
	 * Builds the modal CLAW dialog with three titled panels: buffer factors and counts, host names
	 * and workstation names.
	 */
	public JDialog showCLAWDialog() {
		// col sets the horizontal step; with col 2 the columns start at x 4, 29, 42 and 69.
		int dx = 100, dy = 38, row = 4, col = 2;

		PowerGridLayout pgl = new PowerGridLayout(dx, dy);

		JDialog dlgDialog = new JDialog(frame, lang.clawParams(), true);
		JPanel mainPanel = new JPanel();

		JPanel panBuf = new JPanel();
		PowerGridLayout pglBuf = new PowerGridLayout(dx - 2 * col, 3 * row);
		panBuf.setLayout(pglBuf);
		panBuf.setBorder(new TitledBorder(lang.buffers()));

		JLabel label = new JLabel(lang.infactor());
		pglBuf.setLayoutInfo(label, 2 * col, 3, 24, 3);
		panBuf.add(label);

		// Each of the four buffer fields shows 4 until staged or stored values replace it; a new
		// link whose CLAW dialog is never confirmed stores empty values instead.
		tfInfact = new JTextField("4"); //$NON-NLS-1$
		tfInfact.addKeyListener(this);
		pglBuf.setLayoutInfo(tfInfact, 3 * col + 23, 3, 10,
				0);
		panBuf.add(tfInfact);

		JLabel label1 = new JLabel(lang.outfactor());
		pglBuf.setLayoutInfo(label1, 2 * col, 7, 24, 3);
		panBuf.add(label1);

		tfOutfact = new JTextField("4"); //$NON-NLS-1$
		tfOutfact.addKeyListener(this);
		pglBuf.setLayoutInfo(tfOutfact, 3 * col + 23, 7, 10,
				0);
		panBuf.add(tfOutfact);

		JLabel label2 = new JLabel(lang.inbuffers());
		pglBuf.setLayoutInfo(label2, 5 * col + 32, 3, 24, 3);
		panBuf.add(label2);

		tfInbuf = new JTextField("4"); //$NON-NLS-1$
		tfInbuf.addKeyListener(this);
		pglBuf.setLayoutInfo(tfInbuf, 6 * col + 57, 3, 10,
				0);
		panBuf.add(tfInbuf);

		JLabel label3 = new JLabel(lang.outbuffers());
		pglBuf.setLayoutInfo(label3, 5 * col + 32, 7, 24, 3);
		panBuf.add(label3);

		tfOutbuf = new JTextField("4"); //$NON-NLS-1$
		tfOutbuf.addKeyListener(this);
		pglBuf.setLayoutInfo(tfOutbuf, 6 * col + 57, 7, 10,
				0);
		panBuf.add(tfOutbuf);

		// The three panels start at y 1, 12 and 23, each 3 * 4 - 2 = 10 high, leaving y 33 to 38
		// for the buttons.
		pgl.setLayoutInfo(panBuf, 1 * col, 1, dx - 2 * col, 3 * row - 2);
		mainPanel.add(panBuf);

		/*
		 * ---------------------------------------------------------------------
		 */
		JPanel panHnam = new JPanel();
		PowerGridLayout pglHnam = new PowerGridLayout(dx - 2 * col, 3 * row);
		panHnam.setLayout(pglHnam);
		panHnam.setBorder(new TitledBorder(lang.hostnames()));

		JLabel label4 = new JLabel(lang.name());
		pglHnam.setLayoutInfo(label4, 2 * col, 3, 24, 3);
		panHnam.add(label4);

		tfHostname = new JTextField();
		tfHostname.addKeyListener(this);
		pglHnam.setLayoutInfo(tfHostname, 3 * col + 23, 3, 34,
				0);
		panHnam.add(tfHostname);

		JLabel label5 = new JLabel(lang.appl());
		pglHnam.setLayoutInfo(label5, 2 * col, 7, 24, 3);
		panHnam.add(label5);

		tfHostappl = new JTextField();
		tfHostappl.addKeyListener(this);
		pglHnam.setLayoutInfo(tfHostappl, 3 * col + 23, 7, 34,
				0);
		panHnam.add(tfHostappl);

		pgl.setLayoutInfo(panHnam, 1 * col, 3 * row, dx - 2 * col, 3 * row - 2);
		mainPanel.add(panHnam);

		/*
		 * ---------------------------------------------------------------------
		 */
		JPanel panWsnam = new JPanel();
		PowerGridLayout pglWsnam = new PowerGridLayout(dx - 2 * col, 3 * row);
		panWsnam.setLayout(pglWsnam);
		panWsnam.setBorder(new TitledBorder(lang.wsnames()));

		JLabel label6 = new JLabel(lang.name());
		pglWsnam.setLayoutInfo(label6, 2 * col, 3, 24, 3);
		panWsnam.add(label6);

		tfWSname = new JTextField();
		tfWSname.addKeyListener(this);
		pglWsnam.setLayoutInfo(tfWSname, 3 * col + 23, 3, 34,
				0);
		panWsnam.add(tfWSname);

		JLabel label7 = new JLabel(lang.appl());
		pglWsnam.setLayoutInfo(label7, 2 * col, 7, 24, 3);
		panWsnam.add(label7);

		tfWSappl = new JTextField();
		tfWSappl.addKeyListener(this);
		pglWsnam.setLayoutInfo(tfWSappl, 3 * col + 23, 7, 34,
				0);
		panWsnam.add(tfWSappl);

		pgl.setLayoutInfo(panWsnam, 1 * col, 6 * row - 1, dx - 2 * col, 3 * row - 2);
		mainPanel.add(panWsnam);

		/*
		 * ---------------------------------------------------------------------
		 */
		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton2 = new JButton(lang.ok());
		okButton2.addActionListener(this);
		butPanel.add(okButton2);
		cancelButton2 = new JButton(lang.cancel());
		cancelButton2.addActionListener(this);
		butPanel.add(cancelButton2);
		helpButton2 = new JButton(lang.help());
		helpButton2.addActionListener(this);
		butPanel.add(helpButton2);
		pgl.setLayoutInfo(butPanel, 1, dy - 5, dx - 4, 5);
		mainPanel.add(butPanel);

		/*
		 * ---------------------------------------------------------------------
		 */
		if (action2 == 1) {
			tfInfact.setText(lnkInfact);
			tfOutfact.setText(lnkOutfact);
			tfInbuf.setText(lnkInbuf);
			tfOutbuf.setText(lnkOutbuf);
			tfHostname.setText(lnkHostname);
			tfHostappl.setText(lnkHostappl);
			tfWSname.setText(lnkWSname);
			tfWSappl.setText(lnkWSappl);
		} else if (action == MOD) {
			int sel = table.getSelectedRow();
			Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
			tfInfact.setText(item.lnkInfact);
			tfOutfact.setText(item.lnkOutfact);
			tfInbuf.setText(item.lnkInbuf);
			tfOutbuf.setText(item.lnkOutbuf);
			tfHostname.setText(item.lnkHostname);
			tfHostappl.setText(item.lnkHostappl);
			tfWSname.setText(item.lnkWSname);
			tfWSappl.setText(item.lnkWSappl);
		}
		tfInfact.requestFocus();

		mainPanel.setLayout(pgl);
		dlgDialog.getContentPane().add(mainPanel);
		dlgDialog.pack();
		dlgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlgDialog.setLocationRelativeTo(frame);
		return dlgDialog;
	} // showCLAWDialog()

	/**
	 * Copies the main-dialog fields into the lnk* staging fields, updates the table row, and adds
	 * or replaces the stored link. Specifics fields are taken as staged: a specifics dialog that
	 * was not confirmed contributes empty values for a new link and the stored values for a
	 * changed one.
	 */
	public void updateData() {
		// The main-form fields are read fresh here; the specifics keep whatever value staging
		// holds at this point.
		lnkLinkID = tfId.getText();
		lnkType = (String) cbType.getSelectedItem();
		lnkDevice = tfDevice.getText();
		lnkMtusize = tfMtu.getText();

		// A new row gets its values in the same order as the column titles.
		if (action == ADD) {
			vValues = new Vector();
			vValues.addElement(lnkLinkID);
			vValues.addElement(lnkType);
			vValues.addElement(lnkDevice);
			vValues.addElement(lnkMtusize);

			JustARow tmprow = new JustARow(vTitles, vValues);
			tableData.addRow(tmprow);
			// After an add, row 0 is added to the selection.
			table.addRowSelectionInterval(0, 0);
		} else {
			// In change mode the selected row is updated in place at the same column indices 0 to
			// 3.
			int selidx = table.getSelectedRow();
			JustARow tmprow = (JustARow) tableData.getRow(selidx);
			tmprow.setValueAt(lnkLinkID, 0);
			tmprow.setValueAt(lnkType, 1);
			tmprow.setValueAt(lnkDevice, 2);
			tmprow.setValueAt(lnkMtusize, 3);
			tableData.updateRow(tmprow);
		}

		lnkIPAddr = tfIPAddr.getText();
		// Fragmentation is stored as YES or NO, while force and stopped are stored as YES or an
		// empty string.
		if (chkFragment.isSelected())
			lnkFragment = "YES"; //$NON-NLS-1$
		else
			lnkFragment = "NO"; //$NON-NLS-1$
		if (chkForce.isSelected())
			lnkForce = "YES"; //$NON-NLS-1$
		else
			lnkForce = "";

		lnkRetry = tfRetry.getText();
		if (chkStopped.isSelected())
			lnkStopped = "YES"; //$NON-NLS-1$
		else
			lnkStopped = "";

		// The arguments are positional, so their order must match the Link constructor; swapping
		// two of them would store values under the wrong names.
		Link linkholen = new Link(lnkLinkID, lnkType, lnkDevice, lnkMtusize, lnkIPAddr,
				lnkInfact, lnkOutfact, lnkInbuf, lnkOutbuf, lnkFrame, lnkHostname,
				lnkHostappl, lnkWSname, lnkWSappl, lnkFragment, lnkXPBridging,
				lnkForce, lnkSysid, lnkRetry, lnkStopped, lnkStoplan, lnkShutdown,
				lnkVMReset, lnkDatapath, lnkPortname);
		// store/adjust data
		if (action == ADD)
			data.addItem(linkholen);
		else
			data.modItem(linkholen, oldKey);
	} // updateData()

	/**
	 * Checks the main dialog before OK stores it: IPNET needs a staged system ID, every other type
	 * needs a device, and 3172 and OSA types need a link ID starting with a letter; the first
	 * failure sets the status line, moves the focus and returns false.
	 */
	public boolean syntaxOK() {
		// reset status line
		setStatus(""); //$NON-NLS-1$
		// check requested fields/values
		int erridx;
		// The selected type decides which checks run.
		String hlp = (String) cbType.getSelectedItem();
		if (hlp.equals("IPNET")) { //$NON-NLS-1$
			// The staged system ID stays empty until the IPNET dialog has been confirmed or, in
			// change mode, loaded from the stored link, so a new IPNET link needs its specifics
			// dialog to have been filled in.
			if (lnkSysid.length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				if (tfSysid != null)
					tfSysid.requestFocus();
				return false;
			}
		} else {
			// For every type but IPNET an empty device field fails, even when the link ID is
			// valid.
			if (tfDevice.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				tfDevice.requestFocus();
				return false;
			}
		}
		// For example, a 3172 link with ID "lnk1" is checked as "LNK1", while an ID such as "1LNK"
		// is rejected.
		if (hlp.equals("3172") || hlp.startsWith("OSA")) { // link ID must start with a letter for 3172/OSA //$NON-NLS-1$ //$NON-NLS-2$
			// Upper-casing lets lower-case letters pass. An empty ID or any result other than 0
			// rejects the ID.
			erridx = checker.strcspn(tfId.getText().toUpperCase(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ"); //$NON-NLS-1$
			if (erridx != 0 || tfId.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE005());
				tfId.requestFocus();
				return false;
			}
		}
		return true;
	} // syntaxOK()

	/**
	 * Appends one table row per stored link, in data.vLinks order, which gives the row-to-index
	 * match that delete and change rely on, and shows the stored global retry value.
	 */
	public void refresh() {
		Vector vValues = null;
		Vector vector = data.vLinks;

		for (int i = 0; i < vector.size(); i++) {
			Link l = (Link) vector.elementAt(i);
			vValues = new Vector();
			vValues.addElement(l.lnkLinkID);
			vValues.addElement(l.lnkType);
			vValues.addElement(l.lnkDevice);
			vValues.addElement(l.lnkMtusize);
			JustARow tmprow = new JustARow(vTitles, vValues);
			tableData.addRow(tmprow);
			// Each added row is also added to the table selection.
			table.addRowSelectionInterval(i,i);
		}
		tfLinkRetry.setText(data.lnkLinkretry);
	} // refresh

	/**
	 * Empties every staging field, so the next add starts with no specifics and the next change
	 * restages them from the stored link.
	 */
	private void resetInternVariables () {
		lnkLinkID=""; lnkType=""; lnkDevice=""; lnkMtusize=""; lnkIPAddr="";
		lnkInfact="";  lnkOutfact="";  lnkInbuf="";  lnkOutbuf=""; lnkFrame="";
		lnkHostname=""; lnkHostappl=""; lnkWSname=""; lnkWSappl=""; lnkFragment="";
		lnkXPBridging=""; lnkForce=""; lnkSysid=""; lnkRetry=""; lnkStopped="";
		lnkStoplan=""; lnkShutdown=""; lnkVMReset=""; lnkDatapath=""; lnkPortname="";
	}

	/**
	 * Stages the specifics of the selected stored link, so a change keeps them unless a
	 * specifics dialog replaces them.
	 */
	private void loadInternVariables() {
		// Without a selected row nothing is staged.
		int sel = table.getSelectedRow();
		if (sel < 0)
			return;
		Link item = (Link) data.getItem("Link.class", sel); //$NON-NLS-1$
		// Only the specifics are staged; ID, type, device, MTU, IP address and the three main
		// check boxes are read from the form by updateData.
		lnkInfact = item.lnkInfact; lnkOutfact = item.lnkOutfact; lnkInbuf = item.lnkInbuf;
		lnkOutbuf = item.lnkOutbuf; lnkFrame = item.lnkFrame; lnkHostname = item.lnkHostname;
		lnkHostappl = item.lnkHostappl; lnkWSname = item.lnkWSname; lnkWSappl = item.lnkWSappl;
		lnkXPBridging = item.lnkXPBridging; lnkSysid = item.lnkSysid; lnkStoplan = item.lnkStoplan;
		lnkShutdown = item.lnkShutdown; lnkVMReset = item.lnkVMReset;
		lnkDatapath = item.lnkDatapath; lnkPortname = item.lnkPortname;
	}
} // class ConfigTcpipLinkdef
