/*
 * Writes a COBOL copy structure for a group tree. run opens the output file and adds the level-1
 * record line, then workRecursive walks each group's children in order, adding one line per field
 * and a header line per group before recursing into it. The shared blocklevel field holds the
 * current level number, and getIndentStr derives extra indentation from it. Every line is
 * collected in outputLines, then written to the file and returned.
 */
package com.ibm.vse.langgenerator;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Generates COBOL copy structures.
 * 
 */
public class CobolGenerator2 extends AbstractGenerator {

	
	 public static final String copyright_notice = 
        "Licensed Materials - Property of Acme Ltd 5686-CF8 (C) Copyright Acme Ltd. 2006, 2015  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";	
	 
	Vector outputLines;
	
	/**
	 * Level number for the top-level children; it starts at 3 so they sit under the level-1 record
	 * line, and each nesting adds 2 (3, 5, 7).
	 */
	int blocklevel = 3;
	static final String INDENT_STR = "           ";
	
	RootGroup rootGroup;
	File      outputFile;
	
	public CobolGenerator2(RootGroup rootGroup, File outputFile)
	{
		this.rootGroup = rootGroup;
		this.outputFile = outputFile;
	}
	
	
    /**
     * Generates the COBOL Copy Structure from the group tree.
     */
	public List run() throws Exception 
	{
		
		// The file is opened before any generation, so the finally block closes it even if
		// workRecursive throws.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
		try {
		this.outputLines = new Vector();
		// The root name is written as given, while every nested name has underscores turned into
		// hyphens.
		outputLines.add(INDENT_STR+"1 "+rootGroup.getName()+".");		
		
		workRecursive(rootGroup);
				
		for (Iterator i = outputLines.iterator(); i.hasNext(); )
		{
			String l = (String) i.next();
			bw.write(l);
			bw.newLine();
		}
		} finally {
			bw.close();
		}
        
        return outputLines;
	}

	
	
	/**
	 * Fixed and variable repeat groups are Groups, since they are passed to this method, so they
	 * must be tested before the plain Group branch or they would lose their OCCURS clause; a child
	 * of any other type adds no line.
	 */
	public void workRecursive(Group group) throws Exception
	{
		for (int j=0; j<group.getChildCount(); j++)
		{
			AbstractNode node = (AbstractNode)group.getChildAt(j);
			String nodeLine = "";
			String childGroupName = "";
			
			//
			// Handling of fields
			//
			if (node instanceof Field)
			{
				nodeLine = buildCobolLine((Field)node);
				outputLines.add(nodeLine);
			}
			else
			//
			// Handling of redefine groups
			//
			if (node instanceof RedefinesGroup)
			{
				
				RedefinesGroup redefinesGroup = (RedefinesGroup)node;
				// The first child is redefined by all following children
				String redefinedGroupName = "";
				
				for (int l=0; l<redefinesGroup.getChildCount(); l++)
				{
					Group childGroup = (Group)redefinesGroup.getChildAt(l);
					childGroupName = childGroup.getName().replace('_', '-');
					// Example: children A_X and B_Y give "A-X." and then "B-Y REDEFINES A-X.",
					// both at the same level.
					if (l == 0)
					{					
						nodeLine = getIndentStr()+blocklevel + " " + childGroupName + ".";
						redefinedGroupName = childGroupName;
					}
					else
					{
						nodeLine = getIndentStr()+blocklevel + " " + childGroupName + " REDEFINES " + redefinedGroupName + ".";						
					}
					outputLines.add(nodeLine);				
				
					// Raising the level before recursing and restoring it afterwards keeps each
					// following sibling at its own level.
					blocklevel=blocklevel+2;						
					workRecursive(childGroup);
					blocklevel=blocklevel-2;
				}
								
			}
			else
			//
			// Handling of repeat groups
			//
			if (node instanceof FixRepeatGroup)
			{
				
				FixRepeatGroup fixRepeatGroup = (FixRepeatGroup)node;
				String repeatGroupName = fixRepeatGroup.getName().replace('_', '-');
				
				outputLines.add(getIndentStr()+blocklevel + " " + repeatGroupName + 
						" OCCURS " + fixRepeatGroup.getRepeatCount() + ".");				
				
				blocklevel = blocklevel+2;
				workRecursive(fixRepeatGroup);
				blocklevel = blocklevel-2;
				
			}
			else
			if (node instanceof VariableRepeatGroup)
			{
				
				VariableRepeatGroup variableRepeatGroup = (VariableRepeatGroup) node;
				String repeatGroupName = variableRepeatGroup.getName().replace('_', '-');				
				
				// String.valueOf renders the count field through its toString, or "null" if none
				// is set.
				outputLines.add(getIndentStr()+blocklevel + " " + repeatGroupName + " OCCURS 1 TO " + variableRepeatGroup.getMaxRepeatCount() + 
						" DEPENDING ON "+ String.valueOf(variableRepeatGroup.getRepeatCountField()).replace('_', '-') +".");					
				
				blocklevel = blocklevel+2;
				workRecursive(variableRepeatGroup);
				blocklevel = blocklevel-2;
				
			}
			else
			//
			// Handling of groups
			//
			if (node instanceof Group)
			{
				
				Group childGroup = (Group) node;
				String repeatGroupName = childGroup.getName().replace('_', '-');				
				
				outputLines.add(getIndentStr()+blocklevel + " " + repeatGroupName + ".");					
				
				blocklevel = blocklevel+2;
				workRecursive(childGroup);
				blocklevel = blocklevel-2;
				
			}
			
		}
		
	}
	

	
		
	private String buildCobolLine(Field field)
	{
		String name = field.getName().replace('_', '-');
		String lineBegin = getIndentStr()+blocklevel + " "+name+"  ";
		String type = field.getDataType().toCobolType(field.getLength());
		
		return lineBegin + type + ".";
		
	}	
	
	/**
	 * Returns the indentation for the current block level.
	 */
	private String getIndentStr()
	{
		String ret = INDENT_STR;
		// Example: at blocklevel 5, four blanks are added after INDENT_STR, so deeper levels are
		// indented further.
		int count = blocklevel - 1; 
		
		for (int i=0; i<count; i++)
			ret += " ";
		
		return ret;
	}
	

}
