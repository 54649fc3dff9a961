/*
 * Reads one column of the current row of a statement handle through JdbcOdbcAPI and wraps the
 * bytes in an in-memory ByteArrayInputStream. The type code decides which API call does the read
 * and how text becomes bytes.
 */
package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.sql.SQLWarning;

public class JdbcOdbcInputStream {

	protected JdbcOdbcAPI odbcApi;
	protected ByteArrayInputStream byteIn;
	protected int maxByte;
	
	public JdbcOdbcInputStream(JdbcOdbcAPI odbcApi) throws SQLException {
		if(odbcApi != null)
			this.odbcApi = odbcApi;
		else
			throw new SQLException("internal error");
		
		this.byteIn = null;
		this.maxByte = 2048;
	}

	/**
	 * Type codes follow ODBC SQL types: -2 reads raw bytes, -8 reads wide characters, and any
	 * other code reads single-byte text. Size 0 makes an empty stream without calling the API.
	 */
	public ByteArrayInputStream createInputStream(long hStmt, int size, int ColID, int type) throws SQLException, SQLWarning {
		byte[] byteArray = null;
		long[] Length = new long[1];
		String b;

		if(size == 0) {		// empty stream
			byteArray = new byte[0];
		}
		else if(type == -2) {   // binary
			byteArray = odbcApi.jdbcGetDataBinary(hStmt, ColID, size, Length);
		}
		else if(type == -8) {   // unicode
			// The requested length grows by one character width for a terminating null. For
			// example, size 10 asks for 12 bytes as wide text and for 11 as ascii.
			size += 2;
			// Read as wide characters, decoded up to the length that the read reports.
			b = odbcApi.jdbcGetDataStr(hStmt, ColID, size);
			try {
			if (b != null)
				byteArray = b.getBytes(ODBCDef.DM_UNICODE);
			} catch(UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		else {        // ascii
			size++;
			b = odbcApi.jdbcGetDataAscii(hStmt, ColID, size);
			// Encoded with the platform default charset.
			if (b != null)
				byteArray = b.getBytes();
		}

		// null for SQL NULL: the callers then report wasNull
		return byteArray == null ? null : new ByteArrayInputStream(byteArray);
	}

	public ByteArrayInputStream createBBInputStream(long hStmt, long ColOffSet) throws SQLException {
		// Reads the whole large-object value at this column offset into memory in a single call.
		byte[] byteArray = odbcApi.jdbcGetBlob(hStmt, 0, (int)ColOffSet); 

		return new ByteArrayInputStream(byteArray);

	}

	public void close() throws SQLException{
		try {
			if(byteIn != null) {
				byteIn.close();
			}
		} catch (IOException e) {
			throw new SQLException("Internal error in read file");
		}
	}
}
