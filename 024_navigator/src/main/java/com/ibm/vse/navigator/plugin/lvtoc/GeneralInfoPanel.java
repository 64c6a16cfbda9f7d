/*
 * Builds a read-only summary of a volume as a grid of caption and value labels, all read once from
 * the given LVTOCPanel in the constructor; nothing here updates them afterwards. The main grid
 * holds four titled sub-panels: VTOC and disk information across the top, VSAM and date/time
 * information below. The rows in the VTOC and disk panels depend on the disk type string: CKD and
 * FBA each add their own rows, and any other type shows only the common ones. For CKD, getTrack
 * turns each cylinder-and-track location into an absolute track number at 15 tracks per cylinder.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * GeneralInfoPanel contains information about the volume - general and VSAM info.
 * It is the output of the 'General' tab in the LVTOC Panel.
 *
 */
public class GeneralInfoPanel extends JPanel{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private PowerGridLayout vtocLayout;
	private PowerGridLayout diskLayout;
	private PowerGridLayout vsamLayout;
	private PowerGridLayout dateLayout;
	private PowerGridLayout mainLayout;
	
	private JPanel vtocPanel;
	private JPanel diskPanel;
	private JPanel vsamPanel;
	private JPanel datePanel;
	
	/**
	 * Reused for every label created; each JLabel stays alive because its panel holds it, so only
	 * the last one is still referenced here.
	 */
	private JLabel label;
	/**
	 * Source of every value shown; it is kept as a field but only read inside the constructor.
	 */
	private LVTOCPanel panel;

	/**
	 * Create a GeneralInfoPanel with build of the information from the panel, which is from
	 * the data in the LVTOC.
	 *
	 * @param panel - basic panel which had the data in the LVTOC exhaustively
	 *
	 */
	public GeneralInfoPanel(LVTOCPanel panel){
		
		this.panel = panel;
		
		// Each sub-panel is placed with setLayoutInfo in units of this 80 by 60 grid; the
		// placements below put two 39-unit-wide panels side by side at the top and two more
		// beneath them.
		mainLayout = new PowerGridLayout(80,60);
		setLayout(mainLayout);
		
		//General VTOC Information
		vtocPanel = new JPanel();
		vtocPanel.setBorder(new TitledBorder("VTOC Information"));
		vtocLayout = new PowerGridLayout(40,44);
		vtocPanel.setLayout(vtocLayout);
		mainLayout.setLayoutInfo(vtocPanel,1,1,39,38);
		add(vtocPanel);

			// Captions go in column 2 and values in column 20, both 18 units wide, with rows
			// stepping down by 4 units from row 4; the other panels follow the same pattern.
			label = new JLabel("Label ID");
			vtocLayout.setLayoutInfo(label,2,4,18,3);
			vtocPanel.add(label);
			
			// Values are drawn in a darker blue to set them apart from their captions.
			label = new JLabel(panel.getLabelID());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,4,18,3);
			vtocPanel.add(label);

			label = new JLabel("Sequence");
			vtocLayout.setLayoutInfo(label,2,8,18,3);
			vtocPanel.add(label);

