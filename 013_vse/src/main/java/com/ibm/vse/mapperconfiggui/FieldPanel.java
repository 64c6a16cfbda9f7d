/*
 * Shows an editor for whichever tree node is selected: a type label at the top, a bordered data
 * area that the node fills itself, and Apply and Revert buttons at the bottom. setCurrentNode
 * switches nodes, and unless forced it first applies the old node's pending edits and refuses the
 * switch if that fails. Leaving a non-map child of a map for a map, or for a node with another
 * parent, makes the shared tree resort that map. Three chooser dialogs are created on first
 * request and shared statically, parented on the frame most recently given to a constructor.
 */
package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapperconfiggui.dialogs.ConverterDialog;
import com.ibm.vse.mapperconfiggui.dialogs.FieldChooserDialog;
import com.ibm.vse.mapperconfiggui.dialogs.MapChooserDialog;
import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

public class FieldPanel extends JPanel
{

	public static final String copyright_notice

	=

	"Licensed Materials - Property of Acme Corp. 5686-CF8 "

			+ "(C) Copyright Acme Corp. 2006  All Rights Reserved. "

			+ "US Government Users Restricted Rights - "

			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "

			+ "Contract with Acme Corp.";

	/**
	 * Static, so each new FieldPanel overwrites it, but dialogs that already exist keep the frame
	 * they were built with.
	 */
	private static JFrame					parent;
	
	JPanel 	dataPanel;
	JButton Brevert;
	JButton Bapply;
	
	JLabel LfieldType;

	private static FieldChooserDialog	fieldChooserDialog	= null;
	private static MapChooserDialog		mapChooserDialog	= null;
	private static ConverterDialog		converterDialog		= null;
	
	/**
	 * Null means no node is shown, and refreshPanel then disables both buttons.
	 */
	CommonTreeNode currentNode = null;
	
	public FieldPanel(JFrame parentFrame)
	{
		super();
		
		parent = parentFrame;
		
		initPanel();
	}

