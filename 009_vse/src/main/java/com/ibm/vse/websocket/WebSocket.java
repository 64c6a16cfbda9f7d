package com.ibm.vse.websocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import java.util.Base64;

/** WebSocket class for Java
 * 
 * <p>
 * This class provides a simple support for managing web sockets connections.<br>
 * It performs the HTTP upgrade handshake (WebSocket version 13), either as a client or as a server.<br>
 * All data received after the handshake is returned by a <code>WebSocketInputStream</code> and all data sent
 * goes through a <code>WebSocketOutputStream</code>.
 */

public class WebSocket {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp.  All Rights Reserved.";

	// The protocol version implemented and the WS-Accept GUID string ( see RFC 6455 chapter 1.3 )
	protected static final String WEBSOCKET_VERSION = "13";
	/**
	 * The GUID is hashed as ASCII text, so changing the case of any letter changes every accept
	 * value.
	 */
	protected static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"; // Must be upper case


	// Close status codes
	public static final int STATUS_CLOSE_NORMAL         = 1000;
	public static final int STATUS_CLOSE_GOING_AWAY     = 1001;
	public static final int STATUS_CLOSE_PROTOCOL_ERROR = 1002;
	public static final int STATUS_CLOSE_UNSUPPORTED    = 1003;
	public static final int STATUS_CLOSE_NO_STATUS      = 1005;
	public static final int STATUS_CLOSE_ABNORMAL       = 1006;
	public static final int STATUS_CLOSE_DATA_ERROR     = 1007;
	public static final int STATUS_CLOSE_POLICY_ERROR   = 1008;
	public static final int STATUS_CLOSE_TOO_LARGE      = 1009;
	public static final int STATUS_CLOSE_EXTENSION      = 1010;
	public static final int STATUS_CLOSE_CONDITION      = 1011;

	// The bits of a WebSockets frame header
	protected static final int WS_FLAG_FIN         = 0x80; // 0b1000_0000;
	protected static final int WS_FLAG_RSV1        = 0x40; // 0b0100_0000; // Reserved
	protected static final int WS_FLAG_RSV2        = 0x20; // 0b0010_0000;
	protected static final int WS_FLAG_RSV3        = 0x10; // 0b0001_0000;
	protected static final int WS_OPCODE_MASK      = 0x0F; // 0b0000_1111;
	protected static final int WS_COMMAND_CONTINUATION = 0x00;
	protected static final int WS_COMMAND_TEXT         = 0x01;
	protected static final int WS_COMMAND_BINARY       = 0x02;
	protected static final int WS_COMMAND_CLOSE        = 0x08;
	protected static final int WS_COMMAND_PING         = 0x09;
	protected static final int WS_COMMAND_PONG         = 0x0A;

	/**
	 * These bits belong to the second frame header byte: the mask flag and the 7-bit payload
	 * length field.
	 */
	protected static final int WS_FLAG_MASK        = 0x80; // 0b1000_0000;
	protected static final int WS_LENGTH_MASK      = 0x7F; // 0b0111_1111;


	// Member variables
	protected Socket socket                          = null;
	protected BufferedInputStream in                 = null; // Used for the HTTP handshake and by the web socket streams
	protected BufferedOutputStream out               = null; // Used for the HTTP handshake and by the web socket streams
	protected WebSocketInputStream wsin              = null; // Where the communication really happens for web socket frames
	protected WebSocketOutputStream wsout            = null; // Where the communication really happens for web socket frames

	protected boolean server                         = false;
	protected boolean handshakePerformed             = false;

	// Requested and/or returned attributes
	protected String endpointUri                     = null;
	protected String host                            = null;
	protected String origin                          = null;
	protected List<String> subProtocols              = null;
	protected List<String> extensions                = null;

	// Internal use
	protected static boolean trace                   = Boolean.getBoolean( "com.ibm.vse.websocket.trace" );

	/**
	 * Creates a new <code>WebSocket</code> object and initializes variables.
	 * 
	 * @param socket The socket opened on client or server side
	 * @param server True if in server mode. False for client mode
	 * @param endpointUri The URI (typically "/servlet/package.Servlet") to pass to server side
	 * @param subProtocol List of sub-protocols (names) this peer accepts
	 * @throws IOException If the socket streams could not be obtained
	 */
	public WebSocket( Socket socket, boolean server, String endpointUri, List<String> subProtocol ) throws IOException {
		this( new BufferedInputStream( socket.getInputStream() ), new BufferedOutputStream( socket.getOutputStream() ),
				server, endpointUri, subProtocol );

		// Assigned after the delegating call because this() must be the first statement. close()
		// needs the field to close the socket itself.
		this.socket = socket;
	}


