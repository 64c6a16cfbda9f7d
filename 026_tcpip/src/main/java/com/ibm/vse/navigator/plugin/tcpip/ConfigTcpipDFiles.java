/*
 * Keeps a table of file definitions whose rows show the public name, type and DLBL of each entry
 * in data.vDFiles, plus a modal dialog for adding or changing an entry. The add and change buttons
 * set action and build the dialog through showDialog, which fills its fields from the selected
 * entry when changing. OK runs syntaxOK and then updateData, which upper-cases the text fields,
 * turns the checkboxes into "YES" or an empty string, updates the table row and passes a new DFile
 * to data. Delete removes the same index from data.vDFiles and from the table model, so both must
 * keep the same order. F1 in any dialog control opens that control's help topic.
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

public class ConfigTcpipDFiles extends TcpipDefinition {
 
	public static final String copyright_notice="Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Working values that updateData fills from the dialog before it builds a DFile; the flag
	 * fields hold "YES" when checked and an empty string otherwise.
	 */
	String filPublic="";
	String filDlbl="";
	String filType="";
	String filDriver="";
	String filRecfm="";
	String filBlocksize="";
	String filLrecl="";
	String filTranslate="";
	String filNFSTimer="";
	String filReadonly="";
	String filAllowsite="";
	String filCRLF="";
	String filCC="";
	String filTRCC="";


	ConfigTcpipChecker checker;

	JTextField tfPublic;
	JTextField tfDlbl;
	JComboBox cbType;
	JTextField tfDriver;
	JTextField tfBlocksize;
	JTextField tfLrecl;
	JTextField tfTranslate;
	JTextField tfNFSTimer;
	JComboBox cbRecfm;
	JCheckBox  chkReadonly;
	JCheckBox  chkAllowsite;
	JCheckBox  chkCRLF;
	JCheckBox  chkCC;
	JCheckBox  chkTRCC;


	public ConfigTcpipDFiles(JFrame frame,ConfigTcpipPanel panel,ConfigTcpipData data, ConfigTcpipChecker checker,ConfigTcpipNLS lang){
		super(frame,panel,data,lang);
		setBorder(new TitledBorder(lang.defFiles()));
		this.checker=checker;	
		// Column titles shared by the header row and every row built later, so each row's values
		// must come in this order: public name, type, DLBL.
		vTitles=new Vector();
		vTitles.addElement(lang.publicName());
		vTitles.addElement(lang.type());
		vTitles.addElement("DLBL");
		JustARow r=new JustARow(vTitles);
		tableData = new TcpTableModel(r);
		table.setModel(tableData);
		
		// Delete and change use the selected table index directly as the data index, so the model
		// gets -1 as its sorting column instead of a real column index.
		tableData.setSortingColumn(-1);
	}
	
	/**
	 * Only F1 is handled, and only when it comes from a control of the open dialog; other keys and
	 * sources are ignored.
	 */
	public void keyReleased(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_F1){
			if(e.getSource()==tfPublic) panel.displayHelp(TcpHelp.HELP_DID_PUBLIC);
			else if(e.getSource()==tfDlbl) panel.displayHelp(TcpHelp.HELP_DID_DLBL);
			else if(e.getSource()==cbType) panel.displayHelp(TcpHelp.HELP_DID_TYPE);
			else if(e.getSource()==tfDriver) panel.displayHelp(TcpHelp.HELP_DID_DRIVER);
			else if(e.getSource()==tfBlocksize) panel.displayHelp(TcpHelp.HELP_DID_BLOCKSIZE);
			else if(e.getSource()==tfLrecl) panel.displayHelp(TcpHelp.HELP_DID_LRECL);
			else if(e.getSource()==tfTranslate) panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
			else if(e.getSource()==tfNFSTimer) panel.displayHelp(TcpHelp.HELP_DID_NFSTIMER);
			else if(e.getSource()==cbRecfm) panel.displayHelp(TcpHelp.HELP_DID_RECFM);
			else if(e.getSource()==chkReadonly) panel.displayHelp(TcpHelp.HELP_DID_READONLY);
			else if(e.getSource()==chkAllowsite) panel.displayHelp(TcpHelp.HELP_DID_ALLOWSITE);
			else if(e.getSource()==chkCRLF) panel.displayHelp(TcpHelp.HELP_DID_CRLF);
			else if(e.getSource()==chkCC) panel.displayHelp(TcpHelp.HELP_DID_CC);
			else if(e.getSource()==chkTRCC) panel.displayHelp(TcpHelp.HELP_DID_TRCC);

		}
	}

	/**
	 * One listener serves the panel buttons, the dialog buttons and the CC checkbox. Change and
	 * delete do nothing unless a row is selected.
	 */
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==addButton){
			action=ADD;
			// The dialog is kept in dlg so that OK and Cancel can dispose it later; show blocks
			// until the modal dialog closes.
			dlg=showDialog();
			dlg.show();
		}
		else if(e.getSource()==modButton && table.getSelectedRow() >= 0){
			action=MOD;
			dlg=showDialog();
			dlg.show();
		}
		else if(e.getSource()==delButton && table.getSelectedRow() >= 0){
			panel.setModified(true);
			int row=table.getSelectedRow();
			JustARow r=(JustARow)tableData.getRow(row);
			// The data vector and the table model drop the same index, which keeps their rows
			// aligned.
			data.vDFiles.removeElementAt(row);
			tableData.deleteRow(row);
			// After a delete the selection moves to the row above, or to row 0 when the first row
			// went. For example, deleting row 3 of 5 selects row 2. With no rows left the buttons
			// are disabled.
			if(tableData.getRowCount()==0) disableButtons();
			else if(row>0) table.addRowSelectionInterval(row-1,row-1);
      		else table.addRowSelectionInterval(0,0);
		}
		else if(e.getSource()==okButton){
			// If the check fails, the dialog stays open and the status line shows the message.
			if(syntaxOK()){
				panel.setModified(true);
				updateData();
				enableButtons();
	    		dlg.dispose();
	    		dlg=null;
			}
	    }
	    else if(e.getSource()==cancelButton){
	    	dlg.dispose();
	    	dlg=null;
	    }
	    else if(e.getSource()==helpButton){
	    	panel.displayHelp(TcpHelp.HELP_DLG_DFILE);
	    }
	    else if(e.getSource()==chkCC){
	    	//TRCC only when CC is not activ
	    	if (chkCC.isSelected()) {
	    		// CC and TRCC cannot both be set: checking CC clears and disables TRCC, while
	    		// unchecking CC only enables TRCC without selecting it.
	    		chkTRCC.setEnabled(false);
	    		chkTRCC.setSelected(false);
	    	} else
	    		chkTRCC.setEnabled(true);
	    }
	}
	
	/**
	 * Creates new controls on every call and stores them in the fields, so key handling and
	 * updateData always read the dialog currently open. The grid is 100 by 49 units.
	 */
	public JDialog showDialog(){
		
		int w=100;
		int h=49;
		PowerGridLayout pgl=new PowerGridLayout(w,h);

		String title;
		if(action==ADD) title=lang.addFile();
		else title=lang.changeFile();
		
		JDialog dlg=new JDialog(frame,title,true);
        JPanel mainpane = new JPanel();
        
        JPanel pane1= new JPanel();
        PowerGridLayout pgl1=new PowerGridLayout(w-2,16);
        pane1.setLayout(pgl1);
        pane1.setBorder(new TitledBorder(lang.reqParam()));
        JLabel lbPublic= new JLabel(lang.publicName());
        pgl1.setLayoutInfo(lbPublic,2,3,24,3);
		pane1.add(lbPublic);
		tfPublic=new JTextField();
		tfPublic.addKeyListener(this);
		pgl1.setLayoutInfo(tfPublic,27,3,58,0);
		pane1.add(tfPublic);

		JLabel lbType=new JLabel(lang.type());
        pgl1.setLayoutInfo(lbType,2,7,24,3);
		pane1.add(lbType);
		cbType=new JComboBox();
		cbType.addKeyListener(this);
		cbType.addItem("LIBRARY");
		cbType.addItem("POWER");
		cbType.addItem("ICCF");
		cbType.addItem("SAM");
		cbType.addItem("CGI");
		cbType.addItem("VSAMCAT");
		cbType.addItem("ESDS");
		cbType.addItem("KSDS");
		cbType.addItem("VTOC");

		pgl1.setLayoutInfo(cbType,27,7,32,0);
		pane1.add(cbType);
		
		JLabel lbDLBL=new JLabel("DLBL");
        pgl1.setLayoutInfo(lbDLBL,2,11,24,3);
		pane1.add(lbDLBL);
		tfDlbl=new JTextField();
		tfDlbl.addKeyListener(this);
		pgl1.setLayoutInfo(tfDlbl,27,11,28,0);
		pane1.add(tfDlbl);

		// Vertical bands: required pane from 1 to 15, optional pane from 15 to 40, status line
		// from 41 to 44, buttons from h-5 = 44 to 49.
		pgl.setLayoutInfo(pane1,1,1,w-2,14); 
        mainpane.add(pane1);

        JPanel pane2= new JPanel();
        PowerGridLayout pgl2=new PowerGridLayout(w-2, 27);
        pane2.setLayout(pgl2);
        pane2.setBorder(new TitledBorder(lang.optParam()));

        JLabel lbDriver= new JLabel(lang.driver());
        pgl2.setLayoutInfo(lbDriver,2,3,24,3);
		pane2.add(lbDriver);
		tfDriver=new JTextField();
		tfDriver.addKeyListener(this);
		pgl2.setLayoutInfo(tfDriver,27,3,22,0);
		pane2.add(tfDriver);
		
        JLabel lbRecfm= new JLabel("RECFM");
        pgl2.setLayoutInfo(lbRecfm,2,7,24,3);
		pane2.add(lbRecfm);
		cbRecfm=new JComboBox(); 
		cbRecfm.addKeyListener(this);
        cbRecfm.addItem("S");
        cbRecfm.addItem("V");
        cbRecfm.addItem("VB");
        cbRecfm.addItem("F");
        cbRecfm.addItem("FB");
		pgl2.setLayoutInfo(cbRecfm,27,7,16,0);
		pane2.add(cbRecfm);
		
		JLabel lbBlocksize= new JLabel(lang.blocksize());
        pgl2.setLayoutInfo(lbBlocksize,2,11,24,3);
		pane2.add(lbBlocksize);
		tfBlocksize=new JTextField();
		tfBlocksize.addKeyListener(this);
		pgl2.setLayoutInfo(tfBlocksize,27,11,22,0);
		pane2.add(tfBlocksize);

		JLabel lbLrecl= new JLabel("LRECL");
        pgl2.setLayoutInfo(lbLrecl,2,15,24,3);
		pane2.add(lbLrecl);
		// Defaults of 80 for LRECL and 0 for the timer apply when adding; change mode overwrites
		// them below.
		tfLrecl=new JTextField("80");
		tfLrecl.addKeyListener(this);
		pgl2.setLayoutInfo(tfLrecl,27,15,16,0);
		pane2.add(tfLrecl);

		JLabel lbTranslate= new JLabel(lang.translate());
        pgl2.setLayoutInfo(lbTranslate,2,19,24,3);
		pane2.add(lbTranslate);
		tfTranslate=new JTextField();
		tfTranslate.addKeyListener(this);
		pgl2.setLayoutInfo(tfTranslate,27,19,22,0);
		pane2.add(tfTranslate);
		
		JLabel lbNFSTimer= new JLabel(lang.nfsTimer());
        pgl2.setLayoutInfo(lbNFSTimer,2,23,24,3);
		pane2.add(lbNFSTimer);
		tfNFSTimer=new JTextField("0");
		tfNFSTimer.addKeyListener(this);
		pgl2.setLayoutInfo(tfNFSTimer,27,23,16,0);
		pane2.add(tfNFSTimer);
		// The range in this label is display only, because syntaxOK checks nothing but the public
		// name.
		JLabel lbNFSUnits= new JLabel("0 ... 999 "+lang.sec());
        pgl2.setLayoutInfo(lbNFSUnits,44,23,24,3);
		pane2.add(lbNFSUnits);

		// Defaults are CC on with TRCC off and disabled, which matches the rule in
		// actionPerformed; CRLF and allow-site start on and read-only starts off.
		chkCC=new JCheckBox("CC",true);
		chkCC.addKeyListener(this);
		chkCC.addActionListener(this);
		pgl2.setLayoutInfo(chkCC,58,3,32,0);
		pane2.add(chkCC);

		chkTRCC=new JCheckBox("TRCC",false);
		chkTRCC.addKeyListener(this);
		chkTRCC.setEnabled(false);
		pgl2.setLayoutInfo(chkTRCC,58,7,32,0);
		pane2.add(chkTRCC);

		chkCRLF=new JCheckBox("CRLF",true);
		chkCRLF.addKeyListener(this);
		pgl2.setLayoutInfo(chkCRLF,58,11,32,0);
		pane2.add(chkCRLF);

		chkReadonly=new JCheckBox(lang.readonly(),false);
		chkReadonly.addKeyListener(this);
		pgl2.setLayoutInfo(chkReadonly,58,15,32,0);
		pane2.add(chkReadonly);

		
		chkAllowsite=new JCheckBox(lang.allowsite(),true);
		chkAllowsite.addKeyListener(this);
		pgl2.setLayoutInfo(chkAllowsite,58,19,32,0);
		pane2.add(chkAllowsite);

		pgl.setLayoutInfo(pane2,1,15,w-2,25); 
        mainpane.add(pane2);

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status,1,41,w-2,3);
		mainpane.add(status);

		JPanel pane4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		pane4.add(okButton);

		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		pane4.add(cancelButton);

		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		pane4.add(helpButton);

		pgl.setLayoutInfo(pane4,1,h-5,w-2,5); 
		mainpane.add(pane4);

		// Change mode fills the fields from the DFile at the selected row, which works because the
		// data and table order match.
		if(action==MOD){
			int row=table.getSelectedRow();
			if(row>=0){
				DFile item=(DFile )data.getItem("DFile.class",row);			
				tfPublic.setText(item.filPublic);
				// The original public name is kept so modItem can find the entry even after the
				// user renames it.
				oldKey=item.filPublic;		//in case key is modified
				// A non-editable JComboBox ignores a value that is not in its list, so an unknown
				// stored type or RECFM leaves the first item selected.
				cbType.setSelectedItem(item.filType);
				tfDlbl.setText(item.filDlbl);
				tfDriver.setText(item.filDriver);
				cbRecfm.setSelectedItem(item.filRecfm);
				tfBlocksize.setText(item.filBlocksize);
				tfLrecl.setText(item.filLrecl);
				tfTranslate.setText(item.filTranslate);
				tfNFSTimer.setText(item.filNFSTimer);
				if(item.filReadonly.equals("YES")) chkReadonly.setSelected(true);
				else chkReadonly.setSelected(false);
				if(item.filAllowsite.equals("YES")) chkAllowsite.setSelected(true);
				else chkAllowsite.setSelected(false);
				if(item.filCRLF.equals("YES")) chkCRLF.setSelected(true);
				else chkCRLF.setSelected(false);
				if(item.filCC.equals("YES")) chkCC.setSelected(true);
				else { chkCC.setSelected(false); chkTRCC.setEnabled(true); }
				if(item.filTRCC.equals("YES")) chkTRCC.setSelected(true);
				else chkTRCC.setSelected(false);
			}
		}
			
	    // The layout is set only after every setLayoutInfo call; pack then sizes the dialog from
	    // it.
	    mainpane.setLayout(pgl);
		dlg.getContentPane().add(mainpane);
		dlg.pack();
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(frame);
		return dlg;
	}

	/**
	 * Text fields are upper-cased, the combo values are taken as they are, and each checkbox
	 * becomes "YES" or an empty string.
	 */
	public void updateData(){
		filPublic=tfPublic.getText().toUpperCase();
		filType=(String)cbType.getSelectedItem();
		filDlbl=tfDlbl.getText().toUpperCase();
		filDriver=tfDriver.getText().toUpperCase();
		filRecfm=(String)cbRecfm.getSelectedItem();
		filBlocksize=tfBlocksize.getText().toUpperCase();
		filLrecl=tfLrecl.getText().toUpperCase();
		filTranslate=tfTranslate.getText().toUpperCase();
		filNFSTimer=tfNFSTimer.getText().toUpperCase();
		if(chkReadonly.isSelected()) filReadonly="YES";
		else filReadonly="";
		if(chkAllowsite.isSelected()) filAllowsite="YES";
		else filAllowsite="";
		if(chkCRLF.isSelected()) filCRLF="YES";
		else filCRLF="";
		if(chkCC.isSelected()) filCC="YES";
		else filCC="";
		if(chkTRCC.isSelected()) filTRCC="YES";
		else filTRCC="";
		if(action==ADD){
			vValues=new Vector();
			vValues.addElement(filPublic);
			vValues.addElement(filType);
			vValues.addElement(filDlbl);
			JustARow r=new JustARow(vTitles,vValues);
			tableData.addRow(r);
			table.addRowSelectionInterval(0,0);
		}
		else{
			// Change mode edits the selected row in place, with columns 0 to 2 in vTitles order.
			int row=table.getSelectedRow();
			JustARow r=(JustARow)tableData.getRow(row);		
			r.setValueAt(filPublic,0);
			r.setValueAt(filType,1);
			r.setValueAt(filDlbl,2);
			tableData.updateRow(r);
		}
		DFile dFile=new DFile(filPublic,filDlbl,filType,filDriver,filRecfm,
							filBlocksize,filLrecl,filTranslate,filNFSTimer,filReadonly,
							filAllowsite,filCRLF,filCC,filTRCC);
		// New entries are added, and changed ones are replaced by matching on the public name they
		// had when the dialog opened.
		if(action==ADD){
			data.addItem(dFile);
		}
		else data.modItem(dFile,oldKey);
	}
		
	public boolean syntaxOK(){
		// The status is cleared first so an earlier message does not stay after a good retry.
		setStatus("");
	    // The only rule is a non-empty public name; on failure focus goes back to that field.
	    if(tfPublic.getText().length()==0){
			setStatus(lang.ID_MESSAGE048());
			tfPublic.requestFocus();
			return false;
	    }
	    return true;
	}

	/**
	 * Appends one row per entry of data.vDFiles without clearing the model first.
	 */
	public void refresh(){
		String key=null;
		DFile item;
		Vector vFilDefs=data.vDFiles;
		for(int i=0;i<vFilDefs.size();i++){
			item=(DFile)vFilDefs.elementAt(i);
			Vector v=new Vector();
			// Quotes become spaces and the result is trimmed for display only, so 'ABC' shows as
			// ABC while the stored name keeps its quotes.
			v.addElement(item.filPublic.replace('\'',' ').trim());
			v.addElement(item.filType);
			v.addElement(item.filDlbl);
			JustARow r=new JustARow(vTitles,v);
			tableData.addRow(r);
			table.addRowSelectionInterval(i,i);
		}
	}
	

 }
