/*
 * Singleton that builds a java.security Signature for a cipher and hash pair. The pair is looked
 * up in SignatureAlgorithmID.KEY_ID_MAP to get an algorithm alias and a provider. For an RSA key
 * over 2048 bits, when the first registered provider has one of two specific names, the mapped
 * provider is dropped and the default JCA provider search is used instead.
 */
package com.ibm.vse.keyman.openpgp;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAKey;

/**
 * Creates <tt>Signature</tt> instances for cipher and hash combinations.
 */
class DigitalSignatureFactory
{
    public static final String JAVA_SOURCE_ID =
    "@(#)80 1.7.2.3  src/com/ibm/encryptionfacility/openpgp/facility/digsig/DigitalSignatureFactory.java, OpenPGP, EFOpenPGP 9/1/06 09:16:10";

    private static final String CLASSNAME =
        "com.ibm.encryptionfacility.openpgp.facility.digsig.DigitalSignatureFactory";

    private static final DigitalSignatureFactory _singleton =
        new DigitalSignatureFactory();

	/**
	 * Hidden constructor.
	 */
	private DigitalSignatureFactory()
	{
	}

	/**
	 * Get the instance for D.S.Algorithm factory.
	 * 
	 * @return D.S.Algorithm factory instance
	 */
	public static DigitalSignatureFactory getInstance()
	{
		return _singleton;
	}
    
    public Signature generateDigest(AsymmetricAlgorithmID cipherId, HashAlgorithmID hashID, Key key) throws NoSuchAlgorithmException
    {
        // A pair with no mapping throws NoSuchAlgorithmException with a message naming both IDs.
        SignatureAlgorithmID signatureID = SignatureAlgorithmID.KEY_ID_MAP.get(new SignatureIDKey(cipherId, hashID));
        if (signatureID == null)
        {
            throw new NoSuchAlgorithmException(MessageResources.getInstance().getMessage(
                                MessageResourceKey.INVALID_SIGNATURE_COMBO_NAME, cipherId, hashID));
        }
        String algToLookup = signatureID.getAlgorithmAlias();
		Provider provider = signatureID.getProvider();

		if (key instanceof RSAKey) {
			try {
				java.math.BigInteger modulusN =
					((RSAKey) key).getModulus();
				// The size check uses the modulus bit length. For example, a 4096-bit key passes
				// the over-2048 test, and a 2048-bit key does not.
				int numBits = modulusN.bitLength();

				/*
				 * With a CCA provider preferred and a modulus over 2048 bits,
				 * fall back to the default provider lookup.
				 */
				Provider[] providers = Security.getProviders();
				Provider preferredProvider = null;
				// The first provider counts as preferred only when more than one provider is
				// registered.
				if (providers != null && providers.length > 1) {
					preferredProvider = providers[0];
				}
				String ppName = null;
				if (preferredProvider != null) {
					ppName = preferredProvider.getName().trim().toUpperCase();
				}

				boolean checkThis = false;
				if (preferredProvider != null) {
					if (numBits > 2048) {
                                       checkThis = true;
					}
                                  }
				// On a match, a message is printed and the provider is cleared, so
				// Signature.getInstance later picks the first registered provider in precedence
				// order that supports the alias. If the key cannot return its modulus, the
				// UnsupportedOperationException is ignored and the mapped provider is kept.
				if (checkThis) {
					if (ppName.equals("IBMJCECCA")
						|| ppName.equals("IBMJCE4758")) {
                                        System.out.println("Error: need IBMJCE provider.");
						provider = null;
					}
				}
			} catch (UnsupportedOperationException e) {
				// no-op
			}
		}
        // A null provider from the map takes the same default lookup.
        if (provider != null)
        {
            return Signature.getInstance(algToLookup, provider);
        }
        else
        {
            return Signature.getInstance(algToLookup);
        }
    }
}
