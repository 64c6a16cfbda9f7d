package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.utilities.VSETableModel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class represents the user profiles in the control file of VSE.
 *
 */
public class UserData 
{

	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp " +
		"(C) Copyright Example Corp. 2004" +
		"    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Some strings of user info view
	 */
	public String iccf_user;
	public boolean iccf_user_b;
	public String iccf_primlib;
	public String iccf_opta,iccf_optb,iccf_optc;
	public String iccf_altlibcount;
	public String timeout;
	public String timemaxex;
	public String timelimit;
	public String maxmember;
	public String maxprint;
	public String maxpunch;    
	public String logonpfield;
	public String userid;
	public String defcatname;
	public int pwexpday;
	public int pwexpmonth;
	public int pwexpyear;
	public int revokeday;
	public int revokemonth;
	public int revokeyear;
	public int pwexpdays;
	public String usertype = "0";
	public int usertype_b;
	boolean btrans;
	boolean rdir;
	boolean receive_news;
	public byte dtsectabData[] = new byte[32];
	public byte txkeyData[] = new byte[64];

	/**
	 * The option byte of the user profile; it encodes the user type and the news flag.
	 */
	public Byte useropt;

	/**
	 * The dtsectab of the user profile.
	 */
	public Integer rwauth,
				   alter,
				   upd,
				   rea,
				   conn;

	/**
	 * The transaction keys of the user profile.
	 */
	public Integer tx64,
				   tx32;

	Byte specacc; // special access byte

	/**
	 * the security bits
	 */
	public boolean batchonly,  		    	   // sec1 & 0x80 != 0
					def_wo_iccf,         	   // sec1 & 0x08 != 0
					conf_dele,  		       // sec1 & 0x04 != 0
					man_cat,     		   // sec1 & 0x02 != 0
					def_vsam,     	   // sec1 & 0x01 != 0
					iws_genadmin,   	   // sec2 & 0x01 != 0
					req_primsublib,        // sec2 & 0x02 != 0
					subm_to_batch,  	   // sec2 & 0x04 == 0
					no_typ3,   	       // sec2 & 0x08 != 0
					esc_panel,      	   // sec3 & 0x40 != 0
					lim_outp2con,  	   // sec3 & 0x04 != 0
					man_batch_que, 	   // sec3 & 0x02 != 0
					master_con,     	   // sec3 & 0x01 != 0
					mod_app_prof,   	   // sec4 & 0x10 != 0
					mod_sel_panel,  	   // sec4 & 0x04 != 0
					del_onl_probs,  	   // sec4 & 0x02 != 0
					mod_usr_prof;          // sec4 & 0x01 != 0

	/**
	 * the security bytes from the user profile
	 */
	public Byte sec1,
				sec2,
				sec3,
				sec4;

	/**
	 * Stores the user profile data in a file
	 * @param	dos		the name of the file
	 * @param	tm		the VSETableModel holding all data objects
	 */
	public static void saveData(String dos, VSETableModel tm) throws IOException
	{
		// An empty model returns before the file is opened, so no file is created and an existing
		// file keeps its content.
		if (tm.getRowCount() <= 0)
			return;

		DataOutputStream fos = new DataOutputStream(new FileOutputStream(dos));
		try {

		ViewCFTableMembers m = (ViewCFTableMembers) tm.getRow(0);

		// This 10-byte header is read and discarded by loadData before the first record, so its
		// length must stay at 10.
		fos.writeBytes("1234567890");
		for (int i = 0; i < tm.getRowCount(); i++)
			saveToFile( ((ViewCFTableMembers) tm.getRow(i)).udat, fos);
		
		} finally {
			fos.close();
		}
	}

	//
	// Creates a string from a given input String and make 
	// it longer by adding space character until it has the 
	// appropriate length.
	//
	private static String getlongerstr(String s,int len)
	{
		String ret_s = new String(s);
		
		while (ret_s.length() < len)
			ret_s = ret_s.concat(" ");
		
		return ret_s;
	}

