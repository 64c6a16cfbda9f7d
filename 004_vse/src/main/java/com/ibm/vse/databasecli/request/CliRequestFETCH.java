package com.ibm.vse.databasecli.request;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.databasecli.CliException;
import com.ibm.vse.databasecli.CliPreparedStatement;
import com.ibm.vse.databasecli.VseOutputSocket;
import com.ibm.vse.databasecli.response.CliResponse;
import com.ibm.vse.databasecli.response.ICliResponsePart;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * FETCH.
 * <br>
 * 16bit variable length flag field, filled from right to left and represents the following bit flags:
 * <li>bit  0 (hex 0x01): BINDINFO_PRESENT
 */
public class CliRequestFETCH
    extends AbstractCliRequest
    implements IVseNativeDatatypes
{
    /** Bind info is present. */
    protected static final int BINDINFO_PRESENT = (1 << 0);
    /** Fetch forward. */
    protected static final int FETCH_FORWARD = (1 << 4);
    /** Fetch reverse. */
    protected static final int FETCH_REVERSE = (1 << 5);

    /** No more data for this cursor. */
    protected static final short NO_MORE_DATA = (1 << 0);
    
    /** VSE column is NULL. */
    protected static final byte FIELD_IS_NULL = (1 << 0);
    /** VSE row is deleted. */
    protected static final byte FIELD_IS_DELETED = (1 << 1);
    /** VSE row is inserted. */
    protected static final byte FIELD_IS_INSERTED = (1 << 2);
    /** VSE row is updated. */
    protected static final byte FIELD_IS_UPDATED = (1 << 3);

    /** Bind info of one fetched column. */
    public static class VseFetchParameterData
    {
        int columnIndex;
        int nativeType;
        int dataLen;
        byte[] optValBytes;
    }
    
    
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ READ
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /** The statement index. */
    protected int statementIndex; 
    /** The row to start. */
    protected int startRow;
    /** How many rows. */
    protected int rowsToFetchCount;
    /** Is bind info present?. */
    protected boolean bindInfoPresent;
    /** Is fetch forward?. */
    protected boolean isForward;
    /** Is fetch reverse?. */
    protected boolean isReverse;
    
    /** The field bind data. */
    protected final List<VseFetchParameterData> bindData = new ArrayList<VseFetchParameterData>();
    /** Rows count of bytes (including the NULL FLAG). */
    protected int bytesPerRow = 0;

    public void read()
      throws IOException, CliException
    {
        statementIndex  = getVseIn().readInt();
        
        int bindInfoFlags = getVseIn().readUnsignedShort();
        bindInfoPresent = (bindInfoFlags & BINDINFO_PRESENT) > 0;
        isForward = (bindInfoFlags & FETCH_FORWARD) > 0;
        isReverse = (bindInfoFlags & FETCH_REVERSE) > 0;
        startRow        = getVseIn().readInt();
        rowsToFetchCount        = getVseIn().readInt();
        int bindInfoCount        = getVseIn().readInt();

        if(trc().isTrace())
        {
            trc().traceNORMAL("  Statement index:       " + statementIndex);
            trc().traceNORMAL("  Start row:             " + startRow);
            trc().traceNORMAL("  Rows to fetch:         " + rowsToFetchCount);
            trc().traceNORMAL("  Forward:               " + isForward);
            trc().traceNORMAL("  Reverse:               " + isReverse);
            trc().traceNORMAL("  Bind info count:       " + bindInfoCount);
        }

        // Pairs of jdbc column index and vse cli converter data:
        for(int i = 0; i < bindInfoCount; i++)
        {
            VseFetchParameterData vpd = new VseFetchParameterData();
            vpd.columnIndex             = getVseIn().readInt();
            vpd.nativeType      = getVseIn().readInt();
            vpd.dataLen         = getVseIn().readInt();
            // The row length (data plus NULL flags) must fit the int byte count of the response:
            if (vpd.dataLen < 0 || vpd.dataLen > Integer.MAX_VALUE - 1 - bytesPerRow)
            {
                throw new CliException(CliException.EPROTO, "Invalid data length for column " + vpd.columnIndex + ": " + vpd.dataLen);
            }
            int len = getVseIn().readUnsignedShort();
            vpd.optValBytes = new byte[len];
            getVseIn().readFully(vpd.optValBytes);
            
            if (trc().isTrace())
            {
                trc().traceFINE("  Bind info for column " + vpd.columnIndex + ":");
                trc().traceFINE("    Native type:    " + vpd.nativeType);
                trc().traceFINE("    Data len:       " + vpd.dataLen);
                trc().traceFINE("    Option len:     " + vpd.optValBytes.length);
            }
            
            bindData.add(vpd);
            
            // Count also the null flag:
            bytesPerRow += 1 + vpd.dataLen;
        }
    }

    /** The extra message: column etc. */
    protected String extraMsg;
    

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ++ EXECUTE
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    protected CliResponse response = null;
    
    public void execute()
      throws IOException, CliException
    {
        response = new CliResponse();
        if (!isInitialized(response)) return;
        if (!isDbConnected(response)) return;

        if (isForward && isReverse)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("FETCH_FORWARD and FETCH_REVERSE are both set.");
            return;
        }
        if (!isForward && !isReverse)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("Neither FETCH_FORWARD nor FETCH_REVERSE are set.");
            return;
        }
        
        CliPreparedStatement cps = getDataArea().getPreparedStatement(statementIndex);
        if (cps == null)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("Statement index is not valid: " + statementIndex);
            return;
        }
        
        ResultSet rs = cps.getResultSet();
        if (rs == null)
        {
            response.setCliRc(CliException.EFAIL);
            response.setMsg("Statement has no active cursor.");
            return;
        }

        // Cache the bind info at the statement for this and later fetches:
        if (bindInfoPresent)
        {
            cps.setCachedFetchBindData(bindData);
            cps.setCachedFetchBytesPerRow(bytesPerRow);
        }
        else if (bindData.size() > 0)
        {
            trc().forceMsg("FETCH: WARNING: BINDINFO_PRESENT not set but bindInfoCount=" + bindData.size() + ". Will ignore the bindInfo.");
        }
        
        
        // Empty result set: send only an empty header
        if (cps.isResultSetEmpty())
        {
            prepareEmptyResultResponse(response);
            return;
        }

        
        try
        {
            // Ensure we are at the correct row:
            if (rs.getRow() != startRow)
            {
                boolean rc = rs.absolute(startRow);
                if (!rc)
                {
                    response.setCliRc(CliException.EFAIL);
                    response.setMsg("StartRow is not in cursor range: " + startRow);
                    return;
                }
            }
            
            CliResponse newResponse = new CliResponse();
            doFetch(cps, rs, newResponse);
            response = newResponse;
            return;
        }
        catch (Throwable ex)
        {
            response = new CliResponse(ex);
            response.setExtraMsg(extraMsg);
            return;
        }
    }
    
    private static Class<?> sqlxml = null;
    private static boolean sqlxml_loaded = false;

    private static synchronized boolean isSQLXML(Object obj)
    {
      try
      {
        if(!sqlxml_loaded)
        {
          sqlxml_loaded = true;
          sqlxml = Class.forName("java.sql.SQLXML");
        }
    
        if(sqlxml == null)
          return false;
        else
          return sqlxml.isInstance(obj);
      }
      catch (ClassNotFoundException e)
      {
        return false;
      }
    }
    
    
    private static Class<?> oracleDatum = null;
    private static boolean oracleDatum_loaded = false;
    
    private static boolean isOracleDatum(Object obj)
    {
      try
      {
        if(!oracleDatum_loaded)
        {
          oracleDatum_loaded = true;
          oracleDatum = Class.forName("oracle.sql.Datum");
        }
    
        if(oracleDatum == null)
          return false;
        else
          return oracleDatum.isInstance(obj);
      }
      catch (ClassNotFoundException e)
      {
        return false;
      }
    }
    

    /**
     * Converts the given object into a normal Java object by calling the JDBC Driver method <code>oracle.sql.Datum.toJdbc()</code>.
     * @param obj
     * @return the converted object, i.e. a usual java.sql.* type
     */
    private static Object convertOracleDatumToJDBCType(Object obj)
    {
        try
        {
          Method toJdbc = obj.getClass().getMethod("toJdbc", (Class[]) null);
          return toJdbc.invoke(obj, (Object[]) null);
        }
        catch(Throwable t)
        {
          throw new IllegalArgumentException("Object is not of 'oracle.sql.Datum' class");
        }
    }
    
    /** Does the real fetch.
     * 
     * @param cps the CliPreparedStatement with prepared bind info
     * @param rs the ResultSet
     * @param newResponse the response
     * 
     * @throws SQLException whenever any JDBC SQL issue occurs
     * @throws UnsupportedEncodingException if the byte data is malformed and cannot be converted into a String
     */
    private void doFetch(final CliPreparedStatement cps, ResultSet rs, CliResponse newResponse)
      throws SQLException, UnsupportedEncodingException
    {
        int resultStartRow = rs.getRow();
        
        boolean hasMoreResults = true;
        
        class DataField { byte flag; byte[] data; }
        final List<List<DataField>> allDataRows = new ArrayList<List<DataField>>();
        
        // Fill von VseFetchData:
        for (int x = 0; x < rowsToFetchCount; x++)
        {
            // The total byte count of the response is an int: leave further rows for the next fetch.
            if ((long) (x + 1) * cps.getCachedFetchBytesPerRow() > Integer.MAX_VALUE)
            {
                break;
            }
            trc().traceFINE("  Result row " + (x+1) + ":");
            
            
            List<DataField> dataRow = new ArrayList<DataField>();
            
            byte rowFlag = 0;
            try { if (rs.rowDeleted()) { rowFlag |= FIELD_IS_DELETED; trc().traceFINE("    Row is deleted"); } } catch(Exception ex) { }
            try { if (rs.rowInserted()) { rowFlag |= FIELD_IS_INSERTED; trc().traceFINE("    Row is inserted"); } } catch(Exception ex) { }
            try { if (rs.rowUpdated()) { rowFlag |= FIELD_IS_UPDATED; trc().traceFINE("    Row is updated"); } } catch(Exception ex) { }
            
            
            
            for (VseFetchParameterData vpd : cps.getCachedFetchBindData())
            {
                byte fieldFlag = rowFlag;
                extraMsg = "column=" + vpd.columnIndex;
                
                if (trc().isTrace())
                {
                    trc().traceFINE("    Column " + vpd.columnIndex);
                    trc().traceFINE("      Native type:    " + vpd.nativeType);
                    trc().traceFINE("      Data len:       " + vpd.dataLen);
                    trc().traceFINE("      Option len:     " + vpd.optValBytes.length);
                }
                
                // Retrieve the JDBC column for this VSE cli column:
                
                // Deleted rows cannot be read:
                Object dbObj = null;
                if((fieldFlag & FIELD_IS_DELETED) == 0)
                  dbObj = rs.getObject(vpd.columnIndex);
                boolean wasNull = rs.wasNull() || dbObj == null;
                
                
                if(!wasNull && dbObj != null)
                {
                  // Native type String expects that the DB data is also String:
                  if( ((vpd.nativeType == TYPE_STRING) || (vpd.nativeType == TYPE_CSTRING))
                       && !(dbObj instanceof String)
                       && !(dbObj instanceof Clob)
                       && !(isSQLXML(dbObj))
                       && !(dbObj.getClass().isArray())
                     )
                  {
                    trc().traceFINE("      Converted retrieved value into the native type STRING. Data was of class '" + dbObj.getClass().getName() + "'");
                    dbObj = dbObj.toString();
                  }
                }
                
                
                // Null value: set the NULL flag and send an empty field
                byte[] vseFieldData = new byte[vpd.dataLen];
                if (wasNull)
                {
                    trc().traceNORMAL("      Value is NULL");
                    fieldFlag |= FIELD_IS_NULL;

                    // Empty VSE field:
                    Arrays.fill(vseFieldData, (byte)0);
                }
                else
                {
                    // Use the type mapping from the VSE cli configuration:
                    Converter c = getDataArea().getConfiguredConverter(vpd.nativeType, vpd.optValBytes);
                    trc().traceFINE("      Value is of class '" + dbObj.getClass().getName() + "'");
                    
                    
                    // Special case: Convert the Oracle Datum types (like oracle.sql.CHAR) into standard Java types:
                    if(isOracleDatum(dbObj))
                    {
                      dbObj = convertOracleDatumToJDBCType(dbObj);
                      trc().traceFINE("      Converted to '" + dbObj.getClass().getName() + "'");
                    }

                    c.convertIntoBytes(dbObj, vseFieldData, 0, vseFieldData.length, null);
                }
                
                DataField data = new DataField();
                data.flag = fieldFlag;
                data.data = vseFieldData;
                dataRow.add(data);
                
                extraMsg = null;
            }
            

            allDataRows.add(dataRow);

            if (isForward)
            {
                hasMoreResults = rs.next();
            }
            else
            {
                hasMoreResults = rs.previous();
            }
            if (!hasMoreResults)
            {
                break;
            }
        }
        
        // If reverse, then reorder the rows:
        if (isReverse)
        {
            if (allDataRows.size() > 0)
            {
                resultStartRow -= allDataRows.size() - 1;
            }
            Collections.reverse(allDataRows);
        }
        

        // Prepare these data to send over:
        final short sendFlags = hasMoreResults ? (short) 0 : NO_MORE_DATA;
        final int sendResultStartRow = resultStartRow;
        final int sendNumRows = allDataRows.size();
        final int sendByteCount = cps.getCachedFetchBytesPerRow() * allDataRows.size();

        
        if (trc().isTrace())
        {
            trc().traceNORMAL("  Has more results:      " + hasMoreResults);
            trc().traceNORMAL("  Result start row:      " + sendResultStartRow);
            trc().traceNORMAL("  Bytes per row:         " + cps.getCachedFetchBytesPerRow());
            trc().traceNORMAL("  Number of rows:        " + sendNumRows);
            trc().traceNORMAL("  Number of bytes:       " + sendByteCount);
        }

        
        
        
        // Add Flag, ResultStartRow, NumRows, NumBytes, <DATA>
        newResponse.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut)
              throws IOException
            {
                vseOut.writeShort(sendFlags);
                vseOut.writeInt(sendResultStartRow);
                vseOut.writeInt(sendNumRows);
                vseOut.writeInt(sendByteCount);
                for (List<DataField> aDataRow : allDataRows)
                {
                    for (DataField df : aDataRow)
                    {
                        vseOut.writeByte(df.flag);
                        vseOut.writeBytes(df.data);
                    }
                }
            }
        });
    }

    /** Empty result sets send only a zero header: flags, start row, row count and byte count. */
    private void prepareEmptyResultResponse(CliResponse resp)
    {
        resp.addDataPart(new ICliResponsePart()
        {
            @Override
            public void send(VseOutputSocket vseOut) throws IOException 
            {
                vseOut.writeShort(0);
                vseOut.writeInt(0);
                vseOut.writeInt(0);
                vseOut.writeInt(0);
            }
        });
    }
    
    
    public void respond()
      throws IOException, CliException
    {
        response.send(getVseOut());
    }
}
