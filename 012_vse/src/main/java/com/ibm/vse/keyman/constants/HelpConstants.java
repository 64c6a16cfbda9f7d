package com.ibm.vse.keyman.constants;

public class HelpConstants {

	/**
	 * These are bare page names with no directory part.
	 */
	public static final String HELPFILE_MAIN 				= "vkeyman.html";
	public static final String HELPFILE_CONTACT				= "vkeyman_contact.html";
	public static final String HELPFILE_GLOSSARY			= "vkeyman_glossary.html";
	public static final String HELPFILE_HOWTO				= "vkeyman_howto.html";
	public static final String HELPFILE_TIPS				= "vkeyman_tips.html";
	public static final String HELPFILE_WHATSNEW			= "vkeyman_whatsnew.html";

	/**
	 * Help ids are grouped by thousands. 1000s are open, import and transfer icons, 2000s act on
	 * an entry, 3000s are properties and views, and 4000s generate or move keys. Ids step by 10
	 * within a group. A new id must not reuse an existing value or another topic is shown.
	 */
	public static final int HELP_OPEN_FILE 			    	= 1000; // use with open file icon
	public static final int HELP_IMPORT					   	= 1010; // use with import key ring icon
	public static final int HELP_READ_CLIPBOARD 		   	= 1020; // use with read clipboard icon
	public static final int HELP_DOWNLOAD_VSEKEYRING	   	= 1030; // use with download key ring from vse icon
	public static final int HELP_DOWNLOAD_CERT			   	= 1040; // use with download certificate from vse icon
	public static final int HELP_SAVE_FILE					= 1050; // use with save file icon

	public static final int HELP_SETTINGS				    = 2000; // use with settings icon
	public static final int HELP_DELETE					    = 2010; // use with delete icon
	public static final int HELP_EXPORT						= 2020; // use with export icon
	public static final int HELP_COPY_TO_CLIPBOARD			= 2030; // use with write clipboard icon
	public static final int HELP_UPLOAD_TO_VSE				= 2040; // use with upload certificate to vse icon
	public static final int HELP_MAP_TO_VSEUSER				= 2050; // use with map certificate to vse user icon
	public static final int HELP_UPLOAD_PEM					= 2060; // use with upload PEM data to vse icon
	
	public static final int HELP_VSEPROPS				    = 3000; // use with VSE properties icon
	public static final int HELP_SHOW_MAPPING			    = 3010; // use with show mapping of cert to vse user icon
	public static final int HELP_SHOW_KEYRING_LIB			= 3020; // use with show vse key ring lib dir icon
	public static final int HELP_LOCALPROPS				    = 3030; // use with local properties icon
	public static final int HELP_TRACEPROPS				    = 3040; // use with trace properties icon
	
	public static final int HELP_GEN_KEY					= 4000; // use with generate RSA key pair icon
	public static final int HELP_GEN_ROOT_CERT			    = 4010; // use with generate self-signed (root) certificate icon
	public static final int HELP_GEN_USER_CERT				= 4020; // use with generate self-signed user certificate icon
	public static final int HELP_GEN_REQUEST				= 4030; // use with generate Cert Signing Request icon
	public static final int HELP_SIGN_REQUEST			    = 4040; // use with sign certificate request icon
	public static final int HELP_GEN_SELF_SIGNED_KR		    = 4050; // use with generate self-signed key ring icon
	public static final int HELP_GEN_CA_SIGNED_KR			= 4060; // use with generate CA-signed key ring icon
	public static final int HELP_VALIDATE_KEYRING			= 4070; // use with validate key ring icon
	public static final int HELP_IMPORT_KEYENTRY		    = 4080; // use with import key or private key from pub/priv key rgs or c/s icon
	public static final int HELP_EXPORT_PRIVKEY_TO_JKS	    = 4090; // use with export private key to pub key, priv key, c/s, jks ring icon
}
