/*
 * Stores a virtual tape as a random access file in which every data record is preceded by a
 * 12-byte header of three 4-digit ASCII hex fields: the size of the preceding block, the size of
 * this block, and their XOR as a check. A header whose block size is 0 is a tape mark. The file
 * always ends with a trailing header whose block size is 0, and that header is the point where the
 * next write overwrites. readHeader and writeHeader move the shared fields blockSize and prevSize,
 * and readNextRecord, readPreviousRecord and writeRecord build on them. The record, file and
 * position counters are shared by every method, and locateFile and locateRecord use fileIndex to
 * skip ahead instead of scanning from the start.
 */
package com.ibm.vse.vtape;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * This class represents a Tape Image in a random access file image based on faket format structure
 */
public class FakeTapeImage implements TapeImage {

  public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF7 (C) Copyright Examplesoft 2004" + "    All Rights Reserved." + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * The RandomFile where the tape image will be read or write.
   */
  RandomFile file = null;
  
  /**
   * Size field of the last header read or written; writeRecord reuses it as the previous size of
   * the next header after a forward move.
   */
  protected int blockSize;
  /**
   * Previous-block size from the last header read or written; after a backward read it is the size
   * of the block in front of the current header.
   */
  protected int prevSize;

  /**
   * Number of valid bytes at the start of recordBuffer; 0 for tape marks.
   */
  protected int recordSize;
  /**
   * Holds the current record's data; allocRecordBuffer only ever grows it and keeps its existing
   * bytes.
   */
  protected byte recordBuffer[];

  /**
   * True when the last record read, or the record about to be written, is a tape mark.
   */
  protected boolean isTapeMark;

  /**
   * Count of records passed from load point, with tape marks counted as records; it rises on
   * forward reads and writes and falls on backward reads.
   */
  protected int recordNumber;
  /**
   * Count of tape marks passed from load point, which makes it the index of the current tape file.
   */
  protected int fileNumber;
  
  /**
   * False only after readPreviousRecord; writeRecord uses it to decide whether blockSize or
   * prevSize describes the block just before the file pointer.
   */
  protected boolean readForward;
  
  /**
   * Maps a file number to the file position and record number where that file starts, so that
   * locate operations can jump instead of reading every record.
   */
  protected FakeIndex fileIndex;
  
