/*
 * Loads a TCP/IP configuration member from a text file into a shared ConfigTcpipData object, then
 * refreshes the pages of a ConfigTcpipPanel from it. All the work runs from the constructor. It
 * disables edit buttons, then readFile pulls logical statements through getNextLine and joinLines
 * and sorts each one as JCL, comment, blank, SET, DEFINE/MODIFY, WAIT, INCLUDE or unknown. DEFINE
 * and MODIFY text is cut into NAME=value parameters with head and tail, and each parameter goes to
 * a per-type extract*Value method that fills a new item object, which is stored with data.addItem.
 * Panel sections whose statement type occurs get their edit buttons enabled again, and the
 * counters on this object decide whether a success status and a line summary are reported.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * This class reads the TCP/IP configuration file and extracts all data for the
 * initialization of the internal data structure.
 * 
 */

public class ConfigTcpipParser {

  public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Built from filename in the constructor; it is opened once and read from start to end.
   */
  private File infile;

  private String filename;

  /**
   * Reader shared by getNextLine and joinLines, so a continuation read inside joinLines consumes
   * lines that readFile's loop will never see; it is open only while the constructor runs and is
   * closed in its finally block.
   */
  private BufferedReader in;

  /**
   * Receives every parsed value; the shown parsing only adds to it or overwrites fields and never
   * clears it first.
   */
  private ConfigTcpipData data;

  private ConfigTcpipPanel panel;

  private ConfigTcpipNLS lang;

  /**
   * Per-line tallies for one readFile pass; countUNK is recomputed from the others at the end of
   * readFile, so increments made to it elsewhere do not survive.
   */
  int countJCL = 0, countDEF = 0, countCMT = 0, countUNK = 0, countTOT = 0;

