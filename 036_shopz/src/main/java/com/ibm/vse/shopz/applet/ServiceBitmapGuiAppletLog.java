/*
 * Runs a service bitmap generation in a modal dialog and shows its printed output live. run()
 * builds the layout and calls runGenerate, which opens the log file, wraps it in a
 * LogOutputStream, disables Close, sets running and starts a WorkerThread. The worker builds a
 * ServiceBitmapGenerator from the profile data and writes the output file. Everything it prints
 * passes through LogOutputStream, which splits the bytes into lines and sends each line to the
 * text area and the log file. The shared running flag keeps the dialog open until that stream is
 * closed, which also re-enables Close.
 */
package com.ibm.vse.shopz.applet;

import com.ibm.vse.shopz.ServiceBitmapGenerator;
import com.ibm.vse.shopz.ServiceBitmapProfileDataMember;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import netscape.security.PrivilegeManager;

public class ServiceBitmapGuiAppletLog 
	extends 	Dialog 
	implements 	ActionListener 
{
	public	final	static String	copyright_notice = "Licensed Materials - Property of IBM"+
																		" 5686-066 "+
																		"(C) Copyright IBM Corp. 2004    "+
																		"All Rights Reserved. US Government Users Restricted Rights - "+
																		"Use, duplication or disclosure restricted by GSA ADP Schedule "+
																		"Contract with IBM Corp.";	
	//	Member data
	protected Button					closeButton					=	null;	
	protected TextArea				tfLog								=	null;
	/**
	 * Volatile because the worker thread writes it while the event thread reads it in
	 * actionPerformed and windowClosing.
	 */
	protected volatile boolean		running							=	false;
	protected ServiceBitmapProfileDataMember 	data			= null;
	private 	String					outFileName				=	null;
	private 	String					logFileName				=	null;
	

	public ServiceBitmapGuiAppletLog(	
													Frame parent,
													ServiceBitmapProfileDataMember data,
													String outFilename,
													String logFileName
												)
	{
		// The true argument makes the dialog modal.
		super(parent,true);
		this.data 						= 		data;
		this.outFileName			=			outFilename;
		this.logFileName			=			logFileName;
		addWindowListener		(new LogWndListener());    	
	}

	/**
	 *
	 * @param event <CODE>ActionEvent</CODE>
	 */
	public void actionPerformed	(	ActionEvent event	)
	{
		// Close clicks are ignored while a generation is running, because the button may still get
		// an event before setEnabled(false) takes effect.
		if ((event.getSource() == closeButton) && (!running)) 
        dispose();
	} 
	
	protected void run()
	{
		setTitle("ShopzSeries VSE Installed Software Report Generator");
		setLayout(new BorderLayout());
		//	Create Button Panel
    Panel buttons = new Panel();
	  buttons.setLayout(new FlowLayout());
	    
  	closeButton	=	new Button("Close");
    closeButton.addActionListener(this);
    buttons.add(closeButton);
    //	'Message log:'
    Panel pLog										=	new Panel(new BorderLayout());
  	tfLog		 									= new TextArea("",15,80,TextArea.SCROLLBARS_VERTICAL_ONLY);
  	tfLog.setEditable(false);
  	tfLog.setFont(new Font("Courier",Font.PLAIN,12));

   	pLog.add(buttons,BorderLayout.SOUTH);
  	pLog.add(tfLog,BorderLayout.CENTER);

   	Panel lLog     		= new Panel();
  	lLog.setLayout(new BorderLayout());
  	Label label				= new Label("Message log (see '"+logFileName+"'):");
	  lLog.add(label,BorderLayout.NORTH);
   	// adding log label panel to north
  	add(lLog,BorderLayout.NORTH);
  	// add log and button panel to south
	  add(pLog,BorderLayout.SOUTH);
		// The layout is packed before any text arrives, so the size comes from the 15 by 80 text
		// area and not from its contents.
		pack();
    tfLog.setText("");
    // The worker is started before setVisible, because setVisible(true) on a modal dialog blocks
    // until the dialog is hidden. Log lines therefore appear while the dialog is shown.
    runGenerate();
    setResizable(false);
    setVisible(true);
	}

	protected void runGenerate()
	{
		try	{
	  	// Autoflush is on, so each println reaches the file at once. If the file cannot be opened,
	  	// the catch below runs before running is set, so Close still works.
	  	PrintWriter logFile 	=		new PrintWriter(new FileWriter(logFileName),true);
			// With autoflush, each println pushes its bytes, including the line separator, into
			// LogOutputStream. This way a line shows up as soon as it is printed.
			PrintWriter logOut 		= 		new PrintWriter(new LogOutputStream(this,logFile),true);
	  	// Close is disabled and the flag set before the thread starts, so the user cannot dismiss
	  	// the dialog before the worker begins.
	  	closeButton.setEnabled(false);
	  	running		=		true;
			new WorkerThread(this,logOut).start();    
		}
		catch (Throwable t)     {
	    t.printStackTrace();
		}
	}
	
	 class LogWndListener implements WindowListener
	{
		public void windowClosed(WindowEvent ev) 															{}
		/**
		 *
		 * @param ev <CODE>WindowEvent</CODE>
		 */
		public void windowClosing(WindowEvent ev)
		{ 
  		// The window's close control is also ignored while running, in the same way as the Close
  		// button.
  		if (!running) ev.getWindow().dispose(); 
		}
		public void windowDeactivated(WindowEvent ev) 												{}
		public void windowDeiconified(WindowEvent ev)													{}
		public void windowIconified(WindowEvent ev)  													{}
		public void windowOpened(WindowEvent ev)			  												{}

    public void  windowActivated(WindowEvent ev) {
    }

  	}
	
	static class WorkerThread extends Thread
	{
		PrintWriter  													logOut;
		private final			ServiceBitmapGuiAppletLog applet;
		
		/**
		 * Constructor
		 * @param applet	<CODE>ServiceBitmapGuiAppletLog</CODE>
		 * @param logOut	<CODE>PrintWriter</CODE>
		 */
		WorkerThread(	ServiceBitmapGuiAppletLog applet,	PrintWriter logOut	)
		{
    	this.applet	  									= 			applet;
    	this.logOut  										= 			logOut;
		}
		
		public void run()
		{
	    try {
        String vendor	=	System.getProperty("browser.vendor");
        // Privileges are requested only when the browser.vendor property starts with "Netscape".
        // Under other vendors, no privileges are requested.
        if ((vendor != null) && (vendor.startsWith("Netscape"))) {
          netscape.security.PrivilegeManager.enablePrivilege("UniversalPropertyRead");
          netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
          netscape.security.PrivilegeManager.enablePrivilege("UniversalFileAccess"); 
        }
				ServiceBitmapGenerator generator	=	new ServiceBitmapGenerator( applet.data.getHost(), 
																																		applet.data.getUser(),
																																		applet.data.getPassword(),
																																		applet.data.getProfileName(),
																																		new Integer(applet.data.getCountry()).toString(),
																																		applet.data.getCustomerNo(),
																																		null,
																																		null,
																																		logOut);
				generator.generateServiceBitmap(applet.outFileName);
				logOut.println("------------------------");
				logOut.println("Finished successfully.");
			}
			catch (Throwable t)   {
				logOut.println("\n------------------------\nAn error occured:\n");
       	logOut.println(t.getMessage());
        applet.closeButton.setEnabled(true);
        applet.running=false;
      }   
      // Closing logOut closes the LogOutputStream, whose close() re-enables Close and clears
      // running. The success path depends on this call.
      logOut.close();			
		}
	}
	
	
	static class LogOutputStream extends FilterOutputStream
	{
	  StringBuffer  line;
	  /**
	   * Holds the raw bytes of the current line until a newline arrives.
	   */
	  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	  PrintWriter   log;
		private final ServiceBitmapGuiAppletLog applet;
	    
  	public LogOutputStream(	
  													ServiceBitmapGuiAppletLog applet,
  													PrintWriter logFile
  												)
  	{
    	// System.out is only the wrapped target. Every write method is overridden, so no bytes are
    	// written to it.
    	super(System.out);
			this.applet	  				=			applet;
    	this.line       		=			null;
    	this.log            =     null;
    	this.log            =     logFile;
    	this.line        		=			new StringBuffer();
  	}

		/**
		 * Collects characters into a line; on newline the line goes to the text area and the log file.
		 * @param c	<CODE>int</CODE>
		 * @throws IOException
		 */
		public synchronized void write(int c) throws IOException
		{
		 	// Carriage returns are dropped, so "ok\r\n" gives a single line "ok".
		 	if (c == '\r')	return;

			if (c == '\n') {
      	line.append(bytes.toString());
      	bytes.reset();
      	// The whole text is read back and set again to append one line. The caret is then moved
      	// past the end so that the view scrolls to the newest line.
      	applet.tfLog.setText(applet.tfLog.getText()+line.toString()+"\n");
      	applet.tfLog.setCaretPosition(applet.tfLog.getText().length()+10);
       	log.println(line);
        line=new StringBuffer();
	  	}
			else bytes.write(c);
		}
		
		public synchronized void write(byte data[], int off, int len) throws IOException
	  {
			// The bytes of a line are decoded with the default charset when the line ends.
			for(int i=off; i<off+len; i++) write(data[i]);
	  }
	  
	  public void write(byte data[]) throws IOException {
      write(data, 0, data.length);    
		}
	    
	  /**
	   * Called on the worker thread when logOut is closed. It does not close the wrapped
	   * System.out, but it does close the log file.
	   */
	  public void close() throws IOException {
      applet.closeButton.setEnabled(true);
	    applet.running=false;   
      log.close();
	  }     
	}
	


}
