package com.ibm.vse.vtape;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * This class implements the access to an AWS tape image
 * 
 * @see VirtualTape
 * @see RandomFile
 */
public class AWSTapeImage implements TapeImage {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
												+ "5686-CF7 (C) Copyright IBM Corp. 2004    All Rights Reserved. "
												+ "US Government Users Restricted Rights - Use, duplication or disclosure "
												+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	RandomFile file = null;
	// Tape Block Header
	protected int blockSize;
	/**
	 * Data length of the preceding block; 0 for the first block. It makes backward reads possible.
	 */
	protected int prevSize;
	protected int flags;

	protected static int FLAG_NEWREC = 0x0080;
	protected static int FLAG_EOF = 0x0040;
	protected static int FLAG_ENDREC = 0x0020;
	protected static int FLAG_ZLIB121 = 0x8000;
	protected static int FLAG_ZLIB121_ALT = 0x0001;
	/**
	 * An end-of-tape block carries both the EOF bit and the alternate zlib bit. isEOTFlag needs
	 * both, and readers test it before the plain EOF check.
	 */
	protected static int FLAG_EOT = FLAG_ZLIB121_ALT | FLAG_EOF;
	protected static int FLAG_RLE = 0x0100;

	protected int recordSize;
	protected byte recordBuffer[];
	protected boolean isTapeMark;

	/**
	 * Counts data records and tape marks; fileNumber counts tape marks passed.
	 */
	protected int recordNumber;
	protected int fileNumber;

	/**
	 * Direction of the last move. It decides which header field gives prevSize on write, and
	 * whether a backward read may supply a missing header.
	 */
	protected boolean readForward;
	
	protected AWSIndex fileIndex;
	
	protected boolean writeZlibCompressed = false;
	protected boolean writeRLECompressed = false;

