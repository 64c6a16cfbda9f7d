package com.ibm.vse.mapperconfiggui.dialogs;

import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.nodes.AbstractNodeField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog used to select a field of a <code>NodeMap</code>.
 *   
 */
public class FieldChooserDialog extends JDialog {

  public static final String copyright_notice = 
        "Licensed Materials - Property of Acme " +
        "5686-CF8 (C) Copyright Acme Inc. 2006 " +
        " All Rights Reserved. US Government Users Restricted Rights" +
        " - Use, duplication or disclosure restricted by GSA ADP Schedule" +
        " Contract with Acme Inc.";

  

  JFrame parent;

  // fields Lmaps and Lfields are initialized in initialize() method
  JList Lmaps;

  JList Lfields;

  JButton BaddField = null;

  // result built on button "Ok" press, null if "Cancel" pressed
  AbstractNodeField result = null;
  
  Class[] allowedFields = null;

  /**
   * Modal, so startDialog and startSingleMapDialog block in setVisible until Ok or Cancel hides
   * the dialog; the widgets must exist before either is called.
   */
  public FieldChooserDialog(JFrame parent) {
    super(parent, true);
    this.parent = parent;
    initialize();
    setTitle("Choose a field");
  }

  /**
   * Initialize modal dialog functionalities populating the struct and using
   * <code>path</code> to preselect (if not null) specified tree element. Also
   * the list of allowed fields can be specified.<br>
   * If <code>allowed</code> parameter is not null, only field of the specified
   * classes will be shown.
   * 
   * @param path
   *          a <code>AbstractNodeField</code> field to preselect on this dialog.
   *          If null, nothing will be pre-selected.
   * @param allowed
   *          a <code>Class</code> array containing list of classes that will be
   *          shown in the list of fields                   
   * @return a <code>AbstractNodeField</code> with the user selection, null if dialog
   *         was dismissed.
   */
  public AbstractNodeField startDialog(AbstractNodeField path, Class[] allowed) {
    // Stored before any list is filled, because selecting a map runs mapListSelectionChanged,
    // which filters the fields with allowedFields.
    this.allowedFields = allowed;
    Iterator i =  StaticNodeMapPool.getNodeMapIterator();
    Vector data = new Vector();
    while (i.hasNext()) {
      NodeMap nm = (NodeMap) i.next();
      data.add(nm);
    }
    Lmaps.setListData(data);
    Lfields.setListData(new Vector());
    // Stays disabled until a map is selected; mapListSelectionChanged enables it.
    BaddField.setEnabled(false);
    if (path != null) {
      // A field without a parent is looked up under the root map.
      NodeMap map = (NodeMap) path.getParent();
      if (map == null)
        map = StaticNodeMapPool.getRootMap();
      // Selecting the map fills Lfields through the selection listener, so the field can be
      // selected only after this call. A field hidden by allowed is not in the list and stays
      // unselected.
      Lmaps.setSelectedValue(map, true);
      Lfields.setSelectedValue(path, true);
    }
    // Blocks here; result is cleared first and set by the Ok or Cancel handler before the dialog
    // is hidden.
    result = null;
    setVisible(true);
    return result;
  }
  
  /**
   * Initialize modal dialog functionalities, offering as choice only fields owned
   * by the specified map, pre-selecting specified tree element.
   * Also
   * the list of allowed fields can be specified.<br>
   * If <code>allowed</code> parameter is not null, only field of the specified
   * classes will be shown.
   * 
   * @param map the <code>NodeMap</code> owning the field choice
   * @param path the field to be pre-selected
   * @param allowed
   *          a <code>Class</code> array containing list of classes that will be
   *          shown in the list of fields                   
   * @return a <code>AbstractNodeField</code> with the user selection, null if dialog
   *         was dismissed.
   */
  public AbstractNodeField startSingleMapDialog(NodeMap map, AbstractNodeField path, Class[] allowed) {
    this.allowedFields = allowed;
    // Returns null without showing the dialog, the same value as Cancel.
    if (map == null) {
      System.out.println("Error, path is null in call of startSingleMapDialog"); //$NON-NLS-1$
      return null;
    }
    Vector data = new Vector();
    data.add(map);
    Lmaps.setListData(data);
    Lfields.setListData(new Vector());
    Lmaps.setSelectedValue(map, true);
    // The field is preselected only when the given map is its own parent, compared by identity.
    if (path != null && path.getParent() == map)
      Lfields.setSelectedValue(path, true);
    result = null;
    setVisible(true);
    return result;
  }

