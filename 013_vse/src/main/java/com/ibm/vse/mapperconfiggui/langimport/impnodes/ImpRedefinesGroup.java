package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.mapperconfiggui.langimport.LangImportDialog;
import com.ibm.vse.mapperconfiggui.langimport.RecordtypeValueFieldChooser;

/**
 * Import node for a redefines group with two actions, Flatten (the default) and Record type.
 * Record type needs a record type value field.
 */
public class ImpRedefinesGroup
	extends RedefinesGroup
	implements IImpNode
{
	public static final String copyright_notice = 
	"Licensed Materials - Property of Samplesoft 5686-CF8 (C) Copyright Samplesoft 2006" +
	"  All Rights Reserved." +
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" +
	" ADP Schedule Contract with Samplesoft.";

	private boolean isSelected = true;

	public boolean
	isSelected()
	{
		return isSelected;
	}
	
	public void
	setSelected(boolean s)
	{
		isSelected = s;
	}	

	// pointer to field which has record type to distinguish between
	// redefines. Default is no pointer at all
	
	private Field recordTypeValueField = null;

	public void
	setRecordtypeValueField(Field recordTypeValueField)
	{
		this.recordTypeValueField = recordTypeValueField;
	}

	public Field
	getRecordTypeValueField()
	{
		return recordTypeValueField;
	}
	
	
	/************************************************************************/
	/*      IImpNode Interface                                              */
	/************************************************************************/
	private static final String[] actions = 
	{
		"Flatten", "Record type"
	};

	/**
	 * These constants are indexes into actions, so their values must match the array order.
	 */
	public static final int ACTION_FLATTEN = 0;
	public static final int ACTION_RECTYPE = 1;
	
	private int action = ACTION_FLATTEN;

	public int
	getAction()
	{
		return action;
	}

	public void
	setAction(int newAction)
	{
		action = newAction;
	}
	

	public String[]
	getActionStrings()
	{
		return actions;
	}

	public String
	getActionString()
	{
		// action indexes actions, so it must stay 0 or 1.
		return actions[action];
	}

	/**
	 * If action is record type this is the redefines field
	 * 
	 * @see com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode#getActionValue()
	 */
	public String
	getActionValue()
	{
		// Returns the field name only when Record type is active and a field is set, otherwise an
		// empty string.
		if (getRecordTypeValueField()!=null &&
				action==ACTION_RECTYPE)
		{
			return getRecordTypeValueField().getName();
		}
		
		return "";
	}
	
	
	/**
	 * come from PopupMenu- user dialog comes up
	 * @see com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode#setActionString(java.lang.String)
	 */
	public void
	setActionString(String newAction)
	{
		// Matches the menu text exactly. An unknown string is reported on standard output and
		// leaves the action and field unchanged.
		int newActionIx = -1;
		for (int x = 0; x < actions.length; x++)
		{
			if (actions[x].equals(newAction))
			{
				newActionIx = x;
				break;
			}
		}

		if (newActionIx < 0)
		{
			System.out.println("setActionString-ERROR: unknown"+
					" action string: "+newAction);
			return;
		}
	
		// Choosing Record type asks for the value field, with the current import dialog as parent.
		// A null result keeps the previous action and field.
		if (newActionIx==ACTION_RECTYPE)
		{
			// start dialog where we ask for the dependency field
			RecordtypeValueFieldChooser c = 
				new RecordtypeValueFieldChooser(
						LangImportDialog.getInstance(), getRootGroup());
			Field f = c.startDialog(this);
			
			if (f==null)
			{
				// user pressed cancel- no change
				return;
			}
			
			setRecordtypeValueField(f);
		}
		else
		{
			// any other action than REC-TYPE- don't need depend field
			setRecordtypeValueField(null);
		}
		
		// only reached when the new action could be applied
		action = newActionIx;
	}
}
