package com.ibm.vse.vtape;

import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * Moves whole buffers of records between a caller and one TapeImage. It remembers the last file
 * and record it handled so that the next read can choose its direction.
 */
public class VirtualTape  {

  public static final String copyright_notice =
    "Licensed Materials - Property of IBM 5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * This variable holds the TapeImage object
   */
  protected TapeImage tapeImage;


  /**
   * Position of the last record read or written. getBuffer compares a new request with it to
   * decide between a forward and a backward read.
   */
  protected long          lastFileNumber;
  protected long          lastRecordNumber;
  protected boolean       forwardRead;
protected static PrintWriter traceOut = null;
/**
 * Must be declared before the static block, because the block calls writeTrace, which uses df.
 */
protected static DateFormat df = DateFormat.getDateTimeInstance();
static {
    if (traceOut == null) {
        String par = System.getProperty("com.ibm.vse.vtape.trace");
        if (par != null) {
            if (par.equalsIgnoreCase("stdout")) {
                traceOut = new PrintWriter(System.out);
                System.out.println("Trace activated (sdtout)");
                writeTrace("Trace activated (sdtout)");
            } else if (par.equalsIgnoreCase("stderr")) {
                traceOut = new PrintWriter(System.err);
                System.out.println("Trace activated (sdterr)");
                writeTrace("Trace activated (sdterr)");
            } else {
                try {
                    traceOut = new PrintWriter(new FileWriter(par));
                    System.out.println("Trace activated ("+par+")");
                    writeTrace("Trace activated ("+par+")");
                }
                catch (Throwable t) {
                    traceOut = new PrintWriter(System.out);
                    System.out.println("Trace activated (sdtout)");
                    writeTrace("Trace activated (sdtout)");
                }
            }
        }
    }
}


/**
 * Each line is stamped with the time and thread id and flushed at once, so the trace is complete
 * even if the process ends without closing it.
 */
public static void writeTrace(String s) {
    if (traceOut==null) return;
    Date d = new Date();
    String timestamp = df.format(d);

    traceOut.println(timestamp+" ("+Thread.currentThread().getId()+") -> "+s);
    traceOut.flush();

}


 /**
   * Constructor
   * based on the file this constructor decides which implementor
   * will be used.
   * Based on the implementer the file will be opened or created.
   *
   * @param filename the name of the file
   * @param access if value is 1 the file will be opened for read access
   *                       value is 2 the file will be deleted first and then opened for write access
   *                       any other value opens the file for write access and appends
   * @exception IOException will be thrown if there are any problems with file access
   *
   */
    public VirtualTape( String filename, int access) throws IOException {
        writeTrace("VirtualTape(filename="+filename+",access="+access+")");

        // Access 1 opens read-only. Access 2 deletes the file first, ignoring the result, so a
        // missing file is not an error. Any other value appends.
        if (access == 1) {
            tapeImage = open( filename, "r");
        } else if (access == 2) {
            File f = new File(filename);
            f.delete();
            tapeImage = open( filename, "rw");
        } else {
            tapeImage = open( filename, "rw");
        }
        // Starting at 0 means the first request for any file or record number of 0 or more reads
        // forward.
        lastFileNumber=0L;
        lastRecordNumber=0L;
        forwardRead=true;
     }

  protected TapeImage open(String filename, String mode) throws IOException {
        writeTrace("VirtualTape.open(filename=" + filename +",access=" + mode + ")");
        // All tapes share the default factory, which the first open builds from the default
        // formats file.
        return TapeImageFactory.getDefaultFactory().getTapeImage( filename, mode);
  }

  /**
  * Close the file
  *
  * @exception IOException will be thrown in case of any file error detection
  */
  public void close() throws IOException {
      writeTrace("VirtualTape.close()");
      tapeImage.close();
  }


