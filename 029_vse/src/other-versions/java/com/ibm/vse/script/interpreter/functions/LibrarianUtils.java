package com.ibm.vse.script.interpreter.functions;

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

import java.util.Vector;

/**
 * This Script Function provides all needed functions to access the 
 * VSE LIBRARIAN on the host system to perform operations in the VSE library.
 * This contains operations like listSublib, copyMember, moveMember, deleteMember,
 * renameMember and download/upload of members from the host to the PC (or the
 * other way back from the PC to the host). And operations with the queues like
 * put a member on a queue or getting something from the queue to the host sublibrary.
 */

public class LibrarianUtils implements ScriptFunction 
{
  
  /**
   * Copyright notice.
   */
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * The parent script.
   */
  VSEScript esParent = null;

  /**
   * Array with all VSE-useful functions.
   */
  private static final String[] functions = {"listSublib",
                                             "copyMember",
                                             "moveMember",
                                             "deleteMember",
                                             "renameMember",
                                             "downloadFromVSE",
                                             "uploadToVSE",
                                             "putOnPowerQueue",
                                             "getFromPowerQueue"};
  
  /**
   * Constructor which does nothing.
   * The parent have to be set using setScript(script) after
   * object is created and before the object is used.
   */
  public LibrarianUtils() {
  }
  
  /**
   * @see ScriptFunction#setScript(VSEScript)
   */
  public void setScript(VSEScript script) {
    // Every script function below calls getScript(), so this must be set before execute is used.
    esParent = script;
  }
	
  /**
   * @see ScriptFunction#getScript()
   */
  public VSEScript getScript() {
    return esParent;
  }
  
  /**
   * @see ScriptFunction#getFunctions()
   */
  public String[] getFunctions() {
    // Returns the shared static array, not a copy. Writing into it changes the list for every
    // instance.
    return functions;
  }
  
  /**
   * @see ScriptFunction#execute(String, Vector)
   */
  public void execute(String esFuncName, Vector esArgs) {
    // Names match regardless of case. A name not in the list falls through and does nothing.
    if (esFuncName.equalsIgnoreCase("listSublib"))
      listSublib(esArgs);
    else if (esFuncName.equalsIgnoreCase("copyMember"))
      copyMember(esArgs);
    else if (esFuncName.equalsIgnoreCase("moveMember"))
      moveMember(esArgs);
    else if (esFuncName.equalsIgnoreCase("deleteMember"))
      deleteMember(esArgs);
    else if (esFuncName.equalsIgnoreCase("renameMember"))
      renameMember(esArgs);
    else if (esFuncName.equalsIgnoreCase("downloadFromVSE"))
      downloadFromVSE(esArgs);
    else if (esFuncName.equalsIgnoreCase("uploadToVSE"))
      uploadToVSE(esArgs);
    else if (esFuncName.equalsIgnoreCase("putOnPowerQueue"))
      putOnPowerQueue(esArgs);
    else if (esFuncName.equalsIgnoreCase("getFromPowerQueue"))
      getFromPowerQueue(esArgs);
  }
  
