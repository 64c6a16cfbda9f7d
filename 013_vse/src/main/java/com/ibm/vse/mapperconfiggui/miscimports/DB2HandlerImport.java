/*
 * Imports field definitions for a NodeMap from a database table in two background rounds with a
 * user choice in between. importDB2HandlerConfig starts loadMaps, which opens a JDBC connection,
 * reads the distinct MAP values and hands them back through returnToGui. On success,
 * showRetrievedMaps lets the user pick one name and starts importFields, which reads that map's
 * rows into NodeDataField objects and closes the connection. The connection stays in the conn
 * field between the two rounds, so importFields depends on a prior successful loadMaps. Worker
 * threads do not touch Swing directly: each result reaches its callback on the event thread.
 */
package com.ibm.vse.mapperconfiggui.miscimports;

import com.ibm.vse.mapperconfiggui.IBackgroundCallReturns;
import com.ibm.vse.mapperconfiggui.MapperConfigGui;
import com.ibm.vse.mapperconfiggui.NodePanel;
import com.ibm.vse.mapperconfiggui.dialogs.DatabaseWaitDialog;
import com.ibm.vse.mapperconfiggui.nodes.NodeDataField;
import com.ibm.vse.mapperconfiggui.nodes.NodeMap;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main class to import map config data from DB2 database<br>
 * First, a public method "importDB2HandlerConfig" is called which displays a wait dialog<br>
 * loadMaps() is executed in a background thread and retrieves a list of all maps which<br>
 * are stored in the DB2 "config table"; this list is then displayed for selection.<br>
 * When a map is selected, a second background thread calls the method importFields() in order<br>
 * to execute a second SELECT statement which retrieves the list of fields.<br>
 *
 */
public class DB2HandlerImport {
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 (C) Copyright Acme Systems 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
	/**
	 * Opened by loadMaps and reused by importFields on a different worker thread; it stays open
	 * while the chooser dialog is shown.
	 */
	Connection conn = null;
	/**
	 * Statement created by loadMaps; cleanup closes it together with the connection.
	 */
	Statement stmt = null;
    /**
     * Panel that receives updateMapAfterImport once the field import has run; it is replaced on
     * each call of importDB2HandlerConfig.
     */
    private NodePanel caller; 

	public DB2HandlerImport() {
		
	}

