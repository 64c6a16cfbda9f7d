/*
 * Ant task that creates or deletes VSE sublibraries over a connection to a named VSE system. Each
 * nested subLib element becomes a SubLib object, kept in sublibs in the order it appears. execute
 * rebuilds the connection spec and VSESystem from the configured vsesystem, then runs the sublibs
 * one after another. SubLib is an inner class, so it uses the outer task's system for its
 * librarian and the outer log for messages. The first sublib that fails throws a BuildException,
 * and the rest are not run.
 */
package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;

import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class Libr extends Task {

	protected String vsesystem = null;	
	protected Vector<SubLib> sublibs = new Vector<SubLib>();

	protected VSEConnectionSpec spec;
	protected VSESystem system;
    
	/**
	 * The vsesystem field is still null here, because Ant sets attributes after construction;
	 * prepareConn builds the spec and system again with the configured name.
	 */
	public Libr() {
        // create naming context
        NamingContextFactory ic = new NamingContextFactory();
        
        // create VSEConnectionSpec
        spec = new VSEConnectionSpec(ic.getInitialContext(null), vsesystem);
        
        // set VSEConnectionSpec properties
        spec.setLogonMode(true);
        
        // create VSESystem
        system = new VSESystem(spec);
	}
	
	
    /**
     * Sets the name of the VSE system to connect to.
     *
     * @param theVSESystem
     */
    public void setVsesystem(String theVSESystem) {
        this.vsesystem = theVSESystem;
    }
	
    /**
     * Creates the nested sublib element. 
     */
    public SubLib createSubLib() {
        // Ant calls this for each nested subLib element and then sets that element's attributes on
        // the returned object.
        SubLib lib = new SubLib();
        this.sublibs.addElement(lib);
        return lib;
    }
    
    public void execute() throws BuildException {
    	// Must come first so that every SubLib sees a system built from the vsesystem attribute.
    	this.prepareConn();
    	for (int i = 0 ; i < sublibs.size() ; i++ ) {
    		SubLib aSubLib = sublibs.elementAt(i);
    		aSubLib.execute();
    	}    	
    }

    private void prepareConn() {
    	
    	 // create naming context
        NamingContextFactory ic = new NamingContextFactory();
        
        // create VSEConnectionSpec
        spec = new VSEConnectionSpec(ic.getInitialContext(null), vsesystem);
        
        // set VSEConnectionSpec properties
        spec.setLogonMode(true);
        
        // create VSESystem
        system = new VSESystem(spec);		

    }
    /**
     *  List Libraries
     */
    public class ListLibs {

    	Download.LibrListener ll = null;
    } 
    
    /**
     *  List Sublibraries
     */    
    public class ListSubLibs {

    	Download.LibrListener ll = null;
    }
    
    /**
     * Nested element that creates or deletes a sublibrary.
     */  
    public class SubLib {
        
        private VSELibrarian libr = new VSELibrarian();		
    	
	    protected VSESubLibrary sublibrary;
	    protected VSELibrary library = null;
	    protected String name = null;
	    protected String action = null;
	    protected String rename = null;
	    
	    
	    public void setName(String theName)
	    {
	   	 this.name = theName;
	    }
	    
	    public void setLibrary(String theLibrary)
	    {
	   	 // The library is resolved through a librarian not tied to any system. Only its name is
	   	 // used later, when createSublib or deleteSublib looks it up again through the system's
	   	 // librarian.
	   	 this.library = libr.getVSELibrary(theLibrary);
	    }

	    public void setAction(String theAction)
	    {
	   	 this.action = theAction;
	    }
	    
	    /**
	     * Perform the Task
	     *
	     * @exception BuildException if an error occurs
	     */
	    public void execute() 
	    {
	   	 // check required attributes
	   	 if (this.name == null) {
	   		 throw new BuildException("Sublib 'name' not specified");
	   	 }
	   	 if (this.library == null) {
	   		 throw new BuildException("'library' not specified");
	   	 }
	   	 if (this.action == null) {
	   		 throw new BuildException("'action' not specified");
	   	 }
	   	 // Action names are matched case-sensitively, so only exactly create or delete are
	   	 // accepted.
	   	 if (this.action.equals("create")) {
	   		 this.createSublib();
	   	 }
	   	 else {
	   		if (this.action.equals("delete")) {
	   			this.deleteSublib();
	   		}
	   		else {
	   			throw new BuildException("Unknown 'action' specified: " + this.action);
	   		}
	   	 }
	    }
	   
	 
	    public void createSublib() 
	    {
	    	// create new VSELibrarian
	    	libr = system.getVSELibrarian();
	    	
			// Uppercased only for the log and error text; the lookups use the names as given.
			String libProject = (library.getName() + "." + name).toUpperCase();
	   
			try {
				library = libr.getVSELibrary(library.getName());
	   	 
				sublibrary = library.getVSESubLibrary(name);
	   		 
				// An existing sublibrary is left in place with a warning rather than an error, so
				// running the build again does not fail here.
				if (!sublibrary.isExistent()) 
				{
					sublibrary.create();
					log("Sublibrary " + libProject + " was created.",Project.MSG_VERBOSE);
				} 
				else 
				{
					log("Sublibrary " + libProject + " already exists and cannot be created.",Project.MSG_WARN);
				}
			} 
			catch (Exception ex) 
	    	{
	    		throw new BuildException("Error creating sublibrary " + libProject + ": "+ ex.getMessage(), ex);
	    	}
	    }
	    
	    
	    public void deleteSublib() 
	    {
	    	// create new VSELibrarian
	    	libr = system.getVSELibrarian();
	    	
			String libProject = (library.getName() + "." + name).toUpperCase();
	   
			try {
				
				library = libr.getVSELibrary(library.getName());
	   	 
				sublibrary = library.getVSESubLibrary(name);
	   		 
				// Deleting a sublibrary that does not exist only logs a warning.
				if (sublibrary.isExistent()) 
				{
					sublibrary.delete();
					log("Sublibrary " + libProject + " was deleted.",Project.MSG_VERBOSE);
				} 
				else 
				{
					log("Sublibrary " + libProject + " does not exist and cannot be deleted.",Project.MSG_WARN);
				}
			} 
			catch (Exception ex) 
	    	{
	    		throw new BuildException("Error deleting sublibrary " + libProject + ": "+ ex.getMessage(), ex);
	    	}
	    }
	    
	    
    }
}
