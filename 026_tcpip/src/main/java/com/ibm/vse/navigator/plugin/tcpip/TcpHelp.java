/*
 * Defines named integer help numbers, split by prefix into dialog-level numbers (HELP_DLG_) and
 * control-level numbers (HELP_DID_), plus a menu label, its accelerator character and a notice
 * string. The class has no methods and no mutable state. Every member is a public static final
 * constant, so Java copies each value into any class that reads it, and a changed number reaches
 * those callers only after they are recompiled too. Several different names share one number, so
 * code that maps a number back to a name cannot tell those members apart.
 */
package com.ibm.vse.navigator.plugin.tcpip;

public class TcpHelp {
  /**
   * Every part of this concatenation is a literal, so the whole expression folds into one
   * compile-time String constant rather than being joined at run time.
   */
  public static final String copyright_notice =
      "Licensed Materials - Property of ExampleSoft (C) Copyright ExampleSoft Inc. 2004    All Rights "
          + "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
          + "restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";
  /**
   * As a String constant this label is inlined into the classes that read it, so changing it only
   * takes effect in them after they are recompiled.
   */
  public static final String menuConfig = "Configuration";
  /**
   * This is the lowercase form of the first letter of menuConfig. If that label's text changes,
   * this character may no longer be one of its letters.
   */
  public static final char menuConfigAccel = 'c';
  /**
   * Dialog numbers in this first block run from 1000 to 1040. The gaps 1001–1009, 1011–1013,
   * 1023–1025, 1030–1031 and 1036–1038 have no name in this class.
   */
  public static final int HELP_DLG_TCPCFG = 1000;
  public static final int HELP_DLG_ADD = 1010;
  public static final int HELP_DLG_LINK = 1014;
  public static final int HELP_DLG_ADAPTER = 1015;
  public static final int HELP_DLG_ROUTE = 1016;
  public static final int HELP_DLG_TELNET = 1017;
  public static final int HELP_DLG_FTP = 1018;
  public static final int HELP_DLG_LPD = 1019;
  public static final int HELP_DLG_LPR = 1020;
  public static final int HELP_DLG_DFILE = 1021;
  public static final int HELP_DLG_HTTPD = 1022;
  public static final int HELP_DLG_GOPHER = 1026;
  public static final int HELP_DLG_USER = 1027;
  public static final int HELP_DLG_FILESYS = 1028;
  public static final int HELP_DLG_INCLUDE = 1029;
  public static final int HELP_DLG_TRANSLATION = 1032;
  public static final int HELP_DLG_NAME = 1033;
  public static final int HELP_DLG_MENU = 1034;
  public static final int HELP_DLG_UNKNOWN = 1035;
  /**
   * This shares 1021 with HELP_DLG_DFILE, so both names resolve to the same help entry, and a
   * lookup by number gives the same result for either.
   */
  public static final int HELP_DLG_MFILE = 1021;
  public static final int HELP_DLG_GPS = 1039;
  public static final int HELP_DLG_SSL = 1040;
  /**
   * The two NFS dialog numbers, 3495 and 3496, lie in the 3000s, apart from the 1000-range block
   * above. They are adjacent to each other and collide with no other constant here.
   */
  public static final int HELP_DLG_NFS = 3495;
  public static final int HELP_DLG_NFSCFG = 3496;

