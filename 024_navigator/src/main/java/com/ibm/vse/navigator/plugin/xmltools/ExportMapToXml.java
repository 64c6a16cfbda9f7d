package com.ibm.vse.navigator.plugin.xmltools;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.NavigatorFrame;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.navigator.plugin.xmltools.io.XMLFileChooser;
import com.ibm.vse.navigator.plugin.xmltools.io.XMLMapIO;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class is the implementation of a VSE Navigator plugin, which allows to
 * export a VSE VSAM map definition to an XML file.
 * 
 * A pop-up menu entry is added to the tree (menu appears when the right mouse
 * button is clicked).
 * 
 */
public class ExportMapToXml implements PlugIn {

    /**
     * Version of this plugin.
     */
    final static String VERSION = "1.2";

    /**
     * Pop-up menu entry for GUI.
     */
    MenuItemWithAccel popUpMenuItem;

    /**
     * An Exception has happened during initialization. In case of errors,
     * always return errors (do not throw Exceptions to tree)
     */
    boolean initError = true;

    /**
     * VSE map on which the pop-up menu was shown
     */
    protected VSEVSAMMap map;

    /**
     * Display in the menu.
     */
    public boolean displayInMenu() {
        return true;
    }

    /**
     * Does not have an icon, to display on the menu bar.
     */
    public boolean displayMenuIcon() {
        return false;
    }

    /**
     * Does not have an icon (menu icons are not displayed, anyway)
     */
    public ImageIcon getMenuIcon() {
        return null;
    }

    /**
     * Not displayed in the toolbar.
     */
    public boolean displayInToolbar() {
        return false;
    }

    /**
     * Constructor; used by VSE Navigator.
     */
    public ExportMapToXml() {
        // The constructor finishes by clearing initError, so go and getDynamicMenu stay inactive
        // unless the menu item was built.
        popUpMenuItem = new MenuItemWithAccel("Export map to XML", 'x', // shortcut
                6);

        initError = false;
    }

    /**
     * Plugin has been triggered by pop-up menu
     */
    public void go(Object mainframeObj) {
        if (initError)
            return;

        // Only map nodes trigger an export; any other tree object is ignored.
        if (mainframeObj instanceof VSEVSAMMap) {
            map = (VSEVSAMMap) mainframeObj;

            // load all fields of map
            if (map.ensureMemberListLoaded() == false) {
                return;
            }

            // get main frame
            NavigatorFrame mainpanel = VSENavigator.getNavFrame();

            // One shared chooser is reused, so the last directory is kept; it is created on first
            // use.
            XMLFileChooser fdlg = XMLFileChooser.instance();
            if (fdlg == null) {
                fdlg = new XMLFileChooser(mainpanel);
            }

            File exportfile = null;
            // The loop repeats until a file is chosen and it is either new or the user agreed to
            // overwrite it. Cancel at any point leaves without exporting.
            while (exportfile == null) {
                exportfile = fdlg.chooseExportFile();
                if (exportfile == null) // user-cancel
                    return;

                if (exportfile.exists()) {
                    // confirm: overwrite file?
                    if (JOptionPaneInvoker.showConfirmDialog(
                            mainpanel,
                            "A file with name '"
                                    + exportfile.getName()
                                    + "' is already existent.\n\nOverwrite the existing file?",
                            "File exists already",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) !=
                            JOptionPane.YES_OPTION) {
                        // ask again for another file name
                        exportfile = null;
                    }
                }
            }

            // The export runs on the host's data connection worker, not on the event thread. init
            // resolves the connector objects before run uses them.
            MyWorker exportWorker = new MyWorker(map, exportfile, mainpanel);
            map.getHost().getDataConnection().addWorker(exportWorker);
        }
    }

    /**
     * 
     * This class implements the GUI worker thread (from VSE Navigator), to do
     * the XML export.
     * 
     */
    class MyWorker implements CommunicationWorker {

        /**
         * Map to be exported
         */
        VSEVSAMMap navimap = null;

        /**
         * Map to be exported
         */
        VSEVsamMap vsemap = null;

        /**
         * XML file to write the definitions to
         */
        File exportfile = null;

        /**
         * Main frame (used for dialogs)
         */
        JFrame parent = null;

