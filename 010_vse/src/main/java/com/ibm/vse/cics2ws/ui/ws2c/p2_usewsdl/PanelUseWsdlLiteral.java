/*
 * Shows the operations parsed from a WSDL in a tree table so the user can adjust parameter details
 * and pick one operation to go on with. transferDataForward takes the core object from the import
 * panel, fills the read-only service fields and passes the core's method node list to
 * addNodesToRoot, which rebuilds the shared root under the table model. A context menu, opened by
 * right-click or by the Action button, is built by createTreePopupMenu and sends each choice to a
 * handler that edits the node, re-runs error checks on its operation, recomputes lengths and
 * refreshes the view. Every tree selection change recomputes the forward and button states, and
 * checkForward also stores a selected operation in the core. Move Up and Move Down reorder sibling
 * parameters through swapNodes, which fires model events so the view stays in step.
 */
package com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.treeTable.JTreeTable;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.IntegerInputDialog;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.SpringUtilities;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl.PanelImportWsdl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

/**
 * This class is the panel implementation to choose
 * an operation, that is to enable it for use.
 */
public class PanelUseWsdlLiteral extends AbstractPanel {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF8 (C) Copyright Sample Vendor 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Treetable for display
	 */
	private JTreeTable treeTable = null;
	
	/**
	 * Scrolling area for treetable 
	 */
	private JScrollPane scrollTree = null;
	
	/**
	 * Defines the used font
	 */
	private final Font myFont = Constants.FONT_CORPORATE;
	
	/**
	 * Defines the used color
	 */
	private final Color myColor = Constants.COLOR_CORPORATE;
	
	/**
	 * Table model built over root; every structural change to root (insert, remove) is reported to
	 * the view through this model's fire methods.
	 */
	private TableModelUseWsdlTreeTableLiteral model=null;
	
	/**
	 * Node record for all selected methods (operation). 
	 */
	private final NodeWs2c root=new NodeWs2c("",NodeWs2c.DEFAULT_NODE_TYPE);
   
	/**
	 * Read-only copy of the service name from the import panel, filled in transferDataForward.
	 */
	private JTextField serviceName;
	private JTextField wsdlLocation;
	/**
	 * Opens the same context menu as a right-click, minus the subtree items; enabled only while a
	 * type node is selected.
	 */
	private JButton Baction;
	private JButton BmoveUp;
	private JButton BmoveDown;
	/**
	 * Operation node last accepted by checkForward; setting it also pushes it into the core.
	 */
	private NodeWs2c methodNode;
	/**
	 * Core object taken from the import panel; compared by identity so the tree is rebuilt only
	 * when a different core arrives.
	 */
	private CoreWs2c useCore; 
	
	/**
	 * Constructor
	 */
	public PanelUseWsdlLiteral() {
		super(new BorderLayout());
		// The limit must be set on root before any prompt runs, because every name prompt reads it
		// from root, e.g. a 51-character name is rejected.
		root.setMaxCommareaNameLength(50);
		model=new TableModelUseWsdlTreeTableLiteral(root);
	    treeTable=new JTreeTable(model);
	    // Single selection keeps the move buttons, the Action button and the context menu working
	    // on exactly one node.
	    treeTable.getSelectionModel().setSelectionMode
	            (ListSelectionModel.SINGLE_SELECTION);
	    
	    // Registering the table lets the renderer's per-cell tool tips be shown.
	    ToolTipManager.sharedInstance().registerComponent(treeTable);
	    
	    JTree tree = treeTable.getTree();
	          tree.setCellRenderer(
	            new RendererPanelUseWsdl());
	          
	    scrollTree=new JScrollPane(treeTable);
	    scrollTree.getViewport().setBackground(Color.white);
	    
	    // The buttons used here are created later in createContent, but selection events can only
	    // arrive after the constructor has finished, so they are set by then.
	    tree.addTreeSelectionListener(new TreeSelectionListener() {

        public void valueChanged(TreeSelectionEvent e) {
            // checkForward also records a selected operation as the method node, so this listener
            // is what keeps the core's method node current.
            UiCentral.getInstance().setForwardEnabled(checkForward());
            Baction.setEnabled(checkActionButtonEnabledStatus());
            BmoveUp.setEnabled(checkEnableMoveUpButton());
            BmoveDown.setEnabled(checkEnableMoveDownButton());
        }
    });
	    
	    // Registered on the table, not the tree, because the table receives the mouse events for
	    // its rows.
	    TreePopupListener tpm = new TreePopupListener();
        treeTable.addMouseListener(tpm);
	    
	    createContent();
	    // Needs the model's columns to exist, so it runs after the table is built; it indexes six
	    // columns (0 to 5).
	    initializeTreeTableColumnWidths();
		
	}


