package com.ibm.vse.installer;

import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.graphical.InstallerStates;
import com.ibm.vse.installer.frontend.silent.SilentInstallListener;
import com.ibm.vse.installer.frontend.textual.TextualInstaller;
import com.ibm.vse.installer.windows.WindowsToolkit;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  Entry point for the setup program.
 */
public class Setup implements IInstallStarter, IInstallScriptKeyVariableNames
{
  /** Copyright statement */
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008,2011    " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /** Default location where the global install properties are stored. */
  public static final String INSTALL_PROPERTIES_NAME = "/install.properties";
  
  /** Default location where the install script is located. */
  public static final String INSTALL_SCRIPT_NAME = "/install.script";

  /** System.property which indicates that the installer relaunched itself as administrator */
  public static final String RUNASADMIN_PROPERTY = "com.ibm.vse.installer.runasadmin";
  
  private Engine engine = null;
  private String []args = null;
  
  /**
   * Program's entry point for all run modes.
   * 
   * Running the jar without any command line parameter starts the
   * graphical installer, if the JVM detects a graphical display.
   * If no display is available, invoking the jar is the same as
   * "java -jar setup.jar -t".
   * 
   * Available command line options:
   * 
   * -g
   *   Start the graphical installer
   * -h
   *   Print help page
   * -t
   *   Start the terminals installer
   * -s
   *   Perform a silent install, required sub-parameters:
   *   <ul>
   *   <li>-sd &lt;dir&gt;  target directory</li>
   *   <li>-sl            agree to license agreement</li>
   *   </ul>
   *   Optional sub-parameters:
   *   <ul>
   *   <li>-ss    create shortcuts</li>
   *   <li>-sg    program group name</li>
   *   <li>-so    overwrite older files</li>
   *   </ul>
   *
   * @param args Command line arguments.
   */
  public static void main(String[] args) 
  {
    // Any failure, including a missing resource or property, is only printed. No exit code is set
    // here.
    try
    {
      Setup setup = new Setup();
      setup.run(args);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }  
  }

  /**
   * Constructor.
   * Shows copyright notice.
   */
  public Setup() 
  {
    System.out.println("Licensed Materials - Property of IBM");
    System.out.println("(C) Copyright IBM Corp. 2008, 2011. All Rights Reserved.\n");
    System.out.println("US Government Users Restricted Rights -");
    System.out.println("Use, duplication or disclosure restricted by");
    System.out.println("GSA ADP Schedule Contract with IBM Corp.\n");
  }

  /**
   * Entry point, parse command line options and start the selected installation wizard:
   * Silent, textual or graphical, depending on the command line flag and the display status.
   * 
   * @param commandArgs
   *          Command line options, see description of {@link #main(String [])} for details.
   */
  public void run(String[] commandArgs) throws Throwable 
  {
    args = commandArgs;
    
    InstallProperties defaultProperties = new InstallProperties(INSTALL_PROPERTIES_NAME);
    
    // read install properties and install script.
    InputStream propsStream = InstallProperties.class.getResourceAsStream(INSTALL_SCRIPT_NAME);
    // Only the script's presence is checked here; the engine loads it by name in performInstall. A
    // missing script therefore fails before the log file or engine are set up.
    if (propsStream == null)
      throw new IOException("Installation script file '"+ INSTALL_SCRIPT_NAME +"' not found in JAR file!");
    propsStream.close();
    
    String productName = defaultProperties.getInstallProperty("ProductName");
    if (productName == null)
      throw new IOException("Error: Required install property not specified: ProductName");
    
    String uninstallerDirectory = defaultProperties.getInstallProperty("UninstallerDirectory");
    if (uninstallerDirectory == null)
      throw new IOException("Error: Required install property not specified: UninstallerDirectory");
    
    // Setup install information
    Properties variables = new Properties();
    variables.setProperty("PRODUCTNAME", productName);
    
    // Optional: Version
    String productVersion = defaultProperties.getInstallProperty("ProductVersion");
    if (productVersion != null) {
      variables.setProperty("PRODUCTVERSION", productVersion);  
    }
    
    // The log is started only after the required properties are known, because it is named after
    // the product.
    LogFile.getInstance().initialize(productName, true);
    
    logEnvironmentInformation();
    
    // Setup install engine
    engine = new Engine(variables, true);
 
    // Start the requested installer or print usage()
    if (commandArgs.length == 0)
    {
      // If no display is available, we must use the textual installer
      if (GraphicsEnvironment.isHeadless())
        startInteractiveInstaller(false, defaultProperties);
      else
        startInteractiveInstaller(true, defaultProperties);
    }
    else if (commandArgs.length == 1 && commandArgs[0].equalsIgnoreCase("-t"))
    {
      startInteractiveInstaller(false, defaultProperties);
    }
    else if (commandArgs.length == 1 && commandArgs[0].equalsIgnoreCase("-g"))
    {
      startInteractiveInstaller(true, defaultProperties);
    }
    else if (commandArgs[0].equalsIgnoreCase("-s"))
    {
      startSilentInstaller(commandArgs, defaultProperties);
    }
    else
    {
      // "-h" and any unknown command end up here.
      printUsage();
    }
  }
  
