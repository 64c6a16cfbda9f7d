package com.ibm.vse.redirector;

import com.ibm.vse.server.CodepageTranslator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Default VSAM Redirector Handler.
  * It does not do much other than call the appropriate
  * VSAMRequestHandler class to actually process the request.
  */
public class VSAMRedirectorHandler {

	public static final String copyright_notice =
		"Licensed Materials - Property of Acme Software 5686-CF7 (C) Copyright Acme Software 2004 "+
		"   All Rights Reserved. US Government Users Restricted Rights "+
		"- Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with Acme Software.";
	// Working variables
	protected CodepageTranslator translator = null;
	protected InetAddress clientAddr = null;
	protected DataInputStream inStream = null;
	protected DataOutputStream outStream = null;
	protected int protocolVersion = 1;
	protected String handler = null;
	protected String options = null;
	protected VSAMFileInfo fileInfo = null;
	protected VSAMRequestInfo reqInfo = null;
	protected VSAMRequestHandler reqHandler = null;
	protected boolean reqPending[] = new boolean[256];

	private static final String VSE_EBCDIC_CP = "Cp1047";

	/** Creates a new VSAM redirector request handler using the specified
	  * codepage translator.
	  * @param translator The codepage translator to use when converting strings
	  * back and forth between EBCDIC and ASCII.
	  */
	public VSAMRedirectorHandler(CodepageTranslator translator) {
		this.translator = translator;
		for(int i=0; i<256; i++)
			reqPending[i] = false;
		}

	/** Sends an OPEN request handler to the appropriate VSAM redirector handler.
	  * The VSAM handler is then responsible for doing the actual request processing.
	  */
	public void handleOpenRequest () throws IOException {
		byte[] b = new byte [256];
		byte retCode = 0;
		String cluDS = null;
		String cluDD = null;
		String catDS = null;
		String catDD = null;
		String jname = null;
		String pname = null;
		byte vtype = 0;
		byte shareOption = 0;
		int primkpos = 0;
		int primklen = 0;
		int maxrlen  = 0;
		int flag = 0;
		int altkpos = 0;
		int altklen = 0;
		int numaix = 0;
		InetAddress sip = null;

		if (fileInfo != null)
			throw new IOException("File is already opened!");

		// Note that the outbound version is set as that supplied by the client
		int ver = inStream.readUnsignedByte();

		if (ver >= 64)  {
			System.out.println("Error: Old version client detected." );
			b[0] = (byte)ver;
			// cluds (first byte already read as version)
			inStream.readFully(b, 1, 43);
			// cludd
			inStream.readFully(b, 0, 7);
			// catds
			inStream.readFully(b, 0, 44);
			// catdd
			inStream.readFully(b, 0, 7);
			vtype = inStream.readByte();
			primkpos  = inStream.readInt();
			primklen  = inStream.readInt();
			maxrlen = inStream.readInt();
			flag = inStream.readInt();
			// handler
			inStream.readFully(b, 0, 64);
			// options
			inStream.readFully(b, 0, 256);
			// job name
			inStream.readFully(b, 0, 8);
			// program name
			inStream.readFully(b, 0, 8);
			retCode = (byte)50;
			outStream.writeByte(retCode);
			outStream.flush();
			return;
			}
	  sip = clientAddr;
		protocolVersion = ver;

		inStream.readFully(b, 0, 44);
		cluDS = new String(b, 0, 44, VSE_EBCDIC_CP).trim();
		inStream.readFully(b, 0, 7);
		cluDD = new String(b, 0, 7, VSE_EBCDIC_CP).trim();
		inStream.readFully(b, 0, 44);
		catDS = new String(b, 0, 44, VSE_EBCDIC_CP).trim();
		inStream.readFully(b, 0, 7);
		catDD = new String(b, 0, 7, VSE_EBCDIC_CP).trim();

		vtype = inStream.readByte();
		shareOption = inStream.readByte();

		primkpos = inStream.readInt();
		primklen = inStream.readInt();
		altkpos = inStream.readInt();
		altklen = inStream.readInt();

		maxrlen = inStream.readInt();

		flag = inStream.readInt();

		inStream.readFully(b, 0, 64);
		handler = new String(b, 0, 64, VSE_EBCDIC_CP).trim();
		inStream.readFully(b, 0, 256);
		options = new String(b, 0, 256, VSE_EBCDIC_CP).trim();

		inStream.readFully(b, 0, 8);
		jname = new String(b, 0, 8, VSE_EBCDIC_CP).trim();
		inStream.readFully(b, 0, 8);
		pname = new String(b, 0, 8, VSE_EBCDIC_CP).trim();

		VSAMKeyInfo primKey = null;
		VSAMKeyInfo aixKey  = null;
		List aixKeyList = new ArrayList();

		// Instantiate the primary key info
		primKey = new VSAMKeyInfo(primkpos, primklen, false, true);

		// Instantiate the aix key, if it exists
		if (altklen > 0) {
			boolean isAixUnique = (flag & VSAMFileInfo.FLAG_IS_AIX_UNIQUE) > 0;
			VSAMKeyInfo ki = new VSAMKeyInfo(altkpos, altklen, true, isAixUnique);
			aixKey = ki;
			}
	// Instantiate the secondary AIX keys, if it exists

			numaix = inStream.readUnsignedShort();

			for(int i=0; i<numaix; i++) {
				int aixkpos = inStream.readInt();
				int aixklen = inStream.readInt();
				int aixflag = inStream.readInt();
				boolean isAixUnique = (aixflag & 0x10) > 0;
				VSAMKeyInfo ki = new VSAMKeyInfo(aixkpos, aixklen, true, isAixUnique);
				aixKeyList.add(ki);
			}



		fileInfo = new VSAMFileInfo(cluDS, cluDD, catDS, catDD, vtype, shareOption,
			primKey, aixKey, aixKeyList, maxrlen, flag, jname, pname, sip);

		try  {
			retCode = 0;
			reqHandler = (VSAMRequestHandler)Class.forName(handler).newInstance();
			reqHandler.initialize(translator);
			reqHandler.open(fileInfo, options);
			}
		catch (VSAMRequestException e) {
			retCode = e.getReturnCode();
			}
		catch (ClassNotFoundException nfe) {
			System.out.println("Error: The Handler class was not found: "+handler);
			retCode = (byte)50;
			fileInfo = null;
			reqHandler = null;
			}
		catch (Throwable t) {
			System.out.println("Error: The Handler class could not be loaded: "+handler);
			System.out.println("Reason: ");
			t.printStackTrace();
			retCode = (byte)50;
			fileInfo = null;
			reqHandler = null;
			}

		outStream.writeByte(retCode);
		outStream.flush();
		}

