package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.frontend.AbstractConfirmDialog;
import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.graphical.panels.InstallProgressPanel;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Turns installer engine callbacks into Swing feedback. Log text and progress go to the
 * InstallProgressPanel only while it is the current wizard page. Errors ask the user whether to
 * continue. Overwrite and delete confirmations each open a GraphicalConfirmDialog and can cache
 * the answer for later files when "remember" is ticked. Every confirmation decision is also
 * written to LogFile.
 */
public class GraphicalInstallListener extends AbstractLoggingInstallListener
{
    private final JFrame parentFrame;
    /**
     * Last answer for overwrites; it is reused without a dialog only while rememberOverwrite is
     * true.
     */
    private boolean confirmOverwrite = false;
    /**
     * The delete pair works like the overwrite pair but is tracked separately, so remembering one
     * answer does not affect the other.
     */
    private boolean confirmDelete = false;
    private boolean rememberOverwrite = false;
    private boolean rememberDelete = false;
    final AbstractStates installerStates;

    public GraphicalInstallListener(JFrame parentFrame, AbstractStates installerStates)
    {
        this.parentFrame = parentFrame;
        this.installerStates = installerStates;
    }

    /**
     * Appends the log event text to the progress panel, if it is shown.
     *
     * @param eventText event text
     */
    public void notifyLogEvent(String eventText)
    {
        // Text is dropped while any page other than the progress page is current.
        if (this.installerStates.getCurrentPanel() instanceof InstallProgressPanel)
        {
            ((InstallProgressPanel)this.installerStates.getCurrentPanel()).appendLogText(eventText);
        }
    }

    private AbstractConfirmDialog showConfirmDialog(String title,
                                                    String message)
    {
        GraphicalConfirmDialog cd = new GraphicalConfirmDialog(title, message, parentFrame);
        return cd.show();
    }

    /**
     * Shows the error to the user.
     * Returns true if the client process can continue.
     *
     * @param exception exception
     */
    @Override
    public boolean errorOccurred(Throwable exception,
                                 int operation,
                                 String[] params)
    {
        // The base class handles the error first, and then the user is asked.
        super.errorOccurred(exception, operation, params);

        // Show the dialog
        String msg = getConfirmableErrorText(exception, operation, params, true);
        // Only Yes returns true and lets the process continue; No or closing the pane returns
        // false.
        int answer = JOptionPane.showConfirmDialog(this.parentFrame, msg, "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        return (answer == JOptionPane.YES_OPTION);
    }


    /**
     * Completes the progress panel, if it is shown.
     */
    public void installFinished(boolean error)
    {
        super.installFinished(error);
        if (this.installerStates.getCurrentPanel() instanceof InstallProgressPanel)
        {
            InstallProgressPanel progressDialog = (InstallProgressPanel)this.installerStates.getCurrentPanel();
            // On success the bar is set to 100 before the finish notice, so it ends full even if
            // the last progress report was lower.
            if (error == false)
            {
                progressDialog.notifyProgressUpdate(100);
            }
            progressDialog.notifyProcessFinished(error);
        }
    }

    public boolean confirmOverwrite(File file)
    {
        boolean returnValue;
        // Once the remember box was ticked, the stored answer is returned for every later file and
        // no dialog appears.
        if (this.rememberOverwrite)
        {
            returnValue = this.confirmOverwrite;
        }
        else
        {
            AbstractConfirmDialog confirmDialog = showConfirmDialog("Confirm Overwrite", "Do you want to overwrite '" + file.getAbsolutePath() + "'");
            returnValue = confirmDialog.isAgree();
            this.confirmOverwrite = returnValue;
            // A later dialog without the box ticked sets this back to false, so the next file is
            // asked again.
            this.rememberOverwrite = confirmDialog.rememberAnswer();
        }
        // The logged field equals returnValue in both branches.
        LogFile.getInstance().log("confirmOverwrite file=" + file + "  confirm=" + confirmOverwrite);
        return returnValue;
    }


    public boolean confirmDeleteOfModifiedFile(File file)
    {
        boolean returnValue;
        if (this.rememberDelete)
        {
            // Uses the cached delete answer the same way confirmOverwrite() uses its own.
            returnValue = this.confirmDelete;
        }
        else
        {
            AbstractConfirmDialog confirmDialog = showConfirmDialog("Confirm Delete",
                                                                    "The file '" + file.getAbsolutePath() + "' was modified since its installation.<br>" +
                                                                        "Do you want to delete the file?");
            returnValue = confirmDialog.isAgree();
            this.confirmDelete = returnValue;
            this.rememberDelete = confirmDialog.rememberAnswer();
        }
        LogFile.getInstance().log("confirmDelete file=" + file + "  confirm=" + confirmDelete);
        return returnValue;
    }


    public void installProgress(int percent)
    {
        if (this.installerStates.getCurrentPanel() instanceof InstallProgressPanel)
        {
            InstallProgressPanel progressDialog = (InstallProgressPanel)this.installerStates.getCurrentPanel();
            // Forwards the percentage only while the progress page is current; otherwise the
            // update is lost.
            progressDialog.notifyProgressUpdate(percent);
        }
    }


    public void uninstallProgress(int percent)
    {
        // uninstall progress is not displayed
    }
}
