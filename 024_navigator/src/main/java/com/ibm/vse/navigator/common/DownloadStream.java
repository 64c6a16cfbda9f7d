/*
 * Copies downloaded bytes into a file and shows the running byte count on a status bar. Each raw
 * write passes the data to a DataOutputStream, adds its length to count and then calls
 * updateStatus. updateStatus queues the progress text on the Swing event thread. If the file
 * cannot be opened, the cause is kept, and every later raw write throws an IOException that wraps
 * it.
 */
package com.ibm.vse.navigator.common;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

public class DownloadStream implements DataOutput {

    StatusBarInfo sbi = null;
    // Where to write the bytes
    DataOutputStream out = null;
    /**
     * Holds the failure from opening the file, in which case out stays null.
     */
    Throwable openError = null;
    // To count how many bytes have been written so far.
    int count  = 0;
    int lastcount  = 0;
    int kbcount  = 0;
    int lastkbcount  = 0;
    int mbcount  = 0;
    int lastmbcount  = 0;

    /**
     * Picks the unit by size and posts only when the shown value changes. For example, 3,000,000
     * bytes gives 2929 KB and 2 MB, so "2929 Kilo" is posted once per new kilobyte. Above 20 MB it
     * shows megabytes, and below 21 KB it shows raw bytes every 200 bytes.
     */
    protected void updateStatus()
    {
    kbcount = count/1024;
    mbcount = kbcount/1024;
    if (mbcount > 20){
      if (mbcount!=lastmbcount){
        lastmbcount = mbcount;
        SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(mbcount)+" Mega"));
      }
    } else if (kbcount > 20){
      if (kbcount!=lastkbcount){
        lastkbcount = kbcount;
        SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(kbcount)+" Kilo"));
      }
    } else if (count - lastcount >=200){
      lastcount = count;
      SwingUtilities.invokeLater(new UpdateCountWorker(Integer.toString(count)));
    }

    }
    /**
     * Runs on the event thread, hiding the details text before it sets the middle progress text.
     */
    class UpdateCountWorker implements Runnable{
        protected String text = "";
        public UpdateCountWorker(String text)
        {
          this.text = text;
        }
        public void run(){
          sbi.setDetailsTextVisible(false);
          sbi.setProgressTextMiddle(text);
        }
    }

  
    public DownloadStream(File f,StatusBarInfo sbi) {
    this.sbi = sbi;
      try{
        // Open the requested file as a stream
        out = new DataOutputStream(new FileOutputStream(f));
      }
      catch(Throwable t){ openError = t; }

      count = 0;
    }

    // Close the stream when we're done.
    public void close() throws IOException {
      if (out != null) out.close();
    }

    // write the bytes to the stream.
    public void writeBytes(String s) throws IOException {
      if (out == null) throw new IOException(openError);
      out.writeBytes(s);
      // DataOutputStream.writeBytes writes one byte per char, so the string length equals the
      // bytes written.
      count += s.length();
       updateStatus();
    }

    public void write(byte[] b) throws IOException {
      if (out == null) throw new IOException(openError);
      out.write(b);
      count += b.length;
       updateStatus();
    }

    public void write(int b) throws IOException {
      if (out == null) throw new IOException(openError);
      out.write(b);
      count ++;
       updateStatus();
    }
    public void write(byte[] b,int off,int len) throws IOException {
      if (out == null) throw new IOException(openError);
      out.write(b,off,len);
      count += len;
       updateStatus();
    }

    public void writeBoolean(boolean v) throws IOException {
    }

    public void writeByte(int v) throws IOException {
    }

    public void writeShort(int v) throws IOException {

    }

    public void writeChar(int v) throws IOException {
    }

    public void writeInt(int v) throws IOException {
    }

    public void writeLong(long v) throws IOException {
    }

    public void writeFloat(float v) throws IOException {
    }

    public void writeDouble(double v) throws IOException {
    }

    public void writeChars(String s) throws IOException {
    }

    public void writeUTF(String s) throws IOException {
    }

}