	/**
	 * Creates a new <code>WebSocket</code> on top of the passed streams.
	 * 
	 * @param in Input stream for the <code>WebSocket</code> (pre)connection
	 * @param out Output stream for the <code>WebSocket</code>
	 * @param server True if in server mode. False for client mode
	 * @param endpointUri The endpoint URI as known by the server
	 * @param subProtocol List of sub-protocols (names) this peer accepts
	 */
	public WebSocket( InputStream in, OutputStream out, boolean server, String endpointUri, List<String> subProtocol ) {
		printTrace( "new WebSocket(" + this + ") created with server=" + server + ", endPointUri='" + endpointUri +
				"', subProtocols=" + subProtocol );

		this.in = new BufferedInputStream( in );
		this.out = new BufferedOutputStream( out );

		setServer( server );
		setEndpointUri( endpointUri );
		setSubProtocols( subProtocol );
	}


	/**
	 * Use this WebSocket constructor when acting as a WebSocket client.<br>
	 * The <code>wsUrl</code> parameter should be the entire WebSocket URL such as
	 * "ws://host:port/endpointUri" or "wss://..." when secured.
	 * 
	 * @param wsUrl The URL to the WebSockets service. See above
	 * @param subProtocol List of sub-protocols (names) this peer accepts, separated by commas
	 * @throws IOException If the communication cannot be established
	 * @throws URISyntaxException If the URL is malformed
	 */
	public WebSocket( String wsUrl, String subProtocol ) throws URISyntaxException, IOException {
		printTrace( "new WebSocket(" + this + ") created with wsUrl=" + wsUrl + ", , subProtocol=" + subProtocol );

		URI uri               = new URI( wsUrl );
		String scheme         = uri.getScheme();
		String host           = uri.getHost();
		int port              = uri.getPort();
		String path           = uri.getPath();
		String query          = uri.getQuery();
		String fragment       = uri.getFragment();

		// A missing port defaults to 80 for ws and 443 for wss.
		if (scheme.equals( "ws")) {
			if (port < 0) port = 80;
			socket = new Socket( host, port );
		}
		else if (scheme.equals( "wss")) {
			if (port < 0) port = 443;
			socket = ( (SSLSocketFactory)SSLSocketFactory.getDefault() ).createSocket( host, port );
			// The server certificate must name the host of the URL
			SSLParameters sslParams = ( (SSLSocket)socket ).getSSLParameters();
			sslParams.setEndpointIdentificationAlgorithm( "HTTPS" );
			( (SSLSocket)socket ).setSSLParameters( sslParams );
		}
		else
			throw new IOException( "Invalid websockets URl. extected 'ws://' or 'wss://'" );

		// TCP_NODELAY is on unless the property is set to something other than true, on, yes or 1
		// (compared case-insensitively). SO_KEEPALIVE below is off unless it is set to one of
		// those values.
		String value = System.getProperty( "java.net.socket.TcpNoDelay", "true" );
		if (value.equalsIgnoreCase( "true" ) || value.equalsIgnoreCase( "on" ) || value.equalsIgnoreCase( "yes" ) ||
				value.equalsIgnoreCase( "1" ))
			socket.setTcpNoDelay( true );

		value = System.getProperty( "java.net.socket.KeepAlive", "false" );
		if (value.equalsIgnoreCase( "true" ) || value.equalsIgnoreCase( "on" ) || value.equalsIgnoreCase( "yes" ) ||
				value.equalsIgnoreCase( "1" ))
			socket.setKeepAlive( true );

		this.in               = new BufferedInputStream( socket.getInputStream() );
		this.out              = new BufferedOutputStream( socket.getOutputStream() );

		setServer( false );
		// The Host header names the server of the URL, with the port when the URL gives one
		setHost( uri.getPort() < 0 ? host : host + ":" + port );
		// A URL without a path asks for the root, "/"
		String endpointUri = path == null || path.isEmpty() ? "/" : path;
		if (query != null) endpointUri += "?" + query;
		if (fragment != null) endpointUri += "#" + fragment;
		setEndpointUri( endpointUri );
		setSubProtocols( splitValues( subProtocol ) );
	}


	/** @return The server value passed in constructor */
	public boolean isServer() {
		return server;
	}


	/**
	 * Set the flag indicating if this WebSockets is for a client or a server
	 * 
	 * @param server True if acting as a WebSocket server
	 */
	public void setServer( boolean server ) {
		this.server = server;
	}


	/** @return the endPointURI to use on handshake */
	public String getEndpointUri() {
		return endpointUri;
	}


