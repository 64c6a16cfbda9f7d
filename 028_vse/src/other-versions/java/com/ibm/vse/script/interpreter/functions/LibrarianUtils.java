/*
 * Implements nine script functions that work on library members and POWER queue entries of a host
 * named by the script. The script runtime calls getFunctions to learn the names, then calls
 * execute with a name and an argument vector, which dispatches to one handler. Each handler reads
 * its arguments by fixed position, sets the caller's return-code variable to 0, and resolves the
 * host through the parent script. Member names are split by parseLibname into library, sublibrary,
 * name and type before the host call runs. Any exception is turned into a numeric code by
 * ScriptError.handleException and stored in that return-code variable.
 */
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
 * The class is used for the listSublib, copyMember, moveMember, deleteMember,
 * renameMember, downloadFromVSE, uploadToVSE, putOnPowerQueue and
 * getFromPowerQueue function calls.
 *
 */

public class LibrarianUtils implements ScriptFunction  {

  public static final String copyright_notice =
  "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004 " +
  "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Parent script that supplies argument conversion and host access; every handler calls methods
   * on getScript(), so setScript must run before execute.
   */
  VSEScript esParent  = null;

  /**
   * Names reported to the script runtime; execute matches exactly these nine names, ignoring case.
   */
  private static final String[] functions = { "listSublib", "copyMember", "moveMember", "deleteMember", "renameMember", "downloadFromVSE", "uploadToVSE", "putOnPowerQueue", "getFromPowerQueue" };

  /**
   * Default constructor
   */
  public LibrarianUtils() {
    super();
  }

  /**
   * Set the parent Script
   */
  public void setScript(VSEScript esParent) {
    // Stores the parent used by all later argument lookups and host connections.
    this.esParent = esParent;
  }

  /**
   * Receive the parent script
   */
   public VSEScript getScript() {
   	return esParent;
  }

  /**
   * Get the array of functions that the object can execute.
   */
  public String[] getFunctions() {
    // Returns the shared static array itself, so callers see the same instance on every call.
    return functions;
  }