  /**
  * Get a buffer from the tapeimage file.
  *
  * Method reads the next buffer from the file and returns it as a data-buffer in mvs-format.
  * fileNumber defines the tapefile, where the information shall be read from.
  * If recordNumber equals -1 then positioning is done by file.
  *
  * Otherwise recordNumber defines the starting record.
  * The buffer will be filled with as many records as fit into bufferSize bytes or to the end of the tape.
  *
  * Reading goes backward if the requested position is before the last read position.
  *
  * @param fileNumber defines the tapefile
  * @param recordNumber defines the starting record of the tapefile
  * @param bufferSize buffer size to be used.
  * @return the readed buffer
  *
  * @exception IOException will be thrown in case of any file error detection
  */
  public byte[] getBuffer(int fileNumber, int recordNumber, int bufferSize) throws IOException {
      int startFile = 0;
      int startRecord = 0;
      writeTrace("VirtualTape.getBuffer(fileNumber="+fileNumber+",recordNumber="+recordNumber+",bufferSize="+bufferSize+")" );
      DataBuffer returnBuffer = new DataBuffer(bufferSize);
      boolean readByFile=false;

      // A record number of -1 means positioning by file. A request at or after the last position
      // reads forward, one before it reads backward, and 0 always reads forward. With a last
      // record of 10, a request for 5 reads backward and a request for 10 reads forward.
      if (recordNumber == -1) {
          readByFile = true;
          if (fileNumber >= lastFileNumber) forwardRead = true;
              else forwardRead = false;
          if (fileNumber == 0) {
              forwardRead = true;
          }
      } else {
          readByFile = false;
          if (recordNumber >= lastRecordNumber) forwardRead = true;
          else forwardRead = false;
          if (recordNumber == 0) {
              forwardRead = true;
          }
      }
      writeTrace("VirtualTape.getBuffer() forwardRead = " + forwardRead);
      writeTrace("VirtualTape.getBuffer() readByFile  = " + readByFile);

      if (readByFile) {
        if (forwardRead) {
          try {
            tapeImage.locateFile(fileNumber);
          } catch (java.io.EOFException e) {
            writeTrace("VirtualTape.getBuffer() - e = " + e);
            returnBuffer.setFileNumber(tapeImage.getFileNumber());
              returnBuffer.setFirstRecordNumber(tapeImage.getRecordNumber());
              returnBuffer.setLastRecordNumber(tapeImage.getRecordNumber());
            try {
              return returnBuffer.finishBuffer(true);
            } catch (BufferFullException bf2) {
                    writeTrace("VirtualTape.getBuffer() - bf2  = " + bf2);
                    throw new java.io.IOException(bf2.toString());
            }
          }
        } else {
            // Backward reads start one file past the target and step back. An EOFException here is
            // only traced, and reading starts wherever locate left the position.
            try {
                      tapeImage.locateFile(fileNumber+1);
            } catch (java.io.EOFException e) { // ignore exception because of reverse read
                  writeTrace("VirtualTape.getBuffer() - e (ignored)  = " + e);
            }
        }
      } else {
        if (forwardRead) {
            try {
                tapeImage.locateRecord(recordNumber);
            } catch (java.io.EOFException e) {
                writeTrace("VirtualTape.getBuffer() - e = " + e);
                returnBuffer.setFileNumber(tapeImage.getFileNumber());
              returnBuffer.setFirstRecordNumber(tapeImage.getRecordNumber());
              returnBuffer.setLastRecordNumber(tapeImage.getRecordNumber());
              try {
                return returnBuffer.finishBuffer(true);
            } catch (BufferFullException bf2) {
                    writeTrace("VirtualTape.getBuffer() - bf2  = " + bf2);
                    throw new java.io.IOException(bf2.toString());
            }
          }
        } else {
            try {
                // As in the file case, the read starts one record past the request and steps back
                // from there.
                tapeImage.locateRecord(recordNumber+1);
            } catch (java.io.EOFException e) { // ignore exception because of reverse read
                writeTrace("VirtualTape.getBuffer() - e (ignored)  = " + e);
            }
        }
      }

        returnBuffer.setFileNumber(tapeImage.getFileNumber());
        returnBuffer.setFirstRecordNumber(tapeImage.getRecordNumber());
        returnBuffer.setLastRecordNumber(tapeImage.getRecordNumber());

      if (forwardRead) {

        try {
          while (true) {
            // remember the position before reading so the record is stored with its own number
            startFile = tapeImage.getFileNumber();
            startRecord = tapeImage.getRecordNumber();
            tapeImage.readNextRecord();
            if (tapeImage.isTapeMark()) {
              returnBuffer.addTapeMark(startFile,startRecord);
            } else {
              returnBuffer.addRecord(tapeImage.getRecordBuffer() , 0 ,
                                             tapeImage.getRecordLength() ,
                                             startFile, startRecord );
            }
            // Updated only after the add succeeds, so a record that did not fit is not counted as
            // handled.
            lastFileNumber = startFile;
            lastRecordNumber = startRecord;
          }
        } catch (BufferFullException bf) {
              writeTrace("VirtualTape.getBuffer() - bf = " + bf);
              try {
                return returnBuffer.finishBuffer(false);
              } catch  (BufferFullException bf2) {
                  writeTrace("VirtualTape.getBuffer() - bf2 = " + bf2);
                    throw new IOException(bf2.toString());
              }
        } catch (java.io.EOFException eof) {
            // startFile and startRecord hold the position where the failed read began.
            lastFileNumber = startFile;
              lastRecordNumber = startRecord;
              writeTrace("VirtualTape.getBuffer() - eof = " + eof);
              try {
                return returnBuffer.finishBuffer(true);
              } catch  (BufferFullException bf2) {
                  writeTrace("VirtualTape.getBuffer() - bf2 = " + bf2);
                  throw new IOException(bf2.toString());
              }
        } catch  (BufferTooSmallException bts) {
            writeTrace("VirtualTape.getBuffer() - bts = " + bts);
            throw new IOException(bts.toString());
        }

      } else {
        try {
          while (true) {
              // Records are collected in the order readPreviousRecord returns them. The finished
              // buffer is then rebuilt as a DataBuffer and reversed before it is returned.
              tapeImage.readPreviousRecord();
              int fileno = tapeImage.getFileNumber();
              int recno  = tapeImage.getRecordNumber();
              if (tapeImage.isTapeMark()) {
                returnBuffer.addTapeMark(fileno,recno);
              } else {
                returnBuffer.addRecord(tapeImage.getRecordBuffer() , 0 ,
                                          tapeImage.getRecordLength() ,
                                          fileno, recno );
              }
              // A backward read takes the position after readPreviousRecord as the record's own
              // number.
              lastFileNumber = fileno;
              lastRecordNumber = recno;
          }
        } catch (BufferFullException bf) {
              writeTrace("VirtualTape.getBuffer() - bf = " + bf);
              try {
                  byte[] buffer=returnBuffer.finishBuffer(false);
                  DataBuffer buf=new DataBuffer(buffer);
                  return (buf.reverse());
              } catch  (BufferFullException bf2) {
                  writeTrace("VirtualTape.getBuffer() - bf2 = " + bf2);
                  throw new IOException(bf2.toString());
              } catch (BufferTooSmallException bts) {
                  writeTrace("VirtualTape.getBuffer() - bts = " + bts);
                  throw new IOException(bts.toString());
              }
        } catch (BufferTooSmallException bts) {
          writeTrace("VirtualTape.getBuffer() - bts = " + bts);
          throw new IOException(bts.toString());
        } catch (AWSFormatError fe) {
          writeTrace("VirtualTape.getBuffer() - fe = " + fe);
          // Rethrown as a plain IOException that carries only the text of the error.
          throw new IOException(fe.toString());
        } catch  (IOException io) {
          writeTrace("VirtualTape.getBuffer() - io = " + io);
          int fileno = tapeImage.getFileNumber();
          int recno  = tapeImage.getRecordNumber();
          lastFileNumber = fileno;
          lastRecordNumber = recno;
          try {
            byte[] buffer=returnBuffer.finishBuffer(false);
            DataBuffer buf=new DataBuffer(buffer);
            return (buf.reverse());
          } catch  (BufferFullException bf2) {
            writeTrace("VirtualTape.getBuffer() - bf2 = " + bf2);
            throw new IOException(bf2.toString());
          } catch (BufferTooSmallException bts) {
            writeTrace("VirtualTape.getBuffer() - bts = " + bts);
            throw new IOException(bts.toString());
          }
        }
      }
  }