	/**
	 * Set the endPointURI to use on handshake
	 * 
	 * @param endpointUri the endPointURI to use on handshake
	 */
	public void setEndpointUri( String endpointUri ) {
		this.endpointUri = endpointUri;
	}


	/** @return the host passed to on requests on client side. */
	public String getHost() {
		return host;
	}


	/**
	 * Set the host to use on client side requests
	 * 
	 * @param host the host to use for requests on client side.
	 */
	public void setHost( String host ) {
		this.host = host;
	}


	/** @return the origin which originated this request on server side */
	public String getOrigin() {
		return origin;
	}


	/**
	 * Set the origin of this request for a server side
	 * 
	 * @param origin the origin which originated this request
	 */
	public void setOrigin( String origin ) {
		this.origin = origin;
	}


	/** @return the subProtocols required/returned when communicating with a client/server */
	public List<String> getSubProtocols() {
		return subProtocols;
	}


	/**
	 * @param subProtocols the subProtocols to set
	 */
	public void setSubProtocols( List<String> subProtocols ) {
		this.subProtocols = subProtocols;
	}


	/** @return the extensions required/returned when communicating with a client/server */
	public List<String> getExtensions() {
		return extensions;
	}


	/**
	 * @param extensions the extension to set
	 */
	public void setExtensions( List<String> extensions ) {
		this.extensions = extensions;
	}


	/**
	 * Depending on the server flag, executes a client handshake or a server handshake
	 * based on the WebSockets HTTP headers.<br>
	 * After that, an input or output stream can be retrieved.
	 * 
	 * @throws IOException If the handshake was already performed or fails
	 */
	public void doHandshake() throws IOException {
		printTrace( "--> WebSocket.doHandshake() server=" + isServer() );

		// The handshake consumes the HTTP exchange from the stream, so it can run only once per
		// connection.
		if (handshakePerformed) throw new IOException( "Handshake has already been performed" );

		// The line reader takes the handshake from in one byte at a time, because in is handed to
		// WebSocketInputStream once the handshake is done: any read-ahead would keep the bytes of a
		// frame sent right behind the headers away from the frame reader. CR is dropped, so each
		// line ends at its LF and no byte of the header block is left over for the frame reader.
		LineNumberReader reader = new LineNumberReader( new Reader() {
			public int read( char[] cbuf, int off, int len ) throws IOException {
				int c;
				do c = in.read(); while (c == '\r');
				if (c < 0) return -1;
				cbuf[off] = (char)c;
				return 1;
			}
			public boolean ready() throws IOException { return in.available() > 0; }
			public void close() throws IOException { in.close(); }
		}, 1 );
		PrintWriter writer = new PrintWriter( new OutputStreamWriter( out, "US-ASCII" ) );

		if (!isServer()) doHandshakeClient( reader, writer ); else doHandshakeServer( reader, writer );

		// The handshake output must reach out before any frame is written through it.
		writer.flush();
		wsout              = new WebSocketOutputStream( this, out );
		wsin               = new WebSocketInputStream( this, in );
		// The flag is set last. If the handshake throws, wsin and wsout stay null and close()
		// falls back to closing the raw in and out streams.
		handshakePerformed = true;

		printTrace( "<-- WebSocket.doHandshake()" );
	}


	/**
	 * Returns the WebSocketInputStream to read from once the handshake has been performed.
	 * 
	 * @return The wsin variable. If the handshake has not been executed by doHandshake(), one is performed immediately.
	 * @throws IOException If the handshake fails
	 */
	public WebSocketInputStream getInputStream() throws IOException {
		if (!handshakePerformed) doHandshake();

		printTrace( "<--> WebSocket.getInputStream() wsin=" + wsin );
		return  wsin;
	}


	/**
	 * Returns the WebSocketOutputStream to write to once the handshake has been performed.
	 * 
	 * @return The wsout variable. If the handshake has not been executed by doHandshake(), one is performed immediately.
	 * @throws IOException If the handshake fails
	 */
	public WebSocketOutputStream getOutputStream() throws IOException {
		if (!handshakePerformed) doHandshake();

		printTrace( "<--> WebSocket.getOutputStream() wsin=" + wsout );
		return wsout;
	}


