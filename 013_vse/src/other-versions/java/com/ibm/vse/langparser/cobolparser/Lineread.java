package com.ibm.vse.langparser.cobolparser;

import com.ibm.vse.genericmapping.GenericField;
import com.ibm.vse.genericmapping.GenericMap;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.SequenceInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reads a COBOL copybook into a tree of ParserData nodes with lengths and offsets, and flattens it
 * into a GenericMap. Call getCobolTree first; getRootNode and getCobolSourceVector only hold
 * results after that call.
 */
public class Lineread {

	public static final String copyright_notice = "Licensed Materials - Property " + "of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2006  All " + "Rights Reserved. US Government Users Restricted Rights " + "- Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Vendor.";

	// vector of all copybook lines, one string per line
	private Vector strvec = null;

	// class wide copybookline counter variable
	private int vec_ix;

	// error handling, see errorCheck()
	private int errorstatus = 0;
	private String theErrorString = null;

	// rootnode of the returned tree
	private DefaultMutableTreeNode theRootNode = null;

	private boolean skipCC = false;

	/**
	 * With skipCC the first character of every non-empty line is dropped before the column cut, so
	 * all columns shift left by one.
	 */
	public Lineread(boolean skipCC) {
		this.skipCC = skipCC;
	}

	/**
	 * check whether string s is contained in strvec
	 * 
	 * @return 1 if present, 0 otherwise
	 */
	private int alreadyInVec(String s, Vector strvec) {
		for (int i = 0; i < strvec.size(); i++)
			if (s.equals((String) strvec.elementAt(i)))
				return 1;
		return 0;
	}

	/**
	 * compute lengths for all nodes in tree
	 */
	private DefaultMutableTreeNode computeLengths(DefaultMutableTreeNode rn) {
		ParserData nd;

		nd = (ParserData) rn.getUserObject();
		nd.length = new Integer(rekursivComputeLengths(rn));
		return rn;
	}

	/**
	 * compute offsets for all nodes in tree
	 */
	private DefaultMutableTreeNode computeOffsets(DefaultMutableTreeNode rn) {
		ParserData nd;

		nd = (ParserData) rn.getUserObject();
		nd.offset = new Integer(0);
		nd.origlnum = 0;

		rekursivComputeOffsets(rn, 0);

		return rn;
	}

	/**
	 * Special cobol processing: copy book lines not ending in a "." are
	 * concatenated with the following lines until a line ending in "."
	 * completes the entry
	 */
	private Vector concatcblines(Vector vecin) {
		String currentStr = null;
		String tempStr = null;
		Vector ret = new Vector();
		Enumeration enu;
		CbLines cbl;
		char lastChar;
		int currLineNum = -1;
		int linenumTmp;

		for (enu = vecin.elements(); enu.hasMoreElements();) {
			cbl = (CbLines) enu.nextElement();
			tempStr = cbl.getStr();
			// Lines reaching here come from preProcessPlainStrVec and are never empty after
			// trimming. An empty string would make charAt(-1) throw.
			lastChar = (cbl.getStr()).charAt(tempStr.length() - 1);

			// Fragments are joined with one space and keep the line number of the first fragment.
			// For example "05 A" and "PIC X." give "05 A PIC X.". Text after the last line ending
			// in '.' is never added to ret.
			if (lastChar != '.') {

				if (currentStr == null) {
					currLineNum = cbl.getOrigLineNum();
					currentStr = new String("");
				}
				currentStr = currentStr + tempStr + " ";

			}
			else {
				if (currentStr != null) {
					linenumTmp = currLineNum;
					currentStr = currentStr + tempStr;
				}
				else {
					linenumTmp = cbl.getOrigLineNum();
					currentStr = tempStr;
				}

				ret.addElement(new CbLines(currentStr, linenumTmp));
				currentStr = null;
				currLineNum = -1;
			}
		}
		return ret;
	}

