package com.ibm.vse.system;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;

import java.io.IOException;
import java.util.Vector;

/**
 * Work with Ipl Proc member. Refresh information about the active Ipl Proc.
 * 
 *
 */
public class IplProc extends VSECommand {
	
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
    "All Rights Reserved. " +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp." ;
    
    
  private String iplproc = "";
  private String sec = "";
  private String  esm = "";
  /**
   * Job accounting counts as active unless a SYS line has JA=NO.
   */
  private boolean accounting = true;
  private String  sysCat = "";
  private String  sysRec = "";
  /**
   * FB is returned when no SYS line carries SERVPART=.
   */
  private String  servPart = "FB";
  
  // SYS
  private long    bufSize = -1;
  /**
   * -1 in bufSize, nparts and pasize means the operand was not found or not parsed.
   */
  private long    nparts = -1;
  private long    pasize = -1;
  
  // SDL
  private String  vsize = "";
  private String  vio = "";
  /**
   * Used when no VPOOL= operand is found, and getVPool rounds it like a parsed value.
   */
  private long 	vpool = 65536;  
  /**
   * Stays -1 until an SDL= operand is parsed.
   */
  private int     sdl = -1;
  private String  getvis_low = "";
  private String  getvis_high = "";
  private String  psize_low = "";
  private String  psize_high = "";
	
  /** 
   * Constructs a new <tt>IplProc</tt> instance.
   * @param system connection to a VSE system
   * @throws IOException
   */
  public IplProc(VSESystem system) 
      throws javax.resource.ResourceException, IOException {
    this(system, CONSMODE_VCS);
  }
  
      
  /**
   * The console mode is also passed to the SIR command that names the active procedure.
   */
  public IplProc(VSESystem system, int conscode) 
      throws javax.resource.ResourceException, IOException {
    super();
    setConsmode(conscode);
    this.system = system;
  }
   

	/** (non-Javadoc)
	 * @see com.ibm.vse.system.VSECommand#refresh()
	 */
	public void refresh() throws javax.resource.ResourceException, IOException {
    // SIR runs first. A null or empty member name raises a ResourceException, and nothing is
    // downloaded or parsed.
    iplproc = getActiveIplProc();
    // get the active IPL proc
    if ((iplproc != null) && (iplproc.length() > 0)) {
      VSELibraryMember lib = new VSELibraryMember(system, "IJSYSRS", "SYSLIB", iplproc, "PROC");
      GetCons console = new GetCons();
      // Text mode is used so that the member arrives as lines for the parsers.
      lib.setBinary(false);
      lib.download(console);
      vOutput = console.getAllLines();
      // parse the output to extract the relevant values
      if (out_trace != null)
        out_trace.appendConsout(vOutput, "IPLPROC: " + iplproc);
      // Both parsers scan all lines. parseIplProc skips lines starting with *, while parseSVA does
      // not.
      parseIplProc(vOutput);
      parseSVA(vOutput);
    }
    else
      throw new javax.resource.ResourceException("Member name of currently active IPLPROC could not be determined via SIR command.");
	}	
  
  
  /** Retrieve the name of the current IPL proc
   * 
   * @return IPL proc name in uppercase
   */
  public String getIplProcName() {
  	return iplproc;
  }
  
  /** Retrieve the value of the SYSCAT operand
   * 
   * @return value of SYSCAT operand in uppercase
   */
  public String getSysCat() {
  	return sysCat;
  }
  
  /** Retrieve the value of the SYSREC operand
   * 
   * @return value of SYSREC operand in uppercase
   */  
  public String getSysRec() {
  	return sysRec;
  }
  
  /** Retrieve the value of the SEC operand in the line starting with SYS 
   * 
   * @return value of SEC operand in uppercase
   */
  public String getSecured() {
  	return sec;
  }
  
  /** Retrieve the value of the ESM operand in the line starting with SYS 
   * 
   * @return value of ESM operand in uppercase
   */
  public String getESM() {
  	return esm;
  }
  
  /** Retrieve the job accounting flag from JA operand in the line starting with SYS 
   * 
   * @return boolean flag whether job accounting is active
   */  
  public boolean getJobAccounting() {
  	return accounting;
  }
  
