/*
 * Wraps an ODBC large-object handle for one column of a statement as a java.sql.Blob. The
 * constructor obtains the handle and caches the object's total size. length, getBytes,
 * getBinaryStream and isNull then work from that handle and size, and each fails once close has
 * dropped the handle. Searching within the Blob is refused.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLWarning;

/** ----------------------------------------------
  * \class        JdbcOdbcBlob
  * \par Responsibilities:
  *   Blob interface implementation
  *
  *
  */
public class JdbcOdbcBlob
    extends JdbcExBlob
    implements Blob 
{
  protected JdbcOdbcAPI     ODBCOBJ;
  protected JdbcOdbcConnection myConnection;
  protected long            hDBC;         
  protected long            hSTMT;        
  protected long            total_length;
  protected long            hBLOB;
  protected boolean		wasNull;
  protected boolean 		isClose;

  
   public JdbcOdbcBlob(JdbcOdbcAPI api, JdbcOdbcConnection conn, long hstmt, int column)
       throws SQLException, SQLWarning
   {
	/*
         * Initialize instance variable ODBCOBJ, myConnection
         * , hDBC and hSTMT.
         */
        this.ODBCOBJ      = api;
	this.myConnection = conn;
        this.hDBC         = this.myConnection.getHDBC();
        this.hSTMT        = hstmt;

	// A zero handle marks SQL NULL: wasNull becomes true and total_length stays 0, so length
	// reports 0.
	hBLOB = ODBCOBJ.jdbcGetBlobHandle(hSTMT,column);

	if (hBLOB == 0)
	  wasNull = true;
	else
	  total_length = ODBCOBJ.jdbcGetBlobSize(hBLOB);

	// The object starts open; close is the only method here that sets isClose.
	isClose = false;
	

   }

    public long 
    length() throws SQLException 
    {
        trace("JdbcOdbcBlob.length");
        checkClosed(isClose);
	return total_length;
    }

    public byte[] 
    getBytes(long pos, int length) throws SQLException 
    {
        trace("JdbcOdbcBlob.getBytes");
        checkClosed(isClose);
	// Bad arguments are refused before the read.
	if (pos < 1)
	   JDBCError("JERR_INV_START_POS", null);

	if (length < 0)
	   JDBCError("JERR_INV_GET_LENGTH", null);


	// Reads that would run past the end are shortened. With total_length 10, pos 8 and length 5,
	// the sum 13 exceeds 10, so length becomes 10 - 8 + 1 = 3 and covers bytes 8 to 10.
	if (pos + length > total_length)
	{
	    length = (int)(total_length - pos) + 1;
	}
	// JDBC positions start at 1, so pos - 1 gives the zero-based offset passed to the driver.
	return ODBCOBJ.jdbcGetBlob(hBLOB,pos -1,length);
    }

    public InputStream 
    getBinaryStream() throws SQLException, SQLWarning 
    {
        trace("JdbcOdbcBlob.getBinaryStream");
        checkClosed(isClose);
	JdbcOdbcInputStream jois = new JdbcOdbcInputStream(this.ODBCOBJ);
	this.myConnection.registerIS(jois);
	// The stream covers the whole Blob, built from the handle and the cached total length.
	return jois.createBBInputStream(hBLOB,total_length);
    }

    public long 
    position(byte[] pattern, long start) throws SQLException 
    {
        throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
                           "Blob.position(byte[], long)", null);
    }

    public long 
    position(Blob pattern, long start) throws SQLException 
    {
        throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
                           "Blob.position(Blob, long)", null);
    }

  public boolean
  isNull() throws SQLException
  {
    checkClosed(isClose);
    return wasNull;
  }


 /**
  * Close
  *	Drop the BLOB handle
  */
 public void
 close() throws SQLException
 {
   // Calls after the first do nothing, so the handle is dropped only once.
   if (!isClose)
   {
	ODBCOBJ.jdbcDropBlobHandle(hBLOB);

    isClose = true;
   }
 }
	
}
