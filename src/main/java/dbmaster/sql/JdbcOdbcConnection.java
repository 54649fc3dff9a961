package dbmaster.sql;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * JDBC connection over an ODBC handle; statements, blobs, clobs and input streams handed out are
 * tracked here so commit, rollback and close can reach them.
 */
public class JdbcOdbcConnection extends JdbcExConnection implements Connection {
	protected JdbcOdbcDriver myDriver;
	protected long hENV;
	protected String URL;

	private Hashtable statementList;
	private Hashtable blobList;
	private Hashtable clobList;
	private Hashtable ISList;

	private boolean InternalUse = false;
	
	protected boolean fgJavaSP = false;

	// Create a connection to the data source
	public JdbcOdbcConnection(String serverName, Properties info,
			JdbcOdbcAPI odbcapi, long henv, JdbcOdbcDriver myDriver) throws SQLException {
		JdbcOdbc.trace("new a Connection object");
		initialize(serverName, info.getProperty("user", ""), info.getProperty(
				"password", ""), odbcapi, henv, myDriver);
	}
	
    // Create a connection only by given the hdbc.
	public JdbcOdbcConnection(long hdbcN) throws SQLException {
		JdbcOdbc.trace("new a Connection object only by HDBC");
		
		// This connection wraps a handle it did not allocate: InternalUse makes close() skip
		// disconnect and free, leaving the handle with its owner. hENV stays 0, so commit and
		// rollback pass 0 as the environment.
		hDBC = hdbcN;
		myDriver = new JdbcOdbcDriver();
		myDriver.initialize();
        ODBCOBJ = myDriver.getApiObj();
		statementList = new Hashtable();
		blobList = new Hashtable();
		clobList = new Hashtable();
		ISList = new Hashtable();
		isClose = false;
		InternalUse = true;
	}
	
	// Create a connection only by given the hdbc.
	public JdbcOdbcConnection(long hdbcN, boolean isJavaSP) throws SQLException {
		JdbcOdbc.trace("new a Connection object only by HDBC");

		// Same as the single-argument form, but also records the fgJavaSP flag.
		hDBC = hdbcN;
		myDriver = new JdbcOdbcDriver();
		myDriver.initialize();
        ODBCOBJ = myDriver.getApiObj();
		statementList = new Hashtable();
		blobList = new Hashtable();
		clobList = new Hashtable();
		ISList = new Hashtable();
		isClose = false;
		InternalUse = true;
		
		fgJavaSP = isJavaSP;
	}

