/*
 * Answers installed-software queries from the inherited pure-Java registry first and falls back to
 * the host rpm database when the registry has no entry. Each rpm query runs through "sh -c". The
 * package name is built as UID-major.minor-maintenance from the key. getSoftwareObject first
 * checks that the package exists with "rpm -q". It then fills the object's fields from four
 * separate queryformat runs. getSystemCompatibility scores the service 5 on a compatible Linux
 * host with rpm 3 or 4, and 0 otherwise.
 */
package com.ibm.wizard.platform.legacylinux;

import com.ibm.wizard.platform.linux.CommandLineListener;
import com.ibm.wizard.platform.linux.GenericLinuxCommands;
import com.ibm.wizard.platform.linux.JProcessCommand;
import com.ibm.wizard.platform.linux.LinuxPlatform;
import com.ibm.wizard.platform.linux.utils.RPM;
import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.installshield.product.LegacyGenericSoftwareObject;
import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.legacyregistry.LegacyPureJavaRegistryServiceImpl;
import com.installshield.product.service.legacyregistry.LegacyRegistryServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class LegacyLinuxRegistryServiceImpl extends LegacyPureJavaRegistryServiceImpl implements LegacyRegistryServiceImplementor {
		
	private final static String copyright = "(C) Copyright Example Vendor 2000.";	
	
	private static String SH = "sh";
	private static String C = "-c";
	
	private static String RPMQ = "rpm -q ";
    private static String RPMQUERY = "rpm -qa --queryformat ";
    
	// Query Methods for RPM's
	private static String NAME = "'%{NAME}-%{VERSION}-%{RELEASE}'";
	/**
	 * Each queryformat tag is single-quoted so the shell hands the "%{...}" text to rpm unchanged.
	 */
	private static String VENDOR = "'%{VENDOR}'";
	private static String URL = "'%{URL}'";
	private static String DESCRIPTION = "'%{DESCRIPTION}'" ;
	
	/**
	 * Kept as a field and used by getSystemCompatibility to probe rpm support.
	 */
	GenericLinuxCommands commandLineInterface = new GenericLinuxCommands();
	
public LegacyLinuxRegistryServiceImpl() throws ServiceException {
	super();
}



/**
 * Prints whenever the system property is set, whatever its value.
 */
private void debug(String msg){
	if(System.getProperty("is.debug.linux.registry") != null){
		System.out.println(msg);
	}
}

/**
 * Closes the stdin, stdout and stderr streams of the process.
 */
private void closeStreams(Process process) {
	// Each stream is closed in its own try, so one failing close does not stop the others.
	try { process.getOutputStream().close(); } catch (IOException ex) { }
	try { process.getInputStream().close(); } catch (IOException ex) { }
	try { process.getErrorStream().close(); } catch (IOException ex) { }
}

/**
 * Wrapping the command as sh -c lets the shell split arguments and strip the quotes around
 * queryformat strings.
 */
private String[] getCommandArray(String command) {
		String[] args = new String[3];
		args[0] = SH;
		args[1] = C;
		args[2] = command;	
		return args;
	} 
	
	    /**
	     * Get the installed instance of the software object.
	     *
	     * Falls back to an rpm query when the registry has no entry.
	     * @param in_softwareObjectKey com.installshield.product.SoftwareObjectKey
	     * @return int
	     */
	    public int getInstalledInstance(SoftwareObjectKey  in_softwareObjectKey, String lastSeenInstanceVaraible) throws ServiceException {			
	    	
	    	// check have any registry entries
			int instance = super.getInstalledInstance(in_softwareObjectKey, lastSeenInstanceVaraible);
			// For example, key UID "pkg" at version 1.2.3 runs "rpm -q pkg-1.2-3".
			if (instance == -1) { //  nothing in registry
		        CommandLineListener cmdListener = new CommandLineListener();
		        String[] args = getCommandArray(RPMQ + in_softwareObjectKey.getUID() + "-"+
		        									in_softwareObjectKey.getVersion().getMajor() + "." +
													in_softwareObjectKey.getVersion().getMinor() + "-" +
													in_softwareObjectKey.getVersion().getMaintenance());
		        new JProcessCommand(cmdListener, args, null, true);
				if (cmdListener.getReturnCode() == 0){				
					// An rpm hit always reports instance 1, however many copies rpm holds.
					instance = 1; // found in the rpm database
				}
			}				
			return instance;
	    }
	    
	    public String getName() {					
	   		return "LinuxRegistryServiceImpl";
	    }
	    
	    public int getNewestInstance(SoftwareObjectKey softwareObjectKey) throws ServiceException {
	    	
	    	// check have any registry entries
			int instance = getInstalledInstance(softwareObjectKey, "");
			// Probes instance+1, +2 and so on in the registry; the newest is the one before the
			// first probe that returns -1. rpm reports every instance as found, so it is not probed.
			if (instance != -1) {
				// use index search
				SoftwareObjectKey testKey = (SoftwareObjectKey) softwareObjectKey.clone();
				// Probing uses a clone so the caller's key keeps its instance number.
				do {
					// increase the instance until no installed one is found
					testKey.setInstance( testKey.getInstance()+1);
				} while (super.getInstalledInstance(testKey, "") != -1);
				// For example, a start of 2 probes 3, which is found, then 4, which returns -1, so
				// the result is 3.
				instance = testKey.getInstance()-1;
			}			
			return instance;    	
	    }
	    
	    private String getPackageInfo(SoftwareObjectKey key,String detailQuery) throws ServiceException{
			CommandLineListener cmdListener = new CommandLineListener();			
	        // Queries with "rpm -qa --queryformat" plus the package name. A non-zero exit throws
	        // ServiceException 315 carrying the command's output.
	        String[] args = getCommandArray(RPMQUERY + detailQuery + " " +
	        							key.getUID() + "-" + 
	        							key.getVersion().getMajor() + "." +
										key.getVersion().getMinor() + "-" +
										key.getVersion().getMaintenance() );
	        new JProcessCommand(cmdListener, args, null, true);
			int ret = cmdListener.getReturnCode();
			if (ret != 0) {
				debug("process return code = " + ret);		
				throw new ServiceException(315,cmdListener.getOutput());
			}
			else 	
				return cmdListener.getOutput();
		}
	    

 		
	   /**
	    * Fill out a SoftwareObject.    
	    *
	    * @param in_softwareObjectKey com.installshield.product.SoftwareObjectKey
		* @return     SoftwareObject filled out from registry entry.
	    * @throws  ServiceException 
	    */
	   public LegacySoftwareObject getSoftwareObject(SoftwareObjectKey in_softwareObjectKey) throws ServiceException {			
		   // A registry entry wins, and rpm is consulted only when the parent returns null.
		   LegacySoftwareObject ret = super.getSoftwareObject(in_softwareObjectKey) ;
		   if (ret != null) return ret;
		   
		String[] args = getCommandArray(RPMQ + 	in_softwareObjectKey.getUID() + "-"+
														in_softwareObjectKey.getVersion().getMajor() + "." +
														in_softwareObjectKey.getVersion().getMinor() + "-" +
														in_softwareObjectKey.getVersion().getMaintenance() );
			
			Process process = null;
			try {
				process = Runtime.getRuntime().exec(args);
				String line;
				BufferedReader in = 
					new BufferedReader(
						new InputStreamReader(process.getInputStream()));			
				// Output is read to the end and discarded, so rpm cannot block on a full pipe
				// before waitFor.
				line = in.readLine();
				while(line != null) {
					line = in.readLine();
				}
				process.waitFor();
				if(process.exitValue() != 0) {
					// A non-zero exit from "rpm -q" means the package is not installed.
					return null;
				}
			}catch(IOException ex){
				// Both exceptions are only printed, and execution continues to build the object,
				// where getPackageInfo throws if rpm still fails.
				System.out.println("Error in rpm query process in getSoftwareObject");	
			}catch(InterruptedException ex){
				System.out.println("Error in process.waitFor().");
			}finally{
				// Streams are closed on every path, including the early null return.
				if (process != null) closeStreams(process);
			}
			
			LegacyGenericSoftwareObject swObject = new LegacyGenericSoftwareObject();
			swObject.setKey(in_softwareObjectKey);
			// The display name is the raw UID. Name, vendor, website and description each cost one
			// more rpm run.
			swObject.setDisplayName(in_softwareObjectKey.getUID());	
			swObject.setName(getPackageInfo(in_softwareObjectKey,NAME));	
			swObject.setVendor(getPackageInfo(in_softwareObjectKey,VENDOR));
			swObject.setVendorWebsite(getPackageInfo(in_softwareObjectKey,URL));
			swObject.setDescription(getPackageInfo(in_softwareObjectKey,DESCRIPTION));
			return swObject;
	   }
	   	
	
	//	
	// return some value indicating the degree of compatability this service
	// has with the system, in case more then 1 service claims compatability with a system
	public int getSystemCompatibility() {
		// A score of 0 means the service claims no compatibility.
		int returnValue = 0;
        RPM rpm3 = new RPM(Integer.toString(3), "");
        RPM rpm4 = new RPM(Integer.toString(4), "");
        if (LinuxPlatform.isCompatibleWith(1, 0)) {
            if (commandLineInterface.isHostRPMSupported(rpm3)) {
                // rpm 3 is checked first, and either version yields the same score.
                returnValue = 5;
            } else if (commandLineInterface.isHostRPMSupported(rpm4)) {
                returnValue = 5;
            }
        }          
        SimpleLinuxPPKLogger.log("rpmspec.debug - registry service - returning system compatability " + returnValue);
        return returnValue;
    }
	
// HELPER FUNCTIONS 
	private String getToken(String toParse, String delimiters, int token) {
		// Returns the token-th token, counting from 1. A token of 0 returns null, and asking past
		// the last token throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(toParse, delimiters);
		String ret = null;
		int idx = 0;
		while(idx < token) {
			ret = st.nextToken();
			idx++;
		}
		return ret;		
	}	
	// END HELPER FUNCTIONS		
}
