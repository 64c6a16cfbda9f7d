/*
 * Central controller of a wizard-style Swing interface: a single lazily created instance builds
 * the main frame, listens to its navigation buttons and moves the user between panels. Panels are
 * shown either alone or as tabs of a tabbed pane, and currentPanel tracks which one receives
 * navigation events. Forward and back ask the current panel for its neighbour, let the target pull
 * data through transferDataForward or transferDataBackward, and switch only when that returns
 * true. Save picks a file, pushes the current panel's input into its core object and asks that
 * core to write the project. initialize must run before any call that touches mainFrame.
 */
package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybook;
import com.ibm.vse.cics2ws.ui.c2ws.p1_importcopybook.PanelImportCopybookLiteral;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperation;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperationLiteral;
import com.ibm.vse.cics2ws.ui.c2ws.p3_createresult.PanelCreateResult;
import com.ibm.vse.cics2ws.ui.c2ws.p3_createresult.PanelCreateResultLiteral;
import com.ibm.vse.cics2ws.ui.ws2c.CoreWs2c;
import com.ibm.vse.cics2ws.ui.ws2c.p1_importwsdl.PanelImportWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdl;
import com.ibm.vse.cics2ws.ui.ws2c.p2_usewsdl.PanelUseWsdlLiteral;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication.PanelChooseAuthentication;
import com.ibm.vse.cics2ws.ui.ws2c.p2b_authentication_proxy.PanelChooseAuthAndProxy;
import com.ibm.vse.cics2ws.ui.ws2c.p3_createasm.PanelCreateAssembler;
import com.ibm.vse.cics2ws.ui.ws2c.p3_createasm.PanelCreateRules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

/**
 * Registered as the listener of every navigation button it wires up, so actionPerformed tells the
 * buttons apart by event source.
 */
public class UiCentral implements ActionListener {
    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8"
            + " (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users"
            + " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
            + " Schedule Contract with IBM Corp.";
    
    /**
     * Null until initialize runs; every method that uses the frame or its navigation panel depends
     * on that call.
     */
    private MainFrame mainFrame;

    /**
     * Set only by showTabFrameArray; holds the most recent tab sequence and stays null until that
     * is called.
     */
    private JTabbedPane tabpane;

    /**
     * Filled on the first getInstance call and reused for the rest of the run.
     */
    private static UiCentral instance;

    /**
     * Panel that navigation events act on; set by showInFrame for non-tab components, by
     * switchToTab and by showTabFrameArray, and never set to the tabbed pane itself.
     */
    private AbstractPanel currentPanel;

    // Text panels
    private final WelcomePanel welcomePanel;

    /**
     * True when initialize was asked to open directly in one of the two flows; then the cancel
     * button stays disabled and the target paths are kept.
     */
    private boolean isEclipseMode = false;

    private String targetBasePath = null;

    private String targetFilePath = null;

    /**
     * Private so instances come only through getInstance; the welcome panel exists before any
     * frame is built.
     */
    private UiCentral() {
        welcomePanel = new WelcomePanel();
    }

    public static UiCentral getInstance() {
        if (instance == null) {
            instance = new UiCentral();
        }
        return instance;
    }

    public WelcomePanel getWelcomePanel() {
        return welcomePanel;
    }

    /**
     * Either flag being true turns on isEclipseMode; if both are true, the CICS2WS flow wins in
     * the start-up switch below. targetProjectFilePath must then be non-null, since the File
     * constructor throws on null. Example: a path dir/proj.c2w gives targetBasePath dir and
     * targetFilePath dir/proj.c2w.
     */
    public void initialize(boolean AsCICS2WS, boolean AsWS2CICS, String targetProjectFilePath) {
        if (AsCICS2WS || AsWS2CICS) {
            isEclipseMode = true;
            targetBasePath = (new File(targetProjectFilePath)).getParent();
            targetFilePath = targetProjectFilePath;
        }

        mainFrame = new MainFrame();
        // All buttons wired here share this object as listener; cancel joins them only outside
        // isEclipseMode, so in that mode its clicks never reach actionPerformed.
        mainFrame.getNavigationPanel().getSaveButton().addActionListener(this);
        mainFrame.getNavigationPanel().getForwardButton().addActionListener(this);
        mainFrame.getNavigationPanel().getBackButton().addActionListener(this);
        mainFrame.getNavigationPanel().getHelpButton().addActionListener(this);
        if (isEclipseMode()) {
            mainFrame.getNavigationPanel().getCancelButton().setEnabled(false);
        } else {
            mainFrame.getNavigationPanel().getCancelButton().addActionListener(this);
        }

        // Start with defaults set up for the welcome panel.
        mainFrame.enableView(false);
        // enableView is called with false before and true after the start-up panel switch,
        // bracketing the panel changes made below.
        mainFrame.setVisible(true);
        // showInFrame sets currentPanel, so navigation right after start acts on the welcome panel
        // unless one of the handlers below replaces it.
        showInFrame(welcomePanel);

        // switch to the really desired welcome panel
        if (AsCICS2WS)
            welcomePanel.handleCICS2WSButton(null, false);
        else if (AsWS2CICS)
            welcomePanel.handleWS2CICSButton(null, false);
        // adjust the button states
        mainFrame.enableView(true);
    }

