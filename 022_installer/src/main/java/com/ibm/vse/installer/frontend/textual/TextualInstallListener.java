/*
 * Gives console feedback during installation. Install progress is drawn as a text bar, errors and
 * confirmation questions go through TextualConfirmDialog, and a closing summary lists any
 * warnings. Overwrite questions and delete-of-modified-file questions each keep their own last
 * answer and remember flag. Once the user picks yes to all or no to all for a kind, later
 * questions of that kind are answered without prompting. Uninstall progress is ignored.
 */
package com.ibm.vse.installer.frontend.textual;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.frontend.AbstractConfirmDialog;
import com.ibm.vse.installer.frontend.LogFile;

import java.io.File;
import java.util.Iterator;

public class TextualInstallListener extends AbstractLoggingInstallListener {

    private boolean confirmOverwrite = false;

    private boolean confirmDelete = false;

    private boolean rememberOverwrite = false;

    private boolean rememberDelete = false;

    /**
     * With a maximum of 100, progress values act as percentages. For example, 50 gives 50*35/100 =
     * 17 characters, drawing the bar through the 50 mark.
     */
    private final PrintProgress printProgress = new PrintProgress(100);

    /**
     * Starts a new line first so the question does not continue the half-drawn progress bar.
     */
    private AbstractConfirmDialog showConfirmDialog(String message, boolean allowRemember) {
        System.out.println();
        TextualConfirmDialog slcd = new TextualConfirmDialog(message, allowRemember);
        return slcd.show();
    }

    public void installProgress(int progress) {
        printProgress.updateValue(progress);
    }

    public void uninstallProgress(int progress) {
        // nothing
    }

    public boolean errorOccurred(Throwable exception, int operation, String[] params) {
        super.errorOccurred(exception, operation, params);

        String msg = getConfirmableErrorText(exception, operation, params);

        // Remembering is disallowed, so each error gets its own answer, and the user's yes or no
        // is returned to the engine.
        return (showConfirmDialog(msg, false)).isAgree();
    }

    public void installFinished(boolean error) {
        super.installFinished(error);

        // The bar is completed only on success; after an error it stays where progress stopped.
        if (!error)
            printProgress.finish();

        System.out.println();
        if (!error) {
            // We have warnings
            if (getWarningMessages() != null && getWarningMessages().size() != 0) {
                System.out.println("Installation completed with the following warnings (also in logfile):");
                for (Iterator i = getWarningMessages().iterator(); i.hasNext();) {
                    System.out.println((String) i.next());
                }
            } else
                System.out.println("Installation completed successfully.");
        } else
            System.out.println("Installation completed with errors.");
        System.out.println();
    }

    public boolean confirmOverwrite(File file) {
        boolean returnValue;
        // A remembered answer is reused with no dialog; otherwise the new answer and its remember
        // choice replace the stored ones.
        if (rememberOverwrite)
            returnValue = confirmOverwrite;
        else {
            AbstractConfirmDialog confirmDia = showConfirmDialog("Do you want to overwrite '" + file.getAbsolutePath()
                    + "'", true);
            returnValue = confirmDia.isAgree();
            confirmOverwrite = returnValue;
            rememberOverwrite = confirmDia.rememberAnswer();
        }
        LogFile.getInstance().log("confirmOverwrite file=" + file + "  confirm=" + confirmOverwrite);
        return returnValue;
    }

    public boolean confirmDeleteOfModifiedFile(File file) {
        boolean returnValue;
        // Kept separately from the overwrite answer, so a yes to all here does not answer
        // overwrite questions.
        if (rememberDelete)
            returnValue = confirmDelete;
        else {
            AbstractConfirmDialog confirmDia = showConfirmDialog("The file '" + file.getAbsolutePath()
                    + "' was modified since its installation.\n" + "Do you want to delete the file?", true);
            returnValue = confirmDia.isAgree();
            confirmDelete = returnValue;
            rememberDelete = confirmDia.rememberAnswer();
        }
        LogFile.getInstance().log("confirmDelete file=" + file + "  confirm=" + confirmDelete);
        return returnValue;
    }
}
