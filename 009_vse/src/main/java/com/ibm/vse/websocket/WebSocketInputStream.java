package com.ibm.vse.websocket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream which allows to read data  from an underlying stream for a WebSocket
 *
 * Use the WebSocketInputStream as the input stream for the WebSocket.
 * 
 * <code>
 *    ...
 *    WebSocket   websocket = ...;
 *    InputStream raw_in    = ...;
 *
 *    WebSocketInputStream wsin = new WebSocketInputStream(websocket, raw_in);
 *    ...
 *    byte data[] = new byte[100];
 *    // read up to 100 bytes of raw data from websocket
 *    wsin.read(data)         
 * </code>
 * 
 * @see com.ibm.vse.websocket.WebSocketOutputStream
 */
///////////////////////////////////////////////////////////////////////////////////////////////////
  public class WebSocketInputStream extends FilterInputStream
///////////////////////////////////////////////////////////////////////////////////////////////////
{
  public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2014  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected      WebSocket         websocket    = null;
  protected      DataInputStream   din          = null;
  protected      byte[]            remainingData = null;
  protected      boolean           text          = false;


  /**
    @param websocket the WebSocket
    @param in the underlying InputStream
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    protected WebSocketInputStream(WebSocket websocket, InputStream in)
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    super(in);
    din = new DataInputStream(in);
    this.websocket = websocket;
    WebSocket.printTrace("new WebSocketInputStream("+this+") created");
  }


  /**
   * Reads the next byte of data from the input stream. The value byte is 
   * returned as an int in the range 0 to 255. If no byte is available 
   * because the end of the stream has been reached, the value -1 is returned.
   * 
   * @return     the next byte of data, or -1 if the end of the stream is reached.
   * @exception  IOException  if an I/O error occurs.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public int read()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    byte[] b = new byte[1];
    int n;
    while ( (n = read(b, 0, b.length)) == 0 ) ;
    if ( n < 0 ) return -1;
    return b[0] & 0xff;
  }


  /////////////////////////////////////////////////////////////////////////////////////////////////
    public int read(byte[] b)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    return read(b, 0, b.length);
  }


  /////////////////////////////////////////////////////////////////////////////////////////////////
    public int read(byte[] b, int off, int len)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    return readFrame(b, off, len);
  }


  /////////////////////////////////////////////////////////////////////////////////////////////////
    public long skip(long n)
    throws IOException
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    byte[] b = new byte[512];

    int i;
    long count = 0;

    while (count < n)
    {
      long remaining = n - count;
      i = read(b, 0, (remaining<b.length)?(int)remaining:b.length);

      if ( i < 0 ) break;

      count = count + i;
    }

    return count;
  }


  /**
   * Returns the number of bytes that are immediately available for 
   * reading from this input stream.
   *
   * Note: may return 0 even if more data might be available.
   *
   * @return     the number of bytes that can be read from this input 
   *             stream without blocking.
   * @exception  IOException  if an I/O error occurs.
   * @see        java.io.FilterInputStream#in
   * @see        java.io.InputStream#available()
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public int available()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( din == null ) throw new IOException("Stream closed");

    // do not count 2 bytes of the underlying stream
    int available = din.available();
    if ( available >= 2 ) available -= 2;

    if ( remainingData != null ) available = available + remainingData.length;

    return available;
  }


  /**
   * Closes this input stream and releases any system resources 
   * associated with the stream.
   * 
   * This version closes the underlying input stream.
   * 
   * @exception  IOException  if an I/O error occurs.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void close()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( din == null ) return;
    remainingData = null;
    din.close();
    din = null;
  }


  /**
   * Marks the current position in this input stream. A subsequent call to the reset 
   * method repositions this stream at the last marked position so that subsequent 
   * reads re-read the same bytes.
   * 
   * <p> The readlimit arguments tells this input stream to allow that many 
   * bytes to be read before the mark position gets invalidated.
   * 
   * This method call is ignored.
   *
   * @param   readlimit   the maximum limit of bytes that can be read before 
   *                      the mark position becomes invalid.
   * @see java.io.InputStream#reset()
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void mark(int readlimit)
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    // we do not support mark/reset
    // do nothing
  }


  /**
   * Repositions this stream to the position at the time the
   * <code>mark</code> method was last called on this input stream.
   * 
   * This method call is not  supported.
   * 
   * @exception  IOException  exception.
   * @see        java.io.InputStream#mark(int)
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void reset()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    throw new IOException("mark/reset not supported");
  }


  /**
   * Tests if this input stream supports the <code>mark</code>
   * and <code>reset</code> methods.
   * 
   * @return  <code>false</code>
   * @see       java.io.InputStream#mark(int)
   * @see       java.io.InputStream#reset()
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean markSupported()
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    return false;
  }


  /**
   * Returns the type of data the WebSocket returned with the last
   * read() call.
   *
   * @return true whenever the last frame sent data was tagged WS_COMMAND_TEXT
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean isText()
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    return text;
  }


/////////////////////////////////////////////////////////////////////////////////////////////////
  protected synchronized int readFrame(byte[] b, int off, int len)
     throws IOException
/////////////////////////////////////////////////////////////////////////////////////////////////
// Read one frame from the WebSocket
// Returns the number of bytes returned or -1 is connection is closed
// See RFC 6455 Section 5.2
{
  WebSocket.printTrace("--> WebSocketInputStream.readFrame() b="+b+",off="+off+", len="+len);

  if ( din == null ) throw new IOException("Stream closed");

  int offset = off;
  int totalLength = 0;

  WebSocket.printTrace("     remainingData="+remainingData);

  if ( remainingData != null )
  {
    WebSocket.printTrace("     remainingData.length="+remainingData.length);
    int l = Math.min(len, remainingData.length);

    System.arraycopy(remainingData, 0, b, offset, l);

    if ( l < remainingData.length )
    {
      byte tmp[] = new byte[remainingData.length - l];
      System.arraycopy(remainingData, l, tmp, 0, remainingData.length-l);
      remainingData = tmp;
    } else {
      remainingData = null;
    }

    totalLength += l;
    WebSocket.printTrace("<-- WebSocketInputStream.readFrame() ret="+totalLength);
    return totalLength;
  }

  // retrieve frame header
  byte flags_opcode;

  // repeat until frame has been read in full
  do {
    WebSocket.printTrace("    wait for next frame....");

    boolean masked;

    try {
      // get first byte of frame header (FIN, RSV(3 bit), opcode(4 bit))
      flags_opcode = din.readByte();
    } catch (IOException e) {
      WebSocket.printTrace("<-- WebSocketInputStream.readFrame() ret=-1");
      return -1;
    }

    WebSocket.printTrace("    flags_opcode=0x"+WebSocket.toHexString(flags_opcode,1));

    // get second byte of frame header (MASK, length (7 bit))
    long flen = din.readByte();

    WebSocket.printTrace("    flen=0x"+WebSocket.toHexString(flen,1));

    // return error if expected masking or received masking as client
    masked = (flen & WebSocket.WS_FLAG_MASK) != 0;

    WebSocket.printTrace("    masked="+masked);

    // if server: expect that clients send masked data
    if ( websocket.isServer() && !masked )
    {
      try {
        websocket.getOutputStream().close(WebSocket.STATUS_CLOSE_PROTOCOL_ERROR, "Protocol error: Expected a masked frame");
      } catch (Throwable t) {
      }
      try {close();} catch (Throwable t) {}
      throw new IOException("Protocol error: Expected a masked frame");
    }

    // if client: server cannot send masked data
    if ( !websocket.isServer() && masked )
    {
      try {websocket.getOutputStream().close(WebSocket.STATUS_CLOSE_PROTOCOL_ERROR, "Protocol error: Masked frame not allowed");
      } catch (Throwable t) {
      }
      try {close();} catch (Throwable t) {}
      throw new IOException("Protocol error: Masked frame not allowed");
    }

    // get frame length
    flen = flen & WebSocket.WS_LENGTH_MASK;
    WebSocket.printTrace("    1 byte flen="+flen);

    // if there is extended payload
    if ( flen == 126 )
    {
      flen = din.readUnsignedShort();
      WebSocket.printTrace("    2 byte flen="+flen);
    } else if ( flen == 127 )
    {
      flen = din.readLong();
      WebSocket.printTrace("    8 byte flen="+flen);
    }

    // the most significant bit of a 64-bit length must be 0 (RFC 6455 Section 5.2)
    if ( flen < 0 )
    {
      try { websocket.getOutputStream().close(WebSocket.STATUS_CLOSE_PROTOCOL_ERROR, "Protocol error: Invalid frame length");
      } catch (Throwable t) {
      }
      try {close();} catch (Throwable t) {}
      throw new IOException("Protocol error: Invalid frame length");
    }

    // frames longer 2 GB are not supported !!
    if ( flen > Integer.MAX_VALUE )
    {
      try { websocket.getOutputStream().close(WebSocket.STATUS_CLOSE_TOO_LARGE, "Frame too large: > " + Integer.MAX_VALUE);
      } catch (Throwable t) {
      }
      try {close();} catch (Throwable t) {}
      throw new IOException("Frame too large: > " + Integer.MAX_VALUE);
    }

    // get masking bytes if masked
    byte mask[] = null;
    if ( masked )
    {
      mask = new byte[4];
      din.readFully(mask);
    }

    // read data (as it arrives, so the declared length alone allocates nothing)
    byte[] data = din.readNBytes((int)flen);
    if ( data.length < flen ) throw new EOFException();

    // if we are masked: unmask it...
    if ( masked )
    {
      for (int i = 0; i < flen; i++) {
        data[i] = (byte)(data[i] ^ mask[ i % 4 ]);
      }
    }

    WebSocket.printTrace("    opcode="+(flags_opcode & WebSocket.WS_OPCODE_MASK));
    switch ( flags_opcode & WebSocket.WS_OPCODE_MASK )
    {
      case WebSocket.WS_COMMAND_CLOSE:
        WebSocket.printTrace("    WS_COMMAND_CLOSE");

        // close connection to other side
        din.close();

        // if >= 2 bytes: 2 bytes = status and remaining is message
        if ( flen >= 2 )
        {
          // we have status code and perhaps an error text

          ByteArrayInputStream bais = new ByteArrayInputStream(data);
          DataInputStream tmp       = new DataInputStream(bais);

          int    statuscode  = tmp.readUnsignedShort();

          String errortext = "<no message available>";
          if ( tmp.available() > 0 )
          {
            errortext = new String(data, 2, data.length - 2, "UTF-8");
          }

          tmp.close();

          WebSocket.printTrace("    status="+statuscode);
          WebSocket.printTrace("    errortext="+errortext);
          try {websocket.getOutputStream().close(statuscode, errortext);
          } catch (Throwable t) {}
          try {close();} catch (Throwable t) {}

          // harmful status codes
          switch ( statuscode )
          {
            case WebSocket.STATUS_CLOSE_PROTOCOL_ERROR: // protocol error
            case WebSocket.STATUS_CLOSE_UNSUPPORTED:    // unsupported data
            case WebSocket.STATUS_CLOSE_DATA_ERROR:     // invalid data
            case WebSocket.STATUS_CLOSE_POLICY_ERROR:   // policy violation
            case WebSocket.STATUS_CLOSE_TOO_LARGE:      // message too big
            case WebSocket.STATUS_CLOSE_EXTENSION:      // client missing a required extension
            case WebSocket.STATUS_CLOSE_CONDITION:      // internal server error
              throw new IOException("Other side closed WebSocket with status code "+statuscode+" and message '"+errortext+"'");
            default:
              break;
          }
        } else {
          // no status code was supplied, just close the output stream

          try {websocket.getOutputStream().close();
          } catch (Throwable t) {}
          try {close();} catch (Throwable t) {}
        }

        WebSocket.printTrace("<-- WebSocketInputStream.readFrame() ret=-1");
        return -1;

      case WebSocket.WS_COMMAND_TEXT: // no break !!!
      case WebSocket.WS_COMMAND_BINARY: // no break !!!
      case WebSocket.WS_COMMAND_CONTINUATION:
        WebSocket.printTrace("    WS_COMMAND_TEXT/BINARY/CONTINUATION");

        int ln = Math.min(data.length, len-totalLength);

        WebSocket.printTrace("     l="+ln);
        WebSocket.printTrace("     ofs="+offset);
        System.arraycopy(data, 0, b, offset, ln);

        if ( ln < data.length )
        {
          byte tmp[] = new byte[data.length-ln+((remainingData!=null)?remainingData.length:0)];
          if ( remainingData != null )
          {
            System.arraycopy(remainingData, 0, tmp, 0, remainingData.length);
            System.arraycopy(data, ln, tmp, remainingData.length, data.length-ln);
          } else {
            System.arraycopy(data, ln, tmp, 0, data.length-ln);
          }
          remainingData = tmp;
          WebSocket.printTrace("     remainingData.length="+remainingData.length);
        }

        offset += ln;
        totalLength += ln;

        if ( (flags_opcode & WebSocket.WS_OPCODE_MASK) == WebSocket.WS_COMMAND_TEXT ) text = true;
        if ( (flags_opcode & WebSocket.WS_OPCODE_MASK) == WebSocket.WS_COMMAND_BINARY ) text = false;

        WebSocket.printTrace("     text="+text);
        break;

      case WebSocket.WS_COMMAND_PING:
        WebSocket.printTrace("    WS_COMMAND_PING");
        // answer with a PONG frame carrying the same data
        websocket.getOutputStream().writeFrame(data, 0, (int)flen, WebSocket.WS_COMMAND_PONG);
        break;

      case WebSocket.WS_COMMAND_PONG:
        WebSocket.printTrace("    WS_COMMAND_PONG");
        break;

      default:
        // skip unknown command...
        break;
    }
  } while ( ((flags_opcode & WebSocket.WS_FLAG_FIN) == 0) ||
         ((flags_opcode & WebSocket.WS_OPCODE_MASK) == WebSocket.WS_COMMAND_PING) ||
         ((flags_opcode & WebSocket.WS_OPCODE_MASK) == WebSocket.WS_COMMAND_PONG) );

  WebSocket.printTrace("<-- WebSocketInputStream.readFrame() ret="+totalLength);
  return totalLength;
}


}
