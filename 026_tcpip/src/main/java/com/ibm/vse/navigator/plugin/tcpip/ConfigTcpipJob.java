/*
 * A form panel that collects the parameters of a job and writes a job control file into the
 * directory of the owning panel. The fields start with fixed defaults, such as job name TCPIP00,
 * class 7, ID 00, disposition L and a LIBDEF search list, and reset restores them. Create calls
 * writeJob, which writes the JOB statement, LIBDEF, SETPFIX and the EXEC of IPNET, with an INIT
 * member built from the configuration file name and the ID; Edit passes name + ".JOB" to
 * panel.editFile. Key releases and changes to the combo box or checkbox mark the configuration as
 * modified, and F1 opens the help topic of the focused field.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: ConfigTcpipJob</p>
 * <p>Description: This class represents the 'JOB' configuration file</p>
 *
 */
public class ConfigTcpipJob extends JPanel implements ActionListener, KeyListener {


	public static final String copyright_notice =
    "Licensed Materials - Property of Acme " +
    "(C) Copyright Acme Ltd. 2004 " +
    "   All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * One label variable is reused for each caption, since no caption needs to be reached after
     * the constructor finishes.
     */
    JLabel    label;
    JPanel libdefPanel;
    JPanel buttonPanel;
    JTextField tfName;
    JTextField tfUser;
    JTextField tfPassw;
    JTextField tfClass;
    JTextField tfId;
    JTextField tfLibdef;
    JComboBox  cbDisp;
    JCheckBox chkUpper;
    JButton createButton;
    JButton editButton;

    PowerGridLayout pgl;
    PowerGridLayout pgl2;

    ConfigTcpipData data;
    ConfigTcpipPanel panel;
    ConfigTcpipNLS lang;


    public ConfigTcpipJob(ConfigTcpipData d, ConfigTcpipPanel p, ConfigTcpipNLS n) {
        super();

        setBorder( new TitledBorder(n.createJobTitle() ) );

        // Positions passed to setLayoutInfo are grid units on a grid sized by the constants that
        // ConfigTcpipPanel shares.
        pgl = new PowerGridLayout(ConfigTcpipPanel.width, ConfigTcpipPanel.height);
        setLayout( pgl );
        this.data = d;
        this.panel = p;
        this.lang = n;

        label = new JLabel(n.jobname());
        pgl.setLayoutInfo( label, 3, 4, 20, 3 );
        add( label );

        // The file name written is this text plus ".JOB", for example TCPIP00.JOB.
        tfName = new JTextField("TCPIP00");
        tfName.addKeyListener(this);
        pgl.setLayoutInfo( tfName, 24, 4, 20, 0, false );
        add( tfName );

        label = new JLabel(".JOB");
        pgl.setLayoutInfo( label, 45, 4, 20, 0);
        add( label );

        label = new JLabel(n.classname());
        pgl.setLayoutInfo( label, 56, 4, 12, 3 );
        add( label );

        tfClass = new JTextField("7");
        tfClass.addKeyListener(this);
        pgl.setLayoutInfo( tfClass, 75, 4, 10, 0, false);
        add( tfClass );

        label = new JLabel(n.disp());
        pgl.setLayoutInfo( label, 3, 9, 30, 3 );
        add( label );

        // The selected entry is written as DISP= in the JOB statement; the action listener only
        // marks the configuration as modified.
        cbDisp = new JComboBox();
        cbDisp.addKeyListener(this);
        cbDisp.addItem("D");
        cbDisp.addItem("L");
        cbDisp.addItem("K");
        cbDisp.addItem("H");
        cbDisp.setSelectedItem("L");
        cbDisp.addActionListener(this);
        pgl.setLayoutInfo( cbDisp, 24, 9, 20, 0, false );
        add( cbDisp );

        label = new JLabel(n.id());
        pgl.setLayoutInfo( label, 56, 9, 12, 3 );
        add( label );

        tfId = new JTextField("00");
        tfId.addKeyListener(this);
        pgl.setLayoutInfo( tfId, 75, 9, 10, 0, false);
        add( tfId );

        label = new JLabel( n.userid() );
        pgl.setLayoutInfo( label, 3, 14, 20, 3 );
        add( label );

        tfUser = new JTextField();
        tfUser.addKeyListener(this);
        pgl.setLayoutInfo( tfUser, 24, 14, 20, 0, false );
        add( tfUser );


        label = new JLabel( n.password() );
        pgl.setLayoutInfo( label, 56, 14, 18, 3 );
        add( label );

        tfPassw = new JTextField();
        tfPassw.addKeyListener(this);
        pgl.setLayoutInfo( tfPassw, 75, 14, 16, 0, false );
        add( tfPassw );

        int cx = ConfigTcpipPanel.cx;
        int cy = ConfigTcpipPanel.cy;

        // Libdef panel
        pgl2 = new PowerGridLayout( cx, 10);
        libdefPanel = new JPanel();
        // The border shows the statement form; the text of tfLibdef is written inside SEARCH=(...)
        // unchanged.
        libdefPanel.setBorder( new TitledBorder("Libdef *,SEARCH"));
        libdefPanel.setLayout( pgl2 );

        tfLibdef = new JTextField("PRD2.CONFIG,PRD1.BASE,PRD2.SCEEBASE");
        tfLibdef.addKeyListener(this);
        pgl2.setLayoutInfo(tfLibdef, 4,4, cx-8,4);
        libdefPanel.add(tfLibdef);

        pgl.setLayoutInfo( libdefPanel, 3, 18, cx-4, 0, false );
        add(libdefPanel);

        int row1 = ConfigTcpipPanel.row1;
        int row2 = ConfigTcpipPanel.row2;

        chkUpper = new JCheckBox(n.uppercase_dbcs());
        chkUpper.addKeyListener(this);
        chkUpper.addActionListener(this);
        pgl.setLayoutInfo( chkUpper, 3, 29, 60, 0);
        add( chkUpper );


        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        createButton = new JButton(n.createJob());
        createButton.addActionListener(this);
        buttonPanel.add( createButton );

        editButton = new JButton(n.editJob());
        editButton.addActionListener(this);
        buttonPanel.add( editButton );

        pgl.setLayoutInfo( buttonPanel, 2, ConfigTcpipPanel.row0, ConfigTcpipPanel.width-4, 0);
        add( buttonPanel );

    }


