package com.ibm.vse.langparser.asmparser2.jjtparser;

import com.ibm.vse.langparser.asmparser2.AsciiEbcdicConverter;
import com.ibm.vse.langparser.asmparser2.AsmComputationException;
import com.ibm.vse.langparser.asmparser2.AsmComputations;
import com.ibm.vse.langparser.asmparser2.AsmParser;
import com.ibm.vse.langparser.asmparser2.AsmStatement;

import java.util.Vector;

/**
 * Expression tree node. getNodeValue picks its action from the prefix of toString(), so
 * setOwnValue also changes how a node is evaluated.
 */
public class SimpleNode implements Node {
protected Node parent;
protected Vector children = null;
protected int id;
protected eg2 parser;

// replaces the node name in toString() when set
protected String ownVal = null;

public void setOwnValue(String s)
{
	ownVal = s;
}

public SimpleNode(String _s)
{
	ownVal = _s;
}

public SimpleNode(int i) {
  id = i;
}

public SimpleNode(eg2 p, int i) {
  this(i);
  this.parser = p;
}

public void jjtOpen() {
}

public void jjtClose() {
}

public void jjtSetParent(Node n) { parent = n; }
public Node jjtGetParent() { return parent; }

/**
 * Grows the vector up to index i and leaves null gaps, which dump skips. An existing child at i is
 * overwritten.
 */
public void jjtAddChild(Node n, int i) {
	if( children == null)
	{
		children = new Vector();
	}
	if( i >= children.size() )
	{
		children.setSize( i +1 );
	}
	children.setElementAt( n, i);
}

public Vector getChildVector()
{
	return children;
}

public Node jjtGetChild(int i) {
	return (Node) children.get(i);
}

public int jjtGetNumChildren() {
	// A node that never received a child reports 0 instead of failing.
	return (children == null) ? 0 : children.size();
}

public String toString() {
  if (ownVal == null)
  	return eg2TreeConstants.jjtNodeName[id];
  else
  	return ownVal;
}
public String toString(String prefix) { return prefix + toString(); }

public void dump(String prefix) {
	System.out.println(toString(prefix));
	if (children != null) {
	  for (int i = 0; i < children.size(); ++i) {
	    SimpleNode n = (SimpleNode)children.get(i);
	    if (n != null) {
	      n.dump(prefix + " ");
	    }
	  }
	}
}


/****************************************************************
     getConstantValue
          return the integer value of a constant node
          
          ==> C'ABC', X'31', B'1001101' or plain decimal digits
          
          Throws AsmComputationException if needed
*****************************************************************/
	private Integer getConstantValue() throws Exception
	{
		int out = 0;
		String label=AsmComputations.extractValue(this.toString());
		String value = label;
		int radix = 10; // radix used to return the string if there are only numbers
		
		// check out constant type (C, X, B)
		if( (label.startsWith("X'") || label.startsWith("C'")||label.startsWith("B'")) && label.endsWith("'") )
		{
			// take the text between the quotes
			value=label.substring(label.indexOf("'")+1,label.lastIndexOf("'"));
			
			// Both quotes must be present. Otherwise the whole label falls through to a base 10
			// parse.
			if(label.startsWith("X"))
				radix = 16;
			else
			if(label.startsWith("B")) //deals with the "1"and"0" string
				radix = 2;
			else
			if(label.startsWith("C"))
				return getConstantValueForC(value);
			else
				throw new AsmComputationException("Unknown constant type: "+label);
		}
		
		// parse the digits with the chosen radix
		try
		{
			// X'31' gives 49 and B'1001101' gives 77. Values above Integer.MAX_VALUE, such as
			// X'FFFFFFFF', fail here and surface as AsmComputationException. parseInt also accepts
			// a leading minus sign.
			out = Integer.parseInt(value, radix);
			//need a Integer and not int
			return new Integer(out);
		}
		catch( NumberFormatException nfe )
		{
			throw new AsmComputationException("Unknown constant value: "+label);
		}
	}
	
	private Integer getConstantValueForC(String label) throws Exception
	{
		// a doubled quote stands for a single quote
		label=label.replaceAll("''","'");
		// At most four characters fit in an int. C'''' counts as a single quote because doubled
		// quotes were collapsed first.
		if(label.length()==0 || label.length()>4)
			throw new AsmComputationException("Invalid character self defining term: C'"+label+"'");
		
		//copy the label to a 4 byte space, right aligned
		byte b[] = {0,0,0,0};
		
		// Fills from the rightmost byte, so C'AB' puts A in b[2] and B in b[3]. Unused high bytes
		// stay zero.
		int v=3;
		while( label.length() > 0 )
    	{
			// Takes the last character first. The (byte) cast keeps only the low 8 bits of each
			// char before conversion.
			int ultimo = label.length()-1;
    		//We must convert to EBCDIC!
    		byte car = AsciiEbcdicConverter.toEbcdic( (byte) label.charAt( ultimo ) );
    		b[v--] = car;
    		label = label.substring( 0, ultimo);
    	}
		// The masks undo sign extension of bytes at or above 0x80, so each byte contributes
		// 0..255.
		int result = (b[0] << 24) & 0xff000000 |
		             (b[1] << 16) & 0x00ff0000 |
		             (b[2] << 8 ) & 0x0000ff00 |
		             (b[3] << 0)  & 0x000000ff;
		// The callback's answer is returned, with the packed value passed in as input. label is
		// always empty by this point.
		int intSpecialCharacter = AsmParser.getAsmCallback().getCharSelfDefiningTermValue(this.toString(), label, new Integer(result) );
    	
    	return new Integer(intSpecialCharacter);
	}
	
 
 
 
	/**
	 * Returns null when the symbol is unknown or has no value yet. getOperationValue treats null
	 * as "cannot compute now".
	 */
	private Integer getIdentValue() //Process an Ident
	{
		AsmStatement statement;
		String label=AsmComputations.extractValue(this.toString());
		
		statement = (AsmStatement)AsmParser.getAsmComputer().getSymbolList().get(label);
		
		if( (statement != null) && (statement.symbolValue != null) )
			return statement.symbolValue;
		else
			return null;
	}

