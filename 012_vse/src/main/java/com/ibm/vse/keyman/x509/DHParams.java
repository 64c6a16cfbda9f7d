package com.ibm.vse.keyman.x509;

import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.DHParameterSpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.util.encoders.Base64;

//_________________________________________________________________________________________________
/**
 This class is used to represent Diffie-Hellman Parameters.
 The class is a subclass of Keyman Resource
*/

public class DHParams extends KeymanResource {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2014    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

    // The P and the G
    //
	private BigInteger P;
	private BigInteger G;
	
    // The base64 encoded form
    //
	private String b64Encoded;
	
    // The binary encoded form
    //
	private byte[] derEncoded;
	
	/**
	 * Generate new DH parameters with the given prime length.
	 * The friendly name and label are set.
	 *      
	 @param keyLen    prime length used to control generation of the parameters.
	 @param keyLabel  (optional) label assigned to the label.
	    
	 @exception InvalidParameterSpecException
	 @exception NoSuchAlgorithmException
	 @exception IOException
	 */

		public DHParams(int keyLen, String keyLabel) 
	       throws InvalidParameterSpecException, NoSuchAlgorithmException, UnsupportedEncodingException, IOException {

			// Elapsed time here covers generation plus setup, in whole seconds. For example, 4,700
			// ms gives 4. It overwrites the value genDHParams set.
			long start = System.currentTimeMillis();

			keylen = keyLen;
			// keylen must be set first, because genDHParams reads it to size the prime.
			genDHParams();

			friendlyName = keyLen + "-bit DH Params";
			label = keyLabel;
			icon = ImagesConstants.getMenuImage(ImagesConstants.dhParamsIcon);
			type = "DHParams";

			setElapsedTime((System.currentTimeMillis() - start)/1000);
		}

	/*
	 * Create DH parameters from the DER encoded data.
	 * The friendly name does not include the key length.
	 * The label is set to a default value.
	 * 
	 * @param derEncoded DER encoded DH parameters
	 * 
	 * @exception IOException
	 */


	public DHParams(byte[] derEncoded) throws IOException {

		// 1.  Decode the DH parameters and extract P and G
		// 
        ASN1InputStream input = new ASN1InputStream(derEncoded);
        // The cast assumes the input decodes to a sequence. Any other ASN.1 type throws
        // ClassCastException.
        org.bouncycastle.asn1.DLSequence dh = (org.bouncycastle.asn1.DLSequence) input.readObject();
        input.close();
        // A third element (L) is accepted but never read.
        if ((dh.size() != 2) && (dh.size() != 3))
        	throw new IOException("Cannot decode DH parameters. Need exactly 2 or 3 numbers P, G, and optionally L.");
        
        org.bouncycastle.asn1.ASN1Integer p = (org.bouncycastle.asn1.ASN1Integer)dh.getObjectAt(0);
        org.bouncycastle.asn1.ASN1Integer g = (org.bouncycastle.asn1.ASN1Integer)dh.getObjectAt(1);
    	// P and G pass through ASN1Integer.toString, which gives the decimal value that BigInteger
    	// parses.
    	P = new BigInteger(p.toString());
    	G = new BigInteger(g.toString());
        // keylen is the prime's bit length, so a 2048-bit P gives 2048.
        keylen = P.bitLength();
        
        // 1.  Save the DER encoded data and generate the base64 encoded data.
		//
		this.derEncoded = derEncoded;
		// The armored form is built here by KeymanUtils, not by formatBase64Form.
		this.b64Encoded = KeymanUtils.addTransportArmor(Base64.toBase64String(derEncoded),"DH PARAMETERS");

		// 2.  Create the Key info.
		//
		friendlyName = "Imported DH Params";
    	// DER imports get a fixed label, and the friendly name carries no key length.
    	label = "dhparms";
		icon = ImagesConstants.getMenuImage(ImagesConstants.dhParamsIcon);
		type = "DHParams";
	}

