/*
 * Exposes thirteen script-callable functions that list, create and delete VSE libraries,
 * sublibraries and members, copy, move, rename, download and upload members, and move members to
 * and from POWER queues. execute picks a func_ method by case-insensitive name. Each function
 * reads its positional parameters through esParent and sets the caller's error-code variable to 0.
 * It then resolves the named VSESystem through the script's host access and acts on connector
 * objects, and any exception is turned into an error code by ScriptError.handleException and
 * written back to that variable. Member specifications such as LIB.SUB/NAME.TYPE are split by
 * parseLibSpec into a VSELibraryMember. The listing functions attach a LibrarianListener, run the
 * list call, then copy what the listener gathered into indexed entries of the result variable.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.script.interpreter.HostErrorException;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the library, sublibrary and member management functions for 
 * VSE Script.
 * 
 */
public class LibrarianUtils implements ScriptFunction{
 
	public final static String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004 " +
    	"   All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /** 
     * a list of function names handled by this class
     */
	private static final String[] functions={
		"LISTLIBRARIES",    
		"LISTSUBLIBS",      
		"LISTMEMBERS",
		"CREATESUBLIB",     
		"DELETESUBLIB",     
		"COPYMEMBER",       
		"MOVEMEMBER",       
		"DELETEMEMBER",     
		"RENAMEMEMBER",     
		"DOWNLOADMEMBER",   
		"UPLOADMEMBER",     
		"PUTMEMBERTOPOWERQUEUE",
		"GETMEMBERFROMPOWERQUEUE",
	};
	
    /**
     * Interpreter that owns this function set; every func_ method uses it to convert parameters,
     * reach host access and report exceptions, so it must be set through setScript before execute
     * is called.
     */
    VSEScript esParent = null;

    /**
     * Sets the Script object associated with this function class.
     */
	public void setScript(VSEScript esParent) {
		this.esParent = esParent;
	}

    /**
     * Retrieves the Script object associated with this function class.
     */
	public VSEScript getScript() {
		return this.esParent;
	}

    /**
     * Retrieves a list of function names handled by this class.
     * @return Array of strings.
     */
	public String[] getFunctions() {
		// The names returned here must match the literals tested in execute, because dispatch
		// compares against those literals rather than against this array.
		return functions;
	}

    /**
     * Executes the named function with the passed parameters.
     * @param name The name of the function to execute.
     * @param params A vector of parameters to the command.
     */
	public void execute(String name,Vector params) {
		// Names are compared ignoring case, so "listlibraries" also matches; a name matching no
		// branch falls through without any action or error.
		if (name.equalsIgnoreCase("LISTLIBRARIES")) {
			func_LISTLIBRARIES(params);
		}
		else if (name.equalsIgnoreCase("LISTSUBLIBS")) {
			func_LISTSUBLIBS(params);
		}
		else if (name.equalsIgnoreCase("LISTMEMBERS")) {
			func_LISTMEMBERS(params);
		}
		else if (name.equalsIgnoreCase("CREATESUBLIB")) {
			func_CREATESUBLIB(params);
		}
		else if (name.equalsIgnoreCase("DELETESUBLIB")) {
			func_DELETESUBLIB(params);
		}
		else if (name.equalsIgnoreCase("COPYMEMBER")) {
			func_COPYMEMBER(params);
		}
		else if (name.equalsIgnoreCase("MOVEMEMBER")) {
			func_MOVEMEMBER(params);
		}
		else if (name.equalsIgnoreCase("DELETEMEMBER")) {
			func_DELETEMEMBER(params);
		}
		else if (name.equalsIgnoreCase("RENAMEMEMBER")) {
			func_RENAMEMEMBER(params);
		}
		else if (name.equalsIgnoreCase("DOWNLOADMEMBER")) {
			func_DOWNLOADMEMBER(params);
		}
		else if (name.equalsIgnoreCase("UPLOADMEMBER")) {
			func_UPLOADMEMBER(params);
		}
		else if (name.equalsIgnoreCase("PUTMEMBERTOPOWERQUEUE")) {
			func_PUTMEMBERTOPOWERQUEUE(params);
		}
		else if (name.equalsIgnoreCase("GETMEMBERFROMPOWERQUEUE")) {
			func_GETMEMBERFROMPOWERQUEUE(params);
		}
		
	}

