/*
 * Builds a form from a converter's configuration parameters and turns the user's choices into a
 * map of per-parameter default actions. Each parameter gets a label, an action combo (Keep,
 * Remove, Set All, Set Unset), an input control matching its type and a separator. Controls are
 * found later by component name: the input has the parameter name, and the combo has the same name
 * plus "-actions". The converter name is stored as the data panel's name. ComponentDisabler
 * enables an input only while its combo is on Set All or Set Unset. getConverterDefaults asks
 * ConverterFactory for the parameter list again and reads the controls.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.converter.ConfigInformationParameter;
import com.ibm.vse.converter.ConverterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

/**
 * This panel enables setting the ConfigInformationParameter defaults of a
 * converter.
 */

public class ConverterDefaultsPanel extends JPanel {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF9 "
			+ "(C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted"
			+ " Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Example Corp.";

	/**
	 * Inner panel cleared and refilled by fillDataPanel; its component name holds the current
	 * converter name.
	 */
	JPanel dataPanel;

	JDialog parent;

	public ConverterDefaultsPanel(JDialog p, String convName) {
		parent = p;
		// dataPanel must exist before fillDataPanel runs, because that method works on it.
		initConverterPanel();
		fillDataPanel(convName);
	}

	protected void initConverterPanel() {
		dataPanel = new JPanel();
		// A 3-pixel empty margin sits outside the etched border.
		setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), BorderFactory
				.createEtchedBorder()));
		setLayout(new BorderLayout());
		add(dataPanel, BorderLayout.CENTER);
	}

	protected void fillDataPanel(String convName) {
		getDataPanel().removeAll();
		// The name is set before the placeholder check, so getConverterName also returns "<not
		// set>".
		getDataPanel().setName(convName); // remember converter name

		if (convName.equals("<not set>")) {
			// validate and repaint are needed after removeAll, or the old controls stay on screen.
			getDataPanel().validate();
			getDataPanel().repaint();
			return;
		}

		List l = ConverterFactory.getConfigInformationForConverter(convName);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		dataPanel.setLayout(gridbag);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(3, 5, 3, 5);

		// A null list and an empty list are told apart here: null means the converter does not
		// support these parameters, empty means it has none.
		if (l == null) {
			JLabel lab = new JLabel("This Converter does not support ConfigInformations.");
			c.gridx = 0;
			gridbag.setConstraints(lab, c);
			getDataPanel().add(lab);
		} else if (l.size() == 0) {
			JLabel lab = new JLabel("This Converter is not configureable.");
			c.gridx = 0;
			gridbag.setConstraints(lab, c);
			getDataPanel().add(lab);
		} else {
			Iterator i = l.iterator();
			while (i.hasNext()) {
				// Each parameter takes three grid rows: label and combo, then the indented input,
				// then the separator. With two parameters, rows 0 to 5 are used and the glue label
				// lands on row 6.
				ConfigInformationParameter cip = (ConfigInformationParameter) i.next();

				JLabel lab = new JLabel(cip.getParameterName());
				lab.setToolTipText(cip.getParameterDescription());
				c.gridx = 0;
				gridbag.setConstraints(lab, c);
				getDataPanel().add(lab);
				JComboBox actions = new JComboBox();
				// The "-actions" suffix links the combo to its input control; ComponentDisabler
				// and getConverterDefaults both rely on this naming.
				actions.setName(cip.getParameterName() + "-actions");
				actions.addItem("Keep");
				actions.addItem("Remove");
				actions.addItem("Set All");
				actions.addItem("Set Unset");
				// Index order matters: getConverterDefaults maps indices 1 to 3 to actions, and
				// ComponentDisabler enables the input from index 2 up.
				actions.setSelectedIndex(0);
				// The listener is added after the initial selection, so setting Keep fires no
				// event to it.
				actions.addItemListener(componentDisabler);
				c.gridx = 1;
				gridbag.setConstraints(actions, c);
				getDataPanel().add(actions);

				c.insets = new Insets(3, 25, 3, 5);
				c.gridx = 0;
				c.gridy++;

				// parameter types: 1 and 2 text, 3 boolean, 4 enumeration
				if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRING
						|| cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER) {
					JTextField tf = new JTextField(10);
					tf.setName(cip.getParameterName());
					tf.setToolTipText(cip.getParameterDescription());
					// Inputs start disabled, matching the initial Keep selection.
					tf.setEnabled(false);
					gridbag.setConstraints(tf, c);
					getDataPanel().add(tf);
				} else if (cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN) {
					JCheckBox cb = new JCheckBox();
					cb.setName(cip.getParameterName());
					cb.setToolTipText(cip.getParameterDescription());
					cb.setEnabled(false);
					gridbag.setConstraints(cb, c);
					getDataPanel().add(cb);
				} else if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST) {
					JComboBox cb = new JComboBox();
					cb.setName(cip.getParameterName());
					cb.setToolTipText(cip.getParameterDescription());
					cb.setEnabled(false);
					// For optional parameters "<not set>" is the first entry and is selected by
					// default; getConverterDefaults skips it.
					if (cip.isOptional())
						cb.addItem("<not set>");
					Iterator si = cip.getParameterValueList().iterator();
					while (si.hasNext()) {
						String sn = (String) si.next();
						cb.addItem(sn);
					}
					gridbag.setConstraints(cb, c);
					getDataPanel().add(cb);
				} else
					System.out.println("Error: Unknown ConfigInformationParameter type: "
							+ cip.getParameterName() + "/" + cip.getParameterType());

				c.gridy++;
				c.insets = new Insets(3, 5, 3, 5);
				// The separator spans both columns and stretches across them; the following lines
				// reset the constraints for the next parameter.
				c.gridwidth = 2;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				JSeparator sepa = new JSeparator(SwingConstants.HORIZONTAL);
				gridbag.setConstraints(sepa, c);
				getDataPanel().add(sepa);
				c.gridy++;
				c.gridwidth = 1;
				c.fill = GridBagConstraints.NONE;
				c.weightx = 0;
			}
		}

		// The glue label has weight 1.0 in both directions and absorbs the spare space, so the
		// rows above stay packed at the top.
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.SOUTH;
		JLabel glue = new JLabel(" ");
		gridbag.setConstraints(glue, c);
		getDataPanel().add(glue);

		getDataPanel().validate();
		getDataPanel().repaint();
	}

	/**
	 * Returns null when the converter has no parameters. Otherwise the map is keyed by the
	 * upper-cased parameter name, and Keep rows are left out. For example, a parameter "Mode" set
	 * to Set All with text "x" gives key "MODE" mapped to ConverterDefaultsData(ACTION_SET_ALL,
	 * "MODE", "x"). Remove rows carry a null value.
	 */
	public HashMap getConverterDefaults() {
		HashMap defaults = new HashMap();

		String convName = getDataPanel().getName();
		List l = ConverterFactory.getConfigInformationForConverter(convName);
		if (l == null || l.size() == 0)
			return null;

		Iterator i = l.iterator();
		while (i.hasNext()) {
			ConfigInformationParameter cip = (ConfigInformationParameter) i.next();
			JComboBox c = (JComboBox) getDataPanelComponentByName(cip.getParameterName()
					+ "-actions");

			if (c.getSelectedIndex() == 0) // keep
				continue;

			int action = 0;
			String paramName = cip.getParameterName().toUpperCase();
			String paramValue = null;
			if (c.getSelectedIndex() == 1) // remove
				action = ConverterDefaultsData.ACTION_REMOVE;
			else if (c.getSelectedIndex() == 2) // SET ALL
				action = ConverterDefaultsData.ACTION_SET_ALL;
			else if (c.getSelectedIndex() == 3) // SET unset
				action = ConverterDefaultsData.ACTION_SET_UNSET;

			// Remove needs no value, so the input control is not read.
			if (action != ConverterDefaultsData.ACTION_REMOVE) {
				if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRING) {
					JTextField tf = (JTextField) getDataPanelComponentByName(cip
							.getParameterName());
					// Empty text drops the parameter from the map entirely, even under Set All or
					// Set Unset.
					if (tf.getText().length() <= 0)
						continue;
					paramValue = tf.getText();
				} else if (cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER) {
					JTextField tf = (JTextField) getDataPanelComponentByName(cip
							.getParameterName());
					if (tf.getText().length() <= 0)
						continue;
					paramValue = tf.getText();
				} else if (cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN) {
					JCheckBox cb = (JCheckBox) getDataPanelComponentByName(cip.getParameterName());
					// A check box always gives "true" or "false", so boolean parameters are never
					// skipped.
					if (cb.isSelected())
						paramValue = "true";
					else
						paramValue = "false";
				} else if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST) {
					JComboBox cb = (JComboBox) getDataPanelComponentByName(cip.getParameterName());
					String v = (String) cb.getSelectedItem();
					if (v.equals("<not set>"))
						continue;
					paramValue = (String) cb.getSelectedItem();
				}
				// Catches types matched by no branch above, which produce no value.
				if (paramValue == null)
					continue;
			}
			ConverterDefaultsData cdd = new ConverterDefaultsData(action, paramName, paramValue);
			// Two parameters whose names differ only in case share one key, and the later one
			// replaces the earlier.
			defaults.put(paramName, cdd);
		}

		return defaults;
	}

	public String getConverterName() {
		return getDataPanel().getName();
	}

	/**
	 * Linear scan over the data panel's direct children that returns the first one with a matching
	 * name, or null when none matches.
	 */
	protected Component getDataPanelComponentByName(String n) {
		Component[] cs = getDataPanel().getComponents();
		for (int x = 0; x < cs.length; x++) {
			Component c = cs[x];
			if (c.getName() != null && c.getName().equals(n))
				return c;
		}
		return null;
	}

	protected JPanel getDataPanel() {
		return dataPanel;
	}

	private final ComponentDisabler componentDisabler = new ComponentDisabler();

	class ComponentDisabler implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Component c = (Component) e.getSource();
			if (c == null || !(c instanceof JComboBox))
				return;

			String n = c.getName();
			if (n == null)
				return;
			JComboBox cb = (JComboBox) c;
			boolean enable;
			// Index 0 (Keep) and 1 (Remove) disable the input, while 2 (Set All) and 3 (Set Unset)
			// enable it.
			if (cb.getSelectedIndex() < 2)
				enable = false;
			else
				enable = true;
			if (n.endsWith("-actions"))
				n = n.substring(0, n.length() - "-actions".length());
			// The input is found by the combo name minus the suffix; a selection change fires both
			// a deselect and a select event, and each one works from the current selection, so the
			// outcome is the same.
			Component c2 = getDataPanelComponentByName(n);
			if (c2 == null)
				return;
			c2.setEnabled(enable);
		}
	}
}