	/**
	 * Stores this user profile data in DataOutputStream
	 * @param ud UserData to store
	 * @param os DataOutputStream, where all data will be stored
	 */
	private static void saveToFile(UserData ud, DataOutputStream os) throws IOException
	{
		// All Byte and Integer fields must be non-null here, since unboxing null throws
		// NullPointerException.
		os.writeByte(ud.useropt.intValue());
		os.writeByte(ud.sec1.intValue());
		os.writeByte(ud.sec2.intValue());
		os.writeByte(ud.sec3.intValue());
		os.writeByte(ud.sec4.intValue());
		os.writeByte(ud.specacc.intValue());
		os.writeInt(ud.pwexpday);
		os.writeInt(ud.pwexpmonth);
		os.writeInt(ud.pwexpyear);
		os.writeInt(ud.revokeday);
		os.writeInt(ud.revokemonth);
		os.writeInt(ud.revokeyear);			
		// writeBytes keeps only the low 8 bits of each char.
		os.writeBytes(getlongerstr(ud.logonpfield,8));
		os.writeBytes(getlongerstr(ud.userid,8));
		os.writeBytes(getlongerstr(ud.defcatname,8));
		os.writeInt(ud.rwauth);
		os.writeInt(ud.alter);
		os.writeInt(ud.upd);
		os.writeInt(ud.rea);
		os.writeInt(ud.conn);
		os.writeInt(ud.tx64);
		os.writeInt(ud.tx32);

		// A flag byte of 1 makes loadFromFile read the ICCF block. Any other value makes it set
		// the ICCF strings to "".
		if (ud.iccf_user_b) {
			os.writeByte(1);
			os.writeBytes(ud.iccf_opta);
			os.writeBytes(ud.iccf_optb);
			os.writeBytes(ud.iccf_optc);
			os.writeBytes(getlongerstr(ud.iccf_primlib,3));
			os.writeBytes(getlongerstr(ud.iccf_altlibcount,3));
			os.writeBytes(getlongerstr(ud.timeout,7));
			os.writeBytes(getlongerstr(ud.timemaxex,7));
			os.writeBytes(getlongerstr(ud.timelimit,7));
			os.writeBytes(getlongerstr(ud.maxmember,7));
			os.writeBytes(getlongerstr(ud.maxprint,7));
			os.writeBytes(getlongerstr(ud.maxpunch,7));
		}
		else
			os.writeByte(0);
	}

	/**
	 * Loads user profiles into a VSETableModel
	 * @param filename the name of a file containing all user profiles
	 * @param tm a VSETableModel, where all all user profiles will be loaded
	 * @return 1 if at least one row was loaded into the table model, else 0
	 */
	public static int loadData(String filename, VSETableModel tm)
	{
		boolean reading = true;
		DataInputStream fis;
		byte[] buff = new byte[10];
		
		try {
			fis = new DataInputStream(new FileInputStream(filename));
		}
		catch (FileNotFoundException e) {
			// A missing file returns here, before clearMataModel is reached, so the rows already
			// in the model stay.
			return 0;
		}

		// From here on, an I/O failure returns 0 with the rows read so far left in the model.
		tm.clearDataModel();
		
		try {
			// Skips the 10-byte header written by saveData.
			fis.read(buff);
			reading = true;
		}
		catch (IOException e) {  
			try { fis.close(); } catch (IOException ex) { }
			return 0;
		}
		
		while (reading) {
			try {
				// loadFromFile returns 0 only at end of file, which ends the loop.
				reading = loadFromFile(tm,fis) != 0;
			}
			catch (IOException e) {
				try { fis.close(); } catch (IOException ex) { }
				return 0; // something is going wrong with the reading of files
			}
		}

		try {
			fis.close();
		} 
		catch (IOException e) {
			// ignore this excetion
		}
		
		return ((tm.getRowCount() > 0)? 1 : 0);
	}

