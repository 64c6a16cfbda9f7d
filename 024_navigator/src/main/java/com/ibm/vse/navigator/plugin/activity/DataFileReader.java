/*
 * Reads a spreadsheet-format data file line by line on its own thread and turns each line into a
 * data block with the target panel's buildDataBlock. Each non-null block goes to the Swing event
 * thread through DataAddedInvoker, with a pause of the configured animation interval between
 * blocks. The panel's concrete type picks the title, the parser and the end-of-file handling. At
 * end of file the matching ready flag on the main panel is set, and once all five flags are set
 * the start/stop button reads "Start" again. Another thread can call stopThread to end the loop
 * before the next line.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.VSENavigator;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DataFileReader extends Thread {

	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	String strFile;
	JPanel panel;
	DisplayActivityPanel mainPanel;
	/**
	 * Read and written only through the synchronized methods below, so a stop request from another
	 * thread is seen by the reading loop.
	 */
	protected boolean stopIt;
	
	
	public DataFileReader(DisplayActivityPanel _mainPanel, JPanel _panel, String _strFile) {
		super();
		strFile = _strFile;
		panel = _panel;
		mainPanel = _mainPanel;
		stopIt = false;
	}

	protected synchronized boolean isStopped() {
		return stopIt;
	}

	public synchronized void stopThread() {
		stopIt = true;
	}

	public void run() {
		String value = VSENavigator.getCfg().getValue(
							"DISPLAYACTIVITY", "DA_ANIMATIONINTERVAL");
		// Milliseconds passed to sleep. A value that is not a decimal integer throws
		// NumberFormatException here, outside the try below, so the thread ends without the logged
		// diagnostics.
		int interval = (new Integer(value)).intValue();

		// Only the main activity panel resets its start time and interval count.
		if ((panel instanceof DisplayActivityPanel)) {
			// start time
			mainPanel.lastTimestamp = new Timestamp();
			mainPanel.count = 0;
		}

		if ((panel instanceof DisplayActivityPanel)) {
			// set the title
			mainPanel.updateTitlebar("Display System Activity - Input File = " + strFile);

		} else if ((panel instanceof StaticPartPanel)) {
			// set the title
			((StaticPartPanel)panel).updateTitlebar("Display Static Partition Data - Input File = " + strFile);

		} else if ((panel instanceof DynamicPartPanel)) {
			// set the title
			((DynamicPartPanel)panel).updateTitlebar("Display Dynamic Partition Data - Input File = " + strFile);

		} else if ((panel instanceof ChannelDevicePanel)) {
			// set the title
			((ChannelDevicePanel)panel).updateTitlebar("Display Channel And Device Data - Input File = " + strFile);

		} else if ((panel instanceof TurboDispPanel)) {
			// set the title
			((TurboDispPanel)panel).updateTitlebar("Turbo Dispatcher Status - Input File = " + strFile);

		} else {
			// A panel of any other type gets no title and no file is read.
			return;
		}

		// the line currently read
		String zeile = new String("");
		BufferedReader is = null;
	
		// open the input file
		try {
			is = new BufferedReader(new FileReader(strFile));
			// read data
			while (!isStopped() && is.ready()) {
				// The loop ends on a stop request, when ready() reports no more input, or when
				// readLine returns null at end of file.
				zeile = is.readLine();
				if (zeile == null) {
					break;
				}

				VSEResource data;

				if ((panel instanceof DisplayActivityPanel)) {
					data = ((DisplayActivityPanel)panel).buildDataBlock(zeile);

				} else if ((panel instanceof StaticPartPanel)) {
					data = ((StaticPartPanel)panel).buildDataBlock(zeile);

				} else if ((panel instanceof DynamicPartPanel)) {
					data = ((DynamicPartPanel)panel).buildDataBlock(zeile);

				} else if ((panel instanceof ChannelDevicePanel)) {
					data = ((ChannelDevicePanel)panel).buildDataBlock(zeile);

				} else if ((panel instanceof TurboDispPanel)) {
					data = ((TurboDispPanel)panel).buildDataBlock(zeile);
				} else {
					return;
				}
				
				// A line the panel cannot turn into a block is skipped without sleeping.
				if (data == null) {
					continue;
				}
				
				// listAdded runs later on the event thread; DataAddedInvoker dispatches on the
				// block's type.
				SwingUtilities.invokeLater(new DataAddedInvoker(mainPanel, panel, data));
			
				// update the panel and sleep for the interval-time
				panel.getParent().invalidate();
				panel.getParent().validate();
				panel.getParent().repaint();
				try {
					// Interrupts are swallowed here, so only stopThread ends the loop early.
					sleep(interval);
				} catch (Exception e) {
					;
				} 
			}
			// Reached both at end of file and after a stop request, so either way the panel is
			// marked ready and its status text shows the count read.
			if ((panel instanceof DisplayActivityPanel)) {
				mainPanel.da_ready = true;
				// display count-state
				mainPanel.setStatustext("End-of-file reached. "+mainPanel.count+" intervals read from file.");
				mainPanel.readingStarted = false;
				mainPanel.measuringStarted = false;

			} else if ((panel instanceof StaticPartPanel)) {
				 mainPanel.sp_ready= true;
				 ( (StaticPartPanel)panel).setStatustext("End-of-file reached. "+(( (StaticPartPanel)panel).count)+" intervals read from file.");
				 ( (StaticPartPanel)panel).noData();

			} else if ((panel instanceof DynamicPartPanel)) {
				mainPanel.dc_ready = true;
				( (DynamicPartPanel)panel).setStatustext("End-of-file reached. "+(( (DynamicPartPanel)panel).count)+" intervals read from file.");
				( (DynamicPartPanel)panel).noData();

			} else if ((panel instanceof ChannelDevicePanel)) {
				mainPanel.cd_ready = true;
				( (ChannelDevicePanel)panel).setStatustext("End-of-file reached. "+(( (ChannelDevicePanel)panel).count)+" intervals read from file.");
				( (ChannelDevicePanel)panel).noData();

			} else if ((panel instanceof TurboDispPanel)) {
				mainPanel.td_ready = true;
				( (TurboDispPanel)panel).setStatustext("End-of-file reached. "+(( (TurboDispPanel)panel).count)+" intervals read from file.");
				( (TurboDispPanel)panel).noData();

			} else {
				return;		
			}	

			//reset the STARTSTOP-BUTTON
			if (mainPanel.da_ready && mainPanel.sp_ready && mainPanel.dc_ready && 
							mainPanel.cd_ready && mainPanel.td_ready) {
				// Runs only once every reader has set its ready flag.
				mainPanel.startStopButton.setText("Start");		
				mainPanel.startStopButton.repaint();
			}
			return;


		} catch (Exception ex) {
			// Any I/O or parsing error ends the thread after printing the exception, the last line
			// read and a stack trace. The ready flag is not set on this path.
			System.out.println("-----------------------------------------");
			System.out.println("Exception in class DataFileReader");
			System.out.println("Exception = "+ex);
			System.out.println("Function  = run()");
			System.out.println("Line      = "+zeile);
			ex.printStackTrace();
			System.out.println("-----------------------------------------");
			return;
		}
	}
}
