package dbmaster.sql;

import java.net.URL;
import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * PreparedStatement extensions built on the ODBC statement.
 */
public class JdbcExPreparedStatement
extends JdbcOdbcStatement
{
  protected boolean        hasParam;
  protected int            nParam;

  public
  JdbcExPreparedStatement(JdbcOdbcConnection conn)
  {
    super(conn);
  }

  public void initialize(JdbcOdbcAPI api, long hstmt)
      throws SQLException
  {
    super.initialize(api, hstmt);
	}

  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    JdbcOdbc.trace("PreparedStatement.getParameterMetaData");
    JdbcOdbc.checkClosed(isClose);

    // Gives null, not an empty metadata object, when the statement has no parameters.
    if (hasParam) return new JdbcOdbcParameterMetaData(ODBCOBJ, hSTMT, nParam);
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
    // URL parameters always fail with an unsupported-operation error.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "PreparedStatement.setURL(int parameterIndex, java.net.URL x)", null);
  }
}
