/*
 * Shows a progress bar with a label and a Cancel button, and can drive a ProgressWorker step by
 * step from the dialog's own painting. With a worker, the dialog is modal and each paint calls
 * progressWork once, shows the returned text, increments the counter and repaints. The work
 * therefore proceeds as a chain of repaints until the worker returns null, Cancel is seen or the
 * counter passes the maximum. Without a worker, the dialog is non-modal and the caller moves the
 * bar with setValue or increment. Construction shows the dialog at once.
 */
package com.ibm.vse.navigator.common;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog implements ActionListener {
    public final static String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2004"+
                                                  "    All Rights Reserved. "+
                                                  "US Government Users Restricted Rights - Use, duplication "+
                                                  "or disclosure restricted by GSA ADP Schedule "+
                                                  "Contract with Acme Ltd.";
    
    protected JPanel progPanel;
    protected JLabel progLabel;
    protected JButton cancelButton;
    protected JProgressBar progBar;
    protected int progMin,
                  progMax,
                  progCounter;
    protected boolean timeout,
                      canceled;
    protected ProgressWorker worker;
    // true while the caller is inside setVisible(true); see dispose
    protected volatile boolean inShow;


    public ProgressDialog(Frame parent, int minimum, int maximum, String title, String message) { 
      super(parent, false);
      worker = null;
      init(parent, minimum, maximum, title, message);
    }
    
    // Attention: This ProgressDialog !MUST! be started within a new thread.
    public ProgressDialog(Frame parent, int minimum, int maximum, String title, String message, ProgressWorker worker) { 
      // Modal, so the setVisible(true) inside init does not return until the dialog is disposed at
      // the end of the work.
      super(parent, true);
      this.worker = worker;
      init(parent, minimum, maximum, title, message);
    }

    public void increment() {
      setValue(progCounter+1);
    }    


    /**
     * Going past progMax ends the run. With min 0 and max 3, the step at counter 3 calls
     * setValue(4), which disposes the dialog, reports progressEnded with counter 4 and sets
     * timeout; reaching exactly 3 does not end it.
     */
    public void setValue(int value) {
      progCounter = value;
      progBar.setValue(value);
      if (value > progMax) {
        dispose();
        if (worker != null) worker.progressEnded(progCounter, progLabel.getText());
        worker = null;
        timeout = true;
      }
    }
    
    
    public int getValue() {
      return progBar.getValue();
    }
    

    public void setMinimum(int value) {
      progMin = value;
      progBar.setMinimum(value);
    }


    public void setMaximum(int value) {
      progMax = value;
      progBar.setMaximum(value);
    }


    public void setText(String message) {
      progLabel.setText(message);
    }

    
    public boolean isCanceled() {
      return canceled;
    }
    
    
    public boolean isTimeout() {
      return timeout;
    }    
    
    // Interface ActionListener
    public void actionPerformed(ActionEvent evt) {
      cancelButton.setEnabled(false);
      // Only sets the flag; paint notices it after the next progressWork call, and only when that
      // call returned a non-null message.
      canceled = true;
    }


    protected void init(Frame parent, int minimum, int maximum, String title, String message) {
      timeout = false;
      canceled = false;
      progCounter = minimum;
      progMin = minimum;
      progMax = maximum;
      setTitle(title);
      PowerGridLayout pgl = new PowerGridLayout(12, 9);
      progPanel = new JPanel();
      progPanel.setLayout(pgl);
      this.getContentPane().add(progPanel);
      progLabel = new JLabel(message);
      pgl.setLayoutInfo(progLabel, 1, 1, 10, 0);
      progPanel.add(progLabel);
      progBar = new JProgressBar();
      progBar.setMinimum(progMin);
      progBar.setMaximum(progMax);
      progBar.setValue(progCounter);
      pgl.setLayoutInfo(progBar, 1, 3, 10, 0);
      progPanel.add(progBar);
      cancelButton = new JButton("Cancel");
      pgl.setLayoutInfo(cancelButton, 4, 6, 4, 2);
      progPanel.add(cancelButton);
      cancelButton.addActionListener(this);
      this.pack();
      this.setLocationRelativeTo(parent);
      // Showing comes last because for a modal dialog it blocks here, and paint already reads
      // progBar, progLabel and worker.
      inShow = true;
      try {
        this.setVisible(true);
      } finally {
        inShow = false;
      }
    }


    /**
     * A paint can end the dialog after it shows but before show() has entered its modal loop; that
     * dispose leaves the loop waiting for ever, so it is repeated until setVisible(true) returned.
     */
    public void dispose() {
      super.dispose();
      if (inShow) java.awt.EventQueue.invokeLater(this::dispose);
    }


    public void paint(Graphics g) {
      super.paint(g);
      // The worker is set to null on every exit path, so this test stops the loop after the end, a
      // cancel or an overflow.
      if (worker != null && progBar.getValue() <= progMax) {
        String newMessage = worker.progressWork(progCounter, progLabel.getText());
        // A null message from progressWork means the work is done; this end is reported before any
        // cancel request is checked.
        if (newMessage == null) {
          dispose();
          if (worker != null) worker.progressEnded(progCounter, progLabel.getText());
          worker = null;
        } else {
          setText(newMessage);
          if (isCanceled()) {
            dispose();
            if (worker != null) worker.progressCanceled(progCounter, progLabel.getText());
            worker = null;
            canceled = true;
          } else {
            // increment may itself end the run through setValue; repaint schedules the next paint
            // and so the next work step.
            increment();
            repaint();
          }
        }
      }
    }


}
