package com.ibm.vse.keyman;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Toolbar whose buttons swap between a dark gray and a light gray line border on hover. Buttons
 * start with the light gray border.
 */
public class RolloverToolBar extends JToolBar implements MouseListener {

	private Border hoverBorder;
	private Border hoverBorderDisabled;
	private ActionListener actionListener;

	/**
	 * @param listener
	 *            the listener notified of button actions
	 */
	public RolloverToolBar(ActionListener listener) {
		setRollover(true);
		setFloatable(false);
		actionListener = listener;
		hoverBorder = BorderFactory.createLineBorder(Color.darkGray);
		hoverBorderDisabled = BorderFactory.createLineBorder(Color.lightGray);
	}

	/**
	 * Adds the specified toolbar button
	 * 
	 * @param button
	 *            the button to add
	 * @param tip
	 *            the tooltip text
	 * @param actCmd
	 *            the action command of the button
	 */
	public void addButton(JButton button, String tip, String actCmd) {
		
		// Here is where the button size is determined
		final Dimension size = new Dimension(24, 24);
		// Fixing both the minimum and maximum size at 24x24 keeps the toolbar layout from
		// stretching or shrinking buttons.
		button.setMaximumSize(size);
		button.setMinimumSize(size);

		button.setToolTipText(tip);
		button.setActionCommand(actCmd);
		button.addActionListener(actionListener);
		// The light gray border is the resting state. mouseExited restores it.
		button.setBorder(hoverBorderDisabled);

		// With built-in rollover, the button paints its own hover state. Otherwise this toolbar's
		// mouse handlers swap the borders.
		if (useBuiltinRollover()) {
			button.setRolloverEnabled(true);
		} else {
			button.addMouseListener(this);
		}
		
		// Stops the focus ring from being drawn inside the small 24x24 button.
		button.setFocusPainted(false);

		add(button);
	}

	/**
	 * Called when the mouse enters a toolbar button, generating a border
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mouseEntered(MouseEvent e) {
		Component component = e.getComponent();

		if (component instanceof JButton) {
			JButton thisButton = (JButton) component;

			// A disabled button keeps the light border, so hovering over it does not look like it
			// can be clicked.
			if (thisButton.isEnabled()) {
				thisButton.setBorder(hoverBorder);
			} else {
				thisButton.setBorder(hoverBorderDisabled);
			}
		}
	}

	/**
	 * Called when the mouse exits a toolbar button, which resets the border
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mouseExited(MouseEvent e) {
		Component component = e.getComponent();
		JButton thisButton = null;
		if (component instanceof JButton) {
			thisButton = (JButton) component;
			thisButton.setBorder(hoverBorderDisabled);
			return;
		}
	}

	/**
	 * Called when a mouse button is clicked on a toolbar button
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Called when a mouse button is pressed on a toolbar button
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Called when a mouse button is released on a toolbar button
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * This method indicates whether we should use the built in roll over feature of JToolbar or handle
	 * the mouse enter and exit events ourselves.
	 * 
	 * @return boolean value If true, use the feature
	 */
	private boolean useBuiltinRollover() {
		return true;
	}
}