	/**
	 * convert cobol code to a tree structure
	 * 
	 * @param input-vector with exploded cobol entries
	 * @param rootName-COPYBOOKNAME
	 */
	private DefaultMutableTreeNode convertToTree(Vector input, String rootName) {
		ParserData data = new ParserData();
		DefaultMutableTreeNode root;

		data.dataname = rootName;
		root = new DefaultMutableTreeNode(data);

		// The helper pre-increments the shared cursor before reading, so -1 makes it start at
		// entry 0. Empty input throws at elementAt(0).
		vec_ix = -1;

		convertToTreeHelper(input, root, ((ParserData) input.elementAt(0)).level);

		return root;
	}

	/**
	 *
	 * @param input - input vector with cobol lines
	 * @param parent - parent node
	 * @param currLevel - initial level in the helper function
	 */
	private void convertToTreeHelper(Vector input, DefaultMutableTreeNode parent, int currLevel) {
		ParserData tmp,
		nextData;
		DefaultMutableTreeNode newNode;

		// Entries with a level at or above currLevel become children of parent. The first lower
		// level ends this group and steps the cursor back so the caller reads that entry again.
		while (vec_ix + 1 < input.size()) {

			vec_ix++;
			tmp = (ParserData) input.elementAt(vec_ix);

			// on higher level with new parent group: up to parent
			if (tmp.level != currLevel && currLevel > tmp.level) {
				vec_ix--;
				return;
			}

			// insert here
			newNode = new DefaultMutableTreeNode(tmp);
			if (tmp.group) {
				parent.add(newNode);
				if (tmp.picstring != null) {
					// An elementary OCCURS item repeats itself, so it gets one child holding its own data.
					ParserData elem = (ParserData) tmp.duplicate();
					elem.occurs_type = 0;
					newNode.add(new DefaultMutableTreeNode(elem));
					continue;
				}
				// This peeks at the next entry's level and then steps back, so the recursion
				// starts right after the group. A group that is the last entry gets no children
				// and stays a leaf.
				vec_ix++;
				if (vec_ix < input.size()) {
					nextData = (ParserData) input.elementAt(vec_ix);
					vec_ix--;
					if (nextData.level > tmp.level)
						convertToTreeHelper(input, newNode, nextData.level);
				}
			} else {
				parent.add(newNode);
			}
		}
	}

	/**
	 * convert cobol tree to a generic parser structure
	 */
	public GenericMap convertTreeToMap(DefaultMutableTreeNode tree) {
		ParserData pd;
		GenericMap gm;

		pd = (ParserData) tree.getUserObject();

		gm = new GenericMap();
		gm.name = pd.dataname;

		convertTreeToMapRekursiv((DefaultMutableTreeNode) tree, gm.fields);

		correctMap(gm.fields);
		return gm;
	}

	/**
	 * recursively convert the cobol tree
	 */
	private void convertTreeToMapRekursiv(DefaultMutableTreeNode tree, Vector gmfields) {
		DefaultMutableTreeNode n;
		ParserData pd;
		GenericField gf;
		String str;

		for (int i = 0; i < tree.getChildCount(); i++) {
			n = (DefaultMutableTreeNode) tree.getChildAt(i);
			// Only leaves become fields, in depth-first order. Every alternative under a REDEFINES
			// placeholder is emitted, so offsets can overlap.
			if (n.isLeaf()) {

				pd = (ParserData) n.getUserObject();

				str = (String) strvec.elementAt(pd.origlnum);

				gf = new GenericField();

				gf.offset = pd.offset;
				gf.length = pd.length;
				gf.name = pd.dataname;
				gf.desc = pd.desc;
				gf.type = pd.type;

				gmfields.addElement(gf);
			}
			else
				convertTreeToMapRekursiv(n, gmfields);

		}

	}

