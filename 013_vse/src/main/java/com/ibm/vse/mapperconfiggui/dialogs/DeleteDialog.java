package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This class implements a confirmation box to ensure that the
 * user really wants to delete a field or map.<br>
 * Because some fields of the application model are used by other
 * maps or fields, the user is informed about the other nodes
 * which are affected by the delete.<br>
 * 
 *
 */
public class DeleteDialog extends JDialog
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	JButton Bok = null;
	JButton Bcancel = null;
	JPanel buttonPanel;
	/**
	 * Read only after setVisible(true) returns. Closing the window without a button leaves it
	 * false.
	 */
	boolean result;		// internal result value


	/**
	 * Standard constructor
	 * @param owner The owner frame of the dialog.
	 */
	public DeleteDialog(JFrame owner)
	{
		// set as a modal dialog
		super(owner, true);		
		init();
	}
	
	
	/**
	 * This method initalizes the DeleteDialog.<br>
	 * 
	 */
	protected void init()
	{
		// construct the several subelements of the layout
		buttonPanel = new JPanel();
		// The button panel is built only once and is moved into the new content pane on each show.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(getBok());
		buttonPanel.add(getBcancel());
		
	}
	
	
	/**
	 * This method builds a JPanel which holds a given label and
	 * a table of the given list of nodes.<br>
	 * 
	 */
	protected JPanel buildViewPanel(String labelTxt, List nodes)
	{
		JPanel viewPanel = new JPanel();
		JLabel Ldesc = new JLabel(labelTxt);
		
		// One table row per node. Every element must be an AbstractNodeField or a NodeMap,
		// otherwise the cast below fails; an empty list gives an empty table.
		Object[][] data = new Object[nodes.size()][2];
		
		int cnt = 0;
		Iterator i = nodes.iterator();
		while (i.hasNext())
		{
			Object o = i.next();
			
			if (o instanceof AbstractNodeField)
			{
				AbstractNodeField f = (AbstractNodeField)o;
				// A field without a parent map shows an empty Map column.
				if (f.getParent() != null)
					data[cnt][0] = f.getParent().toString();
				else
					data[cnt][0] = "";
				data[cnt][1] = f.toString();
			}
			else
			{
				// For a map the Map column holds its name and the Field column stays empty.
				NodeMap m = (NodeMap)o;
				data[cnt][0] = m.toString();
				data[cnt][1] = "";
			}
			cnt++;
		}
		
		String[] columnNames = {"Map", "Field"};
		JTable Tdata = new JTable(data, columnNames);
		JScrollPane scroller = new JScrollPane(Tdata);
		
		viewPanel.setLayout(new BorderLayout());
		viewPanel.add(Ldesc, BorderLayout.NORTH);
		viewPanel.add(scroller, BorderLayout.CENTER);
		
		return viewPanel;
	}
	
	
	/**
	 * This method sets up the dialog panel.<br>
	 * 
	 */
	protected void initPanel(String labelTxt, List nodes)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(buildViewPanel(labelTxt, nodes), BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);
		// Replacing the whole content pane lets one dialog instance be shown again with a
		// different list.
		setContentPane(p);
	}
	
	
	/**
	 * This method returns the OK button.
	 */
	protected JButton getBok()
	{
		if (Bok == null)
		{
			Bok = new JButton("OK");
			Bok.addActionListener(
	            new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                {
	                	BokPressed();
	                }
	            });
		}
        return Bok;
	}
	
	
	/**
	 * This method returns the Cancel button.
	 */
	protected JButton getBcancel()
	{
		if (Bcancel == null)
		{
			Bcancel = new JButton("Cancel");
			Bcancel.addActionListener(
	            new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                {
						BcancelPressed();
	                }
	            });
		}
        return Bcancel;
	} 
	
	
	/**
	 * This method sets the internal result value to true and 
	 * finishes the dialog.
	 *
	 */
	protected void BokPressed()
	{
		result = true;
		setVisible(false);
	}
	
	
	/**
	 * This method sets the internal result value to false and 
	 * finishes the dialog.
	 *
	 */
	protected void BcancelPressed()
	{
		result = false;
		setVisible(false);
	}
	
	
	/**
	 * This method shows the user a table with all nodes
	 * which use the given AbstractNodeField.<br>
	 * The user can choose whether to delete the field or not.
	 *  
	 */
	public boolean showDeleteFieldDialog(AbstractNodeField field)
	{
		// get a list of all nodes which use the field
		ArrayList nodes = new ArrayList();
		// The list passed in collects the nodes that use the field; the return value is not used.
		StaticNodeMapPool.getRootMap().isNodeUsed(field, nodes);
		
		String txt = "<html>Are you sure you want to delete field '"
			+field.toString()+"'?<br><br>"
			+"All references to the field will be cleared.<br><br>"
			+"Following table shows the nodes which use this field.</html>";
		initPanel(txt, nodes);
		
		// set title
		setTitle("Delete field '"+field.toString()+"'");
		setSize(380, 300);
		result = false;
		
		setLocationRelativeTo(MapperConfigGui.getInstance());
		
		// Blocks here until a button sets result and hides the dialog.
		setVisible(true);
	
		return result;
	}
	
	
	/**
	 * This method shows the user a table with all nodes
	 * which use the given NodeMap.<br>
	 * The user can choose whether to delete the map or not.
	 *  
	 */
	public boolean showDeleteMapDialog(NodeMap map)
	{
		// get a list of all nodes which use the map
		ArrayList nodes = new ArrayList();
		// The list passed in collects the nodes that use the map.
		StaticNodeMapPool.getRootMap().isNodeUsed(map, nodes);
		
		String txt = "<html>Are you sure you want to delete map '"
			+map.toString()+"'?<br><br>"
			+"All fields of the map will be deleted also, and all references<br>"
			+"to the maps and the fields will be cleared.<br><br>"
			+"Following table shows the nodes which use this map.</html>";
		initPanel(txt, nodes);
		
		// set title
		setTitle("Delete map '"+map.toString()+"'");
		setSize(380, 400);
		result = false;
		
		setLocationRelativeTo(MapperConfigGui.getInstance());
		
		// Blocks here until a button sets result and hides the dialog.
		setVisible(true);
	
		return result;
	}
}