	protected void initialize(String serverName, String uid, String pwd,
			JdbcOdbcAPI odbcapi, long henv, JdbcOdbcDriver theDriver)
			throws SQLException {
		// allocate the hdbc
		ODBCOBJ = odbcapi;
		myDriver = theDriver;
		hENV = henv;
		hDBC = 0;
		isClose = true;

		URL = null;
		lastWarning = null;
		try {
			// A warning from allocation is kept, not thrown; hDBC is still used afterwards.
			hDBC = myDriver.allocConn(hENV);
		} catch (SQLWarning wx) {
			// There should be no SQLWarning when allocating conn handle
			lastWarning = wx;
		}

		// connect mode attribute (1402): 2 = create, 1 = start, 0 = normal
		String conn_mode = System.getProperty("DM_CONNECT_MODE");
		// Any other value of DM_CONNECT_MODE, or none, falls through to normal mode 0, so the
		// attribute is always set before connecting.
		if (conn_mode != null && conn_mode.compareTo("CREATE_DB") == 0)
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 2);
		else if (conn_mode != null && conn_mode.compareTo("START_DB") == 0)
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 1);
		else
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1402, 0);

		// connect the driver
		try {
			// A warning here still counts as connected; only an SQLException frees the handle and
			// zeroes hDBC before rethrowing.
			ODBCOBJ.jdbcConnect(hDBC, serverName, uid, pwd);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		} catch (SQLException ex) {
			// Invalid authorization spec, Unable to connect, etc.
			myDriver.freeConn(hDBC);
			hDBC = 0;
			throw JdbcOdbc.JDBCError("JERR_CONN_FAIL", null, ex);
		}

		// Queried after the connect because the info needs a live hDBC; the result goes to
		// gbDbCase.
		gbDbCase = ODBCOBJ.jdbcGetInfoShort(hDBC, 28);

		ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1431, 1);

		// clear the statement list and clobList & blobList
		statementList = new Hashtable();
		blobList = new Hashtable();
		clobList = new Hashtable();
		ISList = new Hashtable();
		// set the connection
		isClose = false;
	}

	// The finalize method is called before the connection gets garbage
	// collected.
	protected void finalize() {
		JdbcOdbc.trace("Connection.finalize()");
		try {
			// The catch swallows any error of close() so finalization never fails.
			close();
		} catch (SQLException sqlx) {
		}
	}

	// Create a Statement object for sending SQL statements
	public Statement createStatement() throws SQLException {
		JdbcOdbc.trace("Connection.createStatement()");
		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcStatement st = new JdbcOdbcStatement(this);
		st.initialize(ODBCOBJ);
		return st;
	}

	// Create a Statement object that will generate ResultSet objects having
	// the given type and concurrency.
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("Connection.createStatement(" + resultSetType + ", "  + resultSetConcurrency + ")");
		JdbcOdbc.checkClosed(isClose);

		// convert the ScrollType and SQL_CONCURR_TYPE to the ODBC value
		// allocate the hstmt and set the cursor type and concur type
		hstmt = setCursorProperty(hDBC, resultSetType, resultSetConcurrency);
		JdbcOdbcStatement st = new JdbcOdbcStatement(this);
		st.initialize(ODBCOBJ, hstmt);
		return st;
	}

	// Create a PreparedStatement object for sending parameterized SQL
	// statements to the DBMS
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("Connection.preparedStatement (" + sql + ")");

		if (sql == null)
			JdbcOdbc.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			JdbcOdbc.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		JdbcOdbc.checkClosed(isClose);

		// allocate the hstmt and set the sql string
		hstmt = preStatement(hDBC, sql);
		JdbcOdbcPreparedStatement st = new JdbcOdbcPreparedStatement(this);
		st.initialize(ODBCOBJ, hstmt);
		return st;
	}

	// Create a PreparedStatement object that will generate ResultSet objects
	// with the given type and concurrency.
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("Connection.preparedStatement (" + sql + ", "
				+ resultSetType + ", " + resultSetConcurrency + ")");

		if (sql == null)
			JdbcOdbc.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			JdbcOdbc.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		JdbcOdbc.checkClosed(isClose);

		// allocate the hstmt and set the sql string
		hstmt = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

		JdbcOdbcPreparedStatement st = new JdbcOdbcPreparedStatement(this);
		st.initialize(ODBCOBJ, hstmt);
		return st;
	}

	// Create a CallableStatement object for calling database stored procedures.
	public CallableStatement prepareCall(String sql) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("Connection.prepareCall (" + sql + ")");

		if (sql == null)
			JdbcOdbc.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			JdbcOdbc.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		JdbcOdbc.checkClosed(isClose);

	    // allocate the hstmt and set the sql string
		hstmt = preStatement(hDBC, sql);

		JdbcOdbcCallableStatement st = new JdbcOdbcCallableStatement(this);
		st.initialize(ODBCOBJ, hstmt);
		return st;
	}

	// Create a CallableStatement object that will generate ResultSet objects
	// with the given type and concurrency.
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("Connection.preparedCall (" + sql + ", "
				+ resultSetType + ", " + resultSetConcurrency + ")");

		if (sql == null)
			JdbcOdbc.JDBCError("JERR_CANNOT_NULL_STRING", null);
		else if (sql.length() == 0)
			JdbcOdbc.JDBCError("JERR_CANNOT_EMPTY_STRING", null);

		JdbcOdbc.checkClosed(isClose);

		hstmt = preStatement(hDBC, sql, resultSetType, resultSetConcurrency);

		JdbcOdbcCallableStatement st = new JdbcOdbcCallableStatement(this);
		st.initialize(ODBCOBJ, hstmt);
		return st;
	}

	// Commit the current transaction
	public void commit() throws SQLException {
		JdbcOdbc.trace("Connection.commit");
		JdbcOdbc.checkClosed(isClose);

		try {
			// Completion type 0 commits; on success, registered blobs and clobs are only marked
			// closed, while input streams are closed.
			ODBCOBJ.jdbcTransact(hENV, hDBC, 0);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		closeBCList(true);
	}

	// Roll back the current transaction
	public void rollback() throws SQLException {
		JdbcOdbc.trace("Connection.rollback");
		JdbcOdbc.checkClosed(isClose);
		// Statements are reset before the rollback, so every registered statement must be a
		// JdbcOdbcStatement or the cast fails.
		resetAllStmt();
		try {
			// Completion type 1 rolls back.
			ODBCOBJ.jdbcTransact(hENV, hDBC, 1);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		closeBCList(true);
	}

	// Set this connection's auto-commit mode
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		JdbcOdbc.trace("Connection.setAutoCommit (" + autoCommit + ")");
		JdbcOdbc.checkClosed(isClose);

		int setValue;
		if (!autoCommit)
			setValue = 0; // SQL_AUTOCOMMIT_FALSE
		else
			setValue = 1; // SQL_AUTOCOMMIT_ON

		try {
			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 102, setValue);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	// Get the current auto-commit state
	public boolean getAutoCommit() throws SQLException {
		JdbcOdbc.trace("Connection.getAutoCommit");
		JdbcOdbc.checkClosed(isClose);

		int result = 0;
		try {
			result = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 102);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		// Any value other than 1, including 0 left by a warning, reads as auto-commit off.
		if (result == 1)
			return true;
		else
			return false;
	}

	// Attempt to change the transaction isolation level
	public void setTransactionIsolation(int level) throws SQLException {
		JdbcOdbc.trace("Connection.setTransactionIsolation (" + level + ")");
		JdbcOdbc.checkClosed(isClose);

		try {
			switch (level) {
			case TRANSACTION_NONE:
				// TRANSACTION_NONE has no ODBC level; it turns auto-commit on instead.
				setAutoCommit(true);
				break;
			case TRANSACTION_READ_UNCOMMITTED:
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 1);
				break;
			case TRANSACTION_READ_COMMITTED:
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 2);
				break;
			case TRANSACTION_REPEATABLE_READ:
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 4);
				break;
			case TRANSACTION_SERIALIZABLE:
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, 8);
				break;
			default:
				// Unknown levels pass through unchanged to the driver.
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 108, level);
				break;
			}
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	// Get this connection's current transaction isolation mode
	public int getTransactionIsolation() throws SQLException {
		JdbcOdbc.trace("Connection.getTransactionIsolation");
		JdbcOdbc.checkClosed(isClose);

		int level = 0;
		try {
			level = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 108);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		// Maps the ODBC bitmask values 1, 2, 4, 8 back to JDBC constants; any other value,
		// including 0 after a warning, is returned as is.
		switch (level) {
		case 1:
			return TRANSACTION_READ_UNCOMMITTED;
		case 2:
			return TRANSACTION_READ_COMMITTED;
		case 4:
			return TRANSACTION_REPEATABLE_READ;
		case 8:
			return TRANSACTION_SERIALIZABLE;
		default:
			return level;
		}
	}

	// Get this connection's current catalog name
	public String getCatalog() throws SQLException {
		JdbcOdbc.trace("Connection.getCatalog");
		JdbcOdbc.checkClosed(isClose);

		String catalog = null;
		try {
			catalog = ODBCOBJ.jdbcGetConnectAttrString(hDBC, 109);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		return catalog;
	}

	// Release a JDBC Connection's database and JDBC resources immediately
	// instead of waiting for them to be automatically released
	public void close() throws SQLException {
		JdbcOdbc.trace("Connection.close");

		// A second close does nothing.
		if (isClose)
			return;
		
		// Internally created connections skip disconnect and free, since the handle was given to
		// them.
		if (!InternalUse) {
			// disconnect mode attribute (1403): 1 = terminate, 0 = normal
			String conn_mode = System.getProperty("DM_DISCONNECT_MODE");
			if (conn_mode != null && conn_mode.compareTo("TERMINATE_DB") == 0)
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403, 1);
			else 
				ODBCOBJ.jdbcSetConnectAttrInt(hDBC, 1403, 0);
			
			// Statements close before disconnect so their handles are freed while the connection
			// handle still exists.
			closeAllStmt();
			
			myDriver.disConn(hDBC);
			myDriver.freeConn(hDBC);
		}
		
		// Runs for internal connections too; it marks blobs and clobs closed and closes input
		// streams.
		closeBCList(true); // Close the Blob/Clob/input stream list

		// Cleared so a later reuse of this object is treated as an owned connection.
		InternalUse = false;
		hDBC = 0;
		isClose = true;
	}

	// Return true if the connection has been closed
	public boolean isClosed() throws SQLException {
		JdbcOdbc.trace("Connection.isClosed");
		return isClose;
	}

	// Return true if the connection is in read-only mode
	public boolean isReadOnly() throws SQLException {
		JdbcOdbc.trace("Connection.isReadOnly");
		JdbcOdbc.checkClosed(isClose);

		int result = 0;
		try {
			result = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, 101);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		// Access mode 1 is read-only; anything else, or a warning, reports writable.
		if (result == 1) // DM_ACCESS_MODE_READ_ONLY
			return true;
		else
			return false;
	}

	// Get the metadata regarding this connection's database
	public DatabaseMetaData getMetaData() throws SQLException {
		JdbcOdbc.trace("Connection.DatabaseMetaData");
		JdbcOdbc.checkClosed(isClose);

		return new JdbcOdbcDatabaseMetaData(ODBCOBJ, this);
	}

	// Clears all warnings reported for the Connection object
	public void clearWarnings() throws SQLException {
		JdbcOdbc.trace("Connection.clearWarning");
		lastWarning = null;
	}

	// Return the first warning reported by calls on this Connection
	public SQLWarning getWarnings() throws SQLException {
		JdbcOdbc.trace("Connection.getWarning");
		return lastWarning;
	}

	// Undefined methods in JDBC-ODBC Bridge Driver
	public void setReadOnly(boolean readOnly) throws SQLException {
		// Accepted and ignored; read-only mode is never changed.
		JdbcOdbc.trace("Connection.setReadOnly");
	}

	public void setCatalog(String catalog) throws SQLException {
		JdbcOdbc.trace("Connection.setCatalog");
	}

	public String nativeSQL(String sql) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Connection.nativeSQL(String)", null);
	}

	// All other undefined methods are inherited from JdbcExConnection

	public Map getTypeMap() throws SQLException {
		// No type map is kept, so callers always get null.
		return null;
	}

	public void setTypeMap(Map map) throws SQLException {
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Connection.setTypeMap(java.util.Map)", null);
	}

	// Other private methods for JdbcOdbc
	private long preStatement(long hdbc, String sql) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("preStatement");
		try {
			// A warning leaves the allocated handle in hstmt; only an SQLException from prepare
			// frees it, with option 1.
			hstmt = ODBCOBJ.jdbcAllocStmt(hdbc);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		try {
			ODBCOBJ.jdbcPrepare(hstmt, sql);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		} catch (SQLException e) {
			ODBCOBJ.jdbcFreeStmt(hstmt, 1);
			throw e;
		}

		return hstmt;
	}

	private long preStatement(long hdbc, String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		long hstmt = 0;

		JdbcOdbc.trace("preStatement (" + resultSetType + ", "
				+ resultSetConcurrency + ")");

		// Allocates the statement and sets cursor attributes before preparing, so the cursor
		// choice applies to the prepared SQL.
		hstmt = setCursorProperty(hdbc, resultSetType, resultSetConcurrency);

		try {
			ODBCOBJ.jdbcPrepare(hstmt, sql);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		} catch (SQLException e) {
			ODBCOBJ.jdbcFreeStmt(hstmt, 1);
			throw e;
		}

		return hstmt;
	}

	private long setCursorProperty(long hdbc, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		long hstmt = 0;
		int cursorType = 0;
		int concurrency = 0;

		JdbcOdbc.trace("setCursorProperty (" + resultSetType + ", "
				+ resultSetConcurrency + ")");

		try {
			hstmt = ODBCOBJ.jdbcAllocStmt(hdbc);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}

		// JDBC scroll types map to ODBC cursor types: insensitive 3, sensitive 2, forward-only 0.
		// An unknown type is refused.
		switch (resultSetType) {
		case ResultSet.TYPE_SCROLL_SENSITIVE:
			cursorType = 2;
			break;
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			cursorType = 3;
			break;
		case ResultSet.TYPE_FORWARD_ONLY:
			cursorType = 0;
			break;
		default:
			JdbcOdbc.JDBCError("JERR_INV_RS_TYPE",
					"TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE, or TYPE_SCROLL_SENSITIVE");
			break;
		}

		// Read-only maps to 1, updatable to 2; an unknown value is refused.
		switch (resultSetConcurrency) {
		case ResultSet.CONCUR_READ_ONLY:
			concurrency = 1;
			break;
		case ResultSet.CONCUR_UPDATABLE:
			concurrency = 2;
			break;
		default:
			JdbcOdbc.JDBCError("JERR_INV_RS_CONCUR",
					"CONCUR_READ_ONLY or CONCUR_UPDATABLE");
			break;
		}

		// Set the cursor type (6) and the cursor concurrency (7)
		try {

			// Attribute 6 takes the cursor type and 7 the concurrency; a warning on the first, such
			// as a cursor type the driver changed, still lets the second be set.
			try {
				ODBCOBJ.jdbcSetStmtAttrInt(hstmt, 6, cursorType);
			} catch (SQLWarning wx) {
				lastWarning = wx;
			}

			ODBCOBJ.jdbcSetStmtAttrInt(hstmt, 7, concurrency);

		} catch (SQLWarning wx) {
			lastWarning = wx;
		} catch (SQLException e) {
			// A refused cursor type or concurrency frees the new handle.
			ODBCOBJ.jdbcFreeStmt(hstmt, 1);
			throw e;
		}
		return hstmt;
	}

	public long getHDBC() {
		return hDBC;
	}

	public void setURL(String url) {
		URL = url;
	}

	public String getURL() {
		return URL;
	}

	public int getMajorVer() {
		return 1;
	}

	public int getMinorVer() {
		return 0;
	}

	public void registerStmt(java.sql.Statement stmt) {
		// Keyed by identity of the statement; the value is unused, so registering twice keeps one
		// entry.
		statementList.put(stmt, "");
	}

	public void deregisterStmt(java.sql.Statement stmt) {
		statementList.remove(stmt);
	}

	public void closeAllStmt() throws SQLException {
		if (statementList.size() == 0)
			return;

		Enumeration enu = statementList.keys();
		// Closing a statement may deregister it while this enumeration is still reading the table.
		while (enu.hasMoreElements())
			((Statement) enu.nextElement()).close();
	}

	public void resetAllStmt() throws SQLException {
		if (statementList.size() == 0)
			return;
		Enumeration enu = statementList.keys();
		while (enu.hasMoreElements())
			((JdbcOdbcStatement) enu.nextElement()).resetSTMT();
	}

	// add new Blob/Clob/Input Stream to List
	protected void registerBB(Blob pb) {
		blobList.put(pb, "");
	}

	protected void registerCB(Clob pl) {
		clobList.put(pl, "");
	}

	protected void registerIS(JdbcOdbcInputStream is) {
		ISList.put(is, "");
	}

	public void closeBCList(boolean modifyStatus) throws SQLException {
		if (blobList.size() != 0) {
			Enumeration enu = blobList.keys();
			while (enu.hasMoreElements()) {
				// Entries are removed during enumeration; modifyStatus true only flags the object,
				// false calls its close().
				JdbcOdbcBlob pb = (JdbcOdbcBlob) enu.nextElement();
				blobList.remove(pb);
				if (modifyStatus)
					pb.isClose = true;
				else
					pb.close();
			}
		}

		if (clobList.size() != 0) {
			Enumeration enu = clobList.keys();
			while (enu.hasMoreElements()) {
				JdbcOdbcClob pl = (JdbcOdbcClob) enu.nextElement();
				clobList.remove(pl);
				if (modifyStatus)
					pl.isClose = true;
				else
					pl.close();
			}
		}

		if (ISList.size() != 0) {
			Enumeration enu = ISList.keys();
			// Input streams are removed and closed, whatever modifyStatus says.
			while (enu.hasMoreElements()) {
				JdbcOdbcInputStream is = (JdbcOdbcInputStream) enu.nextElement();
				ISList.remove(is);
				is.close();
			}
		}
	}

	// The get/set multiple type methods for Connection
	public String getOptionStr(int attribute) throws SQLException {
		JdbcOdbc.trace("getOptionStr(" + attribute + ")");
		JdbcOdbc.checkClosed(isClose);

		String value = null;

		try {
			value = ODBCOBJ.jdbcGetConnectAttrString(hDBC, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	public int getOptionInt(int attribute) throws SQLException {
		JdbcOdbc.trace("getOptionInt(" + attribute + ")");
		JdbcOdbc.checkClosed(isClose);

		int value = 0;
		try {
			value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	/**
	 * buffer_len is passed to the driver call alongside the value.
	 */
	public int getOptionInt(int attribute, int[] buffer_len)
			throws SQLException {
		JdbcOdbc.trace("getOptionInt(" + attribute + ")");
		JdbcOdbc.checkClosed(isClose);

		int value = 0;
		try {
			value = ODBCOBJ.jdbcGetConnectAttrInt(hDBC, attribute, buffer_len);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return value;
	}

	public byte[] getOptionBytes(int attribute) throws SQLException {
		JdbcOdbc.trace("getOptionBytes(" + attribute + ")");
		JdbcOdbc.checkClosed(isClose);

		byte[] bytes = null;
		try {
			bytes = ODBCOBJ.jdbcGetConnectAttrBytes(hDBC, attribute);
		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
		return bytes;
	}

	public void setOption(int attribute, String value) throws SQLException {
		JdbcOdbc.trace("setOptionStr(" + attribute + "," + value + ")");
		JdbcOdbc.checkClosed(isClose);
		try {

			ODBCOBJ.jdbcSetConnectAttrString(hDBC, attribute, value);

		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	public void setOption(int attribute, int value) throws SQLException {
		JdbcOdbc.trace("setOptionStr(" + attribute + "," + value + ")");
		JdbcOdbc.checkClosed(isClose);
		try {

			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, attribute, value);

		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	public void setOption(int attribute, int valueType, int value)
			throws SQLException {
		JdbcOdbc.trace("setOptionStr(" + attribute + "," + valueType + "," + value
				+ ")");
		JdbcOdbc.checkClosed(isClose);
		try {

			ODBCOBJ.jdbcSetConnectAttrInt(hDBC, attribute, value, valueType);

		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}

	public void setOption(int attribute, byte[] value) throws SQLException {
		JdbcOdbc.trace("setOptionStr(" + attribute + "," + value + ")");
		JdbcOdbc.checkClosed(isClose);
		try {

			ODBCOBJ.jdbcSetConnectAttrBytes(hDBC, attribute, value);

		} catch (SQLWarning wx) {
			lastWarning = wx;
		}
	}
}