  /**
   * Script function: listSublib(system, filter, sublib_vector, retcode)
   * Gets all the members of a sublibrary specified in the given filter.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void listSublib(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    VSESubLibrary		sublib = null;  
    LibrarianListener    	libl = null;
    Vector			member_vector = null;
    VSELibraryMember		mem = null;
    VSELibraryMember		libmem = null; 
    String			system_name;
    Variable			o_member_vector = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this ist the listSublib function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 4)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // esArgs = member_vector, retcode
    o_member_vector = getScript().getAsVariable(esArgs.elementAt(2));
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(3));
    o_retcode.checkInt();
    // The return variable is reset to 0 before the host call, so a value from an earlier call
    // cannot stay behind on success. Failures below overwrite it.
    o_retcode.setValue(new Integer(retcode));
    
    // check if member_vector is of type string
    o_member_vector.checkString();
    
    //clear the Vector to avoid old and unwanted entries
    o_member_vector.resetVariable();
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      libmem = new VSELibraryMember(vs);
      
      if (parseLibname(esArgs, 1, libmem, o_retcode) == 0)
      {
      
        // The library and sublibrary come from the filter; its member name and type are passed on
        // as the selection for getMemberList.
        sublib = lib_utils.getVSESubLibrary(libmem.getLibrary(), libmem.getSubLibrary());
      
        // Register the listener with host system 
        sublib.addVSEResourceListener((VSEResourceListener)libl);
      
        // the member name and type of the filter select the listed members
        sublib.getMemberList(libmem.getName(), libmem.getType());
        
        // The vector is read right after getMemberList returns. Only members delivered to the
        // listener by then are copied.
        member_vector = libl.getMemberVector();
      
        for (int i=0; i < member_vector.size(); i++)
        {
          mem = (VSELibraryMember) member_vector.elementAt(i);
          // Each entry is stored as "name.type" at the same index it had in the listener's vector.
          // For member PROG of type PHASE this gives "PROG.PHASE".
          o_member_vector.setValue(mem.getName() + "." + mem.getType(), i);
        }
      
      }
    
    }
    catch (Exception ex)
    {
      // Any host or parsing exception becomes a script return code here and is not thrown on to
      // the script.
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (sublib != null)
        sublib.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // listSublib(Vector esArgs)
 
  /**
   * Script function: copyMember(system, source_fqn, dest_fqn, retcode)
   * Copy function for entries from the host library. The source and destination
   * fqn is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void copyMember(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		source_mem = null;
    VSELibraryMember		dest_mem = null; 
    String			system_name = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this ist the copyMember function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 4)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // esArgs = source_fqn, dest_fqn, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(3));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      source_mem = new VSELibraryMember(vs);
      dest_mem = new VSELibraryMember(vs);
      
      // && short-circuits, so the destination is parsed only when the source parsed. The return
      // variable then holds the code of the first argument that failed.
      if (parseLibname(esArgs, 1, source_mem, o_retcode) == 0 &&
    	  parseLibname(esArgs, 2, dest_mem, o_retcode) == 0)
      {
        // both parameters were correct format of lib_mem names
        
        source_mem.copy(dest_mem);
      
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      // Removal happens whether or not the operation threw.
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // copyMember(Vector esArgs)
  
  /**
   * Script function: moveMember(system, source_fqn, dest_fqn, retcode)
   * Move function for entries from the host library. The source and destination
   * fqn is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void moveMember(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		source_mem = null;
    VSELibraryMember		dest_mem = null; 
    String			system_name = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the moveMember function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 4)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // esArgs = source_fqn, dest_fqn, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(3));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      source_mem = new VSELibraryMember(vs);
      dest_mem = new VSELibraryMember(vs);
      
      // As in copyMember, the destination is parsed only after the source parsed cleanly.
      if (parseLibname(esArgs, 1, source_mem, o_retcode) == 0 &&
    	  parseLibname(esArgs, 2, dest_mem, o_retcode) == 0)
      {
        // both parameters were correct format of lib_mem names
        
        source_mem.move(dest_mem);
      
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // moveMember(Vector esArgs)
  
  /**
   * Script function: deleteMember(system, lib_fqn, retcode)
   * Delete function for entries from the host library. The
   * fqn is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void deleteMember(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		lib_mem = null;
    String			system_name = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the deleteMember function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 3)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // esArgs = lib_fqn, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(2));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      lib_mem = new VSELibraryMember(vs);
      
      // When parsing fails, parseLibname has already stored its error code, so nothing more is set
      // here.
      if (parseLibname(esArgs, 1, lib_mem, o_retcode) == 0)
      {
        // the parameter was correct format of a lib_mem name
        
        lib_mem.delete();
      
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // deleteMember(Vector esArgs)
  
  /**
   * Script function: renameMember(system, lib_fqn, new_name, new_type, retcode)
   * Rename member fn. to change the name and/or the type. The
   * fqn is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void renameMember(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		lib_mem = null;
    String			system_name = null;
    String			new_name = null;
    String			new_type = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the renameMember function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 5)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // What should the new names be?
    new_name = (String) getScript().getAsString(esArgs.elementAt(2));
    // Both new values are read before the host connection is made. They go to rename unchanged,
    // with no check of their own.
    new_type = (String) getScript().getAsString(esArgs.elementAt(3));
    
    // esArgs = lib_fqn, new_name, new_type, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(4));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      lib_mem = new VSELibraryMember(vs);
      
      if (parseLibname(esArgs, 1, lib_mem, o_retcode) == 0)
      {
        // the parameters were correct format of lib_mem names
        
        System.out.println("new_name: " + new_name);
        System.out.println("new_type: " + new_type);
        
        lib_mem.rename(new_name, new_type); 
      
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // renameMember(Vector esArgs)
  
  /**
   * Script function: downloadFromVSE(system, lib_fqn, pc_fname, mode, retcode)
   * Download function for entries from the host library to the pc. The fqn entry 
   * is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type. The mode is "BINARY", "TEXT" or "AUTO".
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void downloadFromVSE(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		lib_mem = null;
    String			system_name = null;
    String			pcfname = null;
    String 			mode = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the downloadFromVSE function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 5)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // get pc file name
    pcfname = (String) getScript().getAsString(esArgs.elementAt(2));
    
    // what file type should be used for the transfer
    mode = getScript().getAsString(esArgs.elementAt(3));
    
    // esArgs = source_fqn, pcfname, mode, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(4));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      lib_mem = new VSELibraryMember(vs);
      
      // The mode is checked before the name is parsed, so an invalid mode gives error 57 even when
      // the name is valid. Matching ignores case.
      if (mode.equalsIgnoreCase("BINARY"))
        lib_mem.setBinary(true);
      else if (mode.equalsIgnoreCase("TEXT"))
        lib_mem.setBinary(false);
      else if (mode.equalsIgnoreCase("AUTO"))
      {
        // AUTO leaves the binary flag untouched
      }
      else throw new HostErrorException(57, "Invalid Parameter  ");
      
      if (parseLibname(esArgs, 1, lib_mem, o_retcode) == 0)
      {
        // the parameters were correct format of lib_mem names
        
        System.out.println("PC file name: " + pcfname);
        
        lib_mem.download(pcfname); 
      
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // downloadFromVSE(Vector esArgs)
  
  /**
   * Script function: uploadToVSE(system, lib_fqn, pc_fname, mode, retcode)
   * Upload function to put something from the pc to the host library. The fqn entry 
   * is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type. The mode is "BINARY", "TEXT" or "AUTO".
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void uploadToVSE(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibrarian		lib_utils = null;
    LibrarianListener    	libl = null;
    VSELibraryMember		lib_mem = null;
    String			system_name = null;
    String			pcfname = null;
    String 			mode = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the uploadToVSE function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 5)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // get pc file name
    pcfname = (String) getScript().getAsString(esArgs.elementAt(2));
    
    // what file type should be used for the transfer
    mode = getScript().getAsString(esArgs.elementAt(3));
    
    // esArgs = source_fqn, pcfname, mode, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(4));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      lib_utils = (VSELibrarian) vs.getVSELibrarian();
      // Register a listener for received data
      libl = new LibrarianListener();
      lib_utils.addVSEResourceListener((VSEResourceListener)libl);
      
      lib_mem = new VSELibraryMember(vs);
      
      // Same mode handling as downloadFromVSE: BINARY and TEXT set the flag, AUTO keeps the
      // member's default, and anything else gives error 57.
      if (mode.equalsIgnoreCase("BINARY"))
        lib_mem.setBinary(true);
      else if (mode.equalsIgnoreCase("TEXT"))
        lib_mem.setBinary(false);
      else if (mode.equalsIgnoreCase("AUTO"))
      {
        // AUTO leaves the binary flag untouched
      }
      else throw new HostErrorException(57, "Invalid Parameter  ");
      
      if (parseLibname(esArgs, 1, lib_mem, o_retcode) == 0)
      {
        // the parameters were correct format of lib_mem names
        
        System.out.println("PC file name: " + pcfname);
        
        // Upload writes the PC file given in pcfname into the parsed member.
        lib_mem.upload(pcfname); 
        System.out.println("This is after Libmem.upload .....");
        
      }
    }
    catch (Exception ex)
    {
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    finally
    {
      if (libl != null)
        lib_utils.removeVSEResourceListener((VSEResourceListener)libl);
    }
    
  } // uploadToVSE(Vector esArgs)
  
  
  /**
   * Script function: putOnPowerQueue(system, lib_fqn, power_queue, retcode)
   * Function to put a member from the host lib to the given power_queue.
   * The fqn is either in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type. The valid queue entries are "LST", "RDR", "PUN", 
   * "INC", "XMT" or "TRA", case is ignored.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void putOnPowerQueue(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibraryMember		source_mem = null;
    VSEPowerQueue		dest_pq = null; 
    String			system_name = null;
    String			power_queue = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the putOnPowerQueue function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 4)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // esArgs = source_fqn, dest_pq, retcode
    // dest_pq can be the strings "LST", "RDR", "PUN", "INC", "XMT"
    // or "LISTLISTLIST" or "READERREADER", etc.
    // So only the first character is relevant
    
    power_queue = (String) getScript().getAsString(esArgs.elementAt(2));
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(3));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      
      source_mem = new VSELibraryMember(vs);	
      
      if (parseLibname(esArgs, 1, source_mem, o_retcode) == 0)
      {
        // parameter was okay
        
        int pq_identifier = getPowerQueueID(power_queue);

	dest_pq = new VSEPowerQueue(vs, pq_identifier);
      
        // move the entry
        System.out.println("Before move to Power Queue");
        // move takes the member off the sublibrary and puts it on the POWER queue.
        source_mem.move(dest_pq);
	System.out.println("After move to Power Queue");
      }
    
    }
    catch (Exception ex)
    {
      System.out.println("The exception is: " + ex);
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    
  } // putOnPowerQueue(Vector esArgs)
    
  /**
   * Script function: getFromPowerQueue(system, power_queue, entry_name, lib_fqn, retcode)
   * Function to get an entry from the power_queue and put a member on 
   * the host sublibrary. The fqn is either in the format lib/sublib/entry.type,
   * lib\sublib\entry.type or lib.sublib.entry.type. The valid queue entries are
   * "LST", "RDR", "PUN", "INC", "XMT" or "TRA", case is ignored.
   * 
   * @param	esArgs	A vector of function parameters
   */
  protected void getFromPowerQueue(Vector esArgs) {
    
    // VSEVars used in this function
    VSESystem			vs = null;
    VSELibraryMember		dest_mem = null; 
    String			system_name = null;
    String			power_queue = null;
    String			entry_name = null;
    SimpleVariable		o_retcode = null;
    int			 	retcode = 0;
    
    //just for debugging
    System.out.println("Hello ... this is the getFromPowerQueue function  ....  ");
    
    // check for correct number of arguments
    if (esArgs.size() != 5)
      ScriptError.occured(35);
    
    //need this to check if correct system will be used
    system_name = (String) getScript().getAsString(esArgs.elementAt(0));
    
    // power_queue can be the strings "LST", "RDR", "PUN", "INC", "XMT"
    // or "LISTLISTLIST" or "READERREADER", etc.
    // So only the first character is relevant
    
    power_queue = (String) getScript().getAsString(esArgs.elementAt(1));
    entry_name = (String) getScript().getAsString(esArgs.elementAt(2));
    
    // esArgs = system_name, power_queue_name, entry_name, lib_mem_fqn, retcode
    
    o_retcode = getScript().getAsSimpleVariable(esArgs.elementAt(4));
    o_retcode.checkInt();
    o_retcode.setValue(new Integer(retcode));
    
    try {

      vs = (VSESystem) getScript().getHostAccess().getVSESystem(system_name); 
      
      dest_mem = new VSELibraryMember(vs);	
      
      // Here the member name is argument 3, since the queue and entry name come first in this
      // script function.
      if (parseLibname(esArgs, 3, dest_mem, o_retcode) == 0)
      {
        // parameter was okay
        
        // first get the internally used identifier of the queue
        int pq_identifier = getPowerQueueID(power_queue);

        // now get the right entry
	VSEPowerEntry source_pm = getPowerEntry(system_name, 
                 entry_name, pq_identifier);
      
        // copy the entry onto the host lib
        System.out.println("Before get from Power Queue");
	
	// copy leaves the POWER entry on its queue and writes its data into the parsed member.
	source_pm.copy(dest_mem);
	
	System.out.println("After get from Power Queue");
      }
    
    }
    catch (Exception ex)
    {
      System.out.println("The exception is: " + ex);
      retcode = ScriptError.handleException(ex, getScript());
      o_retcode.setValue(new Integer(retcode));
    }
    
  } // getFromPowerQueue(Vector esArgs)
    
