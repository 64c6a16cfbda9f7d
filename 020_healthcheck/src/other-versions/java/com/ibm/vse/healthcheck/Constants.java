/*
 * Holds the shared fixed values of the health checker: configuration and knowledge base file
 * names, default settings and the key names that store them, machine type codes with display
 * names, XML element names, action command keys, image and help file paths, and locale letters.
 * Nothing here runs; every member is a public static final constant. Because each one is set from
 * a literal, Java treats them as compile-time constants and copies the values into every class
 * that uses them. A changed value therefore takes effect only after those classes are recompiled
 * too.
 */
package com.ibm.vse.healthcheck;

/**
 * This class defines all the constants used in various classes of the z/VSE Health Checker
 */
public class Constants {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Both file names are bare names with no directory part, so where they resolve depends
	 * entirely on the code that opens them.
	 */
	public static final String configFile = "VSEHealthChecker.cfg";
	public static final String ruleXMLFile =
		"VSEHealthKnowledgeBase.xml";

	// default values for configuration information
	public static final String defHostsDlgPort = "2893";
	/**
	 * Like the port default above, these host defaults are all Strings, so a caller that needs a
	 * number must parse the value itself.
	 */
	public static final String defHostsDlgUser = "SYSA";
	public static final String defHostsDlgJob = "A";
	public static final String defHostsDlgLst = "A";
	public static final String defHostsDlgCics = "F2";
	public static final String defHostsStatTransName = "STAT";
	public static final String defHostsDlgTcpip = "F7";
	/**
	 * defTimeout is an int and defWaitTime a long, and both count seconds, so their millisecond
	 * equivalents are 1000 times larger: 5 seconds is 5000 ms and 10 seconds is 10000 ms.
	 */
	public static final int defTimeout = 5; // value in seconds
	public static final long defWaitTime = 10; // in seconds
	public static final boolean defConsout = false;
	public static final boolean defJobout = false;
	public static final String defTSQTransaction = "CHKT";
	/**
	 * A stored level matches one of these three display texts only by exact, case-sensitive String
	 * equality, so editing any of them changes which saved values are recognized.
	 */
	public static final String defReportLevel = "All"; // display values "All", "Yellow and red", "Only red"
	public static final String defReportLevelYellow = "Yellow and red";
	public static final String defReportLevelRed = "Only red";
	/**
	 * The value begins with the literal text $HOSTNAME; nothing in this class replaces it with a
	 * real host name.
	 */
	public static final String defReportFilename = "$HOSTNAME_report.html";
	/**
	 * Both retrieval defaults are true; the names keySysdata and keySecdata further down suggest
	 * the matching setting keys.
	 */
	public static final boolean defRetrieveSecData = true;
	public static final boolean defRetrieveSysData = true;
	
	/**
	 * The keys declared from here down to sectHosts sit under this section name only in the source
	 * order; which section a key is actually written to is decided by the code that reads and
	 * writes the file.
	 */
	public static final String sectHealthChecker = "HEALTHCHECKER";
	
	public static final String keyXPos = "XPOS";
	public static final String keyYPos = "YPOS";
	public static final String keyWidth = "WIDTH";
	public static final String keyHeight = "HEIGHT";
	public static final String keyDividerPos = "DIVIDERPOS";
	public static final String keyLAF = "LOOKANDFEEL";
	public static final String keyBrowser = "BROWSER";
	public static final String keyTimeout = "TIMEOUT";
	public static final String keyWaitTime = "WAITTIME";
	public static final String keyConsout = "CONSOUT";
	public static final String keyFunctionTrace = "FUNCTIONTRACE";
	public static final String keyAnalysisTrace = "ANALYSISTRACE";
	public static final String keyJobout = "JOBOUT";
	public static final String keyLastDir = "LASTDIR";
	public static final String keyTSQTransaction = "TSQTRANS";
	public static final String keyReportLevel = "REPORTLVL";
	public static final String keyReportFilename = "REPORTFILE";
	/**
	 * The default for this key is declared right after it, not with the other defaults near the
	 * top of the class.
	 */
	public static final String keyTcpipFixesURL = "TCPIPURL";
	public static final String defTcpipFixesURL = "http://www.csi-international.com/csi-products/TCPIP/zaps/";
	public static final String keySysdata = "GET_SYSTEMDATA";
	public static final String keySecdata = "GET_SECURITYDATA";
	
	/**
	 * Unlike defTcpipFixesURL, this default has no matching key constant in this class.
	 */
	public static final String defBSMXREF_URL = "http://www.vendor.example/servers/eserver/zseries/zvse/downloads/tools.html#bsmxref";