  /**
   * Executes the named function with the given arguments.
   */
  public void execute(String sName, Vector vArgs) {
  	// Case-insensitive dispatch by name; a name matching none of the branches falls through and
  	// does nothing, leaving all arguments untouched.
  	if (sName.equalsIgnoreCase("listSublib")) {
  		listSublib(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("copyMember")) {
  		copyMember(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("moveMember")) {
  		moveMember(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("deleteMember")) {
  		deleteMember(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("renameMember")) {
  		renameMember(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("downloadFromVSE")) {
  		downloadFromVSE(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("uploadToVSE")) {
  		uploadToVSE(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("putOnPowerQueue")) {
  		putOnPowerQueue(vArgs);
  	}
  	else if (sName.equalsIgnoreCase("getFromPowerQueue")) {
  		getFromPowerQueue(vArgs);
  	}

  }

  /**
   * ListSublib function.
   *
   * <P>Used to list the members of a VSE sublibrary <br>
   * ex. <br>
   * # ListSublib host,member[s],list variable,return code <br>
   * s  - the library/sublibrary/member name pattern <br>
   * @param vArgs Vector of command arguments.
   */
  protected void listSublib(Vector vArgs) {


    VSELibrarian libIF = null;
    VSESubLibrary subIF = null;
    // Arguments are read at fixed offsets from iPos, which stays 0, so iPos+2 is simply the third
    // argument.
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this ist the listSublib function  ....  ");

    // Script form is host, member pattern, list variable, return code, so exactly four arguments
    // are expected.
    if (vArgs.size() != 4) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));

    // The third argument must be a variable, because it receives one indexed entry per listed
    // member.
    Variable listEntry = getScript().getAsVariable(vArgs.elementAt(iPos+2));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+3));

    // The return code must be an integer variable; it starts at 0 and is overwritten only when an
    // error is reported.
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    listEntry.checkString();
    // The list variable is checked as a string and reset before any host work starts.
    listEntry.resetVariable();

    try {

       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       VSELibrarian vLib = vSys.getVSELibrarian();

       // The listener collects members that the sublibrary reports through listAdded events during
       // getMemberList.
       LibrarianListener listener = new LibrarianListener();

       VSELibraryMember libmem = new VSELibraryMember(vSys);

       // parseLibname stores its own error code in return_code and returns -1, so the handler
       // returns without overwriting that code.
       if (parseLibname(vArgs,iPos+1,libmem,return_code) != 0) {
         return;
        }

       // List library members.
       VSESubLibrary subRsc = vLib.getVSESubLibrary(libmem.getLibrary(), libmem.getSubLibrary());
       subRsc.addVSEResourceListener(listener);
       // The parsed name and type act as the member pattern to list; the sublibrary comes from the
       // library and sublibrary parts of the same argument.
       subRsc.getMemberList(libmem.getName()  , libmem.getType());

       subRsc.removeVSEResourceListener(listener);

       // Members are read only after getMemberList has returned and the listener has been
       // detached.
       Vector memVec = listener.getMemberVector();

       int listMemSize=memVec.size();
       for (int i=0; i<listMemSize; i++) {
         VSELibraryMember vS1 = (VSELibraryMember) memVec.elementAt(i);
         // Entries go to indices 0 to n-1 as "NAME.TYPE"; for a member MEM of type TYP the entry
         // is "MEM.TYP".
         listEntry.setValue(vS1.getName() + "." + vS1.getType(), i);
       }


    } catch (Exception e) {
        // Any failure from the host calls is mapped to a numeric code and handed back to the
        // script instead of propagating.
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    }
  }

  /**
   * CopyMember function.
   * <P>Used to copy a library member of VSE <br>
   * ex. <br>
   * # CopyMember host,member[s1],member[s2],return code <br>
   */
  protected void copyMember(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this ist the copyMember function  ....  ");

    // Script form is host, source member, target member, return code.
    if (vArgs.size() != 4) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+3));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       // The listener is registered on the librarian for the duration of the copy and detached in
       // the finally block.
       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);
       VSELibraryMember target_member = new VSELibraryMember(vSys);

       // Both names are parsed before any host change, so a malformed target name stops the copy
       // before the source is touched.
       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       if (parseLibname(vArgs,iPos+2,target_member,return_code) != 0) {
         return;
        }

       source_member.copy(target_member);

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      // listener is assigned only after librarian, so a non-null listener also guarantees
      // librarian is non-null here.
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * MoveMember function.
   * <P> Used to move a member withing a VSE <br>
   * ex. <br>
   * # MoveMember host,member[s1],member[s2],return code <br>
   */
  protected void moveMember(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the moveMember function  ....  ");

    // Same four-argument form as copyMember: host, source, target, return code.
    if (vArgs.size() != 4) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+3));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);
       VSELibraryMember target_member = new VSELibraryMember(vSys);

       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       if (parseLibname(vArgs,iPos+2,target_member,return_code) != 0) {
         return;
        }

       // Unlike copyMember, the source member is the object whose move call receives the parsed
       // target.
       source_member.move(target_member);

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * DeleteMember function.
   *
   * <P>Used to delete a member from a VSE <br>
   * ex. <br>
   * # DeleteMember host,member[s1],return code <br>
   */
  protected void deleteMember(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the deleteMember function  ....  ");

    // Delete takes only host, member and return code, so the return code sits at index 2 here.
    if (vArgs.size() != 3) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+2));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);

       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       // Runs only after all four name parts have been set on the member by parseLibname.
       source_member.delete();

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * RenameMember function.
   * <P>Used to rename a member in a VSE <br>
   * ex. <br>
   * # RenameMember host,member[s1],new name,new type,return code <br>
   */
  protected void renameMember(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the renameMember function  ....  ");

    // Script form is host, member, new name, new type, return code.
    if (vArgs.size() != 5) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));

    // The new name and type are passed to rename as given; they are not run through parseLibname.
    String new_name = getScript().getAsString(vArgs.elementAt(iPos+2));
    String new_type = getScript().getAsString(vArgs.elementAt(iPos+3));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+4));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);

       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       System.out.println("new_name: " + new_name);
       System.out.println("new_type: " + new_type);
       source_member.rename(new_name, new_type);

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * DownloadFromVSE function.
   * <P> Used to download a VSE library member to a PC file <br>
   * ex. <br>
   * # DownloadFromVSE host,member[s1],pc file name,[BINARY,TEXT,AUTO],return code <br>
   */
  protected void downloadFromVSE(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the downloadFromVSE function  ....  ");

    // Script form is host, member, PC file name, transfer mode, return code.
    if (vArgs.size() != 5) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));
    String pcFileName = getScript().getAsString(vArgs.elementAt(iPos+2)); 
    // Despite its name, this fourth argument holds the transfer mode BINARY, TEXT or AUTO.
    String vseFileName = getScript().getAsString(vArgs.elementAt(iPos+3));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+4));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);

       // Mode is matched ignoring case; AUTO leaves setBinary uncalled so the member keeps its own
       // default, and any other word raises error 57, which the catch block turns into the return
       // code.
       if (vseFileName.equalsIgnoreCase("BINARY")) {
         source_member.setBinary(true);
       } else if (vseFileName.equalsIgnoreCase("TEXT")) {
         source_member.setBinary(false);
       } else if (!vseFileName.equalsIgnoreCase("AUTO")) {
         throw new HostErrorException(57, "Invalid Parameter  ");
       }

       // The mode is checked before the member name, so an invalid mode is reported even when the
       // name is also malformed.
       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       System.out.println("PC file name: " + pcFileName);

       // The member object carries the parsed library path and the chosen binary setting when the
       // transfer runs.
       source_member.download(pcFileName);

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * uploadToVSE function.
   * <P>Used to upload Library member to VSE <br>
   * ex. <br>
   * # uploadToVSE host,member[s1],pc file name,[BINARY,TEXT,AUTO],return code <br>
   */
  protected void uploadToVSE(Vector vArgs) {

    VSELibraryMember libmemIF = null;
    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the uploadToVSE function  ....  ");

    // Same five-argument form as downloadFromVSE, with the PC file as the data source.
    if (vArgs.size() != 5) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));
    String pcFileName = getScript().getAsString(vArgs.elementAt(iPos+2)); 
    String vseFileName = getScript().getAsString(vArgs.elementAt(iPos+3));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+4));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    VSELibrarian librarian = null;
    LibrarianListener listener = null;
    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       librarian = vSys.getVSELibrarian();

       listener = new LibrarianListener();

       librarian.addVSEResourceListener(listener);

       VSELibraryMember source_member = new VSELibraryMember(vSys);

       // Same BINARY/TEXT/AUTO selection as downloadFromVSE; the mode must be set before upload
       // reads the member settings.
       if (vseFileName.equalsIgnoreCase("BINARY")) {
         source_member.setBinary(true);
       } else if (vseFileName.equalsIgnoreCase("TEXT")) {
         source_member.setBinary(false);
       } else if (!vseFileName.equalsIgnoreCase("AUTO")) {
         throw new HostErrorException(57, "Invalid Parameter  ");
       }

       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       System.out.println("PC file name: " + pcFileName);

       // Transfers the named PC file into the parsed library member.
       source_member.upload(pcFileName);
       System.out.println("This is after Libmem.upload .....");

    } catch (Exception e) {
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    } finally {
      if (listener != null)
        librarian.removeVSEResourceListener(listener);
    }
  }

  /**
   * PutOnPowerQueue function.
   * <P>Used to put member on power queue <br>
   * ex. <br>
   * # PutOnPowerQueue host,member,queue[L,R,P,X,T,I],return code
   */
  protected void putOnPowerQueue(Vector vArgs) {

    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the putOnPowerQueue function  ....  ");

    // Script form is host, member, queue letter, return code.
    if (vArgs.size() != 4) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));
    String powerQueueName = getScript().getAsString(vArgs.elementAt(iPos+2)); 

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+3));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       VSELibraryMember source_member = new VSELibraryMember(vSys);

       if (parseLibname(vArgs,iPos+1,source_member,return_code) != 0) {
         return;
        }

       // The queue is resolved after the member name is parsed, so a malformed name is reported
       // before an invalid queue letter.
       int powerQueueID = getPowerQueueID(powerQueueName);
       VSEPowerQueue powerQueue = new VSEPowerQueue(vSys, powerQueueID);

       System.out.println("Before move to Power Queue");
       // Moves the parsed library member onto the chosen POWER queue.
       source_member.move(powerQueue);
       System.out.println("After move to Power Queue");

    } catch (Exception e) {
        System.out.println("The exception is: " + e);
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    }
  }

  /**
   * GetFromPowerQueue function.
   * <BR>ex.
   * <BR># GetFromPowerQueue host,queue[L,R,P,X,T,I],powerjob name,member,return code
   */
  protected void getFromPowerQueue(Vector vArgs) {

    int iPos = 0;
    String sHost = "";

    System.out.println("Hello ... this is the getFromPowerQueue function  ....  ");

    // Script form is host, queue letter, POWER entry name, target member, return code; the member
    // comes fourth here, unlike putOnPowerQueue.
    if (vArgs.size() != 5) {
       // Incorrect number of arguments.
        ScriptError.occured(35);
    }

    sHost = getScript().getAsString(vArgs.elementAt(iPos));
    String powerQueueName = getScript().getAsString(vArgs.elementAt(iPos+1)); 
    String powerJobName = getScript().getAsString(vArgs.elementAt(iPos+2));

    SimpleVariable return_code = getScript().getAsSimpleVariable(vArgs.elementAt(iPos+4));
    return_code.checkInt();
    return_code.setValue(new Integer(0));

    try {
       VSESystem vSys = getScript().getHostAccess().getVSESystem(sHost);

       VSELibraryMember target_member = new VSELibraryMember(vSys);

       // Parses the target member from the fourth argument, index 3.
       if (parseLibname(vArgs,iPos+3,target_member,return_code) != 0) {
         return;
        }

       
       int powerQueueID = getPowerQueueID(powerQueueName);
       // getPowerEntry resolves the host again from the same name to build the entry object.
       VSEPowerEntry powerEntry = getPowerEntry(sHost, powerJobName, powerQueueID);

       System.out.println("Before get from Power Queue");
       // Copies the queue entry into the parsed library member.
       powerEntry.copy(target_member);
       System.out.println("After get from Power Queue");

    } catch (Exception e) {
        System.out.println("The exception is: " + e);
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
    }
  }

  /**
   * Method used to get the powerQueue id, given a string.
   *
   * @param String powerQueueName - the target power queue name
   */
   private int getPowerQueueID(String powerQueueName) throws HostErrorException {
    // Null or empty input is rejected with code 20, separately from an unknown letter, which gets
    // code 21.
    if (powerQueueName == null || powerQueueName.length() == 0) {
      throw new HostErrorException(20, "invalid POWER queue specified");
    }

    // Only the first letter counts, ignoring case: "LST" gives 2, "punch" gives 3, and X and T
    // both give 4.
    if (powerQueueName.toUpperCase().startsWith("L")) {
      return 2;
    } else if (powerQueueName.toUpperCase().startsWith("R")) {
      return 1;
    } else if (powerQueueName.toUpperCase().startsWith("P")) {
      return 3;
    } else if (powerQueueName.toUpperCase().startsWith("I")) {
      return 5;
    } else if (powerQueueName.toUpperCase().startsWith("X") || powerQueueName.toUpperCase().startsWith("T")) {
      return 4;
    } else {
      throw new HostErrorException(21, "invalid POWER queue specified");
    }
  }

  /**
   * Method used to get a power entry (VSEPowerEntry). The format should be:
   *
   * <p>&nbsp;&nbsp;name ::= entryname.index[number]
   *
   * <p>where index and number are integers; [number] is optional, default is 0.
   *
   * @param String hostName - the host name/identifier for the connection
   * @param String powerEntryName - self explanatory
   * @param int powerQueueID - power queue index (1=RDR, 2=LST, 3=PUN, 4=TRANSIENT, 5=INTERNAL)
   */
  private VSEPowerEntry getPowerEntry(String hostName, String powerEntryName, int powerQueueID) throws HostErrorException {

    // Obtains the host object that the returned entry will be bound to.
    VSESystem vSys = getScript().getHostAccess().getVSESystem(hostName);
    
    // index has no default and must be parsed from the text after the dot; number stays 0 unless a
    // bracketed part is present.
    int index = -1;
    int number = 0;

    // check for '.' and '[' ']'
    if (powerEntryName.indexOf(".")==-1) {
      // A name without any dot cannot supply the index, so it fails with code 20.
      throw new HostErrorException(20, "invalid format in POWER entry name");
    }

    int startIndex = powerEntryName.indexOf("[");
    int endIndex = powerEntryName.indexOf("]");

    // A lone "[" or a lone "]" is rejected with code 20 before any parsing.
    if ((startIndex != -1 && endIndex==-1) || (startIndex == -1 && endIndex !=-1)) {
      throw new HostErrorException(20, "invalid format in POWER entry name");
    }

    // For "JOBA.42[3]" the text between brackets, "3", becomes number, and the name is cut back to
    // "JOBA.42".
    if (startIndex!=-1 && endIndex !=-1) {
      // number is specified - take it and adjust entry name
      String s = powerEntryName.substring(startIndex+1,endIndex);
      try {
        // Non-numeric bracket content throws NumberFormatException, which is rethrown as code 20
        // with the parser's message.
        number = Integer.parseInt(s);
      } catch (Exception e) {
        throw new HostErrorException(20, e.getMessage());
      }

      // cut off the bracketed part
      powerEntryName = powerEntryName.substring(0,powerEntryName.indexOf("["));
    }

    // Text before the first dot is the third constructor argument; in the example that is "JOBA".
    String memberType = powerEntryName.substring(0,powerEntryName.indexOf("."));
    // Everything after the first dot must parse as an integer, so "A.B.1" fails because "B.1" is
    // not a number.
    String s = powerEntryName.substring(powerEntryName.indexOf(".")+1,powerEntryName.length());

    try {
      index = Integer.parseInt(s);
    } catch (Exception e) {
      throw new HostErrorException(20, e.getMessage());
    }
    // For "JOBA.42[3]" this builds the entry with "JOBA", index 42 and number 3; without brackets
    // number is 0.
    return new VSEPowerEntry(vSys, powerQueueID, memberType, index, number);

  }

  /**
   * Method used to parse a library path name into a VSELibraryMember object
   *
   * @param Vector vArgs - a vector of arguments
   * @param int startIndex - position of the library/sublibrary/member name in vArgs
   * @param VSELibraryMember source_member - the library member object to initiate
   * @param SimpleVariable return_code - the return code variable
   * @return 0 on success, -1 on error
   * @see VSELibraryMember
   */

  protected int parseLibname(Vector vArgs, int startIndex, VSELibraryMember source_member , SimpleVariable return_code ){
    int iPos = 0;
    int start_position = 0;
    String libname = "";
    String sLibrary = "";
    String sSubLibrary = "";


    System.out.println("Hello ... this is the parseLibname function  ....  ");

    // Reads the argument at startIndex, letting one parser serve source, target and queue-related
    // member positions.
    libname = getScript().getAsString(vArgs.elementAt(startIndex)); 
    System.out.println("and this is the input parameter:" + libname);

    try {

       int nchars = libname.length();
       // An empty name is rejected with code 56 before delimiter search.
       if (nchars == 0) {
         throw new HostErrorException(56, "No library name specified");
       }
       System.out.println("Before starting findDelimiterPosition");
       // findDelimiterPosition prefers "/", then "\", then "."; "LIBA.SUBB.MEM.TYP" gives 4 and
       // "LIBA/SUBB/MEM.TYP" also gives 4.
       iPos=findDelimiterPosition(libname,return_code);
       if (iPos == -1) {
         // With both slash kinds present, a -1 can only come from findDelimiterPosition's catch
         // path, which already stored a code, so -1 is returned without raising a second error.
         if ((libname.indexOf('/') != -1) && (libname.indexOf('\\') != -1)) return -1;
         throw new HostErrorException(50, "Delimiter error");
       }

       // The delimiter found here separates library from sublibrary and sublibrary from member;
       // name and type are always split by a dot.
       char delim=libname.charAt(iPos);
       System.out.println("delimiter: " + delim);

       int k=libname.indexOf('.');
       // If a dot comes before the first slash, the library ends at that dot; if the name has no
       // dot at all, k is -1 and the check below fails with code 50, so "A/B/C" is rejected.
       if (k < iPos) iPos=k;

       // A delimiter at the first or last position leaves an empty library or nothing after it, so
       // both raise code 50.
       if ((iPos == -1) || (iPos == 0 ) || (iPos == (nchars-1)) ) {
         throw new HostErrorException(50, "Delimiter error");
       } else {
         sLibrary=libname.substring(start_position,iPos);
       }
       source_member.setLibrary(sLibrary);
       System.out.println("Library name: " + source_member.getLibrary());

       // Parsing resumes one character past each delimiter; start_position always marks the first
       // character of the next part.
       start_position=iPos+1;

       if (start_position>=nchars) {
         throw new HostErrorException(51, "Libname in error");
       } else {
         // For "LIBA.SUBB.MEM.TYP" the next delimiter is at 9, giving sublibrary "SUBB".
         iPos=libname.indexOf((int)delim,start_position);
         // A missing second delimiter or an empty sublibrary such as "L..M.T" raises code 52.
         if ((iPos == -1)||(iPos == start_position)) {
           System.out.println("start_position = " +start_position);
           System.out.println("next_position = " + iPos);
           System.out.println("The delimiter is: " + delim);
           throw new HostErrorException(52, "sublibname in error");

         } else {
           sSubLibrary=libname.substring(start_position,iPos);
         }
       }
       source_member.setSubLibrary(sSubLibrary);
       System.out.println("Sublibrary name: " + source_member.getSubLibrary());

       start_position=iPos+1;

       if (start_position>=nchars) {
         throw new HostErrorException(52, "sublibname in error");
       } else {
         // Member name ends at the next dot after the sublibrary: position 13 in the example,
         // giving "MEM".
         iPos=libname.indexOf('.',start_position);
         // No dot after the sublibrary, or an empty member name, raises code 53.
         if ((iPos == -1)||(iPos == start_position)) {
           throw new HostErrorException(53, "member name in error");

         }
       }
       source_member.setName(libname.substring(start_position,iPos));
       System.out.println("member name: " + source_member.getName());

       start_position=iPos+1;
       // A trailing dot with no type after it raises code 53.
       if (start_position>=nchars) {
         throw new HostErrorException(53, "member name in error");
       } else {
         iPos=libname.indexOf((int)delim,start_position);
         // When the delimiter is a dot, any further dot in the remainder trips this check, so
         // "L.S.M.T.X" fails with code 54.
         if ((iPos != -1)&&(libname.indexOf('.',start_position)!=-1)) {
           throw new HostErrorException(54, "member type in error");

         } else {
           // The rest of the string is the type; "TYP" for the example, taken from position 14 to
           // the end at 17.
           sSubLibrary=libname.substring(start_position,nchars);
           source_member.setType(sSubLibrary);
         }
       }
       System.out.println("member type: " + source_member.getType());
       return 0;
    } catch (Exception e) {

        // Errors are reported through the return-code variable and -1, never thrown, so callers
        // only compare the result with 0.
        int code = ScriptError.handleException(e, getScript());
        return_code.setValue(new Integer(code));
        return -1;
    }

  }

  /**
   * Method used to find the library name delimiter (/ or \, otherwise .)
   *
   * @param String name - the library/member name
   * @param SimpleVariable return_code - the return code variable
   * @see VSELibraryMember
   */

  protected int findDelimiterPosition(String name, SimpleVariable return_code){
    int iPos = 0;

    System.out.println("This is findDelimiterPosition ");
    try {

       // All three delimiter positions are taken up front so the two-slash conflict can be
       // detected before choosing one.
       iPos=name.indexOf('/');
       int jPos=name.indexOf('\\');
       int kPos=name.indexOf('.');
       if ((iPos != -1)&&(jPos != -1)) {
         // Both "/" and "\" in one name is reported as error 55; when that raises an exception,
         // the catch block stores the code and returns -1.
         ScriptError.occured( 55, "more than one delimiter found");
       }
       // Priority order is "/", then "\", then "."; for "A\B\C.D" the result is 1, and a name with
       // none of the three gives -1.
       if (iPos != -1) return(iPos);
       if (jPos != -1) return(jPos);
       if (kPos == -1) return(-1);
       return(kPos);

    } catch (Exception e) {

        // Any exception becomes a stored code plus -1, the value parseLibname checks.
        int code = ScriptError.handleException(e, getScript());
        System.out.println("exception occured in findDelimiterPosition");
        return_code.setValue(new Integer(code));
        return -1;
    }

  }

  /**
   * Collects resources reported during a list operation, sorted by runtime type into three vectors
   * that its owner reads afterwards.
   */
  protected class LibrarianListener implements VSEResourceListener {

    public static final String inner_copyright_notice =
    "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004 " +
    "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each vector is created in the constructor, so the getters never return null; they start
     * empty and only grow.
     */
    protected Vector libVector = null;
    protected Vector sublibVector = null;
    protected Vector memberVector = null;

    public LibrarianListener() {
      super();
      libVector     = new Vector();
      sublibVector  = new Vector();
      memberVector  = new Vector();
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
     * Logs the start of a listing; no state changes.
     */
    public void listStarted(VSEResourceEvent event) {
      System.out.println("LibrarianListener: listStarted()");
    }

    /**
     * Each reported resource is tested in order as library, sublibrary, then member; anything else
     * is only logged and not kept.
     */
    public void listAdded(VSEResourceEvent event) {
      VSEResource rsc = event.getData();
      if (rsc instanceof VSELibrary) {
        VSELibrary lib = (VSELibrary) rsc;
        libVector.addElement(lib);
        System.out.println("LibrarianListener: listAdded(), lib = " + lib.getName());
      }
      else if (rsc instanceof VSESubLibrary) {
        VSESubLibrary sublib = (VSESubLibrary) rsc;
        sublibVector.addElement(sublib);
        System.out.println("LibrarianListener: listAdded(), sublib = " + sublib.getName());
      }
      else if (rsc instanceof VSELibraryMember) {
        VSELibraryMember mem = (VSELibraryMember) rsc;
        memberVector.addElement(mem);
        System.out.println("LibrarianListener: listAdded(), member = " + mem.getName() + "." + mem.getType());
      }
      else {
        System.out.println("LibrarianListener: listAdded(), other VSE resource = " + rsc.toString());
      }
    }

    /**
     * Logs the end of a listing; collected vectors are left as they are for the caller to read.
     */
    public void listEnded(VSEResourceEvent event) {
      System.out.println("LibrarianListener: listEnded()");
    }

  }
}
