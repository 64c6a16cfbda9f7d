/*
 * Edits NFS daemon settings in a Swing panel: a daemon ID, a translate table, and the names of an
 * NFS types member and an NFS configuration member, both shown with a ".L" suffix. Key releases
 * mark the owning ConfigTcpipPanel as modified and pass the configuration name to the
 * ConfigTcpipNfscfg object. F1 shows help; any other key runs syntax checks that report through
 * the panel status line. Buttons write a fixed types member into the panel's directory, have the
 * nfscfg from panel.getFiles() write the configuration member, open either member for editing, or
 * show help. refresh copies values from the shared ConfigTcpipData; setNfscfg must run before a
 * key is released in the configuration field.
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
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConfigTcpipNfs extends JPanel implements KeyListener, ActionListener{

    public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // GUI components
    JLabel label;
    JPanel typesPanel, configPanel, buttonPanel1, buttonPanel2;
    JTextField id, trans, tfTypes, tfConfig;
    /**
     * createTypes and editTypes stay null in navigator mode, while createMember and editMember are
     * always built but shown only outside navigator mode.
     */
    JButton createTypes, editTypes, createMember, editMember, helpButton;
    PowerGridLayout pgl;
    FlowLayout fl1, fl2;

    // data object
    ConfigTcpipData data;

    // data and surrounding JPanel
   ConfigTcpipPanel panel;

    // nfs configuration object
    ConfigTcpipNfscfg nfscfg;

    // language
    ConfigTcpipNLS lang;

     // checker
     ConfigTcpipChecker checker;

    /**
    * Construct a ConfigTcpipNfs panel object.
    *
    * @param panel ConfigTcpipPanel object which contains the data object
    * @param data Instance of a ConfigTcpipData object
    * @param checker checker object
    * @param lang  Class containing the language-dependent GUI strings
    */
    public ConfigTcpipNfs(ConfigTcpipPanel panel, ConfigTcpipData data,
    ConfigTcpipChecker checker, ConfigTcpipNLS lang){
        setBorder(new TitledBorder(lang.defNFSD()));
        this.data = data;
        this.panel = panel;
        this.lang = lang;
        this.checker = checker;
        // cx is the width given to both titled subpanels so they span the grid.
        int cx = ConfigTcpipPanel.cx;
        int cy = ConfigTcpipPanel.cy;

        pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
        setLayout(pgl);
        // show label
        label = new JLabel(lang.nfsdID());
        pgl.setLayoutInfo(label, 4, 5, 20, 0);
        add(label);
        id = new JTextField("");
        id.addKeyListener(this);
        pgl.setLayoutInfo(id, 25, 5, 26, 0);
        add(id);
        label = new JLabel(lang.translateTable());
        pgl.setLayoutInfo(label, 4, 9, 20, 0);
        add(label);
        trans = new JTextField("");
        trans.addKeyListener(this);
        pgl.setLayoutInfo(trans, 25, 9, 16, 0);
        add(trans);

        // NFS Types
        fl1 = new FlowLayout(FlowLayout.LEFT);
        typesPanel = new JPanel();
        typesPanel.setBorder(new TitledBorder(lang.nfsTypesMember()));
        typesPanel.setLayout(fl1);
        tfTypes = new JTextField("NFSTYPES", 8);
        tfTypes.addKeyListener(this);
        typesPanel.add(tfTypes);
        label = new JLabel(".L    ");
        typesPanel.add(label);
        // In navigator mode the types box holds only the name field and its ".L" label; with the
        // buttons left null, their branches in actionPerformed can never match.
        if( ! panel.calledFromNavigator ){
            createTypes = new JButton(lang.createDefault());
            createTypes.addActionListener(this);
            typesPanel.add(createTypes);
            editTypes = new JButton(lang.editMember());
            editTypes.addActionListener(this);
            typesPanel.add(editTypes);
        }
        pgl.setLayoutInfo(typesPanel, 3, 14, cx, 0);
        add(typesPanel);

        // NFS Configuration
        fl2 = new FlowLayout(FlowLayout.LEFT);
        configPanel = new JPanel();
        configPanel.setBorder(new TitledBorder(lang.nfsConfigMember()));
        configPanel.setLayout(fl2);
        tfConfig = new JTextField("NFSCFG", 8);
        tfConfig.addKeyListener(this);
        configPanel.add(tfConfig);
        label = new JLabel(".L    ");
        configPanel.add(label);
        // Listeners are attached even when the button is not added; helpButton is added in both
        // modes.
        createMember = new JButton(lang.createDefault());
        createMember.addActionListener(this);
        if( ! panel.calledFromNavigator )
            configPanel.add(createMember);
        editMember = new JButton(lang.editMember());
        editMember.addActionListener(this);
        if( ! panel.calledFromNavigator )
            configPanel.add(editMember);

        helpButton = new JButton(lang.help());
        helpButton.addActionListener(this);
        configPanel.add(helpButton);
        pgl.setLayoutInfo(configPanel, 3, 25, cx, 0);
        add(configPanel);

    }

    /**
    * Command Events
    *
    * @param event  Event data
    */
    public void actionPerformed(ActionEvent event){
        panel.setStatus("");
        // The status line is cleared first so that each action's message replaces the previous
        // one.
        if( event.getSource() == createTypes ){
            try {
                createNFSTypes();
                // createNFSTypes returns without error on an empty name after setting its own
                // message; this length test keeps that message from being overwritten by the
                // success text.
                if( tfTypes.getText().length() > 0 )
                    panel.setStatus(lang.fileCreatedOK());
            } catch (Exception e) {
                // Any failure, including the IOException thrown when checkError reports a write
                // problem, is appended to the status text via the exception's toString.
                panel.setStatus(lang.cannotCreateFile() + e);
                e.printStackTrace();
            }
        } else if( event.getSource() == editTypes ){
            String fn = tfTypes.getText();
            if( fn.length() > 0 ){
                try {
                    // The ".L" suffix is appended here, so "NFSTYPES" opens "NFSTYPES.L"; an empty
                    // name skips the call and returns focus to the field.
                    panel.editFile( fn + ".L");
                }
                catch (Exception e){
                    panel.setStatus(lang.cannotEditFile() + e);
                }
            } else {
                panel.setStatus(lang.noNameForTypesMember());
                tfTypes.requestFocus();
            }
        } else if( event.getSource() == createMember ){
            try {
                // The member is written by the nfscfg object returned from panel.getFiles(), not
                // by the one stored through setNfscfg.
                panel.getFiles().getNfscfg().writeNfscfg();
                panel.setStatus(lang.fileCreatedOK());
            } catch (Exception e) {
                panel.setStatus(lang.cannotCreateMember() + e);
            }
        }  else if( event.getSource() == editMember ){
            String fn = tfConfig.getText();
            if( fn.length() > 0 ){
                try {
                    panel.editFile( fn + ".L");
                }
                catch (Exception e){
                    panel.setStatus(lang.cannotEditFile() + e);
                }
            } else {
                panel.setStatus(lang.noNameForCfgMember());
                tfConfig.requestFocus();
            }
        } else if( event.getSource() == helpButton )
           panel.displayHelp(TcpHelp.HELP_DLG_NFS);
    }

    /**
    * Method to implement keyListener
    *
    * @param event KeyEvent
    */
    public void keyPressed(KeyEvent event){
    }

   /**
    * Method to implement keyListener.
    * Store to the object and process keys F1
    *
    * @param event KeyEvent
    */
    public void keyReleased(KeyEvent event){
        panel.setStatus("");
        // Every key release sets the modified flag, including F1 and keys that leave the text
        // unchanged.
        panel.setModified(true);
        // Only the configuration member name is pushed on each key; it is trimmed the same way as
        // in getFilename, so "  NFSCFG " becomes "NFSCFG". This dereferences nfscfg, which is null
        // until setNfscfg runs.
        if( event.getSource() == tfConfig )
           nfscfg.setFilename(tfConfig.getText().trim());
        // F1 shows help for the focused field instead of running the checks; F1 from any other
        // source shows nothing.
        if( event.getKeyCode() == KeyEvent.VK_F1){
           if( event.getSource() == id )
                panel.displayHelp(TcpHelp.HELP_DID_ID);
            else if( event.getSource() == trans)
               panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
            else if( event.getSource() == tfTypes)
               panel.displayHelp(TcpHelp.HELP_DID_TYPES);
            else if( event.getSource() == tfConfig)
               panel.displayHelp(TcpHelp.HELP_DID_CONFIG);
        } else
          checkSyntax(event);
    }

    /**
    * Method to implement keyListener
    *
    * @param event KeyEvent
    */
    public void keyTyped(KeyEvent event){
    }

    /**
     * Supplies the object that keyReleased keeps updated with the configuration member name.
     */
    public void setNfscfg(ConfigTcpipNfscfg nfscfg){
        this.nfscfg = nfscfg;
    }

    /**
    * Check syntax of input
    *
    * @param event KeyEvent
    */
    public void checkSyntax(KeyEvent event){
        // The branches are tried in order and only the first match sets a message. The first three
        // fire only when the event's own field is empty.
        panel.setStatus("");
        if( event.getSource() == tfTypes &&
           tfTypes.getText().length() == 0 ){
            panel.setStatus(lang.noNameForTypesMember());
            tfTypes.requestFocus();
        } else if( event.getSource() == tfConfig &&
           tfConfig.getText().length() == 0 ){
            panel.setStatus(lang.noNameForCfgMember());
            tfConfig.requestFocus();
        } else if( event.getSource() == id &&
           id.getText().length() == 0 ){
            panel.setStatus(lang.nfsdidMissing());
            id.requestFocus();
       } else if (checker.strcspn(id.getText().toUpperCase(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ" ) != 0 &&
                 trans.getText().length() > 0){
            panel.setStatus(lang.ID_MESSAGE005());
            id.requestFocus();
        }
    }

   /**
    * Create Nfstypes member
    */ 
    public void createNFSTypes()throws IOException{
        // With an empty name nothing is written and no exception is thrown, so the caller sees the
        // return as success.
        String typesmember = tfTypes.getText();
        if(typesmember.length() == 0)
        {
           panel.setStatus(lang.noNameForTypesMember());
           return;
        }

        // The path is the panel directory, the platform separator and the name plus ".L";
        // FileWriter replaces any existing file of that name.
        String filesep = System.getProperty("file.separator");
        File file = new File(panel.getDirectory() + filesep +
                             typesmember + ".L");
        PrintWriter writer = new PrintWriter(new BufferedWriter(
                             new FileWriter(file)));
        // Header lines start with "*"; only the member name and the creation time from
        // Date.toString vary between runs.
        writer.println ("* ------------------------------------------------");
        writer.println ("*  "+ typesmember+".L");
        writer.println ("*");
        writer.println ("*  TCP/IP For VSE/ESA NFS Types Member");
        Date date = new Date();
        writer.println ("*  CREATED "+date.toString());
        writer.println ("*  By TCP/IP For VSE/ESA Configuration Support");
        writer.println ("*  VSE/ESA 2.7 ");
        writer.println ("*");
        // The body lines below are fixed text, written the same way on every call.
        writer.println ("A     ASCII");
        writer.println ("ASM   ASCII");
        writer.println ("B     ASCII");
        writer.println ("C     ASCII");
        writer.println ("COB   ASCII");
        writer.println ("CBL   ASCII");
        writer.println ("L     ASCII");
        writer.println ("P     ASCII");
        writer.println ("I     ASCII");
        writer.println ("Z     ASCII");
        // PrintWriter does not throw on write errors, so checkError after close is the only way a
        // failed write is turned into an IOException.
        writer.close();
        if (writer.checkError())
            throw new IOException("Error writing " + file);
    }

    /**
    * Get name of configuration member
    *
    * @return member name trimmed
    */ 
    public String getFilename(){
       return tfConfig.getText().trim();
    }

   /**
    * Reset fields to defaults.
    */
    public void reset(){
       // The member names go back to their constructor defaults instead of being cleared like the
       // ID and translate table.
       id.setText("");
       trans.setText("");
       tfTypes.setText("NFSTYPES");
       tfConfig.setText("NFSCFG");
    }

  /**
    * Sync fields with object
    */
    public void refresh(){
       id.setText(data.nfsId);
       trans.setText(data.nfsTranslate);
       // An empty stored member name leaves the current field text, so the defaults survive a
       // refresh from empty data.
       if( data.nfsTypesmember.length() > 0 )
           tfTypes.setText(data.nfsTypesmember);
       if( data.nfsCfgmember.length() > 0 )
          tfConfig.setText(data.nfsCfgmember);
    }
}
