/*
 * Holds the program's shared constant values as public static fields of one class with no methods:
 * relative image paths, configuration file names with their section and key names, menu and button
 * command strings, country code letters and a few numeric defaults and sizes. Nothing is computed
 * here; other code reads the fields directly. The only state that can change at run time is
 * navigatorRoot, the one field that is not final. Each final String, char or int field set from a
 * literal is a compile-time constant, which Java copies into every class that uses it, so a
 * changed value only takes effect in classes recompiled against this one.
 */
package com.ibm.vse.navigator.common;

import java.awt.Dimension;

/**
 * No constructor is declared, so Java supplies a public default one, but since every field is
 * static an instance would hold no data of its own.
 */
public class Constants{

    public static final String copyright_notice = "Licensed Materials - Property of IBM "+
      "(C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights"+
      " - Use, duplication or disclosure restricted "+
      "by GSA ADP Schedule Contract with IBM Corp.";
 
      
    /**
     * Not final, so unlike the other String fields it is not inlined into other classes: an
     * assignment made anywhere at run time is seen by every later reader. The default "./" is a
     * relative path, so what it points to depends on the working directory of the process.
     */
    public static String navigatorRoot = "./";
    public static final String emptyString = "";
    /**
     * The image paths from here on are relative, use forward slashes and carry no root prefix;
     * nothing in this class joins them to navigatorRoot.
     */
    public static final String startUpPic = "images/startup.jpg";
    public static final String helpIcon = "images/QuestionMark.gif";
    public static final String discIconFile = "images/host_disconnected.gif";
    public static final String connIconFile = "images/host_connected.gif";

    public static final String connSSLIconFile = "images/host_connected_ssl.gif";
    
    public static final String rootIcon = "images/root.gif";
    public static final String powerIcon = "images/power/power.gif";
    public static final String rdrIcon = "images/power/reader.gif";
    public static final String lstIcon = "images/power/list.gif";
    public static final String punIcon = "images/power/puncher.gif";
    public static final String xmtIcon = "images/power/transmit.gif";
    public static final String creIcon = "images/power/inCreation.gif";
    public static final String rdrEntryIcon = "images/power/readerEntry.gif";
    public static final String lstEntryIcon = "images/power/listEntry.gif";
    public static final String punEntryIcon = "images/power/puncherEntry.gif";
    public static final String xmtEntryIcon = "images/power/transmitEntry.gif";
    public static final String creRdrEntryIcon = "images/power/inCreationRdrEntry.gif";
    public static final String creLstEntryIcon = "images/power/inCreationLstEntry.gif";
    public static final String crePunEntryIcon = "images/power/inCreationPunEntry.gif";
    public static final String creXmtEntryIcon = "images/power/inCreationXmtEntry.gif";
    public static final String librarIcon = "images/librarian/library.gif";
    public static final String libOpenedIcon = "images/librarian/lib_opened_icon.gif";
    public static final String libClosedIcon = "images/librarian/lib_closed_icon.gif";
    public static final String iccfIcon = "images/iccf/iccf.gif";
    public static final String iccflibOpenedIcon = "images/iccf/iccf_opened_icon.gif";
    public static final String iccflibClosedIcon = "images/iccf/iccf_closed_icon.gif";
    public static final String iccfMemberIcon = "images/iccf/iccf_member.gif";
    public static final String navIcon = "images/NavigatorIcon.gif";
    public static final String connToIcon = "images/connecting_to_host.gif"; 
    public static final String hostConfigToolIcon = "images/HostConfigurationToolbar.gif"; 
    public static final String searchToolIcon = "images/search.gif"; 
    public static final String searchAnimation = "images/searchanimate.gif";
    /**
     * Holds the same path as searchToolIcon, so the two fields name one image file; they are still
     * separate constants, and changing one leaves the other as it was.
     */
    public static final String searchIcon = "images/search.gif";
    public static final String leftButtonIcon = "images/button_left.gif";
    public static final String rightButtonIcon = "images/button_right.gif";
    public static final String folderIconClosed = "images/folder_closed.gif";
    public static final String folderIconOpened = "images/folder_opened.gif";
    public static final String vsamIcon = "images/vsam/VSAM.gif";
    public static final String catalogueIcon = "images/vsam/Catalogue.gif";
    public static final String clusterIcon = "images/vsam/Cluster.gif";
    public static final String mapIcon = "images/vsam/Map.gif";
    public static final String viewIcon = "images/vsam/View.gif";
    public static final String changeMapMemberIcon = "images/vsam/ChangeMapMember.gif";
    public static final String changeViewEntryIcon = "images/vsam/ChangeViewEntry.gif";
    public static final String filterIcon = "images/vsam/Filter.gif";
    public static final String upArrow = "images/vsam/up.gif";
    public static final String downArrow = "images/vsam/down.gif";
    public static final String subJobIcon = "images/submittedjobs/folder.gif";
    public static final String sjobStateSubmitIcon = "images/submittedjobs/submitted.gif";
    public static final String sjobStateRunIcon = "images/submittedjobs/running.gif";   
    public static final String sjobStateComplIcon = "images/submittedjobs/completed.gif";
    
