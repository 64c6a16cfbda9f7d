package com.ibm.vse.vtape;

/**
 * <code>DataBuffer</code> is used for creating and interpreting
 * VSE compatible data buffers.<br>
 *
 * Records are stored from the top of the buffer, 8 byte control entries
 * from the bottom. The first byte of a control entry gives its type:
 * 16 = record, -1 = tape mark, 1 = end of buffer, 0 = end of volume
 * (also used as end of list marker while filling).<br>
 */

public class DataBuffer
{


    /**
     * Copyright notice copyright_notice
     */
    public static final String copyright_notice =
    "Licensed Materials - Property of IBM " +
    "5686-CF7 " +
    "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * the data buffer
     */
    protected byte buffer[];


    /**
     * actual position of reading from top the buffer
     */
    protected int recordPos;


    /**
     * actual position of reading from bottom the buffer
     */
    protected int controlPos;


    /**
     * true until the first record or tape mark has been added
     */
    protected boolean firstRecord;


    //===========================================================================
    //  METHODS --- constructors                                                =
    //===========================================================================


    /**
     * Constructor for DataBuffer.<br>
     * <code>DataBuffer</code> is used for creating and interpreting
     * VSE compatible data buffers.<br>
     *
     * @param  size  size of newly created buffer
     * @exception  IllegalArgumentException  if buffer size is less 32 bytes
     */
    public DataBuffer(int size)
    throws IllegalArgumentException
    {
        int pos;

        //-------------------------------------------------------
        //  everything ok?
        //-------------------------------------------------------
        VirtualTape.writeTrace("DataBuffer(size=" + size + ")");
        // 32 covers the 16-byte header and two 8-byte control slots, which is enough for
        // finishBuffer on an empty buffer. A record or tape mark needs more room; see addRecord.
        if (size < 32)
            throw new IllegalArgumentException("buffer must be at least 32 bytes");
        buffer = new byte[size];
        for (pos=0; pos<size; pos++) buffer[pos] = 0;
        firstRecord = true;
        // Bytes 0 to 15 are the header, and record data starts after it. Bytes 12 to 15 are never
        // written by this class.
        recordPos = 16;
        // Control entries grow downward from the last 8 bytes. The array starts zero-filled, so
        // the first slot reads as type 0, and getRecord on an unfilled buffer reports end of
        // volume.
        controlPos = buffer.length - 8;
    }


    /**
     * Constructor for DataBuffer.<br>
     * <code>DataBuffer</code> is used for creating and interpreting
     * VSE compatible data buffers.<br>
     *
     * @param  data  existing VSE buffer
     * @exception  IllegalArgumentException  if data is less 32 bytes or null
     */
    public DataBuffer(byte[] data)
    throws IllegalArgumentException
    {
        //-------------------------------------------------------
        //  everything ok?
        //-------------------------------------------------------
        VirtualTape.writeTrace("DataBuffer(data=" + data + ")");
        if (data == null)
            throw new IllegalArgumentException("buffer must not null");
        if (data.length < 32)
            throw new IllegalArgumentException("buffer must be at least 32 bytes");
        // The array is used in place, not copied. finishBuffer returns this same array, while
        // reverse builds a separate one.
        buffer = data;

        //-------------------------------------------------------
        //  init the buffer
        //-------------------------------------------------------
        firstRecord = true;
        recordPos = 16;
        controlPos = buffer.length - 8;
    }


    //===========================================================================
    //  METHODS --- control information                                         =
    //===========================================================================


    /**
     * Method setFileNumber.<br>
     * Set file number into the DataBuffer.<br>
     *
     * @param  fileNumber  local file number
     */
    public void setFileNumber(int fileNumber)
    {
        VirtualTape.writeTrace("DataBuffer.setFileNumber(fileNumber=" + fileNumber +")");
        // Header layout: file number at offset 0, first record number at 4, last record number at
        // 8, each a 4-byte big-endian int.
        writeInt(fileNumber, buffer, 0);
    }


    /**
     * Method setFirstRecordNumber.<br>
     * Set first record number into the DataBuffer.<br>
     *
     * @param  recordNumber  tape format record number
     */
    public void setFirstRecordNumber(int recordNumber)
    {
        VirtualTape.writeTrace("DataBuffer.setFirstRecordNumber(recordNumber=" + recordNumber +")");
        writeInt(recordNumber, buffer, 4);
    }


