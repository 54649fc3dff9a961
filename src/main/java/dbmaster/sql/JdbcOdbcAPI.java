/*
 * Wraps a native call-level database library behind JDBC-style methods. Each public jdbc* method
 * traces its name and turns Java strings into encoded byte arrays. It then calls a matching native
 * sql* function, using one-element arrays as out parameters and passing an entry from
 * JdbcOdbcDriver.SQLFunc_t, and gives the returned status code to checkError. Handles are plain
 * longs, allocated top-down through jdbcAllocEnv, jdbcAllocConnect and jdbcAllocStmt, and each
 * failure is reported against the handle type it belongs to. jdbcAllocEnv is also where the shared
 * ODBCDef.DM_UNICODE encoding name and the message bundle are set, and the DM_UNICODE string
 * decodes in this class use that name afterwards.
 */
package dbmaster.sql;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Extends JdbcOdbc and calls its static trace and unicodeByteArrConvert helpers; all database work
 * is delegated to the native methods declared near the end, which return integer status codes that
 * the wrappers interpret.
 */
class JdbcOdbcAPI extends JdbcOdbc {

	/**
	 * Cleared at the start of every checkError call and set to true only by createSQLException
	 * when the first diagnostic record has a native error of 10000 or more, so after any checked
	 * call it describes that call alone.
	 */
	protected boolean fgDBrollback;

	static {
		// Runs once when the class is initialised; every native method below resolves against this
		// library, and the JVM throws UnsatisfiedLinkError at class initialisation if it cannot be
		// found.
		System.loadLibrary("dmjdbc51");
	}

	public JdbcOdbcAPI() throws SQLException {
		fgDBrollback = false;
		JdbcOdbc.trace("new Odbc API object");
	}

	/**
	 * Allocates the environment handle, then sets process-wide state: the encoding name in
	 * ODBCDef.DM_UNICODE and gbResourceBundle. aprOutParam, aiRead and aprInParam go straight to
	 * the native call, and the handle comes back in element 0 of a local array preset to 0.
	 */
	public long jdbcAllocEnv(long aprOutParam[], int aiRead, 
			long aprInParam[], boolean abfServerSide) throws SQLException {
		long lprEnvironment[] = new long[1];
		int liReturn = 0;
		lprEnvironment[0] = 0;
		JdbcOdbc.trace("API.jdbcAllocEnv");
		// There is no handle yet to read diagnostics from, so this call cannot use checkError; it
		// maps its status codes to fixed messages instead. Handle type 1 with input handle 0 asks
		// for an environment, and aprInParam fills the native's fail-address slot here instead of
		// an SQLFunc_t entry.
		liReturn = sqlAllocHandleEnv(1, 0L,
				lprEnvironment, aprOutParam, aiRead, aprInParam);
		if (liReturn != 0) {
			// The three special codes name which native library failed to load, and for -1000 the
			// message also depends on abfServerSide. Any other nonzero code, including 1, is
			// treated as a failure with the generic message.
			if (liReturn == -1000) {
				if (abfServerSide)
					throw new SQLException("cannot connect to database in java SP");
				else
					throw new SQLException("fail to load DBMaster client library");
			} else if (liReturn == -1001) {
				throw new SQLException("fail to load DBMaster udf library");
			} else if (liReturn == -1002) {
				throw new SQLException("fail to load DBMaster library for server");
			} else {
				throw new SQLException("fail to allocate a environment");
			}
		}
		String lsJavaVersion;
		// With a version string such as "1.2.2" the first character is '1' and the third is '2',
		// giving "UnicodeLittle"; any string whose first character is not '1' or whose third is
		// not '2' gives "UTF-16LE".
		lsJavaVersion = System.getProperty("java.vm.version");
		// VM versions 1.2.x use the older converter name
		if (lsJavaVersion.charAt(0) == '1' && lsJavaVersion.charAt(2) == '2') {
			ODBCDef.DM_UNICODE = "UnicodeLittle";
			// Encoding a throwaway string checks that this VM knows the older name before any real
			// conversion depends on it, so an unknown charset becomes an SQLException here and not
			// at the first query.
			try {
				"temp".getBytes(ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		} else {
			ODBCDef.DM_UNICODE = "UTF-16LE";
		}
		String sTableName = null;
		try {
			// The bundle location comes from the native layer through jdbcutErrTable and is given
			// to a JdbcOdbcClassLoader that getBundle uses to find "dmJdbc" for the default
			// locale; any exception on this path, including a failed jdbcutErrTable, falls back to
			// the packaged bundle.
			sTableName = jdbcutErrTable();
			JdbcOdbcClassLoader tempClassLoader = new JdbcOdbcClassLoader(sTableName);
			gbResourceBundle = ResourceBundle.getBundle("dmJdbc", Locale
					.getDefault(), tempClassLoader);
		} catch (Exception e) {
			// sTableName is still null in this message if jdbcutErrTable itself threw. The
			// fallback getBundle sits outside the try, so if "dbmaster.sql.dmJdbc" cannot be found
			// either, its MissingResourceException leaves this method.
			System.err.println("failed to getBundle from " + sTableName);
			gbResourceBundle = ResourceBundle
					.getBundle("dbmaster.sql.dmJdbc");
		}
		// The handle is returned only after the encoding name and bundle are set, so a caller that
		// receives it can rely on both.
		return lprEnvironment[0];
	}

	/**
	 * Frees an environment handle. SQLFunc_t entry 78 is the one passed for every handle free in
	 * this class, whether environment, connection or statement, and the handle type tells them
	 * apart; errors are read back from apEnv itself.
	 */
	public void jdbcFreeEnv(long apEnv) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcFreeEnv");
		liReturn = sqlFreeHandle(1, apEnv,
				JdbcOdbcDriver.SQLFunc_t[78]);
		checkError(liReturn, 1, apEnv);
	}

	/**
	 * A failed allocation leaves no connection handle to query, so diagnostics are read from the
	 * parent environment as type 1. The result is element 0, which stays 0 if the native call does
	 * not write it and checkError does not throw.
	 */
	public long jdbcAllocConnect(long apEnv) throws SQLException {
		int liReturn = 0;
		long lprConn[] = new long[1];
		lprConn[0] = 0;
		JdbcOdbc.trace("API.jdbcAllocConnect");
		liReturn = sqlAllocHandle(2, apEnv,
				lprConn, JdbcOdbcDriver.SQLFunc_t[73]);
		checkError(liReturn, 1, apEnv);
		return lprConn[0];
	}

	public void jdbcFreeConnect(long apConn) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcFreeConnect");
		liReturn = sqlFreeHandle(2, apConn,
				JdbcOdbcDriver.SQLFunc_t[78]);
		checkError(liReturn, 2, apConn);
	}

	/**
	 * As with connections, a failed statement allocation is diagnosed through its parent, here the
	 * connection as type 2, and the handle comes back from element 0.
	 */
	public long jdbcAllocStmt(long apConn) throws SQLException {
		int liReturn = 0;
		long lprStmt[] = new long[1];
		lprStmt[0] = 0;
		JdbcOdbc.trace("API.jdbcAllocStmt");
		liReturn = sqlAllocHandle(3, apConn,
				lprStmt, JdbcOdbcDriver.SQLFunc_t[73]);
		checkError(liReturn, 2, apConn);
		return lprStmt[0];
	}

