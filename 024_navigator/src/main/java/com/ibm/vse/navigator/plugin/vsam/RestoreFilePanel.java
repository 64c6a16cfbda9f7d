/*
 * Collects the settings for restoring VSAM objects from tape, turns them into a job made of POWER
 * job entry statements, JCL and an IDCAMS RESTORE OBJECTS command, and submits that job to the VSE
 * host. The constructor builds a tabbed main form. Further tabs for modify and unique settings
 * appear when their checkboxes are ticked, and a separate list dialog gathers several object names
 * into objectModel. Listener callbacks check each field as it is edited, enable or disable the ok
 * and submit buttons, and write messages to one status label per tab. Pressing ok opens a
 * job-settings dialog. The tape and submit buttons store a request name in action and enqueue the
 * owning RestoreFile on the plugin controller, while getJobInfo, submitJob and initTapeaddresses
 * do the host work. The shared fields flag1, modifySelected and the built object strings tie the
 * list dialog, the existence check and job generation together.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The class implements the listener interfaces itself, so every button, field and the parent
 * dialog report back to actionPerformed, caretUpdate, keyReleased or windowClosing. Those methods
 * tell the sources apart by comparing object identity with the fields below.
 */
public class RestoreFilePanel extends JPanel implements ActionListener,CaretListener,WindowListener,KeyListener  {
	
	   public static final String copyright_notice="Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004"+
			"    All Rights Reserved. US Government Users Restricted Rights - Use, "+
			"duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	
	   private JTable table; 
	   private JScrollPane sp; 
	   private JScrollPane scrollMod;
	   private JScrollPane scrollUni;
	   private JScrollPane viewPane;
	   private JScrollPane scrollObj;
	   
	   private TitledBorder title1,title3;		 
	   
	   private Container cpFinish,cpView,cpSelect;
	   private JDialog finish,view,select;
	   private JTextArea viewJob;
	   private JTabbedPane tab;
	   
	   private JPanel northpanel,centerpanel,southpanel,southObj,southEastObj;
	   private JPanel panel21North,panel21Center,panel21South;
	   private JPanel panel22North,panel22Center,panel22South;
	   private JPanel pnl1,pnl1North,pnl1South,pnl1Center,help;
	   private JPanel panel1,panel2,panel3,panel21,panel22;
	   private JList catList;
	   /**
	    * Once names are added in the list dialog, this list is given objectModel as its model, so
	    * the modify tab shows the same names the job will restore.
	    */
	   private JList modifyList=new JList();
	   private JList uniqueList=new JList();
	   private JList objectList;
	   
	   private DefaultListModel modifyModel=new DefaultListModel();
	   private DefaultListModel uniqueModel=new DefaultListModel();
	   /**
	    * A new instance is created each time the list dialog opens, so a reopened dialog starts
	    * with an empty list.
	    */
	   private DefaultListModel objectModel; 
	      		  
	   private Dimension listSize,listSizeObj;
	  
	   private JLabel datafile,datarec,datarecPri,datarecSec,datause,datausePri,
	   datauseSec,datavol,file,indexCiSize,
	   indexFile,indexUseClass,indexUseClassPri,indexUseClassSec,
	   indexVol,useClassGlob,useClassGlobPri,useClassGlobSec,
	   useClassLoc,useClassLocPri,useClassLocSec,volumes,volumesLoc;	  
	   private JLabel page1,page2,sep1,jobName,viewInfo,listName1,listName2,object,
	   cat,exclude,pwd1,pwd2,buf,std,bpf,disp,clas;
	   private JLabel status1,status2,status3;
	   private JLabel northlabel1,northlabel2,northlabel3;
	   
	   private JTextField datavolFld,fileFld,indexCiSizeFld,indexFileFld,
	   indexUseClassPriFld,indexUseClassSecFld,datafileFld,datarecFld,datarecPriFld,datarecSecFld,
	   datauseFld,datausePriFld,datauseSecFld,
	   indexVolFld,useClassGlobFld,useClassGlobPriFld,useClassGlobSecFld,
	   useClassLocFld,useClassLocPriFld,useClassLocSecFld,volumesFld,volumesLocFld;
	   private JTextField userid,passw,ipAddr,jobNameFld,
	   objectfld,catfld,exclfld,buffld,stdfld,bpffld,clasfld,selectFld;
	   private JButton okButton,submitButton,cancelButton1,cancelButton2,cancelButton3,helpButton1,helpButton2,helpButton3,
	   okButton1,okButton2,exitButton, doneButton,applyButton,viewButton,nextButton,prevButton,
	   tapeButton,listButton,addButton,removeButton,closeButton;
	   private ButtonGroup btngrp1,btngrp2;
	   private JRadioButton tape,disk,unload,rewind,dec,hex,bin;
	   private JCheckBox cbType,unique,modify,pause;
	   private JPasswordField pwd1fld,pwd2fld;
	   /**
	    * These arrays receive the contents of the object and catalog password fields. getJobInfo
	    * overwrites them with spaces once the password has been written into the job.
	    */
	   private char passwordchar1[] = new char[0];
	   private char passwordchar2[] = new char[0];
	   /**
	    * Scratch strings that getJobInfo builds a password into and resets to empty right after
	    * appending it to the job text.
	    */
	   private String password1="";
	   private String password2="";
	   
	   private JComboBox dispco, tapeCombo;
	   /**
	    * Choices for the disposition combo of the job-settings dialog, written into the job header
	    * as DISP=.
	    */
	   private String dispstr[] ={"D","L","K","H"};
	   
	   /**
	    * Holds "LIST" while the objects to restore come from the list dialog and is empty
	    * otherwise. The existence check and getJobInfo both choose between objectModel and
	    * objectfld by this value.
	    */
	   private String flag1="";
	   /**
	    * Set only together with adding or removing the modify tab. When true, getJobInfo writes
	    * the listed objects in the modify forms of RESTORE OBJECTS.
	    */
	   private boolean modifySelected=false;

	   
	   private StringTokenizer st;
	   private VSEPower power;
	   private VSEConnectionSpec spec;
	   private VSEVsam vsam;
	   private VSEVsamCatalog catalog;
	   /**
	    * pgl places the main tab contents on a 120 by 80 grid, and panelLayout places the two
	    * settings pages on a 100 by 200 grid.
	    */
	   private PowerGridLayout pgl, panelLayout,pl;
	   
	   /**
	    * The request name readable through getAction: "GETTAPES" from the tape button or "SUBMIT"
	    * from the submit button. It is set just before the RestoreFile is enqueued.
	    */
	   protected String action;
	   /**
	    * buildObjectStrings fills objectsStr, objectsModStr and objectStrCheck from objectModel.
	    * getJobInfo fills the other strings from the job-settings dialog.
	    */
	   private String classvar,disposition,jobNameStr,adr,objectsStr,objectStrCheck,objectsModStr;
	   private VSEVsamCluster check;
	   
	   VSESystem system;
	   PluginController pc;
	   VSEHost host;
	   VSEVsamCatalog catalogue;
	   JDialog parent;
	   String title;
	   RestoreFile rsfile;
	   
	   /**
	    * Stores the collaborators and registers for the parent dialog's window events, so closing
	    * that window acts like cancel. It then builds the main form at once, with catalogue
	    * supplying the default catalog name.
	    */
	   public RestoreFilePanel(JDialog parent,String title,VSEVsamCatalog catalogue,VSESystem system,PluginController pc, RestoreFile rsfile) { 
		
		   this.parent = parent;
		   this.system = system;
		   this.pc = pc;
		   this.catalogue=catalogue;
		   this.title = title;
		   this.rsfile = rsfile;
		   this.parent.addWindowListener(this);
		 
		   pgl = new PowerGridLayout(120, 80);
		
		   displayRestoreDialog();
		
		   repaint();	      
	   }
	  
