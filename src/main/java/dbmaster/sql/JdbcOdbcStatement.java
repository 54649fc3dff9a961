/*
 * Implements JDBC statements by forwarding each call to an ODBC statement handle through the API
 * object. Every call into that object catches SQLWarning and keeps it as the statement's last
 * warning instead of failing. initialize must run before anything else: it sets the handle, opens
 * the statement and registers it with the connection, and close undoes all three. The flags
 * hasResult and executed carry the state of the current result: execute sets them, getResultSet
 * and getUpdateCount read them, and getMoreResults advances or clears them. JDBC options map onto
 * integer statement attributes of the handle.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * java.sql.Statement over an ODBC statement handle of its connection, which keeps it in its list
 * of statements until it is closed.
 */
public class JdbcOdbcStatement extends JdbcOdbc implements java.sql.Statement {
	/**
	 * The native API object that every call on the handle goes through; it stays null until
	 * initialize.
	 */
	protected JdbcOdbcAPI ODBCOBJ;
	/**
	 * The native statement handle that each call passes to the API object; it stays zero until
	 * initialize.
	 */
	protected long hSTMT;
	/**
	 * Starts true, so any JDBC call made before initialize fails its checkClosed test.
	 */
	protected boolean isClose = true;
	/**
	 * Holds only the latest warning: each caught warning replaces the one before, with no
	 * chaining.
	 */
	protected SQLWarning lastWarning;
	/**
	 * True while the current result of the statement has columns.
	 */
	protected boolean hasResult;
	/**
	 * Set by each execution; cleared when getMoreResults finds no more results.
	 */
	protected boolean executed;
	/**
	 * The owning connection: it supplies the connection handle, auto-commit and holdability, and
	 * tracks this statement between registerStmt and deregisterStmt.
	 */
	protected JdbcOdbcConnection myConnection;
	/**
	 * The result set last handed out by getResultSet.
	 */
	protected JdbcOdbcResultSet myResultset;
	/**
	 * Only handed to the result sets, which report it back.
	 */
	protected int fetchSize;

	/**
	 * Only records the connection; the statement stays closed until an initialize call.
	 */
	public JdbcOdbcStatement(JdbcOdbcConnection conn) {
		myConnection = conn;
	}

