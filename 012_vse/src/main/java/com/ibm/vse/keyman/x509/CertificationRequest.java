package com.ibm.vse.keyman.x509;

import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;

//_________________________________________________________________________________________________
/**
* This class represents the result of calling the APG CertificateRequest Service
*/
public class CertificationRequest extends KeymanResource  {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	// The serial number if user specified it for the Certificate Requst
	//
	private BigInteger serialno = null;
	
	// The signature algorithm used to sign the certificate request.
	//
	private int sigAlgo;
    
    private PKCS10CertificationRequest certReq;
    private PrivateKey privkey;
    private PublicKey pubkey;
	
    /*
     * Constructor for case when we generate a new RSA key pair
     * for the new Certificate Request
	 *
     * @param principal The X500Principal containing
     *        the desired name for the subject of th new certificate   
     * @param sigAlgo The algorithm to be used to sign the request
     * @param keyLen An integer specifying the key length
     *        desired for the new key pair to be generated and
     *        the corresponding public key
     * @param label A string specifying the user specified label key
     * 
     * @exception InvalidKeySpecException
     * @exception NoSuchAlgorithmException
     * @exception IOException 
     **/
    public CertificationRequest(X500Principal principal,
    		                    int sigAlgo,
    		                    int keyLen,
    		                    String label) 
        throws InvalidKeySpecException, NoSuchAlgorithmException, IOException {
    	
    	// Generate the new key pair and create the certificate request.
    	//    	
		keylen = keyLen;
		// A fresh RSA key pair of keylen bits is made here. Its private key is kept so the request
		// can later be exported together with it.
		RSAKeyPair kp;
		kp = new RSAKeyPair(keylen,"");
		certReq = (PKCS10CertificationRequest)
				PKI.verifyCertRequest(PKI.pkcs10(kp.getPrivateKey(),	
				    kp.getPublicKey(), sigAlgo, principal, null))[3]; 
			
		// Generate a public key from the newly created certificate request.
		// Save the privat key and label and sigAlgo 	
		privkey = kp.getPrivateKey();
		// The public key is rebuilt from the request's SubjectPublicKeyInfo, so it reflects
		// exactly what was encoded in the request.
		pubkey =
          KeyFactory.getInstance("RSA").
          generatePublic(new X509EncodedKeySpec(certReq.getSubjectPublicKeyInfo().getEncoded()));
		
		// For example, keylen 2048 gives "2048-bit Certificate Request".
		friendlyName = keylen + "-bit Certificate Request";
		this.label = label;
		this.sigAlgo = sigAlgo;
		icon = ImagesConstants.getMenuImage(ImagesConstants.reqIcon);
		type = "CertRequest";
    }

    /*
     * Constructor for case when we use an existing RSA private key
     * Caller has already validated the sig algo matches up with the key
     *
     * @param principal The X500Principal containing
     *        the desired name for the subject of th new certificate   
     * @param sigAlgo The algorithm to be used to sign the request
     * @param privateKey The RSA private key to sign the request with
     *        
     * @param label a Label Key to use for the new certificate request
     * 
     * @exception InvalidKeySpecException
     * @exception NoSuchAlgorithmException
     * @exception IOException 
     **/
    public CertificationRequest(X500Principal principal,
    		                    int sigAlgo,
                                PrivateKey privateKey,
                                String label) 
      throws InvalidKeySpecException, NoSuchAlgorithmException, IOException {
    	
		RSAPrivateCrtKey priKey;
          
		// RSA is only supported type of keys at this point...
		//
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	    
		// The cast needs an RSA private key in CRT form, because that form carries the public
		// exponent. Any other key type throws ClassCastException before a request is built.
		priKey = (RSAPrivateCrtKey) privateKey;
					
		// Create a public key from the public components that are in the
		// private key.
		//
		pubkey = keyFactory.generatePublic(
				new RSAPublicKeySpec(priKey.getModulus(), priKey.getPublicExponent()));
		
		// Get the keyLengt 
		//
		keylen = ((RSAPublicKey)pubkey).getModulus().bitLength();
				
		// Generate the PKCS10 certificate request and then create a new public key from it). 
		//    	
		certReq = (PKCS10CertificationRequest)
				PKI.verifyCertRequest(PKI.pkcs10(privateKey, pubkey, sigAlgo, principal, null))[3]; 

		// pubkey is replaced by the key decoded from the request, discarding the one derived from
		// the private key.
		pubkey = KeyFactory.getInstance("RSA").generatePublic(
			          new X509EncodedKeySpec(certReq.getSubjectPublicKeyInfo().getEncoded()));
			
		this.privkey = privateKey;
		friendlyName = keylen + "-bit Certificate Request";
		this.label = label;
		this.sigAlgo = sigAlgo;
		icon = ImagesConstants.getMenuImage(ImagesConstants.reqIcon);
		type = "CertRequest";
    }

