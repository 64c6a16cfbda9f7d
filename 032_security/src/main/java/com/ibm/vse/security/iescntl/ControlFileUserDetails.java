/*
 * Holds one user's settings decoded from a control-file record, with the raw fields assigned from
 * elsewhere in the package. Once useropt, sec1 to sec4, specacc, conn, rea, upd, alter, tx32 and
 * tx64 are set, computeUserType, computeSecurityBits and computeAFData unpack those bytes and bit
 * masks into boolean flags, a user type and two byte arrays. The public getters read only these
 * derived or copied values. The compute methods unbox their inputs without null checks, so every
 * input must be set before they are called.
 */
package com.ibm.vse.security.iescntl;

public class ControlFileUserDetails implements Cloneable {
	public static final String copyright_notice = "Licensed Materials - Property of IBM"
            + " (C) Copyright IBM Corp. 2004"
            + "    All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted"
            + " by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * usertype starts as "0" and keeps that value if computeUserType finds no matching bit
	 * pattern.
	 */
	protected String userid, logonpfield, usertype = "0", defcatname;
	protected String myTest;
	protected String classname;
	protected Byte useropt;
	protected Byte sec1, sec2, sec3, sec4;
	protected int pwexpyear,pwexpmonth,pwexpday,revokeday,revokemonth,revokeyear;
	protected int pwexpdays;
	protected String pwexpdate;

	protected boolean sysAdmin, masterConsole, specialNoPwUser; // SPECACC
	protected Integer rwauth, alter, upd, rea, conn, tx64, tx32;
	protected Integer myIntTest;
	protected boolean conf_dele, btrans, batchonly, def_wo_iccf,
			def_vsam, rdir, req_primsublib, subm_to_batch, no_typ3, esc_panel,
			lim_outp2con, man_batch_que, master_con, mod_app_prof,
			mod_sel_panel, del_onl_probs, mod_usr_prof, iws_genadmin, man_cat;
	
	protected Byte specacc;

	protected String iccf_user;

	protected boolean iccf_user_b;

	protected String iccf_opta;
	
	protected String iccf_optb;
	protected String iccf_optc;
	protected String iccf_primlib;
	protected String iccf_altlibcount;
	protected String timeout;
	protected String timemaxex;
	protected String timelimit;
	protected String maxmember;
	protected String maxprint;
	protected String maxpunch;

	/**
	 * One entry per bit position 0 to 31 of the four access masks; filled by computeAFData.
	 */
	protected byte[] dtsectabData = new byte[32];
	/**
	 * Entries 0 to 31 mirror the bits of tx32 and entries 32 to 63 mirror the bits of tx64; filled
	 * by computeAFData.
	 */
	protected byte[] txkeyData = new byte[64];

	/**
	 * Returns a copy of s padded on the right with spaces until it is n characters long; a string
	 * already n or longer comes back unchanged.
	 */
	private static String getlongerstr(String s, int n) {

		String ns = new String(s);
		while (ns.length() < n)
			ns = ns.concat(" ");
		return ns;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares dtsectabData and txkeyData with the
	 * original. The class implements Cloneable, so the catch branch, which would leave the result
	 * null, is not reached.
	 */
	protected Object clone(){
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex){}
		return obj;
	}
	/**
	 * Bits 0x80 to 0x08 of specacc each set one flag. Each dtsectabData slot then counts how many
	 * of conn, rea, upd and alter have that bit set, giving a value from 0 to 4. For example, if
	 * bit 3 is set in conn and rea only, dtsectabData[3] becomes 2. Any null input here throws
	 * NullPointerException.
	 */
	protected void computeAFData() {
		int bval = specacc.intValue();
		if ((bval & 0x80) != 0) {
			btrans = true;
		} else {
			btrans = false;
		}
		if ((bval & 0x40) != 0) {
			rdir = true;
		} else {
			rdir = false;
		}
		if ((bval & 0x20) != 0) {
			sysAdmin = true;
		} else {
			sysAdmin = false;
		}
		if ((bval & 0x10) != 0) {
			masterConsole = true;
		} else {
			masterConsole = false;
		}
		if ((bval & 0x08) != 0) {
			specialNoPwUser = true;
		} else {
			specialNoPwUser = false;
		}
		// The slot is zeroed before counting, so a repeated call recounts instead of adding to the
		// old value.
		for (int i=0; i < 32; i++) {
			dtsectabData[i] = 0;
			if ((conn.intValue() & (1 << i)) != 0) {
				dtsectabData[i] += 1;
			}
			if ((rea.intValue() & (1 << i)) != 0) {
				dtsectabData[i] += 1;
			}
			if ((upd.intValue() & (1 << i)) != 0) {
				dtsectabData[i] += 1;
			}
			if ((alter.intValue() & (1 << i)) != 0) {
				dtsectabData[i] += 1;
			}
		}
		for (int i=0; i < 32; i++) {
			if ((tx32.intValue() & (1 << i)) != 0) {
				txkeyData[i] = 1;
			} else {
				txkeyData[i] = 0;
			}
			if ((tx64.intValue() & (1 << i)) != 0) {
				txkeyData[i + 32] = 1;
			} else {
				txkeyData[i + 32] = 0;
			}
		}
	}