  /**
   * Answer if this FormatSupport supports the FakeTape file
   * @param file <code>File</code> to check if is a FakeTape file
   * @param access the requested fileAccess for the file
   * @return <code>true</code> if it is supported otherwise <code>false</code>
   * @throws IOException should not happen
   */
  public boolean supportsFile(File file, String access) throws IOException {
    // For an unreadable or empty file, write access is accepted only when the name ends in .FKT or
    // .FAKETAPE, so that a new image can be created. Otherwise the first header must carry
    // prevSize 0 with a matching XOR, and the last 12 bytes must be a trailing header with block
    // size 0.
    VirtualTape.writeTrace("FakeTapeImage.supportsFile(file=" + file + ",access=" + access + ")");
    boolean valid = false;
    RandomFile testFile;
    byte[] buf;
    int prevSize, bSize, xor;
    long spos;

    spos = 0;
    try {
      testFile = RandomFileFactory.getRandomFile(file, "r");
      if (testFile.length() == 0) {
        testFile.close();
        throw new IOException("file is empty");
      }
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - ioe = " + ioe);
      // The check is case-insensitive, so an access string such as "rw" counts as write access.
      if (access.toUpperCase().indexOf('W') >= 0) {
        if (   (file.getAbsolutePath().toUpperCase().endsWith(".FKT"))
            || (file.getAbsolutePath().toUpperCase().endsWith(".FAKETAPE"))) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    try {
      buf = new byte[4];
      // read Header
      testFile.readFully(buf);
      // Each counter step here only tracks whether any read has finished; the EOF handler tests it
      // against 0.
      spos += 8;
      prevSize = Integer.parseInt(new String(buf), 16);
      testFile.readFully(buf);
      spos += 8;
      bSize = Integer.parseInt(new String(buf), 16);
      testFile.readFully(buf);
      spos += 8;
      xor   = Integer.parseInt(new String(buf), 16);
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - blockSize = " + toHexString(bSize));
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - prevSize  = " + toHexString(prevSize));
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - xor       = " + toHexString(xor));
      if ((bSize ^ prevSize) != xor) {
        throw new FakeFormatError("Incorrect Header (xor does not match)");
      }
      if (prevSize != 0) {
        throw new FakeFormatError("Incorrect Header (prevSize must be 0)");
      }
      // Headers are 12 bytes (three 4-character fields), so the trailing header starts exactly 12
      // bytes before the end.
      spos = testFile.length() - 12;
      testFile.seek(spos);
      testFile.readFully(buf);
      spos += 4;
      prevSize = Integer.parseInt(new String(buf), 16);
      testFile.readFully(buf);
      spos += 4;
      bSize = Integer.parseInt(new String(buf), 16);
      testFile.readFully(buf);
      spos += 4;
      xor   = Integer.parseInt(new String(buf), 16);
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - blockSize = " + toHexString(bSize));
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - prevSize  = " + toHexString(prevSize));
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - xor       = " + toHexString(xor));
      if ((bSize ^ prevSize) != xor) {
        throw new FakeFormatError("Incorrect Header (xor does not match)");
      }
      if (bSize != 0) {
        throw new FakeFormatError("Incorrect Header (blockSize must be 0)");
      }
      // everything is OK
      valid = true;
    } catch (EOFException eof) {
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - eof = " + eof);
      if (spos == 0) {
        // file is too small to hold even the first header, so it is accepted
        valid = true;
      }
    } catch (Throwable t) {
      // Any other failure, such as a NumberFormatException from a non-hex header field or a
      // FakeFormatError, leaves valid false.
      VirtualTape.writeTrace("FakeTapeImage.supportsFile() - t = " + t);
    }
    // The image is opened only to probe it; open() acquires its own handle later.
    testFile.close();
    VirtualTape.writeTrace("FakeTapeImage.supportsFile() - valid = " + valid);
    return valid;
  }

  /**
   * @see TapeImage#open
   */
  public void open(File file, String access) throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.open(file=" + file + ",access=" + access + ")");
    // A read-only open of an empty file is rejected. A writable empty file gets a single all-zero
    // header, which acts as the trailing header and is overwritten by the first writeRecord.
    this.file = RandomFileFactory.getRandomFile(file, access);
    if (this.file.length() == 0) {
      if (access.toUpperCase().indexOf("W") < 0) {
        throw new FakeFormatError("No starting IBG header");
      }
      // write first header
      blockSize = 0;
      prevSize = 0;
      writeHeader();
      // set file pointer back to beginning
      this.file.seek(0);
    }
    // initialize all member variables
    blockSize = 0;
    prevSize = 0;
    // The buffer starts at 4096 bytes and grows on demand through allocRecordBuffer.
    recordSize   = 0;
    recordBuffer = new byte[4096];
    isTapeMark   = false;
    recordNumber = 0; 
    fileNumber = 0;
    readForward = true;
    fileIndex = new FakeIndex();
    // File 0 starts at record 0 at the current position, so the index always has a starting entry
    // for locate operations.
    fileIndex.addEntry(0, this.file.getFilePointer(), 0);
  }

  /**
   * @see TapeImage#close
   */
  public void close() throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.close()");
    file.close();
    // Every other method dereferences file, so none may be called after close until open is called
    // again.
    this.file = null;
    return;
  }

  /**
   * Reads one header at the file pointer into prevSize and blockSize. On an I/O error it restores
   * the pointer and both fields before rethrowing, so a failed read leaves the state as it was.
   */
  protected void readHeader() throws IOException {
    byte[] buf;
    int prevSize, bSize, xor;
    long spos;

    VirtualTape.writeTrace("FakeTapeImage.readHeader()");
    spos = file.getFilePointer();
    // keep blockSize
    bSize = this.blockSize;
    prevSize = this.prevSize;
    try {
      buf = new byte[4];
      file.readFully(buf);
      // Fields are parsed as base-16 text; "0064" gives 100.
      this.prevSize = Integer.parseInt(new String(buf), 16);
      file.readFully(buf);
      this.blockSize = Integer.parseInt(new String(buf), 16);
      file.readFully(buf);
      xor = Integer.parseInt(new String(buf), 16);
      VirtualTape.writeTrace("FakeTapeImage.readHeader() - blockSize = " + this.blockSize);
      VirtualTape.writeTrace("FakeTapeImage.readHeader() - prevSize  = " + this.prevSize);
      VirtualTape.writeTrace("FakeTapeImage.readHeader() - xor       = " + xor);
      // Catches a damaged header; for prevSize 0x64 and blockSize 0x10 the stored XOR must be
      // 0x74.
      if ((this.blockSize ^ this.prevSize) != xor) {
        throw new FakeFormatError("Incorrect Header (xor does not match)");
      }
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.readHeader() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      throw ioe;
    }
  }

