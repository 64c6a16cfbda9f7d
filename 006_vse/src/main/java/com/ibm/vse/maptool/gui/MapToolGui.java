/*
 * Shows a record map's fields in an editable table and lets the user add, edit, delete, look up,
 * import and rename them, then export the map or hand control back for a new import. The table
 * model reads and writes `intMap.fields` directly, so a vector index and a table row index name
 * the same field. Each change to that vector is followed by the same steps: register or remove the
 * name in `fieldsChecker`, re-sort with `MapToolUtils.sortMap`, fire table events, and mark the
 * lookup dialog's list stale. `startDialog` shows the frame and then blocks its caller by polling
 * `choosedRetval` until the import button sets it. The exit path ends the JVM instead.
 */
package com.ibm.vse.maptool.gui;

import com.ibm.vse.maptool.FieldData;
import com.ibm.vse.maptool.MapData;
import com.ibm.vse.maptool.io.ExportMap;
import com.ibm.vse.maptool.io.MapToolUtils;
import com.ibm.vse.maptool.io.MapToolXMLIO;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Main editor window; one instance edits the single `MapData` passed to the constructor, and the
 * map's field vector is changed in place.
 */
public class MapToolGui
	extends JFrame {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp "
			+ "(C) Copyright Example Corp. 2005,2010  All Rights Reserved.";
	
	//
	// General  
	//
	
	private MapToolGuiFieldTableModel    fieldTableModel     = null;
	/**
	 * Zero means the window is still in use, and `startDialog` keeps polling while it is zero. In
	 * the shown code only the import button changes it, to 2. It is read and written only through
	 * the synchronized accessors, because the polling thread and the Swing event thread both touch
	 * it.
	 */
	private int                          choosedRetval       = 0;
	/**
	 * Created on the first lookup by `getLookupFieldDialog`. While it is null,
	 * `invalidateLookupData` has nothing to refresh.
	 */
	private MapToolGuiFieldLookupDialog  lookupDialog        = null;
	/**
	 * Registry of field names used for duplicate checks. Every add, delete or rename of a field in
	 * `intMap` is mirrored here so the checks stay correct.
	 */
	private MapToolGuiFieldsChecker      fieldsChecker       = null;
	/**
	 * The map being edited. Its `fields` vector is the table's backing data, and `sortMap`
	 * reorders it after each insertion.
	 */
	private MapData                      intMap              = null;

	
	//
	// GUI components...
	//

	// Buttons:
	private JButton changeMapInfoButton;
	private JButton lookupButton;
	private JButton appendButton;
	private JButton insertButton;
	private JButton actionMenuButton;
	private JButton exportButton;
	private JButton exitButton;
	private JButton importButton;
	private JButton deleteButton;
	private JButton BchangeButton;
	
	// Dialogs:
	private MapToolGuiFieldDataEditorDialog theFieldDataEditor = null;
	
	// Popup menus:
	private JPopupMenu actionsMenu = null;

	// Tables:
	private JTable fieldTable;
	
	// Panels:
	private JPanel fieldActionsPanel;
	private JPanel mapActionsPanel;

	// Labels:
	private JLabel lblMapInfo;
	private JLabel lblFieldInfo;
	private JLabel glueDummyLabel2;
	private JLabel glueDummyLabel1;
	
	// Scroll panes:
	private JScrollPane fieldsScrollPane;
	

	/**
	 * MapToolGui - constructor
	 */
	public MapToolGui(MapData map) {
		super();
		this.intMap = map;
		// The map is sorted before the checker and the table model are built, so the first rows
		// shown are already in sorted order.
		MapToolUtils.sortMap(intMap);
		fieldsChecker = new MapToolGuiFieldsChecker(intMap);		
		setName("MapToolGui");
		// Closing the window is left to the listener added in `initComponents`, which routes it
		// through the same confirmation as the Exit button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("MapToolGui - " + intMap.mapname);
		// `initComponents` must run before `postInitComponents`, because the latter uses the table
		// and scroll pane created here. It also creates the table model, so `intMap` and
		// `fieldsChecker` must already be set.
		initComponents();
		postInitComponents();
	}

	/**
	 * initComponents()
	 * 
	 * Called from the constructor.
	 */	
	private void initComponents() {

		fieldActionsPanel  = new JPanel();
		insertButton       = new JButton();
		appendButton       = new JButton();
		BchangeButton      = new JButton();
		deleteButton       = new JButton();
		mapActionsPanel    = new JPanel();
		changeMapInfoButton = new JButton();
		lookupButton           = new JButton();
		actionMenuButton       = new JButton();
		exportButton       = new JButton();
		exitButton         = new JButton();
		importButton       = new JButton();
		lblFieldInfo       = new JLabel();
		lblMapInfo         = new JLabel();
		fieldsScrollPane   = new JScrollPane();
		fieldTable         = new JTable();
		glueDummyLabel2    = new JLabel();
		glueDummyLabel1    = new JLabel();

		// Layout...
		getContentPane().setLayout(new GridBagLayout());
		
        // The window's close box is sent to the exit confirmation, so closing the window can end
        // the program.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });
        
		
	    //***********************************************
        //** The field actions panel:
	    //** - the down-left panel
	    //***********************************************
        // The panel...
        fieldActionsPanel.setLayout(new GridBagLayout());
        fieldActionsPanel.setBorder(new EtchedBorder());
        
        // The buttons...
        // insertButton...
        insertButton.setMnemonic('i');
        insertButton.setText("Insert");
        insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertButtonActionPerformed(e);
            }
        });
        // The four field buttons form a 2x2 grid in the panel: Edit at column 1, row 0; Insert at
        // column 0, row 1; Delete at column 1, row 1; Append is added with default grid position.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx      = 0;
        gridBagConstraints2.gridy      = 1;
        gridBagConstraints2.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets     = new Insets(5, 5, 5, 5);
        fieldActionsPanel.add(insertButton, gridBagConstraints2);
        
        // appendButton...
        appendButton.setMnemonic('a');
        appendButton.setText("Append");
        appendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets     = new Insets(5, 5, 5, 5);
        fieldActionsPanel.add(appendButton, gridBagConstraints3);
        
        // BchangeButton...
        BchangeButton.setMnemonic('e');
        BchangeButton.setText("Edit");
        BchangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BchangeButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx      = 1;
        gridBagConstraints9.gridy      = 0;
        gridBagConstraints9.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets     = new Insets(5, 5, 5, 5);
        fieldActionsPanel.add(BchangeButton, gridBagConstraints9);
        
        // deleteButton...
        deleteButton.setMnemonic('d');
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx      = 1;
        gridBagConstraints10.gridy      = 1;
        gridBagConstraints10.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets     = new Insets(5, 5, 5, 5);
        fieldActionsPanel.add(deleteButton, gridBagConstraints10);
		
        // Add to the layout...
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx      = 0;
        gridBagConstraints1.gridy      = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets     = new Insets(1, 7, 7, 7);
        getContentPane().add(fieldActionsPanel, gridBagConstraints1);

		
	    //***********************************************
        //** The map actions panel:
	    //** - the down-right panel
	    //***********************************************
        // The panel...
        mapActionsPanel.setLayout(new GridBagLayout());
        mapActionsPanel.setBorder(new EtchedBorder());
        
        // The buttons...
        // changeMapInfoButton...
        changeMapInfoButton.setMnemonic('c');
        changeMapInfoButton.setText("Change map info");
        changeMapInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeMapInfoButtonActionPerformed(e);
            }
        });
        // The map panel's grid is Lookup (0,0), Export (1,0), Change map info (0,1), and Actions
        // (1,1).
        GridBagConstraints mapActionsGridBagConstraints5 = new GridBagConstraints();
        mapActionsGridBagConstraints5.gridx      = 0;
        mapActionsGridBagConstraints5.gridy      = 1;
        mapActionsGridBagConstraints5.fill       = GridBagConstraints.HORIZONTAL;
        mapActionsGridBagConstraints5.insets     = new Insets(5, 5, 5, 5);
        mapActionsPanel.add(changeMapInfoButton, mapActionsGridBagConstraints5);
        
        // lookupButton...
        lookupButton.setMnemonic('l');
        lookupButton.setText("Lookup a field");
        lookupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lookupButtonActionPerformed(e);
            }
        });
        GridBagConstraints mapActionsGridBagConstraints8 = new GridBagConstraints();
        mapActionsGridBagConstraints8.gridx      = 0;
        mapActionsGridBagConstraints8.gridy      = 0;
        mapActionsGridBagConstraints8.fill       = GridBagConstraints.HORIZONTAL;
        mapActionsGridBagConstraints8.insets     = new Insets(5, 5, 5, 5);
        mapActionsPanel.add(lookupButton, mapActionsGridBagConstraints8);
        
        // actionMenuButton...
        actionMenuButton.setMnemonic('o');
		actionMenuButton.setText("Actions ...");
		// A mouse listener is used instead of an action listener because `showActionsMenu` needs
		// the click coordinates to place the popup at the pointer.
		actionMenuButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				showActionsMenu(e);
			}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
		});
		GridBagConstraints gridBagConstraintsminsb5a = new GridBagConstraints();
		gridBagConstraintsminsb5a.gridx = 1;
		gridBagConstraintsminsb5a.gridy = 1;
		gridBagConstraintsminsb5a.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsminsb5a.insets = new Insets(5, 5, 5, 5);
		mapActionsPanel.add(actionMenuButton, gridBagConstraintsminsb5a);
		
		// exportButton...
        exportButton.setMnemonic('x');
        exportButton.setText("Export");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportButtonActionPerformed(e);
            }
        });
        GridBagConstraints mapActionsGridBagConstraints11 = new GridBagConstraints();
        mapActionsGridBagConstraints11.gridx  = 1;
        mapActionsGridBagConstraints11.gridy  = 0;
        mapActionsGridBagConstraints11.fill   = GridBagConstraints.HORIZONTAL;
        mapActionsGridBagConstraints11.insets = new Insets(5, 5, 5, 5);
        mapActionsPanel.add(exportButton, mapActionsGridBagConstraints11);
        
        // Add to the layout...
        GridBagConstraints mapActionsGridBagConstraints1 = new GridBagConstraints();
        // The map panel sits in column 2, rows 2 and 3, mirroring the field panel. The glue labels
        // in columns 1 and 3 push it apart from its neighbours.
        mapActionsGridBagConstraints1.gridx      = 2;
        mapActionsGridBagConstraints1.gridy      = 2;
        mapActionsGridBagConstraints1.gridheight = 2;
        mapActionsGridBagConstraints1.fill       = GridBagConstraints.HORIZONTAL;
        mapActionsGridBagConstraints1.insets     = new Insets(1, 0, 7, 7);
        getContentPane().add(mapActionsPanel, mapActionsGridBagConstraints1);

		
        //***********************************************
        //** The down-right exit button:
        //***********************************************
        exitButton.setMnemonic('t');
        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitButtonActionPerformed(e);
            }
        });
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        // Exit and "Import new" stack in the rightmost column 4, with Import in row 2 above Exit
        // in row 3.
        gridBagConstraints15.gridx      = 4;
        gridBagConstraints15.gridy      = 3;
        gridBagConstraints15.fill       = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets     = new Insets(2, 0, 10, 7);
        getContentPane().add(exitButton, gridBagConstraints15);
        
		
        //***********************************************
        //** The -import new- button:
        //***********************************************
        importButton.setMnemonic('n');
        importButton.setText("Import new");        
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importButtonActionPerformed(e);
            }
        });
        GridBagConstraints jPanel2GridBagConstraints9 = new GridBagConstraints();
        jPanel2GridBagConstraints9.gridx      = 4;
        jPanel2GridBagConstraints9.gridy      = 2;
        jPanel2GridBagConstraints9.fill       = GridBagConstraints.HORIZONTAL;
        jPanel2GridBagConstraints9.insets     = new Insets(12, 0, 2, 7);
        getContentPane().add(importButton, jPanel2GridBagConstraints9);
        
		
        // The labels...
        lblFieldInfo.setText("Field options");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx  = 0;
        gridBagConstraints6.gridy  = 1;
        gridBagConstraints6.fill   = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(4, 7, 0, 7);
        getContentPane().add(lblFieldInfo, gridBagConstraints6);
        lblMapInfo.setText("Map options");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx  = 2;
        gridBagConstraints16.gridy  = 1;
        gridBagConstraints16.fill   = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new Insets(4, 0, 0, 0);
        getContentPane().add(lblMapInfo, gridBagConstraints16);
        
        // The Table:
        fieldTable.setName("fieldTable");
        fieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        fieldTable.setIntercellSpacing(new Dimension(6, 3));
        // The model is created lazily here, binding the table to `intMap`.
        fieldTable.setModel(getfieldTableModel());
        // Multiple selection is allowed because Delete removes every selected row. Edit and Insert
        // use only the first selected row.
        fieldTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // The position column will be rendered by the DecimalPosColumnRenderer class...
        fieldTable.getColumnModel().getColumn(4).setCellRenderer(new DecimalPosColumnRenderer());

        // for the type column, use a combobox...
        TableColumn col = fieldTable.getColumnModel().getColumn(3);
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("STRING");
        comboBox.addItem("UNSIGNED");
        comboBox.addItem("SIGNED");
        comboBox.addItem("PACKED");
        comboBox.addItem("UPACKED");
        comboBox.addItem("ZONED");
        comboBox.addItem("UZONED");
        comboBox.addItem("BINARY");
        comboBox.addItem("INVALID");
        col.setCellEditor(new DefaultCellEditor(comboBox));

        // Integer cells are edited with a whole number field...
        WholeNumberField numberField = new WholeNumberField(0, 5);
        numberField.setHorizontalAlignment(JTextField.RIGHT);
        // The editor returns the field's numeric value as an `Integer` instead of the editor's
        // text, so Integer-typed columns receive an `Integer`.
        DefaultCellEditor intEditor = new DefaultCellEditor(numberField) {
				@Override
				public Object getCellEditorValue() {
					return new Integer(numberField.getValue());
				}
			};
        // This editor applies to every column whose model class is `Integer`.
        fieldTable.setDefaultEditor(Integer.class, intEditor);
        
        // Add to the scroll pane...
        fieldsScrollPane.setViewportView(fieldTable);
        
        // Add it to the layout...
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx       = 0;
        gridBagConstraints21.gridy       = 0;
        gridBagConstraints21.gridwidth   = 5;
        gridBagConstraints21.fill        = GridBagConstraints.BOTH;
        gridBagConstraints21.weighty     = 0.1;
        gridBagConstraints21.insets      = new Insets(5, 5, 0, 7);
        // The table spans all five content columns in row 0. It is the only component with
        // vertical weight, so it takes the extra height when the window grows.
        getContentPane().add(fieldsScrollPane, gridBagConstraints21);
                
 
        // Dummy labels used to fill the gaps...
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 2;
        gridBagConstraints23.fill  = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.weightx = 0.5;
        // Empty labels with horizontal weight 0.5 each share the extra width of row 2, spacing out
        // the panels and buttons.
        getContentPane().add(glueDummyLabel2, gridBagConstraints23);
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 3;
        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.fill  = GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.weightx = 0.5;
        getContentPane().add(glueDummyLabel1, gridBagConstraints24);

        pack();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size set by `pack()` is replaced by a fixed 720x527, and the window is then centred.
        // On a 1920x1080 screen the location is ((1920-720)/2, (1080-527)/2) = (600, 276), using
        // integer division.
        setSize(new Dimension(720, 527));
        setLocation((screenSize.width-720)/2, (screenSize.height-527)/2);
	}

	
	/**
	 * postInitComponents()
	 * 
	 * Called from the constructor.
	 */
	private void postInitComponents() {
		// Add the column header of the table into the scroll pane...
		fieldsScrollPane.setColumnHeaderView(fieldTable.getTableHeader());
		// Backing-store mode repaints by copying from an offscreen buffer when the table scrolls.
		fieldsScrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
	}
	
	
	/**
	 * exitButtonActionPerformed()
	 */
	private void exitButtonActionPerformed(ActionEvent e) {
		// Only Yes exits; No or closing the confirmation cancels. System.exit ends the program
		// without startDialog returning.
		if (JOptionPane.showConfirmDialog(this, "Do you really want to exit?",
				"About to exit", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The frame is hidden before `System.exit`, so it disappears before the JVM shuts down.
		this.setVisible(false);
		System.exit(0);
	}

	
	/**
     * -importButtonActionPerformed()
	 */
	private void importButtonActionPerformed(ActionEvent e) {		
		if (JOptionPane.showConfirmDialog(this, "Do you really want to exit and import a new map?", 
				"Exit", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// Setting 2 releases the polling loop in `startDialog`, which then returns 2 to its
			// caller. The frame is only hidden here, not disposed.
			setReturnVal(2);
			this.setVisible(false);
		}		
	}

	
    /**
     * -insertMapButtonActionPerformed()
     */
    private void insertMapButtonActionPerformed() {
		// A null result, for example from a cancelled file choice, ends the action with nothing
		// changed.
		File xmlFile = MapToolGuiFileChooser.getTheClass().startOpenDialog("xml");
		if (xmlFile == null) return;
		
		MapToolXMLIO xmlioHandler = new MapToolXMLIO();		
		// A return code of 3 from the import is treated as failure. Any other code continues with
		// the map returned by `getTheMap`.
		if (xmlioHandler.importXmlFile(xmlFile) == 3) {
			showErrorMsg("An error occured while importing a XML file.\n" +
					"Please provide a well-formed XML file.");
			return;
		}
		
		Object[] optionValues = { "Append map to end", "Overlay (insert at offset 0)", "Insert at position" };
		// The result is the index of the chosen option: 0 append, 1 overlay, 2 position. Closing
		// the dialog returns -1, which matches no branch, so `atOffset` stays 0, the same as
		// overlay.
		int selectipnVal = JOptionPane.showOptionDialog(this,
				"Where do you want the map to be inserted?\n",
				"Insert a map", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, optionValues, optionValues[1]);
		
		int atOffset = 0;
		if (selectipnVal == 0) {
			// An empty map is appended to at offset 0...
			if (intMap.fields.size() > 0) {
				FieldData lastField = (FieldData)intMap.fields.elementAt(intMap.fields.size()-1);			
				// Append starts at the end of the last vector element. For example, a last field
				// at offset 40 with length 8 gives 48.
				atOffset = lastField.offset.intValue() + lastField.length.intValue();
			}
		} else if (selectipnVal == 1) {
			atOffset = 0;
		} else if (selectipnVal == 2) {
			String offsetValStr = JOptionPane.showInputDialog(this, "Enter the offset to insert the map at: ");
			try {
				// A cancelled prompt gives null, and `parseInt` throws on null or non-numeric
				// text. The error is shown and `atOffset` keeps 0.
				atOffset = Integer.parseInt(offsetValStr);
			} catch(Exception exc) {
				showErrorMsg("The value you entered is'nt a valid number, setting offset to 0.");
			}
		}
		
		// Add the imported fields...
		MapData newMap = xmlioHandler.getTheMap();
		MapToolUtils.sortMap(newMap);
		
		// Set new field offsets...
		int nextOffset = atOffset;
		int i;
		// Imported fields are laid end to end from `atOffset`, and their own offsets are replaced.
		// For example, lengths 4 and 10 at 48 become offsets 48 and 58.
		for (i=0; i<newMap.fields.size(); i++) {
			FieldData newFld = (FieldData)newMap.fields.elementAt(i);
			newFld.offset = new Integer(nextOffset);
			nextOffset += newFld.length.intValue();
		}

		// Add the new fields...
		boolean warningMsg1 = false;
		// This is the index of the first row about to be appended, used for the insert event
		// below.
		int row = intMap.fields.size();
		for (i=0; i<newMap.fields.size(); i++) {
			FieldData newFld = (FieldData)newMap.fields.elementAt(i);
			// A clashing name gets asterisks until it is unique, for example "AMT" becomes "AMT*",
			// or "AMT**" if "AMT*" is also taken. Because each name is registered at once, clashes
			// within the imported map itself are renamed too.
			while (fieldsChecker.containsName(newFld.name)) {
				newFld.name = newFld.name + "*";
				warningMsg1 = true;
			}
			intMap.fields.addElement(newFld);
			fieldsChecker.addName(newFld);
		} 

		// Show the new fields...
		getfieldTableModel().fireTableRowsInserted(row, intMap.fields.size()-1);
		MapToolUtils.sortMap(intMap);
		getfieldTableModel().fireTableRowsUpdated(0, intMap.fields.size()-1);
		
		// Refresh field lookup data and select anything final action...
		invalidateLookupData();
		selectAnything();
		
		// Show additional warning message...
		if (warningMsg1 == true) {
			showErrorMsg("Note: Some imported fields have names that were already used in your map.\n" +
					"The doublettes were renamed into 'fieldname' and following asterixes.");
		}
	}
	
	
	/**
     * -exportButtonActionPerformed()
	 */
	private void exportButtonActionPerformed(ActionEvent e) {
		new ExportMap(this).exportTheMap(intMap);
	}


	/**
     * -changeMapInfoButtonActionPerformed()
	 */
	private void changeMapInfoButtonActionPerformed(ActionEvent e) {
		new MapToolGuiMapDataEditorDialog(this).startChangeMapData(intMap);
		setTitle("MapToolGui - " + intMap.mapname);
	}

	
	/**
     * -lookupButtonActionPerformed()
	 */
	private void lookupButtonActionPerformed(ActionEvent e) {
		// A negative result means no field was chosen. Otherwise the result is the row index of
		// the chosen field.
		int pos = getLookupFieldDialog().startDialog();
		if (pos >= 0) {
			getfieldTable().getSelectionModel().clearSelection();
			// Selection is replaced by the single found row, and the table is scrolled so that row
			// is in view.
			getfieldTable().getSelectionModel().addSelectionInterval(pos, pos);
			scrollToForeground(pos);
		}
	}

	
	/**
     * -deleteButtonActionPerformed()
	 */
	private void deleteButtonActionPerformed(ActionEvent e) {		
		FieldData data = null;
		int[] selRows = null;

		// Selected table row numbers are used directly as indices into `intMap.fields`. An empty
		// selection does nothing.
		if ((selRows = getfieldTable().getSelectedRows()).length == 0) return;

		// Sort selected rows...
		Arrays.sort(selRows);
		
		// Delete from the table, last selected row first...
		for (int i=selRows.length-1; i>-1; i--) {
			// Rows are removed from the highest index down so that earlier removals don't shift
			// the rows still to be removed. With rows 2 and 5 selected, row 5 goes first; removing
			// row 2 first would move the old row 5 to index 4.
			data = (FieldData)intMap.fields.elementAt(selRows[i]);
			// The name is unregistered from the element before it leaves the vector.
			fieldsChecker.removeName(data.name);
			intMap.fields.remove(selRows[i]);
			getfieldTableModel().fireTableRowsDeleted(selRows[i], selRows[i]);
			resizeTableColumns();
		}
		invalidateLookupData();
	}

	
	/**
     * -BchangeButtonActionPerformed()
	 */
	private void BchangeButtonActionPerformed(ActionEvent e) {
		// Only the first selected row is edited. Minus one means no selection, and the method
		// returns.
		int rowNr = getfieldTable().getSelectedRow();
		if (rowNr < 0) return;

		FieldData data = (FieldData)intMap.fields.elementAt(rowNr);
		String winTitle = "Edit field - " + data.name;
		// The old name is copied because the editor changes `data` in place, and `changeName`
		// needs both the old and the new name.
		String prevName = new String(data.name);
		
		// A non-null result means the user confirmed the edit. The field object was already
		// changed, so only the table, lookup list, checker and column widths are refreshed.
		if (getFieldDataEditor().startDialog(data, winTitle, "Change", fieldsChecker) != null) {				
			getfieldTableModel().fireTableRowsUpdated(rowNr, rowNr);
			invalidateLookupData();
			fieldsChecker.changeName(prevName, data.name);
			resizeTableColumns();
		}
	}

	
	/**
     * -insertButtonActionPerformed()
	 */
	private void insertButtonActionPerformed(ActionEvent e) {
		// The selected row decides the suggested offset of the new field.
		int rowNr = getfieldTable().getSelectedRow();
		
		FieldData data = new FieldData();
		data.name = new String("");
		data.type = new Integer(MapToolUtils.getTypeNrByStr("STRING"));
		data.length = new Integer(0);
		
		// No selection or first row: insert at offset 0...
		if (rowNr <= 0 || intMap.fields.size() == 0)
			data.offset = new Integer(0);
		else {
			// The suggested offset is the end of the row above the selection. For example, with
			// row 3 selected and row 2 at offset 20 with length 5, the new field starts at 25.
			FieldData predData = (FieldData)intMap.fields.elementAt(rowNr-1);
			data.offset = new Integer(predData.offset.intValue() + predData.length.intValue());
		}
					
		if (getFieldDataEditor().startDialog(data, "Insert a field", "Insert", fieldsChecker) != null) {			
			// The field is appended and then moved into place by `sortMap`. Since any row index
			// may change, every row is reported as updated.
			intMap.fields.addElement(data);
			getfieldTableModel().fireTableRowsInserted(intMap.fields.size()-1, intMap.fields.size()-1);
			MapToolUtils.sortMap(intMap);
			getfieldTableModel().fireTableRowsUpdated(0, intMap.fields.size()-1);
			// The name is registered only after the user confirmed the insert, so a cancelled
			// dialog leaves the checker untouched.
			fieldsChecker.addName(data);
			invalidateLookupData();
			selectAnything();
			resizeTableColumns();
		}
	}
	
	
	/**
     * -appendButtonActionPerformed()
	 */
	private void appendButtonActionPerformed(ActionEvent e) {			
		// The new field starts where the last vector element ends, or at 0 when the map is empty.
		int predOffset = -1;
		if (intMap.fields.size() > 0) {
			FieldData lastData = (FieldData)intMap.fields.elementAt(intMap.fields.size()-1);
			predOffset = lastData.offset.intValue() + lastData.length.intValue();
		} else {
			predOffset = 0;
		}
		
		FieldData data = new FieldData();
		data.name = new String("");
		data.length = new Integer(0);
		data.type = new Integer(MapToolUtils.getTypeNrByStr("STRING"));
		data.offset = new Integer(predOffset);

		
		// On confirmation the field follows the same add, sort, refresh and register steps as
		// Insert.
		if (getFieldDataEditor().startDialog(data, "Append a field", "Append", fieldsChecker) != null) {		
			intMap.fields.addElement(data);
			getfieldTableModel().fireTableRowsInserted(intMap.fields.size()-1, intMap.fields.size()-1);
			MapToolUtils.sortMap(intMap);
			getfieldTableModel().fireTableRowsUpdated(0, intMap.fields.size()-1);
			fieldsChecker.addName(data);
			invalidateLookupData();
			selectAnything();
			resizeTableColumns();
		}

	}

	
    /**
     * -closeDialog()
     */
    private void closeDialog(WindowEvent evt) {
        // Closing the window behaves exactly like pressing Exit, including the confirmation.
        exitButtonActionPerformed(null);
    }
	
	
	/**
	 * -getExitButton()
	 */
	public JButton getExitButton() {
		return exitButton;
	}

	
	/**
	 * -getFieldTable()
	 */
	public JTable getFieldTable() {
		return fieldTable;
	}

	
	/**
	 * -getInsertButton()
	 */
	public JButton getInsertButton() {
		return insertButton;
	}
	
	
	/**
	 * -getInsertMapButton()
	 */
	public JButton getInsertMapButton() {
		// Returns the "Actions ..." button, whose menu contains the insert-map item.
		return actionMenuButton;
	}
	
	
	/**
	 * -getImportButton()
	 */
	public JButton getImportButton() {
		return importButton;
	}
	
	
	/**
	 * -getExportButton()
	 */
	public JButton getExportButton() {
		return exportButton;
	}

	
	/**
	 * -getDeleteButton()
	 */	
	public JButton getDeleteButton() {
		return deleteButton;
	}

	
	/**
	 * -getLookupButton()
	 */
	public JButton getLookupButton() {
		return lookupButton;
	}

	
	/**
	 * -getChangeMapInfoButton()
	 */
	public JButton getChangeMapInfoButton() {
		return changeMapInfoButton;
	}
	
	
	/**
	 * -getBchangeButton()
	 */
	public JButton getBchangeButton() {
		return BchangeButton;
	}

	
	/**
	 * -getAppendButton()
	 */
	public JButton getAppendButton() {
		return appendButton;
	}
	
	
	/**
	 * -getFieldDataEditor()
	 */
	private MapToolGuiFieldDataEditorDialog getFieldDataEditor() {
		// One editor dialog is created on first use and reused for every Insert, Append and Edit.
		if (theFieldDataEditor==null)
			theFieldDataEditor = new MapToolGuiFieldDataEditorDialog(this);
		return theFieldDataEditor;
	}
	

	/**
	 * -getReturnVal()
	 */
	private synchronized int getReturnVal() {
		return choosedRetval;
	}
	
	
	/**
	 * -invalidateLookupData()
	 */
	public void invalidateLookupData() {
		// Does nothing until the lookup dialog has been created.
		if (lookupDialog != null) lookupDialog.invalidateListDatas();
	}
	
	
	/**
	 * -resizeTableColumns()
	 */
	public void resizeTableColumns() {
		
		// Each column gets a width that fits its header and widest cell, measured by asking the
		// header and cell renderers for their preferred sizes.
		MapToolGuiFieldTableModel model = getfieldTableModel();
        JTable table = getfieldTable();
        
        int colNr = 0;
        for (colNr=0; colNr<table.getColumnModel().getColumnCount(); colNr++) {
            TableColumn column = table.getColumnModel().getColumn(colNr);

            Component comp = table.getTableHeader().getDefaultRenderer().
            		getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, 0);
            // Header width is padded by half. For example, a header whose preferred width is 60
            // counts as 90.
            int headerWidth = comp.getPreferredSize().width + comp.getPreferredSize().width / 2;
            
            int i = 0;
            int cellWidth = 0;
            for (i=0; i<table.getRowCount(); i++) {
            	// Each cell is rendered with the default renderer for the column's model class,
            	// and the widest preferred width across all rows is kept.
            	comp = table.getDefaultRenderer(model.getColumnClass(colNr)).
                		getTableCellRendererComponent(
                    			table, table.getValueAt(i, colNr), false, false, 0, colNr);
                cellWidth = Math.max(comp.getPreferredSize().width, cellWidth);
            }
            
            // Add some additional space for some columns...
            if (colNr == 0 || colNr == 3) {
            	// Columns 0 and 3 get 10 extra pixels. For example, a widest type cell of 70
            	// counts as 80, and with a 90 header the preferred width is 90.
            	cellWidth += 10;
            }

            // Overwrite maximum cell size and size of the header, if needed...
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
            
            // Set the min. column width...
            if (colNr != 0 && colNr != 5) {
                // Columns 0 and 5 get no minimum, so they can shrink when space is short. The
                // other columns cannot become narrower than their content.
                column.setMinWidth(Math.max(headerWidth, cellWidth));
            }
            
        }    // for (colNr=0; colNr<table.getColumnModel().getColumnCount(); colNr++)    		
	}
	
	
	/**
	 * -scrollToForeground()
	 */
	private void scrollToForeground(int rowNr) {
		JTable table = getfieldTable();
		JScrollPane scrollPane = this.fieldsScrollPane;		
		
		// The number of rows fitting into the area's height...
		int rowsCnt = scrollPane.getHeight() / table.getRowHeight();
		int width   = scrollPane.getWidth();
		rowsCnt--;
		
		// If the table doesn't fill the space of the viewport -
		// just return...
		if(table.getRowCount() < rowsCnt) return;
		
		if (table.getRowCount()>=rowsCnt && rowNr >= rowsCnt/2) {
			if (rowNr < table.getRowCount()-rowsCnt/2) {
				// A row away from both ends is scrolled by revealing the row half a view below it,
				// which places it near the middle. For example, with 19 visible rows, row 50
				// reveals y = 59*16 = 944.
				table.scrollRectToVisible(new Rectangle(0, (rowNr+rowsCnt/2) * table.getRowHeight(), width, table.getRowHeight()));
			} else {
				// Rows in the last half view scroll to the bottom, and rows in the first half view
				// scroll to the top.
				table.scrollRectToVisible(new Rectangle(0, table.getRowCount() * table.getRowHeight(), width, table.getRowHeight()));
			}
		} else {
			table.scrollRectToVisible(new Rectangle(0, 0, width, table.getRowHeight()));			
		}
	}

	
	/**
	 * -selectAnything()
	 */
	private void selectAnything() {
		// When the selection is empty, row 0 is selected so Edit and Insert have a row to work on.
		if (getfieldTable().getSelectionModel().isSelectionEmpty()) {
			getfieldTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	
	/**
	 * -setReturnVal()
	 */
	private synchronized void setReturnVal(int val) {
		choosedRetval = val;
	}
	
	
	/**
	 * -showErrorMsg()
	 */
	private void showErrorMsg(String m) {
		JOptionPane.showMessageDialog(this, m, "Error", JOptionPane.ERROR_MESSAGE);			
	}

	
	/**
	 * -startDialog()
	 */
	public int startDialog() {
		// Shows the frame, then blocks the calling thread until `choosedRetval` becomes non-zero.
		// The value is set by a button handler on the Swing event thread, so this must not be
		// called on that thread.
		try {
			resizeTableColumns();
			setVisible(true);
		} catch (Throwable e) {
			System.err.println("Exception occurred in main() of javax.swing.JFrame");
			e.printStackTrace(System.out);
		}
		
		while (getReturnVal()==0) {
			try {
				// The value is checked every 250 ms. An interrupted sleep is ignored, and the loop
				// keeps waiting.
				Thread.sleep(250);
			} catch (Exception exc) {
				continue;
			}
		}
		
		return getReturnVal();
	}
	
	
	/**
	 * -getfieldTable()
	 */
	private JTable getfieldTable() {
		return fieldTable;
	}

	
	/**
	 * -getfieldTableModel()
	 */
	private MapToolGuiFieldTableModel getfieldTableModel() {
		// The model is built once and wired to the checker, the map and this frame. A failure is
		// only printed, so the field may stay null.
		if (fieldTableModel == null) {
		    try {
				fieldTableModel = new MapToolGuiFieldTableModel();
				fieldTableModel.setFieldsChecker(fieldsChecker);
				fieldTableModel.setMapData(intMap);
				fieldTableModel.setMapToolGui(this);
		    }
		    catch (Throwable exception) {
			   	exception.printStackTrace();
			}
		}
		return fieldTableModel;
	}
	
	
	/**
	 * -getLookupFieldDialog()
	 */
	private MapToolGuiFieldLookupDialog getLookupFieldDialog() {
		if (lookupDialog == null)
			lookupDialog = new MapToolGuiFieldLookupDialog(this, intMap.fields);				
		return lookupDialog;
	}
	
	
	//--------------------------------------------------
	// Database identifier name generation...

	/**
	 * buildDatabaseColumnName()
	 */
	protected String buildDatabaseColumnName(String name) {
		// Converts a field name to SQL identifier form. The first character must be a letter,
		// otherwise it becomes 'X'. Later characters other than letters, digits, '$', '#' and '_'
		// become '_', and lowercase letters are uppercased. For example, "1st amount" becomes
		// "XST_AMOUNT".
		StringBuffer strBuf = new StringBuffer(name);
		boolean wasChanged = false;
		
		int i = 0; 
		char c = ' ';
		for (i=0; i<strBuf.length(); i++) {
			c = strBuf.charAt(i);
			if (i == 0) {
				if (Character.isLetter(c) == false) {
					strBuf.setCharAt(i, 'X');
					wasChanged = true;
				}
			} else if (Character.isLetter(c) == false && Character.isDigit(c) == false
					&& c != '$' && c != '#' && c != '_') {
				strBuf.setCharAt(i, '_');
				wasChanged = true;
			} else if (Character.isLowerCase(c)) {
				strBuf.setCharAt(i, Character.toUpperCase(c));
				wasChanged = true;
			}
		}
		
		// A name that needed no change returns null. An empty name also returns null, since the
		// loop never runs.
		if (wasChanged) {
			String strToCheck = strBuf.toString().toUpperCase();
			String candidate = strToCheck;
			i = 1;
			// If the converted name is already registered, a counter is appended. For example,
			// "XST_AMOUNT" becomes "XST_AMOUNT1", then "XST_AMOUNT2".
			while (fieldsChecker.containsName(candidate)) {
				candidate = strToCheck + i;
				i++;
			}		
			return candidate;
		} else {
			return null;
		}
		
	}

	
	/**
	 * adjustFieldnamesForDatabases()
	 */
	protected void adjustFieldnamesForDatabases() {
		if (JOptionPane.showConfirmDialog(this, "Do you really want to adjust all field names to be compliant with SQL identifier format?",
				"Adjust field names for databases", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		
		// Build new names adjusted to databases...
		boolean modified = false;
		FieldData fd = null;
		int i = 0;
		// Each field whose name needs conversion is renamed through `fieldsChecker.changeName`.
		// Fields that return null keep their names.
		for (i=0; i<intMap.fields.size(); i++) {
			fd = (FieldData)intMap.fields.get(i);
			String newName = buildDatabaseColumnName(fd.name);
			if (newName != null) {
				modified = true;
				fieldsChecker.changeName(fd.name, newName);
			}
		}

		// Refresh columns...
		if (modified == true) {
			invalidateLookupData();
			resizeTableColumns();
		    getfieldTableModel().fireTableRowsUpdated(0, intMap.fields.size()-1);
		}
	}
	
	
	//--------------------------------------------------
	// -showActionsMenu()
	
	/**
	 * showActionsMenu()
	 * 
	 * e.g. called if the "Actions ..." button was clicked.
	 */
	protected void showActionsMenu(MouseEvent e) {
		// The popup is built on the first click and reused afterwards. The "Cancel" item has no
		// listener, so choosing it only closes the menu.
		if (actionsMenu == null) {
			actionsMenu = new JPopupMenu();
			
			JMenuItem tmpItem2 = new JMenuItem("Insert map from XML file");
			tmpItem2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertMapButtonActionPerformed();
				}
			});
			actionsMenu.add(tmpItem2);
			
		    JMenuItem tmpItem3 = new JMenuItem("Adjust field names for databases");
		    tmpItem3.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		            adjustFieldnamesForDatabases();
		        }
		    });	
		    actionsMenu.add(tmpItem3);
		    
			actionsMenu.addSeparator();
			JMenuItem cancelItem = new JMenuItem("Cancel");
			actionsMenu.add(cancelItem);
			
		} // if (actionsMenu == null)
		
		// The menu opens at the click point, in the clicked button's coordinates.
		actionsMenu.show(e.getComponent(), e.getX(), e.getY());	
	}
	

	//*********************************************
	// Used renderer objects...

    //-------------------------------------------------------------------------
    // DecimalPosColumnRenderer
    //
    private class DecimalPosColumnRenderer
    	extends DefaultTableCellRenderer {
    	
    	// Constructor...
    	public DecimalPosColumnRenderer() {
        }
        
        /**
         * Renders column 4 right-aligned. Null, non-Integer values and values of zero or less are
         * shown blank: 0 shows nothing, while 12 shows "12".
         */
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		// The superclass sets the text from the value first, and the checks below blank it
    		// afterwards.
    		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    		// Align right-aligned...
        	this.setHorizontalAlignment(RIGHT);
        	
        	// Don't print null, non-integer or non-positive values...
    		if (value != null && value instanceof Integer) {
    			if (((Integer)value).intValue() <= 0) {
    				setText("");
    			}
    		} else {
    			setText("");
    		}
            
            return this; 
        }
    }
    // DecimalPosColumnRenderer
    //-------------------------------------------------------------------------
    
} // class MapToolGui
