/*
 * Turns a COBOL file into mapper nodes: the parser builds a tree of Imp nodes, the user selects
 * nodes in LangImportDialog, and the selected part below the topmost selected group is converted
 * into fields and sub-maps of the target NodeMap. Before converting, two tables keyed by field
 * name tell createNodeField which plain fields must become occurs-count or record-type-value
 * fields. During the recursive convertTree, the instance fields currentOffset and currentRelField
 * say where the next field starts, so importCobolFile must reset them first and one instance
 * should run one import at a time.
 */
package com.ibm.vse.mapperconfiggui.langimport;

import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.langparser.ParserInvoker;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpField;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpFixRepeatGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpNodeFactory;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpRedefinesGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpRootGroup;
import com.ibm.vse.mapperconfiggui.langimport.impnodes.ImpVariableRepeatGroup;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursCountField;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeMapField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeValueField;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class LangImport
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF8 (C) " +
		 "Copyright IBM Corp. 2006  All Rights Reserved. " +
		 "US Government Users Restricted Rights - Use, duplication or " +
		 "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	
	
	/**
	 * Name of each variable repeat group's count field, mapped to that group; rebuilt on each
	 * import, and a later group using the same name replaces an earlier one.
	 */
	private Hashtable occursCountFields;
	/**
	 * Name of each record-type value field, mapped to its redefines group; only groups with the
	 * record-type action and a non-null value field are entered.
	 */
	private Hashtable rectypeValueFields;
	
	/**
	 * Byte offset of the next field, counted from the start of the map being filled, or from the
	 * end of currentRelField when that is set; fields of lengths 4 and 2 get offsets 0 and 4,
	 * leaving 6.
	 */
	private int currentOffset = 0;
	/**
	 * Variable-length field (occurs or record type) whose end later offsets are measured from;
	 * null while offsets count from the map start.
	 */
	private AbstractNodeField currentRelField = null;
	private boolean recordTypeMapFieldsCreated = false;
	
	public LangImport()
	{
	}
	
	public void importCobolFile( File file, boolean skipCC, NodeMap targetMap )
	{
		ImpRootGroup rg;
		try
		{
			// Any failure, including errors, is printed and shown to the user, and the import
			// stops without touching targetMap.
			rg = (ImpRootGroup) ParserInvoker.parseCobolFile_new( file, skipCC, new ImpNodeFactory() );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			JOptionPane.showMessageDialog( 
					MapperConfigGui.getInstance(),
					t.getMessage(),
					"Cobol Import Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		LangImportDialog dlg = new LangImportDialog( MapperConfigGui.getInstance(), rg );
		boolean dialogCancelled = dlg.startDialog();
		// Cancelling also leaves targetMap unchanged.
		if( dialogCancelled ) return;
		
		Group topmostGroup = findTopmostGroup( rg );
		if( topmostGroup == null )
		{
			System.out.println( "No topmost group found!" );
			JOptionPane.showMessageDialog( 
					MapperConfigGui.getInstance(),
					"No topmost group found!",
					"Cobol Import Error", JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		// Both tables must be filled before convertTree, because a count or value field is
		// converted when it is met, which happens before its group is reached.
		occursCountFields = new Hashtable();
		rectypeValueFields = new Hashtable();
		Enumeration e = topmostGroup.breadthFirstEnumeration();
		while( e.hasMoreElements() )
		{
			IImpNode i = (IImpNode) e.nextElement();
			if( i instanceof ImpRedefinesGroup )
			{
				ImpRedefinesGroup irg = (ImpRedefinesGroup) i;
				if( irg.getAction() == ImpRedefinesGroup.ACTION_RECTYPE &&
					irg.getRecordTypeValueField() != null )
				{
					rectypeValueFields.put( irg.getRecordTypeValueField().getName(), irg );
				}
			}
			else if( i instanceof ImpVariableRepeatGroup )
			{
				ImpVariableRepeatGroup ivg = (ImpVariableRepeatGroup) i;
				occursCountFields.put( ivg.getRepeatCountField().getName(), ivg );
			}
		}
		
		// Reset so state from an earlier import on this instance does not shift the new offsets.
		currentOffset = 0;
		currentRelField = null;
		recordTypeMapFieldsCreated = false;
		convertTree( targetMap, topmostGroup, targetMap, topmostGroup );
		
		// Record type values are only assigned as counters by convertTree, so the user has to set
		// the real ones.
		if( recordTypeMapFieldsCreated )
		{
			JOptionPane.showMessageDialog( 
					MapperConfigGui.getInstance(),
					"<html>" +
					"RecordTypeMapFields were created.<br>" +
					"Please remember to configure the record type values<br>" +
					"according to your needs." +
					"</html>",
					"Remember to configure record type values", JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Finds the topmost selected Group that will get converted.
	 * 
	 * @param rg The ImpRootGroup object that contains the converted hierarchical tree of the
	 * 			input file and in which the topmost Group has to be looked for.
	 * 
	 * @return The topmost selected Group object or null, if no selected Group exists in the
	 * 			tree.
	 */
	private Group findTopmostGroup( ImpRootGroup rg )
	{
		Enumeration e = rg.breadthFirstEnumeration();
		
		// Have to handle the RootGroup first, because it is a Group but with different handling
		// compared to the nested Groups
		boolean firstLoop = true;
		// Walks groups breadth first and counts each group's selected children: one selected child
		// that is a Group is returned itself, one selected non-group child returns its parent (the
		// group g), two or more return g, and none lets the walk go deeper. Example: unselected
		// root with child A whose children B and C are selected returns A.
		while( e.hasMoreElements() )
		{
			Object o;
            if( firstLoop )
            {
            	firstLoop = false;
            	// A selected root stands for the whole tree.
            	if( rg.isSelected() ) return rg;
            	o = rg;
            }
            else
            {
            	o = e.nextElement();
            }
			
			if( o instanceof Group )
			{
				Group g = (Group) o;
				Enumeration e2 = g.children();
				
				int selectedChilds = 0;
				IImpNode selectedChild = null;
				
				while( e2.hasMoreElements() )
				{
					IImpNode i = (IImpNode) e2.nextElement();
					if( i.isSelected() ) 
					{
						++selectedChilds;
						selectedChild = i;
					}
				}
				if( selectedChilds == 1 )
				{
					if( selectedChild instanceof Group )
					{
						return (Group) selectedChild;
					}
					return (Group) ( (DefaultMutableTreeNode) selectedChild ).getParent();
				}
				else if( selectedChilds > 1 )
				{
					return g;
				}
			}
		}
		return null;
	}
	
	private AbstractNodeField findField( NodeMap rootMap, String name )
	{
		// Returns the first field with that name in the enumeration's order, or null; with
		// duplicate names only that first one is ever linked.
		Enumeration e = rootMap.depthFirstEnumeration();
		while( e.hasMoreElements() )
		{
			CommonTreeNode n = (CommonTreeNode) e.nextElement();
			if( n instanceof AbstractNodeField &&
				n.getName().equals( name ) )
			{
				return (AbstractNodeField) n;
			}
		}
		return null;
	}
	
	private void convertTree( NodeMap targetMap, Group grp, NodeMap rootTargetMap, Group rootGroup )
	{
		Enumeration e = grp.children();
		while( e.hasMoreElements() )
		{
			Object o = e.nextElement();
			IImpNode in = (IImpNode) o;
			if( !in.isSelected() ) 
			{
				// A skipped node still takes up bytes, so later offsets stay right; a length of
				// zero or less adds nothing.
				if( in.getLength() > 0 ) currentOffset += in.getLength();
				continue;
			}

			if( o instanceof ImpField )
			{
				ImpField i = (ImpField) o;
				
				NodeDataField n = createNodeField( i );
				n.setName( i.getName() );
				n.setDescription( i.getDescription() );
				n.setLengthInMap( new Integer( i.getLength() ) );
				n.setOffsetInMap( new Integer( currentOffset ) );
				currentOffset += i.getLength();
				// Fields after a variable-length field get their offset measured from that field's
				// end.
				n.setOffsetRelativeToEndOfField( currentRelField );
				n.setToTargetConverter( i.getDataType().toConverterString() );
				targetMap.add( n );
			}
			else if( o instanceof ImpFixRepeatGroup )
			{
				ImpFixRepeatGroup i = (ImpFixRepeatGroup) o;
				
				NodeOccursMapField n = new NodeOccursMapField();
				n.setName( i.getName() );
				n.setDescription( i.getDescription() );
				n.setOffsetInMap( new Integer( currentOffset ) );
				n.setOffsetRelativeToEndOfField( currentRelField );
				n.setFixOccursCount( new Integer( i.getRepeatCount() ) );
				
				targetMap.add( n );
				
				// Each repeat group gets its own map named with a "-MAP" suffix, registered in the
				// static pool and the node panel lists, and hung below the occurs field.
				NodeMap newOccursMap = new NodeMap();
				newOccursMap.setName( i.getName() + "-MAP" );
				newOccursMap.setDescription( i.getDescription() );
				StaticNodeMapPool.addNodeMap( newOccursMap );
				NodePanel.getInstance().getLists().addMap( newOccursMap );
				
				n.setOccursMap( newOccursMap );
				n.add( newOccursMap );
				
				// Fields inside the occurs map count from that map's start, so the outer state is
				// saved, cleared for the recursion and restored afterwards.
				int currentOffsetSaved = currentOffset;
				AbstractNodeField currentRelFieldSaved = currentRelField;
				currentOffset = 0;
				currentRelField = null;
				convertTree( newOccursMap, i, rootTargetMap, rootGroup );
				currentOffset = currentOffsetSaved;
				currentRelField = currentRelFieldSaved;
				
				// With a known length the offset simply moves on; otherwise the size is open and
				// later fields are measured from the end of n.
				if( i.getLength() > 0 )
				{
					currentOffset += i.getLength();
				}
				else
				{
					currentOffset = 0;
					currentRelField = n;
				}
			}
			else if( o instanceof ImpVariableRepeatGroup )
			{
				ImpVariableRepeatGroup i = (ImpVariableRepeatGroup) o;
				
				NodeOccursMapField n = new NodeOccursMapField();
				n.setName( i.getName() );
				n.setDescription( i.getDescription() );
				n.setOffsetInMap( new Integer( currentOffset ) );
				n.setOffsetRelativeToEndOfField( currentRelField );
				n.setMaxOccursCount( new Integer( i.getMaxRepeatCount() ) );
				
				targetMap.add( n );

				// The count field is searched in the whole root map, so it is linked only if it
				// was converted earlier; otherwise an error is printed and n gets no count field.
				AbstractNodeField ff = findField( rootTargetMap, i.getRepeatCountField().getName() );
				if( ff == null )
				{
					System.out.println( "Error: repeatCountField field not found: " + i.getRepeatCountField().getName() );
				}
				else
				{
					if( ff instanceof NodeOccursCountField )
					{
						( (NodeOccursCountField) ff ).setOccursMapField( n );
					}
					n.setVariableOccursCountField( ff );
				}
				
				NodeMap newOccursMap = new NodeMap();
				newOccursMap.setName( i.getName() + "-MAP" );
				newOccursMap.setDescription( i.getDescription() );
				StaticNodeMapPool.addNodeMap( newOccursMap );
				NodePanel.getInstance().getLists().addMap( newOccursMap );
				
				n.setOccursMap( newOccursMap );
				n.add( newOccursMap );
				
				// Offsets inside the new map start at zero; since the element count varies, later
				// fields in this map count from the end of n.
				currentOffset = 0;
				currentRelField = null;
				convertTree( newOccursMap, i, rootTargetMap, rootGroup );
				currentOffset = 0;
				currentRelField = n;
			}
			else if( o instanceof ImpRedefinesGroup )
			{
				ImpRedefinesGroup i = (ImpRedefinesGroup) o;
				
				if( i.getAction() == ImpRedefinesGroup.ACTION_FLATTEN )
				{
					// Flatten puts every alternative's fields into the same map at the same
					// starting offset, so they overlay the same bytes; the state is restored after
					// each alternative.
					int currentOffsetSaved = currentOffset;
					AbstractNodeField currentRelFieldSaved = currentRelField;
					
					Enumeration e2 = i.children();
					while( e2.hasMoreElements() )
					{
						Group g = (Group) e2.nextElement();
						convertTree( targetMap, g, rootTargetMap, rootGroup );
						currentOffset = currentOffsetSaved;
						currentRelField = currentRelFieldSaved;
					}
					
					// With a negative length the offset is not advanced at all.
					if( i.getLength() < 0 )
					{
						System.out.println( "TODO: RedefinesGroup has length = -1!" );
					}
					else currentOffset += i.getLength();
					
				} else 
				{
					// Record type: each alternative becomes a separate map below n, and its record
					// type value is its position as text, "0" for the first, "1" for the second
					// and so on.
					recordTypeMapFieldsCreated = true;
					
					NodeRecordTypeMapField n = new NodeRecordTypeMapField();
					n.setName( i.getName() );
					n.setOffsetInMap( new Integer( currentOffset ) );
					n.setOffsetRelativeToEndOfField( currentRelField );
					
					targetMap.add( n );
					
					AbstractNodeField ff = findField( rootTargetMap, i.getRecordTypeValueField().getName() );
					if( ff == null )
					{
						System.out.println( "Error: recordTypeValue field not found: " + i.getRecordTypeValueField().getName() );
					}
					else
					{
						if( ff instanceof NodeRecordTypeValueField ) {
							( (NodeRecordTypeValueField) ff ).setRecordTypeMapField( n );
						}
						n.setRecordTypeValueField( ff );
					}
					
					int rectypeValue = 0;
					Enumeration e2 = i.children();
					while( e2.hasMoreElements() )
					{
						Group g = (Group) e2.nextElement();
					
						NodeMap nm = new NodeMap();
						nm.setName( g.getName() );
						StaticNodeMapPool.addNodeMap( nm );
						NodePanel.getInstance().getLists().addMap( nm );
						
						currentOffset = 0;
						currentRelField = null;
						convertTree( nm, g, rootTargetMap, rootGroup );
						
						NodeRecordTypeMapField.RecordType rt =
							new NodeRecordTypeMapField.RecordType();
						rt.value = "" + ( rectypeValue++ );
						rt.nodeMap = nm;
						
						n.addRecordType( rt );
						n.add( nm );
					}
	
					// After the alternatives, later fields count from the end of n because the
					// chosen record type decides the length.
					currentOffset = 0;
					currentRelField = n;
				}
			}
			else if( o instanceof ImpGroup )
			{
				// A plain group gets no node of its own; its children go into the current map,
				// continuing the current offset.
				ImpGroup i = (ImpGroup) o;
				convertTree( targetMap, i, rootTargetMap, rootGroup ); 
			}
			else
			{
				System.out.println( "Error: Unknown class: " + o.getClass().getName() );
			}
		}
	}

	private NodeDataField createNodeField( ImpField i )
	{
		NodeDataField n;
		// A name found in both tables is treated as a count field; a field only becomes special
		// when its owning group is selected, since otherwise no converted map field refers to it.
		if( occursCountFields.get( i.getName() ) != null )
		{
			ImpVariableRepeatGroup ivg = (ImpVariableRepeatGroup) occursCountFields.get( i.getName() );
			if( !ivg.isSelected() )
			{
				n = new NodeDataField();
			}
			else
			{
				n = new NodeOccursCountField();
			}
		}
		else if( rectypeValueFields.get( i.getName() ) != null )
		{
			ImpRedefinesGroup irg = (ImpRedefinesGroup) rectypeValueFields.get( i.getName() );
			if( !irg.isSelected() )
			{
				n = new NodeDataField();
			}
			else
			{
				n = new NodeRecordTypeValueField();
			}
		}
		else
		{
			n = new NodeDataField();
		}
		
		return n;
	}
}
