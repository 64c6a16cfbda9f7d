/*
 * Supplies the English wording for the TCP/IP configuration plugin: dialog messages, notebook tab
 * titles, NFS option explanations, validation error and warning lines, and the labels of buttons,
 * fields and dialogs. Each method returns a literal, an entry of a literal array, or, for the
 * errNN and wrnNN methods, a literal joined with the row numbers or values passed in, so an
 * instance holds no state and its methods may be called in any order. The ID_MESSAGE texts carry
 * printf-style markers (%s and %u) that the caller must fill, while the err and wrn texts come
 * back finished. The class implements ConfigTcpipNLS, so code typed against that interface can
 * reach these texts without naming this class.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 * Has no instance fields and the one field it declares is a static constant, so a single instance
 * can serve every dialog, and concurrent calls cannot interfere because nothing is written after
 * construction.
 */
public class ConfigTcpipEnglish implements ConfigTcpipNLS {

/**
 * A constant expression made only of concatenated literals, so the compiler folds it into one
 * interned String; no method in this class reads or returns it.
 */
public static final String copyright_notice  =
"Licensed Materials - Property of IBM " +
"(C) Copyright IBM Corp. 2004 " +
"   All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or disclosure " +
"restricted by GSA ADP Schedule Contract with IBM Corp.";

/**
 * Does nothing because every text is a literal compiled into the methods; creating an instance
 * loads no resources and cannot fail.
 */
public ConfigTcpipEnglish() {
}

/**
 * Fills four %u markers left to right: JCL lines, definitions, comment lines, then statements
 * parsed; with counts 3, 40, 12 and 55 the text reads "3 JCL lines, 40 definitions, and 12 comment
 * lines found. 55 statements parsed total." java.util.Formatter has no %u conversion, so handing
 * this text to String.format unchanged raises an exception instead of filling the counts; the
 * caller must replace the markers itself.
 */
public String      ID_MESSAGE001() {
    return ("File parsed and read successfully. %u JCL lines, %u definitions, and %u comment lines found. %u statements parsed total. All lines could be interpreted.");
  }
public String      ID_MESSAGE002() {
    return ("Parsing of the input file completely failed. Please check your input file for valid TCP/IP statements.");
  }
/**
 * One %s marker, filled with the file name the user chose or tried to open.
 */
public String      ID_MESSAGE003() {
    return ("Error opening file, or no file given, or drive write protected. File name() { return %s");
  }
/**
 * States the same condition as wrn01, but without a table row, so it suits a dialog rather than
 * the error list.
 */
public String      ID_MESSAGE004() {
    return ("Warning: the number of telnet daemon buffers is zero although there are telnet daemons with POOL=YES");
  }
public String      ID_MESSAGE005() {
    return ("The first character of IDs must be alphabetic.");
  }
public String      ID_MESSAGE006() {
    return ("Syntax and semantic checks passed. No errors found.");
  }
/**
 * Markers come in the order %s then %u: the member name first, then the number of definitions
 * written, e.g. a name and 120 give "Initialization member ... successfully created. 120
 * definitions written to file."
 */
public String      ID_MESSAGE007() {
    return ("Initialization member %s successfully created. %u definitions written to file.");
  }
public String      ID_MESSAGE008() {
    return ("Internal error: cannot insert notebook page.");
  }
/**
 * Its single %u marker takes the number of the notebook page that failed to load.
 */
public String      ID_MESSAGE009() {
    return ("Internal error: cannot load page dialog. Page number() { return %u");
  }
public String      ID_MESSAGE010() {
    return ("Internal error: cannot load main dialog.");
  }
public String      ID_MESSAGE011() {
    return ("Internal error: cannot initialize helps. Routine() { return SetHelpInfo");
  }
public String      ID_MESSAGE012() {
    return ("Internal error: cannot associate help instance. Routine() { return SetHelpInfo");
  }
public String      ID_MESSAGE013() {
    return ("Internal error: cannot create help instance. Routine() { return InitHelp");
  }
/**
 * Asks before the current data is discarded; it has no markers, and the caller decides from the
 * answer whether to go on.
 */
public String      ID_MESSAGE014() {
    return ("Current data has not been saved. Quit anyway?");
  }
public String      ID_MESSAGE015() {
    return ("Current data has not been saved. Load new data anyway?");
  }
/**
 * Unlike the two questions before it, this one asks before rewriting a file when the data has not
 * changed since the last save.
 */
public String      ID_MESSAGE016() {
    return ("Current data is unchanged. Overwrite file anyway?");
  }
/**
 * Repeats ID_MESSAGE001's four %u counts in the same order and adds a fifth for the lines that
 * could not be interpreted; it is the variant for that case, since ID_MESSAGE001 states that every
 * line was interpreted. With 2 as the fifth value the text reads "2 line(s) could not be
 * interpreted."
 */
public String      ID_MESSAGE017() {
    return ("File parsed and read successfully. %u JCL lines, %u definitions, and %u comment lines found. %u statements parsed total. %u line(s) could not be interpreted. Display unknown lines?");
  }
public String      ID_MESSAGE018() {
    return ("Are you sure to delete this listbox entry?");
  }
public String      ID_MESSAGE019() {
    return ("A string format is only allowed for Librarian files.");
  }
/**
 * Three %s markers in order: page name, list entry number and parameter name; the entry number is
 * taken as a %s, so the caller passes it as text, e.g. "3".
 */
public String      ID_MESSAGE020() {
    return ("Required value missing. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s");
  }
/**
 * Adds a fourth %s for the offending value after the same page, entry and parameter markers as
 * ID_MESSAGE020.
 */
public String      ID_MESSAGE021() {
    return ("Value out of range. Page() { return '%s', listbox entry number() { return %s, parameter() { return %s, value() { return %s");
  }
/**
 * The page names inside the text are literals, so renaming the tabs through TAB_Adapter or
 * TAB_Links leaves this message unchanged.
 */
public String      ID_MESSAGE022() {
    return ("Duplicate adapter numbers found on subpage 'Adapter' under page 'Links'.");
  }
/**
 * Its %s takes the name of the file about to be overwritten; the text ends in a question for the
 * user to confirm.
 */
public String      ID_MESSAGE023() {
    return ("Overwrite old file %s ?");
  }
/**
 * These success messages (startup job, help file, VTAM B-book, CICS job, upload batch file) each
 * carry exactly one %s, filled with the name of the file or member concerned.
 */
public String      ID_MESSAGE024() {
    return ("TCP/IP startup job %s successfully created.");
  }
public String      ID_MESSAGE025() {
    return ("Cannot find editor. Tried with EPM.EXE and E.EXE");
  }
public String      ID_MESSAGE026() {
    return ("Cannot find help file %s. Help will not be available.");
  }
public String      ID_MESSAGE027() {
    return ("VTAM definitions B-book %s for Telnet-3270 sessions created successfully. For each defined Telnet daemon an APPL statement has been added.");
  }
public String      ID_MESSAGE028() {
    return ("CICS definitions job %s created successfully.");
  }
/**
 * One %s for the page name; the text tells the user that processing goes on despite the failure.
 */
public String      ID_MESSAGE029() {
    return ("Could not reallocate storage for additional definitions on page '%s'. Processing will continue.");
  }
/**
 * States the same three excluded characters as err55, which is the list form of this rule.
 */
public String      ID_MESSAGE030() {
    return ("Invalid character(s) in symbolic name. No apostrophs, no commas, no blanks.");
  }
public String      ID_MESSAGE031() {
    return ("Batch file %s to upload all output files to your VSE/ESA host successfully created.");
  }
public String      ID_MESSAGE032() {
    return ("Error: Cannot load FCLNBW.DLL. Exiting...");
  }
/**
 * Two %s markers: page name, then list entry number; it covers the same case as err26 for a dialog
 * instead of the error list.
 */
public String      ID_MESSAGE033() {
    return ("Fragmentation specified in a 3172-link with at least one adapter. In this case fragmentation should be specified in the related adapter definition. Page() { return '%s', listbox entry number() { return %s");
  }
/**
 * Same two markers as ID_MESSAGE033: page name, then list entry number.
 */
public String      ID_MESSAGE034() {
    return ("Adapters can only be defined for a 3172-link. Page() { return '%s', listbox entry number() { return %s");
  }
/**
 * Two %s markers, page and entry; it is a warning like wrn04, so saving goes on after it is shown.
 */
public String      ID_MESSAGE035() {
    return ("Warning: No link definition found for route. Page() { return '%s', listbox entry number() { return %s. Processing will continue, but be sure you defined the related link in another initialization member.");
  }
/**
 * Same page-then-entry markers; it covers the same case as wrn02 and also lets processing
 * continue.
 */
public String      ID_MESSAGE036() {
    return ("Warning: It is recommended to specify an LRECL for SAM files. Page() { return '%s', listbox entry number() { return %s. Processing will continue.");
  }
public String      ID_MESSAGE037() {
    return ("No file name given.");
  }
public String      ID_MESSAGE038() {
    return ("Duplicate definition.");
  }
/**
 * The first %s is the page name and the second the output file that was not written, so the order
 * of the arguments matters.
 */
public String      ID_MESSAGE039() {
    return ("Required value(s) missing on page '%s'. Output file '%s' not created.");
  }
public String      ID_MESSAGE040() {
    return ("Required value(s) missing. Please enter a %s.");
  }
/**
 * Three %s markers in order: field name, page name and entry number; ID_MESSAGE050 has the same
 * form without the entry.
 */
public String      ID_MESSAGE041() {
    return ("Invalid character(s) in %s on page %s, entry %s. Only numeric characters allowed.");
  }
/**
 * One %s for the name of the field whose value failed the check; ID_MESSAGE043 below has the same
 * form.
 */
public String      ID_MESSAGE042() {
    return ("Invalid character(s) in %s. Only alphameric characters allowed.");
  }
public String      ID_MESSAGE043() {
    return ("Invalid character(s) in %s. Only numeric characters and dots allowed.");
  }
/**
 * The page name 'Performance' is written into the text rather than taken from TAB_Performance.
 */
public String      ID_MESSAGE044() {
    return ("Invalid character(s) on page 'Performance'. Only numeric characters allowed.");
  }
/**
 * Quotes the button label "Save as..." literally; saveAs() returns the same text, so a change to
 * one should be made to the other.
 */
public String      ID_MESSAGE045() {
    return ("There is still no filename given to be used as initialization member name. Press button 'Save as...' and specify a file name first.");
  }
/**
 * Covers the same case as wrn03 without a table row number.
 */
public String      ID_MESSAGE046() {
    return ("Warning: The number of telnet daemon buffers is higher than the number of telnet daemons.");
  }
public String      ID_MESSAGE047() {
    return ("Required value(s) missing: For a CLAW type link host and workstation name and application must be specified.");
  }
public String      ID_MESSAGE048() {
    return ("Required value missing.");
  }
public String      ID_MESSAGE049() {
    return ("Required value missing: For a file with type CGI a driver is required.");
  }
/**
 * Two %s markers: the field name, then the page name.
 */
public String      ID_MESSAGE050() {
    return ("Only numeric values allowed for %s on page %s.");
  }
/**
 * Returns exactly the same sentence as noTelnetds(), so either method can serve this case.
 */
public String      ID_MESSAGE051() {
    return ("File not created, because currently no telnet daemons defined.");
  }
public String      ID_MESSAGE052() {
    return ("NFS configuration member %s created successfully.");
  }
public String      ID_MESSAGE053() {
    return ("NFS types member %s created successfully.");
  }
/**
 * The dialog form of err93, which names the two rows that are both marked as default.
 */
public String      ID_MESSAGE054() {
    return ("There is already one default entry defined.");
  }
/**
 * The dialog form of the duplicate checks reported in the list by err90 and err91.
 */
public String      ID_MESSAGE055() {
    return ("The translation entry name must be unique.");
  }
/**
 * One %s for the page name; the allowed values are spelled in capitals as in the statement they
 * describe.
 */
public String      ID_MESSAGE056() {
    return ("The translation entry type on page '%s' can be either SINGLE or DOUBLE.");
  }
/**
 * The first %s is the rejected address as typed and the second the page name.
 */
public String      ID_MESSAGE057() {
    return ("Invalid IP address '%s' specified on page '%s'.");
  }
/**
 * Same order as ID_MESSAGE057: the rejected device number first, then the page name.
 */
public String      ID_MESSAGE058() {
    return ("Invalid device number (cuu) '%s' specified on page '%s'.");
  }
/**
 * One %s for the page name, written inside the parenthesis.
 */
public String      ID_MESSAGE059() {
    return ("Files of type ICCF are always readonly. (Page '%s').");
  }
/**
 * Two markers: the page name, then the public name of the file that was not defined before.
 */
public String      ID_MESSAGE060() {
    return ("Only previously defined files can be modified later. (Page'%s', Public name '%s'.)");
  }
/**
 * The file name comes first and the page name second; the text asks whether the related entries on
 * both pages should be deleted.
 */
public String      ID_MESSAGE061() {
    return ("The file '%s' is modified through at least one list entry on page '%s'. Delete all related list entries on both pages?");
  }
/**
 * Has no markers; the release and IPL setting it names are part of the literal.
 */
public String      ID_MESSAGE062() {
    return ("A POWER SEC parameter is required if you are running TCP/IP for VSE/ESA 1.4 and you IPL with SEC=YES.");
  }
public String      ID_MESSAGE063() {
    return ("Password not specified for SEC parameter.");
  }
public String      ID_MESSAGE064() {
    return ("Invalid value for DNS timeout specified on page 'Network', 'More...'.");
  }
/**
 * Same rule as err24, phrased without a table row number.
 */
public String      ID_MESSAGE065() {
    return ("Entry name required if TYPE=DOUBLE.");
  }
/**
 * Titles of the notebook tabs. Some pairs share text: TAB_GPS and TAB_Gps both return "GPS",
 * TAB_NFS and TAB_NFSD both "NFS", while TAB_Job and TAB_StartupJob differ only in the case of one
 * letter; changing one method of a pair leaves the other as it was.
 */
public String TAB_Adapter()    { return "Adapter"; }
/**
 * The same words appear inside several err texts ("Define Files table entry"), so those messages
 * do not follow a change made here.
 */
public String TAB_DFiles()     { return "Define Files"; }
public String TAB_DNS()        { return "DNS"; }
public String TAB_Daemons()    { return "Daemons"; }
public String TAB_Events()     { return "Events"; }
public String TAB_FTP()        { return "FTP"; }
public String TAB_Files()      { return "Files"; }
/**
 * err97 writes "File System table" into its own literal, so renaming this tab does not carry over
 * to that message.
 */
public String TAB_Filesys()    { return "File System"; }
public String TAB_GPS()        { return "GPS"; }
public String TAB_Gopher()     { return "Gopher"; }
public String TAB_Gps()        { return "GPS"; }
public String TAB_HTTP()       { return "HTTP"; }
public String TAB_Include()    { return "Include Members"; }
public String TAB_Job()        { return "Startup job"; }
public String TAB_Links()      { return "Links"; }
public String TAB_Lpd()        { return "Line printer (LPD)"; }
/**
 * Plural title, while TAB_Modfile returns the singular "Modify File".
 */
public String TAB_MFiles()     { return "Modify Files"; }
public String TAB_Menu()       { return "Menu"; }
public String TAB_Messages()   { return "Messages"; }
public String TAB_Misc()       { return "Misc."; }
public String TAB_Modfile()    { return "Modify File"; }
public String TAB_NFS()        { return "NFS"; }
public String TAB_NFSCFG()     { return "NFS Config."; }
public String TAB_NFSD()       { return "NFS"; }
public String TAB_Names()      { return "Names"; }
public String TAB_Network()    { return "Network"; }
public String TAB_Operation()  { return "Operation"; }
public String TAB_Options()    { return "Options"; }
public String TAB_Performance(){ return "Performance"; }
public String TAB_Printer()    { return "Printer"; }
/**
 * The route errors err40 and err50 to err52 name no page, so this title does not appear in them.
 */
public String TAB_Routing()    { return "Routing"; }
public String TAB_SSL()        { return "SSL/TLS"; }
public String TAB_Security()   { return "Security"; }
public String TAB_StartupJob() { return "Startup Job"; }
public String TAB_Telnet()     { return "Telnet"; }
public String TAB_Translation(){ return "Translation"; }
/**
 * A tab title only; unknownLines() carries the longer caption for the lines the parser could not
 * interpret.
 */
public String TAB_Unknown()    { return "Unknown"; }
public String TAB_Upload()     { return "Upload"; }
public String TAB_Users()      { return "Users"; }
public String TAB_VTAM()       { return "VTAM"; }

/**
 * Mixed-case answers, unlike on() and off(), which return capitals.
 */
public String ID_YES()          { return "Yes"; }
public String ID_NO()           { return "No"; }


/**
 * Returns the explanation for one NFS option by position. The array holds 32 entries, so valid
 * indexes run from 0 to 31: strExpl(0) gives the SYSLOG debug text and strExpl(31) the XDR exit
 * text. Entries 7 and 8 carry the same sentence. The array is built anew on each call, so the
 * method keeps nothing between calls.
 */
public String strExpl(int intIndex) {
  String explanation[] = { "Write debug output to SYSLOG. Should be NO normally.",
                          "Default size of each directory that will reside in cache.",
                          "Display directory entries in smaller packets as they come in.",
                          "Specify DIRLIST exit. Only applicable if you provided an exit.",
                          "Display empty files. For example, newly defined VSAM files.",
                          "Display only ESDS clusters. Only these ones can be read and modified.",
                          "Create table of available mount points. Do not change.",
                          "Display related output of LISTEXPORTS option on console.",
                          "Display related output of LISTEXPORTS option on console.",
                          "Number of tolerated GETVIS errors when allocating NFS control blocks.",
                          "Size of one datagram containing a list of mount points. Do not change.",
                          "Maximum number of allocated NFS request blocks.",
                          "Print IDCAMS output to SYSLST.",
                          "Number of NFS request blocks kept in storage.",
                          "Time interval until a cache entry is freed if no access.",
                          "Provide user defined security exit routine.",
                          "Display active POWER queue entries.",
                          "Show mount points that do not fit into one datagram.",
                          "Display members with membertype .PHASE.",
                          "Suppress RPC daemon warnings on console.",
                          "Number of minutes to add or subtract to/from GMT.",
                          "Allow truncation of files.",
                          "Make VSE/ESA text files readable for UNIX users.",
                          "Maximum number of VSAM entries the user can see.",
                          "Number of seconds for cache checking.",
                          "Issue messages when allocating or deallocating directory cache.",
                          "Issue messages when allocating or deallocating read cache.",
                          "Only for debugging. Display READ requests coming from a client.",
                          "Issue messages when allocating or deallocating write cache.",
                          "Only for debugging. Display WRITE requests coming from a client.",
                          "Time interval to cache data packets that arrive out of sequence.",
                          "Specify XDR user exit routine. Only applicable if you specified an exit."};
  // No bounds check is made: an index of 32 or more, or a negative one, throws
  // ArrayIndexOutOfBoundsException instead of returning a default text.
  return explanation[intIndex];
}
/**
 * Group box caption; defNfscfg() returns a similar text ending in a colon and blank for use before
 * a member name.
 */
public String      ID_GROUP28() { return "Define NFS Configuration Member"; }
/**
 * These parameterless errors name the page in parentheses at the end, since the fields they check
 * occur once and need no row number.
 */
public String      err01() { return "*** Error: First character of default domain must be alphabetic (DNS)"; }
public String      err02() { return "*** Error: IP address missing (Network)"; }
public String      err03() { return "*** Error: Invalid DNS timeout values specified (DNS)"; }
public String      err04() { return "*** Error: Invalid IP address (Network)"; }
public String      err05() { return "*** Error: Invalid IP address specified (DNS)"; }
public String      err06() { return "*** Error: Invalid link retry time interval specified."; }
public String      err07() { return "*** Error: Invalid number of telnet buffers specified."; }
public String      err08() { return "*** Error: Max segment out of range (Network)"; }
public String      err09() { return "*** Error: Only numbers allowed for misc values (Performance)"; }
public String      err10() { return "*** Error: Only numbers and dots allowed for IP Addr (Network)"; }
public String      err11() { return "*** Error: Only numbers and dots allowed for IPADDR (DNS)"; }
public String      err12() { return "*** Error: Only numbers and dots allowed for max segment (Network)"; }
public String      err13() { return "*** Error: Only numbers and dots allowed for subnet mask (Network)"; }
public String      err14() { return "*** Error: Subnet mask missing (Network)"; }
public String      err15() { return "*** Error: Value out of range for max buffers (Performance)"; }
public String      err16() { return "*** Error: Value out of range for transfer buffers (Performance)"; }
/**
 * intEntry is a zero-based table index and is shown one-based: intEntry 0 prints "table entry 1".
 * The parentheses around intEntry + 1 are needed, because without them string concatenation would
 * append the digits separately and index 4 would print "41" instead of "5".
 */
public String      err20(int intEntry) { return "*** Error: Adapter number missing for adapter (table entry " + (intEntry + 1) + ".)"; }
public String      err21(int intEntry) { return "*** Error: Adapter type missing for adapter (table entry " + (intEntry + 1) + ".)"; }
/**
 * The four file types are listed inside the literal; the type check itself is done by the caller,
 * not here.
 */
public String      err22(int intEntry) { return "*** Error: DLBL required if TYPE=ESDS, KSDS, LIBRARY, or SAM (Define Files table entry " + (intEntry + 1) + ")."; }
public String      err23(int intEntry) { return "*** Error: Driver must be specified for CGI files (Define Files table entry " + (intEntry + 1) + ")."; }
public String      err24(int intEntry) { return "*** Error: Entry name required if TYPE=DOUBLE (Translations table entry " + (intEntry + 1) + ")."; }
public String      err25(int intEntry) { return "*** Error: Entry name within table required if a logical name assigned (Translations table entry " + (intEntry + 1) + ")."; }
public String      err26(int intEntry) { return "*** Error: FRAGMENT=YES specified although adapters are specified for this link (link table entry " + (intEntry + 1) + ".)"; }
public String      err27(int intEntry) { return "*** Error: First character must be alphabetic (Gophers table entry " + (intEntry + 1) + ")."; }
public String      err28(int intEntry) { return "*** Error: First character must be alphabetic (HTTP table entry " + (intEntry + 1) + ")."; }
public String      err29(int intEntry) { return "*** Error: First character of GPSD ID must be alphabetic (GPSD table entry" + (intEntry + 1) + ")."; }
public String      err30(int intEntry) { return "*** Error: First character of link ID must be alphabetic (link table entry " + (intEntry + 1) + ".)"; }
/**
 * The "ID missing" messages from err31 to err36 differ only in the table name; each shifts its
 * index by one in the same way.
 */
public String      err31(int intEntry) { return "*** Error: ID missing (FTP table entry " + (intEntry + 1) + ")."; }
public String      err32(int intEntry) { return "*** Error: ID missing (Gophers table entry " + (intEntry + 1) + ")."; }
public String      err33(int intEntry) { return "*** Error: ID missing (HTTP table entry " + (intEntry + 1) + ")."; }
public String      err34(int intEntry) { return "*** Error: ID missing (LPD table entry " + (intEntry + 1) + ")."; }
public String      err35(int intEntry) { return "*** Error: ID missing (LPR table entry " + (intEntry + 1) + ")."; }
public String      err36(int intEntry) { return "*** Error: ID missing (Telnet table entry " + (intEntry + 1) + ")."; }
/**
 * Names either of two fields, so it fits a check that fails only when both IPADDR and SCRIPT are
 * empty.
 */
public String      err37(int intEntry) { return "*** Error: IPADDR or SCRIPT missing (Name table entry " + (intEntry + 1) + ")."; }
public String      err38(int intEntry) { return "*** Error: Invalid IP address (GPSD table entry" + (intEntry + 1) + ")."; }
public String      err39(int intEntry) { return "*** Error: Invalid IP address (link table entry " + (intEntry + 1) + ".)"; }
public String      err40(int intEntry) { return "*** Error: Invalid IP address in route definition (table entry " + (intEntry + 1) + ".)"; }
public String      err41(int intEntry) { return "*** Error: Invalid IP address specified (Telnet table entry " + (intEntry + 1) + ")."; }
public String      err42(int intEntry) { return "*** Error: Invalid IP address specified for adapter (table entry " + (intEntry + 1) + ".)"; }
public String      err43(int intEntry) { return "*** Error: Invalid IPADDR (Name table entry " + (intEntry + 1) + ")."; }
public String      err44(int intEntry) { return "*** Error: Invalid device number (link table entry " + (intEntry + 1) + ".)"; }
public String      err45(int intEntry) { return "*** Error: Link ID missing for adapter (table entry " + (intEntry + 1) + ".)"; }
public String      err46(int intEntry) { return "*** Error: Member name missing (Includes table entry " + (intEntry + 1) + ")."; }
public String      err47(int intEntry) { return "*** Error: Menu ID missing (Menu table entry " + (intEntry + 1) + ")."; }
public String      err48(int intEntry) { return "*** Error: Menu member missing (Menu table entry " + (intEntry + 1) + ")."; }
public String      err49(int intEntry) { return "*** Error: Missing IP address (GPSD table entry" + (intEntry + 1) + ")."; }
public String      err50(int intEntry) { return "*** Error: Missing IP address in route definition (table entry " + (intEntry + 1) + ".)"; }
public String      err51(int intEntry) { return "*** Error: Missing link ID in route definition (table entry " + (intEntry + 1) + ".)"; }
public String      err52(int intEntry) { return "*** Error: Missing route ID (table entry " + (intEntry + 1) + ".)"; }
/**
 * Takes no index because the NFS daemon ID is a single field rather than a table row.
 */
public String      err53() { return "*** Error: NFS daemon ID missing (NFS)"; }
public String      err54(int intEntry) { return "*** Error: Name missing (Name table entry " + (intEntry + 1) + ")."; }
/**
 * Lists the same forbidden characters as ID_MESSAGE030.
 */
public String      err55(int intEntry) { return "*** Error: No quotes, no blanks, no commas in symbolic names (Name table entry " + (intEntry + 1) + ")."; }
public String      err56(int intEntry) { return "*** Error: Only alphanumeric characters allowed for user ID (Users table entry " + (intEntry + 1) + ")."; }
public String      err57(int intEntry) { return "*** Error: Only letters and digits allowed for menu member names (Menu table entry " + (intEntry + 1) + ")."; }
public String      err58(int intEntry) { return "*** Error: Only numbers allowed for MTU size (adapter table entry " + (intEntry + 1) + ".)"; }
public String      err59(int intEntry) { return "*** Error: Only numbers and dots allowed for IPADDR (Name table entry " + (intEntry + 1) + ")."; }
public String      err60(int intEntry) { return "*** Error: Only numeric characters for link retry time (link table entry " + (intEntry + 1) + ".)"; }
public String      err61(int intEntry) { return "*** Error: Printer missing (GPSD table entry " + (intEntry + 1) + ")."; }
public String      err62(int intEntry) { return "*** Error: Public name missing (Define Files table entry " + (intEntry + 1) + ")."; }
public String      err63(int intEntry) { return "*** Error: Queue missing (LPD table entry " + (intEntry + 1) + ")."; }
/**
 * Covers the same rule as ID_MESSAGE019, stated for one row of the Define Files table.
 */
public String      err64(int intEntry) { return "*** Error: RECFM only valid for Librarian files (Define Files table entry " + (intEntry + 1) + ")."; }
public String      err65(int intEntry) { return "*** Error: Root missing (Gophers table entry " + (intEntry + 1) + ")."; }
public String      err66(int intEntry) { return "*** Error: Root missing (HTTP table entry " + (intEntry + 1) + ")."; }
public String      err67(int intEntry) { return "*** Error: Storage parameter missing (GPSD table entry " + (intEntry + 1) + ")."; }
public String      err68(int intEntry) { return "*** Error: Target missing (Telnet table entry " + (intEntry + 1) + ")."; }
public String      err69(int intEntry) { return "*** Error: Termname missing (GPSD table entry " + (intEntry + 1) + ")."; }
public String      err70(int intEntry) { return "*** Error: Termname missing (Telnet table entry " + (intEntry + 1) + ")."; }
public String      err71(int intEntry) { return "*** Error: Type missing (Define Files table entry " + (intEntry + 1) + ")."; }
public String      err72(int intEntry) { return "*** Error: User ID missing (Users table entry " + (intEntry + 1) + ")."; }
public String      err73(int intEntry) { return "*** Error: device missing (link table entry " + (intEntry + 1) + ".)"; }
public String      err74(int intEntry) { return "*** Error: link type missing (link table entry " + (intEntry + 1) + ".)"; }
public String      err75(int intEntry) { return "*** Error: only numbers allowed for MTU size (link table entry " + (intEntry + 1) + ")."; }
public String      err76(int intEntry) { return "*** Error: system ID missing (link table entry " + (intEntry + 1) + ".)"; }
/**
 * Both indexes are shifted to one-based numbers and printed in the order given, with no sorting:
 * err80(0, 3) names entries 1 and 4, and err80(3, 0) names entries 4 and 1.
 */
public String      err80(int intEntry1, int intEntry2) { return "*** Error: Duplicate GPSD IDs (GPSD table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err81(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Define Files table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err82(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (FTP table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err83(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Gophers table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err84(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (HTTP table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err85(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Includes table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err86(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (LPD table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err87(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (LPR table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err88(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Name table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err89(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Telnet table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
/**
 * err90 and err91 return the same text, so the message alone does not show which of the two was
 * raised.
 */
public String      err90(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Translations table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err91(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (Translations table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
public String      err92(int intEntry1, int intEntry2) { return "*** Error: Duplicate link IDs specified (link table entry " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ".)"; }
/**
 * Names the two rows that are both marked as default; the dialog form is ID_MESSAGE054.
 */
public String      err93(int intEntry1, int intEntry2) { return "*** Error: Only one default entry allowed (Translations table entries " + (intEntry1 + 1) + " and " + (intEntry2 + 1) + ")."; }
/**
 * intMTUsize is printed as given and only intEntry is shifted, so err94(70000, 1) shows 70000 and
 * row 2. err94, err95 and err96 build identical text, so the reader sees no difference between
 * them.
 */
public String      err94(int intMTUsize, int intEntry) { return "*** Error: MTU size out of range: " + intMTUsize + " (link table entry" + (intEntry + 1) + ")."; }
public String      err95(int intMTUsize, int intEntry) { return "*** Error: MTU size out of range: " + intMTUsize + " (link table entry" + (intEntry + 1) + ")."; }
public String      err96(int intMTUsize, int intEntry) { return "*** Error: MTU size out of range: " + intMTUsize + " (link table entry" + (intEntry + 1) + ")."; }
/**
 * Same two-index form as the other duplicate messages; both numbers are shifted by one.
 */
public String      err97(int intEntry1, int intEntry2) { return "*** Error: Duplicate definitions (File System table entries " + (intEntry1 +1) + " and " + (intEntry2 + 1) + ")."; }
/**
 * Warning lines start with "Warning: " while error lines start with "*** Error: ", so the two
 * kinds can be told apart in the list titled by errorList().
 */
public String      wrn01(int intEntry) { return "Warning: If number of telnet buffers is zero, there should be no telnet daemons with POOL=YES. (Telnet table entry " + (intEntry + 1) + ")."; }
/**
 * The list form of ID_MESSAGE036; like it, this is advice only.
 */
public String      wrn02(int intEntry) { return "Warning: LRECL reommended for all SAM files (Define Files table entry " + (intEntry + 1) + ")."; }
/**
 * Covers the same condition as ID_MESSAGE046, tied to one Telnet table row.
 */
public String      wrn03(int intEntry) { return "Warning: The number of telnet buffers should be not higher than the number of telnet daemons  (Telnet table entry " + (intEntry + 1) + ")."; }
/**
 * strRoute is appended unchanged and intEntry is shown one-based: ("R1", 0) yields "...no link
 * defined for route R1 (table entry 1.)". A null route prints as "null", as Java string
 * concatenation does with null.
 */
public String      wrn04(String strRoute, int intEntry) { return "Warning: no link defined for route " + strRoute + " (table entry " + (intEntry + 1) + ".)"; }
/**
 * This label and commentLines(), jclLines(), notInterpreted() and totalLines() are each 23
 * characters long (two leading blanks, the name padded with blanks, then ": "), so counts appended
 * to them line up in one column.
 */
public String      Definitions() { return "  Definitions read   : "; }
public String      action() { return "Action"; }
public String      adapterNumMissing() { return "Adapter number missing."; }
public String      adapterNumOutOfRange() { return "Adapter number out of range (0...99)"; }
public String      adapterTypeMissing() { return "Adapter type missing."; }
/**
 * The trailing ellipsis, as on change(), open() and search(), marks a button that opens a further
 * dialog.
 */
public String      add() { return "Add...";  }
/**
 * Each addX title has a changeX partner below that differs only in its first word; keep the pair
 * in step when renaming the object.
 */
public String      addAdapter() { return "Add Adapter"; }
public String      addEvent() { return "Add Event"; }
public String      addFile() { return "Add File"; }
public String      addFilesys() { return "Add File System"; }
public String      addFtpd() { return "Add FTP Daemon"; }
public String      addGopherd() { return "Add Gopher Daemon"; }
public String      addGpsd() { return "Add GPS Daemon"; }
public String      addHttpd() { return "Add HTTP Daemon"; }
public String      addLink() { return "Add Communication Link"; }
public String      addLpd() { return "Add LPD"; }
public String      addMenu() { return "Add Menu"; }
public String      addRoute() { return "Add Route"; }
public String      addSSLDaemon() { return "Add SSL/TLS Daemon"; }
public String      addSymName() { return "Add Symbolic Name"; }
public String      addTelnetd() { return "Add Telnet Daemon"; }
public String      addTranslation() { return "Add Translation"; }
public String      addUser() { return "Add Permitted User"; }
public String      after() { return "After"; }
public String      afterDaemons() { return "After daemons"; }
public String      afterFiles() { return "After files"; }
public String      afterLinks() { return "After links"; }
public String      afterPrinters() { return "After printers"; }
public String      allbound() { return "All bound"; }
/**
 * Worded as a prohibition, the opposite of what the method name suggests; go by the text when
 * placing it.
 */
public String      allowFTPs() { return "Don't allow FTP file transfers from remote users"; }
public String      allowsite() { return "Allowsite"; }
public String      altlen() { return "Alt len"; }
public String      appl() { return "Application"; }
public String      arpSec() { return "ARP Security"; }
/**
 * Prefix and suffix for one sentence: "B-Book " + name + " successfully created."; the prefix ends
 * and the suffix starts with a blank, so the caller adds no spaces.
 */
public String      bbookCreated1() { return "B-Book "; }
public String      bbookCreated2() { return " successfully created."; }
public String      beginOfFile() { return "Begin of file"; }
public String      blocksize() { return "Blocksize"; }
public String      browseMember() { return "Browse member"; }
public String      buffers() { return "Buffers"; }
public String      cancel() { return "Cancel"; }
/**
 * This and the next few "cannot" messages end in ": ", so the caller appends the file or member
 * name directly.
 */
public String      cannotCreateFile() { return "Cannot create file: "; }
public String      cannotCreateMember() { return "Cannot create member: "; }
public String      cannotDisplayHelp() { return "Cannot display help. Browser not configured or help file missing."; }
public String      cannotEditFile() { return "Cannot edit file: "; }
public String      certLib()  { return "Keyring Library"; }
public String      certMember() { return "Certificate Member Name"; }
/**
 * Close to noNameForCfgMember() and noCfgNameSpecified(); each is a separate literal, so a change
 * to one does not affect the others.
 */
public String      cfgNameMissing() { return "NFS configuration member name missing."; }
public String      change() { return "Change...";  }
public String      changeAdapter() { return "Change Adapter"; }
public String      changeEvent() { return "Change Event"; }
public String      changeFile() { return "Change File"; }
public String      changeFilesys() { return "Change File System"; }
public String      changeFtpd() { return "Change FTP Daemon"; }
public String      changeGopherd() { return "Change Gopher Daemon"; }
public String      changeGpsd() { return "Change GPS Daemon"; }
public String      changeHttpd() { return "Change HTTP Daemon"; }
public String      changeLink() { return "Change Communication Link"; }
public String      changeLpd() { return "Change LPD"; }
public String      changeMenu() { return "Change Menu"; }
public String      changeRoute() { return "Change Route"; }
public String      changeSSLDaemon() { return "Change SSL/TLS Daemon"; }
public String      changeSymName() { return "Change Symbolic Name"; }
public String      changeTelnetd() { return "Change Telnet Daemon"; }
public String      changeTranslation() { return "Change Translation"; }
public String      changeUser() { return "Change Permitted User"; }
public String      ciphers() { return "Allowed Cipher Suites:"; }
public String      classname() { return "Class"; }
public String      clawParams() { return "CLAW specific parameters"; }
public String      clawSpecifics() { return "CLAW specifics..."; }
/**
 * Tells the user that a language change only takes effect after the dialog is closed.
 */
public String      closeToActivateLang() { return "Close dialog to activate change."; }
public String      commentLines() { return "  Comment lines read : "; }
public String      configTcpip() { return "Configure TCP/IP"; }
public String      configTcpipTitle() { return "TCP/IP Configuration"; }
public String      confine() { return "Confine"; }
public String      connectSeq() { return "Connect Sequence"; }
public String      count() { return "Count"; }
public String      createDefault() { return "Create default"; }
public String      createJob() { return "Create job"; }
public String      createJobTitle() { return "Create TCP/IP Startup Job"; }
public String      createLogfile() { return "Create log file"; }
public String      createMember() { return "Create member"; }
public String      createVtamDefs() { return "Create VTAM Definitions"; }
public String      critical() { return "Critical"; }
public String      ctcaParams() { return "CTCA specific Parameters"; }
public String      ctcaSpecifics() { return "CTCA specifics..."; }
public String      daemon() { return "Daemon"; }
public String      data() { return "Data"; }
public String      datapath() { return "Data path"; }
public String      debugMode() { return "Debug mode"; }
public String      defAdapters() { return "Define Adapter for 3172 and OSA Links"; }
public String      defEntry() { return "Make this entry the default translation entry"; }
public String      defEvents() { return "Define Events"; }
public String      defFiles() { return "Define Files"; }
public String      defFilesys() { return "Define File System"; }
public String      defFtpds() { return "Define FTP Daemons"; }
public String      defGopherds() { return "Define Gopher Daemons"; }
public String      defGpsds() { return "Define General Printer Server (GPS)"; }
public String      defHttpds() { return "Define HTTP Daemons"; }
public String      defIpaddr() { return "Define IP address"; }
public String      defLinks() { return "Define Communication Links"; }
public String      defLpds() { return "Define Line Printer Daemons"; }
public String      defMenus() { return "Define Telnet Daemon Menus"; }
public String      defNFSD() { return "Define Network File System Daemon"; }
public String      defNetParam() { return "Define Network Parameters"; }
public String      defNfscfg() { return "Define NFS Configuration Member: "; }
public String      defPerfParam() { return "Define Performance Parameters"; }
public String      defRoutes() { return "Define Routing Information"; }
public String      defScript() { return "Define Script"; }
public String      defSecParams() { return "Define Security Parameters"; }
public String      defSymNames() { return "Define symbolic names"; }
public String      defTranslation() { return "Define Translation"; }
public String      defUsers() { return "Define permitted users"; }
public String      defaultDomain() { return "Default domain"; }
public String      defaultname() { return "Default"; }
public String      delay() { return "Delay"; }
public String      delete() { return "Delete"; }
public String      deselAll() { return "Deselect all"; }
public String      device() { return "Device"; }
public String      disp() { return "Disposition"; }
public String      displayPingMsg() { return "Display ping messages"; }
public String      disptime() { return "Dispatch Time"; }
public String      dnsTimeoutIncorr() { return "Invalid value(s) for DNS timeout given."; }
/**
 * Timeouts are counted in units of 1/300 second, so a value of 300 means one second and 600 means
 * two.
 */
public String      dnsTimeouts() { return "DNS servers and their timeouts (1/300 sec.)"; }
public String      dnsTitle() { return "DNS Servers and Default Domain"; }
public String      downloading() { return "Downloading IPINIT member..."; }
public String      driver() { return "Driver"; }
public String      driver_ssl() { return "Driver (SSL)"; }
public String      dynRoute() { return "Set dynamic routing"; }
public String      edit() { return "Edit"; }
public String      editJob() { return "Edit job"; }
public String      editMember() { return "Edit member"; }
public String      editor() { return "Editor"; }
public String      editorNotDefined() { return "Editor not defined. See Options..."; }
public String      endOfFile() { return "End of file"; }
public String      enterIpaddr() { return "Please enter a IP address"; }
/**
 * A sample entry shown to the user; it is a literal and nothing here checks input against it.
 */
public String      enterLike() { return "Enter like PRD2.CONFIG.IPINIT00.L"; }
public String      enterSubnet() { return "Please enter a subnet mask"; }
public String      entry() { return "Entry"; }
/**
 * Prefix and suffix around a file name: "*** File " + name + " saved with errors."; the prefix
 * begins with asterisks like the err lines.
 */
public String      errorFile1() { return "*** File "; }
public String      errorFile2() { return " saved with errors."; }
public String      errorList() { return "List of Error and Warning Messages"; }
public String      errorLoadingOpts() { return "Error loading options."; }
public String      errorReadingInputFile() { return "Error reading input file."; }
public String      errorReceiving() { return "Error receiving IPINIT member."; }
public String      errorSavingFile() { return "Error saving file."; }
public String      errors() { return "Errors"; }
public String      escape() { return "Escape"; }
public String      event() { return "Event"; }
public String      explanation() { return "Explanation"; }
/**
 * Returns "OK", the same text as ok(), not the word "File".
 */
public String      file() { return "OK"; }
public String      fileCreatedOK() { return "File created successfully."; }
public String      findBrowser() { return "Find Browser ..."; }
public String      findEditor() { return "Find Editor ..."; }
public String      firstCharAlphaForDomain() { return "First character of default domain must be alphabetic."; }
public String      fixedRetrans() { return "Set fixed retransmission"; }
public String      force() { return "Force VSE console reply ID"; }
public String      forward() { return "Forward transmissions between networks (GATEWAY)"; }
public String      frame() { return "Frame"; }
public String      gateway() { return "Gateway"; }
public String      generalOpts() { return "General Options"; }
public String      generateSingle() { return "Generate single spaced output"; }
public String      gopherID() { return "Gopher ID"; }
public String      help() { return "Help"; }
public String      helpBrowser() { return "Help browser"; }
public String      helpBrowserNotDefined() { return "Help browser not defined. See Options..."; }
public String      hostname() { return "Hostname"; }
public String      hostnames() { return "Host names"; }
public String      id() { return "ID"; }
public String      important() { return "Important"; }
public String      inbuffers() { return "In buffers"; }
public String      incInitMember() { return "Include IPINIT Member"; }
public String      incPos() { return "Include position:"; }
public String      inclMember() { return "Include Init Member"; }
public String      inclMembers() { return "Include initialization members"; }
public String      infactor() { return "In factor"; }
/**
 * Prefix and suffix for the success form: "File " + name + " saved successfully.", with the blanks
 * already in place.
 */
public String      infoFile1() { return "File "; }
public String      infoFile2() { return " saved successfully."; }
public String      information() { return "Information"; }
public String      inputFileReadOK() { return "Input file read successfully."; }
public String      inserts() { return "Inserts"; }
public String      insession() { return "In session"; }
public String      inspectPUB() { return "Inspect assigned PUB table entry"; }
public String      interval() { return "Interval"; }
public String      invalidChars() { return "Invalid characters specified. Only numbers (0...9) allowed."; }
public String      invalidChars2() { return "Invalid characters specified."; }
public String      invalidInterval() { return "Invalid value for time interval specified."; }
public String      invokeFtp() { return "Invoke FTP"; }
public String      invokeLpr() { return "Invoke LPR"; }
public String      ipSec() { return "IP Security"; }
public String      ipaddr() { return "IP address"; }
public String      ipaddrIncorr() { return "Syntax of IP address is incorrect."; }
public String      ipinitMember() { return "IPINIT member"; }
public String      ipnetParams() { return "IP Net specific Parameters"; }
public String      ipnetSpecifics() { return "IPNET specifics..."; }
public String      jclLines() { return "  JCL lines read     : "; }
/**
 * Prefix and suffix: "Job file " + name + " successfully created."; the caller supplies only the
 * name.
 */
public String      jobCreated1() { return "Job file "; }
public String      jobCreated2() { return " successfully created."; }
public String      jobname() { return "Job name"; }
public String      language() { return "Language"; }
public String      lib() { return "Lib"; }
public String      library() { return "Library"; }
public String      linelen() { return "Line len"; }
public String      linkID() { return "Link ID"; }
public String      linkIDMissing() { return "Link ID missing."; }
public String      linkRetryInterval() { return "Link retry time interval"; }
public String      listQueue() { return "List queue"; }
public String      location() { return "Location"; }
public String      location_colon() { return "Location:"; }
public String      logmode() { return "Logmode"; }
public String      logmode3() { return "Logmode3"; }
public String      logmode4() { return "Logmode4"; }
public String      logmode5() { return "Logmode5"; }
/**
 * Same text as configTcpipTitle(); both are separate literals.
 */
public String      mainTitle() { return "TCP/IP Configuration"; }
public String      maxbuf() { return "Max. Buffers"; }
/**
 * Only states the range 0 to 65535 shown to the user; no check happens here. transbufOutOfRange()
 * gives a lower bound of 1 instead.
 */
public String      maxbufOutOfRange() { return "Value for max. buffers out of range (0...65535)"; }
public String      maxchars() { return "Max chars"; }
public String      maxidle() { return "Max idle"; }
public String      maxlines() { return "Max lines"; }
public String      maxpages() { return "Max pages"; }
public String      maxseg() { return "Max. segment"; }
/**
 * Text only, naming the range 576 to 32684; the comparison is made by the caller.
 */
public String      maxsegOutOfRange() { return "Max segment is out of range (576 ... 32684)."; }
public String      member() { return "Member"; }
public String      menu() { return "Menu"; }
public String      menuID() { return "Menu ID"; }
public String      minversion() { return "Minversion"; }
public String      minversion2() { return "Min. Version"; }
public String      modFile() { return "Modify File"; }
/**
 * Ends in a blank, so a title placed after it needs no separator.
 */
public String      modified() { return "[Modified] "; }
public String      modifyFiles() { return "Modify Files"; }
public String      monitoring() { return "Monitoring"; }
public String      msgEnabling() { return "Message Enabling"; }
public String      mtusize() { return "MTU size"; }
public String      name() { return "Name"; }
public String      portname() { return "Portname"; }
public String      nfsConfigMember() { return "NFS Configuration Member (See next page for parameters)"; }
public String      nfsTimer() { return "NFS Timer"; }
public String      nfsTypesMember() { return "NFS Types Member"; }
public String      nfsdID() { return "NFS daemon ID"; }
public String      nfsdidMissing() { return "NFS daemon ID missing."; }
public String      noCfgNameSpecified() { return "No NFS config member name specified on page 'NFS'."; }
public String      noFileLoaded() { return "Currently no file loaded."; }
public String      noFilenameGiven() { return "No filename given."; }
public String      noJobNameGiven() { return "No job name given."; }
public String      noNameForCfgMember() { return "No name for NFS Configuration member given."; }
public String      noNameForTypesMember() { return "No name for NFS Types member given."; }
/**
 * Same sentence as ID_MESSAGE051.
 */
public String      noTelnetds() { return "File not created, because currently no telnet daemons defined."; }
public String      noeject() { return "No eject"; }
public String      notInterpreted() { return "  Not interpreted    : "; }
public String      notRequired() { return "not required"; }
public String      nowait() { return "No wait"; }
public String      numTelnetBufs() { return "Number of telnet buffers"; }
public String      number() { return "Number"; }
/**
 * Capitalised keyword values, unlike the mixed-case ID_YES and ID_NO answers.
 */
public String      off() { return "OFF"; }
public String      ok() { return "OK"; }
public String      on() { return "ON"; }
public String      onlyNumForIpaddr() { return "Only numbers and dots allowed for IP address."; }
public String      onlyNumForMTU() { return "Only numbers allowed for MTU size."; }
public String      onlyNumForMaxseg() { return "Only numbers allowed for max segment."; }
public String      onlyNumForSubnet() { return "Only numbers and dots allowed for subnet mask."; }
public String      open() { return "Open..."; }
public String      openInitMember() { return "Open IPINIT-member ..."; }
public String      operAndInit() { return "Operation and Initialization"; }
public String      operation() { return "Operation"; }
public String      optParam() { return "Optional Parameters"; }
public String      optsFile() { return "Options file: "; }
public String      optsFileNotFound() { return "Options file not found."; }
public String      osaParams() { return "OSA specific Parameters"; }
public String      osaSpecifics() { return "OSA/OSAX specifics..."; }
public String      osaxParams() { return "OSA Express specific Parameters"; }
public String      outbuffers() { return "Out buffers"; }
public String      outfactor() { return "Out factor"; }
public String      params() { return "Parameters"; }
public String      passport() { return "Passport"; }
public String      password() { return "Password"; }
public String      port() { return "Port"; }
public String      printer() { return "Printer"; }
public String      publicName() { return "Public Name"; }
public String      punQueue() { return "Punch queue"; }
public String      queue() { return "Queue"; }
public String      queuing() { return "Queuing"; }
public String      quit() { return "Quit"; }
public String      readingFile() { return "Reading input file ..."; }
public String      readonly() { return "Readonly"; }
public String      record() { return "Record information about pseudo tasks"; }
public String      redisp() { return "Redispatch Time"; }
public String      reqParam() { return "Required Parameters"; }
public String      reqParamMissing() { return "Required parameters missing."; }
public String      required() { return "required"; }
public String      retrans() { return "Retransmit Time"; }
public String      retry() { return "Retry"; }
public String      retryCount() { return "Retry count"; }
public String      retryTime() { return "Retry time"; }
public String      root() { return "Root"; }
public String      routeID() { return "Route ID"; }
public String      saveAs() { return "Save as..."; }
public String      saveInitMember() { return "Save IPINIT-member ..."; }
public String      scanClass() { return "Scan permanent label area of class (TYPE=CLASS)"; }
public String      scanClassLabels() { return "Scan label area of class: "; }
public String      scanPartition() { return "Scan label area of partition: "; }
public String      scanPerm() { return "Scan permanent label area (TYPE=PERM)"; }
public String      scanSystem() { return "Scan system label area"; }
public String      scanTcpipPart() { return "Scan temp. label area of TCP/IP partition"; }
public String      scanTemp() { return "Scan temporary label area (TYPE=TEMP)"; }
public String      script() { return "Script"; }
public String      search() { return "Search..."; }
public String      sec() { return "sec."; }
public String      secDriver() { return "Security Driver"; }
public String      secSettings() { return "Security Settings"; }
/**
 * The range 1 to 99 is part of the label only; the value is not checked here.
 */
public String      seconds_1_99() { return "seconds (1 ... 99)"; }
public String      security() { return "Security"; }
public String      selAll() { return "Select all"; }
public String      selectCiphers() { return "You can select multiple ciphers."; }
public String      selectedLines() { return "Selected lines will be appended to output file"; }
public String      sendFragmented() { return "Send fragmented IP datagrams"; }
public String      sharePool() { return "Share buffer pool with other telnet daemons"; }
public String      shutdown() { return "Send SHUTDOWN command to OSA adapter"; }
public String      specifyInputFile() { return "Please specify an input file."; }
public String      specifyName() { return "Specify name and location of IPINIT Member"; }
/**
 * Types 0 and 3 describe client modes and types 1 and 2 server modes; the digit in each name
 * identifies the text.
 */
public String      ssld_type0() { return "Client with authentication"; }
public String      ssld_type1() { return "Server with no client authentication"; }
public String      ssld_type2() { return "Server with client authentication"; }
public String      ssld_type3() { return "Client with no authentication"; }
public String      sslTitle() { return "Define SSL/TLS Daemons"; }
public String      stoplan() { return "Send STOPLAN command to OSA adapter"; }
public String      stopped() { return "Stopped"; }
public String      storage() { return "Storage"; }
public String      sublib() { return "Sublib"; }
public String      sublibrary() { return "Sublibrary"; }
public String      subnet() { return "Subnet mask"; }
public String      subnetIncorr() { return "Syntax of subnet mask is incorrect."; }
public String      suspend() { return "Suspend initialization until event occurred"; }
/**
 * Names the button as 'File' inside the literal; it does not call file() to get the label.
 */
public String      syntaxErrorsFound() { return "Syntax errors found. Press 'File' button again to file and quit anyway."; }
public String      sysid() { return "System ID"; }
public String      tab() { return "Tab"; }
public String      target() { return "Target"; }
public String      tcpip() { return "TCP/IP"; }
public String      termname() { return "Termname"; }
public String      timeout() { return "Timeout"; }
public String      totalLines() { return "  Total lines read   : "; }
public String      trParams() { return "Token-Ring specific Parameters"; }
public String      trSpecifics() { return "TR specifics..."; }
public String      transbuf() { return "Transfer Buffers"; }
public String      transbufOutOfRange() { return "Value for transfer buffers out of range (1...65535)"; }
public String      translate() { return "Translate"; }
public String      translateTable() { return "Translate table"; }
public String      type() { return "Type"; }
public String      type_colon() { return "Type:"; }
public String      typesNameMissing() { return "NFS types member name missing."; }
public String      unixMode() { return "Start each session in UNIX mode"; }
public String      unknownLines() { return "Input lines that could not be interpreted"; }
/**
 * Begins with " : ", so it reads as a suffix when appended directly after another title.
 */
public String      untitled() { return " : .Untitled"; }
public String      uppercase_dbcs() { return "Uppercase translation for messages (DBCS)"; }
public String      uploadMember() { return "Upload member"; }
public String      userid() { return "User ID"; }
public String      value() { return "Value"; }
public String      vital() { return "Vital"; }
public String      vmreset() { return "Suppress VM reset"; }
public String      vtamAppl() { return "Target VTAM appl."; }
/**
 * Informs the user only; creating the member happens elsewhere.
 */
public String      vtamNote() { return  "Note: the member will be newly created when saving the definitions"; }
public String      waitIP() { return "Execute member after TCP/IP initialization complete"; }
public String      waitInterval() { return "Wait time interval of"; }
public String      waitIpnet() { return "Wait until main TCP/IP partition is ready"; }
public String      waitVtam() { return "Wait until VTAM accepts logons"; }
public String      warning() { return "Warning"; }
public String      window() { return "Window"; }
public String      wsnames() { return "Workstation names"; }
public String      xpbridging() { return "Synoptics Transparent Bridging"; }
public String      zeroerr() { return "Indicate error if an empty file received"; }
public String      gid() { return "GID"; }
public String      uid() { return "UID"; }
public String      invokeEmail() { return "Invoke e-mail"; }
public String      terminal() { return "Terminal"; }
public String      defTelnetd() { return "Define Telnet Daemons"; }
/**
 * Quotes the 'Quit' button by name; quit() returns the same word, so a change to that label should
 * be matched here.
 */
public String      pressQuitAgain() { return "File modified. Press 'Quit' button again to exit."; }
}
