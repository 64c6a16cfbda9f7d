package com.ibm.vse.script.interpreter;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.script.interpreter.functions.MyVSEVsamMap;
import com.ibm.vse.script.interpreter.functions.MyVSEVsamView;
import com.ibm.vse.script.interpreter.functions.VsamMapOrView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to do all common things regarding connection to the host system, that is getting a VSESystem object. It
 * also caches VSAM objects, browse data and consoles.
 * 
 */
public class HostAccess {

	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004"
			+ "    All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";

	/**
	 * All four caches belong to one instance and use upper-cased keys, so names differ only by
	 * case map to one entry. The VSAM and browse caches key on the length of the system name, the
	 * system name and the file name, while the console cache uses the system name alone.
	 */
	private final Hashtable vsamDataCache = new Hashtable(); // key is string, value is Vector object containing all VSAM objects to perform IO
	private final Hashtable vsamBrowseCache = new Hashtable(); // key is String, value is Vector of records that were read in previous browse
	private final Hashtable vsamBrowsePos = new Hashtable(); // key is String, value is Integer, contains current position in browse data list
	private final Hashtable consoleCache = new Hashtable(); // key is String, value is consoles connected to host

	private static String cacheKey(String sysname, String filename) {
		return sysname.length() + ":" + sysname + filename;
	}

	/**
	 * Each flag is null until its check first runs, and is then shared by every instance. If two
	 * threads run the first check together, both compute the same value.
	 */
	private static Boolean hasTYPE_ZONED = null;
	private static Boolean hasConsoleSetMessage = null;
	private static Boolean hasDecimalPosSupport = null;

	/**
	 * Returns a console to a system.
	 * 
	 * @param sysname name of the system
	 * @return a console object
	 * @throws HostErrorException
	 */
	public VSEConsole getConsole(String sysname) throws HostErrorException {
		// Upper-casing here must match closeConsole, otherwise a console opened under one spelling
		// could not be found to close.
		sysname = sysname.toUpperCase();
		VSEConsole con = (VSEConsole) consoleCache.get(sysname);
		if (con != null) {
			return con;
		}
		// A console is created only on a cache miss, so every caller asking for the same system
		// gets the same console until closeConsole removes it.
		con = getVSESystem(sysname).getVSEConsole();
		consoleCache.put(sysname, con);
		return con;
	}

	public void closeConsole(String sysname) {
		sysname = sysname.toUpperCase();
		try {
			VSEConsole con = (VSEConsole) consoleCache.get(sysname);
			if (con == null) {
				return;
			}
			// The entry is removed only after close returns. If close throws, the exception is
			// dropped and the console stays cached.
			con.close();
			consoleCache.remove(sysname);
		}
		catch (Exception ex) {
			// silently ignore this
		}
	}

	public void closeAllConsoles() {
		try {
			// Each console is closed through closeConsole, so a failing close does not end the loop
			// and its exception is not passed on.
			Enumeration e = new Vector(consoleCache.keySet()).elements();
			while (e.hasMoreElements()) {
				closeConsole((String) e.nextElement());
			}
		}
		catch (Exception ex) {
			// silently ignore this
		}
	}

	/**
	 * Returns last position within a browse data vector. Uses the system name and the filename parameter to identify the VSAM
	 * file.
	 * 
	 * @param sysname name of the system
	 * @param filename name of the VSAM file
	 * @return last position used or -1 if nothing was read so far
	 */
	public int getVsamBrowsePos(String sysname, String filename) {
		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();
		// Returns -1 both before any browse and after clearVsamBrowseDatas.
		Integer i = (Integer) vsamBrowsePos.get(cacheKey(sysname, filename));
		if (i != null) {
			return i.intValue();
		}
		return -1;
	}

	/**
	 * Sets position within a VSAM data cache vector for this sysname/filename .
	 * 
	 * @param sysname
	 * @param filename
	 * @param pos
	 */
	public void setVsamBrowsePos(String sysname, String filename, int pos) {
		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();

		vsamBrowsePos.remove(cacheKey(sysname, filename));
		vsamBrowsePos.put(cacheKey(sysname, filename), new Integer(pos));
	}

	/**
	 * Returns a vector, containing the results of the last browse, or null if no such data exists.
	 * 
	 * @param sysname name of the system
	 * @param filename name of the VSAM file
	 * @return a vector, containing the results of the last browse
	 */
	public Vector getVsamBrowseDatas(String sysname, String filename) {
		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();
		return (Vector) vsamBrowseCache.get(cacheKey(sysname, filename));
	}

