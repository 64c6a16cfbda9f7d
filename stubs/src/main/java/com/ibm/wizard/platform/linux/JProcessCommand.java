package com.ibm.wizard.platform.linux;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the installer toolkit's Linux command runner (the toolkit cannot be had here):
 * runs a command and reports its return code and output (standard and error output together)
 * to the listener.
 */
public class JProcessCommand {

	/**
	 * @param listener gets the return code and output
	 * @param args the command and its arguments
	 * @param workingDir the working directory, or null for the current one
	 * @param waitFor true: returns when the command has ended; false: reports in the background
	 */
	public JProcessCommand(final CommandLineListener listener, final String[] args, final File workingDir, boolean waitFor) {
		Runnable run = new Runnable() {
			public void run() {
				try {
					Process process = new ProcessBuilder(args).directory(workingDir).redirectErrorStream(true).start();
					process.getOutputStream().close();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = process.getInputStream();
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					listener.commandEnded(process.waitFor(), out.toString());
				} catch (IOException e) {
					listener.commandEnded(-1, e.getMessage());
				} catch (InterruptedException e) {
					listener.commandEnded(-1, e.getMessage());
				}
			}
		};
		if (waitFor) {
			run.run();
		} else {
			new Thread(run).start();
		}
	}
}