  /** Retrieve the name of the partition holding the security server
   * 
   * @return name of the partition holding the security server
   */  
  public String getSecServerPartition() {
  	return servPart;
  }
  
  /** Retrieve the size of the VSE buffer pool in bytes
   * 
   * @return VSE buffer pool size in bytes
   */
  public long getBufSize() {
  	return bufSize;
  }
  
  /** Retrieve the size of Partition A in bytes
   * 
   * @return Partition size of Partition A in bytes
   */
  public long getPASize() {
  	return pasize;
  }
  
  /** Retrieve the number of partitions
   * 
   * @return number of partitions
   */  
  public long getNParts() {
  	return nparts;
  }
  
  /** Retrieve the number of SDL entries
   * 
   * @return number of SDL entries
   */
  public int getNumSDLEntries() {
  	return sdl;
  }
  
  /** Retrieve the low part of the GETVIS=() parameter
   * 
   * @return low part of the GETVIS() parameter
   */
  public String getGetvisLow() {
  	return getvis_low;
  }
  
  /** Retrieve the high part of the GETVIS() parameter
   * 
   * @return high part of the GETVIS() parameter
   */
  public String getGetvisHigh() {
  	return getvis_high;
  }
  
  /** Retrieve the low part of the PSIZE() parameter
   * 
   * @return low part of the PSIZE() parameter
   */
  public String getPSizeLow() {
  	return psize_low;
  }
  
  /** Retrieve the high part of the PSIZE() parameter
   * 
   * @return high part of the PSIZE() parameter
   */
  public String getPSizeHigh() {
  	return psize_high;
  }
  
  /** Retrieve the VSIZE parameter
   * 
   * @return VSIZE parameter (525K,EXTNSA etc)
   */  
  public String getVSize() {
  	return vsize;
  }
  
  /** Retrieve the VIO operand
   * 
   * @return VIO operand
   */
  public String getVIO() {
  	return vio;
  }
  	
  /** Retrieve the VPOOL operand rounded to boundaries of 64K
   * 
   * @return VPOOL operand in bytes
   */
  public long getVPool() {
  	// Rounding happens on each call, and the stored vpool stays as parsed.
  	return roundTo64K(vpool);
  }
  
  
  /**
   * VSE rounds the VPool in 64K areas, this method calculates the really
   * reserved pool size
   * @param bytes
   * @return bytes rounded to 64K
   */
  private long roundTo64K(long bytes) {
  	// Integer division drops the remainder, so any remainder rounds up to the next 64K. For
  	// example, 100000 bytes gives (1 + 1) * 65536 = 131072, while 131072 is returned as it is.
  	if ((bytes / 65536 * 65536) != bytes)
  		return((bytes / 65536 + 1) * 64 * 1024);
  	else
  		return(bytes);
  }
  
  
  /** 
   * Get the name of the Ipl Proc member that is currently activated.
   * 
   * @return String with name of currently active Ipl Proc member.
   * @throws IOException
   */
  private String getActiveIplProc() throws javax.resource.ResourceException, IOException {
    // The SIR command runs in this object's console mode.
    SirCommand sir = new SirCommand(this.system);
    sir.setConsmode(consmode);
    sir.refresh();
    return  sir.getIplProc();
  }


