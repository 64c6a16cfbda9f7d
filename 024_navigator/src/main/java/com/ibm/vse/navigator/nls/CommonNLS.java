/*
 * Holds the English user-interface texts of VSE Navigator as public static final fields, grouped
 * by dialog or feature: startup progress messages, menu and pop-up labels with their mnemonic
 * chars, confirmation questions, error messages, table column headings and dialog labels. The
 * class has no methods and no instance state, so it is used only through its static fields. Nearly
 * every value is a string or char literal, or a join of literals, which makes it a compile-time
 * constant; Java copies such values into each class that reads them, so a changed text shows there
 * only after those classes are recompiled. brokenSend and the two arrays are instead built when
 * CommonNLS is initialized. Many texts are fragments with a leading or trailing space, quote or
 * colon, meant to be joined with a name, a number or another fragment.
 */
package com.ibm.vse.navigator.nls;

/**
 * Class for English texts for VSE Navigator.
 * 
 */
public class CommonNLS 
{
    /**
     * The + joins here are between literals only, so the compiler folds them into one string and
     * the field stays a compile-time constant like the single-literal fields below.
     */
    public static final String copyright_notice = "Licensed Materials - Property of IBM "+
    											"(C) Copyright IBM Corp. 2004    All Rights Reserved. "+
    											"US Government Users Restricted Rights - Use, duplication "+
    											"or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * A char rather than a String, so it compares with == and can serve as a switch case label; it
     * is a constant like the rest and is inlined into any class that reads it.
     */
    public static final char countryCode = 'E';

    /**
     * Used as plain text; the same wording also appears inside several longer window titles
     * further down, such as configureHosts and consoleTitle, each of which spells it out again in
     * its own literal rather than joining this field.
     */
    public static final String title = "VSE Navigator";
    /**
     * Seven progress texts, one per startup stage named in its wording, each ending in three dots
     * to show the step is still running; their order here is only declaration order.
     */
    public static final String initHandlers = "Initializing network access...";
    public static final String initPlugIn = "Looking for plug-ins...";
    public static final String initPlugInLoad = "Loading plug-ins...";
    public static final String initMenuBar = "Initializing menu bar...";
    public static final String initToolBar = "Initializing tool bar...";
    public static final String initData = "Initializing data structures...";
    public static final String initNavigator = "Creating Navigator...";

    /**
     * Display names for the host data sources and spool queues; values are short mixed-case words
     * without punctuation, so they can stand alone as tree node or tab texts.
     */
    public static final String powerToString			= "POWER";
    public static final String iccfToString 			= "ICCF";
    public static final String librarianToString		= "Librarian";
    public static final String vsamToString			= "VSAM";
    public static final String readerToString 			= "Reader";
    public static final String puncherToString			= "Puncher";
    public static final String listToString				= "List";
    public static final String transmitToString			= "Transmit";
    /**
     * Two words with a space, unlike its neighbours; it is the only entry in this group that is
     * not a single name.
     */
    public static final String inCreationToString		= "In Creation";
    public static final String subJobsToString			= "Submitted Jobs";
    /**
     * Holds the same words as subJobsToString but all in lower case, so the phrase can stand in
     * the middle of a sentence without a capital letter.
     */
    public static final String subJobsLowerCase			= "submitted jobs";
    
    
    /**
     * Named defaultTxt rather than default because default is a Java keyword and cannot be a field
     * name.
     */
    public static final String defaultTxt			= "Default";
    /**
     * The trailing three dots on New... and Delete... mark a command that opens a further dialog,
     * while Save, Close, OK and the other plain button words below carry no dots.
     */
    public static final String newText            = "New...";
    public static final String delete             = "Delete...";
    public static final String save               = "Save";
    public static final String close              = "Close";
    public static final String ok                 = "OK";
    public static final String cancel             = "Cancel";
    public static final String help               = "Help";
    public static final String refresh            = "Refresh";
    public static final String download           = "Download";
    /**
     * Shortened to fit a button; the full wording of the related field labels is in oldPassWord,
     * newPassWord and newPassWord2 further down.
     */
    public static final String changePassword     = "Change Pwd";

    public static final String file               = "File";
    public static final String size               = "Size";
    /**
     * The leading space keeps a unit apart from a number written before it: 2048 followed by
     * KiloByte reads "2048 KB", and 512 followed by Byte reads "512 Bytes".
     */
    public static final String Byte				= " Bytes";			// dont translate this !!
    public static final String KiloByte			= " KB";				// dont translate this !!
    public static final String MegaByte			= " MB";				// dont translate this !!
    /**
     * Library property labels follow; they are bare nouns without colons, unlike the serverStatus
     * labels later, which all end in a colon.
     */
    public static final String members            = "Members"; 
    public static final String lockedMembers	= "Locked members";	
    public static final String spaceReclamation	= "Space reclamation";
    /**
     * Both flag words are lower case, so they read as values placed after a label such as
     * spaceReclamation rather than as labels of their own.
     */
    public static final String spaceReclFlag0x01	= "automatic"; 			// dont translate this !!
    public static final String spaceReclFlag0x02	= "immediate";			// dont translate this !!
    public static final String subLibs			= "Sublibs";
    public static final String libBlocks			= "Lib blocks";
    public static final String usedBlocks			= "Used blocks";
    public static final String reclBlocks			= "Reclaimed blocks";
    public static final String freeBlocks			= "Free blocks";
    public static final String blockSize			= "Size of block";
    /**
     * sizeLimit and creation are plain nouns like the labels above; creation is repeated word for
     * word by columnCreation and createDate further down.
     */
    public static final String sizeLimit			= "Size limit";
    public static final String creation           = "Creation";
    public static final String name               = "Name";
    public static final String owner              = "Owner";
    public static final String flags              = "Flags";
    public static final String sharing            = "Sharing";
    /**
     * The apostrophe is an ordinary character inside a Java string and needs no escape, unlike the
     * double quotes used in several texts below.
     */
    public static final String numAIX             = "Number of AIX'es";

    public static final String settings           = "Settings";
    public static final String description        = "Description";
    /**
     * Labels for the host configuration form; userName here and defaultUserid later hold identical
     * text.
     */
    public static final String ipAddress          = "TCP/IP Address";
    public static final String port               = "Port";
    public static final String userName           = "Default user ID";
    public static final String passWord           = "Password";
    /**
     * Three labels for the password change form: current password, new password and a repeat of
     * the new one for confirmation.
     */
    public static final String oldPassWord		= "Old Password";
    public static final String newPassWord		= "New Password";
    public static final String newPassWord2		= "Confirm new Password";
    public static final String host               = "Host";
    /**
     * The label states the unit as seconds; negativeTimeOut and wrongTimeOut further down hold the
     * messages for a value that is negative or not a positive integer.
     */
    public static final String timeout 			= "Global timeout (in sec.)";
    /**
     * A complete window title that spells out the product name and a dash in the same literal
     * instead of joining title.
     */
    public static final String configureHosts     = "VSE Navigator -  Configure Hosts";
    
    /**
     * errPasswordMissing covers an empty password field, errPasswordDiff a password that is
     * rejected and must be typed again.
     */
    public static final String errPasswordMissing	= "Please enter a password!";
    public static final String errPasswordDiff		= "Password not valid! Please reenter.";

    /**
     * Column headings for a list of local files.
     */
    public static final String localFolder        = "Local Folder";
    public static final String dateModified       = "Date Modified";

    /**
     * These six descriptions are repeated word for word by lib2Desc, lib8Desc, lib9Desc,
     * lib10Desc, lib50Desc and lib59Desc in the ICCF section; each field holds its own literal, so
     * rewording one leaves its twin unchanged.
     */
    public static final String compileSkels			= "Compile skeletons ($C...)";
    public static final String progLib				= "PROG Primary library";
    public static final String operLib				= "OPER Primary library";
    public static final String sysaLib				= "SYSA Primary library";
    public static final String hwConfigTables		= "Hardware configuration tables";
    public static final String jobsAndSkels			= "Jobs and job skeletons";
    /**
     * Same text as userName; identical string literals are interned by Java, so both fields refer
     * to one String object and == between them holds true.
     */
    public static final String defaultUserid		= "Default user ID";
    
    public static final String unknownHost		= "Unknown host name";
    /**
     * A single lower-case word with no spaces, so any joining code must add the spaces on each
     * side itself.
     */
    public static final String at				= "at";

    public static final String menuItemOnlineRef		= "Online Reference";
    /**
     * The mnemonic char is the first letter of its label in lower case, the pattern most ...Accel
     * fields below follow.
     */
    public static final char menuItemOnlineRefAccel	= 'o';

    /**
     * Ends with a space so a host name can follow directly: joining "HOSTA" gives "Connecting to
     * HOSTA".
     */
    public static final String connectingTo			= "Connecting to ";
    /**
     * Progress texts for the steps of a connection and of listing libraries, sublibraries and
     * members; the texts ending in three dots describe work still going on.
     */
    public static final String lookingUpHost		= "Looking up host...";	
    public static final String connectingToHost	= "Connecting to host... wait...";
    public static final String lookingForLibs		= "Looking for libraries...";
    public static final String receivingLibs		= "Receiving libraries...";
    /**
     * Begins with a space and has no number of its own, so it reads after a count: 12 followed by
     * libLoaded gives "12 libraries loaded".
     */
    public static final String libLoaded			= " libraries loaded";
    public static final String lookingForSlibs		= "Looking for sublibraries...";
    public static final String receivingSlibs		= "Receiving sublibraries...";
    /**
     * Same pattern as libLoaded: 3 followed by slibLoaded gives "3 sublibraries loaded".
     */
    public static final String slibLoaded			= " sublibraries loaded";
    public static final String lookingForMember	= "Looking for members...";
    public static final String receivingMember		= "Receiving members...";
    /**
     * The "(s)" lets one text serve any count, so 1 gives "1 member(s) loaded" and 40 gives "40
     * member(s) loaded".
     */
    public static final String memberLoaded		= " member(s) loaded";
    public static final String downloadingFile		= "Downloading file...";
    public static final String uploadingFile		= "Uploading file...";
    /**
     * A count of bytes goes before it: 4096 followed by bytesLoaded gives "4096 bytes
     * transferred".
     */
    public static final String bytesLoaded			= " bytes transferred";
    /**
     * Spelled "cancelled" with two l's, as are downloadCanceledDelete, uploadCanceledDelete and
     * statusCanceled, although the field names use one l.
     */
    public static final String requestCanceled		= "Request cancelled";
    public static final String copyingMember		= "Copying member...";
    
    /**
     * VSAM progress texts come in pairs: a "Looking for ..." text with three dots and a count
     * suffix starting with a space, e.g. 2 followed by catLoaded gives "2 catalog(s) loaded".
     */
    public static final String lookingForCatalogues	= "Looking for catalogs...";
    public static final String catLoaded					= " catalog(s) loaded";
    public static final String lookingForCluster		= "Looking for clusters...";
    public static final String clusterLoaded		= " cluster(s) loaded";
    public static final String lookingForMaps		= "Looking for maps...";
    public static final String mapsLoaded			= " map(s) loaded";
    public static final String lookingForViews		= "Looking for views...";
    public static final String viewsLoaded			= " view(s) loaded";
    public static final String receivingVSAMdata	= "Receiving VSAM data...";
    /**
     * Same suffix pattern: 250 followed by rowsReceived gives "250 row(s) received".
     */
    public static final String rowsReceived			= " row(s) received";
    public static final String lookingForEntries	= "Looking for entries...";
    public static final String entriesReceived	= " entries received";
    /**
     * Begins with a space and is lower case, so it reads after a number: 7 followed by files gives
     * "7 files".
     */
    public static final String files 				= " files";
    public static final String puttingEntry		= "Uploading entry...";
    /**
     * Count suffixes for uploading and downloading entries, as in "300 bytes sent" and "300 bytes
     * received".
     */
    public static final String bytesPutted		= " bytes sent";
    public static final String gettingEntry		= "Downloading entry...";
    public static final String bytesGetted		= " bytes received";

    /**
     * A two-part question with a file name between the parts; the escaped \" puts real double
     * quotes around it, so joining "JOB1.TXT" gives: Should the file "JOB1.TXT" be uploaded?
     */
    public static final String shouldChangedFileBeUploadedBegin	= "Should the file \"";
    public static final String shouldChangedFileBeUploadedEnd		= "\" be uploaded?";

    /**
     * Three messages of the same form, one each for cut, copy and delete on an object that does
     * not support them.
     */
    public static final String cutNotAvailable = "Cut/Paste not available for this object.";
    public static final String copyNotAvailable = "Copy/Paste not available for this object.";
    public static final String deleteNotAvailable = "Delete not available for this object.";
    /**
     * Another two-part question: the Begin text ends with an opening quote and the End text starts
     * with the closing quote followed by a space, so joining "PAYROLL.C" gives: Do you really want
     * to delete member "PAYROLL.C" ?
     */
    public static final String reallyDeleteMemberBegin = "Do you really want to delete member \"";
    public static final String reallyDeleteMemberEnd = "\" ?";  
    public static final String reallyDeleteFile = "Do you really want to delete this file?";
    public static final String reallyDeleteFolder = "Do you really want to delete this folder?";
    /**
     * Each \n is a line break built into the text, so the warning shows on four lines, and the
     * \n\n pair leaves an empty line before the closing question.
     */
    public static final String reallyDeleteView		= "Deleting a view only deletes the\n"+
                                                           "definitions of the view, but not the\n"+
                                                           "data shown with these definitions!\n\n"+
                                                           "Do you really want to delete this view?";
    /**
     * Five lines in the same layout as reallyDeleteView; it states that deleting a map also
     * removes the views that depend on it.
     */
    public static final String reallyDeleteMap		= "Deleting a map only deletes the\n"+
            											"definitions of the map and all\n"+
            											"dependent views, but not the data\n"+
            											"shown with these definitions!\n\n"+
            											"Do you really want to delete this map?";
    /**
     * Same layout again; deleting a cluster definition is described as also removing its dependent
     * maps and views, but not the data.
     */
    public static final String reallyDeleteCluster	= "Deleting a cluster only deletes the\n"+
            											"definition of the cluster and all\n"+
            											"dependent maps and views, but not the\n"+
            											"data shown with this definition!\n\n"+
            											"Do you really want to delete this cluster?";
    public static final String reallyDeleteEntry	= "Do you really want to delete this entry?";  
    /**
     * The question asked when changing how users access a cluster; changeTakeAffectForAllUsers
     * below warns that such changes apply to every user of the system.
     */
    public static final String howAccessCluster		= "How should users access data in this cluster?";
    public static final String reallyCloseConsole	= "Do you really want to close the console?";
    public static final String changeTakeAffectForAllUsers	= "Changes will affect all users of this VSE system. Do you want to continue?";
    
