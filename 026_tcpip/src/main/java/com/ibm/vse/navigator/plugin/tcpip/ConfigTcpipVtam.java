/*
 * Builds a panel that writes a VTAM APPL member, a text file named after the member field plus
 * ".B" in the panel's directory, from the telnet daemon entries in data.vTelnetds. createMember
 * must succeed before upload is enabled; browse opens the file through the panel, and upload,
 * offered only when calledFromNavigator, sends it to the library and sublibrary typed in. Each key
 * release in the member field copies its text into data.bbkMember. genApplStmt, getCount and
 * getBlanks format each APPL line so that the APPL keyword starts at the same column.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

// VTAM APPL definitions
public class ConfigTcpipVtam extends JPanel implements ActionListener, KeyListener {

    public static final String copyright_notice = "Licensed Materials - Property of IBM "     //$NON-NLS-1$
                                 + "(C) Copyright IBM Corp. 2004 "                            //$NON-NLS-1$
                                 + "   All Rights Reserved. US Government Users "              //$NON-NLS-1$
                                 + "Restricted Rights - Use, duplication or disclosure "      //$NON-NLS-1$
                                 + "restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$

    JLabel label;
    JPanel buttonPanel;
    JButton createButton;
    JButton browseButton;
    JButton uploadButton;
    JButton helpButton;
    JTextField tfMember;
    JTextField tfLib;
    JTextField tfSublib;
    
    PowerGridLayout pgbl;
    ConfigTcpipPanel panel;
    ConfigTcpipData data;
    ConfigTcpipNLS lang; 

    /**
     * When false, the upload label, fields and button are never added, and tfLib and tfSublib stay
     * null.
     */
    boolean calledFromNavigator = false;

    public ConfigTcpipVtam(ConfigTcpipPanel panel, ConfigTcpipData data,
                         ConfigTcpipNLS lang, boolean calledFromNavigator) {

        this.setBorder(new TitledBorder(lang.createVtamDefs()));

        this.calledFromNavigator = calledFromNavigator;
        
        this.panel=panel;
        this.data=data;
        this.lang=lang;
        
        pgbl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
        this.setLayout(pgbl);

        int x = ConfigTcpipPanel.cx;
        int y = ConfigTcpipPanel.cy;

        // create VTAM statements ----------------------------------------------------

        label = new JLabel(lang.member()); 
        pgbl.setLayoutInfo(label, 4, 10,20,0);
        this.add(label);
        tfMember = new JTextField("TCPAPP00");
        tfMember.addKeyListener(this);
        pgbl.setLayoutInfo(tfMember, 26, 10, 20, 0);
        this.add(tfMember);
        label = new JLabel(".B");
        pgbl.setLayoutInfo(label, 47, 10,10,0);
        this.add(label);
        label = new JLabel(lang.vtamNote());
        pgbl.setLayoutInfo(label, 4 ,16,ConfigTcpipPanel.width-4,0);
        this.add(label);
        
        if (calledFromNavigator) {
            label = new JLabel("Upload to:"); 
            pgbl.setLayoutInfo(label, 4, 30,20,0);
            this.add(label);
            // The library fields start disabled and are enabled only after a member has been
            // created.
            tfLib = new JTextField("PRD2");
            pgbl.setLayoutInfo(tfLib, 26, 30, 16, 0);
            this.add(tfLib);
            tfLib.setEnabled(false);
            label = new JLabel(".");
            pgbl.setLayoutInfo(label, 43, 30,3,0);
            this.add(label);
            tfSublib = new JTextField("CONFIG");
            pgbl.setLayoutInfo(tfSublib, 45, 30, 16, 0);
            this.add(tfSublib);
            tfSublib.setEnabled(false);
        }

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        createButton = new JButton(lang.createMember());
        createButton.addActionListener(this);
        buttonPanel.add(createButton);
        browseButton = new JButton(lang.browseMember());
        browseButton.addActionListener(this);
        buttonPanel.add(browseButton);
        // The upload button is always constructed, so the create path can enable it, but it gets a
        // listener and is shown only from the navigator, starting disabled.
        uploadButton = new JButton(lang.uploadMember());
        if (calledFromNavigator) {
            uploadButton.addActionListener(this);
            buttonPanel.add(uploadButton);
            uploadButton.setEnabled(false);
        }
        helpButton = new JButton(lang.help());
        helpButton.addActionListener(this);
        buttonPanel.add(helpButton);
        pgbl.setLayoutInfo(buttonPanel, 2, ConfigTcpipPanel.row0,
                               ConfigTcpipPanel.width-4,
                               0);
        this.add(buttonPanel);

        // ----------------------------------------------------------------------------
        
    }

    // process events passed to this panel
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == helpButton) {
            panel.displayHelp(TcpHelp.HELP_DID_VTAMDEFS); 
        } else {

            // Every action other than help needs a member name; an empty one shows message 048
            // instead.
            String s = tfMember.getText();
            if (s!=null && s.length()>0) {

                try {

                    if (e.getSource() == createButton) {
                        if (createMember())
                            {
                                // Upload becomes available only when createMember returns true,
                                // that is when at least one daemon line was written.
                                uploadButton.setEnabled(true);
                                // upload fields exist only when called from the navigator
                                if (calledFromNavigator) {
                                    tfLib.setEnabled(true);
                                    tfSublib.setEnabled(true);
                                }
                            }
                    }
                    else if (e.getSource() == browseButton)
                        panel.editFile(s+".B"); //$NON-NLS-1$
                    else if (e.getSource() == uploadButton)
                        {
                            if (tfLib.getText().length()==0 ||
                                tfSublib.getText().length()==0)
                                panel.setStatus("Please enter a valid VSE library and sublibrary.");
                            else
                                {
                                    // Library and sublibrary are uppercased before the upload; the
                                    // returned string is shown as status and the main frame is
                                    // brought to the front.
                                    String rc = panel.getPlugin().uploadBBook(tfLib.getText().toUpperCase(), 
                                                                              tfSublib.getText().toUpperCase(), 
                                                                              panel.getDirectory(),
                                                                              s+".B");
                                    panel.setStatus(rc);
                                    panel.getFrame().toFront();
                                }
                        }

                } catch (IOException eio) {
                    // I/O errors from creating the member are shown in the status line rather than
                    // passed on.
                    panel.setStatus(eio.toString());
                }
                
            } else {
                panel.setStatus(lang.ID_MESSAGE048());
            }

        }
        
    }

    // key released event
    public void keyReleased(KeyEvent e) {
        // Runs for every key, before the F1 check, so data holds the member name currently typed
        // even if no member has been created.
        if (e.getSource() == tfMember) {
            data.bbkMember = tfMember.getText();
        }
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            if (e.getSource() == tfMember) {
                panel.displayHelp(TcpHelp.HELP_DID_VTAMDEFS); 
            }
        }
    }  
    // not used
    public void keyPressed(KeyEvent e) {}
    // not used
    public void keyTyped(KeyEvent e) {}

    // create VTAM member
    public boolean createMember() throws IOException {

        // Returned result: true only when at least one daemon with a non-empty name produced APPL
        // lines.
        boolean b = false;
        String path = panel.getDirectory();
        String sep = System.getProperty("file.separator"); //$NON-NLS-1$
        
        String name = tfMember.getText();
        if (name==null || name.length()==0)
            return b;
        
        // The file path is directory, separator, member name and ".B"; member TCPAPP00, for
        // example, gives TCPAPP00.B in the panel directory.
        path+=sep;
        path+=name;
        path+=".B";
        File file = new File(path); 
        // Opening the FileWriter creates or empties the file at once, so when no telnetd is
        // defined the file is left empty and false is returned.
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));

        // if no telnetd defined, don't waste time ...
        if (data.vTelnetds.size()==0) {
            pw.close();
            panel.setStatus(lang.noTelnetds());
            return b;
        }
        
        pw.println("* ------------------------------------------------");
        pw.println("*  DEFINE VTAM APPL FOR TCP/IP TELNET SESSIONS");
        pw.println("* ------------------------------------------------");
        pw.println("*");
        pw.println("TCPAPPL  VBUILD TYPE=APPL");

        int count;

        String s;
        
        for (int i=0; i<data.vTelnetds.size(); i++) {
            
            Telnetd r = (Telnetd)data.vTelnetds.elementAt(i);
            
            // if no daemon defined, skip ...
            if (r.telDaemon.length()<=0)
                continue;
            
            b = true;

            // With a count above 1, one line per terminal is written with a two-digit suffix, so
            // the name is cut to 6 characters to keep name plus suffix at 8: name TELNETAB with
            // count 3 gives TELNET01, TELNET02 and TELNET03. The cut is stored back into the
            // Telnetd entry.
            if (r.telCount.length()!=0 && (new Integer(r.telCount)).intValue()>1) {

                count = (new Integer(r.telCount)).intValue(); 
                s = r.telTermname.toUpperCase();

                if (r.telTermname.length()>6) { 
                    r.telTermname = r.telTermname.substring(0, 6); 
                }
                
                for (int cnt=1; cnt<=count; cnt++) {
                    pw.println(genApplStmt(r.telTermname, cnt));
                }

            } else {

                // count not defined
                if (r.telTermname.length()>8) { 
                    // Without a count, one unnumbered line is written; the name is cut to 8
                    // characters and again stored back.
                    r.telTermname = r.telTermname.substring(0, 8); 
                }
                s = r.telTermname.toUpperCase();

                pw.println(genApplStmt(r.telTermname, 0));
            }

        }
        
        pw.println("*");
        pw.close();
        // PrintWriter does not throw on write errors, so checkError is the only way to see one;
        // when it reports an error, the success status is skipped.
        if (pw.checkError())
            throw new IOException("Error writing " + path);
        panel.setStatus(lang.bbookCreated1()+path+lang.bbookCreated2());
        
        return b;
    }

    // append appl statment
    public String genApplStmt(String name, int count) {

        // Counts outside 0..99 produce an empty line.
        if (count<0 || count>99) return ""; //$NON-NLS-1$

        // The blanks fill the label to 9 characters so that APPL starts in column 10: count 0
        // leaves room for 1 blank, while a count reserves 2 digits and 1 blank. TELNET with count
        // 3 gives l=1 and "TELNET03 APPL  AUTH=(ACQ)". A label longer than 9 gives a negative l
        // and no blanks.
        int l;
        if (count==0)
            l=10-name.length()-1;
        else
            l=10-name.length()-3;
        
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(getCount(count));
        sb.append(getBlanks(l));
        sb.append("APPL  AUTH=(ACQ)");
        return sb.toString();
    }

    // count 1,2,3,...
    public String getCount(int count) {
        // 0 gives no suffix, 1 to 9 are padded to 01..09, 10 to 99 are used as they are, and
        // anything else gives an empty suffix.
        if (count==0)
            return "";
        else
            if (count <10)
                return "0"+count;
            else
                if (count >9 && count <100)
                    return ""+count;
                else
                    return "";
    }

    // get blanks
    public String getBlanks(int blanks) {

        // Zero or negative counts return an empty string.
        String s = "";
        for (int i=0; i<blanks; i++) {
            s+=" ";
        }
        return s;
    }

    // reset
    public void reset() {
        // Restores the default name only in the field; data.bbkMember changes only through
        // keyReleased, so it keeps its previous value.
        tfMember.setText("TCPAPP00");
    }

    // refresh with original data
    public void refresh() {
    }

}  // class ConfigTcpipVtam
