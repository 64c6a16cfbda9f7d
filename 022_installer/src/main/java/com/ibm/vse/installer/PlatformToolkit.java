package com.ibm.vse.installer;

import com.ibm.vse.installer.linux.LinuxToolkit;
import com.ibm.vse.installer.macos.MacOSToolkit;
import com.ibm.vse.installer.unix.GenericUnixToolkit;
import com.ibm.vse.installer.windows.WindowsToolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * Superclass for generating the installer library object
 */
public abstract class PlatformToolkit{
	
    public static final String copyright_notice =
        "Licensed Materials - Property of IBM 5686-CF9 " +
        "(C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users " +
        "Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Holds the platform name in the caller's spelling. It stays null until setPlatformName is
     * called, as it does for a toolkit built with its constructor directly.
     */
    protected String   platform = null;

    //
    // Public constants
    //
    /** platform identifier for Windows */
    public static final String PLATFORM_WINDOWS = "Windows";
    /** platform identifier for Unix */
    public static final String PLATFORM_UNIX    = "Unix";
    /** platform identifier for Linux */
    public static final String PLATFORM_LINUX   = "Linux";
    /** platform identifier for MacOS */
    public static final String PLATFORM_MACOS   = "MacOS";

    //
    // Trace support
    //
    protected static boolean      trace    = false;
    /**
     * Trace state is static, so one setTrace call switches tracing for every toolkit and every
     * thread at once. Tracing is active only while the flag is set and this writer is non-null.
     */
    protected static PrintWriter  traceOut = null;
    /**
     * Formats trace timestamps in the default locale's date and time style.
     */
    protected static DateFormat   df       = DateFormat.getDateTimeInstance();

    /**
     * Public constructor
     * @param preinitialize Preinitialization flag for the platform specific toolkit.
     */
    public PlatformToolkit(boolean preinitialize)throws IOException{
    }

    /**
     * Returns all methods that are supported on this platform.
     * The keys are method names, optionally followed by <tt>(System)</tt>
     * or <tt>(User)</tt>.
     * <br>
     * @return Properties containing supported method names with a String value of "true" or "false".
     */
    public abstract Properties getSupportedMethods();

    /**
     * Returns <i>true</i> if the specified method is supported on this platform.
     * <br>
     * @return boolean; true if method is supported
     */
    public boolean isSupportedMethod(String methodname){
        // A method missing from the table counts as unsupported. Boolean.valueOf ignores case, so
        // "TRUE" reads as true, while any other text, such as "yes", reads as false.
        Properties methods = getSupportedMethods();
        return Boolean.valueOf(methods.getProperty(methodname, "false")).booleanValue();
    }

    /**
     * Returns <i>true</i> if the specified method combination is supported on this platform.
     * <br>
     * @param methodname
     * @param system When set to <i>true</i>, the system wide variant is queried, else the user specific one.
     * @return boolean; true if method combination is supported
     */
    public boolean isSupportedMethod(String methodname, boolean system){
        // For a method name M the key looked up is "M(System)" or "M(User)". An entry for plain M
        // is not consulted, and a missing scoped key counts as unsupported.
        Properties methods = getSupportedMethods();
        if (system) return Boolean.valueOf(methods.getProperty(methodname + "(System)", "false")).booleanValue();
        else        return Boolean.valueOf(methods.getProperty(methodname + "(User)", "false")).booleanValue();
    }