  //
  // private helper methods to cope with some queue specific issues
  //
  
  /**
   * Used as helper to get the internal identifier for the right
   * queue. Only the first letter of the string is checked, so
   * "LST" and "LISTLIST" both map to VSEPowerQueue.QUEUE_LIST.
   * 
   * @param power_queue_string	representing string of the queue
   * @return			the 'internal' identifier of the queue
   *
   * @throws HostErrorException if false queue identifier was used.
   */
  private int getPowerQueueID(String power_queue_string) 
  	throws HostErrorException
  {
    // null and empty strings give code 20. A non-empty string with an unknown first letter gives
    // code 21, so the two cases can be told apart.
    if (power_queue_string == null || power_queue_string.length() == 0)
    {
      throw new HostErrorException(20, "invalid POWER queue specified");
    }
    else
    {
      // change the string representation of the queue to
      // the specific (required) value of the PowerQueue object
      if (power_queue_string.toUpperCase().startsWith("L"))
      {
        return VSEPowerQueue.QUEUE_LIST;
      }
      else if (power_queue_string.toUpperCase().startsWith("R"))
      {
        return VSEPowerQueue.QUEUE_READER;
      }
      else if (power_queue_string.toUpperCase().startsWith("P"))
      {
        return VSEPowerQueue.QUEUE_PUNCH;
      }
      else if (power_queue_string.toUpperCase().startsWith("I"))
      {
        return VSEPowerQueue.QUEUE_INCREATION;
      }
      else if (power_queue_string.toUpperCase().startsWith("X") || 
               power_queue_string.toUpperCase().startsWith("T"))
      {
        return VSEPowerQueue.QUEUE_TRANSMIT;
      }
      else
      {
        throw new HostErrorException(21, "invalid POWER queue specified");
      }
    }
  }
    
