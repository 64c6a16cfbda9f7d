package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.converter.AbstractConverter;
import com.ibm.vse.converter.ConfigInformationParameter;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.converter.ConverterUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

/**
 * This class builds the Converter panel.<br>
 * The panel automatically shows all currently loaded Converters in a combo box.<br><br>
 * If the user selects a Converter the required additional information for that Converter
 * (ConfigInformations) are queried from the ConverterFactory and shown in editor fields for user
 * input.<br>
 * These informations are used to build a converterConfig String, which is returned by the
 * getConverterConfig() method.
 *  
 *
 */
public class ConverterPanel extends JPanel 
{
	/**
	 * The data panel's component name holds the current converter name; getConverterName() and
	 * getConverterConfig() read it back from there, not from this combo box.
	 */
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	JPanel dataPanel;
	JComboBox comboBox;
	JDialog parent;
	
	
	/**
	 * Standard constructor to build the panel.
	 * @param parent_ The dialog used as parent for the message boxes of this panel.
	 */
	public ConverterPanel(JDialog parent_) 
	{
		// Set before building the panel, so the button handlers always have an owner for their
		// message boxes.
		parent = parent_;
		initConverterPanel();
	}
	
	
	/**
	 * This method resets the Converter panel to initial configuration.<br>
	 * It selects the "< not set>" entry in the ComboBox, which automatically 
	 * resets the data panel with the ConfigInformations...<br>
	 *
	 */
	public void resetConverterPanel()
	{
		getComboBox().setSelectedIndex(0);
	}
	
	
	/**
	 * This method sets the values for this panel.<br>
	 * If the given value is not null or "" it tries to split the converterConfig string 
	 * and insert the values into the panel.<br>
	 * If the split failed an IllegalArgumentException is raised.<br><br>
	 * The given configString is a string representation of a Converter entry, like 
	 * <i>numericalRangeCheck(max="9999999", min="0")</i><br>
	 * This is split into the <i>converterName</i> (A numericalRangeCheck) and theConverter 
	 * parameters (something like a command line), which is parsed into each separate Converter 
	 * parameter. These parameters are inserted into the draw fields.<br>
	 *
	 */
	public void fillConverterPanel(String convConfig)
		throws IllegalArgumentException
	{
		ConverterUtils.ConverterData cd = null;
		
		if (convConfig == null || convConfig.trim().length() <= 0)
		{
			// When "<not set>" is already selected, setSelectedItem fires no SELECTED event, so
			// the data panel is rebuilt explicitly below.
			getComboBox().setSelectedItem("<not set>");
			fillDataPanel("<not set>", null);
			return;
		}
		
		cd = ConverterUtils.splitConverterString(convConfig);
		// if split failed, then set the panel to default values
		// and raise an exception
		if (cd == null)
		{
			// Index 0 is always "<not set>", because it is added before the sorted converter
			// names.
			resetConverterPanel();
			throw new IllegalArgumentException(
				"Invalid format of Converter parameter:\n"+convConfig);
		}
		
		// check if this is a valid converter name
		int x = getComboBox().getItemCount();
		// The name must match a combo entry exactly, case included; the entry "<not set>" also
		// matches here.
		boolean found = false;
		for (int y=0; y<x; y++)
		{
			String s = (String)getComboBox().getItemAt(y);
			if (s.equals(cd.converterName))
			{
				found = true;
				break;
			}
		}
		
		// converter name is not known, raise exception
		// and reset to default panel
		if (!found)
		{
			resetConverterPanel();
			throw new IllegalArgumentException(
				"Converter is not known: "+cd.converterName);
		}

		// Stays null when the converter string has no options; fillDataPanel then treats every
		// parameter as unset.
		HashMap hm = null;
		
		// split Converter parameters
		if (cd.converterOptions != null)
			hm = AbstractConverter.parseOptionString(cd.converterOptions);
		
		// setting the ComboBox should automatically fill the data panel
		getComboBox().setSelectedItem(cd.converterName);
		
		// Order matters: the combo change above rebuilds the panel with no values, and this second
		// rebuild fills in the parsed values. Swapping the two would leave the fields empty.
		fillDataPanel(cd.converterName, hm);
	}
	
	
	/**
	 * This method initializes the panel.
	 *
	 */
	protected void initConverterPanel()
	{
		dataPanel = new JPanel();

		// set a compound border for the panel
		setBorder(new CompoundBorder(
			BorderFactory.createEmptyBorder(3,3,3,3),
			BorderFactory.createEtchedBorder()));
		
		// create GridBagLayout
		GridBagLayout gridbag = new GridBagLayout();
		// The same constraints object is reused for every component; GridBagLayout.setConstraints
		// keeps a copy, so later changes to c do not affect components already added.
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);
		
