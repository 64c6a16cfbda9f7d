package com.ibm.vse.ant;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEManagedConnectionFactory;

import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Establishes VSE host connections.
 *
 * <p> For each nested connection element this task creates a
 * VSEManagedConnectionFactory connection factory and binds it under the
 * connection's (upper-cased) name in the InitialContext supplied by the
 * NamingContextFactory. Any previous binding of that name is replaced.
 *
 * <p> All connection factories share the connection manager instance
 * returned by <code>getConnectionManager()</code>.
 */


public class VSEConnectionManager extends Task {

	/**
	 * This field is static, so every task instance and every connection factory shares one
	 * manager. It is created on first use by getConnectionManager.
	 */
	protected static PooledConnectionManager connMgr = null;
	protected Vector connections = new Vector();
	
    public static PooledConnectionManager getConnectionManager() {
    	if (connMgr==null) {
    		connMgr = new PooledConnectionManager();
    	}//end if
    	return connMgr;
    }//end getConnectionManager
	
	
    /**
     * Executes the task.
     *
     * @exception BuildException if a connection property is missing
     *        or the naming context or a binding fails.
     */
    public void execute() throws BuildException {
	// connMgr must be set before the loop, because createConnectionFactory reads the field
	// directly.
	getConnectionManager();

	Object conn       = null;
	
	 Context iniCtx;
	 try {
	 	NamingContextFactory ncf = new NamingContextFactory();
		iniCtx = ncf.getInitialContext(null);
	 } catch(Exception ex) {
	 	throw new BuildException(ex.toString());
	 }//end try/catch
	 	
	 
	for (int i=0;i<connections.size();i++) {
		Connection connection = (Connection) connections.elementAt(i);
        if (connection.name==null)     throw new BuildException("Name of connection is not set");
        if (connection.host==null)     throw new BuildException("Host property of connection "+connection.name+" is not set");
        // Port starts at DEFAULT_PORT, so this fires only when port is explicitly set to 0.
        if (connection.port==0)        throw new BuildException("Port property of connection "+connection.name+" is not set");
        if (connection.user==null)     throw new BuildException("User property of connection "+connection.name+" is not set");
        if (connection.password==null) throw new BuildException("Password property of connection "+connection.name+" is not set");
        try {
            VSEManagedConnectionFactory mcf = new VSEManagedConnectionFactory();
            mcf.setServerName(connection.host);
            // The port is passed as a decimal string, e.g. 2893 becomes "2893".
            mcf.setPortNumber(""+connection.port);
            mcf.setUserName(connection.user);
            mcf.setPassword(connection.password);
            //create the connection factory for this connection
            conn = mcf.createConnectionFactory(connMgr);
             // A failed unbind, e.g. for a name not bound yet, is ignored so the bind below still
             // runs. JNDI bind fails on a name that is already bound, hence the unbind first.
             try {
     	             //remove any previous binding of this name
     	             iniCtx.unbind(connection.name);
    	         }catch(NamingException ex) {
    	             //ignore
    	         }//end try/catch
            //bind the connection factory to the connection name
            iniCtx.bind(connection.name,conn);
        } catch(Throwable ex) {
            // Any failure stops the task. Connections earlier in the list stay bound.
            throw new BuildException(ex.toString());
        }
       log("Connection '"+connection.name+"' has been bound to '"+connection.host+"'",Project.MSG_DEBUG);
	}//end for
	
}//end execute





    
	/**
	 * Each nested connection element adds an entry here. Properties are only validated when
	 * execute runs.
	 */
	public Connection createConnection() {
		Connection connection = new Connection();
		connections.addElement(connection);
		return connection;
	}//end createConnection



	public class Connection {
		protected String  name;
		protected String  host;
		protected int     port = VSEConnectionSpec.DEFAULT_PORT;
		protected String  user;
		protected String  password;
		public    void setName(String name) {
                    // Names are stored upper-cased, so "host1" is bound as "HOST1". A null name
                    // throws NullPointerException here instead of reaching the "not set" check.
                    this.name = name.toUpperCase();
		}//end setname
		public    void setHost(String host) {
                    this.host = host;
                }//end setHost
		public    void setPort(int port) {
                    this.port = port;
                }//end setPort
		public    void setUser(String user) {
                    this.user = user;
                }//end setUser
		public    void setPassword(String password) {
                    this.password = password;
                }//end setPassword
		@Override
		public    String toString() {
                    return "Connection(name="+name+",host="+host+",port="+port+",user="+user+",password="+password;
                }//end toString
	}//end inner class

}//end class
