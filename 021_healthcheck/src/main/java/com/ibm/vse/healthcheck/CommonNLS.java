/*
 * Holds the program's user-visible text as constants, grouped by where each appears: menus, popup
 * menu, tooltips, status and title lines, errors, dialogs, buttons, categories and plugin names.
 * Several messages are split into pieces that stop or start mid-sentence, so a caller can join
 * them around a runtime value such as a host name, a file name or a count. Every field is static
 * final and set from a constant expression. The compiler therefore copies each value into the
 * classes that read it, and an edited value takes effect only in classes recompiled afterwards.
 */
package com.ibm.vse.healthcheck;

/**
 * This class contains all literals which can be translated.
 */

public class CommonNLS
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * The country code
	 */
	public static final char countryCode = 'E';

	/**
	 * Application title
	 */
	public static final String title = "VSE Health Checker";

	/**
	 * Welcome tab caption
	 */
	public static final String welcomeTab = "Welcome";
	/**
	 * The welcome message on the welcome tab
	 */
	public static final String welcomeMessage = "Welcome to VSE Health Checker!";
	/**
	 * Ends without punctuation, and quickstart2 starts in lower case, so the two read as one
	 * sentence across two lines.
	 */
	public static final String quickstart1 = "For a quick start refer to the Quickstart help section";
	public static final String quickstart2 = "or double-click the quickstart.html file directly.";
	/**
	 * The two embedded \n characters break the message into three lines in components that honour
	 * them, such as JOptionPane message dialogs; the first line also keeps a trailing space before
	 * its break.
	 */
	public static final String helpBrowserNotDefined = "Help Browser not defined. In the following File Dialog browse \n"
		+ "to your web browser's executable and define it as the\n"
		+ "Health Checker's help browser.";

	// UI strings for menu
	/**
	 * "File" menu
	 */
	public static final String menuFile = "File";
	/**
	 * Every *Acc char in this block is lower case and occurs, ignoring case, in the label just
	 * above it; for example 'f' starts "File" and 'x' is the second letter of "Exit".
	 */
	public static final char menuFileAcc = 'f';
	/**
	 * "Exit" menu item
	 */
	public static final String menuItemExit = "Exit";
	public static final char menuItemExitAcc = 'x';
	/**
	 * "Save" menu item
	 */
	public static final String menuItemSave = "Save";
	public static final char menuItemSaveAcc = 's';
	/**
	 * "Import data from XML file..." menu item
	 */
	public static final String menuItemImport = "Import data from XML file...";
	public static final char menuItemImportAcc = 'i';
	/**
	 * "Export data to XML file..." menu item
	 */
	public static final String menuItemExport = "Export data to XML file...";
	public static final char menuItemExportAcc = 'e';
	/**
	 * "Configuration" menu item
	 */
	public static final String menuConfig = "Configuration";
	public static final char menuConfigAcc = 'c';
	/**
	 * "Look and feel" menu item
	 */
	public static final String menuLAF = "Look and feel";
	public static final char menuLAFAcc = 'l';
	/**
	 * "VSE Host Properties" menu item
	 */
	public static final String menuItemProperties = "VSE Host Properties";	
	/**
	 * Here the letter comes from the word "Host", not from "Properties".
	 */
	public static final char menuItemPropertiesAcc = 'h';
	/**
	 * "General Options" menu item
	 */
	public static final String menuItemOptions = "General Options";	
	public static final char menuItemOptionsAcc = 'o';	
	/**
	 * "Selected" menu
	 */
	public static final String menuSelected = "Selected";
	public static final char menuSelectedAcc = 's';
	/**
	 * "Help" menu
	 */
	public static final String menuHelp = "Help";
	public static final char menuHelpAcc = 'h';
	/**
	 * "General Help" menu item
	 */
	public static final String menuItemGeneralHelp = "General Help";	
	public static final char menuItemGeneralHelpAcc = 'g';
	/**
	 * "Select Help Browser..." menu item
	 */
	public static final String menuItemSelectBrowser = "Select Help Browser...";	
	public static final char menuItemSelectBrowserAcc = 'b';
	/**
	 * "About Health Checker..." menu item
	 */
	public static final String menuItemAboutBox = "About Health Checker...";	
	public static final char menuItemAboutBoxAcc = 'a';
	/**
	 * "What's New" menu item
	 */
	public static final String menuItemWhatsNew = "What's New";	
	public static final char menuItemWhatsNewAcc = 'n';
	/**
	 * "Quick Start" menu item
	 */
	public static final String menuItemQuickStart = "Quick Start";	
	public static final char menuItemQuickStartAcc = 'q';

	// UI strings for the popup menu
	public static final String menuItemPopupProperties = "Properties...";
	/**
	 * Popup labels have no paired char, unlike the main menu entries above.
	 */
	public static final String menuItemPopupGetData = "Get data from VSE...";
	public static final String menuItemPopupConnect = "Connect...";	
	public static final String menuItemPopupDisconnect = "Disconnect";	
	public static final String menuItemPopupAnalyze = "Analyze";
	public static final String menuItemPopupReport = "Create report";
	public static final String menuItemPopupAnalyzeAll = "Analyze all";
	/**
	 * Same text as menuItemImport, and the next line repeats menuItemExport, but each is a
	 * separate constant, so changing one label leaves its twin unchanged.
	 */
	public static final String menuItemPopupImport = "Import data from XML file...";
	public static final String menuItemPopupExport = "Export data to XML file...";
	public static final String menuItemPopupExpandAll = "Expand all";
	/**
	 * toolTipExpandAll and toolTipCollapseAll below describe these two actions in longer words.
	 */
	public static final String menuItemPopupCollapseAll = "Collapse all";

	// UI strings for the toolbar tooltips	
	public static final String toolTipOpenXML = "Open XML input file";
	/**
	 * Tooltip text; toolTipGeneralOptions repeats the text of menuItemOptions as its own constant.
	 */
	public static final String toolTipSaveXML = "Save data to XML file";
	public static final String toolTipGetData = "Get new data from VSE";	
	public static final String toolTipAnalyze = "Analyze data";
	public static final String toolTipReport = "Create report";	
	public static final String toolTipExpandAll = "Expand all subnodes";
	public static final String toolTipCollapseAll = "Collapse all subnodes";
	public static final String toolTipHostProperties = "VSE Host properties";	
	public static final String toolTipGeneralOptions = "General Options";

	// UI strings for the status line
	
	public static final String statChangedLAF = "Changed look and feel to ";
	/**
	 * Status messages either stand alone or end with a space, as statHostPropCouldNotAdd and
	 * statXMLImportSuccess do, so a host or file name can be appended directly.
	 */
	public static final String statHostPropEnterName = "Please enter a hostname for the new host to proceed!";
	public static final String statHostPropCouldNotAdd = "Cannot add information for already existing host ";
	public static final String statHostPropInvalidPort = "Please enter a valid port!";
	public static final String statXMLImportSuccess = "Read data successfully from XML file ";
	public static final String statXMLImportCanceled = "XML data import canceled!";
	public static final String statXMLExportSuccess = "Saved data successfully to XML file ";
	public static final String statSpecifyInputFile = "Please enter a file name for the XML input file!";
	public static final String statSpecifyOutputFile = "Please enter a file name for the XML output file!";	
	/**
	 * The \" escapes put literal double quotes around the menu path inside the message.
	 */
	public static final String statSelectHelpBrowser = "Please select help browser (\"Help\"->\"Select help browser\").";
	public static final String statStoppedReceive = "Stopped receiving data from VSE host!";
	/**
	 * Ends with ": " so further text can follow the colon on the same line.
	 */
	public static final String statCannotDisplayHelp = "Cannot display help: ";
	public static final String statCouldntConnect = "Could not connect to VSE host! Probably password wrong or VSE Connector Server not running...";
	/**
	 * The 5 seconds is fixed wording here and is not read from any constant in this class.
	 */
	public static final String statInvalidTimeout = "Invalid timeout specified! Using default of 5 sec...";
	/**
	 * Unlike statInvalidTimeout, this message names no fallback value.
	 */
	public static final String statInvalidWaitTime = "Invalid wait time specified!";
	public static final String statGettingData = "Getting data from host...";
	/**
	 * statDataReceived1, a number of seconds and statDataReceived2 join to e.g. "Data received (12
	 * sec.). Initializing plugins..."; the same start with statDataReceived3, a count and
	 * statDataReceived4 gives "Data received (12 sec.). 7 plugins initialized."
	 */
	public static final String statDataReceived1 = "Data received (";
	public static final String statDataReceived2 = " sec.). Initializing plugins...";
	public static final String statDataReceived3 = " sec.). ";
	public static final String statDataReceived4 = " plugins initialized.";
	/**
	 * Joined with a host name H and statGettingDataFromHost2, this gives "Getting data from host:
	 * H  (Press ESC to cancel.)"; the two leading spaces of the second piece keep the hint apart
	 * from the name.
	 */
	public static final String statGettingDataFromHost1 = "Getting data from host: ";
	public static final String statGettingDataFromHost2 = "  (Press ESC to cancel.)";
	public static final String statConnected = "Connected.";
	public static final String statDisconnected = "Disconnected.";
	public static final String statCancelled = "Data retrieval cancelled.";
		
	// UI strings for the title line
	
	/**
	 * "Data loaded from: "
	 */
	public static final String titleDataLoadedFrom = "Data loaded from: ";
	/**
	 * "No data loaded"
	 */
	public static final String titleNoDataLoaded = "No data loaded";
	/**
	 * "Getting data from: "
	 */
	public static final String titleGettingDataFrom = "Getting data from: ";
	
	// Error messages
	public static final String errConfigurationOpen = "Configuration file not found, creating new...";
	/**
	 * Ends with a space so a location can be appended; errDataConnectionConnect on the next line
	 * does the same for a host.
	 */
	public static final String errConfigurationSave = "Error while saving the configuration file to location ";
	public static final String errDataConnectionConnect = "Error while connecting to host ";

	/**
	 * These four pieces match the messages that CommunicationThread prints, but that class writes
	 * its own literals and adds quotes around the thread name and the task, so editing the text
	 * here does not change its output.
	 */
	public static final String errCommunicationThreadRun = "Error in run() of thread ";
	public static final String errCommunicationThreadRun2 = " while trying to connect!";
	public static final String errCommunicationThreadRun3 = " while executing CommunicationTask ";
	public static final String errCommunicationThreadRun4 = " while trying to disconnect!";

	
	public static final String errXMLReadWriteWarning1 = "Warning at line ";
	public static final String errXMLReadWriteWarning2= ", column ";
	public static final String errXMLReadWriteWarning3= ", URI: ";

	public static final String errXMLReadWriteSPE1 = "Parsing error at line ";
	public static final String errXMLReadWriteSPE2 = ", column ";
	public static final String errXMLReadWriteSPE3 = ", URI: ";

	/**
	 * Ends with a space so the name of what was parsed can follow; errXMLReadWriteThrow1 and
	 * errXMLReadWriteThrow2 also end that way.
	 */
	public static final String errXMLReadWriteIOE = "IOException while parsing ";

	/**
	 * Same wording as errXMLReadWriteTFE, kept as a separate constant.
	 */
	public static final String errXMLReadWriteFCE = "Could not locate a factory class!";

	public static final String errXMLReadWritePCE = "Could not locate a JAXP parser!";

	public static final String errXMLReadWriteThrow1 = "An exception was caught while parsing ";

	public static final String errXMLReadWriteTFE = "Could not locate a factory class!";

	public static final String errXMLReadWriteTCE = "Could not locate a transformer!";

	public static final String errXMLReadWriteTE = "Error during transformation Process!";

	public static final String errXMLReadWriteThrow2 = "An exception was caught during the transformation process for ";

	
	
	// missing jar
	/**
	 * "Warning!"
	 */
	public static final String warning = "Warning!";
	/**
	 * "JAR file"
	 */
	public static final String jarFile = "JAR file";
	/**
	 * "missing."
	 */
	public static final String missing = "missing.";
	/**
	 * "VSE Health Checker - Startup"
	 */
	public static final String checkConnectorClientTitle = "VSE Health Checker - Startup";
	/**
	 * "Please make sure that you have installed the VSE Connector Client,\n"
	 * "and that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\n"
	 * "Do you want to continue anyway?"
	 */
	public static final String checkConnectorClientText = "Please make sure that you have installed the VSE Connector Client,\n"
		+"and that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\n"+
		"Do you want to continue anyway?";

	// healthFrame
	public static final String healthFrameDlgOpenFile = "Open XML file...";
	public static final String healthFrameDlgSaveData = "Save data to XML file ...";
	public static final String healthFrameDlgSelectHelp = "Select help browser";
	
	// dlgHostOptions	
	/**
	 * "VSE Host - Properties"
	 */
	public static final String dlgHostsTitle = "VSE Host - Properties";
	/**
	 * "IP Address"
	 */
	public static final String dlgHostsIP = "IP Address";
	/**
	 * "Port"
	 */
	public static final String dlgHostsPort = "Port";	
	/**
	 * "VSE User"
	 */
	public static final String dlgHostsUser = "VSE User";
	/**
	 * "VSE Job Class"
	 */
	public static final String dlgHostsJob = "VSE Job Class";
	
	/**
	 * "LST Class"
	 */
	public static final String dlgHostsLst = "LST Class";
	
	/**
	 * "Host name"
	 */
	public static final String dlgHostsHostname = "Host name";
	/**
	 * "CICS TS Partition(s)"
	 */
	public static final String dlgHostsCICSPart = "CICS TS Partition(s)";

 	/**
	 * "CSI TCP/IP Partition(s)"
	 */
	public static final String dlgHostsTCPIPPart = "CSI TCP/IP Partition(s)";
	/**
	 * "like: F2 F5 D1"
	 */
	public static final String dlgHostsCICSPartHint = "like: F2 F5 D1";
	/**
	 * "Health Checker must be restarted in order to get tree changes active."
	 */
	public static final String dlgHostsRestartHC = "Health Checker must be restarted in order to get tree changes active.";
		
	/**
	 * "Name of STAT transaction"
	 */
	public static final String dlgStatTransName = "Name of STAT transaction";
	
	/**
	 * "VSE Host - Password"
	 */
	public static final String dlgPasswordTitle = "VSE Host - Password";
	/**
	 * "Connecting - Please enter password for user "
	 */
	public static final String dlgPasswordEnter1 = "Connecting - Please enter password for user ";

	/**
	 * " at "
	 */
	public static final String dlgPasswordEnter2 = " at ";

	/**
	 * "Password"
	 */
	public static final String dlgPasswordPassword = "Password";
	/**
	 * "Note: it may take up to several minutes to get all data!"
	 */
	public static final String dlgPasswordNote = "Note: it may take up to several minutes to get all data!";
	
	public static final String dlgPasswordNotUseCons = "Do not use the Interactive Interface console (3.1) with this user at the same time!";

	/**
	 * "General Options"
	 */
	public static final String dlgOptionsTitle = "General Options";
	/**
	 * "Timeout"
	 */
	public static final String dlgOptionsTimeout = "Timeout";
	/**
	 * " sec."
	 */
	public static final String dlgOptionsSeconds = " sec.";
	/**
	 * "VSE Connector Server"
	 */
	public static final String dlgOptionsVSEConServ = "VSE Connector Server";
	/**
	 * "Trace settings"
	 */
	public static final String dlgOptionsTrace = "Trace settings";	
	/**
	 * "Data Retrieval"
	 */
	public static final String dlgOptionsDataRetrieval = "Data Retrieval";
	/**
	 * "Console and job output trace (to text file)"
	 */
	public static final String dlgOptionsOutputTrace = "Console and job output trace (to text file)";
	/**
	 * "Data retrieval trace (to STDOUT)"
	 */
	public static final String dlgOptionsFunctionTrace = "Data retrieval trace (to STDOUT)";
	/**
	 * "Data analysis trace (to STDOUT)"
	 */
	public static final String dlgOptionsAnalysisTrace = "Data analysis trace (to STDOUT)";
	/**
	 * "Analysis report"
	 */
	public static final String dlgOptionsReportLevel = "Analysis report";
	/**
	 * "POWER Password (Optional)"
	 */
	public static final String dlgPowerPassword = "POWER Password (Optional)";
	
	public static final String dlgOptionsWaitTime = "Wait Time Interval for CICS STAT Output";
	 
	public static final String dlgInvalidReportFilename = "Invalid file name for report file specified.";
	
	public static final String dlgOptionsSystemData = "VSE System data";
	
	public static final String dlgOptionsSecurityData = "VSE Security data";
	
	public static final String dlgPasswordNotEntered = "Please enter your password!";
	
	public static final String dlgHostnameMismatch = "Hostname missmatch!";
	
	/**
	 * Joined as dlgHostnameMismatch2, a host name, then dlgHostnameMismatch3, whose leading \n
	 * starts the question on a new line after the name.
	 */
	public static final String dlgHostnameMismatch2 = "The data in the XML file belongs to host ";
	
	/**
	 * The second \n puts the hint about creating a new host on a line of its own.
	 */
	public static final String dlgHostnameMismatch3 = "\nLook for a matching host name? \n"+
	"If there is no matching hostname, you can choose to create a new host.";
	
	/**
	 * Ends with a space so the name of the host to be created can follow.
	 */
	public static final String dlgHostnameMismatch4 = "No matching host found in current configuration. Create new host ";
	
	// Button labels

	/**
	 * "OK"
	 */
	public static final String okButton = "OK";

	/**
	 * "Cancel"
	 */
	public static final String cancelButton = "Cancel";

	/**
	 * "Help"
	 */
	public static final String helpButton = "Help";

	/**
	 * "Close"
	 */
	public static final String closeButton = "Close";
	/**
	 * "Save" (button)
	 */
	public static final String saveButton = "Save";
	/**
	 * "New" (button)
	 */
	public static final String newButton = "New";
	/**
	 * "Add" (button)
	 */
	public static final String addButton = "Add";
	/**
	 * "Delete" (button)
	 */
	public static final String deleteButton = "Delete";
	/**
	 * "Change" (button)
	 */
	public static final String changeButton = "Change";
	
	
	// Category names
	public static final String categoryCICS = "CICS";
	/**
	 * With categoryCICS just above, these make seven category names, each a separate constant from
	 * the plugin display names further down.
	 */
	public static final String categorySystem = "System";
	public static final String categorySecurity = "Security";
	public static final String categoryStorage = "Storage";
	public static final String categoryVTAM = "VTAM";
	public static final String categoryPOWER = "POWER";
	public static final String categoryTCPIP = "TCPIP";
	
	
	// Plugin display name
	
	public static final String displayNameCICSPlugin = "General";

	/**
	 * Display names are short labels, so several repeat: displayNameCICSPlugin,
	 * displayNameSystemPlugin, displayNameTCPIPPlugin and displayNameVTAMPlugin all hold
	 * "General", and the text alone does not tell them apart.
	 */
	public static final String displayNameSecurityPlugin = "Inconsistencies";

	public static final String displayNameBSTADMINStatusPlugin = "BSM Status";

	public static final String displayNameLdapPlugin = "LDAP Mappings";

	public static final String displayNameCICSStoragePlugin = "Storage Layout";

	public static final String displayNameDSpacePlugin = "Data Spaces";

	public static final String displayNameIplprocPlugin = "IPL";

	public static final String displayNameLsrPoolsPlugin = "LSR Pools";

	public static final String displayNamePartitionLayoutPlugin = "Partition Layout";

	/**
	 * Plain "Status", with no prefix, unlike the "BSM Status" text of
	 * displayNameBSTADMINStatusPlugin above.
	 */
	public static final String displayNamePowerPlugin = "Status";
	
	public static final String displayNamePrtyCommandPlugin = "Priority Settings";

	public static final String displayNameRopcPlugin = "LE-Options";

	public static final String displayNameSdlPlugin = "System Directory List";
	
	public static final String displayNameSystemPlugin = "General";

	public static final String displayNameTCPIPPlugin = "General";

	public static final String displayNameTDPlugin = "Turbo Dispatcher";

	public static final String displayNameVTAMPlugin = "General";

	public static final String displayNameTSQueuesPlugin = "TS Queues";
	
	public static final String displayNameLFPPlugin = "LFP";
}
