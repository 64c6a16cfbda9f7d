package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * This class uses the LDSDL skeleton to execute the LDSDL command, and provides 
 * the System Directory List (SDL) information to the caller.
 */
public class LDSdl extends VSECommand {
   /**<p>Keeps the copyright for this file</p>*/
   public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /**<p>Means that SDL data are returned as absolute numbers</p>*/
   public static final int SDL_NUMBER = 0;
   /**<p>Means that SDL data are returned in percentage</p>*/
   public static final int SDL_PERCENT = 1;

   // SDL information
   private long sdlTotalEntries = 0;
   /**
    * None of these fields are reset by refresh, so a value not found in the latest output keeps
    * what an earlier refresh stored, or 0 and "" before the first refresh.
    */
   private long sdlUsedEntries = 0;
   private long sdlFreeEntries = 0;

   /**
    * The percentage fields hold the number found between "(" and "%)" on the matching row, not a
    * value computed from the counts.
    */
   private long sdlTotalEntriesPercent = 0;
   private long sdlUsedEntriesPercent = 0;
   private long sdlFreeEntriesPercent = 0;

   private long sva24TotalSpace = 0;
   private long sva24UsedSpace = 0;
   private long sva24PfixedArea = 0;
   private long sva24FreeSpace = 0;
   private String sva24PfixedAreaStart = "";
   private long sva24TotalSpacePercent = 0;
   private long sva24UsedSpacePercent = 0;
   private long sva24PfixedAreaPercent = 0;
   private long sva24FreeSpacePercent = 0;

   private long sva31TotalSpace = 0;
   private long sva31UsedSpace = 0;
   private long sva31PfixedArea = 0;
   private long sva31FreeSpace = 0;
   private String sva31PfixedAreaStart = "";
   private long sva31TotalSpacePercent = 0;
   private long sva31UsedSpacePercent = 0;
   private long sva31PfixedAreaPercent = 0;
   private long sva31FreeSpacePercent = 0;

   /**
    * This class constructor uses console mode 0.
    * @see LDSdl(VSESystem system, int consMode)
    */
   public LDSdl(VSESystem system) throws ResourceException, IOException {
      // Passes console mode 0 to the two-argument constructor.
      this(system, CONSMODE_VCS);
   }

   /**
    * This class constuctor stores the system and console mode; refresh gets the information
    * about the SDL.
    * @param system, the VSESystem representation
    * @param consMode, the console mode.
    * @exception ResourceException, IOException if a problem occures.
    */
   public LDSdl(VSESystem system, int consMode) throws ResourceException, IOException {
		super();
      // The console mode is stored before the system so both are in place before refresh can run.
      setConsmode(consMode);
      this.system = system;
   }

   // the job class
   private String jobClass = "A";
   
   // the lst class
   private String lstClass = "A";
      
   // the power password
   private String powerPwd = "";
   
   /**
    * This method sets the job class.
    * @param jobClass, the job class
    */
   public void setJobClass(String jobClass) {
   	this.jobClass = jobClass; 
   }
   
   /**
    * This method sets the LST class.
    * @param lstClass, the list class
    */
   public void setLstClass(String lstClass) {
   	this.lstClass = lstClass;
   }
   
   /**
    * Set the power password of VSE used by the power job.
    * @param powerPwd, the power password.
    */
   public void setPowerPassword(String powerPwd) {
   	this.powerPwd = powerPwd;
   }
   
   /**
    * This method executes the SDL command, parses the output and prepares 
    * the data returned to the caller.
    */
   @Override
   public void refresh() throws ResourceException, IOException {
      VSEPower vsePower = system.getVSEPower();

      DataInputStream in;
      PrintWriter out;
      SkeletonParser skp;

      ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
      out = new PrintWriter(outBytes);
      skp = new SkeletonParser(getSkeleton("ldsdl.skl"));
      
      // set the parameters for the skeleton
      Properties prop = new Properties();
      // These three properties must be set before process is called, since the skeleton is built
      // from them.
      prop.setProperty("JOBCLASS", jobClass);
      prop.setProperty("LSTCLASS", lstClass);
      prop.setProperty("PWRPWD", powerPwd);
      skp.setVariables(prop);
      
      // build the skeleton
      skp.process(out);
      
      // Closing the PrintWriter flushes its buffer into outBytes; reading toByteArray before this
      // could give a truncated job.
      out.close();
      // Execute the LDSDL job in POWER
      in = new DataInputStream(new ByteArrayInputStream(outBytes.toByteArray()));
      // The console lines of the job are gathered in cons while it runs, and are read back once
      // executeJob returns.
      GetCons cons = new GetCons();
      vsePower.executeJob(in, cons);
      // get the consout
      vOutput = cons.getAllLines();  
      // The console output is traced under the "LDSDL" label only when a trace has been set.
      if (out_trace != null)  out_trace.appendConsout(vOutput, "LDSDL");

      // now parse the output returned
      parseSDL(vOutput);
      parseSVA24(vOutput);
      parseSVA31(vOutput);

   }
   
