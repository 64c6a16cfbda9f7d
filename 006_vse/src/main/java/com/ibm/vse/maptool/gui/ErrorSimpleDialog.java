/*
 * Shows one fixed error message, saying that an entered field name is already in use, as a modal
 * message box placed over the stored parent frame.
 */
package com.ibm.vse.maptool.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * This Dialog is used to show an error in a simple way
 * 
 */
public class ErrorSimpleDialog {

  public static final String copyright_notice =
    "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2005  All Rights Reserved.";
  Frame parent = null;

  public ErrorSimpleDialog(Frame parent) {    
    this.parent = parent;
    
  }

  public void showError() {
    JOptionPane
      .showMessageDialog(
        parent,
        "The fieldname you have entered is already in use !\nPlease enter another name.",
        "Error", JOptionPane.ERROR_MESSAGE);
  }

}