  protected void initialize() {
    getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel();
    panel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), BorderFactory
        .createEtchedBorder()));

    JButton Bok = new JButton("Ok");
    Bok.setMnemonic('o');
    Bok.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // Built before hiding, because hiding lets the blocked startDialog call go on and return
        // result.
        result = buildResult();
        setVisible(false);
      }
    });
    // Enter presses Ok.
    getRootPane().setDefaultButton(Bok);
    JButton Bcancel = new JButton("Cancel");
    Bcancel.setMnemonic('c');
    Bcancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        result = null;
        setVisible(false);
      }
    });

    // building buttonPanel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(Bok);
    buttonPanel.add(Bcancel);

    getContentPane().add(buttonPanel, "South");

    JButton BaddMap = new JButton("Add new map"); //$NON-NLS-1$
    BaddMap.setMnemonic('m');
    BaddMap.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        BaddMapPressed();
      }
    });
    

    BaddField = new JButton("Add new field"); //$NON-NLS-1$
    BaddField.setMnemonic('f');
    BaddField.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        BaddFieldPressed();
      }
    });

    // building panel
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(3, 3, 3, 3);
    c.fill = GridBagConstraints.BOTH;
    // Both lists get the same weightx, so they split the width equally. The button row has weighty
    // 0, so the lists' row takes all extra height.
    c.weightx = .3;
    c.weighty = .5;
    c.gridx = 0;
    c.gridy = 0;
    panel.setLayout(gridbag);
    Lmaps = new JList();
    Lmaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Keeps the field list in step with the selected map.
    Lmaps.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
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
    // The buttons keep their preferred size, left-aligned under their list.
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.;
    c.weighty = 0.;
    c.anchor = GridBagConstraints.WEST;
    c.gridy++;
    c.gridx = 0;
    gridbag.setConstraints(BaddMap, c);
    panel.add(BaddMap);
    c.gridx = 1;
    gridbag.setConstraints(BaddField, c);
    panel.add(BaddField);
    
    
    getContentPane().add(panel, "Center");
    setSize(300, 400);
    setLocationRelativeTo(parent);
  }
  
  protected void BaddMapPressed() {
	  NodeMap newMap = NodePanel.getInstance().addMap();
	  if (newMap != null) {
	      Iterator i = StaticNodeMapPool.getNodeMapIterator();
	      Lmaps.removeAll();
	      Vector data = new Vector();
	      while (i.hasNext()) {
	          NodeMap nm = (NodeMap) i.next();
	          data.add(nm);
	      }
	      Lmaps.setListData(data);
	      // Selecting the new map fills the field list through the listener.
	      Lmaps.setSelectedValue(newMap, true);
	  }
  }
  
  protected void BaddFieldPressed() {
    // The new field's type is limited by allowedFields, as the shown fields are.
    AbstractNodeField newField = NodePanel.getInstance().addField((NodeMap) Lmaps.getSelectedValue(),
        allowedFields);
    if (newField != null) {
      // The list is refilled first so that the new field is present when it is selected.
      mapListSelectionChanged();
      Lfields.setSelectedValue(newField, true);
    }
  }

  /**
   * Returns null when no map or no field is selected, so Ok then acts like Cancel.
   */
  protected AbstractNodeField buildResult() {
    NodeMap map = (NodeMap) Lmaps.getSelectedValue();
    if (map == null)
      return null;
    AbstractNodeField f = (AbstractNodeField) Lfields.getSelectedValue();
    if (f == null)
      return null;
    return f;
  }

  protected void mapListSelectionChanged() {
    Lfields.removeAll();
    Object o = Lmaps.getSelectedValue();
    if (o == null) {
      Lfields.setListData(new Vector());
      BaddField.setEnabled(false);
      return;
    }
    NodeMap nm = (NodeMap) o;
    Vector data = new Vector();
    for (Enumeration en = nm.children(); en.hasMoreElements();) {
    	// Every child of a NodeMap must be an AbstractNodeField, or this cast throws.
    	AbstractNodeField f = (AbstractNodeField) en.nextElement();
      if (isAllowedToShow(f, allowedFields))
        data.add(f);
    }
    Lfields.setListData(data);
    BaddField.setEnabled(true);
  }

  /**
   * A null array allows every field, and an empty array allows none. isInstance also accepts
   * subclasses of each listed class.
   */
  protected boolean isAllowedToShow(AbstractNodeField f, Class[] allowed) {
    if (allowed == null)
      return true;
    for (int x = 0; x < allowed.length; x++) {
      Class aClass = allowed[x];
      if (aClass.isInstance(f))
        return true;
    }
    return false;
  }

}