	/**
	 * Option 1 goes to the handle-free native with the same SQLFunc_t entry 78 as the other frees;
	 * every other value is passed unchanged to sqlFreeStmt with entry 16. Errors are read from
	 * apStmt in both cases.
	 */
	public void jdbcFreeStmt(long apStmt, int aiOpt) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcFreeStmt");
		// option 1 drops the whole statement handle
		if (aiOpt == 1) {
			liReturn = sqlFreeHandle(3, apStmt,
					JdbcOdbcDriver.SQLFunc_t[78]);
		} else {
			liReturn = sqlFreeStmt(apStmt, aiOpt,
					JdbcOdbcDriver.SQLFunc_t[16]);
		}
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Encodes server name, user and authentication with unicodeByteArrConvert and passes only the
	 * byte arrays. The converted lengths are all written into one shared array that is never read
	 * here, and the trace line records only the method name.
	 */
	public void jdbcConnect(long apConn, String asServerName, String asUser,
			String asAuth) throws SQLException {
		int liReturn = 0;
		// Each byte[1][1] is a holder whose element 0 is passed to the native call after
		// conversion; the initial one-byte inner array only stands in until the converter runs.
		byte lbyServerName[][] = new byte[1][1];
		byte lbyUser[][] = new byte[1][1];
		byte lbyAuth[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcConnect");
		try {
			JdbcOdbc.unicodeByteArrConvert(asServerName, lbyServerName, liConvertedLen);
			JdbcOdbc.unicodeByteArrConvert(asUser, lbyUser, liConvertedLen);
			JdbcOdbc.unicodeByteArrConvert(asAuth, lbyAuth, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		liReturn = sqlConnect(apConn, lbyServerName[0], lbyUser[0],
				lbyAuth[0], JdbcOdbcDriver.SQLFunc_t[7]);
		checkError(liReturn, 2, apConn);	
	}

	public void jdbcDisconnect(long apConn) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcDisconnect");
		liReturn = sqlDisconnect(apConn, JdbcOdbcDriver.SQLFunc_t[9]);
		checkError(liReturn, 2, apConn);
	}

	public void jdbcSetEnvAttr(long apEnv, int aiAttr, int aiValue)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetEnvAttr (" + aiAttr + ", " + aiValue + ")");
		liReturn = sqlSetEnvAttr(apEnv, aiAttr, aiValue, JdbcOdbcDriver.SQLFunc_t[91]);
		checkError(liReturn, 1, apEnv);
	}

	/**
	 * Getters pass a one-element array preset to 0, so if the native call returns a code that
	 * checkError lets through without writing the value, the method returns 0.
	 */
	public int jdbcGetEnvAttr(long apEnv, int aiAttr) throws SQLException {
		int liReturn = 0;
		int iaValue[] = new int[1];
		iaValue[0] = 0;
		JdbcOdbc.trace("API.jdbcGetEnvAttr (" + aiAttr + ")");
		liReturn = sqlGetEnvAttr(apEnv, aiAttr, iaValue, JdbcOdbcDriver.SQLFunc_t[84]);
		checkError(liReturn, 1, apEnv);
		return iaValue[0];
	}

	/**
	 * Same attribute read and SQLFunc_t entry 84 as jdbcGetEnvAttr, but through a native that
	 * fills a long array, so the 64-bit value is returned without narrowing.
	 */
	public long jdbcGetEnvAttrLong(long apEnv, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		long laValue[] = new long[1];
		laValue[0] = 0;
		JdbcOdbc.trace("API.jdbcGetEnvAttrLong (" + aiAttr + ")");
		liReturn = sqlGetEnvAttrLong(apEnv, aiAttr, laValue, JdbcOdbcDriver.SQLFunc_t[84]);
		checkError(liReturn, 1, apEnv);
		return laValue[0];
	}

	public void jdbcSetConnectAttrInt(long apConn, int aiAttr, int aiValue)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetConnectAttrInt (" + aiAttr + ", "
				+ aiValue + ")");
		liReturn = sqlSetConnectAttrInt(apConn, aiAttr, aiValue,
				JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(liReturn, 2, apConn);
	}

	/**
	 * This overload adds aiIsPointer, passed unchanged to sqlSetConnectAttrInt2 after aiValue; the
	 * three-argument form uses sqlSetConnectAttrInt, and both pass SQLFunc_t entry 88.
	 */
	public void jdbcSetConnectAttrInt(long apConn, int aiAttr, int aiValue,
			int aiIsPointer) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetConnectAttrInt (" + aiAttr + ", "
				+ aiValue + ", " + aiIsPointer + ")");
		liReturn = sqlSetConnectAttrInt2(apConn, aiAttr, aiValue, aiIsPointer,
				JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(liReturn, 2, apConn);
	}

	/**
	 * String values are encoded before the call. jdbcSetConnectAttrBytes reuses the same native
	 * with the caller's raw bytes, so a value already in the wanted byte form skips conversion.
	 */
	public void jdbcSetConnectAttrString(long apConn, int aiAttr, String asValue) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetConnectAttrString (" + aiAttr + ", "
				+ asValue + ")");
		byte lbyValue[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asValue, lbyValue, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		liReturn = sqlSetConnectAttrString(apConn, aiAttr, lbyValue[0],
				JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(liReturn, 2, apConn);
	}

	public void jdbcSetConnectAttrBytes(long apConn, int aiAttr, byte abyValue[]) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetConnectAttrString (" + aiAttr + ", "
				+ abyValue + ")");
		liReturn = sqlSetConnectAttrString(apConn, aiAttr,
				abyValue, JdbcOdbcDriver.SQLFunc_t[88]);
		checkError(liReturn, 2, apConn);
	}

	public int jdbcGetConnectAttrInt(long apConn, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		int liaValue[] = new int[1];
		liaValue[0] = 0;
		JdbcOdbc.trace("API.jdbcGetConnectAttrInt (" + aiAttr + ")");
		liReturn = sqlGetConnectAttrInt(apConn, aiAttr, liaValue,
				JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(liReturn, 2, apConn);
		return liaValue[0];
	}

	/**
	 * The caller's aprlen array is passed to the native as the length out parameter and left for
	 * the caller to read; the value array is not preset here, though Java zero-fills new arrays
	 * anyway.
	 */
	public int jdbcGetConnectAttrInt(long apConn, int aiAttr, int[] aprlen)
			throws SQLException {
		int liReturn = 0;
		int liaValue[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetConnectAttrInt (" + aiAttr + ")");
		liReturn = sqlGetConnectAttrInt2(apConn, aiAttr, liaValue, aprlen,
				JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(liReturn, 2, apConn);
		return liaValue[0];
	}

	/**
	 * Reads into a fixed 512-byte buffer and decodes exactly the reported byte count with
	 * DM_UNICODE; with "UTF-16LE" a reported length of 10 gives a 5-character string, and 0 gives
	 * an empty one.
	 */
	public String jdbcGetConnectAttrString(long apConn, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		byte laValue[] = new byte[512];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetConnectAttrString (" + aiAttr + ")");
		liReturn = sqlGetConnectAttrString(apConn, aiAttr, laValue,
				liaStringLen, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(liReturn, 2, apConn);
		try {
			return new String(laValue, 0, liaStringLen[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * Uses a 2048-byte buffer and the same native as the string getter, then copies only the
	 * reported length into an exactly sized array: a reported 16 gives a 16-byte result and 0
	 * gives an empty one.
	 */
	public byte[] jdbcGetConnectAttrBytes(long apConn, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		byte laValue[] = new byte[2048], lbyaRetVal[];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetConnectAttrBytes (" + aiAttr + ")");
		liReturn = sqlGetConnectAttrString(apConn, aiAttr, laValue,
				liaStringLen, JdbcOdbcDriver.SQLFunc_t[79]);
		checkError(liReturn, 2, apConn);
		lbyaRetVal = new byte[liaStringLen[0]];
		for (int i = 0; i < liaStringLen[0]; i++) {
			lbyaRetVal[i] = laValue[i];
		}
		return lbyaRetVal;
	}

	public void jdbcSetStmtAttrInt(long apStmt, int aiAttr, int aiValue)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetStmtAttrInt (" + aiAttr + ", " + aiValue
				+ ")");
		liReturn = sqlSetStmtAttrInt(apStmt, aiAttr, aiValue,
				JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Mirrors jdbcSetConnectAttrString for statements: the value is encoded with
	 * unicodeByteArrConvert, element 0 of the holder is passed with SQLFunc_t entry 92, and errors
	 * are read from apStmt.
	 */
	public void jdbcSetStmtAttrString(long apStmt, int aiAttr, String asValue)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetStmtAttrString (" + aiAttr + ", " + asValue
				+ ")");
		byte lbyValue[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asValue, lbyValue, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		liReturn = sqlSetStmtAttrString(apStmt, aiAttr, lbyValue[0],
				JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Raw-bytes variant of jdbcSetStmtAttrString; it skips encoding and reuses
	 * sqlSetStmtAttrString with the caller's array as given.
	 */
	public void jdbcSetStmtAttrBytes(long apStmt, int aiAttr, byte abyValue[])
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetStmtAttrBytes (" + aiAttr + ", " + abyValue
				+ ")");
		liReturn = sqlSetStmtAttrString(apStmt, aiAttr, abyValue,
				JdbcOdbcDriver.SQLFunc_t[92]);
		checkError(liReturn, 3, apStmt);
	}

	public int jdbcGetStmtAttrInt(long apStmt, int aiAttr) throws SQLException {
		int liReturn = 0;
		int liValue[] = new int[1];
		liValue[0] = 0;
		JdbcOdbc.trace("API.jdbcGetStmtAttrInt (" + aiAttr + ")");
		liReturn = sqlGetStmtAttrInt(apStmt, aiAttr, liValue,
				JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(liReturn, 3, apStmt);
		return liValue[0];
	}

	public long jdbcGetStmtAttrLong(long apStmt, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		long llValue[] = new long[1];
		llValue[0] = 0;
		JdbcOdbc.trace("API.jdbcGetStmtAttrLong (" + aiAttr + ")");
		liReturn = sqlGetStmtAttrLong(apStmt, aiAttr, llValue,
				JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(liReturn, 3, apStmt);
		return llValue[0];
	}

	/**
	 * The result is limited to a 512-byte buffer, decoded up to the reported length.
	 */
	public String jdbcGetStmtAttrString(long apStmt, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		byte lbyValue[] = new byte[512];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetStmtAttrString (" + aiAttr + ")");
		liReturn = sqlGetStmtAttrString(apStmt, aiAttr, lbyValue,
				liaStringLen, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(liReturn, 3, apStmt);
		try {
			return new String(lbyValue, 0, liaStringLen[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * Same copy-to-exact-length step as jdbcGetConnectAttrBytes, over a 2048-byte buffer, with
	 * diagnostics read from the statement handle.
	 */
	public byte[] jdbcGetStmtAttrBytes(long apStmt, int aiAttr)
			throws SQLException {
		int liReturn = 0;
		byte lbyValue[] = new byte[2048], lbyRetVal[];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetStmtAttrBytes (" + aiAttr + ")");
		liReturn = sqlGetStmtAttrString(apStmt, aiAttr, lbyValue,
				liaStringLen, JdbcOdbcDriver.SQLFunc_t[86]);
		checkError(liReturn, 3, apStmt);
		lbyRetVal = new byte[liaStringLen[0]];
		for (int i = 0; i < liaStringLen[0]; i++) {
			lbyRetVal[i] = lbyValue[i];
		}
		return lbyRetVal;
	}

	/**
	 * Both handles go to the native call, but diagnostics are read only from apConn as a
	 * connection; aiType is passed unchanged as the completion type.
	 */
	public void jdbcTransact(long apEnv, long apConn, int aiType)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcTransact");
		liReturn = sqlTransact(apEnv, apConn, aiType, JdbcOdbcDriver.SQLFunc_t[23]);
		checkError(liReturn, 2, apConn);
	}

	/**
	 * Encodes the SQL text and prepares it on apStmt; jdbcExecute takes no text, so it runs
	 * whatever was last prepared on the handle.
	 */
	public void jdbcPrepare(long apStmt, String asStmt) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcPrepare");
		byte lbyStmt[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asStmt, lbyStmt, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		liReturn = sqlPrepare(apStmt, lbyStmt[0],
				JdbcOdbcDriver.SQLFunc_t[19]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcExecDirect(long apStmt, String asSQL) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcExecDirect");
		byte lbySQL[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asSQL, lbySQL, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		// Unlike jdbcExecute, status 99 is not tested here, and since checkError has no case for
		// it, such a status returns normally.
		liReturn = sqlExecDirect(apStmt, lbySQL[0],
				JdbcOdbcDriver.SQLFunc_t[11]);
		checkError(liReturn, 3, apStmt);

	}

	/**
	 * True tells the caller that values for at-exec parameters are still owed, to be supplied
	 * through jdbcParamData and jdbcPutData. Every other status goes to checkError, so plain
	 * success returns false and status 1 is thrown as a SQLWarning.
	 */
	public boolean jdbcExecute(long apStmt) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcExecute");
		liReturn = sqlExecute(apStmt, JdbcOdbcDriver.SQLFunc_t[12]);
		// 99: data is needed for at-exec parameters
		if (liReturn == 99) {
			return true;
		}
		checkError(liReturn, 3, apStmt);
		return false;
	}

	public int jdbcNumParams(long apStmt) throws SQLException {
		int liReturn = 0;
		int liaParamCount[] = new int[1];
		JdbcOdbc.trace("API.jdbcNumParams");
		liReturn = sqlNumParams(apStmt, liaParamCount,
				JdbcOdbcDriver.SQLFunc_t[63]);
		checkError(liReturn, 3, apStmt);
		return liaParamCount[0];
	}

	/**
	 * Binds the parameter as SQL NULL of type aiSQLDataType; lenInd and apCVDataPtr are handed to
	 * the native layer, and like the other typed bind-in wrappers it passes SQLFunc_t entries 58
	 * and 72.
	 */
	public void jdbcBindInParameterNull(long apStmt, int aiParamNo,
			int aiSQLDataType, long[] lenInd, long[] apCVDataPtr)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterNull (" + aiParamNo + ", "
				+ aiSQLDataType + ")");
		liReturn = sqlBindInParameterNull(apStmt, aiParamNo, aiSQLDataType,
				lenInd, apCVDataPtr, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);

	}

	/**
	 * abyValue is a caller-supplied array that travels with the freshly encoded value; both, plus
	 * lenInd and apCVDataPtr, go to one native call.
	 */
	public void jdbcBindInParameterString(long apStmt, int aiParamNo,
			int aiSQLDataType, String asValue, byte[] abyValue,
			long[] lenInd, long[] apCVDataPtr) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterString (" + aiParamNo + ", "
				+ aiSQLDataType + ", " + asValue + ")");
		byte lbyValue[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asValue, lbyValue, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		// A length difference between the encoded value and abyValue only writes a trace line; the
		// bind still goes ahead with both arrays.
		if (lbyValue[0].length != abyValue.length) {
			JdbcOdbc.trace("possible memory error in API.jdbcBindInParameterString");
		}
		liReturn = sqlBindInParameterString(apStmt, aiParamNo, aiSQLDataType,
				lbyValue[0], abyValue, lenInd, apCVDataPtr,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Binary counterpart of jdbcBindInParameterString: abyValue and abyReal reach the native call
	 * as given, with no encoding and no length comparison.
	 */
	public void jdbcBindInParameterBinary(long apStmt, int aiParamNo,
			int aiSQLDataType, byte[] abyValue, byte[] abyReal, long[] lenInd,
			long[] apCVDataPtr) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterBinary (" + aiParamNo + ", "
				+ aiSQLDataType + ", " + abyValue + ")");
		liReturn = sqlBindInParameterBinary(apStmt, aiParamNo, aiSQLDataType,
				abyValue, abyReal, lenInd, apCVDataPtr,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Numeric binds pass the value itself plus abyValue and lenInd. The int and float forms also
	 * pass aiSQLDataType, while jdbcBindInParameterDouble passes no SQL type.
	 */
	public void jdbcBindInParameterInt(long apStmt, int aiParamNo,
			int aiSQLDataType, int aiValue, byte[] abyValue, long[] lenInd)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterInt (" + aiParamNo + ", "
				+ aiSQLDataType + ", " + aiValue + ")");

		liReturn = sqlBindInParameterInt(apStmt, aiParamNo, aiSQLDataType,
				aiValue, abyValue, lenInd, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterFloat(long apStmt, int aiParamNo,
			int aiSQLDataType, float afValue, byte[] abyValue, long[] lenInd)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterFloat (" + aiParamNo + ", "
				+ aiSQLDataType + ", " + afValue + ")");

		liReturn = sqlBindInParameterFloat(apStmt, aiParamNo, aiSQLDataType,
				afValue, abyValue, lenInd, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterDouble(long apStmt, int aiParamNo,
			double adValue, byte[] abyValue, long[] lenInd) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterDouble (" + aiParamNo + ", "
				+ adValue + ")");

		liReturn = sqlBindInParameterDouble(apStmt, aiParamNo, adValue,
				abyValue, lenInd, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterDate(long apStmt, int aiParamNo,
			Date aoValue, byte[] abyValue, long[] lenInd)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterDate (" + aiParamNo + ", "
				+ aoValue + ")");
		// The deprecated java.util.Date accessors count years from 1900 and months from zero, so
		// both are shifted to calendar numbering before the call; January, for instance, is passed
		// as 1, while getDate already gives the day of month from 1.
		liReturn = sqlBindInParameterDate(apStmt, aiParamNo,
				aoValue.getYear() + 1900, aoValue.getMonth() + 1, aoValue
						.getDate(), abyValue, lenInd,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterTime(long apStmt, int aiParamNo,
			Time aoValue, byte[] abyValue, long[] lenInd)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterTime (" + aiParamNo + ", "
				+ aoValue + ")");
		// Hours, minutes and seconds come straight from the deprecated accessors and need no
		// shift; nothing finer than a second is passed.
		liReturn = sqlBindInParameterTime(apStmt, aiParamNo, aoValue
				.getHours(), aoValue.getMinutes(), aoValue.getSeconds(),
				abyValue, lenInd, JdbcOdbcDriver.SQLFunc_t[58],
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterTimestamp(long apStmt, int aiParamNo,
			Timestamp aoValue, byte[] abyValue, long[] lenInd)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterTimestamp (" + aiParamNo + ", "
				+ aoValue + ")");
		// Same year and month shifts as the date bind; getNanos gives the fractional second in
		// nanoseconds, from 0 to 999999999, and is passed unchanged.
		liReturn = sqlBindInParameterTimestamp(apStmt, aiParamNo, aoValue
				.getYear()
				+ 1900, aoValue.getMonth() + 1, aoValue.getDate(), aoValue
				.getHours(), aoValue.getMinutes(), aoValue.getSeconds(),
				aoValue.getNanos(), abyValue, lenInd,
				JdbcOdbcDriver.SQLFunc_t[58], JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindInParameterDefault(long apStmt, int aiParamNo,
			int aiSQLDataType, byte[] abyValue, long[] lenInd, long[] apCVDataPtr)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterDefault(" + aiParamNo + ", "
				+ aiSQLDataType + ")");
		// Passes only SQLFunc_t entry 72, whereas the typed bind-in wrappers pass both 58 and 72.
		liReturn = sqlBindInParameterDefault(apStmt, aiParamNo, aiSQLDataType,
				abyValue, lenInd, apCVDataPtr, JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * jdbcNumResultCol and jdbcNumResultCols call different natives with the same SQLFunc_t entry
	 * 18 and both return the column count from element 0.
	 */
	public int jdbcNumResultCol(long apStmt) throws SQLException {
		int liReturn = 0;
		int liaCol[] = new int[1];
		JdbcOdbc.trace("API.jdbcNumResultCol");
		liReturn = sqlNumResultCol(apStmt, liaCol,
				JdbcOdbcDriver.SQLFunc_t[18]);
		checkError(liReturn, 3, apStmt);
		return liaCol[0];

	}

	/**
	 * The count is a long, returned as the native wrote it with no range check.
	 */
	public long jdbcRowCount(long apStmt) throws SQLException {
		int liReturn = 0;
		long llaCount[] = new long[1];
		JdbcOdbc.trace("API.jdbcRowCount");
		liReturn = sqlRowCount(apStmt, llaCount, JdbcOdbcDriver.SQLFunc_t[20]);
		checkError(liReturn, 3, apStmt);
		return llaCount[0];
	}

	public void jdbcCancel(long apStmt) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcCancel");
		liReturn = sqlCancel(apStmt, JdbcOdbcDriver.SQLFunc_t[5]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcSetCursorName(long apStmt, String asCurName)
			throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetCursorName (" + asCurName + ")");
		byte lbyCurName[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		try {
			JdbcOdbc.unicodeByteArrConvert(asCurName, lbyCurName, liConvertedLen);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		liReturn = sqlSetCursorName(apStmt, lbyCurName[0],
				JdbcOdbcDriver.SQLFunc_t[21]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Both parameter queries pass SQLFunc_t entry 58, the same entry the typed bind-in wrappers
	 * and jdbcDescribeParam pass.
	 */
	public int jdbcGetParamPrec(long apStmt, int aiParamNo) throws SQLException {
		int liReturn = 0;
		int liaPrec[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetParamPrec (" + aiParamNo + ")");
		liReturn = sqlGetParamPrec(apStmt, aiParamNo, liaPrec,
				JdbcOdbcDriver.SQLFunc_t[58]);
		checkError(liReturn, 3, apStmt);
		return liaPrec[0];
	}

	public int jdbcGetParamType(long apStmt, int aiParamNo) throws SQLException {
		int liReturn = 0;
		int liaType[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetParamPrec (" + aiParamNo + ")");
		liReturn = sqlGetParamType(apStmt, aiParamNo, liaType,
				JdbcOdbcDriver.SQLFunc_t[58]);
		checkError(liReturn, 3, apStmt);
		return liaType[0];
	}

	/**
	 * apaValue, cbVal and ind are passed as given with the value type aiValType; only SQLFunc_t
	 * entry 72 accompanies them.
	 */
	public void jdbcBindOutParameter(long apStmt, int aiParamNo, int aiValType,
			byte[] apaValue, long[] cbVal, long[] ind) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindOutParameter (" + aiParamNo + ", "
				+ aiValType + ")");
		liReturn = sqlBindOutParameter(apStmt, aiParamNo, aiValType, apaValue,
				cbVal, ind, JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Unlike the other int-returning natives, this call takes no SQLFunc_t entry; apPtr is passed
	 * through and the result comes back in element 0.
	 */
	public long jdbcGetParameterInd(long apStmt, int aiParamNo, long apPtr)
			throws SQLException {
		int liReturn = 0;
		long llaValue[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetParameterInd (" + aiParamNo + ")");
		liReturn = sqlGetParameterInd(apStmt, aiParamNo, apPtr, llaValue);
		checkError(liReturn, 3, apStmt);
		return llaValue[0];
	}

	/**
	 * Allocates aiBufLen bytes and returns the whole buffer, not just the bytes the native call
	 * wrote, so the caller needs the real length from elsewhere; a negative aiBufLen throws
	 * NegativeArraySizeException before any native call.
	 */
	public byte[] jdbcGetParameterDatabuf(long apStmt, int aiParamNo,
			int aiBufLen, long apPtr) throws SQLException {
		int liReturn = 0;
		byte[] lbyaData = new byte[aiBufLen];
		JdbcOdbc.trace("API.jdbcGetParameterDatabuf (" + aiParamNo + ")");
		liReturn = sqlGetParameterDatabuf(apStmt, aiParamNo, apPtr, lbyaData,
				aiBufLen);
		checkError(liReturn, 3, apStmt);
		return lbyaData;
	}

	/**
	 * aiCType and aiSQLDataType are the C and SQL types of a parameter whose data is supplied
	 * later through jdbcPutData.
	 */
	public void jdbcBindInParameterAtexec(long apStmt, int aiParamNo,
			int aiCType, int aiSQLDataType, byte[] abyValue, long[] lenInd,
			long[] apCVDataPtr) throws SQLException {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindInParameterAtexec (" + aiParamNo + ", "
				+ aiCType + ")");
		// No value is sent at bind time; abyValue, lenInd and apCVDataPtr are handed over together
		// with both the C and SQL types, and only SQLFunc_t entry 72 is passed.
		liReturn = sqlBindInParameterAtexec(apStmt, aiParamNo, aiCType,
				aiSQLDataType, abyValue, lenInd, apCVDataPtr,
				JdbcOdbcDriver.SQLFunc_t[72]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * While the native call returns 99, the int it wrote is returned to the caller; any other
	 * status goes to checkError, and if that does not throw, the method returns 0.
	 */
	public int jdbcParamData(long apStmt) throws SQLException {

		int liReturn = 0;
		int liaValue[] = new int[1];
		JdbcOdbc.trace("API.jdbcParamData");
		liReturn = sqlParamData(apStmt, liaValue, JdbcOdbcDriver.SQLFunc_t[48]);
		if (liReturn == 99) {
			return liaValue[0];
		}
		checkError(liReturn, 3, apStmt);
		return 0;
	}

	/**
	 * Sends one chunk from apData; liStrLen is passed unchanged as the length and is not compared
	 * with apData.length.
	 */
	public void jdbcPutData(long apStmt, byte[] apData, long liStrLen)
			throws SQLException {

		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcPutData (" + apData + ", " + liStrLen + ")");
		liReturn = sqlPutData(apStmt, apData, liStrLen,
				JdbcOdbcDriver.SQLFunc_t[49]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Short and int info values both arrive in an int array; only the native differs, and both use
	 * SQLFunc_t entry 45.
	 */
	public int jdbcGetInfoShort(long apConn, int aiType) throws SQLException {
		int liReturn = 0;
		int liaValue[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetInfoShort(" + aiType + ")");
		liReturn = sqlGetInfoShort(apConn, aiType, liaValue,
				JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(liReturn, 2, apConn);
		return liaValue[0];
	}

	public int jdbcGetInfoInt(long apConn, int aiType) throws SQLException {
		int liReturn = 0;
		int liaValue[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetInfoInt(" + aiType + ")");
		liReturn = sqlGetInfoInt(apConn, aiType, liaValue,
				JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(liReturn, 2, apConn);
		return liaValue[0];
	}

	/**
	 * The buffer size 512 is passed to the native call explicitly, and the reported byte count is
	 * then decoded with DM_UNICODE.
	 */
	public String jdbcGetInfoStr(long apConn, int aiType) throws SQLException {
		int liReturn = 0;
		byte lbyValue[] = new byte[512];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetInfoStr(" + aiType + ")");
		liReturn = sqlGetInfoStr(apConn, aiType, lbyValue, 512, liaStringLen,
				JdbcOdbcDriver.SQLFunc_t[45]);
		checkError(liReturn, 2, apConn);
		try {
			return new String(lbyValue, 0, liaStringLen[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * A null name is not converted: its holder keeps the initial one-byte zero array and its
	 * length stays 0, so the native call gets length 0 for each omitted name, while non-null names
	 * pass their encoded bytes and converted length.
	 */
	public void jdbcProcedures(long apStmt, String asCatName,
			String asSchemaName, String asProcName) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaProcNameLen[] = new int[1];
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyProcName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcProcedures(" + asCatName + "," + asSchemaName
				+ "," + asProcName + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asProcName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asProcName, lbyProcName, liaProcNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlProcedures(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyProcName[0],
				liaProcNameLen[0], JdbcOdbcDriver.SQLFunc_t[67]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Same null handling as jdbcProcedures, for four name arguments, with SQLFunc_t entry 66.
	 */
	public void jdbcProcedureColumns(long apStmt, String asCatName,
			String asSchemaName, String asProcName, String asColName)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaProcNameLen[] = new int[1];
		int liaColNameLen[] = new int[1];
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyProcName[][] = new byte[1][1];
		byte lbyColName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcProcedureColumns(" + asCatName + ","
				+ asSchemaName + "," + asProcName + "," + asColName + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asProcName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asProcName, lbyProcName, liaProcNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asColName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asColName, lbyColName, liaColNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlProcedureColumns(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyProcName[0],
				liaProcNameLen[0], lbyColName[0], liaColNameLen[0],
				JdbcOdbcDriver.SQLFunc_t[66]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Same null handling for catalog, schema, table name and table type; a null asTableType passes
	 * length 0 like the names.
	 */
	public void jdbcTables(long apStmt, String asCatName, String asSchemaName,
			String asTableName, String asTableType) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaTableNameLen[] = new int[1];
		int liaTypeLen[] = new int[1];
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyTableName[][] = new byte[1][1];
		byte lbyType[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcTables(" + asCatName + "," + asSchemaName + ","
				+ asTableName + "," + asTableType + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableName, lbyTableName, liaTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableType != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableType, lbyType, liaTypeLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlTables(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyTableName[0],
				liaTableNameLen[0], lbyType[0], liaTypeLen[0],
				JdbcOdbcDriver.SQLFunc_t[54]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Same null handling for catalog, schema, table and column names, with SQLFunc_t entry 40.
	 */
	public void jdbcColumns(long apStmt, String asCatName, String asSchemaName,
			String asTableName, String asColName) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaTableNameLen[] = new int[1];
		int liaColNameLen[] = new int[1];
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyTableName[][] = new byte[1][1];
		byte lbyColName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcColumns(" + asCatName + "," + asSchemaName
				+ "," + asTableName + "," + asColName + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableName, lbyTableName, liaTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asColName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asColName, lbyColName, liaColNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlColumns(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyTableName[0],
				liaTableNameLen[0], lbyColName[0], liaColNameLen[0],
				JdbcOdbcDriver.SQLFunc_t[40]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Same null handling for three names; aiType and aiScope are passed unchanged, and abfNull
	 * becomes an int flag below.
	 */
	public void jdbcSpecialColumns(long apStmt, int aiType,
			String asCatName, String asSchemaName, String asTableName,
			int aiScope, boolean abfNull) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaTableNameLen[] = new int[1];
		int liNullable;
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyTableName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcSpecialColumns(" + asCatName + ","
				+ asSchemaName + "," + asTableName + "," + aiScope + "," + abfNull + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableName, lbyTableName, liaTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}

		// true passes 1 and false passes 0, the opposite direction from the flags in
		// jdbcStatistics.
		if (abfNull)
			liNullable = 1;
		else
			liNullable = 0;

		liReturn = sqlSpecialColumns(apStmt, aiType, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyTableName[0],
				liaTableNameLen[0], aiScope, liNullable,
				JdbcOdbcDriver.SQLFunc_t[52]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcPrimaryKeys(long apStmt, String asCatName,
			String asSchemaName, String asTableName) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaTableNameLen[] = new int[1];
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyTableName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcPrimaryKeys(" + asCatName + "," + asSchemaName
				+ "," + asTableName + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableName, lbyTableName, liaTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlPrimaryKeys(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0], lbyTableName[0],
				liaTableNameLen[0], JdbcOdbcDriver.SQLFunc_t[65]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Six names, primary-key side first and then foreign-key side, each converted only when not
	 * null; an omitted name passes a one-byte zero array with length 0.
	 */
	public void jdbcForeignKeys(long apStmt, String asPKCatName,
			String asPKSchemaName, String asPKTableName, String asFKCatName,
			String asFKSchemaName, String asFKTableName) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		int liaPKCatNameLen[] = new int[1];
		int liaPKSchemaNameLen[] = new int[1];
		int liaPKTableNameLen[] = new int[1];
		int liaFKCatNameLen[] = new int[1];
		int liaFKSchemaNameLen[] = new int[1];
		int liaFKTableNameLen[] = new int[1];
		byte lbyPKCatName[][] = new byte[1][1];
		byte lbyPKSchemaName[][] = new byte[1][1];
		byte lbyPKTableName[][] = new byte[1][1];
		byte lbyFKCatName[][] = new byte[1][1];
		byte lbyFKSchemaName[][] = new byte[1][1];
		byte lbyFKTableName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcForeignKeys(" + asPKCatName + ","
				+ asPKSchemaName + "," + asPKTableName + "," + asFKCatName
				+ "," + asFKSchemaName + "," + asFKTableName + ")");
		if (asPKCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asPKCatName, lbyPKCatName, liaPKCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asPKSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asPKSchemaName, lbyPKSchemaName, liaPKSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asPKTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asPKTableName, lbyPKTableName, liaPKTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asFKCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asFKCatName, lbyFKCatName, liaFKCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asFKSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asFKSchemaName, lbyFKSchemaName, liaFKSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asFKTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asFKTableName, lbyFKTableName, liaFKTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		liReturn = sqlForeignKeys(apStmt, lbyPKCatName[0], liaPKCatNameLen[0],
				lbyPKSchemaName[0], liaPKSchemaNameLen[0],
				lbyPKTableName[0], liaPKTableNameLen[0], lbyFKCatName[0],
				liaFKCatNameLen[0], lbyFKSchemaName[0],
				liaFKSchemaNameLen[0], lbyFKTableName[0],
				liaFKTableNameLen[0], JdbcOdbcDriver.SQLFunc_t[60]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcGetTypeInfo(long apStmt, int aiSQLDataType)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcTypeInfo(" + aiSQLDataType + ")");
		liReturn = sqlGetTypeInfo(apStmt, aiSQLDataType,
				JdbcOdbcDriver.SQLFunc_t[47]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcStatistics(long apStmt, String asCatName,
			String asSchemaName, String asTableName, boolean abfUnique,
			boolean abfAccuracy) throws SQLException, SQLWarning {
		int liReturn = 0;
		int liaCatNameLen[] = new int[1];
		int liaSchemaNameLen[] = new int[1];
		int liaTableNameLen[] = new int[1];
		int liUnique;
		int liAccuracy;
		byte lbyCatName[][] = new byte[1][1];
		byte lbySchemaName[][] = new byte[1][1];
		byte lbyTableName[][] = new byte[1][1];
		JdbcOdbc.trace("API.jdbcStatistics(" + asCatName + "," + asSchemaName
				+ "," + asTableName + "," + abfUnique + "," + abfAccuracy + ")");
		if (asCatName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asCatName, lbyCatName, liaCatNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asSchemaName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asSchemaName, lbySchemaName, liaSchemaNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}
		if (asTableName != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asTableName, lbyTableName, liaTableNameLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
		}

		// Both flags are inverted: abfUnique true passes 0 and false passes 1, and abfAccuracy
		// maps the same way.
		if (abfUnique)
			liUnique = 0;
		else
			liUnique = 1;

		if (abfAccuracy)
			liAccuracy = 0;
		else
			liAccuracy = 1;

		liReturn = sqlStatistics(apStmt, lbyCatName[0], liaCatNameLen[0],
				lbySchemaName[0], liaSchemaNameLen[0],
				lbyTableName[0], liaTableNameLen[0], liUnique, liAccuracy,
				JdbcOdbcDriver.SQLFunc_t[53]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * The native writes a long; the cast keeps only its low 32 bits, so a value above
	 * Integer.MAX_VALUE wraps, 2147483648 becoming -2147483648.
	 */
	public int jdbcColAttributeInt(long apStmt, int aiColNo, int aiType)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		long llaValue[] = new long[1];
		JdbcOdbc.trace("API.jdbcColAttributeInt(" + aiColNo + "," + aiType
				+ ")");
		liReturn = sqlColAttributeLong(apStmt, aiColNo, aiType, llaValue,
				JdbcOdbcDriver.SQLFunc_t[6]);
		checkError(liReturn, 3, apStmt);
		return (int) llaValue[0];
	}

	public String jdbcColAttributeStr(long apStmt, int aiColNo, int aiType)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte lbyValue[] = new byte[512];
		int liaStringLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcColAttributeStr(" + aiColNo + "," + aiType
				+ ")");
		liReturn = sqlColAttributeStr(apStmt, aiColNo, aiType, lbyValue, 512,
				liaStringLen, JdbcOdbcDriver.SQLFunc_t[6]);
		checkError(liReturn, 3, apStmt);
		try {
			return new String(lbyValue, 0, liaStringLen[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * Status 100 returns false before checkError, which would otherwise throw a "no more data"
	 * SQLWarning; status 1 still reaches checkError and is thrown as a SQLWarning.
	 */
	public boolean jdbcFetch(long apStmt) throws SQLException, SQLWarning {

		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcFetch()");
		liReturn = sqlFetch(apStmt, JdbcOdbcDriver.SQLFunc_t[13]);
		if (liReturn == 100) {
			return false;
		}
		checkError(liReturn, 3, apStmt);
		return true;
	}

	/**
	 * Reads with target type 1 and decodes with the platform default charset, not DM_UNICODE.
	 * Codes 0 and 1 are both accepted, so a value cut off at aiLen comes back truncated without a
	 * warning: the indicator then gives the whole length, and what the buffer holds is decoded.
	 */
	public String jdbcGetDataAscii(long apStmt, int aiColNo, int aiLen)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		// With aiLen 10 and a 25-byte value the call returns 1 and the indicator 25, so Math.min
		// keeps 9 bytes; a 4-byte value keeps 4. A null value reports -1 and returns null.
		byte labyBuf[] = new byte[aiLen];
		long llaLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataAscii(" + aiColNo + "," + aiLen + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo,
				1, labyBuf, aiLen, llaLen,
				JdbcOdbcDriver.SQLFunc_t[43]);
		if ((liReturn != 0)
				&& (liReturn != 1)) {
			checkError(liReturn, 3, apStmt);
		}
		if (llaLen[0] == -1) {
			return null;
		} else
			return new String(labyBuf, 0, (int) Math.min(llaLen[0], aiLen - 1));	// less the terminator
	}

	/**
	 * Target type -8 gives Unicode data, decoded with DM_UNICODE up to the reported length, or up
	 * to the buffer's end when the value was cut off there (code 1).
	 */
	public String jdbcGetDataStr(long apStmt, int aiColNo, int aiLen)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		// With aiLen 20 and a 30-byte value, Math.min keeps 18 bytes, nine UTF-16 code units,
		// leaving two bytes for the terminator; a 6-byte value decodes all 6. A -1 indicator
		// returns null.
		byte lbyValue[] = new byte[aiLen];
		long llaLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataStr(" + aiColNo + "," + aiLen + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo, -8,
				lbyValue, aiLen, llaLen, JdbcOdbcDriver.SQLFunc_t[43]);
		if ((liReturn != 0)
				&& (liReturn != 1)) {
			checkError(liReturn, 3, apStmt);
		}
		if (llaLen[0] == -1) {
			return null;
		}
		try {
			return new String(lbyValue, 0, (int) Math.min(llaLen[0], aiLen - 2), ODBCDef.DM_UNICODE);	// less the terminator
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/**
	 * checkError runs before the null test, so status 1 throws here and is not accepted as in the
	 * string readers. A null value, indicator -1, returns 0 with the indicator rewritten to 0 as
	 * well.
	 */
	public int jdbcGetDataInt(long apStmt, int aiColNo, long llaLenOrIndP[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		int liVal[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetDataInt(" + aiColNo + ")");
		liReturn = sqlGetDataInt(apStmt, aiColNo, liVal, llaLenOrIndP,
				JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(liReturn, 3, apStmt);
		if (llaLenOrIndP[0] == -1) {
			llaLenOrIndP[0] = 0;
			return 0;
		}
		return liVal[0];
	}

	/**
	 * Same flow as jdbcGetDataInt: status 1 throws, and a -1 indicator becomes 0 in both the
	 * indicator and the returned value.
	 */
	public double jdbcGetDataDouble(long apStmt, int aiColNo,
			long llaLenOrIndP[]) throws SQLException, SQLWarning {
		int liReturn = 0;
		double ldaVal[] = new double[1];
		JdbcOdbc.trace("API.jdbcGetDataDouble(" + aiColNo + ")");
		liReturn = sqlGetDataDouble(apStmt, aiColNo, ldaVal, llaLenOrIndP,
				JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(liReturn, 3, apStmt);
		if (llaLenOrIndP[0] == -1) {
			llaLenOrIndP[0] = 0;
			return 0;
		}
		return ldaVal[0];
	}

	/**
	 * Returns the full aiLen buffer, not a copy trimmed to the indicator, so the caller takes the
	 * length from llaLenOrIndP[0]. Codes 0 and 1 are both accepted, so a value longer than aiLen
	 * returns its first aiLen bytes.
	 */
	public byte[] jdbcGetDataBinary(long apStmt, int aiColNo, int aiLen,
			long llaLenOrIndP[]) throws SQLException, SQLWarning {
		int liReturn = 0;
		byte labyBuf[] = new byte[aiLen];
		JdbcOdbc.trace("API.jdbcGetDataBinary(" + aiColNo + "," + aiLen + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo,
				-2, labyBuf, aiLen, llaLenOrIndP,
				JdbcOdbcDriver.SQLFunc_t[43]);
		if ((liReturn != 0)
				&& (liReturn != 1)) {
			checkError(liReturn, 3, apStmt);
		}
		if (llaLenOrIndP[0] == -1) {
			return null;
		} else
			return labyBuf;
	}

	/**
	 * Reads into a 512-byte buffer with target type 1, decodes exactly the indicator's length with
	 * the platform default charset, and sends every nonzero code to checkError, so status 1
	 * throws; a -1 indicator returns null.
	 */
	public String jdbcGetDataStringDate(long apStmt, int aiColNo)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte labyBuf[] = new byte[512];
		long llaLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataStringDate(" + aiColNo + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo, 1,
				labyBuf, 512, llaLen, JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(liReturn, 3, apStmt);
		if (llaLen[0] == -1) {
			return null;
		} else {
			return new String(labyBuf, 0, (int) llaLen[0]);
		}
	}

	/**
	 * Same steps as jdbcGetDataStringDate; only the trace text differs.
	 */
	public String jdbcGetDataStringTime(long apStmt, int aiColNo)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte labyBuf[] = new byte[512];
		long llaLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataStringTime(" + aiColNo + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo, 1,
				labyBuf, 512, llaLen, JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(liReturn, 3, apStmt);
		if (llaLen[0] == -1) {
			return null;
		} else {
			return new String(labyBuf, 0, (int) llaLen[0]);
		}
	}

	/**
	 * Same steps as jdbcGetDataStringDate; only the trace text differs.
	 */
	public String jdbcGetDataStringTimestamp(long apStmt, int aiColNo)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte labyBuf[] = new byte[512];
		long llaLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataStringTimestamp(" + aiColNo + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo,
				1, labyBuf, 512, llaLen,
				JdbcOdbcDriver.SQLFunc_t[43]);
		checkError(liReturn, 3, apStmt);
		if (llaLen[0] == -1) {
			return null;
		} else {
			return new String(labyBuf, 0, (int) llaLen[0]);
		}
	}

	/**
	 * Reads into a 512-byte buffer whose size is passed explicitly; a reported length of -1 gives
	 * null, otherwise the reported bytes are decoded with DM_UNICODE.
	 */
	public String jdbcGetCursorName(long apStmt) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		byte lbyValue[] = new byte[512];
		int liaValueLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetCursorName()");
		liReturn = sqlGetCursorName(apStmt, lbyValue, 512, liaValueLen,
				JdbcOdbcDriver.SQLFunc_t[17]);
		checkError(liReturn, 3, apStmt);
		if (liaValueLen[0] == -1)
			return null;
		else
			try {
				return new String(lbyValue, 0, liaValueLen[0], ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
	}

	/**
	 * Returns the column count from element 0 like jdbcNumResultCol, through sqlNumResultCols.
	 */
	public int jdbcNumResultCols(long apStmt) throws SQLException, SQLWarning {
		int liReturn = 0;
		int liaVal[] = new int[1];
		JdbcOdbc.trace("API.jdbcNumResultCols()");
		liReturn = sqlNumResultCols(apStmt, liaVal,
				JdbcOdbcDriver.SQLFunc_t[18]);
		checkError(liReturn, 3, apStmt);
		return liaVal[0];
	}

	/**
	 * aiOrientation and the long aiOffset are passed unchanged; status 100 returns false exactly
	 * as in jdbcFetch, and status 1 throws through checkError.
	 */
	public boolean jdbcFetchScroll(long apStmt, int aiOrientation, long aiOffset)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcFetchScroll(" + aiOrientation + "," + aiOffset
				+ ")");
		liReturn = sqlFetchScroll(apStmt, aiOrientation, aiOffset,
				JdbcOdbcDriver.SQLFunc_t[93]);
		if (liReturn == 100) {
			return false;
		}
		checkError(liReturn, 3, apStmt);
		return true;
	}

	/**
	 * The lock type is fixed at 0. Status 99 returns true so the caller can supply data through
	 * jdbcParamData and jdbcPutData; other codes go to checkError and return false if it lets them
	 * through.
	 */
	public boolean jdbcSetPos(long apStmt, int aiRow, int aiOperation)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcSetPos(" + aiRow + "," + aiOperation + ")");
		liReturn = sqlSetPos(apStmt, aiRow, aiOperation, 0,
				JdbcOdbcDriver.SQLFunc_t[68]);
		if (liReturn == 99) {
			return true;
		}
		checkError(liReturn, 3, apStmt);
		return false;
	}

	/**
	 * Same 99 handling as jdbcSetPos for the single aiOperation value.
	 */
	public boolean jdbcBulkOperations(long apStmt, int aiOperation)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBulkOperations(" + aiOperation + ")");
		liReturn = sqlBulkOperations(apStmt, aiOperation,
				JdbcOdbcDriver.SQLFunc_t[24]);
		if (liReturn == 99) {
			return true;
		}
		checkError(liReturn, 3, apStmt);
		return false;
	}

	/**
	 * aiValue, apaVal and paLenOrIndP go to the native call unchanged with the C type aiTypeVal;
	 * jdbcBindColShort differs only in passing a short.
	 */
	public void jdbcBindColInt(long apStmt, int aiColNo, int aiTypeVal,
			int aiValue, byte[] apaVal, long paLenOrIndP[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColInt(" + aiColNo + "," + aiTypeVal + ","
				+ aiValue + ")");
		liReturn = sqlBindColInt(apStmt, aiColNo, aiTypeVal, aiValue,
				apaVal, paLenOrIndP, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);

	}

	public void jdbcBindColShort(long apStmt, int aiColNo, int aiTypeVal,
			short aiValue, byte[] apaVal, long paLenOrIndP[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColInt(" + aiColNo + "," + aiTypeVal + ","
				+ aiValue + ")");
		liReturn = sqlBindColShort(apStmt, aiColNo, aiTypeVal, aiValue, apaVal,
				paLenOrIndP, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);

	}

	/**
	 * The double and float column binds take no C type argument; the value, apaVal and paLenOrIndP
	 * are passed as given.
	 */
	public void jdbcBindColDouble(long apStmt, int aiColNo, double adaVal,
			byte[] apaVal, long paLenOrIndP[]) throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColDouble(" + aiColNo + "," + adaVal + ")");
		liReturn = sqlBindColDouble(apStmt, aiColNo, adaVal, apaVal,
				paLenOrIndP, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);

	}

	public void jdbcBindColFloat(long apStmt, int aiColNo, float afaVal,
			byte[] apaVal, long paLenOrIndP[]) throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColFloat(" + aiColNo + "," + afaVal + ")");
		liReturn = sqlBindColFloat(apStmt, aiColNo, afaVal, apaVal,
				paLenOrIndP, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);

	}

	/**
	 * A null asPara leaves laPara null, and null is passed to the native call as the value.
	 */
	public void jdbcBindColStr(long apStmt, int aiColNo, String asPara,
			byte[] apaVal, long paLenOrIndP[], long apValPtr[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte laPara[] = null;
		byte lbyPara[][] = new byte[1][1];
		int liConvertedLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcBindColStr(" + aiColNo + "," + asPara + ")");
		if (asPara != null) {
			try {
				JdbcOdbc.unicodeByteArrConvert(asPara, lbyPara, liConvertedLen);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
			// the value is passed on terminated by two zero bytes
			int liParaLen = lbyPara[0].length + 2;
			// For instance a 4-byte encoded value gives a 6-byte array: bytes 0 to 3 are copied
			// and bytes 4 and 5 are zero.
			laPara = new byte[liParaLen];
			for (int i = 0; i < liParaLen - 2; i++) {
				laPara[i] = lbyPara[0][i];
			}
			laPara[liParaLen - 2] = 0;
			laPara[liParaLen - 1] = 0;
		}
		liReturn = sqlBindColStr(apStmt, aiColNo, laPara, apaVal, paLenOrIndP,
				apValPtr, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * apPara and apaReal are passed as given with no encoding, together with the C type aiTypeVal
	 * and the caller's length and pointer arrays.
	 */
	public void jdbcBindColBinary(long apStmt, int aiColNo, int aiTypeVal,
			byte[] apPara, byte[] apaReal, long paLenOrIndP[], long apValPtr[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColBinary(" + aiColNo + "," + aiTypeVal
				+ ")");
		liReturn = sqlBindColBinary(apStmt, aiColNo, aiTypeVal, apPara,
				apaReal, paLenOrIndP, apValPtr, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);

	}

	public void jdbcCloseCursor(long apStmt) throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcCloseCursor()");
		liReturn = sqlCloseCursor(apStmt, JdbcOdbcDriver.SQLFunc_t[75]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * jdbcBindColNull and jdbcBindColIgnore take the same arguments and SQLFunc_t entry 4; they
	 * differ only in the native they call.
	 */
	public void jdbcBindColNull(long apStmt, int aiColNo, byte[] apaVal,
			long paLenOrIndP[], long apValPtr[]) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColNull(" + aiColNo + ")");
		liReturn = sqlBindColNull(apStmt, aiColNo, apaVal, paLenOrIndP,
				apValPtr, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);
	}

	public void jdbcBindColIgnore(long apStmt, int aiColNo, byte[] apaVal,
			long paLenOrIndP[], long apValPtr[]) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColIgnore(" + aiColNo + ")");
		liReturn = sqlBindColIgnore(apStmt, aiColNo, apaVal, paLenOrIndP,
				apValPtr, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * aiMode is passed as the target type and the caller's abyBuf receives up to aiLen bytes.
	 * Status 1 skips checkError entirely, so no SQLWarning is raised for it; any other code except
	 * 100 goes through checkError and, if not thrown, also returns the reported length.
	 */
	public long jdbcGetDataStream(long apStmt, int aiColNo, int aiMode,
			byte[] abyBuf, int aiLen) throws SQLException, SQLWarning {
		int liReturn = 0;
		long laStringLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataStream(" + aiColNo + "," + aiMode + ","
				+ aiLen + ")");
		liReturn = sqlGetDataStream(apStmt, aiColNo, aiMode, abyBuf, aiLen,
				laStringLen, JdbcOdbcDriver.SQLFunc_t[43]);
		if (liReturn == 100)
			return -1;// got no data -1
		if (liReturn == 1)
			return laStringLen[0];// return actual length
		checkError(liReturn, 3, apStmt);
		return laStringLen[0];

	}

	public void jdbcBindColAtExec(long apStmt, int aiColNo, int aiTypeVal,
			byte[] apaVal, long paLenOrIndP[], long apValPtr[])
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcBindColAtExec(" + aiColNo + ")");
		liReturn = sqlBindColAtExec(apStmt, aiColNo, aiTypeVal, apaVal,
				paLenOrIndP, apValPtr, JdbcOdbcDriver.SQLFunc_t[4]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Same status handling as jdbcGetDataStream, but through sqlGetDataStr with the target type
	 * fixed at 301.
	 */
	public long jdbcGetDataFile(long apStmt, int aiColNo, byte[] abyBuf,
			int aiLen) throws SQLException, SQLWarning {
		int liReturn = 0;
		long laStringLen[] = new long[1];
		JdbcOdbc.trace("API.jdbcGetDataFile(" + aiColNo + "," + aiLen + ")");
		liReturn = sqlGetDataStr(apStmt, aiColNo, 301,
				abyBuf, aiLen, laStringLen, JdbcOdbcDriver.SQLFunc_t[43]);
		if (liReturn == 100)
			return -1;// got no data -1
		if (liReturn == 1)
			return laStringLen[0];// return actual length

		checkError(liReturn, 3, apStmt);
		return laStringLen[0];

	}

	/**
	 * Results come back in the caller's arrays: the name bytes in abyName, and its length, SQL
	 * type, size, digits and nullability in element 0 of the others.
	 */
	public void jdbcDescribeCol(long apStmt, int aiColNo, byte[] abyName,
			int aiNameBuflen, int[] apNameLen, int[] apType, long[] apUSize,
			int[] apDigit, int[] apNull) throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcDescribeCol(" + aiColNo + ")");
		liReturn = sqlDescribeCol(apStmt, aiColNo, abyName, 0, apNameLen, apType,
				apUSize, apDigit, apNull, JdbcOdbcDriver.SQLFunc_t[8]);
		checkError(liReturn, 3, apStmt);

	}

	public void jdbcDescribeParam(long apStmt, int aiNo, int[] apType,
			long[] apSize, int[] apDigit, int[] apNull)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcDescribeParam(" + aiNo + ")");
		liReturn = sqlDescribeParam(apStmt, aiNo, apType, apSize, apDigit,
				apNull, JdbcOdbcDriver.SQLFunc_t[58]);
		checkError(liReturn, 3, apStmt);
	}

	/**
	 * Uses a 64-byte buffer and decodes the reported length with DM_UNICODE; the native receives
	 * SQLFunc_t entries 86 and 80 and no fail address.
	 */
	public String jdbcDescParamTypename(long apStmt, int aiParaNum)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte lbyName[] = new byte[64];
		int liaNameLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcDescribeParam(" + aiParaNum + ")");
		liReturn = sqlDescribeParamTypeName(apStmt, aiParaNum, lbyName, liaNameLen,
				JdbcOdbcDriver.SQLFunc_t[86], JdbcOdbcDriver.SQLFunc_t[80]);
		checkError(liReturn, 3, apStmt);
		try {
			return new String(lbyName, 0, liaNameLen[0], ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
	}

	/*
	 * Blob handle
	 */
	public long jdbcGetBlobHandle(long apStmt, int column)
			throws SQLException, SQLWarning {
		// Turns a statement column into a separate long handle; jdbcGetBlobSize, jdbcGetBlob and
		// jdbcDropBlobHandle work on that handle and read their diagnostics from it as type 5.
		int liReturn = 0;
		long llaBlobHandle[] = new long[1];

		JdbcOdbc.trace("API.jdbcGetBlobHandle(" + column + ")");
		liReturn = sqlGetBlobHandle(apStmt, column, llaBlobHandle,
				JdbcOdbcDriver.SQLFunc_t[25]);
		checkError(liReturn, 3, apStmt);
		return llaBlobHandle[0];
	}

	public long jdbcGetBlobSize(long apBlobHandle) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		long liaSize[] = new long[1];

		JdbcOdbc.trace("API.jdbcGetBlobSize");
		liReturn = sqlGetBlobSize(apBlobHandle, liaSize,
				JdbcOdbcDriver.SQLFunc_t[94]);
		checkError(liReturn, 5, apBlobHandle);

		return liaSize[0];
	}

	/**
	 * Returns a len-byte array whatever count the native wrote into liaLen, which is never read;
	 * liPosition is passed unchanged.
	 */
	public byte[] jdbcGetBlob(long apBlobHandle, long liPosition, int len)
			throws SQLException, SQLWarning {
		int liReturn = 0;
		byte laBuf[] = new byte[len];
		int liaLen[] = new int[1];
		JdbcOdbc.trace("API.jdbcGetBlob(" + liPosition + ", " + len + ")");
		liReturn = sqlGetBlob(apBlobHandle, liPosition, laBuf, len, liaLen,
				JdbcOdbcDriver.SQLFunc_t[26]);
		checkError(liReturn, 5, apBlobHandle);

		return laBuf;
	}

	/**
	 * Called by jdbcAllocEnv before any handle exists, so a nonzero status cannot go through
	 * checkError and becomes a fixed SQLException.
	 */
	public String jdbcutErrTable() throws SQLException, SQLWarning {
		JdbcOdbc.trace("API.jdbcutErrTable()");
		int liReturn = 0;
		byte laBuf[] = new byte[256];
		int liaLen[] = new int[1];
		liReturn = sqlutErrTable(laBuf, liaLen, JdbcOdbcDriver.SQLFunc_t[36]);
		if (liReturn != 0) {
			throw new SQLException("fail to get properties file");
		}
		// The whole 256-byte buffer is decoded with the default charset and then cut to the
		// reported length less one: a reported 12 yields 11 characters, and a reported 0 makes
		// substring throw.
		return (new String(laBuf)).substring(0, liaLen[0] - 1);
	}

	/**
	 * Errors are read from the blob handle being dropped, as handle type 5.
	 */
	public void jdbcDropBlobHandle(long apBlobHandle) throws SQLException,
			SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcDropBlobHandle");
		liReturn = sqlDropBlobHandle(apBlobHandle,
				JdbcOdbcDriver.SQLFunc_t[37]);
		checkError(liReturn, 5, apBlobHandle);
	}

	/**
	 * Both 0 and 1 return true without checkError, so no SQLWarning is raised for status 1 here;
	 * 100 returns false, and other codes reach checkError.
	 */
	public boolean jdbcMoreResults(long apStmt) throws SQLException, SQLWarning {
		int liReturn = 0;
		JdbcOdbc.trace("API.jdbcMoreResults");
		liReturn = sqlMoreResults(apStmt, JdbcOdbcDriver.SQLFunc_t[61]);
		if (liReturn == 0
				|| liReturn == 1) {
			return true;
		} else if (liReturn == 100) {
			return false;
		}
		checkError(liReturn, 3, apStmt);
		return false;
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// ODBC API of DBMaster
	//
	// //////////////////////////////////////////////////////////////////////////

	protected native int sqlAllocHandle(int HandleType, long InputHandle,
			long OutputHandlePtr[], long apFailAddr);

	/**
	 * Each native returns the status code the jdbc* wrappers give to checkError and writes its
	 * outputs into element 0 of its array parameters; the trailing long is the SQLFunc_t entry the
	 * wrapper chose.
	 */
	protected native int sqlFreeHandle(int HandleType, long Handle,
			long apFailAddr);

	protected native int sqlFreeStmt(long StatementHandle, int Option,
			long apFailAddr);

	protected native int sqlConnect(long ConnectionHandle, byte[] ServerName,
			byte[] UserName, byte[] Authentication, long apFailAddr);

	protected native int sqlDisconnect(long ConnectHandle, long apFailAddr);

	protected native int sqlSetEnvAttr(long EnvHandle, int Attribute,
			int Value, long apFailAddr);

	protected native int sqlGetEnvAttr(long EnvHandle, int Attribute,
			int ValuePtr[], long apFailAddr);

	protected native int sqlGetEnvAttrLong(long EnvHandle, int Attribute,
			long ValuePtr[], long apFailAddr);

	protected native int sqlSetConnectAttrInt(long ConnectHandle,
			int Attribute, int Value, long apFailAddr);

	protected native int sqlSetConnectAttrString(long ConnectHandle,
			int Attribute, byte[] Value, long apFailAddr);

	protected native int sqlGetConnectAttrInt(long ConnectHandle,
			int Attribute, int Value[], long apFailAddr);

	protected native int sqlGetConnectAttrString(long ConnectHandle,
			int Attribute, byte[] Value, int StringLengthPtr[],
			long apFailAddr);

	protected native int sqlSetStmtAttrInt(long StatementHandle,
			int Attribute, int Value, long apFailAddr);

	protected native int sqlSetStmtAttrString(long StatementHandle,
			int Attribute, byte[] Value, long apFailAddr);

	protected native int sqlGetStmtAttrInt(long StatementHandle,
			int Attribute, int Value[], long apFailAddr);

	protected native int sqlGetStmtAttrLong(long StatementHandle,
			int Attribute, long Value[], long apFailAddr);

	protected native int sqlGetStmtAttrString(long StatementHandle,
			int Attribute, byte[] Value, int StringLengthPtr[],
			long apFailAddr);

	protected native int sqlTransact(long EnvironmentHandle,
			long ConnectionHandle, int CompletionType, long apFailAddr);

	protected native int sqlPrepare(long hstmt, byte szSqlStr[],
			long apFailAddr);

	protected native int sqlExecute(long hstmt, long apFailAddr);

	protected native int sqlExecDirect(long hstmt, byte szSqlStr[],
			long apFailAddr);

	/**
	 * These two diagnostic natives are called only by createSQLWarning and createSQLException,
	 * with SQLFunc_t entries 82 and 83.
	 */
	protected native int sqlGetDiagFieldInt(int HandleType, long Handle,
			int iRecord, int iField, int pNumAttr[], long aprFailAddr);

	protected native int sqlGetDiagRec(int HandleType, long Handle,
			int iRecord, byte szSqlState[], int iaNativeError[],
			byte szErrorMsg[], int piErrorMsg[], long apFailAddr);

	protected native int sqlNumParams(long hstmt, int pcpar[], long apFailAddr);

	protected native int sqlBindInParameterString(long hstmt, int ipar,
			int fSqlType, byte rgbValue[], byte rgbReal[],
			long llaLenOrIndP[], long apValPtr[], long apFailAddr, long apUnity);

	protected native int sqlBindInParameterNull(long hstmt, int ipar,
			int fSqlType, long llaLenOrIndP[], long apValPtr[],
			long apFailAddr, long apUnity);

	protected native int sqlBindInParameterBinary(long hstmt, int ipar,
			int fSqlType, byte rgbValue[], byte rgbReal[],
			long llaLenOrIndP[], long apValPtr[], long apFailAddr, long apUnity);

	protected native int sqlBindInParameterInt(long hstmt, int ipar,
			int fSqlType, int iValue, byte rgbReal[], long llaLenOrIndP[],
			long apFailAddr, long apUnity);

	protected native int sqlBindInParameterFloat(long hstmt, int ipar,
			int fSqlType, float iValue, byte rgbReal[], long llaLenOrIndP[],
			long apFailAddr, long apUnity);

	protected native int sqlBindInParameterDouble(long hstmt, int ipar,
			double iValue, byte rgbReal[], long llaLenOrIndP[],
			long apFailAddr, long apUnity);

	protected native int sqlBindInParameterDate(long hstmt, int ipar,
			int iYear, int iMonth, int iDay, byte rgbReal[],
			long llaLenOrIndP[], long apFailAddr, long apUnity);

	protected native int sqlBindInParameterTime(long hstmt, int ipar,
			int iHour, int iMinute, int iSecond, byte rgbReal[],
			long llaLenOrIndP[], long apFailAddr, long apUnity);

	protected native int sqlBindInParameterTimestamp(long hstmt, int ipar,
			int iYear, int iMonth, int iDay, int iHour, int iMinute,
			int iSecond, int iNanosecond, byte rgbReal[],
			long llaLenOrIndP[], long apFailAddr, long apUnity);

	protected native int sqlNumResultCol(long hstmt, int pccol[],
			long apFailAddr);

	protected native int sqlRowCount(long hstmt, long pcrow[], long apFailAddr);

	protected native int sqlCancel(long hstmt, long apFailAddr);

	protected native int sqlSetCursorName(long hstmt, byte szCursor[],
			long apFailAddr);

	protected native int sqlGetParamPrec(long hstmt, int ipar, int piPrec[],
			long apFailAddr);

	protected native int sqlGetParamType(long hstmt, int ipar, int piSQLType[],
			long apFailAddr);

	protected native int sqlBindOutParameter(long hstmt, int ipar,
			int fSqlType, byte[] rgbValue, long[] apValPtr, long[] apIndPtr, long apFailAddr);

	/**
	 * sqlGetParameterInd and sqlGetParameterDatabuf take no SQLFunc_t entry, unlike the other
	 * int-returning natives.
	 */
	protected native int sqlGetParameterInd(long hstmt, int ipar, long apPara,
			long piLen[]);

	protected native int sqlGetParameterDatabuf(long hstmt, int ipar,
			long apPara, byte pvValue[], int cbValMax);

	protected native int sqlBindInParameterAtexec(long hstmt, int ipar,
			int fCType, int fSqlType, byte rgbValue[], long llaLenOrIndP[],
			long apValPtr[], long apFailAddr);

	protected native int sqlPutData(long hstmt, byte rgbValue[], long cbValPara,
			long apFailAddr);

	protected native int sqlParamData(long hstmt, int piAttrVal[],
			long apFailAddr);

	protected native void ReleaseGlobalPtr(long apPtr1, long apPtr2);

	protected native int sqlGetBlobHandle(long hstmt, int iCol, long[] aprBlob,
			long apFailAddr);

	protected native int sqlGetBlob(long hBlob, long iPos, byte[] aprBuf,
			int iSize, int[] aiaLen, long apFailAddr);

	protected native int sqlGetBlobSize(long hBlob, long[] aprSize,
			long apFailAddr);

	protected native int sqlGetInfoShort(long ConnectionHandle,
			int InfoType, int[] InfoValue, long apFailAddr);

	protected native int sqlGetInfoInt(long ConnectionHandle,
			int InfoType, int[] InfoValue, long apFailAddr);

	protected native int sqlGetInfoStr(long ConnectionHandle, int InfoType,
			byte[] InfoValue, int BufferLength, int StringLengthPtr[],
			long apFailAddr);

	protected native int sqlProcedures(long hstmt, byte[] aszCatalogName,
			int aiCatNameLen, byte[] aszSchemaName, int aiSchNameLen,
			byte[] aszProcName, int aiProNameLen, long apFailAddr);

	protected native int sqlProcedureColumns(long hstmt,
			byte[] aszCatalogName, int aiCatNameLen, byte[] aszSchemaName,
			int aiSchNameLen, byte[] aszProcName, int aiProNameLen,
			byte[] aszColumnName, int aiColNameLen, long apFailAddr);

	protected native int sqlTables(long hstmt, byte[] aszCatalogName,
			int aiCatNameLen, byte[] aszSchemaName, int aiSchNameLen,
			byte[] aszTableName, int aiTblNameLen, byte[] aszTableType,
			int aiTblTypeLen, long apFailAddr);

	protected native int sqlColumns(long hstmt, byte[] aszCatalogName,
			int aiCatNameLen, byte[] aszSchemaName, int aiSchNameLen,
			byte[] aszTableName, int aiTblNameLen, byte[] aszColumnName,
			int aiColNameLen, long apFailAddr);

	protected native int sqlSpecialColumns(long hstmt, int aiIdType,
			byte[] aszCatalogName, int aiCatNameLen, byte[] aszSchemaName,
			int aiSchNameLen, byte[] aszTableName, int aiTblNameLen,
			int aiScope, int aiNullable, long apFailAddr);

	protected native int sqlPrimaryKeys(long hstmt, byte[] aszCatalogName,
			int aiCatNameLen, byte[] aszSchemaName, int aiSchNameLen,
			byte[] aszTableName, int aiTblNameLen, long apFailAddr);

	protected native int sqlForeignKeys(long hstmt, byte[] aszPKCatalogName,
			int aiPKCatNameLen, byte[] aszPKSchemaName, int aiPKSchNameLen,
			byte[] aszPKTableName, int aiPKTblNameLen, byte[] aszFKCatalogName,
			int aiFKCatNameLen, byte[] aszFKSchemaName, int aiFKSchNameLen,
			byte[] aszFKTableName, int aiFKTblNameLen, long apFailAddr);

	protected native int sqlGetTypeInfo(long hstmt, int DataType, long apFailAddr);

	protected native int sqlStatistics(long hstmt, byte[] aszCatalogName, int aiCatNameLen,
			byte[] aszSchemaName, int aiSchNameLen, byte[] aszTableName,
			int aiTblNameLen, int aiUnique, int aiAccuracy, long apFailAddr);

	protected native int sqlColAttributeLong(long hstmt, int aiColNo, int aiType,
			long llVal[], long apFailAddr);

	protected native int sqlColAttributeStr(long hstmt, int aiColNo, int aiType,
			byte[] byName, int liLength, int[] liaLen, long apFailAddr);

	protected native int sqlFetch(long hstmt, long apFailAddr);

	protected native int sqlGetCursorName(long hstmt, byte aszName[],
			int aiMaxLen, int piName[], long apFailAddr);

	protected native int sqlNumResultCols(long hstmt, int[] piCol, long apFailAddr);

	protected native int sqlFetchScroll(long hstmt, int aiOrientation,
			long aiOffset, long apFailAddr);

	protected native int sqlSetPos(long apStmt, int aiRowNum, int aiOperation,
			int aiLockType, long apFailAddr);

	protected native int sqlBulkOperations(long apStmt, int aiBulkOperation, long apFailAddr);

	protected native int sqlGetDataInt(long hstmt, int icol, int iValue[],
			long cbValMax[], long apFailAddr);

	protected native int sqlGetDataStr(long hstmt, int icol, int targetType,
			byte rgbValue[], int sizeOfRgbValue, long cbValMax[], long apFailAddr);

	protected native int sqlGetDataDouble(long hstmt, int icol, double fValue[],
			long cbValMax[], long apFailAddr);

	protected native int sqlBindColInt(long hstmt, int icol, int fCType, int iValue,
			byte[] rgbReal, long[] cbValMax, long apFailAddr);

	protected native int sqlBindColShort(long hstmt, int icol, int fCType,
			short iValue, byte[] rgbReal, long[] cbValMax, long apFailAddr);

	protected native int sqlBindColDouble(long hstmt, int icol, double iValue,
			byte[] rgbReal, long[] cbValMax, long apFailAddr);

	protected native int sqlBindColFloat(long hstmt, int icol, float iValue,
			byte[] rgbReal, long[] cbValMax, long apFailAddr);

	protected native int sqlBindColStr(long hstmt, int icol, byte value[],
			byte rgbReal[], long[] cbValMax, long apValPtr[], long apFailAddr);

	protected native int sqlBindColBinary(long hstmt, int icol, int fCType,
			byte value[], byte rgbReal[], long[] cbValMax, long apValPtr[],
			long apFailAddr);

	protected native int sqlCloseCursor(long hstmt, long apFailAddr);

	protected native int sqlBindColNull(long hstmt, int icol, byte[] rgbReal,
			long[] cbValMax, long apValPtr[], long apFailAddr);

	protected native int sqlBindColIgnore(long hstmt, int icol, byte[] rgbReal,
			long[] cbValMax, long apValPtr[], long apFailAddr);

	protected native void releaseStoredBytes(long apPtr1, long apPtr2);

	protected native int sqlGetDataStream(long hstmt, int aiColNo, int aiMode,
			byte abyBuf[], int aiLen, long aplLen[], long apFailAddr);

	protected native int sqlBindColAtExec(long hstmt, int aiColNo, int aiTypeVal,
			byte[] apaVal, long paLenOrIndP[], long apValPtr[], long apFailAddr);

	protected native int sqlDescribeCol(long hstmt, int icol, byte[] pszName,
			int cbName, int pcbName[], int pfSqlType[], long pcbColDef[],
			int pibScale[], int pfNullable[], long apFailAddr);

	/**
	 * Takes its fail-address argument as an array; jdbcAllocEnv fills that slot with aprInParam
	 * and the log slot with aprOutParam, along with aiRead.
	 */
	protected native int sqlAllocHandleEnv(int HandleType, long InputHandle,
			long[] Handle, long[] apLogMsgNumAddr, int aiRead, long[] apFailAddr);

	protected native int sqlGetConnectAttrInt2(long ConnectHandle,
			int Attribute, int Value[], int ValueLen[], long apFailAddr);

	protected native int sqlSetConnectAttrInt2(long ConnectHandle,
			int Attribute, int Value, int ValueLen, long apFailAddr);
	protected native int sqlBindInParameterDefault(long hstmt, int ipar,
			int fSqlType, byte rgbValue[], long[] llaLenOrIndP,
			long apValPtr[], long apFailAddr);
	/**
	 * Takes two SQLFunc_t entries, given as 86 and 80 by jdbcDescParamTypename, and no fail
	 * address.
	 */
	protected native int sqlDescribeParamTypeName(long apStmt, int aiParamNum, byte abyBuf[], int aipLen[],
			long apAttrFun, long apDiagFun);
	protected native int sqlDescribeParam(long apStmt, int aiParamNum, int aipDataType[], long aplParamSize[],
			int aipDecimalDigit[], int aipNullable[], long apFailAddr);
	/**
	 * Takes no handle, which is why jdbcutErrTable checks its status itself.
	 */
	protected native int sqlutErrTable(byte abyBuf[], int[] aipLen, long apFailAddr);
	protected native int sqlDropBlobHandle(long aplBlob, long apFailAddr);	
	protected native int sqlMoreResults(long apStmt, long apFailAddr);
	/**
	 * Passes both values straight to ReleaseGlobalPtr.
	 */
	public void jdbcReleaseGlobalPtr(long apPtr1, long apPtr2)
			throws SQLException {
		JdbcOdbc.trace("API.jdbcReleaseGlobalPtr");
		ReleaseGlobalPtr(apPtr1, apPtr2);
		// the native call reports no status, so nothing is checked
	}

	/**
	 * Builds a chain of SQLWarning objects from every diagnostic record on the handle, in record
	 * order, for checkError to throw on status 1. If the count cannot be read or is not positive,
	 * or any record read fails, one replacement warning with state HY000 is returned and the
	 * records read so far are dropped.
	 */
	private SQLWarning createSQLWarning(long Handle, int HandleType)
			throws SQLException, SQLWarning {
		SQLWarning sqlw = null;
		SQLWarning sqlwPre = null;
		SQLWarning sqlwNext = null;
		int liReturn = 0, liLoop = 0;
		int liaRecCount[] = new int[1];
		// The buffers are reused for each record; the 10-byte state and 512-byte message are
		// decoded whole with DM_UNICODE, and liaMsgLen is never read.
		byte labySQLState[] = new byte[10], labyErrorMsg[] = new byte[512];
		int liaNativeError[] = new int[1], liaMsgLen[] = new int[1];
		liaRecCount[0] = 0;
		liaNativeError[0] = 0;
		liaMsgLen[0] = 0;
		// field 2: number of diagnostic records
		liReturn = sqlGetDiagFieldInt(HandleType, Handle, 0,
				2, liaRecCount,
				JdbcOdbcDriver.SQLFunc_t[82]);
		if ((liReturn != 0) || (liaRecCount[0] <= 0)) {
			sqlw = new SQLWarning("get error count fail", "HY000");
			return sqlw;
		}
		// Records are numbered from 1, hence liLoop + 1; sqlwPre holds the tail so each new
		// warning is appended with setNextWarning.
		for (liLoop = 0; liLoop < liaRecCount[0]; liLoop++) {
			liReturn = sqlGetDiagRec(HandleType, Handle, liLoop + 1,
					labySQLState, liaNativeError, labyErrorMsg, liaMsgLen,
					JdbcOdbcDriver.SQLFunc_t[83]);
			if (liReturn != 0) {
				sqlw = new SQLWarning("get error fail", "HY000");
				return sqlw;
			}
			String errorMsg;
			try {
				errorMsg = new String(labyErrorMsg, ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
			String errorSQLState;
			try {
				errorSQLState = new String(labySQLState, ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
			// trim drops leading and trailing characters up to U+0020, which includes the NULs
			// left in unused parts of the decoded buffer; the state string is used untrimmed.
			sqlwNext = new SQLWarning(errorMsg.trim(), errorSQLState,
					liaNativeError[0]);
			if (sqlw == null) {
				sqlw = sqlwNext;
			} else {
				sqlwPre.setNextWarning(sqlwNext);
			}
			sqlwPre = sqlwNext;
		}
		return sqlw;
	}

	/**
	 * Reads record 1 before asking for the record count, so a first exception exists even when the
	 * count cannot be read; records 2 to n are then appended with setNextException.
	 */
	private SQLException createSQLException(long Handle, int HandleType)
			throws SQLException {
		SQLException sqle = null;
		SQLException sqlePre = null;
		SQLException sqleNext = null;
		int liReturn = 0, liLoop = 0;
		int liaRecCount[] = new int[1];
		byte labySQLState[] = new byte[10], labyErrorMsg[] = new byte[512];
		int liaNativeError[] = new int[1], liaMsgLen[] = new int[1];
		String errorMsg, errorSQLState;
		liaRecCount[0] = 0;
		liaNativeError[0] = 0;
		liaMsgLen[0] = 0;
		liReturn = sqlGetDiagRec(HandleType, Handle, 1, labySQLState,
				liaNativeError, labyErrorMsg, liaMsgLen,
				JdbcOdbcDriver.SQLFunc_t[83]);
		if (liReturn != 0) {
			sqle = new SQLException("get error fail", "HY000");
			return sqle;
		}
		// Only the first record's native error is compared: 12001 sets fgDBrollback, while 9999
		// leaves it false as checkError reset it.
		if (liaNativeError[0] >= 10000) {
			fgDBrollback = true;
		}
		try {
			errorMsg = new String(labyErrorMsg, ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		try {
			errorSQLState = new String(labySQLState, ODBCDef.DM_UNICODE);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("encoding unsupported");
		}
		sqle = new SQLException(errorMsg.trim(), errorSQLState,
				liaNativeError[0]);
		sqlePre = sqle;
		// field 2: number of diagnostic records
		liReturn = sqlGetDiagFieldInt(HandleType, Handle, 0,
				2, liaRecCount,
				JdbcOdbcDriver.SQLFunc_t[82]);
		// If the count query fails or gives 0 or less, the first record is returned alone; with a
		// count of 1 the loop below does not run.
		if ((liReturn != 0) || (liaRecCount[0] <= 0)) {
			return sqle;
		}
		for (liLoop = 1; liLoop < liaRecCount[0]; liLoop++) {
			liReturn = sqlGetDiagRec(HandleType, Handle, liLoop + 1,
					labySQLState, liaNativeError, labyErrorMsg, liaMsgLen,
					JdbcOdbcDriver.SQLFunc_t[83]);
			// A failing later record replaces the whole chain, including the first exception, with
			// a generic HY000 exception.
			if (liReturn != 0) {
				sqle = new SQLException("get error fail", "HY000");
				return sqle;
			}
			try {
				errorMsg = new String(labyErrorMsg, ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
			try {
				errorSQLState = new String(labySQLState, ODBCDef.DM_UNICODE);
			} catch (UnsupportedEncodingException e) {
				throw new SQLException("encoding unsupported");
			}
			sqleNext = new SQLException(errorMsg.trim(), errorSQLState,
					liaNativeError[0]);
			sqlePre.setNextException(sqleNext);
			sqlePre = sqleNext;
		}
		return sqle;
	}

	// HandleType: 1 environment, 2 connection, 3 statement, 5 blob
	private void checkError(int liReturn, int HandleType, long Handle)
			throws SQLException, SQLWarning {
		JdbcOdbc.trace("API.checkError (" + HandleType + ")");
		// Cleared before any status test, so every checked call, successful ones included, resets
		// the flag; createSQLException may then set it again.
		fgDBrollback = false;
		if (liReturn != 0) {
			// Only four codes are acted on: 100 throws a new "no more data" warning without
			// reading diagnostics, -1 and 1 throw chains read from the handle, and -2 throws
			// "invalid handle". Any other value, such as 99 where a method does not test it first,
			// returns normally, as does 0.
			switch (liReturn) {
			case 100:
				throw new SQLWarning("no more data", "01000");
			case -1:
				throw createSQLException(Handle, HandleType);
			case 1:
				throw createSQLWarning(Handle, HandleType);
			case -2:
				throw new SQLException("invalid handle", "HY000");

			}
		}
	}


}
