/*
 * Shows a modal dialog that collects VSE host, port, user and password plus a VSAM catalog,
 * cluster, map and optional view, and reports whether the user confirmed them. startDialog loads
 * the last saved values from StaticProperties into the text fields, waits on setVisible until OK
 * or Cancel closes the dialog, and then writes the fields back. Each "..." button starts a
 * ChooseThread that connects through connectToHost and lists the names one level below those
 * already entered into a VSEConnChooseDialog, while the button handler waits for that dialog's
 * choice. Every text edit goes through documentChanged, which clears the cached name vectors below
 * the edited level, drops the host connection when a credential changes, and enables only the
 * buttons whose parent levels are filled.
 */
package com.ibm.vse.mapperconfiggui.miscimports;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.mapperconfiggui.StaticProperties;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * VSEConnOpenDialog. (Open dialog for 'Import from VSE Connector')
 */
public class VSEConnOpenDialog extends javax.swing.JDialog implements javax.swing.event.DocumentListener {

	public static final String copyright_notice =
		"Licensed Materials - Property of IBM "
			+ "5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/** Host name. */
	protected String host="";
	
	/** User name. */
	protected String user="";
	
	/** Password. */
	protected String password="";
	
	/** Port. */
	protected String port="2893";
	
	/** VSAM Catalog name. */
	protected String catalog="";
	
	/** VSAM Cluster name. */
	protected String cluster="";
	
	/** VSAM Map name. */
	protected String map="";
	
	/** VSAM View name. */
	protected String view="";
	
	/** Return value indicating that user hit Cancel when false. */
	protected boolean retval=false;
	
	/** Cached catalog names, read by a ChooseThread. */
	protected Vector vcatalogs=null;
	
	/** Cached cluster names, read by a ChooseThread. */
	protected Vector vclusters=null;
	
	/** Cached map names, read by a ChooseThread. */
	protected Vector vmaps=null;
	
	/** Cached view names, read by a ChooseThread. */
	protected Vector vviews=null;
	
	/** Current connection to VSE host. */
	protected VSESystem   system=null;
	
    /**
     * Widgets built by initComponents; the handlers read the tf fields, and the four bt "..."
     * buttons start disabled until documentChanged enables them.
     */
    private javax.swing.JTextField tfuser;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton btview;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField tfport;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField tfmap;
    private javax.swing.JButton btcluster;
    private javax.swing.JTextField tfcatalog;
    private javax.swing.JTextField tfhost;
    private javax.swing.JTextField tfview;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPasswordField tfpassword;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JButton btmap;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField tfcluster;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton btcatalog;
    private javax.swing.JLabel jLabel1;


    /** Creates new form JDialog */
    public VSEConnOpenDialog(javax.swing.JFrame parent) {
        // The second argument makes the dialog modal, so setVisible(true) in startDialog does not
        // return until closeDialog hides it.
        super(parent, true);
        initComponents();
		// initComponents ends with pack(), so the width and height used here are real; a
		// 1024-pixel-wide screen and a 400-pixel-wide dialog give x = (1024 - 400) / 2 = 312.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		
		// The listeners are added after initComponents, so the default port text set there fires
		// nothing; the setText calls in startDialog do fire documentChanged and so set the initial
		// button states.
		tfcatalog.getDocument().addDocumentListener(this);
		tfcluster.getDocument().addDocumentListener(this);
		tfmap    .getDocument().addDocumentListener(this);
		tfview   .getDocument().addDocumentListener(this);
		tfhost   .getDocument().addDocumentListener(this);
		tfport   .getDocument().addDocumentListener(this);
		tfuser   .getDocument().addDocumentListener(this);
		tfpassword.getDocument().addDocumentListener(this);
    }

