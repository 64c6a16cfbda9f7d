package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This is a frame that is displayed when the program is starting up. It 
 * contains a picture and a progress bar.
 */

public class StartUpFrame extends javax.swing.JFrame
  implements java.awt.event.ActionListener, java.awt.event.WindowListener {

  public static final String copyright_notice =
    "Licensed Materials - Property of ExampleCo (C) Copyright ExampleCo 2004" +  " " + "  " +
    " All Rights Reserved. US Government Users Restricted Rights - Use," + 
    " duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

  protected javax.swing.JPanel progPanel;
  protected javax.swing.JLabel progLabel;
  protected javax.swing.JButton cancelButton;
  protected javax.swing.JProgressBar progBar;
  protected int progMin;
  protected int progMax;
  protected int progCounter;
  protected boolean closed;

  /**
   * Creates a new instance of StartUpFrame
   * @param min - Starting progress bar value
   * @param max - Ending progress bar value
   * @param caption - The caption on the top of the frame
   * @param text - The initial text to be displayed above the progress bar
   */
  public StartUpFrame(int min, int max, String caption, String text) {
    // init already makes the frame visible, so setResizable takes effect on a frame that is
    // showing.
    init(min,max,caption,text);
    this.setResizable(false);
  }
  
  /**
   * This method increments the progress bar.
   */
  public void increment() {
    setValue(progCounter+1);
    // Brings the frame back to the front after each step, since other windows may open during
    // start-up.
    this.toFront();    
  }

  /** 
   * This method sets the current value of the progress bar.
   * @param newValue the new progress bar value
   */
  public void setValue(int newValue) {
    progCounter = newValue;
    progBar.setValue(progCounter);
    // Only a value above progMax closes the frame; reaching progMax keeps it open. With min 0 and
    // max 10, the 11th increment disposes it. Values below progMin are not checked here.
    if (progCounter>progMax) {
      dispose();
    }
    
  }

  /** 
   * This method returns the current value of the progress bar.
   * @return The current progress bar value
   */
  public int getValue() {
    return progBar.getValue();
  }

  /** 
   * This method is used to set the minimum value for the progress bar.
   * @param newMin The new minimum progress bar value
   */
  public void setMinimum(int newMin) {
    progMin = newMin;
    progBar.setMinimum(newMin);
  }

  /** 
   * This method is used to set the maximum value for the progress bar.
   * @param newMax The new maximum progress bar value
   */
  public void setMaximum(int newMax) {
    progMax = newMax;
    progBar.setMaximum(progMax);
    // Lowering the maximum below the current value also disposes the frame.
    if (progCounter>progMax) {
      dispose();
    }
  }

  /** 
   * This method is used to set the text label that appears above the progress
   * bar.
   * @param newText The new text label
   */
  public void setText(String newText) {
    progLabel.setText(newText);
  }

  /** 
   * This method returns the status of the Cancel button. If it Cancel has been
   * clicked then the value will be true.
   * @return Status of the Cancel button
   */
  public boolean isCanceled() {
    // The cancel state lives only in the button's enabled flag. Nothing in this class re-enables
    // the button, so cancelling is one-way.
    return !(cancelButton.isEnabled());
  }

  /** 
   * This method acts on a click of the Cancel button.
   * @param e Information about the event and its source
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    cancelButton.setEnabled(false);
  }

  /**
   * Method for initating the form size, elements and positioning the progress 
   * bar.
   * @param min - Start progress bar value
   * @param max - End progress bar value
   * @param caption - The caption that appears at the top of the frame
   * @param text - The text that initially appears above the progress bar
   **/
  protected void init(int min, int max, String caption, String text) {
    closed = false;
    // The counter starts at min, so increment() counts up from the starting value.
    progCounter = min;
    progMin = min;
    progMax = max;
    setTitle(caption);
    
    PowerGridLayout layout = new PowerGridLayout(60,41);
    progPanel = new JPanel();
    progPanel.setLayout(layout);
    this.getContentPane().add(progPanel);
    //if "true", show the startup picture.
    if (System.getProperty("com.ibm.vse.navigator.startuppic","true").equals("true")){
      JLabel label = new JLabel(new ImageIcon(Utilities.getResource("images/startup.jpg")));
          layout.setLayoutInfo(label,1,1,58,36);
      progPanel.add(label);
    }
    progLabel = new javax.swing.JLabel(text);
    layout.setLayoutInfo(progLabel,3,37,0,3);
    progPanel.add(progLabel);
    progBar = new JProgressBar();
    progBar.setMinimum(progMin);
    progBar.setMaximum(progMax);
    progBar.setValue(progCounter);
    layout.setLayoutInfo(progBar,24,38,0,0);
    progPanel.add(progBar);
    cancelButton = new javax.swing.JButton("Cancel");
    layout.setLayoutInfo(cancelButton,46,37,12,3);
    progPanel.add(cancelButton);
    cancelButton.addActionListener(this);
    
    // pack() must come before centring so that getSize() returns the laid-out size. For example, a
    // 1280 pixel wide screen and a 400 pixel frame give x = 440.
    this.pack();
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((screenSize.width - this.getSize().width) / 2, 
      (screenSize.height - this.getSize().height) / 2);
    
    this.setVisible(true);

  }    

  public void windowActivated(java.awt.event.WindowEvent windowEvent) {
  }
  public void windowClosed(java.awt.event.WindowEvent windowEvent) {
  }
  public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {
  }
  public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {
  }
  public void windowIconified(java.awt.event.WindowEvent windowEvent) {
  }
  public void windowOpened(java.awt.event.WindowEvent windowEvent) {
  }
  /**
   * Listener for the close of the frame.
   */
  public void windowClosing(java.awt.event.WindowEvent windowEvent) {
    // A close request goes through the cancel button, so closing counts as cancelling; doClick
    // triggers actionPerformed.
    cancelButton.doClick();
  }
}