	   /**
	    * Each branch below is an independent if that tests the event source, so an event runs only
	    * the branch for the component that fired it. The applyButton branch can also return early
	    * when the list is empty.
	    */
	   public void actionPerformed(ActionEvent e) {
	    		     
	     if (e.getSource()==cancelButton1) {
	       	// Disposing the parent ends the whole restore dialog. windowClosing reaches this
	       	// branch too, by clicking this button.
	       	parent.dispose();
	      	parent = null;
	     }
	     
	    if (e.getSource()==okButton){
	     	     	
			// first, check if file(s) already exist(s).
	     	if((objectfld.getText().trim().length()>0)||(flag1.equals("LIST"))){  
	     		int ok=0;
	     		// In list mode the comma-joined names from applyButton are checked (before the first
	     		// "ok" in the list dialog, the names listed so far), so names added after the last
	     		// "ok" in the list dialog are not included.
	     		if(flag1.equals("LIST")){
	     			if(objectStrCheck==null){
	     				buildObjectStrings();
	     			}
	     			// In list mode the comma-joined string from buildObjectStrings is tokenized.
	     			// In the other case the typed field is split on commas exactly as typed.
	     			st=new StringTokenizer(objectStrCheck.toUpperCase(),",",false);
	     		}else{
	     		st =new StringTokenizer(objectfld.getText(),",",false);
	     		}
				while (st.hasMoreTokens()){    		
					// Each name is looked up in the catalog named in catfld, in upper case. An
					// exception from the lookup is swallowed, so the remaining names are still
					// checked.
					check = new VSEVsamCluster(system, catfld.getText().trim().toUpperCase(), st.nextToken());
					try{
						if (check.isExistent()){
								// The message appears once for each name that already exists. It
								// only warns and stops nothing.
								JOptionPane.showMessageDialog(this.parent,
				    				"At least one of the specified objects already exist in"+catfld.getText().trim().toUpperCase()+"."+"\n"+"You will overwrite this/these file(s) if you go on!", 
									"File(s) akready exist...",
									JOptionPane.INFORMATION_MESSAGE);
								ok=0;
						}else{	
					      ok=1;	
					    }
					}catch (Exception vse) {	
					}
				}  	
			}
			// The job-settings dialog opens whatever the existence check found, including the case
			// where neither the field nor list mode supplied any names.
			displayFinalDialog();
		}

		// Adds or removes the modify tab and keeps modifySelected in step with it. When the box is
		// unticked, the variables tab is selected before panel2 is removed.
		if (e.getSource()==modify) {
			if (modify.isSelected() == true) {
				tab.addTab("modify", panel2);
				tab.setSelectedComponent(panel2);
				modifySelected = true;
			} else {
				tab.setSelectedComponent(panel1);
				tab.remove(panel2);
				modifySelected = false;
			}
		}

		if (e.getSource()==unique) {
			if (unique.isSelected() == true) {
				tab.addTab("unique", panel3);
				tab.setSelectedComponent(panel3);
			} else {
				tab.setSelectedComponent(panel1);
				tab.remove(panel3);
			}
		}
		
		// Only a three-character numeric entry enables ok. "180" passes; "18" fails on its length;
		// "1A0" has three characters but fails in parseInt.
		if((e.getSource()==tapeCombo)&&(tapeCombo.getSelectedItem()!=null||tapeCombo.getItemCount()!=0)) {								
				if(tapeCombo.getSelectedItem().toString().trim().length()==3){
					try{	
						Integer.parseInt(tapeCombo.getSelectedItem().toString().trim());						
						okButton.setEnabled(true);
						setStatus(" ",1);
					}catch(Exception t5){
						okButton.setEnabled(false);
						setStatus("Wrong tape address specified.",1);
					}
				}else{	
					okButton.setEnabled(false);
					setStatus("Wrong tape address specified.",1);
				}
		}
		if (e.getSource() == tapeButton){			
			// The request name is stored before the RestoreFile is handed to the controller queue,
			// so whatever reads getAction sees GETTAPES.
			action ="GETTAPES";
			pc.enqueue(rsfile);
		}
			
		// if LIST button pushed
		if(e.getSource()==listButton){
			displayObjectsDialog();
		}
			
        // Cancelling on the modify tab also unticks the modify checkbox, so the checkbox and the
        // tab stay consistent.
        if (e.getSource()==cancelButton2){
        	tab.remove(panel2);
        	tab.setSelectedComponent(panel1);
        	modify.setSelected(false);	
        }
        
        if (e.getSource()==okButton1){
        	tab.setSelectedComponent(panel1);
        }
		
       	// The two settings pages sit at the same grid position, so paging only swaps which one is
       	// visible.
       	if (e.getSource()==nextButton){
       		panel21.setVisible(false);
     		panel22.setVisible(true);	
     	}
     	
     	if (e.getSource()==prevButton){
     		panel21.setVisible(true);
		    panel22.setVisible(false);	
     	}
   
        if (e.getSource()==cancelButton3){
        	tab.remove(panel3);
        	tab.setSelectedComponent(panel1);
        	unique.setSelected(false);	
        }
        
        if (e.getSource()==okButton2){
        	tab.setSelectedComponent(panel1);
        }
        
      	// Shows the tape reminder, and the PAUSE reminder when pause is ticked, before anything is
      	// enqueued. The job-settings dialog is disposed before enqueueing, but its field objects
      	// still exist and getJobInfo keeps reading them.
      	if (e.getSource()==submitButton){	
			JOptionPane.showMessageDialog(this.parent,	
		    	"Please insert the tape to restore from.", 
				"Please insert tape...",
				JOptionPane.INFORMATION_MESSAGE);
        	// if pause parameter specified..
        	if(pause.isSelected()==true){
        		setStatus("PAUSE - waiting for manual continuation...",1);
        		JOptionPane.showMessageDialog(this.parent,	
    			"'// PAUSE' controll statement specified!\n Make sure to continue the job on the console.", 
    			"'// PAUSE' controll statement specified...",
    			JOptionPane.INFORMATION_MESSAGE);
        	}
			action ="SUBMIT";
			finish.dispose();
			pc.enqueue(rsfile);
		}
		
		if (e.getSource()==viewButton){
			// Shows the job text built from the current fields without submitting it.
			createViewer("CHECK", getJobInfo());   	
  		}
    
		if (e.getSource()==doneButton){
			view.dispose();
		}
		
		if (e.getSource()==exitButton){
			finish.dispose();
		}
		
		// addButton gets pressed : add element to objectModel!
		if (e.getSource()==addButton){
			// A valid name is added in upper case and list mode is switched on. An invalid name
			// stays in the field in red and switches list mode off.
			if(parseFilename(selectFld.getText())==true){
				selectFld.setForeground(Color.black);
				objectModel.addElement(selectFld.getText().toUpperCase());
				objectList.setModel(objectModel);
				modifyList.setModel(objectModel);
				selectFld.setText("");
				flag1="LIST";
			}else{
				selectFld.setForeground(Color.red);
				flag1="";
			}		
		}
		
		// removeButton gets pressed : remove selected element in objectModel!
		if (e.getSource()==removeButton){
			
			// getSelectedIndices returns the indices in ascending order. With a selection of [1,
			// 3], the loop removes index 1 and then index 3-1=2, which is the element that was
			// originally at index 3.
			int selected[]=objectList.getSelectedIndices();
			int i,removed=0;
			for(i=0;i<selected.length;i++){
				// each removal shifts the following indices down by one
				objectModel.removeElementAt(selected[i]-removed);
				removed++;
			}
			objectList.setModel(objectModel);
			modifyList.setModel(objectModel);
		}
		
		// close without adding
		if (e.getSource()==closeButton){
			// Cancel discards every collected name and leaves list mode, so the job falls back to
			// the object names in objectfld.
			objectModel.removeAllElements();
			objectList.setModel(objectModel);
			modifyList.setModel(objectModel);
			flag1="";
			select.dispose();
			listButton.setIcon(null);
		}
		
		// apply-button for selecting objects
		if (e.getSource()==applyButton){
			// An empty list is treated like cancel: list mode is switched off, the check mark is
			// removed and the dialog closes.
			if(objectModel.getSize()==0){
				flag1="";
				select.dispose();
				listButton.setIcon(null);
				return;
			}
			flag1="LIST";
			
			// make string. For [A.B, C.D], objectStrCheck becomes "A.B,C.D", which the okButton
			// handler uses for the existence check.
			buildObjectStrings();
			// The check-mark icon on the "..." button shows that the job will use the list.
			listButton.setIcon(new ImageIcon(Utilities.getResource("images/vsam/check.gif")));
			
			select.dispose();
		}
     }

