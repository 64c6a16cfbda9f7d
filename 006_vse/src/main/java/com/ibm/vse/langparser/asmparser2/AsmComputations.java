package com.ibm.vse.langparser.asmparser2;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.langparser.asmparser2.jjtparser.Node;
import com.ibm.vse.langparser.asmparser2.jjtparser.SimpleNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents all the computational functions required to compute
 * the appropriate symbol values for an assembler file.
 */
public class AsmComputations {

	public static final String copyright_notice = "Property of Example Corp. All Rights Reserved.";
	private HashMap listOfSymbols = null;
	private boolean alignmentAllowed = true;
	
	/**
	 * Iteratively computes all statements by computing symbol values
	 * @param dsects		List of all DSECTs to be processed
	 * @return				TRUE if all statements were successfully computed.
	 * @throws Exception
	 */
	public boolean computeAllStatements (ArrayList dsects) throws Exception {
		// Passes repeat because a statement can depend on symbols that resolve only later in the
		// same or a later pass. Each pass restarts the location counter of every DSECT at 0 and
		// rebuilds offsets from there.
		boolean done = false;
		
		// Loop through all DSECTS, computing symbols iteratively until
		// either all symbols are computed, or no progress has been made.
		do {
			boolean changesMade = false;
			// A pass sets done back to false if any statement is still uncomputed. The loop ends
			// when all are computed, or when a pass computes nothing new, in which case the method
			// returns false.
			done = true;
			
			// Iterate through all DSECTs
			Iterator dsectIter = dsects.iterator();
			while (dsectIter.hasNext()) {
				AsmDSect dsect = (AsmDSect) dsectIter.next();
				
				// Initialize current location counter to 0.
				setLocCounter (0);
				setAlignmentAllowed(true);
				// Reset each pass because updateLocCounter only ever raises maxOffset. A stale
				// value would feed an operand-less ORG with the previous pass's size.
				dsect.maxOffset = new Integer(0);
				
				// Compute values for all statements in this DSECT
				Iterator stmtIter = dsect.statements.iterator();
				while (stmtIter.hasNext()) {
					AsmStatement stmt = (AsmStatement) stmtIter.next();
					if (!stmt.isComputed) {
						done = false;
						// Partial progress (for example only the length) also counts as a change
						// and keeps the passes going. The location counter is updated for every
						// statement: an uncomputed one makes it unknown for the rest of this DSECT
						// in this pass.
						if (computeValues(stmt)) changesMade = true;
					}
					
					// Update current location counter according to statement (if possible)
					updateLocCounter(stmt);
				}
			}
			
			// Abort, if no progress was made in this iteration.
			if (!done && !changesMade) break;
		} while (!done);
		
		// Return if all statements were computed.
		return done;
	}
	
	
	/**
	 * Computes the symbol value for an EQU statement. The symbol value is only
	 * available if the equated value is either hardcoded or computable by the
	 * end of the method.
	 * @param stmt				Statement for which value must be computed.
	 * @return					TRUE if the symbol value was computed.
	 * @throws Exception
	 */