    public void keyReleased(KeyEvent e) {
        // Every key release, navigation keys and F1 included, marks the configuration as modified.
        panel.setModified(true);
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            if ( e.getSource() == tfName )
                panel.displayHelp( TcpHelp.HELP_DID_JOBNAME );

            else if ( e.getSource() == tfUser )
                panel.displayHelp( 2320 );

            else if ( e.getSource() == tfPassw )
                panel.displayHelp( TcpHelp.HELP_DID_PASSWORD2 );

            else if ( e.getSource() == tfClass )
                panel.displayHelp( TcpHelp.HELP_DID_CLASS2 );

            else if ( e.getSource() == tfId )
                panel.displayHelp( TcpHelp.HELP_DID_SYSID );

            else if ( e.getSource() == tfLibdef )
                panel.displayHelp( TcpHelp.HELP_DID_LIBDEF );

            else if ( e.getSource() == cbDisp )
                panel.displayHelp( TcpHelp.HELP_DID_DISP );

            else if ( e.getSource() == chkUpper )
                panel.displayHelp( TcpHelp.HELP_DID_UPCASE );

        }
    }


    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void actionPerformed(ActionEvent e) {

        // An empty job name stops both Create and Edit and shows a message; because this test
        // comes first, the message also appears when the event comes from the combo box or the
        // checkbox.
        if (tfName.getText() == null || tfName.getText().length() == 0) {
            panel.setStatus( lang.noJobNameGiven());
        }
        else if (e.getSource() == createButton) {
            try {
                writeJob();
            }
            catch (IOException ex) {
                panel.setStatus( "" + ex);
                ex.printStackTrace();
            }
        }

        else if (e.getSource() == editButton) {
            try {
                panel.editFile( tfName.getText() + ".JOB");
            }
            catch (IOException ex) {
                panel.setStatus( "" + ex);
                ex.printStackTrace();
            }
        }
        // This is a separate test, so changes to the checkbox or combo box still mark the
        // configuration as modified when the job name is empty.
        if ( e.getSource() == chkUpper ||
            e.getSource() == cbDisp )
            panel.setModified(true);

    }

    public void writeJob()
        throws IOException {
    File f;

        String s = System.getProperty( "file.separator" );
        // The path is directory + separator + name + ".JOB"; for example a directory C:\cfg on
        // Windows with the name TCPIP00 gives C:\cfg\TCPIP00.JOB.
        String job = panel.getDirectory() + s + tfName.getText() + ".JOB";
        String ipini = panel.getFilename();

        // The INIT member is the configuration file name, or IPINIT when there is none, followed
        // by the ID; an ID of 01 gives IPINIT01, and an empty ID field gives IPINIT00, while ID=
        // itself takes the field text as it is.
        if (ipini == null || ipini.length() == 0)
            ipini = "IPINIT";

        String t = tfId.getText();
        String q;

        if (t != null && t.length() != 0 )
              q = ipini + t;
        else
            q = ipini + "00";

        f = new File ( job );

        // FileWriter replaces any existing file at this path.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
        String txt = null;
        // SEC=(user,password) is added only when both the user and password fields are filled;
        // otherwise the JOB statement leaves it out.
        if (tfUser.getText().length() > 0 &&
            tfPassw.getText().length() > 0)
            txt = ConfigTcpipWriter.sprintf("* $$ JOB JNM=%s,DISP=%s,CLASS=%s,SEC=(%s,%s)",
                tfName.getText(), (String)cbDisp.getSelectedItem(),
                tfClass.getText(), tfUser.getText(), tfPassw.getText());
        else
            txt = ConfigTcpipWriter.sprintf("* $$ JOB JNM=%s,DISP=%s,CLASS=%s",
                tfName.getText(), (String)cbDisp.getSelectedItem(),
                tfClass.getText());

        out.println( txt );
        out.println( ConfigTcpipWriter.sprintf("// JOB %s ", tfName.getText()) );
        out.println( ConfigTcpipWriter.sprintf("// LIBDEF *,SEARCH=(%s)", tfLibdef.getText()) );
        out.println( "// SETPFIX LIMIT=(400K,2100K)");
        out.println( "// EXEC PROC=DTRICCF");

        // UPCASE is appended inside the PARM string only when the checkbox is selected; otherwise
        // the line is the same.
        if ( chkUpper.isSelected() )
            out.println( ConfigTcpipWriter.sprintf("// EXEC IPNET,SIZE=IPNET,PARM='ID=%s,INIT=%s,UPCASE',DSPACE=4M",
                tfId.getText(), q) );
        else
            out.println( ConfigTcpipWriter.sprintf("// EXEC IPNET,SIZE=IPNET,PARM='ID=%s,INIT=%s',DSPACE=4M",
                tfId.getText(), q) );
        out.println( "/*" );
        out.println( "/&" );
        out.println( "* $$ EOJ" );
        out.close();
        // PrintWriter does not throw on write errors, so checkError after close is what turns a
        // failed write into an IOException; the caller shows it in the status line.
        if (out.checkError())
            throw new IOException("Error writing " + job);

        // The success message is set only after the error check has passed.
        panel.setStatus( lang.jobCreated1() + " " + job + " " + lang.jobCreated2());

    }

    /**
     * Restores the constructor defaults without touching the modified flag of the panel.
     */
    public void reset() {
        tfName.setText("TCPIP00");
        tfUser.setText("");
        tfPassw.setText("");
        tfClass.setText("7");
        tfId.setText("00");
        tfLibdef.setText("PRD2.CONFIG,PRD1.BASE,PRD2.SCEEBASE");
        cbDisp.setSelectedItem("L");
        chkUpper.setSelected(false);
    }

    /**
     * Has no body, so the fields are never loaded from data and keep whatever the user typed.
     */
    public void refresh() {
    } // refresh

} // ConfigTcpipJob
