package com.ibm.vse.langparser.asmparser;

import com.ibm.vse.genericmapping.GenericField;
import com.ibm.vse.genericmapping.GenericMap;
import com.ibm.vse.langparser.asmparser.jjtparser.Node;
import com.ibm.vse.langparser.asmparser.jjtparser.SimpleNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Computes lengths and offsets of DC/DS, EQU and ORG statements. Labels resolve through one symbol
 * map, whose "*" entry is the location counter.
 */
public class AsmComputations
{	
	public static final String			copyright_notice	= "Licensed Materials - Property of IBM " + 
															"5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. " +
															"US Government Users Restricted Rights - Use, duplication or " +
															"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private HashMap						listOfSymbols				= null;
	/**
	 * Cleared after a computed zero-count DC/DS so the next statement whose value is computed here
	 * is not auto-aligned; reset after every such use.
	 */
	private boolean						alignmentAllowed			= true;
	
	/**
	 * Computes length, space and offset of all statements in the given DSECTs.
	 * All statements are processed repeatedly until every statement is computed
	 * or a pass makes no more progress.
	 * 
	 * @return true if all statements could be computed
	 */
	public boolean computeAllStatements(ArrayList sects) throws Exception
	{
		boolean finished, progressWasMade;
		do {
			finished = true;
			progressWasMade = false;
			
			//loop over all DSects and statements in them
			for (Iterator sectsIter = sects.iterator(); sectsIter.hasNext();)
			{
				AsmDSect sect = (AsmDSect) sectsIter.next();
				// The counter and maxOffset restart on every pass, so ORG without an operand sees
				// only offsets reached earlier in the same pass.
				setLocCounter(0); // every DSECT starts at offset 0
				setAlignmentAllowed(true);
				sect.maxOffset = new Integer(0);
				
				for (Iterator statementIter = sect.statements.iterator(); statementIter.hasNext();)
				{
					AsmStatement statement = (AsmStatement) statementIter.next();
					
					if (!statement.isComputed)
					{
						finished = false;
						
						if (computeValues(statement))
							progressWasMade = true;
					}
					// Removing "*" makes every later statement of this DSECT fail its value
					// computation until a later pass.
					updateLocCounter(statement); //an uncomputed statement invalidates the location counter
				}
			}
		} while (!finished && progressWasMade); //repeat all until no more progress is made
		
		return finished;
	}
	
