package com.ibm.vse.keyman.openpgp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Message Digest Factory class is used to generate an instance of a message
 * digest that corresponds to the given HashAlgorithmID.
 * 
 */
class MessageDigestFactory {
	/**
	 * SCCS info
	 */
	public static final String JAVA_SOURCE_ID = "@(#)82 1.7  src/com/ibm/encryptionfacility/openpgp/facility/digsig/"
		+ "MessageDigestFactory.java, OpenPGP, EFOpenPGP 5/10/06 14:15:55";

	/**
	 * Classname
	 */
	private final String CLASSNAME = getClass().getName();

	/**
	 * Singleton instance
	 */
	private static final MessageDigestFactory _singleton = new MessageDigestFactory();

	/**
	 * Creates the <code>MessageDigestFactory</code>
	 */
	private MessageDigestFactory() {
	}

	/**
	 * Gets a singleton instance of this <code>MessageDigestFactory</code>
	 * 
	 * @return <code>MessageDigestFactory</code> singleton instance
	 */
	public static MessageDigestFactory getInstance() {
		// Created once at class load and shared by every caller.
		return _singleton;
	}

	/**
	 * Retrieves a digest from the <code>MessageDigest</code> supported by
	 * the given <code>HashAlgorithmID</code>. If a <code>Provider</code>
	 * is present on the <code>HashAlgorithmID</code>, then that
	 * <code>Provider</code> will be used, otherwise system default will be
	 * used.
	 * 
	 * @param hashAlgorithm
	 *            information on the digest required
	 * 
	 * @return instance of a <code>MessageDigest</code> from specification in
	 *         <code>HashAlgorithmID</code>
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if algorithm is not found supported by <code>MessageDigest</code>
	 */
	public MessageDigest generateDigest(HashAlgorithmID hashAlgorithm) throws NoSuchAlgorithmException {
		String alias = hashAlgorithm.getAlias();

		MessageDigest digest = null;

		// A null or empty alias is rejected here, before MessageDigest.getInstance is called.
		// MessageResources always returns null, so this exception carries no message text.
		if (alias == null || alias.length() == 0) {
			throw new NoSuchAlgorithmException(MessageResources.getInstance()
					.getMessage(MessageResourceKey.INVALID_DIGEST_NAME, hashAlgorithm));
		}

		Provider provider = hashAlgorithm.getProvider();
		// A provider on the HashAlgorithmID takes precedence. Without one, the installed providers
		// are searched in preference order. Both lookups throw NoSuchAlgorithmException for an
		// unsupported alias.
		if (provider != null) {
			// Use the provider specified
			digest = MessageDigest.getInstance(alias, provider);
		} else {
			// Use the system default
			digest = MessageDigest.getInstance(alias);
		}
		return digest;
	}
}