	/**
	 * do some postProcessing after converting the tree
	 * (ensure unique names)
	 */
	private void correctMap(Vector m) {
		GenericField gf;
		Object o;
		Integer count = new Integer(1);

		int fcount = 1;
		Hashtable ht = new Hashtable(m.size());

		for (int i = 0; i < m.size(); i++) {

			gf = (GenericField) m.elementAt(i);

			// Fillers are renumbered FILLER_1, FILLER_2 in order of appearance. For other names
			// the first keeps its name and later repeats of "A" become "A_1", "A_2".
			if (gf.name.startsWith("FILLER_") || gf.name.startsWith("F_") || gf.name.equals("FILLER") || gf.name.equals("F")) {
				gf.name = "FILLER_" + fcount;
				fcount++;
			}
			else {
				o = ht.get(gf.name);

				if (o == null) {
					ht.put(gf.name, new Integer(1));
				}
				else {
					count = ((Integer) o);
					ht.put(gf.name, new Integer(count.intValue() + 1));
					gf.name = gf.name + "_" + count.intValue();
				}
			}
		}
	}

	/**
	 * collect the error messages of all nodes with an errorstate above 10
	 * 
	 * @return 13 if such nodes exist, 0 otherwise
	 */
	private int errorCheck(DefaultMutableTreeNode tree) {
		ParserData pd;
		int retval = 0;
		Enumeration enu;
		Vector errorvec = new Vector();

		enu = tree.breadthFirstEnumeration();

		while (enu.hasMoreElements()) {
			pd = (ParserData) ((DefaultMutableTreeNode) enu.nextElement()).getUserObject();

			// Only states above 10 fail the parse. Placeholder nodes use 2 and never count.
			if (pd.errorstate > 10) {
				retval = 13;
				errorvec.addElement(pd.errors);
			}
		}

		if (retval > 0) {
			if (errorvec.size() > 0) {
				for (int i = 0; i < errorvec.size(); i++) {
					Vector tmp = (Vector) errorvec.elementAt(i);
					for (int j = 0; j < tmp.size(); j++) {
						theErrorString = (theErrorString == null ? "" : theErrorString) + (String) tmp.elementAt(j) + "\n";
					}
				}
			}
		}

		errorstatus = retval;

		return retval;
	}

	/**
	 * return the vector string
	 */
	public Vector getCobolSourceVector() {
		return strvec;
	}

	/**
	 * main function for parsing and return the COBOL tree structure
	 * @param filename
	 * @return the error status, 0 on success
	 */
	public int getCobolTree(String filename) {
		Vector lines = null;
		DefaultMutableTreeNode rn = null;
		int lastidx;
		String copybookname = null;

		// read lines, insert into strvec vector
		lines = getStrVec(filename);
		if (errorstatus > 0) return errorstatus;

		// transform to a vector we can process later on
		lines = preProcessPlainStrVec(lines);

		// parse cobol lines into a cobol tree
		lines = parsePreProStrVec(lines);

		// lines is null here after a parser failure. 3 means the file could not be read, 5 means
		// cbparser failed, 7 means picparser failed and 13 means node errors.
		if (errorstatus > 0) return errorstatus;

		// special case handling for redefines, add additional levels
		lines = processRedefinesClauses(lines);

		// derive the copybook name from the file name
		if ((lastidx = filename.lastIndexOf('/')) == -1)
			lastidx = filename.lastIndexOf('\\');

		if (lastidx > -1 && lastidx + 1 < filename.length()) {
			copybookname = filename.substring(lastidx + 1, filename.length());
		} else {
			copybookname = filename;
		}

		copybookname = copybookname.trim();
		if (copybookname.length() == 0) copybookname = new String("Undefined Name");

		// convert to a tree structure
		rn = convertToTree(lines, copybookname);
		// check for excessive errors
		if (errorCheck(rn) > 0) return errorstatus;

		// group redefined fields under placeholder nodes
		rn = processTree(rn);

		// compute all lengths based on picture strings
		rn = computeLengths(rn);

		// and compute all offsets
		rn = computeOffsets(rn);

		this.theRootNode = rn;
		return errorstatus;
	}

	/**
	 * @return an error string, only of more than 0 errors
	 */
	public String getErrorString() {
		return theErrorString;
	}

