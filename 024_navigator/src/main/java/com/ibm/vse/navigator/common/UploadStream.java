/*
 * Reads a file and counts what it reads, reporting progress through a StatusBarInfo. Byte reads go
 * through a DataInputStream, and line reads through a BufferedReader over that same stream. Each
 * counting read (readByte, readLine and both readFully methods) adds to count and calls
 * updateStatus, which queues an UpdateCountWorker on the Swing event thread to show the running
 * total. The remaining DataInput methods return fixed values without reading.
 */
package com.ibm.vse.navigator.common;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

public class UploadStream implements DataInput {
  
  StatusBarInfo sbi = null;

  public UploadStream( File file, StatusBarInfo sbi ) {
    this.sbi = sbi;
    // An open failure is kept; in then stays null and every counting read throws IOException with
    // it as cause.
    try {
      in = new DataInputStream( new FileInputStream( file ) );
      bin = new BufferedReader( new InputStreamReader(in) );
    } catch ( Throwable thr ) { openError = thr; };
    count = 0;
  }

  DataInputStream in = null;
  BufferedReader bin = null;
  Throwable openError = null;
  int count = 0;
  int lastcount = 0;
  int kbcount = 0;
  int lastkbcount = 0;
  int mbcount = 0;
  int lastmbcount = 0;

  /**
   * Chooses the unit from the size read. Above 20 MB it reports whole megabytes, and above 20 KB
   * whole kilobytes, each only when the number changes. Below that it reports the raw count after
   * every 200 more units. Example: count 30000 gives kbcount 29 and mbcount 0, so "29 Kilo" is
   * queued unless 29 was the last kilobyte value shown.
   */
  protected void updateStatus() {

    kbcount = count / 1024;
    mbcount = kbcount / 1024;

    if ( mbcount > 20 ) {
      if ( mbcount != lastmbcount ) {
        lastmbcount = mbcount;
        SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(mbcount)+" Mega"));
      }
    }
    else if ( kbcount > 20 ) {
      if ( kbcount != lastkbcount ) {
        lastkbcount = kbcount;
        SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(kbcount)+" Kilo"));
      }
    }  else if ( count-lastcount >= 200 ) {
      lastcount = count;
      SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(count)));
    }
  }
  
  /**
  * Closes the underlying streams.
  */
  public void close() throws IOException {
    if ( bin != null ) bin.close();
    if ( in != null ) in.close();
  }
  
  /**
   * Hides the details text and puts the count text into the middle part of the StatusBarInfo
   * progress text.
   */
  class UpdateCountWorker implements Runnable {
    protected String text = "";
    public UpdateCountWorker( String text ) { this.text = text; }
    public void run() {
      sbi.setDetailsTextVisible(false);
      sbi.setProgressTextMiddle(text); 
    }
  }
  /**
  * Method readByte.
  * @return byte
  * @throws IOException
  */
  public byte readByte() throws IOException {

    // If the constructor failed to open the file, the failure is thrown here as the cause.
    if ( in == null ) throw new IOException( openError );

    byte b = in.readByte();
    count++;

    updateStatus();
    
    return b;

  }
  
  /**
   * Returns n without skipping or counting anything.
   */
  public int skipBytes(int n) throws IOException {
    return n;
  }

  public boolean readBoolean() throws IOException { return false; }
  public int readUnsignedByte() throws IOException { return 0; }
  public short readShort() throws IOException { return 0; }
  public int readUnsignedShort() throws IOException { return 0; }
  public char readChar() throws IOException { return 0; }
  public int readInt() throws IOException { return 0; }
  public long readLong() throws IOException { return 0; }
  public float readFloat() throws IOException { return 0; }
  public double readDouble() throws IOException { return 0; }
  public String readUTF() throws IOException { return ""; }
  
  /**
  * Reads a line and counts its characters.
  */
  public String readLine() throws IOException {
    
    if ( in == null ) throw new IOException( openError );

    String line = bin.readLine();
    if ( line == null ) return null;

    // Counts the characters of the line, not its line terminator.
    count+= line.length();
    updateStatus();

    return line;
    
  }
  
  /**
  * Reads bytes to fill the array and counts them.
  */
  public void readFully(byte[] b) throws IOException {
    
    if ( in == null ) throw new IOException( openError );
    in.readFully(b);
    count += b.length;
    updateStatus();

  }
  
  /**
  * Reads the given number of bytes into the array and counts them.
  */
  public void readFully(byte[] b, int off, int len) throws IOException {
    
    if ( in == null ) throw new IOException( openError );
    in.readFully(b, off, len);
    // readFully either fills all len bytes or throws, so adding len here never counts a partial
    // read.
    count += len;
    updateStatus();

  }
}
