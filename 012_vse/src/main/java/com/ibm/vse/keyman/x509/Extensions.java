package com.ibm.vse.keyman.x509;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

/**
 * The X.509 v3 extensions of a certificate to be made (PKI adds them) or read from one
 * (KeymanUtils.getExtensions). A null KeyUsage, ExtendedKeyUsage or SubjAltNames means the
 * extension is absent.
 */
public class Extensions {

	private boolean basicConstraintsCA = false;

	private boolean basicConstraintsCritical = false;

	/** Path length constraint of a CA; Integer.MAX_VALUE means unlimited. */
	private int basicConstraintsPathLen = 0;

	private boolean authorityKeyIdentifierFlag = false;

	private boolean subjectKeyIdentifierFlag = false;

	private KeyUsage keyUsage;

	private ExtendedKeyUsage extendedKeyUsage;

	private GeneralNames subjAltNames;

	public boolean getBasicConstraintsCA() {
		return basicConstraintsCA;
	}

	public void setBasicConstraintsCA(boolean basicConstraintsCA) {
		this.basicConstraintsCA = basicConstraintsCA;
	}

	public boolean getBasicConstraintsCritical() {
		return basicConstraintsCritical;
	}

	public void setBasicConstraintsCritical(boolean basicConstraintsCritical) {
		this.basicConstraintsCritical = basicConstraintsCritical;
	}

	public int getBasicConstraintsPathLen() {
		return basicConstraintsPathLen;
	}

	public void setBasicConstraintsPathLen(int basicConstraintsPathLen) {
		this.basicConstraintsPathLen = basicConstraintsPathLen;
	}

	public boolean getAuthorityKeyIdentifierFlag() {
		return authorityKeyIdentifierFlag;
	}

	public void setAuthorityKeyIdentifierFlag(boolean authorityKeyIdentifierFlag) {
		this.authorityKeyIdentifierFlag = authorityKeyIdentifierFlag;
	}

	public boolean getSubjectKeyIdentifierFlag() {
		return subjectKeyIdentifierFlag;
	}

	public void setSubjectKeyIdentifierFlag(boolean subjectKeyIdentifierFlag) {
		this.subjectKeyIdentifierFlag = subjectKeyIdentifierFlag;
	}

	/**
	 * A given identifier value; none is kept, so PKI computes the identifier from the issuer's
	 * key when the flag is set.
	 */
	public AuthorityKeyIdentifier getAuthorityKeyIdentifier() {
		return null;
	}

	/**
	 * A given identifier value; none is kept, so PKI computes the identifier from the subject's
	 * key when the flag is set.
	 */
	public SubjectKeyIdentifier getSubjectKeyIdentifier() {
		return null;
	}

	public KeyUsage getKeyUsage() {
		return keyUsage;
	}

	public void setKeyUsage(KeyUsage keyUsage) {
		this.keyUsage = keyUsage;
	}

	public ExtendedKeyUsage getExtendedKeyUsage() {
		return extendedKeyUsage;
	}

	public void setExtendedKeyUsage(ExtendedKeyUsage extendedKeyUsage) {
		this.extendedKeyUsage = extendedKeyUsage;
	}

	public GeneralNames getSubjAltNames() {
		return subjAltNames;
	}

	public void setSubjAltNames(GeneralNames subjAltNames) {
		this.subjAltNames = subjAltNames;
	}
}
