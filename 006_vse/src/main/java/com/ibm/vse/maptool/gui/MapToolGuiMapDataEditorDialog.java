package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.io.MapToolUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * This class can create or edit a MapData element.
 * 
 * @see com.ibm.vse.maptool.MapData
 */
public class MapToolGuiMapDataEditorDialog extends JDialog {
	public final static String copyright_notice = 
	      "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";
	
	// internal reference to the current MapData element before the
	// dialog is displayed. Upon return, this field will contain the
	// data provided or null if the user canceled the dialog.
	private MapData theMap = null;
	
	private javax.swing.JButton ivjcancelButton = null;
	private javax.swing.JTextField ivjcatalogField = null;
	private javax.swing.JTextField ivjclusterField = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;
	private javax.swing.JLabel ivjJLabel5 = null;
	private javax.swing.JTextField ivjmapnameField = null;
	private javax.swing.JButton ivjokButton = null;
	private javax.swing.JTextField ivjsystemField = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
    
	/**
	 * One handler instance listens to both buttons and to the dialog itself, so each callback
	 * dispatches on the event source. This relies on the lazy getters always returning the same
	 * component instance.
	 */
	class IvjEventHandler implements ActionListener, WindowListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == MapToolGuiMapDataEditorDialog.this.getokButton()) 
				connEtoC1(e);
			if (e.getSource() == MapToolGuiMapDataEditorDialog.this.getcancelButton())
				connEtoC2(e);
		};
	
		public void windowActivated(WindowEvent e) {};
		public void windowClosed(WindowEvent e) {};
		/**
		 * Closing the window from its frame fires windowClosing before DISPOSE_ON_CLOSE disposes
		 * the dialog. That path is treated exactly like Cancel, so the start methods return null.
		 */
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == MapToolGuiMapDataEditorDialog.this)
				connEtoC3(e);
		};
		public void windowDeactivated(WindowEvent e) {};
		public void windowDeiconified(WindowEvent e) {};
		public void windowIconified(WindowEvent e) {};
		public void windowOpened(WindowEvent e) {};
	};
	
	/**
	 * Creates the dialog.
	 */
	public MapToolGuiMapDataEditorDialog() {
		super();
		initialize();
	}
	
	/**
	 * Creates this dialog.
	 */
	public MapToolGuiMapDataEditorDialog(Frame parent) {
		super(parent);
		initialize();
	}
	
	/**
	 * This method is called when the Cancel button is pressed in the
	 * dialog.
	 */
	private void cancelButtonPressed() {
		// The start methods return this field, so clearing it makes them return null. In the
		// change case the caller's object is left untouched, because values are copied into it
		// only when OK is pressed.
		theMap = null;
		setVisible(false);
	}
	
	/**
      * Connection method: connects the clicking Ok button event
      * to its event handler okButtonPressed.
      */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		// Any Throwable is passed to handleException, which ignores it. If okButtonPressed fails
		// before setVisible(false), the dialog simply stays open.
		try {
			this.okButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
      * Connection method: connects the clicking Cancel button event
      * to its event handler cancelButtonPressed.
      */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.cancelButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
      * Connection method: connects the closing window event
      * to its event handler cancelButtonPressed.
      */
	private void connEtoC3(java.awt.event.WindowEvent arg1) {
		try {
			this.cancelButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * returns the 'Cancel' button.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getcancelButton() {
		// The component is created lazily on first call and reused afterwards. The event handler
		// compares sources by identity, so this getter must keep returning the same instance.
		if (ivjcancelButton == null) {
			try {
				ivjcancelButton = new javax.swing.JButton();
				ivjcancelButton.setName("cancelButton");
				ivjcancelButton.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcancelButton;
	}
	
	/**
	 * returns an entry field.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getcatalogField() {
		if (ivjcatalogField == null) {
			try {
				ivjcatalogField = new javax.swing.JTextField();
				ivjcatalogField.setName("catalogField");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjcatalogField;
	}
	
	/**
	 * returns an entry field.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getclusterField() {
		if (ivjclusterField == null) {
			try {
				ivjclusterField = new javax.swing.JTextField();
				ivjclusterField.setName("clusterField");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjclusterField;
	}
	
	/**
	 * Return the JDialogContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// Column 1 holds the labels and column 2 the entry fields. The rows are: map name
				// 1, separator label 2, system 3, catalog 4, cluster 5, buttons 6.
				ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = 1;
				constraints.gridy = 1;
				constraints.ipadx = 16;
				constraints.insets = new java.awt.Insets(10, 13, 9, 58);
				// The field was assigned above, so this call returns the panel under construction
				// instead of recursing.
				getJDialogContentPane()
					.add(getJLabel1(), constraints);

				GridBagConstraints constraints1 = new GridBagConstraints();
				constraints1.gridx = 1;
				constraints1.gridy = 5;
				constraints1.ipadx = 5;
				constraints1.insets = new java.awt.Insets(3, 13, 13, 11);
				getJDialogContentPane()
					.add(getJLabel2(), constraints1);

				GridBagConstraints constraints2 = new GridBagConstraints();
				constraints2.gridx = 1;
				constraints2.gridy = 4;
				constraints2.ipadx = 3;
				constraints2.insets = new java.awt.Insets(3, 13, 9, 11);
				getJDialogContentPane()
					.add(getJLabel3(), constraints2);

				GridBagConstraints constraints3 = new GridBagConstraints();
				constraints3.gridx = 1;
				constraints3.gridy = 3;
				constraints3.ipadx = 14;
				constraints3.insets = new java.awt.Insets(6, 13, 9, 11);
				getJDialogContentPane()
					.add(getJLabel4(), constraints3);

				GridBagConstraints constraints4 = new GridBagConstraints();
				constraints4.gridx = 1;
				constraints4.gridy = 2;
				// Spanning two columns lets the separator text run across both the label and the
				// field column.
				constraints4.gridwidth =  2;
				constraints4.anchor = java.awt.GridBagConstraints.WEST;
				constraints4.ipadx = 18;
				constraints4.ipady = 4;
				constraints4.insets = new java.awt.Insets(4, 13, 6, 63);
				getJDialogContentPane()
					.add(getJLabel5(), constraints4);

				GridBagConstraints constraints5 = new GridBagConstraints();
				constraints5.gridx = 2;
				constraints5.gridy = 1;
				// Filling horizontally with weightx 1.0 lets column 2 take up any extra width.
				// ipadx 160 widens each field beyond its preferred size.
				constraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraints5.weightx = 1.0;
				constraints5.ipadx = 160;
				constraints5.insets = new java.awt.Insets(10, 8, 3, 13);
				getJDialogContentPane()
					.add(getmapnameField(), constraints5);

				GridBagConstraints constraints6 = new GridBagConstraints();
				constraints6.gridx = 2;
				constraints6.gridy = 3;
				constraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraints6.weightx = 1.0;
				constraints6.ipadx = 160;
				constraints6.insets = new java.awt.Insets(6, 8, 3, 13);
				getJDialogContentPane()
					.add(getsystemField(), constraints6);

				GridBagConstraints constraints7 = new GridBagConstraints();
				constraints7.gridx = 2;
				constraints7.gridy = 4;
				constraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraints7.weightx = 1.0;
				constraints7.ipadx = 160;
				constraints7.insets = new java.awt.Insets(3, 8, 3, 13);
				getJDialogContentPane()
					.add(getcatalogField(), constraints7);

				GridBagConstraints constraints8 = new GridBagConstraints();
				constraints8.gridx = 2;
				constraints8.gridy = 5;
				constraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraints8.weightx = 1.0;
				constraints8.ipadx = 160;
				constraints8.insets = new java.awt.Insets(3, 8, 7, 13);
				getJDialogContentPane()
					.add(getclusterField(), constraints8);

				GridBagConstraints constraints9 = new GridBagConstraints();
				constraints9.gridx = 1;
				constraints9.gridy = 6;
				constraints9.ipadx = 34;
				constraints9.insets = new java.awt.Insets(8, 53, 18, 8);
				getJDialogContentPane()
					.add(getokButton(), constraints9);

				GridBagConstraints constraints10 = new GridBagConstraints();
				constraints10.gridx = 2;
				constraints10.gridy = 6;
				constraints10.ipadx = 12;
				constraints10.insets = new java.awt.Insets(8, 45, 18, 55);

				getJDialogContentPane()
					.add(getcancelButton(), constraints10);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}

		}
		return ivjJDialogContentPane;
	}
	
	/**
	 * returns the label 'Map name'.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Map name");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}
	
	/**
	 * returns the label 'Target VSAM cluster'.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Target VSAM cluster");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}
	
	/**
	 * returns the label 'Target VSAM catalog'.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Target VSAM catalog");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}
	
	/**
	 * returns the label "Target VSE system".
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Target VSE system");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}
	
	/**
	 * returns the label to keep the two sections of the dialog
	 * separated.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("Optionally provide additional informations:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}
	
	/**
	 * returns an entry field.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getmapnameField() {
		if (ivjmapnameField == null) {
			try {
				ivjmapnameField = new javax.swing.JTextField();
				ivjmapnameField.setName("mapnameField");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjmapnameField;
	}
	
	/**
	 * returns the 'OK' button.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getokButton() {
		if (ivjokButton == null) {
			try {
				ivjokButton = new javax.swing.JButton();
				ivjokButton.setName("okButton");
				ivjokButton.setText("OK");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjokButton;
	}
	
	/**
	 * returns an entry field.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getsystemField() {
		if (ivjsystemField == null) {
			try {
				ivjsystemField = new javax.swing.JTextField();
				ivjsystemField.setName("systemField");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjsystemField;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		// exceptions are deliberately ignored
	}
	
	/**
	 * Initializes connections.
	 * @exception java.lang.Exception The exception description.
	 */
	private void initConnections() throws java.lang.Exception {
		this.getokButton().addActionListener(ivjEventHandler);
		this.getcancelButton().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
	}
	
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			this.setName("MapToolGuiMapDataEditorDialog");
			// A frame close raises windowClosing, which ends in cancelButtonPressed, and then
			// disposes the dialog.
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			// The start methods call pack(), which replaces this size.
			this.setSize(330, 210);
			this.setContentPane(getJDialogContentPane());
			this.initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Alt+O triggers OK and Alt+C triggers Cancel.
		this.getokButton().setMnemonic('o');
		this.getcancelButton().setMnemonic('c');
	}
	
	/**
	 * This method is called when the Ok button is pressed in the
	 * dialog.
	 */
	private void okButtonPressed() {
		// A map name that is empty after trimming makes OK do nothing. The dialog stays open and
		// no message is shown.
		if (getmapnameField().getText().trim().equals("")) {
			return;
		}
		// theMap is null only when creating, so the new map starts with an empty field Vector.
		// When changing, the caller's own object is updated in place.
		if (theMap == null) {
			theMap = new MapData();
			theMap.fields = new Vector<>();
		}
		
		theMap.mapname = getmapnameField().getText().trim();
		// A blank optional field leaves the existing value as it was. Clearing a field in the
		// change dialog therefore does not remove the stored value.
		if (!getclusterField().getText().trim().equals("")) {
			theMap.cluster = getclusterField().getText().trim();
		}
		if (!getcatalogField().getText().trim().equals("")) {
			theMap.catalog = getcatalogField().getText().trim();
		}
		if (!getsystemField().getText().trim().equals("")) {
			theMap.vsesystem = getsystemField().getText().trim();
		}
		// Hiding the modal dialog lets setVisible(true) in the start method return, and that
		// method then returns theMap.
		setVisible(false);
	}
	
	/**
	 * This public method starts the dialog to change the map data
	 * originally provided. It returns a map data or null if the
	 * changing process was canceled.
	 * 
	 * <p>This method uses the map name, VSAM catalog, VSE system,
	 * and VSAM cluster fields of the provided map object. This method
	 * does not update the number of fields nor the fields array.
	 */
	public MapData startChangeMapData(MapData theMap) {
		try {
			// Being modal, setVisible(true) below blocks until OK, Cancel or a window close.
			this.setModal(true);
			// theMap must not be null, since its mapname is read here before anything else.
			this.setTitle("Change map information - " + theMap.mapname);
			this.theMap = theMap;
			
			getmapnameField().setText(theMap.mapname);
			if (theMap.vsesystem != null) {
				getsystemField().setText(theMap.vsesystem);
			}
			if (theMap.cluster != null) {
				getclusterField().setText(theMap.cluster);
			}
			if (theMap.catalog != null) {
				getcatalogField().setText(theMap.catalog);
			}
			
			Insets insets = getInsets();
			setSize(getWidth() + insets.left + insets.right, getHeight()
					+ insets.top + insets.bottom);
			// The Enter key presses OK.
			this.getRootPane().setDefaultButton(this.getokButton());
			pack();
			
			// center on the screen
			MapToolUtils.centerFrameOnScreen(this);
			
			setVisible(true);
		} catch (java.lang.Throwable ivjExc) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			ivjExc.printStackTrace(System.out);
		}
		// On OK this is the same object that was passed in, now edited; on Cancel or close it is
		// null.
		return this.theMap;
	}
	
	/**
	 * This public method starts the dialog to create a new map. It
	 * returns a map data or null if creation process was canceled.
	 */
	public MapData startCreateMapData() {
		try {
			this.setModal(true);
			this.setTitle("Create a new map");
			// This reset makes OK build a new MapData instead of editing a map left over from
			// earlier use of the dialog.
			theMap = null;
			
			Insets insets = getInsets();
			setSize(getWidth() + insets.left + insets.right, getHeight()
					+ insets.top + insets.bottom);
			this.getRootPane().setDefaultButton(this.getokButton());
			pack();
			
			// center on the screen
			MapToolUtils.centerFrameOnScreen(this);
			
			setVisible(true);
		} catch (java.lang.Throwable ivjExc) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			ivjExc.printStackTrace(System.out);
		}
		return theMap;
	}
}
