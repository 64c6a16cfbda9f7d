/*
 * Reads and writes registry export files as a sorted map of key paths, each holding its value
 * entries. load checks the header, then builds a RegistryPath for each bracketed section and a
 * RegistryKey for each value line in it. save writes a header chosen from the running OS, followed
 * by each path and its values. Both work on the same map, so a load replaces everything held
 * before.
 */
package com.ibm.vse.installer.windows;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class RegistryFile {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected static String REGHEADER_WINDOWS = "Windows Registry Editor Version";
	protected static String REGHEADER_WINDOWS_VERSION = " 5.00";
	protected static String REGHEADER_NT = "REGEDIT4";

	/**
	 * Keyed by path string; the TreeMap ordering sets the order in which save writes paths, and
	 * putting a path whose string is already present replaces the earlier entry.
	 */
	protected TreeMap<String,RegistryPath> pathes = new TreeMap<String,RegistryPath> ();

	public void putPath(RegistryPath path) {
		this.pathes.put(path.getPath(), path);
	}

	public RegistryPath getPath(String path) {
		return this.pathes.get(path);
	}

	public void removePath(String path, boolean delete) {
		// With delete, the path stays in the map but is flagged for deletion; without it, the path
		// is dropped and will not appear in the saved file.
		if (delete) {
			RegistryPath p = getPath(path);
			if (p!=null) {
				p.setDelete(true);
			}
		} else {
			this.pathes.remove(path);
		}
	}

	public Iterator getPathes() {
		Set<String> keys = this.pathes.keySet();
		return keys.iterator();
	}


	public void save(File file) throws IOException {

		String osname = System.getProperty("os.name");
		String charset = System.getProperty("file.encoding", "Cp1252");

		// Only an os.name starting with "Windows NT" keeps the default encoding and the REGEDIT4
		// header; any other value gets UTF-16LE and the versioned header.
		if (!osname.startsWith("Windows NT")) {
			charset = "UTF-16LE";
		}

		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), charset), true);


		if (osname.startsWith("Windows NT")) {
			out.println(REGHEADER_NT);
		} else {
			// UTF-16LE output starts with a byte order mark
			out.println("\uFEFF" + REGHEADER_WINDOWS + REGHEADER_WINDOWS_VERSION);
		}

		Iterator pathit = getPathes();
		while(pathit.hasNext()) {
			RegistryPath path = getPath((String)pathit.next());

			// Each path section is preceded by a blank line, which load also uses to end a
			// section.
			out.println();
			out.println(path.format());
			Iterator keyit = path.getKeys();
			while(keyit.hasNext()) {
				RegistryKey key = path.getKey((String)keyit.next());
				out.println(key.format());
			}
		}

		out.close();
	}

	public void load(File file, boolean firstOnly) throws IOException {
		boolean first = true;

		this.pathes.clear();

		// Detect a UTF-16 byte order mark
		byte[] first2bytes = new byte[2];
		DataInputStream bin = new DataInputStream(new FileInputStream(file));
		bin.read(first2bytes);
		bin.close();

		String charset = System.getProperty("file.encoding", "Cp1252");
		// A file whose first two bytes match the UTF-16 mark is read as UTF-16, whose decoder uses
		// the mark to pick the byte order.
		if (first2bytes[0]==(byte)0xFF || first2bytes[1]==(byte)0xFE) {
			charset = "UTF-16";
		}

		LineNumberReader rdr = new LineNumberReader(new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)));
		try {

		String line = rdr.readLine();
		if (line==null) {
			throw new IOException("Invalid Registry file format: Empty file");
		}
		if (! (line.startsWith(REGHEADER_NT) || line.startsWith(REGHEADER_WINDOWS))) {
			throw new IOException("Invalid Registry file format: Header line: '" + line + "'");
		}

		// Lines outside a bracketed section are skipped.
		while((line=rdr.readLine())!=null) {
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				// With firstOnly, reading stops when a second section header is met, so only the
				// first path is loaded.
				if (firstOnly && !first) {
					break;
				}
				RegistryPath path = new RegistryPath(line, true);
				while((line = rdr.readLine())!=null) {
					line = line.trim();
					// A blank line or the end of the file closes the section.
					if (line.length()==0) {
						break;
					}
					// A trailing backslash continues the value on the next line
					StringBuffer skey = new StringBuffer(line);
					// For example "hex:01,02,\" followed by "  03" becomes "hex:01,02,03".
					while(skey.charAt(skey.length()-1)=='\\') {
						skey.deleteCharAt(skey.length()-1);
						line = rdr.readLine();
						if (line==null) {
							throw new IOException("Invalid Registry file format: EOF found after continuation.");
						}
						skey.append(line.trim());
					}
					RegistryKey key = new RegistryKey(skey.toString());
					path.putKey(key);
				}
				putPath(path);
				first = false;
			}
		}
		} finally {
			rdr.close();
		}
	}

	public String toString() {
		return "RegistryFile pathes=[" + pathes.toString() + "]";
	}
}
