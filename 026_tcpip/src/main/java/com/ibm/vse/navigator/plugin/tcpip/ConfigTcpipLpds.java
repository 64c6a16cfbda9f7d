/*
 * Manages the LPD printer definitions panel: a five-column table of printer, queue, library,
 * sub-library and translate table, backed by data.vLpds, plus a modal dialog to add or change one
 * entry. actionPerformed handles the panel's Add, Modify and Delete buttons and the dialog's OK,
 * Cancel and Help buttons. Add and Modify set the shared action field before showDialog builds new
 * input fields. OK runs syntaxOK and then updateData, which writes the values to both the table
 * row and the configuration data. F1 in a dialog field shows help for that field, and refresh
 * fills the table from data.vLpds.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 *  This class manages user actions for LPDS definition panel
 */
public class ConfigTcpipLpds extends TcpipDefinition
{

   public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    JLabel label;
    JTextField retry;

   
    /**
     * Hold the values last read by updateData; all are upper-cased except the queue, which is
     * taken from the combo box as it stands.
     */
    String  lpdPrinter="";          // printer name
    String  lpdQueue="";            // queue
    String  lpdLib="";              // library
    String  lpdSublib="";           // sub-library
    String  lpdTranslate="";        // translate table name

    /**
     * These fields are created anew on each showDialog call, so keyReleased, syntaxOK and
     * updateData only see the fields of the most recent dialog.
     */
    JTextField tfPrinter;           // field for printer name
    JComboBox  cbQueue;             // queue combo with file list and free entry field
    JTextField tfLib;               // field for assigned library
    JTextField tfSublib;            // field for assigned sub-library
    JTextField tfTranslate;         // field for translate table
   
   public ConfigTcpipLpds(JFrame dlgParent, ConfigTcpipPanel parent, ConfigTcpipData cfgData, ConfigTcpipNLS language)
   {
       super(dlgParent, parent, cfgData, language);
       setBorder (new TitledBorder(language.defLpds()));
        // The column order set here must match the positions 0 to 4 used by setValueAt in
        // updateData and the element order in refresh.
        vTitles = new Vector();
        vTitles.addElement(language.printer());
        vTitles.addElement(language.queue());
        vTitles.addElement(language.library());
        vTitles.addElement(language.sublibrary());
        vTitles.addElement(language.translate());
        JustARow title = new JustARow(vTitles);
        tableData = new TcpTableModel(title);
        table.setModel(tableData);
        // The delete branch removes data.vLpds at the selected table index, so table rows have to
        // stay in the same order as the data vector.
        tableData.setSortingColumn(-1);
    }


    /**
     * Only F1 is handled, and the help topic is chosen by comparing the event source with each
     * dialog field.
     */
    public void keyReleased(KeyEvent e)
    {
        if (e.getKeyCode()==java.awt.event.KeyEvent.VK_F1)
        {
            if (e.getSource() == tfPrinter)
                panel.displayHelp(TcpHelp.HELP_DID_PRINTER);
            else if (e.getSource() == cbQueue)
                panel.displayHelp(TcpHelp.HELP_DID_QUEUE);
            else if (e.getSource() == tfLib)
                panel.displayHelp(TcpHelp.HELP_DID_LIB);
            else if (e.getSource() == tfSublib)
                panel.displayHelp(TcpHelp.HELP_DID_SUBLIB);
            else if (e.getSource() == tfTranslate)
                panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
        }
    }
    
    // actionPerformed
    // This method catches all events on the Lpds panel and its dialog
    public void actionPerformed(ActionEvent e)
    {
        // 'Add' button clicked.
        if (e.getSource()==addButton)
        {
            // action is read later by showDialog to pick the title and whether to prefill, and by
            // updateData to append or modify.
            action = ADD; 
            dlg = showDialog(); 
            dlg.show();
        } else // 'Modify' button clicked 
        if (e.getSource()==modButton && table.getSelectedRow() >= 0)
        {
            action = MOD;
            dlg = showDialog();
            dlg.show();
        } else // 'Delete' button clicked
        if (e.getSource()==delButton && table.getSelectedRow() >= 0)
        {
            // The entry is removed at the same index from the data vector and from the table
            // model, which keeps the two aligned.
            panel.setModified(true);
            int idx = table.getSelectedRow();
            JustARow row = (JustARow) tableData.getRow(idx);
            data.vLpds.removeElementAt(idx);
            tableData.deleteRow(idx);
            // An empty table disables the buttons; otherwise the selection moves to the row above,
            // e.g. deleting row 3 selects row 2, and deleting row 0 selects the new row 0.
            if (tableData.getRowCount()==0)
                disableButtons();
            else
            if (idx > 0)
                table.addRowSelectionInterval(idx-1,idx-1);
            else 
                table.addRowSelectionInterval(0,0);
        } else // 'Ok' button in Lpds dialog
         if (e.getSource()==okButton)
           {
                // When validation fails the dialog stays open, and syntaxOK has already put a
                // message in the status line.
                if (syntaxOK())
                {
                    panel.setModified(true);
                    updateData();
                    enableButtons();
                    dlg.dispose();
                    // Clearing dlg after dispose lets the next Add or Modify build a new dialog.
                    dlg = null;
                }
           } else // 'Cancel' button in Lpds dialog
           if (e.getSource()==cancelButton)
           {
                dlg.dispose();
                dlg = null;
           } else //  'Help' button in Lpds dialog
           if (e.getSource()==helpButton)
                panel.displayHelp(TcpHelp.HELP_DLG_LPD);
     } // actionPerformed
    
    
   
