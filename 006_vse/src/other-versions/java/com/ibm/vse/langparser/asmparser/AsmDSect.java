package com.ibm.vse.langparser.asmparser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One DSECT and the statements assigned to it; maxOffset is the highest offset reached in the
 * current computation pass.
 */
public class AsmDSect
{	
	public static final String copyright_notice = "Licensed Materials - Property of IBM " + 
												"5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. " +
												"US Government Users Restricted Rights - Use, duplication or " +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	ArrayList statements = new ArrayList();
	
	String dsectName = null;
	Integer maxOffset = new Integer(0);
	private static ArrayList sectionEndIndentifiers = null;
	

	
	
	/**
	 * Splits plain HLASM code to an ArrayList of DSECT objects.
	 * 
	 * Argument 'statements' must be an ArrayList of AsmStatement objects.
	 * DSECTs with the same name are joined into one.
	 */
	public static ArrayList splitStatementsToDSects(ArrayList statements)
	{
		ArrayList temp = extractDSects(statements);
		return joinSameDSects(temp);
	}
	
	/**
	 * Later sections with the same name, or both unnamed, are merged into the first one in source
	 * order; the index steps back after each removal.
	 */
	private static ArrayList joinSameDSects(ArrayList dSects)
	{
		for (int i=0;i < dSects.size()-1; i++)
		{
			AsmDSect s1 = (AsmDSect) dSects.get(i);
						
			for (int ii = i+1; ii < dSects.size(); ii++)
			{
				AsmDSect s2 = (AsmDSect) dSects.get(ii);
				
				if ( (s1.dsectName == null && s2.dsectName == null)
					|| (s1.dsectName != null && s1.dsectName.equals(s2.dsectName)) )
				{
					s1.statements.addAll(s2.statements);
					dSects.remove(s2);
					ii--;
				}
			}
		}
		
		return dSects;
	}

	/**
	 * Statements outside any DSECT are dropped. On a section-end opcode, i steps back so the same
	 * statement is seen again and can open the next DSECT.
	 */
	private static ArrayList extractDSects(ArrayList statements)
	{
		ArrayList dSects = new ArrayList();
		AsmDSect newDSect = null;
		
		for (int i = 0; i < statements.size(); i++)
		{			
			AsmStatement statement = (AsmStatement) statements.get(i);
						
			if (newDSect == null)
			{
				if (statement.s_opcode.equals("DSECT"))
				{
					newDSect = new AsmDSect();
					if (statement.s_label != null) newDSect.dsectName = statement.s_label;
					newDSect.statements.add(statement);
				}
			}
			else if (newDSect != null)
			{
				if (getSectionEndIdents().contains(statement.s_opcode))
				{
					dSects.add(newDSect);
					newDSect = null;
					if (i > 0) i--; //include this statement for new DSECT object
				}
				else
				{
					newDSect.statements.add(statement);
				}
			}
		}
		
		if (newDSect != null)
		{
			dSects.add(newDSect);
		}
		
		return dSects;
	}

	/**
	 * opcodes that end a section ('split to DSECTs' algorithm relies on these)
	 */
	private static List getSectionEndIdents()
	{
		if ( sectionEndIndentifiers == null )
		{
			sectionEndIndentifiers = new ArrayList();
			sectionEndIndentifiers.add("DSECT");
			sectionEndIndentifiers.add("CSECT");
			sectionEndIndentifiers.add("PSECT");
			sectionEndIndentifiers.add("RSECT");
			sectionEndIndentifiers.add("START");
			sectionEndIndentifiers.add("END");
			sectionEndIndentifiers.add("COM");
		}
		
		return sectionEndIndentifiers;
	}
	
	
	/**
	 * parentDSect is needed later for ORG targets and maxOffset updates.
	 */
	public static void parseStatements(ArrayList sects)
	{		
		for (Iterator sectsIter = sects.iterator(); sectsIter.hasNext();)
		{
			AsmDSect sect = (AsmDSect) sectsIter.next();
			
			for (Iterator statementIter = sect.statements.iterator(); statementIter.hasNext();)
			{	
				AsmStatement statement = (AsmStatement) statementIter.next();
				statement.parentDSect = sect;
				
				if (statement.parseStatement())
					statementIter.remove(); //drop statements for which parseStatement() returns true
			}
		}
	}
}
