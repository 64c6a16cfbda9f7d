/*
 * Defines the simplest S2K specifier: the type byte 0, which matches ID, and the value 2 are
 * passed to S2KSpecifier, and one constructor also supplies a hash algorithm.
 */
package com.ibm.vse.keyman.openpgp;

/**
 * Simplest form of S2K, which is little more than a hash.  
 */
public class SimpleS2KSpecifier extends S2KSpecifier
{
    public static final String JAVA_SOURCE_ID = "@(#)68 1.6  src/com/ibm/encryptionfacility/openpgp/data/s2k/SimpleS2KSpecifier.java, OpenPGP, EFOpenPGP 4/28/06 23:04:53"; 
 
    private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.data.s2k.IteratedSaltedS2KSpecifier";

	private static final long serialVersionUID = 2950380217595561303L;

	public static final byte ID = 0x00; 

    public SimpleS2KSpecifier(HashAlgorithmID hashAlgorithmID)
    {
        super((byte)0, 2, hashAlgorithmID);
    }
    
    /**
     * Uses the superclass's two-argument constructor, so no hash algorithm is given here.
     */
    public SimpleS2KSpecifier()
    {
        super((byte)0, 2);
    }
}
