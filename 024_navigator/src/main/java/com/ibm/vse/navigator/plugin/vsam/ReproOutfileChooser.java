/*
 * Presents a non-modal dialog in which the user picks a target VSAM cluster for a repro job by
 * browsing a tree of catalogs and their clusters. Building the dialog sets the parent panel's
 * action to GETCATS and queues the caller with the controller. startFileList and getClusters run
 * the listings with this dialog registered as a resource listener, so listAdded puts catalogs
 * under the root and clusters under the last clicked catalog. The parent panel's action code works
 * as a busy flag: zero means idle, and listEnded resets it. Choosing a cluster passes it and its
 * owning catalog back to the parent panel.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.plugin.PluginController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReproOutfileChooser extends JDialog
                        implements VSEResourceListener, ActionListener, TreeSelectionListener {
	
	/** Contains a copyright statement. */
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems "
      + "(C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
      + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
      + "with Acme Systems.";

	private VSESystem system;
	private VSEVsam vsam;
	private ReproPanel parent;
	private Repro caller;
	private PluginController controller;
	private JButton choose, cancel;
	private JScrollPane scroll;
	private JTree tree;
	private DefaultTreeModel treemodel;
	private DefaultMutableTreeNode top;	
	private JLabel label;
	/**
	 * Catalog node last selected while idle. listAdded attaches cluster nodes under it, so it must
	 * be set before a cluster listing delivers results.
	 */
	private DefaultMutableTreeNode nodeClicked=null;
	/**
	 * Catalog whose clusters are listed by getClusters. It stays null until a catalog is first
	 * selected, and Cancel uses it to stop a running listing.
	 */
	private VSEVsamCatalog wheretoget=null;	
	private boolean start=false;	
	private JDialog father;
	
	/**
	 * Passes father as owner with modal set to false, so the dialog does not block. The whole UI
	 * is built and the catalog fetch queued before the constructor returns.
	 */
	public ReproOutfileChooser(VSESystem system, ReproPanel parent, Repro caller, PluginController controller, JDialog father) {
		super(father, "Please choose outfile...",false);
		this.father=father;
	   	this.system=system;
	   	this.parent=parent;
	   	this.caller=caller;
	   	this.controller=controller;
        
	   	showMe();
	}
	
	
	
	
	public void showMe() {
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout(2,2));
		
		choose=new JButton("Choose file");
		cancel=new JButton("Cancel");
		JPanel bpanel=new JPanel(new FlowLayout());
		cp.add(bpanel,BorderLayout.SOUTH);
		bpanel.add(choose); bpanel.add(cancel);
		choose.addActionListener(this);
		cancel.addActionListener(this);
				
		VSEVsamCluster cluster = null;
		label=new JLabel("retrieving catalogs...");
       	
		// If either call throws, vsam stays null, only the status label reports the error, and the
		// dialog is still built and shown.
		try { 
				system.getServerDescription();
				vsam = system.getVSEVsam();
		} 
		catch (Exception err) {
			setStatus("Error accessing system information");
			err.printStackTrace();
			
		}
		top=new DefaultMutableTreeNode("VSE System");
		treemodel=new DefaultTreeModel(top);
		tree=new JTree(treemodel);
		// Single selection keeps getLastSelectedPathComponent and getSelectionPath on the same
		// node, which actionPerformed and valueChanged both rely on.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(this);
		tree.setCellRenderer(new ReproCellRenderer());
		scroll=new JScrollPane(tree);
		cp.add(scroll,BorderLayout.CENTER);

		cp.add(label,BorderLayout.NORTH);

		setSize(240,300);
			
			
		setLocationRelativeTo(parent);
		show();
		// The dialog is shown before the fetch is queued, so the empty tree and status label are
		// visible while catalogs load. A nonzero action also makes valueChanged refuse selections
		// until listEnded resets it.
		parent.setAction(ReproPanel.GETCATS);
		controller.enqueue(caller);
		
	}
	
 /** inherited from VSEResourceListener */
    public void listStarted(VSEResourceEvent e){
    	
    }

 /** inherited from VSEResourceListener */
    public void listAdded(VSEResourceEvent e){
      VSEResource o = e.getData();
      // Catalog results go under the root and cluster results under nodeClicked. Any other
      // resource type is ignored.
      if (o instanceof VSEVsamCatalog) {
         Catalogtmp ct=new Catalogtmp((VSEVsamCatalog) o);
         DefaultMutableTreeNode node=new DefaultMutableTreeNode(ct);
         setStatus("retrieving catalogs...");
         top.add(node);
         // Nodes are added to the node directly, which fires no model event, so the tree is
         // revalidated here and repainted in listEnded.
         tree.revalidate();
      }
      else if(o instanceof VSEVsamCluster) {
      	Clusttmp cl=new Clusttmp((VSEVsamCluster)o);
      	DefaultMutableTreeNode node=new DefaultMutableTreeNode(cl);      	
      	nodeClicked.add(node);
      	tree.revalidate();
      	
      }
      	
    }

 /** inherited from VSEResourceListener */
    public void listEnded(VSEResourceEvent e){ 
    	// Resetting the action to 0 re-enables selection handling in valueChanged. With nothing
    	// selected the root is made visible to show the new catalogs; otherwise the selected
    	// catalog is expanded to show its new clusters.
    	setStatus("done...");
    	parent.setAction(0);
    	tree.revalidate();
    	tree.repaint();
    	Object lastvisited=null;
    	if((lastvisited=tree.getLastSelectedPathComponent()) ==null)
    		tree.makeVisible(new TreePath(top));
    	else
    		tree.expandPath(tree.getSelectionPath());
    		
    }
    
	public void actionPerformed(ActionEvent e) {
		// Choose acts only when a cluster node is selected. With a catalog, the root or nothing
		// selected, the dialog stays open. Any other source is treated as Cancel.
		if(e.getSource() == choose) {
			DefaultMutableTreeNode tn,
							parentnode;
					
			tn = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			Object  nc = tn == null ? null : tn.getUserObject();
			
			if(nc instanceof Clusttmp) {
				Clusttmp c=(Clusttmp)nc;
				
				parent.setOutfile(c.getVSECluster());
				TreePath t=tree.getSelectionPath();
				// Cluster nodes sit directly below their catalog, so the component at pathCount -
				// 2 is the catalog. For example, the path [root, catalog, cluster] has count 3,
				// and index 1 is the catalog.
				parentnode=(DefaultMutableTreeNode)t.getPathComponent(t.getPathCount() -2);
				parent.setOutCat(((Catalogtmp)parentnode.getUserObject()).getCat());
				parent.setAction(0);				
				this.dispose();
			}
		}
		else {
			// A cluster listing still running is asked to cancel through its catalog before the
			// action is reset and the dialog closed.
			if(caller.isBusy() && wheretoget != null)
				wheretoget.setCancel(true);
			parent.setAction(0);
			this.dispose();
		}
	}

	
	public void valueChanged(TreeSelectionEvent e) {
		// Only a catalog node that is still a leaf starts a cluster fetch, so a catalog whose
		// clusters are already loaded is not fetched again. A catalog with zero clusters stays a
		// leaf and is fetched again on each selection.
		if(parent.getAction() == 0) {
			nodeClicked=(DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			if(nodeClicked != null && nodeClicked.getUserObject() instanceof Catalogtmp )
				if(nodeClicked.isLeaf()) {                  
 					setStatus("retrieving clusters...");
 					wheretoget=((Catalogtmp)nodeClicked.getUserObject()).getCat();                      
					parent.setAction(ReproPanel.GETFILES);                      
					controller.enqueue(caller);
            	}
		}
		else {
			JOptionPane.showMessageDialog(null,"Another action is processing...please wait", "Please wait...", 
									JOptionPane.WARNING_MESSAGE);
			
		}
	}
	
	 public void setStatus( String status){
      label.setText( "  " + status );
   }
	
	public void startFileList(){
		setStatus("retrieving catalog list...");
		// The listener is removed afterward even when getCatalogList throws, because the exception
		// is caught first.
		vsam.addVSEResourceListener( this );
		try {
		    vsam.getCatalogList();
		} catch (Exception e) {
		    setStatus("could not retrieve catalog list");
		    e.printStackTrace();
		}
		vsam.removeVSEResourceListener( this );
		
	}
	
	public void getClusters() {
		// Needs wheretoget, which valueChanged sets. The clusters arrive through listAdded under
		// nodeClicked.
		setStatus("retrieving clusters...");
      	wheretoget.addVSEResourceListener( this );
      	try {
      		wheretoget.getClusterList();
      	} catch (Exception ex) {
      		setStatus("could not retrieve cluster list");
      		ex.printStackTrace();
      	}
      	wheretoget.removeVSEResourceListener( this );
	}
	
	public VSEVsamCatalog getWhereToGet() {
		return wheretoget;
	}
}