	private boolean computeEQU (AsmStatement stmt) throws Exception {
		Node parsedTree = stmt.parsedTree;
		
		SimpleNode exprOperand = null;
		SimpleNode lenAttr = null;
		SimpleNode typeAttr = null;
		
		// Read child 0: expression itself
		if ((parsedTree.jjtGetNumChildren() > 0) && (!parsedTree.jjtGetChild(0).toString().startsWith("Comment"))) {
			// Operand order is fixed: child 0 is the expression, child 1 the explicit length,
			// child 2 the explicit type. Comment nodes in these positions are ignored.
			exprOperand = (SimpleNode) parsedTree.jjtGetChild(0);
		}
		
		// Read child 1: explicit length
		if ((parsedTree.jjtGetNumChildren() > 1) && (!parsedTree.jjtGetChild(1).toString().startsWith("Comment"))) {
			lenAttr = (SimpleNode) parsedTree.jjtGetChild(1);
			// This node marks an omitted length operand, so the length is derived from the
			// expression instead.
			if (lenAttr.toString().equals("$$$NO_VALUE$$$")) lenAttr = null;
		}
		
		// Read child 2: explicit type
		if ((parsedTree.jjtGetNumChildren() > 2) && (!parsedTree.jjtGetChild(2).toString().startsWith("Comment"))) {
			typeAttr = (SimpleNode) parsedTree.jjtGetChild(2);
		}

		// Check if explicit length is available, and determine symbol's length.
		if (lenAttr != null) {
			Integer len = lenAttr.getNodeValue();
			// An explicit length that cannot be evaluated yet leaves symbolLength null. There is
			// no fallback to the implicit length, so the EQU waits for a later pass.
			if (len != null) stmt.symbolLength = len;
		} else if (exprOperand != null) {
			// If not explicitly given, try to determine implicitly
			stmt.symbolLength = findEQUlength(exprOperand);
		}

		// Determine symbol value from expression
		if (exprOperand != null) {
			// Once found, the value is kept; it is evaluated only while still null.
			if (stmt.symbolValue == null) {
				Integer nodeValue = exprOperand.getNodeValue();
				if (nodeValue != null) stmt.symbolValue = nodeValue;
			}
		}
		
		// Return result
		if ((stmt.symbolValue == null) || (stmt.symbolLength == null)) {
			// Both value and length are required before the EQU counts as computed.
			return false;
		} else {
			stmt.isComputed = true;
			return true;
		}
	}
	
	
	/**
	 * Computes the symbol value for an ORG statement. The symbol value is always
	 * available and represents the value of the current assembly location. Since
	 * the ORG statement may have an argument, the target value with respect to the 
	 * current assembly location is determined as well. This value is stored in the
	 * statement object.
	 * @param stmt				Statement for which value must be computed.
	 * @return					TRUE if the symbol value was computed.
	 * @throws Exception 
	 */

	private boolean computeORG (AsmStatement stmt) throws Exception {
		// The value is the location counter. Without an operand, the target is the highest offset
		// this DSECT has reached so far in the current pass.
		Node parsedTree = stmt.parsedTree;
		
		// Make sure current location counter is defined
		AsmStatement locCounterStmt = (AsmStatement) getSymbolList().get("*");
		// "*" is absent after an uncomputed statement earlier in this pass, so the ORG is retried
		// in the next one.
		if (locCounterStmt == null) {
			return false;
		}

		// Symbol value for ORG is always current location counter
		stmt.symbolValue = locCounterStmt.symbolValue;
		
		// Check if explicit target is present
		if (parsedTree == null) {
			// No explicit target: assume 'maxOffset'.
			stmt.ORGtarget = stmt.parentDSect.maxOffset;
		} else {
			SimpleNode expr = (SimpleNode) parsedTree.jjtGetChild(0);
	        Integer nodeValue = expr.getNodeValue();
	        // An operand that cannot be evaluated yet defers the ORG, and the location counter
	        // stays unknown after it.
	        if (nodeValue == null) return false;
	        
	        stmt.ORGtarget = nodeValue;
		}
		
		stmt.isComputed = true;
		return true;
	}
	
	
	/**
	 * Determines the length of a symbol's value (in bytes), and the space 
	 * required by this symbol (in bytes).
	 * @param stmt		Statement for which length must be determined.
	 * @return			TRUE if the length was determined.
	 * @throws Exception
	 */
	
