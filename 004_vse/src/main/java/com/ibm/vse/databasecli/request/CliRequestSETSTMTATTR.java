package com.ibm.vse.databasecli.request;

import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.response.CliResponse;

import java.io.IOException;

/**
 * Sets one of the attributes of a statement. It takes a parameter identifying one of 
 * the attributes and the new value of the attribute. It returns an 
 * overall return code. 
 * 
 * Below the attribute identifiers and the corresponding values are listed:
 * 
 *  <ul>
 *  <li><b>STMTATTR_FETCHSIZE</b> <br> An <i>integer</i> value that holds the number of rows 
 *         to be fetched from the database when more rows are required for a cursor. 
 * 
 *  <li><b>STMTATTR_QUERYTIMEOUT</b> <br> An <i>integer</i> value specifying the seconds 
 *         before a timeout interrupt occurs. 
 * 
 *  <li><b>STMTATTR_MAXFIELDSIZE</b> <br> An <i>integer</i> value that represents the 
 *         maximum number of bytes allowed for a column in a result set. 
 * 
 *  <li><b>STMTATTR_MAXROWS</b> <br> An <i>integer</i> value that represents the maximum 
 *         number of rows that can be returned by a query. 
 * </ul>
 * 
 * @see ICliRequestSTMTATTRConstants
 */
public class CliRequestSETSTMTATTR extends AbstractCliRequest implements ICliRequestSTMTATTRConstants {

	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2011  All Rights Reserved." 
		+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" 
		+ " ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Unsigned 16-bit length of the attribute value. read() does not consume the value itself.
	 */
	int statementIndex;
	int attrName;
	int attrLen;
	
	CliPreparedStatement cps = null;
	protected CliResponse response = null;
	/*
	 Cli request flow
	 *	Send request
	 *	Statement index                 4    <nnn>
	 *	Attribute name                  4    <nnn>
	 *	Attribute length                2    <nn>
	 *	Attribute value             <attr length>  
	 *  Receive connection response:
	 *        overall rc
	 */

    /*
     * This method can be overridden to read the input data of a CLI request from
     * the VSE client using vseIn. It is always called before execute().
     */
	@Override
	public void read() throws IOException, CliException {

		statementIndex = getVseIn().readInt();
		
		attrName =	getVseIn().readInt();
		// The value bytes stay in the input. Every path in execute() must consume exactly attrLen
		// bytes, or the next request would be read from the wrong position.
		attrLen	=	getVseIn().readUnsignedShort();

	}

	@Override
    /**
     * This method can be overridden to execute the action that should be
     * performed by the CLI with regard to this request.
     */
	public void execute() throws IOException, CliException {
		
		response = new CliResponse();
		
		// ! Check statement handle
		trc().traceNORMAL("  Statement index:       " + statementIndex );
		// No return here. rc 12 is kept because the handlers return the response unchanged when
		// cps is null, but a wrong length overwrites it with rc 15.
		cps = getDataArea().getPreparedStatement(statementIndex);
  		if (cps == null) {
			response.setCliRc(CliException.EFAIL);
			response.setMsg("Statement index is not valid: " + statementIndex);
		}

		// The attribute value is still consumed from the input even if the statement is invalid
		switch (attrName) {
		
			case STMTATTR_FETCHSIZE: {
				trc().traceNORMAL("  Attribute is: FetchSize");
				response = handleFetchSize(response);
				break;
			}
	
			case STMTATTR_QUERYTIMEOUT: {
				trc().traceNORMAL("  Attribute is: QueryTimeout");
				response = handleQueryTimeout(response);
				break;
			}
						
			case STMTATTR_MAXFIELDSIZE: {
				trc().traceNORMAL("  Attribute is: MaxFieldSize");
				response = handleMaxFieldSize(response);
				break;
			}
	
			case STMTATTR_MAXROWS: {
				trc().traceNORMAL("  Attribute is: MaxRows");
				response = handleMaxRows(response);
				break;
			}
									
			// Also reached for defined IDs that are not handled here, such as STMTATTR_TYPE. Their
			// value is skipped and rc 14 is returned.
			default : {
				getVseIn().skipBytes(attrLen);
				response.setCliRc(CliException.EATTRID);
				response.setMsg("Unknown attribute ID: " + attrName);
				break;
			}
		}
		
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
		response.send(getVseOut());
	}
	
