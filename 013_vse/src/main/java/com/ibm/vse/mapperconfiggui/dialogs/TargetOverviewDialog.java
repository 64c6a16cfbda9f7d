/*
 * Shows a modal dialog that lists the maps of a mapping configuration next to the table columns
 * each one needs in a target database, and can create all those tables. startDialog collects every
 * NodeMap of the tree into targetMaps, which fills the left list. Choosing a map, or changing the
 * database system, rebuilds the right list from that map's child fields. Column types come from
 * buildFieldDDL, which asks a field's to-target converter for a type for the chosen system and
 * otherwise falls back to VARCHAR of the field's map length. createTables builds one CREATE TABLE
 * statement per map that has target columns, shows them for confirmation, asks for connection
 * properties and runs them in the background.
 */
package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.converter.ConverterUtils;
import com.ibm.vse.converter.IDatabaseConverter;
import com.ibm.vse.mapperconfiggui.IBackgroundCallReturns;
import com.ibm.vse.mapperconfiggui.MapperConfigDatabaseIo;
import com.ibm.vse.mapperconfiggui.StaticProperties;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField;
import com.ibm.vse.mapperconfiggui.nodes.NodeReferenceField;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TargetOverviewDialog extends JDialog {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006"
			+ "  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
			+ " GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Passed to the superclass as owner and used again to center the dialog over it in initialize.
	 */
	private final JFrame parent;

	/**
	 * Holds the NodeMap objects from targetMaps; MyCellRenderer shows each one by its target, or
	 * by its name when the target is empty.
	 */
	private JList Lmaps;

	/**
	 * Holds display strings of the form "name  (type)" for the target columns of the map selected
	 * in Lmaps.
	 */
	private JList Lfields;

	/**
	 * Its selection is written to StaticProperties under "selectedDatabaseSystem" and read back
	 * from there whenever column types are computed.
	 */
	private JComboBox CBdbFormats;

	/**
	 * Filled by startDialog; createTables iterates it, so it relies on startDialog having run
	 * first.
	 */
	Vector targetMaps;

	/**
	 * create a dialog showing the target tables needed by the configuration
	 *
	 * @param parentFrame a window used as parent for this dialog
	 */
	public TargetOverviewDialog(final JFrame parentFrame) {
		// Modal, so setVisible(true) in startDialog blocks until Close hides the dialog.
		super(parentFrame, true);
		parent = parentFrame;
		initialize();
		setTitle("Target overview");
	}

	/**
	 * Start the dialog
	 *
	 * @param rootMap the mapping configuration in memory
	 */
	public void startDialog(final NodeRootMap rootMap) {
		// A new vector on each call, so reopening the dialog reflects the current state of the
		// tree.
		targetMaps = new Vector();
		// The depth-first walk reaches nested maps as well as top-level ones; every node that is
		// not a NodeMap is skipped.
		Enumeration e = rootMap.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof NodeMap) {
				targetMaps.add(o);
			}
		}
		Lmaps.setListData(targetMaps);
		// The field list stays empty until the user selects a map.
		Lfields.setListData(new Vector());
		setVisible(true);
	}

	/**
	 * GUI initialization
	 */
	protected void initialize() {

		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3),
				BorderFactory.createEtchedBorder()));

		JPanel buttonPanel_r = new JPanel();
		buttonPanel_r.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JPanel buttonPanel_l = new JPanel();
		buttonPanel_l.setLayout(new FlowLayout(FlowLayout.LEFT));

		JButton Bclose = new JButton("Close");
		Bclose.setMnemonic('c');
		Bclose.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// Close only hides the dialog, so the same instance can be shown again through
				// startDialog.
				setVisible(false);
			}
		});
		buttonPanel_r.add(Bclose);
		// Pressing Enter anywhere in the dialog triggers Close.
		getRootPane().setDefaultButton(Bclose);

		Vector knownDbSystems = new Vector();
		knownDbSystems.add("DB2");
		knownDbSystems.add("Informix");
		knownDbSystems.add("MSSQL");
		knownDbSystems.add("ORACLE");
		knownDbSystems.add("MySQL");
		// Choosing "Other" makes buildFieldDDLsub pass null as the database system instead of a
		// specific name.
		knownDbSystems.add("Other");
		CBdbFormats = new JComboBox(knownDbSystems);
		// A new system can change the column types, so the field list of the selected map is
		// rebuilt.
		CBdbFormats.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				String s = (String) CBdbFormats.getSelectedItem();
				if (s == null) {
					return;
				}
				StaticProperties.setProperty("selectedDatabaseSystem", s);
				mapListSelectionChanged();
			}
		});
		buttonPanel_l.add(CBdbFormats);
		JButton Bcreate = new JButton("Create all tables");
		Bcreate.setMnemonic('r');
		Bcreate.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				createTables();
			}
		});
		buttonPanel_l.add(Bcreate);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(buttonPanel_l, BorderLayout.WEST);
		buttonPanel.add(buttonPanel_r, BorderLayout.EAST);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Both scroll panes get equal weights and fill their cells, so the two lists share the
		// width evenly, side by side in columns 0 and 1.
		c.insets = new Insets(3, 3, 3, 3);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5;
		c.weighty = 0.5;

		c.gridx = 0;
		c.gridy = 0;
		panel.setLayout(gridbag);

		Lmaps = new JList();
		Lmaps.setCellRenderer(new MyCellRenderer(this));
		Lmaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Each selection change rebuilds Lfields for the newly selected map.
		Lmaps.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				mapListSelectionChanged();
			}
		});
		Lfields = new JList();
		Lfields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane mapScroller = new JScrollPane(Lmaps);
		JScrollPane fieldsScroller = new JScrollPane(Lfields);

		gridbag.setConstraints(mapScroller, c);
		panel.add(mapScroller);
		c.gridx = 1;
		gridbag.setConstraints(fieldsScroller, c);
		panel.add(fieldsScroller);

		getContentPane().add(panel, BorderLayout.CENTER);

		JLabel lab = new JLabel("List of targets needed for the current configuration:");
		getContentPane().add(lab, BorderLayout.NORTH);

		// Restores the saved choice; a saved value that is not in the list, such as the empty
		// default, leaves the first entry selected.
		String s = StaticProperties.getProperty("selectedDatabaseSystem", "");
		CBdbFormats.setSelectedItem(s);
		// Writes the effective selection back, so the property always holds one of the listed
		// names after initialization.
		StaticProperties.setProperty("selectedDatabaseSystem", (String) CBdbFormats.getSelectedItem());

		setSize(400, 400);
		setLocationRelativeTo(parent);
	}

	/**
	 * Map list selection changed, update field list
	 */
	protected void mapListSelectionChanged() {
		Lfields.removeAll();
		Object o = Lmaps.getSelectedValue();
		if (o == null) {
			return;
		}
		NodeMap nm = (NodeMap) o;
		Vector data = new Vector();
		Enumeration en = nm.children();
		while (en.hasMoreElements()) {
			AbstractNodeField f = (AbstractNodeField) en.nextElement();
			String fieldDDL = buildFieldDDL(f);
			if (fieldDDL != null) {
				// For example, a target field CUSTNO whose converter reports INTEGER is listed as
				// "CUSTNO  (INTEGER)".
				String newData = f.getName() + "  (" + fieldDDL + ")";
				data.add(newData);
			}
		}
		Lfields.setListData(data);
	}

	/**
	 * Show/run the create SQL dialog
	 */
	protected void createTables() {
		String s = StaticProperties.getProperty("selectedDatabaseSystem", "");
		if (s.equalsIgnoreCase("OTHER")) {
			s = null;
		}
		List sqlStatements = new ArrayList();
		String showAllSql = "";
		// Maps whose fields yield no target columns produce no statement.
		for (Iterator imaps = targetMaps.iterator(); imaps.hasNext(); ) {
			NodeMap nm = (NodeMap) imaps.next();
			Enumeration en = nm.children();
			List childDDLs = buildDdlForFields(en);
			if ((childDDLs != null) && (!childDDLs.isEmpty())) {
				String target = nm.getTarget();
				// The table name follows the same rule as the list renderer: the map's target, or
				// else its name.
				if (target == null || target.length() == 0) {
					target = nm.getName();
				}
				// Two forms of each statement are built: a compact one for execution, and a
				// formatted one with a semicolon for display, separated by blank lines.
				sqlStatements.add(createStatement(childDDLs, target, false));
				showAllSql += createStatement(childDDLs, target, true) + "\n\n";
			}
		}
		ShowSqlDialog dlg = new ShowSqlDialog(this, false);
		// If the user does not choose to send the statements, the overview dialog closes as well.
		boolean doSend = dlg.startDialog(showAllSql);
		if (!doSend) {
			setVisible(false);
			return;
		}
		Properties dbProps = new MappingIoDialog(this).showCreateTablesDialog();
		// A null result means the connection dialog was cancelled; the overview stays open.
		if (dbProps == null) {
			return;
		}
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(this);
		// callback invoked when the background table creation has finished
		IBackgroundCallReturns r = new IBackgroundCallReturns() {
			// Hides the wait dialog and then reports either the failure text or success to the
			// user.
			public void backgroundCallReturns(final Object result, final Throwable throwable) {
				waitDlg.setVisible(false);
				if (throwable != null) {
					JOptionPane.showMessageDialog(TargetOverviewDialog.this,
							"<html>Create of database tables failed:<br>" + throwable.toString(), "Create failed",
							JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(TargetOverviewDialog.this, "The tables were successfully created",
							"Create finished", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		};
		// The background call is started before the wait dialog is shown; the callback hides it
		// again once creation finishes.
		MapperConfigDatabaseIo.createTables(dbProps, r, sqlStatements);
		waitDlg.setVisible(true);
	}

	/**
	 * Build a CREATE TABLE statement from the given column definitions
	 *
	 * @param childDDLs the column definitions
	 * @param target the table name
	 * @param forDisplay true to format the statement with line breaks and a trailing semicolon
	 * @return the statement, or null if there are no column definitions
	 */
	private String createStatement(final List childDDLs, final String target, final boolean forDisplay) {
		if ((childDDLs == null) || (childDDLs.isEmpty())) {
			return null;
		}
		// For example, columns "A INTEGER" and "B VARCHAR(8)" with table T give "CREATE TABLE T (
		// A INTEGER,    B VARCHAR(8))"; with forDisplay each column sits on its own line and ";\n"
		// follows the closing parenthesis.
		String sql = ("CREATE TABLE " + target + " (" + (forDisplay ? "\n" : ""));
		Iterator i = childDDLs.iterator();
		while (i.hasNext()) {
			String fDDL = (String) i.next();
			sql += "   " + fDDL;
			if (i.hasNext()) {
				sql += ", ";
			}
			sql += (forDisplay ? "\n" : "");
		}
		sql += ")" + (forDisplay ? ";\n" : "");
		return sql;
	}

	/**
	 * Build the column definitions for the fields that exist in the target
	 *
	 * @param en the fields of a map
	 * @return the column definitions
	 */
	protected List buildDdlForFields(final Enumeration en) {
		// Column order follows the map's child order; fields without a type are left out, so the
		// result may be empty but is never null.
		ArrayList result = new ArrayList();
		while (en.hasMoreElements()) {
			AbstractNodeField f = (AbstractNodeField) en.nextElement();
			String fieldDDL = buildFieldDDL(f);
			if (fieldDDL != null) {
				result.add(f.getName() + " " + fieldDDL);
			}
		}
		return result;
	}

	/**
	 * Returns null for fields absent from the target and for field types other than the three
	 * handled here; occurs index fields always become INTEGER.
	 */
	private String buildFieldDDL(final AbstractNodeField f) {
		if (!f.getExistsInTarget()) {
			return null;
		}
		String fieldDDL = null;
		if (f instanceof NodeDataField) {
			NodeDataField ndf = (NodeDataField) f;
			fieldDDL = buildFieldDDLsub(ndf);
		} else if (f instanceof NodeOccursIndexField) {
			fieldDDL = "INTEGER";
		} else if (f instanceof NodeReferenceField) {
			NodeReferenceField nrf = (NodeReferenceField) f;
			// A reference field takes the column type of the data field it points to.
			if ((nrf.getReferencedField() != null) && (nrf.getReferencedField() instanceof NodeDataField)) {
				NodeDataField ndf = (NodeDataField) nrf.getReferencedField();
				fieldDDL = buildFieldDDLsub(ndf);
			} else {
				// An unset reference, or one that points to something other than a data field, is
				// only logged, so its column is omitted.
				System.out.println("Error: referenced field not set or of invalid type: " + nrf.getReferencedField());
			}
		}
		return fieldDDL;
	}

	/**
	 * Asks the field's to-target converter for a type and falls back to VARCHAR whenever that
	 * yields nothing.
	 */
	private String buildFieldDDLsub(final NodeDataField ndf) {
		String fieldDDL = null;
		if ((ndf.getToTargetConverter() != null) && (ndf.getToTargetConverter().trim().length() > 0)) {
			String cnv = ndf.getToTargetConverter();
			int fieldLength = ndf.getLengthInMap().intValue();
			ConverterUtils.ConverterData cd = ConverterUtils.splitConverterString(cnv);
			// A null result means the converter string could not be split into a name and options.
			if (cd == null) {
				System.out.println("Invalid converter format: " + cnv);
			} else {
				try {
					Converter c = ConverterFactory.getConverterInstance(cd.converterName, cd.converterOptions);
					// Only converters that implement IDatabaseConverter can supply a type; any
					// other converter falls through to VARCHAR.
					if (c instanceof IDatabaseConverter) {
						IDatabaseConverter idbc = (IDatabaseConverter) c;
						String dbSys = StaticProperties.getProperty("selectedDatabaseSystem", "");
						// "Other" becomes null here, so getSqlDDL receives no specific database
						// system.
						if (dbSys.equalsIgnoreCase("OTHER")) {
							dbSys = null;
						}
						fieldDDL = idbc.getSqlDDL(dbSys, fieldLength);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			System.out.println("Field " + ndf.getName() + " has no converter set!");
		}
		if (fieldDDL == null) {
			// For example, a field of length 10 without a usable converter type becomes
			// "VARCHAR(10)".
			fieldDDL = "VARCHAR(" + ndf.getLengthInMap().intValue() + ")";
		}
		return fieldDDL;
	}

	/**
	 * Cell renderer showing the map names
	 */
	static class MyCellRenderer extends DefaultListCellRenderer {

		private final TargetOverviewDialog owner;

		MyCellRenderer(final TargetOverviewDialog owner) {
			this.owner = owner;
		}

		public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                                                      final boolean isSelected, final boolean cellHasFocus) {
			// The superclass call sets colors and selection state; only the text is replaced
			// afterwards.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The cast holds because Lmaps is only filled with NodeMap objects from targetMaps.
			String s = ((NodeMap) value).getTarget();
			if (s == null || s.length() == 0) {
				s = ((NodeMap) value).getName();
			}
			setText(s);
			return this;
		}
	}
}