	private boolean computeSymbolLength (AsmStatement stmt) throws Exception {

		// First, determine the number of elements of this symbol
		if (stmt.psCount != null) {
			
			// Number of elements is explicitly given:
			// derive the count from the value of the parse tree
			Integer count = stmt.psCount.getNodeValue();
			// A count that cannot be evaluated yet leaves everything open for a later pass.
			if (count == null) return false;
			stmt.symbolCount = count;
			if (stmt.symbolCount.intValue() == 0) {
				// DUP factor of zero is treated as one.
				stmt.symbolCount = new Integer (1);
				// This flag makes updateLocCounter skip the space of this statement, so it only
				// aligns and reserves nothing.
				stmt.symbolCountWasZero = true;
			}
		} else {
			// Assume one element, since no repeat count is available
			stmt.symbolCount = new Integer(1);
		}
		
		// Determine length of single element, and total space to be allocated
		int tempBitBitLength = -1;
		if (stmt.psModLength != null) {
			// Explicit length specification is present: determine using this value
			Integer sourceLength = ((SimpleNode) stmt.psModLength.jjtGetChild(0)).getNodeValue();
			if (sourceLength == null) return false;
			
			// Determine whether bytes or bits are defined
			boolean lenIsInBits;
			// The unit is recognised from the name of the modifier node.
			if (stmt.psModLength.toString().indexOf("BitLen") > -1) {
				lenIsInBits = true;
			} else if (stmt.psModLength.toString().indexOf("ByteLen") > -1) {
				lenIsInBits = false;
			} else {
				// Length of unknown unit
				throw new AsmComputationException("Unknown parser ModLen value: " + 
													stmt.psModLength.toString());
			}

			if (lenIsInBits) {
				// If given length is in bits, convert to bytes
				int bitlength = sourceLength.intValue();
				int bytelength = bitlength / 8;
				// Pad odd-bit elements to byte length
				if ((bitlength % 8) > 0) bytelength++;
				// Each element is rounded up to whole bytes, for example 12 bits gives 2 bytes.
				stmt.symbolLength = new Integer(bytelength);
				
				// Space is rounded from the total bits, not from the per-element bytes. For
				// example 3 elements of 12 bits are 36 bits, so 5 bytes, while the element length
				// is 2.
				int totalBits = stmt.symbolCount.intValue() * sourceLength.intValue();
				int totalBytes = totalBits / 8;
				// Pad odd-bit arrays to byte length
				if ((totalBits % 8) > 0) totalBytes++;				
				stmt.symbolSpace = new Integer(totalBytes);
			} else {
				// Length already in bytes: just store copy of length expressions.
				stmt.symbolLength = sourceLength;
				// For example count 4 with length 3 gives 12 bytes.
				stmt.symbolSpace = new Integer (stmt.symbolCount.intValue() * sourceLength.intValue());
			}
			
		} else if (stmt.psInitValue == null) {
			// No explicit length and no nominal value: determine from type
			// Get data required to deal with this element type
			AsmTypes.AsmTypeInfo typeInfo = AsmTypes.getTypeInfo(stmt.psTypeValue);
			if (typeInfo == null) {
				throw new AsmComputationException("Unknown symbol type: " +
													stmt.psTypeValue);
			}
			
			// Store length
			stmt.symbolLength = new Integer(typeInfo.defaultBitLength / 8);
			// For example a default of 32 bits with count 10 gives length 4 and space 40.
			stmt.symbolSpace = new Integer(stmt.symbolCount.intValue() * 
											(typeInfo.defaultBitLength / 8));
			
		} else {
			// No explicit length, but a nominal value: determine from initialization value
			tempBitBitLength = getInitValueBitLength(stmt);
			
			// symbolLength is set inside getInitValueBitLength from the first element. The
			// returned bits are already padded, so dividing by 8 is exact.
			stmt.symbolSpace = new Integer(stmt.symbolCount.intValue() * 
					                       (tempBitBitLength / 8));
		}

		return true;
	}
	
	
	/**
	 * Determines the value of a symbol.
	 * @param stmt		Statement for which value must be determined.
	 * @return			TRUE if the value was determined.
	 * @throws Exception
	 */
	
