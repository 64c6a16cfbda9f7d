/*
 * Keeps the list of include members of the TCP/IP configuration in a two-column table (member,
 * delay) and edits entries through a modal dialog. The Add and Modify buttons set the inherited
 * action to ADD or MOD and build a fresh dialog with showDialog; in MOD mode the dialog is filled
 * from the data item at the selected row and its member name is kept in oldKey. OK runs syntaxOK
 * and then updateData, which reads the dialog widgets, updates the table and passes a new Include
 * to data through addItem or modItem. Delete removes the same row index from data.vIncludes and
 * from the table model, so both lists must stay in the same order. refresh builds table rows from
 * data.vIncludes.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
//////////////////////    INCLUDES       //////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////

/**
 * <p>Title: ConfigTcpipIncludes</p>
 * <p>Description: Panel to maintain the include members of the TCP/IP configuration</p>
 *
 */
public class ConfigTcpipIncludes extends TcpipDefinition {

	public static final String copyright_notice =
    "Licensed Materials - Property of Acme " +
    "(C) Copyright Acme Ltd. 2004 " +
    "   All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Values last read from the dialog by updateData; incAfter runs from 1 to 6, one value per
     * radio button rbAfter1 to rbAfter6, and its start value 2 matches rbAfter2, which is
     * preselected.
     */
    String incMember = "";
    boolean bDelay   = false;
    int incAfter = 2;

    /**
     * Dialog widgets, created anew on each showDialog call; syntaxOK and updateData read them, so
     * they work only after a dialog has been built.
     */
    JTextField tfMember;
    JCheckBox chkDelay;
    JRadioButton rbAfter1;
    JRadioButton rbAfter2;
    JRadioButton rbAfter3;
    JRadioButton rbAfter4;
    JRadioButton rbAfter5;
    JRadioButton rbAfter6;


    /**
     * Constructor
     */
    public ConfigTcpipIncludes(JFrame frame, ConfigTcpipPanel panel,
                    			ConfigTcpipData  data,
                    			ConfigTcpipNLS   lang) {

        super(frame, panel, data, lang);
        setBorder(new TitledBorder(lang.inclMembers()));


        // set up the table header
        Vector titles = new Vector();
        // Only the member name and the delay flag become table columns; the insert position
        // (incAfter) lives only in the Include objects kept in data.
        titles.addElement(lang.member());
        titles.addElement(lang.delay());
        tablerow = new JustARow(titles);
        tableData = new TcpTableModel(tablerow);
        table.setModel( tableData );
        tableData.setSortingColumn(-1);
    }


