package com.ibm.vse.mapperconfiggui.langimport.treetable;

import com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A table whose first column is a tree: the tree is the renderer of that column and shares the
 * rows and the row selection with the table. Import nodes show a check box for their selection;
 * a click on a node switches it through the model's column 0.
 */
public class JTreeTable extends JTable {

	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();

		tree = new TreeTableCellRenderer(treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// The tree and the table select the same rows.
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		tree.setRowHeight(getRowHeight());
	}

	/** The tree that draws the first column. */
	public JTree getTree() {
		return tree;
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	/** The tree paints the one row the table asks for, shifted into the cell. */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		protected int visibleRow;

		public TreeTableCellRenderer(TreeModel model) {
			super(model);
			setCellRenderer(new CheckBoxRenderer());
		}

		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}

	/** Import nodes are drawn as a check box with their name; other nodes as usual. */
	static class CheckBoxRenderer extends DefaultTreeCellRenderer {

		private final JCheckBox box = new JCheckBox();

		CheckBoxRenderer() {
			box.setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			if (value instanceof IImpNode) {
				box.setText(value.toString());
				box.setSelected(((IImpNode) value).isSelected());
				box.setFont(t.getFont());
				return box;
			}
			return super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
		}
	}

	/**
	 * Never opens an editor: a mouse press goes on to the tree (expand and collapse), and a press
	 * on a node switches its selection through the model.
	 */
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				int row = rowAtPoint(me.getPoint());
				int column = columnAtPoint(me.getPoint());
				if (row < 0 || getColumnClass(column) != TreeTableModel.class) {
					return false;
				}
				int x = me.getX() - getCellRect(row, column, true).x;
				tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), x,
						me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));

				Object node = ((TreeTableModelAdapter) getModel()).nodeForRow(row);
				Rectangle bounds = tree.getRowBounds(row);
				if (me.getID() == MouseEvent.MOUSE_PRESSED && node instanceof IImpNode && bounds != null
						&& x >= bounds.x && x < bounds.x + bounds.width) {
					getModel().setValueAt(Boolean.valueOf(!((IImpNode) node).isSelected()), row, column);
				}
			}
			return false;
		}
	}

	/** A tree selection model whose rows follow the table's list selection. */
	class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		protected boolean updatingListSelectionModel;

		ListToTreeSelectionModelWrapper() {
			getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		public void resetRowSelection() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		protected void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					clearSelection();
					int min = listSelectionModel.getMinSelectionIndex();
					int max = listSelectionModel.getMaxSelectionIndex();
					for (int row = min; row >= 0 && row <= max; row++) {
						TreePath path = tree.getPathForRow(row);
						if (listSelectionModel.isSelectedIndex(row) && path != null) {
							addSelectionPath(path);
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}
	}
}
