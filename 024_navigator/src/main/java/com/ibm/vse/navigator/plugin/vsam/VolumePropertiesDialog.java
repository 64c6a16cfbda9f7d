package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.listcat.entry.AIX;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.group.Extent;
import com.ibm.vse.navigator.common.listcat.group.Volume;
import com.ibm.vse.navigator.common.listcat.parser.ListCat;
import com.ibm.vse.navigator.common.listcat.parser.ListCatParser;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Displays dialog for volume properties according to the passed information and calls necessary listcat commands.
 *
 */
public class VolumePropertiesDialog implements ActionListener, CommunicationWorker {

	/**
	 * Copy right notice.
	 */
	public static final String copyright_notice =
		  "Licensed Materials - Property of Acme (C) Copyright Acme Ltd. 2006    All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with Acme Ltd.";

	/**
	 * the field for the JDialog class.
	 */
	private JDialog volumePropertiesDialog;
	/**
	 * the field for the Button class.
	 */
	private JButton extButton;
	/**
	 * the field for the Button class.
	 */
	private JButton closeButton;
	/**
	 * the field for the Button class.
	 */
	private JButton helpButton;
	/**
	 * the field for the CheckBox class.
	 */
	private JCheckBox chkShowAll;
	/**
	 * the field for the Cluster class.
	 */
	private VSEAbstractObject clu;
	/**
	 * the field for the String class.
	 */
	private String diversifier;
	/**
	 * the field for the JFrame class.
	 */
	private JFrame parent;
	/**
	 * the field for the VolumeTableRow class.
	 */
	private VolumeTableRow row;
	/**
	 * the field for the Volume class.
	 */
	private Volume vol;
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList aixs;
	/**
	 * the field for the Cluster class.
	 */
	private Cluster cluster;
	/**
	 * the field for the Color class.
	 */
	private Color bgColor = Color.blue.darker();
	/**
	 * the field for the Color class.
	 */
	private Color fgColor;
	/**
	 * the field for the Color class.
	 */
	private Color baseColor = Color.red;
	/**
	 * the field for the Color class.
	 */
	private Color indexColor = Color.yellow;
	/**
	 * the field for the Color class.
	 */
	private Color aixColor = Color.green;
	/**
	 * the field for the boolean class.
	 */
	private boolean isCKD = false;
	/**
	 * the field for the BarChart class.
	 */
	private BarChart chart;
	/**
	 * the field for the String class.
	 */
	private String chartTopLabel = "0";
	/**
	 * the field for the String class.
	 */
	private String chartBottomLabel = "0";
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList chartData;
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList chartLabels;
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList chartColors;
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList volExtents = null;
	/**
	 * the field for the ArrayList class.
	 */
	private ArrayList chartExtents = null;
	/**
	 * the field for the long class.
	 */
	private long upper_limit = 0;
	/**
	 * the field for the long class.
	 */
	private long numCyls = 0;
	/**
	 * the field for the long class.
	 */
	private long numTracks = 0;
	/**
	 * the field for the long class.
	 */
	private long numBlocks = 0;
	/**
	 * the field for the ListCat class.
	 */
	private ListCat listcat;
	/**
	 * the field for the DataConnection class.
	 */
	private DataConnection dataConn;
	/**
	 * the field for the String class.
	 */
	private String jobClass = "A";
	
