/*
 * Builds and shows a modal dialog with the full details of one AP card held in a CardsTableMember.
 * The constructor only stores the parent frame and the card, and show then builds every panel: a
 * picture chosen by card type, general status, request counters, coprocessor facility data and the
 * 4096-bit accelerator facility. Values are laid out in two-column label/value grids through
 * addParameter. isAccelerator sorts the card by its type string and decides which of the two
 * facility panels is greyed out. The static icons, including the three that show reassigns on
 * every call, are shared by all dialogs, and the Close button disposes the dialog through
 * actionPerformed.
 */
package com.ibm.vse.navigator.plugin.crypto;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CardDetailsDialog implements ActionListener
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Acme Vendor " +
		"(C) Copyright Acme Vendor Corp. 2011    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract " +
		"with Acme Vendor Corp.";

	/**
	 * Loaded once when the class loads and shared by every dialog; CardsTableMember loads the same
	 * pictures into its own fields.
	 */
	private static ImageIcon pcicaIcon = new ImageIcon(Utilities
			.getResource("images/pcica.gif"));
	private static ImageIcon pcixccIcon = new ImageIcon(Utilities
			.getResource("images/pcixcc.gif"));
	private static ImageIcon cex2Icon = new ImageIcon(Utilities
			.getResource("images/cex2.gif"));
	private static ImageIcon cex3Icon = new ImageIcon(Utilities
			.getResource("images/cex3.gif"));
	private static ImageIcon cex4Icon = new ImageIcon(Utilities
			.getResource("images/cex4S.gif"));
	private static ImageIcon cex5Icon = new ImageIcon(Utilities
			.getResource("images/cex5S.gif"));
	
	private static ImageIcon enabledIcon = new ImageIcon(Utilities
			.getResource("images/enabled.gif"));
	private static ImageIcon disabledIcon = new ImageIcon(Utilities
			.getResource("images/disabled.gif"));
	private static ImageIcon disabledByOperIcon = new ImageIcon(
			Utilities.getResource("images/disabledByOper.gif"));
	/**
	 * These three are reassigned inside each show call before they are used, so only their value
	 * within that call matters; because they are static, all dialog instances share them.
	 */
	private static ImageIcon stateIcon;
	private static ImageIcon rsa4kME_Icon;
	private static ImageIcon rsa4kCRT_Icon;

	/**
	 * Created only in show; actionPerformed calls dispose on it, so the Close handling relies on
	 * show having run first.
	 */
	private JDialog dlg; 
	private JFrame parent; 
	private CardsTableMember card;
	private JButton closeButton, helpButton;

	public CardDetailsDialog(JFrame parent, CardsTableMember p)
	{
		this.parent = parent;
		this.card = p;
	}
	
	/**
	 * Rebuilds all components on each call; because the dialog is modal, setVisible at the end
	 * blocks until the dialog is disposed.
	 */
	public void show() 
	{
		JPanel imagePanel = new JPanel(new BorderLayout());
		TitledBorder border = new TitledBorder(getCardDescription());
		imagePanel.setBorder(border);

		// Fetch the picture of the card
		JLabel imageLabel;
		// Exact match for PCICA and PCIXCC and prefix match for the CEX2 to CEX4 families;
		// anything else, including the default "-", gets the CEX5 picture. For example, "CEX3C"
		// selects cex3Icon. aptype must not be null, or equals throws.
		if (card.aptype.equals("PCICA")) 
			imageLabel = new JLabel(pcicaIcon);
		else if (card.aptype.equals("PCIXCC")) 
			imageLabel = new JLabel(pcixccIcon);
		else if (card.aptype.startsWith("CEX2")) 
			imageLabel = new JLabel(cex2Icon);
		else if (card.aptype.startsWith("CEX3")) 
			imageLabel = new JLabel(cex3Icon);
		else if (card.aptype.startsWith("CEX4")) 
			imageLabel = new JLabel(cex4Icon);
		else
			imageLabel = new JLabel(cex5Icon);
		imagePanel.add(imageLabel, BorderLayout.CENTER);
		
		// General information panel
		JPanel generalPanel = new JPanel(new GridBagLayout());
		border = new TitledBorder("General information");
		generalPanel.setBorder(border);

		// addParameter overwrites gridx, gridy and insets on this object for each row, so only
		// anchor, fill and the weights carry over from this setup.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		// Only the exact strings "ONLINE" and "DISABLED BY OPER" get their own icons; any other
		// state, for example "OFFLINE" or "-", gets the disabled icon.
		if (card.state.equals("ONLINE")) {
			stateIcon = enabledIcon;
		} else if (card.state.equals("DISABLED BY OPER")) {
			stateIcon = disabledByOperIcon;
		} else {
			stateIcon = disabledIcon;
		}
		
		addParameter("Device status", 0, new JLabel(card.state, stateIcon, JLabel.LEFT), generalPanel, c);
		// Appending "" turns the int counter into label text; for example, a depth of 0 shows "0".
		addParameter("Queue depth", 1, new JLabel(card.queue_depth + ""), generalPanel, c);
		addParameter("AP queue (Crypto domain)", 2, new JLabel(card.cdx + ""), generalPanel, c);
		
		// Requests since last driver restart
		JPanel requestsPanel = new JPanel(new GridBagLayout());
		border = new TitledBorder("Requests since last driver restart");
		requestsPanel.setBorder(border);

		// Each panel gets a fresh constraints object so that settings left by the previous panel's
		// rows do not reach this one.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		// Row numbers must be distinct within the panel, or two label pairs would be placed in the
		// same cell.
		addParameter("Total number of requests", 0, new JLabel(card.total_requests + ""), requestsPanel, c);
		addParameter("   RSA-1024 ModExp", 1, new JLabel(card.rsa1024ME + ""), requestsPanel, c);		
		addParameter("   RSA-1024 CRT", 2, new JLabel(card.rsa1024CRT + ""), requestsPanel, c);
		addParameter("   RSA-2048 ModExp", 3, new JLabel(card.rsa2048ME + ""), requestsPanel, c);		
		addParameter("   RSA-2048 CRT", 4, new JLabel(card.rsa2048CRT + ""), requestsPanel, c);
		addParameter("   RSA-4096 ModExp", 5, new JLabel(card.rsa4096ME + ""), requestsPanel, c);		
		addParameter("   RSA-4096 CRT", 6, new JLabel(card.rsa4096CRT + ""), requestsPanel, c);
		addParameter("   RSA Key Generate 1024-bit", 7, new JLabel(card.pkg1024 + ""), requestsPanel, c);
		addParameter("   RSA Key Generate 2048-bit", 8, new JLabel(card.pkg2048 + ""), requestsPanel, c);
		addParameter("   RSA Key Generate 4096-bit", 9, new JLabel(card.pkg4096 + ""), requestsPanel, c);
		addParameter("   Random Number Generate", 10, new JLabel(card.rng + ""), requestsPanel, c);
		
		// Crypto Facility information panel
		JPanel facilityPanel = new JPanel(new GridBagLayout());
		border = new TitledBorder("Crypto Facility information (Coprocessors only)");
		facilityPanel.setBorder(border);

		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		addParameter("Active coprocessors on this card", 0, new JLabel(card.active_coprocessors_on_card + ""), facilityPanel, c);
		addParameter("DES hardware level", 1, new JLabel(card.des_hw_level + ""), facilityPanel, c);		
		addParameter("RSA hardware level", 2, new JLabel(card.rsa_hw_level + ""), facilityPanel, c);
		addParameter("Power-On self-test firmware version", 3, new JLabel(card.POST_fw_version + ""), facilityPanel, c);		
		addParameter("Coprocessor operating system name", 4, new JLabel(card.coproc_os_name + ""), facilityPanel, c);
		addParameter("Coprocessor operating system version", 5, new JLabel(card.coproc_os_version + ""), facilityPanel, c);
		addParameter("Coprocessor part number", 6, new JLabel(card.coproc_part_number + ""), facilityPanel, c);
		addParameter("Coprocessor EC level", 7, new JLabel(card.coproc_ec_level + ""), facilityPanel, c);		
		addParameter("Miniboot version", 8, new JLabel(card.miniboot_version + ""), facilityPanel, c);		
		addParameter("CPU speed in MHz", 9, new JLabel(card.cpu_speed + ""), facilityPanel, c);
		addParameter("EPROM mem size in 64kb increments", 10, new JLabel(card.eprom_mem_size + ""), facilityPanel, c);
		addParameter("DRAM memory size in KB", 11, new JLabel(card.dram_mem_size + ""), facilityPanel, c);
		addParameter("Battery backed memory in KB", 12, new JLabel(card.battery_backed_mem_size + ""), facilityPanel, c);
		addParameter("Unique serial number", 13, new JLabel(card.serial_no + ""), facilityPanel, c);
		
		// Disable panel for accelerators
		if (isAccelerator())
		{
			// For accelerators, every label in the coprocessor panel and the panel itself are
			// disabled; the values are still filled from the card, usually with their "-" or 0
			// defaults.
			Component[] components = facilityPanel.getComponents();
			for (int i=0;i<components.length;i++)
				components[i].setEnabled(false);
			facilityPanel.setEnabled(false);
		}

		// AP-4096-Bit Facility (Accelerators only)
		JPanel accelPanel = new JPanel(new GridBagLayout());
		border = new TitledBorder("AP-4096-Bit Facility (Accelerators only)");
		accelPanel.setBorder(border);

		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		// The icon starts as disabled and only the exact text "YES" switches it to enabled; "NO"
		// or "-" keep the disabled icon.
		rsa4kME_Icon = disabledIcon;
		if (card.can_process_4k_ME.equals("YES")) {
			rsa4kME_Icon = enabledIcon;
		}
		addParameter("Can process RSA-4096 ModExp", 0, new JLabel(card.can_process_4k_ME + "", rsa4kME_Icon, JLabel.LEFT), accelPanel, c);
		
		rsa4kCRT_Icon = disabledIcon;
		if (card.can_process_4k_CRT.equals("YES")) {
			rsa4kCRT_Icon = enabledIcon;
		}
		addParameter("Can process RSA-4096 CRT", 1, new JLabel(card.can_process_4k_CRT + "", rsa4kCRT_Icon, JLabel.LEFT), accelPanel, c);
		
		// The note goes into row 2, below the two capability rows, in the left column only.
		JLabel tempLabel = new JLabel("This facility is only available on zEnterprise 196 and later.");
		tempLabel.setForeground(Color.blue.darker());
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(2, 2, 2, 14);
		accelPanel.add(tempLabel, c);
		
		// Disable panel for coprocessors
		if (!isAccelerator())
		{
			// This mirrors the accelerator check above, so exactly one of the two facility panels
			// stays enabled for any card.
			Component[] components = accelPanel.getComponents();
			for (int i=0;i<components.length;i++)
				components[i].setEnabled(false);
			accelPanel.setEnabled(false);
		}

		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));

		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		
		helpButton = new HelpButton("adapterStatus.html");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		
		// The outer left-aligned FlowLayout keeps the grid at its preferred size instead of
		// stretching it across the dialog.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel p2 = new JPanel(new GridBagLayout());
		panel.add(p2);

		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 4, 4, 4);
		
		// Grid: the left column holds general, accelerator and facility panels in rows 0 to 2; the
		// right column holds the picture across rows 0 and 1 and the requests in row 2; the
		// buttons sit in row 3.
		c.gridx = 0;
		c.gridy = 0;
		p2.add(generalPanel, c);
		
		c.gridx = 0;
		c.gridy = 1;
		p2.add(accelPanel, c);

		c.gridx = 0;
		c.gridy = 2;
		p2.add(facilityPanel, c);

		c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 2;
		p2.add(imagePanel, c);

		c.gridx = 1;
		c.gridy = 2;
		// gridheight is reset to 1 here, otherwise the requests panel would inherit the picture's
		// span of two rows.
		c.gridheight = 1;
		p2.add(requestsPanel, c);

		c.gridx = 0;
		c.gridy = 3;
		// Spanning both columns lets the right-aligned button row sit under the whole grid.
		c.gridwidth = 2;
		c.gridheight = 1;
		p2.add(buttonPanel, c);

		// For AP number 5 of type "CEX3C" the title becomes "AP 5 - CEX3C Coprocessor Details";
		// the true argument makes the dialog modal.
		dlg = new JDialog(parent, "AP "
				+ card.apnumber + " - " + getCardDescription()
				+ " Details", true);
		dlg.getContentPane().add(panel);
		// Pressing Enter activates Close.
		dlg.getRootPane().setDefaultButton(closeButton);
		// pack runs before setLocationRelativeTo so that centring over the parent uses the final
		// size.
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); 
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	
	/**
	 * Only the four exact types PCICA, CEX2A, CEX3A and CEX4A count as accelerators; any other
	 * value, such as "CEX5A" or "-", is treated as a coprocessor. The non-short-circuit |
	 * evaluates all four comparisons but gives the same result as ||.
	 */
	private boolean isAccelerator()
	{
		if (card.aptype.equals("PCICA") | card.aptype.equals("CEX2A") | card.aptype.equals("CEX3A") | card.aptype.equals("CEX4A"))
			return true;
		else
			return false;
	}

	/**
	 * Uses the same four-type test as isAccelerator: "CEX2A" becomes "CEX2A Accelerator" and
	 * "CEX2C" becomes "CEX2C Coprocessor".
	 */
	private String getCardDescription()
	{
		String cardDesc;
		if (card.aptype.equals("PCICA") | card.aptype.equals("CEX2A") | card.aptype.equals("CEX3A") | card.aptype.equals("CEX4A"))
			cardDesc = card.aptype + " Accelerator";
		else
			cardDesc = card.aptype + " Coprocessor";
		return cardDesc;
	}
	
	/**
	 * Puts the name in column 0 and dada in column 1 of row gridy, with a right inset of 14
	 * separating the columns, and colours the value dark blue. Because it writes gridx, gridy and
	 * insets into c, the caller's constraints change.
	 */
	private void addParameter(String text, int gridy, JLabel dada, JPanel panel, GridBagConstraints c)
	{
		JLabel name = new JLabel(text);

		c.gridx = 0;
		c.gridy = gridy;
		c.insets = new Insets(2, 2, 2, 14); 
		panel.add(name, c);

		dada.setForeground(Color.blue.darker());
		c.gridx = 1;
		c.gridy = gridy;
		panel.add(dada, c);
	}

	/**
	 * The event source is compared by identity with the buttons created in show.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == closeButton)
		{
			dlg.dispose();
		}
		else if (event.getSource() == helpButton)
		{
		}
	}
}
