/*
 * Connects a Java keystore with OpenPGP packets through one shared instance. Certificates in the
 * store become version 4 public key packets whose creation time is the certificate's notBefore
 * date, and lookups by key ID scan every alias and compare the IDs of those rebuilt packets.
 * OpenPGP secret and public key packets are turned back into JCA keys through algorithm-specific
 * key specs. Key generation makes a software key pair and wraps it in an X.509 v1 certificate
 * signed by the system CA key, by a named signer or by the key itself, then can build a signed
 * OpenPGP certificate from it. Instance methods assert the initialized flag that getInstance sets.
 */
package com.ibm.vse.keyman.utils;

import com.ibm.vse.keyman.openpgp.AsymmetricAlgorithmID;
import com.ibm.vse.keyman.openpgp.HashAlgorithmID;
import com.ibm.vse.keyman.openpgp.KeyID;
import com.ibm.vse.keyman.openpgp.KeyPairGenerationRequest;
import com.ibm.vse.keyman.openpgp.MPI;
import com.ibm.vse.keyman.openpgp.MessageResourceKey;
import com.ibm.vse.keyman.openpgp.MessageResources;
import com.ibm.vse.keyman.openpgp.Octet;
import com.ibm.vse.keyman.openpgp.OpenPGPCertificate;
import com.ibm.vse.keyman.openpgp.OpenPGPException;
import com.ibm.vse.keyman.openpgp.OpenPGPSystemEnvironment;
import com.ibm.vse.keyman.openpgp.OpenPGPSystemEnvironmentKey;
import com.ibm.vse.keyman.openpgp.PublicKeyPacket;
import com.ibm.vse.keyman.openpgp.PublicSubkeyPacket;
import com.ibm.vse.keyman.openpgp.SecretKeyPacket;
import com.ibm.vse.keyman.openpgp.SignatureAlgorithmID;
import com.ibm.vse.keyman.openpgp.SignatureIDKey;
import com.ibm.vse.keyman.openpgp.Text;
import com.ibm.vse.keyman.openpgp.Time;
import com.ibm.vse.keyman.openpgp.UserIDPacket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V1CertificateGenerator;

public class KeyHandling {
	/***************************************************************************
	 * Access to the Java keystore holding the keys and certificates that are
	 * converted to and from OpenPGP packets.
	 **************************************************************************/
	
	//******************************* Fields **********************************//
	private static final OpenPGPSystemEnvironment ENV = OpenPGPSystemEnvironment.getInstance(); 

	/**
	 * The one shared instance, created during class initialization before the static block
	 * registers the Bouncy Castle provider.
	 */
	private static final KeyHandling _singleton = new KeyHandling();
	private static final MessageResources MESSAGE_RESOURCE = MessageResources.getInstance();
	
	/**
	 * Keystore that every lookup, scan, deletion and save in this class reads or changes directly.
	 */
	private KeyStore _keyStore = null;
	
	/**
	 * Set by getInstance through initialize; the asserts in the instance methods check it, and
	 * isKeyHandlingInitialized reports it.
	 */
	private boolean _initialized = false;
	
	// Alias of the default signing key
	private String _signingAlias;
	
	/** Alias of the system CA key used to sign generated certificates */
	private String _systemCAAlias;
	
    /** DistinguishedName of the system CA */
	private String _systemCADN;
	
	/**
	 * Cached system CA private key, loaded on first need by getSystemCAPrivateKey. It stays null
	 * while the CA alias yields no key, so each later call tries the lookup again.
	 */
	private PrivateKey _systeymCAPrivateKey;
	/**
	 * OpenPGP algorithm of the CA key, set only together with the cached CA key; it chooses the
	 * signature algorithm when certificates are CA-signed.
	 */
	private AsymmetricAlgorithmID _systemCACipher;

	/**
	 * Read by saveKeyStore to skip file writes for the RACF keystore types;
	 * generateKeyPairAndOpenPGPCertificate overwrites it.
	 */
	private String _keyStoreType;

	/**
	 * Used to name the file in the save failure message and returned by getKeyStoreFilename.
	 */
	private String _keyStoreFilename;
	
	private char[] _keyStorePassword;
	
	private static boolean _exclusiveLock = true;
	/**
	 * Open handle that saveKeyStore truncates and writes through and that closeKeystore closes.
	 */
	private RandomAccessFile _keyStoreAccessFile;
	/**
	 * The file behind the access handle, deleted by closeKeystore when it is closed with zero
	 * length.
	 */
	private  File _keyStoreFile;
	
	//************************ Access data members *****************************//
	
	public String getDefaultAlias() { return _signingAlias; }
	public String getSystemCAAlias() { return _systemCAAlias; }

	public String getKeyStoreFilename() { 
		return _keyStoreFilename; 
	}
	
	private PrivateKey getSystemCAPrivateKey() throws OpenPGPException {
	    try {
	    	// The CA key is loaded once, and only when the CA alias is non-null and non-empty. On
	    	// success the CA cipher and CA subject DN are filled in as side effects, and
	    	// generateKeyPairAndOpenPGPCertificate reads those fields after calling this method.
	    	if (_systeymCAPrivateKey == null) {
	    		if ((_systemCAAlias!= null) && (_systemCAAlias.length() > 0)) {
	    		    char[] password = "BLAHBLAH".toCharArray(); 
		    	    _systeymCAPrivateKey = (PrivateKey) _keyStore.getKey(_systemCAAlias, password);
		    	    if (_systeymCAPrivateKey == null) {
		    	    	System.out.println("Warning: SYSTEMCA_NOT_FOUND.");
		    	    }
		    	    else {
		    	    	String CAKeyAlgorithm = _systeymCAPrivateKey.getAlgorithm();
		    	    	// Keyed by the JCA algorithm name of the key; a name that is not in the
		    	    	// map leaves the CA cipher null.
		    	    	_systemCACipher = AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP.get(CAKeyAlgorithm);
		    	    	Certificate certificate = retrieveJavaCertificate(_systemCAAlias);
		    	    	// The CA certificate's subject becomes the issuer name of certificates the
		    	    	// CA signs.
		    	    	_systemCADN = ((X509Certificate)certificate).getSubjectDN().getName();
		    	    	// Re-create Diffie-Hellman keys through the "DH" key factory
		    	    	if (CAKeyAlgorithm.equals("Diffie-Hellman")) {
		    	    		KeySpec keySpec = new PKCS8EncodedKeySpec(
		    	    		_systeymCAPrivateKey.getEncoded());
		    	    		// The cache holds the key produced by the DH factory, so later callers
		    	    		// of the CA key get that object.
		    	    		_systeymCAPrivateKey = KeyFactory.getInstance("DH").generatePrivate(keySpec);
		    	    	}
		    	    }
	    		}
	    	}
	    } catch (KeyStoreException e) {
			    throw new OpenPGPException(e);
	    } catch (NoSuchAlgorithmException e) {
	   		    throw new OpenPGPException(e);
	    } catch (UnrecoverableKeyException e) {
	    	    throw new OpenPGPException(e);
	    } catch (InvalidKeySpecException e) {
	   		    throw new OpenPGPException(e);
	    }
	    return _systeymCAPrivateKey;		
	}
	
