/*
 * Starts the key-management GUI after three checks: the Java version, the connector classes on the
 * class path, and the Bouncy Castle classes. Each check can end the process through System.exit(0)
 * when the user declines to continue. Only then does main create the main window, size and place
 * it from saved defaults or by centering it on the screen, and open a file named as the first
 * command-line argument. The window is kept in a static field so that other code can reach it
 * through getParent(), and getIconForExtension maps member types to menu icons.
 */
package com.ibm.vse.keyman;

import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URI;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Main app class. starts the UI, checks for valid supporting jar files and
 * loads a file if started with cmdline data gui startup screen components
 * 
 */

public class KeymanMainApp {

    final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5686-VS6\n"
            + "(C) Copyright IBM Corporation 2003, 2021. All Rights Reserved.\n" + "U.S. Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with IBM Corp.\n";

    protected final static int MIN_APAR_LEVEL = 0;
    protected final static String MIN_APAR_LEVEL_STRING = "VSE 2.6 GA";
    /**
     * Compared in checkConnectorClient with the two digits at index 4 and 5 of the internal
     * version. The two _STRING constants only appear in messages.
     */
    protected final static int MIN_VSE_VERSION = 26;
    protected final static String MIN_VSE_VERSION_STRING = "VSE/ESA 2.6";

    /**
     * Set once in main, so getParent() returns null until main has created the window.
     */
    protected static KeymanMainWindow frame;

    /**
     * Get handle to the main window
     * 
     * @return the main window
     */
    public static KeymanMainWindow getParent() {
        return frame;
    }

    /**
     * Main method check components loads file if needed
     * 
     * @param args - Command line arguments
     */
    public static void main(String[] args) {
        // The checks run before any window exists, so their dialogs have no parent, and a refusal
        // or a too-old Java exits before the UI is built.
        checkJavaVersion();
        checkConnectorClient();
        checkBouncyCastle();
        //Init main window
        frame = new KeymanMainWindow();
        //Show main window
        frame.pack();
        // Clicking the frame's close control takes no action by itself.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        //Size and position main window
        int xpos = frame.getDefaultWidth();
        if (xpos == 0) {
            xpos = ApplicationConstants.DEFAULT_WINDOW_WIDTH;
        }
        int ypos = frame.getDefaultHeight();
        if (ypos == 0) {
            ypos = ApplicationConstants.DEFAULT_WINDOW_HEIGHT;
        }

        int xmax = frame.getDefaultXPos();
        int ymax = frame.getDefaultYPos();

        frame.setSize(new Dimension(xpos, ypos));

        // A saved position is used unchanged when either coordinate is non-zero. Otherwise the
        // frame is centered: on a 1920 by 1080 screen, a 1000 by 700 frame gets 460, 190. A frame
        // wider than the screen gets a negative x, which is reset to 0.
        if (xmax != 0 || ymax != 0) {
            xpos = xmax;
            ypos = ymax;
        } else {
            Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
            xpos = (frameSize.width / 2) - (frame.getSize().width / 2);
            ypos = (frameSize.height / 2) - (frame.getSize().height / 2);
            if (xpos < 0 || xpos >= frameSize.width) {
                xpos = 0;
            }
            if (ypos < 0 || ypos >= frameSize.height) {
                ypos = 0;
            }
        }

        frame.setLocation(xpos, ypos);
        frame.setVisible(true);

        String filename = null;
        // Only the first argument is used. Any exception from reading it is printed, and the
        // already visible window stays open.
        if (args != null && args.length > 0) {
            filename = args[0];
            //Try to read from file ...
            try {
                frame.readFile(filename);
            } catch (Exception re) {
                re.printStackTrace();
            }
        }

    }