  /**
   * Used as helper to get the right PowerEntry. The entry name has the
   * form jobname.number or jobname.number[subnumber].
   * 
   * @param system_name		name of the system where to use the call
   * @param entry_name		name of the entry
   * @param queue_id		the internal identifier of the queue
   * @return			the right setup PowerEntry object
   *
   * @throws HostErrorException if the entry name has an invalid format.
   */
  
  private VSEPowerEntry getPowerEntry(String system_name, 
  				      String entry_name, 
				      int queue_id)
    throws HostErrorException
  {
    // The system is looked up again by name and not passed in, so it resolves through the same
    // host access as the caller.
    VSESystem vs = getScript().getHostAccess().getVSESystem(system_name); 
    
    // An entry is formatted as jobname.number[subnumber]. The bracketed
    // part is optional; if it is missing the default of zero is used.
    String jobname = null;
    int number = -1;
    int inentrynumber = 0;
    
    // Does the entry contain a . ?
    if(entry_name.indexOf(".") == -1){
      throw new HostErrorException(20, "invalid format in POWER entry name");
    }
    
    String entries = null;
    
    // are there entries?
    int inentry_start = entry_name.indexOf("[");
    int inentry_end = entry_name.indexOf("]");  
    
    // if one value is missing but the other present, then 
    // the name was invalid. 
    if((inentry_start != -1 && inentry_end == -1) || 
       (inentry_start == -1 && inentry_end != -1)){
      // Exactly one of '[' and ']' present counts as a format error. Both present is handled
      // below; neither present means subnumber 0.
      throw new HostErrorException(20, "invalid format in POWER entry name");
    }
    
    // if both present then ..
    if(inentry_start != -1 && inentry_end != -1){  
      // get entries
      entries = entry_name.substring(inentry_start + 1, inentry_end);
      
      try{   
        inentrynumber = Integer.parseInt(entries);
      }catch(Exception e){
        throw new HostErrorException(20, e.getMessage());
      }
      
      // strip
      entry_name = entry_name.substring(0, entry_name.indexOf("["));
    }
    
    // Split the string into Jobname and number
    // 'JOB.3' becomes jobname=JOB, number=3
    jobname = entry_name.substring(0, entry_name.indexOf("."));
    
    String numbers = entry_name.substring(entry_name.indexOf(".") + 1, entry_name.length());
    
    try{ 
      // A non-numeric part raises HostErrorException 20 carrying the NumberFormatException
      // message, the same code used for the other format errors here.
      number = Integer.parseInt(numbers);
    }catch(Exception e){
      throw new HostErrorException(20, e.getMessage());
    }
    
    // number keeps the -1 start value only if parsing fails, and that path throws, so the entry is
    // always built with a parsed number.
    VSEPowerEntry pe =  new VSEPowerEntry(vs, queue_id, jobname, number, inentrynumber);
    
    return pe;
  } 
  