    /**
     * Method setLastRecordNumber.<br>
     * Set last record number into the DataBuffer.<br>
     *
     * @param  recordNumber  tape format record number
     */
    public void setLastRecordNumber(int recordNumber)
    {
        VirtualTape.writeTrace("DataBuffer.setLastRecordNumber(recordNumber=" + recordNumber +")");
        writeInt(recordNumber, buffer, 8);
    }


    /**
     * Method getFileNumber.<br>
     * Get file number from DataBuffer.<br>
     *
     * @return  file number
     */
    public int getFileNumber()
    {
        VirtualTape.writeTrace("DataBuffer.getFileNumber()");
        return readInt(buffer, 0);
    }


    /**
     * Method getFirstRecordNumber.<br>
     * Get first record number from DataBuffer.<br>
     *
     * @return  tape format record number of first record
     */
    public int getFirstRecordNumber()
    {
        VirtualTape.writeTrace("DataBuffer.getFileNumber()");
        return readInt(buffer, 4);
    }


    /**
     * Method getLastRecordNumber.<br>
     * Get last record number from DataBuffer.<br>
     *
     * @return  tape format record number of last record
     */
    public int getLastRecordNumber()
    {
        VirtualTape.writeTrace("DataBuffer.getFileNumber()");
        return readInt(buffer, 8);
    }


    //===========================================================================
    //  METHODS --- buffer filling                                              =
    //===========================================================================


    /**
     * Method addRecord.<br>
     * Add a record to the DataBuffer.<br>
     *
     * @param  record      record buffer
     * @param  offset      offset of record in record buffer
     * @param  recordLength   length (usefull bytes) of record
     * @param  fileNumber  local tape file number
     * @param  recordNumber     local tape record number
     * @exception  IllegalArgumentException  if record buffer is too short or record is longer than 65535 bytes
     * @exception  BufferFullException       if record does not fit into buffer
     * @exception  BufferTooSmallException   if record is the first one and does not fit into buffer
     */
    public void addRecord(
        byte   record[],
        int    offset,
        int    recordLength,
        int    fileNumber,
        int    recordNumber
    )
    throws IllegalArgumentException, BufferFullException, BufferTooSmallException
    {
        VirtualTape.writeTrace(
            "DataBuffer.addRecord(record=" + record + ",recordLength=" + recordLength +
            ",fileNumber=" + fileNumber +
            ",recordNumber="  + recordNumber + ")");

        //-------------------------------------------------------
        //  is record rather small ?
        //-------------------------------------------------------
        if (record.length < recordLength)
            throw new IllegalArgumentException("record buffer is too short");
        // The length goes into a 2-byte field of the control entry, so 65535 is the largest value
        // that survives writeShort and readShort.
        if (recordLength > 65535)
            throw new IllegalArgumentException("record is too long");

        //-------------------------------------------------------
        //  does record fit into the buffer ?
        //-------------------------------------------------------
        VirtualTape.writeTrace("DataBuffer.addRecord - controlPos=" + controlPos);
        VirtualTape.writeTrace("DataBuffer.addRecord - recordPos =" + recordPos);
        // Keeps at least 8 free bytes between the record data and the end-of-list entry written
        // below this one, so finishBuffer after any successful add passes its check. Example: size
        // 48 gives controlPos 40 and recordPos 16, and 40 - 8 - (16 + L) >= 8 allows a first
        // record of at most 8 bytes.
        if (controlPos - 8 - (recordPos + recordLength) < 8)
        {
            // Failing on the first entry means this buffer size can never hold the record. A fresh
            // buffer of the same size would fail the same way, hence the separate exception.
            if (firstRecord)
                throw new BufferTooSmallException("buffer too mall for first record");
            else
                throw new BufferFullException("no more space available");
        }

        //-------------------------------------------------------
        //  copy record data into buffer
        //-------------------------------------------------------
        System.arraycopy(record, offset, buffer, recordPos, recordLength);

        //-------------------------------------------------------
        //  update control information (record entry)
        //-------------------------------------------------------
        buffer[controlPos] = 16;
        // Control entry layout: type byte at 0 (16 = record), zero byte at 1, 2-byte length at 2,
        // and the 4-byte offset of the data from buffer start at 4.
        buffer[controlPos+1] = 0;
        writeShort(recordLength, buffer, controlPos+2);
        writeInt(recordPos, buffer, controlPos+4);

        //-------------------------------------------------------
        //  update postions and insert end of list marker
        //-------------------------------------------------------
        recordPos  += recordLength;
        // Moving down and writing an all-zero entry keeps the list terminated after every add. A
        // reader of a partly filled buffer stops there and sees end of volume.
        controlPos -= 8;
        buffer[controlPos] = 0;
        buffer[controlPos+1] = 0;
        writeShort(0, buffer, controlPos+2);
        writeInt(0, buffer, controlPos+4);

        //-------------------------------------------------------
        //  update buffer internal first and last record info
        //-------------------------------------------------------
        if (firstRecord)
        {
            // Only the first entry sets the file number and first record number, while the last
            // record number follows every add. A later fileNumber argument never changes the
            // header's file number.
            firstRecord = false;
            setFileNumber(fileNumber);
            setFirstRecordNumber(recordNumber);
        }
        setLastRecordNumber(recordNumber);
    }


