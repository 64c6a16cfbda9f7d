package com.ibm.vse.cics2ws.ui;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.StaticProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar at the bottom of the main frame: the instruction text of the shown panel and the wizard
 * buttons Save, Help, Back, Next and Cancel. UiCentral listens to the buttons.
 */
public class NavigationPanel extends AntiAliasingPanel {

	private final JLabel instructionLabel;
	private final JButton saveButton;
	private final JButton helpButton;
	private final JButton backButton;
	private final JButton forwardButton;
	private final JButton cancelButton;

	public NavigationPanel() {
		super(new BorderLayout());

		instructionLabel = new JLabel("");
		JPanel instructionPanel = new JPanel(new BorderLayout()) {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// the instruction text lies on a blue background fading to the panel colour
				if (StaticProperties.getBooleanProperty(StaticProperties.FADE_INSTRUCTIONTEXT_BACKGROUND)) {
					Graphics2D g2d = (Graphics2D) g;
					Color blue = new Color(200, 215, 255);
					g2d.setPaint(new GradientPaint(0, 0, blue, getWidth(), 0, getBackground()));
					g2d.fillRect(0, 0, getWidth(), getHeight());
				}
			}
		};
		instructionPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		instructionPanel.add(instructionLabel, BorderLayout.CENTER);

		saveButton = new JButton("Save Project");
		saveButton.setMnemonic('S');
		helpButton = new JButton("Help");
		helpButton.setMnemonic('H');
		backButton = new JButton("Back");
		backButton.setMnemonic('B');
		forwardButton = new JButton("Next");
		forwardButton.setMnemonic('N');
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('C');

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttons.add(saveButton);
		buttons.add(helpButton);
		buttons.add(backButton);
		buttons.add(forwardButton);
		buttons.add(cancelButton);

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Constants.COLOR_CORPORATE));
		add(instructionPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the instruction text of the current panel (HTML text, see Constants.INSTRUCTION_*).
	 */
	public void setInstructionText(String text) {
		instructionLabel.setText(text);
	}

	public JButton getSaveButton() {
		return saveButton;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getForwardButton() {
		return forwardButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