    /**
     * Returns null when the symbol is unknown or has no length yet.
     */
    private Integer getSymbolLengthValue() { //Return length of symbol
    	String label = AsmComputations.extractValue(this.toString());
    	 
    	AsmStatement currentStatement = (AsmStatement)AsmParser.getAsmComputer().getSymbolList().get(label); //look up the statement of the symbol
    	 
    	 if ( (currentStatement != null) && (currentStatement.symbolLength != null) ) {
    		 return currentStatement.symbolLength; 
    	 }
    	 else {
        	 return null;
         }
    }
 
 
	/**
	 * The label holds one operator character per step. Operators apply strictly left to right with
	 * no precedence: "+*" over children 1, 2, 3 first folds 1+2 into Constant(3), leaving [3, 3],
	 * then 3*3 gives 9.
	 */
	private Integer getOperationValue() throws Exception {
		String label=AsmComputations.extractValue(this.toString());
		
		/*
		 * apply the operators one by one, left to right
		 */
		SimpleNode nextNode = this;
		while( label.length() > 0 )
		{
			// An unknown operator throws after the earlier folds have already been written into
			// the tree.
			String eredetiOperater = label.substring(0,1);
			/*
			 * Each operator works on the first two children
			 */
			if( nextNode.jjtGetNumChildren() < 2)
			{
				throw new AsmComputationException( "Invalid computation expression, need 2 values to compute an operation.");
			}
			
			/*
			 * Get the operands
			 */
			SimpleNode operand1;
			SimpleNode operand2;

			operand1 = (SimpleNode) nextNode.jjtGetChild(0);
			operand2 = (SimpleNode) nextNode.jjtGetChild(1);
			
			/*
			 * Get their values
			 */
			Integer value1;
			Integer value2;
			value1 = operand1.getNodeValue();
			value2 = operand2.getNodeValue();

			/*
			 * One of them can be null(ex. symbol not defined in the context)
			 * This kind of expressions are not to be compute at this moment
			 */
			if( (value1 == null) || (value2 == null) )
			{
				// Folds done so far stay in the tree and the remaining operators stay in the name,
				// so a later call resumes from here.
				nextNode.setOwnValue( "Op("+label+")" );
				return null;
			}
				
			
			// Division by zero yields 0. int arithmetic wraps on overflow, and / truncates toward
			// zero.
			int itemp = 0;
			/*
			 * Compute to resulting integer
			 */
			if( eredetiOperater.equals("+"))
				itemp = value1.intValue() + value2.intValue();
			else
			if( eredetiOperater.equals("-"))
				itemp = value1.intValue() - value2.intValue();
			else
			if( eredetiOperater.equals("*"))
				itemp = value1.intValue() * value2.intValue();
			else
			if( eredetiOperater.equals("/"))
				if( value2.intValue() == 0)
					itemp = 0;
				else
					itemp = value1.intValue() / value2.intValue();
			else
				throw new AsmComputationException( "Unknown computation operation: "+eredetiOperater );
			
			// Named Constant(n) so that getNodeValue reads it back through getConstantValue.
			String valueString = "Constant(" + itemp + ")";
			SimpleNode newNode = new SimpleNode( valueString );
			newNode.jjtSetParent(nextNode);
			/*
			 * integrate the new value in the tree:
			 * the result replaces both operands
			 */
			Vector v = nextNode.getChildVector();
			// The old child 2 shifts to index 1 and becomes the next step's right operand.
			v.setElementAt(newNode,0);
			v.remove(1);

			label = label.substring(1);
			nextNode.setOwnValue( "Op("+label+")" );
		}
		SimpleNode node = (SimpleNode) nextNode.jjtGetChild(0);
		Integer intValue = node.getNodeValue();
		
		if( intValue == null )
			throw new AsmComputationException( "Computation of an expression failed gracefully." );
				
		// The node turns into a plain constant, so later evaluations do not recompute it.
		nextNode.getChildVector().removeAllElements();
		nextNode.setOwnValue( "Constant("+intValue.toString()+")" );
		return intValue;
	}

	
	/****************************************************************
	     args: 
	          ==> C'ABC', X'31', A, B'1001101' => return the the computed value in the node.
    ******************************************************************/
	public Integer getNodeValue() throws Exception
    {
		/**************
		 * If a constant (C,X,B)
		 *************/
		
		if (this.toString().startsWith("Constant"))
		{
			return getConstantValue();
		}
		
		/**************
		 * If an ident (symbol) value replace param. (Ident)
		 * Used to compute the exact "location counter" value
		 *************/
		
		else
		
			if (this.toString().startsWith("Ident")) {
			return getIdentValue();
			
			
		}
			/*************
		     * If a Symbol Length value, replace parameter
		     *************/
		
			else if (this.toString().startsWith("SymbolLen")) {
			// The node name SymbolLength also matches this prefix.
			return getSymbolLengthValue(); 
			}
			/***********
			 * If node is operation, compute the result
			 * example: (1+2)*3
			 **********/
			else if (this.toString().startsWith("Op")) {
			return getOperationValue();
			
			
			/************
			 * Any other node kind cannot be computed
			 ***************/
						
		}else{
			throw new AsmComputationException("Unknown parser keyword: "+this.toString());
			
		}
    }
	
	
}
