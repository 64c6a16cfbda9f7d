/*
 * Records bytes passed through the byte-array writes and write(byte) into a fixed 8192-byte array,
 * counting them in pos. Each recorded byte is also appended to sbuf as decimal text. getBytes
 * returns the recorded bytes as they are, while getText maps each one through a 256-entry table
 * and decodes the result with a named charset. write(int) and the typed DataOutput writes record
 * nothing.
 */
package com.ibm.vse.keyman.utils;

import java.io.DataOutput;
import java.nio.charset.Charset;

/**
 * DataOutput that records the bytes written through the write(byte[]) methods
 * in a fixed size array. The other write methods are ignored.
 * 
 */
public class DownloadStream implements DataOutput
{
	/**
	 * Fixed capacity of 8192, filled from index 0 upward by write(byte).
	 */
	protected byte[] array;
	/**
	 * Count of recorded bytes and the next free index; getBytes and getText read only indices
	 * below it.
	 */
	protected int pos = 0;
	/**
	 * Holds the decimal text of each recorded signed byte, appended with no separator.
	 */
	protected StringBuffer sbuf;
	
	public DownloadStream()
	{
		array = new byte[8192];
		sbuf = new StringBuffer();
	}
	
	public void write (byte[] b) 
	{
		int i;
		// b[i] is a byte, so this calls write(byte), not the write(int) that ignores its input.
		for (i = 0; i < b.length; i++)
			write (b[i]);
	}
	
	public void write (byte[] b, int off, int len) 
	{
		int i;
		// Reads b[off] through b[off+len-1]; len 0 records nothing, and a range past the end of b
		// throws ArrayIndexOutOfBoundsException after the earlier bytes are already recorded.
		for (i = off; i < off + len; i++)
			write (b[i]);
	}
	
	/**
	 * Ignored, so callers holding an int reach the array only by casting to byte.
	 */
	public void write (int b) {}
	
	public void write (byte b) 
	{
		// Once 8192 bytes are recorded, the next call throws ArrayIndexOutOfBoundsException here,
		// before sbuf and pos change.
		array[pos] = b;
		// String concatenation gives signed decimal, so byte 0xC1 appends "-63".
		sbuf.append("" + b);
		pos++;
	}
		
	/**
	 * Every typed DataOutput write below is a no-op and records nothing.
	 */
	public final void writeBytes (String s) {}
	public void writeBoolean (boolean b) {}
	public void writeByte (int b) {}
	public void writeChar (int c) {}
	public void writeShort (int s) {}
	public void writeChars (String s) {}
	public void writeInt (int i) {}
	public void writeLong (long l) {}
	public void writeFloat (float f) {}
	public void writeDouble (double d) {}
	public void writeUTF (String s) {}
	
	public byte[] getBytes () 
	{
		// Fresh copy of the first pos entries; with nothing recorded it is a zero-length array.
		byte[] b = new byte[pos];
		int i;
		for (i = 0; i < pos; i++)
			b[i] = array[i];
		return b;
	}