    /**
     * CaretEvent
     */
     public void caretUpdate(CaretEvent e) {

      // A valid BUFFERS value is either empty or a whole number from 2 to 255. Non-numeric text is
      // turned into 1, which is below the minimum. So "abc" and "300" both turn the field red and
      // disable ok, while "12" enables it.
      if (e.getSource() == buffld) {
		int max=255;
		int min=2;
		String str=buffld.getText();
		setStatus(" ",1);
		if(str.trim().length()!=0){
			Integer b;
			try{
				b= new Integer(str);
			}catch(NumberFormatException nfe){
				b= new Integer(min-1);
			}
   			if (b.intValue()<min||b.intValue()>max){ 			
   				buffld.setForeground(Color.red);
				setStatus("Incorrect value for BUFFERS !",1); 
   				okButton.setEnabled(false);
   			}
   			if (b.intValue()>=min&&b.intValue()<=max){ 			
   				buffld.setForeground(Color.black);
				setStatus("value OK",1); 
   				okButton.setEnabled(true);			
   			}
   		}else{
   			// When the field is empty, no BUFFERS option is written by getJobInfo, so ok stays
   			// enabled.
   			buffld.setForeground(Color.black);
			setStatus("No buffer value specified. Value choosen in backup job is taken.",1); 
   			okButton.setEnabled(true);		
   		}
      }
      
      // Each comma-separated name must pass parseFilename, and the first failure ends the loop
      // with ok disabled. For example, "A.B,1X" is rejected on "1X" because its first character is
      // a digit.
      if (e.getSource()==objectfld) {  	
		if(objectfld.getText().length()==0){
			setStatus("Please specify object(s) to restore.",1);
   			okButton.setEnabled(false);		
		}else{
			StringTokenizer st =new StringTokenizer(objectfld.getText(),",",false);
			while (st.hasMoreTokens()){    			
				if(parseFilename(st.nextToken())==false){
					setStatus("Wrong object specification!",1); 
					objectfld.setForeground(Color.red);
					okButton.setEnabled(false);		
					break;
				}else{
					setStatus(" ",1); 
					objectfld.setForeground(Color.black);
					okButton.setEnabled(true);		
				}
			}
		}	  	
      }
      
	  // A catalog name is required; any non-empty text is accepted here.
	  if (e.getSource()==catfld) {
		if(catfld.getText().length()==0){
			setStatus("Please specify catalog to restore in.",1);
			okButton.setEnabled(false);		
		}else{
			setStatus(" ",1); 
   			okButton.setEnabled(true);
		}
	  }
      
      if (e.getSource()==pwd1fld) {
 		setStatus(" ",1);
      }
          
      if (e.getSource()==pwd2fld) {
 		setStatus(" ",1);
      }
      
      // EXCLUDE names follow the same per-name rules as objectfld, but an empty field is allowed
      // and re-enables ok.
      if (e.getSource()==exclfld) {  	
		if(exclfld.getText().length()==0){
			setStatus(" ",1);
   			okButton.setEnabled(true);		
		}else{
			StringTokenizer st =new StringTokenizer(exclfld.getText(),",",false);
			while (st.hasMoreTokens()){    			
				if(parseFilename(st.nextToken())==false){
					setStatus("Wrong EXCLUDE specification!",1); 
					exclfld.setForeground(Color.red);
					okButton.setEnabled(false);		
					break;
				}else{
					setStatus(" ",1); 
					exclfld.setForeground(Color.black);
					okButton.setEnabled(true);		
				}
			}
		}	  	
      }
      
      // The tape label is limited to six characters after trimming. getJobInfo uses it for both
      // the TLBL statement and the STDLABEL option.
      if (e.getSource()==stdfld) {
		if(stdfld.getText().trim().length()>6){
			stdfld.setForeground(Color.red);
			setStatus("Only six characters allowed!",1); 
   			okButton.setEnabled(false);		
   		}else{
   			stdfld.setForeground(Color.black);
			setStatus("parameter OK.",1); 
   			okButton.setEnabled(true);
		}	
      }
      
      if (e.getSource()==useClassGlobFld) {
		if(useClassGlobFld.getText().length()>0){
			setStatus("Useclass global set.",1);
		}else{
			setStatus(" ",1); 
		}
   	
      }
      
      if (e.getSource()==volumesFld) {
		if(volumesFld.getText().length()>0){
			setStatus("Volumes global set.",1);
		}else{
			setStatus(" ",1); 
		}
   	
      }
      
      // mode maps the radio buttons to the cases in parseBox: 0 for dec, 1 for hex and 2 for bin.
      // It stays 3, which parseBox rejects, only if none of the three is selected.
      if (e.getSource()==datarecFld) {
      	int mode=3;
      	if(dec.isSelected()==true) mode=0;
		if(hex.isSelected()==true) mode=1;
		if(bin.isSelected()==true) mode=2;
		// disable primary and secondary fields
		if(datarecFld.getText().length()>0){
			datarecPriFld.setEditable(false);
			datarecSecFld.setEditable(false);
			datarecPriFld.setText("");
			datarecSecFld.setText("");
			if(parseBox(mode, datarecFld)==false){  			
				datarecFld.setForeground(Color.red);
				setStatus("Wrong DATARECORDS specification!",2); 
				okButton1.setEnabled(false);		
			}else{
				datarecFld.setForeground(Color.black);
				setStatus(" ",2); 
				okButton1.setEnabled(true);		
			}
		}else{
			datarecPriFld.setEditable(true);
			datarecSecFld.setEditable(true);
		}
	  }
      
      if (e.getSource()==datarecPriFld) {
      	// Typing a primary value clears the total value, the reverse of the lock applied by the
      	// total field.
      	datarecFld.setText("");
      	int mode=3;
      	if(dec.isSelected()==true) mode=0;
		if(hex.isSelected()==true) mode=1;
		if(bin.isSelected()==true) mode=2;
		if(parseBox(mode,datarecPriFld)==false){  			
   			datarecPriFld.setForeground(Color.red);
			setStatus("Wrong DATARECORDS PRIMARY specification!",2); 
   			okButton1.setEnabled(false);		
   		}else{
   			datarecPriFld.setForeground(Color.black);
			setStatus(" ",2); 
   			okButton1.setEnabled(true);		
   		}
  	  }
      
      if (e.getSource()==datarecSecFld) {
      	// Typing a secondary value also clears the total value, and is checked in the same radix.
      	datarecFld.setText("");
		int mode=3;
      	if(dec.isSelected()==true) mode=0;
		if(hex.isSelected()==true) mode=1;
		if(bin.isSelected()==true) mode=2;
		if(parseBox(mode, datarecSecFld)==false){  			
   			datarecSecFld.setForeground(Color.red);
			setStatus("Wrong DATARECORDS SECONDARY specification!",2); 
   			okButton1.setEnabled(false);		
   		}else{
   			datarecSecFld.setForeground(Color.black);
			setStatus(" ",2); 
   			okButton1.setEnabled(true);		
   		}   
      }      
      
      // CLASS must be exactly one character. Both an empty field and a longer entry disable
      // submit, each with its own message.
      if (e.getSource()==clasfld) {
		String clasStr=clasfld.getText();
		if(clasStr.length()>1){
				clasfld.setForeground(Color.red);
				setStatus("Wrong CLASS specification!",1); 
	   			submitButton.setEnabled(false);		
		}else{
			if(clasStr.length()==0){
				setStatus("Please specify a CLASS value!",1); 
	   			submitButton.setEnabled(false);		
			}else{
				clasfld.setForeground(Color.black);
				submitButton.setEnabled(true);
				setStatus(" ",1); 			
			}			
		}
      }
      
      if (e.getSource()==jobNameFld) {
 		// A job name longer than eight characters after trimming disables submit. An empty name is
 		// allowed and makes getJobInfo use the name VSAMREST.
 		if(jobNameFld.getText().trim().length()>8){
			jobNameFld.setForeground(Color.red);
   			submitButton.setEnabled(false);		
   		}else{
   			jobNameFld.setForeground(Color.black);
   			submitButton.setEnabled(true);
		}        
      }
      
      // validate an object name typed in the object list dialog
      if (e.getSource()==selectFld) {
		// Only a valid name enables the add button. keyReleased applies the same check when Enter
		// is pressed.
		if(parseFilename(selectFld.getText())==true){
			selectFld.setForeground(Color.black);
			addButton.setEnabled(true);
		}else{
			selectFld.setForeground(Color.red);
			addButton.setEnabled(false);
		}	
      }   
      
    }
    
    
     
    public void keyPressed(KeyEvent e) {
    		
    	}
    /**
     * In the list dialog's field, Enter adds a valid name the same way the add button does. In
     * objectfld, Enter checks the text, opens the list dialog and seeds it with that text.
     */
    public void keyReleased(KeyEvent e) {
    	
    	if (e.getSource()==selectFld) {
    		if(e.getKeyCode()==KeyEvent.VK_ENTER){
	    		if(parseFilename(selectFld.getText())==true){
					selectFld.setForeground(Color.black);
					objectModel.addElement(selectFld.getText().toUpperCase());
					objectList.setModel(objectModel);
					modifyList.setModel(objectModel);
					selectFld.setText("");
				}else{
					selectFld.setForeground(Color.red);
				}
			}
    	}	   
    	if (e.getSource()==objectfld) {
    		if(e.getKeyCode()==KeyEvent.VK_ENTER){
	    		// Here the whole text is checked as a single name, without splitting on commas. So
	    		// "A.B,C.D" fails on its comma, although caretUpdate accepts it.
	    		if(parseFilename(objectfld.getText())==false){
					setStatus("Wrong object specification!",1); 
					objectfld.setForeground(Color.red);
					okButton.setEnabled(false);		
				}else{
					setStatus(" ",1); 
					objectfld.setForeground(Color.black);
					okButton.setEnabled(true);	
					// displayObjectsDialog creates a new objectModel first, so the typed name
					// becomes the only entry of the list, and flag1 then switches to list mode.
					displayObjectsDialog();
					objectModel.addElement(objectfld.getText().toUpperCase());
					objectList.setModel(objectModel);
					modifyList.setModel(objectModel);
					flag1="LIST";
				}
			}
    	}
    }
    public void keyTyped(KeyEvent e) {
    	
    }
    
