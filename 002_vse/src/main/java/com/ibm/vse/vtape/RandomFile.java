package com.ibm.vse.vtape;

/**
 * Methods applicable for ZipFile AND RandomAccessFile 
 * to make them accessible through one interface  
 * 
 */
public interface RandomFile {
	/**
	 * Reads up to b.length bytes of data into array b 
	 */
	public int read(byte[] b) throws java.io.IOException;
	/**
	 * Reads up to len bytes of data into array b 
	 */
	public int read(byte[] b, int off, int len) throws java.io.IOException;
	/**
	 * Reads b.length bytes into array b 
	 */
	public void readFully(byte[] b) throws java.io.IOException;
	/**
	 * Reads len bytes into array b 
	 */
	public void readFully(byte[] b, int off, int len) throws java.io.IOException;
	/**
	 * Reads in two bytes, and interprets them as an unsigned 16-bit short. 
	 */
	public int readUnsignedShort() throws java.io.IOException;
	/**
	 * Writes all bytes from array b to this file. 
	 */
	public void write(byte[] b) throws java.io.IOException;
	/**
	 * Writes len bytes from array b to this file, starting at offset off 
	 */
	public void write(byte[] b, int off, int len) throws java.io.IOException;
	/**
	 * Writes two bytes to the file starting at the current file pointer. 
	 */
	public void writeShort(int v) throws java.io.IOException;
	/**
	 * Sets the file pointer offset, measured from the beginning of this file, at which the next read or write occurs. 
	 */
	public void seek(long pos) throws java.io.IOException;
	/**
	 * Returns the current offset in this file. 
	 */
	public long getFilePointer() throws java.io.IOException;
	/**
	 * Returns the length of this file. 
	 */
	public long length() throws java.io.IOException;
	/** 
	 * Truncate/extend file to length newLength 
	 */
	public void setLength(long newLength) throws java.io.IOException;	
	/**
	 * Close the stream 
	 */
	public void close() throws java.io.IOException;
}