  /**
   * Runs the whole load at once, so creating the parser is what reads the file; no separate call
   * is needed or expected afterwards.
   */
  public ConfigTcpipParser(ConfigTcpipPanel thePanel, String theFilename, ConfigTcpipData theData, ConfigTcpipNLS theLang) {
    this.filename = theFilename;
    this.panel = thePanel;
    this.lang = theLang;
    this.data = theData;
    infile = new File(filename);
    try {
      // Buttons are disabled before any parsing so that only sections whose statements appear in
      // the file end up enabled by extractDefineValues.
      resetButtons();
      in = new BufferedReader(new FileReader(infile));
      readFile();
      // The views are refreshed only after the whole file is parsed; when anything throws earlier,
      // this and setModified are skipped and the panel keeps its previous contents.
      updateControls();
      // A freshly loaded configuration counts as unchanged, even though the parse has just written
      // every field into data.
      panel.setModified(false);
    } catch (Exception e) {
      // Any exception lands here, including runtime ones such as StringIndexOutOfBoundsException
      // from a malformed parameter, so one bad statement stops the load and shows the read-error
      // status.
      panel.setStatus(lang.errorReadingInputFile());
      System.out.println("Exception: " + e);
      e.printStackTrace();
    } finally {
      // in stays null when the FileReader could not be created, so the close is skipped in that
      // case.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * main function to read file and store data in internal data structure
   */
  public void readFile() throws IOException {

    // Because "DEFINE" starts with "DEF" and "MODIFY" with "MOD", the short forms alone already
    // match both spellings; the long forms change nothing in the tests below.
    String sDEFINE = "DEFINE";
    String sMODIFY = "MODIFY";
    String sDEF = "DEF";
    String sMOD = "MOD";

    // Each pass works on one logical statement: continuation lines are already merged, so countTOT
    // counts statements rather than physical lines.
    String line = joinLines(getNextLine());
    while (line != null) {
      countTOT++;
      if (line.indexOf("* $$") >= 0) {
        countJCL++;
      } else if (line.indexOf("CATALOG") >= 0) {
        countJCL++;
      } else if (line.indexOf("//") >= 0) {
        countJCL++;
      } else if (line.indexOf("/+") >= 0) {
        countJCL++;
      } else if (line.indexOf("/*") >= 0) {
        countJCL++;
      } else if (line.indexOf("/&") >= 0) {
        countJCL++;
      } else if (line.indexOf("*") == 0) {
        countCMT++;
      } else if (line.trim().length() == 0) {
        // Blank lines are taken back out of the total so that they never count as unknown in the
        // final subtraction.
        countTOT--;
      } else if (line.startsWith("SET ")) {
        // A SET line counts as a definition only when extractSetValue recognised it (returned 0);
        // unrecognised ones are stored as unknowns inside that method.
        if (extractSetValue(line) == 0) {
          countDEF++;
        }
      } else if (line.startsWith(sDEFINE) || line.startsWith(sDEF)) {
        // The text after the first blank is the statement body: "DEFINE LINK,ID=L1" passes
        // "LINK,ID=L1". With no blank, indexOf gives -1 and the whole line is passed.
        if (extractDefineValues(line.substring(line.indexOf(" ") + 1), false) == 0) {
          countDEF++;
        }
      } else if (line.startsWith(sMODIFY) || line.startsWith(sMOD)) {
        // Same routing as DEFINE, except that true makes a FILE statement go to the MODIFY file
        // list instead of the DEFINE one.
        if (extractDefineValues(line.substring(line.indexOf(" ") + 1), true) == 0) {
          countDEF++;
        }
      } else if (line.startsWith("WAIT")) {
        // The keyword must come after position 0; "WAIT VTAM" sets mscVtam, and the first matching
        // keyword wins if several appear.
        if (line.indexOf("VTAM") > 0) {
          data.mscVtam = "YES";
          countDEF++;
        } else if (line.indexOf("IPNET") > 0) {
          data.mscIpnet = "YES";
          countDEF++;
        } else if (line.indexOf("TIME") > 0) {
          data.mscTime = "YES";
          // The interval is everything after the first '=': "WAIT TIME=30" gives mscInterval "30".
          // Without '=' indexOf returns -1, so the text after position 0 is taken.
          int pos = line.indexOf("=") + 1;
          data.mscInterval = line.substring(pos).trim();
          countDEF++;
        }
      } else if (line.startsWith("INCLUDE")) {
        Include i = new Include();
        int pos1 = line.indexOf("INCLUDE");
        int pos2 = line.indexOf(",");
        if (pos2 > 0) {
          // The member starts one character after the keyword and ends before the first comma:
          // "INCLUDE MEMB,DELAY" gives "MEMB" and sets bDelay.
          i.incMember = line.substring(pos1 + "INCLUDE".length() + 1, pos2);
        } else {
          i.incMember = line.substring(pos1 + "INCLUDE".length() + 1);
        }
        if (line.indexOf("DELAY") > 0) {
          i.bDelay = true;
        }
        data.addItem(i);
        countDEF++;
      } else if (line.length() > 0) {
        // Anything else that is non-empty is kept verbatim so it is not lost from the
        // configuration.
        data.vUnknowns.addElement(line);
        countUNK++;
      }
      line = joinLines(getNextLine());
    }
    // Unknowns are whatever was neither JCL, comment nor an accepted definition. For example, 10
    // statements with 2 JCL, 3 comments and 5 definitions give 0 unknowns, which allows the
    // success report.
    countUNK = countTOT - (countJCL + countCMT + countDEF);
    // The success status and the console summary appear only when at least one definition was read
    // and every statement was accounted for; otherwise the status is left as it was.
    if (countDEF > 0 && countUNK == 0) {
      panel.setStatus(lang.inputFileReadOK());
      System.out.println(lang.totalLines() + countTOT);
      System.out.println(lang.jclLines() + countJCL);
      System.out.println(lang.commentLines() + countCMT);
      System.out.println(lang.Definitions() + countDEF);
      System.out.println(lang.notInterpreted() + countUNK + "\r\n");
    }
  }

  /**
   * End of input is detected through ready() instead of a null from readLine; once ready() is
   * false, null is returned, which ends both readFile's loop and any continuation in joinLines.
   */
  public String getNextLine() throws IOException {
    String line = null;
    if (in.ready()) {
      line = in.readLine();
      return line;
    } else {
      return null;
    }
  }

  /**
   * Returns line without its first n characters; an n larger than the length makes substring
   * throw.
   */
  String shiftLeft(String line, int n) {
    return line.substring(n);
  }

  /**
   * Builds one logical statement from continuation lines. A '-' as the last non-blank character
   * marks a continuation. That '-' is then removed, the line is trimmed, and the
   * next physical line is appended with no separator. For example, "DEFINE LINK,ID=L1,-" followed
   * by "TYPE=OSAX" yields "DEFINE LINK,ID=L1,TYPE=OSAX". Longer chains are joined recursively.
   * Returns null only when line is null.
   */
  public String joinLines(String line) throws IOException {

    // Short lines and comment lines come back untrimmed, while every other path returns trimmed
    // text.
    String strLine1 = "", strLine2 = "";

    if (line == null) {
      return null;
    }

    if (line.length() < 2) {
      return line;
    }
    if (line.charAt(0) == '*') {
      return line;
    }

    strLine1 = line.trim();

    // Only a trailing hyphen makes the line a continued one. A hyphen inside a value is kept.
    if (strLine1.length() > 1 && strLine1.endsWith("-")) {
      strLine1 = strLine1.substring(0, strLine1.length() - 1);
      strLine1 = strLine1.trim();
      strLine2 = getNextLine();
      // At end of input after a trailing '-', the first part alone is returned with its hyphen
      // already removed.
      if (strLine2 != null) {
        // A comment line met while joining is consumed and dropped, and the statement ends with
        // the text collected so far.
        if (strLine2.startsWith("*")) {
          return strLine1.trim();
        }
        strLine2 = strLine2.trim();
        // Recursion happens only when the next line has a '-' after its first character; joinLines
        // then checks whether that hyphen is trailing, so a hyphen inside a value just returns the
        // trimmed line.
        if (strLine2.indexOf("-") > 0) {
          return (strLine1 + joinLines(strLine2)).trim();
        } else {
          return (strLine1 + strLine2).trim();
        }
      }
    }
    return strLine1.trim();
  }

  /**
   * Parse a SET statement
   * 
   * @param line
   */
  public int extractSetValue(String line) {

    String value, parm;
    int pos1, pos2;

    // Return value 0 means the parameter was recognised and stored, and 1 means it was rejected;
    // readFile counts a definition only for 0.
    if (line == null || line.length() == 0) {
      return 1;
    }

    pos1 = line.indexOf("SET ");
    pos2 = line.indexOf("=");
    try {
      parm = line.substring(pos1 + 3, pos2).trim().toUpperCase();
      value = line.substring(pos2 + 1).trim().toUpperCase();
    } catch (StringIndexOutOfBoundsException e) {
      return 1;
    }
    // Most names are matched with startsWith, so longer spellings such as "IPADDRESS" also match;
    // the three SECURITY names use equals because "SECURITY" is a prefix of the other two.
    if (parm.startsWith("IPADDR")) {
      data.netIpaddr = value;
    } else if (parm.startsWith("MASK")) {
      data.netSubnet = value;
    } else if (parm.startsWith("MAX_SEGMENT")) {
      data.netMaxseg = value;
    } else if (parm.equals("SECURITY")) {
      data.secSecurity = value;
    } else if (parm.equals("SECURITY_ARP")) {
      data.secArpsec = value;
    } else if (parm.equals("SECURITY_IP")) {
      data.secIpsec = value;
    } else if (parm.startsWith("ISOLATION")) {
      data.secIsolation = value;
    } else if (parm.startsWith("MESSAGE")) {
      // The level name must follow "MESSAGE" (index above 0), e.g. "MESSAGE CRITICAL"; a MESSAGE
      // with no known level still returns 0 while storing nothing.
      if (parm.indexOf("CRITICAL") > 0) {
        if (value.equals("OFF")) {
          System.out.println("Parameter OFF not recommended for command SET MESSAGE CRITICAL!");
        }
        data.msgCritical = value;
      } else if (parm.indexOf("WARNING") > 0) {
        if (value.equals("OFF")) {
          System.out.println("Parameter OFF not recommended for command SET MESSAGE WARNING!");
        }
        data.msgWarning = value;
      } else if (parm.indexOf("VITAL") > 0) {
        if (value.equals("OFF")) {
          System.out.println("Parameter OFF not recommended for command SET MESSAGE VITAL!");
        }
        data.msgVital = value;
      } else if (parm.indexOf("IMPORTANT") > 0) {
        data.msgImportant = value;
      } else if (parm.indexOf("INFORMATION") > 0) {
        data.msgInformation = value;
      }
    } else if (parm.startsWith("PING_MESSAGE")) {
      data.msgPingmsg = value;
    } else if (parm.startsWith("ALL_BOUND")) {
      data.prfAllbound = value;
    } else if (parm.startsWith("WINDOW")) {
      data.prfWindow = value;
    } else if (parm.startsWith("TRANSFER_BUFFERS")) {
      data.prfTransbuf = value;
    } else if (parm.startsWith("MAX_BUFFERS")) {
      data.prfMaxbuf = value;
    } else if (parm.startsWith("RETRANSMIT")) {
      data.prfRetransmit = value;
    } else if (parm.startsWith("DISPATCH_TIME")) {
      data.prfDispatch = value;
    } else if (parm.startsWith("REDISPATCH")) {
      data.prfRedispatch = value;
    } else if (parm.startsWith("LINK_RETRY")) {
      data.lnkLinkretry = value;
    } else if (parm.startsWith("DYNAMIC_ROUTE")) {
      data.prfDynroute = value;
    } else if (parm.startsWith("FIXED_RETRANS")) {
      data.prfFixedRetrans = value;
    } else if (parm.startsWith("TELNETD_BUFFERS")) {
      data.telTelnetbuf = value;
    } else if (parm.startsWith("GATEWAY")) {
      data.rte1Gateway = value;
    } else if (parm.startsWith("CONNECT_SEQUENCE")) {
      data.telConnectSeq = value;
    } else if (parm.startsWith("CONSOLE_HOLD")) {
      data.mscConsolehold = value;
    } else if (parm.startsWith("RECORD")) {
      data.mscRecord = value;
    } else if (parm.startsWith("DNS1")) {
      data.dnsDns1 = value;
    } else if (parm.startsWith("DNS2")) {
      data.dnsDns2 = value;
    } else if (parm.startsWith("DNS3")) {
      data.dnsDns3 = value;
    } else if (parm.startsWith("DNS4")) {
      data.dnsDns4 = value;
    } else if (parm.startsWith("DNST1")) {
      data.dnsDnst1 = value;
    } else if (parm.startsWith("DNST2")) {
      data.dnsDnst2 = value;
    } else if (parm.startsWith("DNST3")) {
      data.dnsDnst3 = value;
    } else if (parm.startsWith("DNST4")) {
      data.dnsDnst4 = value;
    } else if (parm.startsWith("DEFAULT_DOMAIN")) {
      data.dnsDefaultDomain = value;
    } else {
      // Unrecognised SET names are kept verbatim, as the whole line, for the unknown list.
      data.vUnknowns.addElement(line);
      countUNK++;
      return 1;
    }
    return 0;
  }

  /**
   * Parse all define and modify statements
   * 
   * @param l
   * @param bModify
   */
  public int extractDefineValues(String l, boolean bModify) {
    String line = "";
    if (l == null || l.length() == 0) {
      return 1;
    }
    // The first word picks the statement type; the order of tests matters for shared prefixes, and
    // "FILE " or "FILE," is required so that FILESYS reaches its own branch below.
    line = l.trim();
    // check for link definitions
    if (line.startsWith("LINK")) {
      // Enabling a section's buttons here undoes resetButtons for exactly those statement types
      // present in the file.
      panel.getLinks().getLinkdefs().enableButtons();
      extractLink(line);
    } else if (line.startsWith("ADAPTER")) {
      panel.getLinks().getAdapters().enableButtons();
      extractAdapter(line);
    } else if (line.startsWith("ROUTE")) {
      panel.getLinks().getRoutes().enableButtons();
      extractRoute(line);
    } else if (line.startsWith("TELNETD")) {
      panel.getDaemons().getTelnet().enableButtons();
      extractTelnetd(line);
    } else if (line.startsWith("FTPD")) {
      panel.getDaemons().getFtpds().enableButtons();
      extractFtpd(line);
    } else if (line.startsWith("SSLD") || line.startsWith("TLSD")) {
      panel.getDaemons().getSSL().enableButtons();
      extractSsld(line);
    } else if (line.startsWith("LPD")) {
      panel.getPrinter().getLpds().enableButtons();
      extractLpd(line);
    } else if (line.startsWith("EVENT")) {
      panel.getPrinter().getLprs().enableButtons();
      extractEvent(line);
    } else if (line.startsWith("FILE ") || line.startsWith("FILE,")) {
      // Only FILE statements depend on bModify; every other type is handled the same for DEFINE
      // and MODIFY.
      if (bModify) {
        panel.getFiles().getMFiles().enableButtons();
        extractMFile(line);
      } else {
        panel.getFiles().getDFiles().enableButtons();
        extractDFile(line);
      }
    } else if (line.startsWith("HTTPD")) {
      panel.getDaemons().getHttpds().enableButtons();
      extractHttpd(line);
    } else if (line.startsWith("SECURITY")) {
      // SECURITY and NFSD store into fields of data directly, so they create no list item and
      // enable no buttons.
      extractSecurity(line);
    } else if (line.startsWith("GOPHERD")) {
      panel.getDaemons().getGophers().enableButtons();
      extractGopherd(line);
    } else if (line.startsWith("USER")) {
      panel.getSecurity().getUsers().enableButtons();
      extractUser(line);
    } else if (line.startsWith("FILESYS")) {
      panel.getFiles().getFilesys().enableButtons();
      extractFilesys(line);
    } else if (line.startsWith("TRANSLATION")) {
      panel.getMisc().getTranslation().enableButtons();
      extractTranslation(line);
    } else if (line.startsWith("NAME")) {
      panel.getNames().enableButtons();
      extractName(line);
    } else if (line.startsWith("MENU")) {
      panel.getDaemons().getMenus().enableButtons();
      extractMenu(line);
    } else if (line.startsWith("NFSD")) {
      extractNfsd(line);
    } else if (line.startsWith("GPSD")) {
      panel.getPrinter().getGpss().enableButtons();
      extractGpsd(line);
    } else {
      // The trimmed body, without its DEFINE or MODIFY keyword, is what goes to the unknown list.
      data.vUnknowns.addElement(line);
      countUNK++;
      return 1;
    }
    return 0;
  }

  /**
   * Returns the first comma-separated parameter; a comma at position 0 does not count. When a '('
   * comes before the first comma, the result runs through the first ")," so that a parenthesised
   * list stays together. For example, "A=(1,2),B=3" gives "A=(1,2)". Without a comma, or when the
   * list is the last parameter, the whole text is returned.
   */
  public String head(String line) {
    if (line == null) {
      return null;
    }
    if (line.indexOf(",") > 0) {
      if (line.indexOf("(") > 0) {
        int pos1 = line.indexOf("(");
        int pos2 = line.indexOf("),");
        // When the first '(' lies after the first comma, the parenthesis belongs to a later
        // parameter and a plain comma split applies.
        if (pos1 > line.indexOf(",")) {
          return line.substring(0, line.indexOf(","));
        } else {
          // Without any ")," the list is treated as the last parameter and the whole remaining
          // text is returned; tail then returns null to match.
          return pos2 >= 0 ? line.substring(0, pos2 + 1) : line;
        }
      }
      return line.substring(0, line.indexOf(","));
    } else {
      return line;
    }
  }

  /**
   * Returns the text after the first comma, or null when there is none; that null ends every
   * parameter loop below. When head keeps a parenthesised list together, the rest starts after the
   * ")," that ends it.
   */
  public String tail(String line) {
    if (line == null) {
      return null;
    }
    if (line.indexOf(",") > 0) {
      int pos1 = line.indexOf("(");
      // This mirrors head's test, so head and tail always split at the same place and the loops
      // neither skip nor repeat a parameter.
      if (pos1 > 0 && pos1 < line.indexOf(",")) {
        int pos2 = line.indexOf("),");
        return pos2 >= 0 ? line.substring(pos2 + 2) : null;
      }
      return line.substring(line.indexOf(",") + 1);
    } else {
      return null;
    }
  }

  /**
   * Parse a LINK definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractLink(String line) {

    String h = "";

    Link l = new Link();
    // Starting after the first comma skips the statement keyword: "LINK,ID=L1,TYPE=OSAX" leaves
    // "ID=L1,TYPE=OSAX", giving the parameters "ID=L1" and then "TYPE=OSAX" before tail returns
    // null.
    h = line.substring(line.indexOf(",") + 1);
    while (h != null) {
      extractLinkValue(head(h), l);
      h = tail(h);
    }
    // One new Link is added per statement, even when no parameter was recognised.
    data.addItem(l);
  }

  /**
   * Parse an ADAPTER definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractAdapter(String line) {

    String h = "";

    Adapter a = new Adapter();
    // The same head/tail loop as extractLink; every parameter is applied to one Adapter before it
    // is stored.
    h = line.substring(line.indexOf(",") + 1);
    while (h != null) {
      extractAdapterValue(head(h), a);
      h = tail(h);
    }
    data.addItem(a);
  }

  /**
   * Parse a ROUTE definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractRoute(String line) {

    String h = "";

    Route r = new Route();
    // Parameters may come in any order; a repeated name simply overwrites the earlier value on the
    // Route.
    h = line.substring(line.indexOf(",") + 1);
    while (h != null) {
      extractRouteValue(head(h), r);
      h = tail(h);
    }
    data.addItem(r);
  }

  /**
   * Parse a TELNETD definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractTelnetd(String line) {

    String line2 = "";

    Telnetd t = new Telnetd();
    // With no comma in the statement, indexOf gives -1, so the whole text, keyword included, is
    // handed to head as a single parameter.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractTelnetdValue(head(line2), t);
      line2 = tail(line2);
    }
    data.addItem(t);
  }

  /**
   * Parse a FTPD definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractFtpd(String line) {

    String line2 = "";

    Ftpd f = new Ftpd();
    // One Ftpd per statement, filled parameter by parameter in file order.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractFtpdValue(head(line2), f);
      line2 = tail(line2);
    }
    data.addItem(f);
  }

  /**
   * Parse a SSLD definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractSsld(String line) {

    String line2 = "";

    Ssld s = new Ssld();
    // Handles both SSLD and TLSD statements, since extractDefineValues routes both keywords here.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractSsldValue(head(line2), s);
      line2 = tail(line2);
    }
    data.addItem(s);
  }

  /**
   * Parse a LPD definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractLpd(String line) {

    String line2 = "";

    Lpd l = new Lpd();
    // Each Lpd is stored only after its whole parameter list is processed.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractLpdValue(head(line2), l);
      line2 = tail(line2);
    }
    data.addItem(l);
  }

  /**
   * Parse a EVENT definition statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractEvent(String line) {

    String line2 = "";

    // EVENT statements become Lpr items, the type whose refresh appears under the printer
    // section's getLprs.
    Lpr l = new Lpr();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractLprValue(head(line2), l);
      line2 = tail(line2);
    }
    data.addItem(l);
  }

  /**
   * Parse a MODIFY statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractMFile(String line) {

    String line2 = "";

    MFile m = new MFile();
    // Called only for MODIFY FILE statements; DEFINE FILE goes to extractDFile instead.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractMFileValue(head(line2), m);
      line2 = tail(line2);
    }
    data.addItem(m);
  }

  /**
   * Parse a DEFINE FILE statement and save the data in the internal data
   * structures
   * 
   * @param line
   */
  public void extractDFile(String line) {

    String line2 = "";

    DFile d = new DFile();
    // The DFile collects TYPE, DLBL, PUBLIC and the other file parameters before being added.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractDFileValue(head(line2), d);
      line2 = tail(line2);
    }
    data.addItem(d);
  }

  /**
   * Parse a HTTPD statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractHttpd(String line) {

    String line2 = "";

    Httpd h = new Httpd();
    // Quoted ROOT values are unquoted later in extractHttpdValue, not here.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractHttpdValue(head(line2), h);
      line2 = tail(line2);
    }
    data.addItem(h);
  }

  /**
   * Parse a SECURITY statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractSecurity(String line) {

    String line2 = "";

    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      // Once a parameter holds a quote, the whole rest of the statement is passed on unsplit so
      // commas inside the quotes survive: "DRIVER=X,DATA='A,B'" gives "DRIVER=X", then
      // "DATA='A,B'" whole, which ends the loop.
      if (head(line2).indexOf("'") < 0) {
        extractSecValue(head(line2));
        line2 = tail(line2);
      } else {
        extractSecValue(line2);
        line2 = null;
      }
    }
  }

  /**
   * Parse a GOPHERD statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractGopherd(String line) {

    String line2 = "";

    // Gopherd parameters go through the plain head/tail split; quoted ROOT values must not contain
    // commas.
    Gopherd g = new Gopherd();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractGopherdValue(head(line2), g);
      line2 = tail(line2);
    }
    data.addItem(g);
  }

  /**
   * Parse a USER statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractUser(String line) {

    String line2 = "";

    User u = new User();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      // Same quote rule as extractSecurity, so a quoted DATA value with commas stays intact, but
      // any parameter after it is folded into that value.
      if (head(line2).indexOf("'") < 0) {
        extractUserValue(head(line2), u);
        line2 = tail(line2);
      } else {
        extractUserValue(line2, u);
        line2 = null;
      }
    }
    data.addItem(u);
  }

  /**
   * Parse a FILESYS statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractFilesys(String line) {

    String line2 = "";

    // A Filesys collects LOCATION and TYPE flags before being stored.
    Filesys f = new Filesys();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractFilesysValue(head(line2), f);
      line2 = tail(line2);
    }
    data.addItem(f);
  }

  /**
   * Parse a TRANSLATE statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractTranslation(String line) {

    String line2 = "";

    // Translation defaults can mark earlier entries, so the order of TRANSLATION statements in the
    // file affects the result.
    Translation t = new Translation();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractTranslationValue(head(line2), t);
      line2 = tail(line2);
    }
    data.addItem(t);
  }

  /**
   * Parse a NAME statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractName(String line) {
    String line2 = "";
    Name n = new Name();
    // A Name takes NAME and either IPADDR or SCRIPT.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractNameValue(head(line2), n);
      line2 = tail(line2);
    }
    data.addItem(n);
  }

  /**
   * Parse a MENU statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractMenu(String line) {
    String line2 = "";
    Menu m = new Menu();
    // A Menu holds only ID and MEMBER.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractMenuValue(head(line2), m);
      line2 = tail(line2);
    }
    data.addItem(m);
  }

  /**
   * Parse a NFSD statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractNfsd(String line) {
    String line2 = "";
    // NFSD parameters are written straight into data, so a later NFSD statement overwrites an
    // earlier one's values.
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractNfsdValue(head(line2));
      line2 = tail(line2);
    }
  }

  /**
   * Parse a GPSD statement and save the data in the internal data structures
   * 
   * @param line
   */
  public void extractGpsd(String line) {
    String line2 = "";
    // Gpsd has the longest parameter set; each parameter is recognised by name alone.
    Gpsd g = new Gpsd();
    line2 = line.substring(line.indexOf(",") + 1);
    while (line2 != null) {
      extractGpsdValue(head(line2), g);
      line2 = tail(line2);
    }
    data.addItem(g);
  }

  /**
   * As all parameters are position independent, recognise each one by its
   * name
   */
  public void extractLinkValue(String line, Link l) {

    String parm = "", value = "";

    if (line == null || line.length() == 0) {
      return;
    }

    // Unlike the other extract*Value methods, a parameter without '=' does not throw here: FORCE
    // becomes "YES" and anything else leaves parm empty so nothing is stored.
    int pos = line.indexOf("=");
    if (pos > 0) {
      parm = line.substring(0, pos).trim();
      value = line.substring(pos + 1).trim();
    } else if (line.equals("FORCE")) {
      parm = line;
      value = "YES";
    }
    if (parm.equals("ID")) {
      l.lnkLinkID = value;
    } else if (parm.equals("TYPE")) {
      // TYPE also sets STOPLAN, SHUTDOWN and VMRESET to "YES", so an explicit value for those
      // keeps effect only when it comes after TYPE in the statement.
      l.lnkType = value;
      l.lnkStoplan = "YES";
      l.lnkShutdown = "YES";
      l.lnkVMReset = "YES";
    } else if (parm.equals("DEV")) {
      l.lnkDevice = value;
    } else if (parm.equals("MTU")) {
      l.lnkMtusize = value;
    } else if (parm.equals("IPADDR")) {
      l.lnkIPAddr = value;
    } else if (parm.equals("RETRY_TIME")) {
      l.lnkRetry = value;
    } else if (parm.equals("INFACTOR")) {
      l.lnkInfact = value;
    } else if (parm.equals("OUTFACTOR")) {
      l.lnkOutfact = value;
    } else if (parm.equals("INBUFFERS")) {
      l.lnkInbuf = value;
    } else if (parm.equals("OUTBUFFERS")) {
      l.lnkOutbuf = value;
    } else if (parm.equals("FRAME")) {
      l.lnkFrame = value;
    } else if (parm.equals("HOSTNAME")) {
      l.lnkHostname = value;
    } else if (parm.equals("HOSTAPPL")) {
      l.lnkHostappl = value;
    } else if (parm.equals("WSNAME")) {
      l.lnkWSname = value;
    } else if (parm.equals("WSAPPL")) {
      l.lnkWSappl = value;
    } else if (parm.equals("SYSID")) {
      l.lnkSysid = value;
    } else if (parm.equals("FRAGMENT")) {
      l.lnkFragment = value;
    } else if (parm.equals("TRANSPARENT_BRIDGING")) {
      l.lnkXPBridging = value;
    } else if (parm.equals("FORCE")) {
      l.lnkForce = "YES";
    } else if (parm.equals("STOPPED")) {
      l.lnkStopped = value;
    } else if (parm.equals("STOPLAN")) {
      l.lnkStoplan = value;
    } else if (parm.equals("SHUTDOWN")) {
      l.lnkShutdown = value;
    } else if (parm.equals("VMRESET")) {
      l.lnkVMReset = value;
    } else if (parm.equals("DATAPATH")) {
      l.lnkDatapath = value;
    } else if (parm.equals("PORTNAME")) {
      l.lnkPortname = value;
    }
  }

  /**
   * Parse a single parameter for an ADAPTER statement
   * 
   * @param line
   * @param a
   */
  public void extractAdapterValue(String line, Adapter a) {

    String value, parm;
    int pos;

    if (line == null || line.length() == 0) {
      return;
    }

    pos = line.indexOf("=");
    // Every parameter must contain '='; without it indexOf gives -1, substring(0, -1) throws
    // StringIndexOutOfBoundsException, and because readFile does not catch it, the constructor
    // reports a read error.
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("LINKID")) {
      a.adpLinkID = value;
    } else if (parm.equals("NUMBER")) {
      a.adpNumber = value;
    } else if (parm.equals("TYPE")) {
      a.adpType = value;
    } else if (parm.equals("IPADDR")) {
      a.adpIPAddr = value;
    } else if (parm.equals("MTU")) {
      a.adpMtusize = value;
    } else if (parm.equals("FRAGMENT")) {
      a.adpFragment = value;
    }
  }

