/*
 * Answers JDBC database-metadata questions for an ODBC-backed connection. Each answering method
 * traces its call and checks that conn is open before it does anything else. It then returns a
 * fixed answer, asks the driver through odbcApi with the connection handle hdbc, or reads the JDBC
 * version held on conn. The remaining methods skip that check and throw a JERR_UNSUPPORT_OPERATION
 * error built by JdbcOdbc.JDBCError, with the method's signature as the message.
 */
package dbmaster.sql;

import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

public class JdbcExDatabaseMetaData extends JdbcOdbc
{

  /**
   * Gateway for driver calls; the holdability and version queries pass hdbc through it.
   */
  protected	JdbcOdbcAPI		odbcApi;
  /**
   * Connection that this metadata describes; its closed state guards every answering method, and
   * it also supplies the JDBC version numbers.
   */
  protected	JdbcOdbcConnection	conn;
  /**
   * ODBC connection handle passed to odbcApi for attribute and info queries.
   */
  protected	long			hdbc;

  public int
  getSQLStateType() throws SQLException
  {
    trace("DatabaseMetaData.getSQLStateType()");
    // The check runs even when the answer is a constant, so a closed connection is reported
    // instead of a fixed fact.
    JdbcOdbc.checkClosed(conn.isClosed());
    
    // Always reports X/Open style SQLSTATE codes without asking the driver.
    return java.sql.DatabaseMetaData.sqlStateXOpen;
  }

  public boolean
  supportsSavepoints() throws SQLException
  {
    trace("DatabaseMetaData.supportsSavepoints()");
    JdbcOdbc.checkClosed(conn.isClosed());

    // Savepoints, named parameters, multiple open results and generated keys are all answered with
    // a fixed false.
    return false;
  }

  public boolean
  supportsNamedParameters() throws SQLException
  {
    trace("DatabaseMetaData.supportsNamedParameters()");
    JdbcOdbc.checkClosed(conn.isClosed());

    return false;
  }

  public boolean
  supportsMultipleOpenResults() throws SQLException
  {
    trace("DatabaseMetaData.supportsMultipleOpenResults()");
    JdbcOdbc.checkClosed(conn.isClosed());

    return false;
  }

  public boolean
  supportsGetGeneratedKeys() throws SQLException
  {
    trace("DatabaseMetaData.supportsGetGeneratedKeys()");
    JdbcOdbc.checkClosed(conn.isClosed());

    return false;
  }

