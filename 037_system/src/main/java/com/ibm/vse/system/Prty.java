package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.PrtyCmdData;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

/*----------------------------------------------------------------------------*/
/* VARIABLE SHARE CPU POWER FUNCTIONAL ENHANCEMENTS                           */
/*   -* PRTY FUNCTION - Shows current partitions CPU access level.            */
/*----------------------------------------------------------------------------*/

public class Prty extends VSECommand {
    public static final String
    copyright_notice = "Licensed Materials - Property of IBM "
    +     "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
    +       "US Government Users Restricted Rights - "
    +       "Use, duplication or disclosure restricted by "
    +       "GSA ADP Schedule Contract with IBM Corp.";

    // Define the function of this class (either PRTY or PRTYIO)
    private int function;
    public static final int PRTY=0, PRTYIO=1;

    private Vector vPrtys = new Vector();

    /*
     *  Constructor with only the VSE system.
     */
    public Prty (VSESystem sys) throws javax.resource.ResourceException, IOException {
    	super();
        // This constructor does not call setConsmode.
        function = PRTY;
        this.system = sys;
    }

    /*
     *  Constructor that takes the VSE system and the console mode,
     *  using the function PRTY.
     */
    public Prty (VSESystem sys, int conmode)
    	throws javax.resource.ResourceException, IOException
    {
    	this(sys, PRTY, conmode);
    }

    /*
     *  Constructor that takes the VSE system, the function of this class
     *  ( either PRTY or PRTYIO) and the console mode.
     */
    public Prty (VSESystem sys, int func, int conmode)
    	throws javax.resource.ResourceException, IOException
    {
    	super();
        this.setConsmode(conmode);
                
        // Make sure the function specified on the constructor is a valid one.
        if (func!=PRTY && func!=PRTYIO) {
            // The check runs after the console mode is set but before function and system are
            // assigned.
            throw new javax.resource.ResourceException ("Invalid function "
                    + "code "+func+" specified. \nValid function codes are "
                    + "PRTY and PRTYIO." );
        
        } 
        this.function = func;
        this.system = sys;
    }
    
    /* Methods implementations of the VSECommand abstract class */

    /*
     *  This method will be responsible for refreshing the data associated with
     *  this object by executing the PRTY command against the VSE system.
     */
    @Override
    public void refresh() throws javax.resource.ResourceException, IOException
    {
        // refresh() sends PRTYIO for any value other than PRTY. The constructors allow only these
        // two codes.
        if (function==PRTY)
            vOutput = consoleCommand("PRTY");
        else // function==PRTYIO
            vOutput = consoleCommand("PRTYIO");

        // Parsing the output
        parsePrty(vOutput);
    }

    /*-------------------------------------------------------------------------*/

    /*
     *   This methods validate the index and returns the element on the given
     *   index as a String, or null if the index is invalid.
     */
    public String getElementAt(int index) {
        if (index>=0 && index<vPrtys.size())
            return (String)vPrtys.elementAt(index);

        return null;
    }

    /*-------------------------------------------------------------------------*/

    /*
     *  Returns a copy of the vector so the caller does not
     *  change the vector associated with this object.
     */
    public Vector getVector() {
        // Vector.clone() is shallow. The vector is a copy, but its elements are shared with this
        // object.
        return (Vector)vPrtys.clone();
    }