	/**
	 * Each key_ code pairs by suffix with a def_ display name below. The codes are Strings, so
	 * matching is textual, and key_Flex is the only one that is not made of digits.
	 */
	public static final String key_z800 = "2066";
	public static final String key_z890 = "2086";
	public static final String key_z900 = "2064";
	public static final String key_z990 = "2084";
	public static final String key_G6 = "9672";
	public static final String key_MP3000 = "7060";
	public static final String key_Flex = "FSI";
	public static final String key_z9EC = "2094";
	public static final String key_z9BC = "2096";
	public static final String key_z10EC = "2097";
	public static final String key_z10BC = "2098";

	/**
	 * No two display names here are equal, so each text maps back to exactly one code.
	 */
	public static final String def_z800 = "IBM eServer zSeries 800";
	public static final String def_z890 = "IBM eServer zSeries 890";
	public static final String def_z900 = "IBM eServer zSeries 900";
	public static final String def_z990 = "IBM eServer zSeries 990";
	public static final String def_G6 = "S/390 Parallel Enterprise Server G5/G6";
	public static final String def_MP3000 = "IBM Multiprise 3000";
	public static final String def_Flex = "FLEX-ES Emulator";
	public static final String def_z9EC = "IBM System z9 EC (z9-109)";
	public static final String def_z9BC = "IBM System z9 BC";
	public static final String def_z10EC = "IBM System z10 EC";
	public static final String def_z10BC = "IBM System z10 BC";

	/**
	 * Section name for per-host settings; the key names declared after it describe one host entry
	 * each.
	 */
	public static final String sectHosts = "HOSTS";

	public static final String keyHostname = "HOSTNAME";
	public static final String keyIP = "TCPIP";
	public static final String keyPort = "PORT";
	public static final String keyUser = "USER";
	public static final String keyJobClass = "JOBCLASS";
	public static final String keyLstClass = "LSTCLASS";
	public static final String keyCicsParts = "CICSPARTS";
	public static final String keyTcpipParts = "TCPIPPARTS";
	public static final String keyMemoText = "MEMOTEXT";
	public static final String keyMachineGroup = "MACHINEGROUP";
	/**
	 * The constant holds only the key name of a password setting, not any password value.
	 */
	public static final String keyPowerPwd = "POWERPWD";
	public static final String keyStatTransName = "STATTRANS";
	/**
	 * The value is spelled CONSERV, with one N, unlike the constant name, so the stored key must
	 * be written exactly that way.
	 */
	public static final String keyConnServ = "CONSERV";

	// XML element names in the XML knowledge base file
	public static final String elementNameRules = "rules";
	/**
	 * Element names are matched against the knowledge base XML as written, including case. Every
	 * name here is lower case except GUI_mapping, which mixes cases.
	 */
	public static final String elementNameHostsAll = "allhosts";
	public static final String elementNamePartitionsAll = "allpartitions";
	public static final String elementNamePartitionsAllStatic = "allpartitions_static";
	public static final String elementNamePartitionsAllDynamic = "allpartitions_dynamic";
	public static final String elementNamePartitionsAllCICS = "allpartitions_cics";
	public static final String elementNamePartitionsAllTCPIP = "allpartitions_tcpip";
	public static final String elementNamePartitionsNone = "nonpartitioned";
	public static final String elementNameRule = "rule";
	public static final String elementNameExplanation = "explanation";
	public static final String elementNameGreen = "green";
	public static final String elementNameYellow = "yellow";
	public static final String elementNameRed = "red";
	public static final String elementNameLimits = "machine_group_limits";
	public static final String elementNameMachines = "machine_groups";
	public static final String elementNameMachinesAll = "allmachines";
	/**
	 * The three speed group names carry no machine_groups prefix in their values; only the
	 * constant names group them.
	 */
	public static final String elementNameMachinesSlow = "slow";
	public static final String elementNameMachinesMedium = "medium";
	public static final String elementNameMachinesFast = "fast";
	public static final String elementNameMappings = "mappings";
	public static final String elementNameMappingsDataPool = "data_pool_mapping";
	public static final String elementNameMappingsGUI = "GUI_mapping";


