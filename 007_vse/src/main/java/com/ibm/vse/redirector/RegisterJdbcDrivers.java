package com.ibm.vse.redirector;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class RegisterJdbcDrivers {
    public static void main(String[] args) throws Throwable {
		RegisterJdbcDrivers.registerJdbcDriversFromFile("C:\\Projects\\redir_cnv\\bin\\JdbcDriver.cfg");
    }
    
    /**
    * Loads the JDBC driver list from the specified configuration file and registers
    * each JDBC driver class as "driver" with the DriverManager class.
    * <br>A configuration entry:<br>
    * &nbsp;&nbsp;&nbsp;sun.jdbc.odbc.JdbcOdbcDriver = true<br>
    * would result in DriverManager.registerDriver(new JdbcOdbcDriver());
    * @return the number of registered drivers, or -1 if the file cannot be read.
    */
    public static int registerJdbcDriversFromFile(String filename) {
		File cfgFile = new File(filename);
		// A missing path or a directory returns -1 before anything is read.
		if(!cfgFile.isFile())
			return (-1);

		List successes = new ArrayList();
		List failures = new ArrayList();

        // read the jdbcdriver.cfg file for including the jdbc drivers
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(filename));
            props.load(in);
        }
        catch (Throwable t) {
            System.out.println("Failed to load jdbc driver configuration file '"+filename+"': "+t.getMessage());
			return (-1);
        }
        finally {
            if (in != null) {
                try { in.close(); } catch (Throwable t) { }
            }
        }

		System.out.println("\n>>> Registration of JDBC driver classes:\n");
        
		int registeredDrivers = 0;
		// Only the keys are used as class names; values are never read, so an entry set to false
		// is registered too. Order follows the Properties hashtable, not the file.
		for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
	    String driverClass = (String)e.nextElement();
	    	try {
				// The class needs a public no-argument constructor and must implement
				// java.sql.Driver.
				DriverManager.registerDriver((Driver)Class.forName(driverClass).newInstance());
				successes.add(driverClass);
				registeredDrivers++;
	    	}
	    	catch (ClassNotFoundException ex) {
				// Unknown classes are reported after the loop; other failures are printed at once.
				// Neither counts toward the return value.
				failures.add(driverClass);
	    	}
	    	catch (Throwable ex) {
				System.out.println("  Registration of class '"+driverClass+"' failed: "+ex.toString());
	    	}
		}

		for (Iterator i=failures.listIterator(); i.hasNext(); ) {
			System.out.println("Class '"+i.next().toString()+"' not found.");
		}
		System.out.println("");

		for (Iterator i=successes.listIterator(); i.hasNext(); ) {
			System.out.println("Successfully registered class '"+i.next().toString()+"'.");
		}

		System.out.println("\n<<< Finished registration of JDBC driver classes.\n");
		return registeredDrivers;
    }
}
