/*
 * Edits the operation and start-up wait settings kept as YES/NO strings in the shared
 * ConfigTcpipData. The two check boxes map directly to mscConsolehold and mscRecord. The four
 * radio buttons map to the exclusive flags mscVtam, mscIpnet and mscTime, and all three set to NO
 * means no wait. Action and key handlers write data and mark the panel modified; refresh copies
 * data back into the controls, and reset restores the controls' defaults without touching data.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConfigTcpipOper extends JPanel implements ActionListener, KeyListener 
{
	public static final String copyright_notice ="Licensed Materials - Property of Acme Corp. (C) Copyright Acme Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    JLabel				label;
    JPanel				operPanel, initPanel;
    JCheckBox			chkReplid, chkRecord;
    JRadioButton		rbNowait, rbVtam, rbMain, rbInterval;
    ButtonGroup			rgroup;
    JTextField			tfInterval;
    PowerGridLayout		pgl, pgl1, pgl2;
    ConfigTcpipData		data;
    ConfigTcpipNLS		lang;
    ConfigTcpipPanel	panel;
    /**
     * checker supplies the numeric test used by checkSyntax.
     */
    ConfigTcpipChecker	checker;

	
    public ConfigTcpipOper(ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS lang) 
    {
		setBorder(new TitledBorder(lang.operAndInit()));
        this.data		= data;
        this.panel		= panel;
        this.lang		= lang;
        this.checker	= checker;

        pgl			= new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
        setLayout(pgl);
		int cx = ConfigTcpipPanel.cx;
		int cy = ConfigTcpipPanel.cy;
		
        pgl1		= new PowerGridLayout(cx-4, 10);
        pgl2		= new PowerGridLayout(cx-4, 16);

        operPanel	= new JPanel();
		operPanel.setBorder(new TitledBorder(lang.operation()));
		operPanel.setLayout(pgl1);

		pgl.setLayoutInfo(operPanel, 2, 4, cx-4, 12);

		chkReplid = new JCheckBox(lang.force());
		chkReplid.addActionListener(this);
	    chkReplid.addKeyListener(this);
		pgl1.setLayoutInfo(chkReplid, 4, 3, cx-12,0);
		operPanel.add(chkReplid);
	
		chkRecord = new JCheckBox(lang.record());
		chkRecord.addActionListener(this);
	    chkRecord.addKeyListener(this);
		pgl1.setLayoutInfo(chkRecord, 4, 6, cx-12,0);
		operPanel.add(chkRecord);
		add(operPanel);


        initPanel	= new JPanel();
		initPanel.setBorder(new TitledBorder(lang.suspend()));
		initPanel.setLayout(pgl2);
		pgl.setLayoutInfo(initPanel, 2, 17, cx-4, 16);

		rgroup = new ButtonGroup();

		rbNowait = new JRadioButton(lang.nowait());
		rbNowait.addActionListener(this);
	    rbNowait.addKeyListener(this);
		rgroup.add(rbNowait);
		pgl2.setLayoutInfo(rbNowait, 4, 3, 30, 0);
		initPanel.add(rbNowait);

		rbVtam = new JRadioButton(lang.waitVtam());
		rbVtam.addActionListener(this);
        rbVtam.addKeyListener(this);
		pgl2.setLayoutInfo(rbVtam, 34, 3, 50, 0);
		initPanel.add(rbVtam);
		rgroup.add(rbVtam);

		rbMain = new JRadioButton(lang.waitIpnet());
		rbMain.addActionListener(this);
        rbMain.addKeyListener(this);
		pgl2.setLayoutInfo(rbMain, 4, 7, cx-12, 0);
		initPanel.add(rbMain);
		rgroup.add(rbMain);

		rbInterval = new JRadioButton(lang.waitInterval());
		rbInterval.addActionListener(this);
        rbInterval.addKeyListener(this);
		pgl2.setLayoutInfo(rbInterval, 4, 11, 34, 0);
		initPanel.add(rbInterval);
		rgroup.add(rbInterval);

		tfInterval = new JTextField();
      	tfInterval.addActionListener(this);
       	tfInterval.addKeyListener(this);
		pgl2.setLayoutInfo(tfInterval, 40, 11, 10, 0);
		initPanel.add(tfInterval);

		label = new JLabel(lang.seconds_1_99());
		pgl2.setLayoutInfo(label, 52, 11, 30, 0);
		initPanel.add(label);
		
		add(initPanel);
    }


	public void actionPerformed(ActionEvent event) 
	{
		panel.setModified(true);
		// Every action except the check boxes, including the interval field, first clears the three
		// wait flags; the branches below set at most one of them back. NOWAIT leaves all three NO,
		// which refresh shows as NOWAIT. mscTime becomes YES in keyReleased, or below for the
		// interval button when the entered interval is the stored one.
		if (event.getSource() != chkReplid && event.getSource() != chkRecord)
		{
			data.mscIpnet = "NO";
			data.mscTime = "NO";
			data.mscVtam = "NO";
		}
		
		if (event.getSource() == chkReplid) 
		{
			// Writes only YES or NO; refresh also treats ON as set, so loaded data that holds ON
			// shows as checked.
			data.mscConsolehold = chkReplid.isSelected() ? "YES" : "NO";
		}
		else if (event.getSource() == chkRecord) 
		{
			data.mscRecord = chkRecord.isSelected() ? "YES" : "NO";
		}
		else if (event.getSource() == rbMain) 
		{
			data.mscIpnet = "YES";
		}
		else if (event.getSource() == rbVtam) 
		{
			data.mscVtam = "YES";
		}
		else if (event.getSource() == rbInterval && tfInterval.getText().equals(data.mscInterval))
		{
			data.mscTime = "YES";
		}
	}


	public void keyReleased(KeyEvent event)
	{
		// Every key release clears the status and marks the panel modified, even for keys that
		// change nothing, such as F1.
		panel.setStatus("");
		panel.setModified(true);
		if (event.getSource() == tfInterval) 
		{
			try 
			{
				String text = tfInterval.getText();
				// Empty or non-numeric text throws NumberFormatException, and so does any value
				// outside 1 to 99; both cases leave data unchanged and show the invalid-interval
				// message. Example: 100 is rejected, while 45 is stored as the text 45 and selects
				// the interval button.
				int i = (new Integer(text)).intValue();
				if (i < 1 || i > 99) {
					throw new NumberFormatException();
				}
				data.mscInterval = text;
				data.mscTime	 = "YES";
				data.mscVtam	 = "NO";
				data.mscIpnet	 = "NO";
				// setSelected fires no action event, so mscVtam and mscIpnet are cleared above,
				// as refresh tests both of them before mscTime.
				rbInterval.setSelected(true);
			} catch (Exception e) {
				panel.setStatus(lang.invalidInterval());
			}
		}
		// F1 picks a help topic by source; for tfInterval the validation above has already run.
		if (event.getKeyCode() == KeyEvent.VK_F1) 
		{
			if (event.getSource() == chkReplid) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_CONSOLEHOLD);
			}
			else if (event.getSource() == chkRecord) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_RECORD);
			}
			else if (event.getSource() == rbNowait) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_NOWAIT);
			}
			else if (event.getSource() == rbVtam) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_VTAM);
			}
			else if (event.getSource() == rbMain) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_IPNET);
			}
			else if (event.getSource() == rbInterval) 
			{
				// help for the interval
				panel.displayHelp(TcpHelp.HELP_DID_INTERVAL);
			}
			else if (event.getSource() == tfInterval) 
			{
				panel.displayHelp(TcpHelp.HELP_DID_INTERVAL);
			}
		}
		else
			checkSyntax(event);
	}
	
	
	
	public void keyPressed(KeyEvent event) 
	{
	}

	
	
	public void keyTyped(KeyEvent event) 
	{
	}
	
	
	
	/*
	**
	** helper methods
	*/

	public void checkSyntax(KeyEvent event) 
	{
        // Clears the status for the other controls; for the interval field keyReleased has already
        // set it, and only the non-numeric message replaces it after this check.
        if (event.getSource() != tfInterval)
            panel.setStatus("");
		
		if (event.getSource() == tfInterval) {
			// Empty text passes here, so for a cleared field the invalid-interval message set by
			// keyReleased stays in place; requestFocus keeps the cursor in the field after a
			// non-numeric entry.
			if (tfInterval.getText().length()!=0 && !checker.isNumeric(tfInterval.getText())) 
			{
				panel.setStatus("Only numbers allowed.");
            	tfInterval.requestFocus();
			}
		}
	}


    public void reset() 
    {
        // Resets only the controls and selects the wait-for-VTAM button; data keeps its values
        // until an action or key event writes them.
        chkReplid.setSelected(false);
        chkRecord.setSelected(false);
        rbVtam.setSelected(true);
        tfInterval.setText("");
    }
	
	
    public void refresh() 
    {
        if (data.mscConsolehold.equals("YES") || data.mscConsolehold.equals("ON") ) 
        	chkReplid.setSelected(true);
        else 
        	chkReplid.setSelected(false);

        if (data.mscRecord.equals("YES") || data.mscRecord.equals("ON") ) 
        	chkRecord.setSelected(true);
        else 
        	chkRecord.setSelected(false);

        // This order sets precedence when more than one flag is set: VTAM over IPNET over time,
        // and none set selects no wait. Only the interval case loads tfInterval from data.
        if (data.mscVtam.equals("YES") || data.mscVtam.equals("ON")) {
			rbVtam.setSelected(true);
		} 
		else if (data.mscIpnet.equals("YES") || data.mscIpnet.equals("ON")) {
		    rbMain.setSelected(true);
		} 
		else if (data.mscTime.equals("YES") || data.mscTime.equals("ON")) {
		    rbInterval.setSelected(true);
		    tfInterval.setText(data.mscInterval);
		} 
		else {
		    rbNowait.setSelected(true);
		}
    }
}
