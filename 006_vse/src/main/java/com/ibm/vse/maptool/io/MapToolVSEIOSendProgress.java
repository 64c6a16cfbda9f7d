package com.ibm.vse.maptool.io;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.maptool.MapData;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This dialog is used by MapTool when sending a map to VSE.
 * It contains a progress bar and runs the send-map-thread.
 *
 */

class MapToolVSEIOSendProgress extends MapToolVSEIOProgressDialog {

	JProgressBar pbar = null;
	int retval = -1;
	String title = null;

	/**
	 * Constructor for this class
	 */
	public MapToolVSEIOSendProgress(Frame f, String t) {
		super(f);
		title = t;
	}

	/**
	 * Call this method to start the dialog.
	 */
	public int startDialog(VSEVsamMap tm, MapData sm, VSESystem vsesys) {
		// One step for creating the map plus one per field, so three fields give a maximum of 4,
		// which the send thread's last update reaches exactly.
		pbar = new JProgressBar(0, sm.fields.size() + 1);
		pbar.setValue(0);
		pbar.setStringPainted(true);
		// The user cannot close the dialog; only setReturnValAndCloseDlg ends it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle(title);

		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
		p2.add(Box.createRigidArea(new Dimension(0, 5)));
		p2.add(pbar);
		p2.add(Box.createRigidArea(new Dimension(0, 5)));
		setContentPane(p2);
		setModal(true);
		pack();
		MapToolUtils.centerFrameOnScreen(this);

		// *** start sending thread
		final Thread st = new MapToolVSEIOSendThread(tm, sm, vsesys, this);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) { st.start(); }
		});

		// this is a modal dialog -- the following call doesn't
		// return until the dialog was closed:
		showModal();
		// Stays -1 unless the send thread reported a result (0 or 3).
		return retval;
	}

	/**
	 * Closes this dialog and saves the returnvalue.
	 * (This method is called by the send-map-thread)
	 */
	public void setReturnValAndCloseDlg(int ret) {
		retval = ret;
		close();
	}

	/**
	 * Updates the work-counter. When the work-counter reaches the
	 * maximum value, the progress bar finishes.
	 * (This method is called by the send-map-thread)
	 */
	public void setWorkCounter(int wc) {
		pbar.setValue(wc);
	}

}
