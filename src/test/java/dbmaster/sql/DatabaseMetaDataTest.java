/*
 * Builds the fixtures once for the class: the drops run view first and child before parent, so the
 * view and the foreign key never outlive what they point to, and then the creates run. Tests
 * compare information answers against the server's own VERSION() text and catalog answers against
 * expected lists of names gathered by column. The last test checks that metadata taken before its
 * connection was closed then fails with the closed-object message.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the database's metadata: information from SQLGetInfo and the catalog result
 * sets, read by JDBC's column names, over a parent table, a child with a foreign key and an
 * index, a view and a procedure.
 */
public class DatabaseMetaDataTest
{
	/**
	 * One connection shared by all tests and closed after them.
	 */
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn,
			"DROP VIEW IF EXISTS md_view",
			"DROP TABLE IF EXISTS md_child",
			"DROP TABLE IF EXISTS md_parent",
			"DROP PROCEDURE IF EXISTS md_proc",
			"CREATE TABLE md_parent (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL)",
			"CREATE TABLE md_child (cid INT PRIMARY KEY, pid INT, note VARCHAR(10),"
				+ " CONSTRAINT md_fk FOREIGN KEY (pid) REFERENCES md_parent (id),"
				+ " INDEX md_ix (note))",
			"CREATE VIEW md_view AS SELECT id FROM md_parent",
			"CREATE PROCEDURE md_proc(IN a INT, OUT b VARCHAR(10)) SET b = 'x'");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		conn.close();
	}

	/** The values of one column over all rows; closes the result set. */
	private static List<String> column(ResultSet rs, String name) throws SQLException
	{
		List<String> values = new ArrayList<String>();
		while (rs.next())
			values.add(rs.getString(name));
		rs.close();
		return values;
	}

	private static void assertClosedError(SQLException e)
	{
		// Compares against literal text rather than a bundle key, so it relies on the default
		// bundle's wording.
		assertTrue(e.getMessage(), e.getMessage().startsWith("The object has been closed"));
	}

	@Test
	public void readsInformation() throws Exception
	{
		DatabaseMetaData md = conn.getMetaData();
		assertEquals("MariaDB", md.getDatabaseProductName());

		// the server's own version, e.g. 10.11.6-MariaDB
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("SELECT VERSION()");
		assertTrue(rs.next());
		// Splitting at dots and hyphens turns a text of the form X.Y.Z-suffix into X, Y, Z and the
		// suffix, so the first two parts are the major and minor versions.
		String[] version = rs.getString(1).split("[.-]");
		st.close();
		assertEquals(Integer.parseInt(version[0]), md.getDatabaseMajorVersion());
		assertEquals(Integer.parseInt(version[1]), md.getDatabaseMinorVersion());

		// bitmask answers: SQL_CONVERT_INTEGER and SQL_OJ_CAPABILITIES (no FULL OUTER JOIN)
		assertTrue(md.supportsConvert(Types.INTEGER, Types.VARCHAR));
		assertTrue(md.supportsOuterJoins());
		assertFalse(md.supportsFullOuterJoins());
	}

	@Test
	public void readsCatalog() throws Exception
	{
		DatabaseMetaData md = conn.getMetaData();

		// the types become ODBC's list of quoted names: the view is left out
		assertEquals(Arrays.asList("md_child", "md_parent"),
			column(md.getTables(null, null, "md\\_%", new String[] { "TABLE" }), "TABLE_NAME"));
		assertEquals(Arrays.asList("md_child", "md_parent", "md_view"),
			column(md.getTables(null, null, "md\\_%", new String[] { "TABLE", "VIEW" }),
				"TABLE_NAME"));

		// A null column pattern gives every column in ordinal order: id first, then name.
		ResultSet rs = md.getColumns(null, null, "md_parent", null);
		assertTrue(rs.next());
		assertEquals("id", rs.getString("COLUMN_NAME"));
		assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
		assertTrue(rs.next());
		assertEquals("name", rs.getString("COLUMN_NAME"));
		// VARCHAR(20) reports a size of 20, and NOT NULL reports columnNoNulls.
		assertEquals(20, rs.getInt("COLUMN_SIZE"));
		assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
		assertEquals(2, rs.getInt("ORDINAL_POSITION"));
		assertFalse(rs.next());
		rs.close();

		rs = md.getPrimaryKeys(null, null, "md_parent");
		assertTrue(rs.next());
		assertEquals("id", rs.getString("COLUMN_NAME"));
		// A single-column key has a KEY_SEQ of 1.
		assertEquals(1, rs.getShort("KEY_SEQ"));
		assertFalse(rs.next());
		// closing a catalog result set closes its statement
		Statement st = rs.getStatement();
		rs.close();
		try {
			// The statement behind the closed catalog result set now refuses even getFetchSize.
			st.getFetchSize();
			fail("statement of a closed catalog result set");
		} catch (SQLException e) {
			assertClosedError(e);
		}

		// The child has a single foreign key, so exactly one row names both tables, both columns
		// and the constraint.
		rs = md.getImportedKeys(null, null, "md_child");
		assertTrue(rs.next());
		assertEquals("md_parent", rs.getString("PKTABLE_NAME"));
		assertEquals("id", rs.getString("PKCOLUMN_NAME"));
		assertEquals("md_child", rs.getString("FKTABLE_NAME"));
		assertEquals("pid", rs.getString("FKCOLUMN_NAME"));
		assertEquals("md_fk", rs.getString("FK_NAME"));
		assertFalse(rs.next());
		rs.close();

		// unique = false gives every index, true only the unique ones
		rs = md.getIndexInfo(null, null, "md_child", false, true);
		boolean found = false;
		while (rs.next()) {
			if ("md_ix".equals(rs.getString("INDEX_NAME"))) {
				found = true;
				assertEquals("note", rs.getString("COLUMN_NAME"));
				// md_ix is a plain index, so NON_UNIQUE is true.
				assertTrue(rs.getBoolean("NON_UNIQUE"));
			}
		}
		rs.close();
		assertTrue(found);
		// With unique = true only the primary key's index is left.
		assertEquals(Arrays.asList("PRIMARY"),
			column(md.getIndexInfo(null, null, "md_child", true, true), "INDEX_NAME"));

		assertEquals(Arrays.asList("md_proc"),
			column(md.getProcedures(null, null, "md_proc"), "PROCEDURE_NAME"));

		// found keeps the answer for the last row named INT, which must map to Types.INTEGER.
		rs = md.getTypeInfo();
		found = false;
		while (rs.next())
			if ("INT".equals(rs.getString("TYPE_NAME")))
				found = rs.getInt("DATA_TYPE") == Types.INTEGER;
		rs.close();
		assertTrue(found);

		// SQL_ALL_CATALOGS: each catalog once, not the list of tables
		assertEquals(1, Collections.frequency(column(md.getCatalogs(), "TABLE_CAT"), "dmtest"));
	}

	@Test
	public void closedConnection() throws Exception
	{
		// The test uses its own connection, because it closes it before taking the metadata calls.
		Connection c = TestDb.connect();
		DatabaseMetaData md = c.getMetaData();
		c.close();
		try {
			// Both information calls and catalog calls fail after close.
			md.getDatabaseProductName();
			fail("information on a closed connection");
		} catch (SQLException e) {
			assertClosedError(e);
		}
		try {
			md.getTables(null, null, "md_parent", null);
			fail("catalog on a closed connection");
		} catch (SQLException e) {
			assertClosedError(e);
		}
	}
}
