package com.ibm.vse.cics2ws;

import java.awt.Color;
import java.awt.Font;

/**
 * This class capsules all constants used by cics2ws.
 * All fields are static.
 * 
 */
public final class Constants 
{

	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor 5686-CF8 " +
		"(C) Copyright Sample Vendor Ltd. 2008  " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with " +
		"Sample Vendor Ltd.";
		
	/**
	 * Title used by CICS2WS Toolkit - "CICS2WS Toolkit"
	 */
	public static final String CICS2WS_TITLE = "CICS2WS Toolkit";
	/**
	 * Version number without beginning 'Version ' - "2.8"
	 */
	public static final String CICS2WS_VERSION_NR = "2.8";
	
	/**
	 * Version string (including beginning 'Version ') - "Version 2.8"
	 */
	public static final String CICS2WS_VERSION = "Version " + CICS2WS_VERSION_NR;
	
	/**
	 * Value as Class Attribute to identify private Types
	 */
	public static final String DATATYPE_PRIVATE = "private";
	
	/**
	 * String to mark the SOAP Style as 'literal'
	 */
	public static final String SOAP_STYLE_LITERAL = "literal";

	/**
	 * String to mark the SOAP Style as 'encoded'
	 */
	public static final String SOAP_STYLE_ENCODED = "encoded";

	/**
	 * Int value to mark SOAP Style as 'literal' (like on the radio buttons)
	 */
	public static final int SOAP_STYLE_LITERAL_INT = 0;

	/**
	 * Int value to mark SOAP Style as 'encoded' (like on the radio buttons)
	 */
	public static final int SOAP_STYLE_ENCODED_INT = 1;

	/**
	 * Int constant for "Direct" proxy setting.
	 */
	public static final int PROXY_DIRECT = 0;

	/**
	 * Int constant for "Proxy" proxy setting.
	 */
	public static final int PROXY_PROXY = 1;

	/**
	 * Int constant for "SOCKS v4" proxy setting.
	 */
	public static final int PROXY_SOCKS_V4 = 2;

	/**
	 * Int constant for "SOCKS v5" proxy setting.
	 */
	public static final int PROXY_SOCKS_V5 = 3;
	
	
	/**
	 * int constants to identify source code type
	 */
	public static final int ASM_CODE = 0;
	/**
	 * These codes match the positions in LANGUAGE_NAMES: 0 ASM Source, 1 ASM Listing, 2 COBOL, 3
	 * PL/I. Keep both in the same order.
	 */
	public static final int ASM_LISTING = 1;
	public static final int COBOL_CODE = 2;
	public static final int PL1_CODE = 3;
	
	
	/**
	 * Namespace of a default HTTP/SOAP header:<BR>
	 * HTTP_NAMESPACE: "http://schemas.xmlsoap.org/wsdl/http/"<BR>
	 * MIME_NAMESPACE: "http://schemas.xmlsoap.org/wsdl/mime/"<BR>
	 * SOAP_NAMESPACE: "http://schemas.xmlsoap.org/wsdl/soap/"<BR>
	 * ENCODING_NAMESPACE: "http://schemas.xmlsoap.org/soap/encoding/"<BR>
	 * XMLSCHMEA_NAMESPACE: "http://www.w3.org/2001/XMLSchema"
	 */
	public static final String HTTP_NAMESPACE = 
			"http://schemas.xmlsoap.org/wsdl/http/";
	public static final String MIME_NAMESPACE = 
			"http://schemas.xmlsoap.org/wsdl/mime/";
	public static final String SOAP_NAMESPACE = 
			"http://schemas.xmlsoap.org/wsdl/soap/";
	public static final String ENCODING_NAMESPACE = 
			"http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XMLSCHMEA_NAMESPACE =
		"http://www.w3.org/2001/XMLSchema";
		    
