/*
 * Opens the session's single database connection from a URL or alias, a user and a password read
 * from the client stream. A value starting with "jdbc:" in any letter case is used directly and
 * needs the user-and-password flag. Any other value is looked up as an alias, which can restrict
 * the caller's IP and can supply the URL and credentials. The driver must report JDBC 3 or higher,
 * and autocommit is turned off before the connection is stored in the data area. Each rejection
 * sets an error code and message in the response that respond() sends.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.JdbcAlias;
import com.ibm.vse.databasecli.JdbcAliasConfiguration;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;

public class CliRequestCONNECT extends AbstractCliRequest {
	public final static String	copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** This flag, when set, indicates that user and password options are given */
	protected final static int USER_AND_PW_SPECIFIED = 0x0001;

	/**
	 * Bit mask read from the stream; only bit 0x0001 is tested.
	 */
	int flags = 0;
	String jdbcUrl = null;
	String jdbcUser = null;
	String jdbcPass = null;

	protected CliResponse response = null;

	public void read() throws IOException, CliException {
		// The wire order is one unsigned 16-bit flag word followed by three strings: URL or alias,
		// user, password.
		flags = getVseIn().readUnsignedShort();
		jdbcUrl = getVseIn().readString();
		jdbcUser = getVseIn().readString();
		jdbcPass = getVseIn().readString();
	}

	public void execute() throws IOException, CliException {
		trc().traceNORMAL( "  Received connect url='" +jdbcUrl+ "'; user='" + jdbcUser+"'" );
		response = new CliResponse();
		// Only initialization is checked here, not a live connection, because this request is what
		// creates the connection.
		if (! this.isInitialized(response)) return;

		// A second CONNECT on the same session is refused instead of replacing the open
		// connection.
		if (this.getDataArea().getDbConnection() != null) {
			response.setCliRc( CliException.ALREADY_CONNECTED );
			response.setMsg( "Internal sequence error, we are already connected!");
			return;
		}

		/*
		 * Check jdbcUrl - if it does not start with "jdbc:", we assume that it is a
		 * JDBC alias!
		 */
		if (jdbcUrl.toLowerCase().startsWith("jdbc:")) {
			if ((flags & USER_AND_PW_SPECIFIED) == 0) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "JDBC URL specified but user and password not given!" );
				return;
			}
			trc().traceNORMAL("  JDBC url given, using specified user and pw.");

		} else {
			JdbcAlias ja = JdbcAliasConfiguration.getJdbcAlias(jdbcUrl);
			if (ja == null) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "Given JDBC alias not found in local configuration: " + jdbcUrl);
				return;
			}

			// Check if the CallerIp matches, if we need to check this
			if ((ja.getCallerIp()!=null) && (! this.getDataArea().getClientAddr().equals(ja.getCallerIp()))) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "The JDBC alias defined the callerip '" +ja.getCallerIp().getHostAddress()+ "', so the current client with IP '" +this.getDataArea().getClientAddr().getHostAddress()+ "' is not allowed to use this alias.");
				return;
			}

			// Example: with the flag bit clear and no user in the alias, the request is rejected.
			// With the bit set, the client's credentials are used even if the alias has its own.
			if (((flags & USER_AND_PW_SPECIFIED) == 0) && (ja.getUser() == null)) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "Given JDBC alias defines no USER and USER was not specified for alias: " + jdbcUrl);
				return;
			}

			jdbcUrl = ja.getUrl();
			// Client credentials win when the flag is set. Otherwise both user and password come
			// from the alias, even if the password is null.
			if ((flags & USER_AND_PW_SPECIFIED) == 0) {
				jdbcUser = ja.getUser();
				jdbcPass = ja.getPass();
			}
		}

		/*
		 * Let's try to connect! Store connection to getDataArea group only if -ALL-
		 * operations are successful!
		 */
		Connection cn = null;
		try {
			trc().traceNORMAL("  Get JDBC Driver for url='"+ jdbcUrl+"'");

			// DriverManager throws SQLException when no registered driver accepts the URL, and the
			// catch below turns that into the response.
			Driver drv = DriverManager.getDriver(jdbcUrl);
			String jdbcVersion = drv.getMajorVersion() + "." + drv.getMinorVersion();
			trc().traceNORMAL("  JDBC Driver: "+ drv.getClass().getName());
			trc().traceNORMAL("  JDBC Driver version: "+ jdbcVersion);

			trc().traceNORMAL("  Get DB connection using url='"+ jdbcUrl+"'; user='" + jdbcUser+"'");
			cn = DriverManager.getConnection(jdbcUrl, jdbcUser, jdbcPass);
			trc().traceNORMAL("  Connect was successful.");

			DatabaseMetaData dmd = cn.getMetaData();
			trc().traceNORMAL("  Database name: "+ dmd.getDatabaseProductName() +" "+ dmd.getDatabaseProductVersion() + " (" +dmd.getDatabaseMajorVersion()+ "." +dmd.getDatabaseMinorVersion()+ ")");
			trc().traceNORMAL("  Driver name: "+ dmd.getDriverName() +" "+ dmd.getDriverVersion() + " (" +dmd.getDriverMajorVersion()+ "." +dmd.getDriverMinorVersion()+ ")");

			// For initial verification, check if getJDBCMajorVersion() is present in the current driver, because this method is already supported in JDBC 3
			try {
				// This reflection probe checks that the metadata class has the method before the
				// version calls below use it. getMethod throws NoSuchMethodException when it is
				// absent.
				dmd.getClass().getMethod("getJDBCMajorVersion", (Class[]) null);
			} catch (Exception e) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "The JDBC driver must at least support JDBC 3.0. Current driver provides no JDBC interface." );
				// The return still passes through finally, which closes the connection that was
				// never stored.
				return;
			}

			trc().traceNORMAL( "  JDBC compliance version: " +dmd.getJDBCMajorVersion()+ "." +dmd.getJDBCMinorVersion() );

			if (dmd.getJDBCMajorVersion() < 3) {
				response.setCliRc( CliException.EFAIL );
				response.setMsg( "The JDBC driver must at least support JDBC 3.0, but its version is " +dmd.getJDBCMajorVersion()+ ": " + drv.getClass().getName() );
				return;
			}

			/* autocommit is currently always OFF! */
			cn.setAutoCommit(false);

			/**************************************************************************
			* SUCCESS! We can set the values to the CliDataArea group and send the VSE
			* answer message
			**************************************************************************/
			getDataArea().setDbConnection(cn);
			// Nulling the local variable hands ownership to the data area, so the finally block
			// does not close the stored connection.
			cn = null;

		} catch( Throwable ex ) {
			response = new CliResponse( ex );
			return;
		} finally {
			// The variable is non-null here only when a check or call after connecting failed.
			// Close errors are swallowed so the response already built stays as it is.
			if (cn != null) {
				try { cn.close(); } catch (Exception e) { }
			}
		}
	}

	public void respond() throws IOException, CliException {
		response.send( this.getVseOut() );
	}
}