    /**
     * Ends in two line breaks, so anything shown after this text starts after an empty line; the
     * text states that the text format converts characters between ASCII and EBCDIC and that any
     * other choice transfers the file in binary.
     */
    public static final String askForASCII			= "Please specify the format of this file.\n\n"+
															"If format is text, characters will be converted ASCII<->EBCDIC;\n"+
															"otherwise this file will be transferred in binary!\n\n";
	/**
	 * The positions matter to code that works with the chosen index: 0 is "Text file", 1 is
	 * "Binary file" and 2 is "Cancel"; final fixes only the array reference, not its elements.
	 */
	public static final String[] askForASCIIOptions	= { "Text file", "Binary file", "Cancel" }; 
    
    /**
     * Questions for a transfer whose target already exists or that was stopped part way, leaving a
     * possibly corrupted local file or member.
     */
    public static final String fileExistsOverwrite = "Destination exists! Overwrite?";
    public static final String downloadCanceledDelete = "Download was cancelled! The local file may be corrupted. Do you want to delete the local file?";
    public static final String uploadCanceledDelete = "Upload was cancelled! The member may be corrupted. Do you want to delete the member?";

    /**
     * Starts with a space so a plug-in name can go first: "MYPLUG" followed by this text gives
     * "MYPLUG could not be instantiated. Remove this plugin to start." The next field differs only
     * in its second sentence.
     */
    public static final String plugInInstanceError = " could not be instantiated. Remove this plugin to start.";
    public static final String extPlugInInstanceError = " could not be instantiated. Ignoring this plugin."; // for external plugins
    
    /**
     * Connection errors: an unknown host, a refused port or missing server, and no data within the
     * timeout.
     */
    public static final String errHostNotFound            = "Could not find host.";
    public static final String errWrongPortNoServer	  = "Wrong port number or server is not running.";
    public static final String errorTimeOut         	  = "Time out occurred while receiving data from the server.";
    /**
     * 0 to 65535 is the full range of a 16-bit TCP port number, so the text names every value a
     * port field can take.
     */
    public static final String wrongPortNo 			  = "Enter a port number between 0 and 65535.";
    /**
     * System.getProperty is called at runtime, so this field is not a compile-time constant: it is
     * set once when CommonNLS is initialized and read from the field each time, not copied into
     * other classes. Two line.separator values give an empty line between the two sentences,
     * "\r\n" twice on Windows and "\n" twice on Unix systems.
     */
    public static final String brokenSend 			  = 	"An error occurred while transferring data to the host."+ 
															System.getProperty("line.separator") +
															System.getProperty("line.separator") +
															"Connection closed!";
    /**
     * Ends with a space so a host name can follow, like connectingTo.
     */
    public static final String reconnectingTitle	  = "Reconnecting to ";
    public static final String wrongPasswordOrUser    = "Wrong user or password.";
    public static final String loggedIn               = "User logged in.";
    /**
     * Two messages for a bad timeout value: one for a negative number and one for anything that is
     * not a positive integer.
     */
    public static final String negativeTimeOut       = "You cannot enter a negative time out.";
    public static final String wrongTimeOut			= "Time out has to be a positive integer value.";
    /**
     * Messages for failed renames and deletes, with separate texts for the base directory, which
     * the wording says cannot be renamed or deleted.
     */
    public static final String couldNotRename            = "Could not rename.";
    public static final String couldNotDelete            = "Could not delete.";
    public static final String cannotRenameBaseDirectory = "Cannot rename base directory!";
    public static final String cannotDeleteBaseDirectory = "Cannot delete base directory!";
    public static final String thisFileIsCopying      = "This file is already being used by another request!";
    public static final String errorConnectingToServer = "An error occurred while connecting to server!";

    /**
     * Ends with "Error code: " so a number can follow directly, e.g. 2 gives "... Error code: 2".
     */
    public static final String errErrorWhileRunningFile = "An error occurred while trying to run the associated file. Error code: ";
    /**
     * The escaped \" quotes name the dialog and the FileTypes.cfg file, and the \n\n pair puts an
     * empty line between the two sentences.
     */
    public static final String errCouldNotFindDefForDblClick = "Could not find a definition for the default action for this file type!\n\n"+
                                                               "Please make sure the correct parameters are specified in the \"Configure filetypes\" dialog. See file \"FileTypes.cfg\"";
    public static final String errErrorInFileTypeDefinition = "Error in definition file \"FileTypes.cfg\". Please check the configuration.";

    /**
     * A set of short messages for errors reported by the server, from a denied logon through
     * security refusals to an expired password; each is a complete sentence with no slot for extra
     * data.
     */
    public static final String errLogonDenied		= "Logon was denied.";
    public static final String errNotAllowed		= "Action not allowed.";
    public static final String errNotFound 		= "Could not find/access requested data. You are possibly trying to access another user's data.";
    public static final String errAlreadyExists	= "Could not perform operation because destination already exists!";
    public static final String errCreateFailed		= "Could not create!";
    public static final String errAccessDenied		= "Access denied!";
    public static final String errSecRefAccess	= "Security refused access!";
    public static final String errUnknownError	= "Unknown error!";
    public static final String errServerClosed	= "Server closed connection!";
    /**
     * The message itself states that the error cannot be corrected, which sets it apart from the
     * retryable errors around it.
     */
    public static final String errServerSendUnexpectedCommand = "Server sent unexpected command. This error cannot be corrected!";
    public static final String errInternalErr	= "An internal server error occurred!";
    public static final String errInvalidUser		= "Invalid user!";
    public static final String errInvalidPwd		= "Invalid password!";
    public static final String errAlreadyLogon	= "Already logged on!";
    public static final String errPasswordExpired	= "Password has expired!";

    public static final String errSendingJob		= "An error occurred while submitting job!";
    /**
     * The text lists four valid queue names; it gives no slot for the wrong value entered.
     */
    public static final String errWrongQueue		= "You have specified a wrong queue! Use RDR, LST, PUN or XMT.";
    public static final String errConsoleInUse	= "The console is already in use! The command cannot be performed!";
    public static final String errCouldNotGetEntry = "An error occurred. Could not get entry!";
    public static final String errCouldNotDownloadMember = "An error occurred. Could not download member!";
    /**
     * Two-part message with single quotes around the file name: "Nav.cfg" between the parts gives
     * "File 'Nav.cfg' not found. Creating new...".
     */
    public static final String errCreateCfgBegin	= "File '";
    public static final String errCreateCfgEnd	= "' not found. Creating new...";
    /**
     * Ends in ": " so the duplicated command ID values can be listed after it.
     */
    public static final String errIDDouble		= "You have double command ID values: ";
    public static final String errConsoleIsInUse	= "Console is already in use!";
    /**
     * The \n\n pair and the \n after "before" split this message into a heading line, an empty
     * line and two lines of explanation.
     */
    public static final String errNoSklFound		= "Couldn't find skeleton files!\n\nYou have to download the skeletons before\n"+
                                                      "using this function!";
    
    /**
     * Ends with a space so a host name can follow, e.g. "Disconnect from HOSTA".
     */
    public static final String discAtEnd			= "Disconnect from ";
    
    public static final String sendingBlocked		= "Sending is blocked by another request!";
    /**
     * Ends with "Code: " so a numeric code can follow; the field name is spelled unkownError.
     */
    public static final String unkownError		= "An unknown error occurred while receiving. Code: ";
    
    /**
     * Two lines split by a \n: the failure, then what to configure.
     */
    public static final String errorStartBrowser 	= "Could not start the Web browser to display this Help.\n"+
            											"Please configure your help browser.";
    
    /**
     * Texts for the host configuration dialog: a prompt, a question on unsaved changes, a note
     * that changes apply after reconnecting, a delete question and a prompt for a new host's
     * description.
     */
    public static final String defaultSelectHost 		= "Select a host:"; 
    public static final String hostConfigSaveChanges	= "Do you want to save changes made on host data?";
    public static final String changeTakAffecReconn 	= "Changes will take effect after reconnecting to this host!";
    public static final String hostConfigDelete 		= "Do you really want to delete the selected host?";
    public static final String askForNewHost 		= "Please enter a description for the new host:";
    /**
     * Confirmation for shutting down the server, and a question whether to wait when another
     * request holds the connection; sendingBlocked above holds the matching statement.
     */
    public static final String shutDownServerConfirm	= "Are you sure you want to shut down the server?";
    public static final String sendRequestBlockedConfirm = "Another request is processing. Do you want to wait for the other request?";
    
    /**
     * Input prompts; each ends with a colon so the entry field reads as the answer.
     */
    public static final String inputNameForSubLib        = "Please enter a name for the new sublibrary:";
    public static final String reallyDeleteSubLib        = "Do you really want to delete this sublibrary? All members within this sublibrary will be lost, too!";
    /**
     * Worded as a second, stronger confirmation after reallyDeleteSubLib, which already warns that
     * the members are lost with the sublibrary.
     */
    public static final String reallyDeleteSubLib2       = "Are you absolutely sure that you want to delete this sublibrary?";
    public static final String inputNameFolder           = "Please enter a name for the new folder:";
    public static final String inputNameMap	= "Please enter a name for the new map:";
    public static final String inputNameView	= "Please enter a name for the new view:";

    /**
     * Status texts while a console or job command runs.
     */
    public static final String msgExecuteConsoleCommand	= "Executing console command...";
    public static final String msgPOWERExecutingJobCommand = "Executing job command...";

    /**
     * Ends with a space so a host name can follow the title text.
     */
    public static final String downloadSklTitle	= "Download skeletons for ";
    public static final String skeletonsAvailable	= "Skeletons available for download:";
    public static final String sklLanguage 		= "Programming language";
    public static final String sklFiles 			= "ICCF members";
    /**
     * Two trailing spaces separate the label from the path that follows it.
     */
    public static final String downloadSklTo 		= "Download to:  ";
    public static final String sklStatusSelect	= "Select the desired programming languages";
    public static final String sklStatusBuildList	= "Building a list of skeletons to download...";
    /**
     * The characters %, & and $ are plain text inside the string; any code that fills in this
     * status line must look for these exact characters, so a reworded text has to keep all three.
     */
    public static final String sklStatusDownload	= "Downloading %... (& of $)";
    public static final String includeSQL			= "Include SQL skeletons";
    public static final String overwriteSkl 		= "Overwrite existing skeletons";
    public static final String confirmOverwrite 	= "Ask before overwriting skeletons";
    /**
     * Three lines with an empty line after the first sentence; the question offers to overwrite an
     * existing local skeleton.
     */
    public static final String errSklExists 		= "This skeleton already exists on your local workstation.\n\n"+
													"Do you want to download it anyway and\n"+
													"overwrite the existing one?";

    /**
     * Ends with "on " so a host name can follow: "VSE Navigator - Console on HOSTA".
     */
    public static final String consoleTitle		= "VSE Navigator - Console on ";
    public static final String labelCommand		= "Command";
    /**
     * Label for a count of console messages kept in the window.
     */
    public static final String labelMsgCount		= "No. of messages to be kept in window";
    /**
     * One help sentence split over three fields so each fits a label line; the first two end with
     * a space, so joining the three in order gives one text with word breaks in place, and %
     * stands for the cursor position as the text itself describes.
     */
    public static final String labelAutoText1		= "Auto text function: Enter text that will be set to the ";
    public static final String labelAutoText2		= "command field after sending a command. Use % to indicate ";
    public static final String labelAutoText3		= "the initial position of the cursor. For e.g.: 0 ld sublib=%";
    public static final String labelLogFile		= "Console log file";
    public static final String labelFilter		= "Filter";
    public static final String labelJob			= "Job";
    public static final String labelPartition	= "Partition";
    public static final String labelReplyID		= "Reply ID";
    /**
     * Three dots alone, with no wording, so it is the same in any language.
     */
    public static final String labelThreeDots	= "...";
    /**
     * Title and two errors for choosing and using the console log file.
     */
    public static final String labelSelectLogFile	= "Select the log file";
    public static final String couldNotWriteToLogFile	= "Could not write to log file!";
    public static final String couldNotOpenLogFile		= "Could not open log file!";
    /**
     * Lower case, so it reads as a status word next to other text.
     */
    public static final String labelLoggingOn			= "logging";
    public static final String tooltipConsole			= "Operator Console...";
    
    /**
     * Tab and section titles of the console window.
     */
    public static final String consoleMessageExplanation	= "Message Explanation";
    public static final String consoleWindowTab	= "Console window";
    public static final String consolePropTab		= "Console properties";

    public static final String viewLogfile = "View logfile";
    /**
     * The text names the menu path Configuration->Files, matching menuConfig and menuFiles further
     * down.
     */
    public static final String cannotFindViewer = "Cannot find file viewer. Please specify a default viewer through Configuration->Files...";
    public static final String editMapDefinition	= "Edit map definition";
    
    /**
     * Column labels for editing one field of a map definition: name, offset, length and type, plus
     * a key flag and a position choice.
     */
    public static final String changeMapMemberFieldName	= "Name";
    public static final String changeMapMemberFieldOffset	= "Offset";
    public static final String changeMapMemberFieldLength	= "Length";
    public static final String changeMapMemberFieldType	= "Type";
    public static final String labelKey			= "Key";
    public static final String changeMapMemberSetAfter	= "Set after";

    /**
     * Plain button words; buttonClose and buttonSave hold the same text as close and save above,
     * and interning makes them the same String objects.
     */
    public static final String buttonAdd			= "Add";
    public static final String buttonInsert 		= "Insert";
    public static final String buttonInsertKey	= "Insert key";
    public static final String buttonDelete 		= "Delete";
    public static final String buttonClose 		= "Close";
    public static final String buttonSave 		= "Save";


    /**
     * Data type names for map fields; all but typeInvalid are capitalized, and the unsigned
     * variants add "Unsigned" in front of the packed and zoned names.
     */
    public static final String typeInvalid 		= "invalid";
    public static final String typeString 		= "String";
    public static final String typeBinary 		= "Binary data";
    public static final String typeSigned 		= "Signed number";
    public static final String typeUnsigned 		= "Unsigned number";
    public static final String typePacked 		= "Packed Decimal";
    public static final String typeZoned 			= "Zoned Decimal";
    public static final String typeUPacked 		= "Unsigned Packed Decimal";
    public static final String typeUZoned 		= "Unsigned Zoned Decimal";

    public static final String newMemberName		= "new member";	

    /**
     * errWrongNumFormat covers a number field that cannot be read as a number.
     */
    public static final String reallyDeleteColumn	= "Do you really want to delete this column?";
    public static final String errWrongNumFormat	= "You entered a wrong number format!";

    public static final String editViewDefinition	= "Edit view definition";
    /**
     * The field names say columns while the texts say fields; the buttons below follow the same
     * split, with "Add field", "Insert field" and "Delete field".
     */
    public static final String displayedColumns= "Displayed fields";
    public static final String availableColumns= "Available map fields";
    public static final String buttonLinkTo		= "Link to";
    public static final String buttonAddColumn		= "Add field";
    public static final String buttonInsertColumn	= "Insert field";
    public static final String buttonDeleteColumn	= "Delete field";
    public static final String buttonRenameColumn		= "Rename";
    
