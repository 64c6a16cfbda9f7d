/*
 * Lets the user pick one VSE host from the navigator's host list in a modal dialog, optionally
 * limited to connected hosts. showSelectDialog builds the dialog and skips showing it when the
 * list holds no host or exactly one; otherwise it blocks until OK, Cancel or a double-click closes
 * the dialog. The choice travels through the static returnVal, which OK fills from the list
 * selection and which the static method resets before each use and reads afterwards.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class SelectHostDialog extends JDialog implements ActionListener, MouseListener {
    public final static String copyright_notice ="Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2004"+
                                                 "    All Rights Reserved. "+
                                                 "US Government Users Restricted Rights - Use, duplication "+
                                                 "or disclosure restricted by GSA ADP Schedule "+
                                                 "Contract with Acme Ltd.";
    
    /**
     * Static, so one result slot serves all instances; it must be read before the next
     * showSelectDialog call resets it.
     */
    protected static VSEHost returnVal;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton helpButton;
    protected JLabel titleLabel;
    protected JLabel hostLabel;
    protected JList hostList;

    public SelectHostDialog(JFrame frame, boolean onlyConnectedHosts, String labelText) { 
      super(frame, "VSE Navigator", true);

      JPanel p = new JPanel();
      PowerGridLayout pgl = new PowerGridLayout(19, 18);

      okButton = new JButton("OK");
      okButton.addActionListener(this);
      pgl.setLayoutInfo(okButton, 1, 15, 5, 2);
      p.add(okButton);
      
      cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(this);
      pgl.setLayoutInfo(cancelButton, 7, 15, 5, 2);
      p.add(cancelButton);

      helpButton = new HelpButton("navframe.html");
      pgl.setLayoutInfo(helpButton, 13, 15, 5, 2);
      p.add(helpButton);      
      
      titleLabel = new JLabel(labelText);
      titleLabel.setIcon(new ImageIcon(Utilities.getResource("images/selectHost.gif")));
      titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      pgl.setLayoutInfo(titleLabel, 0, 1, 20, 0);
      p.add(titleLabel);

      JScrollPane sp = new JScrollPane();
            
      VSEHost[] hosts = (VSENavigator.getData().getHosts(true));
      Vector hostVector = new Vector();
      for (int i = 0; i < hosts.length; i++) {
        // With onlyConnectedHosts false every host is listed; with true, only hosts whose
        // isConnected returns true are listed.
        boolean check = true;
        if (onlyConnectedHosts) {
          check = hosts[i].isConnected();
        }
        if (check == true) {
          hostVector.addElement(hosts[i]);
        }
      }
      hostList = new JList(hostVector);
      hostList.addMouseListener(this);
      sp.getViewport().setView(hostList);
      
      pgl.setLayoutInfo(sp, 1, 4, 17, 9, false);
      p.add(sp);
      
      p.setLayout(pgl);
      this.getContentPane().add(p);
      this.pack();
      this.setLocationRelativeTo(frame);
      
      addKeyListener(new HelpKeyListener("navframe.html"));
    }


    public static VSEHost showSelectDialog(JFrame frame, boolean onlyConnectedHosts, String host) {
    	String labelText = "Select a host:";
    	// A non-null host text is appended after a space, giving "Select a host: " followed by
    	// that text.
    	if (host != null) {
    		StringBuffer sb = new StringBuffer();
    		sb.append(labelText);
    		sb.append(" ");
    		sb.append(host);
    		labelText = sb.toString();
    	}

      // Cleared first so that Cancel, closing the window or an earlier call cannot leave a stale
      // host behind.
      returnVal = null;
      SelectHostDialog dialog = new SelectHostDialog(frame, onlyConnectedHosts, labelText);
      // The dialog has been built and packed but never shown, so disposing it here only releases
      // it and the user sees nothing.
      if (dialog.hostList.getModel().getSize() == 0) {
      	dialog.dispose();
      	return null;
      }
      // A single candidate is returned without asking the user.
      if (dialog.hostList.getModel().getSize() == 1) {
      	dialog.dispose();
      	if (dialog.hostList.getModel().getElementAt(0) instanceof VSEHost) {
			return (VSEHost)(dialog.hostList.getModel().getElementAt(0));
      	} else {
      		return null;
      	}
      }

      // Modal, so this blocks until actionPerformed disposes the dialog or the window is closed.
      dialog.setVisible(true);
      return returnVal;
    }


    // Interface MouseListener
    public void mouseClicked(MouseEvent e) {
      // A double-click counts as pressing OK, so it returns whichever entry the first click
      // selected.
      if (e.getClickCount() == 2) {
        okButton.doClick();
      }
    }


    public void mouseEntered(MouseEvent e) {
    }


    public void mouseExited(MouseEvent e) {
    }


    public void mousePressed(MouseEvent e) {
    }


    public void mouseReleased(MouseEvent e) {
    }


    // Interface ActionListener
    public void actionPerformed(ActionEvent event) {
      if (event.getSource() == okButton) {
        // getSelectedValue is null when nothing is selected, so OK without a selection yields
        // null, just like Cancel.
        returnVal = (VSEHost)hostList.getSelectedValue();
        dispose();
      } else {
        // Cancel leaves returnVal at the null that showSelectDialog set.
        dispose();
      }
    }
}
