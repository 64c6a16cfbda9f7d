/*
 * Offers a pop-up entry on library nodes that asks for a sublibrary name and builds a POWER job
 * running LIBR with DEFINE SUBLIB. go runs on the caller's thread: it prepares the job text and
 * the output stream, then registers this object as a worker on the host's data connection and
 * waits. init fetches the POWER interface, and run executes the job on the communication thread,
 * sharing job, jobOutput and jobFailed with go. After the wait, go shows the listing with the
 * highest return code and refreshes the library.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.nls.CommonNLS;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.JobOutputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Creates a sublibrary in a library: asks for the name and submits a LIBR job
 * with DEFINE SUBLIB=lib.sub, shows its listing and return code and reloads
 * the library.
 */
public class LibrarianCreateSubLib implements PlugIn, CommunicationWorker {

  /**
   * Offered only for VSELibrarianLib objects; see getDynamicMenu.
   */
  MenuItemWithAccel popUpMenuItem =
      new MenuItemWithAccel(CommonNLS.popUpCreateSubLib, CommonNLS.popUpCreateSubLibAccel, 4);

  protected VSEHost host;
  protected VSEPower power;
  protected String job;
  protected JobOutputStream jobOutput;
  /**
   * Set by run on the communication thread and read by go after the wait; volatile makes that
   * write visible to the waiting thread.
   */
  private volatile boolean jobFailed;

  public ImageIcon getMenuIcon() {
    return null;
  }

  public boolean displayMenuIcon() {
    return true;
  }

  public boolean displayInToolbar() {
    return false;
  }

  public boolean displayInMenu() {
    return true;
  }

  public void go(Object obj) {
    // Any other kind of object does nothing.
    if (!(obj instanceof VSELibrarianLib))
      return;
    VSELibrarianLib lib = (VSELibrarianLib) obj;

    String name =
        JOptionPaneInvoker.showInputDialog(VSENavigator.getNavFrame(),
            "Please enter a name for the new sublibrary of " + lib + ":", "VSE Navigator",
            JOptionPane.QUESTION_MESSAGE);
    // Cancel (null) or a blank name ends here and nothing is submitted.
    if (name == null || name.trim().length() == 0)
      return;
    // Upper-cased after trimming, so "test" becomes TEST, which then also serves as the job name.
    name = name.trim().toUpperCase();
    // Length is counted after trimming: "  ABCDEFGHI " gives nine characters and is rejected.
    if (name.length() > 8) {
      JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
          "A sublibrary name has at most 8 characters.", "VSE Navigator",
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Both job name cards carry the sublibrary name, and the sublibrary is defined as lib.name,
    // using the library's string form.
    job = "* $$ JOB JNM=" + name + "\n"
        + "// JOB " + name + "\n"
        + "// EXEC LIBR\n"
        + " DEFINE SUBLIB=" + lib + "." + name + "\n"
        + "/*\n"
        + "/&\n"
        + "* $$ EOJ\n";
    jobOutput = new JobOutputStream();
    // These fields are instance state shared with run, so they are reset on every call.
    jobFailed = false;
    host = lib.getHost();
    // No host, or a failed connect, ends here without a message.
    if (host == null || !host.connect())
      return;
    host.getDataConnection().addWorker(this);
    // Blocks the caller until run has returned, showing "Executing job..." meanwhile.
    if (!host.getDataConnection().waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Executing job..."))
      return;
    // run has already shown the exception, so no listing is shown.
    if (jobFailed)
      return;

    JTextArea listing = new JTextArea(jobOutput.getAllLinesAsString(), 20, 80);
    listing.setEditable(false);
    // Return codes up to 4 are shown as information and higher ones as an error; for example, RC 4
    // is information and RC 8 is an error.
    JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
        new Object[] { "Define sublibrary " + lib + "." + name + ": max. return code "
            + jobOutput.getMaxRC(), new JScrollPane(listing) }, "VSE Navigator",
        jobOutput.getMaxRC() <= 4 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    lib.refresh();
  }

  public void init(CommunicationThread ct) {
    power = host.getDataConnection().getVSESystem().getVSEPower();
  }

  public void run(CommunicationThread ct) {
    try {
      // The job text becomes bytes in the platform's default charset.
      power.executeJob(new DataInputStream(new ByteArrayInputStream(job.getBytes())), jobOutput);
    }
    catch (Throwable t) {
      jobFailed = true;
      host.getDataConnection().displayMsgForException(t);
    }
  }

  public void cancel(CommunicationThread ct) {
    // Sets the POWER cancel flag on the handle fetched in init.
    power.setCancel(true);
  }

  public void done(CommunicationThread ct) {
  }

  /**
   * No static menu position; the function is reached only from the pop-up menu.
   */
  public MenuItemWithAccel[] getStaticMenuPos() {
    return null;
  }

  public MenuItemWithAccel getDynamicMenu(Object obj) {
    if (obj instanceof VSELibrarianLib)
      return popUpMenuItem;
    return null;
  }

  public ToolbarEntry getToolbarEntry() {
    return null;
  }
}
