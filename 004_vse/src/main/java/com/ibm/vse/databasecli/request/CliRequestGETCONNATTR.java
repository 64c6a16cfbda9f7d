/*
 * Answers one client request for a connection or database property. read() takes a numeric
 * attribute ID from the input stream, execute() maps that ID to one handler, and respond() writes
 * the resulting CliResponse to the output stream, so the three must run in that order on the same
 * instance. Two trace IDs are answered from the server's trace settings before any database check.
 * Every other ID needs an initialized session with a live connection and is read from the JDBC
 * Connection or its DatabaseMetaData. Each handler stores its value in final locals and queues a
 * data part that writes the value only when the response is sent; any Throwable from the query
 * swaps in an error response built from it.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * This class requests the JDBC connection attribute as specified in the client and handles the API call at the server.
 */
public class CliRequestGETCONNATTR extends AbstractCliRequest implements ICliRequestCONNATTRConstants {

	final static public String		copyright_notice	= "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011 "
														+ " All Rights Reserved. " + "US Government Users Restricted Rights - "
														+ "Use, duplication or disclosure restricted by " + "GSA ADP Schedule "
														+ "Contract with IBM Corp.";

	/**
	 * Attribute ID sent by the client; it holds -1 until read() stores the received value.
	 * execute() switches on it directly, so read() has to run first for the dispatch to reflect
	 * the client's request.
	 */
	int								attrName			= -1;

	/**
	 * Response that execute() builds and respond() sends. It stays null until execute() runs, so
	 * respond() relies on execute() having been called on this instance. A handler may also
	 * replace it with a fresh error response.
	 */
	protected CliResponse			response			= null;

	/**
	 * Wire IDs for DatabaseMetaData queries, numbered without gaps from 16 to 156; client and
	 * server must agree on these numbers. IDs 16 to 33 each answer with one string written by
	 * writeVariableString. The five CONNATTR case labels share the switch with these IDs, and Java
	 * rejects duplicate case constants, so those inherited values cannot fall in this range.
	 */
	public static final int			DBMD_GETCATALOGSEPARATOR									= 16;
	public static final int			DBMD_GETCATALOGTERM											= 17;
	public static final int			DBMD_GETDATABASEPRODUCTNAME									= 18;
	public static final int			DBMD_GETDATABASEPRODUCTVERSION								= 19;
	public static final int			DBMD_GETDRIVERNAME											= 20;
	public static final int			DBMD_GETDRIVERVERSION										= 21;
	public static final int			DBMD_GETEXTRANAMECHARACTERS									= 22;
	public static final int			DBMD_GETIDENTIFIERQUOTESTRING								= 23;
	public static final int			DBMD_GETNUMERICFUNCTIONS									= 24;
	public static final int			DBMD_GETPROCEDURETERM										= 25;
	public static final int			DBMD_GETSQLKEYWORDS											= 26;
	public static final int			DBMD_GETSCHEMATERM											= 27;
	public static final int			DBMD_GETSEARCHSTRINGESCAPE									= 28;
	public static final int			DBMD_GETSTRINGFUNCTIONS										= 29;
	public static final int			DBMD_GETSYSTEMFUNCTIONS										= 30;
	public static final int			DBMD_GETTIMEDATEFUNCTIONS									= 31;
	public static final int			DBMD_GETURL													= 32;
	public static final int			DBMD_GETUSERNAME											= 33;
	/**
	 * IDs 34 to 124 are yes/no questions. Most send one int (BOOLEAN_TRUE or BOOLEAN_FALSE) behind
	 * a size short of 4. Deletes, inserts and updates detected, the six own/others visibility
	 * queries and supportsResultSetType instead send three ints, one per result set type, behind a
	 * size of 12.
	 */
	public static final int			DBMD_ALLPROCEDURESARECALLABLE								= 34;
	public static final int			DBMD_ALLTABLESARESELECTABLE									= 35;
	public static final int			DBMD_DATADEFINITIONCAUSESTRANSACTIONCOMMIT					= 36;
	public static final int			DBMD_DATADEFINITIONIGNOREDINTRANSACTIONS					= 37;
	public static final int			DBMD_DELETESAREDETECTED										= 38;
	public static final int			DBMD_DOESMAXROWSIZEINCLUDEBLOBS								= 39;
	public static final int			DBMD_INSERTSAREDETECTED										= 40;
	public static final int			DBMD_ISCATALOGATSTART										= 41;
	public static final int			DBMD_ISREADONLY												= 42;
	public static final int			DBMD_LOCATORSUPDATECOPY										= 43;
	public static final int			DBMD_NULLPLUSNONNULLISNULL									= 44;
	public static final int			DBMD_NULLSARESORTEDATEND									= 45;
	public static final int			DBMD_NULLSARESORTEDATSTART									= 46;
	public static final int			DBMD_NULLSARESORTEDHIGH										= 47;
	public static final int			DBMD_NULLSARESORTEDLOW										= 48;
	public static final int			DBMD_OTHERSDELETESAREVISIBLE								= 49;
	public static final int			DBMD_OTHERSINSERTSAREVISIBLE								= 50;
	public static final int			DBMD_OTHERSUPDATESAREVISIBLE								= 51;
	public static final int			DBMD_OWNDELETESAREVISIBLE									= 52;
	public static final int			DBMD_OWNINSERTSAREVISIBLE									= 53;
	public static final int			DBMD_OWNUPDATESAREVISIBLE									= 54;
	public static final int			DBMD_STORESLOWERCASEIDENTIFIERS								= 55;
	public static final int			DBMD_STORESLOWERCASEQUOTEDIDENTIFIERS						= 56;
	public static final int			DBMD_STORESMIXEDCASEIDENTIFIERS								= 57;
	public static final int			DBMD_STORESMIXEDCASEQUOTEDIDENTIFIERS						= 58;
	public static final int			DBMD_STORESUPPERCASEIDENTIFIERS								= 59;
	public static final int			DBMD_STORESUPPERCASEQUOTEDIDENTIFIERS						= 60;
	public static final int			DBMD_SUPPORTSANSI92ENTRYLEVELSQL							= 61;
	public static final int			DBMD_SUPPORTSANSI92FULLSQL									= 62;
	public static final int			DBMD_SUPPORTSANSI92INTERMEDIATESQL							= 63;
	public static final int			DBMD_SUPPORTSALTERTABLEWITHADDCOLUMN						= 64;
	public static final int			DBMD_SUPPORTSALTERTABLEWITHDROPCOLUMN						= 65;
	public static final int			DBMD_SUPPORTSBATCHUPDATES									= 66;
	public static final int			DBMD_SUPPORTSCATALOGSINDATAMANIPULATION						= 67;
	public static final int			DBMD_SUPPORTSCATALOGSININDEXDEFINITIONS						= 68;
	public static final int			DBMD_SUPPORTSCATALOGSINPRIVILEGEDEFINITIONS					= 69;
	public static final int			DBMD_SUPPORTSCATALOGSINPROCEDURECALLS						= 70;
	public static final int			DBMD_SUPPORTSCATALOGSINTABLEDEFINITIONS						= 71;
	public static final int			DBMD_SUPPORTSCOLUMNALIASING									= 72;
	public static final int			DBMD_SUPPORTSCORESQLGRAMMAR									= 73;
	public static final int			DBMD_SUPPORTSCORRELATEDSUBQUERIES							= 74;
	public static final int			DBMD_SUPPORTSDATADEFINITIONANDDATAMANIPULATIONTRANSACTIONS	= 75;
	public static final int			DBMD_SUPPORTSDATAMANIPULATIONTRANSACTIONSONLY				= 76;
	public static final int			DBMD_SUPPORTSDIFFERENTTABLECORRELATIONNAMES					= 77;
	public static final int			DBMD_SUPPORTSEXPRESSIONSINORDERBY							= 78;
	public static final int			DBMD_SUPPORTSEXTENDEDSQLGRAMMAR								= 79;
	public static final int			DBMD_SUPPORTSFULLOUTERJOINS									= 80;
	public static final int			DBMD_SUPPORTSGETGENERATEDKEYS								= 81;
	public static final int			DBMD_SUPPORTSGROUPBY										= 82;
	public static final int			DBMD_SUPPORTSGROUPBYBEYONDSELECT							= 83;
	public static final int			DBMD_SUPPORTSGROUPBYUNRELATED								= 84;
	public static final int			DBMD_SUPPORTSINTEGRITYENHANCEMENTFACILITY					= 85;
	public static final int			DBMD_SUPPORTSLIKEESCAPECLAUSE								= 86;
	public static final int			DBMD_SUPPORTSLIMITEDOUTERJOINS								= 87;
	public static final int			DBMD_SUPPORTSMINIMUMSQLGRAMMAR								= 88;
	public static final int			DBMD_SUPPORTSMIXEDCASEIDENTIFIERS							= 89;
	public static final int			DBMD_SUPPORTSMIXEDCASEQUOTEDIDENTIFIERS						= 90;
	public static final int			DBMD_SUPPORTSMULTIPLEOPENRESULTS							= 91;
	public static final int			DBMD_SUPPORTSMULTIPLERESULTSETS								= 92;
	public static final int			DBMD_SUPPORTSMULTIPLETRANSACTIONS							= 93;
	public static final int			DBMD_SUPPORTSNAMEDPARAMETERS								= 94;
	public static final int			DBMD_SUPPORTSNONNULLABLECOLUMNS								= 95;
	public static final int			DBMD_SUPPORTSOPENCURSORSACROSSCOMMIT						= 96;
	public static final int			DBMD_SUPPORTSOPENCURSORSACROSSROLLBACK						= 97;
	public static final int			DBMD_SUPPORTSOPENSTATEMENTSACROSSCOMMIT						= 98;
	public static final int			DBMD_SUPPORTSOPENSTATEMENTSACROSSROLLBACK					= 99;
	public static final int			DBMD_SUPPORTSORDERBYUNRELATED								= 100;
	public static final int			DBMD_SUPPORTSOUTERJOINS										= 101;
	public static final int			DBMD_SUPPORTSPOSITIONEDDELETE								= 102;
	public static final int			DBMD_SUPPORTSPOSITIONEDUPDATE								= 103;
	public static final int			DBMD_SUPPORTSRESULTSETTYPE									= 104;
	public static final int			DBMD_SUPPORTSSAVEPOINTS										= 105;
	public static final int			DBMD_SUPPORTSSCHEMASINDATAMANIPULATION						= 106;
	public static final int			DBMD_SUPPORTSSCHEMASININDEXDEFINITIONS						= 107;
	public static final int			DBMD_SUPPORTSSCHEMASINPRIVILEGEDEFINITIONS					= 108;
	public static final int			DBMD_SUPPORTSSCHEMASINPROCEDURECALLS						= 109;
	public static final int			DBMD_SUPPORTSSCHEMASINTABLEDEFINITIONS						= 110;
	public static final int			DBMD_SUPPORTSSELECTFORUPDATE								= 111;
	public static final int			DBMD_SUPPORTSSTATEMENTPOOLING								= 112;
	public static final int			DBMD_SUPPORTSSTOREDPROCEDURES								= 113;
	public static final int			DBMD_SUPPORTSSUBQUERIESINCOMPARISONS						= 114;
	public static final int			DBMD_SUPPORTSSUBQUERIESINEXISTS								= 115;
	public static final int			DBMD_SUPPORTSSUBQUERIESININS								= 116;
	public static final int			DBMD_SUPPORTSSUBQUERIESINQUANTIFIEDS						= 117;
	public static final int			DBMD_SUPPORTSTABLECORRELATIONNAMES							= 118;
	public static final int			DBMD_SUPPORTSTRANSACTIONS									= 119;
	public static final int			DBMD_SUPPORTSUNION											= 120;
	public static final int			DBMD_SUPPORTSUNIONALL										= 121;
	public static final int			DBMD_UPDATESAREDETECTED										= 122;
	public static final int			DBMD_USESLOCALFILEPERTABLE									= 123;
	public static final int			DBMD_USESLOCALFILES											= 124;
	/**
	 * IDs 125 to 153 return one int taken unchanged from the driver, sent as a size short of 4
	 * followed by the value.
	 */
	public static final int			DBMD_GETDATABASEMAJORVERSION								= 125;
	public static final int			DBMD_GETDATABASEMINORVERSION								= 126;
	public static final int			DBMD_GETDEFAULTTRANSACTIONISOLATION							= 127;
	public static final int			DBMD_GETDRIVERMAJORVERSION									= 128;
	public static final int			DBMD_GETDRIVERMINORVERSION									= 129;
	public static final int			DBMD_GETJDBCMAJORVERSION									= 130;
	public static final int			DBMD_GETJDBCMINORVERSION									= 131;
	public static final int			DBMD_GETMAXBINARYLITERALLENGTH								= 132;
	public static final int			DBMD_GETMAXCATALOGNAMELENGTH								= 133;
	public static final int			DBMD_GETMAXCHARLITERALLENGTH								= 134;
	public static final int			DBMD_GETMAXCOLUMNNAMELENGTH									= 135;
	public static final int			DBMD_GETMAXCOLUMNSINGROUPBY									= 136;
	public static final int			DBMD_GETMAXCOLUMNSININDEX									= 137;
	public static final int			DBMD_GETMAXCOLUMNSINORDERBY									= 138;
	public static final int			DBMD_GETMAXCOLUMNSINSELECT									= 139;
	public static final int			DBMD_GETMAXCOLUMNSINTABLE									= 140;
	public static final int			DBMD_GETMAXCONNECTIONS										= 141;
	public static final int			DBMD_GETMAXCURSORNAMELENGTH									= 142;
	public static final int			DBMD_GETMAXINDEXLENGTH										= 143;
	public static final int			DBMD_GETMAXPROCEDURENAMELENGTH								= 144;
	public static final int			DBMD_GETMAXROWSIZE											= 145;
	public static final int			DBMD_GETMAXSCHEMANAMELENGTH									= 146;
	public static final int			DBMD_GETMAXSTATEMENTLENGTH									= 147;
	public static final int			DBMD_GETMAXSTATEMENTS										= 148;
	public static final int			DBMD_GETMAXTABLENAMELENGTH									= 149;
	public static final int			DBMD_GETMAXTABLESINSELECT									= 150;
	public static final int			DBMD_GETMAXUSERNAMELENGTH									= 151;
	public static final int			DBMD_GETRESULTSETHOLDABILITY								= 152;
	public static final int			DBMD_GETSQLSTATETYPE										= 153;
	/**
	 * The last three IDs probe several argument values in one request: 154 sends six ints (size
	 * 24), 155 sends two (size 8) and 156 sends five (size 20), always in a fixed order that the
	 * client has to mirror.
	 */
	public static final int			DBMD_SUPPORTSRESULTSETCONCURRENCY							= 154;
	public static final int			DBMD_SUPPORTSRESULTSETHOLDABILITY							= 155;
	public static final int			DBMD_SUPPORTSTRANSACTIONISOLATIONLEVEL						= 156;

