/*
 * Holds the state of one bound statement parameter: a data buffer, a one-element indicator array,
 * precision and description type, and any input stream or Reader with its length and stream type.
 * It only stores and returns these values.
 */
package dbmaster.sql;

import java.io.InputStream;
import java.io.Reader;

public class
JdbcOdbcBoundParam
  extends JdbcOdbc
{
  protected byte[]		dataBuf;
  /**
   * Allocated with the object, so getIndBuf never returns null, even before allocDataBuf runs.
   */
  protected long[]		indBuf		= new long[1];
  protected long		gDatabufPtr1;
  protected long		gDatabufPtr2;
  protected long		gIndbufPtr1;
  protected long		gIndbufPtr2;
  protected int			prec;
  protected int			descType;
  protected InputStream		inputStream;
  protected long		inputStreamLen;
  protected Reader		reader;
  protected int			streamType;

  public byte[]
  allocDataBuf(int len)
  {
    // Each call replaces dataBuf; getDataBuf returns null until the first call.
    dataBuf = new byte[len];
    return(dataBuf);	
  }

  public byte[]
  getDataBuf()
  {
    return dataBuf;
  }

  public long[]
  getIndBuf()
  {
    return indBuf;
  }

  public int
  getStreamType()
  {
    return streamType;
  }

  public void
  setReader(Reader reader)
  {
    this.reader = reader;
  }

  public Reader
  getReader()
  {
    return reader;
  }

  public void
  setStreamType(int streamType)
  {
    this.streamType = streamType;
  }

  public void
  clearStreamType()
  {
    this.streamType = 0;
  }

  public void
  setInputStream(InputStream is)
  {
    inputStream = is;
  }

  public InputStream
  getInputStream()
  {
    return inputStream;
  }

  public void
  setInputStreamLen(int len)
  {
    // The length arrives as an int and is widened into the long field.
    inputStreamLen = len;
  }

  public long
  getInputStreamLen()
  {
    return inputStreamLen;
  }
}
