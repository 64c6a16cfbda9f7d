/*
 * Holds one transaction's attributes in public fields that the constructor fills straight from its
 * arguments, keeping the strings as given and the two counts as longs, with no parsing or
 * checking.
 */
package com.ibm.vse.system.utils;

/**
 * The <code>Transaction</code> class contains information about a transaction.
 */
public class Transaction {
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Transaction ID */
    public String transID;
    public String transClass;
    public String prog;
    public String dynamic;
    public String loc;
    /**
     * Counts arrive already numeric, so no value is turned into -1 here.
     */
    public long attachCount;
    public long restartCount;

    /**
     * Constructor for a new transaction entry.
     */
    public Transaction(String _transID, String _transClass, String _prog, String _dynamic, String _loc, long _attachCount, long _restartCount) {
        // Null arguments stay null in the fields.
        transID = _transID;
        transClass = _transClass;
        prog = _prog;
        dynamic = _dynamic;
        loc = _loc;
        attachCount = _attachCount;
        restartCount = _restartCount;
    }
}
