/*
 * Lets the user set up a copy of one VSAM cluster's records into an outfile, checks each entry as
 * it is typed, and builds and submits a batch REPRO job. Button, combo and caret events flow
 * through actionPerformed and caretUpdate, which set one ok flag per checked input; checkColors
 * paints fields red or black from those flags, and enableSubmitButton decides whether Ok is
 * enabled. Host work is deferred: the panel stores a request code in action, enqueues its Repro
 * caller on the PluginController, and gets the results through the VSEResourceListener callbacks,
 * which branch on that same code. An action of 0 means idle, and the host requests are refused
 * while it is nonzero or the caller is busy.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.PluginController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * One object serves as the listener for its own widgets, the parent dialog, the key window, the
 * outfile chooser and the host resources, so every handler first compares event.getSource() or
 * event.getWindow() against fields to find out what fired.
 */
public class ReproPanel extends JPanel implements
	ActionListener,
	CaretListener,
	WindowListener,
	VSEResourceListener,
	MouseListener
{	
    
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	// GUI elements
	private JLabel infilelabel,outfilelabel,passwinfilelabel,passwoutfilelabel,errormaxlabel,filetypelabel,
	keypositionlabel;
	private JTextField infiletext,errormaxtext,fromfieldtext,tofieldtext,
	outfiletext;
	private JPasswordField passwinfiletext,passwoutfiletext;
	private JCheckBox  checkreplace,checkreuse,checkenv,copymapscheck;
	private JComboBox frombox,tobox,recordbox;
	/**
	 * fromfield holds FROMADDRESS, FROMKEY, FROMNUMBER and SKIP at indexes 0 to 3, filled in
	 * displayReproDialog. The combo boxes receive these exact String objects, so later ==
	 * comparisons against fromfield entries and against begin match by identity.
	 */
	private String fromfield[]=new String[4];
	private String begin="start at beginning";
	/**
	 * tofield runs parallel to fromfield with TOADDRESS, TOKEY, TONUMBER and COUNT, so the stop
	 * option at index i pairs with the start option at the same index; end is the no-limit entry
	 * of the stop box.
	 */
	private String tofield[]=new String[4];
	private String end="stop at end";
	/**
	 * recordstrings holds FIXBLK, VARUNB and VARBLK in recordbox order. caretUpdate compares the
	 * recordbox selection with entries 0 and 1 by identity before it offers the outfile max-length
	 * button.
	 */
	private String recordstrings[]=new String[3];
	
	// enviromtent report label
	private JLabel status,statusenv;
	
	private JButton closeButton,helpButton,submitButton,getKeysButton;
	private JLabel blocksizelabel,primedatalabel,recordlabel,recordsizelabel;
	
	private JRadioButton stdlabel,nolabel,rewind,norewind,unload,hex,bin,dec,ebcdic;
	private JRadioButton hexto,binto,decto,ebcdicto;
	private JTextField blocksizetext,recordsizetext,tapevolumetext;
	private JButton maxreclength,maxreclengthin,gettapes;
	private JComboBox primedatatext,tapeaddresstext;
	private JPanel clb,envpanel,envin;
	private JTabbedPane mainpane;
	
	private JDialog parent,keylist;
	
	private JPopupMenu popup;
	private JMenuItem fromboxdest, toboxdest;
	private JScrollPane scroll;
	private boolean dialogshowing=false;
	private JList list;
	private DefaultListModel contents;
	
	/**
	 * The submit dialog widgets are rebuilt on each showSubmitDialog call. makeJob reads classtext
	 * and disposition, so a job text can only be built after that dialog exists.
	 */
	private JDialog submitdialog;
	private JComboBox disposition;
	private JTextField classtext;
	private JButton submitsubmit,cancelsubmit,viewjob;
	private JDialog jobview;
	private JButton cancelview;
	private JButton filechooser;
	
	// constants
	public static final int FROMBOX=0;
	/**
	 * FROMBOX and TOBOX choose the side in hideRadios and caretUpdate. parseBox tests its whichone
	 * argument against the literals 0 and 1, so these values must stay 0 and 1.
	 */
	public static final int TOBOX=1;
	/**
	 * DEC, HEX and BIN are the typecodes that parseBox switches on. EBCDIC and HEXKEY share the
	 * numbering, but parseBox has no case for them and returns false.
	 */
	public static final int DEC=4;
	public static final int HEX=5;
	public static final int BIN=6;
	public static final int EBCDIC=7;
	public static final int HEXKEY=8;
	
	/**
	 * These are the request codes stored in action before the caller is enqueued. The listener
	 * callbacks branch on FILLVCATS, COPYMAPS and GETKEYS, while listEnded, Close, Cancel and the
	 * failure paths set action back to 0.
	 */
	public static final int GETFILES=10;
	public static final int GETCATS=11;
	public static final int FILLVCATS=12;
	public static final int GETKEYS=13;
	public static final int DOREPRO=14;
	public static final int COPYMAPS=15;
	public static final int GETTAPES=16;
	
	/**
	 * inType takes one of these two values. setKSDS and setESDS choose VARIABLE and setRRDS
	 * chooses FIXED, and makeJob refuses a VARIABLE infile when the existing outfile is an RRDS.
	 */
	public static final int VARIABLE=20;
	public static final int FIXED=21;
	
	public static final int KSDS=30;
	public static final int ESDS=31;
	public static final int RRDS=32;
	public static final int VRDS=33;
	public static final int NONVSAM=34;
	
	
	/**
	 * outfileok starts false, so Ok stays disabled until an outfile name passes parseFilename or
	 * NOLABEL is chosen. The other flags start true because their fields begin empty and locked,
	 * or hold a valid default such as ERRORMAX 3.
	 */
	private boolean outfileok=false;
	private boolean fromtextok=true;
	private boolean totextok=true;
	/**
	 * environmentset mirrors the checkenv box and decides whether makeJob writes an ENVIRONMENT
	 * clause. tapeused is set only through enableTapeButtons and switches on the tape address,
	 * TLBL and label and rewind output.
	 */
	private boolean environmentset=false;
	private boolean recordsizeok=true;	
	private boolean blocksizeok=true;
	private boolean errormaxok=true;
	private boolean tapeused=false;
    private boolean tapeaddressok=true;
    private boolean tapelabeled = false;
    private boolean tapevolumeok=true;
    /**
     * actualsubmit is raised by the dialog's Submit button and cleared after a successful
     * submitJob. makeJob shows its insert-tape prompt only while the flag is set, so View Job
     * builds the same text without the prompt.
     */
    private boolean actualsubmit=false;
	/**
	 * filetype is one of KSDS, ESDS, RRDS, VRDS, notVSAM, SAM or unknown, set in
	 * displayReproDialog. The SKIP setup and the key callbacks test it with equals.
	 */
	private String filetype=null;
	/**
	 * keytype is the field type code chosen in getKeys and passed to VSEVsamField in startParse.
	 * listAdded formats each key by it: 1 as hex of the key bytes, 2 through getField, and any
	 * other value through getKeyField.
	 */
	private int inType,outType,keytype;
	private int action=0;
	/**
	 * Counts the records of an RRDS or VRDS during GETKEYS. listStarted resets it, listAdded
	 * increments it, and listEnded shows it and resets it.
	 */
	private int counter=0;
	private ReproOutfileChooser chooser;
	
	/**used by <code>PluginController</code>*/
	private PluginController controller;
	/**the caller of the Panel: <code>Repro</code>*/
	private Repro caller;
	
	private VSESystem system;
	private VSEVsamField field,field2;
	private VSEVsamMap tempmap;
	private VSEPower power;
	private VSEConnectionSpec spec;
	private VSEVsam vsam;
	/**
	 * file is the infile given to the constructor. out is set by makeJob to the existing outfile,
	 * or to null, and copyMaps uses its catalog and file ID as the target for copied maps.
	 */
	private VSEVsamCluster file = null;
	private VSEVsamCluster out = null;
	/**
	 * filecatalog is the infile's catalog, found during FILLVCATS. outcatalog is the outfile's
	 * catalog, set through setOutCat or defaulted to filecatalog in checkOutfile. makeJob compares
	 * the two by identity when it rejects a copy onto the infile itself.
	 */
	private VSEVsamCatalog filecatalog;
	private VSEVsamCatalog outcatalog = null;
	/**
	 * This is the key span read in setKSDS; keyend is keystart plus the key length. A key at
	 * position 0 with length 8 gives 0 and 8, and startParse then builds an 8-byte field at offset
	 * 0.
	 */
	private int keystart=0,keyend=0;
	private int catIndex=0;
	/**
	 * catalogArray gathers catalogs during FILLVCATS for listEnded to search. mapArray gathers the
	 * infile's maps during COPYMAPS for copyMaps to recreate on the outfile.
	 */
	private Vector catalogArray=new Vector(1,1);
	private Vector mapArray=new Vector(1,1);
	private PowerGridLayout pgl;
	private PowerGridLayout pglenv;
	String title;
	/**
	 * makeJob rebuilds both passwords from the password fields. An empty string means no slash and
	 * password are appended after COPYIN or COPYOUT.
	 */
	private String passwordinfile="";
	private String passwordoutfile="";
	/**
	 * makeJob builds these parts, including the full job text in job; submitJob sends that text
	 * and View Job displays it.
	 */
	private String infile,outfile,blocksize,fromstring,tostring,job;
	
	/**
	 * Construct a ReproPanel that lets you create and submit a Repro job. <br>
	 * The following input parameters are needed to build the panel:<br>
	 * parent : the parent dialog <br> 
	 * title : the panel's caption<br>
	 * system : the VSE system object<br>
	 * file: the infile<br>
	 * controller: the controller that handles all the incoming data<br>
	 * caller: the caller of the Panel inlcuding all the called objects<br>  
	 * The action is set to FILLVCATS and the caller is enqueued at the <code>PluginController</code>.
	 */
	public ReproPanel(JDialog parent, String title, VSESystem system, VSEVsamCluster file, PluginController controller, Repro caller) 
	{
		this.system=system;
		this.file=file;		
		this.title=title;
		this.controller=controller;
		this.parent = parent; 
		this.caller=caller;
		
		// Registering on the parent routes its close box to windowClosing, which clicks Close so
		// that action is reset and the dialog is disposed.
		this.parent.addWindowListener(this); // add a window listener to the parent

        // prepare the dialog
		displayReproDialog();
		// The catalog request is queued only after the widgets exist. Under FILLVCATS, listAdded
		// collects catalogs and listEnded picks filecatalog, which makeJob needs for the COPYIN
		// CAT= line.
		this.action=FILLVCATS;
		// get outfile catalogs
		controller.enqueue(caller);
		repaint();
	}
	
	public void mouseClicked(MouseEvent event)
	{
		// Only clicks on the key list open the popup. Its two items act on the list's current
		// selection in actionPerformed.
		if(event.getComponent()==list)
		{
			popup.show(event.getComponent(),event.getX(),event.getY());
			
		}
	}	
	public void mouseEntered(MouseEvent event){}
	public void mouseExited(MouseEvent event){}
	public void mousePressed(MouseEvent event){}
	public void mouseReleased(MouseEvent event){}
	
	public void actionPerformed(ActionEvent event)
	{
		
		// The outfile is made editable first; the common tail of this method sets its final
		// editable state after the matching branch has run.
		outfiletext.setEditable(true);
		// the close button
		if(event.getSource()==closeButton)
		{			
			// Clearing action before dispose leaves the panel idle, which the busy checks in the
			// other branches rely on.
			action=0;
			parent.dispose(); 	// your action here, close the window
		}
		
		// getting the tapeaddres from the system
		else if (event.getSource()==gettapes)
		{
			// Busy guard shared by the host requests: a nonzero action or a busy caller means a
			// request is already pending, so a second one gets a warning instead of being
			// enqueued.
			if(this.action!=0||caller.isBusy())
					iAmBusy();		
			else
			{
				// initTapeaddresses is the panel method that fills the tape address list, and it
				// sets action back to 0 when it finishes.
				this.action=GETTAPES;
				controller.enqueue(caller);			
			}
		}
		
		// the max. recsize button in the environment
		else if(event.getSource()==maxreclength)
		{
			try
			{
				// checkOutfile returns null when NOLABEL is chosen or the outfile does not exist.
				// The resulting exception is caught here and reported on the environment status
				// line.
				this.recordsizetext.setText(""+checkOutfile().getMaximumRecordLength());
			}
			catch(Exception e){this.setStatusenv("could not get maxRecLength, please check if outfile is existent");}
		}
		
		// the max. recsize button for the infile
		else if(event.getSource()==maxreclengthin)
		{
			try
			{
				// Copies the infile's maximum record length into RECORDSIZE. A cluster that cannot
				// report it ends in the catch with a status message.
				this.recordsizetext.setText(""+file.getMaximumRecordLength());
			}
			catch(Exception e){this.setStatusenv("could not get maxRecLength, make sure the infile is a valid VSAM file");}
		}
		// the file chooser button for outfiles
		else if(event.getSource()==this.filechooser)
		{
			if(this.action!=0||caller.isBusy())
				this.iAmBusy();
			else
			{	
				// The chooser receives this panel, the caller and the controller. Listening to its
				// window events lets windowClosing cancel its lookup through getWhereToGet and
				// clear action.
				this.chooser=new ReproOutfileChooser(this.system,this,this.caller,this.controller,this.parent);
				this.chooser.addWindowListener(this);
			}
		}
		
		// submit the job...
		else if (event.getSource()==submitButton) 
		{
			// showSubmitDialog builds a modal dialog whose Submit, View Job and Cancel buttons
			// come back to this method as submitsubmit, viewjob and cancelsubmit.
			showSubmitDialog();
		}
		
		//get the keys from the infile
		else if(event.getSource()==getKeysButton)
		{
			// getKeys runs its own busy check and format dialog before it queues GETKEYS.
			getKeys();
		}
		
		//the submit button at the bottom of submit dialog
		else if (event.getSource()==submitsubmit)
		{
			// actualsubmit is set first so makeJob's tape prompt appears only on a real submit.
			// When busy, the || skips makeJob and only the busy warning appears. When makeJob
			// returns false it has already shown its own dialog, so nothing else happens.
			// Otherwise DOREPRO is queued and the parent is raised.
			actualsubmit=true;
			if((this.action!=0||caller.isBusy())||!this.makeJob())	
			{
				if(this.action!=0||caller.isBusy())
					this.iAmBusy();
			}
			else
			{
				this.action=DOREPRO;
				controller.enqueue(caller);
				this.parent.toFront();
			}
		}
		
		//the cancel button at the bottom of the submit dialog
		else if (event.getSource()==cancelsubmit)
		{			
			// Cancel closes the submit dialog and returns the panel to idle.
			this.submitdialog.dispose();
			this.action=0;
		}
		
		//the cancel (close) button of the jobview dialog (viewjob)
		else if(event.getSource()==cancelview)
		{	
			jobview.dispose();
		}
		
		//the view job button at the bottom of the submit dialog
		else if(event.getSource()==this.viewjob)
		{
			// View Job runs the same checks as Submit; a false result means makeJob already showed
			// a warning, so no job text is displayed.
			if(makeJob())
				showText(job,"REPRO JOB");
		}
		
		// the environment check button on the command panel
		else if(event.getSource()==checkenv)
		{	
			if(this.checkenv.isSelected())
			{	
				// Only the command tab is added in displayReproDialog, so the environment tab
				// added here always sits at index 1, which the else branch removes.
				mainpane.addTab("outfile environment", this.envin);
				mainpane.setSelectedComponent(this.envin);				
				this.environmentset=true;
				
				// skip nonrequired values if they are not yet set...
				// BLOCKSIZE
				if(this.blocksizetext.getText().trim().length()<=0)
					this.blocksizeok=false;				
				
				// check if there is no label and "remove" other parameters from check
				if(this.nolabel.isSelected())
					this.outfileok=true;
			}
			else
			{
				mainpane.removeTabAt(1); 
				mainpane.setSelectedComponent(this.clb);
				this.environmentset=false;
				// an empty outfile is not ok without the environment
				if(this.outfiletext.getText().trim().length()<=0)
					this.outfileok=false;
			}
		}
		
		//the list of keys
		else if(event.getSource() instanceof JMenuItem)
		{
			// The popup items copy the selected key into the start or stop field. Setting the box
			// to FROMKEY or TOKEY fires that box's own branch below, which makes the field
			// editable and clicks the EBCDIC radio; for the start side, that branch also rebuilds
			// the stop list.
			String destination=(String)list.getSelectedValue();
			if(event.getSource()==this.fromboxdest)
			{
				fromfieldtext.setText(destination);
				frombox.setSelectedItem(fromfield[1]);
				fromfieldtext.setEditable(true);
			}
			else
			{
				tofieldtext.setText(destination);
				tobox.setSelectedItem(tofield[1]);
				tofieldtext.setEditable(true);
			}
		}
		
		//the comboboxes on the command panel and in environment panel
		else
		{
			// the tapeaddress in the environment
			if(event.getSource()==this.tapeaddresstext)
			{
				// A blank address is accepted, and makeJob then assigns TAPE. Otherwise only a
				// whole number from 100 to 999 passes, so 280 is accepted while 99, 1000 and
				// non-integer text clear tapeaddressok.
				if(this.tapeaddresstext.getSelectedItem()!=null&&((String)this.tapeaddresstext.getSelectedItem()).trim().length()>0)
				{
					String value=((String)this.tapeaddresstext.getSelectedItem()).trim();
					if(isNumber(value))
					{				
						if(value.length()<=0)
							this.tapeaddressok=true;						
						try
						{
							if(Integer.parseInt(value)>99&&Integer.parseInt(value)<1000)
								this.tapeaddressok=true;
							else
							{
								this.tapeaddressok=false;
								this.setStatusenv(" Cuu value must be between 99 and 1000");
							}
						}
						
						catch(Exception e)
						{
							this.setStatusenv(" Cuu value must be between 99 and 1000");
						}
					}
					else
					{
						this.tapeaddressok=false;
						this.setStatusenv(" Cuu value must be between 99 and 1000");
					}
				}
				else
					this.tapeaddressok=true;
			}
					
			// setup the primedatatext environment
			else if(event.getSource()==this.primedatatext)
			{
				// Each change first turns tape mode off. Only TAPE, 2400 (TAPE) (in any case) or
				// exactly 2400 turn it back on. Another number such as 3330 ends black with tape
				// off; other non-numeric text stays red with the 'Entry must be a number.'
				// message.
				this.tapeused=false;
				// inactivate the tape buttons
				this.enableTapeButtons(false);
				String item=((String)primedatatext.getSelectedItem()).trim();
				this.primedatatext.setForeground(Color.red);
				
				if(this.outfiletext.getText().trim().length()<=0)
					this.outfileok=false;			
				this.setStatusenv("For ISAM, possible values are 2314, 2319, 2400 (tape) , 3330, 3340. Refer to help for details.");
						if(item!=null&&!isNumber(item))
						{	
							// if tape, then enable the tape parameters
							if(item.equalsIgnoreCase("2400 (TAPE)")||item.equalsIgnoreCase("TAPE"))
							{
								this.primedatatext.setForeground(Color.black);
								this.enableTapeButtons(true);
								// make stdlabel default selection
								this.stdlabel.doClick();
								this.tapeaddressok=true;
							}
							else
								this.setStatusenv("Entry must be a number.");
						}
						else
						{
							this.primedatatext.setForeground(Color.black);
							if(item.equals("2400"))
							{
								this.primedatatext.setForeground(Color.black);
								this.enableTapeButtons(true);
								// make stdlabel default selection
								this.stdlabel.doClick();
								this.tapeaddressok=true;
							}
						}	
			}
		
			// setup the command panel
			
			// the frombox
			else if(event.getSource()==this.frombox)
			{	
				// Each start option fixes which stop options make sense. The stop list is rebuilt
				// with the end entry, the matching TO option and COUNT, and only the value formats
				// valid for that option are shown, with a default clicked.
				String item=(String)frombox.getSelectedItem();
				// set up for FROMADDRESS
				if(item.equals("FROMADDRESS"))
				{	
					this.fromfieldtext.setEditable(true);				
					this.tobox.removeAllItems();
					this.tobox.addItem(this.end);
					this.tobox.addItem(tofield[0]);
					this.tobox.addItem(tofield[3]);
					this.hideRadios(this.FROMBOX);
					this.dec.setVisible(true);
					this.hex.setVisible(true);
					this.bin.setVisible(true);
					// The click selects DEC as the default format. Through this listener it also
					// re-enters actionPerformed for the radio button, which matches no branch and
					// only runs the common tail.
					this.dec.doClick();	
				}
				
				// set up for FROMKEY
				else if(item.equals("FROMKEY"))
				{	
					this.tobox.removeAllItems();
					this.fromfieldtext.setEditable(true);				
					this.tobox.addItem(this.end);
					this.tobox.addItem(tofield[1]);
					this.tobox.addItem(tofield[3]);
					this.hideRadios(this.FROMBOX);
					this.hex.setVisible(true);
					this.ebcdic.setVisible(true);
					this.ebcdic.doClick();
				}
				// setup for FROMNUMBER
				else if(item.equals("FROMNUMBER"))
				{
					this.tobox.removeAllItems();
					this.fromfieldtext.setEditable(true);				
					this.tobox.addItem(this.end);
					this.tobox.addItem(tofield[2]);
					this.tobox.addItem(tofield[3]);
					this.hideRadios(this.FROMBOX);
				}
				
				// setup for SKIP
				else if(item.equals(fromfield[3]))
				{
					// removeAllItems and the addItem calls in the set methods replace the current
					// selection, so SKIP is selected again afterwards. VRDS shares the RRDS lists.
					this.tobox.removeAllItems();
					this.fromfieldtext.setEditable(true);				
					if(this.filetype.equals("RRDS"))
						this.setRRDS();
					if(this.filetype.equals("ESDS"))
						this.setESDS();
					if(this.filetype.equals("KSDS"))
						this.setKSDS();
					if(this.filetype.equals("VRDS"))
						this.setRRDS();
					this.frombox.setSelectedItem(fromfield[3]);
					this.hideRadios(this.FROMBOX);
					this.dec.setVisible(true);
					this.hex.setVisible(true);
					this.bin.setVisible(true);
					this.dec.doClick();
				}
				// setup for beginning of file
				else if (item==this.begin)
				{
					this.hideRadios(this.FROMBOX);
					this.fromfieldtext.setText("");
					this.fromfieldtext.setEditable(false);
				}
			}
			// the tobox
			else if(event.getSource()==this.tobox)
			{
				// The stop list is emptied and refilled by the frombox branch and by the set
				// methods; this guard skips events that arrive while it holds no items.
				if(this.tobox.getItemCount()>0)
				{
					String item=(String)tobox.getSelectedItem();
					// the parameters for TOADDRESS
					if(item.equals("TOADDRESS"))
					{
						this.hideRadios(this.TOBOX);
						this.tofieldtext.setEditable(true);
						this.decto.setVisible(true);
						this.binto.setVisible(true);
						this.hexto.setVisible(true);
						this.decto.doClick();
					}
					// the parameters for TOKEY
					else if(item.equals("TOKEY"))
					{
						this.hideRadios(this.TOBOX);
						this.tofieldtext.setEditable(true);
						this.hexto.setVisible(true);
						this.ebcdicto.setVisible(true);
						this.ebcdicto.doClick();
					}
					// the parameters for TONUMBER
					else if(item.equals("TONUMBER"))
					{
						this.hideRadios(this.TOBOX);
						this.tofieldtext.setEditable(true);
					}
					// the parameters for COUNT
					else if (item.equals("COUNT"))
					{
						this.hideRadios(this.TOBOX);
						this.tofieldtext.setEditable(true);
						this.decto.setVisible(true);
						this.hexto.setVisible(true);
						this.binto.setVisible(true);
					}
					// the parameters for the end of file
					else if (item.equals(this.end))
					{
						this.hideRadios(this.TOBOX);
						this.tofieldtext.setText("");
						this.tofieldtext.setEditable(false);
					}
				}
			}
					
			// the recordbox
			else if (event.getSource()==recordbox)
			{
				// Every format change starts from the same state: both max-length buttons off,
				// both size fields editable and both caret listeners attached, since VARUNB and
				// VARBLK each detach one. The branches below then narrow that state.
				this.maxreclength.setEnabled(false);
				this.maxreclengthin.setEnabled(false);
				this.blocksizetext.setEditable(true);
				this.recordsizetext.setEditable(true);
				this.blocksizetext.addCaretListener(this);
				this.recordsizetext.addCaretListener(this);
				
				String recordformat=(String)recordbox.getSelectedItem();
				
				// set up for FIXUNB
				if(recordformat.equals("FIXUNB"))
				{
					this.recordsizetext.setText(this.blocksizetext.getText());
					this.setStatusenv("Please set RECORDSIZE");
					this.recordsizetext.setEditable(false);
				}
				// set up for FIXED and FIXBLK
				else if (recordformat.equals("FIXBLK"))
				{
					// For FIXBLK the outfile max-length button needs an outfile name, while the
					// infile button is always offered.
					this.setStatusenv("BLOCKSIZE must be equal to (RECORDSIZE * no. of records per block). Refer to help.");
					if(this.outfiletext.getText().trim().length()>0)
						this.maxreclength.setEnabled(true);
					this.maxreclengthin.setEnabled(true);
				}
				// set up for VARIABLE and VARUNB
				else if (recordformat.equals("VARUNB"))
				{
					// VARUNB needs only RECORDSIZE. BLOCKSIZE is cleared and locked and its
					// listener detached, and caretUpdate later fills it with RECORDSIZE plus 8.
					this.setStatusenv("RECORDSIZE = maximum record size");
					this.blocksizeok=true;
					this.blocksizetext.setText("");
					this.blocksizetext.setEditable(false);
					this.blocksizetext.removeCaretListener(this);
					this.recordsizetext.setCaretPosition(this.recordsizetext.getText().length());					
					if(this.outfiletext.getText().trim().length()>0)
						this.maxreclength.setEnabled(true);
					this.maxreclengthin.setEnabled(true);
				}
				// set up for VARBLK
				else if (recordformat.equals("VARBLK"))
				{
					// VARBLK needs only BLOCKSIZE, so RECORDSIZE is marked valid, cleared, locked
					// and its listener detached.
					this.setStatusenv("BLOCKSIZE must be at least ((RECORDSIZE + 4) * no. of records per block) + 8)");
					this.recordsizeok=true;
					this.recordsizetext.setEditable(false);
					this.recordsizetext.setText("");
					this.recordsizetext.removeCaretListener(this);
					this.blocksizetext.setCaretPosition(this.blocksizetext.getText().length());
				}
				else
				{
					this.recordsizetext.setEditable(true);
				}
			}
			// the volumelabel
			else if (event.getSource()==this.stdlabel)
			{ 					
				// A labeled tape needs a volume and a data set name, so both fields open and the
				// outfile flag waits for a new name.
				this.tapevolumetext.setEditable(true);
				this.outfiletext.setEditable(true);
				this.outfileok=false;
				this.tapelabeled=true;
			}
			// the nolabel button
			else if (event.getSource()==this.nolabel)
			{
				// An unlabeled tape takes no name, so the outfile is blanked and locked and its
				// flag is forced true.
				this.tapevolumetext.setText("");
				this.tapevolumetext.setEditable(false);
				this.outfiletext.setEditable(false);
				this.outfiletext.setText("");
				this.outfileok=true;
				this.tapelabeled=false;
			}
		}	
		
		// the outfile is only editable if the nolabel button is deactivated
		if(this.nolabel.isSelected()&&this.checkenv.isSelected())
		{
			if(this.tapeused)
				outfiletext.setEditable(false);
			else
				outfiletext.setEditable(true);
		}
		else
			outfiletext.setEditable(true);
		// Each from and to field is set to its text plus a blank and then trimmed, so the net
		// result is the text without surrounding blanks.
		tofieldtext.setText(tofieldtext.getText()+" ");
		tofieldtext.setText(tofieldtext.getText().trim());
		fromfieldtext.setText(fromfieldtext.getText()+" ");
		fromfieldtext.setText(fromfieldtext.getText().trim());
		
		// Ok is recomputed after every action event, whatever its source.
		this.enableSubmitButton();			
	}
	
	public void caretUpdate(CaretEvent event)
	{
		// Both size fields share one check. The two flags start false, and only the branch for the
		// selected format may set them true, so a format without a branch leaves both fields red.
		if (event.getSource()==blocksizetext||event.getSource()==recordsizetext)
		{

			this.setStatusenv("");
			String recordformat=(String)this.recordbox.getSelectedItem();
			this.blocksizeok=false;
			this.recordsizeok=false;
			
			// checking the values for the considered format...			
			// FIXED and FIXBLK
			if(recordformat.equals("FIXBLK"))
			{
				// FIXBLK requires BLOCKSIZE to be a whole multiple of RECORDSIZE: 8000 with 80
				// passes (8000 % 80 = 0), while 8000 with 81 fails. If either field is empty, both
				// stay flagged. If either fails to parse, recordsize becomes 0, so the modulo is
				// skipped and the entry fails.
				int blocksize=1;
				int recordsize=2;
				
				if(this.recordsizetext.getText().trim().length()>0&&this.blocksizetext.getText().trim().length()>0)
				{
					try
					{	
						blocksize=Integer.parseInt(this.blocksizetext.getText());
						recordsize=Integer.parseInt(this.recordsizetext.getText());
					}
					catch(Exception ex)
					{
						recordsize=0;
						this.setStatusenv("BLOCKSIZE must be equal to RECORDSIZE * no. of records per block");
					}
				
					if(recordsize!=0&&blocksize%recordsize==0)
					{	
						this.setStatusenv("Value is multiple of RECORDSIZE");
						this.blocksizeok=true;
						this.recordsizeok=true;
					}
					else
					{
						this.setStatusenv("BLOCKSIZE must be equal to RECORDSIZE * no. of records per block");
					}
				}
			}
			
			// FIXUNB
			else if(recordformat.equals("FIXUNB"))
			{
				this.recordsizetext.setText(this.blocksizetext.getText());
				this.setStatusenv("entry okay");
				this.blocksizeok=true;
				this.recordsizeok=true;
			}
			// VARIABLE and VARBLK
			else if(recordformat.equals("VARBLK")||recordformat.equals("SPNBLK"))
			{
				// Only BLOCKSIZE is checked here, and any integer counts as valid.
				this.setStatusenv("BLOCKSIZE must be at least ((RECORDSIZE + 4) * no. of records per block) + 8)");
				if(blocksizetext.getText().trim().length()>0&&isNumber(blocksizetext.getText()))
				{
					this.blocksizeok=true;
					this.recordsizeok=true;
				}
			}			
			// VARUNB			
			else if (recordformat.equals("VARUNB"))
			{
				// A numeric RECORDSIZE derives BLOCKSIZE as RECORDSIZE plus 8, so 200 gives 208. A
				// parse failure leaves BLOCKSIZE unchanged.
				String recordsize=this.recordsizetext.getText().trim();
				if(recordsize.length()>0&&isNumber(recordsizetext.getText()))
				{	
					this.blocksizeok=true;
					this.recordsizeok=true;
					try {
						blocksizetext.setText(""+(Integer.parseInt(recordsize)+8));
					} catch (Exception e2) {}
				}
				else
					this.setStatusenv("RECORDSIZE = maximum record size");
			}
			// SPNUNB
			else if (recordformat.equals("SPNUNB"))
			{
				this.setStatusenv("BLOCKSIZE must be maximum record size + 8");
				if(isNumber(recordsizetext.getText()))
				{
					this.blocksizeok=true;
					this.recordsizeok=true;
				}
			}
		}
				
		// volume entry
		if(event.getSource()==tapevolumetext&&this.stdlabel.isSelected())
		{
			// The volume is required only while STDLABEL is selected; any non-blank text counts as
			// valid.
			if(this.tapevolumetext.getText().trim().length()>0)
				this.tapevolumeok=true;
			else
				this.tapevolumeok=false;
		}
		
		// class entry in submitdialog
		else if(event.getSource()==this.classtext)
		{
			String svalue=this.classtext.getText().trim();			
			int ivalue=0;
			// Submit is disabled on every keystroke and re-enabled only for a class from 0 to 9,
			// so 5 or 05 enables it while A or 12 do not.
			this.submitsubmit.setEnabled(false);
			try
			{ 
				ivalue=Integer.parseInt(svalue);
				if(ivalue<=9&&ivalue>=0)
					this.submitsubmit.setEnabled(true);
				else
					this.submitsubmit.setEnabled(false);
			}
			catch(Exception e){this.submitsubmit.setEnabled(false);} 
		}
		
		// the text field for the ERRORMAX parameter		
		else if(event.getSource()==this.errormaxtext)
		{
			this.errormaxok=false;
			if(this.isNumber(this.errormaxtext.getText()))
				this.errormaxok=true;
		}
	
		// outfile text field
		else if (event.getSource()==outfiletext)
		{	
			// check if the filename is ok.
			this.outfileok=false;
			// The flag is cleared first because parseFilename sets it true by itself on success.
			// The outfile max-length button is offered only when the format is FIXBLK or VARUNB.
			if(!parseFilename(this.outfiletext.getText().trim()))
			{	
				this.setStatus("please keep to the VSAM Cluster ID Standard... see the helpfile for details.");
				this.maxreclength.setEnabled(false);
			}
			else
			{	
				this.setStatus("Outfile entry ok");
				if(recordbox.getSelectedItem()==this.recordstrings[1]||recordbox.getSelectedItem()==this.recordstrings[0])				
					this.maxreclength.setEnabled(true);									
			}		
			// check if there is no label and "remove" other parameters from check
			if(this.nolabel.isSelected())
			{
				// With NOLABEL the name is irrelevant, so the flag is forced true and the message
				// is cleared.
				this.outfileok=true;
				this.setStatus("");
			}			
		}
				
		// the fromfield text and "To field"
		else if(event.getSource()==this.fromfieldtext||event.getSource()==this.tofieldtext)
		{
			// These local aliases point at either the start widgets or the stop widgets, so one
			// block validates whichever field fired. That field's flag is cleared here, and setok
			// restores it when the entry passes.
			JRadioButton decfrom,hexfrom,binfrom,ebcdicfrom;
			String[] print;
			JComboBox boxfrom;
			int rb;
			
			if(event.getSource()==this.fromfieldtext)
			{
				decfrom=this.dec;
				hexfrom=this.hex;
				binfrom=this.bin;
				ebcdicfrom=this.ebcdic;
				print=this.fromfield;
				boxfrom=this.frombox;
				rb=this.FROMBOX;
				this.fromtextok=false;
			}
			else
			{
				decfrom=this.decto;
				hexfrom=this.hexto;
				binfrom=this.binto;
				ebcdicfrom=this.ebcdicto;
				print=this.tofield;
				boxfrom=this.tobox;
				rb=this.TOBOX;
				this.totextok=false;
			}
			// The selected option is matched by identity against print entries 0 to 3, the same
			// String objects the boxes hold, to pick the syntax check.
			String item=(String)boxfrom.getSelectedItem();
			// the fromfield	
			// checking for FROMADDRESS/TOADDRESS
			if(item==print[0])
			{
				// Addresses are checked in the radio's format: DEC digits, HEX digits and A-F, or
				// BIN zeros and ones.
				if(decfrom.isSelected())
				{
					this.setStatus("keep to the following syntax:  ADDRESS");
					if(!parseBox(DEC,rb))
						this.setStatus("please enter the address in decimal format");
					else
					{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
				else if (hexfrom.isSelected())
				{
					if(!parseBox(HEX,rb))
						this.setStatus("please enter the address in hexadecimal format");
					else{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
				else if (binfrom.isSelected())
				{
					if(!parseBox(BIN,rb))
						this.setStatus("please enter the address in binary format");
					else
					{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
			}
			// checking for FROMKEY/TOKEY
			else if ((String)boxfrom.getSelectedItem()==print[1])
			{	
				// A key in EBCDIC accepts any text, so both outcomes end in setok; only a HEX key
				// is scanned.
				if(ebcdicfrom.isSelected())
				{
					if(fromfieldtext.getText().length()<=0)
					{
						this.setStatus("enter the key as standard EBCDIC characters");
						setok(boxfrom);
					}
					else 
					{	
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
				else if (hexfrom.isSelected())
				{
					if(!parseBox(HEX,rb))
						this.setStatus("enter the key as hexadecimal number");
					else
					{	
						this.setStatus("entry okay");
						setok(boxfrom);
					}						
				}
			}
			// checking for FROMNUMBER/TONUMBER
			else if ((String)boxfrom.getSelectedItem()==print[2])
			{
				// Relative record numbers are decimal only, so no radio is consulted.
				if(!parseBox(DEC,rb))
					this.setStatus("enter the relative-record number of the first / last record");
				else 
				{
					this.setStatus("entry okay");
					setok(boxfrom);
				}
			}
			// checking for SKIP/COUNT
			else if ((String)boxfrom.getSelectedItem()==print[3])
			{
				if(decfrom.isSelected())
				{
					if(!parseBox(DEC,rb))
						this.setStatus("enter the number of records to skip/count as decimal number");
					else 
					{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
				else if (hexfrom.isSelected())
				{						
					if(!parseBox(HEX,rb))
						this.setStatus("enter the number of records to skip/count as hexadecimal number");
					else 
					{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
				else if (binfrom.isSelected())
				{						
					if(!parseBox(BIN,rb))
						this.setStatus("enter the number of records to skip/count a binary number");
					else 
					{
						this.setStatus("entry okay");
						setok(boxfrom);
					}
				}
			}
			// setting OK for the rest
			else if(boxfrom.getSelectedItem()==this.begin || boxfrom.getSelectedItem()==this.end)
			{
				setok(boxfrom);
			}	
		}
		// reset the colors for all text fields
		this.checkColors();
		this.enableSubmitButton();
	}
	
	public void listStarted(VSEResourceEvent event)
	{
		
		// Catalog and map lists need no setup here, so only key retrieval prepares: a KSDS gets a
		// new non-modal key window, whose model, list and popup listAdded fills; an RRDS or VRDS
		// restarts the record count.
		if(action!=FILLVCATS&&action!=COPYMAPS)
		{
			if(filetype.equals("KSDS"))
			{ 				
				this.keylist=new JDialog(parent,"KEYS: "+file.getFileID(),false);
				// The window ignores its close box, so windowClosing decides whether it may close.
				keylist.setDefaultCloseOperation(keylist.DO_NOTHING_ON_CLOSE);
				contents=new DefaultListModel();
				list = new JList(contents);
				list.setFont(new Font("Monospaced",0,12));
				list.setToolTipText("click an entry to display context menu");
				Container c = keylist.getContentPane();
				scroll=new JScrollPane(list);
				c.add(scroll);       		
				list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
				list.setBorder (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"KEYS"));
				popup=new JPopupMenu("copy key to ...?");
				popup.add(new JSeparator());												
				fromboxdest=new JMenuItem("FROMKEY: ...");
				toboxdest=new JMenuItem("TOKEY: ...");
				popup.add(fromboxdest);
				popup.add(toboxdest);
				fromboxdest.addActionListener(this);
				toboxdest.addActionListener(this);
				keylist.setSize((int)scroll.getSize().getWidth(),250);
				keylist.setLocationRelativeTo(this);
				keylist.addWindowListener(this);
				keylist.show();
			}				
			else if (filetype.equals("RRDS")||filetype.equals("VRDS"))
			{
				// we reset the counter for the record number here!
				counter=0;
			}
		}
	}
	public void listAdded(VSEResourceEvent event)
	{
		// Each list element arrives here and is stored or displayed according to action.
		if(action==FILLVCATS)
		{
			catalogArray.add((VSEVsamCatalog)event.getData());
		}
		// getting the maps of the selected infile
		else if(this.action==COPYMAPS)
		{
			mapArray.add((VSEVsamMap)event.getData());
		}
		// when copying the key
		else if (action==GETKEYS)
		{
			if(filetype.equals("KSDS"))
			{
				this.setStatus("getting key data...");
				// The mouse listener is removed and added again for each record, so the list ends
				// with one registration instead of one per key.
				list.removeMouseListener(this);
				VSEVsamRecord r=(VSEVsamRecord)event.getData();			
				// binary keys are shown as hex values
				if(keytype==1)
				{	
					try
					{	
						// Binary keys are shown as hex text of the key bytes: getFieldLength(0)
						// bytes starting at offset 0.
						String fieldval=Utilities.convertByteArrayToHexString((byte [])r.getKeyField(0),0,r.getFieldLength(0),0);
						contents.addElement(fieldval);
					}
					catch(Exception e)
					{
						this.setStatus("Error getting fields...");
						e.printStackTrace();
					}
				}
				
				// for string values
				else if(keytype==2)
				{
					try{contents.addElement(r.getField(0).toString());}
					catch(Exception e)
					{
						this.setStatus("Error getting fields...");
					}
				}
				
				// for all other key formats
				else
				{
					try{contents.addElement(r.getKeyField(0).toString());}
					catch(Exception e)
					{
						this.setStatusenv("Key could not be read!");
						action=0;
					}
				}
				
				// update the JList so it is scrollable
				list.setModel(contents);
				scroll.revalidate();
				list.addMouseListener(this);
			}	
			else if (filetype.equals("RRDS")||filetype.equals("VRDS"))
			// now count the records read...
			{
				counter++;
			}
		}
		else
		{	
			// Events under any other action are only logged.
			System.out.println("unknown action command... action set to: "+action);
		}
		
	}

	public void listEnded(VSEResourceEvent event)
	{
		// Selects, among the collected catalogs, the first one whose file ID matches the infile's
		// catalog name after trimming. That catalog becomes filecatalog for the COPYIN CAT= line
		// and the default outcatalog.
		if(action==FILLVCATS)
		{
			int i=0;
			do
			{
				filecatalog=((VSEVsamCatalog)catalogArray.get(i));
				i++;				
			}
			while (!filecatalog.getFileID().trim().equals(file.getCatalog().trim()));  
			// zero the action command
			this.action=0;
			// The listener registered in getInCats is removed here as well.
			vsam.removeVSEResourceListener(this);
		}
		else if(this.action==COPYMAPS)
		{
			// copyMaps runs on the maps gathered by listAdded, then action is cleared.
			copyMaps();
			// get out of copy mappings state
			this.action=0;
		}
		else if(action==GETKEYS)
		{
			// At the end of key retrieval, the temporary map made by startParse is deleted and the
			// infile closed. For an RRDS or VRDS, the count from listAdded is shown instead; 250
			// records gives 'no. of records in file: 250'.
			if(filetype.equals("KSDS"))
			{
				this.setStatus("...done parsing file. Keys extracted.");			
				
				// update the JList so it is scrollable
				list.setModel(contents);
				list.invalidate();
				list.validate();
				list.repaint();
				
				//delete map file
				action=0;
				try
				{
					tempmap.delete();
					file.close();
				}
				catch(Exception e){System.out.println("error closing file");}
			}
			else if (filetype.equals("RRDS")||filetype.equals("VRDS"))
			// we now display the number of records on the upper right
			{
				this.keypositionlabel.setText("no. of records in file: "+counter);
				keypositionlabel.invalidate();
				keypositionlabel.validate();
				keypositionlabel.repaint();
				
				//reset the counter!
				counter=0;

				// delete the map
				action=0;
				try
				{
					tempmap.delete();
					file.close();
				}
				catch(Exception e){System.out.println("error closing file"); this.keylist.removeWindowListener(this);}
			}
			
		}
		// zero the action command
		action=0;
	}
	public void windowActivated(WindowEvent event) {}
	public void windowClosed(WindowEvent event) {}
	public void windowDeactivated(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event) {}
	// reactivate the buttons/actions when the ReproChooser is closed manually	
	public void windowClosing(WindowEvent event) 
	{	
		// if the parent window is closing
		if(event.getWindow()==parent)
			this.closeButton.doClick();
		else if (event.getWindow()==this.keylist)
		{
			// While GETKEYS is pending the key window refuses to close and explains why; once
			// action is back to 0 it is disposed.
			if(this.action==GETKEYS)
			{
				JOptionPane.showMessageDialog(keylist,"This operation cannot be cancelled!\nPlease wait until keys have been retrieved","Busy...", JOptionPane.INFORMATION_MESSAGE);
			}				
			else
				keylist.dispose();
		}
		else if (event.getWindow()==this.chooser)
		{
			// A manually closed chooser cancels its lookup and clears action, so new requests are
			// accepted again.
			chooser.getWhereToGet().setCancel(true);
			this.action=0;
		}
	}
	/** sets the "ok" status of type field of the caller JComboBox
	 * @param box : the caller combobox
	 */
	private void setok(JComboBox box)
	{
		// Any box other than frombox counts as the stop side.
		if(box==this.frombox)
			this.fromtextok=true;
		else
			this.totextok=true;
	}
	/**
	 * checks the ok flags of the fields and changes colors accordingly.
	 */
	private void checkColors()
	{
		//  enableBlocksize?
		if(this.blocksizeok)
		{
			// Each flag sets one field's color: black when the flag is set, red otherwise. The
			// tape address combo is colored the same way.
			blocksizetext.setForeground(Color.black);			
		}
		else
			blocksizetext.setForeground(Color.red);
		
		// or enableRecordsize?
		if(this.recordsizeok)
		{
			this.recordsizetext.setForeground(Color.black);
			
		}
		else
			this.recordsizetext.setForeground(Color.red);
		
		// or enableFrom?
		if(fromtextok)
		{
			this.fromfieldtext.setForeground(Color.black);
			
		}
		else
			this.fromfieldtext.setForeground(Color.red);
		
		// or enableTo?
		if(this.totextok)
		{
			this.tofieldtext.setForeground(Color.black);
			
		}
		else
			this.tofieldtext.setForeground(Color.red);
		
		// or enableOutfile?
		if(this.outfileok)
		{
			this.outfiletext.setForeground(Color.black);
			
		}
		else
			this.outfiletext.setForeground(Color.red);
		
		// or enableErrormax?
		if(this.errormaxok)
		{
			this.errormaxtext.setForeground(Color.black);
			
		}
		else
			this.errormaxtext.setForeground(Color.red);
		
		// enableTapAddress?
		if(this.tapeaddressok)
		{
			this.tapeaddresstext.setForeground(Color.black);			
		}
		else
			this.tapeaddresstext.setForeground(Color.red);
	}
		
	/**
	 * enables or disable the submit button according to the correctness of the entries
	 * in the fields.
	 *
	 */
	private void enableSubmitButton()
	{				
		//enableSubmit
		if(this.outfileok&&this.totextok&&this.fromtextok&&this.errormaxok)			
		{
			// Ok needs the outfile, both range fields and ERRORMAX to be valid. With the
			// environment on, both sizes must also pass, and in tape mode so must the address and,
			// under STDLABEL, the volume. A disk setup with BLOCKSIZE flagged red keeps Ok
			// disabled only while checkenv is ticked.
			submitButton.setEnabled(true);
			// check for the environment
			if(this.checkenv.isSelected()&&(!blocksizeok||!recordsizeok))
				submitButton.setEnabled(false);
			
			
			// check for tape issues 
			if(this.tapeused)
			{
				// check if tapeaddress is ok
				if(!this.tapeaddressok)
					submitButton.setEnabled(false);
				// check if a tapelabel was used and the label is written...				
				if(this.stdlabel.isSelected()&&!this.tapevolumeok)
					submitButton.setEnabled(false);
			}
		}
		else
			submitButton.setEnabled(false);
	}
	/** Parses the argument and returns true if it can be parsed into an integer.
	 * @param Q: the string to be parsed.
	 * @return true or false.
	 */
	private boolean isNumber(String Q)
	{
		try
		{
			// Integer.parseInt decides: 42 and -5 pass, while blanks, decimals and values beyond
			// int range such as 3000000000 fail.
			Integer.parseInt(Q);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/** Checks a string for correct syntax neccessary for a cluster name
	 * @param inputfile: the filename
	 * @return a boolean value indicating if input is ok. or not.
	 */
	private boolean parseFilename(String inputfile)
	{
		StringTokenizer datastream=new StringTokenizer(inputfile,".",false);
		
	    if(inputfile==null)
		{
			return false;
		}
		// An empty name fails, and a name longer than 44 characters fails.
		if(inputfile.length()==0) 
		{
			return false;
		}
		if(inputfile.length()>44) 
		{
			return false;
		}
		// The first character must be a letter, @, $ or #. Character.getNumericValue maps a Latin
		// letter of either case to 10 through 35, so the range tests accept both cases and reject
		// digits, which map to 0 through 9.
		if (!((Character.getNumericValue(inputfile.charAt(0))>=Character.getNumericValue('A')&&Character.getNumericValue(inputfile.charAt(0))<=Character.getNumericValue('Z'))||
			 (Character.getNumericValue(inputfile.charAt(0))>=Character.getNumericValue('a')&&Character.getNumericValue(inputfile.charAt(0))<=Character.getNumericValue('z'))||
			 (inputfile.charAt(0)=='@') ||  
			 (inputfile.charAt(0)=='$') ||
			 (inputfile.charAt(0)=='#')))
		{	
			return false;
		}
		// A trailing dot would leave an empty last qualifier, so it is rejected.
		if(inputfile.charAt(inputfile.length()-1)=='.') 
		{
			return false;
		}

		// Every character must be a letter, digit, @, $, #, hyphen or dot; anything else fails the
		// name.
		for (int i=0;i<inputfile.length();i++)
		{
			if (!((Character.getNumericValue(inputfile.charAt(i))>=Character.getNumericValue('A')&&Character.getNumericValue(inputfile.charAt(i))<=Character.getNumericValue('Z'))||
			     (Character.getNumericValue(inputfile.charAt(i))>=Character.getNumericValue('a')&&Character.getNumericValue(inputfile.charAt(i))<=Character.getNumericValue('z'))||
			     (Character.isDigit(inputfile.charAt(i))==true)                                 ||
			     (inputfile.charAt(i)=='@')                                                                ||
			     (inputfile.charAt(i)=='$')                                                                ||
			     (inputfile.charAt(i)=='#')                                                                ||
			     (inputfile.charAt(i)=='-')||
				 (inputfile.charAt(i)=='.')))
			{	
				return false;
			}
		}
		
		// now we proceed checking the sub qualifiers
		while(datastream.hasMoreTokens())
		{
			// Each dot-separated qualifier may have at most 8 characters, so PROD.DATA.CUST01
			// passes and PROD.DATA.CUSTOMER01 fails on its 10-character last part.
			if(datastream.nextToken().length()>8) 
			{
				return false;
			}
		}		
		// Success also sets outfileok, which the outfile branch of caretUpdate relies on.
		this.outfileok=true;
		return true;
	}
		
	/** Parse the fromfield or tofield for allowed characters/bins/hex.
	 * @param typecode : the typecode also preinitialized in the statics of ReproPanel
	 * @param whichone : determines fromfield or tofield
	 * @return a boolean value that indicated the result of the parsing.
	 */
	private boolean parseBox(int typecode,int whichone)
	{		
		char[] array;
		String input=null;
		int number=0;
		
		// whichone 0 reads the start field and 1 the stop field. That field's flag is cleared
		// first and set again only when every character passes.
		if(whichone==0)
		{
			input=fromfieldtext.getText().trim();	
			fromtextok=false;
		}
		if(whichone==1)
		{	
			input=tofieldtext.getText().trim();
			this.totextok=false;
		}
		
		switch(typecode)
		{
			case DEC:
				array=input.toCharArray();	// copy every character into a list
				
				// only decimal digits are allowed
				for(int i=0;i<array.length;i++)
				{
					if(!Character.isDigit(array[i]))				
						return false;				
				}
				
				// set ok's again
				if(whichone==0)
				fromtextok=true;
				if(whichone==1)
				totextok=true;
			return true;
				
			case HEX:
				array=input.toCharArray();	// copy every character into a list
				
				// read all hex characters from string
				for(int i=0;i<array.length;i++)
				{
					// HEX accepts digits and A to F in either case, so 1f passes and 1G fails. An
					// empty field passes every scan, since the loop finds nothing to reject.
					if(!(Character.isDigit(array[i])|   // test for real digits...
						 Character.toUpperCase(array[i])=='A'|  // and then for the hex letters...
						 Character.toUpperCase(array[i])=='B'|
						 Character.toUpperCase(array[i])=='C'|
						 Character.toUpperCase(array[i])=='D'|
						 Character.toUpperCase(array[i])=='E'|
						 Character.toUpperCase(array[i])=='F'))		
					{	
						return false;
					}
				}
				
				// set ok's again
				if(whichone==0)
				fromtextok=true;
				if( whichone==1)
				totextok=true;

			return true;	
					
			case BIN:			
				array=input.toCharArray();	// copy every character into a list
				
				// only 0 and 1 are allowed
				for(int i=0;i<array.length;i++)
				{
					// BIN accepts only 0 and 1, so 1010 passes and 1012 fails.
					if(!(array[i]=='0'||array[i]=='1'))
					{	
						return false;
					}
				}
				// set ok's again
				if(whichone==0)
				fromtextok=true;
				if(whichone==1)
				totextok=true; 
			return true;
		}
		// Typecodes without a case, such as EBCDIC, return false and leave the flag cleared.
		return false;
	}	
	
	/**replace the letters 'X' and 'B' which are
	 * used by the system to identify hexadecimal or binary numbers
	 * @param leading the leading type letter, or ' ' for none
	 * @param input the text field to change
	 */
	private void replaceLetters(char leading, JTextField input)
	{
		input.setText(input.getText().replace('X',' '));
		input.setText(input.getText().replace('B',' '));
		input.setText(input.getText().replace('\'',' '));
		if(leading==' ')			
			input.setText(input.getText().trim());
		else 
			input.setText(""+leading+"'"+input.getText().trim());		
	}
	
	/** checks if outfile exists...
	 * @return the outfile as VSEVsamCluster or null	 
	 */
	public VSEVsamCluster checkOutfile()
	{
		VSEVsamCluster temp=null;
		String outfilename;
		// give warning if outfile already exists...
		if(!nolabel.isSelected())				
		{	
			// Returns null for NOLABEL or a blank name. Otherwise the name is looked up first in
			// outcatalog, which defaults to the infile's catalog when none was chosen.
			outfilename=this.outfiletext.getText().trim();
			if(outfilename.length()>0)
			{	
				if(outcatalog==null)
					outcatalog=this.filecatalog;
				temp=this.outcatalog.getVSEVsamCluster(outfilename);
				try
				{
					if(temp.isExistent())
						return temp;
					else
					{	// check again for the filecatalog
						if(temp.isExistent())
							return null;
						else 
						{   
							// If the name is not found there, outcatalog is reset to the infile's
							// catalog and the lookup repeated, so a failed lookup leaves
							// outcatalog pointing at filecatalog.
							this.outcatalog=this.filecatalog;
							temp=this.outcatalog.getVSEVsamCluster(outfilename);
							if(temp.isExistent())
							{	
								return temp;

							}
							else
								return null;
						}
					}
				}
				catch(Exception e){System.out.println("Resource exceptions thrown: "+e);return null;}
			}
	
		}
		return null;
	}

	/**(de-)activates the Tape buttons according to mode.
     * @param mode: true sets buttons active, false inactive.
	 */
	private void enableTapeButtons(boolean mode)
	{
		// All tape controls toggle together and the volume is cleared; the volume field follows
		// mode only while STDLABEL is selected.
		this.norewind.setEnabled(mode);
		this.rewind.setEnabled(mode);
		this.unload.setEnabled(mode);
		this.nolabel.setEnabled(mode);
		this.stdlabel.setEnabled(mode);
		this.tapeaddresstext.setEnabled(mode);
		this.gettapes.setEnabled(mode);		
		if(this.stdlabel.isSelected())
			this.tapevolumetext.setEditable(mode);
		this.tapevolumetext.setText("");
		// Leaving tape mode marks the address valid, since it is no longer checked. Entering it
		// marks it invalid until a caller sets it, as the primedata handler does right after.
		this.tapeaddressok=!mode;
		this.tapeused=mode;
	}
	
	/**hides radiobuttons for the following boxtype
	 * @param boxtype FROMBOX or TOBOX
	 */
	private void hideRadios(int boxtype)
	{
		// Hides all four format radios of one side; the callers then show only the formats valid
		// for the chosen option.
		if(boxtype==this.FROMBOX)
		{
			this.dec.setVisible(false);
			this.hex.setVisible(false);
			this.bin.setVisible(false);
			this.ebcdic.setVisible(false);
		}
		else if (boxtype==this.TOBOX)
		{
			this.decto.setVisible(false);
			this.hexto.setVisible(false);
			this.binto.setVisible(false);
			this.ebcdicto.setVisible(false);
		}
	}
	
	/** sets the content of the status messagefield
	 * @param input: the actual status message
	 */
	public void setStatus(String input)
	{		
		// invalidate, validate and repaint refresh the label right after its text changes.
		status.setText(" "+input);	
		status.invalidate();
		status.validate();
		status.repaint();
	}
	
	/** sets the content of the status messagefield
     * @param input: the actual status message
     */
	public void setStatusenv(String input)
	{		
		statusenv.setText(" "+input);	
		statusenv.invalidate();
		statusenv.validate();
		statusenv.repaint();
	}
	
	/** builds the command panel and the outfile environment panel.
	 */
	public void displayReproDialog()
	{	
		// create copy file layout
		this.clb=new JPanel();	
		// Each component is added to the command panel and then given its placement in the
		// PowerGridLayout through setLayoutInfo.
		this.pgl=new PowerGridLayout(100, 50);
		clb.setLayout(pgl);
		
        // create labels
        infilelabel= new JLabel("INFILE:");
		clb.add(infilelabel);
        pgl.setLayoutInfo(infilelabel,3,3,10,3);

		
		this.filetypelabel= new JLabel();
		clb.add(this.filetypelabel);
		pgl.setLayoutInfo(this.filetypelabel,14,8,0,0);
		
		this.keypositionlabel= new JLabel();
		// keypositionlabel gets a placement here but is added to the panel only in setKSDS.
		pgl.setLayoutInfo(this.keypositionlabel,33,8,20,0);
		
		this.outfilelabel= new JLabel("OUTFILE:");
		clb.add(outfilelabel);
        pgl.setLayoutInfo(outfilelabel,3,13,10,3);
        
        passwinfilelabel=new JLabel("Passwd:");
        clb.add(passwinfilelabel);
        pgl.setLayoutInfo(passwinfilelabel,65,3,15,3);
        
		passwoutfilelabel=new JLabel("Passwd:");
		clb.add(passwoutfilelabel);
		pgl.setLayoutInfo(passwoutfilelabel,65,13,15,3);
		
		this.errormaxlabel= new JLabel("ERRORMAX:");
		clb.add(errormaxlabel);
		pgl.setLayoutInfo(errormaxlabel,65,18,15,3);
		
		// tick if an environment is generated for the outfile
		this.checkenv=new JCheckBox("set environment (for a nonVSAM outfile)");
		clb.add(checkenv);
		pgl.setLayoutInfo(checkenv,17,17,0,0);
		// Ticking the box adds the environment tab in actionPerformed; unticking it removes the
		// tab again.
		checkenv.addActionListener(this);
		checkenv.setToolTipText("this option allows you to specify the outfile environment if the outfile is not VSAM");
    
        // the replace option
		this.checkreplace=new JCheckBox("replace");
		clb.add(checkreplace);
		pgl.setLayoutInfo(checkreplace,3,33,0,0);
		checkreplace.setToolTipText("specifies whether records in the outfile that have the same key/number as in the infile should be replaced; default is NO");
        
		// the reuse option...
		this.checkreuse=new JCheckBox("reuse");
		clb.add(checkreuse);
		pgl.setLayoutInfo(checkreuse,15,33,0,0);
		checkreuse.setToolTipText("specifies whether the outfile will be opened with the reset option (\"high-used RBA\"=0); default is NO");
		
		// the radioboxes for DEC, HEX, BIN, EBCDIC and for TO
		hex=new JRadioButton("HEX");
		bin=new JRadioButton("BIN");
		dec=new JRadioButton("DEC",true);
		ebcdic=new JRadioButton("EBCDIC");
		
		hexto=new JRadioButton("HEX");
		binto=new JRadioButton("BIN");
		decto=new JRadioButton("DEC",true);
		ebcdicto=new JRadioButton("EBCDIC");
		
		clb.add(hex);
		clb.add(bin);
		clb.add(dec);
		clb.add(ebcdic);
		// EBCDIC starts hidden, and the hideRadios calls then hide every format radio until a
		// start or stop option is picked.
		ebcdic.setVisible(false);
		clb.add(hexto);
		clb.add(binto);
		clb.add(decto);
		clb.add(ebcdicto);
		ebcdicto.setVisible(false);
		this.hideRadios(this.FROMBOX);
		this.hideRadios(this.TOBOX);
		hex.addActionListener(this);
		hex.setToolTipText("set this value in hexadecimal format");
		bin.addActionListener(this);
		bin.setToolTipText("set this value in binary format");
		dec.addActionListener(this);
		dec.setToolTipText("set this value in decimal format; default setting");
		ebcdic.addActionListener(this);
		ebcdic.setToolTipText("set this value as standard EBCDIC characters; default setting");
		
		hexto.addActionListener(this);
		hexto.setToolTipText("set this value in hexadecimal format");
		binto.addActionListener(this);
		binto.setToolTipText("set this value in binary format");
		decto.addActionListener(this);
		decto.setToolTipText("set this value in decimal format; default setting");
		ebcdicto.addActionListener(this);
		ebcdicto.setToolTipText("set this value as standard EBCDIC characters; default setting");
		
		
		pgl.setLayoutInfo(dec,65,23,0,0);
		pgl.setLayoutInfo(bin,73,23,0,0);
		pgl.setLayoutInfo(hex,81,23,0,0);
		pgl.setLayoutInfo(ebcdic,69,23,0,0);
		
		pgl.setLayoutInfo(decto,65,28,0,0);
		pgl.setLayoutInfo(binto,73,28,0,0);
		pgl.setLayoutInfo(hexto,81,28,0,0);
		pgl.setLayoutInfo(ebcdicto,69,28,0,0);
		
		// Two button groups keep the start and stop formats independent, each with exactly one
		// selection.
		ButtonGroup displayformat=new ButtonGroup();
		displayformat.add(dec);
		displayformat.add(bin);
		displayformat.add(hex);
		displayformat.add(ebcdic);
		
		ButtonGroup displayformat2=new ButtonGroup();
		displayformat2.add(decto);
		displayformat2.add(binto);
		displayformat2.add(hexto);
		displayformat2.add(ebcdicto);
		
		// all relevant command panel items
		// the infile
		this.infiletext=new JTextField(25);
		this.infiletext.setEditable(false);
		clb.add(infiletext);
		pgl.setLayoutInfo(infiletext,14,3,0,0);
		// The infile ID comes from the cluster passed in and cannot be edited.
		infiletext.setText(this.file.getFileID());
		infiletext.setToolTipText("the input cluster; you cannot change this setting");
		
		// the outfile
		outfiletext=new JTextField(20);		
		clb.add(outfiletext);
		outfiletext.addCaretListener(this);
		// The outfile starts red because outfileok starts false.
		outfiletext.setForeground(Color.red);
		pgl.setLayoutInfo(outfiletext,14,13,0,0);
		outfiletext.setToolTipText("the cluster to copy the records into");
		
		// the filechooser button
		this.filechooser=new JButton("...");
		this.filechooser.setPreferredSize(new Dimension(30,20));
		clb.add(this.filechooser);
		pgl.setLayoutInfo(this.filechooser,53,13,0,0);
		filechooser.addActionListener(this);
		filechooser.setToolTipText("brings up a filechooser dialog...");
		
		// the password for the infile
		this.passwinfiletext=new JPasswordField(10);
		clb.add(passwinfiletext);
		pgl.setLayoutInfo(passwinfiletext,81,3,0,0);
		passwinfiletext.setToolTipText("if the infile is password-protected, please enter the password here");
		
		// the password foe the outfile
		this.passwoutfiletext=new JPasswordField(10);
		clb.add(passwoutfiletext);
		pgl.setLayoutInfo(passwoutfiletext,81,13,0,0);
		passwoutfiletext.setToolTipText("if the outfile already exists and is password-protected, please enter the password here");
				
		//errormax textfield
		this.errormaxtext=new JTextField(3);
		// The default of 3 matches errormaxok starting true.
		this.errormaxtext.setText("3");
		clb.add(errormaxtext);
		pgl.setLayoutInfo(errormaxtext,81,18,0,0);
		errormaxtext.addActionListener(this);
		errormaxtext.setToolTipText("specifies the number of accepted recoverable errors, see the helpfile for details; default value is 3");
		
		// textfields for FromAddress/FromKey/FromNumber
		this.fromfieldtext=new JTextField(19);				
		clb.add(fromfieldtext);
		pgl.setLayoutInfo(fromfieldtext,25,23,0,0);		
		fromfieldtext.addCaretListener(this);
		fromfieldtext.setForeground(Color.red);
		fromfieldtext.setToolTipText("please specify address/key/record-number here according to the setting made left");
		
		// textfields for ToAddress/ToKey/ToNumber
		this.tofieldtext=new JTextField(19);
		clb.add(tofieldtext);
		pgl.setLayoutInfo(tofieldtext,25,28,0,0);		
		tofieldtext.addCaretListener(this);
		tofieldtext.setForeground(Color.red);
		tofieldtext.setToolTipText("please specify address/key/record-number here according to the setting made left");
		
		// choice of FROMADDRESS, FROMKEY, FROMNUMBER
		this.fromfield[0]="FROMADDRESS";
		this.fromfield[1]="FROMKEY";		
		this.fromfield[2]="FROMNUMBER";
		this.fromfield[3]="SKIP";		
		this.frombox=new JComboBox();
		clb.add(frombox);
		pgl.setLayoutInfo(frombox,3,23,21,0);
		frombox.setToolTipText("specify where to start the REPRO command");
		
		
		// choice of TOADDRESS, TOKEY, TONUMBER
		this.tofield[0]="TOADDRESS";
		this.tofield[1]="TOKEY";		
		this.tofield[2]="TONUMBER";
		this.tofield[3]="COUNT";
		this.tobox=new JComboBox();
		clb.add(tobox);
		pgl.setLayoutInfo(tobox,3,28,21,0);
		tobox.setToolTipText("specify where the REPRO command should stop");
		
		// the copy mappings
		this.copymapscheck=new JCheckBox("copy maps");
		copymapscheck.setToolTipText("copy the maps of the infile; existing / duplicate maps will be skipped");
		clb.add(this.copymapscheck);
		pgl.setLayoutInfo(this.copymapscheck,25,33,0,0);
		
		// --------------------------------------------------------------------------------	
		// create now the outfile environment layout
		this.envin=new JPanel();					
		this.pglenv=new PowerGridLayout(100, 50);
		envin.setLayout(this.pglenv);
		TitledBorder newb=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Outfile Environment");
		newb.setTitleJustification(TitledBorder.LEFT);
		envin.setBorder(newb);
		
		// create the environment labels
		// print labels
		blocksizelabel= new JLabel("BLOCKSIZE");
		envin.add(blocksizelabel);
		pglenv.setLayoutInfo(blocksizelabel,3,4,0,0);
		primedatalabel=new JLabel ("PRIMEDATADEVICE");
		envin.add(primedatalabel);
		pglenv.setLayoutInfo(primedatalabel,3,8,0,0);
		recordlabel=new JLabel("RECORDFORMAT");
		envin.add(recordlabel);
		pglenv.setLayoutInfo(recordlabel,3,29,0,0);
		recordsizelabel=new JLabel("RECORDSIZE");
		envin.add(recordsizelabel);
		pglenv.setLayoutInfo(recordsizelabel,40,29,0,0);
		stdlabel=new JRadioButton("STDLABEL",true);
		nolabel=new JRadioButton("NOLABEL");		
		norewind=new JRadioButton("NOREWIND",true);
		rewind=new JRadioButton("REWIND");
		unload=new JRadioButton("UNLOAD");
		nolabel.addActionListener(this);
		stdlabel.addActionListener(this);
    
        // create the tape-panel		
        final JPanel tapepanel=new JPanel();
        PowerGridLayout pglt=new PowerGridLayout(90,10);
        tapepanel.setLayout(pglt);
        tapepanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Tape (Primedatadevice: 2400)")));
        final JLabel taplabel1=new JLabel("Tape Address:");
        final JLabel taplabel2=new JLabel("Tape Volume:");
        // The tape address combo is editable, so a typed address passes through the same
        // actionPerformed check as one picked from the list; a blank address becomes TAPE in the
        // job.
        tapeaddresstext=new JComboBox();        
		tapeaddresstext.setEditable(true);
		tapeaddresstext.setPreferredSize(new Dimension(45,20));
        tapevolumetext=new JTextField(4);
        tapepanel.add(taplabel1);
        tapepanel.add(tapeaddresstext);
        tapepanel.add(taplabel2);
        tapepanel.add(tapevolumetext);
        tapeaddresstext.addActionListener(this);
        tapeaddresstext.setToolTipText("Please enter the cuu of your tape unit here. If left blank, it is determined dynamically.");
        tapevolumetext.setToolTipText("Please enter the volume serial id of your labeled tape.");
        tapevolumetext.addCaretListener(this);
        pglt.setLayoutInfo(taplabel1,54,3,0,0);
        pglt.setLayoutInfo(tapeaddresstext,71,3,0,0);
        pglt.setLayoutInfo(taplabel2,54,6,0,0);
        pglt.setLayoutInfo(tapevolumetext,71,6,0,0);		
		this.gettapes=new JButton(new ImageIcon(Utilities.getResource("images/vsam/tape.gif")));
		gettapes.setPreferredSize(new Dimension(30,20));
        tapepanel.add(gettapes);
        pglt.setLayoutInfo(gettapes,82,3,0,0);
        gettapes.setEnabled(false);
        gettapes.addActionListener(this);
        gettapes.setToolTipText("starts a request on the host and displays available tape drives");
		// add the tape panel on the environment panel
        envin.add(tapepanel);
        // enableTapeButtons(false) starts with tape mode off and the tape address counted as
        // valid.
        this.enableTapeButtons(false);
        pglenv.setLayoutInfo(tapepanel,3,13,70,14);		
		// group and add the volumes		
		ButtonGroup labelgroup=new ButtonGroup();
		labelgroup.add(stdlabel);
		labelgroup.add(nolabel);
		
		// group and add the rewind settings
		ButtonGroup rewindgroup=new ButtonGroup();
		rewindgroup.add(norewind);
		rewindgroup.add(rewind);
		rewindgroup.add(unload);
		
		// add all tapebuttons
        tapepanel.add(stdlabel);
        tapepanel.add(nolabel);
        tapepanel.add(norewind);
        tapepanel.add(unload);
        tapepanel.add(rewind);
		pglt.setLayoutInfo(stdlabel,2,3,0,0);
		pglt.setLayoutInfo(nolabel,22,3,0,0);
		pglt.setLayoutInfo(norewind,2,6,0,0);
		pglt.setLayoutInfo(rewind,22,6,0,0);
		pglt.setLayoutInfo(unload,38,6,0,0);
						
        // the primedata device list
		final String[] primedatastrings={"","2314","2319","2400 (TAPE)","3330","3340"};    
		blocksizetext=new JTextField(5);
		recordsizetext=new JTextField(5);		
		primedatatext=new JComboBox(primedatastrings);
        primedatatext.setEditable(true);
		
		// add all editable items to the environment panel
		envin.add(blocksizetext);
		envin.add(primedatatext);
		envin.add(recordsizetext);		
		pglenv.setLayoutInfo(blocksizetext,22,4,0,0);
		pglenv.setLayoutInfo(primedatatext,22,8,0,0);
		pglenv.setLayoutInfo(recordsizetext,56,29,0,0);
		
		blocksizetext.addCaretListener(this);
		recordsizetext.addCaretListener(this);
		primedatatext.addActionListener(this);
		blocksizetext.setForeground(Color.red);
		this.primedatatext.setForeground(Color.black);
		recordsizetext.setForeground(Color.red);
		blocksizetext.setToolTipText("please specify the blocksize; refer to help for details");
		primedatatext.setToolTipText("please set the volume on which prime data records reside; if it is a tape use 2400; the default is 2314");
		
		// add the max. record length buttons
		maxreclength=new JButton(new ImageIcon(Utilities.getResource("images/vsam/out.gif")));
		maxreclengthin=new JButton(new ImageIcon(Utilities.getResource("images/vsam/in.gif")));
		envin.add(maxreclength);
		envin.add(maxreclengthin);
		maxreclength.setPreferredSize(new Dimension(30,20));
		maxreclengthin.setPreferredSize(new Dimension(30,20));
		// The outfile max-length button stays off until a format and a valid outfile name allow
		// it.
		maxreclength.setEnabled(false);
		maxreclength.addActionListener(this);
		maxreclengthin.addActionListener(this);
		maxreclength.setToolTipText("if you have entered a valid outfile; and VARUNB is the recordformat, you can let the system determine the max. recordsize");
		maxreclengthin.setToolTipText("click this button to insert the maximum recordlength of the infile into the RECORDSIZE field");
		pglenv.setLayoutInfo(maxreclength,67,29,0,0);
		pglenv.setLayoutInfo(maxreclengthin,73,29,0,0);
		
		// add the available formats
		// recordstrings [0]/[1]/[2]
		recordstrings[0]="FIXBLK";
		recordstrings[1]="VARUNB";
		recordstrings[2]="VARBLK";
		
		// The record format box starts on its first entry, FIXBLK.
		recordbox=new JComboBox(recordstrings);
		envin.add(recordbox);
		pglenv.setLayoutInfo(recordbox,22,29,0,0);
		recordbox.addActionListener(this);
		
		// create master panels for mains
		mainpane=new JTabbedPane();
		add(mainpane);
		// The command tab takes index 0, which leaves index 1 for the environment tab.
		mainpane.addTab("command",new ImageIcon(Utilities.getResource("images/vsam/repro.gif")), clb);
		
		//create status messagefield
		status=new JLabel();	
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status,1,39,97,4);		
		clb.add(status);
		this.setVisible(true);
		
		// create a submit button
		this.submitButton=new JButton("Ok",new ImageIcon(Utilities.getResource("images/vsam/check.gif")));
		this.submitButton.addActionListener(this);
		clb.add(this.submitButton);
		this.submitButton.setEnabled(false);
		pgl.setLayoutInfo(this.submitButton,1,44,20,0);
		
		// create a close button
		this.closeButton=new JButton("Close");
		this.closeButton.addActionListener(this); 
		pgl.setLayoutInfo(this.closeButton,22,44,20,0);
		clb.add(this.closeButton);
		
		this.helpButton=new HelpButton("repro.html");
		this.helpButton.addActionListener(this);
		pgl.setLayoutInfo(this.helpButton,43,44,20,0);
		clb.add(this.helpButton);
				
		// The key button is created for every file but added to the panel only for a KSDS below.
		this.getKeysButton=new JButton(new ImageIcon(Utilities.getResource("images/vsam/key.gif")));
		this.getKeysButton.setPreferredSize(new Dimension(30,20));
		this.getKeysButton.addActionListener(this);
		this.getKeysButton.setToolTipText("display the keys of the infile");
		pgl.setLayoutInfo(this.getKeysButton,53,8,0,0);
		
		// put statuslabel on the environment view
		statusenv=new JLabel();	
		statusenv.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pglenv.setLayoutInfo(statusenv,1,39,97,4);		
		envin.add(statusenv);
		this.setVisible(true);
        
        // check the file type
		try
		{
			// VRDS reuses the RRDS box setup.
			if(this.file.getVSAMType()==VSEVsamCluster.TYPE_KSDS)
			{
				this.clb.add(this.getKeysButton);
				filetypelabel.setText("FILE TYPE: KSDS");
				this.filetype="KSDS";
				setKSDS();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_ESDS)
			{
				filetypelabel.setText("FILE TYPE: ESDS");
				this.filetype="ESDS";
				setESDS();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_RRDS)
			{
				filetypelabel.setText("FILE TYPE: RRDS");
				this.filetype="RRDS";
				setRRDS();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_NOTVSAM)
			{
				filetypelabel.setText("FILE TYPE: not VSAM");
				this.filetype="notVSAM";
				noSupport();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_VRDS)
			{
				filetypelabel.setText("FILE TYPE: VRDS");
				this.filetype="VRDS";
				setRRDS();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_SAM_ESDS)
			{
				filetypelabel.setText("FILE TYPE: SAM ESDS");
				this.filetype="SAM";
				noSupport();
			}
			else if(this.file.getVSAMType()==VSEVsamCluster.TYPE_UNKNOWN)
			{
				filetypelabel.setText("FILE TYPE: unknown file type");
				this.filetype="unknown";
				noSupport();
			}
		}			  
		catch(Exception e)
		{
			// A failing type query disposes the dialog and clicks Close, so action is reset as
			// well.
			System.out.println("Type check error: "+e);
			JOptionPane.showMessageDialog(null,"Error reading file!\nPossibly the system is busy right now.\nPlease wait until running processes have finished.\nError:"+e,"Error reading file...",JOptionPane.ERROR_MESSAGE);
			this.parent.dispose();
			this.closeButton.doClick();
			
		}
		
		// the from/to fields are not editable until a box entry is chosen
		this.fromfieldtext.setEditable(false);		
		this.tofieldtext.setEditable(false);
		
		// adding the listeners for from/tobox
        this.frombox.addActionListener(this);
        this.tobox.addActionListener(this);
	}
	
	
    /**
	 * Gets the action.
	 * @return int
	 */
	public int getAction() 
	{
		return action;
	}
    /**
	 * Sets the action.
	 * @param action The action to set
	 */
	public void setAction(int action) 
	{
		this.action = action;
	}
		
    /**
	 * shows that the file format is not supported and closes the panel
	 */
	public void noSupport()
	{
		// After the message, Close is clicked, which clears action and disposes the parent dialog.
		JOptionPane.showMessageDialog(parent,"This file format is currently not supported\nPlease choose another file.","File format not supported",JOptionPane.ERROR_MESSAGE);
		this.closeButton.doClick();
	}
	
	/** shows an message that there is a process running and we have to wait
	 * 
	 */
	public void iAmBusy()
	{
		JOptionPane.showMessageDialog(parent,"Another process is currently running!\nPlease wait until it is completed!","busy...",JOptionPane.WARNING_MESSAGE);
	}
	
	/**Retrieves the maps from the host; a nested function called after submission happened
	 * 
	 */
	public void getMaps()
	{
		// COPYMAPS routes the map list events: listAdded stores each map in mapArray, and
		// listEnded calls copyMaps and clears action. The listener is attached around getMapList
		// and removed after it returns or fails.
		this.action=COPYMAPS;
		try
		{ 
			this.file.addVSEResourceListener(this);
			// this cluster contains now all the maps which we want to copy
			this.file.getMapList();
			this.file.removeVSEResourceListener(this);			
		}
		catch(Exception e){System.out.println("Error receiving maps from server!"); this.file.removeVSEResourceListener(this); this.action=0;}				
	}
	
	/**
	 * creates the maps in the outfile
	 */
	public void copyMaps()
	{
		//receive the maps from the target VSEVsamCluster
		for(int i=0;i<this.mapArray.size();i++)
		{
			// Each collected map is addressed by name under the outfile's catalog and file ID.
			// Existing ones are skipped, so a rerun copies only missing maps, and a failure on one
			// map shows a dialog while the loop continues.
			VSEVsamMap nextmap=(VSEVsamMap)this.mapArray.get(i);
			VSEVsamMap temp = new VSEVsamMap(this.system,this.out.getCatalog(),this.out.getFileID(),nextmap.getName());
			try
			{	
			    
				if(!temp.isExistent()) nextmap.copy(temp);
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(parent,"Map "+nextmap.getName()+" could not be copied to the outfile.\nError: "+e,"Error copying map",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**get the keys of the selected file
	 * 
	 */
	public void getKeys()
	{ 
		if(this.action!=0||caller.isBusy())
        this.iAmBusy();        
        else
		{
			JRadioButton [] key;
			
			// Hosts reporting supportsZONED get UPACKED, ZONED and UZONED after the five common
			// formats, so indexes 0 to 4 mean the same in both arrays.
			if(!this.controller.getVSEHost().supportsZONED())
			{
				key=new JRadioButton[]{new JRadioButton("STRING",true),
											new JRadioButton("BINARY"),
											new JRadioButton("UNSIGNED"),
											new JRadioButton("SIGNED"),
											new JRadioButton("PACKED")};
			}
			else
			{
				key=new JRadioButton[]{new JRadioButton("STRING",true),
											new JRadioButton("BINARY"),
											new JRadioButton("UNSIGNED"),
											new JRadioButton("SIGNED"),
											new JRadioButton("PACKED"),
											new JRadioButton("UPACKED"),
											new JRadioButton("ZONED"),
											new JRadioButton("UZONED")};
			}
			ButtonGroup keygroup=new ButtonGroup();
			for(int i=0;i<key.length;i++)
			{
				keygroup.add(key[i]);
			}
			// Placing the radio array inside the message array makes JOptionPane show the buttons
			// under the text; the ButtonGroup keeps exactly one selected.
			Object [] message={new String("This action will send a request to the host and \nmay take a while for large files.\nPlease specify the format of the key."),
			key};
			if(JOptionPane.showConfirmDialog(parent,message,"Please make a choice...", JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.OK_OPTION)
			{	
				// The chosen button becomes the type code for VSEVsamField: STRING 2, BINARY 1,
				// UNSIGNED 3, SIGNED 4, PACKED 5, UPACKED 7, ZONED 6, UZONED 8.
				this.setStatus("getting keys...please wait...");
				// set the keytype
				// STRING
				if(key[0].isSelected())
					keytype=2;
				// BINARY
				else if(key[1].isSelected())
 					keytype=1;
				// UNSIGNED
				else if(key[2].isSelected())
 					keytype=3;
				// SIGNED
				else if(key[3].isSelected())
 					keytype=4;
				// PACKED
				else if(key[4].isSelected())
					keytype=5;
				// the further formats are only offered if the host supports zoned formats
				else if(this.controller.getVSEHost().supportsZONED())
				{
					// UPACKED
					if(key[5].isSelected())
 						keytype=7;
					// ZONED
					else if(key[6].isSelected())
 						keytype=6;
					// UZONED
					else if(key[7].isSelected())
 						keytype=8;
				}
				
			// GETKEYS is queued only when the user confirms; Cancel leaves action at 0.
			this.action=GETKEYS;
			// set the thread up...
			controller.enqueue(caller);
			}
		}
	}


	/**Creates a temporary map with the key field and requests the records with it.
	 * 
	 *
	 */
	public void startParse()
	{
		int i=0;
		String mapbasename="TMPMAP";
		boolean done=false;
		try
		{
			// Probes TMPMAP1, TMPMAP2 and so on under the infile and keeps the first name that
			// does not exist yet, so a leftover TMPMAP1 moves the new map to TMPMAP2.
			while(!done)
			{
				i++;
				tempmap=new VSEVsamMap(this.system,this.file.getCatalog(),this.file.getFileID(),mapbasename+i);
				if(!tempmap.isExistent()) done=true;
			}
		}
		catch(Exception e)
		{
			System.out.println("Map could not be created!");
		}		
		
		// The KEY field covers keyend minus keystart bytes starting at keystart, typed by the
		// keytype chosen in getKeys.
		int length=this.keyend-this.keystart;
		field=new VSEVsamField(this.system,"KEY",this.keytype,length,this.keystart);
		
		try
		{ 
			tempmap.create();
			tempmap.addField(field);
		}
		catch(Exception e)
		{
			System.out.println("Field could not be added to map!");
		}
		
		// send the select request to the host
		try
		{
			// The panel listens only while selectRecords runs. The records flow through
			// listStarted, listAdded and listEnded under GETKEYS, and listEnded deletes tempmap. A
			// failure removes the listener, shows a dialog and clears action.
			this.file.addVSEResourceListener(this);
			this.file.selectRecords(tempmap);
			this.file.removeVSEResourceListener(this);
		}
		catch(Exception e) 
		{
			this.file.removeVSEResourceListener(this);
			JOptionPane.showMessageDialog(parent,"Could not get keys from host!\n Possibly you specified the wrong key format\nor the cluster has been opened in another partition.","Could not get keys...",JOptionPane.ERROR_MESSAGE);
			System.out.println("\"getKeys\" request could not be sent to host! "+e); action=0;
		}
		
	}
	
	/** Opens a view window where you can read the job content created by the options.
	 * @param text : the job lines to be viewed
	 * @param title : the windowtitle
	 */
	public void showText(String text,String title)
	{
		// Each call opens a new non-modal viewer. Its Close button becomes cancelview, which
		// actionPerformed uses to dispose the latest jobview.
		this.jobview=new JDialog(parent,title,false);
		Container cont=this.jobview.getContentPane();
		cont.setLayout(new BorderLayout());
		JTextArea viewtext=new JTextArea(20,74);
		viewtext.setEditable(false);		
		viewtext.setFont(new Font("Monospaced",Font.PLAIN,12));
		viewtext.setText(text);
		cont.add(new JScrollPane(viewtext),"North");
		this.cancelview=new JButton("Close");
		this.cancelview.addActionListener(this);
		JPanel panel=new JPanel(new FlowLayout());		
		panel.add(this.cancelview);
		cont.add(panel,"South");
		this.jobview.pack();	
		this.jobview.show();
		this.jobview.setLocationRelativeTo(this);
	}
	
	public void setKSDS()
	{		
		// A KSDS offers the begin entry, FROMADDRESS, FROMKEY and SKIP, and the end entry,
		// TOADDRESS, TOKEY and COUNT. The first item added becomes the selection, so both boxes
		// start on their no-limit entries.
		this.inType=this.VARIABLE;
		this.frombox.removeAllItems();
		this.tobox.removeAllItems();
		this.frombox.addItem(this.begin);
		this.frombox.addItem(this.fromfield[0]);
		this.frombox.addItem(this.fromfield[1]);
		this.frombox.addItem(this.fromfield[3]);
		this.tobox.addItem(this.end);
		this.tobox.addItem(this.tofield[0]);
		this.tobox.addItem(this.tofield[1]);
		this.tobox.addItem(this.tofield[3]);		
		
		// display keyposition and keylength
		this.clb.add(this.keypositionlabel);
		this.keypositionlabel.setText("Key Position: could not read...");
		try
		{
			// keyend is the key position plus the key length. If either read fails, the label
			// shows whatever values keystart and keyend hold at that point.
			keystart=this.file.getKeyPosition();
			keyend=keystart+this.file.getKeyLength();
		}
		catch(Exception e){System.out.println("Error while trying to read keys..."+e);}
		this.keypositionlabel.setText("Key Position: "+keystart+"..."+keyend);
	}

	public void setESDS()
	{	
		// An ESDS has no keys or record numbers, so only address and count ranges are offered.
		this.inType=this.VARIABLE;
		this.frombox.removeAllItems();
		this.tobox.removeAllItems();
		this.frombox.addItem(this.begin);
		this.frombox.addItem(this.fromfield[0]);
		this.frombox.addItem(this.fromfield[3]);
		this.tobox.addItem(this.end);
		this.tobox.addItem(this.tofield[0]);
		this.tobox.addItem(this.tofield[3]);
		this.tobox.setSelectedIndex(0);
	}


	public void setRRDS()
	{
		// RRDS and VRDS use relative record numbers; inType FIXED lets makeJob accept an RRDS
		// outfile for them.
		this.inType=this.FIXED;
		this.frombox.removeAllItems();
		this.tobox.removeAllItems();
		this.frombox.addItem(this.begin);
		this.frombox.addItem(this.fromfield[2]);
		this.frombox.addItem(this.fromfield[3]);
		this.tobox.addItem(this.end);
		this.tobox.addItem(this.tofield[2]);
		this.tobox.addItem(this.tofield[3]);
		this.tobox.setSelectedIndex(0);
	}
	
	/** Builds the dialog for choosing disposition and class and submitting the job to POWER.
	 * 
	 */
	public void showSubmitDialog()
	{
		// The dialog is modal, so show() returns only after Submit, Cancel or a submitJob result
		// disposes it.
		this.submitdialog=new JDialog(parent,"ready to submit job...",true);
		Container cont=this.submitdialog.getContentPane();
		cont.setLayout(new BorderLayout(1,1));
		cont.add(new JLabel("Please choose class and disposition:",JLabel.CENTER),"North");
		JPanel center=new JPanel(new FlowLayout());
		cont.add(center,"Center");
		center.add(new JLabel("Disposition:"));
		// The chosen disposition is written into the DISP= parameter of the job header unchanged.
		String[] disp={"D","H","K","L"};
		this.disposition= new JComboBox(disp);
		center.add(disposition,"Center");
		center.add(new JLabel("Class:"));
		classtext=new JTextField(3);
		center.add(classtext);
		submitsubmit=new JButton("Submit",new ImageIcon("images/vsam/repro.gif"));
		cancelsubmit=new JButton("Cancel");
		viewjob=new JButton("View Job",new ImageIcon(new ImageIcon(Utilities.getResource("images/comphelper.gif")).getImage().getScaledInstance(15,15,Image.SCALE_SMOOTH)));
		JPanel south=new JPanel(new FlowLayout());
		cont.add(south,"South");
		south.add(this.submitsubmit,"South");
		south.add(this.viewjob,"South");
		south.add(this.cancelsubmit,"South");
		
		// add the listeners
		this.submitsubmit.setEnabled(false);
		this.submitsubmit.addActionListener(this);
		this.viewjob.addActionListener(this);
		this.cancelsubmit.addActionListener(this);
		this.disposition.addActionListener(this);
		this.classtext.addCaretListener(this);
	    
        // setup dialog
		this.submitdialog.pack();
		this.submitdialog.setLocationRelativeTo(this);
		this.submitdialog.show();
	}
	
	private void createCluster()
	{
		// The user picks a host, the submit dialog closes, and a separate frame hosts a
		// CreateClusterPanel; the frame ignores its own close box.
		VSEHost thisone=SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),false,"Create Cluster");
		this.submitdialog.dispose();
		JFrame npp=new JFrame();		
		npp.getContentPane().add(new CreateClusterPanel(npp,"Create new VSAM Cluster",thisone,null));
		npp.pack();
		npp.setDefaultCloseOperation(npp.DO_NOTHING_ON_CLOSE);
		npp.show();
	}
	
	
	/** initializes the possible tape addresses...
	 * 
	 */
	public void initTapeaddresses()
	{
		// Opens a console session and runs cons.execute with the literal arguments shown. For each
		// reply line containing 5400, its three characters from index 8 to 10 are added to the
		// tape address list.
		VSEConsole cons=new VSEConsole(this.system);
		String consoleanswer=null;
		try
		{
			this.setStatusenv("Checking for available tape addresses - please wait...");
			cons.open();
			Vector oldMessages=cons.execute("volume",null,"AR 0015 1I40I",20);
			boolean found=false;
			for (int i=0;i<oldMessages.size();i++)
			{
				consoleanswer=((VSEConsoleMessage)oldMessages.elementAt(i)).getMessage();
				// fill the combobox with the addresses
								
				if(consoleanswer.indexOf("5400")>-1)
				{
					tapeaddresstext.addItem(consoleanswer.substring(8,11));
					found=true;
				}
			}
				
			// The status line reports whether any address was added.
			if(found)
				this.setStatusenv("Tape addresses successfully retrieved.");
			else if (!found)
				this.setStatusenv("No tape devices registered in your system!");
			// The console is closed on success here, and in the catch on failure.
			cons.close();		
		}
		catch(Exception ex)
		{
			this.setStatusenv("Could not access system. Please close all VSE Console windows and try again.");
			try{cons.close();}catch(Exception e2){}
			ex.printStackTrace();
		}	
		
		// reset action field
		action=0;
	}
	
	/**
	 * gets incats
	 */
	public void getInCats()
	{	
		// first we check the settings for input
		vsam=this.system.getVSEVsam();
		// With action at FILLVCATS, catalog events arriving during getCatalogList are collected by
		// listAdded, and listEnded picks filecatalog from them.
		vsam.addVSEResourceListener(this);
		try
		{ 
			vsam.getCatalogList();
		}
		catch(Exception e){System.out.println("could not get infile catalog "+e) ;}
		vsam.removeVSEResourceListener(this);
	}

	/**
	 * @param cat the catalog of the outfile
	 */
	public void setOutCat(VSEVsamCatalog cat) 
	{
		// This catalog is the one checkOutfile searches first and the one whose name the COPYOUT
		// CAT= line uses.
		this.outcatalog=cat;
	}
	
	/**
	 * copies the filename of the passed outfile into the graphics
	 * @param outfile
	 */
	public void setOutfile(VSEVsamCluster outfile)
	{
		outfiletext.setText(outfile.getFileID());
	}
	
	/**
	 * @return the chooser
	 */
	public ReproOutfileChooser getChooser() 
	{
		return chooser;
	}
	
	/** checks if input clusters are reuseable...
	 * @return true if the reusable flag is set
	 */
	public boolean checkReusable(VSEVsamCluster cluster)
	{
		try
		{
			// Only bit 0x20 of the cluster flags is tested, so flags 0x24 give true and 0x04
			// false; a failed read counts as not reusable.
			int outcheck=cluster.getFlags();
			if((outcheck&0x20)==0)
				return false;
			else
				return true;
		}
		catch(Exception e)
		{
			System.out.println("Error getting outfile flags...");
		}
		return false;
	}
	
	/**
	 * Builds the job according to the options chosen in the panel
	 */
	public boolean makeJob()
	{
		int outcheck = 0;
		
		// The status and every job part are cleared, so each call rebuilds the whole job from the
		// current widgets.
		this.setStatus("");
		infile="";
		outfile="";
		blocksize="";
		fromstring="";
		tostring="";
	   
        // if no tape environment, make the following requests
		if(!this.checkenv.isSelected()||(this.checkenv.isSelected()&&!this.tapeused))
		{

			// give warning if outfile already exists...
			out=checkOutfile();
		
			// The disk checks run unless a tape environment is set. out is the existing outfile or
			// null, and its type is needed for the RRDS check below.
			if(out!=null)
			{
				try
				{
					outcheck=out.getVSAMType();	
				}
				catch(Exception e){System.out.println("Could not get type");}
			}
			// A missing outfile offers creation, but either answer returns false, so the job is
			// not built in this call.
			if(out==null&&!this.nolabel.isSelected())
			{
				int answer;
				answer=JOptionPane.showConfirmDialog(parent,"The outfile does not exist!\n Do you want to create it?","Outfile does not exist",JOptionPane.YES_NO_OPTION);
				if(answer==JOptionPane.YES_OPTION)
				{
					this.createCluster();
					return false;
				}
				return false;
			}
			// give a warning if an identical filename is specified for outfile and infile!
			else if (out!=null&&(this.outfiletext.getText().trim()).compareToIgnoreCase(this.infiletext.getText().trim())==0&&this.filecatalog==this.outcatalog)
			{
				// The same name, ignoring case, in the same catalog object means infile and
				// outfile are one cluster.
				JOptionPane.showMessageDialog(parent,"You cannot specify the same cluster as infile AND outfile!\nPlease specify another outilfe.","Duplicate filename",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// give a warning if the file is not reuseable
			else if (out!=null&&this.checkreuse.isSelected()&&!checkReusable(out))
			{
				// REUSE on an outfile whose reusable bit is clear is refused before any job is
				// built.
				JOptionPane.showMessageDialog(parent,"The outfile is not reusable!\nPlease select another outfile\n or uncheck the reusable tag.","Outfile is not reusable",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// give a warning if a variable-recordlength infile goes into an RRDS
			else if (out!=null&&outcheck==VSEVsamCluster.TYPE_RRDS&&this.inType==this.VARIABLE)
			{
				// A variable-length infile cannot go into an RRDS outfile, so this combination is
				// refused.
				JOptionPane.showMessageDialog(parent,"You cannot copy a variable-recordlength file\n(such as KSDS or VRDS)\ninto a fixed-recordlength file!\nPlease specify another outfile!","Outfile is of wrong type",JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
        
        // the password for read/readwrite...
		this.passwordinfile="";
		// Password characters are appended one by one into strings that are later placed after a
		// slash in INFILE and OUTFILE.
		this.passwordoutfile="";
		char[] readpass,writepass;
		if((readpass=this.passwinfiletext.getPassword())!=null)
		{	
			for(int i=0;i<readpass.length;i++)
				this.passwordinfile=this.passwordinfile+readpass[i]; 
		}
		if((writepass=this.passwoutfiletext.getPassword())!=null)
		{	
			for(int i=0;i<writepass.length;i++)
				this.passwordoutfile=this.passwordoutfile+writepass[i]; 
		}	
		
		//InputList
		this.infile=this.infiletext.getText().trim();
		// The outfile name is upper-cased for the job; the infile name is taken as shown.
		this.outfile=this.outfiletext.getText().toUpperCase().trim();
		// The start clause is the option name plus a parenthesized value: X'..' for HEX, B'..' for
		// BIN, a quoted string for EBCDIC, and the plain text otherwise; FROMADDRESS with HEX 1F0
		// gives FROMADDRESS(X'1F0').
		this.fromstring=(String)this.frombox.getSelectedItem();
		if(this.hex.isSelected())
			this.fromstring=this.fromstring+"(X'"+this.fromfieldtext.getText().trim()+"')";
		else if(this.bin.isSelected())
			this.fromstring=this.fromstring+"(B'"+this.fromfieldtext.getText().trim()+"')";
		else if (this.ebcdic.isSelected())
		{
			StringBuffer temp=new StringBuffer(this.fromfieldtext.getText());
			int indx=0,startAt=0;

	
			// add an additional apostroph where there is one
			while((indx=temp.toString().indexOf("'",startAt))!=-1)
			{
				// An apostrophe is inserted before each apostrophe, and the search resumes two
				// places later to skip the pair just made, so O'BRIEN becomes O''BRIEN and yields
				// FROMKEY('O''BRIEN').
				temp.insert(indx,"'");
				startAt=indx+2;
			}

			this.fromstring=this.fromstring+"('"+temp.toString()+"')";			
		}
		else
			this.fromstring=this.fromstring+"("+this.fromfieldtext.getText().trim()+")";
		// The stop clause follows the same rules, using the stop-side radios.
		this.tostring=(String)this.tobox.getSelectedItem();
		if(this.hexto.isSelected())
			this.tostring=this.tostring+"(X'"+this.tofieldtext.getText().trim()+"')";
		else if(this.binto.isSelected())
			this.tostring=this.tostring+"(B'"+this.tofieldtext.getText().trim()+"')";
		else if (this.ebcdicto.isSelected())
		{
			StringBuffer temp=new StringBuffer(this.tofieldtext.getText());
			int indx=0,startAt=0;

			// add an additional apostroph where there is one
			while( (indx=temp.toString().indexOf("'",startAt))>-1)
			{
				temp.insert(indx,"'");
				startAt=indx+2;
			}

			this.tostring=this.tostring+"('"+temp.toString()+"')";			
		}
		else
			this.tostring=this.tostring+"("+this.tofieldtext.getText().trim()+")";
        
        if(this.environmentset)
		{
			// An empty BLOCKSIZE falls back to 2048 in the environment clause.
			if(this.blocksizetext.getText().length()>0)
				this.blocksize=this.blocksizetext.getText().trim();
			else
				this.blocksize="2048";
		}

		// construct job
		this.job="* $$ JOB JNM=REPRO,CLASS="+this.classtext.getText().trim()+",DISP="+(String)this.disposition.getSelectedItem()+",NTFY=YES\n";
		this.job=this.job+"// JOB REPRO - VSE NAVIGATOR \n";
		this.job=this.job+"// OPTION LOG\n";
		this.job=this.job+"// DLBL COPYIN,'"+this.infile+"',,VSAM,";
        // Blanks pad the DLBL line so the continuation X lands in column 72: the fixed text is 24
        // characters plus the name, so a 3-character infile gives 27 characters, 44 blanks and X
        // at position 72.
        for(int k=25+this.infile.length();k<72;k++)
            this.job=this.job+" ";
		this.job=this.job+"X\n               CAT="+this.filecatalog.getName()+"\n";
				
		// A tape outfile gets a TLBL line only when labeled, then an ASSGN to the chosen address,
		// or to TAPE with an insert-tape prompt when none is set.
		if(this.environmentset&&this.tapeused)
		{
			if(this.tapelabeled)
				this.job=this.job+"// TLBL COPYOUT,'"+this.outfile+"',,"+this.tapevolumetext.getText().trim()+"\n";			
			this.job=this.job+"// ASSGN SYS005,";
			if(this.tapeaddresstext.getSelectedItem()!=null&&((String)this.tapeaddresstext.getSelectedItem()).trim().length()>0)
			{
				String cuu=((String)this.tapeaddresstext.getSelectedItem()).trim();
				this.job=this.job+cuu+"\n";
			}				
			else 
			{
                if(this.actualsubmit)
                    JOptionPane.showMessageDialog(parent,"Please insert the tape to copy to.","Please insert tape...",JOptionPane.INFORMATION_MESSAGE);
				this.job=this.job+"TAPE\n";
			}
		}
		else
		{	
			// The COPYOUT prefix is one character longer than COPYIN, so padding starts one
			// position later and the X again lands in column 72.
			this.job=this.job+"// DLBL COPYOUT,'"+this.outfile+"',,VSAM,";
            for(int k=26+this.outfile.length();k<72;k++)
                this.job=this.job+" ";
			this.job=this.job+"X\n               CAT="+this.outcatalog.getName()+"\n";
		}
		this.job=this.job+"// EXEC IDCAMS,SIZE=AUTO\n";
		this.job=this.job+"  REPRO INFILE (COPYIN";
        if(this.passwordinfile.length()>0)
            this.job=this.job+"/"+this.passwordinfile;
		this.job=this.job+") -\n";
		this.job=this.job+"  OUTFILE (COPYOUT";
		if(this.passwordoutfile.length()>0)
            this.job=this.job+"/"+this.passwordoutfile;

		if(this.environmentset)
		{
			// The ENVIRONMENT clause opens directly after COPYOUT and its own closing parenthesis,
			// so the ') -' written below closes OUTFILE in both cases.
			this.job=this.job+"-\n";
			this.job=this.job+"  ENVIRONMENT( -\n";
			this.job=this.job+"     BLOCKSIZE("+this.blocksize+") -\n";
			if(this.tapeused)
			{	
				if(this.stdlabel.isSelected())
					this.job=this.job+"     STDLABEL -\n";
				else 
					this.job=this.job+"     NOLABEL -\n";
				if(this.norewind.isSelected())
					this.job=this.job+"     NOREWIND -\n";
				else if (this.rewind.isSelected())
					this.job=this.job+"     REWIND -\n";
				else if (this.unload.isSelected())
					this.job=this.job+"     UNLOAD -\n";
			}
			// A blank prime data device is left out; in tape mode any chosen value is written as
			// 2400.
			String primedata=((String)this.primedatatext.getSelectedItem()).trim();			
			if(primedata.length()>0)
			{	
				if(this.tapeused)
					primedata="2400";
				this.job=this.job+"     PRIMEDATADEVICE("+primedata+") -\n";			
			}
			this.job=this.job+"     RECORDFORMAT("+(String)this.recordbox.getSelectedItem()+") -\n";
			if(this.recordsizetext.getText().trim().length()>0)
				this.job=this.job+"     RECORDSIZE("+this.recordsizetext.getText().trim()+") -\n";
			this.job=this.job+"     )";
		}
		
		this.job=this.job+") -\n";
		this.job=this.job+"  ERRORMAX("+this.errormaxtext.getText().trim()+") -\n";
		// Start and stop clauses are written only when their fields hold text, so the begin and
		// end entries add nothing.
		if(this.fromfieldtext.getText().length()>0)
			this.job=this.job+"  "+this.fromstring+" -\n";		
		if(this.tofieldtext.getText().length()>0)
			this.job=this.job+"  "+this.tostring+" -\n";
		if(this.checkreplace.isSelected())					
			this.job=this.job+"  REPLACE -\n";
		else
			this.job=this.job+"  NOREPLACE -\n";
		// REUSE or NOREUSE ends the command without a continuation dash; the job then closes with
		// the end-of-data and end-of-job lines.
		if(this.checkreuse.isSelected())
			this.job=this.job+"  REUSE\n";
		else
			this.job=this.job+"  NOREUSE\n";
		this.job=this.job+"/*\n";
		this.job=this.job+"/&\n";
		this.job=this.job+"* $$ EOJ";
		return true;
	}
	
	/**Submits the job and shows the received output.
	 */
	public void submitJob()
	{	
        // The submit dialog's buttons are disabled while executeJob runs, so the same job cannot
        // be sent twice.
        JobSubmission jsub = new JobSubmission(this.job);
		Vector v=null;		
		this.submitsubmit.setEnabled(false);		
		this.viewjob.setEnabled(false);		
		this.cancelsubmit.setEnabled(false);
		this.setStatus("Submitting job...");			
		
		// send request and redirect to jobOut
		JobOutputStream jobOut;
		try
		{
            jobOut = new JobOutputStream();
			power = this.system.getVSEPower();
			
			// executeJob writes the job's output into jobOut, which yields the lines and the
			// highest return code.
			power.executeJob(jsub, jobOut);
			// v contains the sysout content
			v = jobOut.getAllLines();
			// A highest return code above 4, other than 99, counts as failure: 8 fails and 4
			// succeeds. The output is shown as ERROR OCCURED and the dialog is closed.
			if(jobOut.getMaxRC() > 4 && jobOut.getMaxRC() != 99)
			{
				this.setStatus("Error. Outfile of wrong type or wrong recordsize mismatch.");
				if(v!=null)
				{	
					String jobreadysubmit="";
					for(int i=0;i<v.size();i++)
					{	
						jobreadysubmit=jobreadysubmit+((String)v.elementAt(i))+"\n";
					}
					action=0;
					showText(jobreadysubmit,"ERROR OCCURED");					
				}
				this.submitdialog.dispose();
			}	// end if
		}//end try
		catch(Exception e)
		{
			// An exception before getAllLines leaves v null, so only the status message and the
			// stack trace remain.
			this.setStatus("Error. Parameters incorrect.");
			action=0;
			if(v!=null)
			{	
				String jobreadysubmit="";
				for(int i=0;i<v.size();i++)
				{	
					jobreadysubmit=jobreadysubmit+((String)v.elementAt(i))+"\n";
				}
				action=0;
				showText(jobreadysubmit,"ERROR OCCURED");	
				}
				e.printStackTrace();
				this.submitdialog.dispose();
				return;
		}
		
		// On success the output is shown, maps are copied when requested, and action and
		// actualsubmit are reset.
		if (jobOut.getMaxRC() <= 4 || jobOut.getMaxRC() == 99)
		{
			String jobreadysubmit="";
			for(int i=0;i<v.size();i++)
			{	
				jobreadysubmit=jobreadysubmit+((String)v.elementAt(i))+"\n";
			}
			showText(jobreadysubmit,"JOB SUBMISSION SUCCESSFUL");
			// getMaps copies onto out, the outfile found by makeJob for this job.
			if(this.copymapscheck.isSelected())
				this.getMaps();
			this.action=0;
            this.submitdialog.dispose();
			this.actualsubmit=false;
			this.setStatus("Command successfully executed!");
		}
	}

}