    /**
     * Filter dialog commands; the three-dot texts open further dialogs, as do titleSaveFilter and
     * titleLoadFilter, which hold the same words.
     */
    public static final String displayFilter		  = "Display filter...";
    public static final String buttonLoadFilter		= "Load filter...";
    public static final String buttonSaveFilter		= "Save filter...";
    public static final String buttonDisplayAddColumn	= "Add column";
    public static final String buttonDisplayDeleteColumn	= "Delete column";
    public static final String buttonClearAll		= "Clear all";
    public static final String reallyDeleteAllColumns	= "Do you really want to delete all columns?";
    
    /**
     * Three separate short values; "|" and "V" are drawing characters rather than words, so only
     * labelOrConditions1 carries language that could be reworded.
     */
    public static final String labelOrConditions1	= "or";
    public static final String labelOrConditions2	= "|";
    public static final String labelOrConditions3	= "V";
    /**
     * The runs of spaces around "->" are part of the text and set the arrow's position; trimming
     * them changes the layout wherever the label is shown.
     */
    public static final String labelAndConditions	= "and         ->         (first priority condition)";
    
    public static final String titleSaveFilter			= "Save filter...";
    public static final String titleLoadFilter			= "Load filter...";
    
    /**
     * Messages for filter file problems: save and load failures, a filter that belongs to another
     * map or view, and a file that is not a filter file.
     */
    public static final String errorWhileSavingFilter		= "An error occurred while saving the filter!";
    public static final String errorWhileLoadingFilter	= "An error occurred while loading the filter!";
    public static final String errorWrongFilterForMapView 	= "Filter does not match map/view!";
    public static final String errorNoFilterFile			= "File is not a valid filter file!";
    /**
     * A multi-line help text listing the accepted number conditions: seven comparison lines, with
     * != and <> both given for not-equal, and a range written as between two numbers. The runs of
     * spaces line the operators up in a fixed-width font.
     */
    public static final String errorWrongNumberConditionFormat = "You entered a wrong number condition format!\n"+
																 "Use:\n\n"+	
																 " <  <number>\n"+
																 " <= <number>\n"+
																 " >  <number>\n"+
																 " >= <number>\n"+
																 " =  <number>\n"+
																 " != <number>\n"+
																 " <> <number>\n"+
																 " or between <number> and <number>";
	/**
	 * Binary fields take no conditions, as the text states.
	 */
	public static final String errorBinaryCannotBeConditioned	= "You cannot set conditions on binary data!";
    
    /**
     * Export label and the success and failure messages.
     */
    public static final String exportToFile			= "Export to file:";
    public static final String msgExportOK			= "Export was successful!";
    public static final String errExportError		= "An error occurred while exporting data!";
    
    /**
     * VSAM cluster property labels and values; the type values are short forms whose longer
     * wording appears as esds, ksds, rrds, vrds and sequential in the label section near the end.
     */
    public static final String maxRecLen				= "Max. record length";
    public static final String type					= "Type";
    public static final String keyLen					= "Key length"; 
    public static final String keyPos					= "Key position"; 
    public static final String typenotVSAM			= "not VSAM";
    public static final String typeESDS				= "ESDS";
    public static final String typeKSDS				= "KSDS";
    public static final String typeRRDS				= "RRDS";
    public static final String typeVRDS				= "VRDS";
    public static final String typeSAMESDS			= "SAM ESDS";
    /**
     * Share option values in short form; the longer wording is in mrosw through mrawsa further
     * down.
     */
    public static final String shareRdOr1Wr			= "RD or 1 WR";
    public static final String shareRdAnd1Wr			= "RD and 1 WR";
    public static final String shareFully				= "Fully";
    public static final String shareFullyVSAM			= "Fully with VSAM";
    public static final String countViews				= "Count of views";
    /**
     * The field name begins with a tab character before it, which Java treats as whitespace like
     * any space.
     */
    public static final String	columnDefinition		= "Column definitions";
    public static final String columnChoose			= "Selected columns";
    
    /**
     * Ends with a space so a host name can follow, like consoleTitle without the product name in
     * front.
     */
    public static final String consoleTitleBegin		= "Console on ";
    /**
     * Column headings for member lists; columnLockID is written as one word.
     */
    public static final String columnMember			= "Member";
    public static final String columnPath				= "Path";
    public static final String columnCreation			= "Creation";
    public static final String columnUpdate			= "Update";
    public static final String columnUsedLibBlocks	= "Used lib blocks";
    public static final String columnUsedRecords		= "Used records";
    public static final String columnLogRecLen		= "Log. record len";
    public static final String columnExtras			= "Extras";
    public static final String columnLockID			= "LockID";
    
    /**
     * Texts for viewing job output; the question asks whether to download a job that is on the
     * host.
     */
    public static final String errNoOutputAvailable	= "No output available!";
    public static final String labelView				= "View";
    public static final String labelPunOutput			= "Puncher output";
    public static final String labelLstOutput			= "List output";
    public static final String jobOnHostDownloadQuest	= "The job is located on the host! Do you want to download it?";
    public static final String errWhileDwldJob		= "An error occurred while downloading the job!";
    /**
     * Column headings for spool queue entries; columnRecordFormat alone ends with a colon.
     */
    public static final String columnQueue			= "Queue";
    public static final String columnJobName			= "Job";
    public static final String columnJobClass			= "Class";
    public static final String columnJobPriority		= "Priority";
    public static final String columnJobDisposition		= "Disposition";
    public static final String columnStart				= "Start";
    public static final String columnStop				= "Stop";
    public static final String columnUserInfo			= "User info";
    public static final String columnCountOfCopies	= "Copies";
    public static final String columnRecordFormat		= "Format:";
    public static final String columnCountRecSpooled	= "Records"; 
    public static final String columnCountPagesSpooled	= "Pages";
    public static final String columnCountCardsSpooled	= "Cards";
    /**
     * columnTargetNode and columnOriginNode both read "at node", so the direction is carried only
     * by columnTargetUser and columnOriginUser.
     */
    public static final String columnTargetNode		= "at node";
    public static final String columnTargetUser		= "To user";
    public static final String columnOriginNode		= "at node";
    public static final String columnOriginUser		= "From user";
    public static final String columnSystemID		= "System ID";
    public static final String columnCompactionTableName  = "Compaction table name";
    public static final String columnFormID			= "Form No";
    public static final String columnDistCode		= "Distribution code";
    public static final String columnQueueEntryNumber	= "Queue Entry Number";
    public static final String columnOwner			= "Owner";
    public static final String columnTaskType		= "Task type";
    public static final String columnCreator		= "Creator";
    public static final String columnTargetQueue	= "Target Queue";
    
    /**
     * Each disposition text starts with its one-character code and gives the meaning in
     * parentheses, so the code stays visible next to the word.
     */
    public static final String dispositionStar		=  "* (running)"; 
    public static final String dispositionL			=  "L (leave)";  
    public static final String dispositionH			=  "H (hold)";
    public static final String dispositionK			=  "K (keep)";
    public static final String dispositionD			=  "D (delete)";
    
    /**
     * Names of record formats; recfm3270 is only digits and needs no rewording.
     */
    public static final String recfmSCSPrint			= "SCS Print";  
    public static final String recfmBSMMapping		= "BSM Mapping";
    public static final String recfm3270				= "3270";
    public static final String recfmCPDSStream		= "CPDS Stream";
    public static final String recfmEcapeMode			= "Escape Mode";
    public static final String recfmASA				= "ASA";
    public static final String recfmMCC				= "MCC";
    public static final String recfmUnknown			= "";
    
    // Job property dialog
    public static final String errorOccurredPrefix		= "An error occurred while trying to ";
    /**
     * A closing sentence on its own; errorOccurredPrefix above ends with "to " so a verb phrase
     * can follow it.
     */
    public static final String noChanges 				= "Change will not take effect.";

    /**
     * Each of these twelve messages spells out the opening of errorOccurredPrefix and the ending
     * of noChanges in one literal, with the property name inside angle brackets, so rewording the
     * prefix or ending fields does not change them.
     */
    public static final String errorWhileChangingDisp	= "An error occurred while trying to change <disposition>. Change will not take effect.";
    public static final String errorWhileChangingClass	= "An error occurred while trying to change <class>. Change will not take effect.";
    public static final String errorWhileChangingPriority = "An error occurred while trying to change <priority>. Change will not take effect.";
    public static final String errorWhileChangingCopies	= "An error occurred while trying to change <numbers of copies>. Change will not take effect.";
    public static final String errorCopiesAreNotText	= "An error occurred while trying to read <numbers of copies>. Change will not take effect.";
    public static final String errorWhileChangingToUser	= "An error occurred while trying to change <to user> value. Change will not take effect.";
    public static final String errorWhileChangingToNode	= "An error occurred while trying to change <to node> value. Change will not take effect.";
    public static final String errorWhileChangingFormNo	= "An error occurred while trying to change <form number>. Change will not take effect.";
    public static final String errorWhileChangingCompactionTable = "An error occurred while trying to change <compaction table name>. Change will not take effect.";
    public static final String errorWhileResettingDueTime	= "An error occurred while trying to reset <due time>. Change will not take effect.";
    public static final String errorWhileChangingDistCode	= "An error occurred while trying to change <distribution code>. Change will not take effect.";
    public static final String errorWhileChangingSystemID	= "An error occurred while trying to change <system ID>. Change will not take effect.";

    /**
     * Labels of the job property dialog, grouped by the section labels Source/Destination, Date
     * and time and Misc.
     */
    public static final String labelJobDisposition		= "Job disposition";
    public static final String labelRecords				= "Records";
    public static final String labelPages				= "Pages";
    public static final String labelCopies				= "Copies";
    public static final String labelSourceDestination	= "Source/Destination";
    public static final String labelFromUser			= "From user";
    public static final String labelToUser				= "To user";
    public static final String labelFromNode			= "From node";
    public static final String labelToNode				= "To node";
    public static final String labelDateAndTime			= "Date and time";
    public static final String labelCreationDate		= "Creation date";
    public static final String labelStartTime			= "Start time";
    public static final String labelEndTime				= "End time";
    public static final String labelMisc				= "Misc.";
    public static final String labelFormNo				= "Form number";
    public static final String labelCompTable			= "Compaction table";
    public static final String labelDistCode			= "Distr. code";
    public static final String labelUserInfo			= "User information";
    public static final String labelSysID				= "System ID";
    /**
     * Two texts for clearing a due time: a descriptive label and the same action written in upper
     * case with an equals sign.
     */
    public static final String labelResetDueTime		= "Nullify Due Date and Time";
    public static final String labelSetDuetimeNULL		= "Set DUETIME=NULL";
    
    /**
     * Each menu text is paired with a char ...Accel field holding its mnemonic letter in lower
     * case: 'f' for File and 'x' for Exit, both letters found in the label.
     */
    public static final String menuFile			= "File";
    public static final char menuFileAccel		= 'f';
    public static final String menuItemExit		= "Exit";
    public static final char menuItemExitAccel	= 'x';

    /**
     * Edit menu entries; the mnemonic letters here are 'e', 't', 'c', 'p', 'd', 'a', 'i' and 's',
     * each taken from its own label.
     */
    public static final String menuEdit			= "Edit";
    public static final char menuEditAccel		= 'e';
    public static final String menuItemCut		= "Cut";
    public static final char menuItemCutAccel		= 't';
    public static final String menuItemCopy		= "Copy";
    public static final char menuItemCopyAccel		= 'c';
    public static final String menuItemPaste		= "Paste";
    public static final char menuItemPasteAccel	= 'p';
    public static final String menuItemDelete		= "Delete";
    public static final char menuItemDeleteAccel	= 'd';
    public static final String menuItemSelectAll	= "Select all";
    public static final char menuItemSelectAllAccel = 'a';
    public static final String menuItemSelectInvert	= "Invert selection";
    public static final char menuItemSelectInvertAccel = 'i';
    public static final String menuItemSearch		= "Search";
    public static final char menuItemSearchAccel	= 's';

    /**
     * Mnemonic 's' for the Selected menu, the first letter of its label.
     */
    public static final String menuSelected = "Selected";
    public static final char menuSelectedAccel = 's';
    
    /**
     * Help menu entries; the three-dot entry opens a dialog to choose the help browser.
     */
    public static final String menuHelp = "Help";
    public static final char menuHelpAccel = 'h';
    public static final String menuItemIndex = "Index";
    public static final char menuItemIndexAccel = 'i';
    public static final String menuItemWhatsNew = "What's New ?";
    public static final char menuItemWhatsNewAccel = 'n';
    public static final String menuItemSelectHelpBrowser = "Select help browser...";
    public static final char menuItemSelectHelpBrowserAccel = 's';
    
    /**
     * Configuration menu entries and their mnemonic letters, 'c', 'l', 'h' and 'j'.
     */
    public static final String menuConfig		= "Configuration";
    public static final char menuConfigAccel		= 'c';
    public static final String menuLAF			= "Look and feel";
    public static final char menuLAFAccel			= 'l';
    public static final String menuItemHosts		= "Hosts...";
    public static final char menuItemHostsAccel	= 'h';
    public static final String menuItemJobSubm		= "Job submission";
    public static final char menuItemJobSubmAccel	= 'j';

    /**
     * The mnemonic 'u' is the second letter of "Functions", not the first.
     */
    public static final String menuFunctions		= "Functions";
    public static final char menuFunctionsAccel	= 'u';
    /**
     * Menu and pop-up versions of the same command: the menu text has three dots and lower-case
     * "display", the pop-up text does not.
     */
    public static final String menuItemPartDisplay = "Partition display...";
    public static final char menuItemPartDisplayAccel = 'a';
    public static final String popUpPartDisplay    = "Partition Display";
    public static final char popUpPartDisplayAccel = 'a';

    /**
     * Here the menu and pop-up texts are identical, and interning makes the two fields one String
     * object.
     */
    public static final String menuItemVTOC = "Display VTOC...";
    public static final char menuItemVTOCAccel = 'd';
    public static final String popUpVTOC = "Display VTOC...";
    public static final char popUpVTOCAccel = 'd';
    
    /**
     * Mnemonic 's' comes from "Skeletons", not from the first word.
     */
    public static final String menuItemDowndloadSkl = "Download Job Skeletons...";
    public static final char menuItemDowndloadSklAccel	= 's';

    /**
     * Mnemonic 'u' is the second letter of "Submit".
     */
    public static final String popUpMenuSubm		= "Submit...";
    public static final char popUpMenuSubmAccel		= 'u';

    // Keyboard accelerators:
    public static final String menuItemConnect		= "Connect";
    /**
     * Mnemonic 'o', the second letter of "Connect"; the Disconnect entry below also uses 'o', from
     * its "Disconnect" text.
     */
    public static final char menuItemConnectAccel = 'o';
    public static final String menuItemDisconnect	= "Disconnect";
    public static final char menuItemDisconnectAccel = 'o';
    public static final String menuItemRefresh              = "Refresh";
    /**
     * Mnemonic 'h', the last letter of "Refresh".
     */
    public static final char menuItemRefreshAccel = 'h';

