/*
 * Holds the in-memory model of a TCP/IP initialization member. Scalar settings live in public
 * String fields that start at defaults, and each kind of DEFINE-style entry has its own Vector.
 * addItem routes an object to its Vector by runtime type. modItem replaces an existing entry found
 * by its identifier field. getItem reads an entry back by a class-name key and an index. reset
 * discards every entry and restores the defaults. The W_ strings are output line patterns with %s
 * placeholders and the KWD_ strings are bare keyword tokens; both are package-private, so only
 * code in this package can reach them.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.util.Vector;

/**
 *  Holds Initialization Member Values
 */

public class ConfigTcpipData {
    /**
     * Public compile-time constant carried in the class; no method in this class reads it.
     */
    public final static String copyright_notice = "Licensed Materials - Property of IBM " +
    		"(C) Copyright IBM Corp. 2004    All Rights Reserved." +
            " US Government Users Restricted Rights - Use, duplication or disclosure restricted" +
            " by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Public change flag that callers maintain; addItem, modItem and reset never assign it, so it
     * keeps its value across a reset.
     */
    public boolean modified = false;

    /**
     * Each W_ template has %s placeholders that are filled in the order they appear; here that
     * order is LINKID, then TYPE, then NUMBER.
     */
    static final String W_ADAPTER = "DEFINE ADAPTER,LINKID=%s,TYPE=%s,NUMBER=%s";
    /**
     * Every SET template pads the keyword so that "=" falls in the same column. "SET " plus
     * ALL_BOUND is 13 characters and 11 spaces follow, putting "=" at position 25. "SET MESSAGE
     * INFORMATION" is 23 characters plus 1 space, which reaches the same column.
     */
    static final String W_ALLBOUND = "SET ALL_BOUND           =  %s";
    /**
     * W_COMMENT and W_COMMENT01 hold the same single-asterisk text. Every heading template below
     * also starts with an asterisk.
     */
    static final String W_COMMENT = "*";
    static final String W_COMMENT01 = "*";
    /**
     * Heading and rule templates have no placeholders, so they are written exactly as declared.
     */
    static final String W_COMMENT02 = "* ------------------------------------------------";
    static final String W_COMMENT03 = "*  LINKS";
    static final String W_COMMENT04 = "*  ADAPTER";
    static final String W_COMMENT05 = "*  ROUTES";
    static final String W_COMMENT06 = "*  TELNET DAEMONS";
    static final String W_COMMENT07 = "*  HTTP DAEMONS";
    static final String W_COMMENT08 = "*  FTP DAEMONS";
    static final String W_COMMENT09 = "*  GOPHER DAEMONS";
    static final String W_COMMENT10 = "*  LINE PRINTER DAEMONS";
    static final String W_COMMENT11 = "*  EVENTS (LPR)";
    static final String W_COMMENT12 = "*  FILES";
    static final String W_COMMENT13 = "*  FILE SYSTEM";
    static final String W_COMMENT14 = "*  MESSAGE SETTINGS";
    static final String W_COMMENT15 = "*  OPERATION AND STARTUP RELATED SETTINGS";
    static final String W_COMMENT16 = "*  DOMAIN NAME SYSTEM (DNS)";
    static final String W_COMMENT17 = "*  SECURITY SETTINGS";
    static final String W_COMMENT18 = "*  MISC. SETTINGS";
    static final String W_COMMENT19 = "*  NETWORK";
    static final String W_COMMENT20 = "*  PERFORMANCE";
    static final String W_COMMENT21 = "*  UNKNOWN LINES FROM INPUT FILE";
    /**
     * Carries the same heading text as W_COMMENT09, so either constant produces an identical line.
     */
    static final String W_COMMENT22 = "*  GOPHER DAEMONS";
    static final String W_COMMENT23 = "*  PERMITTED USER IDS";
    static final String W_COMMENT24 = "*  INCLUDE INITIALIZATION MEMBER";
    static final String W_COMMENT25 = "*  DEFINE VTAM APPL FOR TCP/IP TELNET SESSIONS";
    /**
     * The heading numbering goes from 25 to 27; no W_COMMENT26 is declared.
     */
    static final String W_COMMENT27 = "*  SYMBOLIC NAMES";
    static final String W_COMMENT28 = "*  MENUS FOR TELNET DAEMONS";
    static final String W_COMMENT29 = "*  NETWORK FILE SYSTEM (NFS)";
    static final String W_COMMENT30 = "*  DEFINE TRANSLATION";
    static final String W_COMMENT31 = "*  GENERAL PRINTER SERVER (GPS) DAEMONS";
    static final String W_COMMENT32 = "*  SSL/TLS DAEMONS";
    static final String W_CONSOLE = "SET CONSOLE_HOLD        =  %s";
    static final String W_DEFAULT_DOMAIN = "SET DEFAULT_DOMAIN      =  %s";
    static final String W_DEFINESEC = "DEFINE SECURITY,DRIVER=%s";
    static final String W_DISPATCH = "SET DISPATCH_TIME       =  %s";
    static final String W_DNS1 = "SET DNS1                =  %s";
    static final String W_DNS2 = "SET DNS2                =  %s";
    static final String W_DNS3 = "SET DNS3                =  %s";
    static final String W_DNS4 = "SET DNS4                =  %s";
    static final String W_DNST1 = "SET DNST1               =  %s";
    static final String W_DNST2 = "SET DNST2               =  %s";
    static final String W_DNST3 = "SET DNST3               =  %s";
    static final String W_DNST4 = "SET DNST4               =  %s";
    static final String W_DYNAMICROUTE = "SET DYNAMIC_ROUTE       =  %s";
    /**
     * Only the ID is a placeholder; the TYPE value is fixed inside the template text.
     */
    static final String W_EVENT = "DEFINE EVENT,ID=%s,TYPE=POWER";
    static final String W_FILE = "DEFINE FILE,TYPE=%s";
    /**
     * The escaped quotes are plain single quotes in Java, so the PUBLIC value comes out wrapped in
     * them: filling with ABC gives MODIFY FILE,PUBLIC='ABC'.
     */
    static final String W_MODFILE = "MODIFY FILE,PUBLIC=\'%s\'"; 
    static final String W_FILESYS = "DEFINE FILESYS";
    /**
     * Three footer lines; there is no W_FOOTER1, so footer numbering starts at 2.
     */
    static final String W_FOOTER2 = "/*";
    static final String W_FOOTER3 = "/&";
    static final String W_FOOTER4 = "* $$ EOJ";
    static final String W_FIXEDRETRANS = "SET FIXED_RETRANS       =  %s";
    static final String W_FTPD = "DEFINE FTPD,ID=%s";
    static final String W_GATEWAY = "SET GATEWAY             =  %s";
    /**
     * Two placeholders: the first fills ID and the second is placed inside single quotes as ROOT.
     */
    static final String W_GOPHERD = "DEFINE GOPHERD,ID=%s,ROOT=\'%s\'";
    static final String W_GPSD = "DEFINE GPSD,ID=%s,STORAGE=\'%s\'";
    /**
     * The placeholder is followed by a literal ".L", so a name such as MEMBER1 becomes "*
     * MEMBER1.L".
     */
    static final String W_HEADER1 = "*  %s.L";
    static final String W_HEADER2 = "*  TCP/IP For VSE/ESA Initialization Member";
    static final String W_HEADER3 = "*  Created %s";
    static final String W_HEADER4 = "*  By TCP/IP For VSE/ESA Configuration Support";
    /**
     * Fixed text with no placeholder; it includes a trailing space.
     */
    static final String W_HEADER5 = "*  VSE/ESA 2.7 ";
    static final String W_HEADER6 = "*  TCP/IP for VSE/ESA NFS Configuration Member";
    static final String W_HEADER7 = "*  TCP/IP For VSE/ESA NFS Types Member";
    static final String W_HTTPD = "DEFINE HTTPD,ID=%s,ROOT=\'%s\'";
    static final String W_INCLUDE = "INCLUDE %s";
    static final String W_IPADDR = "SET IPADDR              =  %s";
    static final String W_ISOLATION = "SET ISOLATION           =  %s";
    /**
     * W_LINK1 takes an ID and a TYPE, while W_LINK2 writes a LINK definition with only a TYPE and
     * no ID operand.
     */
    static final String W_LINK1 = "DEFINE LINK,ID=%s,TYPE=%s";
    static final String W_LINK2 = "DEFINE LINK,TYPE=%s";
    static final String W_LINKRETRY = "SET LINK_RETRY          =  %s";
    /**
     * The printer name stays bare, but the queue value is enclosed in single quotes.
     */
    static final String W_LPD = "DEFINE LPD,PRINTER=%s,QUEUE=\'%s\'";
    static final String W_MAXBUF = "SET MAX_BUFFERS         =  %s";
    static final String W_MAXSEG = "SET MAX_SEGMENT         =  %s";
    static final String W_MENU = "DEFINE MENU,ID=%s,MEMBER=%s";
    /**
     * The five message templates share the two-word keyword form "SET MESSAGE <level>" and still
     * align "=" in the common column.
     */
    static final String W_MSGCRIT = "SET MESSAGE CRITICAL    =  %s";
    static final String W_MSGIMPO = "SET MESSAGE IMPORTANT   =  %s";
    static final String W_MSGINFO = "SET MESSAGE INFORMATION =  %s";
    static final String W_MSGVITA = "SET MESSAGE VITAL       =  %s";
    static final String W_MSGWARN = "SET MESSAGE WARNING     =  %s";
    static final String W_NAME = "DEFINE NAME,NAME=%s";
    static final String W_NFSD = "DEFINE NFSD,ID=%s,CONFIG=%s";
    static final String W_PINGMSG = "SET PING_MESSAGE        =  %s";
    static final String W_RECORD = "SET RECORD              =  %s";
    static final String W_REDISPATCH = "SET REDISPATCH          =  %s";
    static final String W_RETRANSMIT = "SET RETRANSMIT          =  %s";
    static final String W_ROUTE = "DEFINE ROUTE,ID=%s,LINKID=%s,IPADDR=%s";
    static final String W_SECURITY = "SET SECURITY            =  %s";
    static final String W_SECURITY_ARP = "SET SECURITY_ARP        =  %s";
    static final String W_SECURITY_IP = "SET SECURITY_IP         =  %s";
    /**
     * One TLSD definition split over two lines. The first ends with " -" before the statement goes
     * on, and the second is indented. Together they take six placeholders: ID, DRIVER, PORT,
     * PASSPORT, MINVERS, CIPHER.
     */
    static final String W_SSLD1 = "DEFINE TLSD,ID=%s,DRIVER=%s,PORT=%s, -";
    static final String W_SSLD2 = "          PASSPORT=%s,MINVERS=%s,CIPHER=%s";
    /**
     * Filled with the defaults DFLT_JOBNAME, DFLT_DISP and DFLT_CLASS, this becomes "* $$ JOB
     * JNM=TCPIP00,DISP=L,CLASS=7".
     */
    static final String W_STARTJOB1 = "* $$ JOB JNM=%s,DISP=%s,CLASS=%s";
    /**
     * The single placeholder is followed by a trailing space that stays in the output.
     */
    static final String W_STARTJOB2 = "// JOB %s ";
    /**
     * Filling the placeholder with DFLT_LIBDEF gives "// LIBDEF
     * *,SEARCH=(PRD2.CONFIG,PRD1.BASE,PRD2.SCEEBASE)"; the comma list goes inside the parentheses
     * unchanged.
     */
    static final String W_STARTJOB3 = "// LIBDEF *,SEARCH=(%s)";
    /**
     * Fixed line with no placeholders; its values are part of the text.
     */
    static final String W_STARTJOB4 = "// SETPFIX LIMIT=(400K,2100K)";
    /**
     * W_STARTJOB5 and W_STARTJOB7 differ only in the extra ",UPCASE" inside the quoted PARM. Both
     * take two placeholders, ID and INIT. They are declared in the order 5, 7, 6.
     */
    static final String W_STARTJOB5 = "// EXEC IPNET,SIZE=IPNET,PARM=\'ID=%s,INIT=%s\',DSPACE=4M";
    static final String W_STARTJOB7 = "// EXEC IPNET,SIZE=IPNET,PARM=\'ID=%s,INIT=%s,UPCASE\',DSPACE=4M";
    static final String W_STARTJOB6 = "// EXEC PROC=DTRICCF";
    /**
     * Same as W_STARTJOB1 with a SEC=(...) operand added, so it takes five placeholders instead of
     * three.
     */
    static final String W_STARTJOB8 = "* $$ JOB JNM=%s,DISP=%s,CLASS=%s,SEC=(%s,%s)";

