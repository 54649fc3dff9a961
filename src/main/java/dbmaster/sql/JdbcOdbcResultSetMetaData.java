/*
 * Answers JDBC result-set metadata questions by querying the ODBC column attributes of one
 * statement handle through JdbcOdbcAPI. The constructor fixes the column count, taking it from the
 * statement's column map or else from the driver. Each per-column getter funnels through attrInt
 * or attrStr, which range-check the 1-based column against that count, translate it with the
 * statement's mapColumn and fetch one numeric attribute code. A SQLWarning from the driver is kept
 * in lastWarning rather than thrown, so the getter then returns 0 or null. Type answers chain
 * odbc2JavaType into mapClass, so class names follow the chosen java.sql.Types value.
 */
package dbmaster.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;

/**
 * java.sql.ResultSetMetaData read from the ODBC column attributes of a statement handle; column
 * numbers pass through the statement's column map.
 */
public class JdbcOdbcResultSetMetaData extends JdbcOdbc implements ResultSetMetaData {
	protected JdbcOdbcAPI odbcApi;
	protected long hstmt;
	protected JdbcOdbcStatement statement;
	/**
	 * Fixed at construction and used as the upper bound checked by mapColumn.
	 */
	protected int numCols;
	/**
	 * Most recent driver warning from any call here; each new one replaces the last, and nothing
	 * in this class clears it.
	 */
	protected SQLWarning lastWarning;

	public JdbcOdbcResultSetMetaData(JdbcOdbcAPI api, long hstmt, JdbcOdbcStatement stmt)
			throws SQLException {
		JdbcOdbc.trace("new ResultSetMetaData");
		odbcApi = api;
		this.hstmt = hstmt;
		statement = stmt;

		// A column map length of -1 means the statement has no map, so the count is asked of the
		// driver; a warning there leaves the count at 0.
		numCols = stmt.colMapLength();
		if (numCols == -1) {
			numCols = 0;
			try {
				numCols = odbcApi.jdbcNumResultCols(hstmt);
			} catch (SQLWarning wx) {
				lastWarning = wx;
			}
		}
	}

	/**
	 * The class of the object that ResultSet.getObject gives for a column of the java.sql.Types
	 * type.
	 */
	public static String mapClass(int javaType) {
		switch (javaType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NUMERIC: // getObject reads decimals as text
		case Types.DECIMAL:
			return "java.lang.String";
		case Types.BIT:
			return "java.lang.Boolean";
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return "java.lang.Integer";
		case Types.BIGINT:
			return "java.lang.Long";
		case Types.REAL:
		case Types.FLOAT:
			return "java.lang.Float";
		case Types.DOUBLE:
			return "java.lang.Double";
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			// [B is the JVM name of the byte[] class.
			return "[B";
		case Types.DATE:
			return "java.sql.Date";
		case Types.TIME:
			return "java.sql.Time";
		case Types.TIMESTAMP:
			return "java.sql.Timestamp";
		default:
			return "java.lang.Object";
		}
	}