  /**
   * Function to handle the way of input for various usual parameters that are only
   * different by the count of available parameters. 
   * The input string is in the format lib/sublib/entry.type, lib\sublib\entry.type
   * or lib.sublib.entry.type.
   * 
   * If the return code is not 0 an error occured and libmem is not set right.
   * If the parsing was done successfully then the return code will be set to 0 and the VSELibraryMember
   * is set to the right values.
   *
   * This function is usually used from inside another function to handle the input for one of the
   * input parameters.
   *
   * @param esArgs	The arguments of the esArgs function containing all needed parameters
   * @param first_pos  	The first position of the vector to use the next parameter from
   * @param libmem	The VSELibraryMember object to be filled
   * @param retcode	Receives the error code of the occuring exception
   * @return		0 if everything was correct, -1 otherwise
   *
   */
  protected int parseLibname (Vector esArgs,
			      int first_pos,
                              VSELibraryMember libmem,
                              SimpleVariable retcode)
  {
    // all need variables used in this function
    int			start_position;
    int			next_position;
    char		delimiter;
    int			libstr_length = 0;
    String input_param;
    
    start_position = 0;
    next_position = 0;
    delimiter = '_';
    
    System.out.println("Hello ... this is the parseLibname function  ....  ");
    
    // get the input parameter
    input_param = (String) getScript().getAsString(esArgs.elementAt(first_pos));
	    
    System.out.println("and this is the input parameter:" + input_param);
    
    try
    {
      libstr_length = input_param.length();
      
      if (libstr_length == 0)
      {
        throw new HostErrorException(56, "No library name specified");
      }      
      
      System.out.println("Before starting findDelimiterPosition");
      
      // get the delimiter char
      start_position = findDelimiterPosition(input_param, retcode);
      // findDelimiterPosition has already stored its error code in this case
      if (start_position == -1 && (input_param.indexOf('/') != -1 ||
          input_param.indexOf('\\') != -1 || input_param.indexOf('.') != -1))
        return -1;
      // A name with no '/', '\' or '.' is error 50.
      if (start_position == -1)
        throw new HostErrorException(50, "Delimiter error");
      delimiter = input_param.charAt(start_position);
      
      System.out.println("delimiter: " + delimiter);
      
      // a '.' before the delimiter ends the library name
      if ((next_position = input_param.indexOf('.', 0)) < start_position)
        start_position = next_position;
      
      // 0 means the name starts with the delimiter, leaving an empty library name. libstr_length-1
      // means the delimiter is the last character, so nothing follows the library.
      if (start_position == -1 || start_position == 0 || start_position == libstr_length-1)
      {
        throw new HostErrorException(50, "Delimiter error");
      }
      else
      {
        // get library name
      
        libmem.setLibrary(input_param.substring(0, start_position));
      
        System.out.println("Library name: " + libmem.getLibrary());
      
        start_position++;   // without this you got the delimiter
	                    // into your substring
	
      } // end get library name
      
      // get sublibrary name
      
      if (start_position >= libstr_length)
        throw new HostErrorException(51, "Libname in error");
      
      // The sublibrary ends at the next occurrence of the same delimiter. In the dot form
      // "LIB.SUB.MEM.TYPE" that is the second '.', at index 7.
      next_position = input_param.indexOf(delimiter, start_position);
      
      // next_position == start_position means two delimiters in a row, as in "LIB//M.T", which
      // would give an empty sublibrary name.
      if (next_position == -1 || next_position == start_position)
      {
        System.out.println("start_position = " + start_position);
	System.out.println("next_position = " + next_position);
	System.out.println("The delimiter is: " + delimiter);
        throw new HostErrorException(52, "sublibname in error");
      }
      else
      {
        libmem.setSubLibrary(input_param.substring(start_position, next_position));
        
	System.out.println("Sublibrary name: " + libmem.getSubLibrary());
      
        start_position = next_position + 1;   // without this you got the delimiter
	                                      // into your substring
	
      } // end get sublibrary name
      
      // get member name
      
      if (start_position >= libstr_length)
        throw new HostErrorException(52, "sublibname in error");
      
      // The member name always ends at a '.', whatever the delimiter, so the slash and backslash
      // forms also need ".type". For "LIB/SUB/MEM.TYPE" this finds index 11 and the name is "MEM".
      next_position = input_param.indexOf('.', start_position);
      
      // An empty member name, as in "LIB/SUB/.T", lands here because the '.' sits exactly at
      // start_position.
      if (next_position == -1 || next_position == start_position)
        throw new HostErrorException(53, "member name in error");
      
      libmem.setName(input_param.substring(start_position, next_position));
      
      System.out.println("member name: " + libmem.getName());
      
      start_position = next_position + 1;   // without this you got the delimiter
                                                 // into your substring
      
      // end get member name
      
      // get member type
      if (start_position >= libstr_length)
        throw new HostErrorException(53, "member name in error");
	    
      // A type is rejected only when both the delimiter and a '.' appear after the member's dot.
      // With '.' as delimiter both tests look for the same character, so "L.S.M.T.X" fails. With
      // '/', "L/S/M.T.X" passes and its type is "T.X".
      if (input_param.indexOf(delimiter, start_position) != -1 && 
          input_param.indexOf('.', start_position) != -1)
        throw new HostErrorException(54, "member type in error");
	    
      // The type is everything after the member's dot up to the end. For "LIB.SUB.MEM.TYPE" that
      // is "TYPE", starting at index 12.
      libmem.setType(input_param.substring(start_position, libstr_length));
          
      System.out.println("member type: " + libmem.getType());
        
      // end get member type
      
    } // end of try block
    catch (Exception e)
    {
      // Every parse failure, including exceptions thrown by the library calls, ends here. The
      // script's return variable receives the handler's code, and the caller sees -1 and skips its
      // host operation.
      int retvalue = ScriptError.handleException(e, getScript());
      retcode.setValue(new Integer(retvalue));
      return -1;
    }
    
    // On success the return variable is left untouched, so it keeps the 0 the caller stored before
    // parsing.
    return 0;	// if we end up here everything was correct
  }	// end of parseLibname
  