	/**
	 * The value must be exactly 4 bytes; any other length is skipped and gives rc 15. The value is
	 * read before the state checks so the input stays aligned on every early return.
	 */
	protected CliResponse handleFetchSize(CliResponse lResponse) throws IOException {
		
		if (attrLen != 4) {
			getVseIn().skipBytes(attrLen);
			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_FETCHSIZE: " + attrLen);
			return lResponse;
		}
		
		int attrValue = getVseIn().readInt();

        if (!isInitialized(lResponse)) { return lResponse; }
		if (!isDbConnected(lResponse)) { return lResponse; }

		if (cps == null) { return lResponse; }
			
		trc().traceNORMAL("  Set attribute FetchSize to: " + attrValue);

		try {
			cps.getPreparedStatement().setFetchSize(attrValue);
		} catch (Throwable ex) {
			// A new response built from the error replaces any rc already set.
			return new CliResponse(ex);
		}

		return lResponse;
	}

	/**
	 * Same order as handleFetchSize: length check, read the value, state checks, then apply.
	 */
	protected CliResponse handleQueryTimeout(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {
			getVseIn().skipBytes(attrLen);
			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_QUERYTIMEOUT: " + attrLen);
			return lResponse;
		}
	
		int attrValue = getVseIn().readInt();

        if (!isInitialized(lResponse)) { return lResponse; }
		if (!isDbConnected(lResponse)) { return lResponse; }

		if (cps == null) { return lResponse; }
		
		trc().traceNORMAL("  Set attribute QueryTimeout to: " + attrValue);

		try {
			cps.getPreparedStatement().setQueryTimeout(attrValue);
		} catch (Throwable ex) {
			return new CliResponse(ex);
		}

		return lResponse;
	}
	
	/**
	 * Same order as handleFetchSize: length check, read the value, state checks, then apply.
	 */
	protected CliResponse handleMaxFieldSize(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {
			getVseIn().skipBytes(attrLen);
			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_MAXFIELDSIZE: " + attrLen);
			return lResponse;
		}
		
		int attrValue = getVseIn().readInt();

        if (!isInitialized(lResponse)) { return lResponse; }
		if (!isDbConnected(lResponse)) { return lResponse; }

		if (cps == null) { return lResponse; }
		
		trc().traceNORMAL("  Set attribute MaxFieldSize to: " + attrValue);

		try {
			cps.getPreparedStatement().setMaxFieldSize(attrValue);
		} catch (Throwable ex) {
			return new CliResponse(ex);
		}

		return lResponse;
	}
	
	/**
	 * Same order as handleFetchSize: length check, read the value, state checks, then apply.
	 */
	protected CliResponse handleMaxRows(CliResponse lResponse) throws IOException {

		if (attrLen != 4) {
			getVseIn().skipBytes(attrLen);
			lResponse.setCliRc(CliException.EATTRLEN);
			lResponse.setMsg("Invalid attribute length for ATTR_MAXROWS: " + attrLen);
			return lResponse;
		}
		
		int attrValue = getVseIn().readInt();

        if (!isInitialized(lResponse)) { return lResponse; }
		if (!isDbConnected(lResponse)) { return lResponse; }

		if (cps == null) { return lResponse; }
		
		trc().traceNORMAL("  Set attribute MaxRows to: " + attrValue);

		try {
			cps.getPreparedStatement().setMaxRows(attrValue);
		} catch (Throwable ex) {
			return new CliResponse(ex);
		}

		return lResponse;
	}
}
