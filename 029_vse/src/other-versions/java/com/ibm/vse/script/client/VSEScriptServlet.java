package com.ibm.vse.script.client;

import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP servlet for sending a Script program to a VSEScriptServer 
 * and requesting that the Script program be run. 
 * 
 * Script and its host machine name are passed in the HTTP Request.
 * Script output is sent back in the HTTP Reponse.
 */
public class VSEScriptServlet extends HttpServlet {

	/*=======================
	 * Servlet Initialization 
	 *=======================*/
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	public void destroy() {
		super.destroy(); 
	}

	public String getServletInfo() {
		return "VSE Script Servlet - Copyright (C) 2000, 2004 by IBM Corp.";
	}

	/*==============
	 * HTTP Methods 
	 *==============*/
	
	/*
	 * I N V O K E    "VSEScriptServlet?host=hostname&script=scriptname&param1=value1&param2=value2..."
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// treat Posted Servlet exactly like a Get. No user interactions supported.
		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// get all parameters from the URL-entered Servlet command line:
		Map parms = ((ServletRequest) request).getParameterMap();
		if (parms == null) {
			// instantiating a local hashtable (in order to be able to pass it to getParameterValue() later)
			parms = new Hashtable();
		}

		// extract relevant command-line parms, resort to assign defaults: 
		String scriptname = getParameterValue(parms, "SCRIPT", false);
		String sHost = getParameterValue(parms, "HOST", false);
		if (sHost == null) sHost = "localhost";
		int nPort = VSEScriptClient.defaultPort;
		InetAddress inetAddress = null;
		
		// check for optional port given with host? host:port 
		int pos = sHost.indexOf(':');
		if (pos > 0) {
			String sPort = sHost.substring(pos+1);
			sHost = sHost.substring(0,pos);
			try {
				nPort = Integer.parseInt(sPort);
			} catch (NumberFormatException e) {
				((ServletResponse) response).setContentType("text/html");
				PrintWriter out = ((ServletResponse) response).getWriter();
				out.print("<html><body>");
				out.print("<h2>VSEScriptServlet - Error</h2>");
				out.print("Exception: " + escapeHtml(String.valueOf(e)));
				out.print("<br>");
				out.print("</body></html>\n");
				out.flush();
				return;
			}
		}

		// what SSL version to use?  Command-line parameter 'SSLVERSION'.
		String sslversion = getParameterValue(parms, "SSLVERSION", false);

		// get keyring name from parms
		String keyring = getParameterValue(parms, "KEYRINGFILE", false); // e.g. "C:\\temp\\X.kdb"
		
		// get keyring password from parms
		String pwd = getParameterValue(parms, "KEYRINGPWD", false);
		
		// did user enter specific cipher suites?
		String ciphersuites = getParameterValue(parms, "CIPHERSUITES", false); 

		// CHECKME: do we need to support all properties here (incl proxy server and socket factory names)? right now not supported!

		// try to convert IP address String to InetAddress (implicitly check if VSE host exists)
		try {
			inetAddress = InetAddress.getByName(sHost);
		} catch (UnknownHostException e) {
			// must have made typo (or name server isn't working?) 
			((ServletResponse) response).setContentType("text/html");
			PrintWriter out = ((ServletResponse) response).getWriter();
			out.print("<html><body>");
			out.print("<h2>VSEScriptServlet - Error</h2>");
			out.print("Exception: " + escapeHtml(String.valueOf(e)));
			out.print("<br>");
			out.print("</body></html>\n");
			out.flush();
			return;	
		}

		// check if user did enter Script: if not, we can give up now (and save ourselves all the follwing work) 		 
		if (scriptname == null) { 
			((ServletResponse) response).setContentType("text/html");
			PrintWriter out = ((ServletResponse) response).getWriter();
			out.print("<html><body>");
			out.print("<h2>VSEScriptServlet - Error</h2>");
			out.print("No Script specified<br>");
			out.print("Syntax: VSEScriptServlet?host=&lt;hostname&gt;&amp;script=&lt;scriptname&gt;&amp;param1=&lt;value1&gt;&amp;...");
			out.print("<br>");
			out.print("</body></html>\n");
			out.flush();
			return;
		}

		// count command-line parms named PARAM1, PARAM2, PARAM3...
		String[] aParms = null;
		int nParms = 0;
		String v = null;
		int i = 0;
		for (;;) {
			i++;
			String nums = Integer.toString(i);
			v = getParameterValue(parms, "PARAM"+nums, false);
			if (v == null) break;
			nParms++;
		}
		
		// if parms were found, loop over user-entered parms and stuff 'em all into an array
		if (nParms > 0) {
			aParms = new String[nParms];
			for (i = 0; i < nParms; i++) {
				String nums = Integer.toString(i+1);
				aParms[i] = getParameterValue(parms, "PARAM"+nums, false);
			}
		}

		// everything user has entered now stored in separate vars, inetAddress, nPort, scriptName and aParms  
		VSEScriptClient client = new VSEScriptClient(inetAddress, nPort, sslversion, keyring, pwd, ciphersuites);
		ResponseWriter wtr = new ResponseWriter(this, response);
		try {
			// request VSE server to execute this Script
			client.executeScript(scriptname,aParms,wtr);
		} catch (ScriptErrorException s) {
			// display the exception we got
			wtr.write("" + s.toString() + '\n');
		} catch (IOException ioe) {
			wtr.write("" + ioe.toString() + '\n');
		} catch (GeneralSecurityException ge) {
			wtr.write("" + ge.toString() + '\n');
		}
		wtr.flush();
	} // doGet()
	
	/*
	 * Return the first value given for the named request parameter, or null
	 */
	public String getParameterValue( Map parameters, String key, boolean lenient) {
		if (parameters == null) {
			return null;
		}
		String[] parmList = (String[]) parameters.get(key);
		if (parmList == null) {
			for (Iterator it = parameters.keySet().iterator(); it.hasNext(); ) {
				Object k = it.next();
				if (key.equalsIgnoreCase(String.valueOf(k))) {
					parmList = (String[]) parameters.get(k);
					break;
				}
			}
		}
		if (parmList == null) return null;
		if (parmList.length < 1) return null;
		return parmList[0];
	} // getParameterValue()

