/*
 * Describes the parameters of a prepared statement by asking the ODBC driver about statement
 * handle hstmt, one parameter at a time. Each per-parameter method traces its call and checks the
 * 1-based index against nParam. It then passes one-element arrays as out-parameters to
 * jdbcDescribeParam for just the value it needs and maps that value to JDBC terms. Nothing is
 * cached, so every call goes to the driver.
 */
package dbmaster.sql;

import java.sql.SQLException;

public class JdbcExParameterMetaData extends JdbcOdbc {

  protected JdbcOdbcAPI			odbcApi;
  protected long			hstmt;
  /**
   * Number of parameter markers; valid indices run from 1 to nParam.
   */
  protected int				nParam;
  protected JdbcOdbcPreparedStatement	statement;

  /**
   * These constants carry the same values as the matching java.sql.ParameterMetaData constants.
   */
  public static final int parameterModeIn = 1;
  public static final int parameterModeInOut = 2;
  public static final int parameterModeOut = 4;
  public static final int parameterModeUnknown = 0;
  public static final int parameterNoNulls = 0;
  public static final int parameterNullable = 1;
  public static final int parameterNullableUnknown = 2;

  public int getParameterCount() throws SQLException 
  {
    trace("ParameterMetaData.getParameterCount()");
    // Returns the stored count without a closed check or a driver call.
    return nParam;
  }

  public int isNullable(int param) throws SQLException 
  {
    trace("ParameterMetaData.isNullable("+param+")");

    // Index 0, negative indices and anything above nParam go to JDBCError; with nParam 3, an index
    // of 4 is out of range.
    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.isNullable("+param+")");
    }

    int nullable[] = new int[1];

    // Only the nullable slot is requested; the type, precision and scale arrays are passed as
    // null.
    odbcApi.jdbcDescribeParam(hstmt, param, null, null, null, nullable);

    // An ODBC value of 1 maps to parameterNullable and 0 maps to parameterNoNulls; any other
    // value, such as 2, is reported as unknown.
    if (nullable[0] == 1) 
	return parameterNullable;
    else if (nullable[0] == 0) 
	return parameterNoNulls;

    return parameterNullableUnknown;
  }

  public boolean isSigned(int param) throws SQLException 
  {
    trace("ParameterMetaData.isSigned("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.isSigned("+param+")");
    }

    int type[] = new int[1];

    // Only the type code is fetched; type 4 lies in 2..8 and counts as signed, while 12 does not.
    odbcApi.jdbcDescribeParam(hstmt, param, type, null, null, null);

    // ODBC numeric through double types, and BIGINT (-5) and TINYINT (-6)
    return ((type[0] >= 2) && (type[0] <= 8)) || type[0] == -5 || type[0] == -6;
  }


  public int getPrecision(int param) throws SQLException 
  {
    trace("ParameterMetaData.getPrecision("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.getPrecision("+param+")");
    }
	
    long prec[] = new long[1];
		
    odbcApi.jdbcDescribeParam(hstmt, param, null, prec, null, null); 

    // The precision arrives as a long and is narrowed to int, so a value of 2147483648 would come
    // back as -2147483648.
    return (int)prec[0];
  }

  public int getScale(int param) throws SQLException 
  {
    trace("ParameterMetaData.getScale("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.getScale("+param+")");
    }

    int scale[] = new int[1];
		
    odbcApi.jdbcDescribeParam(hstmt, param, null, null, scale, null); 

    return scale[0];
  }

  public int getParameterType(int param) throws SQLException 
  {
    trace("ParameterMetaData.getParameterType("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.getParameterType("+param+")");
    }
	
    int type[] = new int[1];

    odbcApi.jdbcDescribeParam(hstmt, param, type, null, null, null); 

    // odbc2JavaType translates the ODBC type code into a java.sql.Types value.
    return JdbcOdbcResultSet.odbc2JavaType(type[0]);
  }

  public String getParameterTypeName(int param) throws SQLException 
  {
    trace("ParameterMetaData.getParameterTypeName("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.getParameterTypeName("+param+")");
    }

    // The type name comes straight from the driver rather than from the type code.
    return odbcApi.jdbcDescParamTypename(hstmt, param);
  }

  public String getParameterClassName(int param) throws SQLException 
  {
    trace("ParameterMetaData.getParameterClassName("+param+")");

    if ((param <= 0) || (param > nParam)) {
      JDBCError("JERR_INV_PARAM_NUM",
	  "ParameterMetaData.getParameterClassName("+param+")");
    }
	
    int type[] = new int[1];

    odbcApi.jdbcDescribeParam(hstmt, param, type, null, null, null); 

    // Chains two mappings: ODBC type to JDBC type, then JDBC type to a Java class name through
    // mapClass.
    return JdbcOdbcResultSetMetaData.mapClass(JdbcOdbcResultSet.odbc2JavaType(type[0]));
  }

  public int getParameterMode(int param) throws SQLException 
  {
    trace("ParameterMetaData.getParameterMode("+param+")");

    // Every parameter is reported as an input parameter
    return parameterModeIn;
  }

  /*
   * -----------------------------------------------------------------------
   * !!!Unsupported operations!!!
   * -----------------------------------------------------------------------
   */

  public <T> T
  unwrap(Class<T> iface) throws SQLException
  {
    // Unwrapping is not offered; both wrapper methods throw JERR_UNSUPPORT_OPERATION.
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ParameterMetaData.unwrap(Class iface)", null);
  }

  public boolean
  isWrapperFor(Class<?> iface) throws SQLException
  {
    throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
        "ParameterMetaData.isWrapperFor(Class iface)", null);
  }
}
