/*
 * Builds and signs X.509 certificates and PKCS#10 certification requests with Bouncy Castle, and
 * parses incoming requests. The static initializer registers the "BC" provider, which the key
 * generation, certificate generation and certificate parsing below look up by name. The x509Cert
 * overloads cover three cases: a certificate signed with a given issuer key, a self-signed
 * certificate with a freshly generated RSA key pair, and a CSR signed by a CA, which is handed to
 * signCSR. The two addExtensionsTo helpers set the same extensions on the legacy generator and on
 * the newer builder. verifyCertRequest accepts PEM or DER requests, and pkcs10 creates DER
 * requests; most methods print failures and return null, while signCSR throws.
 */
package com.ibm.vse.keyman.x509;

import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class PKI {

	public final static String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2015    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	static {
		// Running at class load makes the provider name "BC" resolvable before any method runs;
		// without it those lookups throw NoSuchProviderException. A repeated registration is
		// ignored by Security.addProvider.
		Security.addProvider(new BouncyCastleProvider());
	}
	
	
	
	/**
	 * The encoded bytes are turned into text with the platform charset; Base64 output is plain
	 * ASCII, so any common charset gives the same text.
	 */
	public static String base64 (byte[] src) {
		byte[] dst = Base64.encode(src);
		return new String(dst);
	}
	
	/**
	 * Inverse of base64(byte[]), so base64(base64(b)) gives back the bytes b; the two are told
	 * apart only by parameter type.
	 */
	public static byte[] base64 (String src) {
		return Base64.decode(src);
	}
	
	/**
	 * Same Base64 step as base64(byte[]); KeymanUtils then wraps the text with header and footer
	 * lines built from label, the form verifyCertRequest feeds to the PEM parser.
	 */
	public static String asciiArmor (byte[] src, String label) {
		byte[] dst = Base64.encode(src);
		return KeymanUtils.addTransportArmor(new String(dst),label);
		
	}
	
	/**
	 * Mirrors addExtensionsToBuilder for the legacy generator, so a change to one needs the same
	 * change to the other. A null Extensions adds nothing at all, not even basicConstraints.
	 */
	private static void addExtensionsToGenerator (X509V3CertificateGenerator generator, Extensions x509extensions, PublicKey subjectPublicKey, PublicKey issuerPublicKey) {
		
		if (x509extensions == null) return;
		
		if (x509extensions.getBasicConstraintsCA()) {
			// BasicConstraints(int) marks the certificate as a CA with that path length; only this
			// branch takes its criticality from the Extensions object.
			generator.addExtension(Extension.basicConstraints, x509extensions.getBasicConstraintsCritical(), new BasicConstraints(x509extensions.getBasicConstraintsPathLen()));
		} else {
			// A non-CA request still gets an explicit, non-critical cA=false basicConstraints
			// extension.
			generator.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
		}
		
	    if (x509extensions.getAuthorityKeyIdentifierFlag()) {
	    	if (x509extensions.getAuthorityKeyIdentifier() == null) {
	    		// The key identifier bytes are the issuer key's full X.509 encoding as passed in,
	    		// not a digest of it.
	    		generator.addExtension(Extension.authorityKeyIdentifier, false, new AuthorityKeyIdentifier(issuerPublicKey.getEncoded()));
	    	} else {
	    		generator.addExtension(Extension.authorityKeyIdentifier, false, new AuthorityKeyIdentifier(issuerPublicKey.getEncoded()));
	    	}
	    }
	    
	    if (x509extensions.getSubjectKeyIdentifierFlag()) {
	    	if (x509extensions.getSubjectKeyIdentifier() == null) {
	    		// As with the authority identifier, the subject key's full encoding is used as the
	    		// identifier.
	    		generator.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(subjectPublicKey.getEncoded()));
	    	} else {
	    		generator.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(subjectPublicKey.getEncoded()));
	    	}
	    }

	    if (x509extensions.getKeyUsage() != null) {
	    	// keyUsage and extendedKeyUsage are always written as critical whenever present.
	    	generator.addExtension(Extension.keyUsage, true, x509extensions.getKeyUsage());
	    }
	    
	    if (x509extensions.getExtendedKeyUsage() != null) {
	    	generator.addExtension(Extension.extendedKeyUsage, true, x509extensions.getExtendedKeyUsage());
	    }
	    
	    if (x509extensions.getSubjAltNames() != null) {
	    	// Only a subjectAlternativeName failure is caught, so the certificate is still issued
	    	// without it; failures in the steps above reach the caller.
	    	try {
	    		generator.addExtension(Extension.subjectAlternativeName, false, x509extensions.getSubjAltNames());
	    	} catch (Exception e) {
	    		System.out.println("PKI: cannot set subjAltName extension.");
	    		System.out.println(e.getMessage());
	    	}
	    }
		
	}
	
	/**
	 * Builder counterpart used by signCSR; here addExtension throws the checked CertIOException,
	 * which passes up through signCSR.
	 */
	private static void addExtensionsToBuilder (X509v3CertificateBuilder builder, Extensions x509extensions, PublicKey subjectPublicKey, PublicKey issuerPublicKey) throws CertIOException {
		
		if (x509extensions == null) return;
		
		if (x509extensions.getBasicConstraintsCA()) {
			builder.addExtension(Extension.basicConstraints, x509extensions.getBasicConstraintsCritical(), new BasicConstraints(x509extensions.getBasicConstraintsPathLen()));
		} else {
			builder.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
		}
		
	    if (x509extensions.getAuthorityKeyIdentifierFlag()) {
	    	if (x509extensions.getAuthorityKeyIdentifier() == null) {
	    		builder.addExtension(Extension.authorityKeyIdentifier, false, new AuthorityKeyIdentifier(issuerPublicKey.getEncoded()));
	    	} else {
	    		builder.addExtension(Extension.authorityKeyIdentifier, false, new AuthorityKeyIdentifier(issuerPublicKey.getEncoded()));
	    	}
	    }
	    
	    if (x509extensions.getSubjectKeyIdentifierFlag()) {
	    	if (x509extensions.getSubjectKeyIdentifier() == null) {
	    		builder.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(subjectPublicKey.getEncoded()));
	    	} else {
	    		builder.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(subjectPublicKey.getEncoded()));
	    	}
	    }

	    if (x509extensions.getKeyUsage() != null) {
	    	builder.addExtension(Extension.keyUsage, true, x509extensions.getKeyUsage());
	    }
	    
	    if (x509extensions.getExtendedKeyUsage() != null) {
	    	builder.addExtension(Extension.extendedKeyUsage, true, x509extensions.getExtendedKeyUsage());
	    }
	    
	    if (x509extensions.getSubjAltNames() != null) {
	    	try {
	    		// As in the generator variant, a bad subjectAlternativeName is printed and skipped
	    		// while the rest of the certificate is still built.
	    		builder.addExtension(Extension.subjectAlternativeName, false, x509extensions.getSubjAltNames());
	    	} catch (Exception e) {
	    		System.out.println("PKI: cannot set subjAltName extension.");
	    		System.out.println(e.getMessage());
	    	}
	    }
		
	}
	
    /**
     * Issues a certificate for subjectPublicKey under explicit issuer and subject names, signed
     * with issuerPrivateKey. validityPeriod needs at least two entries, [0] for notBefore and [1]
     * for notAfter. Any failure is printed and gives null.
     */
    public static X509Certificate x509Cert (PrivateKey issuerPrivateKey, PublicKey subjectPublicKey, 
    										X500Principal issuerX500Principal, X500Principal subjectX500Principal,
    										int sigAlg, BigInteger serialnumber, Date[] validityPeriod,
    										String cnParm, Extensions extension) {

        // Without a serial the current time in milliseconds is used, so two certificates made in
        // the same millisecond share a serial.
        if (serialnumber == null) serialnumber = BigInteger.valueOf(System.currentTimeMillis());

        try {
            X509V3CertificateGenerator certificateGenerator = new X509V3CertificateGenerator();

            certificateGenerator.setSerialNumber(serialnumber);
            certificateGenerator.setIssuerDN(issuerX500Principal);
            certificateGenerator.setNotBefore(validityPeriod[0]);
            certificateGenerator.setNotAfter(validityPeriod[1]);
            certificateGenerator.setSubjectDN(subjectX500Principal);
            certificateGenerator.setPublicKey(subjectPublicKey);
            // The numeric sigAlg is mapped to a JCA algorithm name; the issuer key type has to
            // match it when generate signs.
            certificateGenerator.setSignatureAlgorithm(KeymanUtils.sigAlgoToJavaString(sigAlg));
            
            // The authority key ID comes from the issuer's RSA public key when the private key
            // carries the public exponent, otherwise from subjectPublicKey.
            addExtensionsToGenerator(certificateGenerator, extension, subjectPublicKey,
                issuerPrivateKey instanceof RSAPrivateCrtKey ? KeymanUtils.publicKeyOf(issuerPrivateKey) : subjectPublicKey);
            
            // Signs through the "BC" provider registered in the static block and returns the
            // finished certificate.
            return certificateGenerator.generate(issuerPrivateKey, "BC");
        }
        catch (Exception e) {
            System.out.println("*** Exception in PKI.x509cert: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Self-signed case: a fresh RSA key pair of keysize bits; x500Name serves as both issuer and
     * subject, and both key identifiers come from the same new public key.
     */
    public static X509Certificate x509Cert (X500Principal x500Name, int keysize, int sigAlg, byte[] serial, Date[] validityPeriod, String cnParm, Extensions extension) {

        // The serial travels as two's-complement big-endian bytes and is rebuilt by new
        // BigInteger(serial), so a caller's byte array with the top bit set gives a negative
        // serial, e.g. {(byte)0x80} becomes -128.
        if (serial == null) serial = BigInteger.valueOf(System.currentTimeMillis()).toByteArray();

        try {
            KeyPairGenerator keypairgenerator = KeyPairGenerator.getInstance("RSA", "BC");
            // A new SecureRandom seeds each key pair.
            keypairgenerator.initialize(keysize, new SecureRandom());
            KeyPair keypair = keypairgenerator.generateKeyPair();

            X509V3CertificateGenerator certificateGenerator = new X509V3CertificateGenerator();

            certificateGenerator.setSerialNumber(new BigInteger(serial));
            certificateGenerator.setIssuerDN(x500Name);
            certificateGenerator.setNotBefore(validityPeriod[0]);
            certificateGenerator.setNotAfter(validityPeriod[1]);
            certificateGenerator.setSubjectDN(x500Name);
            certificateGenerator.setPublicKey(keypair.getPublic());
            certificateGenerator.setSignatureAlgorithm(KeymanUtils.sigAlgoToJavaString(sigAlg));

            addExtensionsToGenerator(certificateGenerator, extension, keypair.getPublic(), keypair.getPublic());
            
            return certificateGenerator.generate(keypair.getPrivate(), "BC");
        }
        catch (Exception e) {
            System.out.println("*** Exception in PKI.x509cert: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    
    /**
     * Hands the request to signCSR; its exceptions, including the CA checks, are printed and
     * turned into null.
     */
    public static X509Certificate x509Cert (PKCS10CertificationRequest csr, PublicKey publicKey, 
    										X509RootCertificate issuerCertificate, X500Principal subjectX500Principal,
    										int sigAlg, byte [] serial, Date[] validityPeriod,
    										String cnParm, Extensions extension) {
    		

        // Same millisecond default as the other overloads, passed as bytes and rebuilt into a
        // BigInteger for signCSR.
        if (serial == null) serial = BigInteger.valueOf(System.currentTimeMillis()).toByteArray();

        try {
            return signCSR(csr, sigAlg, new BigInteger(serial), issuerCertificate, validityPeriod, extension);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    
    
    /**
     * Issues a certificate for the subject name and key in csr, signed with the private key held
     * by issuerCertificate. Unlike the x509Cert overloads it throws instead of returning null.
     * validityPeriod must have at least two entries.
     */
    public static X509Certificate signCSR(
    		PKCS10CertificationRequest csr,
    		int sigAlg,
    		BigInteger serialNumber,
    		X509RootCertificate issuerCertificate,
    		Date[] validityPeriod,
    		Extensions extensions)
    		throws IOException, OperatorCreationException,NoSuchProviderException, java.security.cert.CertificateException {

    	// The issuer's own extensions are read from its certificate, and a non-CA issuer is
    	// refused before anything is built.
    	if (KeymanUtils.getExtensions(issuerCertificate.getX509Certificate()).getBasicConstraintsCA() == false) {
    		throw new CertificateException("This issuer certificate is no CA certificate.");
    	}
    	// extensions must not be null here, although addExtensionsToBuilder accepts null. A
    	// requested CA certificate is refused when the issuer's path length is 0.
    	if (extensions.getBasicConstraintsCA() && KeymanUtils.getExtensions(issuerCertificate.getX509Certificate()).getBasicConstraintsPathLen() == 0) {
    		throw new CertificateException("This issuer certificate is not allowed to sign intermediate CA certificates.");
    	} 

    	// sign the passed PKCS10CertificationRequest with the issuer's private key
    	AlgorithmIdentifier sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find(KeymanUtils.sigAlgoToBCString(sigAlg));
    	AlgorithmIdentifier digAlgId = new DefaultDigestAlgorithmIdentifierFinder().find(sigAlgId);

    	X500Name issuerX500Name = KeymanUtils.toX500Name(issuerCertificate.getIssuer());

    	// Subject name and SubjectPublicKeyInfo are copied from the request; attributes inside the
    	// CSR are not carried over, so the only extensions are those in extensions.
    	X509v3CertificateBuilder certGen = new X509v3CertificateBuilder(
    			issuerX500Name,
    			serialNumber,
    			validityPeriod[0],
    			validityPeriod[1],
    			csr.getSubject(),
    			csr.getSubjectPublicKeyInfo());

    	// The subject key identifier comes from the CSR key after conversion to a PublicKey, and
    	// the authority key identifier from the issuer certificate's key.
    	addExtensionsToBuilder(certGen, extensions, KeymanUtils.toPublicKey(csr.getSubjectPublicKeyInfo()), issuerCertificate.getPublicKey());

    	// The issuer key is re-read from its PKCS#8 encoding into a lightweight BC parameter;
    	// because the signer is BcRSAContentSignerBuilder, the issuer key must be RSA.
    	AsymmetricKeyParameter privateKeyParameter = PrivateKeyFactory.createKey(issuerCertificate.getPrivateKey().getEncoded());
    	ContentSigner contentSigner = new BcRSAContentSignerBuilder(sigAlgId, digAlgId).build(privateKeyParameter);
    	
    	Certificate cert = certGen.build(contentSigner).toASN1Structure();


    	// Encoding and parsing again through the BC CertificateFactory returns a standard JCA
    	// X509Certificate instead of the BC holder type.
    	CertificateFactory certFact = CertificateFactory.getInstance("X.509", "BC");
    	return (X509Certificate) certFact.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
    }

    
	
	
    // return Array with elements Object[0] (subject name, type X500Principal)
    //                        Object[1] (subjectPublicKey, type PublicKey)
    //					      Object[2] (attributes, type Attribute[]) 
	//                        Object[3] (the request, type PKCS10CertificationRequest)    
	// returns null if the request cannot be parsed
    public static Object[] verifyCertRequest(Object csr) {

		// The slots are filled only after parsing succeeds; on any failure the caller gets null,
		// never a partial array.
		Object[] result = new Object[4];
    	
    	PKCS10CertificationRequest inputCSR = null;
    	
    	try {
      		if (csr instanceof String) {
        		// Text without a PEM header is treated as bare Base64 and wrapped first; the
        		// parser reads both the NEW and the standard request header.
        		if (!((String) csr).contains("-----BEGIN ")) {
        			csr = KeymanUtils.addTransportArmor((String) csr, "NEW CERTIFICATE REQUEST");
        		}
       		
        		inputCSR = convertPemToPKCS10CertificationRequest((String) csr);
        	}
        	else if (csr instanceof byte[]) {
        		// A byte array is taken as a DER-encoded request.
        		inputCSR = new PKCS10CertificationRequest ((byte[]) csr);
        	}
    		else {
    			System.out.println("*** Error in PKI.verifyCertRequest: parm must be String or byte[].");
    			return null;
    		}
    		
    		result[0] = new X500Principal(inputCSR.getSubject().getEncoded());
    		// The request key is always decoded as RSA, so a request with any other key type fails
    		// here and the whole call returns null.
    		result[1] = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(inputCSR.getSubjectPublicKeyInfo().getEncoded()));
    		result[2] = inputCSR.getAttributes();
    		result[3] = inputCSR;
    		
    		return result;
    	}
    	catch (Exception e) {
    		System.out.println("*** Exception in PKI.verifyCertRequest: " + e.getMessage());
    		e.printStackTrace();
    		return null;
    	}
    	
    	
    }

    /**
     * Reads only the first PEM object. Returns null when the text holds none, when that object is
     * not a certification request, or when parsing fails; the failure is only printed.
     */
    public static PKCS10CertificationRequest convertPemToPKCS10CertificationRequest(String pem)
    {
            PKCS10CertificationRequest csr = null;
            ByteArrayInputStream pemStream = null;
            BufferedReader pemReader = null;
            PEMParser parser = null;
            try
            {
                    // The text is encoded as UTF-8 and decoded with the platform charset; PEM text
                    // is ASCII, so both steps give the same characters.
                    pemStream = new ByteArrayInputStream(pem.getBytes("UTF-8"));
                    pemReader = new BufferedReader(new InputStreamReader(pemStream));
                    parser = new PEMParser(pemReader);
                    Object object = parser.readObject();
                    if (object instanceof PKCS10CertificationRequest)
                    {
                            csr = (PKCS10CertificationRequest) object;
                    }
                    parser.close();
            }
            catch (Exception e)
            {
                    System.out.println("Exception in convertPemToPKCS10CertificationRequest: " + e.getMessage());
            }
            return csr;
    }
        	
    
    
    
    /**
     * Builds a DER-encoded PKCS#10 request for x500Name and publicKey, signed with privateKey,
     * which must be RSA for BcRSAContentSignerBuilder. Any failure is printed and gives null.
     */
    public static byte[] pkcs10(PrivateKey privateKey, PublicKey publicKey, int algo, X500Principal x500Name, byte[] extn) {
    	
        try {
        	
        	AsymmetricKeyParameter privKeyParam = PrivateKeyFactory.createKey(privateKey.getEncoded());
       		AlgorithmIdentifier signatureAlgorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(KeymanUtils.sigAlgoToBCString(algo));
        	// Unlike signCSR, which derives the digest from the signature identifier, the digest
        	// here is looked up from a separate short algorithm name of the same algo.
        	AlgorithmIdentifier digestAlgorithm = new DefaultDigestAlgorithmIdentifierFinder().find(KeymanUtils.sigAlgoToShortBCString(algo));
        	
			ContentSigner contentSigner1 = new BcRSAContentSignerBuilder(signatureAlgorithm, digestAlgorithm).build(privKeyParam);

        	// No attributes are added, so the request carries no extension request; extensions are
        	// set only by whoever signs it.
        	PKCS10CertificationRequestBuilder p10Builder = new JcaPKCS10CertificationRequestBuilder(x500Name, publicKey);
            PKCS10CertificationRequest csr = p10Builder.build(contentSigner1);
        	// The DER bytes are the form verifyCertRequest accepts as byte[], and base64 or
        	// asciiArmor can turn them into text.
        	return csr.getEncoded();
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
 
    }

    
}
