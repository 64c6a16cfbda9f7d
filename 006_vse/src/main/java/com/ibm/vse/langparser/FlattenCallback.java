package com.ibm.vse.langparser;

import java.util.List;

/**
 * This callback is used by the parser to ask for the alternative of a <code>REDEFINES</code>
 * structure that is wanted.
 *
 */
public interface FlattenCallback {

    /**
     * ParserUtilities keeps only the alternatives in the returned list. Membership is tested with
     * List.contains, so the returned entries must be the same node objects that were passed in.
     */
    public static final String copyright_notice =
    "Licensed Materials - Property of IBM"
    + " 5686-CF8"
    + " (C) Copyright IBM Corp. 2006"
    + "  All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * The parser got a group of <code>REDEFINES</code> alternatives to work with. This
     * alternatives can be inspected (reading the group and so on) and one or some or all of it
     * might be deleted or returned. The return value is the wanted set of the groups. The client
     * has to work with the order of the original groups list.
     *
     *
     * @param alternatives All redefined alternatives.
     * @return Selection of this alternatives that is wanted.
     */
    public List selectWantedRedefineAlternatives(List alternatives);

}
