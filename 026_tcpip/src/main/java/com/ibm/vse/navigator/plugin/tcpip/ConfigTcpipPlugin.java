/*
 * Provides a navigator plug-in that downloads a TCP/IP IPINIT library member from a VSE host,
 * opens ConfigTcpipPanel on the local copy, and uploads edited files back. go() selects and
 * connects a host, loads the properties file holding the last member name per host, and shows a
 * non-modal member dialog. Its OK button drives the rest: downloadInitMember queues this object as
 * a CommunicationWorker, so init() and run() execute on the communication thread; then saveOptions
 * and showMainDialog run. lastMember and pathname are shared state: run() derives pathname from
 * lastMember, and showMainDialog and uploadIpinitMember read it afterwards.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarian;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.navigator.plugin.search.SearchDialog;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConfigTcpipPlugin implements PlugIn, CommunicationWorker,ActionListener {
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
            "    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
            "Schedule Contract with IBM Corp.";

    /**
     * Set by go() and used by every later step; go() only continues after connect() succeeds.
     */
    private VSEHost host;
    private ConfigTcpipPanel lppanel;
    private JFrame frame;
    private MenuItemWithAccel menuItem;
    private MenuItemWithAccel[] staticMenuItem;
    private ToolbarEntry tbEntry;
    /**
     * Local file name written by run() as book.member; it stays null when the member name has
     * fewer than four parts or the download throws.
     */
    private String pathname;
    /**
     * Relative path, so it is resolved against the process working directory.
     */
    private String propsfile = "TcpConfig.props";
    /**
     * Full member name as library.sublibrary.book.member, uppercased when entered; kept per host
     * in the properties file.
     */
    private String lastMember = null;
    private String pEditor;
    private String pBrowser;
    private String pLastdir;
    private String pLanguage;
    private String strEditor;
    private String strBrowser;
    private DataConnection connection = null;
    private int action;
    private VSESystem system;
    private JDialog dlg;
    private JTextField tfMember;
    private JButton okButton;
    private JButton cancelButton;
    private JButton searchButton;
    /**
     * vKeys and vProps are parallel: entry i of each forms one property. saveOptions writes them
     * all back, so entries for other hosts survive a save.
     */
    private Vector vKeys;
    private Vector vProps;
    private ImageIcon icon = null;
    public ConfigTcpipPlugin() {
        // MENU
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Configuration",'c',0);
        staticMenuItem[1] = new MenuItemWithAccel("TCP/IP...",'t',1);
        menuItem = new MenuItemWithAccel("Configure TCP/IP...",'t',4);
        frame = null;
        icon = new ImageIcon(Utilities.getResource("images/iestcp.gif"));
    }
    /**
     * The menu/toolbar icon.
     */
    public ImageIcon getMenuIcon() {
        return icon;
    }
    /**
     * Whether the icon is displayed with the menu item.
     */
    public boolean displayMenuIcon() {
        return true;
    }
    /**
     * Whether the item is displayed in the toolbar.
     */
    public boolean displayInToolbar() {
        return false;
    }
    public boolean displayInMenu() {
        return true;
    }
    /**
     * A null argument asks the user for a host. A result that is not a VSEHost, or a failed
     * connect, ends here silently. Options are loaded before the dialog so it can be prefilled
     * with this host's last member.
     */
    public void go(Object object) {
    	if (object == null) {
    		object = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),false,"TCP/IP Configuration");
    	}
        if (object instanceof VSEHost) {
            frame = new JFrame();
            frame.setResizable(false);
            host = (VSEHost)object;
            if (host.connect()) {
                loadOptions();
                dlg = showMemberDialog(lastMember);
            	dlg.show();
            }
        }
    }
    public ToolbarEntry getToolbarEntry() {
        return null;
    }
    public MenuItemWithAccel[] getStaticMenuPos() {
        return staticMenuItem;
    }
    public MenuItemWithAccel getDynamicMenu(Object object) {
        if (object instanceof VSEHost)
            return menuItem;
        return null;
    }
    /**
     * Blocks until the worker finishes, passing 100 and a progress message to
     * waitForWorkerFinished. On failure it only prints an error, and the caller continues either
     * way, with pathname possibly null.
     */
    public void downloadInitMember() {
        host.getDataConnection().addWorker(this);
        if (!host.getDataConnection().waitForWorkerFinished(
            this,100,"Downloading IPINIT member...")) {
            System.out.println("Error receiving IPINIT member.");
        }
    }
    /**
     * Rewrites the whole file from the loaded vectors. The LASTMEMBER_ key for the current host
     * description is put last, so it replaces any loaded value. Requires a prior loadOptions,
     * which creates the vectors. Errors are printed and swallowed.
     */
    public void saveOptions() {
        try {
            File file = new File(propsfile);
            FileOutputStream fos = new FileOutputStream(file);
            Properties props = new Properties();
            for (int i=0; i<vKeys.size(); i++) {
                props.put(
                    (String) vKeys.elementAt(i),
                    (String) vProps.elementAt(i)
                );
            }
            if (lastMember!=null && lastMember.length()>0) {
                ConnectHostData connectHostData = host.getConnectHostData();
                props.put("LASTMEMBER_" + connectHostData.description, lastMember);
            }
            props.store(fos,"TCP/IP for VSE/ESA Configuration - Properties");
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The vectors are recreated before the file is opened, so a missing file leaves them empty and
     * a later saveOptions still works. Any failure leaves lastMember null, and the member dialog
     * then starts blank.
     */
    public void loadOptions() {
        try {
            vKeys = new Vector();
            vProps = new Vector();
            String key;
            File file = new File(propsfile);
            FileInputStream fis = new FileInputStream(file);
            Properties props = new Properties();
            props.load(fis);
            fis.close();
            Enumeration keys = props.propertyNames();
            while (keys.hasMoreElements()) {
                key = (String)keys.nextElement();
                vKeys.addElement(key);
                vProps.addElement(props.getProperty(key));
            }
            ConnectHostData connectHostData = host.getConnectHostData();
            lastMember = props.getProperty("LASTMEMBER_"+connectHostData.description);
        }
        catch (FileNotFoundException e) {
            lastMember = null;
        }
        catch (Exception e) {
            e.printStackTrace();
            lastMember = null;
        }
    }
    /**
     * Cuts the viewer command at the "%1" placeholder: "notepad %1" gives "notepad " with its
     * trailing space. The cut only happens when "%1" is past index 0; otherwise the whole command
     * line is returned.
     */
    public String getEditor() {
        String cmdLine = VSENavigator.getFileTypeController().getCfg().getValue("VIEWER","FILE");
        int i = cmdLine.indexOf("%1");
        if (i>0) {
            return cmdLine.substring(0,i);
        }
        return cmdLine;
    }
    public String getBrowser() {
        return VSENavigator.getCfg().getValue("HELP","BROWSER");
    }
    /**
     * An empty name keeps the dialog open and refocuses the field. Otherwise the order matters:
     * the dialog is disposed, the download sets pathname, lastMember is saved, and only then the
     * main window opens with that pathname. The search dialog runs on its own and does not fill
     * the field.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            lastMember = tfMember.getText().toUpperCase();
            if (lastMember.length()>0) {
                dlg.dispose();
                dlg = null;
                downloadInitMember();
                saveOptions();
                showMainDialog(host);
            }
            else {
                tfMember.requestFocus();
            }
        }
        else if (event.getSource() == cancelButton) {
            dlg.dispose();
            dlg = null;
        }
        else if (event.getSource() == searchButton) {
            new SearchDialog().go(null);
        }
    }
    /**
     * The dialog is non-modal, so go() returns right after show() and the outcome arrives in
     * actionPerformed. The button fields are reassigned on each call, so actionPerformed compares
     * against the latest dialog's buttons. The local dlg shadows the field of the same name.
     */
    public JDialog showMemberDialog(String lastmember) {
        PowerGridLayout pgridlayout = new PowerGridLayout(120,18);
        JDialog dlg = new JDialog(frame,"Specify name and location of IPINIT Member",false);
        JPanel mainPan = new JPanel();
        JPanel rowPan1 = new JPanel();
        PowerGridLayout layout1 = new PowerGridLayout(116, 11);
        rowPan1.setLayout(layout1);
        rowPan1.setBorder(new TitledBorder("IPINIT member"));
        tfMember = new JTextField();
        layout1.setLayoutInfo(tfMember,4,3,100,0);
        rowPan1.add(tfMember);
        if (lastmember!=null)
            tfMember.setText(lastmember);
        JLabel label1 = new JLabel("Enter like PRD2.CONFIG.IPINIT00.L");
        layout1.setLayoutInfo(label1,4,7,112,0);
        rowPan1.add(label1);
        pgridlayout.setLayoutInfo(rowPan1,2,2,116,11);
        mainPan.add(rowPan1);
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        okPanel.add(okButton);
        searchButton = new JButton("Search...");
        searchButton.addActionListener(this);
        okPanel.add(searchButton);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        okPanel.add(cancelButton);
        pgridlayout.setLayoutInfo(okPanel,2,13,116,5);
        mainPan.add(okPanel);
        mainPan.setLayout(pgridlayout);
        dlg.getContentPane().add(mainPan);
        dlg.pack();
        dlg.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(frame);
        return dlg;
    }
    /**
     * The frame ignores its close button (DO_NOTHING_ON_CLOSE). The panel receives this plug-in
     * and the pathname produced by run().
     */
    public void showMainDialog(VSEHost host) {
        strEditor = getEditor();
        strBrowser = getBrowser();
        lppanel = new ConfigTcpipPanel(frame, this, pathname, lastMember, strEditor, strBrowser,true);
        frame.getContentPane().add(lppanel);
        Dimension dim = new Dimension(600, 450);
        frame.setSize(dim);
        frame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        Utilities.centerFrameInFrame(frame, VSENavigator.getNavFrame());
        frame.show();
    }
    /**
     * Runs on the communication thread before run(), caching the VSESystem that run() downloads
     * through.
     */
    public void init(CommunicationThread thread) {
        system = ((host.getDataConnection())).getVSESystem();
    }
    /**
     * The name must have at least four dot-separated tokens, and any further tokens are ignored.
     * For example, "PRD2.CONFIG.IPINIT00.L" gives library PRD2, sublibrary CONFIG, book IPINIT00
     * and member L, with pathname "IPINIT00.L". The member is downloaded in text mode into that
     * file in the working directory. Any exception resets pathname to null.
     */
    public void run(CommunicationThread thread) {
        String strLibrary = null;
        String strSublibrary = null;
        String strBook = null;
        String strMember = null;
        pathname = null;
        // Found a valid last member?
        if (lastMember!=null && lastMember.length()!=0) {
            StringTokenizer str = new StringTokenizer(lastMember,".");
            if (str.hasMoreTokens()) {
                strLibrary = str.nextToken();
                if (str.hasMoreTokens()) {
                    strSublibrary = str.nextToken();
                    if (str.hasMoreTokens()) {
                        strBook = str.nextToken();
                        if (str.hasMoreTokens()) {
                            strMember = str.nextToken();
                            pathname = strBook + "." + strMember;
                        }
                    }
                }
            }
            if (pathname != null) {
                // do the download
                VSELibraryMember vseLibraryMember = 
                    system.getVSELibrarian().getVSELibraryMember(
                    strLibrary, strSublibrary, strBook, strMember);
                try {
                    vseLibraryMember.setBinary(false);
                    vseLibraryMember.download( new File( pathname ));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    pathname = null;
                }
            }
        }
    }
    public void cancel(CommunicationThread thread) {
    }
    public void done(CommunicationThread thread) {
    }
    /**
     * fullName only selects the target library and sublibrary, and its four parts must all be
     * present. The local source file is pathname from the last download, looked up in workdir. If
     * the first doCopy call (flag true) returns false, the result is "Operation not allowed.";
     * otherwise the second call (flag false) decides between the success and error message.
     * Results are returned as message text.
     */
    public String uploadIpinitMember(String fullName, String workdir) {
        String strLibrary = null;
        String strSublibrary = null;
        String strBook = null;
        String strMember = null;
        StringTokenizer str = new StringTokenizer(fullName,".");
        if (str.hasMoreTokens()) {
            strLibrary = str.nextToken();
        }
        if (str.hasMoreTokens()) {
            strSublibrary = str.nextToken();
        }
        if (str.hasMoreTokens()) {
            strBook = str.nextToken();
        }
        if (str.hasMoreTokens()) {
            strMember = str.nextToken();
        }
        // Found a valid member ?
        if (strLibrary!=null && strSublibrary!=null && strBook!=null && strMember!=null) {
            LocalFile fromLocalFile = new LocalFile(new LocalFolder(null, workdir), pathname);
            VSELibrarian vseLibrarian = new VSELibrarian(host);
            VSELibrarianLib vseFromLibrarianLib = new VSELibrarianLib(vseLibrarian, strLibrary);
            VSELibrarianSubLib vseFromLibrarianSubLib = new VSELibrarianSubLib(vseFromLibrarianLib, strSublibrary);
            if (fromLocalFile.doCopy(vseFromLibrarianSubLib,true)) {
                if (fromLocalFile.doCopy(vseFromLibrarianSubLib,false)) {
                    return "Member "+fullName+" uploaded successfully.";
                }
                return "Error uploading member "+fullName;
            }
            return "Operation not allowed.";
        }
        return "Member not specified correctly.";
    }
    /**
     * fullName must have at least two tokens and also names the local file in workdir. The target
     * is sourceLib.sourceSublib. The user must confirm between the two doCopy calls, and the
     * dialog title comes from lppanel, so showMainDialog must have run first.
     */
    public String uploadBBook(String sourceLib, String sourceSublib, String workdir, String fullName) {
        String strLibrary = null;
        String strBook = null;
        StringTokenizer str = new StringTokenizer(fullName,".");
        // Found a valid member ?
        if (str.hasMoreTokens()) {
            strLibrary = str.nextToken();
        }
        if (str.hasMoreTokens()) {
            strBook = str.nextToken();
        }
        if (sourceLib!=null && sourceSublib!=null && strLibrary!=null && strBook!=null) {
            LocalFile fromLocalFile = new LocalFile(new LocalFolder(null, workdir), fullName);
            VSELibrarian vseLibrarian = new VSELibrarian(host);
            VSELibrarianLib vseFromLibrarianLib = new VSELibrarianLib(vseLibrarian, sourceLib);
            VSELibrarianSubLib vseFromLibrarianSubLib = new VSELibrarianSubLib(vseFromLibrarianLib, sourceSublib);
            if (fromLocalFile.doCopy(vseFromLibrarianSubLib,true)) {
                if (JOptionPane.showConfirmDialog(frame,
                    "Upload VTAM B-book to "+sourceLib+"."+sourceSublib+" and possibly overwrite current member?",
                    lppanel.getLanguage().uploadMember(),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                    if (fromLocalFile.doCopy(vseFromLibrarianSubLib,false)) {
                        return "VTAM B-book "+fullName+" uploaded successfully.";
                    }
                    return "Error uploading VTAM B-book "+fullName;
                }
                return "Upload of VTAM B-book cancelled.";
            }
            return "Operation not allowed.";
        }
        return "VTAM B-Book not specified correctly.";
    }
}
