/*
 * Handles a positioned-cursor request on an open result set. read() parses the statement index,
 * operation code, target row and a list of column values from the VSE input. execute() finds the
 * prepared statement's result set and dispatches to refresh, update, delete or insert a row.
 * respond() then sends the resulting CliResponse. The parsed columns live in colDataList and the
 * response in the response field, so read() must run before execute(), and execute() before
 * respond().
 */
package com.ibm.vse.databasecli.request;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CliRequestSETPOS extends AbstractCliRequest implements
		IVseNativeDatatypes {

	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved." 
		+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" 
		+ " ADP Schedule Contract with IBM Corp.";

	/**
	 * Operation codes sent by the client; execute() answers any other value with EPROTO.
	 */
	protected static final int SETPOS_REFRESH = 1;
	protected static final int SETPOS_UPDATE = 2;
	protected static final int SETPOS_DELETE = 3;
	protected static final int SETPOS_INSERT = 4;
	
	/**
	 * Bit in a column's flag byte marking an SQL NULL; when it is set, the column's data bytes are
	 * ignored.
	 */
	protected static final int FIELD_IS_NULL = 1;

	protected int statementIndex;
	protected int operation;
	protected int rowNumber;
	
	/**
	 * One column value as received; colIndex is passed straight to the ResultSet update methods,
	 * so it follows JDBC numbering starting at 1.
	 */
	class ColData {
		int colIndex;
		int nativeType;
		int colFlags;
		byte[] colData;
		/**
		 * Optional type info that is combined with nativeType to pick a converter; it is an empty
		 * array when its length is zero.
		 */
		byte[] optValBytes;
	}
	
	/**
	 * Filled by read(); only UPDATE and INSERT use it.
	 */
	protected final List<ColData> colDataList = new ArrayList<ColData>();
	/**
	 * Stays null until execute() runs.
	 */
	protected CliResponse response = null;

	/*
	 * Cli request flow
	 * ! Send request
	 *  Statement index                 4    <nnn>
	 *  Operation                       4    <nnn>
	 *  Row number                      4    <nnn>
	 *  Col count                       4    <nnn>
	 *  Column data
	 * !  Column index                  4    <nnn>
	 * !  Data type                     4    <nnn>
	 * !  Data size                     4    <nnn>
	 * !  Flags                         1    <nn>
	 * !  Data                    <data size> 
	 * !  Optional type info size       2    <nn>
	 * !  Optional type info      <opt ty sz> 
	 * ! Send back connection response: 
	 */

    /*
     * This method can be overridden to read the input data of a CLI request from
     * the VSE client using vseIn. It is always called before execute().
     */
	@Override
	public void read() throws IOException, CliException {

		statementIndex = getVseIn().readInt();
		operation = getVseIn().readInt();
		rowNumber = getVseIn().readInt();
		
		// A zero or negative count skips the loop and leaves colDataList empty.
		int colCount = getVseIn().readInt();

		if (trc().isTrace()) {
			trc().traceNORMAL("  Statement index:       " + statementIndex);
			trc().traceNORMAL("  Operation:          " + operation);
			trc().traceNORMAL("  Row number:         " + rowNumber);
		}

		for (int x = 0; x < colCount; x++) {

			ColData cd = new ColData();
			
			cd.colIndex					= getVseIn().readInt();
			cd.nativeType				= getVseIn().readInt();
			int dataLen					= getVseIn().readInt();
			
			cd.colFlags					= getVseIn().readUnsignedByte();
			
			cd.colData = readData(dataLen);
			
			// The length is an unsigned two-byte value, so between 0 and 65535.
			int optValLen				= getVseIn().readUnsignedShort();
			cd.optValBytes = new byte[optValLen];
			getVseIn().readFully(cd.optValBytes);

			colDataList.add(cd);
		}
	}

	/**
	 * Reads exactly len bytes in chunks of at most 8192, so a large declared length is not
	 * allocated up front; for example, len 20000 reads 8192, 8192, then 3616. A zero length
	 * returns an empty array, and a negative length throws.
	 */
	private byte[] readData(int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid data length: " + len);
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

	
	@Override
    /**
     * This method can be overridden to execute the action that should be
     * performed by the CLI with regard to this request.
     */
    public void execute() throws IOException, CliException {

    	response = new CliResponse();

        // Each check fills in the response itself when it fails, so execute() only has to return.
        if (!isInitialized(response)) { return; }
		if (!isDbConnected(response)) { return; }

		// Null when the index names no prepared statement.
		CliPreparedStatement cps = getDataArea().getPreparedStatement(statementIndex);
  		if (cps == null) {
			response.setCliRc(CliException.EFAIL);
			response.setMsg("Statement index is not valid: " + statementIndex);
			return;
		}

  		// Only a statement with an open result set can be positioned.
  		final ResultSet rs = cps.getResultSet();
  		
  		if (rs == null) {
        	response.setCliRc(CliException.EFAIL);
        	response.setMsg("Statement has no active cursor.");
        	return;
  		}
  		
	    try {
    		switch (operation) {

	    		case SETPOS_REFRESH: {
	    			
	    			trc().traceNORMAL("  Operation: REFRESH");
	    			processREFRESH(rowNumber, rs);
	    			
	    			break;
	    		}
	    		
	    		case SETPOS_UPDATE: {
	    			
	    			trc().traceNORMAL("  Operation: UPDATE");
	    			processUPDATE(rowNumber, colDataList, rs);
	    			
	    			break;
	    		}
	    		
	    		case SETPOS_DELETE: {
	    			
	    			trc().traceNORMAL("  Operation: DELETE");
	    			processDELETE(rowNumber, rs);
	    			
	    			break;
	    		}
	    		
	    		case SETPOS_INSERT: {
	    			
	    			trc().traceNORMAL("  Operation: INSERT");
	    			processINSERT(rowNumber, colDataList, rs);
	    			
	    			break;
	    		}
	    		
		    	default : {
		    		
		        	response.setCliRc(CliException.EPROTO);
		        	response.setMsg("Unknown operation: " + operation);
	
			    	break;
		    	}
    		}

    	} catch (Throwable ex) {
    		
			// Any failure, such as an SQL or conversion error, replaces the response with one
			// built from the exception, so respond() still has something to send.
			response = new CliResponse(ex);
        	return;
    	}
    }
	
	protected void processREFRESH(
			int row,
			ResultSet rs) throws SQLException {
		
  		// The cursor is repositioned only when it is not already on the requested row.
  		if (rs.getRow() != row) {
  			rs.absolute(row);
  		}
				
		// Reloads the current row's values from the database.
		rs.refreshRow();
	}

	protected void processDELETE(
			int row,
			ResultSet rs) throws SQLException {
  		if (rs.getRow() != row) {
  			rs.absolute(row);
  		}
		rs.deleteRow();
	}

	/**
	 * The row argument is not used here; values are set on the insert row, written with
	 * insertRow(), and then moveToCurrentRow() returns the cursor to where it was.
	 */
	protected void processINSERT(
			int row,
			final List<ColData> dataList,
			final ResultSet rs) throws SQLException, IllegalArgumentException, UnsupportedEncodingException {
		
		rs.moveToInsertRow();
		
		trc().traceNORMAL("  Column count:       " + dataList.size());
		
		for (ColData cd : dataList) {

			if (trc().isTrace()) {
				trc().traceFINE("  Ccolumn " + cd.colIndex + ":");
				trc().traceFINE("    Native type:    " + cd.nativeType);
				trc().traceFINE("    Data len:       " + cd.colData.length);
				trc().traceFINE("    Option len:     " + cd.optValBytes.length);
			}

			// The NULL flag takes precedence over any data bytes sent.
			if ((cd.colFlags & FIELD_IS_NULL) > 0) {
				trc().traceFINE("    Value is NULL");
				rs.updateNull(cd.colIndex);
				continue;
			}
		
			// The converter is chosen per column from its native type and optional type info, and
			// turns the raw bytes into the Java object given to updateObject().
			Converter c = getDataArea().getConfiguredConverter(cd.nativeType, cd.optValBytes);

			Object o = c.convertFromBytes(cd.colData, 0, cd.colData.length, null);
			
			trc().traceFINE("    Value is of class '" + o.getClass().getName() + "'");

			rs.updateObject(cd.colIndex, o);
		}
		
		// insertRow() must run before moveToCurrentRow(), or the pending column values are not
		// written.
		rs.insertRow();
		rs.moveToCurrentRow();
	}

	
	/**
	 * Applies the same column handling as the insert path, but to the existing row at the
	 * requested position.
	 */
	protected void processUPDATE(
			int row,
			final List<ColData> dataList,
			final ResultSet rs) throws SQLException, IllegalArgumentException, UnsupportedEncodingException {
		
  		if (rs.getRow() != row) {
  			rs.absolute(row);
  		}
				
		trc().traceNORMAL("  Column count:       " + dataList.size());
		
		for (ColData cd : dataList) {

			if (trc().isTrace()) {
				trc().traceFINE("  Column " + cd.colIndex + ":");
				trc().traceFINE("    Native type:    " + cd.nativeType);
				trc().traceFINE("    Data len:       " + cd.colData.length);
				trc().traceFINE("    Option len:     " + cd.optValBytes.length);
			}

			if ((cd.colFlags & FIELD_IS_NULL) > 0) {
				trc().traceFINE("    Value is NULL");
				rs.updateNull(cd.colIndex);
				continue;
			}
		
			Converter c = getDataArea().getConfiguredConverter(cd.nativeType, cd.optValBytes);

			Object o = c.convertFromBytes(cd.colData, 0, cd.colData.length, null);
			
			trc().traceFINE("    Value is of class '" + o.getClass().getName() + "'");

			rs.updateObject(cd.colIndex, o);
		}
		
		// Writes the pending column changes to the database.
		rs.updateRow();	
	}

	@Override
    /**
     * This method can be overridden to respond the CLI request with all relevant
     * information to the VSE client using vseOut and the respond() method of a
     * CliResponse object.
     * Default is to send to the VSE client a CliResponse object 'as is', i.e.
     * the standard success or error return code without any additional
     * information.
     */
	public void respond() throws IOException, CliException {
		// Uses the response created by execute(), so execute() must have run first.
		response.send(getVseOut());
	}
}
