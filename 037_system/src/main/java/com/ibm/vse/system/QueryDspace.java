package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * QueryDspace issues a "QUERY DSPACE" command and parses the VSE output returning the values to callers. <BR>
 * Please refer to QueryDspaceAll if you need all information provided by QUERY DSPACE (including datspaces)
 *
 */
public class QueryDspace extends VSECommand {

      public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

      /**
       * All four sizes stay -1 until refresh finds a matching line, so -1 means "not reported",
       * not zero.
       */
      private long definedDsize = -1;   // defined size for DSPACE areas in pages
      private long actualDsize = -1;    // actual size for DSPACE areas in pages

      private long definedDFSize = -1;  // defined size as number of DFREGIONS
      private long actualDFSize = -1;   // actual size as number of DFREGIONS

      /**
       * Holds Strings of the form "AREA DSPNAME", added only by parseDspaces.
       */
      private Vector vDspaces;          // includes all AR-DSPNAMEs active in VSE

      /**
       * QueryDspace constructor.
       * @param system the VSE system
       * @throws ResourceException
       * @throws IOException
       */
      public QueryDspace(VSESystem system) throws ResourceException, IOException{
          // VSESystem sets defaults by default
          // no need to set default console mode as spool is either available or not (fallback to console not supported)

          this.system = system;

          vDspaces = new Vector();
      }

      /**
       * QueryDspace constructor.
       * @param system the VSE system
       * @param consMode console mode to be used
       * @throws ResourceException
       * @throws IOException
       */
      public QueryDspace(VSESystem system, int consMode) throws ResourceException, IOException{
          // VSESystem sets defaults by default
          // set default console mode as spool is either available or not (fallback to console not supported)
          setConsmode(consMode);

          this.system = system;

          vDspaces = new Vector();
       }

      /* (non-Javadoc)
       * @see com.ibm.vse.system.VSECommand#refresh()
       */
      public void refresh() throws ResourceException, IOException
      {
            // The four parsers each rescan the whole output and set separate fields, so the order
            // of these calls does not matter.
            vOutput = consoleCommand("QUERY DSPACE", "AR 0015", "AR 0015 1I40I  READY");

            parseDefinedDsize(vOutput);
            parseActualDsize(vOutput);

            parseDFSize(vOutput);

            vDspaces.removeAllElements();
            parseDspaces(vOutput);
      }

      /**
       * Get the defined DSIZE in 4k pages of the DSPACE.
       * @return defined DSIZE in 4k pages
       */
      public long getDefinedDSize()
      {
          return definedDsize;
      }

      /**
       * Get the actual DSIZE in 4k pages of the DSPACE.
       * @return actual DSIZE in 4k pages
       */
      public long getActualDSize()
      {
          return actualDsize;
      }

      /**
       * Get the defined DFSIZE as the number of DFREGIONS.
       * @return defined DFSIZE as number of DFREGIONS
       */
      public long getDefinedDFSize()
      {
          return definedDFSize;
      }

      /**
       * Get the actual DFSIZE as the number of DFREGIONS.
       * @return actual DFSIZE as number of DFREGIONS
       */
      public long getActualDFSize()
      {
          return actualDFSize;
      }

      /**
       * Get Vector of dataspace entries. Entries have the form 'AR DSPNAME' (for example "06 DATASPACE-1").
       * Example command console output:
       * <pre>
            11.25.10          Q DSPACE                              ASB  111E
            AR 0015
            AR 0015 ** AREA DSPS **
            AR 0015 A1 IJSYSRS
            AR 0015 FA IJSYSDF
            AR 0001 17 SRVC                         MFRAME ID= 06 *000000 00000000 00001702*
            AR 0001 DFP MEMBER INFO=17
            AR 0001 DFMEA=01000000
            AR 0001 DFMEA=04000000
            AR 0001 DFMEA=04000000
            AR 0001 DFMEA=00060000
            AR 0001
            AR 0015         2019 PAGES (8084K) DFP SPACE IN 6 AREAS
            AR 0015     DEFINED:         289 DSIZE PAGES MAX 0
            AR 0015     ACTUAL:                           289 DSIZE PAGES ALLOCATED
            AR 0015     DEFINED:         127 DFREGIONS
            AR 0015     ACTUAL:                           147 DFREGIONS ALLOCATED
            AR 0015*RETURN CODE = 0000 RSN CODE = 0000
            AR 0015 END
            11.25.13          CIRC AREA                ISSUE DISPLAY,IN01MG,IN01MS ASB  110C
            AR 0015          PART ADDR    STATUS      FILE      JOBNAME  ID       TYPE     FCB UCS    FORMS
            AR 0015 1 00080   RESERVED
       * </pre>
       * @return Vector of dataspaces
       */
      public Vector getDSpaces()
      {
          return vDspaces;
      }

