/*
 * Tests a stored procedure call through CallableStatement. setUp creates a procedure with one IN
 * and four OUT parameters, and prepare registers the four OUT parameters by JDBC type. Each test
 * then runs the procedure and reads the outputs back, including a NULL output, the typed and
 * object getters and the error keys for misuse.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CallableStatementTest
{
	/**
	 * One connection shared by both tests and closed once after them.
	 */
	static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception
	{
		conn = TestDb.connect();
		TestDb.exec(conn, "DROP PROCEDURE IF EXISTS cs_proc",
				"CREATE PROCEDURE cs_proc(IN a INT, OUT b INT, OUT c VARCHAR(40), OUT d DATE, OUT e INT)"
				+ " BEGIN SET b = a * 2; SET c = CONCAT('v', a);"
				+ " SET d = DATE_ADD('2024-01-31', INTERVAL a DAY); SET e = NULL; END");
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		if (conn != null)
			conn.close();
	}

	static CallableStatement prepare() throws SQLException
	{
		// Parameter 1 is never registered, so it stays an IN parameter only.
		CallableStatement cs = conn.prepareCall("{call cs_proc(?,?,?,?,?)}");
		cs.registerOutParameter(2, Types.INTEGER);
		cs.registerOutParameter(3, Types.VARCHAR);
		cs.registerOutParameter(4, Types.DATE);
		cs.registerOutParameter(5, Types.INTEGER);
		return cs;
	}

	/**
	 * Fails if no exception is raised; otherwise the message must begin with the bundle text for
	 * the key.
	 */
	static void assertError(String key, Thrower t)
	{
		try {
			t.run();
			fail("no error, expected " + key);
		}
		catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(JdbcOdbc.gbResourceBundle.getString(key)));
		}
	}

	interface Thrower { void run() throws SQLException; }

	@Test
	public void callProcedure() throws Exception
	{
		CallableStatement cs = prepare();
		cs.setInt(1, 3);
		cs.execute();
		// With a = 3 the procedure sets b = 3 * 2 = 6, c = "v3", and d = three days after its base
		// date, which carries into the next month.
		assertEquals(6, cs.getInt(2));
		assertFalse(cs.wasNull());
		assertEquals("v3", cs.getString(3));
		assertFalse(cs.wasNull());
		assertEquals(Date.valueOf("2024-02-03"), cs.getDate(4));
		assertEquals(Date.valueOf("2024-02-03"), cs.getDate(4, Calendar.getInstance()));
		assertEquals(Timestamp.valueOf("2024-02-03 00:00:00"), cs.getTimestamp(4));
		// e is set to NULL: getInt gives 0 with wasNull true, while getString and getObject give
		// null.
		assertEquals(0, cs.getInt(5));
		assertTrue(cs.wasNull());
		assertNull(cs.getString(5));
		assertNull(cs.getObject(5));
		assertTrue(cs.wasNull());

		// the same statement run again with another IN value
		cs.setInt(1, 10);
		cs.execute();
		// For an INTEGER OUT parameter getObject yields an Integer: a = 10 gives 20.
		assertEquals(Integer.valueOf(20), cs.getObject(2));
		assertFalse(cs.wasNull());
		assertEquals(20L, cs.getLong(2));
		assertEquals("v10", cs.getString(3));
		assertEquals(Date.valueOf("2024-02-10"), cs.getObject(4));
		assertNull(cs.getObject(5));
		cs.close();
	}

	@Test
	public void parameterErrors() throws Exception
	{
		final CallableStatement cs = prepare();
		cs.setInt(1, 1);
		cs.execute();
		// the IN parameter was never registered as OUT
		assertError("JERR_PARAM_NOT_OUT", () -> cs.getInt(1));
		// Index 6 lies past the five markers and 0 lies below the first, so both are refused.
		assertError("JERR_INV_PARAM_NUM", () -> cs.getInt(6));
		assertError("JERR_INV_PARAM_NUM", () -> cs.registerOutParameter(0, Types.INTEGER));
		// Lookup of parameters by name is unsupported.
		assertError("JERR_UNSUPPORT_OPERATION", () -> cs.getInt("b"));
		assertEquals(2, cs.getInt(2));

		// rebinding as IN, or clearing, ends the registration and frees its buffers
		cs.setInt(2, 5);
		assertError("JERR_PARAM_NOT_OUT", () -> cs.getInt(2));
		cs.clearParameters();
		assertError("JERR_PARAM_NOT_OUT", () -> cs.getString(3));
		cs.close();
		// After close, reading an OUT value fails with the closed-object error.
		assertError("JERR_OBJECT_CLOSED", () -> cs.getString(3));
	}
}