	private boolean computeSymbolValue (AsmStatement stmt) throws Exception {

		// Only possible if length and number of elements are known
		if ((stmt.symbolCount == null) || (stmt.symbolSpace == null)) {
			// The space must be known because updateLocCounter advances by it once the value is
			// set.
			return false;
		}
		
		// Symbol value depends on current location
		AsmStatement locCounterStmt = (AsmStatement) getSymbolList().get("*");
		if (locCounterStmt == null) {
			return false;
		}
		int curValue = locCounterStmt.symbolValue.intValue();
		
		// Determine if alignment should be made according to rules
		boolean alignAllowed = AsmParser.isAutoAlignmentEnabled();
		// Alignment always applies to a zero-count statement. Otherwise it applies only without
		// an explicit length, when the parser option is on, and when the previous statement was
		// not a zero-count one. That suppression lasts for one
		// value computation only, since it is reset just below.
		if (stmt.symbolCountWasZero || 
		    ((isAlignmentAllowed() && (stmt.psModLength == null) && alignAllowed))) {
			// Align symbol to next alignment boundary
			AsmTypes.AsmTypeInfo typeInfo = AsmTypes.getTypeInfo(stmt.psTypeValue);
			if (typeInfo == null) {
				throw new AsmComputationException("Unknown symbol type: " +
													stmt.psTypeValue);
			}
			
			int align = typeInfo.alignmentBoundary; 
			// For example location 13 with boundary 4 gives mod 1 and pad 3, so offset 16.
			int mod = curValue % align;
			
			if (mod > 0) {
				// Add padding to align to next boundary
				int pad = align - mod;
				curValue += pad;
			}
			
		}
		
		// Enable alignment in next pass again
		setAlignmentAllowed(true);
		
		// Store offset as determined
		stmt.symbolValue = new Integer (curValue);
		return true;
	}

	
	/**
	 * Convenience method to compute symbol length, value, and space within
	 * a statement. The location counter is taken into account in the process.
	 * @param stmt		Statement for which all values must be determined.
	 * @return			TRUE if any value was newly determined.
	 * @throws Exception
	 */
	
