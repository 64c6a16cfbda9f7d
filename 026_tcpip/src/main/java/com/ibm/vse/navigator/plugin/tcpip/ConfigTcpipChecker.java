/*
 * Validates a parsed TCP/IP configuration held in a ConfigTcpipData object, one section at a time,
 * and collects a message for each problem it finds. syntaxOK runs every section check in a fixed
 * order and ANDs their results, so a single pass reports all problems instead of stopping at the
 * first. Each check reads fields or table entries from data and hands the message text to
 * showMessage, which appends it to the shared ConfigTcpipErrors list. Most of that text comes from
 * the ConfigTcpipNLS object. The C-style helpers (strspn, strcspn, atoi, strlen, strcmp) supply
 * the character-class, numeric and null handling that the checks rely on. Two of the checks also
 * write defaults back into the data they inspect.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**************************************************************************************************/
/* The purpose of this class is to do some syntactical error checking in relation to the          */
/* TCPIP configuration file.                                                                      */
/*                                                                                                */
/**************************************************************************************************/
public class ConfigTcpipChecker {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Shared message sink. Every reported problem or warning is appended here through showMessage,
	 * so callers read the details from this list rather than from the boolean returns.
	 */
	ConfigTcpipErrors  errList;
	/**
	 * The configuration being checked. The checks read its tables by index and its scalar fields
	 * directly, and checkMFiles and checkDFiles also assign to entries in it.
	 */
	ConfigTcpipData    data;
	/**
	 * Supplies the message text. Most calls pass the 0-based table index of the faulty entry, and
	 * duplicate checks pass both indices of the clashing pair.
	 */
	ConfigTcpipNLS     lang;

	/**
	 * Sentinel that atoi returns for null or unparsable text. Any range check with an upper bound
	 * below Integer.MAX_VALUE therefore rejects such input.
	 */
	int MAXINT = Integer.MAX_VALUE;
	
	/**
	 * Counter moved only by incErrors and decErrors. showMessage and the checks leave it
	 * unchanged, so it does not track the messages added to errList.
	 */
	int numErrors;

	/**********************************************************************************************/
	/*                                                                                            */
	/* C O N S T R U C T O R                                                                      */
	/*                                                                                            */
	/**********************************************************************************************/
	public ConfigTcpipChecker(ConfigTcpipData dt, ConfigTcpipErrors errors, ConfigTcpipNLS lng) {
		// Keeps the three references as given and starts the count at zero. Nothing is validated
		// until syntaxOK or a single check method is called.
		numErrors = 0;
		data = dt;
		errList = errors;
		lang = lng;
	}

