package com.ibm.vse.cics2ws.ui.c2ws.p3_createresult;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.CopybookGenerator;
import com.ibm.vse.cics2ws.StaticProperties;
import com.ibm.vse.cics2ws.asm.ASMCreatorToolkit;
import com.ibm.vse.cics2ws.asm.WSParameter;
import com.ibm.vse.cics2ws.asm.WSServerInformation;
import com.ibm.vse.cics2ws.genwsdl.Message;
import com.ibm.vse.cics2ws.genwsdl.Operation;
import com.ibm.vse.cics2ws.genwsdl.Service;
import com.ibm.vse.cics2ws.treeTable.JTreeTable;
import com.ibm.vse.cics2ws.ui.AbstractPanel;
import com.ibm.vse.cics2ws.ui.GuiUtils;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.SpringUtilities;
import com.ibm.vse.cics2ws.ui.UiCentral;
import com.ibm.vse.cics2ws.ui.c2ws.CoreC2ws;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperation;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.RootGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * The result panel of the CICS2WS GUI.
 * 
 * The panel shows the user the selected operation, and allows to create either
 * Assembler template code, a WSDL file, or both.
 */
public class PanelCreateResult extends AbstractPanel {
    public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private final JTreeTable treeTable;

    private final TableModelOperationTreeTable model;

    private final NodeC2ws root;

    private final JScrollPane SPtree;

    private final JButton createWSDLButton;

    private final JButton createASMButton;

    private final JCheckBox cbUseCC;

    private final JTextField serviceName, serviceURI, serviceNS;

    private final Font myFont = Constants.FONT_CORPORATE;

    private final Color myColor = Constants.COLOR_CORPORATE;

    /**
     * Set only after a successful WSDL write; reset only by a new panel instance.
     */
    private boolean wasWSDLPressed;

    /**
     * Set after an ASM generation for which generateCode reported success.
     */
    private boolean wasASMPressed;

    private boolean wasSavePressed;

    private NodeC2ws methodNode;

    /**
     * The node in parameterTreePanel that contains all input parameters. Holds
     * all information about the input copybook tree selected by the user.
     */
    private NodeC2ws inputParameterNode;

    /**
     * The node in parameterTreePanel that contains all output parameters. Holds
     * all information about the output copybook tree selected by the user.
     */
    private NodeC2ws outputParameterNode;

    private CoreC2ws createCore = null;

    public CoreC2ws getWSCreateCore() {
        return createCore;
    }

    public void setWSCreateCore(CoreC2ws core) {
        this.createCore = core;
    }

    public NodeC2ws getInputNodeOfParameterTree() {
        return inputParameterNode;
    }

    public NodeC2ws getOutputNodeOfParameterTree() {
        return outputParameterNode;
    }

