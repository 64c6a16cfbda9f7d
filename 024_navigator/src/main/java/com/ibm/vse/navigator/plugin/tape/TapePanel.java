package com.ibm.vse.navigator.plugin.tape;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TapePanel implements ActionListener, MouseListener, CommunicationWorker
{
	public static final String 		copyright_notice 	= "Licensed Materials - Property of IBM " +
									  "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
									  "US Government Users Restricted Rights - Use, duplication or disclosure " +
									  "restricted by GSA ADP Schedule Contract with IBM Corp.";

	//manage attached tapes
	protected final int 			ALL_CUU = 0;
	
	//use in giving tape to other virtual machine
	protected final int 			ALL_VIRTUAL_CUU = 1;
	
	//use in attaching actions on z/VSE
	protected final int 			FREE_VIRTUAL_CUU = 2; 
	
	protected final String 			TAPE_TYPE_REAL = "REAL";
	protected final String 			TAPE_TYPE_VIRT = "VIRT";
	protected final String 			TAPE_TYPE_NOTREADY = "NOT READY";
	
	protected JDialog 				tapePanel;
	
	protected VSEHost 				host;
	
	//VSE name
	private String 					VSEName; 
	
	//Are we on z/VSE using LPARs ? i.e. no virtual machine 
	private boolean 				VSEonLPARFlag = true;
	
	//Have we attached Tape to VSE (CP capability)
	private boolean 				CPLimitedFlag = true;
	
	//Bottom buttons
	private JButton 				btClose, btHelp, btAttach, btDetach, 
									btRewind, btUnload, btGive, btRefresh;
	
	//All attached tapes
	private JTable 					tapeTable;
	
	//Tape entries
	private TapeTableModel 			tapeModel;

	//List of tapes ready in VSE
	private Vector 					allowedCUU; 
	
	// Console command
	private String 					consCommand; 

	// VSE console
	private VSEConsole 				console;
	
	/**
	 * Written by run() on the communication thread and read after waitForWorkerFinished returns.
	 */
	private Vector 					consOutput = null;
	
	private ImageIcon 				icon = null;
	
	private boolean panelExist = false;
	
	/**
	 * TapePanel Constructor
	 * @param vseHost Current VSE host
	 */
	public TapePanel(VSEHost vseHost)
	{
		super();
		this.host = vseHost;
		this.tapePanel = null;
		// Rows hold TapeEntry objects and are cast back to TapeEntry throughout.
		tapeModel = new TapeTableModel(TapeEntry.class);
		// Must run before fillTable, which relies on VSEonLPARFlag and VSEName. Both calls block
		// on console commands.
		CheckVSEonLPAR();
		fillTable();
	}
	
	/**
	 * get tapes table model
	 * 
	 * @return tapeModel
	 */
	public TapeTableModel getTapeTableModel(){
		return tapeModel;
	}
	
	/**
	 * Draw a panel that manages attached tapes
	 *
	 */
	public void DrawAndRunPanel()
	{
		// A non-modal dialog, so the navigator frame stays usable while it is open.
		tapePanel = new JDialog(VSENavigator.getNavFrame(), false); 
		tapePanel.setTitle("Display Tape Utility - Host " + host.toString());

		int w = 5; 			// width for buttons
		int h = 3; 			// height for buttons
		
		PowerGridLayout layout = new PowerGridLayout(25,34);
		JPanel panel = new JPanel(layout); 

		// First line, just a simple label
		JLabel l1 = new JLabel("List of tape(s) that attached to your system (pool)");
		layout.setLayoutInfo(l1, 1, 1, 30, 0);
		panel.add(l1);

		tapeTable = new JTable(tapeModel);
		tapeTable.addMouseListener(this);
		tapeTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		
		JScrollPane scrollPane = new JScrollPane(tapeTable);
		layout.setLayoutInfo(scrollPane, 1, 5,23, 18);
		panel.add(scrollPane);

		// Bottom line: the buttons
		btDetach = new JButton("Detach");
		btDetach.setEnabled(false);
		btDetach.addActionListener(this);
		btDetach.setToolTipText("Press it to detach selected tape");
		layout.setLayoutInfo(btDetach, 1, 25, w, h);
		panel.add(btDetach);
		
		btUnload = new JButton("Unload");
		btUnload.setEnabled(false);
		btUnload.addActionListener(this);
		btUnload.setToolTipText("Press it to unload selected tape from the tape unit");
		layout.setLayoutInfo(btUnload, 2 + w, 25, w, h);
		panel.add(btUnload);
		
		btRewind = new JButton("Rewind");
		btRewind.setEnabled(false);
		btRewind.addActionListener(this);
		btRewind.setToolTipText("Press it to rewind selected tape");
		layout.setLayoutInfo(btRewind, 3 + w*2, 25, w, h);
		panel.add(btRewind);
		
		btGive = new JButton("Give");
		btGive.setEnabled(false);
		btGive.addActionListener(this);
		btGive.setToolTipText("Press it to give selected tape to another user or to change logical unit");
		layout.setLayoutInfo(btGive, 4 + w*3, 25, w, h);
		panel.add(btGive);

		btAttach = new JButton("Attach");
		btAttach.addActionListener(this);
		btAttach.setToolTipText("Press it to attach a new tape");
		layout.setLayoutInfo(btAttach, 1, 26 + h, w, h);
		panel.add(btAttach);

		btRefresh = new JButton("Refresh");
		btRefresh.addActionListener(this);
		btRefresh.setToolTipText("Press it to refresh table with tapes");
		layout.setLayoutInfo(btRefresh, 2 + w, 26 + h, w, h);
		panel.add(btRefresh);
		
		btClose = new JButton("Close");
		btClose.addActionListener(this);
		layout.setLayoutInfo(btClose, 3 + w*2, 26 + h, w, h);
		panel.add(btClose);
		
		btHelp = new HelpButton("disptape.html");
		btHelp.addActionListener(this);
		layout.setLayoutInfo(btHelp, 4 + w*3, 26 + h, w, h);
		panel.add(btHelp);

		tapePanel.getContentPane().add(panel, BorderLayout.CENTER);

		tapePanel.addKeyListener(new HelpKeyListener("disptape.html"));
		tapePanel.pack();
		tapePanel.setLocationRelativeTo(VSENavigator.getNavFrame());
		tapePanel.setVisible(true);
		panelExist = true;
	}

	/**
	 * Issue command to z/VSE to provide us with tape information
	 * 
	 */
	private void fillTable()
	{
		//
		// Run VOLUME TAPE and add to table tapes that are in a usable state
		//
		this.consCommand = "volume tape";
		this.host.getDataConnection().addWorker(this);
		// Blocks the caller until run() has stored consOutput, repeating the wait after each
		// timeout. consOutput is null if the command failed.
		while (!this.host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Scanning for tapes..."))
		{
		}
		
		// Make the list of allowed CUUs from VOLUME TAPE output to use
		// it in order to add NOT READY tapes to table
		CreateAllowedCUUList(consOutput);
		
		// The table is rebuilt from scratch on every fill. parseQueryTape runs after
		// parseVolumeTape, so a CP entry with the same address and user replaces the VOLUME entry.
		tapeModel.clearDataModel();
		parseVolumeTape(consOutput);
		//
		// That is enough for physical machine
		//
		if (VSEonLPARFlag != true)
		{
			// 
			// Run various cp query TAPE to query about 
			// attached tapes into CMS
			// 
			this.consCommand = "* cp q ta";
			this.host.getDataConnection().addWorker(this);
			while (!this.host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Scanning for virtual tapes..."))
			{
			}
			parseQueryTape(consOutput);
		}
		
		//
		// Look if there are tapes that exist in the pool of tapes
		// but have not been attached in order to add NOT READY
		// tapes to the table
		//
		for(int ii = 0; ii < allowedCUU.size(); ii ++)
		{
			// ALL_CUU returns one entry per allowedCUU entry, with a leading "1" turned into "0".
			// The index ii therefore lines up, and the CUU matches the "0"-prefixed addresses
			// stored by parseVolumeTape.
			String cuu = (String) GetAllowedCUU(ALL_CUU).get(ii);
			// Pool CUUs with no row for this VSE user are added as NOT READY, so they can still be
			// picked for attach.
			if (LookTape(cuu, VSEName) < 0)
			{   // no tape found
				TapeEntry newTape = new TapeEntry();
				newTape.setLogAddr(cuu);
				newTape.setPhysAddr("n/a");
				newTape.setUserID(VSEName);
				newTape.setTapeType(TAPE_TYPE_NOTREADY);
				tapeModel.addRow(newTape);
			}
		}
	}

	/**
	 * this function check command output and CUU list 
	 * if there are devices that look ok
	 * 
	 * @param output consOutput
	 * @return false if there is no output
	 */
	public boolean CreateAllowedCUUList(Vector output)
	{
		allowedCUU = new Vector();
		
		String msgPattern1 = "AR 0015";
		String msgPattern2 = ".* CUU .*";
		String msgPattern3 = ".*1I40I  READY.*";
		
		if (output == null) 
			return false;
		
		for (int ii = 0; ii < output.size(); ii++)
		{
			VSEConsoleMessage msg = ((VSEConsoleMessage) output.elementAt(ii));
			String msgText = msg.getMessage();

			if (msgText.startsWith(msgPattern1) && 
				!(msgText.matches(msgPattern2)) && 
				!(msgText.matches(msgPattern3)) &&
				msgText.length() > 10)
			{
				// Characters 8-10 hold the CUU and characters 13-16 are tested for a "54" prefix.
				// A match is stored with a leading "1", which GetAllowedCUU treats as a virtual
				// CUU; otherwise a leading "0" is used. For example, "AR 0015 580 ..." gives
				// "0580".
				if (msgText.startsWith("54", 13))
					allowedCUU.add("1" + msgText.substring(8, 11));
				else
					allowedCUU.add("0" + msgText.substring(8, 11));
			}
		}

		return true;
	}
	
	/**
	 * parse output of volume tape and 
	 * make table entries
	 * 
	 * @param output consOutput
	 * @return false if there is no output
	 */
	public boolean parseVolumeTape(Vector output)
	{
		String msgPattern1 = "AR 0015";
		String msgPattern2 = ".* CUU .*";
		String msgPattern3 = ".*1I40I  READY.*";
		String msgPattern4 = ".*NOT OPER.*";
		
		if (output == null) 
			return false;

		for (int ii = 0; ii < output.size(); ii++)
		{
			VSEConsoleMessage msg = ((VSEConsoleMessage) output.elementAt(ii));
			String msgText = msg.getMessage();

			if (msgText.startsWith(msgPattern1) && 
				!(msgText.matches(msgPattern2)) && 
				!(msgText.matches(msgPattern3)) &&
				msgText.length() > 10 && !msgText.matches(msgPattern4))
			{
				TapeEntry newTape = new TapeEntry();
				newTape.setLogAddr("0" + msgText.substring(8, 11));
				newTape.setPhysAddr("n/a");
				newTape.setUserID(VSEName);
				// Can we recognize tape type ?
				if (msgText.matches(".*VTAP.*"))
					newTape.setTapeType(TAPE_TYPE_VIRT);
				else
					newTape.setTapeType(TAPE_TYPE_REAL);

				// Replaces any earlier row with the same logical address and user.
				int tmp = LookTape(newTape.getLogAddr(), newTape.getUserID());;
				if (tmp >= 0)
					tapeModel.deleteRow(tapeModel.getRow(tmp));		// delete old tape entry for this logaddr to add the new one		
				tapeModel.addRow(newTape);
			}
		}

		return true;
	}
	
	/**
	 * parse output of QUERY TAPE commands and 
	 * make table entries
	 * 
	 * @param output consOutput
	 * @return false if there is no output
	 */
	public boolean parseQueryTape(Vector output)
	{
		// message patterns we are looking for
		String msgPattern1 = "AR 0015";
		String msgPattern2 = ".*An active tape was not found.*";
		String msgPattern3 = ".* TAPE [0-9A-Z]* ATTACHED TO .*";
		String msgPattern4 = ".* TAPE [0-9A-Z]* ON DEV .*"; 
		String msgPattern5 = ".*Device TAPE does not exist.*";

		if (output == null) 
			return false;

		for (int ii = 0; ii < output.size(); ii++)
		{
			VSEConsoleMessage msg = ((VSEConsoleMessage) output.elementAt(ii));
			String msgText = msg.getMessage();

			// we check messages that whose text starts with AR 0015
			if (msgText.startsWith(msgPattern1))
			{
				// no tape is attached on this CMS...
				if (msgText.matches(msgPattern2))
					CPLimitedFlag = false;
				
				if (msgText.matches(msgPattern5))
					CPLimitedFlag = true;
				
				if (msgText.matches(msgPattern4))
				{
					CPLimitedFlag = true;
					// For "TAPE 0181 ON DEV 0580" the squeezed text is "TAPE0181ONDEV0580...". The
					// logical address is then 0181 and the physical address is 0580.
					msgText = msgText.replaceAll(" ","");
					int indx = msgText.indexOf("TAPE") + 4;
					msgText = msgText.substring(indx);
					String lAddr = msgText.substring(0, 4);
					msgText = msgText.substring(msgText.indexOf("ONDEV") + 5);
					String pAddr = msgText.substring(0, 4);
					TapeEntry newTape = new TapeEntry();
					newTape.setLogAddr(lAddr);
					newTape.setPhysAddr(pAddr);
					newTape.setUserID(VSEName);
					newTape.setTapeType(TAPE_TYPE_REAL);

					int tmp = LookTape(lAddr, VSEName);
					if (tmp >= 0)
						tapeModel.deleteRow(tapeModel.getRow(tmp));	// delete old tape entry (to use the new one)
					tapeModel.addRow(newTape);
				}
								
				// If the ON DEV branch above matched, msgText has already lost its spaces, so this
				// pattern cannot match as well. At most one of the two branches handles a message.
				if (msgText.matches(msgPattern3))
				{
					CPLimitedFlag = false;
					// remove whitespaces so that padded user IDs
					// in ATTACHED TO messages can be parsed
					msgText = msgText.replaceAll(" ","");
					
					int indx = msgText.indexOf("TAPE") + 4;
					msgText = msgText.substring(indx);
					String pAddr = msgText.substring(0, 4);
					msgText = msgText.substring(msgText.indexOf("ATTACHEDTO") + 10);

					// user ID and logical address run together before R/W or R/O;
					// the 4 characters in front of it are the logical address
					int MRWindx = msgText.indexOf("R/W");
					if (MRWindx < 0)
						MRWindx = msgText.indexOf("R/O");
					if (MRWindx < 4)
						continue;
					
					TapeEntry newTape = new TapeEntry();
					newTape.setLogAddr(msgText.substring(MRWindx - 4, MRWindx));
					newTape.setPhysAddr(pAddr);
					newTape.setUserID(msgText.substring(0, MRWindx - 4));
					newTape.setTapeType(TAPE_TYPE_REAL);

					int tmp = LookTape(newTape.getLogAddr(), newTape.getUserID());
					if (tmp >= 0)
						tapeModel.deleteRow(tapeModel.getRow(tmp));		// delete old tape entry (to use the new one)		   					
					tapeModel.addRow(newTape);
				}
			}
		}

		return true;
	}

	/**
	 * query z/VSE
	 * 
	 * @return true if we are on z/VSE and have response from it
	 */
	public boolean CheckVSEonLPAR()
	{
		// message pattern we are looking for
		String msgPattern = ".*AR 0015.*VM-SYSTEM = .*";
		this.consCommand = "sir";
		this.host.getDataConnection().addWorker(this);
		while (!this.host.getDataConnection().waitForWorkerFinished(this))
		{
		}
		if (consOutput != null)
		{
			for (int ii = 0; ii < consOutput.size(); ii++)
			{
				VSEConsoleMessage msg = ((VSEConsoleMessage) consOutput.elementAt(ii));
				String msgText = msg.getMessage();

				if (msgText.matches(msgPattern))
				{
					// The pattern requires "AR 0015" before it, so "z/VM" can never sit at index
					// 0.
					if (msgText.indexOf("z/VM") > 0)
						VSEonLPARFlag = false;
					else
						VSEonLPARFlag = true;

					// VSEName is the text after "USERID = " up to the next blank. An empty name
					// falls back to the host name.
					int MRVindx = msgText.indexOf("USERID = ") + 9;
					msgText = msgText.substring(MRVindx);
					MRVindx = msgText.indexOf(" ");
					VSEName = msgText.substring(0, MRVindx);
					
					if (VSEName.compareTo("") == 0)
						VSEName = host.toString();
					
					return true;
				}
			}
		}
		// On no matching message, the defaults stay: VSEonLPARFlag is true and VSEName is unset.
		JOptionPane.showMessageDialog(
				VSENavigator.getNavFrame(),
				"No response from z/VSE",
				"VSE Navigator",
				JOptionPane.ERROR_MESSAGE);	
		return false;
	}
	
	/**
	 * query panel status
	 * 
	 * @return true if panel exists
	 */
	public boolean GetPanelStatus()
	{
		return panelExist;
	}
	
	/**
	 * query z/VSE LPAR status
	 * 
	 * @return true if there is no CP on z/VSE
	 */
	public boolean GetLPARStatus()
	{
		return VSEonLPARFlag;
	}

	/**
	 * query VSE name
	 * 
	 * @return actual string for VSE name
	 */
	public String GetVSEName()
	{
		return VSEName;
	}

	/**
	 * query CP status
	 * 
	 * @return true if there is any real tape attached to
	 * CMS (under CP)
	 */
	public boolean GetCPStatus()
	{
		return CPLimitedFlag;
	}

	/**
	 * query allowed CUU which depends on passed options 
	 * 
	 * @param criteria
	 * @return buffer
	 */
	public Vector GetAllowedCUU(int criteria)
	{
		Vector buffer = new Vector();
		String tmp;
		int visit;

		switch (criteria)
		{
			case ALL_CUU:
				for (int ii = 0; ii < allowedCUU.size(); ii++)
				{
					tmp = (String) allowedCUU.get(ii);
					// Only the first character can be "1" here, so just that prefix changes.
					if (tmp.startsWith("1"))
						tmp = tmp.replaceFirst("1", "0");
					buffer.add(tmp);
				}
				break;
			case ALL_VIRTUAL_CUU:
				// return only VIRTUAL CUU by replacing 1 with 0 in front
				for (int ii = 0; ii < allowedCUU.size(); ii++)
				{
					tmp = (String) allowedCUU.get(ii);
					if (tmp.startsWith("1"))
						buffer.add(tmp.replaceFirst("1", "0"));
				}
				break;
			case FREE_VIRTUAL_CUU:
				// return all not used VIRTUAL CUUs
				for (int ii = 0; ii < allowedCUU.size(); ii++)
				{
					tmp = (String) allowedCUU.get(ii);
					if (tmp.startsWith("1"))
					{
						tmp = tmp.replaceFirst("1", "0");
						// Only virtual CUUs whose row is NOT READY are free, so CUUs with no row
						// or an attached tape are left out.
						visit = LookTape(tmp, GetVSEName());
						if (visit >= 0)
							if (((TapeEntry) tapeModel.getRow(visit)).getTapeType().equalsIgnoreCase(TAPE_TYPE_NOTREADY))
								buffer.add(tmp);
					}
				}
				break;
			default:
				break;
		}	
		return buffer;
	}
	 
	/**
	 * refresh tape table
	 *
	 */
	protected void RefreshTable()
	{
		tapeModel.tableEntriesChanged();
		tapeTable.setModel(tapeModel);
		tapeTable.updateUI();
		// Any selection is lost after the model reset, so the buttons that need a selected row are
		// disabled until the next click.
		btDetach.setEnabled(false);
		btUnload.setEnabled(false);
		btRewind.setEnabled(false);
		btGive.setEnabled(false);
	}

	/**
	 * delete tape from list
	 *
	 * @param tape
	 * @return true if the tape is in table and 
	 * is removed from table or false otherwise
	 */
	protected boolean DeleteTapeFromList(TapeEntry tape)
	{
		int visit = LookTape(tape.getLogAddr(), tape.getUserID());
		if (visit >= 0)
		{
			// Tapes of this VSE stay in the table as NOT READY so the CUU remains usable. Tapes of
			// other users are removed. The passed entry is updated, not the row found.
			if (tape.getUserID().equalsIgnoreCase(VSEName))
			{
				tape.setPhysAddr("n/a");
				tape.setTapeType(TAPE_TYPE_NOTREADY);
				tapeModel.updateRow(tape);
				return true;
			}
			else
			{
				tapeModel.deleteRow(tape);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * add tape to table
	 *
	 * @param tape
	 */
	protected void AddNewTapeToList(TapeEntry tape)
	{
		// Keeps at most one row per logical address and user.
		int visit = LookTape(tape.getLogAddr(), tape.getUserID());
		// delete old tape entry (to use the new one)
		if (visit >= 0)
		{
			tapeModel.deleteRow(tapeModel.getRow(visit));			   					
		}
		tapeModel.addRow(tape);
	}
	
	/**
	 * searching tapes by logical address and user
	 * in table's model
	 * 
	 * @param address to be searched
	 * @param user of tape to be searched
	 * @return -1 if not found, otherwise the row in table's
	 * model starting from 0
	 */
	public int LookTape(String address, String user)
	{
		int lAddr;
		if (tapeModel != null)
		{
			// addresses are compared in 4 character format, say 0800
			if (address.length() != 4)
				address = "0" + address;
			for (lAddr = 0; lAddr < tapeModel.getRowCount(); lAddr++)
			{
				TapeEntry addr = (TapeEntry) tapeModel.getRow(lAddr);
				String laddrStr = addr.getLogAddr();
				if (laddrStr.length() != 4)
					laddrStr = "0" + laddrStr;

				if (laddrStr.compareTo(address) == 0)
					if (addr.getUserID().compareToIgnoreCase(user) == 0)
						return lAddr;
			}
		}
		return -1;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev)
	{
		TapeEntry entry = null;
		int action = -1;
		// Is -1 when no row is selected. Detach, Give, Rewind and Unload are only enabled after
		// mouseClicked has seen a selection.
		int row = tapeTable.getSelectedRow();

		if (ev.getSource() == btAttach)
		{
			if (row >= 0)
			{
				entry = (TapeEntry) tapeModel.getRow(row);
			}
			// Attach works with or without a selected row. Entry stays null when nothing is
			// selected.
			action = TapeDialog.TAPE_ACTION_ATTACH;		// attach
		}
		else if (ev.getSource() == btDetach)
		{
			entry = (TapeEntry) tapeModel.getRow(row);
			action = TapeDialog.TAPE_ACTION_DETACH;		// detach
		}
		else if (ev.getSource() == btGive)
		{
			entry = (TapeEntry) tapeModel.getRow(row);
			action = TapeDialog.TAPE_ACTION_GIVE;		// give
		}
		else if (ev.getSource() == btRewind)
		{
			entry = (TapeEntry) tapeModel.getRow(row);
			action = TapeDialog.TAPE_ACTION_REWIND;		// rewind
		}
		else if (ev.getSource() == btUnload)
		{
			entry = (TapeEntry) tapeModel.getRow(row);
			action = TapeDialog.TAPE_ACTION_UNLOAD;		// unload
		}
		else if (ev.getSource() == btClose)
		{
			tapePanel.dispose();
			tapePanel = null;
		}
		else if (ev.getSource() == btRefresh)
		{
			fillTable();		
			RefreshTable();
			tapePanel.setVisible(true);
			// Refresh returns early so no action dialog is opened.
			return;
		}

		//display dialog 
		new TapeActionDialog(this, action, this.host, entry, null);
	}

	public void mouseClicked(MouseEvent ev)
	{
		if (ev.getComponent().equals(tapeTable))
		{
			int row = tapeTable.getSelectedRow();
			String tapeType = ((TapeEntry) tapeModel.getRow(row)).getTapeType();

			// if we selected a virtual tape that has not been given to us
			if (tapeType.compareToIgnoreCase(TAPE_TYPE_VIRT) == 0)
			{
				btGive.setEnabled(false);
				btUnload.setEnabled(false);
				btDetach.setEnabled(true);
				btRewind.setEnabled(true);
			}

			// if we selected a real tape that has been given to us
			if (tapeType.compareToIgnoreCase(TAPE_TYPE_REAL) == 0)
			{
				// When CP is limited, a real tape can only be rewound or unloaded, not given or
				// detached.
				if (CPLimitedFlag)
				{
					btGive.setEnabled(false);
					btDetach.setEnabled(false);
				}
				else
				{
					btGive.setEnabled(true);
					btDetach.setEnabled(true);
				}			
				btUnload.setEnabled(true);
				btRewind.setEnabled(true);
			}
			
			//  if we selected a tape that has not been attached
			if (tapeType.compareToIgnoreCase(TAPE_TYPE_NOTREADY) == 0)
			{
				btGive.setEnabled(false);
				btUnload.setEnabled(false);
				btDetach.setEnabled(false);
				btRewind.setEnabled(false);
			}
			
		}
		else
		{
			btGive.setEnabled(false);
			btUnload.setEnabled(false);
			btDetach.setEnabled(true);
			btRewind.setEnabled(false);
		}	
	}

	public void mousePressed(MouseEvent ev)
	{
		// we don't use this method
	}

	public void mouseReleased(MouseEvent ev)
	{
		// we don't use this method
	}

	public void mouseEntered(MouseEvent ev)
	{
		// we don't use this method
	}

	public void mouseExited(MouseEvent ev)
	{
		// we don't use this method
	}
	

	// We use Communication Thread and VSE Console to run console commands

	public void init(CommunicationThread thread)
	{
		// The console is fetched on the communication thread before run() executes the command.
		this.console = this.host.getDataConnection().getVSESystem().getVSEConsole();
	}

	public void run(CommunicationThread thread)
	{
		try
		{
			// Collects console output until the "AR 0015 1I40I" message ends it. Any failure
			// leaves consOutput null, which the parse methods treat as no output.
			consOutput = console.execute(consCommand, null, "AR 0015 1I40I", VSENavigator.getGlobalTimeout() + 20);
		}
		catch (Throwable thr)
		{
			consOutput = null;
		}
	}

	public void cancel(CommunicationThread thread)
	{
		// Nothing to cancel
	}
	
	public void done(CommunicationThread thread)
	{
		// Nothing to do
	}

	public ImageIcon getMenuIcon()
	{
		return this.icon;
	}

	public boolean displayMenuIcon()
	{
		return true;
	}

	public boolean displayInToolbar()
	{
		return true;
	}

	public boolean displayInMenu()
	{
		return true;
	}

}