	/**
	 * Same value as ENCODING_NAMESPACE; XMLSCHMEAXSD_NAMESPACE likewise equals
	 * XMLSCHMEA_NAMESPACE.
	 */
	public static final String SOAPENC_NAMESPACE =
			"http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XMLSCHMEAXSD_NAMESPACE = 
			"http://www.w3.org/2001/XMLSchema";
	/**
	 * The namespace used for WSDL files: "http://schemas.xmlsoap.org/wsdl/"
	 */
	public static final String WSDL_NAMESPACE =
			"http://schemas.xmlsoap.org/wsdl/";
    /**
    * Transport for the SOAP message
    */
    public static final String TRANSPORT ="http://schemas.xmlsoap.org/soap/http";
    /**
    * Specifies the transport of the SOAP Message for HTTP header
    */
    public static final String SOAP_TRANSPORT_TYPE = "GET"; 
	
	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_BYTE = 1;

	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_SHORT = 2;

	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_INT = 4;

	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_LONG = 8;
	
	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_STRING = 3;
	
	/**
	 * Web Service datatype, used to append primitive types to assembler program's code.
	 */
	public static final byte WS_TYPE_BINARY = 5;

	/**
	 * This array contains the names of the Web Service types supported by the prototype
	 */
	public static final String[] WS_TYPE_NAMES = {"failure", "byte", "short", "string", "int", "binary", "failure", "failure", "long"};

	public static final String KEYWORD_STATIC = "static";
	public static final String KEYWORD_GENERAL = "general";
	public static final String KEYWORD_PARAM = "param";





	/**
	 * The static property name of Program's name.
	 */
	public static final String PROG_NAME = "prog-name";
	/**
	 * The static property name of CICS Program's name.
	 */
	public static final String CICS_PROGRAM_NAME = "cics-p";
	
	/**
	 * The static property name of the desired buffer length.
	 */
	public static final String BUFFERLENGTH = "bufferLength";
	
	/**
	 * The Web Service proxy's URL
	 */
	public static final String WS_URL = "webservice-url";

	/**
	 * The Web Service Urn (the desired method's name)
	 */
	public static final String WS_URN = "webservice-urn";

	/**
	 * URN's length of the web method.
	 */
	public static final String WS_URN_LENGTH = "ws-urn-length";

	
	/**
	 * URL's length of the web method.
	 */
	public static final String WS_URL_LENGTH = "ws-url-length";

	/**
	 * The desired webService's Method Name.
	 */
	public static final String WS_METHOD = "webservice-method";
	
	
	
	/**
	 * Constant used to create the BEGIN statement.
	 */
	public static final String NS_ASM = "namespace";
	/**
	 * The length of the namespace.
	 */
	public static final String NS_ASM_LENGTH = "ns-length";
	
	/**
	 * The static property indicating whether the Program's Name sould be uses as param's name.
	 */
	public static final String USING_PROG_NAME = "using-prog-name";
	
	/**
	 * The name of the param-length Static Prop.
	 */
	public static final String PARAM_LENGTH = "param-length";
	
	/**
	 * The param-name is used if it exists in params interface, otherwise
	 * the Param's name will be used as default.
	 */
	public static final String PARAM_NAME = "param-name";
	/**
	 * The param-link-name is used if it exists in params interface, otherwise
	 * the Param's Link name will be used as default.
	 */
	public static final String PARAMLINK_NAME = "paramLink-name";
	
	/**
	 * The name of the decimal-pos Static Prop.
	 */
	public static final String DECIMAL_POS = "decimal-pos";
	

	public static final String LOOP = "loop";
	public static final String TAIL = "tail";
	
	/**
	 * The name of the namespace's Static Prop.
	 */
	public static final String NAMESPACE_CT = "namespace-ct";


	public static final String CALL_LOOP = "call-loop";


	
	/*
	 * Name of the param count static property.
	 */
	public static final String PARAM_COUNT = "param-count";
	
	
	
	
	
	
	
	/**
	 *	the SOAP Action length 
	 */
	public static final String SOAP_ACTION_LENGTH = "soap-action-length";

	
	/**
	 *	the SOAP Action
	 */
	public static final String SOAP_ACTION = "soap-action";
	/**
	 * Flag which indicates whether to append the soap action as header.
	 */
	public static final String ALL_HEADER = "all-header";


	
	
	/**
	 * TSQ name
	 */
	public static final String TSQ = "tsq-name";


