/*
 * Shows the "Service Summary" wizard step, which turns the operation chosen on the previous panel
 * into a displayable operation tree, a WSDL operation and a rules object, then writes them to
 * files on request. transferDataForward must run first: it takes the core, input and output
 * parameter nodes from PanelNewOperationLiteral, builds methodNode under the tree root, renames
 * duplicate complex types, registers a single Operation on the service binding and stores a
 * freshly built Rules on the core. The WSDL and rules buttons read that shared state, write their
 * files and set pressed flags. maybeSetForward enables the wizard's forward (Finish) button once
 * both files were written or the save flag was set.
 */
package com.ibm.vse.cics2ws.ui.c2ws.p3_createresult;

import com.ibm.vse.cics2ws.Constants;
import com.ibm.vse.cics2ws.Rules;
import com.ibm.vse.cics2ws.StaticProperties;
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
import com.ibm.vse.cics2ws.ui.c2ws.p2_newoperation.PanelNewOperationLiteral;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class PanelCreateResultLiteral extends AbstractPanel {
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Tree table whose model is rooted at root; SPtree is the scroll pane that wraps it.
   */
  private final JTreeTable treeTable;
  private final TableModelOperationTreeTable model;
  private final NodeC2ws root;
  private final JScrollPane SPtree;

  private final JButton createWSDLButton;
  private final JButton createASMButton;
  private final JCheckBox cbUseCC;
  private final JTextField serviceName;
  private final JTextField serviceURI;
  private final JTextField serviceNS;

  private final Font myFont = Constants.FONT_CORPORATE;
  private final Color myColor = Constants.COLOR_CORPORATE;

  /**
   * Pressed flags read by maybeSetForward; transferDataForward resets the WSDL and rules flags but
   * leaves the save flag, which only setWasSavePressed changes.
   */
  private boolean wasWSDLPressed;
  private boolean wasASMPressed;
  private boolean wasSavePressed;

  /**
   * Operation node built by createTree; it parents the input and output parameter nodes and is the
   * tree used for duplicate renaming and copybook mapping.
   */
  private NodeC2ws methodNode;
  private NodeC2ws inputParameterNode;
  private NodeC2ws outputParameterNode;
  /**
   * Core shared with the previous panel, replaced on every forward transfer; the button handlers
   * read the service, rules and program names from it.
   */
  private CoreC2ws createCore = null;
  private JRadioButton literalRadioButton;
  private JRadioButton encodedRadioButton;
  private ButtonGroup literalOrEncodedRadioGroup;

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

  public PanelCreateResultLiteral() {
	super(new BorderLayout());

	serviceName = new JTextField();
	serviceName.setEditable(false);
	serviceURI = new JTextField();
	serviceURI.setEditable(false);
	serviceNS = new JTextField();
	serviceNS.setEditable(false);
	// Fixed invisible-level root; createTree replaces its only child with a new operation node on
	// each forward transfer.
	root = new NodeC2ws("Operation", NodeC2ws.DEFAULT_NODE_TYPE);
	model = new TableModelOperationTreeTable(root);
	treeTable = new JTreeTable(model);
	// Columns 1 and 2 are pinned at 100 pixels, so column 0 with the tree takes any extra width.
	initializeParameterTreeTableColumnWidths();

	treeTable.getTree().setCellRenderer(new RendererOperationTreeTable());
	// Both press and release are checked because platforms differ on which event reports
	// isPopupTrigger.
	treeTable.addMouseListener(new MouseAdapter() {

	  public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	  }

	  public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	  }

	});
	SPtree = new JScrollPane(treeTable);
	SPtree.getViewport().setBackground(Color.WHITE);

	createWSDLButton = new JButton("Create WSDL File");
	createWSDLButton.setMnemonic('W');
	createWSDLButton.addActionListener(new ActionListener() {

	  public void actionPerformed(ActionEvent e) {
		handleWSDLButton();
	  }
	});

	createASMButton = new JButton("Create RULES Code");
	createASMButton.setMnemonic('R');
	createASMButton.addActionListener(new ActionListener() {

	  public void actionPerformed(ActionEvent e) {
		handleCreateASMButton();
	  }
	});

	cbUseCC = new JCheckBox("Use Channels & Containers (z/VSE 6.2 or later)");
	cbUseCC.setMnemonic('c');
	cbUseCC.addActionListener(new ActionListener() {

	  public void actionPerformed(ActionEvent e) {
		handleUseCCCheckBox();
	  }
	});

	literalRadioButton = new JRadioButton("Literal");
	literalRadioButton.setActionCommand("Literal");
	// Literal is the default SOAP style; the button handlers read the radio state each time they
	// run.
	literalRadioButton.setSelected(true);

	encodedRadioButton = new JRadioButton("Encoded");
	encodedRadioButton.setActionCommand("Encoded");

	literalOrEncodedRadioGroup = new ButtonGroup();
	literalOrEncodedRadioGroup.add(literalRadioButton);
	literalOrEncodedRadioGroup.add(encodedRadioButton);

	wasASMPressed = false;
	wasWSDLPressed = false;
	wasSavePressed = false;

	// Runs last because it lays out the components created above.
	createContent();
  }

  private void maybeShowPopup(MouseEvent e) {
	if (!e.isPopupTrigger())
	  return;
	JTree tree = treeTable.getTree();
	Point point = e.getPoint();
	int row = treeTable.rowAtPoint(point);
	if (row < 0)
	  return;
	TreePath path = tree.getPathForRow(row);
	final NodeC2ws currentNode = (NodeC2ws) path.getLastPathComponent();

	// No menu for the root (level 0) or for leaves, since neither can be expanded or collapsed
	// from here.
	if (currentNode == null || currentNode.getChildCount() == 0
		|| currentNode.getLevel() == 0)
	  return;

	// Selects the clicked row first unless it is already selected, so the menu acts on a visible
	// selection.
	if (!treeTable.getSelectionModel().isSelectedIndex(row)) {
	  treeTable.getSelectionModel().setSelectionInterval(row, row);
	}

	JPopupMenu popupMenu = createPopupMenu(currentNode, row);
	if (popupMenu != null)
	  popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * Adds "Expand Subtree" for nodes with children and "Collapse Subtree" only for non-root ones;
   * it never returns null, but the menu is empty for a leaf.
   */
  public JPopupMenu createPopupMenu(final NodeC2ws currentNode, final int row) {
	JPopupMenu popupMenu = new JPopupMenu();
	if (currentNode.getChildCount() != 0) {
	  JMenuItem menuItem = new JMenuItem("Expand Subtree");
	  menuItem.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent e) {
		  treeTable.expandNode(currentNode);
		  treeTable.getTree().setSelectionRow(row);
		}
	  });
	  popupMenu.add(menuItem);

	  if (currentNode.getLevel() != 0) {
		menuItem = new JMenuItem("Collapse Subtree");
		menuItem.addActionListener(new ActionListener() {

		  public void actionPerformed(ActionEvent e) {
			treeTable.collapseNode(currentNode);
			treeTable.getTree().setSelectionRow(row);
		  }
		});
		popupMenu.add(menuItem);
	  }
	}
	return popupMenu;
  }

  private void initializeParameterTreeTableColumnWidths() {
	TableColumnModel colMod = treeTable.getColumnModel();
	colMod.getColumn(1).setMinWidth(100);
	colMod.getColumn(1).setMaxWidth(100);
	colMod.getColumn(1).setPreferredWidth(100);
	colMod.getColumn(2).setMinWidth(100);
	colMod.getColumn(2).setMaxWidth(100);
	colMod.getColumn(2).setPreferredWidth(100);
  }

  /**
   * Stacks the service fields at the top, the tree table in the centre and the style, generate and
   * Channels & Containers controls at the bottom.
   */
  private void createContent() {
	setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	JPanel outerPanel = new JPanel(new BorderLayout());

	JPanel serviceInfoPanel = new JPanel(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.anchor = GridBagConstraints.EAST;
	serviceInfoPanel.add(new JLabel("Service Name:"), gbc);
	gbc.gridy++;
	serviceInfoPanel.add(new JLabel("Service Location:"), gbc);
	gbc.gridy++;
	serviceInfoPanel.add(new JLabel("Target Namespace:"), gbc);
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.weightx = 1;
	serviceInfoPanel.add(serviceName, gbc);
	gbc.gridy++;
	serviceInfoPanel.add(serviceURI, gbc);
	gbc.gridy++;
	serviceInfoPanel.add(serviceNS, gbc);
	serviceInfoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
		.createEtchedBorder(), "Service Information",
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
		myFont, myColor));
	outerPanel.add(serviceInfoPanel, BorderLayout.NORTH);

	JPanel panel = new JPanel(new SpringLayout());
	panel.add(SPtree);
	// One row and one column with 5-pixel padding, so the scroll pane fills the titled panel.
	SpringUtilities.makeCompactGrid(panel, 1, 1, 5, 5, 5, 5);
	panel.setBorder(BorderFactory.createTitledBorder(BorderFactory
		.createEtchedBorder(), "Operation Information",
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
		myFont, myColor));
	outerPanel.add(panel, BorderLayout.CENTER);

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	buttonPanel.add(literalRadioButton);
	buttonPanel.add(encodedRadioButton);
	buttonPanel.add(createWSDLButton);
	buttonPanel.add(createASMButton);
	buttonPanel.add(cbUseCC);
	buttonPanel.add(Box.createRigidArea(new Dimension(50, 0)));
	buttonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
		.createEtchedBorder(), "Generate WSDL, rules Code and/or Save project",
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
		myFont, myColor));
	outerPanel.add(buttonPanel, BorderLayout.SOUTH);

	this.add(outerPanel);
  }

  public String tabName() {
	return "Service Summary";
  }

  private NodeC2ws getRoot() {
	return root;
  }

  /**
   * Removing the root's old children first keeps exactly one operation under the root after
   * repeated forward transfers; updateUI refreshes the table before expansion.
   */
  private void createTree(String operation, NodeC2ws input, NodeC2ws output) {
	methodNode = new NodeC2ws(operation, NodeC2ws.DEFAULT_NODE_TYPE);
	methodNode.add(input);
	methodNode.add(output);
	NodeC2ws root = getRoot();
	root.removeAllChildren();
	root.add(methodNode);
	treeTable.updateUI();
	expandTree(treeTable.getTree(), this.root);
  }

  /**
   * Recursively expands every non-leaf descendant, deepest first; the root itself is not expanded
   * here.
   */
  private void expandTree(JTree tree, NodeC2ws node) {
	for (Enumeration en = node.children(); en.hasMoreElements();) {
	  NodeC2ws child = (NodeC2ws) en.nextElement();
	  if (!child.isLeaf()) {
		expandTree(tree, child);
		tree.expandPath(new TreePath(child.getPath()));
	  }
	}
  }

  public String getHelp() {
	return "help/cics2ws/WSCreateResultPanelLiteral.html";
  }

  private boolean wasASMPressed() {
	return wasASMPressed;
  }

  private void setWasASMPressed(boolean _wasASMPressed) {
	this.wasASMPressed = _wasASMPressed;
  }

  private boolean wasWSDLPressed() {
	return wasWSDLPressed;
  }

  private void setWasWSDLPressed(boolean _wasWSDLPressed) {
	this.wasWSDLPressed = _wasWSDLPressed;
  }

  private boolean wasSavePressed() {
	return wasSavePressed;
  }

  public void setWasSavePressed(boolean _wasSavePressed) {
	this.wasSavePressed = _wasSavePressed;
  }

  /**
   * Offers "<CICS program name>.wsdl", returns without changes if the chooser is cancelled, sets
   * the SOAP style on the core's rules from the radio buttons, then writes the file.
   */
  private void handleWSDLButton() {
	final FileFilter wsdlFileFilter = new FileFilter() {

	  public boolean accept(File file) {
		return GuiUtils.isMatchingFileExtension(file.getName().toLowerCase(),
			Constants.FILEEXTENSIONS_WSDL)
			|| file.isDirectory();
	  }

	  public String getDescription() {
		return "WebService Description Language Files (*.wsdl)";
	  }
	};
	File selectedFile = GuiUtils.showSaveFileChooser(new File(
		getWSCreateCore().getCicsProgramName()
			+ ".wsdl"), this,
		new FileFilter[] { wsdlFileFilter }, wsdlFileFilter);
	if (selectedFile == null)
	  return;

	Rules rules = getWSCreateCore().getRules();

	// 1 = encoded, 0 = literal
	if (encodedRadioButton.isSelected())
	  rules.setSoapStyle(Constants.SOAP_STYLE_ENCODED_INT);
	else
	  rules.setSoapStyle(Constants.SOAP_STYLE_LITERAL_INT);

	try {
	  getWSCreateCore().writeXMLFile(selectedFile, inputParameterNode,
		  outputParameterNode);
	  JOptionPane.showMessageDialog(MainFrame.getInstance(),
		  "WSDL file created successfully.", "WSDL file created",
		  JOptionPane.INFORMATION_MESSAGE);
	  setWasWSDLPressed(true);
	} catch (Throwable t) {
	  JOptionPane.showMessageDialog(MainFrame.getInstance(),
		  "WSDL File was not created: " + t.getMessage(), "Error",
		  JOptionPane.ERROR_MESSAGE);
	}

	// store URL separately for later reusing it
	StaticProperties.setProperty("gui.c2w.lastUsedURL", getWSCreateCore()
		.getService().getBinding().getLocation());

	// Only ever enables forward; nothing here disables it.
	maybeSetForward();
  }

  /**
   * Stored on the core; it reaches the rules only when the rules button copies it over.
   */
  private void handleUseCCCheckBox() {
	getWSCreateCore().setUseCC(cbUseCC.isSelected());
  }

  private void handleCreateASMButton() {
	CoreC2ws core = getWSCreateCore();

	// Default extension is ".a", or ".asm" in Eclipse mode; e.g. program PROG1 proposes PROG1.asm
	// there.
	String filename = ".a";
	if (UiCentral.getInstance().isEclipseMode()) {
	  filename = ".asm";
	}
	File outputFile = new File(core.getCicsProgramName() + filename);
	final FileFilter asmFileFilter = new FileFilter() {

	  public boolean accept(File file) {
		return GuiUtils.isMatchingFileExtension(file.getName().toLowerCase(),
			Constants.FILEEXTENSIONS_ASM_CODE)
			|| file.isDirectory();
	  }

	  public String getDescription() {
		return "Assembler Source (*.a, *.asm)";
	  }
	};
	File selectedFile = GuiUtils.showSaveFileChooser(outputFile, this,
		new FileFilter[] { asmFileFilter }, asmFileFilter);
	if (selectedFile == null)
	  return;
	// Child indices on the operation tree are set just before printing, after any user changes to
	// the tree since the forward transfer.
	methodNode.setAllChildIndices();

	// The rules were built in transferDataForward; style, user program name and Channels &
	// Containers flag are refreshed from the current UI and core on every click.
	Rules rules = core.getRules();
	if (encodedRadioButton.isSelected())
	  rules.setSoapStyle(Constants.SOAP_STYLE_ENCODED_INT);
	else
	  rules.setSoapStyle(Constants.SOAP_STYLE_LITERAL_INT);

	rules.setUserProgramName(core.getUserProgramName());
	rules.setUseCC(core.getUseCC());
	rules.printRules(selectedFile, core.getCicsProgramName());
	setWasASMPressed(true);
	maybeSetForward();
  }

  /**
   * E.g. WSDL only leaves forward unchanged; WSDL and rules in either order enable it; a set save
   * flag alone enables it.
   */
  public void maybeSetForward() {
	if ((wasASMPressed() && wasWSDLPressed()) || wasSavePressed()) {
	  UiCentral.getInstance().setForwardEnabled(true);
	}
  }

  public boolean checkForward() {
	return false;
  }

  /**
   * Gives every complex node after the first of the same name its own type name, so the generated
   * types do not collide; the first keeps a null (default) name.
   */
  private void processDuplicateComplexNodeTypeName(NodeC2ws nodeMethodNames) {

	// First pass clears names left over from an earlier forward transfer.
	for (Enumeration en = nodeMethodNames.breadthFirstEnumeration(); en
		.hasMoreElements();) {
	  NodeC2ws node = (NodeC2ws) en.nextElement();
	  if (node.isTypeComplex())
		node.setComplexNodeTypeName(null);
	}

	Set uniqueNameSet = new HashSet();
	Map complexNodeTypes = new Hashtable();
	// Second pass, breadth-first, records type node names as taken and groups complex nodes by
	// node name in visit order.
	for (Enumeration en = nodeMethodNames.breadthFirstEnumeration(); en
		.hasMoreElements();) {
	  NodeC2ws node = (NodeC2ws) en.nextElement();
	  if (node.isTypeNode())
		uniqueNameSet.add(node.getNodeName());
	  if (!node.isTypeComplex())
		continue;
	  if (complexNodeTypes.containsKey(node.getNodeName())) {
		((List) complexNodeTypes.get(node.getNodeName())).add(node);
	  } else {
		List complexNodeList = new ArrayList();
		complexNodeList.add(node);
		complexNodeTypes.put(node.getNodeName(), complexNodeList);
	  }
	}
	for (Iterator iter = complexNodeTypes.values().iterator(); iter.hasNext();) {
	  List complexNodeList = (List) iter.next();
	  if (complexNodeList.size() <= 1)
		continue;
	  // Example: three complex nodes named ADDR become null, ADDR_2, ADDR_3; if ADDR_2 is already
	  // a taken name, the second gets ADDR_3 and the third, starting at ADDR_3 now taken, gets
	  // ADDR_4.
	  for (int i = 1; i < complexNodeList.size(); i++) {
		NodeC2ws node = (NodeC2ws) complexNodeList.get(i);
		int j = i + 1;
		String complexTypeName;
		do {
		  complexTypeName = node.getNodeName() + '_' + j;
		  j++;
		} while (uniqueNameSet.contains(complexTypeName));
		// Marking the chosen name taken stops a later group from producing the same name.
		uniqueNameSet.add(complexTypeName);
		node.setComplexNodeTypeName(complexTypeName);
	  }
	}
  }

  /**
   * Returns false and stays on the previous panel for a wrong panel type, for no parameters at
   * all, or when the user declines the one-sided warning; otherwise it rebuilds all state this
   * panel shows and returns true.
   */
  public boolean transferDataForward(AbstractPanel prevPanel) {
	if (!(prevPanel instanceof PanelNewOperationLiteral)) {
	  System.out.println("Invalid panel specified!");
	  return false;
	}
	PanelNewOperationLiteral op = (PanelNewOperationLiteral) prevPanel;
	setWSCreateCore(op.getWSCreateCore());
	inputParameterNode = op.getInputNodeOfParameterTree();
	outputParameterNode = op.getOutputNodeOfParameterTree();
	if (inputParameterNode.getChildCount() == 0
		&& outputParameterNode.getChildCount() == 0) {
	  JOptionPane.showMessageDialog(MainFrame.getInstance(),
		  "Neither input nor output parameters were selected.", "Error",
		  JOptionPane.ERROR_MESSAGE);
	  return false;
	} else if (inputParameterNode.getChildCount() == 0) {
	  if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
		  "No input parameters were selected.\nContinue?", "Warning",
		  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0)
		return false;
	} else if (outputParameterNode.getChildCount() == 0) {
	  if (JOptionPane.showConfirmDialog(MainFrame.getInstance(),
		  "No output parameters were selected.\nContinue?", "Warning",
		  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0)
		return false;
	}
	// A new operation invalidates files written earlier, so both must be generated again before
	// forward is enabled.
	setWasWSDLPressed(false);
	setWasASMPressed(false);
	UiCentral.getInstance().getFrame().getNavigationPanel().getForwardButton()
		.setText("Finish"); // switch to "Finish" button
	UiCentral
		.getInstance()
		.getFrame()
		.getNavigationPanel()
		.setInstructionText(
			"<html>Check your Web Service, then create the desired files.</html>");

	// Spaces become underscores after trimming, e.g. " get data " gives "get_data", which names
	// the operation and both messages.
	String operation = op.getOperationNameField().getText().trim().replace(' ',
		'_');
	createTree(operation, inputParameterNode, outputParameterNode);
	getWSCreateCore().setMethodName(operation);
	// Must follow createTree, since it walks the new methodNode.
	processDuplicateComplexNodeTypeName(methodNode);

	// Messages are named after the operation, e.g. get_dataRequest and get_dataResponse.
	Message input = new Message(operation + "Request");
	input.addParametersFromParameterNode(inputParameterNode);
	Message output = new Message(operation + "Response");
	output.addParametersFromParameterNode(outputParameterNode);

	Operation newOperation = new Operation(operation, op
		.getOperationDescriptionArea().getText(), input, output);
	// Clearing first leaves the binding with exactly this one operation.
	getWSCreateCore().getService().getBinding().clearOperations();
	getWSCreateCore().getService().getBinding().addOperation(newOperation);

	Service wsdlService = getWSCreateCore().getService();
	serviceName.setText(wsdlService.getName());
	serviceURI.setText(wsdlService.getBinding().getLocation());
	serviceNS.setText(wsdlService.getTargetNamespace());
	cbUseCC.setSelected(getWSCreateCore().getUseCC());

	// A new Rules is built on every transfer so nothing from a previous operation carries over.
	Rules rules = new Rules();
	rules.setServiceName(getWSCreateCore().getUserProgramName());
	rules.createServerPart(operation);
	rules
		.createMappingFromCopybook(methodNode, getWSCreateCore()
			.getParsedRootGroup());
	rules.createMessagePart(newOperation, wsdlService.getTargetNamespace());
	AbstractNode root = getWSCreateCore().getParsedRootGroup();
	// Commarea size comes from the parsed copybook, not from the selected parameters.
	int maxSize = calcMaxCommareaSize(root);
	rules.setCommareaSize(maxSize);
	getWSCreateCore().setRules(rules);

	return true;
  }

  /**
   * Returns the largest end position of any child, with groups sized recursively and repeat groups
   * multiplied by their count. Example: A at offset 0, length 10 ends at 10; B at offset 2
   * relative to A starts at 12 and, with length 4, ends at 16, so the result is 16, or 48 in a
   * fixed group of 3.
   */
  private int calcMaxCommareaSize(AbstractNode root) {
	int result = 0;
	Map positions = new HashMap();

	for (Enumeration en = root.children(); en.hasMoreElements();) {
	  AbstractNode node = (AbstractNode) en.nextElement();
	  int possibleStart;
	  if (node.getOffsetRelativeToEndOfField() != null)
		possibleStart = node.getOffset()
			+ ((Integer) positions.get(node.getOffsetRelativeToEndOfField()))
				.intValue();
	  else
		possibleStart = node.getOffset();

	  int possibleEnd;
	  if (node.children().hasMoreElements())
		possibleEnd = possibleStart + calcMaxCommareaSize(node);
	  else
		possibleEnd = possibleStart + node.getLength();

	  positions.put(node, possibleEnd);
	  result = Math.max(possibleEnd, result);
	}

	// Variable repeat groups are sized by their maximum repeat count.
	if (root instanceof VariableRepeatGroup)
	  result *= ((VariableRepeatGroup) root).getMaxRepeatCount();
	else if (root instanceof FixRepeatGroup)
	  result *= ((FixRepeatGroup) root).getRepeatCount();

	return result;
  }

  /**
   * Going back needs no data transfer, so it is always allowed; the state here is rebuilt on the
   * next forward transfer.
   */
  public boolean transferDataBackward(AbstractPanel nextPanel) {
	return true;
  }
}
