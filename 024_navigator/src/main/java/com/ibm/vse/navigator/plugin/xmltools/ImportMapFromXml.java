package com.ibm.vse.navigator.plugin.xmltools;

import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.NavigatorFrame;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.navigator.plugin.xmltools.io.StoredField;
import com.ibm.vse.navigator.plugin.xmltools.io.StoredMap;
import com.ibm.vse.navigator.plugin.xmltools.io.XMLFileChooser;
import com.ibm.vse.navigator.plugin.xmltools.io.XMLMapIO;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class is the implementation of a plugin which allows to import VSAM
 * definitions from XML file.
 * 
 * CAUTION: an existing map will be deleted in VSE host system. No backup will
 * be saved or restored.
 * 
 */
public class ImportMapFromXml implements PlugIn {

    /**
     * Version of this plugin.
     */
    final static String VERSION = "1.2";

    /**
     * Pop-up menu entry for GUI.
     */
    MenuItemWithAccel popUpMenuItem;

    /**
     * An Exception has happened during initialization.
     */
    boolean initError = true;

    /**
     * VSAM cluster where we want to import (overwrite) a map definition
     */
    protected VSEVSAMCluster navicluster;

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
    public ImportMapFromXml() {
        popUpMenuItem = new MenuItemWithAccel("Import map from XML", 'm', // shortcut
                6);

        initError = false;
    }

    /**
     * Plugin has been triggered by pop-up menu
     */
    public void go(Object mainframeObj) {
        if (initError)
            return;

        // Imports are offered only on cluster nodes, because the map is created inside the
        // selected cluster.
        if (mainframeObj instanceof VSEVSAMCluster) {
            navicluster = (VSEVSAMCluster) mainframeObj;

            // get main frame
            NavigatorFrame mainpanel = VSENavigator.getNavFrame();

            XMLFileChooser fdlg = XMLFileChooser.instance();
            if (fdlg == null)
                fdlg = new XMLFileChooser(mainpanel);

            File importfile = fdlg.chooseImportFile();
            if (importfile == null)
                return;

            // open communication worker
            XMLWorker importWorker = new XMLWorker(importfile,
                    navicluster,
                    mainpanel);
            navicluster.getHost().getDataConnection().addWorker(importWorker);
        }
    }

    /**
     * 
     * This class implements the GUI worker thread (from VSE Navigator), to do
     * actions against the VSE host system.
     * 
     */
    class XMLWorker implements CommunicationWorker {

        VSEVSAMCluster navicluster = null;

        VSEVsamCluster vsecluster = null;

        File importfile = null;

        JFrame parent = null;

        String vsesystemname = null;

        public XMLWorker(File f, VSEVSAMCluster c, JFrame parent) {
            importfile = f;
            navicluster = c;
            this.parent = parent;
        }

        /**
         * The connector cluster is looked up by its catalogue (the tree parent) and its own name,
         * both taken from toString.
         */
        public void init(CommunicationThread th) {
            vsecluster = navicluster.getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(
                    ((VSEVSAMCatalogue) navicluster.getParent()).toString()).getVSEVsamCluster(
                    navicluster.toString());
        }