    /**
     * Writes the keyword MASK, the same text held by both KWD_MASK and KWD_SUBNET.
     */
    static final String W_SUBNET = "SET MASK                =  %s";
    /**
     * Three placeholders in order: daemon ID, target, terminal name.
     */
    static final String W_TELNETD = "DEFINE TELNETD,ID=%s,TARGET=%s,TERMNAME=%s";
   
    static final String W_TELNETBUF = "SET TELNETD_BUFFERS     =  %s";
    static final String W_TRANSLATION = "DEFINE TRANSLATION";
    static final String W_CONNECTSEQ = "SET CONNECT_SEQUENCE    =  %s";
    static final String W_TRANSFER = "SET TRANSFER_BUFFERS    =  %s";
    static final String W_USER = "DEFINE USER,ID=%s";
    /**
     * W_VTAM1, W_VTAM2 and W_WAIT are fixed lines with no placeholders; W_WAIT keeps its trailing
     * spaces.
     */
    static final String W_VTAM1 = "TCPAPPL  VBUILD TYPE=APPL";
    static final String W_VTAM2 = "APPL  AUTH=(ACQ)";
    static final String W_WAIT = "WAIT   ";
    static final String W_WINDOW = "SET WINDOW              =  %s";

    // Keywords
    static final String KWD_ALLOWSITE = "ALLOWSITE";
    /**
     * Bare keyword tokens as they appear in statements. Several W_ templates spell the same words
     * inline (for example LINKID and IPADDR in W_ROUTE) rather than building them from these
     * constants.
     */
    static final String KWD_ACTION = "ACTION";
    static final String KWD_ADAPTER = "ADAPTER";
    static final String KWD_AFTER = "AFTER";
    static final String KWD_ALLBOUND = "ALL_BOUND";
    static final String KWD_ASCII = "ASCII";
    /**
     * The value is the abbreviated spelling BLKSIZE, not the constant name's wording; the same
     * holds for KWD_DEVICE ("DEV") and KWD_MTUSIZE ("MTU").
     */
    static final String KWD_BLOCKSIZE = "BLKSIZE";
    static final String KWD_CC = "CC";
    static final String KWD_CERTLIB = "CERTLIB";
    static final String KWD_CERTSUB = "CERTSUB";
    static final String KWD_CERTMEM = "CERTMEM";
    static final String KWD_CIPHER = "CIPHER";
    static final String KWD_CLASS = "CLASS";
    static final String KWD_CONFIG = "CONFIG";
    static final String KWD_CONFINE = "CONFINE";
    static final String KWD_CONSOLE = "CONSOLE_HOLD";
    static final String KWD_COUNT = "COUNT";
    static final String KWD_CRITICAL = "CRITICAL";
    static final String KWD_CRLF = "CRLF";
    static final String KWD_DATA = "DATA";
    static final String KWD_DEFAULT = "DEFAULT";
    static final String KWD_DELAY = "DELAY";
    static final String KWD_DEVICE = "DEV";
    static final String KWD_DISPATCH = "DISPATCH_TIME";
    static final String KWD_DLBL = "DLBL";
    static final String KWD_DRIVER = "DRIVER";
    static final String KWD_DYNAMICROUTE = "DYNAMIC_ROUTE";
    static final String KWD_ENTRY = "ENTRY";
    static final String KWD_EBCDIC = "EBCDIC";
    /**
     * Two spellings of one word are kept as separate constants: the full ESCAPE here and the short
     * ESC in KWD_ESC2.
     */
    static final String KWD_ESC = "ESCAPE";
    static final String KWD_ESC2 = "ESC";
    static final String KWD_EVENT = "EVENT";
    static final String KWD_FILE = "FILE";
    static final String KWD_FILESYS = "FILESYS";
    static final String KWD_FIXEDRETRANS = "FIXED_RETRANS";
    static final String KWD_FORCE = "FORCE";
    static final String KWD_FRAGMENT = "FRAGMENT";
    static final String KWD_FRAME = "FRAME";
    static final String KWD_FTPD = "FTPD";
    static final String KWD_GATEWAY = "GATEWAY";
    static final String KWD_GOPHERD = "GOPHERD";
    static final String KWD_HOSTAPPL = "HOSTAPPL";
    static final String KWD_HOSTNAME = "HOSTNAME";
    static final String KWD_HTTPD = "HTTPD";
    static final String KWD_ID = "ID";
    static final String KWD_IMPORTANT = "IMPORTANT";
    static final String KWD_INBUF = "INBUFFERS";
    static final String KWD_INCLUDE = "INCLUDE";
    static final String KWD_INFACT = "INFACTOR";
    static final String KWD_INFORMATION = "INFORMATION";
    static final String KWD_IPADDR = "IPADDR";
    static final String KWD_ISOLATION = "ISOLATION";
    static final String KWD_LIB = "LIB";
    static final String KWD_LINK = "LINK";
    static final String KWD_LINKID = "LINKID";
    static final String KWD_LINKRETRY = "LINK_RETRY";
    static final String KWD_LOCATION = "LOCATION";
    static final String KWD_LOGMODE = "LOGMODE";
    /**
     * KWD_LOGMODE3 to KWD_LOGMODE5 are separate tokens that carry a numeric suffix; none of them
     * equals KWD_LOGMODE.
     */
    static final String KWD_LOGMODE3 = "LOGMODE3";
    static final String KWD_LOGMODE4 = "LOGMODE4";
    static final String KWD_LOGMODE5 = "LOGMODE5";
    static final String KWD_LPD = "LPD";
    static final String KWD_LRECL = "LRECL";
    /**
     * Holds the same text as KWD_SUBNET, so a comparison against either constant matches the same
     * token.
     */
    static final String KWD_MASK = "MASK";
    static final String KWD_MEMBER = "MEMBER";
    static final String KWD_MAXBUF = "MAX_BUFFERS";
    static final String KWD_MAXSEG = "MAX_SEGMENT";
    static final String KWD_MENU = "MENU";
    static final String KWD_MINVERS = "MINVERS";
    static final String KWD_MESSAGE = "MESSAGE";
    static final String KWD_MTUSIZE = "MTU";
    static final String KWD_NAME = "NAME";
    static final String KWD_NFSD = "NFSD";
    static final String KWD_NFSTIMER = "NFSTIMER";
    static final String KWD_NUMBER = "NUMBER";
    static final String KWD_OUTBUF = "OUTBUFFERS";
    static final String KWD_OUTFACT = "OUTFACTOR";
    static final String KWD_PASSWORD = "PASSWORD";
    static final String KWD_PASSPORT = "PASSPORT";
    static final String KWD_PINGMSG = "PING_MESSAGE";
    static final String KWD_PORT = "PORT";
    static final String KWD_POOL = "POOL";
    static final String KWD_PRINTER = "PRINTER";
    static final String KWD_PUBLIC = "PUBLIC";
    static final String KWD_QUEUE = "QUEUE";
    static final String KWD_READONLY = "READONLY";
    static final String KWD_RECFM = "RECFM";
    static final String KWD_RECORD = "RECORD";
    static final String KWD_REDISPATCH = "REDISPATCH";
    static final String KWD_RETRANSMIT = "RETRANSMIT";
    static final String KWD_RETRYTIME = "RETRY_TIME";
    /**
     * Holds the same text as KWD_RETRY_COUNT; the NETWORK_ variants below are distinct longer
     * tokens.
     */
    static final String KWD_RETRYCOUNT = "RETRY_COUNT";
    static final String KWD_RETRY = "RETRY";
    static final String KWD_NET_RETRY_COUNT = "NETWORK_RETRY_COUNT";
    static final String KWD_NET_RETRY_TIME = "NETWORK_RETRY_TIME";
    static final String KWD_ROOT = "ROOT";
    static final String KWD_ROUTE = "ROUTE";
    static final String KWD_SCRIPT = "SCRIPT";
    static final String KWD_SECURITY = "SECURITY";
    static final String KWD_SECURE = "SECURE";
    static final String KWD_SECURITY_ARP = "SECURITY_ARP";
    static final String KWD_SECURITY_IP = "SECURITY_IP";
    static final String KWD_SINGLE = "SINGLE";
    static final String KWD_SIZE = "SIZE";
    static final String KWD_SHUTDOWN = "SHUTDOWN";
    /**
     * KWD_SSLD and KWD_TLSD are different tokens; the W_SSLD1 template writes its definition with
     * the TLSD keyword.
     */
    static final String KWD_SSLD = "SSLD";
    static final String KWD_STOPLAN = "STOPLAN";
    static final String KWD_STOPPED = "STOPPED";
    static final String KWD_SUBLIB = "SUBLIB";
    static final String KWD_SUBNET = "MASK";
    static final String KWD_SYSID = "SYSID";
    static final String KWD_TAB = "TAB";
    static final String KWD_TARGET = "TARGET";
    static final String KWD_TELNETD = "TELNETD";
    static final String KWD_TELNETBUF = "TELNETD_BUFFERS";
    static final String KWD_TIMEOUT = "TIMEOUT";
    static final String KWD_CONNECTSEQ = "CONNECT_SEQUENCE";
    /**
     * Holds the same text as KWD_TERMNAME, which is declared further down.
     */
    static final String KWD_TERMINAL = "TERMNAME";
    static final String KWD_TLSD = "TLSD";
    static final String KWD_TRANSFER = "TRANSFER_BUFFERS";
    static final String KWD_TRANSLATE = "TRANSLATE";
    static final String KWD_TRANSLATION = "TRANSLATION";
    static final String KWD_TRCC = "TRCC";
    static final String KWD_TYPE = "TYPE";
    static final String KWD_UNIX = "UNIX";
    static final String KWD_USER = "USER";
    static final String KWD_VITAL = "VITAL";
    static final String KWD_VMRESET = "VMRESET";
    static final String KWD_WAIT = "WAIT";
    static final String KWD_WARNING = "WARNING";
    static final String KWD_WINDOW = "WINDOW";
    static final String KWD_WSAPPL = "WSAPPL";
    static final String KWD_WSNAME = "WSNAME";
    /**
     * The constant name is shortened, but the value is the full TRANSPARENT_BRIDGING token.
     */
    static final String KWD_XPBRIDGING = "TRANSPARENT_BRIDGING";
    static final String KWD_ZEROERR = "ZERO_ERR";
    static final String KWD_DATAPATH = "DATAPATH";
    static final String KWD_PORTNAME = "PORTNAME";
    // GPS
    static final String KWD_GPSD = "GPSD";
    // DNS
    static final String KWD_DNS1 = "DNS1";
    static final String KWD_DNS2 = "DNS2";
    static final String KWD_DNS3 = "DNS3";
    static final String KWD_DNS4 = "DNS4";
    static final String KWD_DNST1 = "DNST1";
    static final String KWD_DNST2 = "DNST2";
    static final String KWD_DNST3 = "DNST3";
    static final String KWD_DNST4 = "DNST4";
    static final String KWD_DEFAULT_DOMAIN = "DEFAULT_DOMAIN";
    // PRINTER
    static final String KWD_STORAGE = "STORAGE";
   // TERMINAL
    static final String KWD_TERMNAME = "TERMNAME";
	// Tracing

