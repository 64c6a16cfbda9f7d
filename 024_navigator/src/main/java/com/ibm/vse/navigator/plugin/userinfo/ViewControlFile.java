/*
 * Shows the user records of the VSE control file behind the label IESCNTL in a dialog with a
 * filtered table, per-user detail tabs, statistics and CSV export. invoke sets the host and
 * controller, builds the dialog through init, reads the host date and calls doWork. doWork first
 * tries the local .Users file; otherwise it runs four host steps, each by storing a step number in
 * host_exec, calling controller.enqueue(this) and waiting, while execute performs the step and
 * reports through errorCode. The records collect in allUsersTableModel, computeStatistics derives
 * password expiry days, and filterShownUsers copies the matching rows into shownUsersTableModel.
 * Selecting a row fills the tabs through tableSelectionChanged, and the buttons, view checkboxes
 * and lookup field call back into these same methods.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.GetStdVsamLabel;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;

/*****************************************************************************
 * Class    : ViewControlFile                                                *
 *                                                                           *
 * Summary  : VSE/Navigator plugin showing the user information stored in    *
 *            the ICCF control file (label IESCNTL) of a VSE host.           *
 *                                                                           *
 * The user records are read from the VSAM cluster behind the label IESCNTL  *
 * and combined with ICCF information. The result is kept in a local file,   *
 * shown in a table with filters and detail tabs, and can be exported to a   *
 * .CSV file.                                                                *
 *****************************************************************************/

public class ViewControlFile implements ActionListener, ItemListener, NavigatorPlugin
{
  /** Copyright notice */
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
    "   All Rights Reserved. US Government Users Restricted Rights - Use, " +
    "duplication or disclosure restricted by GSA ADP Schedule Contract with " +
    "IBM Corp.";


  /** HOST EXECUTION = HE, state of the work done on the host */

  private static final int HE_DO_NOTHING = 0;     //0
  /**
   * Steps of the host transfer, in the order doWork runs them. doWork stores one in host_exec
   * before each enqueue and execute switches on it, so the values must stay distinct and must
   * match the cases there.
   */
  private static final int HE_GET_DTS_INFO = 1;   //1 get DTS/ICCF info
  private static final int HE_CREATE_VSAM_MAP = 2;       //2 create VSAM map
  private static final int HE_GET_USER_RECORDS = 3;     //3 read user records
  private static final int HE_DELETE_VSAM_MAP = 4;      //4 delete VSAM map
  /**
   * Step that the next execute call performs. execute resets it to HE_DO_NOTHING after any of the
   * four steps, and with HE_DO_NOTHING execute returns at once without doing host work.
   */
  private int host_exec = HE_DO_NOTHING;

  /**
   * Set by invoke before init runs, because init takes the dialog's parent frame from it; doWork
   * also uses it to enqueue host work and to wait for that work.
   */
  private PluginController controller;  // Ref to the controller class
  private JDialog dialog = null;        // the dialog window
  /**
   * Result code of the host work: 0 is success, 8 is a warning that handleError shows and clears
   * so the transfer goes on, and 1 is an error that makes doWork stop. execute, getUserRecords and
   * createVsamMap set it.
   */
  private int errorCode;                // error code of the host work

  /**
   * Built in invoke as the user directory, a separator, the first cluster name and ".Users";
   * doWork loads the table from this file and saves it back after each host transfer.
   */
  private String usrfilename;           // name of local user data file
  private VSESystem system;              // my VSE system interface
  /**
   * Created anew for each host transfer in doWork, filled by getDTSinfo in step 1, parsed by
   * doWork, and then handed to the record listener in step 3.
   */
  private ParseICCF iccf;               // parser for the ICCF data

  /**
   * Both are filled from the label lookup in doWork and passed to the map creation and record
   * reading steps; they also appear in the status line after a transfer.
   */
  private String clusterName = null;     // file name of vsam dataset
  private String catalogName = null;    // catalog name containing this dataset
  /**
   * Name under which step 2 creates the temporary VSAM map; step 4 deletes that map again.
   */
  private String mapName = "IESUSRTMP"; // temp map for getting ICCF user datas
  private final String fileLabel = "IESCNTL";   //for vsam file with ICCF users

  /**
   * Map returned by createVsamMap. Step 3 reads records through it and step 4 deletes it, so it is
   * only meaningful between those two steps of one transfer.
   */
  private VSEVsamMap dataMap;            // temp. vsam MAP


  //DIALOG and TABLEstuff
  private VSETableModel allUsersTableModel;     // model holding all datas
  /**
   * Filtered subset of allUsersTableModel, rebuilt by filterShownUsers. Row indexes of userTable
   * always refer to this model, never to the full one, so every lookup by selected row goes
   * through it.
   */
  private VSETableModel shownUsersTableModel;   // model given to jTable
  private JTable userTable;             // table with user datas
  private JScrollPane tableScrollPane;  // scrollpane of userTable

  private TabbedPanel tabbedPane;        // tabbed notebook panel for options

  //subscreens Tabs
  private JPanel tpan_iccf;             // parameters ICCF
  private JPanel tpan_iui;              //parameters IUI
  private JPanel tpan_resclass;         //parameters Resource Class
  private JPanel tpan_stats;            //parameters statistics/summaries

  //bottom of dialog
  private JTextField host_timeout;      // Connection TimeOut host in sec.
  private JTextField status;            // status display text field
  private JLabel jLabel;                // Generic small labeltext

  // this dialog's buttons
  private JButton exitButton;
  private JButton refreshButton;
  private JButton updateExpButton;
  private JButton exportButton;
  private HelpButton helpButton;

  // View option checkBoxes
  private JCheckBox view_iccf;
  private JCheckBox view_niccf;
  private JCheckBox view_typ1;
  private JCheckBox view_typ2;
  private JCheckBox view_typ3;
  //lookup box
  private JTextField TFuserNameLookup;

  /**
   * Number of days for the soon-expiring list; invoke fills it from the SOONEXPUSERSDAYS setting
   * and updatesoonexpUsers writes back the value it actually used.
   */
  private JTextField TFuserExpireDays;      // Users expiring till

  // Userstatistics panel class variables tpan_stats
  private ColoredBitText stats_typ1;        // # of typ1users
  private ColoredBitText stats_typ2;        // # of typ2users
  private ColoredBitText stats_typ3;        // # of typ3users
  private ColoredBitText stats_iccf;        // # of iccfusers
  private ColoredBitText stats_users;       // # of users


  //********************* Userinfo transfer fields for Panels display ********


  private ColoredBitText iccf_timemaxex;  // max execution time
  private ColoredBitText iccf_timelimit;  // time limit
  private ColoredBitText iccf_maxmember;  // max members
  private ColoredBitText iccf_maxprint;   // max print
  private ColoredBitText iccf_maxpunch;   // max punch

  private ColoredBitText iccf_timeout;    // timeout until disconnected
  private ColoredBitText iccf_opta;       // Option bits
  private ColoredBitText iccf_optb;       // Option bits
  private ColoredBitText iccf_optc;       // Option bits
  private ColoredBitText iccf_user;       // Type of ICCF user
  private ColoredBitText iccf_primlib;    // Primary library
  private ColoredBitText iccf_altlibcount;  // Number of alternate libraries

  //user flags
  private MyJCheckBox af_btrans;
  private MyJCheckBox af_rdir;
  private MyJCheckBox sec_batchonly;
  private MyJCheckBox sec_def_wo_iccf;
  private MyJCheckBox sec_conf_dele;
  private MyJCheckBox sec_man_cat;
  private MyJCheckBox sec_def_vsam;
  private MyJCheckBox sec_receive_news;
  private MyJCheckBox sec_req_primsublib;
  private MyJCheckBox sec_subm_to_batch;
  private MyJCheckBox sec_esc_panel;
  private MyJCheckBox sec_lim_outp2con;
  private MyJCheckBox sec_man_batch_que;
  private MyJCheckBox sec_master_con;
  private MyJCheckBox sec_mod_app_prof;
  private MyJCheckBox sec_mod_sel_panel;
  private MyJCheckBox sec_del_onl_probs;
  //security datas
  private MyJCheckBox sec_mod_usr_prof;
  // pwexpdates security datas
  private JTextField sec_pwexpdate;

  //layout manager stuff
  private PowerGridLayout pgl;          // main PowerGridLayout manager
  private PowerGridLayout pgl_iccf;             //   "      "       tabbed pane
  private PowerGridLayout pgl_iui;              //   "      "       tabbed pane
  private PowerGridLayout pgl_resclass;         //   "      "       tabbed pane
  private PowerGridLayout pgl_stats;            //   "      "       tabbed pane


//********************* List fields for DTSECTAB and transaction keys *******

  private JList dtsectabLst;        //list giving DTS tab allocation
  private JScrollPane dtsectabSPane;    // scrollpane of dtsectabLst
  private DefaultListModel dtsectabModel;   // contents model for dtsectab
  private MyCellRenderer cellrender;        //renderer of dtsectabLst

  private JList txkeyLst;           //list giving transaction key allocation
  private JScrollPane txkeySPane;   // scrollpane of txkeyLst
  private DefaultListModel txkeyModel;  // contents model for txkeytb
  private MySndCellRenderer sndcellrender;      //renderer of txkeyLst


//********************* Lists for Userstatistics ******* 