        public void run(CommunicationThread th) {
            XMLWorker.ProgressDialog pd = null;

            try {
                //
                // Initialize progress dialog
                //
                pd = new XMLWorker.ProgressDialog(
                        "Importing...",
                        "Importing fields from XML file ...",
                        parent);
                pd.invoke();

                //
                // Start the XML file parsing
                //
                XMLMapIO mapio = new XMLMapIO();
                // A null result means the file could not be parsed; any other failure arrives as a
                // Throwable in the catch below.
                StoredMap importedmap = mapio.importXmlFile(importfile,
                        vsecluster.getVSESystem());
                // The parsing dialog is removed before the name prompt, since both are modal.
                pd.disposeDlg();

                // exit if error on file parsing
                if (importedmap == null) {
                    JOptionPaneInvoker.showMessageDialog(
                            parent,
                            "Import of XML file failed.",
                            "XML import error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // ask for map name (dialog may display multiple times)
                String newmapname = "";
                VSEVsamMap newmap = null;

                // The loop ends when the name is either unused on the host, because continue
                // re-tests a non-empty name, or its old map was deleted (break). If the imported
                // name is itself empty, the prompt repeats.
                while (newmapname.length() == 0) {
                    newmapname = JOptionPaneInvoker.showInputDialog(
                            parent,
                            "Imported "
                                    + importedmap.getFields().size()
                                    + " fields from XML file.\nMapname read from file is:\n     '"
                                    + importedmap.getMapName()
                                    + "'\n\nEither choose a new name for the VSE map,\nor let empty and use the imported name:\n",
                            "Choose mapname",
                            JOptionPane.QUESTION_MESSAGE);

                    // A null answer means the user cancelled; nothing has been changed on the host
                    // yet.
                    if (newmapname == null) // user cancel?
                        return;

                    // user just pressed enter, use default
                    if (newmapname.length() == 0)
                        newmapname = importedmap.getMapName();

                    // check if map exists
                    newmap = vsecluster.getVSEVsamMap(newmapname);

                    // map not found, keep the chosen name
                    if (!newmap.isExistent())
                        continue;

                    // map found, confirm to overwrite?
                    if (JOptionPaneInvoker.showConfirmDialog(
                            parent,
                            "A map with name '"
                                    + newmapname
                                    + "' is already existent on VSE.\n\nOverwrite the existing map?",
                            "Map exists already",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) !=
                            JOptionPane.YES_OPTION) {
                        // Resetting to "" forces another prompt instead of leaving the loop.
                        newmapname = "";
                        continue;
                    }

                    // delete old map
                    try {
                        // The existing map is deleted before the new one is created. If anything
                        // after this fails, the old map stays deleted and is not restored.
                        newmap.delete();
                    } catch (Exception e) {
                        JOptionPaneInvoker.showMessageDialog(
                                parent,
                                "Deletion of map failed, please choose another map name or cancel.\n\n" +
                                        e.getMessage(),
                                "Delete map error",
                                JOptionPane.ERROR_MESSAGE);
                        newmapname = "";
                        continue;
                    }

                    // re-init map
                    newmap = vsecluster.getVSEVsamMap(newmapname);
                    break;
                }

                // create map on host
                int numFields = importedmap.getFields().size();
                pd = new ProgressDialog("Sending to host",
                        "Sending " + numFields + " fields to VSE...",
                        numFields,
                        parent);
                pd.invoke();

                // create map
                newmap.create();
                newmap.refresh();

                //
                // send all fields to host, one by one
                //
                for (int f = 0; f < numFields; f++) {
                    // Fields are sent in file order, one call each. A failure part way leaves the
                    // map on the host with only the fields sent so far.
                    StoredField field = (StoredField) importedmap.getFields().elementAt(
                            f);
                    newmap.addField(field.getName(),
                            field.getType(),
                            field.getLength(),
                            field.getOffset(),
                            field.getDesc());
                    pd.incProgress();
                }

                pd.disposeDlg();

                // refresh Navigator tree
                navicluster.refresh();

            } catch (Throwable e) {
                // get rid of progress dialog
                if (pd != null) {
                    // The dialog is disposed whether the failure came during parsing or during
                    // sending.
                    pd.disposeDlg();
                }
                navicluster.getHost().getDataConnection().displayMsgForException(
                        e);
            }
        }

        public void cancel(CommunicationThread th) {
        }

        public void done(CommunicationThread th) {
        }

        /**
         * Progress Dialog to indicate a long running action, optionally
         * with a progress bar.
         */
        class ProgressDialog
                extends
                JDialog {

            JProgressBar progressBar = null;

            public ProgressDialog(String title, String msg, JFrame parent) {
                super(parent, true);

                setTitle(title);

                JLabel nameText = new JLabel(msg);
                nameText.setBorder(new EmptyBorder(7, 7, 7, 7));
                getContentPane().add(nameText, BorderLayout.NORTH);
                pack();

                setLocationRelativeTo(parent);

                // Both constructors make the dialog modal and uncloseable by the user; it is
                // removed only through disposeDlg.
                setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            }

            public ProgressDialog(String title,
                    String msg,
                    int maxFields,
                    JFrame parent) {
                super(parent, true);

                setTitle(title);

                JLabel nameText = new JLabel(msg);
                nameText.setBorder(new EmptyBorder(7, 7, 7, 7));
                getContentPane().add(nameText, BorderLayout.NORTH);

                progressBar = new JProgressBar(0, maxFields);
                progressBar.setValue(0);
                progressBar.setStringPainted(true);
                progressBar.setBorder(new EmptyBorder(7, 7, 7, 7));
                getContentPane().add(progressBar, BorderLayout.SOUTH);

                pack();

                setLocationRelativeTo(parent);

                setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            }

            public void invoke() {
                // show on the event thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setVisible(true);
                    }
                });
            }

            /**
             * This is queued behind the show from invoke, so it runs after it even when called
             * right away. The modal dialog's own event loop keeps processing queued events, so
             * this request still runs.
             */
            public void disposeDlg() {
                // close
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setVisible(false);
                        dispose();
                    }
                });
            }

            public void incProgress() {
                // Dialogs built without a bar ignore progress calls.
                if (progressBar == null)
                    return;

                // The value is read and incremented on the event thread, so queued increments
                // apply in order.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressBar.setValue(progressBar.getValue() + 1);
                    }
                });
            }

        }
    };

    /*
     * ------------------------------------------------------------ Methods down
     * here are all plugin specific, they indicate that this plugin is just a
     * pop-up menu entry for the cluster entry.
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

        if (mainframeObj instanceof VSEVSAMCluster) {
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

}
