package com.ibm.vse.navigator.plugin.taskstatus;

import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** 
 *  This frame displays a progress bar. It is going to wait until all Task Status elements have been retrieved from a given VSE Host.
 * 								
 */
public class TaskStatusProgressDialog extends JDialog implements Runnable {
	
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
	
    JProgressBar theBar;
    JLabel what;
    JPanel thisPanel;
    PowerGridLayout theLayout;
    
    int counter;
    int storedMax;
    boolean isValid = false;

    // true from the reader's start until show() returned; see dispose
    protected volatile boolean inShow;
    // The reader-Thread
    protected TaskStatusRead myReader=null;
    
    
    /**
     * This constructor does not return until the modal dialog is hidden. The reader thread starts
     * before show() so it runs while the dialog blocks.
     */
    public TaskStatusProgressDialog(JFrame aFrame, int startValue, int maxValue, String title, String what2display, VSEHost theHost) {
		super(aFrame,true);
		this.setTitle(title);
		this.theBar=new JProgressBar();
		this.counter=startValue;
		this.storedMax=maxValue;
		
		// initialize the bar
		theBar.setValue(counter);
		theBar.setMinimum(counter);
		theBar.setMaximum(maxValue);

		what=new JLabel(what2display);

		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.Y_AXIS));
		this.getContentPane().add(Box.createRigidArea(new Dimension(0, 10)));
		this.getContentPane().add(what);
		this.getContentPane().add(Box.createRigidArea(new Dimension(0, 10)));
		this.getContentPane().add(theBar);
		this.getContentPane().add(Box.createRigidArea(new Dimension(0, 10)));

		this.setSize(220,100);
		this.setLocationRelativeTo(aFrame);
		this.pack();
		this.setModal(true);
		
		myReader=new TaskStatusRead(this, theHost);
		inShow=true;
		new Thread(myReader).start();		

		try {
			this.show();
		} finally {
			inShow=false;
		}
    }

    /**
     * The reader can end the dialog before show() was called or has entered its modal loop; that
     * loop would then wait for ever, so the dispose is repeated until show() returned.
     */
    public void dispose() {
		super.dispose();
		if (inShow) SwingUtilities.invokeLater(this::dispose);
    }

    /**
     * Returns whatever the reader holds at the time of the call.
     */
    public TaskStatusOnePartition[] getDatas() {
    	return (myReader.getDatas());
    }
    
    /**
     * Runs on the event thread. isValid skips the repaint when no increment happened since the
     * last one.
     */
    public void run() {
		if (!isValid) {
			int value;
			synchronized (this) {
				value=counter;
				isValid=true;
			}
			theBar.setValue(value);
			theBar.revalidate();
			// Paints at once instead of waiting for a queued repaint.
			this.update(this.getGraphics());
		}

      }

  /**
   * May be called from another thread: the counter is guarded here, and UI work is handed to the
   * event thread. The counter stops at the maximum; with a maximum of 14, a fifteenth call leaves
   * it at 14.
   */
  public synchronized void increment() {
      	if (counter<storedMax) {
      		counter=counter+1;
      		isValid=false;
      	}
      	SwingUtilities.invokeLater(this);      			 
  }
      
}
