/*
 * Manual test driver: main parses one COBOL file with parseCobolFile_new and prints the resulting
 * tree, one indented line per node showing name, length, offset and relative-offset field. The
 * assembler and PL/1 test methods exist, but main calls only the COBOL one.
 */
package com.ibm.vse.langparser;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RootGroup;

import java.io.File;

import javax.swing.tree.TreeNode;

public class XTester
{
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static void main(String[] args) throws Throwable
	{
		XTester x = new XTester();
		x.testCobol2();
		System.out.println("ready.");
	}
	private void testAsm2() throws Exception { 		
		// Passes true for resolveSymbols, so symbol values are requested through mycallback.
		debugOutputTree(ParserInvoker.parseAsmSourceFile_new(new File("C:\\Projects\\langparser\\tests\\ibblokxx.asm"),false,true,new mycallback()));
	}
	private void testCobol2() throws Throwable {
		debugOutputTree(ParserInvoker.parseCobolFile_new(new File("C:\\Projects\\cics2ws-ocean-test\\BankExample\\BankCB.cbl"),false));
		System.out.println("-----------------------------------------");
	}
	/**
	 * The root line omits the relative-offset value; children start at a two-space indent.
	 */
	private void debugOutputTree(RootGroup node) {		
		String dumpline = node.getName()+" (len="+node.getLength()+"; offs="+node.getOffset()+")";
		System.out.println(dumpline);
		debugOutputTree(node, "  ");
	}
    /**
     * Each nested level adds two spaces. Any child that is not a Group is cast to Field.
     */
    private void debugOutputTree(Group node, String prefix) {
		for (int i=0; i<node.getChildCount(); i++) {
			TreeNode child = node.getChildAt(i);
			if (child instanceof Group) {
				Group childgroup = (Group)child;
				String dumpline = prefix+childgroup.getName()+" (len="+childgroup.getLength()+"; offs="+childgroup.getOffset()+"; rel="+childgroup.getOffsetRelativeToEndOfField()+")";
				System.out.println(dumpline);
				debugOutputTree(childgroup, prefix+"  ");				
			} else {
				Field childfield = (Field)child;
				String dumpline = prefix+childfield.getName()+" (len="+childfield.getLength()+"; offs="+childfield.getOffset()+"; rel="+childfield.getOffsetRelativeToEndOfField()+")";
				System.out.println(dumpline);
			}
		}
    }
	private void testPl1_new() throws Throwable {
		File fFile = new File("C:\\---rueber\\rentendaten.pl1");
		debugOutputTree(ParserInvoker.parsePl1File_new(fFile,true));
	}    

	// test callback that simply returns the given length
	static class mycallback implements AsmParserCallback {
		/**
		 * Ignores type and content and returns the given length, so a length of 4 yields 4.
		 */
		public int getCharSelfDefiningTermValue(String type, String content, Integer length) {
			System.out.println("ASM callback returns "+length.toString());
			return length.intValue();
		}
	}
}