  public int
  getResultSetHoldability() throws SQLException
  {
    trace("DatabaseMetaData.getResultSetHoldability()");
    JdbcOdbc.checkClosed(conn.isClosed());

    // Reads connection attribute 1126 as an integer; only the value 2 gives hold-over-commit, and
    // any other value falls through to close-at-commit.
    if (odbcApi.jdbcGetConnectAttrInt(hdbc, 1126) == 2)
	  return ResultSet.HOLD_CURSORS_OVER_COMMIT;

    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public boolean
  supportsResultSetHoldability(int holdability) throws SQLException
  {
    trace("DatabaseMetaData.supportsResultSetHoldability("+holdability+")");
    JdbcOdbc.checkClosed(conn.isClosed());

    // Both standard holdability constants count as supported, whatever getResultSetHoldability
    // reports for this connection.
    if ((holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT)
	|| (holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT))
      return true;

    // Any other value, for example 0, raises JERR_INV_HOLD_TYPE instead of returning false.
    throw JdbcOdbc.JDBCError("JERR_INV_HOLD_TYPE",
	"DatabaseMetaData.supportsResultSetHoldability("+holdability+")", null);
  }

  public int
  getDatabaseMajorVersion() throws SQLException
  {
    trace("DatabaseMetaData.getDatabaseMajorVersion()");
    JdbcOdbc.checkClosed(conn.isClosed());

    // Expects the DBMS version string (info type 18) to start with fixed-width fields, for
    // example "09.02.0000", where characters 0-1 give major 9.
    String version =
      odbcApi.jdbcGetInfoStr(hdbc, 18);

    // For "09.02.0000", substring(0, 2) gives "09" and parseInt returns 9. A string shorter than
    // two characters makes substring throw an unchecked exception rather than a SQLException, and
    // so do non-digits, through parseInt.
    return Integer.parseInt(version.substring(0, 2));
  }

  public int
  getDatabaseMinorVersion() throws SQLException
  {
    trace("DatabaseMetaData.getDatabaseMinorVersion()");
    JdbcOdbc.checkClosed(conn.isClosed());

    // The driver is asked again here instead of sharing the read from the major-version method, so
    // each call fetches a fresh string.
    String version =
      odbcApi.jdbcGetInfoStr(hdbc, 18);

    // Characters 3-4 follow the first separator, so "09.02.0000" gives "02" and a minor version of
    // 2.
    return Integer.parseInt(version.substring(3, 5));
  }

  public int
  getJDBCMajorVersion() throws SQLException
  {
    trace("DatabaseMetaData.getJDBCMajorVersion()");
    JdbcOdbc.checkClosed(conn.isClosed());
	
    // JDBC version numbers come from the connection, not from the driver.
    return conn.getMajorVer();
  }

  public int
  getJDBCMinorVersion() throws SQLException
  {
    trace("DatabaseMetaData.getJDBCMinorVersion()");
    JdbcOdbc.checkClosed(conn.isClosed());
	
    return conn.getMinorVer();
  }

  public ResultSet
  getSuperTypes(
      String catalog,
      String schemaPattern,
      String typeNamePattern) throws SQLException
  {
    // From here to the end, every method throws JERR_UNSUPPORT_OPERATION without tracing or
    // checking the connection, so callers get the same error whether the connection is open or
    // closed.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
	"DatabaseMetaData.getSuperTypes(" +
	"String catalog, String schemaPattern, String typeNamePattern)", null);
  }

  public ResultSet
  getSuperTables(
      String catalog,
      String schemaPattern,
      String tableNamePattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
	"DatabaseMetaData.getSuperTables(String catalog, String schemaPattern, " +
	"String tableNamePattern)", null);
  }


  public ResultSet
  getAttributes(String catalog,
	String schemaPattern,
	String typeNamePattern,
	String attributeNamePattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
	"DatabaseMetaData.getAttributes(String catalog, String schemaPattern, " +
	"String typeNamePattern, String attributeNamePattern)", null);
  }


  public boolean locatorsUpdateCopy() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
	"DatabaseMetaData.locatorsUpdateCopy()", null);
  }

  public boolean supportsStatementPooling() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
	"DatabaseMetaData.supportsStatementPooling()", null);
  }

  public ResultSet
  getSchemas(String catalog, String schemaPattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getSchemas(String catalog, String schemaPattern)", null);
  }

  public RowIdLifetime
  getRowIdLifetime() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getRowIdLifetime()", null);
  }

  public boolean
  supportsStoredFunctionsUsingCallSyntax() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax()", null);
  }

  public boolean
  autoCommitFailureClosesAllResultSets() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.autoCommitFailureClosesAllResultSets()", null);
  }

  public ResultSet
  getClientInfoProperties() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getClientInfoProperties()", null);
  }

  public ResultSet
  getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getFunctions(String catalog, String schemaPattern, String functionNamePattern)", null);
  }

  public ResultSet
  getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern)", null);
  }

  public ResultSet
  getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)", null);
  }

  public boolean
  generatedKeyAlwaysReturned() throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.generatedKeyAlwaysReturned()", null);
  }

  public <T> T
  unwrap(Class<T> iface) throws SQLException
  {
    // unwrap and isWrapperFor also throw, so this object cannot be unwrapped to any interface.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.unwrap(Class iface)", null);
  }

  public boolean
  isWrapperFor(Class<?> iface) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "DatabaseMetaData.isWrapperFor(Class iface)", null);
  }
}
