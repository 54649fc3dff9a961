package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/**
 * Server-side connection: the build sets DMJDBC_SESSION, the session that the client
 * library stands for in server mode.
 */
public class ServerSideConnectionTest
{
	@Test
	public void defaultConnectionRunsQuery() throws Exception
	{
		// Fails at once if the build did not set the session variable.
		assertNotNull(System.getenv("DMJDBC_SESSION"));
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		Connection c = DriverManager.getConnection("jdbc:default:connection");
		ResultSet rs = c.createStatement().executeQuery("SELECT CURRENT_USER()");
		assertTrue(rs.next());
		String user = rs.getString(1);
		// CURRENT_USER() gives user@host, so only the user part is checked.
		assertTrue(user, user.startsWith(TestDb.USER + "@"));
		c.close();

		// a named URL afterwards logs in on its own, so a wrong password is refused
		try {
			DriverManager.getConnection(TestDb.URL, TestDb.USER, "not-" + TestDb.PASSWORD);
			fail("the server-side session answered a named URL");
		}
		catch (SQLException e) {
			// 28000 is the SQLSTATE for an invalid authorization.
			assertEquals("28000", e.getSQLState());
		}
	}
}
