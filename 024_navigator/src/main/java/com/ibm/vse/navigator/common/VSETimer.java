package com.ibm.vse.navigator.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Runs on its own thread: it waits the delay, then calls every listener on this thread, not on the
 * Swing event thread, and repeats until stopTimer.
 */
public class VSETimer extends Thread {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    protected Vector actionListener;

    protected long millis;

    protected volatile boolean stop;

    /**
     * Creates a new Timer instance with the given delay time <code>millis</code>.
     */
    public VSETimer(long millis) {
        this.millis = millis;
        this.actionListener = new Vector();
        this.stop = false;
    }

    /**
     * stops the timer.
     */
    public void stopTimer() {
        // The flag is read only at the top of the loop, so a pending sleep and one more round of
        // listener calls still happen.
        this.stop = true;
    }

    /**
     * Set the delay time in milliseconds.
     * 
     * @param millis
     */
    public void setDelay(long millis) {
        this.millis = millis;
    }

    /**
     * Get the delay time in milliseconds.
     */
    public long getDelay() {
        return this.millis;
    }

    /**
     * Add a new ActionListener to the timer.
     */
    public void addActionListener(ActionListener l) {
        // Null is ignored. A listener added twice is called twice per tick, and one remove takes
        // out one copy.
        if (l != null) {
            this.actionListener.addElement(l);
        }
    }

    /**
     * Remove an ActionListener from the timer.
     */
    public void removeActionListener(ActionListener l) {
        if (l != null) {
            this.actionListener.removeElement(l);
        }
    }

    public void run() {
        // One event object is reused for every tick.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, this.toString());
        while (!this.stop) {
            try {
                // An interrupt or any other throwable ends the sleep early and is ignored, and the
                // listeners still fire. A changed delay applies from the next sleep.
                Thread.sleep(this.millis);
            } catch (Throwable e) {}

            Object[] listeners = this.actionListener.toArray();
            for (int i = 0; i < listeners.length; i++) {
                ((ActionListener) listeners[i]).actionPerformed(event);
            }
        }
    }
}