	private boolean computeValues (AsmStatement stmt) throws Exception {
		boolean changesMade = false;
		// EQU and ORG use their own rules and return their result directly.
		if (stmt.isEQU) {
			return computeEQU (stmt);
		} else if (stmt.isORG) {
			return computeORG (stmt);
		}
		
		// Check if any component is missing, and try to compute appropriately
		if ((stmt.symbolLength == null) || (stmt.symbolSpace == null) ||
			(stmt.symbolCount == null)) {
			// Length comes first because computeSymbolValue needs count and space.
			if (computeSymbolLength (stmt)) changesMade = true;
		}
			
		if (stmt.symbolValue == null) {
			if (computeSymbolValue (stmt)) changesMade = true;
		}
		
		// Mark the symbol as complete once all values are known
		if ((stmt.symbolLength != null) && (stmt.symbolValue != null) &&
			(stmt.symbolSpace != null) && (stmt.symbolCount != null)) {
			// The statement is complete only when all four values are known. A partially computed
			// statement is visited again in the next pass.
			stmt.isComputed = true;
		}
		
		return changesMade;
	}
	
	
	/**
	 * Tries to determine the length of a symbol within an EQU statement
	 * @param exprOperand	Node representing the expression to be evaluated
	 * @return	The appropriate length of this element, if it could be determined
	 */
	private Integer findEQUlength (Node exprOperand) {

		// Determine element type
		if ((exprOperand.toString().startsWith("Ident(*)")) ||
		    (exprOperand.toString().startsWith("Constant")) ||
		    (exprOperand.toString().startsWith("SymbolLen"))) {
			// Hard-coded value or current location: single byte
			// (in case of SymbolLen, length of symbol, not value!)
			return new Integer(1);
		} else if (exprOperand.toString().startsWith("Ident")) {
			// Determine symbol
			String identName = extractValue (exprOperand.toString());
			// Reached only for identifiers other than "*", which the first branch takes although
			// it also starts with "Ident".
			AsmStatement identSym = (AsmStatement) getSymbolList().get (identName);
			if (identSym != null) {
				// Only DC/DS symbols supply their length. If that length is still null, null is
				// returned without searching the children, and the EQU waits.
				if (identSym.isDCDS) {
					// Symbol found: return length
					return identSym.symbolLength;
				} else {
					// Some other instruction
					return new Integer(1);
				}
			}
		}
		
		// Not explicitly determined.
		// Try recursively with all child nodes
		Integer result = null;
		int x = exprOperand.jjtGetNumChildren();
		// Children are searched in order and the first one that yields a length decides.
		for (int n = 0; n < x; n++) {
			Node subNode = exprOperand.jjtGetChild(n);
			result = findEQUlength (subNode);
			if (result != null) break;
		}

		return result;
	}

	
	/**
	 * Determines the bit length of an element based on its initialization value.
	 * @param stmt	Statement for which bit length must be determined.
	 * @return		Bit length for this statement.
	 * @throws Exception
	 */
	private int getInitValueBitLength (AsmStatement stmt) throws Exception {
		String typeValue = stmt.psTypeValue;
		String initValue = stmt.psInitValue;
		Node initTree = stmt.psInitTree;

		// Get data required to deal with this element type
		AsmTypes.AsmTypeInfo typeInfo = AsmTypes.getTypeInfo(typeValue);
		if (typeInfo == null) {
			throw new AsmComputationException("Unknown symbol type: " +
												typeValue);
		}

		// Split initialization parameter into individual coded elements
		ArrayList parsedInitVals = new ArrayList();
		if (typeInfo.multipleValuesPossible) {
			// Multiple values for this element type may be given
			if ((typeInfo.isParenthesed) && (initTree != null)) {
				// Sublist exists: get each element separately
				for (int n = 0; n < initTree.jjtGetNumChildren(); n++) {
					parsedInitVals.add (initTree.jjtGetChild(n));
				}
			} else {
				// String literal: string is enclosed in quotes
				String strg = initValue.substring(1, initValue.length()-1);

				// Every comma splits, so "1,2,3" gives three values and a string without commas
				// gives one.
				int comma = strg.indexOf(",");
				while (comma > -1) {
					String valString = strg.substring(0, comma);
					parsedInitVals.add (valString);
					strg = strg.substring(comma + 1);
					comma = strg.indexOf(",");
				}
				parsedInitVals.add(strg);
			}
		} else {
			// Only a single value for this element type is inserted.
			// This is given as a string beginning with a quote.
			String strg = initValue.substring(1, initValue.length()-1);

			// Hack: since pairs of quotes were reduced, do the same here
			if (stmt.psTypeValue.startsWith("C")) {
				// Doubled quotes count as one character, so IT''S is measured as IT'S, 4
				// characters.
				strg = strg.replaceAll("''", "'");
			}
			
			parsedInitVals.add (strg);
		}
		
		// Determine bit length of these initialization values
		boolean firstElem = true;
		int sumOffset = 0;
		while (parsedInitVals.size() > 0) {
			Object valueObject = parsedInitVals.get(0);

			if (valueObject instanceof Node) {
				// We have a single multi-element which has it's own initialization value
				sumOffset += typeInfo.defaultBitLength;
				
			} else if (valueObject instanceof String) {
				if (typeInfo.initBitLength < 0) {
					// Type has default bit length
					sumOffset += typeInfo.defaultBitLength;
				} else {
					// Type has variable length bytes
					String value = (String) valueObject;
					// Each element is padded on its own, for example 3 characters of 4 bits give
					// 12 bits, padded to 16.
					sumOffset += padBitsToByte (value.length() * typeInfo.initBitLength);
				}
			}
			
			// Store the length of the first element
			if (firstElem) {
				firstElem = false;
				// The first element alone sets the length, for example 12 bits become 16, so
				// length 2.
				int byteLen = padBitsToByte (sumOffset) / 8;
				
				// Store new length in statement
				stmt.symbolLength = new Integer (byteLen);
			}
			
			parsedInitVals.remove(0);
		}
		
		// The result is the padded total of all elements, always a multiple of 8 for non-negative
		// input.
		return padBitsToByte (sumOffset);
	}
	
	
	/**
	 * Indicates whether alignment is allowed.
	 * @return TRUE if alignment is allowed.
	 */
	private boolean isAlignmentAllowed () {
		return alignmentAllowed;
	}
	
