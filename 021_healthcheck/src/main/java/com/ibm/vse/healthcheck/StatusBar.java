package com.ibm.vse.healthcheck;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status bar of the main window: a status text, a progress bar shown while data is received,
 * and the current host with its connection icon.
 */
public class StatusBar extends JPanel
{
    private JLabel statusText;
    private JProgressBar progressBar;
    private JLabel connectionStatus;

    public StatusBar()
    {
        super(new BorderLayout(3, 0));
        statusText = new JLabel(" ");
        statusText.setBorder(BorderFactory.createLoweredBevelBorder());
        progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(150, 16));
        progressBar.setVisible(false);
        connectionStatus = new JLabel(" ");
        connectionStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        connectionStatus.setPreferredSize(new Dimension(160, 20));

        JPanel right = new JPanel(new BorderLayout(3, 0));
        right.add(progressBar, BorderLayout.WEST);
        right.add(connectionStatus, BorderLayout.CENTER);
        add(statusText, BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
    }

    /**
     * @param text the status text; null or empty clears it
     */
    public void setStatusText(String text)
    {
        statusText.setText((text == null || text.length() == 0) ? " " : text);
    }

    /**
     * @param value the progress value
     * @param visible whether the progress bar is shown
     */
    public void setProgress(int value, boolean visible)
    {
        progressBar.setValue(value);
        progressBar.setVisible(visible);
        revalidate();
    }

    /**
     * @param max the progress value of a finished retrieval
     */
    public void setMaximum(int max)
    {
        progressBar.setMaximum(max);
    }

    /**
     * @param host the host name, empty for none
     * @param icon its connection icon, or null
     */
    public void setConnectionStatus(String host, ImageIcon icon)
    {
        connectionStatus.setText((host == null || host.length() == 0) ? " " : host);
        connectionStatus.setIcon(icon);
    }
}