	/**
	 * Sets a new vector of VSAM records that will be read during this browse operation and sets the position to 0.
	 * 
	 * @param sysname name of the system
	 * @param filename name of the VSAM file
	 * @param v vector of VSAM records
	 */
	public void setVsamBrowseDatas(String sysname, String filename, Vector v) {
		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();
		// Storing new browse data always resets the position to 0, so the next read starts at the
		// first record.
		vsamBrowseCache.put(cacheKey(sysname, filename), v);
		vsamBrowsePos.put(cacheKey(sysname, filename), new Integer(0));
	}

	/**
	 * Clear browse data for this sysname/filename pair.
	 * 
	 * @param sysname
	 * @param filename
	 */
	public void clearVsamBrowseDatas(String sysname, String filename) {
		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();
		// Data and position are removed together, so afterwards getVsamBrowseDatas returns null
		// and getVsamBrowsePos returns -1.
		vsamBrowseCache.remove(cacheKey(sysname, filename));
		vsamBrowsePos.remove(cacheKey(sysname, filename));
	}

	/**
	 * This function returns all VSAM objects that are needed to perform IO to a VSAM file.
	 * 
	 * The system name and filename are used as key for a cache. If the function was not yet called with this pair, then the
	 * objects are created.
	 * 
	 * The function returns a vector that contains all VSAM objects that must be used to perform IO. First item is the VSAM
	 * cluster object, then an optional map or view. The objects in this vector can be used for IO at once.
	 * 
	 * 
	 * @param sysname name of the system
	 * @param filename name of a file, e.g. library\cluster\map\view
	 * @param needsMap if VSAM must perform IO with a map or without, this decides which format the filename parameter must have
	 * @return Vector containing VSAM cluster object at first position, then an optional vsam map or vsam view object, so if
	 *         needsMap is true, then 2 values returned.
	 * @throws HostErrorException if parsing filename fails, host connection problem to create object or error when object was
	 *             opened
	 */
	public Vector getVsamDatas(String sysname, String filename, boolean needsMap) throws HostErrorException {

		sysname = sysname.toUpperCase();
		filename = filename.toUpperCase();

		// needsMap is not part of the key. Once a pair is cached, later calls get the same vector
		// whatever needsMap they pass.
		Vector vv = (Vector) vsamDataCache.get(cacheKey(sysname, filename));
		if (vv == null) {
			vv = createVsamDatas(sysname, filename, needsMap);
			if (vv != null) {
				vsamDataCache.put(cacheKey(sysname, filename), vv);
			}
		}
		return vv;
	}

	/**
	 * See getVsamDatas method description.
	 * 
	 * @param sysname
	 * @param filename
	 * @param needsMap
	 * @return
	 * @throws HostErrorException
	 */
	public Vector createVsamDatas(String sysname, String filename, boolean needsMap) throws HostErrorException {

		// The connection is taken before the name is parsed, so a host error can come before error
		// 9 for a bad name.
		VSESystem sys = getVSESystem(sysname);
		VSEVsamCluster cluster = null;
		MyVSEVsamMap map = null;
		Vector vsamDatas = new Vector();

		Object map_or_view = null; // this will be returned as second argument, it's either map or view. null means no map or view was opened.

		// Holds 2 to 4 tokens, otherwise error 9 was thrown. With needsMap false, a name of 3 or 4
		// tokens still opens a map or view.
		Vector filenames = tokenizeFilename(filename, needsMap);
		String library = (String) filenames.elementAt(0);
		String clusterName = (String) filenames.elementAt(1);
		String mapName = null;
		String viewName = null;
		if (filenames.size() > 2) {
			mapName = (String) filenames.elementAt(2);
			if (filenames.size() == 4) {
				viewName = (String) filenames.elementAt(3);
			}
		}

		// now create the VSAM objects
		cluster = new VSEVsamCluster(sys, library, clusterName);
		// Refresh failures map to distinct codes: 10 cluster, 11 map, 12 view. Only the message
		// text of the cause is kept.
		try {
			cluster.refresh();
		}
		catch (Exception vex) {
			throw new HostErrorException(10, vex.getMessage());
		}
		if (mapName != null) {
			map = new MyVSEVsamMap(sys, library, clusterName, mapName);
			try {
				map.refresh();
			}
			catch (Exception vex) {
				throw new HostErrorException(11, vex.getMessage());
			}
			// With a view, the map is still refreshed first and can fail with 11, but only the
			// view goes into the result.
			if (viewName != null) {
				MyVSEVsamView view = new MyVSEVsamView(sys, library, clusterName, mapName, viewName);
				try {
					view.refresh();
					map_or_view = view;
				}
				catch (Exception vex) {
					throw new HostErrorException(12, vex.getMessage());
				}
			}
			else {
				map_or_view = map;
			}
		}
		// The result has size 1 (cluster only) or 2 (cluster, then map or view).
		vsamDatas.add(cluster);
		if (map_or_view != null) {
			vsamDatas.add(map_or_view);
		}
		return vsamDatas;
	}

