/*
 * Adds a Configuration menu item for submitted jobs. When chosen, it shows a dialog with the poll
 * count, six numbered poll delays and the submitted-jobs folder, each filled from the navigator
 * section of the configuration. OK checks every entry first and writes all eight values only when
 * all checks pass, then closes the dialog. A failed check shows an error and leaves the dialog
 * open. Cancel and the window's close box dispose the dialog without writing; the remaining
 * methods give fixed answers for the menu, toolbar and icon.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.help.HelpURLs;
import com.ibm.vse.navigator.nls.CommonNLS;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Opens the dialog to configure the submitted jobs: the poll count, the six poll
 * delays (in timer events) and the folder of the submitted jobs, all in the
 * NAVIGATOR section of VSENavigator.cfg. The new values apply at the next start.
 * <br><br>
 * This Navigator function is based on PlugIn.
 * @see com.ibm.vse.navigator.plugin.PlugIn
 */
public class ConfigSubmJobs implements PlugIn, ActionListener
{
    /**
     * Number of delay fields. Their keys are keySJDelay with a suffix from 1 to 6, and the grid
     * gets DELAYS + 2 rows: the poll count, six delays and the folder.
     */
    protected static final int DELAYS = 6;

    protected MenuItemWithAccel[] staticMenuItem;
    protected JDialog dialog;
    protected JTextField tfPollCount, tfDirectory;
    protected JTextField[] tfDelay;
    protected JButton okButton, canButton;

    public ConfigSubmJobs()
    {
        // The two entries form the static menu position returned by getStaticMenuPos: a
        // Configuration entry followed by the submitted-jobs entry.
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c', 0);
        staticMenuItem[1] = new MenuItemWithAccel(CommonNLS.menuSubmJobs, CommonNLS.configSubmJobsAccel, 1);
    }

    /**
     * The argument is ignored. Each call builds a new dialog and replaces the field references, so
     * actionPerformed and alterConfiguration always work on the latest dialog.
     */
    public void go(Object object)
    {
        Configuration cfg = VSENavigator.getCfg();
        dialog = new JDialog();
        dialog.setTitle(CommonNLS.configSubmJobsTitle);
        dialog.setResizable(false);

        // The grid has DELAYS + 2 rows of label and field pairs with 4-pixel gaps, filled row by
        // row in the order the components are added below.
        JPanel fields = new JPanel(new GridLayout(DELAYS + 2, 2, 4, 4));
        fields.setBorder(new TitledBorder("Polling of submitted jobs"));
        fields.add(new JLabel("Number of polls"));
        tfPollCount = new JTextField(cfg.getValue(Constants.navSection, Constants.keySJPollCount), 8);
        fields.add(tfPollCount);
        tfDelay = new JTextField[DELAYS];
        for(int i = 0; i < DELAYS; i++)
        {
            fields.add(new JLabel("Delay " + (i + 1) + " (timer events)"));
            // The key gets the 1-based index appended, so the third field reads keySJDelay + 3.
            tfDelay[i] = new JTextField(cfg.getValue(Constants.navSection, Constants.keySJDelay + (i + 1)), 8);
            fields.add(tfDelay[i]);
        }
        fields.add(new JLabel("Submitted jobs folder"));
        tfDirectory = new JTextField(cfg.getValue(Constants.navSection, Constants.submittedJobDir), 30);
        fields.add(tfDirectory);

        JPanel buttonPanel = new JPanel();
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        canButton = new JButton("Cancel");
        canButton.addActionListener(this);
        buttonPanel.add(canButton);
        buttonPanel.add(new HelpButton(HelpURLs.configSubmittedJobs));
        dialog.addKeyListener(new HelpKeyListener(HelpURLs.configSubmittedJobs));

        dialog.getContentPane().add(fields, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.pack();
        // Closing the window disposes the dialog without writing, the same as Cancel.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == okButton)
        {
            // The dialog is disposed only when the write succeeded, so a rejected entry can be
            // corrected in place.
            if(alterConfiguration())
            {
                dialog.dispose();
            }
        }
        else if(event.getSource() == canButton)
        {
            dialog.dispose();
        }
    }

    /**
     * Writes the values when the poll count and all delays are positive numbers and the folder
     * exists or can be made; otherwise shows a message and writes nothing.
     */
    protected boolean alterConfiguration()
    {
        // values[0] holds the poll count and values[1] to values[6] hold the delays, so one loop
        // below checks all seven.
        String[] values = new String[DELAYS + 1];
        values[0] = tfPollCount.getText().trim();
        for(int i = 0; i < DELAYS; i++)
        {
            values[i + 1] = tfDelay[i].getText().trim();
        }
        for(int i = 0; i < values.length; i++)
        {
            int n;
            try
            {
                n = Integer.parseInt(values[i]);
            }
            catch(NumberFormatException e)
            {
                // A non-number counts as 0 and fails the positive check. For example, "abc" or an
                // empty field is rejected, "3" passes, and "0" or "-2" fails.
                n = 0;
            }
            if(n < 1)
            {
                // The first bad value ends the check. Nothing has been written yet, so the
                // configuration stays unchanged.
                JOptionPane.showMessageDialog(dialog, "Enter a positive number of polls and positive delays.",
                                              CommonNLS.configSubmJobsTitle, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        File dir = new File(tfDirectory.getText().trim());
        // An existing directory is accepted as it is. Otherwise mkdirs tries to create it with any
        // missing parents, and the input is rejected only when that fails.
        if(!dir.isDirectory() && !dir.mkdirs())
        {
            JOptionPane.showMessageDialog(dialog, "Cannot make directory " + dir.getPath(),
                                          CommonNLS.configSubmJobsTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        Configuration cfg = VSENavigator.getCfg();
        // The trimmed strings are stored, not the parsed numbers, so " 05" is written as "05".
        cfg.setValue(Constants.navSection, Constants.keySJPollCount, values[0]);
        for(int i = 0; i < DELAYS; i++)
        {
            cfg.setValue(Constants.navSection, Constants.keySJDelay + (i + 1), values[i + 1]);
        }
        cfg.setValue(Constants.navSection, Constants.submittedJobDir, dir.getPath());
        return true;
    }

    public MenuItemWithAccel getDynamicMenu(Object object)
    {
        // Returns null, so no pop-up entry is offered for any selected object.
        return null;
    }

    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return staticMenuItem;
    }

    public ToolbarEntry getToolbarEntry()
    {
        return null;
    }

    public ImageIcon getMenuIcon()
    {
        return null;
    }

    public boolean displayMenuIcon()
    {
        return true;
    }

    public boolean displayInToolbar()
    {
        return false;
    }

    public boolean displayInMenu()
    {
        return true;
    }
}
