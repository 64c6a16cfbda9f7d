/*
 * Builds a dialog panel with two tabs, the navigator paths and the download paths, and a row of
 * OK, Cancel and Help buttons along the bottom. OK calls the static alterConfiguration of both
 * page classes, page 1 before page 2, and then disposes the owning dialog. Cancel disposes it
 * without writing anything. The panel listens only to OK and Cancel; the help button and the
 * dialog's key listener are each given the same help URL.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.help.HelpURLs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel of the path configuration: the navigator paths (ConfigPathsPage1) and
 * the local download paths (ConfigPathsPage2) on two tabs. OK applies both pages.
 * @see com.ibm.vse.navigator.plugin.ConfigPaths
 */
public class ConfigPathsPanel extends JPanel implements ActionListener
{
    /**
     * The dialog that holds this panel; both pages get it too, and OK and Cancel close it.
     */
    protected JDialog parent;
    protected JTabbedPane tabs;
    protected JButton okButton,canButton,helpButton;
    protected JPanel buttonPanel;

    public ConfigPathsPanel(JDialog parent)
    {
        this.parent = parent;
        setLayout(new BorderLayout());

        tabs = new JTabbedPane();
        tabs.addTab("Navigator paths", new ConfigPathsPage1(parent));
        tabs.addTab("Download paths", new ConfigPathsPage2(parent));
        add(tabs,BorderLayout.CENTER);

        buttonPanel = new JPanel();
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        canButton = new JButton("Cancel");
        canButton.addActionListener(this);
        buttonPanel.add(canButton);
        helpButton = new HelpButton(HelpURLs.configPaths);
        // The key listener goes on the parent dialog rather than on this panel, with the same help
        // page as the button.
        parent.addKeyListener(new HelpKeyListener(HelpURLs.configPaths));
        buttonPanel.add(helpButton);
        add(buttonPanel,BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == okButton)
        {
            // alterConfiguration is static on both page classes, so it cannot reach the page
            // instances added to the tabs through this call; both run before the dialog is
            // disposed.
            ConfigPathsPage1.alterConfiguration();
            ConfigPathsPage2.alterConfiguration();
            parent.dispose();
        }
        else if(event.getSource() == canButton)
        {
            parent.dispose();
        }
    }
}
