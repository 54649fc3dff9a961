/*
 * Checks changes made through an updatable result set: updates, deletes, inserts, stream updates,
 * cancelled updates and refused changes. setUp runs before every test and refills ru_t with rows 1
 * to 3, setting only id, s, i and note, so each test starts from the same rows. It also opens st
 * as a scroll-insensitive, updatable statement. Each test changes rows through st and then reads
 * them back with query, which uses a separate plain statement.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.sql.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ResultSetUpdateTest
{
	Connection conn;
	Statement st;

	@Before
	public void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP TABLE IF EXISTS ru_t",
			"CREATE TABLE ru_t (id INT PRIMARY KEY, s VARCHAR(40), i INT, d DOUBLE, f FLOAT,"
			+ " sh SMALLINT, b TINYINT, l BIGINT, dt DATE, tm TIME, ts DATETIME, bin VARBINARY(16),"
			+ " note VARCHAR(40), txt TEXT, wtxt TEXT, blb LONGBLOB)",
			"INSERT INTO ru_t (id, s, i, note) VALUES (1, 'one', 1, 'n1'), (2, 'two', 2, 'n2'),"
			+ " (3, 'three', 3, 'n3')");
		// Scroll-insensitive and updatable, so the tests can jump with absolute, last and previous
		// and also write back with updateRow, deleteRow and insertRow.
		st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
	}

	@After
	public void tearDown() throws Exception
	{
		st.close();
		conn.close();
	}

	ResultSet query(String sql) throws SQLException
	{
		// A new statement on each call, so reading back does not go through st or its open result
		// set.
		return conn.createStatement().executeQuery(sql);
	}

	@Test
	public void updatesDeletesAndInsertsRows() throws Exception
	{
		ResultSet rs = st.executeQuery("SELECT id, s, i, d, f, sh, b, l, dt, tm, ts, bin, note"
				+ " FROM ru_t ORDER BY id");
		assertEquals(ResultSet.CONCUR_UPDATABLE, rs.getConcurrency());
		assertTrue(rs.next());
		rs.updateString("s", "uno \u20ac");
		rs.updateInt(3, 11);
		rs.updateDouble("d", 1.25);
		rs.updateFloat("f", 2.5f);
		rs.updateShort("sh", (short)-3);
		rs.updateBoolean("b", true);
		rs.updateLong("l", 9000000000L);
		rs.updateDate("dt", Date.valueOf("2024-02-29"));
		rs.updateTime("tm", Time.valueOf("10:11:12"));
		rs.updateTimestamp("ts", Timestamp.valueOf("2024-02-29 10:11:12"));
		rs.updateBytes("bin", new byte[] {1, 0, (byte)0x80, (byte)0xFF});
		// Sets note to NULL, and the readback of row 1 must give null for it.
		rs.updateNull("note");
		// Pending update calls do not mark the row; rowUpdated turns true only after updateRow
		// sends them.
		assertFalse(rs.rowUpdated());
		rs.updateRow();
		assertTrue(rs.rowUpdated());

		assertTrue(rs.next());
		// Deletes row 2, which the readback must then skip.
		rs.deleteRow();
		assertTrue(rs.rowDeleted());

		// Values set on the insert row become the new row 10; columns left unset, such as note,
		// come back NULL.
		rs.moveToInsertRow();
		rs.updateInt("id", 10);
		rs.updateString("s", "ten");
		rs.updateByte("b", (byte)7);
		rs.updateObject("i", Integer.valueOf(100));
		assertFalse(rs.rowInserted());
		rs.insertRow();
		assertTrue(rs.rowInserted());
		// Goes back to the row held before moveToInsertRow, the deleted row 2, so the next call
		// lands on id 3.
		rs.moveToCurrentRow();
		assertFalse(rs.rowInserted());
		assertTrue(rs.next());
		assertEquals(3, rs.getInt("id"));
		assertFalse(rs.rowDeleted());
		rs.updateString("s", "tres");
		rs.updateRow();
		rs.close();

		rs = query("SELECT id, s, i, d, f, sh, b, l, dt, tm, ts, bin, note FROM ru_t ORDER BY id");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));
		assertEquals("uno \u20ac", rs.getString("s"));
		assertEquals(11, rs.getInt("i"));
		assertEquals(1.25, rs.getDouble("d"), 0);
		assertEquals(2.5f, rs.getFloat("f"), 0);
		assertEquals(-3, rs.getShort("sh"));
		// updateBoolean(true) into the TINYINT column reads back as 1.
		assertEquals(1, rs.getInt("b"));
		assertEquals(9000000000L, rs.getLong("l"));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
		assertEquals(Time.valueOf("10:11:12"), rs.getTime("tm"));
		assertEquals(Timestamp.valueOf("2024-02-29 10:11:12"), rs.getTimestamp("ts"));
		assertArrayEquals(new byte[] {1, 0, (byte)0x80, (byte)0xFF}, rs.getBytes("bin"));
		assertNull(rs.getString("note"));
		// With row 2 gone, rows come back as 1, then 3, then the inserted 10.
		assertTrue(rs.next());
		assertEquals(3, rs.getInt("id"));
		assertEquals("tres", rs.getString("s"));
		assertTrue(rs.next());
		assertEquals(10, rs.getInt("id"));
		assertEquals("ten", rs.getString("s"));
		assertEquals(7, rs.getInt("b"));
		assertEquals(100, rs.getInt("i"));
		assertNull(rs.getString("note"));
		assertFalse(rs.next());
		rs.close();
	}

	@Test
	public void updatesStreamsSentInChunks() throws Exception
	{
		String ascii = PreparedStatementTest.text(5000, "0123456789abcdefghij");
		// 4097 bytes is one past 4096, so the data does not end on a 4096-byte boundary.
		byte[] bin = new byte[4097];
		for (int i = 0; i < bin.length; i++)
			bin[i] = (byte)(i * 3);
		String wide = PreparedStatementTest.text(3001, "\u00e9\u20ac\u4e2dz");

		ResultSet rs = st.executeQuery("SELECT id, txt, wtxt, blb FROM ru_t ORDER BY id");
		// Row 2 gets the streams with exact lengths, and row 3 below gets the same data through
		// trickle.
		assertTrue(rs.absolute(2));
		rs.updateAsciiStream("txt", new ByteArrayInputStream(ascii.getBytes("US-ASCII")), 5000);
		rs.updateCharacterStream(3, new StringReader(wide), wide.length());
		rs.updateBinaryStream("blb", new ByteArrayInputStream(bin), bin.length);
		rs.updateRow();
		// streams whose reads come short of the buffer, the first of unknown length
		assertTrue(rs.next());
		rs.updateAsciiStream("txt", PreparedStatementTest.trickle(ascii.getBytes("US-ASCII")),
				Integer.MAX_VALUE);
		rs.updateCharacterStream(3, PreparedStatementTest.trickle(wide), wide.length());
		rs.updateBinaryStream("blb", PreparedStatementTest.trickle(bin), bin.length);
		rs.updateRow();
		rs.close();

		rs = query("SELECT txt, wtxt, blb FROM ru_t WHERE id >= 2 ORDER BY id");
		// Rows 2 and 3 were written through different kinds of stream, and both must hold the same
		// values.
		for (int id = 2; id <= 3; id++)
		{
			assertTrue(rs.next());
			assertEquals(ascii, rs.getString(1));
			assertEquals(wide, rs.getString(2));
			assertArrayEquals(bin, rs.getBytes(3));
		}
		rs.close();
	}

	@Test
	public void cancelsPendingUpdatesAndRefreshesTheRow() throws Exception
	{
		ResultSet rs = st.executeQuery("SELECT id, s, i FROM ru_t ORDER BY id");
		assertTrue(rs.next());
		rs.updateString("s", "lost");
		// Drops the pending change to s, so the updateRow that follows writes only i, and s stays
		// "one" in the readback.
		rs.cancelRowUpdates();
		rs.updateInt("i", 99);
		rs.updateRow();
		// Rereads the current row from the table after the update; only id is checked on it.
		rs.refreshRow();
		assertEquals(1, rs.getInt("id"));
		rs.close();

		rs = query("SELECT s, i FROM ru_t WHERE id = 1");
		assertTrue(rs.next());
		assertEquals("one", rs.getString(1));
		assertEquals(99, rs.getInt(2));
		rs.close();
	}

	@Test
	public void refusesChangesAwayFromARowOrOnAReadOnlyResult() throws Exception
	{
		final ResultSet rs = st.executeQuery("SELECT id, s FROM ru_t ORDER BY id");
		// Before next the cursor is on no row, so updating or refreshing fails. insertRow fails
		// too, since moveToInsertRow was never called.
		PreparedStatementTest.assertError("JERR_CURSOR_POS_INCORRECT", rs::updateRow);
		PreparedStatementTest.assertError("JERR_CURSOR_POS_INCORRECT", rs::refreshRow);
		PreparedStatementTest.assertError("JERR_INV_INSERT_POS", rs::insertRow);
		assertTrue(rs.next());
		rs.deleteRow();
		// A deleted row can be neither deleted again nor updated.
		PreparedStatementTest.assertError("JERR_ROW_HAS_DELETED", rs::deleteRow);
		PreparedStatementTest.assertError("JERR_CANNOT_UPDATE_ROW", rs::updateRow);
		// Row 1 is deleted, so last is id 3. Setting its id to 2 clashes with row 2's primary key.
		assertTrue(rs.last());
		assertFalse(rs.rowDeleted());
		rs.updateInt(1, 2);
		assertThrows(SQLException.class, rs::updateRow);	// duplicate key
		// After the failed update, the previous row is still id 2 with its stored name.
		assertTrue(rs.previous());
		assertEquals("two", rs.getString(2));
		rs.close();

		Statement ro = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		final ResultSet rr = ro.executeQuery("SELECT id, s FROM ru_t ORDER BY id");
		assertTrue(rr.next());
		// Setting a value on a read-only result is accepted; the refusal comes only at updateRow.
		rr.updateString("s", "x");
		PreparedStatementTest.assertError("JERR_CONCUR_READ_ONLY", rr::updateRow);
		rr.close();
		ro.close();
	}
}
