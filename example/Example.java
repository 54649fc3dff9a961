import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Loads the driver, connects with the URL, user and password given as arguments, creates a
 * table, inserts a few rows through a PreparedStatement and prints them as a Statement reads them.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// The driver class is loaded by name before DriverManager is asked for a connection, so
		// its name must match a class on the classpath.
		Class.forName("dbmaster.sql.JdbcOdbcDriver");
		// args must hold at least three values in the order URL, user, password; fewer throws
		// ArrayIndexOutOfBoundsException.
		Connection conn = DriverManager.getConnection(args[0], args[1], args[2]);

		Statement st = conn.createStatement();
		// Dropping the table first lets the example run again on the same database.
		st.executeUpdate("DROP TABLE IF EXISTS example_city");
		st.executeUpdate("CREATE TABLE example_city (id INT PRIMARY KEY, name VARCHAR(40), population INT)");

		PreparedStatement ps = conn.prepareStatement("INSERT INTO example_city VALUES (?, ?, ?)");
		String[] names = { "Lisbon", "Oslo", "Quito" };
		int[] populations = { 545000, 709000, 2800000 };
		for (int i = 0; i < names.length; i++)
		{
			// Ids come from the loop index, so rows get 1, 2 and 3, which keeps the primary key
			// unique. The populations array must be at least as long as names.
			ps.setInt(1, i + 1);
			ps.setString(2, names[i]);
			ps.setInt(3, populations[i]);
			ps.executeUpdate();
		}
		ps.close();

		// Ordering by id prints the rows in the order they were inserted.
		ResultSet rs = st.executeQuery("SELECT id, name, population FROM example_city ORDER BY id");
		while (rs.next())
			System.out.println(rs.getInt("id") + " " + rs.getString("name") + " " + rs.getInt("population"));
		rs.close();
		conn.close();
	}
}