    /**
     * F1 picks the help topic from the widget that had focus: the member field, the delay
     * checkbox, or a general topic for every other source, including the radio buttons.
     */
    public void keyReleased(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_F1) {

        if ( (e.getSource() == tfMember) )
          panel.displayHelp( TcpHelp.HELP_DID_MEMBER );
          else if ( (e.getSource() == chkDelay) )
            panel.displayHelp( 2045 );
          else
            panel.displayHelp( 2040 );
      }
    }

    // action: 0 = add, 1 = modify
    public void actionPerformed(ActionEvent e) {
        // Adding needs no selection; the dialog opens with empty fields and the end-of-file
        // position preselected.
        if (e.getSource() == addButton) {
          action = ADD;
          dlg = showDialog();
          dlg.show();
      }

      else if (e.getSource() == modButton) {
            // Modify and Delete do nothing when no table row is selected.
            if (table.getSelectedRow() < 0)
              return;
            action = MOD;
            dlg = showDialog();
            dlg.show();
       }
      else if (e.getSource() == delButton) {
          if (table.getSelectedRow() < 0)
            return;
          panel.setModified(true);
          int row = table.getSelectedRow();
          JustARow dr = (JustARow) tableData.getRow(row);

          // The same index is removed from data.vIncludes and from the table, which relies on row
          // i of the table showing element i of the vector.
          data.vIncludes.removeElementAt(row);
          tableData.deleteRow(row);
          // After a delete the selection moves up one row, for example from deleted row 3 to row
          // 2; deleting row 0 selects the new row 0, and an empty table disables the buttons.
          if (tableData.getRowCount() == 0)
            disableButtons();
          else
            if ( row > 0)
              table.addRowSelectionInterval(row-1, row-1);
            else
              table.addRowSelectionInterval(0, 0);
      }

      else if (e.getSource() == okButton) {
        // If validation fails the dialog stays open with a status message, so nothing is stored
        // and the user can correct the input.
        if (syntaxOK() ) {
          panel.setModified(true);
          updateData();
          enableButtons();
          dlg.dispose();
          dlg=null;
        }
      }

      else if ( e.getSource() == cancelButton) {
          dlg.dispose();
          dlg = null;
      }

      else if ( e.getSource() == helpButton) {
        panel.displayHelp( TcpHelp.HELP_DLG_INCLUDE );
      }
    }


    /**
     * Get the data from the selected table row,
     * and display in editable fields
     */
    public JDialog showDialog() {
    // The dialog uses a 90 by 40 unit grid with sections stacked downward: required fields at y 1
    // (height 8), options at y 10 (height 21), status at y 32 (height 3) and buttons at y 40-5=35
    // (height 5), so the last section ends exactly at row 40.
    int gridxSize, gridySize;

        gridxSize = 90;
        gridySize = 40;
        PowerGridLayout gbl;

        gbl = new PowerGridLayout( gridxSize, gridySize);


        // Layout the dialog
        JDialog adlg;
        String title;
        if (action == ADD)
          title = lang.incInitMember();
        else
          title = lang.incInitMember();

        // The dialog is modal, so the show() call in actionPerformed blocks until OK or Cancel
        // disposes it.
        adlg = new JDialog( frame, title, true);

        JPanel dlgPanel1 = new JPanel();

        // layout the required parameters
        JPanel mdPanel1 = new JPanel();
        PowerGridLayout mdGbl1 = new PowerGridLayout( gridxSize-2, 8 );
        mdPanel1.setLayout(mdGbl1);

        mdPanel1.setBorder(new TitledBorder(lang.reqParam()));

        JLabel l = new JLabel(lang.member());

        mdGbl1.setLayoutInfo(l, 2, 3, 24, 3);
        mdPanel1.add(l);

        tfMember = new JTextField();
        tfMember.addKeyListener(this);
        mdGbl1.setLayoutInfo(tfMember, 27, 3, 24, 0);
        mdPanel1.add(tfMember);

        gbl.setLayoutInfo(mdPanel1, 1, 1, gridxSize-2, 8);
        dlgPanel1.add(mdPanel1);

        // layout the optional parameters
        JPanel optionPanel = new JPanel();
        PowerGridLayout op = new PowerGridLayout( gridxSize-2, 21 );
        optionPanel.setLayout(op);

        optionPanel.setBorder(new TitledBorder( lang.optParam() ) );

        chkDelay = new JCheckBox(lang.waitIP() );
        chkDelay.addKeyListener(this);
        op.setLayoutInfo(chkDelay, 2, 3, 80, 0);
        optionPanel.add(chkDelay);

        l = new JLabel(lang.incPos() );
        op.setLayoutInfo(l, 2, 7, 60, 3);
        optionPanel.add(l);

        ButtonGroup bg1 = new ButtonGroup();
        rbAfter1 = new JRadioButton( lang.beginOfFile() );
        rbAfter1.addKeyListener(this);
        op.setLayoutInfo(rbAfter1, 2, 11, 30, 0);
        optionPanel.add(rbAfter1);
        bg1.add(rbAfter1);

        // The end-of-file option is selected by default, which matches the field default incAfter
        // = 2 and stays selected in MOD mode when a stored value lies outside 1 to 6.
        rbAfter2 = new JRadioButton( lang.endOfFile(), true );
        rbAfter2.addKeyListener(this);
        op.setLayoutInfo(rbAfter2, 2, 14, 30, 0);
        optionPanel.add(rbAfter2);
        bg1.add(rbAfter2);

        rbAfter3 = new JRadioButton( lang.afterLinks() );
        rbAfter3.addKeyListener(this);
        op.setLayoutInfo(rbAfter3, 2, 17, 30, 0);
        optionPanel.add(rbAfter3);
        bg1.add(rbAfter3);

        rbAfter4 = new JRadioButton( lang.afterDaemons() );
        rbAfter4.addKeyListener(this);
        op.setLayoutInfo(rbAfter4, 34, 11, 30, 0);
        optionPanel.add(rbAfter4);
        bg1.add(rbAfter4);

        rbAfter5 = new JRadioButton( lang.afterPrinters() );
        rbAfter5.addKeyListener(this);
        op.setLayoutInfo(rbAfter5, 34, 14, 30, 0);
        optionPanel.add(rbAfter5);
        bg1.add(rbAfter5);

        rbAfter6 = new JRadioButton( lang.afterFiles() );
        rbAfter6.addKeyListener(this);
        op.setLayoutInfo(rbAfter6, 34, 17, 30, 0);
        optionPanel.add(rbAfter6);
        bg1.add(rbAfter6);

        gbl.setLayoutInfo(optionPanel, 1, 10, gridxSize-2, 21);
        dlgPanel1.add(optionPanel);

        // create status bar
        status = new JLabel();
        status.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
        gbl.setLayoutInfo( status, 1, 32, gridxSize-2, 3);
        dlgPanel1.add(status);

        // create OK - Cancel - Help buttons
        JPanel controlPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT));

        okButton = new JButton( lang.ok() );
        okButton.addActionListener(this);
        controlPanel.add(okButton);

        cancelButton = new JButton( lang.cancel() );
        cancelButton.addActionListener(this);
        controlPanel.add(cancelButton);

        helpButton = new JButton( lang.help() );
        helpButton.addActionListener(this);
        controlPanel.add(helpButton);

        gbl.setLayoutInfo(controlPanel, 1, gridySize-5, gridxSize-2, 5);
        dlgPanel1.add(controlPanel);

        // If this is a MOD request, get the table values and
        // use to set the screen fields
        if ( action == MOD) {
            // Move the table values into screen fields
            int row = table.getSelectedRow();
            if (row >= 0) {
                Include i =
                    (Include) data.getItem("Include.class", row);

                // Include Member
                tfMember.setText( i.incMember );
                // The original member name is kept so modItem can find the entry even after the
                // user renames the member.
                oldKey = i.incMember;

                if ( i.bDelay )
                    chkDelay.setSelected( true );
                else
                  chkDelay.setSelected( false );

                if ( i.incAfter == 1 )
                  rbAfter1.setSelected( true );
                else if ( i.incAfter == 2 )
                  rbAfter2.setSelected( true );
                else if ( i.incAfter == 3 )
                  rbAfter3.setSelected( true );
                else if ( i.incAfter == 4 )
                  rbAfter4.setSelected( true );
                else if ( i.incAfter == 5 )
                  rbAfter5.setSelected( true );
                else if ( i.incAfter == 6 )
                  rbAfter6.setSelected( true );
            } // row is valid
        } // MOD action


        // The grid layout is installed after the components are added; their positions were
        // already recorded on gbl through setLayoutInfo.
        dlgPanel1.setLayout(gbl);
        // put it in the dialog
        adlg.getContentPane().add(dlgPanel1);

        adlg.pack();
        // Closing the window from its title bar disposes it without storing anything, the same as
        // Cancel.
        adlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        adlg.setLocationRelativeTo(frame);

      return adlg;
    }

    public void updateData() {

      // The member name is stored in upper case whatever case was typed.
      incMember = tfMember.getText().toUpperCase();

      if ( chkDelay.isSelected() )
          bDelay = true;
      else
        bDelay = false;


      // The buttons share one ButtonGroup, and one of them is always selected because rbAfter2
      // starts selected, so the final branch yields 6 only when rbAfter6 is chosen.
      if ( rbAfter1.isSelected() )
          incAfter = 1;
      else if ( rbAfter2.isSelected() )
          incAfter = 2;
      else if ( rbAfter3.isSelected() )
          incAfter = 3;
      else if ( rbAfter4.isSelected() )
            incAfter = 4;
      else if ( rbAfter5.isSelected() )
          incAfter = 5;
      else
          incAfter = 6;


      // For an add, a new row holding the member and YES or NO is put into the table, and row 0 is
      // added to the selection.
      if (action == ADD) {
        vValues = new Vector();
        vValues.addElement( incMember );
        if (bDelay)
          vValues.addElement( "YES" );
        else
          vValues.addElement( "NO" );

        JustARow dr = new JustARow(vTitles, vValues);
          tableData.addRow( dr );
          table.addRowSelectionInterval(0, 0);
      }

      else { // action == 1 (modify)
        // For a modify, columns 0 and 1 of the selected row are rewritten in place and handed back
        // to the model.
        int row = table.getSelectedRow();
        JustARow dr = (JustARow) tableData.getRow(row);

        dr.setValueAt( this.incMember, 0);
        if (bDelay)
          dr.setValueAt( "YES", 1 );
        else
          dr.setValueAt( "NO", 1 );

        tableData.updateRow( dr );
      }

      Include in;



      in = new Include(incMember, bDelay, incAfter);

      if (action == ADD)
        data.addItem( in );
      else
        data.modItem( in, oldKey );
    }

    public boolean syntaxOK() {

      // Any earlier message is cleared, so only the result of this check is shown.
      setStatus("");

      // check member name
      if ( tfMember.getText().length() == 0 ) {
        String tmp;

        tmp = lang.ID_MESSAGE048();
        setStatus( tmp );

        tfMember.requestFocus();
        return false;
      }

      return true;

    }

    /**
     * Adds one table row per Include in data.vIncludes, in vector order, with YES or NO in the
     * delay column; rows already in the table are not removed first.
     */
    public void refresh() {
    int i;
    Object c = null;
    Include in;

     Vector v2 = data.vIncludes;

        // Add new records to the table
        for (i = 0; i < v2.size(); i++) {
            in = (Include) v2.elementAt(i);

            Vector values = new Vector();

            values.addElement( in.incMember );

            if ( in.bDelay )
                values.addElement("YES");
            else
              values.addElement("NO");

            c = new JustARow(vTitles, values);
            tableData.addRow( (JustARow) c );
            // Each new row is added to the selection, so after the loop every listed row is
            // selected.
            table.addRowSelectionInterval(i, i);
        }
    } // refresh

} // ConfigTcpipIncludes
