/*
 * Provides the Swing panel that edits TCP/IP performance parameters, which are held as strings in
 * a ConfigTcpipData object shared with the other parts of the configuration. The constructor lays
 * out seven numeric text fields and two check boxes on a PowerGridLayout grid. Each key release
 * copies the edited field's text into data and marks the parent ConfigTcpipPanel modified. The
 * same handler then either shows help for F1 or runs checkSyntax, which reports problems through
 * the panel's status line. Check box actions store "YES" or "NO"; refresh() pushes data into the
 * widgets, and reset() writes the defaults to both.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConfigTcpipPerformance extends JPanel implements ActionListener, KeyListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
	"Schedule Contract with IBM Corp.";

	
	
	/**
	 * Reused for every caption and unit label, so after construction it only refers to the last
	 * label added.
	 */
	JLabel label;
	JTextField allbound;
	JTextField window;
	JTextField transbufs;
	JTextField maxbufs;
	JTextField dispatch;
	JTextField redispatch;
	JTextField retrans;
	JCheckBox fixedRetrans;
	JCheckBox dynamicRouting;
	
	PowerGridLayout pgl;
	ConfigTcpipPanel panel;
	ConfigTcpipChecker checker;
	ConfigTcpipData data;
	ConfigTcpipNLS lang;
	
	/*--------------------------------------------------------------------
 	 	Constructor for Performance Parameter.
	 --------------------------------------------------------------------*/
	public ConfigTcpipPerformance (ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS lang) {

		this.panel = panel;
		this.data = data;
		this.checker = checker;
		this.lang = lang;

		setBorder(new TitledBorder(lang.defPerfParam()));
		
		// Grid units come from ConfigTcpipPanel's static size. Rows step by 4 units from y=4 to
		// y=36, and captions, fields and unit labels start at x=4, 46 and 68.
		pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
		setLayout(pgl);

		// Allbound time
		label = new JLabel(lang.allbound());
		pgl.setLayoutInfo(label, 4, 4, 40, 3);
		add(label);
		// This default text is not copied into data here, so data keeps its own values until
		// refresh(), reset() or a key release changes one side.
		allbound = new JTextField("30000");
		allbound.addKeyListener(this);
		pgl.setLayoutInfo(allbound, 46, 4, 20, 0, false);
		add(allbound);
		// Time fields are entered in units of 0.003 seconds: the default 30000 shown here means
		// 30000 * 0.003 = 90 seconds.
		label = new JLabel("* 0.003 "+lang.sec());
		pgl.setLayoutInfo(label, 4 + 64, 4, 30, 3);
		add(label);

		// Maximum receiving window size
		label = new JLabel(lang.window());
		pgl.setLayoutInfo(label, 4, 8, 40, 3);
		add(label);
		window = new JTextField("65535");
		window.addKeyListener(this);
		pgl.setLayoutInfo(window, 46, 8, 20, 0, false);
		add(window);

		// Number of transmit buffers
		label = new JLabel(lang.transbuf());
		pgl.setLayoutInfo(label, 4, 12, 40, 3);
		add(label);
		transbufs = new JTextField("20");
		transbufs.addKeyListener(this);
		pgl.setLayoutInfo(transbufs, 46, 12, 20, 0, false);
		add(transbufs);
		label = new JLabel("1 ... 65535");
		pgl.setLayoutInfo(label, 4 + 64, 12, 30, 3);
		add(label);
		
		// Number of maximum transmit buffers
		label = new JLabel(lang.maxbuf());
		pgl.setLayoutInfo(label, 4, 16, 40, 3);
		add(label);
		maxbufs = new JTextField("100");
		maxbufs.addKeyListener(this);
		pgl.setLayoutInfo(maxbufs, 46, 16, 20, 0, false);
		add(maxbufs);
		label = new JLabel("0 ... 65535");
		pgl.setLayoutInfo(label, 4 + 64, 16, 30, 3);
		add(label);

		// Dispatch time
		label = new JLabel(lang.disptime());
		pgl.setLayoutInfo(label, 4, 20, 40, 3);
		add(label);
		dispatch = new JTextField("30");
		dispatch.addKeyListener(this);
		pgl.setLayoutInfo(dispatch, 46, 20, 20, 0, false);
		add(dispatch);
		label = new JLabel("* 0.003 "+lang.sec());
		pgl.setLayoutInfo(label, 4 + 64, 20, 30, 3);
		add(label);
		
		// Redispatch time
		label = new JLabel(lang.redisp());
		pgl.setLayoutInfo(label, 4, 24, 40, 3);
		add(label);
		redispatch = new JTextField("10");
		redispatch.addKeyListener(this);
		pgl.setLayoutInfo(redispatch, 46, 24, 20, 0, false);
		add(redispatch);
		label = new JLabel("* 0.003 "+lang.sec());
		pgl.setLayoutInfo(label, 4 + 64, 24, 30, 3);
		add(label);
		
		// Retransmit time interval
		label = new JLabel(lang.retrans());
		pgl.setLayoutInfo(label, 4, 28, 40, 3);
		add(label);
		retrans  = new JTextField("100");
		retrans.addKeyListener(this);
		pgl.setLayoutInfo(retrans, 46, 28, 20, 0, false);
		add(retrans);
		label = new JLabel("* 0.003 "+lang.sec());
		pgl.setLayoutInfo(label, 4 + 64, 28, 30, 3);
		add(label);
		
		// FixedRetransmitTimeout
		fixedRetrans = new JCheckBox(lang.fixedRetrans());
		fixedRetrans.addActionListener(this);
		// The check boxes also get the key listener, so F1 on them shows help. Any other key on
		// them still marks the panel modified and runs checkSyntax.
		fixedRetrans.addKeyListener(this);
		pgl.setLayoutInfo(fixedRetrans, 4, 32, 90, 0);
		add(fixedRetrans);
		
		// Parameter used for dynamic routing
		dynamicRouting = new JCheckBox(lang.dynRoute(), true);
		dynamicRouting.addActionListener(this);
		dynamicRouting.addKeyListener(this);
		pgl.setLayoutInfo(dynamicRouting, 4, 36, 90, 0);
		add(dynamicRouting);


	}

	/*--------------------------------------------------------------------
 		Called when a key is released.
 	--------------------------------------------------------------------*/
	public void keyReleased(KeyEvent ev) {

		// Set for every key release, including F1 and navigation keys that change no text.
		panel.setModified(true);
	
		// Only key releases copy text into data. Text changed without a key event, such as by
		// refresh(), reaches data only at the next key release in that field; reset() stores its
		// defaults in data itself.
		if (ev.getSource() == allbound) {
			data.prfAllbound = allbound.getText();
		}
		else if (ev.getSource() == window) {
			data.prfWindow = window.getText();
		}
		else if (ev.getSource() == transbufs) {
			data.prfTransbuf = transbufs.getText();
		}
		else if (ev.getSource() == maxbufs) {
			data.prfMaxbuf = maxbufs.getText();
		}
		else if (ev.getSource() == dispatch) {
			data.prfDispatch = dispatch.getText();
		}
		else if (ev.getSource() == redispatch) {
			data.prfRedispatch = redispatch.getText();
		}
		else if (ev.getSource() == retrans) {
			data.prfRetransmit = retrans.getText();
		}
		
		// if F1 is pressed, we display a help message
		if (ev.getKeyCode() == KeyEvent.VK_F1) {	
			// Help is chosen by the focused component; an F1 release never runs the syntax check.
			if (ev.getSource() == allbound) {
				panel.displayHelp(TcpHelp.HELP_DID_ALLBOUND);
			} else if (ev.getSource() == window) {
				panel.displayHelp(TcpHelp.HELP_DID_WINDOW);
			} else if (ev.getSource() == transbufs) {
				panel.displayHelp(TcpHelp.HELP_DID_TRANSBUF);
			} else if (ev.getSource() == maxbufs) {
				panel.displayHelp(TcpHelp.HELP_DID_MAXBUF);
			} else if (ev.getSource() == dispatch) {
				panel.displayHelp(TcpHelp.HELP_DID_DISPATCH);
			} else if (ev.getSource() == redispatch) {
				panel.displayHelp(TcpHelp.HELP_DID_REDISPATCH);
			} else if (ev.getSource() == retrans) {
				panel.displayHelp(TcpHelp.HELP_DID_RETRANSMIT);
			} else if (ev.getSource() == fixedRetrans) {
				panel.displayHelp(TcpHelp.HELP_DID_FIXEDRETRANS);
			} else if (ev.getSource() == dynamicRouting) {
				panel.displayHelp(TcpHelp.HELP_DID_DYNAMICROUTE);
			}
		}
		
		// we have not pressed F1 to get help
		else {
			checkSyntax(ev);
		}
	}
	
	/*--------------------------------------------------------------------
 		Called when a key is pressed.
 	--------------------------------------------------------------------*/
	public void keyPressed (KeyEvent ev) {
	}
	
	/*--------------------------------------------------------------------
 		Called when a key is pressed and then released.
 	--------------------------------------------------------------------*/
	public void keyTyped (KeyEvent ev) {
	}
	
	
	
	/**
	 * Clears the status line first, so a message stays only while its cause persists. The digit
	 * test covers all seven data strings, not just the source field, so a bad character anywhere
	 * keeps invalidChars shown. strspn counts leading characters from the set: for "12a4" it gives
	 * 2, which is less than 4, so the test fails. An empty string passes because 0 < 0 is false.
	 * All seven values must be non-null here.
	 */
	public void checkSyntax (KeyEvent ev) {
	
		panel.setStatus("");
		
		// all input fields accept only digits
		if (checker.strspn(data.prfAllbound, "1234567890") < data.prfAllbound.length() 
		 || checker.strspn(data.prfWindow, "1234567890") < data.prfWindow.length() 
		 || checker.strspn(data.prfTransbuf, "1234567890") < data.prfTransbuf.length() 
		 || checker.strspn(data.prfMaxbuf, "1234567890") < data.prfMaxbuf.length() 
		 || checker.strspn(data.prfRetransmit, "1234567890") < data.prfRetransmit.length() 
		 || checker.strspn(data.prfDispatch, "1234567890") < data.prfDispatch.length() 
		 || checker.strspn(data.prfRedispatch, "1234567890") < data.prfRedispatch.length() ) {
		 	panel.setStatus(lang.invalidChars());
		 	return;
		}

		// range checks for the buffer counts
		if (ev.getSource() == transbufs && data.prfTransbuf.length() > 0) {
			int i = checker.atoi(data.prfTransbuf);
			if (i < 1 || i > 65535) {
				panel.setStatus(lang.transbufOutOfRange());
			}
		} 
		else if (ev.getSource() == maxbufs && data.prfMaxbuf.length() > 0) {
			int i = checker.atoi(data.prfMaxbuf);
			if (i < 0 || i > 65535) {
				panel.setStatus(lang.maxbufOutOfRange());
			}
		}
	}
	
	/*--------------------------------------------------------------------
		Called when a checkbox is selected.
	--------------------------------------------------------------------*/
	public void actionPerformed(ActionEvent ev) {
		
		// Any check box action counts as a modification, even if the stored value is unchanged.
		panel.setModified(true);
		
		if (ev.getSource() == fixedRetrans) {
			if (fixedRetrans.isSelected()) {
				data.prfFixedRetrans = "YES";
			}
			else {				
				data.prfFixedRetrans = "NO";
			}			
		}
		else if (ev.getSource() == dynamicRouting) {
			if (dynamicRouting.isSelected()) {
				data.prfDynroute = "YES";
			}
			else {			
				data.prfDynroute = "NO";
			}			
		}	
	}
	
	/*--------------------------------------------------------------------
 		Refresh the displayed data.
 	--------------------------------------------------------------------*/
	public void refresh () {
	
		// setText fires no key events, so this only updates what is shown; data already holds
		// these values.
		allbound.setText(data.prfAllbound);
		window.setText(data.prfWindow);
		transbufs.setText(data.prfTransbuf);
		maxbufs.setText(data.prfMaxbuf);
		dispatch.setText(data.prfDispatch);
		redispatch.setText(data.prfRedispatch);
		retrans.setText(data.prfRetransmit);

		// Both "YES" and "ON" count as selected and any other value clears the box. This test
		// calls equals on the field, so prfFixedRetrans must be non-null. The dynamic routing test
		// below puts the constant first, so a null value there just shows the box unchecked.
		if (data.prfFixedRetrans.equals("YES") || data.prfFixedRetrans.equals("ON")) {
			fixedRetrans.setSelected(true);
		}
		else {
			fixedRetrans.setSelected(false);
		}
		
		if ("YES".equals(data.prfDynroute) || "ON".equals(data.prfDynroute)) {
			dynamicRouting.setSelected(true);
		}
		else {
			dynamicRouting.setSelected(false);
		}

	}
	
	/*--------------------------------------------------------------------
		Reset the displayed values to default.
	--------------------------------------------------------------------*/
	public void reset () {
		
		// Does not call setModified or touch the status line.
		allbound.setText("30000");
		window.setText("65535");
		transbufs.setText("20");
		maxbufs.setText("100");
		dispatch.setText("30");
		redispatch.setText("10");
		retrans.setText("100");
		data.prfAllbound = "30000";
		data.prfWindow = "65535";
		data.prfTransbuf = "20";
		data.prfMaxbuf = "100";
		data.prfDispatch = "30";
		data.prfRedispatch = "10";
		data.prfRetransmit = "100";

		// setSelected does not fire actionPerformed in Swing, so the flag strings are stored in
		// data explicitly.
		fixedRetrans.setSelected(false);
		dynamicRouting.setSelected(true);
		data.prfFixedRetrans = "NO";
		data.prfDynroute = "YES";
	}
}
