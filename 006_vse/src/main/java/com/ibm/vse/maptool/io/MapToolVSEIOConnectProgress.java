package com.ibm.vse.maptool.io;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal progress dialog. setVisible(true) blocks until the connect thread calls
 * setReturnValAndCloseDlg.
 */
class MapToolVSEIOConnectProgress extends MapToolVSEIOProgressDialog {

    boolean retval = false;
    MapToolVSEIOConnectThread ct = null;

    public MapToolVSEIOConnectProgress(Frame parent) {
        super(parent);
    }
    
    public boolean startDialog(String system, String uid, String pw, boolean ldapSignon ) {

        setTitle("Connecting to VSE");
        setModal(true);
        // The user cannot close the dialog; only the connect thread can close it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // create a label
        JLabel lab = new JLabel("  Connecting,  please wait . . .  ");

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // add the label to the dialog
        panel.add(Box.createRigidArea(new Dimension(0,5)));
        panel.add(lab);
        panel.add(Box.createRigidArea(new Dimension(0,5)));
        setContentPane(panel);

        // pack, center and show the dialog
        pack();
        MapToolUtils.centerFrameOnScreen(this);

        // start a thread to wait for the connect
        ct = new MapToolVSEIOConnectThread(this,system,uid,pw,ldapSignon);
        // The thread is started when the dialog is shown, because the modal call does not return
        // until the dialog is hidden, and a thread that ends sooner must not hide it before that.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) { ct.start(); }
        });

        // start a timer to animate the label
        Timer timer = new Timer();
        // The label is first updated after 1 s and then every 1 s, cycling through the six entries
        // of txts.
        timer.schedule(new myTimerTask(lab), 1000,1000);

        showModal();

        // Runs only after the dialog has been hidden, which stops the animation.
        timer.cancel();

        return this.retval;
    }

    public void setReturnValAndCloseDlg( boolean retval ) {
        this.retval = retval;
        close();
    }
    
    public MapToolVSEIOConnectThread getConnectThread() {
        return ct;
    }


    // the timertask affects the dialog´s label 
    //    to prove we are still alive ;-)
    // remark: this makes this class an inner class to the dialog-class
    class myTimerTask extends TimerTask{

        JLabel lab = null;
        int count = 0;
        String labtxt = "  Connecting,  please wait ";
        String[] txts = {"  . .  ", "    .  ", "       ", ".      ", ". .    ", ". . .  "};

        public myTimerTask( JLabel label) {
            lab = label;
        }
        
        public void run() {
            lab.setText(labtxt + txts[count]);
            count++;
            if (count==txts.length) count=0;
        }
    }

}