    /**
     * Return the instance of the PlatformToolkit for the specified
     * platform. 
     * @param platform One of the following platform identifiers (case insensitive):
     * <br>
     * - <tt>Windows</tt><br>
     * - <tt>Unix</tt><br>
     * - <tt>Linux</tt><br>
     * - <tt>MacOS</tt><br>
     * @param preinitialize Passed to the constructor of the platform specific toolkit.
     * @return PlatformToolkit The PlatformToolkit for the requested platform.
     * @exception IOException is thrown if the specified platform is not supported.
     */
    public static PlatformToolkit getInstance(String platform, boolean preinitialize) throws IOException {
    	PlatformToolkit ptk = null;
    	
    	printTrace("PlatformToolkit.getInstance platform='"+platform+"' preinit="+preinitialize);

        // platform must be non-null. The match ignores case, so "linux", "LINUX" and "Linux" all
        // select LinuxToolkit. Every call constructs a new toolkit, and nothing is cached.
        if (platform.equalsIgnoreCase(PlatformToolkit.PLATFORM_WINDOWS))      ptk = new WindowsToolkit(preinitialize);
        else if (platform.equalsIgnoreCase(PlatformToolkit.PLATFORM_UNIX))    ptk = new GenericUnixToolkit(preinitialize);
        else if (platform.equalsIgnoreCase(PlatformToolkit.PLATFORM_LINUX))   ptk = new LinuxToolkit(preinitialize);
        else if (platform.equalsIgnoreCase(PlatformToolkit.PLATFORM_MACOS))   ptk = new MacOSToolkit(preinitialize);
        else throw new IOException("Unsupported platform: "+platform);

        // The name is stored as passed, not as the constant, so getInstance("linux", ...) later
        // reports "linux" from getPlatformName.
        ptk.setPlatformName(platform);
        
        return ptk;
    }
    
    /**
     * Return the instance of the PlatformToolkit for the underlying
     * operating system, as determined from the <tt>os.name</tt> system property.
     * 
     * @param preinitialize Passed to the constructor of the platform specific toolkit.
     * @return PlatformToolkit The PlatformToolkit for the underlying operating system platform.
     * @exception IOException is thrown if the underlying operating system is not supported.
     */
    public static PlatformToolkit getInstance(boolean preinitialize) throws IOException{
        String osname   = System.getProperty("os.name");
        String platform = null;
        
        printTrace("PlatformToolkit.getInstance preinit="+preinitialize+" osname='"+osname+"'");

        // The tests run on an uppercased copy of os.name, in this order. Windows matches by
        // prefix, while the Unix branch also accepts a name containing "UNIX" anywhere. "Mac OS X"
        // matches the final "MAC" prefix. Any other name, e.g. "FreeBSD", raises IOException
        // instead of falling back to the generic Unix toolkit.
        if (osname.toUpperCase().startsWith("WINDOWS"))           platform = PlatformToolkit.PLATFORM_WINDOWS;
        else if (osname.toUpperCase().indexOf("UNIX") >= 0 ||
        		 osname.toUpperCase().startsWith("AIX") ||
                 osname.toUpperCase().startsWith("SUNOS") ||
                 osname.toUpperCase().startsWith("SOLARIS") ||
                 osname.toUpperCase().startsWith("HP-UX") )     platform = PlatformToolkit.PLATFORM_UNIX;
        else if (osname.toUpperCase().startsWith("LINUX"))       platform = PlatformToolkit.PLATFORM_LINUX;
        else if (osname.toUpperCase().startsWith("MAC"))         platform = PlatformToolkit.PLATFORM_MACOS;
        else                                                     throw new IOException("Unsupported operating system: "+osname);
       
        // A constant is passed here, so toolkits created this way report the canonical spelling
        // from getPlatformName.
        return getInstance(platform, preinitialize);
    }

    /**
     * Returns the platform name for this PlatformToolkit.
     * 
     * @return String The platform name.
     */
    public String getPlatformName(){
        return platform;
    }

    /**
     * Updates the platform name for this PlatformToolkit.
     * @param platformName 
     */
    protected void setPlatformName(String platformName){
        this.platform = platformName;
    }

