package com.ibm.vse.keyman.openpgp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Simple IO Facility which is designed to work for random access and IO on the same file.
 */
public class SimpleFileIOFacility extends FileBackedIOFacility
{
    public static final String JAVA_SOURCE_ID = "@(#)32 1.13.2.5  src/com/ibm/encryptionfacility/openpgp/facility/io/SimpleFileIOFacility.java, OpenPGP, EFOpenPGP 8/30/06 23:25:10"; 
    
    private final String CLASSNAME = getClass().getName(); 
    
    /**
     * The backing file channel which is being used to get to and from the file 
     */
    protected FileChannel _channel;
    
    protected RandomAccessFile _file; 
    
    /**
     * -2 means "never set" and is kept apart from -1, the uncapped value reset uses. Any negative
     * value means reads are not capped.
     */
    private static final int INITIAL_MAX_NUMBER_TO_PRODUCE = -2;

    /**
     * Creates a SimpleFileIOFacility for the file at the given path, opening and locking its file channel.
     * @throws IOException 
     */
    /* package */ SimpleFileIOFacility(String filePath, IOFacilityMode mode) throws IOException
    {
        this(new File(filePath), mode); 
    }
    
    /**
     * Creates a SimpleFileIOFacility for the given file, opening and locking its file channel.
     * @throws IOException 
     */
    /* package */ SimpleFileIOFacility(File file, IOFacilityMode mode) throws IOException
    {
        this(file, mode, true); 
    }
    
    /**
     * Constructor for sub classes of SimpleFileIO to get the kind of file access configuration they need
     * @param file
     * @param mode
     * @param openFileChannel
     * @throws IOException
     */
    protected SimpleFileIOFacility(File file, IOFacilityMode mode, boolean openFileChannel) throws IOException
    {        
    	super(file, OpenPGPSystemEnvironment.getInstance()
    			.getSetting(OpenPGPSystemEnvironmentKey.OPTIMAL_IO_BLOCK_SIZE, 65536), mode, false);

        if(openFileChannel)
        {
            // Every mode except READ_ONLY opens the file "rw".
            _channel = new RandomAccessFile(_underlyingFile, mode != IOFacilityMode.READ_ONLY ? "rw" : "r").getChannel();
            boolean opened = false;
            try
            {
            // Only WRITE_ONLY discards existing content. Other writable modes keep what is already
            // in the file.
            if(_underlyingFile.exists() && (mode == IOFacilityMode.WRITE_ONLY))
            {
                _channel.truncate(0);
            }
                
            // read only access takes a shared lock, all others an exclusive one
            FileLock lock = null;
            if(mode == IOFacilityMode.READ_ONLY)
            {
            	// A shared lock needs a channel opened for reading, and an exclusive lock needs
            	// one opened for writing. This matches the "r" / "rw" choice above.
            	lock = _channel.tryLock(0, Long.MAX_VALUE, true);
            }
            else
            {
            	lock = _channel.tryLock();
            }
            	
            // tryLock returns null when another program holds an overlapping lock. Construction
            // then fails instead of waiting.
            if (lock == null) 
            {
                throw new IOException(MessageResources.getInstance().getMessage(MessageResourceKey.CANT_LOCK_FILE, file));
            }
            opened = true;
            }
            finally
            {
                if(!opened) _channel.close();
            }
        }
        // Starts unset so that the first setMaxNumberOfBytesToProduce call is taken as the cap.
        _maxNumberOfBytesToProduce = INITIAL_MAX_NUMBER_TO_PRODUCE;
        _useDirect = true;
    }
    
    /**
     * Writes from the current position of buffer the number of bytes specified out in a blocking fashion. 
     * @param data
     * @param numberOfBytes
     * @throws IOException
     * @throws BufferUnderflowException 
     */
    public void write(ByteBuffer data, int numberOfBytes) throws IOException, BufferUnderflowException
    {
        assert _mode != IOFacilityMode.READ_ONLY: "Attempting to write when in read only mode!"; 
        int limitBackup = data.limit(); 
        // A blocking FileChannel writes all remaining bytes, so this limit makes exactly
        // numberOfBytes go out.
        data.limit(data.position() + numberOfBytes); 
        _channel.write(data); 
        data.limit(limitBackup); 
    }
    