    /**
     * indexOfComponent returns -1 when panel is not one of the pane's tabs, so any index from 0 up
     * counts as a tab.
     */
    private boolean isTab(JTabbedPane tabbedPane, JPanel panel) {
        return tabbedPane.indexOfComponent(panel) >= 0;
    }

    /**
     * A tabbed pane is handed to the frame flagged as such and leaves currentPanel unchanged,
     * because its callers set currentPanel to a tab themselves; any other component must be an
     * AbstractPanel, or the cast throws ClassCastException.
     */
    public void showInFrame(JComponent newComponent) {
        boolean isTabbedPane = newComponent instanceof JTabbedPane;
        mainFrame.switchToPanel(newComponent, isTabbedPane);
        if (!isTabbedPane) {
            currentPanel = (AbstractPanel) newComponent;
        }
    }

    /**
     * Keeps the user off earlier tabs: the target is enabled and the tab being left is disabled,
     * so moving between tabs goes through the navigation buttons. The currentPanel parameter
     * shadows the field, which is updated at the end.
     */
    private void switchToTab(JTabbedPane activePane, AbstractPanel currentPanel, AbstractPanel targetPanel) {
        // Make sure target panel is active (maybe it wasn't yet)
        activePane.setEnabledAt(activePane.indexOfComponent(targetPanel), true);
        // Disable current panel
        activePane.setEnabledAt(activePane.indexOfComponent(currentPanel), false);
        // Show target panel
        activePane.setSelectedComponent(targetPanel);
        this.currentPanel = targetPanel;

    }

    /**
     * Builds a fresh tabbed pane from panels in order, with only the first tab enabled, and makes
     * the first panel current. Example: three panels give tabs 0 to 2, with tabs 1 and 2 disabled.
     * An empty array adds no tabs and then throws ArrayIndexOutOfBoundsException at panels[0].
     */
    public void showTabFrameArray(AbstractPanel[] panels) {
        tabpane = new JTabbedPane();
        for (int i = 0; i < panels.length; i++) {
            tabpane.addTab(panels[i].tabName(), panels[i]);
            if (i > 0)
                tabpane.setEnabledAt(i, false);
        }
        // Set before showInFrame, because showInFrame leaves currentPanel alone for a tabbed pane.
        currentPanel = panels[0];
        showInFrame(tabpane);
        mainFrame.repaint();
    }

    public JTabbedPane getTabbedPane() {
        return tabpane;
    }

    public void setForwardEnabled(boolean enabled) {
        mainFrame.getNavigationPanel().getForwardButton().setEnabled(enabled);
    }

    public void setSaveProjectEnabled(boolean enabled) {
        mainFrame.getNavigationPanel().getSaveButton().setEnabled(enabled);
    }

    /**
     * Moves within the active tabbed pane when the target is one of its tabs; otherwise it
     * replaces the frame content with the target alone. Either way currentPanel ends as
     * targetPanel.
     */
    private void switchPanel(AbstractPanel currentPanel, AbstractPanel targetPanel) {
        JComponent wsp = mainFrame.getActiveComponent();
        if (wsp instanceof JTabbedPane && isTab((JTabbedPane) wsp, targetPanel)) {
            switchToTab((JTabbedPane) wsp, currentPanel, targetPanel);
        } else {
            showInFrame(targetPanel);
        }
        mainFrame.repaint();
    }

