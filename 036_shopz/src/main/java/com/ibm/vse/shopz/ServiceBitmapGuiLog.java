/*
 * Runs the report generation on a background thread while a modal dialog shows its output.
 * runGenerate opens the log file, wraps it in a LogOutputStream inside an autoflushing
 * PrintWriter, disables Close, sets running and starts WorkerThread. WorkerThread builds a
 * ServiceBitmapGenerator from the profile data and password and writes all messages through that
 * writer. Each finished line is posted to the event thread for the text area and copied to the log
 * file, and closing the stream clears running and re-enables Close. run() must create closeButton
 * before runGenerate uses it, and the dialog only closes while running is false.
 */
package com.ibm.vse.shopz;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that runs the report generation and shows its message log.
 */
public class ServiceBitmapGuiLog extends JDialog implements ActionListener {
	
	public static final String copyright_notice="Licensed Materials - Property of IBM "+ //$NON-NLS-1$
												"5686-066 (C) Copyright IBM Corp. 2004 "+ //$NON-NLS-1$
												"   All Rights Reserved. " //$NON-NLS-1$
												+ "US Government Users Restricted "+ //$NON-NLS-1$
												"Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
												"restricted by GSA ADP Schedule Contract "+ //$NON-NLS-1$
												"with IBM Corp."; //$NON-NLS-1$

	protected JButton closeButton = null;
	protected JTextArea tfLog = null;
	/**
	 * Volatile because the worker thread clears it while the event thread reads it in
	 * actionPerformed and windowClosing.
	 */
	protected volatile boolean running = false;
	protected JFrame parent = null;