	// command keys for the ActionEvents
	public static final String commandFileExit = "FileExit";
	/**
	 * Command keys are compared as exact Strings, so each must stay unique. commandPopupReport is
	 * the only value with a space, and several popup commands drop the Popup prefix in their
	 * values.
	 */
	public static final String commandXMLOpen = "XMLOpen";
	public static final String commandXMLSave = "XMLSave";
	public static final String commandConfigLAF = "ConfigLAF";
	public static final String commandConfigHostProperties = "ConfigHostProperties";
	public static final String commandGeneralOptions = "GeneralOptions";
	public static final String commandPopupProperties = "PopupProperties";
	public static final String commandPopupGetData = "PopupGetData";
	public static final String commandPopupConnect = "Connect";
	public static final String commandPopupDisconnect = "Disconnect";
	public static final String commandPopupAnalyze = "Analyze";
	public static final String commandPopupAnalyzeAll = "AnalyzeAll";
	public static final String commandPopupReport = "Show Report";
	public static final String commandPopupImport = "PopupImport";
	public static final String commandPopupExport = "PopupExport";
	public static final String commandPopupExpandAll = "PopupExpandAll";
	public static final String commandPopupCollapseAll = "PopupCollapseAll";
	public static final String commandGeneralHelp = "GeneralHelp";
	public static final String commandSelectBrowser = "SelectBrowser";
	public static final String commandAboutBox = "AboutBox";
	public static final String commandWhatsNew = "WhatsNew";
	public static final String commandQuickStart = "QuickStart";
	
	// pictures for the toolbar buttons and logos
	public static final String tbOpen = "images/open.gif";
	/**
	 * All image paths are relative and start with images/, so the loading code decides the base
	 * location they are looked up from.
	 */
	public static final String tbSave = "images/save.gif";
	public static final String tbVSEprops = "images/vseprops.gif";
	public static final String tbOptions = "images/localprops.gif";
	public static final String healthLogo = "images/hclogo.gif";
	/**
	 * healthLogo and hclogo hold the same path, so either name loads the same image.
	 */
	public static final String hclogo = "images/hclogo.gif";
	public static final String hclogo2 = "images/hclogo2.gif";
	public static final String tbGetdata = "images/getdata.gif";
	public static final String tbAnalyze = "images/analyze.gif";
	public static final String tbReport = "images/report.gif";
	public static final String tbExpandAll = "images/expand.gif";
	public static final String tbCollapseAll = "images/collapse.gif";
	// zVSE logo
	public static final String zvse = "images/zvse.gif";
	// physical boxes and crypto cards
	public static final String pic_z800 = "images/z800.gif";
	public static final String pic_z890 = "images/z890.gif";
	public static final String pic_z900 = "images/z900.gif";
	public static final String pic_z990 = "images/z990.gif";
	/**
	 * pic_z9_109 points to z9_EC.gif, so this constant name and its file name do not match.
	 */
	public static final String pic_z9_109 = "images/z9_EC.gif";
	public static final String pic_z9_BC = "images/z9_BC.gif";
	public static final String pic_z10_EC = "images/z10_EC.gif";
	public static final String pic_z10_BC = "images/z10_BC.gif";
	public static final String pic_mp3000 = "images/mp3000.gif";
	public static final String pic_g6 = "images/g6.gif";
	public static final String pic_flex = "images/flex-es.gif";
	public static final String pic_pcica = "images/pcica.gif";
	public static final String pic_pcixcc = "images/pcixcc.gif";
	public static final String pic_cex2 = "images/cex2.gif";
	// icons for hosts, components and status tabs
	public static final String hostIcon = "images/host.gif";
	/**
	 * hostSelectedIcon repeats hostIcon's path and pluginSelectedIcon repeats pluginIcon's.
	 * Wherever these pairs are used, a selected entry gets the same image as an unselected one.
	 */
	public static final String hostSelectedIcon = "images/host.gif";
	public static final String pluginIcon = "images/component.gif";
	public static final String pluginSelectedIcon = "images/component.gif";
	public static final String hostConnectedIcon = "images/connected.gif";
	public static final String hostDisconnectedIcon = "images/not-connected.gif";
	public static final String iconMaxEverUsed = "images/maxeverused.gif";
	/**
	 * Red, yellow and green each have one tab icon and one component icon, giving three parallel
	 * pairs.
	 */
	public static final String iconRedTab = "images/tab_red.gif"; 
	public static final String iconYellowTab = "images/tab_yellow.gif";
	public static final String iconGreenTab = "images/tab_green.gif";
	public static final String iconRedComp = "images/component_red.gif"; 
	public static final String iconYellowComp = "images/component_yellow.gif";
	public static final String iconGreenComp = "images/component_green.gif";
	// names of HTML files with help information
	public static final String helpMain = "vsehealth_main.html";
	/**
	 * Help file names carry no directory, unlike the image paths, so the code that opens them must
	 * supply the help location.
	 */
	public static final String helpWhatsNew = "vsehealth_whatsnew.html";
	public static final String helpOptions = "options.html";
	public static final String helpHostProp = "hostprops.html";
	public static final String helpQuickStart = "quickstart.html";
	
	// country codes for locale
	public static final char countryCodeEnglish = 'E';
	/**
	 * Each locale code is a single uppercase char, so comparisons use == on char values rather
	 * than String equality.
	 */
	public static final char countryCodeGerman = 'G';
	public static final char countryCodeSpain = 'S';
	public static final char countryCodeJapan = 'J';	

}
