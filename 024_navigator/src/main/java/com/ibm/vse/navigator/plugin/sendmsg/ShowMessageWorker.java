package com.ibm.vse.navigator.plugin.sendmsg;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * This is the class that gets invoked if a message was received. It displays a
 * dialog and lets the user read the message.
 */
public class ShowMessageWorker implements Runnable, ActionListener
{
  public static final String copyright_notice =
      "Licensed Materials - Property of IBM "
      + "(C) Copyright IBM Corp. 2004    "
      + "All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with IBM Corp.";

  /** Who did send the message. * */
  protected String from;

  /** The message that was received. * */
  protected String message;

  /** The host this message comes from. * */
  protected VSEHost host;

  /** The label with the user. * */
  protected JLabel user;

  /** The textarea with the message. * */
  protected JTextArea msgText;

  /** The ok button. * */
  protected JButton ok;

  /** The help button. * */
  protected JButton help;

  /** The dialog where the message appears in. * */
  protected JDialog dlg;

  /**
   * Only the values are stored here. The dialog is built later, in run().
   */
  public ShowMessageWorker(String from, String msg, VSEHost host)
  {
    this.from = from;
    this.message = msg;
    this.host = host;
  }

  /**
   * The method that gets invoked in the properly thread.
   * 
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    // Meant for the Swing event thread. Every received message gets its own modal dialog, and
    // show() blocks until it is closed.
    dlg = new JDialog(VSENavigator.getNavFrame(), true);
    PowerGridLayout pgl = new PowerGridLayout(40, 21);
    JPanel p = new JPanel(pgl);
    dlg.getContentPane().add(p);
    dlg.setTitle("Message received");
    setupDialog(p, pgl);
    dlg.pack();
    dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
    // Closing the window disposes the dialog just like the OK button does.
    dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    dlg.show();
  }

  /**
   * This method draws the panel of the dialog.
   * 
   * @param p the panel being created.
   * @param pgl the layout manager for that panel.
   */
  public void setupDialog(JPanel p, PowerGridLayout pgl)
  {
    JLabel lbl = new JLabel("From:");
    pgl.setLayoutInfo(lbl, 1, 1, 5, 2);
    p.add(lbl);

    user = new JLabel(from);
    pgl.setLayoutInfo(user, 7, 1, 30, 2);
    p.add(user);

    msgText = new JTextArea(message);
    JScrollPane sp = new JScrollPane(msgText);
    pgl.setLayoutInfo(sp, 1, 4, 38, 13);
    p.add(sp);
    msgText.setFont(user.getFont());
    // The received text is shown read-only.
    msgText.setEditable(false);

    ok = new JButton("OK");
    pgl.setLayoutInfo(ok, 9, 18, 10, 2);
    p.add(ok);
    ok.addActionListener(this);

    help = new HelpButton("sendmess.html");
    pgl.setLayoutInfo(help, 21, 18, 10, 2);
    p.add(help);

    // F1-style help from the dialog opens the same help page as the send dialog.
    dlg.addKeyListener(new HelpKeyListener("sendmess.html"));
  }

  /**
   * This gets called when the user presses the OK button.
   * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
   */
  public void actionPerformed(ActionEvent evt)
  {
    // Only the OK button is registered with this listener. The help button handles its own action.
    if (evt.getSource() == ok)
    {
      dlg.dispose();
    }
  }
}