	/**
	 * Translates the recorded EBCDIC bytes through the table below into a
	 * String.
	 */
	public String getText()
	{
		byte[] b2a = new byte[] {
			(byte)0x00,(byte)0x01,(byte)0x02,(byte)0x03,
			(byte)0xdc,(byte)0x09,(byte)0xc3,(byte)0x1c,
			(byte)0xca,(byte)0xb2,(byte)0xd5,(byte)0x0b,
			(byte)0x0c,(byte)0x0d,(byte)0x0e,(byte)0x0f,
			(byte)0x10,(byte)0x11,(byte)0x12,(byte)0x13,
			(byte)0xdb,(byte)0xda,(byte)0x08,(byte)0xc1,
			(byte)0x18,(byte)0x19,(byte)0xc8,(byte)0xf2,
			(byte)0x1a,(byte)0x1d,(byte)0x1e,(byte)0x1f,
			(byte)0xc4,(byte)0xb3,(byte)0xc0,(byte)0xd9,
			(byte)0xbf,(byte)0x0a,(byte)0x17,(byte)0x1b,
			(byte)0xb4,(byte)0xc2,(byte)0xc5,(byte)0xb0,
			(byte)0xb1,(byte)0x05,(byte)0x06,(byte)0x07,
			(byte)0xcd,(byte)0xba,(byte)0x16,(byte)0xbc,
			(byte)0xbb,(byte)0xc9,(byte)0xcc,(byte)0x04,
			(byte)0xb9,(byte)0xcb,(byte)0xce,(byte)0xdf,
			(byte)0x14,(byte)0x15,(byte)0xfe,(byte)0x7f,
			(byte)0x20,(byte)0xff,(byte)0x83,(byte)0x84,
			(byte)0x85,(byte)0xa0,(byte)0xc6,(byte)0x86,
			(byte)0x87,(byte)0xa4,(byte)0xbd,(byte)0x2e,
			(byte)0x3c,(byte)0x28,(byte)0x2b,(byte)0x7c,
			(byte)0x26,(byte)0x82,(byte)0x88,(byte)0x89,
			(byte)0x8a,(byte)0xa1,(byte)0x8c,(byte)0x8b,
			(byte)0x8d,(byte)0xe1,(byte)0x21,(byte)0x24,
			(byte)0x2a,(byte)0x29,(byte)0x3b,(byte)0xaa,
			(byte)0x2d,(byte)0x2f,(byte)0xb6,(byte)0x8e,
			(byte)0xb7,(byte)0xb5,(byte)0xc7,(byte)0x8f,
			(byte)0x80,(byte)0xa5,(byte)0xdd,(byte)0x2c,
			(byte)0x25,(byte)0x5f,(byte)0x3e,(byte)0x3f,
			(byte)0x9b,(byte)0x90,(byte)0xd2,(byte)0xd3,
			(byte)0xd4,(byte)0xd6,(byte)0xd7,(byte)0xd8,
			(byte)0xde,(byte)0x60,(byte)0x3a,(byte)0x23,
			(byte)0x40,(byte)0x27,(byte)0x3d,(byte)0x22,
			(byte)0x9d,(byte)0x61,(byte)0x62,(byte)0x63,
			(byte)0x64,(byte)0x65,(byte)0x66,(byte)0x67,
			(byte)0x68,(byte)0x69,(byte)0xae,(byte)0xaf,
			(byte)0xd0,(byte)0xec,(byte)0xe7,(byte)0xf1,
			(byte)0xf8,(byte)0x6a,(byte)0x6b,(byte)0x6c,
			(byte)0x6d,(byte)0x6e,(byte)0x6f,(byte)0x70,
			(byte)0x71,(byte)0x72,(byte)0xa6,(byte)0xa7,
			(byte)0x91,(byte)0xf7,(byte)0x92,(byte)0xcf,
			(byte)0xe6,(byte)0x7e,(byte)0x73,(byte)0x74,
			(byte)0x75,(byte)0x76,(byte)0x77,(byte)0x78,
			(byte)0x79,(byte)0x7a,(byte)0xad,(byte)0xa8,
			(byte)0xd1,(byte)0xed,(byte)0xe8,(byte)0xa9,
			(byte)0x5e,(byte)0x9c,(byte)0xbe,(byte)0xfa,
			(byte)0xb8,(byte)0xf5,(byte)0xf4,(byte)0xac,
			(byte)0xab,(byte)0xf3,(byte)0x5b,(byte)0x5d,
			(byte)0xee,(byte)0xf9,(byte)0xef,(byte)0x9e,
			(byte)0x7b,(byte)0x41,(byte)0x42,(byte)0x43,
			(byte)0x44,(byte)0x45,(byte)0x46,(byte)0x47,
			(byte)0x48,(byte)0x49,(byte)0xf0,(byte)0x93,
			(byte)0x94,(byte)0x95,(byte)0xa2,(byte)0xe4,
			(byte)0x7d,(byte)0x4a,(byte)0x4b,(byte)0x4c,
			(byte)0x4d,(byte)0x4e,(byte)0x4f,(byte)0x50,
			(byte)0x51,(byte)0x52,(byte)0xfb,(byte)0x96,
			(byte)0x81,(byte)0x97,(byte)0xa3,(byte)0x98,
			(byte)0x5c,(byte)0xf6,(byte)0x53,(byte)0x54,
			(byte)0x55,(byte)0x56,(byte)0x57,(byte)0x58,
			(byte)0x59,(byte)0x5a,(byte)0xfd,(byte)0xe2,
			(byte)0x99,(byte)0xe3,(byte)0xe0,(byte)0xe5,
			(byte)0x30,(byte)0x31,(byte)0x32,(byte)0x33,
			(byte)0x34,(byte)0x35,(byte)0x36,(byte)0x37,
			(byte)0x38,(byte)0x39,(byte)0xfc,(byte)0xea,
			(byte)0x9a,(byte)0xeb,(byte)0xe9,(byte)0x9f
		};
		
		// One output byte per recorded byte.
		byte[] eb = new byte[pos];
		int i;
		for (i = 0; i < eb.length; i++)
		{
			if (eb[i] != 0x40)
				eb[i] = b2a[array[i]&0xFF];
		}
		// The table yields PC code page 850 bytes, so decode them with that charset.
		return new String(eb, Charset.forName("IBM850"));
	}
}
