/*
 * Implements a JDBC result set over an ODBC statement handle, turning column data fetched through
 * odbcApi into Java values and sending row changes back. Each read maps the JDBC column index to
 * an ODBC column with statement.mapColumn, sizes the value with a getMax*Len probe, and fetches it
 * as text, a number or a stream. Update methods only record a value and an ODBC type in the
 * column's bindCol entry. updateRow or insertRow then binds every column with bindColumn, runs the
 * positioned update or bulk add, sends stream values with putData, and frees the native buffers.
 * The cursor-moving methods call resetBindCol so pending values never carry over to another row,
 * and close() closes every stream handed out before releasing the cursor or statement.
 */
package dbmaster.sql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Stack;

// JDBC to ODBC Bridge JDBC 的结果集

// 结果集完成，将数据集的数据从 ODBC 传到 JDBC
public class JdbcOdbcResultSet extends JdbcExResultSet implements ResultSet
{
    /**
     * Opens the set with no current row, so rsStatus and orgStatus start at 3. bDropFlag makes
     * close() close the whole statement rather than only its cursor. odbcApi, statement and hstmt
     * are stored before getColCount runs, because getColCount reads both the statement's column
     * map and the handle.
     */
    public JdbcOdbcResultSet ( JdbcOdbcAPI odbcapi, JdbcOdbcStatement stmt, long hstmt, boolean bDropFlag) throws SQLException
    {
        JdbcOdbc.trace ( "new ResultSet" );
        this.odbcApi = odbcapi;
        this.statement = stmt;
        this.hstmt = hstmt;
        this.lastWarning = null;
        this.rsStatus = 3;
        this.orgStatus = 3;
        this.lastColumnNull = false;
        this.rsClose = false;
        this.dropFlag = bDropFlag;
        // The column count sizes both bind arrays, and each column gets its own JdbcOdbcBindCol in
        // insertCol and in updateCol. The insert row and the current row therefore keep separate
        // pending values and separate cached column types.
        this.numResultCols = getColCount ();
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for ( int r=0; r<numResultCols ; r++ )
        	insertCol[r] = new JdbcOdbcBindCol ();
 
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for ( int r=0; r<numResultCols ; r++ )
        	updateCol[r] = new JdbcOdbcBindCol ();
 
        // Updates start against the current row; moveToInsertRow switches bindCol to insertCol and
        // moveToCurrentRow switches it back.
        bindCol = updateCol;
        this.cursorPos = 0;
        // -1 means the cursor type has not been read yet; getCursorType fills it on first use and
        // keeps it.
        myCursorType = -1;
        insertFlag = false;
        // Every stream handed out by the stream getters is pushed here so close() can close it.
        openStreams = new Stack ();
        fetchSize = stmt.fetchSize;
    }
    
    /**
     * Same setup as the other constructor, but the set starts with status 0, and dropFlag is
     * false, so close() closes only the cursor.
     */
    public JdbcOdbcResultSet ( JdbcOdbcAPI odbcapi, JdbcOdbcStatement stmt, long hstmt) throws SQLException
    {
        JdbcOdbc.trace ( "new ResultSet" );
        this.odbcApi = odbcapi;
        this.statement = stmt;
        this.hstmt = hstmt;
        this.lastWarning = null;
        this.rsStatus = 0;
        this.orgStatus = 0;
        this.lastColumnNull = false;
        this.rsClose = false;
        this.dropFlag = false;
        this.numResultCols = getColCount ();
        updateCol = new JdbcOdbcBindCol[numResultCols];
        for ( int r=0; r<numResultCols ; r++ )
        		updateCol[r] = new JdbcOdbcBindCol ();
        insertCol = new JdbcOdbcBindCol[numResultCols];
        for ( int r=0; r<numResultCols ; r++ )
        		insertCol[r] = new JdbcOdbcBindCol ();
        bindCol = updateCol;
        this.cursorPos = 0;
        myCursorType = -1;
        insertFlag = false;
        openStreams = new Stack ();
        fetchSize = stmt.fetchSize;
    }
    
