package com.ibm.vse.keyman.utils;

import com.ibm.vse.keyman.openpgp.KeyExpirationTimeSubpacket;
import com.ibm.vse.keyman.openpgp.KeyID;
import com.ibm.vse.keyman.openpgp.Octets;
import com.ibm.vse.keyman.openpgp.OpenPGPCertificate;
import com.ibm.vse.keyman.openpgp.OpenPGPException;
import com.ibm.vse.keyman.openpgp.PublicKeyPacket;
import com.ibm.vse.keyman.openpgp.PublicSubkeyPacket;
import com.ibm.vse.keyman.openpgp.SignaturePacket;
import com.ibm.vse.keyman.openpgp.SignatureType;
import com.ibm.vse.keyman.openpgp.SubkeyData;
import com.ibm.vse.keyman.openpgp.UserIDPacket;
import com.ibm.vse.keyman.openpgp.V4SignaturePacket;
import com.ibm.vse.keyman.openpgp.V4SignatureSubpacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//_________________________________________________________________________________________________
/**
* This class is used to validate an OpenPGPCertifcate for a number of checks including
* whether the UserID or the keyID that we are searching for exist, and return informatiuon
* such as Primary and Subkeys that are unbound or revoked with respect to the Primary
*/

public class OpenPGPCertificateValidator 
{
    /** 
     * Static method to validate a <code>OpenPGPCertificate</code>.
     * 
     * @param aCert An OpenPGP certificate to check
     * @param aUserID The text name to check for its existence
     * @param aKeyID Check that the key having the given KeyID exists.
     * 
     * @return An <code>OpenPGPValidatorResults</code> instance containing various information about th certificate validity
     * 
     * @throws OpenPGPException Thrown if an OpenPGP error occurs.
     * @throws IOException Thrown if an IO error occurs.
     */
    public static OpenPGPValidatorResults checkCertificate(OpenPGPCertificate aCert, UserIDPacket aUserID,
                                                           KeyID aKeyID) throws OpenPGPException, IOException {
        // The primary key's creation time is the base for every expiration found on user ID
        // signatures. Subkey expirations use the subkey's own creation time instead.
        PublicKeyPacket priUserKey = aCert.getPublicKeyPacket();
        // Now is read once, so every expiry and future-date test in this call compares against the
        // same instant.
        Date now = new Date();
        long nowTime = now.getTime();
        long creationTime = priUserKey.getCreationTime().getValue().getTime(); 
        boolean userIDFound = false;
        boolean keyIDFound = false;
        KeyID priKeyID = priUserKey.getKeyID();
        
        // When aKeyID is null, keyIDFound stays false and the result's _keyIDExists is never set.
        if (aKeyID != null)
            keyIDFound = priKeyID.equals(aKeyID);
        
        // Contains the KeyID of each key that has expired and its expiration 
        // date.  No entry if the key has not expired.
        //
        Map<KeyID,Date> expiredTimes = new HashMap<KeyID,Date>();

        // Contains the UserIDs that are not certified by the primary key 
        // with a self-signed certificate.
        //
        List<UserIDPacket> notSelfSigned = new ArrayList<UserIDPacket>();
        
 	    // Contains the KeyIDs of the subkeys that have future dates
        List<KeyID> futureKeys = new ArrayList<KeyID>();
        
        // Contains the KeyID of the revoking-capable key and the KeyID of the
        // revoking key.  No entry if it is not revoked.
        //
        Map<KeyID,KeyID> revokes = new TreeMap<KeyID,KeyID>();
        
        // A certificate-level revocation is stored under the primary KeyID, mapped to the KeyID of
        // the key that signed it.
        SignaturePacket revocSig = aCert.getRevocationSignaturePacket();
        if (revocSig != null) {
            revokes.put(priKeyID,revocSig.getSignerKeyID());
        }

        //  Check whether the primary UserPublicKey has an expiration date that 
    	//  has been reached.  If so, then save it.  For a V4 key, the expiration time resides in
    	//  the signature packet subpackets.
		//
        Octets daysValid;
        // Only keys below version 4 carry a days-valid field in the key packet. Version 4
        // expirations are read from signature subpackets further down.
        if (priUserKey.getVersion().getValue() < 4) {
    		daysValid = priUserKey.getDaysValid();
    		if (!daysValid.equals(new byte[] {0,0})) {
            	// The 1000L factor makes the product long, so it cannot overflow int. For example,
            	// 30 days gives 2,592,000,000 ms.
            	long millisValid = 1000L*60*60*24*ArrayHandling.toLongBigEndian(daysValid.getValue());
            	// The test is inclusive: a key counts as expired at exactly creation time plus
            	// validity.
            	if (nowTime >= creationTime+millisValid) {
            		expiredTimes.put(priKeyID, new Date(creationTime+millisValid));
            	}
        	}
        }
        
        // Check all the UserIDs and as well as the subkeys
        //
        Map<UserIDPacket,List<SignaturePacket>> userIDsAndSigs = aCert.getUserIDsAndSignatures();
        
        // Each entry pairs one user ID with all signatures on it, whatever their signer.
        for (Map.Entry<UserIDPacket,List<SignaturePacket>> me : userIDsAndSigs.entrySet()) {       
        
            // Check if UserID was certified by its primary key.  Also, if 
        	// a V4 key, check to see if the signature has an 
        	// expiration date that has been reached.  If it has, then save the
        	// primary KeyID with the date.
        	//
        	boolean selfSigCertPresent = false;
         	
        	UserIDPacket userIDPacket = me.getKey();
    		List<SignaturePacket> sigList = me.getValue();
        	Iterator<SignaturePacket> iter = sigList.iterator(); 
        	while (iter.hasNext()) {
        		SignaturePacket sigPacket = iter.next();
        		SignatureType sigType = sigPacket.getSignatureType();
            	// Once a primary-key certification is found, later signatures are not tested for
            	// it. Every signature still goes through the expiration scan below.
            	if (!selfSigCertPresent) {
            		if (sigType == SignatureType.CASUAL_CERTIFICATION_USERID_AND_PUBLIC_KEY ||
            			sigType == SignatureType.GENERIC_CERTIFICATION_USERID_AND_PUBLIC_KEY ||
            			sigType == SignatureType.PERSONA_CERTIFICATION_USERID_AND_PUBLIC_KEY ||
            			sigType == SignatureType.POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY) {	 
            			// Only a certification signed by the primary key counts. A user ID
            			// certified only by other keys ends up in the not-self-signed list.
            			selfSigCertPresent = priKeyID.equals(sigPacket.getSignerKeyID());            		
            		}
            	}
            	
            	// If there's an expiration date that has been reached, save it...
            	//
            	if (sigPacket instanceof V4SignaturePacket) {
            		
            		// Check both the hashed and unhashed subpackets 
            		//
            		List<V4SignatureSubpacket> subpacketList = ((V4SignaturePacket) sigPacket).getHashedSubpackets();
            		Iterator<V4SignatureSubpacket> subpacketIter = subpacketList.iterator();
            		while (subpacketIter.hasNext()) {
            			V4SignatureSubpacket sigSub = subpacketIter.next();
            			if (sigSub instanceof KeyExpirationTimeSubpacket) {
            				// The subpacket holds seconds after creation. For example, 86,400
            				// seconds gives 86,400,000 ms, one day after the primary key was
            				// created.
            				long millisValid = 1000L*((KeyExpirationTimeSubpacket) sigSub).getExpirationSecondsAfterCreation().getValue();
            				long subMillisValid = creationTime + millisValid;
            				if (nowTime >= subMillisValid) {
                        		// An expiration from any signature on the user ID, including a
                        		// certification by another key, is stored under the primary KeyID.
                        		// A later expired subpacket overwrites an earlier entry.
                        		expiredTimes.put(priKeyID, new Date(subMillisValid));
                        	}
            			}
            		}
            		// Unhashed subpackets are scanned too. An expiry found here overwrites one
            		// found in the hashed area.
            		subpacketList = ((V4SignaturePacket) sigPacket).getUnhashedSubpackets();
            		subpacketIter = subpacketList.iterator();
            		while (subpacketIter.hasNext()) {
            			V4SignatureSubpacket sigSub = subpacketIter.next();
            			if (sigSub instanceof KeyExpirationTimeSubpacket) {
            				long millisValid = 1000L*((KeyExpirationTimeSubpacket) sigSub).getExpirationSecondsAfterCreation().getValue();
            				long subMillisValid = creationTime + millisValid;
            				if (nowTime >= subMillisValid) {
                        		expiredTimes.put(priKeyID, new Date(subMillisValid));
                        	}
            			}
            		}
            	}
        	}
        	
        	// Save the UserID if not self-signed
        	//
        	if (!selfSigCertPresent) {
            	notSelfSigned.add(userIDPacket);
            }
        	
        	// Check if the passed UserID exists among all the user ids
            //
            if (aUserID != null && !userIDFound) {
            	// This is a substring match on the user ID text, so part of a name also matches.
            	// Testing stops after the first hit.
            	userIDFound = userIDPacket.getValue().getValue().indexOf(aUserID.toString()) != -1;
            }
        }

        // Check all the Subkeys.  If in the future, then save it. Also check if bound or revoked
		// If a subkey has an expiration date that has been reached, save it too.
        //
        List<KeyID> unboundKeys = new ArrayList<KeyID>();
       	Map<PublicSubkeyPacket,SubkeyData> subkeysAndData = aCert.getSubkeysAndData();

       	for (Map.Entry<PublicSubkeyPacket,SubkeyData> se : subkeysAndData.entrySet()) {
       		PublicSubkeyPacket subkeyPacket = se.getKey();
       		KeyID subKeyID = se.getKey().getKeyID();
       		SubkeyData subkeyData = se.getValue();
       		boolean futureKey = false;
			
			// Subkey expirations are measured from this subkey's creation time, not the primary
			// key's.
			long subTime = subkeyPacket.getCreationTime().getValue().getTime();
			
			// Future Keys:  Check if the key is in the future.   Save it if it is.
			//
			futureKey |= (now.compareTo(subkeyPacket.getCreationTime().getValue()) < 0);
			// A creation time strictly after now marks the subkey as from the future. It is still
			// checked below for binding, expiry and revocation.
			if (futureKey) {
        		futureKeys.add(subKeyID);
			}
			
        	// Check for missing primary key binding signature, i.e., does not have the primary key id
        	//
        	SignaturePacket bindSig = subkeyData.getPrimaryKeyBindingSignature();
        	// A subkey is unbound when it has no binding signature, or when that signature was
        	// made by a key other than the primary.
        	if ((bindSig == null) || !bindSig.getSignerKeyID().equals(priKeyID)) {
        		unboundKeys.add(subKeyID);
        	}

        	// If primary key binding is a V4 key, check to see if it has an 
        	// expiration that has been reached.   If expired save it.
        	//
            if (bindSig instanceof V4SignaturePacket) {
            	
            	// Check both the hashed and unhashed subpackets.
        		//
        		List<V4SignatureSubpacket> subpacketList = ((V4SignaturePacket) bindSig).getHashedSubpackets();
        		// A null binding signature fails the instanceof test, so no expiry is read for it.
        		// A binding signed by another key is still scanned.
        		Iterator<V4SignatureSubpacket> subpacketIter = subpacketList.iterator();
        		while (subpacketIter.hasNext()) {
        			V4SignatureSubpacket sigSub = subpacketIter.next();
        			if (sigSub instanceof KeyExpirationTimeSubpacket) {
        				long millisValid = 1000L*((KeyExpirationTimeSubpacket) sigSub).getExpirationSecondsAfterCreation().getValue();
        				// For example, a subkey created at T with 3600 seconds expires at T +
        				// 3,600,000 ms.
        				long subMillisValid = subTime + millisValid;
        				if (nowTime >= subMillisValid) {
                    		expiredTimes.put(subKeyID, new Date(subMillisValid));
                    	}
        			}
        		}
        		subpacketList = ((V4SignaturePacket) bindSig).getUnhashedSubpackets();
        		subpacketIter = subpacketList.iterator();
        		while (subpacketIter.hasNext()) {
        			V4SignatureSubpacket sigSub = subpacketIter.next();
        			if (sigSub instanceof KeyExpirationTimeSubpacket) {
        				long millisValid = 1000L*((KeyExpirationTimeSubpacket) sigSub).getExpirationSecondsAfterCreation().getValue();
        				long subMillisValid = subTime + millisValid;
        				if (nowTime >= subMillisValid) {
                    		expiredTimes.put(subKeyID, new Date(subMillisValid));
                    	}
        			}
        		}
            }
            
            // Check for subkeys that are revoked
            //
            SignaturePacket revSigPacket = subkeyData.getRevocationSignature();
            // The revokes map is a TreeMap, so entries are kept sorted by KeyID.
            if (revSigPacket != null) {
            	revokes.put(subKeyID, revSigPacket.getSignerKeyID());
            }
            
      	    // Check if the passed keyID is found if it has not been found before.
         	//
         	if (aKeyID != null && !keyIDFound)
         		keyIDFound = subKeyID.equals(aKeyID);      	
        }
        
        // Create the result object with information about the validity of the key(s)
        //
        OpenPGPValidatorResults result = 
            new OpenPGPValidatorResults(notSelfSigned,unboundKeys,revokes,expiredTimes,futureKeys);
        
        // The existence flags stay null when no search value was given, so callers can tell "not
        // asked" from "not found".
        if (aKeyID != null)
            result._keyIDExists = keyIDFound;
        
        if (aUserID != null)
            result._userIDExists = userIDFound;
        
        return result;
    }
}
