package com.ibm.vse.shopz.applet;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Example that plays the browser for the applet: it puts ServiceBitmapGuiApplet into a frame and
 * calls init() and start() as a browser does; closing the frame calls stop() and destroy() and ends
 * the program.
 */
public class ServiceBitmapGuiAppletExample {

	public static void main(String[] args) {
		final ServiceBitmapGuiApplet applet = new ServiceBitmapGuiApplet();
		final Frame frame = new Frame(applet.getAppletInfo());
		frame.add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
