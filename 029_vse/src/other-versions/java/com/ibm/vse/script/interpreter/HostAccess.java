package com.ibm.vse.script.interpreter;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.connector.VSEVsamView;
import com.ibm.vse.script.interpreter.functions.MyVSEVsamMap;
import com.ibm.vse.script.interpreter.functions.MyVSEVsamView;
import com.ibm.vse.script.interpreter.functions.VsamMapOrView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches VSAM and console objects per host system for the script functions. Every cache key is the
 * upper-cased system name followed directly by the upper-cased file name, so lookups ignore case.
 */
public class HostAccess {

	public static final String copyright_notice =
		"Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	// Caches
	private final Hashtable vsamDataCache = new Hashtable();

	/**
	 * Holds the browse records of a file. setVsamBrowseDatas and clearVsamBrowseDatas change this
	 * map and vsamBrowsePos together.
	 */
	private final Hashtable vsamBrowseCache = new Hashtable();

	private final Hashtable vsamBrowsePos = new Hashtable();

	private final Hashtable consoleCache = new Hashtable();

	private static String cacheKey(String systemname, String filename) {
		return systemname.length() + ":" + systemname + filename;
	}

	/**
	 * Set once by the probe below and then kept for the life of the class.
	 */
	private static Boolean HAS_TYPE_ZONED = null;

	private static Boolean HAS_CONSOLE_SETMESSAGE = null;
	
	/**
	 * Opens a console for a system on first use and returns the same cached console afterwards. A
	 * null systemName fails with NullPointerException.
	 */
	public VSEConsole getConsole(String systemName) throws HostErrorException	{
		systemName = systemName.toUpperCase();
		VSEConsole aConsole = (VSEConsole) consoleCache.get(systemName);
		if (aConsole == null) {
			VSESystem aSystem = getVSESystem(systemName);
			aConsole = aSystem.getVSEConsole();
			consoleCache.put(systemName, aConsole);
		}
		return aConsole;
	}

	
	public void closeConsole(String systemName) {
		systemName = systemName.toUpperCase();
		try {
			VSEConsole aConsole = (VSEConsole) consoleCache.get(systemName);
			if (aConsole == null) {
				// No Console-Session found in Cache, do nothing
				return;
			}
			// The entry is removed only after close returns; any exception from close is
			// swallowed.
			aConsole.close();
			consoleCache.remove(systemName);
		} catch (Exception e) {}
	}

	public void closeAllConsoles() {
		try {
			// Closes each cached console in turn through closeConsole, so a close that throws does
			// not end the loop; the exception is swallowed.
			Enumeration e = new Vector(consoleCache.keySet()).elements();
			while (e.hasMoreElements()) {
				closeConsole((String) e.nextElement());
			}
		} catch (Exception e) {}
	}

	/**
	 * get the position of a vsam record in the Browse Cache
	 */
	public int getVsamBrowsePos(String systemname, String filename) {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();

		// Returns -1 when no position has been stored for the file.
		Integer result = (Integer) vsamBrowsePos.get(cacheKey(systemname, filename));
		if (result != null) {
			return result.intValue();
		} else {
			return -1;
		}
	}
	/**
	 * set the position of a vsam record in the Browse Cache
	 */
	public void setVsamBrowsePos(String systemname, String filename, int pos) {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();
		
		vsamBrowsePos.remove(cacheKey(systemname, filename));
		vsamBrowsePos.put(cacheKey(systemname, filename), new Integer(pos));
	}

	/**
	 * get datas from to the Browse Cache
	 */
	public Vector getVsamBrowseDatas(String systemname, String filename) {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();

		return (Vector) vsamBrowseCache.get(cacheKey(systemname, filename));
	}

	/**
	 * Store the datas in the Browse Cache and reset the browse position to 0.
	 */
	public void setVsamBrowseDatas(String systemname, String filename, Vector datas) {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();

		vsamBrowseCache.put(cacheKey(systemname, filename), datas);
		// New browse data always starts at position 0.
		vsamBrowsePos.put(cacheKey(systemname, filename), new Integer(0));
	}

