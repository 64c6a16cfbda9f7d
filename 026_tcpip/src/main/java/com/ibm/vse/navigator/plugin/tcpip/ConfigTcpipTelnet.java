package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * ConfigTcpipTelnet.java: TCPIP configuration - Telnet daemons panel and the 
 * query dialog 
 */
public class ConfigTcpipTelnet extends TcpipDefinition {
  public static final String copyright_notice = 
    "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use, " +
    "duplication or disclosure restricted by GSA ADP Schedule Contract " +
    "with Acme Systems.";
  JLabel         label;               //generic label 
  JCheckBox      connect;             //check for sequential processing
  JTextField     bufs;                //TCPIP telnet buffers
  ConfigTcpipChecker checker;         //used to check for syntax etc.
  
  JTextField     tfDaemon;            //telnet daemon key 
  JTextField     tfTermname;          //terminal name 
  JTextField     tfTarget;            //target transaction name 
  JTextField     tfPort;              //port number 
  JTextField     tfCount;             //daemon count 
  JComboBox      cbMenu;              //telnet menu 
  JComboBox      cbIpaddr;            //own ip address 
  JComboBox      cbLogmode;           //model 2 logmode 
  JComboBox      cbLogmode3;          //model 3 logmode 
  JComboBox      cbLogmode4;          //model 4 logmode 
  JComboBox      cbLogmode5;          //model 5 logmode 
  JCheckBox      chkPool;             //for share pool definition 
    //var param passing strings
  String     telDaemon    = "";       //telnet daemon 
  String     telTermname  = "";       //terminal name 
  String     telTarget    = "";       //target for telnet daemon 
  String     telPort      = "";       //port value 
  String     telMenu      = "";       //telnet menu name 
  String     telCount     = "";       //telnet daemon count 
  String     telLogmode   = "";       //model 2 logmode 
  String     telLogmode3  = "";       //model 3 logmode 
  String     telLogmode4  = "";       //model 4 logmode 
  String     telLogmode5  = "";       //model 5 logmode 
  String     telIpaddr    = "";       //own ipaddr 
  String     telPool      = "";       //share pool definiton 

  /**
   * ConfigTcpipTelnet - constructor to instantiate the variables 
   */
  public ConfigTcpipTelnet(JFrame frame, ConfigTcpipPanel panel, 
      ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS lang) {
    super(frame, panel, data, lang, ConfigTcpipPanel.cy-8);
    this.checker=checker;
    this.setBorder(new TitledBorder(lang.defTelnetd()));   
    //column title vector
    vTitles = new Vector<>();
    vTitles.addElement(lang.daemon());   
    vTitles.addElement(lang.target());   
    vTitles.addElement(lang.terminal());   
    vTitles.addElement(lang.count());   
    JustARow justArow = new JustARow(vTitles);
    tableData = new TcpTableModel(justArow); 
    // The delete and modify paths use the table row index directly as the index into
    // data.vTelnetds, so table rows must stay in the order of that vector.
    tableData.setSortingColumn(-1);
    table.setModel(tableData);
    
    //buffer and connect sequence panel   
    int l1 = ConfigTcpipPanel.row1;
    int l2 = ConfigTcpipPanel.row2;

    label = new JLabel(lang.numTelnetBufs()); 
    pgl.setLayoutInfo(label,4,l2,40,0);
    this.add(label);
    bufs = new JTextField(data.telTelnetbuf); 
    bufs.addKeyListener(this);
    pgl.setLayoutInfo(bufs,46,l2,12,0);
    this.add(bufs);
    // This is a unit hint only; the buffer text is stored in data.telTelnetbuf unchanged.
    label = new JLabel("* 16 K"); 
    pgl.setLayoutInfo(label,59,l2,20,0);
    this.add(label);         

    connect=new JCheckBox(lang.connectSeq());
    // Both YES and ON select the box, while any other value clears it; a toggle always writes back
    // YES or NO, never ON.
    if (data.telConnectSeq.equals("YES") ||
        data.telConnectSeq.equals("ON"))
      connect.setSelected(true);
    else
      connect.setSelected(false);
    connect.addKeyListener(this);         //add key listener for help
    connect.addActionListener(this);         //add listener to store the connect sequence
    connect.addMouseListener(this);         //allow double click 
    pgl.setLayoutInfo(connect,4,l1,cx-4,0);
    this.add(connect);
  }
  
