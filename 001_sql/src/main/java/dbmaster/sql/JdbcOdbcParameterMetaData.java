package dbmaster.sql;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class JdbcOdbcParameterMetaData extends JdbcExParameterMetaData implements ParameterMetaData
{  
	/**
	 * Only stores the handles and parameter count; the metadata queries come from the superclass.
	 */
	public JdbcOdbcParameterMetaData(JdbcOdbcAPI odbcApi, long hstmt, int nParam)
	throws SQLException
	{
		JdbcOdbc.trace("new ParameterMetaData");

		this.odbcApi = odbcApi;
		this.hstmt = hstmt;
		this.nParam = nParam;
	}
}