	public static final String WRITE_TSQUEUE_ENTRY = "write-tsqueue-entry";





	/**
	 * The key text reads "parm", not "param"; look it up through this constant rather than
	 * retyping the string.
	 */
	public static final String PUT_PARAM_TO_CHANNEL = "put-parm-to-channel";
	
	// Authentication
	/**
	 * static prop: Type of authentication. None is now included, as it's
	 * the case, when this parameter is not set.
	 */
	public static final String AUTH_TYPE = "auth-type";
	
	/**
	 * static prop: user for authentication if AUTH_TYPE is 'Basic'
	 */
	public static final String AUTH_USER = "auth-user";
	/**
	 * static prop: length for authentication if AUTH_TYPE is 'Basic'
	 */
	public static final String AUTH_USER_LENGTH = "auth-user-length";

	/**
	 * static prop: password for authentication if AUTH_TYPE is 'Basic'
	 */
	public static final String AUTH_PWD = "auth-pwd";
	/**
	 * static prop: length for authentication if AUTH_TYPE is 'Basic'
	 */
	public static final String AUTH_PWD_LENGTH = "auth-pwd-length";
	
	/**
	 * static prop: indicates if we should protect the execution by
	 * using a condition handling library.
	 */
	public static final String USE_CC = "use-cc";
	

	
	
	
	
	
	/**
	 * Allows proper label name
	 */
	public static final String TSQ_CLIENT = "(SINQUNM) ";
	
	
	
	
	/**
	 * Allows proper label name
	 */
	public static final String TSQ_SERVER = "(SOUTQUNM)";
	
	
	
	/*
	 * Output data 
	 */
	public static final String OUTPUT_PATH = "asm_output/";
	/**
	 * Matches the first entry of FILEEXTENSIONS_ASM_CODE.
	 */
	public static final String OUTPUT_EXT = ".a";
	
	/*
	 * xml-element, attribute and namespace constants
	 */
	public static final String CONF_TAG_MAPPING = "mapping";
	/**
	 * These names must match the element and attribute names in config.xml: mapping holds type
	 * elements with a name attribute and beanClass and length children.
	 */
	public static final String CONF_TAG_BEAN = "beanClass";
	public static final String CONF_TAG_TYPE = "type";
	public static final String CONF_TAG_LENGTH = "length";
	public static final String CONF_ATTR_NAMESPACE = "uri";
	public static final String CONF_ATTR_TYPENAME = "name";

	public static final String CONF_ATTR_SCHEMALOCATION = "schemalocation";
	public static final String CONF_TAG_NAMESPACES = "namespaces";
	public static final String CONF_TAG_WSDL = "genWSDL";
	
	
	

	/*
	 * Strings used in JOptionPanes:
	 */
	public static final String JOP_INVALID_NAMES =
			"Different names: URN <> Proxy Name.\n" +
			"Do you wish to continue?";
	/**
	 * Messages split lines with "\n"; JOptionPane shows each part as its own line.
	 */
	public static final String JOP_NO_CHILD = 
			"Neither input nor output parameters were selected.";
	public static final String JOP_CONTINUE = 
			"Continue?";
	public static final String JOP_CANCEL_TEXT =
			"Do you want to cancel the current process?"; 	
	public static final String JOP_CANCEL_TITLE =
			"Confirm Cancel";
	public static final String JOP_NO_URN =
			"Invalid URN: Please check the URN again.";
	public static final String JOP_WARNING =
			"Warning";
	public static final String JOP_NO_INPUT_CHILD =
			"No input parameters were selected.\nContinue?";
	public static final String JOP_NO_OUTPUT_CHILD =
			"No output parameters were selected.\nContinue?";
	
	/*
	 * LOCATION constants
	 */
	public static final String LOC_CONFIGFILE_LOCATION =
			"com/ibm/vse/cics2ws/config.xml";
	
