/*
 * Starts the navigator client. It first checks the connector JARs and the level in version.txt,
 * then sets up the plug-in class loader and runs first-start setup. While a start-up frame shows
 * progress, it builds the shared listeners, configuration, plug-in instances, data model, toolbar,
 * menu bar and main frame. All of this lives in static fields that other classes read through the
 * static getters once main has filled them, so those getters return null before that point.
 * Built-in plug-ins are numbered first and external ones after them, and that number is the action
 * command each menu item and toolbar button sends to the plug-in action listener.
 */
package com.ibm.vse.navigator;

import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.DataTreeModel;
import com.ibm.vse.navigator.common.DynamicClassLoader;
import com.ibm.vse.navigator.common.FileTypeController;
import com.ibm.vse.navigator.common.FirstStartSetup;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.VSETimer;
import com.ibm.vse.navigator.help.Help;
import com.ibm.vse.navigator.mainframe.DefaultActionListener;
import com.ibm.vse.navigator.mainframe.DragAndDropListener;
import com.ibm.vse.navigator.mainframe.NavigatorFrame;
import com.ibm.vse.navigator.mainframe.PlugInActionListener;
import com.ibm.vse.navigator.mainframe.StartUpFrame;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.navigator.webupdate.WebUpdateActivity;
import com.ibm.vse.navigator.webupdate.WebUpdateConfiguration;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The main application class of the "VSENavigator" client application.<br>
 */
public class VSENavigator
{
  public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * Compared with the two-digit number read from characters 4 and 5 of the internal level in
   * version.txt; a lower number makes checkConnectorClient ask whether to continue.
   */
  protected final static int MIN_VSE_VERSION = 31;
  /**
   * Shown to the user in the version warnings only; it is kept apart from the numeric minimum
   * above, so both must be changed together.
   */
  protected final static String MIN_VSE_VERSION_STRING = "z/VSE 3.1";

  /**
   * Built-in plug-in class names; getPlugIns loads these first and in this order, so each entry's
   * position is its plug-in number and the action command its menu item or toolbar button sends.
   * Inserting or reordering entries shifts the number of every later and every external plug-in. A
   * name here that cannot be loaded, or whose class does not itself declare PlugIn, stops the
   * program with exit status 1.
   */
  public static String[] defaultPlugIns =
    { "com.ibm.vse.navigator.plugin.HostConfiguration",
      "com.ibm.vse.navigator.plugin.local.CreateLocalFolder",
      "com.ibm.vse.navigator.plugin.librarian.LibrarianCreateSubLib",
      "com.ibm.vse.navigator.plugin.power.EntryProperties",
      "com.ibm.vse.navigator.plugin.search.SearchDialog",
      "com.ibm.vse.navigator.plugin.librarian.LibProperties",
      "com.ibm.vse.navigator.plugin.power.SubmitJob",
      "com.ibm.vse.navigator.plugin.power.ReleaseJob",
      "com.ibm.vse.navigator.plugin.power.CancelJob",
      "com.ibm.vse.navigator.plugin.vsam.ChangeVSEVSAMMapMember",
      "com.ibm.vse.navigator.plugin.vsam.ChangeVSEVSAMViewEntry",
      "com.ibm.vse.navigator.plugin.vsam.DisplayVSAMData",
      "com.ibm.vse.navigator.plugin.vsam.ExportVSAMData",
      "com.ibm.vse.navigator.plugin.vsam.CreateVSEVSAMView",
      "com.ibm.vse.navigator.plugin.vsam.CreateVSEVSAMMap",
      "com.ibm.vse.navigator.plugin.submittedjobs.Cancel",
      "com.ibm.vse.navigator.plugin.submittedjobs.ReRun",
      "com.ibm.vse.navigator.plugin.submittedjobs.ViewJob",
      "com.ibm.vse.navigator.plugin.submittedjobs.ViewOutput",
      "com.ibm.vse.navigator.plugin.submittedjobs.DownloadSkeletons",
      "com.ibm.vse.navigator.plugin.ProductInfo",
      "com.ibm.vse.navigator.plugin.ConfigFiles",
      "com.ibm.vse.navigator.plugin.ConfigNavigator",
      "com.ibm.vse.navigator.plugin.ConfigPaths",
      "com.ibm.vse.navigator.plugin.ConfigSubmJobs",
      "com.ibm.vse.navigator.plugin.ConfigIccf",
      "com.ibm.vse.navigator.plugin.console.Console",
      "com.ibm.vse.navigator.plugin.sendmsg.SendMessage",
      "com.ibm.vse.navigator.plugin.status.ServerStatus"
    };

  /**
   * the dynamical class loader responsible for loading plug-ins
   */
  protected static DynamicClassLoader dynClassLdr = null;

  /**
   * data stored in the application configuration file
   */
  protected static Configuration cfg;

  /**
   * the one and only frame of the navigator
   */
  protected static NavigatorFrame navFrame;

  /**
   * the plug-ins
   */
  public static PlugIn[] plugIns;
  /** External plug-ins */
  public static NavigatorPlugin[] extPlugins;

  /**
   * the data from the server management and the local file system
   */
  protected static DataTreeModel data;

  /**
   * the DragAndDrop listener
   */
  protected static DragAndDropListener dndListener;

  /**
   * the FileType controller
   */
  protected static FileTypeController ftc;

  /** global timer */
  protected static VSETimer globalTimer;

