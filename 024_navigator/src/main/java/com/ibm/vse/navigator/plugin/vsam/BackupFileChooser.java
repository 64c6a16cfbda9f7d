/*
 * Lets the user pick VSAM clusters for a backup and writes the choice back into the owning
 * BackupFilePanel. Construction loads the system's catalogs and then builds the dialog. Picking a
 * catalog empties both lists and enqueues the plugin with the controller. getClusters fills the
 * left list from the selected catalog, and the add and remove buttons move entries between the
 * left and right lists. Host results arrive through the VSEResourceListener callbacks, and the
 * listener is registered only around each request. The panel's actionRunning flag is true while a
 * request runs.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class BackupFileChooser extends JDialog implements ActionListener, VSEResourceListener {

	public static final String		copyright_notice="Licensed Materials - Property of Example Vendor " + //$NON-NLS-1$
														"(C) Copyright Example Vendor 2004    " + //$NON-NLS-1$
														"All Rights Reserved. "+ //$NON-NLS-1$
														"US Government Users Restricted Rights - "+ //$NON-NLS-1$
														"Use, duplication or disclosure restricted "+ //$NON-NLS-1$
														"by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private PowerGridLayout pgl;
	private JDialog cho;
	private JDialog parent;
	private java.awt.Container chooser;
	
	private JButton add;
	private JButton remove;
	private JButton cancel;
	private JButton ok;
	private JButton clear;
	private JList lst1,lst2;
	private Dimension listSize;
	private DefaultListModel liste1, liste2;
	private JScrollPane scroll1, scroll2;
	private JLabel catName;
	private JLabel lst1Lab;
	private JLabel lst2Lab;
	private JComboBox catSel;
	
	private String title;
	private JLabel status;
	private VSESystem system;
	private VSEVsam vsam;
	private VSEVsamCatalog catalog;
	private VSEVsamCluster cluster;
	/**
	 * catalogVec holds catalog objects and catalogVecComp their file IDs, both in arrival order.
	 * Index k therefore names the same catalog in both vectors and in the combo box.
	 */
	private Vector catalogVec=new Vector();
	private Vector catalogVecComp=new Vector();
	private Vector catalogVecSaved;
	private String[] catalogStr;
	/**
	 * Holds the cluster IDs of the current catalog. The catalog-change handler replaces it with a
	 * new, empty vector.
	 */
	private Vector clusterVec=new Vector();
	private String clusterStr;
	private String action;
	BackupFile bpfile;
	BackupFilePanel bpfilePanel;
	PluginController pc;
	VSEVsamCatalog catalogue;
	
	public BackupFileChooser(JDialog parent, VSESystem system, BackupFile bpfile, BackupFilePanel bpfilePanel, PluginController pc, VSEVsamCatalog catalogue) {
		super(parent, "Choose files for backup..."); //$NON-NLS-1$
		this.parent=parent;
		pgl=new PowerGridLayout(100, 50); 
		chooser = getContentPane();
		chooser.setLayout(pgl);
		this.system=system;
		this.bpfile=bpfile;
		this.bpfilePanel=bpfilePanel;
		this.pc=pc;
		this.catalogue=catalogue;
		// The order matters. getCatalogs sets bpfilePanel.actionRunning, so the fields must be
		// assigned first. setChooserDialog builds the combo box from the catalogs that getCatalogs
		// collected.
		getCatalogs();
		setChooserDialog();
		show();
	}
	
	public void actionPerformed(ActionEvent event) {
			
        if (event.getSource() == cancel)
        {	
        	// abort
        	bpfilePanel.bupfld.setEditable(true);
        	bpfilePanel.bupfld.setText("*");
        	bpfilePanel.list1.setIcon(null);
        	bpfilePanel.flag1=" ";
			//dispose filechooser
			dispose();			
        }
        if (event.getSource() == catSel) {
        	//new catalog selected
        	liste1.removeAllElements();
        	lst1.setModel(liste1);
        	liste2.removeAllElements();
        	lst2.setModel(liste2);
        	clusterVec=new Vector();
        	action="GETCATS";
        	pc.enqueue(bpfile);
        }
        if (event.getSource() == ok)
        {	
        	//set new clusterString -> write back to menu
        	int i=0;
        	String clust1="";
        	int j=1;
        	// clusterStr starts with seven spaces. Each chosen entry adds a newline, twelve
        	// spaces, the name and " -". For entries A and B this gives seven spaces, then "\n
        	// A -\n            B -". With an empty list it stays seven spaces.
        	clusterStr="       "; //$NON-NLS-1$
        	clust1=liste2.getSize() > 0 ? liste2.getElementAt(0).toString() : "";
        	for (int k=0; k < liste2.getSize(); k++) {
        		clusterStr=clusterStr+"\n"+"            "+liste2.getElementAt(k) +" -"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        	}
        	
        	for (int k=0; k < liste2.getSize()-1; k++) {
        		clust1=clust1.trim() + "," +liste2.getElementAt(k+1); //$NON-NLS-1$
        	}
        	// The panel field becomes read-only whether or not anything was chosen. An empty
        	// choice sets flag1 to an empty string and clears the icon.
        	bpfilePanel.bupfld.setEditable(false);
        	
        	if (liste2.getSize() > 0) {
	        	bpfilePanel.bupfld.setText(" "); //$NON-NLS-1$
	        	bpfilePanel.list1.setIcon(new ImageIcon(Utilities.getResource("images/vsam/check.gif")));
	        	dispose();
        	} else {
        		bpfilePanel.flag1="";
        		bpfilePanel.list1.setIcon(null);
        	}
			//dispose filechooser
			dispose();			
        	
        }
        if (event.getSource() == clear) {
        	clear();
        	bpfilePanel.flag1=" ";
        }
		if (event.getSource() == add) {
			//add = move chosen file from list1 to list2	
			bpfilePanel.flag1="CHOOSE";
			add();
		}
		if ( event.getSource() == remove) {
			//remove = move chosen file from list2 to list1
			remove();	
		}
	}
	 
	public void listStarted(VSEResourceEvent event) {}
	 public void listAdded(VSEResourceEvent event) {
	 	VSEResource data = event.getData();
	 	
	 	// Catalog events append to both catalog vectors together, which keeps their indices
	 	// aligned.
	 	if (data instanceof VSEVsamCatalog) {
	 		catalog=(VSEVsamCatalog)data;
	 		catalogVec.addElement(catalog);
	 		catalogVecComp.addElement(catalog.getFileID());

	 	} else if (data instanceof VSEVsamCluster) {
	 		cluster=(VSEVsamCluster)data;
	 		try {	 			
	 			// Only clusters whose type is not TYPE_NOTVSAM are kept. If getVSAMType throws,
	 			// that cluster is skipped and the error goes to the status line.
	 			if (cluster.getVSAMType() != VSEVsamCluster.TYPE_NOTVSAM ) {
	 				clusterVec.addElement(cluster.getFileID());
	 			}
	 		} catch (Exception e) {
	 			setStatus("Error: "+e.toString());
	 		}
	 	}
	 }
	 public void listEnded(VSEResourceEvent event) {}

	 /**
	  * The status label does not exist yet when the constructor calls this method, because
	  * setChooserDialog creates it later. That is why the error path checks status for null.
	  */
	 public void getCatalogs() {
	 	vsam=system.getVSEVsam();
       	vsam.addVSEResourceListener(this);
		// actionRunning stays true while the host request runs. It is reset when the request
		// ends.
		bpfilePanel.actionRunning=true;
		try {
	       	vsam.getCatalogList();
		} catch (Exception e) {
			if (status != null) setStatus("getCatalogList(): "+e.toString());
			System.out.println(e);
			// Removing the listener on both paths keeps later events from this VSEVsam object out
			// of the catalog vectors. actionRunning is cleared on both paths as well.
			vsam.removeVSEResourceListener(this);
			bpfilePanel.actionRunning=false;
			return;
		}
       	vsam.removeVSEResourceListener(this);
       	bpfilePanel.actionRunning=false;
	}

	public void getClusters() {
		// The combo box's selected index is used directly as an index into catalogVec. This
		// depends on the combo having been built from catalogVec in the same order.
		catalog=(VSEVsamCatalog)catalogVec.elementAt(catSel.getSelectedIndex());
		catalog.addVSEResourceListener(this);
		bpfilePanel.actionRunning=true;
		setStatus("Getting clusters from host . . ."); //$NON-NLS-1$
		try {
			catalog.getClusterList();
		} catch (Exception e) {
			setStatus("getClusterList(): "+e.toString());
			System.out.println(e);
			catalog.removeVSEResourceListener(this);
			bpfilePanel.actionRunning=false;
			return;
		}
		catalog.removeVSEResourceListener(this);
		bpfilePanel.actionRunning=false;
		setStatus("Select files for backup..."); //$NON-NLS-1$
		// New IDs were appended to clusterVec, which the catalog-change handler emptied
		// beforehand.
		showClusters();
	}
	
	public void showClusters() {
		// Entries are appended without clearing liste1. The catalog-change handler empties it
		// first.
		for (int k = 0; k<clusterVec.size(); k++) {
			liste1.addElement(clusterVec.get(k));
			lst1.validate();
		}
		lst1.setModel(liste1);
	}
	
	public void clear() {
		// Every chosen entry is appended to the end of the left list, and the right list is then
		// emptied.
		for (int k = 0; k<liste2.size(); k++) {
			liste1.addElement(liste2.get(k));
		}
		liste2.removeAllElements();
		lst2.setModel(liste2);
		lst1.setModel(liste1);
	}		
	
	public void add() {
		int[] indices = lst1.getSelectedIndices();
		int k=0;
		int p=0;
		// p counts the entries already removed, which shift the later indices down
		while (k<indices.length) {
			// JList returns the selected indices in ascending order. For A,B,C,D with indices 1
			// and 3 selected, the first pass moves B (1-0), leaving A,C,D. The second pass moves
			// index 3-1=2, which is D.
			liste2.addElement(liste1.get(indices[k]-p));
			liste1.removeElementAt(indices[k]-p);
			k++;
			p++;
		}
		lst2.setModel(liste2);
		lst1.setModel(liste1);
	}

	public void remove() {
		int[] indices=lst2.getSelectedIndices();
		int k=0;
		int p=0;
		// p counts the entries already removed, which shift the later indices down
		while (k<indices.length) {
		// The same shift rule applies here: indices 0 and 2 of X,Y,Z move X, then Z at index
		// 2-1=1.
		liste1.addElement(liste2.get(indices[k]-p));
		liste2.removeElementAt(indices[k]-p);
		k++;
		p++;
		}
		lst2.setModel(liste2);
		lst1.setModel(liste1);
	}
	
	/**
	 * Holds null until ok has been pressed once.
	 */
	public String getClusterStr() {
		return clusterStr;
	}
	
	public void setChooserDialog() {
		catName = new JLabel("Select a catalog: "); //$NON-NLS-1$
		pgl.setLayoutInfo(catName, 1, 2, 0, 0); 
		chooser.add(catName);
		setVisible(true);
		
		catalogStr=new String[catalogVec.size()];
		for (int k = 0; k<catalogVec.size(); k++) {
			catalogStr[k]=catalogVec.get(k).toString();
			
		}
		
		catSel = new JComboBox(catalogStr);
		pgl.setLayoutInfo(catSel, 20, 2, 0, 0);
		chooser.add(catSel);
		// Preselects the catalog whose file ID equals the panel's catalog field. If several match,
		// the last one wins; if none match, the combo keeps its first entry.
		for (int k=0; k<catalogVec.size(); k++) {
			if ( catalogVecComp.get(k).toString().equals(bpfilePanel.catIdfld.getText()) ) {
				catSel.setSelectedIndex(k);
			}
				
		}
			
		// The listener is attached only after the preselection, so setSelectedIndex above does not
		// start a catalog reload.
		catSel.addActionListener(this);
		
		add = new JButton("add >>"); //$NON-NLS-1$
		pgl.setLayoutInfo(add, 40, 10, 20, 0);
		add.addActionListener(this);
		add.setToolTipText("Add file(s) in backup job"); //$NON-NLS-1$
		chooser.add(add);
		
		//remove file-button
		remove = new JButton("<< remove"); //$NON-NLS-1$
		pgl.setLayoutInfo(remove, 40, 15, 20, 0);
		remove.addActionListener(this);
		remove.setToolTipText("Remove file(s) from backup job"); //$NON-NLS-1$
		chooser.add(remove);
		
		//clear-button
		clear = new JButton("clear"); //$NON-NLS-1$
		pgl.setLayoutInfo(clear, 40, 20,20, 0);
		clear.addActionListener(this);
		clear.setToolTipText("Remove all files from backup job"); //$NON-NLS-1$
		chooser.add(clear);
		
		//cancel-button
		cancel = new JButton("cancel"); //$NON-NLS-1$
		pgl.setLayoutInfo(cancel, 40, 35, 20, 0);
		cancel.addActionListener(this);
		chooser.add(cancel);
		
		//ok-button
		ok = new JButton("ok"); //$NON-NLS-1$
		pgl.setLayoutInfo(ok, 40, 40, 20, 0);
		ok.addActionListener(this);
		chooser.add(ok);
		
		// Files to backup label
		lst1Lab = new JLabel("Select files for backup:"); //$NON-NLS-1$
		pgl.setLayoutInfo(lst1Lab, 1, 5, 30, 3);
		chooser.add(lst1Lab);
		setVisible(true);

		//list with available clusters to choose from
		lst1 = new JList();
		scroll1 = new JScrollPane(lst1);
		pgl.setLayoutInfo(scroll1, 1, 8, 37, 0, false);

		lst1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listSize = new Dimension(200, 285);
		scroll1.setPreferredSize(listSize);
		lst1.setToolTipText("Clusters in specified catalog..."); //$NON-NLS-1$
	    chooser.add(scroll1);
	    
		// lst1 gets this model only when clusters are shown or entries are moved.
		liste1 = new DefaultListModel();
		
		
		lst2Lab = new JLabel("Backup files: "); //$NON-NLS-1$
		pgl.setLayoutInfo(lst2Lab, 62, 6, 0, 0);
		
		chooser.add(lst2Lab);
		setVisible(true);
		
		lst2 = new JList();

		scroll2 = new JScrollPane(lst2);
		pgl.setLayoutInfo(scroll2, 62, 8, 0, 0, false);
		lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scroll2.setPreferredSize(listSize);
		lst2.setToolTipText("Selected clusters for backup..."); //$NON-NLS-1$

		chooser.add(scroll2);
		liste2 = new DefaultListModel();
	
		status=new JLabel();
		status.setBorder(new BevelBorder (BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 1, 47, 98, 0);
		chooser.add(status);
		setStatus(" "); //$NON-NLS-1$
		setVisible(true);
		setSize(550, 400);
	}
	
	public void setStatus(String ms) {
		// Every message gets a leading space. invalidate, validate and repaint make the new text
		// laid out and redrawn at once.
		status.setText(" "+ms); //$NON-NLS-1$
		status.invalidate();
		status.validate();
		status.repaint();		
	}
}