  private JList expUsersLst;          // list giving expired users
  private JScrollPane expUsersSPane;  // scrollpane of expUsersLst
  private DefaultListModel expUsersModel;   // contents model for expUsers
  private JList soonexpUsersLst;      // list giving soon expiring users
  private JScrollPane soonexpUsersSPane;// scrollpane of soonexpUsersLst
  private DefaultListModel soonexpUsersModel;  // contents model for soonexpUsers


  /**
   * Loaded once in the constructor and shared by getMenuIcon and the toolbar entry.
   */
  private ImageIcon icon = null;        //Icon of the plugin

  // Class methods



  /****************************************************************************/
  /* Method: getMenuIcon                                                      */
  /*         ---------------                                                  */
  /* Short:  Returns the Icon associated with this plugin.                    */
  /*                                                                          */
  /* Input:  none                                                             */
  /*         ---------------------------                                      */
  /* Return: ImageIcon with the plugin icon                                   */
  /*         ---------------------------                                      */
  /* Implemented from NavigatorPlugin interface                               */
  /****************************************************************************/
  public ImageIcon getMenuIcon()
  {
    // Returns the same icon object that the constructor also passes to the toolbar entry.
    return icon;
  }


  /****************************************************************************/
  /* Method: displayMenuIcon                                                  */
  /*         -----------------------                                          */
  /* Short:  Determines if the plug-in wants request to have its root menu    */
  /*         item in the popup menu with the icon shown                       */
  /*                                                                          */
  /* Input:  none                                                             */
  /*         ---------------------------                                      */
  /* Return: boolean, true means root menu item for plugin should display its */
  /*         icon in further menus, false means root menu should not display  */
  /*         its icon if one.                                                 */
  /****************************************************************************/
  public boolean displayMenuIcon()
  {
    return true;
  }


  /****************************************************************************/
  /* Method: displayInToolbar                                                 */
  /*         ------------------------                                         */
  /* Short:  Determines whether or not to display an icon in the toolbar.     */
  /*                                                                          */
  /* Input:  none                                                             */
  /*         ---------------------------                                      */
  /* Return: boolean, true means plugin will display icon in toolbar.         */
  /****************************************************************************/
  public boolean displayInToolbar()
  {
    return true;
  }

  /****************************************************************************/
  /* Method: displayInMenu                                                    */
  /*         -----------------                                                */
  /* Short:  Determines whether or not to place the plug-in into the popup    */
  /*         menu.                                                            */
  /*                                                                          */
  /* Input:  none                                                             */
  /*         ---------------------------                                      */
  /* Return: boolean, true means plug-in wants to be placed into menu.        */
  /****************************************************************************/
  public boolean displayInMenu()
  {
    return true;
  }

