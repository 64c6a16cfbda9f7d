package com.ibm.vse.keyman.x509;

import com.ibm.security.pkcs12.PFX;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.vse.keyman.KeymanMainApp;
import com.ibm.vse.keyman.dialogs.GetPersonalInfoDialog;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

/**
 * This class is an PKCS12 Pfx container object for all Key and
 * Certificate objects. It stores as an PKCS12 PFX data string.
 *
 */
public class SSLPKCS12Token extends SSLToken {

	public static final String COPYRIGHT_notice =
		"Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2015    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM "
			+ "Corp.";

	/**
     * Creates a PKCS12 token. See (PKCS #12: Personal Information Exchange Syntax v1.0
     */
	public byte[] encode(String password) throws PKCSException {

		ByteArrayOutputStream stream = null;
		final String pkcs12KeystoreType = "PKCS12";
		try {
			KeyStore keyStore = KeyStore.getInstance(pkcs12KeystoreType);
			keyStore.load(null, null);

			// iterate through items, adding them to the keyStore
			for (int i = 0; i < items.size(); i++) {
				// 	Handle certs
				if (items.get(i).getType().equals("CACert")
						|| items.get(i).getType().equals("CARootCert")
						|| items.get(i).getType().equals("ClientCert")
						|| items.get(i).getType().equals("SelfSigned")
						|| items.get(i).getType().equals("RSAPrivateKey")
						|| items.get(i).getType().equals("RSAPublicKey")
						|| items.get(i).getType().equals("UserCert")) {
					// There are three basic forms of "things" that can be stored in the keyRing vector, a keypair, a stand alone cert with or without a keypair.

					if (items.get(i).isKeyPair()) {
						// KeymanResource-key pair, create a wrapper certificate
						Certificate[] chain = null;

						//  get a dialog to get the info we need to form the x500 name
						GetPersonalInfoDialog dlg =
							new GetPersonalInfoDialog(KeymanMainApp.getParent(), items.get(i).getLabel());
						dlg.show();

						if (!dlg.userHasCancelled()) {
							//  create the certificate as a one link chain.
							X500Principal x500name = dlg.getX500Principal();
							Date[] duration = dlg.getValidityPeriod();
							chain =
								KeymanUtils.createWrapperCertificateChain(
									items.get(i).getPrivateKey(),
									x500name,
									duration);

							//  add it to the keystore under the certificate chain option
							keyStore.setKeyEntry(
								items.get(i).getLabel(),
								items.get(i).getPrivateKey(),
								password.toCharArray(),
								chain);
						}
					} else if (items.get(i).hasPrivateKey()) {
						Certificate[] certChain = new Certificate[1];
						certChain[0] = items.get(i).getX509Certificate();

						keyStore.setKeyEntry(
							items.get(i).getLabel(),
							items.get(i).getPrivateKey(),
							password.toCharArray(),
							certChain);

					} else {
						// add the cert.
						keyStore.setCertificateEntry(
							items.get(i).getLabel(),
							items.get(i).getX509Certificate());
					}
				}
			}

			try {
				stream = new ByteArrayOutputStream();
				keyStore.store(stream, password.toCharArray());
			} finally {
				// clean out the stream
				if (stream != null)
					stream.close();
			}

			// return as byte array
			return stream.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCSException(e.getMessage());
		}

	}

	/**
     * open "opens" a specified PKCS12 wallet and extracts information held therein
     * and adds it to the key ring.
     * @param pfxSequence the data to be parsed
     * @param fpwd the password of file to be opened
     * @exception PKCSException
     * @exception IOException
     */
	public void open(byte[] pfxSequence, String fpwd)
		throws IOException, KeyStoreException, PKCSException, NoSuchAlgorithmException, InvalidKeySpecException {

		if (pfxSequence == null || pfxSequence.length == 0)
			throw new KeyStoreException("Input file contains no data.");

		boolean pfxFailed = false;
		int itemCount = items.size();
		try {
			openUsingPFX(pfxSequence, fpwd);
		} catch (Exception e) {
			pfxFailed = true;
			// drop any entries added before the failure
			while (items.size() > itemCount)
				items.remove(items.size() - 1);
			System.out.println("Cannot open the pfx file using ibmpkcs, retrying with java.security.KeyStore ... ");
		}

		if (pfxFailed) {
			try {
				// retry with the java.security.KeyStore PKCS#12 reader
				openUsingKeyStore(pfxSequence, fpwd);
			} catch (Exception e) {
				System.out.println("Cannot open the pfx file using java.security.KeyStore. ");
				throw new KeyStoreException(e.getMessage());
			}
		}
	}

