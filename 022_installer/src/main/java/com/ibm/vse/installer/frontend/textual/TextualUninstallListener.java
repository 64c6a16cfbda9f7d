/*
 * Gives console feedback during deinstallation. Uninstall progress is drawn as a text bar, install
 * progress is ignored, and errors and file questions go through TextualConfirmDialog. Overwrite
 * questions and delete-of-modified-file questions each keep their own last answer and remember
 * flag, so a yes to all or no to all answers later questions of that kind without prompting. A
 * final success or error line is printed when uninstalling ends.
 */
package com.ibm.vse.installer.frontend.textual;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.frontend.AbstractConfirmDialog;
import com.ibm.vse.installer.frontend.LogFile;

import java.io.File;

public class TextualUninstallListener extends AbstractLoggingInstallListener {

    private boolean confirmOverwrite = false;

    private boolean confirmDelete = false;

    private boolean rememberOverwrite = false;

    private boolean rememberDelete = false;

    /**
     * A maximum of 100 treats progress values as percentages.
     */
    private final PrintProgress printProgress = new PrintProgress(100);

    /**
     * Starts a new line first so the question does not continue the progress bar.
     */
    private AbstractConfirmDialog showConfirmDialog(String message, boolean allowRemember) {
        System.out.println();
        TextualConfirmDialog slcd = new TextualConfirmDialog(message, allowRemember);
        return slcd.show();
    }

    public void installProgress(int progress) {
        // nothing
    }

    public void uninstallProgress(int progress) {
        printProgress.updateValue(progress);
    }

    public boolean errorOccurred(Throwable exception, int operation, String[] params) {
        super.errorOccurred(exception, operation, params);

        String msg = getConfirmableErrorText(exception, operation, params);

        // Remembering is disallowed, so each error is answered on its own, and that answer is
        // returned to the engine.
        return (showConfirmDialog(msg, false)).isAgree();
    }

    public void uninstallFinished(boolean error) {
        super.uninstallFinished(error);

        // Unlike the install listener, the bar is completed even after an error.
        printProgress.finish();

        System.out.println();
        if (!error)
            System.out.println("Deinstallation completed successfully.");
        else {
            System.out.println("Deinstallation completed with errors.");
        }
        System.out.println();
    }

    public boolean confirmOverwrite(File file) {
        boolean returnValue;
        // A remembered answer is reused without a dialog; otherwise the new answer and its
        // remember choice replace the stored ones.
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
        // Kept apart from the overwrite answer, so each kind of question is remembered on its own.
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
