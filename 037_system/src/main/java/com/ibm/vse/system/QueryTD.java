package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * QueryTD issues a "QUERY TD,INTERNAL" command and parses the VSE output returning the values to callers.
 */
public class QueryTD extends VSECommand {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Longs, one per matching data line, kept in output order.
     */
    private Vector vTotalTime;
    /**
     * Floats, filled the same way from the NP/TOT column.
     */
    private Vector vNP2Total;
    private long overallUtilization = -1;
    private long npUtilization = -1;
    private long elapsedTime = -1;         // minutes since last reset

    private long totalTimeSummary = -1;
    /**
     * Stays -1 until an "AR 0015 TOTAL" line is read after a complete header.
     */
    private float np2TotalSummary = -1;

    /**
     * QueryTD constructors.
     * @param system the VSE system
     * @throws ResourceException
     * @throws IOException
     */
    public QueryTD(VSESystem system) throws ResourceException, IOException{
        // Same setup as the two-argument constructor, with console mode 0.
        this(system, CONSMODE_VCS);
    }

    /**
     * QueryTD constructors.
     * @param system the VSE system
     * @param consMode console mode to be used
     * @throws ResourceException
     * @throws IOException
     */
    public QueryTD(VSESystem system, int consMode) throws ResourceException, IOException{
         // VSESystem sets defaults by default
         // set default console mode as spool is either available or not (fallback to console not supported)
         setConsmode(consMode);

         this.system = system;
         vTotalTime = new Vector();
         vNP2Total = new Vector();
    }

    /* (non-Javadoc)
     * @see com.ibm.vse.system.VSECommand#refresh()
     */
    public void refresh() throws ResourceException, IOException
    {
        /**
         * QUERY TD,INT (fake output)
         * <pre>
         *       AR 0001       TOTAL_TIME      NP/TOT     DISP_ENTR   ATTACH_AVE    ASI  UNLOCK/LOCK  CVCWT_TIME     TD-CP
         *       AR 0001   TD-01    11        0.1             49           1.4       316.3       2.8        N/A        0.0
         *       AR 0001   TD-02   135        0.8            418           1.3         9.0       3.1        N/A        0.0
         *       AR 0001 TOTAL    146        0.9            467           1.3               85.9       3.1        N/A        0.0
         *       AR 0001 ACTIVE TASK DATA **
         *       <xmp>AR 0001   TD  TMR    SKRD   WTTM   TOTALTIME NP/TOT STUCK SIG-PEND UNLOCK ATT-AVE  STATE  WVR CV CVCNT  ACTIVE CVT CMD.....</xmp>
         *       AR 0001   00  21  1.295 1.393 1.320 3.048  0.1  0.0 0.0001       0.  0.0   0.0   CPU WAT   0   0 0000001080001 CPU0 DSK0/0
         *       AR 0001   01  12  1.208 2.185 1.243 3.044  0.1  0.0 0.0001       0.  2.7   0.0  RWT  01  02 0000001093DFFF6 CPU0
         *       AR 0001   02  14  0.  0.64  0.48  0.84  0.1  0.0 0.0001       0.  0.4   0.0  SWT    0   0 0000001080001 CPU0
         *       AR 0015       >> CP AVAIL WORK DATA <<       >> NP ACTIVE WORK DATA <<       >STACK DATA<   TASK    COMMAND
         *       AR 0015      AVE  AVE  AVE  AVE    TOTAL     AVE  AVE  AVE  AVE  TOTAL  AVE  AVE  AVE AVE
         *       AR 0015    NTSK1.0  1.0  0.2  0.2   5.199    0.2  0.0  0.0  0.1  0.334  37.3 15.6  6.8 0.9
         *       AR 0015
         *       AR 0015 *RETURN CODE = 0000    RSN CODE = 0000    END
         * </pre>
         */
        vOutput = consoleCommand("QUERY TD,INTERNAL", "AR 0015", "AR 0015 1I40I  READY");

        // Each parser rescans the whole output and sets its own fields, so the order of these
        // calls does not matter.
        vTotalTime.removeAllElements();
        vNP2Total.removeAllElements();
        parseTotalTime(vOutput);
        parseNP2Total(vOutput);

        parseOverallUtilization(vOutput);
        parseNPUtilization(vOutput);

        parseElapsedTime(vOutput);
    }

    /**
     * Get total time information of all tasks.<br>
     * Data is returned as a Vector of Long object.
     * @return total time information of all task which are active
     */
    public Vector getTotalTime()
    {
        return vTotalTime;
    }