	private void openUsingPFX(byte[] pfxSequence, String fpwd)
		throws IOException, PKCSException, NoSuchAlgorithmException, InvalidKeySpecException {

		// make a PFX sequence and extract Certificates and KeyHolders
		PFX pfx = new PFX(pfxSequence);

		// extract certificates
		Certificate[] certs = pfx.getCertificates(fpwd.toCharArray());
		// extract friendly names
		String[] names = pfx.getFriendlyNames(fpwd.toCharArray());

		// verify data found
		if (names == null || names.length == 0)
			throw new PKCSException("Error: openUsingPFX (1): No aliases found in keystore.");
		if (certs == null || certs.length == 0)
			throw new PKCSException("Error: openUsingPFX (2): No certificates found in keystore.");

		/*********************************************************************
		 * Once the certs and aliases are extracted, add certs and private keys.
		 ********************************************************************/
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		// add each private key holder in the pfx data
		for (int i = 0; i < names.length; i++) {

			PrivateKeyInfo[] privKeyInfo = pfx.getPrivateKeysByFriendlyName(fpwd.toCharArray(), names[i]);

			// go through the privateKeyInfo array and generate the private key
			if (privKeyInfo != null && privKeyInfo.length > 0) {
				for (int j = 0; j < privKeyInfo.length; j++) {
					// DER form
					byte[] raw = privKeyInfo[j].getEncoded();

					// PKCS#8 key specification
					PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(raw);

					//  Convert through the PKCS8 encoding; the result should be an RSAPrivate
					//  CRT key or something that implements those interfaces.
					PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

					// now find a cert to match
					RSAPrivateCrtKey privCRTkey = (RSAPrivateCrtKey) privateKey;
					RSAPublicKeySpec publicKeySpec =
						new RSAPublicKeySpec(privCRTkey.getModulus(), privCRTkey.getPublicExponent());
					PublicKey pubKey = keyFactory.generatePublic(publicKeySpec);

					// now look for a match.
					Certificate myCert = null;
					for (int k = 0; k < certs.length; k++) {
						if (certs[k].getPublicKey().equals(pubKey)) {
							myCert = certs[k];
							break;
						}
					}

					// when no cert matches, add just the key
					try {
						if (myCert != null) {
							if (KeymanUtils.isSelfSignedCertificate(myCert.getEncoded())) {
								items.add(new X509RootCertificate(myCert, privateKey, names[i]));
							} else {
								items.add(new X509UserCertificate(myCert, privateKey, names[i]));
							}
						} else {
							items.add(new RSAKeyPair(privateKey, names[i]));
						}
					} catch (Exception e) {
						throw new PKCSException("Error: openUsingPFX (3): " + e.getMessage());
					}

				} //  for (int j=0; j < priv.length; j++)
			} // if (privKeyInfo != null)

		} // for (int i=0; i < names.length; i++)

		//  add each certificate not already added with a key
		try {

			for (int i = 0; i < names.length; i++) {

				Certificate[] certs2 = pfx.getCertificatesByFriendlyName(fpwd.toCharArray(), names[i]);
				// go through the certificates of this friendly name
				if (certs2 != null && certs2.length > 0) {
					for (int j = 0; j < certs2.length; j++) {
						if (!alreadyAdded(certs2[j]))
							items.add(new X509UserCertificate(certs2[j], names[i]));
					}
				}
			} // for (int i=0; i < names.length; i++)
		} catch (Exception e) {
			throw new PKCSException("Error: openUsingPFX (4): " + e.getMessage());
		}
	}

	// function to read pkcs#12 data from the file, for use as a backup
	// function in case the PFX data cannot be parsed by the ibmpkcs parser
	private void openUsingKeyStore(byte[] pfxSequence, String password) throws KeyStoreException, IOException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		ByteArrayInputStream stream = null;

		try {
			stream = new ByteArrayInputStream(pfxSequence);
			store.load(stream, password.toCharArray());
		} catch (Exception e) {
			throw new KeyStoreException("Error: openUsingKeyStore (1): " + e.getMessage());
		} finally {
			if (stream != null)
				stream.close();
		}
		// extract aliases
		Enumeration aliases = store.aliases();
		ArrayList nameList = new ArrayList();

		while (aliases.hasMoreElements()) {
			nameList.add(aliases.nextElement());
		}
		/*********************************************************************
		 * Once the certs and aliases are extracted, add certs and private keys.
		 ********************************************************************/
		try {
			for (int i = 0; i < nameList.size(); i++) {
				PrivateKey privKey = (PrivateKey) store.getKey((String) nameList.get(i), password.toCharArray());
				Certificate myCert = store.getCertificate((String) nameList.get(i));
				boolean isRootCert = KeymanUtils.isSelfSignedCertificate(myCert.getEncoded());

				// if key's a self signed cert then add as a viable certificate else add as a user cert
				if (isRootCert) {
					// a self signed wrapper around a raw key is added back as the key itself
					if ((privKey != null) && KeymanUtils.wasRawKey(myCert)) {
						// create a new RSA KeyPair Object and it as a RSAPrivateKey type
						items.add(new RSAKeyPair(privKey, (String) nameList.get(i)));
					} else {
						items.add(new X509RootCertificate(myCert, privKey, (String) nameList.get(i)));
					}
				}
				// otherwise add as a user cert
				else {
				   if (privKey != null)
					 items.add(new X509UserCertificate(myCert, privKey, (String) nameList.get(i)));
				   else 
					 items.add(new X509UserCertificate(myCert, (String) nameList.get(i)));
				}

			}

		} catch (Exception e) {
			throw new KeyStoreException("Error: openUsingKeyStore (2): " + e.getMessage());
		}

	}

	/** This functions determines if an certificate was already added to the collection
	 *  because of a key.
	 * 
	 * @param adder
	 * @return true if a resource with the same public key is already present
	 */
	private boolean alreadyAdded(Certificate adder) {
		boolean result = false;

		for (int i = 0; i < items.size(); i++) {
			if (adder.getPublicKey().equals(items.get(i).getPublicKey())) {
				result = true;
				break;
			}
		}

		return result;
	}

}
