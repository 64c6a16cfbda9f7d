/*
 * Holds one message of a binary exchange: a command, a numeric return code, optional data and a
 * trailer. send writes these fields as one length-prefixed frame, and receive reads a frame back
 * into the same fields. One object can therefore carry a request and then its reply.
 */
package com.ibm.vse.cial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CIALRequest {
	
	protected String  command 	= null;
	protected int       retcode 	= 0;
	protected byte[]  data 			= null;
	protected String  trailer 	= null;
	
	public CIALRequest() {
		super();
	}
	
	public CIALRequest(String command, int retcode, byte[] data, String trailer) {
		super();
		setCommand(command);
		setRetcode(retcode);
		setData(data);
		setTrailer(trailer);
	}
	
	public CIALRequest(String command, int retcode, String data, String trailer) {
		this(command, retcode, data.getBytes(), trailer);
	}

	public String getCommand() {
		return command;
	}
	
	public void setCommand(String command) {
		this.command = command;
	}
	
	public int getRetcode() {
		return retcode;
	}
	
	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}
	
	public byte[] getData() {
		return data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public String getTrailer() {
		return trailer;
	}
	
	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}
	
	public void send(DataOutputStream out) throws IOException {

		// The 15 covers 8 command bytes, 3 return-code bytes and 4 trailer bytes; the two length
		// bytes themselves are not counted. With 10 data bytes the size is 25, sent low byte first
		// as 0x19 then 0x00.
		int size = 15;
		if(data != null)  size += data.length;
		
		String tempRetcode = ""+retcode;
		// The return code keeps only its last three digits and is zero-padded, so 1234 becomes 234
		// and 7 becomes 007.
		tempRetcode =  (tempRetcode.length() > 3)?tempRetcode.substring(tempRetcode.length()-3):tempRetcode;
		while(tempRetcode.length() < 3) tempRetcode = "0"+tempRetcode;
		
		out.writeByte(size & 0xFF);
		out.writeByte((size & 0xFF00) >> 8);
		// Command and trailer must not be null. They are cut to their last 8 or 4 characters, or
		// padded with spaces, and the fields keep that padded value after sending.
		command = (command.length() > 8)?command.substring(command.length()-8):command;
		while(command.length() < 8) command += " ";
		out.writeBytes(command);
		out.writeBytes(tempRetcode);
		if(data!=null) out.write(data,0,data.length);
		trailer = (trailer.length() > 4)?trailer.substring(trailer.length()-4):trailer;
		while(trailer.length() < 4) trailer += " ";
		out.writeBytes(trailer);
		out.flush();
		
	}
	
	public void receive(DataInputStream in) throws IOException {
		
		int size = 0x0000;
		size |= in.readUnsignedByte();
		size |= (in.readUnsignedByte() << 8);
		
		byte[] tempCommand = new byte[8];
		in.readFully(tempCommand);
		this.command = (new String(tempCommand)).trim();

		byte[] tempRetcode = new byte[3];
		in.readFully(tempRetcode);
		// Throws NumberFormatException if the three bytes do not parse as a number.
		this.retcode = (new Integer(new String(tempRetcode))).intValue();

		// A size of 15 or less leaves data null.
		int dataSize = size - 8 - 3 - 4;
		data = null;
		if(dataSize > 0) {
			data = new byte[dataSize];
			in.readFully(data);
		}
		
		byte[] tempTrailer = new byte[4];
		in.readFully(tempTrailer);
		this.trailer = (new String(tempTrailer)).trim();

	}
	
}