	/**
	 * Loads a user profile from a DataInputStream into a VSETableModel 
	 * @param tm where to
	 * @param is from
	 * @return int 0 if end of file occurs, else 1
	 */
	private static int loadFromFile(VSETableModel tm, DataInputStream is) throws IOException
	{
		UserData ud = new UserData();
		byte[] s_buff3 = new byte[3], 
			   s_buff7 = new byte[7], 
			   s_buff8 = new byte[8];  

		// An EOFException anywhere in a record drops that partial record and returns 0, so a
		// truncated last record is never added.
		try {
			ud.useropt  = new Byte( is.readByte() );
			ud.sec1     = new Byte( is.readByte() );
			ud.sec2     = new Byte( is.readByte() );
			ud.sec3     = new Byte( is.readByte() );
			ud.sec4     = new Byte( is.readByte() );
			ud.specacc  = new Byte( is.readByte() );
			ud.pwexpday = is.readInt();
			ud.pwexpmonth = is.readInt();
			ud.pwexpyear =  is.readInt();
			ud.revokeday = is.readInt();
			ud.revokemonth = is.readInt();
			ud.revokeyear = is.readInt();
			is.read(s_buff8);
			// The bytes are decoded with the platform default charset, and the padding spaces are
			// kept.
			ud.logonpfield = new String(s_buff8);
			is.read(s_buff8);
			ud.userid = new String(s_buff8);
			is.read(s_buff8);
			ud.defcatname = new String(s_buff8);
			ud.rwauth = new Integer(is.readInt());  
			ud.alter  = new Integer(is.readInt());  
			ud.upd    = new Integer(is.readInt());  
			ud.rea    = new Integer(is.readInt());  
			ud.conn   = new Integer(is.readInt());  
			ud.tx64   = new Integer(is.readInt());  
			ud.tx32   = new Integer(is.readInt());  
			
			if (is.readByte() == 1)  {
				ud.iccf_user_b = true;
				ud.iccf_user = new String("Yes");

				is.read(s_buff8);
				ud.iccf_opta = new String(s_buff8);

				is.read(s_buff8);
				ud.iccf_optb = new String(s_buff8);
				
				is.read(s_buff8);
				ud.iccf_optc = new String(s_buff8);
				
				is.read(s_buff3);
				ud.iccf_primlib = new String(s_buff3);
				
				is.read(s_buff3);
				ud.iccf_altlibcount = new String(s_buff3);
				
				is.read(s_buff7);
				ud.timeout = new String(s_buff7);
				
				is.read(s_buff7);
				ud.timemaxex = new String(s_buff7);
				
				is.read(s_buff7);
				ud.timelimit = new String(s_buff7);
				
				is.read(s_buff7);
				ud.maxmember = new String(s_buff7);
				
				is.read(s_buff7);
				ud.maxprint = new String(s_buff7);
				
				is.read(s_buff7);
				ud.maxpunch = new String(s_buff7);
			}
			else {
				ud.iccf_user_b = false;
				// The non-ICCF fields are set to "" rather than left null, because getCSVLine
				// calls trim on several of them.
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
			}		

			// compute user type first, then security bits, then add it
			ud.computeUserType();
			ud.computeSecurityBits();
			ud.computeAFData();
			
			tm.addRow(new ViewCFTableMembers(ud));
		}
		catch (EOFException e) {
			return 0;
		}
		
		return 1;
	}

	/**
	 * Transforms a user profile byte data into a displayable form.
	 * This method uses the fields:
	 * <ul>
	 * <li>specacc</li>
	 * <li>tx64</li>
	 * <li>tx32</li>
	 * <li>alter</li>
	 * <li>upd</li>
	 * <li>rea</li>
	 * <li>conn</li>
	 * </ul>
	 */
	public void computeAFData()
	{
		// special access: 0x80 = transient keys, 0x40 = read directory
		if ((specacc.intValue() & 0x80) != 0)
			btrans = true;
		else
			btrans = false;

		if ((specacc.intValue() & 0x40) != 0)
			rdir = true;
		else
			rdir = false;
			
		// compute bits for dtsectab
		for (int i=0; i<32; i++) {
			dtsectabData[i] = 0;
			if ((((1 << i) & conn.intValue()) != 0) )
				dtsectabData[i]++;

			if ((((1 << i) & rea.intValue()) != 0) )
				dtsectabData[i]++;

			if ((((1 << i) & upd.intValue()) != 0) )
				dtsectabData[i]++;

			if ((((1 << i) & alter.intValue()) != 0) )
				dtsectabData[i]++;
		}
		
		// compute bits for tx
		for (int i=0; i<32; i++) {
			if ((((1 << i) & tx32.intValue()) != 0) )
				txkeyData[i] = 1;
			else
				txkeyData[i] = 0;
				
			if ((((1 << i) & tx64.intValue()) != 0) )
				txkeyData[i+32] = 1;
			else
				txkeyData[i+32] = 0;
		}
	}