	static final String KWD_LOG = "LOG";
	static final String KWD_DEBUG = "DEBUG";

	// FTP
	static final String KWD_INSESS = "INSESS";

	// LPD
	static final String KWD_MAXPAGES = "MAXPAGES";
	static final String KWD_MAXLINES = "MAXLINES";
	static final String KWD_MAXCHARS = "MAXCHARS";
	static final String KWD_MAXIDLE = "MAXIDLE";
	/**
	 * Duplicates the value of KWD_RETRYCOUNT under a second name.
	 */
	static final String KWD_RETRY_COUNT = "RETRY_COUNT";
	static final String KWD_INSERTS = "INSERTS";
	static final String KWD_LINELEN = "LINELEN";
	static final String KWD_NOEJECT = "NOEJECT";
	static final String KWD_QUEUING = "QUEUING";
	static final String KWD_ALTLEN = "ALTLEN";


    /**
     * One raw Vector per entry kind, each keeping insertion order. Elements come back as Object
     * and must be cast, as getItem does. The fields are package-private and not final, so reset
     * can swap in new instances, and a reference taken earlier then points at the discarded
     * Vector.
     */
    Vector vLinks = new Vector();
    Vector vAdapters = new Vector();
    Vector vRoutes = new Vector();
    Vector vGopherds = new Vector();
    Vector vFtpds = new Vector();
    Vector vHttpds = new Vector();
    Vector vTelnetds = new Vector();
    Vector vMenus = new Vector();
    Vector vLpds = new Vector();
    Vector vLprs = new Vector();
    Vector vGpsds = new Vector();
    Vector vDFiles = new Vector();
    Vector vMFiles = new Vector();
    Vector vFilesys = new Vector();
    Vector vUsers = new Vector();
    Vector vNames = new Vector();
    Vector vIncludes = new Vector();
    Vector vSslds = new Vector();
    Vector vTranslations = new Vector();
    Vector vUnknowns = new Vector();

