package dbmaster.sql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The job "server-side connection": the build sets DMJDBC_SESSION, the session that the client
 * library stands for in server mode.
 */
public class ServerSideConnectionTest
{
	@Test
	public void defaultConnectionRunsQuery() throws Exception
	{
		assertNotNull(System.getenv("DMJDBC_SESSION"));
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		Connection c = DriverManager.getConnection("jdbc:default:connection");
		ResultSet rs = c.createStatement().executeQuery("SELECT CURRENT_USER()");
		assertTrue(rs.next());
		String user = rs.getString(1);
		assertTrue(user, user.startsWith(TestDb.USER + "@"));
		c.close();
	}
}
