package com.ibm.vse.databasecli.request;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Response parts are only queued here, and their order is the wire order. All JDBC calls happen
 * while queuing, so send() only writes captured values.
 */
public abstract class AbstractEXECUTE extends AbstractCliRequest implements IVseNativeDatatypes {

	public static final String copyright_notice_1 = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Result flags
	protected static final int QUERY          = 0x01;
	/**
	 * The result flags are or-ed together. For example, an empty first query with metadata gives
	 * QUERY | METADATA | EMPTY_RESULT = 0x0D.
	 */
	protected static final int UPDATE         = 0x02;
	protected static final int METADATA       = 0x04;
	protected static final int EMPTY_RESULT   = 0x08;

	// Parameter flags
	protected static final int IS_SQL_NULL    = 0x01;
	protected static final int HAS_DATA       = 0x02;

	/**
	 * IS_PARM_BOUND is tested on incoming parameter flags. Only bound OUT and INOUT parameters are
	 * returned.
	 */
	protected static final int IS_PARM_BOUND  = 0x04;

	// Column metadata flags
	protected static final int IsAutoIncrement     = 0x01;
	/**
	 * The column flags are or-ed per column and sent as a short. For example, signed, searchable
	 * and read-only gives 0x70.
	 */
	protected static final int IsCaseSensitive     = 0x02;
	protected static final int IsCurrency          = 0x04;
	protected static final int IsDefinitelyWritable= 0x08;
	protected static final int IsReadOnly          = 0x10;
	protected static final int IsSearchable        = 0x20;
	protected static final int IsSigned            = 0x40;
	protected static final int IsWritable          = 0x80;

	/**
	 * This holds the OUT parameter being processed, such as "retrieveOUT;parameter=3". It is reset
	 * only after a parameter completes, so it is still set if an exception interrupts one.
	 */
	protected String extraMsg = null;


	/**
	 * This always queues two things: the result description, then either the OUT parameters or a
	 * single zero count.
	 */
	protected void prepareResponse (
		final CliPreparedStatement cps,
		final PreparedStatement ps,
		final boolean hasResultSet,
		final CliResponse newResponse,
		final List<CliPreparedStatement.VseExecParameterData> vseParameterData) throws SQLException, UnsupportedEncodingException {

		trc().traceNORMAL("  Has result set:        " + hasResultSet);
		boolean wasLastResult;

		/* Step (1): If the statement is a SQL query, the result set
	     * description is returned.
	     *
	     * result flags:
	     *              2 bytes - short int
	     * update count:
	     *              4 bytes - int (always 0)
	     * resultset type:
	     *              4 bytes - int
	     * resultset concurrency:
	     *              4 bytes - int
	     *
	     * metadata  - only if not previously sent, otherwise a column count of 0:
	     *             4 bytes: column count
	     * and for each column:
	     *   flags:                 2 bytes
	     *   column display size:   4 bytes
	     *   column type:           4 bytes
	     *   column precision:      4 bytes
	     *   column scale:          4 bytes
	     *   column nullable:       4 bytes
	     *   catalog name:          VSE format
	     *   column label:          VSE format
	     *   column name:           VSE format
	     *   schema name            VSE format
	     *   table name:            VSE format
	     */
		if (hasResultSet) {
			prepareResultSetResponse (cps, ps, newResponse);
			// A query is never treated as the last result, so OUT parameters are not sent
			// alongside a result set.
			wasLastResult = false;

		}

	    /* Step (1a): For an update statement, the update count is
	     * returned.
	     *
	     * result flags:
	     *              2 bytes - short int
	     * update count:
	     *              4 bytes - int
	     * resultset type, resultset concurrency, last result set flag:
	     *              4 bytes - int each, always 0
	     */
		else {
			final short flags = UPDATE;
			// A value of -1 means there is neither an update count nor a result set, so no results
			// remain.
			final int updateCount = ps.getUpdateCount();
			final int lastResutlSetFlag = 0;
			trc().traceNORMAL("  Update count:          " + updateCount);

			newResponse.addDataPart(new ICliResponsePart() {
				@Override
				public void send(VseOutputSocket vseOut) throws IOException {
					vseOut.writeShort(flags);
					vseOut.writeInt (updateCount);
					vseOut.writeInt (0); // rs_type
					vseOut.writeInt (0); // rs_concurrency
					// The last-result-set flag is always 0 in this branch.
					vseOut.writeInt (lastResutlSetFlag);
				}
			});

			/* We mark the was_last_result flag as TRUE so that the
			 * OUT parameters are returned immediately by the code below this.
			 */
			if (updateCount == -1) {
				wasLastResult = true;

			} else {
				wasLastResult = false;
			}

			trc().traceNORMAL("  Was last result:       " + wasLastResult);
		}


		//
		// At this stage both the query and the update case can have out parameters.
		//
		if (wasLastResult && cps.isCallableStatement() && cps.isOutParametersAlreadySent() == false) {
			// OUT values go out at most once per statement. The flag set below stops a second send
			// on later results.
			createOutParameterResponse (cps, newResponse, vseParameterData);
			cps.setOutParametersAlreadySent (true);

		} else {
			// When no OUT parameters are sent, a zero count keeps the trailing field in the
			// layout.
			newResponse.addDataPart (new ICliResponsePart() {
				@Override
				public void send(VseOutputSocket vseOut) throws IOException {
					vseOut.writeInt (0);
				}
			});
		}
	}