    /**
     * The local currentPanel is read once at the start, so a switch made while handling this event
     * does not change which panel the rest of the handler uses.
     */
    public void actionPerformed(ActionEvent ev) {

        AbstractPanel currentPanel = getCurrentPanel();
        if (ev.getSource().equals(mainFrame.getNavigationPanel().getForwardButton())) {
            AbstractPanel fromPanel = currentPanel;
            AbstractPanel targetPanel = currentPanel.getPanelForward();
            // The target decides whether the move happens; if its transfer returns false, nothing
            // changes and the forward button keeps its state.
            if (targetPanel.transferDataForward(fromPanel)) {
                switchPanel(fromPanel, targetPanel);
                // Forward availability is recomputed for the new panel, which may need input
                // before it can move on.
                setForwardEnabled(targetPanel.checkForward());
            }

        } else if (ev.getSource().equals(mainFrame.getNavigationPanel().getBackButton())) {
            AbstractPanel fromPanel = currentPanel;
            AbstractPanel targetPanel = currentPanel.getPanelBack();
            if (targetPanel.transferDataBackward(fromPanel)) {
                // Back and cancel both set the forward label to Next, so any other label given to
                // that button does not survive leaving that step.
                mainFrame.getNavigationPanel().getForwardButton().setText("Next");
                switchPanel(fromPanel, targetPanel);
                setForwardEnabled(targetPanel.checkForward());
            }

        } else if (ev.getSource().equals(mainFrame.getNavigationPanel().getCancelButton())) {
            // 0 is YES_OPTION; choosing No or closing the dialog leaves the panel as it is.
            if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                    "Do you want to cancel the current process?", "Confirm Cancel",
                    JOptionPane.YES_NO_OPTION) == 0) {
                switchPanel(currentPanel, currentPanel.getPanelCancel());
                mainFrame.getNavigationPanel().getForwardButton().setText("Next");
            }
        } else if (ev.getSource().equals(mainFrame.getNavigationPanel().getHelpButton())) {
            String help = currentPanel.getHelp();
            new Thread(() -> new Browser(help)).start();
        } else if (ev.getSource().equals(mainFrame.getNavigationPanel().getSaveButton())) {
            // Suggests CICSService plus the first project extension as the file name; the filter
            // shows project files and directories so the user can browse folders.
            String defaultFileName = "CICSService";
            File saveFile = null;
            String selectedExtension = Constants.FILEEXTENSIONS_CICS2WS_PROJECT[0];
            FileFilter C2WS_project_ff = new FileFilter() {
                public boolean accept(File f) {
                    return GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
                            Constants.FILEEXTENSIONS_CICS2WS_PROJECT)
                            || f.isDirectory();
                }

                public String getDescription() {
                    return "CICS2WS Project (*.C2W)";
                }
            };
            saveFile = GuiUtils.showSaveFileChooser(new File(defaultFileName
                    + selectedExtension), currentPanel, new FileFilter[] { C2WS_project_ff },
                    C2WS_project_ff);
            // Null means the chooser was dismissed; nothing is saved and no confirmation is shown.
            if (saveFile == null)
                return;

            // Each panel type pushes its own input into its core before saving. The copybook
            // import panels save without parameter trees, the operation and result panels pass
            // their input and output tree nodes, and the WSDL-side panels save through a core that
            // takes only the file.
            if (currentPanel instanceof PanelImportCopybook) {
                PanelImportCopybook pico = (PanelImportCopybook) currentPanel;
                pico.UpdateCore();
                pico.getCore().saveProject(saveFile, null, null);
            } else if (currentPanel instanceof PanelImportCopybookLiteral) {
                PanelImportCopybookLiteral pico = (PanelImportCopybookLiteral) currentPanel;
                pico.UpdateCore();
                pico.getCore().saveProject(saveFile, null, null);
            } else if (currentPanel instanceof PanelNewOperation) {
                PanelNewOperation pico = (PanelNewOperation) currentPanel;
                pico.UpdateCore();
                pico.getWSCreateCore().saveProject(saveFile, pico.getInputNodeOfParameterTree(),
                        pico.getOutputNodeOfParameterTree());
            } else if (currentPanel instanceof PanelNewOperationLiteral) {
                PanelNewOperationLiteral pico = (PanelNewOperationLiteral) currentPanel;
                pico.UpdateCore();
                pico.getWSCreateCore().saveProject(saveFile, pico.getInputNodeOfParameterTree(),
                        pico.getOutputNodeOfParameterTree());
            } else if (currentPanel instanceof PanelCreateResult) {
                PanelCreateResult pico = (PanelCreateResult) currentPanel;
                pico.getWSCreateCore().saveProject(saveFile, pico.getInputNodeOfParameterTree(),
                        pico.getOutputNodeOfParameterTree());
                // The save flag is set before maybeSetForward so that the forward check sees the
                // save.
                pico.setWasSavePressed(true);
                pico.maybeSetForward();
            } else if (currentPanel instanceof PanelCreateResultLiteral) {
                PanelCreateResultLiteral pico = (PanelCreateResultLiteral) currentPanel;
                pico.getWSCreateCore().saveProject(saveFile, pico.getInputNodeOfParameterTree(),
                        pico.getOutputNodeOfParameterTree());
                pico.setWasSavePressed(true);
                pico.maybeSetForward();
            } else if (currentPanel instanceof PanelImportWsdl) {
                PanelImportWsdl pico = (PanelImportWsdl) currentPanel;
                pico.getWSUseCore().saveProject(saveFile);
            } else if (currentPanel instanceof PanelUseWsdl) {
                PanelUseWsdl pico = (PanelUseWsdl) currentPanel;
                pico.getWSUseCore().saveProject(saveFile);
            } else if (currentPanel instanceof PanelUseWsdlLiteral) {
                PanelUseWsdlLiteral pico = (PanelUseWsdlLiteral) currentPanel;
                pico.getWSUseCore().saveProject(saveFile);
            } else if (currentPanel instanceof PanelChooseAuthentication) {
                PanelChooseAuthentication pico = (PanelChooseAuthentication) currentPanel;
                pico.getWSUseCore().saveProject(saveFile);
            } else if (currentPanel instanceof PanelChooseAuthAndProxy) {
                PanelChooseAuthAndProxy pico = (PanelChooseAuthAndProxy) currentPanel;
                // Proxy and authentication values stay in the panel until these two updates copy
                // them into the core, so both must come before saveProject.
                CoreWs2c pmw = pico.getWSUseCore();
                // copy information from panel to model
                pmw.updateProxy(pico.getProxyType(),
                        pico.getProxyHost(),
                        pico.getProxyPort(),
                        pico.getProxyUserid(),
                        pico.getProxyPassword());
                pmw.updateAuthInfo(pico.getAuthType(),
                        pico.getAuthUserid(),
                        pico.getAuthPassword(),
                        pico.getAuthCertificate());
                // just save
                pmw.saveProject(saveFile);
            } else if (currentPanel instanceof PanelCreateAssembler) {
                PanelCreateAssembler pico = (PanelCreateAssembler) currentPanel;
                // Panel data goes into the core first; here the save flag and forward check run
                // before the file is written, while the result panels write first.
                pico.saveInfoToCore();
                pico.setWasSavePressed(true);
                pico.checkIfForward();
                pico.getWSUseCore().saveProject(saveFile);
            }  else if (currentPanel instanceof PanelCreateRules) {
                PanelCreateRules pico = (PanelCreateRules) currentPanel;
                pico.saveInfoToCore();
                pico.setWasSavePressed(true);
                pico.checkIfForward();
                pico.getWSUseCore().saveProject(saveFile);
            }

            // The confirmation follows whichever branch ran for the current panel.
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Project file was saved.",
                    "Project saved", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public MainFrame getFrame() {
        return mainFrame;
    }

    public AbstractPanel getCurrentPanel() {
        return currentPanel;
    }

    public boolean isEclipseMode() {
        return isEclipseMode;
    }

    /**
     * Parent of the path given to initialize; null outside isEclipseMode or when that path has no
     * parent directory.
     */
    public String getTargetBasePath() {
        return targetBasePath;
    }

    /**
     * The file given on the command line (Eclipse mode), else null.
     */
    public String getTargetFilePath() {
        return targetFilePath;
    }

    /**
     * Opens the help file as a side effect of construction; the created object is not kept by its
     * caller.
     */
    class Browser // helper class
    {
        public Browser(String url) {
            try {
                File f = new File(url);
                // getCanonicalPath makes the path absolute and drops segments such as "." or "..".
                // It can throw IOException, which is only printed, so the help page simply does
                // not open.
                BrowserControl.displayURL("file://" + f.getCanonicalPath());
                // This blocks the caller for five seconds. actionPerformed starts it on a thread of
                // its own, so the window still reacts and repaints meanwhile.
                Thread.sleep(5000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