	/**
	 * Read the message for this command.
	 */
	@Override
	public void read() throws IOException, CliException {

		/*
		 * Read the attribute ID
		 */
		this.attrName = this.getVseIn().readInt();
	}

	/**
	 * Execute the command.
	 */
	@Override
	public void execute() throws IOException, CliException {

		// A new response on each call, so nothing from an earlier execute() on this instance
		// carries over. Handlers then either append one data part to it or hand back a separate
		// error response.
		this.response = new CliResponse();

		// the trace attributes need no database connection
		if (this.attrName == CONNATTR_SERVERTRACE) {
			// The trace line is written before the query runs, so the log names the requested
			// attribute even when the handler then fails.
			this.trc().traceNORMAL("  Attribute is: ServerTrace");
			// The handler returns either the same object with one data part added or a new error
			// response, so the field is reassigned instead of being assumed unchanged.
			this.response = this.handleServerTrace(this.response);
			// Returning here skips the initialization and connection checks as well as the switch,
			// so a client without a database session still gets a normal answer for this ID.
			return;
		}
		// Same early-exit pattern as the flag above; this ID reports the numeric trace level
		// instead of the on/off state.
		if (this.attrName == CONNATTR_SERVERTRACELEVEL) {
			this.trc().traceNORMAL("  Attribute is: ServerTraceLevel");
			this.response = this.handleServerTraceLevel(this.response);
			return;
		}

		/*
		 * Check if the class is initialized and if we have a connection. If both are true, process the attribute
		 */
		if (this.isInitialized(this.response) && this.isDbConnected(this.response)) {

			// Trace a message and call the appropriate handle routine

			switch (this.attrName) {

			// The five connection-level IDs read properties of the Connection object itself. The
			// DBMD cases further down go through getMetaData() instead.
			case CONNATTR_READONLY:

				this.trc().traceNORMAL("  Attribute is: ReadOnly");
				// Like every case below, the handler may return a different object when the driver
				// call fails, which is why the result is assigned back to the field.
				this.response = this.handleReadOnly(this.response);
				break;

			case CONNATTR_HOLDABILITY:

				this.trc().traceNORMAL("  Attribute is: Holdability");
				this.response = this.handleHoldability(this.response);
				break;

			// The catalog name is the only connection-level attribute sent as a string instead of
			// a sized int.
			case CONNATTR_CATALOG:

				this.trc().traceNORMAL("  Attribute is: Catalog");
				this.response = this.handleCatalog(this.response);
				break;

			case CONNATTR_AUTO_COMMIT:

				this.trc().traceNORMAL("  Attribute is: AutoCommit");
				this.response = this.handleAutoCommit(this.response);
				break;

			case CONNATTR_TRANSACTION_ISOLATION:

				this.trc().traceNORMAL("  Attribute is: TransactionIsolation");
				this.response = this.handleTransactionIsolation(this.response);
				break;

			// From here each case maps one DBMD ID to the handler named after the DatabaseMetaData
			// call it makes. The trace text repeats that call name so a log line can be matched to
			// the client request.
			case DBMD_GETCATALOGSEPARATOR:
				this.trc().traceNORMAL("  Attribute is: getCatalogSeparator");
				this.response = this.handleGetCatalogSeparator(this.response);
				break;

			case DBMD_GETCATALOGTERM:
				this.trc().traceNORMAL("  Attribute is: getCatalogTerm");
				this.response = this.handleGetCatalogTerm(this.response);
				break;

			case DBMD_GETDATABASEPRODUCTNAME:
				this.trc().traceNORMAL("  Attribute is: getDatabaseProductName");
				this.response = this.handleGetDatabaseProductName(this.response);
				break;

			case DBMD_GETDATABASEPRODUCTVERSION:
				this.trc().traceNORMAL("  Attribute is: getDatabaseProductVersion");
				this.response = this.handleGetDatabaseProductVersion(this.response);
				break;

			case DBMD_GETDRIVERNAME:
				this.trc().traceNORMAL("  Attribute is: getDriverName");
				this.response = this.handleGetDriverName(this.response);
				break;

			case DBMD_GETDRIVERVERSION:
				this.trc().traceNORMAL("  Attribute is: getDriverVersion");
				this.response = this.handleGetDriverVersion(this.response);
				break;

			case DBMD_GETEXTRANAMECHARACTERS:
				this.trc().traceNORMAL("  Attribute is: getExtraNameCharacters");
				this.response = this.handleGetExtraNameCharacters(this.response);
				break;

			case DBMD_GETIDENTIFIERQUOTESTRING:
				this.trc().traceNORMAL("  Attribute is: getIdentifierQuoteString");
				this.response = this.handleGetIdentifierQuoteString(this.response);
				break;

			case DBMD_GETNUMERICFUNCTIONS:
				this.trc().traceNORMAL("  Attribute is: getNumericFunctions");
				this.response = this.handleGetNumericFunctions(this.response);
				break;

			case DBMD_GETPROCEDURETERM:
				this.trc().traceNORMAL("  Attribute is: getProcedureTerm");
				this.response = this.handleGetProcedureTerm(this.response);
				break;

			case DBMD_GETSQLKEYWORDS:
				this.trc().traceNORMAL("  Attribute is: getSQLKeywords");
				this.response = this.handleGetSQLKeywords(this.response);
				break;

			case DBMD_GETSCHEMATERM:
				this.trc().traceNORMAL("  Attribute is: getSchemaTerm");
				this.response = this.handleGetSchemaTerm(this.response);
				break;

			case DBMD_GETSEARCHSTRINGESCAPE:
				this.trc().traceNORMAL("  Attribute is: getSearchStringEscape");
				this.response = this.handleGetSearchStringEscape(this.response);
				break;

			case DBMD_GETSTRINGFUNCTIONS:
				this.trc().traceNORMAL("  Attribute is: getStringFunctions");
				this.response = this.handleGetStringFunctions(this.response);
				break;

			case DBMD_GETSYSTEMFUNCTIONS:
				this.trc().traceNORMAL("  Attribute is: getSystemFunctions");
				this.response = this.handleGetSystemFunctions(this.response);
				break;

			case DBMD_GETTIMEDATEFUNCTIONS:
				this.trc().traceNORMAL("  Attribute is: getTimeDateFunctions");
				this.response = this.handleGetTimeDateFunctions(this.response);
				break;

			case DBMD_GETURL:
				this.trc().traceNORMAL("  Attribute is: getURL");
				this.response = this.handleGetURL(this.response);
				break;

			case DBMD_GETUSERNAME:
				this.trc().traceNORMAL("  Attribute is: getUserName");
				this.response = this.handleGetUserName(this.response);
				break;

			// First of the yes/no group. These handlers turn the driver's boolean into
			// BOOLEAN_TRUE or BOOLEAN_FALSE and send that single int.
			case DBMD_ALLPROCEDURESARECALLABLE:
				this.trc().traceNORMAL("  Attribute is: allProceduresAreCallable");
				this.response = this.handleAllProceduresAreCallable(this.response);
				break;

			case DBMD_ALLTABLESARESELECTABLE:
				this.trc().traceNORMAL("  Attribute is: allTablesAreSelectable");
				this.response = this.handleAllTablesAreSelectable(this.response);
				break;

			case DBMD_DATADEFINITIONCAUSESTRANSACTIONCOMMIT:
				this.trc().traceNORMAL("  Attribute is: dataDefinitionCausesTransactionCommit");
				this.response = this.handleDataDefinitionCausesTransactionCommit(this.response);
				break;

			case DBMD_DATADEFINITIONIGNOREDINTRANSACTIONS:
				this.trc().traceNORMAL("  Attribute is: dataDefinitionIgnoredInTransactions");
				this.response = this.handleDataDefinitionIgnoredInTransactions(this.response);
				break;

			// Per-type query: the handler asks the driver three times, once for each result set
			// type, and sends all three answers together.
			case DBMD_DELETESAREDETECTED:
				this.trc().traceNORMAL("  Attribute is: deletesAreDetected");
				this.response = this.handleDeletesAreDetected(this.response);
				break;

			case DBMD_DOESMAXROWSIZEINCLUDEBLOBS:
				this.trc().traceNORMAL("  Attribute is: doesMaxRowSizeIncludeBlobs");
				this.response = this.handleDoesMaxRowSizeIncludeBlobs(this.response);
				break;

			case DBMD_INSERTSAREDETECTED:
				this.trc().traceNORMAL("  Attribute is: insertsAreDetected");
				this.response = this.handleInsertsAreDetected(this.response);
				break;

			case DBMD_ISCATALOGATSTART:
				this.trc().traceNORMAL("  Attribute is: isCatalogAtStart");
				this.response = this.handleIsCatalogAtStart(this.response);
				break;

			// This reads the metadata-level read-only flag. CONNATTR_READONLY above reads
			// Connection.isReadOnly instead, so the two IDs can give different answers.
			case DBMD_ISREADONLY:
				this.trc().traceNORMAL("  Attribute is: isReadOnly");
				this.response = this.handleIsReadOnly(this.response);
				break;

			case DBMD_LOCATORSUPDATECOPY:
				this.trc().traceNORMAL("  Attribute is: locatorsUpdateCopy");
				this.response = this.handleLocatorsUpdateCopy(this.response);
				break;

			case DBMD_NULLPLUSNONNULLISNULL:
				this.trc().traceNORMAL("  Attribute is: nullPlusNonNullIsNull");
				this.response = this.handleNullPlusNonNullIsNull(this.response);
				break;

			case DBMD_NULLSARESORTEDATEND:
				this.trc().traceNORMAL("  Attribute is: nullsAreSortedAtEnd");
				this.response = this.handleNullsAreSortedAtEnd(this.response);
				break;

			case DBMD_NULLSARESORTEDATSTART:
				this.trc().traceNORMAL("  Attribute is: nullsAreSortedAtStart");
				this.response = this.handleNullsAreSortedAtStart(this.response);
				break;

			case DBMD_NULLSARESORTEDHIGH:
				this.trc().traceNORMAL("  Attribute is: nullsAreSortedHigh");
				this.response = this.handleNullsAreSortedHigh(this.response);
				break;

			case DBMD_NULLSARESORTEDLOW:
				this.trc().traceNORMAL("  Attribute is: nullsAreSortedLow");
				this.response = this.handleNullsAreSortedLow(this.response);
				break;

			// The six visibility IDs from here through DBMD_OWNUPDATESAREVISIBLE all follow the
			// three-result-set-type pattern with a 12-byte payload.
			case DBMD_OTHERSDELETESAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: othersDeletesAreVisible");
				this.response = this.handleOthersDeletesAreVisible(this.response);
				break;

			case DBMD_OTHERSINSERTSAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: othersInsertsAreVisible");
				this.response = this.handleOthersInsertsAreVisible(this.response);
				break;

			case DBMD_OTHERSUPDATESAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: othersUpdatesAreVisible");
				this.response = this.handleOthersUpdatesAreVisible(this.response);
				break;

			case DBMD_OWNDELETESAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: ownDeletesAreVisible");
				this.response = this.handleOwnDeletesAreVisible(this.response);
				break;

			case DBMD_OWNINSERTSAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: ownInsertsAreVisible");
				this.response = this.handleOwnInsertsAreVisible(this.response);
				break;

			case DBMD_OWNUPDATESAREVISIBLE:
				this.trc().traceNORMAL("  Attribute is: ownUpdatesAreVisible");
				this.response = this.handleOwnUpdatesAreVisible(this.response);
				break;

			case DBMD_STORESLOWERCASEIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesLowerCaseIdentifiers");
				this.response = this.handleStoresLowerCaseIdentifiers(this.response);
				break;

			case DBMD_STORESLOWERCASEQUOTEDIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesLowerCaseQuotedIdentifiers");
				this.response = this.handleStoresLowerCaseQuotedIdentifiers(this.response);
				break;

			case DBMD_STORESMIXEDCASEIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesMixedCaseIdentifiers");
				this.response = this.handleStoresMixedCaseIdentifiers(this.response);
				break;

			case DBMD_STORESMIXEDCASEQUOTEDIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesMixedCaseQuotedIdentifiers");
				this.response = this.handleStoresMixedCaseQuotedIdentifiers(this.response);
				break;

			case DBMD_STORESUPPERCASEIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesUpperCaseIdentifiers");
				this.response = this.handleStoresUpperCaseIdentifiers(this.response);
				break;

			case DBMD_STORESUPPERCASEQUOTEDIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: storesUpperCaseQuotedIdentifiers");
				this.response = this.handleStoresUpperCaseQuotedIdentifiers(this.response);
				break;

			case DBMD_SUPPORTSANSI92ENTRYLEVELSQL:
				this.trc().traceNORMAL("  Attribute is: supportsANSI92EntryLevelSQL");
				this.response = this.handleSupportsANSI92EntryLevelSQL(this.response);
				break;

			case DBMD_SUPPORTSANSI92FULLSQL:
				this.trc().traceNORMAL("  Attribute is: supportsANSI92FullSQL");
				this.response = this.handleSupportsANSI92FullSQL(this.response);
				break;

			case DBMD_SUPPORTSANSI92INTERMEDIATESQL:
				this.trc().traceNORMAL("  Attribute is: supportsANSI92IntermediateSQL");
				this.response = this.handleSupportsANSI92IntermediateSQL(this.response);
				break;

			case DBMD_SUPPORTSALTERTABLEWITHADDCOLUMN:
				this.trc().traceNORMAL("  Attribute is: supportsAlterTableWithAddColumn");
				this.response = this.handleSupportsAlterTableWithAddColumn(this.response);
				break;

			case DBMD_SUPPORTSALTERTABLEWITHDROPCOLUMN:
				this.trc().traceNORMAL("  Attribute is: supportsAlterTableWithDropColumn");
				this.response = this.handleSupportsAlterTableWithDropColumn(this.response);
				break;

			case DBMD_SUPPORTSBATCHUPDATES:
				this.trc().traceNORMAL("  Attribute is: supportsBatchUpdates");
				this.response = this.handleSupportsBatchUpdates(this.response);
				break;

			case DBMD_SUPPORTSCATALOGSINDATAMANIPULATION:
				this.trc().traceNORMAL("  Attribute is: supportsCatalogsInDataManipulation");
				this.response = this.handleSupportsCatalogsInDataManipulation(this.response);
				break;

			case DBMD_SUPPORTSCATALOGSININDEXDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsCatalogsInIndexDefinitions");
				this.response = this.handleSupportsCatalogsInIndexDefinitions(this.response);
				break;

			case DBMD_SUPPORTSCATALOGSINPRIVILEGEDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsCatalogsInPrivilegeDefinitions");
				this.response = this.handleSupportsCatalogsInPrivilegeDefinitions(this.response);
				break;

			case DBMD_SUPPORTSCATALOGSINPROCEDURECALLS:
				this.trc().traceNORMAL("  Attribute is: supportsCatalogsInProcedureCalls");
				this.response = this.handleSupportsCatalogsInProcedureCalls(this.response);
				break;

			case DBMD_SUPPORTSCATALOGSINTABLEDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsCatalogsInTableDefinitions");
				this.response = this.handleSupportsCatalogsInTableDefinitions(this.response);
				break;

			case DBMD_SUPPORTSCOLUMNALIASING:
				this.trc().traceNORMAL("  Attribute is: supportsColumnAliasing");
				this.response = this.handleSupportsColumnAliasing(this.response);
				break;

			case DBMD_SUPPORTSCORESQLGRAMMAR:
				this.trc().traceNORMAL("  Attribute is: supportsCoreSQLGrammar");
				this.response = this.handleSupportsCoreSQLGrammar(this.response);
				break;

			case DBMD_SUPPORTSCORRELATEDSUBQUERIES:
				this.trc().traceNORMAL("  Attribute is: supportsCorrelatedSubqueries");
				this.response = this.handleSupportsCorrelatedSubqueries(this.response);
				break;

			case DBMD_SUPPORTSDATADEFINITIONANDDATAMANIPULATIONTRANSACTIONS:
				this.trc().traceNORMAL("  Attribute is: supportsDataDefinitionAndDataManipulationTransactions");
				this.response = this.handleSupportsDataDefinitionAndDataManipulationTransactions(this.response);
				break;

			case DBMD_SUPPORTSDATAMANIPULATIONTRANSACTIONSONLY:
				this.trc().traceNORMAL("  Attribute is: supportsDataManipulationTransactionsOnly");
				this.response = this.handleSupportsDataManipulationTransactionsOnly(this.response);
				break;

			case DBMD_SUPPORTSDIFFERENTTABLECORRELATIONNAMES:
				this.trc().traceNORMAL("  Attribute is: supportsDifferentTableCorrelationNames");
				this.response = this.handleSupportsDifferentTableCorrelationNames(this.response);
				break;

			case DBMD_SUPPORTSEXPRESSIONSINORDERBY:
				this.trc().traceNORMAL("  Attribute is: supportsExpressionsInOrderBy");
				this.response = this.handleSupportsExpressionsInOrderBy(this.response);
				break;

			case DBMD_SUPPORTSEXTENDEDSQLGRAMMAR:
				this.trc().traceNORMAL("  Attribute is: supportsExtendedSQLGrammar");
				this.response = this.handleSupportsExtendedSQLGrammar(this.response);
				break;

			case DBMD_SUPPORTSFULLOUTERJOINS:
				this.trc().traceNORMAL("  Attribute is: supportsFullOuterJoins");
				this.response = this.handleSupportsFullOuterJoins(this.response);
				break;

			case DBMD_SUPPORTSGETGENERATEDKEYS:
				this.trc().traceNORMAL("  Attribute is: supportsGetGeneratedKeys");
				this.response = this.handleSupportsGetGeneratedKeys(this.response);
				break;

			case DBMD_SUPPORTSGROUPBY:
				this.trc().traceNORMAL("  Attribute is: supportsGroupBy");
				this.response = this.handleSupportsGroupBy(this.response);
				break;

			case DBMD_SUPPORTSGROUPBYBEYONDSELECT:
				this.trc().traceNORMAL("  Attribute is: supportsGroupByBeyondSelect");
				this.response = this.handleSupportsGroupByBeyondSelect(this.response);
				break;

			case DBMD_SUPPORTSGROUPBYUNRELATED:
				this.trc().traceNORMAL("  Attribute is: supportsGroupByUnrelated");
				this.response = this.handleSupportsGroupByUnrelated(this.response);
				break;

			case DBMD_SUPPORTSINTEGRITYENHANCEMENTFACILITY:
				this.trc().traceNORMAL("  Attribute is: supportsIntegrityEnhancementFacility");
				this.response = this.handleSupportsIntegrityEnhancementFacility(this.response);
				break;

			case DBMD_SUPPORTSLIKEESCAPECLAUSE:
				this.trc().traceNORMAL("  Attribute is: supportsLikeEscapeClause");
				this.response = this.handleSupportsLikeEscapeClause(this.response);
				break;

			case DBMD_SUPPORTSLIMITEDOUTERJOINS:
				this.trc().traceNORMAL("  Attribute is: supportsLimitedOuterJoins");
				this.response = this.handleSupportsLimitedOuterJoins(this.response);
				break;

			case DBMD_SUPPORTSMINIMUMSQLGRAMMAR:
				this.trc().traceNORMAL("  Attribute is: supportsMinimumSQLGrammar");
				this.response = this.handleSupportsMinimumSQLGrammar(this.response);
				break;

			case DBMD_SUPPORTSMIXEDCASEIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: supportsMixedCaseIdentifiers");
				this.response = this.handleSupportsMixedCaseIdentifiers(this.response);
				break;

			case DBMD_SUPPORTSMIXEDCASEQUOTEDIDENTIFIERS:
				this.trc().traceNORMAL("  Attribute is: supportsMixedCaseQuotedIdentifiers");
				this.response = this.handleSupportsMixedCaseQuotedIdentifiers(this.response);
				break;

			case DBMD_SUPPORTSMULTIPLEOPENRESULTS:
				this.trc().traceNORMAL("  Attribute is: supportsMultipleOpenResults");
				this.response = this.handleSupportsMultipleOpenResults(this.response);
				break;

			case DBMD_SUPPORTSMULTIPLERESULTSETS:
				this.trc().traceNORMAL("  Attribute is: supportsMultipleResultSets");
				this.response = this.handleSupportsMultipleResultSets(this.response);
				break;

			case DBMD_SUPPORTSMULTIPLETRANSACTIONS:
				this.trc().traceNORMAL("  Attribute is: supportsMultipleTransactions");
				this.response = this.handleSupportsMultipleTransactions(this.response);
				break;

			case DBMD_SUPPORTSNAMEDPARAMETERS:
				this.trc().traceNORMAL("  Attribute is: supportsNamedParameters");
				this.response = this.handleSupportsNamedParameters(this.response);
				break;

			case DBMD_SUPPORTSNONNULLABLECOLUMNS:
				this.trc().traceNORMAL("  Attribute is: supportsNonNullableColumns");
				this.response = this.handleSupportsNonNullableColumns(this.response);
				break;

			case DBMD_SUPPORTSOPENCURSORSACROSSCOMMIT:
				this.trc().traceNORMAL("  Attribute is: supportsOpenCursorsAcrossCommit");
				this.response = this.handleSupportsOpenCursorsAcrossCommit(this.response);
				break;

			case DBMD_SUPPORTSOPENCURSORSACROSSROLLBACK:
				this.trc().traceNORMAL("  Attribute is: supportsOpenCursorsAcrossRollback");
				this.response = this.handleSupportsOpenCursorsAcrossRollback(this.response);
				break;

			case DBMD_SUPPORTSOPENSTATEMENTSACROSSCOMMIT:
				this.trc().traceNORMAL("  Attribute is: supportsOpenStatementsAcrossCommit");
				this.response = this.handleSupportsOpenStatementsAcrossCommit(this.response);
				break;

			case DBMD_SUPPORTSOPENSTATEMENTSACROSSROLLBACK:
				this.trc().traceNORMAL("  Attribute is: supportsOpenStatementsAcrossRollback");
				this.response = this.handleSupportsOpenStatementsAcrossRollback(this.response);
				break;

			case DBMD_SUPPORTSORDERBYUNRELATED:
				this.trc().traceNORMAL("  Attribute is: supportsOrderByUnrelated");
				this.response = this.handleSupportsOrderByUnrelated(this.response);
				break;

			case DBMD_SUPPORTSOUTERJOINS:
				this.trc().traceNORMAL("  Attribute is: supportsOuterJoins");
				this.response = this.handleSupportsOuterJoins(this.response);
				break;

			case DBMD_SUPPORTSPOSITIONEDDELETE:
				this.trc().traceNORMAL("  Attribute is: supportsPositionedDelete");
				this.response = this.handleSupportsPositionedDelete(this.response);
				break;

			case DBMD_SUPPORTSPOSITIONEDUPDATE:
				this.trc().traceNORMAL("  Attribute is: supportsPositionedUpdate");
				this.response = this.handleSupportsPositionedUpdate(this.response);
				break;

			// Another three-type probe. It uses the same order as the detection and visibility
			// handlers: forward-only, scroll-insensitive, scroll-sensitive.
			case DBMD_SUPPORTSRESULTSETTYPE:
				this.trc().traceNORMAL("  Attribute is: supportsResultSetType");
				this.response = this.handleSupportsResultSetType(this.response);
				break;

			case DBMD_SUPPORTSSAVEPOINTS:
				this.trc().traceNORMAL("  Attribute is: supportsSavepoints");
				this.response = this.handleSupportsSavepoints(this.response);
				break;

			case DBMD_SUPPORTSSCHEMASINDATAMANIPULATION:
				this.trc().traceNORMAL("  Attribute is: supportsSchemasInDataManipulation");
				this.response = this.handleSupportsSchemasInDataManipulation(this.response);
				break;

			case DBMD_SUPPORTSSCHEMASININDEXDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsSchemasInIndexDefinitions");
				this.response = this.handleSupportsSchemasInIndexDefinitions(this.response);
				break;

			case DBMD_SUPPORTSSCHEMASINPRIVILEGEDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsSchemasInPrivilegeDefinitions");
				this.response = this.handleSupportsSchemasInPrivilegeDefinitions(this.response);
				break;

			case DBMD_SUPPORTSSCHEMASINPROCEDURECALLS:
				this.trc().traceNORMAL("  Attribute is: supportsSchemasInProcedureCalls");
				this.response = this.handleSupportsSchemasInProcedureCalls(this.response);
				break;

			case DBMD_SUPPORTSSCHEMASINTABLEDEFINITIONS:
				this.trc().traceNORMAL("  Attribute is: supportsSchemasInTableDefinitions");
				this.response = this.handleSupportsSchemasInTableDefinitions(this.response);
				break;

			case DBMD_SUPPORTSSELECTFORUPDATE:
				this.trc().traceNORMAL("  Attribute is: supportsSelectForUpdate");
				this.response = this.handleSupportsSelectForUpdate(this.response);
				break;

			case DBMD_SUPPORTSSTATEMENTPOOLING:
				this.trc().traceNORMAL("  Attribute is: supportsStatementPooling");
				this.response = this.handleSupportsStatementPooling(this.response);
				break;

			case DBMD_SUPPORTSSTOREDPROCEDURES:
				this.trc().traceNORMAL("  Attribute is: supportsStoredProcedures");
				this.response = this.handleSupportsStoredProcedures(this.response);
				break;

			case DBMD_SUPPORTSSUBQUERIESINCOMPARISONS:
				this.trc().traceNORMAL("  Attribute is: supportsSubqueriesInComparisons");
				this.response = this.handleSupportsSubqueriesInComparisons(this.response);
				break;

			case DBMD_SUPPORTSSUBQUERIESINEXISTS:
				this.trc().traceNORMAL("  Attribute is: supportsSubqueriesInExists");
				this.response = this.handleSupportsSubqueriesInExists(this.response);
				break;

			case DBMD_SUPPORTSSUBQUERIESININS:
				this.trc().traceNORMAL("  Attribute is: supportsSubqueriesInIns");
				this.response = this.handleSupportsSubqueriesInIns(this.response);
				break;

			case DBMD_SUPPORTSSUBQUERIESINQUANTIFIEDS:
				this.trc().traceNORMAL("  Attribute is: supportsSubqueriesInQuantifieds");
				this.response = this.handleSupportsSubqueriesInQuantifieds(this.response);
				break;

			case DBMD_SUPPORTSTABLECORRELATIONNAMES:
				this.trc().traceNORMAL("  Attribute is: supportsTableCorrelationNames");
				this.response = this.handleSupportsTableCorrelationNames(this.response);
				break;

			case DBMD_SUPPORTSTRANSACTIONS:
				this.trc().traceNORMAL("  Attribute is: supportsTransactions");
				this.response = this.handleSupportsTransactions(this.response);
				break;

			case DBMD_SUPPORTSUNION:
				this.trc().traceNORMAL("  Attribute is: supportsUnion");
				this.response = this.handleSupportsUnion(this.response);
				break;

			case DBMD_SUPPORTSUNIONALL:
				this.trc().traceNORMAL("  Attribute is: supportsUnionAll");
				this.response = this.handleSupportsUnionAll(this.response);
				break;

			case DBMD_UPDATESAREDETECTED:
				this.trc().traceNORMAL("  Attribute is: updatesAreDetected");
				this.response = this.handleUpdatesAreDetected(this.response);
				break;

			case DBMD_USESLOCALFILEPERTABLE:
				this.trc().traceNORMAL("  Attribute is: usesLocalFilePerTable");
				this.response = this.handleUsesLocalFilePerTable(this.response);
				break;

			case DBMD_USESLOCALFILES:
				this.trc().traceNORMAL("  Attribute is: usesLocalFiles");
				this.response = this.handleUsesLocalFiles(this.response);
				break;

			// Numeric group. The driver's int is forwarded unchanged, so any sentinel the driver
			// uses, such as zero for an unknown limit, reaches the client as it is.
			case DBMD_GETDATABASEMAJORVERSION:
				this.trc().traceNORMAL("  Attribute is: getDatabaseMajorVersion");
				this.response = this.handleGetDatabaseMajorVersion(this.response);
				break;

			case DBMD_GETDATABASEMINORVERSION:
				this.trc().traceNORMAL("  Attribute is: getDatabaseMinorVersion");
				this.response = this.handleGetDatabaseMinorVersion(this.response);
				break;

			case DBMD_GETDEFAULTTRANSACTIONISOLATION:
				this.trc().traceNORMAL("  Attribute is: getDefaultTransactionIsolation");
				this.response = this.handleGetDefaultTransactionIsolation(this.response);
				break;

			case DBMD_GETDRIVERMAJORVERSION:
				this.trc().traceNORMAL("  Attribute is: getDriverMajorVersion");
				this.response = this.handleGetDriverMajorVersion(this.response);
				break;

			case DBMD_GETDRIVERMINORVERSION:
				this.trc().traceNORMAL("  Attribute is: getDriverMinorVersion");
				this.response = this.handleGetDriverMinorVersion(this.response);
				break;

			case DBMD_GETJDBCMAJORVERSION:
				this.trc().traceNORMAL("  Attribute is: getJDBCMajorVersion");
				this.response = this.handleGetJDBCMajorVersion(this.response);
				break;

			case DBMD_GETJDBCMINORVERSION:
				this.trc().traceNORMAL("  Attribute is: getJDBCMinorVersion");
				this.response = this.handleGetJDBCMinorVersion(this.response);
				break;

			case DBMD_GETMAXBINARYLITERALLENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxBinaryLiteralLength");
				this.response = this.handleGetMaxBinaryLiteralLength(this.response);
				break;

			case DBMD_GETMAXCATALOGNAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxCatalogNameLength");
				this.response = this.handleGetMaxCatalogNameLength(this.response);
				break;

			case DBMD_GETMAXCHARLITERALLENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxCharLiteralLength");
				this.response = this.handleGetMaxCharLiteralLength(this.response);
				break;

			case DBMD_GETMAXCOLUMNNAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnNameLength");
				this.response = this.handleGetMaxColumnNameLength(this.response);
				break;

			case DBMD_GETMAXCOLUMNSINGROUPBY:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnsInGroupBy");
				this.response = this.handleGetMaxColumnsInGroupBy(this.response);
				break;

			case DBMD_GETMAXCOLUMNSININDEX:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnsInIndex");
				this.response = this.handleGetMaxColumnsInIndex(this.response);
				break;

			case DBMD_GETMAXCOLUMNSINORDERBY:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnsInOrderBy");
				this.response = this.handleGetMaxColumnsInOrderBy(this.response);
				break;

			case DBMD_GETMAXCOLUMNSINSELECT:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnsInSelect");
				this.response = this.handleGetMaxColumnsInSelect(this.response);
				break;

			case DBMD_GETMAXCOLUMNSINTABLE:
				this.trc().traceNORMAL("  Attribute is: getMaxColumnsInTable");
				this.response = this.handleGetMaxColumnsInTable(this.response);
				break;

			case DBMD_GETMAXCONNECTIONS:
				this.trc().traceNORMAL("  Attribute is: getMaxConnections");
				this.response = this.handleGetMaxConnections(this.response);
				break;

			case DBMD_GETMAXCURSORNAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxCursorNameLength");
				this.response = this.handleGetMaxCursorNameLength(this.response);
				break;

			case DBMD_GETMAXINDEXLENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxIndexLength");
				this.response = this.handleGetMaxIndexLength(this.response);
				break;

			case DBMD_GETMAXPROCEDURENAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxProcedureNameLength");
				this.response = this.handleGetMaxProcedureNameLength(this.response);
				break;

			case DBMD_GETMAXROWSIZE:
				this.trc().traceNORMAL("  Attribute is: getMaxRowSize");
				this.response = this.handleGetMaxRowSize(this.response);
				break;

			case DBMD_GETMAXSCHEMANAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxSchemaNameLength");
				this.response = this.handleGetMaxSchemaNameLength(this.response);
				break;

			case DBMD_GETMAXSTATEMENTLENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxStatementLength");
				this.response = this.handleGetMaxStatementLength(this.response);
				break;

			case DBMD_GETMAXSTATEMENTS:
				this.trc().traceNORMAL("  Attribute is: getMaxStatements");
				this.response = this.handleGetMaxStatements(this.response);
				break;

			case DBMD_GETMAXTABLENAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxTableNameLength");
				this.response = this.handleGetMaxTableNameLength(this.response);
				break;

			case DBMD_GETMAXTABLESINSELECT:
				this.trc().traceNORMAL("  Attribute is: getMaxTablesInSelect");
				this.response = this.handleGetMaxTablesInSelect(this.response);
				break;

			case DBMD_GETMAXUSERNAMELENGTH:
				this.trc().traceNORMAL("  Attribute is: getMaxUserNameLength");
				this.response = this.handleGetMaxUserNameLength(this.response);
				break;

			case DBMD_GETRESULTSETHOLDABILITY:
				this.trc().traceNORMAL("  Attribute is: getResultSetHoldability");
				this.response = this.handleGetResultSetHoldability(this.response);
				break;

			case DBMD_GETSQLSTATETYPE:
				this.trc().traceNORMAL("  Attribute is: getSQLStateType");
				this.response = this.handleGetSQLStateType(this.response);
				break;

			// The three multi-argument probes close the range, each returning a fixed count of
			// ints in a fixed order.
			case DBMD_SUPPORTSRESULTSETCONCURRENCY:
				this.trc().traceNORMAL("  Attribute is: supportsResultSetConcurrency");
				this.response = this.handleSupportsResultSetConcurrency(this.response);
				break;

			case DBMD_SUPPORTSRESULTSETHOLDABILITY:
				this.trc().traceNORMAL("  Attribute is: supportsResultSetHoldability");
				this.response = this.handleSupportsResultSetHoldability(this.response);
				break;

			case DBMD_SUPPORTSTRANSACTIONISOLATIONLEVEL:
				this.trc().traceNORMAL("  Attribute is: supportsTransactionIsolationLevel");
				this.response = this.handleSupportsTransactionIsolationLevel(this.response);
				break;

			// Unknown attribute, report it and do not process any further
			default:
				// Any ID not matched above gets a protocol error code and no data part; for
				// example, ID 200 yields the message "Unknown attribute ID: 200". This branch is
				// reached only after both session checks pass; otherwise their outcome stands as
				// the response.
				this.response.setCliRc(CliException.EPROTO);
				this.response.setMsg("Unknown attribute ID: " + this.attrName);
				// Nothing follows the switch, so this return behaves the same as a break would.
				return;
			}
		}
	} // execute method

