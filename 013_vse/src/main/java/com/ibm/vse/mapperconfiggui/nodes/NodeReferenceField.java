/*
 * Models a field that exists only in the target and points at another field node. initialize
 * stores the target name, initializeReferences resolves it and refuses a self-reference, and
 * dumpToMapConfig writes the target as its path. While the map is in the tree, validate raises one
 * problem if the link is unset. The panel offers an editable text field, a chooser limited to data
 * fields and occurs index fields, and a jump button. applyChanges resolves the typed text, rejects
 * unknown or self references with a warning, and then revalidates.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapperconfiggui.FieldPanel;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * this class is a field which simply references another field
 * 
 */
 
public class NodeReferenceField extends AbstractNodeField
{
   public static final String copyright_notice = "Licensed Materials - Property of Acme Example 5686-CF8 (C) Copyright Acme Example Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Example Inc.";
		
   /**
    * Target name read by initialize, held until initializeReferences turns it into a node; it
    * stays null when the parameter is absent.
    */
   private String  iniReferencedField   = null;
   private AbstractNodeField referencedField = null;
   
   
   /**
    * Single slot for the unset-link problem; null means no problem.
    */
   private ProblemData[] problemData = null;

   public NodeReferenceField()
   	{
      super();
      problemData = new ProblemData[1];
      Arrays.fill(problemData, null);
   	}
   