    /**
     * Pop-up texts for the host node, with mnemonics 'o' and 's'.
     */
    public static final String popUpMenuHostConf		= "Configure Host...";
    public static final char popUpMenuHostConfAccel 	= 'o';
    
    public static final String popUpShutDown		    = "Shutdown server";
    public static final char popUpShutDownAccel = 's';    

    /**
     * A tooltip text, so it has no mnemonic.
     */
    public static final String confHostToolTip		= "Configure hosts";

    /**
     * Mnemonic 'r', the second letter of "Properties".
     */
    public static final String popUpProperties		= "Properties";
    public static final char popUpPropertiesAccel		= 'r';

    /**
     * Create entries for different node types; each uses the mnemonic 'c'.
     */
    public static final String popUpCreateSubLib    = "Create sublibrary";
    public static final char popUpCreateSubLibAccel = 'c';
    
    public static final String popUpCreateLocalFolder    = "Create folder";
    public static final char popUpCreateLocalFolderAccel = 'c';

    public static final String popUpCreateVSEVSAMMap    = "Create map definition";
    public static final char popUpCreateVSEVSAMMapAccel = 'c';
    
    /**
     * The two edit entries for maps and views each use 'e'.
     */
    public static final String popUpEditVSEVSAMMap    = "Edit map definition";
    public static final char popUpEditVSEVSAMMapAccel = 'e';
    
    public static final String popUpCreateVSEVSAMView    = "Create view definition";
    public static final char popUpCreateVSEVSAMViewAccel = 'c';
    
    public static final String popUpEditVSEVSAMView    = "Edit view definition";
    public static final char popUpEditVSEVSAMViewAccel = 'e';
    
    /**
     * Mnemonic 'h', the second letter of "Change".
     */
    public static final String popUpChangeVSEVSAMCluster = "Change access";
    public static final char popUpChangeVSEVSAMClusterAccel = 'h';
    
    /**
     * Mnemonic 'r' for Rename.
     */
    public static final String popUpRename    = "Rename";
    public static final char popUpRenameAccel = 'r';
    
    /**
     * Change entries for map members and view entries, with mnemonics 'm' and 'v' from "map" and
     * "view".
     */
    public static final String popUpChangeVSEVSAMMapMember = "Change map definition";
    public static final char popUpChangeVSEVSAMMapMemberAccel = 'm';
    
    public static final String popUpChangeVSEVSAMViewEntry = "Change view definition";
    public static final char popUpChangeVSEVSAMViewEntryAccel = 'v';
    
    /**
     * VSAM data entries with mnemonics 'd' and 'x'; 'x' comes from "Export".
     */
    public static final String popUpVSAMDisplay = "Display VSAM data";
    public static final char popUpVSAMDisplayAccel = 'd';
    
    public static final String popUpVSAMExport = "Export displayed data";
    public static final char popUpVSAMExportAccel = 'x';
    
    /**
     * Job pop-up commands with mnemonics 'r', 'c' and 'r'; Release and Rerun both use 'r'.
     */
    public static final String popUpReleaseJob = "Release";
    public static final char popUpReleaseJobAccel = 'r';
    
    public static final String popUpCancelJob = "Cancel";
    public static final char popUpCancelJobAccel = 'c';
    
    public static final String popUpRerunJob = "Rerun";
    public static final char popUpRerunJobAccel = 'r';
    
    /**
     * Mnemonics 'j' from "job" and 'o' from "output".
     */
    public static final String popUpViewJob = "View job";
    public static final char popUpViewJobAccel = 'j';
    
    public static final String popUpViewOutput = "View output";
    public static final char popUpViewOutputAccel = 'o';
    
    /**
     * Pop-up and menu forms of the same command, with identical text and mnemonic 'n' from "Open".
     */
    public static final String popUpOpenConsole = "Open Operator Console...";
    public static final char popUpOpenConsoleAccel = 'n';
    
    public static final String menuItemOpenConsole = "Open Operator Console...";
    public static final char menuItemOpenConsoleAccel = 'n';
    
    /**
     * The mnemonic field is named configSubmJobsAccel; its 'j' is the lower-case letter of "Jobs".
     */
    public static final String menuSubmJobs				= "Submitted Jobs...";
    public static final char configSubmJobsAccel	= 'j';
    
    /**
     * Retrace entry with mnemonic 'r'; the text has a space before its three dots, unlike most
     * entries.
     */
    public static final String menuRetraceProducts	= "Retrace Products ...";
    public static final char menuRetraceProductsAccel	= 'r';
    
    /**
     * Mnemonic 'v', from "SVA".
     */
    public static final String listSVA						= "Display SVA...";
    public static final char listSVAAccel				= 'v';
    
    /**
     * Menu entries for configuring file types and comparing files, each with its mnemonic.
     */
    public static final String menuFiles = "File types...";
    public static final char menuFilesAccel = 'f';
    
    public static final String compareFiles				= "Compare files...";
    public static final char compareFilesAccel			= 'c';
    
    /**
     * No mnemonic field accompanies this entry.
     */
    public static final String compareTo				= "Compare to...";  
    
    /**
     * Product information entry with mnemonic 'p'.
     */
    public static final String productInfo				= "Product information...";
    public static final char productInfoAccel			= 'p';
  	
  	/**
  	 * Menu entries for the path and ICCF configuration dialogs; menuIccf has the same text as
  	 * configIccf further down.
  	 */
  	public static final String menuPaths				= "Paths...";
  	public static final char menuPathsAccel 			= 'p';
  	
  	public static final String menuIccf					= "Configure ICCF...";
  	public static final char menuIccfAccel				= 'i';
    
    /**
     * Window title of the properties dialog; the same word as popUpProperties.
     */
    public static final String propertyTitle = "Properties"; 

    /**
     * Button labels for starting and stopping an action.
     */
    public static final String startButton	= "Start";
    public static final String stopButton		= "Stop";
    
    
    
    
    /*********************************************************
     * Search utility 
     ********************************************************/
    
    public static final String searchTitle			= "VSE Navigator - Search Utility";
    /**
     * Labels of the search dialog: file name, content text, file type and a date range.
     */
    public static final String searchFiles			= "Search for files";
    public static final String nameLabel			= "File name";
    public static final String textLabel			= "Content text";
    public static final String fileLabel			= "Type of file";
    public static final String datLabel				= "Date";
    /**
     * "between" and "and" frame a date range, with one date field between them and one after.
     */
    public static final String firstLabel			= "between";
    public static final String lastLabel			= "and";
    /**
     * Shows the date format expected in the date fields: two-digit day, two-digit month and
     * four-digit year, separated by dots.
     */
    public static final String dateString			= "DD.MM.YYYY";
    /**
     * Choices for which file date the range is checked against: modified, created or last access.
     */
    public static final String comboboxItem1		= "modified";
    public static final String comboboxItem2		= "created";
    public static final String comboboxItem3		= "last access";
	public static final String waitStatus			= "Waiting...";
	/**
	 * Status texts for a search in progress and a finished search.
	 */
	public static final String endStatus			= "Search finished. Popup-menu of search results shows possible actions.";
	public static final String caseSensitive		= "Case sensitive";
	
	/**
	 * Dialog titles for warnings and questions; cfwarning further down holds the same word.
	 */
	public static final String warning				= "Warning";
	public static final String question				= "Question";
	public static final String stopSignal			= "Stop signalled...";
	/**
	 * Input checks for the search form: a missing path and wrong year, month or day, or a date
	 * that is invalid as a whole.
	 */
	public static final String pathMissing			= "Please enter Path";
	public static final String yearWrong			= "Wrong year specified";
	public static final String monthWrong			= "Wrong month specified";
	public static final String dayWrong			= "Wrong day specified";
	public static final String dateInvalid			= "Invalid date";
	/**
	 * Progress texts naming the source being searched.
	 */
	public static final String searchLib			= "Searching in Librarian";
	public static final String searchPOWER			= "Searching in POWER";
	public static final String searchICCF			= "Searching in ICCF";
	public static final String searchStarted		= "Search started...";
	
	
    /*********************************************************
     * Properties: 
     ********************************************************/
    
    public static final String libName				= "Library name";
    /**
     * Library property labels; the numberOfSubLibs to numberOfLockedBlocks texts are plain nouns
     * that do not repeat "Number of".
     */
    public static final String creatDate			= "Created";
    public static final String fileID				= "File ID";
    public static final String numberOf			= "Number of";
    public static final String numberOfSubLibs	= "Sublibraries";
    public static final String numberOfLibs		= "Library blocks";
    public static final String numberOfUsedBlocks		= "Used blocks";
    public static final String numberOfReclBlocks	= "Reclaimed blocks";
    public static final String numberOfFreeBlocks		= "Free blocks";
    public static final String numberOfLockedBlocks	= "Locked blocks";
    public static final String sizeOfLibBlock		= "Size of a library block";
    /**
     * The four values that follow are device and space management names written as short
     * upper-case words.
     */
    public static final String spaceMngmtFlag		= "Space management by";
    public static final String ckd					= "CKD";
    public static final String fba					= "FBA";
    public static final String bam					= "BAM";
    public static final String vsam					= "VSAM";
    /**
     * Column headings for volume extents: device, volume ID, architecture and the low and high
     * cylinder and track bounds.
     */
    public static final String device				= "Device";
    public static final String volID				= "VolID";
    public static final String architecture		= "Arch.";
    public static final String cylLow				= "Cyl. Low";
    public static final String trackLow			= "Trk Low";
    public static final String cylHigh				= "Cyl. High";
    public static final String trackHigh			= "Trk High";
    
    
    /*********************************************************
     * Job submission:
     ********************************************************/
    
    public static final String jobSubmTitle   = "Job submission";
    
    /**
     * Labels for scheduling a job by time and date.
     */
    public static final String duetime 		= "Duetime";
    public static final String duedate		= "Duedate";
    public static final String dueday		= "Dueday";
    public static final String duemonth		= "Duemonth";
    public static final String rerun			= "Rerun";
    /**
     * Month names in full and with capitals; may is a legal Java field name since it is not a
     * keyword.
     */
    public static final String january		= "January";
    public static final String february	= "February";
    public static final String march		= "March";
    public static final String april		= "April";
    public static final String may			= "May";
    public static final String june			= "June";
    public static final String july			= "July";
    public static final String august		= "August";
    public static final String september	= "September"; 
    public static final String october		= "October";
    public static final String november	= "November";
    public static final String december	= "December";
    /**
     * yes and no hold upper-case words, as does DAILY, while daily is lower case; Java names are
     * case-sensitive, so daily and DAILY are two separate fields.
     */
    public static final String yes			= "YES"; 
    public static final String no			= "NO";
    public static final String daily		= "daily";
    public static final String DAILY		= "DAILY";
    /**
     * Day names in full, followed by three-letter upper-case forms in mon through sun.
     */
    public static final String monday		= "Monday";
    public static final String tuesday		= "Tuesday";
    public static final String wednesday	= "Wednesday";
    public static final String thursday	= "Thursday";
    public static final String friday		= "Friday";
    public static final String saturday	= "Saturday";
    public static final String sunday		= "Sunday"; 
    public static final String mon			= "MON";
    public static final String tue			= "TUE";
    public static final String wed			= "WED";
    public static final String thu			= "THU";
    public static final String fri			= "FRI";
    public static final String sat			= "SAT";
    public static final String sun			= "SUN";
    public static final String dayNumber		= "Number of day";
    /**
     * The example mixes single days and ranges: "1,5-10,28" names day 1, days 5 to 10 and day 28,
     * eight days in all.
     */
    public static final String dayExample	= "for example: 1,5-10,28";
    /**
     * SQL option labels and values; rr, cs and user hold upper-case values.
     */
    public static final String sqlOptions	= "SQL Options";
    public static final String sqlIsolation= "SQL Isolation";
    public static final String rr				= "RR";
    public static final String cs				= "CS";
    public static final String user			= "USER";
    public static final String sqlBlock		= "SQL Block";
    /**
     * Mixed-case labels block and noblock sit beside upper-case values BLOCK and NOBLOCK with the
     * same words.
     */
    public static final String block			= "Block";
    public static final String noblock		= "No Block";
    public static final String BLOCK			= "BLOCK";
    public static final String NOBLOCK		= "NOBLOCK"; 
    public static final String sqlUserid 	= "SQL UserID";
    public static final String sqlPassword	= "SQL Password";
    public static final String db2Server 	= "DB2 Server";
    public static final String filedescription = "Filedescription";
    public static final String options      = "Options";
    /**
     * Section and button labels of the job submission dialog; submitwaitButton names the variant
     * that also waits.
     */
    public static final String timeEvSchedule = "Time Event Scheduling";
    public static final String submitButton 	= "Submit";
    public static final String submitwaitButton = "Submit and wait";
    public static final String cancelButton 	= "Cancel";
    /**
     * Error for an empty file path, next to the labels of the path field and its file dialog
     * button.
     */
    public static final String missingFilepath	= "The pathname is missing!";
    public static final String filepath         = "Filepath";
    public static final String filedialog       = "Filedialog";
    public static final String skeleton			= "Skeleton";
    public static final String dispOptions		= "Disposition Options";
    public static final String disposition		= "Disposition";
    /**
     * The trailing underscore keeps this field apart from delete, which holds "Delete..." with
     * dots; two fields cannot share one name.
     */
    public static final String delete_			= "Delete"; 
    public static final String keep		  		= "Keep";
    public static final String leave         	= "Leave";
    public static final String hold				= "Hold";
    /**
     * class is a Java keyword, so the field takes a trailing underscore.
     */
    public static final String class_			= "Class";
    public static final String priority			= "Priority";
    public static final String catalog          = "Catalog";
    public static final String catLib           = "Catalog Library"; 
    public static final String catSublib        = "Catalog Sublib";
    /**
     * Addressing mode labels; rmode ends in a colon and any is an upper-case value.
     */
    public static final String addrMode			= "Addressing Mode (BMS Maps)";
    public static final String rmode			= "RMODE:";
    public static final String any				= "ANY";
            
	/**
	 * Starts with a lower-case verb and no leading space, so it reads as the end of a sentence
	 * whose subject and a space go in front of it.
	 */
	public static final String notConnected			= "is not connected";
	/**
	 * Errors for creating the job file.
	 */
	public static final String errorInFileName		= "Error in file name. Could not create job file!";
	public static final String errorJobNotOK		= "Error in job file name!";
	public static final String errorWhileCreateJob	= "Error while creating job!";
	
    /*********************************************************
     * Submitted Jobs: 
     ********************************************************/
    
    public static final String received = "received";
    /**
     * Lower-case status words, so they can stand as values in a table cell.
     */
    public static final String notReceived = "not received";
    /**
     * Column headings of the submitted jobs list; columnCreationOnPC states in its text that the
     * time is taken on the client.
     */
    public static final String columnParent = "Parent";
    public static final String columnStatus = "Status";
    public static final String columnRelatedJob = "Related job";
    public static final String columnCreationOnPC = "Creation (on Client)";
    public static final String columnCompletionReceived = "Completion message";
    public static final String columnCompletion = "Completion";
    public static final String columnJobDuration = "Job duration";
    public static final String columnLastRC = "Last RC";
    public static final String columnMaxRC = "Maximum RC";
    public static final String columnLSTCount = "LST output count";
    public static final String columnPUNCount = "PUN output count";

