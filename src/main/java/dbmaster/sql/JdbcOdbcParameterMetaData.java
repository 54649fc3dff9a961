/*
 * Builds parameter metadata for a prepared statement by storing the ODBC API, statement handle and
 * parameter count in inherited fields.
 */
package dbmaster.sql;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class JdbcOdbcParameterMetaData extends JdbcExParameterMetaData implements ParameterMetaData
{  
	public JdbcOdbcParameterMetaData(JdbcOdbcAPI odbcApi, long hstmt, int nParam)
	throws SQLException
	{
		JdbcOdbc.trace("new ParameterMetaData");

		this.odbcApi = odbcApi;
		this.hstmt = hstmt;
		this.nParam = nParam;
	}
}