    /**
     * Closes the statement and connection, ignoring close errors, and nulls both fields so a
     * repeated call does nothing. It is called on load failure, on cancel of the chooser, after
     * the field query, and before a new connection is opened.
     */
    final void cleanup() {
        if (stmt != null) {
            try { stmt.close(); } catch (Throwable t) { /* ignore */ }
            stmt = null;
        }
        if (conn != null) {
            try { conn.close(); } catch (Throwable t) { /* ignore */ }
            conn = null;
        }
    }
	/**
	 * Entry point. props must carry jdbcUrl, jdbcUser, jdbcPass and configTable. The wait dialog
	 * is made visible after the worker thread is started and is hidden again by the callback.
	 */
	public void importDB2HandlerConfig(final Properties props, 
                                       final NodeMap map, 
                                       final JFrame parent, 
                                       NodePanel call) 
    {
        
        caller = call;
		final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(parent);

        // Runs on the event thread via returnToGui. Only a null throwable together with a non-null
        // Vector leads on to the chooser; otherwise the error is shown and the connection is
        // released.
        IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				// closing of dialog, error message is done via invokeLater!
				waitDlg.setVisible(false);

                if (throwable == null && result != null) {
                    final Vector mapNames = (Vector) result;
                    // Deferred with invokeLater, so the chooser opens only after this callback has
                    // returned.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showRetrievedMaps(mapNames, props, map, parent);
                        }
                    });
                }
                else {
                    JOptionPane.showMessageDialog(parent, "<html>Load from database failed:<br>"+throwable.toString(),
                        "Load failed",
                        JOptionPane.ERROR_MESSAGE);
                    cleanup();
                }
			}
		};
        this.loadMaps(props, r);
		waitDlg.setVisible(true);
    }
    
    protected void showRetrievedMaps(Vector mapNames, final Properties props, final NodeMap targetMap, final JFrame parent) {
        // startDialog returns null when the user cancels or closes the window, and returns the
        // selected map name after OK or a double click.
        DB2HandlerImportMapChooserDialog dlg = new DB2HandlerImportMapChooserDialog(MapperConfigGui.getInstance(), "Choose a map to import");
        String choosedMapName = dlg.startDialog(mapNames);
        // Cancelling ends the flow here, so the connection kept open since loadMaps is closed.
        if (choosedMapName == null) {
            this.cleanup();
            return;
        }
        
        final DatabaseWaitDialog waitDlg = new DatabaseWaitDialog(parent);

        // Reports any error but always calls updateMapAfterImport, so fields added before a
        // failing row remain in targetMap and are shown.
        IBackgroundCallReturns r = new IBackgroundCallReturns() {
			public void backgroundCallReturns(Object result, Throwable throwable) {
				// closing of dialog, error message is done via invokeLater!
				waitDlg.setVisible(false);
				
				if (throwable != null) {
			        JOptionPane.showMessageDialog(parent, "<html>Load from database failed:<br>"+throwable.toString(),
			        	        "Load failed",
			        	        JOptionPane.ERROR_MESSAGE);					
				}
                caller.updateMapAfterImport(targetMap);
			}
		};

        this.importFields(choosedMapName, props, targetMap, r);
		waitDlg.setVisible(true);
    }

    /**
     * 
     * Retrieve field configuration from DB2 from a certain map-name.
     * 
     */
    protected void importFields(final String mapName, 
                                   final Properties props,
                                   final NodeMap targetMap,
                                   final IBackgroundCallReturns ret) 
    {
        // Reuses conn from loadMaps. configTable is inserted into the SQL text, while the map name
        // is bound as a parameter.
        Thread t = new Thread() {
            public void run() {
                Object retVal = null;
                Throwable throwable = null;
                
                try {
                    String cfgTable = (String) props.get("configTable");
                    String sql = "SELECT FIELDNAME,TYPE,LENGTH,OFFSET FROM " + cfgTable + " WHERE MAP=?";
                    PreparedStatement ps = conn.prepareStatement(sql);
                    ps.setString(1, mapName);
                    ResultSet rs = ps.executeQuery();
                    // Each row becomes one NodeDataField, appended to targetMap in result order.
                    while (rs.next()) {
                       String name = rs.getString("FIELDNAME");
                       String type = rs.getString("TYPE");
                       // A NULL TYPE becomes an empty string, so it falls through to the
                       // unknown-type branch and gets BINARY().
                       if (type == null) type = "";
                       // getInt yields 0 for a SQL NULL, so a missing LENGTH or OFFSET becomes 0.
                       int length = rs.getInt("LENGTH");
                       int offset = rs.getInt("OFFSET");
                       
                       NodeDataField n = new NodeDataField();
                       n.setName(name);
                       n.setOffsetInMap(new Integer(offset));
                       n.setLengthInMap(new Integer(length));
                       // Types match ignoring case; for example, 'signed' gives
                       // INTEGER(SIGNED=TRUE). PACKED and ZONED get converters without a SIGNED
                       // argument here.
                       if (type.equalsIgnoreCase("BINARY")) {
                           n.setToTargetConverter("BINARY()");
                       }
                       else if (type.equalsIgnoreCase("INVALID")) {
                           n.setToTargetConverter("BINARY()");
                       }
                       else if (type.equalsIgnoreCase("STRING")) {
                           n.setToTargetConverter("STRING()");
                       }
                       else if (type.equalsIgnoreCase("SIGNED")) {
                           n.setToTargetConverter("INTEGER(SIGNED=TRUE)");
                       }
                       else if (type.equalsIgnoreCase("PACKED")) {
                           n.setToTargetConverter("PACKED()");
                       }
                        else if (type.equalsIgnoreCase("ZONED")) {
                            n.setToTargetConverter("ZONED()");
                        }
                       else if (type.equalsIgnoreCase("UNSIGNED")) {
                           n.setToTargetConverter("INTEGER(SIGNED=FALSE)");
                       }
                       else {
                           System.out.println("DB2HandlerImport: Unknown datatype, using BINARY: "+type);
                           n.setToTargetConverter("BINARY()");
                       }
                       targetMap.add(n);
                    }
                    rs.close();
                    ps.close();
                }
                catch (Throwable ta) {
                    throwable = ta;
                }
                // Runs after both success and failure, so the connection is closed once the field
                // rows have been read.
                cleanup();
                // retVal stays null; the callback for this round only looks at the throwable.
                returnToGui(ret, retVal, throwable);
            }
    };                                                

            t.start();
 
    }
    
	/**
	 * Load all map_names which are found in the config database
	 * 
	 * @param props	Database login data
	 * @param ret 	callback, retVal is a Vector of map names
	 */
	protected void loadMaps(final Properties props, final IBackgroundCallReturns ret) 
    {
		Thread t = new Thread() {
			public void run() {
				
				Object retVal = null;
				Throwable throwable = null;
				
				try {
                    String jdbcUrl = props.getProperty("jdbcUrl");
                    String jdbcUser = props.getProperty("jdbcUser");
                    String jdbcPass = props.getProperty("jdbcPass");
                    
					// Closes any connection left from an earlier import before a new one replaces
					// it in the field.
					cleanup();
					conn = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPass);
					String cfgTable = (String) props.get("configTable");
					// GROUP BY MAP returns each map name once; for example, rows A, A, B give the
					// list [A, B].
					String sql = "SELECT MAP FROM " + cfgTable + " GROUP BY MAP";

					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery(sql);
					Vector v = new Vector();
					
					while (rs.next()) {
					   String mapName = rs.getString("MAP");
					   v.add(mapName);
					}
					rs.close();
					

					// Set only after all rows have been read, so a failure leaves retVal null and
					// throwable set.
					retVal = v;					
				}
				catch (Throwable ta) {
					throwable = ta;			
				} 
				
				// Return results to AWT Thread
				returnToGui(ret, retVal, throwable);					
				
			}
		};
		
		t.start();
	}
	
	/**
	 * Return results to AWT thread and to invoke a callback
	 */
	final void returnToGui(final IBackgroundCallReturns r, 
                           final Object v, 
                           final Throwable t)
	{
		// Posts the callback to the event thread, where it runs with exactly the values the worker
		// computed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				r.backgroundCallReturns(v, t);
			}			
		});
	}
	
	
}