    /**
     * Job status words; statusCanceled uses the two-l spelling.
     */
    public static final String statusSubmitted = "Submitted";
    public static final String statusWaiting = "Waiting";
    public static final String statusHolding = "Holding";
    public static final String statusRunning = "Running";
    public static final String statusCanceled = "Cancelled";
    public static final String  statusCompleted = "Completed";

    /**
     * Ends with a space so a parent job name can follow, e.g. "Child of JOB1".
     */
    public static final String submJobChildPrefix = "Child of ";

    /**
     * Messages for deleting, renaming and releasing submitted jobs.
     */
    public static final String reallyDeleteSubmittedJob	= "Do you really want to delete the submitted job?";
    public static final String errCouldNotRenameSJ        	= "Could not rename the submitted job! There is a file with the same name!";
    public static final String errJobOnWrongHost	        = "Cannot release job! File is on the wrong host!";

    /*********************************************************
     * Partition Display: 
     ********************************************************/

    public static final String partDisplayTitle    = "Partition Display Utility - System = ";
    /**
     * Headings of the partition display, for static and dynamic partitions, followed by short
     * column headings.
     */
    public static final String staticPartitions    = "Static Partitions";
    public static final String dynamicPartitions   = "Dynamic Partitions";
    public static final String error               = "Error";
    /**
     * Short column headings; the texts are kept as they stand and not expanded.
     */
    public static final String cls                 = "CLS";
    public static final String state               = "State";
    public static final String act                 = "Act";
    public static final String max                 = "Max";
    public static final String alloc               = "Alloc";
    public static final String getv                = "SP-Getv";
    public static final String profile             = "Profile";
    public static final String lubs                = "Lubs";
    public static final String space               = "Space";
    public static final String area                = "Area";
    public static final String vsize               = "V-Size";
    public static final String getvis               = "Getvis";
    public static final String vaddr               = "V-Addr.";
    public static final String unused             = "unused";
    public static final String cmsDisk             = "CMS-D";
    
    /**
     * Upper-case disk states; diskNotOper ends with a period as part of the abbreviation.
     */
    public static final String diskDown			= "DOWN";
    public static final String diskNotOper		= "NOT OPER.";
    /**
     * Label for choosing a volume, and a message that only VSE disks can be shown in this dialog.
     */
    public static final String labelSelectVolume	= "Please select a volume";
    public static final String msgOnlyVSEDisks	= "Only VSE disks can be displayed using this dialog!";
    public static final String totalFreeSpace		= "Total Free Space";

    /*********************************************************
     * Display VTOC: 
     ********************************************************/

    public static final String dispVTOCUtility = "Display VTOC Utility - Host ";
    /**
     * Starts with ", " and ends with " = ", so it joins a host and a volume: dispVTOCUtility,
     * "HOSTA", volumeIs and "VOL001" give "Display VTOC Utility - Host HOSTA, Volume = VOL001".
     */
    public static final String volumeIs        = ", Volume = ";
    public static final String extentInfo      = "Extent Information";
    public static final String extentVSAM      = "Extent/VSAM";
    public static final String seq             = "Sequence";
    /**
     * Named type_ because type is already taken by the VSAM property label above; both hold
     * "Type".
     */
    public static final String type_           = "Type";
    public static final String low             = "Low";
    public static final String high            = "High";
    public static final String vsamInfo        = "VSAM Information";
    public static final String timestamp       = "Timestamp";
    public static final String cra             = "CRA";
    public static final String loc             = "Location";
    public static final String format          = "Format";
    /**
     * Lower case, so it reads after a number, as in "15 tracks"; tracksCapital further down holds
     * the capitalized form for headings.
     */
    public static final String tracks          = "tracks";
    public static final String altTrack        = "Alternate Track Information";
    public static final String numberTracks    = "Number of Tracks";
    public static final String generalInfo     = "General Information";
    public static final String labelIdent      = "Label ID";
    public static final String startCylinder   = "VTOC Start is Cylinder";
    public static final String serNumber       = "Serial Number";
    public static final String ownIdent        = "Owner ID";
    public static final String lastActiveFormat  = "Last Active Format";
    public static final String initialLabel    = "Initialized Labels";
    public static final String date            = "Date";
    public static final String time            = "Time";
    public static final String info            = "Information";
    public static final String fileIdentifiers = "File Identifiers";
    public static final String freeSpace       = "Free Space";

    /**
     * class_DP ends in a colon, unlike class_ above, so it reads as a label before a value.
     */
    public static final String titleCuu_Deviceid = "CUU - DEVICE-ID";
    public static final String class_DP         = "Class:";
    public static final String a                = "A";
    public static final String getDevList       = "Getting device list...";
    public static final String filenotfound     = "File not found";
    public static final String getVTOCData      = "Getting VTOC data...";
    public static final String errorbyExecuteJob  = "Error executing the job";
    /**
     * Holds an eight-character upper-case name rather than sentence text, so it is not wording to
     * rephrase.
     */
    public static final String jobOutputFilename = "INWLVTOC";
    public static final String filename         = "Filename";
    public static final String location         = "Location";
    public static final String createDate       = "Creation";
    public static final String expireDate       = "Expiration";
    public static final String systemIdent      = "SystemIdent";
    public static final String numberExtents    = "Number of Extents";
    /**
     * Two lines split by a \n: the reason, then the prompt for a device address.
     */
    public static final String inputDeviceCUUAddress = "The console is in use! Could not get a device list!\n"+
                                                       "Please enter the CUU address of the device:";
    
    /**
     * Labels for free tracks and extents; from and to frame a range as two column headings.
     */
    public static final String never				= "Never";
    public static final String freeTracks			= "Free Tracks";
    public static final String from				= "From";
    public static final String to					= "To";
    public static final String relTrackLow		= "Rel. track low";
    public static final String relTrackHigh		= "Rel. track high";
    public static final String sequence			= "SEQ";

    /*********************************************************
     * Display Server Status: 
     ********************************************************/
    
    public static final String serverStatus = "Display Server Status...";
    /**
     * Mnemonic 's' for the server status entry.
     */
    public static final char serverStatusAccel = 's';
    
    /**
     * Tab titles of the server status window.
     */
    public static final String serverStatusConfig = "Configuration";
    public static final String serverStatusClients = "Active clients";
    public static final String serverStatusPlugins = "Plugins loaded";
    public static final String serverStatusVsamSlots = "VSAM Clusters opened"; 
    
    /**
     * Status labels that each end in a colon, so a value follows on the same line.
     */
    public static final String serverStatusSysRelease  =  "System release:";
    public static final String serverStatusSysDate     =  "System date:";
    public static final String serverStatusMaxClients  =  "Max no. of clients:";
    public static final String serverStatusPort	       =  "TCP/IP port:";
    public static final String serverStatusAsciiCP     =  "ASCII codepage:";
    public static final String serverStatusEbcdicCP    =  "EBCDIC codepage:";
    public static final String serverStatusDescription =  "Description text:";
    public static final String serverStatusTraceLevel  =  "Tracing level:";
    public static final String serverStatusTraceOutput =  "Trace output file:";
    public static final String serverStatusServerCfg   =  "Server config file:";
    public static final String serverStatusLibrCfg     =  "Librarian config file:";
    public static final String serverStatusVSAMCfg     =  "VSAM definition file:";
    public static final String serverStatusUsersCfg    =  "Users config file:";
    public static final String serverStatusPluginCfg   =  "Plugins config file:";
    public static final String serverStatusVSAMModified = "VSAM definitions modified:";
    public static final String serverStatusVSAMTaskState = "VSAM task State:";
    
    /**
     * Labels for one client entry.
     */
    public static final String serverStatusClientID    =  "Client ID:";
    public static final String serverStatusClientIP    =  "Client IP:";
    public static final String serverStatusClientName  =  "Client name:";
    public static final String serverStatusUsername    =  "Username:";
    public static final String serverStatusLanguage    =  "Language:";
    public static final String serverStatusExecState   =  "Execution state:";
    public static final String serverStatusActCommand  =  "Actual Command:";
    public static final String serverStatusUnreceived  =  "Bytes unreceived:";
    public static final String serverStatusNumMessages =  "Undelivered messages:";
    
    /**
     * Labels for one VSAM slot entry.
     */
    public static final String serverStatusSlotID	   =  "Slot ID:";
    public static final String serverStatusCatalog	   =  "Catalog:";
    public static final String serverStatusCluster	   =  "Cluster:";
    public static final String serverStatusUsageCount  =  "Currently used:";
    
    /**
     * Slot counts and SSL and POWER connection labels, again with colons.
     */
    public static final String serverStatusNumSlots	    = "Used Slots:";
    public static final String serverStatusMaxSlots	    = "Allocated Slots:";
    public static final String serverStatusSSL			= "SSL Status:";
    public static final String serverStatusSSLCfg		= "SSL config file:";
    public static final String serverStatusPOWERCon	= "POWER connection:";
    
    /**
     * Lower-case text for the case where nothing is selected.
     */
    public static final String serverStatusNoSelection = "no selection"; 
    
    /**
     * Labels for one plug-in entry; serverStatusParamString ends with a space after its colon.
     */
    public static final String serverStatusPluginID =  "Plugin ID:";
    public static final String serverStatusPluginName =  "Plugin PHASE:";
    public static final String serverStatusNumCommands =  "Number of commands:";
    public static final String serverStatusHandledCmds	= "Handled commands:";
    public static final String serverStatusParamString	= "Parameters: ";
    public static final String serverPlgVersion			= "Version:";
    /**
     * Differs from serverStatusDescription only in the capital S and holds different text; Java
     * names are case-sensitive, so the two are separate fields.
     */
    public static final String ServerStatusDescription   = "Description:";
    
    /**
     * Execution state names of a client.
     */
    public static final String serverStatusNotLogon =  "Not Logon";
    public static final String serverStatusSetup    =  "Setup";
    public static final String serverStatusCleanup  =  "Cleanup";
    public static final String serverStatusDelete   =  "Delete";
    public static final String serverStatusRunning  =  "Running";
    public static final String serverStatusReceiving =  "Sending"; // it is Sending, not receiving!
    public static final String serverStatusSending  =  "Receiving"; // here too
    public static final String serverStatusWaiting  =  "Waiting";
    
    /**
     * Three states combining connected and used.
     */
    public static final String serverStatusNConNUsed =  "Not connected, Not used";
    public static final String serverStatusConNUsed  =  "Connected, Not used";
    public static final String serverStatusConUsed   =  "Connected, Used";
    
    /**
     * VSAM task states.
     */
    public static final String serverStatusIdle			= "Idle";
    public static final String serverStatusLoading		= "Loading";
    public static final String serverStatusSaving		= "Saving";
    public static final String serverStatusAvailable	= "Available";
    
    /**
     * Ends with a space so a number can follow, e.g. "Client 3"; serverStatusPlugin and
     * serverStatusVsam below follow the same pattern.
     */
    public static final String serverStatusClient		= "Client ";
    public static final String serverStatusPlugin		= "Plugin ";
    
    public static final String serverStatusVsam		= "Slot ";

    /*********************************************************
     * Send Msg: 
     ********************************************************/
    public static final String sendmsgTitleReceived	  = "Message received";
    /**
     * Texts of the send-message dialog; the mnemonic is 'm' from "Message".
     */
    public static final String menuSendMsg			  = "Send a Message...";
    public static final String sendmsgTitleSend		  = "Send A Message To Users";
    public static final char sendmsgAccel			  = 'm';
    public static final String sendmsgFrom	          = "From:";
    public static final String sendmsgTo	          = "To:";
    public static final String sendmsgSend	          = "Send";
    /**
     * The leading "*" with the words in parentheses shows one entry that stands for all users.
     */
    public static final String sendmsgAllUsers	      = "* (All users)";
    public static final String sendmsgErrorMsg        = "Error during message submission";
    
    /*********************************************************
     * List SVA: 
     ********************************************************/
    
    public final static String systemIs					=	" - System = ";
    
    /**
     * Column headings for the SVA list; listSVALoaded holds a short form ending in a period.
     */
    public final static String listSVAName				= "Name";
    public final static String listSVAType				= "Type";
    public final static String listSVASyslib				= "Origin Syslib";
    public final static String listSVAMode				= "Mode";
    public final static String listSVALoaded				= "Loc."; 
    public final static String listSVASize				= "Size";
    public final static String listSVAAddress			= "Addr. in SVA";
    public final static String listSVAEntrypoint			= "Entrypoint";
    public final static String listSVAStatus				= "Status display";
    public final static String listSVADirectory			= "Directory display";
    /**
     * Progress text while the list is fetched, and an error for output that cannot be read.
     */
    public final static String listSVAMessage			= "Getting system directory list...";
    public final static String listSVAErrorMsg			= "Output contains invalid data!";
    /**
     * Labels that end in a colon, so a value follows each.
     */
    public final static String listSVAsdl				= "SDL:";
    public final static String listSVAsva24			= "SVA(24):";
    public final static String listSVAsva31			= "SVA(31):";
    public final static String listSVAsdlTotal			= "Total entries:";
    public final static String listSVAsdlUsed			= "Used entries:";
    public final static String listSVAsdlFree			= "Free entries:";
    public final static String listSVATotal				= "Total space:";
    public final static String listSVAUsed				= "Used space:";
    public final static String listSVAFree				= "Free space:";
    public final static String listSVAPFixed			= "PFixed area:";
    public final static String listSVAStartAt			= "Start at:";
    /**
     * Begins with a space, so a count goes first: 25 followed by it gives "25 Entries displayed".
     */
    public final static String listSVANumDispl			= " Entries displayed";
    public final static String listSVAFilter				= "Filter";
    public final static String listSVALocate				= "Locate";
    
    /**
     * Headings for the parts of the SVA display.
     */
    public final static String sdlEntries					= "SDL entries";
    public final static String sva24space				= "SVA(24) space";
    public final static String sva31space				= "SVA(31) space";
    public final static String phases					= "Phases";
    
    /*********************************************************
     * Retrace Products: 
     ********************************************************/
    
    public final static String retraceProductsTitle			= "Retrace Products and PTFs - Host ";
    /**
     * Section titles of the retrace window.
     */
    public final static String customerInfo					= "Customer information";
    public final static String productsList					= "Products list";
    public final static String ptfsList						= "PTF list";
    
    public final static String toolTipClose					= "Close this dialog";
    
