/*
 * Entry point for the uninstaller. The constructor prints a notice and creates the Engine. run
 * reads the product name from install.properties, initializes the log, checks the installation
 * logfile argument and picks graphical or textual mode. startDeinstaller reports a platform
 * mismatch, may relaunch the program as administrator on Windows, and passes this object to the
 * UninstallerStates or TextualUninstaller front end. startInstallationProcess then hands the
 * stored logfile to Engine.performUninstall. The args saved by run are reused to build the
 * relaunch command, so run must come before any elevation attempt.
 */
package com.ibm.vse.installer;

import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.graphical.InstallerStates;
import com.ibm.vse.installer.frontend.graphical.UninstallerStates;
import com.ibm.vse.installer.frontend.textual.TextualUninstaller;
import com.ibm.vse.installer.windows.WindowsToolkit;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class Uninstall implements IInstallStarter, IInstallScriptKeyVariableNames {
	public static final String copyright_notice = "" +
	"Licensed Materials - Property of ExampleSoft " +
	"5686-CF9" +
	" (C) Copyright ExampleSoft 2008 " +
	"   All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with ExampleSoft.";
	
	/**
	 * Resource read by run to obtain the ProductName property.
	 */
	public static final String INSTALL_PROPERTIES_NAME = "/install.properties";
	/**
	 * Set from the first command-line argument in run; startInstallationProcess throws while it is
	 * still null.
	 */
	private String installationLogFileName = null;
	private final Engine engine;
	/**
	 * Kept so checkForWindowsVersion can pass the same arguments on to the elevated relaunch.
	 */
	private String [] args = null;
	
	/**
	 * Passed as -D<name>=true to the relaunched process; its presence there stops a second
	 * relaunch.
	 */
	public static final String RUNASADMIN_PROPERTY = "com.ibm.vse.installer.runasadmin";

	/**
	 * Main method
	 */
	public static void main(String[] args) {
		try {
			Uninstall uninst = new Uninstall();
			uninst.run(args);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	public Uninstall() {
		System.out.println("Licensed Materials - Property of ExampleSoft");
		System.out.println("(C) Copyright ExampleSoft 2008, 2010. All Rights Reserved.\n");
		System.out.println("US Government Users Restricted Rights -");
		System.out.println("Use, duplication or disclosure restricted by");
		System.out.println("GSA ADP Schedule Contract with ExampleSoft.\n");
    	engine = new Engine(false);
	}
	
	/**
	 * Starts the VPE deinstaller
	 */
	public void run(String[] args) throws IOException {		
		// Stored before any validation so a later relaunch sees the unmodified arguments.
		this.args = args;
		// read properties
		InstallProperties defaultProperties = new InstallProperties(INSTALL_PROPERTIES_NAME);
		
		// get product name
		String productName = defaultProperties.getInstallProperty("ProductName");
		// Checked before LogFile is initialized, because the product name is passed to it.
		if (productName == null)
			throw new IOException("Error: product name was not specified!");
		
		LogFile.getInstance().initialize(productName, false);		
		
		// With no arguments nothing is started; only usage is printed.
		if (args.length == 0) {
			System.err.println("Error: no installation logfile specified!");
			printUsage();
			return;
		}
		
		installationLogFileName = args[0];
		File installationLogFile = new File(installationLogFileName);
		// isFile rejects both a missing path and a directory.
		if (!installationLogFile.isFile()) {
			System.err.println("Error: installation logfile was not found: " + installationLogFile.getPath());
			printUsage();
			return;
		}
		
		// With one argument the environment chooses the mode: a headless JVM gets textual mode,
		// otherwise graphical, so "uninstall.jar install.log" on a desktop opens the GUI.
		if (args.length == 1) {
			if (GraphicsEnvironment.isHeadless())
				startDeinstaller(productName, false);
			else
				startDeinstaller(productName, true);
		}
		else if (args.length == 2 && args[1].equalsIgnoreCase("-t")) {
			// Options are compared case-insensitively, so -T also selects textual mode; -h,
			// unknown options or three or more arguments fall through to printUsage.
			startDeinstaller(productName, false);
		}
		else if (args.length == 2 && args[1].equalsIgnoreCase("-g")) {
			startDeinstaller(productName, true);
		} else
			printUsage();
	}
	
	
	/**
	 * Compares the PLATFORM value from the engine's uninstall properties with the current platform
	 * name; missing properties or a null name skip the check. A mismatch is only reported to the
	 * user.
	 */
	private void checkPlatform(boolean isGraphical) {
		try {
			Properties uninstallerProperties = engine.getUninstallProps();
			if (uninstallerProperties == null)
				return;

			String oldPlatformName = (String)uninstallerProperties.get("PLATFORM");
			String currPlatformName = engine.getPlatformName();
			if (oldPlatformName == null || currPlatformName == null)
				return;
			if (!oldPlatformName.equals(currPlatformName)) {
				String msg = "";
				msg += "The product was installed on platform '" + oldPlatformName + "', but the current platform is '" + currPlatformName + "'!\n";
				msg += "The deinstallation is not possible.\n";
				if (isGraphical)
					JOptionPane.showMessageDialog(null, msg, "Platform mismatch", JOptionPane.ERROR_MESSAGE);
				else
					System.out.println(msg);
			}
		}
		catch(Exception ex) {
			// Exceptions are printed and swallowed so the check never stops the caller.
			ex.printStackTrace(System.err);
		}
	}
	
	/**
	 * Starts the VPE deinstaller in either graphical or textual mode
	 * @param productName
	 * @param isGraphical
	 */
	private void startDeinstaller(String productName, boolean isGraphical) {
		// check if we are starting the uninstall with the same platform as the product was installed
		checkPlatform(isGraphical);
		
		// Set when graphical setup throws, so the textual block below runs instead.
		boolean runTextualFallback = false;
		if (isGraphical) {
			UninstallerStates us = null;
			try {
				// A successful elevated relaunch ends this process inside this call via
				// System.exit.
				checkForWindowsVersion(isGraphical);
				// Catching Throwable also covers Errors raised while building the GUI; only
				// construction is guarded, not us.run().
				us = new UninstallerStates(this, engine, productName);
			}
			catch(Throwable t) {
				us = null;
				System.out.println("Error occurred in graphical deinstaller, starting textual deinstall.");
				System.out.println(t.toString());
				runTextualFallback = true;
			}
			
			if (us != null)
				us.run();
		}
		 
		if (!isGraphical || runTextualFallback) {
			// Cleared so the Windows check below warns on the console and picks the console
			// launcher; in the fallback case that check runs a second time.
			isGraphical = false;
			checkForWindowsVersion(isGraphical);
			TextualUninstaller tu = new TextualUninstaller(this, productName);
			tu.run();
		}
	}

	/**
	 * Prints Program usage
	 */
	private void printUsage() {
		System.out.println("Usage:");
		System.out.println("  java -jar uninstall.jar");
		System.out.println("  java -jar uninstall.jar <installer_logfile> <command>");
		System.out.println();
		System.out.println("Commands: ");
		System.out.println("   -h  Prints this help");
		System.out.println("   -g  Start graphical installer mode");
		System.out.println("   -t  Start textual installer mode");
		System.out.println();
		System.out.println("     Example: java -jar uninstall.jar install.log -t");
		System.out.println();
	}

	/**
	 * Callback used by the front ends.
	 */
	public void startInstallationProcess(Properties installProperties, IInstallListener installListener) throws IOException {
		if (installationLogFileName == null)
			throw new IOException("Installation logfile was not specified!");
		// Only the logfile path from run is used to drive the uninstall.
		engine.performUninstall(new File(installationLogFileName), installListener);		
		LogFile.getInstance().log("Uninstaller finished.");
	}

	/**
	 * Check if we are running on Windows 7/8/Vista and May be start ourself as administrator 
	 */
	private void checkForWindowsVersion(boolean isGraphical) {
		// If either property is missing the method returns without relaunching or warning.
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");
		if (osName == null || osVersion == null)
			return;
		
		// Lowercased so "windows" matches in any case; versions whose major number from
		// Setup.majorVersion is below 6 return at once.
		osName = osName.toLowerCase();
		
		// check if we are running on Windows 7/8/Vista
		if (osName.indexOf("windows") < 0 || Setup.majorVersion(osVersion) < 6) {
			// no, return
			return;
		}
		
		String userDir = System.getProperty("user.dir");
		if (userDir == null)
			return;
		
		userDir = userDir.toLowerCase();
		
		// A missing class path counts as empty, which makes fromZipFile false.
		String javaClassPath = System.getProperty("java.class.path");
		if (javaClassPath == null)
			javaClassPath = "";
		javaClassPath = javaClassPath.toLowerCase();
		
		// Example: user.dir c:\windows\system32 with class path uninstall.jar returns as if
		// elevated; if the class path contains ".zip" the relaunch is still attempted.
		boolean inSystem32 = userDir.indexOf("\\system32") >= 0;
		boolean fromZipFile = inSystem32 && (javaClassPath.indexOf(".zip") >= 0); // a quick check that we run from a zip file that was unzipped in system32
		if (inSystem32 && !fromZipFile) // if the "user.dir" does include "system32" and we are not running from a zip file in system32
			// then we are running as administrator
			return;
		
		// check if we have already restarted ourself as administrator
		if (System.getProperty(Uninstall.RUNASADMIN_PROPERTY) != null) {
			// Already relaunched once: return without relaunching again or warning.
			return;
		}
				
		// Records that the log was closed, so it is reopened if the launch throws.
		boolean logClosed = false;		
		try {
			// restart ourself as administrator
			WindowsToolkit wtk = (WindowsToolkit)PlatformToolkit.getInstance("Windows", false);
    		
			// javaw when graphical without trace; java for trace or textual mode, so console
			// output stays visible.
			String javacmd = "javaw";
			if (Boolean.getBoolean("com.ibm.vse.installer.trace") || !isGraphical)
				javacmd = "java";
    		// use the java-launcher from the current installation
			String javahome = System.getProperty("java.home");
    		if (javahome != null) {
    			// Uses the launcher from the running JRE's bin directory; without java.home the
    			// bare name is passed as-is.
    			javacmd = javahome + File.separatorChar + "bin" + File.separatorChar + javacmd;
    		}			    		
    		
    		// build the command arguments - the run-as-admin property, "-jar <uninstall.jar>" and the optional trace property
    		int numargs = 3;
    		// The base count of 3 covers the runasadmin property, "-jar" and the jar path; trace
    		// adds one. For example, trace on with args {"install.log","-t"} gives 6 slots.
    		if (Boolean.getBoolean("com.ibm.vse.installer.trace")) // are we in trace mode?
    			numargs++;
    		
    		String [] arguments = new String[numargs+args.length];
			// Reused as the write index; after the jar path it equals the fixed count and offsets
			// the copied args.
			numargs = 0;
			
    		if (Boolean.getBoolean("com.ibm.vse.installer.trace")) { // are we in trace mode?
    			arguments[numargs++] = "-Dcom.ibm.vse.installer.trace=true";
    		}
    		
    		// add property to know that we started ourself as administrator
			arguments[numargs++] = "-D" + Uninstall.RUNASADMIN_PROPERTY + "=true";
			
			// set the "-jar <uninstall.jar>" arguments
    		arguments[numargs++] = "-jar";
			arguments[numargs++] = Utilities.getContainingJARFile().getAbsolutePath();

			// copy the additional arguments into the argument vector
			for (int i = 0; i < args.length; i++) {
				arguments[numargs+i] = args[i];
			}
			// The log is closed before the elevated process starts.
			LogFile.getInstance().close();
			logClosed = true;
			wtk.executeCommandAsAdmin(javacmd, arguments, true);
			// After a successful launch this process exits with 0 and the elevated copy does the
			// work.
			System.exit(0);
		}
		catch(Throwable t) {
			// Any failure, including a toolkit cast error, leads on to the warning below.
			System.out.println(t.getMessage());
		}
		if (logClosed)
			LogFile.getInstance().reopen();
		
		// Same pattern as startDeinstaller: if the dialog fails, the console text is printed
		// instead.
		boolean runTextualFallback = false;
		if (isGraphical) {
			String msg = "";
			msg += "<html>You are running the deinstaller on Windows Vista or Windows 7/8.<br>";
			msg += "The deinstaller must be <u>run as administrator</u>,<br>because it removes program files and start menu entries.<br><br>";
			msg += "Apparently the deinstaller was run in user mode,<br>most likely the deinstallation will not complete successfully.<br><br>";
			msg += "To run the deinstaller as administrator, cancel this deinstallation and<br>";
			msg += "start the deinstallation using the Windows Vista dialog<br>'Programs and features' in the control panel.";
			try {
				InstallerStates.showWarningDialog("Warning", msg);
			}
			catch(Throwable t) {
				System.out.println(t.toString());
				runTextualFallback = true;
			}
		}
		
		if (!isGraphical || runTextualFallback) {
			String msg = "";
			msg += "You are running the deinstaller on Windows Vista or Windows 7/8.\n";
			msg += "The deinstaller must be run as administrator, because it removes program files and start menu entries.\n";
			msg += "Apparently the deinstaller was run in user mode, most likely the deinstallation will not complete successfully.\n";
			msg += "To run the deinstaller as administrator, cancel this deinstallation (ctrl+c) and\n";
			msg += "start the deinstallation using the Windows Vista dialog 'Programs and features' in the control panel.";
			System.out.println(msg);
		}
	}
}
