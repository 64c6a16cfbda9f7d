package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.DSpace;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * QueryDspaceAll issues a "QUERY DSPACE,ALL" command and parses the VSE output.
 */
public class QueryDspaceAll extends VSECommand {

      public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

      /* parsed dataspace entries (DSpace objects) */
      private Vector vDspaces;


      /**
       * QueryDspaceAll constructor.
       * @param system the VSE system
       * @throws ResourceException
       * @throws IOException
       */
      public QueryDspaceAll(VSESystem system) throws ResourceException, IOException{
         // Same setup as the two-argument constructor, with console mode 0.
         this(system, CONSMODE_VCS);
      }


      /**
       * QueryDspaceAll constructor.
       * @param system the VSE system
       * @param consMode console mode to be used
       * @throws ResourceException
       * @throws IOException
       */
      public QueryDspaceAll(VSESystem system, int consMode) throws ResourceException, IOException{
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
            // Only dataspace entries are taken from this output.
            vOutput = consoleCommand("QUERY DSPACE,ALL", "AR 0015", "AR 0015 1I40I  READY");

            vDspaces.removeAllElements();
            parseDspaces(vOutput);
      }

      /**
       * Get Vector of dataspace entries. Entries have class DSpace.
       * <pre>
       * AR 0015          ** AREA DSPS **
       * AR 0015          AREA  DSPNAME    SIZE MAXSIZE SCOPE    OWNER   DU-AL   PASN-AL
       * AR 0015           A1 IJSYSRS         8    8064 SYSTEM
       * AR 0015           FA IJSYSDF         3    8061 SYSTEM
       * AR 0015           FA DSPACE-1        3    8061 TASK     JOBAW59 4288627 4288627
       * AR 0015           06 DFPRDM1         3    8064 SEPARATE JOBMGC 8650755 8650755
       * AR 0015 *RETURN CODE = 0000 RSN CODE = 0000
       * AR 0015 END
       * </pre>
       * @return Vector of DSpace objects
       */
      public Vector getDSpaces()
      {
          // this is somehow a shallow clone as Vector only contains
          // references to objects (=DSpace) and not copies of objects
          return (Vector)vDspaces.clone();
      }

      /**
       * Get number of dataspaces.
       * @return number of dataspaces
       */
      public int getNumDSpaces()
      {
          // Counts the entries collected so far, the same list that getDSpaces copies.
          return vDspaces.size();
      }

      /**
       * Parse output for dataspace entries.
       * @param lines Vector of query DSPACE output lines
       */
      private void parseDspaces(Vector lines)
      {
          //     AR 0015          ** AREA DSPS **
          //     AR 0015          AREA  DSPNAME    SIZE MAXSIZE SCOPE    OWNER   DU-AL   PASN-AL
          //     AR 0015           A1 IJSYSRS         8    8064 SYSTEM
          //     AR 0015           FA IJSYSDF         3    8061 SYSTEM
          //     AR 0015           1A IJSYSDT         1    8064 SYSTEM
          //     AR 0015  *RETURN CODE = 0000 RSN CODE = 0000
          //     AR 0015  END
          // but order of fields can change! do not rely explicitly on the above example!

          int areaIndex = 0;
          int dspNameIdx = 0;
          int sizeIdx = 0;
          int maxSizeIdx = 0;
          int scopeIdx = 0;
          int ownerIdx = 0;
          int duAlIdx = 0;
          int pasnAlIdx = 0;

          for(int lineIdx=0; lineIdx < lines.size(); lineIdx++){

              String line = (String)lines.elementAt(lineIdx);

              if(line.indexOf("DSPNAME") >= 0){

                  // Column starts come from the line holding DSPNAME. A column missing from that
                  // header gets -1 from indexOf.
                  areaIndex = line.indexOf("AREA");
                  dspNameIdx = line.indexOf("DSPNAME");
                  // indexOf finds the first SIZE, so SIZE must come before MAXSIZE in the header.
                  // Reading starts two columns earlier so right-aligned values wider than the
                  // header word are read whole.
                  sizeIdx = line.indexOf("SIZE") - 2;     // read 2 chars before delimiter
                  maxSizeIdx = line.indexOf("MAXSIZE");
                  scopeIdx = line.indexOf("SCOPE");
                  ownerIdx = line.indexOf("OWNER");
                  duAlIdx = line.indexOf("DU-AL");
                  pasnAlIdx = line.indexOf("PASN-AL");

              }else if(line.startsWith("AR 0015") && line.indexOf("READY") < 0 && line.trim().length() > 7 &&
                       line.indexOf("RETURN CODE") < 0 && !line.substring(7).trim().equals("END") &&
                       areaIndex > 0 && dspNameIdx > 0 && sizeIdx > 0 && maxSizeIdx > 0){


                  /* line could look like:
                   * AR 0015   1A DFPRDM5       836        0 SYSTEM
                   * AR 0015           A1 IJSYSRS      1202    8064 SYSTEM
                   */
                  String area = line.substring(areaIndex, dspNameIdx-1).trim();
                  // Each field ends one character before the next column starts. For example, AREA
                  // at 17 and DSPNAME at 22 give area = columns 17 to 20.
                  String dspName = line.substring(dspNameIdx, sizeIdx-1).trim();

                  // A data line shorter than a field's end column makes substring throw
                  // StringIndexOutOfBoundsException.
                  long size = convertLong(line.substring(sizeIdx, maxSizeIdx-1).trim());
                  long maxSize = convertLong(line.substring(maxSizeIdx, scopeIdx-1).trim());

                  // line may miss some columns
                  String scope = column(line, scopeIdx, ownerIdx-1).trim();
                  String owner = column(line, ownerIdx, duAlIdx-1).trim();
                  String duAl = column(line, duAlIdx, pasnAlIdx-1).trim();
                  String pasnAl = column(line, pasnAlIdx, line.length()).trim();

                  // One DSpace per data line, kept in output order.
                  DSpace dspace = new DSpace(area, dspName, size, maxSize, scope, owner, duAl, pasnAl);
                  vDspaces.addElement(dspace);
              }
          }
      }

      /**
       * Get a column of a line, empty if the line ends before the column.
       */
      private static String column(String line, int begin, int end)
      {
          if(begin >= line.length()){
              return "";
          }
          return line.substring(begin, Math.min(end, line.length()));
      }
}