	/**
	 * Operands are value, length and a third one; nodes named "Comment..." are skipped.
	 * "$$$NO_VALUE$$$" means no explicit length, so the length comes from the value expression.
	 * Returns true only when both value and length are known.
	 */
	private boolean computeEQU(AsmStatement statement) throws Exception
	{
		SimpleNode tree = (SimpleNode) statement.parsedTree;
		
		SimpleNode lengthNode = null, valueNode = null, commentNode = null;
		
		// operands: value, length, third operand
		if( tree.jjtGetNumChildren() > 0 && !tree.jjtGetChild( 0 ).toString().startsWith( "Comment" ) )
			valueNode = ( SimpleNode ) tree.jjtGetChild( 0 );

		if( tree.jjtGetNumChildren() > 1 && !tree.jjtGetChild( 1 ).toString().startsWith( "Comment" ) )
		{
			lengthNode = ( SimpleNode ) tree.jjtGetChild( 1 );
			
			if(lengthNode.toString().equals("$$$NO_VALUE$$$"))
				lengthNode = null;
		}
		
		if( tree.jjtGetNumChildren() > 2 && !tree.jjtGetChild( 2 ).toString().startsWith( "Comment" ) )
		{
			commentNode = ( SimpleNode ) tree.jjtGetChild( 2 );
		}
		
		if (lengthNode != null)
		{
			Integer value;
			if( (value = lengthNode.getNodeValue()) != null) statement.symbolLength = value;
		}
		else if (valueNode != null)
		{
			statement.symbolLength = findEQUlength(valueNode);
		}
		
		// A value already found is kept across passes.
		if( valueNode != null && statement.symbolValue == null)
		{
			Integer value;
			if( (value = valueNode.getNodeValue()) != null) statement.symbolValue = value;
		}
		
		if(statement.symbolValue != null && statement.symbolLength != null)
		{
			statement.isComputed = true;
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * The statement's own value is the current location. With no operand the counter moves to the
	 * highest offset this DSECT has reached so far.
	 */
	private boolean computeORG(AsmStatement statement) throws Exception
	{
		Node internalTree = statement.parsedTree;
		
		AsmStatement locCounter = (AsmStatement) getSymbolList().get("*");
		
		if (locCounter == null) return false; //undefined loc counter, abort
		
		statement.symbolValue = locCounter.symbolValue;
				
		if (internalTree == null)
			statement.ORGtarget = statement.parentDSect.maxOffset;
		else
		{ 
			//find out ORG target address value
			SimpleNode node = (SimpleNode) internalTree.jjtGetChild(0);
			
			Integer ORGtarget = node.getNodeValue();
			
			if (ORGtarget != null)
				statement.ORGtarget = ORGtarget;
			else 
				return false;
		}

		statement.isComputed = true;
		
		return true;
	}
	
	
	/**
	 * compute count, length & space values.
	 * @return true if the values could be computed
	 * @throws Exception
	 */
	private boolean computeSymbolLength(AsmStatement statement) throws Exception
	{
		/* 
		 * count defaults to 1.
		 * with a length modifier: length = modifier (bit lengths rounded up to bytes), space = count * modifier.
		 * otherwise: length from the type default or the initial value, space = count * length.
		 */
				
		//count, for all symbols
		if (statement.psCount != null)
		{
			Integer value = statement.psCount.getNodeValue();
			if (value != null)
				statement.symbolCount = value;
			else
				return false;
		}
		else		
			statement.symbolCount = new Integer(1);
			
		
		//special case if psModLength defined
		//for bit length, trunc to bytes and add +1byte for remaining bits
		//symbolSpace = psCount*psModlength
		if ( statement.psModLength != null)
		{
			Integer symbolLength;
			
			Integer value = ((SimpleNode) statement.psModLength.jjtGetChild(0)).getNodeValue();
			
			if (value != null)
				symbolLength = value;
			else
				return false;
			
			
			//psModLength has to be either bitLength or byteLength, fail if not one or the other...
			boolean isBitLength;
				
			// The modifier kind is read from the node's name.
			if (statement.psModLength.toString().indexOf("BitLen") > -1)
			{
				isBitLength = true;
			}
			else if (statement.psModLength.toString().indexOf("ByteLen") > -1)
			{
				isBitLength = false;
			}
			else
			{
				throw new AsmComputationException("Unknown parser ModLen value: " + statement.psModLength.toString());
			}
			
			
			int bytes;
			if (isBitLength) 
			{
				//symbolLength is bytelen, symbolSpace = psCount*psModLength(bit)/8
				
				bytes = symbolLength.intValue()/8; //truncated length (full bytes)
				
				if (symbolLength.intValue() % 8 > 0) bytes++;
				
				statement.symbolLength = new Integer(bytes);
				
				//symbolSpace...
				int tempBits = statement.symbolCount.intValue()*symbolLength.intValue();
				int tempBytes = tempBits/8;
				if (tempBits % 8 > 0) tempBytes++;
				
				statement.symbolSpace = new Integer(tempBytes);
			}
			else
			{
				//symbolLength is bytelen, symbolSpace = psCount*psMod
				statement.symbolLength = symbolLength;
				statement.symbolSpace = new Integer(statement.symbolCount.intValue()*(symbolLength.intValue()));
			}
		
			return true;
		}		

		
		//no length modifier: use the type's default length or the length of the initial value
		if (statement.psInitValue == null) 
		{
			AsmTypes.AsmTypeInfo type = AsmTypes.getTypeInfo(statement.psTypeValue);
			
			if (type == null) throw new AsmComputationException("Unknown symbol type: " + statement.psTypeValue);			
			
			statement.symbolLength = new Integer(type.defaultBitLength/8);
			statement.symbolSpace = new Integer(statement.symbolCount.intValue()*(type.defaultBitLength/8)); 
		}
		else
		{
			int initLen = getInitValueBitLength(statement);
			statement.symbolSpace = new Integer(statement.symbolCount.intValue()*(initLen/8));
		}
				
		return true;
	}
	
	
	/**
	 * compute address values
	 */
	private boolean computeSymbolValue(AsmStatement statement) throws Exception
	{
		// Needs count and space from computeSymbolLength first.
		if (statement.symbolCount == null || statement.symbolSpace == null)
		{
			return false;
		}
		
		AsmStatement locCounter = (AsmStatement) getSymbolList().get("*");
		
		if (locCounter == null) return false; //undefined loc counter, abort
		
		int addr = locCounter.symbolValue;
		
		boolean doAlignment = AsmParser.isAutoAlignmentEnabled();
	
		//align to the type's boundary for zero-count entries or when automatic alignment applies
		if( statement.symbolCount.intValue() == 0 
				|| ( isAlignmentAllowed() && statement.psModLength == null && doAlignment ) )
		{
			AsmTypes.AsmTypeInfo type = AsmTypes.getTypeInfo(statement.psTypeValue);
			
			if (type == null) throw new AsmComputationException("Unknown symbol type: " + statement.psTypeValue);			
			
			int alignmentLength = type.alignmentBoundary;
			
			int diff = addr % alignmentLength;
			if (diff > 0) addr +=  (alignmentLength - diff);
		}
		setAlignmentAllowed(true);
		
		statement.symbolValue = new Integer(addr);
		
		return true; //finished&succeeded
	}
	
	/**
	 * Returns true on any partial progress so the outer loop keeps going. isComputed is set only
	 * once all four values exist.
	 */
	private boolean computeValues(AsmStatement statement) throws Exception
	{
		if (statement.isEQU)
		{
			return computeEQU(statement);
		}
		if (statement.isORG)
		{
			return computeORG(statement);
		}
		
		else
		{
			boolean retVal = false;
		
			if ((statement.symbolLength == null 
						|| statement.symbolSpace == null
						|| statement.symbolCount == null) && computeSymbolLength(statement)) 
			{ 
					retVal = true;
			}
			
			if (statement.symbolValue == null && computeSymbolValue(statement)) 
			{
				retVal = true;
			}
			
			if (statement.symbolLength != null 
					  && statement.symbolValue != null 
					  && statement.symbolSpace != null 
					  && statement.symbolCount != null)
				statement.isComputed = true;
			
			return retVal;
		}
	}
	
	/**
	 * "Ident(*)", constants and length attributes give 1; a DC/DS symbol gives its length; another
	 * known symbol gives 1. Otherwise the first length found depth-first in the children wins, or
	 * null.
	 */
	private Integer findEQUlength(Node node)
	{
		if(node.toString().startsWith( "Ident(*)" ) 
				|| node.toString().startsWith( "Constant" )
				|| node.toString().startsWith( "SymbolLen" ))
		{
			return new Integer(1);
		}
		else if(node.toString().startsWith( "Ident" ))
		{
			//find & return length from symbol list
			String name = AsmComputations.extractValue( node.toString() );
			AsmStatement st = (AsmStatement) getSymbolList().get(name);
			
			if (st != null)
			{
				if (st.isDCDS)
					return st.symbolLength;
				else
					return new Integer (1);
			}
		}
		
		for (int i=0, end = node.jjtGetNumChildren(); i<end; i++)
		{
			Integer ret = findEQUlength((Node) node.jjtGetChild(i));
			if (ret != null) return ret;
		}
		
		return null;
	}
	
	/**
	 * The initial value must have one delimiter character at each end; they are stripped. Each
	 * item is padded to whole bytes. Example: initBitLength 4 with items "ABC" and "D" gives 16 +
	 * 8 = 24 bits and symbolLength 2.
	 */
	private int getInitValueBitLength(AsmStatement statement) throws Exception
	{		
		String typeValue = statement.psTypeValue;
		String initValue = statement.psInitValue;
		Node parsedInternalTree = statement.psInitTree;
		
		AsmTypes.AsmTypeInfo type = AsmTypes.getTypeInfo(typeValue);
		
		if (type == null) throw new AsmComputationException("Unknown symbol type: " + statement.psTypeValue);
		
		
		ArrayList itemList = new ArrayList();
		
		//separate values of list for known symbol type:
		if (type.multipleValuesPossible)
		{
			if (type.isParenthesed && parsedInternalTree != null)
			{
				for (int i=0; i < parsedInternalTree.jjtGetNumChildren(); i++)
				{
                    itemList.add(parsedInternalTree.jjtGetChild(i));
				}
			}
			else		
			{
				//single item or multiple comma-separated values, not parenthesed
				String tempValue = initValue.substring(1, initValue.length()-1);
				// Splits on every comma. For example, text X,Y between the delimiters gives items
				// "X" and "Y".
				for (int index = tempValue.indexOf(","); index > -1; index = tempValue.indexOf(","))
				{
					itemList.add(tempValue.substring(0,index));
					tempValue = tempValue.substring(index+1);
				}
				itemList.add(tempValue);
			}
		}	
		else
		{
			String temp = initValue.substring(1, initValue.length() - 1);
			
			if (typeValue.startsWith("C"))
            {
				// A doubled quote inside character data counts as one character.
				temp = temp.replaceAll("''", "'");
            }
			itemList.add(temp);
		}

		//then, calculate initial value length with type's init bit length
		int bitLength = 0;
		boolean firstRun = true;
		
		while (itemList.size() > 0)
		{
			Object o = ((Object) itemList.get(0));
			
			if (o instanceof Node)
			{
				bitLength += type.defaultBitLength;
			}
			else if (o instanceof String)
			{			
				if (type.initBitLength < 0)
				{
					bitLength += type.defaultBitLength;	
				}
				else
				{
					bitLength += padBitsToByte(((String) o).length()*type.initBitLength);
				}
			}
			
			if (firstRun)
			{
				//symbol length is taken from the first item
				firstRun = false;
				
				int symbolLength = padBitsToByte(bitLength)/8;
				statement.symbolLength = new Integer(symbolLength);
			}
			
			itemList.remove(0);
		}
		
		return padBitsToByte(bitLength);
	}
	
	
	//helpers
	
	private boolean isAlignmentAllowed()
	{
		return alignmentAllowed;
	}

	private void setAlignmentAllowed(boolean alignmentAllowed)
	{
		this.alignmentAllowed = alignmentAllowed;
	}

	/**
	 * Rounds up to a multiple of 8: 13 becomes 16; 0 and 16 stay.
	 */
	private int padBitsToByte(int bits)
	{
		int diff = bits % 8;
		if (diff > 0) bits += (8 - diff);
		return bits;
	}
	
	
	/**
	 * "*" is a fresh statement carrying only symbolValue, stored in the same map as the labels.
	 */
	private void setLocCounter(int value)
	{
		//a negative value removes the location counter
		
		if (value < 0)
		{
			getSymbolList().remove("*");
		}
		else
		{
			AsmStatement newest = new AsmStatement();
			newest.symbolValue = new Integer(value);
			getSymbolList().put("*", newest);
		}
	}
	
	/**
	 * DC/DS moves the counter to value + space and raises maxOffset; ORG jumps to its target. A
	 * computed EQU leaves the counter unchanged.
	 */
	private void updateLocCounter(AsmStatement statement)
	{
		if (!statement.isComputed)
		{
			setLocCounter(-1);
		}
		else if (statement.isDCDS)
		{
			int newValue = statement.symbolValue.intValue() + statement.symbolSpace.intValue();
			setLocCounter(newValue);
			
			if (statement.parentDSect.maxOffset.intValue() < newValue)
			{
				statement.parentDSect.maxOffset = new Integer(newValue);
			}
			
			if (statement.symbolCount.intValue() == 0)
			{
				setAlignmentAllowed(false);
			}
		}
		else if (statement.isORG)
		{
			setLocCounter(statement.ORGtarget.intValue());
		}
	}
	
	/**
	 * Text between the first '(' and the last ')', e.g. "Ident(A(B))" gives "A(B)". Null if either
	 * is absent.
	 */
	public static String extractValue(String input)
	{
		int ind1 = input.indexOf("(");
		int ind2 = input.lastIndexOf(")");

		if (ind1 >= 0 && ind2 >= 0)
			return input.substring( ind1+1, ind2 );
		else
			return null;
	}

    /**
     * Created on first use; the same map is filled by the file readers.
     */
    public HashMap getSymbolList()
	{
		if (listOfSymbols == null)
		{
			listOfSymbols = new HashMap();
		}
		
		return listOfSymbols;
	}

	
	/**
	 * Gives unlabelled DC/DS statements generated labels "NONAME-n", numbered per DSECT. Takes a list of AsmDSect objects as argument.
	 */
	public void createMissingLabels(List sects)
	{		
		for (Iterator sectsIter = sects.iterator(); sectsIter.hasNext();)
		{
			AsmDSect sect = (AsmDSect) sectsIter.next();
			
			int noname= 1; //variable number for nameless statements
			
			for (Iterator statementIter = sect.statements.iterator(); statementIter.hasNext();)
			{
				AsmStatement statement = (AsmStatement) statementIter.next();
					
				if (statement.isDCDS && statement.s_label == null)
				{
					statement.s_label = "NONAME-" + (noname);
					noname++;
				}
			}
		}
		
	}
	
	/**
	 * Creates Vector of GenericMap objects which to populate to return vector. Takes ArrayList of AsmDSect objects as argument.
	 */
	public Vector convertDSectsToMaps(List sects) throws Exception 
	{
		//Iterate over sects list
	
		createMissingLabels(sects);
		
		Vector v = new Vector();
		
		for (Iterator sectsIter = sects.iterator(); sectsIter.hasNext();)
		{
			AsmDSect sect = (AsmDSect) sectsIter.next();
			
			GenericMap m = new GenericMap();
			m.name = sect.dsectName;
			v.add(m);
			
			for (Iterator statementIter = sect.statements.iterator(); statementIter.hasNext();)
			{	
				AsmStatement statement = (AsmStatement) statementIter.next();
					
				if (statement.isDCDS)
				{
					GenericField f = new GenericField();
					f.name = statement.s_label;
					f.desc = statement.comment;
					f.offset = statement.symbolValue;
					f.length = statement.symbolSpace;
					
					AsmTypes.AsmTypeInfo type = AsmTypes.getTypeInfo(statement.psTypeValue);
					
					if (type == null) 
						throw new AsmComputationException("Unknown symbol type: " + statement.psTypeValue);
					

					f.type = new Integer(type.connectorType);
					
					m.fields.addElement(f);
				}
			}
		}
			
		return v;
	}
}