    // Default Values
    static final String DFLT_BBOOK = "TCPAPP00";
    /**
     * Defaults for the job-statement placeholders; see the W_STARTJOB1 example above.
     */
    static final String DFLT_CLASS = "7";
    static final String DFLT_DISP = "L";

    static final String DFLT_SYSID = "00";
    /**
     * A single comma-separated string meant to sit inside the SEARCH=( ) parentheses of
     * W_STARTJOB3.
     */
    static final String DFLT_LIBDEF = "PRD2.CONFIG,PRD1.BASE,PRD2.SCEEBASE";
    static final String DFLT_JOBNAME = "TCPIP00";

    /**
     * Numeric defaults are stored as strings and named after their own text, so they can be
     * dropped into %s placeholders without conversion.
     */
    static final String DFLT_18000 = "18000";
    static final String DFLT_NO = "NO";
    static final String DFLT_ON = "ON";
    static final String DFLT_OFF = "OFF";
    static final String DFLT_YES = "YES";

    static final String DFLT_32684 = "32684";
    static final String DFLT_30000 = "30000";
    static final String DFLT_30 = "30";
    static final String DFLT_100 = "100";
    static final String DFLT_10 = "10";
    static final String DFLT_20 = "20";
    static final String DFLT_65535 = "65535";


