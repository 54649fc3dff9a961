/*
 * Adds large-object updates, column lookup by name and a long list of refused JDBC operations to
 * the ODBC result set. updateBlob and updateClob validate the column and map it through the
 * statement's column list to a slot in bindCol. They then record the value, its length and a
 * stream type in that binding, without any ODBC call. The name-based overloads get the index from
 * findColumn, which asks the driver for each column's name on hstmt and compares it with or
 * without case depending on gbDbCase. These calls clear lastWarning, and warnings met during
 * lookup refill it.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;

/**
 * ResultSet extensions
 */
public class JdbcExResultSet
    extends JdbcOdbc
{
  /**
   * Static, so all result sets share one gateway, and the last assignment from any instance
   * applies to every instance.
   */
  protected static JdbcOdbcAPI    odbcApi;
  /**
   * True once the result set is closed; it is checked before each update or lookup.
   */
  protected boolean               rsClose;
  /**
   * Owning statement; its mapColumn turns a JDBC column number into a 1-based position in bindCol.
   */
  protected JdbcOdbcStatement     statement;
  /**
   * Per-column bindings indexed from 0, so position p from mapColumn lives at bindCol[p-1].
   */
  protected JdbcOdbcBindCol[]     bindCol;
  /**
   * Most recent warning; each update or lookup resets it to null at the start.
   */
  protected SQLWarning            lastWarning;
  /**
   * Column count; valid JDBC column numbers run from 1 to numResultCols.
   */
  protected int                   numResultCols;
  /**
   * Statement handle whose column attributes findColumn reads.
   */
  protected long                  hstmt;

    
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
    	
      trace("ResultSet.updateBlob("+columnIndex+","+x+")");

      // The closed check comes before index validation, so a closed result set reports closure
      // even when the index is also bad.
      checkClosed(rsClose);

      /*
       * Validate parameters
       */

      if ((columnIndex <= 0) || (columnIndex > numResultCols)) {
	// Index 0, negative indices and numbers above numResultCols are rejected; with 5 columns, 6
	// fails.
	JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateBlob("+columnIndex+")");
      }

      // The binding slot is looked up through the statement instead of using columnIndex directly,
      // and the returned position is 1-based.
      int listidx = statement.mapColumn(columnIndex);

      // Any warning left by an earlier call is discarded.
      lastWarning = null;
      // Clearing the string data means no string value set earlier stays on this binding next to
      // the Blob.
      bindCol[listidx-1].setData(null);
      // Type -2 together with stream type 4 tag the binding for a Blob; updateClob uses 1 and 3 in
      // the same fields.
      bindCol[listidx-1].setType(-2);
      bindCol[listidx-1].setBlob(x);      
      // The Blob's long length is cast to int before it is stored, so lengths above 2147483647
      // wrap to negative numbers.
      bindCol[listidx-1].setStreamLen((int)x.length());
      bindCol[listidx-1].setStreamType(4);
    }
    
    public void updateBlob(String columnName, Blob x) throws SQLException {
        
	      trace("ResultSet.updateBlob("+columnName+","+x+")");

	      // findColumn does the closed check and throws when no column matches, so updateBlob(int,
	      // Blob) runs only with an index that was found.
	      int idx = findColumn(columnName);
	      updateBlob(idx, x);
    }
    
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        
	      trace("ResultSet.updateClob("+columnIndex+","+x+")");
	
	      checkClosed(rsClose);
	
	      /*
	       * Validate parameters
	       */
	
	      if ((columnIndex <= 0) || (columnIndex > numResultCols)) {
		JDBCError("JERR_INV_COLUMN_NUM", "ResultSet.updateClob("+columnIndex+")");
	      }
	
	      int listidx = statement.mapColumn(columnIndex);
	
	      lastWarning = null;
	      bindCol[listidx-1].setData(null);
	      // Same steps as updateBlob, except the type is 1, the stream type is 3 and the value
	      // goes into the Clob slot.
	      bindCol[listidx-1].setType(1);
	      bindCol[listidx-1].setClob(x);     
	      // The Clob length counts characters and is narrowed to int in the same way as the Blob
	      // length.
	      bindCol[listidx-1].setStreamLen((int)x.length());
   	      bindCol[listidx-1].setStreamType(3);
    }

    public void updateClob(String columnName, Clob x) throws SQLException {
        
	      trace("ResultSet.updateClob("+columnName+","+x+")");

	      // A name that differs only in case matches only when gbDbCase is 1.
	      int idx = findColumn(columnName);
	      updateClob(idx, x);
    }
    
  /*
   * -----------------------------------------------------------------------
   * !!!Unsupported operations!!!
   * -----------------------------------------------------------------------
   */
  public URL
  getURL(int columnIndex) throws SQLException
  {
    // Every method from here up to findColumn throws JERR_UNSUPPORT_OPERATION with its signature
    // as the message, without tracing or checking whether the result set is closed.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getURL(int columnIndex)", null);
  }

  public URL getURL(String columnName) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getURL(String columnName)", null);
  }

  public void
  updateRef(int columnIndex, Ref x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateRef(int columnIndex, Ref x)", null);
  }

  public void
  updateRef(String columnName, Ref x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateRef(String columnName, Ref x)", null);
  }

  public void
  updateArray(int columnIndex, Array x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateArray(int columnIndex, Array x)", null);
  }

  public void
  updateArray(String columnName, Array x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateArray(String columnName, Array x)", null);
  }

  public <T> T
  getObject(int columnIndex, Class<T> type) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getObject(int columnIndex, Class type)", null);
  }

  public <T> T
  getObject(String columnLabel, Class<T> type) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getObject(String columnLabel, Class type)", null);
  }

  public boolean
  isClosed() throws SQLException
  {
    // Even isClosed throws, so callers cannot ask this object whether it is closed.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.isClosed()", null);
  }

  public int
  getHoldability() throws SQLException
  {
    // getHoldability throws here; the database metadata class does report holdability, through
    // getResultSetHoldability.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getHoldability()", null);
  }

  public RowId
  getRowId(int columnIndex) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getRowId(int columnIndex)", null);
  }

  public RowId
  getRowId(String columnLabel) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getRowId(String columnLabel)", null);
  }

  public NClob
  getNClob(String columnLabel) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNClob(String columnLabel)", null);
  }

  public NClob
  getNClob(int columnIndex) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNClob(int columnIndex)", null);
  }

  public SQLXML
  getSQLXML(String columnLabel) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getSQLXML(String columnLabel)", null);
  }

  public SQLXML
  getSQLXML(int columnIndex) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getSQLXML(int columnIndex)", null);
  }

  public String
  getNString(int columnIndex) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNString(int columnIndex)", null);
  }

  public String
  getNString(String columnLabel) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNString(String columnLabel)", null);
  }

  public Reader
  getNCharacterStream(String columnLabel) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNCharacterStream(String columnLabel)", null);
  }

  public Reader
  getNCharacterStream(int columnIndex) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.getNCharacterStream(int columnIndex)", null);
  }

  public void
  updateAsciiStream(String columnLabel, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateAsciiStream(String columnLabel, java.io.InputStream x)", null);
  }

  public void
  updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateAsciiStream(String columnLabel, java.io.InputStream x, long length)", null);
  }

  public void
  updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateAsciiStream(int columnIndex, java.io.InputStream x, long length)", null);
  }

  public void
  updateAsciiStream(int columnIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateAsciiStream(int columnIndex, java.io.InputStream x)", null);
  }

  public void
  updateBinaryStream(String columnLabel, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBinaryStream(String columnLabel, java.io.InputStream x)", null);
  }

  public void
  updateBinaryStream(int columnIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBinaryStream(int columnIndex, java.io.InputStream x)", null);
  }

  public void
  updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBinaryStream(String columnLabel, java.io.InputStream x, long length)", null);
  }

  public void
  updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBinaryStream(int columnIndex, java.io.InputStream x, long length)", null);
  }

  public void
  updateCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateCharacterStream(String columnLabel, java.io.Reader reader)", null);
  }

  public void
  updateCharacterStream(int columnIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateCharacterStream(int columnIndex, java.io.Reader reader)", null);
  }

  public void
  updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateCharacterStream(int columnIndex, java.io.Reader reader, long length)", null);
  }

  public void
  updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateCharacterStream(String columnLabel, java.io.Reader reader, long length)", null);
  }

  /**
   * The Blob and Clob object overloads above are supported, but the stream and Reader forms of
   * updateBlob and updateClob are refused.
   */
  public void
  updateBlob(int columnIndex, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBlob(int columnIndex, java.io.InputStream x, long length)", null);
  }

  public void
  updateBlob(String columnLabel, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBlob(String columnLabel, java.io.InputStream x)", null);
  }

  public void
  updateBlob(String columnLabel, InputStream x, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBlob(String columnLabel, java.io.InputStream x, long length)", null);
  }

  public void
  updateBlob(int columnIndex, InputStream x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateBlob(int columnIndex, java.io.InputStream x)", null);
  }

  public void
  updateClob(int columnIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateClob(int columnIndex, java.io.Reader reader)", null);
  }

  public void
  updateClob(String columnLabel, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateClob(String columnLabel, java.io.Reader reader)", null);
  }

  public void
  updateClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateClob(int columnIndex, java.io.Reader reader, long length)", null);
  }

  public void
  updateClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateClob(String columnLabel, java.io.Reader reader, long length)", null);
  }

  public void
  updateRowId(int columnIndex, RowId x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateRowId(int columnIndex, java.sql.RowId x)", null);
  }

  public void
  updateRowId(String columnLabel, RowId x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateRowId(String columnLabel, java.sql.RowId x)", null);
  }

  public void
  updateNString(int columnIndex, String value) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNString(int columnIndex, String value)", null);
  }

  public void
  updateNString(String columnLabel, String value) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNString(String columnLabel, String value)", null);
  }

  public void
  updateNClob(String columnLabel, NClob x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(String columnLabel, java.sql.NClob x)", null);
  }

  public void
  updateNClob(int columnIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(int columnIndex, java.io.Reader reader)", null);
  }

  public void
  updateNClob(String columnLabel, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(String columnLabel, java.io.Reader reader)", null);
  }

  public void
  updateNClob(int columnIndex, NClob x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(int columnIndex, java.sql.NClob x)", null);
  }

  public void
  updateNClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(String columnLabel, java.io.Reader reader, long length)", null);
  }

  public void
  updateNClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNClob(int columnIndex, java.io.Reader reader, long length)", null);
  }

  public void
  updateSQLXML(String columnLabel, SQLXML x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateSQLXML(String columnLabel, java.sql.SQLXML x)", null);
  }

  public void
  updateSQLXML(int columnIndex, SQLXML x) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateSQLXML(int columnIndex, java.sql.SQLXML x)", null);
  }

  public void
  updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNCharacterStream(String columnLabel, java.io.Reader reader, long length)", null);
  }

  public void
  updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNCharacterStream(int columnIndex, java.io.Reader reader)", null);
  }

  public void
  updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNCharacterStream(String columnLabel, java.io.Reader reader)", null);
  }

  public void
  updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.updateNCharacterStream(int columnIndex, java.io.Reader reader, long length)", null);
  }

  public <T> T
  unwrap(Class<T> iface) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.unwrap(Class iface)", null);
  }

  public boolean
  isWrapperFor(Class<?> iface) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ResultSet.isWrapperFor(Class iface)", null);
  }

  /**
   * Maps the given <i>ResultSet</i> column name to its <i>ResultSet</i>
   * column index.
   * 
   * @param columnName
   *            The name of the column where you want to find column number.
   */

  public int
  findColumn(String columnName) throws SQLException
  {
    // The loop variable doubles as the JDBC column number that is returned on a match.
    int i;
    String tempName;

    trace("ResultSet.findColumn(" + columnName + ")");

    // The closed check runs before the arguments are validated, so a closed result set reports
    // closure even when the name is null.
    checkClosed(rsClose);

    if (columnName == null)
    {
      // Null and empty names are refused before the driver is asked anything.
      JdbcOdbc.JDBCError("JERR_CANNOT_NULL_STRING",
          "ResultSet.findColumn(String)");
    }

    // compareTo("") == 0 holds only for the empty string, so a name made of spaces passes and is
    // compared like any other.
    if (columnName.compareTo("") == 0)
    {
      JdbcOdbc.JDBCError("JERR_CANNOT_EMPTY_STRING",
          "ResultSet.findColumn(String)");
    }

    // Cleared so that, after the lookup, lastWarning holds only warnings raised during this
    // lookup.
    lastWarning = null;
    /*
     * note: JDBC column number start from 1
     */
    for (i = 1; i <= numResultCols; i++)
    {
      try
      {
        // Fetches column attribute 1011 as a string for column i, one driver call per column, so
        // finding the last of n columns takes n calls.
        tempName = this.odbcApi.jdbcColAttributeStr(this.hstmt, i,
            1011);

        // gbDbCase selects the comparison: with 1, "Name" matches "NAME"; any other value requires
        // an exact match.
        if (gbDbCase == 1)
        {
          // The first matching column is returned, so with duplicate names the lowest index wins.
          if (columnName.equalsIgnoreCase(tempName))
            return i;
        }
        else
        {
          if (columnName.compareTo(tempName) == 0)
            return i;
        }
      }
      catch (java.sql.SQLWarning e)
      {
        // A warning on one column's name is kept in lastWarning, and the search goes on.
        lastWarning = e;
      }
    }

    // Reached when no column matches, including when numResultCols is 0; a warning kept in
    // lastWarning does not stop this error.
    throw JdbcOdbc.JDBCError("JERR_CANNOT_FIND_COLUMN",
        "ResultSet.findColumn(" + columnName + ")", null);
  }
}
