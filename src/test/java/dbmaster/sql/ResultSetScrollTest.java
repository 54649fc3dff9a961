/*
 * Checks cursor movement on rs_t, a five-row table with ids 1 to 5 that is filled once for the
 * class. A scroll-insensitive result is moved to every position with next, previous, first, last,
 * absolute and relative. A forward-only result must refuse each move except next.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResultSetScrollTest
{
	static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP TABLE IF EXISTS rs_t",
			"CREATE TABLE rs_t (id INT PRIMARY KEY, name VARCHAR(10))",
			"INSERT INTO rs_t VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		conn.close();
	}

	/**
	 * Asserts the cursor is on the row with this id. Since ids 1 to 5 come back in order, the id
	 * also equals the row number from getRow.
	 */
	static void at(ResultSet rs, int id) throws SQLException
	{
		assertEquals(id, rs.getInt("id"));
		assertEquals(id, rs.getRow());
		assertFalse(rs.isBeforeFirst());
		assertFalse(rs.isAfterLast());
	}

	@Test
	public void movesAnywhereOnAScrollInsensitiveResult() throws Exception
	{
		Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery("SELECT id, name FROM rs_t ORDER BY id");
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
		assertTrue(rs.isBeforeFirst());
		// getRow is 0 while the cursor is before the first row.
		assertEquals(0, rs.getRow());
		assertTrue(rs.next());
		at(rs, 1);
		assertTrue(rs.last());
		at(rs, 5);
		assertEquals("e", rs.getString("name"));
		assertTrue(rs.absolute(3));
		at(rs, 3);
		// relative counts from the current row: from row 3, -1 gives row 2, and then +2 gives row
		// 4.
		assertTrue(rs.relative(-1));
		at(rs, 2);
		assertTrue(rs.relative(2));
		at(rs, 4);
		assertTrue(rs.first());
		at(rs, 1);
		// previous from the first row returns false and leaves the cursor before the first row,
		// not on it.
		assertFalse(rs.previous());
		assertTrue(rs.isBeforeFirst());
		assertFalse(rs.isAfterLast());
		assertTrue(rs.next());
		at(rs, 1);

		rs.afterLast();
		assertTrue(rs.isAfterLast());
		assertFalse(rs.isBeforeFirst());
		// getRow is also 0 once the cursor is after the last row.
		assertEquals(0, rs.getRow());
		assertTrue(rs.previous());
		at(rs, 5);
		assertFalse(rs.next());
		assertTrue(rs.isAfterLast());

		rs.beforeFirst();
		assertTrue(rs.isBeforeFirst());
		assertEquals(0, rs.getRow());
		assertTrue(rs.next());
		at(rs, 1);
		// A negative absolute counts from the end: -2 on 5 rows gives row 5 - 2 + 1 = 4.
		assertTrue(rs.absolute(-2));
		at(rs, 4);
		// Row 9 is past the 5 rows, so absolute returns false and leaves the cursor after the last
		// row.
		assertFalse(rs.absolute(9));
		assertTrue(rs.isAfterLast());
		rs.close();
		st.close();
	}

	@Test
	public void forwardOnlyRefusesToScroll() throws Exception
	{
		Statement st = conn.createStatement();
		final ResultSet rs = st.executeQuery("SELECT id FROM rs_t ORDER BY id");
		assertEquals(ResultSet.TYPE_FORWARD_ONLY, rs.getType());
		String key = "JERR_CURSOR_FORWARD_ONLY";
		PreparedStatementTest.assertError(key, rs::first);
		PreparedStatementTest.assertError(key, rs::last);
		PreparedStatementTest.assertError(key, () -> rs.absolute(2));
		PreparedStatementTest.assertError(key, () -> rs.relative(1));
		PreparedStatementTest.assertError(key, rs::previous);
		PreparedStatementTest.assertError(key, rs::beforeFirst);
		PreparedStatementTest.assertError(key, rs::afterLast);
		// These two throw an SQLException on a forward-only result; no error key is checked for
		// them.
		assertThrows(SQLException.class, rs::isBeforeFirst);
		assertThrows(SQLException.class, rs::isAfterLast);
		// The refused moves left the cursor before row 1, so next still yields all five rows in
		// order.
		for (int id = 1; id <= 5; id++)
		{
			assertTrue(rs.next());
			assertEquals(id, rs.getInt(1));
		}
		assertFalse(rs.next());
		rs.close();
		st.close();
	}
}
