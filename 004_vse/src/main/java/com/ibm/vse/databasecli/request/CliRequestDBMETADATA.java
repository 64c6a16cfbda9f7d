/*
 * Serves one database-metadata request from a VSE client: read takes an integer option from the
 * input socket, execute maps it to one of twenty-one JDBC DatabaseMetaData queries, and respond
 * writes the resulting CliResponse to the output socket, so the three must run in that order on
 * the same instance. Each handler reads its own parameters from the input and turns empty strings
 * into null. It runs its query on the data area's connection only when the initialization and
 * connection checks pass, and hands the ResultSet to commonProcessResultSet. That method registers
 * the result set as a statement in the data area and adds the statement's index and holdability to
 * the response. A failure during the query or registration replaces the response with one built
 * from the exception.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.PreparedStatementDummy;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The request responsible for different functions on database level
 *
 */
public class CliRequestDBMETADATA extends AbstractEXECUTE
                                  implements IVseNativeDatatypes {

    public static final String copyright_notice = "Licensed Materials - Property of Contoso 5686-CF9 (C) Copyright Contoso Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Corp.";

    /**
     * Option codes as sent by the client and read in read. Each value from 1 to 21 selects one
     * case in execute and so one DatabaseMetaData call. Any other value, such as 0 or 22, falls to
     * the default branch and yields an EPROTO response.
     */
    static final int DBMETADATA_ATTRIBUTES = 1;
    static final int DBMETADATA_BESTROWIDENT = 2;
    static final int DBMETADATA_CATALOGS = 3;
    static final int DBMETADATA_COLUMNPRIV = 4;
    static final int DBMETADATA_COLUMNS = 5;
    static final int DBMETADATA_CROSSREF = 6;
    static final int DBMETADATA_EXPKEYS = 7;
    static final int DBMETADATA_IMPKEYS = 8;
    static final int DBMETADATA_INDEXINFO = 9;
    static final int DBMETADATA_PRIMKEYS = 10;
    static final int DBMETADATA_PROCCOLUMNS = 11;
    static final int DBMETADATA_PROCEDURES = 12;
    static final int DBMETADATA_SCHEMAS = 13;
    static final int DBMETADATA_SUPERTABLES = 14;
    static final int DBMETADATA_SUPERTYPES = 15;
    static final int DBMETADATA_TABLEPRIV = 16;
    static final int DBMETADATA_TABLES = 17;
    static final int DBMETADATA_TABLETYPES = 18;
    static final int DBMETADATA_TYPEINFO = 19;
    static final int DBMETADATA_UDTS = 20;
    static final int DBMETADATA_VERSCOLUMNS = 21;

    // fields
    protected int option;

    /**
     * Response built by execute and sent by respond. It stays null until execute runs, so respond
     * depends on execute having been called first. A handler may return a different instance than
     * the one execute created, and execute stores whatever it returns.
     */
    protected CliResponse response = null;

    /**
     * Constructor method
     */
    public CliRequestDBMETADATA() {
        super();
    }

    /**
     * Reads only the option code. The parameters that follow it on the input depend on the option
     * and are read inside execute by the chosen handler, so the input must still be positioned
     * right after the option when execute starts.
     */
    public void read() throws IOException, CliException {
        option = getVseIn().readInt();
    }

    /**
     * Creates a fresh response, then dispatches on the option read earlier. Each handler receives
     * that response and returns either the same object filled with the result set description or a
     * new response carrying an error, and the field takes whichever comes back.
     */
    public void execute() throws IOException, CliException {
        response = new CliResponse();
        switch (option) {
            // Every case traces the chosen metadata call before invoking its handler, so the trace
            // names the option even when the handler later fails.
            case DBMETADATA_ATTRIBUTES:
                trc().traceNORMAL("  Option is: getAttributes");
                response = handleGetAttributes(response);
                break;
            case DBMETADATA_BESTROWIDENT:
                trc().traceNORMAL("  Option is: getBestRowIdentifier");
                response = handleGetBestRowIdentifier(response);
                break;
            case DBMETADATA_CATALOGS:
                trc().traceNORMAL("  Option is: getCatalogs");
                response = handleGetCatalogs(response);
                break;
            case DBMETADATA_COLUMNPRIV:
                trc().traceNORMAL("  Option is: getColumnPrivileges");
                response = handleGetColumnPrivileges(response);
                break;
            case DBMETADATA_COLUMNS:
                trc().traceNORMAL("  Option is: getColumns");
                response = handleGetColumns(response);
                break;
            case DBMETADATA_CROSSREF:
                trc().traceNORMAL("  Option is: getCrossReference");
                response = handleGetCrossReference(response);
                break;
            case DBMETADATA_EXPKEYS:
                trc().traceNORMAL("  Option is: getExportedKeys");
                response = handleGetExportedKeys(response);
                break;
            case DBMETADATA_IMPKEYS:
                trc().traceNORMAL("  Option is: getImportedKeys");
                response = handleGetImportedKeys(response);
                break;
            case DBMETADATA_INDEXINFO:
                trc().traceNORMAL("  Option is: getIndexInfo");
                response = handleGetIndexInfo(response);
                break;
            case DBMETADATA_PRIMKEYS:
                trc().traceNORMAL("  Option is: getPrimaryKeys");
                response = handleGetPrimaryKeys(response);
                break;
            case DBMETADATA_PROCCOLUMNS:
                trc().traceNORMAL("  Option is: getProcedureColumns");
                response = handleGetProcedureColumns(response);
                break;
            case DBMETADATA_PROCEDURES:
                trc().traceNORMAL("  Option is: getProcedures");
                response = handleGetProcedures(response);
                break;
            case DBMETADATA_SCHEMAS:
                trc().traceNORMAL("  Option is: getSchemas");
                response = handleGetSchemas(response);
                break;
            case DBMETADATA_SUPERTABLES:
                trc().traceNORMAL("  Option is: getSuperTables");
                response = handleGetSuperTables(response);
                break;
            case DBMETADATA_SUPERTYPES:
                trc().traceNORMAL("  Option is: getSuperTypes");
                response = handleGetSuperTypes(response);
                break;
            case DBMETADATA_TABLEPRIV:
                trc().traceNORMAL("  Option is: getTablePrivileges");
                response = handleGetTablePrivileges(response);
                break;
            case DBMETADATA_TABLES:
                trc().traceNORMAL("  Option is: getTables");
                response = handleGetTables(response);
                break;
            case DBMETADATA_TABLETYPES:
                trc().traceNORMAL("  Option is: getTableTypes");
                response = handleGetTableTypes(response);
                break;
            case DBMETADATA_TYPEINFO:
                trc().traceNORMAL("  Option is: getTypeInfo");
                response = handleGetTypeInfo(response);
                break;
            case DBMETADATA_UDTS:
                trc().traceNORMAL("  Option is: getUDTs");
                response = handleGetUDTs(response);
                break;
            case DBMETADATA_VERSCOLUMNS:
                trc().traceNORMAL("  Option is: getVersionColumns");
                response = handleGetVersionColumns(response);
                break;
            // An unknown option reads nothing further from the input and sets a protocol error
            // code with the offending value in the message, for example 'Unknown option: 42'.
            default:
                response.setCliRc(CliException.EPROTO);
                response.setMsg("Unknown option: " + option);
                return;
        }
    }

    /**
     * Writes whatever execute left in the field, whether data or an error built from a caught
     * exception, to the output socket.
     */
    public void respond() throws IOException, CliException {
        response.send(getVseOut());
    }

    /**
     * Reads catalog, schema pattern, type name pattern and attribute name pattern in that order,
     * then asks the connection's metadata for matching attributes of user-defined types. All four
     * strings are read before the checks, so they are consumed from the input even when a check
     * fails and the passed response is returned as is.
     */
    protected CliResponse handleGetAttributes(CliResponse lResponse)
                                              throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String typeNamePattern = normalizeStr(getVseIn().readString());
        String attributeNamePattern =
                                    normalizeStr(getVseIn().readString());
        // The connection check runs only when the initialization check returns true, because &&
        // short-circuits; both checks receive the response.
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getAttributes: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; typeNamePattern=" + typeNamePattern +
                              "; attributeNamePattern=" +
                              attributeNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getAttributes(catalog,
                                                                                schemaPattern,
                                                                                typeNamePattern,
                                                                                attributeNamePattern);
                // On success the same response object that came in is returned, now carrying the
                // data part with the statement index and holdability followed by whatever
                // prepareResponse added.
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                // Catching Throwable here discards the passed response, including any data part
                // commonProcessResultSet already added, and returns a new response built from the
                // exception. If commonProcessResultSet failed inside its guarded block, it has
                // already removed its registered statement and closed the result set.
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table, then two integers. The scope value is passed through
     * unchanged, and the second integer becomes the nullable flag: 0 gives false, while 1 or -3
     * gives true.
     */
    protected CliResponse handleGetBestRowIdentifier(CliResponse lResponse)
                                                     throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        int scope = getVseIn().readInt();
        boolean nullable = getVseIn().readInt() != 0 ? true : false;
        // The flags are traced after conversion, so the trace shows true or false rather than the
        // integers received.
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getBestRowIdentifier: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table +
                              "; scope=" + scope + "; nullable=" +
                              nullable);

            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getBestRowIdentifier(catalog,
                                                                                       schema,
                                                                                       table,
                                                                                       scope,
                                                                                       nullable);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Takes no parameters from the input, so for this option nothing follows the option code.
     */
    protected CliResponse handleGetCatalogs(CliResponse lResponse)
                                            throws IOException {
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getCatalogs();
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table as exact names, plus a column name pattern. Only the last
     * one is a pattern in the DatabaseMetaData sense, where % and _ act as wildcards.
     */
    protected CliResponse handleGetColumnPrivileges(CliResponse lResponse)
                                                    throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        String columnNamePattern =
                                 normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getColumnPrivileges: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table +
                              "; columnNamePattern=" + columnNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getColumnPrivileges(catalog,
                                                                                      schema,
                                                                                      table,
                                                                                      columnNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema pattern, table name pattern and column name pattern. Because
     * normalizeStr turns an empty string into null, sending an empty schema pattern asks JDBC not
     * to narrow by schema at all. That differs from a pattern that matches no schema.
     */
    protected CliResponse handleGetColumns(CliResponse lResponse)
                                           throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String tableNamePattern = normalizeStr(getVseIn().readString());
        String columnNamePattern =
                                 normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getColumns: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; tableNamePattern=" + tableNamePattern +
                              "; columnNamePattern=" + columnNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getColumns(catalog,
                                                                             schemaPattern,
                                                                             tableNamePattern,
                                                                             columnNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads six strings: first the catalog, schema and table of the primary-key table, then those
     * of the foreign-key table. They are passed in the same order to getCrossReference, so
     * swapping the two triples on the client queries the reverse relationship.
     */
    protected CliResponse handleGetCrossReference(CliResponse lResponse)
                                                  throws IOException {
        String primaryCatalog = normalizeStr(getVseIn().readString());
        String primarySchema = normalizeStr(getVseIn().readString());
        String primaryTable = normalizeStr(getVseIn().readString());
        String foreignCatalog = normalizeStr(getVseIn().readString());
        String foreignSchema = normalizeStr(getVseIn().readString());
        String foreignTable = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getCrossReference: primaryCatalog=" +
                              primaryCatalog + "; primarySchema=" +
                              primarySchema + "; primaryTable=" +
                              primaryTable + "; foreignCatalog=" +
                              foreignCatalog + "; foreignSchema=" +
                              foreignSchema + "; foreignTable=" +
                              foreignTable);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getCrossReference(primaryCatalog,
                                                                                    primarySchema,
                                                                                    primaryTable,
                                                                                    foreignCatalog,
                                                                                    foreignSchema,
                                                                                    foreignTable);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table naming the table whose primary key is referenced. It returns
     * the foreign key columns of other tables that refer to that key.
     */
    protected CliResponse handleGetExportedKeys(CliResponse lResponse)
                                                throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getExportedKeys: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getExportedKeys(catalog,
                                                                                  schema,
                                                                                  table);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Takes the same three parameters as the exported-keys handler, but getImportedKeys lists the
     * primary key columns that the given table's foreign keys refer to.
     */
    protected CliResponse handleGetImportedKeys(CliResponse lResponse)
                                                throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getImportedKeys: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getImportedKeys(catalog,
                                                                                  schema,
                                                                                  table);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table, then two integers turned into flags. A non-zero first value
     * limits the result to unique indexes, and a non-zero second value allows approximate values.
     * For inputs 0 and 1, unique is false and approximate is true.
     */
    protected CliResponse handleGetIndexInfo(CliResponse lResponse)
                                             throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        boolean unique = getVseIn().readInt() != 0 ? true : false;
        boolean approximate = getVseIn().readInt() != 0 ? true : false;
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getIndexInfo: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table +
                              "; unique=" + unique + "; approximate=" +
                              approximate);

            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getIndexInfo(catalog,
                                                                               schema,
                                                                               table,
                                                                               unique,
                                                                               approximate);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table and returns the primary key columns of that table. The table
     * name is an exact name, not a pattern.
     */
    protected CliResponse handleGetPrimaryKeys(CliResponse lResponse)
                                               throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getPrimaryKeys: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getPrimaryKeys(catalog,
                                                                                 schema,
                                                                                 table);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads four strings in the order catalog, schema pattern, procedure name pattern, column name
     * pattern, which matches the parameter order of getProcedureColumns.
     */
    protected CliResponse handleGetProcedureColumns(CliResponse lResponse)
                                                    throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String procedureNamePattern =
                                    normalizeStr(getVseIn().readString());
        String columnNamePattern =
                                 normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getProcedureColumns: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; procedureNamePattern=" +
                              procedureNamePattern +
                              "; columnNamePattern=" + columnNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getProcedureColumns(catalog,
                                                                                      schemaPattern,
                                                                                      procedureNamePattern,
                                                                                      columnNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema pattern and procedure name pattern. This is the procedure-columns
     * input without the trailing column pattern, so a client sending a fourth string for this
     * option would leave it unread on the input.
     */
    protected CliResponse handleGetProcedures(CliResponse lResponse)
                                              throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String procedureNamePattern =
                                    normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getProcedures: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; procedureNamePattern=" +
                              procedureNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getProcedures(catalog,
                                                                                schemaPattern,
                                                                                procedureNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Uses the no-argument getSchemas, so no schema filter can be supplied and nothing is read
     * after the option code.
     */
    protected CliResponse handleGetSchemas(CliResponse lResponse)
                                           throws IOException {
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getSchemas();
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema pattern and table name pattern for getSuperTables, which reports the
     * direct supertable of each matching table.
     */
    protected CliResponse handleGetSuperTables(CliResponse lResponse)
                                               throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String tableNamePattern = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getSuperTables: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; tableNamePattern=" + tableNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getSuperTables(catalog,
                                                                                 schemaPattern,
                                                                                 tableNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema pattern and type name pattern and lists the direct supertypes of
     * matching user-defined types.
     */
    protected CliResponse handleGetSuperTypes(CliResponse lResponse)
                                              throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String typeNamePattern = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getSuperTypes: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; typeNamePattern=" + typeNamePattern);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getSuperTypes(catalog,
                                                                                schemaPattern,
                                                                                typeNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads the same three strings in the same order as the supertables handler and returns the
     * access rights granted on each matching table.
     */
    protected CliResponse handleGetTablePrivileges(CliResponse lResponse)
                                                   throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String tableNamePattern = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getTablePrivileges: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; tableNamePattern=" + tableNamePattern);

            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getTablePrivileges(catalog,
                                                                                     schemaPattern,
                                                                                     tableNamePattern);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }
    
    /**
     * Reads catalog, schema pattern, table name pattern and a semicolon-separated list of table
     * types. The list is turned into the String array that getTables expects.
     */
    protected CliResponse handleGetTables(CliResponse lResponse) throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String tableNamePattern = normalizeStr(getVseIn().readString());
        String typesListStr = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            String[] inpTypesList;
            // There are three cases. An empty string on the wire has already been made null by
            // normalizeStr, meaning no type filter. A string of only blanks leaves normalizeStr as
            // an empty string and becomes an empty array. Anything else is split.
            if (typesListStr != null) {
                if (typesListStr.length() == 0) {
                    inpTypesList = new String[] {  };
                } else {
                    // Splitting on ';' and trimming each element turns 'TABLE; VIEW' into the
                    // elements TABLE and VIEW. String.split drops trailing empty elements, so
                    // 'TABLE;' yields one element, while 'TABLE;;VIEW' keeps an empty middle
                    // element.
                    inpTypesList = typesListStr.split(";");
                    for (int x = 0; x < inpTypesList.length; x++) {
                        String s = inpTypesList[x];
                        inpTypesList[x] = s.trim();
                    }
                }
            } else {
                // A null array makes getTables return tables of every type.
                inpTypesList = null;
            }

            // The trace shows the normalized list string as received, not the parsed array.
            trc().traceNORMAL("  getTables: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; tableNamePattern=" + tableNamePattern +
                              "; typesList=" + typesListStr);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getTables(catalog,
                                                                            schemaPattern,
                                                                            tableNamePattern,
                                                                            inpTypesList);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    protected CliResponse handleGetTableTypes(CliResponse lResponse)
                                              throws IOException {
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getTableTypes();
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    protected CliResponse handleGetTypeInfo(CliResponse lResponse)
                                            throws IOException {
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getTypeInfo();
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }
    /**
     * Reads catalog, schema pattern, type name pattern and a semicolon-separated list of integer
     * type codes, then parses the list into the int array that getUDTs takes. It declares
     * CliException for a list element that is not a number.
     */
    protected CliResponse handleGetUDTs(CliResponse lResponse) throws IOException,
                                                                      CliException {
        String catalog = normalizeStr(getVseIn().readString());
        String schemaPattern = normalizeStr(getVseIn().readString());
        String typeNamePattern = normalizeStr(getVseIn().readString());
        String typesListStr = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            int[] inpTypesList;
            if (typesListStr != null) {
                if (typesListStr.length() == 0) {
                    // As in handleGetTables, only a blanks-only list reaches this branch, since an
                    // empty one was already made null.
                    inpTypesList = new int[] {  };
                } else {
                    // Elements are not trimmed before parsing, and Integer.parseInt rejects
                    // blanks. So '1;2' yields {1, 2}, while '1; 2' fails on element 2.
                    String[] tmpInpTypesList = typesListStr.split(";");
                    inpTypesList = new int[tmpInpTypesList.length];
                    for (int x = 0; x < tmpInpTypesList.length; x++) {
                        String s = tmpInpTypesList[x];
                        try {
                            inpTypesList[x] = Integer.parseInt(s);
                        }
                        catch (NumberFormatException ex) {
                            // The message counts elements from one, so x = 1 reports 'Element 2'.
                            // This exception is thrown outside the try block below, so it is not
                            // turned into a response here. It propagates out of the handler and
                            // out of execute, and the field keeps the empty response execute
                            // created.
                            throw new CliException(CliException.EFAIL,
                                                   "Element " + (x + 1) +
                                                   " of types list parameter is not a number: '" +
                                                   s + "'");
                        }
                    }
                }
            } else {
                // A null array lets getUDTs return user-defined types of every kind.
                inpTypesList = null;
            }
            trc().traceNORMAL("  getUDTs: catalog=" + catalog +
                              "; schemaPattern=" + schemaPattern +
                              "; typeNamePattern=" + typeNamePattern +
                              "; typesList=" + typesListStr);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getUDTs(catalog,
                                                                          schemaPattern,
                                                                          typeNamePattern,
                                                                          inpTypesList);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Reads catalog, schema and table and returns the columns that are updated automatically when
     * any value in a row changes.
     */
    protected CliResponse handleGetVersionColumns(CliResponse lResponse)
                                                  throws IOException {
        String catalog = normalizeStr(getVseIn().readString());
        String schema = normalizeStr(getVseIn().readString());
        String table = normalizeStr(getVseIn().readString());
        if (isInitialized(lResponse) && isDbConnected(lResponse)) {
            trc().traceNORMAL("  getVersionColumns: catalog=" + catalog +
                              "; schema=" + schema + "; table=" + table);
            try {
                ResultSet rs =
                    getDataArea().getDbConnection().getMetaData().getVersionColumns(catalog,
                                                                                    schema,
                                                                                    table);
                commonProcessResultSet(lResponse, rs);
                return lResponse;
            } catch (Throwable ex) {
                return new CliResponse(ex);
            }
        }
        return lResponse;
    }

    /**
     * Maps the empty string to null, which DatabaseMetaData reads as not filtering on that
     * criterion, and trims every other string. The length test runs before trimming, so '  '
     * becomes '' rather than null, and ' ABC ' becomes 'ABC'. The input must not be null, since
     * length is called on it directly.
     */
    protected String normalizeStr(String inp) {
        //-----------------------------
        // if string is empty --> set value to null, otherwise trim
        //-----------------------------------------------------
        if (inp.length() == 0) {
            return null;
        } else {
            // Trimming applies only to the ends, so embedded blanks such as those in 'MY TABLE'
            // are kept.
            return inp.trim();
        }
    }
    
    /**
     * Registers the metadata result set so the rest of the response logic can treat it like a
     * statement's result. The result set is wrapped in a PreparedStatementDummy, which is wrapped
     * in a CliPreparedStatement and stored in the data area. The index the data area returns
     * identifies it in the response.
     */
    protected void commonProcessResultSet(CliResponse lResponse,
            ResultSet rs) throws SQLException,
                                 UnsupportedEncodingException {
        
        // The two wrappers give prepareResponse below the CliPreparedStatement and statement pair
        // it takes, even though the rows come from a metadata call.
        PreparedStatementDummy ps = new PreparedStatementDummy(rs);
        final CliPreparedStatement cps = new CliPreparedStatement(ps);
        // Registration happens before the guarded block. From here on the data area holds the
        // entry, and it must be released if anything below fails.
        final int statementIndex = getDataArea().addPreparedStatement(cps);
        trc().traceNORMAL("  New statement index for the dummy statement is: " +
                          statementIndex);

        // Holdability is taken from DatabaseMetaData, not from rs itself. If this call or
        // prepareResponse throws, the statement registered above is removed and rs is closed.
        boolean prepared = false;
        try {
        final int rsHoldability =
            getDataArea().getDbConnection().getMetaData().getResultSetHoldability();
        trc().traceNORMAL("  ResultSet holdability from DatabaseMetaData is: " +
                          rsHoldability);
        // The data part is queued, not written here; its send runs only when the response is sent.
        // It writes the statement index followed by the holdability, each as an int. For example,
        // index 3 and holdability 1 put the ints 3 and 1 on the wire.
        lResponse.addDataPart(new ICliResponsePart() {
                    public void send(VseOutputSocket vseOut)
                              throws IOException {
                        vseOut.writeInt(statementIndex);
                        vseOut.writeInt(rsHoldability);
                    }
                });
        
        // prepareResponse receives the same response with the flag set to true and the
        // CliPreparedStatement's parameter data, so anything it adds follows the index and
        // holdability part.
        prepareResponse(cps, ps, true, lResponse,
                        cps.getVseParameterData());
        // Set only after prepareResponse returns normally. Any exception before this line leaves
        // it false, so the finally block undoes the registration while the exception continues to
        // the handler's catch.
        prepared = true;
        } finally {
            if (!prepared) {
                // Removing the entry by the index obtained above keeps the data area from holding
                // a statement whose response the handler will replace with an error.
                getDataArea().removePreparedStatement(statementIndex);
                try {
                    // Closing is attempted in its own try so that a failure to close is only
                    // traced and does not replace the exception already propagating.
                    rs.close();
                } catch (SQLException closeEx) {
                    trc().traceNORMAL("  Closing the result set failed: " + closeEx);
                }
            }
        }
    }
    
}