    /**
     * Queries the value of an environment variable. The environment variable
     * scope can be either system wide or for the current user.
     * @param envvar The name of the environment variable.
     * @param system When set to <i>true</i>, the system wide value is queried, else the user specific one.
     * @return String The value of the environment variable or <i>null</i> if the 
     *                environment variable does not exist in the specified scope
     *                (user specific or system wide).
     * @exception IOException is thrown if the environment variable cannot be read.
     */
    public abstract String getEnvironmentVariable(String envvar, boolean system) throws IOException;

    /**
     * Sets the value of an environment variable. The environment variable
     * scope can be either operating system wide (system) or specific for
     * the user (user) invoking this method.
     * @param envvar The name of the environment variable.
     * @param value The value for the environment variable.
     * @param system When set to <i>true</i>, the environment variable is set globally.
     * @return String The previous value of the environment variable or <i>null</i> if the environment variable
     *                did not exist in the specified scope (user specific or system wide).
     * @exception IOException is thrown if the environment variable cannot be set.
     */
    public abstract String setEnvironmentVariable(String envvar, String value, boolean system) throws IOException;

    /**
     * Appends to the value of an environment variable. The environment variable
     * scope can be either operating system wide (system) or specific for
     * the user (user) invoking this method.
     * @param envvar The name of the environment variable.
     * @param value The value to append to the environment variable.
     * @param system When set to <i>true</i>, the environment variable is modified globally.
     * @return String The combination of the previous value of the environment variable and 
     *                the value appended.
     * @exception IOException is thrown if the environment variable cannot be set.
     */
    public abstract String appendEnvironmentVariable(String envvar, String value, boolean system) throws IOException;

    /**
     * Deletes an environment variable. The environment variable
     * scope can be either operating system wide (system) or specific for
     * the user (user) invoking this method.
     * @param envvar The name of the environment variable.
     * @param system When set to <i>true</i>, the environment variable is deleted globally.
     * @return String The previous content of the environment variable. If the 
     *                environment variable did not exist, null is returned.
     * @exception IOException is thrown if the environment variable cannot be deleted.
     */
    public abstract String deleteEnvironmentVariable(String envvar, boolean system) throws IOException;

    /**
     * Turns a file into an executable program on the underlying OS.
     * @param filename The name of the file.
     * @exception IOException is thrown if the file cannot be made executable.
     */
    public abstract void setFileExecutable(File filename) throws IOException;

    /**
     * Creates a program group. 
     * @param groupname The name of the program group.
     * @param system When set to <i>true</i>, the program group gets
     *               created for all users (public), else only for the user
     *               invoking this method (private).
     * @param replace When set to <i>true</i>, existing program group 
     *                definitions are overwritten. Otherwise an exception
     *                is thrown if the program group already exists.
     * @exception IOException is thrown if the creation of the program group failed.
     */
    public abstract void createProgramGroup(String groupname, boolean system, boolean replace) throws IOException;

    /**
     * Tests if a program group exists.
     * @param groupname The name of the program group.
     * @param system When set to <i>true</i>, the program group is assumed to be public, else private.
     * @return boolean If the program group exists <i>true</i> is returned.
     * @exception IOException is thrown if the existence of the program group cannot be determined.
     */
    public abstract boolean existsProgramGroup(String groupname, boolean system) throws IOException;

    /**
     * Deletes a program group. 
     * @param groupname The name of the program group.
     * @param system When set to <i>true</i>, the program group is assumed to be public, else private.
     * @exception IOException is thrown if the deletion of the program group failed.
     */
    public abstract void deleteProgramGroup(String groupname, boolean system) throws IOException;

    /**
     * Creates a shortcut. 
     * @param shortcutname The name of the shortcut.
     * @param shortcuttarget The name of the shortcut target.
     * @param shortcutworkdir The name of the working directory for the shortcut target.
     * @param shortcuticonfile The name of the icon file for the shortcut target or <i>null</i> when none is required.
     * @param shortcutgroupname The name of the program group for the shortcut.
     * @param system When set to <i>true</i>, the program group is assumed to be public, else private.
     * @param replace When set to <i>true</i>, existing shortcut definitions are overwritten. Otherwise an exception
     *                is thrown if the shortcut already exists.
     * @exception IOException is thrown if the creation of the shortcut failed.
     */
    public abstract void createShortcut(String shortcutname, String shortcuttarget, String shortcutworkdir, String shortcuticonfile, String shortcutgroupname,
			                             boolean system, boolean replace) throws IOException;

