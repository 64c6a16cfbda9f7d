/*
 * Shows a list of VSAM catalogs from a VSE host and, for a chosen catalog, runs a LISTCAT job
 * through ListcatSpaceAll to show the space used on each dataspace in a table, a 3D pie chart and
 * total labels. Host work runs off the event thread: the panel sets `action` to GET_LIST (from the
 * constructor) or GET_DATA (on a double-click) and then adds itself as a worker to the host's data
 * connection, whose thread calls run(). While run() works, blockInput sets actionRunning, and
 * further double-clicks are turned away. Each table row carries a color from colorTable, and the
 * pie slices reuse it, so getSpaceInfo must fill the table before displaySpaceInfo draws the
 * chart.
 */
package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.connector.CreateFailedException;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.common.VSETableHeaderMouseListener;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.utilities.PieChart;
import com.ibm.vse.utilities.PowerGridLayout;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * This is the panel that holds all of the controls
 *
 */
public class SpaceUsagePanel extends JPanel
		implements
			ActionListener,
			MouseListener,
			MouseMotionListener,
			CommunicationWorker,
			WindowListener {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved.";

	DataConnection connection;
    private JTable table;                   // The table that shows the data spaces
	private JScrollPane sp;                 // Scroll Pane that contains the usage table
	private JScrollPane sp1;
	private JLabel status;                  // Lower status line
	private JLabel lbl;                     // Label for catalog list
	private JLabel lblTotal;                // Total space in catalog
	private JLabel lblFree;                 // Free space in catalog
	private JLabel lblUsed;                 // Used space in catalog
	private JLabel lblSpaceInfo;
	private JButton closeButton;            // Close Button
	private JButton helpButton;
	private JList catList;               // The list of catalogs
	
	// The Pie Chart to display the Space usage graphically
	private PieChart spaceChart = null;
	private JTextField tfJobClass; // JobClass for job submission
	private JCheckBox chkShowCyl;

	private VSESystem system;				// VSESystem object
	private VSEPower power;
	private VSEVsam vsam;
	private CatalogListener vl;
	/**
	 * Index of the catalog selected in catList when a GET_DATA run starts, or -1 when nothing is
	 * selected.
	 */
	private int catIndex = 0;
	/**
	 * vCatalogs holds the VSEVsamCatalog objects from the last fetch; vNames holds the file IDs
	 * shown in catList, in list order, which select() relies on.
	 */
	private Vector vCatalogs, vNames;
	
	// The layout manager for this Panels
	private PowerGridLayout pgl;
	
	/**
	 * Result of the most recent LISTCAT; displaySpaceInfo reads its totals, so it may only be
	 * called after getSpaceInfo succeeds.
	 */
	private ListcatSpaceAll lc;
	private String currentCatalog;
  private  MyTableModel tableData;
    
	/**
	 * Mouse position from the last press or drag, so each drag event rotates the chart only by the
	 * movement since the previous event.
	 */
	private int lastY, lastX;           // Variables for changing Pie angles
	/**
	 * Read by run() on the connection thread, so it must be set before the panel is added as a
	 * worker.
	 */
	protected int action = GET_LIST;		// Used in threading logic to tell connection thread what to do
	protected static final int GET_LIST = 0;
	protected static final int GET_DATA = 1;
	protected boolean actionRunning = false;
    private SpaceRow row;
   /**
    * Index into colorTable for the next table row; getSpaceInfo resets it so each catalog's first
    * dataspace is always red.
    */
   private int c = 0 ;

    /**
     * Eighteen colors, six hues in three shades each; after the eighteenth row the colors start
     * over, so rows 0 and 18 match.
     */
    static Color[] colorTable = { Color.red, Color.red.darker(),
        Color.red.darker().darker(),
        Color.orange, Color.orange.darker(),
        Color.orange.darker().darker(),
        Color.yellow, Color.yellow.darker(),
        Color.yellow.darker().darker(),
        Color.magenta, Color.magenta.darker(),
        Color.magenta.darker().darker(),
        Color.cyan, Color.cyan.darker(),
        Color.cyan.darker().darker(),
        Color.blue, Color.blue.darker(),
        Color.blue.darker().darker() };
    VSEHost host;
    VSEVSAMCatalogue cat;
    JFrame parent;
    String title;
    
	/**
	 * Builds every control and queues the catalog-list fetch through displayLogonDialog; cat may
	 * be null, and when it is not, run() preselects it and loads its space usage right away.
	 */
	public SpaceUsagePanel(JFrame parent, String title, VSEHost host, VSEVSAMCatalogue cat) {
		this.parent = parent;
		this.host = host;
		this.cat = cat;
		this.title = title;
		connection = null;
		system = host.getDataConnection().getVSESystem();
		this.parent.addWindowListener(this);
		pgl = new PowerGridLayout(120, 74);
		setLayout(pgl);
	    displayLogonDialog();
	    repaint();
	}
	
	
   /**
    * Runs on the connection thread: it resets the color counter, clears the old results, submits
    * LISTCAT for one catalog and fills the table and labels. A blank job class field falls back to
    * the system default; a max RC above 4 fails the call, except 99, which is let through.
    */
   public void getSpaceInfo(String catalogName) throws ResourceException, IOException { 
	   
	   c=0; 

	   clearControls();
	   invalidate();
	   validate();
	   repaint();
	   setStatus("Submitting IDCAMS job to get Space info for " + catalogName);
	   String jobClass = tfJobClass.getText().trim();   
	   if(jobClass.length() == 0)
	      jobClass = system.getDefaultJobClass();
	      
	   lc = new ListcatSpaceAll(system);
	   lc.addCatalog(catalogName);
	   lc.setJobClass(jobClass);
	   lc.refresh();
	   setStatus("Got max RC =  " + lc.getMaxRC() +  " " + "from LISTCAT.");
	   if ((lc.getMaxRC() > 4) && (lc.getMaxRC() != 99))
			throw new CreateFailedException("Could not get Space info.");
	   
	   //******  DISPLAY THE RESULTS

	   Vector dataSpaces = lc.getDataSpaces();

	   for (int i = 0; i < dataSpaces.size(); i++) {
	      DataSpace space = (DataSpace) dataSpaces.elementAt(i);
	      createTableEntry(space);   
	   }

	   // The percentage uses long integer math with the multiply first, so it truncates to a whole
	   // percent: total 2000, used 500 gives 1500*100/2000 = 75. A zero total throws
	   // ArithmeticException, which run() catches and shows in the status line.
	   lblFree.setText("Free space: " + format(lc.getTotalBytes() - lc.getUsedBytes()) + " (" + ((lc.getTotalBytes() - lc.getUsedBytes()) * 100L) / lc.getTotalBytes() + "%)");
	   lblFree.setBackground(java.awt.Color.green);
	   lblFree.setForeground(java.awt.Color.black);
	   lblUsed.setText("Used space: " + format(lc.getUsedBytes()));
	   lblTotal.setText("Total space: " + format(lc.getTotalBytes()));
	   // Uses currentCatalog rather than the parameter; run() sets both to the same name before
	   // calling.
	   lblSpaceInfo.setText("VSAM Space Usage for " + currentCatalog);
	   
	   parent.pack();

	}

	/**
	 * Puts the labels back to their empty state, empties the table and swaps in a new, empty pie
	 * chart.
	 */
	private void clearControls() {
		// Reset the display fields and the Pie Chart
		lblTotal.setText("Total space:");
		lblUsed.setText("Used space:");
		lblFree.setText("Free space:");
		lblFree.setForeground(java.awt.Color.blue.darker());
		lblSpaceInfo.setText("VSAM Space Usage");
		tableData.clearDataModel();
		addPieChart(); // clear the old pie chart if any
	}

	/**
	 * Draws one slice per table row, labelled with the row index and colored with the row's own
	 * color so chart and table match. The whole-pie value is the catalog total, and nothing is
	 * drawn when the total is negative.
	 */
	public void displaySpaceInfo() {
		
		addPieChart();
		if (lc.getTotalBytes() >= 0) {
			spaceChart.setWholeValue(lc.getTotalBytes());

			lblUsed.setBackground(getBackground());

			for (int i = 0; i < tableData.getRowCount(); i++) {
				
			    row = (SpaceRow) tableData.getRow(i);
			
			    if (row != null) {
				// Slices are labelled with their row index
				Long longValue = new Long(row.getUsedBytes());
				spaceChart.setPie(i, new Integer(i).toString(), longValue
						.longValue(), true, true, true, row.color);
			   }
		     	
		    }

			invalidate();
			validate();
			repaint();
		}
	}
	
	
	/**
	 * Add a Pie Chart to the window to visually show space usage.
	 */
	private void addPieChart() {
		// Removing the old chart keeps a single chart in the panel; the new one starts at the
		// default angles, so any rotation the user made is lost.
		if (spaceChart != null)
			remove(spaceChart);

		spaceChart = new PieChart();
		pgl.setLayoutInfo(spaceChart, 54, 2, 18, 18);
		spaceChart
				.setToolTipText("Click on chart and drag with mouse to change viewing angle");
		spaceChart.setPieColor(java.awt.Color.green);
		spaceChart.setViewAngle(65); // Set the 3D effect
		// Gives a start angle of -90.
		spaceChart.setStartAngle(90 - 180);
		spaceChart.addMouseListener(this);
		spaceChart.addMouseMotionListener(this);
		add(spaceChart);
		
		
	}

	/**
	 * Format bytes to GB, MB or KB as appropriate with up to 2 decimals.
	 */
	private String format(long bytes) {
		// Thresholds are strict, so exactly 1024 bytes prints "1024 Bytes" while 1536 prints "1.5
		// KB"; the pattern gives at most two decimals and drops trailing zeros, so 1610612736
		// bytes prints "1.5 GB".
		DecimalFormat format = new DecimalFormat("##0.##");
		try {
			if (bytes > (1024 * 1024 * 1024))
				return format.format(
						(float) bytes / 1024 / 1024 / 1024).toString()
						+ " GB";
			else if (bytes > (1024 * 1024))
				return format.format((float) bytes / 1024 / 1024)
						.toString()
						+ " MB";
			else if (bytes > 1024)
				return format.format((float) bytes / 1024).toString()
						+ " KB";
			return bytes + " Bytes";
		} catch (Exception e) {
		}
		// Falls back to the bare number if formatting throws.
		return bytes + "";
	}
    
	public void  createTableEntry(DataSpace dataspace) {
	
  
	    // Every numeric column is stored as a string; free values are derived here, e.g. total
	    // 1000 bytes and used 400 gives "600".
	    row = new SpaceRow( colorTable[c], dataspace.volume,  dataspace.devtype,
					""+ dataspace.numDatasets, 
					""+ dataspace.totalBytes,
					""+ dataspace.usedBytes,
					""+ (dataspace.totalBytes - dataspace.usedBytes), 
					""+ dataspace.totalTracks,
					""+ dataspace.usedTracks,
					""+ (dataspace.totalTracks - dataspace.usedTracks)); 

		// New rows take the checkbox's current state, so rows loaded while it is ticked show
		// tracks straight away.
		row.setDisplayTrks(chkShowCyl.isSelected());
		nextColor();
		tableData.addRow(row);
		invalidate();
		validate();
		repaint();

	}
     
	/**
	 * Steps c through 0..17 and wraps back to 0.
	 */
	public void nextColor() {
		if(c<(colorTable.length -1))
		   c++;
		else
		   c =0;	
	}
//////////////////////
	// Event Handlers //
	//////////////////////

	/**
	 * Event handler for rotating the pie chart. 
	 */
	public void mouseDragged(MouseEvent e) {
		// Vertical drag changes the view angle and horizontal drag the start angle: moving up 10
		// pixels adds 10 to the view angle, and moving right 5 pixels adds 5 to the start angle.
		if (e.getSource() == spaceChart) {
			spaceChart.setViewAngle(spaceChart.getViewAngle()
					+ (lastY - e.getY()));
			spaceChart.setStartAngle(spaceChart.getStartAngle()
					- (lastX - e.getX()));
			spaceChart.repaint();
		}
		// Updated whatever the source, so the next drag measures from here.
		lastY = e.getY();
		lastX = e.getX();
	}
	public void mouseMoved(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
		// Only a double-click on the catalog list queues work; the selected catalog is read later,
		// when run() starts.
		if (e.getSource() == catList) {
			if (e.getClickCount() == 2) {
				// double-click event
				if (actionRunning) {
					setStatus("Another action is currently being performed. Please wait.");
					return;
				}
				action = GET_DATA;
				host.getDataConnection().addWorker(this);
			}
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
		lastY = e.getY();
		lastX = e.getX();
	}
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Actionperformed handler for the buttons 
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == closeButton) {
			// Close button
		    if (actionRunning) {
				// Asks the data connection to cancel the running work before the frame goes away.
				host.getDataConnection().sendCancel();
			}
			parent.dispose();
			parent = null;
		}
		
		else if (e.getSource() == chkShowCyl) {
		    //
		    // Recalculate the table.
		    //
		    for (int i = 0; i < tableData.getRowCount(); i++) {
		       // Only changes how existing rows display; no new LISTCAT is run.
		       row = (SpaceRow) tableData.getRow(i);
		       if (row != null) {
		       	row.setDisplayTrks(chkShowCyl.isSelected());
		       }
		    }
		    table.repaint();
			}
		
	}
	
	/**
	 * Method for wiritng a status message at bottom of browser window
	 */
	public void setStatus(String text) {
		// The leading space pads the text away from the lowered bevel border.
		status.setText(" " + text);
		status.invalidate();
		status.validate();
		status.repaint();
	}

	/**
	 * Builds the whole panel on a 120 by 74 grid, not just a dialog, and ends by queueing the
	 * GET_LIST fetch. That call must stay last, since run() uses catList, the status line and the
	 * job class field, which must already exist.
	 */
	public void displayLogonDialog() {
		lbl = new JLabel("Catalogs");
		pgl.setLayoutInfo(lbl, 1, 1, 50, 3);
		add(lbl);
		
		catList = new JList();
		sp1 = new JScrollPane(catList);
		catList.addMouseListener(this);
		pgl.setLayoutInfo(sp1, 1, 4, 50, 14, false);
		add(sp1);
		
		lblTotal = new JLabel("Total space:");
		lblTotal.setForeground(java.awt.Color.blue.darker());
		pgl.setLayoutInfo(lblTotal, 84, 3, 34, 0);
		add(lblTotal);
		
		lblUsed = new JLabel("Used space:");
		lblUsed.setForeground(java.awt.Color.blue.darker());
		lblUsed.setOpaque(true);
		pgl.setLayoutInfo(lblUsed, 84, 7, 34, 0);
		add(lblUsed);

		lblFree = new JLabel("Free space:");
		lblFree.setForeground(java.awt.Color.blue.darker());
		lblFree.setOpaque(true);
		pgl.setLayoutInfo(lblFree, 84, 11, 34, 0);
		add(lblFree);
		
		lblSpaceInfo = new JLabel("VSAM Space Usage");
		lblSpaceInfo.setForeground(java.awt.Color.blue.darker());
		pgl.setLayoutInfo(lblSpaceInfo, 1, 20, 73, 3);
		add(lblSpaceInfo);
		
	    chkShowCyl = new JCheckBox("Show values in tracks (CKD only)");
        chkShowCyl.addActionListener(this);
		pgl.setLayoutInfo(chkShowCyl, 74, 18, 44, 0);
		add(chkShowCyl);
		
		table = new JTable();
		table.getTableHeader().addMouseListener(new VSETableHeaderMouseListener());

	    sp = new JScrollPane(table);
		pgl.setLayoutInfo(sp, 1, 23, 118, 38, false);

		// Table columns come from the SpaceRow class.
		tableData = new MyTableModel(this, SpaceRow.class);

		// The model sorts on column 0.
		tableData.setSortingColumn(0);
		table.setModel(tableData);

		//set up default header rendering and create column models
		table.createDefaultColumnsFromModel();

		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setShowGrid(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// One renderer handles every Object column, including the color swatches.
		table.setDefaultRenderer(Object.class, new MyTableCellRenderer(this, chkShowCyl));

		table.setToolTipText("Table shows VSAM dataspaces in selected catalog.");
		add(sp);
       
		addPieChart();

		
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		pgl.setLayoutInfo(status, 1, 62, 118, 5);
		add(status);

		setStatus("Getting list of catalogs from " + host.toString());
		setVisible(true);

		// Close/Help buttons and Job Class Label/Field at the bottom of the Panel
		JPanel p = new JPanel(new BorderLayout());

		// Any buttons should be put in this panel.
		JPanel ctl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		ctl.add(closeButton);
		helpButton = new HelpButton("spaceUsage.html");
		helpButton.addActionListener(this);
		ctl.add(helpButton);

		// Panel for the job class field
		JPanel fmt = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JLabel jcLbl = new JLabel("Job class");
		fmt.add(jcLbl);
		tfJobClass = new JTextField(2);
		// "0" is used if the system's default job class cannot be read.
		String jobClass = "0";
		try {
			jobClass = system.getDefaultJobClass();
		} catch (Exception e) {
			jobClass = "0";
		}
		tfJobClass.setText(jobClass);
		fmt.add(tfJobClass);

		p.add(ctl, BorderLayout.WEST);
		p.add(fmt, BorderLayout.EAST);
		pgl.setLayoutInfo(p, 1, 67, 118, 0);
		add(p);

		// Get the list of catalog names
		action = SpaceUsagePanel.GET_LIST;
		host.getDataConnection().addWorker(this);
	}

	// This method uses the Vector of Catalog Objects (vCatalog) to
	// create a list of the catalog file ID's for display to user.
	public void displayCatalogList() {
		// Rebuilds vNames from vCatalogs, leaving out file IDs that contain #VSAM.#CICS, and shows
		// the result in catList.
		vNames = new Vector();
		VSEVsamCatalog cat = null;
		for (int i = 0; i < vCatalogs.size(); i++) {
			cat = (VSEVsamCatalog) vCatalogs.elementAt(i);
			String fid = cat.getFileID();
			// Exclude catalogs whose file ID contains #VSAM.#CICS
			int ndx = fid.indexOf("#VSAM.#CICS");
			if (ndx < 0)
				vNames.addElement(fid);
		}
		catList.setListData(vNames);
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Method to get the list of VSAM Catalogs from the MainFrame.
	 */
	public void getCatalogList() {
		// The listener is registered before the request because it collects the catalogs while
		// vsam.getCatalogList() runs; both paths remove it afterwards. If the request fails,
		// vCatalogs keeps its previous value, which is null on the first call, and run() stops
		// there.
		vsam = system.getVSEVsam();
		vl = new CatalogListener();
		vsam.addVSEResourceListener(vl);
		vl.clearCatalogs();
		try {
			vsam.getCatalogList();
		} catch (Exception e) {
			setStatus("getCatalogList(): " + e.toString());
			e.printStackTrace();
			vsam.removeVSEResourceListener(vl);
			return;
		}
		vCatalogs = vl.getCatalogVector();		
		vsam.removeVSEResourceListener(vl);		
		setStatus("Catalog list received. Double-click on a catalog to view space usage.");
	}
	
	/**
	 * Sets the flag that mouseClicked checks before queueing another action.
	 */
	public synchronized void blockInput( boolean blocking ) {
		actionRunning = blocking;
	}
	////////////////////////////////////////////////////////////////////////
  // Must be included for window listener
  public void windowActivated(WindowEvent e) { }
  public void windowClosed(WindowEvent e) { }
  public void windowDeactivated(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  public void windowOpened(WindowEvent e) { }
  /**
   * Closing the window goes through the Close button, so running work is cancelled and the frame
   * disposed the same way.
   */
  public void windowClosing(WindowEvent e) {
		closeButton.doClick();
  }
  ////////////////////////////////////////////////////////////////////////


	public void init(CommunicationThread connection) {
		// Called before run(); fetches power, which cancel() needs.
		system = host.getDataConnection().getVSESystem();
		power = system.getVSEPower();
	} // end init
	
	/**
	 * Dispatches on `action`. GET_LIST loads the catalog list and, if a catalog was passed in,
	 * selects it and shows its usage. GET_DATA shows usage for the current list selection. Every
	 * exit path clears blockInput.
	 */
	public void run(CommunicationThread someConnection) {

		if (action == SpaceUsagePanel.GET_LIST) {
			blockInput( true );
			// First communication: get the catalog list
			getCatalogList();
			if (vCatalogs == null) {
				blockInput( false );
				return;
			}
			displayCatalogList();
			if(cat != null) {
                  currentCatalog= cat.toString();
                  select(cat.toString());
			try {
				getSpaceInfo(currentCatalog);
			} catch (Exception e) {
				setStatus(e + "");
				blockInput( false );
				return;
			}
			displaySpaceInfo();
			   
			}
			
			blockInput( false );
		}
		else if (action == SpaceUsagePanel.GET_DATA) {
			// If a catalog is selected, get its space info
			blockInput( true );
            // The selection is read now, so a selection changed between the double-click and this
            // point is the one that gets loaded.
            catIndex = catList.getSelectedIndex();
            currentCatalog =(String)  catList.getSelectedValue();  
			if (catIndex >= 0) {
			   
			try {
				getSpaceInfo(currentCatalog);
			} catch (Exception e) {
				setStatus(e + "");
				blockInput( false );
				return;
			}
			displaySpaceInfo();
			   
			}
				
			else
				setStatus("Please select an item in the catalog list.");
			blockInput( false );
		}
	}
	
	/**
	 * Selects the first list entry whose name matches exactly; with no match the selection stays
	 * as it was.
	 */
	public void select(String name) {
		for (int i=0; i<vNames.size(); i++)
			if (((String)vNames.elementAt(i)).equals(name)) {
				catList.setSelectedIndex(i);
				break;
			}
	}
	/**
	 * Called by the connection thread to stop the running work by setting the cancel flag on the
	 * POWER object.
	 */
	public void cancel(CommunicationThread someConnection) {
		power.setCancel(true); // tell the Power mechanism that we want to stop it from receiving 
	}
	public void done(CommunicationThread someConnection) {
	
	}
	/**
	 * Table model over SpaceRow objects; each column's class is taken from the value in row 0.
	 */
	public static class MyTableModel extends VSETableModel {
	  public static final String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved.";
	  private final SpaceUsagePanel spacePanel;
	  public MyTableModel(final SpaceUsagePanel spacePanel, Class rowClass) {
	    super(rowClass);
	
	    this.spacePanel = spacePanel;
	  }
	   public Class getColumnClass(int col) {
	      return getValueAt(0, col).getClass();
	   }
	}
	
	/**
	 * One JLabel is reused for every cell. Column 0 shows the row's color as a blank swatch,
	 * columns 1 and 2 are left-aligned text, the rest are right-aligned, and column 9 is always
	 * painted green.
	 */
	static class MyTableCellRenderer extends JLabel
	                             implements TableCellRenderer { 
	  Border unselectedBorder;
	  int maxWidth7;
	  int maxWidth8;
	  int maxWidth9;
	  JCheckBox chkShowCyl;
	  private final SpaceUsagePanel spacePanel;
	  public MyTableCellRenderer(final SpaceUsagePanel spacePanel,  JCheckBox chkShowCyl) { 
	      this.spacePanel = spacePanel;
	       unselectedBorder = null;
	       maxWidth7 = 0;
	       maxWidth8 = 0;
	       maxWidth9 =0;
	       this.chkShowCyl = chkShowCyl;
	       setOpaque(true);
	  }
	  public Component getTableCellRendererComponent(JTable table,
			                         Object value,                                          
			                         boolean isSelected,
			                         boolean hasFocus,                                          
			                         int row, int column) {	
	   	 
		   Color bg = Color.green; //default	
			
	    	String rowText ="";	
			try  {				
		    	if(column == 0) {
		    		   rowText = "";
		    		   setText(rowText);
		    		   // Column 0 values must be Color objects, or the cast fails into the catch
		    		   // below.
		    		   setBackground( (Color)value );
		    		   setHorizontalAlignment(SwingConstants.CENTER);
		    	 }
		    	 else if(column == 1 || column == 2) {
				     rowText = (String) value;
				     setText(rowText);
				     setHorizontalAlignment(SwingConstants.LEFT);
				     setBackground( table.getBackground() );
				     setForeground( table.getForeground() );
		    	 }
		    	 
			     else {
			     	
			         rowText = (String) value;
				     setText(rowText);
				     setHorizontalAlignment(SwingConstants.RIGHT);
				     if(column ==9) {
						  setBackground(bg);
				     }
				     else 
					     setBackground(table.getBackground());
			     }
		     

		     // The border is made once, on first use, from the table background: 2 pixels top and
		     // bottom, 5 at the sides.
		     if(unselectedBorder == null) {
		               unselectedBorder =  BorderFactory.createMatteBorder(2, 5,
		                     2, 5, table.getBackground()); 
		     }
		     setBorder(unselectedBorder);
		 
		  } 
		  catch(Exception e ) {
		     // Errors are only printed; the label is still returned with whatever state it had
		     // reached.
		     System.out.println("getTableCellRendererComponent() : " + e);
		  }	
		
		  return this;
	
	  }

	}

	
}