    // Link
    public String lnkLinkretry = DFLT_18000;
    // Route
    public String rte1Gateway = DFLT_YES;
    // Telnet
    public String telTelnetbuf = DFLT_20;
    public String telConnectSeq = DFLT_NO;
    // Network
    public String netIpaddr = "";
    public String netSubnet = "";
    public String netMaxseg = DFLT_32684;
    // Performance
    public String prfAllbound = DFLT_30000;
    public String prfWindow = DFLT_65535;
    public String prfTransbuf = DFLT_20;
    public String prfMaxbuf = DFLT_100;
    public String prfRetransmit = DFLT_100;
    public String prfDispatch = DFLT_30;
    public String prfRedispatch = DFLT_10;
    public String prfDynroute = DFLT_YES;
    public String prfFixedRetrans = DFLT_NO;
    // Message Settings
    public String msgCritical = DFLT_ON;
    public String msgWarning = DFLT_ON;
    public String msgVital = DFLT_ON;
    public String msgImportant = DFLT_ON;
    public String msgInformation = DFLT_ON;
    public String msgPingmsg = DFLT_YES;
    // Security Settings
    public String secSecurity = DFLT_NO;
    public String secArpsec = DFLT_NO;
    public String secIpsec = DFLT_NO;
    /**
     * Starts empty; it is the value meant for the DRIVER placeholder of W_DEFINESEC.
     */
    public String secDriver = "";
    public String secData = "";
    public String secIsolation = DFLT_NO;
    // Miscellaneous Settings
    public String mscVtam = DFLT_NO;
    public String mscIpnet = DFLT_NO;
    public String mscTime = DFLT_NO;
    public String mscInterval = DFLT_NO;
    public String mscRecord = DFLT_NO;
    public String mscConsolehold = DFLT_NO;
    /**
     * Starts as TCPAPPL, which is different from DFLT_BBOOK (TCPAPP00). reset never assigns this
     * field, so it keeps whatever value it last had.
     */
    public String bbkMember = "TCPAPPL";
    // Network File System
    public String nfsId = "";
    public String nfsTranslate = "";
    /**
     * Both start empty on a new instance, but reset sets them to NFSTYPES and NFSCFG, so a reset
     * object differs from a freshly built one here.
     */
    public String nfsTypesmember = "";
    public String nfsCfgmember = "";
    public String nfsNFSParam = "";
    public String nfsNFSValue = "";
    public String nfsDirListExit = "";
    public String nfsXDRExit = "";
    // Domain Name Server
    public String dnsDns1 = "";
    public String dnsDns2 = "";
    public String dnsDns3 = "";
    public String dnsDns4 = "";
    public String dnsDnst1 = "";
    public String dnsDnst2 = "";
    public String dnsDnst3 = "";
    public String dnsDnst4 = "";
    public String dnsDefaultDomain = "";