	/**
	 * Clear the Browse Cache and the browse position of a file.
	 */
	public void clearVsamBrowseDatas(String systemname, String filename) {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();

		vsamBrowseCache.remove(cacheKey(systemname, filename));
		vsamBrowsePos.remove(cacheKey(systemname, filename));
	}

	/**
	 * Get VSAM-Objects from Cache, creating them on first use.
	 */
	public Vector getVsamDatas(String systemname, String filename) throws HostErrorException {
		systemname = systemname.toUpperCase();
		filename = filename.toUpperCase();
		// The stored vector itself is returned, so later calls for the same file get the same
		// instance.
		Vector result = (Vector) vsamDataCache.get(cacheKey(systemname, filename));
		if (result == null) {
			result = createVsamDatas(systemname, filename);
			if (result != null) {
				vsamDataCache.put(cacheKey(systemname, filename), result);
			}
		}
		return result;
	}

	/**
	 * Create VSAM-objects and store them in Vector
	 */
	public Vector createVsamDatas(String systemname, String filename) throws HostErrorException {
		// Element 0 of the result is the cluster. Element 1 is the map, or the view when a view
		// name is given. Each refresh failure is reported with its own error code.
		VSESystem aSystem = getVSESystem(systemname);
		VSEVsamCluster aCluster = null;
		VSEVsamMap aMap = null;
		VSEVsamView aView = null;
		Object aResult = null;

		Vector result = new Vector();
		Vector tokens = tokenizeFilename(filename);

		// tokenizeFilename returns three or four tokens, so these indexes exist.
		String libname = (String) tokens.elementAt(0);
		String clustername = (String) tokens.elementAt(1);
		String mapname = (String) tokens.elementAt(2);
		String viewname = null;
		if (tokens.size() == 4) { // optional view name
			viewname = (String) tokens.elementAt(3);
		}

		aCluster = new VSEVsamCluster(aSystem, libname, clustername);
		try {
			aCluster.refresh();
		} catch (Exception e) {
			throw new HostErrorException(ScriptError.HOSTERROR_ON_REFRESH_CLUSTER, e.getMessage());
		}

		aMap = new MyVSEVsamMap(aSystem, libname, clustername, mapname);
		try {
			aMap.refresh();
		} catch (Exception e) {
			throw new HostErrorException(ScriptError.HOSTERROR_ON_REFRESH_MAP, e.getMessage());
		}

		if (viewname != null) {
			aView = new MyVSEVsamView(aSystem, libname, clustername, mapname, viewname);
			try {
				aView.refresh();
				aResult = aView;
			} catch (Exception e) {
				throw new HostErrorException(ScriptError.HOSTERROR_ON_REFRESH_VIEW, e.getMessage());
			}
		} else {
			aResult = aMap;
		}

		result.add(aCluster);
		result.add(aResult);

		return result;
	}

	// Get an active VSESystem
	public VSESystem getVSESystem(String systemname) throws HostErrorException {
		VSESystem asystem = StaticVseSystemPool.getVSESystem(systemname);
		return asystem;
	}

	/**
	 * Split the VSAM-Filename into libname, clustername, mapname and an optional viewname
	 */
	public Vector tokenizeFilename(String filename) throws HostErrorException {
		// Splits on backslashes and must yield 3 or 4 tokens. For example, "LIB\CLU\MAP\VIEW"
		// gives four tokens. Empty pieces are kept, so "LIB\\MAP" gives "LIB", "" and "MAP". A
		// trailing backslash adds nothing.
		Vector result = new Vector();
		while (filename.length() > 0) {
			int pos = filename.indexOf("\\");
			if (pos != -1) {
				String token = filename.substring(0, pos);
				filename = filename.substring(pos + 1, filename.length());
				result.add(token);
			} else {
				if (filename.length() > 0)
					result.add(filename);
				break;
			}
		}
		// must have 3 or 4 tokens - libname, clustername, mapname and optional viewname
		if (result.size() < 3 || result.size() > 4) {
			throw new HostErrorException(ScriptError.HOSTERROR_FORMAT_VSAM_FILENAME, "invalid format in VSAM filename");
		}
		return result;
	}

