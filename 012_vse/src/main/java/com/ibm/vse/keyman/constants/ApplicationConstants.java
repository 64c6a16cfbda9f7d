/*
 * Holds the application's shared constants: legal notice text, a product name built from the
 * version and release strings, keystore type names, integer key-algorithm codes, key and
 * certificate-validity defaults, and GUI and network defaults. Several strings are built by
 * concatenating other constants in this class, so changing the release year, version or release
 * also changes those derived texts. All of them except the last field are final.
 */
package com.ibm.vse.keyman.constants;

import java.io.File;

public class ApplicationConstants {

	public static final String PRODUCT_CODE 				 	= "5686-VS6";
	public static final String LATEST_RELEASE_YEAR 				= "2021"; 
	/**
	 * Concatenated from PRODUCT_CODE and LATEST_RELEASE_YEAR with embedded newlines, so the notice
	 * prints as several lines. Because every part is a final String literal, the result is a
	 * compile-time constant that other classes inline when compiled.
	 */
	public static final String FULL_COPYRIGHT 				 = 
		"Licensed Materials - Property of IBM\n" + PRODUCT_CODE + "\n" +
		"(C) Copyright IBM Corporation 2003, " + 
		LATEST_RELEASE_YEAR + 
		". All Rights Reserved.\n" +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n";
	public static final String SHORT_COPYRIGHT = "(C) Copyright IBM Corporation 2003, " + LATEST_RELEASE_YEAR + ".\n"; 
	public static final String APPLICATION_VERSION 				= "1";
	public static final String APPLICATION_RELEASE				= "2";
	/**
	 * Derived from the two fields above: "V" + "1" + "." + "2" gives a name ending in "V1.2".
	 */
	public static final String FULL_PRODUCT_NAME 				= "IBM Encryption Facility for z/VSE V"+APPLICATION_VERSION+"."+APPLICATION_RELEASE;
	/**
	 * A relative path, so it resolves against the process working directory each time the file is
	 * opened, not against the home directory.
	 */
	public final static File ENVIRONMENT_SETTINGS_FILENAME 		= new File( "ibmef.config" );
    public final static String _CONSOLE							= "_CONSOLE";
    public final static String _LOCAL 							= "_LOCAL";
	public final static String CONSTRUCTOR_NAME 				= "<cnstr>";
	public final static String HOME_DIR_ARG 					= "-homedir"; 
	public final static String JKS								= "JKS";
	public final static String JCEKS							= "JCEKS";
	public final static String JCECCAKS							= "JCECCAKS";
	public final static String JCECCARACFKS						= "JCECCARACFKS";
	public final static String JCERACFKS						= "JCERACFKS";
	public final static String UNKNOWN_STRING					= "Unknown";
	public final static String KEYRING_NAME 					= "Keyring.pfx";
	
	public final static String DEFAULT_TRUST_COMMENT			= "Trusted";
	public final static int DEFAULT_TRUST_VALUE					= 10;
	
	/**
	 * Distinct integer codes 1 to 4 for key algorithm families; code that compares against them
	 * depends on these exact values staying unique.
	 */
	public final static int RSA 								= 1;
	public final static int DSA 								= 2;
	public final static int RSA_AND_ELGAMAL						= 3;
	public final static int DSA_AND_ELGAMAL						= 4;
    /**
     * The L suffixes keep the arithmetic in long, which matters when multiplying by day counts.
     * For example, 365 days × 86,400,000 ms gives 31,536,000,000, which is well past the int
     * maximum.
     */
    public static final long MILLISECONDS_PER_DAY 				= 24L*60L*60L*1000L;
    public static final int DEFAULT_KEY_SIZE 					= 1024;
    public static final int DEFAULT_DAYS_VALID 					= 365;
    /**
     * Inclusive bounds for a requested X.509 validity in days; the default of 365 falls inside
     * 0..9999.
     */
    public static final int MAX_X509_DAYS_VALID					= 9999;
    public static final int MIN_X509_DAYS_VALID					= 0;

    public static final String DEFAULT_HOMEDIR					= "/etc/encryptionfacility/";
    public final static int ICSF_MAX_RSA_KEY_LENGTH	 			= 2048;
    
    public static final String HW_JCE_PROVIDER_NAME 			= "IBMJCECCA";
    public static final String HW_JCE_PROVIDER_NAME_OLD 		= "IBMJCE4758";
    
    public static final int DEFAULT_VCS_PORT 					= 2893;

    public static final int DEFAULT_WINDOW_HEIGHT				= 350;
    public static final int DEFAULT_WINDOW_WIDTH				= 500;

    public static final String KEYMAN_VERSION					= "Keyman/VSE - z/VSE 6.2.0";
    
    /**
     * Not final, so it can be reassigned at runtime and is read afresh rather than inlined into
     * callers.
     */
    public static String CERTIFICATE_PROPERTIES_FILE			= "certificate.properties";

}