    /**
     * Lays out a GridBagLayout with rows 0 to 2 for host:port, user and password, rows 3 to 6 for
     * catalog, cluster, map and view with a "..." button in column 3, and row 9 for OK and Cancel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tfhost = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        tfport = new javax.swing.JTextField();
        tfuser = new javax.swing.JTextField();
        tfpassword = new javax.swing.JPasswordField();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        tfview = new javax.swing.JTextField();
        tfcatalog = new javax.swing.JTextField();
        tfcluster = new javax.swing.JTextField();
        tfmap = new javax.swing.JTextField();
        btview = new javax.swing.JButton();
        btcatalog = new javax.swing.JButton();
        btcluster = new javax.swing.JButton();
        btmap = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window runs closeDialog without setting retval, so it counts as Cancel and
        // startDialog returns false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select a VSEConnector map");
        setModal(true);
        setName("openDialog");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        tfhost.setColumns(10);
        tfhost.setToolTipText("Enter the VSE hostname or IP address");
        tfhost.setMinimumSize(new java.awt.Dimension(40, 20));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(tfhost, gridBagConstraints1);

        // The ":" label and the port field share jPanel2, which spans columns 2 and 3 of row 0, so
        // host and port appear on one line.
        jLabel8.setText(":");
        jPanel2.add(jLabel8);

        tfport.setColumns(4);
        // Same default port as the port field and as the fallback used by readProperties.
        tfport.setText("2893");
        tfport.setToolTipText("Enter the port number");
        jPanel2.add(tfport);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        getContentPane().add(jPanel2, gridBagConstraints1);

        tfuser.setColumns(10);
        tfuser.setToolTipText("Enter a VSE user ID");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(tfuser, gridBagConstraints1);

        tfpassword.setColumns(10);
        tfpassword.setToolTipText("Enter your password");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(tfpassword, gridBagConstraints1);

        // One row with any number of columns and an 8-pixel gap, so OK and Cancel get equal widths
        // across the full bottom row.
        jPanel1.setLayout(new java.awt.GridLayout(1, 0, 8, 0));

        okButton.setMnemonic('o');
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        cancelButton.setMnemonic('c');
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(cancelButton);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Rows 7 and 8 hold no components, and GridBagLayout gives empty rows no height, so the
        // buttons sit directly under the view row.
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints1);

        jLabel1.setText("Catalog");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Cluster");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Map");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel3, gridBagConstraints1);

        jLabel4.setText("View (opt.)");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel4, gridBagConstraints1);

        jLabel5.setText("Host : Port");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 6, 0, 0);
        getContentPane().add(jLabel5, gridBagConstraints1);

        jLabel6.setText("User");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 6, 0, 0);
        getContentPane().add(jLabel6, gridBagConstraints1);

        jLabel7.setText("Password");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 6, 0, 0);
        getContentPane().add(jLabel7, gridBagConstraints1);

        tfview.setToolTipText("Enter the View name (optional)");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 0, 6);
        getContentPane().add(tfview, gridBagConstraints1);

        tfcatalog.setToolTipText("Enter the VSAM Catalog file id");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 0, 6);
        getContentPane().add(tfcatalog, gridBagConstraints1);

        tfcluster.setToolTipText("Enter the VSAM Cluster file id");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 0, 6);
        getContentPane().add(tfcluster, gridBagConstraints1);

        tfmap.setToolTipText("Enter the Map name");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 0, 6);
        getContentPane().add(tfmap, gridBagConstraints1);

        btview.setText("...");
        btview.setToolTipText("Choose a View");
        btview.setMargin(new java.awt.Insets(2, 4, 2, 4));
        // All four "..." buttons start disabled; documentChanged enables each one once the
        // credentials and every level above it are filled in.
        btview.setEnabled(false);
        btview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btviewActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        getContentPane().add(btview, gridBagConstraints1);

        btcatalog.setText("...");
        btcatalog.setToolTipText("Choose a VSAM Catalog");
        btcatalog.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btcatalog.setEnabled(false);
        btcatalog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btcatalogActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        getContentPane().add(btcatalog, gridBagConstraints1);

        btcluster.setText("...");
        btcluster.setToolTipText("Choose a VSAM Cluster");
        btcluster.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btcluster.setEnabled(false);
        btcluster.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btclusterActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        getContentPane().add(btcluster, gridBagConstraints1);

        btmap.setText("...");
        btmap.setToolTipText("Choose a Map");
        btmap.setMargin(new java.awt.Insets(2, 4, 2, 4));
        btmap.setEnabled(false);
        btmap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btmapActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        getContentPane().add(btmap, gridBagConstraints1);

        // The empty jLabel9 carries weightx 0.2, so column 2 takes a share of any extra width when
        // the dialog is widened.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.2;
        getContentPane().add(jLabel9, gridBagConstraints1);

        // Sizes the dialog to its preferred layout, which the constructor relies on to center it.
        pack();
    }//GEN-END:initComponents

	/**
	 * All three names are passed as non-null, so ChooseThread.run lists views. The thread starts
	 * before startDialog is called so the lookup runs alongside the choose dialog; a null return
	 * leaves the view field as it was.
	 */
	private void btviewActionPerformed (java.awt.event.ActionEvent evt) {
		VSEConnChooseDialog cd = new VSEConnChooseDialog(this, "Choose View");
		Thread ct = new ChooseThread(this, cd, tfcatalog.getText(), tfcluster.getText(), tfmap.getText());
		ct.start();
		String lview = cd.startDialog();
		if (lview != null) {
			tfview.setText(lview);
		}
	}

