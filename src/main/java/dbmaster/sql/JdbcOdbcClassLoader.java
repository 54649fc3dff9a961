package dbmaster.sql;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Finds the client's message table (dmJdbc.properties) in the folder that the client library
 * reports.
 */
public class JdbcOdbcClassLoader extends URLClassLoader
{
	public JdbcOdbcClassLoader(String folder) throws MalformedURLException
	{
		// The folder is the single URL this loader adds to its parent's search.
		super(new URL[] { new File(folder).toURI().toURL() });
		JdbcOdbc.trace("new JdbcOdbcClassLoader (" + folder + ")");
	}
}
