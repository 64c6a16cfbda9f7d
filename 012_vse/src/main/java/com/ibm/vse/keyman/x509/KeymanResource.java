package com.ibm.vse.keyman.x509;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;
import javax.swing.ImageIcon;

/**
 * Base of the items the key manager keeps in its table: key pairs, DH parameters, certificates
 * and certification requests. Subclasses set the fields below and override the getters that
 * apply to them; the defaults here stand for "not applicable" (null, false, 0).
 */
public abstract class KeymanResource {

	/** Descriptive name, e.g. "2048-bit RSA Key Pair". */
	protected String friendlyName;

	/** The alias the user gave the item. */
	protected String label;

	/** Resource type, one of the X509RootCertificate.TYPE_* values. */
	protected String type;

	/** Icon shown in the table. */
	protected ImageIcon icon;

	/** Key length in bits. */
	protected int keylen;

	/** Seconds the item took to generate. */
	private long elapsedTime;

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public int getKeyLength() {
		return keylen;
	}

	public String getType() {
		return type;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public byte[] getEncoded() {
		return null;
	}

	/** The item in PEM form. */
	public String getBase64Form() {
		return null;
	}

	/** The private key in PEM form (PKCS#8), or null if the item has none. */
	public String getBase64FormOfPrivateKey() {
		if (getPrivateKey() == null) {
			return null;
		}
		return PKI.asciiArmor(getPrivateKey().getEncoded(), "PRIVATE KEY");
	}

	public PublicKey getPublicKey() {
		return null;
	}

	public PrivateKey getPrivateKey() {
		return null;
	}

	public boolean hasPrivateKey() {
		return getPrivateKey() != null;
	}

	/** True for a key pair item (not for a certificate that holds a key). */
	public boolean isKeyPair() {
		return false;
	}

	public String getKeyAlgo() {
		return null;
	}

	/** Size of the encoded item in bytes. */
	public int getSize() {
		return 0;
	}

	public X500Principal getIssuer() {
		return null;
	}

	public X500Principal getSubject() {
		return null;
	}

	public boolean checkValidity() {
		return true;
	}

	public Date[] getValidity() {
		return null;
	}

	public String getValidityString() {
		return null;
	}

	/** One of X509RootCertificate.SIGALGO_*. */
	public int getSigAlgo() {
		return X509RootCertificate.SIGALGO_UNDEFINED;
	}

	public String getSigAlgName() {
		return null;
	}

	public byte[] getSignature() {
		return null;
	}

	public String getSignatureString() {
		return null;
	}

	public BigInteger getSerialno() {
		return null;
	}

	public X509Certificate getX509Certificate() {
		return null;
	}
}
