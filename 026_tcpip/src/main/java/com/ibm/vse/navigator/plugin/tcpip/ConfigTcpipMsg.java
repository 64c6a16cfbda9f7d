/*
 * Shows the message-enabling settings as five combo boxes, one each for critical, warning, vital,
 * important and information messages. Each box offers ON, OFF, CONSOLE or PRINTER and starts at
 * ON, and a ping-message check box starts checked. The panel keeps no settings of its own: refresh
 * copies them in from the shared ConfigTcpipData, and a user change only calls setModified on the
 * parent ConfigTcpipPanel. F1 on any control opens that control's help topic through keyReleased,
 * and reset puts every control back to its starting value.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own controls: key events for F1 help, action events for edits, and mouse releases
 * on the ping box.
 */
public class ConfigTcpipMsg extends JPanel implements KeyListener, MouseListener, ActionListener {
	
	/** Copyright Notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Northwind Systems (C) Copyright Northwind Systems 2004"+
	    "    All Rights Reserved. US Government Users Restricted Rights - "+
	    "Use, duplication or disclosure restricted by GSA ADP Schedule "+
	    "Contract with Northwind Systems";
	
	// label for data entry
	JLabel label;
	
	/**
	 * All five boxes hold the same four strings, so a value copied in from data must match one of
	 * them exactly.
	 */
	JComboBox crit;
	JComboBox warn;
	JComboBox vital;
	JComboBox imp;
	JComboBox info;
	JCheckBox ping;

	// layout manager
	PowerGridLayout pgl;
	// reference to parent panel
	ConfigTcpipPanel panel;
	// reference to TCP/IP data
	ConfigTcpipData data;
	
	/*
	 * CONSTRUCTOR
	 */
	public ConfigTcpipMsg(ConfigTcpipPanel panel, ConfigTcpipData data, 
			                ConfigTcpipNLS lang) {

		setBorder(new TitledBorder(lang.msgEnabling()));
		this.data = data;
		this.panel = panel;
		
	    // Sized from ConfigTcpipPanel's static width and height; the coordinates below are
	    // positions in that grid.
	    pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
		setLayout(pgl);

		label = new JLabel(lang.critical());
		pgl.setLayoutInfo(label, 4, 4, 30, 5);
		add(label);
		
		crit = new JComboBox();
		crit.addKeyListener(this);
		crit.addItem("ON");
		crit.addItem("OFF");
		crit.addItem("CONSOLE");
		crit.addItem("PRINTER");
		crit.setSelectedItem("ON");
		// The listener is added after setSelectedItem("ON"), so the constructor's own selection
		// does not mark the panel modified.
		crit.addActionListener(this);
		pgl.setLayoutInfo(crit, 36, 4, 30, 0, false);
		add(crit);		
		
		label = new JLabel(lang.warning());
		pgl.setLayoutInfo(label, 4, 9, 30, 0);
		add(label);
		
		warn = new JComboBox();
		warn.addKeyListener(this);
		warn.addItem("ON");
		warn.addItem("OFF");
		warn.addItem("CONSOLE");
		warn.addItem("PRINTER");
		warn.setSelectedItem("ON");
		warn.addActionListener(this);
		pgl.setLayoutInfo(warn, 36, 9, 30, 0, false);
		add(warn);		
		
		label = new JLabel(lang.vital());
		pgl.setLayoutInfo(label, 4, 14, 30, 0);
		add(label);
		
		vital = new JComboBox();
		vital.addKeyListener(this);
		vital.addItem("ON");
		vital.addItem("OFF");
		vital.addItem("CONSOLE");
		vital.addItem("PRINTER");
		vital.setSelectedItem("ON");
		vital.addActionListener(this);
		pgl.setLayoutInfo(vital, 36, 14, 30, 0, false);
		add(vital);		
		
		label = new JLabel(lang.important());
		pgl.setLayoutInfo(label, 4, 19, 30, 0);
		add(label);
		
		imp = new JComboBox();
		imp.addKeyListener(this);
		imp.addItem("ON");
		imp.addItem("OFF");
		imp.addItem("CONSOLE");
		imp.addItem("PRINTER");
		imp.setSelectedItem("ON");
		imp.addActionListener(this);
		pgl.setLayoutInfo(imp, 36, 19, 30, 0, false);
		add(imp);		
		
		label = new JLabel(lang.information());
		pgl.setLayoutInfo(label, 4, 24, 30, 0);
		add(label);
		
		info = new JComboBox();
		info.addKeyListener(this);
		info.addItem("ON");
		info.addItem("OFF");
		info.addItem("CONSOLE");
		info.addItem("PRINTER");
		info.setSelectedItem("ON");
		info.addActionListener(this);
		pgl.setLayoutInfo(info, 36, 24, 30, 0);
		add(info);		
		
		// The second argument makes the box start checked, matching reset.
		ping = new JCheckBox(lang.displayPingMsg(), true);
		ping.addKeyListener(this);
		// Check box changes are picked up by mouseReleased and by the action listener.
		ping.addMouseListener(this);
		ping.addActionListener(this);
		pgl.setLayoutInfo(ping, 4, 29, 90, 0, false);
		add(ping);

	}
	
