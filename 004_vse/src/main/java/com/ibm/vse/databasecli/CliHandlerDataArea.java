/*
 * Holds the state of one client session that lasts across requests: client address, current EBCDIC
 * codepage, an initialized flag, the JDBC connection, and two registries that map integer handles
 * to savepoints and prepared statements. CliHandler creates one instance and passes it to every
 * request's initialize, and its cleanup rolls back, closes and clears the connection stored here.
 * getConfiguredConverter keeps one converter per native datatype and creates it on first use. On
 * every call it reconfigures that shared instance, either from the client's options or back to
 * defaults.
 */
package com.ibm.vse.databasecli;

import com.ibm.vse.converter.AbstractNumberConverter;
import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterBINARY;
import com.ibm.vse.converter.ConverterBIT;
import com.ibm.vse.converter.ConverterCSTRING;
import com.ibm.vse.converter.ConverterDATETIME;
import com.ibm.vse.converter.ConverterFLOAT;
import com.ibm.vse.converter.ConverterINTEGER;
import com.ibm.vse.converter.ConverterPACKED;
import com.ibm.vse.converter.ConverterSTRING;
import com.ibm.vse.converter.ConverterTOD;
import com.ibm.vse.converter.ConverterZONED;
import com.ibm.vse.databasecli.request.IVseNativeDatatypes;
import com.ibm.vse.server.TraceSupport;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Savepoint;
import java.util.HashMap;

public class CliHandlerDataArea implements IVseNativeDatatypes {
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 (C) Copyright Examplesoft 2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	protected TraceSupport traceSupport = null;
	protected String ebcdicCodepage = null; 
	protected InetAddress clientAddr = null;
	/**
	 * Changed only through setInitialized; nothing in this class reads it except the getter.
	 */
	protected boolean isInitialized = false;
	/**
	 * Package-private rather than protected; CliHandler reaches it only through the getter and
	 * setter.
	 */
	Connection dbConnection = null;
	
	/**
	 * Next savepoint handle; it starts at 0 and only grows, so removeSavepoint and clearSavepoints
	 * never cause a handle to be handed out again.
	 */
	protected int savePointIndex = 0;
	protected final HashMap<Integer,Savepoint> savepointMap = new HashMap<Integer,Savepoint>();
	
	protected int preparedStatementIndex = 0;
	protected final HashMap<Integer,CliPreparedStatement> preparedStatementMap = new HashMap<Integer,CliPreparedStatement>();
	
	/**
	 * Cache filled by getConfiguredConverter, holding at most one converter per native datatype id
	 * for the life of this data area.
	 */
	protected final HashMap<Integer,Converter> converterByDatatype = new HashMap<Integer,Converter>();
	
	
	public CliHandlerDataArea(String defaultEbcdicCodepage, InetAddress clientAddr, TraceSupport traceSupport) {
		this.ebcdicCodepage = defaultEbcdicCodepage;
		this.traceSupport = traceSupport;
		this.clientAddr = clientAddr;
	}