	/**
	 * Returns a host connection from the static system pool.
	 * 
	 * @param sysname name of the system
	 * @return VSESystem, an open host connection
	 * @throws HostErrorException
	 */
	public VSESystem getVSESystem(String sysname) throws HostErrorException {
		return StaticVseSystemPool.getVSESystem(sysname);
	}

	/**
	 * Given a filename string for a VSAM file access, this function tokenizes this string at backslashes into library,
	 * cluster, map, view. When the needsMap parameter is true, then the filename must have at least the format
	 * library\cluster\map. When the needsMap parameter is false, then the filename must have at least the format
	 * library\cluster . At most four tokens are allowed.
	 * 
	 * @param filename
	 * @param needsMap
	 * @return
	 * @throws HostErrorException
	 */
	public Vector tokenizeFilename(String filename, boolean needsMap) throws HostErrorException {
		Vector filenames = new Vector();

		// Splits at each backslash. "LIB\CLUS\MAP" gives [LIB, CLUS, MAP]. Adjacent backslashes
		// yield an empty token, and a trailing backslash adds nothing.
		while (filename.length() > 0) {
			int pos = filename.indexOf("\\");
			if (pos != -1) {
				String token = filename.substring(0, pos);
				filename = filename.substring(pos + 1, filename.length());
				filenames.add(token);
			}
			else {
				if (filename.length() > 0) {
					filenames.add(filename);
				}
				break;
			}
		}

		// && binds tighter than ||. Valid sizes are 3 to 4 with needsMap and 2 to 4 without.
		if (needsMap && filenames.size() < 3 || !needsMap && filenames.size() < 2 || filenames.size() > 4) {
			throw new HostErrorException(9, "invalid format in VSAM filename");
		}
		return filenames;
	}

	/**
	 * This function is used to set the record key fields. Each variable element names one record field.
	 * 
	 * @param vsamRecord vsamRecord where the fields are to be set
	 * @param map_or_view map or view which is used to determine correct indexes for VSAM record
	 * @param vfields variable holding the names of the key fields
	 * @param vvalues variable holding the values of the key fields
	 * @throws Exception
	 */
	public void setRecordKeyFieldsFromVariable(VSEVsamRecord vsamRecord, VsamMapOrView map_or_view, Variable vfields,
		Variable vvalues) throws Exception {
		setRecordFieldsFromVariable(true, vsamRecord, map_or_view, vfields, vvalues);
	}

	/**
	 * This function is used to set the record entry fields. Each variable element names one record field.
	 * 
	 * @param vsamRecord vsamRecord where the fields are to be set
	 * @param map_or_view map or view which is used to determine correct indexes for VSAM record
	 * @param vfields variable holding the names of the entry fields
	 * @param vvalues variable holding the values of the entry fields
	 * @throws Exception
	 */
	public void setRecordFieldsFromVariable(VSEVsamRecord vsamRecord, VsamMapOrView map_or_view, Variable vfields, Variable vvalues)
		throws Exception {
		setRecordFieldsFromVariable(false, vsamRecord, map_or_view, vfields, vvalues);
	}

