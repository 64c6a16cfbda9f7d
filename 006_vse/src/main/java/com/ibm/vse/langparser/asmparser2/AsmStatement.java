package com.ibm.vse.langparser.asmparser2;

import com.ibm.vse.langparser.asmparser2.jjtparser.SimpleNode;
import com.ibm.vse.langparser.asmparser2.jjtparser.eg2;

/**
 * This represents one single HLASM source statement.
 */
public class AsmStatement {
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Owning DSECT; this class never sets it and only declares it.
	 */
	public AsmDSect parentDSect = null;
	public int lineNumber;
	
	// The label, the operation code, and the operands and comments of the statement.
	public String s_label = null, s_opcode = null, s_operand_and_comment = null;
	
	/**
	 * The statement text.
	 */
	public String statement; 	
	
	/** 
	 * The parsed operand field of the statement.
	 * Each part is represented by one node of a parser-tree. 
	 */
	public SimpleNode parsedTree = null;
	
	// Statement parts, set by "splitStatementParts" method
	public SimpleNode psCount = null;
	public String psTypeValue = null;
	public SimpleNode psModLength = null;
	public String psInitValue = null;
	public SimpleNode psInitTree = null;
	
	/**
	 * Computed results stay null until computed; ORG and DSECT fill some of them in
	 * parseStatement.
	 */
	public Integer symbolValue = null;
	public Integer symbolCount = null;
	public Integer symbolLength = null;
	public Integer symbolSpace = null;
	public boolean symbolCountWasZero=false;
	
	public String comment = null;
	
	/** 
	 * If symbolValue, symbolCount, symbolLength or symbolSpace contain a value
	 * or not. If they are not computed, they may be computed later if the
	 * information is still there.
	 */
	public boolean isComputed = false;
	
	/** Values that were set by the specific statement types. */
	public boolean isEQU=false, isORG=false, isDCDS=false;
	
	/** If this is an ORG statement, this field contains the target address of the ORG operation */
	public Integer ORGtarget = null;

	/**
	 * Just a constructor without any initialization. Should only be used for test purposes.
	 */
	public AsmStatement() {}
		
	/**
	 * Constructor for AsmStatement
	 * 
	 * @param _statement The HLASM statement to parse
	 * @param _lineNumber The line number of the statement
	 */
	public AsmStatement(String _statement, int _lineNumber) {
		statement   = _statement;
		lineNumber  = _lineNumber;
		
		// With null text the label, opcode and operand fields all stay null.
		if (_statement == null)
			return;
		
		/* If the statement does not start with a space character, it has a
		 * label. Else only the operation code and the operand field are
		 * available.
		 */
		String t= statement;
		// A leading space means no label; otherwise the label runs up to the first space, e.g.
		// "FIELD DS F" gives label "FIELD" and remaining text "DS F".
		if (statement.startsWith(" "))
			t = statement.trim();
		else if (statement.indexOf(" ") < 0) {
			s_label = statement;
			t = "";
		} else {
			s_label = statement.substring(0, statement.indexOf(" "));
			t = statement.substring(statement.indexOf(" "));
			t = t.trim();
		}

		// split operation code and the operand field
		if (t.indexOf(" ") < 0) {
			// No operand field
			s_opcode = t;
		} else {
			// Operand and comment are kept together
			s_opcode = t.substring(0, t.indexOf(" "));
			// Operand and comment stay in one string; the comment is split out later from the
			// parsed tree, e.g. "DS CL8 TEXT" gives opcode "DS" and "CL8 TEXT".
			s_operand_and_comment = t.substring(t.indexOf(" ")).trim();
		}
	}