    public static final String selectHostIcon = "images/selectHost.gif";
    public static final String consoleIcon = "images/console.gif";
    public static final String consoleMinimizeIcon = "images/consoleIcon.gif";
    public static final String consoleButtonIcon = "images/consoleButton.gif";
    public static final String displayVTOCIcon = "images/vtocButton.gif";
    
    public static final String serverStatusIcon = "images/status.gif";

    public static final String ListSVAIcon = "images/listsva.gif";
    public static final String svaMemberIcon = "images/svamember.gif";
    public static final String svaMember24Icon = "images/svamember24.gif";
    public static final String svaMember31Icon = "images/svamember31.gif";

	public static final String compareButton = "images/compareButton.gif";
	public static final String comparePic = "images/comparePic.gif";
	public static final String windrose = "images/windrose.jpg";
	public static final String zvse = "images/zvse.gif";
	
    public static final String configPathsIcon = "images/ConfigPaths.gif";

    public static final String retrProdToolbar = "images/retrProdToolbar.gif";

	//Toolbar for Job Submission
	public static final String jobSubmissionToolbar = "images/jobSubmissionToolbar.gif";

    public static final int connToIconGap = 30;
    /**
     * Like every int set from a literal here, this is a compile-time constant, so classes that use
     * it keep the compiled-in value until they are rebuilt.
     */
    public static final int defaultPort = 2893;
    public static final int defaultTimeOut = 60; // in Seconds
    /**
     * A wildcard pattern rather than a file name: the asterisk stands for any base name ending in
     * .filter.
     */
    public static final String filterFilter = "*.filter";
    public static final String iccfExtention = "ICCF";   // extentional name for ICCF Members
    /**
     * Names a different file from navIcon above (Navigator.gif against NavigatorIcon.gif), so the
     * two are not interchangeable.
     */
    public static final String navFrameIcon = "images/Navigator.gif";
    public static final String helpDirectory = "help";
    /**
     * Only the scheme part of a file URL; it holds no path, so any path appended to it must supply
     * its own.
     */
    public static final String helpPrefix = "file://";
    // use the following the separator to not dependent on OS
    // (Unix / Windows: /, all others: :)
    public static final char helpSeparator = '/';  

    /**
     * Bare file names with no directory part, so where these files are found depends entirely on
     * the code that opens them.
     */
    public static final String CfgFile = "VSENavigator.cfg";
    public static final String FileTypeCfgFile ="Filetypes.cfg";
       
    public static final String PluginCfgFile = "Plugins.cfg";