	/**
	 * A null map makes run list maps for the entered catalog and cluster. A new map empties the
	 * view field, because the old view name belonged to the previous map.
	 */
	private void btmapActionPerformed (java.awt.event.ActionEvent evt) {
		VSEConnChooseDialog cd = new VSEConnChooseDialog(this, "Choose Map");
		Thread ct = new ChooseThread(this, cd, tfcatalog.getText(), tfcluster.getText(), null);
		ct.start();
		String lmap = cd.startDialog();
		if (lmap != null) {
			tfmap.setText(lmap);
			tfview.setText("");
		}
	}

	/**
	 * Only the catalog is passed, so the thread lists that catalog's clusters; choosing one
	 * empties map and view, which also clears their caches and disables their buttons through
	 * documentChanged.
	 */
	private void btclusterActionPerformed (java.awt.event.ActionEvent evt) {
		VSEConnChooseDialog cd = new VSEConnChooseDialog(this, "Choose Cluster");
		Thread ct = new ChooseThread(this, cd, tfcatalog.getText(), null, null);
		ct.start();
		String clu = cd.startDialog();
		if (clu != null) {
			tfcluster.setText(clu);
			tfmap.setText("");
			tfview.setText("");
		}
	}

	/**
	 * All-null arguments make run list catalogs. Choosing a catalog empties the cluster, map and
	 * view fields, and those setText calls reset the lower caches and buttons through
	 * documentChanged.
	 */
	private void btcatalogActionPerformed (java.awt.event.ActionEvent evt) {
		VSEConnChooseDialog cd = new VSEConnChooseDialog(this, "Choose Catalog");
		Thread ct = new ChooseThread(this, cd, null, null, null);
		ct.start();
		String cat = cd.startDialog();
		if (cat != null) {
			tfcatalog.setText(cat);
			tfcluster.setText("");
			tfmap.setText("");
			tfview.setText("");
		}
	}

