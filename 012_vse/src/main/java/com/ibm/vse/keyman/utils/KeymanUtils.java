package com.ibm.vse.keyman.utils;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainApp;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.dialogs.GetPersonalInfoDialog;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.SSLPKCS12Token;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;
import com.ibm.vse.utilities.VSETableModel;

import java.awt.Component;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.resource.ResourceException;
import javax.security.auth.x500.X500Principal;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * Helpers of the key manager: text and name conversions, certificate tests, the local keyring
 * files (PEM, PFX, JKS), aliases of the item table and the host's PRVK members.
 */
public class KeymanUtils {

	/** Line end of the PEM text written and of the texts shown in the settings dialogs. */
	private static final String EOL = "\r\n";

	/** Serial number that marks the self-signed wrapper certificate made for a raw key. */
	private static final BigInteger RAW_KEY_SERIAL = new BigInteger("52415750524956", 16);

	/** Id string at the start of a PRVK member (as written by RSAKeyPair.getBase64FormForPRVK). */
	private static final String PRVK_ID = "52202417-fd2db33c-c24bb9a3-5b714f27-2c367f84";

	/** Marker that follows the id string in a PRVK member. */
	private static final int PRVK_MARKER = 0x010203ff;

	// ------------------------------------------------------------------ text and conversions

