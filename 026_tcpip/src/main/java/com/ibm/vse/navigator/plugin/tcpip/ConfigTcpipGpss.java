/*
 * Edits the list of GPSD definitions: a table shows five key values of each entry, and a modal
 * dialog collects all of one entry's settings. Add and modify clicks set action and open the
 * dialog from showDialog. OK runs syntaxOK and then updateData, which copies the widgets into the
 * gps fields, changes the table row and passes a new Gpsd to data.addItem or data.modItem. The
 * widget fields, dlg, action and oldKey are shared between these methods and are valid only while
 * a dialog exists. refresh fills the table from data.vGpsds, and keyReleased maps F1 to help
 * topics and keeps the log mode combo in step.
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
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * This class implements the GPSD dialog for defining GPSDs.
 **/
public class ConfigTcpipGpss extends TcpipDefinition
{
	public static final String copyright_notice = "Licensed Materials - Property of Exemplar (C) Copyright Exemplar Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Corp.";
	
	// The actual GPSD parameters received from the user
	String gpsID       = "";
	/**
	 * updateData overwrites every one of these fields on each accepted OK, and all of them go to
	 * the Gpsd constructor. Text values are stored in upper case, except the IP address and the
	 * combo selections. The four check boxes become "YES" or "NO".
	 */
	String gpsStorage  = "";
	String gpsIPAddr   = "";
	String gpsTermname = "";
	String gpsPrinter  = "";
	String gpsLog      = "";
	String gpsTranslate= "";
	String gpsDebug    = "";
	String gpsInsess   = "";
	String gpsUser     = "";
	String gpsPassword = "";
	String gpsTarget   = "";
	String gpsLogmode  = "";
	String gpsMaxpages = "";
	String gpsMaxlines = "";
	String gpsMaxchars = "";
	String gpsMaxidle  = "";
	String gpsRetrycount    = "";
	String gpsRetrytime     = "";
	String gpsNetRetrycount = "";
	String gpsNetRetrytime  = "";
	String gpsInserts  = "";
	String gpsLinelen  = "";
	String gpsNoeject  = "";
	String gpsQueuing  = "";
	String gpsAltlen   = "";
	
