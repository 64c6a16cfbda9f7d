/*
 * Supplies javax.crypto Cipher objects and AlgorithmParameters for asymmetric and symmetric
 * algorithm IDs through one shared instance returned by getInstance. Each cipher lookup reads the
 * ID's alias and preferred provider, and it rejects a null or empty alias. It then calls
 * Cipher.getInstance either with that provider or without one, so that the installed providers are
 * searched. For RSA keys, the preferred provider is dropped when the modulus exceeds 2048 bits and
 * the first installed provider has one of two specific names. The parameter methods look up
 * AlgorithmParameters by the ID's key generator alias and initialise them with an IV.
 */
package com.ibm.vse.keyman.openpgp;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * A factory that instantiates a cipher for a requested asymmetric/symmetric algorithm.
 * Algorithms are addressed by <code>AlgorithmIDs</code>.
 */
class CipherFactory 
{
    public static final String JAVA_SOURCE_ID = "@(#)75 1.12.1.3  src/com/ibm/encryptionfacility/openpgp/facility/cipher/CipherFactory.java, OpenPGP, EFOpenPGP 9/1/06 09:16:46";
    private final String CLASSNAME = this.getClass().getName();
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final CipherFactory _singleton = new CipherFactory();

    private CipherFactory() { }
    
    public static CipherFactory getInstance() { return _singleton; }
    
	/**
	 * Chooses the provider from the ID and, for RSA keys, from the modulus size, then returns an
	 * uninitialised cipher for the ID's alias.
	 */
	public Cipher generateCipher(AsymmetricAlgorithmID id, Key key)
		throws NoSuchAlgorithmException, NoSuchPaddingException {
		String algortihmAlias = id.getAlgortihmAlias();
		
		// A missing alias is reported as NoSuchAlgorithmException with a localised message that
		// names the ID.
		if (algortihmAlias == null || algortihmAlias.length() == 0) {
			throw new NoSuchAlgorithmException(
				MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_CIPHER_NAME, id));
		}
		
		Provider p = id.getProvider(); // preferred provider, algorithm ID dependent
		// the provider choice depends on the key size (>2048 bits)
		if (key instanceof RSAKey) {
			try {
				// For example, a 4096-bit key gives 4096, which passes the greater-than-2048 test
				// below; a 2048-bit key does not.
				int bitlen = ((RSAKey)key).getModulus().bitLength();
				Provider[] availablep = Security.getProviders();
				// The first-ranked provider is considered only when more than one provider is
				// installed; with exactly one, preferp stays null and the ID's provider is kept.
				Provider preferp = (availablep != null && availablep.length > 1) ? availablep[0] : null;
				// Trimming and upper-casing make the comparison ignore case and surrounding
				// spaces.
				String prefername = preferp != null ? preferp.getName().trim().toUpperCase() : null;
				// keys above 2048 bits are not handed to a first-ranked IBMJCECCA/IBMJCE4758 provider
				if (preferp != null && bitlen > 2048 &&
					(prefername.equals("IBMJCECCA") || prefername.equals("IBMJCE4758")) ) {
						System.out.println("Error: need IBMJCE provider.");
					    // A null provider makes the lookup below go through Cipher.getInstance
					    // without a provider, which searches the installed providers in preference
					    // order.
					    p = null;
				}
			} catch (UnsupportedOperationException e) {
				// ignore, keep the preferred provider
			}
		}
		
		Cipher c = null;
		if (p != null) {
			// Asks only this provider, so the call throws NoSuchAlgorithmException if that
			// provider lacks the alias, even when another installed provider has it.
			c = Cipher.getInstance(algortihmAlias, p);
		} else {
			c = Cipher.getInstance(algortihmAlias);
		}
		
		return c;
	}

	/**
	 * Same lookup as the asymmetric variant, without any key-size check.
	 */
	public Cipher generateCipher(SymmetricAlgorithmID id) throws NoSuchAlgorithmException, NoSuchPaddingException {
		String algortihmAlias = id.getAlgortihmAlias();
		
		if (algortihmAlias == null || algortihmAlias.length() == 0) {
			throw new NoSuchAlgorithmException(
				MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_CIPHER_NAME, id));
		}
		
		Provider p = id.getProvider(); // preferred provider, algorithm ID dependent
		Cipher c = null;
		if (p != null) {
			c = Cipher.getInstance(algortihmAlias, p);
		} else {
			c = Cipher.getInstance(algortihmAlias);
		}
		
		return c;
	}


	public AlgorithmParameters generateAlgorithmParameters(AsymmetricAlgorithmID id)
		throws NoSuchAlgorithmException, NoSuchPaddingException {
		// Always returns null, so callers must handle a null result for asymmetric IDs.
		return null;
	}

	public AlgorithmParameters generateAlgorithmParameters(SymmetricAlgorithmID algorithmID) 
							throws NoSuchAlgorithmException,
									NoSuchPaddingException, 
									InvalidAlgorithmParameterException,
	        						InvalidParameterSpecException {
	    
	    // The IV is a zero-filled array whose length is the ID's block size; for example, a
	    // 16-byte block gives 16 zero bytes.
	    AlgorithmParameters result = AlgorithmParameters.getInstance(algorithmID.getKeyGeneratorAlias());
	    result.init(new IvParameterSpec(new byte[algorithmID.getBlockSize()]));
        return result;
	}

	public AlgorithmParameters generateIVAlgorithmParameters(SymmetricAlgorithmID algorithmID, byte[] iv) 
							throws NoSuchAlgorithmException,
									NoSuchPaddingException, 
									InvalidAlgorithmParameterException,
	        						InvalidParameterSpecException {
		// The length check runs only when assertions are enabled; otherwise a mismatched IV
		// reaches IvParameterSpec unchecked.
		assert iv.length==algorithmID.getBlockSize() : "IV parameter's length: " + iv.length + " does not equal block size: " + algorithmID.getBlockSize();
	    AlgorithmParameters result = AlgorithmParameters.getInstance(algorithmID.getKeyGeneratorAlias());
	    result.init(new IvParameterSpec(iv));
        return result;
	}
	
	/**
	 * Same as the symmetric IV variant, but with no length check against a block size.
	 */
	public AlgorithmParameters generateIVAlgorithmParameters(AsymmetricAlgorithmID algorithmID, byte[] iv) 
							throws NoSuchAlgorithmException,
									NoSuchPaddingException, 
									InvalidAlgorithmParameterException,
	        						InvalidParameterSpecException {
		
	    AlgorithmParameters result = AlgorithmParameters.getInstance(algorithmID.getKeyGeneratorAlias());
	    result.init(new IvParameterSpec(iv));
        return result;
	}

}