    /**
     * Get summary of total time. Sets the TOTAL value of the TOTALTIME sub section<br>
     *
     * @return summary of TOTAL time of all active tasks
     */
    public long getTotalTimeSummary()
    {
        return totalTimeSummary;
    }

    /**
     * Get total NP time information of all tasks.<br>
     * Data is returned as a Vector of Float object.
     * @return total NP time information of all task which are active
     */
    public Vector getNP2Total()
    {
        return vNP2Total;
    }

    /**
     * Get summary of total NP time. Sets the TOTAL value of the NP2TOTAL sub section.<br>
     *
     * @return summary of TOTAL time of all active tasks
     */
    public float getNP2TotalSummary()
    {
        return np2TotalSummary;
    }

    /**
     * Get the overall utilization in percent (times 100).
     * @return overall utilization, save to divide by 100, to get overall utilization in percent
     */
    public long getOverallUtilization()
    {
        return overallUtilization;
    }

    /**
     * Get NP utilization in percent (time 100).
     * @return NP utilization, save to divide by 100 to get NP utilization in percent
     */
    public long getNPUtilization()
    {
        return npUtilization;
    }

    /**
     * Get time since last reset of system counters (in minutes).
     * QUERY SYSTEM counters can be reset using the SET RESET command.
     * @return elapsed time, in minutes, since last reset of system counters
     */
    public long getElapsedTime()
    {
        return elapsedTime;
    }

    /**
     * Parse lines for overall utilization value.
     * Sets overallUtilization value.
     * @param lines Vector of query TD,INTERNAL output lines
     */
    private void parseOverallUtilization(Vector lines)
    {
          for(int i=0; i < lines.size(); i++){

             String line = (String)lines.elementAt(i);

             if(line.indexOf("OVERALL UTILIZATION:") >= 0)
             {
                 // 20 is the length of "OVERALL UTILIZATION:". The value ends one character before
                 // "NP UTILIZATION:", which must follow on the same line or substring throws.
                 int begin = line.indexOf("OVERALL UTILIZATION:") + 20;
                 int end = line.indexOf("NP UTILIZATION:") - 1;

                 overallUtilization = convertLong(line.substring(begin, end).trim());

                 // Only the first matching line is used.
                 break;
             }
          }
    }

    /**
     * Parse lines for NP utilization.
     * Sets npUtilization value.
     * @param lines Vector of query TD,INTERNAL output lines
     */
    private void parseNPUtilization(Vector lines)
    {
          for(int i=0; i < lines.size(); i++){

             String line = (String)lines.elementAt(i);

             // This also matches the overall-utilization line, because that line holds this label
             // too. The first such line wins.
             if(line.indexOf("NP UTILIZATION:") >= 0)
             {
                 // 15 is the length of "NP UTILIZATION:". The value runs to the end of the line.
                 int begin = line.indexOf("NP UTILIZATION:") + 15;

                 npUtilization = convertLong(line.substring(begin).trim());

                 break;
             }
          }
    }

    /**
     * Parse lines for elapsed time.<br>
     * Elapsed time is the time since last QUERY SYSTEM counters reset.
     * The reset can be done manually using the SET RESET command.
     * @param lines Vector of query TD,INTERNAL output lines
     */
    private void parseElapsedTime(Vector lines)
    {
          String delim = "ELAPSED TIME SINCE LAST RESET:";
          // The skip length comes from the label itself, so the label text and the offset cannot
          // drift apart.
          int len = delim.length();

          for(int i=0; i < lines.size(); i++){

             String line = (String)lines.elementAt(i);

             if(line.indexOf(delim) >= 0)
             {
                 int begin = line.indexOf(delim) + len;

                 elapsedTime = convertLong(line.substring(begin).trim());

                 break;
             }
          }
    }


