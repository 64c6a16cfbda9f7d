/*
 * Reads every user record from a VSAM control file over a VSE connection when constructed, and
 * keeps the decoded users in two lists built in the same order. run defines a field map, selects
 * records through the connector, and deletes the map afterwards. The connector calls listAdded for
 * each selected record; listAdded unpacks the fields and packed dates into ControlFileUserDetails
 * and UserDetails entries. After construction, the lookup methods do linear searches over those
 * lists. A failed selection surfaces as a ResourceException from the constructor.
 */
package com.ibm.vse.security.iescntl;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSEControlFile implements VSEResourceListener {

	private VSEVsamMap map;

	private static final String catName = "VSESP.USER.CATALOG";

	private static final String fileName = "VSE.CONTROL.FILE";

	private static final String mapName = "controlFileMap";

	private int counter = 0;

	private ArrayList userList; 

	private ArrayList control_File_userList;

	private ControlFileUserDetails userParameters;

	private UserDetails users;

	/**
	 * Set only by getUserRecords when record selection throws; run checks it after the map is
	 * deleted.
	 */
	private boolean readFailed = false;



	private ArrayList bstcntlList = new ArrayList();

	private HashMap bstcntlGroupMap = new HashMap();

	private VSESystem system;

	/**
	 * All reading happens here, so a finished instance already holds its full user lists.
	 */
	public VSEControlFile(VSESystem system) throws ResourceException, IOException {
		userList = new ArrayList();
		control_File_userList = new ArrayList();
		this.system = system;
		run();

	}

	/**
	 * The map must exist and have its fields before getUserRecords builds a filter on RECORDID.
	 * The map is deleted before the failure check, so it is removed even when reading failed.
	 */
	protected void run() throws ResourceException, IOException {
		getControlFileMap(system);
		getUserRecords(system);
		deleteMap(map);
		if (readFailed) {
			throw new ResourceException("Reading user records from " + fileName + " failed");
		}
	}

	protected void deleteMap(VSEVsamMap map) throws ResourceException,
			IOException {

		map.delete();

	}

	private void getControlFileMap(VSESystem system) {
		try {
			map = new VSEVsamMap(system, catName, fileName, mapName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The four arrays are parallel: entry i of each gives the name, type code, byte offset and
		// length of one field. Their order fixes the index that listAdded passes to
		// record.getField.
		String[] fields_names = { "RECORDID", "USERID", "CICSLANG", "USROPT",
				"REMPRNID", "LOGONPFIELD", "DEFCATNAME", "SECBYTE1",
				"SECBYTE2", "SECBYTE3", "SECBYTE4", "PWEXPDATE", "MODELUID",
				"OPPRIO", "OPCLASS", "OPIDENT", "RWAUTHLEV", "ALTER",
				"UPDATE", "READ", "CONNECT", "TX64", "TX32", "SACCAUTH",
				"EXPDATY", "EXPDATD", "REVDATY", "REVDATD", "PWEXPIR" };

		int[] fields_types = { 2, 2, 2, 3, 2, 2, 2, 3, 3, 3, 3, 2, 2, 3, 3,
				3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 5 };

		int[] fields_offsets = { 0, 2, 16, 19, 20, 23, 31, 38, 39, 40, 41, 60,
				70, 178, 179, 182, 212, 216, 220, 224, 228, 232, 236, 244, 52,
				53, 55, 56, 58 };

		int[] fields_lengths = { 2, 8, 3, 1, 3, 8, 7, 1, 1, 1, 1, 8, 8, 1, 3,
				3, 4, 4, 4, 4, 4, 4, 4, 1, 1, 2, 1, 2, 2 };

		try {
			// Exceptions are only printed, so a failure part way leaves the map with only the
			// fields added before it.
			for (int i = 0; i < fields_names.length; i++) {

				VSEVsamField field = new VSEVsamField(system, fields_names[i],
						fields_types[i], fields_lengths[i], fields_offsets[i]);
				map.addField(field);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

		/**
		 * Builds a filter on RECORDID with the value "US", then selects matching records.
		 * listAdded receives them while this object is registered as a listener, and the listener
		 * is removed once selectRecords returns.
		 */
		private void getUserRecords(VSESystem system) {
		Vector fltr = new Vector();
		try {
			fltr.addElement((new VSEVsamFilter(system, map.getField("RECORDID"),
					"US", 1)));
		} catch (Exception e) {
			// A failed filter returns without setting readFailed, so run does not throw for this
			// case.
			System.out.println("Exception when creating filter: " + e);
			return;
		}

		try {
			VSEVsamCluster aus = new VSEVsamCluster(system, catName, fileName);
			aus.addVSEResourceListener(this);
			aus.selectRecords(map, fltr);
			aus.removeVSEResourceListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			readFailed = true;
		}

	}

	/**
	 * Called once per delivered resource. The indices passed to getField follow positions in
	 * fields_names; for example, 1 is USERID and 23 is SACCAUTH. An exception on one record sets
	 * cancel on that resource, and neither list gets an entry for it.
	 */
	public void listAdded(VSEResourceEvent e) {
		VSEResource resource = e.getData();
		if (resource instanceof VSEVsamRecord) {
			VSEVsamRecord record = (VSEVsamRecord) resource;
			if (record == null)
				return;
			try {

				ControlFileUserDetails cfu = new ControlFileUserDetails();
				UserDetails temp = new UserDetails();
				// The user id is trimmed, so lookups in getUserParameters and getUsers must pass
				// an id without padding.
				cfu.userid = (String) record.getField(1);
				cfu.userid = cfu.userid.trim();
				temp.userId = cfu.userid.trim();
				cfu.useropt = (Byte) record.getField(3);
				cfu.logonpfield = (String) record.getField(5);
				cfu.logonpfield = cfu.logonpfield.trim();
				cfu.defcatname = (String) record.getField(6);
				cfu.defcatname = cfu.defcatname.trim();
				cfu.sec1 = (Byte) record.getField(7);
				cfu.sec2 = (Byte) record.getField(8);
				cfu.sec3 = (Byte) record.getField(9);
				cfu.sec4 = (Byte) record.getField(10);
				cfu.pwexpdate = (String) record.getField(11);
				cfu.rwauth = (Integer) record.getField(16);
				cfu.alter = (Integer) record.getField(17);
				cfu.upd = (Integer) record.getField(18);
				cfu.rea = (Integer) record.getField(19);
				cfu.conn = (Integer) record.getField(20);
				cfu.tx64 = (Integer) record.getField(21);
				cfu.tx32 = (Integer) record.getField(22);
				cfu.specacc = (Byte) record.getField(23);

				byte[] expdate_bytes_year = {};
				byte[] expdate_bytes_day = {};
				byte[] rev_date_bytes_year = {};
				byte[] rev_date_bytes_day = {};

				expdate_bytes_year = (byte[]) record.getField(24);
				expdate_bytes_day = (byte[]) record.getField(25);
				rev_date_bytes_year = (byte[]) record.getField(26);
				rev_date_bytes_day = (byte[]) record.getField(27);

				// PWEXPIR is a packed field, which comes back as a BigDecimal.
				cfu.pwExpirationInterval = ((Number) (record.getField(28)))
						.intValue();

				Calendar cal = Calendar.getInstance();

				// packed decimal digits: two-digit year, three-digit day of year
				int y = (expdate_bytes_day[0] & 0x00F0) >> 4;
				int y1 = (expdate_bytes_day[1] & 0x00F0) >> 4;
				// Day of year is rebuilt from the first three digit nibbles. For example, bytes
				// 0x12 and 0x3F give (1*10+2)*10+3 = 123.
				int day = (y * 10 + (expdate_bytes_day[0] & 0x000F)) * 10 + y1;
				y = (expdate_bytes_year[0] & 0x00F0) >> 4;
				int year = (expdate_bytes_year[0] & 0x000F);
				int year1 = y * 10 + year;
				// An all-zero year and day means no date is set, and it is kept as 0/0/0.
				if ((day == 0) && (year1 == 0)) {
					cfu.pwexpday = 0;
					cfu.pwexpmonth = 0;
					cfu.pwexpyear = 0;
				} else {
					// Two-digit years above 80 map to the 1900s and others to the 2000s, so 95
					// gives 1995 and 5 gives 2005.
					if (year1 > 80) {
						year1 += 1900;
					} else {
						year1 += 2000;
					}
					cal.set(Calendar.YEAR, year1);
					cal.set(Calendar.DAY_OF_YEAR, day);
					cfu.pwexpday = cal.get(Calendar.DAY_OF_MONTH);
					// Calendar months start at 0, hence the +1.
					cfu.pwexpmonth = 1 + cal.get(Calendar.MONTH);
					cfu.pwexpyear = cal.get(Calendar.YEAR);
				}

				y = (rev_date_bytes_day[0] & 0x00F0) >> 4;
				y1 = (rev_date_bytes_day[1] & 0x00F0) >> 4;
				day = (y * 10 + (rev_date_bytes_day[0] & 0x000F)) * 10 + y1;
				y = (rev_date_bytes_year[0] & 0x00F0) >> 4;
				year = (rev_date_bytes_year[0] & 0x000F);
				year1 = y * 10 + year;
				if ((day == 0) && (year1 == 0)) {
					cfu.revokeday = 0;
					cfu.revokemonth = 0;
					cfu.revokeyear = 0;
				} else {
					if (year1 > 80) {
						year1 += 1900;
					} else {
						year1 += 2000;
					}
					cal.set(Calendar.YEAR, year1);
					cal.set(Calendar.DAY_OF_YEAR, day);
					cfu.revokeday = cal.get(Calendar.DAY_OF_MONTH);
					cfu.revokemonth = 1 + cal.get(Calendar.MONTH);
					cfu.revokeyear = cal.get(Calendar.YEAR);
				}

				// The compute steps run after all raw fields are assigned, because they read
				// useropt, the sec bytes, specacc and the integer masks.
				cfu.computeUserType();
				cfu.computeSecurityBits();
				cfu.computeAFData();
				temp.controlFileUser = cfu;
				// Both lists get one entry per record here, so index i in each refers to the same
				// user.
				control_File_userList.add(cfu);
				userList.add(temp);
			} catch (Exception ex) {
				ex.printStackTrace();
				resource.setCancel(true);
			}
		}
	}

	public void listEnded(VSEResourceEvent e) {

	}

	public void listStarted(VSEResourceEvent e) {


	}

	public ArrayList getVSEControlFileUserList() {
		return control_File_userList;

	}


	public ArrayList getUserList() {
		return userList;

	}
	/**
	 * Scans the whole list with an exact, case-sensitive match, so with duplicate ids the last
	 * match wins. Returns null when nothing matches. The result is also stored in userParameters.
	 */
	public ControlFileUserDetails getUserParameters(String userId) {
		userParameters = null;
		
		for (int i = 0; i < control_File_userList.size(); i++) {
			ControlFileUserDetails cfu = (ControlFileUserDetails) control_File_userList.get(i);
			if (cfu.userid.equals(userId)) {
				userParameters = new ControlFileUserDetails();
				userParameters = cfu;
			}
		}
		return userParameters;
	}

	/**
	 * Same linear scan as getUserParameters, over userList. It returns the last matching entry or
	 * null, and leaves that result in users.
	 */
	public UserDetails getUsers(String userId){
		users = null;
		for (int i = 0; i < userList.size(); i++) {
			UserDetails temp1 = (UserDetails) userList.get(i);
			if (temp1.userId.equals(userId)) {
				users = new UserDetails();
				users = temp1;
			}
		}
		return users;
	}
	
}
