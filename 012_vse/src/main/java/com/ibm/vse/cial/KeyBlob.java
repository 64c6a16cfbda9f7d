/*
 * Base for key blobs, with do-nothing defaults. toByteArray collects whatever toByteStream writes.
 * The base toByteStream always throws IOException, so a subclass must override it before
 * toByteArray can succeed.
 */
package com.ibm.vse.cial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class KeyBlob {

	public void clear() {
		
	}
	
	public void setProtocolVersion(int version) throws IOException {
	}

	public int getProtocolVersion() {
		return 99;
	}
	
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		toByteStream(byteStream);
		byteStream.flush();
		byteStream.close();
		
		return byteStream.toByteArray();
	}
	
	public void toByteStream(OutputStream out) throws IOException {
		throw new IOException("not implemented");
	}

}