      /**
       * Parse output for "DEFINED" size line.
       * @param lines Vector of query DSPACE output lines
       */
      private void parseDefinedDsize(Vector lines)
      {
          // 17.30.33          Q DSP                                 ASB  171B
          // RMODE=ANY
          // WSA  ADDR= ( X, X+1, X+2, ...)  PARTN    DSIZE  MAX    STATUS    OPENED  BY TASK
          // 04   350000 ( 4,03,  3,   2, 1)   0000       16   ** DEFINED,PROT=PRIVATE
          // 04                                0000       15    ACTUAL,OPEN,UNBACKED

          int dsizeIndex = 0;
          int maxIndex = 0;

          for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){

              String line = (String)lines.elementAt(lineIdx);

              // The header test runs first, so any line containing DSIZE is taken as the column
              // header and never as the value line, even if it also holds "DEFINED:".
              if(line.indexOf("DSIZE") >= 0){

                  // Values are right-aligned and can start left of the header word. With DSIZE at
                  // column 40 and MAX at 47, the value is read from columns 37 through 45.
                  dsizeIndex = line.indexOf("DSIZE") - 3;     // read 3 chars more than delimiter (DSIZE)
                  maxIndex = line.indexOf("MAX");
              }
              else if(line.indexOf("DEFINED:") >= 0){

                  // Both columns must come from an earlier header line. A value line seen before
                  // any header is skipped, and the size stays -1. A value line shorter than
                  // maxIndex-1 makes substring throw StringIndexOutOfBoundsException.
                  if((dsizeIndex > 0) && (maxIndex > 0))
                  {
                      definedDsize = convertLong(line.substring(dsizeIndex, maxIndex-1).trim());
                      // Only the first qualifying DEFINED: line counts.
                      return;
                  }
              }
          }
      }

      /**
       * Parse output for "ACTUAL" size line.
       * @param lines Vector of query DSPACE output lines
       */
      private void parseActualDsize(Vector lines)
      {
          // same as defined DSIZE parser
          int dsizeIndex = 0;
          int maxIndex = 0;

          for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){

              String line = (String)lines.elementAt(lineIdx);

              if(line.indexOf("DSIZE") >= 0){

                  // Same column rule as parseDefinedDsize: start three columns left of DSIZE and
                  // stop at the character before MAX.
                  dsizeIndex = line.indexOf("DSIZE") - 3;     // read 3 chars more than delimiter (DSIZE)
                  maxIndex = line.indexOf("MAX");
              }
              else if(line.indexOf("ACTUAL:") >= 0){

                  // Only the first ACTUAL: line after a header is used. Without such a header the
                  // size stays -1.
                  if((dsizeIndex > 0) && (maxIndex > 0))
                  {
                      actualDsize = convertLong(line.substring(dsizeIndex, maxIndex-1).trim());
                      return;
                  }
              }
          }
      }


      /**
       * Parse output for "DEFINED" and "ACTUAL" size DFGREGION values.
       * @param lines Vector of query DSPACE output lines
       */
      private void parseDFSize(Vector lines)
      {
          int dfsizeIndex = 0;
          boolean definedFound = false;
          boolean actualFound = false;

          for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){

              String line = (String)lines.elementAt(lineIdx);

              if(line.indexOf("DFSIZE") >= 0){

                  // DFSIZE values run to the end of the line, so only the start column is kept. It
                  // starts three columns left of the header word.
                  dfsizeIndex = line.indexOf("DFSIZE") - 3;     // read 3 chars more than delimiter (DFSIZE)
              }
              else if(line.indexOf("DEFINED:") >= 0){

                  // A DFSIZE header must precede the value line, otherwise this line is ignored.
                  if(dfsizeIndex > 0)
                  {
                      definedDFSize = convertLong(line.substring(dfsizeIndex).trim());
                      definedFound = true;
                      if(actualFound)
                          return;
                  }
              }
              else if(line.indexOf("ACTUAL:") >= 0){

                  if(dfsizeIndex > 0)
                  {
                      actualDFSize = convertLong(line.substring(dfsizeIndex).trim());
                      actualFound = true;
                      if(definedFound)
                          return;
                  }
              }
          }
      }

      /**
       * Parse output for the dataspace entries following the "AREA DSPS" line.
       * @param lines Vector of query DSPACE output lines
       */
      private void parseDspaces(Vector lines)
      {
          for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){

              String line = (String)lines.elementAt(lineIdx);

              // Each "AREA DSPS" line starts a scan of the lines after it. Entries are appended to
              // vDspaces and never replaced.
              if(line.indexOf("AREA DSPS") >= 0){

                  // dataspaces follow now until "RETURN CODE" line

                  for(int nextLineIdx=lineIdx+1; nextLineIdx < lines.size(); nextLineIdx++){

                      String nextLine = (String)lines.elementAt(nextLineIdx);

                      // Ends only this inner scan. The outer loop still goes on from the line
                      // after the header.
                      if(nextLine.indexOf("RETURN CODE") > 0)
                          break;

                      // Tokens are read in pairs, so "AR 0015 A1 IJSYSRS" gives (AR,0015) and
                      // (A1,IJSYSRS). A trailing token without a partner is ignored.
                      StringTokenizer st = new StringTokenizer(nextLine);

                      while(st.hasMoreTokens()){

                          // The MFRAME break ends only the current line, not the scan of later
                          // lines.
                          String area = st.nextToken().trim();

                          // ends with MFRAME line
                          if(area.startsWith("MFRAME"))
                              break;

                          if(!st.hasMoreTokens())
                              break;

                          String dspace = st.nextToken().trim();

                          // Only two-character area ids other than the AR prefix are kept. So
                          // (A1,IJSYSRS) becomes "A1 IJSYSRS" and (AR,0015) is dropped.
                          if(!area.equals("AR") && area.length() == 2)
                          {
                                vDspaces.addElement(area + " " + dspace);
                          }
                      }
                  }
              }
          }
      }
}