  /**
   * Parse a single parameter for an ROUTE statement
   * 
   * @param line
   * @param r
   */
  public void extractRouteValue(String line, Route r) {

    String value, parm;
    int pos;

    if (line == null || line.length() == 0) {
      return;
    }

    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // Names must match exactly and are compared case-sensitively; unknown names are dropped
    // silently, unlike SET, which records them.
    if (parm.equals("ID")) {
      r.rteRouteID = value;
    } else if (parm.equals("LINKID")) {
      r.rteLinkID = value;
    } else if (parm.equals("IPADDR")) {
      r.rteIPAddr = value;
    } else if (parm.equals("GATEWAY")) {
      r.rteGateway = value;
    } else if (parm.equals("AFTER")) {
      r.rteAfter = value;
    }

  }

  /**
   * Parse a single parameter for an TELNETD statement
   * 
   * @param line
   * @param t
   */
  public void extractTelnetdValue(String line, Telnetd t) {

    String value, parm;
    int pos;

    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // Values keep their case here, since only the SET path upper-cases.
    if (parm.equals("ID")) {
      t.telDaemon = value;
    } else if (parm.equals("TERMNAME")) {
      t.telTermname = value;
    } else if (parm.equals("TARGET")) {
      t.telTarget = value;
    } else if (parm.equals("PORT")) {
      t.telPort = value;
    } else if (parm.equals("MENU")) {
      t.telMenu = value;
    } else if (parm.equals("COUNT")) {
      t.telCount = value;
    } else if (parm.equals("LOGMODE")) {
      t.telLogmode = value;
    } else if (parm.equals("LOGMODE3")) {
      t.telLogmode3 = value;
    } else if (parm.equals("LOGMODE4")) {
      t.telLogmode4 = value;
    } else if (parm.equals("LOGMODE5")) {
      t.telLogmode5 = value;
    } else if (parm.equals("IPADDR")) {
      t.telIpaddr = value;
    } else if (parm.equals("POOL")) {
      t.telPool = value;
    }
  }

