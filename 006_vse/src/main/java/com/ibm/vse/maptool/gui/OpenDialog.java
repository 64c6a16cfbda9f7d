/*
 * Shows a modal Swing dialog that collects host, port, user, password, the LDAP choice, catalog,
 * cluster and map, and lets the user browse the host's catalogs, clusters and maps. startDialog
 * loads the last values from a properties file, fills the fields, blocks while the dialog is
 * visible, then saves the values and returns whether OK passed validation; callers then read the
 * results through the getters. Edits to the connection fields go through documentChanged, which
 * drops any open VSESystem connection and cached lists and enables each "..." button only when the
 * fields it needs are filled. Each browse button starts a ChooseThread that connects on demand and
 * fills a ChooseDialog while that dialog is shown. Status text from any thread is posted to the
 * bottom combo box on the event thread.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class OpenDialog extends JDialog 
                        implements DocumentListener, ChangeListener {

  public static final String copyright_notice =
     "Licensed Materials - Property of Example Corp" +
     " (C) Copyright Example Corp. 2005  All Rights Reserved.";

   /**
    * Must be assigned before initComponents runs, because initComponents passes it to setTitle;
    * the constructor keeps that order.
    */
   protected String title;

   /**
    * Result fields: readProperties and the setters preload them, startDialog copies them into the
    * text fields, and okButtonActionPerformed overwrites them from the fields after validation.
    */
   protected String host = "";
   protected String user = "";
   protected String password = "";
   /**
    * Default port text, used when no properties file supplies one.
    */
   protected String port = "2893";
   protected String catalog = "";
   protected String cluster = "";
   protected String map = "";
   /**
    * Stays false unless OK passes validation; startDialog returns it and uses it to choose which
    * catalog, cluster and map values to save.
    */
   protected boolean retval = false;
   /**
    * Also holds the last known checkbox state, so stateChanged can tell a real toggle from other
    * change events of the check box.
    */
   protected boolean ldapSignon = false;
   /**
    * Cached name lists for the browse dialogs; when non-null, ChooseThread replays them instead of
    * asking the host. documentChanged sets them to null when a field they depend on changes.
    */
   protected Vector vcatalogs = null;
   protected Vector vclusters = null;
   protected Vector vmaps = null;
   public Frame frame = null;
   private JTextField tfuser;
   private JPanel jPanel2;
   private JPanel jPanel1;
   private JTextField tfport;
   private JButton okButton;
   private JTextField tfmap;
   private JButton btcluster;
   private JTextField tfcatalog;
   private JTextField tfhost;
   private JLabel jLabel9;
   private JLabel jLabel8;
   private JLabel jLabel7;
   private JPasswordField tfpassword;
   private JLabel jLabel6;
   private JButton cancelButton;
   private JLabel jLabel5;
   private JButton btmap;
   private JLabel jLabel3;
   private JTextField tfcluster;
   private JLabel jLabel2;
   private JButton btcatalog;
   private JLabel jLabel1;
   private JCheckBox cbLDAP;
   private JComboBox CBstatus;

   /**
    * Non-null only while a connection is open; connectToHost reuses it as it is, and
    * disconnectHost sets it back to null.
    */
   VSESystem system = null;

  /** Creates new form Opendialog */
   public OpenDialog(Frame parent, String title) {
      // Passing true makes the dialog modal, so setVisible(true) in startDialog blocks until the
      // dialog is closed.
      super(parent, true);
      this.title = title;

      this.frame = parent;
      initComponents ();

     // Center the dialog frame on screen
     Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
     // Works only because initComponents ends with pack(), which gives the dialog its real width
     // and height before this centering; without it the size would be zero.
     setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);

     // Add input validation for Opendialog's components
      tfcatalog.getDocument().addDocumentListener(this);
      tfcluster.getDocument().addDocumentListener(this);
      tfmap    .getDocument().addDocumentListener(this);
      tfhost   .getDocument().addDocumentListener(this);
      tfport   .getDocument().addDocumentListener(this);
      tfuser   .getDocument().addDocumentListener(this);
      tfpassword.getDocument().addDocumentListener(this);

      // A change listener rather than an action listener; stateChanged filters out change events
      // that do not flip the selection.
      cbLDAP.addChangeListener(this);
   }

  /** This method is called from within the constructor to
   * initialize the form.
   */
   private void initComponents () {
      tfhost = new JTextField();
      jPanel2 = new JPanel();
      jLabel8 = new JLabel();
      tfport = new JTextField();
      tfuser = new JTextField();
      tfpassword = new JPasswordField();
      jPanel1 = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();
      jLabel3 = new JLabel();
      jLabel5 = new JLabel();
      jLabel6 = new JLabel();
      jLabel7 = new JLabel();
      tfcatalog = new JTextField();
      tfcluster = new JTextField();
      tfmap = new JTextField();
      btcatalog = new JButton();
      btcluster = new JButton();
      btmap = new JButton();
      jLabel9 = new JLabel();
      cbLDAP  = new JCheckBox();

      // Disable the LDAP option if the connector has no LDAP sign-on support
      try {
        // getMethod throws NoSuchMethodException when the connector's VSEConnectionSpec has no
        // setLDAPSignon(boolean), so in practice the catch below is what disables the check box.
        Class[] paramTypes   = new Class[] {boolean.class};
        Method  m = (new VSEConnectionSpec().getClass()).getMethod("setLDAPSignon", paramTypes);
        if (m == null) {
          cbLDAP.setEnabled(false);
        }
      } catch (Throwable t) {
        cbLDAP.setEnabled(false);
      }

      // jPanel0 uses four grid columns: labels in column 0, fields from column 1, browse buttons
      // in column 3. Rows 0 to 6 hold host and port, the LDAP box, user, password, catalog,
      // cluster and map, and row 9 holds the OK and Cancel panel.
      JPanel jPanel0 = new JPanel();
      jPanel0.setLayout(new GridBagLayout());

      // Closing through the window frame goes through closeDialog without setting retval, so it
      // counts as Cancel.
      setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
      setTitle(title);
      setModal(true);
      setName("openDialog");
      addWindowListener(new WindowAdapter() {
          public void windowClosing (WindowEvent evt) {
              closeDialog(evt);
          }
      });

      tfhost.setColumns(20);
      tfhost.setMinimumSize(new Dimension(40, 20));
      GridBagConstraints gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 0);
      jPanel0.add(tfhost, gridBagConstraints);

      // jPanel2 keeps its default flow layout, so the ":" label and the four-column port field sit
      // side by side in the cell to the right of the host field.
      jLabel8.setText(":");
      jPanel2.add(jLabel8);

      tfport.setColumns(4);
      // Replaced in startDialog by the port read from the properties file, or by the field
      // default.
      tfport.setText("2893");
      jPanel2.add(tfport);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 0, 0, 5);
      jPanel0.add(jPanel2, gridBagConstraints);

      cbLDAP.setText("Use LDAP Sign-on (since z/VSE V5.1)");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (0, 0, 0, 0);
      jPanel0.add(cbLDAP, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 5);
      jPanel0.add(tfuser, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 5);
      jPanel0.add(tfpassword, gridBagConstraints);

      // One row with any number of columns and an 8-pixel gap, so OK and Cancel get equal widths.
      jPanel1.setLayout(new GridLayout (1, 0, 8, 0));

      okButton.setMnemonic('o');
      okButton.setText("OK");
      okButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
      });
      jPanel1.add(okButton);

      cancelButton.setMnemonic('c');
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
		cancelButtonActionPerformed(evt);
            }
      });
      jPanel1.add(cancelButton);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 9;
      gridBagConstraints.gridwidth = 4;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new Insets (5, 5, 5, 5);
      jPanel0.add(jPanel1, gridBagConstraints);

      jLabel1.setText("Catalog");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 0);
      jPanel0.add(jLabel1, gridBagConstraints);

      jLabel2.setText("Cluster");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 0);
      jPanel0.add(jLabel2, gridBagConstraints);

      jLabel3.setText("Map");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 5, 0, 0);
      jPanel0.add(jLabel3, gridBagConstraints);

      jLabel5.setText("Host : Port");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 6, 0, 0);
      jPanel0.add(jLabel5, gridBagConstraints);

      jLabel6.setText("User");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 6, 0, 0);
      jPanel0.add(jLabel6, gridBagConstraints);

      jLabel7.setText("Password");
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (5, 6, 0, 0);
      jPanel0.add(jLabel7, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (6, 6, 0, 6);
      jPanel0.add(tfcatalog, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (6, 6, 0, 6);
      jPanel0.add(tfcluster, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.insets = new Insets (6, 6, 0, 6);
      jPanel0.add(tfmap, gridBagConstraints);

      btcatalog.setText("...");
      btcatalog.setMargin(new Insets (2, 4, 2, 4));
      // Each browse button starts disabled; documentChanged enables it once host, port, user,
      // password and the upstream catalog or cluster are filled.
      btcatalog.setEnabled(false);
      btcatalog.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                btcatalogActionPerformed(evt);
            }
      });
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.insets = new Insets (5, 0, 0, 5);
      jPanel0.add(btcatalog, gridBagConstraints);

      btcluster.setText("...");
      btcluster.setMargin(new Insets (2, 4, 2, 4));
      btcluster.setEnabled(false);
      btcluster.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                btclusterActionPerformed(evt);
            }
      });
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.insets = new Insets (5, 0, 0, 5);
      jPanel0.add(btcluster, gridBagConstraints);

      btmap.setText("...");
      btmap.setMargin(new Insets (2, 4, 2, 4));
      btmap.setEnabled(false);
      btmap.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                btmapActionPerformed(evt);
            }
      });
      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 6;
      gridBagConstraints.insets = new Insets (5, 0, 0, 5);
      jPanel0.add(btmap, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints ();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 0.2;
      // Empty label and the only component with a weightx, so column 2 takes any extra width when
      // the dialog is widened.
      jPanel0.add(jLabel9, gridBagConstraints);

      getContentPane().setLayout(new BorderLayout ());
      getContentPane().add(jPanel0, BorderLayout.CENTER);

      // Create a status field at the bottom and add it to layout manager
      //
      CBstatus = new JComboBox();
      // Status history: updateStatus inserts each message at index 0 and selects it, so the newest
      // text shows.
      CBstatus.setBorder(new EtchedBorder());
      getContentPane().add(CBstatus, BorderLayout.SOUTH);

      // Sizes the dialog to its preferred layout; the constructor relies on this size to center
      // the dialog.
      pack();
  }

  // Set up choose dialog for map list.
  //
  private void btmapActionPerformed (ActionEvent evt) {
      // The thread is started before the modal startDialog call blocks, so the list can be filled
      // while the choose dialog is on screen. Catalog and cluster are non-null and map is null, so
      // ChooseThread.run picks chooseMap.
      ChooseDialog cd = new ChooseDialog(this, "Choose Map");
      ChooseThread ct = new ChooseThread(cd, tfcatalog.getText(),
                                             tfcluster.getText(), null);
      ct.start ();
      String result = cd.startDialog();
      // A null result leaves the map field as it was.
      if (result != null) tfmap.setText(result);
  }

  // Set up choose dialog for cluster list.
  //
  private void btclusterActionPerformed (ActionEvent evt) {
      ChooseDialog cd = new ChooseDialog(this, "Choose Cluster");
      // Only the catalog is given, so ChooseThread.run picks chooseCluster.
      ChooseThread ct = new ChooseThread(cd, tfcatalog.getText(), null, null);
      ct.start ();
      String result = cd.startDialog();
      if (result != null) {
          // Setting the cluster text triggers documentChanged, which drops the cached map list;
          // the old map is cleared because it belonged to the previous cluster.
          tfcluster.setText(result);
          tfmap.setText("");
      }
  }

  // Set up choose dialog for catalog list.
  //
  private void btcatalogActionPerformed (ActionEvent evt) {
      ChooseDialog cd = new ChooseDialog(this, "Choose Catalog");
      // All three names are null, so ChooseThread.run picks chooseCatalog.
      ChooseThread ct = new ChooseThread(cd, null, null, null);
      ct.start ();
      String result = cd.startDialog();
      if (result != null) {
          // A new catalog makes the cluster and map invalid, so both are emptied; their
          // documentChanged events then disable the cluster and map buttons until new values are
          // entered.
          tfcatalog.setText(result);
          tfcluster.setText("");
          tfmap.setText("");
      }
  }

  private void cancelButtonActionPerformed (ActionEvent evt) {
      // retval is left false, so startDialog returns false and saves the values it loaded at
      // start.
      closeDialog(null);
  }

  //----------------------------------
  private void okButtonActionPerformed (ActionEvent evt) {
    // All seven fields must be non-empty; the password is checked through its char array, so its
    // text is never built just for the test.
    if ((tfhost.getText().length()    == 0) ||
        (tfport.getText().length()    == 0) ||
        (tfuser.getText().length()    == 0) ||
        (tfpassword.getPassword().length == 0) ||
        (tfcatalog.getText().length() == 0) ||
        (tfcluster.getText().length() == 0) ||
        (tfmap.getText().length()     == 0)) {
       String msg = "Please enter at least host, port, user, password," +
                           " catalog, cluster and map!";
       JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);

    } else {       // Set action return values

       // A browse connection is dropped now: dropped later, by the password clear in startDialog,
       // it would clear the catalog, cluster and map set below.
       disconnectHost();
       host = tfhost.getText();
       port = tfport.getText();
       ldapSignon = cbLDAP.isSelected();
       user     = tfuser.getText();
       // Example: typing "sysa" stores "SYSA" for a normal sign-on, but an LDAP user name keeps
       // its case. Catalog, cluster and map are always uppercased.
       if (!ldapSignon)  user = user.toUpperCase();
       password = new String(tfpassword.getPassword());
       catalog  = tfcatalog.getText().toUpperCase();
       cluster  = tfcluster.getText().toUpperCase();
       map      = tfmap.getText().toUpperCase();
       // Set before closeDialog, so startDialog sees the OK result once setVisible returns.
       retval   = true;

       closeDialog(null);
    }
  }
  //----------------------------------

  private void closeDialog (WindowEvent evt) {
    // Hiding the dialog is what releases the blocking setVisible(true) call in startDialog.
    setVisible(false);
    dispose();
  }

  /** Synchronous start method to allow modal dialog box to return a
   * boolean value.
   */
  //----------------------------------
  public boolean startDialog () {

     // Runs before the fields are filled, so saved values replace the constructor's defaults.
     // Values given through the setters are overwritten whenever the file loads.
     readProperties();

     // Set up components with values
     tfhost.setText (host);
     tfport.setText (port);
     // ldapSignon already equals this value, so stateChanged sees no change and does not
     // disconnect.
     cbLDAP.setSelected(ldapSignon);
     tfuser.setText (user);
     tfcatalog.setText  (catalog);
     tfcluster.setText  (cluster);
     // Each setText fires documentChanged. The password field stays empty, so all browse buttons
     // stay disabled until a password is typed.
     tfmap.setText  (map);

     // Make OK button default button
     getRootPane().setDefaultButton(okButton);

     // Set minimum size for some components
     tfhost.setMinimumSize(tfhost.getPreferredSize());
     tfport.setMinimumSize(tfport.getPreferredSize());
     tfuser.setMinimumSize(tfuser.getPreferredSize());
     tfpassword.setMinimumSize(tfpassword.getPreferredSize());

     // Kept so that Cancel can restore these three values if a disconnect during browsing has
     // cleared them.
     String savedCatalog = catalog, savedCluster = cluster, savedMap = map;
     setVisible(true);  // this call blocks until dialog is closed

     // This runs on Cancel as well as OK. On Cancel it saves the values read at start, restored
     // here in case disconnectHost has cleared catalog, cluster and map in the meantime.
     if (!retval) { catalog = savedCatalog; cluster = savedCluster; map = savedMap; }
     // Runs on Cancel too; the password is never written to the file.
     saveProperties();

     // Empties the password field after the dialog closes; the password field keeps the OK value
     // for getPassword.
     tfpassword.setText("");
     return retval;
  }
  //----------------------------------

  public void insertUpdate(DocumentEvent evt) {
      // All three document callbacks pass the changed document on, so documentChanged can work out
      // which field was edited.
      Document doc = evt.getDocument();
      documentChanged(doc);
  }

  public void removeUpdate(DocumentEvent evt) {
      Document doc = evt.getDocument();
      documentChanged(doc);
  }

  public void changedUpdate(DocumentEvent evt) {
      Document doc = evt.getDocument();
      documentChanged(doc);
  }

  public void stateChanged(ChangeEvent e) {
     // ChangeEvents also fire for rollover and press, so only a real flip of the selection resets
     // the connection. documentChanged runs before ldapSignon is updated.
     boolean sel = cbLDAP.isSelected();
     if (sel != ldapSignon) {
        documentChanged(null);
        ldapSignon = sel;
     }
  }

  private void documentChanged(Document doc) {
      // A null document stands for an LDAP toggle. Any change to a connection field makes the open
      // connection and all cached lists invalid, since they were made with the old settings.
      if (doc == tfhost.getDocument() ||
          doc == tfport.getDocument() ||
          doc == tfuser.getDocument() ||
          doc == tfpassword.getDocument() ||
          doc == null) {
          vcatalogs = null;
          vclusters = null;
          vmaps = null;
          // Also clears the catalog, cluster and map fields, but only when a connection was open.
          disconnectHost();
      }
      // A new catalog makes its clusters and maps invalid, but the connection is kept.
      if (doc == tfcatalog.getDocument()) {
          vclusters = null;
          vmaps = null;
      }
      if (doc == tfcluster.getDocument()) {
          vmaps = null;
      }

      // Enable each choose button only when the fields it depends on are filled
      boolean enable1 = true;
      boolean enable2 = true;
      boolean enable3 = true;
      if (tfhost.getText().length()    == 0 ||
          tfport.getText().length()    == 0 ||
          tfuser.getText().length()    == 0 ||
          tfpassword.getPassword().length == 0) {
          enable1 = false;
          enable2 = false;
          enable3 = false;
      }
      if (tfcatalog.getText().length() == 0) {
          enable2 = false;
          enable3 = false;
      }
      if (tfcluster.getText().length() == 0) {
          enable3 = false;
      }
      btcatalog.setEnabled(enable1);
      btcluster.setEnabled(enable2);
      btmap.setEnabled(enable3);
  }

  /** Setter for property catalog.
   * @param catalog New value of property catalog.
   */
  public void setCatalog(String catalog) {
    this.catalog = catalog;
  }

  /** Setter for property cluster.
   * @param cluster New value of property cluster.
   */
  public void setCluster(String cluster) {
    this.cluster = cluster;
  }

  /** Setter for property map.
   * @param map New value of property map.
   */
  public void setMap(String map) {
    this.map = map;
  }

  /** Setter for property port.
   * @param port New value of property port.
   */
  public void setPort(String port) {
    this.port = port;
  }

  /** Setter for property password.
   * @param password New value of property password.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /** Setter for property user.
   * @param user New value of property user.
   */
  public void setUser(String user) {
    this.user = user;
  }

  /** Setter for property host.
   * @param host New value of property host.
   */
  public void setHost(String host) {
    this.host = host;
  }

  /** Setter for property ldapsignon.
   * @param val true or false.
   */
  public void setLDAPSignon(boolean val)
  {
     ldapSignon = val;
  }

  /** Getter for property catalog.
   * @return Value of property catalog.
   */
  public String getCatalog() {
    return catalog;
  }

  /** Getter for property cluster.
   * @return Value of property cluster.
   */
  public String getCluster() {
    return cluster;
  }

  /** Getter for property map.
   * @return Value of property map.
   */
  public String getMap() {
    return map;
  }

  /** Getter for property port.
   * @return Value of property port.
   */
  public String getPort() {
    return port;
  }

  /** Getter for property password.
   * @return Value of property password.
   */
  public String getPassword() {
    return password;
  }

  /** Getter for property user.
   * @return Value of property user.
   */
  public String getUser() {
    return user;
  }

  /** Getter for property host.
   * @return Value of property host.
   */
  public String getHost() {
    return host;
  }

  /** Getter for property ldapsignon.
   * @return true or false.
   */
  public boolean getLDAPSignon()
  {
     return ldapSignon;
  }

  public void readProperties() {
     // Any failure, such as a missing file, is swallowed and leaves the current field values
     // unchanged. Once the file loads, each missing key gets the default shown.
     Properties   properties = new Properties();
     try {
        FileInputStream    fin = new FileInputStream(getPropertiesFileName("MapTool.properties"));
        properties.load(fin);
        fin.close();

        host = properties.getProperty("host", "");
        port = properties.getProperty("port", "2893");
        // Boolean.valueOf gives true only for "true" in any case; any other text means false.
        ldapSignon = Boolean.valueOf(properties.getProperty("ldapsignon", "false")).booleanValue();
        user = properties.getProperty("user", "");
        catalog = properties.getProperty("catalog","");
        cluster = properties.getProperty("cluster","");
        map     = properties.getProperty("map","");

     } catch (Throwable t) {
     }
  }

  public void saveProperties() {
     // The password is left out, so it is never written to disk. Write failures are swallowed.
     Properties   properties = new Properties();

     properties.setProperty("host", host);
     properties.setProperty("port", port);
     properties.setProperty("ldapsignon", Boolean.toString(ldapSignon));
     properties.setProperty("user", user);
     properties.setProperty("catalog",catalog);
     properties.setProperty("cluster",cluster);
     properties.setProperty("map",map);
     try
     {
        FileOutputStream fout = new FileOutputStream(getPropertiesFileName("MapTool.properties"));
        // "MapTool" is written as the header comment of the stored file.
        properties.store(fout, "MapTool");
        fout.close();
     } catch (Throwable t) {
     }
  }

  public String getPropertiesFileName(String name) {
     // Example: with no regular file "MapTool.properties" in the working directory, the path
     // becomes the user's home directory plus the file name. An existing file in the working
     // directory is used for both reading and writing.
     File      file = new File(name);
     if (!file.isFile()) {
        String      path = System.getProperty("user.home");
        File        directory = new File(path);
        if (!directory.exists()) {
           directory.mkdir();
        }

        file = new File(path + File.separator + name);
     }
     return file.getAbsolutePath();
  }

  //--------------------------------------
  public VSESystem getVSESystem() {
      return system;
  }

  //----------------------------------
  public boolean connectToHost(String v1, String v2, String v3, String v4,
                               boolean ldapSignon) {
     try {
       // An open connection is reused without checking the arguments; documentChanged disconnects
       // whenever host, port, user, password or the LDAP choice change, so a live connection
       // always matches the current fields.
       if (system != null) return true;  // already connected
       setStatus("Connecting to "+v1+" ...");
       // InetAddress.getByName can fail on an unknown host, and Integer.parseInt throws
       // NumberFormatException on port text such as "28a3"; both reach the outer catch, which
       // shows the message and returns false.
       VSEConnectionSpec spec = new VSEConnectionSpec(
                                 InetAddress.getByName( v1),
                                 Integer.parseInt( v2),
                                 v3,
                                 v4);
       spec.setLogonMode(true);
       try {
         // setLDAPSignon is called by reflection, so connectors without it
         // are still accepted at compile time
         Class[] paramTypes   = new Class[] {boolean.class};
         Class   connSpecClass = spec.getClass();
         // A missing setLDAPSignon makes getMethod throw, and the catch reports it. The connection
         // is then refused only when ldapSignon is true.
         Method  m = connSpecClass.getMethod("setLDAPSignon", paramTypes);
         if (m == null) {
            setStatus("Error: LDAP sign-on not supported", true);
            system = null;
            return false;
         }
         // Invoked through reflection with a boxed Boolean, so the call compiles even against
         // connectors without setLDAPSignon.
         Object[] args = new Object[] {new Boolean(ldapSignon)};
         m.invoke(spec, args);
       } catch (Throwable t) {
         // Without LDAP requested, a missing setLDAPSignon is ignored and a normal connection is
         // made.
         if (ldapSignon) {
           setStatus("Error: LDAP sign-on not supported", true);
           system = null;
           return false;
         }
       }
       // system is set before connect(); if connect throws, the outer catch sets it back to null
       // so the next call retries.
       system = new VSESystem (spec);
       system.setConnectionMode(true);
       system.connect();
    } catch (Throwable t) {
       setStatus("Exception:  " + t.getMessage(), true);
       system = null;
       return false;
    }
    setStatus("Connected to "+v1);
    return true;
  }
  //----------------------------------

  //----------------------------------
  public boolean disconnectHost () {
    try {
       // A failed disconnect returns false and leaves system set, so the cleared fields below are
       // reached only after a successful disconnect.
       if (system == null) return true;   // already disconnected
       system.disconnect();
       system = null;

       // These are the result fields, not the text fields; this is why okButtonActionPerformed
       // disconnects before reading the fields, and why startDialog restores them on Cancel.
       catalog = "";
       cluster = "";
       map = "";

    } catch (Throwable  t) {
       setStatus("Exception:  " +  t.getMessage() , true);
       return false;
    }
    setStatus("Disconnected.");
    return true;
  }
  //============================================
  // Status related methods----->

  // Status is used simultaneously by many threads
  public void setStatus(String txt) {
    // ChooseThread calls this from its own thread, so the combo box update is handed to the Swing
    // event thread rather than done here.
    SwingUtilities.invokeLater(
        new updateStatus(txt)
        );
  }

  public void setStatus(String txt, boolean sendtoconsole) {
    // true also echoes the message to standard output, which the error paths use.
    if (sendtoconsole) System.out.println(txt);
    setStatus(txt);
  }

  /**
   * Runnable that posts one message; it runs on the event thread through invokeLater.
   */
  class updateStatus implements Runnable {
    String txt;
    public updateStatus (String  t) { txt=t; }
    public void run() {
        CBstatus.insertItemAt(txt, 0);
        CBstatus.setSelectedIndex(0);

        // keep at most 100 status entries, dropping the oldest ones
        int cnt = CBstatus.getItemCount();
        // Example: with 101 entries, index 100, the oldest, is removed and the loop stops at 100.
        while (cnt > 100) {
            CBstatus.removeItemAt(--cnt);
        }
     }
  }

  // Set up the thread to fill the choose dialog with a catalog,
  // cluster or map list.
  //
  class ChooseThread extends Thread {
     /**
      * Whichever of cat, clu and cmap is the first null decides which list is loaded; if all three
      * are set, run does nothing.
      */
     protected ChooseDialog cd = null;
     protected String cat = null;
     protected String clu = null;
     protected String cmap = null;
     public ChooseThread(ChooseDialog cd, String cat, String clu, String cmap) {
         this.cd = cd;
         this.cat = cat;
         this.clu = clu;
         this.cmap = cmap;
     }
     public void run () {
         if (cat == null) {
             // list of catalogs
             chooseCatalog();
         } else if (clu == null) {
             // list of clusters
             chooseCluster();
         } else if (cmap == null) {
             // list of maps
             chooseMap();
         }
     }

     //===============================================
     // Contents:  chooseCatalog()
     //     Get the list of catalogs and add them to the choose dialog.
     //
     protected void chooseCatalog() {
         Enumeration e = null;

         // A cached list is copied into the dialog without a connection or a wait cursor.
         if (OpenDialog.this.vcatalogs != null) {
            e = OpenDialog.this.vcatalogs.elements();
            while (e.hasMoreElements()) {
                cd.addItem((String) e.nextElement());
            }
         } else {
           // Both windows show the wait cursor during the network call, and it is reset below even
           // when connecting fails.
           OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
           cd                .setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

           // Reads the live field contents rather than the result fields, which are set only by
           // OK.
           if (OpenDialog.this.connectToHost(OpenDialog.this.tfhost.getText(),
                                             OpenDialog.this.tfport.getText(),
                                             OpenDialog.this.tfuser.getText(),
                                             new String(OpenDialog.this.tfpassword.getPassword()),
                                             OpenDialog.this.cbLDAP.isSelected())) {
               try {
                 VSEVsam v = OpenDialog.this.getVSESystem().getVSEVsam();
                 // cd is attached as a resource listener only around getCatalogList; ChooseThread
                 // never adds host entries itself, so cd receives them through this listener.
                 v.addVSEResourceListener(cd);
                 v.getCatalogList();
                 v.removeVSEResourceListener(cd);
              } catch (Throwable t) {
                  String msg = "Exception: "+ t.getMessage();
                  // Failures only post a status message; the choose dialog is left open.
                  OpenDialog.this.setStatus(msg, true);
              }
           }
           OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
           cd                .setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
         }
     }

     //===============================================
     // Contents:  chooseCluster()
     //     Get the list of clusters of the catalog and add them
     //         to the choose dialog.
     //
     protected void chooseCluster() {
         Enumeration e = null;
         VSEVsamCatalog catalog = null;

         if (OpenDialog.this.vclusters != null) {
                e = OpenDialog.this.vclusters.elements();
                while (e.hasMoreElements()) {
                    cd.addItem((String) e.nextElement());
                }
         } else {
               OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
               cd                .setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

               if (OpenDialog.this.connectToHost(OpenDialog.this.tfhost.getText(),
                                                 OpenDialog.this.tfport.getText(),
                                                 OpenDialog.this.tfuser.getText(),
                                                 new String(OpenDialog.this.tfpassword.getPassword()),
                                                 OpenDialog.this.cbLDAP.isSelected())) {
                 try {
                    // The catalog is looked up by the name the button passed in, which is the
                    // catalog field text at the time of the click.
                    catalog = OpenDialog.this.getVSESystem().getVSEVsam().getVSEVsamCatalog(cat);
                    catalog.addVSEResourceListener(cd);
                    catalog.getClusterList();
                    catalog.removeVSEResourceListener(cd);
                 } catch (Throwable t) {
                      String msg = "Exception: "+ t.getMessage();
                      OpenDialog.this.setStatus(msg, true);
                 }
               }
               OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
               cd                .setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
         }
     }

     //===============================================
     // Contents:  chooseMap()
     //     Get the list of maps of the cluster and add them
     //         to the choose dialog.
     //     Maps are a member of cluster.
     //
     protected void chooseMap() {
         Enumeration e = null;
         VSEVsamCatalog catalog = null;
         VSEVsamCluster cluster = null;

         if (OpenDialog.this.vmaps != null) {
                e = OpenDialog.this.vmaps.elements();
                while (e.hasMoreElements()) {
                    cd.addItem((String) e.nextElement());
                }
         } else {
               OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
               cd                .setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

               if (OpenDialog.this.connectToHost(OpenDialog.this.tfhost.getText(),
                                                 OpenDialog.this.tfport.getText(),
                                                 OpenDialog.this.tfuser.getText(),
                                                 new String(OpenDialog.this.tfpassword.getPassword()),
                                                 OpenDialog.this.cbLDAP.isSelected())) {
                 try {
                    catalog = OpenDialog.this.getVSESystem().getVSEVsam().getVSEVsamCatalog(cat);
                    // Maps belong to a cluster, so the catalog and cluster are looked up in turn
                    // before the map list is asked for.
                    cluster = catalog.getVSEVsamCluster(clu);
                    cluster.addVSEResourceListener(cd);
                    cluster.getMapList();
                    cluster.removeVSEResourceListener(cd);
                 } catch (Throwable t) {
                    String msg = "Exception: "+ t.getMessage();
                    OpenDialog.this.setStatus(msg, true);
                 }
               }
               // Reached after a failed connection as well, so the wait cursor never stays on.
               OpenDialog.this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
               cd                .setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
         }
     }

  }

}