	/**
	 * retval stays false, so startDialog returns false; its saveProperties call then writes back
	 * the values it read, unchanged.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		closeDialog(null);
	}

	/**
	 * Every field except view must be non-empty. User, catalog, cluster, map and view are
	 * uppercased while host, port and password are kept as typed, so "user1" is stored as "USER1".
	 * An empty view becomes null, which getView returns and saveProperties writes as "".
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if ((tfhost.getText().length() == 0)
			|| (tfport.getText().length() == 0)
			|| (tfuser.getText().length() == 0)
			|| (tfpassword.getPassword().length == 0)
			|| (tfcatalog.getText().length() == 0)
			|| (tfcluster.getText().length() == 0)
			|| (tfmap.getText().length() == 0)) {
				
			// On a missing field the dialog stays open and nothing is stored, so the user can
			// correct the entry and press OK again.
			javax.swing.JOptionPane.showMessageDialog(this, "Please enter at least host, port, user, password, catalog, cluster and map!", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		else {
			host=tfhost.getText();
			port=tfport.getText();
			user=tfuser.getText().toUpperCase();
			password=new String(tfpassword.getPassword());
			catalog=tfcatalog.getText().toUpperCase();
			cluster=tfcluster.getText().toUpperCase();
			map=tfmap.getText().toUpperCase();
			view=tfview.getText().toUpperCase();
			if (view.length() == 0) {
				view=null; //$NON-NLS-1$
			}
			// retval is set before closing, because hiding the dialog lets startDialog continue
			// and return it.
			retval=true;
			closeDialog(null);
		}
	}

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		// Hiding the dialog is what ends the modal wait in startDialog; dispose then releases its
		// window resources.
		setVisible(false);
		dispose();
	}
	
	/** Opens the dialog. */
    public boolean startDialog() {
    	// readProperties overwrites host, port, user, catalog, cluster, map and view, so values
    	// given to those setters before this call are replaced; password is not touched there and
    	// the password field is not filled.
    	readProperties();
    	tfhost.setText(host);
    	tfport.setText(port);
    	tfuser.setText(user);
    	tfcatalog.setText(catalog);
    	tfcluster.setText(cluster);
    	tfmap.setText(map);
    	tfview.setText(view);
   	
    	// When host and user were remembered, focus goes to the empty password field so the user
    	// only has to type the password.
    	if ((host.length() > 0) && (user.length() > 0)) {
    		tfpassword.requestFocus();
    	}
    	
    	// Makes Enter trigger OK and its validation.
    	getRootPane().setDefaultButton(okButton);
    	
    	// Fixing each minimum at the preferred size keeps GridBagLayout from shrinking these
    	// fields to a sliver when the dialog is too small for its preferred size.
    	tfhost.setMinimumSize(tfhost.getPreferredSize());
    	tfport.setMinimumSize(tfport.getPreferredSize());
    	tfuser.setMinimumSize(tfuser.getPreferredSize());
    	tfpassword.setMinimumSize(tfpassword.getPreferredSize());
    	
    	// Blocks until OK, Cancel or the window close button hides the dialog.
    	setVisible(true);
    	// Runs on Cancel as well as OK; after Cancel the fields still hold what readProperties
    	// loaded, so the saved values do not change.
    	saveProperties();
    	return retval;
    }

	/**
	 * All three DocumentListener callbacks go to documentChanged, so typing, deleting and
	 * attribute changes are handled the same way.
	 */
	public void insertUpdate(javax.swing.event.DocumentEvent e) {
		documentChanged(e.getDocument());
	}

	public void removeUpdate(javax.swing.event.DocumentEvent e) {
		documentChanged(e.getDocument());
	}

	public void changedUpdate(javax.swing.event.DocumentEvent e) {
		documentChanged(e.getDocument());
	}

	/**
	 * A document has been changed. Enable buttons as necessary.
	 * @param d The document.
	 */
	private void documentChanged(javax.swing.text.Document d) {
		//
		// Host, port, user or password changed (invalidate all and disconnect)
		//
		if ((d == tfhost.getDocument())
			|| (d == tfport.getDocument())
			|| (d == tfuser.getDocument())
			|| (d == tfpassword.getDocument())) {
			
			// A new host, port, user or password may see different catalogs, so every cache is
			// cleared. Dropping the connection matters because connectToHost returns early
			// whenever system is set, and the next lookup would otherwise reuse the old login.
			vcatalogs=null;
			vclusters=null;
			vmaps=null;
			vviews=null;
			
			disconnectHost();
		}
		//
		// Catalog changed (invalidate all except catalogs)
		//
		if (d == tfcatalog.getDocument()) {
			// The catalog list depends only on the connection, so it stays cached; clusters, maps
			// and views below the old catalog are cleared.
			vclusters=null;
			vmaps=null;
			vviews=null;
		}
		//
		// Cluster changed (invalidate all except catalogs, clusters)
		//
		if (d == tfcluster.getDocument()) {
			// Maps and views below the old cluster are cleared; catalog and cluster lists stay
			// valid.
			vmaps=null;
			vviews=null;
		}
		//
		// Map changed (invalidate views)
		//
		if (d == tfmap.getDocument()) {
			// Views belong to one map, so only they are cleared.
			vviews=null;
		}
		//
		// Enable buttons
		//
		boolean cat  = true; 
		boolean clu  = true; 
		boolean lmap = true; 
		boolean lview= true;
		// Each button needs the credentials plus every level above it. With host, port, user,
		// password and catalog filled but cluster empty, the catalog and cluster buttons are
		// enabled and the map and view buttons are disabled.
		if ((tfhost.getText().length() == 0)
			|| (tfport.getText().length() == 0)
			|| (tfuser.getText().length() == 0)
			|| (tfpassword.getPassword().length == 0)) {
			cat   = false;
			clu   = false;
			lmap  = false;
			lview = false;
		}
		if (tfcatalog.getText().length() == 0) {
			clu   = false;
			lmap  = false;
			lview = false;
		}
		if (tfcluster.getText().length() == 0) {
			lmap  = false;
			lview = false;
		}
		if (tfmap.getText().length() == 0) {
			lview = false;
		}
		
		// Applied after every edit, so button states always follow the current text rather than
		// the cached vectors.
		btcatalog.setEnabled(cat);
		btcluster.setEnabled(clu);
		btmap.setEnabled(lmap);
		btview.setEnabled(lview);
	}