	protected void setRecordFieldsFromVariable(boolean keyentry, VSEVsamRecord vsamRecord, VsamMapOrView map_or_view,
		Variable vfields, Variable vvalues) throws Exception {

		Constructor ctrs = null;

		// Element ele of vvalues is the value for the field named by element ele of vfields.
		for (int ele = 0; ele < vfields.getSize(); ele++) {
			int index = map_or_view.getIndex((String) vfields.getValue(ele));
			Object value = null;
			Object origvalue = vsamRecord.getFieldClass(index);
			// The record's current field object only selects the conversion. Byte fields take the
			// token syntax of stringToByte.
			if (origvalue instanceof byte[]) {
				value = stringToByte((String) vvalues.getValue(ele));
			}
			else {
				// Other field types are built through their public constructor that takes one
				// String. A type without one throws NoSuchMethodException to the caller.
				Class[] argsclass = { String.class };
				ctrs = origvalue.getClass().getConstructor(argsclass);
				Object[] argsobj = { vvalues.getValue(ele) };
				value = ctrs.newInstance(argsobj);
			}
			if (keyentry) {
				vsamRecord.setKeyField(index, value);
			}
			else {
				vsamRecord.setField(index, value);
			}
		}
	}

	/**
	 * This function is used to set the record fields. Each variable element names one record field. First all fields that are
	 * part of the primary key are set as key fields, then all other fields are set as entry fields.
	 * 
	 * @param vsamRecord vsamRecord where the fields are to be set
	 * @param map_or_view map or view which is used to determine correct indexes for VSAM record
	 * @param vfields variable holding the names of the fields
	 * @param vvalues variable holding the values of the fields
	 */
	public void setRecordFieldsFromVariableAuto(VSEVsamRecord vsamRecord, VsamMapOrView map_or_view, Variable vfields,
		Variable vvalues) throws Exception {

		int index;
		// set all key fields first
		for (int ele = 0; ele < vfields.getSize(); ele++) {
			index = map_or_view.getIndex((String) vfields.getValue(ele));
			if (!vsamRecord.isFieldPartOfPrimaryKey(index)) {
				continue;
			}
			Object value = null;
			Object origvalue = vsamRecord.getFieldClass(index);
			if (origvalue instanceof byte[]) {
				value = stringToByte((String) vvalues.getValue(ele));
			}
			else {
				Class[] argsclass = { String.class };
				Constructor ctrs = origvalue.getClass().getConstructor(argsclass);
				Object[] argsobj = { vvalues.getValue(ele) };
				value = ctrs.newInstance(argsobj);
			}
			vsamRecord.setKeyField(index, value);
		}
		// set entry fields then
		for (int ele = 0; ele < vfields.getSize(); ele++) {
			index = map_or_view.getIndex((String) vfields.getValue(ele));
			if (vsamRecord.isFieldPartOfPrimaryKey(index)) {
				continue;
			}
			Object value = null;
			Object origvalue = vsamRecord.getFieldClass(index);
			if (origvalue instanceof byte[]) {
				value = stringToByte((String) vvalues.getValue(ele));
			}
			else {
				Class[] argsclass = { String.class };
				Constructor ctrs = origvalue.getClass().getConstructor(argsclass);
				Object[] argsobj = { vvalues.getValue(ele) };
				value = ctrs.newInstance(argsobj);
			}
			vsamRecord.setField(index, value);
		}
	}

