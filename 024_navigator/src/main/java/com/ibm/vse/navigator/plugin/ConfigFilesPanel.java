package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel for editing the file-type sections of the configuration. Every section except "*" and
 * "VIEWER" is one filetype with ICON, BINARY, DESCRIPTION and DBLCLICK keys, plus numbered FILEn,
 * FILEnDESC, FILEnUPLOAD and FILEnASCII keys. Edits live only in the table models until OK calls
 * alterConfiguration; Cancel disposes the parent without writing anything to cfg.
 */
public class ConfigFilesPanel extends JPanel implements ActionListener, KeyListener, MouseListener 
{
	public static final String copyright_notice = 
	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights -" +
	" Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

	protected JFrame parent;

	//each table has a reference kept to it
	protected JTable typesTable;
	protected JTable applsTable;

	//other components
	protected JComboBox cbDoubleclick;
	protected JTextField tfViewer;

	//each panel has a reference kept to it
	protected JPanel filePanel;
	protected JPanel applPanel;
	protected JPanel viewPanel;
	protected JPanel statusPanel;
	protected JPanel buttonPanel;

	//keep it simply one label we use for icon and others
	protected JLabel lblTemp;
	protected JLabel lblIcon;

	//one powergridlayout for every panel and their subpanels...
	protected PowerGridLayout pgl;
	protected PowerGridLayout pgl1;
	protected PowerGridLayout pgl2;
	protected PowerGridLayout pgl3;
	protected PowerGridLayout pgl4;

	//data models of the tables
	protected VSETableModel typesData;
	protected VSETableModel applsData;
	protected VSETableModel iconData;

	//some of the textfields
	protected JTextField tfType;
	protected JTextField tfTypeDesc;
	protected JTextField tfName;
	protected JTextField tfMenu;
	
	//checkboxes for binary, upload and ascii
	protected JCheckBox chkBinary;
	protected JCheckBox chkUpload;
	protected JCheckBox chkAscii;
	

	//common button for passing the dialog
	protected JButton okButton;
	protected JButton canButton;
	protected JButton helpButton;
	protected JButton otherButton;
	protected JButton findIconButton;
	protected JButton browseButton;

	//button to handle filetypes
	protected JButton addTypeButton;
	protected JButton addApplButton;
	protected JButton changeTypeButton;
	protected JButton newTypeButton;
	protected JButton changeApplButton;
	protected JButton delTypeButton;
	protected JButton delApplButton;

	protected JScrollPane spTypes;
	protected JScrollPane spAppls;

	protected TitledBorder applBorder;

	//frame holding the dialog
	protected String strViewer;
	protected JFrame dlgFrame;
	protected JLabel status;
	protected JLabel lblPreview;
	/**
	 * The icon-dialog widgets are static so the static updateTableLayout can reach them. Each call
	 * to showIcons replaces them, so only the most recently opened icon dialog is reachable.
	 */
	protected static JLabel lblCount;

	//jtable with data
	protected static JTable iconTable;
	protected static JScrollPane sp;

	//dialog for icons
	protected JFrame dlgIcons;
	protected JButton okButton1;
	protected JButton canButton1;
	protected JButton helpButton1;
	protected JButton findButton1;
	protected JButton stopButton;

	protected IconSearcher is;

	//based on this we will show only the dialog for the given type
	protected Object obj;
	/**
	 * Stays "" when the object is none of the kinds getFileType knows, including null.
	 */
	protected String objType = "";

	//maximum Grid
	protected static int gridWidthMain = 116;
	protected static int gridHeightMain = 47;
	protected static int gridWidth = 52;
	protected static int gridHeight = 42;

	protected Configuration cfg;
	protected FileTypeEntry type;
	protected ApplTypeEntry appl;
	protected Vector vAppls;
	protected String[] sArray;
	protected String rootDir = "images";

	/**
	 * True from pressing New until the next Change or the next selection in the types table. While
	 * it is true, Add, Delete and New are disabled.
	 */
	protected boolean newTypeInProgress = false;
	/**
	 * Class objects resolved by loadClass on first use and cached here for every later use.
	 */
	static Class fileTypeEntryClass;
	static Class objectClass;
	static Class applTypeEntryClass;
	static Class iconEntryClass;

	/**
	 * Construction order matters. typesData must be filled before the types table gets it and
	 * selectType runs. lblIcon must exist before selectType, which may set it. fillApplsTable
	 * needs the selection from selectType and must run after applBorder, spAppls and applPanel
	 * exist.
	 */
	public ConfigFilesPanel(JFrame parent, Object obj) 
	{
		super();

		dlgFrame = new JFrame();

		this.obj = obj;
		// Computed before selectType, which uses it to find or create the matching row.
		this.objType = getFileType(this.obj);

		this.parent = parent;
		pgl = new PowerGridLayout(gridWidthMain,gridHeightMain);
		
		//read all entries of the cfg file
		cfg = VSENavigator.getFileTypeController().getCfg();
		typesData = new VSETableModel(fileTypeEntryClass == null ? (fileTypeEntryClass = loadClass("com.ibm.vse.navigator.plugin.FileTypeEntry")) : fileTypeEntryClass);
		readConfiguration();
		
		//add one new jpanel on the full upper left side for the filetypes....
		filePanel = new JPanel();
		filePanel.setBorder(new TitledBorder("Filetypes"));
		pgl1 = new PowerGridLayout(gridWidth, gridHeight);
		filePanel.setLayout(pgl1);
		add(filePanel);
		//icon of the currently selected type
		lblTemp = new JLabel("Icon");
		pgl1.setLayoutInfo(lblTemp,2,23+1,17,0);
		filePanel.add(lblTemp);
		//label for holding the icon
		lblIcon = new JLabel();
		// Must be created before selectType below, which sets this label's icon when the object's
		// type has no row yet.
		pgl1.setLayoutInfo(lblIcon,20,23+1,12,0);
		filePanel.add(lblIcon);
		//another jtable
		typesTable = new JTable();
		typesTable.setIntercellSpacing(Constants.nullnullDimension);
		typesTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
		typesTable.addMouseListener(this);
		typesTable.addKeyListener(this);
		spTypes = new JScrollPane(typesTable);
		pgl1.setLayoutInfo(spTypes,2,3,48,18+1,false);
		//configure jtable
		typesTable.createDefaultColumnsFromModel();
		typesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		typesTable.setShowGrid(false);
		typesTable.setColumnSelectionAllowed(false);
		typesTable.setRowSelectionAllowed(true);
		typesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registering for Object makes this renderer the default for every column.
		typesTable.setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, new VSETableCellRenderer());
		typesTable.setToolTipText("Click on a column heading to sort column");
		typesTable.setModel(typesData);
		double[] dArray = {1.2, 1.0, 1.0, 0.4, 1.0};
		Utilities.sizeColumnWidthsToMaxMember(typesTable,dArray,null,true);
		filePanel.add(spTypes);
		// Runs after setModel so the row indices it selects refer to typesData.
		selectType();
		//another button
		findIconButton = new JButton("Find...");
		findIconButton.addActionListener(this);
		findIconButton.setToolTipText("Find another icon");		
		pgl1.setLayoutInfo(findIconButton,33,23,16,0);
		filePanel.add(findIconButton); 
		//the textfield holding the filetype
		lblTemp = new JLabel("Type");
		pgl1.setLayoutInfo(lblTemp,2,23+4,15,0);
		filePanel.add(lblTemp);
		tfType = new JTextField();
		tfType.addKeyListener(this);
		tfType.setToolTipText("The filetype of the selected table entry");
		pgl1.setLayoutInfo(tfType,18,23+4,26,0);
		filePanel.add(tfType);
		//the description of the selected filetype
		lblTemp = new JLabel("Description");
		pgl1.setLayoutInfo(lblTemp,2,23+7,15,0);
		filePanel.add(lblTemp); 
        tfTypeDesc = new JTextField();
		tfTypeDesc.addKeyListener(this);
        tfTypeDesc.setToolTipText("The description of the selected table entry");
		pgl1.setLayoutInfo(tfTypeDesc, 18, 23+7, 32, 0);
		filePanel.add(tfTypeDesc);
		//dropdown containing the entries of the above table
		lblTemp = new JLabel("Doubleclick");
		pgl1.setLayoutInfo(lblTemp,2,23+10,15,0);
		filePanel.add(lblTemp);
		cbDoubleclick = new JComboBox();
		cbDoubleclick.addActionListener(this);
		cbDoubleclick.setToolTipText("The application that is invoked by doubleclick for this filetype");
		pgl1.setLayoutInfo(cbDoubleclick,18,23+10,32,0);
		filePanel.add(cbDoubleclick);
		//checkboxes for binaryfile yes or no
		chkBinary = new JCheckBox("File is binary");
		chkBinary.setToolTipText("Indicates whether this is a binary file");
		chkBinary.addActionListener(this);
		pgl1.setLayoutInfo(chkBinary,2,23+12,48,0);
		filePanel.add(chkBinary);
		//buttons for adding or changing entries of the above table
		addTypeButton = new JButton("Add");
		addTypeButton.addActionListener(this);
		addTypeButton.setToolTipText("Adds a new filetype with the information from the above textfields to the table");
		pgl1.setLayoutInfo(addTypeButton,2,23+15,10,0);
		filePanel.add(addTypeButton);
		changeTypeButton = new JButton("Change");
		changeTypeButton.addActionListener(this);
		changeTypeButton.setToolTipText("Changes the selected table entry according to the values in the above textfields");
		pgl1.setLayoutInfo(changeTypeButton,12,23+15,14,0);
		filePanel.add(changeTypeButton);
		delTypeButton = new JButton("Delete");
		delTypeButton.addActionListener(this);
		delTypeButton.setToolTipText("Deletes the selected table entry");
		pgl1.setLayoutInfo(delTypeButton,26,23+15,14,0);
		filePanel.add(delTypeButton);
		newTypeButton = new JButton("New");
		newTypeButton.addActionListener(this);
		newTypeButton.setToolTipText("Add a new file type");
		pgl1.setLayoutInfo(newTypeButton,40,23+15,10,0);
		filePanel.add(newTypeButton);