	/**
	 * Close the Web Socket streams and the underlying socket. Errors while closing are ignored.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		printTrace( "--> WebSocket.close()" );

		// After the handshake the WebSocket streams wrap in and out, so they are closed instead of
		// the raw buffers. Each close swallows errors so the socket is still closed.
		if (handshakePerformed) {
			try {
				if (wsout != null) wsout.close();
			} catch (Throwable e) { }

			try {
				if (wsin != null) wsin.close();
			} catch (Throwable e) { }
		}
		else {
			try {
				if (out != null) out.close();
			} catch (Throwable e) { }

			try {
				if (in != null) in.close();
			} catch (Throwable e) { }
		}

		if (socket != null) try {socket.close();} catch (Throwable e) { }

		// With every field null, a second close() closes nothing and does not throw.
		wsout =null;
		wsin  = null;
		out = null;
		in = null;
		socket = null;

		printTrace( "<-- WebSocket.close()" );
	}


	/**
	 * Handshake on the client side
	 * 
	 * @throws IOException If the server response is not a valid WebSockets response
	 */
	protected void doHandshakeClient( LineNumberReader reader, PrintWriter writer ) throws IOException {
		printTrace( "--> WebSocket.doHandshakeClient()" );

		// Prepare the properties for the request
		Properties outhead = new Properties();
		// The local host name is the fallback for both Host and Origin when neither was set.
		InetAddress addr = InetAddress.getLocalHost();

		if (getHost() != null) outhead.setProperty( "Host", getHost() );
		else outhead.setProperty( "Host", addr.getCanonicalHostName() );

		if (getOrigin() != null) outhead.setProperty( "Origin", getOrigin() );
		else outhead.setProperty( "Origin", addr.getCanonicalHostName() );

		outhead.setProperty( "User-Agent", "z/VSE WebSocket client" );

		outhead.setProperty( "Connection", "Upgrade" );
		outhead.setProperty( "Upgrade", "websocket" );
		if (getSubProtocols() != null) outhead.setProperty( "Sec-WebSocket-Protocol", combineValues( getSubProtocols() ) );
		if (getExtensions() != null) outhead.setProperty( "Sec-WebSocket-Extensions", combineValues( getExtensions() ) );
		outhead.setProperty( "Sec-WebSocket-Version", WEBSOCKET_VERSION );

		// Generate a key for this session and send that key along the request
		Base64.Encoder encoder   = Base64.getEncoder();
		// 16 random bytes encode to a 24-character Base64 key that ends in "==".
		byte[] bin               = new byte[16];
		SecureRandom rnd         = new SecureRandom();
		rnd.nextBytes( bin );

		String key               = encoder.encodeToString( bin );
		// Sent as is. The accept value below is computed from the same string after trim().
		outhead.setProperty( "Sec-WebSocket-Key", key ); // Should go through trim() on the server size

		// Send the request through the output stream
		try {
			sendHTTPRequest( writer, outhead );
		} catch (URISyntaxException e) {
			throw new IOException( e.getMessage() );
		}

		// Read (and validate) the meaningful content of the server response
		Properties inhead = readHTTPResponse( reader ); // Throws if the response is not "101"

		List<String> upgrade = splitValues( inhead.getProperty( "Upgrade" ) );
		List<String> connect = splitValues( inhead.getProperty( "Connection" ) );
		List<String> subProto = splitValues( inhead.getProperty( "Sec-WebSocket-Protocol" ) );
		List<String> newExtensions = splitValues( inhead.getProperty( "Sec-WebSocket-Extensions" ) );
		String secAccept = inhead.getProperty( "Sec-WebSocket-Accept" );

		boolean headerTest = true;
		// Upgrade, Connection and Sec-WebSocket-Accept must all be present, their names in any
		// case. Connection must contain the token "Upgrade", and Upgrade must contain "websocket",
		// both in any case (RFC 6455 chapter 4.1).
		if (upgrade == null || connect == null || secAccept == null) headerTest = false;
		if (connect != null && !containsIgnoreCase( connect, "Upgrade" )) headerTest = false;
		if (upgrade != null && !containsIgnoreCase( upgrade, "websocket" )) headerTest = false;

		printTrace( "     headers ok=" + headerTest );

		// Test the Sec-WebSocket-Accept header sent back by the server (accept key obtained to protect from cross-protocol attacks)
		String reskey = key.trim() + WEBSOCKET_GUID;
	
		MessageDigest sha1;
		try {
			sha1 = MessageDigest.getInstance( "SHA-1" );
		} catch (NoSuchAlgorithmException e) {
			throw new IOException( e.getMessage() );
		}
	
		reskey = Base64.getEncoder().encodeToString( sha1.digest( reskey.getBytes( "US-ASCII" ) ) );

		if (secAccept != null && !secAccept.equals( reskey )) headerTest = false;

		printTrace( "     Sec-WebSocket-Accept ok=" + headerTest );
		if (!headerTest) throw new IOException( "Bad WebSockets HTTP response received" );

		// The server must echo at least one of the requested extensions only if extensions were
		// requested. The sub-protocols the server returns are adopted as they are, without
		// matching.
		if (getExtensions() != null) {
			List<String> commons = findCommons( getExtensions(), newExtensions );
			printTrace( "     common extensions=" + commons );
			if (commons.isEmpty()) throw new IOException( "WebSocket extension '" + newExtensions +
					"' does not match. Expected: " + getExtensions() );
		}

		// From here on, both lists hold the server's values. Either one is null when the server
		// omitted that header.
		setSubProtocols( subProto );
		setExtensions( newExtensions );
		printTrace( "     used subprotocol=" + subProto );
		printTrace( "     used extension=" + newExtensions );

		printTrace( "<-- WebSocket.doHandshakeClient()" );
	}