	/** Handles closing a file. Note that if the client did not
	  * close the file(s), this function will close it automatically
	  * before exiting.
	  */
	public void handleCloseRequest () throws IOException {
		byte retCode = 0;

		if (fileInfo == null)
			throw new IOException("File already closed!");

		// Cleanup any pending 4UPD requests
		for(int i=0; i<256; i++) {
			if (reqPending[i]) {
				try  {
					VSAMFinishedInfo finishedInfo = new VSAMFinishedInfo((byte)0xa0, i, 0);
					reqHandler.finished(finishedInfo);
					}
				catch (VSAMRequestException e) {
					}
				reqPending[i] = false;
				}
			}

		// Close file (possibly a specialized close)
		if ( reqHandler != null )  {
			try {
				try {
					reqHandler.close();
					}
				finally {
					reqHandler.cleanup();
					reqHandler = null;
					}
				}
			catch (VSAMRequestException e) {
				retCode = e.getReturnCode();
				}
			}
		fileInfo = null;

		outStream.writeByte(retCode);
		outStream.flush();
		}


	/** Handles a record (READ/WRITE/LOCK...) request
	  */
	public void handleRecordRequest () throws IOException {
		int keyLen, dataLen, g4uPKeyLen, g4uAKeyLen;
		long g4uRBA;
		keyLen = dataLen = g4uPKeyLen = g4uAKeyLen = 0;
		g4uRBA = 0;
		byte retCode = 0;
		byte requesttype = 0;
		byte accesstype = 0;
		byte searchtype = 0;
		byte g4uAccesstype = 0;
		byte g4uSearchtype = 0;
		int stringID = 0;
		byte[] key = null;
		byte[] data = null;
		byte[] g4uPKey = null;
		byte[] g4uAKey = null;

		if (fileInfo == null)
			throw new IOException("Received a record request, but no file is open or it's already closed.");

		// Read request data
		requesttype = inStream.readByte();
		accesstype = inStream.readByte();
		searchtype = inStream.readByte();
		// spare byte
		inStream.readByte();
		stringID = inStream.readUnsignedByte();

		keyLen = inStream.readInt();
		dataLen = inStream.readInt();

		g4uPKeyLen = inStream.readInt();
		g4uAKeyLen = inStream.readInt();
		g4uRBA = (0xffffffffL & ((long)inStream.readInt()));
		g4uAccesstype = inStream.readByte();
		g4uSearchtype = inStream.readByte();

		if (keyLen > 0) {
			key = new byte[keyLen];
			inStream.readFully(key, 0, keyLen);
			}
		if (dataLen > 0) {
			data = new byte[dataLen];
			inStream.readFully(data, 0, dataLen);
			}
		if (g4uPKeyLen > 0)
			{
			g4uPKey= new byte[g4uPKeyLen];
			inStream.readFully(g4uPKey, 0, g4uPKeyLen);
			}
		if (g4uAKeyLen > 0)
			{
			g4uAKey= new byte[g4uAKeyLen];
			inStream.readFully(g4uAKey, 0, g4uAKeyLen);
			}

		VSAMGetForUpdateInfo g4uInfo = null;

		if (g4uPKey != null)
			g4uInfo = new VSAMGetForUpdateInfo(g4uPKey, g4uAKey, g4uRBA, g4uAccesstype, g4uSearchtype);

		reqInfo = new VSAMRequestInfo(fileInfo, translator, requesttype,
			accesstype, searchtype, stringID, key, data, g4uInfo);


		if (fileInfo.isOwnerVsam()) // Wait for FINISHED to release
			reqPending[stringID] = true;


		// Issue the request to the VSAM Redirector request handler
		try {
			retCode = 0;
			reqHandler.request(reqInfo);
			}
		catch (VSAMRequestException e) {
			retCode = e.getReturnCode();
			}

		// Write return code and data to the client
		outStream.writeByte(retCode);

		outStream.writeInt((int)reqInfo.getReturnRBA());

		if (reqInfo.isGET() && (reqInfo.getData() != null) && (reqInfo.getData().length > 0))  {
			dataLen = reqInfo.getData().length;
			outStream.writeInt(dataLen);
			outStream.write(reqInfo.getData(), 0, dataLen);
			}
		else  {
			dataLen = 0;
			outStream.writeInt(dataLen);
			}

		outStream.flush();

		if (!fileInfo.isOwnerVsam())  {
			try  {
				long rba = reqInfo.getReturnRBA();
				VSAMFinishedInfo finishedInfo = new VSAMFinishedInfo(retCode, stringID, rba);
				reqHandler.finished(finishedInfo);
				}
			catch (VSAMRequestException e) {
				}
			}
		}

