package com.ibm.vse.vtape;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/**
 * Read-only tape image over a PTF file of 80-byte records. Files 0 to 4 and 6 to 10 hold no data,
 * and each forward read in them is just the tape mark into the next file. Only file 5 carries
 * data, served in blocks of up to 10320 bytes, which is 129 records of 80 bytes.
 */
public class PTFTapeImage implements TapeImage {
    public static final String copyright_notice =
            "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    RandomFile      file;
    protected int   recordSize;
    protected byte[] recordBuffer;
    protected boolean isTapeMark;
    /**
     * recordNumber counts every step across the whole volume, tape marks included. fileNumber is
     * the file the position is currently in.
     */
    protected int recordNumber;
    protected int fileNumber;

    /** @param file 	file to be checked
     *  @param access 	requested access mode
     *  @return 		true if this tape image type supports the file
     *  @throws IOException if write access is requested for a PTF file
     */
    public boolean supportsFile(File file, String access) throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.supportsFile(file="+file+",access="+access+")");
        // The extension test ignores case because the path is upper-cased before the compare.
        if (!file.getAbsolutePath().toUpperCase().endsWith(".PTF"))  return false;
        // Write access on a .PTF file throws instead of returning false, so the request fails here
        // rather than being reported as unsupported.
        if (access.toUpperCase().indexOf("W") >= 0) throw new IOException("Write mode not supported for PTF files.");
        VirtualTape.writeTrace("PTFTapeImage.supportsFile() - valid = "+true);
        return true;
    }
    
    /**
     * Open tape file for access
     * @param file tape image file
     * @param access requested access mode (read only)
     * @throws IOException
     */
    public void open(File file, String access) throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.open(file="+file+",access="+access+")");
        if (access.toUpperCase().indexOf("W") >= 0) throw new IOException("write mode not supported");
        // open PTF file
        this.file = RandomFileFactory.getRandomFile(file,access);
        // a PTF file consists of 80 byte records
        if(this.file.length() % 80 != 0) {
        	long fileLength = this.file.length();
        	VirtualTape.writeTrace("PTFTapeImage.open() - File size ("+fileLength+") is not a multiple of 80 bytes. PTF file seems to be corrupted or truncated.");
        	VirtualTape.writeTrace("PTFTapeImage.open() - filezite % 80 = "+(fileLength % 80));
        	this.file.close();
        	throw new IOException("File size ("+fileLength+") is not a multiple of 80 bytes. PTF file seems to be corrupted or truncated.");
        }
        VirtualTape.writeTrace("PTFTapeImage.open() - filesize = "+this.file.length());
        VirtualTape.writeTrace("PTFTapeImage.open() - file contains "+(this.file.length()/80)+" PTF records.");
        recordSize   = 0;
        // Starts at a full block, so the allocRecordBuffer(10320) calls in the read paths never
        // reallocate.
        recordBuffer = new byte[10320];
        isTapeMark   = false;
        recordNumber = 0;
        fileNumber   = 0;
    }
    
    /**
     * Close access to the tape file
     * @throws IOException 
     */
    public void close() throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.close()");
        file.close();
        file = null;
    }
    
    /** @param size required buffer size
     */
    public void allocRecordBuffer(int size) {
        VirtualTape.writeTrace("PTFTapeImage.allocRecordBuffer(size="+size+")");
        // The buffer only grows, and bytes up to the old length are kept.
        if (recordBuffer.length >= size) return;
        // round up to the next power of two, starting at 1K
        int newSize;
        // For example, size 10321 steps through 1024, 2048 and so on up to 16384.
        for (newSize = 1024; newSize<size; newSize*=2) {}
        byte[] newBuffer = new byte[newSize];
        System.arraycopy(recordBuffer,0,newBuffer,0,recordBuffer.length);
        recordBuffer = newBuffer;
    }
    
    /** read next record
     *  @throws IOException if end of volume has been reached
     */
    public void readNextRecord() throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.readNextRecord()");
        VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - recordNumber (before) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - fileNumber (before)   = "+fileNumber);
        if (fileNumber == 5) {
            allocRecordBuffer(10320);
            int count       = 0;
            int readCurrent = 0;
            // read may return fewer bytes than asked, so keep reading until the block is full or
            // EOF. The last block is short when the record count is not a multiple of 129. For
            // example, 300 records give blocks of 10320, 10320 and 3360 bytes.
            while (count < 10320) {
                readCurrent = file.read(recordBuffer,count,(10320-count));
                if (readCurrent < 0) break;
                count += readCurrent;
            }
            // Nothing is left in the PTF file, so this ends file 5 with the tape mark into file 6.
            if (count <= 0) {
                isTapeMark = true;
                recordSize = 0;
                fileNumber++;
                recordNumber++;
                VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - Tape Mark");
            }
            else {
                recordSize = count;
                isTapeMark = false;
                recordNumber++;
                VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - Data Record recordSize = "+recordSize);
            }
        }
        else if (fileNumber > 10) {
            throw new EOFException("End of volume");
        }
        else {
            isTapeMark = true;
            recordSize = 0;
            fileNumber++;
            recordNumber++;
            VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - Tape Mark");
        }
        VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - recordNumber (after) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.readNextRecord() - fileNumber (after)   = "+fileNumber);
    }
    
    /** read previous record
     *  @throws IOException if beginning of volume has been reached
     */
    public void readPreviousRecord() throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord()");
        VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - recordNumber (before) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - fileNumber (before)   = "+fileNumber);
        if (fileNumber == 5) {
            allocRecordBuffer(10320);
            long pos = file.getFilePointer();
            // Forward reads consume whole blocks, so blocks start at multiples of 10320. A nonzero
            // remainder means the pointer sits after the short final block. For example, pos 24000
            // gives rec 2 and rest 3360, and the block at 20640 is re-read.
            long rec = pos / 10320;
            long rest = pos % 10320;
            VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - pos = "+pos);
            VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - rec = "+rec);
            VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - rest = "+rest);
            // At the start of the data, stepping back crosses the tape mark into file 4.
            if (pos == 0) {
                isTapeMark = true;
                recordSize = 0;
                fileNumber--;
                recordNumber--;
                VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - Tape Mark");
            }
            else {
                int count = 0;
                if (rest > 0) {
                    file.seek(pos - rest);
                    count = file.read(recordBuffer,0,(int)rest);
                    // The pointer is left at the block's start, so the next forward read returns
                    // the same block again.
                    file.seek(pos - rest);
                }
                else {
                    file.seek(pos - 10320);
                    count = file.read(recordBuffer,0,10320);
                    file.seek(pos - 10320);
                }
                if (count < 0) throw new IOException("Internal error");
                recordSize = count;
                isTapeMark = false;
                recordNumber--;
                VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - Data Record recordSize = "+recordSize);
            }
        }
        else if (fileNumber == 0) {
            throw new EOFException("Top of volume");
        }
        else {
            isTapeMark = true;
            recordSize = 0;
            fileNumber--;
            recordNumber--;
            VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - Tape Mark");
        }
        VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - recordNumber (after) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.readPreviousRecord() - fileNumber (after)   = "+fileNumber);
    }
    
    /** write the record referenced by the current index
     *  @throws IOException always, writing is not supported
     */
    public void writeRecord() throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.writeRecord()");
        // not implemented for this tape type
        throw new IOException("Writeing to a PTFTapeImage is not supported");
    }
    
    /** rewind the tape to the first record
     *  @throws IOException 
     */
    public void rewind() throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.rewind()");
        // Only the counters and file pointer are reset. isTapeMark and recordSize keep the last
        // record's values.
        recordNumber = 0;
        fileNumber = 0;
        file.seek(0);
    }
    
    /** locate the target file record
     *  The record will be guaranteed to be the first record in the target file,
     *  so that we can re-read the tape mark and skip forward to the next file
     *  without ending up in the target file.
     *  @throws IOException 
     */
    public void locateFile(int targetFile) throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.locateFile(fileNumber="+targetFile+")");
        VirtualTape.writeTrace("PTFTapeImage.locateFile() - recordNumber (before) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.locateFile() - fileNumber (before)   = "+targetFile);
        // Step back until leaving the target file, then forward across its leading tape mark,
        // ending at the start of that file. File 0 has no leading tape mark, so it is reached by a rewind.
        if (targetFile == 0) {
            rewind();
        } else if (targetFile == fileNumber) {
            // already in the target file, but is it the first record?
            while (targetFile == fileNumber) readPreviousRecord();
            readNextRecord();
        }
        // After the branch above, fileNumber already equals targetFile, so neither loop runs in
        // that case.
        if (targetFile > fileNumber) {
            while (targetFile > fileNumber) readNextRecord();
        } else if (targetFile < fileNumber) {
            while (targetFile <= fileNumber) readPreviousRecord();
            readNextRecord();
        }
        VirtualTape.writeTrace("PTFTapeImage.locateFile() - recordNumber (after) = "+recordNumber);
        VirtualTape.writeTrace("PTFTapeImage.locateFile() - fileNumber (after)   = "+targetFile);
    }
    
    /** locate the target data record.
     *  (to eliminate ambiguity, the method assumes that the target record is being positioned
     *  either under the write head or under the readhead for the next record)
     *  @param targetRecord number of the record to be located
     *  @throws IOException 
     */
    public void locateRecord(int targetRecord) throws IOException {
        VirtualTape.writeTrace("PTFTapeImage.locateRecord(recordNumber="+targetRecord+")");
        VirtualTape.writeTrace("PTFTapeImage.locateRecord() - recordNumber (before) = "+targetRecord);
        VirtualTape.writeTrace("PTFTapeImage.locateRecord() - fileNumber (before)   = "+fileNumber);
        if (recordNumber == targetRecord) return; // already in the correct record
        // After the rewind recordNumber is 0, so neither loop runs.
        if (targetRecord == 0) rewind();
        if (targetRecord > recordNumber) {
            while (targetRecord > recordNumber) readNextRecord();
        } else {
            while (targetRecord < recordNumber) readPreviousRecord();
        }
        VirtualTape.writeTrace("PTFTapeImage.locateRecord() - recordNumber (after) = "+targetRecord);
        VirtualTape.writeTrace("PTFTapeImage.locateRecord() - fileNumber (after)   = "+fileNumber);
    }
    
    /**
     * Access to the buffer containing the most recently read/writen record
     */
    public byte[] getRecordBuffer() {return recordBuffer;}
    
    /**
     * Returns the actual length of the record in the buffer
     * This may be different from getRecordBuffer().length
     */
    public int getRecordLength() {return recordSize;}
    
    /**
     * Set the length of the record currently in the buffer
     * @param recordSize
     */
    public void setRecordLength(int recordSize) {this.recordSize = recordSize;}
    
    /**
     * Returns true if the current record is a tape mark
     */
    public boolean isTapeMark() {return isTapeMark;}
    
    /**
     * Set true if the current record should be represented as a tape mark.
     * This will also set the record length to zero.
     * @param isTapeMark
     */
    public void setTapeMark(boolean isTapeMark) {
        // A tape mark carries no data, so its length is forced to zero.
        if (isTapeMark) setRecordLength(0);
        this.isTapeMark = isTapeMark;
    }
    
    public int getFileNumber() {return fileNumber;}
    
    public int getRecordNumber() {return recordNumber;}
}
