/*
 * Asks the user for a record type value and a map to go with it, for both adding and changing a
 * record type. A show method puts the shared input panel and button row into a new content pane
 * and loads the forbidden values and the filtered map list into the panel. It then blocks in
 * setVisible(true) until OK or Cancel hides the dialog, and returns the trimmed text or null. The
 * inner panel checks the text on every edit and enables OK only when the text is non-empty and
 * matches no forbidden value, ignoring case. Callers read the chosen map afterwards through
 * getRectypeMap, and "Add new map" creates a map through NodePanel and selects it in the combo
 * box.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeMapField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// This class is used for both the "Add record type" and "Change record type" dialogs

public class RecordTypeDialog extends JDialog {

	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 "
			+ "(C) Copyright Acme Systems 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Systems";

	/**
	 * Created lazily by their getters, so showProblem and clearProblem can reach OK through
	 * getBok() whenever they run.
	 */
	JButton Bok = null;
	JButton Bcancel = null;
	JButton BaddMap = null;
	JPanel buttonPanel;
	InputPanel inputPanel;
	/**
	 * OK sets this to the trimmed input and Cancel sets it to null; each show method resets it to
	 * null first, so closing the window any other way also yields null.
	 */
	String result;

	public RecordTypeDialog(JFrame p) {
		// Modal, so setVisible(true) in the show methods does not return until a button handler
		// hides the dialog.
		super(p, true);
		init();
	}

	protected void init() {
		inputPanel = new InputPanel(this);

		// creates the bottom button panel

		JPanel buttonPanelRight = new JPanel();
		buttonPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanelRight.add(getBok());
		buttonPanelRight.add(getBcancel());

		JPanel buttonPanelLeft = new JPanel();
		buttonPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanelLeft.add(getBaddMap());

		// Only built here; the show methods place it, together with the input panel, into a fresh
		// content pane on each call.
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(buttonPanelLeft, BorderLayout.WEST);
		buttonPanel.add(buttonPanelRight, BorderLayout.EAST);
	}

	protected JButton getBok() {
		if (Bok == null) {
			Bok = new JButton("OK");
			Bok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BokPressed();
				}
			});
		}
		return Bok;
	}

	protected JButton getBcancel() {
		if (Bcancel == null) {
			Bcancel = new JButton("Cancel");
			Bcancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BcancelPressed();
				}
			});
		}
		return Bcancel;
	}

	protected JButton getBaddMap() {
		if (BaddMap == null) {
			BaddMap = new JButton("Add new map");
			BaddMap.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BaddMapPressed();
				}
			});
		}
		return BaddMap;
	}

	protected void BokPressed() {
		// Uses the same trimming as the validity check, so the value returned is the one that was
		// checked.
		result = inputPanel.getText();
		setVisible(false);
	}

	protected void BcancelPressed() {
		result = null;
		setVisible(false);
	}

	protected void BaddMapPressed() {
		// A null result leaves the combo box as it is.
		NodeMap newMap = NodePanel.getInstance().addMap();
		if (newMap != null)
			inputPanel.addNewMap(newMap);
	}

	// returns the inputed record type, or null
	public String showAddRecordTypeDialog(List forbidden, NodeRecordTypeMapField parentMapField) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(inputPanel, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(p);
		setTitle("Add record type");
		setSize(300, 150);
		setLocationRelativeTo(MapperConfigGui.getInstance());
		inputPanel.preInitialize("Value: ", "This value is already defined.", forbidden, parentMapField);
		result = null;
		// Blocks here until OK or Cancel hides the dialog; the text field is not cleared, so a
		// reused dialog still shows its previous entry.
		setVisible(true);
		return result;
	}

	public String showChangeRecordTypeDialog(String rectype, NodeMap rectypeMap, List forbidden, NodeRecordTypeMapField parentMapField) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(inputPanel, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(p);
		setTitle("Change record type");
		setSize(300, 150);
		setLocationRelativeTo(MapperConfigGui.getInstance());
		inputPanel.preInitialize("Value: ", "This value is already defined.", forbidden, parentMapField);
		// Must follow preInitialize: setting the text fires the document listener, whose check
		// iterates forbiddenValues, and only preInitialize assigns that. If rectype itself is in
		// forbidden, ignoring case, OK starts disabled.
		inputPanel.setInitialValues(rectype, rectypeMap);
		result = null;
		setVisible(true);
		return result;
	}

	public NodeMap getRectypeMap() {
		// Null when the combo box has no entries.
		return inputPanel.getRectypeMap();
	}

	static class InputPanel extends JPanel {
		JLabel LrectypeMap;
		JComboBox CBrectypeMap;
		JTextField TFinput;
		JLabel Linput;
		JLabel Lproblem;
		String problemText;
		List forbiddenValues;
		NodeRecordTypeMapField parentMapField;
		private final RecordTypeDialog dialog;

		public InputPanel(RecordTypeDialog dialog) {
			this.dialog = dialog;
			LrectypeMap = null;
			CBrectypeMap = null;
			TFinput = null;
			Linput = null;
			Lproblem = null;
			problemText = null;
			forbiddenValues = null;
			parentMapField = null;
			initialize();
		}

		public void preInitialize(String inputTxt, String problemTxt, List forbidden, NodeRecordTypeMapField parentmapfield) {
			forbiddenValues = forbidden;
			problemText = problemTxt;
			getLinput().setText(inputTxt);
			// The current text is checked at once, so OK reflects the field as shown, including
			// text left from an earlier showing.
			new MyDocumentListener().checkValidity();
			parentMapField = parentmapfield;
			refreshCBrectypeMap(parentMapField);

		}

		protected void refreshCBrectypeMap(NodeRecordTypeMapField parentField) {
			getCBrectypeMap().removeAllItems();
			Iterator i = StaticNodeMapPool.getNodeMapIterator();
			while (i.hasNext()) {
				NodeMap m = (NodeMap) i.next();
				// Keeps every non-root map that has no parent or whose parent is this field, so
				// maps belonging to other fields are left out; the pool's order is kept.
				if(!m.isRoot() && (m.getParent()==null || m.getParent()==parentField))
					getCBrectypeMap().addItem(m);
			}
		}

		public void addNewMap(NodeMap map) {
			// Rebuilds first so the new map is in the list, if it passes the filter, before it is
			// selected.
			refreshCBrectypeMap(parentMapField);
			getCBrectypeMap().setSelectedItem(map);
		}

		public void setInitialValues(String txt, NodeMap rectypemap) {
			getTFinput().setText(txt);
			getCBrectypeMap().setSelectedItem(rectypemap);
		}

		public String getText() {
			return TFinput.getText().trim();
		}
    
		public NodeMap getRectypeMap() {
			return (NodeMap) getCBrectypeMap().getSelectedItem();
		}

		class MyDocumentListener implements DocumentListener {

			public void insertUpdate(DocumentEvent e) {
				checkValidity();

			}

			public void removeUpdate(DocumentEvent e) {
				checkValidity();
			}

			/**
			 * Attribute changes leave the text as it is, so no check is needed.
			 */
			public void changedUpdate(DocumentEvent e) {
			}

			protected void checkValidity() {
				// Example: with forbidden holding "ABC", the input " abc " trims to "abc", matches
				// ignoring case, shows problemText and disables OK; input of only spaces gets the
				// empty-field message instead.
				String txt = getTFinput().getText().trim();
				if (txt.length() == 0) {
					showProblem("The input field is empty.");
					return;
				}
				Iterator i = forbiddenValues.iterator();
				boolean isProblem = false;
				while (i.hasNext()) {
					// Compares through toString, so the list may hold objects other than strings.
					String s = i.next().toString();
					if (s.equalsIgnoreCase(txt)) {
						showProblem(problemText);
						isProblem = true;
						break;
					}
				}
				if (!isProblem)
					clearProblem();
			}
		}

		protected void initialize() {
			// Three rows in a two-column grid: the problem message across both columns, then the
			// value label and text field, then the map label and combo box. Only the message and
			// the text field stretch horizontally.
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			setLayout(gridbag);

			// ***** init problem label

			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			c.weightx = 1.0;
			c.insets = new Insets(3, 3, 3, 3);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.NORTHWEST;
			gridbag.setConstraints(getLproblem(), c);
			add(getLproblem());
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			c.gridwidth = 1;
			// **** init input label
			c.gridy++;
			gridbag.setConstraints(getLinput(), c);
			add(getLinput());

			// **** init input text field
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(3, 0, 3, 3);
			gridbag.setConstraints(getTFinput(), c);
			add(getTFinput());

			c.insets = new Insets(3, 3, 3, 3);
			// The combo box takes these reset values, so it keeps its preferred width.
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			c.gridwidth = 1;
			// **** init map  label
			c.gridy++;
			c.gridx = 0;
			gridbag.setConstraints(getLrectypeMap(), c);
			add(getLrectypeMap());
			
			// **** init map combo box
			c.gridx = 1;
			c.insets = new Insets(3, 0, 3, 3);
			gridbag.setConstraints(getCBrectypeMap(), c);
			add(getCBrectypeMap());
		}

		protected void showProblem(String txt) {
			getLproblem().setIcon(StaticImageProvider.problemIcon);
			getLproblem().setText(txt);
			// OK follows the latest check: disabled here, enabled again by clearProblem.
			dialog.getBok().setEnabled(false);
		}

		protected void clearProblem() {
			getLproblem().setIcon(null);
			// A single space keeps the label's text height, so the rows do not shift when a
			// problem appears or clears.
			getLproblem().setText(" ");
			dialog.getBok().setEnabled(true);
		}

		protected JLabel getLrectypeMap() {
			if (LrectypeMap == null) {
				LrectypeMap = new JLabel("Map: " );
			}
			return LrectypeMap;
		}

		protected JComboBox getCBrectypeMap() {
			if (CBrectypeMap == null) {
				CBrectypeMap = new JComboBox();
			}
			return CBrectypeMap;
		}

		protected JTextField getTFinput() {
			if (TFinput == null) {
				TFinput = new JTextField(20);
				// Every insertion or removal of text runs checkValidity through this listener.
				TFinput.getDocument().addDocumentListener(new MyDocumentListener());
			}
			return TFinput;
		}

		protected JLabel getLinput() {
			if (Linput == null) {
				Linput = new JLabel();
			}
			return Linput;
		}

		protected JLabel getLproblem() {
			if (Lproblem == null) {
				Lproblem = new JLabel(" ");
				// The small preferred width keeps long messages from widening the dialog, while
				// the horizontal fill still gives the label the full row.
				Lproblem.setPreferredSize(new Dimension(5, 16));
			}
			return Lproblem;
		}

	}

}