		//add one new jpanel on the full upper right side for the applications....
		applPanel = new JPanel();
		applBorder = new TitledBorder("Associated applications");
		applPanel.setBorder(applBorder);
		pgl2 = new PowerGridLayout(gridWidth, gridHeight-10);
		applPanel.setLayout(pgl2);
		add(applPanel);
		//a jtable with textfields, checkboxes and buttons
        applsTable = new JTable();
        applsTable.setIntercellSpacing(Constants.nullnullDimension);
        applsTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
        applsTable.addMouseListener(this);
        applsTable.addKeyListener(this);
        spAppls = new JScrollPane(applsTable);
		pgl2.setLayoutInfo(spAppls,2,3,48,18-8,false);
		//a new vsetablemodel where we set the data into
		applsData = new VSETableModel(applTypeEntryClass == null ? (applTypeEntryClass = loadClass("com.ibm.vse.navigator.plugin.ApplTypeEntry")) : applTypeEntryClass);
		applsTable.setModel(applsData);
		//the entries in the above table...with the model configured
		fillApplsTable();
		//configure jtable
		applsTable.createDefaultColumnsFromModel();
		applsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		applsTable.setShowGrid(false);
		applsTable.setColumnSelectionAllowed(false);
		applsTable.setRowSelectionAllowed(true);
		applsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		applsTable.setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, new VSETableCellRenderer());
		applsTable.setToolTipText("Click on a column heading to sort column");
		applPanel.add(spAppls);
		//the name of the selected application
		lblTemp = new JLabel("Start string");
		pgl2.setLayoutInfo(lblTemp,2,18-4,15,0);
		applPanel.add(lblTemp);
		tfName = new JTextField();
		tfName.addKeyListener(this);
		tfName.setToolTipText("The string to invoke this application against a file");
		pgl2.setLayoutInfo(tfName,18,18-4,32,0);
		applPanel.add(tfName);
		//the description of the above application
		lblTemp = new JLabel("Menu choice");
		pgl2.setLayoutInfo(lblTemp,2,18-4+3,15,0);
		applPanel.add(lblTemp);
		tfMenu = new JTextField();
		tfMenu.addKeyListener(this);		
		tfMenu.setToolTipText("The string that appears in the popup menu of the file");
		pgl2.setLayoutInfo(tfMenu,18,18-4+3,32,0);
		applPanel.add(tfMenu);
		//checkboxes for upload and ascii
		chkUpload = new JCheckBox("Upload after change");
		chkUpload.addActionListener(this);
		chkUpload.setToolTipText("Upload the file after application has finished");
		pgl2.setLayoutInfo(chkUpload,2,18-4+6,28,0);
		applPanel.add(chkUpload);
		chkAscii = new JCheckBox("Upload in ASCII");
		chkAscii.addActionListener(this);
		chkAscii.setToolTipText("Upload the file with ASCII to EBCDIC translation");
		pgl2.setLayoutInfo(chkAscii,2,18-4+9,48,0);
		applPanel.add(chkAscii);
		//button navigate right under the checkbox
		browseButton = new JButton("Browse...");
		browseButton.addActionListener(this);
		browseButton.setToolTipText("Browse for an application to associate");
		pgl2.setLayoutInfo(browseButton,32,18-4+6,18,0);
		applPanel.add(browseButton);
		//three buttons instead of the empty space right under
		addApplButton = new JButton("Add");
		addApplButton.addActionListener(this);
		addApplButton.setToolTipText("Adds a new application with the information from the above textfields to the table");
		pgl2.setLayoutInfo(addApplButton,2,18-3+9+3,15,0);
		applPanel.add(addApplButton);
		changeApplButton = new JButton("Change");
		changeApplButton.addActionListener(this);
		changeApplButton.setToolTipText("Changes the selected table entry according to the values in the above textfields");
		pgl2.setLayoutInfo(changeApplButton,18,18-3+9+3,15,0);
		applPanel.add(changeApplButton);
		delApplButton = new JButton("Delete");
		delApplButton.addActionListener(this);
		delApplButton.setToolTipText("Deletes the selected table entry");
		pgl2.setLayoutInfo(delApplButton,34,18-3+9+3,15,0);
		applPanel.add(delApplButton);
		
		//third panel in the lower part where we hand in the default viewer and a button to search for others
		viewPanel = new JPanel();
		viewPanel.setBorder(new TitledBorder("Default viewer"));
		viewPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(viewPanel);
		// strViewer comes from readConfiguration and is null when the configuration has no VIEWER
		// FILE value.
		tfViewer = new JTextField(strViewer,19);
		tfViewer.addKeyListener(this);
		tfViewer.setToolTipText("The default application to view any file contents");
		viewPanel.add(tfViewer);
		otherButton = new JButton("Other...");
		otherButton.addActionListener(this);
		otherButton.setToolTipText("Find other applications as default viewer");
		viewPanel.add(otherButton);
	
		//install any contents to hand in to the components...
		fillTypesFields();
		fillApplsFields();
		fillCombobox();
		
		//a status bar and buttons below that
		pgl4 = new PowerGridLayout(gridWidthMain,4);
		statusPanel = new JPanel();
		statusPanel.setLayout(pgl4);
		// status is created only here. Combobox events fired by the fills above reach setStatus
		// before this point, which is why setStatus checks for null.
		status = new JLabel("");
		pgl4.setLayoutInfo(status,1,1,gridWidthMain-2,3);
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		statusPanel.add(status);
		add(statusPanel);
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		canButton = new JButton("Cancel");
		canButton.addActionListener(this);
		buttonPanel.add(canButton);
		helpButton = new HelpButton("cfgfiles.html");
		buttonPanel.add(helpButton);
		this.parent.addKeyListener(new HelpKeyListener("cfgfiles.html"));
		add(buttonPanel);
		
		//set layout
		pgl.setLayoutInfo(filePanel,1,1,57,23+15);
		pgl.setLayoutInfo(applPanel,58,1,57,18+10);
		pgl.setLayoutInfo(viewPanel,58,18+12,57,9);
		pgl.setLayoutInfo(statusPanel,1,23+16,115,4);
		pgl.setLayoutInfo(buttonPanel,1,23+20,57,4);
		// Applied after every child has its layout info.
		setLayout(pgl);
		
		// The count includes a row that selectType may have appended for an unknown type.
		setStatus("There are " + typesTable.getRowCount() + " filetypes defined.");
	}

	//simple method to retrieve the filetype from an object...
	public String getFileType(Object obj)
	{
		String output = "";
		if( obj instanceof LocalFile )
		{
			output = ((LocalFile)obj).getExtension().toUpperCase();
		}
		else if( obj instanceof VSELibrarianMember )
		{
			output = ((VSELibrarianMember)obj).getType().toUpperCase();
		} 
		else if( obj instanceof VSEPOWERQueueEntry )
   	   	{
			output = "POWERENTRY";
		} 
		else if( obj instanceof VSEICCFMember )
   	 	{
			output = "ICCFMEMBER";
   	 	} 
		return output;
	}

	//read the cfg this panel is based on
	public void readConfiguration()
	{
		int i,j = 0;
		String strPath;
		URL srcURL;

		//first of all: read the default viewer
		strViewer = cfg.getValue("VIEWER", "FILE");

		//get ALL sections out of the cfg file...
		sArray = cfg.getSections();

		//now go trough the list and read out all infos according to section
		for(i=0; i<sArray.length; i++)
		{
			ImageIcon icon;

			//skip the * and VIEWER sections
			if(!sArray[i].equals("*") && !sArray[i].equals("VIEWER"))
			{
				//read icon fileName
				String strIcon = cfg.getValue(sArray[i], "ICON");
				//if there is no icon defined for the filetype, give it quesitonmark
				if(strIcon==null) strIcon = rootDir + "/" + "QuestionMark.gif";
				try 
				{
					// The icon is looked up as a resource first and falls back to a file URL. For
					// example, "icons/a.gif" not found as a resource becomes "file:/icons/a.gif".
					// Any failure leaves icon null.
					srcURL = Utilities.getResource(strIcon);
					if(srcURL==null) srcURL = new URL("file:/"+strIcon);
					icon = new ImageIcon(srcURL);
					icon.setDescription(strIcon);
				}
			    catch (Throwable _ex) 
			    {
			    	icon = null;
			    }

				//read if binary or not
				String strBinary = cfg.getValue(sArray[i], "BINARY");
				if(strBinary!=null)
				{
					// BINARY "0" shows as "No", any other stored value as "Yes", and a missing key
					// as "?".
					if(strBinary.equals("0"))
						strBinary = "No";
					else
						strBinary = "Yes";
				}
				else
				{
					strBinary = "?";
				}
				//read description	
				String strDescription = cfg.getValue(sArray[i], "DESCRIPTION");
				if(strDescription==null) strDescription = "?";
				//read doubleclick value
				String strDoubleclick = cfg.getValue(sArray[i], "DBLCLICK");
				if(strDoubleclick==null) strDoubleclick = "?";

				vAppls = new Vector();

				//read for every filetype all associated applications...
				int inHowMany = 1;
				String	strName;
				
				// Applications are read as FILE1, FILE2 and so on, stopping at the first missing
				// FILEn. With FILE1 and FILE3 present, only FILE1 is read.
				do
				{
					strName = "";
					String strDesc = "";
					String strUpload = "";
					String strAscii = "";

					//read the application
					strPath = "";
					strPath = "FILE" + Integer.toString(inHowMany);
					strName = cfg.getValue(sArray[i], strPath);
					
					//read the description of the application
					strPath = "";
					strPath = "FILE" + Integer.toString(inHowMany) + "DESC";
					strDesc = cfg.getValue(sArray[i], strPath);
					//if there is no description given, use "?"
					if(strDesc==null) strDesc = "?";
					
					//read if this application is to be uploaded
					strPath = "";
					strPath = "FILE" + Integer.toString(inHowMany) + "UPLOAD";
					strUpload = cfg.getValue(sArray[i], strPath);
					//if uploaded is not stated, give it "?"
					if(strUpload==null) strUpload = "?";
					
					//read if this application is to be converted on upload
					strPath = "";
					strPath = "FILE" + Integer.toString(inHowMany) + "ASCII";
					strAscii = cfg.getValue(sArray[i], strPath);
					//if ascii is not stated, give it "?"
					if(strAscii==null) strAscii = "?";
					
					//if all information retrieved, write it to vector for every filetype containing all associated applications
					if(strName!=null)
					{
						//to far for simple true, false but have to calculate yes and no values...
						if(strUpload.equals("0"))
							strUpload = "No";
						else if(strUpload.equals("1"))
							strUpload = "Yes";
						else
							strUpload = "?";
						//same with strAscii however, it could be unknown
						if(strAscii.equals("0"))
							strAscii = "No";
						else if(strAscii.equals("1"))
							strAscii = "Yes";
						else
							strAscii = "?";
							
						//write a new object for every associated application and write it to the vector
						appl = new ApplTypeEntry(strName,strDesc,strUpload,strAscii);
						vAppls.addElement(appl);
					}
					inHowMany++;
				} 
				while(strName!=null);

				// DBLCLICK stores a key such as "FILE2", which is replaced by the name of the
				// second application. A value that matches no application, such as "?", is kept as
				// read.
				for(j=1; j<=vAppls.size(); j++)
				{
					if(strDoubleclick.equals("FILE"+Integer.toString(j)))
					{
						appl = (ApplTypeEntry)vAppls.elementAt(j-1);
						strDoubleclick = appl.getName();
					}
				}
				
				//now create one filetype, strType comes from the sArray entry, the other information from atable and and vector
				type = new FileTypeEntry(icon,strIcon,sArray[i],strDescription,strBinary,strDoubleclick,vAppls);
				//now write the complete information about one filetype and its associated applications to table...
				typesData.addRow(type);
			}
		}
	}

	/**
	 * Clears the selection, then selects the row for objType. An unknown type gets a new row
	 * appended with the question-mark icon, binary "0" and no applications; OK later writes that
	 * row as a new section.
	 */
	public void selectType()
	{
		//deselect all entries in table if some are selected
		if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
		
		//if the object handed in is null, just select the first item
		if(obj==null)
		{
			if(typesData.getRowCount()>0) typesTable.setRowSelectionInterval(0,0);
		}
		//..otherwise look for the right filetype and select that...
		else
		{
			int i = getIndexOfType(objType);
			//if index has been found, select the row and scroll into the foreground
			if(i>=0)
			{
				typesTable.setRowSelectionInterval(i, i);
				scrollToForeground(i);
			}
			//if not found create a new filetype and set it into the table...with prefilled icon
			else
			{
				type = new FileTypeEntry(new ImageIcon(Utilities.getResource(rootDir + "/" + "QuestionMark.gif")),"",objType,"","0","",new Vector());
				lblIcon.setIcon(new ImageIcon(Utilities.getResource(rootDir + "/" + "QuestionMark.gif")));
				typesData.addRow(type);
				typesTable.setRowSelectionInterval(typesData.getRowCount()-1,typesData.getRowCount()-1);
				scrollToForeground(typesData.getRowCount()-1);
			}
		}
	}

	/**
	 * Tables with fewer than 10 rows, and targets in the first 6 rows, scroll to the top. Targets
	 * in the last 6 rows scroll to the end. Otherwise the request is for row i-3: with 20 rows and
	 * a target of 10, it asks for row 7 to be visible.
	 */
	public void scrollToForeground(int iRowToScrollTo)
	{
		if(typesData.getRowCount()>=10)
		{
			if(iRowToScrollTo>=6)
			{
				if(iRowToScrollTo<typesData.getRowCount()-6)
					typesTable.scrollRectToVisible(new Rectangle(0,(iRowToScrollTo-3)*typesTable.getRowHeight(),20,typesTable.getRowHeight()));
				else
					typesTable.scrollRectToVisible(new Rectangle(0,typesTable.getRowCount()*typesTable.getRowHeight(),20,typesTable.getRowHeight()));
			}
			//if this is close to the beginning of the list just scroll to the beginning in every case
			else
			{
				typesTable.scrollRectToVisible(new Rectangle(0,0,20,typesTable.getRowHeight()));
			}
		}
		//a table with less than 10 rows should not be scrolled at all
		else
		{
			typesTable.scrollRectToVisible(new Rectangle(0,0,20,typesTable.getRowHeight()));
		}
		typesTable.invalidate();
		typesTable.validate();
		typesTable.repaint();
	}

	/**
	 * Returns the first exact, case-sensitive match, or -1.
	 */
	public int getIndexOfType(String selectedType)
	{
		int i;

		for(i=0; i<typesData.getRowCount(); i++)
		{
			FileTypeEntry type = (FileTypeEntry)typesData.getRow(i);

			if(type.strType.equals(selectedType))
				return i;
		}
		return -1;
	}

	/**
	 * Reloads the applications table from the selected type, selects its first application and
	 * retitles the border. Without a selected type it returns and the previous contents stay.
	 */
	public void fillApplsTable()
	{
		int row;

		row = typesTable.getSelectedRow();
		if(row<0) return;

		type = (FileTypeEntry)typesData.getRow(row);
		if(type==null) return;

		if(type!=null)
		{
			applsData.clearDataModel();
			for(int i=0; i<type.vAppls.size(); i++)
				applsData.addRow((ApplTypeEntry)type.vAppls.elementAt(i));
			// select first row of applstable
			if(applsTable.getRowCount()>0) applsTable.setRowSelectionInterval(0,0);
			applsTable.invalidate();
			applsTable.validate();
			applsTable.repaint();
			spAppls.invalidate();
			spAppls.validate();
			spAppls.repaint();
			applBorder.setTitle("Associated applications to " + type.strType);
			applPanel.invalidate();
			applPanel.validate();
			applPanel.repaint();
		}
	}

	//people is changing the viewer editfield so also change it in the object var
	public void keyReleased(KeyEvent e) 
	{
		// Keeps strViewer current on every key; it is only written to cfg on OK.
		if(e.getSource()==tfViewer) strViewer = tfViewer.getText();
		else if(e.getSource()==typesTable)
		{
			// fillApplsTable must run before fillTypesFields, because fillTypesFields calls
			// fillCombobox, which reads names from applsData.
			fillApplsTable();
			fillTypesFields();
			fillApplsFields();
			// Moving the selection by keyboard ends a pending New without it having been confirmed
			// by Change.
			enableTypesButtons("abnormal");
		}
		else if(e.getSource()==applsTable) fillApplsFields();
		else if(e.getSource()==iconTable) updateThumbnail();
		else if(e.getSource()==tfType || e.getSource()==tfTypeDesc)
			setStatus("Now press the Change button to change the filetype.");
		else if(e.getSource()==tfName || e.getSource()==tfMenu)
			setStatus("Now press the Change button to change the application.");
	}
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}

	//if somebody presses a button...
	public void actionPerformed(ActionEvent e) 
	{
		int row = -1;
		if(e.getSource()==chkBinary || e.getSource()==cbDoubleclick)
			setStatus("Now press the Change button to change the filetype.");
		else if(e.getSource()==chkAscii || e.getSource()==chkUpload)
			setStatus("Now press the Change button to change the application.");
		else if(e.getSource()==findIconButton)
		{
				//first check if a selection in the table is done...
				row = typesTable.getSelectedRow();
				if(row<0) return;

				// A JFrame does not block in setVisible. The chosen icon is applied later by the
				// okButton1 branch.
				dlgIcons = showIcons();
				dlgIcons.setVisible(true);
				if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
				typesTable.setRowSelectionInterval(row, row);
		}
		else if(e.getSource()==addTypeButton)
		{
			// Duplicates are checked by exact, case-sensitive name; an empty name is accepted
			// unless "" already exists.
			String strType = tfType.getText();
			if(!isDuplicate(strType))
			{
				String strBin;
				String strDesc = tfTypeDesc.getText();
				String strDbl = (String)cbDoubleclick.getSelectedItem();
				if(chkBinary.isSelected()) strBin = "Yes";
				else strBin = "No";

				//check if a row is selected...otherwise able to add new rows???
				row = typesTable.getSelectedRow();
				if(row<0) return;

				Vector vTypeAppls = new Vector();
				type = (FileTypeEntry)typesData.getRow(row);
				if(type==null) return;

				// The new entry takes its icon and application list from the selected row. It is
				// inserted at that row's index, pushing the old row down, and becomes the
				// selection.
				vTypeAppls = new Vector(type.vAppls);
				ImageIcon icon = type.icon;
				String strIcon = type.strIcon;

				type = new FileTypeEntry(icon,strIcon,strType,strDesc,strBin,strDbl,vTypeAppls);
				//put the new type into the table
				typesData.insertRowAt(type,row);

				if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
				typesTable.setRowSelectionInterval(row, row);
				setStatus("New filetype " + strType + " added.");
			}
			else setStatus("Filetype " + strType + " already exists.");
		}
		else if(e.getSource()==changeTypeButton)
		{
			String strType = tfType.getText();
			String strDesc = tfTypeDesc.getText();
			String strDbl = (String)cbDoubleclick.getSelectedItem();
			String strBin;
			if(chkBinary.isSelected()) strBin = "Yes";
			else strBin = "No";

			//check if a row is selected...otherwise able to change rows???
			row = typesTable.getSelectedRow();
			if(row<0) return;

			type = (FileTypeEntry)typesData.getRow(row);
			if(type==null) return;

			if(!strType.equals(type.strType) && isDuplicate(strType))
			{
				setStatus("Filetype " + strType + " already exists.");
				return;
			}

			//assign the ImageIcon taken directly from the icon
			type.icon = (ImageIcon)lblIcon.getIcon();
			//and retrieve the description from the filename created from ImageIcon
			type.strIcon = (type.icon).getDescription();
			// Renaming changes the section name. On OK the old section, no longer in the table, is
			// removed by removeDeletedTypes.
			type.strType = strType;
			type.strDescription = strDesc;
			type.strDoubleclick = strDbl;
			type.strBinary = strBin;
			typesData.updateRow(type);

			if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
			typesTable.setRowSelectionInterval(row, row);
			// A Change while New is pending completes the new type and re-enables Add, Delete and
			// New.
			if(newTypeInProgress)
				enableTypesButtons("normal");
			else
				setStatus("Filetype " + strType + " changed.");
		}
		else if(e.getSource()==delTypeButton)
		{
			//first check if a selection in the table is done...
			row = typesTable.getSelectedRow();
			if(row<0) return;

			type = (FileTypeEntry)typesData.getRow(row);
			//now delete the object from the data model
			typesData.deleteRow(type);

			if(row>=typesData.getRowCount()) row = typesData.getRowCount()-1;
			if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
			if(row>=0) typesTable.setRowSelectionInterval(row, row);
			setStatus("Filetype " + type.strType + " deleted.");

			//now update the GUI by set new contents
			fillApplsTable();
			fillTypesFields();
			fillApplsFields();
		}
		else if(e.getSource()==newTypeButton)
		{
			ImageIcon icon = new ImageIcon(Utilities.getResource(rootDir + "/" + "QuestionMark.gif"));
			lblIcon.setIcon(new ImageIcon(Utilities.getResource(rootDir + "/" + "QuestionMark.gif")));
			tfType.setText("?");
			tfTypeDesc.setText("");
			// Clears the combobox and all fields even when no row is selected; in that case no
			// entry is inserted and the buttons stay enabled.
			cbDoubleclick.removeAllItems();
			chkBinary.setSelected(false);
			tfName.setText("");
			tfMenu.setText("");
			chkUpload.setSelected(false);
			chkAscii.setSelected(false);

			// The "?" description and double-click placeholders are what alterConfiguration skips
			// or leaves unmatched on write.
			type = new FileTypeEntry(icon,"?","?","","No","?",new Vector());
			//check if a row is selected...
			row = typesTable.getSelectedRow();
			if(row<0) return;

			typesData.insertRowAt(type,row);
			if(typesData.getRowCount()>0) typesTable.removeRowSelectionInterval(0, typesData.getRowCount()-1);
			typesTable.setRowSelectionInterval(row, row);
			//have to set applstable to null
			fillApplsTable();

			//if user clicks on change now he wants to ad an application to the type...
			addTypeButton.setEnabled(false);
			delTypeButton.setEnabled(false);
			newTypeButton.setEnabled(false);
			newTypeInProgress = true;

			tfType.requestFocus();
			setStatus("Specify the properties of your new filetype and press the Change button.");
		}
		else if(e.getSource()==addApplButton)
		{
			String strName = tfName.getText();
			String strMenu = tfMenu.getText();
			// Both a start string and a menu choice are required before anything is added or
			// changed.
			if(strName.equals("") || (strMenu.equals("")))
			{
				setStatus("Please specify a start string and a menu choice.");
				return;
			}
			String strUp;
			if(chkUpload.isSelected()) strUp = "Yes";
			else strUp = "No";
			String strAs;
			if(chkAscii.isSelected()) strAs = "Yes";
			else strAs = "No";
			
			row = typesTable.getSelectedRow();
			if(row<0) return;

			type = (FileTypeEntry)typesData.getRow(row);
			if(type==null) return;

			//check if a row is selected...otherwise able to add new rows???
			int rowAppls = applsTable.getSelectedRow();
			// With no application selected, the new one goes to the top; otherwise it is inserted
			// before the selected one.
			if(rowAppls<0) rowAppls = 0;

			//add the object to the type element at index location provided otherwise at the first place
			type.vAppls.insertElementAt(new ApplTypeEntry(strName,strMenu,strUp,strAs),rowAppls);
			//now update the GUI by set new contents
			fillApplsTable();
			//adjust combobox for selection of default doubleclick etc.
			fillCombobox();

			if(applsData.getRowCount()>0) applsTable.removeRowSelectionInterval(0, applsData.getRowCount()-1);
			//after a new row is added...set a new selection
			applsTable.setRowSelectionInterval(rowAppls, rowAppls);
			setStatus("New application " + strName + " associated with filetype " + tfType.getText() + ".");
		}
		else if(e.getSource()==changeApplButton)	
		{
			String strName = tfName.getText();
			String strMenu = tfMenu.getText();
			if(strName.equals("") || (strMenu.equals("")))
			{
				setStatus("Please specify a start string and a menu choice.");
				return;
			}
			row = typesTable.getSelectedRow();
			if(row<0) return;

			type = (FileTypeEntry)typesData.getRow(row);
			if(type==null) return;

			// row now indexes the applications. It equals the index in type.vAppls because
			// fillApplsTable copies them in order.
			row = applsTable.getSelectedRow();
			if(row<0) return;
			appl = (ApplTypeEntry)applsData.getRow(row);
			if(appl==null) return;
			
			//simply change everything...
			appl.strName = tfName.getText();
			appl.strDescription = tfMenu.getText();
			if(chkUpload.isSelected()) appl.strUpload = "Yes";
			else appl.strUpload = "No";
			if(chkAscii.isSelected()) appl.strAscii = "Yes";
			else appl.strAscii = "No";
			type.vAppls.setElementAt(appl,row);

			//now, as I have new data for the set...renew complete set...
			fillApplsTable();
			if(applsData.getRowCount()>0) applsTable.removeRowSelectionInterval(0, applsData.getRowCount()-1);
			applsTable.setRowSelectionInterval(row, row);

			fillCombobox();
			setStatus("Properties of application " + appl.strName + " changed.");
		}
		else if(e.getSource()==delApplButton)
		{
			row = typesTable.getSelectedRow();
			if(row<0) return;

			type = (FileTypeEntry)typesData.getRow(row);
			if(type==null) return;

			//check if a row is selected...otherwise able to delete rows???
			int rowAppls = applsTable.getSelectedRow();
			if(rowAppls<0) return;

			//remember the deleted application for the status message
			ApplTypeEntry deletedAppl = (ApplTypeEntry)type.vAppls.elementAt(rowAppls);
			type.vAppls.removeElementAt(rowAppls);
			//now update the GUI by set new contents
			fillApplsTable();
			
			// When the list becomes empty, the fields are not refilled and keep the deleted
			// application's values.
			if(type.vAppls.size()>0)
			{
				if(applsData.getRowCount()>0) applsTable.removeRowSelectionInterval(0, applsData.getRowCount()-1);
				//after deletion...set a new selection to first entry
				applsTable.setRowSelectionInterval(0, 0);
				fillApplsFields();
			}
					
			//adjust combobox for selection of default doubleclick etc.
			fillCombobox();
			setStatus("Application " + deletedAppl.strName + " deleted from list of " + type.strType + ".");
		}
		else if(e.getSource()==otherButton)
		{
			FileDialog fd = new FileDialog(dlgFrame,"Find other viewer ...",FileDialog.LOAD);
			// FileDialog is modal, so getFile is read only after the dialog closes; it is null
			// when the user cancels.
			fd.setVisible(true);
			dlgFrame.toFront();
			dlgFrame.requestFocus();
			if(fd.getFile()!=null) 
			{
				// For example, directory "/opt/tools/" and file "view" give "/opt/tools/view %1".
				tfViewer.setText(fd.getDirectory()+fd.getFile()+" %1");
				strViewer = tfViewer.getText();
			}
		}
		else if(e.getSource()==browseButton)
		{
			FileDialog fd = new FileDialog(dlgFrame,"Search for Applications",FileDialog.LOAD);
			fd.setVisible(true);
			dlgFrame.toFront();
			dlgFrame.requestFocus();
			if(fd.getFile()!=null) 
			{
				tfName.setText(fd.getDirectory()+fd.getFile()+" %1");
				setStatus("Now press the Add or Change button to either add a new or change the current application.");
				addApplButton.requestFocus();
			}
		}
		else if(e.getSource()==okButton)
		{
			//write every change back to the cfg file
			alterConfiguration();

			parent.dispose();
			parent = null;
		}
		else if(e.getSource()==canButton)
		{
			parent.dispose();
			parent = null;
		}
		else if(e.getSource()==okButton1)
		{
			//get index of selected icon
			int iRow = iconTable.getSelectedRow();
			if(iRow<0) return;

			//instantiate object corresponding to the selected row of the icon
			IconEntry entry = (IconEntry)iconData.getRow(iRow);
			if(entry!=null)
			{
				lblIcon.setIcon(entry.getIcon());

				//get actually selected filetype
				int iRowMain = typesTable.getSelectedRow();
				// With no filetype selected, this returns and the icon dialog stays open.
				if(iRowMain<0) return;

				type = (FileTypeEntry)typesData.getRow(iRowMain);
				if(type==null) return;

				//copy all information from entry to the new type object
				type.icon = entry.icon;
				type.icon.setDescription(entry.strFilename);
				type.strIcon = entry.strFilename;
				//then update the data model
				typesData.updateRow(type);

				//... and finally dispose the dialog
				dlgIcons.dispose();
				dlgIcons = null;
				// Ends the running search only after the dialog is gone.
				is.stopThread();
			}
		}
		else if(e.getSource()==findButton1)
		{
			FileDialog fd = new FileDialog(dlgFrame,"Find other icon ...",FileDialog.LOAD);
			fd.setVisible(true);
			dlgFrame.toFront();
			dlgFrame.requestFocus();
			// A new model discards earlier results; IconSearcher receives this new model through
			// startIconSearch.
			if(fd.getDirectory()!=null)
			{
				//completely clear the table here
				iconData = new VSETableModel(iconEntryClass == null ? (iconEntryClass = loadClass("com.ibm.vse.navigator.plugin.IconEntry")) : iconEntryClass);
				iconTable.setModel(iconData);
		
				is.stopThread();
				String strPath = fd.getDirectory();
				//File-Constructor just needs maximum 1 separator at the end...
				if(strPath.endsWith(File.separator))  
					//remove last separator
					startIconSearch(new File(strPath.substring(0, strPath.length()-1)));
				else
					startIconSearch(new File(strPath));
			}
		}
		else if(e.getSource()==canButton1)
		{
			is.stopThread();
			dlgIcons.dispose();
			dlgIcons = null;
		}
		else if(e.getSource()==stopButton)
		{
			is.stopThread();
			// Shows how many icons were found before stopping and widens the columns to fit them.
			IconSearcher.showIconCount();
			updateTableLayout();
		}
	}
	
	//test if the filetype handed in is already in the list of the filetypes
	public boolean isDuplicate(String what)
	{
		int i;

		for(i=0; i<typesData.getRowCount(); i++)
		{
			FileTypeEntry type = (FileTypeEntry)typesData.getRow(i);

			if(type.strType.equals(what))
				return true;
		}
		return false;
	}

	/**
	 * Prefixes a space as a margin inside the bevelled label. It does nothing until status exists,
	 * because combobox events fire during construction.
	 */
	public void setStatus(String what)
	{
		if(status==null) return;

		status.setText(" " + what);
		status.repaint();
	}

	/**
	 * Acts only while a New is pending. "normal" comes from Change and "abnormal" from selecting a
	 * row. Any value re-enables the buttons and ends the pending state.
	 */
	public void enableTypesButtons(String how)
	{
		if(newTypeInProgress)
		{
			if(how.equals("normal"))
			{
				setStatus("New filetype " + tfType.getText() + " specified.");
			}
			else if(how.equals("abnormal"))
			{
				setStatus("New file type not completely specified, properties may be nonsense.");
			}

			//now enable other buttons again
			addTypeButton.setEnabled(true);
			delTypeButton.setEnabled(true);
			newTypeButton.setEnabled(true);
			newTypeInProgress = false;
		}
	}

	/**
	 * Writes every row back into cfg, then removes sections that were read at start but are no
	 * longer in the table.
	 */
	public void alterConfiguration()
	{
		//first the default viewer
		if(strViewer!=null) cfg.setValue("VIEWER", "FILE", strViewer);	
		//then any defined entry within the sections of the tables
		int i, j;

		for(i=0; i<typesData.getRowCount(); i++)
		{
			type = (FileTypeEntry)typesData.getRow(i);
			if(type!=null)
			{
				//icon...
				cfg.setValue(type.strType,"ICON",type.icon.getDescription());

				//binary...need to retranslate from yes and no to numbers
				if(type.strBinary.equals("Yes"))
					cfg.setValue(type.strType,"BINARY","1");
				else if(type.strBinary.equals("No"))
					cfg.setValue(type.strType,"BINARY","0");
				else
					//if nothing set, it must have at least the default setting
					cfg.setValue(type.strType,"BINARY","0");
				//description...
				if(type.strDescription!=null)
					if(!type.strDescription.equals("?"))
						cfg.setValue(type.strType,"DESCRIPTION",type.strDescription);

				//now just check out our own doubleclick application and set the element number in the list of the filetype applications into the cfg file
				if(type.strDoubleclick!=null)
				{
					// DBLCLICK is written as the 1-based position of the first application whose
					// name matches; a double-click application that is third becomes "FILE3". If
					// none matches, the stored DBLCLICK is left unchanged.
					for(j=0; j<type.vAppls.size(); j++)
					{
						appl = (ApplTypeEntry)type.vAppls.elementAt(j);
						if(appl.strName.equals(type.strDoubleclick))
						{
							cfg.setValue(type.strType,"DBLCLICK","FILE"+(new Integer(j+1).toString()));
							break;
						}
					}
				}
				//now altering the applications...
				for(j=0; j<type.vAppls.size(); j++)
				{
					appl = (ApplTypeEntry)type.vAppls.elementAt(j);
					if(appl!=null)
					{
						//write down the new application
						String strName = "FILE" + Integer.toString(j+1);
						if(!appl.strName.equals("?"))
							cfg.setValue(type.strType,strName,appl.strName);
						//.. its description
						String strDesc = "FILE" + Integer.toString(j+1) + "DESC";
						if(!appl.strDescription.equals("?"))
							cfg.setValue(type.strType,strDesc,appl.strDescription);
						//.. if it to be uploaded
						String strUpload = "FILE" + Integer.toString(j+1) + "UPLOAD";
						if(appl.strUpload.equals("Yes"))
							cfg.setValue(type.strType,strUpload,"1");
						else if(appl.strUpload.equals("No"))
							cfg.setValue(type.strType,strUpload,"0");
						//.. and even better if to upload in ascii		
						String strAscii = "FILE" + Integer.toString(j+1) + "ASCII";
						if(appl.strAscii.equals("Yes"))
							cfg.setValue(type.strType,strAscii,"1");
						else if(appl.strAscii.equals("No"))
							cfg.setValue(type.strType,strAscii,"0");
					}
				}
				removeDeletedAppls(type,appl);
			}
		}
		removeDeletedTypes();
	}

	//must walk trough the cfg file and delete all values not in the table anymore
	public void removeDeletedAppls(FileTypeEntry actualType, ApplTypeEntry appl)
	{
		int i;

		//if this type is not deleted countercheck the stored vectors of the actual filetype
		if(actualType.getOriApplsSize()> actualType.vAppls.size())
		{
			for(i=actualType.vAppls.size()+1; i<=actualType.getOriApplsSize(); i++)
			{
				String strName = "FILE" + Integer.toString(i);
				cfg.deleteValue(actualType.strType,strName);
				String strDesc = "FILE" + Integer.toString(i) + "DESC";
				cfg.deleteValue(actualType.strType,strDesc);
				String strUpload = "FILE" + Integer.toString(i) + "UPLOAD";
				cfg.deleteValue(actualType.strType,strUpload);
				String strAscii = "FILE" + Integer.toString(i) + "ASCII";
				cfg.deleteValue(actualType.strType,strAscii);
			}
		}
	}
	
	//deletes filetypes that have been deleted from the cfg-file
	public void removeDeletedTypes()
	{
		int i, j;
		boolean bFound = false;

		//go trough list of sections...remember it's const so it won't be decreased...
		for(i=0; i<sArray.length; i++)
		{
			bFound = false;
			for(j=0; j<typesData.getRowCount(); j++)
			{
				type = (FileTypeEntry)typesData.getRow(j);
				if(sArray[i].equals(type.strType))
				{
					bFound = true;
					break;
				}
			}
			//if not found, delete the section
			//don't want to delete system specific sections
			if(!bFound && !sArray[i].equals("*") && !sArray[i].equals("VIEWER"))
			{
				deleteSection(sArray[i]);
			}
		}
	}

	/**
	 * Deletes the fixed keys, then the FILEn key groups in order, stopping at the first missing
	 * FILEn. Groups after a gap stay in cfg.
	 */
	public void deleteSection(String s)
	{
		String entry = "";
		int counter = 1;

		cfg.deleteValue(s,"ICON");
		cfg.deleteValue(s,"BINARY");
		cfg.deleteValue(s,"DESCRIPTION");
		cfg.deleteValue(s,"DBLCLICK");

		do
		{
			entry = "FILE"+Integer.toString(counter);
			entry = cfg.getValue(s,entry);
			if(entry!=null)
			{
				//now delete every entry trough method of cfg...
				String strName = "FILE" + Integer.toString(counter);
				cfg.deleteValue(s,strName);
				String strDesc = "FILE" + Integer.toString(counter) + "DESC";
				cfg.deleteValue(s,strDesc);
				String strUpload = "FILE" + Integer.toString(counter) + "UPLOAD";
				cfg.deleteValue(s,strUpload);
				String strAscii = "FILE" + Integer.toString(counter) + "ASCII";
				cfg.deleteValue(s,strAscii);
				counter++;
			}
		}
		while(entry!=null);
	}

	/**
	 * Reads the names from applsData rows 0 to vAppls.size()-1, so applsData must already hold the
	 * selected type's applications. Clearing and adding items fires this panel's action listener.
	 */
	public void fillCombobox()
	{
		int i;

		cbDoubleclick.removeAllItems();

		int row = typesTable.getSelectedRow();
		if(row<0) return;

		type = (FileTypeEntry)typesData.getRow(row);
		if(type==null) return;

		for(i=0; i<type.vAppls.size(); i++)
		{
			appl = (ApplTypeEntry)applsData.getRow(i);
			cbDoubleclick.addItem(appl.getName());
		}
		// On this non-editable combobox, a name that is not among the items leaves the current
		// selection unchanged.
		cbDoubleclick.setSelectedItem(type.getDoubleclick());
		cbDoubleclick.invalidate();
		cbDoubleclick.validate();
		cbDoubleclick.repaint();
	}

	/**
	 * Fields are blanked first so they stay empty when no row is selected.
	 */
	public void fillTypesFields()
	{
			tfTypeDesc.setText("");
			tfType.setText("");
			chkBinary.setSelected(false);

			int row = typesTable.getSelectedRow();
			if(row<0) return;
				
			type = (FileTypeEntry)typesData.getRow(row);
			if(type!=null)
			{
				URL url = null;
				try 
				{
					// The icon path is resolved the same way as in readConfiguration: as a
					// resource first, then as a file URL.
					url = Utilities.getResource(type.getIcon());
					if(url==null) url = new URL("file:/"+type.getIcon());
				}
			    catch (Throwable _ex) {}

				//extract the ImageIcon
				ImageIcon icon = resizeIcon(new ImageIcon(url), 16, 16);
				//keep the icon path as description
				icon.setDescription(type.getIcon());
				lblIcon.setIcon(icon);
				tfTypeDesc.setText(type.getDescription());
				tfTypeDesc.scrollRectToVisible(new Rectangle(0,0,20,3));
				tfType.setText(type.getType());
				tfType.scrollRectToVisible(new Rectangle(0,0,20,3));
				//need to translate the combobox with the selected item out of the filetype...
				fillCombobox();
				cbDoubleclick.setSelectedItem(type.getDoubleclick());
				cbDoubleclick.scrollRectToVisible(new Rectangle(0,0,20,3));
				// Only "No" unchecks the box; "Yes" and "?" both check it.
				if(type.getBinary().equals("No"))
					chkBinary.setSelected(false);
				else
					chkBinary.setSelected(true);
			}
	}

	/**
	 * Fields are blanked first. Only "Yes" checks upload or ASCII, so a "?" value is shown
	 * unchecked and a later Change writes it as "No".
	 */
	public void fillApplsFields()
	{
			tfName.setText("");
			tfMenu.setText("");
			chkUpload.setSelected(false);
			chkAscii.setSelected(false);

			int row = typesTable.getSelectedRow();
			if(row<0) return;
			
			type = (FileTypeEntry)typesData.getRow(row);
			if(type==null) return;
			
			//fill the fields from the selected application of the type
			if(type.vAppls.size()>0)
			{
				int rowAppl = applsTable.getSelectedRow();
				if(rowAppl<0) return;
				appl = (ApplTypeEntry)applsData.getRow(rowAppl);

				if(appl!=null)
				{
					//copy everything from appl object to textfields
					tfName.setText(appl.getName());
					tfName.scrollRectToVisible(new Rectangle(0,0,20,3));
					tfMenu.setText(appl.getDescription());
					tfMenu.scrollRectToVisible(new Rectangle(0,0,20,3));
					if(appl.getUpload().equals("No"))
						chkUpload.setSelected(false);
					else if(appl.getUpload().equals("Yes"))
						chkUpload.setSelected(true);
					else
						chkUpload.setSelected(false);
					//same with ascii handling
					if(appl.getAscii().equals("No"))
						chkAscii.setSelected(false);
					else if(appl.getAscii().equals("Yes"))
						chkAscii.setSelected(true);
					else
						chkAscii.setSelected(false);
					tfMenu.invalidate();
					tfMenu.validate();
					tfMenu.repaint();
				}
			}
	}

	public void mouseDragged(MouseEvent e) {}
   	public void mouseMoved(MouseEvent e) {}
   	/**
   	 * Clicking a types row refreshes both tables and all fields and ends a pending New without
   	 * confirmation.
   	 */
   	public void mouseClicked(MouseEvent e) 
   	{
	   	int row = -1;

	   	//test on which table the user clicks and make the row also selected and display it's contents in the subsequent textfields
	   	if(e.getSource()==typesTable)
	   	{
		   	row = typesTable.rowAtPoint(e.getPoint());
		   	if(row>=0) typesTable.setRowSelectionInterval(row,row);  
			fillApplsTable();
			fillTypesFields();
			fillApplsFields();
			//now user wants to add an application to the selected type, so handle it like...user wants or at least begins to add application to type
			enableTypesButtons("abnormal");
	   	}
	   	else if(e.getSource()==applsTable)
	   	{
		   	row = applsTable.rowAtPoint(e.getPoint());
		   	if(row>=0) applsTable.setRowSelectionInterval(row,row);
		   	fillApplsFields();
	   	}
	   	else if(e.getSource()==iconTable)
	   	{
		   	row = iconTable.rowAtPoint(e.getPoint());
		   	if(row>=0) iconTable.setRowSelectionInterval(row,row);
		   	updateThumbnail();
	   	}
   	}
   	public void mouseEntered(MouseEvent e) {}
   	public void mouseExited(MouseEvent e) {}
   	public void mousePressed( MouseEvent e ) { }
   	/**
   	 * A click reaches mouseClicked twice, once on release and once on click. Both runs re-select
   	 * and refill with the same result.
   	 */
   	public void mouseReleased( MouseEvent e ) { mouseClicked(e); }

	public void updateThumbnail()
	{
		int row = iconTable.getSelectedRow();
		if(row<0) return;
		IconEntry entry = (IconEntry)iconData.getRow(row);

		if(entry!=null)
		{
			// The preview is scaled to 48x48 regardless of the icon's own size.
			lblPreview.setIcon(resizeIcon(entry.getIcon(), 48, 48));
			lblPreview.invalidate();
			lblPreview.validate();
			lblPreview.repaint();
		}
	}

	//method to show icons
	protected JFrame showIcons() 
	{
		JFrame dialog = new JFrame("Select an icon from the list");
	        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);             
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) { is.stopThread(); }
			});
			dialog.setResizable(false);
	
			JPanel panel = new JPanel();
			PowerGridLayout pgl = new PowerGridLayout(80,40);
	
			lblTemp = new JLabel("All pictures are resized to 16x16 pixels");
			pgl.setLayoutInfo(lblTemp,2,1,76,0);
			panel.add(lblTemp);
			lblTemp = new JLabel("Supported image types are .JPG and .GIF");
			pgl.setLayoutInfo(lblTemp,2,3,76,0);
			panel.add(lblTemp);
			lblCount = new JLabel();
			pgl.setLayoutInfo(lblCount,2,5,76,0);
			panel.add(lblCount);
			
			//preview of the selected icon
			lblPreview = new JLabel();
			lblPreview.setBorder(new BevelBorder(BevelBorder.LOWERED));
			pgl.setLayoutInfo(lblPreview,68,1,10,5+1);
			panel.add(lblPreview);
			
			//create jtable here
			iconTable = new JTable();
			iconTable.setIntercellSpacing(Constants.nullnullDimension);
			iconTable.addKeyListener(this);
			iconTable.addMouseListener(this);
			sp = new JScrollPane(iconTable);
			pgl.setLayoutInfo(sp,2,8,76,23+4);
	
			iconData = new VSETableModel(iconEntryClass == null ? (iconEntryClass = loadClass("com.ibm.vse.navigator.plugin.IconEntry")) : iconEntryClass);
			iconTable.setModel(iconData);	
			//configure jtable
			iconTable.createDefaultColumnsFromModel();
			iconTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			iconTable.setShowGrid(false);
			iconTable.setColumnSelectionAllowed(false);
			iconTable.setRowSelectionAllowed(true);
			iconTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			iconTable.setDefaultRenderer(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, new VSETableCellRenderer());
			iconTable.setPreferredScrollableViewportSize(new Dimension(20,200));
			panel.add(sp);
			
			//now do the searching thing....start thread here
			lblCount.setText("Searching...");
			lblCount.invalidate();
			lblCount.validate();
			lblCount.repaint();
			
			//start the icon searcher as thread, without a start directory
			startIconSearch(null);
	
			//ad back button at the end
			okButton1 = new JButton("OK");
			okButton1.addActionListener(this);
			pgl.setLayoutInfo(okButton1,2,8+26+2,10,0);
			panel.add(okButton1);
			stopButton = new JButton("Stop");
			stopButton.addActionListener(this);
			pgl.setLayoutInfo(stopButton,13,8+26+2,10,0);
			panel.add(stopButton);
			findButton1 = new JButton("Find others...");
			findButton1.addActionListener(this);
			pgl.setLayoutInfo(findButton1,24,8+26+2,20,0);
			panel.add(findButton1);
			canButton1 = new JButton("Cancel");
			canButton1.addActionListener(this);
			pgl.setLayoutInfo(canButton1,45,8+26+2,15,0);
			panel.add(canButton1);
			helpButton1 = new HelpButton("cfgfiles.html");
			pgl.setLayoutInfo(helpButton1,61,8+26+2,16,0);
			panel.add(helpButton1);
			
			dialog.addKeyListener(new HelpKeyListener("cfgfiles.html#02"));
	
			panel.setLayout(pgl);
			dialog.getContentPane().add(panel);
	
			// pack runs before setLocationRelativeTo so the dialog size is known when it is
			// centred.
			dialog.pack();
			//relocate the dialog relative to the dialog frame
			dialog.setLocationRelativeTo(dlgFrame);
	
			return dialog;
	}
	
	/**
	 * Replaces is with a new searcher thread bound to the current iconData and table; a null file
	 * means no start directory.
	 */
	public void startIconSearch(File file)
	{
			is = new IconSearcher(iconData, iconTable, file, lblCount, sp);
			is.start();
	}
	
	//because the incoming icon will always be recognizable to the system, we can be sure the resize will work
	public ImageIcon resizeIcon(ImageIcon icon, int width, int height) 
	{
		Image im = icon.getImage();
		Image newIm = im.getScaledInstance(width, height,Image.SCALE_SMOOTH);
		return new ImageIcon(newIm);
	}
	//dynamic table layout adjusts other columns to maximum size
	public static void updateTableLayout()
	{
		double[] weightArray = {1.0,1.0};
		Utilities.sizeColumnWidthsToMaxMember(iconTable,weightArray,null,true);
		
		iconTable.invalidate();
		iconTable.validate();
		iconTable.repaint();
		sp.invalidate();
		sp.validate();
		sp.repaint();
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so callers
	 * can resolve classes inline without a try block.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException classNotFoundException)
		{
			throw new NoClassDefFoundError(classNotFoundException.getMessage());
		}
	}
}