    private void parsePrty(Vector vPrty)
    {
    /* Parsing required to separate the partition names from the share values.
     *  (I) Remove unconditionally "AR 0015" if found at the start of a line.
     *  (II) Split lines on "," (comma).
     *  (III) Split the resulting parts on "=" (equal sign).
     *  Parts of PRTY/PRTYIO and other lines are collected as partition names,
     *  parts of SHARE lines as name/share value pairs.
     *  Build the final Vector -> a PrtyCmdData with the share value if it
     *      corresponds to the partition name, otherwise with a null value
     *      for the share parameter.
     */
    	String msg="", value="";
        try {
            // (I) strip the prefix in place.
            int i, j;
            for (i=0; i < vPrty.size(); i++) {
                msg = (String)vPrty.elementAt(i);

                // AR 0015 message
                String str = "AR 0015";
                // Only a prefix at position zero is stripped. The change is written into the
                // vector passed in, which is vOutput.
                if (msg.indexOf(str)==0) {
                    value = msg.substring(str.length());
                    value = value.trim();
                    vPrty.setElementAt(value, i);
                }
            }

            Vector unusedPrty = new Vector();
            Vector token = new Vector();
            Vector intermediate = new Vector();
            Vector PrtyVec = new Vector();
            Vector NumVec = new Vector();

            // Main loop to perform parsing.
            for (i=0; i < vPrty.size(); i++) {

                // (II)
                msg = (String)vPrty.elementAt(i);
                if ( msg.indexOf("PRTY") == 0 ) {

                    // We need a conditional here for the different header of
                    // the message, Prty or Prtyio
                    if (function == PRTY) {
                        // The header word is cut by its length, four characters for PRTY and six
                        // for PRTYIO, chosen by the function code rather than by the line text.
                        value = msg.substring(4);
                        value = value.trim();
                    } else {
                        msg.indexOf("PRTYIO");
                        value = msg.substring(6);
                        value = value.trim();
                    }
                    // separate() adds nothing for a line containing "NOT SET", so such lines
                    // contribute no names.
                    separate(value, token, ",");
                    // Check if the line has the "," delimiter further on the message
                    if (token.size()>0) {
                        for (j=0; j < token.size(); j++) {
                            String item = (String)token.elementAt(j);

                            // (III)
                            if ( item.indexOf("=") > -1 ) {
                                separate(item, intermediate, "=");

                                for (int k=0; k<intermediate.size(); k++) {
                                    unusedPrty.addElement(intermediate.elementAt(k));
                                }

                                // The work vectors are reused across items and lines and must be
                                // emptied, or earlier tokens would be added again.
                                intermediate.clear();
                            } else {
                                unusedPrty.addElement(token.elementAt(j));
                            }
                        }

                        token.clear();
                    }
                }
                else if ( msg.indexOf("SHARE") == 0 ) {

                    value = msg.substring(5);
                    value = value.trim();

                    separate(value, token, ",");

                    if (token.size()>0) {
                        for (j=0; j < token.size(); j++) {
                            String item = (String)token.elementAt(j);

                            // In SHARE lines only items with "=" are kept. A bare word contributes
                            // nothing, which keeps NumVec in pairs.
                            if ( item.indexOf("=") > -1 ) {
                                separate(item, intermediate, "=");

                                for (int k=0; k<intermediate.size(); k++) {
                                    NumVec.addElement(intermediate.elementAt(k));
                                }
                                intermediate.clear();
                            }
                        }

                        token.clear();
                    }

                }
                // Skip blank lines and the 1I40I READY message.
                else if ( !(msg.trim().length() == 0) && !msg.startsWith("1I40I  READY") ) {

                    value = msg.trim();

                    // (II)
                    separate(value, token, ",");
                    // Check if the line has the "," delimiter further on the message
                    if (token.size()>0) {
                        for (j=0; j < token.size(); j++) {
                            String item = (String)token.elementAt(j);

                            // (III)
                            if ( item.indexOf("=") > -1 ) {

                                separate(item, intermediate, "=");

                                for (int k=0; k<intermediate.size(); k++) {
                                    unusedPrty.addElement(intermediate.elementAt(k));
                                }

                                intermediate.clear();
                            } else {
                                unusedPrty.addElement(token.elementAt(j));
                            }
                        }

                        token.clear();
                    }
                }
            }

            // The received data has been parsed - now a new Vector has to be built.
            String name;
            PrtyCmdData data;

            for (i = 0; i<unusedPrty.size(); i++) {
                // With no SHARE data every name is added with a null share, and repeated names are
                // kept because alreadyAdded is not consulted.
                if (NumVec.size() == 0) {
                    PrtyVec.addElement(new PrtyCmdData(
                        (String)unusedPrty.elementAt(i), null));

                } else {
                    // NumVec holds alternating name/value entries, so j steps by two and j+1 is
                    // the share for the name at j. An odd count makes j+1 run past the end, which
                    // is caught below.
                    for (j=0; j<NumVec.size(); j=j+2) {
                        name = (String)unusedPrty.elementAt(i);

                        // Every name is checked against every pair, so non-matching pairs yield a
                        // null-share entry that a later match replaces. For example, names [BG,
                        // F1] and NumVec [F1, 50] give (BG, null) and (F1, 50).
                        if ( name.equals( (String)NumVec.elementAt(j) ) ) {
                            data = new PrtyCmdData(name,
                                (String)NumVec.elementAt(j+1));
                        } else {
                            data = new PrtyCmdData(name, null);
                        }

                        //Checking for the next duplicated condition.
                        if (!alreadyAdded(data, PrtyVec))
                            PrtyVec.addElement(data);
                    }
                }
            }

            // vPrtys is replaced only when parsing finishes. After an exception the previous
            // result stays visible.
            vPrtys = PrtyVec;
        }
       catch(Exception e) {
            System.out.println("\nParsing problem in Prty.java");
            System.out.println("  msg = "+msg);
            System.out.println("  value = "+value);
            e.printStackTrace();
            System.out.println("Continuing ....\n");
        }
    }

    /* Method to check if an object with the same partition name
     * was already added to the vector. If so, check if the new
     * element has share value information and try to reset the
     * value for the share, assigning the new information.
     * Otherwise, just continue, ie. to add the new element*/
    private boolean alreadyAdded(PrtyCmdData data, Vector vec) {
        for (int i=0; i<vec.size(); i++) {
            PrtyCmdData partInfo = (PrtyCmdData)vec.elementAt(i);

            if ( partInfo.getPartitionName().equals( data.getPartitionName() ) ) {
                // The partition name is equal from one element in the vector, the new element, data
                //   to be added
                // so, if the old one has null share and the new one has something - discard the old
                //    and return that the element was not added.
                // For all other situations return that the element is already added in the vector.

                if ( partInfo.getShare() == null && data.getShare() != null ) {
                    // Removing the null-share entry and returning false makes the caller append
                    // the valued one, so that partition moves to the end of the vector. Returning
                    // right after the removal avoids skipping the shifted element.
                    vec.removeElementAt(i);
                    return false;
                }
                else
                    return true;
            }
        }

        // Meaning that the partition is not already on the vector. It was not added before
        // Another possibility, the vector is empty.
        return false;
    }

    /*  Method that takes a delimiter String and break the source string
     *  into trimmed tokens.
     *  @param out is the Vector the tokens are added to.
     */
    private void separate(String source, Vector out, String delim)
    {
        // Discard the line when the message "NOT SET" is found on it.
        if (source.indexOf("NOT SET") < 0) {
            //Loop to separate the line by "," or "="
            StringTokenizer st = new StringTokenizer(source, delim);
            String token;
            while (st.hasMoreElements()) {
                // StringTokenizer skips empty fields between adjacent delimiters, but a field of
                // blanks is added as an empty string after trim.
                token = st.nextToken();
                token = token.trim();
                out.addElement(token);
            }
        }
    }

    }