    /**
     * Tooltip for the refresh button, and two info lines saying whether the data came from the
     * local disk or the host.
     */
    public final static String toolTipRefreshRetrace			= "Get new product and PTF data from the host";
 	public final static String infoLineLocalData				= "Data was taken from local harddisk.";
 	public final static String infoLineHostData				= "Data was retrieved from the host.";
 	public final static String newProductsData				= "Getting new products data ...";
 	public final static String newPtfsData					= "Getting new PTF data ...";
    public final static String toolTipSort					= "Click on a column heading to sort column";
 	public final static String filterbyPTF					= "Filter by PTF";
 	/**
 	 * Names ? and * as the only wildcards for the filter text.
 	 */
 	public final static String toolTipFilter					= "Enter a filter string. Valid wildcards are ? and *.";
 	public final static String lookupPTF						= "Lookup PTF";
 	public final static String toolTipLookup					= "Enter a PTF prefix to scroll related entry to foreground.";	
 	public final static String filterbyCompid				= "Filter by comp. ID";
 	public final static String details						= "Details...";
 	public final static String toolTipDetails				= "Press this button to view the details of the selected item.";
 	/**
 	 * Part1 ends in "by" without a space and Part2 begins with a period and a \n, so the value
 	 * placed between them must bring its own leading space, and the question after it starts on a
 	 * new line.
 	 */
 	public final static String supersededMessagePart1		= "This PTF is superseded by";
 	public final static String supersededMessagePart2		= ". \nDo you want to see the details of";
 	public final static String notFoundMessage				= "This PTF could not be found.";
 	/**
 	 * Begins with " - " so it can follow a name to form a dialog title.
 	 */
 	public final static String detailsDialogTitle			= " - Details";
 	public final static String fileDetails					= "File details";
 	/**
 	 * Labels that end in " :", with a space before the colon.
 	 */
 	public final static String ptfStatus     				= "Status :";
 	public final static String ptfAPARs						= "APARs :";
 	public final static String affectedMembers				= "Affected members";
 	public final static String requiredComponents			= "Required components";
 	public final static String supersededPtfs				= "Superseded PTFs";
 	public final static String supersedingPtfs				= "Superseding PTFs";
 	/**
 	 * Single words for joining with counts; of, PTFs and numProducts carry no numbers of their
 	 * own.
 	 */
 	public final static String of							= "of";
 	public final static String PTFs							= "PTFs";
 	public final static String filterbyName					= "Filter by name";
 	public final static String lookupProduct				= "Lookup product";
 	public final static String toolTipLookupProduct			= "Enter a component prefix to scroll related entry to foreground.";
 	/**
 	 * Message when no entry starts with the prefix typed in a lookup field.
 	 */
 	public final static String prefixNotFound				= "There is no item with this prefix.";
 	/**
 	 * Column headings and labels for products, customer data and PTF details.
 	 */
 	public final static String product						= "Product";
 	public final static String installDate					= "Installation date";
 	public final static String residesIn					= "Resides in";
 	public final static String numPtfs						= "Number of PTFs";
 	public final static String comprises					= "Comprises";
 	public final static String numProducts					= "products";
 	public final static String address						= "Address"; 
 	public final static String phone						= "Phone number"; 
 	public final static String prog							= "System programmer"; 
 	public final static String environment					= "Environment";
 	public final static String historyFile					= "History file";
 	public final static String refreshLevel					= "Refresh level";
 	public final static String ptfNumber					= "PTF Number";
 	public final static String compid						= "Component ID";
 	public final static String productNumber				= "Product Number";
 	public final static String prodNameRelease				= "Product Name and Release";
 	/**
 	 * File detail labels; labelExpirationDate and labelSystemID repeat wording used elsewhere in
 	 * their own literals.
 	 */
 	public final static String labelExpirationDate			= "Expiration Date";
 	public final static String labelSystemID				= "System ID";
 	public final static String numExtents					= "Number of extents";
 	public final static String isamKeyLen					= "ISAM key length";
 	public final static String isamBlockSize				= "ISAM block size";
 	public final static String isamRCD						= "ISAM RCD";
 	/**
 	 * Progress and status texts for getting product and PTF data from the host.
 	 */
 	public final static String hostNotConnected				= "Host not connected.";
 	public final static String creatingMshpJobs				= "Creating and submitting MSHP jobs...";
 	public final static String gettingProducts				= "Getting new products data from host...";
 	public final static String gettingPtfs					= "Getting new PTF data from host...";
 	public final static String doubleClickOnPtf				= "Double-click on a PTF number to see the PTF details";
 	public final static String lookupApar					= "Lookup APAR";
 	/**
 	 * States the minimum of 3 characters for an APAR lookup, and enterMembername states a member
 	 * name of 8 characters.
 	 */
 	public final static String enter3Char					= "Enter at least 3 characters of an APAR number to lookup.";
 	public final static String lookupMember					= "Lookup member";
 	public final static String enterMembername				= "Enter a member name (8 char.)";
 	/**
 	 * Short phrases that follow a name in lookup results, e.g. a member name followed by foundIn
 	 * and a PTF number.
 	 */
 	public final static String foundIn						= "found in";
 	public final static String aparNotFound					= "This APAR number could not be found.";
 	public final static String foundMultiple				= "found in multiple PTFs";
 	public final static String notServiced					= "This member is not serviced by any of these PTFs.";
 	/**
 	 * States the rule that only members whose type is one character can be serviced.
 	 */
 	public final static String typesWithOneChar				= "Only members with a one character membertype can be serviced.";
 	public final static String found						= "found.";
 	public final static String servicedBy					= "is serviced by the following PTFs:";
 	public final static String finished						= "Finished.";
 	/**
 	 * Two status texts for a PTF that was integrated or applied.
 	 */
 	public final static String PtfIntegrated				= "PTF integrated by IBM.";
 	public final static String PtfApplied					= "PTF applied.";
 	
    /*********************************************************
     * Configure Console:
     ********************************************************/
    
    public static final String console				= "Console...";
    /**
     * Texts of the console configuration dialog; cannotOpenFile is written in parentheses so it
     * can follow a file name.
     */
    public static final String configConsoleTitle	= "VSE Navigator - Configure Console";
    public static final String logfile				= "Configure console logfile";
    public static final String logfileName			= "Logfile name";
    public static final String maxLines				= "Max. lines";
    public static final String actLines				= "Current no. of lines";
    public static final String configFont			= "Configure console font";
    public static final String fontName				= "Font name";
    public static final String fontSize				= "Font size";
    public static final String bold					= "Bold";
    public static final String italic				= "Italic";
    public static final String cannotOpenFile		= "(File does probably not exist)";
    /**
     * Sample text shown in the font preview.
     */
    public static final String testString			= "VSE Navigator Function";
    public static final String fontPreview			= "Font preview";
    /**
     * Polling labels; seconds is lower case so it reads after a number.
     */
    public static final String pollingProp			= "Polling settings";
    public static final String pollingCount			= "Polling count";
    public static final String delayTime			= "Delay time";
    public static final String menuConfigPath		= "Configure path...";
    public static final String configSubmJobsTitle	= "VSE Navigator - Configure Submitted Jobs";
    public static final String seconds				= "seconds";
    
    /*********************************************************
     * Configure Paths:
     ********************************************************/
    
    public static final String configPathsTitle		= "VSE Navigator - Configure Paths";
    /**
     * Texts of the path configuration dialog, with one label per configured path.
     */
    public static final String specifyDir			= "Specify the directory here";
    public static final String selectPath			= "Select path to be configured";
    public static final String downloadPath			= "Download path";
    public static final String filterPath			= "Filter path";
    public static final String mshpPath				= "MSHP path";
    public static final String subjobsPath			= "Submitted Jobs path";
    public static final String skeletonPath			= "Skeleton path";
    public static final String tempPath				= "Path for temporary files";
    public static final String findOtherPath		= "Find other path ...";
    /**
     * A count goes before it, e.g. 4 gives "4 directories found in configuration".
     */
    public static final String dirsFound			= "directories found in configuration";
    public static final String addPath				= "Add path...";
    public static final String changePath			= "Change path...";
    public static final String deletePath			= "Delete path...";
    public static final String fileDialog			= "File Dialog...";
    /**
     * Prompts and results for making and removing directories.
     */
    public static final String enterDir				= "Enter a directory name";
    public static final String cannotMakeDir		= "Cannot make directory";
    public static final String createdDir			= "Created new directory";
    public static final String dirAlreadyExists		= "Directory already exists";
    public static final String pathDeleted			= "Path deleted from list";
    public static final String findOtherDirs		= "Find other directories ...";
    public static final String pressAddButton		= "Press Add button to add new path";
    public static final String workDirs				= "Workdirectories";
    public static final String naviPaths			= "Navigator paths";
    
    /*********************************************************
     * Configure Filetypes:
     ********************************************************/
    
    public static final String configFilesTitle		= "VSE Navigator - Configure Filetypes";
    /**
     * Texts of the file type dialog; yesMixed and noMixed hold mixed-case "Yes" and "No", unlike
     * the upper-case yes and no above.
     */
    public static final String upload				= "Upload";
    public static final String ascii				= "ASCII";
    public static final String binary				= "Binary";
    public static final String doubleclick			= "Doubleclick";
    public static final String filetypes			= "Filetypes";
    public static final String assocAppls			= "Associated applications";
    public static final String uploadAfterChange	= "Upload after change";
    public static final String uploadInAscii		= "Upload in ASCII";
    public static final String defaultViewer		= "Default viewer";
    public static final String buttonOther			= "Other...";
    public static final String icon					= "Icon";
    public static final String toolTipFindIcon		= "Find another icon";
    /**
     * Tooltips for the fields and buttons of the file type and application tables; toolTipDelete
     * and toolTipDeleteType hold the same text.
     */
    public static final String toolTipFiletype		= "The filetype of the selected table entry";
    public static final String toolTipDesc			= "The description of the selected table entry";
    public static final String toolTipAppl			= "The application that is invoked by doubleclick for this filetype";
    public static final String binaryFile			= "File is binary";
    public static final String toolTipBinaryFile	= "Indicates whether this is a binary file";
    public static final String toolTipAddType		= "Adds a new filetype with the information from the above textfields to the table";
    public static final String toolTipChangeEntry	= "Changes the selected table entry according to the values in the above textfields";
    public static final String toolTipDeleteType	= "Deletes the selected table entry";
    public static final String startString			= "Start string";
    public static final String toolTipStartString	= "The string to invoke this application against a file";
    public static final String menuChoice			= "Menu choice";
    public static final String toolTipMenuChoice	= "The string that appears in the popup menu of the file";
    public static final String toolTipUpload		= "Upload the file after application has finished";
    public static final String toolTipAscii			= "Upload the file with ASCII to EBCDIC translation";
    public static final String toolTipAddAppl		= "Adds a new application with the information from the above textfields to the table";
    public static final String toolTipDelete		= "Deletes the selected table entry";
    public static final String toolTipDefaultViewer	= "The default application to view any file contents";
    public static final String toolTipFindOther		= "Find other applications as default viewer";
    public static final String yesMixed				= "Yes";
    public static final String noMixed				= "No";
    /**
     * A short word ending in a space, so a file type can follow it.
     */
    public static final String withType				= "to ";
    public static final String selectIcon			= "Select an icon from the list";
    /**
     * States that every icon picture is scaled to 16x16 pixels.
     */
    public static final String picResized			= "All pictures are resized to 16x16 pixels";
    public static final String buttonFindOthers		= "Find others...";
    public static final String findOtherIcon		= "Find other icon ...";
    /**
     * Names JPG and GIF as the supported image types.
     */
    public static final String suppImageTypes		= "Supported image types are .JPG and .GIF";
    /**
     * iconsFoundIn and iconsFoundIn1 hold the same text; with a count before and after, "12 icons
     * found in 3 directories" can be built from iconsFoundIn1 and iconsFoundIn2, or from
     * iconsFoundIn and directories, which starts with a space.
     */
    public static final String iconsFoundIn			= "icons found in";
    public static final String directories			= " directories";
    public static final String findViewer			= "Find other viewer ...";
    public static final String searching			= "Searching...";
    public static final String iconsFoundIn1		= "icons found in";
    public static final String iconsFoundIn2		= "directories";
    
    /*********************************************************
     * Compare Files:
     ********************************************************/
    
    public static final String compareFilesTitle	= "VSE Navigator - Compare Files";
    /**
     * The text reads "Filepath" although the field is named compareFilesType, and filepath in the
     * job section holds the same words.
     */
    public static final String compareFilesType		= "Filepath";
    public static final String compareFilesFile1	= "File1";
    public static final String compareFilesFile2	= "File2";
    public static final String compareTool			= "Compare Tool";
    public static final String typeLocalFile		= "Local File";
    /**
     * Buttons, titles and errors of the compare dialog; typeLibrarian and typePOWER repeat the
     * data source names from the top of the class.
     */
    public static final String findButton			= "Find...";
    public static final String saveButton			= "Save now";
    public static final String findTitle			= "Select a file";
    public static final String enterFilename		= "Please enter a filename";
    public static final String typeLibrarian		= "Librarian";
    public static final String typePOWER			= "POWER";
    public static final String noUtility			= "No compare utility given";
    public static final String downloadFailed		= "Download failed";
    
    /*********************************************************
     * Configure ICCF:
     ********************************************************/
    
    public static final String columnICCFLib		= "Library";
    /**
     * Column headings for ICCF library and member tables.
     */
    public static final String columnICCFDescription = "Description";
    public static final String columnICCFMember		= "Name";
    public static final String columnICCFUserID		= "User ID";
    public static final String columnICCFDate		= "Date";
    public static final String columnICCFFlags		= "Flags";
    public static final String columnICCFArchive	= "Archive";
    public static final String configIccf			= "Configure ICCF...";
    public static final String configIccfTitle		= "Configure ICCF Libraries for Host ";
    /**
     * Two border titles: one for an unknown number range, and one that stops after "1 ... " so the
     * highest number can follow, e.g. 199.
     */
    public static final String borderText1			= "List of visible ICCF Libraries  (Number range is unknown)";
    public static final String borderText2			= "List of visible ICCF Libraries  (Number range is 1 ... ";
    public static final String libNumber			= "Number";
    public static final String toolTipLibNumber		= "The number of the ICCF library";
    public static final String toolTipAddLib		= "Adds a new library with the information from the above textfields to the table";
    public static final String toolTipChangeLib		= "Changes the selected table entry according to the values in the above textfields";
    public static final String toolTipDeleteLib		= "Deletes the selected table entry";
    public static final String addDefaults			= "Add defaults";
    public static final String toolTipAddDefaults	= "Adds some default ICCF libraries to the table";
    public static final String noLibsSpecified		= "No ICCF libraries specified thus far";
    public static final String libsFound			= "libraries found in configuration";
    public static final String enterLib				= "Enter a library number";
    /**
     * Ends with "Max. = " so the highest allowed number can follow.
     */
    public static final String numberTooBig			= "Number is too big. Max. = ";
    /**
     * Validation messages for ICCF library numbers: too large, duplicated, or not entered.
     */
    public static final String numberDuplicate		= "Duplicate number";
    /**
     * Library descriptions keyed by number in their names; lib50Desc, lib51Desc and lib58Desc hold
     * the same text, and interning makes all three one String object.
     */
    public static final String lib2Desc				= "Compile skeletons ($C...)";
    public static final String lib8Desc				= "PROG Primary library";
    public static final String lib9Desc				= "OPER Primary library";
    public static final String lib10Desc			= "SYSA Primary library";
    public static final String lib50Desc			= "Hardware configuration tables";
    public static final String lib51Desc			= "Hardware configuration tables";
    public static final String lib58Desc			= "Hardware configuration tables";
    public static final String lib59Desc			= "Jobs and job skeletons";
    public static final String change				= "Change";
    /**
     * Validation messages for a number that must be positive and numeric.
     */
    public static final String valueMustBeGT0		= "Value must be greater than zero";
    public static final String valueMustBeNum		= "Value must be numeric";
    /**
     * Named in upper case unlike the fields around it, but it is an ordinary String constant.
     */
    public static final String ICCF_READING_TABLE	= "Reading ICCF table";
    