	/**
	 * Allocates a fresh handle on the connection's handle, then completes through the two-argument
	 * overload.
	 */
	public void initialize(JdbcOdbcAPI api) throws SQLException {
		long hstmt = 0;
		try {
			hstmt = api.jdbcAllocStmt(myConnection.getHDBC());
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		initialize(api, hstmt);
	}

	/**
	 * Takes a handle allocated elsewhere; opening the statement here is what lets later calls pass
	 * checkClosed.
	 */
	public void initialize(JdbcOdbcAPI api, long hstmt) throws SQLException {
		ODBCOBJ = api;
		hSTMT = hstmt;
		isClose = false;
		myConnection.registerStmt(this);
	}

	// There is no column map: a column number is the ODBC one.
	public int mapColumn(int column) {
		return column;
	}

	/**
	 * Returns -1 to signal that no map exists, matching the identity mapping of mapColumn.
	 */
	public int colMapLength() {
		return -1;
	}

	/**
	 * Closes the open cursor of the statement, so that a rollback can proceed.
	 */
	public void resetSTMT() throws SQLException {
		JdbcOdbc.trace("Statement.resetSTMT()");
		if (myResultset != null && !myResultset.isClose())
			myResultset.close();
		try {
			// Option 0 only closes the cursor and keeps the handle allocated, so the statement can
			// run again; close uses option 1 instead.
			ODBCOBJ.jdbcFreeStmt(hSTMT, 0); // SQL_CLOSE
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	/**
	 * Returns null rather than throwing when the SQL yields no columns, for example for a DELETE.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		JdbcOdbc.trace("Statement.executeQuery(" + sql + ")");
		JdbcOdbc.checkClosed(isClose);

		if (execute(sql))
			return getResultSet();
		return null;
	}

	/**
	 * Returns -1 when the SQL produced a result set, and the row count otherwise.
	 */
	public int executeUpdate(String sql) throws SQLException {
		JdbcOdbc.trace("Statement.executeUpdate(" + sql + ")");
		JdbcOdbc.checkClosed(isClose);

		if (!execute(sql))
			return getUpdateCount();
		return -1;
	}

	public boolean execute(String sql) throws SQLException {
		JdbcOdbc.trace("Statement.execute(" + sql + ")");
		JdbcOdbc.checkClosed(isClose);

		// Refuses a new execution while the result set handed out after the last execution is
		// still open; once getMoreResults has cleared executed, this check is skipped.
		if (executed && myResultset != null && !myResultset.isClose())
			JdbcOdbc.JDBCError("JERR_PREV_RS_NOT_CLOSED", null);

		// The flags are cleared before the native calls, so if execution throws, getResultSet
		// returns null and getUpdateCount returns -1.
		hasResult = false;
		executed = false;
		try {
			// A result that was never taken by getResultSet still holds its cursor.
			ODBCOBJ.jdbcFreeStmt(hSTMT, 0); // SQL_CLOSE
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		try {
			ODBCOBJ.jdbcExecDirect(hSTMT, sql);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		// A SELECT gives a column count above 0, so hasResult is true; an INSERT gives 0, so
		// hasResult is false.
		hasResult = resultHasColumns();
		executed = true;

		// As in PreparedStatement.execute: an execution in auto-commit mode ends the transaction.
		if (myConnection.getAutoCommit())
			myConnection.closeBCList(true);
		return hasResult;
	}

	/**
	 * Each call while hasResult holds builds a new result set over the same handle and replaces
	 * myResultset, so only the latest one is tracked.
	 */
	public ResultSet getResultSet() throws SQLException {
		JdbcOdbc.trace("Statement.getResultSet()");
		JdbcOdbc.checkClosed(isClose);

		if (hasResult) {
			myResultset = new JdbcOdbcResultSet(ODBCOBJ, this, hSTMT);
			return myResultset;
		}
		return null;
	}

	public int getUpdateCount() throws SQLException {
		JdbcOdbc.trace("Statement.getUpdateCount()");
		JdbcOdbc.checkClosed(isClose);

		// Returns -1 both when the current result has columns and when no execution is pending,
		// that is before any execute or after getMoreResults has run out of results.
		if (hasResult || !executed)
			return -1;
		long count = 0;
		try {
			count = ODBCOBJ.jdbcRowCount(hSTMT);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return (int) count;
	}

	public boolean getMoreResults() throws SQLException {
		JdbcOdbc.trace("Statement.getMoreResults()");
		JdbcOdbc.checkClosed(isClose);

		if (myResultset != null && !myResultset.isClose()) {
			// Closing its cursor would drop the results still to come: the result set only lets
			// go of the handle.
			myResultset.hstmt = 0L;
			myResultset.close();
		}

		boolean more = false;
		try {
			more = ODBCOBJ.jdbcMoreResults(hSTMT);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		// Suppose one execution gives a result set and then an update count: the first call here
		// returns false with executed still true, so getUpdateCount reports the count; the next
		// call finds no more results and clears executed.
		if (more)
			hasResult = resultHasColumns();
		else {
			hasResult = false;
			executed = false;
		}
		return hasResult;
	}

	public void close() throws SQLException {
		JdbcOdbc.trace("Statement.close()");

		// A second close does nothing.
		if (isClose)
			return;

		// The result set is closed before the handle is freed, because it reads through that same
		// handle.
		if (myResultset != null && !myResultset.isClose())
			myResultset.close();
		try {
			// Option 1, SQL_DROP in ODBC, frees the handle itself rather than only its cursor.
			ODBCOBJ.jdbcFreeStmt(hSTMT, 1);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		// Deregistering and marking closed come after the free, so a free that throws an
		// SQLException other than a warning leaves the statement registered and open.
		myConnection.deregisterStmt(this);
		isClose = true;
	}

	public void cancel() throws SQLException {
		JdbcOdbc.trace("Statement.cancel()");
		JdbcOdbc.checkClosed(isClose);

		try {
			ODBCOBJ.jdbcCancel(hSTMT);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	public void setCursorName(String name) throws SQLException {
		JdbcOdbc.trace("Statement.setCursorName(" + name + ")");
		JdbcOdbc.checkClosed(isClose);

		try {
			ODBCOBJ.jdbcSetCursorName(hSTMT, name);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	public int getMaxRows() throws SQLException {
		JdbcOdbc.trace("Statement.getMaxRows()");
		JdbcOdbc.checkClosed(isClose);
		// Like every attribute getter here, this reports 0 when reading the attribute raised only
		// a warning.
		return getStmtAttr(1); // SQL_ATTR_MAX_ROWS
	}

	public void setMaxRows(int max) throws SQLException {
		JdbcOdbc.trace("Statement.setMaxRows(" + max + ")");
		JdbcOdbc.checkClosed(isClose);
		setStmtAttr(1, max);
	}

	public int getQueryTimeout() throws SQLException {
		JdbcOdbc.trace("Statement.getQueryTimeout()");
		JdbcOdbc.checkClosed(isClose);
		return getStmtAttr(0); // SQL_ATTR_QUERY_TIMEOUT
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		JdbcOdbc.trace("Statement.setQueryTimeout(" + seconds + ")");
		JdbcOdbc.checkClosed(isClose);
		setStmtAttr(0, seconds);
	}

	public int getMaxFieldSize() throws SQLException {
		JdbcOdbc.trace("Statement.getMaxFieldSize()");
		JdbcOdbc.checkClosed(isClose);
		return getStmtAttr(3); // SQL_ATTR_MAX_LENGTH
	}

	public void setMaxFieldSize(int max) throws SQLException {
		JdbcOdbc.trace("Statement.setMaxFieldSize(" + max + ")");
		JdbcOdbc.checkClosed(isClose);
		setStmtAttr(3, max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		JdbcOdbc.trace("Statement.setEscapeProcessing(" + enable + ")");
		JdbcOdbc.checkClosed(isClose);
		// SQL_ATTR_NOSCAN: 0 scans the SQL for escapes, 1 does not
		setStmtAttr(2, enable ? 0 : 1);
	}

	/**
	 * Nothing is stored: FETCH_FORWARD and FETCH_UNKNOWN are accepted silently, and
	 * getFetchDirection always answers FETCH_FORWARD.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		JdbcOdbc.trace("Statement.setFetchDirection(" + direction + ")");
		JdbcOdbc.checkClosed(isClose);

		// As ResultSet.setFetchDirection: only forward fetching is known.
		if (direction == ResultSet.FETCH_REVERSE)
			JdbcOdbc.JDBCError("JERR_UNSUPPORT_FETCH_DIRECTION_VAL",
					"Statement.setFetchDirection(" + direction + ")");
		else if (direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_UNKNOWN)
			JdbcOdbc.JDBCError("JERR_INV_FETCH_DIRECTION_VAL", "Statement.setFetchDirection(FETCH_FORWARD)");
	}

	public int getFetchDirection() throws SQLException {
		JdbcOdbc.trace("Statement.getFetchDirection()");
		JdbcOdbc.checkClosed(isClose);
		return ResultSet.FETCH_FORWARD;
	}

	public void setFetchSize(int rows) throws SQLException {
		JdbcOdbc.trace("Statement.setFetchSize(" + rows + ")");
		JdbcOdbc.checkClosed(isClose);

		// A size of 0 is allowed; only negative sizes are refused.
		if (rows < 0)
			JdbcOdbc.JDBCError("JERR_INV_FETCH_SIZE", "Statement.setFetchSize(" + rows + ")");
		fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		JdbcOdbc.trace("Statement.getFetchSize()");
		JdbcOdbc.checkClosed(isClose);
		return fetchSize;
	}

	public int getResultSetType() throws SQLException {
		JdbcOdbc.trace("Statement.getResultSetType()");
		JdbcOdbc.checkClosed(isClose);

		int cursorType = getStmtAttr(6); // SQL_ATTR_CURSOR_TYPE
		// For example, a static cursor (3) reports TYPE_SCROLL_INSENSITIVE; a value outside the
		// four listed ones is reported as an internal error.
		switch (cursorType) {
		case 0: // SQL_CURSOR_FORWARD_ONLY
			return ResultSet.TYPE_FORWARD_ONLY;
		case 1: // SQL_CURSOR_KEYSET_DRIVEN
		case 3: // SQL_CURSOR_STATIC
			return ResultSet.TYPE_SCROLL_INSENSITIVE;
		case 2: // SQL_CURSOR_DYNAMIC
			return ResultSet.TYPE_SCROLL_SENSITIVE;
		default:
			throw JdbcOdbc.JDBCError("JERR_INTERNAL_ERROR",
					"Statement.getResultSetType(" + cursorType + ")", null);
		}
	}

	public int getResultSetConcurrency() throws SQLException {
		JdbcOdbc.trace("Statement.getResultSetConcurrency()");
		JdbcOdbc.checkClosed(isClose);

		int concurrency = getStmtAttr(7); // SQL_ATTR_CONCURRENCY
		// Read-only maps to CONCUR_READ_ONLY and the other three accepted values all map to
		// CONCUR_UPDATABLE; any other value is an internal error.
		switch (concurrency) {
		case 1: // SQL_CONCUR_READ_ONLY
			return ResultSet.CONCUR_READ_ONLY;
		case 2:
		case 4:
		case 8:
			return ResultSet.CONCUR_UPDATABLE;
		default:
			throw JdbcOdbc.JDBCError("JERR_INTERNAL_ERROR",
					"Statement.getResultSetConcurrency(" + concurrency + ")", null);
		}
	}

	public int getResultSetHoldability() throws SQLException {
		JdbcOdbc.trace("Statement.getResultSetHoldability()");
		JdbcOdbc.checkClosed(isClose);
		// No holdability is kept per statement; the connection's setting is reported.
		return myConnection.getHoldability();
	}

	public Connection getConnection() throws SQLException {
		JdbcOdbc.trace("Statement.getConnection()");
		JdbcOdbc.checkClosed(isClose);
		return myConnection;
	}

	public SQLWarning getWarnings() throws SQLException {
		JdbcOdbc.trace("Statement.getWarnings()");
		JdbcOdbc.checkClosed(isClose);
		// Because of the checkClosed test, warnings can no longer be read once the statement is
		// closed.
		return lastWarning;
	}

	public void clearWarnings() throws SQLException {
		JdbcOdbc.trace("Statement.clearWarnings()");
		JdbcOdbc.checkClosed(isClose);
		lastWarning = null;
	}

	/**
	 * If counting the columns raises only a warning, cols stays 0 and the result is treated as
	 * having no columns.
	 */
	private boolean resultHasColumns() throws SQLException {
		int cols = 0;
		try {
			cols = ODBCOBJ.jdbcNumResultCols(hSTMT);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return cols > 0;
	}

	private int getStmtAttr(int attribute) throws SQLException {
		int value = 0;
		try {
			value = ODBCOBJ.jdbcGetStmtAttrInt(hSTMT, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	private void setStmtAttr(int attribute, int value) throws SQLException {
		try {
			ODBCOBJ.jdbcSetStmtAttrInt(hSTMT, attribute, value);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	/*
	 * -----------------------------------------------------------------------
	 * !!!Unsupported operations!!!
	 * -----------------------------------------------------------------------
	 */

	public void addBatch(String sql) throws SQLException {
		// From here on every method throws the unsupported-operation error built by JDBCError.
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.addBatch(String sql)", null);
	}

	public void clearBatch() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.clearBatch()", null);
	}

	public int[] executeBatch() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.executeBatch()", null);
	}

	/**
	 * Only the no-argument getMoreResults works; this overload always throws.
	 */
	public boolean getMoreResults(int current) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.getMoreResults(int current)", null);
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.getGeneratedKeys()", null);
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.executeUpdate(String sql, int autoGeneratedKeys)", null);
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.executeUpdate(String sql, int[] columnIndexes)", null);
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.executeUpdate(String sql, String[] columnNames)", null);
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.execute(String sql, int autoGeneratedKeys)", null);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.execute(String sql, int[] columnIndexes)", null);
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.execute(String sql, String[] columnNames)", null);
	}

	/**
	 * isClosed throws as well, so a caller can learn that the statement is closed only from the
	 * JERR_OBJECT_CLOSED error of another call.
	 */
	public boolean isClosed() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.isClosed()", null);
	}

	public void setPoolable(boolean poolable) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.setPoolable(boolean poolable)", null);
	}

	public boolean isPoolable() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.isPoolable()", null);
	}

	public void closeOnCompletion() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.closeOnCompletion()", null);
	}

	public boolean isCloseOnCompletion() throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.isCloseOnCompletion()", null);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.unwrap(Class iface)", null);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Statement.isWrapperFor(Class iface)", null);
	}
}