    /**
     * Gives the two leading columns room to grow and fixes columns 3 to 5 at 50 pixels by setting
     * minimum, maximum and preferred width to the same value.
     */
    private void initializeTreeTableColumnWidths() {
        TableColumnModel tabColumns = getJTreeTable().getColumnModel();
        
        tabColumns.getColumn(0).setMinWidth(100);
        tabColumns.getColumn(0).setPreferredWidth(200);
        
        tabColumns.getColumn(1).setMinWidth(100); 
        tabColumns.getColumn(1).setPreferredWidth(100);
        
        tabColumns.getColumn(2).setMinWidth(100);
        tabColumns.getColumn(2).setPreferredWidth(100);
        
        tabColumns.getColumn(3).setMinWidth(50);
        tabColumns.getColumn(3).setMaxWidth(50);
        tabColumns.getColumn(3).setPreferredWidth(50);
               
        tabColumns.getColumn(4).setMinWidth(50);
        tabColumns.getColumn(4).setMaxWidth(50);
        tabColumns.getColumn(4).setPreferredWidth(50);
        
        tabColumns.getColumn(5).setMinWidth(50);
        tabColumns.getColumn(5).setMaxWidth(50);
        tabColumns.getColumn(5).setPreferredWidth(50);
               
        tabColumns.getColumn(5).setMinWidth(50);
        tabColumns.getColumn(5).setMaxWidth(50);
        tabColumns.getColumn(5).setPreferredWidth(50);
    }

    
    /**
     * Menu for a right-click on a row; the row is kept so the subtree items can restore the
     * selection afterwards.
     */
    private JPopupMenu createTreePopupMenu(final NodeWs2c forNode, final int row) {
        return createTreePopupMenu(forNode, row, false);
    }
    