	/**
	 * Sets the values variable from vsamRecord fields.
	 * 
	 * @param vsamRecord
	 * @param map_or_view
	 * @param vfields
	 * @param vvalues
	 * @throws HostErrorException
	 */
	public void setVariableFromRecordFields(VSEVsamRecord vsamRecord, VsamMapOrView map_or_view, Variable vfields, Variable vvalues)
		throws HostErrorException {
		try {
			Object value;
			for (int ele = 0; ele < vfields.getSize(); ele++) {
				int index = map_or_view.getIndex((String) vfields.getValue(ele));
				value = vsamRecord.getField(index);
				// A null field value is an error. Decimal fields get code 20 so that bad packed or
				// zoned data is reported as such, and all others get 21.
				if (value == null) {
					// field types: 5 packed, 7 unsigned packed, 6 zoned, 8 unsigned zoned
					if (vsamRecord.getFieldType(index) == 5) {
						throw new HostErrorException(20, "invalid packed decimal in field "
							+ vsamRecord.getFieldName(index));
					}
					else if (hasTYPE_ZONED() && vsamRecord.getFieldType(index) == 7) {
						throw new HostErrorException(20, "invalid unsigned packed decimal in field "
							+ vsamRecord.getFieldName(index));
					}
					else if (hasTYPE_ZONED() && vsamRecord.getFieldType(index) == 6) {
						throw new HostErrorException(20, "invalid zoned decimal in field "
							+ vsamRecord.getFieldName(index));
					}
					else if (hasTYPE_ZONED() && vsamRecord.getFieldType(index) == 8) {
						throw new HostErrorException(20, "invalid unsigned zoned decimal in field "
							+ vsamRecord.getFieldName(index));
					}
					throw new HostErrorException(21,
						"unable to get a value from record object (got null) for field " + vsamRecord.getFieldName(index));
				}
				if (value instanceof byte[]) {
					// Byte fields come back as blank-separated hex, for example "0a ff".
					value = byteToString((byte[]) value, 0, ((byte[]) value).length);
				}
				else if (value instanceof BigDecimal) { // numeric field from type packed/zoned
					BigDecimal bigd = (BigDecimal) value;
					try {
						// toPlainString is called by reflection and avoids exponent notation, for
						// example 1000 instead of 1E+3. If it cannot be called, value.toString()
						// is used.
						Method meth = bigd.getClass().getMethod("toPlainString", (Class[]) null);
						value = meth.invoke(bigd, (Object[]) null);
					}
					catch (Throwable th) { // method does not exist or cannot be invoked
						// use default method: value.toString()
					}
				}
				vvalues.setValue(value.toString(), ele);
			}
		}
		catch (HostErrorException hex) {
			// Rethrown as is, so codes 20 and 21 are not turned into 99 by the Throwable catch
			// below.
			throw hex;
		}
		catch (NotFoundException nfex) { // record field does not exist: index was wrong
			throw new HostErrorException(13, nfex.getMessage());
		}
		catch (Throwable ex) {
			throw new HostErrorException(99, ex.toString());
		}
	}

	/**
	 * Converts the elements of a byte array from index from (inclusive) to index to (exclusive) to a hexadecimal string,
	 * separated by blanks.
	 * 
	 * @param buf
	 * @param from
	 * @param to
	 * @return
	 */
	public static String byteToString(byte[] buf, int from, int to) {
		StringBuffer buffer = new StringBuffer();
		String str;
		for (int ele = from; ele < to; ele++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff". A
			// single digit gets a leading 0.
			str = Integer.toHexString(0xFF & buf[ele]);
			if (str.length() == 1) {
				buffer.append("0");
			}
			buffer.append(str);
			// No blank after the last byte. from == to yields "".
			if (ele < to - 1) {
				buffer.append(" ");
			}
		}
		str = buffer.toString();
		return str;
	}