	/**
	 * Respond to the client with the return code and data (if available).
	 */
	@Override
	public void respond() throws IOException, CliException {
		// The queued data parts are written only now, each through its own send(), in the order
		// the handler added them. An error response from a failed handler is sent the same way.
		this.response.send(this.getVseOut());
	}

	/**
	 * Handle the ReadOnly connection attribute
	 * 
	 */
	protected CliResponse handleReadOnly(CliResponse lResponse) throws IOException {

		// Declared final so the anonymous data part below can capture it. The compiler checks that
		// every path either assigns it once or returns early from the catch block.
		final int result;
		try {
			// Reads the read-only flag of the live Connection. DBMD_ISREADONLY asks
			// DatabaseMetaData instead.
			final boolean ro_value = this.getDataArea().getDbConnection().isReadOnly();
			// The Java boolean is mapped onto the protocol's BOOLEAN_TRUE/BOOLEAN_FALSE ints,
			// since the wire format carries ints, not booleans.
			if (ro_value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Catching Throwable covers SQLException and runtime failures alike. The passed-in
			// lResponse is dropped and execute() stores this new error response in its place, so
			// no partial data reaches the client.
			return new CliResponse(ex);
		}
		// The trace shows the encoded int, not the original boolean.
		this.trc().traceNORMAL("  Attribute ReadOnly is: " + result);

		// The part is only queued here; its send() runs later, from respond().
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// The size prefix counts the bytes that follow: one int is 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// On success the caller gets back the same object it passed in, so its reassignment leaves
		// the field unchanged.
		return lResponse;

	} // handleReadOnly method

	/**
	 * Handle the Holdability connection attribute
	 * 
	 */
	protected CliResponse handleHoldability(CliResponse lResponse) throws IOException {

		// Holdability is read as the int constant the Connection reports.
		// ResultSet.HOLD_CURSORS_OVER_COMMIT is 1 and CLOSE_CURSORS_AT_COMMIT is 2, so a holding
		// connection sends 4 then 1.
		final int result;
		try {
			// No boolean mapping here; the int from the driver is stored exactly as returned.
			result = this.getDataArea().getDbConnection().getHoldability();

		} catch (Throwable ex) {
			// A failure here replaces the whole response with an error built from the exception,
			// and nothing is queued on lResponse.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute Holdability is: " + result);

		// Captures the final result; the bytes are produced only when respond() runs.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Four bytes follow the prefix, so the length is 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Same object back on success; execute() reassigns it to the field without change.
		return lResponse;

	} // handleHoldability method

	/**
	 * Handle the Catalog connection attribute
	 * 
	 */
	protected CliResponse handleCatalog(CliResponse lResponse) throws IOException {

		// Holds the catalog name from Connection.getCatalog. The driver may return null when there
		// is no current catalog, and that value is passed on to the trace and to
		// writeVariableString as it is.
		final String result;
		try {
			// Read from the Connection, so it reflects the session's current catalog rather than a
			// metadata default.
			result = this.getDataArea().getDbConnection().getCatalog();

		} catch (Throwable ex) {
			// Any Throwable turns into an error response, and lResponse is left without a data
			// part.
			return new CliResponse(ex);
		}
		// String concatenation prints "null" for a null catalog, so the trace stays readable in
		// that case.
		this.trc().traceNORMAL("  Attribute Catalog is: " + result);

		// Unlike the int handlers, this part writes no explicit size short; writeVariableString
		// does the framing on its own.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// The string and its framing go out through writeVariableString when respond()
				// runs.
				vseOut.writeVariableString(result);
			}

		});
		// The returned object is the one execute() created, now holding one data part.
		return lResponse;

	} // handleCatalog method

	/**
	 * Handle the AutoCommit connection attribute
	 * 
	 */
	protected CliResponse handleAutoCommit(CliResponse lResponse) throws IOException {

		// Same two-value encoding as ReadOnly: getAutoCommit's boolean becomes BOOLEAN_TRUE or
		// BOOLEAN_FALSE.
		final int result;
		try {
			// Reads the Connection's current auto-commit mode, which a client can change during a
			// session, so the answer is taken fresh on every request.
			final boolean ac_value = this.getDataArea().getDbConnection().getAutoCommit();
			// Chooses between the two protocol constants; no other value can be stored.
			if (ac_value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// The error response replaces lResponse entirely, so the client sees an error return
			// code and no auto-commit value.
			return new CliResponse(ex);
		}
		// The trace logs the encoded protocol int.
		this.trc().traceNORMAL("  Attribute AutoCommit is: " + result);

		// One sized int part, identical in shape to the other flag handlers.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows, hence 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Hands back the unchanged response object on success.
		return lResponse;

	} // handleAutoCommit method

	/**
	 * Handle the server trace attribute
	 * 
	 */
	protected CliResponse handleServerTrace(CliResponse lResponse) throws IOException {

		// Reports whether server tracing is on. The flag comes from the trace support object, not
		// from the database, which is why execute() can call this before its connection checks.
		final int result;
		try {
			// getTraceSupport() is reached through the data area; any exception raised along the
			// way, for example from a missing object, is still caught below.
			final boolean trc_value = this.getDataArea().getTraceSupport().isTrace();
			// Encoded with the same two protocol constants as the database flags, so the client
			// decodes it the same way.
			if (trc_value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Even here a failure yields an error response built from the Throwable rather than a
			// propagated exception.
			return new CliResponse(ex);
		}
		// The trace records the encoded flag value.
		this.trc().traceNORMAL("  Attribute ServerTrace is: " + result);

		// Queued as one sized int for respond() to write.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// 4 bytes follow: one int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Returned to execute(), which assigns it to the field and returns at once.
		return lResponse;

	} // handleServerTrace method

	/**
	 * Handle the serverside trace level attribute
	 * 
	 */
	protected CliResponse handleServerTraceLevel(CliResponse lResponse) throws IOException {

		// Reports the numeric server trace level from the trace support object, with no connection
		// required.
		final int result;
		try {
			// The level is sent as returned, with no mapping or range check.
			result = this.getDataArea().getTraceSupport().getTraceLevel();
		} catch (Throwable ex) {
			// Any failure becomes an error response in place of the data.
			return new CliResponse(ex);
		}
		// The traced number is the same one the client will receive.
		this.trc().traceNORMAL("  Attribute ServerTraceLevel is: " + result);

		// A single sized int part.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, so the prefix is 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Same object returned on success.
		return lResponse;

	} // handleServerTraceLevel method

	/**
	 * Handle the TransactionIsolation connection attribute
	 * 
	 */
	protected CliResponse handleTransactionIsolation(CliResponse lResponse) throws IOException {

		// Holds the Connection's isolation level as a java.sql.Connection constant: NONE 0,
		// READ_UNCOMMITTED 1, READ_COMMITTED 2, REPEATABLE_READ 4, SERIALIZABLE 8. A session at
		// READ_COMMITTED therefore sends 4 then 2.
		final int result;
		try {
			// Read from the live Connection, so it reflects any level set earlier in the session.
			result = this.getDataArea().getDbConnection().getTransactionIsolation();
		} catch (Throwable ex) {
			// On failure the client gets an error response and no level.
			return new CliResponse(ex);
		}
		// The trace shows the raw constant, for example 2 for read committed.
		this.trc().traceNORMAL("  Attribute TransactionIsolation is: " + result);

		// Queued for respond(), like every other handler.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows, hence 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// The same object comes back on success.
		return lResponse;

	} // handleTransactionIsolation method

	/**
	 * Handle the supportsResultSetConcurrency method for all 3 result set types, read-only and updatable
	 * 
	 */
	protected CliResponse handleSupportsResultSetConcurrency(CliResponse lResponse) throws IOException {

		// Six answers are collected from supportsResultSetConcurrency. The first three pair each
		// result set type with CONCUR_READ_ONLY, the last three pair them with CONCUR_UPDATABLE.
		// Each is encoded as the literal 1 or 0 rather than through BOOLEAN_TRUE/BOOLEAN_FALSE.
		final int result1;
		final int result2;
		final int result3;
		final int result4;
		final int result5;
		final int result6;
		try {
			// Forward-only, read-only combination; its answer goes out first on the wire.
			result1 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY) ? 1
					: 0;
			// Scroll-insensitive, read-only; sent second.
			result2 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY) ? 1
					: 0;
			// Scroll-sensitive, read-only; sent third.
			result3 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY) ? 1
					: 0;

			// Updatable versions
			result4 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE) ? 1
					: 0;
			// Scroll-insensitive, updatable; fifth on the wire, right after the forward-only
			// updatable answer above.
			result5 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE) ? 1
					: 0;
			// Scroll-sensitive, updatable; sent last.
			result6 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE) ? 1
					: 0;

		} catch (Throwable ex) {
			// If any of the six calls throws, no answer is sent at all, not even the ones already
			// computed; the error response replaces lResponse.
			return new CliResponse(ex);
		}
		// The trace lists the six values comma-separated in wire order, for example 1,1,0,1,0,0.
		this.trc().traceNORMAL("  Attribute supportsResultSetConcurrency is: " + result1 + "," + result2 + "," + result3 + "," + result4 + "," + result5
				+ "," + result6);

		// One part carries all six ints, so the client reads them as a single block.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Six ints of 4 bytes each: 6 × 4 = 24.
				vseOut.writeShort(24); // size 24
				// The writes follow the order in which the results were computed, which is the
				// order the client must decode.
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
				vseOut.writeInt(result4);
				vseOut.writeInt(result5);
				vseOut.writeInt(result6);

			}

		});
		// Same object back on success.
		return lResponse;

	} // handleSupportsResultSetConcurrency method

	/**
	 * Handle the supportsResultSetHoldability method for both holdability types
	 * 
	 */
	protected CliResponse handleSupportsResultSetHoldability(CliResponse lResponse) throws IOException {

		// Two answers from supportsResultSetHoldability: first for HOLD_CURSORS_OVER_COMMIT, then
		// for CLOSE_CURSORS_AT_COMMIT, each as 1 or 0.
		final int result1;
		final int result2;

		try {
			// The holding mode is asked first, so its answer is the first int on the wire.
			result1 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT) ? 1
					: 0;
			// The closing mode is asked second and sent second.
			result2 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT) ? 1
					: 0;

		} catch (Throwable ex) {
			// A failure in either call discards both answers in favour of an error response.
			return new CliResponse(ex);
		}
		// The trace text names the handler but still shows both values in wire order.
		this.trc().traceNORMAL("  Attribute handleSupportsResultSetHoldability is: " + result1 + "," + result2);

		// A single part carries both ints.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Two ints, so 2 × 4 = 8 bytes follow.
				vseOut.writeShort(8); // size 8
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);

			}

		});
		// Same object on success.
		return lResponse;

	} // handleSupportsResultSetHoldability method

	/**
	 * Handle the supportsTransactionIsolationLevel method for all isolation levels
	 * 
	 */
	protected CliResponse handleSupportsTransactionIsolationLevel(CliResponse lResponse) throws IOException {

		// Five answers from supportsTransactionIsolationLevel, sent as 1 or 0 in this order:
		// READ_UNCOMMITTED, READ_COMMITTED, REPEATABLE_READ, SERIALIZABLE, and TRANSACTION_NONE
		// last, not first.
		final int result1;
		final int result2;
		final int result3;
		final int result4;
		final int result5;

		try {
			// First int on the wire: read uncommitted.
			result1 = this.getDataArea().getDbConnection().getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED) ? 1
					: 0;
			// Second: read committed.
			result2 = this.getDataArea().getDbConnection().getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED) ? 1
					: 0;
			// Third: repeatable read.
			result3 = this.getDataArea().getDbConnection().getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ) ? 1
					: 0;
			// Fourth: serializable.
			result4 = this.getDataArea().getDbConnection().getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE) ? 1
					: 0;
			// TRANSACTION_NONE is asked last, so its answer is the fifth int even though its
			// constant value, 0, is the lowest.
			result5 = this.getDataArea().getDbConnection().getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE) ? 1
					: 0;

		} catch (Throwable ex) {
			// Any failure drops all five answers and returns an error response.
			return new CliResponse(ex);
		}
		// The trace shows the five values in the same order the client receives them.
		this.trc().traceNORMAL("  Attribute supportsTransactionIsolationLevel is: " + result1 + "," + result2 + "," + result3 + "," + result4 + ","
				+ result5);

		// All five go into one data part.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Five ints of 4 bytes: 5 × 4 = 20.
				vseOut.writeShort(20); // size 20
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
				vseOut.writeInt(result4);
				vseOut.writeInt(result5);

			}

		});
		// Same object on success.
		return lResponse;

	} // handleSupportsTransactionIsolationLevel method

	/**
	 * Handle the getCatalogSeparator method
	 * 
	 */
	protected CliResponse handleGetCatalogSeparator(CliResponse lResponse) throws IOException {

		// First of the string-valued metadata handlers. Each one reads one String from
		// DatabaseMetaData, traces it and queues it for writeVariableString, with no explicit size
		// short.
		final String result;
		try {
			// A fresh DatabaseMetaData is fetched from the connection for the call; nothing is
			// cached between requests.
			result = this.getDataArea().getDbConnection().getMetaData().getCatalogSeparator();
		} catch (Throwable ex) {
			// An error response takes the place of lResponse on any failure.
			return new CliResponse(ex);
		}
		// The trace prints the text itself; a null would appear as "null".
		this.trc().traceNORMAL("  Attribute getCatalogSeparator is: " + result);

		// The queued part writes the captured string when the response is sent.
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Framing of the string is left to writeVariableString.
				vseOut.writeVariableString(result);
			}

		});
		// Same object back on success.
		return lResponse;

	} // handleGetCatalogSeparator method

	/**
	 * Handle the getCatalogTerm method
	 * 
	 */
	protected CliResponse handleGetCatalogTerm(CliResponse lResponse) throws IOException {

		// Reports the driver's name for a catalog as one variable-length string, following the
		// same read, trace and queue steps as the separator handler.
		final String result;
		try {
			// Fetched through getMetaData() on each request.
			result = this.getDataArea().getDbConnection().getMetaData().getCatalogTerm();
		} catch (Throwable ex) {
			// Failure yields an error response and no string.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getCatalogTerm is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written without an explicit size short, like the other string parts.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetCatalogTerm method

	/**
	 * Handle the getDatabaseProductName method
	 * 
	 */
	protected CliResponse handleGetDatabaseProductName(CliResponse lResponse) throws IOException {

		// Reports the database product name as one variable-length string.
		final String result;
		try {
			// Comes from DatabaseMetaData of the current connection.
			result = this.getDataArea().getDbConnection().getMetaData().getDatabaseProductName();
		} catch (Throwable ex) {
			// Any Throwable ends the handler with an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDatabaseProductName is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written later, during respond().
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetDatabaseProductName method

	/**
	 * Handle the getDatabaseProductVersion method
	 * 
	 */
	protected CliResponse handleGetDatabaseProductVersion(CliResponse lResponse) throws IOException {

		// Reports the database product version as a string, distinct from the numeric major/minor
		// pair handled by IDs 125 and 126.
		final String result;
		try {
			// Free-form text from the driver, passed on without parsing.
			result = this.getDataArea().getDbConnection().getMetaData().getDatabaseProductVersion();
		} catch (Throwable ex) {
			// An error response replaces the data on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDatabaseProductVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written as a variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetDatabaseProductVersion method

	/**
	 * Handle the getDriverName method
	 * 
	 */
	protected CliResponse handleGetDriverName(CliResponse lResponse) throws IOException {

		// Reports the JDBC driver's name as one string.
		final String result;
		try {
			// Read through the metadata object, not the Connection.
			result = this.getDataArea().getDbConnection().getMetaData().getDriverName();
		} catch (Throwable ex) {
			// Failure turns into an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDriverName is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// The captured name is written at send time.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetDriverName method

	/**
	 * Handle the getDriverVersion method
	 * 
	 */
	protected CliResponse handleGetDriverVersion(CliResponse lResponse) throws IOException {

		// Reports the driver version text. The numeric major and minor parts travel separately
		// under IDs 128 and 129.
		final String result;
		try {
			// Passed on unchanged, so any format the driver uses reaches the client intact.
			result = this.getDataArea().getDbConnection().getMetaData().getDriverVersion();
		} catch (Throwable ex) {
			// Any Throwable gives an error response instead.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDriverVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written as a variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetDriverVersion method

	/**
	 * Handle the getExtraNameCharacters method
	 * 
	 */
	protected CliResponse handleGetExtraNameCharacters(CliResponse lResponse) throws IOException {

		// Reports the extra characters the database allows in unquoted identifiers, as one string;
		// the driver may return an empty string when there are none.
		final String result;
		try {
			// Fetched fresh from metadata on every call.
			result = this.getDataArea().getDbConnection().getMetaData().getExtraNameCharacters();
		} catch (Throwable ex) {
			// An error response replaces lResponse on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getExtraNameCharacters is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// The characters go out as they are, with no escaping.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetExtraNameCharacters method

	/**
	 * Handle the getIdentifierQuoteString method
	 * 
	 */
	protected CliResponse handleGetIdentifierQuoteString(CliResponse lResponse) throws IOException {

		// Reports the string used to quote SQL identifiers; JDBC uses a single space when quoting
		// is not supported, and that space is forwarded like any other value.
		final String result;
		try {
			// Taken directly from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getIdentifierQuoteString();
		} catch (Throwable ex) {
			// Failure produces an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getIdentifierQuoteString is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Framed by writeVariableString.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetIdentifierQuoteString method

	/**
	 * Handle the getNumericFunctions method
	 * 
	 */
	protected CliResponse handleGetNumericFunctions(CliResponse lResponse) throws IOException {

		// Reports the database's numeric functions as one comma-separated list, sent as a single
		// string; the client does the splitting.
		final String result;
		try {
			// One metadata call; the list is not parsed on this side.
			result = this.getDataArea().getDbConnection().getMetaData().getNumericFunctions();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getNumericFunctions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// The whole list is written as one variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetNumericFunctions method

	/**
	 * Handle the getProcedureTerm method
	 * 
	 */
	protected CliResponse handleGetProcedureTerm(CliResponse lResponse) throws IOException {

		// Reports the database's preferred term for a stored procedure, as one string.
		final String result;
		try {
			// Read from metadata of the live connection.
			result = this.getDataArea().getDbConnection().getMetaData().getProcedureTerm();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getProcedureTerm is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written at send time.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetProcedureTerm method

	/**
	 * Handle the getSQLKeywords method
	 * 
	 */
	protected CliResponse handleGetSQLKeywords(CliResponse lResponse) throws IOException {

		// Reports the comma-separated SQL keywords the database adds beyond the standard, as one
		// string.
		final String result;
		try {
			// Returned text is forwarded whole; its length is limited only by what
			// writeVariableString accepts.
			result = this.getDataArea().getDbConnection().getMetaData().getSQLKeywords();
		} catch (Throwable ex) {
			// A failure replaces the data with an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getSQLKeywords is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Sent as one variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetSQLKeywords method

	/**
	 * Handle the getSchemaTerm method
	 * 
	 */
	protected CliResponse handleGetSchemaTerm(CliResponse lResponse) throws IOException {

		// Reports the database's term for a schema, as one string.
		final String result;
		try {
			// Taken unchanged from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getSchemaTerm();
		} catch (Throwable ex) {
			// Error response on any Throwable.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getSchemaTerm is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written during respond().
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetSchemaTerm method

	/**
	 * Handle the getSearchStringEscape method
	 * 
	 */
	protected CliResponse handleGetSearchStringEscape(CliResponse lResponse) throws IOException {

		// Reports the escape string for wildcard characters in metadata search patterns.
		final String result;
		try {
			// Passed on as returned, including an empty value.
			result = this.getDataArea().getDbConnection().getMetaData().getSearchStringEscape();
		} catch (Throwable ex) {
			// Failure gives an error response and no string.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getSearchStringEscape is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written as a variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetSearchStringEscape method

	/**
	 * Handle the getStringFunctions method
	 * 
	 */
	protected CliResponse handleGetStringFunctions(CliResponse lResponse) throws IOException {

		// Reports the database's string functions as one comma-separated list.
		final String result;
		try {
			// A single metadata call, with no splitting on the server side.
			result = this.getDataArea().getDbConnection().getMetaData().getStringFunctions();
		} catch (Throwable ex) {
			// An error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getStringFunctions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Whole list sent as one string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetStringFunctions method

	/**
	 * Handle the getSystemFunctions method
	 * 
	 */
	protected CliResponse handleGetSystemFunctions(CliResponse lResponse) throws IOException {

		// Reports the database's system functions as one comma-separated list.
		final String result;
		try {
			// Fetched fresh on every request.
			result = this.getDataArea().getDbConnection().getMetaData().getSystemFunctions();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getSystemFunctions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Sent as one variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetSystemFunctions method

	/**
	 * Handle the getTimeDateFunctions method
	 * 
	 */
	protected CliResponse handleGetTimeDateFunctions(CliResponse lResponse) throws IOException {

		// Reports the database's date and time functions as one comma-separated list.
		final String result;
		try {
			// Taken directly from the metadata object.
			result = this.getDataArea().getDbConnection().getMetaData().getTimeDateFunctions();
		} catch (Throwable ex) {
			// Failure replaces the data with an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getTimeDateFunctions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written at send time.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetTimeDateFunctions method

	/**
	 * Handle the getURL method
	 * 
	 */
	protected CliResponse handleGetURL(CliResponse lResponse) throws IOException {

		// Reports the connection URL known to the driver; JDBC allows null when it cannot be
		// produced, and any such value is forwarded as is.
		final String result;
		try {
			// Read from metadata, so it is the URL as the driver reports it, not one kept by this
			// server.
			result = this.getDataArea().getDbConnection().getMetaData().getURL();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		// The full URL text ends up in the server trace at normal level.
		this.trc().traceNORMAL("  Attribute getURL is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Written as a variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetURL method

	/**
	 * Handle the getUserName method
	 * 
	 */
	protected CliResponse handleGetUserName(CliResponse lResponse) throws IOException {

		// Reports the database user name as the driver knows it, as one string.
		final String result;
		try {
			// From the metadata of the session's connection.
			result = this.getDataArea().getDbConnection().getMetaData().getUserName();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		// The user name is written into the server trace.
		this.trc().traceNORMAL("  Attribute getUserName is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Sent as one variable-length string.
				vseOut.writeVariableString(result);
			}

		});
		return lResponse;

	} // handleGetUserName method

	/**
	 * Handle the allProceduresAreCallable method
	 * 
	 */
	protected CliResponse handleAllProceduresAreCallable(CliResponse lResponse) throws IOException {

		// First of the single-flag metadata handlers. Each one asks one yes/no question, maps the
		// answer to BOOLEAN_TRUE or BOOLEAN_FALSE and queues it as a 4-byte int behind a size
		// short.
		final int result;
		try {
			// Asks whether the user may call every procedure that getProcedures lists.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().allProceduresAreCallable();
			// Only the two protocol constants can be stored; there is no third state.
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// An error response replaces lResponse, so the client never sees a default value here.
			return new CliResponse(ex);
		}
		// The encoded constant is logged, not the boolean.
		this.trc().traceNORMAL("  Attribute allProceduresAreCallable is: " + result);

		// One sized int part, queued for respond().
		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows, hence 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Same object on success.
		return lResponse;

	} // handleAllProceduresAreCallable method

	/**
	 * Handle the allTablesAreSelectable method
	 * 
	 */
	protected CliResponse handleAllTablesAreSelectable(CliResponse lResponse) throws IOException {

		// Flag handler for whether every table that getTables lists can be selected by the user.
		final int result;
		try {
			// One metadata call, mapped to the protocol constants below.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().allTablesAreSelectable();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// A failure gives an error response and no flag.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute allTablesAreSelectable is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4 for the single int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleAllTablesAreSelectable method

	/**
	 * Handle the dataDefinitionCausesTransactionCommit method
	 * 
	 */
	protected CliResponse handleDataDefinitionCausesTransactionCommit(CliResponse lResponse) throws IOException {

		// Flag handler for whether a data definition statement inside a transaction forces a
		// commit.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().dataDefinitionCausesTransactionCommit();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute dataDefinitionCausesTransactionCommit is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4, one int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleDataDefinitionCausesTransactionCommit method

	/**
	 * Handle the dataDefinitionIgnoredInTransactions method
	 * 
	 */
	protected CliResponse handleDataDefinitionIgnoredInTransactions(CliResponse lResponse) throws IOException {

		// Flag handler for whether data definition statements inside a transaction are ignored.
		final int result;
		try {
			// Taken from metadata of the live connection.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().dataDefinitionIgnoredInTransactions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable ends in an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute dataDefinitionIgnoredInTransactions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleDataDefinitionIgnoredInTransactions method

	/**
	 * Handle the deletesAreDetected method
	 * 
	 */
	protected CliResponse handleDeletesAreDetected(CliResponse lResponse) throws IOException {

		// Three flags from deletesAreDetected, one for each result set type, in wire order
		// forward-only, scroll-insensitive, scroll-sensitive, each as BOOLEAN_TRUE or
		// BOOLEAN_FALSE.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only answer, sent first.
			result1 = this.getDataArea().getDbConnection().getMetaData().deletesAreDetected(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive answer, sent second.
			result2 = this.getDataArea().getDbConnection().getMetaData().deletesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive answer, sent third.
			result3 = this.getDataArea().getDbConnection().getMetaData().deletesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// If any of the three calls throws, none of the answers are sent.
			return new CliResponse(ex);
		}
		// Trace shows the three encoded values in wire order.
		this.trc().traceNORMAL("  Attribute deletesAreDetected is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Three ints: 3 × 4 = 12 bytes.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleDeletesAreDetected method

	/**
	 * Handle the doesMaxRowSizeIncludeBlobs method
	 * 
	 */
	protected CliResponse handleDoesMaxRowSizeIncludeBlobs(CliResponse lResponse) throws IOException {

		// Flag handler for whether the value from getMaxRowSize counts LONGVARCHAR and
		// LONGVARBINARY columns.
		final int result;
		try {
			// Read from metadata; pairs with the numeric max-row-size ID 145.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().doesMaxRowSizeIncludeBlobs();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute doesMaxRowSizeIncludeBlobs is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleDoesMaxRowSizeIncludeBlobs method

	/**
	 * Handle the insertsAreDetected method
	 * 
	 */
	protected CliResponse handleInsertsAreDetected(CliResponse lResponse) throws IOException {

		// Three flags from insertsAreDetected, one per result set type, in the same order as the
		// deletes handler.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first int.
			result1 = this.getDataArea().getDbConnection().getMetaData().insertsAreDetected(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second int.
			result2 = this.getDataArea().getDbConnection().getMetaData().insertsAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third int.
			result3 = this.getDataArea().getDbConnection().getMetaData().insertsAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// One failure discards all three answers.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute insertsAreDetected is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// 12 bytes for three ints.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleInsertsAreDetected method

	/**
	 * Handle the isCatalogAtStart method
	 * 
	 */
	protected CliResponse handleIsCatalogAtStart(CliResponse lResponse) throws IOException {

		// Flag handler for whether a catalog name appears at the start of a fully qualified table
		// name.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().isCatalogAtStart();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute isCatalogAtStart is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleIsCatalogAtStart method

	/**
	 * Handle the isReadOnly method
	 * 
	 */
	protected CliResponse handleIsReadOnly(CliResponse lResponse) throws IOException {

		// Flag handler for the metadata-level read-only answer. It is separate from
		// CONNATTR_READONLY, which asks the Connection itself.
		final int result;
		try {
			// DatabaseMetaData.isReadOnly reports whether the database is in read-only mode.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().isReadOnly();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute isReadOnly is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleIsReadOnly method

	/**
	 * Handle the locatorsUpdateCopy method
	 * 
	 */
	protected CliResponse handleLocatorsUpdateCopy(CliResponse lResponse) throws IOException {

		// Flag handler for whether updates made to a LOB are made on a copy rather than on the LOB
		// itself.
		final int result;
		try {
			// Taken from metadata of the live connection.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().locatorsUpdateCopy();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute locatorsUpdateCopy is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleLocatorsUpdateCopy method

	/**
	 * Handle the nullPlusNonNullIsNull method
	 * 
	 */
	protected CliResponse handleNullPlusNonNullIsNull(CliResponse lResponse) throws IOException {

		// Flag handler for whether concatenating NULL with a non-NULL value yields NULL.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().nullPlusNonNullIsNull();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute nullPlusNonNullIsNull is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleNullPlusNonNullIsNull method

	/**
	 * Handle the nullsAreSortedAtEnd method
	 * 
	 */
	protected CliResponse handleNullsAreSortedAtEnd(CliResponse lResponse) throws IOException {

		// First of four null-ordering flags: whether NULLs sort at the end whatever the sort
		// order.
		final int result;
		try {
			// Each null-ordering ID asks the driver separately, so the client may need several
			// requests to learn the full behavior.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().nullsAreSortedAtEnd();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute nullsAreSortedAtEnd is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleNullsAreSortedAtEnd method

	/**
	 * Handle the nullsAreSortedAtStart method
	 * 
	 */
	protected CliResponse handleNullsAreSortedAtStart(CliResponse lResponse) throws IOException {

		// Null-ordering flag: whether NULLs sort at the start whatever the sort order.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().nullsAreSortedAtStart();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute nullsAreSortedAtStart is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleNullsAreSortedAtStart method

	/**
	 * Handle the nullsAreSortedHigh method
	 * 
	 */
	protected CliResponse handleNullsAreSortedHigh(CliResponse lResponse) throws IOException {

		// Null-ordering flag: whether NULLs sort high.
		final int result;
		try {
			// Taken from the driver as is.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().nullsAreSortedHigh();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute nullsAreSortedHigh is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleNullsAreSortedHigh method

	/**
	 * Handle the nullsAreSortedLow method
	 * 
	 */
	protected CliResponse handleNullsAreSortedLow(CliResponse lResponse) throws IOException {

		// Last null-ordering flag: whether NULLs sort low.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().nullsAreSortedLow();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute nullsAreSortedLow is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleNullsAreSortedLow method

	/**
	 * Handle the othersDeletesAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOthersDeletesAreVisible(CliResponse lResponse) throws IOException {

		// First of six visibility handlers. Each sends three flags, one per result set type in the
		// order forward-only, scroll-insensitive, scroll-sensitive; this one covers deletes made
		// by others.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only answer, first on the wire.
			result1 = this.getDataArea().getDbConnection().getMetaData().othersDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive answer, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().othersDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive answer, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().othersDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// A throw from any of the three calls drops every answer in favour of an error
			// response.
			return new CliResponse(ex);
		}
		// The trace lists all three encoded values.
		this.trc().traceNORMAL("  Attribute othersDeletesAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Three ints: 12 bytes.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOthersDeletesAreVisible method

	/**
	 * Handle the othersInsertsAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOthersInsertsAreVisible(CliResponse lResponse) throws IOException {

		// Visibility of inserts made by others, answered for the three result set types.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, sent first.
			result1 = this.getDataArea().getDbConnection().getMetaData().othersInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, sent second.
			result2 = this.getDataArea().getDbConnection().getMetaData().othersInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, sent third.
			result3 = this.getDataArea().getDbConnection().getMetaData().othersInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// All-or-nothing: one failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute othersInsertsAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// 3 × 4 = 12.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOthersInsertsAreVisible method

	/**
	 * Handle the othersUpdatesAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOthersUpdatesAreVisible(CliResponse lResponse) throws IOException {

		// Visibility of updates made by others, for the three result set types.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first.
			result1 = this.getDataArea().getDbConnection().getMetaData().othersUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// Error response if any call fails.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute othersUpdatesAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 12.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOthersUpdatesAreVisible method

	/**
	 * Handle the ownDeletesAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOwnDeletesAreVisible(CliResponse lResponse) throws IOException {

		// Visibility of the result set's own deletes, for the three result set types.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first.
			result1 = this.getDataArea().getDbConnection().getMetaData().ownDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().ownDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().ownDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// Any failure replaces all three answers with an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute ownDeletesAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Three ints follow.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOwnDeletesAreVisible method

	/**
	 * Handle the ownInsertsAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOwnInsertsAreVisible(CliResponse lResponse) throws IOException {

		// Visibility of the result set's own inserts, for the three result set types.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first.
			result1 = this.getDataArea().getDbConnection().getMetaData().ownInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().ownInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().ownInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// Error response on any failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute ownInsertsAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// 12 bytes.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOwnInsertsAreVisible method

	/**
	 * Handle the ownUpdatesAreVisible method for result set type
	 * 
	 */
	protected CliResponse handleOwnUpdatesAreVisible(CliResponse lResponse) throws IOException {

		// Visibility of the result set's own updates, last of the six visibility handlers.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first.
			result1 = this.getDataArea().getDbConnection().getMetaData().ownUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// All answers dropped if any call throws.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute ownUpdatesAreVisible is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 12 for three ints.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleOwnUpdatesAreVisible method

	/**
	 * Handle the storesLowerCaseIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresLowerCaseIdentifiers(CliResponse lResponse) throws IOException {

		// First of six identifier-case flags: whether unquoted identifiers are stored in lower
		// case.
		final int result;
		try {
			// Each case question goes to the driver separately; a client usually needs several of
			// these IDs to learn the full behavior.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesLowerCaseIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesLowerCaseIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresLowerCaseIdentifiers method

	/**
	 * Handle the storesLowerCaseQuotedIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresLowerCaseQuotedIdentifiers(CliResponse lResponse) throws IOException {

		// Identifier-case flag for quoted identifiers stored in lower case.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesLowerCaseQuotedIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesLowerCaseQuotedIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresLowerCaseQuotedIdentifiers method

	/**
	 * Handle the storesMixedCaseIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresMixedCaseIdentifiers(CliResponse lResponse) throws IOException {

		// Identifier-case flag for unquoted identifiers stored in mixed case.
		final int result;
		try {
			// Answer taken straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesMixedCaseIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesMixedCaseIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresMixedCaseIdentifiers method

	/**
	 * Handle the storesMixedCaseQuotedIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresMixedCaseQuotedIdentifiers(CliResponse lResponse) throws IOException {

		// Identifier-case flag for quoted identifiers stored in mixed case.
		final int result;
		try {
			// From metadata of the live connection.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesMixedCaseQuotedIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesMixedCaseQuotedIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresMixedCaseQuotedIdentifiers method

	/**
	 * Handle the storesUpperCaseIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresUpperCaseIdentifiers(CliResponse lResponse) throws IOException {

		// Identifier-case flag for unquoted identifiers stored in upper case.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesUpperCaseIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesUpperCaseIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresUpperCaseIdentifiers method

	/**
	 * Handle the storesUpperCaseQuotedIdentifiers method
	 * 
	 */
	protected CliResponse handleStoresUpperCaseQuotedIdentifiers(CliResponse lResponse) throws IOException {

		// Last identifier-case flag: quoted identifiers stored in upper case.
		final int result;
		try {
			// Taken as is from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().storesUpperCaseQuotedIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute storesUpperCaseQuotedIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleStoresUpperCaseQuotedIdentifiers method

	/**
	 * Handle the supportsANSI92EntryLevelSQL method
	 * 
	 */
	protected CliResponse handleSupportsANSI92EntryLevelSQL(CliResponse lResponse) throws IOException {

		// Flag for ANSI92 entry-level SQL grammar support; the other two ANSI92 levels have IDs of
		// their own.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsANSI92EntryLevelSQL();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsANSI92EntryLevelSQL is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsANSI92EntryLevelSQL method

	/**
	 * Handle the supportsANSI92FullSQL method
	 * 
	 */
	protected CliResponse handleSupportsANSI92FullSQL(CliResponse lResponse) throws IOException {

		// Flag for full ANSI92 SQL grammar support.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsANSI92FullSQL();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsANSI92FullSQL is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsANSI92FullSQL method

	/**
	 * Handle the supportsANSI92IntermediateSQL method
	 * 
	 */
	protected CliResponse handleSupportsANSI92IntermediateSQL(CliResponse lResponse) throws IOException {

		// Flag for ANSI92 intermediate SQL grammar support.
		final int result;
		try {
			// From metadata of the current connection.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsANSI92IntermediateSQL();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsANSI92IntermediateSQL is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsANSI92IntermediateSQL method

	/**
	 * Handle the supportsAlterTableWithAddColumn method
	 * 
	 */
	protected CliResponse handleSupportsAlterTableWithAddColumn(CliResponse lResponse) throws IOException {

		// Flag for whether ALTER TABLE with an added column is supported.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsAlterTableWithAddColumn();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsAlterTableWithAddColumn is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsAlterTableWithAddColumn method

	/**
	 * Handle the supportsAlterTableWithDropColumn method
	 * 
	 */
	protected CliResponse handleSupportsAlterTableWithDropColumn(CliResponse lResponse) throws IOException {

		// Flag for whether ALTER TABLE with a dropped column is supported.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsAlterTableWithDropColumn();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsAlterTableWithDropColumn is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsAlterTableWithDropColumn method

	/**
	 * Handle the supportsBatchUpdates method
	 * 
	 */
	protected CliResponse handleSupportsBatchUpdates(CliResponse lResponse) throws IOException {

		// Flag for whether batch updates are supported.
		final int result;
		try {
			// One metadata call on the live connection.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsBatchUpdates();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsBatchUpdates is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsBatchUpdates method

	/**
	 * Handle the supportsCatalogsInDataManipulation method
	 * 
	 */
	protected CliResponse handleSupportsCatalogsInDataManipulation(CliResponse lResponse) throws IOException {

		// First of five flags on catalog names in statements; this one covers data manipulation
		// statements.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCatalogsInDataManipulation();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCatalogsInDataManipulation is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCatalogsInDataManipulation method

	/**
	 * Handle the supportsCatalogsInIndexDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsCatalogsInIndexDefinitions(CliResponse lResponse) throws IOException {

		// Catalog-name flag for index definitions.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCatalogsInIndexDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCatalogsInIndexDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCatalogsInIndexDefinitions method

	/**
	 * Handle the supportsCatalogsInPrivilegeDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsCatalogsInPrivilegeDefinitions(CliResponse lResponse) throws IOException {

		// Catalog-name flag for privilege definitions.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCatalogsInPrivilegeDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCatalogsInPrivilegeDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCatalogsInPrivilegeDefinitions method

	/**
	 * Handle the supportsCatalogsInProcedureCalls method
	 * 
	 */
	protected CliResponse handleSupportsCatalogsInProcedureCalls(CliResponse lResponse) throws IOException {

		// Catalog-name flag for procedure calls.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCatalogsInProcedureCalls();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCatalogsInProcedureCalls is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCatalogsInProcedureCalls method

	/**
	 * Handle the supportsCatalogsInTableDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsCatalogsInTableDefinitions(CliResponse lResponse) throws IOException {

		// Catalog-name flag for table definitions, the last of the five.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCatalogsInTableDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCatalogsInTableDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCatalogsInTableDefinitions method

	/**
	 * Handle the supportsColumnAliasing method
	 * 
	 */
	protected CliResponse handleSupportsColumnAliasing(CliResponse lResponse) throws IOException {

		// Flag for column aliasing support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsColumnAliasing();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsColumnAliasing is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsColumnAliasing method

	/**
	 * Handle the supportsCoreSQLGrammar method
	 * 
	 */
	protected CliResponse handleSupportsCoreSQLGrammar(CliResponse lResponse) throws IOException {

		// Flag for ODBC Core SQL grammar support; the minimum and extended levels have IDs of
		// their own.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCoreSQLGrammar();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCoreSQLGrammar is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCoreSQLGrammar method

	/**
	 * Handle the supportsCorrelatedSubqueries method
	 * 
	 */
	protected CliResponse handleSupportsCorrelatedSubqueries(CliResponse lResponse) throws IOException {

		// Flag for correlated subquery support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsCorrelatedSubqueries();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsCorrelatedSubqueries is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsCorrelatedSubqueries method

	/**
	 * Handle the supportsDataDefinitionAndDataManipulationTransactions method
	 * 
	 */
	protected CliResponse handleSupportsDataDefinitionAndDataManipulationTransactions(CliResponse lResponse) throws IOException {

		// Flag for whether a transaction may contain both data definition and data manipulation
		// statements.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsDataDefinitionAndDataManipulationTransactions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsDataDefinitionAndDataManipulationTransactions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsDataDefinitionAndDataManipulationTransactions method

	/**
	 * Handle the supportsDataManipulationTransactionsOnly method
	 * 
	 */
	protected CliResponse handleSupportsDataManipulationTransactionsOnly(CliResponse lResponse) throws IOException {

		// Flag for whether transactions support only data manipulation statements.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsDataManipulationTransactionsOnly();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsDataManipulationTransactionsOnly is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsDataManipulationTransactionsOnly method

	/**
	 * Handle the supportsDifferentTableCorrelationNames method
	 * 
	 */
	protected CliResponse handleSupportsDifferentTableCorrelationNames(CliResponse lResponse) throws IOException {

		// Flag for whether table correlation names must differ from the table names.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsDifferentTableCorrelationNames();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsDifferentTableCorrelationNames is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsDifferentTableCorrelationNames method

	/**
	 * Handle the supportsExpressionsInOrderBy method
	 * 
	 */
	protected CliResponse handleSupportsExpressionsInOrderBy(CliResponse lResponse) throws IOException {

		// Flag for expressions in ORDER BY lists.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsExpressionsInOrderBy();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsExpressionsInOrderBy is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsExpressionsInOrderBy method

	/**
	 * Handle the supportsExtendedSQLGrammar method
	 * 
	 */
	protected CliResponse handleSupportsExtendedSQLGrammar(CliResponse lResponse) throws IOException {

		// Flag for ODBC Extended SQL grammar support.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsExtendedSQLGrammar();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsExtendedSQLGrammar is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsExtendedSQLGrammar method

	/**
	 * Handle the supportsFullOuterJoins method
	 * 
	 */
	protected CliResponse handleSupportsFullOuterJoins(CliResponse lResponse) throws IOException {

		// Flag for full nested outer join support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsFullOuterJoins();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsFullOuterJoins is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsFullOuterJoins method

	/**
	 * Handle the supportsGetGeneratedKeys method
	 * 
	 */
	protected CliResponse handleSupportsGetGeneratedKeys(CliResponse lResponse) throws IOException {

		// Flag for whether generated keys can be retrieved after a statement runs.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsGetGeneratedKeys();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsGetGeneratedKeys is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsGetGeneratedKeys method

	/**
	 * Handle the supportsGroupBy method
	 * 
	 */
	protected CliResponse handleSupportsGroupBy(CliResponse lResponse) throws IOException {

		// Flag for GROUP BY support; two narrower GROUP BY questions follow under their own IDs.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsGroupBy();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsGroupBy is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsGroupBy method

	/**
	 * Handle the supportsGroupByBeyondSelect method
	 * 
	 */
	protected CliResponse handleSupportsGroupByBeyondSelect(CliResponse lResponse) throws IOException {

		// Flag for GROUP BY using columns beyond those in the SELECT, under its conditions.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsGroupByBeyondSelect();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsGroupByBeyondSelect is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsGroupByBeyondSelect method

	/**
	 * Handle the supportsGroupByUnrelated method
	 * 
	 */
	protected CliResponse handleSupportsGroupByUnrelated(CliResponse lResponse) throws IOException {

		// Flag for GROUP BY using columns not in the SELECT.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsGroupByUnrelated();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsGroupByUnrelated is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsGroupByUnrelated method

	/**
	 * Handle the supportsIntegrityEnhancementFacility method
	 * 
	 */
	protected CliResponse handleSupportsIntegrityEnhancementFacility(CliResponse lResponse) throws IOException {

		// Flag for SQL Integrity Enhancement Facility support.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsIntegrityEnhancementFacility();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsIntegrityEnhancementFacility is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsIntegrityEnhancementFacility method

	/**
	 * Handle the supportsLikeEscapeClause method
	 * 
	 */
	protected CliResponse handleSupportsLikeEscapeClause(CliResponse lResponse) throws IOException {

		// Flag for LIKE escape clause support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsLikeEscapeClause();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsLikeEscapeClause is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsLikeEscapeClause method

	/**
	 * Handle the supportsLimitedOuterJoins method
	 * 
	 */
	protected CliResponse handleSupportsLimitedOuterJoins(CliResponse lResponse) throws IOException {

		// Flag for limited outer join support; full and general outer joins have IDs of their own.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsLimitedOuterJoins();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsLimitedOuterJoins is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsLimitedOuterJoins method

	/**
	 * Handle the supportsMinimumSQLGrammar method
	 * 
	 */
	protected CliResponse handleSupportsMinimumSQLGrammar(CliResponse lResponse) throws IOException {

		// Flag for ODBC Minimum SQL grammar support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMinimumSQLGrammar();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMinimumSQLGrammar is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMinimumSQLGrammar method

	/**
	 * Handle the supportsMixedCaseIdentifiers method
	 * 
	 */
	protected CliResponse handleSupportsMixedCaseIdentifiers(CliResponse lResponse) throws IOException {

		// Flag for whether unquoted mixed-case identifiers are treated as case sensitive and
		// stored that way.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMixedCaseIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMixedCaseIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMixedCaseIdentifiers method

	/**
	 * Handle the supportsMixedCaseQuotedIdentifiers method
	 * 
	 */
	protected CliResponse handleSupportsMixedCaseQuotedIdentifiers(CliResponse lResponse) throws IOException {

		// Flag for the same question about quoted identifiers.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMixedCaseQuotedIdentifiers();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMixedCaseQuotedIdentifiers is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMixedCaseQuotedIdentifiers method

	/**
	 * Handle the supportsMultipleOpenResults method
	 * 
	 */
	protected CliResponse handleSupportsMultipleOpenResults(CliResponse lResponse) throws IOException {

		// Flag for whether a CallableStatement can have several ResultSets open at once.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMultipleOpenResults();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMultipleOpenResults is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMultipleOpenResults method

	/**
	 * Handle the supportsMultipleResultSets method
	 * 
	 */
	protected CliResponse handleSupportsMultipleResultSets(CliResponse lResponse) throws IOException {

		// Flag for whether one execute can return multiple ResultSets.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMultipleResultSets();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMultipleResultSets is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMultipleResultSets method

	/**
	 * Handle the supportsMultipleTransactions method
	 * 
	 */
	protected CliResponse handleSupportsMultipleTransactions(CliResponse lResponse) throws IOException {

		// Flag for whether several transactions can be open at once on different connections.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsMultipleTransactions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsMultipleTransactions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsMultipleTransactions method

	/**
	 * Handle the supportsNamedParameters method
	 * 
	 */
	protected CliResponse handleSupportsNamedParameters(CliResponse lResponse) throws IOException {

		// Flag for named parameters in callable statements.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsNamedParameters();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsNamedParameters is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsNamedParameters method

	/**
	 * Handle the supportsNonNullableColumns method
	 * 
	 */
	protected CliResponse handleSupportsNonNullableColumns(CliResponse lResponse) throws IOException {

		// Flag for whether columns can be defined as non-nullable.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsNonNullableColumns();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsNonNullableColumns is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsNonNullableColumns method

	/**
	 * Handle the supportsOpenCursorsAcrossCommit method
	 * 
	 */
	protected CliResponse handleSupportsOpenCursorsAcrossCommit(CliResponse lResponse) throws IOException {

		// First of four open-across flags: cursors kept open across a commit.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOpenCursorsAcrossCommit();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOpenCursorsAcrossCommit is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOpenCursorsAcrossCommit method

	/**
	 * Handle the supportsOpenCursorsAcrossRollback method
	 * 
	 */
	protected CliResponse handleSupportsOpenCursorsAcrossRollback(CliResponse lResponse) throws IOException {

		// Open-across flag for cursors across a rollback.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOpenCursorsAcrossRollback();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOpenCursorsAcrossRollback is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOpenCursorsAcrossRollback method

	/**
	 * Handle the supportsOpenStatementsAcrossCommit method
	 * 
	 */
	protected CliResponse handleSupportsOpenStatementsAcrossCommit(CliResponse lResponse) throws IOException {

		// Open-across flag for statements across a commit.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOpenStatementsAcrossCommit();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOpenStatementsAcrossCommit is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOpenStatementsAcrossCommit method

	/**
	 * Handle the supportsOpenStatementsAcrossRollback method
	 * 
	 */
	protected CliResponse handleSupportsOpenStatementsAcrossRollback(CliResponse lResponse) throws IOException {

		// Last open-across flag: statements across a rollback.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOpenStatementsAcrossRollback();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOpenStatementsAcrossRollback is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOpenStatementsAcrossRollback method

	/**
	 * Handle the supportsOrderByUnrelated method
	 * 
	 */
	protected CliResponse handleSupportsOrderByUnrelated(CliResponse lResponse) throws IOException {

		// Flag for ORDER BY using columns not in the SELECT.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOrderByUnrelated();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOrderByUnrelated is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOrderByUnrelated method

	/**
	 * Handle the supportsOuterJoins method
	 * 
	 */
	protected CliResponse handleSupportsOuterJoins(CliResponse lResponse) throws IOException {

		// Flag for any form of outer join support.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsOuterJoins();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsOuterJoins is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsOuterJoins method

	/**
	 * Handle the supportsPositionedDelete method
	 * 
	 */
	protected CliResponse handleSupportsPositionedDelete(CliResponse lResponse) throws IOException {

		// Flag for positioned DELETE support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsPositionedDelete();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsPositionedDelete is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsPositionedDelete method

	/**
	 * Handle the supportsPositionedUpdate method
	 * 
	 */
	protected CliResponse handleSupportsPositionedUpdate(CliResponse lResponse) throws IOException {

		// Flag for positioned UPDATE support.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsPositionedUpdate();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsPositionedUpdate is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsPositionedUpdate method

	/**
	 * Handle the supportsResultSetType method for all 3 result set types
	 * 
	 */
	protected CliResponse handleSupportsResultSetType(CliResponse lResponse) throws IOException {

		// Three flags from supportsResultSetType, one per type, in the same forward-only,
		// scroll-insensitive, scroll-sensitive order the other per-type handlers use.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only support, first int on the wire.
			result1 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive support, second int.
			result2 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive support, third int.
			result3 = this.getDataArea().getDbConnection().getMetaData().supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// A failure in any call discards all three answers.
			return new CliResponse(ex);
		}
		// The trace shows the three encoded values in wire order.
		this.trc().traceNORMAL("  Attribute supportsResultSetType is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// 3 × 4 = 12 bytes follow.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleSupportsResultSetType method

	/**
	 * Handle the supportsSavepoints method
	 * 
	 */
	protected CliResponse handleSupportsSavepoints(CliResponse lResponse) throws IOException {

		// Flag for savepoint support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSavepoints();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSavepoints is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSavepoints method

	/**
	 * Handle the supportsSchemasInDataManipulation method
	 * 
	 */
	protected CliResponse handleSupportsSchemasInDataManipulation(CliResponse lResponse) throws IOException {

		// First of five flags on schema names in statements; this one covers data manipulation
		// statements, mirroring the catalog group.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSchemasInDataManipulation();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSchemasInDataManipulation is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSchemasInDataManipulation method

	/**
	 * Handle the supportsSchemasInIndexDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsSchemasInIndexDefinitions(CliResponse lResponse) throws IOException {

		// Schema-name flag for index definitions.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSchemasInIndexDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSchemasInIndexDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSchemasInIndexDefinitions method

	/**
	 * Handle the supportsSchemasInPrivilegeDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsSchemasInPrivilegeDefinitions(CliResponse lResponse) throws IOException {

		// Schema-name flag for privilege definitions.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSchemasInPrivilegeDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSchemasInPrivilegeDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSchemasInPrivilegeDefinitions method

	/**
	 * Handle the supportsSchemasInProcedureCalls method
	 * 
	 */
	protected CliResponse handleSupportsSchemasInProcedureCalls(CliResponse lResponse) throws IOException {

		// Schema-name flag for procedure calls.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSchemasInProcedureCalls();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSchemasInProcedureCalls is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSchemasInProcedureCalls method

	/**
	 * Handle the supportsSchemasInTableDefinitions method
	 * 
	 */
	protected CliResponse handleSupportsSchemasInTableDefinitions(CliResponse lResponse) throws IOException {

		// Schema-name flag for table definitions, the last of the five.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSchemasInTableDefinitions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSchemasInTableDefinitions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSchemasInTableDefinitions method

	/**
	 * Handle the supportsSelectForUpdate method
	 * 
	 */
	protected CliResponse handleSupportsSelectForUpdate(CliResponse lResponse) throws IOException {

		// Flag for SELECT FOR UPDATE support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSelectForUpdate();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSelectForUpdate is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSelectForUpdate method

	/**
	 * Handle the supportsStatementPooling method
	 * 
	 */
	protected CliResponse handleSupportsStatementPooling(CliResponse lResponse) throws IOException {

		// Flag for statement pooling support.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsStatementPooling();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsStatementPooling is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsStatementPooling method

	/**
	 * Handle the supportsStoredProcedures method
	 * 
	 */
	protected CliResponse handleSupportsStoredProcedures(CliResponse lResponse) throws IOException {

		// Flag for stored procedure call support using the escape syntax.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsStoredProcedures();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsStoredProcedures is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsStoredProcedures method

	/**
	 * Handle the supportsSubqueriesInComparisons method
	 * 
	 */
	protected CliResponse handleSupportsSubqueriesInComparisons(CliResponse lResponse) throws IOException {

		// First of four subquery flags: subqueries in comparison expressions.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSubqueriesInComparisons();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSubqueriesInComparisons is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSubqueriesInComparisons method

	/**
	 * Handle the supportsSubqueriesInExists method
	 * 
	 */
	protected CliResponse handleSupportsSubqueriesInExists(CliResponse lResponse) throws IOException {

		// Subquery flag for EXISTS expressions.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSubqueriesInExists();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSubqueriesInExists is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSubqueriesInExists method

	/**
	 * Handle the supportsSubqueriesInIns method
	 * 
	 */
	protected CliResponse handleSupportsSubqueriesInIns(CliResponse lResponse) throws IOException {

		// Subquery flag for IN expressions.
		final int result;
		try {
			// Taken from metadata.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSubqueriesInIns();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSubqueriesInIns is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSubqueriesInIns method

	/**
	 * Handle the supportsSubqueriesInQuantifieds method
	 * 
	 */
	protected CliResponse handleSupportsSubqueriesInQuantifieds(CliResponse lResponse) throws IOException {

		// Subquery flag for quantified expressions, the last of the four.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsSubqueriesInQuantifieds();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsSubqueriesInQuantifieds is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsSubqueriesInQuantifieds method

	/**
	 * Handle the supportsTableCorrelationNames method
	 * 
	 */
	protected CliResponse handleSupportsTableCorrelationNames(CliResponse lResponse) throws IOException {

		// Flag for table correlation name support.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsTableCorrelationNames();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsTableCorrelationNames is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsTableCorrelationNames method

	/**
	 * Handle the supportsTransactions method
	 * 
	 */
	protected CliResponse handleSupportsTransactions(CliResponse lResponse) throws IOException {

		// Flag for transaction support; when false, JDBC treats commit as a no-op and the
		// isolation level as TRANSACTION_NONE.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsTransactions();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsTransactions is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsTransactions method

	/**
	 * Handle the supportsUnion method
	 * 
	 */
	protected CliResponse handleSupportsUnion(CliResponse lResponse) throws IOException {

		// Flag for SQL UNION support.
		final int result;
		try {
			// Taken from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsUnion();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsUnion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsUnion method

	/**
	 * Handle the supportsUnionAll method
	 * 
	 */
	protected CliResponse handleSupportsUnionAll(CliResponse lResponse) throws IOException {

		// Flag for SQL UNION ALL support.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().supportsUnionAll();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute supportsUnionAll is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleSupportsUnionAll method

	/**
	 * Handle the updatesAreDetected method for all 3 result set types
	 * 
	 */
	protected CliResponse handleUpdatesAreDetected(CliResponse lResponse) throws IOException {

		// Three flags from updatesAreDetected, one per result set type, completing the
		// deletes/inserts/updates detection trio.
		final int result1;
		final int result2;
		final int result3;
		try {
			// Forward-only, first.
			result1 = this.getDataArea().getDbConnection().getMetaData().updatesAreDetected(ResultSet.TYPE_FORWARD_ONLY) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-insensitive, second.
			result2 = this.getDataArea().getDbConnection().getMetaData().updatesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;
			// Scroll-sensitive, third.
			result3 = this.getDataArea().getDbConnection().getMetaData().updatesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE) ? BOOLEAN_TRUE : BOOLEAN_FALSE;

		} catch (Throwable ex) {
			// One failure drops all three answers.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute updatesAreDetected is: " + result1 + "," + result2 + "," + result3);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Three ints: 12 bytes.
				vseOut.writeShort(12); // size 12
				vseOut.writeInt(result1);
				vseOut.writeInt(result2);
				vseOut.writeInt(result3);
			}

		});
		return lResponse;

	} // handleUpdatesAreDetected method

	/**
	 * Handle the usesLocalFilePerTable method
	 * 
	 */
	protected CliResponse handleUsesLocalFilePerTable(CliResponse lResponse) throws IOException {

		// Flag for whether the database uses a file for each table.
		final int result;
		try {
			// Answer straight from the driver.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().usesLocalFilePerTable();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute usesLocalFilePerTable is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleUsesLocalFilePerTable method

	/**
	 * Handle the usesLocalFiles method
	 * 
	 */
	protected CliResponse handleUsesLocalFiles(CliResponse lResponse) throws IOException {

		// Flag for whether the database stores tables in local files.
		final int result;
		try {
			// One metadata call.
			final boolean value = this.getDataArea().getDbConnection().getMetaData().usesLocalFiles();
			if (value) {
				result = BOOLEAN_TRUE;
			} else {
				result = BOOLEAN_FALSE;
			}
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute usesLocalFiles is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleUsesLocalFiles method

	/**
	 * Handle the getDatabaseMajorVersion method
	 * 
	 */
	protected CliResponse handleGetDatabaseMajorVersion(CliResponse lResponse) throws IOException {

		// First of the plain-int metadata handlers. Each reads one int, sends it unchanged behind
		// a size of 4, and has no boolean mapping; this one reports the database major version.
		final int result;
		try {
			// The int is stored as returned, with no range check.
			result = this.getDataArea().getDbConnection().getMetaData().getDatabaseMajorVersion();

		} catch (Throwable ex) {
			// Failure gives an error response and no number.
			return new CliResponse(ex);
		}
		// The traced number matches what the client receives.
		this.trc().traceNORMAL("  Attribute getDatabaseMajorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Same object on success.
		return lResponse;

	} // handleGetDatabaseMajorVersion method

	/**
	 * Handle the getDatabaseMinorVersion method
	 * 
	 */
	protected CliResponse handleGetDatabaseMinorVersion(CliResponse lResponse) throws IOException {

		// Database minor version as a plain int; the client pairs it with ID 125 to rebuild the
		// version.
		final int result;
		try {
			// Taken unchanged from metadata.
			result = this.getDataArea().getDbConnection().getMetaData().getDatabaseMinorVersion();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDatabaseMinorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetDatabaseMinorVersion method

	/**
	 * Handle the getDefaultTransactionIsolation method
	 * 
	 */
	protected CliResponse handleGetDefaultTransactionIsolation(CliResponse lResponse) throws IOException {

		// Default isolation level as a java.sql.Connection constant; a database defaulting to
		// REPEATABLE_READ sends 4 then 4.
		final int result;
		try {
			// This is the database default, which can differ from the level
			// CONNATTR_TRANSACTION_ISOLATION reports for the current session.
			result = this.getDataArea().getDbConnection().getMetaData().getDefaultTransactionIsolation();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDefaultTransactionIsolation is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetDefaultTransactionIsolation method

	/**
	 * Handle the getDriverMajorVersion method
	 * 
	 */
	protected CliResponse handleGetDriverMajorVersion(CliResponse lResponse) throws IOException {

		// Driver major version as an int.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getDriverMajorVersion();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDriverMajorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetDriverMajorVersion method

	/**
	 * Handle the getDriverMinorVersion method
	 * 
	 */
	protected CliResponse handleGetDriverMinorVersion(CliResponse lResponse) throws IOException {

		// Driver minor version, paired with ID 128.
		final int result;
		try {
			// Taken from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getDriverMinorVersion();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getDriverMinorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetDriverMinorVersion method

	/**
	 * Handle the getJDBCMajorVersion method
	 * 
	 */
	protected CliResponse handleGetJDBCMajorVersion(CliResponse lResponse) throws IOException {

		// Major JDBC version the driver implements.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getJDBCMajorVersion();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getJDBCMajorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetJDBCMajorVersion method

	/**
	 * Handle the getJDBCMinorVersion method
	 * 
	 */
	protected CliResponse handleGetJDBCMinorVersion(CliResponse lResponse) throws IOException {

		// Minor JDBC version, paired with ID 130.
		final int result;
		try {
			// Answer straight from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getJDBCMinorVersion();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getJDBCMinorVersion is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetJDBCMinorVersion method

	/**
	 * Handle the getMaxBinaryLiteralLength method
	 * 
	 */
	protected CliResponse handleGetMaxBinaryLiteralLength(CliResponse lResponse) throws IOException {

		// First of the limit handlers. In JDBC, zero means no limit or an unknown one, and this
		// code passes zero through without interpreting it.
		final int result;
		try {
			// Maximum hex characters in a binary literal.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxBinaryLiteralLength();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxBinaryLiteralLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxBinaryLiteralLength method

	/**
	 * Handle the getMaxCatalogNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxCatalogNameLength(CliResponse lResponse) throws IOException {

		// Limit on catalog name length in characters; zero is forwarded as is.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxCatalogNameLength();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxCatalogNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxCatalogNameLength method

	/**
	 * Handle the getMaxCharLiteralLength method
	 * 
	 */
	protected CliResponse handleGetMaxCharLiteralLength(CliResponse lResponse) throws IOException {

		// Limit on characters in a character literal.
		final int result;
		try {
			// Taken from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxCharLiteralLength();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxCharLiteralLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxCharLiteralLength method

	/**
	 * Handle the getMaxColumnNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxColumnNameLength(CliResponse lResponse) throws IOException {

		// Limit on column name length.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnNameLength();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnNameLength method

	/**
	 * Handle the getMaxColumnsInGroupBy method
	 * 
	 */
	protected CliResponse handleGetMaxColumnsInGroupBy(CliResponse lResponse) throws IOException {

		// Limit on columns in a GROUP BY clause.
		final int result;
		try {
			// Answer straight from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnsInGroupBy();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnsInGroupBy is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnsInGroupBy method

	/**
	 * Handle the getMaxColumnsInIndex method
	 * 
	 */
	protected CliResponse handleGetMaxColumnsInIndex(CliResponse lResponse) throws IOException {

		// Limit on columns in an index.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnsInIndex();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnsInIndex is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnsInIndex method

	/**
	 * Handle the getMaxColumnsInOrderBy method
	 * 
	 */
	protected CliResponse handleGetMaxColumnsInOrderBy(CliResponse lResponse) throws IOException {

		// Limit on columns in an ORDER BY clause.
		final int result;
		try {
			// Taken from metadata.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnsInOrderBy();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnsInOrderBy is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnsInOrderBy method

	/**
	 * Handle the getMaxColumnsInSelect method
	 * 
	 */
	protected CliResponse handleGetMaxColumnsInSelect(CliResponse lResponse) throws IOException {

		// Limit on columns in a select list.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnsInSelect();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnsInSelect is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnsInSelect method

	/**
	 * Handle the getMaxColumnsInTable method
	 * 
	 */
	protected CliResponse handleGetMaxColumnsInTable(CliResponse lResponse) throws IOException {

		// Limit on columns in a table.
		final int result;
		try {
			// Answer straight from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxColumnsInTable();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxColumnsInTable is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxColumnsInTable method

	/**
	 * Handle the getMaxConnections method
	 * 
	 */
	protected CliResponse handleGetMaxConnections(CliResponse lResponse) throws IOException {

		// Limit on concurrent connections to the database.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxConnections();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxConnections is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxConnections method

	/**
	 * Handle the getMaxCursorNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxCursorNameLength(CliResponse lResponse) throws IOException {

		// Limit on cursor name length.
		final int result;
		try {
			// Taken from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxCursorNameLength();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxCursorNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxCursorNameLength method

	/**
	 * Handle the getMaxIndexLength method
	 * 
	 */
	protected CliResponse handleGetMaxIndexLength(CliResponse lResponse) throws IOException {

		// Limit on the bytes allowed for an index, including all its parts.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxIndexLength();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxIndexLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxIndexLength method

	/**
	 * Handle the getMaxProcedureNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxProcedureNameLength(CliResponse lResponse) throws IOException {

		// Limit on procedure name length.
		final int result;
		try {
			// Answer straight from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxProcedureNameLength();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxProcedureNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxProcedureNameLength method

	/**
	 * Handle the getMaxRowSize method
	 * 
	 */
	protected CliResponse handleGetMaxRowSize(CliResponse lResponse) throws IOException {

		// Limit on bytes in one row; ID 39 tells whether LONG and BLOB columns count toward it.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxRowSize();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxRowSize is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxRowSize method

	/**
	 * Handle the getMaxSchemaNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxSchemaNameLength(CliResponse lResponse) throws IOException {

		// Limit on schema name length.
		final int result;
		try {
			// Taken from metadata.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxSchemaNameLength();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxSchemaNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxSchemaNameLength method

	/**
	 * Handle the getMaxStatementLength method
	 * 
	 */
	protected CliResponse handleGetMaxStatementLength(CliResponse lResponse) throws IOException {

		// Limit on SQL statement length in characters.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxStatementLength();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxStatementLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxStatementLength method

	/**
	 * Handle the getMaxStatements method
	 * 
	 */
	protected CliResponse handleGetMaxStatements(CliResponse lResponse) throws IOException {

		// Limit on statements open at once on one connection.
		final int result;
		try {
			// Answer straight from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxStatements();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxStatements is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxStatements method

	/**
	 * Handle the getMaxTableNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxTableNameLength(CliResponse lResponse) throws IOException {

		// Limit on table name length.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxTableNameLength();
		} catch (Throwable ex) {
			// Failure gives an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxTableNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, 4 bytes.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxTableNameLength method

	/**
	 * Handle the getMaxTablesInSelect method
	 * 
	 */
	protected CliResponse handleGetMaxTablesInSelect(CliResponse lResponse) throws IOException {

		// Limit on tables in a SELECT.
		final int result;
		try {
			// Taken from the driver.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxTablesInSelect();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxTablesInSelect is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxTablesInSelect method

	/**
	 * Handle the getMaxUserNameLength method
	 * 
	 */
	protected CliResponse handleGetMaxUserNameLength(CliResponse lResponse) throws IOException {

		// Limit on user name length.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getMaxUserNameLength();
		} catch (Throwable ex) {
			// Any Throwable becomes an error response.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getMaxUserNameLength is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int follows.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		return lResponse;

	} // handleGetMaxUserNameLength method

	/**
	 * Handle the getResultSetHoldability method
	 * 
	 */
	protected CliResponse handleGetResultSetHoldability(CliResponse lResponse) throws IOException {

		// Default holdability for result sets, sent as the ResultSet constant: 1 for holding
		// cursors over commit, 2 for closing them at commit.
		final int result;
		try {
			// This is the database default from metadata; CONNATTR_HOLDABILITY reports the
			// connection's current setting instead.
			result = this.getDataArea().getDbConnection().getMetaData().getResultSetHoldability();
		} catch (Throwable ex) {
			// Error response on failure.
			return new CliResponse(ex);
		}
		this.trc().traceNORMAL("  Attribute getResultSetHoldability is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// Size 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Same object on success.
		return lResponse;

	} // handleGetResultSetHoldability method

	/**
	 * Handle the getSQLStateType method
	 * 
	 */
	protected CliResponse handleGetSQLStateType(CliResponse lResponse) throws IOException {

		// SQLSTATE convention the driver reports: DatabaseMetaData.sqlStateXOpen is 1, sqlStateSQL
		// is 2, and the int is sent unchanged.
		final int result;
		try {
			// One metadata call.
			result = this.getDataArea().getDbConnection().getMetaData().getSQLStateType();
		} catch (Throwable ex) {
			// Failure gives an error response and no number.
			return new CliResponse(ex);
		}
		// The trace shows the raw constant.
		this.trc().traceNORMAL("  Attribute getSQLStateType is: " + result);

		lResponse.addDataPart(new ICliResponsePart() {

			@Override
			public void send(VseOutputSocket vseOut) throws IOException {

				// One int, so the prefix is 4.
				vseOut.writeShort(4); // size 4
				vseOut.writeInt(result);
			}

		});
		// Last handler; like the rest, it returns the same object on success for execute() to
		// keep.
		return lResponse;

	} // handleGetSQLStateType method

} // class CliRequestGETCONNATTR
