package com.ibm.vse.keyman.utils;

import com.ibm.vse.keyman.openpgp.KeyID;
import com.ibm.vse.keyman.openpgp.OpenPGPCertificate;
import com.ibm.vse.keyman.openpgp.PublicKeyPacket;
import com.ibm.vse.keyman.openpgp.PublicSubkeyPacket;
import com.ibm.vse.keyman.openpgp.UserIDPacket;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Data structure to encapsulate the various pieces of individual public keys
 * and/or certificates in a Map in PublicKeyRingDecorator retrieve
 * functions.
 * 
 */
public class KeyHandlingRetrieveResults
{
	public static final String JAVA_SOURCE_ID =
		"@(#)13 1.4.1.1  src/com/ibm/encryptionfacility/openpgp/util/KeyHandlingRetrieveResults.java, OpenPGP, EFOpenPGP 6/19/06 08:55:07";

	/**
	 * Alias for the particular entry
	 */
	public String								_alias;
	/**
	 * Public key packet or null if not requested
	 */
	public PublicKeyPacket						_pkp;
	/**
	 * Public subkey packets for the master key, _pkp
	 */
	public final List<PublicSubkeyPacket>	_spkps	= new ArrayList<PublicSubkeyPacket>();
	/**
	 * Certificate or null if not requested
	 */
	public Certificate							_certificate;
	/**
	 * OpenPGP certificate or null if not requested
	 */
	public OpenPGPCertificate					_pgpCertificate;
	/**
	 * All of the KeyIDs associated with this key or certificate
	 */
	public final List<KeyID>					_keyIDs	= new ArrayList<KeyID>();
	/**
	 * UserIDs for the certificate
	 */
	public final List<UserIDPacket>			_userIDs	= new ArrayList<UserIDPacket>();

	/**
	 * Compare for equality - all elements must be equal
	 */
	public boolean equals(Object obj)
	{
		// A null or non-matching argument throws instead of returning false.
		KeyHandlingRetrieveResults that = (KeyHandlingRetrieveResults) obj;
		boolean temp;
		// Null-safe comparison: two nulls are equal, one null is not.
		if (_certificate != null && that._certificate != null)
		{
			temp = _certificate.equals(that._certificate);
		}
		else
		{
			temp = _certificate == that._certificate;
		}
		if (!temp)
		{
			return false;
		}
		if (_pkp != null && that._pkp != null)
		{
			temp = _pkp.equals(that._pkp);
		}
		else
		{
			temp = _pkp == that._pkp;
		}
		if (!temp)
		{
			return false;
		}
		// List equality is element-wise and order-sensitive.
		if (!_spkps.equals(that._spkps))
		{
			return false;
		}
		if (_pgpCertificate != null && that._pgpCertificate != null)
		{
			temp = _pgpCertificate.equals(that._pgpCertificate);
		}
		else
		{
			temp = _pgpCertificate == that._pgpCertificate;
		}
		if (!temp)
		{
			return false;
		}
		// Appending "" turns a null alias into "null", so a null alias equals the alias string
		// "null".
		if (!(_alias + "").equals(that._alias + ""))
		{
			return false;
		}
		if (!_keyIDs.equals(that._keyIDs))
		{
			return false;
		}
		if (!_userIDs.equals(that._userIDs))
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Get the hash code - this is based on the hashCodes of the individual data
	 * items
	 */
	public int hashCode()
	{
		// Uses the same fields as equals, so equal results hash alike. A null alias hashes as
		// "null".hashCode(), and null packets or certificates add nothing.
		int hashcode = (_alias + "").hashCode();
		if (_certificate != null)
		{
			hashcode += _certificate.hashCode();
		}
		if (_pgpCertificate != null)
		{
			hashcode += _pgpCertificate.hashCode();
		}
		if (_pkp != null)
		{
			hashcode += _pkp.hashCode();
		}
		hashcode += _spkps.hashCode();
		hashcode += _keyIDs.hashCode();
		hashcode += _userIDs.hashCode();
		return hashcode;
	}
}