    /**
     * Parse lines for lines that contains QUERY TD INT result data on total CPU utilization
     * @param lines Vector of query TD,INTERNAL output lines
     */
    private void parseTotalTime(Vector lines)
    {
         int vseFieldBegin = 0;
         int vseFieldEnd = 0;
         String vseField = "TOTAL_TIME";

        /* !!! pattern  5/1000 shows wrong total time !!!
         * QUERY TD,INT
         *      <xmp>AR 0001       TOTAL_TIME      NP/TOT     DISP_ENTR   ATTACH_AVE    ASI  UNLOCK/LOCK  CVCWT_TIME     TD-CP</xmp>
         *      AR 0001   TD-01   7375        0.1          559           1.6      7873.0       1.2        N/A        0.0
         *      AR 0001   TD-02   4.214        0.0           33           1.0       173.4       1.0        N/A        0.0
         *      AR 0001 TOTAL    11588        0.0          882           1.3        90.5       1.1        N/A        0.0
         *      AR 0001 ACTIVE TASK DATA **
         *      AR 0002   TD  TMR    SKRD   WTTM   TOTALTIME NP/TOT STUCK SIG-PEND UNLOCK ATT-AVE  STATE  WVR CV CVCNT  ACTIVE CVT CMD.....
         *      AR 0002   00  21  4.285 4.249 4.273 4.285  0.0  0.0 0.0001       0.  0.4   0.0  SWT    0   0 00000010800 CPU0
         *      AR 0002   01  22  4.103 3.668 4.020 3.917  6.8 -1.0 0.0000       0.  0.2   0.0   CPU WAT   0   0 00000010800 CPU0 SDL0/1
         */

         for(int i=0; i < lines.size(); i++){

             String line = (String)lines.elementAt(i);

             // The header test runs first, so a line containing TOTAL_TIME is never read as data.
             // Each new header replaces the column bounds.
             if(line.indexOf(vseField) >= 0){

                 vseFieldBegin = line.indexOf(vseField);
                 // If NP/TOT is missing from the header line, this is -1 and later data lines are
                 // skipped.
                 vseFieldEnd = line.indexOf("NP/TOT");

             }else if(line.indexOf(" ACTIVE") >= 0){

                 // Column bounds must come from an earlier header line; until then data lines are
                 // ignored.
                 if(vseFieldBegin > 0 && vseFieldEnd > 0){

                     // The value spans from the TOTAL_TIME column start to the character before
                     // NP/TOT. TOTAL_TIME at 14 and NP/TOT at 30 read columns 14 to 28.
                     String strValue = line.substring(vseFieldBegin, vseFieldEnd-1).trim();
                     vTotalTime.addElement(new Long(convertLong(strValue)));
                 }

             }else if(line.indexOf("AR 0015 TOTAL") >= 0){

                 // Only lines containing "AR 0015 TOTAL" set the summary. A later such line
                 // overwrites an earlier one.
                 if(vseFieldBegin > 0 && vseFieldEnd > 0){

                     String strValue = line.substring(vseFieldBegin, vseFieldEnd-1).trim();
                     totalTimeSummary = convertLong(strValue);
                 }
             }
         }
    }

    /**
     * Parse lines for lines that contains QUERY TD INT result data on total CPU utilisation
     * @param lines Vector of query TD,INT output lines
     */
    private void parseNP2Total(Vector lines)
    {
        int vseFieldBegin = 0;
        int vseFieldEnd = 0;
        String vseField = "NP/TOT";

    /*
     * QUERY TD,INT
     * <xmp>AR 0001       TOTAL_TIME      NP/TOT     DISP_ENTR   ATTACH_AVE    ASI  UNLOCK/LOCK  CVCWT_TIME     TD-CP</xmp>
     * AR 0001 TOTAL    11855        0.9          470           1.3               67.4       1.3        N/A        0.0
     */
       for(int i=0; i < lines.size(); i++){

           String line = (String)lines.elementAt(i);

           // Any line containing NP/TOT resets the bounds, including a header without DISP_ENTR.
           // In that case vseFieldEnd is -1 and data lines are skipped until the next complete
           // header.
           if(line.indexOf(vseField) >= 0){

               vseFieldBegin = line.indexOf(vseField);
               vseFieldEnd = line.indexOf("DISP_ENTR");

           }else if(line.indexOf(" ACTIVE") >= 0){

               if(vseFieldBegin > 0 && vseFieldEnd > 0){

                   // Reads from the NP/TOT column start to the character before DISP_ENTR.
                   String strValue = line.substring(vseFieldBegin, vseFieldEnd-1).trim();
                   // new Float throws NumberFormatException if the column text is not a number,
                   // and the exception leaves refresh.
                   vNP2Total.addElement(new Float(strValue));
               }

           }else if(line.indexOf("AR 0015 TOTAL") >= 0){

               if(vseFieldBegin > 0 && vseFieldEnd > 0)
               {
                   String strValue = line.substring(vseFieldBegin, vseFieldEnd-1).trim();
                   // Unboxed into the float field. A later summary line overwrites it.
                   np2TotalSummary = new Float(strValue);
               }
           }
       }
    }

}
