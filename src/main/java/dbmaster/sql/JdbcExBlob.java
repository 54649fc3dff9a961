/*
 * Every Blob method here throws an SQLException built by JdbcOdbc.JDBCError, with the bundle's
 * JERR_UNSUPPORT_OPERATION text followed by the signature of the Blob method that was called. No
 * method reads or changes any state, so calls can come in any order, and the exception has no
 * cause, SQLSTATE or vendor code.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Blob extensions: the parts of java.sql.Blob that JdbcOdbcBlob does not answer.
 */
public class JdbcExBlob
extends JdbcOdbc
{
  /*
   * -----------------------------------------------------------------------
   * !!!Unsupported operations!!!
   * -----------------------------------------------------------------------
   */

  public void
  free() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.free()", null);
  }

  public int
  setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
  {
    // The throw comes before any argument is used, so a null bytes array or a negative pos gets
    // this same error and not a range or null check.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.setBytes(long pos, byte[] bytes, int offset, int len)", null);
  }

  public int
  setBytes(long pos, byte[] bytes) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.setBytes(long pos, byte[] bytes)", null);
  }

  public OutputStream
  setBinaryStream(long pos) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.setBinaryStream(long pos)", null);
  }

  public void
  truncate(long len) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.truncate(long len)", null);
  }

  public InputStream
  getBinaryStream(long pos, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Blob.getBinaryStream(long pos, long length)", null);
  }
}
