package com.ibm.vse.system;

import com.ibm.vse.system.utils.DyncCmdData;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class for displaying Power dynamic command output (data in Vector).
 */
public class Dync {
    public final static String copyright_notice = "Licensed Materials - Property of IBM " +
    "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication " +
    "or disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

    Vector dynccmddata = new Vector(); // contains the command data objects

    /**
     * Constructor for Dync: parses the given D DYNC output lines
     * 
     * @param data the D DYNC command output
     */
    public Dync(Vector data) {
        int i, index, found;
        String line;
        Vector temp;
        DyncCmdData dyncCmd;

        i = 0;
        temp = new Vector();
        index = 0;
        found = 0;
        // skip all lines until header; give up if there is none
        while (found == 0) {
            try {
                line = (String) data.elementAt(index);
                if ((line.indexOf("CLS") >= 0 ) && (line.indexOf("STATE") >= 0)) {
                    found++;
                    // Skips the header itself, so parsing starts on the following line.
                    index++;
                    break;
                }
                index++;
            } catch (Exception e) {
                return;
            }
        }

        // start parsing data
        for (i = index; i < data.size(); i++) {
            line = (String) data.elementAt(i);

            // This line ends the command table. Later lines are ignored.
            if (line.indexOf("LAST RETURN CODE") >= 0) {
                break;
            }
            temp = new Vector();
            // Lines containing "NOT SET" yield no tokens. They then fail below and are only
            // logged.
            separate((String) data.elementAt(i), temp, " ");
            try {
                // Tokens 3 to 11 are used and the first three are dropped. A line with fewer than
                // 12 tokens is logged and skipped.
                dyncCmd = new DyncCmdData((String) temp.elementAt(3),
                        (String) temp.elementAt(4),
                        (String) temp.elementAt(5),
                        (String) temp.elementAt(6),
                        (String) temp.elementAt(7),
                        (String) temp.elementAt(8),
                        (String) temp.elementAt(9),
                        (String) temp.elementAt(10),
                        (String) temp.elementAt(11));
                dynccmddata.add(dyncCmd);
            } catch (Exception e) {
                System.out.println("Dync: data.elementAt(" + i + ") = " + data.elementAt(i));
                System.out.println("Dync: temp.size() = " + temp.size());
            }
        }
    }

    /**
     * Returns the data of the dynamic commands (DyncCmdData objects)
     *
     * @return the dynamic command data
     */
    public Vector getDyncCommandData() {
        return this.dynccmddata;
    }

    /**
     * Parses output lines for data fields
     */
    private void separate(String line, Vector vec, String delimiter) {
        StringTokenizer st;

        if (line.indexOf("NOT SET") < 0) {
            st = new StringTokenizer(line, delimiter);
            while (st.hasMoreElements()) {
                vec.addElement(st.nextToken().trim());
            }
        } else {
            return;
        }
    }
}
