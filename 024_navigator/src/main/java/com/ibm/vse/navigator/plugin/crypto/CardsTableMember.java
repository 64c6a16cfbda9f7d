/*
 * Holds the data of one AP card as one row of a four-column, read-only table: type picture, AP
 * number, type and state. Other code fills the public fields, which start as "-" or 0, and
 * CardDetailsDialog reads them directly. The static getColumnCount and getColumnTitle describe the
 * columns that getValueAt serves, so the three must stay in step.
 */
package com.ibm.vse.navigator.plugin.crypto;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Image;

import javax.swing.ImageIcon;

public class CardsTableMember implements VSETableModelMember
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Acme Vendor " +
		"(C) Copyright Acme Vendor Corp. 2011    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract " +
		"with Acme Vendor Corp.";

	/**
	 * Same picture set as the details dialog, loaded once per class and scaled down on demand for
	 * the table.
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
	
	/**
	 * These defaults are what the table and the details dialog show for any field that is never
	 * assigned.
	 */
	public int apnumber = 0;
	public String aptype = "-";
	public String state = "-";
	public String disabled_by_oper = "-";
	public int queue_depth = 0;
	public int cdx = 0;
	public int total_requests = 0;
	public int rsa1024ME = 0;
	public int rsa1024CRT = 0;
	public int rsa2048ME = 0;
	public int rsa2048CRT = 0;
	public int rsa4096ME = 0;
	public int rsa4096CRT = 0;
	public int pkg1024 = 0;
	public int pkg2048 = 0;
	public int pkg4096 = 0;
	public int rng = 0;
	public int active_coprocessors_on_card = 0;
	public String des_hw_level = "-";
	public String rsa_hw_level = "-";
	public String POST_fw_version = "-";
	public String coproc_os_name = "-";
	public String coproc_os_version = "-";
	public String coproc_part_number = "-";
	public String coproc_ec_level = "-";
	public String miniboot_version = "-";
	public int cpu_speed = 0;
	public int eprom_mem_size = 0;
	public int dram_mem_size = 0;
	public int battery_backed_mem_size = 0;
	public String serial_no = "-";
	public String can_process_4k_ME = "-";
	public String can_process_4k_CRT = "-";
	

	public static int getColumnCount()
	{
		return 4;
	}

	/**
	 * Titles exist for columns 0 to 3 only; any other column returns null.
	 */
	public static String getColumnTitle(int col)
	{
		switch (col) {
		case 0: return " ";
		case 1: return "AP  ";
		case 2: return "AP Type ";
		case 3: return "State ";
		}
		return null;
	}

	/**
	 * Incoming values are ignored, which matches isCellEditable returning false for every column.
	 */
	@Override
	public void setValueAt(Object date, int col)
	{

	}

	@Override
	public boolean isCellEditable(int col)
	{
		return false;
	}

	@Override
	public Object getValueAt(int col)
	{
		switch (col) {
		case 0:
			// Uses the same type rules as the details dialog, then scales the picture to 16×16;
			// each call builds a new scaled icon.
			if (aptype.equals("PCICA")) 
				return resizeIcon(pcicaIcon, 16, 16);
			else if (aptype.equals("PCIXCC")) 
				return resizeIcon(pcixccIcon, 16, 16);
			else if (aptype.startsWith("CEX2")) 
				return resizeIcon(cex2Icon, 16, 16);
			else if (aptype.startsWith("CEX3")) 
				return resizeIcon(cex3Icon, 16, 16);
			else if (aptype.startsWith("CEX4")) 
				return resizeIcon(cex4Icon, 16, 16);
			else
				return resizeIcon(cex5Icon, 16, 16);
		case 1: return apnumber;
		case 2: return aptype;
		case 3: return state;
		// Columns outside 0 to 3 yield an empty string, whereas getColumnTitle returns null for
		// them.
		default: return "";
		}
	}

	@Override
	public long getSortValue(int column)
	{
		// does not need sort.
		return -1;
	}

	/**
	 * Only the three visible row fields are set here; everything else keeps its default until
	 * assigned directly.
	 */
	public CardsTableMember(int apnumber, String aptype, String state)
	{
		this.apnumber = apnumber;
		this.aptype = aptype;
		this.state = state;
	}
	
	/**
	 * Resizes an ImageIcon to the specified size.
	 * 
	 * @param icon
	 *            the original ImageIcon
	 * @param width
	 *            the new width for the icon
	 * @param height
	 *            the new height for the icon
	 * 
	 * @return the resized icon
	 */
	private ImageIcon resizeIcon(ImageIcon icon, int width, int height)
	{
		Image img = icon.getImage();
		// With SCALE_SMOOTH the picture is stretched to exactly width by height, so its aspect
		// ratio is not kept when that differs from the source.
		Image newimg = img.getScaledInstance(width, height,
				java.awt.Image.SCALE_SMOOTH);
		return new ImageIcon(newimg);
	}

}