	public void closeKeystore() throws IOException {
		if (_keyStoreAccessFile != null) {
			// An empty keystore file is removed when it is closed
			if (_keyStoreAccessFile.getChannel().size() == 0L) {
				_keyStoreAccessFile.close();
				_keyStoreFile.delete();
			} else {
				_keyStoreAccessFile.close();
			}
			// Clearing the handle makes a second call do nothing.
			_keyStoreAccessFile = null;
		}
	}
	
	public static void setLockFile(boolean exclusiveLock) {
		_exclusiveLock = exclusiveLock;
	}
	
	private void initialize() throws OpenPGPException {
		_initialized = true;
	}
	
	public static KeyHandling getInstance() throws OpenPGPException {
		// initialize only sets the flag, so the first call flips it and every call returns the
		// same instance.
		if (!_singleton._initialized) {
			_singleton.initialize();
		}
		return _singleton;
	}
	
	//************************ Set-up Code *************************************//
	static {
		// generateCertificate asks for the provider named "BC", which would fail with
		// NoSuchProviderException without this registration.
		Security.addProvider(new BouncyCastleProvider());
	}

	private KeyHandling() {
		// Both aliases come from environment settings; retrieveJavaPrivateKey compares them to
		// requested aliases without regard to case.
		_signingAlias = ENV.getSetting(OpenPGPSystemEnvironmentKey.SIGNERS_KEY_ALIAS);
		_systemCAAlias =  ENV.getSetting(OpenPGPSystemEnvironmentKey.SYSTEM_CA_KEY_ALIAS);
	}
	
	public String getKeystoreType() { return _keyStoreType; }
	
	public static boolean isKeyHandlingAvailable() {
		// Reports only that the environment names a keystore; nothing is opened or read here.
		return OpenPGPSystemEnvironment.getInstance().containsKey(OpenPGPSystemEnvironmentKey.JAVA_KEY_STORE_NAME);		
	}
	
	public static boolean isKeyHandlingInitialized() {
		return _singleton._initialized;
	}
	