    /** 
     * Reads from the current position in the buffer to the current position plus the number of bytes specified here.
     * @param buffer
     * @param numberOfBytes
     * @return
     * @throws IOException
     * @throws BufferOverflowException 
     */
    public int read(ByteBuffer buffer, int numberOfBytes) throws IOException, BufferOverflowException
    {
        // A zero request returns 0, and -1 is returned once the byte cap has been reached exactly;
        // in both cases the channel is not touched.
        assert _mode != IOFacilityMode.WRITE_ONLY: "Attempting to read when in write only mode!"; 
        
        // Special case 
        if(numberOfBytes == 0) return 0; 
        
        // Simple max number check
        if(_facilityBytesRead == _maxNumberOfBytesToProduce) return -1;

        int limitBackup = buffer.limit();
        
        // Simple max number protection 
        int bytesToRead = (_maxNumberOfBytesToProduce < 0) 
        					? numberOfBytes
        					: (int)Math.min(numberOfBytes, (_maxNumberOfBytesToProduce - _facilityBytesRead));
        
        // The read is clipped to the bytes left under the cap. For example, with a cap of 100 and
        // 90 bytes already read, a request for 50 reads only 10.
        buffer.limit(buffer.position() + bytesToRead);
        
        int bytesRead = _channel.read(buffer);
        
        // Counts toward the cap. peek subtracts this again.
        if(bytesRead > 0) _facilityBytesRead += bytesRead;
        
        buffer.limit(limitBackup); 
        
        return bytesRead;
    }
        
    /**
     * Flushes writes to the file system 
     */
    public void flush() throws IOException
    {
        assert _mode != IOFacilityMode.READ_ONLY: "Attempting to flush when in read only mode!"; 
        // force(true) also writes file metadata, not only content.
        _channel.force(true);
    }
    
    /**
     * Returns -1 because we don't know the true size of this object.  
     */
    public int getMaxSimulationSize()
    {
        return -1; 
    }
	

    /**
     * Flushes the output and then closes the facility.  
     * @see IOFacility#done()
     */
    public void done()  throws OpenPGPException
    {
    	// Read-only channels are not flushed.
    	if(_mode != IOFacilityMode.READ_ONLY)
    	{ 
	        try
	        {
	            flush();
	        }
	        catch(IOException ioe)
	        {
	            throw new OpenPGPException(ioe); 
	        }
        }
        close();
    }
    
    /**
     * Closes and flushes the IOFacilty for use elsewhere. 
     * @see IOFacility#close()
     */
    public void close() throws OpenPGPException
    {
        // Reset first, which forces pending writes in WRITE_ONLY mode before the channel closes.
        reset();
        try
        {
            _channel.close();
        }
        catch(IOException ioe)
        {
            throw new OpenPGPException(ioe); 
        }
    }

    /**
     * Positions this facility at location 0 so it can be read or written to again. 
     */
    public void reset() throws OpenPGPException
    {
        try
        {
            if(_mode == IOFacilityMode.WRITE_ONLY)
                _channel.force(true);
            _channel.position(0); 
            _facilityBytesRead = 0; 
            // Reset sets -1, not -2. After a reset, setMaxNumberOfBytesToProduce therefore leaves
            // reads uncapped.
            _maxNumberOfBytesToProduce = -1;
        }
        catch(IOException ioe)
        {
            throw new OpenPGPException(ioe); 
        }
    }
    
	public void setMaxNumberOfBytesToProduce(long maxNumberOfBytes)
	{
		// Only the first call sets a cap. For example, set(500) then set(200) ends at -1, which
		// means no cap.
		if (_maxNumberOfBytesToProduce == INITIAL_MAX_NUMBER_TO_PRODUCE)
			_maxNumberOfBytesToProduce = maxNumberOfBytes;
		else
			 // Already have a setting.  It is not an error to set the max 
			 //number of bytes to read more than once, but the last call should
			 //indicate an unlimited amount to read. 
			_maxNumberOfBytesToProduce = -1;
	}

    @Override
    public int peek(byte[] bytes, int offset, int numberOfBytesToPeek) throws IOException, OpenPGPException
    {
        assert _mode != IOFacilityMode.WRITE_ONLY: "Attempting to peek when in write only mode!";     
        if (numberOfBytesToPeek == 0)
            return 0; 

        // Peek reads, then restores the position and the byte count, so the next read sees the
        // same bytes. Peek still respects the cap.
        long initialPosition = _channel.position(); 

        int bytesRead = read(ByteBuffer.wrap(bytes, offset, numberOfBytesToPeek), numberOfBytesToPeek);
        // -1 means nothing was counted, so there is nothing to undo.
        if(bytesRead != -1)
            _facilityBytesRead -= bytesRead; 

        _channel.position(initialPosition); 

        return bytesRead;
    }

	@Override
	public long length() throws IOException
	{
		// Taken from the file system, so unflushed writes may not be included yet.
		return _underlyingFile.length(); 
	}
    
}