    /*********************************************************
     * Navigator Frame:
     ********************************************************/
    
    public static final String naviFrame			= "Navigator frame...";
    /**
     * Texts of the frame colour dialog; red, green and blue label the three colour components.
     */
    public static final String configNaviFrame		= "Configure Navigator Frame";
    public static final String naviFrameBackground	= "Navigator frame background color";
    public static final String red					= "Red";
    public static final String green				= "Green";
    public static final String blue					= "Blue";
    
    /*********************************************************
     * Product Information:
     ********************************************************/
    
    public static final String productInfoTitle		= "VSE Navigator - Product Information";
    public static final String naviRelease			= "VSE Navigator Function, z/VSE 4.2.0";
    public static final String buildDate			= "Build Date :";
    public static final String buildString			= "December 3 2008 (tag_42_ga)";
    public static final String copyright			= "(C) Copyright IBM Corp. 1998, 2008";
    public static final String allrightsreserved	= "All Rights Reserved";
    
    /*********************************************************
     * Initial Setup:
     ********************************************************/
    
    public static final String titleStep1			= "VSE Navigator - Initial Setup - Step 1 of 3";
    /**
     * Titles of the three setup steps, numbered 1 to 3 in their texts.
     */
    public static final String titleStep2			= "VSE Navigator - Initial Setup - Step 2 of 3";
    public static final String titleStep3			= "VSE Navigator - Initial Setup - Step 3 of 3";
    public static final String nextButton			= "Next >>";
    public static final String finishButton			= "Finish";
    public static final String selectButton			= "Select";
    /**
     * Four lines of one welcome paragraph; none ends with a space, so they read as separate lines
     * rather than as parts to concatenate, unlike the labelAutoText fields of the console.
     */
    public static final String welcomeText1			= "Since this is the first start of the VSE Navigator on this system,";
    public static final String welcomeText2			= "you must enter some configuration values. This setup assistant guides";
    public static final String welcomeText3			= "you through this process. Some values have been detected and";
    public static final String welcomeText4			= "filled in as default. Please check these settings and correct them if necessary.";
    /**
     * Labels ending in a colon and two spaces, so the detected value follows on the same line.
     */
    public static final String operatingSystem		= "Operating system:  ";
    public static final String runningJava			= "Running on Java ";
    public static final String curUserName			= "Your username is:  ";
    public static final String currentDir			= "Current directory:  ";
    public static final String curLookAndFeel		= "Look and feel:  ";
    public static final String rootDir				= "Root directory:  ";
    public static final String tempDir				= "Temporary directory:  ";
    public static final String downloadDir			= "Download directory:  ";
    public static final String skeletonsDir			= "Skeletons directory:  ";
    public static final String mshpDir				= "MSHP directory:  ";
    public static final String smjDir				= "Submitted jobs directory:  ";
    /**
     * Three lines of one paragraph, each without a trailing space like the welcome text.
     */
    public static final String assoInfoText1		= "To create some default file associations, Setup needs to";
    public static final String assoInfoText2		= "know which programs you want to use. Please specify or correct";
    public static final String assoInfoText3		= "the values if necessary.";
    /**
     * Labels for the programs and console settings chosen during setup.
     */
    public static final String textEditor			= "Text editor:";
    public static final String textViewer			= "Text viewer:";
    public static final String compareAppl			= "File compare tool:";
    public static final String webBrowser			= "Web browser:";
    public static final String consoleFont			= "Console font:";
    public static final String consoleSize			= "Size:";
    public static final String consoleLog			= "Console logfile:";
    /**
     * Four lines with an empty line before the closing question.
     */
    public static final String warningMsgBox		= "At least one program has not been specified.\n"+
    												"If you continue, some file associations\n"+
    												"may not work!\n\n"+
    												"Continue anyway?";
 	
 	/*********************************************************
     * User Information: 
     ********************************************************/
    
    public static final String menuUserInfo = "Display User Info...";
    /**
     * Mnemonic 'u' for the user information entry.
     */
    public static final char userInfoAccel = 'u'; 
    
    /**
     * Buttons and labels of the user information window; cfseconds is an abbreviation ending in a
     * period.
     */
    public static final String cfrefreshButton = "Refresh";
    public static final String cfcloseButton   = "Close";
    public static final String cfexportButton  = "Export";
    public static final String cftimeoutLabel  = "Host timeout:";
    public static final String cfseconds	   = "sec.";
    
    /**
     * Column headings of the user information table, with short labels for each property.
     */
    public static final String iccf_user	   = "ICCF user?";	
    public static final String primlib		   = "Primary library"; 
    public static final String altlibcount	   = "# alt. libraries";
    public static final String opta 		   = "OPTA";
    public static final String optb 		   = "OPTB";
    public static final String optc 		   = "OPTC";
    public static final String iccf_timeout	   = "TimeOut";
    public static final String iccf_timemaxex  = "Max. exec. time";
    public static final String iccf_timelimit  = "Time limit";
    public static final String iccf_maxmember  = "MaxMembers";
    public static final String iccf_maxprint   = "MaxPrint";
    public static final String iccf_maxpunch   = "MaxPunch";
    /**
     * Labels for the security and authorization flags of a user.
     */
    public static final String sec_receive_news = "News";
    public static final String sec_esc_panel	= "Escape";
    public static final String sec_conf_dele	= "Confirm delete";
    public static final String sec_req_primsublib = "Primary sublibrary";
    public static final String sec_subm_to_batch  = "Submit to batch";
    public static final String sec_def_vsam		= "VSAM files";
    public static final String sec_man_cat		= "VSAM catalogs";
    public static final String sec_del_onl_probs = "Delete OLPD";
    public static final String sec_master_con	= "Console commands";
    public static final String sec_lim_outp2con	= "Console output";
    public static final String sec_man_batch_que= "Batch queues";
    public static final String sec_batchonly	= "Batchonly user";
    public static final String sec_def_wo_iccf	= "Defined w/o ICCF";
    public static final String sec_mod_app_prof	= "Maintain appl. profiles";
    public static final String sec_mod_sel_panel= "Maintain sel. panels";
    public static final String sec_mod_usr_prof	= "Maintain user profile";
    public static final String sec_pwexpdate    = "Password valid until";
    public static final String af_btrans		= "B-Transient";
    public static final String af_rdir			= "Read Dir";
    public static final String dtsectab			= "DTSECTAB classes:";
    public static final String txkeys			= "Transaction keys:";
    
    /**
     * Counts by user kind, and labels for expired users and users expiring soon.
     */
    public static final String stats_users		= "Users";
    public static final String stats_iccf		= "ICCF users";
    public static final String stats_typ1		= "Typ 1 users";
    public static final String stats_typ2		= "Typ 2 users";
    public static final String stats_typ3		= "Typ 3 users";
    public static final String expUsers			= "Expired users:";
    /**
     * A number of days goes between this text and soonexpUsersDays, as in "Users expiring next 30
     * days".
     */
    public static final String soonexpUsers		= "Users expiring next";
    public static final String soonexpUsersDays	= "days";
    public static final String soonexpUsersDaysUpdate= "Upd.";
    
    /**
     * View filters for the user table; andword is upper case so it stands out between two choices.
     */
    public static final String cfview			= "View:";
    public static final String view_iccf		= "ICCF";
    public static final String view_niccf		= "Non-ICCF";
    public static final String andword			= "AND";
    public static final String view_typ1		= "Typ 1";
    public static final String view_typ2		= "Typ 2";
    public static final String view_typ3		= "Typ 3";
    public static final String lookup			= "LookUp:";
    
    /**
     * Status messages while user data is loaded from a local file or the host, including the VSAM
     * steps and their errors.
     */
    public static final String usersLoaded		= "Userinformation loaded from local file; press refresh to transfer again from host.";
    public static final String usersLoadFailed	= "No local userinformation found, trying to refresh ...";
    public static final String noUsersFound		= "No users found on host !";
    public static final String waitICCF			= "Transferring ICCF data...";
	public static final String errICCF			= "Error while receiving job-output";
    public static final String waitMap			= "Preparing VSAM access ...";
    public static final String errMap			= "Error while creating map on host.";
    public static final String waitVsam			= "Transferring VSAM data ...";
    public static final String errVsamExit		= "Error while receiving vsam data from host, exiting.";
    public static final String errVsamCont		= "Error while receiving vsam data from host, but some datas loaded, will continue...";
    public static final String waitFVsam		= "Finishing VSAM access ...";
    public static final String errFVsam			= "Error while deleting map on host, will continue...";
    public static final String errSave			= "Can't save datas to local hardrive.";
    public static final String usersReceived	= "Userinformation received from host.";
    
    /**
     * Short words for dialog titles and date cells.
     */
    public static final String cfwarning		= "Warning";
    public static final String cferror			= "Error";
    public static final String cfexit			= "Exit";
    public static final String cfnever			= "Never";
    public static final String cfexpired		= "Expired";
    
    /**
     * Ends with a space so a host name can follow.
     */
    public static final String cftitle			= "User information for ";
    public static final String defaultTab		= "Default";
    
    public static final String submit			= "Submit";
    public static final String edit				= "Edit...";
    
    /*********************************************************
     * Create VSE/VSAM Label:
     ********************************************************/
    
    public static final String createLabel			= "Create Label";
    /**
     * Texts of the VSAM label dialog; the file organization values give the same types as typeESDS
     * to typeSAMESDS in longer form.
     */
    public static final String catalogName        	= "Catalog Name:";
    public static final String fileName				= "File Name";
    public static final String fileOrganization		= "File Organization";
    public static final String esds					= "Non keyed (ESDS)";
    public static final String ksds					= "Keyed (KSDS)";
    public static final String rrds					= "Numbered (RRDS)";
    public static final String vrds					= "Numbered (VRDS)";
    public static final String sequential			= "Sequential (SAM ESDS)";
    /**
     * Labels for addressing and key properties; length and position end in colons.
     */
    public static final String fileAddressability	= "File Addressability:";
    public static final String notExtended			= "Not Extended";
    public static final String extended				= "Extended";
    public static final String keyProperties		= "Key Properties";
    public static final String length				= "Length:";
    public static final String position			= "Position:";
    /**
     * Record format choices; noCIFormat is written with periods as in the rest of the
     * abbreviations here.
     */
    public static final String recordFormat			= "Record Format:";
    public static final String fixUnblocked			= "Fixed Unblocked";
    public static final String fixBlocked			= "Fixed Blocked";
    public static final String varUnblocked			= "Variable Unblocked";
    public static final String varBlocked			= "Variable Blocked";
    public static final String undefined			= "Undefined";
    public static final String noCIFormat			= "No Ctrl.Intvl. Format";
    public static final String formatProperties		= "Format Properties:";
    public static final String ctrlIntvlSize		= "Ctrl. Intvl. Size:";
    public static final String blocSize				= "Block Size:";
    public static final String compression			= "Compression:";
    public static final String compressed			= "Compressed";
    public static final String fileAccess			= "File Access:";
    /**
     * Five share option choices, each as a full phrase; the last three differ only in the words in
     * parentheses.
     */
    public static final String mrosw				= "Multiple Read OR Single Write";
    public static final String mrasw				= "Multiple Read AND Single Write";
    public static final String mrawni				= "Multiple Read AND Write (no integrity)";
    public static final String mrawwi				= "Multiple Read AND Write (with integrity)";
    public static final String mrawsa				= "Multiple Read AND Write (shared across)";
    public static final String fileUsage			= "File Usage:";
    /**
     * File usage choices, with the keyword in parentheses in upper case.
     */
    public static final String noreuse				= "Data File (NO REUSE)";
    public static final String reuse				= "Work File (REUSE)";
    /**
     * Size and allocation labels, each ending in a colon.
     */
    public static final String recordSize			= "Record Size:";    
    public static final String average				= "Average:";   
    public static final String maximum				= "Maximum:";    
    public static final String numRecords			= "Number of Records:";    
    public static final String primary				= "Primary:";
    public static final String secondary			= "Secondary:";
    public static final String primAlloc			= "Primary Allocation:";    
    public static final String secoAlloc			= "Secondary Allocation:";
    public static final String allocOrder			= "Allocation Order:";

    /*********************************************************
     * Standard Labels:
     ********************************************************/

    public static final String LSMenuItem="Display Standard Labels...";   // Standard label text	       		   
    /**
     * The only mnemonic here in upper case.
     */
    public static final char LSMenuItemAccel = 'L';

    /**
     * A font family name rather than display text; Courier is a fixed-width font.
     */
    public static final String LSTextAreaFont = "Courier";
    /**
     * Texts of the standard labels window, its tree nodes and its search.
     */
    public static final String LSRootNode = "Labels";
    public static final String LSWindowTitle = "VSE Navigator - Standard Labels Display";
    public static final String LSProgressBar = "Scanning for Labels...";
    public static final String LSPartitionNode = "Partition labels";
    public static final String LSUserNode = "User labels";
    public static final String clickLabel = "Click on a label or use arrow keys to see details (if available):";
    public static final String searchLabel = "Search label";
    public static final String searchButton = "Search";
    public static final String viewJobOutput = "View job output";
    /**
     * labelNotFound1 ends in a space and labelNotFound2 starts without one, so the label name
     * placed between must bring its own trailing space.
     */
    public static final String labelNotFound1 = "Label ";
    public static final String labelNotFound2 = "not found in tree.";
    public static final String labelFoundOnce = "found once. See selected tree node.";
    /**
     * A count goes between the two parts with a space on each side, as in "found 3 times. See
     * selected tree nodes.".
     */
    public static final String labelFoundMult1 = "found";
    public static final String labelFoundMult2 = "times. See selected tree nodes.";
    
    /*********************************************************
     * Display System Tasks:
     ********************************************************/
    public static final String executingJob = "Executing job...";
    /**
     * Texts of the system task display; TaskStatusProgress holds the same words as title.
     */
    public static final String TaskStatus = "Display System Tasks...";
    public static final String TaskStatusTitle = "Display System Tasks";
    public static final char   TaskStatusAccel = 't';
    public static final String TaskStatusProgress = "VSE Navigator";
    public static final String TaskStatusProgressInit = "Receiving task state...";
    