	// Components of the GPSD defining dialog
	JLabel label;
	JTextField retry;
	/**
	 * showDialog creates these components again for each dialog, so they always refer to the
	 * dialog now open. The listeners tell them apart by comparing event sources by identity.
	 */
	JTextField tfID,tfStorage,tfIPAddr,tfTermname,tfPrinter,tfTranslate;
	JTextField tfPassword,tfTarget,tfMaxpages,tfMaxlines,tfMaxchars,tfMaxidle;
	JTextField tfRetrycount,tfRetrytime,tfNetRetrycount;
	JTextField tfNetRetrytime,tfInserts,tfLinelen,tfAltlen;
 	JComboBox  cbUser,cbLogmode,cbQueuing;
	JCheckBox chkLog,chkDebug,chkInsess,chkNoeject;
	
/**	
 * Constructor for the DIALOG of the GPSD definition The users input
 * for a GPSD is defined here. Only a single GPSD can be defined at a time.
 *
 * @param frame The parent frame
 * @param panel The associated ConfigTcpipPanel
 * @param data  The ConfigTcpipData object belonging to the environment
 * @param nls   The NLS support object for this language
 **/
	public ConfigTcpipGpss(JFrame frame, ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipNLS nls)
	{
		super(frame, panel, data, nls);
		this.setBorder(new TitledBorder(nls.defGpsds()));
		// The order of these titles (ID, storage, IP address, terminal name, printer) must match
		// the order of values in updateData and refresh, and the column indices 0 to 4 used by
		// setValueAt.
		vTitles = new Vector();
		vTitles.addElement(nls.id());
		vTitles.addElement(nls.storage());
		vTitles.addElement(nls.ipaddr());
		vTitles.addElement(nls.termname());
		vTitles.addElement(nls.printer());
		
		// A row built from the titles alone gives the model its column layout before any data rows
		// exist.
		JustARow row = new JustARow(vTitles);
		tableData=new TcpTableModel(row);
		table.setModel(tableData);
		tableData.setSortingColumn(-1);
	}

	
	/**
	 * Notification that a component with the keyboard focus 
	 * received a key-event.
	 */
	public void keyReleased(KeyEvent event) 
	{
		// the log mode is only selectable for in-session mode with a target given
		if( event.getSource() == tfTarget){
  		 // The check runs on every key release in the target field, so the combo follows the
  		 // typing. The same rule appears in actionPerformed for chkInsess and in showDialog. The
  		 // three copies must be kept in step.
  		 if (this.chkInsess.isSelected() && tfTarget.getText().length() > 0 ) {
  			this.cbLogmode.setEnabled(true);
  		 }	else {
  			this.cbLogmode.setEnabled(false);	 
  		 }		
		}		
		// F1 opens the help topic of the component that had focus. A source not listed here opens
		// no help.
		if( event.getKeyCode() == KeyEvent.VK_F1)
		{
			if( event.getSource() == tfID)		          panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
			else if( event.getSource() == tfStorage)      panel.displayHelp(TcpHelp.HELP_DID_STORAGE);
			else if( event.getSource() == tfIPAddr)       panel.displayHelp(TcpHelp.HELP_DID_IPADDR2);
			else if( event.getSource() == tfTermname)     panel.displayHelp(TcpHelp.HELP_DID_TERMNAME);
			else if( event.getSource() == tfPrinter)      panel.displayHelp(TcpHelp.HELP_DID_PRINTER2);
			else if( event.getSource() == tfTranslate)    panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE2);
			else if( event.getSource() == tfPassword)     panel.displayHelp(TcpHelp.HELP_DID_PASSWORD2);
			else if( event.getSource() == tfTarget)       panel.displayHelp(TcpHelp.HELP_DID_TARGET2);
			else if( event.getSource() == tfMaxpages)     panel.displayHelp(TcpHelp.HELP_DID_MAXPAGES);
			else if( event.getSource() == tfMaxlines)     panel.displayHelp(TcpHelp.HELP_DID_MAXLINES);
			else if( event.getSource() == tfMaxchars)     panel.displayHelp(TcpHelp.HELP_DID_MAXCHARS);
			else if( event.getSource() == tfMaxidle)      panel.displayHelp(TcpHelp.HELP_DID_MAXIDLE);
			else if( event.getSource() == tfRetrycount)   panel.displayHelp(TcpHelp.HELP_DID_RETRYCOUNT);
			else if( event.getSource() == tfNetRetrycount)panel.displayHelp(TcpHelp.HELP_DID_NETRETRYCOUNT);
			else if( event.getSource() == tfRetrytime)    panel.displayHelp(TcpHelp.HELP_DID_RETRYTIME);
			else if( event.getSource() == tfNetRetrytime) panel.displayHelp(TcpHelp.HELP_DID_NETRETRYTIME);
			else if( event.getSource() == tfInserts)      panel.displayHelp(TcpHelp.HELP_DID_INSERTS);
			else if( event.getSource() == tfLinelen)      panel.displayHelp(TcpHelp.HELP_DID_LINELEN);
			else if( event.getSource() == tfAltlen)       panel.displayHelp(TcpHelp.HELP_DID_ALTLEN);
			else if( event.getSource() == cbUser)         panel.displayHelp(TcpHelp.HELP_DID_USERID2);
			else if( event.getSource() == cbLogmode)      panel.displayHelp(TcpHelp.HELP_DID_LOGMODE2);
			else if( event.getSource() == cbQueuing)      panel.displayHelp(TcpHelp.HELP_DID_QUEUING);
			else if( event.getSource() == chkLog)         panel.displayHelp(TcpHelp.HELP_DID_LOGFILE);
			else if( event.getSource() == chkDebug)       panel.displayHelp(TcpHelp.HELP_DID_DEBUG);
			else if( event.getSource() == chkInsess)      panel.displayHelp(TcpHelp.HELP_DID_INSESS);
			else if( event.getSource() == chkNoeject)     panel.displayHelp(TcpHelp.HELP_DID_NOEJECT);
		}
	}
	
	
	/**
	 * Handle the action the user performed on the panel
	 */
	public void actionPerformed(ActionEvent event)
	{
		if( event.getSource() == addButton)
		{
			// action must be set before showDialog, because showDialog reads it for the title and
			// the prefill, and updateData reads it again on OK.
			action=ADD;
			dlg = showDialog();
			// The dialog is modal, so this call blocks until OK or cancel disposes the dialog.
			dlg.show();
		}
		else if( event.getSource() == modButton && table.getSelectedRow() >= 0)
		{
			action=MOD;
			dlg = showDialog();
			dlg.show();
		}
		else if( event.getSource() == delButton && table.getSelectedRow() >= 0)
		{
			panel.setModified(true);
			// Entered only with a selected row, so the index is never -1.
			int row=table.getSelectedRow();
			JustARow jar=(JustARow)tableData.getRow(row);
			// The data vector and the table lose the entry at the same index, so their orders must
			// stay the same for delete and modify to act on the same GPSD.
			data.vGpsds.removeElementAt(row);
			tableData.deleteRow(row);
			// After a delete the previous row is selected. For example, deleting row 3 selects row
			// 2, while deleting row 0 selects the row that moved up to index 0.
			if( tableData.getRowCount() == 0) disableButtons();
			else
			{                                  // select another row
				if( row > 0)                     // is not the first one
					table.addRowSelectionInterval(row-1,row-1);
				else                             // it was the first one
					table.addRowSelectionInterval(0,0);
			}
		}
		else if( event.getSource() == okButton) {
			// If the check fails, the dialog stays open and shows a status message, with focus on
			// the first empty required field.
			if( syntaxOK())
			{
				panel.setModified(true);
				// updateData runs before dispose, because it reads the values from the dialog's
				// widgets.
				updateData();
				enableButtons();
				dlg.dispose();
				dlg = null;
			}
		}
		else if( event.getSource() == cancelButton) {
			// Cancel discards the input and leaves data and the table as they were.
			dlg.dispose();
			dlg=null;
		}
		else if( event.getSource() == helpButton) panel.displayHelp(TcpHelp.HELP_DLG_GPS);
		else if( event.getSource() == chkInsess)
		{
    		 // chkInsess is the only check box with an action listener, so clicking it applies the
    		 // log mode rule again.
    		 if (this.chkInsess.isSelected() && tfTarget.getText().length() > 0 ) {
    			this.cbLogmode.setEnabled(true);
    		 }	else {
    			this.cbLogmode.setEnabled(false);	 
    		 }
		}
	}

	
	/**
	 * Creates a dialog for user input of GPSD data.
	 * @return Container representing the dialog
	 **/
	public JDialog showDialog() 
	{
		// The dialog uses a grid of 104 by 68 units. The required section spans rows 1 to 20, the
		// options rows 22 to 59, the status line rows 60 to 62, and the buttons start at 68-5=63
		// with a height of 5, which fills all 68 rows.
		int width = 104;
		int hight = 68;
		PowerGridLayout gl = new PowerGridLayout(width,hight);
		JPanel work,p;

		String title;
		if(action==ADD) title = lang.addGpsd(); // dialog for adding a GPSD
		else          title = lang.changeGpsd(); // dialog for changing the definition of an GPSD

		// The true flag makes the dialog modal. This local dlg shadows the field, and the caller
		// stores the returned value in the field.
		JDialog dlg = new JDialog(frame,title,true);
		// Inside this method, panel is this local JPanel and not the ConfigTcpipPanel field.
		JPanel panel    = new JPanel();

		// mandatory settings for GPSD definition
		work = new JPanel();
		// Each section gets its own grid, 102 columns wide. Labels start at column 2 with width
		// 24, and inputs start at column 27.
		PowerGridLayout gls = new PowerGridLayout(width-2,24);
		work.setLayout(gls);
		work.setBorder(new TitledBorder(lang.reqParam()));
		
		JLabel label = new JLabel(lang.id());
		gls.setLayoutInfo(label,2,3,24,3);
		work.add(label);
		tfID  = new JTextField();
		// Every input registers this object as key listener. That is what makes F1 help and the
		// log mode update on the target field work.
		tfID.addKeyListener(this);
		gls.setLayoutInfo(tfID,27,3,32,0);
		work.add(tfID);
		
		label = new JLabel(lang.storage());
		gls.setLayoutInfo(label,2,7,24,3);
		work.add(label);
		tfStorage  = new JTextField();
		tfStorage.addKeyListener(this);
		gls.setLayoutInfo(tfStorage,27,7,32,0);
		work.add(tfStorage);

		label = new JLabel(lang.ipaddr());
		gls.setLayoutInfo(label,2,11,24,3);
		work.add(label);
		tfIPAddr = new JTextField();
		tfIPAddr.addKeyListener(this);
		gls.setLayoutInfo(tfIPAddr,27,11,25,0);
		work.add(tfIPAddr);
		
		label = new JLabel(lang.termname());
		gls.setLayoutInfo(label,2,15,24,3);
		work.add(label);
		tfTermname = new JTextField();
		tfTermname.addKeyListener(this);
		gls.setLayoutInfo(tfTermname,27,15,25,0);
		work.add(tfTermname);
		
		label = new JLabel(lang.printer());
		gls.setLayoutInfo(label,2,19,24,3);
		work.add(label);
		tfPrinter = new JTextField();
		tfPrinter.addKeyListener(this);
		gls.setLayoutInfo(tfPrinter,27,19,25,0);
		work.add(tfPrinter);
		
		gl.setLayoutInfo(work, 1, 1, width-2, 20);
		panel.add(work);

		// general options
		work = new JPanel();
		gls = new PowerGridLayout(width-2, 40);
		work.setLayout(gls);
		work.setBorder(new TitledBorder(lang.optParam()));

		label = new JLabel(lang.translateTable());
		gls.setLayoutInfo(label,2,3,24,3);
		work.add(label);
		tfTranslate = new JTextField("");
		tfTranslate.addKeyListener(this);
		gls.setLayoutInfo(tfTranslate,27,3,25,0);
		work.add(tfTranslate);

		label = new JLabel(lang.userid());
		gls.setLayoutInfo(label,2,7,24,3);
		work.add(label);
		cbUser = new JComboBox();
		cbUser.addKeyListener(this);
		// The user combo offers one fixed choice. The log mode combo below also offers one, and it
		// starts disabled.
		cbUser.addItem("AUTOLPR");
		gls.setLayoutInfo(cbUser,27,7,25,0);
		work.add(cbUser);

		label = new JLabel(lang.password());
		gls.setLayoutInfo(label,2,11,24,3);
		work.add(label);
		tfPassword = new JTextField();
		tfPassword.addKeyListener(this);
		gls.setLayoutInfo(tfPassword,27,11,25,0);
		work.add(tfPassword);

		label = new JLabel(lang.vtamAppl());
		gls.setLayoutInfo(label,2,15,24,3);
		work.add(label);
		tfTarget = new JTextField();
		tfTarget.addKeyListener(this);
		gls.setLayoutInfo(tfTarget,27,15,25,0);
		work.add(tfTarget);
		
		label = new JLabel(lang.logmode());
		gls.setLayoutInfo(label,2,19,24,3);
		work.add(label);
		cbLogmode = new JComboBox();
		cbLogmode.addKeyListener(this);
		cbLogmode.addItem("DSC2K");
		cbLogmode.setEnabled(false);
		gls.setLayoutInfo(cbLogmode,27,19,25,0);
		work.add(cbLogmode);

		label = new JLabel(lang.retryCount());
		gls.setLayoutInfo(label,2,23,24,3);
		work.add(label);
		tfRetrycount = new JTextField();
		tfRetrycount.addKeyListener(this);
		gls.setLayoutInfo(tfRetrycount,27,23,12,0);
		work.add(tfRetrycount);

		// The network retry count shares a row with the retry count: columns 27 and 40, each 12
		// wide. The two retry time fields use the same layout.
		tfNetRetrycount = new JTextField();
		tfNetRetrycount.addKeyListener(this);
		gls.setLayoutInfo(tfNetRetrycount,40,23,12,0);
		work.add(tfNetRetrycount);
		
		label = new JLabel(lang.retryTime());
		gls.setLayoutInfo(label,2,27,25,3);
		work.add(label);
		tfRetrytime = new JTextField();
		tfRetrytime.addKeyListener(this);
		gls.setLayoutInfo(tfRetrytime,27,27,12,0);
		work.add(tfRetrytime);
		
		tfNetRetrytime = new JTextField();
		tfNetRetrytime.addKeyListener(this);
		gls.setLayoutInfo(tfNetRetrytime,40,27,12,0);
		work.add(tfNetRetrytime);
		
		label = new JLabel(lang.inserts());
		gls.setLayoutInfo(label,2,31,24,3);
		work.add(label);
		tfInserts = new JTextField();
		tfInserts.addKeyListener(this);
		gls.setLayoutInfo(tfInserts,27,31,25,0);
		work.add(tfInserts);
		
		label = new JLabel(lang.queuing());
		gls.setLayoutInfo(label,2,35,24,3);
		work.add(label);
		cbQueuing = new JComboBox();
		cbQueuing.addKeyListener(this);
		cbQueuing.addItem("DISK");
		cbQueuing.addItem("MEMORY");
		gls.setLayoutInfo(cbQueuing,27,35,25,0);
		work.add(cbQueuing);
		
		label = new JLabel(lang.maxpages());
		gls.setLayoutInfo(label,62,3,24,3);
		work.add(label);
		// These defaults show when adding. Modify overwrites them with the stored values.
		tfMaxpages = new JTextField("100");
		tfMaxpages.addKeyListener(this);
		gls.setLayoutInfo(tfMaxpages,87,3,12,0);
		work.add(tfMaxpages);
		
		label = new JLabel(lang.maxlines());
		gls.setLayoutInfo(label,62,7,24,3);
		work.add(label);
		tfMaxlines = new JTextField("10000");
		tfMaxlines.addKeyListener(this);
		gls.setLayoutInfo(tfMaxlines,87,7,12,0);
		work.add(tfMaxlines);
		
		label = new JLabel(lang.maxchars());
		gls.setLayoutInfo(label,62,11,24,3);
		work.add(label);
		tfMaxchars = new JTextField("1000000");
		tfMaxchars.addKeyListener(this);
		gls.setLayoutInfo(tfMaxchars,87,11,12,0);
		work.add(tfMaxchars);
		
		label = new JLabel(lang.maxidle());
		gls.setLayoutInfo(label,62,15,24,3);
		work.add(label);
		tfMaxidle = new JTextField("3000");
		tfMaxidle.addKeyListener(this);
		gls.setLayoutInfo(tfMaxidle,87,15,12,0);
		work.add(tfMaxidle);

		label = new JLabel(lang.linelen());
		gls.setLayoutInfo(label,62,19,24,3);
		work.add(label);
		tfLinelen = new JTextField();
		tfLinelen.addKeyListener(this);
		gls.setLayoutInfo(tfLinelen,87,19,12,0);
		work.add(tfLinelen);
		
		label = new JLabel(lang.altlen());
		gls.setLayoutInfo(label,62,23,24,3);
		work.add(label);
		tfAltlen = new JTextField();
		tfAltlen.addKeyListener(this);
		gls.setLayoutInfo(tfAltlen,87,23,12,0);
		work.add(tfAltlen);

		chkLog = new JCheckBox(lang.createLogfile());
		chkLog.addKeyListener(this);
		gls.setLayoutInfo(chkLog,62,27,38,0);
		work.add(chkLog);
		
		chkDebug = new JCheckBox(lang.debugMode());
		chkDebug.addKeyListener(this);
		gls.setLayoutInfo(chkDebug,62,30,38,0);
		work.add(chkDebug);
		
		chkInsess = new JCheckBox(lang.insession());
		chkInsess.addActionListener(this);chkInsess.addKeyListener(this);
		gls.setLayoutInfo(chkInsess,62,33,38,0);
		work.add(chkInsess);
		
		chkNoeject = new JCheckBox(lang.noeject());
		chkNoeject.addKeyListener(this);
		gls.setLayoutInfo(chkNoeject,62,36,38,0);
		work.add(chkNoeject);
		
		gl.setLayoutInfo(work,1,22,width-2,38);
		panel.add(work);

		// status is the line that setStatus writes to, so syntaxOK messages appear here.
		status = new JLabel();        // define status line
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		gl.setLayoutInfo(status,1,60,width-2,3);
		panel.add(status);

		p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		p.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		p.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		p.add(helpButton);
		gl.setLayoutInfo(p,1,hight-5,width-2,5);
		panel.add(p);
		// When modifying, the fields are filled from the entry stored at the selected row's index.
		if( action==MOD)                          // dialog for changing data requested
		{
			int row=table.getSelectedRow();
			if( row >= 0)                  // an entry is selected
			{
				Gpsd gpsd = (Gpsd)data.getItem("Gpsd.class",row);

    			// oldKey keeps the ID before editing, so data.modItem can find the entry even if
    			// the user changes the ID.
    			tfID.setText(gpsd.gpsID);oldKey=gpsd.gpsID;
    			tfStorage.setText(gpsd.gpsStorage);
    			tfIPAddr.setText(gpsd.gpsIPAddr);
    			tfTermname.setText(gpsd.gpsTermname);
    			tfPrinter.setText(gpsd.gpsPrinter);
    			tfTranslate.setText(gpsd.gpsTranslate);
    			tfPassword.setText(gpsd.gpsPassword);
    			tfTarget.setText(gpsd.gpsTarget);
    			tfMaxpages.setText(gpsd.gpsMaxpages);
    			tfMaxlines.setText(gpsd.gpsMaxlines);
    			tfMaxchars.setText(gpsd.gpsMaxchars);
    			tfMaxidle.setText(gpsd.gpsMaxidle);
    			tfRetrycount.setText(gpsd.gpsRetrycount);
    			tfRetrytime.setText(gpsd.gpsRetrytime);
    			tfNetRetrycount.setText(gpsd.gpsNetRetrycount);
    			tfNetRetrytime.setText(gpsd.gpsNetRetrytime);
    			tfInserts.setText(gpsd.gpsInserts);
    			tfLinelen.setText(gpsd.gpsLinelen);
    			tfAltlen.setText(gpsd.gpsAltlen);

    			// On a non-editable JComboBox, a stored value that is not in the list leaves the
    			// current selection unchanged.
    			cbUser.setSelectedItem(gpsd.gpsUser);    // set components with stored values
    			cbLogmode.setSelectedItem(gpsd.gpsLogmode);
    			cbQueuing.setSelectedItem(gpsd.gpsQueuing);

    			// "YES" matches what updateData writes. Any other value clears the check box.
    			if( gpsd.gpsLog.equals("YES") )
    				chkLog.setSelected(true);
    			else chkLog.setSelected(false);
    			if( gpsd.gpsDebug.equals("YES"))
    				chkDebug.setSelected(true);
    			else chkDebug.setSelected(false);
    			if( gpsd.gpsInsess.equals("YES"))
    				chkInsess.setSelected(true);
    			else chkInsess.setSelected(false);
    			// This must follow the settings of chkInsess and the target field, because it
    			// reads both.
    			cbLogmode.setEnabled(chkInsess.isSelected() && tfTarget.getText().length() > 0);
    			if( gpsd.gpsNoeject.equals("YES") )
    				chkNoeject.setSelected(true);
    			else chkNoeject.setSelected(false);
			}
		}		
		// The layout is set after all components are added, and pack then sizes the dialog from
		// it.
		panel.setLayout(gl);
		dlg.getContentPane().add(panel);
		dlg.pack();
		// Closing the window disposes the dialog, like cancel, without changing data.
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);
		return dlg;
	}
	