  public void extractFtpdValue(String line, Ftpd f) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // FTPD parameters are matched exactly; TIMEOUT and TRANSLATE are kept as raw strings, with no
    // check on their range.
    if (parm.equals("ID")) {
      f.ftpDaemon = value;
    } else if (parm.equals("PORT")) {
      f.ftpPort = value;
    } else if (parm.equals("COUNT")) {
      f.ftpCount = value;
    } else if (parm.equals("UNIX")) {
      f.ftpUnix = value;
    } else if (parm.equals("ZERO_ERR")) {
      f.ftpZeroerr = value;
    } else if (parm.equals("TRANSLATE")) {
      f.ftpTranslate = value;
    } else if (parm.equals("TIMEOUT")) {
      f.ftpTimeout = value;
    }
  }

  public void extractSsldValue(String line, Ssld s) {

    String value, parm;
    int pos;

    if (line == null || line.length() == 0) {
      return;
    }

    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // PASSPORT, CIPHER and MINVERS are stored as plain text exactly as written.
    if (parm.equals("ID")) {
      s.sslId = value;
    } else if (parm.equals("PORT")) {
      s.sslPort = value;
    } else if (parm.equals("PASSPORT")) {
      s.sslPassp = value;
    } else if (parm.equals("CIPHER")) {
      s.sslCiphers = value;
    } else if (parm.equals("MINVERS")) {
      s.sslMinvers = value;
    } else if (parm.equals("DRIVER")) {
      s.sslDrv = value;
    } else if (parm.equals("CERTLIB")) {
      s.sslCertLib = value;
    } else if (parm.equals("TYPE")) {
      s.sslType = value;
    } else if (parm.equals("CERTSUB")) {
      s.sslCertSublib = value;
    } else if (parm.equals("CERTMEM")) {
      s.sslCertMember = value;
    }
  }

  public void extractLpdValue(String line, Lpd l) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("PRINTER")) {
      l.lpdPrinter = value;
    } else if (parm.equals("QUEUE")) {
      // Every quote becomes a blank before trimming: "'PRTQ'" gives "PRTQ", and an embedded quote
      // turns into a space.
      l.lpdQueue = value.replace('\'', ' ').trim();
    } else if (parm.equals("LIB")) {
      l.lpdLib = value;
    } else if (parm.equals("SUBLIB")) {
      l.lpdSublib = value;
    } else if (parm.equals("TRANSLATE")) {
      l.lpdTranslate = value;
    }
  }

  public void extractLprValue(String line, Lpr l) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      l.lprID = value;
    } else if (parm.equals("CLASS")) {
      l.lprClass = value;
    } else if (parm.equals("QUEUE")) {
      l.lprQueue = value;
    } else if (parm.equals("ACTION")) {
      l.lprAction = value;
    } else if (parm.equals("RETRY")) {
      // RETRY and RETRY_TIME need equals rather than startsWith so that the two names stay apart.
      l.lprRetrycount = value;
    } else if (parm.equals("RETRY_TIME")) {
      l.lprRetrytime = value;
    } else if (parm.equals("HOSTNAME")) {
      l.lprHostname = value;
    } else if (parm.equals("USER")) {
      l.lprUserid = value;
    } else if (parm.equals("PASSWORD")) {
      l.lprPassword = value;
    } else if (parm.equals("SINGLE")) {
      l.lprSingle = value;
    }
  }

  public void extractDFileValue(String line, DFile f) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("TYPE")) {
      f.filType = value;
    } else if (parm.equals("DLBL")) {
      f.filDlbl = value;
    } else if (parm.equals("PUBLIC")) {
      // PUBLIC is unquoted the same way as LPD QUEUE.
      f.filPublic = value.replace('\'', ' ').trim();
    } else if (parm.equals("DRIVER")) {
      f.filDriver = value;
    } else if (parm.equals("READONLY")) {
      f.filReadonly = value;
    } else if (parm.equals("TRANSLATE")) {
      f.filTranslate = value;
    } else if (parm.equals("ALLOWSITE")) {
      f.filAllowsite = value;
    } else if (parm.equals("CC")) {
      f.filCC = value;
    } else if (parm.equals("TRCC")) {
      f.filTRCC = value;
    } else if (parm.equals("CRLF")) {
      f.filCRLF = value;
    } else if (parm.equals("RECFM")) {
      f.filRecfm = value;
    } else if (parm.equals("BLKSIZE")) {
      f.filBlocksize = value;
    } else if (parm.equals("LRECL")) {
      f.filLrecl = value;
    } else if (parm.equals("NFSTIMER")) {
      f.filNFSTimer = value;
    }
  }

  public void extractMFileValue(String line, MFile m) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("TYPE")) {
      m.modType = value;
    } else if (parm.equals("DLBL")) {
      m.modDlbl = value;
    } else if (parm.equals("PUBLIC")) {
      // Same parameter set as the DEFINE FILE case, with fields stored on the MFile instead.
      m.modPublic = value.replace('\'', ' ').trim();
    } else if (parm.equals("DRIVER")) {
      m.modDriver = value;
    } else if (parm.equals("READONLY")) {
      m.modReadonly = value;
    } else if (parm.equals("TRANSLATE")) {
      m.modTranslate = value;
    } else if (parm.equals("RECFM")) {
      m.modRecfm = value;
    } else if (parm.equals("BLKSIZE")) {
      m.modBlocksize = value;
    } else if (parm.equals("LRECL")) {
      m.modLrecl = value;
    } else if (parm.equals("NFSTIMER")) {
      m.modNFSTimer = value;
    } else if (parm.equals("ALLOWSITE")) {
      m.modAllowsite = value;
    } else if (parm.equals("CRLF")) {
      m.modCRLF = value;
    } else if (parm.equals("CC")) {
      m.modCC = value;
    } else if (parm.equals("TRCC")) {
      m.modTRCC = value;
    }
  }

  public void extractHttpdValue(String line, Httpd h) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      h.httDaemon = value;
    } else if (parm.equals("ROOT")) {
      // ROOT loses its quotes; it can hold commas only if no later parameter splits it, since the
      // plain head/tail split is used for HTTPD.
      h.httRoot = value.replace('\'', ' ').trim();
    } else if (parm.equals("PORT")) {
      h.httPort = value;
    } else if (parm.equals("CONFINE")) {
      h.httConfine = value;
    } else if (parm.equals("TRANSLATE")) {
      h.httTranslate = value;
    } else if (parm.equals("TIMEOUT")) {
      h.httTimeout = value;
    } else if (parm.equals("LIB")) {
      h.httLib = value;
    } else if (parm.equals("SUBLIB")) {
      h.httSublib = value;
    } else if (parm.equals("SECURE")) {
      h.httSecurity = value;
    } else if (parm.equals("DRIVER")) {
      h.httDriver = value;
    }
  }

  public void extractSecValue(String line) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("DRIVER")) {
      data.secDriver = value;
    } else if (parm.equals("DATA")) {
      // DATA is unquoted and may carry commas because extractSecurity hands it over unsplit.
      value = value.replace('\'', ' ').trim();
      data.secData = value;
    }
  }

  public void extractGopherdValue(String line, Gopherd g) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      g.gphId = value;
    } else if (parm.equals("ROOT")) {
      // ROOT is unquoted like the HTTPD root.
      g.gphRoot = value.replace('\'', ' ').trim();
    } else if (parm.equals("PORT")) {
      g.gphPort = value;
    } else if (parm.equals("TAB")) {
      g.gphTab = value;
    } else if (parm.equals("ESC")) {
      g.gphEsc = value;
    } else if (parm.equals("TRANSLATE")) {
      g.gphTranslate = value;
    }
  }

  public void extractUserValue(String line, User u) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      u.usrUser = value;
    } else if (parm.equals("PASSWORD")) {
      u.usrPassword = value;
    } else if (parm.equals("DATA")) {
      // DATA is unquoted; other fields keep their text as written.
      u.usrData = value.replace('\'', ' ').trim();
    }
  }

  public void extractFilesysValue(String line, Filesys f) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("LOCATION")) {
      // SYSTEM and PARTITION set the matching flag; any other value of two or more characters is a
      // partition name, e.g. "BG", and a single character, e.g. "R", is a class name. An empty
      // value changes nothing.
      if (value.equals("SYSTEM")) {
        f.sysSystem = "YES";
        f.sysPartition = "NO";
        f.sysPartname = "";
        f.sysClassname = "";
      } else if (value.equals("PARTITION")) {
        f.sysSystem = "NO";
        f.sysPartition = "YES";
        f.sysPartname = "";
        f.sysClassname = "";
      } else if (value.length() > 1) {
        f.sysSystem = "NO";
        f.sysPartition = "NO";
        f.sysPartname = value;
        f.sysClassname = "";
      } else if (value.length() == 1) {
        f.sysSystem = "NO";
        f.sysPartition = "NO";
        f.sysPartname = "";
        f.sysClassname = value;
      }
    } else if (parm.equals("TYPE")) {
      // Each TYPE value sets only its own flag to "YES" and leaves the other flags as they were.
      if (value.equals("TEMP")) {
        f.sysTemp = "YES";
      } else if (value.equals("PERM")) {
        f.sysPerm = "YES";
      } else if (value.equals("CLASS")) {
        f.sysClass = "YES";
      }
    }
  }

  public void extractTranslationValue(String line, Translation t) {
    String value = null, parm = null;
    int pos;
    boolean bFound = false;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // DEFAULT first marks already stored translations whose entry or name equals the value,
    // possibly several; only when none match is the translation being built flagged.
    if (parm.equals("DEFAULT")) {
      Vector v = data.vTranslations;
      Translation t1;
      for (int i = 0; i < v.size(); i++) {
        t1 = (Translation) v.elementAt(i);
        if (t1.trnEntry.equals(value)) {
          t1.bDefault = true;
          bFound = true;
        } else if (t1.trnName.equals(value)) {
          t1.bDefault = true;
          bFound = true;
        }
      }
      if (bFound == false) {
        t.bDefault = true;
      }
    } else if (parm.equals("TYPE")) {
      t.trnType = value;
    } else if (parm.equals("MEMBER")) {
      t.trnMember = value;
    } else if (parm.equals("ENTRY")) {
      t.trnEntry = value;
    } else if (parm.equals("NAME")) {
      t.trnName = value;
    } else if (parm.equals("EBCDIC")) {
      t.trnEbcdic = value;
    } else if (parm.equals("ASCII")) {
      t.trnAscii = value;
    }
  }

  public void extractNameValue(String line, Name n) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("NAME")) {
      n.symName = value;
    } else if (parm.equals("IPADDR")) {
      // IPADDR and SCRIPT share symValue, and the flag records which one it holds; if both appear,
      // the later one wins.
      n.symValue = value;
      n.symIsIpaddr = true;
    } else if (parm.equals("SCRIPT")) {
      n.symValue = value;
      n.symIsIpaddr = false;
    }
  }

  public void extractMenuValue(String line, Menu m) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      m.menMenu = value;
    } else if (parm.equals("MEMBER")) {
      m.menMember = value;
    }
  }

  public void extractNfsdValue(String line) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    // Only ID, TRANSLATE and CONFIG are kept; they go into data because there is no per-statement
    // object.
    if (parm.equals("ID")) {
      data.nfsId = value;
    } else if (parm.equals("TRANSLATE")) {
      data.nfsTranslate = value;
    } else if (parm.equals("CONFIG")) {
      data.nfsCfgmember = value;
    }
  }

  public void extractGpsdValue(String line, Gpsd g) {
    String value, parm;
    int pos;
    if (line == null || line.length() == 0) {
      return;
    }
    pos = line.indexOf("=");
    parm = line.substring(0, pos).trim();
    value = line.substring(pos + 1).trim();
    if (parm.equals("ID")) {
      g.gpsID = value;
    } else if (parm.equals("STORAGE")) {
      // STORAGE is unquoted like the other quoted values.
      g.gpsStorage = value.replace('\'', ' ').trim();
    } else if (parm.equals("IPADDR")) {
      g.gpsIPAddr = value;
    } else if (parm.equals("TERMNAME")) {
      g.gpsTermname = value;
    } else if (parm.equals("PRINTER")) {
      g.gpsPrinter = value;
    } else if (parm.equals("LOG")) {
      g.gpsLog = value;
    } else if (parm.equals("TRANSLATE")) {
      g.gpsTranslate = value;
    } else if (parm.equals("DEBUG")) {
      g.gpsDebug = value;
    } else if (parm.equals("INSESS")) {
      g.gpsInsess = value;
    } else if (parm.equals("USER")) {
      g.gpsUser = value;
    } else if (parm.equals("PASSWORD")) {
      g.gpsPassword = value;
    } else if (parm.equals("TARGET")) {
      g.gpsTarget = value;
    } else if (parm.equals("LOGMODE")) {
      g.gpsLogmode = value;
    } else if (parm.equals("MAXPAGES")) {
      g.gpsMaxpages = value;
    } else if (parm.equals("MAXLINES")) {
      g.gpsMaxlines = value;
    } else if (parm.equals("MAXCHARS")) {
      g.gpsMaxchars = value;
    } else if (parm.equals("MAXIDLE")) {
      g.gpsMaxidle = value;
    } else if (parm.equals("RETRY_COUNT")) {
      g.gpsRetrycount = value;
    } else if (parm.equals("RETRY_TIME")) {
      g.gpsRetrytime = value;
    } else if (parm.equals("NETWORK_RETRY_COUNT")) {
      g.gpsNetRetrycount = value;
    } else if (parm.equals("NETWORK_RETRY_TIME")) {
      g.gpsNetRetrytime = value;
    } else if (parm.equals("INSERTS")) {
      g.gpsInserts = value;
    } else if (parm.equals("LINELEN")) {
      g.gpsLinelen = value;
    } else if (parm.equals("NOEJECT")) {
      g.gpsNoeject = value;
    } else if (parm.equals("QUEUING")) {
      g.gpsQueuing = value;
    } else if (parm.equals("ALTLEN")) {
      g.gpsAltlen = value;
    }
  }

  /**
   * Set all input controls with the values from the internal data structures
   */
  public void updateControls() {
    // Called once, after readFile, so each view reflects the complete parse.
    panel.getNetwork().refresh();
    panel.getPerformance().refresh();
    panel.getLinks().getLinkdefs().refresh();
    panel.getLinks().getAdapters().refresh();
    panel.getLinks().getRoutes().refresh();
    panel.getUnknown().refresh();
    panel.getDaemons().getHttpds().refresh();
    panel.getDaemons().getFtpds().refresh();
    panel.getDaemons().getTelnet().refresh();
    panel.getDaemons().getMenus().refresh();
    panel.getDaemons().getGophers().refresh();
    panel.getDaemons().getSSL().refresh();
    panel.getDaemons().getDns().refresh();
    panel.getPrinter().getLpds().refresh();
    panel.getPrinter().getLprs().refresh();
    panel.getPrinter().getGpss().refresh();
    panel.getFiles().getDFiles().refresh();
    panel.getFiles().getMFiles().refresh();
    panel.getFiles().getFilesys().refresh();
    panel.getFiles().getNfs().refresh();
    panel.getFiles().getNfscfg().refresh();
    panel.getMsg().refresh();
    panel.getSecurity().getDefsec().refresh();
    panel.getSecurity().getUsers().refresh();
    panel.getNames().refresh();
    panel.getMisc().getOper().refresh();
    panel.getMisc().getIncludes().refresh();
    panel.getMisc().getTranslation().refresh();
    panel.getDaemons().getVtam().refresh();
    panel.getMisc().getJob().refresh();
  }

  /**
   * Covers the list sections that extractDefineValues enables; sections with no buttons, such as
   * SECURITY and NFSD, do not appear.
   */
  public void resetButtons() {
    // disable all edit buttons
    panel.getLinks().getLinkdefs().disableButtons();
    panel.getLinks().getAdapters().disableButtons();
    panel.getLinks().getRoutes().disableButtons();
    panel.getDaemons().getTelnet().disableButtons();
    panel.getDaemons().getFtpds().disableButtons();
    panel.getDaemons().getSSL().disableButtons();
    panel.getPrinter().getLpds().disableButtons();
    panel.getPrinter().getLprs().disableButtons();
    panel.getFiles().getMFiles().disableButtons();
    panel.getFiles().getDFiles().disableButtons();
    panel.getDaemons().getHttpds().disableButtons();
    panel.getDaemons().getGophers().disableButtons();
    panel.getSecurity().getUsers().disableButtons();
    panel.getFiles().getFilesys().disableButtons();
    panel.getMisc().getTranslation().disableButtons();
    panel.getDaemons().getMenus().disableButtons();
    panel.getPrinter().getGpss().disableButtons();
  }

}
