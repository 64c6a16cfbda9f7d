/*
 * Runs a language parser on a sample file and prints the resulting node tree, one node per line.
 * main calls only the COBOL test, and the assembler and PL/1 helpers feed the same printer. The
 * printer recurses through Group children, adding two spaces of indentation per level, and prints
 * fields with their converter data type.
 */
package com.ibm.vse.langparser;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.io.File;

import javax.swing.tree.TreeNode;

/**
 *
 * Just some test methods to try out some things.
 *
 */
public class XTester {

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM"
    + " 5686-CF8"
    + " (C) Copyright IBM Corp. 2006"
    + "  All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with IBM Corp.";


    //=== test mainline
    public static void main(String[] args) throws Throwable {
      XTester test = new XTester();
      test.testCobol2();
      System.out.println("ready.");
    }

    private void testAsm2() throws Exception {
      // ParserInvoker keeps a static running flag, so this throws if another assembler parse is in
      // progress; false hides the error list and true asks for lowercase names.
      RootGroup root = ParserInvoker.parseAsmSourceFile_new(new File("C:\\Projects\\langparser\\tests\\org-comma.asm"), false, true, new mycallback());
  
      debugOutputTree(root);
    }
    
    private void testCobol2() throws Throwable {
      // The two-argument overload passes a null factory, so ParserInvoker falls back to
      // DefaultGenericNodesFactory.
      RootGroup root = ParserInvoker.parseCobolFile_new(new File("C:\\Projects\\langparser\\tests\\cbshort.cb"), false);
  
      debugOutputTree(root);
    }

    /**
     * The root line has no indentation and its children start at two spaces; a root R holding
     * group G with field F prints "R", "  G", "    F".
     */
    private void debugOutputTree(RootGroup root) {
      String s = root.getName() + " (len=" + root.getLength() + "; offs=" + root.getOffset() +")";
      System.out.println(s);
      debugOutputTree(root, "  ");
    }


    
    private void debugOutputTree(Group group, String pre) {
        int i;
        int max = group.getChildCount();
        for (i = 0; i < max; i ++) {
            TreeNode tr = group.getChildAt(i);
            // Any child that is not a Group is cast to Field, so another TreeNode type would throw
            // ClassCastException.
            if (tr instanceof Group) {
                Group g = (Group)tr;
                String typ = g.getClass().getName();
                if (g instanceof FixRepeatGroup) {
                    FixRepeatGroup frg = (FixRepeatGroup)g;
                    typ = typ + " (repeats=" + frg.getRepeatCount() + ")";
                } else if (g instanceof VariableRepeatGroup) {
                    VariableRepeatGroup vrg = (VariableRepeatGroup)g;
                    // Variable repeat groups report their maximum count, since the actual count is
                    // not fixed.
                    typ = typ + " (repeats=" + vrg.getMaxRepeatCount() + ")";
                }
                String s = pre + g.getName() + " (len=" + g.getLength()+ "; offs=" + g.getOffset() + "; rel=" + g.getOffsetRelativeToEndOfField() + "; " + typ +")";
                System.out.println(s);
                debugOutputTree(g, pre + "  ");
            } else {
                Field f = (Field)tr;
                String s = pre + f.getName() + " (len=" + f.getLength() + "; offs=" + f.getOffset() + "; rel=" + f.getOffsetRelativeToEndOfField()+ "; type='" + f.getDataType().toConverterString() +"')";
                System.out.println(s);
            }
        }
    }


  
    private void testPl1_new() throws Throwable {
      // true selects the PLX format.
      RootGroup root = ParserInvoker.parsePl1File_new(new File("C:\\---rueber\\rentendaten.pl1"), true);
      debugOutputTree(root);
      
    }

    static class mycallback implements AsmParserCallback {
        /**
         * Returns the value the parser already determined, so the parser keeps it unchanged; value
         * must not be null because toString is called on it.
         */
        public int getCharSelfDefiningTermValue(
                String fil,
                String resolved,
                Integer value) {
            System.out.println("ASM callback returns " + value.toString());
            return value.intValue();
        }
    }


}