	/**
	 * extract a vector with all fields that are redefined by any other field
	 */
	private Vector getRedefinedFields(Vector input) {

		ParserData pd;
		Vector ret = new Vector();

		for (int i = 0; i < input.size(); i++) {
			pd = (ParserData) input.elementAt(i);
			if (pd.redefines) {
				if (alreadyInVec(pd.redefwhat, ret) == 0) ret.addElement(pd.redefwhat);
			}
		}

		return ret;
	}

	/**
	 * return the tree root node
	 */
	public DefaultMutableTreeNode getRootNode() {
		return theRootNode;
	}

	/**
	 * conditionally returning strvec
	 */
	private Vector getStrVec(String filename) {
		// The first file read stays cached, so a later getCobolTree call on the same instance
		// reuses it whatever filename is passed.
		if (strvec != null) return strvec;

		strvec = new Vector();
		readLines(filename);
		return strvec;
	}

	/**
	 * transform the in-memory vector into the cobol tree
	 */
	private Vector parsePreProStrVec(Vector lines) {
		String tmpstr = null;
		Vector ret2 = null;
		CbLines cbl;

		Vector svec;

		ParserData pd;
		Enumeration picenum;
		SequenceInputStream sis;
		ByteArrayInputStream bis = null;
		cbparser p;
		Vector cbvec = new Vector();

		for (int i = 0; i < lines.size(); i++) {
			cbl = (CbLines) lines.elementAt(i);

			// Each entry is framed as " <line>; <text> \n" so cbparser can attach the source line
			// number.
			tmpstr = new String(" " + cbl.getOrigLineNum() + "; " + cbl.getStr() + " \n");

			bis = new ByteArrayInputStream(tmpstr.getBytes());
			cbvec.addElement(bis);
		}

		picenum = cbvec.elements();
		sis = new SequenceInputStream(picenum);

		p = new cbparser(sis);

		try {
			svec = p.parseCopyBook();
		} catch (Exception e) {
			System.out.println("lineread:ParserException:cbparser: " + e);
			errorstatus = 5;
			theErrorString = "cbparser: " + e.toString();
			return null;
		}

		cbvec = new Vector();

		// collect all pic strings, prefixed with the index of their entry
		for (int i = 0; i < svec.size(); i++) {
			pd = (ParserData) svec.elementAt(i);
			if (pd.picstring != null) {
				// The prefix is the index into svec, which lets picparser tie each PIC result back
				// to its entry. Entries without a picstring are skipped.
				tmpstr = new String(i + "; " + pd.picstring + " ; ").toUpperCase();
				bis = new ByteArrayInputStream(tmpstr.getBytes());
				cbvec.addElement(bis);
			}
		}

		// parse all pic strings
		picenum = cbvec.elements();
		sis = new SequenceInputStream(picenum);

		picparser pp = new picparser(sis);
		try {
			ret2 = pp.parsePicStr(svec);
		} catch (Exception e) {
			errorstatus = 7;
			theErrorString = "picparser: " + e.toString();
			return null;
		}

		return ret2;
	}

	/**
	 * keep cobol columns 7 to 72, skip empty and comment lines
	 */
	private Vector preProcessPlainStrVec(Vector strvec) {
		String str;
		Vector ret = new Vector();
		Vector ret2 = null;

		for (int i = 0; i < strvec.size(); i++) {
			str = (String) strvec.elementAt(i);

			// Zero-based indices 6 to 71 are columns 7 to 72, so the indicator column is kept as
			// the first character. "000100*NOTE" trims to "*NOTE" and is dropped as a comment.
			// Lines of 6 characters or fewer hold no statement text and become empty.
			if (str.length() > 6) str = str.substring(6, (str.length() < 72 ? str.length() : 72));
			else str = "";
			str = str.trim();

			// skip zero length Strings or comments
			if (str.length() > 0 && (str.charAt(0) != '*') && (str.charAt(0) != '/')) {

				// i indexes the raw line in strvec. It becomes origlnum, which
				// convertTreeToMapRekursiv uses as an index into strvec.
				ret.addElement(new CbLines(str, i));

			}
		}

		ret2 = concatcblines(ret);

		return ret2;
	}

