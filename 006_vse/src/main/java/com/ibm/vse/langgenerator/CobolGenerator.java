package com.ibm.vse.langgenerator;

import com.ibm.vse.genericmapping.GenericField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CobolGenerator extends AbstractGenerator {

	
	 public static final String copyright_notice = 
        "Licensed Materials - Property of Acme Ltd 5686-CF8 (C) Copyright Acme Ltd. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";	
	
	
	FieldNode rootNode;
	File outputfile;
	String mapname; 
	
	Vector outputLines;
	
	int blocklevel;	
	static final String INDENT_STR = "           ";
	
	/**
	 * Static, so block names keep counting across runs and instances in the same JVM instead of
	 * restarting at Block1.
	 */
	private static int blockCounter;
	
	static
	{
		blockCounter = 1;
	}

    /**
     * Generates the COBOL Copy Structure from a FieldNode tree.
     * 
     * @param mapname Name of the Copy Structure.
     * @param rootNode TreeNode containing the structure definition.
     * @param outputfile File the generator will write to. 
     */
    public CobolGenerator(String mapname, FieldNode rootNode, File outputfile)
    {
        // Level 1 is the record line written by run(), so nested entries start at 3.
        this.blocklevel = 3;
        this.rootNode = rootNode;
        this.outputfile = outputfile;
        this.mapname = mapname;
    }
	
	public List run() throws Exception 
	{
				
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputfile)));
		try
		{
		this.outputLines = new Vector();
		outputLines.add(INDENT_STR+"1 "+mapname+".");		
		
		workRecursive(rootNode);
				
		String l;
		
		for (Iterator i = outputLines.iterator(); i.hasNext(); )
		{
			l = (String) i.next();
			bw.write(l);
			bw.newLine();
		}
        
		}
		finally
		{
			bw.close();
		}
        
        return outputLines;
	}

			
	/**
	 * 
	 * 
	 * ! Vermutung; Struktur, die sich überschneidet wird nicht korrekt dargestellt. Theoretisch
	 * können sich Strukturen überschneiden.
	 * 
	 * Das Equal Feature fehlt !
	 * 
	 * @param rootNode
	 */
	public void workRecursive(FieldNode rootNode) throws Exception
	{
		FieldNode node = rootNode; 
		FieldNode child;
		String nodeLine;
		int j;

		Enumeration e2;
		
		BlockData blockData;		
		Vector blocks 	= new Vector();
		Vector blockNodes 	= new Vector();		
	
		do
		{
			// The root node has no line of its own
			if (! node.isRoot())
			{
				nodeLine = buildCobolLine(getFieldFromNode(node));		
				outputLines.add(nodeLine);				
				
			}
			
			//
			// Untersuche den letzten Block darauf, ob es Zeit ist für
			// eine neue Ebene und füge ein paar Redefines ein.
			//
			
			
			while (blocks.size() > 0)
			{
				
				blockData = (BlockData)blocks.lastElement();
				
				GenericField genericField = getFieldFromNode(node);
				// Open blocks are checked from the innermost out; a block closes once a field reaches
				// or passes its end, or once this path ends at a leaf.
				if ((genericField.offset.intValue() + genericField.length.intValue()) < blockData.end
						&& node.getChildren().size() != 0)
				{
					break;
				}
				{
					//
					// Ebene/die Verlassen
					// Iteriere über alle Unions. Alle Felder, die nicht die erste Union sind
					// werden mit REDEFINES versehen.
					//
					FieldNode parent = (FieldNode)blockNodes.lastElement();					
					
					// Closing a block: the first child was already emitted as the main path. The
					// level goes back to the block's level, and every further child becomes a
					// FILLER REDEFINES of the block, nested one level deeper.
					for (e2 = parent.children(), e2.nextElement(), blocklevel--; e2.hasMoreElements(); )
					{
						nodeLine = INDENT_STR+blocklevel + " FILLER REDEFINES "+blockData.name+".";
						outputLines.add(nodeLine);						
					
						child = (FieldNode)e2.nextElement();						
						
						blocklevel++;						
						workRecursive(child);
						blocklevel--;
						
					}				
					blocks.remove(blocks.size() - 1);
					blockNodes.remove(blockNodes.size() - 1);						
					
				}
				
			}
			
			if (node.getChildren().size() == 0 )
			{
				return;
			}
			
			//
			// Untersuche, ob dieser Parent eine Union besitzt. Wenn ja, wird eine neue Ebene eröffnet
			//
			if (node.getChildren().size() == 1)
			{
				node = (FieldNode)node.getChildren().get(0);				
			}
			else
			if (node.getChildren().size() > 1)
			{
				
				// Untersuche den Block auf seine Länge
				j = getFieldFromNode(node).offset;
				int max = -1;
				int mapMax;
				// The block end is the largest end among all children except the first, i.e. the
				// area the REDEFINES alternatives must cover.
				for (e2 = node.children(),  e2.nextElement(); e2.hasMoreElements(); )
				{
					child = (FieldNode)e2.nextElement();
					mapMax = getMaxFieldEnd(child);
					if (max < mapMax) max = mapMax;
					
				}
				
				blockData = new BlockData();
				blockData.name  = "Block"+(blockCounter++);
				blockData.start = j;
				blockData.end   = max;
				
				blocks.add(blockData);
				blockNodes.add(node);
				
				nodeLine = INDENT_STR + blocklevel + " " + blockData.name + ".";
				outputLines.add(nodeLine);				
			
				blocklevel++;

				node = (FieldNode)node.getChildren().get(0);
								
			}

			
			
			
		} while (true);
		
	}

	protected static int getMaxFieldEnd(FieldNode fieldNode)
	{
		int size = -1;
		// Ist eine LEAF bring den Wert zurück.
		if (fieldNode.getChildren().size() == 0)
		{
			GenericField f = (GenericField)fieldNode.getUserObject();
			return f.offset.intValue() + f.length.intValue();
		}
		
		int n;
		// jede Child fragen welcher Wert zurückkommt.
		for (Enumeration e = fieldNode.children(); e.hasMoreElements(); )
		{
			n = getMaxFieldEnd((FieldNode)e.nextElement());
			if (n > size) size = n; 
		}
		
		return size;
	}	
		
	private String buildCobolLine(GenericField genericField)
	{
		String name = genericField.name.replace('_', '-');

		String lineBegin = INDENT_STR+blocklevel + " "+name+" ";

		int length = getCobolSize(genericField.type, genericField.length);
		if (length < 0)
			throw new IllegalArgumentException("Unsupported field: "+genericField.name);
		
		if (genericField.isTypeSIGNED())		
			return lineBegin+"PIC S9("+length+") COMP.";
		else
		if (genericField.isTypeUNSIGNED())
			return lineBegin+"PIC 9("+length+") COMP.";
		else
		if (genericField.isTypePACKED())
			return lineBegin+"PIC 9("+length+") COMP-3.";
		else
		if (genericField.isTypeSTRING() || genericField.isTypeBINARY())
		{
			return lineBegin+"PIC X("+length+").";
		}
		
		// not supported yet
        throw new IllegalArgumentException("Unsupported field type: "+genericField.name);
		
	}
	
	/**
	 * Calculates a Cobol type size for type and length.
	 */
	private int getCobolSize(int type, int length)
	{
		// packed
		if (type == 5)
		{		
			switch(length)
			{
				case 1: return 1;
				case 2: return 3;
				case 3: return 5;
				case 4: return 7;
				case 5: return 9;
				case 6: return 11;
				case 7: return 13;
				case 8: return 15;
				case 9: return 17;
				case 10: return 18;
					
			}
			System.out.println("Packed value is to long: "+length);
			return -1;
		}
		else
		// signed
		if (type == 4)
		{
			switch(length)
			{
				case 1: return 2;
				case 2: return 4;
				case 3: return 6;
				case 4: return 9;
				case 5: return 11;
				case 6: return 14;
				case 7: return 16;
				case 8: return 18;					
			}
			System.out.println("Signed value is to long: "+length);
			return -1;
		}
		else
		// unsigned
			if (type == 3)
		{
				switch(length)
				{
					case 1: return 2;
					case 2: return 4;
					case 3: return 7;
					case 4: return 9;
					case 5: return 12;
					case 6: return 14;
					case 7: return 16;
					case 8: return 18;			
				}
				System.out.println("Unsigned value is to long: "+length);
				return -1;
		} else
		if (type == 2 || type == 1)
		{
			// Types 1 and 2 use the byte length as the PIC size.
			return length;
		}
		System.out.println("Invalid field type: "+type);		
		return -1;	
		
		
	}
	
	
	static class BlockData
	{
		String name;
		int start;
		int end;
		
	}

}
