package dbmaster.sql;

/**
 * Definitions shared with the native client library.
 */
public class ODBCDef
{
	/**
	 * Charset of the text passed to and from the native library; jdbcAllocEnv sets it.
	 */
	public static String DM_UNICODE = "UTF-16LE";
}