	/**
	 * Adds the result set description and, if not yet sent, its metadata to the response.
	 */
	protected void prepareResultSetResponse (
		final CliPreparedStatement cps,
		final PreparedStatement ps,
		final CliResponse newResponse) throws SQLException {

	    /* Send the metadata, that includes column information such as precision.
	     * For prepared statements the metadata is sent only once.
	     */
		final ResultSet rs = ps.getResultSet();

		// This stays null when metadata was already sent. It is read only under the same check
		// further down.
		List<ICliResponsePart> reponsePartList = null;

		if (cps.isResultSetMetadataAlreadySent() == false) {
			reponsePartList = buildResultSetMetaData (rs);

		}

		final int rsType = rs.getType();
		final int rsConc = rs.getConcurrency();

		if (trc().isTrace()) {
			trc().traceNORMAL("  ResultSet type:        " + rsType);
			trc().traceNORMAL("  ResultSet concurrency: " + rsConc);
		}

		// The result set is empty if there is no first row.
		final boolean wasLastResult = (rs.next()) ? false : true;
		cps.setResultSet(rs, wasLastResult);

		short flags = 0;
		if (cps.isResultSetEmpty()) {
			flags |= EMPTY_RESULT;
			trc().traceNORMAL ("  ResultSet is empty.");
		}

		// What have we handled here?
		if (cps.isResultSetMetadataAlreadySent()) {
			flags |= QUERY;

		} else {
			flags |= (QUERY | METADATA);
		}

		final short sendFlags = flags;
		newResponse.addDataPart(new ICliResponsePart() {
			@Override
			public void send(VseOutputSocket vseOut) throws IOException {
				vseOut.writeShort(sendFlags);
				vseOut.writeInt (0); // update count
				vseOut.writeInt (rsType);
				vseOut.writeInt (rsConc);
			}
		});


		// This mirrors the flag choice above, so METADATA is set exactly when column entries
		// follow.
		if (cps.isResultSetMetadataAlreadySent() == false) {
			for (ICliResponsePart p : reponsePartList) {
				newResponse.addDataPart(p);
			}

			// Only prepared statements remember the send. Other statements resend metadata on
			// every execution.
			if (cps.isPreparedStatement()) {
				cps.setResultSetMetadataAlreadySent (true);
			}

		} else {
			// Metadata already sent: column count 0
			final int colCount = 0;
			// This takes the place of the whole column block: a count of 0 with no column entries.
			newResponse.addDataPart (new ICliResponsePart() {
				@Override
				public void send(VseOutputSocket vseOut) throws IOException {
					vseOut.writeInt (colCount);
				}
			});
		}
	}