	public boolean isInitialized() {
		return isInitialized;
	}
	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public Connection getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(Connection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public String getEbcdicCodepage() {
		return ebcdicCodepage;
	}

	/**
	 * A new codepage reaches cached string and date/time converters only on their next
	 * getConfiguredConverter call, because that method reapplies getEbcdicCodepage() each time.
	 */
	public void setEbcdicCodepage(String cp) {
		ebcdicCodepage = cp;		
	}


	public TraceSupport getTraceSupport() {
		return traceSupport;
	}
	
	/**
	 * Returns null for a handle that was never issued or was already removed.
	 */
	public Savepoint getSavepoint(int index) {
		return savepointMap.get(index);
	}

	public Savepoint removeSavepoint(int index) {
		return savepointMap.remove(index);
	}
	
	/**
	 * The map is emptied but savePointIndex is kept, so the next addSavepoint goes on counting
	 * from where it stopped.
	 */
	public void clearSavepoints() {
		savepointMap.clear();
	}
	
	/**
	 * Example: the first two calls return 0 and 1; after removeSavepoint(0) the next call returns
	 * 2, not 0.
	 */
	public int addSavepoint(Savepoint sa) {
		int thisIndex = savePointIndex;
		savePointIndex++;
		savepointMap.put(thisIndex, sa);
		return thisIndex;
	}


	public CliPreparedStatement getPreparedStatement(int index) {
		return preparedStatementMap.get(index);
	}

	public CliPreparedStatement removePreparedStatement(int index) {
		return preparedStatementMap.remove(index);
	}

	/**
	 * Uses its own counter, separate from savepoints, so savepoint handle 0 and statement handle 0
	 * can both exist at the same time.
	 */
	public int addPreparedStatement(CliPreparedStatement sa) {
		int thisIndex = preparedStatementIndex;
		preparedStatementIndex++;
		preparedStatementMap.put(thisIndex, sa);
		return thisIndex;
	}	
	
	/**
	 * Throws IllegalArgumentException for an unknown datatype id or a numeric option longer than 4
	 * bytes. Throws UnsupportedEncodingException when the current codepage name cannot decode the
	 * option bytes.
	 */
	public Converter getConfiguredConverter(final int nativeDatatype, byte[] optVal) throws 
		IllegalArgumentException, 
		UnsupportedEncodingException {
		
		//create one converter instance per VSE native datatype and configure it with options.
		//the resulting converter instance will be reused for all further calls

		Converter c = converterByDatatype.get(nativeDatatype);
		// A converter is built only on the first request for a datatype; later calls skip this
		// switch and reconfigure the cached instance below.
		if (c == null) {
			switch(nativeDatatype) 
			{
				// STRING converters pad on the right with byte 0x40; CSTRING below gets no padding
				// settings here.
				case TYPE_STRING :
					c = new ConverterSTRING(getEbcdicCodepage());
					//defaults for STRING fields: 
					((ConverterSTRING)c).setPadRight(true);
					((ConverterSTRING)c).setPadByte((byte)0x40);
					break;
						
				case TYPE_INTEGER_SIGNED :
					c = new ConverterINTEGER(true);
					break;
					
				case TYPE_INTEGER_UNSIGNED :
					c = new ConverterINTEGER(false);
					break;

				case TYPE_PACKED_SIGNED :
					c = new ConverterPACKED(true);
					break;

				case TYPE_PACKED_UNSIGNED :
					c = new ConverterPACKED(false);
					break;
					
				case TYPE_ZONED_SIGNED :
					c = new ConverterZONED(true);
					break;
					
				case TYPE_ZONED_UNSIGNED :
					c = new ConverterZONED(false);
					break;			
					
				case TYPE_CSTRING :					
					c = new ConverterCSTRING(getEbcdicCodepage());
					break;
					
				case TYPE_FLOAT_BFP :
					c = new ConverterFLOAT(ConverterFLOAT.FORMAT_BFP);
					break;

				case TYPE_FLOAT_HFP :
					c = new ConverterFLOAT(ConverterFLOAT.FORMAT_HFP);
					break;					

				case TYPE_TOD :
					c = new ConverterTOD();
					break;	
					
				case TYPE_BOOLEAN :
					c = new ConverterBIT(0, false);
					break;
					
				case TYPE_BINARY :
					c = new ConverterBINARY();
					break;
					
				case TYPE_DATE_PACKED :
					c = new ConverterDATETIME();
					// The init string embeds the codepage current at creation time; later calls
					// reset the codepage through setCodepage.
					c.initialize("PATTERN=\"ddMMyyyy\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=PACKED,TARGET=DATE");
					break;

				case TYPE_TIME_PACKED :
					c = new ConverterDATETIME();
					c.initialize("PATTERN=\"HHmmss\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=PACKED,TARGET=TIME");
					break;		

				case TYPE_TIMESTAMP_PACKED :
					c = new ConverterDATETIME();
					c.initialize("PATTERN=\"ddMMyyyyHHmmss\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=PACKED,TARGET=TIMESTAMP");
					break;	

				case TYPE_DATE_STRING :
					c = new ConverterDATETIME();
					c.initialize("PATTERN=\"ddMMyyyy\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=STRING,TARGET=DATE");
					break;

				case TYPE_TIME_STRING :
					c = new ConverterDATETIME();
					c.initialize("PATTERN=\"HHmmss\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=STRING,TARGET=TIME");
					break;		

				case TYPE_TIMESTAMP_STRING :
					c = new ConverterDATETIME();
					c.initialize("PATTERN=\"ddMMyyyyHHmmss\",CODEPAGE=\"" + getEbcdicCodepage() + "\",SOURCE=STRING,TARGET=TIMESTAMP");
					break;						

				default:
					// Nothing is cached before this throw, so every later call with the same id
					// throws again.
					throw new IllegalArgumentException("VSE native datatype ID is not supported: " + nativeDatatype);
			}
		
			converterByDatatype.put(nativeDatatype, c);
		}
		
		// A null array and a zero-length array are treated alike and both lead to the reset
		// branch.
		if (optVal != null && optVal.length > 0) {
			//this datatype definition from the client contains options (e.g. for changing the codepage or configuring the decimal position)
			//switch behavior depending on the datatype to find out what the meaning of the options is
			switch(nativeDatatype) 
			{
				case TYPE_STRING : 
				case TYPE_CSTRING :	
					// The option bytes hold the codepage name itself, decoded with the data area's
					// current codepage; only this converter changes, the data area's codepage does
					// not.
					String newCodepage = new String(optVal, getEbcdicCodepage());
					((ConverterSTRING)c).setCodepage(newCodepage);
					traceSupport.traceNORMAL("      Codepage opt:   '" + newCodepage + "'");
					break;

				//these converters have integer options: IMPLIED DECIMAL POSITION
				case TYPE_INTEGER_SIGNED :
				case TYPE_INTEGER_UNSIGNED :
				case TYPE_PACKED_SIGNED :
				case TYPE_PACKED_UNSIGNED :
				case TYPE_ZONED_SIGNED :
				case TYPE_ZONED_UNSIGNED :	
					//the passed opt value must be a positive binary value with between 1 and 4 bytes
					if (optVal.length >= 1 && optVal.length <= 4) {
						// Signum 1 reads the bytes as an unsigned big-endian number: {0x00, 0x02}
						// gives 2 and {0xFF} gives 255. A 4-byte value with its top bit set, such
						// as {0x80, 0, 0, 0}, comes back negative from intValue.
						BigInteger bi = new BigInteger(1 , optVal);
						int impliedDecPos = bi.intValue();
						((AbstractNumberConverter)c).setImpliedDecimalPos(impliedDecPos);
						traceSupport.traceNORMAL("      Decpos opt:     " + impliedDecPos);						
						// The break sits inside the length check and the else throws, so this case
						// never falls through into TYPE_BOOLEAN.
						break;
					}
					else {
						// Only lengths of 5 or more get here, because the outer check already
						// excludes null and empty options.
						throw new IllegalArgumentException("Datatype option length is invalid: " + optVal.length);
					}

				//these converters have integer options: POSITION OF BIT
				case TYPE_BOOLEAN :
					//the passed opt value must be a positive binary value with between 1 and 4 bytes
					if (optVal.length >= 1 && optVal.length <= 4) {
						// Same unsigned decoding as the decimal position, so the single byte
						// {0x07} sets bit number 7.
						BigInteger bi = new BigInteger(1 , optVal);
						int bitNumber = bi.intValue();
						((ConverterBIT)c).setBitNumber(bitNumber);
						traceSupport.traceNORMAL("      Bitpos opt:     " + bitNumber);						
						break;
					}
					else {
						throw new IllegalArgumentException("Datatype option length is invalid: " + optVal.length);
					}

				
				case TYPE_DATE_PACKED :
				case TYPE_TIME_PACKED :
				case TYPE_TIMESTAMP_PACKED :	
				case TYPE_DATE_STRING :
				case TYPE_TIME_STRING :
				case TYPE_TIMESTAMP_STRING :
					// The client's pattern replaces the default one, and the codepage is reapplied
					// so a changed data-area codepage takes effect.
					String pattern = new String(optVal, getEbcdicCodepage());
					((ConverterDATETIME)c).setDateFormatByPattern(pattern);
					((ConverterDATETIME)c).setCodepage(getEbcdicCodepage());					
					traceSupport.traceNORMAL("      Pattern opt:    '" + pattern + "'");						
					break;
					
				default:
					// FLOAT, TOD and BINARY converters ignore any option bytes.
					break; //no options are implemented for these datatypes			
			}
		}
		else {		
			//there are no datatype options, so re-configure the converter with default values (in case it is an existing instance and cached for reuse)
			switch(nativeDatatype) 
			{
				// Example: a call with options sets some codepage on the cached STRING converter;
				// the next call without options sets it back to getEbcdicCodepage().
				case TYPE_STRING : 
				case TYPE_CSTRING :	
					((ConverterSTRING)c).setCodepage(getEbcdicCodepage());
					break;

				//these converters have integer options: IMPLIED DECIMAL POSITION
				case TYPE_INTEGER_SIGNED :
				case TYPE_INTEGER_UNSIGNED :
				case TYPE_PACKED_SIGNED :
				case TYPE_PACKED_UNSIGNED :
				case TYPE_ZONED_SIGNED :
				case TYPE_ZONED_UNSIGNED :
					((AbstractNumberConverter)c).setImpliedDecimalPos(-1);
					break;

				case TYPE_BOOLEAN :
					((ConverterBIT)c).setBitNumber(0);
					break;
				
				// These patterns repeat the ones used at creation, so a converter changed by an
				// earlier option call returns to its creation pattern.
				case TYPE_DATE_PACKED :
				case TYPE_DATE_STRING :
					((ConverterDATETIME)c).setDateFormatByPattern("ddMMyyyy");
					((ConverterDATETIME)c).setCodepage(getEbcdicCodepage());					
					break;
				case TYPE_TIME_PACKED :
				case TYPE_TIME_STRING :
					((ConverterDATETIME)c).setDateFormatByPattern("HHmmss");
					((ConverterDATETIME)c).setCodepage(getEbcdicCodepage());					
					break;
				case TYPE_TIMESTAMP_PACKED :
				case TYPE_TIMESTAMP_STRING :
					((ConverterDATETIME)c).setDateFormatByPattern("ddMMyyyyHHmmss");
					((ConverterDATETIME)c).setCodepage(getEbcdicCodepage());					
					break;
					
				default:
					break; //no options are implemented for these datatypes	
			}
		}		
		// The cached instance is returned, so a caller still holding it from an earlier call sees
		// the settings of this latest call.
		return c;
	}

	
	public InetAddress getClientAddr() {
		return clientAddr;
	}

}
