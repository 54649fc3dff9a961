/*
 * Adds parameter metadata and a set of refused setters to the ODBC statement class it extends. The
 * superclass provides the statement handle and driver gateway (hSTMT, ODBCOBJ, isClose), while
 * hasParam and nParam describe the parameter markers. getParameterMetaData combines these into a
 * fresh JdbcOdbcParameterMetaData on each call. Every stream, large-object, national-character,
 * URL, RowId and XML setter throws JERR_UNSUPPORT_OPERATION instead of binding a value.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;

public class JdbcExPreparedStatement
extends JdbcOdbcStatement
{
  /**
   * When this is false, getParameterMetaData returns null instead of an object describing zero
   * parameters.
   */
  protected boolean        hasParam;
  /**
   * Count of parameter markers, handed to the metadata object as its upper index bound.
   */
  protected int            nParam;

  public
  JdbcExPreparedStatement(JdbcOdbcConnection conn)
  {
    super(conn);
  }

  public void initialize(JdbcOdbcAPI api, long hstmt)
      throws SQLException
  {
    // Only forwards to the statement setup; hasParam and nParam are not set here.
    super.initialize(api, hstmt);
	}

  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    JdbcOdbc.trace("PreparedStatement.getParameterMetaData");
    // A closed statement fails here, before any metadata object is built.
    JdbcOdbc.checkClosed(isClose);

    // Each call builds a new metadata object that queries the driver through the same statement
    // handle this statement uses.
    if (hasParam) return new JdbcOdbcParameterMetaData(ODBCOBJ, hSTMT, nParam);
    // Callers must be ready for null when the statement has no parameters.
    return null;
  }

  /*
   * -----------------------------------------------------------------------
   * !!!Unsupported operations!!!
   * -----------------------------------------------------------------------
   */

  public void
  setURL(int parameterIndex, URL x) throws SQLException
  {
    // Each setter below throws before it looks at its arguments, so a null value or an invalid
    // index gets the unsupported-operation error too.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setURL(int parameterIndex, java.net.URL x)", null);
  }

  public void
  setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
    // Both the long-length and the no-length stream overloads are refused, and the length is never
    // read.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setAsciiStream(int parameterIndex, java.io.InputStream x, long length)", null);
  }

  public void
  setAsciiStream(int parameterIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setAsciiStream(int parameterIndex, java.io.InputStream x)", null);
  }

  public void
  setBinaryStream(int parameterIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setBinaryStream(int parameterIndex, java.io.InputStream x)", null);
  }

  public void
  setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setBinaryStream(int parameterIndex, java.io.InputStream x, long length)", null);
  }

  public void
  setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setCharacterStream(int parameterIndex, java.io.Reader reader, long length)", null);
  }

  public void
  setCharacterStream(int parameterIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setCharacterStream(int parameterIndex, java.io.Reader reader)", null);
  }

  public void
  setBlob(int parameterIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setBlob(int parameterIndex, java.io.InputStream x)", null);
  }

  public void
  setBlob(int parameterIndex, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setBlob(int parameterIndex, java.io.InputStream x, long length)", null);
  }

  public void
  setClob(int parameterIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setClob(int parameterIndex, java.io.Reader reader)", null);
  }

  public void
  setClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setClob(int parameterIndex, java.io.Reader reader, long length)", null);
  }

  public void
  setRowId(int parameterIndex, RowId x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setRowId(int parameterIndex, java.sql.RowId x)", null);
  }

  public void
  setNString(int parameterIndex, String value) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNString(int parameterIndex, String value)", null);
  }

  public void
  setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNCharacterStream(int parameterIndex, java.io.Reader reader, long length)", null);
  }

  public void
  setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNCharacterStream(int parameterIndex, java.io.Reader reader)", null);
  }

  public void
  setNClob(int parameterIndex, NClob x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNClob(int parameterIndex, java.sql.NClob x)", null);
  }

  public void
  setNClob(int parameterIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNClob(int parameterIndex, java.io.Reader reader)", null);
  }

  public void
  setNClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setNClob(int parameterIndex, java.io.Reader reader, long length)", null);
  }

  public void
  setSQLXML(int parameterIndex, SQLXML x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setSQLXML(int parameterIndex, java.sql.SQLXML x)", null);
  }
}
