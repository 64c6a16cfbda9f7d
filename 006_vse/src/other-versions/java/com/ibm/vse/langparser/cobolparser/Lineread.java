package com.ibm.vse.langparser.cobolparser;

import com.ibm.vse.genericmapping.GenericField;
import com.ibm.vse.genericmapping.GenericMap;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.SequenceInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reads a COBOL copybook, parses it into a tree of ParserData nodes with lengths and offsets, and
 * flattens the leaves into a GenericMap. One instance serves one file, since the raw lines are
 * read only once.
 */
public class Lineread {
    public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF8 (C) Copyright Examplesoft Inc. 2006  All Rights Reserved."+
                            " US Government Users Restricted Rights - Use, duplication or disclosure restricted by"+
                            " GSA ADP Schedule Contract with Examplesoft Inc.";

    /**
     * Raw source lines; the origlnum of every ParserData is an index into this vector.
     */
    private Vector strvec = null;
    /**
     * Cursor shared by convertToTreeHelper across its recursion; -1 means nothing has been read
     * yet.
     */
    private int vec_ix;
    /**
     * 0 on success, 3 if the file could not be read, 5 if the copybook parser failed, 7 if the
     * picture parser failed, 13 if errorCheck found nodes with errorstate above 10.
     */
    private int errorstatus = 0;
    private String theErrorString = null;
    private DefaultMutableTreeNode theRootNode = null;
    private boolean skipCC;

    
    /**
     * 
     * @param skipCC indicates whether to skip the first character of each non-empty line (carriage control column)
     */
    public Lineread(boolean skipCC) {
    	this.skipCC = skipCC;
    }
    
  /******************************************
   * alreadyInVec()
   *
   * checks if string s is contained in vector v, returns 1 if true, 0 otherwise
   ******************************************/
  private int alreadyInVec(String s, Vector v)
    {
      int i;
      for (i = 0; i < v.size (); i++)
    if (s.equals((String) v.elementAt (i)))
      return 1;
      return 0;
    }

  /******************************************
   * computeLengths()
   ******************************************/
  private DefaultMutableTreeNode computeLengths(DefaultMutableTreeNode treeroot)
    {
      ParserData parserdata = (ParserData) treeroot.getUserObject();
      parserdata.length = new Integer(rekursivComputeLengths(treeroot));
      return treeroot;
    }

  /******************************************
   * computeOffsets()
   ******************************************/
  private DefaultMutableTreeNode computeOffsets(DefaultMutableTreeNode treeroot)
    {
      ParserData pd = (ParserData) treeroot.getUserObject();
      // The root starts at offset 0, and every other offset is relative to the whole copybook.
      pd.offset = new Integer(0);
      pd.origlnum = 0;
      rekursivComputeOffsets(treeroot, 0);
      return treeroot;
    }

  /******************************************
   * concatcblines()
   *
   * this function concatenates continued lines.
   * it returns a vector where each field contains a complete (cobol) line
   ******************************************/
  private Vector concatcblines(Vector strvec)
    {
      String str = null;
      Vector returnvec = new Vector();
      int curline = -1;
      for (Enumeration en = strvec.elements();
            en.hasMoreElements(); )
        {
          CbLines cba = (CbLines) en.nextElement();
          // Every line here is non-empty after preprocessing, so the last character exists. A line
          // not ending in '.' is joined to the following ones, separated by a blank, until a line
          // ends in '.'.
          if (cba.getStr().charAt(cba.getStr().length() - 1) != '.') // -> line is continued
            { //if this is the first then save also the curline offset
              if (str == null)
                {
                  // A joined line keeps the line number of its first piece.
                  curline = cba.getOrigLineNum();
                  str = new String("");
                }
              str = str + cba.getStr() + " ";
            }
          else
            { //line is terminated here
              if (str != null)
                str = str + cba.getStr();
              else
                {
                  str = cba.getStr();
                  curline = cba.getOrigLineNum();
                }
              returnvec.addElement(new CbLines(str, curline)); // -> store line
              str = null;
              curline = -1;
            }
        }
      // Pieces still pending after the last line, with no closing '.', are not added to the
      // result.
      return returnvec;
    }

