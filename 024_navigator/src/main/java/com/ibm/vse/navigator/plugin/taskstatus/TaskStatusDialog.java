/*
 * Shows the tasks of one host as a three-level tree and displays the control-block values of
 * whichever node is selected. The root is the host, the second level has one node per non-null
 * slot of the partition array, and the third level holds each partition's subtasks in vector
 * order. On selection, valueChanged maps the node back to its data element through dataIndex,
 * because null slots leave gaps between tree child indexes and array positions. The tree, its
 * model and its root are static, so each newly built dialog replaces them for every instance.
 */
package com.ibm.vse.navigator.plugin.taskstatus;

import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Defines the frame that will display the list of the subtasks relative to all the tasks on one partition. Also lists all the tasks that are started in the host.
 * Gives also detailed information on any task selected (SCB, PCB, TCB, TIB, SAV)
 */

public class TaskStatusDialog extends JDialog implements ActionListener, TreeSelectionListener {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

    // vars related to the Task-Information (one element per partition)
    TaskStatusOnePartition[] data;

    JScrollPane sp;

    /**
     * These fields are static and are reassigned by every constructor call through BuildTree.
     */
    static JTree taskTree;

    static DefaultTreeModel myModel;

    static DefaultMutableTreeNode top;

    PowerGridLayout pgl = new PowerGridLayout(110, 100);

    //dialog elements
    JButton closeButton;

    JButton helpButton; // the help button for this dialog

    JPanel taskPanel = new JPanel();

    /**
     * These are fixed caption labels; the matching labels ending in 2 receive the values in
     * valueChanged. CNT shows a child count.
     */
    JLabel SCB;

    JLabel PCB;

    JLabel TCB;

    JLabel TIB;

    JLabel SAV;
    JLabel CNT;
    
    JLabel SCB2;

    JLabel PCB2;

    JLabel TCB2;

    JLabel TIB2;

    JLabel SAV2;

    JLabel action;
    
    JLabel id;
    JLabel id2;

    void BuildTree(VSEHost myHost) {
        //Create a tree that allows one selection at a time.
        //Create the nodes.
        top = new DefaultMutableTreeNode(myHost.toString());
        // The model must exist before createNodes runs, because nodes are inserted through
        // myModel.
        myModel = new DefaultTreeModel(top);
        createNodes(top);
        taskTree = new JTree(myModel);
        taskTree.setEditable(false);
        taskTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        taskTree.setShowsRootHandles(true);
        // Registering the dialog as listener routes every selection change to valueChanged.
        taskTree.addTreeSelectionListener(this);
        TaskStatusCellRenderer myrenderer = new TaskStatusCellRenderer();
        taskTree.setCellRenderer(myrenderer);
        // Expanding row 0 makes the partition nodes visible when the dialog opens.
        taskTree.expandRow(0);
    }

    /**
     * Reads exactly slots 0 to 11, so data must have at least 12 elements. A slot's label is its
     * partition name, " - ", and then its description, or its ID when the description is null.
     */
    void createNodes(DefaultMutableTreeNode top) {
        DefaultMutableTreeNode partition;
        DefaultMutableTreeNode nodeIn;
        for (int partcnt = 0; partcnt < 12; partcnt++)
        	if (data[partcnt] != null) {
				if (data[partcnt].getDescription() != null)
        			partition = new DefaultMutableTreeNode(data[partcnt].getPartName() + " - " + data[partcnt].getDescription());
				else
        			partition = new DefaultMutableTreeNode(data[partcnt].getPartName() + " - " + data[partcnt].getID());
				// A partition node allows children even when it has no subtasks, so the renderer
				// gives it the partition icon and not the subtask icon.
				partition.setAllowsChildren(true);
				for (int subtask = 0; subtask < data[partcnt].countSubTasks(); subtask++) {
					TaskStatusSubTask Subtask = data[partcnt].getSubTask(subtask);
					if (Subtask.getDescription() != null)
						nodeIn = new DefaultMutableTreeNode(Subtask.getDescription());
					else
						nodeIn = new DefaultMutableTreeNode(Subtask.getID());
					nodeIn.setAllowsChildren(false);
					myModel.insertNodeInto(nodeIn, partition, partition.getChildCount());					
				}
                // Partitions are appended in slot order with nulls skipped; dataIndex depends on
                // this order.
                myModel.insertNodeInto(partition, top, top.getChildCount()); 
        	}
    } 
    
