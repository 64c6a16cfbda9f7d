/*
 * Searches on its own thread, either a directory tree or the resource names of the navigator's
 * dynamic class loader, and turns every name containing ".GIF" or ".JPG" in any case into a 16x16
 * icon entry. Each entry is handed to a BoxPainter through SwingUtilities.invokeLater, which adds
 * it to the shared table. run sets the label to "Searching...", calls createIcons on rootDir,
 * writes the final count and then asks ConfigFilesPanel to update the table layout. The component
 * references and dirCount are static, so every IconSearcher shares them. stopThread may be called
 * from another thread, and the recursion then unwinds.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Icon browser for ICON directory
 */
class IconSearcher extends Thread {
	static JScrollPane sp;
	static VSETableModel iconData;
	static JTable iconTable;
	static JLabel lblCount;
	/**
	 * Counts visited directory paths during a directory search; a resource search sets it to 6,
	 * and showIconCount resets it to 0.
	 */
	static int dirCount=0; 
	static File rootDir;
	/**
	 * Read and written only through the synchronized methods, so the search thread sees a stop
	 * request made from another thread.
	 */
	protected boolean stopIt;

	/**
	 * Stores the given components in the static fields, replacing the references of any earlier
	 * searcher.
	 */
	public IconSearcher(VSETableModel data, JTable table, File directory,
			JLabel lbl, JScrollPane scrollP) {
		iconData = data;
		rootDir = directory;
		iconTable = table;
		lblCount = lbl;
		sp = scrollP;
		stopIt = false;
	}

	protected synchronized boolean isStopped() {
		return stopIt;
	}
	
	public synchronized void stopThread() {
		stopIt=true;
	}

	public void run() {
		lblCount.setText("Searching...");
		lblCount.invalidate();
		lblCount.validate();
		lblCount.repaint();

		createIcons(rootDir);

		showIconCount();
		
		ConfigFilesPanel.updateTableLayout();
	}

	/**
	 * Search in root path for Gif or jpg files; without a root path the
	 * resources of the dynamic class loader are searched
	 * @param d - Rootpath for search
	 */
	public void createIcons(File d) {
		// Checked on every recursive call, so after stopThread each pending level returns at once.
		if (isStopped())
			return;
		if (d == null) {
			ImageIcon icon;
			IconEntry iconEntry;
			// With no root directory, the names come from the navigator's dynamic class loader and
			// are loaded through Utilities.getResource.
			Enumeration resourceNames = VSENavigator.getDynClassLdr().getResourcesNames();
			while (resourceNames.hasMoreElements()) {
				String s = (String) resourceNames.nextElement();
				String s2=s.toUpperCase();
				if (s2.toUpperCase().indexOf(".GIF") > -1 || s2.toUpperCase().indexOf(".JPG") > -1) {
					icon = new ImageIcon(Utilities.getResource(s));
					icon = resizeIcon(icon, 16, 16);
					iconEntry = new IconEntry(icon, s);

					SwingUtilities.invokeLater(new BoxPainter(sp, iconTable,
							iconData, iconEntry));
					// Progress dots: "Searching..." has 12 characters, so 49 dots bring it to 61,
					// and the next icon resets it, giving a cycle of 50 icons.
					String str = lblCount.getText();
					if (str.length() > 60)
						lblCount.setText("Searching...");
					else
						lblCount.setText(str + ".");

					lblCount.invalidate();
					lblCount.validate();
					lblCount.repaint();
				}
			}
			dirCount=6;
		} else {
			// Anything that is not a plain file counts as a directory, including a path that does
			// not exist; list returns null for such a path and the loop is skipped.
			if (!d.isFile()) {
				dirCount++;
				String[] subFiles = d.list();
				if (subFiles != null) {
					for (int i = 0; i < subFiles.length; i++) {
					  if(isStopped()) {
					  	break;
					  }
						createIcons(new File(d.toString() + File.separator
								+ subFiles[i]));
					}
				}
			} else {
				// The whole path is tested, so a file inside a directory whose name contains
				// ".gif" also matches.
				String s = d.toString().toUpperCase();
				ImageIcon icon;
				IconEntry iconEntry;

				if (s.toUpperCase().indexOf(".GIF") > -1 || s.toUpperCase().indexOf(".JPG") > -1) {
					icon = new ImageIcon(d.toString());
					icon = resizeIcon(icon, 16, 16);
					iconEntry = new IconEntry(icon, d.toString());
					SwingUtilities.invokeLater(new BoxPainter(sp, iconTable,
							iconData, iconEntry));
					String str = lblCount.getText();
					if (str.length() > 60)
						lblCount.setText("Searching...");
					else
						lblCount.setText(str + ".");

					lblCount.invalidate();
					lblCount.validate();
					lblCount.repaint();
				}
			}
		}
	}

	/**
	 * Resize image icons to height/width given
	 * @param icon Image icon to be resized
	 * @param width Desired width
	 * @param height Desired height
	 * @return Resized ImageIcon
	 */
	public ImageIcon resizeIcon(ImageIcon icon, int width, int height) {
		// Scales to exactly the given size without keeping the aspect ratio, so every icon fits a
		// 16x16 table cell.
		Image img = icon.getImage();
		img = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		return new ImageIcon(img);
	}

	/**
	 * Shows number of icons found
	 */
	public static void showIconCount() {
		// The count comes from the table model's row count, not from a counter of this class.
		lblCount.setText(Integer.toString(iconData.getRowCount()) + " "
				+ "icons found in" + " " + Integer.toString(dirCount) + " " + "directories");

		lblCount.invalidate();
		lblCount.validate();
		lblCount.repaint();		
		dirCount=0;
	}
}
