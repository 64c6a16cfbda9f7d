package com.ibm.vse.keyman.openpgp;

import java.security.PrivateKey;

/**
 * 
 * This class contains all the parameters necessary for generating a new key. See
 * {@link #KeyPairGenerationRequest(boolean, String, String, AsymmetricAlgorithmID, int, int, String, String, String)
 * the constructor} for information on each parameter.
 * 
 */
public class KeyPairGenerationRequest {

	/**
	 * The source id data for use by utility programs
	 */
	@SuppressWarnings("unused")
	public static final String   JAVA_SOURCE_ID = "@(#)29 1.8.1.4  src/com/ibm/encryptionfacility/openpgp/ui/KeyPairGenerationRequest.java, OpenPGP, EFOpenPGP 7/10/06 15:27:26";
	
	
	/**
	 * This is a plain holder of generation parameters. No setter or the constructor validates its
	 * input, so key size, days valid and the strings are passed on as given.
	 */
	private boolean              _createPGPCertificate;
	private String               _alias;
	private String               _signersAlias;
	private AsymmetricAlgorithmID _algorithm;
	private int                  _keySize;
	private int                  _daysValid;
	private String               _keyPassword;
	private String               _dn;
	private String               _keyLabel;
	/**
	 * Neither private key is set by the constructor. Both stay null until their setters are
	 * called.
	 */
	private PrivateKey           _privateKey;
	private PrivateKey           _signersPrivateKey;

	public PrivateKey getPrivateKey ( ) {
		return this._privateKey;
	}

	public void setPrivateKey ( PrivateKey _privateKey ) {
		// The parameter shares the field's name, so the "this." qualifier is what makes the
		// assignment reach the field.
		this._privateKey = _privateKey;
	}

	public PrivateKey getSignersPrivateKey ( ) {
		return this._signersPrivateKey;
	}

	public void setSignersPrivateKey ( PrivateKey _signersPrivateKey ) {
		// The parameter shares the field's name, so the "this." qualifier is what makes the
		// assignment reach the field.
		this._signersPrivateKey = _signersPrivateKey;
	}

	public AsymmetricAlgorithmID getAlgorithm ( ) {
		return this._algorithm;
	}

	public void setAlgorithm ( AsymmetricAlgorithmID _algorithm ) {
		this._algorithm = _algorithm;
	}

	public String getAlias ( ) {
		return this._alias;
	}

	public void setAlias ( String _alias ) {
		this._alias = _alias;
	}

	public void setSignersAlias ( String _signersAlias ) {
		this._signersAlias = _signersAlias;
	}

	public String getSignersAlias ( ) {
		return this._signersAlias;
	}

	public boolean isCreatePGPCertificate ( ) {
		return this._createPGPCertificate;
	}

	public void setCreatePGPCertificate ( boolean _createPGPCertificate ) {
		this._createPGPCertificate = _createPGPCertificate;
	}

	/**
	 * The password is kept as an immutable String for the life of this object.
	 */
	public String getKeyPassword ( ) {
		return this._keyPassword;
	}

	public void setKeyPassword ( String keyPassword ) {
		this._keyPassword = keyPassword;
	}

	public int getKeySize ( ) {
		return this._keySize;
	}

	public void setKeySize ( int keySize ) {
		this._keySize = keySize;
	}

	public int getDaysValid ( ) {
		return this._daysValid;
	}

	public void setDaysValid ( int daysValid ) {
		this._daysValid = daysValid;
	}

	public String getDN ( ) {
		return this._dn;
	}

	public void setDN ( String dn ) {
		this._dn = dn;
	}

	public String getKeyLabel ( ) {
		return this._keyLabel;
	}

	public void setKeyLabel ( String keyLabel ) {
		this._keyLabel = keyLabel;
	}

	/**
	 * 
	 * @param createPGPCertificate
	 *            whether a PGP certificate is to be created when generating the keys.
	 * @param alias
	 *            The alias to put the new keys under
	 * @param signersAlias
	 *            The alias of the signer of the new certificates
	 * @param algorithm
	 *            The asymmetric algorithm of the new keys
	 * @param keySize
	 *            The size of the key (i.e 512, 1024, 2048, etc)
	 * @param daysValid
	 *            The number of days that the new key will be valid
	 * @param keyPassword
	 *            Password used to secure the new keys in the keyring
	 * @param dn
	 *            The distinguished name under which the new key will be created
	 * @param keyLabel
	 *            The label of the new key
	 */
	public KeyPairGenerationRequest (
	                                  boolean createPGPCertificate,
	                                  String alias,
	                                  String signersAlias,
	                                  AsymmetricAlgorithmID algorithm,
	                                  int keySize,
	                                  int daysValid,
	                                  String keyPassword,
	                                  String dn,
	                                  String keyLabel ) {
		// This takes every parameter except the two private keys. The assignments have no order
		// dependency and no checks.
		this._createPGPCertificate = createPGPCertificate;
		this._alias = alias;
		this._signersAlias = signersAlias;
		this._algorithm = algorithm;
		this._keySize = keySize;
		this._daysValid = daysValid;
		this._keyPassword = keyPassword;
		this._dn = dn;
		this._keyLabel = keyLabel;

	}

}
