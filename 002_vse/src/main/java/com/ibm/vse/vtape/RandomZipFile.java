/*
 * Gives read-only random access to one entry of a ZIP file, whose decompressed stream can only be
 * read forward. The stream is read in blocks of buffsize bytes, and each block is kept in a fixed
 * array of cache slots, keyed by where it starts in the entry. seek only moves pos. read serves
 * bytes from the current block, then from any cached block, and otherwise reads forward, reopening
 * the entry first when pos lies behind the stream. initialize must run before any read, and close
 * releases the ZIP file. Every write method throws IOException.
 */
package com.ibm.vse.vtape;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements RandomFile interface to read from a ZIP file
 * Buffers parts of the ZIP file to simulate random access.
 * Write is not supported.
 * 
 */

public class RandomZipFile implements RandomFile 
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	// Static default values
	
	public static int DEFAULT_BUFFERS = 256;
	/**
	 * These are public and non-final, so changing them affects only instances built afterwards.
	 * With both defaults the cache holds at most 256 * 8192 = 2,097,152 decompressed bytes.
	 */
	public static int DEFAULT_BUFFSIZE = 8192;

	 
	// Instance variables
    protected ZipFile					zfile		= null;
    protected ZipEntry					zentry		= null;
	protected InputStream		        zstream		= null;
	protected int 						buffers		= DEFAULT_BUFFERS;
	protected int 						buffsize	= DEFAULT_BUFFSIZE;
	/**
	 * Holds one slot per buffer. Slots fill from index 0 and are never emptied until close.
	 */
	protected CacheEntry				cache[] 	= null;
	/**
	 * This is the block the last read served from. putToCache never evicts it.
	 */
	protected CacheEntry				curbuffer	= null;
	/**
	 * This is the logical offset inside the decompressed entry, set by seek and advanced by read.
	 */
	protected long						pos			= 0;
	/**
	 * This is the offset in the decompressed entry at which zstream will deliver its next byte, so
	 * every cached block starts below it.
	 */
	protected long						intpos		= 0;
	
	// ************************************************************************************
	
    public RandomZipFile(
    	File 		file,
    	String 		entry,
    	int 		buffers,
    	int 		buffsize)
    	throws IOException
    {
        initialize(file, entry, buffers, buffsize);
    }


    // ************************************************************************************

    public RandomZipFile(
    	File 		file,
    	String 		entry)
    	throws IOException
    {
        this(file, entry, DEFAULT_BUFFERS,DEFAULT_BUFFSIZE);
    }

    public RandomZipFile(
    	String 		filename,
    	String 		entry,
    	int 		buffers,
    	int 		buffsize)
    	throws IOException
    {
        this(new File(filename), entry, buffers, buffsize);
    }

    // ************************************************************************************

    public RandomZipFile(
    	String 		filename,
    	String 		entry)
    	throws IOException
    {
        this(new File(filename), entry, DEFAULT_BUFFERS,DEFAULT_BUFFSIZE);
    }

    
    // ************************************************************************************
    
    protected void initialize(
        File		file,
        String 		entry, 
        int 		buffers,
        int 		buffsize)
    	throws IOException
	{
	    VirtualTape.writeTrace("RandomZipFile.initialize(file=" + file + ",entry=" + entry + ",buffers=" + buffers + ",buffsize=" + buffsize + ")");
	    
	    // Initalize
        this.buffers    = buffers;
        this.buffsize   = buffsize;
        this.cache      = new CacheEntry[buffers];
        
        // Open the ZIP file
        this.zfile = new ZipFile(file);
        
        // Get the entry
        this.zentry = null;
		// Names are matched ignoring case, and the first matching entry in enumeration order wins.
		for (Enumeration entries=zfile.entries(); entries.hasMoreElements();)
		{
		    ZipEntry z = (ZipEntry)entries.nextElement();
		    if (z.getName().equalsIgnoreCase(entry))
		    {
		        this.zentry = z;
		        break;
		    }
		}
		if (zentry == null)
		{
		    // Closes the ZipFile before throwing, since the constructor fails and the caller never
		    // gets an instance to close.
		    zfile.close();
		    throw new FileNotFoundException("'" + entry + "' was not found in ZIP file '" + file + "'");
		}
		
		// Get the inputstream
		zstream = zfile.getInputStream(zentry);
		
		pos = 0;
		intpos = 0;
	}

    // ************************************************************************************
    
    protected CacheEntry readBuffer()
    	throws IOException
    {
	    VirtualTape.writeTrace("RandomZipFile.readBuffer()");
	    VirtualTape.writeTrace("RandomZipFile.readBuffer() - intpos = " + intpos);
		// The fresh block's timestamp records when it was read, which putToCache later uses to
		// pick a victim.
		CacheEntry ce = new CacheEntry(buffsize);
		ce.pos = intpos;
		ce.length = 0;
		for (int c=0;;)
		{
		    if (ce.length >= buffsize) break;
		    // read may return fewer bytes than asked, so the loop repeats until the block is full
		    // or the stream ends. For example, reads of 5000 and 3192 bytes fill one 8192-byte
		    // block.
		    c = zstream.read(ce.buffer, ce.length, buffsize - ce.length); 
		    if (c < 0) break;
		    ce.length += c;
		}
		intpos += ce.length;
		// A block that reads nothing marks the end of the entry and is not cached.
		if (ce.length == 0) return null;	// end of file.
	    VirtualTape.writeTrace("RandomZipFile.readBuffer - read ce=" + ce);
	    VirtualTape.writeTrace("RandomZipFile.readBuffer() - intpos = " + intpos);
		
	    // Caching happens before read assigns the result to curbuffer, so the block protected from
	    // eviction here is the previously served one.
	    putToCache(ce);
		return ce;
    }

    // ************************************************************************************
    
    protected void putToCache(CacheEntry ce)
    	throws IOException
	{
	    // Find an empty slot
	    VirtualTape.writeTrace("RandomZipFile.putToCache(ce=" + ce + ")");
		for (int i=0;i<buffers;i++)
			if (cache[i] == null)
			{
			    cache[i] = ce;
			    VirtualTape.writeTrace("RandomZipFile.putToCache - found empty slot " + i);
				return;
			}
			
		// No free slot, find oldest
		long oldest = Long.MAX_VALUE;
		// The victim is the first slot with the smallest creation time that is not curbuffer.
		// Timestamps are never refreshed on use, so age of reading decides, not last access. If
		// no slot other than curbuffer exists, no slot qualifies and IOException is thrown.
		int oldestpos = -1;
		int i;
		for (i=0;i<buffers;i++)
			if (cache[i].timestamp < oldest && cache[i] != curbuffer)
			{
				oldest = cache[i].timestamp ;
				oldestpos = i;
			}
		if (oldestpos < 0)
		    throw new IOException("No older slop found");
	    VirtualTape.writeTrace("RandomZipFile.putToCache - replaced slot " + oldestpos);
		cache[oldestpos] = null;
		cache[oldestpos] = ce;
	}
    
    // ************************************************************************************
    
    protected CacheEntry getFromCache(long pos)
	{
	    VirtualTape.writeTrace("RandomZipFile.getFromCache(pos=" + pos + ")");
		// This is a linear scan that returns the first block covering pos. Rereading after a
		// reopen can add a second block for the same range, and the earlier slot then wins.
		for (int i=0;i<buffers;i++)
			if (cache[i] != null)
				if (pos >= cache[i].pos && pos < (cache[i].pos + cache[i].length))
				{
				    VirtualTape.writeTrace("RandomZipFile.getFromCache - found ce=" + cache[i] + ")");
					return cache[i];
				}
	    VirtualTape.writeTrace("RandomZipFile.getFromCache - not found");
		return null;
	}
	
    // ************************************************************************************
    
	public int read(
		byte b[])
		throws IOException
	{
	    return read(b,0,b.length);
	}
	
    // ************************************************************************************
    
	public int read(
		byte b[], 
		int offs, 
		int len)
		throws IOException
	{
	    VirtualTape.writeTrace("RandomZipFile.read(buff=" + b + ",ofs=" + offs + ",len=" + len + ")");
	    
		VirtualTape.writeTrace("RandomZipFile.read() - pos = " + pos);
	    VirtualTape.writeTrace("RandomZipFile.read() - curbuffer (1) = " + curbuffer);

		// After a seek outside the current block, the block is dropped so that the cache and the
		// stream are consulted instead.
		if (curbuffer != null && (pos < curbuffer.pos || pos >= (curbuffer.pos+curbuffer.length)))
		{
		    VirtualTape.writeTrace("RandomZipFile.read() -  not within current buffer");
			curbuffer = null;
		}
	    
	    VirtualTape.writeTrace("RandomZipFile.read() - curbuffer (2) = " + curbuffer);
		
		if (curbuffer == null)
			curbuffer = getFromCache(pos); 

	    VirtualTape.writeTrace("RandomZipFile.read() - curbuffer (3) = " + curbuffer);
		
		if (curbuffer == null)
		{
			// The inflating stream cannot go backward, so an uncached position before intpos
			// forces reading again from offset 0. Already cached blocks are kept.
			if (pos < intpos)
			{
			    VirtualTape.writeTrace("RandomZipFile.read() - reopen zip stream");
				zstream.close();
				zstream = zfile.getInputStream(zentry);
				intpos = 0;
			}
		    VirtualTape.writeTrace("RandomZipFile.read() - read until pos found");
			// Reading forward caches every block it passes. For example, with buffsize 8192 and
			// intpos 0, seeking to 20000 reads blocks at 0, 8192 and 16384, and stops at the third
			// because it ends at 24576.
			while (true)
			{
				curbuffer = readBuffer();
				// A position at or beyond the end of the entry yields -1 rather than an exception.
				if (curbuffer == null) return -1; // end of file.
				if (pos < (curbuffer.pos+curbuffer.length)) break; 
			}
		}
	    VirtualTape.writeTrace("RandomZipFile.read() - curbuffer (4) = " + curbuffer);

		if (curbuffer == null) return -1;
		
		// The cast is safe because pos lies inside the block, so cpos is below buffsize. In the
		// example above, cpos = 20000 - 16384 = 3616, and up to 8192 - 3616 = 4576 bytes are
		// available.
		int cpos = (int)(pos - curbuffer.pos);
		int clen = curbuffer.length - cpos;
		if (clen > len) 
			clen = len;
		
		// A call copies from one block only, so it can return fewer than len bytes even when more
		// data follows. readFully covers this by looping.
		System.arraycopy(curbuffer.buffer,cpos,b,offs,clen);
		pos += clen;
	    VirtualTape.writeTrace("RandomZipFile.read() - read " + clen + " bytes");
		VirtualTape.writeTrace("RandomZipFile.read() - pos = " + pos);
		return clen;
	}
	
    // ************************************************************************************
    
	public void readFully(byte b[], int off, int len)
	throws IOException
	{
		int n = 0;
		while (n < len)
		{
			// Each call resumes where the previous short read stopped. If len is 0, nothing is
			// read.
			int count = read(b, off + n, len - n);
			if (count < 0)
			    throw new EOFException("end of file");
			n += count;
		}
	}
	
	// ************************************************************************************
	
	public void readFully(byte b[])
	throws IOException
	{
		readFully(b, 0, b.length);
	}

	// ************************************************************************************
	    
	public int readUnsignedShort()
	throws IOException
	{
		byte b[] = new byte[2];
		readFully(b);
		// Reads two bytes in big-endian order. Masking stops sign extension, so bytes 0xFF and
		// 0x01 give 65281 and not a negative number.
		return (b[0] << 8 & 0xFF00) | (b[1] & 0xFF);
	}

	// ************************************************************************************
	    
	public void write(byte b[])
	throws IOException
	{
	    throw new IOException("write not supported");
	}
	
	// ************************************************************************************
	
	public void write(byte b[], int off, int len)
	throws IOException
	{
	    throw new IOException("write not supported");
	}

	// ************************************************************************************
	
	public void writeShort(int v)
	throws IOException
	{
	    throw new IOException("write not supported");
	}

	// ************************************************************************************
	
	public void seek(long l)
	throws IOException
	{
		// No bounds check or I/O happens here. The next read resolves the position against the
		// cache or the stream.
		pos = l;
	}

	// ************************************************************************************
	    
	public long getFilePointer()
	throws IOException
	{
		return pos;
	}
	
	// ************************************************************************************
	
	public long length()
	throws IOException
	{
		// ZipEntry.getSize returns -1 when the archive does not record the uncompressed size.
		return zentry.getSize();
	}

	// ************************************************************************************
	    
	public void setLength(long l)
	throws IOException
	{
	    throw new IOException("write not supported");
	}

	// ************************************************************************************
	    
	public void close()
	throws IOException
	{
	    VirtualTape.writeTrace("RandomZipFile.close()");
		if (zstream != null)
			zstream.close();
		if (zfile != null)
			zfile.close();
		zstream = null;
		zentry = null;
	    zfile = null;
		cache = null;
	}
	
	// ************************************************************************************
	
	
	
	// ************************************************************************************
	// Class for Cache Entries
	// ************************************************************************************
	
	class CacheEntry 
	{
		protected byte[]	buffer		= null;
		/**
		 * This is the entry offset of buffer[0].
		 */
		protected long 		pos			= 0;
		/**
		 * This is the count of valid bytes, which is below the buffer size only for the last block
		 * of the entry.
		 */
		protected int 		length		= 0;
		protected long		timestamp	= 0;
		
		public CacheEntry(int size)
		{
			super();
			buffer = new byte[size];
			// The timestamp is set once here and never refreshed when the block is reused.
			timestamp = System.currentTimeMillis();
		}
		
		public String toString() 
		{
		    return "CacheEntry("
		    	+ "pos="+pos
				+ ",length="+length
		    	+ ",timestamp="+timestamp
				+ ")";
		}

	}
	
}
