package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductInfoPanel extends JPanel implements ActionListener {

	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  protected JDialog             parent;
  protected JButton             okButton;
  protected JLabel              picture;
  /**
   * Reused for each text label, so after construction it refers only to the last one.
   */
  protected JLabel              lblText;
  
  /**
   * The Constructor.
   * @param dlg The parent Window.
   */
  public ProductInfoPanel(JDialog dlg) {
    parent = dlg;
    this.setLayout(new BorderLayout());

    // The image comes from Utilities.getResource and fills the NORTH region.
    picture = new JLabel(new ImageIcon(Utilities.getResource("images/zvse.gif")));
    this.add(picture, BorderLayout.NORTH);

    JPanel mainbox = new JPanel(new BorderLayout());
    lblText = new JLabel("VSE Navigator Function, z/VSE 4.2.0");
    lblText.setHorizontalAlignment(JLabel.CENTER);
    lblText.setForeground(Color.blue.darker());
    mainbox.add(lblText, BorderLayout.NORTH);

    lblText = new JLabel("Build Date : December 3 2008 (tag_42_ga)");
    lblText.setHorizontalAlignment(JLabel.CENTER);
    lblText.setForeground(Color.blue.darker());
    mainbox.add(lblText, BorderLayout.CENTER);

    JPanel ibmbox = new JPanel(new BorderLayout());

    lblText = new JLabel("(C) Copyright Sample Vendor 1998, 2008");
    lblText.setHorizontalAlignment(JLabel.CENTER);
    lblText.setForeground(Color.blue.darker());
    ibmbox.add(lblText, BorderLayout.CENTER);

    this.add(mainbox, BorderLayout.CENTER);

    lblText = new JLabel("All Rights Reserved");
    lblText.setHorizontalAlignment(JLabel.CENTER);
    lblText.setForeground(Color.blue.darker());
    ibmbox.add(lblText, BorderLayout.SOUTH);

    mainbox.add(ibmbox, BorderLayout.SOUTH);

    this.add(mainbox, BorderLayout.CENTER);


    JPanel buttonbox = new JPanel(new FlowLayout());
    okButton = new JButton("OK");
    okButton.addActionListener(this);
    buttonbox.add(okButton);

    this.add(buttonbox, BorderLayout.SOUTH);

    setVisible(true);
  }

  /**
   * React on events triggered by Buttons.
   * @param event The ActionEvent.
   */
  public void actionPerformed(ActionEvent event) {
    // Only the OK button registers this listener; after disposing, the panel drops its reference
    // to the dialog.
    if (event.getSource() == okButton) {
      parent.dispose();
      parent = null;
    }
  }


}
