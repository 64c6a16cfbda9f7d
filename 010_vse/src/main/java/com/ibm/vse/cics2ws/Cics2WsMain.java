package com.ibm.vse.cics2ws;

import com.ibm.vse.cics2ws.ui.BrowserControl;
import com.ibm.vse.cics2ws.ui.UiCentral;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * This is the main class of the cics2ws. It checks for required libraries
 * and executes all necessary initializes. It parses a command line
 * parameter to check for a source file or a WSDL file that should be loaded
 * immediatly.
 * 
 * 
 */
public class Cics2WsMain {
    public static final String copyright_notice =
            Constants.copyright_notice;
    
    /**
     * Main method checks for used libraries and starts the JFrame
     * on success. If a library is missing, it displays a file that
     * documents the correct installation.
     *
     * If the user has set a command line parameter (only one!, considered
     * to be a filename to a WSDL file if it ends with ".wsdl", otherwise to
     * an assembler source file) this filename is given to the UiCentral.
     * 
     * @see UiCentral
     */
    public static void main(String[] args) {
	
        // Banner and system details go to stdout before the library checks, so they appear even
        // when the GUI never starts.
        System.out.println(Constants.CICS2WS_TITLE + " - " + 
        					Constants.CICS2WS_VERSION +"\n");
        
        
        // Print some System settings
        System.out.println("OS Name:      "+System.getProperty("os.name"));
        System.out.println("OS Arch:      "+System.getProperty("os.arch"));
        System.out.println("OS Version:   "+System.getProperty("os.version"));
        System.out.println("Java Version: "+System.getProperty("java.version"));
        System.out.println("Java Vendor:  "+System.getProperty("java.vendor"));
        System.out.println("Java Home:    "+System.getProperty("java.home"));
        System.out.println();
	
	
	
        //check if all libraries are available:
        boolean axis = true;
        boolean discovery = true;
        boolean logging = true;
        boolean jaxrpc = true;
        boolean log4j = true;
        boolean saaj = true;
        boolean wsdl4j = true;	
        boolean jaxmexs = true;
	
        // Each probe loads one known class from a required library. A failure prints that
        // library's name and clears its flag, and probing goes on, so every missing library is
        // listed in one run.
        try {
            Class.forName("org.apache.axis.wsdl.gen.Parser");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: axis");
            axis = false;
        }
        try {
            Class.forName("org.apache.commons.discovery.DiscoveryException");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: commons-discovery");
            discovery = false;
        }
        try {
            Class.forName("org.apache.commons.logging.Log");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: commons-logging");
            logging = false;
        }
        try {
            Class.forName("javax.xml.messaging.Endpoint");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: jaxrpc");
            jaxrpc = false;
        }
        try {
            // some class from log4j
            Class.forName("org.apache.log4j.Appender");
            // deactivate log4j to avoid not needed messages:
            Properties p = new Properties();
            // log4j is switched off only after its class was found, since PropertyConfigurator
            // itself comes from log4j.
            p.put("log4j.rootLogger", "OFF");
            PropertyConfigurator.configure(p);
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: log4j");
            log4j = false;
        }
        try {
            Class.forName("javax.xml.soap.SOAPBody");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: saaj");
            saaj = false;
        }
        try {
            Class.forName("javax.wsdl.Binding");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: wsdl4j");
            wsdl4j = false;
        }
        try {
            Class.forName("org.apache.ws.jaxme.xs.XSSchema");
        } catch (ClassNotFoundException ex) {
            System.out.println("Missing Library: jaxmexs");
            jaxmexs = false;
        }
        // The GUI starts only when all eight probes succeeded; otherwise the install help page is
        // opened instead.
        if(axis && discovery && logging && jaxmexs && jaxrpc &&
           log4j && saaj && wsdl4j) {
            
            
            // Initialize all static properties:
            StaticProperties.load();
            
            // Must follow StaticProperties.load(), which supplies gui.mainFrame.lookAndFeel, and
            // must precede UiCentral creating any Swing component.
            initializeLookAndFeel() ;
            
            // check arguments for file name:
            boolean assembler_file = false;
            boolean wsdl_file = false;
            String filename = null;
            if (args.length > 0) {
                // More than one argument prints usage and exits with return code 1; nothing is
                // opened.
                if(args.length != 1)
		    Cics2WsMain.printUsageAndExit();
                filename = args[0];
            }
            if(filename != null) {
                // The check ignores case, so "Test.WSDL" opens as WSDL; any other name, with or
                // without an extension, is treated as assembler source.
                if(filename.toLowerCase().endsWith(".wsdl")) {
                    wsdl_file = true;
                } else {
                    assembler_file = true;
                }
            }
            // With no argument both flags are false and filename is null.
            UiCentral.getInstance().initialize(assembler_file,wsdl_file,filename);
            
            
            
        } else {
	    // don't start GUI, but open the help file:
	    File helpFile = new File("help/howTo.html");
	    try {
		// The relative help path is resolved against the current working directory.
		BrowserControl.displayURL(helpFile.getCanonicalPath());
	    } catch(IOException io) {
		System.out.println("Error occured during open of help.");
	    }
	}
    }
	
    
    /* 
     * Prints usage information an ends application with returncode 1
     */
    private static void printUsageAndExit() {
        System.out.println("Usage: Cics2WsMain <inputfile>");
        System.out.println();
        // Exits the JVM with return code 1; callers never get control back.
        System.exit(1);
    }
	
	
    /* 
     * Sets the look-n-feel.
     * 1. try to get the L&F from the static properties
     * 2. try to get the system default
     */
    private static void initializeLookAndFeel() {
        // Tries the configured look and feel, then the system one, and otherwise leaves the Swing
        // default in place.
        LookAndFeel   look = null ;
        // 1. get from configuration file:
        try {
            if( look == null ) {
                String lnfName = StaticProperties.getProperty(
                        "gui.mainFrame.lookAndFeel");
                if( lnfName != null && lnfName.length() > 0 ) {
                    try 	{ look = (LookAndFeel)Class.forName(lnfName).
                                newInstance();
                    } catch( Throwable t ) {
                        // Any failure to load or instantiate the configured class falls through to
                        // the system look and feel.
                        System.out.println("Look and Feel not found: "+
                                lnfName);
                        System.out.println("Using system default.");
                    }
                    // A class that loads but is not supported on this platform is dropped, so the
                    // system look and feel is tried next.
                    if( look != null && ! look.isSupportedLookAndFeel() ) {
                        look = null ;
                    }
                }
            }
            // 2. check system L&F and test:
            if( look == null ) {
                String lnfName = UIManager.getSystemLookAndFeelClassName();
                if( lnfName != null && lnfName.length() > 0 ) {
                    try 	{ look = (LookAndFeel)Class.forName(lnfName).
                                newInstance();
                    } catch( Throwable t ) {}
                    if( look != null && ! look.isSupportedLookAndFeel() ) {
                        look = null ;
                    }
                }
            }
            
            
            // 3. if found, set Look and Feel
            if( look != null ) {
                // setLookAndFeel can throw UnsupportedLookAndFeelException; the catch below then
                // keeps the default look and feel.
                UIManager.setLookAndFeel( look );
            }
        } catch(Exception e) {
            System.out.println(e.getMessage()); 
            System.out.println("Using the default look&feel");
        }
    }
    
}
