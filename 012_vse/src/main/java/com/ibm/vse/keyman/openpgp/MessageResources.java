package com.ibm.vse.keyman.openpgp;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message resources for this library. In this class no ResourceBundle is
 * loaded and every accessor returns null.
 * 
 */
public class MessageResources {
	/**
	 * JAVA ID
	 */
	public final static String JAVA_SOURCE_ID = "@(#)90 1.5  src/com/ibm/encryptionfacility/openpgp/res/MessageResources.java, OpenPGP, EFOpenPGP 4/28/06 23:06:28"; //$NON-NLS-1$

	/**
	 * internal resource bundle
	 */
	private ResourceBundle _messages;

	/**
	 * Singleton instance
	 */
	private final static MessageResources _singleton = new MessageResources();
	
	/**
	 * Private constructor of MessageResources
	 */
	private MessageResources() {
	}

	/**
	 * Gets the singleton instance of <code>MessageResources</code>
	 * 
	 * @return singleton instance of the <code>MessageResources</code>
	 */
	public static MessageResources getInstance() {
		// Every accessor on this instance returns null.
		return _singleton;
	}
	
	/**
	 * Retrieves the currently set locale.
	 * 
	 * @return always null
	 */
	public Locale getLocale() {
		// No locale is ever set, so callers must not rely on one.
		return null;
	}

	/**
	 * Retrieves the message for the given key.
	 * 
	 * @param key
	 *            unique key for the message to be retrieved
	 * 
	 * @return always null
	 */
	public String getMessage(MessageResourceKey key) {
		// Every lookup yields null, so exceptions built from these messages have no text, and
		// toString methods that return a message return null.
		return null;
	}

	/**
	 * Retrieves the message for the given key with the given substitution
	 * arguments.
	 * 
	 * @param key
	 *            unique key for the message to be retrieved
	 * @param args
	 *            elements to substitute in message
	 * 
	 * @return always null
	 */
	public String getMessage(MessageResourceKey key, Object... args) {
		// The arguments are ignored and never formatted.
		return null;
	}

	/**
	 * Gets an enumeration of the message keys.
	 * 
	 * @return always null
	 */
	public Enumeration<String> getKeys() {
		// Callers that enumerate keys must check for null first.
		return null;
	}
}