	/**
	 * Handshake on server side. IOException thrown if the HTTP request is not a valid WebSockets
	 * @param reader LineNumberReader Input stream from which incoming HTTP request shall be read 
	 * @param writer PrintWriter Output stream to which the HTTP response is written
	 * 
	 * @throws IOException
	 */
	protected void doHandshakeServer( LineNumberReader reader, PrintWriter writer ) throws IOException {
		printTrace( "--> WebSocket.doHandshakeServer()" );
	
		// Read (and validate) the client request from the socket
		Properties inhead = readHTTPRequest( reader );

		String host = inhead.getProperty( "Host" );
		List<String> upgrade = splitValues( inhead.getProperty( "Upgrade" ) );
		List<String> connect = splitValues( inhead.getProperty( "Connection" ) );
		String origin = inhead.getProperty( "Origin" );
		String key = inhead.getProperty( "Sec-WebSocket-Key" );
		String version = inhead.getProperty( "Sec-WebSocket-Version" );
		List<String> protos = splitValues( inhead.getProperty( "Sec-WebSocket-Protocol" ) );
		List<String> newExtensions = splitValues( inhead.getProperty( "Sec-WebSocket-Extensions" ) );

		boolean headerTest = true;
		// Host, Upgrade, Connection, Sec-WebSocket-Key and Sec-WebSocket-Version are mandatory.
		// The version must be exactly "13".
		if (host == null || upgrade == null || connect == null || key == null || version == null) headerTest = false;
		if (connect != null && !containsIgnoreCase( connect, "Upgrade" )) headerTest = false;
		if (upgrade != null && !containsIgnoreCase( upgrade, "websocket" )) headerTest = false;
		if (version != null && !version.equals( WEBSOCKET_VERSION )) headerTest = false;
		
		printTrace( "     headers ok=" + headerTest );

		Properties outhead = new Properties();
		outhead.setProperty( "Server", "z/VSE WebSocket server" );
		// The 400 response is sent before throwing so the client sees the refusal. Closing the
		// connection is still up to the caller.
		if (!headerTest) {
			outhead.setProperty( "Connection", "close" );
			sendHTTPResponse( writer, "400 Bad Request", outhead );

			throw new IOException( "Bad WebSockets HTTP request received" );
		}
		
		// With no configured sub-protocols, any request is accepted. With a configured list, a
		// request without the header yields no common entry and is refused.
		if (getSubProtocols() != null) {
			List<String> commons = findCommons( getSubProtocols(), protos );
			printTrace( "     common subprotocols=" + commons );
			if (commons.isEmpty()) {
				outhead.setProperty( "Connection", "close" );
				sendHTTPResponse( writer, "400 Bad Request", outhead );
	
				throw new IOException( "WebSocket protocol '" + protos + "' does not match. Expected: " + getSubProtocols() );
			}
			// The answer names one protocol, the first common one (RFC 6455 chapter 4.2.2)
			protos = commons.subList( 0, 1 );
		}

		setHost( host );
		setOrigin( origin );
		setSubProtocols( protos );
		setExtensions( newExtensions );

		// Send the response through the output stream
		outhead.setProperty( "Connection", "Upgrade" );
		outhead.setProperty( "Upgrade", "websocket" );
		if (getSubProtocols() != null) outhead.setProperty( "Sec-WebSocket-Protocol", combineValues( getSubProtocols() ) );

		// Send back the response key so the client can protect from cross-protocol attacks
		String reskey = key.trim() + WEBSOCKET_GUID;
		
		MessageDigest sha1;
		try {
			sha1 = MessageDigest.getInstance( "SHA-1" );
		} catch (NoSuchAlgorithmException e) {
			throw new IOException( e.getMessage() );
		}
		
		// The key is trimmed because Properties values keep no surrounding whitespace from
		// readHTTPHeaders, but a client may still pad it.
		reskey = Base64.getEncoder().encodeToString( sha1.digest( reskey.getBytes( "US-ASCII" ) ) );
		
		outhead.setProperty( "Sec-WebSocket-Accept", reskey );

		sendHTTPResponse( writer, "101 Switching Protocols", outhead );

		printTrace( "<-- WebSocket.doHandshakeServer()" );
	}
	
	
	/** Returns the elements of the first list that are also in the second one (empty if either is null) */
	protected static List<String> findCommons( List<String> one, List<String> two ) {
		// Keeps the order and duplicates of the first list, and matching is exact and
		// case-sensitive. For example, one=[a, b, a] and two=[a] give [a, a].
		ArrayList<String> common = new ArrayList<String>( one != null ? one.size() : 0 );
		if (one == null || two == null) return common;
		
		common.addAll( one );
		common.retainAll( two );
		
		return common;
	}