	/**
	 * Set all Key-Fields in a VSAM Record
	 */
	public void setKeyFieldsInRecord(VSEVsamRecord rec, final VsamMapOrView map, Variable names, Variable values)
		throws Exception {
		// names and values are paired by index, so values needs at least as many elements as
		// names. Byte fields are built through stringToByte. Other fields are built through a
		// public String constructor of the class of the object getFieldClass returns.
		Object fieldclass = null;
		Object value = null;
		int index = 0;
		for (int i = 0; i < names.getSize(); i++) {
			index = map.getIndex((String) names.getValue(i));
			fieldclass = rec.getFieldClass(index);
			// byte[] has no String constructor, so the value is converted from its text form
			if (fieldclass instanceof byte[]) {
				value = stringToByte((String) values.getValue(i));
			} else {
				// A field class without a public String constructor makes this throw
				// NoSuchMethodException to the caller.
				Constructor cn = fieldclass.getClass().getConstructor(new Class[] { String.class });
				value = cn.newInstance(new Object[] { values.getValue(i)});
			}
			rec.setKeyField(index, value);
		}
	}

	/**
	 * Set all fields in a VSAM record
	 */
	public void setFieldsInRecord(VSEVsamRecord rec, final VsamMapOrView map, Variable names, Variable values) throws Exception {
		// Same conversion as setKeyFieldsInRecord, but this one writes data fields with setField.
		Object fieldclass = null;
		Object value = null;
		int index = 0;
		for (int i = 0; i < names.getSize(); i++) {
			index = map.getIndex((String) names.getValue(i));
			fieldclass = rec.getFieldClass(index);
			// byte[] has no String constructor, so the value is converted from its text form
			if (fieldclass instanceof byte[]) {
				value = stringToByte((String) values.getValue(i));
			} else {
				Constructor cn = fieldclass.getClass().getConstructor(new Class[] { String.class });
				value = cn.newInstance(new Object[] { values.getValue(i)});
			}
			rec.setField(index, value);
		}
	}

	/**
	 * Get all requested result fields from VSAM record and store the result in the
	 * array variable
	 */
	public void setResultsInVariable(VSEVsamRecord rec, final VsamMapOrView map, Variable names, Variable results) throws HostErrorException {
		try {
			// The value of name i goes into element i of results. Any failure other than
			// HostErrorException and NotFoundException is reported as
			// HOSTERROR_UNEXPECTED_ERROR_VSAM.
			int index = 0;
			Object result = null;
			for (int i = 0; i < names.getSize(); i++) {
				index = map.getIndex((String) names.getValue(i));
				result = rec.getField(index);
				// some checks on internal errors in the record object
				if (result == null && rec.getFieldType(index) == 5) {
					// for some reason we got a null value. This is the case
					// if an error occured inside the rec object.
					throw new HostErrorException(
						ScriptError.HOSTERROR_INVALID_PACKED_DATA,
						"invalid packed decimal in field " + rec.getFieldName(index));
				}
				// Types 6, 7 and 8 are checked only when the connector has the zoned and unsigned
				// types. Otherwise a null in them falls through to the invalid-record error below.
				if (HostAccess.hasTYPE_ZONED()) {
					if (result == null && rec.getFieldType(index) == 7) {
						throw new HostErrorException(
							ScriptError.HOSTERROR_INVALID_PACKED_DATA,
							"invalid unsigned packed decimal in field " + rec.getFieldName(index));
					}
					if (result == null && rec.getFieldType(index) == 6) {
						throw new HostErrorException(
							ScriptError.HOSTERROR_INVALID_PACKED_DATA,
							"invalid zoned decimal in field " + rec.getFieldName(index));
					}
					if (result == null && rec.getFieldType(index) == 8) {
						throw new HostErrorException(
							ScriptError.HOSTERROR_INVALID_PACKED_DATA,
							"invalid unsigned zoned decimal in field " + rec.getFieldName(index));
					}
				}
				if (result == null) {
					throw new HostErrorException(
						ScriptError.HOSTERROR_INVALID_RECORD,
						"unable to get a value from record object (got null) for field " + rec.getFieldName(index));
				}
				// now check if result is a byte array. In that case we have to
				//convert it to string
				// because the script does not know byte array handling
				if (result instanceof byte[]) {
					// Byte fields reach the script as blank-separated hex pairs, which
					// stringToByte accepts back.
					result = byteToString((byte[]) result);
				}
				// put the result into the said array element
				results.setValue(result.toString(), i);
			}
		} catch (HostErrorException e) {
			// Rethrown as is, so the catch-all below does not replace its error code.
			throw e;
		} catch (NotFoundException e) {
			// rethrow this exception with new error code
			throw new HostErrorException(ScriptError.HOSTERROR_NOT_FOUND, e.getMessage());
		} catch (Throwable e) {
			throw new HostErrorException(ScriptError.HOSTERROR_UNEXPECTED_ERROR_VSAM, e.toString());
		}
	}

