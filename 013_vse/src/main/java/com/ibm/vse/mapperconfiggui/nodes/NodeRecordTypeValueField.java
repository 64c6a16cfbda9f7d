/*
 * Models a data field that is tied to a record type map field and keeps that link valid.
 * initialize stores the link as a name, initializeReferences resolves the name to a field node,
 * and dumpToMapConfig writes it back as the node's path, so initialize must run before
 * initializeReferences. While the owning map is in the tree, validate checks three things: the
 * link is set, it points to a NodeRecordTypeMapField, and that field's value field points back
 * here. Each check has its own problem slot. The panel shows the link read-only with a jump
 * button, revertChanges fills the text from the node, and applyChanges resolves the text back to a
 * node before the superclass applies its own changes.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * <pre>
 *  
 *  special fields:
 *    
 *   + reference to recordTypeMapField
 * 
 *
 * </pre>
 * 
 */
 
public class NodeRecordTypeValueField extends NodeDataField
{
   public static final String copyright_notice = "Licensed Materials - Property of Acme Example 5686-CF8 (C) Copyright Acme Example Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Inc.";
		
   /**
    * Raw reference name taken from the configuration; it stays null when the parameter is absent
    * and is kept as text until initializeReferences resolves it against the other fields.
    */
   private String  iniRecordTypeMapField   = null;
   private AbstractNodeField recordTypeMapField = null;
   
   
   /**
    * One slot per check, where null means the check passes: slot 0 is an unset link, 1 is a target
    * without a value field, 2 is a target whose value field is another field, and 3 is a target
    * that is not a record type map field.
    */
   private ProblemData[] problemData = null;

   public NodeRecordTypeValueField()
   	{
      super();
      // Four slots, matching prob0 to prob3 by index.
      problemData = new ProblemData[4];
      Arrays.fill(problemData, null);
   	}
   