   public String getJobInfo(){
	        	
   		String job="";
		classvar=clasfld.getText();
		disposition=dispco.getSelectedItem().toString();
		jobNameStr=jobNameFld.getText().toUpperCase();
		String s1 = "* $$ LST DISP=H \n";
		// An empty job name falls back to VSAMREST, both in the JNM= parameter and on the // JOB
		// statement.
		if(jobNameStr.trim().length()>0){
		job= job
			+"* $$ JOB JNM=" + jobNameStr + ",DISP=" + disposition 
			+ ",PRI=8,NTFY=YES,CLASS=" + classvar + "\n"
			+ s1
			+ "// JOB "+jobNameStr+" - VSE NAVIGATOR \n"
			+ "// OPTION LOG \n"					
		   	+ "// LIBDEF PHASE,SEARCH=IJSYSRS.SYSLIB \n"
		   	+ "*  THIS JOB RESTORES VSAM DATASETS \n";    
		}else{
			job= job 
			+"* $$ JOB JNM=VSAMREST,DISP=" + disposition 
			+ ",PRI=8,NTFY=YES,CLASS=" + classvar + "\n"
			+ s1
			+ "// JOB VSAMREST - VSE NAVIGATOR \n"
			+ "// OPTION LOG \n"					
		   	+ "// LIBDEF PHASE,SEARCH=IJSYSRS.SYSLIB \n"
		   	+ "*  THIS JOB RESTORES VSAM DATASETS \n";
		}
		job= job + "* \n";
     	if (tape.isSelected() == true) {
			job= job
			 + "* THIS FUNCTION USES A TAPE FOR INPUT \n";
			// adr is assigned only on this branch and is then used by the ASSGN statement further
			// down.
			adr=(String)tapeCombo.getSelectedItem();
			job= job
			 + "* MOUNT TAPE "+stdfld.getText().toUpperCase()+" ON DEVICE "+adr+"\n";
		}
		
		// With pause ticked, the job stops at // PAUSE so the operator can mount the tape and
		// continue it from the console.
		if(pause.isSelected()==true){
			job= job
			 + "* THEN CONTINUE. IF NOT POSSIBLE CANCEL THIS JOB. \n";
			job= job 
			 + "// PAUSE \n";
		}
		
		// TLBL is written only when a tape label was entered.
		if(stdfld.getText().trim().length()!=0){
			job= job
			 + "// TLBL "+ stdfld.getText().toUpperCase() +" \n";
		}
		// SYS004 is assigned to the selected tape address before IDCAMS runs.
		job= job + "// ASSGN SYS004," + adr + "\n"
			+ "// EXEC IDCAMS,SIZE=AUTO \n";
		// Without modify, list mode writes the collected names. Otherwise objectfld is used, with
		// "/password" appended when one was entered. With modify, the listed objects are written in
		// their modify form; objects in objectfld alone are written as without modify.
		if(modifySelected==false||!flag1.equals("LIST")){
				// In list mode, the names come from objectsStr, one per line, each followed by a
				// continuation dash.
				if(flag1.equals("LIST")) {
				 	job= job
				 			+ "  RESTORE OBJECTS ( -             "+objectsStr.toUpperCase()+" \n"+
					        	"                   )";
				}else{
					// The password is appended after a slash. For example, object "a.b" with
					// password "pw" gives "A.B/PW". The password field's array is then overwritten
					// with spaces.
					passwordchar1 = pwd1fld.getPassword();
		  			if (passwordchar1.length != 0) {
		  				for (int i = 0; i < passwordchar1.length; i++) {
		  					password1 = password1 + passwordchar1[i];
		  				}
		  				job= job
				 			+ "  RESTORE OBJECTS ( -"+"\n"+"                "+objectfld.getText().toUpperCase()+"/"+password1.toUpperCase()+" - \n"+
				        	"                )";
						password1 = "";
						for (int i = 0; i < passwordchar1.length; i++) {
		  					passwordchar1[i] = ' ';
		  				}
		  			}else{
		  				job= job
				 			+ "  RESTORE OBJECTS ( -"+"\n"+"             "+objectfld.getText().toUpperCase()+" - \n"+
				        	"                )";
		  			}
		      	}    	
		}else{
			// With list mode and "*" in objectfld, the command starts with "((*) -" and the
			// parenthesised list entries follow it.
			if(flag1.equals("LIST")&&objectfld.getText().trim().equals("*")){
					job= job
			 			+ "  RESTORE OBJECTS ((*) -             "+objectsModStr.toUpperCase()+" \n"+
			        	"                   )";
			}
			else{
				job= job
			 		+ "  RESTORE OBJECTS ( -             "+objectsModStr.toUpperCase()+" \n"+
			        "                   )";
			}   	
		}	
		// EXCLUDE is added only when the field has text; its content is upper-cased and not
		// checked again here.
		if(exclfld.getText().trim().length()!=0){
			job= job
				+ "- \n"+
				"     EXCLUDE("+exclfld.getText().toUpperCase()+")";
		}   	
   		// The catalog password follows the same pattern as the object password: "cat" with "pw"
   		// gives "CATALOG(CAT/PW)", and the array is blanked afterwards.
   		passwordchar2 = pwd2fld.getPassword();
  		if (passwordchar2.length != 0) {
  			for (int i = 0; i < passwordchar2.length; i++) {
  				password2 = password2 + passwordchar2[i];
  			}			
			job= job
				+ "- \n"+
				"     CATALOG("+catfld.getText().toUpperCase()+"/"+password2.toUpperCase()+")";
			password2 = "";
			for (int i = 0; i < passwordchar2.length; i++) {
	  			passwordchar2[i] = ' ';
	  		}
	  	}else{
			job= job
				+ "- \n"+
				"     CATALOG("+catfld.getText().toUpperCase()+")";
		}   	
   		if(volumesFld.getText().trim().length()!=0){
			job= job
				+ "- \n"+
				"     VOLUMES("+volumesFld.getText().toUpperCase()+")";
		}
   		// The global USECLASS field wins. Otherwise both the primary and the secondary value give
   		// "USECLASS(p s)", a primary value alone gives "USECLASS(p P)", and a secondary value
   		// alone is left out. For example, primary 1 with no secondary writes "USECLASS(1 P)".
   		if(useClassGlobFld.getText().trim().length()!=0){
			job= job
				+ "- \n"+
				"     USECLASS("+useClassGlobFld.getText().toUpperCase()+")";
		}else{ 
			if((useClassGlobPriFld.getText().trim().length()!=0)
					&&(useClassGlobSecFld.getText().trim().length()!=0)){
				job= job
					+ "- \n"+
					"     USECLASS("+useClassGlobPriFld.getText()+" "+useClassGlobSecFld.getText()+")";
		    }else{
				 if(useClassGlobPriFld.getText().trim().length()!=0){
				 	job= job
					 + "- \n"+
					 "     USECLASS("+useClassGlobPriFld.getText()+" P)";		
				 }						
			}		
		}		
		if(stdfld.getText().trim().length()!=0){
				job= job
				 + "- \n"+
				  "     STDLABEL("+stdfld.getText().toUpperCase()+")";		
		}	
		// UNLOAD and REWIND are not in a button group, so either one, both or neither can be
		// written.
		if(unload.isSelected()){
				job= job
				 + "- \n"+
				  "     UNLD";		
		}
		if(rewind.isSelected()){
				job= job
				 + "- \n"+
				  "     REWIND";		
		}
		// BUFFERS is omitted when empty; the caretUpdate check has already limited it to 2 through
		// 255.
		if(buffld.getText().trim().length()!=0){
				job= job
				 + "- \n"+
				  "     BUFFERS("+buffld.getText()+")";		
		}
		job= job
		 	+ "\n"+
		  	"/* \n";
		job= job
		 	+ "/& \n";
		job= job
		 	+ "* $$ EOJ";			   	
   		return job;
   	}
    
  
    /**
     * Index 1, 2 or 3 picks the status label of the variables, modify or unique tab, and any other
     * index is ignored. A leading space is added to the text, and the label is revalidated and
     * repainted so the change shows at once.
     */
    public void setStatus(String s,int i){
    	if(i==1){
    		status1.setText(" "+s);
    		status1.invalidate();
			status1.validate();
			status1.repaint();
    	}
    	if(i==2){
    		status2.setText(" "+s);
    		status2.invalidate();
			status2.validate();
			status2.repaint();
    	}
    	
		
		if(i==3){
    		status3.setText(" "+s);
    		status3.invalidate();
			status3.validate();
			status3.repaint();
    	}
    }
    
    /**
     * Opens a console session, runs a volume query, and adds a tape address to tapeCombo for each
     * reply line that contains "5400". The status line reports the outcome, and the console is
     * closed in every case, with errors from close ignored.
     */
    public void initTapeaddresses(){
    	
    	VSEConsole console = new VSEConsole(system);
    	try {
			setStatus(" Checking for available tape addresses - please wait...",1);
    		console.open();
			
			Vector answer = console.execute("volume",null,"AR 0015 1I40I",20);
			int k = 0;
			String echoString="";
			while (k < answer.size()) {
				VSEConsoleMessage m = (VSEConsoleMessage) answer.elementAt(k);
				echoString = m.getMessage();
				int s = echoString.indexOf("5400");
				if(s>-1){
					// The address is taken from the three characters at offsets 8 to 10 of the
					// message, the same length that the tapeCombo check requires.
					tapeCombo.addItem(echoString.substring(8,11));
				}
				k++;	 
			}
			setStatus(" Tape addresses successfully retrieved.",1);
			// ok is enabled once the query completes without error, even when no line matched.
			okButton.setEnabled(true);
		} catch (Exception e) {
			// Any failure in open or execute ends up here. The user can still type an address into
			// the editable combo.
			setStatus(" No tape retrieved. Make sure your Console is closed. Please specify by hand.",1);
		} finally {
			try {
				console.close();
			} catch (Exception ce) {
			}
		}
    }
    