	/**
	 * Handles action events.
	 */
	public void actionPerformed(ActionEvent ev) {
		// mark modified
		panel.setModified(true);
	}

	/**
	 * Handles key released events.
	 */
	public void keyReleased(KeyEvent ev) {
		
		if (ev.getKeyCode() == KeyEvent.VK_F1) {
			// Each control maps to its own help topic; a source that matches none of them does
			// nothing.
			if (ev.getSource() == crit)
				panel.displayHelp(TcpHelp.HELP_DID_CRITICAL);
			else if (ev.getSource() == warn) 
				panel.displayHelp(TcpHelp.HELP_DID_WARNING);
			else if (ev.getSource() == vital) 
				panel.displayHelp(TcpHelp.HELP_DID_VITAL);
			else if (ev.getSource() == imp) 
				panel.displayHelp(TcpHelp.HELP_DID_IMPORTANT);
			else if (ev.getSource() == info) 
				panel.displayHelp(TcpHelp.HELP_DID_INFORMATION);
			else if (ev.getSource() == ping) 
			  panel.displayHelp(TcpHelp.HELP_DID_PINGMSG);
			
		}
	}
	
	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	  public void mousePressed(MouseEvent e) {}
	  /**
	   * Marks the panel modified on a mouse release over the ping box, even when the action
	   * listener also fires for the same click.
	   */
	  public void mouseReleased(MouseEvent e) {
	    if (e.getSource() == ping) 
	    		panel.setModified(true);
	  }


	/**
	 * Resets all selections to their defaults
	 */
	public void reset() {
		// Restores the same starting values the constructor sets.
		crit.setSelectedItem("ON");
		warn.setSelectedItem("ON");
		vital.setSelectedItem("ON");
		imp.setSelectedItem("ON");
		info.setSelectedItem("ON");
		ping.setSelected(true);
	}

/**
 * This method refreshes the screen with current data definitions
 * This should only be called after the data has been loaded
 */
public void refresh() {
	// messages enabling
	crit.setSelectedItem(data.msgCritical);
	// setSelectedItem on a non-editable combo box ignores a value not in its list, so an
	// unexpected data value leaves the previous choice showing.
	warn.setSelectedItem(data.msgWarning);
	vital.setSelectedItem(data.msgVital);
	imp.setSelectedItem(data.msgImportant);
	info.setSelectedItem(data.msgInformation);
	// Expects msgPingmsg to be non-null; only an exact YES or ON checks the box, so "yes" or "OFF"
	// both clear it.
	if (data.msgPingmsg.equals("YES") || 
			data.msgPingmsg.equals("ON") )
		ping.setSelected(true);
	else
		ping.setSelected(false);
}




}