	/**
	 * Generate a readable string value out of a byte array value.
	 * All characters get converted to hex values, separated by blanks.
	 */
	protected String byteToString(byte[] input) {
		// Example: {0x0A, (byte) 0xFF} gives "0a ff". An empty array gives "".
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xff maps negative bytes into 0 to 255.
			String hexstr = Integer.toHexString(((int) input[i]) & 0xff);
			if (hexstr.length() == 1) {
				buff.append("0");
			}
			buff.append(hexstr);
			if (i < input.length - 1) {
				buff.append(" ");
			}
		}
		return buff.toString();
	}

	/**
	 * Read a string value and put the converted byte array values into a byte
	 * buffer. This buffer is converted to byte[] and returned.
	 * 
	 * Examples:
	 * 1) x08 => 0x08 => 8
	 * 2) i178 => i178 => 178
	 * 3) 08 => 0x08 => 8
	 * 
	 * Values may be separated by ' ', ',' or ';'.
	 */
	public byte[] stringToByte(String value) throws HostErrorException {
		// Bare digits are read in pairs as hex, so "10" is 16, while "i10" is 10 and "x10" is 16.
		// Example: "x0A,i10 ff" gives 0x0A, 0x0A and 0xFF. Every failure, including index and
		// number-format errors, comes out as HOSTERROR_INVALID_CHARVALUE.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		char[] hexvalues = "0123456789ABCDEFabcdef".toCharArray();
		char c = ' ';
		int intvalue = 0;

		try {
			int i = 0;
			// i is advanced inside each branch
			while (i < value.length()) {
				c = value.charAt(i);

				if (c == 'i' || c == 'I' || c == 'x' || c == 'X') {
					StringBuffer buff = new StringBuffer();
					char prefix = c;
					i++;
					// A prefix as the last character fails here with an index error.
					c = value.charAt(i);
					// A prefixed value ends at a separator or at the next prefix, so "x01x02"
					// gives two bytes.
					while (i < value.length()
						&& c != ' '
						&& c != ','
						&& c != ';'
						&& c != 'x'
						&& c != 'X'
						&& c != 'i'
						&& c != 'I') {
						buff.append((char) c);
						if (i < value.length() - 1) {
							i++;
							c = value.charAt(i);
						} else {
							i++;
						}
					}
					if (prefix == 'x' || prefix == 'X') {
						if ((buff.toString().length() == 0) || buff.toString().length() > 2) {
							throw new HostErrorException(
								ScriptError.HOSTERROR_INVALID_CHARVALUE,
								"hex value with length of 0 or greater 2 found");
						}
						// Non-hex characters in the collected text make parseInt throw.
						intvalue = Integer.parseInt(buff.toString(), 16);
					} else {
						if ((buff.toString().length() == 0) || buff.toString().length() > 3) {
							throw new HostErrorException(
								ScriptError.HOSTERROR_INVALID_CHARVALUE,
								"decimal value with length of 0 or greater 3 found");
						}
						intvalue = Integer.parseInt(buff.toString());
					}
					// Catches decimal values such as i256 or i-1 that pass the length check.
					if ((intvalue > 255) || (intvalue < 0)) {
						throw new HostErrorException(
							ScriptError.HOSTERROR_INVALID_CHARVALUE,
							"byte value not between 0 and 255");
					}
					result.write((byte) intvalue);
				} else if (c == ' ' || c == ',' || c == ';') {
					i++;
				} else if (new String(hexvalues).indexOf(c) != -1) {
					StringBuffer buffer = new StringBuffer();
					buffer.append((char) c);
					i++;
					// A single bare hex digit at the end of the input fails here with an index
					// error.
					c = value.charAt(i);
					if (new String(hexvalues).indexOf(c) == -1) {
						throw new HostErrorException(ScriptError.HOSTERROR_INVALID_CHARVALUE, "char is not a hex value");
					}
					buffer.append((char) c);
					intvalue = Integer.parseInt(buffer.toString(), 16);
					if ((intvalue > 255) || (intvalue < 0)) {
						throw new HostErrorException(
							ScriptError.HOSTERROR_INVALID_CHARVALUE,
							"byte value not between 0 and 255");
					}
					result.write((byte) intvalue);
					i++;
				} else {
					throw new HostErrorException(ScriptError.HOSTERROR_INVALID_CHARVALUE, "unknown char found");
				}
			}
		} catch (Exception e) {
			throw new HostErrorException(ScriptError.HOSTERROR_INVALID_CHARVALUE, e.getMessage());
		}
		return result.toByteArray();
	}

    public static boolean hasTYPE_ZONED() {
        if (HAS_TYPE_ZONED == null) {
            // check if VSEVsamField has fields of TYPE_ZONED
            try {
                // The constants are looked up by reflection, so this runs against connectors with
                // or without them. A missing field makes getField throw, which gives false.
                VSEVsamField ff = new VSEVsamField(new VSESystem());
                if (
                    ff.getClass().getField("TYPE_ZONED") != null &&
                    ff.getClass().getField("TYPE_UZONED") != null &&
                    ff.getClass().getField("TYPE_UPACKED") != null 
                ) {
                    // getField threw no exception, so we know all fields exist!
                    HAS_TYPE_ZONED = Boolean.TRUE;
                } else {
                    HAS_TYPE_ZONED = Boolean.FALSE;
                }
            } catch (Throwable ex) {
                HAS_TYPE_ZONED = Boolean.FALSE;
            }
        }
        return HAS_TYPE_ZONED.booleanValue();
    }

    public static boolean hasConsoleSetMessage() {
        if (HAS_CONSOLE_SETMESSAGE == null) {
            // check if VSEConsole has HIGHLIGHT_NORMAL etc.
            try {
                // Same probe for the console highlight constants.
                com.ibm.vse.connector.VSEConsole c = new com.ibm.vse.connector.VSEConsole();
                if (c.getClass().getField("HIGHLIGHT_NORMAL") != null &&
                      c.getClass().getField("HIGHLIGHT_WHITE") != null &&
                      c.getClass().getField("HIGHLIGHT_RED") != null) {
                    // getField threw no exception, so we know all fields exist!
                    HAS_CONSOLE_SETMESSAGE = Boolean.TRUE;
                } else {
                    HAS_CONSOLE_SETMESSAGE = Boolean.FALSE;
                }
            } catch (Throwable ex) {
                HAS_CONSOLE_SETMESSAGE = Boolean.FALSE;
            }
        }
        return HAS_CONSOLE_SETMESSAGE.booleanValue();
    }

}
