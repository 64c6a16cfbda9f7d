/*
 * Plugin that shows the JVM's file.encoding property in a read-only text field, with help text, a
 * Close button and a help button, in a non-modal dialog owned by the navigator frame. Each go call
 * builds a new dialog and stores it in dlg. The layout and component fields are written in go and
 * not read elsewhere. Only static menu entries are offered: no toolbar entry, menu icon or dynamic
 * menu.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *
 * This Navigator plugin simply displays the actual java codepage
 */
public class ShowCodepage implements PlugIn {

	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
  
  protected    PowerGridLayout        pgl, pgl2;
  /**
   * Filled in the constructor and returned unchanged by getStaticMenuPos; the first entry is the
   * same "Help" item that ProductInfo creates.
   */
  protected MenuItemWithAccel     defMenuItem[] = new MenuItemWithAccel[2];
  protected JDialog dlg;
  protected JButton closeButton, helpButton;
  protected JLabel label;
  protected JTextField tf;
  
  public ImageIcon getMenuIcon() {
    return null;
  }

  public boolean displayMenuIcon() {
    return false;
  }

  public boolean displayInToolbar() {
    return false;
  }

  public boolean displayInMenu() {
    return true;
  }

  public ShowCodepage() {
  	defMenuItem[0] = new MenuItemWithAccel("Help", 'h', 0);
  	defMenuItem[1] = new MenuItemWithAccel("Show Codepage...", 'c', 5);
  }
  
  public void go (Object sender) {
    // false makes the dialog modeless, so go returns at once and can run again while an earlier
    // dialog is still open.
    dlg = new JDialog(VSENavigator.getNavFrame(), false);

    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    JPanel panel = new JPanel();
    dlg.getContentPane().add(panel);
    pgl = new PowerGridLayout(70, 26);
    panel.setLayout(pgl);
    
    pgl2 = new PowerGridLayout(68, 17);
    JPanel cpPanel = new JPanel(pgl2);
    cpPanel.setBorder(new TitledBorder("Currently used Java codepage"));
    // file.encoding names the default charset the JVM chose at startup, such as "UTF-8".
    String codepage = System.getProperty("file.encoding");
    tf = new JTextField(codepage);
    // The field is disabled so it cannot be edited; the disabled text colour keeps the value
    // readable in dark red instead of the default grey.
    tf.setDisabledTextColor(Color.red.darker());
    pgl2.setLayoutInfo(tf, 20, 5, 20, 3);
    tf.setEnabled(false);
    cpPanel.add(tf);

    label = new JLabel("Press Help for detailed information");
    label.setForeground(Color.blue.darker());
    pgl2.setLayoutInfo(label, 3, 10, 62, 3);
    cpPanel.add(label);

    label = new JLabel("about defining codepages!");
    label.setForeground(Color.blue.darker());
    pgl2.setLayoutInfo(label, 3, 13, 62, 3);
    cpPanel.add(label);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    closeButton = new JButton("Close");
    closeButton.setToolTipText("Close this dialog");
    // The listener keeps its own dialog, so Close always disposes the dialog it belongs to; dlg is
    // cleared only if it still points there, because a later go may have stored a newer dialog
    // that must stay referenced.
    final JDialog thisDlg = dlg;
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        thisDlg.dispose();
        if (dlg == thisDlg) {
          dlg = null;
        }
      }
    });
    buttonPanel.add(closeButton);
    helpButton = new HelpButton("showcp.html");
    buttonPanel.add(helpButton);
    // The key listener opens the same help page as the help button.
    dlg.addKeyListener(new HelpKeyListener("showcp.html"));
      
    pgl.setLayoutInfo(cpPanel,    1, 2, 68, 17);
    pgl.setLayoutInfo(buttonPanel, 1, 20, 58,  0);
      
    panel.add(cpPanel);
    panel.add(buttonPanel);

    dlg.setTitle("Java Codepage");

    // Packed before centring so that the location uses the final size.
    dlg.pack();
    dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
    dlg.show();
  }
  
  public ToolbarEntry getToolbarEntry() {
    return null;
  }  
  
  /**
   * Provide this plugins static menu entries
   */
  public MenuItemWithAccel[] getStaticMenuPos() {
  	return defMenuItem;
  }
  public MenuItemWithAccel getDynamicMenu(Object sender) {
  	return null;
  }
  
  

}