	/**
	 * Splits written bytes into lines, appends each line to the dialog's
	 * text area and writes it to the log file.
	 */
	static class LogOutputStream extends FilterOutputStream {
		StringBuffer line = null;
		/**
		 * Raw bytes wait here until a newline, so a multi-byte character split across writes is
		 * still decoded whole.
		 */
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintWriter log = null;
		public LogOutputStream(ServiceBitmapGuiLog gui, PrintWriter out) {
			super(System.out);
			owner = gui;
			line = null;
			log = out;
			line = new StringBuffer();
		}
		/**
		 * A '\r' is dropped, so CRLF and LF input both end a line exactly once. Other bytes are
		 * collected and decoded with the default charset when the line ends.
		 */
		public synchronized void write(int b) throws IOException {
			if(b == '\r') {
				return;
			}
			if(b == '\n') {
				line.append(bytes.toString());
				bytes.reset();
				// This runs on the worker thread, so the text area update is queued to the event
				// thread with a snapshot of the line.
				SwingUtilities.invokeLater(owner.new SwingWorker(line.toString()));
				log.println(line);
				line = new StringBuffer();
			}
			else {
				bytes.write(b);
			}
		}
		/**
		 * Every byte goes through write(int). The reentrant lock is held for the whole array, so
		 * another writer cannot interleave bytes into it.
		 */
		public synchronized void write(byte[] bytes, int off, int len) throws IOException {
			for(int i = off; i < off + len; i++) {
				write(bytes[i]);
			}
		}
		public void write(byte[] b) throws IOException {
			write(b, 0, b.length);
		}
		/**
		 * WorkerThread.run ends with logOut.close() on both success and failure, and
		 * PrintWriter.close reaches this method, so Close is re-enabled once the worker finishes.
		 */
		public void close() throws IOException {
			owner.running = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					owner.closeButton.setEnabled(true);
				}
			});
			log.close();
		}
		private final ServiceBitmapGuiLog owner;
	}

	static class WorkerThread extends Thread {
		PrintWriter logOut;
		WorkerThread(ServiceBitmapGuiLog gui, PrintWriter logOut) {
			owner = gui;
			this.logOut = logOut;
		}
		public void run() {
			try {
				// The password comes from the dialog's constructor, not from the profile, and the
				// int country is passed as its decimal string, e.g. 49 becomes "49".
				ServiceBitmapGenerator gen = new ServiceBitmapGenerator(owner.data.getHost(), 
									owner.data.getUser(), owner.password, owner.data.getProfileName(), 
									new Integer(owner.data.getCountry()).toString(), owner.data.getCustomerNo(),
									owner.data.getExcludeCLC(), owner.data.getIncludeCLC(), logOut);

				gen.generateServiceBitmap(owner.outFileName); //and write out bitmap to file
				logOut.println("------------------------"); //$NON-NLS-1$
				logOut.println("Finished successfully."); //$NON-NLS-1$
			}
			catch (Throwable e) {
				logOut.println("\n------------------------\nAn error occured:\n"); //$NON-NLS-1$
				logOut.println(e.getMessage());
				// Clearing the flag here only matters until close() below, which clears it again.
				owner.running = false;
			}
			logOut.close();
		}
		private final ServiceBitmapGuiLog owner;
	}

	private String password = null; 
	protected ServiceBitmapProfileDataMember data = null;
	private String outFileName = null;
	private String logFileName = null;

	public ServiceBitmapGuiLog(JFrame parent, ServiceBitmapProfileDataMember data, String password, String outFile, String logFile) {
		super(parent, true);
		this.data = data;
		outFileName = outFile;
		// Made absolute so the label in run() shows the full location of the log.
		logFileName = (new File(logFile)).getAbsolutePath();
		this.parent = parent;
		this.password = password;
		addWindowListener(new LogWndListener());
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == closeButton && !running) {
			dispose();
		}
	}

	protected void run() {
		setTitle("ShopzSeries VSE Installed Software Report Generator");
		// The window's close button is routed to LogWndListener, which ignores it while a run is
		// in progress.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		getContentPane().setLayout(new BorderLayout());

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout());

		// button
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		bottomPanel.add(closeButton);

		JPanel pan = new JPanel(new BorderLayout());
		tfLog = new JTextArea("", 15, 80);
		JScrollPane scrollPane = new JScrollPane(tfLog);
		tfLog.setEditable(false);
		tfLog.setFont(new Font("Courier", Font.PLAIN, 12)); //$NON-NLS-1$
		tfLog.setLineWrap(true);
		pan.add(bottomPanel, BorderLayout.SOUTH);
		pan.add(scrollPane, BorderLayout.CENTER);
		JPanel pan1 = new JPanel();
		pan1.setLayout(new BorderLayout());
		pan1.add(new JLabel("Message log (see '"+logFileName+"'):"), BorderLayout.NORTH);
		getContentPane().add(pan1, BorderLayout.NORTH);
		
		getContentPane().add(pan, BorderLayout.SOUTH);

		pack();

		tfLog.setText("");   //$NON-NLS-1$

		// Started before setVisible, because setVisible on this modal dialog blocks until the
		// dialog is disposed.
		runGenerate();

		setResizable(false);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	protected void runGenerate() {
		try {
			// Autoflush makes each println reach the file at once. FileWriter replaces any
			// existing log.
			PrintWriter logWriter = new PrintWriter(new FileWriter(logFileName), true);
			PrintWriter out = new PrintWriter(new LogOutputStream(this, logWriter), true);
			
			closeButton.setEnabled(false);
			running = true;

			WorkerThread worker = new WorkerThread(this, out);
			// One step below the priority of the thread that starts it.
			worker.setPriority(worker.getPriority() - 1);
			worker.start();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	class LogWndListener implements WindowListener {
		public void windowClosed(WindowEvent e) {
		}
		public void windowClosing(WindowEvent e) {
			if (!running) {
				e.getWindow().dispose();
			}
		}
		public void windowDeactivated(WindowEvent e) {
		}
		public void windowDeiconified(WindowEvent e) {
		}
		public void windowIconified(WindowEvent e) {
		}
		public void windowOpened(WindowEvent e) {
		}
		public void windowActivated(WindowEvent e) {
		}
	}

	class SwingWorker implements Runnable {
		
		protected String line;

		public SwingWorker(String msg) { 
			line = msg;
		}
		public void run() {
			// The whole text is replaced with the old text plus the new line. Moving the caret to
			// the end scrolls the area to the newest line.
			tfLog.setText(tfLog.getText()+line+"\n");
			tfLog.setCaretPosition(tfLog.getText().length()); 
		}
	}

}