  /******************************************
   * convertToTree()
   ******************************************/
  private DefaultMutableTreeNode convertToTree(Vector cpcd, String cpname)
    {
      ParserData rootdata = new ParserData();
      rootdata.dataname = cpname;
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootdata);

      ParserData parserdata = null;
      int lastelem = 0;
      vec_ix = -1;
      // The level of the first entry is the top level; cpcd must not be empty.
      convertToTreeHelper (cpcd, root, ((ParserData) cpcd.elementAt (0)).level);
      return root;
    }

  /******************************************
   * convertToTreeHelper()
   ******************************************/
  private void convertToTreeHelper(Vector cpcd,
                                   DefaultMutableTreeNode root, int lastlevel)
    {
      ParserData pd, pd2;
      DefaultMutableTreeNode d;
      d = null;
      pd = pd2 = null;

      // Each pass consumes the next entry. Example with levels 01 G, 05 A, 05 H, 10 B, 05 C, where
      // G and H are groups: G goes under the root, A and H under G, and B under H. On C the inner
      // call steps back and returns, so C is read again at level 05 and lands under G.
      while ((vec_ix + 1) < cpcd.size ())
    {
      vec_ix = vec_ix + 1;
      pd = (ParserData) cpcd.elementAt (vec_ix);
      if (pd.level == lastlevel)
        {
          //no level change, add current parserdata to current root
          d = new DefaultMutableTreeNode (pd);
          //if group then convert children
          if (pd.group)
        {
          root.add (d); //add to current root
          // Peek at the next entry to learn the child level, then step back so the recursive
          // call's own increment reads it. A group that is the last entry gets no children.
          vec_ix = vec_ix + 1;
          if (vec_ix < cpcd.size ())
            {
              pd2 = (ParserData) cpcd.elementAt (vec_ix);
              vec_ix = vec_ix - 1;
              if (pd2.level > pd.level)
                convertToTreeHelper (cpcd, d, pd2.level);
            }
        }
          else
        root.add (d);
        }
      else if (lastlevel > pd.level)
        {
          //level went down, regress to previous roots until levels are equal again
          vec_ix = vec_ix - 1; //but before regress reduce pointer for cpcd, because on regression
          return; //lastelem was already handled
        }
      else //lastlevel < pd.level
        {
          //level went up, new root
          //handle current parser element
          d = new DefaultMutableTreeNode (pd);
          //if group then convert children
          if (pd.group)
            {
              // An entry deeper than the current level that follows a non-group entry is still
              // added to this root, as a sibling.
              root.add (d); //add to current root
              vec_ix = vec_ix + 1;
              if (vec_ix < cpcd.size ())
            {
              pd2 = (ParserData) cpcd.elementAt (vec_ix);
              vec_ix = vec_ix - 1;
              convertToTreeHelper (cpcd, d, pd2.level);
            }
        }
          else
            {
              root.add (d);
            }
        }
    }
    }

  /**
   * Only leaves become fields, in depth-first order, so groups and REDEFINES placeholders vanish
   * and every REDEFINES alternative appears with its own overlapping offset. Needs strvec filled,
   * since each leaf's origlnum is looked up in it.
   */
  public GenericMap convertTreeToMap(DefaultMutableTreeNode origtree)
    {
      ParserData pd = (ParserData) origtree.getUserObject();
      GenericMap map = new GenericMap();
      map.name = pd.dataname;
      convertTreeToMapRekursiv(origtree, map.fields);
      correctMap(map.fields);
      return map;
    }

  private void convertTreeToMapRekursiv(DefaultMutableTreeNode origtree,
                                        Vector targetvec)
    {

      int i;
      String curstring;
      ParserData pd2;
      DefaultMutableTreeNode node2work;
      GenericField gfield;
      for (i = 0; i < origtree.getChildCount (); ++i)
    {
      node2work = (DefaultMutableTreeNode) origtree.getChildAt (i);
      if (node2work.isLeaf ())
        {
          pd2 = (ParserData) node2work.getUserObject ();
          curstring = (String) strvec.elementAt (pd2.origlnum);
          gfield = new GenericField ();
          gfield.offset = pd2.offset;
          gfield.length = pd2.length;
          gfield.name = pd2.dataname;
          gfield.desc = pd2.desc;
          gfield.type = pd2.type;
          targetvec.addElement (gfield);
        }
      else
        convertTreeToMapRekursiv (node2work, targetvec);
    }
    }

  /**
   * The first occurrence of a name keeps it, and repeats get the earlier count as a suffix, so A,
   * A, A becomes A, A_1, A_2. Every FILLER, F, FILLER_x or F_x is renamed FILLER_1, FILLER_2 and
   * so on, in order of appearance.
   */
  private void correctMap(Vector targetvec)
    {
      Object o;
      int fillerNum = 1;
      Hashtable h = new Hashtable(targetvec.size());
      Integer nameCount;
      for (int i = 0; i < targetvec.size(); ++i) {
        GenericField gf = (GenericField)targetvec.elementAt(i);
        if (!gf.name.startsWith("FILLER_") && !gf.name.startsWith("F_") && !gf.name.equals("FILLER") && !gf.name.equals("F")) { //avoid FILLER etc. names
          nameCount = (Integer)h.get(gf.name);
          if (nameCount == null) h.put(gf.name, new Integer(1));
          else {
            h.put(gf.name, new Integer(nameCount.intValue()+1));
            gf.name += "_" + nameCount.intValue();
          }
        } else {
          gf.name = "FILLER_" + fillerNum;
          fillerNum += 1;
        }
      }

    }
  
  /**
   * Only errorstate above 10 counts; the placeholders' errorstate 2 never reaches it. Messages of
   * all failing nodes are appended to theErrorString, one per line, after any text already there.
   */
  private int errorCheck(DefaultMutableTreeNode root){
    int retCode = 0;
    Vector ret = new Vector();
    for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode worknode = (DefaultMutableTreeNode)e.nextElement();
      ParserData pd = (ParserData)worknode.getUserObject();
      if (pd.errorstate > 10) {
        retCode = 13;
        ret.addElement(pd.errors);
      }
    }
    if (retCode > 0 && ret.size() > 0) {
      if (this.theErrorString == null) {
        this.theErrorString = "";
      }
      for (int i=0; i < ret.size(); ++i) {
        Vector vret = (Vector)ret.elementAt(i);
        for (int j=0; j<vret.size(); ++j) {
          this.theErrorString += (String)vret.elementAt(j) + "\n";
        }
      }
    }
    errorstatus = retCode;
    return retCode;
  }

  public Vector getCobolSourceVector()
    {
      return strvec;
    }

  public int getCobolTree(String cobol_file)
    {
      DefaultMutableTreeNode root = null;
        // The file is read only on the first call; later calls reuse those lines whatever name is
        // passed.
        Vector x = getStrVec(cobol_file);
        if(errorstatus>0)return errorstatus;
        x = parsePreProStrVec(preProcessPlainStrVec(x));
        // On parser failure x is null, so the status must be checked before x is used.
        if(errorstatus>0)return errorstatus;
        x = processRedefinesClauses(x);
      // The map name is the part after the last '/' or, if there is none, after the last '\'. A
      // path ending in a separator keeps its full text. Example: "lib/CPY1" gives "CPY1".
      int lastslash = cobol_file.lastIndexOf('/');
      if (lastslash == -1)
        lastslash = cobol_file.lastIndexOf('\\');
      if (lastslash > -1 && lastslash + 1 < cobol_file.length())
          cobol_file = cobol_file.substring(lastslash + 1,cobol_file.length());
      cobol_file = cobol_file.trim();
      String the_copybook_name = cobol_file.length() == 0
          ? new String("Undefined Name") : cobol_file;

    root = convertToTree(x, the_copybook_name);
    int hErrorCode = this.errorCheck(root);
    if (hErrorCode > 0) {
      return this.errorstatus;
    }

    // Order matters: placeholders must exist before lengths are computed, and offsets need all
    // lengths.
    root = processTree (root);

    root = computeLengths (root);
    root = computeOffsets (root);

      // The root node is stored only when no error was found.
      theRootNode = root;

    return this.errorstatus;
    }

  public String getErrorString() {
    return theErrorString;
  }

  /******************************************
   * getRedefinedFields()
   *
   * Collects the names of all fields that are the subject of another
   * field's REDEFINES clause. Result is a Vector of Strings without duplicates.
   ******************************************/
  private Vector getRedefinedFields(Vector parserdatavec)
    {
      Vector returnvec = new Vector();
      ParserData pd;
      for (int i = 0; i < parserdatavec.size (); i++)
    {
      pd = (ParserData) parserdatavec.elementAt (i);
      if (pd.redefines)
        if (alreadyInVec (pd.redefwhat, returnvec) == 0)
          returnvec.addElement (pd.redefwhat);
    }
      return returnvec;
    }

  public DefaultMutableTreeNode getRootNode()
    {
      return theRootNode;
    }

  /******************************************
   * getStrVec()
   ******************************************/
  private Vector getStrVec(String the_cobol_file)
    {
      if (strvec != null)
    return strvec;
      else
    strvec = new Vector();
      readLines(the_cobol_file);
      return strvec;
    }

  /******************************************
   * parsePreProStrVec()
   *
   * this routine feeds the preprocessed lines to the copybook parser
   * and then feeds all PICTURE strings found to the picture parser.
   * returns null and sets errorstatus if one of the parsers fails
   ******************************************/
  private Vector parsePreProStrVec(Vector plainstrvec)
    {
      CbLines cba;
      int i;
      Vector v = new Vector();
      Vector cpcdata = null;
      ByteArrayInputStream bais = null;
      String str;
         
      for (i = 0; i < plainstrvec.size (); i++)
    {
      cba = (CbLines) plainstrvec.elementAt (i);
      // Each line is prefixed with its source line number so the parser can tag the entries; line
      // 12 "05 A PIC X." becomes " 12; 05 A PIC X. \n".
      str = " " + cba.getOrigLineNum() + "; " + cba.getStr() + " \n";
      // getBytes encodes with the platform default charset.
      bais = new ByteArrayInputStream (str.getBytes ());
      v.addElement (bais);
    }
      Enumeration en = v.elements ();
      SequenceInputStream sis = new SequenceInputStream (en);
      cbparser parser = new cbparser (sis);
      
      try
    {
      cpcdata = parser.parseCopyBook ();
    }
      catch (Exception pe)
    {
      System.out.println("lineread:ParserException:cbparser: " + pe);
      this.errorstatus = 5;
      theErrorString = "cbparser: " + pe.toString();
      return null;
    }

      // build PICTURE parser input and check ...
      v = new Vector ();

      for (i = 0; i < cpcdata.size (); i++)
    {
      ParserData pd = (ParserData) cpcdata.elementAt (i);
      if (pd.picstring != null)
        {
          // The index i tells the picture parser which entry of cpcdata each PICTURE string
          // belongs to.
          str = i + "; " + pd.picstring + " ; ";
          str = str.toUpperCase ();
          bais = new ByteArrayInputStream (str.getBytes ());
          v.addElement (bais);
        }
    }
      en = v.elements ();
      sis = new SequenceInputStream (en);
      picparser parser2 = new picparser (sis);
      try
    {
      cpcdata = parser2.parsePicStr (cpcdata);
    }
      catch (Exception pe2)
    {
      this.errorstatus = 7;
      theErrorString = "picparser: " + pe2.toString();
      return null;
    }
      return cpcdata;
    }

  /******************************************
   * preProcessPlainStrVec()
   *
   * cuts each line to columns 7-72, drops empty and comment lines
   * and concatenates continued lines
   ******************************************/
  private Vector preProcessPlainStrVec(Vector strv)
    {
      String str;
      Vector resultvec = new Vector ();
      CbLines cb;
      for (int i = 0; i < strv.size (); i++)
    {
      str = (String) strv.elementAt (i);
      if (str.length () > 6)
        {
          // Keeps columns 7 to 72 (indexes 6 to 71). Lines of six characters or fewer hold no
          // statement text and become empty.
          str = str.substring (6, str.length () < 72 ? str.length () : 72);
        }
      else
        str = "";
      str = str.trim ();
      // After trimming, a leading '*' or '/' marks a comment line. The stored i is the position in
      // strvec, not in the result.
      if (str.length () > 0 && str.charAt (0) != '*' && str.charAt (0) != '/')
        {
          cb = new CbLines (str, i);
          resultvec.addElement (cb);
        }
    }
      return concatcblines (resultvec);
    }

  /******************************************
   * processRedefinesClauses()
   *
   * marks every OCCURS field as group and flags every field that is
   * the subject of another field's REDEFINES clause as redefined.
   ******************************************/
  private Vector processRedefinesClauses(Vector cpcd)
    {
      Vector redefinedfields = getRedefinedFields (cpcd);
      ParserData pd;
      for (int i = 0; i < cpcd.size (); i++)
    {
      pd = (ParserData) cpcd.elementAt (i);
      // OCCURS entries become groups so that convertToTreeHelper hangs the following deeper
      // entries under them.
      if (pd.occurs_type > 0)
        pd.group = true;
      // The redefined flag is what opens a REDEFINES sequence in rekursivProcessTree.
      if (alreadyInVec (pd.dataname, redefinedfields) > 0)
        {
          pd.redefined = true;
          if (pd.redefines)
        {
          System.out.println
              ("Error: this field redefines a field and IS redefined, this should never happen.");
        }
         }
    }
      return cpcd;
    }

  /******************************************
   * readLines()
   *
   * puts all lines of cobol_file into the vector strvec of this class
   ******************************************/
  private void readLines(String cobol_file)
    {
      LineNumberReader lnreader = null;
      String s;
      try
    {
      // A failure to open or read sets errorstatus 3, so the lines read so far are not parsed.
      lnreader = new LineNumberReader (new FileReader (cobol_file));

      while ((s = lnreader.readLine ()) != null)
        {
      if (skipCC) {
      // Empty lines are kept unchanged.
      if (s.length() > 0) s = s.substring(1); //discard carriage control column
      }
          strvec.addElement (s);
        }

    }
      catch (Exception e)
    {
      System.out.println ("readLines: " + e);
      errorstatus = 3;
      theErrorString = "readLines: " + e.toString();
    }
      finally
    {
      if (lnreader != null)
        try { lnreader.close (); } catch (Exception e2) { }
    }
    }

  /* function to support duplication of Nodes with children, -> Deep Copy */
  private DefaultMutableTreeNode deepCopyNode(DefaultMutableTreeNode s)
    {
      DefaultMutableTreeNode d;
      d = new DefaultMutableTreeNode ();
      ParserData tpd = (ParserData) s.getUserObject ();
      d.setUserObject (tpd.duplicate ());
      for (int i = 0; i < s.getChildCount (); ++i)
    d.add (deepCopyNode ((DefaultMutableTreeNode) s.getChildAt (i)));
      return d;
    }

  
  /**
   * Example: ["2","3"] gives "_2_3"; an empty vector gives "".
   */
  private String buildCountStr(Vector v) {
    if (v.size()==0) return "";
    StringBuffer sb = new StringBuffer(v.size()*2);
    for (Iterator it = v.iterator();it.hasNext();) {
      sb.append("_").append((String)it.next());
    }
    return sb.toString();
    }
  
  /******************************************
   * rekursivComputeLengths
   *
   * computes the length of a group node as the sum of its children.
   * the children of an OCCURS node are duplicated occurs_type times and
   * every copy gets its occurrence number appended to its name.
   *
   * occursNameSuffixes holds the suffixes of all the parent occurs-fields
   *
   * redefined placeholder items are not renamed and get the length
   * of their first alternative
   ******************************************/
  private int rekursivComputeLengths(DefaultMutableTreeNode start2compute)
    {
      // A root without children gets length 0.
      if (start2compute.isLeaf ())
    return 0; //at leaf length is supposed to be set already
      ParserData pd = (ParserData) start2compute.getUserObject ();
    int childcycle = 0;
      DefaultMutableTreeNode d;
      DefaultMutableTreeNode d2;
      ParserData pd2 = null;
      ParserData pd3 = null;
      int childcount;
    // An OCCURS n node keeps its children as occurrence 1 and appends n-1 copies of them. Copies
    // are made before the originals are renamed, so they start from the unsuffixed names. Example:
    // OCCURS 3 over field A gives A_1, A_2, A_3; inside a parent occurrence with suffixes ["2"] it
    // gives A_2_1, A_2_2, A_2_3.
    if (pd.occurs_type > 0)
    {
      childcount = start2compute.getChildCount ();
        for (childcycle = 1; childcycle < pd.occurs_type; ++childcycle)
      {
        for (int j = 0; j < childcount; ++j)
          {
            d = (DefaultMutableTreeNode) start2compute.getChildAt (j);
            pd2 = (ParserData) d.getUserObject ();
            pd3 = new ParserData ();
            d2 = null;
            //duplicate node: nested occurs and redefine placeholders are copied deep,
            //plain fields get a new node with length, type and line number
            if (pd2.occurs_type > 0)
              {
                d2 = deepCopyNode (d);
              }
            else
              {
                if (!pd2.redefplaceholder)
              {
                // A plain copy carries over only length, type and line number from the original.
                pd3.length = new Integer (pd2.length.intValue ());
                pd3.type = new Integer (pd2.type.intValue ());
                pd3.origlnum = pd2.origlnum;
                d2 = new DefaultMutableTreeNode (pd3);
              }
                else
              d2 = deepCopyNode (d);
              }
            //append count extension to name, except for redefplaceholders
            if (!pd2.redefplaceholder)
              {
                ((ParserData) d2.getUserObject ()).dataname = pd2.dataname +
                buildCountStr(pd.occursNameSuffixes) + "_" + (childcycle + 1);
                // A nested OCCURS records the parent suffixes and its occurrence number, so its own
                // children carry them in their names when they are expanded.
                if (pd2.occurs_type > 0)
              {
              ((ParserData) d2.getUserObject ()).occursNameSuffixes.addAll(pd.occursNameSuffixes);
              ((ParserData) d2.getUserObject ()).occursNameSuffixes.add(""+(childcycle + 1));
              }
              }
            start2compute.add (d2);
          }
      }
      //rename the original children as first occurrence after copying
        for (int j = 0; j < childcount; ++j)
      {
        d = (DefaultMutableTreeNode) start2compute.getChildAt (j);
        pd2 = (ParserData) d.getUserObject ();
        if (!pd2.redefplaceholder)
          {
            pd2.dataname = pd2.dataname +
            buildCountStr(pd.occursNameSuffixes) + "_1";
            if (pd2.occurs_type > 0)
          {
          pd2.occursNameSuffixes.addAll(pd.occursNameSuffixes);
          pd2.occursNameSuffixes.add("1");
          }
          }
      }
    }
      //recursion
      for (int i = 0; i < start2compute.getChildCount (); i++)
      {
       // Group lengths are computed bottom-up; leaves keep the length set by the parsers.
       d = (DefaultMutableTreeNode)start2compute.getChildAt (i);
       if(!d.isLeaf())
      ((ParserData)d.getUserObject()).length = new Integer(rekursivComputeLengths (d));
      }
      if (pd.redefplaceholder)
    {
      //length is the length of the first redefines clause
      //(all clauses are supposed to be of same length)
      d = (DefaultMutableTreeNode) start2compute.getChildAt (0);
      // A placeholder is as long as its first alternative. It always has at least one child,
      // because it is built from a non-empty sequence.
      pd2 = (ParserData) d.getUserObject ();
      return pd2.length.intValue ();
    }
      else //it is a normal group node
    {
      childcount = 0;
      for (int i = 0; i < start2compute.getChildCount (); i++)
        {
          d = (DefaultMutableTreeNode) start2compute.getChildAt (i);
          pd2 = (ParserData) d.getUserObject ();
          childcount += pd2.length.intValue ();
        }
      // Example: children of 4 and 6 bytes give a group of 10; an OCCURS 3 of a 4-byte field gives
      // 12.
      return childcount;
    }
    }

  /******************************************
   * rekursivComputeOffsets()
   *
   * Note: only leafs have defined lengths,
   * but at this point all nodes should have defined lengths
   ******************************************/
  private void rekursivComputeOffsets(DefaultMutableTreeNode start2compute,
                      int parentoffset)
    {
      if (start2compute.isLeaf ())
    return;
      ParserData pd = (ParserData) start2compute.getUserObject ();
      DefaultMutableTreeNode d = null;
      ParserData pd2 = null;
      int localoffset = 0;
      //set all offsets in interface of start2compute first
      for (int i = 0; i < start2compute.getChildCount (); i++)
    {
      d = (DefaultMutableTreeNode) start2compute.getChildAt (i);
      pd2 = (ParserData) d.getUserObject ();
      // Offsets are absolute: the parent offset plus the lengths of earlier siblings. Under a
      // placeholder the offset does not advance, so all alternatives start at the same offset.
      // Example: a group at 10 with children of 4 and 6 bytes gives offsets 10 and 14.
      pd2.offset = new Integer (parentoffset + localoffset);
      //(only if this is a regular node, not a redefine placeholder!)
      if (!pd.redefplaceholder) {
          localoffset += pd2.length.intValue ();
      }
       }
      //and recursion
      for (int i = 0; i < start2compute.getChildCount (); i++)
    {
      d = (DefaultMutableTreeNode) start2compute.getChildAt (i);
      pd2 = (ParserData) d.getUserObject ();
      if (!d.isLeaf ())
        rekursivComputeOffsets (d, pd2.offset.intValue ());
    }
    }

  /******************************************
   * processTree()
   ******************************************/
  private DefaultMutableTreeNode processTree(DefaultMutableTreeNode temproot)
    {
      rekursivProcessTree (temproot);
      return temproot;
    }

  /******************************************
   * rekursivProcessTree()
   *
   * Moves each redefined field together with the directly following fields
   * that redefine it under a placeholder node ("REDEFINES clause"),
   * which is marked with errorstate 2 and an explanatory message.
   ******************************************/
  private void rekursivProcessTree(DefaultMutableTreeNode node)
    {
      if (node.isLeaf ())
    return;
      Vector redefinedseq = null;
      DefaultMutableTreeNode rootabovecurrentredefines = null;
      int indexinrootabove = -1;
      //first step into children
      for (int i = 0; i < node.getChildCount (); i++)
    {
      // Children are handled first, so nested groups already have their placeholders.
      if (!((DefaultMutableTreeNode) node.getChildAt (i)).isLeaf ())
        rekursivProcessTree ((DefaultMutableTreeNode) node.getChildAt (i));
    }

      //then process elements yourself
      //assumption: redefines structures are always immediately ordered in the same (subordinate) group
      for (int i = 0; i < node.getChildCount (); i++)
    {
      DefaultMutableTreeNode d = (DefaultMutableTreeNode) node.getChildAt (i);
      ParserData pd = (ParserData) d.getUserObject ();
      // A sequence is a field flagged redefined, followed directly by entries with the redefines
      // flag. It ends at the first other entry or at the last child.
      if (redefinedseq != null) //currently in a redefines structure
        {
          if (pd.redefines)
        {
          redefinedseq.addElement (d);
          if (i + 1 < node.getChildCount ()) //if not at end of node, continue (else handle redefined bloc below)
            continue;
        }
          //the redefines sequence ends here
          //remove all nodes of redefinedseq from current node
          for (int j = 0; j < redefinedseq.size (); j++)
        {
          // The removed nodes are replaced by one placeholder at the position of the redefined
          // field. A redefined field followed by no redefines entry still gets a placeholder with
          // itself as the only alternative, unless it is the last child.
          node.remove ((DefaultMutableTreeNode) redefinedseq.elementAt (j));
        }
          //insert redefines dummy node
          ParserData pd2 = new ParserData ();
          pd2.redefplaceholder = true;
          pd2.dataname = "REDEFINES clause";
          pd2.errorstate = 2;
          pd2.errors.addElement ("Delete alternatives and accept the error or just accept all alternatives.");
          DefaultMutableTreeNode d2 = new DefaultMutableTreeNode (pd2);
          //insert all nodes of redefinedseq in d2
          for (int j = 0; j < redefinedseq.size (); j++)
        {
          d2.add ( (DefaultMutableTreeNode) redefinedseq.elementAt (j));
        }

          //and d2 under node
          node.insert (d2, indexinrootabove);
          //go on with regular iteration
          redefinedseq = null;
          // After the removal and insertion, the entry d that ended the sequence sits at
          // indexinrootabove + 1. i is set there so that the redefined check below, which still
          // looks at d, records the right index if d opens a new sequence. The loop increment then
          // steps past d.
          i = indexinrootabove + 1;
          indexinrootabove = -1;
        }

      //install redefinedseq when redefined is found
      if (pd.redefined)
        {
          redefinedseq = new Vector ();
          redefinedseq.addElement (d);
          rootabovecurrentredefines = node;
          indexinrootabove = i;
          continue;
        }
    }
    }

}