	/** Returns true if the list holds the token in any case, as HTTP tokens are compared */
	protected static boolean containsIgnoreCase( List<String> list, String token ) {
		for (String value : list) if (value.equalsIgnoreCase( token )) return true;
		return false;
	}


	/**
	 * Split passed comma separated values and return them separately in a list
	 *
	 * @param sep The String that contains the values, separated by comma
	 * 
	 * @return List<String> An ArrayList containing a trimmed element per value, or null if sep is null
	 */
	protected static List<String> splitValues( String sep ) {
		// A null header gives null, but an empty header gives an empty list, which still passes
		// the presence checks. StringTokenizer skips empty fields, so "a,,b" gives [a, b].
		if (sep == null) return null;

		StringTokenizer tk = new StringTokenizer( sep, "," );
		ArrayList<String> values = new ArrayList<String> ( tk.countTokens() );
		
		while (tk.hasMoreTokens()) values.add( tk.nextToken().trim() );
		
		return values;
	}


	/**
	 * Combine elements of a list into a single string with intermediate comma+space
	 *
	 * @param list The List of elements to combine
	 * 
	 * @return String List concatenated elements or null if the list is empty
	 */
	protected static String combineValues( List<String> list ) {
		// An empty list returns null. Only the elements after the first are trimmed. [a, b] gives
		// "a, b".
		String sep = null;
		Iterator<String> li = list.iterator();
		while (li.hasNext()) {
			if (sep == null) sep = li.next();
			else sep += ", " + li.next().trim();
		}

		return sep;
	}


	/**
	 * Properly reads a HTTP request and its MIME headers<br>
	 * Each header is represented by as one line and terminated by a CR/LF.<br>
	 * An empty line signals the end of header lines.
	 * 
	 * @param rin LineNumberReader The socket buffered input stream
	 * 
	 * @return Properties A Properties list of HTTP headers received or an empty list
	 * @throws IOException If an error occurs
	 */
	protected Properties readHTTPRequest( LineNumberReader rin ) throws IOException {
		printTrace( "--> WebSocket.readHTTPRequest()" );

		// Read the HTTP request
		String httpreq = rin.readLine();
		printTrace( "     request='" + httpreq + "'" );
		
		if (httpreq == null ) throw new IOException( "Unexpected end of stream" );

		// The request line must have exactly three space-separated tokens: method, URI and
		// version.
		StringTokenizer rtk = new StringTokenizer( httpreq, " " );
		if (rtk.countTokens() != 3) throw new IOException( "Malformed HTTP request: '" + httpreq + "'");

		String httpcmd = rtk.nextToken();
		// The URI is decoded as UTF-8 before it is compared with the endpoint URI. URLDecoder also
		// turns '+' into a space.
		String uri = URLDecoder.decode( rtk.nextToken(), "UTF-8" );
		String httpver = rtk.nextToken();

		printTrace( "     httpreq='" + httpcmd + "'" );
		printTrace( "     uri (decoded)='" + uri + "'" );
		printTrace( "     httpver='" + httpver + "'" );

		if (!httpcmd.equals( "GET" )) throw new IOException( "Malformed HTTP request: '" + httpreq + "' ('GET' expected)" );
		if (!httpver.startsWith( "HTTP/" )) throw new IOException( "Malformed HTTP request: '" + httpreq +
				"' ('HTTP/x.y' expected)" );

		// Check version number
		String nhttpver = httpver.substring( 5 );
		int p1 = nhttpver.indexOf( '.' );
		if (p1 < 0) throw new IOException( "Malformed HTTP request: '" + httpreq + "' ('HTTP/x.y' expected)" );

		int major = Integer.parseInt( nhttpver.substring( 0, p1 ) );
		int minor = Integer.parseInt( nhttpver.substring( p1 + 1 ) );

		printTrace( "     major=" + major );
		printTrace( "     minor=" + minor );
		// Any major version of 2 or more passes. 1.0 and 0.9 are rejected.
		if (major < 1) throw new IOException( "Malformed HTTP request: '" + httpreq + "' (minimum HTTP version is 1.1)" );
		if (major == 1 && minor < 1) throw new IOException( "Malformed HTTP request: '" + httpreq +
				"' (minimum HTTP version is 1.1)" );

		// A null endpoint URI accepts any request URI. Either way, the received URI is stored.
		if (getEndpointUri() != null && !getEndpointUri().equals( uri ))
			throw new IOException( "Request URI does not match: '" + uri + "' (expected '" + getEndpointUri() + "')" );
		setEndpointUri( uri );
		printTrace( "     used uri=" + uri );

		// Read the HTTP headers
		Properties ret = readHTTPHeaders( rin );

		printTrace( "<-- WebSocket.readHTTPRequest() headers=" + ret );
		return ret;
	}


