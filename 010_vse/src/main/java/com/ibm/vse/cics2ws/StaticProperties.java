package com.ibm.vse.cics2ws;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class handles saving and loading the configuration of the GUI
 * from and to a configuration file.
 * 
 */
public class StaticProperties {
    public final static String copyright_notice = 
    	"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** filename of the config file */
	private final static String CONFIG_FILENAME = "cics2ws.cfg";

	/** properties object */
	private static Properties props;

	/** specifies wether some panels should paint the instruction text with a blue fading background */
	public static final String FADE_INSTRUCTIONTEXT_BACKGROUND = "gui.navigationPanel.fadeInstructionTextBackground";
	
	/** specifies wether the font of all panels shout be antialiased */
	public static final String ANTIALIASING_ENABLED = "gui.allPanels.enableAntiAliasing";
	
	/** width of main frame */
	public static final String MAINFRAME_WIDTH       = "gui.mainFrame.width";
	/** height of main frame */
	public static final String MAINFRAME_HEIGHT      = "gui.mainFrame.height";
	/** position (x) of main frame */
	public static final String MAINFRAME_POS_X       = "gui.mainFrame.pos.x";
	/** position (y) of main frame */
	public static final String MAINFRAME_POS_Y       = "gui.mainFrame.pos.y";
	/** sets whether the main frame should be maximized when starting the GUI */
	public static final String MAINFRAME_ISMAXIMIZED = "gui.mainFrame.isMaximized";
	
	/** contains the Java class name of the currently selected look and feel */
	public static final String MAINFRAME_LOOK_AND_FEEL = "gui.mainFrame.lookAndFeel";
	
	public static final String C2W_LAST_USED_URL = "gui.c2w.lastUsedURL";

	
	/**
	 * This method sets a specified property
	 *  
	 * @param key
	 * @param value
	 */
	public static void setProperty(String key, String value) {
		// props is null until load() runs, so every accessor requires load() first.
		props.setProperty(key, value);
	}
	
	/**
	 * This method sets a specified property
	 *  
	 * @param key
	 * @param value
	 */
	public static void setProperty(String key, boolean value) {
		props.setProperty(key, String.valueOf(value));
	}
	
	/**
	 * This method sets a specified property
	 *  
	 * @param key
	 * @param value
	 */
	public static void setProperty(String key, int value) {
		props.setProperty(key, String.valueOf(value));
	}
	
	/**
	 * Returns a specified property
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		// Keys not set or loaded fall back to getDefaults(). With no default either, the result is
		// null.
		return props.getProperty(key);
	}
	
	/**
	 * This method returns a specified property as a boolean
	 * @param key
	 * @return
	 */
	public static boolean getBooleanProperty(String key) {
		// Only "true", ignoring case, yields true. A missing key yields false.
		return Boolean.valueOf(getProperty(key)).booleanValue();
	}

	/**
	 * This method returns a specified property as an int (0 if it is not a number)
	 * @param key
	 * @return
	 */
	public static int getIntProperty(String key) {
		String s = getProperty(key);
		try {
			// A missing key passes null, which also throws NumberFormatException, so it returns 0
			// like non-numeric text.
			return Integer.valueOf(s).intValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * This method tests if the config file exists and returns the appropriate
	 * file name (either in the local working directory or in the users home
	 * directory)
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getConfigFileName(String fileName) {
		File f;

		f = new File(fileName);
		
		/* check if config file exists in the current directory */
		if (f.isFile() == true) {
			/* yes, we can use it */
		} else {
			/* no, try the home dir (e.g. /home/myuserid) */
			String home = System.getProperty("user.home");
			
			/* check if the home dir exists */
			File configDir = new File(home);
			// A missing home directory is created here so the config file can later be written
			// into it.
			if (!configDir.exists()) {
				/* create the home directory on demand */
				configDir.mkdir();
			}
			// This home-directory path is returned even if no file exists there yet. save() then
			// creates it.
			f = new File(home + File.separator + fileName);
			
		}
		return f.getAbsolutePath();
	}
	
	/**
	 * This method loads the configuration file
	 */
	public static void load() {
		// Defaults form a backing layer. They answer lookups but are not entries of props itself.
		props = new Properties(StaticProperties.getDefaults());
		
		try {
			InputStream is = new FileInputStream(new File(StaticProperties.getConfigFileName(CONFIG_FILENAME)));
			try {
				props.load(is);
			} finally {
				is.close();
			}
			System.out.println("Successfully loaded configuration.");
			
		} catch (Exception e) {
			System.out.println("Warning: Problem loading configuration: " + e.toString());
		}
	}

	public static void save() {
		Properties p = new Properties();
		// keys() lists only entries of props, not the defaults layer. A default is written only
		// after it has been set explicitly.
		Enumeration e = props.keys();
		
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			// Keys that start and end with "$" live only in memory for this session. A key of just
			// "$" matches both tests.
			if (key.startsWith("$") && 
				key.endsWith("$")) {
				// keys enclosed in "$" are not saved
			} else {
				p.put(key, props.get(key));
			}
		}

		try {
			// Writes to the same path load() reads: the working-directory file if it exists,
			// otherwise the one in the home directory.
			OutputStream os = new FileOutputStream(new File(StaticProperties.getConfigFileName(CONFIG_FILENAME)));
			try {
				p.store(os, "Cics2WS configuration file");
			} finally {
				os.close();
			}
			
		} catch (Exception e2) {
			// We do not raise an excption when writing the config file fails
			e2.printStackTrace();
		}
	}
	
	private static Properties getDefaults() {
		Properties p = new Properties();
		/* default values */
		p.put(StaticProperties.FADE_INSTRUCTIONTEXT_BACKGROUND, "true");
		p.put(StaticProperties.ANTIALIASING_ENABLED, "true");
		return p;
	}
	
}