    // showDialog
    // General dialog displays for Lpds panel. 
    // When 'action'==0, displays 'Add' dialog
    // When 'action'==1, displays 'Modify' dialog
    public JDialog showDialog()
    {
        JLabel                      lbl;                    // used for initializing labels
        // The grid is 90 by 39 units: required fields use rows 1 to 12, optional fields rows 14 to
        // 29, the status line starts at 31 (39 - 8) and the buttons at 34 (39 - 5), ending exactly
        // at 39.
        int                         maxX = 90;
        int                         maxY = 39;
        PowerGridLayout             layout = new  PowerGridLayout(maxX,maxY);
        String                      title;

        if (action == ADD)
            title = lang.addLpd();
        else 
            title = lang.changeLpd();
        // The third argument makes the dialog modal, so the frame is blocked until OK or Cancel
        // disposes it.
        JDialog dlg = new JDialog(frame, title, true);
        JPanel panel = new JPanel();

        JPanel p1 = new JPanel();
        PowerGridLayout  insets = new  PowerGridLayout(maxX-2,12);
        p1.setLayout(insets);
        p1.setBorder(new TitledBorder(lang.reqParam()));
        lbl = new JLabel(lang.printer());
        insets.setLayoutInfo(lbl,2,3,24,3);
        p1.add(lbl);

        tfPrinter = new JTextField();
        tfPrinter.addKeyListener(this);
        insets.setLayoutInfo(tfPrinter,27,3,48,0);
        p1.add(tfPrinter);

        lbl = new JLabel(lang.queue());
        insets.setLayoutInfo(lbl,2,7,24,3);
        p1.add(lbl);

       cbQueue = new JComboBox();
        cbQueue.setEditable(true);
        cbQueue.addKeyListener(this);
        DFile dtaf;
        // Queue suggestions come from every file in data.vDFiles whose public name is not empty;
        // the user can still type any value because the combo box is editable.
        for (int i=0; i<data.vDFiles.size(); i++)
        {
            dtaf = (DFile) data.vDFiles.elementAt(i);
            if (dtaf.filPublic.length()>0)
            {
                // A name without a dot that contains POWER gets ".<queue>.<class>" appended, and
                // one containing PRD or PRIMARY gets ".<sublib>"; e.g. "PRD2" becomes
                // "PRD2.<sublib>" while "PRD2.CONFIG" is listed unchanged. POWER is tested first,
                // so it wins when a name contains both.
                if (dtaf.filPublic.indexOf("POWER")>=0 && dtaf.filPublic.indexOf(".")<0)
                    cbQueue.addItem(dtaf.filPublic + ".<queue>.<class>");
                else if (dtaf.filPublic.indexOf("PRD")>=0 && dtaf.filPublic.indexOf(".")<0)
                    cbQueue.addItem(dtaf.filPublic + ".<sublib>");
                else if (dtaf.filPublic.indexOf("PRIMARY")>=0 && dtaf.filPublic.indexOf(".")<0)
                    cbQueue.addItem(dtaf.filPublic + ".<sublib>");
                else
                    cbQueue.addItem(dtaf.filPublic);
            }
        }
        insets.setLayoutInfo(cbQueue,27,7,48,0);
        p1.add(cbQueue);
        layout.setLayoutInfo(p1,1,1,maxX-2,12);
        panel.add(p1);

        JPanel p2 = new JPanel();
        PowerGridLayout optLayout = new  PowerGridLayout(maxX-2,16);
        p2.setLayout(optLayout);
        p2.setBorder(new TitledBorder(lang.optParam()));
        lbl  = new JLabel(lang.library());
        optLayout.setLayoutInfo(lbl,2,3,24,3);
        p2.add(lbl);

        tfLib  = new JTextField("");
        tfLib.addKeyListener(this);
        optLayout.setLayoutInfo(tfLib,27,3,32,0);
        p2.add(tfLib);

        lbl  = new JLabel(lang.sublibrary());
        optLayout.setLayoutInfo(lbl,2,7,24,3);
        p2.add(lbl);

        // TEMP is the default for a new entry; for Modify it is overwritten by the stored value
        // below.
        tfSublib  = new JTextField("TEMP");
        tfSublib.addKeyListener(this);
        optLayout.setLayoutInfo(tfSublib,27,7,32,0);
        p2.add(tfSublib);

        lbl  = new JLabel(lang.translate());
        optLayout.setLayoutInfo(lbl,2,11,24,3);
        p2.add(lbl);

        tfTranslate = new JTextField("");
        tfTranslate.addKeyListener(this);
        optLayout.setLayoutInfo(tfTranslate,27,11,32,0);
        p2.add(tfTranslate);
        layout.setLayoutInfo(p2,1,14,maxX-2,16);
        panel.add(p2);

        status = new JLabel();
        status.setBorder(new BevelBorder(BevelBorder.LOWERED));
        layout.setLayoutInfo(status,1,maxY-8,maxX-2,3);
        panel.add(status);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton(lang.ok());
        okButton.addActionListener(this);
        p3.add(okButton);
        cancelButton = new JButton(lang.cancel());
        cancelButton.addActionListener(this);
        p3.add(cancelButton);
        helpButton = new JButton(lang.help());
        helpButton.addActionListener(this);
        p3.add(helpButton);
        layout.setLayoutInfo(p3,1,maxY-5,maxX-2,5);
        panel.add(p3);

        // For Modify the fields are prefilled from the data item at the selected row.
        if (action == MOD)
        {
            int rowno = table.getSelectedRow();
            if (rowno >= 0)
            {
                Lpd hd = (Lpd) data.getItem("Lpd.class",rowno);
                tfPrinter.setText(hd.lpdPrinter);
                // oldKey keeps the original printer name so that modItem can locate the entry even
                // if the printer name is edited.
                oldKey = hd.lpdPrinter;
                cbQueue.setSelectedItem(hd.lpdQueue);
                tfLib.setText(hd.lpdLib);
                tfSublib.setText(hd.lpdSublib);
                tfTranslate.setText(hd.lpdTranslate);
            }
        }
        panel.setLayout(layout);
        dlg.getContentPane().add(panel);
        dlg.pack();
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(frame);
        return dlg;
    }  // showDialog


