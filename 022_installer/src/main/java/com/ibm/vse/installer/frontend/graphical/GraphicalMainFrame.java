/*
 * Builds the single top-level installer window: a fixed 550x330 frame with an image column on the
 * left and, on the right, a content area whose page callers replace whole through setContentPanel.
 * initialize creates and stores the shared instance, and getInstance returns null until it has
 * run. Closing the window and calling handleExitAction both take one exit path. That path may ask
 * for confirmation and then ends the process with status 2. setConfirmExit and setExtendedMessage
 * change that path and take effect on the next exit request.
 */
package com.ibm.vse.installer.frontend.graphical;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class GraphicalMainFrame extends JFrame
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM "+
	"5686-CF9 (C) Copyright IBM Corp. 2008    All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or disclosure "+
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	// object
	private final AntiAliasingPanel contentPanel;
	/**
	 * Shared by both root-pane children; the right-side settings build on the left-side ones, so
	 * their order in the constructor matters.
	 */
	private final GridBagConstraints c= new GridBagConstraints();
	private boolean isInstaller;
	/**
	 * Replaced on every initialize call, so getInstance returns the most recently created frame.
	 */
	private static GraphicalMainFrame instance= null;
	private boolean confirmExit= true;
	private boolean extendedMessage= false;

	public static GraphicalMainFrame getInstance()
	{
		return instance;
	}

	public static GraphicalMainFrame initialize(String titleText, String leftLabelText, boolean isInstaller)
	{
	    instance= new GraphicalMainFrame(titleText, leftLabelText);
	    // Set after construction; the constructor never reads it, and handleExitAction uses it
	    // only to choose the dialog wording.
	    instance.isInstaller= isInstaller;
	    return instance;
	}

	private GraphicalMainFrame(String titleText, String leftLabelText)
	{
		//Frame attributes
		setTitle(titleText);
		// The default close is disabled so the window listener alone decides, sending every close
		// through the confirmation in handleExitAction.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {   public void windowClosing(WindowEvent e)
            {   handleExitAction();
            }
        });
		// The size must be set before centerFrameOnScreen runs, because centering reads getSize.
		setSize(new Dimension(550, 330));
		setResizable(false);

		// root
		getRootPane().setLayout(new GridBagLayout());

		//Left side
		ImagePanel imagePanel= new ImagePanel();
		imagePanel.setLayout(new GridBagLayout());
		imagePanel.setMinimumSize(new Dimension(140, 305));
		imagePanel.setPreferredSize(new Dimension(140, 305));
		imagePanel.setOpaque(false);
		imagePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.black));
		if (leftLabelText != null)
		{
			// The text is wrapped in HTML, so any markup inside leftLabelText is rendered rather
			// than shown literally.
			JLabel versionLabel= new JLabel("<html><font size='+1'>" + leftLabelText + "</font></html>");
			GridBagConstraints ch= new GridBagConstraints();
			ch.gridx= 0;
			ch.gridy= 0;
			ch.anchor= GridBagConstraints.NORTH;
			ch.insets= new Insets(90, 4, 5, 5);
			imagePanel.add(versionLabel, ch);
			// This empty label takes weighty 1.0 and absorbs the leftover height, which keeps the
			// version label pinned at the top.
			JLabel featherLabel= new JLabel(" ");
			ch.gridy++;
			ch.weighty= 1.0;
			ch.fill= GridBagConstraints.BOTH;
			imagePanel.add(featherLabel, ch);
		}

		c.gridx= 0;
		c.gridy= 0;
		c.anchor= GridBagConstraints.WEST;
		c.fill= GridBagConstraints.BOTH;
		getRootPane().add(imagePanel, c);

		// Right side
		contentPanel= new AntiAliasingPanel();
		contentPanel.setLayout(new BorderLayout());

		// Moves to column 1 with both weights 1.0, so the content panel takes all extra space,
		// while the image panel keeps weight 0 and stays 140 wide.
		c.gridx++;
		c.weightx= 1.0;
		c.weighty= 1.0;
		c.insets= new Insets(0, 0, 0, 0);

		getRootPane().add(contentPanel, c);

		try
		{
			// If loading the icon throws any exception, the frame keeps its default icon.
			Image frameIcon= new ImageIcon(ImagePanel.class.getResource("/frameicon.gif")).getImage();
			setIconImage(frameIcon);
		}
		catch (Exception e)
		{
			// if an exception occurs (e.g. some hints missing in the image handling) then
			// we don't have an frame icon
		}

		// Center the window
		centerFrameOnScreen(this);
	}

	public void handleExitAction()
	{
		if (confirmExit)
		{
			String title;
			String msg;
			if (isInstaller() == true)
			{
				title= "Cancel Installation";
				msg= "Do you really want to cancel the installation?";
			}
			else
			{
				title= "Cancel Deinstallation";
				msg= "Do you really want to cancel the deinstallation?";
			}
			if (extendedMessage == true)
			{
				msg+= "\n";
				msg+= "Note that cancellation will left the destination directory in an undefined state!";
			}
	        // Only YES exits; NO or dismissing the dialog leaves the frame open.
	        int answer= JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	        if (answer == JOptionPane.YES_OPTION)
	        {
	            dispose();
	            System.exit(2);
	        }
		}
		else
		{
            dispose();
            System.exit(2);
		}
	}

	/**
	 * 
	 * @param confirm if true cancelbuttons raise a confirm dialog
	 */
	public void setConfirmExit(boolean confirm)
	{
		confirmExit= confirm;
	}
	/**
	 * 
	 * @param extMsg if true an extended message for cancellation is displayed in confirm dialog
	 */
	public void setExtendedMessage(boolean extMsg)
	{
		extendedMessage= extMsg;
	}
    /**
     * Loads the background once at construction; if that fails, the panel paints as a plain
     * transparent panel.
     */
    private class ImagePanel extends JPanel
    {
        private final Image backGroundImage;

        public ImagePanel()
        {
            Image img= null;;
            try
            {
                img= new ImageIcon(ImagePanel.class.getResource("/background.gif")).getImage();
            }
            catch (Exception ex)
            {
                // if an exception occurs (e.g. some hints missing in the image handling) then
                // we don't have an background graphic
                img= null;
            }
            backGroundImage= img;
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            // The image is drawn unscaled from the top-left corner.
            if (backGroundImage != null)
                g.drawImage(backGroundImage, 0, 0, this);
        }
    }

    public void setContentPanel(final JPanel content)
    {
	    // The previous page is removed first so that only one child occupies CENTER.
	    contentPanel.removeAll();
	    contentPanel.add(content, BorderLayout.CENTER);
	    contentPanel.updateUI();
	    contentPanel.grabFocus();
    }
	private void centerFrameOnScreen(Component aFrame)
	{
		Dimension screenSize;
		Dimension size;

		screenSize= Toolkit.getDefaultToolkit().getScreenSize();
		size= aFrame.getSize();
		screenSize.height= screenSize.height / 2;
		screenSize.width= screenSize.width / 2;
		size.height= size.height / 2;
		size.width= size.width / 2;
		// Integer halves: on a 1920x1080 screen with the 550x330 frame, x = 960-275 = 685 and y =
		// 540-165 = 375.
		int y= screenSize.height - size.height;
		int x= screenSize.width - size.width;
		aFrame.setLocation(x, y);
	}

	// *************************************************************************
	// OTHER SERVICE METHODS
	// *************************************************************************
	protected boolean isInstaller()
	{
		return isInstaller;
	}
}
