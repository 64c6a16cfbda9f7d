/*
 * Turns an HTTP request into a remote script run and streams the script's output back as the
 * response. doPost hands off to doGet, which reads the SCRIPT, HOST, SSL and numbered PARAM
 * parameters through getParameterValue, splits an optional port from the host, resolves it, and
 * reports bad input as a small HTML error page. A VSEScriptClient writes the output into a
 * ResponseWriter, which holds back the first six characters to choose text/html or text/plain. Run
 * errors go through that same writer, and the final flush settles the content type for short
 * output.
 */
package com.ibm.vse.script.client;

import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * VSEScriptServlet
 * 
 * Servlet passing incomming http request script as array of strings to VSE Script (BSI)
 * and returns the output from the script	
 * 
 *
 */
public class VSEScriptServlet 
	extends HttpServlet 
	{
	
	/**
	 * Creates a new VSEScriptServlet object.
	 */
	public VSEScriptServlet() 
		{		
		}
	
	/**
	* Servlet init
	*/
	public void init(ServletConfig config) throws javax.servlet.ServletException 
		{
		super.init(config);
		}
	/**
	* Servlet destroy
	*/
	public void destroy()
		{
		super.destroy();
		}

    /**
     * Get the servlet information.
     */
    public String getServletInfo()
        {
        return "VSE Script Servlet - Copyright (C) 2000, 2004 by Acme Software";
        }


	/**
	* Post method - Executes same as get method
	*/
	public void doPost(HttpServletRequest req, HttpServletResponse resp) 
		throws ServletException, IOException 
		{			
        // Both methods read the same parameters, so a form can submit either way.
        doGet(req, resp);		
		}

	/**
	* Get method - Sends parms to backend VSE Script server
	*/
	public void doGet(HttpServletRequest req, HttpServletResponse resp) 
		throws ServletException, IOException 
		{
		Map m;
		String script = null;
		String svrHost = null;								
		int svrPort = VSEScriptClient.defaultPort;
		int svrPortIndex = 0;

		String sslVersion = null;
		String keyringFile = null;
		String keyringPassword = null;
		String cipherSuites = null;
		
		PrintWriter writer;
						
		// get input parms
		m = req.getParameterMap();
		// The empty table lets every lookup below run unchanged and simply find nothing.
		if (m == null)
			{
			m = new Hashtable();
			}
		// get parms
		script = getParameterValue(m, "SCRIPT", false);
		svrHost = getParameterValue(m, "HOST", false);
		
		// With no HOST parameter the default port is used as well.
		if (svrHost == null)
			{
			svrHost = "localhost";
			}
				
		// A colon at index 0 is not greater than zero, so ":2893" is not split and goes whole to
		// getByName.
		svrPortIndex = svrHost.indexOf(':');
		if (svrPortIndex > 0)
			{
			try
				{
				// For "vse1:2893" the index is 4, so the port becomes 2893 and the host "vse1"; a
				// non-numeric suffix ends the request with the error page below.
				svrPort = Integer.parseInt(svrHost.substring(svrPortIndex+1));
				}
			catch (NumberFormatException e)
				{
				resp.setContentType("text/html");	
				writer = resp.getWriter();
				writer.print("<html><body><h2>VSEScriptServlet - Error</h2>");
				writer.print("Exception: " + escapeHtml(String.valueOf(e)));
				writer.print("<br></body></html>\n");
				writer.flush();
				return; 
				}
			svrHost = svrHost.substring(0, svrPortIndex);
			}	
		
		sslVersion = getParameterValue(m, "SSLVERSION", false);
		keyringFile = getParameterValue(m, "KEYRINGFILE", false);
		keyringPassword = getParameterValue(m, "KEYRINGPWD", false);
		cipherSuites = getParameterValue(m, "CIPHERSUITES", false);
		
		InetAddress svrInetHost = null;
		try
			{
			// The host is resolved before the script check, so an unknown host is reported even
			// when SCRIPT is also missing.
			svrInetHost = InetAddress.getByName(svrHost);
			}
		catch (UnknownHostException e)
			{
			resp.setContentType("text/html");	
			writer = resp.getWriter();
			writer.print("<html><body><h2>VSEScriptServlet - Error</h2>");
			writer.print("Exception: " + escapeHtml(String.valueOf(e)));
			writer.print("<br></body></html>\n");
			writer.flush();
			return; 
			}
							
		if (script == null)
			{
			resp.setContentType("text/html");	
			writer = resp.getWriter();
			writer.print("<html><body><h2>VSEScriptServlet - Error</h2>");
			writer.print("No Script specified<br>");
			writer.print("Syntax: VSEScriptServlet?host=&lt;hostname&gt;&amp;script=&lt;scriptname&gt;&amp;param1=&lt;value1&gt;&amp;...");
			writer.print("<br></body></html>\n");
			writer.flush();
			return; 
			}

		// Get parm list
		int parmCnt = 0;
		// Counts consecutive PARAM1, PARAM2, and so on, stopping at the first gap: with PARAM1,
		// PARAM2 and PARAM4 the count is 2 and PARAM4 is never sent.
		while (getParameterValue(m, "PARAM"+(parmCnt+1), false) != null)
			{
			parmCnt += 1;
			}

		// Stays null when there are no PARAMn values, and that null is what executeScript
		// receives.
		String parmList[] = null;				
		if (parmCnt > 0)
			{
			parmList = new String[parmCnt];			
			for (int i=0; i<parmCnt; i++)
				{
				parmList[i] = getParameterValue(m, "PARAM"+(i+1), false);
				}
			}

		// setup client and execute
		VSEScriptClient scriptClient = new 
				VSEScriptClient(svrInetHost, svrPort, 
						sslVersion, keyringFile, keyringPassword, cipherSuites);

		ResponseWriter respWriter = new ResponseWriter(resp);
		try 
			{
			scriptClient.executeScript(script, parmList, respWriter);
			} 
		catch (ScriptErrorException e) 
			{			
			// Error text goes through the same writer as script output, so if nothing was written
			// yet it decides the content type, text/plain unless it begins with <html>.
			respWriter.write("" + e.toString() + "\n");
			} 
		catch (IOException e) 
			{
			respWriter.write("" + e.toString() + "\n");
			}
		catch (GeneralSecurityException e)
			{
			respWriter.write("" + e.toString() + "\n");
			}
		// Required so that output shorter than six characters, including none at all, is written
		// out and given a content type.
		respWriter.flush();		
		}

	/**
	 * Escapes HTML special characters so request data is not rendered as markup.
	 */
	private static String escapeHtml(String str)
		{
		// The ampersand is replaced first; otherwise the ampersands of the entities added
		// afterwards would be escaped a second time.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
		}
		
	/**
	 * Returns the first value of the parameter named by parmName, or null if it is absent.
	 */		
	public String getParameterValue(Map parms, String parmName, boolean rqd)
		{
		String ret = null;
		String[] retParms = null;				

		if (parms == null)
			{
			return null;
			}
		
		// Servlet parameter maps hold String arrays, so the cast matches what getParameterMap
		// returns.
		retParms = (String[])parms.get(parmName);
		// the names are looked up ignoring case, so host=...&script=...&param1=... works as well
		if (retParms == null)
			{
			// The scan does not stop at a match, so if several keys differ only in case, the last
			// one iterated wins.
			for (Object key : parms.keySet())
				{
				if (parmName.equalsIgnoreCase((String) key))
					{
					retParms = (String[]) parms.get(key);
					}
				}
			}
		if (retParms == null)
			{
			return null;
			}
		else
			{
			// A name present with no values is treated the same as an absent one.
			if (retParms.length < 1)
				{
				return null;
				}
			else
				{
				ret = retParms[0];
				}
			}
			
		return ret;
		}

	// Special writer for http response content
	// needed since it depends upon the response whether the http or text is allowed to be returned
	class ResponseWriter
		extends FilterWriter 
		{
		HttpServletResponse response;
		/**
		 * Collects the start of the output until it reaches six characters; after that it only
		 * grows when flush pads it.
		 */
		String buffer = "";
		/**
		 * Becomes true once the content type has been set, so the type is chosen at most once.
		 */
		boolean skip = false;
		
		/**
		 * Creates a new ResponseWriter object.
		 */
		public ResponseWriter(HttpServletResponse resp) 
			throws IOException
			{
			super(resp.getWriter());
			response = resp;
			buffer = "";
			}
	
		public void write(String chars, int offset, int len) 
			throws IOException
			{
			String str = chars.substring(offset, offset + len);
			processString(str);
			}
		
		public void write(char[] chars, int offset, int len) 
			throws IOException
			{
			processString(new String(chars, offset, len));
			}
	
		public void write(int inch) 
			throws IOException
			{
			char[] mych = new char[1];
			mych[0] = (char) inch;
			processString(new String(mych));
			}
			
		protected void processString(String str)
			throws IOException
			{			
			// Until six characters are collected nothing reaches the underlying writer; later
			// chunks are written straight through.
			if (buffer.length() < 6)
				{
				buffer += str;
				}
			else
				{
				super.write(str, 0, str.length());
				}
					
			if ((buffer.length() >= 6) && (!skip))
				{
				// For chunks "<ht" then "ml>hello" the buffer grows to "<html>hello", which starts
				// with <HTML> after upper-casing, so the type is text/html and the whole buffer is
				// written.
				if (buffer.toUpperCase().trim().startsWith("<HTML>"))
					{
					response.setContentType("text/html");
					}
				else
					{
					response.setContentType("text/plain");
					}
				skip = true;	
				super.write(buffer, 0, buffer.length());
				}				
			}		
		
		public void flush()
			throws IOException
			{			
			if (buffer.length() < 6)
				{
				super.write(buffer, 0, buffer.length());
				// Padding pushes the buffer past six characters so later writes bypass it and do
				// not write the already-sent text again.
				buffer += "            ";
				response.setContentType("text/plain");
				skip = true;				
				}						
			super.flush();
			}

		public void close()
			throws IOException
		{
			// Flushing first makes sure held-back characters are written before the underlying
			// writer closes.
			flush(); 
			super.close();
		}

}	// end of ResponseWriter	

} // end of VSEScriptServlet
