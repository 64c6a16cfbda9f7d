/*
 * Runs mapper-configuration database work on background threads and hands each result back to the
 * Swing event thread. Each public operation starts a new thread that locks the class monitor, gets
 * a connection through getDatabaseConnection, calls a MapFactory method, and passes either the
 * value or the caught throwable to returnToGui. Because getDatabaseConnection and releaseCache are
 * static synchronized on that same monitor, operations run one at a time and share one cached
 * connection kept in cachedConnectionProps.
 */
package com.ibm.vse.mapperconfiggui;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

/** 
 * Connects to the jdbc database.
 */
public class MapperConfigDatabaseIo {
	/** Copyright notice that should be included into the class file. */
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Does nothing.
	 */
	static public void init() {
	}

	/**
	 * Holds the parameters of the last opened connection under "jdbcUrl", "jdbcUser" and
	 * "jdbcPass", and the connection itself under "$jdbcConnection$"; it is read and written only
	 * while the class monitor is held.
	 */
	private static Properties cachedConnectionProps = new Properties();

	/**
	 * Closes the cached connection and clears the cache.
	 */
	public static synchronized void releaseCache() {
		// get returns null when nothing is cached, and closeConnection accepts null, so on an
		// empty cache this method only clears.
		Connection c = (Connection)cachedConnectionProps.get("$jdbcConnection$");
		closeConnection(c);
		// Clearing the parameters as well forces the next getDatabaseConnection to open a new
		// connection.
		cachedConnectionProps.clear();
	}
	