  /**
   * Writes prevSize, blockSize and their XOR at the file pointer, each as at least 4 hex digits,
   * leaving the pointer just after the header. On failure it restores the pointer and both fields.
   */
  protected void writeHeader() throws IOException {
    byte[] buf;
    int prevSize, bSize, xor;
    long spos;

    VirtualTape.writeTrace("FakeTapeImage.writeHeader()");
    spos = file.getFilePointer();
    // keep blockSize
    bSize    = this.blockSize;
    prevSize = this.prevSize;
    xor      = this.blockSize ^ this.prevSize;
    VirtualTape.writeTrace("FakeTapeImage.writeHeader() - blockSize = " + this.blockSize);
    VirtualTape.writeTrace("FakeTapeImage.writeHeader() - prevSize  = " + this.prevSize);
    VirtualTape.writeTrace("FakeTapeImage.writeHeader() - xor       = " + xor);
    try {
      file.write(toHexString(this.prevSize).getBytes());
      file.write(toHexString(this.blockSize).getBytes());
      file.write(toHexString(xor).getBytes());
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.writeHeader() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      throw ioe;
    }
  }

  /**
   * @see TapeImage#allocRecordBuffer
   * @param size
   */
  public void allocRecordBuffer(int size) {
    byte[] newRecordBuffer;
    VirtualTape.writeTrace("FakeTapeImage.allocRecordBuffer(size=" + size + ")");
    // The size is rounded up to a power of two from 1024; for a request of 5000 with a 4096-byte
    // buffer, newSize goes 1024, 2048, 4096, 8192. Old bytes are copied to the front of the new
    // buffer.
    if (recordBuffer.length >= size) {
      return;
    }
    int newSize = 1024;
    while (newSize < size) {
      newSize *= 2;
    }
    newRecordBuffer = new byte[newSize];
    System.arraycopy(recordBuffer, 0, newRecordBuffer, 0, recordBuffer.length);
    recordBuffer = newRecordBuffer;
  }

  /**
   * Read the next record from the current position and store it within the recordBuffer.
   * The current position is moved to the end of the record after this operation
   * @see TapeImage#readNextRecord
   */
  public void readNextRecord() throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord()");
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - recordNumber (before) = " + recordNumber);
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - fileNumber (before)   = " + fileNumber);
    long spos;
    int bSize, prevSize;
    boolean readForward;
    // The position and header fields are saved so that the catch block can undo a partial read and
    // leave the tape where it was.
    spos  = file.getFilePointer();
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - pos (before)   = " + spos);
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    this.recordSize = 0;
    this.isTapeMark = false;
    this.readForward = true;
    try {
      readHeader();
      // Only the trailing header ends exactly at the file length; reaching it means the end of the
      // written data, not a tape mark.
      if (file.getFilePointer() == file.length()) {
        // end of file, the header just read is the trailing header
        if (this.blockSize != 0)
          throw new FakeFormatError("Incorrect trailing IBG Header (blockSize not 0)");
        throw new EOFException("No more tape records");
      }
      if (this.blockSize == 0) {
        // tape mark read
        this.recordSize = 0;
        this.isTapeMark = true;
        // A tape mark advances both counters. The position just after it, which is the first
        // header of the new file, is stored in the index once per file number.
        recordNumber += 1;
        fileNumber += 1;
        if (!fileIndex.containsEntry(fileNumber)) {
          fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
        }
        VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - Tape mark read");
        VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - fileNumber (after)   = " + fileNumber);
        return;
      }
      // read the record
      allocRecordBuffer(recordSize + this.blockSize);
      file.readFully(recordBuffer, recordSize, this.blockSize);
      recordSize += blockSize;
      recordNumber += 1;
      VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - Data Record recordSize = " + recordSize);
      VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - recordNumber (after) = " + recordNumber);
      VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - fileNumber (after)   = " + fileNumber);
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - pos (after)   = " + file.getFilePointer());
  }

