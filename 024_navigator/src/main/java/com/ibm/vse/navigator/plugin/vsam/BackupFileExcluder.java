/*
 * Lets the user pick VSAM clusters from a host catalog and move them between an available list and
 * an exclude list, then writes the outcome back into the BackupFilePanel that opened the dialog.
 * The constructor first fetches the catalog list with this object registered as a resource
 * listener, so listAdded fills catalogVec and catalogVecComp before setChooserDialog builds the
 * catalog combo from them. getClusters uses the same listener callbacks: listStarted resets
 * clusterVec, listAdded collects cluster IDs, and showClusters copies them into the left list
 * model. add, remove and clear move entries between the two list models. The ok and cancel buttons
 * set the panel's exclude field, its icon and flag2, then dispose the dialog.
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

public class BackupFileExcluder extends JDialog implements ActionListener,
        VSEResourceListener {

    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private PowerGridLayout pgl;

    private JDialog cho;

    private JDialog parent;

    private Container chooser;

    private JButton add, remove, cancel, ok, clear;

    private JList lst1, lst2;

    private Dimension listSize;

    /**
     * liste1 backs the left list of clusters still available and liste2 the right list of clusters
     * to exclude. add, remove and clear move entries from one model to the other rather than
     * copying them.
     */
    private DefaultListModel liste1, liste2;

    private JScrollPane scroll1, scroll2;

    private JLabel catName, lst1Lab, lst2Lab;

    private JComboBox catSel;

    private String title;

    private JLabel status;

    private VSESystem system;

    private VSEVsam vsam;

    private VSEVsamCatalog catalog;

    private VSEVsamCluster cluster;

    /**
     * Catalogs reported through listAdded, in arrival order. A combo index maps directly to the
     * catalog at the same position here.
     */
    private Vector catalogVec = new Vector();

    private String[] catalogStr;

    /**
     * Cluster file IDs gathered during one cluster listing. listStarted recreates it, so each
     * listing starts empty, and clusters of type TYPE_NOTVSAM are left out.
     */
    private Vector clusterVec;

    /**
     * File IDs of the catalogs in catalogVec, kept at matching positions so setChooserDialog can
     * preselect the catalog whose ID equals the panel's catalog field.
     */
    private Vector catalogVecComp = new Vector();

    /**
     * Built only when ok is pressed, so it stays null until then.
     */
    private String excludeStr;

    private String action;

    BackupFile bpfile;

    BackupFilePanel bpfilePanel;

    PluginController pc;

    VSEVsamCatalog catalogue;

    /**
     * Constructor
     * 
     */
    public BackupFileExcluder(JDialog parent, VSESystem system,
            BackupFile bpfile, BackupFilePanel bpfilePanel, PluginController pc,
            VSEVsamCatalog catalogue) {

        super(parent, "Choose files to exclude...");

        this.parent = parent;

        pgl = new PowerGridLayout(100, 50);
        chooser = getContentPane();
        chooser.setLayout(pgl);
        this.system = system;
        this.bpfile = bpfile;
        this.bpfilePanel = bpfilePanel;
        this.pc = pc;
        this.catalogue = catalogue;
        
        // Must run before setChooserDialog, which builds the combo from whatever catalogVec holds
        // at that point.
        getCatalogs();       
       
        setChooserDialog();
        show();

    }

    /**
     * Dispatches on the event source. The checks are separate ifs, but each component is matched
     * by only one of them.
     */
    public void actionPerformed(ActionEvent event) {
        // Cancel discards the choice: the exclude field becomes editable and empty again, its icon
        // is cleared and flag2 goes back to a single space.
        if (event.getSource() == cancel) {
            bpfilePanel.exclfld.setEditable(true);
            bpfilePanel.exclfld.setText("");
            bpfilePanel.list2.setIcon(null);
            bpfilePanel.flag2 = " ";
            dispose();
        }
        //if a new catalog is selected from combo, remove all elements
        //from the list1 and populate it according to the new catalog
        if (event.getSource() == catSel) {
            // Entries from the previous catalog are dropped before the new listing is requested.
            // The exclude list is kept as it is.
            liste1.removeAllElements();
            lst1.setModel(liste1);
            pc.enqueue(bpfile);          
        }
        //if ok is pressed set exclude panel and return
        if (event.getSource() == ok) {
            
            // Each excluded cluster is appended on its own indented line ending in " -". For
            // entries A and B the result is seven spaces, then "\n" plus twelve spaces and "A -",
            // then the same for "B -".
            excludeStr = "       ";
            for (int i = 0; i < liste2.getSize(); i++) {
                excludeStr = excludeStr + "\n" + "            "
                        + liste2.getElementAt(i) + " -";
            }
            bpfilePanel.exclfld.setEditable(false);
            // A non-empty exclude list gives the panel field a single-space text and the check
            // icon. An empty list sets flag2 to an empty string and removes the icon. The field
            // stays read-only in both cases.
            if (liste2.getSize() > 0) {
                bpfilePanel.exclfld.setText(" ");
                bpfilePanel.list2.setIcon(new ImageIcon(Utilities.getResource("images/vsam/check.gif")));
            } else {
                bpfilePanel.flag2 = "";
                bpfilePanel.list2.setIcon(null);
            }

            dispose();

        }

        if (event.getSource() == clear) {
            clear();
            bpfilePanel.flag2 = " ";
        }

        if (event.getSource() == add) {
            // flag2 becomes EXCLUDE even when nothing is selected, because add is called
            // regardless.
            bpfilePanel.flag2 = "EXCLUDE";
            add();
        }

        if (event.getSource() == remove) {
            remove();
        }

    }

    /**
     * Runs at the start of each listing, so clusters from an earlier catalog do not carry over
     * into clusterVec.
     */
    public void listStarted(VSEResourceEvent event) {
       clusterVec = new Vector();
    }

    public void listAdded(VSEResourceEvent event) {

        VSEResource data = event.getData();
        // Catalog and cluster events share this callback. Catalogs fill the two parallel catalog
        // vectors and clusters fill clusterVec.
        if (data instanceof VSEVsamCatalog) {
            catalog = (VSEVsamCatalog) data;
            catalogVec.addElement(catalog);
            catalogVecComp.addElement(catalog.getFileID());
        }

        else if (data instanceof VSEVsamCluster) {
            cluster = (VSEVsamCluster) data;
            try {
				// If reading one cluster's type fails, the error is shown in the status line and
				// that cluster is not added here.
				if (cluster.getVSAMType() != VSEVsamCluster.TYPE_NOTVSAM){
					clusterVec.addElement(cluster.getFileID());
				}
			} catch (Exception e) {
				this.setStatus("Error: "+e.toString());
			}

        }
    }

    public void listEnded(VSEResourceEvent event) {
    }

    /**
     * Registers this dialog as a listener only for the duration of getCatalogList, so the catalog
     * callbacks land in catalogVec. The listener is removed on both the success and the failure
     * path.
     */
    public void getCatalogs() {

        vsam = system.getVSEVsam();
        vsam.addVSEResourceListener(this);

        try {
            vsam.getCatalogList();
        } catch (Exception e) {
            vsam.removeVSEResourceListener(this);
            // status is still null when this runs from the constructor, because setChooserDialog
            // creates the label later.
            if (status != null)
                this.setStatus("getCatalogList(): " +e.toString());
            System.out.println(e);
            return;
        }
        vsam.removeVSEResourceListener(this);

    }

    /**
     * This method gets clusters from the host and populates the exclude clusters list
     *  
     */
    public void getClusters() {

        // The combo's selected index picks the catalog, which relies on catalogVec having the same
        // order as the combo items.
        catalog = (VSEVsamCatalog) catalogVec.elementAt(catSel
                .getSelectedIndex());
        catalog.addVSEResourceListener(this);

        setStatus("Getting clusters from host . . .");

        try {
            catalog.getClusterList();
        } catch (Exception e) {
            // On failure the listener is detached and the left list is left unchanged.
            catalog.removeVSEResourceListener(this);
            this.setStatus("getClusterList(): " +e.toString());
            System.out.println(e);
            return;
        }

        catalog.removeVSEResourceListener(this);
        this.setStatus("Select files to exclude. . . ");       
        showClusters();

    }

    public void showClusters() {
        // Appends to liste1 without clearing it. The combo handler empties liste1 first when the
        // catalog changes.
        for (int i = 0; i < clusterVec.size(); i++) {
            liste1.addElement(clusterVec.get(i));
            lst1.validate();         
        }      
        lst1.setModel(liste1);
    }

    public void clear() {
        // Excluded entries are appended to the end of the available list, not put back at their
        // former positions, and then the exclude list is emptied.
        for (int i = 0; i < liste2.size(); i++)
            liste1.addElement(liste2.get(i));
        liste2.removeAllElements();
        lst2.setModel(liste2);
        lst1.setModel(liste1);
    }

    /**
     * This method adds selected clusters to the excluded list
     *  
     */
    public void add() {

        // getSelectedIndices is ascending. With selection {1, 3}, the first pass moves index 1 and
        // the second moves index 3 - 1 = 2, which holds the entry that was first at index 3.
        int[] selected = lst1.getSelectedIndices();
        int j = 0;
        for (int i = 0; i < selected.length; i++) {

            // each removal shifts the following selected indices down by one
            liste2.addElement(liste1.get(selected[i] - j));
            liste1.removeElementAt(selected[i] - j);
            j++;
        }

        lst2.setModel(liste2);
        lst1.setModel(liste1);
    }

    /**
     * This method removes selected clusters from the excluded files list
     *  
     */
    public void remove() {

        // Uses the same index shift as add, in the other direction. Entries return to the end of
        // the available list.
        int[] selected = lst2.getSelectedIndices();
        int j = 0;
        for (int i = 0; i < selected.length; i++) {

            // each removal shifts the following selected indices down by one
            liste1.addElement(liste2.get(selected[i] - j));
            liste2.removeElementAt(selected[i] - j);
            j++;
        }

        lst2.setModel(liste2);
        lst1.setModel(liste1);

    }

    /**
     * This method returns the excludeStr
     */
    public String getExcludeStr() {
        return excludeStr;
    }

    /**
     * This method prepares and shows the Exclude files window
     *  
     */
    public void setChooserDialog() {

        catName = new JLabel("Select a catalog: ");
        pgl.setLayoutInfo(catName, 1, 2, 0, 0);
        chooser.add(catName);
        setVisible(true);

        // Combo items are the toString text of each catalog, in catalogVec order.
        catalogStr = new String[catalogVec.size()];
        for (int i = 0; i < catalogVec.size(); i++) {
            catalogStr[i] = catalogVec.get(i).toString();
        }

        catSel = new JComboBox(catalogStr);
        pgl.setLayoutInfo(catSel, 20, 2, 0, 0);
        chooser.add(catSel);

        // Preselects the catalog whose file ID equals the panel's catalog field text. With no
        // match, the combo keeps its first item selected.
        for (int i = 0; i < catalogVec.size(); i++)
            if (catalogVecComp.get(i).toString().equals(
                    bpfilePanel.catIdfld.getText()))
                catSel.setSelectedIndex(i);

        // Added after the preselection, so the setSelectedIndex call above does not trigger
        // actionPerformed.
        catSel.addActionListener(this);

        add = new JButton("add >>");
        pgl.setLayoutInfo(add, 40, 10, 20, 0);
        add.addActionListener(this);
        add.setToolTipText("Add file(s) in exclude list");
        chooser.add(add);

        remove = new JButton("<< remove");
        pgl.setLayoutInfo(remove, 40, 15, 20, 0);
        remove.addActionListener(this);
        remove.setToolTipText("Remove file(s) from exclude list");
        chooser.add(remove);

        clear = new JButton("clear");
        pgl.setLayoutInfo(clear, 40, 20, 20, 0);
        clear.addActionListener(this);
        clear.setToolTipText("Remove all files from exclude list");
        chooser.add(clear);

        cancel = new JButton("cancel");
        pgl.setLayoutInfo(cancel, 40, 35, 20, 0);
        cancel.addActionListener(this);
        chooser.add(cancel);

        ok = new JButton("ok");
        pgl.setLayoutInfo(ok, 40, 40, 20, 0);
        ok.addActionListener(this);
        chooser.add(ok);

        lst1Lab = new JLabel("Select files to exclude:");
        pgl.setLayoutInfo(lst1Lab, 1, 5, 30, 3);
        chooser.add(lst1Lab);
        setVisible(true);

        lst1 = new JList();
        scroll1 = new JScrollPane(lst1);
        pgl.setLayoutInfo(scroll1, 1, 8, 37, 0, false);
        lst1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Both scroll panes share this one Dimension as their preferred size.
        listSize = new Dimension(200, 285);
        scroll1.setPreferredSize(listSize);

        lst1.setToolTipText("Clusters in specified catalog...");
        chooser.add(scroll1);
        // The models are created here but attached to the lists only later, through setModel, when
        // entries are first shown or moved.
        liste1 = new DefaultListModel();

        lst2Lab = new JLabel("Excluded files: ");
        pgl.setLayoutInfo(lst2Lab, 62, 6, 0, 0);
        chooser.add(lst2Lab);
        setVisible(true);

        lst2 = new JList();
        scroll2 = new JScrollPane(lst2);
        pgl.setLayoutInfo(scroll2, 62, 8, 0, 0, false);
        lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        scroll2.setPreferredSize(listSize);

        lst2.setToolTipText("Excluded clusters for backup...");
        chooser.add(scroll2);
        liste2 = new DefaultListModel();

        status = new JLabel();
        status.setBorder(new BevelBorder(BevelBorder.LOWERED));
        pgl.setLayoutInfo(status, 1, 47, 98, 0);
        chooser.add(status);
        // setStatus needs the label created just above, which is why getCatalogs checks status for
        // null before this point.
        setStatus(" ");
        setVisible(true);
        setSize(550, 400);
    }

    /**
     * This method sets the status message
     */
    public void setStatus(String s) {
        // A space is prepended to every message. The invalidate, validate and repaint sequence
        // makes the new text appear at once.
        status.setText(" " + s);
        status.invalidate();
        status.validate();
        status.repaint();

    }

}
