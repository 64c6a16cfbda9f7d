/*
 * Implements IGenericNodesFactory with the import dialog's node classes, so a tree built through
 * this factory holds ImpField, ImpGroup, ImpRootGroup and the Imp repeat and redefines groups
 * instead of the plain generic ones. Each call returns a new instance, and nothing is cached or
 * shared between calls.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FieldValue;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

//
// The factory returns instances of the 'Imp' classes
//
public class ImpNodeFactory implements IGenericNodesFactory {

    public static final String copyright_notice="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public Field getFieldInstance() {
		return new ImpField();
	}

	public FieldValue getFieldValueInstance() {
		// FieldValue is the one type returned as the plain generic class, with no Imp subclass.
		return new FieldValue();
	}

	public FixRepeatGroup getFixRepeatGroupInstance() {
		return new ImpFixRepeatGroup();
	}

	public Group getGroupInstance() {
		return new ImpGroup();
	}

	public RedefinesGroup getRedefinesGroupInstance() {
		return new ImpRedefinesGroup();
	}

	public RootGroup getRootGroupInstance() {
		return new ImpRootGroup();
	}

	public VariableRepeatGroup getVariableRepeatGroupInstance() {
		return new ImpVariableRepeatGroup();
	}

}
