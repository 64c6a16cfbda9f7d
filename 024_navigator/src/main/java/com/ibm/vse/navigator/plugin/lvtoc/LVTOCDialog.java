/*
 * Shows the output of a Display VTOC job in a non-modal, fixed-size dialog over the navigator
 * frame, built around an LVTOCPanel that reads the given output file. The constructor builds and
 * shows the dialog in one step. hide() only makes it invisible, while closing the window disposes
 * it.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.io.File;

import javax.swing.JDialog;

/**
 * The dialog which displays the LVTOCPanel 
 */
public class LVTOCDialog {

    public final static String copyright_notice = "" +
        "Licensed Materials - Property of Example Systems " +
        "(C) Copyright Example Systems 2004 " +
        "   All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with Example Systems.";

    protected LVTOCPanel lvtoc;
    protected JDialog f = new JDialog(VSENavigator.getNavFrame(),false);

    public LVTOCDialog(File vtocFile, VSEHost vseServer, String volid) {

        f.setResizable(false);

        // The panel is added before pack() so that the dialog takes the panel's preferred size.
        lvtoc = new LVTOCPanel(f, this, vtocFile);

        // Dashes in the volume id become blanks before trimming, so "VOL-01-" is shown as "VOL
        // 01"; an empty id leaves "Volume = " with nothing after it.
        f.setTitle("Display VTOC Utility - Host " + vseServer.toString() +
                   ", Volume = " + volid.replace('-',' ').trim());

        f.getContentPane().add(lvtoc);

        f.pack();

        f.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Placed after pack() so that centring uses the final dialog size.
        f.setLocationRelativeTo(VSENavigator.getNavFrame());

        f.setVisible(true);
    }

    public void hide() {
        if (f != null) {
            f.setVisible(false);
        }
    }

}
