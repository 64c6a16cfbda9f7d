package com.ibm.vse.script.client;

import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

/**
 * 
 * Executes a VSE script on a host and returns its output as a string.
 */
public class VSEScriptWebService
	{
	
	/**
	 * Creates a new VSEScriptWebService object.
	 */
	public VSEScriptWebService()
		{
		}
		
	/**
	 * execute the script on the host and return results
	 * if exception occurs, return exception message
	 * runs without SSL settings
	 * return - result of script
	 */
	public String executeScript(String host, String script, String[] scriptParms)
		{
		String sslVersion = null;
		String keyringFile = null;
		String keyringPassword = null;
		String cipherSuites = null;
		
		return executeScript(host, sslVersion, keyringFile, keyringPassword, cipherSuites, script, scriptParms);
		}
        
		/**
		 * execute the script on the host and return results
		 * if exception occurs, return exception message
		 * return - result of script
		 */
    public String executeScript(String host, String sslVersion, String keyringFile, String keyringPassword, String cipherSuites, 
    		String script, String[] scriptParms)
        {
        			
		if (host == null)
			{
			host = "localhost";				
			}
		if (host.equals(""))
			{
			host = "localhost";				
			}

		// default to client defined port (in case not specified in host)
		int svrPort = VSEScriptClient.defaultPort;
		int svrPortIndex = 0;
		
		// determine if port specified as part of host (host:port)
		svrPortIndex = host.indexOf(':');
		if (svrPortIndex > 0)
			{
			try
				{
				svrPort = Integer.parseInt(host.substring(svrPortIndex+1));
				}
			catch (NumberFormatException e)
				{
				return e.toString();
				}
			host = host.substring(0, svrPortIndex);
			}

		// check / convert host into internet address
		InetAddress svrHost = null;
		try
			{
			svrHost = InetAddress.getByName(host);
			}
		catch (UnknownHostException e)
			{
			return ("Excption: " + e);
			}

		// setup client and execute
		VSEScriptClient scriptClient = new VSEScriptClient(svrHost, svrPort, 
					sslVersion, keyringFile, keyringPassword, cipherSuites);

		try 
			{
			return scriptClient.executeScript(script, scriptParms);
			} 
		catch (ScriptErrorException e) 
			{
			return e.toString(); 
			} 
		catch (IOException e) 
			{
			return e.toString();
			}
		catch (GeneralSecurityException e)
			{
			return e.toString();
			}
	
        }
		
}