	/**
	 * The top two bits of useropt select the type. 0x40 alone gives Programmer (2), both bits give
	 * Administrator (1), and neither gives General (3) and clears defcatname. With 0x80 set and
	 * 0x40 clear, no branch matches, so usertype and usertype_b keep their earlier values.
	 */
	protected void computeUserType() {
		byte bval = useropt.byteValue();
		if (((bval & 0x80) == 0) && ((bval & 0x40) != 0)) {
			usertype = "Programmer";
			usertype_b = 2;
		} else if (((bval & 0x80) != 0) && ((bval & 0x40) != 0)) {
			usertype = "Administrator";
			usertype_b = 1;
		} else if (((bval & 0x80) == 0) && ((bval & 0x40) == 0)) {
			usertype = "General";
			usertype_b = 3;
			defcatname = "";
		}
		// The 0x20 bit is inverted: when it is set, receive_news is false.
		if ((bval & 0x20) != 0) {
			receive_news = false;
		} else {
			receive_news = true;
		}
	}

	/**
	 * Each flag copies one bit of sec1 to sec4. Bits that are not tested, such as 0x70 of sec1,
	 * are ignored.
	 */
	protected void computeSecurityBits() {
		byte bval1 = sec1.byteValue();
		byte bval2 = sec2.byteValue();
		byte bval3 = sec3.byteValue();
		byte bval4 = sec4.byteValue();

		if ((bval1 & 0x80) != 0) {
			batchonly = true;
		} else {
			batchonly = false;
		}

		if ((bval1 & 0x08) != 0) {
			def_wo_iccf = true;
		} else {
			def_wo_iccf = false;
		}
		if ((bval1 & 0x04) != 0) {
			conf_dele = true;
		} else {
			conf_dele = false;
		}
		if ((bval1 & 0x02) != 0) {
			man_cat = true;
		} else {
			man_cat = false;
		}
		if ((bval1 & 0x01) != 0) {
			def_vsam = true;
		} else {
			def_vsam = false;
		}

		// bval2
		if ((bval2 & 0x01) != 0) {
			iws_genadmin = true;
		} else {
			iws_genadmin = false;
		}
		if ((bval2 & 0x02) != 0) {
			req_primsublib = true;
		} else {
			req_primsublib = false;
		}
		// Unlike the other tests, subm_to_batch is true when bit 0x04 is clear.
		if ((bval2 & 0x04) == 0) {
			subm_to_batch = true;
		} else {
			subm_to_batch = false;
		}
		if ((bval2 & 0x08) != 0) {
			no_typ3 = true;
		} else {
			no_typ3 = false;
		}

		// bval3
		if ((bval3 & 0x40) != 0) {
			esc_panel = true;
		} else {
			esc_panel = false;
		}
		if ((bval3 & 0x04) != 0) {
			lim_outp2con = true;
		} else {
			lim_outp2con = false;
		}
		if ((bval3 & 0x02) != 0) {
			man_batch_que = true;
		} else {
			man_batch_que = false;
		}
		if ((bval3 & 0x01) != 0) {
			master_con = true;
		} else {
			master_con = false;
		}

		// bval4

		if ((bval4 & 0x10) != 0) {
			mod_app_prof = true;
		} else {
			mod_app_prof = false;
		}
		if ((bval4 & 0x04) != 0) {
			mod_sel_panel = true;
		} else {
			mod_sel_panel = false;
		}
		if ((bval4 & 0x02) != 0) {
			del_onl_probs = true;
		} else {
			del_onl_probs = false;
		}
		if ((bval4 & 0x01) != 0) {
			mod_usr_prof = true;
		} else {
			mod_usr_prof = false;
		}
	}

