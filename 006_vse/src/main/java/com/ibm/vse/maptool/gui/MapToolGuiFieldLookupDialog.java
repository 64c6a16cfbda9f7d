/*
 * A modal dialog lets the user pick one entry from a Vector of FieldData by name, either by typing
 * a name prefix or by double-clicking a row. The names are copied, together with their Vector
 * positions, into an array sorted case-insensitively, and the list shows that array. startDialog
 * resets the state and rebuilds the array if invalidateListDatas was called since the last build.
 * It then shows the dialog and blocks until select, cancel or window closing hides it, and returns
 * the chosen field's Vector position, or -3 for cancel and close. All button, key and window
 * events go through one handler, then through connEtoC wrappers, into cancelButtonPressed,
 * selectButtonPressed or the prefix search.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.io.MapToolUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class MapToolGuiFieldLookupDialog extends JDialog {
	/**
	 * Result handed back by startDialog: reset to -1 on each start, -3 after cancel or window
	 * closing, otherwise the position in fields of the chosen entry.
	 */
	private int selectedIndex=-1;
	private JButton ivjcancelButton = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JList ivjfieldsList = null;
	private JPanel ivjJDialogContentPane = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JTextField ivjlookupTextField = null;
	/**
	 * The Vector passed to the constructor. prepareFieldDatas reads it afresh on every rebuild.
	 */
	private Vector fields=null;
	/**
	 * Sorted view of fields. List row i displays listFields[i], and its vec_ix leads back to the
	 * Vector position.
	 */
	private listDatas[] listFields;
	private JButton ivjselectButton = null;
	/**
	 * Cleared by invalidateListDatas. While it is false, startDialog rebuilds and re-sorts
	 * listFields before showing the dialog.
	 */
	private boolean listDatasValid=false;

	/**
	 * Pairs a field name with that field's index in fields. toString supplies the text the JList
	 * draws, and compareTo orders entries by name while ignoring case.
	 */
	class listDatas implements Comparable {
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2005  All Rights Reserved.";
		String name = null;
		int vec_ix=-1;

		public String toString() {
			return this.name;
		}
		public listDatas(String name, int vec_ix) {
			super();
			this.name=name;
			this.vec_ix=vec_ix;
		}
		public int getVecIndex() {
			return this.vec_ix;
		}
		/**
		 * Case-insensitive order, so "abc" sorts before "ABD" and "Abc" ties with "aBC".
		 */
		public int compareTo(Object o) {
			listDatas L = (listDatas)o;
			return this.name.compareToIgnoreCase(L.name);
		}
	}

	/**
	 * One listener instance serves both buttons, the text field's key releases and the dialog's
	 * window events. It tells them apart by comparing the event source.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == MapToolGuiFieldLookupDialog.this.getcancelButton()) 
				connEtoC1(e);
			if (e.getSource() == MapToolGuiFieldLookupDialog.this.getselectButton()) 
				connEtoC3(e);
		};
		public void keyPressed(KeyEvent e) {
		};
		/**
		 * The Enter check runs before the prefix search, so Enter picks whichever row is
		 * highlighted when the key is released.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getSource() == MapToolGuiFieldLookupDialog.this.getlookupTextField()) 
				connEtoC5(e);
			if (e.getSource() == MapToolGuiFieldLookupDialog.this.getlookupTextField()) 
				connEtoC4(e);
		};
		public void keyTyped(KeyEvent e) {
		};
		public void windowActivated(java.awt.event.WindowEvent e) {
		};
		public void windowClosed(java.awt.event.WindowEvent e) {
		};
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == MapToolGuiFieldLookupDialog.this) 
				connEtoC2(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {
		};
		public void windowDeiconified(java.awt.event.WindowEvent e) {
		};
		public void windowIconified(java.awt.event.WindowEvent e) {
		};
		public void windowOpened(java.awt.event.WindowEvent e) {
		};
	}

	public MapToolGuiFieldLookupDialog() {
		super();
		initialize();
	}

	/**
	 * The dialog is modal to its owner. prepareFieldDatas must run before initialize, because
	 * initialize builds the JList and passes listFields to it.
	 */
	public MapToolGuiFieldLookupDialog(Frame owner,Vector fields) {
		super(owner, true);
		this.fields=fields;
		prepareFieldDatas();
		initialize();
	}

	/**
	 * Creates one entry per field in Vector order and records each position before sorting. For
	 * example, fields [B, a] become listFields [a(1), B(0)], so a list row and a Vector position
	 * can differ.
	 */
	private void prepareFieldDatas() {
		listFields = new listDatas[fields.size()];
		for (int pos=0;pos<fields.size();pos++) {
			FieldData field = (FieldData) fields.elementAt(pos);
			listFields[pos]=new listDatas(field.name,pos);
		}
		Arrays.sort(listFields);
		this.listDatasValid=true;
		return;
	}
	
	private JButton getcancelButton() {
		if (ivjcancelButton == null) {
			try {
				ivjcancelButton = new javax.swing.JButton();
				ivjcancelButton.setName("cancelButton");
				ivjcancelButton.setText("Cancel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjcancelButton;
	}

	/**
	 * The value -3 lets the caller tell a cancel apart from the -1 reset. Hiding the modal dialog
	 * lets the blocked startDialog call return.
	 */
	private void cancelButtonPressed() {
		selectedIndex=-3;
		setVisible(false);
	}

	/**
	 * Each connEtoC method wraps one handler so that any Throwable it throws is passed to
	 * handleException instead of reaching the event thread.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.cancelButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(WindowEvent arg1) {
		try {
			this.cancelButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(ActionEvent arg1) {
		try {
			this.selectButtonPressed();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC4(KeyEvent arg1) {
		try {
			this.lookupTextField_KeyReleased();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC5(KeyEvent arg1) {
		try {
			this.lookupTextField_Chk4Enter_KeyReleased(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private JList getfieldsList() {
		if (ivjfieldsList == null) {
			try {
				ivjfieldsList = new javax.swing.JList();
				ivjfieldsList.setName("fieldsList");
				ivjfieldsList.setBounds(0, 0, 270, 130);
				ivjfieldsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// A double-click selects the row under the pointer and then acts like the Select
				// button.
				ivjfieldsList.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent mevent) {
						if (mevent.getClickCount() == 2) {
							int index = getfieldsList().locationToIndex(mevent.getPoint());
							getfieldsList().setSelectedIndex(index);
							getfieldsList().ensureIndexIsVisible(index);
							selectButtonPressed();
						}
					}
				});
				// The list shows listFields in sorted order. startDialog sets the data again after
				// each rebuild, because a rebuild creates a new array.
				ivjfieldsList.setListData(listFields);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		};
		return ivjfieldsList;
	}

	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new javax.swing.JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// The grid puts the first label and the text field in cell (1,1), and the field's
				// left inset of 83 moves it to the right of the label. Row 2 holds the second
				// label. Row 3 holds the scrolling list, which takes all extra space because of
				// weighty 1. Row 4 holds Select in column 1 and Cancel in column 2.
				ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());

				java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
				constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 1;
				constraintsJLabel1.ipadx = 14;
				constraintsJLabel1.insets = new java.awt.Insets(12, 11, 12, 68);
				// This call reaches the getter again, but the field is already assigned, so it
				// returns the same panel instead of recursing.
				getJDialogContentPane().add(getJLabel1(), constraintsJLabel1);

				java.awt.GridBagConstraints constraintslookupTextField = new java.awt.GridBagConstraints();
				constraintslookupTextField.gridx = 1; constraintslookupTextField.gridy = 1;
				constraintslookupTextField.gridwidth = 2;
				constraintslookupTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintslookupTextField.weightx = 1.0;
				constraintslookupTextField.ipadx = 206;
				constraintslookupTextField.insets = new java.awt.Insets(12, 83, 6, 15);
				getJDialogContentPane().add(getlookupTextField(), constraintslookupTextField);

				java.awt.GridBagConstraints constraintsJScrollPane1 = new java.awt.GridBagConstraints();
				constraintsJScrollPane1.gridx = 1; constraintsJScrollPane1.gridy = 3;
				constraintsJScrollPane1.gridwidth = 2;
				constraintsJScrollPane1.fill = java.awt.GridBagConstraints.BOTH;
				constraintsJScrollPane1.weightx = 1.0;
				constraintsJScrollPane1.weighty = 1.0;
				constraintsJScrollPane1.ipadx = 260;
				constraintsJScrollPane1.ipady = 162;
				constraintsJScrollPane1.insets = new java.awt.Insets(1, 11, 4, 15);
				getJDialogContentPane().add(getJScrollPane1(), constraintsJScrollPane1);

				java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.GridBagConstraints();
				constraintsJLabel2.gridx = 1; constraintsJLabel2.gridy = 2;
				constraintsJLabel2.ipadx = 27;
				constraintsJLabel2.insets = new java.awt.Insets(7, 11, 1, 48);
				getJDialogContentPane().add(getJLabel2(), constraintsJLabel2);

				java.awt.GridBagConstraints constraints_fieldNr_btn = new java.awt.GridBagConstraints();
				constraints_fieldNr_btn.gridx = 1; constraints_fieldNr_btn.gridy = 4;
				constraints_fieldNr_btn.ipadx = 14;
				constraints_fieldNr_btn.insets = new java.awt.Insets(4, 46, 18, 23);
				getJDialogContentPane().add(getselectButton(), constraints_fieldNr_btn);

				java.awt.GridBagConstraints constraintscancelButton = new java.awt.GridBagConstraints();
				constraintscancelButton.gridx = 2; constraintscancelButton.gridy = 4;
				constraintscancelButton.ipadx = 12;
				constraintscancelButton.insets = new java.awt.Insets(6, 23, 16, 46);
				getJDialogContentPane().add(getcancelButton(), constraintscancelButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjJDialogContentPane;
	}

	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Field name");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjJLabel1;
	}

	private JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Field names");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjJLabel2;
	}

	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				// The scroll pane field is already set at this point, so this call returns the
				// same pane.
				getJScrollPane1().setViewportView(getfieldsList());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjJScrollPane1;
	}

	private JTextField getlookupTextField() {
		if (ivjlookupTextField == null) {
			try {
				ivjlookupTextField = new javax.swing.JTextField();
				ivjlookupTextField.setName("lookupTextField");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjlookupTextField;
	}

	private JButton getselectButton() {
		if (ivjselectButton == null) {
			try {
				ivjselectButton = new javax.swing.JButton();
				ivjselectButton.setName("selectButton");
				ivjselectButton.setText("Select");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		;
		return ivjselectButton;
	}

	/**
	 * The body is empty, so any exception passed here by the wrappers and getters is discarded.
	 */
	private void handleException(java.lang.Throwable exception) {
	}

	/**
	 * Registers the single shared handler on the two buttons, the text field and the dialog
	 * window.
	 */
	private void initConnections() throws java.lang.Exception {
		getcancelButton().addActionListener(ivjEventHandler);
		this.addWindowListener(ivjEventHandler);
		getselectButton().addActionListener(ivjEventHandler);
		getlookupTextField().addKeyListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("MapToolGuiFieldLookupDialog");
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setSize(310, 250);
			setTitle("Lookup a field");
			setContentPane(getJDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// These steps run outside the try. Making Select the default button means Enter anywhere
		// in the dialog selects the highlighted row. The mnemonics are Alt+S for Select and Alt+E
		// for Cancel.
		this.getRootPane().setDefaultButton(getselectButton());
		this.getselectButton().setMnemonic('s');
		this.getcancelButton().setMnemonic('e');
		return;
	}

	/**
	 * Only the flag changes here. The rebuild and re-sort happen on the next startDialog call.
	 */
	public void invalidateListDatas() {
		this.listDatasValid=false;
	}

	private void lookupTextField_Chk4Enter_KeyReleased(KeyEvent arg1) {
		if (arg1.getKeyChar() == '\n') this.selectButtonPressed();
	}

	/**
	 * Takes the typed text in upper case and scans the sorted entries for the first name that
	 * starts with it, ignoring case. It selects and scrolls to that row and writes the upper-case
	 * text back. For example, with names ACCT and ADDR, typing "ad" selects ADDR and shows "AD".
	 * Typing "x" next gives "ADX", which matches nothing, so the text is cut back to "AD". An
	 * empty field skips the search.
	 */
	private void lookupTextField_KeyReleased() {
		boolean found=false;
		String str=null;
		Vector listpartFields = null;

		if (this.getlookupTextField().getText().length() > 0) {

			str = this.getlookupTextField().getText().toUpperCase();

			// Here pos is both the array index and the list row. Because the array is sorted, the
			// first hit is the alphabetically lowest matching name.
			for (int pos=0;(pos<listFields.length && found == false);pos++) {
				listDatas ldata = listFields[pos];

				// The length check keeps substring within bounds for names shorter than the typed
				// text.
				if (str.length() <= ldata.name.length() && 
					ldata.name.substring(0,str.length()).toUpperCase().equals(str)) {

					this.getfieldsList().setSelectedIndex(pos);
					this.getfieldsList().ensureIndexIsVisible(pos);
					this.getlookupTextField().setText(str);
					found=true;
				}
			}
			// no field name starts with the typed text: drop the last character
			if (!found) {
				// Only one character is removed per key release.
				str = str.substring(0,str.length()-1);
				this.getlookupTextField().setText(str);
			}
		}
		return;

	}

	/**
	 * Maps the highlighted list row back to the Vector position. For example, row 0 holding a(1)
	 * yields 1.
	 */
	private void selectButtonPressed() {
		selectedIndex = listFields[this.getfieldsList().getSelectedIndex()].vec_ix;
		setVisible(false);
	}

	public int startDialog() {
		selectedIndex=-1;

		this.getlookupTextField().setText("");
		this.getlookupTextField().requestFocus();
		// Clears any old selection, then selects row 0, so pressing Select without typing picks
		// the alphabetically first name.
		this.getfieldsList().getSelectionModel().clearSelection();
		
		if (!this.listDatasValid) {
			this.prepareFieldDatas();
			// A rebuild creates a new array, so the list must be given it again.
			this.getfieldsList().setListData(listFields);
		}
		this.getfieldsList().getSelectionModel().addSelectionInterval(0,0);

		try {
			// Because the dialog is modal, the setVisible(true) below blocks until a select or
			// cancel hides the dialog.
			setModal(true);
			java.awt.Insets insets = getInsets();
			setSize(getWidth() + insets.left + insets.right, getHeight() + insets.top + insets.bottom);
			this.pack();
			MapToolUtils.centerFrameOnScreen(this);
			setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
		// This is the -1, -3 or Vector position left by whichever handler hid the dialog.
		return selectedIndex;
	}
}