  /** 
   * Parse output to extract security settings.
   * 
   * @param output holds output of console command
   */
  private void parseIplProc(Vector output) {
    String token, line = "";
    int pos1, pos2;
    boolean found = false;
    
    // Every operand is searched in every line, so a later line overrides an earlier one. Each
    // operand has its own try block: a malformed value prints a message and leaves only that field
    // unchanged, and the remaining operands are still read.
    for (int i=0; i<output.size(); i++) {
      line = (String)output.elementAt(i);
      if (!line.startsWith("*")) {
        // VSIZE=525K
        if (line.indexOf("VSIZE=") >= 0) {
          try {
            pos1 = line.indexOf("VSIZE=");
            // The value runs to the next comma, or to the end of the line when no comma follows.
            pos2 = line.indexOf(",", pos1);
            if (pos1 >= 0) 
              if (pos2 >= 0)
                this.vsize = line.substring(pos1+6, pos2);
              else
                this.vsize = line.substring(pos1+6);
            }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }
        // VIO=YES
        if (line.indexOf("VIO=") >= 0) {
          try {
            pos1 = line.indexOf("VIO=");
            pos2 = line.indexOf(",", pos1);
            if (pos1 >= 0) 
              if (pos2 >= 0)
                this.vio = line.substring(pos1+4, pos2);
              else
                this.vio = line.substring(pos1+4);
            }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }
        // VPOOL=NNN,EXTNSA
        if (line.indexOf("VPOOL=") >= 0) {
          String vpoolTemp = "";
          try {
            pos1 = line.indexOf("VPOOL=");
            pos2 = line.indexOf(",", pos1);
            if (pos1 >= 0) {
              if (pos2 >= 0)
                vpoolTemp= line.substring(pos1+6, pos2);
              else
                vpoolTemp = line.substring(pos1+6);
            }
            // If convertLong throws, the catch leaves vpool at its previous value.
            this.vpool = convertLong(vpoolTemp); 
          }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }
        
        // PASIZE=
        if (line.indexOf("PASIZE") >= 0) {
          try {
            pos1 = line.indexOf("PASIZE=") + 7;
            pos2 = line.indexOf(",", pos1);
            if (pos2 > pos1) 
              token = line.substring(pos1, pos2).trim();
            else
              token = line.substring(pos1).trim();
            this.pasize = convertLong(token);
          }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }
        
        // SYSCAT
        if (line.indexOf("SYSCAT") >= 0) {
          try {
            // SYSCAT uses the last occurrence on the line and ends at the next blank, not at a
            // comma.
            pos1 = line.lastIndexOf("SYSCAT=") + 7;
            pos2 = line.indexOf(" ", pos1);
            if (pos2 > 0) 
              this.sysCat = line.substring(pos1, pos2).trim();
            else
              this.sysCat = line.substring(pos1).trim();
          }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }   
        
        // SYSREC
        if (line.indexOf("SYSREC") >= 0) {
          try {
            // SYSREC uses the last occurrence on the line and ends at the next blank, not at a
            // comma.
            pos1 = line.lastIndexOf("SYSREC=") + 7;
            pos2 = line.indexOf(" ", pos1);
            if (pos2 > 0) 
              this.sysRec = line.substring(pos1, pos2).trim();
            else
              this.sysRec = line.substring(pos1).trim();
          }
          catch (Exception exc) {
            System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
          }
        }   
        
        // SYS
        if (line.startsWith("SYS ")) {
          // SEC=VSE, ESM=TOPSECRET
          if (line.indexOf("SEC=") >= 0) {
            // SEC, ESM, JA, SERVPART, BUFSIZE and NPARTS are only read from lines starting with
            // "SYS ".
            try {
              pos1 = line.indexOf("SEC=") + 4;
              // A value in parentheses, e.g. SEC=(YES,NOTAPE), ends at its closing parenthesis.
              pos2 = line.startsWith("(", pos1) ? line.indexOf(")", pos1) + 1 : line.indexOf(",", pos1);
              if (pos2 > 0) 
                this.sec = line.substring(pos1, pos2).trim();
              else
                this.sec = line.substring(pos1).trim();
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }
          
          // SEC=XYZ, ESM=TOPSECRET
          if (line.indexOf("ESM=") >= 0) {
            try {
              pos1 = line.indexOf("ESM=") + 4;
              pos2 = line.indexOf(",", pos1);
              if (pos2 > 0) 
                token = line.substring(pos1, pos2).trim();
              else
                token = line.substring(pos1).trim();
                this.esm = token;
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }
          
          // SEC=VSE, ESM=TOPSECRET, JA=YES
          if (line.indexOf("JA=") > 0) {
            try {
              pos1 = line.indexOf("JA=") + 3;
              pos2 = line.indexOf(",", pos1);
              if (pos2 > 0) 
                token = line.substring(pos1, pos2).trim();
              else
                token = line.substring(pos1).trim();
              // Only NO changes the flag. Any other value leaves it unchanged.
              if (token.equals("NO"))
                this.accounting = false;  
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }
                 
          // SERVPART=FC
          if (line.indexOf("SERVPART=") > 0) {
            try {
              pos1 = line.indexOf("SERVPART=") + 9;
              pos2 = line.indexOf(",", pos1);
              if (pos2 > 0) 
                this.servPart = line.substring(pos1, pos2).trim();
              else
                this.servPart = line.substring(pos1).trim();
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }
          
          // BUFSIZE=7340032
          if (line.indexOf("BUFSIZE=") >= 0) {
            try {
              pos1 = line.indexOf("BUFSIZE=") + 8;
              pos2 = line.indexOf(",", pos1);
              if (pos2 > 0) 
                token = line.substring(pos1, pos2).trim();
              else
                token = line.substring(pos1).trim();
              this.bufSize = convertLong(token);
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }
          
          // NPARTS=16,
          if (line.indexOf("NPARTS=") >= 0) {
            try {
              pos1 = line.indexOf("NPARTS=") + 7;
              pos2 = line.indexOf(",", pos1);
              if (pos2 > 0) 
                token = line.substring(pos1, pos2).trim();
              else
                token = line.substring(pos1).trim();
              this.nparts = convertLong(token);
            }
            catch (Exception exc) {
              System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
            }
          }           
        } // line starts with SYS
      } // line does not start with *
    }
  }	
  
  
  /** 
   * Parse output to extract SDL settings.
   * 
   * @param output holds output of console command
   */
  private void parseSVA(Vector output) {
    String line = "";
    int pos1, pos2;
    
    for (int i=0; i<output.size(); i++) {
      line = (String)output.elementAt(i);
      // check if line holds the operands
      if ((line.indexOf("PSIZE=") >= 0) && (line.indexOf("SDL=") >= 0) && (line.indexOf("GETVIS=") >= 0)) {
        // SDL=45
        try {
          // Only a line carrying PSIZE=, SDL= and GETVIS= together is parsed, and each such line
          // overrides the previous one. The SDL value runs to the next comma or to the end of the
          // line.
          pos1 = line.indexOf("SDL=") + 4;
          pos2 = line.indexOf(",", pos1);
          String token;
          if (pos2 > 0) 
            token = line.substring(pos1, pos2).trim();
          else
            token = line.substring(pos1).trim();
          sdl = convertInt(token);
        }
        catch (Exception exc) {
          System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
        }
        // GETVIS=(160, 2N)
        try {
          pos1 = line.indexOf("GETVIS=(") + 8;
          pos2 = line.indexOf(")", pos1);
          String token;
          if (pos2 > 0) 
            token = line.substring(pos1, pos2);
          else
            token = line.substring(pos1);
          // Any parenthesis left over because no closing one was found is turned into a blank
          // before the split.
          token = token.replace('(',' ').trim();
          token = token.replace(')',' ').trim();
          token = token.replace(',',' ').trim();
          // After the commas become blanks, the text is split at the first blank: GETVIS=(160,2M)
          // gives low 160 and high 2M. A single value with no separator has no blank, so this
          // substring throws and neither half changes.
          getvis_low = token.substring(0, token.indexOf(" ")).trim();
          getvis_high = token.substring(token.indexOf(" ")).trim();
        }
        catch (Exception exc) {
          System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
        }
        // PSIZE=(144, 2M)
        try {
          pos1 = line.indexOf("PSIZE=(") + 7;
          pos2 = line.indexOf(")", pos1);
          String token;
          if (pos2 > 0) 
            token = line.substring(pos1, pos2);
          else
            token = line.substring(pos1);
          token = token.replace('(',' ').trim();
          token = token.replace(')',' ').trim();
          token = token.replace(',',' ').trim();
          // PSIZE is split the same way: PSIZE=(144,2M) gives low 144 and high 2M.
          psize_low = token.substring(0, token.indexOf(" ")).trim();
          psize_high = token.substring(token.indexOf(" ")).trim();
        }
        catch (Exception exc) {
          System.out.println("Parser error at line: " + line + "\n" + exc.getMessage());
        }
      }
    }
  }	         
}
