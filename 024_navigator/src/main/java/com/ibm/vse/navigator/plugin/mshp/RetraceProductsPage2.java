/*
 * Builds a Swing panel that lists a retrace's product entries in a sortable, single-selection
 * table, with a name filter, a prefix lookup, a details button and a count label laid out on an 80
 * by 40 PowerGridLayout. The constructor copies the parent panel's vProducts vector into a
 * VSETableModel before the table is bound to it. Key releases in the two text fields run
 * updateFilter or lookupComponent. The details button or a double-click opens ProductDetailsDialog
 * for the selected row and hands it the PTF page. Each handler first blanks the shared info text.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * This panel shows the products of a retrace.
 */
public class RetraceProductsPage2 extends JPanel
		implements ActionListener, KeyListener, MouseListener {
		
		public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    "
												+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
												+ "restricted by GSA ADP Schedule Contract with Acme Systems.";

		protected RetraceProductsPanel 	parentPanel;
		protected RetraceProductsPage3 	ptfsPanel;

		protected PowerGridLayout pgl;
		protected PowerGridLayout pgl1;
		protected JPanel productsPanel;
		protected JScrollPane spProducts;
		protected JLabel lblTemp, lblCount;
		protected JTextField tfFilter, tfComp;
		protected JTable lstProducts;
		protected JButton butProdDetails, butLocatePTF, butQueryPTFs;
		protected VSETableModel productData;
		protected int LEN_COMPONENT = 6;

		protected static int gridWidth  = 80;
		protected static int gridHeight = 40;
		protected static int width  = 24;
		protected static int height = 3;
		protected static int col1   = 2;
		/**
		 * The columns are derived from the start column and width: col2 = 2 + 24 + 1 = 27 and col3
		 * = 27 + 24 + 1 = 52, so the three columns sit side by side with one cell between them.
		 */
		protected static int col2   = col1 + width + 1;
		protected static int col3   = col2 + width + 1;
		protected static int row1   = 2;
		protected static int row2   = 32;
		protected static int row3   = 36;
		protected static int xList  = 76;
		protected static int yList  = 28;
		
		public RetraceProductsPage2(RetraceProductsPanel parentPanel, RetraceProductsPage3 ptfsPanel) {
			this.ptfsPanel   = ptfsPanel;
			double[] colWidths  = new double[3];

			pgl = new PowerGridLayout(gridWidth, gridHeight);
			this.parentPanel = parentPanel;

			// Display the products of that retrace
			lstProducts = new JTable();
			lstProducts.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());
			lstProducts.addMouseListener(this);
			lstProducts.getTableHeader().setToolTipText("Click on a column heading to sort column");
			JScrollPane spObj = new JScrollPane(lstProducts);
			pgl.setLayoutInfo(spObj, col1 - 1, row1, xList, yList, false);
			productData = new VSETableModel(ProductEntry.class);
			// The model is filled before setModel, so the table's first view already holds every
			// product.
			fillTable(this.parentPanel.vProducts);
			lstProducts.setModel(productData);
			// Columns are rebuilt from the model now bound to the table.
			lstProducts.createDefaultColumnsFromModel(); 

			lstProducts.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			lstProducts.setShowGrid(false);
			lstProducts.setColumnSelectionAllowed(false);
			lstProducts.setRowSelectionAllowed(true);
			lstProducts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lstProducts.setDefaultRenderer(Object.class, new VSETableCellRenderer());

			// Preselects the first row, so the products vector must not be empty: JTable rejects a
			// selection index outside its row range.
			lstProducts.setRowSelectionInterval(0,0);
			
			// These are per-column factors for the three columns, which are handed to
			// Utilities.sizeColumnWidthsToMaxMember.
			colWidths[0] = 2;
			colWidths[1] = 1.4;
			colWidths[2] = 1.3;
			
			Utilities.sizeColumnWidthsToMaxMember(lstProducts, colWidths, null, true);
			
			add(spObj);

			// Name filter
			lblTemp = new JLabel("Filter by name");
			pgl.setLayoutInfo(lblTemp, col2+6, row2, width-6, 0);
			add(lblTemp);
			tfFilter = new JTextField("*");
			tfFilter.addKeyListener(this);
			tfFilter.setToolTipText("Enter a filter string. Valid wildcards are ? and *.");
			pgl.setLayoutInfo(tfFilter, col3, row2, width-6, 0);
			add(tfFilter);

			// Component lookup
			lblTemp = new JLabel("Lookup product");
			pgl.setLayoutInfo(lblTemp, col2+6, row3, width-6, 0);
			add(lblTemp);
			tfComp = new JTextField();
			pgl.setLayoutInfo(tfComp, col3, row3, width-6, 0);
			tfComp.setToolTipText("Enter a component prefix to scroll related entry to foreground.");
			tfComp.addKeyListener(this);
			add(tfComp);

			// Details button
			butProdDetails = new JButton("Details...");
			butProdDetails.addActionListener(this);
			pgl.setLayoutInfo(butProdDetails, col1, row2, width, 0);
			butProdDetails.setToolTipText("Press this button to view the details of the selected item.");
			add(butProdDetails);
			
			lblCount = new JLabel("");
			lblCount.setForeground(Color.blue.darker());
			updateLabelCount();
			pgl.setLayoutInfo(lblCount, col1, row3, width, 2);
			add(lblCount);
			setLayout(pgl);
		}

		public VSETableModel getProductData() {
			return productData;
		}
		
		public RetraceProductsPanel getParentPanel() {
			return parentPanel;
		}
		
		/**
		 * Only the details button is handled here; with no row selected, getSelectedRow gives -1
		 * and no dialog opens.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == butProdDetails) {
				int sel = -1;
				sel = lstProducts.getSelectedRow();
				if (sel < 0)
					 return;
				new ProductDetailsDialog(this, sel).setPtfsPanel(ptfsPanel);
	
			} 
		}

		/**
		 * The key-released event is used because by then the field's text already includes the new
		 * character. Blanking the info text first clears an earlier "no item" message.
		 */
		public void keyReleased(KeyEvent ke) {
			RetraceProductsPanel.setInfoText(" ");
			if (ke.getSource() == tfFilter)
				 updateFilter();
			else if (ke.getSource() == tfComp) 
				 lookupComponent();
		}

		public void keyTyped(KeyEvent ke) {}
		public void keyPressed(KeyEvent ke) {}
		public void mouseDragged(MouseEvent ke) {}
		public void mouseMoved(MouseEvent ke) {}

		/**
		 * Only a double-click opens details. The first click of the pair has already selected the
		 * row through JTable's own handling.
		 */
		public void mouseClicked(MouseEvent me) {
			RetraceProductsPanel.setInfoText(" ");
			if (me.getSource() == lstProducts) {
				if (me.getClickCount() == 2) {
					int sel = -1;
					sel = lstProducts.getSelectedRow();
					if (sel < 0)
						 return;
					new ProductDetailsDialog(this, sel).setPtfsPanel(ptfsPanel);
				}
			} 
		}
		public void mouseEntered(MouseEvent me) {}
		public void mouseExited(MouseEvent me) {} 
		public void mousePressed(MouseEvent me) {} 
		public void mouseReleased(MouseEvent me) {} 

		/**
		 * Uppercases the typed prefix, scans model rows in order, and selects the first row whose
		 * strNumber starts with it. For example, "56" picks the earliest number beginning with 56.
		 * The match is case-sensitive, so lowercase numbers never match. Empty text does nothing.
		 */
		public void lookupComponent() {
			int i = 0;
			boolean found = false;
			ProductEntry prod;
			if (tfComp.getText().length() > 0) {
				String comp = tfComp.getText().toUpperCase();
				for (i=0; i<productData.getRowCount(); i++) {
					prod = (ProductEntry)productData.getRow(i);
					if (prod != null) {
						if (prod.strNumber.startsWith(comp)) {
							// Drops any selection across the whole row range before selecting the
							// match.
							if (productData.getRowCount() > 0) 
								lstProducts.removeRowSelectionInterval(0, productData.getRowCount()-1);
							lstProducts.setRowSelectionInterval(i, i);
							scrollToForeground(i);
							found = true;
							break;
						}
					}
				}
				if (found == false)
					RetraceProductsPanel.setInfoText("There is no item with this prefix.");
			}
		}

		/**
		 * Scrolls so that about seven rows below the target stay in view. With 50 rows and target
		 * 20, the rectangle starts at 27 row heights. A target of 45 (not below 43) scrolls to the
		 * bottom. With fewer than 10 rows, or a target below 7, it scrolls to the top.
		 */
		public void scrollToForeground(int rowToShow) {
			if ((lstProducts.getRowCount() < 10) || (rowToShow < 7))
				 lstProducts.scrollRectToVisible(new Rectangle(0, 0, 20, lstProducts.getRowHeight()));
			else {
				if (rowToShow < (lstProducts.getRowCount() - 7))
					 lstProducts.scrollRectToVisible(new Rectangle(0, (rowToShow+7)*lstProducts.getRowHeight(), 20, lstProducts.getRowHeight()));
				else lstProducts.scrollRectToVisible(new Rectangle(0, lstProducts.getRowCount()*lstProducts.getRowHeight(), 20, lstProducts.getRowHeight()));
			}	
			// Forces relayout and repaint after the selection and scroll change.
			lstProducts.invalidate();
			lstProducts.validate();
			lstProducts.repaint();
		}

		/**
		 * Clears the model and empties the passed vector only when that vector has elements; an
		 * empty vector leaves the model untouched.
		 */
		public void clearTable(Vector vec) {
			if (vec.size() > 0) {
				productData.clearDataModel();
				vec.removeAllElements();
			}
		}

		/**
		 * Appends without clearing, so a second call duplicates rows. Each element is cast to
		 * ProductEntry.
		 */
		public void fillTable(Vector vec) {
			ProductEntry pe = null;
			for (int i=0; i<vec.size(); i++) {
				pe = (ProductEntry)vec.elementAt(i);			
				productData.addRow(pe);
			}
		}

		/**
		 * Updates the table based on the filter
		 */
		public void updateFilter() {
			int i = 0;
			int sel = lstProducts.getSelectedRow();
			// Remembers the first-column value of the current selection so it can be reselected
			// after filtering.
			String prevSel = (String)lstProducts.getValueAt(sel, 0);		 
			// If there is no value, a lone remaining row is used instead.
			if (prevSel == null) {
				if (lstProducts.getRowCount() == 1) {
					prevSel = (String)lstProducts.getValueAt(0, 0);
				}
			}
			// The uppercased filter text, with its ? and * wildcards, goes to the model together
			// with the column argument 2.
			productData.applyFilter(tfFilter.getText().toUpperCase(), 2);
			// Reselects any row whose first column equals the remembered value. The loop does not
			// stop at the first match, so with duplicates the last one ends up selected.
			for (i=0 ;i<lstProducts.getRowCount(); i++) {
				if (((String)lstProducts.getValueAt(i, 0)).equals(prevSel)) {
					if (productData.getRowCount() > 0) {
						lstProducts.removeRowSelectionInterval(0, productData.getRowCount()-1);
					}
					lstProducts.setRowSelectionInterval(i, i);
					scrollToForeground(i);
				}
			}
			lstProducts.invalidate();
			lstProducts.validate();
			lstProducts.repaint();
			// Keeps the "shown of total" label in step with the filtered model.
			updateLabelCount();
		}

		public void updateLabelCount(){
			// The label shows visible rows against all rows, for example "12 of 40 products".
			lblCount.setText(productData.getRowCount() + " of " + productData.getRowCountTotal() + " products");
		}
}
