package com.ibm.vse.utilities;

/**
 * Copyright notice shared by the classes of this package.
 */
class Copyrite
{
    static final String copyright = "Licensed Materials - Property of Example " +
            "5686-CF7 " +
            "(C) Copyright Example Corp. 2004  " +
            "  All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Example Corp.";
}
