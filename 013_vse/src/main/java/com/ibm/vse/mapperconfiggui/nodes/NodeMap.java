/*
 * Represents one map of a mapper configuration as a tree node whose children are field nodes, and
 * moves it between the configuration model and an editing panel. initialize builds a child for
 * each MapConfigField according to its TYPE parameter, and dumpToMapConfig writes the map back as
 * rows keyed by the map name. validate checks the children and the surrounding tree, then
 * reconciles the problems this map has listed in the shared ProblemPanel through two field-keyed
 * tables and one fixed slot. For editing, showNodeInPanel lays out a target-name text field and a
 * read-only fields table. revertChanges fills both from the node and applyChanges writes the
 * target back and revalidates. Each problem carries an inner auto-fixer that changes the map and
 * then calls validate and revertChanges, in that order.
 */
package com.ibm.vse.mapperconfiggui.nodes;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapConfigException;
import com.ibm.vse.mapper.config.MapConfigField;
import com.ibm.vse.mapper.config.MapConfigMap;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.ProblemData;
import com.ibm.vse.mapperconfiggui.ProblemPanel;
import com.ibm.vse.mapperconfiggui.StaticNodeMapPool;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class NodeMap extends CommonTreeNode
{
    /**
    Component responsible for handling Maps within the Map Configuration.
    The user can see the fields within this NodeMap and select them in order
    to change their values. Furthermore the other areas of the Map Configuration
    (delete a map, set the target name, create a new field within the map) have
    been realized through this class.
    */

    public static final String copyright_notice ="Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Null means no target; applyChanges stores null rather than an empty string, and
     * dumpToMapConfig writes a targetName row only when this is non-empty.
     */
    protected String target = null;
    /**
     * Holds a single slot: index 0 carries the target-not-specified problem while it applies and
     * null otherwise, as set in validate.
     */
    private ProblemData [] problemData = null;

    /**
     * Maps each NodeOccursMapField that lacks an index field to its ProblemData, so repeated
     * validate calls reuse one panel entry per field instead of adding duplicates.
     */
    private Hashtable occursIndexProblems = new Hashtable();
    /**
     * Maps each record-key NodeDataField of the root map that this map does not reference to its
     * warning, reconciled the same way as occursIndexProblems.
     */
    private Hashtable keyReferenceProblems = new Hashtable();

    /**
     * Built once per node, so validate can put the same object back into slot 0 each time; its
     * fixer sets the target to the map name.
     */
    private final ProblemData targetNotSpecifiedProblem = new ProblemData(this,"Target is not specified.", new TargetAutoFixImplementor(),ProblemData.TYPE_WARNING);

    public NodeMap()
    {
        // The slot starts empty, so no target problem is reported before the first validate.
        problemData = new ProblemData[1];
        Arrays.fill(problemData, null);
    }

    /**
     * Writes rows under this map's name: targetName and description only when non-empty, then each
     * child in child order. Every child is cast to AbstractNodeField, so another kind of child
     * would throw ClassCastException.
     */
    protected void dumpToMapConfig(MapConfig mc)
    {
        if (target != null && target.length() > 0)
            mc.addConfigRow(name, null, "targetName", target);

        if (description != null && description.length() > 0)
            mc.addConfigRow(name, null, "description", description);

        int cc = this.getChildCount();

        for (int i=0;i<cc;i++)
        {
            AbstractNodeField f = (AbstractNodeField)this.getChildAt(i);
            f.dumpToMapConfig(name, mc);
        }
    }

    /**
     * Public entry for loading a map; it only forwards to initialize.
     */
    public void initializeUnusedMap(MapConfigMap map, MapConfig mc, ArrayList problemList)
    throws MapConfigException
    {
        this.initialize(map,mc,problemList);
    }

    /**
     * The node takes its name and target and is registered in StaticNodeMapPool before any field
     * is built; fields that cannot be built are reported as text in problemList and skipped, so
     * loading carries on.
     */
    protected void initialize(MapConfigMap map,MapConfig mc, ArrayList problemList) throws MapConfigException
    {
        this.name = map.getName();
        this.target = map.getTargetName();
        StaticNodeMapPool.addNodeMap(this);

        if (map.getDescription() != null)
            this.description = map.getDescription();

        Iterator i = map.getFieldIterator();

        while (i.hasNext())
        {
            MapConfigField cf = (MapConfigField)i.next();

        	// TYPE is read through removeParameter before field.initialize receives cf.
        	String type = cf.removeParameter("TYPE");

        	// check field types
        	if (type==null || type.length() == 0)
        	{
                String txt = getName()+": type of field is not set, dropping field: "+cf.getName();
                problemList.add(txt);
                continue;
            }

            AbstractNodeField field;
            // Matching ignores case, so "datafield" and "DataField" both give a NodeDataField.
            if (type.equalsIgnoreCase("DataField")) 
            	field = new NodeDataField();
            else if (type.equalsIgnoreCase("OccursCountField")) 
            	field = new NodeOccursCountField();
            else if (type.equalsIgnoreCase("OccursIndexField")) 
            	field = new NodeOccursIndexField();
            else if (type.equalsIgnoreCase("OccursMapField")) 
            	field=new NodeOccursMapField();
            else if (type.equalsIgnoreCase("RecordTypeMapField")) 
            	field = new NodeRecordTypeMapField();
            else if (type.equalsIgnoreCase("RecordTypeValueField")) 
            	field=new NodeRecordTypeValueField();
            else if (type.equalsIgnoreCase("ReferenceField")) 
            	field = new NodeReferenceField();
            else
            {
                // unknown type
                String txt = getName()+": unknown type '"+type+"' for field, dropping field: "+cf.getName();
                problemList.add(txt);
                continue;
            }

            // The child is added only after its own initialize returns; if that throws
            // MapConfigException the field is not added, while fields added earlier stay.
            field.initialize(cf, mc, problemList);
            this.add(field);
        }
    }

    /**
     * Adds this map to usageList at most once, when node is a direct child (the break stops
     * duplicates), then asks every child to search further so nested uses are recorded by the
     * children.
     */
    public void isNodeUsed(CommonTreeNode node, List usageList)
    {
        int cnt = this.getChildCount();
        for (int x=0;x<cnt;x++)
        {
            CommonTreeNode n = (CommonTreeNode)this.getChildAt(x);
            if (n == node)
            {
                usageList.add(this);
                break;
            }
        }
        for (int x=0;x<cnt;x++)
        {
            CommonTreeNode n = (CommonTreeNode)this.getChildAt(x);
            n.isNodeUsed(node, usageList);
        }
    }

    /**
     * Children are told first, so they can drop their own links to node; only when node is this
     * map are its children removed as well.
     */
    public void deleteNode(CommonTreeNode node)
    {
        int cnt = this.getChildCount();

        for (int x=0;x<cnt;x++)
        {
            CommonTreeNode n = (CommonTreeNode)this.getChildAt(x);
            n.deleteNode(node);
        }

        if (node == this)
        {
            // Children are removed last to first, so each remove leaves the indices of the
            // still-unvisited children unchanged; references to each child are deleted before the
            // child leaves the tree.
            for (int x=cnt-1;x>=0;x--)
            {
                CommonTreeNode n = (CommonTreeNode)this.getChildAt(x);
                MapperConfigGui.getInstance().deleteAllReferences(n);
                remove(n);
            }         
            removeAllProblems();
        }
    }

    /**
     * Sorts the positioned fields by offset, a field placed after the end of another one behind
     * that field, fields without offset last; the other fields keep their places.
     * Returns whether the order changed.
     */
    public boolean sortByFieldOffset()
    {
        // slots keeps the child indices of positioned fields in ascending order; only those
        // indices are refilled, which keeps every other child where it is.
        List slots = new ArrayList();
        List fields = new ArrayList();
        for (int x=0;x<getChildCount();x++)
        {
            if (getChildAt(x) instanceof AbstractNodePositionedField)
            {
                slots.add(Integer.valueOf(x));
                fields.add(getChildAt(x));
            }
        }
        List sorted = new ArrayList(fields);
        // Keys are compared element by element: a null offset sorts after a number at the same
        // depth, and with equal prefixes the shorter key comes first. Example: A at 0 has key [0],
        // B at 4 after the end of A has [0,4], C at 10 has [10], giving A, B, C.
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b)
            {
                List ka = offsetKey((AbstractNodePositionedField)a);
                List kb = offsetKey((AbstractNodePositionedField)b);
                for (int i=0;i<ka.size() && i<kb.size();i++)
                {
                    Integer oa = (Integer)ka.get(i);
                    Integer ob = (Integer)kb.get(i);
                    if (oa == null || ob == null)
                    {
                        // Two nulls are equal here, so the comparison moves on to the next
                        // element.
                        if (oa != ob) return oa == null ? 1 : -1;
                    }
                    else if (!oa.equals(ob))
                        return oa.compareTo(ob);
                }
                // Key lengths are at most getChildCount()+1, so this difference cannot overflow.
                return ka.size() - kb.size();
            }
        });
        // When the sorted order matches the current one, the tree is not touched.
        if (sorted.equals(fields))
            return false;

        // All positioned fields are removed before any insert. Inserting in ascending slot order
        // then puts each back at its index: for children [P1, X, P2] with slots [0,2], removal
        // leaves [X], inserting at 0 gives [s0, X], and inserting at 2 gives [s0, X, s1].
        for (int i=0;i<sorted.size();i++)
            remove((AbstractNodePositionedField)sorted.get(i));
        for (int i=0;i<sorted.size();i++)
            insert((AbstractNodePositionedField)sorted.get(i), ((Integer)slots.get(i)).intValue());
        return true;
    }

    /**
     * The offsets from the first absolute field of the chain of "relative to end of" fields
     * down to the field itself.
     */
    private List offsetKey(AbstractNodePositionedField f)
    {
        // addFirst puts the start of the chain first: for C relative to B relative to absolute A
        // the key is [offA, offB, offC]. Entries may be null when an offset is unset.
        LinkedList key = new LinkedList();
        AbstractNodeField act = f;
        // The size limit ends the walk after getChildCount()+1 entries, so a chain that loops back
        // on itself cannot run forever.
        while (act instanceof AbstractNodePositionedField && key.size() <= getChildCount())
        {
            key.addFirst(((AbstractNodePositionedField)act).getOffsetInMap());
            act = ((AbstractNodePositionedField)act).getOffsetRelativeToEndOfField();
        }
        return key;
    }

    /**
     * Returns the first child whose toString equals cldname exactly (case-sensitive), or null when
     * none matches.
     */
    public AbstractNodeField getChildByName(String cldname)
    {
        Enumeration e = this.children();
        while (e.hasMoreElements())
        {
            AbstractNodeField f = (AbstractNodeField)e.nextElement();
            if (f.toString().equals(cldname))
                return f;
        }
        return null;
    }

    /**
     * Always false here; a class that returns true takes the root branches in validate and stops
     * the walk in isInTree.
     */
    public boolean isRoot()
    {
        return false;
    }

    /**
     * Walks up the parents until a node reports isRoot; a map whose chain ends without one is
     * detached and gets false.
     */
    public boolean isInTree()
    {
        CommonTreeNode act = this;

        while (act != null)
        {
            if (act.isRoot())
                return true;

            act = (CommonTreeNode)act.getParent();
        }
        return false;
    }

    /**
     * Collects every NodeOccursMapField from this node up to the top, nearest first, including
     * this node itself if it is one.
     */
    protected List getOccursFieldParents()
    {
        ArrayList occursFields = new ArrayList();

        CommonTreeNode act = this;

        while (act != null)
        {
            if (act instanceof NodeOccursMapField)
            {
                occursFields.add(act);
            }
            act = (CommonTreeNode)act.getParent();
        }

        return occursFields;
    }

    /**
     * Each child is validated before this map, and the pass gathers two sets: occurs map fields
     * that already have an index field in this map, and key data fields that this map's reference
     * fields point to. These sets decide which problems are kept.
     */
    public void validate()
    {
        ArrayList existingIxFieldsTargets = new ArrayList();
        ArrayList keyFieldReferences = new ArrayList();

        /* gather data of children */
        for (int x=0;x<this.getChildCount();x++)
        {
            AbstractNodeField f = (AbstractNodeField)getChildAt(x);
            f.validate();

            if (f instanceof NodeOccursIndexField)
            {
                AbstractNodeField targetField = ((NodeOccursIndexField)f).getOccursMapField();

                if (targetField instanceof NodeOccursMapField)
                {
                    /* exists index field for this occurs map field */
                    existingIxFieldsTargets.add(targetField);
                }
            }

            // Only record-key data fields count, and only through a direct child ReferenceField of
            // this map.
            if (!this.isRoot() && f instanceof NodeReferenceField)
            {
                NodeReferenceField refFld = (NodeReferenceField)f;
                if (refFld.getReferencedField() != null &&
                    refFld.getReferencedField() instanceof NodeDataField)
                {
                    NodeDataField dFld = (NodeDataField)refFld.getReferencedField();
                    if (dFld.getIsPartOfRecordKey())
                        keyFieldReferences.add(dFld);
                }
            }
        }

        /* exit if this is not attached to a tree */
        if (this.isRoot() && StaticNodeMapPool.getRootMap() != this ||
        	!this.isRoot() && (this.getParent() == null || !isInTree()))
        {
            removeAllProblems();
            removeAllProblems(problemData);
            return;
        }

        /* get occurs map field parents */
        List occursFields = this.getOccursFieldParents();

        /* remove occurs map field which have a reference to them */
        Iterator i = existingIxFieldsTargets.iterator();
        while (i.hasNext())
        {
            AbstractNodeField f = (AbstractNodeField)i.next();
            occursFields.remove(f);
        }

        /* update occurs index problems */
        updateOccursIndexProblems(occursFields);

        /* update key field references problems (root map is always OK) */
        if (!this.isRoot())
        {
            /* get all key fields */
            NodeRootMap rootMap = (NodeRootMap)this.getRoot();
            ArrayList keyFields = new ArrayList();

            for (int x=0;x<rootMap.getChildCount();x++)
            {
                Object o = rootMap.getChildAt(x);

                if (o instanceof NodeDataField)
                {
                    if (((NodeDataField)o).getIsPartOfRecordKey())
                        keyFields.add(o);
                }
            }

            /* remove fields which have a reference to them */
            Iterator j = keyFieldReferences.iterator();
            while (j.hasNext())
            {
                keyFields.remove(j.next());
            }

            /* update key reference problems */
            updateKeyReferenceProblems(keyFields);
        }

        /* update target name problem */
        if (getTarget() == null || getTarget().length() == 0)
            updateProblem(targetNotSpecifiedProblem,0,problemData);
        else
            updateProblem(null,0,problemData);
    }

    /**
     * Reconciles the problem table with the current list: kept fields move their existing
     * ProblemData into the new table, new fields get one that is added to the panel, and whatever
     * remains in the old table is removed from the panel. Example: old {A:p1, B:p2} and list [B,
     * C] give {B:p2, C:p3 new}, and p1 leaves the panel.
     */
    protected void updateOccursIndexProblems(List problemFields)
    {
        Iterator i = problemFields.iterator();
        Hashtable newproblems = new Hashtable();

        while (i.hasNext())
        {
            NodeOccursMapField f = (NodeOccursMapField)i.next();

            /* insert a new problem or keep the existing one */
            if (occursIndexProblems.get(f) == null)
            {
                OccursIndexFieldAutoFixImplementor afi=
                    new OccursIndexFieldAutoFixImplementor(f);

                // Uses the constructor without a type argument, unlike the key-reference warning,
                // which passes TYPE_WARNING.
                ProblemData pd = new ProblemData(this,
                    "Map must contain an OccursIndexField referencing to "+f.getName() +
                    " to keep track of the occurs order.",afi);

                ProblemPanel.getInstance().addProblem(pd);
                newproblems.put(f, pd);
            }
            else
            {
                newproblems.put(f, occursIndexProblems.get(f));
                occursIndexProblems.remove(f);
            }
        }

        /* delete all related problems which does not exist anymore */
        i = occursIndexProblems.values().iterator();
        while (i.hasNext())
        {
            ProblemData pd = (ProblemData)i.next();
            ProblemPanel.getInstance().removeProblem(pd);
        }

        occursIndexProblems = newproblems;
    }

    /**
     * Same reconciliation as updateOccursIndexProblems, applied to root key fields that this map
     * does not reference.
     */
    protected void updateKeyReferenceProblems(List problemFields)
    {
        Iterator i = problemFields.iterator();
        Hashtable newproblems = new Hashtable();

        while (i.hasNext())
        {
            NodeDataField f = (NodeDataField)i.next();

            /* insert a new problem or keep the existing one */
            if (keyReferenceProblems.get(f) == null)
            {
                KeyReferenceAutoFixImplementor afi =
                    new KeyReferenceAutoFixImplementor(f);

                ProblemData pd = new ProblemData(this,
                    "Map should contain a ReferenceField referencing to key field " + f.getName() + ".",
                    afi,
                    ProblemData.TYPE_WARNING);

                ProblemPanel.getInstance().addProblem(pd);
                newproblems.put(f, pd);
            }
            else
            {
                newproblems.put(f, keyReferenceProblems.get(f));
                keyReferenceProblems.remove(f);
            }
        }

        /* delete all related problems which does not exist anymore */
        i = keyReferenceProblems.values().iterator();
        while (i.hasNext())
        {
            ProblemData pd = (ProblemData)i.next();
            ProblemPanel.getInstance().removeProblem(pd);
        }

        keyReferenceProblems = newproblems;
    }

    /**
     * Takes every problem of this node out of the panel before clearing the tables, then clears
     * the target slot, so nothing stays listed for a deleted or detached map.
     */
    protected void removeAllProblems()
    {
        Iterator i = occursIndexProblems.values().iterator();

        while (i.hasNext())
        {
            ProblemData pd = (ProblemData)i.next();
            ProblemPanel.getInstance().removeProblem(pd);
        }

        occursIndexProblems.clear();

        i = keyReferenceProblems.values().iterator();

        while (i.hasNext())
        {
            ProblemData pd = (ProblemData)i.next();
            ProblemPanel.getInstance().removeProblem(pd);
        }

        keyReferenceProblems.clear();

        removeAllProblems(problemData);
    }

    public Object getUserObject()
    	{ return this; }

    /**
     * The tree shows the map name; it is null until initialize or a setter assigns one.
     */
    public String toString()
        { return name; }

    public String getTarget()
    	{ return target; }

    /**
     * No checks here; applyChanges calls validate right after setting.
     */
    public void setTarget(String target)
        { this.target = target; }

    /***************************************************
     *                        GUI                      *
     ***************************************************/

    private JTextField TFtargetName = null;
    private JLabel LtargetName = null;

    private JLabel Ltable = null;

    /**
     * Package-visible because the mouse listener in getTfields reads it.
     */
    JTable Tfields = null;
    private FieldsTableModel Tmodel = null;

    /**
     * Builds three rows in panel: the target label and text field, the table label spanning both
     * columns, then the table in a scroll pane that takes all spare height. A single
     * GridBagConstraints is reused, so anchor, fill and weights set for earlier rows carry into
     * later ones unless overwritten.
     */
    public void showNodeInPanel(JPanel panel, JButton Bapply, JButton Brevert)
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        panel.setLayout(gridbag);

        c.gridx=0;
        c.gridy=0;
        c.anchor=GridBagConstraints.NORTHWEST;
        c.insets=new Insets(3,3,3,3);
        gridbag.setConstraints(getLtargetName(),c);
        panel.add(getLtargetName());

        c.gridx=1;
        c.fill=GridBagConstraints.HORIZONTAL;
        // Only the text-field column gets horizontal weight, so the label column stays at its
        // preferred width.
        c.weightx=0.7;
        c.insets=new Insets(3,3,3,0);
        gridbag.setConstraints(getTFtargetName(),c);
        panel.add(getTFtargetName());

        c.gridy++;
        c.gridx=0;
        c.gridwidth=2;
        c.insets=new Insets(5,3,3,3);
        gridbag.setConstraints(getLtable(), c);
        panel.add(getLtable());

        c.gridy++;
        c.insets=new Insets(3,3,3,3);
        c.weightx=1.0;
        c.weighty=1.0;
        c.fill=GridBagConstraints.BOTH;
        // The table is created once and reused, so each call adds the same JTable again; Swing
        // moves a component to its new parent when it is added.
        JScrollPane sp=new JScrollPane(getTfields());
        gridbag.setConstraints(sp,c);
        panel.add(sp);

        // Fills the widgets from the node before the buttons are enabled, so the panel opens
        // showing the stored values.
        revertChanges();
        Brevert.setEnabled(true);
        Bapply.setEnabled(true);
    }

    protected JTextField getTFtargetName()
    {
        if (TFtargetName == null)
        {
            TFtargetName = new JTextField(20);
        }
        return TFtargetName;
    }

    protected JLabel getLtargetName()
    {
        if (LtargetName == null)
        {
            LtargetName = new JLabel("Target name: ");
        }
        return LtargetName;
    }

    protected JLabel getLtable()
    {
        if (Ltable == null)
            Ltable = new JLabel("Field view: ");
        return Ltable;
    }

    /**
     * Creates the table once: single row selection, the custom renderer for all Object cells, and
     * a double-click that selects the clicked field's own node in NodePanel.
     */
    protected JTable getTfields()
    {
        if (Tfields==null)
        {
            Tfields = new JTable();
            Tfields.setModel(getTmodel());
            Tfields.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            Tfields.setPreferredScrollableViewportSize(new Dimension(150,125));
            // objectClass is cached in a static field after the first load and resolves to
            // java.lang.Object.
            Tfields.setDefaultRenderer(objectClass == null ?
                                       (objectClass = loadClass("java.lang.Object")) :
                                       objectClass, new CellRenderer(this));
            Tfields.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount()==2) // double-click selects the field's node
                    {
                        // rowAtPoint returns -1 below the last row; the check keeps getRow from
                        // being called with it.
                        int ix = Tfields.rowAtPoint(e.getPoint());
                        if (ix > -1)
                        {
                            AbstractNodeField f = getTmodel().getRow(ix);
                            NodePanel.getInstance().selectNode(f);
                        }
                    }
                }
            });

            // Name, Type and Offset get 90 pixels, and the Length column is capped at 50.
            for (int x=0;x<Tfields.getColumnCount();x++) {
                TableColumn col = Tfields.getColumnModel().getColumn(x);
                if (x==0)
                    col.setPreferredWidth(90);
                else if (x==1)
                    col.setPreferredWidth(90);
                else if (x==2)
                    col.setPreferredWidth(90);
                else if (x==3) {
                    col.setMaxWidth(50);
                    col.setPreferredWidth(50);
                }
            }
        }
        return Tfields;
    }

    protected FieldsTableModel getTmodel()
    {
        if (Tmodel==null)
            Tmodel = new FieldsTableModel(this);
        return Tmodel;
    }

    /**
     * Discards unapplied edits: the text field shows the target, or "" when it is null, and the
     * table gets a fresh list of the current children, so later child changes show only after
     * another call.
     */
    public void revertChanges()
    {
        String txt = "";
        if (getTarget()!=null) txt=getTarget();
        getTFtargetName().setText(txt);

        ArrayList lst = new ArrayList();
        for (int x=0;x<this.getChildCount();x++)
        {
            lst.add(this.getChildAt(x));
        }
        getTmodel().setFields(lst);
    }

    /**
     * Trims the text and stores blank input as null, so validate then raises the target warning;
     * always returns true.
     */
    public boolean applyChanges()
    {
        String txt = getTFtargetName().getText().trim();
        if (txt.length() == 0)
            setTarget(null);
        else
            setTarget(txt);

        this.validate();
        return true;
    }

    /**
     * Offers one fix and ignores fixIndex; it sets the target to the map name, revalidates so slot
     * 0 is cleared, then refreshes the text field.
     */
    class TargetAutoFixImplementor implements IAutoFixer
    {
        final String [] fixes = {"AutoFix: Use map name as target"};

        public String [] getAutoFixes()
        {
            return fixes;
        }

        public void autoFixProblem(ProblemData pd, int fixIndex)
        {
            setTarget(getName());
            validate();
            revertChanges();
        }
    }

    /**
     * Fixes a missing index field for one occurs map field by adding a NodeOccursIndexField to
     * this map and linking it to that field.
     */
    class OccursIndexFieldAutoFixImplementor implements IAutoFixer
    {
        final String [] fixes = {"AutoFix: Add OccursIndexField"};
        NodeOccursMapField occursTargetField;

        public OccursIndexFieldAutoFixImplementor(NodeOccursMapField targetField)
        {
            occursTargetField = targetField;
        }

        public String [] getAutoFixes()
        {
            return fixes;
        }

        public void autoFixProblem(ProblemData pd, int fixIndex)
        {
            /* add new OccursIndexField to Map */
            Class [] allowed = { occursIndexFieldClass==null?
                (occursIndexFieldClass = loadClass("com.ibm.vse.mapperconfiggui.nodes.NodeOccursIndexField")):
                occursIndexFieldClass};

            NodeOccursIndexField newf = (NodeOccursIndexField) NodePanel.
                getInstance().addField(NodeMap.this, allowed);

            // A null result leaves the map unchanged and the problem still listed.
            if (newf == null)
                return;

            // Linking before validate lets this map's validate see the new index field and drop
            // the problem from occursIndexProblems.
            newf.setOccursMapField(occursTargetField);
            newf.validate();
            validate();
            revertChanges();
        }
    }

    /**
     * Fixes an unreferenced key field by adding a NodeReferenceField, created through NodePanel
     * with the key field's name also passed, and pointing it at that key field.
     */
    class KeyReferenceAutoFixImplementor implements IAutoFixer
    {
        final String [] fixes = {"AutoFix: Add ReferenceField" };
        NodeDataField keyField;

        public KeyReferenceAutoFixImplementor(NodeDataField targetField)
        {
            keyField = targetField;
        }

        public String [] getAutoFixes()
        {
            return fixes;
        }

        public void autoFixProblem(ProblemData pd, int fixIndex)
        {
            /* add new ReferenceField to Map */
            Class [] allowed = { referenceFieldClass==null?
                (referenceFieldClass = loadClass("com.ibm.vse.mapperconfiggui.nodes.NodeReferenceField")):
                referenceFieldClass };

            NodeReferenceField newf = (NodeReferenceField)NodePanel.getInstance().
                addField(NodeMap.this, allowed, keyField.getName());

            if (newf == null)
                return;

            // The link must be set before validate, otherwise keyFieldReferences would not contain
            // keyField and the warning would stay.
            newf.setReferencedField(keyField);
            newf.validate();
            validate();
            revertChanges();
        }
    }

    /**
     * Lazily filled class caches shared by all instances; each is set on first use through
     * loadClass.
     */
    static Class objectClass;
    static Class occursIndexFieldClass;
    static Class referenceFieldClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers need no try
     * block.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Right-aligns the Offset and Length columns (2 and 3) and left-aligns the rest; alignment is
     * set on every call because one renderer instance paints all cells.
     */
    static class CellRenderer extends DefaultTableCellRenderer
    {
        private final NodeMap nodeMap;

        CellRenderer(NodeMap nodeMap) {
            this.nodeMap = nodeMap;
        }

        public Component getTableCellRendererComponent
        (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            super.getTableCellRendererComponent(table,value,isSelected, hasFocus, row, col);
            if (col == 2 || col == 3)
                setHorizontalAlignment(SwingConstants.RIGHT);
            else
                setHorizontalAlignment(SwingConstants.LEFT);
            return this;
        }
    }

    /**
     * Read-only model over a list of child fields with four fixed columns; a null list shows no
     * rows.
     */
    static class FieldsTableModel extends AbstractTableModel
    {
        final String [] columnNames;
        List fields;

        private final NodeMap nodeMap;

        FieldsTableModel(NodeMap nodeMap) {
            this.nodeMap = nodeMap;
            columnNames = new String [] { "Name", "Type", "Offset", "Length" };
            fields = null;
        }

        public void setFields(List f)
        {
            // Replaces the list and notifies the table so it redraws all rows.
            fields = f;
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            if (fields == null)
                return 0;
            else
                return fields.size();
        }

        public int getColumnCount()
        { return 4; }

        public AbstractNodeField getRow(int row)
        {
            return (AbstractNodeField)fields.get(row);
        }

        /**
         * Builds each cell from the field: column 1 is the simple class name without a leading
         * "Node" (NodeDataField shows "DataField"), column 2 shows "A+4" for offset 4 after the
         * end of field A, and column 3 shows a length only for NodeDataField; unset values show
         * "".
         */
        public Object getValueAt(int row,int col)
        {
            AbstractNodeField f = (AbstractNodeField)fields.get(row);
            if (col==0)
                return f.getName();
            else if (col==1) {
                String v = f.getClass().getName();
                // With no dot, lastIndexOf gives -1, so substring(0) keeps the whole name.
                v = v.substring(v.lastIndexOf(".")+1);
                if (v.startsWith("Node")) v=v.substring(4);
                return v;
            } else if (col==2) {
                if (f instanceof AbstractNodePositionedField) {
                    AbstractNodePositionedField df = (AbstractNodePositionedField)f;
                    if (df.getOffsetInMap()==null)
                        return "";
                    else {
                        if (df.getOffsetRelativeToEndOfField()!=null)
                            return df.getOffsetRelativeToEndOfField().getName()+"+"+
                                    df.getOffsetInMap().toString();
                        else
                            return df.getOffsetInMap().toString();
                    }
                } else
                    return "";
            } else if (col==3) {
                if (f instanceof NodeDataField) {
                    NodeDataField df = (NodeDataField)f;
                    if (df.getLengthInMap()==null)
                        return "";
                    else
                        return df.getLengthInMap().toString();
                } else
                    return "";
            } else
                return "*ERR*";
        }

        public String getColumnName(int col)
        { return columnNames[col]; }

        /**
         * No cell is editable, and setValueAt ignores any value, so changes go only through the
         * field nodes themselves.
         */
        public boolean isCellEditable(int row,int col)
        { return false; }

        public void setValueAt(Object value, int row, int col)
        { return; }

    }
}