  /**
  * Puts the given buffer into the file.
  *
  * Method writes the full buffer to the tape image file.
  *
  * @param fileNumber defines the tapefile
  * @param recordNumber defines the starting record
  * @param buffer the buffer to be writen
  *
  * @exception IOException will be thrown in case of any file error detection
  */
  public void putBuffer(byte[] buffer, int fileNumber, int recordNumber) throws IOException {

    writeTrace("VirtualTape.putBuffer(buffer="+buffer+",fileNumber="+fileNumber+",recordNumber="+recordNumber+")");

    boolean readByFile;
    // A record number of -1 means positioning by file, as in getBuffer.
    if (recordNumber == -1) readByFile = true;
      else readByFile = false;

    if (readByFile) {
        // An EOFException from locating is only traced, and writing starts wherever locate
        // stopped.
        try {
        tapeImage.locateFile(fileNumber);
      } catch (java.io.EOFException e) {
                writeTrace("VirtualTape.putBuffer() - e = " + e);
      }
    } else {
        try {
            tapeImage.locateRecord(recordNumber);
        } catch (java.io.EOFException e) {
            writeTrace("VirtualTape.putBuffer() - e = " + e);
        }
      }
    DataBuffer writeBuffer = new DataBuffer(buffer);
    try {
      // Records are written until the DataBuffer is exhausted. A null record is written as a tape
      // mark. An EndOfVolumeException also ends the loop; the records left in the buffer are not
      // written and no error is reported.
      while (true) {
        byte[] record = writeBuffer.getRecord();
        if (record == null) {
          tapeImage.setTapeMark(true);
          tapeImage.writeRecord();
        } else {
              // The record buffer is sized before the copy so that it has room for record.length
              // bytes.
              tapeImage.allocRecordBuffer(record.length);
              System.arraycopy(record,0,tapeImage.getRecordBuffer(),0,record.length);
              tapeImage.setRecordLength(record.length);
              tapeImage.setTapeMark(false);
              tapeImage.writeRecord();
        }
      }
    } catch (EndOfVolumeException e) {
            writeTrace("VirtualTape.putBuffer() - e = " + e);
    } catch (EndOfBufferException e) {
          writeTrace("VirtualTape.putBuffer() - e = " + e);
    }
    // The next getBuffer chooses its direction against the position where the write ended.
    lastFileNumber = tapeImage.getFileNumber();
    lastRecordNumber = tapeImage.getRecordNumber();
  }
}