	/**
	 * Builds the column count and the per-column metadata response parts.
	 * We use this method as part of prepareResultSetResponse().
	 */
	protected List<ICliResponsePart> buildResultSetMetaData (final ResultSet rs) throws SQLException {

		List<ICliResponsePart> reponsePartList = new ArrayList<ICliResponsePart>();
		final ResultSetMetaData rsmd = rs.getMetaData();

		final int colCount = rsmd.getColumnCount();
		trc().traceNORMAL("  Column count:          " + colCount);
		reponsePartList.add(new ICliResponsePart() {
			@Override
			public void send(VseOutputSocket vseOut) throws IOException {
				vseOut.writeInt (colCount);
			}
		});

		for (int i = 0; i < colCount; i++) {
	        /* Note that the column metadata index starts from 1 and
		     * not from 0!
		     */
			final int ix = i + 1;
			trc().traceFINE("  Column " + ix + ":");

			short rsmdFlags0 = 0;

			if (rsmd.isAutoIncrement (ix)) {
				rsmdFlags0 |= IsAutoIncrement;
				trc().traceFINE("    Auto increment");
			}

			if (rsmd.isCaseSensitive (ix)) {
				rsmdFlags0 |= IsCaseSensitive;
				trc().traceFINE("    Case sensitive");
			}

			if (rsmd.isCurrency(ix)) {
				rsmdFlags0 |= IsCurrency;
				trc().traceFINE("    Currency");
			}

			if (rsmd.isDefinitelyWritable(ix)) {
				rsmdFlags0 |= IsDefinitelyWritable;
				trc().traceFINE("    Definitely writable");
			}

			if (rsmd.isReadOnly(ix)) {
				rsmdFlags0 |= IsReadOnly;
				trc().traceFINE("    Read only");
			}

			if (rsmd.isSearchable(ix)) {
				rsmdFlags0 |= IsSearchable;
				trc().traceFINE("    Searchable");
			}

			if (rsmd.isSigned(ix)) {
				rsmdFlags0 |= IsSigned;
				trc().traceFINE("    Signed");
			}

			if (rsmd.isWritable(ix)) {
				rsmdFlags0 |= IsWritable;
				trc().traceFINE("    Writable");
			}

			final short rsmdFlags = rsmdFlags0;
			final int columnDisplaySize = rsmd.getColumnDisplaySize(ix);
			final int columnType = rsmd.getColumnType(ix);
			final int precision = rsmd.getPrecision(ix);
			final int scale = rsmd.getScale(ix);
			final int nullable = rsmd.isNullable(ix);

			// These names may be null, which writeVariableString sends as an empty string.
			final String catalogName = rsmd.getCatalogName(ix);
			final String columnLabel = rsmd.getColumnLabel(ix);
			final String columnName = rsmd.getColumnName(ix);
			final String schemaName = rsmd.getSchemaName(ix);
			final String tableName = rsmd.getTableName(ix);

			if (trc().isTrace()) {
				trc().traceFINE("    Display size:     " + columnDisplaySize);
				trc().traceFINE("    Type:             " + columnType);
				trc().traceFINE("    Precision:        " + precision);
				trc().traceFINE("    Scale:            " + scale);
				trc().traceFINE("    Nullable:         " + nullable);
				trc().traceFINE("    Catalog name:     " + catalogName);
				trc().traceFINE("    Column label:     " + columnLabel);
				trc().traceFINE("    Column name:      " + columnName);
				trc().traceFINE("    Schema name:      " + schemaName);
				trc().traceFINE("    Table name:       " + tableName);
			}

			reponsePartList.add(new ICliResponsePart() {
				@Override
				public void send(VseOutputSocket vseOut) throws IOException {
					vseOut.writeShort(rsmdFlags);
					vseOut.writeInt (columnDisplaySize);
					vseOut.writeInt (columnType);
					vseOut.writeInt (precision);
					vseOut.writeInt (scale );
					vseOut.writeInt (nullable);
					vseOut.writeVariableString(catalogName);
					vseOut.writeVariableString(columnLabel);
					vseOut.writeVariableString(columnName);
					vseOut.writeVariableString(schemaName);
					vseOut.writeVariableString(tableName);
				}
			});
		}

		return reponsePartList;
	}


	// java.sql.SQLXML is looked up lazily by name
	private static Class<?> sqlxml = null;
	private static volatile boolean sqlxml_loaded = false;

	private static boolean isSQLXML (Object obj) {
		try {
			if (! sqlxml_loaded) {
				sqlxml = Class.forName("java.sql.SQLXML");
				sqlxml_loaded = true;
			}

			if (sqlxml == null) {
				return false;
			}
			return sqlxml.isInstance(obj);

		} catch (ClassNotFoundException e) {
			return false;
		}
	}


	// oracle.sql.Datum is looked up lazily by name, the Oracle driver may be absent
	private static Class<?> oracleDatum = null;
	/**
	 * The Oracle class stays optional. Without it on the classpath, isOracleDatum returns false.
	 */
	private static boolean oracleDatum_loaded = false;

	private static boolean isOracleDatum (Object obj) {
		try {
			if (! oracleDatum_loaded) {
				oracleDatum_loaded = true;
				oracleDatum = Class.forName("oracle.sql.Datum");
			}

			if (oracleDatum == null) {
				return false;
			}
			return oracleDatum.isInstance(obj);

		} catch (ClassNotFoundException e) {
			return false;
		}
	}


	// Calls toJdbc() on an oracle.sql.Datum via reflection
	private static Object convertOracleDatumToJDBCType (Object obj) {
		try {
			// Any failure, whether in the lookup or inside toJdbc, surfaces as
			// IllegalArgumentException.
			final Method toJdbc = obj.getClass().getMethod("toJdbc", (Class[]) null);
			return toJdbc.invoke (obj, (Object[]) null);

		} catch (Throwable t) {
			throw new IllegalArgumentException ("Object is not of 'oracle.sql.Datum' class");
		}
	}