    /**
     * Add Item to it's appropriate vector
     *
     * @param o
     *            item to add; items of unknown type are ignored
     */
    public void addItem(final Object o) {
        // The branches are tested in order and the first instanceof that passes takes the item. A
        // null argument fails every test and is dropped silently, like any unlisted type. No
        // duplicate check is made, so adding the same ID twice stores two entries.
        if (o instanceof Link) {
            vLinks.addElement((Link) o);
        } else if (o instanceof Adapter) {
            vAdapters.addElement((Adapter) o);
        } else if (o instanceof Route) {
            vRoutes.addElement((Route) o);
        } else if (o instanceof Telnetd) {
            vTelnetds.addElement((Telnetd) o);
        } else if (o instanceof Httpd) {
            vHttpds.addElement((Httpd) o);
        } else if (o instanceof Ftpd) {
            vFtpds.addElement((Ftpd) o);
        } else if (o instanceof Lpd) {
            vLpds.addElement((Lpd) o);
        } else if (o instanceof Lpr) {
            vLprs.addElement((Lpr) o);
        } else if (o instanceof Gpsd) {
            vGpsds.addElement((Gpsd) o);
        } else if (o instanceof DFile) {
            vDFiles.addElement((DFile) o);
        } else if (o instanceof MFile) {
            vMFiles.addElement((MFile) o);
        } else if (o instanceof Menu) {
            vMenus.addElement((Menu) o);
        } else if (o instanceof Gopherd) {
            vGopherds.addElement((Gopherd) o);
        } else if (o instanceof Filesys) {
            vFilesys.addElement((Filesys) o);
        } else if (o instanceof User) {
            vUsers.addElement((User) o);
        } else if (o instanceof Name) {
            vNames.addElement((Name) o);
        } else if (o instanceof Include) {
            vIncludes.addElement((Include) o);
        } else if (o instanceof Ssld) {
            vSslds.addElement((Ssld) o);
        } else if (o instanceof Translation) {
            vTranslations.addElement((Translation) o);
        }
    }

    /**
     * Passes an empty member string. For Translation objects that means only an entry whose
     * trnMember equals "" can match; other types ignore the third argument.
     */
    public void modItem(final Object o, final String s) {
        modItem(o, s, "");
    }