	/**
	 * Despite its name, derEncoded is read as base64 text. ISO8859_1 maps each byte to one
	 * unchanged character.
	 */
	public CertificationRequest(byte[] derEncoded, String label)
        throws InvalidKeySpecException, NoSuchAlgorithmException, IOException {
		
		// Create from a byte array containing the Base64 form of the certificate request
		//
		certReq = (PKCS10CertificationRequest)
          			PKI.verifyCertRequest(PKI.base64(new String(derEncoded,"ISO8859_1")))[3];
        
	    // Create a public key from the encoded public key in the certificate request.
	    // and get the key length.   We do not have the private key...
		//
		pubkey =
          KeyFactory.getInstance("RSA").
          generatePublic(new X509EncodedKeySpec(certReq.getSubjectPublicKeyInfo().getEncoded()));
		// Requests built from an encoding have no private key, so hasPrivateKey returns false and
		// getPrivateKeyString returns null.
		privkey = null;
        // The key length is the modulus bit length. The cast assumes the request holds an RSA key.
        keylen = ((RSAPublicKey) pubkey).getModulus().bitLength();
        
		friendlyName = keylen + "-bit Certificate Request";
		this.label = label;
		// The signature algorithm comes from the request's algorithm identifier, not from a caller
		// argument.
		sigAlgo = KeymanUtils.stringToSigAlgo(certReq.getSignatureAlgorithm().toString());
		icon = ImagesConstants.getMenuImage(ImagesConstants.reqIcon);
		type = "CertRequest";		
    }
  
    public CertificationRequest(PKCS10CertificationRequest req, String label)
		throws InvalidKeySpecException, NoSuchAlgorithmException,  IOException {
		
		// Create from a PKCS10CertificationRequest
		//
    	this.certReq = req;
    	         
        // Create a public key from the encoded public key in the certificate request.
        // and get the key length.   We do not have the private key...
    	//
    	pubkey =
                KeyFactory.getInstance("RSA").
                generatePublic(new X509EncodedKeySpec(certReq.getSubjectPublicKeyInfo().getEncoded()));
    	
        // Set private key to null and then get the modulus
        //
        privkey = null;
        keylen = ((RSAPublicKey) pubkey).getModulus().bitLength();

    	friendlyName = keylen + "-bit Certificate Request";
    	this.label = label;
    	sigAlgo = KeymanUtils.stringToSigAlgo(certReq.getSignatureAlgorithm().toString());
    	icon = ImagesConstants.getMenuImage(ImagesConstants.reqIcon);
    	type = "CertRequest";		
    }

    /**
     * The base64 text is decoded to bytes and handed to the PKCS10CertificationRequest
     * constructor.
     */
    public CertificationRequest(String base64, String label) 
    	throws InvalidKeySpecException, NoSuchAlgorithmException, IOException {
    	
    	// Create from a PKCS#10 Certificate Request in Base64 form
    	//
    	 this(new PKCS10CertificationRequest(KeymanUtils.base64ToByteString(base64)), label);
    }
    
    /**
     * Return the certification request.
     *  
     * @return The certificate request.
     */  
   
    public PKCS10CertificationRequest getPKCS10CertificationRequest() {
        return certReq;
    }
    
    /**
     * Returns the X500Principal subject distinguished name of the holder of the public key. 
     * 
     * @return The subject X500Principal. A non-<code>null</code> <code>javax.security.auth.x500.X500Principal</code>.
     *
     */ 

