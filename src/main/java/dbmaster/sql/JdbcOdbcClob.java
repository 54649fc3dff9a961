package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Wraps one CLOB column of the current row of an ODBC statement; the handle it opens is held until
 * close().
 */
public class JdbcOdbcClob extends JdbcExClob implements Clob{

    protected JdbcOdbcAPI ODBCOBJ;

    protected JdbcOdbcConnection myConnection;

    protected long hDBC; // connection handle

    protected long hSTMT; // statement handle

    protected long total_length;

    protected long hBLOB;

    protected boolean wasNull;

    protected boolean isClose ;

    public JdbcOdbcClob(JdbcOdbcAPI pODBCOBJ,
                         JdbcOdbcConnection pmyConnection, long phSTMT,
                         int columnIndex) throws SQLException {
        ODBCOBJ = pODBCOBJ;
        myConnection = pmyConnection;
        hDBC = myConnection.getHDBC();
        hSTMT = phSTMT;
        byte buffer[] = new byte[1];
        // probe the column with a one-byte buffer to learn its total length
        total_length = ODBCOBJ.jdbcGetDataStream(hSTMT, columnIndex,
                1, buffer, 0);
        // A zero handle marks a SQL NULL column; the object is still built so callers can ask
        // isNull().
        hBLOB = ODBCOBJ.jdbcGetBlobHandle(hSTMT, columnIndex);
        if (hBLOB == 0) {
            wasNull = true;
        }
        isClose = false;
    }

    /**
     * The length of the internal <code>CLOB</code> value.
     * <p>
     * Note: The return long value could be more than <code>Integer.MAX_VALUE</code>.
     * </p>
     * 
     * @return Length of the <code>CLOB</code> value.
     * @throws SQLException
     */
    public long length() throws SQLException {

        JdbcOdbc.trace("JdbcOdbcClob.length");
        
        // Throws once close() has run, even though the cached length would still be available.
        JdbcOdbc.checkClosed(isClose);

        return total_length;
    }

    /**
     * Returns a copy of a substring of the internal <code>CLOB</code> value as a
     * <code>String</code>.
     * <p>
     * 
     * <code>pos</code> and <code>length</code> must identify a valid substring of the
     * <code>CLOB</code> value.
     * </p>
     * 
     * @param pos
     *            The first character of the substring to be copied. The first character of
     *            CLOB value is at position 1.
     * @param length
     *            Number of consecutive characters to be copied.
     * @return A string containing the substring.
     * @throws SQLException
     */
    public String getSubString(long pos, int length) throws SQLException {

        JdbcOdbc.trace("JdbcOdbcClob.getSubString");

        // Rejects positions below 1 before the closed check, so bad arguments are reported even on
        // a closed Clob.
        if (pos < 1)
            JdbcOdbc.JDBCError("JERR_INV_START_POS", null);
        // A zero length passes this check and is handed on as a read of zero bytes.
        if (length < 0)
            JdbcOdbc.JDBCError("JERR_INV_GET_LENGTH", null);
        JdbcOdbc.checkClosed(isClose);

        // Positions here are 1-based but the handle read is 0-based, so pos 1 reads from offset 0
        // and pos 5 from offset 4.
        byte[] val = ODBCOBJ.jdbcGetBlob(hBLOB, pos - 1, length);

        // Converts the bytes with the platform default charset, so characters outside the data's
        // encoding can come back altered.
        return new String(val);
    }

    /**
     * Retrieves the <code>CLOB</code> value designated by this <code>Clob</code>
     * object as a stream.
     * 
     * @return an InputStream thus it may contain non readable characters.
     * @throws SQLException
     */
    public InputStream getAsciiStream() throws SQLException {

        JdbcOdbc.trace("JdbcOdbcClob.getAsciiStream");

        JdbcOdbc.checkClosed(isClose);

        JdbcOdbcInputStream is = new JdbcOdbcInputStream(ODBCOBJ);
        // Registers the stream with the connection, which then keeps a reference to it.
        myConnection.registerIS(is);

        // The stream reads through the shared handle for the full total_length recorded at
        // construction.
        return (is.createBBInputStream(hBLOB, total_length));
    }

    /**
     * Retrieves this <code>CLOB</code> object as a character stream.
     * <p>
     * Not Supported.
     * </p>
     * 
     * @return never returns normally.
     * @throws SQLException always, the operation is unsupported.
     */
    public Reader getCharacterStream() throws SQLException {

        throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.getCharacterStream", null);
    }

    /**
     * Determines the character position at which the specified substring
     * <code>searchString</code> appears in the <code>CLOB</code> object.
     * <p>
     * The search begins at position <code>start</code>.
     * </p>
     * <p>
     * Not Supported.
     * </p>
     * 
     * @param searchString
     *            The substring for which to search.
     * @param start
     *            The position at which to begin searching.
     * @return never returns normally.
     * @throws SQLException always, the operation is unsupported.
     */
    public long position(String searchString, long start) throws SQLException {

        throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.position(String, long)", null);
    }

    /**
     * Determines the character position at which the specified
     * <code>searchClob</code> appears in the <code>CLOB</code> object.
     * <p>
     * The search begins at position <code>start</code>.
     * </p>
     * <p>
     * Not Supported.
     * </p>
     * 
     * @param searchClob
     *            The Clob for which to search.
     * @param start
     *            The position at which to begin searching.
     * @return never returns normally.
     * @throws SQLException always, the operation is unsupported.
     */
    public long position(Clob searchClob, long start) throws SQLException {
        
        throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION", "Clob.position(Clob, long)", null);
    }

    /**
     * Determines that the CLOB value is null.
     * 
     * @return true if the CLOB value is null.
     */
    public boolean isNull() throws SQLException {

        // Check if this Clob is closed or not
        JdbcOdbc.checkClosed(isClose);

        return wasNull;
    }

    /**
     * Releases resources held by this Clob object.
     * After this method has been called, accessing any of this object's methods will result in an error being thrown.
     */
    public void close() throws SQLException {

        // Makes close() idempotent: a second call does nothing and never drops the handle twice.
        if (!isClose) {
            ODBCOBJ.jdbcDropBlobHandle(hBLOB);
            // Set only after the handle is dropped, so a failed drop leaves the object open and
            // close() can be retried.
            isClose = true;
        }
    }
}