	/**
	 * Computes the user type and the news flag from the option byte.
	 * This method uses the field useropt and sets the fields:
	 * <ul>
	 * <li>usertype</li>
	 * <li>usertype_b</li>
	 * <li>defcatname</li>
	 * <li>receive_news</li>
	 * </ul>
	 */
	public void computeUserType()
	{        
		String typ = "";
		Byte ud_type = this.useropt;

		// The rule uses bits 0x80 and 0x40: 11 gives "1", 01 gives "2", 00 gives "3". For 10 no
		// branch matches, so usertype becomes "" and usertype_b keeps its previous value. For
		// example, 0xC0 gives "1".
		if ((ud_type.intValue() & 0x80) == 0)
			if ((ud_type.intValue() & 0x40) != 0) {
				typ = "2";
				usertype_b = 2;
			}
		
		if ((ud_type.intValue() & 0x80) != 0)
			if ((ud_type.intValue() & 0x40) != 0) {
				typ = "1";
				usertype_b = 1;
			}

		if ((ud_type.intValue() & 0x80) == 0 )
			if ((ud_type.intValue() & 0x40) == 0) {
				typ = "3";
				usertype_b = 3;
				defcatname = "";  // only type 3 users get blank out default catalog
			}

		usertype = typ;

		//
		// also check news here
		//
		if ((ud_type.intValue() & 0x20) != 0)
			receive_news = false;
		else
			receive_news = true;
		
	}

	/**
	 * computes all security bits
	 * This method uses the fields:
	 * <ul>
	 * <li>sec1</li>
	 * <li>sec2</li>
	 * <li>sec3</li>
	 * <li>sec4</li>
	 * </ul>
	 */
	public void computeSecurityBits()
	{
		batchonly = 		(sec1.intValue() & 0x80) != 0;
		def_wo_iccf = 		(sec1.intValue() & 0x08) != 0;
		conf_dele = 		(sec1.intValue() & 0x04) != 0;
		man_cat = 		    (sec1.intValue() & 0x02) != 0;
		def_vsam = 		    (sec1.intValue() & 0x01) != 0;

		iws_genadmin = 		(sec2.intValue() & 0x01) != 0;
		req_primsublib =    (sec2.intValue() & 0x02) != 0;
		// Inverted like the news flag: a clear bit means submitting to batch is allowed.
		subm_to_batch =     (sec2.intValue() & 0x04) == 0;
		no_typ3 =           (sec2.intValue() & 0x08) != 0;

		esc_panel = 		(sec3.intValue() & 0x40) != 0;
		lim_outp2con = 		(sec3.intValue() & 0x04) != 0;
		man_batch_que = 	(sec3.intValue() & 0x02) != 0;
		master_con = 		(sec3.intValue() & 0x01) != 0;

		mod_app_prof = 		(sec4.intValue() & 0x10) != 0;
		mod_sel_panel = 	(sec4.intValue() & 0x04) != 0;
		del_onl_probs = 	(sec4.intValue() & 0x02) != 0;
		mod_usr_prof = 		(sec4.intValue() & 0x01) != 0;
		
	}

	/**
	 * Returns the header line of the UserInfo table in CSV format.
	 * @return the header line of the view. e.g. user_id;logon_panel;default_catalog;user_type
	 */
	public static String getCSVHeaderLine() {
		StringBuffer buffer = new StringBuffer();
		
		// The column order and count must match getCSVLine. The dtsectab and transaction key
		// columns are numbered from 1 but hold array indexes 0 onward.
		buffer.append("user_id;logon_panel;default_catalog;user_type;");
		buffer.append("receive_news;escape_panel;confirm_delete;requires_primary_sublibrary;");
		buffer.append("submit_to_batch;define_vsam_files;manipulate_vsam_catalogs;");
		buffer.append("delete_OLPD;console_commands;console_output;batch_queues;");
		buffer.append("batch_only_user;defined_without_iccf;maintain_appl_profiles;");
		buffer.append("maintain_sel_profiles;maintain_user_profiles;password_expiration;");
		buffer.append("b_transient;read_dir;");
		for(int i=1; i<=32; i++)
			buffer.append("dtsectab_class_").append(i).append(";");
		for(int i=1; i<=64; i++)
			buffer.append("transaction_key_").append(i).append(";");
		buffer.append("iccf_user;primary_library;no_of_alternate_libraries;");
		buffer.append("OPTA_bits;OPTB_bits;OPTC_bits;timeout;max_exec_time;time_limit;");
		// The last column has no trailing separator, matching getCSVLine.
		buffer.append("max_members;max_print;max_punch");
		
		return buffer.toString();
	}
	
	/**
	 * Transforms a boolean to a String. When true, it transforms it to "Yes" otherwise to "No"  
	 * @param b
	 * @return "Yes" or "No"
	 */
	protected String booleanToString(boolean b) {
		if (b)
			return "Yes";
		else 
			return "No";  
	}
	 