	/**
	 * Specifies whether alignment is allowed.
	 * @param alignmentAllowed TRUE if alignment is allowed.
	 */
	private void setAlignmentAllowed (boolean alignmentAllowed) {
		this.alignmentAllowed = alignmentAllowed;
	}
	
	/**
	 * Pads a value to the next byte boundary.
	 * @param numBits The number of bits to be padded,
	 * @return Number of bits rounded up to the next byte boundary.
	 */
	private int padBitsToByte (int numBits) {
		// For example 13 becomes 16, and 16 stays 16.
		int remainder = numBits % 8;
		if (remainder > 0) {
			numBits = numBits + (8 - remainder);
		}
		return numBits;
	}
	
	
	/**
	 * Sets the current location counter.
	 * @param value New value for location counter.
	 */
	private void setLocCounter (int value) {
		// A negative value removes "*", meaning the location is unknown. computeSymbolValue and
		// computeORG then return false.
		if (value < 0) {
			// Indefinite value
			getSymbolList().remove("*");
		} else {
			// Define new value for location counter
			AsmStatement stmt = new AsmStatement();
			stmt.symbolValue = new Integer (value);
			getSymbolList().put("*", stmt);
		}
	}
	
	
	/**
	 * Updates the location counter according to the current statement.
	 * @param stmt Statement for determining LOC COUNTER
	 */
	private void updateLocCounter (AsmStatement stmt) {
		if (!stmt.isComputed) {
			// Statement not fully assembled: indefinite value
			setLocCounter (-1);
		} else if (stmt.isDCDS) {
			// Statement is DC or DS: update location counter
			int nextValue = stmt.symbolValue.intValue();
			// A zero-count statement does not advance the counter; its aligned offset becomes the
			// next location.
			if (!stmt.symbolCountWasZero) {
				// If count is 0, alignment must take place
				nextValue += stmt.symbolSpace.intValue();
			}
			setLocCounter (nextValue);
			
			// Update maximum offset
			if (stmt.parentDSect.maxOffset.intValue() < nextValue) {
				stmt.parentDSect.maxOffset = new Integer (nextValue);
			}
			
			// Disable alignment in next pass if alignment was previously necessary
			if (stmt.symbolCountWasZero) {
				// This suppresses automatic alignment for the next value computation.
				setAlignmentAllowed(false);
			}
			
		} else if (stmt.isORG) {
			// Statement is ORG: update location counter
			setLocCounter (stmt.ORGtarget.intValue());
		}
	}
	
	
	/**
	 * This method assumes that the node has a string value with the following
	 * format: "Ident(<VALUE>)". It extracts and returns <VALUE>.
	 */
	public static String extractValue (String input) {
		// For example "Ident(FIELD1)" gives "FIELD1". The last ")" is used, so inner parentheses
		// stay in the result.
		int beg = input.indexOf("(");
		int end = input.lastIndexOf(")");
		
		// No value: return null
		if ((beg < 0) || (end < 0)) return null;
		
		return input.substring(beg+1, end);		
	}
	
	
	/**
	 * Returns the symbol table, creating it beforehand if necessary.
	 * @return Symbol table, represented as a HashMap.
	 */
	public HashMap getSymbolList () {
		// This map is also filled by AsmFileReader with labelled statements. The key "*" holds the
		// location counter as a pseudo-statement.
		if (listOfSymbols == null) {
			listOfSymbols = new HashMap();
		}
		return listOfSymbols;
	}

	
	/**
	 * Creates fictitious labels for those statements that do not have them.
	 * @param dsects The DSECTs being processed.
	 */
	public void createMissingLabels (List dsects) {
		// Iterate over all DSECTs
		Iterator dsectIter = dsects.iterator();
		while (dsectIter.hasNext()) {
			AsmDSect dsect = (AsmDSect) dsectIter.next();

			// Iterate over all statements in this DSECT
			int curCount = 1;
			Iterator stmtIter = dsect.statements.iterator();
			while (stmtIter.hasNext()) {
				AsmStatement stmt = (AsmStatement) stmtIter.next();
				
				// Skip those statements that do not have fields
				if (!stmt.isDCDS) continue;
				
				// Skip statements that already have a label
				if (stmt.s_label != null) continue;
				
				// Create artificial label and increment
				stmt.s_label = "NONAME-" + curCount;
				curCount++;
			}
		}
	}

	
	/**
	 * Builds a generic DSECT map from the DSECTs being processed.
	 * @param dsects	List of DSECTs being processed.
	 * @param mapsFactory
	 * @return 			Root group representing generic DSECT data.
	 * @throws Exception 
	 */
	public RootGroup convertDSectsToMaps (List dsects, IGenericNodesFactory mapsFactory) throws Exception {
		// Create any missing field names first
		createMissingLabels (dsects);
		
		RootGroup rootGroup = mapsFactory.getRootGroupInstance();

		// Several DSECTs all start at offset 0, so they are placed side by side under one
		// redefines group.
		if (dsects.size() > 1) {
			// More than one DSECT has been defined: these must all be
			// mapped to the same storage location.
			RedefinesGroup redefines = mapsFactory.getRedefinesGroupInstance();
			redefines.setName("KNOWN-DSECTS");
			rootGroup.add(redefines);						
			
			// Add all DSECTs to redefines map
			Iterator dsectIter = dsects.iterator();
			while (dsectIter.hasNext()) {
				AsmDSect dsect = (AsmDSect) dsectIter.next();
		
				// Create MAP representing this dsect
				Group group = mapsFactory.getGroupInstance();
				addDsectToGroup(group, dsect, mapsFactory);
				redefines.add(group);
			}
		
		} else {
			// Only one DSECT has been defined:
			// run through statements and add fields.
			addDsectToGroup(rootGroup, (AsmDSect) dsects.get(0), mapsFactory);
		}
		
		return rootGroup;
	}
	
	
	/**
	 * Adds the contents of a DSECT type to a generic map.
	 * This method does NOT declare any redefinition of subgroups.
	 * @param group				The group representing a particular DSECT
	 * @param dsect				The DSECT from which data is taken
	 * @param mapsFactory		The factory used to create map elements
	 * @throws AsmComputationException
	 */
	private void addDsectToGroup (Group group, AsmDSect dsect, IGenericNodesFactory mapsFactory) 
	    throws AsmComputationException {
		// Create group with this dsect's name.
		group.setName(dsect.dsectName);
		
		// The group length is the largest field end, not the sum of the lengths, because an ORG
		// can move the location backwards.
		int maxLength = 0;
		
		// Iterate over all one-time statements (DC, DS, etc.),
		// ignoring those elements only used for expressions/specifications
		Iterator stmtIter = dsect.statements.iterator();
		while (stmtIter.hasNext()) {
			AsmStatement stmt = (AsmStatement) stmtIter.next();
			
			// Ignore those statements that don't reserve field space
			if (!stmt.isDCDS) continue;
			
			// Add field
			Field newField = mapsFactory.getFieldInstance();
			newField.setName(stmt.s_label);
			newField.setDescription(stmt.comment);
			newField.setOffset(stmt.symbolValue);
			newField.setLength(stmt.symbolSpace);

			// Find data type for this element
			AsmTypes.AsmTypeInfo typeInfo = AsmTypes.getTypeInfo (stmt.psTypeValue);
			if (typeInfo == null) {
				throw new AsmComputationException("Unknown symbol type: " +
						                              stmt.psTypeValue);
			}
			newField.setDataType(typeInfo.dataType);
			
			// For example offset 8 with space 4 ends at 12.
			int fieldEnd = newField.getOffset() + newField.getLength();
			if (fieldEnd > maxLength) {
				maxLength = fieldEnd;
			}

			group.add(newField);
		}
	
		// Set end of group
		group.setOffset(0);
		group.setLength(maxLength);


	}	
	
	
}