			label = new JLabel(panel.getSequence());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,8,18,3);
			vtocPanel.add(label);

			label = new JLabel("Type");
			vtocLayout.setLayoutInfo(label,2,12,18,3);
			vtocPanel.add(label);

			label = new JLabel(panel.getType());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,12,18,3);
			vtocPanel.add(label);
	
		// Throws NullPointerException if getDiskType returns null; a type other than CKD or FBA
		// adds no rows beyond the three above.
		if (panel.getDiskType().equals("CKD"))				
		{	
			label = new JLabel("Cyl./Track");
			vtocLayout.setLayoutInfo(label,2,16,18,3);
			vtocPanel.add(label);

			label = new JLabel(panel.getLow() + " ... " + panel.getHigh());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,16,18,3);
			vtocPanel.add(label);
			
			label = new JLabel("Tracks");
			vtocLayout.setLayoutInfo(label,2,20,18,3);
			vtocPanel.add(label);
			
			// Shows both ends as absolute track numbers computed by getTrack; an end that cannot
			// be parsed appears as an empty string on its side of the dots.
			label = new JLabel(getTrack(panel.getLow()) + " ... " + getTrack(panel.getHigh()));
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,20,18,3);
			vtocPanel.add(label);
			




			// This caption spans 38 units, and its two detail rows are indented to column 4 with
			// 16-unit captions so their values still line up at column 20.
			label = new JLabel("Alternate Track Information:");
			vtocLayout.setLayoutInfo(label,2,26,38,3);
			vtocPanel.add(label);
			
			label = new JLabel("Location");
			vtocLayout.setLayoutInfo(label,4,30,16,3);
			vtocPanel.add(label);
			
			label = new JLabel(panel.getAltTrackLocation());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,30,18,3);
			vtocPanel.add(label);
			
			label = new JLabel("Number of Tracks");
			vtocLayout.setLayoutInfo(label,4,34,16,3);
			vtocPanel.add(label);
			
			label = new JLabel(panel.getNumAltTracks());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,34,18,3);
			vtocPanel.add(label);			
			

		}
		else if (panel.getDiskType().equals("FBA"))
		{
			label = new JLabel("Location");
			vtocLayout.setLayoutInfo(label,2,16,18,3);
			vtocPanel.add(label);

			label = new JLabel(panel.getLow() + " ... " + panel.getHigh());
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,16,18,3);
			vtocPanel.add(label);

			label = new JLabel("Size");
			vtocLayout.setLayoutInfo(label,2,20,18,3);
			vtocPanel.add(label);

			// Concatenating with an empty string turns the getVTOCSize result into text before the
			// unit is appended.
			label = new JLabel(""+ panel.getVTOCSize() + " Blocks");
			label.setForeground(Color.blue.darker());
			vtocLayout.setLayoutInfo(label,20,20,18,3);
			vtocPanel.add(label);
		}
			
		
		
		//Disk Info
		diskPanel = new JPanel();
		diskPanel.setBorder(new TitledBorder("Disk Information"));
		diskLayout = new PowerGridLayout(40,44);
		diskPanel.setLayout(diskLayout);
		mainLayout.setLayoutInfo(diskPanel,40,1,39,38);
		add(diskPanel);
	
			label = new JLabel("Serial Number");
			diskLayout.setLayoutInfo(label,2,4,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getSerialNo());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,4,18,3);
			diskPanel.add(label);
										
			label = new JLabel("Owner ID");
			diskLayout.setLayoutInfo(label,2,8,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getOwnerID());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,8,18,3);
			diskPanel.add(label);

			label = new JLabel("Disk type");
			diskLayout.setLayoutInfo(label,2,12,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getDiskType());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,12,18,3);
			diskPanel.add(label);

		// Uses the same disk-type test as the VTOC panel, so both panels always show the matching
		// variant.
		if (panel.getDiskType().equals("CKD"))
		{			 												
			label = new JLabel("Initialized Labels");
			diskLayout.setLayoutInfo(label,2,16,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getNumLabels());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,16,18,3);
			diskPanel.add(label);

			label = new JLabel("Total Tracks");
			diskLayout.setLayoutInfo(label,2,20,18,3);
			diskPanel.add(label);

			// The CKD branch labels the getTotalBlocks value as tracks, while the FBA branch shows
			// the same getter as blocks.
			label = new JLabel(panel.getTotalBlocks());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,20,18,3);
			diskPanel.add(label);
		}
		else if (panel.getDiskType().equals("FBA"))
		{
			label = new JLabel("CI Size");
			diskLayout.setLayoutInfo(label,2,16,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getCISize());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,16,18,3);
			diskPanel.add(label);

			label = new JLabel("Blocks per CI");
			diskLayout.setLayoutInfo(label,2,20,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getBlocksPerCI());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,20,18,3);
			diskPanel.add(label);

			label = new JLabel("Labels per CI");
			diskLayout.setLayoutInfo(label,2,24,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getLabelsPerCI());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,24,18,3);
			diskPanel.add(label);

			label = new JLabel("Bytes per block");
			diskLayout.setLayoutInfo(label,2,28,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getBytesPerPhysBlock());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,28,18,3);
			diskPanel.add(label);
			
			label = new JLabel("Total Blocks");
			diskLayout.setLayoutInfo(label,2,32,18,3);
			diskPanel.add(label);

			label = new JLabel(panel.getTotalBlocks());
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,32,18,3);
			diskPanel.add(label);
			
			label = new JLabel("Total Bytes");
			diskLayout.setLayoutInfo(label,2,36,18,3);
			diskPanel.add(label);

			// The raw byte count is formatted by the static LVTOCPanel.formatBytes before display.
			label = new JLabel(LVTOCPanel.formatBytes(panel.getTotalBytes()));
			label.setForeground(Color.blue.darker());
			diskLayout.setLayoutInfo(label,20,36,18,3);
			diskPanel.add(label);
			
		}
			
		
		
		
		
		//VSAM Info
		vsamPanel = new JPanel();
		vsamPanel.setBorder(new TitledBorder("VSAM Information"));
		// The lower panels use an 18-unit-high grid to match their 18-unit placement at row 40,
		// just below the upper panels, which cover rows 1 to 38.
		vsamLayout = new PowerGridLayout(40,18);
		vsamPanel.setLayout(vsamLayout);
		mainLayout.setLayoutInfo(vsamPanel,1,40,39,18);
		add(vsamPanel);
	
			label = new JLabel("Timestamp");
			vsamLayout.setLayoutInfo(label,2,4,18,3);
			vsamPanel.add(label);

			label = new JLabel(panel.getVSAMTimestamp());
			label.setForeground(Color.blue.darker());
			vsamLayout.setLayoutInfo(label,20,4,18,3);
			vsamPanel.add(label);

			label = new JLabel("Location");
			vsamLayout.setLayoutInfo(label,2,8,18,3);
			vsamPanel.add(label);
			
			label = new JLabel(panel.getVSAMLocation());
			label.setForeground(Color.blue.darker());
			vsamLayout.setLayoutInfo(label,20,8,18,3);
			vsamPanel.add(label);
			
			label = new JLabel("CRA");
			vsamLayout.setLayoutInfo(label,2,12,18,3);
			vsamPanel.add(label);

			label = new JLabel(panel.getCRA());
			label.setForeground(Color.blue.darker());
			vsamLayout.setLayoutInfo(label,20,12,18,3);
			vsamPanel.add(label);
			
		//Date/Time info
		datePanel = new JPanel();		
		datePanel.setBorder(new TitledBorder("Date/Time"));
		dateLayout = new PowerGridLayout(40,18);
		datePanel.setLayout(dateLayout);
		mainLayout.setLayoutInfo(datePanel,40,40,39,18);
		add(datePanel);
		
			// Date and time are shown exactly as the strings LVTOCPanel returns, without
			// reformatting.
			label = new JLabel("Date:");
			dateLayout.setLayoutInfo(label,2,4,18,3);
			datePanel.add(label);
			
			label = new JLabel(panel.getDate());
			label.setForeground(Color.blue.darker());
			dateLayout.setLayoutInfo(label,20,4,18,3);
			datePanel.add(label);
			
			label = new JLabel("Time:");
			dateLayout.setLayoutInfo(label,2,8,18,3);
			datePanel.add(label);			

			label = new JLabel(panel.getTime());
			label.setForeground(Color.blue.darker());
			dateLayout.setLayoutInfo(label,20,8,18,3);
			datePanel.add(label);
	
		
	}



	/**
	 * Converts a CKD location written as a cylinder, a space, then a track into an absolute track
	 * number, taking 15 tracks per cylinder; for "5 3" the result is 5 * 15 + 3 = 78.
	 */
	private String getTrack(String s)
	{
		
		try{
		// Text before the first space is the cylinder and everything after it the track, each
		// trimmed, so extra spaces between them are harmless; with no space, indexOf returns -1
		// and substring throws.
		String cyl = ((s.substring(0,s.indexOf(" "))).trim());
		String trk = ((s.substring(s.indexOf(" ")+1)).trim());
		
		int cylNum = Integer.parseInt(cyl);
		int trkNum = Integer.parseInt(trk);
		
		
		int trkNumfromCyl = cylNum * 15;
		int numTrksTotal = trkNumfromCyl + trkNum;
		
		return numTrksTotal + "";
		
		}
		catch(Throwable t)
		{
			// Any failure, such as a missing space, non-numeric text or a null argument, yields an
			// empty string instead of an exception, so the label simply shows blank.
			return "";
		}
		
		
		
		
		
	}

}
