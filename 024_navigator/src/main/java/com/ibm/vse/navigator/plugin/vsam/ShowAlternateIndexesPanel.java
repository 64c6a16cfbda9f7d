/*
 * Panel showing a table of the alternate index paths of one navigator cluster node. The
 * constructor lays out the table with Close and Help buttons, then registers the panel as a worker
 * on the host's data connection unless sending is blocked. The communication thread then calls
 * run, which finds the matching connector cluster, reads each path's fields by reflection into a
 * ShowAlternateIndexesTableModel, and installs that model on the table. If sending is blocked the
 * table keeps its empty model. init, cancel and done do nothing.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Panel for the <b> ShowAlternateIndexes </b> plugin
 */
public class ShowAlternateIndexesPanel extends JPanel implements ActionListener,  CommunicationWorker {
    /** Contains a copyright statement. */
    public static final String copyright_notice = "Licensed Materials - "
            + "Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    private JFrame f;
    private JTable  table;
    private JScrollPane sp;
    private JButton close, help;
    private DataConnection dataConn;
    /**
     * Navigator node whose own name and parent catalog name key the connector lookup in run.
     */
    private VSEVSAMCluster clu; 

    public ShowAlternateIndexesPanel(JFrame f, VSEVSAMCluster clu){
	super();
	this.clu  =clu;
	this.f = f;
	this.f.setTitle("Show Alternate Indexes - " + clu.toString());
		
	setLayout(new BorderLayout());
	table = new JTable();
	// The table starts with an empty default model. Its real columns come from the model installed
	// in run.
	table.createDefaultColumnsFromModel();
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	table.setShowGrid(false);
	table.setColumnSelectionAllowed(false);
	table.setRowSelectionAllowed(false);
	// AbstractTableModel reports Object as the class of every column, so this renderer draws all
	// cells.
	table.setDefaultRenderer(class$("java.lang.Object"), new InnerTableCellRenderer(this));
	sp = new JScrollPane(table);
	add(sp, BorderLayout.CENTER);
	
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	close = new JButton("Close");
	buttonPanel.add(close);
	close.addActionListener(this);
	
	help = new HelpButton( "showAIXes.html" );
	buttonPanel.add( help );

	add(buttonPanel, BorderLayout.SOUTH );

	// Opens the same help page as the Help button, through a key listener on the frame.
	this.f.addKeyListener( new HelpKeyListener( "showAIXes.html" ));
	
	dataConn = clu.getHost().getDataConnection();
	// The worker is queued only when the connection reports that sending is not blocked. Otherwise
	// run is not scheduled from here.
	if ( !dataConn.isSendingBlocked(true)) {
	    dataConn.addWorker( this );
	}
    }
	
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == close) {
	    f.dispose();
	}
    }

    public void init(CommunicationThread comThread) { }
		
    /**
     * Looks up the connector cluster by catalog name and cluster name. A failed lookup is
     * printed and then passed on to the outer catch. Any exception or error in
     * this method is shown through displayMsgForException.
     */
    public void run(CommunicationThread comThread){
        
        VSEVsamCluster cl = null;

	ShowAlternateIndexesTableModel tm = new ShowAlternateIndexesTableModel();
		
		
	try{
	    VSEVsam vam = clu.getHost().getVSESystem().getVSEVsam();
	    try {
		// The catalog name is the parent node's toString and the cluster name is the node's own. A
		// failed cast or lookup is printed and then rethrown.
		cl = vam.getVSEVsamCatalog(((VSEVSAMCatalogue)clu.getParent()).toString()).getVSEVsamCluster(clu.toString());
	    }
	    catch (Exception ex) {
		System.out.println("Exception in VSEVSAMCluster.init()" );
		System.out.println("Cannot getParent()");
		System.out.println("Exception = "+ex );
		throw ex;
	    }
	    // If the runtime class lacks this method, getMethod throws NoSuchMethodException, and the
	    // outer catch handles it.
	    Method m = cl.getClass().getMethod("getVSEVSAMPathes", null);
            		
	    if (m == null){ return; }
            
	    java.util.Iterator iterator = (Iterator)  m.invoke(cl, null);
            
	    while(iterator.hasNext() == true){
		VSEResource vres = (VSEResource)iterator.next();
		Method nodem10 = vres.getClass().getMethod("getFileID", null);
		Method nodem15 = vres.getClass().getMethod("getKeyPosition", null);
		Method nodem20 = vres.getClass().getMethod("getKeyLength", null);
		Method nodem25 = vres.getClass().getMethod("isUnique", null);
		Method nodem30 = vres.getClass().getMethod("getName", null);
                    
		if (nodem10 == null || nodem15 == null || nodem20 == null || nodem25 == null || nodem30 == null){ break;}    
                    
		// Row layout follows the model's columns: file ID, key position, key length, uniqueness
		// and name. The integers become strings and the boolean becomes "Unique" or "Nonunique",
		// so every cell is a String for the renderer's cast. For example, key position 0 and
		// length 8 become "0" and "8".
		String[] RowEntry = new String[5];
		RowEntry[ 0] = (String) 	nodem10.invoke(vres, null);
		RowEntry[ 1] = ((Integer) 	nodem15.invoke(vres, null)).toString();
		RowEntry[ 2] = ((Integer) 	nodem20.invoke(vres, null)).toString();
		if (((Boolean) 				nodem25.invoke(vres, null)).booleanValue() ) {
			RowEntry[ 3] = "Unique";
		}
		else {
			RowEntry[ 3] = "Nonunique";
		}
		RowEntry[ 4] = (String) 	nodem30.invoke(vres, null);
		tm.addPathInfo(RowEntry);
	    }
	    // The model is installed only after every path has been read, so an exception partway
	    // through leaves the table on its earlier empty model.
	    table.setModel (tm);

	}
		
	catch (Throwable t) {
	    clu.getHost().getDataConnection().displayMsgForException(t);
	}

    }
    
    public void cancel(CommunicationThread comThread){}
    public void done(CommunicationThread comThread) { }


    /**
     * Draws each cell as a label, left-aligned except for key position and key length, which are
     * right-aligned. Colors and a padded border follow selection. With row and column selection
     * both turned off by the panel, JTable reports cells as unselected.
     */
    public static class InnerTableCellRenderer  
	extends JLabel 
	implements TableCellRenderer  
    {     
        /** Contains a copyright statement. */
        public static final String copyright_notice = "Licensed Materials - "
                + "Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
                + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
        
        /**
         * Each border is built on first use from the table's color at that moment and then reused
         * for later cells.
         */
        public Border unselectedBorder;
	public Border selectedBorder;
	private final ShowAlternateIndexesPanel owner;
	public InnerTableCellRenderer(ShowAlternateIndexesPanel owner) {
	    this.owner = owner;
	    unselectedBorder = null;
	    selectedBorder = null;
	}
	
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int column)  
	{         
	    String s = "";
	    try    {
		// Cell values must be Strings. A ClassCastException is swallowed by the empty catch,
		// leaving the label's text, alignment and border from the previous cell.
		setText( (String) value );
		
		setHorizontalAlignment(SwingConstants.LEFT);
		
		setBackground(table.getBackground());
		if ( (column == 1) || (column == 2) ) {
		    setHorizontalAlignment(SwingConstants.RIGHT);
		}
		if ( isSelected ) {
		    setBackground(table.getSelectionBackground() );
		    setForeground(table.getSelectionForeground());
		} 
		else {
		    setBackground( table.getBackground() );
		    setForeground( table.getForeground() );
		}
		if (isSelected) {
		    if (selectedBorder == null) { 
			selectedBorder = 
			    BorderFactory.createMatteBorder(2,5,2,5,
						      table.getSelectionBackground());	
		    }
		    setBorder(selectedBorder);
		} 
		else {
		    if (unselectedBorder == null) {
			unselectedBorder = 
			    BorderFactory.createMatteBorder(2,5,2,5,
						      table.getBackground());	
		    }
		    setBorder(unselectedBorder);
		}
	    }        
	    catch (Exception e)  {	}     

	    return this;     
	} 
    } //end-Inner-class 
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError. Here it
     * is used only for java.lang.Object.
     */
    static Class class$(String x0) {
	try { return Class.forName(x0); }
	catch (ClassNotFoundException x1) { throw new NoClassDefFoundError(x1.getMessage()); }
    }


}