    /**
     * Checks if JAR files cci.jar, ibmjsse.jar and VSEConnector are available
     */
    private static void checkConnectorClient() {
        // Set only when the version resource carries the unexpanded placeholder tag, so that the
        // catch block below can tell that case apart from a real failure.
        boolean internalDriver = false;
        //Check if check was disabled
        String noCheck = System.getProperty("com.ibm.vse.vkeyman.skipclasspathcheck");
        // Setting this system property to true, in any letter case, skips every check in this
        // method, the version check included.
        if (noCheck != null && noCheck.equalsIgnoreCase("true")) {
            //No CLASSPATH check desired ...
            System.out.println("No CLASSPATH check is performed.");
            return;
        }
        //Check if cci.jar is in CLASSPATH
        try {
            // Each of the three probes loads one class from a jar. Any Throwable, such as
            // NoClassDefFoundError, counts as missing. Answering anything but Yes, including
            // closing the dialog, exits.
            Class.forName("javax.resource.cci.ConnectionFactory");
        } catch (Throwable t) {
            System.out.println("JAR File cci.jar missing.");
            if (JOptionPane.showConfirmDialog(
                    null,
                    "JAR file cci.jar missing \n\n"
                            + "Please make sure that you have installed the VSE Connector Client,\n"
                            + "and that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\n"
                            + "Do you want to continue anyway?", "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
        //Check if ibmjsse.jar is in CLASSPATH
        try {
            Class.forName("com.ibm.jsse.JSSEProvider");
        } catch (Throwable t) {
            System.out.println("JAR File ibmjsse.jar missing.");
            if (JOptionPane.showConfirmDialog(
                    null,
                    "JAR file ibmjsse.jar missing \n\n"
                            + "Please make sure that you have installed the VSE Connector Client,\n"
                            + "and that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\n"
                            + "Do you want to continue anyway?", "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
        //Check if VSEConnector.jar is in CLASSPATH
        try {
            Class.forName("com.ibm.vse.connector.VSESystem");
        } catch (Throwable t) {
            System.out.println("JAR File VSEConnector.jar missing.");
            if (JOptionPane.showConfirmDialog(
                    null,
                    "JAR file VSEConnector.jar missing \n\n"
                            + "Please make sure that you have installed the VSE Connector Client,\n"
                            + "and that VSEConnector.jar, cci.jar and ibmjsse.jar are in the CLASSPATH.\n\n"
                            + "Do you want to continue anyway?", "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }
        //Check if correct APAR level is installed
        try {
            // Every failure in this block is caught below and treated as a wrong level unless
            // internalDriver was set. That includes a missing resource, an unreadable line or a
            // version that cannot be parsed.
            URL versionLocation = new KeymanUtils().getClass().getResource("/version.txt");
            try (LineNumberReader lnr = new LineNumberReader(new InputStreamReader(versionLocation.openStream()))) {
            String line = "";
            boolean versionFound = false;
            // Each line is echoed to standard output. Only lines starting with the 17-character
            // prefix "Internal version:" are examined, and the text after that prefix is trimmed.
            while ((line = lnr.readLine()) != null) {
                System.out.println(line);
                if (line.startsWith("Internal version:")) {
                    String version = line.substring(17).trim();
                    versionFound = true;
                    if (version.equals("${cvs.tagname}")) {
                        //development version - do not do a level check
                        internalDriver = true;
                        throw new IOException("internal driver");
                    } else {
                        // Characters 4 and 5 of the version are read as the level. A version with
                        // 25 in those positions fails against 26. A shorter string or non-digits
                        // throw and also end in the catch.
                        if (Integer.parseInt(version.substring(4, 6)) < MIN_VSE_VERSION) {
                            throw new IOException("Invalid VSE Version level");
                        }
                    }
                }
            }
            // A resource without any version line is also reported as a wrong level.
            if (!versionFound) {
                throw new IOException("Unknown APAR level");
            }
            }
        } catch (Throwable t) {
            // The placeholder case only prints a warning, and startup continues. Every other
            // failure asks the user and exits unless Yes is chosen.
            if (internalDriver) {
                System.out.println("\nWARNING:");
                System.out.println("The APAR level of your VSE Connector Client could not be determined.");
                System.out.println("Please make sure that it is at least " + MIN_APAR_LEVEL_STRING + " and VSE version " + MIN_VSE_VERSION_STRING
                        + ".");
                System.out.println("Some functions of Keyman/VSE may not work.\n\n");
                System.out.println("Continuing startup of Keyman/VSE ...");
            } else {
                if (JOptionPane.showConfirmDialog(
                        null,
                        "Your VSE Connector client is on a wrong APAR level.\n\n"
                                + "Please make sure that you have installed at least " + MIN_APAR_LEVEL_STRING + " and VSE version "
                                + MIN_VSE_VERSION_STRING + ".\n\n" + "Do you want to continue anyway?", "Keyman/VSE - Startup",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                    System.exit(0);
                }
            }
        }
        return;
    }

    /**
     * Check that the Java version is 8 or higher
     */
    private static void checkJavaVersion() {
        String v = System.getProperty("java.version");
        System.out.println("Java version: " + v);
        // Only version strings starting with 1.1 to 1.7 are rejected. Any other value, such as
        // 1.8.0_x or 17, passes.
        if (v.startsWith("1.7") || v.startsWith("1.6") || v.startsWith("1.5") || v.startsWith("1.4") || v.startsWith("1.3") || v.startsWith("1.2")
                || v.startsWith("1.1")) {
            JOptionPane.showMessageDialog(null, "This version of Keyman/VSE requires a Java 8 or higher. \nYour Java version : "
                    + System.getProperty("java.version") + "\nYour Java vendor  : " + System.getProperty("java.vendor") + "\n", "Invalid Java Version",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    /**
     * Checks if JAR files bcpkix-jdk18on-171.jar, bcprov-jdk18on-171.jar and/or bcutil-jdk18on-171.jar are available.
     */
    private static void checkBouncyCastle() {
        //Check if check was disabled
        String noCheck = System.getProperty("com.ibm.vse.vkeyman.skipclasspathcheck");
        if (noCheck != null && noCheck.equalsIgnoreCase("true")) {
            //No CLASSPATH check desired ...
            System.out.println("No CLASSPATH check is performed.");
            return;
        }

        // A throwaway label supplies the default font and background, so the HTML in the editor
        // pane below is styled to look like ordinary dialog text.
        JLabel jLabel1 = new JLabel();
        Font jlFont1 = jLabel1.getFont();
        StringBuffer x = new StringBuffer("font-family:" + jlFont1.getFamily() + ";");
        x.append("font-weight:" + (jlFont1.isBold() ? "bold" : "normal") + ";");
        x.append("font-size:" + jlFont1.getSize() + "pt;");
        String label = "<html><body style=\"" + x + "\">" + "The Bouncy Castle JAR files bcpkix-jdk18on-171.jar, bcprov-jdk18on-171.jar, and/or "
                + "bcutil-jdk18on-171.jar are missing!" + "<p>Please make sure that you have downloaded the Bouncy Castle JAR files,<br>"
                + "and that bcpkix-jdk18on-171.jar, bcprov-jdk18on-171.jar, and bcutil-jdk18on-171.jar are in the CLASSPATH."
                + "<p>You need to download the JAR files from " + "<a href=" + "https://www.bouncycastle.org/latest_releases.html"
                + " target=_blank>" + "https://www.bouncycastle.org/latest_releases.html" + "</a><br>"
                + "and place them into the installation directory of Keyman/VSE.<br>"
                + "If the name of a JAR file is different (e.g. newer version), then please adjust the<br>"
                + "run scripts (run.bar, run.cmd or run.sh) accordingly."
                + "<p>Do you want to continue anyway?</body></html>";

        // One read-only pane is built even when nothing is missing, and it is reused as the
        // message of each of the three dialogs.
        JEditorPane ep = new JEditorPane("text/html", label);
        ep.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click (ACTIVATED) opens the page named in the message in the desktop
                // browser, and hovering is ignored. A failure, such as missing desktop support,
                // just prints a message.
                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    try {
                        Desktop.getDesktop().browse(new URI("https://www.bouncycastle.org/latest_releases.html"));
                    } catch (Exception ex) {
                        System.out.println("Cannot open default Browser.");
                    }
                }
            }
        });
        ep.setEditable(false);
        ep.setBackground(jLabel1.getBackground());

        //Check if bcpkix-jdk18on-171.jar is in CLASSPATH
        try {
            // Each probe loads a class from one of the three jars. A missing class shows the same
            // message, and declining exits, so up to three dialogs can appear in a row.
            Class.forName("org.bouncycastle.cert.X509CertificateHolder");
        } catch (Throwable t) {
            System.out.println("BouncyCastle JAR File bcpkix-jdk18on-171.jar missing.");
            if (JOptionPane.showConfirmDialog(null, ep, "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }

        //Check if bcprov-jdk18on-171.jar is in CLASSPATH
        try {
            Class.forName("org.bouncycastle.asn1.x500.X500Name");
        } catch (Throwable t) {
            System.out.println("BouncyCastle JAR File bcprov-jdk18on-171.jar missing.");
            if (JOptionPane.showConfirmDialog(null, ep, "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }

        //Check if bcutil-jdk18on-171.jar is in CLASSPATH
        try {
            Class.forName("org.bouncycastle.asn1.eac.EACObjectIdentifiers");
        } catch (Throwable t) {
            System.out.println("BouncyCastle JAR File bcutil-jdk18on-171.jar missing.");
            if (JOptionPane.showConfirmDialog(null, ep, "Keyman/VSE - Startup", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                System.exit(0);
            }
        }

        return;
    }

    /**
     * Determines the proper image that is to be associated with a certain
     * extension
     * 
     * @param ext - File-Extension
     */
    public static ImageIcon getIconForExtension(String ext) {
        ImageIcon icon;
        // Matching is exact and case-sensitive. Any other type, such as pem in lower case, gets
        // the generic member icon, and a null ext throws NullPointerException. LibMemberEntry
        // chooses icons for the same five types in its constructor.
        if (ext.equals("PRVK")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.rsakeyIcon);
        } else if (ext.equals("CERT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.certIcon);
        } else if (ext.equals("ROOT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.rootIcon);
        } else if (ext.equals("CCERT")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.mappingIcon);
        } else if (ext.equals("PEM")) {
            icon = ImagesConstants.getMenuImage(ImagesConstants.pemIcon);
        } else {
            icon = ImagesConstants.getMenuImage(ImagesConstants.memberIcon);
        }
        return icon;
    }
}