  /**
   * Control numbers are declared roughly in alphabetical order of name, not of value, so the
   * numeric order jumps around. Before adding an entry, check its value against the whole list,
   * because a number can already appear under another name.
   */
  public static final int HELP_DID_ADD = 2020;
  public static final int HELP_DID_AFTER = 2045;
  /**
   * HELP_DID_AFTER1 through HELP_DID_AFTER6 all use 2040, while HELP_DID_AFTER uses 2045. The six
   * numbered names therefore point at one shared entry that differs from the unnumbered one.
   */
  public static final int HELP_DID_AFTER1 = 2040;
  public static final int HELP_DID_AFTER2 = 2040;
  public static final int HELP_DID_AFTER3 = 2040;
  public static final int HELP_DID_AFTER4 = 2040;
  public static final int HELP_DID_AFTER5 = 2040;
  public static final int HELP_DID_AFTER6 = 2040;
  public static final int HELP_DID_ALLBOUND = 2100;
  public static final int HELP_DID_BLOCKSIZE = 2120;
  public static final int HELP_DID_CANCEL = 3465;
  public static final int HELP_DID_CC = 2130;
  public static final int HELP_DID_CHANGE = 2140;
  /**
   * HELP_DID_CLASS and HELP_DID_CLASSNAME2 both use 3175, and HELP_DID_CLASS2 and
   * HELP_DID_CLASSTYPE both use 2150. A trailing 2 therefore does not follow one pattern of value.
   */
  public static final int HELP_DID_CLASS = 3175;
  public static final int HELP_DID_CLASS2 = 2150;
  public static final int HELP_DID_CLASSNAME = 3174;
  public static final int HELP_DID_CLASSNAME2 = 3175;
  public static final int HELP_DID_CLASSTYPE = 2150;
  public static final int HELP_DID_CLAWDLG = 2170;
  public static final int HELP_DID_CONFINE = 2180;
  public static final int HELP_DID_CONNECTSEQ = 2185;
  public static final int HELP_DID_CONSOLEHOLD = 2190;
  public static final int HELP_DID_COUNT = 2200;
  public static final int HELP_DID_CREATEJOB = 2210;
  /**
   * The number 2220 is also used by HELP_DID_IMPORTANT, HELP_DID_INFORMATION, HELP_DID_VITAL and
   * HELP_DID_WARNING, giving five names for one number.
   */
  public static final int HELP_DID_CRITICAL = 2220;
  public static final int HELP_DID_CRLF = 2230;
  public static final int HELP_DID_DAEMON = 2240;
  public static final int HELP_DID_DATA = 2250;
  /**
   * Although declared among the D names, 2500 and 2510 follow HELP_DID_TCPID (2495) and
   * HELP_DID_TRANSTYPE (2493) in numeric order.
   */
  public static final int HELP_DID_DEFIPADDR = 2500;
  public static final int HELP_DID_DEFSCRIPT = 2510;
  public static final int HELP_DID_DELAY = 2280;
  public static final int HELP_DID_DELETE = 2290;
  public static final int HELP_DID_DESELECT = 2657;
  public static final int HELP_DID_DEVICE = 2300;
  public static final int HELP_DID_DISP = 2320;
  public static final int HELP_DID_DISPATCH = 2330;
  public static final int HELP_DID_DLBL = 2340;
  public static final int HELP_DID_DRIVER = 2350;
  public static final int HELP_DID_EDIT = 2360;
  public static final int HELP_DID_EDITJOB = 2370;
  public static final int HELP_DID_ESC = 2380;
  public static final int HELP_DID_FILE = 3450;
  public static final int HELP_DID_FILENAME = 2400;
  public static final int HELP_DID_FILEPATH = 2410;
  public static final int HELP_DID_FORCE = 2420;
  public static final int HELP_DID_FRAGMENT = 2430;
  public static final int HELP_DID_FRAME = 2440;
  public static final int HELP_DID_GATEWAY = 2450;
  public static final int HELP_DID_GATEWAY2 = 2455;
  public static final int HELP_DID_HELP = 2460;
  public static final int HELP_DID_HOSTAPPL = 2470;
  public static final int HELP_DID_HOSTNAME = 2480;
  public static final int HELP_DID_ID = 2490;
  public static final int HELP_DID_IMPORTANT = 2220;
  public static final int HELP_DID_INBUF = 2520;
  public static final int HELP_DID_INFACT = 2530;
  public static final int HELP_DID_INFORMATION = 2220;
  public static final int HELP_DID_INTERVAL = 2550;
  public static final int HELP_DID_IPADDR1 = 2560;
  public static final int HELP_DID_IPADDR = 2565;
  public static final int HELP_DID_IPNET = 2570;
  public static final int HELP_DID_IPNETDLG = 2580;
  public static final int HELP_DID_ISOLATION = 2590;
  public static final int HELP_DID_JOBNAME = 2600;
  public static final int HELP_DID_LIB = 2610;
  public static final int HELP_DID_LIBDEF = 2620;
  public static final int HELP_DID_LINKID = 2630;
  public static final int HELP_DID_LINKRETRY = 2640;
  public static final int HELP_DID_LISTBOX = 2650;
  public static final int HELP_DID_LISTBOX10 = 2660;
  public static final int HELP_DID_LISTBOX11 = 2670;
  public static final int HELP_DID_LISTBOX12 = 2680;
  /**
   * List box numbers do not follow their suffix order. LISTBOX4 to LISTBOX12 take 2660–2740,
   * LISTBOX16 to LISTBOX24 take 3470–3560, and LISTBOX25 is 2655. LISTBOX22 at 3560 also equals
   * HELP_DID_TRANSLATION.
   */
  public static final int HELP_DID_LISTBOX16 = 3470;
  public static final int HELP_DID_LISTBOX17 = 3480;
  public static final int HELP_DID_LISTBOX18 = 3490;
  public static final int HELP_DID_LISTBOX19 = 3500;
  public static final int HELP_DID_LISTBOX22 = 3560;
  public static final int HELP_DID_LISTBOX23 = 3510;
  public static final int HELP_DID_LISTBOX24 = 3520;
  public static final int HELP_DID_LISTBOX25 = 2655;
  public static final int HELP_DID_LISTBOX4 = 2690;
  public static final int HELP_DID_LISTBOX5 = 2700;
  public static final int HELP_DID_LISTBOX6 = 2710;
  public static final int HELP_DID_LISTBOX7 = 2720;
  public static final int HELP_DID_LISTBOX8 = 2730;
  public static final int HELP_DID_LISTBOX9 = 2740;
  public static final int HELP_DID_LOGMODE = 2770;
  public static final int HELP_DID_LOGMODE345 = 2773;
  public static final int HELP_DID_LPR = 2780;
  public static final int HELP_DID_LRECL = 2790;
  public static final int HELP_DID_LST = 2800;
  public static final int HELP_DID_MAXBUF = 2810;
  public static final int HELP_DID_MAXSEG = 2820;
  public static final int HELP_DID_MEMBER = 2830;
  public static final int HELP_DID_MENU = 3515;
  public static final int HELP_DID_MENUID = 3517;
  public static final int HELP_DID_MTUSIZE = 2840;
  public static final int HELP_DID_NOWAIT = 2555;
  public static final int HELP_DID_NUMBER = 2860;
  public static final int HELP_DID_OK = 3456;
  public static final int HELP_DID_OPEN = 2750;
  public static final int HELP_DID_OUTBUF = 2870;
  public static final int HELP_DID_OUTFACT = 2880;
  public static final int HELP_DID_PARTITION = 3176;
  public static final int HELP_DID_PARTNAME = 2890;
  public static final int HELP_DID_PASSWORD = 2910;
  public static final int HELP_DID_PERM = 2920;
  public static final int HELP_DID_PINGMSG = 2940;
  public static final int HELP_DID_POOL = 2945;
  public static final int HELP_DID_PORT = 2950;
  public static final int HELP_DID_PRINTER = 2960;
  public static final int HELP_DID_PUBLIC = 2970;
  public static final int HELP_DID_PUN = 2980;
  public static final int HELP_DID_QUEUE = 2990;
  public static final int HELP_DID_QUIT = 3460;
  public static final int HELP_DID_READONLY = 3000;
  public static final int HELP_DID_RECFM = 3010;
  public static final int HELP_DID_RECORD = 3020;
  public static final int HELP_DID_REDISPATCH = 3030;
  public static final int HELP_DID_RETRANSMIT = 3040;
  /**
   * 2665 and 2666 fall between LISTBOX10 (2660) and LISTBOX11 (2670), so control numbers are not
   * grouped strictly by name prefix.
   */
  public static final int HELP_DID_RETRYCOUNT = 2665;
  public static final int HELP_DID_RETRYTIME = 2666;
  public static final int HELP_DID_RETRY = 3045;
  public static final int HELP_DID_ROOT = 3050;
  public static final int HELP_DID_ROUTEID = 3060;
  public static final int HELP_DID_SAVEAS = 3455;
  public static final int HELP_DID_SECURITY = 3080;
  public static final int HELP_DID_SECURITY2 = 3085;
  public static final int HELP_DID_SECURITY_ARP = 3090;
  public static final int HELP_DID_SECURITY_IP = 3100;
  /**
   * SELECT (2656) and DESELECT (2657) follow directly after LISTBOX25 at 2655.
   */
  public static final int HELP_DID_SELECT = 2656;
  public static final int HELP_DID_SESSION = 3110;
  public static final int HELP_DID_STOPPED = 3115;
  public static final int HELP_DID_SUBLIB = 3130;
  public static final int HELP_DID_SUBNET = 3140;
  public static final int HELP_DID_SYSID = 3150;
  public static final int HELP_DID_SYSTEM = 3160;
  public static final int HELP_DID_TAB = 3212;
  public static final int HELP_DID_TARGET = 3180;
  public static final int HELP_DID_TCPID = 2495;
  public static final int HELP_DID_TELNETBUF = 3185;
  public static final int HELP_DID_TEMP = 3190;
  public static final int HELP_DID_TEMPLABEL = 3170;
  public static final int HELP_DID_TERMINAL = 3200;
  public static final int HELP_DID_TIME = 3210;
  public static final int HELP_DID_TIMEOUT = 3215;
  public static final int HELP_DID_TRANSBUF = 3260;
  public static final int HELP_DID_TRANSLATE = 3270;
  public static final int HELP_DID_TRCC = 2135;
  public static final int HELP_DID_TRDLG = 3280;
  public static final int HELP_DID_TYPE = 3290;
  public static final int HELP_DID_UNIX = 3300;
  public static final int HELP_DID_VITAL = 2220;
  public static final int HELP_DID_VTAM = 3350;
  public static final int HELP_DID_WARNING = 2220;
  public static final int HELP_DID_WINDOW = 3380;
  public static final int HELP_DID_WSAPPL = 3390;
  public static final int HELP_DID_WSNAME = 3400;
  public static final int HELP_DID_XPB = 3410;
  /**
   * These dialog-level parameter numbers (3420–3445) are declared among the control numbers and
   * share the 3000s range with them. HELP_DLG_OSAPARAM and HELP_DLG_OSAXPARAM below both use 3445.
   */
  public static final int HELP_DLG_CLAWPARAM = 3420;
  public static final int HELP_DLG_IPNETPARAM = 3430;
  public static final int HELP_DLG_TRPARAM = 3440;
  public static final int HELP_DLG_OSAPARAM = 3445;
  public static final int HELP_DLG_OSAXPARAM = 3445;
  public static final int HELP_DID_CTCADLG = 3590;
  public static final int HELP_DLG_CTCAPARAM = 3600;
  public static final int HELP_DID_ZEROERR = 3610;
  public static final int HELP_DID_CONFIG = 3620;
  public static final int HELP_DID_VMRESET = 3630;
  public static final int HELP_DID_NFSTIMER = 3640;
  public static final int HELP_DID_ALLOWSITE = 3650;
  public static final int HELP_DID_TYPES = 3660;
  /**
   * HELP_DID_ON, HELP_DID_OFF and HELP_DID_VALUE all map to 3670, so help for these three names
   * cannot differ by number.
   */
  public static final int HELP_DID_ON = 3670;
  public static final int HELP_DID_OFF = 3670;
  public static final int HELP_DID_VALUE = 3670;
  public static final int HELP_DID_CREATETYPES = 3680;
  public static final int HELP_DID_EDITTYPES = 3690;
  public static final int HELP_DID_LISTBOX28 = 3700;
  public static final int HELP_DID_TRANSLATION = 3560;
  public static final int HELP_DID_DEFAULT = 2260;
  public static final int HELP_DID_TRANSTYPE = 2493;
  public static final int HELP_DID_ENTRY = 2375;
  public static final int HELP_DID_TRMEMBER = 2215;
  public static final int HELP_DID_TRNAME = 2553;
  public static final int HELP_DID_EBCDIC = 2358;
  public static final int HELP_DID_ASCII = 2030;
  /**
   * 2410 is also the value of HELP_DID_FILEPATH, so these two names share one help number.
   */
  public static final int HELP_DID_FIXEDRETRANS = 2410;
  public static final int HELP_DID_DYNAMICROUTE = 2355;
  public static final int HELP_DID_STOPLAN = 3116;
  public static final int HELP_DID_SHUTDOWN = 3117;
  public static final int HELP_DID_UPCASE = 3310;
  public static final int HELP_DID_ACTIONFTP = 2781;
  /**
   * 2551 lies between HELP_DID_INTERVAL (2550) and HELP_DID_TRNAME (2553), far from
   * HELP_DID_HOSTNAME at 2480. A trailing 2 does not imply a value near the base name.
   */
  public static final int HELP_DID_HOSTNAME2 = 2551;
  /**
   * A run from 3800 to 3975, mostly in steps of five, starts here. The exceptions are
   * HELP_DID_LOGFILE at 3838, HELP_DID_DNST at 3926, and the 3935 shared by USERID3 and PASSWORD3.
   * The numbers 3875 and 3950 are unused.
   */
  public static final int HELP_DID_LISTBOX29 = 3800;
  public static final int HELP_DID_GPSID = 3805;
  public static final int HELP_DID_STORAGE = 3810;
  public static final int HELP_DID_IPADDR2 = 3815;
  public static final int HELP_DID_TERMNAME = 3820;
  public static final int HELP_DID_PRINTER2 = 3825;
  public static final int HELP_DID_TRANSLATE2 = 3830;
  public static final int HELP_DID_USERID2 = 3835;
  public static final int HELP_DID_PASSWORD2 = 3840;
  public static final int HELP_DID_TARGET2 = 3845;
  public static final int HELP_DID_LOGMODE2 = 3850;
  public static final int HELP_DID_COUNT2 = 3855;
  public static final int HELP_DID_RETRY2 = 3860;
  public static final int HELP_DID_INSERTS = 3865;
  public static final int HELP_DID_QUEUING = 3870;
  public static final int HELP_DID_LOGFILE = 3838;
  public static final int HELP_DID_DEBUG = 3880;
  public static final int HELP_DID_INSESS = 3885;
  public static final int HELP_DID_NOEJECT = 3890;
  public static final int HELP_DID_MAXPAGES = 3895;
  public static final int HELP_DID_MAXLINES = 3900;
  public static final int HELP_DID_MAXCHARS = 3905;
  public static final int HELP_DID_MAXIDLE = 3910;
  public static final int HELP_DID_LINELEN = 3915;
  public static final int HELP_DID_ALTLEN = 3920;
  public static final int HELP_DID_DNS1 = 3925;
  public static final int HELP_DID_DEFAULTDOMAIN = 3930;
  public static final int HELP_DID_USERID3 = 3935;
  /**
   * This has the same number as HELP_DID_USERID3 on the line above.
   */
  public static final int HELP_DID_PASSWORD3 = 3935;
  public static final int HELP_DID_DNST = 3926;
  public static final int HELP_DID_DATAPATH = 3940;
  public static final int HELP_DID_PORTNAME = 3945;
  public static final int HELP_DID_PASSPORT = 3955;
  public static final int HELP_DID_MINVERS = 3960;
  public static final int HELP_DID_CIPHERS = 3965;
  public static final int HELP_DID_MAXSTRINGS = 3970;
  public static final int HELP_DID_SINGLE = 3975;
  /**
   * HELP_DID_SSLD equals HELP_DLG_SSL (1040), and the HELP_DID_SSLD_ series continues one by one
   * up to 1048. These control numbers therefore sit in the 1000s block used elsewhere for dialogs,
   * although no dialog constant here uses 1041–1048.
   */
  public static final int HELP_DID_SSLD = 1040;
  public static final int HELP_DID_SSLD_ID = 1041;
  public static final int HELP_DID_SSLD_PORT = 1042;
  public static final int HELP_DID_SSLD_PASSPORT = 1043;
  public static final int HELP_DID_SSLD_CIPHERS = 1044;
  public static final int HELP_DID_SSLD_CERTS = 1045;
  public static final int HELP_DID_SSLD_TYPE = 1046;
  public static final int HELP_DID_SSLD_MINVERS = 1047;
  public static final int HELP_DID_SSLD_DRIVER = 1048;
  /**
   * GID (2255) and UID (2256) fill the gap between HELP_DID_DATA (2250) and HELP_DID_DEFAULT
   * (2260).
   */
  public static final int HELP_DID_GID = 2255;
  public static final int HELP_DID_UID = 2256;
  /**
   * 2782 follows HELP_DID_ACTIONFTP at 2781, and both sit just above HELP_DID_LPR at 2780.
   */
  public static final int HELP_DID_ACTIONEMAIL = 2782;
  public static final int HELP_DID_NAMEVALUE = 2515;
  public static final int HELP_DID_VTAMDEFS = 3550;
  /**
   * The NET variants each take the number one above their counterparts: 3856 follows
   * HELP_DID_COUNT2 (3855) and 3861 follows HELP_DID_RETRY2 (3860).
   */
  public static final int HELP_DID_NETRETRYCOUNT = 3856;
  public static final int HELP_DID_NETRETRYTIME = 3861;
}
