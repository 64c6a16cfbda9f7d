package com.ibm.vse.keyman.x509;

import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

/**
 * An elliptic curve key pair (model: RSAKeyPair). Its PEM form is the private key, which the
 * host receives as ECDHKEY.PEM.
 */
public class ECKeyPair extends KeymanResource {

	static {
		// The "BC" provider knows the brainpool curves as well as the NIST ones.
		Security.addProvider(new BouncyCastleProvider());
	}

	private String curveName = "";
	private PublicKey pubkey = null;
	private PrivateKey privkey = null;

	/**
	 * Generates a key pair on the named curve, e.g. "secp256r1" or "brainpoolP256r1".
	 */
	public ECKeyPair(String curveName, String name) throws GeneralSecurityException {
		long millis = System.currentTimeMillis();
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "BC");
		kpg.initialize(new ECGenParameterSpec(curveName), new SecureRandom());
		KeyPair kp = kpg.generateKeyPair();
		pubkey = kp.getPublic();
		privkey = kp.getPrivate();
		this.curveName = curveName;
		setElapsedTime((System.currentTimeMillis() - millis) / 1000);
		init(name);
	}

	/**
	 * A key pair from its private key (e.g. read from a PEM file); the public key is computed.
	 */
	public ECKeyPair(PrivateKey privKey, String name) throws GeneralSecurityException {
		KeyFactory keyFac = KeyFactory.getInstance("EC", "BC");
		org.bouncycastle.jce.interfaces.ECPrivateKey bcKey =
			(org.bouncycastle.jce.interfaces.ECPrivateKey) keyFac.generatePrivate(new PKCS8EncodedKeySpec(privKey.getEncoded()));
		ECParameterSpec spec = bcKey.getParameters();
		privkey = (PrivateKey) bcKey;
		pubkey = keyFac.generatePublic(new ECPublicKeySpec(spec.getG().multiply(bcKey.getD()).normalize(), spec));
		init(name);
	}

	/**
	 * An EC public key without its private key.
	 */
	public ECKeyPair(PublicKey publicKey, String name) {
		pubkey = publicKey;
		init(name);
	}

	private void init(String name) {
		keylen = ((ECKey) pubkey).getParams().getCurve().getField().getFieldSize();
		label = name;
		if (privkey != null) {
			friendlyName = "" + keylen + "-bit EC Key Pair";
			icon = ImagesConstants.getMenuImage(ImagesConstants.eckeyIcon);
			type = X509RootCertificate.TYPE_ECPRIVKEY;
		} else {
			friendlyName = "" + keylen + "-bit EC Public Key";
			icon = ImagesConstants.getMenuImage(ImagesConstants.ecpubkeyIcon);
			type = X509RootCertificate.TYPE_ECPUBKEY;
		}
	}

	/*
	 * Returns the key components as readable text
	 */
	public String formatKeyComponents() {
		ECPublicKey ecPub = (ECPublicKey) pubkey;
		String keySpecs =
			"Key length           = " + keylen
				+ "\nFriendly Name        = " + friendlyName
				+ (curveName.length() > 0 ? "\nCurve                = " + curveName : "")
				+ "\nPublic key: "
				+ "\n  Public Point X     = " + ecPub.getW().getAffineX()
				+ "\n  Public Point Y     = " + ecPub.getW().getAffineY();
		if (privkey != null) {
			keySpecs = keySpecs
				+ "\nPrivate key: "
				+ "\n  Private Value      = " + ((ECPrivateKey) privkey).getS();
		}
		return keySpecs;
	}

	/**
	 * The private key as PEM text (PKCS#8), or null for a public key only.
	 */
	public String getECPrivateKeyString() {
		if (privkey == null) {
			return null;
		}
		return KeymanUtils.formatPrivateKey(privkey);
	}

	/**
	 * The public key as PEM text (X.509 SubjectPublicKeyInfo).
	 */
	public String getECPublicKeyString() {
		return KeymanUtils.formatPublicKey(pubkey);
	}

	@Override
	public PublicKey getPublicKey() {
		return pubkey;
	}

	@Override
	public PrivateKey getPrivateKey() {
		return privkey;
	}

	@Override
	public byte[] getEncoded() {
		if (privkey != null)
			return privkey.getEncoded();
		else
			return pubkey.getEncoded();
	}

	@Override
	public boolean hasPrivateKey() {
		return privkey != null;
	}

	@Override
	public String getBase64Form() {
		if (privkey != null)
			return PKI.asciiArmor(privkey.getEncoded(), "PRIVATE KEY");
		else
			return PKI.asciiArmor(pubkey.getEncoded(), "PUBLIC KEY");
	}

	@Override
	public int getSize() {
		return getEncoded().length;
	}

	@Override
	public boolean isKeyPair() {
		return privkey != null;
	}

	@Override
	public String getKeyAlgo() {
		return pubkey.getAlgorithm();
	}
}
