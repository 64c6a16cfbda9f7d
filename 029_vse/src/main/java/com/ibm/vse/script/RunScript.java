/*
 * Command-line entry point that reads the host, an optional port, optional SSL settings, the
 * script name and the script parameters from the arguments, then runs the script through
 * VSEScriptClient and echoes its output to standard output. The steps run in a fixed order: help
 * check, port split, host lookup, plain or SSL argument layout, then parameter copy. Results are
 * reported through System.exit: 0 for help or success, and 1 for an unknown host, too few SSL
 * arguments or a caught client exception.
 */
package com.ibm.vse.script;

import com.ibm.vse.script.client.VSEScriptClient;
import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;

// Class RunScript executes a script on a VSE system
public class RunScript {
  public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. " +
                                                "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                                "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static void main(String[] arg) {
    String hostName = "localhost";
    InetAddress host = null;
    int port = VSEScriptClient.defaultPort;
    String scriptName = "";
    String[] scriptParam = null;
    String sslVersion = null;
    String keyringFile = null;
    String keyringPwd = null;

    // Only the first argument is trimmed here, and it may still carry a port suffix.
    if (arg.length >= 1)
      hostName = arg[0].trim();

    // Fewer than two arguments also prints help, so every later step can rely on arg[1] existing.
    if ( hostName.equalsIgnoreCase("?") ||
         hostName.equalsIgnoreCase("-?") ||
         hostName.equalsIgnoreCase("/?") ||
         hostName.equalsIgnoreCase("help") ||
         hostName.equalsIgnoreCase("-help") ||
         hostName.equalsIgnoreCase("/help") ||
         arg.length < 2) 
    {
      System.out.println("Licensed Materials - Property of IBM");
      System.out.println("(C) Copyright IBM Corp. 1998, 2008. All Rights Reserved.\n");
      System.out.println("US Government Users Restricted Rights -");
      System.out.println("Use, duplication or disclosure restricted by");
      System.out.println("GSA ADP Schedule Contract with IBM Corp.\n");
      System.out.println("Syntax:     java RunScript [-? | <host[:port]> <script> [<parameters>]] \n" +
                         "            java RunScript [-? | <host[:port]> -ssl <sslversion> <keyringfile> <keyringpwd>\n" +
                         "                                                  <script> [<parameters>]] \n\n" + 
                         "Parameters: -? or -help: displays this message\n" +
                         "            <host[:port]>: the hostname or IP address of the VSE ScriptServer\n" +
                         "            -ssl:          enables SSL support\n" +
                         "            <sslversion>:  either SSL or TLS\n" +
                         "            <keyringfile>: file name of the keyring file (JKS)\n" +
                         "            <keyringpwd>:  password for keyring file\n" +
                         "            <script>:      the name of the script to execute\n" +
                         "            <parameters>:  one or more parameters to pass to the script"
                        );
      System.exit(0);
    }

    // get port, if it was specified
    int p  = hostName.indexOf(':');
    if (p > 0) {
      String s = hostName.substring(p+1);
      hostName = hostName.substring(0,p);
      port = Integer.parseInt(s);
    }

    // lookup host
    try {
      // The name is resolved before the SSL arguments are checked, so an unknown host exits with
      // status 1 even when those arguments are also incomplete.
      host = InetAddress.getByName(hostName);
    }
    catch (UnknownHostException uhex) {
      System.out.println("Error: Unknown host " + hostName);
      System.exit(1);
    }

    // Index of the first script parameter: 2 for "host script p1 ..." and 6 for "host -ssl ver
    // keyring pwd script p1 ...".
    int startParamPos = 2;
    // evaluate SSL parameters
    if( arg.length >= 2 ) {
      if (arg[1].equalsIgnoreCase("-ssl")) {
        // -ssl must be followed by the version, keyring file, password and script name, so at
        // least six arguments are needed. These four values are used as given, without trimming.
        if( arg.length < 6 ) {
          System.out.println("Error: Invalid number of arguments.");
          System.exit(1);
        }
        sslVersion = arg[2];
        keyringFile = arg[3];
        keyringPwd = arg[4];
        scriptName = arg[5];
        startParamPos = 6;
      }
      else {
        scriptName = arg[1].trim();
        startParamPos = 2;
      }
    }

    // scriptParam stays null when no parameters follow, and the client then sends only the script
    // name and the blank terminator line. For example, seven arguments with -ssl give a
    // one-element array holding arg[6].
    if( arg.length > startParamPos ) {
      scriptParam = new String[arg.length - startParamPos];
      for (int i=startParamPos; i<arg.length; ++i) {
        scriptParam[i-startParamPos] = arg[i];
      }
    }
    // create the ScriptClient and execute the script
    try {
      // The cipher suite argument is null, so the socket keeps its default enabled suites. Output
      // goes to a PrintWriter that flushes on each println to standard output.
      VSEScriptClient sc = new  VSEScriptClient(host, port, sslVersion, keyringFile, keyringPwd, null);
      sc.executeScript(scriptName, scriptParam, new PrintWriter(System.out, true));
    }
    catch (IOException ioex) {
      ioex.printStackTrace();
      System.exit(1);
    } catch (ScriptErrorException e) {
      e.printStackTrace();
      System.exit(1);
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }  
}