  /**
   * Helper function for parseLibname. This is used to find out which delimiter
   * was used to separate the parts of the name (or if this concept was used at all).
   * We handle / \ and .
   * 
   * @param name 		the complete filename
   * @param retcode 	the parameter to return the right error code to script
   *
   * @return the position of the delimiter, if there was none then -1
   */
  protected int findDelimiterPosition(String name, SimpleVariable retcode)
  {
    int	delimiter_slash = 0;
    int	delimiter_backslash = 0;
    int delimiter_point = 0;
    
    System.out.println("This is findDelimiterPosition ");
    
    try {
      delimiter_slash = name.indexOf('/');
      delimiter_backslash = name.indexOf('\\');
      delimiter_point = name.indexOf('.');    
      
      // A name holding both '/' and '\' is reported as error 55. If anything in this try throws,
      // the catch sets the return variable and returns -1.
      if (delimiter_slash != -1 && delimiter_backslash != -1)
        ScriptError.occured(55, "more than one delimiter found");
      
      // Priority is slash, then backslash, then point. In "LIB.SUB/M.T" the slash at index 7 wins
      // over the point at index 3; parseLibname then uses that point to end the library name.
      if (delimiter_slash != -1) return delimiter_slash;
      else if (delimiter_backslash != -1) return delimiter_backslash;
      else if (delimiter_point != -1) return delimiter_point;
      else
        return -1;
    }
    catch (Exception e) {
      // A failure here writes its own code into the return variable, and parseLibname keeps going
      // with -1.
      int retvalue = ScriptError.handleException(e, getScript());
      System.out.println("exception occured in findDelimiterPosition");
      retcode.setValue(new Integer(retvalue));
      return -1;
    }
    
  }  // end of findDelimiterPosition

