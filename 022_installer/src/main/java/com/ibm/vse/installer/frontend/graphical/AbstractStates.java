/*
 * Drives a wizard made of AbstractPanel pages that a subclass puts into states, in display order,
 * in init(); init() must run before run(). indexOfCurrentPanel marks the page on screen. next()
 * and back() move it while skipping disabled pages, call initBeforeShow(), and hand the page's
 * painter panel to the GraphicalMainFrame built in the constructor. Answers gather in
 * installProps. startInstallation() moves to the next page and then runs the install starter on a
 * background thread, using the subclass's listener.
 */
package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.Engine;
import com.ibm.vse.installer.IInstallStarter;
import com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel;

import java.util.ArrayList;
import java.util.Properties;

public abstract class AbstractStates
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
        "5686-CF9 (C) Copyright IBM Corp. 2008 " +
        "   All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp.";

    /**
     * Raw list of AbstractPanel objects; the position in this list is the state index.
     */
    protected ArrayList states = new ArrayList();
    /**
     * Kept inside the bounds of states by next() and back(), which both dereference the panel
     * without a null check.
     */
    protected int indexOfCurrentPanel = 0;
    protected final GraphicalMainFrame graphicalMainFrame;
    private final Engine engine;
    
    /**
     * Passed whole to startInstallationProcess(); seeded with PRODUCTNAME and, when given,
     * UNINSTALLERDIR.
     */
    protected Properties installProps = new Properties();
    protected IInstallStarter installStarter;
    /**
     * The name of the product to install
     */
    protected String productName;
    /**
     * The version of the product to install
     */
    protected String productVersion;

    // default values for the dialog panels
    protected String defaultTargetDirectory;
    protected String defaultProgramGroupName;

    public abstract void init();

    public AbstractStates(IInstallStarter newSetup,
                          Engine engine,
                          String productName)
    {
        // Short form for deinstallation: isInstaller is false, and version, default directory,
        // program group and uninstaller directory are all null.
        this(newSetup, engine, false, productName, null, null, null, null);
    }


    public AbstractStates(IInstallStarter newSetup,
                          Engine engine,
                          boolean isInstaller,
                          String productName,
                          String productVersion,
                          String defaultTargetDirectory,
                          String defaultProgramGroupName,
                          String uninstallerDir)
    {
        this.installStarter = newSetup;
        this.engine = engine;

        this.productName = productName;
        this.productVersion = productVersion;
        this.defaultTargetDirectory = defaultTargetDirectory;
        this.defaultProgramGroupName = defaultProgramGroupName;
        // productName must not be null, because Properties rejects null values.
        this.installProps.put("PRODUCTNAME", productName);
        if (uninstallerDir != null)
        {
            this.installProps.put("UNINSTALLERDIR", uninstallerDir);
        }

        String titleText;
        if (isInstaller)
        {
            titleText = productName + " - Installation";
        }
        else
        {
            titleText = productName + " - Deinstallation";
        }
        // Gives the window title, for example "X - Installation" or "X - Deinstallation".
        this.graphicalMainFrame = GraphicalMainFrame.initialize(titleText, productVersion, isInstaller);
    }


    public void next()
    {
        AbstractPanel currentPanel = getAbstractPanelOnIndex(indexOfCurrentPanel);
        // Moves on only when the current page accepts its inputs; otherwise the same page stays
        // shown.
        if (currentPanel.testInputs())
        {
            // Walks forward past disabled pages. If none is enabled, the index ends on the last
            // entry without that page being shown.
            while (this.states.size() - 1 > this.indexOfCurrentPanel)
            {
                this.indexOfCurrentPanel++;
                AbstractPanel nextPanel = getAbstractPanelOnIndex(this.indexOfCurrentPanel);
                if (! nextPanel.isDisabled())
                {
                    nextPanel.initBeforeShow();
                    showPanel(nextPanel);
                    return;
                }
            }
            // should not happen!
            System.out.println("Internal error: Out Of states in AbstractStates.next()");
        }
    }

    public abstract AbstractLoggingInstallListener getInstallListener();

    /**
     * Goes back without validating the current page. If no enabled page precedes it, the index
     * ends at 0 and only a message is printed.
     */
    public void back()
    {
        while (indexOfCurrentPanel > 0)
        {
            indexOfCurrentPanel--;
            AbstractPanel previousPanel = getAbstractPanelOnIndex(this.indexOfCurrentPanel);
            if (! previousPanel.isDisabled())
            {
                previousPanel.initBeforeShow();
                showPanel(previousPanel);
                return;
            }
        }
        // should not happen!
        System.out.println("Internal error: Out Of states in AbstractStates.back()");
    }


    /**
     * Only swaps the frame content; callers must set indexOfCurrentPanel first so that
     * getCurrentPanel() matches what is shown.
     */
    protected void showPanel(AbstractPanel currentPanel)
    {
        GraphicalPainter gp = currentPanel.getGraphicalPainter();
        graphicalMainFrame.setContentPanel(gp.getGraphicalPanel());
    }


    public Properties getInstallProps()
    {
        return installProps;
    }

    public AbstractPanel getCurrentPanel()
    {
        return getAbstractPanelOnIndex(this.indexOfCurrentPanel);
    }

    public void startInstallation()
    {
        //go to the installation state
        next();

        GraphicalMainFrame.getInstance().setExtendedMessage(true);

        // Runs on its own thread so the Swing event thread stays free to repaint progress while
        // the installation blocks.
        Thread t = new Thread()
        {
            public void run()
            {
                try
                {
                    // throws the exception to the listener
                    installStarter.startInstallationProcess(getInstallProps(), getInstallListener());
                    GraphicalMainFrame.getInstance().setExtendedMessage(false);
                }
                catch (Throwable e1)
                {
                    // Any failure, errors included, goes to the listener with operation 0 and no
                    // parameters. The extended message is reset only on normal return.
                    getInstallListener().errorOccurred(e1, 0, new String[0]);
                }
            }

        };
        t.start();
    }

    /**
     * Shows the first dialog and then the main frame.
     */
    public void run()
    {
        // Shows index 0 without checking isDisabled().
        showPanel(getAbstractPanelOnIndex(0));
        this.graphicalMainFrame.setVisible(true);
    }

    protected AbstractPanel getAbstractPanelOnIndex(int index)
    {
        if (index >= 0 && index < states.size())
        {
            return (AbstractPanel)states.get(index);
        }
        else
        {
            System.err.println("getAbstractDialogOnIndex: ERROR: invalid state index");
        }
        // Out-of-range indexes print a message and give null.
        return null;
    }

    /**
     * Returns the default target directory.
     */
    public String getDefaultTargetDirectory()
    {
        return this.defaultTargetDirectory;
    }

    public String getDefaultProgramGroupName()
    {
        return defaultProgramGroupName;
    }


    public String getProductName()
    {
        return productName;
    }


    public Engine getEngine()
    {
        return engine;
    }
}
