/*
 * Holds a text file as a list of lines in memory so callers can load it, search and edit single
 * lines, and save it back. An optional pair of marker lines bounds a "private" block.
 * findPrivateBlock finds the markers by prefix and caches their indexes, and each method that
 * changes the line list calls it again so those indexes follow the edit. The list starts empty, so
 * call load before searching or editing. save drops a block whose markers are adjacent, renames
 * the old file to a backup and writes the lines out.
 */
package com.ibm.vse.installer.unix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

public class TextFileEditor {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected File textfile = null;

	/**
	 * Lines without their terminators, in file order; index 0 is the first line.
	 */
	protected Vector<String> content = new Vector<String> ();

	protected String privateStart = null;
	protected String privateEnd = null;
	/**
	 * Indexes of the start and end marker lines, or -1 for both when either marker is unset or not
	 * found.
	 */
	protected int privateStartLine = -1;
	protected int privateEndLine = -1;

	public TextFileEditor(File textfile) {
		this.textfile = textfile;
	}

	public TextFileEditor(File textfile, String privateStart, String privateEnd) {
		this.textfile = textfile;
		this.privateStart = privateStart;
		this.privateEnd = privateEnd;
		// The line list is still empty here, so both indexes stay -1 until load runs.
		findPrivateBlock();
	}

	public void load(String charset) throws IOException {
		LineNumberReader rdr = null;
		FileInputStream fin = new FileInputStream(this.textfile);
		try {
		// A null charset uses the platform default encoding.
		if (charset == null) {
			rdr = new LineNumberReader(new BufferedReader(new InputStreamReader(fin)));
		} else {
			rdr = new LineNumberReader(new BufferedReader(new InputStreamReader(fin, charset)));
		}

		this.content.clear();
		String line;
		while((line=rdr.readLine()) != null) {
			this.content.addElement(line);
		}
		rdr.close();
		} finally {
			fin.close();
		}
		
		// Markers are looked up again because indexes from before the load no longer apply.
		findPrivateBlock();
	}

