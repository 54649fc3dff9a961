/*
 * Checks reading rows through the driver: typed getters by index and by name, streams, Clob and
 * Blob access, result-set metadata, NULL handling and refused calls. setUp fills rr_t once for the
 * class. Row 1 holds a value in every column, row 2 only an id, and rows 3 and 4 are copied from
 * row 1, so each test picks its rows by id. NOTE, TEXT and BLOB are the expected contents of
 * c_note, c_text and c_blob. All tests share one connection, which tearDown closes.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ResultSetReadTest
{
	static Connection conn;
	/**
	 * Non-ASCII text, including characters outside Latin-1, goes into c_note through the SQL
	 * literal. It is compared with what getCharacterStream, getString and getObject return.
	 */
	static final String NOTE = "w\u00f6rld \u20ac \u4e2d";
	/**
	 * Expected c_text value. The INSERT builds that column as 300 copies of the ten letters plus
	 * one more letter, 3001 characters in all.
	 */
	static final String TEXT = PreparedStatementTest.text(3001, "abcdefghij");
	/**
	 * setUp fills this before any test reads it. Its 3000 bytes match the 750 four-byte repeats of
	 * the c_blob literal.
	 */
	static final byte[] BLOB = new byte[3000];

	@BeforeClass
	public static void setUp() throws Exception
	{
		for (int i = 0; i < BLOB.length; i++)
			BLOB[i] = (byte)(0x7F807F00 >> (8 * (i % 4)));
		conn = TestDb.connect();
		// Row 2 sets only id, so every other column is NULL for the null test. Rows 3 and 4 copy
		// row 1 on the server, so they hold the same values without repeating the literals.
		TestDb.exec(conn, "DROP TABLE IF EXISTS rr_t",
			"CREATE TABLE rr_t (id INT PRIMARY KEY, c_bool TINYINT, c_byte TINYINT, c_short SMALLINT,"
			+ " c_int INT, c_long BIGINT, c_float FLOAT, c_double DOUBLE, c_dec DECIMAL(10,3),"
			+ " c_str VARCHAR(20), c_bin VARBINARY(8), c_date DATE, c_time TIME, c_ts DATETIME,"
			+ " c_text TEXT, c_note TEXT, c_blob LONGBLOB)",
			"INSERT INTO rr_t VALUES (1, 1, -5, 300, 70000, 9000000000, 1.5, 2.25, 123.456, 'abc',"
			+ " x'00FF01', '2024-02-29', '23:59:58', '2024-02-29 12:34:56', CONCAT(REPEAT('abcdefghij', 300), 'a'),"
			+ " '" + NOTE + "', REPEAT(x'007F807F', 750))",
			"INSERT INTO rr_t (id) VALUES (2)",
			"INSERT INTO rr_t SELECT 3, c_bool, c_byte, c_short, c_int, c_long, c_float, c_double, c_dec,"
			+ " c_str, c_bin, c_date, c_time, c_ts, c_text, c_note, c_blob FROM rr_t WHERE id = 1",
			"INSERT INTO rr_t SELECT 4, c_bool, c_byte, c_short, c_int, c_long, c_float, c_double, c_dec,"
			+ " c_str, c_bin, c_date, c_time, c_ts, c_text, c_note, c_blob FROM rr_t WHERE id = 1");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		conn.close();
	}

	/**
	 * Collects the stream byte by byte until read returns -1, so short reads still yield the whole
	 * content; the stream is not closed here.
	 */
	static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1; )
			out.write(c);
		return out.toByteArray();
	}

	/**
	 * Same loop for characters; each int from read is one UTF-16 unit, so the cast to char keeps
	 * it whole.
	 */
	static String readAll(Reader in) throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) != -1; )
			b.append((char)c);
		return b.toString();
	}

	// Rows 1, 3 and 4 hold the same values: each column is read once on a row (the JDBC rule
	// for portable programs), so the getters by index, by name and the streams take a row each.
	@Test
	public void readsEveryTypeByIndexAndByName() throws Exception
	{
		Statement st = conn.createStatement();
		// id <> 2 skips the all-NULL row, and ORDER BY id fixes the order 1, 3, 4 that the three
		// blocks below rely on.
		ResultSet rs = st.executeQuery("SELECT * FROM rr_t WHERE id <> 2 ORDER BY id");
		assertTrue(rs.next());
		// c_bool is a TINYINT holding 1, which reads as true.
		assertTrue(rs.getBoolean(2));
		assertEquals(-5, rs.getByte(3));
		assertEquals(300, rs.getShort(4));
		assertEquals(70000, rs.getInt(5));
		assertEquals(9000000000L, rs.getLong(6));
		assertEquals(1.5f, rs.getFloat(7), 0);
		assertEquals(2.25, rs.getDouble(8), 0);
		assertEquals(new BigDecimal("123.456"), rs.getBigDecimal(9));
		assertEquals("abc", rs.getString(10));
		assertArrayEquals(new byte[] {0, (byte)0xFF, 1}, rs.getBytes(11));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate(12));
		assertEquals(Time.valueOf("23:59:58"), rs.getTime(13));
		assertEquals(Timestamp.valueOf("2024-02-29 12:34:56"), rs.getTimestamp(14));
		// wasNull reports only the column read last, here the DATETIME one.
		assertFalse(rs.wasNull());
		// c_text holds only ASCII letters, so decoding the ASCII stream as US-ASCII must give back
		// TEXT.
		assertEquals(TEXT, new String(readAll(rs.getAsciiStream(15)), "US-ASCII"));
		assertEquals(NOTE, readAll(rs.getCharacterStream(16)));
		assertArrayEquals(BLOB, readAll(rs.getBinaryStream(17)));

		assertTrue(rs.next());
		assertTrue(rs.getBoolean("c_bool"));
		assertEquals(-5, rs.getByte("c_byte"));
		assertEquals(300, rs.getShort("c_short"));
		assertEquals(70000, rs.getInt("c_int"));
		assertEquals(9000000000L, rs.getLong("c_long"));
		assertEquals(1.5f, rs.getFloat("c_float"), 0);
		assertEquals(2.25, rs.getDouble("c_double"), 0);
		// The scale argument 4 pads 123.456 to 123.4560. BigDecimal.equals also compares scale, so
		// "123.456" would not match here.
		assertEquals(new BigDecimal("123.4560"), rs.getBigDecimal("c_dec", 4));
		assertEquals("abc", rs.getString("c_str"));
		assertArrayEquals(new byte[] {0, (byte)0xFF, 1}, rs.getBytes("c_bin"));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate("c_date"));
		assertEquals(Time.valueOf("23:59:58"), rs.getTime("c_time"));
		assertEquals(Timestamp.valueOf("2024-02-29 12:34:56"), rs.getTimestamp("c_ts"));
		Clob clob = rs.getClob("c_text");
		assertEquals(TEXT.length(), clob.length());
		// Clob positions start at 1, so 3 characters from position 2 of "abcdefghij..." give
		// "bcd".
		assertEquals("bcd", clob.getSubString(2, 3));
		assertEquals(TEXT, new String(readAll(clob.getAsciiStream()), "US-ASCII"));
		assertEquals(NOTE, rs.getString("c_note"));
		Blob blob = rs.getBlob("c_blob");
		assertEquals(BLOB.length, blob.length());
		assertArrayEquals(BLOB, blob.getBytes(1, BLOB.length));
		// Asking for 10 bytes from position 2999 of 3000 returns only the 2 that are left. These
		// are BLOB indexes 2998 and 2999, which are 0x80 and 0x7F since 2998 % 4 is 2 and 2999 % 4
		// is 3.
		assertArrayEquals(new byte[] {(byte)0x80, 0x7F}, blob.getBytes(2999, 10));
		// Position 0 is refused, since LOB positions start at 1.
		assertError("JERR_INV_START_POS", () -> blob.getBytes(0, 1));
		assertArrayEquals(BLOB, readAll(blob.getBinaryStream()));

		assertTrue(rs.next());
		// getObject gives Integer for INT and Long for BIGINT, and equals needs those exact boxed
		// classes to match.
		assertEquals(Integer.valueOf(70000), rs.getObject(5));
		assertEquals(Long.valueOf(9000000000L), rs.getObject("c_long"));
		assertEquals("abc", readAll(rs.getCharacterStream("c_str")));
		assertArrayEquals(new byte[] {0, (byte)0xFF, 1}, readAll(rs.getBinaryStream("c_bin")));
		assertEquals(TEXT, readAll(rs.getCharacterStream("c_text")));
		assertEquals(NOTE, rs.getObject("c_note"));

		// The 17 columns follow rr_t's table order with id first, so index 4 is c_short and index
		// 9 is the DECIMAL(10,3).
		ResultSetMetaData md = rs.getMetaData();
		assertEquals(17, md.getColumnCount());
		assertEquals("c_short", md.getColumnName(4));
		assertEquals("c_short", md.getColumnLabel(4));
		assertEquals(Types.INTEGER, md.getColumnType(5));
		assertEquals(Types.VARCHAR, md.getColumnType(10));
		// The LONGBLOB column reports as LONGVARBINARY.
		assertEquals(Types.LONGVARBINARY, md.getColumnType(17));
		assertTrue("VARCHAR".equalsIgnoreCase(md.getColumnTypeName(10)));
		assertEquals(10, md.getPrecision(9));
		assertEquals(3, md.getScale(9));
		// id is the primary key, so it is reported as not nullable, while c_bool has no
		// constraint.
		assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
		assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
		assertEquals("java.lang.Integer", md.getColumnClassName(5));
		assertEquals("java.lang.String", md.getColumnClassName(10));

		// Rows 1, 3 and 4 are used up; reading after close must fail with the closed-object key.
		assertFalse(rs.next());
		rs.close();
		assertError("JERR_OBJECT_CLOSED", () -> rs.getInt(1));
		st.close();
	}

	@Test
	public void nullsGiveZeroOrNullAndSetWasNull() throws Exception
	{
		Statement st = conn.createStatement();
		// Row 2 is NULL in every column but id. The aliased repeats, columns 18 to 22, let the
		// same NULL columns be read again through other getters while each column is still read
		// only once.
		ResultSet rs = st.executeQuery("SELECT *, c_str AS s2, c_str AS s3, c_text AS t2,"
				+ " c_blob AS b2, c_int AS i2 FROM rr_t WHERE id = 2");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt("id"));
		assertFalse(rs.wasNull());
		// Primitive getters return false or 0 for NULL, so only wasNull tells a NULL from a stored
		// zero.
		assertFalse(rs.getBoolean(2));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getByte(3));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getShort(4));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getInt(5));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getLong(6));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getFloat(7), 0);
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getDouble(8), 0);
		assertTrue(rs.wasNull());
		// Only wasNull is checked here; the value returned is not asserted.
		rs.getBigDecimal(9);
		assertTrue(rs.wasNull());
		assertNull(rs.getString(10));
		assertTrue(rs.wasNull());
		assertNull(rs.getBytes(11));
		assertTrue(rs.wasNull());
		assertNull(rs.getDate(12));
		assertNull(rs.getTime(13));
		assertNull(rs.getTimestamp(14));
		// One wasNull check after the three date getters covers just the last of them, the
		// DATETIME column.
		assertTrue(rs.wasNull());
		assertNull(rs.getAsciiStream(15));
		assertNull(rs.getCharacterStream(16));
		assertNull(rs.getBinaryStream(17));
		assertTrue(rs.wasNull());
		// Column 18 is c_str again as s2, read as an ASCII stream, and column 19 (s3) is read as a
		// character stream.
		assertNull(rs.getAsciiStream(18));
		assertTrue(rs.wasNull());
		assertNull(rs.getCharacterStream(19));
		// Column 20 is c_text as t2, column 21 is c_blob as b2, and column 22 is c_int as i2 read
		// through getObject.
		rs.getClob(20);
		assertTrue(rs.wasNull());
		rs.getBlob(21);
		assertTrue(rs.wasNull());
		assertNull(rs.getObject(22));
		assertTrue(rs.wasNull());
		rs.close();
		st.close();
	}

	/**
	 * Delegates to the helper in PreparedStatementTest so the tests here can call it without a
	 * class prefix.
	 */
	static void assertError(String key, ThrowingRunnable r)
	{
		PreparedStatementTest.assertError(key, r);
	}

	@Test
	public void refusesUnknownNamesBadIndexesAndNonLobColumns() throws Exception
	{
		Statement st = conn.createStatement();
		// Only three columns are selected, so index 4 is out of range and 0 is below the first
		// index.
		ResultSet rs = st.executeQuery("SELECT id, c_int, c_text FROM rr_t ORDER BY id");
		assertTrue(rs.next());
		assertError("JERR_CANNOT_FIND_COLUMN", () -> rs.getInt("no_such"));
		// Upper-case "C_INT" is refused although c_int exists, so column names are matched with
		// their case kept.
		assertError("JERR_CANNOT_FIND_COLUMN", () -> rs.getString("C_INT"));
		assertError("JERR_INV_COLUMN_NUM", () -> rs.getInt(0));
		assertError("JERR_INV_COLUMN_NUM", () -> rs.getString(4));
		// c_int is not a LOB column, so both getBlob and getClob are refused with the same key.
		assertError("JERR_CANNOT_GET_BLOB", () -> rs.getBlob(2));
		assertError("JERR_CANNOT_GET_BLOB", () -> rs.getClob("c_int"));
		rs.close();
		st.close();
	}
}
