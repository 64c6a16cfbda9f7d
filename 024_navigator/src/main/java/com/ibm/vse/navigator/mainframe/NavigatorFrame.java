package com.ibm.vse.navigator.mainframe;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.FileTypeController;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.DisplayVSAMDataTableModel;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMMap;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.utilities.VSETableCellRenderer;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class NavigatorFrame extends JFrame implements WindowListener,MouseListener,MenuListener,TreeSelectionListener,TreeExpansionListener
{
	
	public final static String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	
	/** scroll pane which contains the detail table */
	protected JScrollPane tablePanel;
	
	/** JSplitPane which holds the tree and the detail table */
	protected JSplitPane splitPanel;
	
	
	/**
	 * selectChanged puts tablePanel back when this panel is the right component of the split pane.
	 */
	protected JComponent emptyComp;
	
	/** the status bar panel */
	protected StatusPanel statusBar;
	
	/** the navigator tree */
	protected JTree navTree;
	
	/** the toolbar (menubar) */
	protected JToolBar toolbar;
	
	/** the detail table */
	protected JTable detailTable;
	
	/** proportions to determen the size of the table cells */  
	protected double tableProportions[];

	/** minimal width of the table cells  */
	protected int tableMinWidth[];

	/** holds a reference to the info of the actual status bar model  */
	protected StatusBarInfo barInfo;
	
	/**
	 * the default table cell renderer.
	 * This cell renderer is used for all table models other than the VSE table model 
	 */
	protected TableCellRenderer defaultTableCellRenderer;
	
	/**
	 * the vse table cell renderer.
	 * This cell renderer is used for the VSE table model 
	 */
	protected TableCellRenderer vseTableCellRenderer;
	
	/**
	 * holds a reference to the component on which the mouse was last pressed (the tree or the detail table)
	 */
	protected Object lastSelected = null;

	/** help object for suppressing tree selection change loops */
	protected TreePath valueChangedObject;
	
	/**
	 * A 16x16 fallback icon for plugin menu items whose plugin has no icon.
	 */
	protected Image plainImage = null;
	
	
	public Image getPlainImage() {
		return plainImage;
	}
	
	/**
	 * creates the main frame of the VSE Navigator
	 */
	public NavigatorFrame(JToolBar _toolbar) {
		super();
		plainImage =
			new ImageIcon(Utilities.getResource("images/plainImage.gif"))
				.getImage()
				.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		// This must stay null before the selection at row 0 is set, or valueChanged would not call
		// selectChanged.
		valueChangedObject = null;
		setTitle("VSE Navigator");
		addWindowListener(this);
		addKeyListener(new HelpKeyListener("navframe.html"));
		JScrollPane sc1 = new JScrollPane();
	
		// the navigator tree
		makeTree();
		navTree.setLargeModel(false);
		navTree.setToolTipText("");
		navTree.addMouseListener(VSENavigator.getDragAndDropListener());
		navTree.addMouseMotionListener(VSENavigator.getDragAndDropListener());
		sc1.getViewport().add(navTree);
			
		TreePath treePath = navTree.getPathForRow(0);	
		// makeTree already registered this frame as selection listener, so this call runs
		// selectChanged before detailTable, splitPanel and statusBar exist. The null checks in
		// selectChanged and setStatusBarInfo exist for this call.
		navTree.setSelectionPath(treePath);
		// A zero minimum size lets the split divider move all the way to either side.
		sc1.setMinimumSize(new Dimension(0,0));
		if(VSENavigator.getData().getRoot() instanceof TreeExpansionListener) {
			navTree.addTreeExpansionListener((TreeExpansionListener)VSENavigator.getData().getRoot());
		}	
		navTree.addTreeExpansionListener(this);
		
		// the detail table
		detailTable = new JTable(1,2);		
		tablePanel = new JScrollPane(detailTable);
		tablePanel.setMinimumSize(new Dimension(0,0));	
		// This relies on row 0 having been selected above. With the root visible, that row is the
		// root.
		if(navTree.getSelectionPath().getLastPathComponent() instanceof VSEAbstractObject)
			detailTable.setModel(((VSEAbstractObject)navTree.getSelectionPath().getLastPathComponent()).getTableModel());
		detailTable.createDefaultColumnsFromModel();
		detailTable.addMouseListener(VSENavigator.getDragAndDropListener());
		detailTable.addMouseMotionListener(VSENavigator.getDragAndDropListener());
		// With auto resize off, the sized column widths are kept and the table scrolls
		// horizontally.
		detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		detailTable.setShowGrid(false);
		detailTable.setIntercellSpacing(Constants.nullnullDimension);
		detailTable.setColumnSelectionAllowed(false);
		detailTable.setRowSelectionAllowed(true);
		// The JTable default renderer is captured before it is replaced. selectChanged puts it
		// back for models other than VSETableModel.
		defaultTableCellRenderer = detailTable.getDefaultRenderer(Object.class);
		vseTableCellRenderer = new VSETableCellRenderer();
		detailTable.setDefaultRenderer(Object.class, vseTableCellRenderer);
		detailTable.addMouseListener(this);
		
		// listener which provides changing the table layout of the vse table model
		detailTable.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());	
		detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		InputMap im =  detailTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = detailTable.getActionMap();

		// F1, F5 and Delete are bound to both the table and the tree. They forward "HelpIndex",
		// "Refresh" and "EditDelete" whenever focus is inside either component.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), "HelpAction");
        am.put("HelpAction",new myActions("HelpAction","HelpIndex"));

		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0), "RefreshAction");
        am.put("RefreshAction",new myActions("RefreshAction","Refresh"));

		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), "DeleteAction");
        am.put("DeleteAction",new myActions("DeleteAction","EditDelete"));

		InputMap im1 =  navTree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am1 = navTree.getActionMap();

		im1.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), "HelpAction");
        am1.put("HelpAction",new myActions("HelpAction","HelpIndex"));

		im1.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0), "RefreshAction");
        am1.put("RefreshAction",new myActions("RefreshAction","Refresh"));

		im1.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0), "DeleteAction");
        am1.put("DeleteAction",new myActions("DeleteAction","EditDelete"));


		// initialize default table layout
		tableProportions = new double[10];
		
		// Name Column
		tableProportions[0] = 1.0;
		
		for (int i = 1; i < 10; i++)
			tableProportions[i] = 1.5;

		// minimal with in pixel
		tableMinWidth = new int[10]; 

		// Name Column
		tableMinWidth[0] = 0;

		for (int i = 1; i < 10; i++)
			tableMinWidth[i] = 5;
		// Column 2 gets a 200 pixel minimum only for this first sizing, then drops back to 5.
		tableMinWidth[2] = 200;	
		Utilities.sizeColumnWidthsToMaxMember(detailTable, tableProportions,tableMinWidth,true);
		tableMinWidth[2] = 5;
		
		emptyComp = new JPanel();
		
		// the status bar panel
		statusBar = new StatusPanel();
		getContentPane().add(statusBar,"South");

	   	splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,sc1,tablePanel);
	   	
	   	// narrow divider
        splitPanel.setDividerSize(2);
        
        getContentPane().add(splitPanel);
        
		// no active status bar info 
	   	barInfo = null;

		String red = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_RED");
		String green = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_GREEN");
		String blue = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_BLUE");
        // makeTree ran first and stored "255" for any missing colour key, so these keys are
        // present here.
        detailTable.setBackground(new Color(new Integer(red).intValue(),new Integer(green).intValue(),new Integer(blue).intValue()));
        tablePanel.setBackground(new Color(new Integer(red).intValue(),new Integer(green).intValue(),new Integer(blue).intValue()));
        tablePanel.setOpaque(true);
		tablePanel.getViewport().setBackground(new Color(new Integer(red).intValue(),new Integer(green).intValue(),new Integer(blue).intValue()));
		tablePanel.getViewport().setOpaque(true);
        splitPanel.setBackground(new Color(new Integer(red).intValue(),new Integer(green).intValue(),new Integer(blue).intValue()));
	   	
	   	int x_size=400;
	   	// A missing or unparsable value keeps the default and writes that default back to the
	   	// configuration. The same applies to the other window settings below.
	   	try {
			x_size = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR","XSIZE")).intValue();
	   	} 
		catch(Throwable e) {
			VSENavigator.getCfg().setValue("NAVIGATOR","XSIZE","400");
		}	 
	   	int y_size = 300; 
	   	try { 
			y_size = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR","YSIZE")).intValue();
	   	}
		catch(Throwable e) {
			VSENavigator.getCfg().setValue("NAVIGATOR","YSIZE","300");
		}
		setSize(x_size,y_size);
		
		int x_pos = 0;
		try {
			x_pos = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR","XPOS")).intValue();
	   	}
		catch(Throwable e) 	{
			VSENavigator.getCfg().setValue("NAVIGATOR","XPOS","0");
		}
	   	int y_pos = 0;
		try {
			y_pos = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR","YPOS")).intValue();
	   	}
		catch (Throwable e)	{
			VSENavigator.getCfg().setValue("NAVIGATOR","YPOS","0");
		}

		this.toolbar = _toolbar;

		getContentPane().add(_toolbar,"North");

		// the tree mouse listener
		navTree.addMouseListener(this);

		setLocation(x_pos,y_pos);
		
		setIconImage(new ImageIcon(Utilities.getResource("images/Navigator.gif")).getImage());
		// Closing from the system menu goes through windowClosing and doClose, so the user can
		// still cancel the close there.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * gets the JTree of the VSE Navigator.
	 * 
	 * @return the JTree 
	 */ 
	public JTree getTree() {
		return navTree;
	}


	/**
	 * gets the JTable which is used for the list of the children
	 * 
	 * @return the JTable 
	 */ 
	public JTable getDetailTable() {
		return detailTable;
	}

	/**
	 * gets the JScrollPanel which contains the JTable
	 * 
	 * @return the JScrollPane 
	 */ 
	public JScrollPane getScrollPane() {
		return tablePanel;
	}

	/**
	 * gets the toolbar (menubar) of the NavigatorFrame
	 * 
	 * @return the toolbar (menubar) 
	 */ 
	public JToolBar getToolbar() {
		return toolbar;
	}

	/**
	 * gets the splitPanel of the NavigatorFrame
	 * 
	 * @return the splitPanel 
	 */ 
	public JSplitPane getSplitPane() {
		return splitPanel;
	}

	/**
	 * gets the selected objects of the VSE Navigator.
	 * <br> If the call is from the JTree, the selected tree object is returned
	 * <br>If the call is from the detail table and the actual table model is a <code>VSETableModel</code>, the objects of the selected table rows are returned.
	 * If no table row is selected, the selected tree object is returned.
	 * <br>If the actual table model is a DisplayVSAMDataTableModel and exactly one row is selected, the table model is returned.
	 * 
	 * @param source the source of the call
	 * 
	 * @return the selected objects 
	 */ 
	public Object[] getPopupObjects(Object source) {
		// Returns an empty array when nothing applies. This covers no tree selection, a
		// DisplayVSAMDataTableModel without exactly one selected row, and any other table model.
		Object objects[] = new Object[0];  
		if(source instanceof JTree) {
			TreePath path = navTree.getSelectionPath();
			if(path == null) return objects;
			objects = new Object[1];
			objects[0] = path.getLastPathComponent();
		}
		else {
			TableModel tableModel = detailTable.getModel();
			if(tableModel instanceof VSETableModel) {
				int[] rows = detailTable.getSelectedRows();
				if(rows == null) return objects;
				else if(rows.length != 0){
					objects = new Object[rows.length];
					for(int i=0;i<rows.length;i++){
						objects[i] = ((VSETableModel)tableModel).getRow(rows[i]);
					}
				}
				else {
					TreePath path = navTree.getSelectionPath();
					if(path == null) return objects;
					objects = new Object[1];
					objects[0] = path.getLastPathComponent();
				}	
			}	
			else if(tableModel instanceof DisplayVSAMDataTableModel) {
				DisplayVSAMDataTableModel dvsamdtm = (DisplayVSAMDataTableModel) tableModel;
	    		int[] selectedRows = detailTable.getSelectedRows();
	    		if(selectedRows.length == 1){
	    			// Side effect: the VSAM model records the selected row, and the model itself
	    			// is returned as the popup object.
	    			dvsamdtm.setSelectedRow(selectedRows[0]);
	    			objects = new Object[1];
	    			objects[0] = dvsamdtm;
	    		}
			}
		}	
		return objects;
	}

	/**
	 * selects all elements in the detail table.
	 *  
	 */ 
	public void selectAllDetailTableRows() {
		if(detailTable == null) return;
		detailTable.selectAll();
	}

	/**
	 * inverts the element selection in the detail table.
	 *  
	 */ 
	public void invertDetailTableRowSelection() {
		if(detailTable == null) return;
		// Walks the selected rows in ascending order and selects each gap between them. Example:
		// with 5 rows and {1,3} selected, rows 0, 2 and 4 end up selected.
		int nextRow = 0;
		int[] selectedRows = detailTable.getSelectedRows();
		if(detailTable.getRowCount() > 0) detailTable.removeRowSelectionInterval(0, detailTable.getRowCount() - 1);
		for(int i=0;i<selectedRows.length;i++){
			if(nextRow < selectedRows[i]) detailTable.addRowSelectionInterval(nextRow,selectedRows[i] - 1);
			nextRow = selectedRows[i] + 1;
		}
		if(nextRow < detailTable.getRowCount()) detailTable.addRowSelectionInterval(nextRow, detailTable.getRowCount() - 1);
	}

	/**
	 * gets the component on which the mouse was last pressed. This is important to know if the user has clicked on a JTree element or on a element of the detail table.
	 * 
	 * @return the last selected object
	 */
	public Object getLastSelection() {
		return lastSelected;
	}

	/**
	 * returns the reference to the actual shown status bar info 
	 * @return a reference to the actual status bar info
	 * 
	 */
	public StatusBarInfo getActiveStatusBarInfo() {
		return barInfo;
	}
 
 	/**
 	 * ensures that the given object ist the object of the actual status bar info
 	 * 
 	 * @param object the object of the status bar info
 	 */
 	public void ensureStatusBarInfoIsActual(VSEAbstractObject object) {
 		// The status bar is refreshed only when the given object is the very instance selected in
 		// the tree.
 		if(getTree().getLastSelectedPathComponent() == object) {
 			VSENavigator.getNavFrame().setStatusBarInfo(object.getStatusBarInfo());
 		}
 	}
 	
 	/**
	 * sets the status bars text to the actually selected object.
	 * If no object is selected, the status bar info is not changed
	 */
	public void setStatusBarInfoToSelected() {
		// The selected tree node must be a VSEAbstractObject because of the cast below. With no
		// selection the status bar is left unchanged.
		Object object = getTree().getLastSelectedPathComponent();
		if(object != null) setStatusBarInfo(((VSEAbstractObject) object).getStatusBarInfo()); 				
	}

	/**
	 * sets a new status bar info to the status bar. 
	 * 
	 * @param newBarInfo the new status bar info
	 */
	public void setStatusBarInfo(StatusBarInfo newBarInfo) {		
		
		// statusBar is still null when the constructor's first selection reaches here. barInfo is
		// stored either way.
		if(statusBar != null){
			statusBar.setStatusBarInfo(newBarInfo);
		}
		barInfo = newBarInfo;
		
		// barInfo is stored before updateStatusPanel runs. Passing null clears it without any
		// update.
		if(newBarInfo != null) barInfo.updateStatusPanel();
  	}

	/**
	 * returns the availbel status bar panel.
	 * If no status bar panel is available the call will return null
	 * 
	 * @return the status bar panel 	 
	 */
	public StatusPanel getStatusPanel(){
		return statusBar;
	}

	/**
	 * creates the tree elements and adds them to the tree 
	 * 
	 * @return the JTree 
	 */ 
	protected JTree makeTree() {
		
		String red = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_RED");
		if(red == null){
			VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_RED","255");
			red = "255";
		}
		String green = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_GREEN");
		if(green == null){
			VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_GREEN","255");
			green = "255";
		}
		String blue = VSENavigator.getCfg().getValue("NAVIGATOR","BACKGROUND_BLUE");
		if(blue == null){
			VSENavigator.getCfg().setValue("NAVIGATOR","BACKGROUND_BLUE","255");
			blue = "255";
		}
		
		
		navTree = new JTree(VSENavigator.getData());
		navTree.setBackground(new Color(new Integer(red).intValue(),new Integer(green).intValue(),new Integer(blue).intValue()));
		navTree.addTreeSelectionListener(this);
		navTree.setRootVisible(true);
		navTree.setCellRenderer(new NavigatorTreeCellRenderer());

		return navTree;  
	}

	/**
	 * updates the JTree content and does some cleanup actions
	 */
	public void treeDidChange() {
		if(navTree!= null) navTree.treeDidChange();
	}

	/**
	 * updates the JTable content
	 */
	public void tableDidChange() {
		// Only VSETableModel instances are notified. Other models are left unchanged.
		TableModel tableModel = detailTable.getModel(); 
		if(tableModel instanceof VSETableModel) ((VSETableModel)tableModel).tableEntriesChanged();
	}
	
	/**
	 * this method is called on a close action. It does all the clean up actions.
	 * Before this method really exits the program the user is asked to confirm disconnecting from each connected host.
	 */
	public void doClose(){
		
		// disconnect from the hosts we are connected to
		VSEHost[] hosts = VSENavigator.getData().getHosts(false);
		// Declining any disconnect cancels the whole close. Hosts disconnected before that stay
		// disconnected.
		for(int i=0;i<hosts.length;i++){
			if(hosts[i].isConnected()){
				int answer = JOptionPaneInvoker.showConfirmDialog(this,"Disconnect from " + hosts[i].toString(),"VSE Navigator",JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(answer == JOptionPane.OK_OPTION) hosts[i].disconnect();
				else return;
			}
			
		}

		// store the current Look And Feel
		VSENavigator.getCfg().setValue("NAVIGATOR","CURRENTLOOKANDFEEL",UIManager.getLookAndFeel().getClass().getName());

		// set the position of the main window		
		if(getLocation().x < Toolkit.getDefaultToolkit().getScreenSize().width && getLocation().x > 0) { 
			VSENavigator.getCfg().setValue("NAVIGATOR","XPOS",Integer.toString(getLocation().x));
		}	
		if(getLocation().y < Toolkit.getDefaultToolkit().getScreenSize().height && getLocation().y > 0) {
			VSENavigator.getCfg().setValue("NAVIGATOR","YPOS",Integer.toString(getLocation().y));
		}
		
		// set the size of the main window
		VSENavigator.getCfg().setValue("NAVIGATOR","YSIZE",Integer.toString(getSize().height));
		VSENavigator.getCfg().setValue("NAVIGATOR","XSIZE",Integer.toString(getSize().width));

		VSENavigator.getCfg().setValue("NAVIGATOR", "DIVIDERPOS", Integer.toString(splitPanel.getDividerLocation()));


		Utilities.CommonCleanUpTempFiles();
		System.exit(0);
	}

	/**
	 * called when the window changes from noactiv to activ state.
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowActivated(WindowEvent e) {}

	/**
	 * called when the window disappears 
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowClosed(WindowEvent e) {
		
	}

	/**
	 * called when the window changes from iconized to deiconized state.
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowDeiconified(WindowEvent e) {} 

	/**
	 * called when the window changes from active to inactive state.
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowDeactivated(WindowEvent e) {} 

	/**
	 * called when the window is reduced to its iconized form.
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowIconified(WindowEvent e) {}

	/**
	 * called when the window appears. Sets the divider position of the JSplitPane.
	 * 
	 * @param e the WindowEvent 
	 */ 
	public void windowOpened(WindowEvent e) {
		// The stored divider position is applied when the window opens. If it cannot be read, 200
		// is used and written back.
		int divider = 200;
		try {
			divider = new Integer(VSENavigator.getCfg().getValue("NAVIGATOR","DIVIDERPOS")).intValue();
		}
		catch (Throwable ex) {
			VSENavigator.getCfg().setValue("NAVIGATOR","DIVIDERPOS","200");
		}
		splitPanel.setDividerLocation(divider);
	} 

	/**
	 * called if the window is closed via the system menu. 
	 * The is starts the method doClose() to do all clean up actions. 
	 * 
	 * @param e the windowEvent
	 * 
	 * @see #doClose()
	 */ 
	public void windowClosing(WindowEvent e) {	
		doClose();
	}

	/**
	 * method is called, if mouse is clicked on the detail table or the tree.
	 * 
	 * @param e the MouseEvent 
	 */ 
	public void mouseClicked(MouseEvent e) {
		// Only double-clicks on detail table cells are handled. Clicks outside any cell are
		// ignored.
		if(e.getClickCount() == 2) {
			if(e.getSource() == detailTable) {
		   		int column = detailTable.columnAtPoint(e.getPoint());
		   		int row = detailTable.rowAtPoint(e.getPoint()); 	
		   		if(column == -1 || row == -1) return;
		   		TableModel model = detailTable.getModel();
	
		   		if(model instanceof VSETableModel) {
		   			
		   			
		   			VSETableModelMember object = ((VSETableModel) model).getRow(row);
		   			if(detailTable.isEditing())detailTable.editingCanceled(new ChangeEvent(this));
		   			if(object == null || !(object instanceof VSEAbstractObject)) return;
		   		
		   			((VSEAbstractObject)object).ensureLoadChildren();
		   					  			
		   			// A row without a table model is opened through the file type controller,
		   			// except VSEVSAMMap. A row with a table model is selected in the tree instead,
		   			// and that selection runs selectChanged.
		   			TableModel tableModel = ((VSEAbstractObject) object).getTableModel();
		   			if(tableModel == null){
						if(object instanceof VSEVSAMMap) return; // special case for vsammap
			   			VSENavigator.getFileTypeController().doDoubleClick(object,true);
		   			}
		   			else {
		   				TreePath path = new TreePath(VSENavigator.getData().getPathToRoot((VSEAbstractObject) object));
		   				navTree.setSelectionPath(path);
		   				navTree.scrollPathToVisible(path);	
		   			}		
				}
			}
		}
	 
   	}

	/**
	 * method is called, if mouse enters detail table.
	 * 
	 * @param e the MouseEvent 
	 */ 
	public void mouseEntered(MouseEvent e) {} 

	/**
	 * method is called, if mouse exit the detail table.
	 * 
	 * @param e the MouseEvent 
	 */ 
	public void mouseExited(MouseEvent e) {} 

	/**
	 * method is called, if mouse is pressed on the detail table or the tree.
	 * 
	 * @param e the MouseEvent 
	 */ 
	public void mousePressed(MouseEvent e) {
		lastSelected = e.getSource();
	} 

	/**
	 * method is called, if mouse is released on the detail table or the tree.
	 * 
	 * @param e the MouseEvent 
	 */ 
	public void mouseReleased(MouseEvent e) {
		// The BUTTON3_MASK test also treats a plain right-button release as a popup request.
		if(e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK) {
			if(e.getSource() == detailTable) {
				// A right-click inside a multi-row selection keeps that selection. Any other
				// right-click first replaces the selection with the clicked row.
				if(detailTable.getSelectedRowCount() > 1 && clickedInsideTableSelection(e)) showPopupMenu(e);
				else {
					// all actual selected rows are removed first
					if(detailTable.getRowCount() > 0) detailTable.removeRowSelectionInterval(0,detailTable.getRowCount() - 1);
					int row = getClickedTableRow(e);
					detailTable.setRowSelectionInterval(row,row);
					showPopupMenu(e);
				}
			}
			else if(e.getSource() == navTree){
				if(navTree.getSelectionCount() > 1 && clickedInsideTreeSelection(e)) showPopupMenu(e);
				else {
					navTree.removeSelectionInterval(0, navTree.getRowCount() -1);
					// The closest row is used, so a right-click below the last tree row selects
					// the nearest row.
					int row = getClickedTreeRow(e);
					navTree.setSelectionInterval(row,row);	
					showPopupMenu(e);
				}		
			}
		}
	}
	
	/**
	 * shows the popup menu for the source of the mouse event, shifted so that it stays inside 90% of the screen
	 * 
	 * @param e the mouseEvent 
	 */ 
	public void showPopupMenu(MouseEvent e) {

		// Any active cell edit is cancelled before the menu is built.
		if(detailTable != null) detailTable.editingCanceled(new ChangeEvent(this));
		JPopupMenu popup = new JPopupMenu();
		fillMenusForObject(getPopupObjects(e.getSource()),popup,null);
		Point loc = e.getComponent().getLocationOnScreen();
		Dimension d = popup.getPreferredSize();
		Dimension sD = Toolkit.getDefaultToolkit().getScreenSize();
		// The popup is shifted left and up so it ends within 90% of the screen. Example: on a
		// 1000x800 screen the limit is 900x720. A 120 pixel wide popup clicked at screen x 850
		// reaches 970, so it moves 70 pixels left.
		sD.width = (int) (sD.width * 0.9);
		sD.height = (int) (sD.height * 0.9);

		int maxX = (loc.x + e.getX()) + d.width; 
		int maxY = (loc.y + e.getY()) + d.height;
		int u = 0;
		int v = 0;
		if(maxX > (sD.width)) u = maxX - sD.width;
		if(maxY > (sD.height)) v = maxY - sD.height; 

		popup.show(e.getComponent(),e.getX() - u,e.getY() - v);		
	}

	/**
	 * returns the row of the detail table on which the mouse click was made
	 * 
	 * @param e the mouseEvent 
	 * 
	 * @return the row of the detail table on which the mouse click was made
	 */ 
	public int getClickedTableRow(MouseEvent e) {
		return detailTable.rowAtPoint(e.getPoint());
	}

	/**
	 * returns the tree row on which the mouse click was made
	 * 
	 * @param e the mouseEvent 
	 * 
	 * @return the row of the tree on which the mouse click was made
	 */ 
	public int getClickedTreeRow(MouseEvent e) {
		return navTree.getClosestRowForLocation(e.getX(),e.getY());
	}


	/**
	 * checks if the mouseclick was made inside a selected table area 
	 * 
	 * @param e the mouseEvent 
	 * 
	 * @return true if the mouseclick was made inside a selected table area, otherwise false
	 */ 
	public boolean clickedInsideTableSelection(MouseEvent e) {
		
		int row = getClickedTableRow(e);		
		int[] selectedRows = detailTable.getSelectedRows();
		for(int i = 0; i < selectedRows.length; i++) {
			if(row == selectedRows[i]) return true;
		}
		return false;	
	}

	/**
	 * checks if the mouseclick was made inside a selected tree area 
	 * 
	 * @param e the mouseEvent 
	 * 
	 * @return true if the mouseclick was made inside a selected tree area, otherwise false
	 */ 
	public boolean clickedInsideTreeSelection(MouseEvent e) {
		
		int row = getClickedTreeRow(e);		
		int[] selectedRows = navTree.getSelectionRows();
		for(int i = 0; i < selectedRows.length; i++) {
			if(row == selectedRows[i]) return true;
		}
		return false;	
	}

	/**
	 * not used.
	 * 
	 * @param e the MenuEvent 
	 */ 
	public void menuDeselected(MenuEvent e) {} 

	/**
	 * not used.
	 * 
	 * @param e the MenuEvent 
	 */ 
	public void menuCanceled(MenuEvent e) {} 

	/**
	 * method is called, if a menu is selected.
	 * <br>It fills the menu with all needed items for the selected objects 
	 * 
	 * @param e the MenuEvent 
	 */ 
	public void menuSelected(MenuEvent e) {
		if(e.getSource() instanceof JMenu) {
			((JMenu)e.getSource()).removeAll();
			// The menu is rebuilt on every open, from the component the mouse was last pressed on.
			fillMenusForObject(getPopupObjects(lastSelected),null,(JMenu) e.getSource());
		}
	}

	/**
	 * method is called, if a vse object from the tree is expandes.
	 * 
	 * @param e the <code>TreeExpansionEvent</code> 
	 */ 
	public void treeExpanded(TreeExpansionEvent e){
		Object o = e.getPath().getLastPathComponent();
		// Children are not loaded on expansion while VSEAbstractObject.isRefreshing is set.
		if(o instanceof VSEAbstractObject && VSEAbstractObject.isRefreshing == false) ((VSEAbstractObject)o).ensureLoadChildren();
	}

	/**
	 * method is called, if a vse object from the tree is collapsed.
	 * 
	 * @param e the <code>TreeExpansionEvent</code> 
	 */ 
	public void treeCollapsed(TreeExpansionEvent e){
	}

	/**
	 * method is called if the selected tree element changes.
	 * 
	 * @param e the TreeSelectionEvent  
	 */ 
	public void valueChanged(TreeSelectionEvent e) {			
		// Guards against re-entrant selection changes. While selectChanged runs,
		// valueChangedObject holds the path being handled. Any other selection made during that
		// time is forced back to that path. Setting it back fires valueChanged again, but the last
		// components then match, so the loop stops.
		if(valueChangedObject != null) {
			if(valueChangedObject.getLastPathComponent() != e.getPath().getLastPathComponent()){
				navTree.setSelectionPath(valueChangedObject);
			}
		}
		else { 
			// valueChangedObject must be reset to null after selectChanged, or every later
			// selection would be undone by the branch above.
			valueChangedObject = e.getPath(); 
			selectChanged(valueChangedObject);
			valueChangedObject = null;
		}
	}

	public void selectedHostChanged(VSEHost host){
		actualSelectedHost = host;	
		updateFrameTitle();
	}

	public void updateFrameTitle() {
		
		// With no selected host, the title falls back to plain "VSE Navigator".
		if(actualSelectedHost == null){
			setFrameTitle(null,false,0);
			return;
		}
		int pendingRequests = actualSelectedHost.getDataConnection().getActualWorkerCount();
		boolean activeRequest = false;
		if(actualSelectedHost.getDataConnection().getActiveWorker() != null) activeRequest = true;
		setFrameTitle(actualSelectedHost.toString(), activeRequest, pendingRequests);
	}
	
	protected VSEHost actualSelectedHost = null;

	public void selectChanged(TreePath path) {
		if(path  != null) {
			Object object = path.getLastPathComponent();
			if(object instanceof VSEAbstractObject) {
				// Every selection of a VSEAbstractObject updates the frame title for that object's
				// host.
				selectedHostChanged(((VSEAbstractObject)object).getHost());
				// load all child object
				((VSEAbstractObject)object).ensureLoadChildren();

				TableModel tableModel = ((VSEAbstractObject) object).getTableModel();
				// detailTable is still null during the first selection made by the constructor, so
				// table and split pane work is skipped then.
				if(detailTable != null){
					// With no table model, the table keeps its previous model and only any edit is
					// cancelled.
					if(tableModel == null){
		  				if(detailTable.isEditing()) detailTable.editingCanceled(new ChangeEvent(this));
						splitPanel.invalidate();
						splitPanel.validate();
						splitPanel.repaint();
					}
					else {
	   					if(splitPanel.getRightComponent() == emptyComp){
							splitPanel.setRightComponent(tablePanel);
							splitPanel.invalidate();
							splitPanel.validate();	
							splitPanel.repaint();
						}
						
						// Renderer, selection mode and columns are changed only when the model is
						// a different instance. VSETableModel and DisplayVSAMDataTableModel allow
						// row selection, and other models allow none.
						if(detailTable.getModel() != tableModel) {

							// The cell renderers of the detailTable are changed only if neccessary 
							
								// This is the General Table Model of the VSE Navigator
							if(tableModel instanceof VSETableModel) {
								
								if(!(detailTable.getDefaultRenderer(Object.class) instanceof VSETableCellRenderer)){
									detailTable.setDefaultRenderer(Object.class, vseTableCellRenderer);
								}		
								if(detailTable.getColumnSelectionAllowed() == true){
									detailTable.setColumnSelectionAllowed(false);
								}
								if(detailTable.getRowSelectionAllowed() == false){
									detailTable.setRowSelectionAllowed(true);
								}	
							}
							// This is the special Table Model for the VSAM Display Table
							else if (tableModel instanceof DisplayVSAMDataTableModel) {
								
								if(!(detailTable.getDefaultRenderer(Object.class) instanceof DefaultTableCellRenderer)){
									detailTable.setDefaultRenderer(Object.class, defaultTableCellRenderer);
								}	
								if(detailTable.getColumnSelectionAllowed() == true){
									detailTable.setColumnSelectionAllowed(false);
								}
								if(detailTable.getRowSelectionAllowed() == false){
									detailTable.setRowSelectionAllowed(true);
								}		
																				
								}
							else{
								if(!(detailTable.getDefaultRenderer(Object.class) instanceof DefaultTableCellRenderer)){
									detailTable.setDefaultRenderer(Object.class, defaultTableCellRenderer);
								}		
								if(detailTable.getColumnSelectionAllowed() == true){
									detailTable.setColumnSelectionAllowed(false);
								}
								if(detailTable.getRowSelectionAllowed() == true){
									detailTable.setRowSelectionAllowed(false);
								}	
							}
							
							detailTable.setModel(tableModel);
							detailTable.createDefaultColumnsFromModel();	

							// the columns are resized only if the table has rows
		  					if(tableModel.getRowCount() > 0){
		  						resizeTableToFit(false);	
		  					}
						}
		  				// this is called always
				      	            	
						detailTable.revalidate();
						detailTable.invalidate();
						detailTable.validate();
						detailTable.repaint();
		 				tablePanel.revalidate();
						tablePanel.invalidate();
		 				tablePanel.validate();
						tablePanel.repaint();

					}
				}
				
   				setStatusBarInfoToSelected();
			}
		}
	}


	/**
	 * creates the popup menu for the right mouse click, or the menu for the menu bar.
	 * 
	 * @param objects the objects for which the menu is created
	 * @param popup the <code>JPopupMenu</code>, if <code>null</code> it creates a Menu for the menubar
	 * @param menu if <code>null</code> it creates a popup menu
	 * 
	 */ 
	public void fillMenusForObject(Object[] objects,JPopupMenu popup,JMenu menu) {
			
		Hashtable menuEntries = new Hashtable();
		
		{		
			Vector menuVector = new Vector();	
			JMenuItem connItem = null;
			boolean connected = false;
			boolean disconnected = false; 
			for(int i = 0; i < objects.length;i++){
				Object object = objects[i];
				if(object instanceof VSEHost) {
					if (((VSEHost)object).isConnected()) {
						// At most one Disconnect and one Connect item is added, however many hosts
						// are selected. Both appear when connected and unconnected hosts are
						// mixed.
						if(!disconnected){
							connItem = new JMenuItem("Disconnect");
							connItem.setMnemonic('o');
							connItem.setActionCommand("SelectedDisconnect");
							connItem.addActionListener(VSENavigator.getDefaultActionListener());
							menuVector.addElement(connItem);
						}
						disconnected = true;
					}
					else {
						if(!connected){
							connItem = new JMenuItem("Connect");
							connItem.setMnemonic('o');
							connItem.setActionCommand("SelectedConnect");
							connItem.addActionListener(VSENavigator.getDefaultActionListener());
							menuVector.addElement(connItem);
						}
						connected = true;
					}
				}
			}	
		
			// add the Connect / Disconnect Item
			menuEntries.put(new Integer(-2147483638),menuVector);
		}
		// now we map the edit items to the appropriate menu
		{
			Vector menuVector = new Vector();				
			JMenuItem item = new JMenuItem("Cut");
			item.setMnemonic('t');
			item.setActionCommand("EditCut");
			item.addActionListener(VSENavigator.getDefaultActionListener());
			boolean value = false;
			for(int i=0;i<objects.length;i++){
				// Cut is enabled if at least one selected object returns true. With no objects it
				// stays disabled.
				if(objects[i] instanceof VSEAbstractObject) value |= ((VSEAbstractObject) objects[i]).doCut(null,true);
			}
			item.setEnabled(value);

			menuVector.addElement(item);

			item = new JMenuItem("Copy");
			item.setMnemonic('c');
			item.setActionCommand("EditCopy");
			item.addActionListener(VSENavigator.getDefaultActionListener());
		
			value = false;
			for(int i=0;i<objects.length;i++){
				if(objects[i] instanceof VSEAbstractObject) value |= ((VSEAbstractObject) objects[i]).doCopy(null,true);
			}
			item.setEnabled(value);

			menuVector.addElement(item);

			item = new JMenuItem("Paste");
			item.setMnemonic('p');
			item.setActionCommand("EditPaste");
			item.addActionListener(VSENavigator.getDefaultActionListener());

			// Paste starts enabled and needs every selected VSEAbstractObject to allow it. An
			// empty selection leaves it enabled.
			value = true;
			for(int i=0;i<objects.length;i++){
				if(objects[i] instanceof VSEAbstractObject) value &= VSENavigator.getDefaultActionListener().canPaste((VSEAbstractObject) objects[i]);			
			}
			item.setEnabled(value);

			menuVector.addElement(item);
		
			menuEntries.put(new Integer(1),menuVector);
		}
		{
			Vector menuVector = new Vector();				
		
			JMenuItem item = new JMenuItem("Delete");
		
			item.setMnemonic('d');
			item.setActionCommand("EditDelete");
			item.addActionListener(VSENavigator.getDefaultActionListener());
			boolean value = false;
		
			// Delete is enabled if any selected object returns true.
			for(int i=0;i<objects.length;i++){
				if(objects[i] instanceof VSEAbstractObject) value |= ((VSEAbstractObject) objects[i]).doDelete(true);
			}		
			item.setEnabled(value);

			menuVector.addElement(item);

			menuEntries.put(new Integer(2),menuVector);
		}
		{
			Vector menuVector = new Vector();	

			// refresh does allways work for all objects	
			// So we can refresh multiple objects at once
			JMenuItem item = new JMenuItem("Refresh");
			item.setMnemonic('h');
			item.setActionCommand("Refresh");
			item.addActionListener(VSENavigator.getDefaultActionListener());
			menuVector.addElement(item);

			// the rename item is added only once
			boolean rename = false;			
			MenuItemWithAccel menuItem;
			for(int i=0;i<objects.length;i++){
				if(objects[i] instanceof VSEAbstractObject) {
					if(((VSEAbstractObject) objects[i]).isPopUpChangeAble()){
						if(rename == false){
							menuItem = ((VSEAbstractObject) objects[i]).getPopUpChangeMenuItem();
							item = new JMenuItem(menuItem.menuString);
							item.setMnemonic(menuItem.keyAccel);
							item.setActionCommand("Rename");
							item.addActionListener(VSENavigator.getDefaultActionListener());
							menuVector.addElement(item);
						}
						rename = true;
					}
				}
			}

			menuEntries.put(new Integer(3),menuVector);
		}

		// File-type items and plugin items are offered only when exactly one object is selected.
		if(objects.length == 1) {

			Object object = objects[0];
			
			FileTypeController fileTypes = VSENavigator.getFileTypeController();

			Vector v = fileTypes.getMenuItems(object);
			if(v != null)  {
 				for(int i = 0; i < v.size(); i++)  {
					MenuItemWithAccel menuItem = (MenuItemWithAccel) v.elementAt(i);
					if(menuItem == null) continue;						
 					JMenuItem item = new JMenuItem(menuItem.menuString);
 					item.setMnemonic(menuItem.keyAccel);
 					item.setActionCommand(menuItem.actionCommand);
 					item.addActionListener(fileTypes);
 					Vector menuVector = (Vector) menuEntries.get(new Integer(menuItem.group));
 					if(menuVector == null){
 						menuVector = new Vector();
 						menuEntries.put(new Integer(menuItem.group),menuVector);
 					}
					int j = 0;
					while(j < menuVector.size() && ((JMenuItem) menuVector.elementAt(j)).getText().compareTo(menuItem.menuString) <= 0) j++;
					menuVector.insertElementAt(item,j);
				}
 			}
						
			// plugin added menus
			for(int i = 0; i < VSENavigator.plugIns.length; i++) {
      			MenuItemWithAccel menuItem = VSENavigator.plugIns[i].getDynamicMenu(object);
      			if ( VSENavigator.plugIns[i].displayInMenu() && menuItem != null) {
					JMenuItem item;
					if(VSENavigator.plugIns[i].displayMenuIcon()) {
						Icon pmIcon = null;
						Image pmIconScaled = null;
						// Plugin icons are scaled to 16x16. Plugins with no icon of their own get
						// plainImage.
						if (VSENavigator.plugIns[i].getMenuIcon() != null) {
							pmIconScaled = VSENavigator.plugIns[i].getMenuIcon().getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
						}
						else pmIconScaled = getPlainImage();
						item = new JMenuItem(menuItem.menuString,new ImageIcon(pmIconScaled));
					}
					else item = new JMenuItem(menuItem.menuString); 
					item.setMnemonic(menuItem.keyAccel);
         			// Plugin commands are negative indexes: plugin 0 gives "-1" and plugin 2 gives
         			// "-3".
         			item.setActionCommand(Integer.toString( - i - 1));
         			item.addActionListener(VSENavigator.getPlugInActionListener()); 
         			Vector menuVector = (Vector) menuEntries.get(new Integer(menuItem.group));
         			if(menuVector == null){
         				menuVector = new Vector();
         				menuEntries.put(new Integer(menuItem.group),menuVector);
         			}
					
					// entries are sorted alphabetical 
					int j = 0;
					while(j < menuVector.size() && ((JMenuItem) menuVector.elementAt(j)).getText().compareTo(menuItem.menuString) <= 0) j++;
					menuVector.insertElementAt(item,j);
      			}
            }
			// extplugin added menus
			
			for(int i = 0; i < VSENavigator.extPlugins.length; i++) {
			 	
				Image pmIcon = null;
				MenuItemWithAccel menuItem = null;
				// Ext plugins are asked only about VSEAbstractObject nodes. For any other object
				// menuItem stays null and nothing is added.
				if(object instanceof VSEAbstractObject){
					menuItem = VSENavigator.extPlugins[i].getDynamicMenu(Utilities.getPathArray((VSEAbstractObject)object));
					if(VSENavigator.extPlugins[i].displayMenuIcon()) {
						if (VSENavigator.extPlugins[i].getMenuIcon() != null) {
							pmIcon = VSENavigator.extPlugins[i].getMenuIcon().getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
						}
						else pmIcon = getPlainImage();
					}
					else pmIcon = null;
				}
				if ( VSENavigator.extPlugins[i].displayInMenu() && menuItem != null) {
			
					JMenuItem item;
					if(pmIcon != null) {
						item = new JMenuItem(menuItem.menuString,new ImageIcon(pmIcon));
					}
					else item = new JMenuItem(menuItem.menuString);
					item.setMnemonic(menuItem.keyAccel);
		 			// Ext plugins continue below the plugin range. With 3 plugins, ext plugin 0
		 			// gives "-4", so the two ranges never overlap.
		 			item.setActionCommand(Integer.toString( - VSENavigator.plugIns.length - i - 1));
		 			item.addActionListener(VSENavigator.getPlugInActionListener());
		 			Vector menuVector = (Vector) menuEntries.get(new Integer(menuItem.group));
		 			if(menuVector == null){
		 				menuVector = new Vector();
		 				menuEntries.put(new Integer(menuItem.group),menuVector);
		 			}
					int j = 0;
							
					// entries are sorted alphabetical 
					while(j < menuVector.size() && ((JMenuItem)menuVector.elementAt(j)).getText().compareTo(menuItem.menuString) <= 0) j++;
					menuVector.insertElementAt(item,j);
				}
			}			
		}

				
		boolean isFirst = true;
		// Emits groups in ascending key order by taking the smallest remaining key each pass and
		// removing it. A separator goes before every group except the first one emitted.
		while(menuEntries.size() > 0) {
			Enumeration e = menuEntries.keys();
			int i = Integer.MAX_VALUE;

			// get the next group entry
			while(e.hasMoreElements()) {
				Integer tmp = (Integer)e.nextElement();
				if(tmp.intValue() < i) i = tmp.intValue();
			}

			Integer group = new Integer(i);
			Vector actVector = (Vector) menuEntries.get(group);
			menuEntries.remove(group);
			
			if(popup != null) {
				if(isFirst) isFirst = false;
				else popup.add(new JSeparator());
				for(int j = 0; j < actVector.size(); j++)
					popup.add((JMenuItem)actVector.elementAt(j));
			}
			else {
				// The edit groups (Cut, Copy, Paste and Delete) are not displayed in the menu bar menus.
				if(i == 1 || i == 2) continue;
				if( isFirst) isFirst = false;
				else menu.add(new JSeparator());
				for(int j = 0; j < actVector.size(); j++)
					menu.add((JMenuItem)actVector.elementAt(j));
			}
	
		}
	}
		
	/**
	 * adjust all columns on the detail table at every call
	 */ 
	public void resizeTableToFit() {
		resizeTableToFit(false);
	}

	/**
	 * adjust all columns on the detail table, so that all entries are nicelay displayed
	 * 
	 * @param onlyFirstTime only adjust at the first call 
	 */ 
	public void resizeTableToFit(boolean onlyFirstTime) {
		// Sizing is queued on the event thread, so it runs after the current event, including the
		// column creation that follows setModel.
		SwingUtilities.invokeLater(new RresizeTableToFit(onlyFirstTime));
	}

	public void setFrameTitle(String host, boolean active, int pendingRequests){
		if(host == null || host.length() == 0){
			this.setTitle("VSE Navigator");
			return;
		}
		
		String title = "VSE Navigator - " + host;
		// Pending counts show only while a request is active. Example: active with 2 pending gives
		// "VSE Navigator - <host> (request active, 2 requests pending)". With no active request,
		// only the host is shown.
		if(active && pendingRequests == 0){
			title = title + " (request active)";
		}
		else if(active && pendingRequests == 1){
			title = title + " (request active, " + pendingRequests + " request pending)";
		}
		else if(active && pendingRequests > 1){
			title = title + " (request active, " + pendingRequests + " requests pending)";
		}
		setTitle(title);
	}
	
	
	
	/**
	 * Recomputes column proportions and default widths from the current model's headers, then
	 * sizes the columns. Header text under 12 characters gives 50 pixels and 15 characters gives
	 * 70. A column 0 header of at most one character gives 22.
	 */
	class RresizeTableToFit implements Runnable {

		boolean onlyFirstTime = false;

		public RresizeTableToFit(boolean onlyFirstTime){
			this.onlyFirstTime = onlyFirstTime;
		}
		
		public void run() {
			TableModel tableModel = detailTable.getModel();
		
			if(tableModel != null && tableModel.getColumnCount() > 0) {
				tableProportions = new double[tableModel.getColumnCount()];

				// Name Column
				tableProportions[0] = 1.0;
				for(int i = 1; i < tableModel.getColumnCount(); i++) tableProportions[i] = 1.5 ;
					
				// initialize the default widths of the columns
				int[] defaultTableWidth = new int[tableModel.getColumnCount()];
				for(int i = 0; i < tableModel.getColumnCount(); i++) {
					String tableHeaderValue = tableModel.getColumnName(i);	
					if(tableHeaderValue != null){
						int tableHeaderLength =  tableHeaderValue.length() ;	
						// the width depends on the length of the column header:
						//      < 12 characters ... 50 pixel with
						//      < 18 characters ... 70 pixel with
						//      < 24 characters ... 90 pixel with
						//        otherwise ... 120 pixel with
						// a name column with a header of at most one character gets 22 pixel
						if(i == 0 && tableHeaderLength <= 1){
							defaultTableWidth[0] = 22;
						}
						else if(tableHeaderLength < 12) defaultTableWidth[i] = 50;
						else if(tableHeaderLength < 18) defaultTableWidth[i] = 70;
						else if(tableHeaderLength < 24) defaultTableWidth[i] = 90;
						else defaultTableWidth[i] = 120;
					}
					else {
						defaultTableWidth[i] = 50;
					}
			 	} 
				// The table is disabled while its columns are sized and enabled again afterwards.
				detailTable.setEnabled(false);
				Utilities.sizeColumnWidthsToMaxMember(detailTable, tableProportions,defaultTableWidth, onlyFirstTime);			
				detailTable.setEnabled(true);
			}				
			tablePanel.repaint();
		}
	}
			


	
	/**
	 * A key-binding action that forwards a fixed command string to the default action listener. It
	 * is always enabled, ignores putValue and listeners, and returns its own command name for
	 * every key.
	 */
	private class myActions implements Action {
	
		public final static String copyright_notice2 = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
		String cmd = null;
		String sendCmd = null;
		
		public myActions(String myCmd,String sendCmd){
			cmd = myCmd;
			this.sendCmd = sendCmd;
		}
		
	   	
		public Object getValue(String key) { return cmd; }
	
		public void addPropertyChangeListener(PropertyChangeListener listener){}
	
		public void putValue(String key,Object value) {}
	
		public void removePropertyChangeListener(PropertyChangeListener listener){}
	   
		public void setEnabled(boolean b){}
	   
		public boolean isEnabled(){ return true;}
		
		public void actionPerformed(ActionEvent e){
			// The forwarded event carries sendCmd as its command and this action as its source.
			ActionEvent e1 = new ActionEvent(this,208,sendCmd);
			VSENavigator.getDefaultActionListener().actionPerformed(e1);
		}
	
	}


}
