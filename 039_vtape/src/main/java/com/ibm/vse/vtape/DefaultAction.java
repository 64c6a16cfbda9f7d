/*
 * Runs external commands defined in a script text around a tape's open and close. beforeOpen takes
 * the command between "open:" and "close:", and afterClose takes the command after "close:". Each
 * command is split on whitespace and followed by the filename, the option tokens, the host and the
 * client IP address, then started as a process. Two reader threads echo its output and error
 * streams, and a nonzero exit code becomes an IOException.
 */
package com.ibm.vse.vtape;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DefaultAction implements VirtualTapeAction {
	
	public String beforeOpen(String filename, String host, InetAddress clientAddress, String options, String script) throws IOException {
		int iopen=script.indexOf("open:");
		if (iopen<0)
		    throw new IOException("Cound not find 'open:'");
	    // The search for "close:" starts just past the five characters of "open:". For example,
	    // "open: cp close: rm" yields "cp".
	    int iclose=script.indexOf("close:", iopen+5);
	    if (iclose<0)
	        throw new IOException("Cound not find 'close:'");
	    String filter=script.substring(iopen+5,iclose).trim();
	    if (filter.equals(""))
		    throw new IOException("No command specified");
	    execute(commandLine(filter, filename, options, host, clientAddress));
	    return null;
	}

	public void afterClose(String filename, String host, InetAddress clientAddress, String options, String script) throws IOException {
	    int iclose=script.indexOf("close:");
	    if (iclose<0)
	        throw new IOException("Cound not find 'close:'");
	    // The close command runs from just after "close:" to the end of the script.
	    String filter=script.substring(iclose+6).trim();
	    if (filter.equals(""))
		    throw new IOException("No command specified");
	    execute(commandLine(filter, filename, options, host, clientAddress));
	}

    private static String[] commandLine(String filter, String filename, String options, String host, InetAddress clientAddress){
	    List<String> args=new ArrayList<String>();
	    addTokens(args, filter);
	    args.add(String.valueOf(filename));
	    addTokens(args, String.valueOf(options));
	    args.add(String.valueOf(host));
	    args.add(clientAddress.getHostAddress());
	    return args.toArray(new String[args.size()]);
    }

    private static void addTokens(List<String> args, String text){
	    StringTokenizer st=new StringTokenizer(text);
	    while (st.hasMoreTokens()){
		    args.add(st.nextToken());
	    }
    }

    /**
     * The command is split on whitespace only, so quotes do not group words.
     */
    protected void execute(String cmd) throws IOException{
	    List<String> args=new ArrayList<String>();
	    addTokens(args, cmd);
	    execute(args.toArray(new String[args.size()]));
    }

    private void execute(String[] cmdArray) throws IOException{
	    StringBuilder sb=new StringBuilder();
	    for (int i=0;i<cmdArray.length;i++){
		    if (i>0)
			    sb.append(' ');
		    sb.append(cmdArray[i]);
	    }
	    String cmd=sb.toString();
	    try {
		    System.out.println("Executing "+cmd);
		    Process p = Runtime.getRuntime().exec(cmdArray);
		    // Closing stdin lets the child see end of input at once.
		    p.getOutputStream().close();
		    OutputThread t1=new OutputThread(p.getInputStream());
		    t1.start();
		    OutputThread t2=new OutputThread(p.getErrorStream());
		    t2.start();
		    p.waitFor();
		    // Waiting for both readers ensures all output is printed before the finish message.
		    while (t1.isAlive() || t2.isAlive()){
		    	Thread.sleep(100);
		    }
		    System.out.println("Finished executing "+cmd);
		    if (p.exitValue()!=0)
		        throw new IOException("Command exited with rc="+p.exitValue()+": "+cmd);
	    }catch(Throwable e){
	    	System.out.println ("exception="+e);
	    	// Any Throwable, including an interrupted wait, reaches the caller as an IOException.
	    	throw e instanceof IOException ? (IOException)e : new IOException(e);
	    }
    }
    
    /**
     * Drains one stream line by line to standard output until end of stream, then closes it, so
     * the child does not stall on a full pipe.
     */
    class OutputThread extends Thread{
    LineNumberReader reader;
        public OutputThread(InputStream in){
            reader=new LineNumberReader(new InputStreamReader(in));
        }
        public void run(){
            try {
                String line;
                while ((line=reader.readLine())!=null){
                	System.out.println(line);
                }
            }catch(Throwable e){
            }finally{
                try {
                    reader.close();
                }catch(IOException e){
                }
            }
        }
    }
}