        /**
         * Host name of VSE system
         */
        String vsesystemname = null;

        /**
         * Progress dialog shown during the export
         */
        ProgressDialog pd = null;

        /**
         * Constructor
         * 
         * @param fvsemap
         *            VSE map to export
         * @param f
         *            File to write map to
         * @param p
         *            VSE Navigator main frame
         */
        public MyWorker(VSEVSAMMap fvsemap, File f, JFrame p) {
            navimap = fvsemap;
            exportfile = f;
            parent = p;
        }

        public void init(CommunicationThread th) {
            // This host name is passed to exportXmlFile as the system name written with the map.
            VSESystem vx = navimap.getHost().getVSESystem();
            vsesystemname = vx.getConnectionSpec().getIpAddress().getHostName();
            // The connector map is reached by walking the tree. The map's parent is the cluster
            // and the cluster's parent is the catalogue, each addressed by its toString name.
            vsemap = vx.getVSEVsam().getVSEVsamCatalog(
                    ((VSEVSAMCatalogue) (navimap.getParent().getParent())).toString()).getVSEVsamCluster(
                    ((VSEVSAMCluster) (navimap.getParent())).toString()).getVSEVsamMap(navimap.toString());
        }

        public void run(CommunicationThread th) {
            // show progress dialog
            pd = new ProgressDialog(ExportMapToXml.this,
                    "Exporting...",
                    "Exporting fields to XML ...",
                    parent);
            // invokeLater is used because a modal dialog shown directly would block this worker
            // until closed. Here the export keeps running while the dialog is up.
            pd.invoke();

            try {
                // refresh map
                vsemap.refresh();

                //
                // Start the XML export
                //
                XMLMapIO mapio = new XMLMapIO();
                int exportedfields = mapio.exportXmlFile(vsemap,
                        exportfile,
                        vsesystemname);

                // dispose progress dialog
                pd.close();

                // display summary (in GUI main thread)
                JOptionPaneInvoker.showMessageDialog(
                        parent,
                        "XML export finished.\n\nExported "
                                + exportedfields
                                + " fields.",
                        "XML exported",
                        JOptionPane.INFORMATION_MESSAGE);

            } catch (Throwable e) {
                // get rid of progress dialog
                if (pd != null) {
                    pd.close();
                }
                // Every Throwable, including errors, ends here, so the progress dialog is always
                // removed and the failure is reported through the connection.
                navimap.getHost().getDataConnection().displayMsgForException(e);
            }
        }

        public void cancel(CommunicationThread th) {
        }

        public void done(CommunicationThread th) {
        }

    };

    /*
     * ------------------------------------------------------------ Methods down
     * here are all plugin specific, they indicate that this plugin is just a
     * pop-up menu entry for the map entry.
     * ------------------------------------------------------------
     */

    /**
     * This is not a toplevel menu entry.
     */
    public MenuItemWithAccel[] getStaticMenuPos() {
        return null;
    }

    /**
     * This is not a static entry on the Menuentry.
     */
    public MenuItemWithAccel getDynamicMenu(Object mainframeObj) {
        if (initError)
            return null;

        if (mainframeObj instanceof VSEVSAMMap) {
            return popUpMenuItem;
        }

        // all other objects are ignored
        return null;
    }

    /**
     * This is not a toolbar entry.
     */
    public ToolbarEntry getToolbarEntry() {
        return null;
    }

    /**
     * Progress Dialog to indicate a long running action.
     */
    static class ProgressDialog
            extends
            JDialog
            implements
            Runnable {

        private final ExportMapToXml exporter;

        public ProgressDialog(ExportMapToXml exporter, String title, String msg, JFrame parent) {
            super(parent, true);

            this.exporter = exporter;

            setTitle(title);

            JLabel nameText = new JLabel(msg);
            nameText.setBorder(new EmptyBorder(7, 7, 7, 7));
            getContentPane().add(nameText);
            pack();

            setLocationRelativeTo(parent);

            // The user cannot close the dialog during the export; only the code above hides and
            // disposes it.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }

        public void invoke() {
            // show dialog on the event thread
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            setVisible(true);
        }

        private void close() {
            // hide and dispose on the event thread, after the queued show
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }

}
