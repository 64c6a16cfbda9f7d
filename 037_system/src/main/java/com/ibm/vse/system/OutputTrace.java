/*
 * Writes a health trace to a new text file in the working directory, named vsehealth_ plus a
 * day.month.year_hour-minute-second stamp. Callers gather key/value pairs with setProperty and
 * write them with appendProperties, add blocks of console output with appendConsout, and finish
 * with close. Each append writes a titled section and then flushes.
 */
package com.ibm.vse.system;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OutputTrace {

	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private PrintWriter out;
	private Properties props;

	public OutputTrace() {

		// If the file cannot be opened, the exception is only printed and out stays null.
		// The append methods and close check out.
		try {

			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy_HH-mm-ss");
			String dateTimeStamp = sdf.format(d);

			File aFile = new File("vsehealth_" + dateTimeStamp + ".txt");
			// A trace started in the same second gets a numeric suffix instead of truncating it.
			for (int n = 1; aFile.exists(); n++) {
				aFile = new File("vsehealth_" + dateTimeStamp + "_" + n + ".txt");
			}

			props = new Properties();
			out = new PrintWriter(new BufferedWriter(new FileWriter(aFile)));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setProperty(String key, String value) {

		props.setProperty(key, value);

	}

	public void appendProperties() {

		try {

			if (out != null) {

				out.println();
				out.println("---- General Options and VSE System Properties --------------");
				out.println();

				// Properties enumerates by hash, so keys come out in no set order and not in the
				// order they were added.
				Enumeration e = props.propertyNames();
				while (e.hasMoreElements()) {

					String key = (String) e.nextElement();
					String value = props.getProperty(key);

					out.println(key + " = " + value);

				}

				out.flush();

			} else {

				System.out.println("Cannot write trace, because output writer is null.");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void appendConsout(Vector thisVector, String header) {

		try {

			if (out != null) {

				out.println();
				// A null header throws here; the catch below prints the stack trace after only the
				// first blank line was written.
				out.println("---- " + header.toUpperCase() + " ----------------------------------------");
				out.println();

				for (int i = 0; i < thisVector.size(); i++) {

					String s = (String) thisVector.elementAt(i);
					// Embedded newlines are removed so each vector element becomes exactly one
					// trace line.
					String trimmed = s.replaceAll("\n", "");

					out.println(trimmed);

				}

				// Flushing after each section puts the text in the file even if close is never
				// called.
				out.flush();

			} else {

				System.out.println("Cannot write trace, because output writer is null.");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void close() {

		if (out != null) {
			out.close();
		}

	}

	/**
	 * Pads to two digits: 7 becomes "07", while 42 stays "42".
	 */
	private String getMinute(int minute) {

		if (minute < 10) {

			return "0" + minute;

		} else {

			return minute + "";

		}

	}

	private String getSecond(int second) {

		if (second < 10) {

			return "0" + second;

		} else {

			return second + "";

		}

	}

}