    /**
     * Builds the three tab panels at once but adds only the variables tab. The modify and unique
     * panels wait until their checkboxes are ticked. Every field is registered with this panel as
     * its caret listener, so caretUpdate sees each edit.
     */
    public void displayRestoreDialog(){
		
	    panel1 = new JPanel(pgl);
	    panel2 = new JPanel(pgl);
	    panel3 = new JPanel(pgl);
	    tab = new JTabbedPane();
	    pgl.setLayoutInfo(tab,1,1,0,0);
	    tab.addTab("variables", panel1);
	    add(tab);
	    
	    btngrp1 = new ButtonGroup();
		tape = new JRadioButton("Tape", true);
		disk = new JRadioButton("Disk");
		tape.addActionListener(this);
		disk.addActionListener(this);
		btngrp1.add(tape);
		btngrp1.add(disk);
		pgl.setLayoutInfo(tape,1,4,0,0);
		pgl.setLayoutInfo(disk,13,4,0,0);
		panel1.add(tape);
			
		object = new JLabel("Object: ");  
		pgl.setLayoutInfo(object,1,11,10,3); 
		panel1.add(object);
		setVisible(true);
					
		objectfld = new JTextField(26);
		pgl.setLayoutInfo(objectfld,15,11,0,0);
		objectfld.addCaretListener(this);
		objectfld.addKeyListener(this);
		panel1.add(objectfld);
		
		pwd1 = new JLabel("Password: ");
		pgl.setLayoutInfo(pwd1,85,11,0,0);
		panel1.add(pwd1);
		setVisible(true);
										 											
		pwd1fld = new JPasswordField(10);
		pgl.setLayoutInfo(pwd1fld,100,11,0,0);
		pwd1fld.addCaretListener(this);
		panel1.add(pwd1fld);
		
		// button for displaying list dialog
		listButton = new JButton("...");
		pgl.setLayoutInfo(listButton,75,11,0,0);
		listButton.addActionListener(this);
		listButton.setPreferredSize(new Dimension(30, 20));
		panel1.add(listButton);
				
		cat = new JLabel("Catalog: ");
		pgl.setLayoutInfo(cat,1,16,0,0);
		panel1.add(cat);
		setVisible(true);
						
		catfld = new JTextField(26);						
		pgl.setLayoutInfo(catfld,15,16,0,0);
		// The catalog field starts with the file ID of the catalog given to the constructor.
		catfld.setText(catalogue.getFileID());
		catfld.addCaretListener(this);
		panel1.add(catfld);

		pwd2 = new JLabel("Password: ");
		pgl.setLayoutInfo(pwd2,85,16,0,0);
		panel1.add(pwd2); 		
		setVisible(true);
									
		pwd2fld = new JPasswordField(10);
		pgl.setLayoutInfo(pwd2fld,100,16,0,0);
		pwd2fld.addCaretListener(this);
		panel1.add(pwd2fld);
		
		exclude = new JLabel("Exclude: ");
		pgl.setLayoutInfo(exclude,1,21,0,0);
		panel1.add(exclude);
		setVisible(true);
							
		exclfld = new JTextField(26);						
		pgl.setLayoutInfo(exclfld,15,21,0,0);
		exclfld.addCaretListener(this);
		panel1.add(exclfld);
				
		unique = new JCheckBox("unique File");
		pgl.setLayoutInfo(unique,1,28,0,0);
		unique.addActionListener(this);
		panel1.add(unique);

		modify = new JCheckBox("modify File(s)");
		pgl.setLayoutInfo(modify,20,28,0,0);
		modify.addActionListener(this);
		panel1.add(modify);
		
		buf = new JLabel("BUFFER: "); 
		pgl.setLayoutInfo(buf,2,38,0,0); 
		panel1.add(buf);
		setVisible(true);
		
		buffld = new JTextField(3);
		pgl.setLayoutInfo(buffld,15,38,0,0);
		buffld.addCaretListener(this);
		panel1.add(buffld);
		
		std = new JLabel("Tape label: "); 
		pgl.setLayoutInfo(std,2,45,0,0); 
		panel1.add(std);
		setVisible(true);
		
		stdfld = new JTextField(5);
		pgl.setLayoutInfo(stdfld,15,45,0,0);
		stdfld.addCaretListener(this);
		panel1.add(stdfld);
		
		bpf = new JLabel("Tape addr.: ");
		pgl.setLayoutInfo(bpf,2,52,0,0);
		panel1.add(bpf);
		setVisible(true);
		
		tapeCombo =new JComboBox();
		pgl.setLayoutInfo(tapeCombo, 15, 52, 0, 0);
		// The combo is editable so an address can be typed by hand. Each change goes through the
		// tapeCombo check in actionPerformed.
		tapeCombo.setEditable(true);
		tapeCombo.setPreferredSize(new Dimension(50, 20));
		tapeCombo.addActionListener(this);
		panel1.add(tapeCombo);
		
	//	button for accessing tape addresses
	    Icon connecting = new ImageIcon((Utilities.getResource("images/vsam/tape.gif")));
	    tapeButton = new JButton(connecting);
		tapeButton.setPreferredSize(new Dimension(30, 20));
		tapeButton.addActionListener(this);
		tapeButton.setToolTipText("get available tapes");
		pgl.setLayoutInfo(tapeButton,27,52,0,0);
		panel1.add(tapeButton);
				
		useClassGlob = new JLabel("USECLASS (global): "); 
		pgl.setLayoutInfo(useClassGlob,53,38,0,0); 
		panel1.add(useClassGlob);
		setVisible(true);
		
		useClassGlobPri= new JLabel("Primary: "); 
		pgl.setLayoutInfo(useClassGlobPri,63,44,0,0); 
		panel1.add(useClassGlobPri);
		setVisible(true);
		
		useClassGlobSec= new JLabel("Secondary: "); 
		pgl.setLayoutInfo(useClassGlobSec,63,49,0,0); 
		panel1.add(useClassGlobSec);
		setVisible(true);
		
		useClassGlobFld = new JTextField(15);
		pgl.setLayoutInfo(useClassGlobFld,77,38,0,0);
		useClassGlobFld.addCaretListener(this);
		panel1.add(useClassGlobFld);
		
		useClassGlobPriFld =new JTextField(15);
		pgl.setLayoutInfo(useClassGlobPriFld,77,44,0,0);
		useClassGlobPriFld.addCaretListener(this);
		panel1.add(useClassGlobPriFld);
		
		useClassGlobSecFld =new JTextField(15);
		pgl.setLayoutInfo(useClassGlobSecFld,77,49,0,0);
		useClassGlobSecFld.addCaretListener(this);
		panel1.add(useClassGlobSecFld);
		
		volumes = new JLabel("VOLUMES (global): "); 
		pgl.setLayoutInfo(volumes,53,60,0,0); 
		panel1.add(volumes);
		setVisible(true);
		
		volumesFld = new JTextField(15);
		pgl.setLayoutInfo(volumesFld,77,60,0,0);
		volumesFld.addCaretListener(this);
		panel1.add(volumesFld);
		
		unload = new JRadioButton("UNLOAD");
		pgl.setLayoutInfo(unload,2,60,0,0);
		unload.addActionListener(this);
		panel1.add(unload);
		
		rewind = new JRadioButton("REWIND");
		pgl.setLayoutInfo(rewind,2,64,0,0);
		rewind.addActionListener(this);
		panel1.add(rewind);
				
		// Each tab gets its own status label at the same grid position. setStatus chooses among
		// them by index.
		status1 = new JLabel();
		status2 = new JLabel();
		status3 = new JLabel();
		status1.setBorder(new BevelBorder(BevelBorder.LOWERED));
		status2.setBorder(new BevelBorder(BevelBorder.LOWERED));
		status3.setBorder(new BevelBorder(BevelBorder.LOWERED));
							        
		pgl.setLayoutInfo(status1, 1, 70, 118, 4);
		pgl.setLayoutInfo(status2, 1, 70, 118, 4);
		pgl.setLayoutInfo(status3, 1, 70, 118, 4);
		panel1.add(status1);
		panel2.add(status2);
		panel3.add(status3);
		setVisible(true); 
							
		okButton = new JButton("ok");
		// ok starts disabled. Field checks, the tape combo and a successful initTapeaddresses
		// enable it.
		okButton.setEnabled(false);
		okButton.addActionListener(this);
		pgl.setLayoutInfo(okButton,1,75,20,0);
		panel1.add(okButton);
		okButton1 = new JButton("OK");
		okButton1.addActionListener(this);
		pgl.setLayoutInfo(okButton1,1,75,20,0);
		okButton2 = new JButton("OK");
		okButton2.addActionListener(this);
		pgl.setLayoutInfo(okButton2,1,75,20,0);
		panel2.add(okButton1);
		panel3.add(okButton2);
		
		cancelButton1 = new JButton("cancel");
		cancelButton2 = new JButton("cancel");
		cancelButton3 = new JButton("cancel");
		cancelButton1.addActionListener(this);
		cancelButton2.addActionListener(this);
		cancelButton3.addActionListener(this);
		pgl.setLayoutInfo(cancelButton1,22,75,20,0);
		pgl.setLayoutInfo(cancelButton2,22,75,20,0);
		pgl.setLayoutInfo(cancelButton3,22,75,20,0);
		panel1.add(cancelButton1);
		panel2.add(cancelButton2);
		panel3.add(cancelButton3);	
						
		helpButton1 = new HelpButton("restore.html"); 
		helpButton2 = new HelpButton("restore.html");
		helpButton3 = new HelpButton("restore.html");
		helpButton1.addActionListener(this);
		helpButton2.addActionListener(this);
		helpButton3.addActionListener(this);
		pgl.setLayoutInfo(helpButton1,43,75,20,0);	
		pgl.setLayoutInfo(helpButton2,43,75,20,0);
		pgl.setLayoutInfo(helpButton3,43,75,20,0);
		panel1.add(helpButton1);
		panel2.add(helpButton2);
		panel3.add(helpButton3);
				    
		//
		// build panel2
		//
		scrollMod = new JScrollPane(modifyList);
		// The modify tab's list sits on the left. Its model is replaced by objectModel once names
		// are added in the list dialog.
		pgl.setLayoutInfo( scrollMod, 2, 7, 0, 0, false);
		listSize =new Dimension(200,297);
		scrollMod.setPreferredSize(listSize);
		modifyList.setToolTipText("Select object to set modify parameter: ");
		panel2.add(scrollMod);
		listName1 = new JLabel("Select a file to set parameters: ");
		pgl.setLayoutInfo(listName1,2,2,0,0);
		panel2.add(listName1);
		setVisible(true);
		
		//
		// build panel21 and panel 22
		//
		panelLayout = new PowerGridLayout(100, 200);
		title3 = BorderFactory.createTitledBorder("Settings");
		panel21 = new JPanel(panelLayout);
		panel22 = new JPanel(panelLayout);		
		panel21.setPreferredSize(new Dimension(350, 320));
		panel22.setPreferredSize(new Dimension(350, 320));
		pgl.setLayoutInfo(panel21,45,2,0,0);
		pgl.setLayoutInfo(panel22,45,2,0,0);
		panel21.setBorder(title3);
		panel22.setBorder(title3);
			
		page1= new JLabel("1/2");
	   	page2= new JLabel("2/2");
	   	panelLayout.setLayoutInfo(page1,90,6,0,0);
	   	panelLayout.setLayoutInfo(page2,90,6,0,0);
	   	panel21.add(page1);
	   	panel22.add(page2);
		
		//	buttons for paging between the settings pages
	    Icon next = new ImageIcon((Utilities.getResource("images/button_right.gif")));
	    nextButton = new JButton(next);
	    Icon prev = new ImageIcon((Utilities.getResource("images/button_left.gif")));
	    prevButton = new JButton(prev);
		nextButton.addActionListener(this);
		prevButton.addActionListener(this);
		nextButton.setPreferredSize(new Dimension(30, 22));
		prevButton.setPreferredSize(new Dimension(30, 22));		
		panelLayout.setLayoutInfo(nextButton,90,182,0,0);
		panelLayout.setLayoutInfo(prevButton,80,182,0,0);
		panel21.add(nextButton);
		panel22.add(prevButton);
		panel21.setVisible(true);
		// Page 1 of the settings starts visible. The next and previous buttons swap the two pages.
		panel22.setVisible(false);
		
		panel2.add(panel21);
		panel2.add(panel22);
		
		datarec = new JLabel("DATARECORDS: ");
		panelLayout.setLayoutInfo(datarec,10,20,0,0);
		panel21.add(datarec);
		setVisible(true);
		
		datarecPri= new JLabel("Primary: "); 
		panelLayout.setLayoutInfo(datarecPri,20,35,0,0); 
		panel21.add(datarecPri);
		setVisible(true);
		
		datarecSec= new JLabel("Secondary: "); 
		panelLayout.setLayoutInfo(datarecSec,20,50,0,0); 
		panel21.add(datarecSec);
		setVisible(true);
		
		datarecFld = new JTextField(15);
		panelLayout.setLayoutInfo(datarecFld,40,20,0,0);
		datarecFld.addCaretListener(this);
		panel21.add(datarecFld);
		
		datarecPriFld = new JTextField(15);
		panelLayout.setLayoutInfo(datarecPriFld,40,35,0,0);
		datarecPriFld.addCaretListener(this);
		panel21.add(datarecPriFld);
		
		datarecSecFld =new JTextField(15);
		panelLayout.setLayoutInfo(datarecSecFld,40,50,0,0);
		datarecSecFld.addCaretListener(this);
		panel21.add(datarecSecFld);		 
		// The dec, hex and bin buttons choose the radix in which the DATARECORDS fields are
		// checked. dec is preselected.
		btngrp2 = new ButtonGroup();
		dec = new JRadioButton("dec", true);
		hex = new JRadioButton("hex");
		bin = new JRadioButton("bin");
		dec.addActionListener(this);
		hex.addActionListener(this);
		bin.addActionListener(this);
		btngrp2.add(dec);
		btngrp2.add(hex);
		btngrp2.add(bin);
		panelLayout.setLayoutInfo(dec,40,63,0,0);
		panelLayout.setLayoutInfo(hex,60,63,0,0);
		panelLayout.setLayoutInfo(bin,80,63,0,0);
		panel21.add(dec);
		panel21.add(hex);
		panel21.add(bin);
		
		datause = new JLabel("DATAUSECLASS: ");
		panelLayout.setLayoutInfo(datause,10,80,0,0);
		panel21.add(datause);
		setVisible(true);
		
		datausePri= new JLabel("Primary: "); 
		panelLayout.setLayoutInfo(datausePri,20,95,0,0); 
		panel21.add(datausePri);
		setVisible(true);
		
		datauseSec= new JLabel("Secondary: "); 
		panelLayout.setLayoutInfo(datauseSec,20,110,0,0); 
		panel21.add(datauseSec);
		setVisible(true);
		
		datauseFld = new JTextField(15);
		panelLayout.setLayoutInfo(datauseFld,40,80,0,0);
		datauseFld.addCaretListener(this);
		panel21.add(datauseFld);
		
		datausePriFld = new JTextField(15);
		panelLayout.setLayoutInfo(datausePriFld,40,95,0,0);
		datausePriFld.addCaretListener(this);
		panel21.add(datausePriFld);
		
		datauseSecFld =new JTextField(15);
		panelLayout.setLayoutInfo(datauseSecFld,40,110,0,0);
		datauseSecFld.addCaretListener(this);
		panel21.add(datauseSecFld);		
		
		datavol = new JLabel("DATAVOLUMES: ");
		panelLayout.setLayoutInfo(datavol,10,140,0,0);
		panel21.add(datavol);
		setVisible(true);
		
		datavolFld = new JTextField(15);
		panelLayout.setLayoutInfo(datavolFld,40,140,0,0);
		datavolFld.addCaretListener(this);
		panel21.add(datavolFld);
		
		indexCiSize = new JLabel("INDEXCISIZE: ");
		panelLayout.setLayoutInfo(indexCiSize,10,165,0,0);
		panel21.add(indexCiSize);
		setVisible(true);
		
		indexCiSizeFld = new JTextField(15);
		panelLayout.setLayoutInfo(indexCiSizeFld,40,165,0,0);
		indexCiSizeFld.addCaretListener(this);
		panel21.add(indexCiSizeFld);
	
		//
		// build page 2 of the settings (panel22)
		//
		indexUseClass = new JLabel("INDEXUSECLASS: ");
		panelLayout.setLayoutInfo(indexUseClass,10,20,0,0);
		panel22.add(indexUseClass);
		setVisible(true);
		
		indexUseClassPri= new JLabel("Primary: "); 
		panelLayout.setLayoutInfo(indexUseClassPri,20,35,0,0); 
		panel22.add(indexUseClassPri);
		setVisible(true);
		
		indexUseClassSec= new JLabel("Secondary: "); 
		panelLayout.setLayoutInfo(indexUseClassSec,20,50,0,0); 
		panel22.add(indexUseClassSec);
		setVisible(true);
		
		indexUseClassPriFld = new JTextField(15);
		panelLayout.setLayoutInfo(indexUseClassPriFld,40,35,0,0);
		indexUseClassPriFld.addCaretListener(this);
		panel22.add(indexUseClassPriFld);
		
		indexUseClassSecFld = new JTextField(15);
		panelLayout.setLayoutInfo(indexUseClassSecFld,40,50,0,0);
		indexUseClassSecFld.addCaretListener(this);
		panel22.add(indexUseClassSecFld);
		
		indexVol = new JLabel("INDEXVOLUMES: ");
		panelLayout.setLayoutInfo(indexVol,10,85,0,0);
		panel22.add(indexVol);
		setVisible(true);
		
		indexVolFld = new JTextField(15);
		panelLayout.setLayoutInfo(indexVolFld,40,85,0,0);
		indexVolFld.addCaretListener(this);
		panel22.add(indexVolFld);
	
		useClassLoc = new JLabel("USECLASS: ");
		panelLayout.setLayoutInfo(useClassLoc,10,115,0,0);
		panel22.add(useClassLoc);
		setVisible(true);
		
		useClassLocFld = new JTextField(15);
		panelLayout.setLayoutInfo(useClassLocFld,40,115,0,0);
		useClassLocFld.addCaretListener(this);
		panel22.add(useClassLocFld);
		
		volumesLoc = new JLabel("VOLUMES: ");
		panelLayout.setLayoutInfo(volumesLoc,10,140,0,0);
		panel22.add(volumesLoc);
		setVisible(true);
		
		volumesLocFld = new JTextField(15);
		panelLayout.setLayoutInfo(volumesLocFld,40,140,0,0);
		volumesLocFld.addCaretListener(this);
		panel22.add(volumesLocFld);
		
		//
		// build panel3
		//
		scrollUni = new JScrollPane(uniqueList);
		// The unique tab repeats the list-and-settings layout of the modify tab.
		pgl.setLayoutInfo( scrollUni, 2, 7, 0, 0, false);
		listSize =new Dimension(200,297);
		scrollUni.setPreferredSize(listSize);
		uniqueList.setToolTipText("select object to set unique parameter");
		panel3.add(scrollUni);
		listName2 = new JLabel("Select file to set parameters: ");
		pgl.setLayoutInfo(listName2,2,2,0,0);
		panel3.add(listName2);
		setVisible(true);	
		
		datafile = new JLabel("DATAFILE: ");
		pgl.setLayoutInfo(datafile,50,10,0,0);
		panel3.add(datafile);
		setVisible(true);
		
		datafileFld = new JTextField(15);
		pgl.setLayoutInfo(datafileFld,65,10,0,0);
		datafileFld.addCaretListener(this);
		panel3.add(datafileFld);
		
		file = new JLabel("FILE: ");
		pgl.setLayoutInfo(file,50,20,0,0);
		panel3.add(file);
		setVisible(true);
		
		fileFld = new JTextField(15);
		pgl.setLayoutInfo(fileFld,65,20,0,0);
		fileFld.addCaretListener(this);
		panel3.add(fileFld);
		
		indexFile = new JLabel("INDEXFILE: ");
		pgl.setLayoutInfo(indexFile,50,30,0,0);
		panel3.add(indexFile);
		setVisible(true);
		
		indexFileFld = new JTextField(15);
		pgl.setLayoutInfo(indexFileFld,65,30,0,0);
		indexFileFld.addCaretListener(this);
		panel3.add(indexFileFld);
	 }
	 
