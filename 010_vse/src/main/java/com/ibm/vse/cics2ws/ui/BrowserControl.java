package com.ibm.vse.cics2ws.ui;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Shows a page in the system's web browser.
 */
public class BrowserControl {

	/**
	 * Opens the given URL in the system browser. A plain file path is taken as a local file.
	 * Where Java cannot reach the desktop's browser, <code>xdg-open</code> is tried.
	 *
	 * @param url a URL such as <code>file:///…/help/howTo.html</code>, or a file path
	 */
	public static void displayURL(String url) {
		URI uri;
		if (url.startsWith("file://") || url.indexOf("://") < 0) {
			String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
			uri = new File(path).toURI();
		} else {
			uri = URI.create(url);
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
				return;
			}
		} catch (Exception e) {
			System.out.println("Could not open the browser: " + e.getMessage());
		}
		try {
			new ProcessBuilder("xdg-open", uri.toString()).start();
		} catch (Exception e) {
			System.out.println("Could not open " + uri + ": " + e.getMessage());
		}
	}
}