    /**
     * Modify Item in it's appropriate vector based on Identifier
     *
     * @param o
     *            object to modify
     * @param s
     *            identifier to search for
     * @param s1
     *            member to search for (translations only)
     */
    public void modItem(final Object o, final String s, final String s1) {
        // Each branch scans its Vector from index 0 and overwrites the first entry whose
        // identifier equals s, keeping that entry's position. When several entries share the ID,
        // only the first is replaced. When none matches, the method returns without adding
        // anything.
        if (o instanceof Link) {
            for (int i = 0; i < vLinks.size(); i++) {
                // equals is called on the stored entry's field, so a stored entry with a null
                // identifier throws NullPointerException. A null s matches nothing.
                if (((Link) vLinks.elementAt(i)).lnkLinkID.equals(s)) {
                    vLinks.setElementAt((Link) o, i);
                    return;
                }
            }
        } else if (o instanceof Adapter) {
            for (int i = 0; i < vAdapters.size(); i++) {
                // Adapters are located by their link ID (adpLinkID), not by an adapter-specific
                // identifier.
                if (((Adapter) vAdapters.elementAt(i)).adpLinkID.equals(s)) {
                    vAdapters.setElementAt((Adapter) o, i);
                    return;
                }
            }
        } else if (o instanceof Route) {
            for (int i = 0; i < vRoutes.size(); i++) {
                if (((Route) vRoutes.elementAt(i)).rteRouteID.equals(s)) {
                    vRoutes.setElementAt((Route) o, i);
                    return;
                }
            }
        } else if (o instanceof Telnetd) {
            for (int i = 0; i < vTelnetds.size(); i++) {
                if (((Telnetd) vTelnetds.elementAt(i)).telDaemon.equals(s)) {
                    vTelnetds.setElementAt((Telnetd) o, i);
                    return;
                }
            }
        } else if (o instanceof Httpd) {
            for (int i = 0; i < vHttpds.size(); i++) {
                if (((Httpd) vHttpds.elementAt(i)).httDaemon.equals(s)) {
                    vHttpds.setElementAt((Httpd) o, i);
                    return;
                }
            }
        } else if (o instanceof Ftpd) {
            for (int i = 0; i < vFtpds.size(); i++) {
                if (((Ftpd) vFtpds.elementAt(i)).ftpDaemon.equals(s)) {
                    vFtpds.setElementAt((Ftpd) o, i);
                    return;
                }
            }
        } else if (o instanceof Lpd) {
            for (int i = 0; i < vLpds.size(); i++) {
                if (((Lpd) vLpds.elementAt(i)).lpdPrinter.equals(s)) {
                    vLpds.setElementAt((Lpd) o, i);
                    return;
                }
            }
        } else if (o instanceof Lpr) {
            for (int i = 0; i < vLprs.size(); i++) {
                if (((Lpr) vLprs.elementAt(i)).lprID.equals(s)) {
                    vLprs.setElementAt((Lpr) o, i);
                    return;
                }
            }
        } else if (o instanceof Gpsd) {
            for (int i = 0; i < vGpsds.size(); i++) {
                if (((Gpsd) vGpsds.elementAt(i)).gpsID.equals(s)) {
                    vGpsds.setElementAt((Gpsd) o, i);
                    return;
                }
            }
        } else if (o instanceof DFile) {
            for (int i = 0; i < vDFiles.size(); i++) {
                // Defined files are located by their filPublic value, and modified files below by
                // modPublic.
                if (((DFile) vDFiles.elementAt(i)).filPublic.equals(s)) {
                    vDFiles.setElementAt((DFile) o, i);
                    return;
                }
            }
        } else if (o instanceof MFile) {
            for (int i = 0; i < vMFiles.size(); i++) {
                if (((MFile) vMFiles.elementAt(i)).modPublic.equals(s)) {
                    vMFiles.setElementAt((MFile) o, i);
                    return;
                }
            }
        } else if (o instanceof Menu) {
            for (int i = 0; i < vMenus.size(); i++) {
                if (((Menu) vMenus.elementAt(i)).menMenu.equals(s)) {
                    vMenus.setElementAt((Menu) o, i);
                    return;
                }
            }
        } else if (o instanceof Gopherd) {
            for (int i = 0; i < vGopherds.size(); i++) {
                if (((Gopherd) vGopherds.elementAt(i)).gphId.equals(s)) {
                    vGopherds.setElementAt((Gopherd) o, i);
                    return;
                }
            }
        } else if (o instanceof Filesys) {
            for (int i = 0; i < vFilesys.size(); i++) {
                if (((Filesys) vFilesys.elementAt(i)).sysSystem.equals(s)) {
                    vFilesys.setElementAt((Filesys) o, i);
                    return;
                }
            }
        } else if (o instanceof User) {
            for (int i = 0; i < vUsers.size(); i++) {
                if (((User) vUsers.elementAt(i)).usrUser.equals(s)) {
                    vUsers.setElementAt((User) o, i);
                    return;
                }
            }
        } else if (o instanceof Name) {
            for (int i = 0; i < vNames.size(); i++) {
                if (((Name) vNames.elementAt(i)).symName.equals(s)) {
                    vNames.setElementAt((Name) o, i);
                    return;
                }
            }
        } else if (o instanceof Include) {
            for (int i = 0; i < vIncludes.size(); i++) {
                if (((Include) vIncludes.elementAt(i)).incMember.equals(s)) {
                    vIncludes.setElementAt((Include) o, i);
                    return;
                }
            }
        } else if (o instanceof Ssld) {
            for (int i = 0; i < vSslds.size(); i++) {
                if (((Ssld) vSslds.elementAt(i)).sslId.equals(s)) {
                    vSslds.setElementAt((Ssld) o, i);
                    return;
                }
            }
        } else if (o instanceof Translation) {
            for (int i = 0; i < vTranslations.size(); i++) {
                final Translation trn = (Translation) vTranslations.elementAt(i);
                // Translations need both keys to match. With s = "T1" and s1 = "M1", an entry with
                // type T1 and member M2 is skipped and only a T1/M1 entry is replaced.
                if ((trn.trnType.equals(s)) && (trn.trnMember.equals(s1)) ) {
                    
                    vTranslations.setElementAt((Translation) o, i);                    
                    return;
                }
            }
        }
    }