	 /**
	  * Builds a new list dialog on every call: the list, the name field with key and caret
	  * listeners, and the add, remove, cancel and ok buttons, all reporting to this panel.
	  * objectModel is replaced at the end, so earlier names are dropped. objectList receives the
	  * model only when the first name is added or removed.
	  */
	 public void displayObjectsDialog(){		
	 		        	
        select = new JDialog(parent,"Enter objects to restore...");
		select.setSize(300,400);
		select.setLocationRelativeTo(parent);						
		select.setVisible(true);
		cpSelect = select.getContentPane();
		cpSelect.setLayout(new BorderLayout(50, 2)); 
				
		objectList = new JList();
		scrollObj = new JScrollPane(objectList);
		
		// Multiple selection lets the remove button delete several names at once.
		objectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		listSizeObj =new Dimension(190,220);
		scrollObj.setPreferredSize(listSizeObj);
		objectList.setToolTipText("Object for restore job");
		cpSelect.add(scrollObj, BorderLayout.CENTER);
		
		southObj = new JPanel(new BorderLayout(5, 2)); 
		cpSelect.add(southObj, BorderLayout.SOUTH);
		
		southEastObj = new JPanel();
		southObj.add(southEastObj, BorderLayout.SOUTH);
		southObj.add(new JLabel("Object: "), BorderLayout.NORTH);
		setVisible(true);
		
		selectFld = new JTextField(15);
		selectFld.addKeyListener(this);
		selectFld.addCaretListener(this);
		southObj.add(selectFld, BorderLayout.CENTER);
		
		addButton = new JButton("add");
		addButton.addActionListener(this);
		southEastObj.add(addButton);
		
		removeButton = new JButton("remove");
		removeButton.addActionListener(this);
		southEastObj.add(removeButton);
		
		closeButton = new JButton("cancel");
		closeButton.addActionListener(this);
		southEastObj.add(closeButton);
		
		applyButton = new JButton("ok");
		applyButton.addActionListener(this);
		southEastObj.add(applyButton);	
		objectModel = new DefaultListModel();	
	}
	