	/**
	 * Converts a string to a byte array. Used by setRecordFieldsFromVariable.
	 * 
	 * The string may contain the following tokens, separated by blank, comma or semicolon: xHH : one byte in hexadecimal with
	 * 1 or 2 digits. iDDD : one byte in decimal with 1 to 3 digits. HH : one single byte in hex, must be 2 characters long,
	 * e.g. 0F
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] stringToByte(String s) throws HostErrorException {
		int b = -1;
		StringBuffer buffer;
		char c, c2;
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		try {
			int pos = 0;
			// Example: "x0A,i255 0F0A" yields 0A FF 0F 0A. A bare hex pair needs no separator
			// after it. An empty string yields an empty array.
			while (pos < s.length()) {
				c = s.charAt(pos);
				if (c == 'i' || c == 'I' || c == 'x' || c == 'X') { // hex or decimal numbers
					buffer = new StringBuffer();
					c2 = c;
					// A prefix token ends at a blank, comma, semicolon, or the next x or i prefix,
					// so "x0Ai5" gives two bytes. A prefix as the last character makes charAt
					// throw, which becomes error 19.
					for (pos++, c = s.charAt(pos); pos < s.length() && c != ' ' && c != ',' && c != ';' && c != 'x' && c != 'X'
						&& c != 'i' && c != 'I'; c = s.charAt(pos)) {
						buffer.append(c);
						if (pos < s.length() - 1) {
							pos++;
						}
						else {
							// At the last character pos moves past the end and the loop is left
							// before its update calls charAt again.
							pos++;
							break;
						}
					}
					if (c2 == 'x' || c2 == 'X') { // hex
						if (buffer.toString().length() == 0 || buffer.toString().length() > 2) {
							throw new HostErrorException(19, "hex value with length of 0 or greater 2 found");
						}
						b = Integer.parseInt(buffer.toString(), 16);
					}
					else { // decimal
						if (buffer.toString().length() == 0 || buffer.toString().length() > 3) {
							throw new HostErrorException(19,
								"decimal value with length of 0 or greater 3 found");
						}
						b = Integer.parseInt(buffer.toString());
					}
					// Catches decimal values from 256 to 999 and signed input such as "i-1".
					if (b > 255 || b < 0) {
						throw new HostErrorException(19, "byte value not between 0 and 255");
					}
					// insert into output stream
					byteArrayOut.write((byte) b);
					continue;
				}
				if (c == ' ' || c == ',' || c == ';') { // blank, coma or ; . check this here, so we don't continue with test below and
					// return an error message for unknown char
					pos++;
					continue;
				}
				if ("0123456789ABCDEFabcdef".indexOf(c) != -1) { // single hex values must be two digits
					buffer = new StringBuffer();
					buffer.append(c);
					pos++;
					// An odd trailing hex digit makes charAt throw here, which is reported as
					// error 19.
					c = s.charAt(pos);
					if ("0123456789ABCDEFabcdef".indexOf(c) == -1) { // first char is hex, so next char must be hex
						throw new HostErrorException(19, "char is not a hex value");
					}
					buffer.append(c);
					b = Integer.parseInt(buffer.toString(), 16);
					if (b > 255 || b < 0) {
						throw new HostErrorException(19, "byte value not between 0 and 255");
					}
					byteArrayOut.write((byte) b); // insert into output stream
					pos++;
					continue;
				}
				throw new HostErrorException(19, "unknown char found");
			}
		}
		catch (Exception e) {
			throw new HostErrorException(19, e.getMessage());
		}
		return byteArrayOut.toByteArray();
	}

	/**
	 * Determines if class VSEVsamField has the field TYPE_ZONED. Otherwise the connector does not contain the new types. This is
	 * to be independent if connector is in new or an older level.
	 * 
	 * @return true if field exists
	 */
	public static boolean hasTYPE_ZONED() {

		// getField never returns null; a missing field throws, so only the catch can set FALSE.
		if (hasTYPE_ZONED == null) {
			try {
				if (VSEVsamField.class.getField("TYPE_ZONED") == null || VSEVsamField.class.getField("TYPE_UZONED") == null
					|| VSEVsamField.class.getField("TYPE_UPACKED") == null) {
					// whatever is returned: if the field does not exist, an exception will be raised
					hasTYPE_ZONED = Boolean.FALSE;
				}
				else {
					hasTYPE_ZONED = Boolean.TRUE;
				}
			}
			catch (Throwable ex) { // these fields are not available in current level maybe
				hasTYPE_ZONED = Boolean.FALSE;
			}
		}
		return hasTYPE_ZONED.booleanValue();
	}

	/**
	 * Determines if class VSEConsole supports message highlighting. Make this to be independent if connector is in new or an
	 * older level.
	 * 
	 * @return true if field exists
	 */
	public static boolean hasConsoleSetMessage() {

		if (hasConsoleSetMessage == null) {
			try {
				// An instance is created only to reach its class. If the constructor throws, the
				// result is FALSE.
				VSEConsole ref = new VSEConsole();
				if (ref.getClass().getField("HIGHLIGHT_NORMAL") == null || ref.getClass().getField("HIGHLIGHT_WHITE") == null
					|| ref.getClass().getField("HIGHLIGHT_RED") == null) {
					hasConsoleSetMessage = Boolean.FALSE;
				}
				else {
					hasConsoleSetMessage = Boolean.TRUE;
				}
			}
			catch (Throwable ex) { // these fields are not available in current level maybe
				hasConsoleSetMessage = Boolean.FALSE;
			}
		}
		return hasConsoleSetMessage.booleanValue();
	}

	/**
	 * Determines if class VSEVsamMap contains getFieldDecPos method.
	 * 
	 * @return true if method exists
	 */
	public static boolean hasDecimalPosSupport() {

		if (hasDecimalPosSupport == null) {
			try {
				// Matches only a public method taking exactly one int.
				Method meth = VSEVsamMap.class.getMethod("getFieldDecPos", new Class[] { int.class });
				if (meth == null) {
					hasDecimalPosSupport = Boolean.FALSE;
				}
				else {
					hasDecimalPosSupport = Boolean.TRUE;
				}
			}
			catch (Throwable ex) { // these functions are not available in current level maybe
				hasDecimalPosSupport = Boolean.FALSE;
			}
		}
		return hasDecimalPosSupport.booleanValue();
	}
}