	public void save(String charset) throws IOException {
		// A block holding only its two marker lines is dropped before writing.
		removeEmptyPrivateBlock();

		// Keep the previous file as a backup, picking a free ".bak" name
		File old = new File(this.textfile.getAbsolutePath());
        File bak = new File(this.textfile.getAbsolutePath() + ".bak");
        int count = 1;
        // Tries "name.bak", then "name.bak1" up to "name.bak999", stopping at the first name not
        // in use.
        while(bak.exists() && count<1000) {
            bak = new File(this.textfile.getAbsolutePath() + ".bak" + count);
            count++;
        }

        // On the first save there is no file yet, so nothing is renamed.
        if (old.exists()) {
	        boolean ok = old.renameTo(bak);
	        if (!ok) {
	            throw new IOException("Failed to rename '" + old + "' to '" + bak + "'");
	        }
        }
		PrintWriter out;
        if (charset == null) {
		    out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.textfile)), true);
        } else {
		    out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.textfile), charset), true);
        }

		Iterator<String> it = this.content.iterator();
		while(it.hasNext()) {
			String line = it.next();
			out.println(line);
		}
		out.close();
		// PrintWriter reports write failures only through checkError and does not throw, so this
		// turns them into an IOException.
		if (out.checkError()) {
			throw new IOException("Failed to write '" + this.textfile + "'");
		}
	}
	
	protected void removeEmptyPrivateBlock() {
		// Refreshes the indexes first, since callers may have edited lines since the last lookup.
		findPrivateBlock();
		
		if (privateStartLine<0 || privateEndLine<0 || privateStartLine>=privateEndLine) {
			return;
		}

		// Adjacent markers, e.g. start at 4 and end at 5, mean an empty block; removing index 4
		// twice deletes both, because the end line shifts down into 4.
		if (privateEndLine==privateStartLine+1) {
			content.removeElementAt(privateStartLine);
			content.removeElementAt(privateStartLine);
			privateStartLine = -1;
			privateEndLine = -1;
		}
	}

	
	public int getNumberOfLines() {
		return this.content.size();
	}

	public String getLineAt(int lineNo) {
		if (lineNo>=this.content.size()) {
			return null;
		}
		return this.content.elementAt(lineNo);
	}

	/**
	 * Scans from start inclusive to end exclusive, a negative end meaning the end of the list, and
	 * returns the first matching index or -1; with caseInsensitive both strings are compared in
	 * lower case.
	 */
	public int findLineStartingWith(String str, int start, int end, boolean caseInsensitive) {
		if (end<0) {
			end = this.content.size();
		}
		for(int i=start; i<end; i++) {
			String line = this.content.elementAt(i);
			if (caseInsensitive) {
				str = str.toLowerCase();
				line = line.toLowerCase();
			}
			if (line.startsWith(str)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same range rules and result as findLineStartingWith, matching on the end of the line.
	 */
	public int findLineEndingWith(String str, int start, int end, boolean caseInsensitive) {
		if (end<0) {
			end = this.content.size();
		}
		for(int i=start; i<end; i++) {
			String line = this.content.elementAt(i);
			if (caseInsensitive) {
				str = str.toLowerCase();
				line = line.toLowerCase();
			}
			if (line.endsWith(str)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same range rules and result, matching the text anywhere in the line.
	 */
	public int findLineContaining(String str, int start, int end, boolean caseInsensitive) {
		if (end<0) {
			end = this.content.size();
		}
		for(int i=start; i<end; i++) {
			String line = this.content.elementAt(i);
			if (caseInsensitive) {
				str = str.toLowerCase();
				line = line.toLowerCase();
			}
			if (line.indexOf(str)>=0) {
				return i;
			}
		}
		return -1;
	}

	protected void findPrivateBlock() {
		if (this.privateStart==null || this.privateEnd==null) {
			this.privateStartLine = -1;
			this.privateEndLine = -1;
			return;
		}

		// Markers match by prefix and case-sensitively, so a marker line may carry trailing text.
		this.privateStartLine = findLineStartingWith(this.privateStart, 0, -1, false);
		if (this.privateStartLine<0) {
			return;
		}

		// The end search begins at the start line itself, so if the end marker is a prefix of the
		// start line both indexes are equal; removeEmptyPrivateBlock skips that case.
		this.privateEndLine = findLineStartingWith(this.privateEnd, this.privateStartLine, -1, false);
		// A start marker with no end marker counts as no block at all.
		if (this.privateEndLine<0) {
			this.privateStartLine = -1;
			this.privateEndLine = -1;
		}
	}

	public void addLineToPrivateBlock(String line) {
		// Inserting at the end marker's index puts the line just before it; the end index moves
		// down by one and the start index is unchanged.
		if (this.privateStartLine>=0 && this.privateEndLine>=0) {
			this.content.insertElementAt(line, this.privateEndLine);
			this.privateEndLine++;
		} else if (this.privateStart==null || this.privateEnd==null) {
			this.content.addElement(line);
		} else {
			// Markers configured but not in the file: a new block holding the line is appended at
			// the end.
			this.content.addElement(this.privateStart);
			this.content.addElement(line);
			this.content.addElement(this.privateEnd);
			findPrivateBlock();
		}
	}

	public void removeLineAt(int lineNo) {
		if (lineNo<0 || lineNo>=this.content.size()) {
			return;
		}
		this.content.removeElementAt(lineNo);
		findPrivateBlock();
	}

	public void addLineAt(int lineNo, String line) {
		// Out-of-range indexes are clamped, so -3 inserts at the front and any index past the end
		// appends.
		if (lineNo<0) {
			lineNo = 0;
		}
		if (lineNo>=this.content.size()) {
			lineNo = this.content.size();
		}
		this.content.insertElementAt(line, lineNo);
		findPrivateBlock();
	}

	public File getTextfile() {
		return textfile;
	}

	public void setTextfile(File textfile) {
		this.textfile = textfile;
	}

	public String getPrivateStart() {
		return privateStart;
	}

	public void setPrivateStart(String privateStart) {
		this.privateStart = privateStart;
		// Changing a marker finds the block again in the current lines.
		findPrivateBlock();
	}

	public String getPrivateEnd() {
		return privateEnd;
	}

	public void setPrivateEnd(String privateEnd) {
		this.privateEnd = privateEnd;
		findPrivateBlock();
	}

	public int getPrivateStartLine() {
		return privateStartLine;
	}

	public int getPrivateEndLine() {
		return privateEndLine;
	}
}