	/**
	 * Decodes base64 text; PEM armor markers ("-----...-----"), blanks and line breaks are skipped,
	 * wherever they stand (e.g. in 80-byte records without line breaks).
	 */
	public static byte[] base64ToByteString(String text) {
		return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]*-----", ""));
	}

	/**
	 * Wraps base64 text into PEM armor: "-----BEGIN label-----", lines of 64 characters,
	 * "-----END label-----".
	 */
	public static String addTransportArmor(String b64, String label) {
		String data = b64.replaceAll("\\s", "");
		StringBuilder pem = new StringBuilder("-----BEGIN " + label + "-----" + EOL);
		for (int i = 0; i < data.length(); i += 64) {
			pem.append(data, i, Math.min(data.length(), i + 64)).append(EOL);
		}
		return pem.append("-----END " + label + "-----" + EOL).toString();
	}

	/**
	 * Hex dump of the bytes, 16 to a line, e.g. for a signature.
	 */
	public static String byteArrayToString(byte[] bytes) {
		StringBuilder dump = new StringBuilder();
		for (int i = 0; i < bytes.length; i += 16) {
			dump.append(convertByteArrayToHexString(bytes, i, Math.min(16, bytes.length - i), 1)).append(EOL);
		}
		return dump.toString();
	}

	/**
	 * The bytes as hex digits; mode 0 separates the bytes by ':', any other mode by a blank.
	 */
	public static String convertByteArrayToHexString(byte[] bytes, int offset, int length, int mode) {
		StringBuilder hex = new StringBuilder();
		for (int i = offset; i < offset + length; i++) {
			if (i > offset) {
				hex.append(mode == 0 ? ":" : " ");
			}
			hex.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * The numbers of a public key (RSA modulus and exponent, EC point).
	 */
	public static String formatPublicKey(PublicKey key) {
		if (key instanceof RSAPublicKey) {
			RSAPublicKey rsa = (RSAPublicKey) key;
			return "Public Modulus     = " + rsa.getModulus() + EOL
				+ "Public Exponent    = " + rsa.getPublicExponent() + EOL;
		}
		if (key instanceof ECPublicKey) {
			ECPublicKey ec = (ECPublicKey) key;
			return "Public Point X     = " + ec.getW().getAffineX() + EOL
				+ "Public Point Y     = " + ec.getW().getAffineY() + EOL;
		}
		return key.toString();
	}

	/**
	 * The numbers of a private key (RSA CRT components, EC private value).
	 */
	public static String formatPrivateKey(PrivateKey key) {
		if (key instanceof RSAPrivateCrtKey) {
			RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) key;
			return "Public Modulus     = " + rsa.getModulus() + EOL
				+ "Public Exponent    = " + rsa.getPublicExponent() + EOL
				+ "Priv. Exponent     = " + rsa.getPrivateExponent() + EOL
				+ "Priv. PrimeP(1)    = " + rsa.getPrimeP() + EOL
				+ "Priv. PrimeQ(2)    = " + rsa.getPrimeQ() + EOL
				+ "Priv. PrimeExpP(1) = " + rsa.getPrimeExponentP() + EOL
				+ "Priv. PrimeExpQ(2) = " + rsa.getPrimeExponentQ() + EOL
				+ "Priv. CRTCoeff     = " + rsa.getCrtCoefficient() + EOL;
		}
		if (key instanceof ECPrivateKey) {
			return "Private Value      = " + ((ECPrivateKey) key).getS() + EOL;
		}
		return key.toString();
	}

	/**
	 * Hex dump of the encoded public key of a key pair, certificate or request.
	 */
	public static String getPubkeyData(KeymanResource resource) {
		return byteArrayToString(resource.getPublicKey().getEncoded());
	}

	/**
	 * Hex dump of the encoded private key of a key pair, certificate or request.
	 */
	public static String getPrivkeyData(KeymanResource resource) {
		if (resource.getPrivateKey() == null) {
			return "No private key available.";
		}
		return byteArrayToString(resource.getPrivateKey().getEncoded());
	}

	/**
	 * The name of an extended key usage OID, or the OID itself if it has none here.
	 */
	public static String oidToString(String oid) {
		KeyPurposeId[] ids = { KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_clientAuth,
			KeyPurposeId.id_kp_codeSigning, KeyPurposeId.id_kp_emailProtection,
			KeyPurposeId.id_kp_timeStamping, KeyPurposeId.id_kp_OCSPSigning };
		String[] names = { "serverAuth", "clientAuth", "codeSigning", "emailProtection",
			"timeStamping", "OCSPSigning" };
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].getId().equals(oid)) {
				return names[i];
			}
		}
		return oid;
	}

	public static Vector<String> sort(Vector<String> strings) {
		Vector<String> sorted = new Vector<String>(strings);
		Collections.sort(sorted);
		return sorted;
	}

	// ------------------------------------------------------------------ names and keys

	/**
	 * The value of the first RDN of the given type ("CN", "E", "OU", ...), "" if there is none.
	 */
	public static String getComponent(X500Principal principal, String rdn) {
		ASN1ObjectIdentifier oid = rdn.equalsIgnoreCase("E") ? BCStyle.EmailAddress : BCStyle.INSTANCE.attrNameToOID(rdn);
		RDN[] rdns = toX500Name(principal).getRDNs(oid);
		if (rdns.length == 0) {
			return "";
		}
		return rdns[0].getFirst().getValue().toString();
	}

	public static X500Name toX500Name(X500Principal principal) {
		return X500Name.getInstance(principal.getEncoded());
	}

	public static X500Principal toX500Principal(X500Name name) {
		try {
			return new X500Principal(name.getEncoded(ASN1Encoding.DER));
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static PublicKey toPublicKey(SubjectPublicKeyInfo info) throws IOException {
		return new JcaPEMKeyConverter().getPublicKey(info);
	}

	// ------------------------------------------------------------------ signature algorithms

	/**
	 * X509RootCertificate.SIGALGO_SHA1 or SIGALGO_SHA256 for a JCA name or OID (also within a
	 * longer text such as a printed AlgorithmIdentifier), else SIGALGO_UNDEFINED.
	 */
	public static int stringToSigAlgo(String algorithm) {
		String name = algorithm.toUpperCase();
		if (name.startsWith("SHA256WITHRSA") || name.contains(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId())) {
			return X509RootCertificate.SIGALGO_SHA256;
		}
		if (name.startsWith("SHA1WITHRSA") || name.contains(PKCSObjectIdentifiers.sha1WithRSAEncryption.getId())) {
			return X509RootCertificate.SIGALGO_SHA1;
		}
		return X509RootCertificate.SIGALGO_UNDEFINED;
	}

	public static String sigAlgoToJavaString(int sigAlgo) {
		switch (sigAlgo) {
		case X509RootCertificate.SIGALGO_SHA1:
			return "SHA1withRSA";
		case X509RootCertificate.SIGALGO_SHA256:
			return "SHA256withRSA";
		default:
			return null;
		}
	}

	/** The name DefaultSignatureAlgorithmIdentifierFinder knows. */
	public static String sigAlgoToBCString(int sigAlgo) {
		switch (sigAlgo) {
		case X509RootCertificate.SIGALGO_SHA1:
			return "SHA1WithRSAEncryption";
		case X509RootCertificate.SIGALGO_SHA256:
			return "SHA256WithRSAEncryption";
		default:
			return null;
		}
	}

	/** The name DefaultDigestAlgorithmIdentifierFinder knows. */
	public static String sigAlgoToShortBCString(int sigAlgo) {
		switch (sigAlgo) {
		case X509RootCertificate.SIGALGO_SHA1:
			return "SHA-1";
		case X509RootCertificate.SIGALGO_SHA256:
			return "SHA-256";
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------ certificate tests

	private static X509Certificate toCertificate(byte[] encoded) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
	}

	/** True if the bytes are an X.509 certificate (DER or PEM). */
	public static boolean isCertificate(byte[] encoded) {
		try {
			toCertificate(encoded);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True if the bytes are an X.509 certificate signed by its own key. */
	public static boolean isSelfSignedCertificate(byte[] encoded) {
		try {
			return isSelfSigned(toCertificate(encoded));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isSelfSigned(X509Certificate cert) {
		if (!cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
			return false;
		}
		try {
			cert.verify(cert.getPublicKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isCACertificate(X509Certificate cert) {
		return isCA(cert.getBasicConstraints());
	}

	public static boolean isCARootCertificate(X509Certificate cert) {
		return isCACertificate(cert) && isSelfSigned(cert);
	}

	/** For X509Certificate.getBasicConstraints: -1 for no CA, the path length for a CA. */
	public static boolean isCA(int basicConstraints) {
		return basicConstraints != -1;
	}

	public static boolean isCritical(X509Certificate cert, String oid) {
		return cert.getCriticalExtensionOIDs() != null && cert.getCriticalExtensionOIDs().contains(oid);
	}

	/**
	 * One line with the title and the raw value of the extension in hex; "" if the certificate
	 * does not have it.
	 */
	public static String decodeExtensionValue(String title, X509Certificate cert, String oid) {
		byte[] value = cert.getExtensionValue(oid);
		if (value == null) {
			return "";
		}
		byte[] content = ASN1OctetString.getInstance(value).getOctets();
		return "    " + title + " : " + convertByteArrayToHexString(content, 0, content.length, 1) + EOL;
	}

	/**
	 * The extensions of a certificate, as PKI would add them to a new one.
	 */
	public static Extensions getExtensions(X509Certificate cert) {
		Extensions exts = new Extensions();
		int basic = cert.getBasicConstraints();
		exts.setBasicConstraintsCA(isCA(basic));
		exts.setBasicConstraintsCritical(isCritical(cert, Extension.basicConstraints.getId()));
		exts.setBasicConstraintsPathLen(isCA(basic) ? basic : 0);
		exts.setAuthorityKeyIdentifierFlag(cert.getExtensionValue(Extension.authorityKeyIdentifier.getId()) != null);
		exts.setSubjectKeyIdentifierFlag(cert.getExtensionValue(Extension.subjectKeyIdentifier.getId()) != null);
		byte[] value = cert.getExtensionValue(Extension.keyUsage.getId());
		if (value != null) {
			exts.setKeyUsage(KeyUsage.getInstance(ASN1OctetString.getInstance(value).getOctets()));
		}
		value = cert.getExtensionValue(Extension.extendedKeyUsage.getId());
		if (value != null) {
			exts.setExtendedKeyUsage(ExtendedKeyUsage.getInstance(ASN1OctetString.getInstance(value).getOctets()));
		}
		value = cert.getExtensionValue(Extension.subjectAlternativeName.getId());
		if (value != null) {
			exts.setSubjAltNames(GeneralNames.getInstance(ASN1OctetString.getInstance(value).getOctets()));
		}
		return exts;
	}

	// ------------------------------------------------------------------ raw key wrapper

	/**
	 * A one-element chain holding a self-signed certificate for the (RSA) key, so the key can be
	 * stored in a keystore. Its serial number marks it as such a wrapper (see wasRawKey).
	 */
	public static Certificate[] createWrapperCertificateChain(PrivateKey key, X500Principal name, Date[] validity)
		throws Exception {
		RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) key;
		PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent()));
		X509Certificate cert = PKI.x509Cert(key, pub, name, name, X509RootCertificate.SIGALGO_SHA256, RAW_KEY_SERIAL, validity, null, null);
		if (cert == null) {
			throw new IOException("Cannot create the wrapper certificate.");
		}
		return new Certificate[] { cert };
	}

	/** True for a certificate made by createWrapperCertificateChain. */
	public static boolean wasRawKey(Certificate cert) {
		return cert instanceof X509Certificate && RAW_KEY_SERIAL.equals(((X509Certificate) cert).getSerialNumber());
	}

	// ------------------------------------------------------------------ aliases and table

	/**
	 * The first alias prefix1, prefix2, ... that no item of the main window's table has.
	 */
	public static String getNextAlias(String prefix, KeymanMainWindow mainWindow) {
		return nextAlias(prefix, mainWindow.model, new Vector<KeymanResource>());
	}

	/** The first prefixN that neither the table nor the items in more use. */
	private static String nextAlias(String prefix, VSETableModel model, Vector<KeymanResource> more) {
		for (int i = 1;; i++) {
			String alias = prefix + i;
			boolean used = !isAliasUnique(model, alias);
			for (KeymanResource r : more) {
				used |= alias.equalsIgnoreCase(r.getLabel());
			}
			if (!used) {
				return alias;
			}
		}
	}

	/** True if no item of the table has this alias (case ignored). */
	public static boolean isAliasUnique(VSETableModel model, String alias) {
		for (int i = 0; i < model.getRowCount(); i++) {
			KeymanResource r = ((TableEntry) model.getRow(i)).getResource();
			if (r != null && alias.equalsIgnoreCase(r.getLabel())) {
				return false;
			}
		}
		return true;
	}

	public static boolean alreadyExists(String alias, KeymanMainWindow mainWindow) {
		return !isAliasUnique(mainWindow.model, alias);
	}

	/**
	 * {now, the given day}, for a date written yyyy-M-d; null if the text is no such date.
	 */
	public static Date[] getValidity(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		format.setLenient(false);
		try {
			return new Date[] { new Date(), format.parse(date.trim()) };
		} catch (ParseException e) {
			return null;
		}
	}

	// ------------------------------------------------------------------ keyring files

	/**
	 * Reads the items of a PEM file: certificates (a private key that follows its certificate
	 * is attached to it), private and public keys (RSA, EC), certification requests and DH
	 * parameters. Aliases are the next free ones of the main window's table.
	 */
	public static Vector<KeymanResource> readPEMFile(String fileName, KeymanMainWindow mainWindow) throws IOException {
		try {
			return readPEM(fileName, mainWindow);
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot read " + fileName + ": " + e.getMessage(), e);
		}
	}

	private static Vector<KeymanResource> readPEM(String fileName, KeymanMainWindow mainWindow)
		throws IOException, GeneralSecurityException {
		Vector<KeymanResource> items = new Vector<KeymanResource>();
		String text = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.ISO_8859_1);
		int begin;
		int from = 0;
		while ((begin = text.indexOf("-----BEGIN ", from)) >= 0) {
			int labelEnd = text.indexOf("-----", begin + 11);
			String label = text.substring(begin + 11, labelEnd);
			String endLine = "-----END " + label + "-----";
			int end = text.indexOf(endLine, labelEnd);
			if (end < 0) {
				throw new IOException("Missing " + endLine + " in " + fileName);
			}
			from = end + endLine.length();
			byte[] der = base64ToByteString(text.substring(labelEnd + 5, end));

			if (label.endsWith("CERTIFICATE REQUEST")) {
				items.add(new CertificationRequest(new PKCS10CertificationRequest(der), nextAlias("certreq", mainWindow.model, items)));
			} else if (label.endsWith("CERTIFICATE")) {
				if (isSelfSignedCertificate(der)) {
					items.add(new X509RootCertificate(der, nextAlias("rootCert", mainWindow.model, items)));
				} else {
					items.add(new X509UserCertificate(der, nextAlias("userCert", mainWindow.model, items)));
				}
			} else if (label.equals("DH PARAMETERS")) {
				items.add(new DHParams(addTransportArmor(Base64.getEncoder().encodeToString(der), label),
					nextAlias("dhparms", mainWindow.model, items)));
			} else if (label.endsWith("PRIVATE KEY")) {
				Object parsed = new PEMParser(new StringReader(text.substring(begin, from))).readObject();
				if (parsed instanceof PEMKeyPair) {
					parsed = ((PEMKeyPair) parsed).getPrivateKeyInfo();
				}
				if (!(parsed instanceof PrivateKeyInfo)) {
					continue; // an encrypted key needs a password
				}
				PrivateKey key = new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) parsed);
				KeymanResource last = items.isEmpty() ? null : items.lastElement();
				if (last instanceof X509RootCertificate && !last.hasPrivateKey()
					&& last.getPublicKey().equals(publicKeyOf(key))) {
					((X509RootCertificate) last).setPrivateKey(key);
				} else if (last instanceof X509UserCertificate && !last.hasPrivateKey()
					&& last.getPublicKey().equals(publicKeyOf(key))) {
					((X509UserCertificate) last).setPrivateKey(key);
				} else if (key instanceof ECPrivateKey) {
					items.add(new ECKeyPair(key, nextAlias("ecKey", mainWindow.model, items)));
				} else {
					items.add(new RSAKeyPair(key, nextAlias("rsakey", mainWindow.model, items)));
				}
			} else if (label.endsWith("PUBLIC KEY")) {
				PublicKey key = new JcaPEMKeyConverter().getPublicKey(SubjectPublicKeyInfo.getInstance(der));
				if (key instanceof ECPublicKey) {
					items.add(new ECKeyPair(key, nextAlias("ecKey", mainWindow.model, items)));
				} else {
					items.add(new RSAKeyPair(key, nextAlias("rsakey", mainWindow.model, items)));
				}
			}
		}
		return items;
	}

	/** The public key of an RSA or EC private key. */
	public static PublicKey publicKeyOf(PrivateKey key) throws GeneralSecurityException {
		if (key instanceof RSAPrivateCrtKey) {
			RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) key;
			return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent()));
		}
		return new ECKeyPair(key, "").getPublicKey();
	}

	/**
	 * Writes the items as PEM: each item's PEM form, followed by the private key of a
	 * certificate that has one. DH parameters only if includeDH. Returns the number of items
	 * written.
	 */
	public static int writePEMFile(Vector items, String fileName, KeymanMainWindow mainWindow, boolean includeDH)
		throws IOException {
		int count = 0;
		StringBuilder pem = new StringBuilder();
		for (Object o : items) {
			KeymanResource r = (KeymanResource) o;
			if (r instanceof DHParams && !includeDH) {
				continue;
			}
			pem.append(r.getBase64Form());
			if (pem.charAt(pem.length() - 1) != '\n') {
				pem.append(EOL);
			}
			if (!r.isKeyPair() && !(r instanceof CertificationRequest) && r.hasPrivateKey()) {
				pem.append(r.getBase64FormOfPrivateKey());
			}
			count++;
		}
		try (OutputStream out = new FileOutputStream(fileName)) {
			out.write(pem.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		return count;
	}

	/**
	 * Writes the items as a PKCS#12 file protected by the password. Returns the number of
	 * entries in the written file.
	 */
	public static int writePFXFile(Vector items, String fileName, String password)
		throws PKCSException, IOException, GeneralSecurityException {
		SSLPKCS12Token token = new SSLPKCS12Token();
		for (Object o : items) {
			token.add((KeymanResource) o);
		}
		byte[] pfx = token.encode(password);
		try (OutputStream out = new FileOutputStream(fileName)) {
			out.write(pfx);
		}
		KeyStore written = KeyStore.getInstance("PKCS12");
		written.load(new ByteArrayInputStream(pfx), password.toCharArray());
		return written.size();
	}

	/**
	 * Writes the items as a JKS keystore: certificates with their private key as key entries
	 * (key password keyPassword), other certificates as trusted entries, RSA key pairs under a
	 * wrapper certificate whose name the user gives. Returns the number of entries written.
	 */
	public static int writeJKSFile(Vector items, String fileName, String password, String keyPassword,
		KeymanMainWindow mainWindow) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		store.load(null, null);
		for (Object o : items) {
			KeymanResource r = (KeymanResource) o;
			if (r instanceof RSAKeyPair && r.isKeyPair()) {
				GetPersonalInfoDialog dlg = new GetPersonalInfoDialog(mainWindow, r.getLabel());
				dlg.show();
				if (!dlg.userHasCancelled()) {
					store.setKeyEntry(r.getLabel(), r.getPrivateKey(), keyPassword.toCharArray(),
						createWrapperCertificateChain(r.getPrivateKey(), dlg.getX500Principal(), dlg.getValidityPeriod()));
				}
			} else if (r.getX509Certificate() != null) {
				if (r.hasPrivateKey()) {
					store.setKeyEntry(r.getLabel(), r.getPrivateKey(), keyPassword.toCharArray(),
						new Certificate[] { r.getX509Certificate() });
				} else {
					store.setCertificateEntry(r.getLabel(), r.getX509Certificate());
				}
			}
		}
		try (OutputStream out = new FileOutputStream(fileName)) {
			store.store(out, password.toCharArray());
		}
		return store.size();
	}

	/**
	 * Reads a certificate downloaded from the host (DER or PEM text) and adds it to the main
	 * window's table: a self-signed one as root certificate, any other as user certificate.
	 */
	public static void decodeItemFromFile(String fileName) throws IOException, CertificateException {
		byte[] data = Files.readAllBytes(new File(fileName).toPath());
		String text = new String(data, StandardCharsets.ISO_8859_1);
		if (text.contains("-----BEGIN ")) {
			data = base64ToByteString(text.substring(text.indexOf("-----BEGIN ")));
		}
		KeymanMainWindow mainWindow = KeymanMainApp.getParent();
		KeymanResource item;
		if (isSelfSignedCertificate(data)) {
			item = new X509RootCertificate(data, getNextAlias("rootCert", mainWindow));
		} else {
			item = new X509UserCertificate(data, getNextAlias("userCert", mainWindow));
		}
		mainWindow.addAndSelect(item);
	}

	// ------------------------------------------------------------------ host

	/**
	 * The RSA private key of a PRVK member, as base64 PKCS#8 (the form new RSAKeyPair(String,
	 * String) takes); null if the member is no such key. The member holds 1024 bytes encrypted
	 * like RSAKeyPair.getBase64FormForPRVK: the id string, a marker int and the key blob
	 * (Microsoft PRIVATEKEYBLOB layout, little-endian for protocol version 0, else big-endian).
	 */
	public static String getPRVKContents(VSESystem system, VSELibraryMember member)
		throws IOException, ResourceException, NoSuchAlgorithmException, InvalidKeySpecException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		member.setBinary(true);
		member.download(new DataOutputStream(raw));

		// the key and IV of RSAKeyPair.encryptKeyBlob
		byte[] ivx = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
		byte[] skTripleDes = new byte[24];
		for (int i = 0; i < skTripleDes.length; i++) {
			skTripleDes[i] = (byte) (i + 1);
		}
		DataInputStream in;
		try {
			Cipher cx = Cipher.getInstance("DESede/CBC/NoPadding");
			cx.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(skTripleDes)),
				new IvParameterSpec(ivx));
			in = new DataInputStream(new ByteArrayInputStream(cx.doFinal(raw.toByteArray())));
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot decrypt PRVK member " + member.getName() + ": " + e.getMessage(), e);
		}

		byte[] id = new byte[PRVK_ID.length()];
		in.readFully(id);
		if (!PRVK_ID.equals(new String(id, StandardCharsets.ISO_8859_1)) || in.readInt() != PRVK_MARKER) {
			return null;
		}
		in.skipBytes(8); // bType, bVersion, reserved, algId
		byte[] magic = new byte[4];
		in.readFully(magic);
		int bits = in.readInt();
		boolean littleEndian = Integer.reverseBytes(bits) == 512 || Integer.reverseBytes(bits) == 1024
			|| Integer.reverseBytes(bits) == 2048 || Integer.reverseBytes(bits) == 4096;
		if (littleEndian) {
			bits = Integer.reverseBytes(bits);
		}
		in.readInt(); // public exponent, always 65537
		BigInteger modulus = readBlobNumber(in, bits / 8, littleEndian);
		BigInteger p = readBlobNumber(in, bits / 16, littleEndian);
		BigInteger q = readBlobNumber(in, bits / 16, littleEndian);
		BigInteger dp = readBlobNumber(in, bits / 16, littleEndian);
		BigInteger dq = readBlobNumber(in, bits / 16, littleEndian);
		BigInteger coefficient = readBlobNumber(in, bits / 16, littleEndian);
		BigInteger d = readBlobNumber(in, bits / 8, littleEndian);

		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
			new RSAPrivateCrtKeySpec(modulus, BigInteger.valueOf(65537), d, p, q, dp, dq, coefficient));
		return Base64.getEncoder().encodeToString(key.getEncoded());
	}

	private static BigInteger readBlobNumber(DataInputStream in, int size, boolean littleEndian) throws IOException {
		byte[] number = new byte[size];
		in.readFully(number);
		if (littleEndian) {
			for (int i = 0; i < size / 2; i++) {
				byte b = number[i];
				number[i] = number[size - 1 - i];
				number[size - 1 - i] = b;
			}
		}
		return new BigInteger(1, number);
	}

	/**
	 * Switches LDAP sign-on on the connection spec, where the host client library has it.
	 */
	public static void setLdapSignon(VSEConnectionSpec spec, boolean ldap) {
		try {
			VSEConnectionSpec.class.getMethod("setLDAPSignon", boolean.class).invoke(spec, ldap);
		} catch (NoSuchMethodException e) {
			// an older host client library without LDAP sign-on
		} catch (Exception e) {
			System.out.println("Cannot set LDAP signon: " + e);
		}
	}

	/** True if the host client library offers LDAP sign-on. */
	public static boolean isLdapSignonAvailable() {
		try {
			VSEConnectionSpec.class.getMethod("setLDAPSignon", boolean.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	// ------------------------------------------------------------------ user interface

	/**
	 * The icon scaled to w x h; an icon that failed to load is returned as it is.
	 */
	public static ImageIcon resizeIcon(ImageIcon icon, int w, int h) {
		if (icon == null || icon.getIconWidth() <= 0) {
			return icon;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
	}

	/**
	 * Sets each column to the width of its widest cell times its weight, at least its minimum
	 * width and its header's width. With onlyOnce, a table model already sized stays as it is.
	 */
	public static void sizeColumnWidthsToMaxMember(JTable table, double[] weights, int[] minWidths, boolean onlyOnce) {
		if (table.getModel() instanceof VSETableModel) {
			VSETableModel model = (VSETableModel) table.getModel();
			if (onlyOnce && model.wasResized()) {
				return;
			}
			model.setResized(true);
		}
		for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
			TableColumn column = table.getColumnModel().getColumn(j);
			int width = 0;
			for (int row = 0; row < table.getRowCount(); row++) {
				TableCellRenderer renderer = table.getCellRenderer(row, j);
				Component c = renderer.getTableCellRendererComponent(table, table.getValueAt(row, j), false, false, row, j);
				width = Math.max(width, c.getPreferredSize().width);
			}
			if (weights != null && j < weights.length) {
				width = (int) (width * weights[j]);
			}
			if (minWidths != null && j < minWidths.length) {
				width = Math.max(width, minWidths[j]);
			}
			TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
			if (header != null) {
				width = Math.max(width, header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, j)
					.getPreferredSize().width);
			}
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
	}
}