    /**
     * Deletes a shortcut. 
     * @param shortcutname The name of the shortcut.
     * @param shortcutgroupname The name of the program group for the shortcut.
     * @param system When set to <i>true</i>, the program group is assumed to be public, else private.
     * @exception IOException is thrown if the deletion of the shortcut failed.
     */
    public abstract void deleteShortcut(String shortcutname, String shortcutgroupname, boolean system) throws IOException;

    /**
     * Registers an application for uninstallation.
     * The settings can be queried later with <i>getUninstallEntry()</i>.
     * 
     * @param registryKey       The name of the uninstall key.
     * @param registryDisplay   The display name of the application.
     * @param registryUninstall The uninstall command line (quoted if necessary).
     * @param props             Specifies the uninstall parameters in a set of Properties.                                              
     * @exception IOException is thrown if the uninstall entry cannot be set.
     */
    abstract public void setUninstallEntry(String  registryKey, String  registryDisplay, 
    		                               String  registryUninstall, Properties props) throws IOException;
    
    /**
     * Queries an uninstall entry.
     * @param registryKey The uninstall key.
     * @param uninstaller The name of the uninstaller.
     * @return Properties The properties of the given uninstall entry.
     * @exception IOException is thrown if the uninstall entry cannot be read.
     */
    abstract public Properties getUninstallEntry(String registryKey, String uninstaller) throws IOException;
    
    /**
     * Deletes an uninstall entry.
     * @param registryKey The name of the uninstall key.
     * @param uninstaller The name of the uninstaller.
     * @exception IOException is thrown if the uninstall entry could not be deleted.
     */
    abstract public void deleteUninstallEntry(String registryKey, String uninstaller) throws IOException;

    /**
     * Returns the default directory for applications to be installed in.
     * @return String The name of the default install directory.
     * @exception IOException is thrown if the default installation directory cannot be determined.
     */
    public abstract String getDefaultInstallDir() throws IOException;

    /**
     * Enables/disables trace messages for this class. When enabled,
     * the system properties are written to the trace.
     * @param t When set to <i>true</i>, trace messages are generated by 
     *           this class, else not.
     * @param out Specifies the PrintWriter the trace message should be written to.
     */
    public static void setTrace(boolean t, PrintWriter out){
    	// Both values are replaced on every call, so setTrace(false, w) also swaps the writer.
    	// setTrace(true, null) leaves tracing off, because isTrace also requires a writer.
    	trace    = t;
    	traceOut = out;
    	if (trace){
    		try{
    			// The property dump is written once, at the moment tracing is switched on.
    			printTrace("System properties:");
    			printTrace("java.version                  = "+System.getProperty("java.version"));
    			printTrace("java.vendor                   = "+System.getProperty("java.vendor"));
    			printTrace("java.vendor.url               = "+System.getProperty("java.vendor.url"));
    			printTrace("java.home                     = "+System.getProperty("java.home"));
    			printTrace("java.vm.specification.version = "+System.getProperty("java.vm.specification.version"));
    			printTrace("java.vm.specification.vendor  = "+System.getProperty("java.vm.specification.vendor"));
    			printTrace("java.vm.specification.name    = "+System.getProperty("java.vm.specification.name"));
    			printTrace("java.vm.version               = "+System.getProperty("java.vm.version"));
    			printTrace("java.vm.vendor                = "+System.getProperty("java.vm.vendor"));
    			printTrace("java.vm.name                  = "+System.getProperty("java.vm.name"));
    			printTrace("java.specification.version    = "+System.getProperty("java.specification.version"));
    			printTrace("java.specification.vendor     = "+System.getProperty("java.specification.vendor"));
    			printTrace("java.specification.name       = "+System.getProperty("java.specification.name"));
    			printTrace("java.class.version            = "+System.getProperty("java.class.version"));
    			printTrace("java.class.path               = "+System.getProperty("java.class.path"));
    			printTrace("java.library.path             = "+System.getProperty("java.library.path"));
    			printTrace("java.compiler                 = "+System.getProperty("java.compiler"));
    			printTrace("java.ext.dirs                 = "+System.getProperty("java.ext.dirs"));
    			printTrace("os.name                       = "+System.getProperty("os.name"));
    			printTrace("os.arch                       = "+System.getProperty("os.arch"));
    			printTrace("os.version                    = "+System.getProperty("os.version"));
    			printTrace("file.encoding                 = "+System.getProperty("file.encoding"));
    			printTrace("user.name                     = "+System.getProperty("user.name"));
    			printTrace("user.home                     = "+System.getProperty("user.home"));
    			printTrace("user.dir                      = "+System.getProperty("user.dir"));
    		}
    		catch(Throwable t_err){
    			// System.getProperty can throw SecurityException when property access is denied.
    			// Lines printed before the failure stay in the trace.
    			printTrace("No property information available.");
    		}
    	}
    }