    /**
     * The frame constructor.
     * @param aFrame
     * @param data
     */
    public TaskStatusDialog(JFrame aFrame, VSEHost myHost, TaskStatusOnePartition[] data) {
        // The dialog is not modal, so showing it does not block the caller.
        super(aFrame, false);
        
        // data must be assigned before BuildTree, because createNodes reads it.
        this.data = data;

        // construct dialog box with all parts
        setTitle("Display System Tasks - Host " + myHost.toString());

        BuildTree(myHost);
        sp = new JScrollPane(taskTree);

        pgl.setLayoutInfo(sp, 3, 3, 60, 80);
        taskPanel.add(sp);

        id = new JLabel("ID :");
        SCB  = new JLabel("SCB :");
        PCB  = new JLabel("PCB :");
        TCB  = new JLabel("TCB :");
        TIB  = new JLabel("TIB :");
        SAV  = new JLabel("SAV :");
		CNT = new JLabel();
        
        id2 = new JLabel();
        SCB2 = new JLabel();
        PCB2 = new JLabel();
        TCB2 = new JLabel();
        TIB2 = new JLabel();
        SAV2 = new JLabel();

        taskPanel.setSize(200,200);
        
        // Each caption and its value label are given the same second value, so the pairs line up.
        pgl.setLayoutInfo(id, 68, 10, 16, 3);
        pgl.setLayoutInfo(SCB, 68, 16, 16, 0);
        pgl.setLayoutInfo(PCB, 68, 22, 16, 0);
        pgl.setLayoutInfo(TCB, 68, 28, 16, 0);
        pgl.setLayoutInfo(TIB, 68, 34, 16, 0);
        pgl.setLayoutInfo(SAV, 68, 40, 16, 0);
        pgl.setLayoutInfo(CNT, 68, 76, 26, 0);
        
		pgl.setLayoutInfo(id2, 85, 10, 20, 3);
        pgl.setLayoutInfo(SCB2, 85, 16, 20, 0);
        pgl.setLayoutInfo(PCB2, 85, 22, 20, 0);
        pgl.setLayoutInfo(TCB2, 85, 28, 20, 0);
        pgl.setLayoutInfo(TIB2, 85, 34, 20, 0);
        pgl.setLayoutInfo(SAV2, 85, 40, 20, 0);
         
        taskPanel.add(id);        
        taskPanel.add(SCB);
        taskPanel.add(PCB);
        taskPanel.add(TCB);
        taskPanel.add(TIB);
        taskPanel.add(SAV);
        taskPanel.add(CNT);

        taskPanel.add(id2);
        taskPanel.add(SCB2);
        taskPanel.add(PCB2);
        taskPanel.add(TCB2);
        taskPanel.add(TIB2);
        taskPanel.add(SAV2);
       
        taskPanel.setLayout(pgl);
        this.getContentPane().add(taskPanel);
        
        action = new JLabel();
        action.setBorder(new BevelBorder(BevelBorder.LOWERED));

        // The bevelled action label serves as a status line. It shows a hint for the root, or else
        // the state of the selected task.
        pgl.setLayoutInfo(action, 3, 84, 104, 6);
		taskPanel.add(action);
			
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        closeButton = new JButton("Close");
        panel.add(closeButton);
        closeButton.addActionListener(this);
        helpButton = new HelpButton("taskstate.html");
        panel.add(helpButton);        
		//make the dialog respond to the F1-Key
		this.addKeyListener(new HelpKeyListener("taskstate.html"));

	    taskPanel.add(panel);
		pgl.setLayoutInfo(panel, 2, 91, 106, 0);

        setSize(400, 400);
        setLocationRelativeTo(aFrame);
        setResizable(false);

        // And this shows the final panel.
        
        show();

    }
    
    /**
     * There is only one user command that must be processed : Close
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        Object o = e.getSource();

        // The close button is the only registered source.
        if (o == closeButton) {
            setVisible(false);
            this.dispose();
        }
    }
    
    /**
     * Maps a child index under the root to the data slot it was built from, skipping null slots.
     */
    private int dataIndex(int childIndex) {
        // Walks the slots and counts down childIndex at each non-null slot only, because the &&
        // skips the decrement for null slots. For example, with slots 0 and 2 filled and slot 1
        // null, childIndex 1 becomes 0 at slot 0 and matches at slot 2, so the result is 2. It
        // returns -1 when there are fewer non-null slots than childIndex + 1.
        for (int partcnt = 0; partcnt < 12; partcnt++)
            if (data[partcnt] != null && childIndex-- == 0)
                return partcnt;
        return -1;
    }

    public void valueChanged(TreeSelectionEvent e) {
    	
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
        // The child count is the number of partitions for the root, the number of subtasks for a
        // partition, and 0 for a subtask.
        int numberOfTasks = selectedNode.getChildCount();
        DefaultMutableTreeNode son;
        // The level is 0 for the root host node, 1 for a partition and 2 for a subtask.
        int level = selectedNode.getLevel();
        
        if (level<1){
	        SCB2.setText("");
	        PCB2.setText("");
			TCB2.setText("");
			TIB2.setText("");
			SAV2.setText("");
	        action.setText(" Click on a task to display details.");
			id2.setText("");
        	CNT.setText("#Tasks: " + numberOfTasks);
        }
        if (level == 1) {
       		// The child index under this tree's root is mapped to the data slot, skipping null slots.
       		int x = dataIndex(((DefaultMutableTreeNode) selectedNode.getParent()).getIndex(selectedNode));
	       	
	        SCB2.setText(data[x].getSCB());
	        PCB2.setText(data[x].getPCB());
	        TCB2.setText(data[x].getTCB());
	        TIB2.setText(data[x].getTIB());
	        SAV2.setText(data[x].getSAV());
   		    action.setText(" " +data[x].getState());
			id2.setText(data[x].getID());
    	    CNT.setText("#Subtasks: " + numberOfTasks);
   	    }
        if (level == 2) {       	
   		    son = (DefaultMutableTreeNode) selectedNode.getParent();
	        // Subtask nodes were inserted in vector order with none skipped, so the sibling index
	        // is the subtask's index as it stands.
	        int x = son.getIndex(selectedNode);
	        // The partition's slot comes from its index under the root, mapped through dataIndex.
	        int father = dataIndex(((DefaultMutableTreeNode) son.getParent()).getIndex(son));
	        TaskStatusSubTask Subtask = data[father].getSubTask(x);
	        SCB2.setText(Subtask.getSCB());
	        PCB2.setText(Subtask.getPCB());
	        TCB2.setText(Subtask.getTCB());
	        TIB2.setText(Subtask.getTIB());
	        SAV2.setText(Subtask.getSAV());
		    action.setText(" " + Subtask.getState());
			id2.setText(Subtask.getID());
        	// Subtask nodes have no children, so the count shown here is always 0.
        	CNT.setText("#Subtasks: " + numberOfTasks);
        }
	    
	    
	    this.repaint();
    }
}
