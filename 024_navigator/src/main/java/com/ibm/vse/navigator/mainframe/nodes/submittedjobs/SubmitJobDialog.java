package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * This implements the dialog which is shown for job submitting. Based on this panel, the
 * real action is done.
 */
public class SubmitJobDialog implements WindowListener {
        public static final String copyright_notice =
        "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Inc. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Examplesoft Inc."; 

        /** The dialog used for job submitting. */
        protected JDialog dialog;
        /** Panel which controls the job submitting */
        protected SubmitJobPanel jobPanel;
        /** The text box to insert the skeleton and JCL information */
        protected JTextField skltextfeld;
        /** The text box to insert the required job type */
        protected JTextField jobtextfeld;
        /** The text box to insert the output file path */
        protected JTextField pathtextfeld;

    /**
     * Constructor for the SubmitJobDialog class. A JDialog is created and the panel is
     * inserted into it.
     * @param skeleton A string containing the literals of the panel to display
     * @param host The VSE host to perform the requests
     */
    public SubmitJobDialog(String skeleton, VSEHost host)
    {
        // If the host cannot be connected, no dialog is built and all fields stay null.
        if (host.connect())
        {
            // Modal, so show() below blocks until the dialog is disposed, and the code after it
            // runs only once the user is done.
            dialog = new JDialog(VSENavigator.getNavFrame(), true);
            jobPanel = new SubmitJobPanel(dialog, this, skeleton, host);

            dialog.setTitle("Job submission");
            dialog.getContentPane().add(jobPanel);
            // Closing the window is left to windowClosing, which disposes the dialog and so
            // releases the blocked show().
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(this);
            dialog.setSize(450, 476);
            dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
            dialog.show();
            // A job is recorded and run only if the panel reports one once the dialog has gone.
            if (jobPanel.getSubmittedJob() != null)
            {
                // The job goes into the submitted jobs folder before it is run.
                VSENavigator.getData().insertSortedIntoTree(host.getSubmittedJobsFolder(), jobPanel.getSubmittedJob());
                SubmitJobPanel.jobrun(jobPanel.getSubmittedJob(), jobPanel, host);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e)
    {
        // Disposing ends the modal loop in the constructor; the field is cleared afterwards.
        dialog.dispose();
        dialog = null;
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e)
    {
    }

}