	/**
	 * Using the eg2 grammar, this method tries to parse the 
	 * statement and to extract the required information. Hereby, the 
	 * parsed parts of the statement will be seperated and every part will
	 * be stored in an own variable. All in all, the following information
	 * will be extracted:
	 * - the complete tree of the statement
	 * - the repetition count
	 * - the type of the constant
	 * - the nominal value of the constant
	 * - the modifier length value
	 * - the comment
	 * 
	 * @return <b>True</b> if the statement is unknown and will be ignored
	 */
	public boolean parseStatement() {
		
		// Handle EQU statement and statement type DSECT
		/* This is a very simplifying insert to ignore some statement types.
		 * If this should be extended, please insert a new "if" and rewrite the
		 * code underneath that if.
		 */
		if (s_opcode.equals("DC") || s_opcode.equals("DS")) {
			isDCDS = true;
			parsedTree = eg2.parseDC_DS(s_operand_and_comment);
		} else if (s_opcode.equals("ORG") || s_opcode.equals("EQU")) {
			SimpleNode tmpTree = null;
			if (s_operand_and_comment != null) {
				// An ORG operand of "," alone or starting with ", " is not parsed, so parsedTree
				// stays null and no parts are split. An EQU operand is parsed whenever one is
				// present.
				if (!s_opcode.equals("ORG") || (!s_operand_and_comment.equals(",") && !s_operand_and_comment.startsWith(", ")) )
					tmpTree = eg2.parseEQU(s_operand_and_comment);
			}

			if (s_opcode.equals("ORG")) {
				isORG = true;
				
				parsedTree=tmpTree;
				// ORG takes no storage, so length, space and count are zero; symbolValue is left
				// unset and isComputed stays false.
				symbolLength=new Integer(0);
				symbolSpace=new Integer(0);
				symbolCount=new Integer(0);
			} else { 
				// EQU only
				isEQU = true;
				
				parsedTree=tmpTree;
			}
		} else if (s_opcode.equals("DSECT")) {
			// DSECT is flagged as EQU with fixed values (length 1, value 0, no count or space), so
			// it is marked computed and returns before any splitting.
			isEQU = true;
			
			symbolLength=new Integer(1);
			symbolSpace=new Integer(0);
			symbolValue=new Integer(0);
			symbolCount=new Integer(0);
			isComputed = true;
			return false;   // No warning
		} else {
			// Unknown opcodes are reported on stderr with line number and text; true tells the
			// caller to skip the statement.
			System.err.println("Unknown statement, will be ignored: ");
			System.err.println(lineNumber+": "+"  '"+statement+"'");
			return true;
		}
		
		// Split parts of statement
		splitStatementParts();
		
		// Also false when parsing gave no tree; parsedTree is then null and the ps fields stay
		// null.
		return false;
	}
	
	/**
	 * Splits a parsed tree in his parts.
	 */
	private void splitStatementParts() {
		// Check if the pattern could be parsed.
		if (parsedTree == null) return;
		
		// Children are told apart by the prefix of their toString() text ("Type", "ModLen",
		// "Init", "Comment") built by the AST classes, so changing that text changes this
		// dispatch. ModScale and ModExponent nodes are recognised but not kept.
		int cnt = parsedTree.jjtGetNumChildren();
		for (int i = 0; i < cnt; ++i) {
			SimpleNode node = (SimpleNode) parsedTree.jjtGetChild(i);
			
			// Only the first child can become the repetition count, and only when it is not a Type
			// node; any other non-Type first child is taken as the count.
			if (i == 0 && !node.toString().startsWith("Type")) {
				/*
				 * The first token could contain the repetition definition or 
				 * the type. The type is in a different tree node, so the node with
				 * type could be recognized. If recognition failed, the repetition
				 * definition is expected.
				 */
				psCount = node;
				
			} else if (node.toString().startsWith("Type")) {
				psTypeValue = AsmComputations.extractValue(node.toString());
			} else if (node.toString().startsWith("ModLen")) {
				psModLength = node;
			} else if (node.toString().startsWith("ModScale")) {
				// nothing
			} else if (node.toString().startsWith("ModExponent")) {
				// nothing
			} else if (node.toString().startsWith("Init")) {
				psInitValue = AsmComputations.extractValue(node.toString());
				psInitTree = node;
			} else if (node.toString().startsWith("Comment")) {
				comment = AsmComputations.extractValue(node.toString());
			}
		}
	}
}
