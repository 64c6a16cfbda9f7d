package com.ibm.vse.cics2ws.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public abstract class AntiAliasingPanel extends JPanel {
	public static final String copyright_notice_3 = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	/**
	 * Static: one switch shared by every instance, including those of other subclasses.
	 */
	private static boolean isAntiAliasEnabled = true;

    public AntiAliasingPanel() {
    }

    public AntiAliasingPanel(LayoutManager newLayout) {
        super(newLayout);
    }

    /**
     * Returns whether antialias text rendering is enabled or not for this panel.
     * 
     * @return the current enable state
     * 
     * @see #setAntiAliasEnabled(boolean)
     */
    public boolean isAntiAliasEnabled() {
		return isAntiAliasEnabled;
	}

    /**
     * This method sets the static field {@link #isAntiAliasEnabled} and
     * therefore has impact on all members of this class.
     * 
     * @param newIsEnabled
     *            the new enable state
     */
    public static void setAntiAliasEnabled(boolean newIsEnabled) {
		// Takes effect for each panel at its next paint; no repaint is triggered here.
		isAntiAliasEnabled = newIsEnabled;
	}

	@Override
	public void paint(Graphics g) {
		// The hint is set before super.paint so that this panel's own content and its children
		// render text anti-aliased.
		if (isAntiAliasEnabled) {
			Graphics2D g2d = ((Graphics2D) g);
			g2d.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		super.paint(g);
	}	
	
}