  /****************************************************************************/
  /* Method: init                                                             */
  /*         ------------                                                     */
  /* Short:  Creates the dialog with all its GUI elements.                    */
  /*                                                                          */
  /* Input:  none                                                             */
  /*         ---------------------------                                      */
  /* Return: none                                                             */
  /****************************************************************************/
  public void init()
  {
    //////////////////// set up dialog          ////////////////////
    dialog = new JDialog(controller.getNavigatorFrame(), false);
    // The dialog is created non-modal and stays hidden here; invoke shows it only when doWork
    // succeeds.
    dialog.setVisible(false);
    // Every component below is placed on this grid by setLayoutInfo with (x, y, lx, ly): the table
    // and tabs span rows 1 to 52, the view filters sit in row 54, the status line in row 58 and
    // the buttons in row 62.
    pgl = new PowerGridLayout(100, 66);
    dialog.getContentPane().setLayout(pgl);
    dialog.setSize(new Dimension(620, 460));
    // Closing the window disposes it without the dialog field being set to null, unlike the Close
    // button branch in actionPerformed.
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // The dialog keeps its fixed size, so the grid positions below never have to adapt to
    // resizing.
    dialog.setResizable(false);

    ////////////////////            push  buttons     ////////////////////
    exitButton = new JButton("Close");
    exitButton.addActionListener(this);
    pgl.setLayoutInfo(exitButton, 2, 62, 13, 0);
    dialog.getContentPane().add(exitButton);

    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(this);
    pgl.setLayoutInfo(refreshButton, 18, 62, 13, 0);
    dialog.getContentPane().add(refreshButton);

    exportButton = new JButton("Export");
    exportButton.addActionListener(this);
    pgl.setLayoutInfo(exportButton, 34, 62, 13, 0);
    dialog.getContentPane().add(exportButton);

    helpButton = new HelpButton("userinfo.html");
    helpButton.addActionListener(this);
    pgl.setLayoutInfo(helpButton, 50, 62, 13, 0);
    dialog.getContentPane().add(helpButton);

    jLabel = new JLabel("Host timeout:");
    pgl.setLayoutInfo(jLabel, 67, 62, 25, 0);                    // (x,y,lx,ly)
    dialog.getContentPane().add(jLabel);
    // doWork reads this text as whole seconds for every host wait; invoke fills it from the stored
    // setting, and doWork stores it again after a successful transfer.
    host_timeout = new JTextField("", 8);
    pgl.setLayoutInfo(host_timeout, 81, 62, 10, 0);
    dialog.getContentPane().add(host_timeout);
    jLabel = new JLabel("sec.");
    pgl.setLayoutInfo(jLabel, 92, 62, 10, 0);
    dialog.getContentPane().add(jLabel);


    ////////////////////            USERtable         Modell    ////////////////////

    userTable = new JTable();
    //LIKE VSETable setup
    userTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
    tableScrollPane = new JScrollPane(userTable);

    // Both models use ViewCFTableMembers as row type. filterShownUsers adds the same row objects
    // from the full model to the shown model, and itemStateChanged relies on finding the same
    // UserData object again after refiltering.
    allUsersTableModel = new VSETableModel(ViewCFTableMembers.class);
    shownUsersTableModel = new VSETableModel(ViewCFTableMembers.class);
    // The model is set before createDefaultColumnsFromModel because the columns are built from it.
    userTable.setModel(shownUsersTableModel);
    userTable.createDefaultColumnsFromModel();
    userTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    userTable.setShowGrid(false);
    // Every selection change refreshes the tabs, including those made by filterShownUsers,
    // lookupUser and itemStateChanged.
    userTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        tableSelectionChanged(e);
      }
    });
    // With single selection the minimum selection index read in tableSelectionChanged is the one
    // selected row.
    userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    userTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
    userTable.setIntercellSpacing(new Dimension(0, 0));
    userTable.sizeColumnsToFit(JTable.AUTO_RESIZE_LAST_COLUMN);
    Utilities.sizeColumnWidthsToMaxMember(userTable, null, null, true);
    ///////////////////////////////////////////////////////////////////////////////

    pgl.setLayoutInfo(tableScrollPane, 1, 1, 45, 52, false);
    dialog.getContentPane().add(tableScrollPane);

    ///////////////////////////////////////////////////////////////////////////
    //////////////////// add panel and tabbplane        ////////////////////
    ///////////////////////////////////////////////////////////////////////////

    // subscreens Tab1  iccf_screen info Panel
    pgl_iccf = new PowerGridLayout(100, 15); //100 hor   15ver info lines
    tpan_iccf = new JPanel();                   //  init Panel
    tpan_iccf.setLayout(pgl_iccf);
    // ICCF info of the user
    jLabel = new JLabel("ICCF user?");
    pgl_iccf.setLayoutInfo(jLabel, 1, 1, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_user = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_user, 35, 1, 10, 1);
    tpan_iccf.add(iccf_user);

    jLabel = new JLabel("Primary library");
    pgl_iccf.setLayoutInfo(jLabel, 1, 2, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_primlib = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_primlib, 35, 2, 30, 1);
    tpan_iccf.add(iccf_primlib);

    jLabel = new JLabel("# alt. libraries");
    pgl_iccf.setLayoutInfo(jLabel, 1, 3, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_altlibcount = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_altlibcount, 35, 3, 30, 1);
    tpan_iccf.add(iccf_altlibcount);

    jLabel = new JLabel("OPTA");
    pgl_iccf.setLayoutInfo(jLabel, 1, 4, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_opta = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_opta, 35, 4, 30, 1);
    tpan_iccf.add(iccf_opta);

    jLabel = new JLabel("OPTB");
    pgl_iccf.setLayoutInfo(jLabel, 1, 5, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_optb = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_optb, 35, 5, 30, 1);
    tpan_iccf.add(iccf_optb);

    jLabel = new JLabel("OPTC");
    pgl_iccf.setLayoutInfo(jLabel, 1, 6, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_optc = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_optc, 35, 6, 30, 1);
    tpan_iccf.add(iccf_optc);

    jLabel = new JLabel("TimeOut");
    pgl_iccf.setLayoutInfo(jLabel, 1, 7, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_timeout = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_timeout, 35, 7, 24, 1);
    tpan_iccf.add(iccf_timeout);

    jLabel = new JLabel("Max. exec. time");
    pgl_iccf.setLayoutInfo(jLabel, 1, 8, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_timemaxex = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_timemaxex, 35, 8, 24, 1);
    tpan_iccf.add(iccf_timemaxex);

    jLabel = new JLabel("Time limit");
    pgl_iccf.setLayoutInfo(jLabel, 1, 9, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_timelimit = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_timelimit, 35, 9, 24, 1);
    tpan_iccf.add(iccf_timelimit);

    jLabel = new JLabel("MaxMembers");
    pgl_iccf.setLayoutInfo(jLabel, 1, 10, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_maxmember = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_maxmember, 35, 10, 24, 1);
    tpan_iccf.add(iccf_maxmember);

    jLabel = new JLabel("MaxPrint");
    pgl_iccf.setLayoutInfo(jLabel, 1, 11, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_maxprint = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_maxprint, 35, 11, 24, 1);
    tpan_iccf.add(iccf_maxprint);

    jLabel = new JLabel("MaxPunch");
    pgl_iccf.setLayoutInfo(jLabel, 1, 12, 30, 0);
    tpan_iccf.add(jLabel);
    iccf_maxpunch = new ColoredBitText();
    pgl_iccf.setLayoutInfo(iccf_maxpunch, 35, 12, 24, 1);
    tpan_iccf.add(iccf_maxpunch);

    // subscreens Tab2  IUI_screen

    pgl_iui = new PowerGridLayout(100, 16); //100 hor   16ver info lines
    tpan_iui = new JPanel();
    tpan_iui.setLayout(pgl_iui);
    // Each checkbox on this tab mirrors one UserData flag and is set only by
    // tableSelectionChanged; rows 5, 8 and 13 of the left column are left empty to group the
    // flags.
    sec_receive_news = new MyJCheckBox("News", false);
    pgl_iui.setLayoutInfo(sec_receive_news, 1, 0, 48, 1);
    tpan_iui.add(sec_receive_news);
    sec_esc_panel = new MyJCheckBox("Escape", false);
    pgl_iui.setLayoutInfo(sec_esc_panel, 1, 1, 48, 1);
    tpan_iui.add(sec_esc_panel);
    sec_conf_dele = new MyJCheckBox("Confirm delete", false);
    pgl_iui.setLayoutInfo(sec_conf_dele, 1, 2, 48, 1);
    tpan_iui.add(sec_conf_dele);
    sec_req_primsublib = new MyJCheckBox("Primary sublibrary", false);
    pgl_iui.setLayoutInfo(sec_req_primsublib, 1, 3, 48, 1);
    tpan_iui.add(sec_req_primsublib);
    sec_subm_to_batch = new MyJCheckBox("Submit to batch", false);
    pgl_iui.setLayoutInfo(sec_subm_to_batch, 1, 4, 48, 1);
    tpan_iui.add(sec_subm_to_batch);
    //void 5
    sec_def_vsam = new MyJCheckBox("VSAM files", false);
    pgl_iui.setLayoutInfo(sec_def_vsam, 1, 6, 48, 1);
    tpan_iui.add(sec_def_vsam);
    sec_man_cat = new MyJCheckBox("VSAM catalogs", false);
    pgl_iui.setLayoutInfo(sec_man_cat, 1, 7, 48, 1);
    tpan_iui.add(sec_man_cat);
    //void 8
    sec_del_onl_probs = new MyJCheckBox("Delete OLPD", false);
    pgl_iui.setLayoutInfo(sec_del_onl_probs, 1, 9, 48, 1);
    tpan_iui.add(sec_del_onl_probs);
    sec_master_con = new MyJCheckBox("Console commands", false);
    pgl_iui.setLayoutInfo(sec_master_con, 1, 10, 48, 1);
    tpan_iui.add(sec_master_con);
    sec_lim_outp2con = new MyJCheckBox("Console output", false);
    pgl_iui.setLayoutInfo(sec_lim_outp2con, 1, 11, 48, 1);
    tpan_iui.add(sec_lim_outp2con);
    sec_man_batch_que = new MyJCheckBox("Batch queues", false);
    pgl_iui.setLayoutInfo(sec_man_batch_que, 1, 12, 48, 1);
    tpan_iui.add(sec_man_batch_que);
    //void 13
    sec_batchonly = new MyJCheckBox("Batchonly user", false);
    pgl_iui.setLayoutInfo(sec_batchonly, 1, 14, 43, 1);
    tpan_iui.add(sec_batchonly);
    sec_def_wo_iccf = new MyJCheckBox("Defined w/o ICCF", false);
    pgl_iui.setLayoutInfo(sec_def_wo_iccf, 1, 15, 43, 1);
    tpan_iui.add(sec_def_wo_iccf);
    // These three profile flags form a second column and are enabled by tableSelectionChanged only
    // for type 1 users.
    sec_mod_app_prof = new MyJCheckBox("Maintain appl. profiles", false);
    pgl_iui.setLayoutInfo(sec_mod_app_prof, 47, 13, 52, 1);
    tpan_iui.add(sec_mod_app_prof);
    sec_mod_sel_panel = new MyJCheckBox("Maintain sel. panels", false);
    pgl_iui.setLayoutInfo(sec_mod_sel_panel, 47, 14, 52, 1);
    tpan_iui.add(sec_mod_sel_panel);
    sec_mod_usr_prof = new MyJCheckBox("Maintain user profile", false);
    pgl_iui.setLayoutInfo(sec_mod_usr_prof, 47, 15, 52, 1);
    tpan_iui.add(sec_mod_usr_prof);
    //IUI Date of password expiration
    jLabel = new JLabel("Password valid until");
    pgl_iui.setLayoutInfo(jLabel, 50, 1, 49, 0);
    tpan_iui.add(jLabel);
    // Disabled with black text so it serves as a read-only display; tableSelectionChanged writes
    // "Expired", "Never" or the date with its remaining days.
    sec_pwexpdate = new JTextField("", 12);
    sec_pwexpdate.setEnabled(false);
    sec_pwexpdate.setDisabledTextColor(Color.black);
    pgl_iui.setLayoutInfo(sec_pwexpdate, 50, 2, 49, 1);
    tpan_iui.add(sec_pwexpdate);


    // subscreens Tab3  resource class info Panel
    pgl_resclass = new PowerGridLayout(100, 15); //100 hor   15ver info lines
    tpan_resclass = new JPanel();
    tpan_resclass.setLayout(pgl_resclass);
    //fill infos into panel resclassinfo
    af_btrans = new MyJCheckBox("B-Transient", false);
    pgl_resclass.setLayoutInfo(af_btrans, 1, 0, 48, 1);
    tpan_resclass.add(af_btrans);

    af_rdir = new MyJCheckBox("Read Dir", false);
    pgl_resclass.setLayoutInfo(af_rdir, 50, 0, 48, 1);
    tpan_resclass.add(af_rdir);

    jLabel = new JLabel("DTSECTAB classes:");
    pgl_resclass.setLayoutInfo(jLabel, 1, 2, 48, 1);
    tpan_resclass.add(jLabel);

    //DTSECTAB Table and list
    dtsectabModel = new DefaultListModel();
    dtsectabLst = new JList(dtsectabModel);
    cellrender = new MyCellRenderer();
    dtsectabLst.setCellRenderer(cellrender);
    dtsectabLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dtsectabSPane = new JScrollPane(dtsectabLst);
    pgl_resclass.setLayoutInfo(dtsectabSPane, 1, 3, 38, 12, false);
    tpan_resclass.add(dtsectabSPane);

    jLabel = new JLabel("Transaction keys:");
    pgl_resclass.setLayoutInfo(jLabel, 50, 2, 48, 1);
    tpan_resclass.add(jLabel);

    //TRANSACTION KEYS Table and list
    txkeyModel = new DefaultListModel();
    txkeyLst = new JList(txkeyModel);
    sndcellrender = new MySndCellRenderer();
    txkeyLst.setCellRenderer(sndcellrender);
    txkeyLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    txkeySPane = new JScrollPane(txkeyLst);
    pgl_resclass.setLayoutInfo(txkeySPane, 50, 3, 38, 12, false);
    tpan_resclass.add(txkeySPane);
    
    // subscreens Tab4  User statistics
    pgl_stats = new PowerGridLayout(100, 15); //100 hor   15ver info lines
    tpan_stats = new JPanel();
    tpan_stats.setLayout(pgl_stats);

    jLabel = new JLabel("Users");
    pgl_stats.setLayoutInfo(jLabel, 1, 1, 25, 0);
    tpan_stats.add(jLabel);
    stats_users = new ColoredBitText();
    pgl_stats.setLayoutInfo(stats_users, 30, 1, 20, 1);
    tpan_stats.add(stats_users);

    jLabel = new JLabel("ICCF users");
    pgl_stats.setLayoutInfo(jLabel, 1, 2, 25, 0);
    tpan_stats.add(jLabel);
    stats_iccf = new ColoredBitText();
    pgl_stats.setLayoutInfo(stats_iccf, 30, 2, 20, 1);
    tpan_stats.add(stats_iccf);

    jLabel = new JLabel("Typ 1 users");
    pgl_stats.setLayoutInfo(jLabel, 50, 1, 25, 0);
    tpan_stats.add(jLabel);
    stats_typ1 = new ColoredBitText();
    pgl_stats.setLayoutInfo(stats_typ1, 80, 1, 20, 1);
    tpan_stats.add(stats_typ1);

    jLabel = new JLabel("Typ 2 users");
    pgl_stats.setLayoutInfo(jLabel, 50, 2, 25, 0);
    tpan_stats.add(jLabel);
    stats_typ2 = new ColoredBitText();
    pgl_stats.setLayoutInfo(stats_typ2, 80, 2, 20, 1);
    tpan_stats.add(stats_typ2);

    jLabel = new JLabel("Typ 3 users");
    pgl_stats.setLayoutInfo(jLabel, 50, 3, 25, 0);
    tpan_stats.add(jLabel);
    stats_typ3 = new ColoredBitText();
    pgl_stats.setLayoutInfo(stats_typ3, 80, 3, 20, 1);
    tpan_stats.add(stats_typ3);

    //expire users
    jLabel = new JLabel("Expired users:");
    pgl_stats.setLayoutInfo(jLabel, 1, 5, 40, 1);
    tpan_stats.add(jLabel);
    // Filled by computeStatistics with the ids of users whose password has already expired.
    expUsersModel = new DefaultListModel();
    expUsersLst = new JList(expUsersModel);
    expUsersLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    expUsersSPane = new JScrollPane(expUsersLst);
    pgl_stats.setLayoutInfo(expUsersSPane, 1, 6, 48, 9, false);
    tpan_stats.add(expUsersSPane);

    //usersexpires in next xx days:
    jLabel = new JLabel("Users expiring next");
    pgl_stats.setLayoutInfo(jLabel, 50, 4, 45, 1);
    tpan_stats.add(jLabel);
    jLabel = new JLabel("days");
    pgl_stats.setLayoutInfo(jLabel, 66, 5, 10, 1);
    tpan_stats.add(jLabel);
    TFuserExpireDays = new JTextField("", 3);
    pgl_stats.setLayoutInfo(TFuserExpireDays, 55, 5, 10, 1);
    tpan_stats.add(TFuserExpireDays);
    updateExpButton = new JButton("Upd.");
    updateExpButton.addActionListener(this);            //up-button <--> updatesoonexpUsers()
    pgl_stats.setLayoutInfo(updateExpButton, 77, 5, 20, 1);
    tpan_stats.add(updateExpButton);

    soonexpUsersModel = new DefaultListModel();
    // expUsersModel is created a second time here, after expUsersLst was built on the first
    // instance, so computeStatistics sets the list's model explicitly once it has filled the
    // entries.
    expUsersModel = new DefaultListModel();
    soonexpUsersLst = new JList(soonexpUsersModel);
    soonexpUsersLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    soonexpUsersSPane = new JScrollPane(soonexpUsersLst);
    pgl_stats.setLayoutInfo(soonexpUsersSPane, 50, 6, 48, 9, false);
    tpan_stats.add(soonexpUsersSPane);

    //create Tabby
    tabbedPane = new TabbedPanel(tpan_iccf, tpan_iui, tpan_resclass, tpan_stats);
    pgl.setLayoutInfo(tabbedPane, 48, 1, 51, 52, false);
    dialog.getContentPane().add(tabbedPane);



    //////////////////// Filtering        ////////////////////
    jLabel = new JLabel("View:");
    pgl.setLayoutInfo(jLabel, 1, 54, 6, 3);
    dialog.getContentPane().add(jLabel);
    // All view boxes start selected, so the first filtering shows every user.
    view_iccf = new JCheckBox("ICCF", true);
    pgl.setLayoutInfo(view_iccf, 8, 54, 9, 3);
    dialog.getContentPane().add(view_iccf);
    view_niccf = new JCheckBox("Non-ICCF", true);
    pgl.setLayoutInfo(view_niccf, 17, 54, 12, 3);
    dialog.getContentPane().add(view_niccf);
    jLabel = new JLabel("AND");
    pgl.setLayoutInfo(jLabel, 32, 54, 5, 3);
    dialog.getContentPane().add(jLabel);
    view_typ1 = new JCheckBox("Typ 1", true);
    pgl.setLayoutInfo(view_typ1, 39, 54, 10, 3);
    dialog.getContentPane().add(view_typ1);
    view_typ2 = new JCheckBox("Typ 2", true);
    pgl.setLayoutInfo(view_typ2, 49, 54, 10, 3);
    dialog.getContentPane().add(view_typ2);
    view_typ3 = new JCheckBox("Typ 3", true);
    pgl.setLayoutInfo(view_typ3, 59, 54, 10, 3);
    dialog.getContentPane().add(view_typ3);

    jLabel = new JLabel("LookUp:");
    pgl.setLayoutInfo(jLabel, 73, 54, 9, 3);
    dialog.getContentPane().add(jLabel);
    TFuserNameLookup = new JTextField("", 8);
    pgl.setLayoutInfo(TFuserNameLookup, 82, 54, 12, 3);
    // keyReleased runs the lookup after every key, and lookupUser may shorten the field's text
    // when nothing matches.
    TFuserNameLookup.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent ev) {
        lookupUser();
      }
    });
    dialog.getContentPane().add(TFuserNameLookup);

    // itemStateChanged needs userTable and both table models, which are all built by this point.
    view_iccf.addItemListener(this);
    view_niccf.addItemListener(this);
    view_typ1.addItemListener(this);
    view_typ2.addItemListener(this);
    view_typ3.addItemListener(this);

    //////////////////// status line ////////////////////
    status = new JTextField();
    // Disabled with black text so the status line can be written by setStatus but not edited.
    status.setEnabled(false);
    status.setDisabledTextColor(Color.black);
    pgl.setLayoutInfo(status, 1, 58, 98, 0);
    dialog.getContentPane().add(status);

  }


  //                    ********** methods ***********

  public void setStatus(String message)
  {
    status.setText(message);
  }




  ///////////////////////////////////////////////////////////////////////////////////
  // Loads the user data from the local file (startframe 0) or transfers it from
  // the host (startframe 1), then fills statistics and table.
  private boolean doWork(int startframe)
  {
    int timeout;
    // startframe HE_DO_NOTHING tries the local file first, and startframe HE_GET_DTS_INFO
    // (Refresh) goes straight to the host. Returns false when the label lookup, a wait or a host
    // step fails, and true after statistics and filtering ran.
    int frame = startframe;

    // The field should hold a whole number of seconds; otherwise the default of 100 is used.
    timeout = parseIntStr(host_timeout.getText(), 100);

    //First try the local data file
    if (frame == HE_DO_NOTHING) {       /*0*/
      // A result of 0 counts as no local data; frame is changed before the host block's test
      // below, so the same call falls through into the transfer.
      if (UserData.loadData(usrfilename, allUsersTableModel) == 0) {      // 0: no local data
        frame = HE_GET_DTS_INFO;                /*1*/
        setStatus("No local userinformation found, trying to refresh ...");
      } else setStatus("Userinformation loaded from local file; press refresh to transfer again from host.");
    }

    //Transfer the data from the host
    if (frame == HE_GET_DTS_INFO) {             /*1*/
      // A fresh parser per transfer keeps ICCF data from an earlier refresh out of this one.
      iccf = new ParseICCF();

      //look up the VSAM label of the control file
      try {
        // The label must resolve before any host work is queued; a failure shows the connection's
        // message for the exception and ends doWork with false, leaving the dialog handling to the
        // caller.
        GetStdVsamLabel gls = new GetStdVsamLabel(controller.getVSEHost());
        if (gls.findVsamLabel(fileLabel)) {
          clusterName = gls.getFileName();
          catalogName = gls.getCatalogName();
        } else throw new Exception("No label information found for label '" + fileLabel + "'.");
      } catch (Throwable Exc) {
        controller.getVSEHost().getDataConnection().displayMsgForException(Exc);
        return false;
      }

      // errorCode is reset only once here, not before each step; steps that end with a warning
      // have it cleared by handleError, so each later step starts again at 0.
      errorCode = 0;
      // Each step follows the same pattern: store the step in host_exec, enqueue this plugin so
      // the controller calls execute, and wait up to timeout seconds. A true result from
      // waitForCompletion ends doWork with false.
      host_exec = HE_GET_DTS_INFO;      //1
      controller.enqueue(this);
      if (controller.waitForCompletion(this, timeout, "Transferring ICCF data...")) return false;
      // handleError shows nothing when errorCode is 0, so the message is only used on failure.
      handleError("Error while receiving job-output");
      if (errorCode > 0) return false;
      // Parsing happens after step 1 finished, so the parsed ICCF data is ready before step 3
      // passes iccf to the record listener.
      iccf.parsedatas();

      host_exec = HE_CREATE_VSAM_MAP;   //2
      controller.enqueue(this);
      if (controller.waitForCompletion(this, timeout, "Preparing VSAM access ...")) return false;
      handleError("Error while creating map on host.");
      if (errorCode > 0) return false;

      //read the user records of the control file
      host_exec = HE_GET_USER_RECORDS;      //3
      controller.enqueue(this);
      if (controller.waitForCompletion(this, timeout, "Transferring VSAM data ...")) return false;
      // getUserRecords leaves 1 when no rows were read and 8 when only some were. With 1 the error
      // box appears but errorCode stays set, so the map is still deleted below and doWork then
      // returns false. With 8 the warning clears errorCode and the loaded users are kept.
      if (errorCode == 1) {
        handleError("Error while receiving vsam data from host, exiting.");
      } else if (errorCode == 8) {
        handleError("Error while receiving vsam data from host, but some datas loaded, will continue...");
      } else if (errorCode > 0) return false;

      host_exec = HE_DELETE_VSAM_MAP;       //4
      controller.enqueue(this);
      // The result of this wait is not checked. A failed delete sets errorCode to 8, which is
      // shown as a warning and cleared, so the transfer continues.
      controller.waitForCompletion(this, timeout, "Finishing VSAM access ...");
      if (errorCode == 8) handleError("Error while deleting map on host, will continue...");
      // A step 3 error (1, meaning no rows) survives to here unless the delete step replaced it
      // with 8; in that case the empty-model check below ends the transfer instead.
      if (errorCode > 0) return false;

      // An empty result is treated as an error and returns before saving, so the local file is not
      // replaced by an empty one.
      if (allUsersTableModel.getRowCount() == 0) {
        errorCode = 1;
        handleError("No users found on host !");
        return false;
      }
      // A failed save is only a warning: errorCode 8 is shown and cleared, the users stay in
      // memory and the dialog still opens.
      try {
        UserData.saveData(usrfilename, allUsersTableModel);
      } catch (IOException e) {
        errorCode = 8;
        handleError("Can't save datas to local hardrive.");
      }
      // The timeout is stored only after a successful transfer; after failures getNextTimeout
      // stores it instead.
      VSENavigator.getCfg().setValue("NAVIGATOR", "USERINFOHOSTTIMEOUT", host_timeout.getText());
      setStatus("Userinformation received from host. (from file " + clusterName + " in catalog " + catalogName + ")");
    }

    // Both run for local and host data. computeStatistics must come first because it sets
    // pwexpdays, which the row that filterShownUsers selects then shows in the tabs.
    computeStatistics();
    filterShownUsers();

    return true;
  }

  /**
   * Only codes 8 and 1 show a box. 8 is cleared so the caller goes on, 1 stays set so the caller's
   * errorCode check stops; any other value, including 0, shows nothing.
   */
  public void handleError(String cause)
  {
    if (errorCode == 8) {
      JOptionPane.showMessageDialog(dialog, cause, "Warning", JOptionPane.WARNING_MESSAGE);
      errorCode = 0;
    } else if (errorCode == 1) {
      Object[] options = { "Exit" };
      JOptionPane.showOptionDialog(dialog,cause, "Error",
                                      JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null,
                                      options, options[0]);
    }
  }


  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == exitButton) {
      // Setting dialog to null after dispose marks the window as gone, as invoke and the refresh
      // failure below also do.
      dialog.dispose();
      dialog = null;
    } else if (e.getSource() == refreshButton) {
      // The host date is read again first, so the expiry days computed by doWork use the current
      // host date; if the read fails the previous date is kept.
      refreshCurrentHostDate(system);
      //transfer the data again from the host
      if (doWork(HE_GET_DTS_INFO) == false) {         /*1*/
        // On a failed refresh getNextTimeout lets the user change the stored timeout before the
        // dialog is closed.
        getNextTimeout();
        dialog.dispose();
        dialog = null;
      }
    } else if (e.getSource() == updateExpButton) {
      updatesoonexpUsers();
    } else if (e.getSource() == exportButton) {
      // The chooser shows only directories and .csv files through CsvFileFilter; the loop repeats
      // until a target is accepted or the chooser is cancelled.
      JFileChooser fc = new JFileChooser();
      fc.setFileFilter(new CsvFileFilter(this));

      File cFile;
      do {
        // Specify CSV filter (Ask on overwriting existing file)
        if (fc.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION)
          return;

        cFile = fc.getSelectedFile();
        String fPath = cFile.getPath();
        // A missing extension is appended, so "report" becomes "report.csv"; "REPORT.CSV" stays as
        // typed because the test is on the lowercased path.
        if(!fPath.toLowerCase().endsWith(".csv"))
          cFile = new File(fPath + ".csv");

        // Only "Yes" replaces the file; "No" or closing the confirm box shows the chooser again.
        if(cFile.exists() && JOptionPane.showConfirmDialog(dialog,
             "The target file does already exist:\n" +
                cFile.getPath() + "\n" +
                "Do you want to replace this file?",
             "Export target file already exists",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
        { /* user wants another filename.*/ }
        else
          break;
      } while (true);

      // exportCSVFile returns false only when the target file cannot be opened.
      if(!exportCSVFile(cFile))
        JOptionPane.showMessageDialog(dialog,
              "CSV file export failed, could not create target file.",
              "CSV file export error", JOptionPane.ERROR_MESSAGE);

    }
  }

  // writes the shown users to a CSV file
  protected boolean exportCSVFile(File outFile)
    {
     // Writes the CSV header from UserData and then one line per row of the shown model, so the
     // export contains exactly the users that pass the current view filters, in table order.
     PrintWriter pW = null;

     try {
      pW = new PrintWriter(new FileWriter(outFile));
     }
     catch (IOException ioE) {
       return false;
     }

     // The header comes first so that every following line matches its columns.
     pW.println( UserData.getCSVHeaderLine() );

     for(int i=0 ; i < shownUsersTableModel.getRowCount() ; i++)
       pW.println(((ViewCFTableMembers)shownUsersTableModel.getRow(i)).udat.getCSVLine());

     // Closing flushes the buffered lines to the file.
     pW.close();

     return true;
    }


  //Filters the users by the View... checkboxes
  private void filterShownUsers()
  {
    // Rebuilds shownUsersTableModel from all users, keeping each row that passes both the ICCF
    // check and the type check.
    int match;
    ViewCFTableMembers temp;
    shownUsersTableModel.clearDataModel();

    for (int i = 0; i < allUsersTableModel.getRowCount(); i++) {
      temp = (ViewCFTableMembers) allUsersTableModel.getRow(i);
      // A row starts as a match and any unchecked category removes it. Example: with Non-ICCF and
      // Typ 2 unchecked, an ICCF type 2 user is hidden while an ICCF type 1 user is shown; a user
      // whose type is not 1, 2 or 3 passes the type check.
      match = 1;

      if (!view_niccf.isSelected() && !temp.udat.iccf_user_b) {
        match = 0;
      }
      if (!view_iccf.isSelected() && temp.udat.iccf_user_b) {
        match = 0;
      }
      if (temp.udat.usertype_b == 1 && !view_typ1.isSelected()) match = 0;
      else if (temp.udat.usertype_b == 2 && !view_typ2.isSelected()) match = 0;
      else if (temp.udat.usertype_b == 3 && !view_typ3.isSelected()) match = 0;

      if (match == 1 ) shownUsersTableModel.addRow(temp);
    }
    // The old selection is cleared before the model is set again; when any row is left, row 0 is
    // selected, which makes tableSelectionChanged fill the tabs.
    userTable.clearSelection();
    userTable.setModel(shownUsersTableModel);
    if (shownUsersTableModel.getRowCount() > 0) userTable.setRowSelectionInterval(0, 0);    
    tableScrollPane.repaint();
  }


  // lists the users whose password expires within the given number of days
  public void updatesoonexpUsers()
  {
    ViewCFTableMembers temp;
    // Text that is not a whole number falls back to 14, and the field is rewritten with the number
    // actually used, so "abc" becomes "14".
    int duedays = parseIntStr(TFuserExpireDays.getText(), 14);   //def. 14 days
    String dueStr = Integer.toString(duedays);
    TFuserExpireDays.setText(dueStr);

    soonexpUsersModel.clear();
    for (int i = 0; i < allUsersTableModel.getRowCount(); i++) {
      temp = (ViewCFTableMembers) allUsersTableModel.getRow(i);
      // Both bounds are strict: 0 (never expires) and -1 (expired) are excluded, and with 14 only
      // users with 1 to 13 remaining days are listed.
      if ((0 < temp.udat.pwexpdays) && (temp.udat.pwexpdays < duedays)) {
        // Padding the id to 8 characters keeps the day counts aligned: "AB" with 5 days becomes
        // "AB" followed by eight blanks and "(5)".
        soonexpUsersModel.addElement(wideStr(temp.udat.userid, 8)+ "  (" + temp.udat.pwexpdays +")");
      }
    }

    soonexpUsersLst.setModel(soonexpUsersModel);

    // The days value is saved so that the next invoke starts with it.
    VSENavigator.getCfg().setValue("NAVIGATOR", "SOONEXPUSERSDAYS", dueStr);

  }
  //userstats on all members of the control file, also computes the days until password expiration
  public void computeStatistics()
  {
    // Counts users per type and ICCF membership over all rows, not just the shown ones, and sets
    // pwexpdays on every UserData, which updatesoonexpUsers, the expired list and
    // tableSelectionChanged read.
    ViewCFTableMembers temp;
    int u1cnt = 0;
    int u2cnt = 0;
    int u3cnt = 0;
    int ucnt = 0;
    int iccfcnt = 0;

    // The expired list is cleared first, since each call rebuilds it from scratch.
    expUsersModel.clear();
    // currentHostDate is set by refreshCurrentHostDate; if that never succeeded, the local date is
    // used instead.
    Calendar hostDate = getCurrentHostDate();
    // currentHostDate is set by refreshCurrentHostDate; if that never succeeded the local date is
    // used instead.
    if (hostDate == null) hostDate = Calendar.getInstance();
    int pwcurry = hostDate.get(Calendar.DAY_OF_MONTH);
    int pwcurrmo = hostDate.get(Calendar.MONTH) + 1;
    int pwcurrye = hostDate.get(Calendar.YEAR);
    Calendar pwcurrdate = Calendar.getInstance();  //current
    // Both this date and each expiry date are set with the time 01:01:01, so their difference is
    // close to whole days; the integer division below drops any remainder.
    pwcurrdate.set(pwcurrye, pwcurrmo, pwcurry, 1, 1, 1);
    Calendar pwexpdate = Calendar.getInstance();

    for (int i = 0; i < allUsersTableModel.getRowCount(); i++) {
      temp = (ViewCFTableMembers) allUsersTableModel.getRow(i);
      ucnt++;
      if (temp.udat.usertype_b == 3) ++u3cnt;
      else if (temp.udat.usertype_b == 2) ++u2cnt;
      else if (temp.udat.usertype_b == 1) ++u1cnt;

      if (temp.udat.iccf_user_b) {
        ++iccfcnt;
      }

      // pwexpday 0 means no expiry date and gives pwexpdays 0, shown as "Never"; an earlier date
      // gives -1, shown as "Expired".
      if (temp.udat.pwexpday > 0) {
        pwexpdate.set(temp.udat.pwexpyear, temp.udat.pwexpmonth , temp.udat.pwexpday , 1, 1, 1);
        if (pwexpdate.before(pwcurrdate)) temp.udat.pwexpdays = -1;
        else {
          long diff = pwexpdate.getTime().getTime() - pwcurrdate.getTime().getTime();
          long diff2 = (diff / (1000 * 60 * 60 * 24));
          // A difference under one day is first raised to 1 and then 1 is added, so an expiry on
          // the current day gives 2 and one 10 days ahead gives 11.
          if (diff2 == 0) {
            diff2 = 1;
          }
          temp.udat.pwexpdays = (int) diff2 + 1;
        }
      } else {
        temp.udat.pwexpdays = 0;
      }

      if (temp.udat.pwexpdays == -1) {
        expUsersModel.addElement(temp.udat.userid);                       // add already expired users
      }
    }
    // Must run after the loop, because the soon-expiring list reads the pwexpdays values set
    // above.
    updatesoonexpUsers();

    // Sets the model that was just filled on the list; see the second creation of expUsersModel in
    // init.
    expUsersLst.setModel(expUsersModel);
    // ucnt counts every row, so it equals the row count of allUsersTableModel.
    stats_users.addText(Integer.toString(ucnt));
    stats_iccf.addText(Integer.toString(iccfcnt));
    stats_typ1.addText(Integer.toString(u1cnt));
    stats_typ2.addText(Integer.toString(u2cnt));
    stats_typ3.addText(Integer.toString(u3cnt));

  }

  // widestring entries with blanks to keep alignment in disp. table.

  public String wideStr(String sums, int width)
  {
    // Pads with blanks on the right up to width and never shortens, so a 10-character id stays 10
    // characters long.
    while (sums.length() < width) {
      sums = sums + " ";
    }
    return sums;
  }

  // Reads all user records ("US") of the control file into allUsersTableModel
  public void getUserRecords(VSESystem visystem, String catalogName, String clusterName, VSEVsamMap dataMap)
  {
    String vsamRID;
    // The table is cleared first, so after any failure it holds only the rows read in this call.
    allUsersTableModel.clearDataModel();        //clear table

    Vector fields = new Vector();
    try {
      // The filter selects only records whose RECORDID field equals "US"; the field comes from the
      // map built in step 2, so dataMap must exist here.
      vsamRID = "US";
      fields.addElement(new VSEVsamFilter(system, dataMap.getField("RECORDID"), vsamRID, VSEVsamFilter.OPERATION_EQUALS));
    } catch (Exception e) {
      // errorCode is not set on this path, so doWork carries on and the empty table then makes it
      // report that no users were found.
      System.out.println("Exception when creating filter: " + e);
      return;
    }

    errorCode = 0;
    try {
      // The listener adds each selected record to allUsersTableModel, working with the parsed ICCF
      // data, and it is removed again after selectRecords returns, so it only sees this read.
      ControlFileRecordListener conFileRecordListener = new ControlFileRecordListener(iccf, allUsersTableModel);
      VSEVsamCluster customerCluster = new VSEVsamCluster(visystem, catalogName, clusterName);
      customerCluster.addVSEResourceListener(conFileRecordListener);
      customerCluster.selectRecords(dataMap, fields);
      customerCluster.removeVSEResourceListener(conFileRecordListener);
      errorCode = conFileRecordListener.getErrorCode();
    } catch (Exception e) {
      errorCode = 1;
    }

    // on error: 8 if some users were loaded, else 1
    if (errorCode > 0) {
      // The listener's code is reduced to the two values doWork handles: an error after, say, 120
      // rows gives 8 (partial data), and an error before any row gives 1.
      if (allUsersTableModel.getRowCount() > 0) errorCode = 8;
      else errorCode = 1;
    }
  }



  public VSEVsamMap createVsamMap(VSESystem visystem, String catalogName, String clusterName, String mapName)
  {

    // Failures are printed and set errorCode to 1; the method can then return null or a partly
    // filled map.
    VSEVsamMap dataMap = null;
    try {
      // If the constructor throws, dataMap stays null; the first addField below then throws too,
      // which is caught, so the method returns null with errorCode 1.
      dataMap = new VSEVsamMap(visystem, catalogName, clusterName, mapName, true);
    } catch (Exception e) {
      e.printStackTrace();
      errorCode = 1;
    }

    // The four arrays are parallel: entry i of each gives one field's name, type code, length and
    // offset, so adding or removing a field means changing all four at the same index. Each
    // currently has 28 entries.
    String[] fieldName =     // All datamap field names
            { "RECORDID", "USERID",
              "CICSLANG", "USROPT",
              "REMPRNID", "LOGONPFIELD",
              "DEFCATNAME", "SECBYTE1",
              "SECBYTE2", "SECBYTE3",
              "SECBYTE4", "PWEXPDATE",
              "MODELUID", "OPPRIO",
              "OPCLASS", "OPIDENT",
              "RWAUTHLEV", "ALTER",
              "UPDATE", "READ",
              "CONNECT", "TX64", "TX32",
              "SACCAUTH",
              "EXPDATY", "EXPDATD",
              "REVDATY", "REVDATD"};
    int[] type =
            { 2, 2, /*recordid userid*/
              2, 3, /*cics UsrOPT*/
              2, 2, /*REMPRNID LOGPFIELD*/
              2, 3, /*DEFCAT SECBYTE1*/
              3, 3, /*SECBYTE2 3*/
              3, 2, /*SECBYTE4 PWEXPDATE*/
              2, 3, /*MODELUID OPPRIO*/
              3, 3, /*OPCLASS OPIDENT*/
              3, 3, /*RWAUTHLEV ALTER*/
              3, 3, /*UPDATE READ*/
              3, 3, /*CONNECT TX64*/
              3, 3, /*TX32 SACCAUTH*/
              1, 1, /*EXPDATY EXPDATD*/
              1, 1}; /*REVDATY REVDATD*/
    int[] off =        // Offset in VSAM record
            { 0, 2, 16, 19, 20, 23, 31, 38, 39, 40, 41, 60, 70, 178, 179,
              182, 212, 216, 220, 224, 228, 232, 236, 244, 52, 53, 55, 56};

    int[] len =        // Length in VSAM record
            { 02, 8, 3, 1, 3, 8, 7,
              0x01, 0x01, 0x01, 0x01, 8, 8, 0x01, 0x03, 0x03, 0x04, 0x04,
              0x04, 0x04, 0x04, 0x04, 0x04,
              0x01, 0x01, 0x02, 0x01, 0x02};


    try {
      // A failure partway leaves the fields added before it in the map and sets errorCode to 1,
      // which makes doWork stop before step 3.
      for (int i = 0; i < fieldName.length; i++) {
        dataMap.addField(new VSEVsamField(visystem, fieldName[i], type[i], len[i], off[i]));
      }
    } catch (Exception e) {
      e.printStackTrace();
      errorCode = 1;
    }

    return dataMap;
  }

  // Returns the bits in which the option string differs from the user type's default
  private Byte getDiffByte(UserData udat, int info)
  {
    // Bit i of the result is set when character i of the option string differs from the default
    // string for the user type. Example: default "00000100" against "00000110" differs at index 6,
    // giving 1<<6 = 64; the leftmost character maps to bit 0.
    String different = new String("");
    String zeros8 = new String("");

    if (udat.usertype.equals("1")) {
      if (info == 1) {            //1 default optA, x'71'
        zeros8 = "01110001";
      }
      else if (info == 2) {       //2 default optB
        zeros8 = "11111010";
      } else if (info == 3) {     //3 default optC
        zeros8 = "01000000";
      }
    } else if (udat.usertype.equals("2")) {
      if (info == 1) {            //1 default optA, x'04'
        zeros8 = "00000100";
      }
      else if (info == 2) {       //2 default optB, x'80'
        zeros8 = "10000000";
      } else if (info == 3) {     //3 default optC
        zeros8 = "01000000";
      }
    } else if (udat.usertype.equals("3")) {
      // Type 3 returns 0 at once; a type other than 1, 2 or 3 leaves zeros8 empty, so the loop
      // runs zero times and 0 also results.
      return new Byte((byte)0);
    }

    if (info == 1) {
      different = udat.iccf_opta;
    } else if (info == 2) {
      different = udat.iccf_optb;
    } else if (info == 3) {
      different = udat.iccf_optc;
    }

    int ch = 0x00;
    for (int i = 0; i < zeros8.length(); i++) {
      if (zeros8.charAt(i) != different.charAt(i))
              ch = ch + (1 << i);
    }

    return new Byte((byte)ch);
  }


  // Fill in tabs with the data of the selected record
  public void tableSelectionChanged(ListSelectionEvent ev)
  {
    // The event source is the table's selection model, which is cast so its minimum selection
    // index can be read.
    DefaultListSelectionModel ls = (DefaultListSelectionModel) ev.getSource();
    int index = ls.getMinSelectionIndex();
    // The index is -1 when nothing is selected, for example right after filterShownUsers clears
    // the selection.
    if (index < 0) return;

    ViewCFTableMembers rdata = (ViewCFTableMembers) shownUsersTableModel.getRow(index);
    if (rdata == null) return;
        
    // Clearing the lookup field on every selection change is why lookupUser writes its text back
    // after selecting a row.
    TFuserNameLookup.setText("");

    // The difference bytes from getDiffByte are passed only for ICCF users; other users get the
    // plain option texts.
    if (rdata.udat.iccf_user_b) {
      iccf_opta.addText(rdata.udat.iccf_opta.toString(), getDiffByte(rdata.udat, 1));
      iccf_optb.addText(rdata.udat.iccf_optb.toString(), getDiffByte(rdata.udat, 2));
      iccf_optc.addText(rdata.udat.iccf_optc.toString(), getDiffByte(rdata.udat, 3));
    } else {
      iccf_opta.addText(rdata.udat.iccf_opta.toString());
      iccf_optb.addText(rdata.udat.iccf_optb.toString());
      iccf_optc.addText(rdata.udat.iccf_optc.toString());
    }
    iccf_primlib.addText(rdata.udat.iccf_primlib.toString());
    iccf_altlibcount.addText(rdata.udat.iccf_altlibcount.toString());
    iccf_user.addText(rdata.udat.iccf_user.toString());

    iccf_timeout.addText(rdata.udat.timeout.toString());
    iccf_timemaxex.addText(rdata.udat.timemaxex.toString());
    iccf_timelimit.addText(rdata.udat.timelimit.toString());
    iccf_maxmember.addText(rdata.udat.maxmember.toString());
    iccf_maxprint.addText(rdata.udat.maxprint.toString());
    iccf_maxpunch.addText(rdata.udat.maxpunch.toString());

    sec_batchonly.setSelected(rdata.udat.batchonly);
    sec_def_wo_iccf.setSelected(rdata.udat.def_wo_iccf);
    sec_conf_dele.setSelected(rdata.udat.conf_dele);
    sec_man_cat.setSelected(rdata.udat.man_cat);
    sec_def_vsam.setSelected(rdata.udat.def_vsam);
    sec_receive_news.setSelected(rdata.udat.receive_news);
    sec_req_primsublib.setSelected(rdata.udat.req_primsublib);
    sec_subm_to_batch.setSelected(rdata.udat.subm_to_batch);
    sec_esc_panel.setSelected(rdata.udat.esc_panel);
    // The box is shown inverted against lim_outp2con.
    sec_lim_outp2con.setSelected(!rdata.udat.lim_outp2con);   //note inverted flag

    sec_man_batch_que.setSelected(rdata.udat.man_batch_que);
    sec_master_con.setSelected(rdata.udat.master_con);
    sec_mod_app_prof.setSelected(rdata.udat.mod_app_prof);
    sec_mod_sel_panel.setSelected(rdata.udat.mod_sel_panel);
    sec_del_onl_probs.setSelected(rdata.udat.del_onl_probs);

    sec_mod_usr_prof.setSelected(rdata.udat.mod_usr_prof);
    //pwexpdate
    if (rdata.udat.pwexpdays == -1) {
      sec_pwexpdate.setText("Expired");
    } else if (rdata.udat.pwexpdays == 0) {
      sec_pwexpdate.setText("Never");
    } else {
      // Example: month 3, day 7, year 5 with 11 days left shows "03/07/05  (11 days)".
      String temp = new String(makeTwoDigits(rdata.udat.pwexpmonth) + "/" + makeTwoDigits(rdata.udat.pwexpday) + "/" + makeTwoDigits(rdata.udat.pwexpyear) + "  (" + rdata.udat.pwexpdays + " days)");
      sec_pwexpdate.setText(temp);
    }

    af_btrans.setSelected(rdata.udat.btrans);
    af_rdir.setSelected(rdata.udat.rdir);

    // The three profile boxes keep showing the user's values but are disabled for every type
    // except 1.
    if (rdata.udat.usertype_b != 1) {
      sec_mod_app_prof.setEnabled(false);
      sec_mod_sel_panel.setEnabled(false);
      sec_mod_usr_prof.setEnabled(false);
    } else {
      sec_mod_app_prof.setEnabled(true);
      sec_mod_sel_panel.setEnabled(true);
      sec_mod_usr_prof.setEnabled(true);
    }

    dtsectabModel.clear();
    // Exactly 32 entries are read, so dtsectabData must hold at least 32 elements.
    for (int i = 0; i < 32; i++) {
      dtsectabModel.addElement(new Integer((int) rdata.udat.dtsectabData[i]));
    }
    dtsectabLst.setModel(dtsectabModel);

    txkeyModel.clear();
    // Exactly 64 entries are read, so txkeyData must hold at least 64 elements.
    for (int i = 0; i < 64; i++) {
      txkeyModel.addElement(new Integer((int) rdata.udat.txkeyData[i]));
    }
    txkeyLst.setModel(txkeyModel);
  }

  protected static String makeTwoDigits(int no)
  {
    // Pads only single-character results: 7 gives "07", 12 stays "12" and 123 stays "123".
    String res = Integer.toString(no);
    if (res.length() == 1) res = "0" + res;
    return res;
  }


  // refilters the table after a view checkbox changed and keeps the
  // selected user selected if still shown, else selects the first row
  public void itemStateChanged(ItemEvent ev)
  {
    // The selected UserData is remembered before filtering, because filterShownUsers rebuilds the
    // shown model and moves the selection to row 0.
    int curSelRow = userTable.getSelectedRow();
    if (curSelRow > -1) {
      ViewCFTableMembers temp = (ViewCFTableMembers) shownUsersTableModel.getRow(curSelRow);
      if (temp == null) return;
      UserData udat = temp.udat;
      filterShownUsers();
      for (int i = 0; i < shownUsersTableModel.getRowCount(); i++) {
        temp = (ViewCFTableMembers) shownUsersTableModel.getRow(i);
        // The comparison is by object identity, which works because both models hold the same row
        // objects.
        if (udat == temp.udat) {
          userTable.setRowSelectionInterval(i, i);
          scrollToForeground(i);
          return;
        }
      }
      // The previously selected user is now hidden, so the first shown row is selected instead.
      if (shownUsersTableModel.getRowCount() > 0) {
        userTable.setRowSelectionInterval(0, 0);
        scrollToForeground(0);
      }
    } else {
      filterShownUsers();
      if (shownUsersTableModel.getRowCount() > 0) {
        userTable.setRowSelectionInterval(0, 0);
        scrollToForeground(0);
      }
    }
  }

  public void lookupUser()
  {
    // An empty field does nothing, which also keeps the shortening below from working on an empty
    // string.
    if (TFuserNameLookup.getText().length() == 0) return;

    boolean matched = false;
    // The typed text is uppercased and compared with the start of each user id as stored.
    String selname = TFuserNameLookup.getText().toUpperCase();
    ViewCFTableMembers temp;

    // The loop stops at the first shown user whose id starts with the text.
    for (int i = 0; i < shownUsersTableModel.getRowCount() && !matched; i++) {
      temp = (ViewCFTableMembers) shownUsersTableModel.getRow(i);
      if (temp == null) continue;
      // Ids shorter than the typed text cannot match and are skipped, which also keeps substring
      // in range.
      if (selname.length() > temp.udat.userid.length()) continue;
      String CFuser = temp.udat.userid.substring(0, selname.length());
      if (CFuser.equals(selname)) {
        matched = true;
        userTable.setRowSelectionInterval(i, i);
        scrollToForeground(i);
        // The text is written back because selecting the row ran tableSelectionChanged, which had
        // cleared the field.
        TFuserNameLookup.setText(selname);
      }
    }
    // no user starts with the typed text: drop its last character
    if (!matched) {
      // Example: typing "ab" when no shown id starts with "AB" leaves "A" in the field.
      String selname_ = selname.substring(0, selname.length() - 1);
      TFuserNameLookup.setText(selname_);
    }
  }

  // scrolls the table so that the given row is shown
  public void scrollToForeground(int foundLine)
  {
    // h is the number of rows that fit in the scroll pane, reduced by one below.
    int h = tableScrollPane.getHeight() / userTable.getRowHeight();
    int w = tableScrollPane.getWidth();

    h--;

    // When all rows fit there is nothing to scroll.
    if (userTable.getRowCount() < h) {
      return;
    } else if (foundLine < h / 2) {
      userTable.scrollRectToVisible(new Rectangle(0, 0, w, userTable.getRowHeight()) );
      return;
    }
    // Otherwise the row h/2 below the target is made visible, which brings the target to about the
    // middle: with h = 10 and 100 rows, row 40 scrolls to show row 45; rows near the end scroll to
    // the bottom.
    if (foundLine < userTable.getRowCount() - h / 2) {
      userTable.scrollRectToVisible(new Rectangle(0,
                                                  (foundLine + h / 2) * userTable.getRowHeight(),
                                                  w,
                                                  userTable.getRowHeight()));
    } else {
      userTable.scrollRectToVisible(new Rectangle(0,
                                               userTable.getRowCount() * userTable.getRowHeight(),
                                               w,
                                               userTable.getRowHeight()));
    }

  }



  public ViewControlFile() {
    // Menu items and the toolbar entry are built at construction, before invoke, since the getters
    // below may be called without invoke ever running.
    popUpMenuItem = new MenuItemWithAccel("Display User Info...", 'u', 5);
    defMenuItem = new MenuItemWithAccel[2];
    defMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
    defMenuItem[1] = new MenuItemWithAccel("Display User Info...", 'u', 0);
    icon = new ImageIcon(Utilities.getResource("images/user_toolbar.gif"));
    tbEntry = new ToolbarEntry(icon.getImage(),"Display User Info...", 5, 0);
  }

  public ToolbarEntry getToolbarEntry() {
    return tbEntry;
  }

  public MenuItemWithAccel[] getStaticMenuPos() {
    return defMenuItem;
  }

  /**
   * The popup item is offered only when exactly one object is selected; otherwise no entry is
   * returned.
   */
  public MenuItemWithAccel getDynamicMenu(String obj[]) {
    if (obj.length == 1)
      return popUpMenuItem;
    else
      return null;
  }

  //Class information
  private MenuItemWithAccel popUpMenuItem;
  private MenuItemWithAccel[] defMenuItem;
  private ToolbarEntry tbEntry;

  // runs the host work selected by host_exec
  public void execute()
  {
    // Runs the step stored by doWork. Exceptions become errorCode 1 for steps 1 and 2 and 8 for
    // the delete step, so a failed cleanup only warns; getUserRecords sets errorCode itself.
    switch (host_exec) {
      case HE_GET_DTS_INFO:                                     /*1*/
        try {
          iccf.getDTSinfo(system);
        } catch (Exception e) {
          errorCode = 1;
        }
        break;
      case HE_CREATE_VSAM_MAP:
        try {
          dataMap = createVsamMap(system, catalogName, clusterName, mapName);   /*2*/
        } catch (Exception e) {
          errorCode = 1;
        }
        break;
      case HE_GET_USER_RECORDS:
        getUserRecords(system, catalogName, clusterName, dataMap);     /*3*/
        break;
      case HE_DELETE_VSAM_MAP:
        try {
          dataMap.delete();
        } catch (Exception e) {
          errorCode = 8;
        }
        break;
      // With no step pending the method returns without touching host_exec.
      default:
        return;
    }

    // Resetting here means a repeated execute call without a new step does nothing.
    host_exec = HE_DO_NOTHING;
  }

  //VSE/Navigator integration

  public void getNextTimeout() {
      // ask for the next timeout and save it
      String next_timeout = new EndDialog(controller.getNavigatorFrame(), host_timeout.getText()).runDialog();
      // Text that is not a whole number is stored as "100"; an entered "-1" is also replaced,
      // since it equals the default value used to detect failure.
      if (parseIntStr(next_timeout, -1)==-1) next_timeout="100";
      VSENavigator.getCfg().setValue("NAVIGATOR", "USERINFOHOSTTIMEOUT", next_timeout);
  }

  public int parseIntStr(String str, int dfltVal)
  {
      // null and any text Integer.parseInt rejects give the default, so " 5" with a blank also
      // yields dfltVal.
      if (str==null) return dfltVal;
      try {
            return Integer.parseInt(str);
      }
      catch(Throwable t) {
            return dfltVal;
      }
  
  }

  protected void refreshCurrentHostDate(VSESystem sys)
  {
          // Puts a dummy entry into the POWER list queue and takes
          // its start time as the current host date.
  
          try {
                  VSEPowerQueue  vseQueue;
                  VSEPowerEntry entry;
  
                  // The entry is created in the POWER list queue and a small local file is
                  // uploaded into it.
                  vseQueue = new VSEPowerQueue(sys, VSEPowerQueue.QUEUE_LIST);
                  entry = vseQueue.getVSEPowerEntry("iesusrtd", 911);
                  entry.setTransferFormat(VSEPowerEntry.TRANSFER_DEFAULT);
                  // The local file is deleted in the finally block even when the upload fails.
                  File myLstFile = File.createTempFile("iesusrtd", "tmp");   // local dummy file
                  try {
                    PrintWriter wr = new PrintWriter(new FileWriter(myLstFile));
                    wr.println("* $$ LST CLASS=A,DISP=K");
                    wr.println("VSE/Navigator - UserInfo plugin dummy entry");
                    wr.close();
  
                    entry.put(myLstFile);                                         // Sends dummy entry
                  } finally {
                    myLstFile.delete();                                           // Cleanup
                  }
  
                  try {
                    // The entry's start time is taken as the current host date, and the entry is
                    // deleted in the finally block even if reading the time throws.
                    this.currentHostDate = entry.getStartTime();
                  } finally {
                    entry.delete();
                  }
  
          } catch (Exception e) {
                  // Any failure only prints the exception; currentHostDate keeps its earlier
                  // value, which is null on the first call.
                  System.out.println("EXCEPTION WHILE RETRIEVING HOSTDATE:");
                  e.printStackTrace();
          }
  }


  /**
  * @return Calendar
  */
  protected Calendar getCurrentHostDate() {
          // May return null; computeStatistics falls back to the local date in that case.
          return currentHostDate;
  }

  private Calendar currentHostDate = null;   // current host date


  public void invoke(VSESystem sys, String cluster[], PluginController ctrl)
  // Main entry point of the plugin, called by the PluginController.
  {
    // system and controller are set before init, because init takes the parent frame from the
    // controller.
    system = sys;
    controller = ctrl;

    init();

    // cluster[0] names the dialog and the local data file, so at least one element is needed.
    dialog.setTitle("User information for " + cluster[0]);
    dialog.setLocationRelativeTo(ctrl.getNavigatorFrame());

    String userdirectory = VSENavigator.getCfg().getValue("NAVIGATOR", "USERDIRECTORY");
  
    try {  //create the local data directory
      File f = new File(userdirectory);
      // mkdir creates only the last path level; if the directory still does not exist, saving in
      // doWork fails and is only shown as a warning.
      if (!f.isDirectory()) {
        f.mkdir();
      }
    } catch (Exception e) { e.printStackTrace();}

    // Example: directory "users" and cluster "VSE1" give "users", the separator and "VSE1.Users".
    usrfilename = new String(userdirectory + File.separator + cluster[0] + ".Users");

    String oldhost_timeout = VSENavigator.getCfg().getValue("NAVIGATOR", "USERINFOHOSTTIMEOUT");
    // A missing timeout setting is stored as 100 seconds so later reads find a value.
    if (oldhost_timeout == null) {
      VSENavigator.getCfg().setValue("NAVIGATOR", "USERINFOHOSTTIMEOUT", "100");
      oldhost_timeout = "100";
    }
    host_timeout.setText(oldhost_timeout);

    String uxpdate = VSENavigator.getCfg().getValue("NAVIGATOR", "SOONEXPUSERSDAYS");
    // A missing days setting is stored as 14, matching the fallback in updatesoonexpUsers.
    if (uxpdate == null) {
      VSENavigator.getCfg().setValue("NAVIGATOR", "SOONEXPUSERSDAYS", "14");
      uxpdate = "14";
    }
    TFuserExpireDays.setText(uxpdate);

    // The host date is read before doWork so that computeStatistics uses it.
    refreshCurrentHostDate(system);

    // On failure the dialog is never shown, and getNextTimeout asks for a new timeout.
    if (doWork(HE_DO_NOTHING) == true) dialog.setVisible(true);
    else {
      dialog.setVisible(false);
      dialog = null;
      getNextTimeout();
    }
  }

  static class CsvFileFilter extends FileFilter {
    private final ViewControlFile viewControlFile;

    CsvFileFilter(ViewControlFile viewCtrlFile){
      viewControlFile = viewCtrlFile;
    }

    public boolean accept(File file) {
      // Directories are accepted so that the chooser can move through them.
      if (file.isDirectory()) return true;  //accept the directories

      // The extension is lowercased, so "A.CSV" is accepted as well.
      String ext = getExtension(file);
      if (ext != null) {
        if (ext.equals("csv")) {
          return true;
        }
        else {
          return false;
        }
      }
      return false;
    } //accept


    public String getDescription() {
      return "CSV file (csv)";
    }

    //getExtension
    public String getExtension(File f) {
      String ext = null;
      String s = f.getName();
      int i = s.lastIndexOf('.');

      // A dot at position 0 or at the end gives no extension, so ".csv" and "data." are both
      // rejected by accept.
      if (i > 0 && i < s.length() - 1) {
        ext = s.substring(i + 1).toLowerCase();
      } //if
      return ext;
    } //getExtension

  }  //CsvFileFilter
}
