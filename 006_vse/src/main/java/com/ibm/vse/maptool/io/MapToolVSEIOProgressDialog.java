package com.ibm.vse.maptool.io;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Modal progress dialog that a worker thread closes. A hide that comes after the dialog shows but
 * before setVisible(true) has entered its modal loop leaves that loop waiting for ever, so close
 * repeats it until showModal has returned.
 */
abstract class MapToolVSEIOProgressDialog extends JDialog {

    // true while showModal is inside setVisible(true)
    private volatile boolean inShow;

    MapToolVSEIOProgressDialog(Frame parent) {
        super(parent);
    }

    /** setVisible(true): returns when close has hidden the dialog. */
    void showModal() {
        inShow = true;
        try {
            setVisible(true);
        } finally {
            inShow = false;
        }
    }

    /** Hides the dialog (called by the worker thread) and so ends showModal. */
    void close() {
        setVisible(false);
        while (inShow) {
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            setVisible(false);
        }
    }
}
