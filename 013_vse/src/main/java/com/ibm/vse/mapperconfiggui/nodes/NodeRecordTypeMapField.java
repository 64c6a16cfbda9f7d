/*
 * Models the tree node for a record-type map field in the mapper configuration editor. It reads
 * its parameters and a named record-type table from a MapConfig, resolves each row's map by name,
 * and attaches those maps under this node; dumpToMapConfig writes the same rows back and dumps
 * each distinct referenced map once. initialize runs first, then initializeReferences resolves the
 * value-field path once all fields exist, and validate keeps up to five problems in problemData.
 * The panel's value field, default map and config name take effect only in applyChanges, while
 * Add, Change and Remove on the record-type table change recordTypeConfig and the node tree at
 * once through RecordTypeTableModel.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapper.config.MapConfigMap;
import com.ibm.vse.mapper.config.RecordTypeConfigRow;
import com.ibm.vse.mapperconfiggui.FieldPanel;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.StaticImageProvider;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;
import com.ibm.vse.mapperconfiggui.dialogs.RecordTypeDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class NodeRecordTypeMapField extends AbstractNodePositionedField {

	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor " //$NON-NLS-1$
		+ "5686-CF8 (C) Copyright Example Vendor 2006  All Rights Reserved. US " //$NON-NLS-1$
		+ "Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
		+ "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$	
	
	
	/**
	 * Pairs one record-type value with the map used for records of that value; initialize sets
	 * nodeMap on every entry it keeps, while entries from the Add and Change dialogs take whatever
	 * map the dialog returns.
	 */
	public static class RecordType
	{
		public Object value=null;
		public NodeMap nodeMap=null;
	}
	
	/**
	 * Ordered list of RecordType entries whose order is the table's row order, because
	 * RecordTypeTableModel indexes it directly by row.
	 */
	private final List recordTypeConfig=new ArrayList();
	private String recordTypeConfigName=null;
	private NodeMap defaultRecordTypeMap=null;
	/**
	 * Path text of the value field as read in initialize, kept until initializeReferences can
	 * resolve it into recordTypeValueField.
	 */
	private String iniRecordTypeValueField=null;
	private AbstractNodeField recordTypeValueField=null;
	
	/**
	 * One slot per check in validate, indexed 0 to 4 to match prob0 to prob4; updateProblem stores
	 * the problem in a slot when raised and null when cleared.
	 */
	private ProblemData[] problemData=null;
	private final ProblemData prob0=new ProblemData(this,"No recordTypeValueField is specified.");
	private final ProblemData prob1=new ProblemData(this,"Specified recordTypeValueField is not of type RecordTypeValueField.");
	private final ProblemData prob2=new ProblemData(this,"Specified recordTypeValueField does not reference to a recordTypeMapField.");
	private final ProblemData prob3=new ProblemData(this,"Specified recordTypeValueField does not reference to this recordTypeMapField.");
	private final ProblemData prob4=new ProblemData(this,"No recordTypeConfigName is specified.");
	

	/**
	 * All five slots start empty, so nothing is reported until validate runs.
	 */
	public NodeRecordTypeMapField() {
		problemData=new ProblemData[5];
		Arrays.fill(problemData,null);
	}
	
	
	/**
	 * Appends without checking for a duplicate value or a null map, and fires no table event.
	 */
	public void addRecordType(RecordType rt)
	{
		recordTypeConfig.add(rt);
	}
	
	/**
	 * Writes this field's own rows under mapname, then one row per record type under the
	 * record-type config name with a null map name, then dumps each referenced map.
	 */
	protected void dumpToMapConfig(String mapname, MapConfig mc) {
		super.dumpToMapConfig(mapname, mc);
		mc.addConfigRow(mapname,name,"recordTypeValueField",recordTypeValueField.toPath());
		mc.addConfigRow(mapname,name,"recordTypeConfig",recordTypeConfigName);
		if (defaultRecordTypeMap!=null)
		{
			mc.addConfigRow(mapname,name,"defaultRecordTypeMap",
					defaultRecordTypeMap.getName());
		}
		// Keyed by the map's toString, so a map shared by several record types, e.g. values A and
		// B both naming MAP1, is dumped once.
		Hashtable ht=new Hashtable();
		Iterator i=recordTypeConfig.iterator();
		while (i.hasNext())
		{
			RecordType rt=(RecordType)i.next();
			// Record-type rows are owned by the config name rather than mapname, so they form one
			// table keyed by value; rt.value and rt.nodeMap must be non-null here.
			mc.addConfigRow(null,recordTypeConfigName,rt.value.toString(),rt.nodeMap.toString());
			ht.put(rt.nodeMap.toString(),rt.nodeMap);
		}
		i=ht.values().iterator();
		while (i.hasNext())
		{
			NodeMap m=(NodeMap)i.next();
			m.dumpToMapConfig(mc);
		}
	}	
	
	
	/**
	 * The value field is only stored as text because the field it names may not be built yet,
	 * while the default and record-type maps are resolved and attached right away.
	 */
	protected void initialize(MapConfigField f, MapConfig mc, ArrayList problemList) throws MapConfigException
	{
		super.initialize(f, mc, problemList);
		
		if (f.getParameterValueByName("recordTypeValueField")!=null) //$NON-NLS-1$
			iniRecordTypeValueField=f.getStringParameter("recordTypeValueField"); //$NON-NLS-1$
		
		if (f.getParameterValueByName("defaultRecordTypeMap")!=null) //$NON-NLS-1$
		{
			String defaultRecordTypeMapName=f.getStringParameter("defaultRecordTypeMap"); //$NON-NLS-1$
			// A map that already has a parent belongs to another node, so it is reported and
			// dropped rather than moved here.
			defaultRecordTypeMap=getNodeMapByName(defaultRecordTypeMapName,mc,problemList);
			if (defaultRecordTypeMap!=null)
			{
				if (defaultRecordTypeMap.getParent()!=null)
				{
					String txt=getName()+": defaultRecordTypeMap is already used by another node, dropping reference: " //$NON-NLS-1$
						+ defaultRecordTypeMapName;
					problemList.add(txt);
					defaultRecordTypeMap=null;
				}
				else
				{
					add(defaultRecordTypeMap);
				}
			}
		}
		
		if (f.getParameterValueByName("recordTypeConfig")!=null) //$NON-NLS-1$
		{
			recordTypeConfigName=f.getStringParameter("recordTypeConfig"); //$NON-NLS-1$
			// Tables are looked up by upper-cased name, so "rt1" and "RT1" find the same table; a
			// name with no table leaves recordTypeConfig empty and returns, which skips nothing
			// else since this is the last step.
			List list=(List)mc.getRecordTypes().get(recordTypeConfigName.toUpperCase());
			if (list==null)
				return;
			Iterator i=list.iterator();
			while (i.hasNext())
			{
				RecordTypeConfigRow row=(RecordTypeConfigRow)i.next();
				RecordType rt=new RecordType();
				rt.value=row.getRecordTypeValue();
				// Rows with a null or empty value are reported and dropped, since the value
				// identifies the row in the table and in the dialogs' forbidden lists.
				if (rt.value==null || rt.value.toString().length()==0)
				{
					String txt=getName()+": recordTypeValue is empty, dropping recordType"; //$NON-NLS-1$
					problemList.add(txt);					
				}
				else
				{
					NodeMap nm=getNodeMapByName(row.getRecordTypeMapName(),mc,problemList);
					if (nm==null)
					{
						String txt=getName()+": recordTypeMap for value '" //$NON-NLS-1$
							+ row.getRecordTypeValue() + "' not found, dropping recordType: " //$NON-NLS-1$
							+ row.getRecordTypeMapName();
						problemList.add(txt);
					}
					else
					{
						// A parent equal to this node is accepted, so two values naming the same
						// map both keep it; a map under any other node is reported and its row
						// dropped.
						if (nm.getParent()!=null && nm.getParent()!=this)
						{
							String txt=getName()+": recordTypeMap for value '" //$NON-NLS-1$
								+ row.getRecordTypeValue() + "' is already used by another node (" //$NON-NLS-1$
								+ ((AbstractNodeField)nm.getParent()).getName() + "), dropping recordType: " //$NON-NLS-1$
								+ row.getRecordTypeMapName();
							problemList.add(txt);
						}
						else
						{
							rt.nodeMap=nm;
							recordTypeConfig.add(rt);
							// The map is attached only when it has no parent; when it already
							// hangs under this node it is not added again.
							if (nm.getParent()==null)
								add(nm);
						}
					}
				}
			}
		}
	}
	
	/**
	 * True when m is the default map or the map of any record type, compared by identity; callers
	 * use it to decide whether a map may leave the tree after one reference to it goes away.
	 */
	private boolean isNodeMapUsed(NodeMap m)
	{
		if (defaultRecordTypeMap==m)
			return true;
		Iterator i=recordTypeConfig.iterator();
		while (i.hasNext())
		{
			RecordType rt=(RecordType)i.next();
			if (rt.nodeMap==m)
				return true;
		}
		return false;
	}
	
	/**
	 * Adds this node to usageList at most once when node is one of its record-type maps or its
	 * default map, and asks each record-type map before the match to search its own children.
	 */
	public void isNodeUsed(CommonTreeNode node, List usageList) {
		super.isNodeUsed(node, usageList);
		boolean thisAdded=false;
		Iterator i=recordTypeConfig.iterator();
		while (i.hasNext())
		{
			RecordType rt=(RecordType)i.next();
			if (rt.nodeMap==node)
			{
				usageList.add(this);
				thisAdded=true;
				// Stops at the first match, so maps after it are not searched and the default-map
				// check below is skipped.
				break;
			}
			if (rt.nodeMap!=null)
				rt.nodeMap.isNodeUsed(node, usageList);
		}
		if (!thisAdded && getDefaultRecordTypeMap()==node)
		{
			usageList.add(this);
		}
	}


	/**
	 * Drops every record-type entry whose map is node and tells the table about each removed row,
	 * then clears the default map and its text field if it was node; deleting this node itself
	 * withdraws its problems.
	 */
	public void deleteNode(CommonTreeNode node) {
		super.deleteNode(node);
		Iterator i=recordTypeConfig.iterator();
		while (i.hasNext())
		{
			RecordType rt=(RecordType)i.next();
			if (rt.nodeMap==node)
			{
				// The index is taken before i.remove so the deleted-row event names the position
				// the table still shows.
				int ix=recordTypeConfig.indexOf(rt);
				i.remove();
				((RecordTypeTableModel)getTrecordTypes().getModel()).rowWasRemoved(ix);
			}
		}
		if (getDefaultRecordTypeMap()==node)
		{
			setDefaultRecordTypeMap(null);
			getTFdefaultRecordTypeMap().setText(""); //$NON-NLS-1$
		}
		if (node==this)
		{
			removeAllProblems(problemData);
		}		
	}

	
	/**
	 * Second phase after all nodes exist: turns the stored path into a field, or reports that none
	 * was found; the field's type is not checked here but in validate.
	 */
	public void initializeReferences(ArrayList problemList) {
		super.initializeReferences(problemList);
		if (iniRecordTypeValueField!=null)
		{
			AbstractNodeField f=getNodeFieldByNameSeq(iniRecordTypeValueField);
			if (f!=null)
				setRecordTypeValueField(f);
			else
			{
				String txt=getName()+": recordTypeValueField was not found: " + iniRecordTypeValueField; //$NON-NLS-1$
				problemList.add(txt);
			}
		}
	}

	/**
	 * Refreshes the five problem slots; when this node is not under a map in the tree all are
	 * withdrawn, otherwise each failed check clears the slots of the checks that depend on it,
	 * e.g. a missing value field sets slot 0 and clears slots 1 to 3.
	 */
	public void validate() {
		super.validate();
		
		if (getParent()==null || !((NodeMap)getParent()).isInTree())
		{
			removeAllProblems(problemData);
		}
		else
		{
			if (getRecordTypeValueField()!=null)
			{
				updateProblem(null,0,problemData);
				if (getRecordTypeValueField() instanceof NodeRecordTypeValueField)
				{
					updateProblem(null,1,problemData);
					NodeRecordTypeValueField f=(NodeRecordTypeValueField)getRecordTypeValueField();
					if (f.getRecordTypeMapField()==null)
					{
						updateProblem(prob2,2,problemData);
						updateProblem(null,3,problemData);
					}
					else
					{
						updateProblem(null,2,problemData);
						// Paths are compared rather than object identity, so the back-reference
						// counts as pointing here when it resolves to the same path.
						if (!f.getRecordTypeMapField().toPath().equals(toPath()))
						{
							updateProblem(prob3,3,problemData);
						}
						else
							updateProblem(null,3,problemData);
					}
				}
				else
				{
					updateProblem(prob1,1,problemData);
					updateProblem(null,2,problemData);
					updateProblem(null,3,problemData);
				}
			}
			else
			{
				updateProblem(prob0,0,problemData);
				updateProblem(null,1,problemData);
				updateProblem(null,2,problemData);
				updateProblem(null,3,problemData);
			}
			
			if (getRecordTypeConfigName()==null)
				updateProblem(prob4,4,problemData);
			else
				updateProblem(null,4,problemData);
		}
	}
	
	/**
	 * Reuses a map already held by StaticNodeMapPool, otherwise builds a NodeMap from the config
	 * entry of that name, initialized with the same problem list so its problems land beside this
	 * field's; returns null when neither has the name.
	 */
	protected NodeMap getNodeMapByName(String mname, MapConfig mc, ArrayList problemList) throws MapConfigException
	{
		NodeMap nm=StaticNodeMapPool.getNodeMap(mname);
		if (nm==null)
		{
			MapConfigMap cm=(MapConfigMap)mc.getMaps().get(mname);
			if (cm==null)
				return null;
			nm=new NodeMap();
			nm.initialize(cm,mc,problemList);
		}
		return nm;
	}


	public boolean getExistsInRecord() {
		return false;
	}
	public boolean getExistsInTarget() {
		return false;
	}

	/**
	 * Adds four rows of label, text field and buttons, then the record-type table beside the Add,
	 * Change and Remove buttons, and a full-width glue label last; super places its rows first
	 * with the same constraints object, so these rows continue from where it leaves c.
	 */
	public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert) {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		panel.setLayout(gridbag);
	
		c.gridx=0;
		c.gridy=0;
		c.anchor=GridBagConstraints.NORTHWEST;
		c.insets=new Insets(3,3,3,3);
		super.showNodeInPanel(panel,gridbag,c);
		
		c.gridx=0; gridbag.setConstraints(getLrecordTypeValueField(),c);
		panel.add(getLrecordTypeValueField());
		// Only the text field takes spare width, and its zero right inset with the button's zero
		// left inset keeps the chooser button flush against it.
		c.gridx=1; c.fill=GridBagConstraints.HORIZONTAL; c.weightx=0.7;
		c.insets=new Insets(3,3,3,0);
		gridbag.setConstraints(getTFrecordTypeValueField(),c);
		panel.add(getTFrecordTypeValueField());
		c.gridx=2; c.fill=GridBagConstraints.NONE; c.weightx=0;
		c.insets=new Insets(3,0,3,3);
		gridbag.setConstraints(getBrecordTypeValueFieldChooser(),c);
		panel.add(getBrecordTypeValueFieldChooser());
		c.gridx=3; gridbag.setConstraints(getBjump(),c);
		panel.add(getBjump());
		
		c.insets=new Insets(3,3,3,3);
		c.gridy++;
		c.gridx=0; gridbag.setConstraints(getLdefaultRecordTypeMap(),c);
		panel.add(getLdefaultRecordTypeMap());
		c.gridx=1; c.fill=GridBagConstraints.HORIZONTAL; c.weightx=0.7;
		c.insets=new Insets(3,3,3,0);
		gridbag.setConstraints(getTFdefaultRecordTypeMap(),c);
		panel.add(getTFdefaultRecordTypeMap());
		c.gridx=2; c.fill=GridBagConstraints.NONE; c.weightx=0;
		c.insets=new Insets(3,0,3,3);
		gridbag.setConstraints(getBdefaultRecordTypeMapChooser(),c);
		panel.add(getBdefaultRecordTypeMapChooser());
		
		c.insets=new Insets(3,3,3,3);
		c.gridy++;
		c.gridx=0; gridbag.setConstraints(getLrecordTypeConfigName(),c);
		panel.add(getLrecordTypeConfigName());
		c.gridx=1; gridbag.setConstraints(getTFrecordTypeConfigName(),c);
		panel.add(getTFrecordTypeConfigName());
		
		c.gridy++; c.gridx=0; 
		JLabel lab=new JLabel("Record types: "); //$NON-NLS-1$
		gridbag.setConstraints(lab,c); panel.add(lab);
		// gridheight 4 lets the table span its label row plus the three button rows added next,
		// and weighty 1 gives it all spare height.
		c.gridx=1; c.weighty=1; c.gridheight=4; c.fill=GridBagConstraints.BOTH;
		JScrollPane scroll=new JScrollPane(getTrecordTypes());
		gridbag.setConstraints(scroll,c); panel.add(scroll);
		
		c.weighty=0; c.fill=GridBagConstraints.NONE; c.gridheight=1;
		c.anchor=GridBagConstraints.NORTHEAST;
		c.gridx=0; c.gridy++; gridbag.setConstraints(getBaddRecordType(),c);
		panel.add(getBaddRecordType());
		c.gridx=0; c.gridy++; gridbag.setConstraints(getBchangeRecordType(),c);
		panel.add(getBchangeRecordType());
		c.gridx=0; c.gridy++; gridbag.setConstraints(getBremoveRecordType(),c);
		panel.add(getBremoveRecordType());
		
		
		c.anchor=GridBagConstraints.NORTHWEST;
		c.gridx=0;
		c.gridy++;
		// Spans all four columns so the weighted glue label absorbs the remaining width.
		c.gridwidth=4;
		JLabel glueLabel=new JLabel(" "); //$NON-NLS-1$
		c.weightx=1;
		c.fill=GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(glueLabel,c);
		panel.add(glueLabel);		
		
		
		
		// Fills the fields from the stored values and enables both buttons unconditionally.
		revertChanges();
		Brevert.setEnabled(true);
		Bapply.setEnabled(true);		
	}

	/**
	 * Copies stored values into the text fields, showing the empty string for null; the
	 * record-type table is left alone because its edits are already stored.
	 */
	public void revertChanges() {
		super.revertChanges();
		String txt=""; //$NON-NLS-1$
		if (getRecordTypeValueField()!=null)
			txt=getRecordTypeValueField().toPath();
		getTFrecordTypeValueField().setText(txt);
		txt=""; //$NON-NLS-1$
		if (getRecordTypeConfigName()!=null)
			txt=getRecordTypeConfigName();
		getTFrecordTypeConfigName().setText(txt);
		txt=""; //$NON-NLS-1$
		if (getDefaultRecordTypeMap()!=null)
			txt=getDefaultRecordTypeMap().getName();
		getTFdefaultRecordTypeMap().setText(txt);
	}
	/**
	 * All three text fields are checked before super.applyChanges runs or any value is stored, so
	 * an invalid entry shows a warning and returns false with this node's values unchanged.
	 */
	public boolean applyChanges() {
		String txt=getTFrecordTypeValueField().getText().trim();
		AbstractNodeField newRectypeValField;
		if (txt.length()==0)
		{
			newRectypeValField=null;
		}
		else
		{
			AbstractNodeField f=getNodeFieldByNameSeq(txt);
			if (f==null)
			{
				JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
						"The value for recordTypeValueField is not a valid field reference.", //$NON-NLS-1$
						"Invalid value", //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
				return false;
			}
			newRectypeValField=f;
		}
		txt=getTFrecordTypeConfigName().getText().trim();
		String newRectypeConfigName;
		if (txt.length()==0)
			newRectypeConfigName=null;
		else
			newRectypeConfigName=txt;
		
		txt=getTFdefaultRecordTypeMap().getText().trim();
		NodeMap newDefaultRectypeMap;
		if (txt.length()==0)
		{
			newDefaultRectypeMap=null;
		}
		else
		{
			NodeMap m=StaticNodeMapPool.getNodeMap(txt);
			if (m==null)
			{
				JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
						"The value for defaultRecordTypeMap is not a known map.", //$NON-NLS-1$
						"Invalid value", //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// A map already referenced by this node passes even though its parent is set, since
			// that parent is this node; a map with any other parent is refused.
			if (!isNodeMapUsed(m) && m.getParent()!=null)
			{
				JOptionPane.showMessageDialog(MapperConfigGui.getInstance(),
						"The defaultRecordTypeMap is already used by another node.", //$NON-NLS-1$
						"Invalid value", //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
				return false;
			}
			newDefaultRectypeMap=m;
		}
		
		
		if (!super.applyChanges())
			return false;

		// Keeps the back-reference in step: the new value field is pointed at this node and the
		// old one released; when both are the same field nothing is touched.
		if (newRectypeValField!=getRecordTypeValueField())
		{
			if (newRectypeValField!=null && 
					newRectypeValField instanceof NodeRecordTypeValueField)
			{
				((NodeRecordTypeValueField)newRectypeValField).setRecordTypeMapField(this);	
			}
			if (getRecordTypeValueField()!=null &&
					getRecordTypeValueField() instanceof NodeRecordTypeValueField)
			{
				((NodeRecordTypeValueField)getRecordTypeValueField()).setRecordTypeMapField(null);
			}
		}

		NodeMap oldDefaultRectypeMap=getDefaultRecordTypeMap();
		// Whether the new default was already attached must be known before
		// setDefaultRecordTypeMap, because afterwards isNodeMapUsed would report it as used in
		// every case.
		boolean newDefaultMapUsed=newDefaultRectypeMap!=null && isNodeMapUsed(newDefaultRectypeMap);
		setDefaultRecordTypeMap(newDefaultRectypeMap);
		// The old default leaves the tree only when no record type still uses it, e.g. a map that
		// was both default and the map for value X stays.
		if (oldDefaultRectypeMap!=null && oldDefaultRectypeMap!=newDefaultRectypeMap
				&& !isNodeMapUsed(oldDefaultRectypeMap))
		{
			NodePanel.getInstance().getTree().removeNodeFromTree(oldDefaultRectypeMap);
		}
		if (newDefaultRectypeMap!=null && !newDefaultMapUsed)
		{
			add(newDefaultRectypeMap);
			NodePanel.getInstance().getTree().insertedNodeInTree(newDefaultRectypeMap);
		}
		setRecordTypeConfigName(newRectypeConfigName);
		setRecordTypeValueField(newRectypeValField);
		
		// Revalidates everything because the value field and config name feed problem checks of
		// this node and of the value field.
		MapperConfigGui.getInstance().validateAll();
		return true;
	}

	/**
	 * Swing components created lazily by their getters; reach them through the getters, since
	 * these fields stay null until first use.
	 */
	JLabel LrecordTypeValueField=null;
	JTextField TFrecordTypeValueField=null;
	JButton BrecordTypeValueFieldChooser=null;
	JLabel LrecordTypeConfigName=null;
	JTextField TFrecordTypeConfigName=null;
	JLabel LdefaultRecordTypeMap=null;
	JTextField TFdefaultRecordTypeMap=null;
	JButton BdefaultRecordTypeMapChooser=null;
	JTable TrecordTypes=null;
	JButton BaddRecordType=null;
	JButton BchangeRecordType=null;
	JButton BremoveRecordType=null;
	
	JButton Bjump=null;
	
	/**
	 * Every existing value is passed as forbidden so the new value cannot duplicate one; a null
	 * result means the dialog was cancelled.
	 */
	protected JButton getBaddRecordType() {
		if (BaddRecordType==null)
		{
			BaddRecordType=new JButton("Add"); //$NON-NLS-1$
			BaddRecordType.setMnemonic('d');
			// Sized from the Remove button so all three buttons share one width.
			BaddRecordType.setPreferredSize(getBremoveRecordType().getPreferredSize());
			BaddRecordType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RecordTypeDialog d=new RecordTypeDialog(MapperConfigGui.getInstance());
					ArrayList forbidden=new ArrayList();
					Iterator i=recordTypeConfig.iterator();
					while (i.hasNext())
					{
						RecordType rt=(RecordType)i.next();
						forbidden.add(rt.value.toString());
					}
					String newVal=d.showAddRecordTypeDialog(forbidden,NodeRecordTypeMapField.this);
					if (newVal!=null)
					{
						RecordType newRt=new RecordType();
						newRt.value=newVal;
						newRt.nodeMap=d.getRectypeMap();
						((RecordTypeTableModel)getTrecordTypes().getModel()).addNewRow(newRt);
					}
				}});
		}
		return BaddRecordType;
	}
	protected JButton getBchangeRecordType() {
		if (BchangeRecordType==null)
		{
			BchangeRecordType=new JButton("Change"); //$NON-NLS-1$
			BchangeRecordType.setMnemonic('c');
			BchangeRecordType.setPreferredSize(getBremoveRecordType().getPreferredSize());
			BchangeRecordType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int selRow=getTrecordTypes().getSelectedRow();
					if (selRow<0)
						return;
					RecordType rt=((RecordTypeTableModel)getTrecordTypes().getModel()).
						getRecordTypeAtRow(selRow);
					
					RecordTypeDialog d=new RecordTypeDialog(MapperConfigGui.getInstance());
					ArrayList forbidden=new ArrayList();
					Iterator i=recordTypeConfig.iterator();
					while (i.hasNext())
					{
						RecordType rt2=(RecordType)i.next();
						// The selected row's own value is left out of the forbidden list, so
						// keeping the same value is accepted when only the map changes.
						if (!rt2.value.equals(rt.value)) 
							forbidden.add(rt2.value.toString());
					}
					String newVal=d.showChangeRecordTypeDialog(rt.value.toString(),
							rt.nodeMap,forbidden,NodeRecordTypeMapField.this);
					if (newVal!=null)
					{
						RecordType newRow=new RecordType();
						newRow.value=newVal;
						newRow.nodeMap=d.getRectypeMap();
						((RecordTypeTableModel)getTrecordTypes().getModel()).rowChanged(selRow,newRow);
					}
				}});
		}
		return BchangeRecordType;
	}
	protected JButton getBremoveRecordType() {
		if (BremoveRecordType==null)
		{
			BremoveRecordType=new JButton("Remove"); //$NON-NLS-1$
			BremoveRecordType.setMnemonic('m');
			BremoveRecordType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The table allows a single selection and its row index equals the list index,
					// so the index goes straight to the model.
					int selRowIx=getTrecordTypes().getSelectedRow();
					if (selRowIx<0)
						return;
					((RecordTypeTableModel)getTrecordTypes().getModel()).removeRow(selRowIx);
				}
			});
		}
		return BremoveRecordType;
	}



	/**
	 * Single selection keeps Change and Remove working on one row; column 0 holds the short value
	 * and column 1 the map name, hence the narrower first column.
	 */
	protected JTable getTrecordTypes() {
		if (TrecordTypes==null)
		{
			TrecordTypes=new JTable(new RecordTypeTableModel(this));
			TrecordTypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			TrecordTypes.setPreferredScrollableViewportSize(new Dimension(150,125));
			for (int x=0;x<TrecordTypes.getColumnCount();x++)
			{
				TableColumn col=TrecordTypes.getColumnModel().getColumn(x);
				if (x==0)
					col.setPreferredWidth(60);
				else
					col.setPreferredWidth(200);
			}
		}
		return TrecordTypes;
	}
	
	/**
	 * Holds no data of its own: row i is read live from entry i of the owner's recordTypeConfig,
	 * and its mutators change that list and the node tree before firing the matching table event.
	 */
	static class RecordTypeTableModel extends AbstractTableModel
	{
		final String[] columnNames;
		private final NodeRecordTypeMapField owner;
		RecordTypeTableModel(NodeRecordTypeMapField owner)
		{
			this.owner=owner;
			columnNames=new String[]{
					"Value", //$NON-NLS-1$
					"Mapname" //$NON-NLS-1$
			};
		}

		public int getRowCount() {
			return owner.recordTypeConfig.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int col) {
			RecordType rt=(RecordType)owner.recordTypeConfig.get(row);
			if (col==0)
				return rt.value;
			else if (col==1)
			{
				if (rt.nodeMap==null)
					return ""; //$NON-NLS-1$
				else
					return rt.nodeMap.toString();
			}
			else
				return "*ERR*"; //$NON-NLS-1$
		}
		
		public RecordType getRecordTypeAtRow(int row)
		{
			return (RecordType)owner.recordTypeConfig.get(row);
		}
		
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
		
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
		/**
		 * Cells are not editable, so setValueAt does nothing; changes arrive through rowChanged.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			
		}
		
		/**
		 * When the map changes, the entry's map is swapped before isNodeMapUsed runs, so the old
		 * map leaves the tree only if no other entry or the default still uses it; the new map is
		 * attached if free, while one under another node is only reported on the console.
		 */
		public void rowChanged(int row, RecordType newRow)
		{
			RecordType rt=(RecordType)owner.recordTypeConfig.get(row);
			if (rt.nodeMap!=newRow.nodeMap)
			{
				NodeMap oldMap=rt.nodeMap;
				rt.nodeMap=newRow.nodeMap;
				if (!owner.isNodeMapUsed(oldMap))
				{
					NodePanel.getInstance().getTree().removeNodeFromTree(oldMap);
				}
				// newRow.nodeMap must be non-null here.
				if (newRow.nodeMap.getParent()==null)
				{
					owner.add(newRow.nodeMap);
					NodePanel.getInstance().getTree().insertedNodeInTree(newRow.nodeMap);
				}
				else if (newRow.nodeMap.getParent()!=owner)
				{
					System.out.println("ERROR: node is already in tree!"); //$NON-NLS-1$
				}				
			}
			rt.value=newRow.value;
			fireTableRowsUpdated(row,row);
		}
		
		/**
		 * Only notifies the table; the caller must already have removed the entry, as deleteNode
		 * does.
		 */
		public void rowWasRemoved(int ix)
		{
			fireTableRowsDeleted(ix,ix);
		}
		
		/**
		 * The entry is removed before isNodeMapUsed runs, so a map used only by this row leaves
		 * the tree, while one still used by another row or as default stays.
		 */
		public void removeRow(int ix)
		{
			RecordType rt=(RecordType)owner.recordTypeConfig.get(ix);
			NodeMap m=rt.nodeMap;
			owner.recordTypeConfig.remove(ix);
			if (m!=null && !owner.isNodeMapUsed(m))
			{
				NodePanel.getInstance().getTree().removeNodeFromTree(m);
			}
			fireTableRowsDeleted(ix,ix);
		}

		/**
		 * The entry is appended first so the inserted index is size minus one, e.g. a third entry
		 * becomes row 2; its map must be non-null. The table is then scrolled to show the new row.
		 */
		public void addNewRow(RecordType newEntry) {
			owner.recordTypeConfig.add(newEntry);
			int newIx=owner.recordTypeConfig.size()-1;
			if (newEntry.nodeMap.getParent()==null)
			{
				owner.add(newEntry.nodeMap);
				NodePanel.getInstance().getTree().insertedNodeInTree(newEntry.nodeMap);
			}
			else if (newEntry.nodeMap.getParent()!=this.owner)
			{
				System.out.println("ERROR: node is already in tree!"); //$NON-NLS-1$
			}
			
			fireTableRowsInserted(newIx, newIx);
			owner.getTrecordTypes().scrollRectToVisible
				(owner.getTrecordTypes().getCellRect(newIx, 0, true));
		}
	}

	protected JLabel getLrecordTypeValueField() {
		if (LrecordTypeValueField==null)
			LrecordTypeValueField=new JLabel(
					"Record type value field: "); //$NON-NLS-1$
		return LrecordTypeValueField;
	}
	protected JTextField getTFrecordTypeValueField() {
		if (TFrecordTypeValueField==null)
			TFrecordTypeValueField=new JTextField(20);
		return TFrecordTypeValueField;
	}
	/**
	 * The chooser offers only fields of the value-field class, loaded by name once and cached in
	 * recordTypeValueFieldClass; a chosen field's path goes into the text field and takes effect
	 * at applyChanges.
	 */
	protected JButton getBrecordTypeValueFieldChooser() {
		if (BrecordTypeValueFieldChooser==null)
		{
			BrecordTypeValueFieldChooser=new JButton();
			BrecordTypeValueFieldChooser.setIcon(StaticImageProvider.dotsIcon);
			int size=getTFdefaultRecordTypeMap().getPreferredSize().height;
			BrecordTypeValueFieldChooser.setPreferredSize(
					new Dimension(size,size));
			BrecordTypeValueFieldChooser.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Class[] allowed=new Class[]{
							recordTypeValueFieldClass==null ?	
								(recordTypeValueFieldClass=classForName("com.ibm.vse.mapperconfiggui.nodes.NodeRecordTypeValueField"))
								:
								recordTypeValueFieldClass
							};
							AbstractNodeField result=FieldPanel.getFieldChooserDialog()
								.startDialog(getRecordTypeValueField(),allowed);
							if (result!=null)
							{
								getTFrecordTypeValueField().setText(result.toPath());
							}								
						}
					}
			);
		}
		return BrecordTypeValueFieldChooser;
	}
	protected JLabel getLrecordTypeConfigName() {
		if (LrecordTypeConfigName==null)
			LrecordTypeConfigName=new JLabel(
					"Record type config name: "); //$NON-NLS-1$
		return LrecordTypeConfigName;
	}
	protected JTextField getTFrecordTypeConfigName() {
		if (TFrecordTypeConfigName==null)
			TFrecordTypeConfigName=new JTextField(20);
		return TFrecordTypeConfigName;
	}
	protected JLabel getLdefaultRecordTypeMap() {
		if (LdefaultRecordTypeMap==null)
			LdefaultRecordTypeMap=new JLabel(
					"Default record type map: "); //$NON-NLS-1$
		return LdefaultRecordTypeMap;
	}
	protected JTextField getTFdefaultRecordTypeMap() {
		if (TFdefaultRecordTypeMap==null)
			TFdefaultRecordTypeMap=new JTextField(20);
		return TFdefaultRecordTypeMap;
	}
	protected JButton getBdefaultRecordTypeMapChooser() {
		if (BdefaultRecordTypeMapChooser==null)
		{
			BdefaultRecordTypeMapChooser=new JButton();
			BdefaultRecordTypeMapChooser.setIcon(StaticImageProvider.dotsIcon);
			int size=getTFdefaultRecordTypeMap().getPreferredSize().height;
			BdefaultRecordTypeMapChooser.setPreferredSize(
					new Dimension(size,size));
			BdefaultRecordTypeMapChooser.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The current text is passed as the dialog's starting selection.
							String tfText=getTFdefaultRecordTypeMap().getText();
							NodeMap result=FieldPanel.getMapChooserDialog()
							.startDialog(tfText);
							// result==null: canceled, -> do NOT change anything.
							if (result!=null)
							{
								getTFdefaultRecordTypeMap().setText(result.toString());
							}								
						}
					}
			);
		}
		return BdefaultRecordTypeMapChooser;
	}
	
	/**
	 * Jumps to the stored value field, not to the text in the field, so unapplied edits are
	 * ignored.
	 */
	protected JButton getBjump() {
		if (Bjump==null)
		{
			Bjump=new JButton();
			Bjump.setIcon(StaticImageProvider.refIcon);
			int size=getTFrecordTypeValueField().getPreferredSize().height;
			Bjump.setPreferredSize(new Dimension(size,size));
			Bjump.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getRecordTypeValueField()!=null)
					{
						NodePanel.getInstance().selectNode(getRecordTypeValueField());
					}
				}});
		}
		return Bjump;
	}
	
	
	public NodeMap getDefaultRecordTypeMap() {
		return defaultRecordTypeMap;
	}
	public void setDefaultRecordTypeMap(NodeMap defaultRecordTypeMap) {
		this.defaultRecordTypeMap = defaultRecordTypeMap;
	}
	public String getRecordTypeConfigName() {
		return recordTypeConfigName;
	}
	public void setRecordTypeConfigName(String recordTypeConfigName) {
		this.recordTypeConfigName = recordTypeConfigName;
	}
	public AbstractNodeField getRecordTypeValueField() {
		return recordTypeValueField;
	}
	public void setRecordTypeValueField(AbstractNodeField recordTypeValueField) {
		this.recordTypeValueField = recordTypeValueField;
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers need
	 * no try block.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Filled on first use of the value-field chooser and reused afterwards.
	 */
	static Class recordTypeValueFieldClass=null;
	
}