    /**
     * Builds the job-settings dialog. getJobInfo reads its disposition, class, job name and pause
     * controls, and its submit, view and cancel buttons report to actionPerformed. The class field
     * starts as "0", so submit works until clasfld or jobNameFld rejects an entry.
     */
    public void displayFinalDialog(){ 
    	
        finish = new JDialog(parent,"Submit job...");
		finish.setSize(250,320);
		finish.setLocationRelativeTo(parent);			
		finish.setVisible(true);
		cpFinish = finish.getContentPane();
		cpFinish.setLayout(new BorderLayout(50, 2)); 
		
		southpanel = new JPanel();
		cpFinish.add(southpanel, BorderLayout.SOUTH);
		northpanel= new JPanel();
       	cpFinish.add(northpanel, BorderLayout.NORTH);	
       	centerpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		cpFinish.add(centerpanel, BorderLayout.CENTER);
		
       	northlabel1 = new JLabel();
		northlabel1.setIcon(new ImageIcon(Utilities.getResource("images/consoleButton.gif")));
		northlabel2 = new JLabel("    =  = > =  = > =  = >    ");
		northlabel3 = new JLabel();
		northlabel3.setIcon(new ImageIcon(Utilities.getResource("images/connecting_to_host.gif")));
		northpanel.add(northlabel1);
		northpanel.add(northlabel2);
		northpanel.add(northlabel3);
    
		submitButton = new JButton("submit");
		exitButton = new JButton("cancel");
		viewButton= new JButton("view job");
		submitButton.addActionListener(this);
		exitButton.addActionListener(this);
		viewButton.addActionListener(this);
		southpanel.add(submitButton);
		southpanel.add(viewButton);
		southpanel.add(exitButton);
		
		pnl1 = new JPanel(new BorderLayout(50, 2)); 
		title1 = BorderFactory.createTitledBorder("Job settings");
		pnl1.setBorder(title1);
		
		
		pnl1North = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		pnl1Center = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		help =  new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		pnl1South = new JPanel(new BorderLayout(5, 10));
		pnl1South.add(help, BorderLayout.NORTH);
		pnl1.add( pnl1North, BorderLayout.NORTH);
		pnl1.add( pnl1Center, BorderLayout.CENTER);
		pnl1.add( pnl1South, BorderLayout.SOUTH);
	   			
		centerpanel.add(pnl1, BorderLayout.CENTER);
	
		disp= new JLabel("Disposition:  "); 
		pnl1North.add(disp);
		setVisible(true);
		
		// The disposition combo offers the dispstr values in order, so D is selected unless the
		// user changes it.
		dispco = new JComboBox(dispstr);
		dispco.addActionListener(this);
		pnl1North.add(dispco);
		
		clas = new JLabel("Class:            "); 
		pnl1Center.add(clas);
		setVisible(true);
		
		clasfld = new JTextField("0",3);
		clasfld.addActionListener(this);
		clasfld.addCaretListener(this);
		pnl1Center.add(clasfld);
		
       	jobName = new JLabel("Job name:    "); 
		help.add(jobName);
		setVisible(true);
		
		jobNameFld = new JTextField(10);
		jobNameFld.addCaretListener(this);
		help.add(jobNameFld);
		
		pause = new JCheckBox("enable '// PAUSE' controllstatement");
		pnl1South.add(pause, BorderLayout.CENTER);
    }
    
