/*
 * Answers the engine's install callbacks without console interaction. Progress reports are
 * ignored, and overwrite questions get the fixed answer given to the constructor. Deleting a
 * modified file is refused every time, and errors are printed to standard output. Each overwrite
 * and delete decision is also written to the shared LogFile instance.
 */
package com.ibm.vse.installer.frontend.silent;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.frontend.LogFile;

import java.io.File;

public class SilentInstallListener extends AbstractLoggingInstallListener {
    /**
     * Returned unchanged for every overwrite question, so one setting covers the whole run.
     */
    private final boolean confirmOverwrites;

    public SilentInstallListener(boolean confirmOverwrites) {
        this.confirmOverwrites = confirmOverwrites;
    }

    public void installProgress(int progress) {
        // nothing
    }

    public void uninstallProgress(int progress) {
        // nothing
    }

    public boolean errorOccurred(Throwable exception, int operation, String[] params) {
        super.errorOccurred(exception, operation, params);

        StringBuffer sb = new StringBuffer();
        sb.append("An unhandled exception occured.\n");
        sb.append("  Operation: ").append(operationIdToString(operation)).append("\n");
        sb.append("  Parameters: ").append(getParametersAsString(params)).append("\n");
        sb.append("  Exception message: ").append(exception.toString()).append("\n");
        sb.append("\n");

        // Only a warning message in any case
        String errorMessage = getErrorText(exception, operation, params);
        System.out.println(errorMessage);

        // Returns false for every error without asking, where the textual listeners return the
        // user's answer.
        return false;
    }

    public boolean confirmOverwrite(File file) {
        LogFile.getInstance().log("confirmOverwrite file=" + file + "  confirm=" + confirmOverwrites);
        return confirmOverwrites;
    }

    public boolean confirmDeleteOfModifiedFile(File file) {
        // The log line records the same fixed false that is returned.
        LogFile.getInstance().log("confirmDelete file=" + file + "  confirm=" + false);
        return false;
    }
}
