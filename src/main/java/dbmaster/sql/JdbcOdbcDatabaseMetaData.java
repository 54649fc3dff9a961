/*
 * Answers JDBC DatabaseMetaData questions for one ODBC connection through the JdbcOdbcAPI passed
 * in. The information methods hand the connection's closed state to JdbcOdbc.checkClosed, ask
 * SQLGetInfo through infoStr, infoShort or infoInt on the connection handle taken at construction,
 * and decode the answer by comparing a code, testing a bit or mapping a bitmask onto the name
 * tables. The catalog methods open a fresh statement through catalogStatement, run one ODBC
 * catalog function on its handle and wrap that statement in a JdbcOdbcResultSet. Warnings from
 * either path are stored on the connection or on the statement rather than thrown.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;

/**
 * DatabaseMetaData of a connection: the information methods ask SQLGetInfo, the catalog methods
 * run the ODBC catalog functions on a statement of their own and hand its result set over as ODBC
 * returns it. ODBC 3's catalog columns stand in JDBC's order and mostly under JDBC's names; they
 * differ in getProcedureColumns (COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX for
 * PRECISION, LENGTH, SCALE, RADIX), getTypeInfo (COLUMN_SIZE for PRECISION), getSchemas
 * (TABLE_CAT in column 1, TABLE_SCHEM in column 2) and getTableTypes (TABLE_TYPE in column 4).
 */
public class JdbcOdbcDatabaseMetaData extends JdbcExDatabaseMetaData implements DatabaseMetaData {

	// SQLGetInfo function bitmasks, bit i (from the lowest) naming function i; null for a bit
	// that adds no name.
	private static final String[] NUMERIC_FUNCTIONS = { "ABS", "ACOS", "ASIN", "ATAN", "ATAN2",
			"CEILING", "COS", "COT", "EXP", "FLOOR", "LOG", "MOD", "SIGN", "SIN", "SQRT", "TAN",
			"PI", "RAND", "DEGREES", "LOG10", "POWER", "RADIANS", "ROUND", "TRUNCATE" };
	/**
	 * Index 16 is null, so its bit is tested but adds no name: a mask with bits 15, 16 and 17 set
	 * (0x38000) yields "DIFFERENCE,SOUNDEX".
	 */
	private static final String[] STRING_FUNCTIONS = { "CONCAT", "INSERT", "LEFT", "LTRIM",
			"LENGTH", "LOCATE", "LCASE", "REPEAT", "REPLACE", "RIGHT", "RTRIM", "SUBSTRING",
			"UCASE", "ASCII", "CHAR", "DIFFERENCE", null /* LOCATE with two arguments */,
			"SOUNDEX", "SPACE", "BIT_LENGTH", "CHAR_LENGTH", "CHARACTER_LENGTH", "OCTET_LENGTH",
			"POSITION" };
	/**
	 * Only bits 0 to 2 are read for the system functions, so a mask of 0x5 gives "USER,IFNULL" and
	 * any higher bit is ignored.
	 */
	private static final String[] SYSTEM_FUNCTIONS = { "USER", "DATABASE", "IFNULL" };
	/**
	 * Bits 0 to 20 are read for the time and date functions; for example, a mask of 0x3 gives
	 * "NOW,CURDATE".
	 */
	private static final String[] TIMEDATE_FUNCTIONS = { "NOW", "CURDATE", "DAYOFMONTH",
			"DAYOFWEEK", "DAYOFYEAR", "MONTH", "QUARTER", "WEEK", "YEAR", "CURTIME", "HOUR",
			"MINUTE", "SECOND", "TIMESTAMPADD", "TIMESTAMPDIFF", "DAYNAME", "MONTHNAME",
			"CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "EXTRACT" };

	// The source types of SQLGetInfo 53 (SQL_CONVERT_BIGINT) to 71, in that order.
	private static final int[] CONVERT_FROM = { Types.BIGINT, Types.BINARY, Types.BIT,
			Types.CHAR, Types.DATE, Types.DECIMAL, Types.DOUBLE, Types.FLOAT, Types.INTEGER,
			Types.LONGVARCHAR, Types.NUMERIC, Types.REAL, Types.SMALLINT, Types.TIME,
			Types.TIMESTAMP, Types.TINYINT, Types.VARBINARY, Types.VARCHAR, Types.LONGVARBINARY };
	// The target types of the SQL_CVT_* bits, bit i (from the lowest) for type i.
	private static final int[] CONVERT_TO = { Types.CHAR, Types.NUMERIC, Types.DECIMAL,
			Types.INTEGER, Types.SMALLINT, Types.FLOAT, Types.REAL, Types.DOUBLE, Types.VARCHAR,
			Types.LONGVARCHAR, Types.BINARY, Types.VARBINARY, Types.BIT, Types.TINYINT,
			Types.BIGINT, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.LONGVARBINARY };

	/**
	 * The connection handle is read once here, and every SQLGetInfo call below goes through this
	 * copy in hdbc, while the closed checks ask conn itself.
	 */
	public JdbcOdbcDatabaseMetaData(JdbcOdbcAPI api, JdbcOdbcConnection connection) {
		JdbcOdbc.trace("new a DatabaseMetaData object");
		odbcApi = api;
		conn = connection;
		hdbc = connection.getHDBC();
	}

	// SQLGetInfo answers; a warning is kept on the connection and the answer is then empty.
	private String infoStr(int type) throws SQLException {
		// Only SQLWarning is caught, so any other SQLException from the wrapper reaches the public
		// method's caller unchanged.
		try {
			return odbcApi.jdbcGetInfoStr(hdbc, type);
		} catch (SQLWarning wx) {
			conn.lastWarning = wx;
		}
		return "";
	}

	/**
	 * Any answer other than exactly "Y" is false, including the empty string that infoStr gives
	 * after a warning and a lower-case "y".
	 */
	private boolean infoYes(int type) throws SQLException {
		return infoStr(type).equals("Y");
	}

	/**
	 * On a warning the result is 0, which callers that compare with a code read as the code 0, not
	 * as "unknown".
	 */
	private int infoShort(int type) throws SQLException {
		try {
			return odbcApi.jdbcGetInfoShort(hdbc, type);
		} catch (SQLWarning wx) {
			conn.lastWarning = wx;
		}
		return 0;
	}

	/**
	 * On a warning the result is 0, so bitmask callers see no bit set and the size getters report
	 * 0.
	 */
	private int infoInt(int type) throws SQLException {
		try {
			return odbcApi.jdbcGetInfoInt(hdbc, type);
		} catch (SQLWarning wx) {
			conn.lastWarning = wx;
		}
		return 0;
	}

	/**
	 * Builds a comma list from the SQLGetInfo bitmask of the given type. For example, with
	 * NUMERIC_FUNCTIONS and a mask of 0x5, bits 0 and 2 are set, so the result is "ABS,ASIN". A
	 * mask of 0, including the 0 returned after a warning, gives an empty string.
	 */
	private String functionList(int type, String[] names) throws SQLException {
		int mask = infoInt(type);
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			// Both the bit and a non-null name are needed, and bits at or past names.length are
			// never examined. The largest table has 24 entries, so 1 << i stays inside an int.
			if ((mask & (1 << i)) != 0 && names[i] != null) {
				// The comma goes before every name except the first one appended, so the list has
				// no leading or trailing comma even when a null slot is skipped.
				if (list.length() > 0)
					list.append(',');
				list.append(names[i]);
			}
		}
		return list.toString();
	}