	/**
	 * process all redefines conditions of a cobol field
	 */
	private Vector processRedefinesClauses(Vector input) {
		ParserData pd;
		Vector redefwhat = getRedefinedFields(input);

		for (int i = 0; i < input.size(); i++) {
			pd = (ParserData) input.elementAt(i);
			// Entries with an OCCURS count are made groups so that convertToTree gives them child
			// nodes to repeat.
			if (pd.occurs_type > 0) {
				pd.group = true;
			}

			// mark the current field as redefined if its dataname is in the redefinesvec
			if (alreadyInVec(pd.dataname, redefwhat) > 0) {
				pd.redefined = true;
				if (pd.redefines) {
					System.out.println("Error: this field redefines a field and IS redefined, " + "this should never happen.");
				}
			}
		}

		return input;
	}

	/**
	 * read all lines for concatenation in memory
	 */
	private void readLines(String fname) {
		// A read error sets errorstatus 3, so the lines read before the failure are not parsed.
		try (LineNumberReader lnr = new LineNumberReader(new FileReader(fname))) {
			String s;

			while ((s = lnr.readLine()) != null) {
				// drop the first character of the line
				if (skipCC && s.length() > 0)
					s = s.substring(1);
				strvec.addElement(s);
			}
		} catch (Exception e) {
			System.out.println("readLines: " + e);
			errorstatus = 3;
			theErrorString = "readLines: " + e.toString();
		}
	}

	/**
	 * recursively copy a treenode on occurs duplication
	 */
	private DefaultMutableTreeNode deepCopyNode(DefaultMutableTreeNode source) {
		DefaultMutableTreeNode dest,
		childNode;
		ParserData src;

		dest = new DefaultMutableTreeNode();
		src = (ParserData) source.getUserObject();

		dest.setUserObject(src.duplicate());

		for (int i = 0; i < source.getChildCount(); i++) {
			childNode = (DefaultMutableTreeNode) source.getChildAt(i);
			dest.add(deepCopyNode(childNode));
		}
		return dest;
	}

	/**
	 * convert  occurs counter to a decorated string
	 */
	private String buildCountStr(Vector v) {
		
		// ["1","2"] gives "_1_2".
		if(v.size() == 0) return "";
		
		StringBuffer result = new StringBuffer(v.size() * 2);
		for (String s : (Vector<String>) v) {
			result.append("_").append(s);
		}
		return result.toString();
	}