	/**
	 * @return the catalog.
	 */
	public String getCatalog() {
		return catalog;
	}

	/**
	 * @return the cluster.
	 */
	public String getCluster() {
		return cluster;
	}

	/**
	 * @return the map.
	 */
	public String getMap() {
		return map;
	}

	/**
	 * @return the view.
	 */
	public String getView() {
		// After OK this is null when the View field was empty, otherwise the uppercased text.
		return view;
	}

	/**
	 * @return the port.
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return the password.
	 */
	public String getPassword() {
		// Empty until OK or setPassword supplies a value, because readProperties never loads a
		// password.
		return password;
	}

	/**
	 * @return the user.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the host.
	 */
	public String getHost() {
		return host;
	}

	/** Disconnects the current VSE host connection. */
	private boolean disconnectHost() {
		// Returns true when there is no connection or the disconnect succeeds; on a thrown error
		// it prints the trace, returns false and leaves system as it was. The cluster, map and
		// view caches are cleared together with the connection, while vcatalogs is not touched
		// here.
		try {
			if (system == null) {
				return true;
			}
			else {
				system.disconnect();
				system = null;
				vclusters =null;
				vmaps     =null;
				vviews    =null;
				return true;
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
			return false;
		}
	}
	
	/** Connects to the VSE host unless a connection already exists. */
	private synchronized boolean connectToHost (String host, String port, String user, String password) {
 		
		// Synchronized on the dialog, so concurrent callers connect one at a time; a later caller
		// finds system already set and returns true at once.
		try {
			//
			// Return if already connected.
			//
			if (system != null) {
				return true;
			}
			//
			// Connect.
			//
			VSEConnectionSpec spec = new VSEConnectionSpec(InetAddress.getByName(host), Integer.parseInt(port), user, password); //$NON-NLS-3$
			spec.setLogonMode(true);
			system = new VSESystem(spec);
			system.setConnectionMode(true);
			system.connect();
			
			return true;
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		// Reached only after a failure, so a VSESystem whose connect threw is not kept; otherwise
		// the early return above would hand it out as connected.
		system = null;
		return false;
	}
	
	/** Returns the connected VSE system, or null if the connection failed. */
	public VSESystem getConnectedVSESystem () {
		// Uses the stored host, port, user and password from OK or the setters, not the current
		// text fields. ChooseThread connects with the raw user text while this passes the
		// uppercased stored user, and whichever connection is made first is the one reused.
		if (connectToHost(getHost(), getPort(), getUser(), getPassword())) {
			return system;
		}
		else {
			return null;
		}
	}

	/** 
	 * ChooseThread. Used to retrieve data (catalog names, cluster names, map names, 
	 * view names) from the VSE host.
	 */
	static class ChooseThread extends Thread {

		/** Choose dialog (Catalog/Cluster/Map/View) for visual feedback. */
		protected VSEConnChooseDialog cd = null;
		
		/** Given catalog name. */
		protected String cat;
		
		/** Given cluster name. */
		protected String clu;
		
		/** Given map name. */
		protected String lmap;

		/**
		 * The owning dialog, whose caches, connection and text fields this thread reads and whose
		 * cursor it changes.
		 */
		private final VSEConnOpenDialog dialog;
		
		/** Constructor. Use chooseCatalog(), chooseCluster(), chooseMap(), chooseView() */
		public ChooseThread (VSEConnOpenDialog dialog, VSEConnChooseDialog cd, String cat, String clu, String map) {
		    // The first null among cat, clu and map picks the level that run lists, so callers
		    // pass null for every level from the one to be listed downward.
		    this.dialog = dialog;
		    this.cd = null;
			this.cd = cd;
			this.cat = cat;
			this.clu = clu;
			this.lmap = map;
		} 

		/**
		 * Lists the deepest level whose parents are all named: cat "CAT1" with clu null lists the
		 * clusters of CAT1, and all three non-null lists views.
		 */
		public void run () {
			if (cat == null) {
				chooseCatalog();
			}
			else
			if (clu == null) {
				chooseCluster();
			}
			else
			if (lmap == null) {
				chooseMap();
			}
			else {
				chooseView();
			}
		}

		/** Choose Catalog. */
		protected void chooseCatalog () {
			//
			// Use old vector.
			//
		    if (dialog.vcatalogs != null) {
				// A cached vector is replayed into the choose dialog without contacting the host.
				Enumeration e = dialog.vcatalogs.elements();
				while (e.hasMoreElements()) {
					cd.addItem((String)e.nextElement());
				}
			}
			//
			// Connect to VSE.
			//
			else {
				// Both dialogs show a wait cursor during the host round trip; the reset below also
				// runs when connecting or listing fails, because those errors are caught before
				// it.
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				
				// Connects with the current text-field values, turning the password char array
				// into a String. If the connection fails, nothing is added and only the cursors
				// are reset.
				if (dialog.connectToHost(dialog.tfhost.getText(), dialog.tfport.getText(), dialog.tfuser.getText(), new String(dialog.tfpassword.getPassword()))) {
					try {
						VSEVsam vsam = dialog.system.getVSEVsam();
						// The choose dialog is registered as a resource listener only while
						// getCatalogList runs, so events fired by that call reach it; the finally
						// removes it even when listing throws.
						vsam.addVSEResourceListener(cd);
						try {
							vsam.getCatalogList();
						}
						finally {
							vsam.removeVSEResourceListener(cd);
						}
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
			//
			// Done.
			//
		}

		/** Choose Cluster. */
		protected void chooseCluster () {	
			//
			// Use old vector.
			//
		    if (dialog.vclusters != null) {
				Enumeration e = dialog.vclusters.elements();
				while (e.hasMoreElements()) {
					cd.addItem((String)e.nextElement());
				}
			}
			//
			// Connect to VSE.
			//
			else {
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				if (dialog.connectToHost(dialog.tfhost.getText(), dialog.tfport.getText(), dialog.tfuser.getText(), new String(dialog.tfpassword.getPassword()))) {
					try {
						VSEVsam vsam = dialog.system.getVSEVsam();
						// The catalog is looked up by the name passed to the constructor, which is
						// the raw field text and not uppercased.
						VSEVsamCatalog lcatalog = vsam.getVSEVsamCatalog(cat);
						lcatalog.addVSEResourceListener(cd);
						// Listener registration is limited to the getClusterList call, so events
						// from other VSAM calls do not reach the choose dialog.
						lcatalog.getClusterList();
						lcatalog.removeVSEResourceListener(cd);
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
			//
			// Done.
			//
		}

		/** Choose Map. */
		protected void chooseMap () {	
			//
			// Use old vector.
			//
		    if (dialog.vmaps != null) {
				Enumeration e = dialog.vmaps.elements();
				while (e.hasMoreElements()) {
					cd.addItem((String)e.nextElement());
				}
			}
			//
			// Connect to VSE.
			//
			else {
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				if (dialog.connectToHost(dialog.tfhost.getText(), dialog.tfport.getText(), dialog.tfuser.getText(), new String(dialog.tfpassword.getPassword()))) {
					try {
						VSEVsam vsam = dialog.system.getVSEVsam();
						VSEVsamCatalog lcatalog = vsam.getVSEVsamCatalog(cat);
						// Walks catalog, then cluster by the given names, before asking that
						// cluster for its maps.
						VSEVsamCluster lcluster = lcatalog.getVSEVsamCluster(clu);
						lcluster.addVSEResourceListener(cd);
						lcluster.getMapList();
						lcluster.removeVSEResourceListener(cd);
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
			//
			// Done.
			//
		}

		/** Choose View. */
		protected void chooseView () {	
			//
			// Use old vector.
			//
		    if (dialog.vviews != null) {
				Enumeration e = dialog.vviews.elements();
				while (e.hasMoreElements()) {
					cd.addItem((String)e.nextElement());
				}
			}
			//
			// Connect to VSE.
			//
			else {
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				if (dialog.connectToHost(dialog.tfhost.getText(), dialog.tfport.getText(), dialog.tfuser.getText(), new String(dialog.tfpassword.getPassword()))) {
					try {
						VSEVsam vsam = dialog.system.getVSEVsam();
						VSEVsamCatalog lcatalog = vsam.getVSEVsamCatalog(cat);
						VSEVsamCluster lcluster = lcatalog.getVSEVsamCluster(clu);
						// The full path catalog, cluster, map must resolve before the map's view
						// list can be requested.
						VSEVsamMap vsemap = lcluster.getVSEVsamMap(lmap);
						vsemap.addVSEResourceListener(cd);
						vsemap.getViewList();
						vsemap.removeVSEResourceListener(cd);
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
				dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				cd.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
			//
			// Done.
			//
		}
	};

	/**
	 * @param catalog the catalog to set.
	 */
	public void setCatalog(String catalog) {
		// These setters only store values for the getters and getConnectedVSESystem; startDialog
		// replaces all of them except password through readProperties.
		this.catalog = catalog;
	}

	/**
	 * @param cluster the cluster to set.
	 */
	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	/**
	 * @param map the map to set.
	 */
	public void setMap(String map) {
		this.map = map;
	}

	/**
	 * @param view the view to set.
	 */
	public void setView(String view) {
		this.view = view;
	}

	/**
	 * @param port the port to set.
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @param password the password to set.
	 */
	public void setPassword(String password) {
		// Apart from OK, the only way to give getConnectedVSESystem a password.
		this.password = password;
	}

	/**
	 * @param user the user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param host the host to set.
	 */
	public void setHost(String host) {
		this.host = host;
	}
	
	/** Reads properties from the StaticProperties class. */
	private void readProperties () {
		// Empty strings are the defaults, except port, which defaults to "2893". No password key
		// is read, so a password is never restored.
		host=StaticProperties.getProperty("import.vseconnector.host",""); //$NON-NLS-3$
		port=StaticProperties.getProperty("import.vseconnector.port","2893"); //$NON-NLS-3$
		user=StaticProperties.getProperty("import.vseconnector.user",""); //$NON-NLS-3$
		catalog=StaticProperties.getProperty("import.vseconnector.catalog",""); //$NON-NLS-3$
		cluster=StaticProperties.getProperty("import.vseconnector.cluster",""); //$NON-NLS-3$
		map=StaticProperties.getProperty("import.vseconnector.map",""); //$NON-NLS-3$
		view=StaticProperties.getProperty("import.vseconnector.view",""); //$NON-NLS-3$
	}
	
	/** Saves properties to the StaticProperties class. */
	private void saveProperties () {
		// Writes whatever the fields hold: after OK the uppercased entries, after Cancel the
		// values readProperties loaded. Password is not among the keys written.
		StaticProperties.setProperty("import.vseconnector.host",host); //$NON-NLS-3$
		StaticProperties.setProperty("import.vseconnector.port",port); //$NON-NLS-3$
		StaticProperties.setProperty("import.vseconnector.user",user); //$NON-NLS-3$
		StaticProperties.setProperty("import.vseconnector.catalog",catalog); //$NON-NLS-3$
		StaticProperties.setProperty("import.vseconnector.cluster",cluster); //$NON-NLS-3$
		StaticProperties.setProperty("import.vseconnector.map",map); //$NON-NLS-3$
		// OK stores null for an empty view, so an empty string is written in its place to keep the
		// property present.
		if (view == null) {
			StaticProperties.setProperty("import.vseconnector.view",""); //$NON-NLS-3$
		}
		else {
			StaticProperties.setProperty("import.vseconnector.view",view); //$NON-NLS-3$
		}
	}

}