	protected static String booleanToString(boolean value) {
		if (value) {
			return "Yes";
		}
		return "No";
	}
	
	/**
	 * Deletes only the first comma and trims the result. For example, " A,B,C " becomes "AB,C".
	 * Null or empty input gives "".
	 */
	protected String removeCommaFromString(String s) {
		if(s == null || s.length() == 0)
			return "";
		int idx = s.indexOf(",");
		if(idx > -1) {
			StringBuffer sb = new StringBuffer(s);
			sb.deleteCharAt(idx);
			return sb.toString().trim();
		}
		else 
			return s.trim();
	}

	public boolean isBatchonlyUser() {
		return batchonly;
	}

	public boolean isBtransient() {
		return btrans;
	}

	public boolean wantsDeleteConfirmation() {
		return conf_dele;
	}

	public boolean canDefineVSAMFiles() {
		return def_vsam;
	}

	public boolean isDefinedWithoutICCF() {
		return def_wo_iccf;
	}

	public String getDefcatname() {
		return defcatname;
	}
	
	public boolean canDeleteIncidents() {
		return del_onl_probs;
	}

	/**
	 * Returns the array this object holds, so writes by the caller change the object's data. The
	 * same applies to getTxkeyData.
	 */
	public byte[] getDtsectabClassesData() {
		return dtsectabData;
	}

	public boolean canEscapeToCICS() {
		return esc_panel;
	}

	public boolean canUseGenAdmin() {
		return iws_genadmin;
	}
	
	public boolean hasLimitedConsOutput() {
		return lim_outp2con;
	}

	public String getLogonParm() {
		return logonpfield;
	}

	public boolean canManageBatchQueues() {
		return man_batch_que;
	}

	public boolean canManipulateCatalogs() {
		return man_cat;
	}

	public boolean canAccessMasterConsole() {
		return master_con;
	}

	public boolean canModifyAppProfiles() {
		return mod_app_prof;
	}

	public boolean canModifySelectionPanels() {
		return mod_sel_panel;
	}

	public boolean canModifyUserRecords() {
		return mod_usr_prof;
	}

	public boolean isNoType3() {
		return no_typ3;
	}

	/**
	 * Formats day.month.year without padding. A record with a zero expiry date yields "0.0.0".
	 */
	public String getPasswordExpireDate() {
		return pwexpday + "." + pwexpmonth + "." + pwexpyear;
	}

	public boolean getReadDirFlag() {
		return rdir;
	}

	public boolean requiresPrimarySublib() {
		return req_primsublib;
	}

	/**
	 * Uses the same unpadded day.month.year form as the expiry date, and gives "0.0.0" when no
	 * revoke date was stored.
	 */
	public String getPasswordRevokeDate() {
		return revokeday + "." + revokemonth + "." + revokeyear;
	}

	public Integer getRWAuth() {
		return rwauth;
	}

	public boolean canSubmitToBatch() {
		return subm_to_batch;
	}

	public byte[] getTxkeyData() {
		return txkeyData;
	}

	public String getUserid() {
		return userid;
	}

	//type of the user
	// 1 administrator
	// 2 programmer
	// 3 general
	protected int usertype_b;
	protected boolean receive_news;

	public String getUsertype() {
		return usertype;
	}
	
	public boolean isAdmin() {
		return sysAdmin;
	}
	public boolean isMasterConsole() {
		return masterConsole;
	}
	
	public boolean isSpecialNoPwUser() {
		return specialNoPwUser;
	}
	
	/**
	 * Set from the PWEXPIR field when the record is read.
	 */
	protected int pwExpirationInterval;

	public int getPasswordExpirationInterval() {
		return pwExpirationInterval;
	}
}