	private void initPanel()
	{
		this.setLayout(new BorderLayout());
		
		// create 'fieldType' and add it to upperpanel
		LfieldType = new JLabel("");
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		upperPanel.add(LfieldType);
		this.add(upperPanel, BorderLayout.NORTH);
		
		// create the dataPanel and add it to the middle of the panel
		this.dataPanel = new JPanel();
		this.getDataPanel().setBorder(
				new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3),
						BorderFactory.createEtchedBorder()));
		this.add(this.getDataPanel(), BorderLayout.CENTER);

		// creating 'apply' button
		this.Bapply = new JButton("Apply changes");
		this.getButtonApply().setMnemonic('a');
		this.getButtonApply().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonApplyPressed(e);
			}
		});
		
		// creating 'revert' button
		this.Brevert = new JButton("Revert changes");
		this.getButtonRevert().setMnemonic('r');
		this.getButtonRevert().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonRevertPressed(e);
			}
		});
		
		// add both buttons in the buttonPanel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(this.getButtonApply());
		buttonPanel.add(this.getButtonRevert());
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Always applies the old node's pending changes before switching.
	 */
	public boolean setCurrentNode(CommonTreeNode cn){
		return setCurrentNode(cn, false);
	}
	
	/**
	 * Returns false only when the old node's applyChanges fails, leaving the current node and the
	 * panel untouched. Passing the node already shown does nothing and returns true. forceChange
	 * skips applyChanges on the old node.
	 */
	public boolean setCurrentNode(CommonTreeNode cn, boolean forceChange){
		if(this.getCurrentNode()!= cn) {
			
			if(!forceChange && this.getCurrentNode() != null){
				boolean applyOk = this.getCurrentNode().applyChanges();
				
				if(!applyOk) return false;
			}
			
			// Example: the current node is a field under map M. Selecting any map, or a node under
			// another parent, resorts M. Selecting a sibling under M does not.
			if(this.getCurrentNode() != null && this.getCurrentNode() != null &&
					!(this.getCurrentNode() instanceof NodeMap) && 
					(cn instanceof NodeMap || (cn != null && cn.getParent()!=this.getCurrentNode().getParent())) && 
					this.getCurrentNode().getParent() instanceof NodeMap){
				NodePanel.getInstance().getTree().resortMap((NodeMap) this.getCurrentNode().getParent());
			}
			

			
			// The field is set before the panel is rebuilt, so getCurrentNode already returns the
			// new node while it is being drawn.
			this.currentNode = cn;
			this.refreshPanel(cn);
		}
		return true;
	}
	
	/**
	 * Clears the data area and installs a fresh GridBagLayout. The constraints start at cell 0,0,
	 * anchored top-left with 3-pixel insets.
	 */
	private void refreshPanel(Object currNode){
		// get containing panel and reset it
		this.getDataPanel().removeAll();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.getDataPanel().setLayout(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 3, 3, 3);
		
		if (currNode == null) {
			this.LfieldType.setText("");
			// A single label with weight 1 and fill BOTH takes up the empty area.
			this.addGlue(this.getDataPanel(), gridbag, c);
			// Only the null branch disables the buttons here. For a real node, their state is left
			// to showNodeInPanel.
			this.getButtonRevert().setEnabled(false);
			this.getButtonApply().setEnabled(false);
		} else if (currNode instanceof CommonTreeNode) {
			String className = currNode.getClass().getName();
			// Example: "pkg.NodeMap" becomes "NodeMap", then "Map" below. A name with no dot is
			// kept whole, because lastIndexOf returns -1 and adding 1 gives 0.
			className = className.substring(className.lastIndexOf(".") + 1);
			if (className.startsWith("Node")) {
				className = className.substring(4);
			}
			this.LfieldType.setText(className);
			CommonTreeNode node = (CommonTreeNode) currNode;
			// The node adds its own widgets and receives both buttons.
			node.showNodeInPanel(this.getDataPanel(), this.getButtonApply(), this.getButtonRevert());
		}
		
		// validate is needed after removeAll and add so the layout is recomputed, and repaint
		// clears the old contents.
		this.getDataPanel().validate();
		this.getDataPanel().repaint();
	}
	
	/**
	 * Relays out the data area without rebuilding it, for when a node's widgets change in place.
	 */
	public void updatePanel(){
		this.getDataPanel().validate();
		this.getDataPanel().repaint();
	}

	private void addGlue(JPanel panel, GridBagLayout gridbag,
			GridBagConstraints c) {
		JLabel glueLabel = new JLabel(" ");
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(glueLabel, c);
		panel.add(glueLabel);
	}

	private void buttonRevertPressed(ActionEvent e) {
		if (this.getCurrentNode() instanceof CommonTreeNode) {
			CommonTreeNode node = this.getCurrentNode();
			node.revertChanges();
		}
	}

	private void buttonApplyPressed(ActionEvent e)
	{
		if (this.getCurrentNode() instanceof CommonTreeNode) {
			CommonTreeNode node = this.getCurrentNode();

			// The whole configuration is revalidated only when the node accepts its changes.
			if (node.applyChanges()) {
				MapperConfigGui.getInstance().validateAll();
			}
		}
	}
	
	private JPanel getDataPanel(){
		return this.dataPanel;
	}
	
	private JButton getButtonRevert(){
		return Brevert;
	}
	
	private JButton getButtonApply(){
		return Bapply;
	}
	
	public CommonTreeNode getCurrentNode(){
		return this.currentNode;
	}

	/**
	 * @return Returns the fieldChooserDialog.
	 */
	public static FieldChooserDialog getFieldChooserDialog()
	{
		// Built on the first call with the static parent frame, then reused by every panel.
		if(fieldChooserDialog == null)
			fieldChooserDialog = new FieldChooserDialog(parent);
	
		return fieldChooserDialog;
	}

	/**
	 * @return Returns the mapChooserDialog.
	 */
	public static MapChooserDialog getMapChooserDialog()
	{
		if(mapChooserDialog == null)
			mapChooserDialog = new MapChooserDialog(parent);
	
		return mapChooserDialog;
	}

	/**
	 * @return Returns the converterDialog.
	 */
	public static ConverterDialog getConverterDialog()
	{
		if(converterDialog == null)
			converterDialog = new ConverterDialog(parent);
		
		return converterDialog;
	}
	
	
}