	public int getColumnCount() throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnCount()");
		return numCols;
	}

	public String getColumnName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnName(" + column + ")");
		return attrStr(column, 1011, "getColumnName"); // SQL_DESC_NAME
	}

	public String getColumnLabel(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnLabel(" + column + ")");
		return attrStr(column, 18, "getColumnLabel"); // SQL_DESC_LABEL
	}

	public int getColumnType(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnType(" + column + ")");
		// The driver reports the ODBC concise type, which odbc2JavaType turns into a
		// java.sql.Types value.
		return JdbcOdbcResultSet.odbc2JavaType(attrInt(column, 2, "getColumnType")); // SQL_DESC_CONCISE_TYPE
	}

	public String getColumnTypeName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnTypeName(" + column + ")");
		return attrStr(column, 14, "getColumnTypeName"); // SQL_DESC_TYPE_NAME
	}

	public String getColumnClassName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnClassName(" + column + ")");
		// Derived from getColumnType, so a column reported as NUMERIC gives java.lang.String, and
		// a type with no case gives java.lang.Object.
		return mapClass(getColumnType(column));
	}

	public int getPrecision(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getPrecision(" + column + ")");
		// SQL_DESC_LENGTH: MariaDB's driver gives the column size here for every type (a
		// varchar(20) 20, a decimal(10,2) 10), SQL_DESC_PRECISION only for decimals
		return attrInt(column, 1003, "getPrecision");
	}

	public int getScale(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getScale(" + column + ")");
		return attrInt(column, 1006, "getScale"); // SQL_DESC_SCALE
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getColumnDisplaySize(" + column + ")");
		return attrInt(column, 6, "getColumnDisplaySize"); // SQL_DESC_DISPLAY_SIZE
	}

	public int isNullable(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isNullable(" + column + ")");
		// A warning leaves the attribute at 0, which reads as columnNoNulls; only values other
		// than 0 and 1 give columnNullableUnknown.
		switch (attrInt(column, 1008, "isNullable")) { // SQL_DESC_NULLABLE
		case 0: // SQL_NO_NULLS
			return columnNoNulls;
		case 1: // SQL_NULLABLE
			return columnNullable;
		default:
			return columnNullableUnknown;
		}
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isAutoIncrement(" + column + ")");
		return attrInt(column, 11, "isAutoIncrement") == 1; // SQL_DESC_AUTO_UNIQUE_VALUE
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isCaseSensitive(" + column + ")");
		return attrInt(column, 12, "isCaseSensitive") == 1; // SQL_DESC_CASE_SENSITIVE
	}

	public boolean isSearchable(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isSearchable(" + column + ")");
		// Any searchability level above SQL_PRED_NONE counts as searchable.
		return attrInt(column, 13, "isSearchable") != 0; // SQL_DESC_SEARCHABLE, 0 = SQL_PRED_NONE
	}

	public boolean isSigned(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isSigned(" + column + ")");
		// Inverted test: a column counts as signed unless the driver reports 1, so both 0 and a
		// warning's default of 0 give true.
		return attrInt(column, 8, "isSigned") != 1; // SQL_DESC_UNSIGNED
	}

	public boolean isCurrency(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isCurrency(" + column + ")");
		return attrInt(column, 9, "isCurrency") == 1; // SQL_DESC_FIXED_PREC_SCALE
	}

	// SQL_DESC_UPDATABLE: 0 read-only, 1 writable, 2 unknown
	public boolean isReadOnly(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isReadOnly(" + column + ")");
		// A warning's default of 0 makes the column read-only here and not writable in isWritable.
		return attrInt(column, 10, "isReadOnly") == 0;
	}

	public boolean isWritable(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isWritable(" + column + ")");
		// Unknown (2) counts as writable, so for the same attribute value isReadOnly and
		// isWritable give opposite answers.
		return attrInt(column, 10, "isWritable") != 0;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.isDefinitelyWritable(" + column + ")");
		// Only the definite value 1 qualifies; unknown (2) gives false here although isWritable
		// gives true.
		return attrInt(column, 10, "isDefinitelyWritable") == 1;
	}

	public String getTableName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getTableName(" + column + ")");
		return attrStr(column, 15, "getTableName"); // SQL_DESC_TABLE_NAME
	}

	public String getSchemaName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getSchemaName(" + column + ")");
		return attrStr(column, 16, "getSchemaName"); // SQL_DESC_SCHEMA_NAME
	}

	public String getCatalogName(int column) throws SQLException {
		JdbcOdbc.trace("ResultSetMetaData.getCatalogName(" + column + ")");
		return attrStr(column, 17, "getCatalogName"); // SQL_DESC_CATALOG_NAME
	}

	private int mapColumn(int column, String method) throws SQLException {
		// Columns are 1-based and valid from 1 to numCols; with numCols 3, column 0 or 4 is
		// reported as an invalid column number before any driver call.
		if (column <= 0 || column > numCols)
			JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM",
					"ResultSetMetaData." + method + "(" + column + ")");
		// The caller's column passes through the statement's map to get the column number used on
		// the handle.
		return statement.mapColumn(column);
	}

	private int attrInt(int column, int attribute, String method) throws SQLException {
		int col = mapColumn(column, method);
		// Stays 0 if the driver only warns, so boolean and nullability getters see this default
		// instead of an exception.
		int value = 0;
		try {
			value = odbcApi.jdbcColAttributeInt(hstmt, col, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	private String attrStr(int column, int attribute, String method) throws SQLException {
		int col = mapColumn(column, method);
		// Stays null when the driver only warns.
		String value = null;
		try {
			value = odbcApi.jdbcColAttributeStr(hstmt, col, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	/*
	 * -----------------------------------------------------------------------
	 * !!!Unsupported operations!!!
	 * -----------------------------------------------------------------------
	 */

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwrapping is refused for every interface, and isWrapperFor below refuses likewise
		// instead of answering false.
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"ResultSetMetaData.unwrap(Class iface)", null);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"ResultSetMetaData.isWrapperFor(Class iface)", null);
	}
}
