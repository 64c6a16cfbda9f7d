/*
 * Runs the first-start setup: it detects the environment, asks the user for settings in three
 * modal dialogs, and writes the two default configuration files. The intended order is
 * getSystemInformation first, which fills the instance fields and rewrites the static def*
 * defaults. Then isFirstStart, getUserConfig, which shows pages 1 to 3 in turn, and finally
 * writeConfigFile and writeFileTypes. The dialog handlers write the user's choices back into the
 * same static def* fields. Both writers read those fields, so they see whatever the user
 * confirmed. The class is its own action, key and window listener for every dialog.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * This Class controls the initial setup of the Vse Navigator
 * on first start
 */
public class FirstStartSetup implements ActionListener
									,WindowListener
									,KeyListener {
								 	
	public  	static final String		 copyright_notice = 
	  "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Static, mutable defaults shared by every instance. getSystemInformation and the dialog
	 * handlers overwrite many of them, and the two write methods read their current values.
	 */
	public		static			 String  defTimeout         		= "60";		// Default values for all configuration options
	public		static			 String  defSampleHost      		= "SampleHost";
	public		static			 String  defSampleHostIP    		= "203.0.113.225";
	public		static			 String  defSampleHostPort  		= "2893";
	public		static			 String  defSampleHostUser  		= "User";

	public		static			 String  defSmjPollCount 			= "310";
	public		static			 String  defSmjDelay1    			= "1";
	public		static			 String  defSmjDelay2    			= "2";
	public		static			 String  defSmjDelay3    			= "5";
	public		static			 String  defSmjDelay4    			= "10";
	public		static			 String  defSmjDelay5    			= "50";
	public		static			 String  defSmjDelay6    			= "100";

	public		static			 String  defLookAndFeel   			= "";
	public		static			 String  defUsersDir      			= "";
	public		static			 String  defTempDir       			= "";
	public		static			 String  defMSHPDir       			= "";
	public		static			 String  defSmjDir        			= "";
	public		static			 String  defDownloadDir   			= "";
	public		static			 String  defSkeletonsDir  			= "";
	/**
	 * Subdirectory names below the root path. getSystemInformation and the page 2 key handler join
	 * them to the root with File.separator, which gives the def*Dir values.
	 */
	public		static			 String  pathUsersDir     			= "Users";
	public		static			 String  pathTempDir      			= "Temp";
	public		static			 String  pathMSHPDir      			= "Mshp";
	public		static			 String  pathSmjDir       			= "Submittedjobs";
	public		static			 String  pathDownloadDir  			= "Download";
	public		static			 String  pathSkeletonsDir 			= "Skeletons";
	
	public		static			 String  defFontSize          		= "14";
	public		static			 String  defFontBold          		= "0";
	public		static			 String  defFontItalic        		= "0";
	public		static			 String  defFontName          		= "Monospaced";
	
	public		static			 String  defMaxMessages     		= "500";
	public		static			 String  defConsoleLog      		= "Console.log";
	
	public		static			 String  defBkColorRed      		= "255";
	public		static			 String  defBkColorGreen    		= "255";
	public		static			 String  defBkColorBlue     		= "255";
	
	public		static			 String  defDaInterval              = "10";
	public		static			 String  defDaGridSize              = "2";
	public		static			 String  defDaNumber                = "2000";
	public		static			 String  defDaSeparator             = ",";
	public		static			 String  defDaStartString           = "\"";
	public		static			 String  defDaEndString             = "\"";
	public		static			 String  defDaSystemFile            = "SysData.dat";
	public		static			 String  defDaStaticPartFile        = "StaticP.dat";
	public		static			 String  defDaDynamicClassFile      = "DynClass.dat";
	public		static			 String  defDaDeviceFile            = "Devices.dat";
	public		static			 String  defDaTurboDispFile         = "TurboD.dat";
	public		static			 String  defDaAnimationInterval     = "120";
	
	public		static			 String  defCompareTool   			= "";
	public		static			 String  defTextEditor    			= "";
	public		static			 String  defTextViewer    			= "";
	public		static			 String  defBrowser       			= "";
				
	/**
	 * Filled by getSystemInformation. The dialogs display these values, and screenSize is used for
	 * dialog centering and for the window geometry in writeConfigFile.
	 */
	public					 String  javaVersion;
	public					 String  javaVendor;
	public					 String  osName;
	public					 String  osVersion;
	public					 String  rootPath;
	public					 String  userName;
	public					 Dimension screenSize;
	
	/**
	 * Invisible owner frame for all three dialogs. It exists only while getUserConfig runs, and
	 * the file-chooser buttons cast the dialog's parent back to a Frame.
	 */
	private 				 JFrame  hiddenFrame;

	/**
	 * One Next/Finish button and one dialog per page. actionPerformed and windowClosing tell the
	 * pages apart by comparing the event source or window against these references.
	 */
	public					 JButton ok1, ok2, ok3;
	public					 JDialog dlg1, dlg2, dlg3;
	public					 JComboBox   	
					  		   	   cbox;
	
	public		  	 	 JTextField 
							    tfRoot, tfTemp, tfDownload, tfMSHP, tfSubmJobs,
								tfFilter, tfSkeletons,
								tfEditor, tfViewer, tfCompare, tfBrowser, tfLog;

	public		  	 	 JButton bEditor, bViewer, bCompare, bBrowser, bLog;
	
	public  		 JComboBox   	
					  	       	   fontBox, sizeBox;
	
	/**
	 * Cleared only at the end of SetupPage3; getUserConfig polls it before returning.
	 */
	public  	 	 boolean 	wait = true;
	
    public FirstStartSetup() {
    	super();
      }

	/**
	 * Get system information
	 * 
	 *
	 */
	public void getSystemInformation() {
		// Reads JVM system properties and the screen size, then derives defaults from them. It
		// should run once per process: the console log and display-activity file names are
		// prefixed with rootPath based on their current value, so a second call would prefix them
		// again.
		javaVersion = System.getProperty("java.version"); 
		javaVendor = System.getProperty("java.vendor");
		osName = System.getProperty("os.name");
		osVersion = System.getProperty("os.version");
		rootPath = System.getProperty("user.dir");
		userName = System.getProperty("user.name");
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The sample host user keeps at most 8 characters, trimmed and upper-cased. For example,
		// "administrator" becomes "ADMINIST" and "ops" becomes "OPS".
		if (userName.length() > 8 ) {
			defSampleHostUser = userName.substring(0,8).trim().toUpperCase();
	    } else {
	    	defSampleHostUser = userName.trim().toUpperCase();
	    }
	    // All directories and data files are placed directly under the working directory. For
	    // example, a root of /opt/nav gives /opt/nav/Temp and /opt/nav/SysData.dat.
	    defUsersDir = rootPath + File.separator + pathUsersDir;
	    defTempDir = rootPath + File.separator + pathTempDir;
	    defMSHPDir = rootPath + File.separator + pathMSHPDir;
	    defSmjDir = rootPath + File.separator + pathSmjDir;
	    defDownloadDir = rootPath + File.separator + pathDownloadDir;
	    defSkeletonsDir = rootPath + File.separator + pathSkeletonsDir;
	    defConsoleLog = rootPath + File.separator + defConsoleLog;
	    defDaSystemFile = rootPath + File.separator + defDaSystemFile;
	    defDaStaticPartFile = rootPath + File.separator + defDaStaticPartFile;
	    defDaDynamicClassFile = rootPath + File.separator + defDaDynamicClassFile;
	    defDaDeviceFile = rootPath + File.separator + defDaDeviceFile;
	    defDaTurboDispFile = rootPath + File.separator + defDaTurboDispFile;
	    
		UIManager.LookAndFeelInfo[]		laf;
		LookAndFeel						curlaf;
		// Finds the class name of the active look and feel among the installed ones. The loop does
		// not break, so the last match wins. This block is skipped when the installed list is
		// null.
		laf = UIManager.getInstalledLookAndFeels();
		if (laf != null) {
			curlaf = UIManager.getLookAndFeel();
			defLookAndFeel = null;
			for (int i=0; i < laf.length; i++) {
				// A name matches when both names are the same reference, which also covers both
				// being null, or when they are equal strings.
				if (laf[i].getName() == curlaf.getName()
						|| (laf[i].getName() != null && laf[i].getName().equals(curlaf.getName()))) {
					defLookAndFeel = laf[i].getClassName();
				}
			}
			// No installed entry matched the current look and feel, so the first installed one is
			// used.
			if(defLookAndFeel == null) {
				defLookAndFeel = laf[0].getClassName();
			}
		}

		// Chooses OS-specific external program defaults by substring tests on the upper-cased OS
		// name, checked in this order. An OS name matching none of them, such as "SunOS", leaves
		// the editor, viewer, compare tool and browser empty.
		String osType = osName.toUpperCase().trim();
		if (osType.indexOf("WINDOWS") >= 0) {
			defTextEditor = "notepad.exe";
			defTextViewer = "notepad.exe";
			defCompareTool = "windiff.exe";
			defBrowser = "iexplore.exe";
		} else if (osType.indexOf("OS/2") >= 0) {
			defTextEditor = "epm.exe";
			defTextViewer = "epm.exe";
			defCompareTool = "gfc.exe";
			defBrowser = "explore.exe";
		} else if ((osType.indexOf("X") >= 0) || (osType.indexOf("x") >= 0))
			{
			// Reached for names containing an X, such as "Linux". The compare tool stays empty
			// here, which later triggers the page 3 warning unless the user fills it in.
			defTextEditor = "xterm -e vi";
			defTextViewer = "xterm -e vi";
			defCompareTool = "";	
			defBrowser = "netscape";
		}
	}

	/**
	 * Detects whether it is first start or not
	 *  
	 * @return  true if first start
	 *          false if it is not the first start
	 */
	public boolean isFirstStart() {
		// Do we have a configuration file?
		File cf = new File("VSENavigator.cfg");
		// The relative path is resolved against the working directory. A missing main
		// configuration file alone is enough to count as a first start.
		if (!cf.exists()) return true;
		Object cf1 = null;
		// Do we have a file extensions file?
		File ff = new File("Filetypes.cfg");
		// The file-types file must also exist; only when both files are present is this not a
		// first start.
		if (!ff.exists()) return true;
		Object ff1 = null;
		return false;
	}
	
	/**
	 * Write a new configuration file with default values
	 * 
	 * @return true
	 */
	public boolean writeConfigFile() {
		// Create the config file with default values
		Configuration cfile = new Configuration("VSENavigator.cfg");  // Creates File with default name
		// Requires screenSize, so getSystemInformation must have run first. Each value is turned
		// into a String by concatenating it with an empty string.
		cfile.setValue("HOSTS","TIMEOUT","" + defTimeout);     			//Set Default values for all parameters
		cfile.setValue("HOSTS","HOST1","" + defSampleHost);
		cfile.setValue("HOSTS","TCPIP1","" + defSampleHostIP);
		cfile.setValue("HOSTS","PORT1","" + defSampleHostPort);
		cfile.setValue("HOSTS","USER1","" + defSampleHostUser);

		// The main window gets half the screen and is centered. For example, on a 1280x1024
		// screen: XSIZE 640, YSIZE 512, XPOS 320, YPOS 256, and DIVIDERPOS 1024/6 = 170 under
		// integer division.
		cfile.setValue("NAVIGATOR","XSIZE","" + (screenSize.width/2));     
		cfile.setValue("NAVIGATOR","YSIZE","" + (screenSize.height/2)); 
		cfile.setValue("NAVIGATOR","XPOS","" + (screenSize.width/4));       
		cfile.setValue("NAVIGATOR","YPOS","" + (screenSize.height/4));       
		cfile.setValue("NAVIGATOR","DIVIDERPOS","" + (screenSize.height/6)); 
		cfile.setValue("NAVIGATOR","CURRENTLOOKANDFEEL","" + defLookAndFeel); 
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBPOLLCOUNT","" + defSmjPollCount);       
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY1","" + defSmjDelay1);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY2","" + defSmjDelay2);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY3","" + defSmjDelay3);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY4","" + defSmjDelay4);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY5","" + defSmjDelay5);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBDELAY6","" + defSmjDelay6);

		// Uses the directory values as they stand after page 2. defUsersDir is recomputed from the
		// root on page 2 but is not shown as its own field.
		cfile.setValue("NAVIGATOR","USERDIRECTORY","" + defUsersDir);
		cfile.setValue("NAVIGATOR","TEMPDIRECTORY","" + defTempDir);
		cfile.setValue("NAVIGATOR","MSHPDIRECTORY","" + defMSHPDir);
		cfile.setValue("NAVIGATOR","SUBMITTEDJOBSDIRECTORY","" + defSmjDir);
		cfile.setValue("NAVIGATOR","DOWNLOADPATH1","" + defDownloadDir);
		cfile.setValue("NAVIGATOR","SKELETONDIRECTORY","" + defSkeletonsDir);
		
	    cfile.setValue("NAVIGATOR","BACKGROUND_RED","" + defBkColorRed);                       
	    cfile.setValue("NAVIGATOR","BACKGROUND_GREEN","" + defBkColorGreen);
	    cfile.setValue("NAVIGATOR","BACKGROUND_BLUE","" + defBkColorBlue);      
	    
	    cfile.setValue("HELP","BROWSER","" + defBrowser);
		
		cfile.setValue("CONSOLE","FONTSIZE","" + defFontSize);                       
		cfile.setValue("CONSOLE","FONTBOLD","" + defFontBold);
		cfile.setValue("CONSOLE","FONTITALIC","" + defFontItalic);      
		cfile.setValue("CONSOLE","FONTNAME","" + defFontName);
		cfile.setValue("CONSOLE","MAXMSGCOUNT","" + defMaxMessages);      
		cfile.setValue("CONSOLE","LOGFILE","" + defConsoleLog);

		cfile.setValue("COMPARE","TOOL","" + defCompareTool);

		// Numbered library entries, each with a description, for HOST1, the sample host written in
		// the HOSTS section above.
		cfile.setValue("ICCF","HOST1:LIB1","2");
		cfile.setValue("ICCF","HOST1:LIB1DESC","Compile skeletons ($C...)");
		cfile.setValue("ICCF","HOST1:LIB2","8");
		cfile.setValue("ICCF","HOST1:LIB2DESC","PROG Primary library");
		cfile.setValue("ICCF","HOST1:LIB3","9");
		cfile.setValue("ICCF","HOST1:LIB3DESC","OPER Primary library");
		cfile.setValue("ICCF","HOST1:LIB4","10");
		cfile.setValue("ICCF","HOST1:LIB4DESC","SYSA Primary library");
		cfile.setValue("ICCF","HOST1:LIB5","50");
		cfile.setValue("ICCF","HOST1:LIB5DESC","Hardware configuration tables");
		cfile.setValue("ICCF","HOST1:LIB6","51");
		cfile.setValue("ICCF","HOST1:LIB6DESC","Hardware configuration tables");
		cfile.setValue("ICCF","HOST1:LIB7","58");
		cfile.setValue("ICCF","HOST1:LIB7DESC","Hardware configuration tables)");
		cfile.setValue("ICCF","HOST1:LIB8","59");
		cfile.setValue("ICCF","HOST1:LIB8DESC","Jobs and job skeletons");

		// The display-activity file paths already carry the root directory prefix added in
		// getSystemInformation and re-applied on page 2.
		cfile.setValue("DISPLAYACTIVITY","DA_INTERVAL","" + defDaInterval);                       
		cfile.setValue("DISPLAYACTIVITY","DA_GRIDSIZE","" + defDaGridSize);
		cfile.setValue("DISPLAYACTIVITY","DA_NUMBER","" + defDaNumber);      
		cfile.setValue("DISPLAYACTIVITY","DA_SEPARATOR","" + defDaSeparator);
		cfile.setValue("DISPLAYACTIVITY","DA_STARTSTRING","" + defDaStartString);      
		cfile.setValue("DISPLAYACTIVITY","DA_ENDSTRING","" + defDaEndString);
		cfile.setValue("DISPLAYACTIVITY","DA_SYSTEMFILE","" + defDaSystemFile);                       
		cfile.setValue("DISPLAYACTIVITY","DA_STATICPARTFILE","" + defDaStaticPartFile);
		cfile.setValue("DISPLAYACTIVITY","DA_DYNAMICCLASSFILE","" + defDaDynamicClassFile);      
		cfile.setValue("DISPLAYACTIVITY","DA_DEVICEFILE","" + defDaDeviceFile);
		cfile.setValue("DISPLAYACTIVITY","DA_TURBODISPFILE","" + defDaTurboDispFile);
		cfile.setValue("DISPLAYACTIVITY","DA_ANIMATIONINTERVAL","" + defDaAnimationInterval);
		cfile.saveData();    // Save configuration with default values
		cfile = null;
		System.gc();
		return true;
	}

	/**
	 * Write a new file types file with default values
	 * 
	 * @return true
	 */
	public boolean writeFileTypes() {
		// Builds one section per file type. Editable text types get FILE1 (view) and FILE2 (edit)
		// commands, each formed as the chosen program plus " %1", and DBLCLICK names which of them
		// applies. If the user left a program empty, its command is just " %1".
		Configuration fcfile = new Configuration("Filetypes.cfg");  // Creates File with default name
		// Entries for POWER queue items and library members use only the viewer command, which is
		// also the double-click action.
		fcfile.setValue("POWERENTRY","DBLCLICK","FILE1");
		fcfile.setValue("POWERENTRY","FILE1",defTextViewer + " %1");        			// Default file extensions
		fcfile.setValue("POWERENTRY","FILE1DESC","&View");

		fcfile.setValue("ICCFMEMBER","DBLCLICK","FILE1");
		fcfile.setValue("ICCFMEMBER","FILE1",defTextViewer + " %1");
		fcfile.setValue("ICCFMEMBER","FILE1DESC","&View");

		fcfile.setValue("VIEWER","FILE",defTextViewer + " %1");
		
		// The "*" section holds the fallback for unrecognised types: a view action with both the
		// upload and the ASCII flag set to 0.
		fcfile.setValue("*","ICON","images/type_all.gif");
		fcfile.setValue("*","DESCRIPTION","Unknown filetype");
		fcfile.setValue("*","FILE1",defTextViewer + " %1");
		fcfile.setValue("*","FILE1DESC","&View");
		fcfile.setValue("*","FILE1UPLOAD","0");
		fcfile.setValue("*","FILE1ASCII","0");		

		// Text source types share one pattern. FILE1 views the file with no upload. FILE2 edits it
		// with FILE2UPLOAD=1. Both actions set the ASCII flag, and a double click opens the
		// editor.
		fcfile.setValue("PROC","ICON","images/type_job.gif");
		fcfile.setValue("PROC","DESCRIPTION","POWER Proc");
		fcfile.setValue("PROC","BINARY","0");
		fcfile.setValue("PROC","DBLCLICK","FILE2");
		fcfile.setValue("PROC","FILE1",defTextViewer + " %1");
		fcfile.setValue("PROC","FILE1DESC","&View");
		fcfile.setValue("PROC","FILE1UPLOAD","0");		
		fcfile.setValue("PROC","FILE1ASCII","1");		
		fcfile.setValue("PROC","FILE2",defTextEditor + " %1");
		fcfile.setValue("PROC","FILE2DESC","&Edit");	
		fcfile.setValue("PROC","FILE2UPLOAD","1");		
		fcfile.setValue("PROC","FILE2ASCII","1");		

		fcfile.setValue("CFG","ICON","images/type_cfg.gif");
		fcfile.setValue("CFG","DESCRIPTION","Configuration file");
		fcfile.setValue("CFG","BINARY","0");
		fcfile.setValue("CFG","DBLCLICK","FILE2");
		fcfile.setValue("CFG","FILE1",defTextViewer + " %1");
		fcfile.setValue("CFG","FILE1DESC","&View");
		fcfile.setValue("CFG","FILE1UPLOAD","0");		
		fcfile.setValue("CFG","FILE1ASCII","1");		
		fcfile.setValue("CFG","FILE2",defTextEditor + " %1");
		fcfile.setValue("CFG","FILE2DESC","&Edit");	
		fcfile.setValue("CFG","FILE2UPLOAD","1");		
		fcfile.setValue("CFG","FILE2ASCII","1");		
			
		fcfile.setValue("PL1","ICON","images/type_pl1.gif");
		fcfile.setValue("PL1","DESCRIPTION","PL/1 source file");
		fcfile.setValue("PL1","BINARY","0");
		fcfile.setValue("PL1","DBLCLICK","FILE2");
		fcfile.setValue("PL1","FILE1",defTextViewer + " %1");
		fcfile.setValue("PL1","FILE1DESC","&View");
		fcfile.setValue("PL1","FILE1UPLOAD","0");		
		fcfile.setValue("PL1","FILE1ASCII","1");		
		fcfile.setValue("PL1","FILE2",defTextEditor + " %1");
		fcfile.setValue("PL1","FILE2DESC","&Edit");	
		fcfile.setValue("PL1","FILE2UPLOAD","1");		
		fcfile.setValue("PL1","FILE2ASCII","1");		

		fcfile.setValue("COBOL","ICON","images/type_cobol.gif");
		fcfile.setValue("COBOL","DESCRIPTION","COBOL source file");
		fcfile.setValue("COBOL","BINARY","0");
		fcfile.setValue("COBOL","DBLCLICK","FILE2");
		fcfile.setValue("COBOL","FILE1",defTextViewer + " %1");
		fcfile.setValue("COBOL","FILE1DESC","&View");
		fcfile.setValue("COBOL","FILE1UPLOAD","0");		
		fcfile.setValue("COBOL","FILE1ASCII","1");		
		fcfile.setValue("COBOL","FILE2",defTextEditor + " %1");
		fcfile.setValue("COBOL","FILE2DESC","&Edit");	
		fcfile.setValue("COBOL","FILE2UPLOAD","1");		
		fcfile.setValue("COBOL","FILE2ASCII","1");		

		fcfile.setValue("C","ICON","images/type_c.gif");
		fcfile.setValue("C","DESCRIPTION","C source file");
		fcfile.setValue("C","BINARY","0");
		fcfile.setValue("C","DBLCLICK","FILE2");
		fcfile.setValue("C","FILE1",defTextViewer + " %1");
		fcfile.setValue("C","FILE1DESC","&View");
		fcfile.setValue("C","FILE1UPLOAD","0");		
		fcfile.setValue("C","FILE1ASCII","1");		
		fcfile.setValue("C","FILE2",defTextEditor + " %1");
		fcfile.setValue("C","FILE2DESC","&Edit");	
		fcfile.setValue("C","FILE2UPLOAD","1");		
		fcfile.setValue("C","FILE2ASCII","1");		

		fcfile.setValue("JAVA","ICON","images/type_java.gif");
		fcfile.setValue("JAVA","DESCRIPTION","Java source file");
		fcfile.setValue("JAVA","BINARY","0");
		fcfile.setValue("JAVA","DBLCLICK","FILE2");
		fcfile.setValue("JAVA","FILE1",defTextViewer + " %1");
		fcfile.setValue("JAVA","FILE1DESC","&View");
		fcfile.setValue("JAVA","FILE1UPLOAD","0");		
		fcfile.setValue("JAVA","FILE1ASCII","1");		
		fcfile.setValue("JAVA","FILE2",defTextEditor + " %1");
		fcfile.setValue("JAVA","FILE2DESC","&Edit");	
		fcfile.setValue("JAVA","FILE2UPLOAD","1");		
		fcfile.setValue("JAVA","FILE2ASCII","1");		

		// Types with BINARY=1 and no FILEn entries, like this one, get only an icon and a
		// description.
		fcfile.setValue("CLASS","ICON","images/type_java.gif");
		fcfile.setValue("CLASS","DESCRIPTION","Java class file");
		fcfile.setValue("CLASS","BINARY","1");

		fcfile.setValue("H","ICON","images/type_h.gif");
		fcfile.setValue("H","DESCRIPTION","C header file");
		fcfile.setValue("H","BINARY","0");
		fcfile.setValue("H","DBLCLICK","FILE2");
		fcfile.setValue("H","FILE1",defTextViewer + " %1");
		fcfile.setValue("H","FILE1DESC","&View");
		fcfile.setValue("H","FILE1UPLOAD","0");		
		fcfile.setValue("H","FILE1ASCII","1");		
		fcfile.setValue("H","FILE2",defTextEditor + " %1");
		fcfile.setValue("H","FILE2DESC","&Edit");	
		fcfile.setValue("H","FILE2UPLOAD","1");		
		fcfile.setValue("H","FILE2ASCII","1");		

		fcfile.setValue("SKL","ICON","images/type_skl.gif");
		fcfile.setValue("SKL","DESCRIPTION","Job skeleton file");
		fcfile.setValue("SKL","BINARY","0");
		fcfile.setValue("SKL","DBLCLICK","FILE2");
		fcfile.setValue("SKL","FILE1",defTextViewer + " %1");
		fcfile.setValue("SKL","FILE1DESC","&View");
		fcfile.setValue("SKL","FILE1UPLOAD","0");		
		fcfile.setValue("SKL","FILE1ASCII","1");		
		fcfile.setValue("SKL","FILE2",defTextEditor + " %1");
		fcfile.setValue("SKL","FILE2DESC","&Edit");	
		fcfile.setValue("SKL","FILE2UPLOAD","1");		
		fcfile.setValue("SKL","FILE2ASCII","1");		

		fcfile.setValue("JOB","ICON","images/type_job.gif");
		fcfile.setValue("JOB","DESCRIPTION","Job file");
		fcfile.setValue("JOB","BINARY","0");
		fcfile.setValue("JOB","DBLCLICK","FILE2");
		fcfile.setValue("JOB","FILE1",defTextViewer + " %1");
		fcfile.setValue("JOB","FILE1DESC","&View");
		fcfile.setValue("JOB","FILE1UPLOAD","0");		
		fcfile.setValue("JOB","FILE1ASCII","1");		
		fcfile.setValue("JOB","FILE2",defTextEditor + " %1");
		fcfile.setValue("JOB","FILE2DESC","&Edit");	
		fcfile.setValue("JOB","FILE2UPLOAD","1");		
		fcfile.setValue("JOB","FILE2ASCII","1");		

		fcfile.setValue("TXT","ICON","images/type_txt.gif");
		fcfile.setValue("TXT","DESCRIPTION","Text file");
		fcfile.setValue("TXT","BINARY","0");
		fcfile.setValue("TXT","DBLCLICK","FILE2");
		fcfile.setValue("TXT","FILE1",defTextViewer + " %1");
		fcfile.setValue("TXT","FILE1DESC","&View");
		fcfile.setValue("TXT","FILE1UPLOAD","0");		
		fcfile.setValue("TXT","FILE1ASCII","1");		
		fcfile.setValue("TXT","FILE2",defTextEditor + " %1");
		fcfile.setValue("TXT","FILE2DESC","&Edit");	
		fcfile.setValue("TXT","FILE2UPLOAD","1");		
		fcfile.setValue("TXT","FILE2ASCII","1");		

		fcfile.setValue("A","ICON","images/type_a.gif");
		fcfile.setValue("A","DESCRIPTION","Assembler source file");
		fcfile.setValue("A","BINARY","0");
		fcfile.setValue("A","DBLCLICK","FILE2");
		fcfile.setValue("A","FILE1",defTextViewer + " %1");
		fcfile.setValue("A","FILE1DESC","&View");
		fcfile.setValue("A","FILE1UPLOAD","0");		
		fcfile.setValue("A","FILE1ASCII","1");		
		fcfile.setValue("A","FILE2",defTextEditor + " %1");
		fcfile.setValue("A","FILE2DESC","&Edit");	
		fcfile.setValue("A","FILE2UPLOAD","1");		
		fcfile.setValue("A","FILE2ASCII","1");		
		
		fcfile.setValue("Z","ICON","images/type_job.gif");
		fcfile.setValue("Z","DESCRIPTION","VSE job source file");
		fcfile.setValue("Z","BINARY","0");
		fcfile.setValue("Z","DBLCLICK","FILE2");
		fcfile.setValue("Z","FILE1",defTextViewer + " %1");
		fcfile.setValue("Z","FILE1DESC","&View");
		fcfile.setValue("Z","FILE1UPLOAD","0");		
		fcfile.setValue("Z","FILE1ASCII","1");		
		fcfile.setValue("Z","FILE2",defTextEditor + " %1");
		fcfile.setValue("Z","FILE2DESC","&Edit");	
		fcfile.setValue("z","FILE2UPLOAD","1");		
		fcfile.setValue("Z","FILE2ASCII","1");		
		
		fcfile.setValue("PHASE","ICON","images/type_phase.gif");
		fcfile.setValue("PHASE","DESCRIPTION","VSE executable file");
		fcfile.setValue("PHASE","BINARY","1");

		fcfile.setValue("OBJ","ICON","images/type_phase.gif");
		fcfile.setValue("OBJ","DESCRIPTION","Compiled OBJ file");
		fcfile.setValue("OBJ","BINARY","1");

		// Executable and script types use "%1" on its own as the command, with no program in
		// front, and run it on double click.
		fcfile.setValue("EXE","ICON","images/type_phase.gif");
		fcfile.setValue("EXE","DESCRIPTION","Local executable file");
		fcfile.setValue("EXE","BINARY","1");
		fcfile.setValue("EXE","DBLCLICK","FILE1");
		fcfile.setValue("EXE","FILE1","%1");
		fcfile.setValue("EXE","FILE1DESC","&Run");	
		fcfile.setValue("EXE","FILE1UPLOAD","0");		
		fcfile.setValue("EXE","FILE1ASCII","0");		

		fcfile.setValue("CMD","ICON","images/type_phase.gif");
		fcfile.setValue("CMD","DESCRIPTION","Windows NT or OS/2 batch file");
		fcfile.setValue("CMD","BINARY","0");
		fcfile.setValue("CMD","DBLCLICK","FILE1");
		fcfile.setValue("CMD","FILE1","%1");
		fcfile.setValue("CMD","FILE1DESC","&Run");	
		fcfile.setValue("CMD","FILE1UPLOAD","0");		
		fcfile.setValue("CMD","FILE1ASCII","0");		
		
		fcfile.setValue("BAT","ICON","images/type_phase.gif");
		fcfile.setValue("BAT","DESCRIPTION","DOS batch file");
		fcfile.setValue("BAT","BINARY","0");
		fcfile.setValue("BAT","DBLCLICK","FILE1");
		fcfile.setValue("BAT","FILE1","%1");
		fcfile.setValue("BAT","FILE1DESC","&Run");	
		fcfile.setValue("BAT","FILE1UPLOAD","0");		
		fcfile.setValue("BAT","FILE1ASCII","0");		
		
		fcfile.setValue("SH","ICON","images/type_phase.gif");
		fcfile.setValue("SH","DESCRIPTION","Unix Shell Script");
		fcfile.setValue("SH","BINARY","0");
		fcfile.setValue("SH","DBLCLICK","FILE1");
		fcfile.setValue("SH","FILE1","%1");
		fcfile.setValue("SH","FILE1DESC","&Run");	
		fcfile.setValue("SH","FILE1UPLOAD","0");		
		fcfile.setValue("SH","FILE1ASCII","0");		
		
		fcfile.setValue("JAR","ICON","images/type_phase.gif");
		fcfile.setValue("JAR","DESCRIPTION","Java Archive");
		fcfile.setValue("JAR","BINARY","1");

		fcfile.setValue("ICO","ICON","images/type_gif.gif");
		fcfile.setValue("ICO","DESCRIPTION","Windows or OS/2 Icon File");
		fcfile.setValue("ICO","BINARY","1");
		
		fcfile.setValue("DLL","ICON","images/type_phase.gif");
		fcfile.setValue("DLL","DESCRIPTION","Dynamic Link Library");
		fcfile.setValue("DLL","BINARY","1");
		
		// HTML types are viewed with the browser on double click, while FILE2 still offers the
		// text editor.
		fcfile.setValue("HTML","ICON","images/type_html.gif");
		fcfile.setValue("HTML","DESCRIPTION","Hypertext Markup Language file");
		fcfile.setValue("HTML","BINARY","0");
		fcfile.setValue("HTML","DBLCLICK","FILE1");
		fcfile.setValue("HTML","FILE1",defBrowser + " %1");
		fcfile.setValue("HTML","FILE1DESC","&View");
		fcfile.setValue("HTML","FILE1UPLOAD","0");		
		fcfile.setValue("HTML","FILE1ASCII","1");		
		fcfile.setValue("HTML","FILE2",defTextEditor + " %1");
		fcfile.setValue("HTML","FILE2DESC","&Edit");	
		fcfile.setValue("HTML","FILE2UPLOAD","1");		
		fcfile.setValue("HTML","FILE2ASCII","1");		

		fcfile.setValue("HTM","ICON","images/type_html.gif");
		fcfile.setValue("HTM","DESCRIPTION","Hypertext Markup Language file");
		fcfile.setValue("HTM","BINARY","0");
		fcfile.setValue("HTM","DBLCLICK","FILE1");
		fcfile.setValue("HTM","FILE1",defBrowser + " %1");
		fcfile.setValue("HTM","FILE1DESC","&View");
		fcfile.setValue("HTM","FILE1UPLOAD","0");		
		fcfile.setValue("HTM","FILE1ASCII","1");		
		fcfile.setValue("HTM","FILE2",defTextEditor + " %1");
		fcfile.setValue("HTM","FILE2DESC","&Edit");	
		fcfile.setValue("HTM","FILE2UPLOAD","1");		
		fcfile.setValue("HTM","FILE2ASCII","1");		
			
		fcfile.setValue("JPG","ICON","images/type_gif.gif");
		fcfile.setValue("JPG","DESCRIPTION","JPG Image File");
		fcfile.setValue("JPG","BINARY","1");

		fcfile.setValue("GIF","ICON","images/type_gif.gif");
		fcfile.setValue("GIF","DESCRIPTION","GIF Image File");
		fcfile.setValue("GIF","BINARY","1");
		
		fcfile.setValue("BMP","ICON","images/type_gif.gif");
		fcfile.setValue("BMP","DESCRIPTION","Windows or OS/2 Bitmap");
		fcfile.setValue("BMP","BINARY","1");
		
		// This and some later text types define only FILE1, which uses the editor even though the
		// label says view.
		fcfile.setValue("PROP","ICON","images/type_txt.gif");
		fcfile.setValue("PROP","DESCRIPTION","Java Properties File");
		fcfile.setValue("PROP","BINARY","0");
		fcfile.setValue("PROP","DBLCLICK","FILE1");
		fcfile.setValue("PROP","FILE1",defTextEditor + " %1");
		fcfile.setValue("PROP","FILE1DESC","&View (Text)");
		fcfile.setValue("PROP","FILE1UPLOAD","0");		
		fcfile.setValue("PROP","FILE1ASCII","1");		
		
		fcfile.setValue("PFX","ICON","images/vkeyman.gif");
		fcfile.setValue("PFX","DESCRIPTION","SSL Keyring File");
		fcfile.setValue("PFX","BINARY","1");

		fcfile.setValue("L","ICON","images/tcpnet.gif");
		fcfile.setValue("L","DESCRIPTION","TCP/IP Initialization Member");
		fcfile.setValue("L","BINARY","0");
		fcfile.setValue("L","DBLCLICK","FILE1");
		fcfile.setValue("L","FILE1",defTextEditor + " %1");
		fcfile.setValue("L","FILE1DESC","&View (Text)");
		fcfile.setValue("L","FILE1UPLOAD","0");
		fcfile.setValue("L","FILE1ASCII","1");		
		
		fcfile.setValue("B","ICON","images/tcpopt.gif");
		fcfile.setValue("B","DESCRIPTION","VTAM B-Book");
		fcfile.setValue("B","BINARY","0");
		fcfile.setValue("B","DBLCLICK","FILE1");
		fcfile.setValue("B","FILE1",defTextEditor + " %1");
		fcfile.setValue("B","FILE1DESC","&View (Text)");
		fcfile.setValue("B","FILE1UPLOAD","0");		
		fcfile.setValue("B","FILE1ASCII","1");		
		
		fcfile.setValue("W","ICON","images/wbook.gif");
		fcfile.setValue("W","DESCRIPTION","Zipped Workstation Code");
		fcfile.setValue("W","BINARY","1");
		
		fcfile.saveData();    // Save file extensions with default values
		fcfile = null;
		System.gc();
		return true;
	}
	
	/*
	 ****************************************************************
	**** Collect the necessary information from the
	**** user in some dialogs
	****************************************************************
	 * 
	 * @return true
	 */
	public boolean getUserConfig() {
	    // The hidden frame is the owner of all three modal dialogs, so it must exist before the
	    // pages are built and stay until the last page closes.
	    hiddenFrame = new JFrame();
		hiddenFrame.setVisible(false);
		
		// Each page's setVisible(true) blocks until that dialog is disposed in actionPerformed, so
		// the pages appear strictly one after another.
		SetupPage1();
	    SetupPage2();
	    SetupPage3();
	    hiddenFrame.dispose();

		try {
	         // Polls every 100 ms until wait is false. SetupPage3 clears it after its dialog
	         // closes, so with modal pages the flag is normally false already.
	         while(wait) {
	             Thread.sleep(100);  /* wait until finished */
	        }
	    } catch (Exception e) {
			;
	    }
		return true;
	}

	/*************************************************************
	****	Methods for first setup dialogs
	**************************************************************/

	public boolean SetupPage1() {

		// A modal dialog whose close box does nothing by itself. windowClosing turns a close
		// attempt into a press of ok1.
		dlg1 = new JDialog(hiddenFrame,"VSE Navigator - Initial Setup - Step 1 of 3",true);
		dlg1.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		PowerGridLayout gl;
		gl = new PowerGridLayout(50,50);
		JPanel panel1 = new JPanel(gl);
		dlg1.getContentPane().add(panel1);
		// Registers this object so that windowClosing can route the close box to the page's button
		// handler.
		dlg1.addWindowListener(this);
		
		ok1 = new JButton("Next >>");
		gl.setLayoutInfo(ok1, 15,45,20,4);
		panel1.add(ok1);
		ok1.addActionListener(this);

		JLabel hint1 = new JLabel("Since this is the first start of the VSE Navigator on this system,", JLabel.CENTER);
		gl.setLayoutInfo(hint1,2,5,48,3);
		panel1.add(hint1);
		JLabel hint2 = new JLabel("you must enter some configuration values. This setup assistant guides", JLabel.CENTER);
		gl.setLayoutInfo(hint2,2,8,48,3);
		panel1.add(hint2);
		JLabel hint3 = new JLabel("you through this process. Some values have been detected and", JLabel.CENTER);
		gl.setLayoutInfo(hint3,2,11,48,3);
		panel1.add(hint3);
		JLabel hint4 = new JLabel("filled in as default. Please check these settings and correct them if necessary.", JLabel.CENTER);
		gl.setLayoutInfo(hint4,2,14,48,3);
		panel1.add(hint4);
		
		JLabel lbl1 = new JLabel("Operating system:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl1,2,20,23,3);
		panel1.add(lbl1);
		JLabel osname = new JLabel(osName + " Version " + osVersion);
		gl.setLayoutInfo(osname,25,20,23,3);			
		panel1.add(osname);
		
		JLabel lbl2 = new JLabel("Running on Java ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl2,2,25,23,3);
		panel1.add(lbl2);
		JLabel javaver = new JLabel(javaVersion + " (" + javaVendor + ")");
		gl.setLayoutInfo(javaver,25,25,23,3);			
		panel1.add(javaver);

		JLabel lbl3 = new JLabel("Your username is:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl3,2,30,23,3);
		panel1.add(lbl3);
		JLabel curruser = new JLabel(userName);
		gl.setLayoutInfo(curruser,25,30,23,3);			
		panel1.add(curruser);

		JLabel lbl4 = new JLabel("Current directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl4,2,35,23,3);
		panel1.add(lbl4);
		JLabel currdir = new JLabel(rootPath);
		gl.setLayoutInfo(currdir,25,35,23,3);			
		panel1.add(currdir);

		JLabel lbl5 = new JLabel("Look and feel:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl5,2,40,23,3);
		panel1.add(lbl5);

		// Lists the installed look-and-feel names for choice. ok1 maps the chosen name back to a
		// class name.
		cbox = new javax.swing.JComboBox();
		cbox.setEditable(false);
		gl.setLayoutInfo(cbox,25,40,20,4);
		panel1.add(cbox);

		UIManager.LookAndFeelInfo[]		laf;
		laf = UIManager.getInstalledLookAndFeels();
		
		// Each installed look and feel is instantiated by reflection, and only those reporting
		// themselves as supported are listed. Any class that fails to load or instantiate is
		// silently skipped.
		for (int i = 0; i < laf.length && laf != null ;i++) {
         try {
            LookAndFeel lafi = (LookAndFeel)
            		Class.forName
            		(laf[i].getClassName()).newInstance();
            if (lafi.isSupportedLookAndFeel()) {
               cbox.addItem(laf[i].getName());
            }
         }
         catch (Exception e) {
			;
         }
		}  // End for
		// Preselects the active look and feel by name. On a non-editable combo box, a name missing
		// from the list leaves the selection unchanged.
		cbox.setSelectedItem(UIManager.getLookAndFeel().getName());
		
		dlg1.pack();
		// Centers the dialog on screen. For example, a 600-pixel-wide dialog on a 1024-pixel
		// screen gets x = (1024 - 600) / 2 = 212.
		dlg1.setLocation((screenSize.width - dlg1.getSize().width)/2,
	    				 (screenSize.height - dlg1.getSize().height)/2);
		// Blocks here until ok1 or the close box disposes the dialog.
		dlg1.setVisible(true);   	

        return true;
	}

	public boolean SetupPage2() {
		// Page 2 edits the root and data directories. The fields are prefilled with the defaults
		// derived in getSystemInformation.
		dlg2 = new JDialog(hiddenFrame,"VSE Navigator - Initial Setup - Step 2 of 3",true);
		// Closing is handled by the window listener
		dlg2.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		PowerGridLayout gl;
		gl = new PowerGridLayout(50,45);
		JPanel panel2 = new JPanel(gl);
		dlg2.getContentPane().add(panel2);
		dlg2.addWindowListener(this);
		
		ok2 = new JButton("Next >>");
		gl.setLayoutInfo(ok2, 15,40,20,4);
		panel2.add(ok2);
		ok2.addActionListener(this);

		JLabel lbl1 = new JLabel("Root directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl1,2,5,23,3);
		panel2.add(lbl1);
		// Only the root field has a key listener; typing in it regenerates the five directory
		// fields in keyReleased.
		tfRoot = new JTextField(rootPath);
		gl.setLayoutInfo(tfRoot,25,5,23,3);			
		panel2.add(tfRoot);
		tfRoot.addKeyListener(this);

		JLabel lbl3 = new JLabel("Temporary directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl3,2,10,23,3);
		panel2.add(lbl3);
		tfTemp = new JTextField(defTempDir);
		gl.setLayoutInfo(tfTemp,25,10,23,3);			
		panel2.add(tfTemp);

		JLabel lbl4 = new JLabel("Download directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl4,2,15,23,3);
		panel2.add(lbl4);
		tfDownload = new JTextField(defDownloadDir);
		gl.setLayoutInfo(tfDownload,25,15,23,3);			
		panel2.add(tfDownload);
		
		JLabel lbl5 = new JLabel("Skeletons directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl5,2,20,23,3);
		panel2.add(lbl5);
		tfSkeletons = new JTextField(defSkeletonsDir);
		gl.setLayoutInfo(tfSkeletons,25,20,23,3);			
		panel2.add(tfSkeletons);
		
		JLabel lbl6 = new JLabel("MSHP directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl6,2,25,23,3);
		panel2.add(lbl6);
		tfMSHP = new JTextField(defMSHPDir);
		gl.setLayoutInfo(tfMSHP,25,25,23,3);			
		panel2.add(tfMSHP);

		JLabel lbl7 = new JLabel("Submitted jobs directory:  ", JLabel.RIGHT);
		gl.setLayoutInfo(lbl7,2,30,23,3);
		panel2.add(lbl7);
		tfSubmJobs = new JTextField(defSmjDir);
		gl.setLayoutInfo(tfSubmJobs,25,30,23,3);			
		panel2.add(tfSubmJobs);
				
		dlg2.pack();
		dlg2.setLocation((screenSize.width - dlg2.getSize().width)/2,
	    				 (screenSize.height - dlg2.getSize().height)/2);
		// Blocks until ok2 handling disposes the dialog. The field values are copied back into the
		// statics there.
		dlg2.setVisible(true);
       return true;
	}

	public boolean SetupPage3() {
		// Page 3 edits the external programs, the console font and the log file; ok3 validates
		// them and copies them back.
		dlg3 = new JDialog(hiddenFrame,"VSE Navigator - Initial Setup - Step 3 of 3",true);
		dlg3.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		PowerGridLayout gl;
		gl = new PowerGridLayout(50,50);
		JPanel panel3 = new JPanel(gl);
		dlg3.getContentPane().add(panel3);
		dlg3.addWindowListener(this);
		
		ok3 = new JButton("Finish");
		gl.setLayoutInfo(ok3, 15,45,20,4);
		panel3.add(ok3);
		ok3.addActionListener(this);
		
		JLabel hint1 = new JLabel("To create some default file associations, Setup needs to", JLabel.CENTER);
		gl.setLayoutInfo(hint1,2,2,45,3);
		panel3.add(hint1);
		JLabel hint2 = new JLabel("know which programs you want to use. Please specify or correct", JLabel.CENTER);
		gl.setLayoutInfo(hint2,2,5,45,3);
		panel3.add(hint2);
		JLabel hint3 = new JLabel("the values if necessary.", JLabel.CENTER);
		gl.setLayoutInfo(hint3,2,8,45,3);
		panel3.add(hint3);

		JLabel lbl1 = new JLabel("Text editor:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl1,2,12,12,4);
		panel3.add(lbl1);
		// Each program field is prefilled with the OS-specific default and paired with a Select
		// button that opens a file chooser.
		tfEditor= new JTextField(defTextEditor);
		gl.setLayoutInfo(tfEditor,15,12,26,4);			
		panel3.add(tfEditor);					
		bEditor = new JButton("Select");
		gl.setLayoutInfo(bEditor,42,12,7,4);
		panel3.add(bEditor);	
		bEditor.addActionListener(this);
		
		JLabel lbl2 = new JLabel("Text viewer:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl2,2,17,12,4);
		panel3.add(lbl2);
		tfViewer= new JTextField(defTextViewer);
		gl.setLayoutInfo(tfViewer,15,17,26,4);			
		panel3.add(tfViewer);					
		bViewer = new JButton("Select");
		gl.setLayoutInfo(bViewer,42,17,7,4);
		panel3.add(bViewer);	
		bViewer.addActionListener(this);
		
		JLabel lbl3 = new JLabel("File compare tool:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl3,2,22,12,4);
		panel3.add(lbl3);
		tfCompare = new JTextField(defCompareTool);
		gl.setLayoutInfo(tfCompare,15,22,26,4);			
		panel3.add(tfCompare);					
		bCompare = new JButton("Select");
		gl.setLayoutInfo(bCompare,42,22,7,4);
		panel3.add(bCompare);	
		bCompare.addActionListener(this);									
		
		JLabel lbl4 = new JLabel("Web browser:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl4,2,27,12,4);
		panel3.add(lbl4);
		tfBrowser = new JTextField(defBrowser);
		gl.setLayoutInfo(tfBrowser,15,27,26,4);			
		panel3.add(tfBrowser);					
		bBrowser = new JButton("Select");
		gl.setLayoutInfo(bBrowser,42,27,7,4);
		panel3.add(bBrowser);	
		bBrowser.addActionListener(this);									
			
		JLabel lbl5 = new JLabel("Console font:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl5,2,34,12,4);
		panel3.add(lbl5);	
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();  
		// Get available font families
		fontBox = new JComboBox(ge.getAvailableFontFamilyNames());
		fontBox.setEditable(false);
		gl.setLayoutInfo(fontBox, 15,34,20,4);
		panel3.add(fontBox);
		fontBox.setSelectedItem(defFontName);
		JLabel lbl6 = new JLabel("Size:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl6,35,34,6,4);
		panel3.add(lbl6);	
		sizeBox = new JComboBox();
		sizeBox.setEditable(false);
		gl.setLayoutInfo(sizeBox, 42,34,6,4);
		panel3.add(sizeBox);
		// Sizes are stored as strings "8" to "24", so that the string default "14" can be selected
		// by equality.
		for (int i = 8; i <= 24; i++) {
			sizeBox.addItem(Integer.toString(i));
		}
		sizeBox.setSelectedItem(defFontSize);

		JLabel lbl7 = new JLabel("Console logfile:", JLabel.RIGHT);
		gl.setLayoutInfo(lbl7,2,39,12,4);
		panel3.add(lbl7);
		// Starts from defConsoleLog, which getSystemInformation rooted at the original working
		// directory. Page 2 does not recompute it.
		tfLog = new JTextField(defConsoleLog);
		gl.setLayoutInfo(tfLog,15,39,26,4);			
		panel3.add(tfLog);					
		bLog = new JButton("Select");
		gl.setLayoutInfo(bLog,42,39,7,4);
		panel3.add(bLog);	
		bLog.addActionListener(this);									
		
		dlg3.pack();
		dlg3.setLocation((screenSize.width - dlg3.getSize().width)/2,
					     (screenSize.height - dlg3.getSize().height)/2);
		// Blocks until ok3 handling disposes the dialog, which happens only after any confirmation
		// succeeds.
		dlg3.setVisible(true);
		
		// Create download directory if necessary
		try {
		    // Creates only the last level of the download path with mkdir. The result is not
		    // checked, and any exception is ignored, so setup continues even if the directory
		    // could not be made.
		    File dlfile = new File(defDownloadDir);
		    if (!dlfile.exists())   {
		    	dlfile.mkdir();
		    	}
	    } catch (Exception e) {
	    	;
		    }
		// Releases the wait loop in getUserConfig.
		wait = false;		// Finished
	    return true;
	}
	

	/*
	 * Implement action listener
	 */
	public void actionPerformed(ActionEvent e) {
		// Handles every button in all three dialogs by comparing the event source against the
		// stored button references. windowClosing also calls it directly with synthetic events for
		// the ok buttons.
		String selected;
		// Maps the selected display name back to its class name, where the last installed entry
		// with that name wins. It then closes page 1, which lets SetupPage1 return.
		if (e.getSource() == ok1) {
			selected = (String) cbox.getSelectedItem();
			UIManager.LookAndFeelInfo[]	laf = UIManager.getInstalledLookAndFeels();
			for (int i = 0; i < laf.length && laf != null ;i++) {
				if (selected.equals(laf[i].getName())) {
					defLookAndFeel = laf[i].getClassName();
					}
				} // End for
			dlg1.dispose();
			dlg1 = null;
		}
		// Takes the possibly edited root and re-roots the files that have no field of their own.
		// The users directory and the display-activity files keep only their file names.
		if (e.getSource() == ok2) {
			rootPath = tfRoot.getText();
			defUsersDir = rootPath + File.separator + pathUsersDir;
			// getName drops the old directory. For example, /opt/nav/SysData.dat with a new root
			// of /home/u becomes /home/u/SysData.dat.
			defDaSystemFile = rootPath + File.separator + new File(defDaSystemFile).getName();
			defDaStaticPartFile = rootPath + File.separator + new File(defDaStaticPartFile).getName();
			defDaDynamicClassFile = rootPath + File.separator + new File(defDaDynamicClassFile).getName();
			defDaDeviceFile = rootPath + File.separator + new File(defDaDeviceFile).getName();
			defDaTurboDispFile = rootPath + File.separator + new File(defDaTurboDispFile).getName();
			// The directories shown on page 2 are taken verbatim from their fields, whether edited
			// by hand or regenerated by keyReleased.
			defTempDir = tfTemp.getText();
			defDownloadDir = tfDownload.getText();
			defMSHPDir = tfMSHP.getText();
			defSkeletonsDir = tfSkeletons.getText();
			defSmjDir = tfSubmJobs.getText();
			dlg2.dispose();
			dlg2 = null;
		}
		// The values are copied into the statics before validation, so they persist even if the
		// user cancels and stays on the page.
		if (e.getSource() == ok3) {
			defTextEditor 	= tfEditor.getText();
			defTextViewer 	= tfViewer.getText();
			defCompareTool	= tfCompare.getText();
			defBrowser		= tfBrowser.getText();
			defFontName		= fontBox.getSelectedItem().toString();
			defFontSize		= sizeBox.getSelectedItem().toString();
			defConsoleLog	= tfLog.getText();
			// Any one of the four program fields being empty triggers a warning. With the default
			// settings this always happens on X systems, because the compare tool is empty there.
			if (defTextEditor.equals("") ||
				defTextViewer.equals("") ||
				defCompareTool.equals("") ||
				defBrowser.equals("")) {
				int confirm = JOptionPane.showConfirmDialog(dlg3,
						"At least one program has not been specified.\nIf you continue, some file associations\nmay not work!\n\nContinue anyway?", 
						"VSE Navigator",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.ERROR_MESSAGE);
				// Cancel or closing the confirm box keeps page 3 open. SetupPage3 stays blocked in
				// setVisible, and wait stays true.
				if (confirm != JOptionPane.OK_OPTION) {
					return;
				}
			}
			dlg3.dispose();
			dlg3 = null;
		}

		// Each Select button opens a native file chooser seeded with the current field text. Only
		// a confirmed choice replaces the field.
		if (e.getSource() == bEditor) {
			// dlg3's parent is hiddenFrame, a JFrame, so the cast to Frame holds while the setup
			// dialogs are open.
			FileDialog fd = new FileDialog((Frame)dlg3.getParent());
			fd.setFile(tfEditor.getText());
			fd.setVisible(true);
			// The modal FileDialog has returned by now; page 3 is raised again and refocused.
			dlg3.toFront(); dlg3.requestFocus();
			// getFile is null when the chooser is cancelled. Otherwise, the directory and file
			// name are concatenated into the field.
			if (fd.getFile()!=null){
				tfEditor.setText(fd.getDirectory() + fd.getFile());
			}				
		}		
		if (e.getSource() == bViewer) {
			FileDialog fd = new FileDialog((Frame)dlg3.getParent());
			fd.setFile(tfViewer.getText());
			fd.setVisible(true);
			dlg3.toFront(); dlg3.requestFocus();
			if (fd.getFile()!=null){
				tfViewer.setText(fd.getDirectory() + fd.getFile());
			}				
		}
		if (e.getSource() == bCompare) {
			FileDialog fd = new FileDialog((Frame)dlg3.getParent());
			fd.setFile(tfCompare.getText());
			fd.setVisible(true);
			dlg3.toFront(); dlg3.requestFocus();
			if (fd.getFile()!=null){
				tfCompare.setText(fd.getDirectory() + fd.getFile());
			}				
		}
		if (e.getSource() == bBrowser) {
			FileDialog fd = new FileDialog((Frame)dlg3.getParent());
			fd.setFile(tfBrowser.getText());
			fd.setVisible(true);
			dlg3.toFront(); dlg3.requestFocus();
			if (fd.getFile()!=null){
				tfBrowser.setText(fd.getDirectory() + fd.getFile());
			}				
		}	
		if (e.getSource() == bLog) {
			FileDialog fd = new FileDialog((Frame)dlg3.getParent());
			fd.setFile(tfLog.getText());
			// Save mode allows naming a log file that does not exist yet.
			fd.setMode(FileDialog.SAVE);
			fd.setVisible(true);
			dlg3.toFront(); dlg3.requestFocus();
			if (fd.getFile()!=null){
				tfLog.setText(fd.getDirectory() + fd.getFile());
			}				
		}
	}
	/* 
	 * Implement key listener
	 */
	public void keyPressed(KeyEvent event) {
	}
	/**
	 * Runs on every key release in the root field. It rebuilds the five directory fields from the
	 * current root text, overwriting any manual edits made to them. For example, on Windows a root
	 * of C:\Nav gives C:\Nav\Temp.
	 */
	public void keyReleased(KeyEvent event) {
		if (event.getSource() == tfRoot) {
			String rDir = tfRoot.getText();
			tfTemp.setText(rDir + File.separator + pathTempDir);
			tfDownload.setText(rDir + File.separator + pathDownloadDir);
			tfMSHP.setText(rDir + File.separator + pathMSHPDir);
			tfSkeletons.setText(rDir + File.separator + pathSkeletonsDir);
			tfSubmJobs.setText(rDir + File.separator + pathSmjDir);
		}
	}
	public void keyTyped(KeyEvent event) {
	}
	/*
	 * Implement window listener
	 */
	public void windowActivated(WindowEvent event) {
	}
	public void windowClosed(WindowEvent event) {
	}
	/**
	 * The dialogs use DO_NOTHING_ON_CLOSE, so the close box is handled here and behaves exactly
	 * like the page's button. This includes the page 3 validation, which can keep the dialog open.
	 */
	public void windowClosing(WindowEvent event) {
		if ((JDialog)event.getWindow() == dlg1) {
			actionPerformed(new ActionEvent(ok1,0,""));
		}
		if ((JDialog)event.getWindow() == dlg2) {
			actionPerformed(new ActionEvent(ok2,0,""));
		}
		// A synthetic event from ok3 runs the Finish logic, so closing page 3 with an empty
		// program still asks for confirmation.
		if ((JDialog)event.getWindow() == dlg3) {
			actionPerformed(new ActionEvent(ok3,0,""));
		}
	}
	public void windowDeactivated(WindowEvent event) {
	}
	public void windowDeiconified(WindowEvent event) {
	}
	public void windowIconified(WindowEvent event) {
	}
	public void windowOpened(WindowEvent event) {
	}

}