    public void updateData()
    {
        // The text fields are upper-cased before storing, but the queue keeps its case and any
        // template text such as "<sublib>" that the user did not replace.
        lpdPrinter  = tfPrinter.getText().toUpperCase();
        lpdQueue = (String) cbQueue.getSelectedItem();
        lpdLib   = tfLib.getText().toUpperCase();
        lpdSublib= tfSublib.getText().toUpperCase();
        lpdTranslate =  tfTranslate.getText().toUpperCase();
        if (action == ADD)
        {
            vValues = new Vector();
            vValues.addElement(lpdPrinter);
            vValues.addElement(lpdQueue);
            vValues.addElement(lpdLib);
            vValues.addElement(lpdSublib);
            vValues.addElement(lpdTranslate);
            JustARow newRow = new JustARow(vTitles, vValues);
            tableData.addRow(newRow);
            // After an add the first table row is selected.
            table.addRowSelectionInterval(0,0);
        } else
        {
            // Modify rewrites the selected row in place, using the same column positions as
            // vTitles.
            int idx = table.getSelectedRow();
            JustARow rw = (JustARow) tableData.getRow(idx);
            rw.setValueAt(lpdPrinter,0);
            rw.setValueAt(lpdQueue,1);
            rw.setValueAt(lpdLib,2);
            rw.setValueAt(lpdSublib,3);
            rw.setValueAt(lpdTranslate,4);
            tableData.updateRow(rw);
        }
        // The data item is built from the same values as the table row, so table and data stay in
        // step.
        Lpd newItem = new Lpd(lpdPrinter,lpdQueue,lpdLib, lpdSublib,lpdTranslate);
        if (action==ADD)
            data.addItem(newItem);
        else 
            data.modItem(newItem,oldKey);
    }
    
    // syntaxOK
    // Checks that printer and queue are given
    public boolean syntaxOK()
    {
        setStatus("");
        // Only the length is tested, so a field holding just blanks passes; both checks use the
        // same message and move focus to the empty field.
        if (tfPrinter.getText().length() == 0)
        {
            setStatus(lang.ID_MESSAGE048());
            tfPrinter.requestFocus();
            return false;
        }
        // The null test comes first because an editable combo box with nothing chosen or typed may
        // return null.
        if (cbQueue.getSelectedItem() == null ||
             ((String) cbQueue.getSelectedItem()).length() == 0)
        {
            setStatus(lang.ID_MESSAGE048());
            cbQueue.requestFocus();
            return false;
        }
        return true;
    } // syntaxOK
    
    /**
    *  Renews data from a data array into a table after detail data changed
    */
    public void refresh()
    {
        String str = null;
        Vector vLpds = data.vLpds;
        Lpd tcp;
        // Rows are appended in vLpds order, so table index i matches vector index i only when the
        // table was empty before the call; this method does not clear it.
        for (int i=0; i<vLpds.size(); i++)
        {
            tcp = (Lpd) vLpds.elementAt(i);
            Vector vValues = new Vector();
            vValues.addElement(tcp.lpdPrinter);
            vValues.addElement(tcp.lpdQueue);
            vValues.addElement(tcp.lpdLib);
            vValues.addElement(tcp.lpdSublib);
            vValues.addElement(tcp.lpdTranslate);
            JustARow newRow = new JustARow(vTitles, vValues);
            tableData.addRow(newRow);
            table.addRowSelectionInterval(i,i);
        }
    }
    
}  // ConfigTcpipLpds
