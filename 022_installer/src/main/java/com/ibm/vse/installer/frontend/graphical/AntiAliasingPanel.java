package com.ibm.vse.installer.frontend.graphical;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that paints its content with antialiased text and shapes.
 */
public class AntiAliasingPanel extends JPanel
{
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d= (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