	/**
	 * recursively compute length of every tree node taking occurs into account
	 * 
	 * @param n
	 * @return length of the current node
	 */
	private int rekursivComputeLengths(DefaultMutableTreeNode n) {
		ParserData nd,
		nodeFrom;
		DefaultMutableTreeNode childNode = null;
		int wholeLength,
		oldMax;

		// what we also do here is to reset the naming problem when
		// we have occurs inside occurs
		// so a variable with PIC AA OCCURS 2 becomes a variable
		// with a dataname like higher level dataname_1/2
		// dataname += string delimited with "_" for every
		// occurs clause and a number counting from 1
		if (n.isLeaf()) {
			// base case is leaf: its length is already known
			return 0;
		}

		nd = (ParserData) n.getUserObject();
		// add occurs_type - 1 copies of all child nodes
		oldMax = n.getChildCount();
		wholeLength = 0;

		// For an OCCURS 3 group with children A and B, copies A_2, B_2, A_3, B_3 are appended
		// after the originals, which become A_1 and B_1. If A has length 2 and B length 4, the
		// group is 18 long.
		if (nd.occurs_type > 0) {
			// we have an occurs?
			for (int j = 1; j < nd.occurs_type; j++) { // 1 = prev ct

				for (int i = 0; i < oldMax; i++) {
					childNode = (DefaultMutableTreeNode) n.getChildAt(i);
					nodeFrom = (ParserData) childNode.getUserObject();

					ParserData copNodeFrom = new ParserData();
					DefaultMutableTreeNode newCopNode = null;
										
					if (nodeFrom.occurs_type > 0 || !childNode.isLeaf()) {
						newCopNode = deepCopyNode(childNode);
					}
					else if (!nodeFrom.redefplaceholder) {
						// A leaf copy carries over only length, type and origlnum. All other
						// fields keep the ParserData defaults.
						copNodeFrom.length = new Integer(nodeFrom.length.intValue());
						copNodeFrom.type = new Integer(nodeFrom.type.intValue());
						copNodeFrom.origlnum = nodeFrom.origlnum;
						newCopNode = new DefaultMutableTreeNode(copNodeFrom);
					} else {
						newCopNode = deepCopyNode(childNode);
					}
				
					
					// Placeholders and their alternatives are copied under their old names.
					// correctMap later numbers the resulting duplicates.
					if (!nodeFrom.redefplaceholder) {
						ParserData newCopNodeFrom = (ParserData)newCopNode.getUserObject();

						newCopNodeFrom.dataname = nodeFrom.dataname + buildCountStr(nd.occursNameSuffixes) + "_" + (j + 1);

						if (nodeFrom.occurs_type > 0) {
							// A nested OCCURS copy records the parent suffixes and its index, so its
							// own children are named from them. Inside copy 2, child C becomes C_2_1, C_2_2.
							newCopNodeFrom.occursNameSuffixes.addAll(nd.occursNameSuffixes);
							newCopNodeFrom.occursNameSuffixes.add(""+(j + 1));
						}
					}
					n.add(newCopNode);
				}
			}

			// Originals are renamed only after copying, because copies build their names from the
			// unsuffixed original name.
			for (int i = 0; i < oldMax; i++) {
				childNode = (DefaultMutableTreeNode) n.getChildAt(i);
				nodeFrom = (ParserData) childNode.getUserObject();
				if (!nodeFrom.redefplaceholder) {
					nodeFrom.dataname = nodeFrom.dataname + buildCountStr(nd.occursNameSuffixes) + "_1";
					if (nodeFrom.occurs_type > 0) {
						nodeFrom.occursNameSuffixes.addAll(nd.occursNameSuffixes);
						nodeFrom.occursNameSuffixes.add("1");
					}
				}
			}
		}

		// now sum all childnodes with recursion

		for (int i = 0; i < n.getChildCount(); i++) {
			childNode = (DefaultMutableTreeNode) n.getChildAt(i);
			// This runs after expansion so copies are sized too. Copied groups expand their own
			// OCCURS here.
			if (!childNode.isLeaf()) {
				nodeFrom = (ParserData) childNode.getUserObject();
				nodeFrom.length = new Integer(rekursivComputeLengths(childNode));
			}
		}
		// The redefined field is always first under its placeholder, so child 0 exists and gives
		// the shared size.
		if (nd.redefplaceholder) {
			// return the length of the first childnode only
			// all other ones have the same size in memory
			wholeLength = ((ParserData)((DefaultMutableTreeNode) n.getChildAt(0)).getUserObject()).length.intValue();
		}
		else {

			for (int i = 0; i < n.getChildCount(); i++) {
				nodeFrom = (ParserData) ((DefaultMutableTreeNode) n.getChildAt(i)).getUserObject();

				wholeLength += nodeFrom.length.intValue();
			}
		}
		return wholeLength;
	}

