package dbmaster.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Test helper: the test DSN, server, user and password that stubs/setup.sh makes (the build
 * passes them as system properties), and connections to it through DriverManager.
 */
public class TestDb
{
	/**
	 * Each value comes from a system property, with the default after it when the property is not
	 * set.
	 */
	static final String DSN = System.getProperty("dm.dsn", "dmtest");
	static final String USER = System.getProperty("dm.user", "dmuser");
	static final String PASSWORD = System.getProperty("dm.password", "dmpass");
	static final String HOST = System.getProperty("dm.host", "localhost");
	static final String PORT = System.getProperty("dm.port", "3306");
	static final String URL = "jdbc:dbmaster:" + DSN;

	/**
	 * The password is a parameter, so a caller can pass a different one.
	 */
	static Properties login(String password)
	{
		Properties info = new Properties();
		info.setProperty("user", USER);
		info.setProperty("password", password);
		return info;
	}

	static Connection connect() throws Exception
	{
		// Loads the driver class before DriverManager is asked for the URL.
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		return DriverManager.getConnection(URL, login(PASSWORD));
	}

	/** Runs each statement in turn on a Statement of its own. */
	static void exec(Connection c, String... sqls) throws SQLException
	{
		for (String sql : sqls)
		{
			// One Statement per SQL, closed in finally even if execute throws; a failing statement
			// stops the rest.
			Statement st = c.createStatement();
			try {
				st.execute(sql);
			}
			finally {
				st.close();
			}
		}
	}
}