    /* ********************************************************************* */	
    /*						LISTLIBRARIES                              */	
    /* ********************************************************************* */	
    
	protected void func_LISTLIBRARIES(Vector params) {
		String systemname;
		Variable libs_var;
		SimpleVariable errcd_var;
		int errcd=0;
		// LISTLIBRARIES takes exactly three parameters: system name, result variable and
		// error-code variable, in that order.
		if (params.size()!=3)
			ScriptError.occured(35);
		systemname=this.esParent.getAsString(params.elementAt(0));
		libs_var=this.esParent.getAsVariable(params.elementAt(1));
		errcd_var=this.esParent.getAsSimpleVariable(params.elementAt(2));
		// The error variable is checked as an integer and set to 0 before any host work, so a call
		// that completes without an exception leaves 0 in it.
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		// The result variable is cleared so entries from an earlier, longer list do not remain
		// after a shorter one.
		libs_var.checkString();
		libs_var.resetVariable();
		try {
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibrarian mvslibc = mvssys.getVSELibrarian();
			/* register listener */
			LibrarianUtils.LibrarianListener lbl = new LibrarianUtils.LibrarianListener();
			// The listener must be attached before getLibraryList so it receives the list events;
			// the finally block detaches it even when the list call throws.
			mvslibc.addVSEResourceListener(lbl);
			/* execute the list */
			try {
				mvslibc.getLibraryList();
			} finally {
				/* unregister listener */
				mvslibc.removeVSEResourceListener(lbl);
			}
			// After the list call returns, the listener's vector holds the libraries in the order
			// they were reported, and each name is stored at indexes 0, 1, 2 and so on; two
			// libraries A and B give entries 0 = "A" and 1 = "B".
			Vector liblist = lbl.getLibVector();
			Iterator it = liblist.iterator();
			int idx = 0;
			while(it.hasNext()) {
				VSELibrary lib = (VSELibrary) it.next();
				libs_var.setValue(lib.getName(),idx);
				idx++;
			}
		}
		catch (Exception ex) {
			// Any exception, including the connector's own, becomes an error code here; entries
			// already stored in the result variable before the failure are kept.
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						LISTSUBLIBS                                */	
    /* ********************************************************************* */	

	protected void func_LISTSUBLIBS(Vector params) {
		String systemname;
		Variable sublibs_var;
		SimpleVariable errcd_var;
		int errcd=0;
		// LISTSUBLIBS takes four parameters: system name, library specification, result variable
		// and error-code variable.
		if (params.size()!=4)
			ScriptError.occured(35);
		systemname=this.esParent.getAsString(params.elementAt(0));
		String libsublib=this.esParent.getAsString(params.elementAt(1));
		sublibs_var = this.esParent.getAsVariable(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		sublibs_var.checkString();
		sublibs_var.resetVariable();
		try {			
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibrarian mvslibc = mvssys.getVSELibrarian();
			/* check for missing library and sublibrary */
			LibrarianUtils.LibrarianListener lbl = new LibrarianUtils.LibrarianListener();
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			// Only the library part is required; if a sublibrary part is given it is passed to
			// getSubLibraryList, otherwise the null left by parseLibSpec is passed.
			errcd = parseLibSpec(libsublib, libspec, errcd_var, true, false, false);
			// A nonzero result means parseLibSpec has already stored its error code, so nothing
			// more is done.
			if (errcd==0){
				VSELibrary lib = mvslibc.getVSELibrary(libspec.getLibrary());
				// The library is checked for existence before listing; a missing library is thrown
				// as NotFoundException and reported through the catch block.
				if (lib.isExistent() == false)
					throw new NotFoundException("Library "+libspec.getLibrary()+" does not exist");
				lib.addVSEResourceListener(lbl);
				/* execute the list */
				lib.getSubLibraryList(libspec.getSubLibrary()); 
				/* unregister listener */
				lib.removeVSEResourceListener(lbl);
				Vector sublist = lbl.getSublibVector();
				Iterator it = sublist.iterator();
				int idx = 0;
				while(it.hasNext()) {
					VSESubLibrary sublib = (VSESubLibrary) it.next();
					// Each entry is qualified with the library name, so library L with sublibrary
					// S is stored as "L.S".
					sublibs_var.setValue(libspec.getLibrary()+"."+sublib.getName(),idx);
					idx++;
				}
			}
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						LISTMEMBERS                                */	
    /* ********************************************************************* */	

	protected void func_LISTMEMBERS(Vector params) {
		String systemname;
		Variable members_var;
		SimpleVariable errcd_var;
		int errcd=0;
		// LISTMEMBERS takes four parameters: system name, specification, result variable and
		// error-code variable.
		if (params.size()!=4)
			ScriptError.occured(35);
		systemname=this.esParent.getAsString(params.elementAt(0));
		String libsublibmember=this.esParent.getAsString(params.elementAt(1));
		members_var = this.esParent.getAsVariable(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		members_var.checkString();
		members_var.resetVariable();
		try {			
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibrarian mvslibc = mvssys.getVSELibrarian();
			/* check for missing library and sublibrary */
			LibrarianUtils.LibrarianListener lbl = new LibrarianUtils.LibrarianListener();
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			// Library and sublibrary are required, while member name and type are optional and
			// passed to getMemberList as given (name lowercased, type uppercased) or as null when
			// omitted.
			errcd = parseLibSpec(libsublibmember, libspec, errcd_var, true, true, false);
			if (errcd==0){
				VSESubLibrary sublib = mvslibc.getVSESubLibrary(libspec.getLibrary(),libspec.getSubLibrary());
				// A missing sublibrary is reported as NotFoundException before any listener is
				// attached.
				if (sublib.isExistent() == false)
					throw new NotFoundException("Sublibrary "+libspec.getLibrary()+
												"."+libspec.getSubLibrary()+" does not exist");
				sublib.addVSEResourceListener(lbl);
				/* execute the list */
				sublib.getMemberList(libspec.getName(),libspec.getType()); 
				/* unregister listener */
				sublib.removeVSEResourceListener(lbl);
				Vector memblist = lbl.getMemberVector();
				Iterator it = memblist.iterator();
				int idx = 0;
				while(it.hasNext()) {
					VSELibraryMember memb = (VSELibraryMember) it.next();
					// Entries take the form LIB.SUB/name.TYPE, with library and sublibrary from
					// the parsed specification and name and type from each listed member.
					members_var.setValue(libspec.getLibrary()+"."+libspec.getSubLibrary()+
										 "/"+memb.getName()+"."+memb.getType(),idx);
					idx++;
				}
			}
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						CREATESUBLIB                               */	
    /* ********************************************************************* */	
	
	protected void func_CREATESUBLIB(Vector params)	{
		String systemname;
		SimpleVariable errcd_var;
		int errcd=0;
		// CREATESUBLIB takes four parameters; library and sublibrary arrive as separate strings.
		if (params.size()!=4)
			ScriptError.occured(35);
		systemname=this.esParent.getAsString(params.elementAt(0));
		String libstring=this.esParent.getAsString(params.elementAt(1));
		String sublibstring=this.esParent.getAsString(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibrarian mvslibc = mvssys.getVSELibrarian();
			// Unlike the member functions, these strings go to getVSESubLibrary as given, with no
			// length check, trimming or case change.
			VSESubLibrary sublib = mvslibc.getVSESubLibrary(libstring,sublibstring);
			sublib.create();
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						DELETESUBLIB                               */	
    /* ********************************************************************* */	

	protected void func_DELETESUBLIB(Vector params) {
		String systemname;
		SimpleVariable errcd_var;
		int errcd=0;
		// DELETESUBLIB accepts four or five parameters; with five, the fourth is a force flag and
		// the error variable moves to the fifth position.
		if ((params.size()!=4) && (params.size()!=5)) 
			ScriptError.occured(35);
		systemname=this.esParent.getAsString(params.elementAt(0));
		String libstring=this.esParent.getAsString(params.elementAt(1));
		String sublibstring=this.esParent.getAsString(params.elementAt(2));
		int force=0;
		if (params.size()==5){
			force=this.esParent.getAsInt(params.elementAt(3));
			errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(4));
		}
		else
			errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibrarian mvslibc = mvssys.getVSELibrarian();
			VSESubLibrary sublib = mvslibc.getVSESubLibrary(libstring,sublibstring);
			// An empty sublibrary is always deleted; a non-empty one is deleted only when force is
			// nonzero, otherwise HostErrorException 58 is thrown and reported through the catch
			// block.
			if (sublib.getNumberOfMembers()==0){
				sublib.delete();
			}
			else {
				if (force==0){
					throw new HostErrorException(58,"Sublibrary is not empty");
				}
				else {
					sublib.delete();
				}
			}
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						COPYMEMBER                                 */	
    /* ********************************************************************* */	

	protected void func_COPYMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// COPYMEMBER takes system name, source specification, target specification and error-code
		// variable.
		if (params.size()!=4)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String oldlibmember = this.esParent.getAsString(params.elementAt(1));
		String newlibmember = this.esParent.getAsString(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember oldlibspec = new VSELibraryMember(mvssys);
			VSELibraryMember newlibspec = new VSELibraryMember(mvssys);
			// Both specifications must name library, sublibrary, member and type; if the source
			// fails to parse, the target is not parsed and the stored code is the one for the
			// source.
			errcd = parseLibSpec(oldlibmember, oldlibspec, errcd_var, true, true, true);
			if (errcd==0) 
				errcd = parseLibSpec(newlibmember, newlibspec, errcd_var, true, true, true);
			// The copy runs only when both specifications parsed without error.
			if (errcd==0)								
				oldlibspec.copy(newlibspec);
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						MOVEMEMBER                                 */	
    /* ********************************************************************* */	

	protected void func_MOVEMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// MOVEMEMBER takes the same four parameters as COPYMEMBER.
		if (params.size()!=4)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String oldlibmember = this.esParent.getAsString(params.elementAt(1));
		String newlibmember = this.esParent.getAsString(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember oldlibspec = new VSELibraryMember(mvssys);
			VSELibraryMember newlibspec = new VSELibraryMember(mvssys);
			errcd = parseLibSpec(oldlibmember, oldlibspec, errcd_var, true, true, true);
			if (errcd==0) 
				errcd = parseLibSpec(newlibmember, newlibspec, errcd_var, true, true, true);
			// The move runs only when both full specifications parsed; otherwise parseLibSpec's
			// stored code stands.
			if (errcd==0)								
				oldlibspec.move(newlibspec);
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						DELETEMEMBER                               */	
    /* ********************************************************************* */	
	
	protected void func_DELETEMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// DELETEMEMBER takes system name, full member specification and error-code variable.
		if (params.size()!=3)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String libmember = this.esParent.getAsString(params.elementAt(1));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(2));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			// The full specification is required, so a library or sublibrary alone cannot be
			// deleted through this function.
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, true);
			if (errcd==0)								
				libspec.delete();
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						RENAMEMEMBER                               */	
    /* ********************************************************************* */	

	protected void func_RENAMEMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// RENAMEMEMBER takes system name, member specification, new name, new type and error-code
		// variable.
		if (params.size()!=5)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String libmember = this.esParent.getAsString(params.elementAt(1));
		String newname = this.esParent.getAsString(params.elementAt(2));
		String newtype = this.esParent.getAsString(params.elementAt(3));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(4));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			// New name and type must each be 1 to 8 characters; a 9-character name raises code 52
			// and an empty type raises 53, and both are checked after the system lookup but before
			// the specification is parsed.
			if ((newname.length()==0) || (newname.length()>8))
				throw new HostErrorException(52,
							 "New member name in error");
			if ((newtype.length()==0) || (newtype.length()>8))
				throw new HostErrorException(53,
						 "New member type in error");
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			// The new name and type are passed to rename as given, not trimmed or re-cased the way
			// parseLibSpec treats the old ones.
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, true);
			if (errcd==0)								
				libspec.rename(newname,newtype);
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						DOWNLOADMEMBER                             */	
    /* ********************************************************************* */	

	protected void func_DOWNLOADMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// DOWNLOADMEMBER takes system name, member specification, target variable, transfer mode
		// and error-code variable.
		if (params.size()!=5)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String libmember = this.esParent.getAsString(params.elementAt(1));
		Variable s=this.esParent.getAsVariable(params.elementAt(2));
		String mimetype = this.esParent.getAsString(params.elementAt(3));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(4));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, true);
			if (errcd==0){
				// The mode is compared ignoring case; BINARY streams member content into the
				// variable through BinaryOutput, TEXT through TextWriter, and any other value
				// raises code 58.
				if (mimetype.equalsIgnoreCase("BINARY")){
					// The binary flag is set on the member before download so the mode matches the
					// output wrapper chosen.
					libspec.setBinary(true);
					libspec.download(new BinaryOutput(s));							
				}
				else if (mimetype.equalsIgnoreCase("TEXT")){
					libspec.setBinary(false);
					libspec.download(new TextWriter(s));							
				}
				else {
					throw new HostErrorException(58,	
							"Invalid Parameter");
				}
			}
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						UPLOADMEMBER                               */	
    /* ********************************************************************* */	
	protected void func_UPLOADMEMBER(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// UPLOADMEMBER mirrors DOWNLOADMEMBER, with the third parameter supplying the content to
		// write.
		if (params.size()!=5)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String libmember = this.esParent.getAsString(params.elementAt(1));
		Variable s=this.esParent.getAsVariable(params.elementAt(2));
		String mimetype = this.esParent.getAsString(params.elementAt(3));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(4));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, true);
			if (errcd==0){
				// Mode is chosen ignoring case: BINARY reads the variable through BinaryInput,
				// TEXT through TextReader, anything else raises code 58.
				if (mimetype.equalsIgnoreCase("BINARY")){
					libspec.setBinary(true);
					libspec.upload(new BinaryInput(s));									
				}
				else if (mimetype.equalsIgnoreCase("TEXT")){
					libspec.setBinary(false);
					libspec.upload(new TextReader(s));									
				}
				else {
					throw new HostErrorException(58,	
							"Invalid Parameter");
				}
			}
		}
		catch (Exception ex) {
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}

    /* ********************************************************************* */	
    /*						PUTMEMBERTOPOWERQUEUE                      */	
    /* ********************************************************************* */	
	protected void func_PUTMEMBERTOPOWERQUEUE(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// PUTMEMBERTOPOWERQUEUE takes system name, member specification, POWER queue name and
		// error-code variable.
		if (params.size()!=4)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String libmember = this.esParent.getAsString(params.elementAt(1));
		String pwrqueuename = this.esParent.getAsString(params.elementAt(2));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(3));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		// A PowerUtils helper is bound to the same script so its queue lookups use the same
		// interpreter.
		PowerUtils pwr = new PowerUtils();
		pwr.setScript(this.esParent);
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, true);
			if (errcd==0){
				// The queue name is turned into a numeric queue ID by PowerUtils before the entry
				// object is built.
				int queueId = pwr.getPowerQueueID(pwrqueuename);
				// The POWER entry is named after the member's name as parsed, which parseLibSpec
				// has lowercased.
				VSEPowerEntry pwrentry = new VSEPowerQueue(mvssys,queueId).getVSEPowerEntry(libspec.getName(),0);
				// The member's content is copied to the POWER entry; the member itself is left in
				// place.
				libspec.copy(pwrentry);
			}
		}
		catch (Exception ex) {
			System.out.println("The exception is: "+ex);
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
		}
	}
	
    /* ********************************************************************* */	
    /*						GETMEMBERFROMPOWERQUEUE                    */	
    /* ********************************************************************* */	
	protected void func_GETMEMBERFROMPOWERQUEUE(Vector params) {
		SimpleVariable errcd_var;
		int errcd=0;
		// GETMEMBERFROMPOWERQUEUE takes system name, queue name, entry name, target specification
		// and error-code variable.
		if (params.size()!=5)
			ScriptError.occured(35);
		String systemname=this.esParent.getAsString(params.elementAt(0));                                    
		String pwrqueuename = this.esParent.getAsString(params.elementAt(1));
		String pwrentryname = this.esParent.getAsString(params.elementAt(2));
		String libmember = this.esParent.getAsString(params.elementAt(3));
		errcd_var = this.esParent.getAsSimpleVariable(params.elementAt(4));
		errcd_var.checkInt();
		errcd_var.setValue(new Integer(errcd));
		PowerUtils pwr = new PowerUtils();
		pwr.setScript(this.esParent);
		try {					
			VSESystem mvssys = this.esParent.getHostAccess().getVSESystem(systemname);
			VSELibraryMember libspec = new VSELibraryMember(mvssys);
			// The target needs library and sublibrary; member name and type are optional.
			errcd = parseLibSpec(libmember, libspec, errcd_var, true, true, false);
			if (errcd==0){
				int queueId = pwr.getPowerQueueID(pwrqueuename);
				VSEPowerEntry powerentry = pwr.getPowerEntry(systemname, pwrentryname, queueId);
				// If PowerUtils finds no matching entry, nothing is copied and the error variable
				// keeps 0.
				if (powerentry!=null){
					// parseLibSpec sets name and type together or neither, so a LIB.SUB target
					// copies into the sublibrary, while a full specification copies into that
					// exact member.
					if ((libspec.getName()==null) || (libspec.getType()==null)) 
						powerentry.copy(new VSESubLibrary(mvssys, libspec.getLibrary(), libspec.getSubLibrary()));
					else 
						powerentry.copy(libspec);
				}
			}
		}
		catch (Exception ex) {
			System.out.println("The exception is: "+ex);
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));			
		}
	}
		
	

    /* ********************************************************************* */	
    /*						PARSELIBSPEC                               */	
    /* ********************************************************************* */	

	protected int parseLibSpec(String libmem_s, VSELibraryMember libmem, SimpleVariable errcd_var,
								boolean atleastlib , boolean atleastsublib, boolean atleastmember) {
		// Returns 0 on success or -1 after storing the error code in errcd_var; every part is
		// first reset to null so a reused member object keeps nothing from a previous parse.
		int errcd=0;
		libmem.setLibrary(null);
		libmem.setSubLibrary(null);
		libmem.setName(null);
		libmem.setType(null);
		// '.', '/' and '\' all act as separators, and StringTokenizer skips runs of them, so
		// "L..S" yields the same two tokens as "L.S".
		StringTokenizer st = new StringTokenizer(libmem_s,"./\\");
		try {		
			/* library */
			if (st.hasMoreTokens()==false)
				throw new HostErrorException(54,	
						"No library name specified");
			// A leading separator is rejected explicitly because the tokenizer would skip it and
			// treat the next token as the library.
			if (libmem_s.startsWith(".") || libmem_s.startsWith("/") || libmem_s.startsWith("\\"))
				throw new HostErrorException(50,	
						"Library name in error");
			String curname=st.nextToken().trim();
			// Library names allow 1 to 7 characters after trimming, while sublibrary, member name
			// and type allow 1 to 8; a token of only blanks trims to empty and fails.
			if ((curname.length()==0) || (curname.length()>7))
				throw new HostErrorException(50,	
						"Library name in error");
			// Library, sublibrary and type are stored in upper case and the member name in lower
			// case, so "prd.sub/Job.jcl" gives PRD, SUB, job and JCL.
			libmem.setLibrary(curname.toUpperCase());	
			/* sublib */
			if (st.hasMoreTokens()) {
				curname=st.nextToken().trim();
				if ((curname.length()==0) || (curname.length()>8))
					throw new HostErrorException(51,	
							"Sublib name in error");
				libmem.setSubLibrary(curname.toUpperCase());	
				/* member */
				if (st.hasMoreTokens()) {
					curname=st.nextToken().trim();
					if ((curname.length()==0) || (curname.length()>8))
						throw new HostErrorException(52,	
								"Member name in error");
					// A member name must be followed by a type, otherwise code 57 is raised;
					// tokens after the type are ignored.
					libmem.setName(curname.toLowerCase());
					/* member type */
					if (st.hasMoreTokens()==false)
						throw new HostErrorException(57,	
								"Member name but no member type specified");
					curname=st.nextToken().trim();
					if ((curname.length()==0) || (curname.length()>8))
						throw new HostErrorException(53,	
								"Member type in error");
					libmem.setType(curname.toUpperCase());	
				}
			}
			/* check if the input was ok */
			if ((atleastlib==true) && (libmem.getLibrary()==null))
				throw new HostErrorException(54,	
						"No library name specified");
			if ((atleastsublib==true) && ((libmem.getLibrary()==null) || (libmem.getSubLibrary()==null)))
				throw new HostErrorException(55,	
						"No sublib name specified");
			if ((atleastmember==true) && ((libmem.getLibrary()==null) || (libmem.getSubLibrary()==null) || 
										  (libmem.getName()==null) || (libmem.getType()==null)))	
				throw new HostErrorException(56,	
						"No member name or type specified");						
		}
		catch (Exception ex) {
			// Errors are reported here and signalled by -1; callers only test for 0 and then skip
			// the host operation.
			errcd = ScriptError.handleException(ex, this.esParent);
			errcd_var.setValue(new Integer(errcd));
			return -1;
		}
		return 0;
	}

	/**
	 * Collects resources reported during one list call into three vectors chosen by runtime type;
	 * each listing function creates a fresh listener, so results never mix between calls.
	 */
	protected class LibrarianListener implements VSEResourceListener {
		public static final String inner_copyright_notice = 
			"Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004 " +
			"   All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

        protected Vector libVector=null;
        protected Vector sublibVector=null;
		protected Vector memberVector=null;
		
		public LibrarianListener() {
			super();
			// Vectors are created in the constructor, so the getters return empty vectors rather
			// than null when nothing was reported.
			libVector = new Vector();
			sublibVector = new Vector();
			memberVector = new Vector();
		}
		
		public Vector getLibVector() {
			return libVector;
		}
		
		public Vector getSublibVector() {
			return sublibVector;
		}
		
		public Vector getMemberVector() {
			return memberVector;
		}
		
		/**
		 * No action; only listAdded contributes data.
		 */
		public void listStarted(VSEResourceEvent evt) {
			// do nothing	
		}

		/**
		 * Each reported resource is routed by its type to the matching vector; a resource of none
		 * of the three types is ignored.
		 */
		public void listAdded(VSEResourceEvent evt) {
			VSEResource vseres = evt.getData();
			if (vseres instanceof VSELibrary){
				VSELibrary lib = (VSELibrary) vseres;
				libVector.addElement(lib);
			}
			else if (vseres instanceof VSESubLibrary){
				VSESubLibrary sublib = (VSESubLibrary) vseres;
				sublibVector.addElement(sublib);
			}
			else if (vseres instanceof VSELibraryMember){
				VSELibraryMember member = (VSELibraryMember) vseres;
				memberVector.addElement(member);
			}
		}
		
		/**
		 * No action; callers read the vectors after the list call returns.
		 */
		public void listEnded(VSEResourceEvent evt) {
			// do nothing
		}
	}
}