    /**
     * Moves to row number row with an absolute scroll fetch. A fetch that finds no row leaves the
     * set after the last row (cursorPos -1, status 3) and returns false. A warning still counts as
     * a row: status becomes 6, and the check before the return keeps that 6 instead of resetting
     * it to 0.
     */
    public boolean absolute(int row) throws SQLException
	{
    	final int DM_FETCH_ABSOLUTE = 5;
    	
        JdbcOdbc.trace ( "ResultSet.absolute(" + row +")" );
		JdbcOdbc.checkClosed ( this.rsClose );
        this.lastWarning = null;
		
		int cursorType = getCursorType ();
		// Scrolling is refused for forward-only cursors through JDBCError before the handle is
		// touched.
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.absolute(" + cursorType + ")" );
		// Pending update values belong to the row being left, so they are dropped before the
		// cursor moves.
		resetBindCol ();
		try{
		      if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_ABSOLUTE, row ) )
		      {
			     this.cursorPos = -1;
			     this.rsStatus = 3;
    			 return false;
		      }
		}catch ( SQLWarning wrn ) {
		    this.lastWarning = wrn;
		    this.rsStatus = 6;
		}catch ( SQLException se ) {
		    // After a failed fetch the position is unknown, so status 5 and cursorPos -1 are set
		    // before the exception is rethrown.
		    this.rsStatus = 5;
		    this.cursorPos = -1;
		    throw se;
		}
		// cursorPos 1 marks that the cursor is on a row; updateRow passes it as the row number in
		// the rowset.
		this.cursorPos = 1;
		if ( this.rsStatus != 6 )
			this.rsStatus = 0;
		
		return true;
	}
	
	/**
	 * Reaches the after-last position in two steps: fetch the last row, then fetch one row
	 * further. An empty set fails the first step, and the second step normally finds nothing. Both
	 * cases leave cursorPos at -1 with status 3, the state isAfterLast reads.
	 */
	public void afterLast() throws SQLException
	{
    	final int DM_FETCH_LAST = 3;
    	final int DM_FETCH_NEXT = 1;
    	JdbcOdbc.trace ( "ResultSet.afterLast()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		this.lastWarning = null;
		
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.afterLast(" + cursorType + ")" );
		resetBindCol ();
		if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_LAST, 0L ) )
		{
		    this.cursorPos = -1;
		    this.rsStatus = 3;
		}else {
		    try{
			    // The usual outcome here is false, since no row follows the last one.
			    if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_NEXT, 1L ) )
			    {
				    this.cursorPos = -1;
				    this.rsStatus = 3;
			    }
		    }catch ( SQLWarning wrn ) {
			    this.lastWarning = wrn;
			    this.rsStatus = 6;
		    }catch ( SQLException se ) {
			    this.rsStatus = 5;
			    throw se;
		    }
		}
	}
	
	/**
	 * Reaches the before-first position by fetching the first row and then scrolling one row back.
	 * A failed first fetch (an empty set) and the normally failing step back both set cursorPos 0
	 * and status 3, the state isBeforeFirst tests.
	 */
	public void beforeFirst() throws SQLException
	{
    	final int DM_FETCH_FIRST = 2;
    	final int DM_FETCH_RELATIVE = 6;
    	
        JdbcOdbc.trace ( "ResultSet.beforeFirst()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		this.lastWarning = null;

		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.beforeFirst(" + cursorType + ")" );
		resetBindCol ();
		if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_FIRST, 0L ) )
		{
		    this.cursorPos = 0;
	    	this.rsStatus = 3;
		}else {
		    try{
			    if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_RELATIVE, -1 ) )
			    {
			    	this.cursorPos = 0;
				    this.rsStatus = 3;
			    }
		    }catch ( SQLWarning wrn ) {
			    this.lastWarning = wrn;
			    this.rsStatus = 6;
		    }catch ( SQLException se ) {
			    this.rsStatus = 5;
			    throw se;
		    }
		}
	}

    /**
     * Discards pending update values by resetting every column of bindCol to the unchanged type
     * 99, so a later updateRow binds all of them as ignored.
     */
    public void cancelRowUpdates() throws SQLException
    {
    	JdbcOdbc.trace ( "ResultSet.cancelRowUpdates()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		this.lastWarning = null;
		
		resetBindCol ();
    }

    public void clearWarnings() throws SQLException
    {
    	JdbcOdbc.trace("ResultSet.clearWarnings()");
    	this.lastWarning = null;
    }
    
    /**
     * Closes each stream still open from the getters. Then, unless odbcApi.fgDBrollback is set, it
     * closes either the owning statement (when dropFlag is set) or only its cursor, and sets hstmt
     * to 0 once the handle is released. rsClose is the flag checkClosed tests in the other
     * methods.
     */
    public void close() throws SQLException
    {
    	JdbcOdbc.trace( "ResultSet.close()" );
    	
    	// A second close does nothing.
    	if ( this.rsClose )
    		return;
    	
        this.lastWarning = null;
        this.lastColumnNull = false;
        // Streams are popped and closed newest first until the stack is empty.
        while ( !openStreams.empty() )
	       ( (JdbcOdbcInputStream)openStreams.pop() ).close();
	               
        // When fgDBrollback is set, or no handle is held, the handle is left as it is and only the
        // closed flag is set.
        if ( odbcApi != null && hstmt != 0L && !odbcApi.fgDBrollback )
        {
	       if ( dropFlag )
	           statement.close();
        	else
	           odbcApi.jdbcCloseCursor ( hstmt );
	       hstmt = 0L;
        }
        
        this.rsClose = true;
    }
    
	/**
	 * Deletes the current row through a positioned delete of row 1 in the rowset. It needs a
	 * current row (cursorPos above 0) that is not already marked deleted (status 1). A warning is
	 * kept, and the status still becomes 1, which rowDeleted then reports.
	 */
	public void deleteRow() throws SQLException
	{
    	final int SQL_DELETE = 3;
    	
        JdbcOdbc.trace("ResultSet.deleteRow()");
        JdbcOdbc.checkClosed ( this.rsClose );

        if ( cursorPos <= 0 )
            JdbcOdbc.JDBCError ( "JERR_CURSOR_POS_INCORRECT","ResultSet.deleteRow()" );
        if ( rsStatus == 1 )
            JdbcOdbc.JDBCError ( "JERR_ROW_HAS_DELETED","ResultSet.deleteRow()" );

        this.lastWarning = null;
        try{
			odbcApi.jdbcSetPos ( hstmt, 1, SQL_DELETE);
        }catch ( SQLWarning wrn ) {
        	this.lastWarning = wrn;
        }catch ( SQLException se ) {
        	this.rsStatus = 5;
			throw se;
		}
		this.rsStatus = 1;
	}
	
	/**
	 * Moves to the first row. An empty set gives cursorPos -1, status 3 and false. Otherwise
	 * cursorPos becomes 1 and the status 0, or 6 after a warning.
	 */
	public boolean first() throws SQLException
	{
    	final int DM_FETCH_FIRST = 2;
    	
        JdbcOdbc.trace("ResultSet.first()");
        JdbcOdbc.checkClosed ( this.rsClose );
        this.lastWarning = null;
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.first(" + cursorType + ")" );
		resetBindCol ();
		try {
		    if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_FIRST, 0L ) )
		    {
			    cursorPos = -1;
			    rsStatus = 3;
			    return false;
		    }
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
			this.rsStatus = 6;
		}catch ( SQLException e) {
			this.rsStatus = 5;
			throw e;
		}
		this.cursorPos = 1;
		if ( this.rsStatus != 6 )
			rsStatus = 0;
		return true;
	}
	
    public Array getArray ( int columnIndex ) throws SQLException
 	{
        JdbcOdbc.trace("ResultSet.getArray(" + columnIndex +")");
        JdbcOdbc.checkClosed ( this.rsClose );
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + columnIndex + ")", null );
	}
	
	public Array getArray ( String columnName ) throws SQLException
	{
        JdbcOdbc.trace("ResultSet.getArray(" + columnName +")");
        JdbcOdbc.checkClosed ( this.rsClose );
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getArray(" + columnName + ")", null );
	}
	
	/**
	 * Returns the column as a stream of narrow-character bytes. getMaxCharLen gives the length,
	 * with -1 meaning SQL NULL, and createInputStream reads that many bytes with C type 1. The
	 * JdbcOdbcInputStream is pushed on openStreams before the read, so close() closes it even when
	 * the read throws. A null result from the read is also reported as NULL through wasNull.
	 */
	public InputStream getAsciiStream ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getAsciiStream(" + columnIndex + ")");
        JdbcOdbc.checkClosed ( this.rsClose );
              
        // Column indexes are 1-based JDBC numbers; mapColumn turns a valid one into the ODBC
        // column number used in the handle calls.
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getAsciiStream(" + columnIndex + ")" );
        int mapCol = statement.mapColumn (columnIndex);
        
        this.lastWarning = null;
        this.lastColumnNull = false;
        int maxSize = (int)getMaxCharLen ( mapCol );
        if ( maxSize == -1 )	// SQL_NULL_DATA
        {
            lastColumnNull = true;
            return null;
        }
        
        ByteArrayInputStream inputInStream = null;
        JdbcOdbcInputStream inputJStream = new JdbcOdbcInputStream ( this.odbcApi );
        openStreams.push ( inputJStream );
        
        try {
            inputInStream = inputJStream.createInputStream ( hstmt, maxSize, mapCol, 1 );	// SQL_C_CHAR
        }catch ( SQLWarning wrn){
            this.lastWarning = wrn;
        }
        if ( inputInStream == null )
            lastColumnNull = true;
     
        return inputInStream;
	}
	
	public InputStream getAsciiStream ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getAsciiStream(" + columnName + ")" );
		
		int idx = findColumn ( columnName );
		return getAsciiStream ( idx );
	}

	/**
	 * Fetches the value as a string of up to 84 characters and parses it with the BigDecimal
	 * string constructor. A NULL column sets wasNull and yields a BigDecimal of zero instead of
	 * null.
	 */
	public BigDecimal getBigDecimal ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getBigDecimal(" + columnIndex + ")");       
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.getBigDecimal(" + columnIndex +")");
		int mapCol = statement.mapColumn(columnIndex);

		this.lastWarning = null;
		this.lastColumnNull = false;
		String dataInString = getDataInString(mapCol, 84);
	
		BigDecimal decimal = null;
		if ( dataInString != null )
			decimal = new BigDecimal(dataInString);
		else
			decimal = new BigDecimal("0");         
		return decimal;
	}

	/**
	 * setScale with no rounding mode throws ArithmeticException when digits would be lost: 1.25
	 * with scale 1 throws, while 1.2 with scale 3 gives 1.200.
	 */
	public BigDecimal getBigDecimal ( int columnIndex, int scale ) throws SQLException
	{
    	JdbcOdbc.trace ( "ResultSet.getBigDecimal(" + columnIndex + "," + scale +")" );
    	return getBigDecimal ( columnIndex ).setScale ( scale );
	}

	public BigDecimal getBigDecimal ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBigDecimal(" + columnName + ")" );
		int idx = findColumn ( columnName );
		return getBigDecimal (idx);
	}
	
	public BigDecimal getBigDecimal ( String columnName, int scale ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBigDecimal(" + columnName + "," + scale +")" );
		int idx = findColumn ( columnName );
		return getBigDecimal ( idx ).setScale ( scale );
	}
	
	/**
	 * Works like getAsciiStream, but the length comes from getMaxBinaryLen and the bytes are read
	 * with C type -2, so they arrive as raw binary.
	 */
	public InputStream getBinaryStream ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getBinaryStream(" + columnIndex + ")");
        JdbcOdbc.checkClosed ( this.rsClose );
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getBinaryStream(" + columnIndex + ")" );
        
        int mapCol = statement.mapColumn ( columnIndex );
        this.lastWarning = null;
        this.lastColumnNull = false;
        int maxSize = (int)getMaxBinaryLen ( mapCol );
        if ( maxSize == -1 )	// 空
        {
            lastColumnNull = true;
            return null;
        }
       
        ByteArrayInputStream inputBStream = null;
        JdbcOdbcInputStream inputJBStream = new JdbcOdbcInputStream ( this.odbcApi );
        openStreams.push ( inputJBStream );
      
        try {
            inputBStream = inputJBStream.createInputStream ( hstmt, maxSize, mapCol, -2 );	// SQL_C_BINARY
        }catch ( SQLWarning wrn ) {
            this.lastWarning = wrn;
        }
        if ( inputBStream == null )
            lastColumnNull = true;
       
        return inputBStream;
	}

	public InputStream getBinaryStream ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBinaryStream(" + columnName + ")" );
		
		int idx = findColumn ( columnName );
		return getBinaryStream ( idx );
	}

	/**
	 * Only long binary, long character, long wide character and type 301 columns pass isBlobType.
	 * The JdbcOdbcBlob keeps the handle and column, is registered with the connection through
	 * registerBB, and its own isNull decides what wasNull reports.
	 */
	public Blob getBlob(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBlob(" + columnIndex + ")" );
        JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getBlob(" + columnIndex + ")" );
		// 不支持
        if ( !isBlobType ( statement.mapColumn ( columnIndex ) ) )
			JdbcOdbc.JDBCError ( "JERR_CANNOT_GET_BLOB", "ResultSet.getBlob(int)" );
		
		JdbcOdbcConnection jdbcOdbcconnection = (JdbcOdbcConnection)statement.getConnection ();
		JdbcOdbcBlob jdbcResultColumnBlob = new JdbcOdbcBlob ( odbcApi, jdbcOdbcconnection, hstmt, columnIndex );   
		jdbcOdbcconnection.registerBB ( jdbcResultColumnBlob );
	
		lastColumnNull = jdbcResultColumnBlob.isNull ();
		return jdbcResultColumnBlob;
	}

	public Blob getBlob(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBlob(" + columnName + ")" );
		int idx = findColumn ( columnName );
		return getBlob ( idx );
	}

	/**
	 * Reads the column as an int through getInt, and any non-zero value is true. A NULL column
	 * reads as 0, and so as false, with wasNull set.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
        JdbcOdbc.trace("ResultSet.getBoolean(" + columnIndex + ")");
        JdbcOdbc.checkClosed ( this.rsClose );
        boolean valueBoolean = false;
        if ( columnIndex <= 0 || columnIndex > this.numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM","ResultSet.getBoolean(" + columnIndex + ")" );
		int paramCol = statement.mapColumn ( columnIndex );
      
        this.lastWarning = null;
        this.lastColumnNull = false;

        int valueInt = getInt ( paramCol );
        if ( valueInt != 0 )
            valueBoolean = true;

        return valueBoolean; 
	}

	public boolean getBoolean(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBoolean(" + columnName + ")" );
		
		int idx = findColumn ( columnName );
		return getBoolean ( idx );
	}
	
	/**
	 * Reads the column as an int and narrows it. The cast keeps the low 8 bits, so 300 becomes 44,
	 * and NULL gives 0 with wasNull set.
	 */
	public byte getByte(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getByte(" + columnIndex + ")");        
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getByte(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;
		// Read as a number, as getShort does: the binary form of a number column is the driver's own.
		return (byte)getInt ( mapCol );
	}

	public byte getByte(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getByte(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getByte ( idx );
	}
	
	/**
	 * Reads length bytes of the column in one binary fetch. The array that jdbcGetDataBinary
	 * returns replaces the preallocated buffer, and a null return marks the column NULL.
	 */
	private byte[] getBytes ( int mapCol, int length ) throws SQLException, SQLWarning
	{
		JdbcOdbc.trace("ResultSet.getBytes(" + mapCol + ", " + length +")");

		byte[] retBuffer = new byte[length];
		long adrByteRead[] = new long[1];
		try {
			retBuffer = odbcApi.jdbcGetDataBinary ( hstmt, mapCol, length, adrByteRead );		
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		if ( retBuffer == null ) 
		    lastColumnNull = true;
		return retBuffer;
	}
	
	/**
	 * getMaxByteLen sizes the read. A length of -1 is NULL and returns null, 0 returns an empty
	 * array without a fetch, and any other length is read in one call through the private
	 * getBytes.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getBytes(" + columnIndex + ")");
		JdbcOdbc.checkClosed(rsClose);
		if (columnIndex <= 0 || columnIndex > numResultCols)
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getBytes(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;		
		int maxSize = (int)getMaxByteLen ( mapCol );
		if (maxSize == -1) {	// SQL_NULL_DATA
			lastColumnNull = true;
			return null;
		}
		if (maxSize == 0)
			return new byte[0]; 
		return getBytes ( mapCol, maxSize );
	}

	public byte[] getBytes(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getBytes(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getBytes ( idx );
	}
	
	/**
	 * Reads the column as wide characters: getMaxU16Len gives the byte count, createInputStream
	 * reads those bytes with C type -8, and they are decoded into a Reader with the
	 * ODBCDef.DM_UNICODE charset. NULL, whether from the length probe or from the read, returns
	 * null with wasNull set.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getCharacterStream(" + columnIndex + ")");
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
        	JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM","ResultSet.getCharacterStream(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;
		int maxSize = (int)getMaxU16Len (mapCol);
		if ( maxSize == -1 )	// SQL_NULL_DATA
		{
		    lastColumnNull = true;
		    return null;
		}
		
    	ByteArrayInputStream inputInStream = null;
    	JdbcOdbcInputStream inputJBStream = new JdbcOdbcInputStream ( this.odbcApi );
        openStreams.push ( inputJBStream );
        
        try{
        	inputInStream = inputJBStream.createInputStream ( hstmt, maxSize, mapCol, -8 );	// SQL_C_WCHAR
        }catch ( SQLWarning wrn ) {
        	this.lastWarning = wrn;
        }
        if ( inputInStream == null )
        {
        	lastColumnNull = true;
        	return null;
        }
        
        Reader reader;
        try{
            reader = new InputStreamReader ( inputInStream, ODBCDef.DM_UNICODE );
        }catch ( UnsupportedEncodingException e ) {
            throw new SQLException ( "encoding unsupported" );
        }
        
        return reader;       
	}
	
	public Reader getCharacterStream(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getCharacterStream(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getCharacterStream ( idx );
	}

    /**
     * Builds a JdbcOdbcClob over the handle and column and registers it with the connection
     * through registerCB. wasNull follows the Clob's isNull. Only a column whose type isBlobType
     * accepts gets a Clob; any other column goes to JDBCError.
     */
    public Clob getClob ( int columnIndex ) throws SQLException {
        JdbcOdbc.trace ( "ResultSet.getClob(" + columnIndex + ")" );
        
        JdbcOdbc.checkClosed ( this.rsClose );
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getClob(" + columnIndex + ")" );
        
        statement.mapColumn ( columnIndex );
        if ( !isBlobType ( columnIndex ) )
            JdbcOdbc.JDBCError ( "JERR_CANNOT_GET_BLOB", "ResultSet.getClob()" );
        
       	JdbcOdbcConnection connection = (JdbcOdbcConnection)statement.getConnection ();       	              
        JdbcOdbcClob jdbcResultColumnClob = new JdbcOdbcClob ( odbcApi, connection, hstmt, columnIndex );
        connection.registerCB ( jdbcResultColumnClob );                
        this.lastColumnNull = jdbcResultColumnClob.isNull ();

        return jdbcResultColumnClob;
    }

	public Clob getClob(String columnName) throws SQLException
    {
    	JdbcOdbc.trace("ResultSet.getClob(" + columnName + ")");
        int idx = findColumn ( columnName );
        return getClob ( idx );
    }

	/**
	 * Reads concurrency attribute 7 of the statement and maps it: 1 becomes read-only, and 2, 4 or
	 * 8 become updatable. Any other value goes to JDBCError, including the 0 that remains when the
	 * read ends in a warning.
	 */
	public int getConcurrency() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getConcurrency()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		int concurrency = 0;

		this.lastWarning = null;
		try{
			concurrency = odbcApi.jdbcGetStmtAttrInt(hstmt, 7 );	// SQL_ATTR_CONCURRENCY
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		switch ( concurrency ) { 
			case 1:
				concurrency = ResultSet.CONCUR_READ_ONLY;
				break;		
			case 2:
			case 4:
			case 8:
				concurrency = ResultSet.CONCUR_UPDATABLE;
				break;
			default:
				JdbcOdbc.JDBCError ( "JERR_INTERNAL_ERROR", "ResultSet.getConcurrency()" );
				break;
		}
		return concurrency;	
	}

	public String getCursorName() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getCursorName()");
		JdbcOdbc.checkClosed(rsClose);
		String s = "";

		this.lastWarning = null;

		try{
			s = odbcApi.jdbcGetCursorName ( hstmt );
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		return s.trim();
	}
	
	/**
	 * Fetches the value as text and parses it. For a TIMESTAMP column the text is parsed as a
	 * Timestamp, and the Date is built from its milliseconds, so the time of day stays inside the
	 * value. Text from any other column must have the form Date.valueOf accepts, or
	 * IllegalArgumentException is thrown.
	 */
	public Date getDate(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getDate(" + columnIndex +")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getDate(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;   
       
		String getDataReturn = null;
		try {
			getDataReturn = odbcApi.jdbcGetDataStringDate ( hstmt, mapCol );
	    }catch ( SQLWarning wrn ) {
		  	this.lastWarning = wrn;
		}
	    if ( getDataReturn == null ) {
		   this.lastColumnNull = true;
		   return null;
	    }
	    if ( getColumnType ( columnIndex ) == Types.TIMESTAMP ) {
	       	return new java.sql.Date ( java.sql.Timestamp.valueOf ( getDataReturn ).getTime () );
	    } else
		   return Date.valueOf ( getDataReturn );
	}
	
	public Date getDate ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getDate(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getDate ( idx );
	}
	
	public Date getDate ( String columnName, Calendar cal ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getDate(" + columnName +"," + cal + ")" );
		
		int idx = findColumn ( columnName );
		return getDate ( idx, cal );
	}
	
	public Date getDate(int columnIndex, Calendar cal) throws SQLException 
	{
		JdbcOdbc.trace ( "ResultSet.getDate(" + columnIndex + "," + cal + ")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		
		return (Date)restoreDateTimeDiff ( getDate ( columnIndex ), Types.DATE, cal );
	}
	
	/**
	 * Fetches the value as a double. jdbcGetDataDouble reports a length through adrLenOut, and a
	 * length of 0 is taken as SQL NULL, which leaves 0.0 and sets wasNull.
	 */
	public double getDouble ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getDouble(" + columnIndex + ")");
		JdbcOdbc.checkClosed (rsClose);
		if ( columnIndex <= 0 || columnIndex > numResultCols )                       
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM","ResultSet.getDouble(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );

		this.lastWarning = null;
		this.lastColumnNull = false;
		double dataBuffer = 0.0D;
		long adrLenOut[] = new long[1];
		try{
			dataBuffer = odbcApi.jdbcGetDataDouble ( hstmt, mapCol, adrLenOut );
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		if(adrLenOut[0] == 0) lastColumnNull = true;
	        
		return dataBuffer;
	}

    public double getDouble(String columnName) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getDouble(" + columnName +")");	
		int idx = findColumn ( columnName );
		return getDouble ( idx );
	}

	/**
	 * The direction is fixed, because setFetchDirection stores nothing; FETCH_FORWARD is returned
	 * every time.
	 */
	public int getFetchDirection() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getFetchDirection()");
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;

        return ResultSet.FETCH_FORWARD;
	}

	/**
	 * Returns the size copied from the statement at construction or set by setFetchSize. The value
	 * is only stored here; no other method in this class reads it.
	 */
	public int getFetchSize() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getFetchSize()");
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;

        return fetchSize;
	}

	/**
	 * Reads the value as a double through getDataInDouble and narrows it to float, so precision
	 * past about seven significant digits is lost. NULL gives 0.0 with wasNull set.
	 */
	public float getFloat ( int columnIndex ) throws SQLException
	{
	    float dataFloat = 0.0F;	    
		JdbcOdbc.trace("ResultSet.getFloat(" + columnIndex + ")");
		JdbcOdbc.checkClosed (rsClose);
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.getFloat(" + columnIndex + ")");
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;
		Double dataDouble = getDataInDouble ( mapCol );
		if ( dataDouble != null )
			dataFloat = dataDouble.floatValue ();

		return dataFloat;
	}

	public float getFloat ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getFloat(" + columnName + ")");
		int idx = findColumn ( columnName );
		return getFloat ( idx );
	}

	/**
	 * Reads the column with jdbcGetDataInt through getDataInInteger; a NULL column gives 0 with
	 * wasNull set.
	 */
	public int getInt ( int columnIndex ) throws SQLException
	{
		int dataInt = 0;
		JdbcOdbc.trace ( "ResultSet.getInt(" + columnIndex +")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getInt(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
	       
		this.lastWarning = null;
		this.lastColumnNull = false;
		Integer integer = getDataInInteger ( mapCol );
		if ( integer != null )
			dataInt = integer.intValue ();
		
		return dataInt;
	}
	
	public int getInt ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getInt(" + columnName +")");
		
		int idx = findColumn ( columnName );		    
		return getInt ( idx );
	}

	/**
	 * Reads the column as text of up to 42 characters, so values past the int range are kept. Any
	 * fractional part is then cut at the first '.', so "123.45" becomes 123. A NULL column gives
	 * 0.
	 */
	public long getLong ( int columnIndex ) throws SQLException
	{
	    long dataLong = 0L;
		JdbcOdbc.trace ( "ResultSet.getLong(" + columnIndex + ")" );
		JdbcOdbc.checkClosed(rsClose);
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getLong(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;
		String dataInString = getDataInString ( mapCol, 42 );
		if ( dataInString != null ) {
		    int k = dataInString.indexOf ( "." );
		    if(k > 0)
			dataInString = dataInString.substring ( 0, k );
		    dataLong = Long.parseLong(dataInString);
		}
		  
		return dataLong;		    
	}

	public long getLong ( String columnName ) throws SQLException
	{
        JdbcOdbc.trace("ResultSet.getLong(" + columnName +")");
		int idx = findColumn ( columnName );		    
		return getLong ( idx );
	}

	/**
	 * Each call builds a new JdbcOdbcResultSetMetaData over the same handle and statement.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getMetaData()" );
		JdbcOdbc.checkClosed ( this.rsClose );
	
		return new JdbcOdbcResultSetMetaData ( odbcApi, hstmt, statement );
	}

	/**
	 * Picks the getter from the ODBC type that getColumnType reports. Wide and narrow character
	 * types, NUMERIC and DECIMAL come back as String; BIT as Boolean; BIGINT as Long; the binary
	 * types and 301 as byte[]; INTEGER and SMALLINT as Integer; FLOAT and REAL as Float; DOUBLE as
	 * Double; and the date and time types as their java.sql classes. Any other type, TINYINT for
	 * one, yields null.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		Object obj = null;
		JdbcOdbc.trace("ResultSet.getObject(" + columnIndex + ")");
		JdbcOdbc.checkClosed (rsClose);
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getObject(" + columnIndex + ")" );
		int mapCol = statement.mapColumn(columnIndex); // 转为 ODBC 标识的相对位置
	
		this.lastWarning = null;
		this.lastColumnNull = false;
		
		switch ( getColumnType ( columnIndex ) ) {
		    case -10:	// SQL_WLONGVARCHAR
		    case -9:	// SQL_WVARCHAR
		    case -8:	// SQL_WCHAR
		    case Types.LONGVARCHAR:
		    case Types.CHAR:
		    case Types.NUMERIC:
		    case Types.DECIMAL:
		    case Types.VARCHAR:
		    obj = getString ( mapCol );
		break;
		    case Types.BIT:
			obj = new Boolean ( getBoolean(mapCol) );
			break;
		   case Types.BIGINT:
			obj = new Long ( getLong(mapCol) );
			break;
		    case Types.LONGVARBINARY:
                    case Types.VARBINARY:
		    case Types.BINARY:
		    case 301:
		        obj = getBytes ( mapCol );
			break;
		   case Types.INTEGER:
		   case Types.SMALLINT:
			obj = new Integer ( getInt(mapCol) );
			break;
		   case Types.FLOAT:
		   case Types.REAL:
			obj = new Float ( getFloat(mapCol) );
			break;
		   case Types.DOUBLE:
			obj = new Double ( getDouble(mapCol) );
			break;
		   case Types.DATE:
			   obj = getDate(mapCol);
			break;
		   case Types.TIME:
			obj = getTime(mapCol);
			break;
		   case Types.TIMESTAMP:
			obj = getTimestamp(mapCol);
			break;
		   default:
			break;
		}
		// wasNull reflects the getter just called, so a NULL column gives null here even where the
		// getter returned a boxed 0.
		if(wasNull())
		   obj = null;
		return obj;
	}

	public Object getObject(int columnIndex, Map map) throws SQLException
	{
            JdbcOdbc.trace ( "ResultSet.getObject(" + columnIndex + "," + map + ")" );
            JdbcOdbc.checkClosed ( rsClose );
            throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(int, Map)", null );
	}

	public Object getObject(String columnName) throws SQLException
    {
    	JdbcOdbc.trace ( "ResultSet.getObject(" + columnName +")" );
    	
    	int idx = findColumn ( columnName );
    	return getObject ( idx );
	}

	public Object getObject(String columnName, Map map) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getObject(" + columnName + "," + map + ")" );
		JdbcOdbc.checkClosed (rsClose);
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getObject(String, Map)", null );
	}

	public Ref getRef ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getRef(" + columnIndex + ")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		throw JdbcOdbc.JDBCError  ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(int)", null );
	}

	public Ref getRef ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getRef(" + columnName + ")" );
		JdbcOdbc.checkClosed ( this.rsClose );              
		throw JdbcOdbc.JDBCError  ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getRef(String)", null );      
	}

	/**
	 * Reads statement attribute 1119 as the row number; if the read ends in a warning, 0 is
	 * returned.
	 */
	public int getRow() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getRow()" );
		JdbcOdbc.checkClosed ( this.rsClose );

		this.lastWarning = null;
		int nRowNumber = 0;
		try {
			nRowNumber = odbcApi.jdbcGetStmtAttrInt(hstmt, 1119);

		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		return nRowNumber;
	}

	/**
	 * Narrows the int value. The cast keeps the low 16 bits, so 70000 becomes 4464, and NULL gives
	 * 0 with wasNull set.
	 */
	public short getShort ( int columnIndex ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getShort(" + columnIndex +")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getShort(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );
		
		this.lastWarning = null;
		this.lastColumnNull = false;
		return (short)getInt ( mapCol );
	}
	
	public short getShort ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getShort(" + columnName +")" );
		
		int idx = findColumn ( columnName );       
		return getShort ( idx );
	}
	
	public Statement getStatement() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.getStatement()");
		JdbcOdbc.checkClosed (rsClose);
		this.lastWarning = null;

		return statement;
	}
	
	/**
	 * getMaxU16Len gives the value's size in bytes of wide characters. A size of -1 is NULL and
	 * returns null, and 0 returns an empty string without a fetch. Otherwise the string is fetched
	 * in one call: a non-character column whose attribute 6 is 10 gives 20 bytes, and so a 22-byte
	 * read.
	 */
	public String getString(int columnIndex) throws SQLException
	{
        JdbcOdbc.trace("ResultSet.getString(" + columnIndex + ")");
        JdbcOdbc.checkClosed (rsClose);
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getString(" + columnIndex + ")" );
        int mapCol = statement.mapColumn ( columnIndex );
       
        this.lastWarning = null;
        this.lastColumnNull = false;
        int maxSize = (int)getMaxU16Len ( mapCol );
        if (maxSize == -1)	// SQL_NULL_DATA
        {
            lastColumnNull = true;
            return null;
        }
        
        if ( maxSize == 0 )
        	return "";
        
        maxSize += 2;	// 留出宽字符结束符
        return getDataInString ( mapCol, maxSize );
	}

	public String getString(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getString(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getString ( idx );
	}
	
	/**
	 * Follows the same path as getDate, using jdbcGetDataStringTime. For a TIMESTAMP column the
	 * text is parsed as a Timestamp, and the Time keeps all of its milliseconds, date part
	 * included. Text from other columns must suit Time.valueOf.
	 */
	public java.sql.Time getTime(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getTime(" + columnIndex +")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getTime(" + columnIndex + ")" );
        int mapCol = statement.mapColumn ( columnIndex );

        this.lastWarning = null;
        this.lastColumnNull = false;
       
        String getDataReturn = null;
        try {
            getDataReturn = odbcApi.jdbcGetDataStringTime ( hstmt, mapCol );
    	}catch ( SQLWarning wrn ) {
		  	this.lastWarning = wrn;
    	}

	    if ( getDataReturn == null ) {
		    this.lastColumnNull = true;
	           return null;
	    }	 
        if ( getColumnType(columnIndex) == Types.TIMESTAMP ) {
           	return new java.sql.Time ( java.sql.Timestamp.valueOf ( getDataReturn ).getTime () );
        } else {
		    return java.sql.Time.valueOf ( getDataReturn );
        }
	}
	
	public java.sql.Time getTime(String columnName) throws SQLException
	{
		JdbcOdbc.trace ( "getTime(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getTime ( idx );
	}

	public java.sql.Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getTime(" + columnIndex + "," + cal + ")" );
		
		return (Time)restoreDateTimeDiff ( getTime ( columnIndex ), Types.TIME, cal );
	}

    public java.sql.Time getTime(String columnName, Calendar cal) throws SQLException
	{
    	JdbcOdbc.trace ( "ResultSet.getTime(" + columnName + "," + cal + ")" );
    	
    	int idx = findColumn ( columnName );
    	return getTime ( idx, cal );
	}

	/**
	 * Fetches text with jdbcGetDataStringTimestamp and parses it according to the column type.
	 * TIME text goes through Time.valueOf, DATE text through Date.valueOf, and anything else
	 * through Timestamp.valueOf; the first two are turned into a Timestamp by their milliseconds.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getTimestamp(" + columnIndex + ")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.getTimestamp(" + columnIndex + ")" );
        int mapCol = statement.mapColumn ( columnIndex );

        this.lastWarning = null;
        this.lastColumnNull = false;
       
        String getDataReturn = null;
        try {
            getDataReturn = odbcApi.jdbcGetDataStringTimestamp ( hstmt, mapCol );
    	}catch ( SQLWarning wrn ) {
		  	this.lastWarning = wrn;
    	}

	    if ( getDataReturn == null ) {
		    this.lastColumnNull = true;
	           return null;
	    }
        int tempcoltype = getColumnType ( columnIndex );
        if ( tempcoltype == Types.TIME ) {
            return new java.sql.Timestamp ( java.sql.Time.valueOf ( getDataReturn ).getTime () );
        } else if ( tempcoltype == Types.DATE ) {
            return new java.sql.Timestamp ( java.sql.Date.valueOf ( getDataReturn ).getTime () );
        } else{
        	return java.sql.Timestamp.valueOf ( getDataReturn );
        }	
	}

	public java.sql.Timestamp getTimestamp ( String columnName ) throws SQLException
	{
		JdbcOdbc.trace ( "getTimestamp(" + columnName +")" );
		
		int idx = findColumn ( columnName );
		return getTimestamp ( idx );
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getTimestamp(" + columnIndex + "," + cal + ")" );
		return (Timestamp)restoreDateTimeDiff ( getTimestamp ( columnIndex ), Types.TIMESTAMP, cal );
	}

	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException  
	{
		JdbcOdbc.trace ( "ResultSet.getTimestamp(" + columnName + "," + cal + ")" );
	  
		int idx = findColumn ( columnName );
		return getTimestamp ( idx, cal );
	}

	/**
	 * Reads cursor-type attribute 6 and maps ODBC cursor kinds to JDBC result set types:
	 * keyset-driven and static both become scroll-insensitive, and dynamic becomes
	 * scroll-sensitive. An unlisted value, including the 0 left by a warning, is handled by the
	 * case for 0 or goes to JDBCError.
	 */
	public int getType() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getType()" );
		JdbcOdbc.checkClosed (rsClose);
		this.lastWarning = null;
		int cursordbctype = 0;
		try{
			cursordbctype = odbcApi.jdbcGetStmtAttrInt ( hstmt, 6 );	// SQL_ATTR_CURSOR_TYPE
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}
		switch ( cursordbctype ) {
		case 0:		// SQL_CURSOR_FORWARD_ONLY
			cursordbctype = ResultSet.TYPE_FORWARD_ONLY; 
			break;
		case 1:		// SQL_CURSOR_KEYSET_DRIVEN
		case 3:		// SQL_CURSOR_STATIC
			cursordbctype = ResultSet.TYPE_SCROLL_INSENSITIVE; break;
		case 2:		// SQL_CURSOR_DYNAMIC
			cursordbctype = ResultSet.TYPE_SCROLL_SENSITIVE; break;
		default:
			JdbcOdbc.JDBCError ( "JERR_INTERNAL_ERROR", "ResultSet.getType(" + cursordbctype + ")" );
			break;
		}
		return cursordbctype;
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getUnicodeStream(" + columnIndex + ")" );
		JdbcOdbc.checkClosed(rsClose);
        throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(int)", null );
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.getUnicodeStream(" + columnName + ")");
		JdbcOdbc.checkClosed(rsClose);
		   
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.getUnicodeStream(String)", null );
	}

	/**
	 * Only the latest warning is kept. Many calls clear lastWarning on entry, so a warning lasts
	 * only until the next such call.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.getWarnings()" );
		return this.lastWarning;
	}

	/**
	 * Writes the insert row. The cursor must be on the insert row (insertFlag set), scrollable,
	 * and belong to an updatable statement. bindColumn binds every column from insertCol, and the
	 * bulk add runs; when it returns true, putData sends the stream values. The status then
	 * becomes 4, which rowInserted reports, and the native buffers are freed and the columns
	 * unbound.
	 */
	public void insertRow() throws SQLException
	{
		int SQL_ADD = 4;
		JdbcOdbc.trace ( "ResultSet.insertRow()" );
		JdbcOdbc.checkClosed(rsClose);
		
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.insertRow(" + cursorType + ")" );
		// The concurrency check uses the statement's setting rather than reading the handle as
		// getConcurrency does.
		int concurType = statement.getResultSetConcurrency ();
		if ( concurType == ResultSet.CONCUR_READ_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CONCUR_READ_ONLY", "ResultSet.insertRow(" + concurType + ")" );

		if ( !insertFlag )
			JdbcOdbc.JDBCError ( "JERR_INV_INSERT_POS", "ResultSet.insertRow()" );
		
		this.lastWarning = null;
		// BIND 新行数据
		bindColumn ();
		try{
			if ( odbcApi.jdbcBulkOperations ( hstmt, SQL_ADD ) )
				putData ();
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
		}catch ( SQLException se ) {
			// Bound buffers are unbound and freed on failure too, so a failed insert does not leak
			// them and the next fetch does not write into them.
			odbcApi.jdbcFreeStmt ( hstmt, 2 );	// SQL_UNBIND
			freeBindColumns ();
			this.rsStatus = 5;		
			throw se;
		}
		this.rsStatus = 4;
		freeBindColumns ();
		try{
			odbcApi.jdbcFreeStmt ( hstmt, 2 );	// SQL_UNBIND
		}catch ( SQLWarning wrn ) {
			this.lastWarning = null;
		}
	}

	/**
	 * Relies on cursorPos alone. -1 is set when next or afterLast runs past the end, and by a
	 * failed first, last, absolute or relative fetch.
	 */
	public boolean isAfterLast() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.isAfterLast()" );
		JdbcOdbc.checkClosed(rsClose);
		   
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			throw new SQLException ( "Result set type is TYPE_FORWARD_ONLY" );	
		if ( cursorPos == -1 ) 
			return true;
		else
			return false;
	}

	/**
	 * At cursorPos 0 it probes with next(). If a row comes back, previous() steps back before it;
	 * that step fails and so restores cursorPos 0, and true is returned. An empty set returns
	 * false and leaves cursorPos at -1, after the last row. A successful probe also drops pending
	 * update values.
	 */
	public boolean isBeforeFirst() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.isBeforeFirst()");
		JdbcOdbc.checkClosed(rsClose);
    
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY ) {
			throw new SQLException("Result set type is TYPE_FORWARD_ONLY");
		}
		if ( cursorPos == 0 ) {
			if( next() )
			   previous();
			else
			   return false;
			return true;
		}else
			return false;
	}

	public boolean isFirst() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.isFirst()" );
		JdbcOdbc.checkClosed (rsClose);
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.isFirst()", null );
	}

	public boolean isLast() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.isLast()" );
		JdbcOdbc.checkClosed(rsClose);
		throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.isLast()", null );
	}

	/**
	 * Fetches the last row. An empty set gives cursorPos -1, status 3 and false; otherwise
	 * cursorPos becomes 1 and the status 0, or 6 after a warning.
	 */
	public boolean last() throws SQLException
	{
		int SQL_FETCH_LAST = 3;
		JdbcOdbc.trace("ResultSet.last()");
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;

		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.last(" + cursorType + ")" );
		resetBindCol ();
		try{
			if ( !odbcApi.jdbcFetchScroll ( hstmt, SQL_FETCH_LAST, 0L ) )
			{
				cursorPos = -1;
				rsStatus = 3;
				return false;
			}
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
			this.rsStatus = 6;
		}
		this.cursorPos = 1;
		if ( this.rsStatus != 6 )
			this.rsStatus = 0;
		return true;
	}

	/**
	 * Leaves the insert row: it restores the status saved by moveToInsertRow, points bindCol back
	 * at updateCol, and refreshes the rowset with a positioned refresh using row number 0. Called
	 * while not on the insert row, it does nothing.
	 */
	public void moveToCurrentRow() throws SQLException
	{
		int SQL_REFRESH = 1;
		JdbcOdbc.trace ( "ResultSet.moveToCurrentRow()" );
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;
		if ( insertFlag )
		{
			this.rsStatus = orgStatus;
			this.bindCol = this.updateCol;
			try{
				odbcApi.jdbcSetPos ( this.hstmt, 0, SQL_REFRESH );
			}catch ( SQLWarning wrn ) {
				this.lastWarning = wrn;
			}
			this.insertFlag = false;
		}
	}

	/**
	 * Switches writes to insertCol and saves the current status so moveToCurrentRow can restore
	 * it. Status 3 while on the insert row makes updateRow refuse. A second call made while
	 * already on the insert row changes nothing, so the saved status is not overwritten.
	 */
	public void moveToInsertRow() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.moveToInsertRow()" );
		JdbcOdbc.checkClosed (rsClose);
		
		this.lastWarning = null;
		if ( !insertFlag )
		{
			this.bindCol = this.insertCol;
			this.orgStatus = this.rsStatus;
			this.rsStatus = 3;
			insertFlag = true;
		}
	}

	/**
	 * A forward fetch that works for every cursor type. A fetched row clears pending update values
	 * and sets cursorPos 1 and status 0. The end of data sets cursorPos -1 and leaves the status
	 * unchanged.
	 */
	public boolean next() throws SQLException
	{
		boolean flag = false;
		
		JdbcOdbc.trace ( "ResultSet.next()" );
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;
        this.lastColumnNull = false;

		try {
			flag = odbcApi.jdbcFetch ( hstmt );
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
			// A warning comes with a fetched row, such as one with a truncated value.
			flag = true;
		}
		
		if ( flag )
		{
			this.resetBindCol ();
			this.cursorPos = 1;
			this.rsStatus = 0;
			return true;
		}else{ 
			this.cursorPos = -1;
			return false;
		}
	}

	/**
	 * Scrolls one row back. Finding no row means the cursor went before the first row, so
	 * cursorPos becomes 0, the value isBeforeFirst expects.
	 */
	public boolean previous() throws SQLException
	{
		final int DM_FETCH_PREV = 4;
		
		JdbcOdbc.trace ( "ResultSet.previous()" );
		JdbcOdbc.checkClosed(rsClose);
        this.lastWarning = null;

		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.previous(" + cursorType + ")" );
		
		this.resetBindCol ();

		try {
			if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_PREV, 0L ) )
			{
				cursorPos = 0;
				rsStatus = 3;
				return false;
			}
		}catch ( SQLWarning wrn ) {
			this.rsStatus = 6;
			this.lastWarning = wrn;
		}catch ( SQLException se ) {
			this.rsStatus = 5;
			throw se;
		}
		this.cursorPos = 1;
		
		if ( this.rsStatus != 6 )
            this.rsStatus = 0;
            
		return true;
	}

	/**
	 * Re-reads the current row with a positioned refresh using row number 0, and needs cursorPos
	 * above 0. Afterwards the status is 6 after a warning and 0 otherwise, which clears any
	 * deleted or updated mark.
	 */
	public void refreshRow() throws SQLException
	{
		int SQL_REFRESH = 1;
		
		JdbcOdbc.trace ( "ResultSet.refreshRow()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( this.cursorPos <= 0 )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_POS_INCORRECT", "ResultSet.refreshRow()" );

		this.lastWarning = null;
		try{
			odbcApi.jdbcSetPos ( hstmt, 0, SQL_REFRESH );
		}catch ( SQLWarning wrn ) {
			this.lastWarning = wrn;
			this.rsStatus = 6;
		}catch ( SQLException se ) {
			this.rsStatus = 5;
			throw se;
		}
		if ( this.rsStatus != 6 )
			this.rsStatus = 0;
	}

	/**
	 * Scrolls forward by rows, or back when rows is negative. A miss in either direction sets
	 * cursorPos -1 and status 3 and returns false.
	 */
	public boolean relative ( int rows ) throws SQLException
    {
        final int DM_FETCH_RELATIVE = 6;

        JdbcOdbc.trace("ResultSet.relative(" + rows + ")");
		JdbcOdbc.checkClosed(rsClose);
        this.lastWarning = null;

		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.relative(" + cursorType + ")" );

		resetBindCol ();
        try{	
        	if ( !odbcApi.jdbcFetchScroll ( hstmt, DM_FETCH_RELATIVE, rows) )
		    {
    			this.cursorPos = -1;
    			this.rsStatus = 3;
				return false;
		    }
        }catch ( SQLWarning wrn){
		    this.lastWarning = wrn;
		    this.rsStatus = 6;
		}catch ( SQLException se ) {
		    this.rsStatus = 5;
		    throw se;
		}
		this.cursorPos = 1;
		if ( this.rsStatus != 6 )
			this.rsStatus = 0;
		return true;        
	}

	/**
	 * Reports status 1, which deleteRow sets. A successful next, first, last, absolute, relative,
	 * previous or refreshRow replaces it with 0 or 6.
	 */
	public boolean rowDeleted() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.rowDeleted()");
		JdbcOdbc.checkClosed(rsClose);
		this.lastWarning = null;
		if ( this.rsStatus == 1 )
			return true;
		else
			return false;
	}

    /**
     * True only while still on the insert row after insertRow has succeeded, that is, status 4
     * with insertFlag set. moveToCurrentRow restores the earlier status, so the mark disappears
     * once the insert row is left.
     */
    public boolean rowInserted() throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.rowInserted()" );
		JdbcOdbc.checkClosed ( this.rsClose );
		
		this.lastWarning = null;
		if ( !this.insertFlag )
			return false;
			
		if ( this.rsStatus == 4 )
			return true;
		else
			return false;         
	}

	/**
	 * Status 2 comes from updateRow. On the insert row the answer is false whatever the status is.
	 */
	public boolean rowUpdated() throws SQLException
	{
		JdbcOdbc.trace("ResultSet.rowUpdated()");
		JdbcOdbc.checkClosed (rsClose);
        this.lastWarning = null;
        if ( this.insertFlag )
        		return false;
        if ( this.rsStatus == 2 )
            return true;
        else
            return false;        
	}

	/**
	 * Only validates the argument. FETCH_REVERSE gets its own unsupported error, any value other
	 * than FETCH_FORWARD or FETCH_UNKNOWN gets an invalid-value error, and nothing is stored.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.setFetchDirection(" + direction + ")");
		JdbcOdbc.checkClosed(rsClose);

        if ( direction == ResultSet.FETCH_REVERSE )        
            JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(" + direction + ")" );
        else if ( direction != ResultSet.FETCH_FORWARD && direction != ResultSet.FETCH_UNKNOWN )	
			JdbcOdbc.JDBCError ( "JERR_INV_FETCH_DIRECTION_VAL", "ResultSet.setFetchDirection(FETCH_FORWARD)" );
		this.lastWarning = null;
	}

	/**
	 * A size of 0 is accepted; only negative sizes are refused.
	 */
	public void setFetchSize ( int rows ) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.setFetchSize(" + rows + ")");
		JdbcOdbc.checkClosed(rsClose);
		if (rows < 0)
			JdbcOdbc.JDBCError ( "JERR_INV_FETCH_SIZE", "ResultSet.setFetchSize(" + rows + ")" );
		this.lastWarning = null;
        fetchSize = rows;
	}

	/**
	 * Records a stream value for the column: data null, type 1 and stream type 1. bindColumn then
	 * binds the column at execution time, and putData reads length bytes from the stream in
	 * chunks. The stream is read only during updateRow or insertRow, so it has to stay open until
	 * then.
	 */
	public void updateAsciiStream(int columnIndex, InputStream stream, int length) throws SQLException
	{
        JdbcOdbc.trace ( "ResultSet.updateAsciiStream(" + columnIndex + "," + stream + "," + length + ")" );
        JdbcOdbc.checkClosed (rsClose);
        
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.updateAsciiStream(" + columnIndex + ")" );
        int mapCol = statement.mapColumn ( columnIndex );
        
        this.lastWarning = null;
        // bindCol is updateCol or insertCol depending on moveToInsertRow, and mapCol is 1-based,
        // hence the -1.
        bindCol[mapCol-1].setData ( null );
        bindCol[mapCol-1].setType ( 1 );	// SQL_CHAR
        bindCol[mapCol-1].setInputStream ( stream );
        bindCol[mapCol-1].setStreamLen ( length );
        bindCol[mapCol-1].setStreamType ( 1 );
	}

	public void updateAsciiStream(String columnName, InputStream stream, int length) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateAsciiStream(" + columnName + "," + stream + "," + length + ")" );
	    
	    int idx = findColumn ( columnName );
		updateAsciiStream ( idx, stream, length );   
	}

	public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBigDecimal(" + columnIndex + "," + value + ")" );
	    JdbcOdbc.checkClosed (rsClose);
	    throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(int, BigDecimal)", null );
	}

	public void updateBigDecimal(String columnName, BigDecimal value) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBigDecimal(" + columnName + "," + value + ")" );
	    JdbcOdbc.checkClosed (rsClose);
	    throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.updateBigDecimal(String, BigDecimal)", null );
	}

	/**
	 * Same as updateAsciiStream but with type -2. Because the stream type is 1, bindColumn's
	 * binary branch binds the column at execution time instead of from a stored string.
	 */
	public void updateBinaryStream(int columnIndex, InputStream stream, int length) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBinaryStream(" + columnIndex + "," + stream + "," + length + ")" );
	    JdbcOdbc.checkClosed (rsClose);
        if ( columnIndex <= 0 || columnIndex > numResultCols )
            JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM",  "ResultSet.updateBinaryStream(" + columnIndex + ")" );
        int mapCol = statement.mapColumn ( columnIndex );

        this.lastWarning = null;
        bindCol[mapCol-1].setData ( null );
        bindCol[mapCol-1].setType ( -2 );	// SQL_BINARY
        bindCol[mapCol-1].setInputStream ( stream );
        bindCol[mapCol-1].setStreamLen ( length );
        bindCol[mapCol-1].setStreamType ( 1 );
	}

	public void updateBinaryStream(String columnName, InputStream stream, int length) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBinaryStream(" + columnName + "," + stream + "," + length + ")" );
	    
	    int idx = findColumn ( columnName );
	    updateBinaryStream ( idx, stream, length );
	}

	public void updateBoolean(int columnIndex, boolean value)
	throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBoolean(" + columnIndex + "," + value + ")" );
	    JdbcOdbc.checkClosed (rsClose);
	    if ( columnIndex <= 0 || columnIndex > numResultCols )
	        JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.updateBoolean(" + columnIndex + ")" );
	    int paramCol = statement.mapColumn ( columnIndex );

	    lastWarning = null;
	    // Booleans are stored as the text "1" or "0" with the integer type. bindColumn parses the
	    // text as an int.
	    bindCol[paramCol-1].setData ( value ? "1" : "0" );
	    bindCol[paramCol-1].setType ( 4 );	// SQL_INTEGER
	}
	
	public void updateBoolean ( String columnName, boolean valueBoolean) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateBoolean(" + columnName + "," + valueBoolean + ")" );

        int idx = findColumn ( columnName );
	    updateBoolean ( idx, valueBoolean );
	}

	/**
	 * Stored as decimal text with the integer type, so -5 becomes "-5", which bindColumn parses
	 * back with Integer.parseInt.
	 */
	public void updateByte(int columnIndex, byte valueByte) throws SQLException
	{
	    JdbcOdbc.trace ( "ResultSet.updateByte(" + columnIndex + "," + valueByte + ")" );
	    JdbcOdbc.checkClosed (rsClose);
	    if ( columnIndex <= 0 || columnIndex > numResultCols )
	        JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM","ResultSet.updateByte(" + columnIndex + ")" );
	    int column_num = statement.mapColumn ( columnIndex );
	    lastWarning = null;
	    bindCol[column_num-1].setData ( Byte.toString ( valueByte ) );
	    bindCol[column_num-1].setType ( 4 );	// SQL_INTEGER
	}

	public void updateByte(String columnName, byte valueByte) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateByte(" + columnName + "," + valueByte + ")");

	    int idx = findColumn(columnName);
	    updateByte(idx, valueByte);
	}

	public void updateBytes(int columnIndex, byte valueBytes[]) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateBytes(" + columnIndex + "," + valueBytes + ")");

	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		  JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateBytes(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    // The bytes are kept as a String of ISO-8859-1 characters, one per byte, which bindColumn
	    // turns back into the same bytes.
	    String rowValue = new String(valueBytes, StandardCharsets.ISO_8859_1);
	    bindCol[u32_paramcolno-1].setData ( rowValue );
        bindCol[u32_paramcolno-1].setType ( -2 );	// SQL_BINARY
	}

	public void updateBytes(String columnName, byte valueByte[]) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateBytes(" + columnName + "," + valueByte + ")");

	    int idx = findColumn(columnName);
	    updateBytes(idx, valueByte);
	}

	/**
	 * Records a Reader with type -8 and stream type 2. bindColumn binds the column at execution
	 * time, and putData reads chars in chunks and encodes each chunk with ODBCDef.DM_UNICODE
	 * before sending it.
	 */
	public void updateCharacterStream(int columnIndex, Reader reader, int length)
	throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateCharacterStream(" + columnIndex + "," + reader + "," + length + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateCharacterStream(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;

	    bindCol[u32_paramcolno-1].setData ( null );
	    bindCol[u32_paramcolno-1].setType ( -8 );	// SQL_WCHAR
	    bindCol[u32_paramcolno-1].setReader ( reader );
	    bindCol[u32_paramcolno-1].setStreamLen ( length );
	    bindCol[u32_paramcolno-1].setStreamType ( 2 );
	}

	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException
	{
		JdbcOdbc.trace("ResultSet.updateCharacterStream(" + columnName + "," + reader + "," + length + ")");

		int idx = findColumn(columnName);
		updateCharacterStream(idx, reader, length);
	}
	
	/**
	 * Stored as the text form of a java.sql.Date made from the value's milliseconds, with type 91,
	 * which bindColumn binds through its string branch.
	 */
	public void updateDate ( int columnIndex, Date value ) throws SQLException
	{
		JdbcOdbc.trace ( "ResultSet.updateDate(" + columnIndex + "," + value + ")" );
		JdbcOdbc.checkClosed ( this.rsClose );
		if ( columnIndex <= 0 || columnIndex > numResultCols )
			JdbcOdbc.JDBCError ( "JERR_INV_COLUMN_NUM", "ResultSet.updateDate(" + columnIndex + ")" );
		int mapCol = statement.mapColumn ( columnIndex );

		this.lastWarning = null;
	    this.bindCol[mapCol-1].setData ( new Date ( value.getTime() ).toString() );
        bindCol[mapCol-1].setType ( 91 );	// SQL_TYPE_DATE
	}
	
	public void updateDate(String columnName,Date value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateDate(" + columnName + "," + value + ")");

	    int idx = findColumn(columnName);
	    updateDate(idx, value);
	}

	/**
	 * String.valueOf gives the shortest text that parses back to the same double, so
	 * Double.parseDouble in bindColumn restores the exact value.
	 */
	public void updateDouble(int columnIndex, double value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateDouble(" + columnIndex + "," + value + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		 JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateDouble(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    bindCol[u32_paramcolno-1].setData ( String.valueOf ( value ) );
	    bindCol[u32_paramcolno-1].setType ( 8 );	// SQL_DOUBLE
	}

	public void updateDouble(String columnName, double value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateDouble(" + columnName + "," + value + ")");

	    int idx = findColumn(columnName);
	    updateDouble(idx, value);
	}

	/**
	 * The text is parsed back with Float.parseFloat in bindColumn's type 6 branch, which restores
	 * the same float.
	 */
	public void updateFloat(int columnIndex, float value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateFloat(" + columnIndex + "," + value + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		 JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateFloat(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    bindCol[u32_paramcolno-1].setData ( String.valueOf ( value ) );
        bindCol[u32_paramcolno-1].setType ( 6 );	// SQL_FLOAT
	}

	public void updateFloat(String columnName, float value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateFloat(" + columnName + "," + value + ")");

	    int idx = findColumn(columnName);
	    updateFloat(idx, value);
	}

	/**
	 * Kept as text with type 4; bindColumn parses it back with Integer.parseInt, so any int value
	 * fits.
	 */
	public void updateInt(int columnIndex, int value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateInt(" + columnIndex + "," + value + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		 JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateInt(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    bindCol[u32_paramcolno-1].setData ( String.valueOf ( value ) );
	    bindCol[u32_paramcolno-1].setType ( 4 );	// SQL_INTEGER
	}

	public void updateInt(String columnName, int value) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateInt(" + columnName + "," + value + ")");

	    int idx = findColumn(columnName);
	    updateInt(idx, value);
	}

	public void updateLong(int columnIndex, long valueLong) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateLong(" + columnIndex + "," + valueLong + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		 JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateLong(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    // Bound as text, as updateString and updateDate are: a long can be past the int range that
	    // SQL_INTEGER binds.
	    bindCol[u32_paramcolno-1].setData ( String.valueOf ( valueLong ) );
	    bindCol[u32_paramcolno-1].setType ( 1 );	// SQL_CHAR
	}

	public void updateLong(String columnName, long valueLong) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateLong(" + columnName + "," + valueLong + ")");

	    int idx = findColumn(columnName);
	    updateLong(idx, valueLong);
	}

	/**
	 * A null value with type 1 takes bindColumn's text branch, which binds the column as NULL
	 * through jdbcBindColNull as long as no stream has been recorded for the column since the last
	 * reset.
	 */
	public void updateNull(int columnIndex) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateNull(" + columnIndex + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    if(columnIndex <= 0 || columnIndex > numResultCols)
		 JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateNull(" + columnIndex + ")");
	    int u32_paramcolno = statement.mapColumn(columnIndex);
	    lastWarning = null;
	
	    bindCol[u32_paramcolno-1].setData ( null );
	    bindCol[u32_paramcolno-1].setType ( 1 );	// SQL_CHAR
	}

	public void updateNull(String columnName) throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateNull(" + columnName + ")");

	    int idx = findColumn(columnName);
	    updateNull(idx);
	}

	public void updateObject(int columnIndex, Object obj, int scale)
	throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateObject(" + columnIndex + "," + obj + "," + scale + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(int, Object, int)", null );
	}

    /**
     * Dispatches on the exact class name of obj to the typed update methods, which map the column
     * again themselves. Subclasses and other classes, BigDecimal for one, match no name and leave
     * the column as it was. Only one name can match, so at most one update runs.
     */
    public void updateObject(int columnIndex, Object obj)
    	throws SQLException
    {
        JdbcOdbc.trace("ResultSet.updateObject(" + columnIndex + "," + obj + ")");
        JdbcOdbc.checkClosed (rsClose);
        if(columnIndex <= 0 || columnIndex > numResultCols)
	        JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateObject(" + columnIndex + ")");
        statement.mapColumn(columnIndex);
        String strClass =  obj.getClass().getName();	
        if(strClass.compareTo("java.lang.Boolean") == 0)
            updateBoolean(columnIndex, ((Boolean)obj).booleanValue());
        if(strClass.compareTo("java.lang.Byte") == 0)
        {
      	    updateByte(columnIndex, ((Byte)obj).byteValue());
        }
        if(strClass.compareTo("java.lang.Integer") == 0)
            updateInt(columnIndex, ((Integer)obj).intValue());
        if(strClass.compareTo("java.lang.Long") == 0)
            updateLong(columnIndex, ((Long)obj).longValue());
        if((strClass.compareTo("java.lang.Character") == 0 || strClass.compareTo("java.lang.String") ==0) || strClass.compareTo("java.lang.StringBuffer") ==0)
            updateString(columnIndex, obj.toString());
        if(strClass.compareTo("java.lang.Double") == 0)
            updateDouble(columnIndex, ((Double)obj).doubleValue());
        if(strClass.compareTo("java.lang.Float") == 0)
            updateFloat(columnIndex, ((Float)obj).floatValue());
        if(strClass.compareTo("java.lang.Short") == 0)
            updateFloat(columnIndex, ((Short)obj).shortValue());
        if(strClass.compareTo("java.sql.Date") == 0)
      	     updateDate(columnIndex, (Date)obj);
        if(strClass.compareTo("java.sql.Time") == 0)
            updateTime(columnIndex, (Time)obj);
        if(strClass.compareTo("java.sql.Timestamp") == 0)
            updateTimestamp(columnIndex, (Timestamp)obj);
    }

	public void updateObject(String columnName, Object obj, int scale)
	throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateObject(" + columnName + "," + obj + "," + scale + ")");
	    JdbcOdbc.checkClosed (rsClose);
	    throw JdbcOdbc.JDBCError ( "JERR_UNSUPPORT_OPERATION", "ResultSet.updateObject(String, Object, int)", null );
	}

	public void updateObject(String columnName, Object obj)
	throws SQLException
	{
	    JdbcOdbc.trace("ResultSet.updateObject(" + columnName + "," + obj + ")");

	    int idx = findColumn(columnName);
	    updateObject(idx, obj);
	}

	/**
	 * Writes the pending values of the current row. It needs a current row (cursorPos above 0)
	 * whose status is neither deleted (1) nor no-row (3), a scrollable cursor and an updatable
	 * statement. bindColumn binds all columns, unchanged ones as ignored, and the positioned
	 * update runs on row cursorPos; when it returns true, putData sends the stream values.
	 */
	public void updateRow() throws SQLException
	{
		int SQL_UPDATE = 2;
		JdbcOdbc.trace("ResultSet.updateRow()");
		JdbcOdbc.checkClosed (rsClose);
		if(cursorPos <= 0)
			JdbcOdbc.JDBCError("JERR_CURSOR_POS_INCORRECT","ResultSet.updateRow()");
		if(rsStatus == 1 || rsStatus == 3)
			JdbcOdbc.JDBCError("JERR_CANNOT_UPDATE_ROW","ResultSet.updateRow()");
		
		int cursorType = getCursorType ();
		if ( cursorType == ResultSet.TYPE_FORWARD_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CURSOR_FORWARD_ONLY", "ResultSet.updateRow(" + cursorType + ")" );
		int concurType = statement.getResultSetConcurrency ();
		if ( concurType == ResultSet.CONCUR_READ_ONLY )
			JdbcOdbc.JDBCError ( "JERR_CONCUR_READ_ONLY", "ResultSet.updateRow(" + concurType + ")" );
	    this.lastWarning = null;
   	    bindColumn ();
	    try{
	      if ( odbcApi.jdbcSetPos ( this.hstmt, cursorPos, SQL_UPDATE ) )
			  putData ();
	    }catch ( SQLWarning wrn ) {
	      lastWarning = wrn;
	    }catch ( SQLException se ) {
	      rsStatus = 5;
	      odbcApi.jdbcFreeStmt ( hstmt, 2 );	// SQL_UNBIND
	      freeBindColumns ();
	      throw se;
	    }
	    // Status 2 lets rowUpdated report the change until the next fetch. The buffers are then
	    // freed and the columns unbound, as in insertRow.
	    rsStatus = 2;
	    freeBindColumns ();
	    try{
		odbcApi.jdbcFreeStmt ( hstmt, 2 );	// SQL_UNBIND
	    }catch ( SQLWarning wrn ) {
		lastWarning = null;
	    }
    }

    /**
     * Stored as text with type 5 and parsed back with Short.parseShort in bindColumn, which binds
     * it with a 2-byte buffer.
     */
    public void updateShort(int columnIndex, short valueShort) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateShort(" + columnIndex + "," + valueShort + ")");
	JdbcOdbc.checkClosed (rsClose);
	if(columnIndex <= 0 || columnIndex > numResultCols)
	    JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateShort(" + columnIndex + ")");
	int mapCol = statement.mapColumn(columnIndex);
	lastWarning = null;
	
	bindCol[mapCol-1].setData ( Integer.toString ( valueShort ) );
    bindCol[mapCol-1].setType ( 5 );	// SQL_SMALLINT
    }

    public void updateShort(String columnName, short valueShort) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateShort(" + columnName + "," + valueShort + ")");

	int idx = findColumn(columnName);
	updateShort(idx, valueShort);
    }

        /**
         * Bound as wide text with type -8. bindColumn sizes the buffer from the string's
         * DM_UNICODE bytes plus two for the terminator, and binds a null string as NULL.
         */
        public void updateString ( int columnIndex, String valueString ) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateString(" + columnIndex + "," + valueString + ")");
	JdbcOdbc.checkClosed (rsClose);
	if(columnIndex <= 0 || columnIndex > numResultCols)
	    JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateString(" + columnIndex + ")");
	int parcolnum = statement.mapColumn(columnIndex);
	lastWarning = null;

	bindCol[parcolnum-1].setData ( valueString );
	bindCol[parcolnum-1].setType ( -8 );	// SQL_WCHAR
    }

    public void updateString(String columnName, String valueString) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateString(" + columnName + "," + valueString + ")");

	int idx = findColumn(columnName);
	updateString(idx, valueString);
    }

    /**
     * Time.toString gives hh:mm:ss, so any fraction of a second is dropped before the text is
     * bound with type 92.
     */
    public void updateTime(int columnIndex, Time value) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateTime(" + columnIndex + "," + value + ")");
	JdbcOdbc.checkClosed (rsClose);
	if(columnIndex <= 0 || columnIndex > numResultCols)
	    JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateTime(" + columnIndex + ")");
	int mapCol = statement.mapColumn(columnIndex);
	lastWarning = null;

	bindCol[mapCol-1].setData ( value.toString() );
	bindCol[mapCol-1].setType ( 92 );	// SQL_TYPE_TIME
    }

    public void updateTime(String columnName, Time value) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateTime(" + columnName + "," + value + ")");

	int idx = findColumn(columnName);
	updateTime(idx, value);
    }

    /**
     * The text comes from a Timestamp rebuilt from the value's milliseconds, so only millisecond
     * precision reaches the type 93 binding.
     */
    public void updateTimestamp(int columnIndex, Timestamp value)	throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateTimestamp(" + columnIndex + "," + value + ")");
	JdbcOdbc.checkClosed (rsClose);
	if(columnIndex <= 0 || columnIndex > numResultCols)
	    JdbcOdbc.JDBCError("JERR_INV_COLUMN_NUM","ResultSet.updateTimestamp(" + columnIndex + ")");
	int mapCol = statement.mapColumn(columnIndex);
	lastWarning = null;

	bindCol[mapCol-1].setData ( new Timestamp ( value.getTime() ).toString() );
	bindCol[mapCol-1].setType ( 93 );	// SQL_TYPE_TIMESTAMP
    }

    public void updateTimestamp(String columnName, Timestamp value) throws SQLException
    {

	JdbcOdbc.trace("ResultSet.updateTimestamp(" + columnName + "," + value + ")");

	int idx = findColumn(columnName);
	updateTimestamp(idx, value);
    }

    /**
     * Reports the NULL flag left by the last getter. Getters clear the flag first, so it speaks
     * only for the latest read.
     */
    public boolean wasNull() throws SQLException
    {
	JdbcOdbc.trace("ResultSet.wasNull()");
	JdbcOdbc.checkClosed (rsClose);

	return lastColumnNull;
    }

    /**
     * Uses the length of the statement's column map when there is one; -1 means no map, and the
     * count then comes from ODBC.
     */
    private int getColCount() throws SQLException
    {
        JdbcOdbc.trace("ResultSet.getColCount");
	int mapLen = statement.colMapLength();
	if ( mapLen == -1 )
	   mapLen = odbcApi.jdbcNumResultCols ( hstmt );
	return mapLen;	
    }

    /**
     * Always returns a Double, never null. A reported length of 0 sets lastColumnNull, and the
     * value stays 0.0.
     */
    private Double getDataInDouble(int mapCol) throws SQLException
    {
	double value = 0.0D;
	JdbcOdbc.trace("ResultSet.getDataInDouble(" + mapCol + ")");

	lastColumnNull = false;
	long adrLenOut[] = new long[1];
	try{
		value = odbcApi.jdbcGetDataDouble ( hstmt, mapCol, adrLenOut );
	}catch ( SQLWarning wrn ) {
		lastWarning = wrn;
	}
	if(adrLenOut[0] == 0) lastColumnNull = true;
	return new Double(value);
    }

    /**
     * Always returns an Integer, never null. A reported length of 0 sets lastColumnNull, and the
     * value stays 0.
     */
    private Integer getDataInInteger ( int mapCol ) throws SQLException
    {
	int value = 0;
	long adrLenOut[] = new long[1];
	JdbcOdbc.trace("ResultSet.getDataInInteger(" + mapCol + ")");

	lastColumnNull = false;
	try{
	    value = odbcApi.jdbcGetDataInt ( hstmt, mapCol, adrLenOut );
	}catch ( SQLWarning wrn ) {
			lastWarning = wrn;
	}
	if(adrLenOut[0] == 0) lastColumnNull = true;
	return new Integer(value);
    }

    /**
     * Fetches up to length units as a String, and a null return marks the column NULL. Callers
     * choose length: 84 for getBigDecimal, 42 for getLong, and the wide byte size plus 2 for
     * getString.
     */
    private String getDataInString(int mapCol, int length) throws SQLException
    {
	String value = null;
	lastColumnNull = false;
	JdbcOdbc.trace("getDataInString" + mapCol + "," + length + ")");
	try{
	    value = odbcApi.jdbcGetDataStr ( hstmt, mapCol, length );
	}catch ( SQLWarning wrn ) {
			lastWarning = wrn;
	}
	if(value == null) lastColumnNull = true;
	return value;
    }

    /**
     * Maps an ODBC SQL type code to a java.sql.Types code. Each wide character type is folded onto
     * its narrow JDBC type, and codes 9, 10 and 11 go to the same types as 91, 92 and 93. Unlisted
     * codes go to JDBCError.
     */
    public static int odbc2JavaType(int odbcType) throws SQLException
    {
	int javaType = 0;
	switch(odbcType)
	{
	case -10:	// SQL_WLONGVARCHAR
	case -1:	// SQL_LONGVARCHAR
	    javaType = Types.LONGVARCHAR;
	    break;

	case -9:	// SQL_WVARCHAR
	case 12:	// SQL_VARCHAR
	    javaType = Types.VARCHAR;
	    break;

	case -8:	// SQL_WCHAR
	case 1:		// SQL_CHAR
	    javaType = Types.CHAR;
	    break;

	case -7:	// SQL_BIT
	    javaType = Types.BIT;
	    break;

	case -6:	// SQL_TINYINT
	    javaType = Types.TINYINT;
	    break;

	case -5:	// SQL_BIGINT
	    javaType = Types.BIGINT;
	    break;

	case -4:	// SQL_LONGVARBINARY
	    javaType = Types.LONGVARBINARY;
	    break;

	case -3:	// SQL_VARBINARY
	    javaType = Types.VARBINARY;
	    break;

	case -2:	// SQL_BINARY
	    javaType = Types.BINARY;
	    break;

	case 2:		// SQL_NUMERIC
	    javaType = Types.NUMERIC;
	    break;

	case 3:		// SQL_DECIMAL
	    javaType = Types.DECIMAL;
	    break;

	case 4:		// SQL_INTEGER
	    javaType = Types.INTEGER;
	    break;

	case 5:		// SQL_SMALLINT
	    javaType = Types.SMALLINT;
	    break;

	case 6:		// SQL_FLOAT
	    javaType = Types.FLOAT;
	    break;

	case 7:		// SQL_REAL
	    javaType = Types.REAL;
	    break;
	
	case 8:		// SQL_DOUBLE
	    javaType = Types.DOUBLE;
	    break;
	 
	case 9:		// SQL_DATE
	case 91:	// SQL_TYPE_DATE
	    javaType = Types.DATE;
	    break;
	
	case 10:	// SQL_TIME
	case 92:	// SQL_TYPE_TIME
	    javaType = Types.TIME;
	    break;
	
	case 11:	// SQL_TIMESTAMP
	case 93:	// SQL_TYPE_TIMESTAMP
	    javaType = Types.TIMESTAMP;
	    break;

	default:
	    JdbcOdbc.JDBCError ( "JERR_INTERNAL_ERROR", "ResultSet.odbc2JavaType(" + odbcType + ")" );
	    break;

	}
	return javaType;
    }

    /**
     * Returns the raw ODBC type code, cached in the column's bindCol entry. 99 means not yet
     * known, and then jdbcDescribeCol fills it. resetBindCol sets it back to 99 on cursor moves,
     * so each row describes its columns again on first use. The cache lives in whichever array
     * bindCol points to, so the insert row keeps its own.
     */
    public int getColumnType ( int columnIndex ) throws SQLException
    {
        int[] descColType = new int[1];
        JdbcOdbc.trace ( "getColumnType" + columnIndex + ")" );
        try {
            descColType[0] = bindCol[columnIndex-1].getDescType ();
            if ( descColType[0] == 99 )	// 类型未知时向 ODBC 查询
                odbcApi.jdbcDescribeCol ( hstmt, columnIndex, null, 0, null, descColType, null, null, null );
        }catch ( SQLWarning wrn) {
            lastWarning = wrn;
        }
        bindCol[columnIndex-1].setDescType ( descColType[0] );
        
        return descColType[0];
    }

    /**
     * For long, character and binary types and 301, the length is probed by a zero-length read
     * with C type 1, and the length that read reports is returned; other types take column
     * attribute 6. -1 stands for NULL, and it is also what remains when the call ends in a
     * warning.
     */
    private long getMaxCharLen(int columnIndex) throws SQLException
    {
	long maxLen = -1;
	JdbcOdbc.trace("getMaxCharLen" + columnIndex + ")");
	int columnType = getColumnType(columnIndex);
	JdbcOdbc.trace("after getMaxCharLen, type is" + columnType + ")");

	try{
		if(columnType == -1 || columnType == -10
		    || columnType == 12 || columnType == 1
		    || columnType == 301
		    || columnType == -4 || columnType == -3 || columnType == -2 )
		{
			byte databuf[] = new byte[1];
			maxLen = odbcApi.jdbcGetDataStream ( hstmt, columnIndex, 1, databuf, 0 );	// SQL_C_CHAR
		} 
		else maxLen = odbcApi.jdbcColAttributeInt ( hstmt, columnIndex, 6 );
	}catch ( SQLWarning wrn ) {
		lastWarning = wrn;
	}
	return maxLen;
    }

    /**
     * Same probe as getMaxCharLen but with C type -2, so long and character values are measured in
     * raw bytes.
     */
    private long getMaxBinaryLen(int columnIndex) throws SQLException
    {
	long maxLen = -1;
	JdbcOdbc.trace("getMaxBinaryLen" + columnIndex + ")");

	int columnType = getColumnType(columnIndex);
	JdbcOdbc.trace("after getMaxBinaryLen, type is" + columnType + ")");
	
	try{
	    if(columnType == -1 || columnType == -10
		 || columnType == 12 || columnType == 1
		 || columnType == 301
		 || columnType == -4 || columnType == -3 || columnType == -2 )
		{
			byte databuf[] = new byte[1];
			maxLen = odbcApi.jdbcGetDataStream ( hstmt, columnIndex, -2, databuf, 0 );	// SQL_C_BINARY
		} 
		else maxLen = odbcApi.jdbcColAttributeInt ( hstmt, columnIndex, 6 );
	    
	}catch ( SQLWarning wrn ) {
		lastWarning = wrn;
	}
	return maxLen;
    }

    /**
     * Same binary probe as getMaxBinaryLen, except that other types take column attribute 1003
     * instead of 6.
     */
    private long getMaxByteLen(int columnIndex) throws SQLException
    {
	long maxLen = -1;
	JdbcOdbc.trace("getMaxByteLen" + columnIndex + ")");

	int columnType = getColumnType(columnIndex);
	JdbcOdbc.trace("after getMaxByteLen, type is" + columnType + ")");

	try{
		if(columnType == -1 || columnType == -10
		    || columnType == 12 || columnType == 1
		    || columnType == 301
		    || columnType == -4 || columnType == -3 || columnType == -2 )
		{
			byte databuf[] = new byte[1];
			maxLen = odbcApi.jdbcGetDataStream ( hstmt, columnIndex, -2, databuf, 0 );	// SQL_C_BINARY
		} 
		else maxLen = odbcApi.jdbcColAttributeInt ( hstmt, columnIndex, 1003 );
	}catch ( SQLWarning wrn ) {
		lastWarning = wrn;
	}
	return maxLen;
    }

    /**
     * Probes with C type -8, so the length is counted in bytes of wide characters; for other
     * types, an attribute 6 of 11 gives 22.
     */
    private long getMaxU16Len(int columnIndex) throws SQLException
    {
	long maxLen = -1;
	JdbcOdbc.trace("getMaxU16Len" + columnIndex + ")");
	int columnType = getColumnType(columnIndex);
	JdbcOdbc.trace("after getMaxU16Len, type is" + columnType + ")");
	try{
	    if(columnType == -1 || columnType == -10
		 || columnType == 12 || columnType == 1
		 || columnType == 301
		 || columnType == -4 || columnType == -3 || columnType == -2 )
		{
			byte databuf[] = new byte[1];
			maxLen = odbcApi.jdbcGetDataStream ( hstmt, columnIndex, -8, databuf, 0 );	// SQL_C_WCHAR
		} 
		else maxLen = odbcApi.jdbcColAttributeInt ( hstmt, columnIndex, 6 )*2L;	// 每个宽字符占两个字节
	}catch ( SQLWarning wrn ) {
		lastWarning = wrn;
	}
	return maxLen;
    }

    /**
     * Releases the native data and length buffers that bindColumn recorded for each column of
     * bindCol. A handle of 0, which the numeric branches set for the length buffer, is skipped.
     */
    private void freeBindColumns()
    {
	JdbcOdbc.trace("ResultSet.freeBindColumns()");
    for ( int i=0; i<numResultCols ; i++ )
	{
	    if( bindCol[i].pgDataBuf != 0L )
	      odbcApi.releaseStoredBytes ( bindCol[i].pgDataBuf, bindCol[i].pgDataValBuf );
	    if( bindCol[i].pgLenBuf != 0L )
	      odbcApi.releaseStoredBytes ( bindCol[i].pgLenBuf, bindCol[i].pgLenValBuf );
	}
    }
    
    public boolean isClose() throws SQLException
    {
        return rsClose;
    }

    /**
     * Binds every column of bindCol to the handle according to the ODBC type the update methods
     * stored. The four native handles that each bind call returns go into pgDataBuf, pgDataValBuf,
     * pgLenBuf and pgLenValBuf, so freeBindColumns can release them later. It has to run before
     * the positioned update or bulk add.
     */
    private void bindColumn() throws SQLException
    {
	JdbcOdbc.trace("ResultSet.bindColumn()");
        	for ( int i=0; i<numResultCols ; i++ )
        	{
        	// A warning on one column is kept, and the later columns are still bound.
        	try{
        		int ColType = bindCol[i].getType();
        		String strData;
        		long lenOut[];
        		switch ( ColType )
        		{
        		case -8:	// SQL_WCHAR
        		case -1:	// SQL_LONGVARCHAR
        		case 1:		// SQL_CHAR
        		case 12:	// SQL_VARCHAR
        		case 91:	// SQL_TYPE_DATE
        		case 92:	// SQL_TYPE_TIME
        		case 93:	// SQL_TYPE_TIMESTAMP

        			long[] ColLenOut = bindCol[i].getBinaryLen ();
                                
        			// A recorded stream is bound at execution time with a 4-byte buffer, and
        			// putData supplies the value later.
        			if ( bindCol[i].getStreamType() != 0 )
					{
        				lenOut = new long[4];
        				byte[] binddata = bindCol[i].allocBindDataBuf(4);
        				odbcApi.jdbcBindColAtExec ( hstmt, i+1, ColType, binddata, ColLenOut, lenOut );
        				bindCol[i].pgDataBuf = lenOut[0];
        				bindCol[i].pgDataValBuf = lenOut[1];
        				bindCol[i].pgLenBuf = lenOut[2];
        				bindCol[i].pgLenValBuf = lenOut[3];
        			}else{
        				strData = bindCol[i].getData();
        				// Text is bound from the stored string, and a missing value binds the
        				// column as NULL. A string whose DM_UNICODE form is 6 bytes gets an 8-byte
        				// buffer.
        				if(strData != null)
	    					{
        					byte[] binddata;
	        					lenOut = new long[4];
							try{
								// 加两个字节的宽字符结束符
								binddata = bindCol[i].allocBindDataBuf ( strData.getBytes ( ODBCDef.DM_UNICODE ).length + 2 );
							}catch ( UnsupportedEncodingException eUnicodeString ) {
								throw new SQLException ( "encoding unsupported" );
							}
        					odbcApi.jdbcBindColStr ( hstmt, i+1, strData, binddata, ColLenOut, lenOut );
        					bindCol[i].pgDataBuf = lenOut[0];
        					bindCol[i].pgDataValBuf = lenOut[1];
        					bindCol[i].pgLenBuf = lenOut[2];
        					bindCol[i].pgLenValBuf = lenOut[3];
					}else {
            				lenOut = new long[4];
            				byte[] binddata = bindCol[i].allocBindDataBuf(1);
            				odbcApi.jdbcBindColNull ( hstmt, i+1, binddata, ColLenOut, lenOut );
            				bindCol[i].pgDataBuf = lenOut[0];
            				bindCol[i].pgDataValBuf = lenOut[1];
            				bindCol[i].pgLenBuf = lenOut[2];
            				bindCol[i].pgLenValBuf = lenOut[3];
            			}
        			}
        			break;
        
        		case -2:	// SQL_BINARY
        		case -3:	// SQL_VARBINARY
        		case -4:	// SQL_LONGVARBINARY
        			ColLenOut = bindCol[i].getBinaryLen ();
        			lenOut = new long[4];
        			int streamType = bindCol[i].getStreamType ();
        			// For stream types 0 and 2, the stored string is bound directly: ISO-8859-1
        			// turns each char back into one byte, so a 3-byte value from updateBytes gets
        			// a 3-byte buffer. Other stream types bind at execution time.
        			if(streamType == 2 || streamType == 0)
        			{
        				byte[] conInput = bindCol[i].getData().getBytes(StandardCharsets.ISO_8859_1);
        				byte[] binddata = bindCol[i].allocBindDataBuf ( conInput.length );
        				odbcApi.jdbcBindColBinary ( hstmt, i+1, ColType, conInput, binddata, ColLenOut, lenOut );
        			}else{
        				byte[] binddata = bindCol[i].allocBindDataBuf ( 4 );
        				odbcApi.jdbcBindColAtExec ( hstmt, i+1, ColType, binddata, ColLenOut, lenOut );
        			}
        
        			bindCol[i].pgDataBuf = lenOut[0];
        			bindCol[i].pgDataValBuf = lenOut[1];
        			bindCol[i].pgLenBuf = lenOut[2];
        			bindCol[i].pgLenValBuf = lenOut[3];
        			break;
        
        		// The fixed-size numeric branches bind a parsed value with a buffer of the type's
        		// width and get only two handles back. Their length handles are set to 0 so
        		// freeBindColumns skips them.
        		case 4:		// SQL_INTEGER
        			{
        				byte[] binddata = bindCol[i].allocBindDataBuf ( 4 );
        				// The bound value is parsed back from the string stored by updateInt,
        				// updateByte or updateBoolean.
        				int InData = Integer.parseInt(bindCol[i].getData());
        				lenOut = new long[2];
        				odbcApi.jdbcBindColInt ( hstmt, i+1, ColType, InData,  binddata, lenOut );
        				bindCol[i].pgDataBuf = lenOut[0];
        				bindCol[i].pgDataValBuf = lenOut[1];
        				bindCol[i].pgLenBuf = 0L;
        				bindCol[i].pgLenValBuf = 0L;
        			}
        			break;
        
        		case 5:		// SQL_SMALLINT
        			{
        				byte[] binddata = bindCol[i].allocBindDataBuf(2);
        				short InData = Short.parseShort(bindCol[i].getData());
        				lenOut = new long[2];
        				odbcApi.jdbcBindColShort ( hstmt, i+1, ColType, InData, binddata, lenOut );
        				bindCol[i].pgDataBuf = lenOut[0];
        				bindCol[i].pgDataValBuf = lenOut[1];
        				bindCol[i].pgLenBuf = 0L;
        				bindCol[i].pgLenValBuf = 0L;
        			}
        			break;
        
        		case 6:		// SQL_FLOAT
        			{
        				byte[] binddata = bindCol[i].allocBindDataBuf(8);
        				float InData = Float.parseFloat(bindCol[i].getData());
        				lenOut = new long[2];
        				odbcApi.jdbcBindColFloat ( hstmt, i+1, InData, binddata, lenOut );
        				bindCol[i].pgDataBuf = lenOut[0];
        				bindCol[i].pgDataValBuf = lenOut[1];
        				bindCol[i].pgLenBuf = 0L;
        				bindCol[i].pgLenValBuf = 0L;
        			}
        			break;
        
        		case 8:		// SQL_DOUBLE
        			{
        				byte[] binddata = bindCol[i].allocBindDataBuf(8);
        				double InData = Double.parseDouble(bindCol[i].getData());
        				lenOut = new long[2];
        				odbcApi.jdbcBindColDouble ( hstmt, i+1, InData, binddata, lenOut );
        				bindCol[i].pgDataBuf = lenOut[0];
        				bindCol[i].pgDataValBuf = lenOut[1];
        				bindCol[i].pgLenBuf = 0L;
        				bindCol[i].pgLenValBuf = 0L;
        			}
        			break;
        
        		case 99:	// 未修改的列
        			// Type 99, set by resetBindCol, marks a column that no update method has
        			// touched since the last reset.
        			ColLenOut = bindCol[i].getBinaryLen ();
        			lenOut = new long[4];
        			byte[] binddata = bindCol[i].allocBindDataBuf(1);
        			odbcApi.jdbcBindColIgnore ( hstmt, i+1, binddata, ColLenOut, lenOut );
        			bindCol[i].pgDataBuf = lenOut[0];
        			bindCol[i].pgDataValBuf = lenOut[1];
        			bindCol[i].pgLenBuf = lenOut[2];
        			bindCol[i].pgLenValBuf = lenOut[3];
        			break;
        
        		default:
        			// Each type that the update methods store has a branch above, so this case is
        			// reached only for other values.
        			JdbcOdbc.JDBCError ( "JERR_INTERNAL_ERROR", "ResultSet.bindColumn(" + ColType + ")" );
        			break;
        		}
        	}catch ( SQLWarning wrn ) {
		   lastWarning = wrn;
        	}
        	}
    }
    
    
    /**
     * Marks every column of bindCol as unchanged (type 99), with its described type unknown (99)
     * and no stream. Values set for one row therefore never reach another, and getColumnType
     * describes the column again.
     */
    private void resetBindCol() throws SQLException
    {
		for ( int i=0; i < numResultCols ; i++ )
		{
		    bindCol[i].setType ( 99 );
		    bindCol[i].setDescType ( 99 );
	              bindCol[i].clearStreamType ();
		}
    }

    /**
     * Treats the long binary, long character and long wide character types and 301 as large-object
     * columns.
     */
    private boolean isBlobType ( int columnIndex ) throws SQLException
    {
    	int type = getColumnType ( columnIndex );
    	if ( type == -4 ||		// SQL_LONGVARBINARY
	    	type == -1 ||		// SQL_LONGVARCHAR
    		type == -10 ||		// SQL_WLONGVARCHAR
    		type == 301)
    	{
        	return true;
    	}else
        	return false;
    }

    /**
     * Answers the driver's requests for data-at-execution columns after a positioned update or
     * bulk add. Each jdbcParamData call returns the 1-based column that needs data, and 0 or less
     * ends the loop. The value comes from the column's Reader (stream type 2), Blob (4), Clob
     * ASCII stream (3) or InputStream, and is sent in chunks of INPUT_STREAM_BUF_LEN with
     * jdbcPutData.
     */
    private void putData() throws SQLException
    {
	    int rc = 1;
	    boolean putFlag = false;
	    
	    try{
	    	while(rc != 0)
	    	{
		        int col = odbcApi.jdbcParamData ( hstmt );
		        if(col > 0)
		        {
				    int type = bindCol[col-1].getStreamType ();
				    // With a known length, 5000 bytes and a 2048 buffer give 2 + 1 = 3 reads; for
				    // 4096 bytes the third read finds the end of the stream and stops the loop.
				    long nLen = bindCol[col-1].getStreamLen ();
				    // 按缓冲区大小分块写入的次数
				    int chunkCount = (int)(nLen / INPUT_STREAM_BUF_LEN + 1L);
				    if(type == 2)
				    {
					Reader inputRStream = bindCol[col-1].getReader ();
				   		char cRBuf[] = new char[INPUT_STREAM_BUF_LEN];
						for ( int i=0; i < chunkCount ; i++ )
						{
							int nRSize;
							try{
								nRSize = JdbcOdbc.fillBuffer ( inputRStream, cRBuf );
							}catch ( IOException ioe ) {
								throw new SQLException ( ioe.getMessage() );
							}
							// A read of -1 ends the column once something has been sent; a stream
							// that is empty from the start is reported as an error.
							if(nRSize != -1)
							{
								byte[] bytestr;
								try{
									String sTransStr = new String(cRBuf, 0, nRSize);
									// Each chunk of chars is encoded on its own, so the number of
									// bytes sent can differ from the number of chars read.
									bytestr = sTransStr.getBytes ( ODBCDef.DM_UNICODE );
								}catch ( UnsupportedEncodingException eUTFString ) {
									throw new SQLException ( "encoding unsupported" );
								}
								try{
									odbcApi.jdbcPutData ( hstmt, bytestr, bytestr.length );
								}catch ( SQLWarning wrn ) {
									this.lastWarning = wrn;
								}
								putFlag = true;
							}else{
								if(putFlag)
								   break;
								else
								   JdbcOdbc.JDBCError ( "JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()" );
							}
							nLen = nLen - INPUT_STREAM_BUF_LEN;
						}
				    }else{
				    	InputStream inputStream;
					    if(type == 4)
						    inputStream = bindCol[col-1].getBlob().getBinaryStream();
					    else
					    	if(type == 3)
						       inputStream = bindCol[col-1].getClob().getAsciiStream();
					        else
						       inputStream = bindCol[col-1].getInputStream();
					    byte cBuf[] = new byte[INPUT_STREAM_BUF_LEN];
					    // A length of Integer.MAX_VALUE means the length is unknown. Chunks are
					    // sent until the end of the stream leaves a buffer short.
					    if(nLen == Integer.MAX_VALUE)	// 长度未知，读到流结束为止
					    {
                            // nLen now holds the byte count of the last read. A full buffer loops
                            // again and a short one ends the loop, so 5000 bytes go out as 2048,
                            // 2048 and 904.
                            do{
    						try{
    						    nLen = JdbcOdbc.fillBuffer ( inputStream, cBuf );
    						}catch ( IOException ioe ) {
								    throw new SQLException ( ioe.getMessage() );
						  	}
						  	if(nLen != -1)
						  	{
						       	try{
						       		odbcApi.jdbcPutData ( hstmt, cBuf, nLen );
						       	}catch ( SQLWarning wrn ) {
						       		this.lastWarning = wrn;
						       	}
						     	    putFlag = true;
						    }else{
							           if(putFlag)
							               break;
							           else
							               JdbcOdbc.JDBCError ( "JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()" );
						    }
					    }while ( nLen == INPUT_STREAM_BUF_LEN );
					    }
					    else
                            for ( int i=0;i<chunkCount;i++ )
							{
								long nReadSize;
								try
								{
									nReadSize = JdbcOdbc.fillBuffer ( inputStream, cBuf );
								}
								catch ( IOException ioe )
								{
									throw new SQLException ( ioe.getMessage() );
								}
								if(nReadSize != -1)
								{
									// The bytes read are sent, and only those still owed on the last
									// chunk. For example, with 5000 bytes owed, the third chunk sends
									// 5000 - 4096 = 904 bytes.
									long realLen = nLen > nReadSize ? nReadSize : nLen;
									try{
										odbcApi.jdbcPutData ( hstmt, cBuf, realLen );
									}catch ( SQLWarning wrn ) {
										this.lastWarning = wrn;
									}
									putFlag = true;
								}
								else
								{
									if(putFlag)
										break;
									else
										JdbcOdbc.JDBCError ( "JERR_CANNOT_GET_ENOUGH_STREAM", "ResultSet.putData()" );
								}
								nLen -= INPUT_STREAM_BUF_LEN;
							}
					    }
				    }else
					    rc = 0;
	    	}
	    }catch ( SQLWarning wrn ) {
            this.lastWarning = wrn;
	    }
    }

    /**
     * Reads the result set type from the statement once and caches it in myCursorType for the
     * scrolling and update checks.
     */
    private int getCursorType() throws SQLException
    {
    	if ( myCursorType == -1 )
    		myCursorType = statement.getResultSetType ();
    	return myCursorType;
    }
    
    private long getSvrstmt() throws SQLException
    {
    	return odbcApi.jdbcGetStmtAttrLong ( hstmt, 1117 );
    }
 
    /**
     * Chunk size in bytes or chars used by putData. The field is static and not final, so a change
     * affects every result set.
     */
    protected static int INPUT_STREAM_BUF_LEN = 2048;
    /**
     * Set by each getter and read by wasNull and getObject.
     */
    private boolean lastColumnNull;
    /**
     * When true, close() closes the owning statement instead of only the cursor.
     */
    private boolean dropFlag;
    // 0 正常, 1 已删除, 2 已更新, 3 无当前行或在插入行, 4 已插入, 5 出错, 6 滚动时有警告
    private short rsStatus;
    /**
     * 0 before the first row, 1 on a row, -1 after the last row or after a failed scroll.
     */
    private int cursorPos;
    /**
     * -1 until getCursorType reads the type from the statement.
     */
    private int myCursorType;
    /**
     * Pending values and cached types for the current row; bindCol points here except while on the
     * insert row.
     */
    protected JdbcOdbcBindCol[] updateCol;
    /**
     * Pending values and cached types for the insert row, in use while insertFlag is set.
     */
    protected JdbcOdbcBindCol[] insertCol;
    /**
     * True between moveToInsertRow and moveToCurrentRow.
     */
    private boolean insertFlag;
    /**
     * The status saved by moveToInsertRow and restored by moveToCurrentRow.
     */
    private short orgStatus;
    private Stack openStreams;		// 已取出的流，关闭结果集时一并关闭
    /**
     * Copied from the statement at construction and changed by setFetchSize; only getFetchSize
     * reads it.
     */
    protected int fetchSize;
}