  static int majorVersion(String version)
  {
    int i = 0;
    while (i < version.length() && Character.isDigit(version.charAt(i)))
      i++;
    try
    {
      return Integer.parseInt(version.substring(0, i));
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Checks the Windows version. If we are on Windows Vista (or later)
   * relaunch the installer with elevated rights.
   * 
   * @param isGraphical
   *  If true the operation was started with the graphical installer.
   */
  private void checkForWindowsVersion(boolean isGraphical)
  {
    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");
    if (osName != null && osVersion != null)
    {
      // Check for Windows Vista or Windows 7
      osName = osName.toLowerCase();
      // Only Windows with an os.version of "6.0" or higher is handled. Any missing system property
      // skips the whole check.
      if (osName.indexOf("windows") >= 0 && majorVersion(osVersion) >= 6)
      {
        String userDir = System.getProperty("user.dir");
        if (userDir == null)
          return;
        userDir = userDir.toLowerCase();
        
        // Detect whether the application is running from a ZIP file tree
        String javaClassPath = System.getProperty("java.class.path");
        if (javaClassPath == null)
          javaClassPath = "";
        javaClassPath = javaClassPath.toLowerCase();
        
        boolean inSystem32 = (userDir.indexOf("\\system32") >= 0);
        // A ZIP source counts only when the working directory is system32.
        boolean fromZipFile = inSystem32 && (javaClassPath.indexOf(".zip") >= 0);
        
        // Started from within the system32 directory, but not from a ZIP file:
        // no relaunch needed.
        if (inSystem32 && !fromZipFile)
          return;

        // If the installer already relaunched itself with elevated rights,
        // there is no need to continue (prevents endless loop).
        boolean logClosed = false;
        if (System.getProperty(RUNASADMIN_PROPERTY) != null)
          return;

        try
        {
          WindowsToolkit wtk = (WindowsToolkit) PlatformToolkit.getInstance("Windows", false);

          // By default we want to start javaw (to not have any console),
          // but for startup problem diagnostics and when running in
          // interactive mode we start java instead.
          String javacmd = "javaw";
          if (Boolean.getBoolean("com.ibm.vse.installer.trace") || !isGraphical)
            javacmd = "java";
          
          // The child uses the same runtime as the current process, and falls back to the command
          // name alone when java.home is unset.
          String javahome = System.getProperty("java.home");
          if (javahome != null)
            javacmd = javahome + File.separatorChar + "bin" + File.separatorChar + javacmd;
          
          // Construct the array of arguments. The trace needs additional args.
          int numargs = 3;
          if (Boolean.getBoolean("com.ibm.vse.installer.trace"))
            numargs++;
          // Room for the fixed leading arguments plus every original argument. With trace on and
          // args {"-s", "-sl", "-sd", "x"} this is 4 + 4 = 8 slots: trace flag, runasadmin flag,
          // "-jar", jar path, then the four original arguments unchanged.
          String []arguments = new String[numargs + args.length];
          numargs = 0;
          
          // Set the trace flag, if defined, then the runasadmin flag
          if (Boolean.getBoolean("com.ibm.vse.installer.trace"))
            arguments[numargs++] = "-Dcom.ibm.vse.installer.trace=true";

          // The relaunched process sees this property set and returns early from this check, so it
          // does not relaunch itself again.
          arguments[numargs++] = "-Dcom.ibm.vse.installer.runasadmin=true";
          arguments[numargs++] = "-jar";
          // The relaunch runs the jar that contains this class, not the working directory.
          arguments[numargs++] = Utilities.getContainingJARFile().getAbsolutePath();
          for (int i=0; i < args.length; i++)
            arguments[numargs + i] = args[i];
          
          // Close the log file before launching the elevated process and
          // wait for its end.
          LogFile.getInstance().close();
          logClosed = true;

          // The call waits for the elevated process to finish. This process then exits with 0
          // whatever the child's outcome, so the unelevated copy never goes on to install as well.
          wtk.executeCommandAsAdmin(javacmd, arguments, true);
          System.exit(0);
        }
        catch (Throwable t)
        {
          System.out.println(t.getMessage());
        }

        // Reopen only if the close above actually happened. An exception thrown before that point
        // leaves the log open and untouched.
        if (logClosed)
          LogFile.getInstance().reopen();
        
        // Starting the installer as administrator failed.
        // The best thing we can do - show a warning message and continue
        // with user privileges.
        boolean runTextualFallback = false;
        if (isGraphical)
        {
          String msg = "";
          msg += "<html>You are running the installer on Windows Vista or Windows 7/8.<br>";
          msg += "The installer must be <u>run as administrator</u>,<br>because it creates new program files and start menu entries.<br><br>";
          msg += "Apparently the installer was run in user mode,<br>most likely the installation will not complete successfully.<br><br>";
          msg += "To run the installer as administrator, cancel this installation,<br>";
          msg += "right-click the <i>setup.bat</i> file and choose 'Run as administrator'.";

          try
          {
            InstallerStates.showWarningDialog("Warning", msg);
          }
          catch (Throwable t)
          {
            // A failing dialog is reported on the console instead.
            System.out.println(t.toString());
            runTextualFallback = true;
          }
        }

        // The dialog failed or we are in textual mode.
        if (!isGraphical || runTextualFallback)
        {
          String msg = "";
          msg += "You are running the installer on Windows Vista or Windows 7/8.\n";
          msg += "The installer must be run as administrator, because it creates new program files and start menu entries.\n";
          msg += "Apparently the installer was run in user mode, most likely the installation will not complete successfully.\n";
          msg += "To run the installer as administrator, cancel this installation (ctrl+c), right-click the setup.bat file and choose 'Run as administrator'.\n";
          System.out.println(msg);
        }
      }
    }
  }
  
  /**
   * Check that the minimum Java version, as specified in the global install.properties file, is met.
   * If the check fails, the installer terminates with an error message (dialog or console).
   * Warns about an unknown Java vendor.
   * @param defaultProperties The global install properties.
   */
  private void checkForRequiredJavaVersion(InstallProperties defaultProperties, boolean isGraphical)
  {
    // presume no error
    boolean returnValue = true;
    
    // If a value in in the properties files, check it here...
    String requiredJavaVersion = defaultProperties.getInstallProperty("RequiredJavaVersion");
    // A missing or empty RequiredJavaVersion skips the version check entirely.
    if (requiredJavaVersion != null && requiredJavaVersion.length() > 0)
    {
      String runtimeVersion = System.getProperty("java.version");
      if (runtimeVersion.compareToIgnoreCase(requiredJavaVersion) < 0)
      {
        boolean runTextualFallback = false;
        if (isGraphical)
        {
          String msg = "";
          msg += "The application requires at least Java version " + requiredJavaVersion + " to run.\n";
          msg += "The installer detected Java version " + runtimeVersion + " on your system.\n";
          msg += "Please get a current Java Runtime version and rerun the installation.";

          try
          {
            InstallerStates.showErrorDialog("Invalid Java version", msg);
          }
          catch (Throwable t)
          {
            System.out.println(t.toString());
            runTextualFallback = true;
          }
        }
        
        if (!isGraphical || runTextualFallback)
        {
          System.out.println("Error: The application requires at least Java version " + requiredJavaVersion + " to run.");
          System.out.println("       The installer detected Java version " + runtimeVersion + " on your system.");
          System.out.println("       Please get a current Java Runtime version and rerun the installation.");
        }
        // Reaching this point ends the process with exit code 1 below, after the message has been
        // shown.
        returnValue = false;
      }
    }
     
    // Java version too old: exit with error code
    if (!returnValue)
      System.exit(1);
    
    // Warn about an unknown Java vendor
    String jvmVendor = System.getProperty("java.vm.vendor");
    if (jvmVendor != null)
    {
      // The trailing spaces are part of the match. "Oracle Corporation" and "Sun Microsystems
      // Inc." pass; a vendor string without such a word gets a warning only, never an exit.
      if (jvmVendor.indexOf("Sun ") < 0 && jvmVendor.indexOf("IBM ") < 0 && jvmVendor.indexOf("Oracle ") < 0)
      {
        boolean runTextualFallback = false;
        if (isGraphical)
        {
          String msg = "";
          msg += " The Java runtime which currently runs this installer reports an unknown vendor name:\n";
          msg += "'" + jvmVendor + "'\n\n";
          msg += "You use this Java runtime at your own risc.";

          try
          {
            InstallerStates.showWarningDialog("Unknown Java Vendor", msg);
          }
          catch (Throwable t)
          {
            System.out.println(t.toString());
            runTextualFallback = true;
          }
        }
        
        if (!isGraphical || runTextualFallback)
        {
          System.out.println("Warning: The Java runtime which currently runs this installer reports an unknown vendor name: '"+ jvmVendor +"'." +
                             " You use this Java runtime at your own risc.");
        }
      }
    }
  }

  /**
   * Make sure that all required charsets are available.
   * @param defaultProperties The global install properties.
   */
  private void checkForRequiredCharsets(InstallProperties defaultProperties, boolean isGraphical)
  {
    byte []testval = new byte[1];
    testval[0] = 0;
    String requiredCharsets = defaultProperties.getInstallProperty("RequiredCharsets");
   
    if (requiredCharsets != null && requiredCharsets.length() > 0)
    {
      // Names are separated by ';'. Empty tokens are skipped, so "A;;B" checks only A and B.
      StringTokenizer tok = new StringTokenizer(requiredCharsets, ";"); 
      while (tok.hasMoreTokens())
      {
        String charset = tok.nextToken();
        try
        {
          // Decoding one zero byte is only a probe. Any exception is taken to mean the charset is
          // unavailable. Installation continues in both cases.
          new String(testval, charset);
        }
        catch (Throwable t1)
        {
          boolean runTextualFallback = false;
          if (isGraphical)
          {
            String msg = "";
            msg += "The application requires the charset '" + charset + "' to run.\n";
            msg += "This charset is not available. The installation will continue, but the\n";
            msg += "application may not work afterwards. You need to re-install the\n";
            msg += "Java Runtime Environment (JRE) and choose 'custom installation'\n";
            msg += "and select the 'Support for additional locales' feature. This will\n";
            msg += "install the charsets.jar file into the 'lib' directory of the JRE." ;

            try
            {
              InstallerStates.showErrorDialog("Charset not available", msg);
            }
            catch (Throwable t)
            {
              System.out.println(t.toString());
              runTextualFallback = true;
            }
          }

          if (!isGraphical || runTextualFallback)
          {
            System.out.println("Error: The application requires the charset '" + charset + "' to run.");
            System.out.println("       This charset is not available. The installation will continue, but the");
            System.out.println("       application may not work afterwards. You need to re-install the");
            System.out.println("       Java Runtime Environment (JRE) and choose 'custom installation'");
            System.out.println("       and select the 'Support for additional locales' feature. This will");
            System.out.println("       install the charsets.jar file into the 'lib' directory of the JRE.");
          }
        }
      }
    }
  }
  
  /**
   * Writes information about Java and the operating system into the log file.
   */
  private void logEnvironmentInformation() 
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append("Java information:\n");
    // Properties that are unset appear as "null" in the log.
    sb.append("JVM......: ").append(System.getProperty("java.vm.vendor")).append("\n");
    sb.append(".........: ").append(System.getProperty("java.vm.version")).append("\n");
    sb.append(".........: ").append(System.getProperty("java.vm.name")).append("\n");

    sb.append("Runtime..: ").append(System.getProperty("java.vendor")).append("\n");
    sb.append(".........: ").append(System.getProperty("java.version")).append("\n");

    sb.append("OS.......: ").append(System.getProperty("os.name")).append("\n");
    sb.append(".........: ").append(System.getProperty("os.version")).append("\n");
    sb.append(".........: ").append(System.getProperty("os.arch")).append("\n\n");
    
    LogFile.getInstance().log(sb.toString());
  }

  /**
   * Starts silent installation of the product.
   * 
   * @param commandArgs
   *          The commands line arguments.
   */
  private void startSilentInstaller(String[] commandArgs, InstallProperties defaultProperties) 
  {
    // install valid java version?
    checkForRequiredJavaVersion(defaultProperties, false);
    checkForRequiredCharsets(defaultProperties, false);

    Properties installProperties = new Properties();
    String productName = defaultProperties.getInstallProperty("ProductName");
    Boolean createShortcurt = Boolean.TRUE;
    String programGroupName = defaultProperties.getInstallProperty("DefaultProgramGroupName");
    String targetDirectory = null;
    Boolean overwriteFiles = Boolean.FALSE;
    Boolean licenseAccepted = Boolean.FALSE;
    String uninstallerDirectory = defaultProperties.getInstallProperty("UninstallerDirectory");

    // Without a default program group, shortcuts are off unless "-ss+" is given.
    if (programGroupName == null)
      createShortcurt = Boolean.FALSE;

    // Index 0 holds "-s", so parsing starts at 1. Options may repeat, and the last one wins: "-ss+
    // -ss-" turns shortcuts off.
    for (int x = 1; x < commandArgs.length; x++) 
    {
      String arg = commandArgs[x];

      if (arg.equalsIgnoreCase("-sd")) 
      {
        // An option that needs a value must not be the last argument. Otherwise the installer
        // stops here without installing.
        if (x + 1 >= commandArgs.length) 
        {
          printUsage();
          System.out.println("Error: target directory is not specified");
          return;
        }
        x++;
        targetDirectory = commandArgs[x];
      }
      else if (arg.equalsIgnoreCase("-sl")) 
      {
        licenseAccepted = Boolean.TRUE;
      }
      else if (arg.equalsIgnoreCase("-ss+")) 
      {
        createShortcurt = Boolean.TRUE;
      }
      else if (arg.equalsIgnoreCase("-ss-")) 
      {
        createShortcurt = Boolean.FALSE;
      }
      else if (arg.equalsIgnoreCase("-sg")) 
      {
        if (x + 1 >= commandArgs.length) 
        {
          System.out.println("Error: program group name is not specified");
          printUsage();
          return;
        }
        x++;
        programGroupName = commandArgs[x];
      }
      else if (arg.equalsIgnoreCase("-so+")) 
      {
        overwriteFiles = Boolean.TRUE;
      }
      else if (arg.equalsIgnoreCase("-so-")) 
      {
        overwriteFiles = Boolean.FALSE;
      }
      else 
      {
        System.out.println("Error: unknown parameter: " + arg);
        printUsage();
        return;
      }
    }

    // Both the target directory and license acceptance are required. These checks run only after
    // every argument has been parsed, so their order on the command line does not matter.
    if (targetDirectory == null) 
    {
      System.out.println("Error: target directory is not specified");
      printUsage();
      return;
    }
    
    if (!licenseAccepted) 
    {
      System.out.println("Error: Installation can not continue when the license agreement is not accepted");
      printUsage();
      return;
    }

    // Setup install information
    installProperties.put("PRODUCTNAME", productName);
    installProperties.put("TARGETDIR", targetDirectory);
    installProperties.put("CREATESHORTCUT", createShortcurt.toString());
    // Properties rejects null values; the program group name is optional
    if (programGroupName != null)
      installProperties.put("PROGGRPNAME", programGroupName);
    // Required in run(), so this value is never null and Properties accepts it.
    installProperties.put("UNINSTALLERDIR", uninstallerDirectory);

    SilentInstallListener sil = new SilentInstallListener(overwriteFiles);
    startInstallationProcess(installProperties, sil);
  }
  
  /**
   * Starts interactive installer. Chooses textual or graphical installation based on the passed parameter.
   * 
   * @param graphical
   *          True if the graphical installer should run; textual installer otherwise.
   */
  private void startInteractiveInstaller(boolean graphical, InstallProperties defaultProperties) 
    throws IOException
  {
    String productName = defaultProperties.getInstallProperty("ProductName");
    String productVersion = defaultProperties.getInstallProperty("ProductVersion");
    String defaultProgramGroupName = defaultProperties.getInstallProperty("DefaultProgramGroupName");
    // The default target is the engine's base directory joined to DefaultDestinationSubDirectory
    // with exactly one separator between them. For example, "C:\Program Files" and "App" give
    // "C:\Program Files\App".
    String defaultTargetDirectory = engine.getDefaultInstallBaseDir();
    if (!defaultTargetDirectory.endsWith(File.separator))
      defaultTargetDirectory += File.separator;
    defaultTargetDirectory += defaultProperties.getInstallProperty("DefaultDestinationSubDirectory");
    String uninstallerDirectory = defaultProperties.getInstallProperty("UninstallerDirectory");

    boolean runTextualFallback = false;

    if (graphical) 
    {
      // If we run in the graphical mode, try to at least show a message
      // dialog in a try / catch clause. Then either an error message is
      // shown or the startup is without any display available.
      InstallerStates instStates = null;
      // Everything that may touch the display runs inside the try. A failure here falls back to
      // the textual installer instead of ending the program.
      try 
      {
        checkForWindowsVersion(graphical);
        checkForRequiredJavaVersion(defaultProperties, graphical);
        checkForRequiredCharsets(defaultProperties, graphical);
        instStates = new InstallerStates(this, engine, productName, productVersion, defaultTargetDirectory, defaultProgramGroupName, uninstallerDirectory);
      }
      catch (Throwable t)
      {
        // Cleared so that run() is not called on a partly built object.
        instStates = null;
        System.out.println(t.toString());
        runTextualFallback = true;
      }
      
      if (instStates != null)
        instStates.run();
    }

    // Also reached when the graphical setup threw. The checks are repeated with console output
    // because the graphical attempt may have failed before or during them.
    if (!graphical || runTextualFallback) 
    {
      graphical = false;
      checkForWindowsVersion(graphical);
      checkForRequiredJavaVersion(defaultProperties, graphical);
      checkForRequiredCharsets(defaultProperties, graphical);
      TextualInstaller ti = new TextualInstaller(this, engine, productName, productVersion, defaultTargetDirectory, defaultProgramGroupName, uninstallerDirectory);
      ti.run();
    }
  }
  
  /**
   * Prints a command line help or usage page. Normally
   * called when an unknow command was entered.
   */
  private void printUsage()
  {
    System.out.println("Usage:");
    System.out.println("  java -jar setup.jar");
    System.out.println("  java -jar setup.jar <command> <parameters>");
    System.out.println();
    System.out.println("Commands: ");
    System.out.println("   -h  Prints this help");
    System.out.println("   -g  Start graphical installer mode");
    System.out.println("   -t  Start textual installer mode");
    System.out.println("   -s  Silent mode:");
    System.out.println("     -sl         Accept license agreement (mandatory)");
    System.out.println("                 (Use the graphical or textual installer");
    System.out.println("                  mode to show the license agreement.)");
    System.out.println("     -sd <dir>   Target directory   (mandatory)");
    System.out.println("     -ss[+|-]    Create shortcuts?  (yes|no)");
    System.out.println("     -sg <name>  Program group name (optional)");
    System.out.println("     -so[+|-]    Overwrite existing files? (yes|no)");
    System.out.println();
    System.out.println("     Example: java -jar setup.jar -s -sl -sd c:\\vsecon -ss+ -so-");
    System.out.println();
  }

  /**
   * Starts and executes the installation process.
   * 
   * @param installProperties
   *          The properties which contains the informations like target folder, etc.
   */
  public void startInstallationProcess(Properties installProperties,
      IInstallListener installListener) 
  {
    try 
    {
      engine.setVariable("PRODUCTNAME", installProperties.getProperty("PRODUCTNAME"));
      engine.setVariable("UNINSTALLERDIR", installProperties.getProperty("UNINSTALLERDIR"));
      String targetDir = installProperties.getProperty("TARGETDIR");
      engine.setVariable("TARGETDIR", targetDir);
      
      // Only a path of the form letter, colon, backslash plus at least one more character yields a
      // drive. "C:\Program Files" gives "C:"; a bare "C:\" (length 3) and UNC or Unix paths set no
      // TARGETDRIVE.
      if (targetDir.length() > 3 && targetDir.charAt(1) == ':' && targetDir.charAt(2) == '\\') 
      {
        String drive = targetDir.substring(0, 2);
        engine.setVariable("TARGETDRIVE", drive);
      }

      engine.setVariable("CREATESHORTCUT", installProperties.getProperty("CREATESHORTCUT"));
      // Boolean.valueOf accepts only "true", ignoring case. The program group is handed to the
      // engine only when shortcuts are on.
      if (Boolean.valueOf(installProperties.getProperty("CREATESHORTCUT"))) 
        engine.setVariable("PROGGRPNAME", installProperties.getProperty("PROGGRPNAME"));

    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    
    engine.performInstall(Setup.INSTALL_SCRIPT_NAME, installListener);
    LogFile.getInstance().log("Setup finished");
  }
}
