/*
 * Holds the outcome of one certificate check in public fields that callers read directly. The
 * constructor keeps the given lists and maps as they are, and the two Boolean flags start as null.
 */
package com.ibm.vse.keyman.utils;

import com.ibm.vse.keyman.openpgp.KeyID;
import com.ibm.vse.keyman.openpgp.UserIDPacket;

import java.util.Date;
import java.util.List;
import java.util.Map;

//_________________________________________________________________________________________________
/**
 * This class encapsulates the results of using a OpenPGPCertifcateValodator 
 * object to check an OpenPGPCertificate for validity
 */

public class OpenPGPValidatorResults 
{
    // The source code identifier literal.
    //
    public static final String JAVA_SOURCE_ID = "@(#)42 1.3.1.2  src/com/ibm/encryptionfacility/openpgp/util/OpenPGPValidatorResults.java, OpenPGP, EFOpenPGP 8/22/06 10:42:09";

    public List<UserIDPacket> _userIDsNotSelfSigned;
    public List<KeyID> _unboundSubkeys;
    public List<KeyID> _subkeysFromFuture;
    /**
     * Maps each expired key ID to the date its validity ended.
     */
    public Map<KeyID,Date> _expiredTimes;
    /**
     * Maps each revoked key ID to the key ID of the signer of its revocation.
     */
    public Map<KeyID,KeyID> _revokingKeyIDMap;
    /**
     * Null unless a user ID was searched for.
     */
    public Boolean _userIDExists;
    public Boolean _keyIDExists;
  
	/**
	 * Argument order differs from the field order: the revocation map comes third and the expiry
	 * map fourth.
	 */
	public OpenPGPValidatorResults(List<UserIDPacket> userIDsNotSelfSigned,
                                   List<KeyID> unboundSubkeys,
								   Map<KeyID,KeyID> keysRevoked,
                                   Map<KeyID,Date> expiredTimes,
								   List<KeyID> subkeysFromFuture) {
		
		_userIDsNotSelfSigned = userIDsNotSelfSigned;
		_unboundSubkeys = unboundSubkeys;
		_expiredTimes = expiredTimes;
		_revokingKeyIDMap = keysRevoked;
		_subkeysFromFuture = subkeysFromFuture;
	}
}