		// build components
		
		// the Converter comboBox
		c.anchor = GridBagConstraints.NORTHWEST;
		comboBox = new JComboBox();
		comboBox.setMaximumRowCount(18);
		comboBox.setActionCommand("converterComboBox");
		comboBox.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					comboBoxItemChanged(e);
				}
			});
		
		// add the Converter names into the combo box
		comboBox.addItem("<not set>");
		List l = ConverterFactory.getConverterNames();
		// A TreeMap sorts the converter names and drops duplicates; "<not set>" stays first
		// because it was added earlier.
		TreeMap tm = new TreeMap();
		Iterator i = l.iterator();
		while (i.hasNext())
		{
			String n = (String)i.next();
			tm.put(n, n);
		}
		i = tm.keySet().iterator();
		while (i.hasNext())
		{
			String n = (String)i.next();
			comboBox.addItem(n);
		}
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5,5,5,5);
		gridbag.setConstraints(comboBox, c);
		add(comboBox);
		
		// the test button
		JButton Btest = new JButton("Test");
		Btest.setMnemonic('t');
		Btest.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					testButtonPressed(e);
				}
			});
		c.gridx = 1;
		gridbag.setConstraints(Btest, c);
		add(Btest);
		
		// the show button
		JButton Bshow = new JButton("Show");
		Bshow.setMnemonic('s');
		Bshow.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					showButtonPressed(e);
				}
			});
		c.gridx = 2;
		gridbag.setConstraints(Bshow, c);
		add(Bshow);
		
		// use glue to fill empty space
		JLabel glueLabel = new JLabel(" ");
		c.gridx = 3;
		// Only the glue column takes extra width, which keeps the combo box and both buttons
		// packed to the left.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(glueLabel, c);
		add(glueLabel);
		
		// the panel for the configinformation data
		dataPanel.setBorder(new CompoundBorder(
			BorderFactory.createEmptyBorder(3,3,3,3),
			BorderFactory.createEtchedBorder()));
		c.gridy = 1;
		c.gridx = 0;
		// The data panel spans all four columns of the first row: combo box, Test, Show and glue.
		c.gridwidth = 4; 
		c.weighty = 1.0;   
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(dataPanel, c);
		add(dataPanel);
		
		
	}
	
	
	/**
	 * In case the test button is pressed in this dialog a dummy Converter 
	 * with the current configuration is tried to instantiate and initialized.<br>
	 * A success or warning message box is given to the user.
	 * 
	 * 
	 */
	protected void testButtonPressed(ActionEvent e)
	{
		// With "<not set>" there is nothing to test, so no message box appears.
		if (getConverterName().equals("<not set>"))
			return;
			
		String error = null;
		try
		{
			// The created instance is discarded; only a thrown exception counts as a failed test.
			ConverterFactory.getConverterInstance(
				getConverterName(), getConverterConfig());
		}
		catch (Exception ex)
		{
			error = (ex.getMessage() != null) ? ex.getMessage() : ex.toString();
		}
		
		if (error != null)
		{
			String txt = getConverterName()+" test returned an error:\n"+error;
			JOptionPane.showMessageDialog(parent, txt, "Converter configuration test", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			String txt = getConverterName()+" was tested OK.";
			JOptionPane.showMessageDialog(parent, txt, "Converter configuration test", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	
	/**
	 * If the user selects this button the Converter configuration line 
	 * is shown in a messagebox.
	 *
	 */
	protected void showButtonPressed(ActionEvent e)
	{
		if (getConverterName().equals("<not set>"))
			return;
		String cfgLine = buildConfigLine();
		JOptionPane.showMessageDialog(
			parent, cfgLine, "Converter configuration line", JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	/**
	 * Converter ComboBox action performed.
	 *
	 */
	protected void comboBoxItemChanged(ItemEvent e) 
	{
		// only change panel if status changes to selected for the new item
		if (e.getStateChange() == ItemEvent.SELECTED) 
		{
			JComboBox cb = (JComboBox)e.getSource();
			String n = (String)cb.getSelectedItem();
			fillDataPanel(n, null);
		}
	}
	
	
	/**
	 * This method fills the data panel with editor fields for the
	 * parameters of the given Converter.
	 */
	protected void fillDataPanel(String convName, HashMap convOptions)
	{
		// Every call discards all editors, so any values typed into the old fields are lost.
		getDataPanel().removeAll();
		// This name becomes the converter name that later lookups read.
		getDataPanel().setName(convName);
		
		if (convName.equals("<not set>"))
		{
			getDataPanel().validate();
			getDataPanel().repaint();
			return;
		}
		
		// returns an empty list or null
		List l = ConverterFactory.getConfigInformationForConverter(convName);
		
		// create GridBagLayout
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// A fresh layout on every rebuild, because the old components were removed.
		dataPanel.setLayout(gridbag);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(3,5,3,5);
		
		// Converter does not support ConfigInformations
		if (l == null)
		{
			JLabel lab = new JLabel("This Converter does not support ConfigInformations.");
			c.gridx = 0;
			gridbag.setConstraints(lab, c);
			getDataPanel().add(lab);
		}
		// Converter has no parameters
		else if (l.size() == 0)
		{
			JLabel lab = new JLabel("This Converter is not configureable.");
			c.gridx = 0;
			gridbag.setConstraints(lab, c);
			getDataPanel().add(lab);
		}
		// Converter has parameters to be shown
		else
		{
			// An empty map lets the lookups below run without null checks.
			if (convOptions == null)
				convOptions = new HashMap();
			JLabel lab;
			
			Iterator i = l.iterator();
			while (i.hasNext())
			{
				ConfigInformationParameter cip = (ConfigInformationParameter)i.next();
				
				
				lab = new JLabel(cip.getParameterName());
				lab.setToolTipText(cip.getParameterDescription());
				c.gridx = 0;
				gridbag.setConstraints(lab, c);
				getDataPanel().add(lab);
				
				// create a text field if parameter type is string (1) or int (2)
				if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRING 
					|| cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER)
				{
					JTextField tf = new JTextField(10);
					// Each editor is named after its parameter; getConverterConfig() finds it
					// again by this name. If two parameters share a name, only the first editor is
					// found.
					tf.setName(cip.getParameterName());
					tf.setToolTipText(cip.getParameterDescription());
					c.gridx = 1;
					gridbag.setConstraints(tf, c);
					getDataPanel().add(tf);
					String cs = (String)convOptions.get(cip.getParameterName());
					if (cs != null)
						tf.setText(cs);
				}
				// create a checkbox if parameter is boolean (3)
				else if (cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN)
				{
					JCheckBox cb = new JCheckBox();
					cb.setName(cip.getParameterName());
					cb.setToolTipText(cip.getParameterDescription());
					c.gridx = 1;
					gridbag.setConstraints(cb, c);
					getDataPanel().add(cb);
					String cs = (String)convOptions.get(cip.getParameterName());
					if (cs != null)
					{
						// The checkbox stays unselected unless the value is recognized as true.
						if (AbstractConverter.isTrue(cs))
							cb.setSelected(true);
					}	
				}
				// create a combobox if parameter is a defined StringType (4)
				else if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST)
				{
					JComboBox cb = new JComboBox();
					cb.setName(cip.getParameterName());
					cb.setToolTipText(cip.getParameterDescription());
					// For optional parameters "<not set>" is the first entry and therefore the
					// default selection.
					if (cip.isOptional())
						cb.addItem("<not set>");
					Iterator si = cip.getParameterValueList().iterator();
					while (si.hasNext())
					{
						String sn = (String)si.next();
						cb.addItem(sn);
					}
					c.gridx = 1;
					gridbag.setConstraints(cb, c);
					getDataPanel().add(cb);
					
					String cs = (String)convOptions.get(cip.getParameterName());
					if (cs != null)
					{
						// The value is upper-cased before matching, so it selects only list
						// entries written in upper case; a value not in the non-editable list
						// leaves the selection unchanged.
						cb.setSelectedItem(cs.toUpperCase());
					}
				}
				else
				{
					// An unknown type gets only a label and no editor; getConverterConfig() skips
					// that type as well.
					System.out.println("Error: Unknown ConfigInformationParameter type: "
						+cip.getParameterName()+"/"+cip.getParameterType());
				}
				c.gridy++;
			}
		}
		
		// add a glue label to fill out the panel
		c.gridx = 0;
		c.weightx = 1.0;
		// The glue row takes the leftover height and pushes the parameter rows to the top.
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
	 * This method builds the Converter configuration line out of name and parameters.
	 *
	 */
	public String buildConfigLine()
	{
		// Returns null for "<not set>"; the Show button checks for this before calling.
		if (getConverterName().equals("<not set>"))
			return null;
		String cnvcfg = getConverterConfig();
		if (cnvcfg == null)
			cnvcfg = "";
		// A converter "conv" with string p = a, int q = 5 and an unchecked boolean r gives
		// conv(p="a",q=5,r=false). With no parameters it gives conv().
		return getConverterName()+"("+cnvcfg+")";
	}
	
	
	/**
	 * This method returns the Converter name currently used in the data panel.
	 *
	 */
	protected String getConverterName()
	{
		return getDataPanel().getName();
	}
	
	
	/**
	 * This method builds the Converter configuration string out of all
	 * Converter parameters currently set at this panel.<br>
	 * If the Converter has no parameters then null is returned.
	 */
	protected String getConverterConfig()
	{
		String convName = getDataPanel().getName();
		// The casts below assume fillDataPanel built the editors from this same list, with a
		// matching component type for each parameter type.
		List l = ConverterFactory.getConfigInformationForConverter(convName);
		
		if (l == null || l.size() == 0)
			return null;
		String convLine = "";
		
		
		Iterator i = l.iterator();
		while (i.hasNext())
		{
			ConfigInformationParameter cip = (ConfigInformationParameter)i.next();
			
			// string parameter, value is quoted
			if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRING)
			{
				JTextField tf = (JTextField)getDataPanelComponentByName(cip.getParameterName());
				// An empty text field leaves its parameter out of the line, while a boolean is
				// always written, as true or false.
				if (tf.getText().length() > 0)
					convLine += cip.getParameterName() 
						+ "=\"" + tf.getText() + "\",";
			}
			// int parameter
			else if (cip.getParameterType() == ConfigInformationParameter.TYPE_NUMBER)
			{
				JTextField tf = (JTextField)getDataPanelComponentByName(cip.getParameterName());
				if (tf.getText().length() > 0)
					convLine += cip.getParameterName() 
						+ "=" + tf.getText() + ",";
			}
			// boolean parameter
			else if (cip.getParameterType() == ConfigInformationParameter.TYPE_BOOLEAN)
			{
				JCheckBox cb = (JCheckBox)getDataPanelComponentByName(cip.getParameterName());
				convLine += cip.getParameterName() + "=";
				if (cb.isSelected())
					convLine += "true";
				else
					convLine += "false";
				convLine += ",";
			}
			// defined string parameter
			else if (cip.getParameterType() == ConfigInformationParameter.TYPE_STRINGLIST)
			{
				JComboBox cb = (JComboBox)getDataPanelComponentByName(cip.getParameterName());
				String v = (String)cb.getSelectedItem();
				// The "<not set>" entry of an optional value list means the parameter is left out.
				if (!v.equals("<not set>"))
					convLine += cip.getParameterName() 
						+ "=" + (String)cb.getSelectedItem() + ",";
			}
		}
		
		// Drops the comma after the last parameter; if nothing was written the result is "", not
		// null.
		if (convLine.endsWith(","))
			convLine = convLine.substring(0, convLine.length()-1);
		
		return convLine;
	}
	
	
	/**
	 * This method searches for a component by the specified name which should be
	 * a member of this panel. If a component is found, it is returned.<br>
	 * If no component is found by the specified name then <b>null</b> is returned.
	 * 
	 */
	protected Component getDataPanelComponentByName(String n)
	{
		Component[] cs = getDataPanel().getComponents();
		for (int x=0; x<cs.length; x++)
		{
			Component c = cs[x];
			// Labels and glue have no name and are skipped.
			if (c.getName() != null && c.getName().equals(n))
				return c;
		}
		return null;
	}
	
	
	/**
	 * This method returns <i>dataPanel</i>.
	 */
	protected JPanel getDataPanel()
	{
		return dataPanel;
	}
	
	
	/**
	 * This method returns <i>comboBox</i>.
	 */
	protected JComboBox getComboBox()
	{
		return comboBox;
	}

}
