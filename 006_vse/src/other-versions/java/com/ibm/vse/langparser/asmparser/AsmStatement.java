/*
 * Splits one assembler source line into label, opcode, and operand-plus-comment text.
 * parseStatement then picks a parser rule by opcode and hands the operand text to AsmParser.
 * splitStatementParts spreads the children of the resulting tree into the count, type,
 * length-modifier, init and comment fields. The constructor must run before parseStatement,
 * because parseStatement reads s_opcode without a null check. The symbol* fields are set here only
 * for ORG and DSECT and are otherwise left null.
 */
package com.ibm.vse.langparser.asmparser;

import com.ibm.vse.langparser.asmparser.jjtparser.AsmParser;
import com.ibm.vse.langparser.asmparser.jjtparser.SimpleNode;

/**
 * 
 * This class helps to analyze an A/ASM Statement as DC and DS are parsed by the same "parser" (rule),
 *  the other A/ASM statements as well
 *
 */
public class AsmStatement {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public AsmDSect parentDSect = null;
	public String statement;
	public int lineNumber;
	public String s_label = null;
	public String s_opcode = null;
	public String s_operand_and_comment = null;
	public SimpleNode parsedTree = null;

	public SimpleNode psCount = null;
	public String psTypeValue = null; // holds the type name
	public SimpleNode psModLength = null;
	public String psInitValue = null;
	public SimpleNode psInitTree = null;
	
	public Integer symbolValue = null;
	public Integer symbolCount = null;
	public Integer symbolLength = null;
	public Integer symbolSpace = null;
	public String comment = null;

	public boolean isComputed = false;
	public boolean isEQU = false;
	public boolean isORG = false;
	public boolean isDCDS = false;
	public Integer ORGtarget = null;

	public AsmStatement() {
	// Empty Constuctor
	}

	public AsmStatement(String Statement, int lineNumber) {
		statement = Statement;
		this.lineNumber = lineNumber;

		// With a null statement, every part stays null, so parseStatement must not be called on
		// such an object.
		if (Statement == null) {
			return;
		}
		
		String nodesString;
		// A leading blank means there is no label: "  DS F" gives nodesString "DS F". Only the
		// space character separates fields; tabs do not.
		if (statement.startsWith(" ")) {
			nodesString = statement.trim();
		} else if (statement.indexOf(" ") < 0) {
			s_label = statement;
			nodesString = "";
		} else {
			// For "FLD DS CL8 text", the label is "FLD" and nodesString is "DS CL8 text".
			s_label = statement.substring(0, statement.indexOf(" "));
			nodesString = statement.substring(statement.indexOf(" ")).trim();
		}

		// A single token such as "DSECT" becomes the opcode, and s_operand_and_comment stays null.
		if (nodesString.indexOf(" ") < 0) {
			s_opcode = nodesString;
			return;
		}

		// For "DS CL8 text", the opcode is "DS" and s_operand_and_comment is "CL8 text".
		s_opcode = nodesString.substring(0, nodesString.indexOf(" "));
		s_operand_and_comment = nodesString.substring(nodesString.indexOf(" ")).trim();
	}
	
	/**
	 * Returns true only for an unrecognised opcode, which is then skipped. The local parsedTree
	 * shadows the field, and the field is assigned only after the DC, DS, ORG and EQU branches.
	 */
	public boolean parseStatement() {
		SimpleNode parsedTree = null;
		if (s_opcode.equals("DC") || s_opcode.equals("DS")) {
			isDCDS  = true;
			parsedTree = AsmParser.parseDC_DS(s_operand_and_comment);

		} else if (s_opcode.equals("ORG") || s_opcode.equals("EQU")) {
			// An ORG or EQU with no operand leaves the tree null, so splitStatementParts returns
			// at once.
			if (s_operand_and_comment != null) {
				parsedTree = AsmParser.parseEQU(s_operand_and_comment);
			}

			if (s_opcode.equals("ORG")){
				isORG = true;
				// ORG gets zero length, space and count, so it reserves nothing. isComputed stays
				// false and symbolValue stays null.
				symbolLength = new Integer("0");
				symbolSpace = new Integer("0");
				symbolCount = new Integer("0");
			}else{
				isEQU = true;
			}
		} else if (s_opcode.equals("DSECT")) {
			// DSECT is flagged like an EQU with value 0 and length 1, and it is already marked
			// computed. It returns before splitStatementParts, so no tree is kept.
			isEQU = true;
			symbolLength = new Integer("1");
			symbolSpace = new Integer("0");
			symbolValue = new Integer("0");
			symbolCount = new Integer("0");
			isComputed = true;

			return false;
		}

		else {
			// The unknown opcode is reported on stderr with its line number, and the caller is
			// told through the true result.
			System.err.println("Unknown statement, will be ignored: ");
			System.err.println(lineNumber + ": " + "  '" + statement + "'");
			return true;
		}
		this.parsedTree = parsedTree;
		splitStatementParts();
		return false;
	}
	
	// distributes the children of the parsed tree to the statement parts
	private void splitStatementParts(){

		// The children are classified by the prefix of their toString text. If a prefix occurs
		// twice, the later child overwrites the earlier one.
		if (parsedTree == null) {
			return;
		}
		int i = 0;
		int childs = parsedTree.jjtGetNumChildren();
		while (i < childs) {
			SimpleNode childNode = (SimpleNode) parsedTree.jjtGetChild(i);
			// Whatever first child is not a Type node is taken as the duplication count. For
			// "3CL8", the count node comes before the Type node.
			if (i == 0 && !childNode.toString().startsWith("Type")) {
				psCount = childNode;

			} else if (childNode.toString().startsWith("Type")) {
				// "Type" is tested before the other prefixes, so a Type child in position 0 is
				// never taken as the count.
				psTypeValue = AsmComputations.extractValue(childNode.toString());
				// tree not needed so far, therefore not saved
			} else if (childNode.toString().startsWith("ModLen")) {
				psModLength = childNode;
			} else if (childNode.toString().startsWith("ModScale")) {
				// not evaluated
			} else if (childNode.toString().startsWith("ModExponent")) {
				// not evaluated
			} else if (childNode.toString().startsWith("Init")) {
				// Init will contain the initialization values/data
				psInitValue = AsmComputations.extractValue(childNode.toString());
				// Init keeps both the extracted text and the subtree, so the initial data can be
				// evaluated later. A child matching no prefix after position 0 is ignored.
				psInitTree = childNode;

			} else if (childNode.toString().startsWith("Comment")) {
				comment = AsmComputations.extractValue(childNode.toString());
				// tree not needed so far, therefore not saved
			}
			i++;

		}

	}
}