    // keys for VSENavigator.cfg
    public static final String navSection = "NAVIGATOR"; 
    public static final String xSize = "XSIZE";
    public static final String ySize = "YSIZE";
    public static final String dividerPos = "DIVIDERPOS";
    public static final String xPos = "XPOS";
    public static final String yPos = "YPOS";
    public static final String timeOut = "TIMEOUT";
    public static final String downloadPathKey = "DOWNLOADPATH";
    public static final String skeletonDir = "SKELETONDIRECTORY";
    public static final String submittedJobDir = "SUBMITTEDJOBSDIRECTORY";
    public static final String keySJDelay = "SUBMITTEDJOBDELAY";
    public static final String keySJPollCount = "SUBMITTEDJOBPOLLCOUNT";
    public static final String tempDirKey =  "TEMPDIRECTORY";
    public static final String usersDirKey =   "USERDIRECTORY";
    public static final String mshpDirKey = "MSHPDIRECTORY";
    // background key for selected hosts
    public static final String BkColorRedKey = "BACKGROUND_RED";
    public static final String BkColorGreenKey = "BACKGROUND_GREEN";
    public static final String BkColorBlueKey = "BACKGROUND_BLUE";
    public static final String hostSection = "HOSTS";
    /**
     * Holds the same text, HOST, as keyICCFHost further down; the two are independent fields, so
     * changing one does not change the other.
     */
    public static final String hostKey = "HOST";
    public static final String ipKey = "TCPIP";
    public static final String userKey = "USER";
    public static final String portKey = "PORT";
    public static final String sslKey = "SSL";
    public static final String sslPropKey = "SSLPROPERTIES";
    public static final String curlaf = "CURRENTLOOKANDFEEL";
    

    public static final String consoleSection = "CONSOLE";
    public static final String fontNameKey = "FONTNAME";
    public static final String fontSizeKey = "FONTSIZE";
    public static final String fontBoldKey = "FONTBOLD";
    public static final String fontItalicKey = "FONTITALIC";
    public static final String logFileKey = "LOGFILE";
    public static final String loggingKey = "LOGGING";
    public static final String maxMsgCountKey = "MAXMSGCOUNT";

    public static final String compareSection = "COMPARE";
    public static final String compareToolKey = "TOOL";

    /**
     * The section name ICCF is the same text as iccfExtention, and keyICCFDescEnd below repeats
     * the DESC of keyFileDescEnd; each pair is two unrelated fields with equal values.
     */
    public static final String iccfSection = "ICCF";
    // keys for VSENavigator.cfg
    public static final String keyICCFHost = "HOST";
    /**
     * The leading colon is part of the stored text, so this key differs from a plain LIB.
     */
    public static final String keyICCFLib = ":LIB";
    public static final String keyICCFDescEnd = "DESC";

    public static final String helpSection = "HELP";   
    public static final String browserKey = "BROWSER";

    public static final String textFileSection = "TEXTFILES";
    public static final String binaryFileSection = "BINARYFILES";

    public static final String libSection = "LIBRARIAN";
    public static final String fileSection = "FILE";

    public static final String displayActivitySection = "DISPLAYACTIVITY";
    public static final String daInterval = "DA_INTERVAL";
    public static final String daGridSize = "DA_GRIDSIZE";
    public static final String daNumber = "DA_NUMBER";
    public static final String daSeparator = "DA_SEPARATOR";
    public static final String daStartString = "DA_STARTSTRING";
    public static final String daEndString = "DA_ENDSTRING";
    public static final String daSystemFile = "DA_SYSTEMFILE";
    public static final String daStaticPartFile = "DA_STATICPARTFILE";
    public static final String daDynamicClassFile = "DA_DYNAMICCLASSFILE";
    public static final String daDeviceFile = "DA_DEVICEFILE";
    public static final String daTurboDispFile = "DA_TURBODISPFILE";
    public static final String daAnimationInterval = "DA_ANIMATIONINTERVAL";

    // filter support
    public static final String memberIconCfg = "Icons.cfg"; // Icon filter file (members)
    public static final String filterSignature = "VSENavigator filter file";
    
    public static final String extDirectory = "ext";
    
    /**
     * Fully qualified type names kept as plain strings, so the compiler does not check them;
     * moving or renaming those types leaves these values unchanged.
     */
    public static final String plugInInterface = "com.ibm.vse.navigator.plugin.PlugIn";
    public static final String extPluginInterface = "com.ibm.vse.navigator.plugin.NavigatorPlugin";
    