	/**
	 * Creates the dialog and runs the listcat job for the volume.
	 *
	 * @param parent the JFrame instance of the parent window.
	 * @param row the VolumeTableRow instance.
	 * @param clu the VSEVSAMCluster instance, or the VSEVSAMCatalogue for the catalog's own volumes.
	 * @param cluster the Cluster instance.
	 * @param aixs the ArrayList instance.
	 * @param diversifier the String instance.
	 */
	public VolumePropertiesDialog(JFrame parent, VolumeTableRow row, VSEAbstractObject clu, Cluster cluster, ArrayList aixs, String diversifier) {
		// The fields are set before the worker is queued, because run() reads clu and vol on the
		// communication thread.
		this.parent = parent;
		this.cluster = cluster;
		this.vol = row.getVolume();
		this.aixs = aixs;
		this.clu = clu;
		this.row = row;
		this.diversifier = diversifier;
		this.dataConn = clu.getHost().getDataConnection();
		// The worker is queued only when sending is not blocked. The wait below still runs either
		// way, and reports a failure if the job did not finish.
		if (!dataConn.isSendingBlocked(true)) {
			dataConn.addWorker(this);
		}
		if (!dataConn.waitForWorkerFinished(this, 100, "Executing job...", parent)) {
			JOptionPane.showMessageDialog(parent, "Listcat job did not complete successfully.", "VSE Navigator",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Builds dialog synopsis.
	 *
	 */
	public void show() {
		// Must be called after the constructor has waited for run(). listcat is read below and is
		// only set when the parser returns 0.
		volumePropertiesDialog = new JDialog(parent, row.getCluster() + " - Properties for " + vol.getVOLSER());
		// Create panels
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel propertiesPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		if (diversifier.equals("DATA")) {
			propertiesPanel.setBorder(new TitledBorder("Data Part on Volume " + vol.getVOLSER()));
			fgColor = baseColor;
		} else if (diversifier.equals("INDEX")) {
			propertiesPanel.setBorder(new TitledBorder("Index Part on Volume " + vol.getVOLSER()));
			fgColor = indexColor;
		} else if (diversifier.equals("AIX")) {
			propertiesPanel.setBorder(new TitledBorder("AIX on Volume " + vol.getVOLSER()));
			fgColor = aixColor;
		}
		addParameter("Volume", 0, new JLabel(vol.getVOLSER()), propertiesPanel, gbc);
		// A volume with no extents is shown as a candidate volume: no property rows, no Show
		// Extents button.
		if (vol.getEXTENTS().size() > 0) {
			addParameter("Device Type", 1, new JLabel(vol.getDEVTYPE()), propertiesPanel, gbc);
			addParameter("Physical Record Size", 2, new JLabel("" + vol.getPHYREC_SIZE()), propertiesPanel, gbc);
			addParameter("Physical Records per Track", 3, new JLabel("" + vol.getPHYRECSpTRK_OR_BLKSpMINCA()),
					propertiesPanel, gbc);
			addParameter("Tracks per CA", 4, new JLabel("" + vol.getTRACKSpCA_OR_BLOCKSpCA()), propertiesPanel, gbc);
			addParameter("HALRBA or CI", 5, new JLabel("" + vol.getHALRBA_OR_CI()), propertiesPanel, gbc);
			addParameter("HUSRBA or CI", 6, new JLabel("" + vol.getHUSRBA_OR_CI()), propertiesPanel, gbc);
			addParameter("Extent Type", 7, new JLabel(vol.getEXTENT_TYPE()), propertiesPanel, gbc);
			addParameter("Low Key", 8, new JLabel(vol.getLOW_KEY()), propertiesPanel, gbc);
			addParameter("High Key", 9, new JLabel(vol.getHIGH_KEY()), propertiesPanel, gbc);
			addParameter("High Key RBA", 10, new JLabel(vol.getHI_KEY_RBA()), propertiesPanel, gbc);
			addParameter("Number of Extents", 11, new JLabel("" + vol.getEXTENTS().size()), propertiesPanel, gbc);
			// The button
			gbc.gridx = 0;
			gbc.gridy = 12;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			extButton = new JButton("Show Extents...");
			extButton.addActionListener(this);
			buttonPanel.add(extButton);
			propertiesPanel.add(buttonPanel, gbc);
		} else {
			addParameter("    Candidate Volume! No properties available", 1, new JLabel(), propertiesPanel, gbc);
		}
		mainPanel.add(propertiesPanel, BorderLayout.CENTER);
		JPanel chartPanel = new JPanel(new BorderLayout());
		chartPanel.setBorder(new TitledBorder("Extent Locations and Sizes"));
		chart = new BarChart();
		chart.setBGColor(bgColor);
		chart.setPreferredSize(new Dimension(140, 270));
		chartPanel.add(chart, BorderLayout.CENTER);	// always centered
		chartPanel.add(new JLabel("    "), BorderLayout.EAST);		// just for some space
		// Create Chart data
		ArrayList volumes = listcat != null ? listcat.getVolumes() : new ArrayList();
		com.ibm.vse.navigator.common.listcat.entry.Volume vol2 = null;
		// upper_limit takes the value of the last entry whose name matches the VOLSER. With no
		// match it stays 0 and no chart is drawn.
		for (int i = 0; i < volumes.size(); i++) {
			vol2 = (com.ibm.vse.navigator.common.listcat.entry.Volume) volumes.get(i);
			if (vol.getVOLSER().equals(vol2.getName()))
				upper_limit = vol2.getCharacteristics().getCYLSpVOL_OR_BLOCKSpVOL();
		}
		isCKD = false;
		// A device type containing "33" is handled in cylinders and tracks, at 15 tracks per
		// cylinder; any other is handled in blocks. For example, 100 cylinders give numTracks
		// 1500.
		if (vol2 != null && vol2.getCharacteristics().getDEVTYPE().indexOf("33") >= 0) {
			numCyls = upper_limit;
			numTracks = upper_limit * 15;
			isCKD = true;
		} else
			numBlocks = upper_limit;
		boolean doChart = true;
		if (upper_limit == 0)
			doChart = false;
		if (doChart) {
			if (isCKD)
				chartTopLabel = "Cyl. " + numCyls;
			else
				chartTopLabel = "Blk " + numBlocks;
			// Now build chart data
			int i = 0;
			// Extents are numbered from 1 in list order. updateChart draws index 1 in the full
			// color and later ones darker.
			Iterator eit = vol.getEXTENTS().iterator();
			volExtents = new ArrayList();
			while (eit.hasNext()) {
				i++;
				Extent ext = (Extent) eit.next();
				volExtents.add(new ExtentTriple(i, fgColor, ext));
			}
			// Set chart data
			updateChart(volExtents.iterator());
			chart.setChartData(chartData, chartLabels, chartColors, chartTopLabel, chartBottomLabel);
			chart.repaint();
			mainPanel.add(chartPanel, BorderLayout.EAST);
			JPanel maxPanel = new JPanel(new BorderLayout());
			JLabel maxLabel = new JLabel();
			maxLabel.setForeground(Color.blue.darker());
			maxPanel.add(maxLabel, BorderLayout.NORTH);
			if (isCKD)
				maxLabel.setText(" Max. " + numTracks + " Tracks");
			else
				maxLabel.setText(" Max. " + numBlocks + " Blocks");
			chkShowAll = new JCheckBox("Show all Extents");
			chkShowAll.addActionListener(this);
			maxPanel.add(chkShowAll, BorderLayout.CENTER);
			chartPanel.add(maxPanel, BorderLayout.SOUTH);
		}
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		closeButton.requestFocus();
		closePanel.add(closeButton);
		helpButton = new HelpButton("clusterprops.html");
		closePanel.add(helpButton);
		HelpKeyListener helpKeyListener = new HelpKeyListener("clusterprops.html");
		parent.addKeyListener(helpKeyListener);
		mainPanel.add(closePanel, BorderLayout.SOUTH);
		volumePropertiesDialog.getContentPane().add(mainPanel);
		volumePropertiesDialog.getRootPane().setDefaultButton(closeButton);
		volumePropertiesDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		volumePropertiesDialog.setResizable(false);
		// Disabled parent window
        volumePropertiesDialog.setModal(true);
		volumePropertiesDialog.pack();
		volumePropertiesDialog.setLocationRelativeTo(parent);
		volumePropertiesDialog.setVisible(true);
		parent.removeKeyListener(helpKeyListener);
	}

	/**
	 * Updates chart data according to the passed iterator instance. 
	 *
	 * @param it the iterator instance.
	 */
	private void updateChart(Iterator it) {
		// Builds parallel lists (bar size, label, color), one entry per bar, in ascending
		// position. The extents must arrive sorted by start. One that starts below the end of the
		// previous extent gets no bar, but still moves pvtope.
		chartData = new ArrayList();
		chartLabels = new ArrayList();
		chartColors = new ArrayList();
		int e1 = 0;
		long size = 0;
		long pvtope = 0;
		while (it.hasNext()) {
			ExtentTriple trip = (ExtentTriple) it.next();
			e1 = trip.index;
			fgColor = trip.color;
			Extent ext = trip.ext;
			long e2 = 0;
			// For CKD, positions are track numbers from calcTrack. Otherwise the low and high
			// values are parsed as decimal block numbers, and a bad value throws
			// NumberFormatException.
			if (isCKD) {
				e2 = calcTrack(ext.getLOW_BLOCK_OR_CCHH());
				// Bounds are inclusive: low 10, high 19 gives a size of 10.
				size = calcTrack(ext.getHIGH_BLOCK_OR_CCHH()) - e2 + 1;
			} else {
				e2 = Long.parseLong(ext.getLOW_BLOCK_OR_CCHH());
				size = Long.parseLong(ext.getHIGH_BLOCK_OR_CCHH()) - e2 + 1;
			}
			if (e2 == 0) {
				chartLabels.add("" + e1);
				chartData.add(new Long(size));
				if (e1 == 1)
					chartColors.add(fgColor);
				else
					chartColors.add(fgColor.darker());
			} else if (e2 == pvtope) {
				chartLabels.add("" + e1);
				chartData.add(new Long(size));
				if (e1 == 1)
					chartColors.add(fgColor);
				else
					chartColors.add(fgColor.darker());
			} else if (e2 > pvtope) {
				chartLabels.add("");
				chartData.add(new Long(e2 - pvtope));
				chartColors.add(bgColor);
				chartLabels.add("" + e1);
				chartData.add(new Long(size));
				if (e1 == 1)
					chartColors.add(fgColor);
				else
					chartColors.add(fgColor.darker());
			}
			pvtope = e2 + size;
		}
		// Fills the rest of the volume up to numTracks or numBlocks with background. Nothing is
		// added when the extents reach or pass the end.
		if (isCKD && pvtope < numTracks) {
			chartLabels.add("");
			chartData.add(new Long(numTracks - pvtope));
			chartColors.add(bgColor);
		} else if (!isCKD && pvtope < numBlocks) {
			chartLabels.add("");
			chartData.add(new Long(numBlocks - pvtope));
			chartColors.add(bgColor);			
		}
	}

	/**
	 * Calculates the track number from passed string coded in CCHH.
	 * 
	 * @param input String coded in CCHH.
	 * @return Track number.
	 */
	private long calcTrack(String input) {
		// Characters 0-3 are read as a hex cylinder and characters 5-7 as a hex track. For
		// example, "000A0003" gives 10*15 + 3 = 153. The input needs at least 8 hex-readable
		// characters, or parsing throws.
		return (Long.parseLong(input.substring(0, 4), 16) * 15 + Long.parseLong(input.substring(5, 8), 16));
	}

	/**
	 * Adds passed parameters according to the passed objects based on passed data.
	 *
	 * @param name the String instance.
	 * @param row the int instance.
	 * @param field the JLabel instance.
	 * @param panel the JPanel instance.
	 * @param gbc the GridBagConstraints instance.
	 */
	private void addParameter(String name, int row, JLabel field, JPanel panel, GridBagConstraints gbc) {
		JLabel label = new JLabel(name);
		// The label goes in column 0 and the value in column 1 of the given row. The shared gbc is
		// overwritten on each call.
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.insets = new Insets(2, 2, 2, 4);
		panel.add(label, gbc);

		// The field's name is set to the label text.
		field.setForeground(Color.blue.darker());
		field.setName(name);
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.insets = new Insets(2, 2, 2, 4);
		panel.add(field, gbc);
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == closeButton) {
			// The dialog reference is cleared after dispose. show() builds a new one if called
			// again.
			volumePropertiesDialog.setVisible(false);
			volumePropertiesDialog.dispose();
			volumePropertiesDialog = null;
		} else if (evt.getSource() == extButton) {
			// open Extents window
			ExtentsDialog extDlg = new ExtentsDialog(parent, row);
			extDlg.show();
		} else if (evt.getSource() == chkShowAll) {
			// The combined extent list is built on the first check only and then reused.
			// Unchecking restores this volume's own extents.
			if (chkShowAll.isSelected()) {
				collectAllExtents(vol.getVOLSER());
				updateChart(chartExtents.iterator());
			} else
				updateChart(volExtents.iterator());
			chart.setChartData(chartData, chartLabels, chartColors, chartTopLabel, chartBottomLabel);
			chart.repaint();
		}
	}

	/**
	 * Collects the extents of the cluster and its AIXs on this volume for the chart.
	 *
	 * @param volser the String instance.
	 */
	private void collectAllExtents(String volser) {
		// Already collected: the cluster and AIX catalog data do not change while the dialog is
		// open.
		if (chartExtents != null)
			return;
		chartExtents = new ArrayList();
		// data first
		selectVolumeForChart(cluster.getData().getVolumes(), "DATA");
		if (cluster.isIndex())
			selectVolumeForChart(cluster.getIndex().getVolumes(), "INDEX");
		for (Iterator ait = aixs.iterator(); ait.hasNext();) {
			AIX aix = (AIX) ait.next();
			selectVolumeForChart(aix.getData().getVolumes(), "AIX");
			if (aix.isIndex()) {
				selectVolumeForChart(aix.getIndex().getVolumes(), "AIX");
			}
		}
		// sort
		Collections.sort(chartExtents, new ExtentComparator());
	}

	/**
	 * Selects volume for the purpose of chart.
	 *
	 * @param vols the ArrayList instance.
	 * @param diversifier the String instance.
	 */
	private void selectVolumeForChart(ArrayList vols, String diversifier) {
		// A null volume list adds nothing. An AIX index passes "AIX" and so shares the AIX color.
		if (vols == null)
			return;
		// This sets the fgColor field as a side effect. After the show-all chart is built, fgColor
		// holds the last color used.
		if (diversifier.equals("DATA"))
			fgColor = baseColor;
		else if (diversifier.equals("INDEX"))
			fgColor = indexColor;
		else
			fgColor = aixColor;
		for (int i = 0; i < vols.size(); i++) {
			Volume vol2 = (Volume) vols.get(i);
			if (vol2.getVOLSER().equals(vol.getVOLSER())) {
				Iterator ext_it = vol2.getEXTENTS().iterator();
				int counter = 0;
				while (ext_it.hasNext()) {
					// The counter also counts null extents, so each index matches the extent's
					// position in its volume's list.
					counter++;
					Extent ext = (Extent) ext_it.next();
					if (ext != null)
						chartExtents.add(new ExtentTriple(counter, fgColor, ext));
				}
			}
		}
	}

	/**
	 * Inner class ExtentComparator.
	 *
	 */
	private static class ExtentComparator implements Comparator {
		/*
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			ExtentTriple e1 = (ExtentTriple) o1;
			ExtentTriple e2 = (ExtentTriple) o2;
			// Start values are compared as base-16 numbers. Any null triple or extent compares as
			// equal.
			if (e1 != null && e2 != null && e1.ext != null && e2.ext != null)
				return new Long(Long.parseLong(e1.ext.getLOW_BLOCK_OR_CCHH(), 16)).compareTo(new Long(
						Long.parseLong(e2.ext.getLOW_BLOCK_OR_CCHH(), 16)));
			else
				return 0;
		}
	}

	/**
	 * Holds an extent together with its index and chart color.
	 *
	 */
	private class ExtentTriple {
		/**
		 * the field for the int class.
		 */
		public int index;
		/**
		 * the field for the Color class.
		 */
		public Color color;
		/**
		 * the field for the Extent class.
		 */
		public Extent ext;

		/**
		 * Creates a new triple.
		 *
		 * @param index the int instance.
		 * @param c the Color instance.
		 * @param ext the Extent instance.
		 */
		public ExtentTriple(int index, Color c, Extent ext) {
			this.index = index;
			this.color = c;
			this.ext = ext;
		}
	}

	/*
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void init(CommunicationThread t) {
	}

	/*
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void run(CommunicationThread t) {
		try {
			VSEPower vse = clu.getHost().getVSESystem().getVSEPower();
			// Get listcat
			ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(bytearray);
			SkeletonParser sparser = new SkeletonParser(SkeletonParser.getSkeleton("listcat_entries.skl"));
			Properties params = new Properties();
			// Set default job class first
			jobClass = clu.getHost().getVSESystem().getDefaultJobClass();
			// The job class comes from the host's default, and the catalog from the cluster's
			// parent (or the catalog itself). ENTRIES selects only this volume's VOLSER.
			params.setProperty("JOBCLASS", jobClass);
			// Set catalog
			params.setProperty("CATALOG", clu instanceof VSEVSAMCatalogue ? clu.toString() : clu.getParent().toString());
			// Set entries, currently only for volume
			params.setProperty("ENTRIES", vol.getVOLSER());
			// Set parameters for skeleton parser
			sparser.setVariables(params);
			// Process skeleton, fill to print writer
			sparser.process(pw);
			// The writer is closed before the buffer is read, so all skeleton output is flushed
			// into the job input.
			pw.close();
			DataInputStream br1 = new DataInputStream(new ByteArrayInputStream(bytearray.toByteArray()));
			File f = Utilities.CommonGetTempFile(null);
			DataOutputStream bw1 = new DataOutputStream(new FileOutputStream(f));
			try {
				// call VSE Power
				vse.executeJob(br1, bw1);
			} finally {
				// The output file is closed before parsing, so the parser reads the complete job
				// output from the path.
				bw1.close();
			}
			// Parse input
			ListCatParser lcparser = new ListCatParser(f.getAbsolutePath());
			int lc_ret = lcparser.parse();
			// On a nonzero parser return code, listcat keeps its previous value.
			if (lc_ret != 0) {
				JOptionPane.showMessageDialog(parent, "Internal Error:\nError parsing Listcat output." + "\nRC from ListCat Parser: "
						+ lc_ret, "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				return;
			}
			listcat = lcparser.getListCat();
		} catch (Throwable e) {
			e.printStackTrace();
			clu.getHost().getDataConnection().displayMsgForException(e);
		}
	}

	/*
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void cancel(CommunicationThread t) {
	}

	/*
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void done(CommunicationThread t) {
	}

}
