/*
 * Collects per-user settings by running a DISPLAY USERS batch job and parsing its listing. The job
 * text comes from the userinfo.skl skeleton, and JobOutput filters the job's output. Calls must
 * come in order: getDTSinfo fills plaindatas, parsedatas turns those lines into one record per
 * user, then getICCFstuff copies a matching record into each UserData. ControlFileRecordListener
 * makes that last call once for each VSAM control file record. If parsedatas has not run, every
 * user comes out marked "No".
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

public class ParseICCF {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor " +
		  "(C) Copyright Sample Vendor 2004    " +
		  "All Rights Reserved. " +
		  "US Government Users Restricted Rights - " +
		  "Use, duplication or disclosure restricted by " +
		  "GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Filled by parsedatas, one entry per user block that ends with an options line; searched in
	 * order by getICCFstuff.
	 */
	private Vector parseddatas = new Vector();
	/**
	 * Filtered listing lines from JobOutput; stays null until getDTSinfo has run.
	 */
	private Vector plaindatas;

	/**
	 * One user's values as printed text, gathered across several lines of the listing before being
	 * stored.
	 */
	private class iccfdata {
		public static final String copyright_notice2 = "Licensed Materials - Property of Sample Vendor " +
			  "(C) Copyright Sample Vendor 2004    " +
			  "All Rights Reserved. " +
			  "US Government Users Restricted Rights - " +
			  "Use, duplication or disclosure restricted by " +
			  "GSA ADP Schedule Contract with Sample Vendor.";

		String userid;
		
		String timeout;
		String timemaxex;
		String timelimit;
		String maxmember;
		String maxprint;
		String maxpunch;
		String opta;
		String optb;
		String optc;
		String primlib;
		String altlibcount;

		iccfdata() {
		}
	}

	public ParseICCF() {
	}

	public void getDTSinfo( VSESystem vsesys )
	throws ResourceException, IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintWriter p = new PrintWriter(os);

		// Fills the skeleton with the system's default job class and the DISPLAY USERS command,
		// writing the job text into os.
		SkeletonParser psa = new SkeletonParser(SkeletonParser.getSkeleton("userinfo.skl"));
		Properties props = new Properties();
		props.setProperty("JOBCLASS", vsesys.getDefaultJobClass());
		props.setProperty("COMMAND", "DISPLAY USERS");

		psa.setVariables(props);
		psa.process(p);
		// Closing flushes the PrintWriter, so os holds the whole job before it is read back.
		p.close();
		
		DataInputStream in = new DataInputStream(
			new ByteArrayInputStream( os.toByteArray() ) );

		JobOutput jo = new JobOutput();
		
		// The job's output is delivered to jo, whose writeBytes filtering decides which lines
		// reach plaindatas.
		vsesys.getVSEPower().executeJob( in, jo );
		
		plaindatas = jo.getAllLines();
	} //getDTSinfo

	public void parsedatas() {
		iccfdata ii;
		StringTokenizer toktok;
		String helper;
		ii = new iccfdata();
		String a, b;

		// Starts at 1 to skip element 0, where JobOutput places the job line; ii keeps gathering
		// values until an options line stores it.
		for (int i = 1; i < plaindatas.size(); i++) {
			toktok = new StringTokenizer((String) plaindatas.elementAt(i));
			while (toktok.hasMoreTokens()) {
				helper = toktok.nextToken();
				//read USER ID
				if (helper.equals("USER") && toktok.nextToken().equals("ID")) {
					// Positional layout after ID: the user id, four skipped tokens, the primary
					// library, then two more skipped; a shorter line throws
					// NoSuchElementException.
					ii.userid = toktok.nextToken();
					toktok.nextToken();
					toktok.nextToken();
					toktok.nextToken();
					toktok.nextToken();
					ii.primlib = toktok.nextToken();
					toktok.nextToken();
					toktok.nextToken();
					int cou = 0;
					a = null;
					// Counts the remaining tokens other than "...." as alternate libraries; for
					// example "LIB1 .... LIB2" gives 2.
					while (toktok.hasMoreTokens()) {
						a = toktok.nextToken();
						if (!a.equals("....")) {
							++cou;
						}
						a = null;
					}
					ii.altlibcount = new Integer(cou).toString();
					// break leaves the token loop, so the rest of this line is not checked for
					// other keywords.
					break;
				} // if ( helper.equals( "USER" ) &&..

				//read MAX STMTS/MEMBER

				if (helper.equals("MAX") && toktok.nextToken().equals("STMTS/MEMBER")) {
					// Values sit at every second token, and each is followed by a label token that
					// is skipped.
					a = toktok.nextToken();
					ii.maxmember = a;
					toktok.nextToken();
					a = toktok.nextToken();
					ii.maxprint = a;
					toktok.nextToken();
					a = toktok.nextToken();
					ii.maxpunch = a;
					a = null;
					break;
				} // if ( helper.equals( "MAX" ) &&..

				//read TIMEOUT
				if (helper.equals("TIMEOUT")) {
					a = toktok.nextToken();
					ii.timeout = a;
					toktok.nextToken();
					a = toktok.nextToken();
					ii.timemaxex = a;
					toktok.nextToken();
					a = toktok.nextToken();
					ii.timelimit = a;
					break;
				} // if ( helper.equals( "TIMEOUT" ) ) {

				//read OPTIONS

				if (helper.equals("A")) {
					a = toktok.nextToken();
					ii.opta = a;
					toktok.nextToken();
					b = toktok.nextToken();
					ii.optb = b;
					toktok.nextToken();
					b = toktok.nextToken();
					ii.optc = b;
					// The loop does not break here, so any further tokens on this line are still
					// scanned and go into the new record.
					this.parseddatas.addElement(ii);
					ii = new iccfdata();
				}
			} // end of while-loop for single-lines
		} // end of for-loop for the whole block
	} // parsedatas

	/*
	 * 
	 * getICCFstuff receives an UserData Object which it will enrich with the ICCF info from the Function parsedatas
	 * 
	 */

	public void getICCFstuff(UserData ud) {
		// The first record with the same id wins; later duplicates are ignored.
		iccfdata ii;
		for (int i = 0; i < this.parseddatas.size(); i++) {
			ii = (iccfdata) this.parseddatas.elementAt(i);
			// ud.userid must not be null; ControlFileRecordListener trims it, while ii.userid is a
			// whitespace-delimited token and so holds no blanks.
			if (ud.userid.equals(ii.userid)) {
				ud.timeout = ii.timeout;
				ud.timemaxex = ii.timemaxex;
				ud.timelimit = ii.timelimit;
				ud.maxmember = ii.maxmember;
				ud.maxprint = ii.maxprint;
				ud.maxpunch = ii.maxpunch;
				ud.iccf_opta = ii.opta;
				ud.iccf_optb = ii.optb;
				ud.iccf_optc = ii.optc;
				ud.iccf_primlib = ii.primlib;
				ud.iccf_altlibcount = ii.altlibcount;
				ud.iccf_user = "Yes";
				ud.iccf_user_b = true;
				return;
			}
		} //for-loop end
		//no ICCF entry for this user
		ud.iccf_user_b = false;
		ud.iccf_user = "No";
		ud.iccf_primlib = "";
		ud.iccf_altlibcount = "";
		ud.timeout = "";
		ud.timemaxex = "";
		ud.timelimit = "";
		ud.maxmember = "";
		ud.maxprint = "";
		ud.maxpunch = "";
		ud.iccf_opta = "";
		ud.iccf_optb = "";
		ud.iccf_optc = "";
	} //getICCFstuff()
}
