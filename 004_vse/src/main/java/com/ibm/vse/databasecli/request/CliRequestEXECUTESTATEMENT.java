/*
 * Binds client-sent parameter values to a stored prepared or callable statement and executes it.
 * read() decodes a statement index and one record per parameter. execute() closes any earlier
 * result set, checks the records against the statement's parameter metadata, registers OUT
 * parameters, converts IN values through the data area's configured converter, and runs the
 * statement. The records are kept on the statement, and prepareResponse fills the reply. Any
 * thrown error becomes the response, tagged with the parameter being bound.
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliParameterMetaData;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CliRequestEXECUTESTATEMENT
		extends AbstractEXECUTE
		implements IVseNativeDatatypes {
	public final static String	copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF9 (C) Copyright Example Corp. 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected int statementIndex;
	/** The VseParameterData instances... re-created from the incoming data */
	protected List<CliPreparedStatement.VseExecParameterData> vseParameterData;

	/** Response to send */
	protected CliResponse response = null;


	public void read()
			throws IOException, CliException {
		vseParameterData = new ArrayList<CliPreparedStatement.VseExecParameterData>();

		statementIndex = getVseIn().readInt();
		int paramCount = getVseIn().readInt();
		// Each record holds a 1-byte flag field, a 4-byte native type and a 4-byte length. Data
		// bytes follow only if HAS_DATA is set. Then come an unsigned 16-bit option length and
		// that many option bytes.
		for (int i = 0; i < paramCount; i++) {
			CliPreparedStatement.VseExecParameterData vpd = new CliPreparedStatement.VseExecParameterData();
			vpd.flags = getVseIn().readUnsignedByte();
			vpd.nativeType = getVseIn().readInt();

			vpd.paramLen = getVseIn().readInt();
			// flag 0x02: parameter data follows
			if ((vpd.flags & HAS_DATA) > 0) {
				// With HAS_DATA clear the length is still read, but no data bytes follow it.
				vpd.paramBytes = readParameterBytes(vpd.paramLen);
			} else {
				vpd.paramBytes = null;
			}

			int len = getVseIn().readUnsignedShort();
			vpd.optValBytes = new byte[ len ];
			getVseIn().readFully(vpd.optValBytes);

			vseParameterData.add(vpd);
		}
	}

	/**
	 * Reads exactly len bytes in chunks of at most 8192, so the buffer grows only as bytes arrive
	 * instead of allocating len up front. Example: len 20000 reads 8192, 8192, then 3616. A
	 * negative length is rejected, and zero gives an empty array.
	 */
	private byte[] readParameterBytes(int len)
			throws IOException {
		if (len < 0) {
			throw new IOException("Invalid parameter data length: " + len);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, 8192));
		int remaining = len;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			getVseIn().readFully(chunk);
			bos.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return bos.toByteArray();
	}

	public void execute()
			throws IOException, CliException {
		response = new CliResponse();
		if (! this.isInitialized( response ) || ! this.isDbConnected(response)) return;

		trc().traceNORMAL( "  Statement index:       " +statementIndex);

		CliPreparedStatement cps = getDataArea().getPreparedStatement( statementIndex );
		if (cps == null) {
			response.setCliRc( CliException.EFAIL );
			response.setMsg( "Statement index is not valid: "+statementIndex );
			return;
		}

		// A result set from an earlier run is closed before re-executing. Close errors are ignored
		// and the reference is dropped.
		if (cps.getResultSet() != null) {
			try {
				cps.getResultSet().close();
			} catch (SQLException ex) {
				// ignored
			}
			cps.setResultSet(null, true);
		}

		/***********************************************************************
		* Check count of parameters, that we are allowed to set them at all
		***********************************************************************/
		cps.setOutParametersAlreadySent(false);

		CliParameterMetaData cpmd = cps.getCliParameterMetaData();
		// The counts must match exactly. Example: 3 markers and 2 records give EFAIL before any
		// binding starts.
		if (cpmd.getParameterCount() != vseParameterData.size()) {
			response.setCliRc( CliException.EFAIL );
			response.setMsg( "Count of parameters does not match count of ParameterMetaData." );
			return;
		}

		/*
		 * Check, that for plain statement, no OUT parameters are set!
		 * Fill paramMode:=<CliParameterMetaData.parameterMode> and
		 * paramType:=<CliParameterMetaData.parameterType> to the vseParameterData
		 */
		int x = 1;
		// Metadata positions are 1-based and follow list order. Mode and type are copied into each
		// record for binding and for the response.
		for (CliPreparedStatement.VseExecParameterData vpd : vseParameterData) {
			vpd.paramMode = cpmd.getParameterMode(x);
			vpd.paramType = cpmd.getParameterType(x);

			// When the statement reports isPreparedStatement, OUT and INOUT modes are rejected,
			// because only the callable path below can register them.
			if (cps.isPreparedStatement()) {
				if ((vpd.paramMode == ParameterMetaData.parameterModeOut) || (vpd.paramMode == ParameterMetaData.parameterModeInOut)) {
					response.setCliRc( CliException.EFAIL );
					response.setMsg( "Parameter mode is OUT for a parameter of a STATEMENT, index=" +x );
					return;
				}
			}
			x++;
		}

		try {

			/***********************************************************************
			* Set parameters
			***********************************************************************/
			
			trc().traceNORMAL("  Parameter count:       " + cpmd.getParameterCount());
			int parmIx = 1;
			for (CliPreparedStatement.VseExecParameterData vpd : vseParameterData) {
				if (trc().isTrace()) {
					trc().traceFINE("  Parameter " + parmIx+":");
					trc().traceFINE("    Native type:    " + vpd.nativeType);
					trc().traceFINE("    Data len:       " + vpd.paramLen);
					trc().traceFINE("    Option len:     " + vpd.optValBytes.length);
				}
						
				// This names the parameter being bound, so an error thrown while binding reports
				// its position. It is reset to null after each parameter, so errors from execution
				// carry no position.
				extraMsg = "prepare;parameter="+parmIx;
				/*
				 * Register OUT type for OUT parameter (only possible for CallableStatements ...)
				 */
				if ((vpd.paramMode == ParameterMetaData.parameterModeOut) || (vpd.paramMode == ParameterMetaData.parameterModeInOut)) {
					trc().traceFINE("    Register as OUT parameter");
					// INOUT parameters are registered here and also bound below.
					cps.getCallableStatement().registerOutParameter(parmIx, vpd.paramType);
				}
				/*
				 * Set value for parameter
				 */
				if ((vpd.paramMode == ParameterMetaData.parameterModeIn) || (vpd.paramMode == ParameterMetaData.parameterModeInOut) || (vpd.paramMode == ParameterMetaData.parameterModeUnknown)) {
					// flag 0x01: value is NULL
					if ((vpd.flags & IS_SQL_NULL) > 0) {
						trc().traceFINE("    Value is NULL");
						// The SQL type for setNull comes from the statement metadata, not from the
						// client's native type.
						cps.getPreparedStatement().setNull(parmIx, cps.getCliParameterMetaData().getParameterType(parmIx));
					} else {
						// first we need to get an matching converter ...
						Converter c= this.getDataArea().getConfiguredConverter(vpd.nativeType, vpd.optValBytes);

						// then we "read back" - but with the possibility of just handling -this-Object
						Object o = c.convertFromBytes(vpd.paramBytes,0, vpd.paramBytes.length, null);
						trc().traceFINE("    Value is of class '" +o.getClass().getName()+ "'");

						// store, yieee!
						cps.getPreparedStatement().setObject(parmIx, o);
					}
				}
				extraMsg = null;
				parmIx++;
			} // for-loop for parameters

			// Store for parametrized response
			cps.setVseParameterData(vseParameterData);
			/*
			 * All set parameters, let's execute!
			 */
			PreparedStatement ps = cps.getPreparedStatement();
			
			// The result is built in a separate response object and assigned only after
			// prepareResponse returns without throwing.
			boolean hasResultSet = ps.execute();
			CliResponse newResponse = new CliResponse();
			this.prepareResponse(cps, ps, hasResultSet, newResponse, vseParameterData);
			response = newResponse;

		} catch (Throwable ex) {
			response = new CliResponse(ex);
			response.setExtraMsg(extraMsg);
			return;
		}
	}

	public void respond()
			throws IOException, CliException {
		response.send(getVseOut());
	}
}