    /**
     * Method addTapeMark.<br>
     * Add a tapemark to the DataBuffer.<br>
     *
     * @param  fileNumber  local tape file number
     * @param  recordNumber     local tape record number
     * @exception  BufferFullException       if tapemark does not fit into buffer
     * @exception  BufferTooSmallException   if tapemark is the first entry and does not fit into buffer
     */
    public void addTapeMark(
        int    fileNumber,
        int    recordNumber
    )
    throws BufferFullException, BufferTooSmallException
    {
        VirtualTape.writeTrace(
            "DataBuffer.addTapeMark(fileNumber=" + fileNumber +
            ",recordNumber="  + recordNumber + ")");

        //-------------------------------------------------------
        //  does tapemark fit into the buffer ?
        //-------------------------------------------------------
        VirtualTape.writeTrace("DataBuffer.addTapeMark - controlPos=" + controlPos);
        VirtualTape.writeTrace("DataBuffer.addTapeMark - recordPos =" + recordPos);
        // Same 8-byte reserve as addRecord but with no data bytes, because a tape mark uses only a
        // control entry.
        if (controlPos - 8 - recordPos < 8)
        {
            if (firstRecord)
                throw new BufferTooSmallException("buffer too mall for first tape mark");
            else
                throw new BufferFullException("no more space available");
        }

        //-------------------------------------------------------
        //  update control information (tape mark entry)
        //-------------------------------------------------------
        buffer[controlPos] = -1;
        // Type -1 is stored as byte 0xFF. Length and offset stay zero because a tape mark carries
        // no data.
        buffer[controlPos+1] = 0;
        writeShort(0, buffer, controlPos+2);
        writeInt(0, buffer, controlPos+4);

        //-------------------------------------------------------
        //  update positions and insert end of list marker
        //-------------------------------------------------------
        controlPos -= 8;
        buffer[controlPos] = 0;
        buffer[controlPos+1] = 0;
        writeShort(0, buffer, controlPos+2);
        writeInt(0, buffer, controlPos+4);

        //-------------------------------------------------------
        //  update buffer internal first and last record info
        //-------------------------------------------------------
        if (firstRecord)
        {
            firstRecord = false;
            setFileNumber(fileNumber);
            setFirstRecordNumber(recordNumber);
        }
        setLastRecordNumber(recordNumber);
    }


    /**
     * Method finishBuffer.<br>
     * Finish DataBuffer. Buffer cannot be used for writing data after
     * this method is called.<br>
     *
     * @param  endOfVolume   true, if buffer contains end of volume, false for end of buffer
     * @return  filled <code>DataBuffer</code>
     * @exception  BufferFullException  if the end marker does not fit into buffer
     */
    public byte[] finishBuffer(boolean endOfVolume)
    throws BufferFullException
    {
        VirtualTape.writeTrace("DataBuffer.finishBuffer(endOfVolume=" + endOfVolume + ")");

        //-------------------------------------------------------
        //  does finish record fit into the buffer ?
        //-------------------------------------------------------
        VirtualTape.writeTrace("DataBuffer.finishBuffer - controlPos=" + controlPos);
        VirtualTape.writeTrace("DataBuffer.finishBuffer - recordPos =" + recordPos);
        // Only needs the end marker slot and one more 8-byte step clear of the record data. The
        // marker overwrites the end-of-list entry at controlPos instead of going below it.
        if (controlPos - 8 - recordPos < 0)
            throw new BufferFullException("no more space available");

        //-------------------------------------------------------
        //  update control information
        //-------------------------------------------------------
        if (endOfVolume)
            buffer[controlPos] = 0;
        else
            buffer[controlPos] = 1;
        // Type 0 marks end of volume and 1 end of buffer. With endOfVolume true, the bytes match
        // the end-of-list entry already in place.
        buffer[controlPos+1] = 0;
        writeShort(0, buffer, controlPos+2);
        writeInt(0, buffer, controlPos+4);
        controlPos -= 8;

        //-------------------------------------------------------
        //  return finished the data buffer
        //-------------------------------------------------------
        return buffer;
    }