	/**
	 * Properly reads a HTTP response and its MIME headers<br>
	 * Each header is represented by as one line and terminated by a CR/LF.<br>
	 * An empty line signals the end of header lines.
	 * @param rin LineNumberReader The socket buffered input stream
	 * 
	 * @return Properties A Properties list of HTTP headers received or an empty list
	 * @throws IOException If an error occurs
	 */
	protected Properties readHTTPResponse( LineNumberReader rin ) throws IOException {
		printTrace( "--> WebSocket.readHTTPResponse()" );

		// Read the HTTP response
		String httpresp = rin.readLine();
		printTrace( "     response='" + httpresp + "'" );

		if (httpresp == null ) throw new IOException( "Unexpected end of stream" );

		StringTokenizer rtk = new StringTokenizer( httpresp, " " );
		// At least three tokens are required because the reason phrase can contain spaces.
		// "HTTP/1.1 400 Bad Request" has four.
		if (rtk.countTokens() < 3) throw new IOException( "Malformed HTTP response: '" + httpresp + "'" );

		String httpver   = rtk.nextToken();
		String respcode  = rtk.nextToken();

		printTrace( "     httpver='" + httpver + "'" );
		printTrace( "     respcode='" + respcode + "'" );

		if (!httpver.startsWith( "HTTP/" )) throw new IOException( "Malformed HTTP request: '" + httpresp +
				"' ('HTTP/x.y' expected)" );

		// Check version number
		String nhttpver = httpver.substring( 5 );
		int p1 = nhttpver.indexOf( '.' );
		if (p1 < 0) throw new IOException( "Malformed HTTP request: '" + httpresp + "' ('HTTP/x.y' expected)" );

		int major = Integer.parseInt( nhttpver.substring( 0, p1 ) );
		int minor = Integer.parseInt( nhttpver.substring( p1 + 1 ) );

		printTrace( "     major=" + major );
		printTrace( "     minor=" + minor );

		if (major < 1) throw new IOException( "Malformed HTTP request: '" + httpresp + "' (minimum HTTP version is 1.1)" );
		if (major == 1 && minor < 1) throw new IOException( "Malformed HTTP request: '" + httpresp + "' (minimum HTTP version is 1.1)" );

		// Read the HTTP headers
		Properties ret = readHTTPHeaders( rin );

		// Headers are read before the status check so a non-101 body can be added to the error.
		// A Content-Length other than 0 only triggers the read. The body is then read in
		// 100-character chunks until no more input is ready, not up to the declared length.
		if (!respcode.equals( "101" )) {
			if (ret.getProperty( "Content-Length" ) != null && !ret.getProperty( "Content-Length" ).equals( "0" )) {
				String content = "";
				char[] cbuf = new char[100];
				int i;
				while ((i = rin.read( cbuf )) >= 0) {
					content += new String( cbuf, 0, i );
					if (!rin.ready()) break;
				}
				printTrace( "     content data='" + content + "'" );

				throw new IOException( "Unexpected HTTP response: '" + httpresp + "' ('101 Switching Protocols' expected). " +
						"Data: '" + content + "'" );
			}
			else
				throw new IOException( "Unexpected HTTP response: '" + httpresp + "' ('101 Switching Protocols' expected)" );
		}
		printTrace( "<-- WebSocket.readHTTPResponse() headers=" + ret );

		return ret;
	}