	/**
	 * recursively compute offsets for all tree nodes
	 * 
	 * @param n
	 * @param curroffset
	 */
	private void rekursivComputeOffsets(DefaultMutableTreeNode n, int curroffset) {
		DefaultMutableTreeNode nodeFrom,
		childNode = null;
		ParserData nd,
		a = null;
		int lensofar = 0;

		if (n.isLeaf()) {
			// base case is leaf: nothing to do
			return;
		}

		nd = (ParserData) n.getUserObject();

		// create a offset/length-pair for every childnode depending on the 
		// length of the previous node
		for (int i = 0; i < n.getChildCount(); i++) {

			nodeFrom = (DefaultMutableTreeNode) n.getChildAt(i);
			a = (ParserData) nodeFrom.getUserObject();
			// A child's offset is the parent offset plus the lengths of the siblings before it.
			// Lengths 2 and 4 under offset 10 give offsets 10 and 12. Alternatives under a
			// placeholder all start at the parent offset.
			a.offset = new Integer(curroffset + lensofar);
			if (nd.redefplaceholder) {
				lensofar += 0; // uninterested in all lengths
			}
			else {
				lensofar += a.length.intValue();
			}
		}

		// offset the childnodes to the generated offsets
		for (int i = 0; i < n.getChildCount(); i++) {

			childNode = (DefaultMutableTreeNode) n.getChildAt(i);

			a = (ParserData) childNode.getUserObject();
			if (!childNode.isLeaf()) {
				rekursivComputeOffsets(childNode, a.offset.intValue());
			}
		}

	}

	/**
	 * group every redefined field together with the fields redefining it
	 * under a placeholder node
	 */
	private DefaultMutableTreeNode processTree(DefaultMutableTreeNode n) {
		rekursivProcessTree(n);
		return n;
	}

	/**
	 * process a subtree, inserting a placeholder node for every group of
	 * a redefined field and its redefinitions
	 * 
	 * @param n
	 */
	private void rekursivProcessTree(DefaultMutableTreeNode n) {
		DefaultMutableTreeNode childNode = null;
		ParserData nd;
		Vector tmpvec = null;
		DefaultMutableTreeNode tmpPlaceHolder = null;
		int oldidx = -1;

		if (n.isLeaf()) {
			// base case is leaf: nothing to do
			return;
		}

		// depth-first search
		for (int i = 0; i < n.getChildCount(); i++) {
			childNode = (DefaultMutableTreeNode) n.getChildAt(i);
			if (!childNode.isLeaf()) {
				rekursivProcessTree(childNode);
			}
		}

		// on the depth from bottom to top: infuse redefines virtual groups 
		for (int i = 0; i < n.getChildCount(); i++) {
			childNode = (DefaultMutableTreeNode) n.getChildAt(i);
			nd = (ParserData) childNode.getUserObject();

			if (tmpvec != null) {
				if (nd.redefines) {
					tmpvec.addElement(childNode);
					// the last child closes the group as well
					if (i + 1 < n.getChildCount()) {
						continue;
					}
				}

				// insert final redefines vector into tree here
				for (int j = 0; j < tmpvec.size(); j++) {
					n.remove((DefaultMutableTreeNode) tmpvec.elementAt(j));
				}
				// create a new DMTR to hold all lower levels
				ParserData tmpData = new ParserData();
				tmpData.redefplaceholder = true;
				tmpData.dataname = "REDEFINES clause";
				tmpData.errorstate = 2;
				tmpData.errors.addElement("Delete alternatives and accept the error or "
				+ "just accept all alternatives.");

				tmpPlaceHolder = new DefaultMutableTreeNode(tmpData);

				for (int j = 0; j < tmpvec.size(); j++) {
					tmpPlaceHolder.add((DefaultMutableTreeNode) tmpvec.elementAt(j));
				}
				// Members are removed first so the placeholder lands at the redefined field's old
				// index.
				n.insert(tmpPlaceHolder, oldidx);

				// and continue processing from there on
				oldidx++;
				// After the swap the closing child sits at oldidx+1. i is set there so that, if
				// the closing child is itself redefined, its new group records its current index.
				i = oldidx;
				oldidx = -1;
				tmpvec = null;
			}

			if (nd.redefined && tmpvec == null) {
				tmpvec = new Vector();
				tmpvec.addElement(childNode);
				oldidx = i;
			}
		}

		return;
	}
}