   /**
    * dump the configuration of a field to mapconfig file
    * 
    */
   protected void dumpToMapConfig(String mapname, MapConfig mc)
   	{
      super.dumpToMapConfig(mapname, mc);

      // Stores the target as its path, the same form that initializeReferences and applyChanges
      // resolve with getNodeFieldByNameSeq.
      mc.addConfigRow(mapname, this.name, "recordTypeMapField", recordTypeMapField.toPath());
   	}

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.AbstractNode#initialize(com.ibm.vse.mapper.config.MapConfigField, com.ibm.vse.mapper.config.MapConfig,
    *      java.util.ArrayList)
    */
   protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList) throws MapConfigException
   	{
      // initialize superclass
      super.initialize(f, mc, problemList);

      // append recordTypeMapField
      if (f.getParameterValueByName("recordTypeMapField") != null)
         iniRecordTypeMapField = f.getStringParameter("recordTypeMapField");
   	}
   
   /**
    * initialize references.
    */
   public void initializeReferences(ArrayList problemList)
   	{
      // Superclass references are resolved first, then this field's own link.
      super.initializeReferences(problemList);

      // convert recordTypeMapField
      if (iniRecordTypeMapField != null)
      	{
         AbstractNodeField f = getNodeFieldByNameSeq(iniRecordTypeMapField);
         if (f != null)
         	{
            setRecordTypeMapField(f);
         	}
         else
         	{
            // An unknown name only adds a text problem and leaves the link null, so validate later
            // raises prob0 for this field.
            String txt = getName() + ": recordTypeMapField was not found: " + iniRecordTypeMapField;
            problemList.add(txt);
         	}
      	}
   	}

   /**
    * Each problem object is created once per node, so updateProblem can place and clear the same
    * instance in its slot on every validation.
    */
   private final ProblemData prob0 = new ProblemData(this, "Field is not referenced by a RecordTypeMapField, recordTypeMapField is not set.");
   private final ProblemData prob1 = new ProblemData(this, "Referenced recordTypeMapField does not point to a recordTypeValueField!");
   private final ProblemData prob2 = new ProblemData(this, "Referenced recordTypeMapField does not point to this recordTypeValueField.");
   private final ProblemData prob3 = new ProblemData(this, "RecordTypeMapField value does not reference to a recordTypeMapField.");
   
   /**
    * The branches keep at most one slot filled. An unset link clears slots 1 to 3, a wrong target
    * type clears 1 and 2, and a missing value field clears 2. If the map is not in the tree, every
    * problem is removed.
    */
   public void validate()
      {
      super.validate();
      // if in tree...
      if ((getParent() != null) && ((NodeMap)getParent()).isInTree())
      	{
         // check 1
         if (getRecordTypeMapField() == null)
        	 {
            updateProblem(prob0,0, problemData);
            updateProblem(null,1, problemData);
            updateProblem(null,2, problemData);
            updateProblem(null,3, problemData);
        	 }
         else
        	 {
            updateProblem(null,0, problemData);
         	
            // A link that is set can still point to any field type, so the type is checked before
            // the cast below.
            if (getRecordTypeMapField() instanceof NodeRecordTypeMapField)
            	{
               updateProblem(null,3, problemData);
               
               NodeRecordTypeMapField f = (NodeRecordTypeMapField)getRecordTypeMapField();

               // check 2
               if (f.getRecordTypeValueField() == null)
               	{
                  updateProblem(prob1,1, problemData);
                  updateProblem(null,2, problemData);
               	}
                  else
                  	{
                     updateProblem(null,1, problemData);
                  
                     // check 3
                     if (!f.getRecordTypeValueField().toPath().equals(this.toPath()))
                     	{
                        updateProblem(prob2,2, problemData);
                     	}
	                    else
	                    	{
	                        updateProblem(null,2, problemData);
	                     }
                  	}
            	}
               else
               	{
                  updateProblem(prob3,3, problemData);
                  updateProblem(null,1, problemData);
                  updateProblem(null,2, problemData);
               	}
        	 }
      	}
         else
        	removeAllProblems(problemData);
   }
   
   

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode#isNodeUsed(com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode, List)
    */
   public void isNodeUsed(CommonTreeNode node, List usageList)
   	{
      super.isNodeUsed(node, usageList);

      // Uses an identity test: this field counts as a user of node only when its link is that very
      // object.
      if (this.getRecordTypeMapField() == node)
         usageList.add(this);
   	}

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode#deleteNode(com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode)
    */
   public void deleteNode(CommonTreeNode node)
   	{
      super.deleteNode(node);

      // Drops the link when the target is deleted, so the next validate reports prob0.
      if (this.getRecordTypeMapField() == node)
         setRecordTypeMapField(null);

      // Deleting this field itself removes its problems from the shared problem list.
      if (node == this)
         removeAllProblems(problemData);
   	}

   // panel
   JLabel LrecordTypeMapField = null;
   JTextField TFrecordTypeMapField = null;
   JButton Bjump = null;
   
   /**
    * The superclass adds its rows into the same grid first. This method then adds one row with a
    * label, the text field and the jump button, and below it a glue label spanning three columns
    * whose weights absorb the spare space, keeping the content at the top left.
    */
   public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert)
   	{
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      panel.setLayout(gridbag);

      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.insets = new Insets(3, 3, 3, 3);

      super.showNodeInPanel(panel, gridbag, c);
      
      // Moves one row below the point where the superclass left the shared constraints.
      c.gridy++;

      // recordTypeMapField
      c.gridx = 0;
      gridbag.setConstraints(getLrecordTypeMapField(), c);
      panel.add(getLrecordTypeMapField());
      
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 0.7;
      // No right inset, so the text field and the jump button sit flush.
      c.insets = new Insets(3,3,3,0);
      gridbag.setConstraints(getTFrecordTypeMapField(), c);
      panel.add(getTFrecordTypeMapField());

      c.fill = GridBagConstraints.NONE;
      c.weightx = 0.0;
      c.gridx = 2;
      c.insets = new Insets(3,0,3,3);
      gridbag.setConstraints(getBjump(), c);
      panel.add(getBjump());


      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 3;
      
      JLabel glueLabel = new JLabel(" ");
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      gridbag.setConstraints(glueLabel, c);
      panel.add(glueLabel);

      // Fills the text field from the current link so the panel starts from the stored state.
      revertChanges();

      Bapply.setEnabled(true);
      Brevert.setEnabled(true);
   	}

   /**
    * An empty text clears the link. Text that cannot be resolved shows a warning and returns false
    * without touching the link or calling the superclass. The link is set before
    * super.applyChanges runs, so it stays changed even when the superclass returns false.
    */
   public boolean applyChanges()
   	{
      String txt = getTFrecordTypeMapField().getText().trim();
      if (txt.length() == 0)
         	{
        	   setRecordTypeMapField(null);
         	}
      else
         	{
            AbstractNodeField f = getNodeFieldByNameSeq(txt);
            
            if (f == null)
            	{
               String msg = "The value for recordTypeMapField is not a valid field reference.";
               javax.swing.JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), msg, "Invalid value", JOptionPane.WARNING_MESSAGE);
               return false;
            	}
            else
            	{ 
               setRecordTypeMapField(f);
            	}
         	}
      	
      if (!super.applyChanges()) return false;

      return true;
   	}

   public void revertChanges()
   	{
      super.revertChanges();
      
      if (getRecordTypeMapField() != null)
         	{
            String txt = getRecordTypeMapField().toPath();
            getTFrecordTypeMapField().setText(txt);
         	}
         else
         	getTFrecordTypeMapField().setText("");
   	}



   /**
    * This method initializes xxxLabel 
    * 
    * @return javax.swing.JLabel	
    */
   protected JLabel getLrecordTypeMapField()
   	{
      if (LrecordTypeMapField == null)
      	{
         LrecordTypeMapField = new JLabel("Record type map field: ");
      	}
      return LrecordTypeMapField;
   	}

   /**
    * This method initializes TFxxx	
    * @return javax.swing.JTextField	
    */
   protected JTextField getTFrecordTypeMapField()
   	{
      if (TFrecordTypeMapField == null)
      	{
         TFrecordTypeMapField = new JTextField(20);
         // Read-only, so in this panel the text changes only through revertChanges and normally
         // holds a path that resolves.
         TFrecordTypeMapField.setEditable(false);
      	}
      return TFrecordTypeMapField;
   	}
   
   /**
    * This method initializes buttons	
    * @return javax.swing.JButton	
    */
   protected JButton getBjump()
      {
      if (Bjump == null)
         	{
            Bjump = new JButton();
            Bjump.setIcon(StaticImageProvider.refIcon);
           	// Makes the button square, with sides equal to the text field's preferred height.
           	int size = getTFrecordTypeMapField().getPreferredSize().height;
           	Bjump.setPreferredSize(new Dimension(size, size));
            Bjump.addActionListener(new java.awt.event.ActionListener()
            {
	            public void actionPerformed(java.awt.event.ActionEvent e)
	            	{
                  // Does nothing while no link is set.
                  if (getRecordTypeMapField() != null)
                     NodePanel.getInstance().selectNode(getRecordTypeMapField());
	            	}
            });
       	}
         return Bjump;
      }
   
   

   public AbstractNodeField getRecordTypeMapField()
   	{
      return recordTypeMapField;
   	}

   public void setRecordTypeMapField(AbstractNodeField recordTypeMapField)
   	{
      this.recordTypeMapField = recordTypeMapField;
   	}

}
