/*
 * Builds the main window content of a TCP/IP configuration editor: a tabbed set of panes that
 * share one ConfigTcpipData model and one ConfigTcpipChecker, plus a status line and a row of
 * buttons. The constructor picks the message language and the input file, then displayBox creates
 * the model, the checker and the panes, and, if a readable file was given, a ConfigTcpipParser
 * over the model. Button handlers write the model out through ConfigTcpipWriter, load another
 * file, start an external editor or help browser, or close the window. File and Quit need a second
 * press in some cases, tracked by flags that any key or mouse activity on the tabs clears. The
 * calledFromNavigator flag drops the Options tab and the Save As/Open buttons, takes the editor
 * and browser from the constructor, and after writing uploads the member through the plugin
 * instead of exiting.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main panel.
 */
public class ConfigTcpipPanel extends JPanel implements ActionListener, WindowListener,
    ChangeListener, KeyListener, MouseListener {

  public final static String copyright_notice = "Licensed Materials - Property of Acme"+
      " (C) Copyright Acme Ltd. 2004    All Rights Reserved. " + "US Government Users Restricted "+
      "Rights - Use, duplication or disclosure restricted " + "by GSA ADP Schedule Contract with "+
      "Acme Ltd.";
	  
  /**
   * Size of the PowerGridLayout grid in cells; displayBox places every area in units of this grid.
   */
  public static int width = 100;
  public static int height = 42;
  /**
   * These derived positions are computed once at class load from the initial width and height,
   * e.g. cx = 100 - 8 = 92 and row2 = 42 - 17 = 25. Assigning width or height later does not
   * update them.
   */
  public static int cx = width - 8;
  public static int cy = height - 16;
  public static int row0 = height - 8;
  public static int row1 = height - 12;
  public static int row2 = height - 17;
  
  private PowerGridLayout pgl;
  private JTabbedPane mainPane;
  private JPanel buttonPanel; 
  private JButton fileButton;
  private JButton helpButton;
  private JButton openButton;
  private JButton editButton;
  private JButton saveButton;
  private JButton quitButton;
  private ConfigTcpipNetwork network;
  private ConfigTcpipPerformance perf;
  private ConfigTcpipLinks links;
  private ConfigTcpipDaemons daemons;
  private ConfigTcpipPrinter printer;
  private ConfigTcpipFiles files;
  private ConfigTcpipMsg msg;
  private ConfigTcpipSecurity sec;
  private ConfigTcpipNames names;
  private ConfigTcpipMisc misc;
  private ConfigTcpipUnknown unknown;
  private ConfigTcpipOptions opt;
  private ConfigTcpipErrors errList;
  private ConfigTcpipData data; 
  private ConfigTcpipWriter writer;
  private ConfigTcpipChecker checker;
  private ConfigTcpipNLS lang;
  private Locale locale;
  public boolean calledFromNavigator;
  /**
   * Set through setModified; Quit asks for a second press only while this is true.
   */
  private boolean isModified = false;
  private JLabel status;
  private File file;
  private String pathname = "";
  private String hostpathname = "";
  private String filename = "";
  private String directory;
  private ConfigTcpipParser parser;
  /**
   * Normal tab background, read from tab 1 after all tabs exist; stateChanged restores every tab
   * to it.
   */
  private Color bgColor;
  private String sep;
  /**
   * Second-press flag for the File button: once set after a failed syntax check, the next File
   * press writes anyway.
   */
  private boolean ffile = false;
  /**
   * Second-press flag for Quit when there are unsaved changes.
   */
  private boolean qquit = false;
  private String strEditor;
  private String strBrowser;
  /**
   * Keeps the errors tab from being added twice; showErrorList and removeErrorList keep it in step
   * with mainPane.
   */
  private boolean errListAdded = false;
  
  ConfigTcpipPlugin plugin;
  JFrame frame;
  
  /**
   * The path fields are taken only when pathname names an existing file. Otherwise pathname,
   * hostpathname and filename stay empty strings and directory stays the working directory, and
   * displayBox then creates no parser.
   */
  public ConfigTcpipPanel(JFrame frame, ConfigTcpipPlugin plugin, String pathname, String hostpathname, String strEditor, String strBrowser, boolean fromNavigator) {
    // the separator is needed by getDirectory(String) below
    this.sep = System.getProperty("file.separator");
  	this.directory = System.getProperty("user.dir");
    try {
      // A null pathname makes new File throw, and the empty catch leaves the defaults in place.
      File f = new File(pathname);
      if(f.isFile()) {
        this.pathname = pathname;
        this.hostpathname = hostpathname;
        this.filename = new File(pathname).getName();
        this.directory = this.getDirectory(pathname);
      }
    }
    catch(Exception ex) {
    }
    this.frame = frame;
    this.strEditor = strEditor;
    this.strBrowser = strBrowser;
    this.plugin = plugin;
    this.calledFromNavigator = fromNavigator;
    // Closing the window goes through windowClosing, which presses Quit, so the confirmation rules
    // also apply to the window's close box.
    frame.addWindowListener(this);

    // Language setup
    try {
      // The language comes from a LANGUAGE entry in TcpConfig.props in the working directory. A
      // missing file, a read failure or a missing key (a null value fails on equals) all land in
      // the catch and fall back to the default locale.
      File f = new File("TcpConfig.props");
      FileInputStream in = new FileInputStream(f);
      Properties props = new Properties();
      try {
        props.load(in);
      }
      finally {
        in.close();
      }
      String language = props.getProperty("LANGUAGE");
      // Only exact values German, Spanish or Japanese are recognised; any other value selects
      // English.
      if(language.equals("German"))
        this.lang = new ConfigTcpipGerman();
      else if(language.equals("Spanish"))
        this.lang = new ConfigTcpipSpanish();
      else if(language.equals("Japanese"))
        this.lang = new ConfigTcpipJapanese();
      else
        this.lang = new ConfigTcpipEnglish();
    }
    catch(Exception ex) {
      // The locale field is only assigned on this fallback path.
      this.locale = Locale.getDefault();
      if( this.locale.getLanguage().equals("de") )
        this.lang = new ConfigTcpipGerman();
      else if( this.locale.getLanguage().equals("es") )
        this.lang = new ConfigTcpipSpanish();
      else if( this.locale.getLanguage().equals("ja") )
        this.lang = new ConfigTcpipJapanese();
      else
        this.lang = new ConfigTcpipEnglish();
    }
    frame.setTitle( lang.mainTitle() );

    this.displayBox(); 
  }
  
  /**
   * Returns everything before the last separator, e.g. "/vse/ipinit.l" gives "/vse". A separator
   * at index 0 or no separator at all (n <= 0) gives the working directory instead, so "/ipinit.l"
   * does not yield "/".
   */
  public String getDirectory(String pathname) {
    String dirname;
    int n = pathname.lastIndexOf(this.sep);
    if(n>0) {
      dirname = pathname.substring(0, n);
    }
    else {
      dirname = System.getProperty("user.dir");
    }
    return dirname;
  }

  /**
   * Must run after lang, frame, plugin, calledFromNavigator and the path fields are set, since
   * every pane and the parser receive them. The model, the error list and the checker are created
   * first because the panes are built over them.
   */
  protected void displayBox() {
    this.pgl = new PowerGridLayout(width, height);
    this.setLayout(this.pgl);

    data = new ConfigTcpipData();
    errList = new ConfigTcpipErrors(lang);
    checker = new ConfigTcpipChecker(data, errList, lang);
    mainPane = new JTabbedPane();
    mainPane.addChangeListener(this);

    // instantiate panes
    network = new ConfigTcpipNetwork(this, data, checker, lang);
    perf = new ConfigTcpipPerformance(this, data, checker, lang);
    links = new ConfigTcpipLinks(this, frame, data, checker, lang);
    daemons = new ConfigTcpipDaemons(frame, this, data, checker, lang, calledFromNavigator);
    printer = new ConfigTcpipPrinter(frame, this, data, lang);
    files = new ConfigTcpipFiles(frame, this, data, checker, lang);
    msg = new ConfigTcpipMsg(this, data, lang);
    sec = new ConfigTcpipSecurity(frame, this, data, checker, lang);
    names = new ConfigTcpipNames(frame, this, data, lang);
    misc = new ConfigTcpipMisc(frame, this, data, checker, lang);
    unknown = new ConfigTcpipUnknown(data, lang);
    // opt exists only outside navigator mode; editFile and displayHelp read it only in that mode.
    if(!this.calledFromNavigator) {
      opt = new ConfigTcpipOptions(this, frame, lang);
      // The options pane is given the language name matching the chosen message class, the same
      // four choices as the constructor.
      if( this.lang instanceof ConfigTcpipJapanese ) {
        opt.setLang("Japanese");
      }
      else if( this.lang instanceof ConfigTcpipGerman ) {
        opt.setLang("German");
      }
      else if( this.lang instanceof ConfigTcpipSpanish ) {
        opt.setLang("Spanish");
      }
      else {
        opt.setLang("English");
      }
    }
     
    // add panes
    mainPane.addTab(lang.TAB_Network(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpnet.gif")), network); 
    mainPane.addTab(lang.TAB_Performance(), perf);
    mainPane.addTab(lang.TAB_Links(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcplnk.gif")), links);
    mainPane.addTab(lang.TAB_Daemons(), daemons);
    mainPane.addTab(lang.TAB_Printer(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpprt.gif")), printer);
    mainPane.addTab(lang.TAB_Files(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpfiles.gif")), files);
    mainPane.addTab(lang.TAB_Messages(), msg);
    mainPane.addTab(lang.TAB_Security(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpsec.gif")), sec);
    mainPane.addTab(lang.TAB_Names(), names);
    mainPane.addTab(lang.TAB_Misc(), misc);
    mainPane.addTab(lang.TAB_Unknown(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpunknown.gif")), unknown);
    if(!this.calledFromNavigator) {
      mainPane.addTab(lang.TAB_Options(), new ImageIcon(this.getClass().getClassLoader().getResource("images/tcpopt.gif")), opt);
    }
    // Sampled after all tabs are added; index 1 is the Performance tab.
    bgColor = mainPane.getBackgroundAt(1);

    // status panel
    JPanel statusPanel = new JPanel();
    // The status panel has its own 100 x 5 grid; the label sits at cell (1,1), spanning 98 x 4.
    PowerGridLayout pgl3 = new PowerGridLayout(width, 5);
    statusPanel.setLayout(pgl3);
    status = new JLabel();
    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
    pgl3.setLayoutInfo(status, 1, 1, width-2, 4);
    statusPanel.add(status);

    // Buttons
    buttonPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    fileButton = new JButton( lang.file() );
    fileButton.addActionListener(this);
    buttonPanel.add(fileButton);
    quitButton = new JButton( lang.quit() );
    quitButton.addActionListener(this);
    buttonPanel.add(quitButton);
    // Save As and Open are always created but are wired and shown only outside navigator mode, so
    // in navigator mode actionPerformed never sees them as the source.
    saveButton = new JButton( lang.saveAs() );
    openButton = new JButton( lang.open() );
    if(this.calledFromNavigator==false) {
      saveButton.addActionListener(this);
      buttonPanel.add(saveButton);
      openButton.addActionListener(this);
      buttonPanel.add(openButton);
    }
    editButton = new JButton( lang.edit() );
    editButton.addActionListener(this);
    buttonPanel.add(editButton);
    helpButton = new JButton( lang.help() );
    helpButton.addActionListener(this);
    buttonPanel.add(helpButton);

    // The tabs take columns 2-97 and rows 1-34, the status panel rows 35-37 and the buttons rows
    // 38-41 of the 42-row grid.
    pgl.setLayoutInfo(mainPane, 2, 1, width-4, height-8);
    pgl.setLayoutInfo(statusPanel, 1, height-7, width-2, 3);
    pgl.setLayoutInfo(buttonPanel, 1, height-4, width-2, 4);
    this.add(mainPane);
    this.add(statusPanel);
    this.add(buttonPanel);

    // instantiate parser
    if(this.calledFromNavigator) {
      // invoked from the navigator
      if(pathname != null && pathname.length() > 0) {
        parser = new ConfigTcpipParser(this, pathname, data, lang);
        frame.setTitle( lang.mainTitle() + " : " + this.hostpathname );
      }
      else {
        // started from navigator without a member
        frame.setTitle( lang.mainTitle() + lang.untitled() );
      }
    }
    else {
      // invoked from the command line
      if(pathname != null && pathname.length() > 0) {
        parser = new ConfigTcpipParser(this, pathname, data, lang);
        frame.setTitle( lang.mainTitle() + " : " + this.directory + this.sep + filename );
      }
      else {
        // started from the command line w/o member
        frame.setTitle( lang.mainTitle() + lang.untitled() );
      }
    }

    // Key presses and mouse releases on the tabs clear the status line and both second-press
    // flags, so any activity between two presses cancels the confirmation.
    mainPane.addKeyListener(this);
    mainPane.addMouseListener(this);

  }

  /**
   * Repaints all tab backgrounds to the stored default, then marks the selected tab with the
   * highlight colour from getTabColor.
   */
  public void stateChanged(ChangeEvent e) {
    for(int i=0; i<mainPane.getTabCount(); i++)
      mainPane.setBackgroundAt(i, bgColor);
    int selIdx = mainPane.getSelectedIndex();
    mainPane.setBackgroundAt(selIdx, getTabColor());
  }
  
  /**
   * The status line is cleared first, so each button shows only its own outcome.
   */
  public void actionPerformed(ActionEvent e) {
    this.setStatus("");
    if (e.getSource() == fileButton) {
      // The error list is cleared before checking, so syntaxOK refills it with this run's findings
      // only.
      this.errList.reset();
      if(this.pathname != null && this.pathname.length() >0 ) {
        try {
          // The file is written if the syntax is clean or if the previous File press already
          // reported errors. In that case the first press only sets ffile, and a second press,
          // with no key or mouse activity in between, writes.
          if(this.checker.syntaxOK() || this.ffile) { 
            writer = new ConfigTcpipWriter(this.pathname, data, this, this.checker, this.lang);
            writer.writeAll();
            // After writing, the frame is closed. Outside navigator mode the JVM exits; in
            // navigator mode the written local file is uploaded via the plugin to the host member,
            // and the status shows the result.
            this.frame.dispose();
            this.frame = null;
            if(this.calledFromNavigator==false) {
              System.exit(0);
            }
            else {
              this.setStatus(this.plugin.uploadIpinitMember(this.hostpathname, this.directory));
            }
          }
          else {      
            this.setStatus( this.lang.syntaxErrorsFound() );
            this.ffile = true;
          }
        }
        catch(Exception ex) {
          this.setStatus( this.lang.errorSavingFile() );
          ex.printStackTrace();
        }
      }
      else {
        this.setStatus( this.lang.noFilenameGiven() );
      }
    }
    else if (e.getSource() == quitButton) {
      // Pressing Quit cancels a pending File confirmation.
      this.ffile = false;
      // With unsaved changes, the first press only warns. The second consecutive press, or any
      // press when nothing is modified, disposes the frame and exits outside navigator mode.
      if(this.isModified && this.qquit==false) {
        this.setStatus( this.lang.pressQuitAgain() );
        this.qquit=true;
      }
      else {
        this.frame.dispose();
        this.frame = null;
        if(this.calledFromNavigator==false) {
          System.exit(0);
        }
      }
    }
    else if (e.getSource() == saveButton) {
      FileDialog dialog = new FileDialog(this.frame, lang.saveInitMember(), FileDialog.SAVE);
      dialog.show();
      this.frame.toFront();
      this.frame.requestFocus();
      // A null file name means the dialog was cancelled, and nothing changes.
      if(dialog.getFile() != null) {
        String filePathname = dialog.getDirectory() + dialog.getFile();      
        try {
          this.errList.reset();
          // The check runs before writing, but the file is written whether or not it passes. The
          // result only chooses the status message and whether the errors tab is shown.
          boolean syntaxOK = this.checker.syntaxOK();
          writer = new ConfigTcpipWriter(filePathname, data, this, this.checker, this.lang);
          writer.writeAll();
          // The new path is stored before setModified(false), so the title built there shows the
          // saved file.
          pathname = filePathname;
          filename =  dialog.getFile();
          directory = dialog.getDirectory();
          frame.setTitle( lang.mainTitle() + " : " + pathname );
          this.setModified(false);
          if( syntaxOK ) {
            this.setStatus( this.lang.infoFile1() + " " + pathname + " " + this.lang.infoFile2() );
            this.ffile = false;
            this.qquit = false;
          }
          else {
            this.setStatus( this.lang.errorFile1() + " " + pathname + " " + this.lang.errorFile2() );
            this.showErrorList();
          }
        }
        catch(IOException ex) {
          this.setStatus( this.lang.errorSavingFile() );
          ex.printStackTrace();
        }
      }
    }
    else if (e.getSource() == openButton) {
      FileDialog dialog = new FileDialog(this.frame, lang.openInitMember(), FileDialog.LOAD);
      dialog.show();
      this.frame.toFront();
      this.frame.requestFocus();
      if(dialog.getFile() != null) {
        this.filename =  dialog.getFile();
        this.directory = dialog.getDirectory();
        // The directory from the dialog is joined straight to the file name, with no separator
        // added.
        this.pathname = this.directory + this.filename;
        if(filename != null && filename.length() > 0) {
          this.file = new File(this.pathname);
          this.setStatus( lang.readingFile() );
          // The shared model and all panes are cleared before parsing, so values from the previous
          // file do not carry over into the new one.
          this.data.reset();
          this.reset();
          this.removeErrorList();
          try {
            parser = new ConfigTcpipParser(this, this.pathname, data, lang);
            frame.setTitle( lang.mainTitle() + " : " + this.pathname );
            this.setStatus( lang.inputFileReadOK() );  
            this.ffile = false;
            this.qquit = false;
          }
          catch(Exception ex2) {
            frame.setTitle( lang.mainTitle() + " : " + lang.untitled() );
            this.setStatus( lang.errorReadingInputFile() );
          }
        }
        else {
          this.setStatus( lang.specifyInputFile() );
        }
      }
    }
    else if (e.getSource() == editButton) {
      // The editor is opened on the current path only. Exceptions from starting it go to the
      // console, not the status line.
      if (this.pathname != null && this.pathname.length() > 0) {
        try {
          this.editFile(this.pathname);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      else {
        this.setStatus( this.lang.noFileLoaded() );
      }
    }
    else if (e.getSource() == helpButton) {
      this.displayHelp();
    }
  }
  
  /**
   * Adds the errors tab on first use, then selects it; later calls only select it.
   */
  public void showErrorList() {
    if(!this.errListAdded) {
      this.mainPane.addTab(lang.errors(), this.errList);
      this.mainPane.setSelectedComponent(this.errList);
      this.errListAdded=true;
    }
    else {
      this.mainPane.setSelectedComponent(this.errList);
    }
  }

  /**
   * Removing the errors tab selects the Network tab, so the selection never points at a removed
   * tab.
   */
  public void removeErrorList() {
    if(this.errListAdded) {
      this.mainPane.remove(this.errList);
      this.mainPane.setSelectedComponent(this.network);
      this.errListAdded=false;
    }
  }

  /**
   * In navigator mode the editor command passed to the constructor is used, otherwise the one set
   * on the Options tab. If it is missing or empty, the status says so and the Options tab is
   * selected outside navigator mode.
   */
  public void editFile(String pathname) throws IOException {
    String editor;
    if(this.calledFromNavigator) {
      editor = this.strEditor;
    }
    else {
      editor = opt.getEditor();
    }
    if(editor != null && editor.length() > 0) {
      Utilities.exec(editor, pathname);
    }
    else {
      this.setStatus( lang.editorNotDefined() );
      if( ! this.calledFromNavigator )
        this.mainPane.setSelectedComponent(this.opt);
    }
  }

  public void displayHelp() {
    this.displayHelp(0);
  }
  
  /**
   * Page 0 opens the top of the help file; any other page adds an anchor, e.g. page 3 gives
   * "#HDRX3". The help file name follows the active language class and is resolved under help in
   * the working directory.
   */
  public void displayHelp(int helpPage) {
    String browser;
    if(this.calledFromNavigator) {
      browser = this.strBrowser;
    }
    else {
      browser = opt.getBrowser();
    }
    String htmlDir = System.getProperty("user.dir");
    String addr = "";
    if(browser != null && browser.length() > 0) {
      if(helpPage!=0) {
        addr = "#HDRX" + helpPage;
      }
      try {
        if( this.lang instanceof ConfigTcpipJapanese ) {
          Utilities.exec(browser, htmlDir + "/help/iestcpj.html" + addr);
        }
        else if( this.lang instanceof ConfigTcpipGerman ) {
          Utilities.exec(browser, htmlDir + "/help/iestcpg.html" + addr);
        }
        else if( this.lang instanceof ConfigTcpipSpanish ) {
          Utilities.exec(browser, htmlDir + "/help/iestcps.html" + addr);
        }
        else {
          Utilities.exec(browser, htmlDir + "/help/iestcpe.html" + addr);
        }
      }
      catch (Exception ex) {
        // A failure to start the browser is reported in the status line. Outside navigator mode
        // the Options tab is selected so the browser setting can be corrected.
        this.setStatus( lang.cannotDisplayHelp() );
        if(!this.calledFromNavigator)
          this.mainPane.setSelectedComponent(this.opt);
      }
    }
    else {
      this.setStatus( lang.helpBrowserNotDefined() );
      if(!this.calledFromNavigator)
        this.mainPane.setSelectedComponent(this.opt);
    }
  }

  public JFrame getFrame() {
    return frame;
  }  
  
  /* WindowListener methods */
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}
  /**
   * Routes window closing through the Quit button so the unsaved-changes confirmation applies here
   * too.
   */
  public void windowClosing(WindowEvent e) {
    this.quitButton.doClick();
  }

  /**
   * Outside navigator mode the title shows the modified marker when b is true and the plain title
   * with the path when b is false. A null path shows untitled, or only the main title. In
   * navigator mode the title always carries the marker and the host member name, whatever b is.
   */
  public void setModified(boolean b) {
    this.isModified = b;
    if(!this.calledFromNavigator) {
      if(b && this.pathname != null && this.pathname.length() >0) {
        frame.setTitle( lang.modified() + lang.mainTitle() + " : " + this.pathname );
      }
      else if(b && this.pathname != null && this.pathname.length() ==0) {
        frame.setTitle( lang.modified() + lang.mainTitle() + lang.untitled() );
      }
      else if(b && this.pathname == null) {
        frame.setTitle( lang.modified() + lang.mainTitle() + lang.untitled() );
      }
      else if(!b && this.pathname != null) {
        frame.setTitle( lang.mainTitle() + " : " + this.pathname );
      }
      else {
        frame.setTitle( lang.mainTitle() );
      }
    }
    else {
      frame.setTitle( lang.modified() + lang.mainTitle() + " : " + this.hostpathname );
    }
    frame.repaint();
  }

  /**
   * Clears the eleven configuration panes before a new file is loaded. The Options pane and the
   * error list are not touched here.
   */
  public void reset() {
    this.network.reset();
    this.perf.reset();
    this.links.reset();
    this.daemons.reset();
    this.printer.reset();
    this.files.reset();
    this.msg.reset();
    this.sec.reset();
    this.names.reset();
    this.misc.reset();
    this.unknown.reset();
  }

  /**
   * status is null until displayBox creates it, so calls made during construction are ignored. A
   * leading space pads the text away from the border.
   */
  public void setStatus(String msg) {
    if(this.status != null) {
      this.status.setText( " " + msg );
      this.status.repaint();
    }
  }

  /**
   * Pale yellow (255,255,192) for the selected tab; a new Color is created on each call.
   */
  public Color getTabColor() {
    return new Color(255,255,192);
  }
  
  public String getPathname() {
    return this.pathname;
  }
  
  public String getFilename() {
    return this.filename;
  }

  public String getDirectory() {
    return this.directory;
  }

  public ConfigTcpipNetwork getNetwork() {
    return this.network;
  }

  public ConfigTcpipPerformance getPerformance() {
    return this.perf;
  }

  public ConfigTcpipLinks getLinks() {
    return this.links;
  }

  public ConfigTcpipUnknown getUnknown() {
    return this.unknown;
  }

  public ConfigTcpipDaemons getDaemons() {
    return this.daemons;
  }

  public ConfigTcpipPrinter getPrinter() {
    return this.printer;
  }

  public ConfigTcpipFiles getFiles() {
    return this.files;
  }

  public ConfigTcpipMsg getMsg() {
    return this.msg;
  }

  public ConfigTcpipSecurity getSecurity() {
    return this.sec;
  }

  public ConfigTcpipNames getNames() {
    return this.names;
  }

  public ConfigTcpipMisc getMisc() {
    return this.misc;
  }

  public ConfigTcpipNLS getLanguage() {
    return this.lang;
  }

  /* MouseListener */
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  /**
   * Releasing the mouse on the tabs cancels any pending second press of File or Quit and clears
   * the status line.
   */
  public void mouseReleased(MouseEvent e) {
    this.setStatus("");
    this.qquit=false;
    this.ffile=false;
  }
  
  /* KeyListener */
  public void keyReleased(KeyEvent e) {}
  /**
   * Any key press on the tabs has the same cancelling effect as a mouse release.
   */
  public void keyPressed(KeyEvent e) {
    this.setStatus("");
    this.qquit=false;
    this.ffile=false;
  }
  public void keyTyped(KeyEvent e) {}

  public ConfigTcpipPlugin getPlugin() {
    return this.plugin;
  }
  
}
