package com.ibm.security.pkcs12;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.pkcsutil.PKCSException;

/**
 * Stand-in for the vendor JDK class of the same name: a PKCS#12 PFX. Only the members this
 * project calls; the data is read by the JDK's PKCS12 KeyStore, whose aliases are the friendly
 * names.
 */
public class PFX {

	private final byte[] data;

	public PFX(byte[] data) {
		this.data = data;
	}

	/** All certificates: the chains of the key entries and the trusted certificates. */
	public Certificate[] getCertificates(char[] password) throws IOException, PKCSException {
		KeyStore store = load(password);
		List<Certificate> certificates = new ArrayList<Certificate>();
		for (String name : aliases(store)) {
			for (Certificate certificate : certificates(store, name)) {
				if (!certificates.contains(certificate)) {
					certificates.add(certificate);
				}
			}
		}
		return certificates.toArray(new Certificate[0]);
	}

	public String[] getFriendlyNames(char[] password) throws IOException, PKCSException {
		return aliases(load(password)).toArray(new String[0]);
	}

	/** The private key stored under the name, as a one-element array; empty if none. */
	public PrivateKeyInfo[] getPrivateKeysByFriendlyName(char[] password, String name)
			throws IOException, PKCSException {
		KeyStore store = load(password);
		try {
			Key key = store.isKeyEntry(name) ? store.getKey(name, password) : null;
			if (key instanceof PrivateKey) {
				return new PrivateKeyInfo[] { new PrivateKeyInfo((PrivateKey) key) };
			}
			return new PrivateKeyInfo[0];
		} catch (GeneralSecurityException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	/** The certificate chain (or trusted certificate) stored under the name. */
	public Certificate[] getCertificatesByFriendlyName(char[] password, String name)
			throws IOException, PKCSException {
		return certificates(load(password), name).toArray(new Certificate[0]);
	}

	private KeyStore load(char[] password) throws IOException, PKCSException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(new ByteArrayInputStream(data), password);
			return store;
		} catch (GeneralSecurityException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	private static List<String> aliases(KeyStore store) throws PKCSException {
		try {
			return Collections.list(store.aliases());
		} catch (GeneralSecurityException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	private static List<Certificate> certificates(KeyStore store, String name) throws PKCSException {
		List<Certificate> certificates = new ArrayList<Certificate>();
		try {
			Certificate[] chain = store.getCertificateChain(name);
			if (chain != null) {
				Collections.addAll(certificates, chain);
			} else if (store.getCertificate(name) != null) {
				certificates.add(store.getCertificate(name));
			}
		} catch (GeneralSecurityException e) {
			throw new PKCSException(e.getMessage());
		}
		return certificates;
	}
}
