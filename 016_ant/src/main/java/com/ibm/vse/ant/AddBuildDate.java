/*
 * Rewrites a text file in place so that the empty gap after a "Build date:" marker holds the
 * configured date. execute checks that both attributes are set and then hands the file to
 * insertDate. insertDate copies the file line by line into a temporary file in the same directory,
 * editing matching lines along the way. It then deletes the original and renames the copy into its
 * place. Errors after validation are printed rather than thrown, so they do not fail the build.
 */
package com.ibm.vse.ant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AddBuildDate extends Task {

	private String	date		= null;
	private String	file		= null;
	private String	sep			= System.getProperty("file.separator");

	public void setDate(String date) {
		this.date = date;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void execute() throws BuildException {

		if (date == null) {
			throw new BuildException("No date specified");
		}
		if (file == null) {
			throw new BuildException("No file specified");
		}

		System.out.println("date = " + date);
		// Only the part from the last separator onward is shown; Math.max turns the -1 that
		// lastIndexOf returns when there is no separator into 0, so the whole name is printed.
		System.out.println("file = ..." + file.substring(Math.max(0, file.lastIndexOf(sep))));

		try {

			File f = new File(file);
			if (f.isFile()) {
				insertDate(f);
			} else {
				System.out.println("Cannot create java.io.File from input file.");
			}

		} catch (Exception e) {
			System.out.println("" + e.getMessage());
			e.printStackTrace();
		}

	}

	private void insertDate(File in) {

		String inFile = in.getAbsolutePath();
		String path = inFile.substring(0, inFile.lastIndexOf(sep));
		// The copy is written beside the input so that the later rename puts it back under the
		// original name in the same directory.
		File out = new File(path + sep + "AddBuildDate.temp");
		boolean inserted = false;

		String line = "";
		BufferedReader br = null;
		PrintWriter pw = null;

		try {
			br = new BufferedReader(new FileReader(in));
			pw = new PrintWriter(new BufferedWriter(new FileWriter(out)));

			while (br.ready()) {
				line = br.readLine();
				if (line != null) {
					if (line.indexOf("Build date:") >= 0) {
						int colon = line.indexOf(":");
						int comma = line.indexOf(",");
						// Only the first colon and first comma of the line are used, and the line
						// is edited only while the comma sits at most three characters after the
						// colon. For example, "Build date:  ," (colon 10, comma 13) becomes "Build
						// date: D ,", because substring(comma - 1) keeps the blank before the
						// comma. A line that already holds a date has its comma further away, so
						// it is left unchanged.
						if (comma > colon && (comma - colon) <= 3) {
							line = line.substring(0, (colon + 1)) + " " + date + line.substring(comma - 1);
							System.out.println("Build date inserted.");
							inserted = true;
						} else {
							System.out.println("Build date already inserted: " + line.substring(colon));
						}
					}
					pw.println(line);
				}
			}
			br.close();
			pw.close();

			System.gc();
			boolean deleted = in.delete();
			System.gc();
			// Because of short-circuiting, renameTo runs only if the delete succeeded; on either
			// failure the temporary file is left on disk.
			if (!deleted || !out.renameTo(new File(inFile))) {
				System.out.println("Build date not written, cannot replace " + inFile + " with "
						+ out.getAbsolutePath());
			}

			if (!inserted) {
				System.out.println("Build date not inserted, eyecatcher not found.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pw != null) {
				pw.close();
			}
		}

	}

}
