package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.MapWrapper;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.maptool.MapData;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal progress dialog for downloading fields. The receive thread sets retval and hides the
 * dialog. retval stays -1 until then.
 */
class MapToolVSEIOReceiveProgress extends MapToolVSEIOProgressDialog {

    JLabel lab = null;
    int retval = -1;
    String title = null;

    public MapToolVSEIOReceiveProgress( Frame parent, String title ) {
        super(parent);
        this.title = title;
    }
    
    public int startDialog(VSEVsamMap themap, MapData smap, VSESystem system) {
        // create a label
        lab = new JLabel("  Receiving;  up to now  0  fields received.  ");

        // set this class as dialog´s contentpane
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle(title);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // add the label to the contentpane
        panel.add(Box.createRigidArea(new Dimension(0,5)));
        panel.add(lab);
        panel.add(Box.createRigidArea(new Dimension(0,5)));
        setContentPane(panel);
        setModal(true);

        // pack, center and show the dialog
        pack();
        MapToolUtils.centerFrameOnScreen(this);

        // start a thread to wait for the transfer
        final Thread rt = new MapToolVSEIOReceiveThread(themap, smap, system, this);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) { rt.start(); }
        });

        // start a timer to animate the label
        Timer timer = new Timer();
        // Every 500 ms, the timer shows how many fields the connector object holds at that moment.
        timer.schedule(new myTimerTask(lab,themap), 500,500);

        showModal();

        timer.cancel();

        return retval;
    }

    public void setReturnValAndCloseDlg( int retval ) {
        this.retval = retval;
        close();
    }

    // the timertask affects the dialog´s label 
    //    to prove we are still alive ;-)
    // remark: this makes this class an inner class to the dialog-class
    private class myTimerTask extends TimerTask {

        JLabel ttlab = null;
        int count = 0;
        MapWrapper mw = null;
        VSEVsamMap map = null;
        String labtxtb = "  Receiving;  up to now  ";
        String labtxte = "  fields received.  ";

        public myTimerTask( JLabel label, VSEVsamMap map) {
            ttlab = label;
            this.map = map;
            mw = new MapWrapper();
        }

        public void run() {

            // return the list of the map´ fields
            Vector tmp = mw.getInternalFieldsVector(map);
            // If the vector is null, the last count is kept.
            if (tmp != null) count = tmp.size();
            
            ttlab.setText(labtxtb + count + labtxte);
        }
    }


}