	/**********************************************************************************************/
	/*                                                                                            */
	/* S Y N T A X O K                                                                            */
	/*                                                                                            */
	/* checks if ok                                                                                                                */
	/**********************************************************************************************/
	public boolean syntaxOK() {
		boolean rc = true;
		
		// The non-short-circuit &= makes every check run even after one fails, so the list
		// collects problems from all sections in this order. With && a failing network section
		// would hide every later message.
		rc &= checkNetwork();
		rc &= checkPerformance();
		rc &= checkLinks();
		rc &= checkAdapters();
		rc &= checkRoutes();
		rc &= checkHttpds();
		rc &= checkFtpds();
		rc &= checkTelnetds();
		rc &= checkMenus();
		rc &= checkDns();
		rc &= checkSslds();
		rc &= checkGopherds();
		rc &= checkLpds();
		rc &= checkGpsds();
		rc &= checkEvents();
		rc &= checkDFiles();
		rc &= checkMFiles();
		rc &= checkFilesys();
		rc &= checkNfscfg();
		rc &= checkUsers();
		rc &= checkNames();
		rc &= checkIncludes();
		rc &= checkTranslations();

		// True only if every check returned true. Warnings such as wrn01, wrn02, wrn03 and the
		// route link warning are shown without affecting it.
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   M T U   S I Z E                                                               */
	/*                                                                                            */
	/* Checks to see if the MTUSIZE value is valid.                                               */
	/**********************************************************************************************/
	public boolean checkMTUSize() {
		Link element;
		int  i;
		boolean rc = true;
		// Unlike the other checks, this loop returns at the first bad entry, so a call adds at
		// most one MTU message.
		for (i=0;i<data.vLinks.size();i++) {
			int value;
			element = (Link) data.vLinks.elementAt(i);
			// An empty MTU size is accepted with no further test.
			if (strlen(element.lnkMtusize)!=0) {
				// is all numeric?
				if (strspn(element.lnkMtusize,"1234567890") < strlen(element.lnkMtusize)) {
					showMessage( lang.err75(i));
					rc = false;
					return rc;
				}
				// do some range checks
				if (element.lnkType.equals("ETHERNET")) {
					// The range depends on the link type: ETHERNET allows 576 to 1500, OSAX 576 to
					// 9000, and FDDI and TOKEN_RING 576 to 8000. Any other type gets only the
					// digits test. Example: ETHERNET with 1600 shows err94(1600, i) and returns
					// false. A digit string too long for an int reaches here as MAXINT from atoi
					// and fails every range.
					value = atoi(element.lnkMtusize);
					if ((value<576) || (value>1500)) {
						showMessage( lang.err94(value,i));
						rc=false;
						return rc;
					}
				}
				else if (element.lnkType.equals("OSAX")) {
					value = atoi(element.lnkMtusize);
					if ((value<576) || (value>9000)) {
						showMessage( lang.err94(value,i));
						rc=false;
						return rc;
					}
				}
				else if ( (element.lnkType.equals("FDDI")) || (element.lnkType.equals("TOKEN_RING")) ) {
					value = atoi(element.lnkMtusize);
					if ((value<576) || (value>8000)) {
						showMessage( lang.err94(value,i));
						rc=false;
						return rc;
					}
				}
			}
		}	
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* I S   H E X A D E C I M A L                                                                */
	/*                                                                                            */
	/* Checks if this is a valid hex number (only 0-9 and A-F)                                    */
	/**********************************************************************************************/
	public boolean isHexadecimal(String field) {
		// strspn returns length+1 when every character is in the set, so a fully hex field is
		// never less than its length. Lowercase passes through toUpperCase. Example: "1f0" passes,
		// while "1G0" gives 1, which is less than 3, and fails. An empty field passes.
		if (strspn(field.toUpperCase(),"1234567890ABCDEF")<field.length()) {
			return false;
		}
		return true;
	}
	/**********************************************************************************************/
		/*                                                                                            */
		/*  C H E C K  I P A D D R                                                                    */
		/*                                                                                            */
		/* Checks if this is a valid IP address                                                        */
		/**********************************************************************************************/
	public boolean checkIPAddr(String field) {
		int dot1,dot2,dot3;
		// An empty address is accepted here. Callers that require an address test its length
		// separately and report a different message.
		if (field.length()==0) return true;
		// Rejects a field with no dot (index -1) or one that starts with a dot (index 0).
		if (field.indexOf(".")<=0) return false;
		dot1 = field.indexOf(".");
		// A missing second or third dot gives -1, which fails the test below.
		dot2 = field.indexOf(".",dot1+1);
		dot3 = field.indexOf(".",dot2+1);
		if ((dot2>0) && (dot3>0)) {
			if (checkValue(field.substring(0,dot1)) &&
			checkValue(field.substring(dot1+1,dot2)) &&
			checkValue(field.substring(dot2+1,dot3)) &&
			checkValue(field.substring(dot3+1))) 
			return true;
			else return false;
		}
		else
			return false;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/*  C H E C K  V A L U E                                                                      */
	/*                                                                                            */
	/* Check if this is a valid positive integer less than 256.                                   */
	/**********************************************************************************************/
	public boolean checkValue(String field) {
		if (field==null)
			return false;
		try {
			int value;
			// Any parse failure, including an empty string, is caught below and treated as
			// invalid. Negative values fail the range test.
			value = new Integer(field).intValue();
			if ((value>=0) && (value<=255))
				return true;
			else
				return false;
		}
		catch(Exception e) {
			return false;
		}
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/*  C H E C K   D E V I C E   N U M B E R                                                     */
	/*                                                                                            */
	/* Check for a valid device numer representation. 3 characters hex or a parenthesized name.   */
	/**********************************************************************************************/
	public boolean checkDeviceNumber(String field) {
		// Empty is accepted here; checkLinks requires a device separately for non-IPNET links.
		if (field.length()==0) return true;
		// Any length other than 3 is valid only when wrapped in parentheses, and the content is
		// not checked. Example: "(ABC)" and "()" pass, "1234" fails, and "01A" passes through the
		// hex test below.
		if (field.length()!=3) {
			if (field.startsWith("(") && field.endsWith(")"))
				return true;
			else
				return false;
		}
		else
		// does this device number consist of hex digits only?
		if (isHexadecimal(field))
			return true;
		else
			return false;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   S S L D S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkSslds() {
		boolean rc = true;
		int  i;
		Ssld element;
		for (i=0;i<data.vSslds.size();i++) {
			element = (Ssld) data.vSslds.elementAt(i);
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   G P S D S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkGpsds() {
		boolean rc = true;
		int   i,j;
		Gpsd element;
		Gpsd element2;
		for (i=0;i<data.vGpsds.size();i++) {
			element = (Gpsd) data.vGpsds.elementAt(i);
			// daemon
			if (strcspn(element.gpsID.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ")!=0) {
				showMessage( lang.err29(i));
				rc = false;
			}
			// ipaddress
			if (element.gpsIPAddr.length()==0) {
				showMessage( lang.err49(i));
				rc = false;
			}
			// checkIPAddr accepts an empty field, so a blank address gets only err49 above and not
			// err38 as well.
			if (!checkIPAddr(element.gpsIPAddr)) {
				showMessage( lang.err38(i));
				rc = false;
			}
			// storage
			if (strlen(element.gpsStorage)==0) {
				showMessage( lang.err67(i));
				rc = false;
			}
			// termname
			if (strlen(element.gpsTermname)==0) {
				showMessage( lang.err69(i));
				rc = false;
			}
			// printer
			if (strlen(element.gpsPrinter)==0) {
				showMessage( lang.err61(i));
				rc = false;
			}
			// id
			if (strlen(element.gpsID)!=0) {
				// check duplicate names
				for (j=0;j<data.vGpsds.size();j++) {
					// Each pair is compared in both orders, so entries 1 and 3 sharing an ID
					// report err80(1,3) and err80(3,1). The comparison is case-sensitive, and
					// empty IDs are skipped by the guard above.
					element2 = (Gpsd) data.vGpsds.elementAt(j);
					if (i!=j) {
						if (element.gpsID.equals(element2.gpsID)) {
							showMessage( lang.err80(i,j));
							rc=false;
						}
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   M E N U S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkMenus() {
		boolean rc = true;
		int  i;
		Menu element;
		for (i=0;i<data.vMenus.size();i++) {
			element = (Menu) data.vMenus.elementAt(i);
			// menu
			if (strlen(element.menMenu)==0) {
				showMessage( lang.err47(i));
				rc = false;
			}
			// member
			if (strlen(element.menMember)==0) {
				showMessage( lang.err48(i));
				rc = false;
			}
			// The member must contain only letters and digits, with case ignored for the test. An
			// empty member passes this test because strspn returns 1 for it, so err48 is its only
			// message.
			if (strspn(element.menMember.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")<strlen(element.menMember)) {
				showMessage( lang.err57(i));
				rc = false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   N A M E S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkNames() {
		boolean rc = true;
		int  i,j;
		Name element;
		Name element2;
		for (i=0;i<data.vNames.size();i++) {
			element = (Name) data.vNames.elementAt(i);
			// name
			if (strlen(element.symName)==0) {
				showMessage( lang.err54(i));
				rc = false;
			}
			// value
			if (strlen(element.symValue)==0) {
				showMessage( lang.err37(i));
				rc = false;
			}
			// ipaddr
			if (element.symIsIpaddr) {
				// An IP-flagged value gets both tests. checkIPAddr catches format and range
				// errors, and the digits-and-dots test adds err59 for any other character, so
				// "1.2.3.x" reports err43 and err59.
				if (!checkIPAddr(element.symValue)) {
					showMessage( lang.err43(i));
					rc=false;
				}
				// check value is numeric
				if (strspn(element.symValue,"1234567890.")<strlen(element.symValue)) {
					showMessage( lang.err59(i));
					rc = false;
				}
			}
			// check for invalid characters
			if (strcspn(element.symName,"' ,")<strlen(element.symName)) {
				// strcspn returns the index of the first apostrophe, space or comma, or length+1
				// when none occurs, so any of these characters anywhere in the name is reported.
				// Example: "MY NAME" gives 2, which is less than 7.
				showMessage( lang.err55(i));
				rc=false;
			}
			// This scan runs even for an empty name, so two entries that both lack a name also
			// report err88 to each other.
			for (j=0;j<data.vNames.size();j++) {
				element2 = (Name) data.vNames.elementAt(j);
				if (i!=j) {
					if (element.symName.equals(element2.symName)) {
						showMessage( lang.err88(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   I N C L U D E S                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkIncludes() {
		boolean rc = true;
		int  i,j;
		Include element;
		Include element2;
		for (i=0;i<data.vIncludes.size();i++) {
			element = (Include) data.vIncludes.elementAt(i);
			// member
			if (strlen(element.incMember)==0) {
				showMessage( lang.err46(i));
				rc = false;
			}
			// duplicate members
			for (j=0;j<data.vIncludes.size();j++) {
				// Empty members are compared too, so two blank members report err85 in both
				// directions on top of their own err46.
				element2 = (Include) data.vIncludes.elementAt(j);
				if (i!=j) {
					if (element.incMember.equals(element2.incMember)) {
						showMessage( lang.err85(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   T R A N S L A T I O N S                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkTranslations() {
		boolean rc = true;
		int  i,j;
		Translation element;
		Translation element2;
		for (i=0;i<data.vTranslations.size();i++) {
			element = (Translation) data.vTranslations.elementAt(i);
			// A name without an entry value is an error. A row with both fields empty passes this
			// test.
			if ((strlen(element.trnEntry)==0) && (strlen(element.trnName)>0)) {
				showMessage( lang.err25(i));
				rc = false;
			}
			// DOUBLE translations must have a name.
			if (element.trnType.equals("DOUBLE")) {
				if (element.trnName.length() == 0) {
					showMessage( lang.err24(i));
					rc=false;
				}
			}
			// same name for a trn translation?
			if (strlen(element.trnName)>0) {
				// A name clash is reported twice with err90, once from each side.
				for (j=0;j<data.vTranslations.size();j++) {
					element2 = (Translation) data.vTranslations.elementAt(j);
					if (i!=j) {
						if (element.trnName.equals(element2.trnName)) {
							showMessage( lang.err90(i,j));
							rc=false;
						}
					}
				}
			}
			// check duplicate entries
			for (j=0;j<data.vTranslations.size();j++) {
				// A type-and-member clash is also reported with err90, the same message as a name
				// clash, so the message alone does not show which rule was broken.
				element2 = (Translation) data.vTranslations.elementAt(j);
				if (i!=j) {
					if (element.trnType.equals(element2.trnType)) {
						if (element.trnMember.equals(element2.trnMember)) {
							showMessage( lang.err90(i,j));
							rc=false;
						}
					}
				}
			}
			// only one translation may be the default
			for (j=0;j<data.vTranslations.size();j++) {
				element2 = (Translation) data.vTranslations.elementAt(j);
				if (i!=j) {
					// & on booleans evaluates both sides but gives the same result as &&. With
					// defaults at entries 0 and 2, ID_MESSAGE054 is shown twice, once from each
					// side, and three defaults give six messages.
					if (element.bDefault&element2.bDefault) {
						showMessage( lang.ID_MESSAGE054());
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   F I L E S Y S                                                                  */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkFilesys() {
		boolean rc = true;
		int  i,j;
		Filesys element;
		Filesys element2;
		for (i=0;i<data.vFilesys.size();i++) {
			element = (Filesys) data.vFilesys.elementAt(i);
			// file has to be unique
			for (j=0;j<data.vFilesys.size();j++) {
				element2 = (Filesys) data.vFilesys.elementAt(j);
				if (i!=j) {
					// Two entries count as duplicates only when all seven fields match; a
					// difference in any one, such as the partition, makes them distinct. Each
					// duplicate pair is reported from both sides with err97.
					if (		element.sysSystem.equals(element2.sysSystem)
					   				&&	element.sysPartition.equals(element2.sysPartition)
					   				&&	element.sysPartname.equals(element2.sysPartname)
					   				&&	element.sysClassname.equals(element2.sysClassname)
					   				&&	element.sysTemp.equals(element2.sysTemp)
					   				&&	element.sysPerm.equals(element2.sysPerm)
					   				&&	element.sysClass.equals(element2.sysClass) ) {
						showMessage( lang.err97(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   U S E R S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkUsers() {
		boolean rc = true;
		int  i,j;
		User element;
		User element2;
		for (i=0;i<data.vUsers.size();i++) {
			element = (User) data.vUsers.elementAt(i);
			// user
			if (strlen(element.usrUser)==0) {
				showMessage( lang.err72(i));
				rc = false;
			}
			// User names must contain only letters and digits, with case ignored for this test.
			if (strspn(element.usrUser.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")<strlen(element.usrUser)) {
				showMessage( lang.err56(i));
				rc = false;
			}
			for (j=0;j<data.vUsers.size();j++) {
				element2 = (User) data.vUsers.elementAt(j);
				if (i!=j) {
					// The comparison is case-sensitive, so "ADMIN" and "admin" are not flagged as
					// duplicates even though the character test treats them alike. Clashes use
					// err90, the same message the translation checks use.
					if (element.usrUser.equals(element2.usrUser)) {
						showMessage( lang.err90(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   G O P H E R D S                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkGopherds() {
		boolean rc = true;
		int  i,j;
		Gopherd element;
		Gopherd element2;
		for (i=0;i<data.vGopherds.size();i++) {
			element = (Gopherd) data.vGopherds.elementAt(i);
			// id and root are required
			if (strlen(element.gphId)==0) {
				showMessage( lang.err32(i));
				rc = false;
			}
			if (strlen(element.gphRoot) == 0) {
				showMessage( lang.err65(i));
				rc = false;
			}
			// the id has to start with a letter
			if (strcspn(element.gphId.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ")!=0 ) {
				showMessage( lang.err27(i));
				rc = false;
			}
			// check for unique entries
			for (j=0;j<data.vGopherds.size();j++) {
				element2 = (Gopherd) data.vGopherds.elementAt(j);
				if (i!=j) {
					if (element.gphId.equals(element2.gphId)) {
						showMessage( lang.err83(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   H T T P D S                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkHttpds() {
		boolean rc = true;
		int  i,j;
		Httpd element;
		Httpd element2;
		for (i=0;i<data.vHttpds.size();i++) {
			element = (Httpd) data.vHttpds.elementAt(i);
			// daemon and root are required
			if (strlen(element.httDaemon)==0) {
				showMessage( lang.err33(i));
				rc = false;
			}
			if (strlen(element.httRoot) == 0) {
				showMessage( lang.err66(i));
				rc = false;
			}
			// daemon has to start with a letter
			if (strcspn(element.httDaemon.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ")!=0 ) {
				// As in checkGopherds, a blank daemon name gives both err33 and err28.
				showMessage( lang.err28(i));
				rc = false;
			}
			// check for duplicates
			for (j=0;j<data.vHttpds.size();j++) {
				element2 = (Httpd) data.vHttpds.elementAt(j);
				if (i!=j) {
					if (element.httDaemon.equals(element2.httDaemon)) {
						// Names are compared case-sensitively, and each clash is reported from
						// both sides.
						showMessage( lang.err84(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   M F I L E S                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkMFiles() {
		boolean rc = true;
		int  i;
		MFile element;
		for (i=0;i<data.vMFiles.size();i++) {
			element = (MFile) data.vMFiles.elementAt(i);
			// public name is required
			if (strlen(element.modPublic)==0) {
				showMessage( lang.err62(i));
				rc = false;
			}
			// Record format S is allowed only for LIBRARY. Any other type, including a null type
			// (strcmp returns 1 for it), reports err64.
			if (strcmp(element.modType,"LIBRARY")!=0) {
				if (strcmp(element.modRecfm,"S")==0) {
					showMessage( lang.err64(i));
					rc = false;
				}
			}
			// This check changes the data: an ICCF entry is forced to read-only regardless of
			// other failures, and the change remains even when syntaxOK returns false.
			if (strcmp(element.modType,"ICCF")==0) {
				if (!(element.modReadonly.equals("YES")))
					element.modReadonly = "YES";
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   D F I L E S                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkDFiles() {
		boolean rc = true;
		int  i,j;
		DFile element;
		DFile element2;
		for (i=0;i<data.vDFiles.size();i++) {
			element = (DFile) data.vDFiles.elementAt(i);
			// public name is required
			if (strlen(element.filPublic)==0) {
				// Uses err62, the same message checkMFiles uses for a missing public name.
				showMessage( lang.err62(i));
				rc = false;
			}
			if (strlen(element.filType)==0) {
				showMessage( lang.err71(i));
				rc = false;
			}
			else {
				// These four types need a DLBL; other types such as CGI or ICCF do not.
				if ((strcmp(element.filType,"ESDS")==0) ||
				    (strcmp(element.filType,"KSDS")==0) ||
				    (strcmp(element.filType,"LIBRARY")==0) ||
				    (strcmp(element.filType,"SAM")==0)) {
					if (strlen(element.filDlbl)==0) {
						showMessage( lang.err22(i));
						rc = false;
					}

				}
			}
			// Same record-format rule as in checkMFiles: S is allowed only for LIBRARY.
			if (strcmp(element.filType,"LIBRARY")!=0) { 
				if (strcmp(element.filRecfm,"S")==0) {
					showMessage( lang.err64(i));
					rc = false;
				}
			}

			// CGI files must name a driver.
			if ((strcmp(element.filType,"CGI")==0)) {
				if (strlen(element.filDriver)==0) {
					showMessage( lang.err23(i));
					rc = false;
				}
			}
			// Like checkMFiles, this writes back into the data and forces ICCF entries to
			// read-only.
			if (strcmp(element.filType,"ICCF")==0) {
				if (!(element.filReadonly.equals("YES")))
				element.filReadonly = "YES";
			}
			if (strcmp(element.filType,"SAM")==0) {
				if (strlen(element.filLrecl)==0) {
					// A SAM file without a record length gets warning wrn02 only, so the result
					// stays true.
					showMessage( lang.wrn02(i));
				}
			}
			// check to see that there are no duplicate entries
			for (j=0;j<data.vDFiles.size();j++) {
				// Public names must be unique, and each clash is reported from both sides with
				// err81. Blank names are compared too.
				element2 = (DFile) data.vDFiles.elementAt(j);
				if (i!=j) {
					if (element.filPublic.equals(element2.filPublic)) {
						showMessage( lang.err81(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   E V E N T S                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkEvents() {
		boolean rc = true;
		int  i,j;
		Lpr element;
		Lpr element2;
		// Validates the entries of vLprs: each needs an ID, and IDs must be unique, with clashes
		// reported from both sides as err87.
		for (i=0;i<data.vLprs.size();i++) {
			element = (Lpr) data.vLprs.elementAt(i);
			// id is required
			if (strlen(element.lprID)==0) {
				showMessage( lang.err35(i));
				rc = false;
			}
			// duplicates
			for (j=0;j<data.vLprs.size();j++) {
				element2 = (Lpr) data.vLprs.elementAt(j);
				if (i!=j) {
					if (element.lprID.equals(element2.lprID)) {
						showMessage( lang.err87(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   L P D S                                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkLpds() {
		boolean rc = true;
		int  i,j;
		Lpd element;
		Lpd element2;
		for (i=0;i<data.vLpds.size();i++) {
			element = (Lpd) data.vLpds.elementAt(i);
			// printer and queue are required
			if (strlen(element.lpdPrinter)==0) {
				showMessage( lang.err34(i));
				rc = false;
			}
			if (strlen(element.lpdQueue)==0) {
				showMessage( lang.err63(i));
				rc = false;
			}
			// duplicates
			for (j=0;j<data.vLpds.size();j++) {
				element2 = (Lpd) data.vLpds.elementAt(j);
				if (i!=j) {
					// Only the printer must be unique; two entries may share a queue.
					if (element.lpdPrinter.equals(element2.lpdPrinter)) {
						showMessage( lang.err86(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   F T P D S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkFtpds() {
		boolean rc = true;
		int  i,j;
		Ftpd element;
		Ftpd element2;
		for (i=0;i<data.vFtpds.size();i++) {
			element = (Ftpd) data.vFtpds.elementAt(i);
			// daemon name is required
			if (strlen(element.ftpDaemon)==0) {
				showMessage( lang.err31(i));
				rc = false;
			}
			// Empty daemon names are compared too, so two blank entries also report err82 to each
			// other.
			for (j=0;j<data.vFtpds.size();j++) {
				element2 = (Ftpd) data.vFtpds.elementAt(j);
				if (i!=j) {
					if (element.ftpDaemon.equals(element2.ftpDaemon)) {
						showMessage( lang.err82(i,j));
						rc=false;
					}
				}
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   T E L N E T D S                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkTelnetds() {
		boolean rc = true;
		int  i,j;
		// sum is declared outside the daemon loop and is reset before each daemon's total is
		// computed. Example: counts 2 and 3 give 5 on every daemon.
		int sum = 0;
		Telnetd element;
		Telnetd element2;

		for (i=0;i<data.vTelnetds.size();i++) {
			element = (Telnetd) data.vTelnetds.elementAt(i);
			// daemon, termname and target are required
			if (strlen(element.telDaemon)==0) {
				showMessage( lang.err36(i));
				rc = false;
			}
			if (strlen(element.telTermname)==0) {
				showMessage( lang.err70(i));
				rc = false;
			}
			if (strlen(element.telTarget)==0) {
				showMessage( lang.err68(i));
				rc = false;
			}
			// ip address
			if (!checkIPAddr(element.telIpaddr)) {
				// The telnet address is optional because checkIPAddr accepts an empty field; only
				// a malformed address reaches this message.
				showMessage( lang.err41(i));
				rc = false;
			}
			// duplicate entries
			for (j=0;j<data.vTelnetds.size();j++) {
				element2 = (Telnetd) data.vTelnetds.elementAt(j);
				if (i!=j) {
					if (element.telDaemon.equals(element2.telDaemon)) {
						showMessage( lang.err89(i,j));
						rc=false;
					}
				}
			}
			// atoi gives 0 only for numeric zero text such as "0". An empty or non-numeric buffer
			// becomes MAXINT and takes the else branch. When the buffer is zero, a pooled daemon
			// (telPool YES or ON) gets warning wrn01.
			if (atoi(data.telTelnetbuf)==0) {
				if (element.telPool.equals("YES") || element.telPool.equals("ON")) {
					showMessage( lang.wrn01(i));
				}
			}
			else {
				sum = 0;
				// Totals the counts of all named daemons, not just the current one, counting a
				// blank count as 1 and skipping entries without a daemon name. Example: counts
				// "2", "" and "3" give 6, and a buffer of 8 then gives wrn03.
				for (j=0;j<data.vTelnetds.size();j++) {
					element2 = (Telnetd) data.vTelnetds.elementAt(j);
					if (strlen(element2.telDaemon)!=0) {
						if (strlen(element2.telCount)!=0) {
							sum+=atoi(element2.telCount);
						}
						// if the count field is not filled in then its a 1
						else {
							sum+=1;
						}
					}
				}
				// Every daemon is compared against the same total, so wrn03 appears once per
				// daemon or not at all.
				if (sum < atoi(data.telTelnetbuf)) {
					showMessage( lang.wrn03(i));
				}
			}
			// The global buffer value is tested inside the daemon loop, so a non-numeric value
			// gives err07 once per daemon, and no message when there are no daemons.
			if (strspn(data.telTelnetbuf,"1234567890")<strlen(data.telTelnetbuf)) {
				showMessage(lang.err07());
				rc=false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K  R O U T E S                                                                      */
	/*                                                                                            */
	/* Check that the information in the route allocations is valid.                              */
	/**********************************************************************************************/
	public boolean checkRoutes() {
		boolean rc = true;
		int rc2 = 0;
		int  i,k;
		Route element;
		Link  element2;
		for (i=0;i<data.vRoutes.size();i++) {
			element = (Route) data.vRoutes.elementAt(i);
			// rc2 is reset for each route and becomes 1 when any link has an exactly matching ID,
			// case included.
			rc2 = 0;
			// does route id exist?
			if (strlen(element.rteRouteID)==0) {
				showMessage( lang.err52(i));
				rc = false;
			}
			if (strlen(element.rteLinkID)==0) {
				showMessage( lang.err51(i));
				rc = false;
			}
			// ip address is required
			if (strlen(element.rteIPAddr)==0) {
				showMessage( lang.err50(i));
				rc = false;
			}
			// is ip address valid?
			if (!checkIPAddr(element.rteIPAddr)) {
				// checkIPAddr accepts an empty field, so a missing address gives only err50 above.
				showMessage( lang.err40(i));
				rc = false;
			}
			// does a link exist with the same id? - WARNING
			for (k=0;k<data.vLinks.size();k++) {
				element2 = (Link) data.vLinks.elementAt(k);
				if (element2.lnkLinkID.equals(element.rteLinkID)) {
					rc2 = 1;
				}
			}
			// A missing link is only a warning. The text is fixed English rather than coming from
			// lang, rc is left unchanged, and the entry number is 1-based, so the first route
			// shows "table entry 1".
			if (rc2 == 0) {
				// show a warning for no link defined
				showMessage("Warning: no link defined for route "+element.rteRouteID+" (table entry "+(i+1)+".)");
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   A D A P T E R S                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkAdapters() {
		boolean rc = true;
		int  i;
		Adapter element;
		for (i=0;i<data.vAdapters.size();i++) {
			element = (Adapter) data.vAdapters.elementAt(i);
			// does link id exist?
			if (strlen(element.adpLinkID)==0) {
				showMessage( lang.err45(i));
				rc = false;
			}
			if (strlen(element.adpNumber)==0) {
				showMessage( lang.err20(i));
				rc = false;
			}
			if (strlen(element.adpType)==0) {
				showMessage( lang.err21(i));
				rc = false;
			}
			// An empty address passes, so the adapter IP is optional.
			if (!checkIPAddr(element.adpIPAddr)) {
				showMessage( lang.err42(i));
				rc = false;
			}
			// its gotta be all numeric
			if (strspn(element.adpMtusize,"1234567890")<strlen(element.adpMtusize)) {
				// An empty MTU passes, and unlike checkMTUSize for links there is no range test
				// here.
				showMessage( lang.err58(i));
				rc = false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   L I N K S                                                                      */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkLinks() {
		boolean rc = true;
		int  i,j;
		Link element;
		Link element2;
		for (i=0;i<data.vLinks.size();i++) {
			element = (Link) data.vLinks.elementAt(i);
			// link id has to start with a letter
			if (strcspn(element.lnkLinkID.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ")!=0) {
				// A blank ID also lands here, because strcspn returns 1 for an empty string.
				showMessage( lang.err30(i));
				rc = false;
			}
			// Retry must contain only digits; empty passes.
			if (strspn(element.lnkRetry,"1234567890")<strlen(element.lnkRetry)) {
				showMessage( lang.err60(i));
				rc = false;
			}
			if (!checkIPAddr(element.lnkIPAddr)) {
				showMessage( lang.err39(i));
				rc = false;
			}
			// The device format is checked for every link type, including IPNET, although only
			// non-IPNET links require a device below.
			if (!checkDeviceNumber(element.lnkDevice)) {
				showMessage( lang.err44(i));
				rc = false;
			}
			if (strlen(element.lnkType)==0) {
				showMessage( lang.err74(i));
				rc = false;
			}
			else {
				// IPNET links are identified by system ID and need no device; every other type
				// needs a device number.
				if (element.lnkType.equals("IPNET")) {
					// only need the sysId
					if (strlen(element.lnkSysid) == 0) {
						showMessage( lang.err76(i));
						rc = false;
					}
                            }
				else {
					if (strlen(element.lnkDevice) == 0) {
						showMessage( lang.err73(i));
						rc = false;
					}
				}
			}
			if (strlen(element.lnkLinkID)!=0) {
				// make sure that an adapter doesnt have a fragmented link
				for (j=0;j<data.vAdapters.size();j++) {
					// A link used by any adapter must not be fragmented. A link shared by two
					// adapters reports err26 twice.
					if (((Adapter)data.vAdapters.elementAt(j)).adpLinkID.equals(element.lnkLinkID)) {
						if (element.lnkFragment.equals("YES")) {
							showMessage( lang.err26(i));
							rc = false;
						}
					}
				}
			}
			// Blank IDs are skipped in this duplicate scan, unlike in several other checks.
			if (strlen(element.lnkLinkID)>0) {
				for (j=0;j<data.vLinks.size();j++) {
					element2 = (Link) data.vLinks.elementAt(j);
					if (i!=j) {
						if (element.lnkLinkID.equals(element2.lnkLinkID)) {
							showMessage( lang.err92(i,j));
							rc=false;
						}
					}
				}
			}
			// The global retry value is tested inside the per-link loop, so a bad value gives
			// err06 once per link, and none when no links exist.
			if (strspn(data.lnkLinkretry,"1234567890")<strlen(data.lnkLinkretry)) {
				showMessage(lang.err06());
				rc = false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   N E T W O R K                                                                  */
	/*                                                                                            */
	/* Check that the information in the Network Definition section is valid.                     */
	/**********************************************************************************************/
	public boolean checkNetwork() {
		boolean rc = true;
		// ip address
		if (strlen(data.netIpaddr) == 0) {
			showMessage( lang.err02());
			rc = false;
		}
		// checkIPAddr accepts an empty field, so a blank address gives only err02; the digit test
		// below also passes empty.
		if (!checkIPAddr(data.netIpaddr)) {
			showMessage( lang.err04());
			rc = false;
		}
		if (strlen(data.netSubnet) == 0) {
			showMessage( lang.err14());
			rc = false;
		}
		// Numeric only!
		if (strspn(data.netIpaddr,"1234567890.")<strlen(data.netIpaddr)) {
			showMessage(lang.err10());
			rc = false;
		}
		// The subnet gets only a digits-and-dots test, not the four-part format test the address
		// gets.
		if (strspn(data.netSubnet,"1234567890.")<strlen(data.netSubnet)) {
			showMessage(lang.err13());
			rc = false;
		}
		if (strspn(data.netMaxseg,"1234567890")<strlen(data.netMaxseg)) {
			showMessage(lang.err12());
			rc = false;
		}

		// Maxseg size between 576 and 32684
		if (strlen(data.netMaxseg)!=0) {
			// A non-numeric maxseg becomes MAXINT in atoi and so also fails the range, giving
			// err12 and err08 together. Example: "500" gives err08, while "1500" passes.
			int value = atoi(data.netMaxseg);
			if (value<576 || value > 32684) {
				showMessage(lang.err08());
				rc = false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   P E R F O R M A N C E                                                          */
	/*                                                                                            */
	/* Check that the information in the Performance section is valid.                            */
	/**********************************************************************************************/
	public boolean checkPerformance() {
		boolean rc = true;
		int value;
		// allboundedrpcs - NUMERIC
		// rcvwindow - NUMERIC
		// transbuf - NUMERIC AND (1..65535)
		// maxbuf - NUMERIC AND (0..65535)
		// retranmit - NUMERIC
		// dispatches - NUMERIC
		// redisperiod - NUMERIC
		if ((strspn(data.prfAllbound,"1234567890")<strlen(data.prfAllbound)) ||
		    (strspn(data.prfWindow,"1234567890")<strlen(data.prfWindow)) ||
		    (strspn(data.prfTransbuf,"1234567890")<strlen(data.prfTransbuf)) ||
		    (strspn(data.prfMaxbuf,"1234567890")<strlen(data.prfMaxbuf)) ||
		    (strspn(data.prfRetransmit,"1234567890")<strlen(data.prfRetransmit)) ||
		    (strspn(data.prfDispatch,"1234567890")<strlen(data.prfDispatch)) ||
		    (strspn(data.prfRedispatch,"1234567890")<strlen(data.prfRedispatch))) {
			// A non-numeric value in any of the seven fields gives one shared err09, so the
			// message does not say which field failed. Empty fields pass.
			showMessage(lang.err09());
			rc = false;
		}
		if (strlen(data.prfTransbuf) != 0) {
			// Non-numeric text arrives as MAXINT and fails the range, adding err16 to err09. "0"
			// fails too, since the lower bound is 1.
			value = atoi(data.prfTransbuf);
			if (value < 1 || value > 65535) {
				showMessage(lang.err16());
				rc = false;
			}
		}
		if (strlen(data.prfMaxbuf) != 0) {
			// Unlike transbuf, maxbuf allows 0; "65536" gives err15.
			value = atoi(data.prfMaxbuf);
			if (value < 0 || value > 65535) {
				showMessage(lang.err15());
				rc = false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   N F S C F G                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean checkNfscfg() {
		return true;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* C H E C K   D N S                                                                          */
	/*                                                                                            */
	/* Check that the information in the DNS section is valid.                                    */
	/**********************************************************************************************/
	public boolean checkDns() {
		boolean rc = true;
		/** check ip addresses **/
		if ((!checkIPAddr(data.dnsDns1)) ||
		    (!checkIPAddr(data.dnsDns2)) ||
		    (!checkIPAddr(data.dnsDns3)) ||
		    (!checkIPAddr(data.dnsDns4)))
		{
			// One err05 covers all four servers and does not say which one failed. Empty servers
			// are accepted.
			showMessage(lang.err05());
			rc=false;
		}
		/** check all numeric **/
		if ((strspn(data.dnsDns1,"1234567890.")<strlen(data.dnsDns1)) ||
		    (strspn(data.dnsDns2,"1234567890.")<strlen(data.dnsDns2)) ||
		    (strspn(data.dnsDns3,"1234567890.")<strlen(data.dnsDns3)) ||
		    (strspn(data.dnsDns4,"1234567890.")<strlen(data.dnsDns4))) 
		{
			// Empty servers pass here as well; any other character besides digits and dots gives a
			// single err11.
			showMessage(lang.err11());
			rc=false;
		}
		/** check timeout values **/
		if (!isValidDnsTimeout(data.dnsDnst1) ||
		    !isValidDnsTimeout(data.dnsDnst2) ||
		    !isValidDnsTimeout(data.dnsDnst3) ||
		    !isValidDnsTimeout(data.dnsDnst4))
		{
			// isValidDnsTimeout accepts blank values, rejects anything below 300, and accepts 300
			// to 65535 or exactly MAXINT. Parsing caps values at MAXINT, so "70000" fails while
			// "2147483647" passes.
			showMessage(lang.err03());
			rc=false;
		}
		/** Check  domains **/
		if (strlen(data.dnsDefaultDomain)>0) {
			// A non-empty default domain must start with a letter; later characters are not
			// checked.
			if ((strcspn(data.dnsDefaultDomain.toUpperCase(),"ABCDEFGHIJKLMNOPQRSTUVWXYZ")!=0) )
			{
				showMessage(lang.err01());
				rc=false;
			}
		}
		return rc;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* I S   N U M E R I C                                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean isNumeric(String value) {
		try
		{
			// Only NumberFormatException is caught. Text outside the int range, such as
			// "3000000000", counts as non-numeric.
			new Integer(value).intValue();
			return true;
		}
		catch (NumberFormatException e)
		{ 
			return false;
		}
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* I S   V A L I D   D N S   T I M E O U T                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public boolean isValidDnsTimeout(String value) {
		/* blank values are considered valid */
		if ((value == null) || (value.length() == 0)) return true;
		/* At this point, check if the value is numeric */
		if (isNumeric(value)) {
			/* At this point, check if the value is less than 300 */
			if ((atoi(value)<300)) 
				return false;
			else {
				/* At this point, the value has to be at most 65535 or
				   the maximum integer value */
				if (((atoi(value)<=65535) || (atoi(value)>=MAXINT))) return true;
				else return false;
			}
		}
		else return false;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* S T R S P N                                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int strspn(String str1,String str2) {
		// Both arguments must be non-null, because the StringBuffer constructor reads them.
		StringBuffer sb1 = new StringBuffer(str1);
		StringBuffer sb2 = new StringBuffer(str2);
		int i,j;
		// Returns the index of the first character of str1 that is not in str2. When every
		// character matches, the loop ends with i equal to the length and length+1 is returned.
		// Callers test "< length", so that case and an empty string (result 1) both count as all
		// valid. Example: strspn("12a", digits) is 2, and strspn("123", digits) is 4.
		for (i=0;i<sb1.length();i++) {
			boolean bFound = false;
			for (j=0;j<sb2.length();j++) {
				if (sb1.charAt(i)==sb2.charAt(j))
					bFound = true;
			}
			if (bFound) continue;
			else return i;
		}
		return i+1;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* S T R C S P N                                                                              */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int strcspn(String str1,String str2) {
		StringBuffer sb1 = new StringBuffer(str1);
		StringBuffer sb2 = new StringBuffer(str2);
		int i,j;
		// Returns the index of the first character of str1 found in str2, or length+1 when none is
		// found; an empty str1 gives 1. Example: with letters, "A1" gives 0 and "1A" gives 1, so a
		// "!= 0" test means the text does not start with a letter.
		for (i=0;i<sb1.length();i++) {
			for (j=0;j<sb2.length();j++) {
				if (sb1.charAt(i)==sb2.charAt(j))
					return i;
			}
		}
		return i+1;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* A T O I                                                                                    */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int atoi(String value) {
		// Null and unparsable text both give MAXINT instead of throwing, so range checks with an
		// upper bound reject them. "12x" and "" both give 2147483647.
		if (value == null) return MAXINT;
		try {
			return new Integer(value).intValue();
		}
		catch(Exception e) {
			return MAXINT;
		}
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* S T R L E N                                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int strlen(String value) {
		// Null counts as empty, so required-field checks report null and "" alike.
		if (value != null)
			return value.length();
		return 0;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* S T R C M P                                                                                */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int strcmp(String str1,String str2) {
		// Tests equality only, not ordering: 0 when both are null or equal, and 1 otherwise, never
		// negative. Example: strcmp(null, "SAM") is 1.
		if ((str1 == null) || (str2 == null)) {
			if ((str1 == null) && (str2 == null))
				return 0;
		}
		else if (str1.equals(str2))
			return 0;

		return 1;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* I N C   E R R O R S                                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public void incErrors() {
		// The counter is changed only here and in decErrors, and getErrors reads it.
		numErrors++;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* D E C   E R R O R S                                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public void decErrors() {
		numErrors--;
	}
	/**********************************************************************************************/
	/*                                                                                            */
	/* G E T   E R R O R S                                                                        */
	/*                                                                                            */
	/*                                                                                            */
	/**********************************************************************************************/
	public int getErrors() {
		return numErrors;
	}	
	/**********************************************************************************************/
	/*                                                                                            */
	/* S H O W   M E S S A G E                                                                    */
	/*                                                                                            */
	/* Adds the message to the error list.                                                        */
	/**********************************************************************************************/
	public void showMessage(String message) {
		// Every check sends its messages, warnings included, through here, so errList receives
		// them in the order the checks run.
		errList.addMessage(message);
	}
}