	/*
	 * Escape text so it can be embedded in an HTML page
	 */
	private static String escapeHtml(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/*
	 * Class to intercept the output buffer.
	 * Upon first writing any data, assign proper Mime type to HTTP response
	 * based on the type of the first text found in reply. 
	 * In particular, if we see "<html>" as the very first text line
	 * we assign Mime type="text/html" to the response.
	 */
	static class ResponseWriter extends FilterWriter {
		HttpServletResponse response;
		String buff;
		boolean bMimeSet;
		
		public ResponseWriter(VSEScriptServlet vs, HttpServletResponse aResponse) throws IOException {
			super(((ServletResponse) aResponse).getWriter());
			buff = "";
			bMimeSet = false;
			response = aResponse;
		}
		
		public void write(String str, int off, int len) throws IOException {
			processString(str.substring(off, off+len));
		}
		
		public void write(char[] cbuf, int off, int len) throws IOException {
			processString(new String(cbuf, off, len));
		}

		public void write(int c) throws IOException {
			char[] ca = {(char)c};
			processString(new String(ca));
		}
		
		protected void processString(String str) throws IOException {
			// we don't have control over the size 'len' of each _str_ 
			// see if our buffer-to-be-inspected is already long enough...
			if (buff.length() >= 6) {
				// just send whatever we've got (better stop buffering) 
				super.write(str,0,str.length());
			} else {
				// still filling our buffer...
				buff = buff + str;
			}
			if (buff.length() >= 6) {
				if (bMimeSet == false) {
					// first time flushing buffer check if it contains html tag 
					if (buff.toUpperCase().trim().startsWith("<HTML>")) {
						((ServletResponse) response).setContentType("text/html");
					} else {
						((ServletResponse) response).setContentType("text/plain");					
					}
					bMimeSet = true;
					// send (part of) the buffered text
					super.write(buff,0,buff.length());
				}
			}
		}
		
		public void flush() throws IOException {
			// last chance to determine content type:
			if (buff.length() < 6) {
				// send remaining few bytes:
				super.write(buff,0,buff.length());
				buff = buff + "            ";
				// assign mime type to response (here this is a guess only)
				((ServletResponse) response).setContentType("text/plain");
				bMimeSet = true;
			}
			super.flush();
		}
		
		public void close() throws IOException {
			flush();
			super.close();
		}
	} // ResponseWriter
}