    //===========================================================================
    //  METHODS --- buffer read                                                 =
    //===========================================================================


    /**
     * Method getRecord.<br>
     * Get the next record from the DataBuffer.<br>
     *
     * @return  next record, null for a tape mark
     * @exception  IllegalArgumentException  if the buffer format is invalid
     * @exception  EndOfVolumeException      if end of volume marker was found
     * @exception  EndOfBufferException      if end of buffer marker was found
     */
    public byte[] getRecord()
    throws IllegalArgumentException, EndOfVolumeException, EndOfBufferException
    {
        byte   record[];
        int    recordLength;

        VirtualTape.writeTrace("DataBuffer.getRecord()");

        //-------------------------------------------------------
        //  metadata in current buffer
        //-------------------------------------------------------
        if (buffer[controlPos+0] == 0)
        {
            // End markers leave controlPos unchanged, so every further call throws the same
            // exception again.
            throw new EndOfVolumeException("end of volume");
        }
        else if (buffer[controlPos+0] == 1)
        {
            throw new EndOfBufferException("end of buffer");
        }
        else if (buffer[controlPos+0] == -1)
        {
            // The tape mark entry is consumed and null is returned, so callers must test for null
            // before using the result.
            controlPos -= 8;
            return null;
        }
        else if (buffer[controlPos+0] != 16)
        {
            // Any other type byte stops reading without moving controlPos.
            throw new IllegalArgumentException("invalid buffer format");
        }

        //-------------------------------------------------------
        //  get data
        //-------------------------------------------------------
        recordLength = readShort(buffer, controlPos+2) & 0xffff;
        recordPos    = readInt(buffer, controlPos+4);
        // Length is unsigned, 0 to 65535. A zero-length record yields an empty array, not null,
        // which keeps it distinct from a tape mark.
        record = new byte[recordLength];

        //-------------------------------------------------------
        //  return a copy of the data
        //-------------------------------------------------------
        System.arraycopy(buffer, recordPos, record, 0, recordLength);

        //-------------------------------------------------------
        //  advance to next control entry
        //-------------------------------------------------------
        controlPos -= 8;
        recordPos  += recordLength;
        return record;
    }


    //===========================================================================
    //  METHODS --- reverse data                                                =
    //===========================================================================