	protected Inflater decompresser = new Inflater();
	protected Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
	/**
	 * Shared scratch area for inflate and deflate output and for RLE in both directions, so one
	 * block's expanded or compressed data must fit in 100000 bytes.
	 */
	protected byte []zlib_buffer = new byte[100000];

	
	/**
	 * This method is used by class VirtualTape to check if this implementation 
	 * is able to process the input file.
	 * 
	 * @param file  File to check
	 * @param access Access for reading the file ("R") or "RW" 
	 * @return Flag to indicate if implementation can process the file
	 * @throws IOException
	 * @see VirtualTape
	 */
	public boolean supportsFile(File file, String access) throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.supportsFile(file=" + file + ",access=" + access + ")");
		boolean valid = false;
		int numBytes = 0;
		DataInputStream inFile;
		try {
			inFile = new DataInputStream(RandomFileFactory.getInputStream(file));
		} catch (IOException ioe) {
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - ioe = " + ioe);
			// An unreadable file may still be opened for writing, to be created, unless its name
			// ends in .ZIP.
			if (access.toUpperCase().indexOf('W') >= 0) {
				if (file.getAbsolutePath().toUpperCase().endsWith(".ZIP")) {
					throw ioe;
				} else {
					return true;
				}
			} else {
				throw ioe;
			}
		}
		try {
			// read AWS header
			int l = inFile.readUnsignedShort();
			numBytes += 2;
			// Header fields are little-endian, but readUnsignedShort reads big-endian, so the two
			// bytes are swapped. Example: bytes 0x10 0x00 read as 0x1000 and become 16.
			int blockSize1 = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			l = inFile.readUnsignedShort();
			numBytes += 2;
			int prevSize1 = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			l = inFile.readUnsignedShort();
			numBytes += 2;
			int flags1 = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - blockSize = " + blockSize1);
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - prevSize  = " + prevSize1);
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - flags     = " + flags1);
			valid = true;
			// previous size must be 0 - first record on tape
			if (prevSize1 != 0) {
				valid = false;
			}
			// no other flags than the defined flags
			if ((flags1 & ~(FLAG_NEWREC | FLAG_EOF
					| FLAG_ENDREC | FLAG_ZLIB121
					| FLAG_ZLIB121_ALT | FLAG_RLE)) != 0) {
				valid = false;
			}
			// check for EOF flag attributes
			if ((flags1 & FLAG_EOF) != 0) {
				// newrec not allowed for EOF record
				if ((flags1 & FLAG_NEWREC) != 0) {
					valid = false;
				}
				// endrec not allowed for EOF record
				if ((flags1 & FLAG_ENDREC) != 0) {
					valid = false;
				}
				// size must be 0 for EOF record
				if (blockSize1 != 0) {
					valid = false;
				}
			}
			// check for NEWREC flag attributes
			if ((flags1 & FLAG_NEWREC) != 0) {
				// eof not allowed for newrec record
				if ((flags1 & FLAG_EOF) != 0) {
					valid = false;
				}
				// newrec must be followed by data
				// therefore data must exist with > 0 bytes
				if (blockSize1 == 0) {
					valid = false;
				}
			}
			// check for ENDREC flag attributes
			if ((flags1 & FLAG_ENDREC) != 0) {
				// eof not allowed for endrec record
				if ((flags1 & FLAG_EOF) != 0) {
					valid = false;
				}
				// endrec must be preceded by newrec
				// therefore newrec record must exist and 
				// data for this record must exist with > 0 bytes
				if ((flags1 & FLAG_NEWREC) == 0) {
					valid = false;
				}
				if (blockSize1 == 0) {
					valid = false;
				}
			}
		} catch (EOFException t) {
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - eof = " + t);
			// A file ending before its first 2 bytes counts as an empty tape and is accepted. A
			// header cut off later, or any other error, leaves it rejected.
			if (numBytes == 0) {
				valid = true;
			}
		} catch (Throwable t) {
			VirtualTape.writeTrace("AWSTapeImage.supportsFile() - t = " + t);
		} //try
		// close file
		inFile.close();
		VirtualTape.writeTrace("AWSTapeImage.supportsFile() - valid = " + valid);
		return valid;
	} //supportsFile
	

	/**
	 * Open AWS tape image. Access types are "R" or "RW" (read-write)
	 * 
	 * @param file File to open
	 * @param access Access type
	 * @throws IOException
	 */
	public void open(File file, String access) throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.open(file=" + file + ",access=" + access + ")");
		this.file = RandomFileFactory.getRandomFile(file, access);
		blockSize = 0;
		prevSize = 0;
		flags = 0;
		recordSize = 0;
		recordBuffer = new byte[4096];
		isTapeMark = false;
		recordNumber = 0;
		fileNumber = 0;
		readForward = true;
		fileIndex = new AWSIndex();
		// File 0 always starts at offset 0 with record 0, so the index holds an entry at or below
		// any non-negative file number.
		fileIndex.addEntry(0,0,0);
		
		// Only the extension selects compression for writing. Reading follows the flags of each
		// block.
		if (file.getName().toUpperCase().endsWith(".ZAWS")) {
			writeZlibCompressed = true;
			VirtualTape.writeTrace("AWSTapeImage.open() - zlib compressed=true");
		}
		if (file.getName().toUpperCase().endsWith(".TSAWS")) {
			writeRLECompressed = true;
			VirtualTape.writeTrace("AWSTapeImage.open() - rle compressed=true");
		}

	} //open


	/**
	 * Close AWS tape image
	 */
	public void close() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.close()");
		file.close();
		file = null;
	} //close
	

	/**
	 * Read header of an AWS data block
	 * 
	 */
	protected void readHeader() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.readHeader()");
		long pos = file.getFilePointer();
		int blockSize1 = blockSize;
		int prevSize1 = prevSize;
		int flags1 = flags;
		try {
			int l = file.readUnsignedShort();
			this.blockSize = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			l = file.readUnsignedShort();
			this.prevSize = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			l = file.readUnsignedShort();
			this.flags = ((l & 0xFF00) >> 8) | ((l & 0x00FF) << 8);
			VirtualTape.writeTrace("AWSTapeImage.readHeader() - blockSize = " + this.blockSize);
			VirtualTape.writeTrace("AWSTapeImage.readHeader() - prevSize  = " + this.prevSize);
			VirtualTape.writeTrace("AWSTapeImage.readHeader() - flags     = " + this.flags);
		} catch (IOException e) {
			// Restore position and header fields so that a failed or partial header read leaves
			// the state unchanged.
			VirtualTape.writeTrace("AWSTapeImage.readHeader() - e = " + e);
            file.seek(pos);
            this.blockSize = blockSize1;
            this.prevSize = prevSize1;
            this.flags = flags1;			
			throw e;
		}
	} //readHeader
	

	/**
	 * Write header of an AWS data block
	 * 
	 */
	protected void writeHeader() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.writeHeader()");
		long pos = file.getFilePointer();
		int blockSize1 = blockSize;
		int prevSize1 = prevSize;
		int flags1 = flags;
		VirtualTape.writeTrace("AWSTapeImage.writeHeader() - blockSize = " + this.blockSize);
		VirtualTape.writeTrace("AWSTapeImage.writeHeader() - prevSize  = " + this.prevSize);
		VirtualTape.writeTrace("AWSTapeImage.writeHeader() - flags     = " + this.flags);
		try {
			// Same swap for writing: writeShort puts the high byte first, so the low byte lands
			// first on disk. Example: 300 (0x012C) becomes 0x2C01 and is written as 2C 01.
			int l = ((this.blockSize & 0xFF00) >> 8) | ((this.blockSize & 0x00FF) << 8);			
			file.writeShort(l);
			l = ((this.prevSize & 0xFF00) >> 8) | ((this.prevSize & 0x00FF) << 8);
			file.writeShort(l);
			l = ((this.flags & 0xFF00) >> 8) | ((this.flags & 0x00FF) << 8);
			file.writeShort(l);
		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.writeHeader() - e = " + e);
            file.seek(pos);
            this.blockSize = blockSize1;
            this.prevSize = prevSize1;
            this.flags = flags1;			
			throw e;
		}
	} //writeHeader


	/**
	 * Check if data block starts a record
	 * @return True if a new record begins with this block, else false
	 */
	protected boolean isNewRecFlag() {
		return (flags & FLAG_NEWREC) != 0;
	} //isNewRecFlag


	/**
	 * Check if data block is a tape mark
	 * @return True if the block is a tape mark, else false
	 */
	protected boolean isEOFFlag() {
		return (flags & FLAG_EOF) != 0;
	} //isEOFFlag


	/**
	 * Check if data block is the last one of a record
	 * @return True if the record (or file) is ended with this block, else false
	 */
	protected boolean isEndRecFlag() {
		return (flags & FLAG_ENDREC) != 0;
	} //isEndRecFlag
	

	/**
	 * Check if data block is is zlib compressed
	 * @return True if the data block is zlib compressed, else false
	 */
	protected boolean isZLIBFlag() {
		return ((flags & FLAG_ZLIB121) != 0) ||
			   ((flags & FLAG_ZLIB121_ALT) != 0);
	} //isZLIBFlag
	

	/**
	 * Check if data block is is RLE compressed
	 * @return True if the data block is RLE compressed, else false
	 */
	protected boolean isRLEFlag() {
		return ((flags & FLAG_RLE) != 0);
	} //isRLEFlag
	

	/**
	 * Check if the 'end of tape' data block is read
	 * @return True if EOT is read, else false
	 */
	protected boolean isEOTFlag() {
		return (flags & FLAG_EOT) == FLAG_EOT;
	} //isEOTFlag
	

	/**
	 * Allocate the record buffer
	 * @param size Size of the record buffer needed
	 */
	public void allocRecordBuffer(int size) {
		VirtualTape.writeTrace("AWSTapeImage.allocRecordBuffer(size=" + size + ")");
		//Check if enough space exists
		if (recordBuffer.length >= size)
			return;
		//Find a size which is a power of 2
		int newSize = 1024;
		while (newSize < size) {
			newSize *= 2;
		}
		//Create a new buffer
		byte []b = new byte[newSize];
		//Copy the old data
		System.arraycopy(recordBuffer, 0, b, 0, recordBuffer.length);
		//Make the new buffer the current one
		recordBuffer = b;
	} //allocRecordBuffer
	

	/**
	 * Expand RLE data record
	 * @param inb buffer with compressed record
	 * @param offsetIn Start offset of compressed data in inb
	 * @param lengthIn Length of compressed data in inb
	 * @param outb buffer for expanded record
	 * @param offsetOut Start offset for expanded data in outb
	 * @return Length of expanded data
	 * @throws AWSFormatError
	 * @throws IOException
	 */
	protected int expandRLE(
			byte inb[], int offsetIn, int lengthIn, 
			byte outb[], int offsetOut)
		throws AWSFormatError, IOException {
		int i = 0;
		int j = 0;
		byte b1;
		int i1;
		while (i < lengthIn) {
			b1 = inb[offsetIn + i];
			i1 = (b1 & 0x7F);
			// RLE control byte: with the high bit set, the next byte is repeated (low 7 bits + 1)
			// times and 2 input bytes are used. Otherwise (low 7 bits + 1) literal bytes follow.
			// Example: 0x83 0x41 gives four 0x41; 0x02 a b c gives abc.
			int inLen = ((b1 & 0x80) > 0) ? 2 : i1 + 2;
			// Check both buffers before copying, so malformed input raises AWSFormatError instead
			// of an index exception.
			if (i + inLen > lengthIn || j + i1 + 1 > outb.length - offsetOut)
				throw new AWSFormatError(
						"file format error. RLE error. (byteoffset=" 
						+ file.getFilePointer() + ")");
			if ((b1 & 0x80) > 0) {
				Arrays.fill(
						outb, 
						offsetOut + j, 
						offsetOut + j + i1 + 1, 
						inb[offsetIn + i + 1]);
				j += i1 + 1;
				i += 2;
			} else {
				System.arraycopy(inb, offsetIn + i + 1, outb, offsetOut + j, i1 + 1);
				j += i1 + 1;
				i += i1 + 2;
			} 
		} 
		if (i > blockSize)
			throw new AWSFormatError(
					"file format error. RLE error. (byteoffset=" 
					+ file.getFilePointer() + ")");
		return j;
	} //expandRLE


	/**
	 * Compress data record with RLE algorithm
	 * @param inb buffer with expanded record
	 * @param offsetIn Start offset of expanded data in inb
	 * @param lengthIn Length of expanded data in inb
	 * @param outb buffer for compressed record
	 * @param offsetOut Start offset for compressed data in outb
	 * @return Length of compressed data
	 * @throws AWSFormatError
	 * @throws IOException
	 */
	protected int compressRLE(
			byte inb[], int offsetIn, int lengthIn, 
			byte outb[], int offsetOut)
		throws AWSFormatError, IOException {
		int iuncomp = 0;
		int ioffset = 0;
		while (ioffset < lengthIn) {
			if (ioffset + 1 < lengthIn && 
				inb[offsetIn + ioffset] == inb[offsetIn + ioffset + 1]) {
				int i1 = 0;
				for (int j = ioffset + 1;
					 j < lengthIn && i1 < 127 && inb[offsetIn + ioffset] == inb[offsetIn + j];
					 j++, i1++);
				// Run of equal bytes: i1 counts the repeats after the first, up to 127, so one
				// pair encodes 2 to 128 bytes. Example: AAAB gives 0x82 'A' then 0x00 'B', four
				// bytes for four, which writeRecord then stores uncompressed.
				outb[offsetOut + iuncomp] = (byte) (0x80 | i1);
				outb[offsetOut + iuncomp + 1] = inb[offsetIn + ioffset];
				iuncomp += 2;
				ioffset += 1 + i1;
			}
			else {
				int i1 = 0;
				// Literal run: the first byte always goes in, and further bytes follow while each
				// differs from its predecessor, up to 128 in all. The control byte is filled in
				// after the loop, once the length is known.
				outb[offsetOut + iuncomp + 1] = inb[offsetIn + ioffset];
				int j = ioffset + 1;
				for(;
					 j < lengthIn && i1 < 127 && inb[offsetIn + j - 1] != inb[offsetIn + j];
					 j++, i1++) {
					outb[i1 + offsetOut + iuncomp + 2] = inb[offsetIn + j];
				}
				outb[offsetOut + iuncomp] = (byte) (i1 | 0);
				iuncomp += 1 + i1 + 1;
				ioffset = j;
			}
		}
		return iuncomp;
	} //compressRLE


	/**
	 * Read next record from tape
	 * 
	 * @see #readPreviousRecord()
	 * @see #writeRecord()
	 */
 	public void readNextRecord() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord()");
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - recordNumber (before) = " + recordNumber);
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - fileNumber (before)   = " + fileNumber);

		long pos = file.getFilePointer();
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - pos (before)   = " + pos);
		
		int blockSize1 = blockSize;
		int prevSize1 = prevSize;
		int flags1 = flags;
		boolean readForward1 = readForward;

		recordSize = 0;
		isTapeMark = false;
		readForward = true;

		try {
			boolean eor = false;
			boolean first = true;
			do {
				//1) read header
				readHeader();
				// check if EOT reached
				if (isEOTFlag()) {
					throw new EOFException("End of file indicated by EOT block");
				}
				//2) check if newfile mark is set (filemark)
				if (isEOFFlag()) {	
	 				//2.1) check if not first header
					if (!first) {
						throw new AWSFormatError("file format error. EOF record not expected (byteoffset="
								+ file.getFilePointer() + ")");
					} else {
						//tape mark found
						recordSize = 0;
						isTapeMark = true;
						// A tape mark counts as a record as well as ending a file.
						recordNumber++;
						fileNumber++;
						if (blockSize != 0) {
							throw new AWSFormatError(
									"file format error. EOF records must have size=0 (byteoffset="
									+ file.getFilePointer() + ")");
						}
						// Index entry for the new file: its number, the byte offset just after the
						// mark, and the record count including the mark.
						if (!fileIndex.containsEntry(fileNumber))
							fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
						VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - Tape mark read");
						VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - recordNumber (after) = " + recordNumber);
						VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - fileNumber (after)   = " + fileNumber);
						return;
					} //if
				} else if (first && !isNewRecFlag()) {
					throw new AWSFormatError(
							"file format error. Tape record must start with NEWREC (byteoffset="
							+ file.getFilePointer() + ")");
				}
				//3) read data block
				allocRecordBuffer(recordSize + blockSize);
				// Block data is appended after the part of the record already assembled. For
				// compressed blocks these raw bytes are overwritten by the expanded data copied
				// back from zlib_buffer.
				file.readFully(recordBuffer, recordSize, blockSize);
				//3.1) check if zlib compressed
				if (isZLIBFlag()) {
					decompresser.reset();
					decompresser.setInput(recordBuffer, recordSize, blockSize);
					int i1 = 0;
					try {
						while (!decompresser.finished()) {
							// Needing input before the stream finishes means the block ends early.
							// An output reaching 100000 bytes is rejected rather than truncated.
							if (i1 >= zlib_buffer.length || decompresser.needsInput() || decompresser.needsDictionary())
								throw new DataFormatException("inflated block incomplete or larger than buffer");
							i1 += decompresser.inflate(zlib_buffer, i1, zlib_buffer.length - i1);
						} //while
						allocRecordBuffer(recordSize + i1);
						System.arraycopy(zlib_buffer, 0, recordBuffer, recordSize, i1);
						recordSize += i1;
					} catch (DataFormatException dfe) {
						throw new AWSFormatError(
								"file format error. Inflate error. (byteoffset="
								+ file.getFilePointer() + ") - " + dfe);
					} //try
				} else if (isRLEFlag()) {
					int i1 = expandRLE(recordBuffer, recordSize, blockSize, zlib_buffer, 0);
					allocRecordBuffer(recordSize + i1);
					System.arraycopy(zlib_buffer, 0, recordBuffer, recordSize, i1);
					recordSize += i1;
				} else {
					recordSize += blockSize;
				}
				//4) check end-of-record flag
				eor = isEndRecFlag();
				//x) reset flags
				first = false;
			} while (!eor);
			//A full record has been read successfully
			recordNumber++;
			VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - Data Record recordSize = " + recordSize);
			VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - recordNumber (after) = " + recordNumber);
			VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - fileNumber (after)   = " + fileNumber);
		} catch (IOException e) {
			// Any failure puts the position and header state back where they were before the call.
			// recordSize and isTapeMark were already cleared.
			VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - e = " + e);
            file.seek(pos);
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - pos (after)   = " + file.getFilePointer());
	} //readNextRecord


	/**
	 * Read previous record from tape
	 * 
	 * @see #readNextRecord()
	 * @see #writeRecord()
	 */
 	public void readPreviousRecord() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord()");
		VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - recordNumber (before) = " + recordNumber);
		VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - fileNumber (before)   = " + fileNumber);

		long pos = file.getFilePointer();
		VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - pos (before)   = " + pos);
		
		int blockSize1 = blockSize;
		int prevSize1  = prevSize;
		int flags1     = flags;
		boolean readForward1 = readForward;

		recordSize = 0;
		isTapeMark = false;
		readForward = false;
		
		try {
			boolean tbor = false;
			boolean first = true;
			do {
				long posCurrent = file.getFilePointer();
				//1) read header
				try {
					readHeader();
				} catch (IOException e) {
					VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - e = " + e);
					file.seek(pos);
					blockSize = blockSize1;
					prevSize = prevSize1;
					flags = flags1;
					readForward = readForward1;
					// With no header at the current position, typically at the end of the image, a
					// backward read can still proceed after a forward move. blockSize then holds
					// the data size of the block just read, which is what a following header would
					// carry as prevSize. After a backward move it cannot, so the error is
					// rethrown.
					if (!readForward)
						throw e;
					VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - simulating header");
					prevSize = blockSize;
					blockSize = 0;
				}
				// previous block starts 6 bytes header plus its size before the current position
				long pos1 = posCurrent - prevSize - 6;
				// check for possible eof
				if (pos1 < 0)
					throw new EOFException("end of file");
				// now position at previous block
				file.seek(pos1);
				//2) read header of previous block
				readHeader();
				// check if EOT reached
				if (isEOTFlag()) {
					throw new EOFException("End of file indicated by EOT block");
				}
				//3) check if newfile mark is set (filemark)
				if (isEOFFlag()) {	
	 				//3.1) check if not first header
					if (!first) {
						throw new AWSFormatError("file format error. EOF record not expected (byteoffset="
								+ file.getFilePointer() + ")");
					} else {
						//file mark found
						recordSize = 0;
						isTapeMark = true;
						recordNumber--;
						fileNumber--;
						if (blockSize != 0) {
							throw new AWSFormatError(
									"file format error. EOF records must have size=0 (byteoffset="
									+ file.getFilePointer() + ")");
						}
						// Backward over a tape mark, the position is left at the start of the
						// mark's header.
						file.seek(pos1);
						if (!fileIndex.containsEntry(fileNumber))
							fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
						VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - Tape Mark Read ");
						VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - recordNumber (after) = " + recordNumber);
						VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - fileNumber (after)   = " + fileNumber);
						return;
					} //if
				} else if (first && !isEndRecFlag()) {
					throw new AWSFormatError(
							"file format error. Tape record must end with ENDREC (byteoffset="
							+ file.getFilePointer() + ")");
				}
				//4) read data block
				allocRecordBuffer(recordSize + blockSize);
				// Blocks arrive last to first, so the data collected so far is shifted right by
				// the new block's size, and the new block is read in front of it at offset 0.
				System.arraycopy(recordBuffer, 0, recordBuffer, blockSize, recordSize);				
				file.readFully(recordBuffer, 0, blockSize);
				//4.1) check if zlib compressed
				if (isZLIBFlag()) {
					decompresser.reset();
					decompresser.setInput(recordBuffer, 0, blockSize);
					int i1 = 0;
					try {
						while (!decompresser.finished()) {
							if (i1 >= zlib_buffer.length || decompresser.needsInput() || decompresser.needsDictionary())
								throw new DataFormatException("inflated block incomplete or larger than buffer");
							i1 += decompresser.inflate(zlib_buffer, i1, zlib_buffer.length - i1);
						} //while
						allocRecordBuffer(recordSize + i1);
						System.arraycopy(recordBuffer, blockSize, recordBuffer, i1, recordSize);
						System.arraycopy(zlib_buffer, 0, recordBuffer, 0, i1);
						recordSize += i1;
					} catch (DataFormatException dfe) {
						throw new AWSFormatError(
								"file format error. iflate error. (byteoffset="
								+ file.getFilePointer() + ")");
					} //try
				} else if (isRLEFlag()) {
					int i1 = expandRLE(recordBuffer, 0, blockSize, zlib_buffer, 0);
					allocRecordBuffer(recordSize + i1);
					System.arraycopy(recordBuffer, blockSize, recordBuffer, i1, recordSize);
					System.arraycopy(zlib_buffer, 0, recordBuffer, 0, i1);
					recordSize += i1;
				} else {
					recordSize += blockSize;
				}
				// reset file to start of this block
				file.seek(pos1);
				//5) check start-of-record flag
				tbor = isNewRecFlag();
				//x) reset flags
				first = false;
			} while (!tbor);
			//A full record has been read successfully
			recordNumber--;
			VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - Data Record recordSize = " + recordSize);
			VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - recordNumber (after) = " + recordNumber);
			VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - fileNumber (after)   = " + fileNumber);
		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.readPreviousRecord() - e = " + e);
            file.seek(pos);
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
		VirtualTape.writeTrace("AWSTapeImage.readNextRecord() - pos (after)   = " + file.getFilePointer());
	} //readPreviousRecord


	/**
	 * Write next record
	 * 
	 * @see #readNextRecord()
	 * @see #readPreviousRecord()
	 */
	public void writeRecord() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.writeRecord()");
		VirtualTape.writeTrace("AWSTapeImage.writeRecord() - recordNumber (before) = " + recordNumber);
		VirtualTape.writeTrace("AWSTapeImage.writeRecord() - fileNumber (before)   = " + fileNumber);

		long pos = file.getFilePointer();
		VirtualTape.writeTrace("AWSTapeImage.writeRecord() - pos (before)   = " + pos);
		
		int blockSize1 = blockSize;
		int prevSize1  = prevSize;
		int flags1     = flags;
		boolean readForward1 = readForward;
		
		try {
			int prev = 0;
			// After a forward move the position follows the block just read, so its blockSize is
			// the new header's prevSize. After a backward move the position is at the start of a
			// block, so the prevSize of that block's header applies.
			if (readForward) { 
				prev = blockSize;
			} else {
				prev = prevSize;
			}
			//Cut the tape at this position - can not write TM in the middle of 
			//a tape image
			file.setLength(file.getFilePointer());
			fileIndex.removeEntries(fileNumber+1);
			if (isTapeMark) {
				//for writing tape marks
				prevSize = prev;
				blockSize = 0;
				flags = FLAG_EOF;
				writeHeader();
				readForward = true;
				recordNumber++;
				fileNumber++;
				//Tape mark written
				if (!fileIndex.containsEntry(fileNumber))
					fileIndex.addEntry(fileNumber, file.getFilePointer(), recordNumber);
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - Tape Mark written");
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - recordNumber (after) = " + recordNumber);
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - fileNumber (after)   = " + fileNumber);
				return;
			} else {
				//write record to tape
				int off = 0;
				boolean first = true;
				//write record data block oriented
				while ((recordSize - off) > 0) {
					//find block size
					int size = recordSize - off;
					// The size field has 16 bits, so records are split into blocks of at most
					// 65535 bytes. Example: 150000 bytes become 65535, 65535 and 18930. A
					// zero-length data record writes no block but still advances recordNumber.
					if (size >= 65536)
						size = 65535;
					//write header
					prevSize = prev;
					blockSize = size;
					flags = 0;
					if (first)
						flags |= FLAG_NEWREC;
					if (off + size >= recordSize)
						flags |= FLAG_ENDREC;
					if (writeZlibCompressed) {
						compresser.reset();
						compresser.setInput(recordBuffer, off, size);
						compresser.finish();
						int i1 = compresser.deflate(zlib_buffer);
						// Compressed output is kept only if it is smaller than the raw block.
						// Output that fills zlib_buffer also falls back to a raw block without a
						// compression flag.
						if (i1 >= size) {
							writeHeader();
							file.write(recordBuffer, off, size);
						} else {
							flags |= FLAG_ZLIB121;
							blockSize = i1;
							writeHeader();
							file.write(zlib_buffer, 0, i1);
						}
					} else if (writeRLECompressed) {
						int i1 = compressRLE(recordBuffer, off, size, zlib_buffer, 0);
						if (i1 >= size) {
							writeHeader();
							file.write(recordBuffer, off, size);
						} else {
							flags |= FLAG_RLE;
							blockSize = i1;
							writeHeader();
							file.write(zlib_buffer, 0, i1);
						}
					} else {
						writeHeader();
						file.write(recordBuffer, off, size);
					}
					off += size;
					first = false;
					//last block written - point to previous block
					prev = blockSize;
				} //loop for records
				// a new record has been written
				recordNumber++;
				readForward = true;
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - Data Record recordSize = " + recordSize);
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - recordNumber (after) = " + recordNumber);
				VirtualTape.writeTrace("AWSTapeImage.writeRecord() - fileNumber (after)   = " + fileNumber);
			} //if 
		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.writeRecord() - e = " + e);
            file.seek(pos);
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
		VirtualTape.writeTrace("AWSTapeImage.writeRecord() - pos (after)   = " + file.getFilePointer());
	} //writeRecord
	

	/**
	 * Position at start of first file
	 * 
	 * @see #locateRecord(int)
	 * @see #locateFile(int)
	 */
	public void rewind() throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.rewind()");

		long pos = file.getFilePointer();
		
		int blockSize1 = blockSize;
		int prevSize1  = prevSize;
		int flags1     = flags;
		boolean readForward1 = readForward;
		
		try {
			file.seek(0);
			fileNumber = 0;
			recordNumber = 0;
			blockSize = 0;
			prevSize = 0;
			readForward = true;
		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.rewind() - e = " + e);
            file.seek(pos);
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
	} //rewind


	/**
	 * Locate beginning of given file number
	 * @param fileNumber1 Number of file to locate
	 * @throws IOException
	 * 
	 * @see #rewind()
	 */
	public void locateFile(int fileNumber1) throws IOException {
		VirtualTape.writeTrace("AWSTapeImage.locateFile(fileNumber=" + fileNumber1 + ")");
		VirtualTape.writeTrace("AWSTapeImage.locateFile() - recordNumber (before) = " + recordNumber);
		VirtualTape.writeTrace("AWSTapeImage.locateFile() - fileNumber (before)   = " + fileNumber1);

		long pos = file.getFilePointer();
		VirtualTape.writeTrace("AWSTapeImage.locateFile() - pos (before)   = " + pos);
		int fileNumber2 = fileNumber;
		int recordNumber2 = recordNumber;
		
		int blockSize1 = blockSize;
		int prevSize1  = prevSize;
		int flags1     = flags;
		boolean readForward1 = readForward;
		
		try {
			// Start from the nearest indexed file at or below the target, then count tape marks
			// forward. A target beyond the last mark ends in an exception with the old position
			// restored.
			AWSIndexEntry entry = fileIndex.getEntryLE(fileNumber1);
			VirtualTape.writeTrace("AWSTapeImage.locateFile() - index entry = " + entry);
			if (entry == null) {
				rewind();
			} else {
				file.seek(entry.rba);
				fileNumber = entry.key;
				recordNumber = entry.info;
				prevSize = 0;
				blockSize = 0;
				readForward = true;
			} // if

			while (fileNumber < fileNumber1) {
				readNextRecord();
			}
			VirtualTape.writeTrace("AWSTapeImage.locateFile() - recordNumber (after) = " + recordNumber);
			VirtualTape.writeTrace("AWSTapeImage.locateFile() - fileNumber (after)   = " + fileNumber1);

		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.locateFile() - e = " + e);
            file.seek(pos);
            fileNumber = fileNumber2;
            recordNumber = recordNumber2;
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
		VirtualTape.writeTrace("AWSTapeImage.locateFile() - pos (after)   = " + file.getFilePointer());
	} //locateFile


	/**
	 * Locate record with given number 
	 * @param recordNumber1 Record number to locate
	 * @throws IOException
	 */
	public void locateRecord(int recordNumber1) throws IOException { 
		VirtualTape.writeTrace("AWSTapeImage.locateRecord(recordNumber=" + recordNumber1 + ")");
		VirtualTape.writeTrace("AWSTapeImage.locateRecord() - recordNumber (before) = " + recordNumber1);
		VirtualTape.writeTrace("AWSTapeImage.locateRecord() - fileNumber (before)   = " + fileNumber);

		//nothing to do, if the tape is already on the record
		if (recordNumber == recordNumber1)
			return;

		long pos = file.getFilePointer();
		VirtualTape.writeTrace("AWSTapeImage.locateRecord() - pos (before)   = " + pos);
		int fileNumber2 = fileNumber;
		int recordNumber2 = recordNumber;
		
		int blockSize1 = blockSize;
		int prevSize1  = prevSize;
		int flags1     = flags;
		boolean readForward1 = readForward;
		
		try {
			if (recordNumber1 == 0) { // Locate to BOT
				VirtualTape.writeTrace("AWSTapeImage.locateRecord() - locate to first record");
				rewind();
				VirtualTape.writeTrace("AWSTapeImage.locateRecord() - recordNumber (after) = " + recordNumber1);
				VirtualTape.writeTrace("AWSTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
				return;
			} else { //Try to find a nearly entry in tape index
				VirtualTape.writeTrace("AWSTapeImage.locateRecord() - try to find a index entry");
				AWSIndexEntry entry_before = null;
				AWSIndexEntry entry_used = null;
				Enumeration temp = fileIndex.getEntries();
				while (temp.hasMoreElements()) {
					entry_used = (AWSIndexEntry) temp.nextElement();
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - entry = " + entry_used);
					// The loop stops at the first entry not below the target, so it relies on
					// entries coming in ascending record order.
					if (entry_used.info < recordNumber1)
						entry_before = entry_used;
					else
						break;
				}
				
				// An entry exactly at the target is used directly. One past it is replaced by the
				// last entry before it.
				if (entry_used != null && entry_used.info > recordNumber1)
					entry_used = entry_before; 
				VirtualTape.writeTrace("AWSTapeImage.locateRecord() - used entry = " + entry_used);
	
				if (recordNumber1 > recordNumber) { //locate forward?
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - locate forward");
	
					int offset_index   = 0;
					if (entry_used != null)
						offset_index   = recordNumber1 - entry_used.info;
					else
						offset_index   = recordNumber1;
					
					int offset_current = recordNumber1   - recordNumber;
					
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - diffIndex = " + offset_index);
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - diffCurrent = " + offset_current);
					
					// Take the shorter forward scan. Example: at record 10 with target 50 and an
					// entry at 45, 5 < 40, so jump to the entry.
					if (offset_index < offset_current) { //locate to index position and read forward
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - locate to index entry");
						if (entry_used != null) {
							file.seek(entry_used.rba);
							fileNumber = entry_used.key;
							recordNumber = entry_used.info;
							prevSize = 0;
							blockSize = 0;
							readForward = true;
						} else {
							rewind();
						}
					}
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - read forward...");
					while (recordNumber < recordNumber1) {
						readNextRecord();
					}
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - recordNumber (after) = " + recordNumber1);
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
					return;
				} else if (recordNumber1 < recordNumber) { //locate backward?
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - locate backward");
	
					int offset_index   = 0;
					if (entry_used != null)
						offset_index   = recordNumber1 - entry_used.info;
					else
						offset_index   = recordNumber1;
					
					int offset_current = recordNumber - recordNumber1;
					
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - diffIndex = " + offset_index);
					VirtualTape.writeTrace("AWSTapeImage.locateRecord() - diffCurrent = " + offset_current);
					
					// Compare reading forward from an entry with stepping back from here. Example:
					// at 100 with target 95 and an entry at 60, 35 is not less than 5, so read
					// back five records.
					if (offset_index < offset_current) { //locate to previous file entry and read forward
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - locate to index entry");
						if (entry_used != null) {
							file.seek(entry_used.rba);
							fileNumber = entry_used.key;
							recordNumber = entry_used.info;
							prevSize = 0;
							blockSize = 0;
							readForward = true;
						} else {
							rewind();
						}
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - read forward...");
						while (recordNumber < recordNumber1) {
							readNextRecord();
						}
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - recordNumber (after) = " + recordNumber1);
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
						return;
					} else { //locate backward to given position
						while (recordNumber > recordNumber1) {
							readPreviousRecord();
						}
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - recordNumber (after) = " + recordNumber1);
						VirtualTape.writeTrace("AWSTapeImage.locateRecord() - fileNumber (after)   = " + fileNumber);
						return;
					} //if - read backward
				} //if - locate forward
			} //if - locate to start
		} catch (IOException e) {
			VirtualTape.writeTrace("AWSTapeImage.locateRecord() - e = " + e);
            file.seek(pos);
            fileNumber = fileNumber2;
            recordNumber = recordNumber2;
            blockSize = blockSize1;
            prevSize = prevSize1;
            flags = flags1;
            readForward = readForward1;
			throw e;
		}
		VirtualTape.writeTrace("AWSTapeImage.locateRecord() - pos (after)   = " + file.getFilePointer());
	} //locateRecord


	/**
	 * Get record buffer
	 * @return Buffer with one record read from tape
	 * 
	 * @see #getRecordLength()
	 * @see #setRecordLength(int)
	 */
	public byte[] getRecordBuffer() {
		// The array can be longer than the record and may be replaced by a larger one on the next
		// read. Only the first getRecordLength() bytes are valid.
		return recordBuffer;
	} //getRecordBuffer


	/**
	 * Get record length
	 * @return Length of data in record buffer
	 * 
	 * @see #getRecordBuffer()
	 * @see #setRecordLength(int)
	 */
	public int getRecordLength() {
		return recordSize;
	} //getRecordLength


	/**
	 * Set record length
	 * @param length Length of data in record buffer
	 * 
	 * @see #getRecordLength()
	 * @see #getRecordBuffer()
	 */
	public void setRecordLength(int length) {
		// Callers fill getRecordBuffer() before writing. If more room is needed, allocRecordBuffer
		// keeps the existing contents.
		recordSize = length;
	} //setRecordLength


	/**
	 * Check if current record is a tape mark
	 * @return True, if current record is tape mark
	 */
	public boolean isTapeMark() {
		return isTapeMark;
	} //isTapeMark
	

	/**
	 * Set flag to indicate that current record is a tape mark
	 * @param flag Flag indicating if the current/next record is a tape mark
	 */
	public void setTapeMark(boolean flag) {
		// A tape mark has no data, so its length is cleared and writeRecord writes only a header.
		if (flag)
			setRecordLength(0);
		this.isTapeMark = flag;
	} //setTapeMark


	/**
	 * Get current file number
	 * @return Number of the file, the tape is positioned to 
	 * 
	 * @see #getRecordNumber() 
	 */
	public int getFileNumber() {
		return fileNumber;
	} //getFileNumber


	/**
	 * Get current record number (number of file & record)
	 * @return Number of the record, the tape is positioned to 
	 * 
	 * @see #getFileNumber() 
	 */
	public int getRecordNumber() {
		return recordNumber;
	} //getRecordNumber
	
} //AWSTapeImage
