package com.ibm.vse.databasecli;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A statement that only carries a result set, e.g. the result of a
 * DatabaseMetaData call, so that the result set can be handled like the
 * result of a prepared query (described, fetched and closed). The statement
 * cannot be executed and takes no parameters.
 */
public class PreparedStatementDummy implements PreparedStatement {

    protected final ResultSet rs;

    public PreparedStatementDummy(ResultSet rs) {
        this.rs = rs;
    }

    public void addBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void addBatch(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void cancel() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void clearBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void clearParameters() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void clearWarnings() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void close() throws SQLException {
        rs.close();
    }

    public void closeOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String p0, int[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String p0, String[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean execute(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int[] executeBatch() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet executeQuery() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet executeQuery(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String p0, int[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String p0, String[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int executeUpdate(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public Connection getConnection() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getFetchDirection() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getFetchSize() throws SQLException {
        return rs.getFetchSize();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getMaxFieldSize() throws SQLException {
        return 0;
    }

    public int getMaxRows() throws SQLException {
        return 0;
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean getMoreResults() throws SQLException {
        rs.close();
                return false;
    }

    public boolean getMoreResults(int p0) throws SQLException {
        rs.close();
                return false;
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public int getQueryTimeout() throws SQLException {
        return 0;
    }

    public ResultSet getResultSet() throws SQLException {
        return rs;
    }

    public int getResultSetConcurrency() throws SQLException {
        return rs.getConcurrency();
    }

    public int getResultSetHoldability() throws SQLException {
        return rs.getHoldability();
    }

    public int getResultSetType() throws SQLException {
        return rs.getType();
    }

    public int getUpdateCount() throws SQLException {
        return -1;
    }

    public SQLWarning getWarnings() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isClosed() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isPoolable() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setArray(int p0, Array p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setAsciiStream(int p0, InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBigDecimal(int p0, BigDecimal p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBinaryStream(int p0, InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(int p0, InputStream p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(int p0, InputStream p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBlob(int p0, Blob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBoolean(int p0, boolean p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setByte(int p0, byte p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setBytes(int p0, byte[] p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCharacterStream(int p0, Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(int p0, Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setClob(int p0, Clob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setCursorName(String p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(int p0, Date p1, Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDate(int p0, Date p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setDouble(int p0, double p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setEscapeProcessing(boolean p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setFetchDirection(int p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setFetchSize(int p0) throws SQLException {
        rs.setFetchSize(p0);
    }

    public void setFloat(int p0, float p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setInt(int p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setLong(int p0, long p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setMaxFieldSize(int p0) throws SQLException {
        // ignored
    }

    public void setMaxRows(int p0) throws SQLException {
        // ignored
    }

    public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNCharacterStream(int p0, Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int p0, Reader p1, long p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int p0, Reader p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNClob(int p0, NClob p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNString(int p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(int p0, int p1, String p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setNull(int p0, int p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(int p0, Object p1, int p2, int p3) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(int p0, Object p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setObject(int p0, Object p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setPoolable(boolean p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setQueryTimeout(int p0) throws SQLException {
        // ignored
    }

    public void setRef(int p0, Ref p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setRowId(int p0, RowId p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setSQLXML(int p0, SQLXML p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setShort(int p0, short p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setString(int p0, String p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(int p0, Time p1, Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTime(int p0, Time p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setTimestamp(int p0, Timestamp p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setURL(int p0, URL p1) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
