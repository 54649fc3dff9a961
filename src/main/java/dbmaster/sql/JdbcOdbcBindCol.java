/*
 * Holds the state a result set keeps for one bound column: type codes, string or byte data with
 * its length slot, and any pending stream, Reader, Blob or Clob update with its stream type and
 * length. The class only stores values; callers such as the result set's update methods write the
 * fields, and other code reads them back.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;

/**
 * Binding class for SQLBindCol
 * 
 */
public class
JdbcOdbcBindCol
  extends	JdbcOdbc
{
  protected	int		type;
  protected	int		descType;
  protected	String		data;
  protected	byte[]		binaryData;
  /**
   * One-element array so a length can be written into it in place; getBinaryLen hands out this
   * same array.
   */
  protected	long[]		binaryLen;
  protected	int		streamType;
  protected	long		streamLen;
  protected	InputStream	updateStream;	// updateXXXStream stream input
  protected	JdbcOdbcInputStream input;	// getXXXStream stream input
  protected	Reader		updateReader;	// UpdateReader
  protected	Blob		updateBlob;
  protected	Clob		updateClob;

  /*
   * Cons: public
   */

  public
  JdbcOdbcBindCol()
  {
    // Both type codes start at 99 until a caller sets them.
    type = 99;
    descType = 99;
    data  = null;
    binaryLen = new long[1];
    streamType = 0;
	// The four PG buffer fields, declared at the end of the class, start at 0.
	pgDataBuf    = 0;
	pgDataValBuf = 0;
	pgLenBuf     = 0;
	pgLenValBuf  = 0;
  }

  /*
   * Interface: public
   */

  public void
  setType(int bindType)
  {
    this.type = bindType;
  }

  public int
  getType()
  {
    return this.type;
  }

  public void
  setDescType(int descType)
  {
    this.descType = descType;
  }

  public int
  getDescType()
  {
    return this.descType;
  }

  public void
  setData(String data)
  {
    this.data = data;
  }

  public String 
  getData()
  {
    return this.data;
  }

  /**
   * Each call replaces binaryData with a new array of dataLen bytes, and arrays handed out earlier
   * are no longer held here.
   */
  public byte[]
   allocBindDataBuf(int dataLen)
   {
	// Java already fills a new byte array with zeros.
	binaryData = new byte[dataLen];

	return (binaryData);
   }

  public long[]
  getBinaryLen()
  {
    return binaryLen;
  }

  /**
   * Takes an int and widens it into the long field, so a stored length never exceeds 2147483647.
   */
  public void
  setStreamLen(int len)
  {
    this.streamLen = len;
  }

  public long
  getStreamLen()
  {
    return this.streamLen;
  }

  public void
  setInputStream(InputStream stream)
  {
    this.updateStream = stream;
  }

  public void
  keepGetStream(JdbcOdbcInputStream jois)
  {
	this.input = jois;
  }

  public InputStream
  getInputStream()
  {
    return this.updateStream;
  }

  public void
  setStreamType(int type)
  {
    this.streamType = type;
  }

  /**
   * Resets the stream type to 0, the value the constructor sets.
   */
  public void
  clearStreamType()
  {
    this.streamType = 0;
  }

  public int
  getStreamType()
  {
    return this.streamType;
  }

  public void
  setReader(Reader reader)
  {
    this.updateReader = reader;
  }

  public Reader
  getReader()
  {
    return this.updateReader;
  }

  public void
  setBlob(Blob blob)
  {
    this.updateBlob = blob;
  }

  public Blob
  getBlob()
  {
    return this.updateBlob;
  }

  public void
  setClob(Clob clob)
  {
    this.updateClob = clob;
  }

  public Clob
  getClob()
  {
    return this.updateClob;
  }

	/*
	 * PG data buffers
	 */
	protected long pgDataBuf;
	protected long pgDataValBuf;
	protected long pgLenBuf;
	protected long pgLenValBuf;
}
