package dbmaster.sql;

import java.sql.SQLException;

/**
 * Parameter metadata for a prepared statement handle; only sets the inherited fields.
 */
public class JdbcOdbcParameterMetaData extends JdbcExParameterMetaData {

	public JdbcOdbcParameterMetaData(JdbcOdbcAPI odbcapi, long hstmtN, int paramNumN) throws SQLException
	{
		JdbcOdbc.trace("new ParameterMetaData");
		odbcApi = odbcapi;
		hstmt = hstmtN;
		// nParam is the parameter count given by the caller.
		nParam = paramNumN;
	}	
}