/**
 * Inserts or updates a GPSD definition - which is defined in the table.
 * Updates the data object that beongs to it.
 **/
	public void updateData()
	{
		// The IP address is the only text value not upper-cased. The combo values are taken as
		// they are, and a cast to String works because each combo holds only Strings.
		gpsID = tfID.getText().toUpperCase();
		gpsStorage = tfStorage.getText().toUpperCase();
		gpsIPAddr = tfIPAddr.getText();
		gpsTermname = tfTermname.getText().toUpperCase();
		gpsPrinter = tfPrinter.getText().toUpperCase();
		gpsTranslate = tfTranslate.getText().toUpperCase();
		gpsUser =  (String)cbUser.getSelectedItem();
		gpsPassword = tfPassword.getText().toUpperCase();
		gpsTarget = tfTarget.getText().toUpperCase();
		gpsLogmode = (String)cbLogmode.getSelectedItem();
		gpsMaxpages = tfMaxpages.getText().toUpperCase();        
		gpsMaxlines = tfMaxlines.getText().toUpperCase();        
		gpsMaxchars = tfMaxchars.getText().toUpperCase();        
		gpsMaxidle = tfMaxidle.getText().toUpperCase();         
		gpsRetrycount = tfRetrycount.getText().toUpperCase();       
		gpsRetrytime = tfRetrytime.getText().toUpperCase();       
		gpsNetRetrycount = tfNetRetrycount.getText().toUpperCase();       
		gpsNetRetrytime = tfNetRetrytime.getText().toUpperCase();       
		gpsInserts = tfInserts.getText().toUpperCase();            
		gpsLinelen = tfLinelen.getText().toUpperCase();           
		gpsQueuing = (String)cbQueuing.getSelectedItem(); 
		gpsAltlen = tfAltlen.getText().toUpperCase();            

		// Check boxes are stored as "YES" or "NO", the strings showDialog tests when it prefills.
		if( chkNoeject.isSelected() )
			gpsNoeject = "YES";
		else gpsNoeject = "NO";
		
		if( chkInsess.isSelected())
			gpsInsess = "YES";
		else gpsInsess = "NO";
		
		if( chkDebug.isSelected())
			gpsDebug = "YES";
		else gpsDebug = "NO";
		
		if( chkLog.isSelected())
			gpsLog = "YES";
		else gpsLog = "NO";

		if(action==ADD ) // add a new table row for the GPSD
		{
			// The new row's values follow the vTitles order, so each value lands under its title.
			vValues = new Vector();
			vValues.addElement( gpsID );                 
			vValues.addElement( gpsStorage );                 
			vValues.addElement( gpsIPAddr );                 
			vValues.addElement( gpsTermname );                 
			vValues.addElement( gpsPrinter );
			JustARow jar=new JustARow(vTitles,vValues);
			tableData.addRow(jar);
			table.addRowSelectionInterval(0,0);
		}
		else 
		{
			// The dialog is modal, so the selected row is still the one chosen when modify was
			// clicked.
			int row=table.getSelectedRow();
			JustARow jar=(JustARow)tableData.getRow(row);
			jar.setValueAt(gpsID,0);
			jar.setValueAt(gpsStorage,1);
			jar.setValueAt(gpsIPAddr,2);
			jar.setValueAt(gpsTermname,3);
			jar.setValueAt(gpsPrinter,4);
			tableData.updateRow(jar);
		}          
		// The Gpsd constructor takes its 26 values by position. Its order differs from the field
		// declaration order, so a new parameter must be placed to match the constructor.
		Gpsd gpsd = new Gpsd( gpsID, gpsStorage, gpsIPAddr, gpsTermname, gpsPrinter,
							  gpsLog, gpsTranslate, gpsDebug, gpsInsess, gpsUser, gpsPassword,
							  gpsTarget, gpsLogmode, gpsMaxpages, gpsMaxlines, gpsMaxchars,
							  gpsMaxidle, gpsRetrycount, gpsRetrytime, gpsNetRetrycount,
							  gpsNetRetrytime, gpsInserts, gpsLinelen, gpsNoeject, gpsQueuing,
							  gpsAltlen); 
		// Modify replaces the entry found by oldKey, not by the possibly edited gpsID.
		if( action==ADD )                        // add GPSD
			data.addItem(gpsd);
		else data.modItem(gpsd,oldKey);	       // replace GPSD
	}

	
	/**
	* This method check the syntax of the data entered in the dialog. It does not
	* check any context rules such as an already defined GPSD ID with the same name
	**/
    public boolean syntaxOK()
    {
    	// Clearing the status first removes a message left by an earlier failed check.
    	setStatus("");
    	
    	// Only the five required fields are checked, in dialog order, and only for being
    	// non-empty. A field holding only blanks passes, and all five failures show the same
    	// message. The optional fields are not checked at all.
    	if (tfID.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfID.requestFocus();
			return false;
		}
    	
    	if (tfStorage.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfStorage.requestFocus();
			return false;
		}

    	if (tfIPAddr.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfIPAddr.requestFocus();
			return false;
		}

    	if (tfTermname.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfTermname.requestFocus();
			return false;
		}

    	if (tfPrinter.getText().length() == 0) {
			setStatus(lang.ID_MESSAGE048());
			tfPrinter.requestFocus();
			return false;
		}
    	
    	return true;
    }

	/**
	* Prepares all the GPSD entries for display in the table.
    **/
    public void refresh()
    {
        Vector vTmp = null;
        Vector vGpsds=data.vGpsds;
        // One table row is appended per entry, in vector order, so row i matches data.vGpsds
        // element i.
        for( int i=0;i<vGpsds.size();i++)
        {
        	Gpsd gpsd = (Gpsd)vGpsds.elementAt(i);
        	vTmp = new Vector();
        	vTmp.addElement(gpsd.gpsID);
 		    String strg;
 	    	// For display only, quote characters in the storage value become blanks and are then
 	    	// trimmed, so "'512K'" becomes " 512K " and then "512K". The stored Gpsd is not
 	    	// changed.
 	    	strg=gpsd.gpsStorage.replace('\'',' ');
 	    	strg=strg.trim();
        	vTmp.addElement(strg);
           	vTmp.addElement(gpsd.gpsIPAddr);
           	vTmp.addElement(gpsd.gpsTermname);
           	vTmp.addElement(gpsd.gpsPrinter);
           	JustARow jar=new JustARow(vTitles,vTmp);
           	tableData.addRow(jar);
        	// Each appended row is added to the table selection as it is created.
        	table.addRowSelectionInterval(i,i);
        }
    }
}
