/*
 * Implements the index-based part of CallableStatement on top of JdbcOdbcPreparedStatement's
 * prepared handle and parameter slots. registerOutParameter binds a native buffer for a parameter
 * through jdbcBindOutParameter and records the buffer and SQL type. After execution, each getter
 * goes through getOutBytes, which reads the length indicator and then the data, decodes text with
 * ODBCDef.DM_UNICODE or renders binary as hex, and parses the text into the Java type asked for.
 * initialize must run first because it sizes outBuf and outType, and lastParamNull carries the
 * NULL state of the latest read to wasNull and getObject. Calls by parameter name, and the getters
 * for arrays, LOBs, streams, N-types, refs, row ids, XML, URLs and typed or mapped getObject,
 * throw an unsupported-operation SQLException.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatement over a prepared handle: IN parameters through the inherited setters, OUT
 * parameters bound into native buffers (their pointer pairs kept in the boundParam slot, so the
 * inherited freeGlobalVar releases them) and read back after execution.
 */
public class JdbcOdbcCallableStatement extends JdbcOdbcPreparedStatement
								implements java.sql.CallableStatement {
	/**
	 * Bytes of native buffer for each OUT value; text comes back in UTF-16 with a terminator.
	 */
	protected	static int	OUT_PARAM_LEN = 8192;
	/**
	 * Per parameter, the data buffer handed to jdbcBindOutParameter and the type registered. An IN
	 * setter, setNull or clearParameters replaces the slot's buffer or zeroes its pointers, which
	 * ends the registration.
	 */
	protected	byte[][]	outBuf;
	/**
	 * The java.sql.Types code given at registration. It selects binary versus text handling in
	 * getOutBytes and getOutString, and the branch used by getObject and by the date and time
	 * getters. Slots that were never registered hold 0.
	 */
	protected	int[]		outType;
	/**
	 * Set by each getOutBytes call, including the ones made inside the typed getters. wasNull
	 * reports it, and getObject uses it to turn the 0 or false of a primitive getter into null. It
	 * is false before any read.
	 */
	protected	boolean		lastParamNull;

	public JdbcOdbcCallableStatement(JdbcOdbcConnection connection)
	{
		// Only the connection is passed on. The OUT arrays wait for initialize because they need
		// the parameter count.
		super(connection);
	}

	public void initialize(JdbcOdbcAPI api, long hStmt)
							throws SQLException
	{
		// outBuf and outType are sized from nParam after super.initialize has run, so each array
		// has one slot per parameter marker. A statement with no markers gets empty arrays, and
		// every index is then rejected.
		super.initialize(api, hStmt);
		outBuf = new byte[nParam][];
		outType = new int[nParam];
	}

	public void registerOutParameter(int parameterIndex, int sqlType)
							throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.registerOutParameter ("+parameterIndex
				+", "+sqlType+")");
		// The index range is checked before the closed check, so a bad index on a closed statement
		// reports JERR_INV_PARAM_NUM. The two-argument JDBCError throws by itself.
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}
		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		// allocDataBuf gives the slot an OUT_PARAM_LEN-byte buffer. checkOutParam later compares
		// this exact array, by identity, with the slot's getDataBuf to tell whether the
		// registration still holds.
		byte[]				buf = param.allocDataBuf(OUT_PARAM_LEN);
		// Each two-element array receives a pair of native pointers from jdbcBindOutParameter: one
		// pair for the data buffer and one for the length indicator.
		long[]				cbVal = new long[2];
		long[]				ind = new long[2];
		// free previous global buffer
		freeGlobalVar(param);

		try {
			// If this throws any SQLException other than a warning, outBuf and outType keep their
			// earlier values, because they are set only after the bind ends normally or with a
			// warning.
			ODBCOBJ.jdbcBindOutParameter(hSTMT, parameterIndex, sqlType, buf,
										cbVal, ind);
		}
		catch (SQLWarning e) {
			// A warning does not stop the registration. The pointers are still stored, and the
			// warning is kept for getWarnings.
			lastWarning = e;
		}
		// The pointers are stored in the shared bound-parameter slot. getOutBytes reads them, and
		// the inherited freeGlobalVar releases them on the next registration, IN set or clear.
		param.gDatabufPtr1 = cbVal[0];
		param.gDatabufPtr2 = cbVal[1];
		param.gIndbufPtr1 = ind[0];
		param.gIndbufPtr2 = ind[1];
		// These are recorded last. Together with a non-zero gDatabufPtr1, they are what
		// checkOutParam treats as a live OUT registration.
		outBuf[parameterIndex - 1] = buf;
		outType[parameterIndex - 1] = sqlType;
	}

	/**
	 * The value comes back as text, with the scale the database gives it.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
							throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.registerOutParameter ("+parameterIndex
				+", "+sqlType+", "+scale+")");
		// scale is only traced. A fixed scale can be applied on read through getBigDecimal(int,
		// int).
		registerOutParameter(parameterIndex, sqlType);
	}

	public void registerOutParameter(int parameterIndex, int sqlType, String typeName)
							throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.registerOutParameter ("+parameterIndex
				+", "+sqlType+", "+typeName+")");
		// typeName is only traced, so a user-defined type is bound the same way as its sqlType
		// alone.
		registerOutParameter(parameterIndex, sqlType);
	}

	public boolean wasNull() throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.wasNull");
		// The closed check comes before reading the flag. An index error thrown by a getter leaves
		// the flag as the previous successful read set it.
		JdbcOdbc.checkClosed(isClose);

		return lastParamNull;
	}

	private void checkOutParam(int parameterIndex) throws SQLException
	{
		// The range check comes first so the array lookups below cannot go out of bounds. For
		// example, with 3 markers, index 4 fails here before outBuf is touched.
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}
		byte[] buf = outBuf[parameterIndex - 1];
		// Three cases mean the slot is not OUT: it was never registered, an IN setter gave it a
		// new buffer, or its data pointer was zeroed. For example, registerOutParameter(2,
		// INTEGER) followed by setInt(2, 5) makes getDataBuf differ from outBuf[1], so getInt(2)
		// throws JERR_PARAM_NOT_OUT.
		if (buf == null || boundParam[parameterIndex - 1].getDataBuf() != buf
				|| boundParam[parameterIndex - 1].gDatabufPtr1 == 0) {
			JdbcOdbc.JDBCError("JERR_PARAM_NOT_OUT", ""+parameterIndex);
		}
	}

	/**
	 * The bytes the driver wrote for an OUT parameter, null for SQL NULL.
	 */
	private byte[] getOutBytes(int parameterIndex) throws SQLException
	{
		checkOutParam(parameterIndex);
		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[]				buf = outBuf[parameterIndex - 1];

		// The flag is cleared before the indicator is read, so it describes only this read.
		lastParamNull = false;
		long len = -1;
		try {
			// The indicator gives the length in bytes that the driver wrote, or -1 for NULL. It is
			// read through the stored indicator pointer.
			len = ODBCOBJ.jdbcGetParameterInd(hSTMT, parameterIndex, param.gIndbufPtr1);
		}
		catch (SQLWarning e) {
			lastWarning = e;
		}
		if (len == -1) {	// SQL_NULL_DATA
			lastParamNull = true;
			return null;
		}
		// A value longer than the buffer was cut to it; text ends in a 2-byte terminator.
		int maxLen = isBinary(outType[parameterIndex - 1]) ? buf.length : buf.length - 2;
		// For example, with the 8192-byte buffer, a text value reported as 10000 bytes is read as
		// 8190 bytes, leaving the terminator out. A VARBINARY value of the same size is read as
		// 8192.
		if (len > maxLen)
			len = maxLen;

		byte[] value = null;
		try {
			// len is at most buf.length here, so the int cast cannot overflow.
			value = ODBCOBJ.jdbcGetParameterDatabuf(hSTMT, parameterIndex, (int)len,
										param.gDatabufPtr1);
		}
		catch (SQLWarning e) {
			lastWarning = e;
		}
		return value;
	}

	/**
	 * The value as text, null for SQL NULL; binary values as hex digits, as ODBC gives them.
	 */
	private String getOutString(int parameterIndex) throws SQLException
	{
		byte[] value = getOutBytes(parameterIndex);
		if (value == null)
			return null;

		// For example, the bytes 0x0A and 0xFF give "0AFF". The & 0xff stops a negative byte from
		// printing as FFFFFFFF.
		if (isBinary(outType[parameterIndex - 1])) {
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < value.length; i++)
				hex.append(String.format("%02X", value[i] & 0xff));
			return hex.toString();
		}
		try {
			// Non-binary values are decoded as text in the driver's Unicode charset. Numbers,
			// dates and times then go through the Java parsers below.
			return new String(value, ODBCDef.DM_UNICODE);
		}
		catch (UnsupportedEncodingException e) {
			// The checked encoding error becomes an SQLException with no cause attached.
			throw new SQLException("encoding unsupported");
		}
	}

	private static boolean isBinary(int sqlType)
	{
		return sqlType == Types.BINARY || sqlType == Types.VARBINARY
				|| sqlType == Types.LONGVARBINARY;
	}

	public String getString(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getString ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// NULL gives null here, unlike the numeric getters.
		return getOutString(parameterIndex);
	}

	public boolean getBoolean(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getBoolean ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// Any non-zero value is true; SQL NULL is false.
		return getLong(parameterIndex) != 0;
	}

	public byte getByte(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getByte ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// The narrowing cast keeps the low 8 bits, so an OUT value of 300 reads as 44.
		return (byte)getLong(parameterIndex);
	}

	public short getShort(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getShort ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// The narrowing cast keeps the low 16 bits, so 70000 reads as 4464.
		return (short)getLong(parameterIndex);
	}

	public int getInt(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getInt ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// The narrowing cast keeps the low 32 bits of the parsed long.
		return (int)getLong(parameterIndex);
	}

	public long getLong(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getLong ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// NULL reads as 0, with lastParamNull set so that wasNull can tell it apart from a real
		// zero.
		String value = getOutString(parameterIndex);
		if (value == null)
			return 0;
		// Any fractional part is dropped, as ResultSet.getLong does.
		int k = value.indexOf(".");
		// For example, "12.75" becomes "12" and "-0.5" becomes "-0", giving 12 and 0. Text that
		// Long.parseLong rejects raises an unchecked NumberFormatException, not an SQLException.
		if (k > 0)
			value = value.substring(0, k);
		return Long.parseLong(value);
	}

	public float getFloat(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getFloat ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// The value is parsed as a double and then narrowed, so precision beyond float is rounded
		// away.
		return (float)getDouble(parameterIndex);
	}

	public double getDouble(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getDouble ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		String value = getOutString(parameterIndex);
		if (value == null)
			return 0;
		// Double.parseDouble also accepts exponent forms such as "1.5E3". NULL reads as 0.
		return Double.parseDouble(value);
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getBigDecimal ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		String value = getOutString(parameterIndex);
		if (value == null)
			return null;
		// The BigDecimal keeps the scale of the text, so "12.50" has scale 2.
		return new BigDecimal(value);
	}

	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getBigDecimal ("+parameterIndex+", "+scale+")");
		JdbcOdbc.checkClosed(isClose);

		BigDecimal value = getBigDecimal(parameterIndex);
		if (value == null)
			return null;
		// setScale without a rounding mode throws ArithmeticException when digits would be
		// dropped. For example, 12.50 at scale 1 gives 12.5, but at scale 0 it throws.
		return value.setScale(scale);
	}

	/**
	 * The raw bytes of a binary value; other types give their UTF-16 text.
	 */
	public byte[] getBytes(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getBytes ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		// The bytes are returned as getOutBytes read them, already limited to the buffer length.
		// NULL gives null.
		return getOutBytes(parameterIndex);
	}

	public Date getDate(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getDate ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		String value = getOutString(parameterIndex);
		if (value == null)
			return null;
		// A timestamp is parsed in full and cut to its date.
		if (outType[parameterIndex - 1] == Types.TIMESTAMP)
			return new Date(Timestamp.valueOf(value).getTime());
		// Date.valueOf needs yyyy-[m]m-[d]d text. Anything else throws IllegalArgumentException.
		return Date.valueOf(value);
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getDate ("+parameterIndex+", "+cal+")");
		JdbcOdbc.checkClosed(isClose);

		// The value read is shifted back by the difference between the Calendar's offset and the
		// JVM's offset. For example, midnight read in a UTC JVM with a Calendar at UTC+2 becomes
		// the instant 7,200,000 ms earlier, which is midnight in the Calendar's zone. A null
		// Calendar leaves the value unchanged.
		return (Date)restoreDateTimeDiff(getDate(parameterIndex), Types.DATE, cal);
	}

	public Time getTime(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getTime ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		String value = getOutString(parameterIndex);
		if (value == null)
			return null;
		// A timestamp is parsed in full and cut to its time of day.
		if (outType[parameterIndex - 1] == Types.TIMESTAMP)
			return new Time(Timestamp.valueOf(value).getTime());
		// Time.valueOf needs hh:mm:ss text, so a fractional second in a TIME value makes it throw.
		return Time.valueOf(value);
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getTime ("+parameterIndex+", "+cal+")");
		JdbcOdbc.checkClosed(isClose);

		// This is the same zone shift as in getDate with a Calendar, applied with Types.TIME so
		// that a java.sql.Time comes back.
		return (Time)restoreDateTimeDiff(getTime(parameterIndex), Types.TIME, cal);
	}

	public Timestamp getTimestamp(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getTimestamp ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		String value = getOutString(parameterIndex);
		if (value == null)
			return null;
		// A date gets midnight and a time the epoch date.
		switch (outType[parameterIndex - 1]) {
		case Types.TIME:
			return new Timestamp(Time.valueOf(value).getTime());
		case Types.DATE:
			return new Timestamp(Date.valueOf(value).getTime());
		default:
			// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss with optional fractional seconds. Its
			// nanoseconds are kept.
			return Timestamp.valueOf(value);
		}
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getTimestamp ("+parameterIndex+", "+cal+")");
		JdbcOdbc.checkClosed(isClose);

		// The nanoseconds survive the shift because shiftDateTime copies them from the Timestamp
		// it is given.
		return (Timestamp)restoreDateTimeDiff(getTimestamp(parameterIndex),
											Types.TIMESTAMP, cal);
	}

	/**
	 * Chooses the getter by the type registered, with ResultSet.getObject's classes; other types
	 * give their text.
	 */
	public Object getObject(int parameterIndex) throws SQLException
	{
		JdbcOdbc.trace("CallableStatement.getObject ("+parameterIndex+")");
		JdbcOdbc.checkClosed(isClose);

		Object obj;
		// The check runs before outType is read, so an unregistered index, whose type slot holds
		// 0, throws rather than falling to the text branch.
		checkOutParam(parameterIndex);
		switch (outType[parameterIndex - 1]) {
		// BIT goes through getLong's text parsing, so the value must be numeric text such as "1"
		// or "0".
		case Types.BIT:
			obj = Boolean.valueOf(getBoolean(parameterIndex));
			break;
		case Types.BIGINT:
			obj = Long.valueOf(getLong(parameterIndex));
			break;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			// Binary types return the raw bytes. All the others reach a typed getter, which reads
			// the buffer again and resets lastParamNull.
			obj = getBytes(parameterIndex);
			break;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			obj = Integer.valueOf(getInt(parameterIndex));
			break;
		// FLOAT is mapped to Float, as REAL is, so it passes through the float narrowing in
		// getFloat.
		case Types.FLOAT:
		case Types.REAL:
			obj = Float.valueOf(getFloat(parameterIndex));
			break;
		case Types.DOUBLE:
			obj = Double.valueOf(getDouble(parameterIndex));
			break;
		case Types.DATE:
			obj = getDate(parameterIndex);
			break;
		case Types.TIME:
			obj = getTime(parameterIndex);
			break;
		case Types.TIMESTAMP:
			obj = getTimestamp(parameterIndex);
			break;
		// NUMERIC, DECIMAL, the character types and any type not listed above come back as their
		// String text.
		default:
			obj = getString(parameterIndex);
			break;
		}
		// The primitive getters give 0 or false for SQL NULL.
		if (lastParamNull)
			obj = null;
		return obj;
	}

	/*
	 * -----------------------------------------------------------------------
	 * !!!Unsupported operations!!!
	 * -----------------------------------------------------------------------
	 */

	public Array getArray(int parameterIndex) throws SQLException
	{
		// From here to the end, each method only throws the unsupported-operation SQLException,
		// with its own signature appended. Parameters are tracked only by index, in outBuf,
		// outType and the bound-parameter slots, so nothing here can map a name to a slot.
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getArray(int parameterIndex)", null);
	}

	public Array getArray(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getArray(String parameterName)", null);
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getBigDecimal(String parameterName)", null);
	}

	/**
	 * LOB getters are not served. A LONGVARBINARY OUT parameter is read through getBytes, up to
	 * the buffer length.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getBlob(int parameterIndex)", null);
	}

	public Blob getBlob(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getBlob(String parameterName)", null);
	}

	public boolean getBoolean(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getBoolean(String parameterName)", null);
	}

	public byte getByte(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getByte(String parameterName)", null);
	}

	public byte[] getBytes(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getBytes(String parameterName)", null);
	}

	/**
	 * Streams are not offered. Character data is read whole through getString, up to OUT_PARAM_LEN
	 * bytes of UTF-16.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getCharacterStream(int parameterIndex)", null);
	}

	public Reader getCharacterStream(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getCharacterStream(String parameterName)", null);
	}

	public Clob getClob(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getClob(int parameterIndex)", null);
	}

	public Clob getClob(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getClob(String parameterName)", null);
	}

	public Date getDate(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getDate(String parameterName)", null);
	}

	public Date getDate(String parameterName, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getDate(String parameterName, java.util.Calendar cal)", null);
	}

	public double getDouble(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getDouble(String parameterName)", null);
	}

	public float getFloat(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getFloat(String parameterName)", null);
	}

	public int getInt(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getInt(String parameterName)", null);
	}

	public long getLong(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getLong(String parameterName)", null);
	}

	public Reader getNCharacterStream(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNCharacterStream(int parameterIndex)", null);
	}

	public Reader getNCharacterStream(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNCharacterStream(String parameterName)", null);
	}

	public NClob getNClob(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNClob(int parameterIndex)", null);
	}

	public NClob getNClob(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNClob(String parameterName)", null);
	}

	/**
	 * The N-type getters throw even for an index that is registered. getString reads the same
	 * Unicode text.
	 */
	public String getNString(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNString(int parameterIndex)", null);
	}

	public String getNString(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getNString(String parameterName)", null);
	}

	/**
	 * Typed and mapped getObject are not served. getObject(int) picks the class from the
	 * registered type.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getObject(int parameterIndex, Class type)", null);
	}

	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getObject(int parameterIndex, java.util.Map map)", null);
	}

	public Object getObject(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getObject(String parameterName)", null);
	}

	public <T> T getObject(String parameterName, Class<T> type) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getObject(String parameterName, Class type)", null);
	}

	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getObject(String parameterName, java.util.Map map)", null);
	}

	public Ref getRef(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getRef(int parameterIndex)", null);
	}

	public Ref getRef(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getRef(String parameterName)", null);
	}

	public RowId getRowId(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getRowId(int parameterIndex)", null);
	}

	public RowId getRowId(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getRowId(String parameterName)", null);
	}

	public SQLXML getSQLXML(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getSQLXML(int parameterIndex)", null);
	}

	public SQLXML getSQLXML(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getSQLXML(String parameterName)", null);
	}

	public short getShort(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getShort(String parameterName)", null);
	}

	public String getString(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getString(String parameterName)", null);
	}

	public Time getTime(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getTime(String parameterName)", null);
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getTime(String parameterName, java.util.Calendar cal)", null);
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getTimestamp(String parameterName)", null);
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getTimestamp(String parameterName, java.util.Calendar cal)", null);
	}

	public URL getURL(int parameterIndex) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getURL(int parameterIndex)", null);
	}

	public URL getURL(String parameterName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.getURL(String parameterName)", null);
	}

	/**
	 * Named registration throws, so the index forms of registerOutParameter are the only way to
	 * bind an OUT buffer.
	 */
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.registerOutParameter(String parameterName, int sqlType)", null);
	}

	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.registerOutParameter(String parameterName, int sqlType, int scale)", null);
	}

	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.registerOutParameter(String parameterName, int sqlType, String typeName)", null);
	}

	/**
	 * Every named setter throws. The index setters inherited from JdbcOdbcPreparedStatement are
	 * the only way to give IN values.
	 */
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setAsciiStream(String parameterName, java.io.InputStream x)", null);
	}

	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setAsciiStream(String parameterName, java.io.InputStream x, int length)", null);
	}

	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setAsciiStream(String parameterName, java.io.InputStream x, long length)", null);
	}

	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBigDecimal(String parameterName, java.math.BigDecimal x)", null);
	}

	public void setBinaryStream(String parameterName, InputStream x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBinaryStream(String parameterName, java.io.InputStream x)", null);
	}

	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBinaryStream(String parameterName, java.io.InputStream x, int length)", null);
	}

	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBinaryStream(String parameterName, java.io.InputStream x, long length)", null);
	}

	public void setBlob(String parameterName, InputStream x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBlob(String parameterName, java.io.InputStream x)", null);
	}

	public void setBlob(String parameterName, InputStream x, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBlob(String parameterName, java.io.InputStream x, long length)", null);
	}

	public void setBlob(String parameterName, Blob x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBlob(String parameterName, java.sql.Blob x)", null);
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBoolean(String parameterName, boolean x)", null);
	}

	public void setByte(String parameterName, byte x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setByte(String parameterName, byte x)", null);
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setBytes(String parameterName, byte[] x)", null);
	}

	public void setCharacterStream(String parameterName, Reader reader) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setCharacterStream(String parameterName, java.io.Reader reader)", null);
	}

	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setCharacterStream(String parameterName, java.io.Reader reader, int length)", null);
	}

	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setCharacterStream(String parameterName, java.io.Reader reader, long length)", null);
	}

	public void setClob(String parameterName, Reader reader) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setClob(String parameterName, java.io.Reader reader)", null);
	}

	public void setClob(String parameterName, Reader reader, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setClob(String parameterName, java.io.Reader reader, long length)", null);
	}

	public void setClob(String parameterName, Clob x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setClob(String parameterName, java.sql.Clob x)", null);
	}

	public void setDate(String parameterName, Date x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setDate(String parameterName, java.sql.Date x)", null);
	}

	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setDate(String parameterName, java.sql.Date x, java.util.Calendar cal)", null);
	}

	public void setDouble(String parameterName, double x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setDouble(String parameterName, double x)", null);
	}

	public void setFloat(String parameterName, float x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setFloat(String parameterName, float x)", null);
	}

	public void setInt(String parameterName, int x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setInt(String parameterName, int x)", null);
	}

	public void setLong(String parameterName, long x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setLong(String parameterName, long x)", null);
	}

	public void setNCharacterStream(String parameterName, Reader reader) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNCharacterStream(String parameterName, java.io.Reader reader)", null);
	}

	public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNCharacterStream(String parameterName, java.io.Reader reader, long length)", null);
	}

	public void setNClob(String parameterName, Reader reader) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNClob(String parameterName, java.io.Reader reader)", null);
	}

	public void setNClob(String parameterName, Reader reader, long length) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNClob(String parameterName, java.io.Reader reader, long length)", null);
	}

	public void setNClob(String parameterName, NClob x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNClob(String parameterName, java.sql.NClob x)", null);
	}

	public void setNString(String parameterName, String x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNString(String parameterName, String x)", null);
	}

	/**
	 * Named setNull throws as well. setNull by index, which is inherited, ends any OUT
	 * registration on that slot, as checkOutParam describes.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNull(String parameterName, int sqlType)", null);
	}

	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setNull(String parameterName, int sqlType, String typeName)", null);
	}

	public void setObject(String parameterName, Object x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setObject(String parameterName, Object x)", null);
	}

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setObject(String parameterName, Object x, int targetSqlType)", null);
	}

	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setObject(String parameterName, Object x, int targetSqlType, int scale)", null);
	}

	public void setRowId(String parameterName, RowId x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setRowId(String parameterName, java.sql.RowId x)", null);
	}

	public void setSQLXML(String parameterName, SQLXML x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setSQLXML(String parameterName, java.sql.SQLXML x)", null);
	}

	public void setShort(String parameterName, short x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setShort(String parameterName, short x)", null);
	}

	public void setString(String parameterName, String x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setString(String parameterName, String x)", null);
	}

	public void setTime(String parameterName, Time x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setTime(String parameterName, java.sql.Time x)", null);
	}

	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setTime(String parameterName, java.sql.Time x, java.util.Calendar cal)", null);
	}

	public void setTimestamp(String parameterName, Timestamp x) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setTimestamp(String parameterName, java.sql.Timestamp x)", null);
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setTimestamp(String parameterName, java.sql.Timestamp x, java.util.Calendar cal)", null);
	}

	public void setURL(String parameterName, URL x) throws SQLException
	{
		// JDBCError returns the exception and this line throws it, so none of these methods ever
		// returns normally.
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"CallableStatement.setURL(String parameterName, java.net.URL x)", null);
	}
}