    /**
     * Opens a read-only text viewer. The action "CHECK" shows the generated job in a 400 by 300
     * window under "Generated job:". Any other action shows returned output in a 600 by 500 window
     * under "Return code:". The done button closes the viewer through actionPerformed.
     */
    public void createViewer(String action, String printout){
    	
    	if(action.equals("CHECK")){    		 		
			view = new JDialog(parent,"Generated job...");
			view.setSize(400,300);
    	}else{
    		view = new JDialog(parent,"Return messages...");
			view.setSize(600,500);
    	}
		view.setLocationRelativeTo(parent);			
		view.setVisible(true);
					
		cpView = view.getContentPane();
		cpView.setLayout(new BorderLayout(50, 2)); 
		
		southpanel = new JPanel();
		cpView.add(southpanel, BorderLayout.SOUTH);
     	doneButton = new JButton("done");
     	applyButton = new JButton("apply");
		doneButton.addActionListener(this);
		applyButton.addActionListener(this);
		southpanel.add(doneButton);
		
		viewJob = new JTextArea(printout);		
		viewJob.setEditable(false);
		viewPane = new JScrollPane(viewJob);
		cpView.add( viewPane, BorderLayout.CENTER);
				
		if(action.equals("CHECK")){
			viewInfo=new JLabel("Generated job: ");
		}else{
			viewInfo=new JLabel("Return code: ");
		}		
		viewInfo.setVisible(true);
		cpView.add( viewInfo, BorderLayout.NORTH);
		view.invalidate();
		view.validate();
		view.repaint();
    }
    
    /**
     * Accepts "*" on its own. Otherwise it accepts a name of 1 to 44 characters that starts with a
     * letter, @, $ or #, does not end in '.' or ',', uses only letters, digits, @, $, #, '-' and
     * '.', and has no dot-separated part longer than eight characters. "PROD.DATA" passes;
     * "PRODUCTION.X" fails because its first part has ten characters.
     */
    private boolean parseFilename(String filenm){
	    	StringTokenizer test =new StringTokenizer(filenm,".",false);
			if(filenm.equals("*")==true){
		   		return true;   		
		   	}else{
				if(filenm==null){
					return false;			
				}else{
			   		if(filenm.length()==0||filenm.length()>44){
			   			return false;
					}else{
						// Character.getNumericValue returns 10 for both 'A' and 'a' and 35 for 'Z'
						// and 'z', so each range accepts letters of either case. Digits give 0 to
						// 9 and fail this first-character test.
						if((((Character.getNumericValue(filenm.charAt(0)))>=
							(Character.getNumericValue('A'))&&
				   			(Character.getNumericValue(filenm.charAt(0)))<=
				   			(Character.getNumericValue('Z')))
				   			||
				   			((Character.getNumericValue(filenm.charAt(0)))>=
							(Character.getNumericValue('a'))&&
				   			(Character.getNumericValue(filenm.charAt(0)))<=
				   			(Character.getNumericValue('z')))
				   			||
				   			filenm.charAt(0)=='@'
				   			||
				   			filenm.charAt(0)=='$'
				   			||
				   			filenm.charAt(0)=='#')){
					   		if(filenm.charAt(filenm.length()-1)=='.'){
					   			return false;
					   		}else{
								if(filenm.charAt(filenm.length()-1)==','){
						   			return false;
						   		}else{
						   			// A name ending in '*', such as "PROD.*", is accepted at this
						   			// point, before the character and part-length checks below.
						   			if(filenm.charAt(filenm.length()-1)=='*'){
						   				return true;
						   			}
						   		}
						   		for(int i=0; i<filenm.length();i++){
						   			if((!((Character.getNumericValue(filenm.charAt(i)))>=
									(Character.getNumericValue('A'))&&
						   			(Character.getNumericValue(filenm.charAt(i)))<=
						   			(Character.getNumericValue('Z')))
						   			&&
						   			!((Character.getNumericValue(filenm.charAt(i)))>=
									(Character.getNumericValue('a'))&&
						   			(Character.getNumericValue(filenm.charAt(i)))<=
						   			(Character.getNumericValue('z')))
						   			&&
						   			!(Character.isDigit(filenm.charAt(i)))
						   			&&
						   			(filenm.charAt(i)!='@')
						   			&&
						   			(filenm.charAt(i)!='$')
						   			&&
						   			(filenm.charAt(i)!='#')
						   			&&
						   			(filenm.charAt(i)!='-')
						   			&&
						   			(filenm.charAt(i)!='.')			   			
						   			)){
						   				return false;
						   			}			   		
						   		}
							   	// The tokenizer splits on dots, so "AB.CDEFGHIJ" fails on its
							   	// nine-character second part.
							   	while (test.hasMoreTokens()){    		
							   		if(test.nextToken().length()>8){
							   			return false;
							   		}				   					   			
							   	}
							   	return true;
					   		}
						}else{			
							return false;
						}
					}
				}
			}		   		
	   }
    
    /**
     * Checks the trimmed text of a field against the radix chosen by button: 0 allows digits, 1
     * allows hex digits in either case, and 2 allows only 0 and 1. Any other value returns false.
     * Empty text passes in every radix because the loops never run. "1F" passes hex but fails dec,
     * and "102" fails bin.
     */
    private boolean parseBox(int button,JTextField textfield){
		char[] wert;
		int i;
		String value=textfield.getText().trim();
		
		switch(button){
		case 0: // dec
			
			wert =value.toCharArray();						
			for(i=0;i<wert.length;i++){
				if(!Character.isDigit(wert[i])){					
					return false;				
				}
			}
			return true;
			
		case 1: // hex
			
			wert =value.toCharArray();						
			for(i=0;i<wert.length;i++){
				if(!((Character.isDigit(wert[i])|(Character.toUpperCase(wert[i])=='A')
					|(Character.toUpperCase(wert[i])=='B')|(Character.toUpperCase(wert[i])=='C')))){
					if(!((Character.toUpperCase(wert[i])=='D')|
						(Character.toUpperCase(wert[i])=='E')|(Character.toUpperCase(wert[i])=='F'))){
					return false;
					}
				}
			}
			return true;
											
		case 2: // bin
			
			wert =value.toCharArray();						
			for(i=0;i<wert.length;i++){					
				if(!(wert[i]=='0'||wert[i]=='1')){				
					return false;				
				}
			}
			return true;		
		}
		return false;
		}
   
	/**
	 * Submits the text from getJobInfo through the system's POWER interface and collects the
	 * output lines. A maximum return code above 4 counts as failure unless it is 99, so 8 fails
	 * while 4 or 99 succeed. Failures, including the CreateFailedException thrown here, go to the
	 * catch, which shows the output in a viewer when any was returned. On success the output is
	 * shown with a status message.
	 */
	public void submitJob(){
		JobSubmission jsub = new JobSubmission(getJobInfo()); 
		Vector rc = null;
		String job = "";
		try {
			JobOutputStream jos = new JobOutputStream();
			setStatus("Submitting job...",1);
			power = system.getVSEPower();
			power.executeJob(jsub, jos);

			rc = jos.getAllLines();
			for (int i = 0; i < rc.size(); i++) {
				System.out.println((String) rc.elementAt(i));
				job=job+((String) rc.elementAt(i))+"\n";
			}
			// The exception is thrown inside the try, so this failure is handled by the same catch
			// as a failed connection.
			if (jos.getMaxRC() > 4 && jos.getMaxRC() != 99) {
				setStatus("Error. Backup job couldn´t be submitted.",1);
				for (int i = 0; i < rc.size(); i++) {
				System.out.println((String) rc.elementAt(i));
				job=job+((String) rc.elementAt(i))+"\n";
				}
				throw new CreateFailedException("Error in Create Backup Job");
			}
		} catch (Exception e) {
			setStatus("Error. Backup job couldn´t be submitted.",1);
			if (rc != null) {
				// job is rebuilt from scratch so the viewer shows each output line once, even
				// after the failure branch has already appended the lines.
				job="";
				for (int i = 0; i < rc.size(); i++) {
					System.out.println((String) rc.elementAt(i));
					job=job+((String) rc.elementAt(i))+"\n";
				}
				createViewer("", job);
			}
			e.printStackTrace();
			return;
		}
		job="";
		for (int i = 0; i < rc.size(); i++) {
			System.out.println((String) rc.elementAt(i));
			job=job+((String) rc.elementAt(i))+"\n";
		}
		setStatus("Command successfully executed!",1);
		createViewer("", job);
	}
	
	/**
	 * Returns the request name last set by the tape or submit button, or null before either button
	 * has been pressed.
	 */
	public String getAction(){
		return action;
	}

	/**
	 * For the list [A.B, C.D], objectsStr gets one indented line per name ending in " -", and
	 * objectsModStr gets the same lines with each name in parentheses, such as "(A.B) -". An empty
	 * model leaves both job strings as padding only and objectStrCheck empty.
	 */
	private void buildObjectStrings(){
		objectsStr="              ";
		objectsModStr="              ";
		objectStrCheck="";
		for(int i=0;i<objectModel.getSize();i++){
			objectsStr=objectsStr+"\n"+"                     "+objectModel.getElementAt(i)+" -";
			objectsModStr=objectsModStr+"\n"+"                     ("+objectModel.getElementAt(i)+") -";
			objectStrCheck=objectStrCheck+(i>0?",":"")+objectModel.getElementAt(i);
		}
	}
		
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Closing the parent window runs the same branch as the cancel button, so the dialog is
	 * disposed the same way.
	 */
	public void windowClosing(WindowEvent e) {
		cancelButton1.doClick();
	}
 }
