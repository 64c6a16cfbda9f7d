/*
 * Shows the DL/I resources of one VSE system in a non-modal dialog as a tree: DL/I subsystem, then
 * PSBs, then PCBs. invoke builds the dialog and reads the last nucleus name for the host from the
 * configuration. Edits to the nucleus field funnel into nucleusHasChanged, and expanding a PSB
 * node leads to loadPCBs. Each of these records the requested work in the action field and
 * enqueues the plugin with the controller; execute carries out the work and resets action to 0.
 * Resource events from the connector arrive in listAdded, which grows the tree through the shared
 * model, dlinode and psbnode fields.
 */
package com.ibm.vse.navigator.plugin.dli;

import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSEDli;
import com.ibm.vse.connector.VSEDliException;
import com.ibm.vse.connector.VSEDliPcb;
import com.ibm.vse.connector.VSEDliPsb;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * DliPlugin is ... a plugin which displays the DLI resources on the VSE system
 * such as the DLI nucleus, PSBs, PCBs, etc.
 */
public class DliPlugin
    implements
        NavigatorPlugin,
        ActionListener,
        TreeSelectionListener,
        TreeWillExpandListener,
        TreeExpansionListener,
        DocumentListener,
        VSEResourceListener
{
    public static final String copyright_notice =
    	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    //**********************************************************
    // Attributes
    //**********************************************************
    protected MenuItemWithAccel popUpMenuItem, defMenuItem[];
    /**
     * Built once in the constructor from the same icon that getMenuIcon returns.
     */
    protected ToolbarEntry tbEntry;
    /**
     * Set to null by the Close button after dispose.
     */
    protected JDialog dlg;
    protected PowerGridLayout pgl;
    protected JPanel pan, panel, buttonPanel;
    
    protected JButton closeButton, helpButton;
    protected JTextField nucFld;
    protected JScrollPane scrollpane;
    protected JTree tree;
    protected DefaultTreeModel model;
    /**
     * Root node of the loaded subsystem and parent of every PSB node. It is null while the tree
     * only shows a message node.
     */
    protected DliNode dlinode;
    protected String hostname;
    private VSESystem system;
    private VSEDli dli;
    private PluginController controller;
    /**
     * Pending work for execute: 0 means idle, 1 means load the nucleus and its PSB list, 2 means
     * load the PCBs of psb into psbnode. While it is non-zero, new requests are dropped.
     */
    protected int action = 0;
    /**
     * Set by loadPCBs; used by execute for case 2 and by listAdded as the parent for incoming PCB
     * nodes.
     */
    protected VSEDliPsb psb = null;
    protected DliNode psbnode = null;
    
    protected ImageIcon icon = null;
    
    //**********************************************************
    // Methods
    //**********************************************************
	
    public ImageIcon getMenuIcon() { return icon; }
    public boolean displayMenuIcon() { return true; }
	public boolean displayInToolbar() { return true; }
	public boolean displayInMenu() { return true; }

    /**
     * Constructor
     */
    public DliPlugin()
    {
        popUpMenuItem = new MenuItemWithAccel(
                            "Display DLI Info...", 
                            'D', 
                            5);
        // Static menu path: the "Functions" entry, then the item itself.
        defMenuItem = new MenuItemWithAccel[2];
        defMenuItem[0] = new MenuItemWithAccel(
                            "Functions", 
                            'u', 
                            0);
        defMenuItem[1] = new MenuItemWithAccel(
                            "Display DLI Info...", 
                            'D', 
                            0);
		// The file name is joined onto the "images/" folder, and the resource is looked up through
		// Utilities.
		icon = new ImageIcon(Utilities.getResource("images/"+"dliInfo.gif"));
        tbEntry = new ToolbarEntry(icon.getImage(), "Display DLI Info...",0,0);
		
     }

    /**
     * the main task for the Plugin
     */
    public void execute()
    {
        try {
            // Dispatches on the request recorded by nucleusHasChanged (1) or loadPCBs (2). Any
            // other value does nothing.
            switch (action) {
                case 1:
                    // display the new nucleus
                    dlinode = new DliNode(dli);
                    // The new root is installed before the PSB list is requested, because
                    // listAdded inserts PSB nodes under dlinode through model.
                    model = new DefaultTreeModel(dlinode);
                    tree.setModel(model);
                    tree.expandRow(0);
                   
                    try {
                        // The field is rewritten in upper case so that it matches what was sent.
                        // The setText fires document events back into nucleusHasChanged. While the
                        // text is briefly empty, the length check stops it. On the insert, the
                        // name is saved to the configuration again, but no new load starts,
                        // because action is still 1.
                        dli.setNucleus(nucFld.getText().toUpperCase());
                        nucFld.setText(nucFld.getText().toUpperCase());
                        dli.getPSBList();
                    }
                    catch (NotFoundException pnfe) {
                        // On failure the subsystem root is dropped and the tree shows a single
                        // message node. dlinode is null, so PSB events cannot be attached.
                        dlinode = null;
                        model =
                            new DefaultTreeModel(
                                new DefaultMutableTreeNode(
                                    "The DLI nucleus could not be loaded"));
                        tree.setModel(model);
                    }
                    catch (VSEDliException e) {
                        System.out.println("de = " + e);
                        dlinode = null;
                        model =
                            new DefaultTreeModel(
                                new DefaultMutableTreeNode(
                                    "The DLI nucleus could not be loaded"));
                        tree.setModel(model);
                    }
                    break;

                case 2:
                    // load the PCBs for the selected PSB node
                    psb.schedule();
                    try {
                        psb.getPCBList();
                    }
                    finally {
                        psb.terminate();
                    }
                    break;
            }
        }
        catch (Throwable t) {
            // Errors are only printed, so the tree keeps whatever was inserted before the failure.
            System.out.println("execute(): " + t);
        }

        // Reset on every path, including after a caught Throwable, so the next nucleus change or
        // PSB expansion is accepted again.
        action = 0;
        return;
    }

    //**********************************************************
    // from listener
    //**********************************************************
    /**
     * adds a tree node for each PSB or PCB reported
     * @param event - VSEResourceEvent
     */
    public void listAdded(VSEResourceEvent event)
    {
        VSEResource res;

        res = event.getData();

        // PSB nodes go at the end of the subsystem root. This plugin also listens on each PSB so
        // that its PCB events come back here during loadPCBs work. DliNode reports PSB nodes as
        // non-leaves, so they show an expand handle while still empty.
        if (res instanceof VSEDliPsb) {
            DliNode node = new DliNode(res);
            model.insertNodeInto(node, dlinode, dlinode.getChildCount());
            res.addVSEResourceListener(this);
        }

        // PCB nodes are attached to psbnode, the PSB whose PCBs were last requested through
        // loadPCBs. Each PCB gets two plain leaf nodes with its processing options and sensitive
        // segment count.
        if (res instanceof VSEDliPcb) {
            VSEDliPcb pcb = (VSEDliPcb) res;
            DliNode node = new DliNode(pcb);
            model.insertNodeInto(node, psbnode, psbnode.getChildCount());
            model.insertNodeInto(
                new DefaultMutableTreeNode(
                    "Processing Options = " + pcb.getProcessingOptions()),
                node,
                node.getChildCount());
            model.insertNodeInto(
                new DefaultMutableTreeNode(
                    "Num. sensitive segments = "
                        + pcb.getNumberOfSensitiveSegments()),
                node,
                node.getChildCount());
        }
    }
    
    //**********************************************************
    // from listener
    //**********************************************************
    /**
     * called when a list has ended
     * @param event - VSEResourceEvent
     */
    public void listEnded(VSEResourceEvent event)
    {

    }

    //**********************************************************
    // from listener
    //**********************************************************
    /**
     * called when a list starts
     * @param event - VSEResourceEvent
     */
    public void listStarted(VSEResourceEvent event)
    {

    }

    //**********************************************************
    // from Plugin interface
    //**********************************************************
    /**
     * load the components
     * @param system - VSESystem
     * @param args[] - args[0] is the system name
     * @param controller - PluginController
     */
    public void invoke(
        VSESystem system,
        String args[],
        PluginController controller)
    {
        this.system = system;
        this.controller = controller;
        // A new VSEDli is created on every invoke, with this plugin registered for its list
        // events.
        dli = new VSEDli(this.system);
        dli.addVSEResourceListener(this);
        // args[0] is the system name
        hostname = args[0];

        // The dialog is non-modal, so the navigator frame stays usable while it is open.
        dlg = new JDialog(controller.getNavigatorFrame(), false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setResizable(false);

        pan = new JPanel();
        dlg.getContentPane().add(pan);

        pan.setLayout(new BorderLayout());

        pgl = new PowerGridLayout(100, 100);
        panel = new JPanel(pgl);

        JLabel lbl = new JLabel("Name of the DLI nucleus phase:");
        pgl.setLayoutInfo(lbl, 5, 4, 55, 5);
        panel.add(lbl);

        

        String nuc;
        
        nuc = getNucleusFromCfg();
        
        
        // The host is not listed or has no saved nucleus. The placeholder is eight characters long
        // but contains '?', so nucleusHasChanged ignores it until the user types a real name.
        if (nuc == null)
        	 nuc = "DLZNUC??";

        nucFld = new JTextField(nuc);
        pgl.setLayoutInfo(nucFld, 62, 4, 33, 0);
        panel.add(nucFld);
        // Registered after the initial text is set, so building the field does not start a load.
        nucFld.getDocument().addDocumentListener(this);

        dlinode = null;
        model =
            new DefaultTreeModel(
                new DefaultMutableTreeNode("Enter the name of the DLI nucleus..."));
        tree = new JTree(model);
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(this);
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);

        scrollpane = new JScrollPane(tree);
        pgl.setLayoutInfo(scrollpane, 5, 12, 90, 85);
        panel.add(scrollpane);

        // A name taken from the configuration starts a load at once. This also writes the same
        // name back to the configuration.
        if (nuc.indexOf('?') < 0)
            nucleusHasChanged();

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        closeButton = new JButton("Close");
        closeButton.setToolTipText("Close this dialog");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        
        helpButton = new HelpButton("dliPlugin.html");
        buttonPanel.add(helpButton);

        dlg.addKeyListener( new HelpKeyListener ("dliPlugin.html") );

        pan.add(panel, BorderLayout.CENTER);
        pan.add(buttonPanel, BorderLayout.SOUTH);

        dlg.setTitle("Display DLI Info - System = " + hostname);

        dlg.pack();
        dlg.setLocationRelativeTo(controller.getNavigatorFrame());
        dlg.show();
    }

    //**********************************************************
    // from Plugin 
    //**********************************************************
    /**
     * get the toolbar entry
     * @return ToolbarEntry
     */
    public ToolbarEntry getToolbarEntry()
    {
        return tbEntry;
    }

    //**********************************************************
    // from Plugin 
    //**********************************************************
    /**
     * get the static menu name and accelerator key
     * @return MenuItemWithAccel[]
     */
    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return defMenuItem;
    }

    //**********************************************************
    // from Plugin 
    //**********************************************************
    /**
     * get the dynamic menu name and accelerator key
     * @param   args[] - String
     * @return  MenuItemWithAccel
     */
    public MenuItemWithAccel getDynamicMenu(String args[])
    {
        // The popup entry is offered only when exactly one argument is passed, such as the system
        // name that invoke expects in args[0].
        if (args.length == 1)
            return popUpMenuItem;

        return null;
    }

    //**********************************************************
    //
    //**********************************************************
    /**
     * processes the nucleus change
     */
    public void nucleusHasChanged()
    {
        String nuc;

        // Called on every keystroke through the document listener methods, as well as from invoke.
        nuc = nucFld.getText().toUpperCase();

        // Only complete eight-character names trigger anything. For example, "DLZNUC" is ignored,
        // while "dlznucab" becomes "DLZNUCAB" and proceeds.
        if (nuc.length() != 8)
            return;

        if (nuc.indexOf('?') >= 0)
            return;

        // The name is saved before the busy check, so a valid name typed while a load is running
        // is still remembered. The load itself is not repeated.
        setNucleusToCfg(nuc);

        if (action != 0)
            return;

        action = 1;
        controller.enqueue(this);
    }

    //**********************************************************
    //
    //**********************************************************
    /**
     * loads the PCBs for the selected PSB node
     */
    public void loadPCBs(DliNode pn, VSEDliPsb p)
    {
        // If another request is pending, the expansion is dropped. The PSB node stays empty, so
        // expanding it again retries.
        if (action != 0)
            return;

        this.action = 2;
        this.psbnode = pn;
        this.psb = p;
        this.controller.enqueue(this);
    }

    //**********************************************************
    //
    //**********************************************************
    /**
     * Advanced:
     * The get the nucleus name from the configuration file
     * The configuration has the following layout:
     * section HOSTS:
     *   HOST<n> = <system name>
     * section DLI:
     *   HOST<n>:NUCLEUS = <nucleus name>
     * 
     * @return nucleus name
     */
    public String getNucleusFromCfg()
    {
        Configuration cfg;
        String s;
        int n;
        cfg = controller.getConfiguration();
        // Host entries are numbered from 1 upward. The scan stops at the first missing HOSTn key
        // or at the entry equal to hostname. Example: HOST1=SYSA, HOST2=SYSB with hostname SYSB
        // gives n=2, and the nucleus is then read from DLI / HOST2:NUCLEUS.
        n = 1;
        do {
        	s = cfg.getValue("HOSTS", "HOST"+n);
        	if (s==null)
        		break;
        	else if (s.equals(hostname))
                break;
        	else	
        		n++;
        }while (true);
        // The host was not found before the numbering ran out.
        if( s==null)
            return null;
        s = cfg.getValue("DLI", "HOST"+n+":NUCLEUS");
        return s;
    }

    //**********************************************************
    //
    //**********************************************************
    /**
     * advanced:
     * updates the configuration parameter with the new nucleus name
     * @param nuc - String
     */
    public void setNucleusToCfg(String nuc)
    {
        Configuration cfg;
        String s;
        int n;
        
        cfg = controller.getConfiguration();
        n = 1;
        // Uses the same numbering scan as getNucleusFromCfg, so both read and write the same
        // HOSTn:NUCLEUS key.
        do {
        	s = cfg.getValue("HOSTS", "HOST"+n);
        	if (s==null)
        		break;
        	else if (s.equals(hostname))
        			break;
        	else	
        		n++;
        }while (true);
           
        // Hosts missing from the HOSTS section get no nucleus entry written.
        if(s == null)
            return;
        
        cfg.setValue("DLI", "HOST"+n+":NUCLEUS", nuc);
    }

    //**********************************************************
    // from ActionListener
    //**********************************************************
    /**
     * processes clicks
     * @param e - ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {

        // Only the Close button is handled. Closing through the window frame disposes the dialog
        // via DISPOSE_ON_CLOSE but leaves dlg set.
        if (e.getSource() == closeButton) {
            dlg.dispose();
            dlg = null;
        }
    }

    //**********************************************************
    //
    //**********************************************************
    /**
     * tree selection changes are ignored
     * @param event - TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent event)
    {

    }

    //**********************************************************
    // from TreeListener
    //**********************************************************
    /**
     * processes treeCollapsed
     * @param event - TreeExpansionEvent
     */
    public void treeCollapsed(TreeExpansionEvent event)
    {

    }

    //**********************************************************
    // from TreeListener
    //**********************************************************
    /**
     * processes treeExpanded
     * @param event - TreeExpansionEvent
     */
    public void treeExpanded(TreeExpansionEvent event)
    {

    }

    //**********************************************************
    // from TreeListener
    //**********************************************************
    /**
     * processes treeWillCollapse
     * @param event - TreeExpansionEvent
     */
    public void treeWillCollapse(TreeExpansionEvent event)
    {

    }

    //**********************************************************
    // from TreeListener
    //**********************************************************
    /**
     * processes treeWillExpand: loads the PCBs of a PSB node
     * that has no children yet
     * @param event - TreeExpansionEvent
     */
    public void treeWillExpand(TreeExpansionEvent event)
    {
        Object obj = event.getPath().getLastPathComponent();
        DliNode node;
        VSEResource res;

        // Message nodes and other plain tree nodes are skipped. Only DliNode carries a VSE
        // resource.
        if (!(obj instanceof DliNode))
            return;

        node = (DliNode) obj;
        res = node.obj;

        if (!(res instanceof VSEDliPsb))
            return;

        // PCBs are loaded only on the first expansion of a PSB. Once children exist, expanding
        // again reuses them.
        if (node.getChildCount() > 0)
            return;

        loadPCBs(node, (VSEDliPsb) res);
    }

    //**********************************************************
    // from DocumentListener
    //**********************************************************
    /**
     * processes changedUpdate
     * @param e - DocumentEvent
     */
    public void changedUpdate(DocumentEvent e)
    {
        // All three document events lead to the same check, because only the resulting field text
        // matters.
        nucleusHasChanged();
    }

    //**********************************************************
    // from DocumentListener
    //**********************************************************
    /**
     * processes insertUpdate
     * @param e - DocumentEvent
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Each typed character arrives here, so the load starts on the keystroke that makes the
        // name eight valid characters.
        nucleusHasChanged();
    }

    //**********************************************************
    // from DocumentListener
    //**********************************************************
    /**
     * processes removeUpdate
     * @param e - DocumentEvent
     */
    public void removeUpdate(DocumentEvent e)
    {
        // Deleting characters below eight leaves the current tree unchanged.
        nucleusHasChanged();
    }

}