    public PanelCreateResult() {
        super(new BorderLayout());

        // Make the textfields noneditable
        serviceName = new JTextField();
        // These fields only display values taken from the core's service in transferDataForward.
        serviceName.setEditable(false); //$NON-NLS-N$
        serviceURI = new JTextField();
        serviceURI.setEditable(false); //$NON-NLS-N$
        serviceNS = new JTextField();
        serviceNS.setEditable(false); //$NON-NLS-N$

        // Make the root node
        root = new NodeC2ws("Operation", NodeC2ws.DEFAULT_NODE_TYPE); //$NON-NLS-N$ //$NON-NLS-N$
        // Make the treeTable
        model = new TableModelOperationTreeTable(root);
        treeTable = new JTreeTable(model);
        initializeParameterTreeTableColumnWidths();
        // Add "conditioned" renderer to the JTreeTable
        RendererOperationTreeTable renderer = new RendererOperationTreeTable();
        treeTable.getTree().setCellRenderer(renderer);
        treeTable.addMouseListener(new MouseAdapter() {
            // Both press and release are checked because the popup trigger arrives on different
            // events depending on the platform.
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });

        SPtree = new JScrollPane(treeTable);
        SPtree.getViewport().setBackground(Color.WHITE);

        // Make the other UI elements
        createWSDLButton = new JButton("Create WSDL File"); //$NON-NLS-N$
        createWSDLButton.setMnemonic('W');
        createWSDLButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleWSDLButton();
            }
        });

        createASMButton = new JButton("Create ASM Code"); //$NON-NLS-N$
        createASMButton.setMnemonic('A');
        createASMButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleCreateASMButton();
            }
        });

        cbUseCC = new JCheckBox("Use Channels & Containers (z/VSE 6.2 or later)"); // $NON-NLS-1$
        cbUseCC.setMnemonic('c');
        cbUseCC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleUseCCCheckBox();
            }
        });

        wasASMPressed = false;
        wasWSDLPressed = false;
        wasSavePressed = false;

        createContent();
    }

    private void maybeShowPopup(MouseEvent e) {

        if (e.isPopupTrigger()) {
            JTree tree = treeTable.getTree();
            Point currentPoint = e.getPoint();
            int currentRow = treeTable.rowAtPoint(currentPoint);
            // rowAtPoint returns -1 when the click is below the last row.
            if (currentRow < 0)
                return;
            TreePath currentPath = tree.getPathForRow(currentRow);
            NodeC2ws currentNode = ((NodeC2ws) currentPath.getLastPathComponent());
            // No menu is shown for leaves or for the level-0 root. Only inner nodes offer expand
            // and collapse.
            if (currentNode == null || currentNode.getChildCount() == 0
                    || currentNode.getLevel() == 0)
                return;

            // A right-click on an unselected row selects it first, so the menu acts on the row the
            // user sees highlighted.
            if (!treeTable.getSelectionModel().isSelectedIndex(currentRow)) {
                treeTable.getSelectionModel().setSelectionInterval(currentRow, currentRow);
            }
            JPopupMenu menu = createPopupMenu(currentNode, currentRow);
            if (menu != null)
                menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public JPopupMenu createPopupMenu(final NodeC2ws currentNode, final int row) {
        JPopupMenu menu = new JPopupMenu();

        if (currentNode.getChildCount() != 0) {
            JMenuItem expandItem = new JMenuItem("Expand Subtree");
            expandItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    treeTable.expandNode(currentNode);
                    // The clicked row is reselected, because expanding or collapsing can change
                    // the selection.
                    treeTable.getTree().setSelectionRow(row);

                }
            });
            menu.add(expandItem);
            // The root (level 0) is never offered a collapse item.
            if (currentNode.getLevel() != 0) {
                JMenuItem collapseItem = new JMenuItem("Collapse Subtree");
                collapseItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        treeTable.collapseNode(currentNode);
                        treeTable.getTree().setSelectionRow(row);
                    }
                });
                menu.add(collapseItem);
            }
        }
        return menu;
    }

    /**
     * Set the column widths for the ParameterTreeTable
     */
    private void initializeParameterTreeTableColumnWidths() {
        TableColumnModel tcm = this.treeTable.getColumnModel();

        // Columns 1 and 2 are fixed at 100 pixels, leaving the tree column (0) to take the
        // remaining width.
        tcm.getColumn(1).setMinWidth(100);
        tcm.getColumn(1).setMaxWidth(100);
        tcm.getColumn(1).setPreferredWidth(100);

        tcm.getColumn(2).setMinWidth(100);
        tcm.getColumn(2).setMaxWidth(100);
        tcm.getColumn(2).setPreferredWidth(100);

    }

    /**
     * Creates the content for this panel.
     */

    private void createContent() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Main panel
        JPanel pMain = new JPanel(new BorderLayout());

        // Container panel
        JPanel pContainer = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.EAST;

        pContainer.add(new JLabel("Service Name:"), c); //$NON-NLS-N$
        c.gridy++;
        pContainer.add(new JLabel("Service Location:"), c); //$NON-NLS-N$
        c.gridy++;
        pContainer.add(new JLabel("Target Namespace:"), c); //$NON-NLS-N$

        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        pContainer.add(serviceName, c);
        c.gridy++;
        pContainer.add(serviceURI, c);
        c.gridy++;
        pContainer.add(serviceNS, c);

        pContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Service Information", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, myFont, myColor)); //$NON-NLS-N$
        pMain.add(pContainer, BorderLayout.NORTH);

        // Request and response panel
        JPanel pOperation = new JPanel(new SpringLayout());

        pOperation.add(SPtree);

        // One row and one column with 5-pixel padding, so the scroll pane fills the titled panel.
        SpringUtilities.makeCompactGrid(pOperation, 1, 1, 5, 5, 5, 5);

        pOperation.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Operation Information", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, myFont, myColor)); //$NON-NLS-N$

        pMain.add(pOperation, BorderLayout.CENTER);

        // Button panel
        JPanel pButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pButton.add(createWSDLButton);
        pButton.add(createASMButton);
        pButton.add(cbUseCC);
        // The 50-pixel rigid area only adds trailing space after the checkbox in the flow layout.
        pButton.add(Box.createRigidArea(new Dimension(50, 0)));
        pButton.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                "Generate WSDL, Assembler Proxy Code and/or Save project",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myFont, myColor));

        pMain.add(pButton, BorderLayout.SOUTH);

        // Add to the main frame
        add(pMain);
    }

    public String tabName() {
        return "Service Summary"; //$NON-NLS-N$
    }

    private NodeC2ws getRoot() {
        return root;
    }

    /**
     * Creates the tree depicting a WSDL method structure by attaching input and
     * output translation nodes to the root.
     * 
     * @param inputTranslationNode
     *            the input translation node
     * @param outputTranslationNode
     *            the output translation node
     */
    private void createTree(String name, NodeC2ws inputTranslationNode,
            NodeC2ws outputTranslationNode) {
        methodNode = new NodeC2ws(name, NodeC2ws.DEFAULT_NODE_TYPE);

        methodNode.add(inputTranslationNode);
        methodNode.add(outputTranslationNode);

        NodeC2ws root = getRoot();
        // The root holds exactly one method node; any previously shown operation is dropped.
        root.removeAllChildren();
        root.add(methodNode);

        // The tree table is refreshed after its structure has changed and before the expansion
        // below.
        treeTable.updateUI();

        expandTree(treeTable.getTree(), this.root);
    }

    /**
     * Expands a Jtree in a recursive manner.
     * 
     * @param tree
     *            the tree to be expanded
     * @param node
     *            the root node of the (sub)tree that must be expanded
     */
    private void expandTree(JTree tree, NodeC2ws node) {
        Enumeration<?> i = node.children();
        while (i.hasMoreElements()) {
            NodeC2ws curNode = (NodeC2ws) i.nextElement();
            // Leaves are not expanded. Children are expanded before their parent path, and
            // expandPath also expands the ancestors.
            if (!curNode.isLeaf()) {
                expandTree(tree, curNode);
                tree.expandPath(new TreePath(curNode.getPath()));
            }
        }
    }

    /**
     * Returns the name of the help file for this panel.
     * 
     * @return the name of the help file
     */
    public String getHelp() {
        return "help/cics2ws/WSCreateResultPanel.html"; //$NON-NLS-N$
    }

    /**
     * 
     * @return <code>true</code> if Assembler code was created
     */
    private boolean wasASMPressed() {
        return wasASMPressed;
    }

    private void setWasASMPressed(boolean wasPressed) {
        wasASMPressed = wasPressed;
    }

    /**
     * @return <code>true</code> if a WSDL file was created
     */
    private boolean wasWSDLPressed() {
        return wasWSDLPressed;
    }

    private void setWasWSDLPressed(boolean wasPressed) {
        wasWSDLPressed = wasPressed;
    }

    private boolean wasSavePressed() {
        return wasSavePressed;
    }

    public void setWasSavePressed(boolean wasPressed) {
        wasSavePressed = wasPressed;
    }

    /**
     * Forward (Finish) is enabled once both the WSDL and the ASM code were created, or once the
     * project was saved. It is never disabled here.
     */
    public void maybeSetForward() {
        if ((wasASMPressed() && wasWSDLPressed()) || wasSavePressed()) {
            UiCentral.getInstance().setForwardEnabled(true);
        }
    }

    /**
     * This method is called when the generate WSDL button is pressed from the
     * GUI.
     */
    private void handleWSDLButton() {
        FileFilter defaultWsdlFilter = new FileFilter() {
            public boolean accept(File f) {
                return (GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
                        Constants.FILEEXTENSIONS_WSDL) || f.isDirectory());
            }

            public String getDescription() {
                return "WebService Description Language Files (*.wsdl)"; //$NON-NLS-N$
            }
        };

        // The proposed file name is the CICS program name with ".wsdl" appended.
        File defaultFilename = new File(getWSCreateCore().getCicsProgramName() + ".wsdl"); //$NON-NLS-N$
        File file = GuiUtils.showSaveFileChooser(defaultFilename, this,
                new FileFilter[] { defaultWsdlFilter }, defaultWsdlFilter);

        if (file == null) {
            return;
        }

        try {
            getWSCreateCore().writeXMLFile(file, inputParameterNode, outputParameterNode);
            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                    "WSDL file created successfully.", "WSDL file created",
                    JOptionPane.INFORMATION_MESSAGE);
            // The flag is set only when writing succeeded. The last-used location below is stored
            // in both cases.
            setWasWSDLPressed(true);

        } catch (Throwable e) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                    "WSDL File was not created: " + e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        // This runs after the catch as well, so a failed write still records the binding location.
        StaticProperties.setProperty("gui.c2w.lastUsedURL", getWSCreateCore().getService() //$NON-NLS-N$
                .getBinding().getLocation());

        // maybeSetForward is reached on both success and failure, as it is after ASM generation.
        maybeSetForward();
    }

    /**
     * This keeps the service namespace, the namespace text field and the core's useCC flag in step
     * whenever the box is toggled.
     */
    private void handleUseCCCheckBox() {
        String ns = getWSCreateCore().getService().getTargetNamespace();
        if (ns.endsWith("?CC=yes")) //$NON-NLS-N$
        {
            // The suffix "?CC=yes" is exactly 7 characters, so this strips it. It is stripped
            // first and added again only when the box is ticked, so the namespace never carries
            // the suffix twice.
            ns = ns.substring(0, ns.length() - 7);
        }

        if (cbUseCC.isSelected()) {
            ns += "?CC=yes"; //$NON-NLS-N$
        }
        getWSCreateCore().getService().setTargetNamespace(ns);
        serviceNS.setText(ns);
        getWSCreateCore().setUseCC(cbUseCC.isSelected());
    }

    /**
     * This method is called when the create ASM code button is pressed from the
     * GUI.
     */
    private void handleCreateASMButton() {
        String extension = ".a"; //$NON-NLS-N$
        // Eclipse mode defaults to ".asm", otherwise ".a". Both match the filter below.
        if (UiCentral.getInstance().isEclipseMode()) {
            extension = ".asm"; //$NON-NLS-N$
        }

        File defaultFile = new File(getWSCreateCore().getCicsProgramName() + extension);
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File f) {
                return (GuiUtils.isMatchingFileExtension(f.getName().toLowerCase(),
                        Constants.FILEEXTENSIONS_ASM_CODE) || f.isDirectory());
            }

            public String getDescription() {
                return "Assembler Source (*.a, *.asm)"; //$NON-NLS-N$
            }
        };
        File file = GuiUtils.showSaveFileChooser(defaultFile, this,
                new FileFilter[] { fileFilter }, fileFilter);

        if (file == null)
            return;

        // methodNode is only set by createTree during transferDataForward, so this button relies
        // on that step having succeeded.
        methodNode.setAllChildIndices();

        // This must run before WSServerInformation is built, because the constructor below reads
        // getBufferLength.
        computeBufferLengthCICS2WS(getOutputNodeOfParameterTree());

        // Make a new WSServerInformation object
        WSServerInformation wsServerInfo = new WSServerInformation(getWSCreateCore()
                .getUserProgramName(), getWSCreateCore().getMethodName(), // userMethodName
                getWSCreateCore().getCicsProgramName(), getWSCreateCore().getBufferLength(),
                getWSCreateCore().getService().getTargetNamespace(), cbUseCC.isSelected());

        // Empty parameter trees are skipped. transferDataForward lets the user continue with one
        // side empty.
        if (inputParameterNode.getChildCount() != 0)
            addParameterToWSServerInfo(inputParameterNode, wsServerInfo, true);
        if (outputParameterNode.getChildCount() != 0)
            addParameterToWSServerInfo(outputParameterNode, wsServerInfo, false);

        try {
            ASMCreatorToolkit asmCreator = new ASMCreatorToolkit(wsServerInfo);
            RootGroup rootgroup = getWSCreateCore().getParsedRootGroup();
            // addCToRG is paired with removeCFromRG right after generateCode returns or throws. The
            // parsed root group only carries the addition for the duration of code generation.
            CopybookGenerator.addCToRG(rootgroup);

            boolean success;
            try {
                success = asmCreator.generateCode(file,
                        getWSCreateCore().getCicsProgramName(), methodNode, rootgroup);
            } finally {
                CopybookGenerator.removeCFromRG(rootgroup);
            }
            if (success) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "Proxy code successfully created.", "Proxy code created",
                        JOptionPane.INFORMATION_MESSAGE);
                setWasASMPressed(true);
            }
            // The 'added' flags on both parameter trees are reset after every generation run,
            // including runs where generateCode returned false.
            setAddedToFalse(inputParameterNode);
            setAddedToFalse(outputParameterNode);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                    "Proxy code was not created: " + e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        maybeSetForward();
    }

    /**
     * This method computes the buffer length CICS->WS of a selected operation
     * and updates the DFHCOMMAREA size accordingly.
     */
    private void computeBufferLengthCICS2WS(NodeC2ws outputnode) {
        Enumeration<?> i = outputnode.children();
        if (!i.hasMoreElements()) {
            // With no output parameters the buffer length is set to 0.
            getWSCreateCore().setBufferLength(0);
        } else {

            int highestBuffer = 0;

            while (i.hasMoreElements()) {
                NodeC2ws thisOutputNode = (NodeC2ws) i.nextElement();
                AbstractNode absNode = thisOutputNode.getAbstractNode();

                Enumeration<?> j = thisOutputNode.depthFirstEnumeration();
                int nNodes = 0;

                while (j.hasMoreElements()) {
                    j.nextElement();
                    nNodes += 1;
                }

                // data length plus 40 bytes for every node of the subtree
                if (absNode.getLength() + (nNodes * 40) > highestBuffer) {
                    highestBuffer = absNode.getLength() + (nNodes * 40);
                    getWSCreateCore().setBufferLength(highestBuffer);
                }
            }
        }
    }

    /**
     * Adds the parameters from the specified parameterNode of the parameter
     * tree to WSServerInformation.
     * 
     * @param parameterNode
     *            the parameterNode to read the information from
     * @param wsServerInfo
     *            the WSServerInformation to add the nodes to
     * @param isInput
     *            <code>true</code>: method nodes are considered to be an input
     *            parameter otherwise to be an output parameter
     */
    private void addParameterToWSServerInfo(NodeC2ws parameterNode,
            WSServerInformation wsServerInfo, boolean isInput) {
        Enumeration<?> e = parameterNode.children();
        while (e.hasMoreElements()) {
            NodeC2ws node = (NodeC2ws) e.nextElement();
            if (isInput) {
                WSParameter.createInputParameterCicsIsServer(node, wsServerInfo);
            } else {
                WSParameter.createOutputParameterCicsIsServer(node, wsServerInfo);
            }
        }
    }

    /**
     * Sets all 'added' values for all children of node to 'false'.
     * 
     * @param node
     *            the parent node of the level to be set
     */
    private void setAddedToFalse(NodeC2ws node) {
        Enumeration<?> e = node.children();
        while (e.hasMoreElements()) {
            NodeC2ws curNode = (NodeC2ws) e.nextElement();
            curNode.setAdded(false);
            // Recursion only descends into nodes that have children, so every level of the subtree
            // is reset.
            if (curNode.children().hasMoreElements()) {
                setAddedToFalse(curNode);
            }
        }
    }

    /**
     * Process duplicate complex node type names by adding a counter to the name
     * as suffix.
     * 
     * Uniqueness of names is checked for all complexTypes and parameters i.e.
     * entities that introduce in the schema names. As types property is not
     * checked for uniqueness, it is excluded from this property.
     * 
     * @param root
     *            the root node that is processed
     */
    private void processDuplicateComlexNodeTypeName(NodeC2ws root) {
        NodeC2ws n;
        Enumeration<?> e = root.breadthFirstEnumeration();
        // delete any existing complex name declarations
        while (e.hasMoreElements()) {
            n = (NodeC2ws) e.nextElement();
            if (n.isTypeComplex()) {
                // Stale names from an earlier pass through this panel are cleared first. Otherwise
                // suffixes set for a previous operation tree would stay on nodes that are no
                // longer duplicates.
                n.setComplexNodeTypeName(null);
            }
        }

        Set<String> uniqueNameProperties = new HashSet<String>();
        Hashtable<String, List<NodeC2ws>> complexNames = new Hashtable<String, List<NodeC2ws>>();

        // collect all data for further processing
        for (e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            n = (NodeC2ws) e.nextElement();
            if (n.isTypeNode()) {
                // Names of type nodes are reserved, so a generated suffix never reuses one of
                // them. Each generated name is added here too, so later duplicates skip it.
                uniqueNameProperties.add(n.getNodeName());

            }

            if (n.isTypeComplex()) {
                // add complex node to the hashtable
                if (complexNames.containsKey(n.getNodeName())) {
                    // further element with an existing name
                    (complexNames.get(n.getNodeName())).add(n);
                } else {
                    // first element with this name
                    List<NodeC2ws> list = new ArrayList<NodeC2ws>();
                    list.add(n);
                    complexNames.put(n.getNodeName(), list);
                }
            }
        }

        // process data
        Collection<List<NodeC2ws>> c = complexNames.values();
        for (List<NodeC2ws> list : c) {
            if (list.size() > 1) {
                // Index 0 is skipped, so the first node found breadth-first keeps its plain name
                // (its type name stays null). For three complex nodes named ADDR, the second gets
                // ADDR_2 and the third ADDR_3. If ADDR_2 were already a type node name, the second
                // would get ADDR_3 and the third ADDR_4.
                for (int i = 1; i < list.size(); i++) {
                    NodeC2ws current = list.get(i);
                    int index = i + 1; // first duplicate is appended _2
                    boolean uniqueNameFound = false;
                    String uniqueName;
                    do {
                        uniqueName = current.getNodeName() + "_" + index; //$NON-NLS-N$
                        if (uniqueNameProperties.contains(uniqueName)) {
                            ++index;
                        } else {
                            uniqueNameFound = true;
                        }
                    } while (!uniqueNameFound);
                    uniqueNameProperties.add(uniqueName);
                    // Pass on complexNode type name
                    current.setComplexNodeTypeName(uniqueName);
                }

            }
        }
    }

    public boolean checkForward() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.vse.cics2ws.ui.AbstractPanel#transferDataForward(com.ibm.vse.
     * cics2ws.ui.AbstractPanel)
     */
    public boolean transferDataForward(AbstractPanel prevPanel) {
        if (!(prevPanel instanceof PanelNewOperation)) {
            // Any other previous panel is rejected without changing this panel's state.
            System.out.println("Invalid panel specified!");
            return false;
        }
        PanelNewOperation panelParameterTree = (PanelNewOperation) prevPanel;

        // Always use the CC check mark from Operation Tab
        setWSCreateCore(panelParameterTree.getWSCreateCore());

        inputParameterNode = panelParameterTree.getInputNodeOfParameterTree();
        outputParameterNode = panelParameterTree.getOutputNodeOfParameterTree();

        // Check if a parameter has been selected
        if (inputParameterNode.getChildCount() == 0 && outputParameterNode.getChildCount() == 0) {
            JOptionPane
                    .showMessageDialog(MainFrame.getInstance(),
                            "Neither input nor output parameters were selected.", "Error",
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (inputParameterNode.getChildCount() == 0) {
            int answer = JOptionPane
                    .showConfirmDialog(MainFrame.getInstance(),
                            "No input parameters were selected.\nContinue?", "Warning",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        if (outputParameterNode.getChildCount() == 0) {
            int answer = JOptionPane
                    .showConfirmDialog(MainFrame.getInstance(),
                            "No output parameters were selected.\nContinue?", "Warning",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        setWasWSDLPressed(false);
        setWasASMPressed(false);
        // This is the last panel. checkForward always returns false, and the forward button is
        // relabelled "Finish".
        UiCentral.getInstance().getFrame().getNavigationPanel().getForwardButton().setText(
                "Finish");
        UiCentral.getInstance().getFrame().getNavigationPanel().setInstructionText(
                "<html>Check your Web Service, then create the desired files.</html>");

        // Spaces in the operation name become underscores, e.g. "get rate" becomes "get_rate". The
        // same name is used for the method, the operation and the "get_rateRequest" and
        // "get_rateResponse" messages.
        String name = panelParameterTree.getOperationNameField().getText().trim().replace(' ',
                '_');

        createTree(name, inputParameterNode, outputParameterNode);

        // Add selected method name
        getWSCreateCore().setMethodName(name);

        // This walks methodNode, so it must run after createTree, which sets methodNode.
        processDuplicateComlexNodeTypeName(methodNode);

        Message request = new Message(name + "Request"); //$NON-NLS-N$
        request.addParametersFromParameterNode(inputParameterNode);

        Message response = new Message(name + "Response"); //$NON-NLS-N$
        response.addParametersFromParameterNode(outputParameterNode);

        Operation operation = new Operation(name, panelParameterTree.getOperationDescriptionArea()
                .getText(), request, response);

        // Existing operations are cleared, so the binding holds exactly the one operation built
        // here.
        getWSCreateCore().getService().getBinding().clearOperations();
        getWSCreateCore().getService().getBinding().addOperation(operation);

        // show relevant information in UI
        Service service = getWSCreateCore().getService();

        serviceName.setText(service.getName());
        serviceURI.setText(service.getBinding().getLocation());

        String ns = service.getTargetNamespace();
        if (ns.endsWith("?CC=yes")) //$NON-NLS-N$
        {
            // Same 7-character strip of "?CC=yes" as in handleUseCCCheckBox. The suffix must
            // follow the core's flag, not whatever the namespace held when the panel was last
            // shown.
            ns = ns.substring(0, ns.length() - 7);
        }
        if (getWSCreateCore().getUseCC()) {
            ns += "?CC=yes"; //$NON-NLS-N$
        }
        service.setTargetNamespace(ns);
        serviceNS.setText(ns);
        // JCheckBox.setSelected fires no ActionEvent, so handleUseCCCheckBox does not run here.
        // The namespace and text field are set directly above for that reason.
        cbUseCC.setSelected(getWSCreateCore().getUseCC());

        return true;
    }

    public boolean transferDataBackward(AbstractPanel prevPanel) {
        return true;
    }

}