    public static final String DefaultUserName = "anonymous";
    public static final String laf = "LOOKANDFEEL";
    
    public static final int toolBarImageWidth = 20; 
    public static final int toolBarImageHeight = 20; 
    
    public static final int minimumDragDistance = 4;
    /**
     * Unlike the literal constants, this is an object created once when the class is initialised;
     * the reference is final, but it is not a compile-time constant and is not copied into other
     * classes.
     */
    public static final Dimension nullnullDimension = new Dimension(0,0);

    //command strings for the menu items and buttons
    public static final String commandFileExit            = "FileExit";
    /**
     * Together with commandFileExit, the fifteen command strings all differ from each other, so
     * each value identifies exactly one command; a new command needs a value not already used
     * here.
     */
    public static final String commandEditCut             = "EditCut";
    public static final String commandEditCopy            = "EditCopy";
    public static final String commandEditPaste           = "EditPaste";
    public static final String commandEditDelete          = "EditDelete";
    public static final String commandSelectAll           = "SelectAll";
    public static final String commandSelectInvert        = "SelectInvert";
    public static final String commandSelectedConnect     = "SelectedConnect";
    public static final String commandSelectedDisconnect  = "SelectedDisconnect";
    public static final String commandHelpIndex           = "HelpIndex";
    public static final String commandHelpWhatsNew        = "HelpWhatsNew";
    public static final String commandHelpOnlineRef       = "HelpOnlineRef";
    public static final String commandHelpSelectBrowser   = "HelpSelectBrowser";
    public static final String commandRefresh             = "Refresh";
    public static final String commandRename              = "Rename";

    // country code for saving cfg language dependent values   
    public static final char countryCodeEnglish = 'E';
    /**
     * The four country codes are distinct upper-case letters; being char values rather than
     * Strings, they compare with == and can be used directly as switch labels.
     */
    public static final char countryCodeGerman = 'G';
    public static final char countryCodeSpain = 'S';
    public static final char countryCodeJapan = 'J';
    
	// description length for directory listing of jcl members
	// also used for maximum cache cost 
    public static final int maximumCacheCost = 72;
    
    /**
     * The section name is a lone asterisk, unlike the word names of every other section in this
     * class.
     */
    public static final String allFilesSection = "*"; 
     
    // descriptions section for Power Entrys
    public static final String powerEntrySec = "POWERENTRY";
    // description keys
    
    public static final String keyDescription = "DESCRIPTION";
    public static final String keyBinary = "BINARY";
    public static final String keyIcon = "ICON";

    /**
     * Holds FILE, the same text as fileSection, while keyFileDescEnd holds the same DESC as
     * keyICCFDescEnd; the fields are independent despite the equal values.
     */
    public static final String keyFileDescBegin = "FILE";
    public static final String keyFileDescEnd = "DESC";
    public static final String keyFileUploadEnd = "UPLOAD";
    public static final String keyFileAsciiEnd = "ASCII";
    public static final String keyDoubleClick = "DBLCLICK";
    
    public static final String viewerSection = "VIEWER";

    public static final String iccfMemberSec = "ICCFMEMBER";
    public static final String LSLeafIcon = "images/iestcp.gif";
    // in listServer Subtasks
    public static final String LSDummyString = "xoxox";

    public static final String TaskStatusIcon = "images/TaskStatus.gif";
    public static final String TaskStatusSubTask = "images/TaskStatusSubTask.gif";
    public static final String TaskStatusPart = "images/TaskStatusPartition.gif";
    public static final String TaskStatusOnePart = "images/TaskStatusOnePartition.gif";
    
    /**
     * The two '#' characters and the dot are literal text in this prefix; it is a plain string,
     * not a pattern.
     */
    public static final String cicsCatPrefix = "#VSAM.#CICS";    
    
    // used to determine if jcl member can be sent to DLI
    public static final String DLIIcon = "images/dliInfo.gif";
}
