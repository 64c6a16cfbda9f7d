/*
 * Walks the user through a console installation: welcome, license, target directory, optional
 * program group and a summary. It then hands the collected properties and a new
 * TextualInstallListener to the install starter. Answers are stored in installProps under
 * TARGETDIR, CREATESHORTCUT and PROGGRPNAME, and the constructor seeds PRODUCTNAME and
 * UNINSTALLERDIR. checkDestinationDirectory can take the shortcut settings from an earlier
 * installation and set disableProgramGroupPanel, which makes run skip the program group screen.
 * Declining the license, cancelling or reaching the end of console input calls cancelInstallation,
 * which exits the JVM with status 1.
 */
package com.ibm.vse.installer.frontend.textual;

import com.ibm.vse.installer.Engine;
import com.ibm.vse.installer.IInstallStarter;
import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.MiscToolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class TextualInstaller {

    private final String licenseFile = "/license.txt"; //$NON-NLS-1$

    protected Properties installProps;

    protected IInstallStarter installStarter;

    protected String productName;

    protected String productVersion;

    protected String defaultTargetDirectory;

    protected String defaultProgramGroupName;

    protected Engine engine;

    /**
     * Cleared at each destination check and set only when an update supplied earlier shortcut
     * settings; run reads it after the directory screen.
     */
    private boolean disableProgramGroupPanel = false;

    /**
     * Properties is a Hashtable, so a null productName or uninstallerDirectory makes these put
     * calls throw NullPointerException.
     */
    public TextualInstaller(IInstallStarter newSetup, Engine engine, String productName, String productVersion,
            String defaultTargetDirectory, String defaultProgramGroupName, String uninstallerDirectory) {
        this.installProps = new Properties();

        this.installStarter = newSetup;
        this.engine = engine;
        this.productName = productName;
        this.productVersion = productVersion;
        this.defaultTargetDirectory = defaultTargetDirectory;
        this.defaultProgramGroupName = defaultProgramGroupName;

        this.installProps.put("PRODUCTNAME", productName);
        this.installProps.put("UNINSTALLERDIR", uninstallerDirectory);
    }

    /**
     * The order matters: the directory check may preset CREATESHORTCUT, PROGGRPNAME and the skip
     * flag before the program group decision, and the summary reads what the earlier screens
     * stored.
     */
    public void run() {
        showWelcomeScreen();
        showLicenseScreen();
        showTargetDirectoryScreen();
        // Without a default group name, shortcuts are switched off and no question is asked. With
        // one, the screen is skipped only when an update already supplied the settings.
        if (defaultProgramGroupName != null) {
            if (!disableProgramGroupPanel) {
                showCreateProgramGroupScreen();
            }
        } else {
            installProps.setProperty("CREATESHORTCUT", String.valueOf(false));
        }
        showSummaryScreen();

        // Any throwable from the starter is printed, and run then returns normally instead of
        // exiting.
        try {
            System.out.println("Installation started, please be patient ...");
            startInstallation();
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println("Error: " + t.getMessage());
        }
    }

    /**
     * Show welcome screen on the console.
     */
    protected void showWelcomeScreen() {
        System.out.println();
        if (productVersion != null) {
            System.out.println("Welcome to the installation of '" + productName + " " + productVersion + "'.");
        } else {
            System.out.println("Welcome to the installation of '" + productName + "'.");
        }
        System.out.println();
        System.out.println("You can press <ctrl+c> at any time to cancel the installation process.");
        System.out.println();
        System.out.println("Press <enter> to continue...");
        readConsoleInput();
        System.out.println();
    }

    /**
     * Show license agreement screen on the console.
     */
    protected void showLicenseScreen() {
        // Lines are wrapped at 79 columns. A null result cancels, and the exit happens before the
        // text is used.
        String licenseText = MiscToolkit.readTextFileAndWrap(licenseFile, 79);
        if (licenseText == null) {
            System.out.println("Error: The license text could not be loaded.");
            cancelInstallation();
        }

        System.out.println("License agreement:");
        System.out.println("------------------");
        BufferedReader rdr = new BufferedReader(new StringReader(licenseText));
        try {
            int count = 0;
            while (true) {
                String line = rdr.readLine();
                if (line == null)
                    break;

                System.out.println(line);
                count++;
                if (count >= 24) {
                    count = 0;
                    System.out.print(">>> Press <enter> to continue... <<<");
                    readConsoleInput();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Error: The license text could not be loaded.");
            cancelInstallation();
        }

        // Read the answer for the license text
        Boolean licenseAgreed = null;
        // Repeats until y or n is given, in either case and with surrounding spaces ignored; any
        // other text just asks again.
        while (licenseAgreed == null) {
            System.out.println();
            System.out.print("Do you accept the license agreement? (y/n): ");

            String answer = readConsoleInput();
            if (answer != null) {
                answer = answer.trim();
                if (answer.equalsIgnoreCase("y")) {
                    licenseAgreed = Boolean.TRUE;
                } else if (answer.equalsIgnoreCase("n")) {
                    licenseAgreed = Boolean.FALSE;
                }
            }
        }
        System.out.println();

        // Declining exits through cancelInstallation, so no later screen runs.
        if (!licenseAgreed.booleanValue()) {
            System.out.println("You don't accept the license agreement. The installation cannot be continued.");
            cancelInstallation();
        } else {
            System.out.println("You accepted the license agreement.");
        }
    }

    /**
     * Show target directory screen on the console.
     */
    protected void showTargetDirectoryScreen() {
        String destinationDirectoryName = null;
        // An empty line picks the default directory. The loop asks again whenever
        // checkDestinationDirectory rejects the choice, for example when the user declines to
        // install into a non-empty directory.
        while (destinationDirectoryName == null) {
            System.out.println();
            System.out.println("Enter the destination directory path and press <enter>.");
            System.out.println("Pressing <enter> without further input accepts the default destination directory '"
                    + defaultTargetDirectory + "'.");
            System.out.print("> ");

            String tmpInput = readConsoleInput();
            if (tmpInput != null) {
                tmpInput = tmpInput.trim();
                if (tmpInput.length() > 0) {
                    destinationDirectoryName = tmpInput;
                } else {
                    destinationDirectoryName = defaultTargetDirectory;
                }
            }

            if (destinationDirectoryName != null) {
                if (checkDestinationDirectory(destinationDirectoryName) == false)
                    destinationDirectoryName = null;
            }
        }
        System.out.println();

        // Set the corrected destination directory name
        // (also on windows with absolute path)
        try {
            // If normalising throws, the exception is only logged and the last successfully
            // computed name is stored.
            destinationDirectoryName = MiscToolkit.ensureValidPath(destinationDirectoryName);

            // Ensure an absolute path
            destinationDirectoryName = new File(destinationDirectoryName).getAbsolutePath();
        } catch (Exception ex) {
            LogFile.getInstance().log("Exception in showTargetDirectoryScreen()", ex);
        }

        // The summary screen shows TARGETDIR, and the starter receives it with the other
        // properties.
        installProps.setProperty("TARGETDIR", destinationDirectoryName);
    }

    /**
     * Checks if the destination directory already exists and if an
     * uninstall/reinstall of this product is going on.
     * 
     * @param destinationDirectoryName the chosen destination directory
     * @return true if the installation may use this directory
     */
    protected boolean checkDestinationDirectory(String destinationDirectoryName) {
        // Cleared on every call so the flag reflects only the directory checked last.
        disableProgramGroupPanel = false;

        File destinationDir = new File(destinationDirectoryName);
        // A path that does not exist, or is a plain file, passes without any question.
        if (destinationDir.isDirectory()) {
            String uninstallerDir = installProps.getProperty("UNINSTALLERDIR");
            // An uninstaller folder under the target, named by the constructor's argument, marks
            // an earlier installation of this product.
            File destUninstallerDir = new File(destinationDir.getPath() + File.separator + uninstallerDir);

            String msg = null;
            boolean updating = false;

            // Message if an uninstaller exists
            if (destUninstallerDir.isDirectory()) {
                msg = "";
                msg = msg + "An existing version of this product was found in the chosen destination directory.\n";
                msg = msg + "The installer will update the installed version.\n";
                updating = true;
            } else {
                // Destination directory exists and contains files
                String[] destDirFiles = destinationDir.list();
                // list returns null on an I/O error, which is treated like an empty directory, so
                // no warning appears.
                if ((destDirFiles != null) && (destDirFiles.length > 0)) {
                    msg = "";
                    msg = msg + "The chosen destination directory already exists and contains files.\n";
                    msg = msg + "\n";
                    msg = msg
                            + "The installer will install into the existing directory and ask before overwriting existing files.\n";
                }
            }

            // Show warning messages and ask the user
            if (msg != null) {
                // Returning false makes the directory screen ask for another path.
                if (!askProceedQuestion(msg)) {
                    // The user doesn't want to continue
                    return false;
                }

                /**
                 * We are going to update. We must try to set and skip the
                 * programgroup panel here for update.
                 */
                if (updating == true) {
                    boolean skipProgramGroupPanel = false;

                    // Read the properties from the old uninstaller
                    try {
                        // Reuses the earlier CREATESHORTCUT choice. False alone is enough to skip
                        // the screen, while true also needs a non-empty PROGGRPNAME. A non-empty
                        // value other than true in any case counts as false. For example,
                        // CREATESHORTCUT=true with an empty PROGGRPNAME still shows the screen.
                        Properties uiProps = engine.getUninstallProps(destUninstallerDir);
                        if (uiProps != null) {
                            String sTmp = (String) uiProps.get("CREATESHORTCUT");

                            if ((sTmp != null) && (sTmp.length() > 0)) {
                                boolean oldCreateShortcuts = Boolean.valueOf(sTmp).booleanValue();
                                if (oldCreateShortcuts) {
                                    String oldProgramGroupName = (String) uiProps.get("PROGGRPNAME");

                                    if ((oldProgramGroupName != null) && (oldProgramGroupName.length() > 0)) {
                                        // At this point we are sure that
                                        // indeed we can skip

                                        installProps.setProperty("PROGGRPNAME", oldProgramGroupName);
                                        installProps.setProperty("CREATESHORTCUT", String
                                                .valueOf(oldCreateShortcuts));

                                        skipProgramGroupPanel = true;
                                    }
                                } else {
                                    installProps.setProperty("CREATESHORTCUT", String.valueOf(oldCreateShortcuts));

                                    skipProgramGroupPanel = true;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failure while reading the old properties is only logged, and the
                        // program group screen is then shown as usual.
                        LogFile.getInstance().log("Exception in Engine.getUninstallProps()", ex);
                    }

                    if (skipProgramGroupPanel) {
                        disableProgramGroupPanel = true;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Show create program group screen on the console.
     */
    protected void showCreateProgramGroupScreen() {
        Boolean createShortcuts = null;
        while (createShortcuts == null) {
            System.out.println();
            // Only the wording depends on the platform; the stored answer is the same.
            if (engine.isPlatformWindows()) {
                System.out.print("Create program group in start menu? (y/n): ");
            } else {
                System.out.print("Create program group on desktop? (y/n): ");
            }

            String answer = readConsoleInput();
            if (answer != null) {
                answer = answer.trim();
                if (answer.equalsIgnoreCase("y")) {
                    createShortcuts = Boolean.TRUE;
                } else if (answer.equalsIgnoreCase("n")) {
                    createShortcuts = Boolean.FALSE;
                }
            }
        }

        // Set chosen value of 'create shortcuts' in install properties
        installProps.setProperty("CREATESHORTCUT", createShortcuts.toString());

        // Answering no leaves CREATESHORTCUT false and returns without asking for a group name.
        if (createShortcuts.booleanValue() == false) {
            System.out.println();
            return;
        }

        String programGroupName = null;
        // Same pattern as the directory prompt: empty input takes the default, and rejecting an
        // existing group asks again.
        while (programGroupName == null) {
            System.out.println();
            System.out.println("Enter the program group name and press <enter>.");
            System.out.println("Pressing <enter> without further input accepts the default program group name '"
                    + defaultProgramGroupName + "'.");
            System.out.print("> ");

            String tmpInput = readConsoleInput();
            if (tmpInput != null) {
                tmpInput = tmpInput.trim();
                if (tmpInput.length() > 0) {
                    programGroupName = tmpInput;
                } else {
                    programGroupName = defaultProgramGroupName;
                }
            }

            if (programGroupName != null) {
                if (checkProgramGroup(programGroupName) == false)
                    programGroupName = null;
            }
        }
        System.out.println();

        // Set the corrected program group name
        programGroupName = MiscToolkit.ensureValidPath(programGroupName);

        // Stores the name after MiscToolkit.ensureValidPath has adjusted it, which is what the
        // summary and the starter see.
        installProps.setProperty("PROGGRPNAME", programGroupName);
    }

    /**
     * Checks if the chosen program group already exists.
     * 
     * @param programGroupName the chosen program group name
     * @return true if the installation may use this program group
     */
    protected boolean checkProgramGroup(String programGroupName) {
        boolean programGroupExists = false;

        try {
            // If the lookup throws, the group counts as absent, so no overwrite warning is shown.
            programGroupExists = engine.existsProgramGroup(programGroupName, false);
        } catch (Exception ex) {
            LogFile.getInstance().log("Exception in Engine.existsProgramGroup()", ex);
        }

        if (programGroupExists) {
            // Warning message
            String msg = "";
            msg = msg + "The chosen program group already exists.\n";
            msg = msg + "\n";
            msg = msg
                    + "If you proceed, existing shortcuts in the program group will be overwritten without further confirmation.\n";

            if (!askProceedQuestion(msg)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Show summary of the settings on the console.
     */
    protected void showSummaryScreen() {
        System.out.println("-------------------------------------------");
        System.out.println("Summary:");
        System.out.println("--------");
        System.out.println("Destination directory: " + installProps.getProperty("TARGETDIR"));
        if (defaultProgramGroupName != null) {
            // Boolean.valueOf reads a missing CREATESHORTCUT as false, so the summary then says
            // No.
            if (Boolean.valueOf(installProps.getProperty("CREATESHORTCUT")).booleanValue() == true) {
                System.out.println("Create program group:  Yes");
                System.out.println("Program group name:    " + installProps.getProperty("PROGGRPNAME"));
            } else {
                System.out.println("Create program group:  No");
            }
        }
        System.out.println();
        System.out.println("Press <enter> to start the installation process...");
        readConsoleInput();
        System.out.println();
    }

    /**
     * A null from the console means input ended, which is reported as Ctrl+C. cancelInstallation
     * exits, so callers never receive the null unless a subclass overrides it.
     */
    protected String readConsoleInput() {
        String input = MiscToolkit.readFromConsole();
        if (input == null) {
            System.out.println("Ctrl+C was pressed.");
            cancelInstallation();
        }

        return input;
    }

    /**
     * Returns true only for y. Anything other than y or n asks again.
     */
    protected boolean askProceedQuestion(String msg) {
        System.out.println(msg);

        Boolean proceed = null;
        while (proceed == null) {
            System.out.println();
            System.out.print("Do you want to proceed? (y/n): ");
            String answer = readConsoleInput();
            if (answer != null) {
                answer = answer.trim();
                if (answer.equalsIgnoreCase("y")) {
                    proceed = Boolean.TRUE;
                } else if (answer.equalsIgnoreCase("n")) {
                    proceed = Boolean.FALSE;
                }
            }
        }
        if (proceed.booleanValue() == false) {
            return false;
        }
        return true;
    }

    protected void cancelInstallation() {
        System.out.println("Installation cancelled.");
        // Ends the whole JVM, so callers never continue after a cancel.
        System.exit(1);
    }

    protected void startInstallation() throws IOException {
        // A new listener for each run, so the remembered overwrite and delete answers start
        // cleared.
        installStarter.startInstallationProcess(installProps, new TextualInstallListener());
    }
}