	/*
	 * Creates DH parameters from the base64 encoded data.
	 * The friendly name does not include the key length.
	 * 
	 * @param b64Encoded Base64 encoded form of the DH parameters
	 * @param label Label assigned to the DH parameters
	 * 
	 *@exception IOException
	 */
	public DHParams(String b64Encoded, String label) throws IOException {

		// 1.  Strip out the header and trailer from the DH parameters and then 
		// convert the data.

		String dhpData = b64Encoded.substring(b64Encoded.indexOf("-----BEGIN DH PARAMETERS-----")+ 
				"-----BEGIN DH PARAMETERS-----".length()+1, 
				b64Encoded.indexOf("-----END DH PARAMETERS-----"));
		// The slice starts one character past the 29-character BEGIN marker, skipping one
		// line-break character. Any remaining whitespace is skipped by the Bouncy Castle decoder.
		// If either marker is missing, indexOf returns -1 and substring throws.
		byte[] derEncoded = Base64.decode(dhpData);

		// 2.  Decode the stuff
		// 
        ASN1InputStream input = new ASN1InputStream(derEncoded);
        org.bouncycastle.asn1.DLSequence dh = (org.bouncycastle.asn1.DLSequence) input.readObject();
        input.close();
        if ((dh.size() != 2) && (dh.size() != 3))
        	throw new IOException("Cannot decode DH parameters. Need exactly 2 or 3 numbers P, G, and optionally L.");
 
        org.bouncycastle.asn1.ASN1Integer p = (org.bouncycastle.asn1.ASN1Integer)dh.getObjectAt(0);
        org.bouncycastle.asn1.ASN1Integer g = (org.bouncycastle.asn1.ASN1Integer)dh.getObjectAt(1);
    	P = new BigInteger(p.toString());
    	G = new BigInteger(g.toString());
        
        keylen = P.bitLength();
        // 3.  Save the DER encoded data and the base64 encoded data.
		//
		this.derEncoded = derEncoded;
		// The caller's text is kept as given, headers included, and is not reformatted.
		this.b64Encoded = b64Encoded;


		// 5. Set the friendly name.
		//
		friendlyName = "Imported DH Params";
    	this.label = label;
		icon = ImagesConstants.getMenuImage(ImagesConstants.dhParamsIcon);
		type = "DHParams";
	}
  
    private void genDHParams() throws InvalidParameterSpecException, UnsupportedEncodingException, NoSuchAlgorithmException, IOException {
    	long start = System.currentTimeMillis();
    	// The provider's generator supplies only P; its own G is discarded.
    	AlgorithmParameterGenerator algGen = AlgorithmParameterGenerator.getInstance("DH");
    	algGen.init(keylen);
    	AlgorithmParameters params = algGen.generateParameters();
    	DHParameterSpec dhSp = params.getParameterSpec(DHParameterSpec.class);
    	P = dhSp.getP();
    	// Use a fixed generator of 2 and DER encode P and G with Bouncy Castle
    	DHParameters dhBC = new DHParameters(P, BigInteger.valueOf(2));
    	// P and G are encoded as a two-element SEQUENCE with no L, a form the DER constructor
    	// accepts.
    	ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(dhBC.getP()));
        v.add(new ASN1Integer(dhBC.getG()));
        derEncoded = new DERSequence(v).getEncoded();
        // G must equal the 2 encoded just above.
        G = BigInteger.valueOf(2);
    	this.b64Encoded = this.formatBase64Form(new String(Base64.encode(derEncoded),"US-ASCII")); 
    	// This times generation only; the public constructor later overwrites it.
    	setElapsedTime((System.currentTimeMillis() - start)/1000);
    }
    
	/**
	 Return the <code>BigInteger</code> P for the Diffie Hellman parameters.
	 
	 @return P (The Modulus).
	 */
        
    public BigInteger getP() {
    	return(P);
    }
    
	/**
	 Return the <code>BigInteger</code> G for the Diffie Hellman parameters.
	 
	 @return G (The Base).
	 */
        
    public BigInteger getG() {
    	return(G);
    }
    
    public String formatKeyComponents() {
    			
			StringBuffer sb = new StringBuffer();
			sb.append("Prime length      = " + keylen + "\n");
			sb.append("Friendly Name     = " + friendlyName + "\n");
			sb.append("Parameters: \n");
			sb.append("  P  = " + this.P + "\n");
			sb.append("  G  = " + this.G + "\n");
			sb.append("\n" + this.b64Encoded + "\n");

			return(sb.toString());	
    }
  
	/**
	 Format the given Base64 data into lines of 64 characters.
	 Informational headers and trailers are added.
	
	 @return Base64 encoded form of the DH parameters.   
	 */
 
    private String formatBase64Form(String base64Encoded) {
		
		String transferEncoded = "-----BEGIN DH PARAMETERS-----";
		
		// The data is split into CRLF-separated lines of at most 64 characters. For example, 100
		// characters give lines of 64 and 36. Empty input yields only the header and trailer.
		while (base64Encoded.length() > 0) {
            int len = Math.min(64,base64Encoded.length());
           	transferEncoded+= "\r\n" + base64Encoded.substring(0,len);
            base64Encoded = base64Encoded.substring(len);
        }
		
		transferEncoded += "\r\n" + "-----END DH PARAMETERS-----";
		
		return(transferEncoded);
	}
    
    /**
     Return the byte encoding for the DH parameters.
     
     @return DER encoded form of the DHParms. 
     */
     
       public byte[] getEncoded() {
       	// Returns the internal array, not a copy.
       	return(derEncoded);
       }

	/**
	 Return the base64 form of the object.
	 The binay DER encoding is Base64 encoded.  
	 Informational headers and trailers are added.
	
	 @return Base64 encoded form of the DH parameters. 
	 */
	 
    public String getBase64Form() {	
		return this.b64Encoded;
    }
            
    @Override
    public int getSize() {
    	// Size is the DER byte count, not the prime length.
    	return this.derEncoded.length;
    }
}
