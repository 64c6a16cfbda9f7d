/*
 * Models one section header of a Windows registry file: a key path, a delete flag, and entries
 * stored by name. parse reads a "[path]" or "[-path]" header, and format writes the same form
 * back. toString adds the stored entries after the header. Marking the path for deletion discards
 * its entries.
 */
package com.ibm.vse.installer.windows;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class RegistryPath {

	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF9 " +
		"" +
		"(C) Copyright IBM Corp. 2008  " +
		"  All Rights Reserved. US Government Users Restricted Rights - Use, " +
		"duplication or disclosure restricted by GSA ADP Schedule Contract with " +
		"IBM Corp.";

	protected static final String HKEY_CURRENT_USER = "HKEY_CURRENT_USER";
	protected static final String HKEY_USERS = "HKEY_USERS";
	protected static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
	protected static final String HKEY_CLASSES_ROOT = "HKEY_CLASSES_ROOT";
	protected static final String HKEY_CURRENT_CONFIG = "HKEY_CURRENT_CONFIG";
    
	protected String path = null;
	protected boolean delete = false;
	/**
	 * Sorted by name, so getKeys returns names in ascending string order; putting the same name
	 * again replaces the earlier entry.
	 */
	protected TreeMap keys = new TreeMap();

	public RegistryPath(String path) {
		setPath(path);
	}

	public RegistryPath(String path, boolean parse) throws IOException {
		if (parse)
			parse(path);
		else
			setPath(path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
		// A deleted path keeps no entries; clearing the flag later does not restore them.
		if (delete)
			keys.clear();
	}

	public boolean isDelete() {
		return delete;
	}

	public void putKey(RegistryKey key) {
		keys.put(key.getName(), key);
	}

	public RegistryKey getKey(String name) {
		return (RegistryKey) keys.get(name);
	}

	public void removeKey(String name, boolean del) {
		// With del set, the entry stays in the map but is flagged for deletion; otherwise it is
		// dropped. An unknown name changes nothing either way.
		if (del) {
			RegistryKey key = getKey(name);
			if (key != null)
				key.setDelete(true);
		} else {
			keys.remove(name);
		}
	}

	public Iterator getKeys() {
		Set set = keys.keySet();
		return set.iterator();
	}

	// Parses a section header "[path]", or "[-path]" for a path to delete.
	protected void parse(String line) throws IOException {
		if (line.startsWith("[") && line.endsWith("]")) {
			setDelete(line.charAt(1) == '-');
			if (isDelete()) {
				// For "[-Software\x]" this skips "[-" and the closing "]", giving "Software\x".
				setPath(line.substring(2, line.length() - 1));
			} else {
				setPath(line.substring(1, line.length() - 1));
			}
		} else {
			throw new IOException("Invalid format, \'[ ... ]\' expected.");
		}
	}

	protected String format() throws IOException {
		String s = "[";
		if (isDelete()) {
			s += "-";
		}
		s += getPath();
		s += "]";
		return s;
	}

	@Override
	public String toString() {
		try {
			return format() + " keys=[" + keys.toString() + "]";
		} catch (IOException ioe) {
			return ioe.getMessage();
		}
	}

}
