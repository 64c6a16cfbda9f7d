/*
 * Shows a sublibrary's creation date, member counts and space usage in a frame, and lets the user
 * release delayed space. The constructor builds the labels, then queues itself twice as a
 * CommunicationWorker on the host's DataConnection. The first pass runs a generated job and parses
 * its listing into the labels and pie chart. The second refreshes the sublibrary object to get the
 * locked member count. run picks its work from the shared action field, so action must be set
 * before each addWorker and left alone until the wait for that worker returns true. The Release
 * button repeats this with a release job followed by a refresh, and dragging on the pie chart
 * tilts and turns it.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.utilities.PieChart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SublibPropertiesPanel extends JPanel implements ActionListener, CommunicationWorker, MouseMotionListener
{
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004, 2012    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private JFrame f;
	private JButton closeButton;
	private JButton relButton;
	private DataConnection dataConn;
	private String libName;
	private String sublibName;
	private JLabel numMembers;
	private JLabel lockedMembers;
	private JLabel bytesPerBlock;
	private JLabel sizeInBytes;
	private JLabel spaceReusage;
	private JLabel usedSpace;
	private JLabel delayedSpace;
	private JLabel creationDate;
	private VSELibrarianSubLib sublib;
	private PieChart spaceChart;

	/**
	 * Set by parseOutput and read after it returns; each stays 0 until a matching line is seen,
	 * and keeps its old value when a later listing lacks that line.
	 */
	private int usedSpacePercent = 0;
	private int numBlocks = 0;
	private int blksize = 0;
	private int delayedSpaceValue = 0;

	private int lastY;
	private int lastX;

	/**
	 * Chooses what run does on the next pass; run reads it on the communication thread.
	 */
	private int action;
	private final int ACTION_SUBMITJOB = 0;
	private final int ACTION_REFRESH = 1;
	private final int ACTION_RELSPACE = 2;

	public SublibPropertiesPanel(JFrame f, VSELibrarianSubLib sublib)
	{
		super();
		this.f = f;
		this.sublib = sublib;
		this.libName = sublib.getLibName();
		this.sublibName = sublib.toString();

		String l = "                ";
		JPanel generalPanel = new JPanel(new GridBagLayout());
		generalPanel.setBorder(new TitledBorder("General information"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		// addParameter changes the shared gbc, so each call passes its own row; the value labels
		// are kept in fields for parseOutput and run to update.
		addParameter("Creation date", 0, creationDate = new JLabel(l), generalPanel, gbc);
		addParameter("Members", 1, numMembers = new JLabel("0"), generalPanel, gbc);
		addParameter("Locked members", 2, lockedMembers = new JLabel("0"), generalPanel, gbc);

		JPanel spacePanel = new JPanel(new GridBagLayout());
		spacePanel.setBorder(new TitledBorder("Space usage"));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;

		addParameter("Space reusage", 0, spaceReusage = new JLabel("-"), spacePanel, gbc2);
		addParameter("Used space", 1, usedSpace = new JLabel("0 Library blocks (0 %"), spacePanel, gbc2);
		addParameter("Size in bytes", 2, sizeInBytes = new JLabel("0 MB"), spacePanel, gbc2);
		addParameter("Block size", 3, bytesPerBlock = new JLabel("0"), spacePanel, gbc2);
		addParameter("Delayed space", 4, delayedSpace = new JLabel("0 Library blocks (0 %"), spacePanel, gbc2);

		// Release starts disabled; only run enables it, and only when the parsed delayed space is
		// above 0 blocks.
		relButton = new JButton("Release");
		relButton.addActionListener(this);
		gbc2.gridx = 2;
		gbc2.gridy = 4;
		spacePanel.add(relButton, gbc2);
		relButton.setEnabled(false);

		spaceChart = new PieChart();
		spaceChart.setPieColor(Color.green);
		spaceChart.setViewAngle(65);
		spaceChart.setStartAngle(-90);
		spaceChart.setPreferredSize(new Dimension(70, 45));
		spaceChart.addMouseMotionListener(this);

		// The chart spans rows 0 to 2 of column 2; gridheight is raised only after the button was
		// added, so the button keeps a single row.
		gbc2.gridx = 2;
		gbc2.gridy = 0;
		gbc2.gridheight = 3;
		spacePanel.add(spaceChart, gbc2);

		JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		bp.add(closeButton);

		this.add(bp);

		this.setLayout(new GridBagLayout());
		GridBagConstraints gbcpanel = new GridBagConstraints();

		gbcpanel.anchor = GridBagConstraints.NORTHWEST;
		gbcpanel.fill = GridBagConstraints.BOTH;

		gbcpanel.gridx = 0;
		gbcpanel.gridy = 0;
		this.add(generalPanel, gbcpanel);
		gbcpanel.gridx = 0;
		gbcpanel.gridy = 1;
		this.add(spacePanel, gbcpanel);
		gbcpanel.gridx = 0;
		gbcpanel.gridy = 2;
		// bp was already added before the layout change; AWT removes a child before adding it
		// again, so it appears once, in row 2.
		this.add(bp, gbcpanel);

		f.getContentPane().add(this);
		f.setTitle(sublibName + " - Properties");

		dataConn = sublib.getHost().getDataConnection();
		action = ACTION_SUBMITJOB;

		// When sending is blocked, no worker is queued and the frame still opens with its
		// placeholder texts, such as 0 and -.
		if (!(dataConn.isSendingBlocked(true)))
		{
			dataConn.addWorker(this);
			// The wait is repeated until it returns true, so action is not switched to
			// ACTION_REFRESH while the job pass may still read it.
			while (!dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Getting sublib properties ...", f))
			{
			}
			action = ACTION_REFRESH;
			dataConn.addWorker(this);
			while (!dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Getting sublib properties ...", f))
			{
			}
		}

		f.pack();
		Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
		f.setVisible(true);
	}

	/**
	 * Puts the caption in column 0 and valueLabel in column 1 of row gridy, names the value label
	 * after the caption and colors it dark blue; gbc keeps the column and insets set here.
	 */
	private void addParameter(String labelText, int gridy, JLabel valueLabel, JPanel background, GridBagConstraints gbc)
	{
		JLabel label = new JLabel(labelText);
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.insets = new Insets(2, 2, 2, 14);
		background.add(label, gbc);
		valueLabel.setForeground(java.awt.Color.blue.darker());
		valueLabel.setName(labelText);
		gbc.gridx = 1;
		gbc.gridy = gridy;
		background.add(valueLabel, gbc);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == closeButton)
		{
			f.dispose();
		}
		else if (e.getSource() == relButton)
		{
			// Disabled before the job so a second click cannot queue another release.
			relButton.setEnabled(false);
			action = ACTION_RELSPACE;
			if (!(dataConn.isSendingBlocked(true)))
			{
				dataConn.addWorker(this);
				while (!dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Releasing space ...", f))
				{
				}

				// The refresh is waited for as well, so it finishes before this handler returns.
				action = ACTION_REFRESH;
				dataConn.addWorker(this);
				while (!dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Getting sublib properties ...", f))
				{
				}
			}
		}
	}

	/**
	 * init, cancel and done do nothing; all work happens in run.
	 */
	public void init(CommunicationThread ct)
	{
	}

	public void run(CommunicationThread ct)
	{

		// Fills the ldsublib.skl skeleton with LIB and SUBLIB, runs the resulting job text through
		// the host's VSEPower and parses the captured listing.
		if (action == ACTION_SUBMITJOB)
		{
			try
			{
				VSEPower vsePower = sublib.getHost().getVSESystem().getVSEPower();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(buf);
				SkeletonParser skp = new SkeletonParser(SkeletonParser.getSkeleton("ldsublib.skl"));
				Properties parms = new Properties();
				parms.setProperty("LIB", libName);
				parms.setProperty("SUBLIB", sublibName);
				skp.setVariables(parms);
				skp.process(pw);
				// Closing flushes the PrintWriter into buf before toByteArray reads it.
				pw.close();

				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
				PropsOutputStream dos = new PropsOutputStream();
				vsePower.executeJob(dis, dos);

				Vector<String> lines = dos.getAllLines();
				parseOutput(lines);

				if (delayedSpaceValue > 0)
				{
					relButton.setEnabled(true);
				}
				// With a whole of 100, the slice is the percentage itself: 12 gives a red slice of
				// 12 out of 100.
				spaceChart.setWholeValue(100d);
				spaceChart.setPie(0, "", usedSpacePercent, true, true, true, Color.red);
				spaceChart.repaint();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				sublib.getHost().getDataConnection().displayMsgForException(t);
			}

		}

		else if (action == ACTION_REFRESH)
		{
			try
			{
				VSESubLibrary subLib;
				// The locked member count comes from the refreshed sublibrary object, not from the
				// job listing.
				subLib = sublib.getHost().getVSESystem().getVSELibrarian().getVSESubLibrary(libName, sublibName);
				subLib.refresh();
				lockedMembers.setText(subLib.getNumberOfLockedMembers() + "");
				f.pack();
				f.setResizable(false);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				sublib.getHost().getDataConnection().displayMsgForException(t);
			}
		}

		else if (action == ACTION_RELSPACE)
		{
			try
			{
				VSEPower vsePower = sublib.getHost().getVSESystem().getVSEPower();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				PrintWriter pw = new PrintWriter(buf);
				// Same flow as the load pass, but with relspace.skl; the listing goes through
				// parseOutput, so every field it reports replaces the shown value.
				SkeletonParser skp = new SkeletonParser(SkeletonParser.getSkeleton("relspace.skl"));
				Properties parms = new Properties();
				parms.setProperty("LIB", libName);
				parms.setProperty("SUBLIB", sublibName);
				skp.setVariables(parms);
				skp.process(pw);
				pw.close();

				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf.toByteArray()));
				PropsOutputStream dos = new PropsOutputStream();
				vsePower.executeJob(dis, dos);
				Vector<String> lines = dos.getAllLines();
				parseOutput(lines);

				// If the release listing has no DELAYED SPACE line, the previous delayedSpaceValue
				// decides whether Release comes back on.
				relButton.setEnabled(false);

				if (delayedSpaceValue > 0)
				{
					relButton.setEnabled(true);
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				sublib.getHost().getDataConnection().displayMsgForException(t);
			}

		}
	}

	public void cancel(CommunicationThread ct)
	{
	}

	public void done(CommunicationThread ct)
	{
	}

	/**
	 * For each line, only the first marker it contains is handled; lines with no marker are
	 * ignored. A parse error on a line is printed and leaves that field unchanged. The size label
	 * is computed last, from numBlocks and blksize, which may come from any lines in any order.
	 */
	private void parseOutput(Vector<String> lines)
	{
		int rc = 0;
		int bytesPerBlock = 0;
		int numMembers = 0;
		int lockedMembers = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.elementAt(i);
			if (line.indexOf("MEMBERS      :") >= 0)
			{
				setParm(line, this.numMembers);
			}
			else if (line.indexOf("CREATION DATE:") >= 0)
			{
				setParm(line, this.creationDate);
			}
			else if (line.indexOf("SPACE REUSAGE:") >= 0)
			{
				setParm(line, this.spaceReusage);
			}
			else if (line.indexOf("USED    SPACE:") >= 0)
			{
				try
				{
					// For "USED    SPACE:  120 LIBRARY BLOCKS ( 12 %)", the text between the first
					// colon and LIBRARY BLOCKS gives 120, and the text between the first ( and %
					// gives 12.
					int colonPos = line.indexOf(":");
					int libraryblocksPos = line.indexOf("LIBRARY BLOCKS");
					int firstBracketPos = line.indexOf("(");
					int secondBracketPos = line.indexOf("%");
					String libraryblocks = line.substring(colonPos + 1, libraryblocksPos).trim();
					String percentage = line.substring(firstBracketPos + 1, secondBracketPos).trim();
					this.usedSpacePercent = Integer.parseInt(percentage);
					this.usedSpace.setText(libraryblocks + " Library blocks (" + percentage + "%)");
					this.numBlocks = Integer.parseInt(libraryblocks);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (line.indexOf("LIBRARY BLOCK  : SIZE=") >= 0)
			{
				try
				{
					// For "LIBRARY BLOCK  : SIZE=1024 BYTES", the text between the first = and
					// BYTES gives 1024.
					int firstEqualPos = line.indexOf("=");
					int bytesPos = line.indexOf("BYTES");
					String blksize = line.substring(firstEqualPos + 1, bytesPos).trim();
					this.bytesPerBlock.setText(blksize + " Bytes");
					this.blksize = Integer.parseInt(blksize);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (line.indexOf("DELAYED SPACE:") >= 0)
			{
				try
				{
					int colonPos = line.indexOf(":");
					int libraryblocksPos = line.indexOf("LIBRARY BLOCKS");
					int firstBracketPos = line.indexOf("(");
					int secondBracketPos = line.indexOf("%");
					String libraryblocks = line.substring(colonPos + 1, libraryblocksPos).trim();
					String percentage = line.substring(firstBracketPos + 1, secondBracketPos).trim();
					this.delayedSpaceValue = Integer.parseInt(libraryblocks);
					this.delayedSpace.setText(libraryblocks + " Library blocks (" + percentage + "%)");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// Example: 2000 blocks of 1024 bytes make 2,048,000 bytes, which is shown as 1.9 MB.
		setParm(getBytes(numBlocks, blksize), this.sizeInBytes);
	}

	/**
	 * Shows the trimmed text after the first colon, so "MEMBERS      : 42" shows 42; with no
	 * colon, indexOf gives -1 and the whole trimmed line is shown.
	 */
	private void setParm(String line, JLabel lab)
	{
		int colonPos = 0;
		String value = "";
		try
		{
			colonPos = line.indexOf(":");
			value = line.substring(colonPos + 1).trim();
			lab.setText(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Picks the largest power-of-1024 unit the count strictly exceeds; exactly 1024 bytes stays in
	 * the last branch and prints as 1024.0 Bytes, because the count is a double.
	 */
	private String getBytes(int numBlocks, int blksize)
	{
		double numbytes = (double) numBlocks * blksize;

		if (numbytes > 1073741824d)
		{
			numbytes = numbytes / 1024d / 1024d / 1024d;
			return twoDigits(numbytes) + " GB";
		}
		else if (numbytes > 1048576d)
		{
			numbytes = numbytes / 1024d / 1024d;
			return twoDigits(numbytes) + " MB";
		}
		else if (numbytes > 1024d)
		{
			numbytes = numbytes / 1024d;
			return twoDigits(numbytes) + " KB";
		}
		else
		{
			return numbytes + " Bytes";
		}

	}

	/**
	 * Cuts the decimal text one digit after the point without rounding, so 1.953125 becomes 1.9;
	 * the fallbacks cut shorter if a cut throws, and the full text is returned if all of them
	 * fail.
	 */
	private String twoDigits(double val)
	{
		String s = "" + val;
		try
		{
			return s.substring(0, s.indexOf(".") + 2);
		}
		catch (Exception e)
		{
			try
			{
				return s.substring(0, s.indexOf(".") + 1);
			}
			catch (Exception e1)
			{
				try
				{
					return s.substring(0, s.indexOf("."));
				}
				catch (Exception e2)
				{
				}
			}
		}
		return s;
	}

	/**
	 * A DataOutput that records only strings passed to writeBytes, as lines, and picks a return
	 * code out of them; every other write method discards its input.
	 */
	public class PropsOutputStream implements DataOutput
	{
		protected Vector<String> vLines;
		/**
		 * Stays 99 when no return code text is seen or its digits cannot be parsed.
		 */
		protected int maxRC = 99;

		public PropsOutputStream()
		{
			vLines = new Vector<String>();
		}

		public void write(byte[] b)
		{
		}

		public void write(byte[] b, int off, int len)
		{
		}

		public void write(int b)
		{
		}

		public void writeBoolean(boolean v)
		{
		}

		public void writeByte(int v)
		{
		}

		public void writeChar(int v)
		{
		}

		public void writeChars(String s)
		{
		}

		public void writeDouble(double v)
		{
		}

		public void writeFloat(float v)
		{
		}

		public void writeInt(int v)
		{
		}

		public void writeLong(long v)
		{
		}

		public void writeShort(int v)
		{
		}

		public void writeUTF(String str)
		{
		}

		public final void writeBytes(String s)
		{
			// A string that is exactly the platform line separator is dropped, so only content
			// lines are kept.
			if (!s.equals(System.getProperty("line.separator")))
			{
				vLines.addElement(s);
			}

			// Pick up the max return code reported in the job output
			if (s.indexOf("MAX.RETURN CODE") >= 0)
			{
				try
				{
					int pos = s.indexOf("MAX.RETURN CODE");
					// The marker is 15 characters long, so this takes the 4 characters after one
					// more, e.g. "MAX.RETURN CODE=0004" gives 4; a string too short for that
					// throws and keeps the old value.
					String m = s.substring(pos + 16, pos + 20);
					maxRC = new Integer(m).intValue();
				}
				catch (Exception e)
				{
					System.out.println("Could not get max RC from job output.");
				}
			}

		}

		public int getMaxRC()
		{
			return maxRC;
		}

		public Vector<String> getAllLines()
		{
			return vLines;
		}

	}

	/**
	 * Measured from the last pointer position: dragging up 5 pixels raises the view angle by 5,
	 * and dragging right 5 pixels raises the start angle by 5.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if (e.getSource() == spaceChart)
		{
			spaceChart.setViewAngle(spaceChart.getViewAngle() + (lastY - e.getY()));
			spaceChart.setStartAngle(spaceChart.getStartAngle() - (lastX - e.getX()));
			spaceChart.repaint();
		}
		// Also set on move events, so the first event of a new drag is measured from the last
		// known pointer position.
		lastY = e.getY();
		lastX = e.getX();
	}

	public void mouseMoved(MouseEvent e)
	{
		lastY = e.getY();
		lastX = e.getX();
	}

}
