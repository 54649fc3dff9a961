/*
 * Implements a JDBC prepared statement over an ODBC statement handle. Each setter binds one
 * parameter through a native bind call on ODBCOBJ and hSTMT, and execute runs the statement and
 * then feeds any stream parameters whose data is sent at execution. initialize must run first,
 * since it sizes boundParam from the driver's parameter count and records how many result columns
 * the statement projects. Each JdbcOdbcBoundParam keeps its Java buffers plus pairs of global
 * pointers returned by the binds; each binding setter releases the old pairs through freeGlobalVar
 * before binding again, and close and clearParameters release them all. SQL warnings from native
 * calls are kept in lastWarning rather than thrown.
 */
package dbmaster.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class JdbcOdbcPreparedStatement extends JdbcExPreparedStatement
								implements java.sql.PreparedStatement {
	/**
	 * One entry per parameter marker, indexed by parameterIndex - 1; stays null when the statement
	 * has no parameters, which freeBoundParam allows for.
	 */
	protected	JdbcOdbcBoundParam[]					boundParam;
	/**
	 * Number of result columns the driver reported at initialize; execute derives hasResult from
	 * it before each run.
	 */
	protected 	int						nProj;
	/**
	 * Sizes in bytes of the Java data buffers for fixed-size bindings; setShort also uses
	 * PARAM_INT_LEN.
	 */
	protected	static int		PARAM_INT_LEN   = 4;
	protected	static int		PARAM_REAL_LEN  = 4;
	protected	static int		PARAM_FLOAT_LEN = 8;
	protected	static int		PARAM_DOUBLE_LEN = 8;
	protected	static int		PARAM_DATE_LEN = 32;
	protected	static int		PARAM_TIME_LEN  = 32;
	protected	static int		PARAM_TIMESTAMP_LEN = 32;
	/**
	 * Chunk size for parameters sent at execution: bytes per put for an InputStream, chars per
	 * read for a Reader.
	 */
	protected	static int	INPUT_STREAM_BUF_LEN = 2048;

	public JdbcOdbcPreparedStatement(JdbcOdbcConnection connection) 
	{
		super(connection);
	}

	/**
	 * Must be called once before any setter or execute: it hands the handle to the superclass,
	 * then counts parameter markers and result columns. A warning from either count is stored in
	 * lastWarning and that count's field is left as it was.
	 */
	public void initialize(JdbcOdbcAPI api, long hStmt) 
							throws java.sql.SQLException
	{
		super.initialize(api, hStmt);

		try {
			nParam    = api.jdbcNumParams(hStmt);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		// allocate bound parameter Object.
		if (nParam > 0) {
			boundParam = new JdbcOdbcBoundParam[nParam];
			for (int i = 0; i < nParam; i++) {
				boundParam[i] = new JdbcOdbcBoundParam();
			}
			hasParam = true;
		}else
			hasParam = false;

		try {
			nProj = ODBCOBJ.jdbcNumResultCol(hSTMT);
			// hasResult is only ever set here, never cleared; execute recomputes it from nProj
			// anyway.
			if(nProj > 0)	hasResult = true;
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		isClose = false;
	}

	/**
	 * Releases native resources on collection unless the connection's fgJavaSP flag is set; any
	 * SQLException from close is dropped, since finalize has no caller to report it to.
	 */
	protected void finalize() 
	{
		JdbcOdbc.trace("PreparedStatement.finalize()");
		try {
			if (!myConnection.fgJavaSP)
				close();
		}
		catch (java.sql.SQLException e) {} 
	}

	/**
	 * Returns the result set only when execute reports one; a statement without result columns
	 * yields null rather than an error.
	 */
	public java.sql.ResultSet executeQuery() throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.executeQuery");
		JdbcOdbc.checkClosed(isClose);
		if (execute())
		{
			return getResultSet();
		}
		return null;
	}

	/**
	 * Returns -1 when the statement produces a result set, otherwise the driver's update count.
	 */
	public int executeUpdate() throws java.sql.SQLException
	{
	 	int count = -1;
	 	JdbcOdbc.trace("PreparedStatement.executeUpdate");
		JdbcOdbc.checkClosed(isClose);

	 	if (!execute())
	 		count = getUpdateCount();
	 	return count;
	}

	/**
	 * Runs the prepared statement and then supplies stream data for each parameter the driver asks
	 * for. The return value comes from nProj, fixed at initialize, not from what this particular
	 * execution produced. A result set still open from an earlier execution is reported through
	 * JDBCError first.
	 */
	public boolean execute() throws java.sql.SQLException
	{
		boolean needData = false;
		JdbcOdbc.trace("Preparedstatemnt.execute");
		JdbcOdbc.checkClosed(isClose);

		if ( executed && myResultset != null &&
			 !myResultset.isClose() )
		{
			JdbcOdbc.JDBCError("JERR_PREV_RS_NOT_CLOSED",null);
		}
		if ( nProj > 0 ) hasResult = true;
		else		   hasResult = false;
		
		try	{
			// A true result starts the loop below, which sends stream data one parameter at a time
			// until the driver needs no more.
			needData = ODBCOBJ.jdbcExecute(hSTMT);
		}
		catch (java.sql.SQLWarning e)
		{
			lastWarning = e;
		}
		int   	paramId = 0;

		byte[] 	buf;
		int    	remained;
		long 	bufLen_l = 0;
		// bufSent is shared by every parameter streamed in this call, so once any chunk has been
		// sent, an empty first read on a later stream ends that stream without the not-enough-data
		// error.
		boolean bufSent = false;
		while ( needData )
		{
			try {
				// The id returned is the 1-based index of the parameter whose data the driver
				// wants next; 0 means none is waiting.
				paramId = ODBCOBJ.jdbcParamData(hSTMT);
			}
			catch (java.sql.SQLWarning e)
			{
				// A warning ends the execution, as 0 does: no parameter is waiting.
				lastWarning = e;
				paramId = 0;
			}
			if ( paramId > 0 ) //InputStream or Reader
			{
				// Ids are 1-based, so subtracting one gives the boundParam slot filled by
				// setParamAtexec or setReaderParamAtexec.
				JdbcOdbcBoundParam param = boundParam[paramId - 1];
				InputStream		inputStream = param.getInputStream();
				long totalRemained   	  = param.getInputStreamLen();
				// remained caps the last chunk at what is still declared; for a Reader it counts
				// chars, not encoded bytes.
				remained = (int)totalRemained;
				
				// Chunks needed, rounded up: a declared length of 5000 gives 4999 / 2048 + 1 = 3
				// rounds, 4096 gives 2, and 0 gives one round because -1 / 2048 truncates to 0.
				int numOfSend = (int)((totalRemained - 1)/INPUT_STREAM_BUF_LEN + 1);
				

				int streamType = param.getStreamType();
				// Type 1 is set by setParamAtexec and 2 by setReaderParamAtexec; any other value
				// sends nothing and the loop asks the driver again.
				if( streamType == 1)	// InputStream
				{
					buf = new byte[INPUT_STREAM_BUF_LEN];
					// unknown length: send until a buffer is left short by the end of the stream
					if( totalRemained == Integer.MAX_VALUE )
					{
						while(true)
						{
							try {
								bufLen_l = JdbcOdbc.fillBuffer(inputStream, buf);
							}
							catch (IOException e) {
								throw new java.sql.SQLException(e.getMessage());
							}
							// In this branch totalRemained is never 0, so a -1 from fillBuffer
							// marks the end of the stream: after a chunk has been sent that ends
							// the loop, and with none sent it reports not enough data.
							if(bufLen_l!=-1 || totalRemained == 0)
							{
								try {
									ODBCOBJ.jdbcPutData(hSTMT, buf, bufLen_l);
								}
								catch (java.sql.SQLWarning e) {
									lastWarning = e;
								}
								bufSent = true;
							}else if(bufSent)
								break;
							else
								JdbcOdbc.JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",totalRemained + "");
							
							// A chunk shorter than the buffer, -1 included, means the stream is
							// exhausted; only a full 2048-byte chunk loops for more.
							if(bufLen_l != INPUT_STREAM_BUF_LEN )
								break;
						}
						// Skips the fixed-length loop and goes back to ask the driver for the next
						// parameter.
						continue;
					}
					
					// Known length: at most numOfSend reads, stopping early at end of stream once
					// something has been sent.
					for( int i = 0; i < numOfSend;i++) {
						try {
							bufLen_l = JdbcOdbc.fillBuffer(inputStream, buf);
						}
						catch (IOException e) {
							throw new java.sql.SQLException(e.getMessage());
						}
						if( bufLen_l != -1 || totalRemained == 0)
						{
							// The bytes read are sent, trimmed to what is left of the declared
							// length. For example, with a declared length of 5000 the third chunk
							// sends 904 bytes; a declared length of 0 sends none.
							if( remained < bufLen_l || bufLen_l == -1){
								bufLen_l = remained;
							}
							try {
								ODBCOBJ.jdbcPutData(hSTMT, buf, bufLen_l);
							}
							catch (java.sql.SQLWarning e) {
								lastWarning = e;
							}
							bufSent = true;
						}else if(bufSent)
							break;
						else
							JdbcOdbc.JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",totalRemained + "");
							
						// Lowered by a whole chunk size however many bytes the read returned.
						remained -= INPUT_STREAM_BUF_LEN;
					}
				}else if( streamType == 2) {	// Reader
					// The Reader is read in chunks of up to 2048 chars; each chunk is encoded with
					// ODBCDef.DM_UNICODE and sent at its encoded byte length.
					Reader reader = param.getReader();
					char[] charBuf = new char[INPUT_STREAM_BUF_LEN];
					
					for( int i = 0; i < numOfSend;i++) {
						try {
							bufLen_l = JdbcOdbc.fillBuffer(reader, charBuf);
						}
						catch (IOException e) {
							throw new java.sql.SQLException(e.getMessage());
						}
						// Unlike the InputStream branch, end of stream is never sent as an empty
						// chunk, even when the declared length is 0.
						if( bufLen_l != -1)
						{
							// Caps the chunk at the chars still declared; 3000 declared gives 2048
							// chars, then at most 952.
							if( remained < bufLen_l){
								bufLen_l = remained;
							}
							try {
								buf = (new String(charBuf, 0, (int)bufLen_l)).getBytes(ODBCDef.DM_UNICODE);
							}
							catch (UnsupportedEncodingException e)	{
								throw new java.sql.SQLException("encoding unsupported");
							}

							try {
								ODBCOBJ.jdbcPutData(hSTMT, buf, buf.length);
							}
							catch (java.sql.SQLWarning e) {
								lastWarning = e;
							}
							bufSent = true;
						}else if(bufSent)
							break;
						else
							JdbcOdbc.JDBCError("JERR_CANNOT_GET_ENOUGH_STREAM",totalRemained + "");
							
						remained -= INPUT_STREAM_BUF_LEN;
					}
				}
			}else {
				needData = false;
			}
		}

		// Marks that an execution happened, so the next execute checks for a result set left open.
		executed = true;
        // Under auto-commit the connection's closeBCList(true) runs after every execution of this
        // statement.
        if (myConnection.getAutoCommit()) {
            myConnection.closeBCList(true);
        }

		return hasResult;
	}

	/**
	 * Always throws: a prepared statement only runs the SQL it was prepared with.
	 */
	public java.sql.ResultSet executeQuery(String sql) throws java.sql.SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.executeQuery(String)",null);
	}

  	/**
  	 * Always throws, for the same reason as executeQuery(String).
  	 */
  	public int executeUpdate(String sql) throws java.sql.SQLException
	{
		throw JdbcOdbc.JDBCError("JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.executeUpdate(String)",null);
	}


	/**
	 * Binds SQL NULL through the indicator buffer alone; sqlType must pass checkType. Only an
	 * indicator pointer pair comes back, since no data buffer is allocated here.
	 */
	public void setNull(int parameterIndex, int sqlType)
					throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setNull ("+parameterIndex
				+", "+sqlType+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}
		checkType(sqlType);

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex-1];
		long[]				indBuf = param.getIndBuf();
		// The native bind fills this pair with global pointers, which are stored on the parameter
		// so freeGlobalVar can release them on the next bind or at close.
		long[]				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterNull( hSTMT, parameterIndex, sqlType,
									 indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		// Stored only after the old pairs were released above; storing them first would lose the
		// previous pointers without releasing them.
		param.gIndbufPtr1 = gPtr[0];
		param.gIndbufPtr2 = gPtr[1];
	}

	/**
	 * Sent as SMALLINT 1 for true and 0 for false through setShort, which also checks the index.
	 */
	public void setBoolean(int parameterIndex, boolean x)
			throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setBoolean ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

		short value = 0;
		if(x)	value = 1;
		setShort(parameterIndex, value);
	}

	/**
	 * Widened to short and bound as SMALLINT.
	 */
	public void setByte(int parameterIndex, byte x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setByte ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

		setShort(parameterIndex, x);
	}

	/**
	 * Binds a SMALLINT through the integer bind with a 4-byte buffer. Steps run in the same order
	 * as the other fixed-size setters: check the index and closed state, allocate the buffer,
	 * release old pointers, bind, store the new pointers.
	 */
	public void setShort(int parameterIndex, short x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setShort ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_INT_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;

		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterInt( hSTMT, parameterIndex, 
									java.sql.Types.SMALLINT, x, buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

    /**
     * Binds as INTEGER in a 4-byte buffer, following the same steps as setShort.
     */
    public void setInt(int parameterIndex, int x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setInt ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_INT_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global variable
		freeGlobalVar(param);
		
		try {
			ODBCOBJ.jdbcBindInParameterInt( hSTMT, parameterIndex, 
									java.sql.Types.INTEGER, x, buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

    /**
     * Binds as FLOAT through the float bind with an 8-byte buffer; setReal uses the same bind with
     * REAL and 4 bytes.
     */
    public void setFloat(int parameterIndex, float x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setFloat ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param  = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_FLOAT_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterFloat( hSTMT, parameterIndex, 
									java.sql.Types.FLOAT, x, buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

    /**
     * The double bind takes no SQL type argument; the value goes in an 8-byte buffer.
     */
    public void setDouble(int parameterIndex, double x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setDouble ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[]				buf = param.allocDataBuf(PARAM_DOUBLE_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterDouble( hSTMT, parameterIndex, x, 
											buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

	/**
	 * Bound as character data with the SQL type the driver reports for this parameter. That type
	 * is fetched before setChar checks the index, and setChar needs a non-null string.
	 */
	public void setString(int parameterIndex, String x)
							throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setString ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

		setChar(parameterIndex, ODBCOBJ.jdbcGetParamType(hSTMT, parameterIndex), 
			x);
	}

	/**
	 * Always bound as BINARY, whatever the target column; setBinary reads x.length, so x must not
	 * be null.
	 */
	public void setBytes(int parameterIndex, byte[] x)
				throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setBytes ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);
		setBinary(parameterIndex, java.sql.Types.BINARY, x);
	}


	/**
	 * The date, time and timestamp setters share the 32-byte buffer size and differ only in the
	 * native bind they call.
	 */
	public void setDate(int parameterIndex, java.sql.Date x) 
							throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setDate ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_DATE_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterDate( hSTMT, parameterIndex, x, 
										buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}
		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}


    /**
     * Same steps as setDate, bound through the time bind.
     */
    public void setTime(int parameterIndex, java.sql.Time x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setTime ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}
		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_TIME_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterTime( hSTMT, parameterIndex, x, 
										buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

    /**
     * Same steps as setDate, bound through the timestamp bind.
     */
    public void setTimestamp(int parameterIndex, Timestamp x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setTimestamp ("+parameterIndex
				+", "+x+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}
		JdbcOdbc.checkClosed(isClose);

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_TIMESTAMP_LEN);
		long[] 				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterTimestamp( hSTMT, parameterIndex, x, 
										buf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}

	/**
	 * super.close runs before the parameter pointers are released, and isClose is set last, so if
	 * either step throws, the statement stays marked open and close can be called again.
	 */
	public void close() throws java.sql.SQLException
	{
		if (!isClose)
		{
            super.close();
			freeBoundParam();
			isClose = true;
		}
		// Closing twice does nothing.
	}

	/**
	 * Resets the driver's parameter bindings and then releases every parameter's global pointers.
	 * The boundParam entries remain, so parameters can be set again without another initialize.
	 */
	public void clearParameters() throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.clearParameters");
		JdbcOdbc.checkClosed(isClose);

        try {
            ODBCOBJ.jdbcFreeStmt(hSTMT, 3);	// SQL_RESET_PARAMS
        } catch (java.sql.SQLWarning e) {
            lastWarning = e;
        }
		freeBoundParam();
    }

	/**
	 * Dispatches on targetSqlType, and x must be the class each cast names: SMALLINT takes an
	 * Integer, so a Short throws ClassCastException. DECIMAL is sent as x.toString() character
	 * data. NULL maps through getSQLType to 0, which equals Types.NULL and so passes setNull's
	 * checkType.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType,
									int scaleOrLength) throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setObject ("+parameterIndex
				+", "+x+", "+targetSqlType+", "+scaleOrLength+")"); 
		JdbcOdbc.checkClosed(isClose);

		int sqlType = 0;

		switch (targetSqlType) {
		case java.sql.Types.BINARY:		
		case java.sql.Types.LONGVARBINARY:	
			sqlType = getSQLType(targetSqlType);
			setBinary(parameterIndex, sqlType, (byte[])x);			
		    break;
		case java.sql.Types.CHAR:		
		case java.sql.Types.VARCHAR:	
		case java.sql.Types.LONGVARCHAR:
			sqlType = getSQLType(targetSqlType);
			setChar(parameterIndex, sqlType, (String)x);
			break;			
		case java.sql.Types.BIT:
			setBoolean( parameterIndex, ((Boolean)x).booleanValue() );
			break;
		case java.sql.Types.DECIMAL:	
		    setChar( parameterIndex, getSQLType(targetSqlType), x.toString() );
			break;
		case java.sql.Types.SMALLINT:
			setShort( parameterIndex, (short)((Integer)x).intValue() );
			break;
		case java.sql.Types.INTEGER:	
			setInt(parameterIndex, ((Integer)x).intValue());
			break;
		case java.sql.Types.REAL:
			setReal( parameterIndex, ((Float)x).floatValue() );
			break;
		case java.sql.Types.FLOAT:	
			setFloat(parameterIndex, ((Float)x).floatValue());
			break;
		case java.sql.Types.DOUBLE:
			setDouble( parameterIndex, ((Double)x).doubleValue() );
			break;
		case java.sql.Types.NULL:
			setNull(parameterIndex, getSQLType(targetSqlType));
			break;
		case java.sql.Types.DATE:		
			setDate(parameterIndex, (java.sql.Date)x);
			break;
		case java.sql.Types.TIME:		
			setTime(parameterIndex, (java.sql.Time)x);
			break;
		case java.sql.Types.TIMESTAMP:
			setTimestamp(parameterIndex, (java.sql.Timestamp)x);
			break;

		// Known JDBC types this driver does not bind are reported as unsupported; values outside
		// the list are reported as invalid types.
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.OTHER:		
		case java.sql.Types.JAVA_OBJECT:
		case java.sql.Types.DISTINCT:
		case java.sql.Types.STRUCT:
		case java.sql.Types.ARRAY:
		case java.sql.Types.BLOB:
		case java.sql.Types.CLOB:
		case java.sql.Types.REF:

			JdbcOdbc.JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE",
								""+targetSqlType);
			
		default:
			JdbcOdbc.JDBCError("JERR_INV_JDBC_DATA_TYPE", ""+targetSqlType);
		}	
	}

	/**
	 * Same as the four-argument form with 0 for scaleOrLength.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) 
						throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setObject ("+parameterIndex
				+", "+x+", "+targetSqlType+")"); 
		JdbcOdbc.checkClosed(isClose);

		setObject( parameterIndex, x, targetSqlType, 0);
	}

	/**
	 * Infers the type from the class of x: null binds SQL NULL, while a Long or a BigDecimal maps
	 * to OTHER and is reported as unsupported.
	 */
	public void setObject(int parameterIndex, Object x) throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setObject ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

    	setObject( parameterIndex, x, getObjectType(x), 0);
	}

	/**
	 * Defers the bytes to execute: only the stream and its length are stored now, described as
	 * CHAR data for a LONGVARCHAR parameter. The stream must stay readable until execute, and a
	 * length of Integer.MAX_VALUE makes execute read until a chunk comes back short.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x,
                               int length) throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setAsciiStream ("+parameterIndex
				+", "+length+")"); 
		JdbcOdbc.checkClosed(isClose);

		setParamAtexec( parameterIndex, x, length,
						java.sql.Types.CHAR, java.sql.Types.LONGVARCHAR);
  	}

	/**
	 * Same deferral as setAsciiStream, described as BINARY data for a LONGVARBINARY parameter.
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x,
                                int length) throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setBinaryStream ("+parameterIndex
				+", "+length+")"); 
		JdbcOdbc.checkClosed(isClose);

		setParamAtexec( parameterIndex, x, length,
						java.sql.Types.BINARY, java.sql.Types.LONGVARBINARY);
    }

	/**
	 * Streams the Blob's binary stream at execute time; its long length is narrowed to int before
	 * it is stored.
	 */
	public void setBlob(int parameterIndex, java.sql.Blob x)
						throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setBlob ("+parameterIndex+")"); 
		JdbcOdbc.checkClosed(isClose);

		setParamAtexec(parameterIndex, x.getBinaryStream(), (int)x.length(),
							java.sql.Types.BINARY, java.sql.Types.LONGVARBINARY);
    }

	/**
	 * Streams the Clob's ASCII stream as CHAR data for a LONGVARCHAR parameter; its length is
	 * narrowed to int.
	 */
	public void setClob(int parameterIndex, java.sql.Clob x)
						throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.setClob ("+parameterIndex+")"); 
		JdbcOdbc.checkClosed(isClose);

		setParamAtexec(parameterIndex, x.getAsciiStream(), (int)x.length(), 
						java.sql.Types.CHAR, java.sql.Types.LONGVARCHAR);
    }

   /**
    * Built from the prepared handle without executing; null when initialize found no result
    * columns.
    */
   public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException
    {
		JdbcOdbc.trace("PreparedStatement.getMetaData");
		JdbcOdbc.checkClosed(isClose);

		if ( hasResult ) {
			return new JdbcOdbcResultSetMetaData( ODBCOBJ, hSTMT, this);
		}	
		return null;
	}

   /**
    * Shifts x by modifyDateTimeDiff for cal and binds the result through the plain setDate.
    */
   public void setDate(int parameterIndex, java.sql.Date x, Calendar cal)
						throws java.sql.SQLException
   {
		JdbcOdbc.trace("PreparedStatement.setDate( "+parameterIndex+
							","+x+","+cal+")");
		JdbcOdbc.checkClosed(isClose);

   		setDate(parameterIndex, 
				  (java.sql.Date)modifyDateTimeDiff( x, 	
											   java.sql.Types.DATE, cal ) );
   }

   /**
    * Shifts x by modifyDateTimeDiff for cal and binds the result through the plain setTime.
    */
   public void setTime(int parameterIndex, Time x, Calendar cal)
						throws java.sql.SQLException
   {
		JdbcOdbc.trace("PreparedStatement.setTime( "+parameterIndex+
							","+x+","+cal+")");
		JdbcOdbc.checkClosed(isClose);

		setTime(parameterIndex, 
				  (java.sql.Time)modifyDateTimeDiff( x, 	
											   java.sql.Types.TIME, cal ) );
   }

   /**
    * Shifts x by modifyDateTimeDiff for cal and binds the result through the plain setTimestamp.
    */
   public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
							throws java.sql.SQLException
   {
		JdbcOdbc.trace("PreparedStatement.setTimestamp( "+parameterIndex+
							","+x+","+cal+")");
		JdbcOdbc.checkClosed(isClose);

		setTimestamp(parameterIndex, 
				  (java.sql.Timestamp)modifyDateTimeDiff( x, 	
											   java.sql.Types.TIMESTAMP, cal ) );
   }


    /**
     * Bound as its decimal string with the parameter type the driver reports. The string, decimal
     * point included, may be up to 39 characters, or 40 for a negative value; for example, -12.5
     * is 5 characters against a limit of 40.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal x)
							 throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setBigDecimal ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

		int maxDigit = 39;

		// one more character for the minus sign
		if ( x.abs() != x)	maxDigit++;
		String numStr = x.toString();
		if( numStr.length() > maxDigit )
			JdbcOdbc.JDBCError( "JERR_DEC_EXCEED_MAX_DIGIT", " : 39");
		setChar(parameterIndex, ODBCOBJ.jdbcGetParamType(hSTMT, parameterIndex), numStr);
    }

    /**
     * Always throws; setCharacterStream is the supported way to send character streams.
     */
    public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length)
							 throws java.sql.SQLException {
    	throw JdbcOdbc.JDBCError( "JERR_UNSUPPORT_OPERATION",
						"PreparedStatement.setUnicodeStream(int, InputStream, int)",null);
    }

	/**
	 * Always throws; batches are not supported by this statement.
	 */
	public void addBatch() throws java.sql.SQLException
	{
		throw JdbcOdbc.JDBCError( "JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.addBatch()",null);
	}


	/**
	 * Stores the Reader for execute, which sends it in chunks of up to 2048 chars encoded with
	 * ODBCDef.DM_UNICODE; length counts chars, not bytes.
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length)
									throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setCharacterStream (" + parameterIndex + ", " + length + ")");
		JdbcOdbc.checkClosed(isClose);
		// ODBC SQL_WCHAR, SQL_WLONGVARCHAR
		setReaderParamAtexec(parameterIndex, reader, length, -8, -10);
	}


	/**
	 * Always throws; Ref parameters are not supported.
	 */
	public void setRef(int i, java.sql.Ref x) throws java.sql.SQLException{
		throw JdbcOdbc.JDBCError( "JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.setRef(int, Ref)",null);
	}


	/**
	 * Always throws; Array parameters are not supported.
	 */
	public void setArray(int i, java.sql.Array x) throws java.sql.SQLException{
		throw JdbcOdbc.JDBCError( "JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.setArray(int, Array)",null);
	}


	/**
	 * Bound as decimal text with the parameter type the driver reports; 9000000000 becomes the
	 * string 9000000000, so values beyond the int range are passed as text.
	 */
	public void setLong(int parameterIndex, long x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setLong ("+parameterIndex
				+", "+x+")"); 
		JdbcOdbc.checkClosed(isClose);

		String numStr = Long.toString(x);
		setChar(parameterIndex, ODBCOBJ.jdbcGetParamType(hSTMT, parameterIndex), numStr);
	}
		


	/**
	 * Always throws; only the two-argument setNull is supported.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName)
			throws java.sql.SQLException
	{
		throw JdbcOdbc.JDBCError( "JERR_UNSUPPORT_OPERATION",
					"PreparedStatement.setNull(int, int, String)",null);
	}


	/**
	 * Shared by the setters that send text. The data buffer is sized to the DM_UNICODE encoding of
	 * x, so x must not be null, and closed state is left to the callers. The bind returns four
	 * pointers: a data pair and an indicator pair.
	 */
	private void setChar(int parameterIndex, int sqlType, String x)
						throws java.sql.SQLException
	{
		JdbcOdbc.trace("PrepareStatement.setChar ("+parameterIndex 
							+", "+sqlType+", "+x+")");

		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf;
		try	{
			buf		= param.allocDataBuf(x.getBytes(ODBCDef.DM_UNICODE).length);
		}
		catch (UnsupportedEncodingException e)	{
			throw new java.sql.SQLException("encoding unsupported");
		}
		long[]				indBuf = param.getIndBuf();
		long[] 				gPtr = new long[4];
		gPtr[0] = gPtr[1] = gPtr[2] = gPtr[3] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterString(hSTMT, parameterIndex,
										sqlType, x, buf, indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
		param.gIndbufPtr1 = gPtr[2];
		param.gIndbufPtr2 = gPtr[3];

	}

	/**
	 * Byte counterpart of setChar: the buffer is sized to x.length, and the data and indicator
	 * pointer pairs are recorded the same way.
	 */
	private void setBinary(int parameterIndex, int sqlType,	byte[] x)
						throws java.sql.SQLException
	{
		JdbcOdbc.trace("PrepareStatement.setChar ("+parameterIndex 
							+", "+sqlType+", "+x+")");

		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(x.length);
		long[]				indBuf = param.getIndBuf();
		long[] 				gPtr = new long[4];
		gPtr[0] = gPtr[1] = gPtr[2] = gPtr[3] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterBinary( hSTMT, parameterIndex,
										sqlType, x, buf, indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
		param.gIndbufPtr1 = gPtr[2];
		param.gIndbufPtr2 = gPtr[3];

	}

	/**
	 * Reached only from setObject with REAL; binds the float as REAL in a 4-byte buffer.
	 */
	private void setReal(int parameterIndex, float x) throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setReal ("+parameterIndex
				+", "+x+")"); 

		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(PARAM_REAL_LEN);
		long[]				gPtr = new long[2];
		gPtr[0] = gPtr[1] = 0;
		// free previous global buffer
		freeGlobalVar(param);
			
		try	{
			ODBCOBJ.jdbcBindInParameterFloat( hSTMT, parameterIndex, 
							java.sql.Types.REAL, x, buf, gPtr);
		}
		catch (java.sql.SQLWarning e)	{
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
	}


	/**
	 * Releases a parameter's data and indicator pointer pairs, each only when its first pointer is
	 * nonzero, and zeroes them so a second call does nothing.
	 */
	protected void freeGlobalVar(JdbcOdbcBoundParam param) throws java.sql.SQLException {
		if ( param.gDatabufPtr1 != 0 )	{
			ODBCOBJ.jdbcReleaseGlobalPtr(param.gDatabufPtr1, param.gDatabufPtr2);
			param.gDatabufPtr2 = param.gDatabufPtr1 = 0;
		}

		if ( param.gIndbufPtr1 != 0 )	{
			ODBCOBJ.jdbcReleaseGlobalPtr(param.gIndbufPtr1, param.gIndbufPtr2);
			param.gIndbufPtr2 = param.gIndbufPtr1 = 0;
		}
	}


	/**
	 * Releases the pointers of every parameter; the null check covers statements initialized with
	 * no parameters.
	 */
	protected void freeBoundParam() throws java.sql.SQLException	{
		for ( int i=0; boundParam != null && i < boundParam.length; i++)
			freeGlobalVar(boundParam[i]);
	}

	
	/**
	 * Marks the parameter as a Reader stream (type 2) with its declared char length, then hands
	 * the 4-byte buffer and indicator to the native at-exec bind. The Reader is not read here;
	 * execute reads it when the driver asks for this parameter.
	 */
	private void setReaderParamAtexec(int parameterIndex, java.io.Reader reader, int length,
									 int cType, int sqlType)
										throws java.sql.SQLException
	{
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(4);
		long[]				indBuf = param.getIndBuf();
		long[] 				gPtr = new long[4];
		gPtr[0] = gPtr[1] = gPtr[2] = gPtr[3] = 0;

		// The stream source is recorded before the bind; an InputStream left from an earlier
		// setParamAtexec is not cleared, because streamType alone decides what execute reads.
		param.setInputStreamLen(length);
		param.setStreamType(2);	// Reader
		param.setReader(reader);
		
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterAtexec(hSTMT, parameterIndex,
											  cType, sqlType, buf, indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
		param.gIndbufPtr1 = gPtr[2];
		param.gIndbufPtr2 = gPtr[3];
	}

	
	/**
	 * InputStream counterpart of setReaderParamAtexec, using stream type 1; cType and sqlType
	 * describe the bytes to the driver, for example CHAR into LONGVARCHAR for setAsciiStream.
	 */
	private void setParamAtexec(int parameterIndex, java.io.InputStream x, int length,
		int cType, int sqlType)
		throws java.sql.SQLException
	{
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(4);
		long[]				indBuf = param.getIndBuf();
		long[] 				gPtr = new long[4];
		gPtr[0] = gPtr[1] = gPtr[2] = gPtr[3] = 0;
		param.setInputStream(x);
		param.setInputStreamLen(length);
		param.setStreamType(1);	// InputStream
		// free previous global buffer
		freeGlobalVar(param);
			
		try {
			ODBCOBJ.jdbcBindInParameterAtexec(hSTMT, parameterIndex,
											  cType, sqlType, buf, indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
		param.gIndbufPtr1 = gPtr[2];
		param.gIndbufPtr2 = gPtr[3];
	}

	/**
	 * Maps the class of obj to a JDBC type for setObject; classes not listed, such as Long or
	 * Short, give OTHER.
	 */
	private int getObjectType( Object obj) {
		if (obj == null )	return java.sql.Types.NULL;
		if (obj instanceof String)	return java.sql.Types.CHAR;
		if (obj instanceof byte[]) return java.sql.Types.BINARY;
		if (obj instanceof Integer) return java.sql.Types.INTEGER;
		if (obj instanceof Boolean)	return java.sql.Types.BIT;
		if (obj instanceof Float)	return java.sql.Types.FLOAT;
		if (obj instanceof Double)	return java.sql.Types.DOUBLE;
		if (obj instanceof java.sql.Date) return java.sql.Types.DATE;
		if (obj instanceof java.sql.Time)	return java.sql.Types.TIME;
		if (obj instanceof java.sql.Timestamp) return java.sql.Types.TIMESTAMP;
		return java.sql.Types.OTHER;
	}
	
	/**
	 * Accepts sixteen listed types; other known JDBC types are reported as unsupported, and any
	 * other value as an invalid type.
	 */
	protected void checkType (int type) throws java.sql.SQLException {
		switch( type )
		{
		case java.sql.Types.BIT:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BINARY:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.NULL:
		case java.sql.Types.CHAR:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.OTHER:
		case java.sql.Types.JAVA_OBJECT:
		case java.sql.Types.DISTINCT:
		case java.sql.Types.STRUCT:
		case java.sql.Types.ARRAY:
		case java.sql.Types.BLOB:
		case java.sql.Types.CLOB:
		case java.sql.Types.REF:
  			JdbcOdbc.JDBCError("JERR_DRIVER_NOT_SUPPORT_SQL_TYPE", 
								""+type);
		default:
			JdbcOdbc.JDBCError("JERR_INV_JDBC_DATA_TYPE", ""+type);
		}
	}

	/**
	 * Binds the parameter to a default value through the native default bind with the given
	 * sqlType, recording the data and indicator pointer pairs as setChar does.
	 */
	public void setDefault(int parameterIndex, int sqlType)
					throws java.sql.SQLException
	{
		JdbcOdbc.trace("PreparedStatement.setDefault ("+parameterIndex
						+", "+sqlType+")"); 
		if (parameterIndex <= 0 || parameterIndex > nParam) {
			JdbcOdbc.JDBCError("JERR_INV_PARAM_NUM", " 1 ~ "+nParam);
		}

		JdbcOdbcBoundParam	param = boundParam[parameterIndex - 1];
		byte[] 				buf = param.allocDataBuf(4);
		long[]				indBuf = param.getIndBuf();
		long[] 				gPtr = new long[4];
		gPtr[0] = gPtr[1] = gPtr[2] = gPtr[3] = 0;

		// freePrevious global buffer
		freeGlobalVar(param);

		try {
			ODBCOBJ.jdbcBindInParameterDefault( hSTMT, parameterIndex, 
									sqlType, buf, indBuf, gPtr);
		}
		catch (java.sql.SQLWarning e) {
			lastWarning = e;
		}

		param.gDatabufPtr1 = gPtr[0];
		param.gDatabufPtr2 = gPtr[1];
		param.gIndbufPtr1 = gPtr[2];
		param.gIndbufPtr2 = gPtr[3];
	}


	/**
	 * Normalizes a JDBC type for binding: BIT becomes SMALLINT, the other listed types map to
	 * themselves, and anything else gives 0, which equals Types.NULL.
	 */
	private int getSQLType(int	type) {
		int	rslt = 0;

		switch(type) {
		case java.sql.Types.BIT:
		case java.sql.Types.SMALLINT:
			rslt = java.sql.Types.SMALLINT;	break;
		case java.sql.Types.LONGVARBINARY:
			rslt = java.sql.Types.LONGVARBINARY;	break;
		case java.sql.Types.BINARY:
			rslt = java.sql.Types.BINARY;	break;
		case java.sql.Types.LONGVARCHAR:
			rslt = java.sql.Types.LONGVARCHAR;	break;
		case java.sql.Types.CHAR:
			rslt = java.sql.Types.CHAR;		break;
		case java.sql.Types.DECIMAL:
			rslt = java.sql.Types.DECIMAL;	break;
		case java.sql.Types.INTEGER:
			rslt = java.sql.Types.INTEGER;	break;
		case java.sql.Types.FLOAT:
			rslt = java.sql.Types.FLOAT;	break;
		case java.sql.Types.REAL:
			rslt = java.sql.Types.REAL;		break;
		case java.sql.Types.DOUBLE:
			rslt = java.sql.Types.DOUBLE;	break;
		case java.sql.Types.VARCHAR:
			rslt = java.sql.Types.VARCHAR;	break;
		case java.sql.Types.DATE:
			rslt = java.sql.Types.DATE;		break;
		case java.sql.Types.TIME:
			rslt = java.sql.Types.TIME;		break;
		case java.sql.Types.TIMESTAMP:
			rslt = java.sql.Types.TIMESTAMP;break;
		}
		return rslt;
	}
}
