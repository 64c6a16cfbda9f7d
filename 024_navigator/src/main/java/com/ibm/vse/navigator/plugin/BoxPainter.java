package com.ibm.vse.navigator.plugin;

import com.ibm.vse.utilities.VSETableModel;

import javax.swing.JComponent;

/**
 * Helper class to dynamically add icons to an IconPanel.
 * Adds the entry to the table model, then revalidates and
 * repaints both given components.
 *  
 * 
 */
class BoxPainter implements Runnable {
	VSETableModel data;
	IconEntry entry;
	JComponent c1, c2;
		
	public BoxPainter(JComponent c1, JComponent c2, VSETableModel data, IconEntry entry) {
		this.c1 = c1;
		this.c2 = c2;
		this.data = data;
		this.entry = entry;
	}
		
	/**
	 * The row is added before validating, so the new layout includes it. c1 is refreshed first,
	 * then c2.
	 */
	public void run() {
		data.addRow(entry);
		c1.invalidate();
		c1.validate();
		c1.repaint();
		c2.invalidate();
		c2.validate();
		c2.repaint();
	}

}