  //
  // Helper class for listSublib function
  //
  
  /**
   * This class implements the VSEResourceListener to get the
   * information from the VSE.
   * The data will be stored in a vector and can then be requested using
   * getMemberVector().
   */
  protected class LibrarianListener implements VSEResourceListener 
  {

    /**
     * Copyright notice.
     */
    public static final String inner_copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * vector to store the libs
     */
    protected Vector		libVector = null;

    /**
     * vector to store the sublibs
     */
    protected Vector		sublibVector = null;
  
    /**
     * vector to store the members
     */
    protected Vector		memberVector = null;
      
    /**
     * Initializes a new LibrarianListener
     */
    public LibrarianListener() {
      // Each call creates a new listener, so the vectors start empty for every listing.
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
     * Library List was started.
     */
    public void listStarted(VSEResourceEvent evt) {
      System.out.println ("LibrarianListener: listStarted()");
    }
    
    /**
     * A certain data list entry was added to list and can now
     * be accessed.
     */
    public void listAdded(VSEResourceEvent evt) {
      VSEResource res = evt.getData();
      // Resources are sorted by runtime type into three vectors. listSublib reads only the member
      // vector; other resource types are only printed.
      if (res instanceof VSELibrary)
      {
        VSELibrary lib = (VSELibrary) res;
        libVector.addElement(lib);
        System.out.println ("LibrarianListener: listAdded(), lib = " + lib.getName());
      }
      else if (res instanceof VSESubLibrary)
      {
        VSESubLibrary sublib = (VSESubLibrary) res;
        sublibVector.addElement(sublib);
        System.out.println ("LibrarianListener: listAdded(), sublib = " + sublib.getName());
      }
      else if (res instanceof VSELibraryMember)
      {
        VSELibraryMember libmem = (VSELibraryMember) res;
        memberVector.addElement(libmem);
        System.out.println ("LibrarianListener: listAdded(), member = " + libmem.getName() + "." + libmem.getType());
      }
      else
      {
        System.out.println ("LibrarianListener: listAdded(), other VSE resource = " + res.toString());
      }
    }
    
    /**
     * Library List was ended.
     * Data can be accessed using the given data-vector.
     */
    public void listEnded(VSEResourceEvent evt) {
      System.out.println ("LibrarianListener: listEnded()");
    }
      
  } // end of LibrarianListener helper class

} // end of LibrarianUtils class
