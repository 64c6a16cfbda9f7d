package com.ibm.vse.script.client;

import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

/*
 * Exposes a web service that supports really just one
 * function: Execute a specific supplied script program.
 */

public class VSEScriptWebService  {

	public String executeScript(String host, String scriptname, String[] parms){
		return executeScript(host,null,null,null,null,scriptname,parms);
	}
	
    public String executeScript(String sHost, /* default "localhost"   */
                                String sslversion,
                                String keyring,
                                String pwd,
                                String ciphersuites,
                                String scriptname,
                                String[] parms)
    {
	    VSEScriptClient client = null;
	    InetAddress inetAddress = null;
		
	    if (sHost == null) sHost = "localhost";
	    if (sHost.equals("")) sHost = "localhost";
		int nPort = VSEScriptClient.defaultPort;

		// check for optional port given with host? host:port 
		int pos = sHost.indexOf(':');
		if (pos > 0) {
			String sPort = sHost.substring(pos+1);
			sHost = sHost.substring(0,pos);
			try {
				nPort = Integer.parseInt(sPort);
			}
			catch (NumberFormatException nfe) {
				return nfe.toString();
			}
		}

		// CHECKME: do we need to support all properties here (incl proxy server and socket factory names)? 
		
	    try {
	      inetAddress = InetAddress.getByName(sHost);
	    }
	    catch (UnknownHostException e) {
	      return "Excption: " + e;
	    }
	    client = new VSEScriptClient(inetAddress,nPort,sslversion,keyring,pwd,ciphersuites);
	    try {
	      String result = client.executeScript(scriptname, parms);
	      return result;
	    }
	    catch (ScriptErrorException s) { 
	      return s.toString();
	    }
	    catch (IOException ioe) {
	      return ioe.toString();
	    }
	    catch (GeneralSecurityException ge) {
	      return ge.toString();
	    }
	  }
}