  /** default action listener */
  protected static DefaultActionListener defActListn;
  
  /** Action listener for the plug-ins */
  protected static ActionListener piActListn;
  
  
  /**
   * Always returns 'E'; no other language code is produced here.
   */
  public static char getLanguage() {
    return 'E';
  }

  /**
   * Probes for three required classes, one per connector JAR, then reads the version.txt resource
   * and checks its internal level. Each failure asks the user whether to go on and exits with
   * status 0 on any answer but Yes. Setting the system property
   * com.ibm.vse.navigator.skipclasspathcheck to true, in any case, skips every check.
   */
  protected static void checkConnectorClient()
  {
    // Set only when the level is the literal placeholder text, so that the catch block prints a
    // console warning instead of asking the user.
    boolean force = false;
    String property = System.getProperty("com.ibm.vse.navigator.skipclasspathcheck");
    if((property != null) && (property.equalsIgnoreCase("true")))
    {
      System.out.println("No CLASSPATH check is performed.");
      return;
    }
    try
    {
      // Class.forName throws if the class is absent; catching Throwable also covers linkage errors
      // raised while loading or initializing it.
      Class.forName("javax.resource.cci.ConnectionFactory");
    }
    catch(Throwable e)
    {
      System.out.println("JAR File cci.jar missing.");
      // Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION, so closing the window
      // also exits.
      if(JOptionPane.showConfirmDialog(null, "JAR File cci.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?",
                                       "VSE Navigator -  startup", JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
      {
        System.exit(0);
      }
    }
    // The checks run one after another, so the user can be asked up to three times here and once
    // more in the version check below.
    try
    {
      Class.forName("com.ibm.jsse.JSSEProvider");
    }
    catch(Throwable e)
    {
      System.out.println("JAR File ibmjsse.jar missing.");
      if(JOptionPane.showConfirmDialog(null, "JAR File ibmjsse.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?",
                                       "VSE Navigator -  startup", JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
      {
        System.exit(0);
      }
    }
    try
    {
      Class.forName("com.ibm.vse.connector.VSESystem");
    }
    catch(Throwable e)
    {
      System.out.println("JAR File VSEConnector.jar missing.");
      if(JOptionPane.showConfirmDialog(null, "JAR File VSEConnector.jar missing.\n\nPlease make sure that you have installed the VSE Connector Client,\nand that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\nDo you want to continue anyway?",
                                       "VSE Navigator -  startup", JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
      {
        System.exit(0);
      }
    }
    LineNumberReader in = null;
    try
    {
      // The resource is looked up through the class of Object; if it cannot be found, location is
      // null and the resulting NullPointerException is handled by the catch below like a wrong
      // level.
      URL location = new Object().getClass().getResource("/version.txt");
      in = new LineNumberReader(new InputStreamReader(location.openStream()));
      String str;
      boolean found = false;
      // Every line is echoed to the console; each line starting with the marker is checked, and
      // the first one that fails ends the loop by throwing.
      while((str = in.readLine()) != null)
      {
        System.out.println(str);
        if(str.startsWith("Internal version:"))
        {
          // 17 is the length of the marker text, so this keeps what follows it, with surrounding
          // blanks removed.
          String level = str.substring(17).trim();
          found = true;
          if(level.equals("${cvs.tagname}"))
          {
            force = true;
            throw new IOException("internal driver");
          }
          // Characters at index 4 and 5 of the level are read as a number; a level of "ABCD30"
          // gives 30, which is below MIN_VSE_VERSION and fails. A level shorter than six
          // characters, or one with non-digits there, throws, and the catch treats that the same
          // as a level that is too low.
          int minLevel = Integer.parseInt(level.substring(4,6));
          if(minLevel < MIN_VSE_VERSION)
          {
            throw new IOException("Invalid VSE Version level");
          }
        }
      }
      // A resource with no marker line counts as an unknown level and gets the same dialog.
      if(!found)
      {
        throw new IOException("Unknown APAR level");
      }
    }
    catch(Throwable e)
    {
      // Only the placeholder case reaches this branch, and it never exits.
      if(force)
      {
        System.out.println("\nWARNING:");
        System.out.println("The version of your VSE Connector Client could not be determined.");
        System.out.println("Please make sure that it is at least VSE version " + MIN_VSE_VERSION_STRING + "." );
        System.out.println("Some function of VSE Navigator may not work.\n\n");
        System.out.println("VSE Navigator startup is continued.");
      }
      else if(JOptionPane.showConfirmDialog(null, "Your VSE Connector client is on a wrong version level.\n\nPlease make sure that you have installed at least VSE version " + MIN_VSE_VERSION_STRING + ".\n\nDo you want to continue anyway?",
                                       "VSE Navigator -  startup", JOptionPane.YES_NO_OPTION,
                                       JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
      {
        System.exit(0);
      }
    }
    finally
    {
      try
      {
        // in stays null when the lookup or opening of the resource failed, so there is nothing to
        // close.
        if(in != null)
        {
          in.close();
        }
      }
      catch(IOException ex)
      {
      }
    }
  }

  /**
   * Start-up order matters. The plug-in class loader must exist before getPlugIns runs, and
   * first-start setup must write the configuration files before Configuration reads them. The
   * toolbar must be built before the frame that receives it. The menu bar can only be built after
   * navFrame exists, because initDefaultMenuBar uses the frame's image and registers the frame as
   * a menu listener.
   */
  public static void main(String[] args)
  {
    // Set when first-start setup runs, so the what's-new help page opens once the frame is shown.
    boolean justInstalled = false;
    checkConnectorClient();

    try
    {
      // we start the common class loader
      String temp = System.getProperty("com.ibm.vse.navigator.root");
      // When given, the root property replaces the root in Constants and gets a trailing slash, so
      // paths such as root + "ext" and root + "help" join correctly.
      if(temp != null)
      {
        Constants.navigatorRoot = temp + "/";
      }
      // The loader is built over the ext directory under the root; any failure prints the stack
      // trace and exits with status 0.
      dynClassLdr = new DynamicClassLoader(Constants.navigatorRoot + "ext");
    }
    catch(Throwable t)
    {
      t.printStackTrace();
      System.exit(0);
    }
    parseCommandLineArguments(args);
    FirstStartSetup fss = new FirstStartSetup();
    // On the first start, the setup gathers system and user information and then writes the
    // configuration and file-type files, all before anything below reads them.
    if(fss.isFirstStart())
    {
      fss.getSystemInformation();
      fss.getUserConfig();
      fss.writeConfigFile();
      fss.writeFileTypes();
      justInstalled = true;
    }
    
    // A single timer is started here and shared with other classes through getGlobalTimer.
    globalTimer = new VSETimer(1000L);
    globalTimer.start();
    
    // The listeners and the file-type controller are created here, before any menu, toolbar or
    // frame that refers to them; the menu and toolbar builders read defActListn and piActListn
    // straight from these fields.
    piActListn = new PlugInActionListener();
    defActListn = new DefaultActionListener();
    dndListener = new DragAndDropListener();
    ftc = new FileTypeController("Filetypes.cfg");
    // The help directory is turned into an absolute path, so Help gets a full path instead of one
    // relative to the working directory.
    String helpPath = Constants.navigatorRoot + "help";
    File tempFile = new File(helpPath);
    if(tempFile != null)
    {
      helpPath = tempFile.getAbsolutePath();
    }
    Help.setHelpPath(helpPath);
    // We need to read the Configuration file
    cfg = new Configuration("VSENavigator.cfg");
    
    // Set before any Swing window is created so that every component picks up the saved look and
    // feel; a missing or unknown class name leaves the default in place.
    try
    {
      // can't do more if this fails
      UIManager.setLookAndFeel(cfg.getValue("NAVIGATOR", "CURRENTLOOKANDFEEL"));
    }
    catch(Throwable t) {}

    // The skeleton directory comes from the configuration just read; getCfg returns the cfg field
    // set above, so this line must stay after it.
    SkeletonParser.setSkeletonDir(VSENavigator.getCfg().getValue("NAVIGATOR", "SKELETONDIRECTORY"));
    // The start-up frame registers itself as its own window listener, and each isCanceled check
    // between the stages below exits with status 0 when it reports true.
    StartUpFrame initFrame = new StartUpFrame(0, 4, "VSE Navigator", "Initializing network access...");
    initFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    initFrame.addWindowListener(initFrame);
    if(initFrame.isCanceled())
    {
      System.exit(0);
    }

    initFrame.setText("Looking for plug-ins...");
    initFrame.increment();
    // Built-in plug-in classes are found first, then external ones; both searches use the same
    // class loader and the same list of class names in ext.
    Class[] newClasses = getPlugIns();
    Class[] newExtClasses = getExtPlugIns();
    if(initFrame.isCanceled())
    {
      System.exit(0);
    }
    initFrame.setText("Loading plug-ins...");
    initFrame.increment();
    // The arrays are sized from the classes found and filled in the same order, so an array index
    // equals the plug-in number; external plug-ins are numbered after all built-in ones.
    plugIns = new PlugIn[newClasses.length];
    extPlugins = new NavigatorPlugin[newExtClasses.length];
    for(int i = 0; i < newClasses.length; i++)
    {
      try
      {
        // newInstance needs an accessible no-argument constructor; any exception from it ends
        // start-up with status 0 and names the class.
        plugIns[i] = (PlugIn)newClasses[i].newInstance();
      }
      catch(Exception e)
      {
        System.out.println(newClasses[i].getName() + " could not be instantiated. Remove this plugin to start.");
        System.exit(0);
      }
    }//for
    if(initFrame.isCanceled())
    {
      System.exit(0);
    }
    for(int i = 0; i < newExtClasses.length; i++)
    {
      try
      {
        extPlugins[i] = (NavigatorPlugin)newExtClasses[i].newInstance();
      }
      catch(Exception e)
      {
        System.out.println(newExtClasses[i].getName() + " could not be instantiated. Remove this plugin to start.");
        System.exit(0);
      }
    }//for
    if(initFrame.isCanceled())
    {
      System.exit(0);
    }
    initFrame.setText("Initializing data structures...");
    initFrame.increment();
    // The tree is built and wrapped in the model, and each host then has its children loaded
    // before the frame is shown.
    data = new DataTreeModel(DataTreeModel.makeDataTree());
    VSEHost[] hosts = data.getHosts(false);
    for(int i = 0; i < hosts.length; i++)
    {
      hosts[i].ensureLoadChildren();
    }

    initFrame.setText("Creating Navigator...");
    initFrame.increment();
    // The toolbar is built first because the frame's constructor receives it.
    JToolBar toolbar = initToolbar();
    navFrame = new NavigatorFrame(toolbar);
    navFrame.setJMenuBar(initDefaultMenuBar());
    if(initFrame.isCanceled())
    {
      System.exit(0);
    }
    initFrame.increment();
    // The frame is shown before the start-up frame is disposed, so one window or the other is on
    // screen throughout.
    navFrame.setVisible(true);
    initFrame.dispose();
    // Looks for a newer navigator as [WEBUPDATE] says (mode, interval, WU_URL).
    new WebUpdateActivity(new WebUpdateConfiguration()).start();
    if(justInstalled)
    {
      Help.display("whatsnew.html");
    }
  }//main

  /**
   * returns a reference to the default action listener
   */
  public static DefaultActionListener getDefaultActionListener()
  {
    return defActListn;
  }

  /**
   * returns a reference to the plug in action listener
   */
  public static ActionListener getPlugInActionListener()
  {
    return piActListn;
  }

  /**
   * returns the navigator frame
   */
  public static NavigatorFrame getNavFrame()
  {
    return navFrame;
  }//getNavFrame

  /**
   * returns the dynamic class loader
   */
  public static DynamicClassLoader getDynClassLdr()
  {
    return dynClassLdr;
  }//getDynClassLdr

  /**
   * returns the Configuration
   */
  public static Configuration getCfg()
  {
    return cfg;
  }//getCfg

  /**
   * Returns the host timeout in seconds ([HOSTS] TIMEOUT), or the default of 60 seconds when the
   * value is missing or no number.
   */
  public static int getGlobalTimeout()
  {
    try
    {
      // A null value makes trim throw and text such as "abc" makes parseInt throw, and both end in
      // the default; " 120 " gives 120 after trimming.
      return Integer.parseInt(cfg.getValue(Constants.hostSection, Constants.timeOut).trim());
    }
    catch(Throwable t)
    {
      return Constants.defaultTimeOut;
    }
  }//getGlobalTimeout

  /** Returns the global timer */
  public static VSETimer getGlobalTimer()
  {
    return globalTimer;
  }//getGlobalTimer

  /** Returns the filetype controller */
  public static FileTypeController getFileTypeController()
  {
    return ftc;
  }

  /** Returns the data model */
  public static DataTreeModel getData()
  {
    return data;
  }//getData

  /** Returns the drag and drop listener */
  public static DragAndDropListener getDragAndDropListener()
  {
    return dndListener;
  }

  /** Loads the classes of all plug-ins */
  protected static Class[] getPlugIns()
  {
    // Collects the built-in plug-ins in defaultPlugIns order, then any further class the loader
    // lists that implements PlugIn; the order of the Vector becomes the plug-in numbering.
    Vector temp = new Vector();
    for(int i = 0; i < defaultPlugIns.length; i++)
    {
      try
      {
        // Loaded and initialized through the dynamic loader, so static initializers run at this
        // point.
        Class cls = Class.forName(defaultPlugIns[i], true, dynClassLdr);
        // getInterfaces lists only the interfaces the class itself declares, so a class that gets
        // PlugIn through a superclass or a subinterface is not counted.
        Class[] interfaces = cls.getInterfaces();
        boolean f = false;
        for(int j = 0; j < interfaces.length; j++)
        {
          f |= interfaces[j].getName().equals("com.ibm.vse.navigator.plugin.PlugIn");
        }
        if(!f)
        {
          throw new InvalidClassException(defaultPlugIns[i] + " is not a plugin");
        }
        temp.addElement(cls);
      }
      catch(Throwable t)
      {
        t.printStackTrace();
        // Any failure with a built-in plug-in is fatal: the trace is printed and the program exits
        // with status 1.
        System.exit(1);
      }
    }
    // A second pass goes over every class name the loader reports; names already in defaultPlugIns
    // are skipped, so a built-in plug-in placed in ext is not added twice.
    for(Enumeration e = dynClassLdr.getClassNames(); e.hasMoreElements(); )
    {
      String candidateName = (String)e.nextElement();
      boolean included = false;
      for(int j = 0; (j < defaultPlugIns.length) && !included; j++)
      {
        included = candidateName.equals(defaultPlugIns[j]);
      }
      if(included)
      {
        continue;
      }

      // Unlike in the built-in pass, a class that fails to load here is skipped silently.
      try
      {
        Class cls = Class.forName(candidateName, true, dynClassLdr);
        Class[] interfaces = cls.getInterfaces();
        boolean isPlugIn = false;
        for(int j = 0; j < interfaces.length; j++)
        {
          isPlugIn |= interfaces[j].getName().equals("com.ibm.vse.navigator.plugin.PlugIn");
        }
        if(isPlugIn)
        {
          temp.addElement(cls);
        }
      }
      catch(Throwable t)
      {
        continue;
      }
    }
    Class[] classes = new Class[temp.size()];
    for(int i = 0; i < classes.length; i++)
    {
      classes[i] = (Class)temp.elementAt(i);
    }
    return classes;
  }//getPlugIns

  /** Loads the classes of all external plug-ins */
  protected static Class[] getExtPlugIns()
  {
    // External plug-ins come from two sources: first every class the loader lists that itself
    // declares NavigatorPlugin, then the class names in Plugins.cfg. A class that declares both
    // interfaces is returned both by getPlugIns and by this method.
    Vector temp = new Vector();
    for(Enumeration e = dynClassLdr.getClassNames(); e.hasMoreElements(); )
    {
      String candidateName = (String)e.nextElement();
      try
      {
        Class cls = Class.forName(candidateName, true, dynClassLdr);
        Class[] interfaces = cls.getInterfaces();
        boolean isPlugIn = false;
        for(int j = 0; j < interfaces.length; j++)
        {
          isPlugIn |= interfaces[j].getName().equals("com.ibm.vse.navigator.plugin.NavigatorPlugin");
        }
        if(isPlugIn)
        {
          temp.addElement(cls);
        }
      }
      catch(Throwable t)
      {
        continue;
      }
    }

    // Plugins.cfg is resolved against the working directory, not the navigator root; if the file
    // is missing, nothing is added.
    try
    {
      // here we read the Plugins.cfg file and try to load the classes
      File cfgFile = new File("Plugins.cfg");
      if(cfgFile != null)
      {
        if(cfgFile.exists())
        {
          BufferedReader br = new BufferedReader(new FileReader(cfgFile));
          String candidateName;
          while((candidateName = br.readLine()) != null)
          {
            // Only lines containing ".class" are used, and the name is the text before its last
            // occurrence, so "com.example.MyPlugin.class" loads com.example.MyPlugin. Other lines
            // are skipped without a message.
            int lindex = candidateName.lastIndexOf(".class");
            if(lindex != -1)
            {
              boolean validClass = false;
              String className = candidateName.substring(0, lindex);
              try
              {
                // No check is made against the classes found by the loop above, so a class reached
                // both ways is added twice.
                Class cls = Class.forName(className, true, dynClassLdr);
                Class[] interfaces = cls.getInterfaces();
                validClass = false;
                for(int j = 0; j < interfaces.length; j++)
                {
                  validClass |= interfaces[j].getName().equals("com.ibm.vse.navigator.plugin.NavigatorPlugin");
                }
                if(validClass)
                {
                  temp.addElement(cls);
                }
              }
              catch(Throwable t)
              {
              }
              // A load failure and a class without the interface both leave validClass false, and
              // both only print a message.
              if(!validClass)
              {
                System.out.println(candidateName + " could not be instantiated. Ignoring this plugin.");
              }
            }
          }
          // The outer catch swallows any failure while reading and keeps the classes collected up
          // to that point.
          br.close();
        }
      }
    }
    catch(Throwable t)
    {
    }
    Class[] classes = new Class[temp.size()];
    for(int i = 0; i < classes.length; i++)
    {
      classes[i] = (Class)temp.elementAt(i);
    }
    return classes;
  }//getExtPlugIns

  /** Initializes the default menubar */
  protected static JMenuBar initDefaultMenuBar()
  {
    // Items are not added to menus directly. Each menu maps in menuItems to a table from group
    // number to a Vector of items, and the last loop adds the groups in ascending order with a
    // separator between them. Menus without an entry, such as Selected, get nothing here.
    JMenuBar mb = new JMenuBar();

    // for each menu a hashtable of menu item groups, keyed by group number
    Hashtable menuItems = new Hashtable();
    // navFrame must already exist; its plain image is the icon for plug-in items that ask for an
    // icon but supply none.
    Image plainMenuIcon = navFrame.getPlainImage();
    // -----------------------------------------------------------------------
    //                                  FILE
    // -----------------------------------------------------------------------
    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('f');
    mb.add(fileMenu);
    Hashtable fm = new Hashtable();
    Vector fbla = new Vector();
    JMenuItem mi = new JMenuItem("Exit");
    mi.setMnemonic('x');
    mi.setActionCommand("FileExit");
    mi.addActionListener(defActListn);
    fbla.addElement(mi);
    // Group Integer.MAX_VALUE keeps Exit after any group that a plug-in adds to the File menu.
    fm.put(new Integer(Integer.MAX_VALUE), fbla);
    menuItems.put(fileMenu, fm);
    // -----------------------------------------------------------------------
    //                                  EDIT
    // -----------------------------------------------------------------------
    JMenu editMenu = new JMenu("Edit");
    editMenu.setMnemonic('e');
    mb.add(editMenu);
    Hashtable em = new Hashtable();
    Vector ebla = new Vector();
    mi = new JMenuItem("Cut");
    mi.setMnemonic('t');
    mi.setActionCommand("EditCut");
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    mi = new JMenuItem("Copy");
    mi.setMnemonic('c');
    mi.setActionCommand("EditCopy");
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    mi = new JMenuItem("Paste");
    mi.setMnemonic('p');
    mi.setActionCommand("EditPaste");
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    // The Edit items use groups 0, 1 and 2, so separators fall between the clipboard items, Delete
    // and the select items.
    em.put(new Integer(0), ebla);

    ebla = new Vector();
    // adding now a Delete entry
    mi = new JMenuItem("Delete");
    mi.setMnemonic('d');
    mi.setActionCommand("EditDelete");
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    em.put(new Integer(1), ebla);

    ebla = new Vector();
    // adding now the select functions
    mi = new JMenuItem("Select all");
    mi.setMnemonic('a');
    mi.setMnemonic('a');
    mi.setActionCommand("SelectAll");
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    mi = new JMenuItem("Invert selection");
    mi.setMnemonic('i');
    mi.setActionCommand("SelectInvert");
    mi.addActionListener(defActListn);
    ebla.addElement(mi);
    em.put(new Integer(2), ebla);

    menuItems.put(editMenu, em);
    // -----------------------------------------------------------------------
    //                                SELECTED
    // -----------------------------------------------------------------------
    JMenu selectedMenu = new JMenu("Selected");
    selectedMenu.setMnemonic('s');
    selectedMenu.addMenuListener(navFrame);
    mb.add(selectedMenu);
    // end. JMenuItems for selected are dynamically loaded after selection
    // -----------------------------------------------------------------------
    //                               CONFIGURATION
    // -----------------------------------------------------------------------
    UIManager.LookAndFeelInfo[] installedLaF =
      UIManager.getInstalledLookAndFeels();
    Hashtable vla = new Hashtable();
    Vector bla = new Vector();
    JMenu configMenu = new JMenu("Configuration");
    configMenu.setMnemonic('c');
    mb.add(configMenu);
    JMenu lookAndFeel = new JMenu("Look and feel");
    lookAndFeel.setMnemonic('l');
    bla.addElement(lookAndFeel);
    vla.put(new Integer(0), bla);
    menuItems.put(configMenu, vla);
    // add all supported lookAndFeels as radio menu items
    ButtonGroup lafGroup = new ButtonGroup();
    // Each installed look and feel is instantiated to ask whether it runs on this platform;
    // unsupported ones, and any that fail to load, are left out.
    for(int i = 0; i < installedLaF.length; i++)
    {
      String cln = installedLaF[i].getClassName();
      try
      {
        LookAndFeel lnf = (LookAndFeel)Class.forName(cln).newInstance();
        if(lnf.isSupportedLookAndFeel())
        {
          JRadioButtonMenuItem rb = new JRadioButtonMenuItem(lnf.getName());
          // The command carries the class name after the LOOKANDFEEL prefix for the default action
          // listener, and the item is preselected when its name matches the look and feel set in
          // main.
          rb.setActionCommand("LOOKANDFEEL" + cln);
          rb.setSelected(UIManager.getLookAndFeel().getName().equals(lnf.getName()));
          lafGroup.add(rb);
          rb.addActionListener(defActListn);
          lookAndFeel.add(rb);
        }
      }
      catch(Throwable t)
      { // ignore
      }
    }//for lookandfeels
    // -----------------------------------------------------------------------
    //                                  HELP
    // -----------------------------------------------------------------------
    JMenu helpMenu = new JMenu("Help");
    Hashtable hm = new Hashtable();
    Vector hbla = new Vector();
    helpMenu.setMnemonic('h');
    mb.add(helpMenu);
    mi = new JMenuItem("Index");
    mi.setMnemonic('i');
    mi.setActionCommand("HelpIndex");
    mi.addActionListener(defActListn);
    hbla.addElement(mi);
    hm.put(new Integer(0), hbla);

    // possible What's new page
    mi = new JMenuItem("What's New ?");
    mi.setMnemonic('n');
    mi.setActionCommand("HelpWhatsNew");
    mi.addActionListener(defActListn);
    hbla.addElement(mi);
    // The same Vector is stored under group 0 each time, so all three items stay in one group.
    hm.put(new Integer(0), hbla);

    mi = new JMenuItem("Online Reference");
    mi.setMnemonic('o');
    mi.setActionCommand("HelpOnlineRef");
    mi.addActionListener(defActListn);
    hbla.addElement(mi);
    hm.put(new Integer(0), hbla);

    hbla = new Vector();
    mi = new JMenuItem("Select help browser...");
    mi.setMnemonic('s');
    mi.setActionCommand("HelpSelectBrowser");
    mi.addActionListener(defActListn);
    hbla.addElement(mi);
    // Group 10 puts the browser choice below a separator after the first group; a plug-in group
    // numbered between 0 and 10 would fall between them.
    hm.put(new Integer(10), hbla);

    menuItems.put(helpMenu, hm);

    // Built-in plug-ins are placed by their static menu position: element 0 names the top-level
    // menu, element 1 gives the group, and the last element gives the item's label and mnemonic. A
    // plug-in needs displayInMenu true and at least two elements.
    for(int i = 0; i < plugIns.length; i++)
    {
      Image image = null;
      MenuItemWithAccel[] expected = plugIns[i].getStaticMenuPos();
      if(plugIns[i].displayInMenu() && (expected != null) && (expected.length > 1))
      {
        JMenu tempMenu;
        boolean found = false;
        JMenu menu = null;
        // Menus are matched by their exact text, so "Help" reaches the Help menu's groups while
        // "help" creates a new menu.
        for(int j = 0; (j < mb.getMenuCount()) && !found; j++)
        {
          menu = mb.getMenu(j);
          if(menu.getText().equals(expected[0].menuString))
          {
            found = true;
          }
        }//for j
        if(found)
        {
          tempMenu = menu;
          hm = (Hashtable)menuItems.get(tempMenu);
        }
        else
        {
          tempMenu = new JMenu(expected[0].menuString);
          tempMenu.setMnemonic(expected[0].keyAccel);
          hm = new Hashtable();
          menuItems.put(tempMenu, hm);

          int k;
          // Trace: with File, Edit, Selected, Configuration and Help present, a new "Tools" menu
          // starts at k = 4, the loop does not run because 4 is not below 4, and Tools goes in
          // before Help. A later "Jobs" finds Tools greater at k = 4 and goes in before it. Index
          // 4 assumes the four fixed menus come first.
          for(k = 4; k < mb.getMenuCount() - 1; k++)
          { // new menus go after the fixed menus and before the Help menu
            if(mb.getMenu(k).getText().compareTo(tempMenu.getText()) > 0)
            {
              break;
            }
          }
          mb.add(tempMenu, k);
        }
        // The group's Vector is created when first needed; plug-ins that use the same group number
        // in the same menu share one Vector.
        bla = (Vector)hm.get(new Integer(expected[1].group));
        if(bla == null)
        {
          bla = new Vector();
          hm.put(new Integer(expected[1].group), bla);
        }
        // now we know group and accelerator
        if(plugIns[i].displayMenuIcon())
        {
          Image bi = null;
          if(plugIns[i].getMenuIcon() != null)
          {
            // A supplied icon is scaled to 16 by 16 pixels; the plain image is used as it is.
            bi = plugIns[i].getMenuIcon().getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
          }
          else
          {
            bi = plainMenuIcon;
          }
          mi = new JMenuItem(expected[expected.length - 1].menuString, new ImageIcon(bi));
        }
        else
        {
          mi = new JMenuItem(expected[expected.length - 1].menuString);
        } // end if menuIcon
        mi.setMnemonic(expected[expected.length - 1].keyAccel);
        // The action command is the plug-in's index in plugIns, which the plug-in action listener
        // receives.
        mi.setActionCommand(Integer.toString(i));
        mi.addActionListener(piActListn);
        // added in correct sorting order
        int k;
        // Insertion keeps the group ordered by label: the item goes before the first existing
        // label that compares greater, case-sensitively, and after any equal labels. Fixed items
        // are compared too, so a plug-in item "Find" in Edit group 0 passes Cut and Copy and stops
        // at Paste.
        for(k = 0; k < bla.size(); k++)
        {
          if(((JMenuItem)bla.elementAt(k)).getText().compareTo(expected[expected.length - 1].menuString) > 0)
          {
            break;
          }
        }//for k
        bla.insertElementAt(mi, k);
      }// if display in menu and expected length > 1
    }// for plugins

    // External plug-ins are placed the same way, except that displayInMenu is not consulted, so
    // any one whose position has two or more elements gets an item.
    for(int i = 0; i < extPlugins.length; i++)
    {
      Image image = null;
      MenuItemWithAccel[] expected = extPlugins[i].getStaticMenuPos();
      if((expected != null) && (expected.length > 1))
      {
        JMenu tempMenu;
        boolean found = false;
        JMenu menu = null;
        for(int j = 0; (j < mb.getMenuCount()) && !found; j++)
        {
          menu = mb.getMenu(j);
          if(menu.getText().equals(expected[0].menuString))
          {
            found = true;
          }
        }//for j
        if(found)
        {
          tempMenu = menu;
          hm = (Hashtable)menuItems.get(tempMenu);
        }
        else
        {
          tempMenu = new JMenu(expected[0].menuString);
          tempMenu.setMnemonic(expected[0].keyAccel);
          hm = new Hashtable();
          menuItems.put(tempMenu, hm);

          int k;
          for(k = 4; k < mb.getMenuCount() - 1; k++)
          { // new menus go after the fixed menus and before the Help menu
            if(mb.getMenu(k).getText().compareTo(tempMenu.getText()) > 0)
            {
              break;
            }
          }
          mb.add(tempMenu, k);
        }
        bla = (Vector)hm.get(new Integer(expected[1].group));
        if(bla == null)
        {
          bla = new Vector();
          hm.put(new Integer(expected[1].group), bla);
        }
        // now we know group and accelerator
        if(extPlugins[i].displayMenuIcon())
        {
          Image bi = null;
          if(extPlugins[i].getMenuIcon() != null)
          {
            bi = extPlugins[i].getMenuIcon().getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
          }
          else
          {
            bi = plainMenuIcon;
          }
          mi = new JMenuItem(expected[expected.length - 1].menuString, new ImageIcon(bi));
        }
        else
        {
          mi = new JMenuItem(expected[expected.length - 1].menuString);
        } // end if menuIcon
        mi.setMnemonic(expected[expected.length - 1].keyAccel);
        // Numbered after all built-in plug-ins, matching the combined numbering; with 30 built-in
        // plug-ins, the first external one sends "30".
        mi.setActionCommand(Integer.toString(i + plugIns.length));
        mi.addActionListener(piActListn);
        // added in correct sorting order
        int k;
        for(k = 0; k < bla.size(); k++)
        {
          if(((JMenuItem)bla.elementAt(k)).getText().compareTo(expected[expected.length - 1].menuString) > 0)
          {
            break;
          }
        }//for k
        bla.insertElementAt(mi, k);
      }// if expected length > 1
    }// for external plugins

    // Groups are added lowest number first. Hashtable keys come in no fixed order, so each round
    // scans for the smallest key and removes it; this empties every group table, leaving menuItems
    // spent after the loop.
    for(int i = 0; i < mb.getMenuCount(); i++)
    {
      JMenu menu = mb.getMenu(i);
      Hashtable temp = (Hashtable)menuItems.get(menu);
      if(temp != null)
      {
        boolean seperator = true;
        while(temp.size() > 0)
        {
          int num = Integer.MAX_VALUE;
          for(Enumeration en = temp.keys(); en.hasMoreElements(); )
          {
            int tmp = ((Integer)en.nextElement()).intValue();
            if(tmp < num)
            {
              num = tmp;
            }
          }//for
          Vector temp2 = (Vector)temp.get(new Integer(num));
          temp.remove(new Integer(num));
          // A separator comes before every group except the first, so a menu with groups 0 and 10
          // shows one separator.
          if(!seperator)
          {
            menu.add(new JSeparator());
          }
          else
          {
            seperator = false;
          }
          for(int k = 0; k < temp2.size(); k++)
          {
            menu.add((JMenuItem)temp2.elementAt(k));
          }
        }//while groups
      }//if
    }//for
    return mb;
  }//initDefaultMenuBar


  /** Returns the default defined toolbar */
  protected static JToolBar initToolbar()
  {
    // Entries are gathered by toolbar group from each plug-in with displayInToolbar true and a
    // non-null entry; each entry's plugInNo is set to the plug-in's combined number, so its button
    // sends that number.
    Hashtable hs = new Hashtable();
    Vector temp = null;
    ToolbarEntry tb = null;
    Integer group = null;
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(true);
    for(int i = 0; i < plugIns.length; i++)
    {
      tb = plugIns[i].getToolbarEntry();
      if(plugIns[i].displayInToolbar() && (tb != null))
      {
        // collect the entries by toolbar group
        tb.plugInNo = i;
        group = new Integer(tb.group);
        Object o = hs.get(group);
        if(o == null)
        {
          o = new Vector();
          hs.put(group, o);
        }
        ((Vector)o).addElement(tb);
      }
    }//for classes
    for(int i = 0; i < extPlugins.length; i++)
    {
      tb = extPlugins[i].getToolbarEntry();
      if(extPlugins[i].displayInToolbar() && (tb != null))
      {
        // collect the entries by toolbar group
        tb.plugInNo = i + plugIns.length;
        group = new Integer(tb.group);
        Object o = hs.get(group);
        if(o == null)
        {
          o = new Vector();
          hs.put(group, o);
        }
        ((Vector)o).addElement(tb);
      }
    }//for classes
    // Groups are placed highest number first, the reverse of the menu groups, because the scan
    // keeps the largest key; keys 1, 5 and 3 come out as 5, 3, 1.
    while(!hs.isEmpty())
    {
      int current = Integer.MIN_VALUE;
      Enumeration en = hs.keys();
      while(en.hasMoreElements())
      {
        group = (Integer)en.nextElement();
        // Starting at Integer.MIN_VALUE and comparing with >= means that even a group numbered
        // Integer.MIN_VALUE is still picked.
        if(group.intValue() >= current)
        {
          current = group.intValue();
        }
      }//while
      group = new Integer(current);
      temp = (Vector)hs.get(group);
      hs.remove(group);
      // Within a group, the entry with the lowest sortingValue is added next; among equal values
      // the entry whose toString compares greater wins, so those come out in descending string
      // order.
      while(temp.size() > 0)
      { // until all entries in this group are cleared
        current = Integer.MAX_VALUE;
        tb = null;
        for(int j = 0; j < temp.size(); j++)
        {
          ToolbarEntry tbTemp = (ToolbarEntry)temp.elementAt(j);
          if(tbTemp.sortingValue < current)
          {
            current = tbTemp.sortingValue;
            tb = tbTemp;
          }
          else if(tbTemp.sortingValue == current)
          { // ties are decided by the string form of the entries
            if(tb.toString().compareTo(tbTemp.toString()) < 0)
            {
              current = tbTemp.sortingValue;
              tb = tbTemp;
            }
          }
        }//for lowest sorting value in current group
        // The button's action command is plugInNo as text, sent to the plug-in action listener
        // just like a menu item's command.
        addButtonToToolbar(tb.image, Constants.toolBarImageWidth, Constants.toolBarImageHeight, Integer.toString(tb.plugInNo), piActListn, tb.tooltip, toolbar);
        temp.removeElement(tb);
      }//while temp.size() > 0
      // A separator follows every group, including the last one.
      toolbar.addSeparator();
    }//while
    return toolbar;
  }//initToolbar

  /** Adds a new button to the toolbar */
  private static void addButtonToToolbar(Image icon, int xSize, int ySize, String actionC,
          ActionListener lis, String toolTip, JToolBar toolbar)
  {
    // The image is scaled to the requested size, and the button's preferred size is the image
    // width by the image height plus 6.
    Image newIcon = icon.getScaledInstance(xSize, ySize, Image.SCALE_SMOOTH);
    JButton b = new JButton(new ImageIcon(newIcon));
    b.setActionCommand(actionC);
    b.addActionListener(lis);
    b.setToolTipText(toolTip);
    b.setPreferredSize(new Dimension(xSize, ySize + 6));
    toolbar.add(b);
  }//addButtonToToolbar

  /** Parse command-line arguments of the VSEClient for special debug functions */
  private static void parseCommandLineArguments(String[] args)
  {
    // Arguments are matched case-insensitively. TRACEMETHODCALLS has no effect: the JVM no longer
    // offers method call tracing.
    for(int i = 0; i < args.length; i++)
    {
      if(args[i].toUpperCase().equals("TRACEMETHODCALLS"))
      {
      }
    }
  }
}//VSENavigator