   /**
    * dump the configuration of a field to mapconfig file
    * 
    */
   protected void dumpToMapConfig(String mapname, MapConfig mc)
   	{
      super.dumpToMapConfig(mapname, mc);

      // Writes the target's path, the form that initializeReferences and applyChanges resolve with
      // getNodeFieldByNameSeq.
      mc.addConfigRow(mapname, this.name, "referencedField", referencedField.toPath());
   	}

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.AbstractNode#initialize(com.ibm.vse.mapper.config.MapConfigField, com.ibm.vse.mapper.config.MapConfig,
    *      java.util.ArrayList)
    */
   protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList) throws MapConfigException
   	{
      // initialize superclass
      super.initialize(f, mc, problemList);

      // get data field reference
      if (f.getParameterValueByName("referencedField") != null)
         iniReferencedField = f.getStringParameter("referencedField");
   	}
   
   /**
    * initialize references.
    */
   public void initializeReferences(ArrayList problemList)
   	{
      // Runs only when initialize found the parameter; otherwise the link stays as it was.
      if (iniReferencedField != null)
      	{
         AbstractNodeField f = getNodeFieldByNameSeq(iniReferencedField);
         if (f != null)
         	{
            // A field naming itself is reported and left unlinked, so validate then also flags
            // prob0.
            if (f == this)
            	{
               String txt = getName() + ": referencedField was same field as referencing, cleared.";
               problemList.add(txt);
            	}
            else
	            {
     	         setReferencedField(f);
            	}
         	}
         else
         	{
            // An unknown name is only recorded as a text problem, and the link stays null.
            String txt = getName() + ": referencedField was not found: " + iniReferencedField;
            problemList.add(txt);
         	}
      	}
   	}


   private final ProblemData prob0 = new ProblemData(this, "ReferencedField is not set.");
   
   /**
    * While the parent map is in the tree, slot 0 is set or cleared depending on whether the link
    * exists; outside the tree all of this field's problems are removed.
    */
   public void validate()
      {
      // if in tree...
      if ((getParent() != null) && ((NodeMap)getParent()).isInTree())
      	{
         if (getReferencedField() == null)
        		 updateProblem(prob0,0, problemData);
         else
        		 updateProblem(null,0, problemData);
        }
         else
        		 removeAllProblems(problemData);
   }
   
   

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode#isNodeUsed(com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode, List)
    */
   public void isNodeUsed(CommonTreeNode node, List usageList)
   	{
      // Identity test: the field counts as a user of node only if its link is that exact object.
      if (this.getReferencedField() == node)
         usageList.add(this);
   	}

   /**
    * @see com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode#deleteNode(com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode)
    */
   public void deleteNode(CommonTreeNode node)
   	{
      // Clears the link when its target is deleted, so the next validate reports prob0.
      if (this.getReferencedField() == node)
         setReferencedField(null);

      // Deleting this field itself drops its problems.
      if (node == this)
         removeAllProblems(problemData);
   	}

   
   

   public AbstractNodeField getReferencedField()
   	{
      return referencedField;
   	}

   public void setReferencedField(AbstractNodeField referencedField)
   	{
      this.referencedField = referencedField;
   	}
	
   /**
    * Reports the field as absent from the record; getExistsInTarget below reports it as present in
    * the target.
    */
   public boolean getExistsInRecord()
      {
    	 return false;
      }
    
 
    public boolean getExistsInTarget()
       {
      	 return true;
       }

    
    
    
    
    //    panel
    
       // panel
       private JTextField TFreferencedField = null;
       private JButton BfieldChooser = null;
       private JLabel LreferencedField = null;
       private JButton Bjump = null;
       
    /**
     * Builds one row with a label, the text field, the chooser and the jump button in columns 0 to
     * 3. A glue label spanning all four columns then takes the spare space, and revertChanges
     * loads the current link.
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

         gridbag.setConstraints(getLreferencedField(), c);
         panel.add(getLreferencedField());

         c.gridx = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.weightx = 0.7;
         c.insets = new Insets(3,3,3,0);
         gridbag.setConstraints(getTFreferencedField(), c);
         panel.add(getTFreferencedField());

         c.fill = GridBagConstraints.NONE;
         c.weightx = 0.0;
         c.gridx = 2;
         c.insets = new Insets(3,0,3,3);
         gridbag.setConstraints(getBfieldChooser(), c);
         panel.add(getBfieldChooser());

         // Keeps the constraints from the chooser, with no fill, no weight and no left inset, so
         // the jump button sits right next to it.
         c.gridx = 3;
         gridbag.setConstraints(getBjump(), c);
         panel.add(getBjump());


         c.gridx = 0;
         c.gridy++;
         c.gridwidth = 4;
         
         JLabel glueLabel = new JLabel(" ");
         c.weightx = 1.0;
         c.weighty = 1.0;
         c.fill = GridBagConstraints.BOTH;
         gridbag.setConstraints(glueLabel, c);
         panel.add(glueLabel);

         revertChanges();

         Brevert.setEnabled(true);
         Bapply.setEnabled(true);
      	}

    public void revertChanges()
    	{
         String txt = "";
         if (getReferencedField() != null) txt = getReferencedField().toPath();
         getTFreferencedField().setText(txt);
    	}

    /**
     * Steps: empty text clears the link; text that does not resolve, or that resolves to this
     * field, shows a warning and returns false, leaving the link unchanged; otherwise the link is
     * set. validate then runs so the problem slot reflects the new state.
     */
    public boolean applyChanges()
    	{
         String txt = getTFreferencedField().getText().trim();
         if (txt.length() == 0)
            	{
           	   setReferencedField(null);
            	}
         else
            	{
               AbstractNodeField f = getNodeFieldByNameSeq(txt);
               
               if (f == null)
               	{
                  String msg = "The value for referencedField is not a valid field reference.";
                  javax.swing.JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), msg, "Invalid value", JOptionPane.WARNING_MESSAGE);
                  return false;
               	}
               else if (f == this)
            		{
                     String msg = "The value for referencedField references to the field itself.";
                     javax.swing.JOptionPane.showMessageDialog(MapperConfigGui.getInstance(), msg, "Invalid value", JOptionPane.WARNING_MESSAGE);
                     return false;
            		}
               else
               	{
                  setReferencedField(f);
               	}
            	}
         
         validate();
         return true;
    	}





      /**
       * This method initializes xxxTextField	
       * @return javax.swing.JTextField	
       */
      protected JTextField getTFreferencedField()
      	{
         if (TFreferencedField == null)
         	{
            // Editable, unlike the read-only field in the record type value field, so users may
            // type a path by hand as well as use the chooser.
            TFreferencedField = new JTextField(20);
         	}
         return TFreferencedField;
      	}

      /**
       * This method initializes buttons	
       * @return javax.swing.JButton	
       */
      protected JButton getBfieldChooser()
         {
         if (BfieldChooser == null)
            	{
               BfieldChooser = new JButton();
               BfieldChooser.setIcon(StaticImageProvider.dotsIcon);
              	// Square button with sides equal to the text field's preferred height.
              	int size = getTFreferencedField().getPreferredSize().height;
              	BfieldChooser.setPreferredSize(new Dimension(size, size));
               BfieldChooser.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent e)
                  	{
                     // Restricts the chooser to the two listed node classes. Each class is looked
                     // up by name on the first click and cached in a static field for later
                     // clicks.
                     Class[] allowed = new Class[] { 
                        classNodeDataField == null ? (classNodeDataField = classForName("com.ibm.vse.mapperconfiggui.nodes.NodeDataField")) : classNodeDataField,
                        classNodeOccursIndexField == null ? (classNodeOccursIndexField = classForName("com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField")) : classNodeOccursIndexField,
                        };
                     AbstractNodeField result = FieldPanel.getFieldChooserDialog().startDialog(getReferencedField(), allowed);
                     // Only a non-null result replaces the text; the link itself changes only when
                     // applyChanges runs.
                     if (result != null) getTFreferencedField().setText(result.toPath());
                  	}
               });
         	}
         return BfieldChooser;
      }
      /**
       * This method initializes xxxLabel 
       * 
       * @return javax.swing.JLabel	
       */
      protected JLabel getLreferencedField()
      	{
         if (LreferencedField == null)
         	{
            LreferencedField = new JLabel("Referenced field: ");
         	}
         return LreferencedField;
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
              	int size = getTFreferencedField().getPreferredSize().height;
              	Bjump.setPreferredSize(new Dimension(size, size));
               Bjump.addActionListener(new java.awt.event.ActionListener()
               {
   	            public void actionPerformed(java.awt.event.ActionEvent e)
   	            	{
   		               // Does nothing while no link is set.
   		               if (getReferencedField() != null)
   	                    NodePanel.getInstance().selectNode(getReferencedField());
   	            	}
               });
          	}
            return Bjump;
         }

      
    /**
     * This method is required for lazy class loading.
     * 
     */
    static Class classForName(String name)
    	{
       // Turns the checked lookup failure into an Error, so callers inside the listener need no
       // throws clause.
       try
	      	{
            return Class.forName(name);
	      	}
       catch (ClassNotFoundException e)
	      	{
            throw new NoClassDefFoundError(e.getMessage());
	      	}
    	}
    
    // lazy class loading
    static Class  classNodeDataField = null;
    /**
     * Class objects cached by the chooser listener; null means the class has not been looked up
     * yet.
     */
    static Class  classNodeOccursIndexField = null;


}