	//************************ retrieve KeyID **********************************//
	public KeyID generateKeyID(byte version) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Checked exceptions from the alias overload, including IOException, become
			// OpenPGPException, while runtime exceptions pass through unchanged.
			return generateKeyID(version,_signingAlias);			
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}		
	}
	
	public KeyID generateKeyID(byte version, String alias) throws OpenPGPException, IOException {
		assert _initialized : "Attempting work when not in initialized!";
		// Versions 2 and 3 need an RSA key. Any other version byte takes the version 4 branch, so
		// a value of 5 is handled like 4.
		if (version == 2 || version == 3) {
			RSAPublicKey rsaPublicKey;
			PublicKey publicKey = retrieveJavaPublicKey(alias);
			if (publicKey == null)
				return null;
			if (!(publicKey instanceof RSAPublicKey)) {
				throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.V3KEYS_MUST_BE_RSA));
			}
			rsaPublicKey = (RSAPublicKey)publicKey;
			
			// Version 2 and 3 key IDs are the low 64 bits of the RSA modulus
			byte[] modulus = MPI.convertValueToBytes(rsaPublicKey.getModulus());
			
			// The last 8 bytes of the modulus array are taken. For a 128-byte modulus that is the
			// bytes at indexes 120 to 127.
			byte[] keyID = ArrayHandling.subArray(modulus, modulus.length-8, 8);
			return new KeyID(keyID);
		}
		else { // Version 4: the key ID comes from the public key packet
			// The version 4 key ID comes from a packet rebuilt from the alias's certificate, so it
			// depends on that certificate's notBefore date. A null packet means the alias has no
			// certificate.
			PublicKeyPacket pkp = retrievePublicKey(alias);
			if (pkp == null)
				return null;
			
			return pkp.getKeyID();
		}
	}	
	
	public PrivateKey retrieveJavaPrivateKey() throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			return retrieveJavaPrivateKey(_signingAlias);
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}			
	}
	public PublicKey retrieveJavaPublicKey() throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			return retrieveJavaPublicKey(_signingAlias);
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}			
	}
	
	// The key ID is matched against the public key of each certificate,
	// then the private key of the matching alias is returned
	public PrivateKey retrieveJavaPrivateKey(KeyID keyID) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Every alias's certificate is rebuilt into a version 4 packet and compared, and the
			// first match wins, so a key ID found under two aliases resolves to whichever the
			// keystore enumerates first. A non-X.509 certificate under an alias visited before the
			// match throws and ends the scan.
			for (Enumeration<String> aliasPointer = _keyStore.aliases(); aliasPointer.hasMoreElements();) {
				String currentAlias = aliasPointer.nextElement();
				PublicKeyPacket pkp = retrievePublicKey(currentAlias);
				if (pkp != null && pkp.getKeyID().equals(keyID)) {
					return retrieveJavaPrivateKey(currentAlias);
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}			
	}
	public java.security.PublicKey retrieveJavaPublicKey(KeyID keyID) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Same scan as the private-key lookup, but the key is taken from the matching packet
			// rather than from a keystore key entry.
			for (Enumeration<String> aliasPointer = _keyStore.aliases(); aliasPointer.hasMoreElements();) {
				PublicKeyPacket pkp = retrievePublicKey(aliasPointer.nextElement());								
				if (pkp != null && pkp.getKeyID().equals(keyID)) {
					return pkp.getJavaPublicKey();
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}			
	}
	
	//************************ retrieve Java PrivateKey**************************************//
	public PrivateKey retrieveJavaPrivateKey(String alias) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			char[] password = null;
			// The configured signing alias is checked first. The system CA alias is served from
			// the cached CA key, which also fills the CA DN and cipher fields.
			if (_signingAlias != null && alias.equalsIgnoreCase(_signingAlias)) {
				password = "BLAHBLAH".toCharArray();
			} else if (_systemCAAlias != null && alias.equalsIgnoreCase(_systemCAAlias)) {
				if (getSystemCAPrivateKey() != null) {
					return _systeymCAPrivateKey;
				} else
					return null;
			} else {
	    	    password = "BLAHBLAH".toCharArray(); 
			}
			// A null from the keystore, as for a certificate-only entry, is returned as null. An
			// entry whose key is not a PrivateKey fails the cast and is reported as
			// ALIAS_NO_KEY_PAIR.
			PrivateKey privateKey =  (PrivateKey) _keyStore.getKey(alias, password);
			if (privateKey == null)
				return null;
			
			// Re-create Diffie-Hellman keys through the "DH" key factory
			if (privateKey.getAlgorithm().equals("Diffie-Hellman")) {
				KeySpec keySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
				privateKey = KeyFactory.getInstance("DH").generatePrivate(keySpec);
			}
			return privateKey;
		} catch (ClassCastException e) {
			throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.ALIAS_NO_KEY_PAIR, alias));				
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}			
	}
	
	public PublicKey retrieveJavaPublicKey(String alias) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// An unknown alias gives null rather than an exception.
			Certificate certificate = _keyStore.getCertificate(alias);
			if (certificate == null)
				return null;
			PublicKey publicKey = certificate.getPublicKey();

			// Diffie-Hellman certificate keys are re-created through the DH key factory, matching
			// the handling in every other certificate path of this class.
			if (publicKey.getAlgorithm().equals("Diffie-Hellman")) { 
				KeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
				publicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);
			}
			
			return publicKey;
		} catch (KeyStoreException e) {
			throw new OpenPGPException(e);			
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);	
		} catch (InvalidKeySpecException e) {
			throw new OpenPGPException(e);			
		}			
	}
	public Certificate retrieveJavaCertificate() throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Uses the configured signing alias; gives null when that alias has no certificate.
			return _keyStore.getCertificate(_signingAlias);
		} catch (KeyStoreException e) {
			throw new OpenPGPException(e);			
		}
	}
	public Certificate retrieveJavaCertificate(String alias) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			return _keyStore.getCertificate(alias);	
			
		} catch (KeyStoreException e) {
			throw new OpenPGPException(e);			
		}				
	}
	
	public KeyHandlingRetrieveResults retrieveJavaCertificate(KeyID keyID) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Unlike the other key ID scans, this one builds the packet inline and returns the
			// alias and certificate along with it. Aliases without a certificate are skipped.
			// Every exception, including the OpenPGPException thrown here for a non-X.509
			// certificate, is wrapped in a new OpenPGPException.
			for (Enumeration<String> aliasPointer = _keyStore.aliases(); aliasPointer.hasMoreElements();) {
				String currentAlias = aliasPointer.nextElement();
				Certificate certificate = retrieveJavaCertificate(currentAlias);
				if (certificate == null)
					continue;
				PublicKey publicKey = certificate.getPublicKey();
				if (publicKey.getAlgorithm().equals("Diffie-Hellman")) {
					KeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
					publicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);					
				}
				Date creationTime = null;
				if (certificate instanceof X509Certificate) {
					creationTime = ((X509Certificate)certificate).getNotBefore();
				} else {
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,certificate.getClass()));
				}

				PublicKeyPacket pkp = new PublicKeyPacket(new Octet((byte) 4),new Time(creationTime),publicKey);
				if (pkp.getKeyID().equals(keyID)) {
					KeyHandlingRetrieveResults results = new KeyHandlingRetrieveResults();
					results._pkp = pkp;
					results._alias = currentAlias;
					results._certificate = certificate;
					// The key ID list receives exactly the ID that matched.
					results._keyIDs.add(keyID);
					return results;	
				}								
			}
			return null;
		} catch (Exception e) {		
			throw new OpenPGPException(e);			
		}				
	}
	
	public KeyPair retrieveJavaKeyPair(String alias) throws OpenPGPException {	
		assert _initialized : "Attempting work when not in initialized!";
		PublicKey publicKey = retrieveJavaPublicKey(alias);
		// A missing certificate gives null. A certificate whose alias yields no private key gives
		// a pair whose private part is null.
		if (publicKey == null)
			return null;
		else
			return new KeyPair(publicKey,retrieveJavaPrivateKey(alias));					
	}
	public KeyPair retrieveJavaKeyPair(KeyID keyID) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			// Matches aliases the same way as retrieveJavaPrivateKey(KeyID); the public half comes
			// from the rebuilt packet.
			for (Enumeration<String> aliasPointer = _keyStore.aliases(); aliasPointer.hasMoreElements();) {
				String currentAlias = aliasPointer.nextElement();
				PublicKeyPacket pkp = retrievePublicKey(currentAlias);
				if (pkp != null && pkp.getKeyID().equals(keyID)) {
					return new KeyPair(pkp.getJavaPublicKey(),retrieveJavaPrivateKey(currentAlias));																																		
				}
			}
			return null;
		} catch (RuntimeException e) { 
			throw e;
		} catch (Exception e) {		
			throw new OpenPGPException(e);
		}				
	}
	public KeyPair retrieveJavaKeyPair() throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		PublicKey publicKey = retrieveJavaPublicKey();
		if (publicKey == null)
			return null;
		else
			return new KeyPair(publicKey,retrieveJavaPrivateKey());					
	}	
	
	public static PrivateKey createJavaPrivateKey(SecretKeyPacket skp) throws OpenPGPException {
		PrivateKey privateKey = null;		
		// The secret packet carries both the public MPIs and the secret MPIs, and their order for
		// each algorithm fixes the indexes read below.
		List<MPI> keyMaterial = skp.getPublicKeyMaterial();
		AsymmetricAlgorithmID cipherID = skp.getCipherID();
		List<MPI> secretKeyParameters = skp.getSecretKeyMaterial();
		KeySpec keySpec = null;				

		try {
			switch (cipherID) {
				case RSA_SIGN:
				case RSA_ENCRYPT:
				case RSA_ENCRYPT_SIGN: {
					// RSA secret MPIs are read as d, p and q; the public MPIs give the modulus at
					// index 0 and the public exponent at index 1.
					BigInteger d = (secretKeyParameters.get(0)).getValue();
					BigInteger p = (secretKeyParameters.get(1)).getValue();
					BigInteger q = (secretKeyParameters.get(2)).getValue();
					BigInteger pM1 = p.subtract(BigInteger.ONE);
					BigInteger qM1 = q.subtract(BigInteger.ONE);
					
					// CRT exponents d mod (p-1) and d mod (q-1)
					BigInteger dq = d.mod(qM1);
					// For p = 11, q = 7 and d = 43: dp = 43 mod 10 = 3, dq = 43 mod 6 = 1, and
					// q.modInverse(p) = 8 because 7 × 8 = 56 = 5 × 11 + 1. modInverse throws
					// ArithmeticException when q has no inverse mod p, and this method does not
					// catch it.
					BigInteger dp = d.mod(pM1);
																		
					keySpec = new RSAPrivateCrtKeySpec(
						(keyMaterial.get(0)).getValue(),
						(keyMaterial.get(1)).getValue(),
						(secretKeyParameters.get(0)).getValue(),
						(secretKeyParameters.get(1)).getValue(),
						(secretKeyParameters.get(2)).getValue(),
						dp,dq,
						q.modInverse(p)
					);
					// The key factory comes from the algorithm ID, so all three RSA variants share
					// one spec layout.
					privateKey = cipherID.getKeyFactory().generatePrivate(keySpec);
					
					break;
				}
					
				case ELGAMAL_ENCRYPT: {
					// ElGamal keys are carried as Diffie-Hellman specs: the public MPIs are P and
					// G, and the single secret MPI is X.
					keySpec = new DHPrivateKeySpec(
					    (secretKeyParameters.get(0)).getValue(), // X
						(keyMaterial.get(0)).getValue(), // P
						(keyMaterial.get(1)).getValue() // G
					);											
					privateKey = cipherID.getKeyFactory().generatePrivate(keySpec);
					
					break;
				}
				
				case DSA: {
					// DSA public MPIs are p, q and g in that order, and the single secret MPI is
					// x.
					keySpec = new DSAPrivateKeySpec(
						(secretKeyParameters.get(0)).getValue(),
						(keyMaterial.get(0)).getValue(),
						(keyMaterial.get(1)).getValue(),
						(keyMaterial.get(2)).getValue()
					);									
					privateKey = cipherID.getKeyFactory().generatePrivate(keySpec);
										
					break;
				}
				
				default:
					// Any other algorithm ID, including ELGAMAL_ENCRYPT_SIGN, is rejected.
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.UNSUPPORTED_ALGORITHM_SPECIFIED,cipherID));						
			}	
			
		} catch (InvalidKeySpecException e) {
			// Only spec errors are converted; a packet with too few MPIs fails in List.get with a
			// runtime IndexOutOfBoundsException that passes through.
			throw new OpenPGPException(e);					
		}
		return privateKey;
	}
	
	public static PublicKey createJavaPublicKey(PublicKeyPacket pkp) throws OpenPGPException {
		PublicKey publicKey = null;		
		
		AsymmetricAlgorithmID cipherID = pkp.getCipherID();
		List<MPI> keyMaterial = pkp.getPublicKeyMaterial();
								
		KeySpec keySpec = null;				

		try {
			switch (cipherID) {
				case RSA_SIGN:
				case RSA_ENCRYPT:
				case RSA_ENCRYPT_SIGN: {
					// Interpretation of the keyMaterial fields depends on the
					// value of cipherID					
					keySpec = new RSAPublicKeySpec(
						(keyMaterial.get(0)).getValue(),
						(keyMaterial.get(1)).getValue()
					);	
												
					publicKey = cipherID.getKeyFactory().generatePublic(keySpec);
					
					break;
				}
					
				// Y sits at index 2 after P and G, the same public order that createJavaPrivateKey
				// reads.
				case ELGAMAL_ENCRYPT: {
					keySpec = new DHPublicKeySpec(
					    (keyMaterial.get(2)).getValue(), // Y
					    (keyMaterial.get(0)).getValue(), // P
					    (keyMaterial.get(1)).getValue()  // G
					);	
											
					publicKey = cipherID.getKeyFactory().generatePublic(keySpec);
					
					break;
				}
				
				// DSA public MPIs are p, q, g, y, so y is read from index 3 but passed first to
				// the spec.
				case DSA: {
					keySpec = new DSAPublicKeySpec(
						(keyMaterial.get(3)).getValue(),
						(keyMaterial.get(0)).getValue(),
						(keyMaterial.get(1)).getValue(),
						(keyMaterial.get(2)).getValue()						
					);									
					publicKey = cipherID.getKeyFactory().generatePublic(keySpec);
										
					break;
				}
				
				default:
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.UNSUPPORTED_ALGORITHM_SPECIFIED,cipherID));						
			}	
			
		} catch (InvalidKeySpecException e) {
			throw new OpenPGPException(e);					
		}
		return publicKey;
	}
	
	
	public static KeyPair createJavaKeyPair(SecretKeyPacket skp) throws OpenPGPException {
		// A SecretKeyPacket is accepted where a PublicKeyPacket is expected, so the public half
		// comes from the same packet's public MPIs.
		return new KeyPair(KeyHandling.createJavaPublicKey(skp),KeyHandling.createJavaPrivateKey(skp));		
	}
	//************************ retrieve OpenPGP PublicKey **********************//
	public PublicSubkeyPacket retrievePublicSubkey() throws OpenPGPException {
		return retrievePublicSubkey(_signingAlias);
	}
	
	public PublicSubkeyPacket retrievePublicSubkey(String alias) throws OpenPGPException {
		PublicSubkeyPacket pskp = null;
		
		// Builds the same version 4 packet as createPublicKey, only as a subkey packet, so its key
		// ID also depends on the certificate's notBefore date.
		Certificate certificate = retrieveJavaCertificate(alias);
		if (certificate == null)
			return null;
		
		PublicKey publicKey = certificate.getPublicKey();

		if (publicKey.getAlgorithm().equals("Diffie-Hellman")) { 
			try {
				KeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
				publicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);
			} catch (NoSuchAlgorithmException e) {
				throw new OpenPGPException(e);
			} catch (InvalidKeySpecException e) {
				throw new OpenPGPException(e);
			}
		}
		
		Date creationTime = null;
		if (certificate instanceof X509Certificate) {
			creationTime = ((X509Certificate)certificate).getNotBefore();
		} else {
			throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,certificate.getClass()));			
		}

		pskp = new PublicSubkeyPacket(new Octet((byte) 4),new Time(creationTime),publicKey);
		return pskp;		
	}	
	
	public PublicKeyPacket retrievePublicKey() throws OpenPGPException {
		return retrievePublicKey(_signingAlias);
	}	
	
	public static PublicKeyPacket createPublicKey(Certificate certificate) throws OpenPGPException {
		try {			
			// Works on any certificate, not only keystore entries. The packet's creation time is
			// the certificate's notBefore date, so the same key in two certificates with different
			// notBefore dates gets two different key IDs.
			PublicKey publicKey = certificate.getPublicKey();
			if (publicKey.getAlgorithm().equals("Diffie-Hellman")) { 
				KeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
				publicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);							
			}
			Date creationTime = null;
			if (certificate instanceof X509Certificate) {
				creationTime = ((X509Certificate)certificate).getNotBefore();
			} else {
				throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,certificate.getClass()));			
			}
	
			return new PublicKeyPacket(new Octet((byte) 4),new Time(creationTime),publicKey);
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		} catch (InvalidKeySpecException e) {
			throw new OpenPGPException(e);
		}		
	}
			
	public PublicKeyPacket retrievePublicKey(String alias) throws OpenPGPException {
		// An unknown alias gives null rather than an exception.
		Certificate certificate = retrieveJavaCertificate(alias);
		if (certificate == null)
			return null;
		return createPublicKey(certificate);
	}	

	public KeyHandlingRetrieveResults retrievePublicKey(KeyID keyID) throws OpenPGPException {
		// Reuses the key ID scan, then rebuilds the packet from the found certificate and stores
		// it in place of the one the scan built.
		KeyHandlingRetrieveResults results = retrieveJavaCertificate(keyID);
		if (results == null || results._certificate == null)
			return null;
		else {	
			PublicKey publicKey = results._certificate.getPublicKey();
			if (publicKey.getAlgorithm().equals("Diffie-Hellman")) {
				try {
					KeySpec keySpec = new X509EncodedKeySpec(publicKey.getEncoded());
					publicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);
				} catch (NoSuchAlgorithmException e) {
					throw new OpenPGPException(e);
				} catch (InvalidKeySpecException e) {
					throw new OpenPGPException(e);
				}
			}
			Date creationTime = null;
			if (results._certificate instanceof X509Certificate) {
				creationTime = ((X509Certificate)results._certificate).getNotBefore();
			} else {
				throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,results._certificate.getClass()));			
			}
	
			results._pkp = new PublicKeyPacket(new Octet((byte) 4),new Time(creationTime),publicKey);
			return results;
		}
	}	
	
	public Certificate generateSelfSignedCertificate(
		String distinguishedName,
		KeyPair keyPair,
		Date notBefore,
		long lifeInDays,
		int algorithmInRFC3720Instances,
		@SuppressWarnings("unused") String unusedSubjectCN,
		String algorithm)
		 throws OpenPGPException
	{
		// Self-signing: the same name is used for subject and issuer, and the pair's own private
		// key signs the certificate.
		return generateCertificate(
			distinguishedName,
			keyPair.getPublic(), // destinationPublicKey
			notBefore,
			lifeInDays,
			algorithmInRFC3720Instances,
			distinguishedName,
			keyPair.getPrivate(),
			algorithm
		);					
	}
	
	// Builds an X.509 v1 certificate for the subject name, issued under the issuer name
	public Certificate generateCertificate(
		String subjectCN,
		PublicKey destinationPublicKey,
		Date notBefore,
		long lifeInDays,
		int algorithmInRFC3720Instances,
		String issuerCN,
		PrivateKey issuerPrivateKey,
		String algorithm
		)
		 throws OpenPGPException
	{		
		try {
			// The issuer name is parsed from issuerCN. X500Principal throws
			// IllegalArgumentException for a malformed name, and that is not caught here.
			X500Principal subjectName = new X500Principal(issuerCN);
			
			// Expiry is counted in whole seconds from the current time
			Date expiryDate = new Date();
			// A lifeInDays of 30 adds 2,592,000 seconds. The milliseconds of the current time are
			// dropped, and notBefore has no effect on the expiry.
			expiryDate.setTime((expiryDate.getTime()/1000+lifeInDays*(60*60*24))*1000);
	
			X509V1CertificateGenerator v1CertGen = new X509V1CertificateGenerator();

			// The serial number is the current time in milliseconds.
			v1CertGen.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
			v1CertGen.setSubjectDN(new X500Principal(subjectCN));
			v1CertGen.setIssuerDN(subjectName);
			v1CertGen.setNotBefore(notBefore);
			v1CertGen.setNotAfter(expiryDate);
			v1CertGen.setPublicKey(destinationPublicKey);
			v1CertGen.setSignatureAlgorithm(algorithm);

			// Signing uses the provider named "BC", registered by the static block.
			return v1CertGen.generate(issuerPrivateKey, "BC");
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		} catch (CertificateException e) {
			throw new OpenPGPException(e);
		} catch (InvalidKeyException e) {		
			throw new OpenPGPException(e);
		} catch (NoSuchProviderException e) {
			throw new OpenPGPException(e);
		} catch (SignatureException e) {
			throw new OpenPGPException(e);					
		}
	}
	
	public void saveKeyStore(char[] password) throws OpenPGPException, IOException {	
		try {
		// The two RACF keystore types write nothing. For other types the file is emptied first, so
		// a store shorter than the old contents leaves no old bytes behind. An empty keystore
		// leaves a zero-length file, which closeKeystore later deletes.
		if (_keyStoreType.equals("JCECCARACFKS") ||
		    _keyStoreType.equals("JCERACFKS")) {
				
			} else {
			    _keyStoreAccessFile.getChannel().truncate(0);
			    if (_keyStore.size() > 0)
			    	_keyStore.store(new FileOutputStream(_keyStoreAccessFile.getFD()), password);
			}
		} catch (KeyStoreException e) {
			throw new OpenPGPException(e);						
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);		
		} catch (CertificateException e) {
			throw new OpenPGPException(e);					
		} catch (IOException e) {
			// An IOException that carries a message is rethrown unchanged. One without a message
			// is replaced by one that names the keystore file, keeping the original stack trace.
			if (e.getLocalizedMessage() != null) {
				throw e;
			}
			else {
				IOException e1 = new IOException(
					 MessageResources.getInstance().getMessage(
					 MessageResourceKey.KEYSTORE_SAVE_IO_FAILURE,
					 _keyStoreFilename)
				);
				e1.setStackTrace(e.getStackTrace());
				throw e1;
			}						
		}			
	}	
	
	public void saveKeyStore() throws OpenPGPException, IOException {	
	}
	
	public OpenPGPCertificate generateOpenPGPCertificate(
		String primaryKeyAlias,
		java.security.cert.Certificate certificate,
		PrivateKey keyGenerationPrivateKey)
		throws OpenPGPException
	{
    	if (certificate == null) {
    		return null;
    	}
		try {
			// Expired or not-yet-valid certificates are only reported on standard output and are
			// still converted. A non-X.509 certificate fails the cast here and reaches the
			// ClassCastException handler.
			try { 	
				((X509Certificate)certificate).checkValidity();
			} catch (CertificateExpiredException e) {
				System.out.println("Certificate validity period expired.");
			} catch (CertificateNotYetValidException e) {
				System.out.println("Certificate not yet valid.");
			}
			if (keyGenerationPrivateKey == null) {
		    	throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.ALIAS_NO_KEY_PAIR));				
			} else {
				if (certificate instanceof X509Certificate) {
					X509Certificate x509Certificate = (X509Certificate)certificate;
					
					// The term in days becomes the signature lifetime in the overload below.
					int validityTerm = getValidityTerm
						(x509Certificate.getNotBefore(),x509Certificate.getNotAfter());
					
					// The certificate's public key is paired with the supplied private key, and
					// that key is also passed on as the signing key.
					return generateOpenPGPCertificate
						( x509Certificate,
						  new KeyPair(certificate.getPublicKey(),keyGenerationPrivateKey),
						  primaryKeyAlias,
						  keyGenerationPrivateKey,
						  validityTerm
						);
				} else {
					throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,certificate.getClass()));
				}				
			}
		} catch (OpenPGPException e) {
			// Every OpenPGPException from this path is wrapped in another one.
			throw new OpenPGPException(e);
		} catch (ClassCastException e) {
			throw new OpenPGPException(MessageResources.getInstance().getMessage(
				MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,
				certificate.getClass()));				
		}
	}

	// Validity period in whole days
	private int getValidityTerm(Date notBefore, Date notAfter) {
		// Division truncates, so a notBefore and notAfter 36 hours apart give 1 day, and anything
		// under 24 hours gives 0.
		return (int)( (notAfter.getTime() - notBefore.getTime()) / 1000 / 60 / 60 / 24);
	}	
	
	/***************************************************************************
	 * An ElGamal (Diffie-Hellman) certificate becomes an encryption subkey of
	 * the primary key stored under primaryKeyAlias; any other certificate
	 * becomes the primary key itself.
	 **************************************************************************/	
	public OpenPGPCertificate generateOpenPGPCertificate(
		X509Certificate x509Certificate,
		KeyPair keyPair,
		String primaryKeyAlias,
		PrivateKey keyGenerationPrivateKey,
		int validityTerm	
	    ) throws OpenPGPException {
		try {
			OpenPGPCertificate openPGPCertificate = null;
			PublicKeyPacket primaryPublicKeyPacket = null;
			
			PublicKey javaPublicKey = x509Certificate.getPublicKey();
			
			boolean elgamal = false;
			// A Diffie-Hellman certificate key marks the ElGamal case; the key is re-created
			// through the DH factory before it goes into a packet.
			if (javaPublicKey.getAlgorithm().equals("Diffie-Hellman")) {
				KeySpec keySpec = new X509EncodedKeySpec(javaPublicKey.getEncoded());
				javaPublicKey = KeyFactory.getInstance("DH").generatePublic(keySpec);		
				elgamal = true;				
			}
			
			PrivateKey signingPrivateKey = null;
			
			List publicSubkeyPackets = new ArrayList();
			if (elgamal) {
				// A null primary alias is only reported here; the certificate lookup below still
				// runs with it.
				if (primaryKeyAlias == null) {
					System.out.println("Warning: primaryKeyAlias is null.");
				}
				java.security.cert.Certificate primaryCertificate = retrieveJavaCertificate(primaryKeyAlias);
				if (primaryCertificate != null) {
					if (primaryCertificate instanceof X509Certificate) {
						X509Certificate primaryX509Certificate = (X509Certificate)primaryCertificate;

						PublicKey primaryPublicKey = primaryX509Certificate.getPublicKey();
						// The primary key must not itself be Diffie-Hellman; such a primary is
						// rejected with EXPORT_ELGAMAL_ERROR.
						if (primaryPublicKey.getAlgorithm().equals("Diffie-Hellman")) {												
							throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.EXPORT_ELGAMAL_ERROR,primaryKeyAlias));
						} else {
							primaryPublicKeyPacket = new PublicKeyPacket(
								new Octet((byte) 4),
								new Time(primaryX509Certificate.getNotBefore()),
								primaryPublicKey
							);

							// The signing key is the caller's key if one is given, otherwise the
							// primary alias's private key from the keystore; with neither, the
							// conversion fails with ALIAS_NO_KEY_PAIR.
							signingPrivateKey = keyGenerationPrivateKey;
							if (signingPrivateKey == null) {
								signingPrivateKey = retrieveJavaPrivateKey(primaryKeyAlias);
							}							
							if (signingPrivateKey == null) {
								throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.ALIAS_NO_KEY_PAIR, primaryKeyAlias));
							}
							
							// The ElGamal key becomes the only subkey, with its own certificate's
							// notBefore date as creation time.
							publicSubkeyPackets.add(new PublicSubkeyPacket(
								new Octet((byte) 4),
								new Time(x509Certificate.getNotBefore()),
								javaPublicKey
							));			
						}
					} else {					
						throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_UNSUPPORTED_CERTIFICATE,primaryCertificate.getClass()));	
					}
				} else {
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.ALIAS_NO_KEY_PAIR, primaryKeyAlias));
				}
			} else {
				// For any other algorithm the certificate's own key is the primary key and the
				// subkey list stays empty.
				primaryPublicKeyPacket = new PublicKeyPacket(
					new Octet((byte) 4),
					new Time(x509Certificate.getNotBefore()),
					javaPublicKey
				);							
				// Signs with the caller's key when given, falling back to the pair's private key.
				signingPrivateKey = (keyGenerationPrivateKey != null) ? keyGenerationPrivateKey : keyPair.getPrivate();
			}
			
			openPGPCertificate = new OpenPGPCertificate(
				primaryPublicKeyPacket,
				publicSubkeyPackets				
			);
			
			KeyID primaryKeyID = primaryPublicKeyPacket.getKeyID();

			// These flags are passed to computeSignatures for the subkey: encryption on, signing
			// off.
			boolean subkeyUsageForSign = false;
			boolean subkeyUsageForEncryption = true;
			
			List userIDPackets = new ArrayList();
			// The one user ID is built from the certificate's subject CN and EMAILADDRESS.
			userIDPackets.add(
				new UserIDPacket(new Text(createPGPUsername(x509Certificate))));

			List signaturePackets = new ArrayList();

			String digest = OpenPGPSystemEnvironment.getInstance().getSetting(OpenPGPSystemEnvironmentKey.DIGEST_NAME);
			HashAlgorithmID hashAlgorithm = null;
			// A missing DIGEST_NAME setting means SHA_1. Otherwise the setting is uppercased and
			// matched to a HashAlgorithmID constant, so "sha_1" selects SHA_1 and an unknown name
			// fails with INVALID_DIGEST_NAME.
			if (digest == null) {
				hashAlgorithm = HashAlgorithmID.SHA_1;				
			} else {
				try {
					hashAlgorithm = HashAlgorithmID.valueOf(digest.toUpperCase());
				} catch (IllegalArgumentException e) {
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.INVALID_DIGEST_NAME,digest));
				}
			}

			// Signature expiration in seconds, 0 when the validity term is 0
			int lifetime = validityTerm;
			long signatureExpirationTime = new Long(0).longValue();
			if (lifetime != 0) {
				// A term of 365 days gives 31,536,000 seconds.
				signatureExpirationTime = lifetime * 24 * 60 * 60;
			}	

			openPGPCertificate.computeSignatures(
				primaryKeyID,
				signingPrivateKey,
				hashAlgorithm,
				subkeyUsageForEncryption,
				subkeyUsageForSign,
				userIDPackets,
				signaturePackets,
				signatureExpirationTime,
				true
			);
			return openPGPCertificate;
		} catch (Exception e) {
			throw new OpenPGPException(e);					
		}
	}
	
	// Builds "CN <EMAILADDRESS>" from the subject distinguished name
	private String createPGPUsername(X509Certificate x509Certificate) {

		String commonName = "";
		String emailAddress = "";

		String DN = x509Certificate.getSubjectDN().toString();

		// The subject DN is split on commas and each part trimmed. A later CN or EMAILADDRESS part
		// replaces an earlier one, and a value containing a comma is cut at that comma.
		StringTokenizer st = new StringTokenizer(DN, ",");
		String token;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			token = token.trim();
			if (token.startsWith("CN=")) {
				commonName = token.substring(3).trim();
			}
			if (token.startsWith("EMAILADDRESS=")) {
				emailAddress = token.substring(13).trim();
			}
		}
		// Missing parts stay empty, so a DN of "CN=Key Admin, O=Unit" yields "Key Admin <>".
		return commonName + " <" + emailAddress + ">";
	}
	
	public OpenPGPCertificate generateKeyPairAndOpenPGPCertificate(
		String signersCommonName,
		KeyPairGenerationRequest keyPairGenerationRequest,
		@SuppressWarnings("unused") boolean unusedZeroValidDays,
		boolean generateAndImport)
		 throws OpenPGPException
	{
		OpenPGPCertificate openPGPCertificate = null;
		KeyPair kp = null;
		PrivateKey keyGenerationPrivateKey = null;
		try {
			System.out.println("Warning: userInterface invoked, but not available.");

			// The request supplies algorithm, key size, signer alias, DN and validity days.
			AsymmetricAlgorithmID cipherID = keyPairGenerationRequest.getAlgorithm();
			int keyLength = keyPairGenerationRequest.getKeySize();
			keyPairGenerationRequest.getAlias();
			String signersAlias = keyPairGenerationRequest.getSignersAlias();
			
			String distinguishedName = keyPairGenerationRequest.getDN();
			int validDays = keyPairGenerationRequest.getDaysValid();
			int useKeyLabel = 0;
			
			// The keystore type is forced here, so only the software branch runs
			_keyStoreType = "DUMMY";
			if (_keyStoreType.equalsIgnoreCase("JCECCAKS") && useKeyLabel == 0) {
				System.out.println("Warning: keystore type is JCECCAKS (not supported).");
				Class<?> attributeValuesClass = Class.forName("com.ibm.crypto.hdwrCCA.provider.KeyHWAttributeValues");
				Object attributeValues = attributeValuesClass.newInstance();
				attributeValuesClass.getField("KEYMANAGEMENT").getByte(attributeValues);
				Class.forName("com.ibm.crypto.hdwrCCA.provider.RSAKeyParameterSpec");
				AlgorithmParameterSpec parameterSpec = null;
				KeyPairGenerator hardwareGenerator = (KeyPairGenerator) Class.forName("com.ibm.crypto.hdwrCCA.provider.RSAKeyPairGenerator")
					.newInstance();
				hardwareGenerator.initialize(parameterSpec);
				kp = hardwareGenerator.genKeyPair();
			} else if (_keyStoreType.equalsIgnoreCase("JCECCAKS") && useKeyLabel != 0) {
				System.out.println("Warning: keystore type is JCECCAKS (not supported).");
				KeySpec keyLabelSpec = (KeySpec) Class.forName("com.ibm.crypto.hdwrCCA.provider.KeyLabelKeySpec")
					.getConstructor(keyPairGenerationRequest.getKeyLabel().getClass())
					.newInstance(keyPairGenerationRequest.getKeyLabel());
				KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
				kp = new KeyPair(rsaKeyFactory.generatePublic(keyLabelSpec), rsaKeyFactory.generatePrivate(keyLabelSpec));
			} else {
				System.out.println("Information: generateKeyPairAndOpenPGPCertificate: Generating software key ...");
				KeyPairGenerator executingGenerator = cipherID.getKeyPairGenerator();
				// Software keys come from the algorithm's generator at the requested key size,
				// using the shared RNG from the environment.
				executingGenerator.initialize(keyLength,OpenPGPSystemEnvironment.RNG);
				kp = executingGenerator.genKeyPair();			
			}
			// The request object keeps the generated private key; this method does not put it into
			// the keystore.
			keyPairGenerationRequest.setPrivateKey(kp.getPrivate());
			
			String digest = OpenPGPSystemEnvironment.getInstance().getSetting(OpenPGPSystemEnvironmentKey.DIGEST_NAME);
			HashAlgorithmID hashAlgorithm = null;
			// Same digest rule as the certificate conversion, except that using the SHA_1 default
			// is reported.
			if (digest == null) {
				hashAlgorithm = HashAlgorithmID.SHA_1;
				System.out.println("Warning: Processing.Using.Default.Digest.");
			} else {
				try {
					hashAlgorithm = HashAlgorithmID.valueOf(digest.toUpperCase());
				} catch (IllegalArgumentException e) {
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.INVALID_DIGEST_NAME,digest));
				}
			}
			
		    java.security.cert.Certificate certificate = null;
		    
		    // Without a signer alias the certificate is signed by the system CA key when one
		    // loads, and otherwise by the new key itself. ElGamal keys cannot be self-signed and
		    // are rejected first.
		    if (signersAlias == null) {
		    	if (cipherID.equals(AsymmetricAlgorithmID.ELGAMAL_ENCRYPT) ||
		    		cipherID.equals(AsymmetricAlgorithmID.ELGAMAL_ENCRYPT_SIGN)) {
		    		throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.KEYHANDLING_NO_SELF_SIGN_ELGAMAL));
		    	}
		    	
		    	// This call also fills _systemCACipher and _systemCADN, which the CA branch reads,
		    	// so it must run before them.
		    	if (getSystemCAPrivateKey() == null) {
			    	System.out.println("Warning: Signing.With.Self.");		
			    	SignatureIDKey signatureIDKey = new SignatureIDKey(cipherID,hashAlgorithm);
			    	// The signature algorithm is looked up by the pair of key algorithm and hash;
			    	// a pair with no entry fails with UNSUPPORTED_ALGORITHM_SPECIFIED.
			    	SignatureAlgorithmID signatureAlgorithmID = SignatureAlgorithmID.KEY_ID_MAP.get(signatureIDKey);
			    	if (signatureAlgorithmID == null) {
						throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.UNSUPPORTED_ALGORITHM_SPECIFIED,hashAlgorithm.toString()));
			    	}
			    	certificate = generateSelfSignedCertificate(
		        	    distinguishedName, 
		        	    kp,
		        	    new Date(),
		        	    validDays,
		        	    4,
		        	    distinguishedName,
		 			    signatureAlgorithmID.getAlgorithmAlias()
	        	    );			    	
		    	} else {
			    	System.out.println("Information: Signing.With.CA.");
					// The CA key's algorithm, not the new key's, chooses the signature algorithm,
					// and the CA subject DN becomes the issuer.
					SignatureIDKey signatureIDKey = new SignatureIDKey(_systemCACipher, hashAlgorithm);
					SignatureAlgorithmID signatureAlgorithmID = SignatureAlgorithmID.KEY_ID_MAP.get(signatureIDKey);
					if (signatureAlgorithmID == null) {
						throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.UNSUPPORTED_ALGORITHM_SPECIFIED, hashAlgorithm.toString()));
					}				
			    	certificate = generateCertificate(
		        	    distinguishedName,
		        	    kp.getPublic(),
		        	    new Date(),
		        	    validDays,			
		        	    4,	        	    
			            _systemCADN,
			            _systeymCAPrivateKey,
			            signatureAlgorithmID.getAlgorithmAlias()
					);	    		
		    	}
		    } else {
		    	
		    	System.out.println("We are signing with the signer's alias ... ");
		    	
		    	// With a signer alias the request must carry the signer's private key. Its JCA
		    	// algorithm name is mapped to an OpenPGP algorithm to choose the signature
		    	// algorithm, and the supplied common name becomes the issuer.
		    	keyGenerationPrivateKey = keyPairGenerationRequest.getSignersPrivateKey();
		    	
		    	AsymmetricAlgorithmID signersCipherID = AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP.get(keyGenerationPrivateKey.getAlgorithm());
		    	
				System.out.println("Signer's common name = " + signersCommonName);
				
				SignatureIDKey signatureIDKey = new SignatureIDKey(signersCipherID,hashAlgorithm);
				SignatureAlgorithmID signatureAlgorithmID = SignatureAlgorithmID.KEY_ID_MAP.get(signatureIDKey);
				if (signatureAlgorithmID == null) {
					throw new OpenPGPException(MESSAGE_RESOURCE.getMessage(MessageResourceKey.UNSUPPORTED_ALGORITHM_SPECIFIED,hashAlgorithm.toString()));			
				}				
				certificate = generateCertificate(
		        	   distinguishedName,
		        	   kp.getPublic(),
		        	   new Date(),
		        	   validDays,			
		        	   4,	        	    
		               signersCommonName,
		               keyGenerationPrivateKey,
		               signatureAlgorithmID.getAlgorithmAlias()
				);					
		    }

		    // Without generateAndImport the method returns null after generating the key and
		    // certificate. The signer alias serves as primary alias, so an ElGamal key becomes a
		    // subkey of the signer's key. The signer's private key is null unless a signer alias
		    // was given, in which case it signs; otherwise a non-ElGamal conversion signs with the
		    // new key.
		    if (generateAndImport) {
		    	System.out.println("Information: Import.Key.");
				openPGPCertificate = generateOpenPGPCertificate
					((X509Certificate)certificate,
					kp,
					signersAlias,
					keyGenerationPrivateKey,
					validDays
				 );
		    }
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException  (e);
		} catch (OpenPGPException e) {
			// An OpenPGPException from this path is wrapped once more, while other runtime
			// exceptions pass through unchanged.
			throw new OpenPGPException(e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new OpenPGPException(e);
		}
		return openPGPCertificate;
	}		
	
	public boolean checkAliasExistence(String alias) throws OpenPGPException {			
		try {
			return _keyStore.containsAlias(alias);
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}				
	}
	
	public Enumeration<String> getAllAliases() throws OpenPGPException {
		try {
			// Checked keystore failures, such as a keystore that was never loaded, become
			// OpenPGPException.
			return _keyStore.aliases();
		} catch (RuntimeException e) {
			throw e;			
		} catch (Exception e) {
			throw new OpenPGPException(e);			
		}				
			
	}		

	public boolean deleteCertificate(String alias) throws OpenPGPException {
		assert _initialized : "Attempting work when not in initialized!";
		try {
			if (checkAliasExistence(alias) == false)
				return false;
			else {
				// The private key is read before the entry is removed, so any exception from that
				// read leaves the entry in place.
				retrieveJavaPrivateKey(alias);
				
				// deleteEntry changes only the in-memory keystore; saveKeyStore writes the change
				// to the file.
				_keyStore.deleteEntry(alias);
								
				return true;
			}
		} catch (KeyStoreException e) {
			throw new OpenPGPException(e);			
		}	
	}
	
	public boolean deleteCertificate(KeyID keyID) throws OpenPGPException {
		// Only the first alias whose certificate yields this key ID is deleted.
		KeyHandlingRetrieveResults results = retrieveJavaCertificate(keyID);
		
		if (results == null)
			return false;
		else { 
			return deleteCertificate(results._alias);						
		}
	}		
}
