/*
 * Checks plain Statement use: executeUpdate, executeQuery, and execute with getResultSet,
 * getUpdateCount and getMoreResults. It also covers several results from the st_two procedure,
 * statement attributes and result-set metadata. setUp recreates the tables and st_two once for the
 * class on a shared connection. st_three holds ids 1 to 3, while st_types stays empty because only
 * its metadata is read.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatementTest
{
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP TABLE IF EXISTS st_names", "DROP TABLE IF EXISTS st_three",
				"DROP TABLE IF EXISTS st_types", "DROP PROCEDURE IF EXISTS st_two",
				"CREATE TABLE st_names (id INT, name VARCHAR(10))",
				"CREATE TABLE st_three (id INT)",
				"INSERT INTO st_three VALUES (1), (2), (3)",
				"CREATE TABLE st_types (id INT NOT NULL, name VARCHAR(20), amt DECIMAL(10,2),"
						+ " d DATE, ts DATETIME, f DOUBLE, big BIGINT, bin VARBINARY(8))",
				"CREATE PROCEDURE st_two() BEGIN SELECT 1; SELECT 2, 3; END");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		conn.close();
	}

	@Test
	public void runsUpdatesQueriesAndExecute() throws Exception
	{
		Statement st = conn.createStatement();
		// executeUpdate returns the row count, here 2 for the two-row INSERT.
		assertEquals(2, st.executeUpdate("INSERT INTO st_names VALUES (1, 'a'), (2, 'b')"));
		ResultSet rs = st.executeQuery("SELECT name FROM st_names ORDER BY id");
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		rs.close();
		// The UPDATE changes both rows, from 'a' and 'b' to 'c', so the count is 2 again.
		assertEquals(2, st.executeUpdate("UPDATE st_names SET name = 'c'"));

		assertTrue(st.execute("SELECT COUNT(*) FROM st_names"));
		// While the current result is a result set, the update count is -1.
		assertEquals(-1, st.getUpdateCount());
		rs = st.getResultSet();
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		// A false return together with an update count of -1 means there are no more results.
		assertFalse(st.getMoreResults());
		assertEquals(-1, st.getUpdateCount());

		// execute returns false for a statement that yields a count rather than rows, and
		// getResultSet is then null.
		assertFalse(st.execute("DELETE FROM st_names WHERE id = 1"));
		assertNull(st.getResultSet());
		assertEquals(1, st.getUpdateCount());
		st.close();
		st.close();	// a second close does nothing
	}

	@Test
	public void moreResultsAndOpenResultSets() throws Exception
	{
		Statement st = conn.createStatement();
		// st_two yields a one-column result set, then a two-column one holding 2 and 3, then the
		// status result of the CALL.
		assertTrue(st.execute("{call st_two()}"));
		ResultSet first = st.getResultSet();
		assertTrue(first.next());
		assertTrue(st.getMoreResults());
		ResultSet second = st.getResultSet();
		assertEquals(2, second.getMetaData().getColumnCount());
		assertTrue(second.next());
		assertEquals(3, second.getInt(2));
		// the status result of CALL has no columns
		assertFalse(st.getMoreResults());
		assertEquals(0, st.getUpdateCount());
		// After the status count, the next call reports the end with -1.
		assertFalse(st.getMoreResults());
		assertEquals(-1, st.getUpdateCount());

		// a result never taken does not stop the next execution; an open result set does
		assertTrue(st.execute("SELECT id FROM st_three"));
		ResultSet rs = st.executeQuery("SELECT id FROM st_three");
		try {
			// rs is still open, so this query must throw; once rs is closed, the same query runs
			// again.
			st.executeQuery("SELECT id FROM st_three");
			fail("previous result set open");
		}
		catch (SQLException expected) {
		}
		rs.close();
		assertNotNull(st.executeQuery("SELECT id FROM st_three"));
		st.close();
	}

	@Test
	public void attributesReadBack() throws Exception
	{
		Statement st = conn.createStatement();
		// A max of 2 rows cuts the three rows of st_three to 2, as the loop below counts.
		st.setMaxRows(2);
		assertEquals(2, st.getMaxRows());
		st.setCursorName("st_cur");
		st.setFetchSize(5);
		ResultSet rs = st.executeQuery("SELECT id FROM st_three");
		assertEquals("st_cur", rs.getCursorName());
		assertEquals(5, rs.getFetchSize());
		int rows = 0;
		while (rs.next())
			rows++;
		assertEquals(2, rows);
		rs.close();
		try {
			// A negative fetch size is refused with an SQLException.
			st.setFetchSize(-1);
			fail("negative fetch size");
		}
		catch (SQLException expected) {
		}
		// MariaDB's driver refuses a timeout with 01S02: the warning is kept, not thrown
		st.setQueryTimeout(7);
		assertTrue(st.getQueryTimeout() == 7 || st.getWarnings() != null);
		st.close();

		// The variable is reused for a scroll-insensitive updatable statement. absolute(3) lands
		// on the last of st_three's three rows.
		st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, st.getResultSetType());
		assertEquals(ResultSet.CONCUR_UPDATABLE, st.getResultSetConcurrency());
		rs = st.executeQuery("SELECT id FROM st_three ORDER BY id");
		assertTrue(rs.absolute(3));
		assertEquals(3, rs.getInt(1));
		rs.close();
		st.close();
	}

	@Test
	public void resultSetMetaData() throws Exception
	{
		Statement st = conn.createStatement();
		// name is aliased as nm, so the label of column 2 differs from its name.
		ResultSet rs = st.executeQuery("SELECT id, name AS nm, amt, d, ts, f, big, bin FROM st_types");
		ResultSetMetaData md = rs.getMetaData();
		assertEquals(8, md.getColumnCount());
		assertEquals("id", md.getColumnName(1));
		assertEquals("nm", md.getColumnLabel(2));
		assertEquals("st_types", md.getTableName(1));

		int[] types = { Types.INTEGER, Types.VARCHAR, Types.DECIMAL, Types.DATE, Types.TIMESTAMP,
				Types.DOUBLE, Types.BIGINT, Types.VARBINARY };
		// DECIMAL reports java.lang.String as its class name here, and "[B" is the JVM name for
		// byte[].
		String[] classes = { "java.lang.Integer", "java.lang.String", "java.lang.String",
				"java.sql.Date", "java.sql.Timestamp", "java.lang.Double", "java.lang.Long", "[B" };
		for (int i = 0; i < types.length; i++) {
			assertEquals("type " + (i + 1), types[i], md.getColumnType(i + 1));
			assertEquals("class " + (i + 1), classes[i], md.getColumnClassName(i + 1));
		}
		assertEquals("varchar", md.getColumnTypeName(2).toLowerCase());
		assertEquals(20, md.getPrecision(2));
		// DECIMAL(10,2) gives precision 10 and scale 2, just as VARCHAR(20) gives precision 20.
		assertEquals(10, md.getPrecision(3));
		assertEquals(2, md.getScale(3));
		assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
		assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
		assertTrue(md.isSigned(1));

		// 0 is below the first column and 9 is past the eight, so both must throw.
		for (int bad : new int[] { 0, 9 })
			try {
				md.getColumnName(bad);
				fail("column " + bad);
			}
			catch (SQLException expected) {
			}
		rs.close();
		st.close();
	}
}
