/*
 * Looks up message text by key in the parser's messages bundle, which is loaded once when the
 * class initializes.
 */
package com.ibm.vse.navigator.common.listcat.parser;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	private static final String BUNDLE_NAME = "com.ibm.vse.navigator.common.listcat.parser.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, e.g. "1.5" gives "!1.5!".
			return '!' + key + '!';
		}
	}
}
