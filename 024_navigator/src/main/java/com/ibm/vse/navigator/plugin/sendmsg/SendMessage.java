package com.ibm.vse.navigator.plugin.sendmsg;

import com.ibm.vse.connector.VSEMessage;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEUser;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.DataTreeModel;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.communication.DataConnectionListener;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This class shows a dialog box where the user can type a message to be sent to
 * VSE users.
 * @see com.ibm.vse.navigator.plugin.PlugIn
 */
public class SendMessage implements PlugIn, ActionListener, CommunicationWorker, VSEResourceListener,
    DataConnectionListener
{
  public static final String copyright_notice =
      "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004    "
      + "All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with IBM Corp.";

  /** the pop-up menu item displayed for connected hosts. */
  protected MenuItemWithAccel popUpMenuItem;

  /** the static menu position under "Functions". */
  protected MenuItemWithAccel[] defMenuItem;

  /** the toolbarentries for the plug-in */
  protected ToolbarEntry tbEntry;

  /** the dialog where the user can enter a message to send. */
  protected JDialog dlg;

  /** the list of users where the message can be sent to. */
  protected JComboBox users;

  /** the area where the user can enter the message. */
  protected JTextArea message;

  /** the button to cancel the dialog. */
  protected JButton cancel;

  /** the button to send the message. */
  protected JButton send;

  /** the button to open the help. */
  protected JButton help;

  /** the host the user wants to send the message to. */
  protected VSEHost host;

  /** the action to perform, 0 = fill the list, 1 = send the message. */
  private int action;

  /** the message to send. */
  private String msgToSend;

  /** the user to send the message to. */
  private String userToSend;

  /** the VSE system where the message will be sent to. */
  private VSESystem system;

  /** the icons for the plug-in */
  private ImageIcon icon = null;

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
   */
  public ImageIcon getMenuIcon()
  {
    return icon;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayMenuIcon()
   */
  public boolean displayMenuIcon()
  {
    return true;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInToolbar()
   */
  public boolean displayInToolbar()
  {
    return true;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#displayInMenu()
   */
  public boolean displayInMenu()
  {
    return true;
  }

  /**
   * This is the constructor. It initializes the menu items and icons.
   **/
  public SendMessage()
  {
    popUpMenuItem = new MenuItemWithAccel("Send A Message...", 'm', 6);
    defMenuItem = new MenuItemWithAccel[2];
    defMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
    defMenuItem[1] = new MenuItemWithAccel("Send A Message...", 'm', 2);
    icon = new ImageIcon(Utilities.getResource("images/sendmsg.gif"));
    tbEntry = new ToolbarEntry(icon.getImage(), "Send A Message To Users", 5, 5);
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#go(Object)
   */
  public void go(Object obj)
  {
    // A null object asks the user to pick a host. If that choice is cancelled it stays null and
    // nothing happens.
    if (obj == null) obj = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false,
        "Send A Message To Users");

    if (obj == null) return;

    if (obj instanceof VSEHost)
    {
      host = (VSEHost) obj;
      // The dialog is built only when the host connects. A failed connect shows nothing here.
      if (host.connect())
      {
        dlg = new JDialog(VSENavigator.getNavFrame(), true);
        PowerGridLayout pgl = new PowerGridLayout(40, 21);
        JPanel p = new JPanel(pgl);
        dlg.getContentPane().add(p);
        dlg.setTitle("Send A Message To Users");
        setupDialog(p, pgl);
        dlg.pack();
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
        // The list is filled before show(), because show() on this modal dialog blocks until the
        // dialog is closed.
        fillUserList();
        dlg.show();
      }
    }
  }

  /**
   * The panel for the dialog is created here.
   * 
   * @param p the panel being created.
   * @param pgl the layout manager for that panel.
   */
  public void setupDialog(JPanel p, PowerGridLayout pgl)
  {
    JLabel lbl = new JLabel("To:");
    pgl.setLayoutInfo(lbl, 1, 1, 2, 2);
    p.add(lbl);

    users = new JComboBox();
    pgl.setLayoutInfo(users, 4, 1, 35, 2);
    p.add(users);
    users.setEditable(true);

    message = new JTextArea();
    JScrollPane sp = new JScrollPane(message);
    pgl.setLayoutInfo(sp, 1, 4, 38, 13);
    p.add(sp);
    message.setFont(users.getFont());

    send = new JButton("Send");
    pgl.setLayoutInfo(send, 3, 18, 10, 2);
    p.add(send);
    send.addActionListener(this);

    cancel = new JButton("Cancel");
    pgl.setLayoutInfo(cancel, 15, 18, 10, 2);
    p.add(cancel);
    cancel.addActionListener(this);

    help = new HelpButton("sendmess.html");
    pgl.setLayoutInfo(help, 27, 18, 10, 2);
    p.add(help);

    dlg.addKeyListener(new HelpKeyListener("sendmess.html"));
  }

  /**
   * This method sets up the list of users that can be messaged. It lets the
   * DataConnection for the host fetch the user list.
   */
  public void fillUserList()
  {
    // The broadcast entry is always first and preselected. sendMessage cuts it at " (" and sends
    // to "*".
    users.addItem("* (All users)");
    users.setSelectedIndex(0);

    try
    {
      DataConnection conn = host.getDataConnection();
      // action tells run() which job to do. It is a single shared field, so it must be set before
      // addWorker and only one request may be pending at a time.
      action = 0;
      conn.addWorker(this);
      // This blocks until the worker has finished, so every user added by listAdded is in the list
      // before the dialog appears.
      while (!conn.waitForWorkerFinished(this))
      {}
    }
    catch (Throwable t)
    {
      JOptionPane
        .showMessageDialog(VSENavigator.getNavFrame(), "Error during message submission", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      return;
    }
  }

  /**
   * This method lets the DataConnection send the message to the users.
   */
  public void sendMessage()
  {
    // An entry of the form "ID (hostname)" yields just "ID", so "USER1 (somehost)" gives "USER1".
    // Otherwise the text is split on commas.
    String users = ((String) this.users.getSelectedItem()).trim();
    Vector targetUsers = new Vector();
    int pos = users.indexOf(" (");
    if (pos > 0)
    {
      targetUsers.addElement(users.substring(0, pos).trim());
    }
    else
    {
      // Each comma-separated part is trimmed, so "A, B ,C" gives A, B and C. A trailing comma ends
      // the loop, so "A,B," gives only A and B.
      int plusPos = 0;
      do
      {
        pos = users.indexOf(',', plusPos);
        if (pos > 0)
          targetUsers.addElement(users.substring(plusPos, pos).trim());
        else
          targetUsers.addElement(users.substring(plusPos).trim());
        plusPos = pos + 1;
      }
      while ((pos > 0) && (plusPos < users.length()));
    }

    String s = message.getText();

    try
    {
      DataConnection conn = host.getDataConnection();
      // One worker is sent per recipient, one after another. The shared fields are overwritten on
      // each pass, which is why each send is awaited before the next one starts.
      for (int i = 0; i < targetUsers.size(); i++)
      {
        action = 1;
        msgToSend = s;
        userToSend = (String) targetUsers.elementAt(i);
        conn.addWorker(this);
        while (!conn.waitForWorkerFinished(this))
        {}
      }
    }
    catch (Throwable t)
    {
      JOptionPane
        .showMessageDialog(VSENavigator.getNavFrame(), "Error during message submission", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
      return;
    }
  }

  /**
   * Called when the user presses one of the buttons.
   **/
  public void actionPerformed(ActionEvent evt)
  {
    // Any button press first cancels work still pending on the connection, before the dialog is
    // closed or the message is sent.
    host.getDataConnection().sendCancel();
    if (evt.getSource() == cancel)
    {
      dlg.dispose();
    }
    if (evt.getSource() == send)
    {
      sendMessage();
      dlg.dispose();
    }
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getToolbarEntry()
   */
  public ToolbarEntry getToolbarEntry()
  {
    // Besides returning the entry, this registers the plug-in as a listener on every known host,
    // so connectionConnected can start message polling. The entry is returned even when there is
    // no data or there are no hosts.
    DataTreeModel data = VSENavigator.getData();
    if (data == null) return tbEntry;

    VSEHost[] hosts = data.getHosts(false);
    if (hosts == null) return tbEntry;

    for (int i = 0; i < hosts.length; i++)
      hosts[i].getDataConnection().addDataConnectionListener(this);

    return tbEntry;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getStaticMenuPos()
   */
  public MenuItemWithAccel[] getStaticMenuPos()
  {
    return defMenuItem;
  }

  /**
   * @see com.ibm.vse.navigator.plugin.PlugIn#getDynamicMenu(Object)
   */
  public MenuItemWithAccel getDynamicMenu(Object obj)
  {
    // The pop-up entry appears only for hosts that are currently connected.
    if (obj instanceof VSEHost && ((VSEHost) obj).isConnected())
    {
      return popUpMenuItem;
    }
    else
      return null;
  }

  /**
   * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(CommunicationThread)
   */
  public void init(CommunicationThread t)
  {
    // The system is read when the worker starts, from the connection of the current host.
    system = host.getDataConnection().getVSESystem();
  }

  /**
   * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
   */
  public void run(CommunicationThread t)
  {
    try
    {
      if (action == 0)
      {
        // The listener is attached only while the user list is fetched, so listAdded reacts only
        // to this request.
        system.addVSEResourceListener(this);
        try
        {
          system.getUserList();
        }
        finally
        {
          system.removeVSEResourceListener(this);
        }
      }

      if (action == 1)
      {
        system.sendMessage(userToSend, msgToSend);
      }
    }
    catch (Throwable e)
    {
      // Errors are shown to the user and not rethrown, so the connection thread keeps running.
      host.getDataConnection().displayMsgForException(e);
    }
  }

  /**
   * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(CommunicationThread)
   */
  public void cancel(CommunicationThread t)
  {
    // Cancelling only sets a flag on the system. It does not wait for the running call to stop.
    system.setCancel(true);
  }

  /**
   * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(CommunicationThread)
   */
  public void done(CommunicationThread t)
  {
  }

  /**
   * @see com.ibm.vse.connector.VSEResourceListener#listStarted(VSEResourceEvent)
   */
  public void listStarted(VSEResourceEvent e)
  {
  }

  /**
   * @see com.ibm.vse.connector.VSEResourceListener#listAdded(VSEResourceEvent)
   */
  public void listAdded(VSEResourceEvent e)
  {
    // Only interactive users are listed, shown as "ID (hostname)". An entry with the same text is
    // not added twice.
    if (e.getData() instanceof VSEUser)
    {
      VSEUser user = (VSEUser) e.getData();

      try
      {
        if (!user.isInteractive()) return;
        String sUser = user.getUserID() + " (" + user.getInetAddress().getHostName() + ")";
        for (int i = 0; i < users.getItemCount(); i++)
        {
          if (sUser.equals((String) users.getItemAt(i))) return;
        }
        users.addItem(sUser);
      }
      catch (Throwable t)
      {
        host.getDataConnection().displayMsgForException(t);
      }
    }
  }

  /**
   * @see com.ibm.vse.connector.VSEResourceListener#listEnded(VSEResourceEvent)
   */
  public void listEnded(VSEResourceEvent e)
  {
  }

  /**
   * Makes sure that received messages are displayed by querying the
   * connection every five seconds.
   * @param conn the connection that should be checked.
   * @see com.ibm.vse.navigator.communication.DataConnectionListener#connectionConnected(DataConnection)
   */
  public void connectionConnected(DataConnection conn)
  {
    // Every connect starts its own polling thread, which ends when that connection drops.
    ReceiveMessageTimer timer = new ReceiveMessageTimer(conn);
    new Thread(timer).start();
  }

  /**
   * @see com.ibm.vse.navigator.communication.DataConnectionListener#connectionDisconnected(DataConnection)
   */
  public void connectionDisconnected(DataConnection conn)
  {
  }

  /**
   * This class queries the hosts if a message was received.
   */
  class ReceiveMessageTimer implements Runnable, CommunicationWorker
  {
    /** the connection this timer is bound to. */
    protected DataConnection conn;

    /**
     * This constructor just initializes the class.
     * 
     * @param c the connection this timer should be bound to.
     */
    public ReceiveMessageTimer(DataConnection c)
    {
      conn = c;
    }

    /**
     * This is the method called by the thread. While connected, it adds this
     * worker to the DataConnection every 5 seconds to check if a message was
     * received.
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
      try
      {
        // The loop ends on disconnect or on any throwable, including an interrupt during sleep.
        // Nothing is reported.
        while (conn.isConnected())
        {
          // While sending is blocked, polling is skipped but the 5000 ms wait still applies.
          if (!conn.isSendingBlocked(false)) conn.addWorker(this);
          Thread.sleep(5000);
        }
      }
      catch (Throwable t)
      {
      }
    }

    /**
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(CommunicationThread)
     */
    public void init(CommunicationThread t)
    {
    }

    /**
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
     */
    public void run(CommunicationThread t)
    {
      try
      {
        VSESystem system = conn.getVSESystem();
        VSEMessage msg;
        msg = system.receiveMessage();

        // A null result means no message is waiting.
        if (msg == null) return;
        // This runs on the communication thread, so the dialog is handed to the Swing event
        // thread.
        SwingUtilities.invokeLater(new ShowMessageWorker(msg.getFromUser(), msg.getMessage(), conn.getHost()));
      }
      catch (Throwable e)
      {
        conn.displayMsgForException(e);
      }
    }

    /**
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(CommunicationThread)
     */
    public void cancel(CommunicationThread t)
    {
    }

    /**
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(CommunicationThread)
     */
    public void done(CommunicationThread t)
    {
    }
  }
}
