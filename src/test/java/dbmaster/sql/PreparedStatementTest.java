/*
 * Tests PreparedStatement over two tables recreated once per class: one with a column per setter
 * type, and one with text and binary columns large enough for streamed values. Rows are written
 * through the setters, streams, LOBs and calendars, read back through ResultSet getters and
 * compared. Further tests check result and parameter metadata and the errors for bad indexes, an
 * open previous result and a closed statement.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.*;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class PreparedStatementTest
{
	static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP TABLE IF EXISTS ps_all", "DROP TABLE IF EXISTS ps_lob",
			"CREATE TABLE ps_all (id INT PRIMARY KEY, c_bool TINYINT, c_byte TINYINT, c_short SMALLINT,"
			+ " c_int INT, c_long BIGINT, c_float FLOAT, c_double DOUBLE, c_dec DECIMAL(20,4),"
			+ " c_str VARCHAR(40), c_bin VARBINARY(16), c_date DATE, c_time TIME, c_ts DATETIME(3),"
			+ " c_obj VARCHAR(40))",
			"CREATE TABLE ps_lob (id INT PRIMARY KEY, c_text TEXT, c_blob LONGBLOB, c_wide TEXT)");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		conn.close();
	}

	/**
	 * Any exception other than an SQLException fails; the message must begin with the bundle text
	 * for the key.
	 */
	static void assertError(String key, ThrowingRunnable r)
	{
		SQLException e = assertThrows(SQLException.class, r);
		assertTrue(e.getMessage(), e.getMessage().startsWith(JdbcOdbc.gbResourceBundle.getString(key)));
	}

	@Test
	public void setsEveryTypeAndRunsAgainWithNewValues() throws Exception
	{
		PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO ps_all VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		ps.setInt(1, 1);
		ps.setBoolean(2, true);
		ps.setByte(3, (byte)-7);
		ps.setShort(4, (short)300);
		ps.setInt(5, 70000);
		ps.setLong(6, 9000000000L);
		ps.setFloat(7, 1.5f);
		ps.setDouble(8, 2.25);
		ps.setBigDecimal(9, new BigDecimal("-12345.6789"));
		// Characters outside ASCII must survive the round trip unchanged.
		ps.setString(10, "h\u00e9llo \u20ac");
		// The bytes include 0 and 0xFF, so a NUL or a negative byte value would show up as a loss.
		ps.setBytes(11, new byte[] {0, 1, (byte)0xFF});
		ps.setDate(12, Date.valueOf("2024-02-29"));
		ps.setTime(13, Time.valueOf("23:59:58"));
		// DATETIME(3) keeps the .789 milliseconds.
		ps.setTimestamp(14, Timestamp.valueOf("2024-02-29 12:34:56.789"));
		ps.setObject(15, "obj");
		assertEquals(1, ps.executeUpdate());

		ps.clearParameters();
		// After clearParameters every marker must be bound again; the other columns are set to
		// NULL with VARCHAR as the type, even the numeric ones.
		ps.setObject(1, Integer.valueOf(2));
		for (int i = 2; i <= 15; i++)
			ps.setNull(i, Types.VARCHAR);
		// An INSERT yields no columns, so execute returns false and the update count is 1.
		assertFalse(ps.execute());
		assertEquals(1, ps.getUpdateCount());
		ps.close();

		ps = conn.prepareStatement("SELECT * FROM ps_all WHERE id = ?");
		ps.setInt(1, 1);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		// The TINYINT value 1 reads back as true.
		assertTrue(rs.getBoolean(2));
		assertEquals(-7, rs.getInt(3));
		assertEquals(300, rs.getShort(4));
		assertEquals(70000, rs.getInt(5));
		assertEquals(9000000000L, rs.getLong(6));
		assertEquals(1.5f, rs.getFloat(7), 0);
		assertEquals(2.25, rs.getDouble(8), 0);
		assertEquals(new BigDecimal("-12345.6789"), rs.getBigDecimal(9));
		assertEquals("h\u00e9llo \u20ac", rs.getString(10));
		assertArrayEquals(new byte[] {0, 1, (byte)0xFF}, rs.getBytes(11));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate(12));
		assertEquals(Time.valueOf("23:59:58"), rs.getTime(13));
		assertEquals(Timestamp.valueOf("2024-02-29 12:34:56.789"), rs.getTimestamp(14));
		assertEquals("obj", rs.getString(15));
		assertFalse(rs.next());
		rs.close();

		// Running again with id 2 must reach the all-NULL row: each getString gives null and
		// wasNull is true.
		ps.setInt(1, 2);
		assertTrue(ps.execute());
		rs = ps.getResultSet();
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		for (int i = 2; i <= 15; i++)
		{
			assertNull(rs.getString(i));
			assertTrue(rs.wasNull());
		}
		rs.close();
		ps.close();
	}

	/**
	 * Repeats the unit and cuts the result to exactly n characters: text(5, "abc") gives "abcab".
	 */
	static String text(int n, String unit)
	{
		StringBuilder b = new StringBuilder();
		while (b.length() < n)
			b.append(unit);
		return b.substring(0, n);
	}

	/** A stream that gives at most 100 bytes a read, as network streams do. */
	static InputStream trickle(byte[] data)
	{
		return new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException
			{
				// Each read is capped at 100 bytes, so the driver must keep reading until it
				// reaches the stated length or the end of the stream.
				return super.read(b, off, Math.min(len, 100));
			}
		};
	}

	static Reader trickle(String data)
	{
		return new FilterReader(new StringReader(data)) {
			@Override
			public int read(char[] b, int off, int len) throws IOException
			{
				return super.read(b, off, Math.min(len, 100));
			}
		};
	}

	@Test
	public void sendsStreamsBlobsAndClobsAtExecutionInChunks() throws Exception
	{
		// For the binary data each byte wraps i * 7, for example i = 37 gives 259, which is stored
		// as 3.
		String ascii = text(5000, "0123456789abcdefghij");
		byte[] bin = new byte[4096];
		for (int i = 0; i < bin.length; i++)
			bin[i] = (byte)(i * 7);
		// 3001 characters is 750 full repeats of the four-character unit plus one, so the text
		// ends with its first character.
		String wide = text(3001, "\u00e9\u20ac\u4e2dz");

		PreparedStatement ps = conn.prepareStatement("INSERT INTO ps_lob VALUES (?,?,?,?)");
		ps.setInt(1, 1);
		// For ASCII the character count equals the byte count, so ascii.length() is the right
		// stream length.
		ps.setAsciiStream(2, new ByteArrayInputStream(ascii.getBytes("US-ASCII")), ascii.length());
		ps.setBinaryStream(3, new ByteArrayInputStream(bin), bin.length);
		ps.setCharacterStream(4, new StringReader(wide), wide.length());
		assertEquals(1, ps.executeUpdate());

		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("SELECT c_text, c_blob FROM ps_lob WHERE id = 1");
		assertTrue(rs.next());
		Clob clob = rs.getClob(1);
		Blob blob = rs.getBlob(2);
		ps.setInt(1, 2);
		// The CLOB and BLOB of row 1 are bound and the result set is closed before the insert
		// runs, yet row 2 must still get the same text and bytes.
		ps.setClob(2, clob);
		ps.setBlob(3, blob);
		ps.setNull(4, Types.VARCHAR);
		rs.close();
		assertEquals(1, ps.executeUpdate());
		// streams whose reads come short of the buffer, the first of unknown length
		ps.setInt(1, 3);
		// Integer.MAX_VALUE stands for an unknown length; the stream itself ends after 5000 bytes.
		ps.setAsciiStream(2, trickle(ascii.getBytes("US-ASCII")), Integer.MAX_VALUE);
		ps.setBinaryStream(3, trickle(bin), bin.length);
		ps.setCharacterStream(4, trickle(wide), wide.length());
		assertEquals(1, ps.executeUpdate());
		ps.close();

		rs = st.executeQuery("SELECT id, c_text, c_blob, c_wide FROM ps_lob ORDER BY id");
		for (int id = 1; id <= 3; id++)
		{
			assertTrue(rs.next());
			assertEquals(id, rs.getInt(1));
			assertEquals(ascii, rs.getString(2));
			assertTrue(Arrays.equals(bin, rs.getBytes(3)));
			// Row 2 had its wide column set to NULL.
			assertEquals(id == 2 ? null : wide, rs.getString(4));
		}
		rs.close();
		st.close();
	}

	@Test
	public void calendarSettersAndGettersUseTheCalendarsZone() throws Exception
	{
		// A zone is chosen whose raw offset differs from the default one: GMT+05:00 if the default
		// is -3 hours, GMT-03:00 otherwise.
		TimeZone zone = TimeZone.getTimeZone(
				TimeZone.getDefault().getRawOffset() == -3 * 3600000 ? "GMT+05:00" : "GMT-03:00");
		Calendar cal = Calendar.getInstance(zone);
		Timestamp ts = Timestamp.valueOf("2024-03-01 01:30:00");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(zone);
		// wall is the timestamp's clock time as seen in the chosen zone.
		String wall = f.format(ts);

		PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO ps_all (id, c_date, c_time, c_ts) VALUES (?,?,?,?)");
		ps.setInt(1, 3);
		ps.setDate(2, new Date(ts.getTime()), cal);
		ps.setTime(3, new Time(ts.getTime()), cal);
		ps.setTimestamp(4, ts, cal);
		assertEquals(1, ps.executeUpdate());
		ps.close();

		ps = conn.prepareStatement("SELECT c_date, c_time, c_ts FROM ps_all WHERE id = ?");
		ps.setInt(1, 3);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		// Read without a calendar, the stored values equal the chosen zone's clock time, which
		// shows that the setters converted through the calendar.
		assertEquals(wall.substring(0, 10), rs.getDate(1).toString());
		assertEquals(wall.substring(11), rs.getTime(2).toString());
		assertEquals(Timestamp.valueOf(wall), rs.getTimestamp(3));
		rs.close();
		rs = ps.executeQuery();
		assertTrue(rs.next());
		// Read with the same calendar, the timestamp gives back the original instant.
		assertEquals(ts, rs.getTimestamp(3, cal));
		rs.close();
		ps.close();
	}

	@Test
	public void describesResultAndParameters() throws Exception
	{
		PreparedStatement ps = conn.prepareStatement("SELECT id, c_str FROM ps_all WHERE c_int = ?");
		// Metadata is available before any execution: two columns, the second named c_str.
		ResultSetMetaData md = ps.getMetaData();
		assertEquals(2, md.getColumnCount());
		assertEquals("c_str", md.getColumnName(2));
		ParameterMetaData pm = ps.getParameterMetaData();
		assertEquals(1, pm.getParameterCount());
		assertEquals(Types.VARCHAR, pm.getParameterType(1));
		assertEquals("VARCHAR", pm.getParameterTypeName(1));
		assertEquals("java.lang.String", pm.getParameterClassName(1));
		assertEquals(ParameterMetaData.parameterModeIn, pm.getParameterMode(1));
		// Index 2 lies past the single marker.
		assertError("JERR_INV_PARAM_NUM", () -> pm.getParameterType(2));
		ps.close();

		ps = conn.prepareStatement("DELETE FROM ps_all WHERE id < 0");
		// A DELETE has no result columns and no markers, so both descriptions are null.
		assertNull(ps.getMetaData());
		assertNull(ps.getParameterMetaData());
		ps.close();
	}

	@Test
	public void refusesBadIndexesAndAnOpenPreviousResult() throws Exception
	{
		PreparedStatement ps = conn.prepareStatement("SELECT id FROM ps_all WHERE id = ? OR id = ?");
		// With two markers, 0 and 3 are refused for each kind of setter.
		assertError("JERR_INV_PARAM_NUM", () -> ps.setInt(0, 1));
		assertError("JERR_INV_PARAM_NUM", () -> ps.setNull(3, Types.INTEGER));
		assertError("JERR_INV_PARAM_NUM", () -> ps.setString(3, "x"));
		assertError("JERR_INV_PARAM_NUM", () -> ps.setBytes(3, new byte[1]));
		assertError("JERR_INV_PARAM_NUM",
				() -> ps.setAsciiStream(3, new ByteArrayInputStream(new byte[1]), 1));
		ps.setInt(1, 1);
		ps.setInt(2, 2);
		ResultSet rs = ps.executeQuery();
		// A second executeQuery is refused while the first result set is open; once it is closed,
		// the query runs again.
		assertError("JERR_PREV_RS_NOT_CLOSED", ps::executeQuery);
		rs.close();
		rs = ps.executeQuery();
		rs.close();
		ps.close();
		// Setters on a closed statement fail with the closed-object error.
		assertError("JERR_OBJECT_CLOSED", () -> ps.setInt(1, 1));
	}
}