  /**
   * mouseReleased in case of double click
   * @param e - the mouse event
   */
  @Override
  public void mouseReleased(MouseEvent e) {         //mouse event listener
    // A double click reaching this listener while a table row is selected opens the dialog in
    // modify mode, including one on the connect check box.
    if (e.getClickCount()==2 && table.getSelectedRow()>=0) {            //ok so double click
      action=MOD;
      dlg = showDialog();                   //create the add/mod query dialog
      dlg.show();                           //and pop it up
    }   
    // The action listener on connect stores YES or NO and flags the change; a mouse click on
    // connect is also flagged as modified here.
    if (e.getSource() == connect) {
      panel.setModified( true );            //indicate data change
    }      
  }      

  /**
   * Help panel 
   */
  @Override
  public void keyReleased(KeyEvent e) {
    // Dialog fields share this listener, so F1 in any of them opens the help for that field. The
    // model 3, 4 and 5 logmodes share one help topic.
    if (e.getKeyCode()==KeyEvent.VK_F1) {      //on help request
      /*
       * check from which field the help was requested 
       */
      if (e.getSource()==tfDaemon)  
        panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
      else 
      if (e.getSource()==tfTermname)  
        panel.displayHelp(TcpHelp.HELP_DID_TERMINAL);
      else 
      if (e.getSource()==tfTarget)  
        panel.displayHelp(TcpHelp.HELP_DID_TARGET);
      else 
      if (e.getSource()==tfPort)  
        panel.displayHelp(TcpHelp.HELP_DID_PORT);
      else 
      if (e.getSource()==tfCount)  
        panel.displayHelp(TcpHelp.HELP_DID_COUNT);
      else 
      if (e.getSource()==cbMenu)  
        panel.displayHelp(TcpHelp.HELP_DID_MENU);
      else 
      if (e.getSource()==cbIpaddr)  
        panel.displayHelp(TcpHelp.HELP_DID_IPADDR);
      else 
      if (e.getSource()==cbLogmode)  
        panel.displayHelp(TcpHelp.HELP_DID_LOGMODE);
      else 
      if (e.getSource()==cbLogmode3)  
        panel.displayHelp(TcpHelp.HELP_DID_LOGMODE345);
      else 
      if (e.getSource()==cbLogmode4)  
        panel.displayHelp(TcpHelp.HELP_DID_LOGMODE345);
      else 
      if (e.getSource()==cbLogmode5)  
        panel.displayHelp(TcpHelp.HELP_DID_LOGMODE345);
      else 
      if (e.getSource()==chkPool)  
        panel.displayHelp(TcpHelp.HELP_DID_POOL);
      else 
      if (e.getSource()==bufs)  
        panel.displayHelp(TcpHelp.HELP_DID_TELNETBUF);
      else 
      if (e.getSource()==connect)  
        panel.displayHelp(TcpHelp.HELP_DID_CONNECTSEQ);
    }   
    else          //or at least set modified when changed 
    if (e.getSource()==bufs) {
      panel.setModified( true );            //indicate data change
      // The data is kept in step with every key release, so no OK step is needed for the buffer
      // count.
      data.telTelnetbuf = bufs.getText();   //for keys update local data
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {         //action listener
    if (e.getSource()==addButton) {         //on add 
      action=ADD;                             //request add
      dlg = showDialog();                   //create the query dialog
      dlg.show();                           //display the query dialog
    }    
    else 
    if (e.getSource()==modButton && table.getSelectedRow() >= 0) {         //on modify 
      action=MOD;                             //request modification
      dlg = showDialog();                   //create the query dialog
      dlg.show();                           //display the query dialog
    }   
    else 
    if (e.getSource()==delButton && table.getSelectedRow() >= 0) {         //on delete
      panel.setModified( true );            //indicate data change
      // This row index is used both for the table and for data.vTelnetds, so both lists stay
      // aligned only while their order matches.
      int n = table.getSelectedRow();
      JustARow run_row = (JustARow)tableData.getRow(n);
      data.vTelnetds.removeElementAt(n);    //remove the selected entry
      tableData.deleteRow(n);               //from the table display
      if (tableData.getRowCount()==0) {          //on empty table
        disableButtons();                      //disable buttons except add
      } 
      else {                                //or on non-empty table
        // After a delete the row above is selected; when the first row was removed, the new first
        // row is selected instead.
        if (n>0)                               //and still rows remaining
          table.addRowSelectionInterval(n-1,n-1);    //reset last selection
        else
          table.addRowSelectionInterval(0,0);    //but on zero index selected
      }
    }      
    else 
    if (e.getSource()==okButton) {          //on ok button
      // On a syntax error the dialog stays open and the message shows in the status line.
      if (syntaxOK() ) {            //on correct syntax
        panel.setModified( true );          //indicate data change
        // This must run before dispose, because updateData reads the dialog fields.
        updateData();                       //update the local table
        enableButtons();                    //so all buttons are enabled
        dlg.dispose();                      //get rid of the query dialog
        dlg=null;                           //end of task
      }   
    }
    else 
    if (e.getSource()==cancelButton) {         //on cancel button
      dlg.dispose();                        //get rid of the query dialog
      dlg=null;                             //end of task
    } 
    else 
    if (e.getSource()==helpButton) {         //on help request
      panel.displayHelp(TcpHelp.HELP_DLG_TELNET);
    } 
    else 
    if (e.getSource()==connect) {         //change connect 
      panel.setModified( true );            //indicate data change
      // Stored as YES or NO only, which the constructor and refresh both read as selected or not
      // selected.
      if (connect.isSelected()) 
        data.telConnectSeq = "YES";
      else 
        data.telConnectSeq = "NO";  
    }      
  }

 /**
  * showDialog - show dialog to query telnet daemon parameters 
  */
  public JDialog showDialog() {
    JLabel      label;              //generic label 

    // These locals hide the panel's cx and cy; the dialog uses its own 64 by 49 grid.
    int    cx   = 64;
    int    cy   = 49;
    PowerGridLayout  pgl2  = new PowerGridLayout(cx,cy);   

    String title = "";
    if (action == ADD)
      title=lang.addTelnetd();   
    else
      title=lang.changeTelnetd();   

    JDialog dialog  = new JDialog(frame,title,true);    
    JPanel    panel    = new JPanel();
    
    // ---------------------------- required parameters 
    JPanel    b_panel  = new JPanel();
    PowerGridLayout  pgl3 = new PowerGridLayout(cx-4,16); 
    b_panel.setLayout(pgl3);
    b_panel.setBorder(new TitledBorder(lang.reqParam()));   

    label = new JLabel(lang.id()); 
    pgl3.setLayoutInfo(label,2,3,12,3);
    b_panel.add(label);
    tfDaemon = new JTextField("");
    tfDaemon.addKeyListener(this);
    pgl3.setLayoutInfo(tfDaemon,15,3,20,0);   
    b_panel.add(tfDaemon);

    label = new JLabel(lang.target()); 
    pgl3.setLayoutInfo(label,2,7,12,3);
    b_panel.add(label);
    // The defaults for a new daemon are DBDCCICS as target, TERM as terminal name and 23 as port.
    // Modify mode overwrites them with the stored values.
    tfTarget = new JTextField("DBDCCICS");
    tfTarget.addKeyListener(this);
    pgl3.setLayoutInfo(tfTarget,15,7,14,0);   
    b_panel.add(tfTarget);

    label = new JLabel(lang.termname()); 
    pgl3.setLayoutInfo(label,2,11,12,3);
    b_panel.add(label);
    tfTermname = new JTextField("TERM");
    tfTermname.addKeyListener(this);
    pgl3.setLayoutInfo(tfTermname,15,11,14,0);   
    b_panel.add(tfTermname);

    pgl2.setLayoutInfo(b_panel,2,1,cx-4,14);   
    panel.add(b_panel);   

    // ---------------------------- optional parameters 
    b_panel  = new JPanel();
    pgl3  = new PowerGridLayout(cx-4,24);   
    b_panel.setLayout(pgl3);
    b_panel.setBorder(new TitledBorder(lang.optParam()));   
  
    label = new JLabel(lang.port()); 
    pgl3.setLayoutInfo(label,2,3,12,3);
    b_panel.add(label);
    tfPort = new JTextField("23");
    tfPort.addKeyListener(this);
    pgl3.setLayoutInfo(tfPort,15,3,10,0);   
    b_panel.add(tfPort);
  
    label = new JLabel(lang.count()); 
    pgl3.setLayoutInfo(label,2,7,12,3);
    b_panel.add(label);
    tfCount = new JTextField();
    tfCount.addKeyListener(this);
    pgl3.setLayoutInfo(tfCount,15,7,10,0);   
    b_panel.add(tfCount);
    // This is a range hint only; syntaxOK checks the count with isNumeric alone.
    label = new JLabel("1 ... 99"); 
    pgl3.setLayoutInfo(label,26,7,12,3);
    b_panel.add(label);
  
    label = new JLabel(lang.ipaddr()); 
    pgl3.setLayoutInfo(label,2,11,12,3);
    b_panel.add(label);
    cbIpaddr = new JComboBox<String>();
    cbIpaddr.addKeyListener(this);
    // This is only a starting choice; because the box is editable, a typed address is what
    // getSelectedItem returns.
    cbIpaddr.addItem("0.0.0.0");
    cbIpaddr.setEditable(true);
    pgl3.setLayoutInfo(cbIpaddr,15,11,16,0);   
    b_panel.add(cbIpaddr);
  
    label = new JLabel(lang.menu()); 
    pgl3.setLayoutInfo(label,2,15,12,3);
    b_panel.add(label);
    cbMenu = new JComboBox<String>();
    cbMenu.addKeyListener(this);
    for (int i=0; i < data.vMenus.size(); i++) {
      Menu menu = (Menu)data.vMenus.elementAt(i);   
      cbMenu.addItem(menu.menMenu);
    }   
    // An empty entry is appended and selected so that a new daemon has no menu unless one is
    // picked; updateData stores it as an empty string.
    cbMenu.addItem("");
    cbMenu.setSelectedItem("");
    pgl3.setLayoutInfo(cbMenu,15,15,16,0,false);   
    b_panel.add(cbMenu);

    label = new JLabel(lang.logmode()); 
    pgl3.setLayoutInfo(label,34,3,11,3);
    b_panel.add(label);
    cbLogmode = new JComboBox<String>();
    cbLogmode.addKeyListener(this);
    cbLogmode.addItem("S3270");
    cbLogmode.addItem("D4B32783");
    cbLogmode.addItem("D4B32784");
    cbLogmode.addItem("D4B32785");
    cbLogmode.addItem("SP3272QN");
    cbLogmode.addItem("SP3272EN");
    // Every model defaults to SP3272QN. The model 4 and 5 lists end with their own entries in
    // place of SP3272EN.
    cbLogmode.setSelectedItem("SP3272QN");
    cbLogmode.addActionListener(this);
    pgl3.setLayoutInfo(cbLogmode,46,3,12,0,false);   
    b_panel.add(cbLogmode);

    //model 3 logmode
    label = new JLabel(lang.logmode3()); 
    pgl3.setLayoutInfo(label,34,7,11,3);
    b_panel.add(label);
    cbLogmode3 = new JComboBox();
    cbLogmode3.addKeyListener(this);
    cbLogmode3.addItem("S3270");
    cbLogmode3.addItem("D4B32783");
    cbLogmode3.addItem("D4B32784");
    cbLogmode3.addItem("D4B32785");
    cbLogmode3.addItem("SP3272QN");
    cbLogmode3.addItem("SP3272EN");
    cbLogmode3.setSelectedItem("SP3272QN");
    cbLogmode3.addActionListener(this);
    pgl3.setLayoutInfo(cbLogmode3,46,7,12,0,false);   
    b_panel.add(cbLogmode3);

    //model 4 logmode
    label = new JLabel(lang.logmode4()); 
    pgl3.setLayoutInfo(label,34,11,11,3);
    b_panel.add(label);
    cbLogmode4 = new JComboBox();
    cbLogmode4.addKeyListener(this);
    cbLogmode4.addItem("S3270");
    cbLogmode4.addItem("D4B32783");
    cbLogmode4.addItem("D4B32784");
    cbLogmode4.addItem("D4B32785");
    cbLogmode4.addItem("SP3272QN");
    cbLogmode4.addItem("NSX32704");
    cbLogmode4.setSelectedItem("SP3272QN");
    cbLogmode4.addActionListener(this);
    pgl3.setLayoutInfo(cbLogmode4,46,11,12,0,false);   
    b_panel.add(cbLogmode4);

    //model 5 logmode
    label = new JLabel(lang.logmode5()); 
    pgl3.setLayoutInfo(label,34,15,11,3);
    b_panel.add(label);
    cbLogmode5 = new JComboBox();
    cbLogmode5.addKeyListener(this);
    cbLogmode5.addItem("S3270");
    cbLogmode5.addItem("D4B32783");
    cbLogmode5.addItem("D4B32784");
    cbLogmode5.addItem("D4B32785");
    cbLogmode5.addItem("SP3272QN");
    cbLogmode5.addItem("NSX32705");
    cbLogmode5.setSelectedItem("SP3272QN");
    cbLogmode5.addActionListener(this);
    pgl3.setLayoutInfo(cbLogmode5,46,15,12,0,false);   
    b_panel.add(cbLogmode5);

    chkPool=new JCheckBox(lang.sharePool());
    chkPool.addKeyListener(this);         //add key listener for help
    pgl3.setLayoutInfo(chkPool,2,19,cx-10,0,false);   
    b_panel.add(chkPool);
    
    pgl2.setLayoutInfo(b_panel,2,16,cx-4,22);   
    panel.add(b_panel);
    
    // --------------- 
    status =  new JLabel();
    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
    pgl2.setLayoutInfo(status,2,39,cx-4,3);
    panel.add(status);

    // --------------- buttons
    b_panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    okButton  = new JButton(lang.ok());   
    okButton.addActionListener(this);
    b_panel.add(okButton);
    cancelButton  = new JButton(lang.cancel());   
    cancelButton.addActionListener(this); 
    b_panel.add(cancelButton);
    helpButton = new JButton(lang.help());   
    helpButton.addActionListener(this);   
    b_panel.add(helpButton);
    
    pgl2.setLayoutInfo(b_panel,1,cy-6,cx-4,5);   
    panel.add(b_panel);
    
    // ---------------- in case of modification set other field data 
    if (action==MOD) {
      /* 
       * in case of telnet daemon change 
       */
     int n = table.getSelectedRow();
      if (n>=0) {                           //ok row selected
        // Reads the daemon by the same row index the table shows, which relies on the table and
        // the data store keeping the same order.
        Telnetd telnetd = (com.ibm.vse.navigator.plugin.tcpip.Telnetd)data.getItem("Telnetd.class",n);

        /*
         * set the query fields 
         */
        tfDaemon.setText(telnetd.telDaemon);            //set old value
        // The key is kept apart from the field because the user may change the daemon ID; modItem
        // needs the old key to find the entry to replace.
        oldKey=telnetd.telDaemon;            //save the old key value
        tfTarget.setText(telnetd.telTarget);
        tfTermname.setText(telnetd.telTermname);
        tfPort.setText(telnetd.telPort);          //port number associated
        tfCount.setText(telnetd.telCount);
        // The combo box is editable, so any stored address is shown even if it is not in the list.
        cbIpaddr.setSelectedItem(telnetd.telIpaddr);
        // The combo box is not editable, so a stored menu name that is not in data.vMenus leaves
        // the empty default selected.
        cbMenu.setSelectedItem(telnetd.telMenu);                               
        // As with the menu, a stored logmode outside the fixed list leaves SP3272QN selected.
        cbLogmode.setSelectedItem(telnetd.telLogmode);
        cbLogmode3.setSelectedItem(telnetd.telLogmode3);
        cbLogmode4.setSelectedItem(telnetd.telLogmode4);
        cbLogmode5.setSelectedItem(telnetd.telLogmode5);
        // The box starts unchecked, and only the exact value YES checks it.
        if (telnetd.telPool.equals("YES") )
          chkPool.setSelected(true);
      }         
    }   
    tfDaemon.requestFocus();
    panel.setLayout(pgl2);
    dialog.getContentPane().add(panel);
    dialog.pack();

    // Closing the window disposes the dialog without calling updateData, so it acts like cancel.
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setLocationRelativeTo(frame);    
    return dialog;
  }   

  /**
  * updateData to update the data set 
  */
  public void updateData() {
    // The daemon, terminal, target and menu names are stored in upper case. Port and count are
    // stored as typed, and the logmodes come from fixed lists.
    telDaemon = tfDaemon.getText().toUpperCase();
    telTermname = tfTermname.getText().toUpperCase();
    telTarget = tfTarget.getText().toUpperCase();
    telPort = tfPort.getText();
    // The selected item may be null, and null is stored as an empty string.
    telMenu = cbMenu.getSelectedItem() == null ? "" : cbMenu.getSelectedItem().toString().toUpperCase();
    telCount = tfCount.getText();
    telLogmode = (String)cbLogmode.getSelectedItem();
    telLogmode3 = (String)cbLogmode3.getSelectedItem();
    telLogmode4 = (String)cbLogmode4.getSelectedItem();
    telLogmode5 = (String)cbLogmode5.getSelectedItem();
    telIpaddr = (String)cbIpaddr.getSelectedItem();
    if (chkPool.isSelected())
      telPool = "YES";
    else
      telPool = "NO";
    // The column order must match vTitles: daemon, target, terminal, count.
    if (action == ADD) {                    //ok it has been added 
      vValues = new Vector<>();
      vValues.addElement(telDaemon);        
      vValues.addElement(telTarget);        
      vValues.addElement(telTermname);        
      vValues.addElement(telCount);        
      JustARow justArow = new JustARow(vTitles,vValues);
      tableData.addRow(justArow);
      table.addRowSelectionInterval(0,0);
    } 
    else {
      // Modify relies on the selection still being the row that opened the dialog.
      int i = table.getSelectedRow();
      JustARow justArow    = (JustARow)tableData.getRow(i);
      justArow.setValueAt(telDaemon ,  0);   
      justArow.setValueAt(telTarget ,   1);
      justArow.setValueAt(telTermname  , 2);
      justArow.setValueAt(telCount ,   3);
      tableData.updateRow(justArow);   
    }   
    
    /*
     * update the data store 
     */
    Telnetd telnetd = new Telnetd(telDaemon, telTermname,  
    	telTarget,  telPort,  telMenu,  
    	telCount,  telLogmode,  telLogmode3,  
    	telLogmode4,  telLogmode5,  telIpaddr,  
    	telPool);

    // An add appends a new entry, while a modify replaces the entry found by the key saved when
    // the dialog opened.
    if (action==ADD)                           //on add
      data.addItem(telnetd);
    else                                   //on modify
      data.modItem(telnetd,oldKey);
  }

  /**
   * refresh 
   */
  @Override
  public void refresh() {
    JustARow  justArow = null;
    Telnetd telnetd;

    Vector    vTelnetds = data.vTelnetds ; //telnet daemons from model
    for (int i=0;i<vTelnetds.size();i++) {
      telnetd = (Telnetd)vTelnetds.elementAt(i);         
      
      Vector  vRow = new Vector();
      vRow.addElement(telnetd.telDaemon);
      vRow.addElement(telnetd.telTarget);
      vRow.addElement(telnetd.telTermname);
      vRow.addElement(telnetd.telCount);
      justArow = new JustARow(vTitles,vRow);
      tableData.addRow(justArow);
      table.addRowSelectionInterval(i,i);
    }
    // The buffer and connect settings are reloaded from the data just as the constructor sets
    // them.
    bufs.setText(data.telTelnetbuf);
    if (data.telConnectSeq.equals("YES") ||
      data.telConnectSeq.equals("ON"))
      connect.setSelected(true);
    else
      connect.setSelected(false);  
  }
  
  /**
   * syntaxOK - check the syntax of the table query panel
   *            check is only done against the current panel   
   */
  public boolean syntaxOK() {
    boolean rc = true; //assume it's ok
    
    setStatus(""); 
    // Required fields are checked in the order daemon, terminal name, target. Only the first
    // missing one is reported and gets the focus.
    if (tfDaemon.getText().length()==0) {
      setStatus(lang.reqParamMissing());
      tfDaemon.requestFocus();
      return false;
    }   

    if (tfTermname.getText().length()==0) {
      setStatus(lang.reqParamMissing());
      tfTermname.requestFocus();
      return false;
    }   

    if (tfTarget.getText().length()==0) {
      setStatus(lang.reqParamMissing());
      tfTarget.requestFocus();
      return false;
    }   

    // Port and count are checked only with the checker's isNumeric; the result for empty text
    // depends on that method.
    if (!checker.isNumeric(tfPort.getText())) {
      setStatus(lang.invalidChars());
      tfPort.requestFocus();
      return false;
    }   

    if (!checker.isNumeric(tfCount.getText())) {
      setStatus(lang.invalidChars());
      tfCount.requestFocus();
      return false;
    }   

    return rc; 
  }   

}