    /**
     * Returns true if tracing is enabled for this class.
     * @return boolean True if trace is enabled, else false.
     */
    public static boolean isTrace(){
	    return (trace && traceOut != null);
    }

    /**
     * Prints a trace message if tracing is enabled
     * @param line The trace message to be written
     */
    public static void printTrace(String line){
    	if (!isTrace())
    		return;
    	// Each trace line carries a timestamp and the calling thread's name, as in "<date time>
    	// (main)  -> text".
    	Date now = new Date();
    	String dt;
    	synchronized (df) {
    		dt = df.format(now);
    	}
    	traceOut.println(dt+" ("+Thread.currentThread().getName()+") "+" -> "+line);
    	// Each line is flushed on its own, so the trace is complete up to the last message even if
    	// the process ends abruptly.
    	traceOut.flush();
    }

    

    /**
     * Executes an external command and waits for it to complete.
     * Stdout and stderr from the command are redirected to the
     * specified PrintWriters, which are closed when the command
     * has completed.<br>
     * This function will wait for up to <i>timeout</i> seconds until
     * the command finishes execution, otherwise the command is terminated
     * by executing a <tt>Process.destroy()</tt> and an exception is thrown.
     * <br>
     * @param  cmd The command to be executed (1st token=executable, remainder are arguments).
     * @param  stdout PrintWriter where stdout should be redirected to. A value of 
     *                <i>null</i> means that the output is discarded.
     * @param  stderr PrintWriter where stderr should be redirected to. A value of 
     *                <i>null</i> means that the output is discarded.
     * @param  timeout Timeout value for the command in seconds - command will be terminated if
     *         it does not complete within the specified timeout. A value of 0 or less waits without limit.
     * @return Return code from the command
     * @exception IOException is thrown if the command cannot be started or a timeout occurs.
     */
    public int executeCommand(String[] cmd, PrintWriter stdout, PrintWriter stderr, int timeout) throws IOException{
        // rc stays -1 only on paths that end in the timeout IOException.
        int rc = -1;
        Process p = null;
        boolean timeoutOccured = false;

    	if (isTrace()){
    		printTrace("executeCommand - timeout="+timeout);
    		for(int i=0; i<cmd.length; i++)
    			printTrace("executeCommand - cmd[="+i+"] = '"+cmd[i]+"'");
    	}

    	// start process
    	p = Runtime.getRuntime().exec(cmd);
    	// If exec throws, its IOException propagates before any thread starts, and the writers are
    	// left open. Both child streams are drained on their own threads, started before waiting,
    	// because a child that fills an unread pipe blocks and never exits.
    	OutputThread stdoutThread = new OutputThread(p.getInputStream(),stdout);
    	stdoutThread.start();
    	OutputThread stderrThread = new OutputThread(p.getErrorStream(),stderr);
    	stderrThread.start();
    	// wait for process completion
    	try{
    		if (timeout>0){
    			// timeout specified
    			long t = System.currentTimeMillis()+timeout*1000;
    			// timeout is in seconds. For 30 the deadline is the current time plus 30000 ms,
    			// and the exit value is polled every 100 ms, so completion is noticed up to about
    			// 100 ms late.
    			while (System.currentTimeMillis() < t) {
    				try {
    					// exitValue() throws exception if process still running
    					rc = p.exitValue();
    					break;
    				}
    				catch (IllegalThreadStateException itse) {
    					// give the OS some time before re-trying
    					Thread.sleep(100);
    				}
    			}
    			// The deadline has passed: the child is destroyed, which ends its output so the
    			// copy threads below can finish.
    			if (System.currentTimeMillis() >= t){
    				// timeout occurred - kill process now
    				p.destroy();
    				timeoutOccured = true;
    			}
    		}
    		else{
    			// no timeout specified
    			p.waitFor();
    			// With no limit, waitFor blocks until the child exits, however long that takes.
    			rc = p.exitValue();
    		}
    		// wait for copy threads to complete
    		while(stdoutThread.isAlive() || stderrThread.isAlive()){
    			// The copy threads are polled rather than joined. The writers are closed only
    			// after both threads finish, so trailing output is not lost.
    			Thread.sleep(100);
    		}
    	}
    	catch(InterruptedException ie){
    		// terminate process and thread
    		p.destroy();
    		// An interrupt of the calling thread is reported with the same timeout IOException.
    		timeoutOccured = true;
    	}
    	// Once the child has started, the writers are closed on every path, including a timeout,
    	// so callers must not write to them afterwards.
    	if (stdout != null) stdout.close();
    	if (stderr != null) stderr.close();
    	try { p.getOutputStream().close(); } catch (IOException ioe) { }
    	if (timeoutOccured) throw new IOException("Timeout while waiting '"+Arrays.asList(cmd)+"' to complete.");

    	if (isTrace()){
    		printTrace("executeCommand - rc="+rc);
    	}

    	// The child's exit code is returned as is; a non-zero value does not raise an exception.
    	return rc;
    }