    /**
     * Get Specified Item from it's appropriate vector
     *
     * @param s
     *            vector to use
     * @param i
     *            index number within that vector to retrieve
     * @return data or null
     */
    public Object getItem(final String s, final int i) {
        // The key is the simple class name followed by ".class", compared exactly and
        // case-sensitively. getItem("Route.class", 0) returns the first Route added. An index
        // outside 0..size-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException rather
        // than return null.
        if (s.equals("Link.class")) {
            return ((Link) vLinks.elementAt(i));
        } else if (s.equals("Adapter.class")) {
            return ((Adapter) vAdapters.elementAt(i));
        } else if (s.equals("Route.class")) {
            return ((Route) vRoutes.elementAt(i));
        } else if (s.equals("Telnetd.class")) {
            return ((Telnetd) vTelnetds.elementAt(i));
        } else if (s.equals("Httpd.class")) {
            return ((Httpd) vHttpds.elementAt(i));
        } else if (s.equals("Ftpd.class")) {
            return ((Ftpd) vFtpds.elementAt(i));
        } else if (s.equals("Lpd.class")) {
            return ((Lpd) vLpds.elementAt(i));
        } else if (s.equals("Lpr.class")) {
            return ((Lpr) vLprs.elementAt(i));
        } else if (s.equals("Gpsd.class")) {
            return ((Gpsd) vGpsds.elementAt(i));
        } else if (s.equals("DFile.class")) {
            return ((DFile) vDFiles.elementAt(i));
        } else if (s.equals("MFile.class")) {
            return ((MFile) vMFiles.elementAt(i));
        } else if (s.equals("Menu.class")) {
            return ((Menu) vMenus.elementAt(i));
        } else if (s.equals("Gopherd.class")) {
            return ((Gopherd) vGopherds.elementAt(i));
        } else if (s.equals("Filesys.class")) {
            return ((Filesys) vFilesys.elementAt(i));
        } else if (s.equals("User.class")) {
            return ((User) vUsers.elementAt(i));
        } else if (s.equals("Name.class")) {
            return ((Name) vNames.elementAt(i));
        } else if (s.equals("Include.class")) {
            return ((Include) vIncludes.elementAt(i));
        } else if (s.equals("Ssld.class")) {
            return ((Ssld) vSslds.elementAt(i));
        } else if (s.equals("Translation.class")) {
            return ((Translation) vTranslations.elementAt(i));
        } else {
            // Returned only for an unrecognized key; vUnknowns has no key here, so it cannot be
            // read through this method.
            return null;
        }
    }

    /**
     * Clears all item vectors and restores the settings to their defaults.
     */
    public void reset() {
        // Reset all vectors
        vLinks = new Vector();
        vAdapters = new Vector();
        vRoutes = new Vector();
        vTelnetds = new Vector();
        vHttpds = new Vector();
        vFtpds = new Vector();
        vLpds = new Vector();
        vLprs = new Vector();
        vGpsds = new Vector();
        vDFiles = new Vector();
        vMFiles = new Vector();
        vMenus = new Vector();
        vGopherds = new Vector();
        vFilesys = new Vector();
        vUsers = new Vector();
        vNames = new Vector();
        vIncludes = new Vector();
        vSslds = new Vector();
        vTranslations = new Vector();
        vUnknowns = new Vector();
        // Scalar settings return to the same values as their field initializers, except for the
        // two NFS member names set below.
        lnkLinkretry = DFLT_18000;
        rte1Gateway = DFLT_YES;
        telTelnetbuf = DFLT_20;
        telConnectSeq = DFLT_NO;
        netIpaddr = "";
        netSubnet = "";
        netMaxseg = DFLT_32684;
        prfAllbound = DFLT_30000;
        prfWindow = DFLT_65535;
        prfTransbuf = DFLT_20;
        prfMaxbuf = DFLT_100;
        prfRetransmit = DFLT_100;
        prfDispatch = DFLT_30;
        prfRedispatch = DFLT_10;
        prfDynroute = DFLT_YES;
        prfFixedRetrans = DFLT_NO;
        msgCritical = DFLT_ON;
        msgWarning = DFLT_ON;
        msgVital = DFLT_ON;
        msgImportant = DFLT_ON;
        msgInformation = DFLT_ON;
        msgPingmsg = DFLT_YES;
        secSecurity = DFLT_NO;
        secArpsec = DFLT_NO;
        secIpsec = DFLT_NO;
        secDriver = "";
        secData = "";
        secIsolation = DFLT_NO;
        mscVtam = DFLT_NO;
        mscIpnet = DFLT_NO;
        mscTime = DFLT_NO;
        mscInterval = DFLT_NO;
        mscRecord = DFLT_NO;
        mscConsolehold = DFLT_NO;
        nfsNFSParam = "";
        nfsNFSValue = "";
        nfsDirListExit = "";
        nfsXDRExit = "";
        nfsId = "";
        nfsTranslate = "";
        // These are given named defaults here, while a new instance starts with empty strings for
        // both.
        nfsCfgmember = "NFSCFG";
        nfsTypesmember = "NFSTYPES";
        dnsDns1 = "";
        dnsDns2 = "";
        dnsDns3 = "";
        dnsDns4 = "";
        dnsDnst1 = "";
        dnsDnst2 = "";
        dnsDnst3 = "";
        dnsDnst4 = "";
        // The last assignment in reset. Neither modified nor bbkMember is assigned anywhere in
        // this method, so both survive a reset unchanged.
        dnsDefaultDomain = "";
    }

}
