/*
 * Every Clob method here throws an SQLException built by JdbcOdbc.JDBCError, with the bundle's
 * JERR_UNSUPPORT_OPERATION text followed by the signature of the Clob method that was called. No
 * method reads or changes any state, so calls can come in any order, and each exception is plain,
 * with no cause, SQLSTATE or vendor code.
 */
package dbmaster.sql;

import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.SQLException;

/**
 * Clob extensions: the parts of java.sql.Clob that JdbcOdbcClob does not answer.
 */
public class JdbcExClob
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
        "Clob.free()", null);
  }

  public int
  setString(long pos, String str, int offset, int len) throws SQLException
  {
    // The writes and stream methods throw before any argument is read, so a null str, a negative
    // pos or an offset past the end gets this same unsupported error and not a range check.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.setString(long pos, String str, int offset, int len)", null);
  }

  public int
  setString(long pos, String str) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.setString(long pos, String str)", null);
  }

  public OutputStream
  setAsciiStream(long pos) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.setAsciiStream(long pos)", null);
  }

  public Writer
  setCharacterStream(long pos) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.setCharacterStream(long pos)", null);
  }

  public Reader
  getCharacterStream(long pos, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.getCharacterStream(long pos, long length)", null);
  }

  public void
  truncate(long len) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "Clob.truncate(long len)", null);
  }
}
