package com.ibm.vse.websocket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * An OutputStream which allows to send data using a WebSocket
 *
 *
 * Use the WebSocketOutputStream as the output stream for a WebSocket.
 *
 * Note: The WebSocketOutputStream is in binary mode by default, e.g. it sends a WS_COMMAND_BINARY
 * frame whenever write() is called. The frame type may be changed manually using setText(boolean).
 *
 * <code>
 *    ...
 *    WebSocket   websocket = ...;
 *    OutputStream raw_out = ...;
 *
 *    WebSocketOutputStream wsout = new WebSocketOutputStream(websocket, raw_out);
 *    ...
 *    wsout.write("Hello World!".getBytes("UTF-8"));
 * </code>
 *
 * Every write call will be transformed into a seperate frame.
 * To send in text mode the output stream has to be switched to the text mode before calling write(byte[]) by
 * calling setText(true). You might end up with strange messages being received if your data does not have the UTF-8 charset
 * in text mode.
 * 
 * @see com.ibm.vse.websocket.WebSocketInputStream
 */
///////////////////////////////////////////////////////////////////////////////////////////////////
  public class WebSocketOutputStream extends FilterOutputStream
///////////////////////////////////////////////////////////////////////////////////////////////////
{
  public  static final String        copyright_notice = "Licensed Materials - Property of IBM 5686-CF9 (C) Copyright IBM Corp. 2014  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  protected           WebSocket      websocket     = null;
  protected           DataOutputStream dout          = null;
  protected           SecureRandom   random        = new SecureRandom();
  protected           boolean        masked        = false;
  protected           boolean        text          = false;


  /**
    @param websocket the WebSocket
    @param out the underlying OutputStream
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    protected WebSocketOutputStream(WebSocket websocket, OutputStream out)
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    super(out);
    dout = new DataOutputStream(out);
    this.websocket = websocket;
    if ( websocket.isServer() )
    {
      masked = false;
    } else {
      masked = true;
    }
    WebSocket.printTrace("new WebSocketOutputStream("+this+") created with masked="+masked);
  }


  /**
   * Writes the specified byte to this output stream. The general contract for write is that one byte is written to the output stream. The byte to be written is the eight low-order bits of the argument <code>b</code>. The 24 high-order bits of <code>b</code> are ignored.
   *
   * @param b
   *            the <code>byte</code>.
   * @exception IOException
   *                if an I/O error occurs. In particular, an <code>IOException</code> may be thrown if the output stream has been closed.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void write(int b)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    byte[] writebuf = new byte[1];
    writebuf[0] = (byte)b;

    this.write(writebuf, 0, writebuf.length);
  }


  /**
   * Writes <code>b.length</code> bytes from the specified byte array to this output stream. The general  contract for <code>write(b)</code> is that it should have exactly the same effect as the call
   * <code>write(b, 0, b.length)</code>.
   *
   * @param b
   *            the data.
   * @exception IOException
   *                if an I/O error occurs.
   * @see java.io.FilterOutputStream#write(byte[], int, int)
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void write(byte b[])
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    write(b, 0, b.length);
  }


  /**
   * Writes <code>len</code> bytes from the specified byte array starting at offset <code>off</code> to this output stream. The general contract for <code>write(b, off, len)</code> is that some of
   * the bytes in the array <code>b</code> are written to the output stream in order; element <code>b[off]</code> is the first byte written and <code>b[off+len-1]</code> is the last byte written by
   * this operation.
   * <p>
   * The <code>write</code> method of <code>WebSocketOutputStream</code> sends the data as one WS_COMMAND_TEXT or WS_COMMAND_BINARY frame, depending on setText(boolean).
   * <p>
   * Implements the general contract for <code>write</code>.
   *
   * @param b
   *            the data.
   * @param off
   *            the start offset in the data.
   * @param len
   *            the number of bytes to write.
   * @exception IOException
   *                if an I/O error occurs. In particular, an <code>IOException</code> is thrown if the output stream is closed.
   * @see java.io.FilterOutputStream#write(int)
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void write(byte b[], int off, int len)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( text )
    {
      writeFrame(b, off, len, WebSocket.WS_COMMAND_TEXT);
    } else {
      writeFrame(b, off, len, WebSocket.WS_COMMAND_BINARY);
    }
  }


  /**
   * Flushes this output stream and forces any buffered output data to be written out.
   *
   * @exception IOException
   *                if an I/O error occurs.
   * @see java.io.FilterOutputStream#out
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void flush()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( dout == null ) throw new IOException("Stream closed");
    dout.flush();
  }


  /**
   * Sends a ping frame with test data "Ping" through the WebSocket
   * @exception IOException if an I/O error occurs.
   */
  public void ping()
    throws IOException
  {
    ping(null);
  }


  /**
   * Sends a ping frame with the given data through the WebSocket
   * @param data the data to be sent
   * @exception IOException if an I/O error occurs.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void ping(byte[] data)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( data == null ) data = "Ping".getBytes("UTF-8");
    writeFrame(data, 0, data.length, WebSocket.WS_COMMAND_PING);
  }


  /**
   * Determine if write() sends frames enclosing WS_COMMAND_TEXT data or will send frames enclosing WS_COMMAND_BINARY data
   *
   * @param text true - text data, false - binary data
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void setText(boolean text)
  /////////////////////////////////////////////////////////////////////////////////////////////////
  {
    this.text = text;
  }


  /**
   * Closes this output stream with a normal close status and releases any system resources associated with the stream.
   *
   * This version closes the underlying output stream.
   *
   * @exception IOException
   *                if an I/O error occurs.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void close()
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    close(WebSocket.STATUS_CLOSE_NORMAL, null);
  }


  /**
   * Closes this output stream and releases any system resources associated with the stream sending an errortext to the remote side.
   *
   * This version of close sends a close frame with the status code and errortext to the other side
   * and closes the underlying output stream.
   *
   * @param statuscode one of the pre-defined STATUS_CLOSE_* codes.
   * @param errortext  an error string describing the reason for closure.
   *
   * @exception IOException
   *                if an I/O error occurs.
   */
  /////////////////////////////////////////////////////////////////////////////////////////////////
    public void close(int statuscode, String errortext)
  /////////////////////////////////////////////////////////////////////////////////////////////////
    throws IOException
  {
    if ( dout == null ) return;

    ByteArrayOutputStream baos = new ByteArrayOutputStream(2);
    DataOutputStream      tmp  = new DataOutputStream(baos);

    // write 2 octets containing the status code per RFC 6455 Sections 5.5 and 7.4.1
    tmp.writeShort(statuscode);

    // write errortext if non-null
    if ( errortext != null ) tmp.write(errortext.getBytes("UTF-8"));

    tmp.close();

    // send close frame
    try {
      flush();
      writeFrame(baos.toByteArray(), 0, baos.size(), WebSocket.WS_COMMAND_CLOSE);
    } finally {
      // close DataOutputStream
      DataOutputStream d = dout;
      dout = null;
      d.close();
    }
  }


/////////////////////////////////////////////////////////////////////////////////////////////////
  protected synchronized void writeFrame(byte[] b, int off, int len, int command)
     throws IOException
/////////////////////////////////////////////////////////////////////////////////////////////////
// Write one frame to the WebSocket
// See RFC 6455 Section 5.2
{
  WebSocket.printTrace("--> WebSocketOutputStream.writeFrame() b="+b+",off="+off+", len="+len+", command="+command);
  if ( dout == null ) throw new IOException("Stream closed");

  // transmit header: FIN bit is always set, opcode in the low 4 bits
  dout.writeByte( WebSocket.WS_FLAG_FIN | ( command & WebSocket.WS_OPCODE_MASK ) );

  // if length < 126: write 1 byte with length
  if ( len <= 125 )
  {
    // MASK|LEN
    dout.writeByte((masked?WebSocket.WS_FLAG_MASK:0x00) | (len & 0xff));
    WebSocket.printTrace("     len<125: 1 byte len");

  // if length <=65535: write two bytes with length, write signal byte 0x7e
  } else if ( len <= 0xffff ) {
    // MASK|0b1111110 + len
    dout.writeByte((masked?WebSocket.WS_FLAG_MASK:0x00) | (0b01111110));
    dout.writeShort(len);
    WebSocket.printTrace("     len<=65535: 2 byte len");

  // if length >65535: write 8 bytes with length, write signal byte 0b01111111
  } else {
    // MASK|0b1111111 + len
    dout.writeByte((masked?WebSocket.WS_FLAG_MASK:0x00) | (0b01111111));
    dout.writeLong(len);
    WebSocket.printTrace("     len>65535: 8 byte len");
  }

  // masking
  if ( masked )
  {
    byte[] mask = new byte[4];
    random.nextBytes(mask);
    dout.write(mask);

    WebSocket.printTrace("     use mask");

    for (int i = 0; i < len; i++) {
      dout.write(b[off+i] ^ mask[i % 4]);
    }
  } else {
    // write the data
    dout.write(b, off, len);
  }

  // Ensure that ws is sent
  dout.flush();

  WebSocket.printTrace("<-- WebSocketOutputStream.writeFrame()");
}


}
