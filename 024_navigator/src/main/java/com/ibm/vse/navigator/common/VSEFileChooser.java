/*
 * A modal Swing dialog for choosing a VSE resource by browsing the librarian, VSAM, POWER and ICCF
 * hierarchies of a host, in the manner of JFileChooser. It opens its own connection from the
 * caller's connection data. Each folder change goes through invokeHostAction, which disables the
 * controls and starts a worker thread. getResourcesFromVSE registers the dialog as a
 * VSEResourceListener, listAdded appends each reported child to the vector for its type, and an
 * EDT task shows that vector, rebuilds the look-in box and clears the busy flag. Callers set
 * filters, mode, enabled services and start folder before showOpenDialog, because addControls
 * reads them when it builds the controls.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VSEFileChooser
extends JDialog
implements ActionListener, VSEResourceListener, ListSelectionListener,
MouseListener {
	public static final String copyright_notice = 
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009" +
        "    All Rights Reserved. US Government Users Restricted Rights -" +
        " Use, duplication or disclosure restricted by GSA ADP Schedule" +
        " Contract with IBM Corp.";
    /**
     * Owner of the dialog, used to centre it and as the parent of the error message box.
     */
    private final JFrame parent;
    /**
     * The chooser's own connection, created by cloneVSESystem and disconnected when showOpenDialog
     * returns; the four service objects below are taken from it.
     */
    private final VSESystem system;
    /**
     * Service roots taken once from system; the toolbar buttons and the top-level fetches use
     * these instances.
     */
    private final VSEVsam vsam;
    private final VSELibrarian libr;
    private final VSEPower power;
    private final VSEIccf iccf;
    /**
     * Children of the VSE root; built directly from the enabled flags, with no host call.
     */
    private Vector<VSEFileObject> vTopElements;
    /**
     * Result vectors, one per folder kind: getResourcesFromVSE replaces the matching one with an
     * empty vector before each fetch and listAdded appends to it; vCatalogs, vLibs, vSublibs,
     * vQueues and vIccfLibs also feed the look-in box.
     */
    private Vector<VSEFileObject> vCatalogs;
    private Vector<VSEFileObject> vLibs;
    private Vector<VSEFileObject> vClusters;
    private Vector<VSEFileObject> vSublibs;
    private Vector<VSEFileObject> vMembers;
    private Vector<VSEFileObject> vQueues;
    private Vector<VSEFileObject> vEntries;
    private Vector<VSEFileObject> vIccfLibs;
    private Vector<VSEFileObject> vIccfMembers;
    /**
     * One of JFileChooser's FILES_ONLY (0), DIRECTORIES_ONLY (1) or FILES_AND_DIRECTORIES (2);
     * updateTextField, the title switch and double-click handling branch on it.
     */
    private int fileSelectionMode = JFileChooser.FILES_ONLY;
    /**
     * Filter applied by listAdded to VSAM clusters and library members; when it is null, or "All
     * files" is picked in cbTypes, every one is listed.
     */
    private VSEFileFilter currentFilter;
    /**
     * Filters offered in cbTypes in the order they were added; getFilterFromDescription finds them
     * by description.
     */
    private final List<VSEFileFilter> fileFilters;
    /**
     * Service flags: a disabled service gets a greyed toolbar button and is left out of the VSE
     * root listing.
     */
    private boolean librEnabled = true;
    private boolean vsamEnabled = true;
    private boolean iccfEnabled = true;
    private boolean powerEnabled = true;
    private JList lstFiles;
    private JTextField tfFile;
    private JButton okButton;
    private JButton cancelButton;
    private JButton vseButton;
    private JButton vsamButton;
    private JButton librButton;
    private JButton powerButton;
    private JButton iccfButton;
    private JButton upButton;
    private JComboBox cbLookIn;
    private JComboBox cbTypes;
    /**
     * Model currently on cbLookIn; updateComboBox swaps in a new one on each folder change.
     */
    private DefaultComboBoxModel cbModel;
    /**
     * The look-in model built in addControls starts from this empty vector; updateComboBox
     * replaces that model after the first fetch.
     */
    private final Vector<VSEFileObject> vComboBoxItems;
    /**
     * Result of showOpenDialog: APPROVE_OPTION only after OK with a non-empty name, otherwise
     * CANCEL_OPTION.
     */
    private int rc;
    /**
     * Text of the name field at the moment OK was pressed; stays empty until then.
     */
    private String selectedFile = "";
    /**
     * Last resource passed to updateTextField, set on every folder load and list selection; it can
     * differ from selectedFile if the user edits the text field.
     */
    private VSEResource selectedResource;
    /**
     * Written by invokeHostAction before the worker starts, and the worker reads it, so during a
     * fetch it already names the folder being loaded; setCurrentDirectory sets the start folder.
     */
    private VSEResource currentResource; // the folder currently shown
    /**
     * True from invokeHostAction until the EDT task that shows the result; all UI handlers return
     * early while it is set, and further invokeHostAction calls are dropped, not queued.
     */
    private boolean isThreadRunning = false;

    /**
     * Builds no controls yet, since addControls runs in showOpenDialog. It connects a second
     * session at once, so construction blocks on the network and throws if the connection fails; a
     * null system is rejected before any connecting.
     */
    public VSEFileChooser(JFrame parent, VSESystem system)
    throws Exception {
        super(parent, "Open");

        // Modal, so setVisible(true) in showOpenDialog blocks the caller until OK or Cancel.
        this.setModal(true);

        if (system == null) {
            throw new Exception("Called with oldSystem=null");
        }
        this.system = cloneVSESystem(system);
        this.parent = parent;

        vsam = this.system.getVSEVsam();
        libr = this.system.getVSELibrarian();
        power = this.system.getVSEPower();
        iccf = this.system.getVSEIccf();

        vTopElements = new Vector<VSEFileObject>();
        vCatalogs = new Vector<VSEFileObject>();
        vLibs = new Vector<VSEFileObject>();
        vClusters = new Vector<VSEFileObject>();
        vSublibs = new Vector<VSEFileObject>();
        vMembers = new Vector<VSEFileObject>();
        vQueues = new Vector<VSEFileObject>();
        vEntries = new Vector<VSEFileObject>();
        vIccfLibs = new Vector<VSEFileObject>();
        vIccfMembers = new Vector<VSEFileObject>();
        vComboBoxItems = new Vector<VSEFileObject>();
        fileFilters = new ArrayList<VSEFileFilter>();

        // The start folder is the VSE root unless setCurrentDirectory is called before
        // showOpenDialog.
        currentResource = this.system;
    }

    /**
     * Creates a new, separately connected VSESystem with the
     * connection data of the given one.
     *
     * @param oldSystem the system to copy the connection data from
     * @return the newly connected system, or null if oldSystem is null
     * @throws Exception if the connection fails
     */
    private VSESystem cloneVSESystem(VSESystem oldSystem)
    throws Exception {
        VSESystem newSystem;
        if (oldSystem == null) {
            return null;
        }

        // The new session gets only address, port, user and password from the old spec, plus the
        // logon mode set below.
        VSEConnectionSpec cSpec = new VSEConnectionSpec(
            oldSystem.getConnectionSpec().getIpAddress(),
            oldSystem.getConnectionSpec().getPort(),
            oldSystem.getConnectionSpec().getUserID(),
            oldSystem.getConnectionSpec().getPassword());
        cSpec.setLogonMode(true);
        newSystem = new VSESystem(cSpec);
        newSystem.setConnectionMode(true);
        // Blocks until connected; an exception here propagates out of the constructor.
        newSystem.connect();

        return newSystem;
    }

    public String getSelectedFile() {
        return selectedFile;
    }

    public VSEResource getSelectedVSEResource() {
        return selectedResource;
    }

    /**
     * Builds a slash-separated path from the root to the look-in folder by walking getParent
     * upwards and then reversing. Example: with the look-in box on sublibrary SUB1 of library
     * LIB1, it collects SUB1, LIB1, LIBR, VSE and returns "VSE/LIBR/LIB1/SUB1/". It needs
     * cbLookIn, so call it only after showOpenDialog has built the controls.
     */
    public String getCurrentDirectory() {
        VSEFileObject object = (VSEFileObject)cbLookIn.getSelectedItem();
        VSEResource resource = object.getVSEResource();

        List list = new ArrayList();
        // A leaf is left out of the path, so only folders appear in it.
        if (isTraversable(resource)) {
            list.add(object.toString());
        }

        resource = getParent(resource);
        while (resource != null) {
            list.add(new VSEFileObject(resource).toString());
            resource = getParent(resource);
        }

        // Iterates backwards because the list was gathered from the leaf upwards; each name gets a
        // trailing slash.
        String s = "";
        for (int i=list.size()-1; i >= 0; i--) {
            s = s + (String)list.get(i) + "/";
        }
        return s;
    }

    /// The File Chooser methods.
    public void addFileFilter(VSEFileFilter f) {
        // Must be called before showOpenDialog, because addControls copies the descriptions into
        // cbTypes only once.
        fileFilters.add(f);
    }

    public void setFileFilter(VSEFileFilter f) {
        // Preselects the filter only if called before showOpenDialog. If its description is not
        // among those added with addFileFilter, cbTypes stays on "All files" and listAdded then
        // applies no filtering.
        currentFilter = f;
    }

    public VSEFileFilter getFileFilter() {
        return currentFilter;
    }

    public void setDialogTitle(String title) {
        // showOpenDialog overwrites this title in modes 0 and 1, so it lasts only in
        // FILES_AND_DIRECTORIES mode.
        setTitle(title);
    }

    public void setFileSelectionMode(int mode) {
        fileSelectionMode = mode;
    }

    /**
     * A leaf resource is replaced by its parent, recursively, and null is replaced by the root.
     * Example: a library member becomes its sublibrary; a POWER entry whose queue matches no known
     * queue has no parent, so it ends at the root. Takes effect when showOpenDialog starts its
     * first fetch.
     */
    public void setCurrentDirectory(VSEResource resource) {
        if (resource == null) {
            currentResource = system;
        } else if (isTraversable(resource)) {
            currentResource = resource;
        } else {
            setCurrentDirectory(getParent(resource));
        }
    }

    /**
     * Builds the controls, starts the fetch of the start folder on a worker thread, and shows the
     * dialog; the list fills in when that fetch finishes. Returns APPROVE_OPTION or CANCEL_OPTION
     * once the dialog is closed.
     */
    public int showOpenDialog() {
        addControls();
        // Started before pack, so the worker may still be running when the dialog appears; the
        // controls stay disabled until its result arrives.
        invokeHostAction(currentResource);

        // Display the window.
        pack();
        // set the dialog Title
        switch (fileSelectionMode) {
            // Cases 0 and 1 are JFileChooser's FILES_ONLY and DIRECTORIES_ONLY; in mode 2 the
            // title from the constructor or setDialogTitle stays.
            case 0 : this.setTitle("Open File"); break;
            case 1 : this.setTitle("Open Folder"); break;
            default : break;
        }
        setLocationRelativeTo(parent);
        // Taken after pack, so the dialog cannot be shrunk below its packed size.
        setMinimumSize(getSize());
        // Closing the window without OK counts as Cancel.
        rc = JFileChooser.CANCEL_OPTION;
        // This call blocks until the dialog is closed; rc holds the value set by the OK or Cancel
        // handler.
        setVisible(true);
        // The chooser's own session is not needed once the dialog is closed.
        try {
            // An error while disconnecting is only printed, so the return value still reflects the
            // user's choice.
            system.disconnect();
        } catch (Exception e) {
            System.out.println(e);
        }

        return rc;
    }

    /**
     * @param b The librEnabled to set.
     */
    public void setLibrarianEnabled(boolean b) {
        // These four flags are read by addControls, enableControls, the root listing and
        // updateComboBox; set them before showOpenDialog so that the toolbar and the root listing
        // agree.
        this.librEnabled = b;
    }

    public void setVsamEnabled(boolean b) {
        this.vsamEnabled = b;
    }

    public void setIccfEnabled(boolean b) {
        this.iccfEnabled = b;
    }

    public void setPowerEnabled(boolean b) {
        this.powerEnabled = b;
    }

    /**
     * One handler for every button and both combo boxes, told apart by the event source. It does
     * nothing while a fetch runs, so clicks made during loading are lost rather than queued.
     */
    public void actionPerformed(ActionEvent event) {
        if (isThreadRunning) {
            return;
        }

        if (event.getSource() == okButton) {
            // Stored even when empty, so getSelectedFile returns "" after a rejected OK; the
            // dialog stays open for another try.
            selectedFile = tfFile.getText();
            if (selectedFile.length() == 0) {
                JOptionPane.showMessageDialog(
                    parent,
                    "No valid selection made.",
                    "VSEFileChooser",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Hiding ends the modal setVisible(true) call in showOpenDialog, which then returns
            // rc.
            rc = JFileChooser.APPROVE_OPTION;
            setVisible(false);
            dispose();
        } else if (event.getSource() == cancelButton) {
            rc = JFileChooser.CANCEL_OPTION;
            setVisible(false);
            dispose();
        } else if (event.getSource() == vseButton) {
            invokeHostAction(system);
        } else if (event.getSource() == vsamButton) {
            invokeHostAction(vsam);
        } else if (event.getSource() == librButton) {
            invokeHostAction(libr);
        } else if (event.getSource() == powerButton) {
            invokeHostAction(power);
        } else if (event.getSource() == iccfButton) {
            invokeHostAction(iccf);
        } else if (event.getSource() == cbLookIn) {
            // Fired when the user picks a folder in the look-in box; updateComboBox removes this
            // listener while it rebuilds the model, so its own changes do not land here.
            VSEFileObject obj = (VSEFileObject)cbLookIn.getSelectedItem();
            if (obj != null) {
                invokeHostAction(obj.getVSEResource());
            }
        } else if (event.getSource() == cbTypes) {
            // The description is looked up among the added filters; "All files" matches none and
            // gives null, which turns filtering off. The current folder is then reloaded so that
            // listAdded applies the new filter.
            currentFilter = getFilterFromDescription("" + cbTypes.getSelectedItem());
            VSEFileObject obj = (VSEFileObject)cbLookIn.getSelectedItem();
            if (obj != null) {
                invokeHostAction(obj.getVSEResource());
            }
        } else if (event.getSource() == upButton) {
            VSEFileObject obj = (VSEFileObject)cbLookIn.getSelectedItem();
            // At the VSE root getParent returns null and invokeHostAction ignores it, so Up does
            // nothing there.
            invokeHostAction(getParent(obj.getVSEResource()));
        }
    }

    /**
     * Linear search by exact description. If two filters share a description the first wins, and
     * no match returns null.
     */
    private VSEFileFilter getFilterFromDescription(String description) {
        for (int i=0; i < fileFilters.size(); i++) {
            VSEFileFilter f = fileFilters.get(i);
            if (f.getDescription().equals(description)) {
                return f;
            }
        }
        return null;
    }

    /**
     * This method invokes a get of the respective resource from VSE.
     *
     * @param newResource the new current Resource
     */
    private synchronized void invokeHostAction(final VSEResource newResource) {
        if (newResource == null) {
            return;
        }

        // A second request while one is loading is dropped, not queued; this method and
        // getResourcesFromVSE both synchronize on the dialog.
        if (isThreadRunning) {
            return;
        }
        // Set here, before the worker starts, because the worker reads this field rather than the
        // parameter.
        currentResource = newResource;

        isThreadRunning = true;

        // Controls stay disabled until the EDT task posted by getResourcesFromVSE enables them
        // again.
        disableControls();

        Runnable runnable = new Runnable() {
            public void run() {
                getResourcesFromVSE(currentResource);
            }
        };
        // A new thread for each folder change; the host listing runs there so the event thread
        // stays free while waiting for VSE.
        new Thread(runnable).start();
    }

    /**
     * Disable a subset of controls.
     */
    private void disableControls() {
        // Only navigation and OK are disabled; the text field, the type box and Cancel keep their
        // state.
        okButton.setEnabled(false);
        upButton.setEnabled(false);
        vseButton.setEnabled(false);
        librButton.setEnabled(false);
        vsamButton.setEnabled(false);
        powerButton.setEnabled(false);
        iccfButton.setEnabled(false);
        cbLookIn.setEnabled(false);
        lstFiles.setEnabled(false);
    }

    /**
     * Enable a subset of controls.
     */
    private void enableControls() {
        // Service buttons are enabled again only if their flag is set, so a service disabled in
        // addControls stays disabled after every fetch.
        okButton.setEnabled(true);
        upButton.setEnabled(true);
        vseButton.setEnabled(true);
        if (librEnabled) {
            librButton.setEnabled(true);
        }
        if (vsamEnabled) {
            vsamButton.setEnabled(true);
        }
        if (powerEnabled) {
            powerButton.setEnabled(true);
        }
        if (iccfEnabled) {
            iccfButton.setEnabled(true);
        }
        cbLookIn.setEnabled(true);
        lstFiles.setEnabled(true);
    }

    /**
     * Call the real get methods.
     *
     * @param newResource the resource whose children are listed
     */
    private synchronized void getResourcesFromVSE(VSEResource newResource) {
        // Runs on the worker thread. It picks a branch by the resource's runtime type, resets that
        // branch's vector, lists the children from VSE, and then posts one EDT task that shows the
        // vector, rebuilds the look-in box and name field, enables the controls and clears
        // isThreadRunning. Swing calls are made only inside invokeLater tasks.
        if (newResource == null) {
            return;
        }
        // lstFiles is null until addControls has run.
        if (lstFiles == null) {
            return;
        }
        currentResource = newResource;
        // Queued before the fetch, so the old contents disappear while loading; invokeLater keeps
        // order, so this runs before the task that shows the result.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                lstFiles.setFixedCellWidth(-1); // reset the width fixed for ICCF
                lstFiles.setListData(new Vector());
            }
        });

        // The root lists only the enabled services and needs no host call.
        if (newResource instanceof VSESystem) {
            vTopElements = new Vector<VSEFileObject>();
            if (librEnabled) {
                vTopElements.add(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                vTopElements.add(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                vTopElements.add(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                vTopElements.add(new VSEFileObject(system.getVSEIccf()));
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Runs on the EDT after the worker has built vTopElements. The same steps end
                    // every branch below, and isThreadRunning is cleared last, so handlers stay
                    // blocked until the list, look-in box and name field are in place.
                    lstFiles.setListData(vTopElements);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEVsam) {
            // Replaced before the listing because listAdded appends; reusing the old vector would
            // mix in the previous listing.
            vCatalogs = new Vector<VSEFileObject>();
            getCatalogs();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vCatalogs);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEVsamCatalog) {
            vClusters = new Vector<VSEFileObject>();
            getClusters((VSEVsamCatalog)newResource);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vClusters);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSELibrarian) {
            vLibs = new Vector<VSEFileObject>();
            getLibraries();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vLibs);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSELibrary) {
            vSublibs = new Vector<VSEFileObject>();
            getSubLibraries((VSELibrary)newResource);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vSublibs);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if ((Object)newResource instanceof VSESubLibrary) {
            vMembers = new Vector<VSEFileObject>();
            // listAdded applies the current filter to each member reported by this listing.
            getMembers((VSESubLibrary)(Object)newResource);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vMembers);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEPower) {
            vQueues = new Vector<VSEFileObject>();
            getPowerQueues();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vQueues);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEPowerQueue) {
            vEntries = new Vector<VSEFileObject>();
            getPowerEntries((VSEPowerQueue)newResource);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vEntries);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEIccf) {
            // Queued ahead of the result so the 60-pixel columns are set before the ICCF libraries
            // appear; the reset at the top of the next fetch removes it again.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setFixedCellWidth(60); // needed for ICCF
                }
            });
            vIccfLibs = new Vector<VSEFileObject>();
            getIccfLibs();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vIccfLibs);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        } else if (newResource instanceof VSEIccfLibrary) {
            // ICCF members keep the default width reset at the top of this method, since the
            // 60-pixel setting is applied only at the ICCF root.
            vIccfMembers = new Vector<VSEFileObject>();
            getIccfMembers((VSEIccfLibrary)newResource);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    lstFiles.setListData(vIccfMembers);
                    updateComboBox(currentResource);
                    updateTextField(currentResource);
                    enableControls();
                    isThreadRunning = false;
                }
            });

        }
    }

    /**
     * Puts the resource's label into the name field only when the selection mode allows it, and
     * always records the resource as selectedResource. Example in FILES_ONLY: selecting member
     * PROG1.JCL fills the field with "PROG1.JCL"; loading or selecting a sublibrary clears it, so
     * OK then reports that no valid selection was made.
     */
    private void updateTextField(VSEResource currentResource) {
        // Null until addControls has run.
        if (tfFile == null) {
            return;
        }
        tfFile.setText("");
        selectedResource = currentResource;

        switch (fileSelectionMode) {
            case 0 : { // files only
                if (!isTraversable(currentResource)) {
                    tfFile.setText(new VSEFileObject(currentResource).toString());
                }
                break;
            }
            case 1 : { // folders only
                if (isTraversable(currentResource)) {
                    tfFile.setText(new VSEFileObject(currentResource).toString());
                }
                break;
            }
            case 2 : { // files and folders
                tfFile.setText(new VSEFileObject(currentResource).toString());
                break;
            }
            default : break;
        }

    }

    /**
     * Checks if this object can be traversed into.
     * This object is a folder;
     * it returns <code>true</code> if the specified object can be
     * traversed into.
     *
     * @param object  The object to check
     * @return <code>true</code> if the specified object could be a folder.
     */
    public boolean isTraversable(VSEResource object) {
        // Only these four leaf types are files; everything else, including null and unrecognised
        // types, counts as a folder.
        if ((Object)object instanceof VSELibraryMember ||
            (Object)object instanceof VSEIccfMember ||
            (Object)object instanceof VSEVsamCluster ||
            (Object)object instanceof VSEPowerEntry) {

            return false;
        }
        return true;
    }

    /**
     * Rebuilds the look-in box as a flat list of the root, the enabled services and, under the
     * current branch, its ancestors plus loaded children; the renderer indents each entry by its
     * level. Example at a library: VSE, LIBR, the library, its sublibraries, then VSAM, POWER and
     * ICCF if enabled.
     */
    private void updateComboBox(VSEResource currentResource) {
        if (currentResource == null) {
            return;
        }

        // Detached while rebuilding so that the new model and selection do not fire
        // actionPerformed and start another fetch.
        cbLookIn.removeActionListener(this);

        cbModel = new DefaultComboBoxModel();
        cbLookIn.setModel(cbModel);

        VSEFileObject o = new VSEFileObject(currentResource);

        if (currentResource instanceof VSESystem) {
            cbModel.addElement(o);
            cbModel.setSelectedItem(o);
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSELibrarian) {
            // The children listed are vLibs, just filled by the fetch that led here; the other
            // services follow in the usual order.
            cbModel.addElement(new VSEFileObject(system));
            cbModel.addElement(o);
            for (int i=0; i < vLibs.size(); i++) {
                cbModel.addElement(vLibs.elementAt(i));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSELibrary) {
            cbModel.addElement(new VSEFileObject(system));
            cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            cbModel.addElement(o);
            for (int i=0; i < vSublibs.size(); i++) {
                cbModel.addElement(vSublibs.elementAt(i));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if ((Object)currentResource instanceof VSESubLibrary) {
            cbModel.addElement(new VSEFileObject(system));
            cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            // The parent library is looked up by name. vSublibs is not fetched again for a
            // sublibrary, so the siblings come from the last library listing, and the list is
            // empty if none was loaded.
            cbModel.addElement(new VSEFileObject(system.getVSELibrarian().getVSELibrary(((VSESubLibrary)(Object)currentResource).getLibrary())));
            for (int i=0; i < vSublibs.size(); i++) {
                cbModel.addElement(vSublibs.elementAt(i));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSEVsam) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            cbModel.addElement(o);
            for (int i=0; i < vCatalogs.size(); i++) {
                cbModel.addElement(vCatalogs.elementAt(i));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSEVsamCatalog) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            cbModel.addElement(o);
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSEPower) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            cbModel.addElement(o);
            for (int i=0; i < vQueues.size(); i++) {
                cbModel.addElement(vQueues.elementAt(i));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSEPowerQueue) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            // vQueues is not fetched again for a queue, so the sibling queues come from the last
            // POWER listing.
            for (int i=0; i < vQueues.size(); i++) {
                cbModel.addElement(vQueues.elementAt(i));
            }
            if (iccfEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            }

        } else if (currentResource instanceof VSEIccf) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            cbModel.addElement(o);
            for (int i=0; i < vIccfLibs.size(); i++) {
                cbModel.addElement(vIccfLibs.elementAt(i));
            }

        } else if (currentResource instanceof VSEIccfLibrary) {
            cbModel.addElement(new VSEFileObject(system));
            if (librEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSELibrarian()));
            }
            if (vsamEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEVsam()));
            }
            if (powerEnabled) {
                cbModel.addElement(new VSEFileObject(system.getVSEPower()));
            }
            cbModel.addElement(new VSEFileObject(system.getVSEIccf()));
            // vIccfLibs is not fetched again for an ICCF library, so the siblings come from the
            // last ICCF listing.
            for (int i=0; i < vIccfLibs.size(); i++) {
                cbModel.addElement(vIccfLibs.elementAt(i));
            }

        }
        // DefaultComboBoxModel accepts a selection that is not among its elements, so the current
        // folder shows even in the branches that add a sibling vector instead of o.
        cbModel.setSelectedItem(o);

        cbLookIn.addActionListener(this);
    }

    /**
     * Mirrors the list selection into the name field. It skips events while the selection is still
     * adjusting, and it skips an empty selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (isThreadRunning) {
            return;
        }

        if (e.getValueIsAdjusting() == false) {

            if (lstFiles.getSelectedIndex() >= 0) {
                //Update the text field.
                updateTextField(((VSEFileObject)lstFiles.getSelectedValue()).getVSEResource());
            }
        }
    }

    /**
     * A left double-click opens a folder, and in FILES_ONLY mode a double-clicked leaf triggers OK
     * through doClick, using the name the first click put in the field. Other mouse buttons only
     * move the selection.
     */
    public void mouseClicked(MouseEvent me) {
        if (isThreadRunning) {
            return;
        }

        if (me == null) {
            return;
        }
        if (me.getSource() != lstFiles) {
            return;
        }

        if (me.getButton() != MouseEvent.BUTTON1) {
            // Select the item which was clicked with another button.
            int index = lstFiles.locationToIndex(me.getPoint());
            if (index > -1) {
                lstFiles.setSelectedIndex(index);
            }
            return;
        }

        if (me.getButton() == MouseEvent.BUTTON1 && me.getClickCount() == 2) {
            // Uses the selection made by the first click of the double-click, not the point of
            // this event.
            VSEFileObject obj = (VSEFileObject)lstFiles.getSelectedValue();
            if (obj == null) {
                return;
            }
            /// DoubleClick
            if (fileSelectionMode == JFileChooser.FILES_ONLY) {
                if (isTraversable(obj.getVSEResource())) {
                    invokeHostAction(obj.getVSEResource());
                } else {
                    // Invoke Okay Button
                    okButton.doClick();
                }
            } else {
                // In the folder modes a double-clicked leaf does nothing; only folders are opened.
                if (isTraversable(obj.getVSEResource())) {
                    invokeHostAction(obj.getVSEResource());
                }
            }
        }
    }
    public void mouseEntered(MouseEvent me) {
    }
    public void mouseExited(MouseEvent me) {
    }
    public void mousePressed(MouseEvent me) {
    }
    public void mouseReleased(MouseEvent me) {
    }

    /**
     * Called when a list starts. Does nothing.
     * @param event the VSEResourceEvent which occurs.
     */
    public void listStarted(VSEResourceEvent event) {
    }

    /**
     * Called by the connector for each listed element, on the worker thread inside one of the get
     * methods. The element goes into the vector for its runtime type, whatever folder is being
     * loaded, so the branch in getResourcesFromVSE must have reset that vector first. Vector is
     * synchronized, and the EDT reads it only after the fetch returns.
     */
    public void listAdded(VSEResourceEvent event) {
        VSEResource resource = event.getData();
        VSEFileObject item = new VSEFileObject(resource);
        if (resource instanceof VSEVsamCatalog) {
            // Catalogs whose file ID begins with "#" are left out of the list.
            if (!((VSEVsamCatalog)resource).getFileID().startsWith("#")) {
                vCatalogs.addElement(item);
            }
        } else if ((Object)resource instanceof VSEVsamCluster) {
            VSEVsamCluster cluster = (VSEVsamCluster)(Object)resource;
            try {
                // Clusters whose getVSAMType() is TYPE_NOTVSAM are not listed.
                if (cluster.getVSAMType() != VSEVsamCluster.TYPE_NOTVSAM) {
                    // The filter applies only when one is set and cbTypes shows something other
                    // than "All files"; failing either condition lists every cluster.
                    if (currentFilter != null && !cbTypes.getSelectedItem().equals("All files")) {
                        if (currentFilter.accept(resource)) {
                            vClusters.addElement(item);
                        }
                    } else {
                        vClusters.addElement(item);
                    }
                }
            } catch (Exception e) {
                // A cluster whose type cannot be read is skipped, and the rest of the listing
                // continues.
                e.printStackTrace();
            }
        } else if (resource instanceof VSELibrary) {
            vLibs.addElement(item);
        } else if ((Object)resource instanceof VSESubLibrary) {
            vSublibs.addElement(item);
        } else if ((Object)resource instanceof VSELibraryMember) {
            // Same filtering rule as for clusters; members are the only other leaves that are
            // filtered.
            if (currentFilter != null && !cbTypes.getSelectedItem().equals("All files")) {
                if (currentFilter.accept(resource)) {
                    vMembers.addElement(item);
                }
            } else {
                vMembers.addElement(item);
            }
        } else if (resource instanceof VSEPowerQueue) {
            vQueues.addElement(item);
        } else if ((Object)resource instanceof VSEPowerEntry) {
            vEntries.addElement(item);
        } else if (resource instanceof VSEIccfLibrary) {
            vIccfLibs.addElement(item);
        } else if ((Object)resource instanceof VSEIccfMember) {
            vIccfMembers.addElement(item);
        }
    }

    /**
     * Called when a list ends. Does nothing.
     * @param event the VSEResourceEvent which occurs.
     */
    public void listEnded(VSEResourceEvent event) {
    }

    /**
     * get parent resource.
     *
     * @param resource the resource whose parent is wanted
     * @return the parent resource
     */
    private VSEResource getParent(VSEResource resource) {
        // Maps each resource to the folder above it: services go to the system, and catalogs,
        // libraries, queues and ICCF libraries go to their service. Leaves are found again by the
        // name or number they record. Returns null for the root and for unknown types, which ends
        // the walks in getCurrentDirectory and setCurrentDirectory.
        if (resource instanceof VSESystem) {
            return null;
        } else if (resource instanceof VSEVsam) {
            return resource.getVSESystem();
        } else if (resource instanceof VSEVsamCatalog) {
            return resource.getVSESystem().getVSEVsam();
        } else if ((Object)resource instanceof VSEVsamCluster) {
            VSEVsamCluster cluster = (VSEVsamCluster)(Object)resource;
            String parent = cluster.getCatalog();
            // The parent catalog is found again by the name the cluster stores, not through a held
            // reference.
            return resource.getVSESystem().getVSEVsam().getVSEVsamCatalog(parent);
        } else if (resource instanceof VSELibrarian) {
            return resource.getVSESystem();
        } else if (resource instanceof VSELibrary) {
            return resource.getVSESystem().getVSELibrarian();
        } else if ((Object)resource instanceof VSESubLibrary) {
            VSESubLibrary sublib = (VSESubLibrary)(Object)resource;
            String parent = sublib.getLibrary();
            return resource.getVSESystem().getVSELibrarian().getVSELibrary(parent);
        } else if (resource instanceof VSEPower) {
            return resource.getVSESystem();
        } else if (resource instanceof VSEPowerQueue) {
            return resource.getVSESystem().getVSEPower();
        } else if ((Object)resource instanceof VSEPowerEntry) {
            VSEPowerEntry entry = (VSEPowerEntry)(Object)resource;
            // The entry stores only its queue constant, so each of the five known queues is
            // checked; any other value falls through to the null at the end.
            if (entry.getQueue() == VSEPowerQueue.QUEUE_READER) {
                return resource.getVSESystem().getVSEPower().getReaderQueue();
            } else if (entry.getQueue() == VSEPowerQueue.QUEUE_LIST) {
                return resource.getVSESystem().getVSEPower().getListQueue();
            } else if (entry.getQueue() == VSEPowerQueue.QUEUE_PUNCH) {
                return resource.getVSESystem().getVSEPower().getPunchQueue();
            } else if (entry.getQueue() == VSEPowerQueue.QUEUE_TRANSMIT) {
                return resource.getVSESystem().getVSEPower().getTransmitQueue();
            } else if (entry.getQueue() == VSEPowerQueue.QUEUE_INCREATION) {
                return resource.getVSESystem().getVSEPower().getInCreationQueue();
            }
        } else if (resource instanceof VSEIccf) {
            return resource.getVSESystem();
        } else if (resource instanceof VSEIccfLibrary) {
            return resource.getVSESystem().getVSEIccf();
        } else if ((Object)resource instanceof VSEIccfMember) {
            int parent = ((VSEIccfMember)(Object)resource).getLibrary();
            // ICCF members record their library as a number, which is looked up on the ICCF
            // service.
            return resource.getVSESystem().getVSEIccf().getVSEIccfLibrary(parent);
        } else {
            return null;
        }
        // A POWER entry in an unknown queue has no parent.
        return null;
    }

    /**
     * Get the Catalogs list.
     */
    public void getCatalogs() {
        // Public but blocking; in this class it is called only from the worker thread. The
        // listener is registered only for the call, so listAdded receives this listing alone, and
        // it is removed on both the normal and the error path. getResourcesFromVSE shows vCatalogs
        // right after this returns, so it relies on every element having reached listAdded by
        // then; after an exception the list shows what arrived before it.
        vsam.addVSEResourceListener(this);
        try {
            vsam.getCatalogList();
        } catch (Exception e) {
            System.out.println(e);
            vsam.removeVSEResourceListener(this);
            return;
        }
        vsam.removeVSEResourceListener(this);
    }

    /**
     * Gets the clusterlist of a specific Catalog from the VSE.
     * @param catalog for which the cluster list should be get
     */
    public void getClusters(VSEVsamCatalog catalog) {

        // Same register, list and unregister pattern as getCatalogs, here on the catalog object
        // itself; the clusters land in vClusters.
        catalog.addVSEResourceListener(this);
        try {
            catalog.getClusterList();
        } catch (Exception e) {
            System.out.println(e);
            catalog.removeVSEResourceListener(this);
            return;
        }
        catalog.removeVSEResourceListener(this);

    }

    /**
     * Gets the liblist list from the VSE.
     */
    public void getLibraries() {
        // Same pattern; each library reported lands in vLibs.
        libr.addVSEResourceListener(this);
        try {
            libr.getLibraryList();
        } catch (Exception e) {
            System.out.println(e);
            libr.removeVSEResourceListener(this);
            return;
        }
        libr.removeVSEResourceListener(this);
    }

    /**
     * Gets the sublibrary list of a library from the VSE.
     */
    public void getSubLibraries(VSELibrary lib) {
        // Same pattern on the library; the results land in vSublibs.
        lib.addVSEResourceListener(this);
        try {
            lib.getSubLibraryList();
        } catch (Exception e) {
            System.out.println(e);
            lib.removeVSEResourceListener(this);
            return;
        }
        lib.removeVSEResourceListener(this);
    }

    /**
     * Gets the member list of a sublibrary from the VSE.
     */
    public void getMembers(VSESubLibrary sublib) {
        // Same pattern on the sublibrary; the members land in vMembers after filtering.
        sublib.addVSEResourceListener(this);
        try {
            sublib.getMemberList();
        } catch (Exception e) {
            System.out.println(e);
            sublib.removeVSEResourceListener(this);
            return;
        }
        sublib.removeVSEResourceListener(this);
    }

    /**
     * Gets the queue list from the VSE.
     */
    public void getPowerQueues() {
        // Same pattern; the queues land in vQueues.
        power.addVSEResourceListener(this);
        try {
            power.getQueueList();
        } catch (Exception e) {
            System.out.println(e);
            power.removeVSEResourceListener(this);
            return;
        }
        power.removeVSEResourceListener(this);
    }

    /**
     * Gets the entry list from the VSE.
     */
    public void getPowerEntries(VSEPowerQueue queue) {
        // Same pattern on the queue; the entries land in vEntries.
        queue.addVSEResourceListener(this);
        try {
            queue.getEntryList();
        } catch (Exception e) {
            System.out.println(e);
            queue.removeVSEResourceListener(this);
            return;
        }
        queue.removeVSEResourceListener(this);
    }

    /**
     * Gets the ICCF library list from the VSE.
     */
    public void getIccfLibs() {
        // Same pattern; ICCF libraries land in vIccfLibs, and an error also prints a stack trace.
        iccf.addVSEResourceListener(this);
        try {
            iccf.getLibraryList();
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            iccf.removeVSEResourceListener(this);
            return;
        }
        iccf.removeVSEResourceListener(this);
    }

    /**
     * Gets the member list of an ICCF library from the VSE.
     */
    public void getIccfMembers(VSEIccfLibrary iccflib) {
        // Same pattern on the ICCF library; the members land in vIccfMembers.
        iccflib.addVSEResourceListener(this);
        try {
            iccflib.getMemberList();
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            iccflib.removeVSEResourceListener(this);
            return;
        }
        iccflib.removeVSEResourceListener(this);
    }

    /**
     * Builds the controls of the dialog.
     */
    private void addControls() {
        // Create the left side buttons
        JPanel leftPanel = new JPanel(new BorderLayout());
        // Called from showOpenDialog; the flags, filters and current filter set before it are read
        // here to set up the toolbar and the type box.
        leftPanel.setBorder(BorderFactory.createEmptyBorder(2,2,4,4));
        JToolBar leftToolBar = new JToolBar(JToolBar.VERTICAL);
        // A result greater than 0 means the look-and-feel description contains "Windows" after its
        // first character; in that case the toolbar gets a lighter background.
        if (UIManager.getLookAndFeel().toString().indexOf("Windows") > 0) {
            leftToolBar.setBackground(leftToolBar.getBackground().brighter());
        }
        leftPanel.add(leftToolBar, BorderLayout.CENTER);
        leftToolBar.setFloatable(false);
        leftToolBar.setRollover(true);
        vseButton = new JButton("VSE", new ImageIcon(
            Utilities.getResource("images/vseButton.gif")));
        addButtonToLeftToolBar(leftToolBar, vseButton);
        librButton = new JButton("LIBR", new ImageIcon(
            Utilities.getResource("images/librButton.gif")));
        addButtonToLeftToolBar(leftToolBar, librButton);
        vsamButton = new JButton("VSAM", new ImageIcon(
            Utilities.getResource("images/vsamButton.gif")));
        addButtonToLeftToolBar(leftToolBar, vsamButton);
        powerButton = new JButton("POWER", new ImageIcon(
            Utilities.getResource("images/powerButton.gif")));
        addButtonToLeftToolBar(leftToolBar, powerButton);
        iccfButton = new JButton("ICCF", new ImageIcon(
            Utilities.getResource("images/iccfButton.gif")));
        addButtonToLeftToolBar(leftToolBar, iccfButton);
        // Disabled services stay visible but greyed, and enableControls keeps them that way.
        if (!librEnabled) {
            librButton.setEnabled(false);
        }
        if (!vsamEnabled) {
            vsamButton.setEnabled(false);
        }
        if (!iccfEnabled) {
            iccfButton.setEnabled(false);
        }
        if (!powerEnabled) {
            powerButton.setEnabled(false);
        }

        // Create the top controls
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topPanel.add(new JLabel("Look in:   "));
        // Starts empty; the first fetch replaces this model with one built by updateComboBox.
        cbModel = new DefaultComboBoxModel(vComboBoxItems);
        cbLookIn = new JComboBox(cbModel);
        // Add the special Cellrenderer.
        VSEComboCellRenderer comboRenderer = new VSEComboCellRenderer();
        // The renderer's preferred size fixes every look-in row at 180 by 20 pixels, so the box
        // does not resize with the names.
        comboRenderer.setPreferredSize(new Dimension(180, 20));
        cbLookIn.setRenderer(comboRenderer);
        cbLookIn.addActionListener(this);
        topPanel.add(cbLookIn);
        topPanel.add(new JLabel("   "));
        JToolBar oneButtonToolBar = new JToolBar();
        oneButtonToolBar.setFloatable(false);
        oneButtonToolBar.setRollover(true);
        upButton = new JButton(new ImageIcon(
            Utilities.getResource("images/folder_up.gif")));
        upButton.addActionListener(this);
        upButton.setRolloverEnabled(true);
        oneButtonToolBar.add(upButton);
        topPanel.add(oneButtonToolBar);

        // Create the center controls
        JPanel centerPanel = new JPanel(new BorderLayout());
        // list elements
        lstFiles = new JList();
        VSEListCellRenderer renderer = new VSEListCellRenderer();
        lstFiles.setCellRenderer(renderer);
        // VERTICAL_WRAP with a visible row count of -1 fills columns from top to bottom and wraps
        // after as many rows as the viewport height allows.
        lstFiles.setLayoutOrientation(JList.VERTICAL_WRAP);
        lstFiles.setVisibleRowCount(-1);
        lstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstFiles.addListSelectionListener(this);
        lstFiles.addMouseListener(this);
        centerPanel.add(new JScrollPane(lstFiles), BorderLayout.CENTER);
        // selection utilities
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        // Three columns: labels in column 0, the name field and type box in column 1, and Open and
        // Cancel in column 2.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,2,2,2);
        c.weightx = 1;
        c.weighty = 1;
        JLabel filename = new JLabel("  File name:");
        c.gridx = 0;
        c.gridy = 0;
        bottomPanel.add(filename, c);
        JLabel selecttype = new JLabel("  Files of type:");
        c.gridx = 0;
        c.gridy = 1;
        bottomPanel.add(selecttype, c);
        tfFile = new JTextField(26);
        c.gridx = 1;
        c.gridy = 0;
        bottomPanel.add(tfFile, c);
        cbTypes = new JComboBox();
        // add standard filter
        cbTypes.addItem("All files");
        // "All files" always comes first and matches no filter, so picking it turns filtering off.
        cbTypes.setSelectedItem("All files");
        // Add all the filters from the filechooser
        for (int i=0; i < fileFilters.size(); i++) {
            cbTypes.addItem(fileFilters.get(i).getDescription());
        }
        if (currentFilter != null) {
            // setSelectedItem on a non-editable combo box ignores a value that is not in its list,
            // so a current filter that was never added leaves "All files" selected.
            cbTypes.setSelectedItem(currentFilter.getDescription());
        }
        // The listener is added after the initial selection so that building the box does not
        // trigger a reload.
        cbTypes.addActionListener(this);
        c.gridx = 1;
        c.gridy = 1;
        bottomPanel.add(cbTypes, c);
        okButton = new JButton("Open");
        okButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 0;
        bottomPanel.add(okButton, c);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 1;
        bottomPanel.add(cancelButton, c);
        // add elements to frame
        setLayout(new BorderLayout());
        // Add the top controls
        getContentPane().add(topPanel, BorderLayout.NORTH);
        // Add the left controls
        getContentPane().add(leftPanel, BorderLayout.WEST);
        // Add the center controls (scroll pane and file name selection box)
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0,0,4,4));
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    private void addButtonToLeftToolBar(JToolBar aToolBar, JButton aButton) {
        // Gives each service button the same 60 by 60 size, text under the icon and the toolbar's
        // background, and routes its clicks to actionPerformed.
        aButton.setRolloverEnabled(true);
        aButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        aButton.setHorizontalTextPosition(AbstractButton.CENTER);
        aButton.setBackground(aToolBar.getBackground());
        aButton.setMinimumSize(new Dimension(60,60));
        aButton.setMaximumSize(new Dimension(60,60));
        aButton.addActionListener(this);
        aToolBar.add(aButton);
    }

    /**
     * This Class is used to render the icon to the elements in the filelist.
     * It displays the TreeView-Icons before the Strings.
     */
    class VSEListCellRenderer
    extends JLabel implements ListCellRenderer {

        /**
         * The Construktor for the Renderer.
         */
        public VSEListCellRenderer() {
            // One label is reused for every cell; it is opaque so the background set for each cell
            // is painted.
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * Method to get the component which shall be rendered.
         *
         * @return component
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Any failure, such as a value that is not a VSEFileObject, is ignored, and the label
            // keeps the text and icon of the previous cell.
            try {
                //Set the icon and text.
                String text = ((VSEFileObject)value).toString();
                ImageIcon i = ((VSEFileObject)value).getIcon();
                // 10 pixels of right padding separate the wrapped columns.
                this.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
                setIcon(i);
                setText(text);
            } catch (Exception e) {
            }
            return this;
        }
    }

    /**
     * This Class is used to render the icon to the elements in the
     * look-in combo box, indented by their level.
     */
    class VSEComboCellRenderer
    extends JLabel implements ListCellRenderer {

        /**
         * The Construktor for the Renderer.
         */
        public VSEComboCellRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * Method to get the component which shall be rendered.
         *
         * @return component
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            try {
                //Set the icon and text.
                String text = ((VSEFileObject)value).toString();
                ImageIcon i = ((VSEFileObject)value).getIcon();
                // Indents 10 pixels per level, so a sublibrary at level 3 starts 30 pixels in and
                // the flat look-in list shows the tree's shape.
                this.setBorder(BorderFactory.createEmptyBorder(0, 10*((VSEFileObject)value).getLevel(),0,0));
                setIcon(i);
                setText(text);
            } catch (Exception e) {
            }
            return this;
        }
    }

    /**
     * Display wrapper around a resource. The label, icon and depth are fixed in the constructor
     * from the resource's runtime type, and equality is by label only. Levels run from 0 at the
     * root to 4 for library members.
     */
    private class VSEFileObject {
        private final VSEResource resource;
        private ImageIcon icon;
        private String text;
        private int level;

        public VSEFileObject(VSEResource res) {
            this.resource = res;

            if (resource instanceof VSESystem) {
                this.text = "VSE";
                this.level = 0;
                this.icon = new ImageIcon(Utilities.getResource("images/host_disconnected.gif"));

            } else if (resource instanceof VSEVsam) {
                this.text = "VSAM";
                this.level = 1;
                this.icon = new ImageIcon(Utilities.getResource("images/vsam/VSAM.gif"));

            } else if (resource instanceof VSEVsamCatalog) {
                this.text = ((VSEVsamCatalog)resource).getFileID();
                this.level = 2;
                this.icon = new ImageIcon(Utilities.getResource("images/vsam/Catalogue.gif"));

            } else if ((Object)resource instanceof VSEVsamCluster) {
                this.text = ((VSEVsamCluster)(Object)resource).getFileID();
                this.level = 3;
                this.icon = new ImageIcon(Utilities.getResource("images/vsam/Cluster.gif"));

            } else if (resource instanceof VSELibrarian) {
                this.text = "LIBR";
                this.level = 1;
                this.icon = new ImageIcon(Utilities.getResource("images/librarian/library.gif"));

            } else if (resource instanceof VSELibrary) {
                this.text = ((VSELibrary)resource).getName();
                this.level = 2;
                this.icon = new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif"));

            } else if ((Object)resource instanceof VSESubLibrary) {
                this.text = ((VSESubLibrary)(Object)resource).getName();
                this.level = 3;
                this.icon = new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif"));

            } else if ((Object)resource instanceof VSELibraryMember) {
                // The label is the name and type joined by a dot; for example, PROG1 of type JCL
                // shows as "PROG1.JCL".
                this.text = ((VSELibraryMember)(Object)resource).getName() + "." + ((VSELibraryMember)(Object)resource).getType();
                this.level = 4;

                // Try to get the icons of the system first.
                String ext = ((VSELibraryMember)(Object)resource).getType();
                // The icon comes from the navigator's file type controller by member type. An icon
                // that is not an ImageIcon is painted into an ARGB image of its own size, and null
                // leaves the member without an icon.
                Icon icn = VSENavigator.getFileTypeController().getIconForExtension(ext);
                if (icn instanceof ImageIcon) {
                    icon = (ImageIcon)icn;
                } else if (icn != null) {
                    int width = icn.getIconWidth();
                    int height = icn.getIconHeight();
                    BufferedImage bimg = new BufferedImage(
                        width,
                        height,
                        BufferedImage.TYPE_INT_ARGB);
                    icn.paintIcon(new JPanel(), bimg.createGraphics(), 0, 0);
                    icon = new ImageIcon(bimg);
                }

            } else if (resource instanceof VSEIccf) {
                this.text = "ICCF";
                this.level = 1;
                this.icon = new ImageIcon(Utilities.getResource("images/iccf/iccf.gif"));

            } else if (resource instanceof VSEIccfLibrary) {
                // The ICCF library label is the value of getLibrary with two spaces appended.
                this.text = ((VSEIccfLibrary)resource).getLibrary() + "  ";
                this.level = 2;
                this.icon = new ImageIcon(Utilities.getResource("images/iccf/iccf_closed_icon.gif"));

            } else if ((Object)resource instanceof VSEIccfMember) {
                this.text = ((VSEIccfMember)(Object)resource).getName();
                this.level = 3;
                this.icon = new ImageIcon(Utilities.getResource("images/iccf/iccf_member.gif"));

            } else if (resource instanceof VSEPower) {
                this.text = "POWER";
                this.level = 1;
                this.icon = new ImageIcon(Utilities.getResource("images/power/power.gif"));

            } else if (resource instanceof VSEPowerQueue) {
                // Each queue constant is tested in turn; a value matching none of the six leaves
                // text and icon unset, so toString returns null.
                this.level = 2;
                if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_READER) {
                    this.text = "RDR Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/reader.gif"));
                } else if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_LIST) {
                    this.text = "LST Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/list.gif"));
                }
                if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_PUNCH) {
                    this.text = "PUN Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/puncher.gif"));
                } else if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_TRANSMIT) {
                    this.text = "XMT Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/transmit.gif"));
                }
                if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_INCREATION) {
                    this.text = "In Creation Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/inCreation.gif"));
                } else if (((VSEPowerQueue)resource).getQueue() == VSEPowerQueue.QUEUE_UNKNOWN) {
                    this.text = "Unknown Queue";
                    this.icon = new ImageIcon(Utilities.getResource("images/power/inCreation.gif"));
                }

            } else if ((Object)resource instanceof VSEPowerEntry) {
                this.level = 3;
                // The label is name.number[suffix]; for example, name JOB1, number 17 and suffix 2
                // give "JOB1.17[2]".
                this.text =
                    ((VSEPowerEntry)(Object)resource).getName() + "." +
                    ((VSEPowerEntry)(Object)resource).getNumber() + "[" +
                    ((VSEPowerEntry)(Object)resource).getSuffix() + "]";
                if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_READER) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/readerEntry.gif"));
                } else if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_LIST) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/listEntry.gif"));
                } else if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_PUNCH) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/puncherEntry.gif"));
                } else if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_TRANSMIT) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/transmitEntry.gif"));
                } else if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_INCREATION) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/readerEntry.gif"));
                } else if (((VSEPowerEntry)(Object)resource).getQueue() == VSEPowerQueue.QUEUE_UNKNOWN) {
                    this.icon = new ImageIcon(Utilities.getResource("images/power/readerEntry.gif"));
                }

            } else {
                // Unknown types show as "???" with no icon, at level 0.
                this.level = 0;
                this.text = "???";
                this.icon = null;
            }
        }

        public VSEResource getVSEResource() {
            return resource;
        }

        public String toString() {
            return text;
        }

        public ImageIcon getIcon() {
            return icon;
        }

        public int getLevel() {
            return level;
        }

        public boolean equals(Object o) {
            // Two wrappers with the same label are equal whatever resource they hold; a null
            // argument throws.
            if (toString().equals(o.toString())) {
                return true;
            }
            return false;
        }
    }
}
