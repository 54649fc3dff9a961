/*
 * Registers one driver instance with DriverManager when the class loads and opens connections for
 * two URL forms, "jdbc:dbmaster:..." built into a DSN connection string and
 * "jdbc:default:connection" mapped to a server-side connection handle. connect first runs
 * acceptsURL, which leaves its parse result in ConnStr and fgJavaSP, then initialize, which reads
 * fgJavaSP. initialize lazily creates the JdbcOdbcAPI object and an environment handle, both
 * static and shared by every instance. Connections allocate and free their handles through
 * allocConn and freeConn, which keep the open count nConn. The constructor drops the shared API
 * object only while that count is zero.
 */
package dbmaster.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver extends JdbcOdbc implements Driver
{
	public static final int majorVersion = 1;
	public static final int minorVersion = 0;
	private final boolean jdbcCompliant = false;
	/**
	 * Static handles shared by all driver instances; hENV stays zero until initialize allocates an
	 * environment.
	 */
	protected static JdbcOdbcAPI ODBCOBJ = null;
	protected static long hENV = 0;
	protected static int hDBC_getProInfo = 0;	
	private String ConnStr;
	/**
	 * Connections allocated through allocConn and not yet freed, changed only under myLock.
	 */
	private static int nConn = 0;
	private String dllVersion = null;
	private long dllHandler = 0;
	protected boolean fgJavaSP = false;
	long javaHDBC = 0;
	
	/**
	 * Handed to jdbcAllocEnv each time an environment is allocated.
	 */
	public static long [] SQLFunc_t = new long [95];
	
	Lock myLock = new Lock();

	static                      // register the driver with the driver manager
	{        
		JdbcOdbc.trace("JdbcOdbcDriver static method - register driver");
		JdbcOdbcDriver driverinst = new JdbcOdbcDriver();
		try
		{
			DriverManager.registerDriver(driverinst);
		}
		catch (SQLException e)
		{
			JdbcOdbc.trace("register driver fail (" + e.getMessage() + ")");
		}
	}
  
	public JdbcOdbcDriver()
	{
		// Every new instance clears the shared API object and property handle, so the next
		// initialize() builds a fresh JdbcOdbcAPI; the API object stays while connections are
		// open, since freeing them goes through it.
		if (nConn == 0)
			ODBCOBJ = null;
		hDBC_getProInfo = 0;
	}

	public Connection connect(String url, Properties info)
	throws SQLException
	{    
		JdbcOdbcConnection c;
		String dbname;
		boolean javaSP;

		// acceptsURL leaves its answer in fgJavaSP and ConnStr, which every thread shares, so
		// they are read under the driver's lock.
		synchronized (this)
		{
			if(!acceptsURL(url))
			{
				return null;
			}

			initialize();
			javaSP = fgJavaSP;
			// getdbname calls acceptsURL again, which re-parses the URL and rewrites ConnStr and
			// fgJavaSP, so javaSP is copied first.
			dbname = getdbname(url);
		}

		if(javaSP) {
			// The server-side connection reuses the handle that initialize fetched and needs no
			// connection string.
			c = new JdbcOdbcConnection(javaHDBC, javaSP);
		}
		else {
			c = new JdbcOdbcConnection(dbname, info, ODBCOBJ, hENV, this);
			
		}
		
		c.setURL(url);

		return c; 
	}

	public synchronized boolean acceptsURL(String url)
	throws SQLException
	{

		int i = 0, i2 = 0;

		// Besides answering, this method sets fgJavaSP and ConnStr as side effects; fgJavaSP is
		// true only after the server-side URL.
		fgJavaSP = false;
		if (!trusted())
			return false;

		if ((i = url.indexOf(":")) > 0)
		{
			String prefix = url.substring(0, i);
			if (!prefix.equalsIgnoreCase("jdbc"))
				return false;
			i2 = url.indexOf(":", i + 1);
			if (i2 > 0)
			{
				String subprotocol = url.substring(i + 1, i2);
				if (subprotocol.equalsIgnoreCase("dbmaster")) {
					String subname = url.substring(i2 + 1);
					return acceptsubName(subname);
				}
				else if (subprotocol.equalsIgnoreCase("default")) {
					String subname = url.substring(i2 + 1);
					if(subname.equalsIgnoreCase("connection")) {
						fgJavaSP = true;
						return true;
					}
					else
						return false;

				}				
			}
		}
		else
			JdbcOdbc.trace("invalid URL - " + url + " (index1 = " + i + ", index2 = " + i2 + ")");
		return false;  
	}

	private boolean acceptsubName(String url)                 
	{
		// Trace "//host:5000/mydsn": i=0, i2=6 gives "host", i3=11 gives "5000", and ConnStr
		// becomes "DSN=mydsn;SVADR=host;PTNUM=5000;". A subname with no "//" is used as the
		// connection string unchanged. A subname with "//" that does not start with it, or that
		// lacks the colon or slash, is rejected.
		int i = 0, i2 = 0, i3 = 0;
		boolean flag = false;
		if ((i = url.indexOf("//")) >= 0){
			if (url.substring(0, i + 2).compareTo("//") == 0){
				if ((i2 = url.indexOf(":", i + 2)) > 0){
					String servaddr = url.substring(i + 2, i2); 
					if ((i3 = url.indexOf("/", i2 + 1)) > 0){
						String ptnum = url.substring(i2 + 1, i3);  
						String dsn = url.substring(i3 + 1);
						ConnStr = "DSN=" + dsn + ";SVADR=" + servaddr + ";PTNUM=" + ptnum + ";";
						flag = true;
					}
				}
			}
		}
		else{
			ConnStr = url;
			flag = true;
		}
		return flag;  
	}

				

	boolean trusted()
	{
		return true;
	}

	public DriverPropertyInfo[] getPropertyInfo (String url, Properties info)
	throws SQLException
	{
		throw JdbcOdbc.JDBCError ("JERR_UNSUPPORT_OPERATION", "PreparedStatement.Driver.getPropertyInfo(String, java.util.Properties)", null);
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public boolean jdbcCompliant()
	{
		return jdbcCompliant;
	}

	/**
	 * The driver traces through the DriverManager log writer, not through java.util.logging.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException(JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
				"Driver.getParentLogger()", null).getMessage());
	}

	/**
	 * The count is raised before the native allocation, so a driver constructed meanwhile keeps
	 * ODBCOBJ. The count is lowered again if the allocation throws.
	 */
	public long allocConn(long henv)
	throws SQLException
	{  
		JdbcOdbc.trace("Connection.allocConn");
		long h = 0;
		myLock.lock();
		nConn++;
		myLock.unlock();
			try
			{
				h = ODBCOBJ.jdbcAllocConnect(henv);
			}
			catch (SQLException e)
			{
				myLock.lock();
				nConn--;
				myLock.unlock();
				throw  JdbcOdbc.JDBCError("JERR_INTERNAL_ERROR", null, e);
			}
		return h;
	}

	/**
	 * nConn drops only after the native free succeeds, so a failed free leaves the connection
	 * counted.
	 */
	public void freeConn(long hdbc)
	throws SQLException
	{
		JdbcOdbc.trace("Connection.freeConn");
			try
			{
				ODBCOBJ.jdbcFreeConnect(hdbc);
			}
			catch (SQLException e)
			{
				throw  JdbcOdbc.JDBCError("JERR_INTERNAL_ERROR", null, e);
			}

		myLock.lock();
		nConn--;
		myLock.unlock();
	}

	public void disConn(long hdbc)
	throws SQLException
	{
		JdbcOdbc.trace("Connection.disConn");
		try
		{
			ODBCOBJ.jdbcDisconnect(hdbc);
		}
		catch (SQLException e)
		{
			throw  JdbcOdbc.JDBCError("JERR_DISCONN_FAIL", null, e);
		}
	}

	/**
	 * The environment is allocated only while hENV is zero, so every later call reuses it.
	 */
	public synchronized void initialize() throws SQLException {
		JdbcOdbc.trace("Connection.initialize");
		if (ODBCOBJ == null) {
			ODBCOBJ = new JdbcOdbcAPI();
		}

		if (hENV == 0) {
			String dllVer = System.getProperty("DM_DRIVER_MODE");
			long[] dllHndl = new long[1];
			// Mode 1 is the default; DM_DRIVER_MODE "SERVER_ODBC" gives 3 and "SINGLE_USER" gives
			// 2. A mode string equal to the one stored from an earlier allocation on this instance
			// gives 0. A server-side URL forces 3.
			int nSysMode = 1;

			if (dllVer != null) {
				if(dllVer.compareTo("SERVER_ODBC") == 0)
					nSysMode = 3;
				else if(dllVer.compareTo("SINGLE_USER") == 0)
					nSysMode = 2;
			}

			if (dllVersion == null) {
				dllHndl[0] = 0;
			} else {
				dllHndl[0] = dllHandler;
				if(dllVersion.compareTo(dllVer) == 0)
					nSysMode = 0;
			}

			if(fgJavaSP) {
				nSysMode = 3;
			}

			// dllHndl carries the earlier library handle in and the handle that results back out,
			// which is kept in dllHandler.
			hENV = ODBCOBJ.jdbcAllocEnv(SQLFunc_t, nSysMode, dllHndl, fgJavaSP);
			dllVersion = dllVer;
			dllHandler = dllHndl[0];
		}

		if(fgJavaSP) {
			// 1001: environment attribute holding the server-side hdbc
			javaHDBC = ODBCOBJ.jdbcGetEnvAttrLong(hENV, 1001);
		}


	}

	/**
	 * Returns the connection string that acceptsURL leaves in ConnStr, or null when the URL is
	 * rejected.
	 */
	public String getdbname(String url)
	throws SQLException
	{
		if (acceptsURL(url)) {
			return ConnStr;
		}
		else
			return null;
	}

	public JdbcOdbcAPI getApiObj() throws SQLException {
		return ODBCOBJ;
	}
	
	public long getENV() throws SQLException {
		return hENV;
	}

	public static String getDMVersion() {
		return "5.1.1 (#19093, 20100208)";
	}

	/**
	 * A wait/notify mutex on its own monitor. lock blocks while locked is set, and an interrupt is
	 * traced while waiting continues. It is not reentrant, so a thread calling lock twice without
	 * unlock waits forever.
	 */
	private class Lock extends Thread {
		private boolean locked;
		private Thread thisThread;

		Lock() {
			locked = false;
			thisThread = null;
		}

		private synchronized void lock() throws SQLException {
			thisThread = Thread.currentThread();
			
			while(locked) {
				try {
					wait();
				} catch (InterruptedException e) {
					JdbcOdbc.trace("Wait interrupted");
				}
			}

			locked = true;
			thisThread = null;
		}

		private synchronized void unlock() throws SQLException {
			locked = false;

			// wake every waiter; the waiter marker may already be cleared by another acquirer
			notifyAll();
		}
	}
}
