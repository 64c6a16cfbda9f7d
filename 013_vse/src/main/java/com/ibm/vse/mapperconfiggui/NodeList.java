/*
 * Shows two linked single-selection lists: the upper one holds every map from StaticNodeMapPool,
 * the lower one the child fields of whichever map is selected. Each settled selection is offered
 * to the field panel from MapperConfigGui through setCurrentNode, and if the panel refuses, the
 * list is set back to the panel's current node. Buttons and right-click popups pass add, remove
 * and rename requests to the NodePanel singleton. The public addMap, removeField, updateField and
 * similar methods here only change the list models, so code that edits the nodes calls them to
 * keep the lists in step.
 */
package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.CommonTreeNode;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;
import com.ibm.vse.mapperconfiggui.nodes.NodeRootMap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class NodeList extends JPanel {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	JList Lmaps;

	MyListModel LMmaps;

	JList Lfields;

	MyListModel LMfields;
	
	JButton BaddMap;
	JButton BremoveMap;
	JButton BrenameMap;
	
	JButton BaddField;
	JButton BremoveField;
	JButton BrenameField;

	public NodeList() {
		initialize();
	}

	/**
	 * Passing true scrolls the entry into view, and the selection listener then runs
	 * mapSelectionChanged, which rebuilds the field list.
	 */
	public void selectMap(NodeMap map) {
		Lmaps.setSelectedValue(map, true);
	}

	/**
	 * The map goes first because selecting it refills the field list with that map's children, so
	 * the field can only be found if it belongs to that map and the panel accepted the map change.
	 */
	public void selectMapAndField(NodeMap map, AbstractNodeField field) {
		Lmaps.setSelectedValue(map, true);
		Lfields.setSelectedValue(field, true);
	}

	/**
	 * A selected field wins over its map; returns null when neither list has a selection.
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		if (Lfields.getSelectedValue() != null) {
			return (DefaultMutableTreeNode) Lfields.getSelectedValue();
		}
		return (DefaultMutableTreeNode) Lmaps.getSelectedValue();

	}

	protected void initialize() {

		LMmaps = new MyListModel(this);
		Lmaps = new JList(LMmaps);
		Lmaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Lmaps.setCellRenderer(new MapListCellRenderer(this));
		Lmaps.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a mouse drag are skipped, so the field panel is asked
				// only once per settled selection.
				if (e.getValueIsAdjusting()) return;
				mapSelectionChanged();
			}
		});
		
		Lmaps.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Called on both press and release because Swing reports the popup trigger on press on
			// some platforms and on release on others.
			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					int selRow = Lmaps.locationToIndex(e.getPoint());
					if (selRow != -1) {
						Rectangle ra = Lmaps.getCellBounds(selRow,selRow);
						// locationToIndex returns the nearest row even for a click in the empty
						// area below the last entry, so the cell bounds check keeps the popup to
						// clicks on an actual entry.
						if (ra==null || !ra.contains(e.getX(), e.getY())) return;
						
						CommonTreeNode n = (CommonTreeNode) LMmaps.getElementAt(selRow);
						Lmaps.setSelectedValue(n, true);
						// The popup is shown only if the selection really moved to n, since
						// mapSelectionChanged puts the selection back when the field panel refuses
						// the change.
						if (Lmaps.getSelectedValue() == n) NodePanel.getInstance().showPopupForNode(n, e);
					}
				}
			}
		});

		JScrollPane scrollM = new JScrollPane(Lmaps);
		
		
		
		LMfields = new MyListModel(this);
		Lfields = new JList(LMfields);
		Lfields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Lfields.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				fieldSelectionChanged();
			}
		});
		
		Lfields.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
					maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
					maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					int selRow = Lfields.locationToIndex(e.getPoint());
					if (selRow != -1) {
						Rectangle ra = Lfields.getCellBounds(selRow,selRow);
						if (ra==null || !ra.contains(e.getX(), e.getY())) return;
						
						CommonTreeNode n = (CommonTreeNode) LMfields.getElementAt(selRow);
						Lfields.setSelectedValue(n, true);
						// Same check as for the map list: no popup when fieldSelectionChanged has
						// put the old selection back.
						if (Lfields.getSelectedValue() == n) NodePanel.getInstance().showPopupForNode(n, e);
					}
				}
			}
		});

		JScrollPane scrollF = new JScrollPane(Lfields);
		
		BaddMap = new JButton("+");
		BaddMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NodePanel.getInstance().addMap();
			}
		});
		
		BremoveMap = new JButton("-");
		BremoveMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast holds because the map list only ever receives NodeMap elements; null
				// means no map is selected and the click is ignored.
				NodeMap node = (NodeMap)Lmaps.getSelectedValue();
				if (node == null) return;
				NodePanel.getInstance().removeMap(node);
			}
		});
		
		BrenameMap = new JButton("Rename");
		BrenameMap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NodeMap node = (NodeMap)Lmaps.getSelectedValue();
				if (node == null) return;
				NodePanel.getInstance().renameMap(node);
			}
		});
		
		BaddField = new JButton("+");
		BaddField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new field needs a selected map as its parent, so nothing happens without one.
				NodeMap fieldParent = (NodeMap)Lmaps.getSelectedValue();
				if (fieldParent == null) return;
				NodePanel.getInstance().addField(fieldParent);
			}
		});
		
		BremoveField = new JButton("-");
		BremoveField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractNodeField node = (AbstractNodeField)Lfields.getSelectedValue();
				if (node == null) return;
				NodePanel.getInstance().removeField(node,true);
			}
		});
		
		BrenameField = new JButton("Rename");
		BrenameField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractNodeField node = (AbstractNodeField)Lfields.getSelectedValue();
				if (node == null) return;
				NodePanel.getInstance().renameField(node);
			}
		});
		
		// Two header rows (label plus Rename, + and - buttons) each sit above a scroll pane
		// spanning all four columns. Only the label column has horizontal weight, which pushes the
		// buttons to the right edge.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);
		
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.insets = new Insets(0, 3, 0, 3);
		
		JLabel lab = new JLabel("Maps:");
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(lab, c);
		add(lab);
		
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 1;
		// Each button keeps its own preferred width but is made two pixels taller than the label,
		// keeping the header row compact.
		BrenameMap.setPreferredSize(new Dimension(BrenameMap.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BrenameMap, c);
		add(BrenameMap);
		
		c.insets = new Insets(0, 0, 0, 3);
		c.gridx = 2;
		BaddMap.setPreferredSize(new Dimension(BaddMap.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BaddMap, c);
		add(BaddMap);
		
		c.gridx = 3;
		c.insets = new Insets(0, 0, 0, 1);
		BremoveMap.setPreferredSize(new Dimension(BremoveMap.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BremoveMap, c);
		add(BremoveMap);
		
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0.3;
		// Spanning four columns puts the list under the label and all three buttons; gridwidth is
		// reset afterwards so the next header row's cells take one column each.
		c.gridwidth = 4;
		gridbag.setConstraints(scrollM, c);
		add(scrollM);
		c.gridwidth = 1;
		
		c.insets = new Insets(0, 3, 0, 3);
		c.gridy++;
		c.weighty = 0.0;
		c.gridx = 0;
		lab = new JLabel("Fields:");
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(lab, c);
		add(lab);
		
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 1;
		BrenameField.setPreferredSize(new Dimension(BrenameField.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BrenameField, c);
		add(BrenameField);
		
		c.insets = new Insets(0, 0, 0, 3);
		c.gridx = 2;
		BaddField.setPreferredSize(new Dimension(BaddField.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BaddField, c);
		add(BaddField);
		
		c.gridx = 3;
		c.insets = new Insets(0, 0, 0, 1);
		BremoveField.setPreferredSize(new Dimension(BremoveField.getPreferredSize().width,lab.getPreferredSize().height+2));
		gridbag.setConstraints(BremoveField, c);
		add(BremoveField);
		
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		// Both lists get the same vertical weight and the header rows none, so extra height is
		// split evenly between the two lists.
		c.weighty = 0.3;
		c.gridwidth = 4;
		gridbag.setConstraints(scrollF, c);
		add(scrollF);
		c.gridwidth = 1;
		
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			LMmaps.addElement(i.next());
		}
		// Selecting the root map fires the selection listener, which fills the field list for it
		// before the panel is first shown.
		Lmaps.setSelectedValue(StaticNodeMapPool.getRootMap(), true);

	}

	/**
	 * Both models are cleared and the maps are reloaded from StaticNodeMapPool, then the pool's
	 * root map is selected. Clearing the maps can fire a selection change with no map, which
	 * disables the map buttons until the root is selected again.
	 */
	public void setNewRootNode(NodeRootMap rootMap) {
		LMfields.removeAllElements();
		LMmaps.removeAllElements();
		Iterator i = StaticNodeMapPool.getNodeMapIterator();
		while (i.hasNext()) {
			LMmaps.addElement(i.next());
		}
		Lmaps.setSelectedValue(StaticNodeMapPool.getRootMap(), true);
	}

	public void addField(AbstractNodeField f) {
		// The field list shows only the selected map's children, so a field of another map is
		// skipped here and appears when its map is next selected, because mapSelectionChanged
		// rebuilds the list from the map's children.
		if (f.getParent() == Lmaps.getSelectedValue()) LMfields.addElement(f);
	}
	
	public void removeField(AbstractNodeField f) {
		if (f.getParent() == Lmaps.getSelectedValue()) LMfields.removeElement(f);
	}
	
	/**
	 * New maps are appended at the end, so the order can differ from the pool's order until the
	 * next reload.
	 */
	public void addMap(NodeMap m) {
		LMmaps.addElement(m);
	}
	
	public void removeMap(NodeMap m) {
		LMmaps.removeElement(m);
	}
	
	public void updateField(AbstractNodeField f) {
		// The list cell is repainted in place, for example after a rename, without removing and
		// re-adding the element.
		LMfields.elementChanged(f);
	}
	
	public void updateMap(NodeMap m) {
		LMmaps.elementChanged(m);
	}
	
	/**
	 * Set while the selection is being put back, so the listener call caused by that
	 * setSelectedValue returns at once instead of asking the field panel again.
	 */
	private boolean isAdjusting = false;
	public void mapSelectionChanged() {
		if (isAdjusting) return;
		
		NodeMap nm = (NodeMap)Lmaps.getSelectedValue();
		// A false result means the panel will not leave its current node. The map list is then set
		// back to that node, or to its parent map when the panel is showing a field.
		boolean changeAllowed = MapperConfigGui.getFieldPanel().setCurrentNode(nm);
		if (!changeAllowed) {
			Object o = MapperConfigGui.getFieldPanel().getCurrentNode();
			isAdjusting = true;
			if (o instanceof NodeMap) {
				Lmaps.setSelectedValue(o, true);
			} else {
				Lmaps.setSelectedValue(((AbstractNodeField)o).getParent(), true);
			}
			isAdjusting = false;
			return;
		}
		LMfields.removeAllElements();
		if (nm == null) {
			BrenameMap.setEnabled(false);
			BremoveMap.setEnabled(false);
			return;
		}
		// Every child of a map is cast to AbstractNodeField, so only fields may be children of a
		// map.
		int cc = nm.getChildCount();
		for (int i=0;i<cc;++i) {
			AbstractNodeField f = (AbstractNodeField)nm.getChildAt(i);
			LMfields.addElement(f);
		}
		// No field is selected after the refill, so this disables the field buttons and offers
		// null to the panel. The following setCurrentNode(nm) then makes the map the panel's node
		// again, so the order of these two calls matters.
		fieldSelectionChanged();
		MapperConfigGui.getFieldPanel().setCurrentNode(nm);
		// The root map can be renamed but never removed.
		if (nm.isRoot()) {
			BrenameMap.setEnabled(true);
			BremoveMap.setEnabled(false);
		} else {
			BrenameMap.setEnabled(true);
			BremoveMap.setEnabled(true);
		}
	}
	
	protected void fieldSelectionChanged() {
		AbstractNodeField f = (AbstractNodeField)Lfields.getSelectedValue();
		boolean changeAllowed = MapperConfigGui.getFieldPanel().setCurrentNode(f);
		// On refusal the field list is set back to the panel's current node; no isAdjusting guard
		// is used here, so the listener runs this method once more for that change.
		if (!changeAllowed) {
			CommonTreeNode n = MapperConfigGui.getFieldPanel().getCurrentNode();
			Lfields.setSelectedValue(n, true);
			return;
		}
		if (f==null) {
			BrenameField.setEnabled(false);
			BremoveField.setEnabled(false);
		} else {
			BrenameField.setEnabled(true);
			BremoveField.setEnabled(true);
		}
	}
	
	/**
	 * Each map is drawn as "+ | name" when isInTree is true and "- | name" otherwise.
	 * setOpaque(true) is needed because a JLabel is transparent by default and the selection
	 * background would not show. The value is cast to NodeMap, so this renderer is set only on the
	 * map list.
	 */
	static class MapListCellRenderer extends JLabel implements ListCellRenderer {
		
		private final NodeList nodeList;
		
		MapListCellRenderer(NodeList nodeList) {
			this.nodeList = nodeList;
		}
		
		public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) 
		{

			String s = value.toString();
			String intree = "-";
			if (((NodeMap) value).isInTree()) intree = "+";
			setText(intree + " | " + s);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}
	
	/**
	 * fireContentsChanged is protected in AbstractListModel, so elementChanged exposes it to let
	 * NodeList report that a single element changed in place.
	 */
	static class MyListModel extends DefaultListModel {
		
		private final NodeList nodeList;
		
		public MyListModel(NodeList nodeList) {
			this.nodeList = nodeList;
		}
		
		public void elementChanged(CommonTreeNode n) {
			int ix = this.indexOf(n);
			this.fireContentsChanged(this, ix, ix);
		}
		
	}

}