	/**
	 * Returns a UserData values as a CSV line. 
	 * Separator is ";" and the order of values is the one in {@link #getCSVHeaderLine}
	 * @return the values corresponding to a header as a CSV line
	 */
	public String getCSVLine() {
		StringBuffer buffer = new StringBuffer();
		
		// userid, logonpfield, defcatname, iccf_primlib and iccf_altlibcount must be non-null, or
		// trim throws.
		buffer.append(userid.trim()).append(";");
		buffer.append(logonpfield.trim()).append(";");
		buffer.append(defcatname.trim()).append(";");
		buffer.append(usertype).append(";");
		buffer.append(booleanToString(receive_news)).append(";");
		buffer.append(booleanToString(esc_panel)).append(";");
		buffer.append(booleanToString(conf_dele)).append(";");
		buffer.append(booleanToString(req_primsublib)).append(";");
		buffer.append(booleanToString(subm_to_batch)).append(";");
		buffer.append(booleanToString(def_vsam)).append(";");
		buffer.append(booleanToString(man_cat)).append(";");
		buffer.append(booleanToString(del_onl_probs)).append(";");
		buffer.append(booleanToString(master_con)).append(";");
		// The console_output column is the inverse of lim_outp2con.
		buffer.append(booleanToString(!lim_outp2con)).append(";");
		buffer.append(booleanToString(man_batch_que)).append(";");
		buffer.append(booleanToString(batchonly)).append(";");
		buffer.append(booleanToString(def_wo_iccf)).append(";");
		buffer.append(booleanToString(mod_app_prof)).append(";");
		buffer.append(booleanToString(mod_sel_panel)).append(";");
		buffer.append(booleanToString(mod_usr_prof)).append(";");
		
		String pwExp = null;
		// -1 prints "Expired" and 0 prints "Never". Any other value prints month/day/year.
		if (pwexpdays == -1) {
			pwExp = "Expired";
		} else if (pwexpdays == 0){
			pwExp = "Never";
		} else {
			pwExp = new StringBuffer().append(ViewControlFile.makeTwoDigits(pwexpmonth)).append("/").
				append(ViewControlFile.makeTwoDigits(pwexpday)).append("/").append(ViewControlFile.makeTwoDigits(pwexpyear)).toString();
		}
		buffer.append(pwExp).append(";");
		buffer.append(booleanToString(btrans)).append(";");
		buffer.append(booleanToString(rdir)).append(";");
		for(int i=0; i<32; i++)
			buffer.append(dtsectabData[i]).append(";");
		
		for(int i=0; i<64; i++) {
			String t = null;
			if (txkeyData[i] == 0) {
				t = "No";
			} else{
				t = "Yes";
			}
			buffer.append(t).append(";");
		}
		
		buffer.append(iccf_user).append(";");
		buffer.append(iccf_primlib.trim()).append(";");
		buffer.append(iccf_altlibcount.trim()).append(";");
		// put quotes around the non-empty opt strings
		if (iccf_opta != null && iccf_opta.length() > 0) {
			buffer.append("'").append(iccf_opta).append("'");			
		}
		buffer.append(";");
		if (iccf_optb != null && iccf_optb.length() > 0) {
			buffer.append("'").append(iccf_optb).append("'");
		}
		buffer.append(";");
		if (iccf_optc != null && iccf_optc.length() > 0) {
			buffer.append("'").append(iccf_optc).append("'");
		}
		buffer.append(";");
		buffer.append(removeCommaFromString(timeout)).append(";");
		buffer.append(removeCommaFromString(timemaxex)).append(";");
		buffer.append(removeCommaFromString(timelimit)).append(";");
		buffer.append(removeCommaFromString(maxmember)).append(";");
		buffer.append(removeCommaFromString(maxprint)).append(";");
		buffer.append(removeCommaFromString(maxpunch));
		
		return buffer.toString();
	}
	
	/**
	 * Only the first comma goes, e.g. "1,234,567" gives "1234,567".
	 */
	protected String removeCommaFromString(String str) {
		// removes the first comma (e.g. a thousands separator) and trims the value;
		// null or empty input gives an empty string
		if ((str != null) && (str.length() != 0)) {
			int commaIndex = str.indexOf(",");
			if (commaIndex > -1) {
				StringBuffer buff = new StringBuffer(str);
				buff.deleteCharAt(commaIndex);
				return buff.toString().trim();
			} else return str.trim();
		} else {
			return "";
		}
	}
}
