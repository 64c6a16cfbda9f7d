/*
 * Shows a modal, fixed-size information dialog with a logo, four centered text lines and a Close
 * button. The dialog, its button and the parent reference are fields inherited from KeymanDialog.
 * show() builds them anew on every call, and actionPerformed disposes the dialog when that button
 * fires.
 */
package com.ibm.vse.keyman;

import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.dialogs.KeymanDialog;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class AboutBox extends KeymanDialog implements ActionListener {

    /**
     * Loaded once per AboutBox when it is constructed, then reused by every call to show().
     */
    private ImageIcon icon = ImagesConstants.getRawImage(ImagesConstants.logoIcon);

    public AboutBox(KeymanMainWindow parent) {
        this.parent = parent;
    }

    /**
     * Because the dialog is modal, setVisible(true) at the end blocks the caller until the dialog
     * is closed or disposed.
     */
    public void show() {

        JPanel aboutPanel = new JPanel();

        int width = 70;
        int height = 35;
        // Positions below are in units of this 70 by 35 grid. Each text row starts at column 4 and
        // spans width - 8 = 62 units, leaving 4 on each side, and the rows step down by 3 from row
        // 16. The logo spans columns 10 to 60.
        PowerGridLayout outerLayout = new PowerGridLayout(width, height);
        aboutPanel.setLayout(outerLayout);

        aboutPanel.setBorder(new TitledBorder(""));

        dlg = new JDialog(parent, "About Keyman/VSE", true);

        JLabel logo = new JLabel(icon);
        logo.setHorizontalAlignment(SwingConstants.CENTER);

        outerLayout.setLayoutInfo(logo, 10, 1, width - 20, 14);
        aboutPanel.add(logo);

        JLabel vsemanVersionLabel = new BlueLabel("Keyman/VSE - z/VSE 6.2.0");
        vsemanVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        outerLayout.setLayoutInfo(vsemanVersionLabel, 4, 16, width - 8, 3);
        aboutPanel.add(vsemanVersionLabel);

        aboutPanel.add(vsemanVersionLabel);

        JLabel vsemanDateLabel = new BlueLabel("Build date: Wed, 15 Jun 2022");
        vsemanDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        outerLayout.setLayoutInfo(vsemanDateLabel, 4, 19, width - 8, 3);
        aboutPanel.add(vsemanDateLabel);

        JLabel versionLabel = new BlueLabel("Copyright IBM Corp. 2003, " + "2021");
        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        outerLayout.setLayoutInfo(versionLabel, 4, 22, width - 8, 3);
        aboutPanel.add(versionLabel);

        JLabel allRightsReservedLabel = new BlueLabel("All Rights Reserved.");
        allRightsReservedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        outerLayout.setLayoutInfo(allRightsReservedLabel, 4, 25, width - 8, 3);
        aboutPanel.add(allRightsReservedLabel);

        //okButton to close the Dialog
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        okButton = new JButton("Close");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        // The button row sits at row height - 6 = 29 and is 5 high, so it ends at 34, one unit
        // above the grid bottom.
        outerLayout.setLayoutInfo(buttonPanel, 1, height - 6, width - 2, 5);
        aboutPanel.add(buttonPanel);

        dlg.getContentPane().add(aboutPanel);
        // Pressing Enter triggers the Close button, which routes through actionPerformed.
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.pack();
        dlg.setResizable(false);
        // Closing through the window frame disposes the dialog without calling actionPerformed, so
        // dlg is not set to null on that path.
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == okButton) {
            dlg.dispose();
            dlg = null;
        }
    }

}
