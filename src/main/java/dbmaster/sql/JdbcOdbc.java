package dbmaster.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Base of the driver's classes: tracing, error messages from the dmJdbc bundle, Unicode
 * conversion and the state shared by every connection.
 */
public class JdbcOdbc
{
	/**
	 * Message bundle; jdbcAllocEnv replaces it with the one found in the client's message folder.
	 */
	protected static ResourceBundle gbResourceBundle = ResourceBundle.getBundle("dbmaster.sql.dmJdbc");

	/**
	 * Identifier case from SQLGetInfo 28, set by each new connection; 1 matches column names
	 * without regard to case.
	 */
	protected static int gbDbCase = 0;

	/**
	 * Writes the line to the DriverManager log writer, when one is set.
	 */
	public static void trace(String msg)
	{
		// getLogWriter gives null when no log writer is set, and the message is then dropped. Each
		// line is flushed at once, so the log stays current.
		PrintWriter out = DriverManager.getLogWriter();
		if (out != null)
		{
			out.println(msg);
			out.flush();
		}
	}

	public static void checkClosed(boolean isClosed) throws SQLException
	{
		if (isClosed)
			throw JDBCError("JERR_OBJECT_CLOSED", null, null);
	}

	/**
	 * Throws the error of the key, with info after its message.
	 */
	public static void JDBCError(String key, String info) throws SQLException
	{
		throw JDBCError(key, info, null);
	}

	/**
	 * Gives the error of the key, with info after its message; an SQLException cause lends it
	 * its SQLSTATE, native code and message.
	 */
	public static SQLException JDBCError(String key, String info, Exception cause)
	{
		String msg;
		try {
			msg = gbResourceBundle.getString(key);
		}
		catch (MissingResourceException e) {
			// A key missing from the bundle becomes the message text itself, so the message is
			// never null.
			msg = key;
		}
		if (info != null)
			msg = msg + " " + info;

		SQLException ex;
		// An SQLException cause passes on its SQLSTATE and vendor code, so callers see the
		// database's codes and not generic ones.
		if (cause instanceof SQLException)
		{
			SQLException sqle = (SQLException)cause;
			ex = new SQLException(msg + ": " + sqle.getMessage(), sqle.getSQLState(),
					sqle.getErrorCode());
		}
		else
			ex = new SQLException(msg);
		if (cause != null)
			ex.initCause(cause);
		return ex;
	}

	/**
	 * Reads into buf until it is full or the stream ends, since one read may give fewer bytes than
	 * asked before the end. Gives the count read, or -1 when the stream had already ended.
	 */
	public static int fillBuffer(InputStream in, byte[] buf) throws IOException
	{
		int n = in.read(buf);
		// The loop stops at the end of the stream or when buf is full. It also stops at once when
		// the first read gives 0 or -1. For example, reads of 4 and then 6 bytes into a 10-byte
		// buffer give 10.
		for (int got; n > 0 && n < buf.length && (got = in.read(buf, n, buf.length - n)) != -1; )
			n += got;
		return n;
	}

	/**
	 * fillBuffer for a Reader: the count of chars read, or -1 when it had already ended.
	 */
	public static int fillBuffer(Reader in, char[] buf) throws IOException
	{
		int n = in.read(buf);
		for (int got; n > 0 && n < buf.length && (got = in.read(buf, n, buf.length - n)) != -1; )
			n += got;
		return n;
	}

	/**
	 * out[0] receives s in ODBCDef.DM_UNICODE, with no terminator, and len[0] its length in bytes.
	 */
	public static void unicodeByteArrConvert(String s, byte[][] out, int[] len)
	throws UnsupportedEncodingException
	{
		out[0] = s.getBytes(ODBCDef.DM_UNICODE);
		len[0] = out[0].length;
	}

	/**
	 * Moves a date, time or timestamp from the JVM's time zone into the Calendar's, for values
	 * sent: the value given back shows, in the JVM's zone, the fields that the Calendar's zone has
	 * at the same instant. A null value or Calendar gives the value unchanged.
	 */
	public static java.util.Date modifyDateTimeDiff(java.util.Date value, int sqlType, Calendar cal)
	{
		return shiftDateTime(value, sqlType, cal, 1);
	}

	/**
	 * The reverse of modifyDateTimeDiff, for values read: the fields read in the JVM's zone are
	 * taken as the Calendar zone's, and the instant they name there is given back.
	 */
	public static java.util.Date restoreDateTimeDiff(java.util.Date value, int sqlType, Calendar cal)
	{
		return shiftDateTime(value, sqlType, cal, -1);
	}

	private static java.util.Date shiftDateTime(java.util.Date value, int sqlType, Calendar cal, int sign)
	{
		if (value == null || cal == null)
			return value;

		long time = value.getTime();
		// Both offsets are read at the original instant. For example, with the Calendar at UTC+9
		// and the JVM at UTC+1, sending adds 8 hours (28,800,000 ms), and reading subtracts the
		// same amount.
		time += sign * (cal.getTimeZone().getOffset(time) - TimeZone.getDefault().getOffset(time));

		switch (sqlType)
		{
		case Types.DATE:
			return new java.sql.Date(time);
		case Types.TIME:
			return new java.sql.Time(time);
		// Any type other than DATE or TIME, including TIMESTAMP, gives back a Timestamp.
		default:
			java.sql.Timestamp ts = new java.sql.Timestamp(time);
			// Timestamp(long) keeps only milliseconds, so the original sub-second part is copied
			// back from the value that was given.
			if (value instanceof java.sql.Timestamp)
				ts.setNanos(((java.sql.Timestamp)value).getNanos());
			return ts;
		}
	}
}