   /**
    * Gets the SDL total entries.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the total number of entries, or -1 if the type is not defined.
    */
   public long getSdlTotalEntries(int type) {
      // Any type other than SDL_NUMBER or SDL_PERCENT yields -1, which cannot be told apart from a
      // real value only by the caller checking the type it passed.
      if (type == SDL_NUMBER) return this.sdlTotalEntries;
      else if (type == SDL_PERCENT) return this.sdlTotalEntriesPercent;
      else return -1;
   }
   
   /**
    * Gets the SDL used entries.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the used number of entries, or -1 if the type is not defined.
    */
   public long getSdlUsedEntries(int type) {
      if (type == SDL_NUMBER) return this.sdlUsedEntries;
      else if (type == SDL_PERCENT) return this.sdlUsedEntriesPercent;
      else return -1;
   }
   
   /**
    * Gets the SDL free entries.  
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the number of free entries, or -1 if the type is not defined.
    */
   public long getSdlFreeEntries(int type) {
      if (type == SDL_NUMBER) return this.sdlFreeEntries;
      else if (type == SDL_PERCENT) return this.sdlFreeEntriesPercent;
      else return -1;
   }
   
   /**
    * Gets the SVA24 total space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the total space, or -1 if the type is not defined.
    */
   public long getSva24TotalSpace(int type) {
      if (type == SDL_NUMBER) return this.sva24TotalSpace;
      else if (type == SDL_PERCENT) return this.sva24TotalSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA24 used space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the used space, or -1 if the type is not defined.
    */
   public long getSva24UsedSpace(int type) {
      if (type == SDL_NUMBER) return this.sva24UsedSpace;
      else if (type == SDL_PERCENT) return this.sva24UsedSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA24 free space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the free space, or -1 if the type is not defined.
    */
   public long getSva24FreeSpace(int type) {
      if (type == SDL_NUMBER) return this.sva24FreeSpace;
      else if (type == SDL_PERCENT) return this.sva24FreeSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA24 page-fixed area.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the page-fixed area, or -1 if the type is not defined.
    */
   public long getSva24PfixedArea(int type) {
      if (type == SDL_NUMBER) return this.sva24PfixedArea;
      else if (type == SDL_PERCENT) return this.sva24PfixedAreaPercent;
      else return -1;
   }
   
   /**
    * Gets the SVA24 page-fixed area start address.
    * @return String, the start address or an empty string if not found.
    */
   public String getSva24PfixedAreaStart() {
      return this.sva24PfixedAreaStart;
   }
   
   /**
    * Gets the SVA31 total space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the total space, or -1 if the type is not defined.
    */
   public long getSva31TotalSpace(int type) {
      if (type == SDL_NUMBER) return this.sva31TotalSpace;
      else if (type == SDL_PERCENT) return this.sva31TotalSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA31 used space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the used space, or -1 if the type is not defined.
    */
   public long getSva31UsedSpace(int type) {
      if (type == SDL_NUMBER) return this.sva31UsedSpace;
      else if (type == SDL_PERCENT) return this.sva31UsedSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA31 free space.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the free space, or -1 if the type is not defined.
    */
   public long getSva31FreeSpace(int type) {
      if (type == SDL_NUMBER) return this.sva31FreeSpace;
      else if (type == SDL_PERCENT) return this.sva31FreeSpacePercent;
      else return -1;
   }
   
   /**
    * Gets the SVA31 page-fixed area.
    * @param type, the type of the data to be returned, can be a SDL_NUMBER (absolute number) or 
    * SDL_PERCENT (percentage).
    * @return long, the page-fixed area, or -1 if the type is not defined.
    */
   public long getSva31PfixedArea(int type) {
      if (type == SDL_NUMBER) return this.sva31PfixedArea;
      else if (type == SDL_PERCENT) return this.sva31PfixedAreaPercent;
      else return -1;
   }
   
   /**
    * Gets the SVA31 page-fixed area start address.
    * @return String, the start address or an empty string if not found.
    */
   public String getSva31PfixedAreaStart() {
      return this.sva31PfixedAreaStart;
   }
   
   /**
    * Parses the output for SDL related data.
    * @param vector, a Vector containing the output of the command, 
    * line per line, each line being a String object.
    */
   private void parseSDL(Vector vector) {
      int i=0, k=0, index1=0, index2=0;
      // There is no break in this loop, so if several rows match, the last complete block wins.
      for(int j=0; j<vector.size(); j++) {
         String row = (String)vector.elementAt(j);

         if (row.indexOf("TOTAL ENTRIES") >= 0) {
            try {
               index1 = row.indexOf(":");
               index2 = row.indexOf("(");
               k= row.indexOf("%)");
               // The count is the text between the first ":" and the first "(", and the percentage
               // is the text between that "(" and "%)"; for example "TOTAL ENTRIES : 120 (40%)"
               // gives 120 and 40.
               this.sdlTotalEntries = convertLong(row.substring(index1+1, index2).trim());
               this.sdlTotalEntriesPercent = convertLong(row.substring(index2+1, k).trim());

               // The USED and FREE rows reuse the ":", "(" and "%)" offsets of the TOTAL row, so
               // the three rows must be column-aligned or the numbers come out clipped or fail to
               // convert.
               row = (String)vector.elementAt(j+1);
               this.sdlUsedEntries = convertLong(row.substring(index1+1, index2).trim());
               this.sdlUsedEntriesPercent = convertLong(row.substring(index2+1, k).trim());

               row = (String)vector.elementAt(j+2);
               this.sdlFreeEntries = convertLong(row.substring(index1+1, index2).trim());
               this.sdlFreeEntriesPercent = convertLong(row.substring(index2+1, k).trim());
		      } catch (Exception e) { e.printStackTrace();}
         }
      }
   }

   /**
    * Parses the output for SVA 24 related data.
    * @param vector, a Vector containing the output of the command, 
    * line per line, each line being a String object.
    */
   private void parseSVA24(Vector vector) {
      int i=0, k=0, index1=0, index2=0, index3=0;
      for(int j=0; j<vector.size(); j++) {
         String row = (String)vector.elementAt(j);

         if (row.indexOf("SVA(24)   TOTAL SPACE") >= 0) {
            try {
               index1 = row.indexOf(":");
               // The "SVA(24)" label already contains a "(", so lastIndexOf is needed to find the
               // bracket that opens the percentage; indexOf would cut the number at the label.
               index2 = row.lastIndexOf("(");
               k= row.indexOf("%)");
               this.sva24TotalSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva24TotalSpacePercent = convertLong(row.substring(index2+1, k).trim());

               // The USED, PFIXED and FREE rows are cut at the offsets measured on the TOTAL row,
               // so all four rows must keep their ":", "(" and "%)" in the same columns.
               row = (String)vector.elementAt(j+1);
               this.sva24UsedSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva24UsedSpacePercent = convertLong(row.substring(index2+1, k).trim());

               row = (String)vector.elementAt(j+2);
               this.sva24PfixedArea = convertLong(row.substring(index1+1, index2).trim());
               this.sva24PfixedAreaPercent = convertLong(row.substring(index2+1, k).trim());
               // The start address is whatever follows "START AT:" on the PFIXED row, trimmed, and
               // is kept as text.
               index3 = row.indexOf("START AT:");
               row.substring(index3+"START AT:".length()).trim();
               this.sva24PfixedAreaStart = row.substring(index3+"START AT:".length()).trim();

               row = (String)vector.elementAt(j+3);
               this.sva24FreeSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva24FreeSpacePercent = convertLong(row.substring(index2+1, k).trim());
               // Stops at the first block that parsed fully; if a block throws, the loop keeps
               // looking for a later matching row.
               break;
		      } catch (Exception e) { e.printStackTrace();}
         }
      }
   }

   /**
    * Parses the output for SVA 31 related data.
    * @param vector, a Vector containing the output of the command, 
    * line per line, each line being a String object.
    */
   private void parseSVA31(Vector vector) {
      int i=0, k=0, index1=0, index2=0, index3=0;
      for(int j=0; j<vector.size(); j++) {
         String row = (String)vector.elementAt(j);

         if (row.indexOf("SVA(31)   TOTAL SPACE") >= 0) {
            try {
               index1 = row.indexOf(":");
               // lastIndexOf skips the "(" inside the "SVA(31)" label and lands on the one before
               // the percentage.
               index2 = row.lastIndexOf("(");
               k= row.indexOf("%)");
               this.sva31TotalSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva31TotalSpacePercent = convertLong(row.substring(index2+1, k).trim());

               row = (String)vector.elementAt(j+1);
               this.sva31UsedSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva31UsedSpacePercent = convertLong(row.substring(index2+1, k).trim());

               row = (String)vector.elementAt(j+2);
               this.sva31PfixedArea = convertLong(row.substring(index1+1, index2).trim());
               this.sva31PfixedAreaPercent = convertLong(row.substring(index2+1, k).trim());
               index3 = row.indexOf("START AT:");
               row.substring(index3+"START AT:".length()).trim();
               this.sva31PfixedAreaStart = row.substring(index3+"START AT:".length()).trim();

               row = (String)vector.elementAt(j+3);
               this.sva31FreeSpace = convertLong(row.substring(index1+1, index2).trim());
               this.sva31FreeSpacePercent = convertLong(row.substring(index2+1, k).trim());
               // Only the first block that parses without an exception is kept; a failing block
               // lets the search go on.
               break;
		      } catch (Exception e) { e.printStackTrace();}
         }
      }
   }
}
