package com.ibm.vse.cial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Client side of the socket of the host program CIALSRVR, which receives a private key for the
 * host keyring. Each call sends one CIALRequest and reads the answer: command (8 characters),
 * return code (0 = done), data, trailer.
 * <ul>
 * <li>VERSION: the answer's data is the protocol version (digits), 0 to 2.</li>
 * <li>NEEDPP: the answer's data is "Y" if the host wants a pass phrase for the key, else "N".</li>
 * <li>PASSPHR: the data is the pass phrase.</li>
 * <li>SENDKEY: the data is the key blob (RSAKeyBlob).</li>
 * <li>QUIT: ends the session; no answer.</li>
 * </ul>
 */
public class CIALClient {

	static final String CMD_VERSION = "VERSION";
	static final String CMD_NEED_PASSPHRASE = "NEEDPP";
	static final String CMD_PASSPHRASE = "PASSPHR";
	static final String CMD_SEND_KEY = "SENDKEY";
	static final String CMD_QUIT = "QUIT";
	static final String TRAILER = "*END";

	/** Connection attempts while the just-submitted CIALSRVR job starts, one a second. */
	private static final int CONNECT_ATTEMPTS = 30;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	/**
	 * Connects to CIALSRVR, retrying while the job that starts it is still coming up.
	 */
	public CIALClient(InetAddress host, int port) throws IOException {
		for (int attempt = 1; socket == null; attempt++) {
			try {
				socket = new Socket(host, port);
			} catch (ConnectException e) {
				if (attempt >= CONNECT_ATTEMPTS) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					throw new IOException("Interrupted while connecting to CIALSRVR.");
				}
			}
		}
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Sends one request and returns the answer. */
	private CIALRequest request(String command, byte[] data) throws IOException {
		new CIALRequest(command, 0, data, TRAILER).send(out);
		CIALRequest answer = new CIALRequest();
		answer.receive(in);
		return answer;
	}

	public int getProtocolVersion() throws IOException {
		CIALRequest answer = request(CMD_VERSION, null);
		if (answer.getRetcode() != 0 || answer.getData() == null) {
			throw new IOException("CIALSRVR did not tell its protocol version, RC=" + answer.getRetcode());
		}
		return Integer.parseInt(new String(answer.getData(), "ISO8859_1").trim());
	}

	public boolean needPasswordPhrase() throws IOException {
		CIALRequest answer = request(CMD_NEED_PASSPHRASE, null);
		return answer.getData() != null && new String(answer.getData(), "ISO8859_1").trim().equals("Y");
	}

	public void setPasswordPhrase(String passPhrase) throws IOException {
		CIALRequest answer = request(CMD_PASSPHRASE, passPhrase.getBytes("ISO8859_1"));
		if (answer.getRetcode() != 0) {
			throw new IOException("CIALSRVR rejected the pass phrase, RC=" + answer.getRetcode());
		}
	}

	/**
	 * Sends the key; true if CIALSRVR stored it (return code 0).
	 */
	public boolean sendKey(RSAKeyBlob blob) throws IOException {
		return request(CMD_SEND_KEY, blob.toByteArray()).getRetcode() == 0;
	}

	public void disconnect() throws IOException {
		try {
			new CIALRequest(CMD_QUIT, 0, (byte[]) null, TRAILER).send(out);
		} finally {
			socket.close();
		}
	}
}