	/*
	 * Parameter check constants
	 */
	public static final String INVAR =
			"Input Parameter";
	public static final String OUTVAR =
			"Output Parameter";
	public static final String INPARM_CHECK_CICS2WS_L1 =
			"<inParm-check-cics2ws-level1>";
	public static final String INPARM_CHECK_WS2CICS_L1 =
			"<inParm-check-ws2cics-level1>";
	public static final String INPARM_CHECK_STRUCT =
			"<inParm-check-struct>";
	public static final String INPARM_CHECK_STRUCT_CLOSE =
			"</inParm-check-struct>";
	/**
	 * Fragments of INPARM_CHECK_STRUCT_CLOSE: INPARM_4 is the tag without "<", and INPARM_5 and
	 * INPARM_6 drop one and two more leading characters. INPARM_1, INPARM_2 and INPARM_3 are
	 * INPARM_4, INPARM_5 and INPARM_6 prefixed with "*". Renaming the tag means updating all six.
	 */
	public static final String INPARM_1 =
			"*/inParm-check-struct>";
	public static final String INPARM_2 =
			"*inParm-check-struct>";
	public static final String INPARM_3 =
			"*nParm-check-struct>";
	public static final String INPARM_4 =
			"/inParm-check-struct>";
	public static final String INPARM_5 =
			"inParm-check-struct>";
	public static final String INPARM_6 =
			"nParm-check-struct>";
	
	/*
	 * COULORS
	 */
	public static final Color COLOR_CORPORATE =
			new Color( 0, 0, 200 ) ;
	
	public static final Color COLOR_EDIT_NECESSARY =
			new Color( 255, 250, 185 ) ;
	
	public static final Color COLOR_WARNING =
			new Color( 255, 230, 230 ) ;
	
	public static final Color COLOR_SUCCESS =
			new Color( 240, 255, 240 ) ;
			
	/*
	 * Fonts
	 */
	public static final Font FONT_CORPORATE = new Font( "Arial", Font.BOLD, 14 ) ;
	/**
	 * Courier New is monospaced, so columns of source text line up.
	 */
	public static final Font FONT_TEXTAREA = new Font( "Courier New", Font.PLAIN, 14 ) ;
	
	/*
	 * file extensions
	 */
	public static final String[] LANGUAGE_NAMES =
		{
		"ASM Source",
		"ASM Listing",
		"COBOL",
		"PL/I"
		};
	/**
	 * Entries carry the leading dot and are lower case; Cics2WsMain matches a lower-cased file
	 * name against ".wsdl" with endsWith.
	 */
	public static final String[] FILEEXTENSIONS_COBOL =
		{".cb",".cby",".cbl",".cpy"};
	public static final String[] FILEEXTENSIONS_PLI =
		{".pl1",".pli"};
	public static final String[] FILEEXTENSIONS_ASM_CODE =
		{".a",".asm"};
	public static final String[] FILEEXTENSIONS_ASM_LISTING =
		{".lst",".asmlist"};
	public static final String[] FILEEXTENSIONS_WSDL =
		{".wsdl"};
	public static final String[] FILEEXTENSIONS_CICS2WS_PROJECT =
		{".c2w"};	
	
	/*
	 * PANEL Instructions in wizard
	 */
	public static final String INSTRUCTION_CICS2WSWIZARDPANEL =
			"<html>Browse for a source file, parse it and then set Basic Service Data and Program Names.</html>";
	/**
	 * The <html> wrapper makes Swing render the text as HTML, so long instructions wrap in their
	 * label.
	 */
	public static final String INSTRUCTION_NEWOPERATIONPANEL =
			"<html>Provide an operation name, then select source and target in the trees to use the buttons.</html>";
	public static final String INSTRUCTION_WSCREATERESULTPANEL =
			"<html>Check your Web Service, then create the desired files.</html>";
	public static final String INSTRUCTION_WSDLCHECKPANEL =
			"<html>Choose a WSDL File to work with.</html>";
	public static final String INSTRUCTION_USEWSPANEL =
			"<html>Use the context menu to change names and lengths of parameters to enable the desired method for use. Finally, select a method.</html>";
	public static final String INSTRUCTION_CHOOSEAUTHPANEL =
			"<html>Choose an authentication method if the Web Service requires authentication.</html>";
	public static final String INSTRUCTION_CREATIONCBASMPANEL =
			"<html>Choose your code type to save a copybook, then create your Assembler Proxy Code.</html>";
	
}