  /**
   * Read the previous record from the current position and store it within the recordBuffer.
   * The current position is moved to the beginning of the record after this operation
   * @see TapeImage#readPreviousRecord
   */
  public void readPreviousRecord() throws IOException {
    long spos;
    int bSize, prevSize;
    boolean readForward;
    VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord()");
    VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - recordNumber (before) = " + recordNumber);
    VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - fileNumber (before)   = " + fileNumber);
    // The pointer is expected to sit on a header; its prevSize field gives the length of the block
    // before it, which is how the walk steps backward.
    spos  = file.getFilePointer();
    VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - pos (before)   = " + spos);
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    this.recordSize  = 0;
    this.isTapeMark  = false;
    this.readForward = false;
    try {
      long epos;
      long hpos;
      // store end position, so we know where the current starting header is located
      epos  = file.getFilePointer();
      try {
        readHeader();
      } catch (IOException ioe) {
        VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - e = " + ioe);
        // reposition to last file position
        file.seek(spos);
        this.blockSize = bSize;
        this.prevSize = prevSize;
        this.readForward = readForward;
        throw ioe;
      }

      // goto prev header
      hpos = epos - this.prevSize - 12;
      if (hpos < 0)
        throw new EOFException("end of file");
      file.seek(hpos);
      readHeader();
      if (this.blockSize == 0) {
        // tape mark read
        this.recordSize = 0;
        this.isTapeMark = true;
        recordNumber -= 1;
        fileNumber -= 1;
        // After a backward read the pointer rests on the header just read, so a following
        // readNextRecord returns the same record again.
        file.seek(hpos);
        if (!fileIndex.containsEntry(fileNumber)) {
          fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
        }
        VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - Tape Mark Read ");
        VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - fileNumber (after)   = " + fileNumber);
        return;
      }
      allocRecordBuffer(recordSize + this.blockSize);
      // Moves any bytes already present up by blockSize before the new block fills offset 0.
      // recordSize was reset above, so this copies nothing here.
      System.arraycopy(recordBuffer, 0, recordBuffer, this.blockSize, recordSize);
      file.readFully(recordBuffer, 0, this.blockSize);
      recordSize += this.blockSize;
      // position at the header of the record just read
      file.seek(hpos);
      // Backing over a data record lowers only recordNumber; fileNumber changes only on tape
      // marks.
      recordNumber--;
      VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - Data Record recordSize = " + recordSize);
      VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - recordNumber (after) = " + recordNumber);
      VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - fileNumber (after)   = " + fileNumber);
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.readPreviousRecord() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
    VirtualTape.writeTrace("FakeTapeImage.readNextRecord() - pos (after)   = " + file.getFilePointer());
  }

  /**
   * Write the recordBuffer from the currentPosition as new record within the file,
   * replacing the old record, if any.
   * The current position is moved to the end of the record after this operation
   * @see TapeImage#writeRecord
   */
  public void writeRecord() throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.writeRecord()");
    VirtualTape.writeTrace("FakeTapeImage.writeRecord() - recordNumber (before) = " + recordNumber);
    VirtualTape.writeTrace("FakeTapeImage.writeRecord() - fileNumber (before)   = " + fileNumber);
    long spos;
    int bSize, prevSize, prSize;
    boolean readForward;
    // Writing always replaces everything from the current position to the end of the image, as a
    // real tape write does.
    spos  = file.getFilePointer();
    VirtualTape.writeTrace("FakeTapeImage.writeRecord() - pos (before)   = " + spos);
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    try {
      // The new header's prevSize must be the size of the block just before the pointer. After a
      // forward move that is the block just passed (blockSize); after a backward read the pointer
      // sits on a header whose own prevSize field holds it.
      if (this.readForward) {
        prSize = this.blockSize;
      } else {
        prSize = this.prevSize;
      }
      // Truncating at the current position discards every later record, header and tape mark; the
      // index is then trimmed starting from fileNumber + 1.
      file.setLength(file.getFilePointer());
      fileIndex.removeEntries(fileNumber + 1);
      if (isTapeMark) {
        long tapeMarkPos;
        // A tape mark is written as a header with block size 0, followed by a new trailing header
        // whose prevSize is 0 because a tape mark carries no data.
        this.prevSize = prSize;
        this.blockSize = 0;
        writeHeader();
        tapeMarkPos = file.getFilePointer();
        this.prevSize = 0;
        this.blockSize = 0;
        writeHeader();
        // The pointer is left on the trailing header so the next write overwrites it. blockSize 0
        // makes the next header record 0 as its previous size.
        this.prevSize = prSize;
        this.blockSize = 0;
        file.seek(tapeMarkPos);
        this.readForward = true;
        recordNumber += 1;
        fileNumber += 1;
        if (!fileIndex.containsEntry(fileNumber)) {
          fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
        }
        VirtualTape.writeTrace("FakeTapeImage.writeRecord() - Tape Mark written");
        VirtualTape.writeTrace("FakeTapeImage.writeRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.writeRecord() - fileNumber (after)   = " + fileNumber);
        return;
      }
      long tapeMarkPos;
      // Writes header plus data, then a trailing header whose prevSize is recordSize, so a later
      // readPreviousRecord from the trailer can find this record.
      this.prevSize = prSize;
      this.blockSize = recordSize;
      writeHeader();
      file.write(recordBuffer, 0, recordSize);
      tapeMarkPos = file.getFilePointer();
      this.prevSize = recordSize;
      this.blockSize = 0;
      writeHeader();
      // The fields are set as if this record had just been read forward, so the next writeRecord
      // uses recordSize as its previous size.
      this.prevSize = prSize;
      this.blockSize = recordSize;
      file.seek(tapeMarkPos);
      recordNumber += 1;
      this.readForward = true;
      VirtualTape.writeTrace("FakeTapeImage.writeRecord() - Data Record recordSize = " + recordSize);
      VirtualTape.writeTrace("FakeTapeImage.writeRecord() - recordNumber (after) = " + recordNumber);
      VirtualTape.writeTrace("FakeTapeImage.writeRecord() - fileNumber (after)   = " + fileNumber);
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.writeRecord() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
    VirtualTape.writeTrace("FakeTapeImage.writeRecord() - pos (after)   = " + file.getFilePointer());
  }

  /**
   * Rewind the Tape
   * @see TapeImage#rewind
   */
  public void rewind() throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.rewind()");
    long spos;
    int bSize, prevSize;
    boolean readForward;
    spos  = file.getFilePointer();
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    try {
      // Position 0 is the first header of file 0, which matches the index entry added in open.
      file.seek(0);
      fileNumber   = 0;
      recordNumber = 0;
      this.blockSize = 0;
      this.prevSize = 0;
      this.readForward = true;
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.rewind() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
  }

  /**
   * Locate the nth file
   * @param fileNumber
   */
  public void locateFile(int fileNumber) throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.locateFile(fileNumber=" + fileNumber + ")");
    VirtualTape.writeTrace("FakeTapeImage.locateFile() - recordNumber (before) = " + recordNumber);
    VirtualTape.writeTrace("FakeTapeImage.locateFile() - fileNumber (before)   = " + fileNumber);
    long spos;
    int bSize, prevSize;
    boolean readForward;
    spos  = file.getFilePointer();
    VirtualTape.writeTrace("FakeTapeImage.locateFile() - pos (before)   = " + spos);
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    // Both counters are saved as well, because the forward scan below changes them and a failure
    // must restore them.
    int fNumber = this.fileNumber;
    int rNumber = this.recordNumber;
    try {
      // Jumps to the position, file number and record number that getEntryLE returns for the
      // target. With no entry it rewinds, so a failed lookup only costs a longer scan.
      FakeIndexEntry indexEntry = fileIndex.getEntryLE(fileNumber);
      VirtualTape.writeTrace("FakeTapeImage.locateFile() - index entry = " + indexEntry);
      if (indexEntry == null) {
        rewind();
      } else {
        file.seek(indexEntry.rba);
        this.fileNumber = indexEntry.key;
        this.recordNumber = indexEntry.info;
        // Index positions sit on a header just after a tape mark, so the previous block has size
        // 0.
        this.prevSize = 0;
        this.blockSize = 0;
        this.readForward = true;
      }
      // Each tape mark read raises fileNumber by one. The loop stops on the first header of the
      // target file, or throws EOFException at the trailing header if the tape has fewer files.
      while (this.fileNumber < fileNumber) {
        readNextRecord();
      }
      VirtualTape.writeTrace("FakeTapeImage.locateFile() - recordNumber (after) = " + recordNumber);
      VirtualTape.writeTrace("FakeTapeImage.locateFile() - fileNumber (after)   = " + fileNumber);
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.locateFile() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.fileNumber = fNumber;
      this.recordNumber = rNumber;
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
    VirtualTape.writeTrace("FakeTapeImage.locateFile() - pos (after)   = " + file.getFilePointer());
  }

  /**
   * Locate the nth record
   * @param recordNumber
   */
  public void locateRecord(int recordNumber) throws IOException {
    VirtualTape.writeTrace("FakeTapeImage.locateRecord(recordNumber=" + recordNumber + ")");
    VirtualTape.writeTrace("FakeTapeImage.locateRecord() - recordNumber (before) = " + recordNumber);
    VirtualTape.writeTrace("FakeTapeImage.locateRecord() - fileNumber (before)   = " + fileNumber);
    // No movement is needed when the counter already matches. The field is compared with the
    // parameter of the same name.
    if (this.recordNumber == recordNumber) {
      return;
    }
    long spos;
    int bSize, prevSize;
    boolean readForward;
    spos  = file.getFilePointer();
    VirtualTape.writeTrace("FakeTapeImage.locateRecord() - pos (before)   = " + spos);
    bSize = this.blockSize;
    prevSize = this.prevSize;
    readForward = this.readForward;
    int fNumber = this.fileNumber;
    int rNumber = this.recordNumber;
    try {
      if (recordNumber == 0) {
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - locate to first record");
        rewind();
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
        return;
      }
      VirtualTape.writeTrace("FakeTapeImage.locateRecord() - try to find a index entry");
      Enumeration allEntries = fileIndex.getEntries();
      FakeIndexEntry prevIndexEntry, indexEntry;
      prevIndexEntry = null;
      indexEntry = null;
      // Stops at the first entry whose record number reaches the target and falls back to the
      // entry before it if it overshoots. If no entry reaches the target, the last one examined is
      // kept.
      while (allEntries.hasMoreElements()) {
        indexEntry = (FakeIndexEntry)allEntries.nextElement();
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - entry = " + indexEntry);
        if (indexEntry.info >= recordNumber) {
          break;
        }
        prevIndexEntry = indexEntry;
      }
      if ((indexEntry != null) && (indexEntry.info > recordNumber)) {
        indexEntry = prevIndexEntry;
      }
      VirtualTape.writeTrace("FakeTapeImage.locateRecord() - used entry = " + indexEntry);
      if (recordNumber > this.recordNumber) {
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - locate forward");
        int diffIndex, diffCurrent;
        // Without a usable entry, the distance is measured from load point, where rewind would
        // start.
        if (indexEntry != null) {
          diffIndex = recordNumber - indexEntry.info;
        } else {
          diffIndex = recordNumber;
        }
        diffCurrent = recordNumber - this.recordNumber;
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - diffIndex = " + diffIndex);
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - diffCurrent = " + diffCurrent);
        // Starts from whichever point is closer. With the current record at 10, the target at 50
        // and an entry at 40, diffIndex 10 is less than diffCurrent 40, so it jumps to the entry
        // and reads 10 records.
        if (diffIndex < diffCurrent) {
          VirtualTape.writeTrace("FakeTapeImage.locateRecord() - locate to index entry");
          if (indexEntry != null) {
            file.seek(indexEntry.rba);
            this.fileNumber = indexEntry.key;
            this.recordNumber = indexEntry.info;
            this.prevSize = 0;
            this.blockSize = 0;
            this.readForward = true;
          } else {
            rewind();
          }
        }
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - read forward...");
        while (this.recordNumber < recordNumber) {
          readNextRecord();
        }
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
        return;
      } else if (recordNumber < this.recordNumber) {
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - locate backward");
        int diffIndex, diffCurrent;
        if (indexEntry != null) {
          diffIndex = recordNumber - indexEntry.info;
        } else {
          diffIndex = recordNumber;
        }
        // Going backward, the choice is between reading forward from an index entry or stepping
        // back from here. With the current record at 50, the target at 12 and an entry at 10, it
        // jumps to the entry and reads 2 records instead of stepping back 38.
        diffCurrent = this.recordNumber - recordNumber;
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - diffIndex = " + diffIndex);
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - diffCurrent = " + diffCurrent);
        if (diffIndex < diffCurrent) {
          VirtualTape.writeTrace("FakeTapeImage.locateRecord() - locate to index entry");
          if (indexEntry != null) {
            file.seek(indexEntry.rba);
            this.fileNumber = indexEntry.key;
            this.recordNumber = indexEntry.info;
            this.prevSize = 0;
            this.blockSize = 0;
            this.readForward = true;
          } else {
            rewind();
          }
          VirtualTape.writeTrace("FakeTapeImage.locateRecord() - read forward...");
          while (this.recordNumber < recordNumber) {
            readNextRecord();
          }
          VirtualTape.writeTrace("FakeTapeImage.locateRecord() - recordNumber (after) = " + recordNumber);
          VirtualTape.writeTrace("FakeTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
          return;
        }
        // Each readPreviousRecord lowers recordNumber by one, and tape marks also lower
        // fileNumber, so both counters stay aligned.
        while (this.recordNumber > recordNumber) {
          readPreviousRecord();
        }
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - recordNumber (after) = " + recordNumber);
        VirtualTape.writeTrace("FakeTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
        return;
      }
    } catch (IOException ioe) {
      VirtualTape.writeTrace("FakeTapeImage.locateRecord() - e = " + ioe);
      // reposition to last file position
      file.seek(spos);
      this.fileNumber = fNumber;
      this.recordNumber = rNumber;
      this.blockSize = bSize;
      this.prevSize = prevSize;
      this.readForward = readForward;
      throw ioe;
    }
    VirtualTape.writeTrace("FakeTapeImage.locateRecord() - pos (after)   = " + file.getFilePointer());
  }

  /**
   * Answer the current recordBuffer
   * @return <code>byte[]</code> to the recordBuffer
   */
  public byte[] getRecordBuffer() {
    // Returns the internal array itself, not a copy; only the first getRecordLength() bytes belong
    // to the current record.
    return recordBuffer;
  }

  /**
   * Answer the current record length
   * @return <code>int</code> record length
   */
  public int getRecordLength() {
    return recordSize;
  }

  /**
   * Set the current record length
   * @param recordLength record length
   */
  public void setRecordLength(int recordLength) {
    // Sets how many bytes writeRecord takes from recordBuffer. It does not grow the buffer, so a
    // length beyond its size needs allocRecordBuffer first.
    this.recordSize = recordLength;
  }

  /**
   * Is the current record a TapeMark?
   * @return <code>boolean</code>
   */
  public boolean isTapeMark() {
    return isTapeMark;
  }

  /**
   * Set the current record to TapeMark
   * @param tapeMark <code>true</code> if the current record is a TapeMark
   */
  public void setTapeMark(boolean tapeMark) {
    // Marking a tape mark clears the length, because writeRecord writes a tape mark as a header
    // with no data. Clearing the flag leaves the length as it was.
    if (tapeMark) {
      setRecordLength(0);
    }
    this.isTapeMark = tapeMark;
  }

  /**
   * Answer the current file number
   * @return <code>int</code> file number
   */
  public int getFileNumber() {
    return fileNumber;
  }

  /**
   * Answer the current record number
   * @return <code>int</code> record number
   */
  public int getRecordNumber() {
    return recordNumber;
  }

  protected String toHexString(int number) {
    StringBuffer buf = new StringBuffer(8);
    // Left-pads to four uppercase hex digits to match the 4-byte fields that readHeader parses; 26
    // becomes "001A".
    String hexStr = Integer.toHexString(number).toUpperCase();
    for (int i = hexStr.length(); i < 4; i++) {
      buf.append("0");
    }
    buf.append(hexStr);
    return buf.toString();
  }

}
