/*
 * Runs the console deinstallation. It asks once whether to start, and exits the JVM with status 1
 * if the user declines or console input ends. Otherwise it passes its property set, which this
 * class never fills, and a new TextualUninstallListener to the install starter. Any throwable from
 * the starter is printed with its stack trace instead of being passed on.
 */
package com.ibm.vse.installer.frontend.textual;

import com.ibm.vse.installer.IInstallStarter;
import com.ibm.vse.installer.frontend.MiscToolkit;

import java.io.IOException;
import java.util.Properties;

public class TextualUninstaller {

    protected Properties installProps;

    protected IInstallStarter installStarter;

    protected String productName;

    public TextualUninstaller(IInstallStarter newSetup, String productName) {
        this.installProps = new Properties();

        this.installStarter = newSetup;
        this.productName = productName;
    }

    public void run() {
        showConfirmUninstallScreen();

        try {
            startInstallation();
            // Printed whenever the starter returns without throwing.
            System.out.println("Deinstallation completed.");
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println("Error: " + t.getMessage());
        }
    }

    /**
     * Show confirm deinstallation screen on the console.
     */
    protected void showConfirmUninstallScreen() {
        System.out.println();
        System.out.println("This program will deinstall '" + productName + "'.");
        System.out.println();

        Boolean deinstallConfirmed = null;
        // Repeats until y or n is given, in either case and with surrounding spaces ignored.
        while (deinstallConfirmed == null) {
            System.out.println();
            System.out.print("Do you want to start the deinstallation? (y/n): ");

            String answer = readConsoleInput();
            if (answer != null) {
                answer = answer.trim();
                if (answer.equalsIgnoreCase("y")) {
                    deinstallConfirmed = Boolean.TRUE;
                } else if (answer.equalsIgnoreCase("n")) {
                    deinstallConfirmed = Boolean.FALSE;
                }
            }
        }
        System.out.println();

        // Declining exits the process, so run never reaches the starter.
        if (!deinstallConfirmed.booleanValue()) {
            cancelInstallation();
        }
    }

    protected String readConsoleInput() {
        String input = MiscToolkit.readFromConsole();
        // A null means console input ended. cancelInstallation exits, so callers get a non-null
        // string unless a subclass overrides it.
        if (input == null) {
            System.out.println("Ctrl+C was pressed.");
            cancelInstallation();
        }

        return input;
    }

    protected void cancelInstallation() {
        System.out.println("Deinstallation cancelled.");
        System.exit(1);
    }

    protected void startInstallation() throws IOException {
        // A new listener for each run, so remembered answers start cleared.
        installStarter.startInstallationProcess(installProps, new TextualUninstallListener());
    }
}