    /**
     * Builds the menu from the node's state: subtree items for nodes with children, length and
     * decimal items by type name, array and occurs items by array kind, then a commarea rename and
     * moves for non-first or non-last parameters. treeWasNotSelected is true when called from the
     * Action button, which passes row -1; the subtree items are then left out, and they are the
     * only items that use row.
     */
    private JPopupMenu createTreePopupMenu(final NodeWs2c forNode, final int row, boolean treeWasNotSelected) {
        boolean nextAreSeparator=false;
        JPopupMenu contextMenu= new JPopupMenu();
        // After expanding or collapsing, the row is reselected because the change in tree shape
        // can shift or drop the table selection.
        if(!treeWasNotSelected && forNode.getChildCount()>0){
            JMenuItem item;
            nextAreSeparator=true;
            contextMenu.add(item = new JMenuItem("Expand Subtree"));
            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                   handleExpandSubtreeItem(forNode);
                   getJTreeTable().getTree().setSelectionRow(row);
               }
           });

            contextMenu.add(item = new JMenuItem("Collapse Subtree"));
            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                   handleCollapseSubtreeItem(forNode);
                   getJTreeTable().getTree().setSelectionRow(row);
               }
           });
            
        }
        
        // Only type nodes get editing items; for any other node the menu holds at most the two
        // subtree items.
        if (forNode.isTypeNode()){
            //for child nodes
            if(forNode.getType()!=null && (forNode.getType().equals("string")||forNode.getType().equals("binary")||
                    forNode.getType().equals("decimal")||forNode.getType().equals("private"))){
                JMenuItem item;
                contextMenu.add(item = new JMenuItem("Change length ..."));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleChangeLengthItem(forNode);
                   }
               });
            }
            
            if(forNode.getType()!=null && forNode.getType().equals("decimal")){
                JMenuItem item;
                contextMenu.add(item = new JMenuItem("Change implied decimal position ..."));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleChangeImpliedDecimalPosItem(forNode);
                   }
               });
            }
            
            // Both conversions are offered only while the WSDL type is unbounded or
            // variable-length; the handler asks for a fixed size or a maximum.
            if(forNode.getParamType().isUnboundedArray()||forNode.getParamType().isVariableLengthArray()){
                JMenuItem item;
                contextMenu.add(item = new JMenuItem("Make array fixed length"));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleChangeArraySize(forNode,true);
                   }
               });
                contextMenu.add(item = new JMenuItem("Make array variable length"));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleChangeArraySize(forNode,false);
                   }
               });
            }
            
            // The occurs field can be renamed only when a name exists and the array is variable
            // length, either by the user's choice or by the WSDL type with no user override.
            if(forNode.getOccursFieldName()!=null 
            		&& (forNode.isUserDefinedVariableArray() || (!forNode.isUserDefinedArray() && forNode.getParamType().isVariableLengthArray()))){
                JMenuItem item;
                contextMenu.add(item = new JMenuItem("Change occurs count field name"));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleChangeOccursFieldName(forNode);
                   }
               });
            }
                
            JMenuItem item;
            contextMenu.add(item = new JMenuItem("Change Commarea Name"));
            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                   handleChangeCommareaNameItem(forNode);
               }
           });
            
            NodeWs2c parent=(NodeWs2c)forNode.getParent();
            // A separator goes in only when items already sit above the move items, and at most
            // once, because the flag is cleared after the first one.
            nextAreSeparator=contextMenu.getComponentCount()>0;
            
            // Level 1 holds the operations, so only deeper nodes can move, and only when they are
            // not first among their siblings.
            if (parent.getIndex(forNode)>0 && forNode.getLevel()>1) {
                if(nextAreSeparator){
                    contextMenu.add(new JSeparator());
                    nextAreSeparator=false;
                }
                
                contextMenu.add(item = new JMenuItem("Move Up"));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleItemMoveUp(forNode);
                       getJTreeTable().getTree().setSelectionPath(new TreePath(forNode.getPath()));
                   }
               });
            }
                
            // Not last: with 3 siblings reported, indexes 0 and 1 qualify and index 2 does not.
            if (parent.getIndex(forNode)<forNode.getSiblingCount()-1 && forNode.getLevel()>1){
                if(nextAreSeparator){
                    contextMenu.add(new JSeparator());
                    nextAreSeparator=false;
                }
                contextMenu.add(item = new JMenuItem("Move Down"));
                item.addActionListener(new ActionListener() {
                   public void actionPerformed(ActionEvent evt) {
                       handleItemMoveDown(forNode);
                       getJTreeTable().getTree().setSelectionPath(new TreePath(forNode.getPath()));
                   }
               });
            }
        }
        return contextMenu;
    }



    /**
     * True only when the last selected node is a type node, matching the nodes for which the
     * context menu has editing items.
     */
    private boolean checkActionButtonEnabledStatus() {
        if(getJTreeTable().getTree()==null)
            return false;
        NodeWs2c selectedNode = (NodeWs2c)getJTreeTable().getTree().getLastSelectedPathComponent();
        if (selectedNode !=null && selectedNode.isTypeNode()) {
            return true ;
        }
        return false;
    }
    
    /**
     * Mirrors the Move Up test in createTreePopupMenu: one selected type node below level 1 that
     * has an earlier sibling.
     */
    private boolean checkEnableMoveUpButton() {
        TreePath[] selection = getJTreeTable().getTree().getSelectionPaths();
        if(selection==null || selection.length!=1)
            return false;
        
        NodeWs2c selectedNode = (NodeWs2c)selection[0].getLastPathComponent();
        NodeWs2c parent=(NodeWs2c)selectedNode.getParent();
        
        if(!selectedNode.isTypeNode())
            return false;
        
        if (parent.getIndex(selectedNode)>0 && selectedNode.getLevel()>1){
            return true;//moveUp
        }
        return false;
    }
    
    /**
     * Mirrors the Move Down test in createTreePopupMenu: one selected type node below level 1 that
     * has a later sibling.
     */
    private boolean checkEnableMoveDownButton() {
        TreePath[] selection = getJTreeTable().getTree().getSelectionPaths();
        if(selection==null || selection.length!=1)
            return false;
        
        NodeWs2c selectedNode = (NodeWs2c)selection[0].getLastPathComponent();
        NodeWs2c parent=(NodeWs2c)selectedNode.getParent();
        
        if(!selectedNode.isTypeNode())
            return false;
        
        if (parent.getIndex(selectedNode)<selectedNode.getSiblingCount()-1 && selectedNode.getLevel()>1){
            return true;
        }
        return false;
    }
    
    
    /**
     * Prompts until the name is accepted or the user gives up; cancel or an empty entry returns
     * with the node unchanged. An accepted name is stored in upper case and then triggers the same
     * error check, length recomputation and refresh as the other edits.
     */
    private void handleChangeOccursFieldName(NodeWs2c forNode) {
        String responseStr="";
        if(forNode.getOccursFieldName()!=null)
            responseStr=forNode.getOccursFieldName();

        boolean fieldExists=false;
        // The last entry is passed back as the default, so after a rejection the user edits the
        // previous text instead of retyping it.
        while(true) {
            //in case of entering invalid name
            //the user must be able the change entered name
            responseStr=(String)JOptionPane.showInputDialog(
                    PanelUseWsdlLiteral.this,
                    "Please enter a new name for the occurs count field:\n",
                    "Occurs Count Field Name",
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    null,
                    responseStr);
            
            if(responseStr==null || responseStr.length()==0) {
                return;
            }
            else if(responseStr.length()>root.getMaxCommareaNameLength()) {
                // With the limit of 50 set in the constructor, any entry of 51 or more characters
                // lands here and the prompt reopens.
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "Invalid commarea name '"
                                + responseStr
                                + "', length must be between 1 and "
                                + root.getMaxCommareaNameLength()
                                + ".");
                continue; //try again
            }
            else {
                // make sure that the occurs count field name is unique -- lower or upper case
                NodeWs2c condParent= (NodeWs2c)forNode.getParent();
                while (condParent != null && condParent.getLevel() > 1) condParent= (NodeWs2c)condParent.getParent();
                // The climb stops at the level-1 ancestor, the operation, whose whole subtree is
                // searched breadth-first, the operation itself included, so the name must be
                // unique across the operation regardless of case.
                for (Enumeration c= condParent.breadthFirstEnumeration(); c.hasMoreElements();) {
                    if (((NodeWs2c)c.nextElement()).getCommareaName().equalsIgnoreCase(responseStr)) {
                        JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                "There is already a field with the specified commarea name '"
                                        + responseStr + "'.");
                        fieldExists= true;
                        break;
                    }
                }
                // The flag is reset before retrying so the next entry is judged on its own.
                if (fieldExists) {
                    fieldExists= false;
                    continue;
                }
                
                // Stored upper-cased, so e.g. an entry of "count" is kept as "COUNT"; the
                // case-insensitive check above already treats both as the same name.
                forNode.setOccursFieldName(responseStr.toUpperCase());
                forNode.setEdit(true);
                forNode.getParentMethodNode().checkForErrors();
                ((NodeWs2c)forNode.getRoot()).recomputeLengths();
                expandTree(getJTreeTable().getTree(), (NodeWs2c)forNode.getParent());
                getJTreeTable().repaint();
                getJTreeTable().getTree().updateUI();
                break; //everything is ok
            }
        }
        
    }
    
    /**
     * fixed=true asks for a size and marks the array fixed; fixed=false marks it variable with a
     * maximum and then asks for the occurs count field name. Either way the operation is
     * re-checked, lengths are recomputed from the root and the view is refreshed, unless the user
     * cancels a size prompt, which returns before any change.
     */
    private void handleChangeArraySize(NodeWs2c forNode, boolean fixed) {
        int fixedArraySize = 0;
        if (fixed) {
            int bottom = forNode.getParamType().getMinOccurs();
            int max= forNode.getParamType().getMaxOccurs();
            fixedArraySize=bottom -1;
            String rangeStr;
            
            // A fixed array needs at least one element, so minOccurs 0 becomes a lower bound of 1;
            // e.g. minOccurs 0 and maxOccurs 5 give the range [1 ... 5].
            if (bottom == 0) bottom = 1; // for fixed arrays
            rangeStr = "Please enter the size of the array '" + forNode.toString() + "' in range [" + bottom + " ... ";
            // maxOccurs -1 means no upper bound, shown as N and skipped in the range test below.
            if (max==-1) rangeStr+="N]:";
            else rangeStr+=(max+"]:");

            boolean loop=false;
            // loop turns true only once a value in range is entered; e.g. with range [1 ... 5],
            // entering 7 reopens the dialog and entering 3 ends it.
            while(!loop){
                IntegerInputDialog dialog=new IntegerInputDialog(MainFrame.getInstance(), rangeStr,"Length Input");

                if(!dialog.startDialog(bottom))
                    return;

                //set new size
                fixedArraySize= dialog.getIntValue();

                //check newLength
                if (fixedArraySize< bottom || (max!=-1 && fixedArraySize>max))
                    continue;
                else
                    loop=true;
            }
            // Sets both the fixed flag and the chosen size.
            forNode.setUserDefinedFixedArray(true);
            forNode.setUserDefinedArraySize(fixedArraySize);
            forNode.setEdit(true);
            
        }
        //else set variable array
        else {
            int max= forNode.getParamType().getMaxOccurs();
            // A negative maxOccurs has no WSDL maximum, so the user supplies one, starting from
            // 99; negative entries reopen the dialog.
            if (max < 0) {
                int maxAllowed = 99;
                boolean loop = false;
                while(!loop){

                    //get new Length
                    IntegerInputDialog dialog=new IntegerInputDialog(MainFrame.getInstance(), "Please type the maximum allowed size of array:" ,"Length Input");

                    if(!dialog.startDialog(maxAllowed))
                        return;
                    //set new size
                    maxAllowed = dialog.getIntValue();

                    //check newLength
                    if (maxAllowed < 0)
                        continue;
                    else {
                        loop=true;
                    }
                }
                forNode.setUserDefinedArraySize(maxAllowed);    
            }
            else {
                // With a WSDL maximum, that value is taken as is and the user is only told about
                // it.
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "Maximum allowed size of array is " + max + ".");
                forNode.setUserDefinedArraySize(max);
            }
            // The variable flag is set before the name prompt, so it stays set even if that prompt
            // is cancelled.
            forNode.setUserDefinedVariableArray(true);
            forNode.setEdit(true);
            // This prompt runs its own error check and refresh on success; the common steps below
            // then run again.
            handleChangeOccursFieldName(forNode);
        }
        forNode.getParentMethodNode().checkForErrors();
        ((NodeWs2c)forNode.getRoot()).recomputeLengths();
        expandTree(getJTreeTable().getTree(), (NodeWs2c)forNode.getParent());
        getJTreeTable().repaint();
        getJTreeTable().getTree().updateUI();
    }
    
    /**
     * Starts the dialog from the current length; a cancel leaves the node as it was. A new length
     * changes the record layout, so the operation is re-checked and all lengths are recomputed
     * from the root.
     */
    private void handleChangeLengthItem(NodeWs2c forNode) {
        IntegerInputDialog dialog=new IntegerInputDialog(MainFrame.getInstance(), "Please enter the new length for the parameter '" + forNode.toString() + "':","Length Input");
        
        if(!dialog.startDialog(forNode.getLength()))
            return;
        
        //set new length
        forNode.setLength(dialog.getIntValue());
        forNode.setEdit(true);
        forNode.getParentMethodNode().checkForErrors();
        ((NodeWs2c)forNode.getRoot()).recomputeLengths();
        expandTree(getJTreeTable().getTree(), (NodeWs2c)forNode.getParent());
        getJTreeTable().repaint();
        getJTreeTable().getTree().updateUI();
    }
    
    /**
     * Unlike the length change, only the decimal position is stored and the view repainted; no
     * error check or length recomputation runs.
     */
    private void handleChangeImpliedDecimalPosItem(NodeWs2c forNode) {
        int impliedDecimal= forNode.getImpliedDecimalPos();
        IntegerInputDialog dialog=new IntegerInputDialog(MainFrame.getInstance(), "Please enter the implied decimal position for the parameter '" + forNode.toString() + "':","Length Input");
        
        if(!dialog.startDialog(impliedDecimal))
            return;
        
        //set new implied decimal position
        forNode.setImpliedDecimalPos(dialog.getIntValue());
        getJTreeTable().repaint();
        getJTreeTable().getTree().updateUI();
    }
    
    
    /**
     * Reopens the prompt with the last entry until a name of 1 to the root's limit in characters
     * is given or the user cancels. An accepted name is stored as typed, then the operation is
     * re-checked and the parent's children re-expanded.
     */
    private void handleChangeCommareaNameItem(NodeWs2c forNode){
        String comAreaName=forNode.getCommareaName();
        while (true) {
            comAreaName= 
                JOptionPane.showInputDialog(MainFrame.getInstance(),
                        "Please enter a new commarea name for the parameter '"
                                + forNode.toString() + "':",
                        comAreaName);
            // Cancel returns null and ends the prompt with no change; an empty entry is treated as
            // invalid instead.
            if (comAreaName==null) break;
            if (comAreaName.length()==0
                || comAreaName.length()>root.getMaxCommareaNameLength()) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                            "Invalid commarea name '"
                                    + comAreaName
                                    + "', length must be between 1 and "
                                    + root.getMaxCommareaNameLength()
                                    + ".");
                continue; // input name is invalid, alert the user once again
            }
            forNode.setCommareaName(comAreaName);
            forNode.getParentMethodNode().checkForErrors();
            expandTree(getJTreeTable().getTree(), (NodeWs2c)forNode.getParent());
            getJTreeTable().repaint();
            getJTreeTable().getTree().updateUI();
            break;
        }
      
    }
    
    /**
     * Expansion and collapse are done by the tree table, which knows how to walk the node's
     * subtree.
     */
    private void handleExpandSubtreeItem(NodeWs2c node){
        getJTreeTable().expandNode(node);
    }

    private void handleCollapseSubtreeItem(NodeWs2c node){
        getJTreeTable().collapseNode(node);
    }

    
    /**
     * Builds a "Service Information" box with two read-only fields on a grid, and a "WSDL
     * Information" box holding the scrolling tree table above a button row, then wires the three
     * buttons.
     */
    private void createContent() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel content = new JPanel(new BorderLayout());
        JPanel upperPart = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        JLabel labelServiceName = new JLabel("Service Name:");
        JLabel labelWsdlLocation = new JLabel("WSDL File Location:");
        serviceName = new JTextField();
        wsdlLocation = new JTextField();

        // The fields only display data copied in by transferDataForward, so they take neither
        // focus nor input.
        serviceName.setFocusable(false);
        wsdlLocation.setFocusable(false);

        serviceName.setEditable(false);
        wsdlLocation.setEditable(false);

        // Column 0 keeps labels right-aligned at natural width; column 1 gets all extra width
        // (weightx 1.0) and stretches its field.
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = 1;
        c.weightx = 0;
        c.gridy = 0;
        c.gridx = 0;
        upperPart.add(labelServiceName, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx++;
        c.weightx = 1.0;
        upperPart.add(serviceName, c);

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0;
        c.gridy++;
        c.gridx = 0;
        upperPart.add(labelWsdlLocation, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx++;
        c.weightx = 1.0;
        upperPart.add(wsdlLocation, c);

        labelServiceName.setLabelFor(serviceName);
        labelWsdlLocation.setLabelFor(wsdlLocation);

        upperPart.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                "Service Information",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                myFont,
                myColor));

        JPanel lowerPart = new JPanel(new BorderLayout());

        // All three buttons start disabled; the tree selection listener enables them once a
        // suitable node is selected.
        Baction= new JButton("Action...");
        Baction.setEnabled(false);
        Baction.setMnemonic('T');
        
        BmoveUp= new JButton("Move Up");
        BmoveUp.setEnabled(false);
        BmoveUp.setMnemonic('U');
        BmoveUp.setToolTipText("moves up a single selection");
        
        BmoveDown= new JButton("Move Down");
        BmoveDown.setEnabled(false);
        BmoveDown.setMnemonic('D');
        BmoveDown.setToolTipText("moves down a single selection");
        
        
        //Creating the panel at the bottom and adding components
        JPanel treeHolder = new JPanel(new SpringLayout());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createRigidArea(new Dimension(3, 0)));
        buttonPanel.add(BmoveUp);
        buttonPanel.add(BmoveDown);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(Baction);
        buttonPanel.add(Box.createRigidArea(new Dimension(3, 0)));
        treeHolder.add(scrollTree);
        scrollTree.setPreferredSize(new Dimension(100, 250));
        // A 1-by-1 grid with 5-pixel margins and padding lets the scroll pane fill the holder.
        SpringUtilities.makeCompactGrid(treeHolder, 1, 1, 5, 5, 5, 5);     
        lowerPart.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                "WSDL Information",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                myFont,
                myColor));
        
        lowerPart.add(treeHolder,BorderLayout.CENTER);
        lowerPart.add(buttonPanel,BorderLayout.SOUTH);
        
        //the action listeners of the buttons
        Baction.addActionListener(new ActionListener() {
            // Opens the menu to the right of the button for the selected node; if nothing is
            // selected, nothing happens.
            public void actionPerformed(ActionEvent evt) {
                JTree tree = treeTable.getTree();
                if(tree == null)
                    return;
                TreePath path = tree.getSelectionPath();
                if (path == null)
                    return;
                NodeWs2c selectedNode = (NodeWs2c) path.getLastPathComponent();
                // Row -1 is safe here because passing true leaves out the subtree items, the only
                // ones that use it.
                JPopupMenu actionMenu=createTreePopupMenu(selectedNode, -1, true);
                actionMenu.show(Baction,
                         Baction.getSize().width, 0);
            }
        });
        
        BmoveUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JTree tree = treeTable.getTree();
                if(tree == null)
                    return;
                TreePath path = tree.getSelectionPath();
                if (path == null)
                    return;
                NodeWs2c selectedNode = (NodeWs2c) path.getLastPathComponent();
                // The moved node is reselected by its new path, since removing and reinserting it
                // can drop the selection.
                handleItemMoveUp(selectedNode);
                getJTreeTable().getTree().setSelectionPath(new TreePath(selectedNode.getPath()));
            }
        });
        
        BmoveDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JTree tree = treeTable.getTree();
                if(tree == null)
                    return;
                TreePath path = tree.getSelectionPath();
                if (path == null)
                    return;
                NodeWs2c selectedNode = (NodeWs2c) path.getLastPathComponent();
                handleItemMoveDown(selectedNode);
                getJTreeTable().getTree().setSelectionPath(new TreePath(selectedNode.getPath()));
            }
        });
        
        content.add(upperPart, BorderLayout.NORTH);
        content.add(lowerPart, BorderLayout.CENTER);
        
        this.add(content);

    }
    
    /**
     * Title shown for this step.
     */
    public String tabName() {
        return "Choose Operation";
    }

    public JTreeTable getJTreeTable() {
        return treeTable;
    }
    
    
    public void setJTree(JTreeTable jTree) {
        this.treeTable = jTree;
    }


    /**
     * Replaces all operations under root with the given list, firing an insert event for each so
     * the view follows. Each operation is error-checked as it is added; the root is named in the
     * plural only for more than one operation, so an empty list also gives "Operation".
     */
    public void addNodesToRoot(List wsdlMethodNodeList) {
        root.removeAllChildren();
        Iterator it = wsdlMethodNodeList.iterator();
        while(it.hasNext()){
            NodeWs2c child=(NodeWs2c)it.next();
            root.add(child);
            insertedNodeInTree(child,model);
            child.checkForErrors();
        }
        if(root.getChildCount()>1)
            root.setNodeName("Operations");
        else
            root.setNodeName("Operation");
            
        // Only the root's own level is expanded, showing the operations.
        expandTree(treeTable.getTree(), root);
        
        treeTable.updateUI();
    
        treeTable.repaint();
    }
    
    /**
     * Reports one newly added child to the model by its index under its parent; a node with no
     * parent is skipped because there is no position to report.
     */
    private void insertedNodeInTree(NodeWs2c child,TableModelUseWsdlTreeTableLiteral tm){
        NodeWs2c parent=(NodeWs2c)child.getParent();
        
        if(parent==null)
            return;
        
        int []childNum={parent.getIndex(child)};
        tm.fireTreeNodesInserted(this, parent.getPath(), childNum , null);
    }
   
    /**
     * Expands node itself, as each path passed is the parent path of one of its children, but only
     * when at least one child is complex or not a leaf; a node whose children are all simple
     * leaves stays as it is.
     */
    public static void expandTree(JTree tree, NodeWs2c node) {
        for (Enumeration<?> e= node.children(); e.hasMoreElements();) {
            NodeWs2c trChild= (NodeWs2c)e.nextElement();
            if (trChild.isLeaf() && !trChild.isTypeComplex()) continue;
            tree.expandPath(new TreePath(trChild.getPath()).getParentPath());
        }
    }
    
    /**
     * Swaps the node with its previous sibling; the caller must make sure it is not the first
     * child, as the move tests do.
     */
    public void handleItemMoveUp(NodeWs2c node){
        NodeWs2c parent=(NodeWs2c)node.getParent();
        NodeWs2c brother=(NodeWs2c)parent.getChildAt(parent.getIndex(node)-1);
        swapNodes(parent,brother,node);
    }
    
    /**
     * Swaps the node with its next sibling; the caller must make sure it is not the last child.
     */
    public void handleItemMoveDown(NodeWs2c node){
        NodeWs2c parent=(NodeWs2c)node.getParent();
        NodeWs2c brother=(NodeWs2c)parent.getChildAt(parent.getIndex(node)+1);
        swapNodes(parent,node,brother);
    }
    
    /**
     * Moves before to the slot of after. For adjacent siblings this swaps them: with [A, B, C],
     * swapNodes(p, B, C) takes indexes 1 and 2, removes B giving [A, C], then inserts B at 2
     * giving [A, C, B].
     */
    public void swapNodes(NodeWs2c parent,NodeWs2c before,NodeWs2c after){
        // the node is moved by removing it and inserting it again
        int indexBefore=parent.getIndex(before);
        // Both indexes are read before the removal, because removing before shifts every later
        // child down by one.
        int indexAfter =parent.getIndex(after);
        NodeWs2c[] nodes={before};
        
        //float before down
        parent.remove(indexBefore);
        // The removal and the insertion are each reported, so the view drops the old row and adds
        // the new one in step with the model.
        model.fireTreeNodesRemoved(this, parent.getPath(), new int[] {indexBefore} , nodes);        
        parent.insert(before,indexAfter);        
        model.fireTreeNodesInserted(this, parent.getPath(), new int[] {indexAfter} , nodes);
    }

    
    public String getHelp() {
        return "help/ws2cics/UseWSPanel.html";
    }

    /**
     * Going forward is allowed only when an operation node (level 1) is selected and isRed() is
     * false. As a side effect that operation is stored here and in the core, so this check also
     * saves the user's choice.
     */
    public boolean checkForward() {
        NodeWs2c selected = (NodeWs2c) getJTreeTable().getTree().getLastSelectedPathComponent();
        if(selected!=null && selected.getLevel()==1 && !selected.isRed()) {
            setMethodNode(selected);
            return true;
        }
        return false;
    }

    //setters and getters
    
    public NodeWs2c getMethodNode() {
        return methodNode;
    }

    public void setMethodNode(NodeWs2c methodNode) {
        this.methodNode = methodNode;
        saveMethodNodeInCore(methodNode);
    }


    /**
     * Depends on useCore being set by transferDataForward first.
     */
    public void saveMethodNodeInCore(NodeWs2c methodNode) {
        getWSUseCore().setMethodNode(methodNode);
    }

    /**
     * Accepts only the import panel as source; any other panel returns false. The tree is rebuilt
     * only when the import panel holds a different core than last time, so coming back with the
     * same core keeps the user's edits and selection. For a saved project the stored selection is
     * restored from its "selected" attribute.
     */
    public boolean transferDataForward(AbstractPanel panel) {
        if (panel instanceof PanelImportWsdl) {
            PanelImportWsdl p = (PanelImportWsdl) panel;
            if (useCore!=p.getWSUseCore()) {
                useCore = p.getWSUseCore();
                wsdlLocation.setText(p.getWsdlLocation().getText());
                serviceName.setText(p.getServiceName().getText());
                // The selection is about to be rebuilt, so the Action button is cleared until a
                // new node is chosen.
                Baction.setEnabled(false);
                this.addNodesToRoot(p.getWSUseCore().getWsdlMethodNodeList());

                if (useCore.isSavedProject()) {
                    // The saved tree node's "selected" attribute holds the node path of the
                    // operation picked when the project was saved; without it nothing is
                    // preselected.
                    Node selectedNode = useCore.getSavedTreeNode().getAttributes().getNamedItem("selected");
                    if (selectedNode != null) {
                        String selectedMethodPath = selectedNode.getTextContent();
                        Iterator<?> it= useCore.getWsdlMethodNodeList().iterator();
                        NodeWs2c savedMethodNode;
                        // Walks the method nodes until one's node path equals the saved "selected"
                        // attribute. If none matches, nothing is selected.
                        do {
                            savedMethodNode = (NodeWs2c)it.next();
                        } while(it.hasNext() && !savedMethodNode.getNodePath().equals(selectedMethodPath));
                        // The loop also stops on the last node, so the path is compared again here
                        // to tell a real match from running out of nodes.
                        if (savedMethodNode.getNodePath().equals(selectedMethodPath)) {
                            TreePath path = new TreePath(savedMethodNode.getPath());
                            // Selecting the path fires the selection listener, which through
                            // checkForward stores this operation as the method node.
                            getJTreeTable().getTree().setSelectionPath(path);
                        }
                    }
                }
                getJTreeTable().repaint();
                getJTreeTable().updateUI();
            }

        } else {
            System.out.println("Invalid panel specified!");
            return false;
        }
        // Shown on every forward entry, including when the tree was not rebuilt.
        UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText("<html>Use the context menu to change names and lengths " +
                "of parameters to enable the desired method for use. " +
        "Finally, select a method.</html>");
        return true;
    }

    /**
     * Nothing is rebuilt when coming back from a later step; only the instruction text is
     * refreshed.
     */
    public boolean transferDataBackward(AbstractPanel panel) {
        UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText("<html>Use the context menu to change names and lengths " +
                "of parameters to enable the desired method for use. " +
        "Finally, select a method.</html>");
        return true;
    }



    public CoreWs2c getWSUseCore() {
        return useCore;
    }

    /**
     * Opens the context menu for the row under the mouse.
     */
    class TreePopupListener extends MouseAdapter {

        public TreePopupListener() {
            
        }
        
        /**
         * Both press and release are checked because platforms differ on which of them is the
         * popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                JTreeTable treeTable = getJTreeTable();
                JTree tree = treeTable.getTree();

                // A click below the last row gives -1 and opens no menu.
                int row = treeTable.rowAtPoint(e.getPoint());
                if(row<0){
                    return;
                }
                TreePath tp = tree.getPathForRow(row);

                NodeWs2c clickedNode = (NodeWs2c) tp.getLastPathComponent();
                if (clickedNode == null) return;

                // Hit(select) the item upon which the mouse is positioned
                if (!treeTable.getSelectionModel().isSelectedIndex(row)) {
                    // Selecting the clicked row first makes the menu act on the row the user sees
                    // highlighted, and fires the selection listener so the buttons match it.
                    treeTable.getSelectionModel().setSelectionInterval(row, row);
                }
                // Built fresh on each click, so the items reflect the node's current type and
                // position.
                JPopupMenu popupMenu=createTreePopupMenu(clickedNode, row);
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
                
            }
        }
    }

}