	/** Indicates that processing of a request was completed */
	public void handleFinishedRequest () throws IOException {
		if (fileInfo == null)
			throw new IOException("Received a record request, but no file is open or it's already closed.");
		// Read request data
		int stringID = inStream.readUnsignedByte();
		byte returnCode = inStream.readByte();
		long rba = (0xffffffffL & ((long)inStream.readInt()));

		if (reqPending[stringID])  {
			try  {
				VSAMFinishedInfo finishedInfo = new VSAMFinishedInfo(returnCode, stringID, rba);
				reqHandler.finished(finishedInfo);
				}
			catch (VSAMRequestException e) {
				}
			}
		reqPending[stringID] = false;

		outStream.writeByte(0);
		outStream.flush();
		}

	/** This is the main worker routine for a redirector request session.
	  */
	public void mainLoop (InetAddress addr, InputStream in, OutputStream out) throws IOException {
		clientAddr = addr;
		inStream = new DataInputStream(new BufferedInputStream(in));
		outStream = new DataOutputStream(new BufferedOutputStream(out));
		try {

			while (true)	{
				byte reqCode = inStream.readByte();
				switch (reqCode) {
					case 1:  {
						handleOpenRequest();
						break;
						}
					case 2:  {
						handleCloseRequest();
						break;
						}
					case 3:  {
						handleRecordRequest();
						break;
						}
					case 4:  {
						handleFinishedRequest();
						break;
						}
					default:  {
						throw new IOException("Internal server error: received invalid request ("+reqCode+"), skipping.");
						}
					}
				} // while (true)
			}
		catch (EOFException e) {
			// Normal shutdown
			}
		catch (Throwable t) {
			System.out.println("Unexpected exception:");
			t.printStackTrace();
			}

		// Ensure the file gets closed when the session ends
		if (fileInfo != null) {
			try {
				handleCloseRequest(); }
			catch (Throwable t) { }
			}
		inStream.close();
		outStream.close();
		inStream = null;
		outStream = null;
		} // mainLoop

} // class