    /**
     * Method reverse.<br>
     * Reverse contents of the buffer.<br>
     *
     * @return  reversed buffer
     * @exception  IllegalArgumentException  if record is longer than 65535 bytes
     * @exception  BufferFullException       if record does not fit into buffer
     * @exception  BufferTooSmallException   if record is the first one and does not fit into buffer
     */
    public byte[] reverse()
    throws IllegalArgumentException, BufferFullException, BufferTooSmallException
    {
        int pos;
        int length;
        int fileNumber;
        int firstRecordNumber;
        int recordNumber;
        boolean endOfVolume;
        DataBuffer reverseBuffer;

        VirtualTape.writeTrace("DataBuffer.reverse()");

        //-------------------------------------------------------
        //  create empty buffer
        //-------------------------------------------------------
        endOfVolume = false;
        // Builds a new buffer of the same size. The scan uses a local pos, so this buffer's read
        // positions stay unchanged.
        reverseBuffer = new DataBuffer(buffer.length);
        fileNumber = getFileNumber();
        firstRecordNumber = getFirstRecordNumber();
        getLastRecordNumber();

        //-------------------------------------------------------
        //  compute record numbering scheme (local data)
        //-------------------------------------------------------
        pos = buffer.length - 8;
        // The first pass counts entries from the bottom up to the end marker (type 1 or 0).
        // recordNumber drops by one per entry and fileNumber by one per tape mark. Example: first
        // record 10, file 5, and three entries with one tape mark give recordNumber 8 and
        // fileNumber 4.
        recordNumber = firstRecordNumber + 1;
        while ((buffer[pos] != 1)
            && (buffer[pos] != 0))
        {
            if (buffer[pos] == -1) --fileNumber;
            --recordNumber;
            pos -= 8;
        }
        // An unfinished buffer ends at its type-0 end-of-list entry and is therefore reversed as
        // end of volume.
        if (buffer[pos] == 0) endOfVolume = true;

        //-------------------------------------------------------
        // reversed buffer
        //-------------------------------------------------------
        pos = pos + 8;
        // The second pass walks from the entry just above the end marker down to the bottom slot,
        // so the last entry is added first. Numbers count up again: in the example the reversed
        // entries get 8, 9 and 10, and the new last record number equals the old first one.
        while (pos < buffer.length)
        {
            if (buffer[pos] == -1)
            {
                // A tape mark takes a record number and starts the next file, so later reversed
                // entries get fileNumber plus one.
                reverseBuffer.addTapeMark(fileNumber, recordNumber);
                ++fileNumber;
                ++recordNumber;
            }
            if (buffer[pos] == 16)
            {
                length = readShort(buffer, pos+2);
                int recordOffset = readInt(buffer, pos+4);
                // Data is copied from this buffer's array at the stored offset. Entries with types
                // other than 16 and -1 are skipped.
                reverseBuffer.addRecord(buffer, recordOffset, length, fileNumber, recordNumber);
                ++recordNumber;
            }
            pos += 8;
        }

        //-------------------------------------------------------
        //  finish
        //-------------------------------------------------------
        return reverseBuffer.finishBuffer(endOfVolume);
    }


    //===========================================================================
    //  METHODS --- I/O helper                                                  =
    //===========================================================================


    /**
     * Method writeInt.<br>
     * Write integer in Big Endian format to a byte array.<br>
     *
     * @param  i  integer
     * @param  data  byte array
     * @param  offset  offset in byte array
     */
    protected void writeInt(int i, byte[] data, int offset)
    {
        // Big-endian: 0x01020304 is written as bytes 01 02 03 04.
        data[offset + 0] = (byte)((i>>24) & 0xff);
        data[offset + 1] = (byte)((i>>16) & 0xff);
        data[offset + 2] = (byte)((i>> 8) & 0xff);
        data[offset + 3] = (byte)((i>> 0) & 0xff);
    }


    /**
     * Method writeShort.<br>
     * Write short in Big Endian format to a byte array.<br>
     *
     * @param  i  integer
     * @param  data  byte array
     * @param  offset  offset in byte array
     */
    protected void writeShort(int i, byte[] data, int offset)
    {
        // Only the low 16 bits are kept, so 65536 would be written as 00 00.
        data[offset + 0] = (byte)((i>> 8) & 0xff);
        data[offset + 1] = (byte)((i>> 0) & 0xff);
    }


    /**
     * Method readInt.<br>
     * Read integer in Big Endian format from a byte array.<br>
     *
     * @param  data  byte array
     * @param  offset  offset in byte array
     * @return integer
     */
    protected int readInt(byte data[], int offset)
    {
        // Each byte is sign-extended when promoted for the shift, so the mask keeps only its own 8
        // bits. Bytes FF FF FF FE read back as -2.
        return ((data[offset+0] << 24) & 0xff000000)
                   | ((data[offset+1] << 16) & 0x00ff0000)
                   | ((data[offset+2] <<  8) & 0x0000ff00)
                   | ((data[offset+3] <<  0) & 0x000000ff);
    }


    /**
     * Method readShort.<br>
     * Read unsigned short in Big Endian format from a byte array.<br>
     *
     * @param  data  byte array
     * @param  offset  offset in byte array
     * @return integer
     */
    protected int readShort(byte data[], int offset)
    {
        // The result is always 0 to 65535; bytes FF FE give 65534, not a negative value.
        return ((data[offset+0] << 8) & 0xff00)
                   | ((data[offset+1] << 0) & 0x00ff);
    }


}
