/*
 * Tests connections against the test database: transactions with auto-commit off and their
 * visibility to a second connection, isolation levels and raw ODBC options, closing with
 * statements open, and a connection built on a handle borrowed from another. Each test gets a
 * fresh connection and drops and recreates a one-column table, so row counts start at zero.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest
{
	private Connection conn;

	@Before
	public void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP TABLE IF EXISTS cn_t", "CREATE TABLE cn_t (id INT)");
	}

	@After
	public void tearDown() throws Exception
	{
		if (!conn.isClosed())
			conn.close();
	}

	/**
	 * Counts the rows through its own statement and closes it, so the caller's statements and
	 * cursors are left untouched.
	 */
	private static int count(Connection c) throws SQLException
	{
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM cn_t");
		rs.next();
		int n = rs.getInt(1);
		st.close();
		return n;
	}

	@Test
	public void commitsRollsBackAndCloses() throws Exception
	{
		conn.setAutoCommit(false);
		assertFalse(conn.getAutoCommit());
		Statement st = conn.createStatement();
		st.executeUpdate("INSERT INTO cn_t VALUES (1)");
		conn.commit();
		st.executeUpdate("INSERT INTO cn_t VALUES (2)");
		conn.rollback();
		// The first insert was committed and the second rolled back, which leaves 1 row.
		assertEquals(1, count(conn));

		conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, conn.getTransactionIsolation());
		assertFalse(conn.isReadOnly());
		assertEquals("dmtest", conn.getCatalog());
		assertNull(conn.getWarnings());

		// Once the connection is closed, its earlier statement must refuse to run.
		conn.close();
		assertTrue(conn.isClosed());
		try {
			st.executeQuery("SELECT 1");
			fail("statement of a closed connection");
		}
		catch (SQLException expected) {
		}
	}

	@Test
	public void commitAndRollbackVisibility() throws Exception
	{
		// A second connection sees only committed rows: 0 before the commit and 1 after it.
		Connection other = TestDb.connect();
		conn.setAutoCommit(false);
		Statement st = conn.createStatement();
		st.executeUpdate("INSERT INTO cn_t VALUES (1)");
		assertEquals(0, count(other));
		conn.commit();
		assertEquals(1, count(other));

		st.executeUpdate("INSERT INTO cn_t VALUES (2)");
		// The connection's own uncommitted row 2 is visible to itself, giving 2.
		assertEquals(2, count(conn));
		// rollback first closes the cursors open on the connection
		ResultSet rs = st.executeQuery("SELECT id FROM cn_t");
		conn.rollback();
		try {
			rs.next();
			fail("result set open over a rollback");
		}
		catch (SQLException expected) {
		}
		// The rollback undid row 2, so both connections count 1.
		assertEquals(1, count(conn));
		assertEquals(1, count(other));
		other.close();
	}

	@Test
	public void isolationAndOptions() throws Exception
	{
		int[] levels = { Connection.TRANSACTION_READ_UNCOMMITTED, Connection.TRANSACTION_READ_COMMITTED,
				Connection.TRANSACTION_REPEATABLE_READ, Connection.TRANSACTION_SERIALIZABLE };
		for (int level : levels) {
			conn.setTransactionIsolation(level);
			assertEquals(level, conn.getTransactionIsolation());
		}

		JdbcOdbcConnection c = (JdbcOdbcConnection) conn;
		c.setOption(108, 2); // SQL_ATTR_TXN_ISOLATION, read committed
		assertEquals(2, c.getOptionInt(108));
		c.setOption(108, -5, 4); // SQL_IS_UINTEGER, repeatable read
		assertEquals(Connection.TRANSACTION_REPEATABLE_READ, conn.getTransactionIsolation());
		assertEquals("dmtest", c.getOptionStr(109)); // SQL_ATTR_CURRENT_CATALOG

		// MariaDB's driver keeps read-write with 01S02: kept as the connection's warning
		c.setOption(101, 1); // SQL_ATTR_ACCESS_MODE read-only
		// The refused change arrives as a warning, not an exception, and the connection stays
		// read-write.
		assertNotNull(conn.getWarnings());
		assertFalse(conn.isReadOnly());
		conn.clearWarnings();
		assertNull(conn.getWarnings());
	}

	@Test
	public void closeClosesStatements() throws Exception
	{
		Statement st = conn.createStatement();
		PreparedStatement ps = conn.prepareStatement("SELECT id FROM cn_t");
		conn.close();
		for (Statement s : new Statement[] { st, ps })
		{
			// Closing the connection has closed both the plain and the prepared statement, so
			// getMaxRows fails with the closed-object error.
			PreparedStatementTest.assertError("JERR_OBJECT_CLOSED", s::getMaxRows);
			s.close();	// a second close does nothing
		}
		// A second close of the connection is also accepted.
		conn.close();
		assertTrue(conn.isClosed());
	}

	@Test
	public void borrowedHandle() throws Exception
	{
		// A second connection object is built on the same native connection handle.
		Connection borrowed = new JdbcOdbcConnection(((JdbcOdbcConnection) conn).getHDBC());
		Statement st = borrowed.createStatement();
		ResultSet rs = st.executeQuery("SELECT 5");
		assertTrue(rs.next());
		assertEquals(5, rs.getInt(1));
		st.close();
		borrowed.close();
		// The original connection still runs a count after the borrowed one is closed, and the
		// table is still empty.
		assertEquals(0, count(conn));
	}
}
