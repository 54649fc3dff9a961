/*
 * Tests loading the driver through DriverManager and connecting both by the configured URL and by
 * a URL built from host, port and DSN. It also checks that URLs of another scheme are refused and
 * that a failed login is reported with the server's own error as its cause.
 */
package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Loads the driver and connects.
 */
public class DriverConnectTest
{
	/**
	 * Checks that the session's current database is the test database, then closes the connection
	 * and expects it to report closed.
	 */
	private static void assertConnected(Connection c) throws SQLException
	{
		assertNotNull(c);
		ResultSet rs = c.createStatement().executeQuery("SELECT DATABASE()");
		assertTrue(rs.next());
		assertEquals("dmtest", rs.getString(1));
		c.close();
		assertTrue(c.isClosed());
	}

	@Test
	public void connectsByDsnAndByHostPortDsn() throws Exception
	{
		// The driver class is loaded before DriverManager is asked for a connection.
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		Connection c = DriverManager.getConnection(TestDb.URL, TestDb.USER, TestDb.PASSWORD);
		new JdbcOdbcDriver();	// a second instance leaves open connections their API object
		assertConnected(c);
		assertConnected(DriverManager.getConnection("jdbc:dbmaster://" + TestDb.HOST + ":"
				+ TestDb.PORT + "/" + TestDb.DSN, TestDb.USER, TestDb.PASSWORD));
	}

	@Test
	public void foreignUrlGetsNoConnection() throws Exception
	{
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		Driver driver = DriverManager.getDriver(TestDb.URL);
		// For a foreign URL, acceptsURL is false and connect returns null, as the JDBC Driver
		// contract requires.
		assertFalse(driver.acceptsURL("jdbc:other:x"));
		assertNull(driver.connect("jdbc:other:x", TestDb.login(TestDb.PASSWORD)));
		try {
			DriverManager.getConnection("jdbc:other:x", TestDb.USER, TestDb.PASSWORD);
			fail("no driver takes jdbc:other:x");
		}
		catch (SQLException e) {
			// When no driver accepts the URL, DriverManager itself raises SQLState 08001.
			assertEquals("08001", e.getSQLState());
		}
	}

	@Test
	public void wrongPasswordCarriesServerError() throws Exception
	{
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		try {
			DriverManager.getConnection(TestDb.URL, TestDb.login("not-" + TestDb.PASSWORD));
			fail("connected with a wrong password");
		}
		catch (SQLException e) {
			String connFail = ResourceBundle.getBundle("dbmaster.sql.dmJdbc").getString("JERR_CONN_FAIL");
			// 28000 is the SQL standard state for an invalid authorization.
			assertEquals("28000", e.getSQLState());
			assertTrue(e.getMessage(), e.getMessage().startsWith(connFail));
			assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
			// The driver's exception carries the same error code as its cause, the server's error.
			assertEquals(e.getErrorCode(), ((SQLException)e.getCause()).getErrorCode());
		}
	}
}