    /*********************************************************
     * Display System Activity:
     ********************************************************/
    public static final String menuDisplayActivity = "Display System Activity...";
    /**
     * Labels of the system activity display.
     */
    public static final String commonData          = "Common Data";
    public static final String cpusInCEC           = "CPUs in CEC";
    public static final String activeCPUs          = "Active CPUs";
    public static final String quiescedCPUs        = "Quiesced CPUs";
    public static final String jobAccounting       = "Job accounting";
    public static final String versionID           = "Version ID";
    public static final String numberOfSVCs        = "Number of SVCs";
    public static final String cpuTime             = "CPU time";
    public static final String nonParallelTime     = "Non parallel time";
    public static final String spinTime            = "Spin time";
    /**
     * Menu and title texts for configuring the activity display.
     */
    public static final String open               = "Open...";
    public static final String menuConfigActivity  = "Configure Activity Display...";
    public static final String configActivityTitle = "Configure System Activity Display";

    /*********************************************************
     * VSAM Space Monitoring:
     ********************************************************/
    public static final String monitorSpace         = "Monitor VSAM Space...";
    /**
     * Texts for monitoring and showing VSAM space, with mnemonics 'm' and 'd'.
     */
    public static final char   monitorSpaceAccel    = 'm';
    public static final String monitorSpaceTitle    = "Monitor VSAM Space Usage";
    public static final String displaySpace        	= "Display VSAM Space...";
    public static final char   displaySpaceAccel	= 'd';
    public static final String displaySpaceTitle    = "Display VSAM Space Usage";
    
    /**
     * Begins with "- " so it can follow a title and be followed by a host name.
     */
    public static final String hostName				= "- Host";
    
    /**
     * Progress and result fragments: gotMaxRC ends in "= " for a return code, so gotMaxRC, 4 and
     * fromListcat give "Got max RC = 4 from LISTCAT." once a space is added before fromListcat.
     */
    public static final String submittingIdcamsJob	= "Submitting IDCAMS job to get Space info for";
    public static final String gotMaxRC				= "Got max RC = ";
    public static final String fromListcat			= "from LISTCAT.";
    public static final String couldNotGetSpaceInfo	= "Could not get Space info.";
    
    /**
     * Tooltip of the pie chart, and labels for free, used and total space.
     */
    public static final String pieChartTooltip		= "Click on chart and drag with mouse to change viewing angle";
    public static final String freeVsamSpace		= "Free space:";
    public static final String usedVsamSpace	    = "Used space:";
    public static final String totalVsamSpace 		= "Total space:";
    /**
     * A single word placed before a catalog name.
     */
    public static final String forCatalog			= "for";
    public static final String anotherAction		= "Another action is currently being performed. Please wait.";
    
    /**
     * Labels for the catalog list and a choice to add values together.
     */
    public static final String catalogs				= "Catalogs";
    public static final String accumulateValues		= "Accumulate values";
    
    public static final String spaceUsage			= "VSAM Space Usage";
    public static final String spaceTableTooltip	= "Table shows VSAM dataspaces in selected catalog.";
    /**
     * Capitalized unit headings; tracks above holds the lower-case form.
     */
    public static final String tracksCapital		= "Tracks";
    
    public static final String fbaBlocks			= "FBA Blocks";
    /**
     * Followed by a host name.
     */
    public static final String gettingCatlistFrom	= "Getting list of catalogs from";
    public static final String catlistReceived		= "Catalog list received. Double-click on a catalog to view space usage.";
    /**
     * Status texts for starting and stopping monitoring, for all catalogs or one.
     */
    public static final String monitoringStarted1	= "Monitoring started for all catalogs.";
    public static final String monitoringStarted2	= "Monitoring started for";
    public static final String monitoringStopped	= "Monitoring stopped.";
    /**
     * Title and messages for saving monitored data to a file.
     */
    public static final String saveData				= "Save Monitored VSAM Space Data";
    public static final String dataWritten			= "Data written to file";
    public static final String cannotOpenFile1      = "Cannot open file";
    public static final String selectItem			= "Please select an item in the catalog list.";
    public static final String submittingJobAll		= "Submitting IDCAMS job to get space info for all catalogs...";
    /**
     * Settings of the monitor: the interval in minutes and the free space value that counts as
     * critical.
     */
    public static final String timeIntervalMin		= "Time interval in minutes";
    public static final String criticalValue		= "Critical free space value";
    public static final String monitorAllCat		= "Monitor all catalogs";  
    public static final String saveSpreadsheet		= "Save to spreadsheet...";  
    /**
     * Labels for actions run once the critical value is reached.
     */
    public static final String actionsForCrit		= "Actions if critical value reached:";
    public static final String localAction			= "Local:"; 
    public static final String submitJob			= "Submit:"; 
    public static final String onlyOnce				= "Perform actions only once";
    public static final String interval				= "Interval:";
    /**
     * Labels and progress texts while monitoring runs and jobs are sent.
     */
    public static final String freeSpaceOverTime	= "Free space over time intervals:";
    public static final String waiting				= "Waiting ...";
    public static final String seeJobOutput			= "Job output is now in local file";
    public static final String submittingJob		= "Submitting job";
    /**
     * Ends the sentence started by submittingJob and a job name.
     */
    public static final String toVSE				= "to VSE...";
    
    /*********************************************************
     * Display/Edit Hardware Configuration:
     ********************************************************/
    // System Information:
    public final static String[] hardwareGroup   	=	{ "Local non SNA (Terminals/PCs)","Local SNA (Controller)",
    														"Telecom. Devices (NCP,CTCA)","Subsystems: ICA/Token Ring",
    														"Card Devices", "Console Devices","Diskette Devices","Disk Devices",
    														"Tape Units","Optical Character Readers","Printers",
    														"ESCON Directors","Miscellaneous", "Unsupported Devices"};
    /**
     * Ends in three dots, unlike HDW_PROPERTIES below, which is the same word without them.
     */
    public final static String HDW_PROPERTIES_B = "Properties..."; 
    public final static String HDW_REMOVE		= "Remove"; 
    public final static String HDW_ADD  		= "Add...";
    /**
     * Hint for a virtual device that has no more settings.
     */
    public final static String HDW_VIRTUAL_DEVICE_HINT = "This is a virtual device. No further configuration available.";
      
    /**
     * Ends with a space so a device name can follow.
     */
    public final static String HDW_NO_MODE_DESCRIPTION = "No mode description available for device ";
    public final static String HDW_GET_DEVICE_INFO	=	"Getting device information...";
    /**
     * Labels of the device property panels, one title per device kind.
     */
    public final static String HDW_MODE				= 	"Mode";
    public final static String HDW_PROPERTIES 		=   "Properties";
    public final static String HDW_DEVICE			=	"Device";
    public final static String HDW_CODE				=	"Code";
    public final static String HDW_DEVICE_ID		=	"Device-ID";
    public final static String HDW_DEVICE_DOWN		=	"Device Down";
    public final static String HDW_SHARED			=	"Shared";
    public final static String HDW_USE_STATUS		=	"Use/Status - Information";
    public final static String HDW_VOLUME_ID		=	"Volume-ID";
    public final static String HDW_VOLUME_INFORMATION =	"Volume Information";
    public final static String HDW_CAPACITY			=	"Capacity";
    public final static String HDW_DISKETTE_TITLE	=	"Diskette Drive";
    public final static String HDW_DISK_TITLE		=	"Disk Drive";
    public final static String HDW_CARD_TITLE		=	"Card Device";
    public final static String HDW_CONSOLE_TITLE	=	"Console Device";
    public final static String HDW_TAPE_TITLE		=	"Tape Device";
    public final static String HDW_CONNECTED_DEVICES =	"Connected logical units (LU's)";
    public final static String HDW_SNA_CONTROLLER_TITLE = "SNA Controller";
    public final static String HDW_CCU_NCP_CONFIG   = "NCP configuration";
    public final static String HDW_NCP_CONTROLLER_TITLE = "Communication Controller configurable with NCP";
    public final static String HDW_NO_DESCRIPTION 	= 	"no description available";
    /**
     * Fragments for one line of controller data: HDW_MEMORY_SIZE, "256K", HDW_SUBAREA, "3",
     * HDW_USAGE_TIER and "2" give "Memory size: 256K, Subarea: 3, Usage tier: 2".
     */
    public final static String HDW_MEMORY_SIZE		= 	"Memory size: ";
    public final static String HDW_SUBAREA			= 	", Subarea: ";
    public final static String HDW_USAGE_TIER		= 	", Usage tier: ";
    /**
     * Names for the parts of a network setup: program, link kinds, units and modem kinds.
     */
    public final static String HDW_NETWORK_CONTROL_PROG = "Network Control Program";
    public final static String HDW_LINK_LEASED_LINE = 	"Link (leased line)";
    public final static String HDW_LINK_SWITCHED_LINE = "Link (switched line)";
    public final static String HDW_LINK_TOKEN_RING  = 	"Link (token ring line)";
    public final static String HDW_PHYSICAL_UNIT    = 	"Physical Unit";
    public final static String HDW_LOGICAL_UNIT     = 	"Logical Unit";
    public final static String HDW_EXTERNAL_MODEM   = 	"external modem";
    public final static String HDW_INTERNAL_MODEM   = 	"internal modem";
    /**
     * Fragments starting with ", " and ending with ": ", so they join into the same line as the
     * memory size fields.
     */
    public final static String HDW_PROTOTYPE		= 	", Prototype: ";
    public final static String HDW_DATA_MANAGER		=	", Data Manager: ";
    
    
    /**
     * LAN kinds, each with its detail in parentheses.
     */
    public final static String HDW_OSA_LAN_TOKEN_BUS =  "LAN (SNA token bus)";
    public final static String HDW_OSA_LAN_TOKEN_RING =  "LAN (SNA token ring)";
    public final static String HDW_OSA_LAN_ETHERNET =  "LAN (CSMA/CD network, ethernet)";
    public final static String HDW_OSA_LAN_FDDI 	=  "LAN (FDDI LAN)";
    public final static String HDW_OSA_LAN_BOXMANAGER =  "box manager";
    /**
     * HDW_PORT_NAME ends with ": " so a value follows; the next three are plain headings.
     */
    public final static String HDW_PORT_NAME		=  "Port Name: ";
    public final static String HDW_LINK_NAME		=  "Link Name";
    public final static String HDW_PROTOCOL			= 	"Protocol";
    public final static String HDW_DEVICE_NAME		= 	"Device Name";
    
    
    
   
    /**
     * Titles and labels of the ICA subsystem panel.
     */
    public final static String HDW_ICA_SUBSYSTEM_TITLE =  "ICA/Token Ring Subsystem";
    public final static String HDW_ICA_SUBSYSTEM_INFORMATION =  "ICA Subsystem Information";
    /**
     * Ends with "CUU " so an address can follow, like HDW_ICA_CETI_AUX_LINE below.
     */
    public final static String HDW_ICA_X25R_INFO	= 	"This line is the reverse line to CUU ";
    public final static String HDW_ICA_X25R_DESCRIPTION = "Reverse line to an ICA-X25 subsystem";
    /**
     * Labels for the two circuit kinds and their settings.
     */
    public final static String HDW_PVC				= 	"Permanent Virtual Circuit";
    public final static String HDW_SVC				= 	"Swiched Virtual Circuit";
    public final static String HDW_PVC_ADDRESS		= 	"PVC Address";
    public final static String HDW_CALL_DIR			= 	"Call Direction";
    public final static String HDW_REVERSE_LINE		=	"Reverse line";
    public final static String HDW_LAN_ADDRESS		= 	"LAN address";   
    public final static String HDW_ERROR			= 	"Error message";
    public final static String HDW_ICA_CETI_ERROR	= 	"This line exists beside the one, which was created first. Further configuration not allowed.";
    public final static String HDW_ICA_CETI_AUX_LINE =	"This line is an auxilliary line to CUU ";
	
    /**
     * Titles and notes for printers and local non-SNA devices.
     */
    public final static String HDW_PRINTER_TITLE	= 	"Printer";
    public final static String HDW_NON_SNA_TITLE	=   "Local non SNA";
    public final static String HDW_NON_SNA_INFORMATION = "Local non SNA Information";
    public final static String HDW_NON_SNA_VIRTUAL	= 	"This is a virtual device.";
    public final static String HDW_NON_SNA_NO_CONFIG =	"Further attributes not available.";    
    
    /**
     * Texts of the local ICCF table panel, with its buttons and confirmation message.
     */
    public final static String HDW_TABLE_PANEL_TITLE =  "Local ICCF Tables";
    public final static String HDW_TABLE_PANEL_INFO	=	"ICCF tables stored on local disk: ";
    public final static String HDW_REFRESH_ALL_BUTTON =  "Reload from Host";
    public final static String HDW_REMOVE_ALL_BUTTON  =  "Remove All";
    public final static String HDW_DELETE_CONFIRM_MSG =  "Do you really want to delete all local ICCF tables?";    
    public final static String HDW_DELETE_CONFIRM_TITLE = "Confirm ICCF table deletion";
    
    /**
     * Message that the hardware tree is rebuilt after tables are deleted or reloaded.
     */
    public final static String HDW_UPDATE_TREE_MSG		= "After deleting or reloading tables, the hardware tree will be newly initialized.";
    public final static String HDW_UPDATE_TREE_TITLE	= "Update hardware tree view";
    	 
    
    /**
     * Labels and buttons of the add-device wizard; HDW_BUTTON_NEXT and HDW_BUTTON_FINISH hold the
     * same text as nextButton and finishButton in the setup section.
     */
    public final static String HDW_ADDRESS_RANGE	=	"Address Range";  
    public final static String HDW_START_ADDRESS	= 	"Start Address";
    public final static String HDW_END_ADDRESS		=   "End Address";
    public final static String HDW_DEVICE_TYPE		=	"Device Specification";
    public final static String HDW_DEVICE_GROUP		=	"Device Group";
    public final static String HDW_BUTTON_BACK		= 	"<< Back";
    public final static String HDW_BUTTON_NEXT		=   "Next >>";
    public final static String HDW_BUTTON_FINISH	=   "Finish";
    public final static String HDW_BUTTON_CANCEL	=   "Cancel";
    public final static String HDW_ADD_DEVICE_TITLE	=	"Add Device";
    
    /*********************************************************
     * Configure TCP/IP:
     ********************************************************/
    public static final String statMenuTcpip		= "TCP/IP...";
    /**
     * Mnemonic 't' for the TCP/IP entry.
     */
    public static final char configTcpipAccel		= 't';
    /**
     * Texts of the TCP/IP configuration dialog.
     */
    public static final String menuTcpip			= "Configure TCP/IP...";
    public static final String configTcpipTitle		= "TCP/IP Configuration";
    public static final String downloadingInitmem	= "Downloading IPINIT member...";
    public static final String errorReceivingMem	= "Error receiving IPINIT member.";
    public static final String specifyName			= "Specify name and location of IPINIT Member";
    public static final String ipinitMember			= "IPINIT member";
    /**
     * Shows a sample of the expected dotted member name, so a reworded text should keep that
     * sample as it is.
     */
    public static final String enterLike			= "Enter like PRD2.CONFIG.IPINIT00.L";
    public static final String search				= "Search...";
   
}