	/**
	 * Properly reads headers from a HTTP request or response<br>
	 * Each header is represented by as one line and terminated by a CR/LF.<br>
	 * An empty line signals the end of header lines.
	 * @param rin LineNumberReader The socket buffered input stream
	 * 
	 * @return Properties A Properties list of HTTP headers received or an empty list
	 * @throws IOException If an error occurs
	 */
	protected Properties readHTTPHeaders( LineNumberReader rin ) throws IOException {
		printTrace( "--> WebSocket.readHTTPHeaders()" );
		// Header names are case-insensitive (RFC 7230 chapter 3.2), so they are kept and looked up
		// in lower case
		Properties headers = new Properties() {
			private static final long serialVersionUID = 1L;
			public Object setProperty( String key, String value ) { return super.setProperty( key.toLowerCase( Locale.ROOT ), value ); }
			public String getProperty( String key ) { return super.getProperty( key.toLowerCase( Locale.ROOT ) ); }
		};

		String header;
		do {
			header = rin.readLine();
			printTrace( "     header='" + header + "'" );

			if (header == null ) throw new IOException( "Unexpected end of stream" );

			// A line without a colon is stored with an empty value. "A: b: c" splits at the first
			// colon into A and "b: c". A repeated header name replaces the earlier value.
			if (header.length() > 0) {
				int i = header.indexOf( ':' );
				if (i < 0) headers.setProperty( header, "" );
				else headers.setProperty( header.substring( 0, i ).trim(), header.substring( i + 1 ).trim() );
			}
		} while (header.length() > 0); // Stops at the empty line

		printTrace( "<-- WebSocket.readHTTPHeaders() headers=" + headers );
		return headers;
	}


	/**
	 * Send the HTTP request and headers to the peer
	 * @param pw PrintWriter The socket output writer
	 * @param headers Properties A Properties list of HTTP headers to send
	 * @throws UnsupportedEncodingException 
	 * @throws URISyntaxException If the endpoint URI is malformed
	 */
	protected void sendHTTPRequest( PrintWriter pw, Properties headers ) throws UnsupportedEncodingException, URISyntaxException {
		printTrace( "--> WebSocket.sendHTTPRequest() headers=" + headers );

		// This URI constructor quotes characters that are illegal in a URI, so "/my svc" is sent
		// as "/my%20svc".
		URI uri = new URI( null, getEndpointUri(), null );

		pw.print( "GET " + uri.toASCIIString() + " HTTP/1.1" + "\r\n" );
		printTrace( "     sent='GET " + uri.toASCIIString() + " HTTP/1.1'" );
		sendHTTPHeaders( pw, headers );

		pw.flush();
		printTrace( "<-- WebSocket.sendHTTPRequest()" );
	}


	/**
	 * Send the HTTP response and headers to the peer
	 * @param pw PrintWriter The socket output writer
	 * @param response String The HTTP status code and reason
	 * @param headers Properties A Properties list of HTTP headers to send
	 */
	protected void sendHTTPResponse( PrintWriter pw, String response, Properties headers ) {
		printTrace( "--> WebSocket.sendHTTPResponse() response='" + response + "' headers=" + headers );

		pw.print( "HTTP/1.1 " + response + "\r\n" );
		printTrace( "     sent='HTTP/1.1 " + response + "'" );

		sendHTTPHeaders( pw, headers );

		pw.flush();
		printTrace( "<-- WebSocket.sendHTTPResponse()" );
	}


	/**
	 * Send one HTTP headers after another<br>
	 * Each header is represented by as one line and terminated by a CR/LF.<br>
	 * An empty line signals the end of header lines.
	 * @param pw PrintWriter The socket output writer
	 * @param headers Properties A Properties list of HTTP headers to send
	 */
	protected void sendHTTPHeaders( PrintWriter pw, Properties headers ) {
		printTrace( "--> WebSocket.sendHTTPHeaders() headers=" + headers );

		Enumeration<?> keys = headers.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String value = headers.getProperty( key );
			printTrace( "     header='" + key + ": " + value + "'" );

			pw.print( key + ": " + value + "\r\n");
		}

		// The empty line ends the header block. Header order follows the Properties enumeration,
		// which is unspecified.
		pw.print( "\r\n" );

		printTrace( "<-- WebSocket.sendHTTPHeaders()" );
	}


	/** Internal use. Used to trace passed string */
	protected static void printTrace( String msg ) {
		if (!trace) return;
		System.out.println( "WebSocket: " + msg );
	}


	/** Internal use. Convert a number to an upper case hexadecimal string of exactly size bytes (zero padded or truncated) */
	protected static String toHexString( long l, int size ) {
		// Negative values come out as 16 two's-complement digits before truncation. For example,
		// (255, 2) gives "00FF", (0x12345, 2) gives "2345" and (-1, 2) gives "FFFF".
		String ret = Long.toHexString( l ).toUpperCase();

		while (ret.length() < size * 2) ret = "0" + ret;
		if (ret.length() > size * 2) ret = ret.substring( ret.length() - size * 2, ret.length() );

		return ret;
	}

}