	// A statement of the connection for one catalog call; the result set closes it.
	private JdbcOdbcStatement catalogStatement() throws SQLException {
		// Each catalog call gets its own new statement, so two result sets from this object never
		// share a handle. initialize must run before hSTMT is handed to ODBC.
		JdbcOdbcStatement stmt = new JdbcOdbcStatement(conn);
		stmt.initialize(odbcApi);
		return stmt;
	}

	/**
	 * Returns the same connection object given to the constructor, but only after the closed
	 * check.
	 */
	public Connection getConnection() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getConnection()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return conn;
	}

	public String getURL() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getURL()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return conn.getURL();
	}

	/**
	 * The name comes from the driver through SQLGetInfo, not from anything stored on the
	 * connection, and is empty after a warning.
	 */
	public String getUserName() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getUserName()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(47); // SQL_USER_NAME
	}

	/**
	 * Asks the connection itself rather than SQLGetInfo, so the answer follows the connection's
	 * own read-only setting.
	 */
	public boolean isReadOnly() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.isReadOnly()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return conn.isReadOnly();
	}

	public boolean allProceduresAreCallable() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.allProceduresAreCallable()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// infoYes makes this true only for a "Y" answer from SQLGetInfo 20.
		return infoYes(20); // SQL_ACCESSIBLE_PROCEDURES
	}

	public boolean allTablesAreSelectable() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.allTablesAreSelectable()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(19); // SQL_ACCESSIBLE_TABLES
	}

	// SQL_NULL_COLLATION (85): 0 high, 1 low, 2 start, 4 end
	public boolean nullsAreSortedHigh() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedHigh()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// After a warning infoShort returns 0, which this comparison reads as high, so a warning
		// makes this method answer true.
		return infoShort(85) == 0;
	}

	public boolean nullsAreSortedLow() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedLow()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(85) == 1;
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedAtStart()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Each of the four null-order methods makes its own SQLGetInfo call, and exactly one of
		// them is true for any of the codes 0, 1, 2 or 4.
		return infoShort(85) == 2;
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.nullsAreSortedAtEnd()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(85) == 4;
	}

	public String getDatabaseProductName() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getDatabaseProductName()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(17); // SQL_DBMS_NAME
	}

	public String getDatabaseProductVersion() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getDatabaseProductVersion()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(18); // SQL_DBMS_VER
	}

	public String getDriverName() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getDriverName()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(6); // SQL_DRIVER_NAME
	}

	public String getDriverVersion() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getDriverVersion()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(7); // SQL_DRIVER_VER
	}

	/**
	 * There is no closed check here, so this answer, read from JdbcOdbcDriver's static field, is
	 * given even on a closed connection.
	 */
	public int getDriverMajorVersion() {
		JdbcOdbc.trace("DatabaseMetaData.getDriverMajorVersion()");
		return JdbcOdbcDriver.majorVersion;
	}

	public int getDriverMinorVersion() {
		JdbcOdbc.trace("DatabaseMetaData.getDriverMinorVersion()");
		return JdbcOdbcDriver.minorVersion;
	}

	// SQL_FILE_USAGE (84): 0 none, 1 a file per table, 2 a file per catalog
	public boolean usesLocalFiles() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.usesLocalFiles()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Any non-zero code counts, so both a file per table (1) and a file per catalog (2) give
		// true.
		return infoShort(84) != 0;
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.usesLocalFilePerTable()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 1 is a file per table; code 2, a file per catalog, gives false here although
		// usesLocalFiles is true.
		return infoShort(84) == 1;
	}

	// SQL_IDENTIFIER_CASE (28) and SQL_QUOTED_IDENTIFIER_CASE (93): 1 upper, 2 lower,
	// 3 case sensitive (stored mixed), 4 case insensitive (stored mixed)
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsMixedCaseIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 3 counts here, so stored-mixed but case-insensitive identifiers (code 4)
		// answer false.
		return infoShort(28) == 3;
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesUpperCaseIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(28) == 1;
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesLowerCaseIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(28) == 2;
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesMixedCaseIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Code 4 counts here and code 3 does not, so for any one code at most one of this method
		// and supportsMixedCaseIdentifiers is true.
		return infoShort(28) == 4;
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsMixedCaseQuotedIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// This reads SQL_QUOTED_IDENTIFIER_CASE (93) with the same codes that the unquoted methods
		// read from 28.
		return infoShort(93) == 3;
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesUpperCaseQuotedIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(93) == 1;
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesLowerCaseQuotedIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(93) == 2;
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.storesMixedCaseQuotedIdentifiers()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(93) == 4;
	}

	public String getIdentifierQuoteString() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getIdentifierQuoteString()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(29); // SQL_IDENTIFIER_QUOTE_CHAR
	}

	public String getSQLKeywords() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getSQLKeywords()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(89); // SQL_KEYWORDS
	}

	public String getNumericFunctions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getNumericFunctions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// 49 is SQL_NUMERIC_FUNCTIONS; its bitmask is turned into JDBC's comma-separated list of
		// names.
		return functionList(49, NUMERIC_FUNCTIONS);
	}

	public String getStringFunctions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getStringFunctions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// 50 is SQL_STRING_FUNCTIONS; the bit for LOCATE with two arguments adds no name, so
		// LOCATE appears only through its own bit.
		return functionList(50, STRING_FUNCTIONS);
	}

	public String getSystemFunctions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getSystemFunctions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// 51 is SQL_SYSTEM_FUNCTIONS, read against the three names in SYSTEM_FUNCTIONS.
		return functionList(51, SYSTEM_FUNCTIONS);
	}

	public String getTimeDateFunctions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getTimeDateFunctions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// 52 is SQL_TIMEDATE_FUNCTIONS, read against TIMEDATE_FUNCTIONS.
		return functionList(52, TIMEDATE_FUNCTIONS);
	}

	public String getSearchStringEscape() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getSearchStringEscape()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(14); // SQL_SEARCH_PATTERN_ESCAPE
	}

	public String getExtraNameCharacters() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getExtraNameCharacters()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(94); // SQL_SPECIAL_CHARACTERS
	}

	// SQL_ALTER_TABLE (86): 0x1 add column, 0x2 drop column
	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsAlterTableWithAddColumn()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Each ALTER TABLE method makes its own SQLGetInfo call; a mask of 0x3 answers true for
		// both, and a mask of 0x2 answers true only for drop.
		return (infoInt(86) & 0x1) != 0;
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsAlterTableWithDropColumn()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(86) & 0x2) != 0;
	}

	public boolean supportsColumnAliasing() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsColumnAliasing()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(87); // SQL_COLUMN_ALIAS
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.nullPlusNonNullIsNull()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// After a warning infoShort returns 0, which also matches SQL_CB_NULL, so a warning makes
		// this method answer true.
		return infoShort(22) == 0; // SQL_CONCAT_NULL_BEHAVIOR: SQL_CB_NULL
	}

	public boolean supportsConvert() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsConvert()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only bit 0x1 of the mask is tested; any other conversion-function bits do not affect the
		// answer.
		return (infoInt(48) & 0x1) != 0; // SQL_CONVERT_FUNCTIONS: SQL_FN_CVT_CONVERT
	}

	/**
	 * Finds fromType's position in CONVERT_FROM, reads that type's SQLGetInfo mask, and tests the
	 * bit at toType's position in CONVERT_TO. For example, CHAR is at index 3, so the mask comes
	 * from 56, and VARCHAR is at index 8, so the answer is whether bit 0x100 is set.
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsConvert(" + fromType + ", " + toType + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		for (int i = 0; i < CONVERT_FROM.length; i++) {
			// CONVERT_FROM holds 19 distinct types, so at most one index matches and at most one
			// SQLGetInfo call is made.
			if (CONVERT_FROM[i] != fromType)
				continue;
			// The info type is 53 plus the index, so the last source, LONGVARBINARY at index 18,
			// reads 71.
			int mask = infoInt(53 + i);
			for (int j = 0; j < CONVERT_TO.length; j++)
				if (CONVERT_TO[j] == toType)
					return (mask & (1 << j)) != 0;
		}
		// This is reached without any SQLGetInfo call when fromType is not listed (Types.CLOB, for
		// instance), and after one call when fromType is listed but toType is not.
		return false;
	}

	// SQL_CORRELATION_NAME (74): 0 none, 1 different from the table's name, 2 any
	public boolean supportsTableCorrelationNames() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsTableCorrelationNames()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Codes 1 and 2 both give true; only 0, including the 0 returned after a warning, gives
		// false.
		return infoShort(74) != 0;
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsDifferentTableCorrelationNames()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 1, names that must differ from the table's, gives true; code 2 allows any name
		// and answers false here.
		return infoShort(74) == 1;
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsExpressionsInOrderBy()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(27); // SQL_EXPRESSIONS_IN_ORDERBY
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOrderByUnrelated()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// A "Y" answer means ORDER BY columns must appear in the select list, so the result is its
		// negation. An empty answer after a warning therefore gives true.
		return !infoYes(90); // SQL_ORDER_BY_COLUMNS_IN_SELECT
	}

	// SQL_GROUP_BY (88): 0 not supported, 1 equals the select list, 2 contains it, 3 no relation
	public boolean supportsGroupBy() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsGroupBy()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Any code from 1 to 3 gives true, since only 0 means GROUP BY is not supported.
		return infoShort(88) != 0;
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsGroupByUnrelated()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 3, no relation between GROUP BY and the select list, gives true.
		return infoShort(88) == 3;
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsGroupByBeyondSelect()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The value is read once, then both codes 2 and 3 are tested against it, since both allow
		// columns beyond the select list.
		int groupBy = infoShort(88);
		return groupBy == 2 || groupBy == 3;
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsLikeEscapeClause()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(113); // SQL_LIKE_ESCAPE_CLAUSE
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsMultipleResultSets()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(36); // SQL_MULT_RESULT_SETS
	}

	public boolean supportsMultipleTransactions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsMultipleTransactions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(37); // SQL_MULTIPLE_ACTIVE_TXN
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsNonNullableColumns()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 1 gives true; 0, also returned after a warning, gives false.
		return infoShort(75) == 1; // SQL_NON_NULLABLE_COLUMNS: SQL_NNC_NON_NULL
	}

	// SQL_ODBC_SQL_CONFORMANCE (15): 0 minimum, 1 core, 2 extended
	public boolean supportsMinimumSQLGrammar() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsMinimumSQLGrammar()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Any non-negative code, including the 0 returned after a warning, gives true, since the
		// three levels are cumulative.
		return infoShort(15) >= 0;
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCoreSQLGrammar()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Codes 1 and 2 give true here; code 0 alone gives false.
		return infoShort(15) >= 1;
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsExtendedSQLGrammar()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(15) >= 2;
	}

	// SQL_SQL_CONFORMANCE (118): 1 SQL-92 entry, 2 FIPS transitional, 4 intermediate, 8 full
	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsANSI92EntryLevelSQL()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The three ANSI methods compare the value numerically: a value of 4 gives true for entry
		// and intermediate but false for full, and 2 (FIPS transitional) gives true only for
		// entry.
		return infoInt(118) >= 1;
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsANSI92IntermediateSQL()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(118) >= 4;
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsANSI92FullSQL()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(118) >= 8;
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsIntegrityEnhancementFacility()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(73); // SQL_INTEGRITY
	}

	// SQL_OJ_CAPABILITIES (115), a bitmask (0x4 full outer joins); SQL_OUTER_JOINS is ODBC 2's
	public boolean supportsOuterJoins() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOuterJoins()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Any non-zero capability bitmask gives true; supportsLimitedOuterJoins below uses the
		// same test on the same value.
		return infoInt(115) != 0;
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsFullOuterJoins()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only bit 0x4 decides the answer, so a driver reporting just left outer joins (bit 0x1)
		// answers false here but true for supportsOuterJoins.
		return (infoInt(115) & 0x4) != 0;
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsLimitedOuterJoins()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(115) != 0;
	}

	public String getSchemaTerm() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getSchemaTerm()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(39); // SQL_SCHEMA_TERM
	}

	public String getProcedureTerm() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getProcedureTerm()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(40); // SQL_PROCEDURE_TERM
	}

	public String getCatalogTerm() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getCatalogTerm()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(42); // SQL_CATALOG_TERM
	}

	public boolean isCatalogAtStart() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.isCatalogAtStart()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 1 gives true; the 0 returned after a warning gives false.
		return infoShort(114) == 1; // SQL_CATALOG_LOCATION: SQL_CL_START
	}

	public String getCatalogSeparator() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getCatalogSeparator()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoStr(41); // SQL_CATALOG_NAME_SEPARATOR
	}

	// SQL_SCHEMA_USAGE (91) and SQL_CATALOG_USAGE (92): 0x1 data manipulation, 0x2 procedure
	// calls, 0x4 table definitions, 0x8 index definitions, 0x10 privilege definitions
	public boolean supportsSchemasInDataManipulation() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInDataManipulation()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The five schema methods and the five catalog methods below each make their own
		// SQLGetInfo call, testing one bit of 91 or 92; for example, a mask of 0x5 gives true for
		// data manipulation and table definitions.
		return (infoInt(91) & 0x1) != 0;
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInProcedureCalls()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(91) & 0x2) != 0;
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInTableDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(91) & 0x4) != 0;
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInIndexDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(91) & 0x8) != 0;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSchemasInPrivilegeDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(91) & 0x10) != 0;
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInDataManipulation()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The catalog masks use the same bit layout as the schema masks above, read from 92
		// instead of 91.
		return (infoInt(92) & 0x1) != 0;
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInProcedureCalls()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(92) & 0x2) != 0;
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInTableDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(92) & 0x4) != 0;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInIndexDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(92) & 0x8) != 0;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(92) & 0x10) != 0;
	}

	// SQL_FORWARD_ONLY_CURSOR_ATTRIBUTES1 (146): 0x2000 positioned update, 0x4000 positioned
	// delete, 0x8000 select for update (ODBC 3's answer; SQL_POSITIONED_STATEMENTS is ODBC 2's)
	public boolean supportsPositionedDelete() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsPositionedDelete()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only the forward-only cursor's attribute mask is read, and only bit 0x4000 decides the
		// answer.
		return (infoInt(146) & 0x4000) != 0;
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsPositionedUpdate()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(146) & 0x2000) != 0;
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSelectForUpdate()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Bit 0x8000 of the same mask; a mask of 0xE000 answers true for all three positioned
		// methods.
		return (infoInt(146) & 0x8000) != 0;
	}

	public boolean supportsStoredProcedures() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsStoredProcedures()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(21); // SQL_PROCEDURES
	}

	// SQL_SUBQUERIES (95): 0x1 comparisons, 0x2 EXISTS, 0x4 IN, 0x8 quantified, 0x10 correlated
	public boolean supportsSubqueriesInComparisons() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInComparisons()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Each subquery method tests one bit; a mask of 0x1F answers true for all five.
		return (infoInt(95) & 0x1) != 0;
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInExists()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(95) & 0x2) != 0;
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInIns()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(95) & 0x4) != 0;
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsSubqueriesInQuantifieds()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(95) & 0x8) != 0;
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsCorrelatedSubqueries()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(95) & 0x10) != 0;
	}

	// SQL_UNION (96): 0x1 UNION, 0x2 UNION ALL
	public boolean supportsUnion() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsUnion()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// A mask of 0x2 answers false here but true for supportsUnionAll, since the two bits are
		// tested separately.
		return (infoInt(96) & 0x1) != 0;
	}

	public boolean supportsUnionAll() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsUnionAll()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(96) & 0x2) != 0;
	}

	// SQL_CURSOR_COMMIT_BEHAVIOR (23) and SQL_CURSOR_ROLLBACK_BEHAVIOR (24): 0 cursors closed and
	// statements deleted, 1 cursors closed, 2 cursors kept
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOpenCursorsAcrossCommit()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Only code 2 keeps cursors open, so codes 0 and 1 both give false.
		return infoShort(23) == 2;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOpenCursorsAcrossRollback()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(24) == 2;
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOpenStatementsAcrossCommit()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Code 1 closes cursors but keeps statements, so codes 1 and 2 give true and only 0 gives
		// false.
		return infoShort(23) != 0;
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsOpenStatementsAcrossRollback()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(24) != 0;
	}

	public int getMaxBinaryLiteralLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxBinaryLiteralLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(112); // SQL_MAX_BINARY_LITERAL_LEN
	}

	public int getMaxCharLiteralLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxCharLiteralLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(108); // SQL_MAX_CHAR_LITERAL_LEN
	}

	public int getMaxColumnNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Name lengths and column counts are read as shorts and byte sizes as ints. A warning
		// gives 0, which reads the same as ODBC's 0 for no limit or unknown.
		return infoShort(30); // SQL_MAX_COLUMN_NAME_LEN
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInGroupBy()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(97); // SQL_MAX_COLUMNS_IN_GROUP_BY
	}

	public int getMaxColumnsInIndex() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInIndex()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(98); // SQL_MAX_COLUMNS_IN_INDEX
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInOrderBy()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(99); // SQL_MAX_COLUMNS_IN_ORDER_BY
	}

	public int getMaxColumnsInSelect() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInSelect()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(100); // SQL_MAX_COLUMNS_IN_SELECT
	}

	public int getMaxColumnsInTable() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxColumnsInTable()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(101); // SQL_MAX_COLUMNS_IN_TABLE
	}

	public int getMaxConnections() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxConnections()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// 0 is SQL_MAX_DRIVER_CONNECTIONS, a real info type, not the default from a warning.
		return infoShort(0); // SQL_MAX_DRIVER_CONNECTIONS
	}

	public int getMaxCursorNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxCursorNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(31); // SQL_MAX_CURSOR_NAME_LEN
	}

	public int getMaxIndexLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxIndexLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(102); // SQL_MAX_INDEX_SIZE
	}

	public int getMaxSchemaNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxSchemaNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(32); // SQL_MAX_SCHEMA_NAME_LEN
	}

	public int getMaxProcedureNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxProcedureNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(33); // SQL_MAX_PROCEDURE_NAME_LEN
	}

	public int getMaxCatalogNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxCatalogNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(34); // SQL_MAX_CATALOG_NAME_LEN
	}

	public int getMaxRowSize() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxRowSize()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(104); // SQL_MAX_ROW_SIZE
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.doesMaxRowSizeIncludeBlobs()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoYes(103); // SQL_MAX_ROW_SIZE_INCLUDES_LONG
	}

	public int getMaxStatementLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxStatementLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoInt(105); // SQL_MAX_STATEMENT_LEN
	}

	public int getMaxStatements() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxStatements()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// ODBC's limit on concurrent active statements is reported as JDBC's maximum number of
		// statements.
		return infoShort(1); // SQL_MAX_CONCURRENT_ACTIVITIES
	}

	public int getMaxTableNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxTableNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(35); // SQL_MAX_TABLE_NAME_LEN
	}

	public int getMaxTablesInSelect() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxTablesInSelect()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(106); // SQL_MAX_TABLES_IN_SELECT
	}

	public int getMaxUserNameLength() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getMaxUserNameLength()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(107); // SQL_MAX_USER_NAME_LEN
	}

	// ODBC's isolation bits 1, 2, 4, 8 are JDBC's TRANSACTION_* values, and 0 is TRANSACTION_NONE.
	public int getDefaultTransactionIsolation() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getDefaultTransactionIsolation()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The bitmask value passes through unchanged; for example, an answer of 2 is
		// Connection.TRANSACTION_READ_COMMITTED.
		return infoInt(26); // SQL_DEFAULT_TXN_ISOLATION
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsTransactionIsolationLevel(" + level + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The level is used as a mask against the supported bits: with a mask of 0xA, level 2
		// gives true and level 4 gives false, and level 0 (TRANSACTION_NONE) always gives false.
		return (infoInt(72) & level) != 0; // SQL_TXN_ISOLATION_OPTION
	}

	// SQL_TXN_CAPABLE (46): 0 none, 1 DML only, 2 DML and DDL, 3 DDL commits, 4 DDL ignored
	public boolean supportsTransactions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsTransactions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Any code from 1 to 4 gives true; the four methods below each pick out one of them.
		return infoShort(46) != 0;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsDataManipulationTransactionsOnly()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(46) == 1;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(46) == 2;
	}

	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.dataDefinitionCausesTransactionCommit()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(46) == 3;
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.dataDefinitionIgnoredInTransactions()");
		JdbcOdbc.checkClosed(conn.isClosed());
		return infoShort(46) == 4;
	}

	// SQL_SCROLL_OPTIONS (44): 0x1 forward only, 0x4 dynamic (the connection's cursor for
	// TYPE_SCROLL_SENSITIVE), 0x10 static (for TYPE_SCROLL_INSENSITIVE)
	public boolean supportsResultSetType(int type) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsResultSetType(" + type + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// One SQLGetInfo call serves the whole switch. An unknown type gives false, and bit 0x2 is
		// never consulted by any of the three cases.
		int options = infoInt(44);
		switch (type) {
		case ResultSet.TYPE_FORWARD_ONLY:
			return (options & 0x1) != 0;
		case ResultSet.TYPE_SCROLL_SENSITIVE:
			return (options & 0x4) != 0;
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			return (options & 0x10) != 0;
		default:
			return false;
		}
	}

	// SQL_SCROLL_CONCURRENCY (43): 0x1 read only, 0x2 / 0x4 / 0x8 updatable by locking, row
	// versions or values
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsResultSetConcurrency(" + type + ", "
				+ concurrency + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The type is checked first, so an unsupported type returns false before 43 is read; a
		// supported one costs two SQLGetInfo calls.
		if (!supportsResultSetType(type))
			return false;
		// The concurrency mask is a single connection-wide value, so the same bits decide for
		// every type that passed the check above.
		int options = infoInt(43);
		switch (concurrency) {
		case ResultSet.CONCUR_READ_ONLY:
			return (options & 0x1) != 0;
		case ResultSet.CONCUR_UPDATABLE:
			// 0xE is 0x2 | 0x4 | 0x8, so any one of the three updatable modes gives true.
			return (options & 0xE) != 0;
		default:
			return false;
		}
	}

	// SQL_STATIC_SENSITIVITY (83): whether the application's own additions (0x1), deletions (0x2)
	// and updates (0x4) through the cursor are seen by it
	public boolean ownUpdatesAreVisible(int type) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.ownUpdatesAreVisible(" + type + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The type argument only goes into the trace; every cursor type gets the same answer from
		// the same static-cursor mask.
		return (infoInt(83) & 0x4) != 0;
	}

	public boolean ownDeletesAreVisible(int type) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.ownDeletesAreVisible(" + type + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(83) & 0x2) != 0;
	}

	public boolean ownInsertsAreVisible(int type) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.ownInsertsAreVisible(" + type + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		return (infoInt(83) & 0x1) != 0;
	}

	// Statement and PreparedStatement have no batches.
	public boolean supportsBatchUpdates() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.supportsBatchUpdates()");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The answer is a constant, but it still comes only after the closed check.
		return false;
	}

	public ResultSet getProcedures(String catalog, String schemaPattern,
			String procedureNamePattern) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getProcedures(" + catalog + ", " + schemaPattern + ", "
				+ procedureNamePattern + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// The catalog methods share one shape: open a statement, run the ODBC call on its handle,
		// and keep a SQLWarning on the statement while still returning a result set. The warning
		// catch must come before SQLException, since SQLWarning is its subclass. On any other
		// error the statement is closed before rethrowing, so no handle is left open without a
		// result set.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			odbcApi.jdbcProcedures(stmt.hSTMT, catalog, schemaPattern, procedureNamePattern);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		// The result set takes both the statement and its handle, so the caller reads the rows
		// ODBC produced on this handle.
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern,
			String procedureNamePattern, String columnNamePattern) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getProcedureColumns(" + catalog + ", " + schemaPattern
				+ ", " + procedureNamePattern + ", " + columnNamePattern + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// Same statement, warning and close-on-error steps as getProcedures; the four name
		// arguments go to ODBC unchanged, nulls included.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			odbcApi.jdbcProcedureColumns(stmt.hSTMT, catalog, schemaPattern,
					procedureNamePattern, columnNamePattern);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
			String[] types) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getTables(" + catalog + ", " + schemaPattern + ", "
				+ tableNamePattern + ", " + types + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// ODBC takes the types as one list of quoted names: 'TABLE','VIEW'
		String typeList = null;
		// A null types array leaves typeList null, and that null goes to jdbcTables; a single
		// entry such as {"VIEW"} becomes 'VIEW'.
		if (types != null) {
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < types.length; i++) {
				// The comma goes before every entry except the first, so the list has no trailing
				// comma.
				if (i > 0)
					list.append(',');
				list.append('\'').append(types[i]).append('\'');
			}
			typeList = list.toString();
		}

		// The statement is created only after the list is built, so nothing needs closing if
		// building the list fails.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			odbcApi.jdbcTables(stmt.hSTMT, catalog, schemaPattern, tableNamePattern, typeList);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	// getSchemas, getCatalogs and getTableTypes: SQLTables with SQL_ALL_SCHEMAS,
	// SQL_ALL_CATALOGS or SQL_ALL_TABLE_TYPES ("%") and empty strings for the other names.
	public ResultSet getSchemas() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getSchemas()");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// Only the schema argument is "%"; the empty catalog and table names and the null type
			// list select the schema listing.
			odbcApi.jdbcTables(stmt.hSTMT, "", "%", "", null);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getCatalogs() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getCatalogs()");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// Here the catalog argument is "%" and the schema and table names are empty, with a
			// null type list.
			odbcApi.jdbcTables(stmt.hSTMT, "%", "", "", null);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getTableTypes() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getTableTypes()");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// The type argument is "%" and the three names are empty, so the rows list table
			// types.
			odbcApi.jdbcTables(stmt.hSTMT, "", "", "", "%");
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getColumns(" + catalog + ", " + schemaPattern + ", "
				+ tableNamePattern + ", " + columnNamePattern + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// Same statement pattern; the column name pattern goes straight to SQLColumns.
			odbcApi.jdbcColumns(stmt.hSTMT, catalog, schemaPattern, tableNamePattern,
					columnNamePattern);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table,
			int scope, boolean nullable) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getBestRowIdentifier(" + catalog + ", " + schema + ", "
				+ table + ", " + scope + ", " + nullable + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// SQL_BEST_ROWID; JDBC's bestRow scopes 0, 1, 2 are ODBC's SQL_SCOPE_* values.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// The 1 selects the best-row-identifier columns, and scope and nullable pass to ODBC
			// unchanged.
			odbcApi.jdbcSpecialColumns(stmt.hSTMT, 1, catalog, schema, table, scope, nullable);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table)
			throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getVersionColumns(" + catalog + ", " + schema + ", "
				+ table + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// SQL_ROWVER; ODBC ignores the scope for it.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// The 2 selects version columns; scope 0 is passed only because the call needs one,
			// and nullable is sent as true.
			odbcApi.jdbcSpecialColumns(stmt.hSTMT, 2, catalog, schema, table, 0, true);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table)
			throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getPrimaryKeys(" + catalog + ", " + schema + ", "
				+ table + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// No patterns here: catalog, schema and table go to SQLPrimaryKeys as given.
			odbcApi.jdbcPrimaryKeys(stmt.hSTMT, catalog, schema, table);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table)
			throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getImportedKeys(" + catalog + ", " + schema + ", "
				+ table + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The named table fills the foreign key side, and the primary key side is left null, so
		// ODBC lists the keys this table imports.
		return foreignKeys(null, null, null, catalog, schema, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table)
			throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getExportedKeys(" + catalog + ", " + schema + ", "
				+ table + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// The named table fills the primary key side, and the foreign key side is left null, so
		// ODBC lists the keys that point to this table.
		return foreignKeys(catalog, schema, table, null, null, null);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema,
			String parentTable, String foreignCatalog, String foreignSchema,
			String foreignTable) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getCrossReference(" + parentCatalog + ", "
				+ parentSchema + ", " + parentTable + ", " + foreignCatalog + ", "
				+ foreignSchema + ", " + foreignTable + ")");
		JdbcOdbc.checkClosed(conn.isClosed());
		// Both sides are given, so only the keys from the foreign table to the parent table are
		// listed.
		return foreignKeys(parentCatalog, parentSchema, parentTable, foreignCatalog,
				foreignSchema, foreignTable);
	}

	// SQLForeignKeys: the keys of the foreign key table that point to the primary key table;
	// either table may be left out.
	private ResultSet foreignKeys(String pkCatalog, String pkSchema, String pkTable,
			String fkCatalog, String fkSchema, String fkTable) throws SQLException {
		// Callers run the closed check and the trace; this helper only opens the statement, calls
		// SQLForeignKeys and wraps the result.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			odbcApi.jdbcForeignKeys(stmt.hSTMT, pkCatalog, pkSchema, pkTable, fkCatalog,
					fkSchema, fkTable);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getTypeInfo() throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getTypeInfo()");
		JdbcOdbc.checkClosed(conn.isClosed());

		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// 0 asks for every type rather than one SQL type code.
			odbcApi.jdbcGetTypeInfo(stmt.hSTMT, 0); // SQL_ALL_TYPES
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique,
			boolean approximate) throws SQLException {
		JdbcOdbc.trace("DatabaseMetaData.getIndexInfo(" + catalog + ", " + schema + ", "
				+ table + ", " + unique + ", " + approximate + ")");
		JdbcOdbc.checkClosed(conn.isClosed());

		// jdbcStatistics sends unique true as SQL_INDEX_UNIQUE (0) and false as SQL_INDEX_ALL
		// (1), its accuracy flag true as SQL_QUICK (0) and false as SQL_ENSURE (1): so
		// approximate goes as that flag.
		JdbcOdbcStatement stmt = catalogStatement();
		try {
			// Same statement pattern; the two boolean flags go to jdbcStatistics unchanged, as the
			// comment above explains.
			odbcApi.jdbcStatistics(stmt.hSTMT, catalog, schema, table, unique, approximate);
		} catch (SQLWarning wx) {
			stmt.lastWarning = wx;
		} catch (SQLException e) {
			stmt.close();
			throw e;
		}
		return new JdbcOdbcResultSet(odbcApi, stmt, stmt.hSTMT, true);
	}

	// Unsupported operations: ODBC gives no answer, or the client library no call, for these.
	public ResultSet getColumnPrivileges(String catalog, String schema, String table,
			String columnNamePattern) throws SQLException {
		// These methods throw before any trace or closed check, so the same error comes whether
		// the connection is open or closed.
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.getColumnPrivileges(String catalog, String schema, "
						+ "String table, String columnNamePattern)", null);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.getTablePrivileges(String catalog, String schemaPattern, "
						+ "String tableNamePattern)", null);
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern,
			int[] types) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.getUDTs(String catalog, String schemaPattern, "
						+ "String typeNamePattern, int[] types)", null);
	}

	/**
	 * The "others" visibility methods throw for every type, even the ones that the own* methods
	 * above do answer.
	 */
	public boolean othersUpdatesAreVisible(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.othersUpdatesAreVisible(int type)", null);
	}

	public boolean othersDeletesAreVisible(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.othersDeletesAreVisible(int type)", null);
	}

	public boolean othersInsertsAreVisible(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.othersInsertsAreVisible(int type)", null);
	}

	/**
	 * The detection methods also throw unconditionally, so callers cannot use them to tell whether
	 * a cursor type notices changes.
	 */
	public boolean updatesAreDetected(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.updatesAreDetected(int type)", null);
	}

	public boolean deletesAreDetected(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.deletesAreDetected(int type)", null);
	}

	public boolean insertsAreDetected(int type) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"DatabaseMetaData.insertsAreDetected(int type)", null);
	}
}