	/**
	 * Format is {jdbcUrl, jdbcUser, jdbcPass}.
	 * Connects to database using the properties given.
	 * Caches the connection as long as the dbUrl, dbUser, and dbPass are the same on subsequent calls.
	 */
	static synchronized Connection getDatabaseConnection(Properties props) throws SQLException {
	    // Missing keys yield null, which is passed unchanged to DriverManager.getConnection.
	    String jdbcUrl = (String)props.get("jdbcUrl");
	    String jdbcUser = (String)props.get("jdbcUser");
	    String jdbcPass = (String)props.get("jdbcPass");
	    
	    // compare with cache
	    String cachedJdbcUrl = (String)cachedConnectionProps.get("jdbcUrl");
	    String cachedJdbcUser = (String)cachedConnectionProps.get("jdbcUser");
	    String cachedJdbcPass = (String)cachedConnectionProps.get("jdbcPass");
	    Connection cachedConn = (Connection)cachedConnectionProps.get("$jdbcConnection$");
	    boolean createNewConnection = false;
	    // isClosed can throw SQLException, which propagates to the caller.
	    if (cachedConn==null || cachedConn.isClosed()) {
	        createNewConnection = true;
	    } else {
		    // Any difference in URL, user or password means the cached connection is not reused;
		    // for example, a cached "jdbcUrl" of A and a requested B closes the connection to A
		    // before one to B is opened. A null requested value never equals a non-null cached
		    // one, so it also forces a reconnect.
		    if (cachedJdbcUrl==null || 
		        cachedJdbcUser==null ||
		        cachedJdbcPass==null ||
		        !cachedJdbcUrl.equals(jdbcUrl)  ||
		        !cachedJdbcUser.equals(jdbcUser) ||
		        !cachedJdbcPass.equals(jdbcPass)) {
		        createNewConnection = true;
		        closeConnection(cachedConn);
		    }
	    }
		if (createNewConnection) {
		    // If getConnection throws, the cache keeps its old entries, including a connection
		    // that may just have been closed; the next call then finds it closed and tries again.
		    Connection con = 
		    	DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPass);
		    // remember the new connection and its parameters
		    cachedConnectionProps.clear();
		    // These entries are what later calls compare against to decide on reuse.
		    cachedConnectionProps.put("jdbcUrl",jdbcUrl); 
		    cachedConnectionProps.put("jdbcUser",jdbcUser); 
		    cachedConnectionProps.put("jdbcPass",jdbcPass); 
		    cachedConnectionProps.put("$jdbcConnection$",con); 
		    return con;
		} else 
			return cachedConn;
	}

	
	/**
	 * Returns the object and throwable to the GUI by invoking backgroundCallReturns() method;
	 */
	static void returnToGui(final IBackgroundCallReturns r, final Object v, final Throwable t) {
		// invokeLater queues the callback on the Swing event dispatch thread, so the GUI receives
		// the result there and not on the worker thread that called this.
		SwingUtilities.invokeLater(
			new Runnable() { public void run() {
				r.backgroundCallReturns(v,t);
			} });
	}

	/**
	 * Loads the configuration named by "configName" from the table named by "configTable"; the
	 * callback gets the MapConfig, or a null value and an exception if the name does not exist or
	 * any step fails.
	 */
	public static void loadMapping(final Properties props, final IBackgroundCallReturns ret) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				// Locking the class monitor makes the whole operation, not only the connection
				// lookup, exclusive with every other operation here, so no two threads use the
				// shared connection at once.
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
					String cfgName = (String)props.get("configName");
					if(!MapFactory.doesConfigNameExistInDatabase(cfgName, cfgTable, cn)) {
						throw new Exception("A configuration with specified name does not exist in database table.");
					}
					MapConfig mc = MapFactory.retrieveMapConfigFromDatabase(cfgName, cfgTable, cn);
					retVal = mc;
				}} catch(Throwable ta) {
					throwable = ta;
				}
				
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}

	/**
	 * Stores mc into the table named by "configTable", passing overwrite through to MapFactory; on
	 * success the callback receives a null value and a null throwable.
	 */
	public static void saveMapping(final Properties props, final IBackgroundCallReturns ret, final MapConfig mc, final boolean overwrite) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
					MapFactory.storeMapConfigToDatabase(mc, cfgTable, cn, overwrite);
				}} catch(Throwable ta) {
					throwable = ta;
				}
				
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}
	
	public static void doesConfigNameExistInConfigTable(final Properties props, final IBackgroundCallReturns ret) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
					String cfgName = (String)props.get("configName");
					boolean doesExist = MapFactory.doesConfigNameExistInDatabase(cfgName, cfgTable, cn);
					// Boxed so it can travel through the Object value parameter of the callback.
					retVal = new Boolean(doesExist);
				}} catch(Throwable ta) {
					throwable = ta;
				}
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}

	/**
	 * Executes each SQL string in list order on one Statement; the first failure stops the loop
	 * and is reported, and the finally block closes the statement either way. An empty list only
	 * opens and closes a statement.
	 */
	public static void createTables(final Properties props, final IBackgroundCallReturns ret, final List sqlStatements) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    Statement stmt = null;
				    try {
				        stmt = cn.createStatement();
				        Iterator i = sqlStatements.iterator();
				        while(i.hasNext()) {
				            String sql = (String)i.next();
				            stmt.executeUpdate(sql);
				        }
				    } finally {
				        closeStatement(stmt);
				    }
				}} catch(Throwable ta) {
					throwable = ta;
				}
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}
	
	public static void createConfigTable(final Properties props, final IBackgroundCallReturns ret) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
				    // The database system comes from StaticProperties, with a fallback when the
				    // property is unset.
				    String dbType = StaticProperties.getProperty("selectedDatabaseSystem", "");
					MapFactory.createConfigTable(cfgTable, dbType, cn);
				}} catch(Throwable ta) {
					throwable = ta;
				}
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}
	
	public static void retrieveExistingConfigNamesFromDatabase(final Properties props, final IBackgroundCallReturns ret) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
					// The list from MapFactory is passed to the callback as the value.
					List lst = MapFactory.retrieveExistingConfigNamesFromDatabase(cfgTable, cn);
					retVal = lst;
				}} catch(Throwable ta) {
					throwable = ta;
				}
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}

	public static void deleteConfigNameFromDatabase(final Properties props, final IBackgroundCallReturns ret) {
		Thread t = new Thread() {
			public void run() {
				Object retVal = null;
				Throwable throwable = null;
				try { synchronized (MapperConfigDatabaseIo.class) {
				    Connection cn = getDatabaseConnection(props);
				    String cfgTable = (String)props.get("configTable");
					String cfgName = (String)props.get("configName");
					// The boolean from MapFactory is boxed and reported; its meaning is defined by
					// MapFactory.
					boolean result = MapFactory.deleteConfigNameFromDatabase(cfgName, cfgTable, cn);
					retVal = new Boolean(result);
				}} catch(Throwable ta) {
					throwable = ta;
				}
				returnToGui(ret,retVal,throwable);
			}
		};
		t.start();
	}

    //----------------------------------------------------------------------------

    /**
     * Closes database connection.
     * @param c connection to close
     */
    private static void closeConnection(Connection c) {
      // Close failures are only printed to standard output, so callers never see an exception from
      // closing.
      try {
        if (c != null && !c.isClosed()) c.close();
      } catch (SQLException ex) {
        System.out.println("INFO: SQLException on Connection.close():\n" + ex.toString());
      }
    }

    
    /**
     * Closes database statement.
     * @param s statement to close
     */
    static void closeStatement(Statement s) {
      try {
        // Same pattern as closeConnection, but without an isClosed check.
        if (s != null) s.close();
      } catch (SQLException ex) {
        System.out.println("INFO: SQLException on Statement.close():\n" + ex.toString());
      }
    }

	
	
}
