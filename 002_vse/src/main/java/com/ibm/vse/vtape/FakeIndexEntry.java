package com.ibm.vse.vtape;

/**
 * <code>FakeIndexEntry</code> is a single entry of a
 * <code>FakeIndex</code>.<br>
 */

public class FakeIndexEntry
{


    /**
     * Copyright notice copyright_notice
     */
    public static final String copyright_notice =
    "Licensed Materials - Property of IBM " +
    "5686-CF7 " +
    "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * key is the primary data key of the list<br>
     */
    public int key = 0;


    /**
     * rba is the relative byte address of the entry in the physical file<br>
     */
    public long rba = 0L;


    /**
     * info is additional information<br>
     */
    public int info = 0;


    //===========================================================================
    //  METHODS --- constructors                                                =
    //===========================================================================


    /**
     * Constructor for FakeIndexEntry.<br>
     *
     * @param key     primary data key of the list
     * @param rba   relative byte address of the entry in the physical file
     * @param info  additional information
     */
    public FakeIndexEntry(int key, long rba, int info)
    {
        super();
        // The fields stay public and writable. Changing key on an entry already held by a
        // FakeIndex breaks the ascending order its binary search depends on.
        this.key   = key;
        this.rba   = rba;
        this.info  = info;
        VirtualTape.writeTrace("FakeIndexEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")");
    }


    /**
     * Method toString.<br>
     * return string representation of the object<br>
     *
     * @return  string representation
     */
    @Override
    public String toString()
    {
        String result;

        // Same format as the constructor trace line, so traced and printed entries read alike.
        result = "FakeIndexEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")";
        return result;
    }


}