    /**
     * Thread for handling stdout/stderr of started process
     */
    protected class OutputThread extends Thread{
    	/**
    	 * Copies one child stream line by line to out. When out is null the lines are still read,
    	 * so the pipe is drained either way. Bytes are decoded with the platform default charset.
    	 */
    	LineNumberReader reader;
    	PrintWriter      out;
    	protected OutputThread(InputStream stream, PrintWriter out){
    		this.reader = new LineNumberReader(new InputStreamReader(stream));
    		this.out    = out;
    	}
    	public void run(){
    		try{
    			String line;
    			// The loop ends at end of stream. A read error, e.g. after the process is
    			// destroyed, ends the thread silently. Trace lines use one label for both streams,
    			// because the thread does not know which stream it reads.
    			while((line = reader.readLine()) != null){
    				if (out != null) out.println(line);
    				if (isTrace()) printTrace("executeCommand - stdout/stderr="+line);
    			}
    		}
    		catch (Throwable t_err){
    		}
    		finally{
    			try { reader.close(); } catch (IOException ioe) { }
    		}
    	}
    }
    
    /**
     * Returns a Basic String representation based on getSupportedMethods()
     */
    public String toString(){
    	// The method table is fetched anew on each call, so the text shows the table as returned
    	// at that moment.
    	Properties p = getSupportedMethods();
    	return getClass().getName()+"@"+hashCode()+" (methods="+p+")";
    }
}