	/**
	 * Prepares for send a PARAMETER RESPONSE response for the CALL statement.
	 * The following data is returned:
	 *
	 *   4 bytes - int, number of OUT parameters
	 *   for each parameter:
	 *       4 bytes - parameter index
	 *       1 byte  - flag
	 *       4 bytes - size
	 *       variable length - data
	 */
	protected void createOutParameterResponse (
		final CliPreparedStatement cps,
		final CliResponse newResponse,
		final List<CliPreparedStatement.VseExecParameterData> vseParameterData) throws SQLException, UnsupportedEncodingException {

		// Values are copied into this holder so that send() needs no database access.
		class VseOutParam {
			int paramIx;
			byte flag;
			int byteLen;
			byte[] byteData;
		}

		List<VseOutParam> outParamList = new ArrayList<VseOutParam>();
		trc().traceNORMAL("  OUT Parameter count:   " + vseParameterData.size());

		// The index tracks list position and advances for every entry, including skipped IN
		// parameters, so it matches the JDBC parameter index.
		int parmIx = 1;
		for (CliPreparedStatement.VseExecParameterData vpd : vseParameterData) {
			extraMsg = "retrieveOUT;parameter=" + (parmIx);
			if (trc().isTrace()) {
				trc().traceFINE("  OUT Parameter " + parmIx + ":");
				trc().traceFINE("    Native type:    " + vpd.nativeType);
				trc().traceFINE("    Data len:       " + vpd.paramLen);
				trc().traceFINE("    Option len:     " + vpd.optValBytes.length);
			}

			if (((vpd.flags & IS_PARM_BOUND) > 0) && ((vpd.paramMode == ParameterMetaData.parameterModeOut) ||
				(vpd.paramMode == ParameterMetaData.parameterModeInOut))) {

				Object dbObj = cps.getCallableStatement().getObject (parmIx);
				// A value counts as null if the driver reports wasNull or getObject returns null.
				boolean wasNull = (cps.getCallableStatement().wasNull()) || (dbObj == null);

				// Native types 1 and 8 expect string data
				if ((wasNull == false) && (dbObj != null)) {
					if (((vpd.nativeType == TYPE_STRING) || (vpd.nativeType == TYPE_CSTRING)) &&
						(! (dbObj instanceof String)) &&
						(! (dbObj instanceof Clob)) &&
						(! isSQLXML(dbObj)) &&
						(! dbObj.getClass().isArray()) ) {
						final String originalClassName = dbObj.getClass().getName();
						// For example, an Integer 42 becomes "42" before conversion.
						dbObj = dbObj.toString();
						trc().traceFINE ("    Converted retrieved value into the native type STRING. Data was of class '" + originalClassName + "'");
					}
				}

				// The field size comes from the caller's paramLen, not from the value. A null
				// value sends paramLen zero bytes.
				final byte[] vseFieldData = new byte[vpd.paramLen];

				final byte fieldFlag;
				if (wasNull) {
					// SqlNull
					trc().traceFINE ("    Value is NULL");
					fieldFlag = IS_SQL_NULL;
					Arrays.fill (vseFieldData, (byte) 0);

				} else {
					// Has data
					fieldFlag = 0;
					final Converter c = getDataArea().getConfiguredConverter (vpd.nativeType, vpd.optValBytes);
					trc().traceFINE ("    Value is of class '" + dbObj.getClass().getName() + "'");
					// The converter receives the standard JDBC type, not the Oracle wrapper.
					if (isOracleDatum(dbObj)) {
						dbObj = convertOracleDatumToJDBCType(dbObj);
						trc().traceFINE ("      Converted to '" + dbObj.getClass().getName() + "'");
					}

					// The converter fills the field from offset 0 up to its full length.
					c.convertIntoBytes (dbObj, vseFieldData, 0, vseFieldData.length, null);
				}

				final VseOutParam vop = new VseOutParam();
				vop.paramIx = parmIx;
				vop.flag = fieldFlag;
				vop.byteLen = vseFieldData.length;
				vop.byteData = vseFieldData;
				outParamList.add (vop);
			}

			extraMsg = null;
			parmIx++;
		}

		// How much data to return
		newResponse.addDataPart (new ICliResponsePart() {
			@Override
			public void send(VseOutputSocket vseOut) throws IOException {
				// This counts only the bound OUT and INOUT parameters, which can be fewer than the
				// traced vseParameterData.size().
				vseOut.writeInt (outParamList.size());

				for (VseOutParam vop : outParamList) {
					vseOut.writeInt (vop.paramIx);
					// The flag is 0 when data is present and IS_SQL_NULL for null. byteLen always
					// equals paramLen.
					vseOut.writeByte (vop.flag);
					vseOut.writeInt (vop.byteLen);
					vseOut.writeBytes (vop.byteData);
				}
			}
		});
	}

}