    @Override
    public X500Principal getSubject() {
    	return(KeymanUtils.toX500Principal(certReq.getSubject()));
    }
    
    /**
     * Return the signature for the certification request.
     *  
     * @return The signature of the certification request.
     */  
    @Override
    public byte[] getSignature() {
        return certReq.getSignature();
    }
    
    /**
     * Return the signature for the certification request.
     *  
     * @return The signature of the certification request.
     */  
    public String getSignatureString() {
        return KeymanUtils.byteArrayToString(certReq.getSignature());
    }

    /**
     * Get the signature algorithm of the certificate request.
     *  
     * @return The signature algorithm of the certificate request.
     */  
  	@Override
    public int getSigAlgo() {
    	return(this.sigAlgo);
    }
    
     /**
     * Get the signature algorithm name of the certificate request.
     *  
     * @return The signature algorithm of the certificate request.
     */  
  	@Override
   public String getSigAlgName() {
    	return(KeymanUtils.sigAlgoToJavaString(sigAlgo));
    }
    
    /**
     * Generates a byte []that encodes the this PKCS# 10 certificate request.
     * This byte array can be supplied to APG when creating objects such as 
     * Certificate request.
     * 
     * @return The encoding of this CertificateRequest object. 
     *         Returns <code>null</code> if an exception occurs.
     */    
    @Override
    public byte[] getEncoded() {
        // Any encoding failure is turned into null, so callers must check for it.
        try {
			return certReq.getEncoded();
        } catch (Exception e) {
        	return(null);
        }
	}

    
    /**
     * Get the private key corresponding to this Certificate Request
     *  
     * @return The Private Key. Null if the request was created without a 
     *         private key or the private key was removed.
     */  
    @Override
    public PrivateKey getPrivateKey() {
        return privkey;
    }

    /**
     * Get the private key as a String.  
     * 
     * @return THe private key transport encoded as a string, null if there is no private key
     */
    public String getPrivateKeyString() {
    	if (privkey == null) {
    		return(null);
    	}
    	else {
    		return(KeymanUtils.formatPrivateKey(this.privkey));
    	}
    }
    
    /**
     * Get the Public Key corresponding to $this Certificate Request as a PublicKey Object.
     * 
     * @return The Public Key. 
     */  
    @Override
    public PublicKey getPublicKey() {
    	return pubkey;
    }

    /**
     * Get the Public Key corresponding to this Certificate Request in Transport form.  
     * 
     * @return The Public Key in Transport form. Null if there is no public key.
     */   
    public String getPublicKeyString() {
    	if (pubkey == null) {
    		return(null);
    	}
    	else {
    		return(KeymanUtils.formatPublicKey(this.pubkey));
    	}
    }
    
    /**
     * Get the Certificate Request in Base64 form between the appropriate headers. 
     *   
     * @return The Certificate Request in Base64 form. 
     */   
     
    @Override
    public String getBase64Form() {
    	try {
			// Returns null if the request cannot be encoded.
			return(PKI.asciiArmor(certReq.getEncoded(), "NEW CERTIFICATE REQUEST"));
        } catch (Exception e) {
        	return(null);
        }
    }

    /**
     * Method to check if this CertificateReequest contains a Private Key.
     * 
     * @return boolean indicating if it contains private key.
     */
    public boolean hasPrivateKey() {
    	if (this.privkey != null)
    		return true;
    	return false;
    }
    
    @Override
    public int getSize() {
        try {
			return this.certReq.getEncoded().length;
		} catch (Exception e) {
			// A size of 0 means the encoding failed.
			return(0);			// Can't get for some reason.
		}
    }
  
    public String getKeyAlgo() {
    	// Every constructor builds pubkey through an RSA KeyFactory.
    	return this.pubkey.getAlgorithm();
    }
    /**
     * 
     * Method to handle remove private key 
     * 
     */
    
    public void removePrivateKey() {
    	// Only the private key is dropped; the request, public key and label stay.
    	// getPrivateKeyString returns null afterwards.
    	this.privkey = null;
    }
    
}
