/*
 * Models a transferable public key as a group of packets: the primary public key, an optional
 * trust packet, an optional revocation signature, direct-key signatures, user IDs and user
 * attributes each mapped to their certification signatures, and subkeys mapped to their binding
 * and revocation data. computeSignatures fills these maps by signing with a supplied private key,
 * and can add a second signature from a system CA key. deserialize fills them by reading packets
 * in a fixed order and then calls verifySignatures unless that has been switched off. serialize
 * and getSize walk the same maps in the same order. toString and toStringCondensed render the
 * packets and work out expiry and revocation status from signature subpackets.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A DataElement, so its packets are written by serialize, read back by deserialize and measured by
 * getSize. Nearly every instance method uses _publicKeyPacket, so it must be set by a constructor
 * or by deserialize before any of them is called.
 */
public class OpenPGPCertificate implements DataElement
{
  /**
   * JAVA_SOURCE_ID
   */
  public static final String JAVA_SOURCE_ID = "@(#)95 1.34.2.19  src/com/ibm/encryptionfacility/openpgp/data/certificate/OpenPGPCertificate.java, OpenPGP, EFOpenPGP 11/10/06 09:21:57";

  private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.data.certificate.OpenPGPCertificate";

  //
  // OpenPGPCertificate represents a transferable public key:
  //   a public key packet, an optional trust packet, an optional revocation signature,
  //   direct key signatures, user IDs and user attributes with their certification
  //   signatures, and public subkeys with their binding / revocation signatures.
  //
  private static final long serialVersionUID = -4620850241490012268L;

  // Public Key is REQUIRED
  private PublicKeyPacket _publicKeyPacket;
  // Revocation signature of the primary key
  private SignaturePacket _revocationSignaturePacket;
  //       SignatureType.SIGNATURE_DIRECTLY_ON_KEY
  private List<SignaturePacket> _directKeySignatures = new ArrayList<SignaturePacket>();

  // Every user ID with its certification signatures
  private Map<UserIDPacket, List<SignaturePacket>> _userIDPacketsAndCertifcationSignatures = 
    new HashMap<UserIDPacket, List<SignaturePacket>>();
  /**
   * Maps each user attribute packet to its certification signatures, the same way user IDs are
   * mapped. Only computeSignatures and deserialize fill it. deserialize does so only for keys that
   * are not version 2 or 3.
   */
  private Map<UserAttributePacket, List<SignaturePacket>>
    _userAttributePacketsAndCertifcationSignatures = new HashMap<UserAttributePacket, List<SignaturePacket>>();
  //       Every public subkey packet is grouped with a SubkeyData
  //       holding the subkey binding and the optional subkey revocation signature.
  private Map<PublicSubkeyPacket, SubkeyData> _subkeyPackets = new HashMap<PublicSubkeyPacket, SubkeyData>();
  /**
   * Ordered list of subkeys. computeSignatures signs each entry and getPublicKeyPacket searches
   * it. deserialize appends every subkey it reads here and also puts it as a key in
   * _subkeyPackets, so after reading both describe the same subkeys.
   */
  private List<PublicSubkeyPacket> _subkeys;

  // optional trust
  private TrustPacket _trustPacket;
  /**
   * When true, deserialize accepts a trust packet after the public key and names the key ring file
   * in its format error. When false, a trust packet is rejected.
   */
  private boolean _fromKeyRing = false;
  // Signatures are verified at the end of deserialize unless disabled
  private boolean _verifySignaturesOnDeserialize = true;

  // CTOR
  public OpenPGPCertificate(boolean fromKeyRing)
  {
    // Starts with an empty subkey list, so computeSignatures signs no subkeys until subkeys are
    // read by deserialize.
    _subkeys = new ArrayList<PublicSubkeyPacket>();
    _fromKeyRing = fromKeyRing;
  }
  
  /**
   * Same state as the boolean constructor called with false. A certificate built this way refuses
   * trust packets during deserialize.
   */
  public OpenPGPCertificate()
  {
    this._subkeys = new ArrayList<PublicSubkeyPacket>();
    this._fromKeyRing = false;
    return;
  }

  /**
   * The key packet is stored as given and the subkey list starts empty. This is the usual starting
   * point for computeSignatures on a key that has no subkeys.
   */
  public OpenPGPCertificate(PublicKeyPacket publicKeyPacketIn)
  {
    this._publicKeyPacket = publicKeyPacketIn;
    this._subkeys = new ArrayList<PublicSubkeyPacket>();
    return;
  }

  /**
   * The caller's list object is stored itself, so later changes to that list change which subkeys
   * computeSignatures signs and which ones getPublicKeyPacket finds. A null list makes
   * computeSignatures skip subkeys.
   */
  public OpenPGPCertificate(PublicKeyPacket publicKeyPacketIn, List<PublicSubkeyPacket> subKeys)
  {
    this._publicKeyPacket = publicKeyPacketIn;
    this._subkeys = subKeys;
    return;
  }
  
  /**
   * Builds every self-signature of the certificate with privateSigningKey, tagged with certKeyID.
   * Each signature gets its own digest facility and signature facility, and both are fed the same
   * packet data in the same order before SignaturePacketFactory turns them into a packet. The
   * direct-key list, the user-ID map, the attribute map (when userAttributes is not null) and the
   * subkey map are cleared and rebuilt. Previous contents are replaced, not merged. The revocation
   * signature is only replaced when computeRevoke is true.
   */
  public void computeSignatures(
    final KeyID certKeyID,
    final PrivateKey privateSigningKey,
    final HashAlgorithmID hashAlgorithmID,
    final boolean computeDirectOnKey,
    final boolean computeRevoke,
    final List<UserIDPacket> userIDs,
    final List<UserAttributePacket> userAttributes,
    final long creationTimeInMillis,
    final boolean addSystemCAByGENERATE_SYSTEM_CA) throws IOException, OpenPGPException, OpenPGPException, OpenPGPException
  {
    // The version is correlated with the version of the Public Key in the Certificate Packet
    Octet versionOctet = this._publicKeyPacket.getVersion();
    // Keys older than version 4 may not carry direct-key signatures, user attributes or subkeys.
    // This check only runs when Java assertions are enabled with -ea, so without it such input is
    // signed anyway.
    if (versionOctet.getValue() < 4) {
      boolean certificateCanSupportUserAttributesToKey = ((userAttributes != null) &&
        userAttributes.size() != 0);
      assert !(computeDirectOnKey || certificateCanSupportUserAttributesToKey ||
          ((this._subkeys != null) && (this._subkeys.size() != 0))) :
        "A V3 certificate doesn't support direct signatures, user attribute packets, and subkeys!";
    }

    // The OpenPGP algorithm ID is looked up from the name returned by PrivateKey.getAlgorithm().
    // Every signature made with this key uses this ID.
    AsymmetricAlgorithmID asymmetricAlgorithmID =
      AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP.get(privateSigningKey.getAlgorithm());

    // Enforced only when assertions are enabled. With an empty list and assertions off, the
    // user-ID map is simply left empty after the clear below.
    assert userIDs.size() > 0 : "We need at least one user Id";

    // One factory instance is shared by every signature generated in this method.
    SignaturePacketFactory signaturePacketFactory = SignaturePacketFactory.getInstance();

    // Builds the key revocation signature over the primary key packet alone. Unlike all later
    // signatures it is generated with a creation time of 0L rather than creationTimeInMillis.
    if (computeRevoke == true) {
      // Prepare the MessageDigestFacility only
      MessageDigestFacility messageDigestFacility =
        new MessageDigestFacility(
          null,
          MessageDigestFacilityMode.DIGEST,
          hashAlgorithmID);

      // Initialize the DigitalSignatureFacility as asymmetric encryption facility
      DigitalSignatureFacility digitalSignatureFacility =
        new DigitalSignatureFacility(
          null,
          MessageDigestFacilityMode.DIGEST,
          asymmetricAlgorithmID,
          hashAlgorithmID,
          SignatureType.KEY_REVOCATION,
          privateSigningKey);
      // Records the issuer key ID on the facility before any data is added. Every signature built
      // in this method follows the same order: set the key ID, update the contexts, then generate.
      digitalSignatureFacility.setKeyID(certKeyID);

      // Add the public key data to the signature context.
      this._publicKeyPacket.updateContext(
        digitalSignatureFacility,
        false);

      // Add the public key data to the digest context.
      this._publicKeyPacket.updateContext(
        messageDigestFacility,
        false);

      // Create the revocation signature.
      this._revocationSignaturePacket = signaturePacketFactory.generatePacket(
        messageDigestFacility,
        digitalSignatureFacility,
        this._publicKeyPacket,
        0L );
    }

    // Is the target key certified independently of the User IDs?
    if (computeDirectOnKey) {
      // Cleared first so that calling computeSignatures again replaces the one direct-key
      // signature instead of adding a second.
      this._directKeySignatures.clear();

      // Construct the signature of the new key signed key signature
      MessageDigestFacility messageDigestFacility =
        new MessageDigestFacility(
           null,
           MessageDigestFacilityMode.DIGEST,
           hashAlgorithmID);

      // Initialize the DigitalSignatureFacility as asymmetric encryption facility
      DigitalSignatureFacility digitalSignatureFacility =
        new DigitalSignatureFacility(
          null,
          MessageDigestFacilityMode.DIGEST,
          asymmetricAlgorithmID,
          hashAlgorithmID,
          SignatureType.SIGNATURE_DIRECTLY_ON_KEY,
          privateSigningKey);
      // The direct-key signature hashes only the primary key packet. No user ID or subkey data is
      // added to either context.
      digitalSignatureFacility.setKeyID(certKeyID);

      // The same key data must reach both facilities. generatePacket receives both and needs their
      // views of the data to match.
      this._publicKeyPacket.updateContext(
         digitalSignatureFacility,
         false);

      // Prepare the data to be certified for the new key signed key signature
      this._publicKeyPacket.updateContext(
         messageDigestFacility,
         false);
      // Exactly one direct-key signature results from each call with computeDirectOnKey set.
      this._directKeySignatures.add(
             signaturePacketFactory.generatePacket(
                messageDigestFacility,
                digitalSignatureFacility,
                this._publicKeyPacket,
                creationTimeInMillis));
    }

    // prepare self signed certificate
    this._userIDPacketsAndCertifcationSignatures.clear();

    // Add system CA signature to the User ID[s]
    boolean GENERATE_SYSTEM_CA_User_Prop = addSystemCAByGENERATE_SYSTEM_CA;
    // The system CA alias is looked up only when the caller asks for a CA signature. Otherwise the
    // alias stays null and every CA step below is skipped.
    String systemCA_User_Alias = GENERATE_SYSTEM_CA_User_Prop
     ? com.ibm.vse.keyman.utils.KeyHandling.getInstance().getSystemCAAlias() : null;

    // private key of the system CA, null if not found or no alias set
    PrivateKey systemCA_User_PrivateKey_toSubjectID = (systemCA_User_Alias != null) && (systemCA_User_Alias.length() > 0) ?
     com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrieveJavaPrivateKey(systemCA_User_Alias) : null;

    // Stays null unless the CA private key was found. It is used below both as the key passed to
    // generatePacket for CA signatures and as the source of the CA key ID.
    PublicKeyPacket systemCA_User_PublicKeyPacket = null;
    // A CA signature needs the private key to sign and the CA public key packet for its key ID, so
    // both are fetched under the same alias.
    if (systemCA_User_PrivateKey_toSubjectID != null) {
      // Prints a notice on standard output whenever a system CA signature will be added.
      System.out.println("Information: OpenPGPCertificate, " + "GENERATE_SYSTEM_CA.");
      systemCA_User_PublicKeyPacket = com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrievePublicKey(systemCA_User_Alias);
    }
    else {
      // No system CA private key available, so no system CA signature is added.
      GENERATE_SYSTEM_CA_User_Prop = false;
    }

    // The CA may use a different algorithm from the certificate key, so its algorithm ID is looked
    // up separately. It stays null when there is no CA key.
    AsymmetricAlgorithmID systemCA_User_AsymmetricAlgorithmID = systemCA_User_PrivateKey_toSubjectID != null ?
     AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP.get(systemCA_User_PrivateKey_toSubjectID.getAlgorithm()) : null;

    // Key ID written into each CA signature so verifySignatures can later find the CA as the
    // signer.
    KeyID systemCA_User_CertKeyID = systemCA_User_PublicKeyPacket != null ? systemCA_User_PublicKeyPacket.getKeyID() : null;
    // Declared outside the loops but recreated for each user ID and attribute, so no hash state
    // carries over from one signed item to the next.
    MessageDigestFacility systemCA_User_messageDigestFacility = null;
    DigitalSignatureFacility systemCA_User_digitalSignatureFacility = null;


    // Sign every user ID.
    for (UserIDPacket userIDPacket : userIDs) {
      // The primary key's version octet is set on the user ID packet before the packet is hashed,
      // so it is hashed with the signature version that matches the key.
      userIDPacket.setSignatureVersion(versionOctet);

      // Prepare the MessageDigestFacility only
      MessageDigestFacility messageDigestFacility =
        new MessageDigestFacility(
          null,
          MessageDigestFacilityMode.DIGEST,
          hashAlgorithmID);

      // Initialize the DigitalSignatureFacility as asymmetric encryption facility
      DigitalSignatureFacility digitalSignatureFacility =
            new DigitalSignatureFacility(
                null,
                MessageDigestFacilityMode.DIGEST,
                asymmetricAlgorithmID,
                hashAlgorithmID,
                
                SignatureType.POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY,
                privateSigningKey);

      // Add system CA signature to the User ID[s]
      if (GENERATE_SYSTEM_CA_User_Prop) {
        // Initialize additional message digest facility
        systemCA_User_messageDigestFacility =
          new MessageDigestFacility(
            null,
            MessageDigestFacilityMode.DIGEST,
            hashAlgorithmID);

        // Initialize additional DigitalSignatureFacility as asymmetric encryption facility
        systemCA_User_digitalSignatureFacility =
          new DigitalSignatureFacility(
            null,
            MessageDigestFacilityMode.DIGEST,
            systemCA_User_AsymmetricAlgorithmID,
            hashAlgorithmID,

            SignatureType.POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY,
            systemCA_User_PrivateKey_toSubjectID);
      }

      // Only the self-signature facility gets certKeyID here. The CA facility gets its own key ID
      // inside the CA block below.
      digitalSignatureFacility.setKeyID(certKeyID);

      // Add the public key data to the signature context.
      this._publicKeyPacket.updateContext(
           digitalSignatureFacility,
           false);
      // Add the public key data to the digest context.
      this._publicKeyPacket.updateContext(
           messageDigestFacility,
           false);

      // Add the User ID data
      userIDPacket.updateContext(
           digitalSignatureFacility,
           false);
      // Each certification hashes the primary key packet first and then the user ID packet.
      // verifySignatures feeds data in the same order, so that order must stay the same here.
      userIDPacket.updateContext(
           messageDigestFacility,
           false);

      // Add system CA signature to the User ID[s]
      if (GENERATE_SYSTEM_CA_User_Prop) {
        // The CA signature covers exactly the same key and user ID data as the self-signature;
        // only the signing key and the key ID differ.
        systemCA_User_digitalSignatureFacility.setKeyID(systemCA_User_CertKeyID);

        // Key data is added to the CA facilities after the self-signature facilities have been
        // fed, so the two pairs are filled independently.
        this._publicKeyPacket.updateContext(
          systemCA_User_digitalSignatureFacility,
          false);
        this._publicKeyPacket.updateContext(
          systemCA_User_messageDigestFacility,
          false);

        // The user ID is added to the CA facilities in the same order as for the self-signature:
        // key first, then user ID.
        userIDPacket.updateContext(
          systemCA_User_digitalSignatureFacility,
          false);
        userIDPacket.updateContext(
          systemCA_User_messageDigestFacility,
          false);
      }

      // The self-signature is always placed first in the list, followed by the CA signature when
      // one is made. Capacity 1 is only an initial size, and the list grows to two when needed.
      List<SignaturePacket> signatureList = new ArrayList<SignaturePacket>(1);

      // Create the self signed signature
      signatureList.add(signaturePacketFactory.generatePacket(
         messageDigestFacility,
         digitalSignatureFacility,
         this._publicKeyPacket,
         creationTimeInMillis));

      // Add system CA signature to the User ID[s]
      if (GENERATE_SYSTEM_CA_User_Prop) {
        // The CA's public key packet, not this certificate's, is passed to the factory as the key
        // that made this signature.
        signatureList.add(signaturePacketFactory.generatePacket(
          systemCA_User_messageDigestFacility,
          systemCA_User_digitalSignatureFacility,
          systemCA_User_PublicKeyPacket,
          creationTimeInMillis));
      }

      // Keyed by the user ID packet, so two equal user IDs in the input leave only the last one's
      // signatures in the map.
      this._userIDPacketsAndCertifcationSignatures.put(userIDPacket, signatureList);
    }

    // A null list leaves any existing attribute map and its signatures untouched. An empty list
    // clears the map.
    if (userAttributes != null) {
      this._userAttributePacketsAndCertifcationSignatures.clear();
      // Iterate the user attributes
      for (UserAttributePacket userAttributePacket : userAttributes) {
        // Same version setting as for user IDs, so each attribute is hashed for the key's
        // signature version.
        userAttributePacket.setSignatureVersion(versionOctet);

        // Prepare the MessageDigestFacility only
        MessageDigestFacility messageDigestFacility =
           new MessageDigestFacility(
              null,
              MessageDigestFacilityMode.DIGEST,
              hashAlgorithmID);

        // Initialize the DigitalSignatureFacility as asymmetric encryption facility
        DigitalSignatureFacility digitalSignatureFacility =
          new DigitalSignatureFacility(
            null,
            MessageDigestFacilityMode.DIGEST,
            asymmetricAlgorithmID,
            hashAlgorithmID,
            SignatureType.POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY,
            privateSigningKey);

            // Add system CA signature to the user attribute[s]
            if (GENERATE_SYSTEM_CA_User_Prop) {
            // Initialize additional message digest facility
            systemCA_User_messageDigestFacility =
                new MessageDigestFacility(
                null,
                MessageDigestFacilityMode.DIGEST,
                hashAlgorithmID);

            // Initialize additional DigitalSignatureFacility as asymmetric encryption facility
            systemCA_User_digitalSignatureFacility =
                new DigitalSignatureFacility(
                null,
                MessageDigestFacilityMode.DIGEST,
                systemCA_User_AsymmetricAlgorithmID,
                hashAlgorithmID,
                SignatureType.POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY,
                systemCA_User_PrivateKey_toSubjectID);
            }

        // Attributes are certified with the same signature type and data order as user IDs:
        // primary key first, then the attribute packet.
        digitalSignatureFacility.setKeyID(certKeyID);

        // Certify the public key
        this._publicKeyPacket.updateContext(
             digitalSignatureFacility,
             false);
        // Both facilities receive the key data so that the factory's digest and signature agree.
        this._publicKeyPacket.updateContext(
             messageDigestFacility,
             false);

        // Add the user attribute data
        userAttributePacket.updateContext(
             digitalSignatureFacility,
             false);
        userAttributePacket.updateContext(
             messageDigestFacility,
             false);

        // Add system CA signature to the user attribute[s]
        if (GENERATE_SYSTEM_CA_User_Prop) {
           // The CA key ID is set before the CA contexts are fed, just as in the user-ID loop.
           systemCA_User_digitalSignatureFacility.setKeyID(systemCA_User_CertKeyID);

            // The CA pair hashes the same primary key and attribute data as the self-signature
            // pair.
            this._publicKeyPacket.updateContext(
               systemCA_User_digitalSignatureFacility,
               false);
            this._publicKeyPacket.updateContext(
               systemCA_User_messageDigestFacility,
               false);

            // The attribute data goes into the CA pair after the key data, which keeps the hashed
            // data in the same order as the self-signature.
            userAttributePacket.updateContext(
              systemCA_User_digitalSignatureFacility,
              false);
            userAttributePacket.updateContext(
              systemCA_User_messageDigestFacility,
              false);
        }

        // The self-signature comes first, then the CA signature if the CA key was found.
        List<SignaturePacket> signatureList = new ArrayList<SignaturePacket>(1);

        // Create the self signed signature
        signatureList.add(signaturePacketFactory.generatePacket(
          messageDigestFacility,
          digitalSignatureFacility,
          this._publicKeyPacket,
          creationTimeInMillis));

        // Add system CA signature to the user attribute[s]
        if (GENERATE_SYSTEM_CA_User_Prop) {
          // The CA signature again names the CA public key packet as its signer key.
          signatureList.add(signaturePacketFactory.generatePacket(
            systemCA_User_messageDigestFacility,
            systemCA_User_digitalSignatureFacility,
            systemCA_User_PublicKeyPacket,
            creationTimeInMillis));
        }

        // Equal attribute packets collapse into one map entry, just as user IDs do.
        this._userAttributePacketsAndCertifcationSignatures.put(userAttributePacket, signatureList);
      }
    }

    // Subkeys are signed with the primary key
    if (this._subkeys != null) {
      // Rebuilt from _subkeys, so entries for subkeys no longer in the list disappear.
      this._subkeyPackets.clear();
      // Iterate the subkeys
      for (PublicSubkeyPacket subkeyPacket : this._subkeys) {
        // Stays null when computeRevoke is false. SubkeyData then holds only a binding signature.
        SignaturePacket subkeyRevocationSignaturePacket = null;
        // A subkey revocation is made with the primary private key whenever the certificate
        // revocation is requested.
        if (computeRevoke) {
          // Prepare the MessageDigestFacility only
          MessageDigestFacility messageDigestFacility =
             new MessageDigestFacility(
                null,
                MessageDigestFacilityMode.DIGEST,
                hashAlgorithmID);

          // Initialize the DigitalSignatureFacility as asymmetric encryption facility
          DigitalSignatureFacility digitalSignatureFacility =
            new DigitalSignatureFacility(
                 null,
                 MessageDigestFacilityMode.DIGEST,
                 asymmetricAlgorithmID,
                 hashAlgorithmID,
                 SignatureType.SUBKEY_REVOCATION,
                 privateSigningKey);

          // The primary key ID marks the issuer because the primary key signs every subkey
          // signature.
          digitalSignatureFacility.setKeyID(certKeyID);

          // Subkey signatures hash the primary key followed by the subkey. verifySignatures
          // repeats this order when checking them.
          this._publicKeyPacket.updateContext(
                 digitalSignatureFacility,
                 false);

          this._publicKeyPacket.updateContext(
                 messageDigestFacility,
                 false);

          // The subkey packet itself is then added so the revocation applies to this subkey alone.
          subkeyPacket.updateContext(
                 digitalSignatureFacility,
                 false);
          subkeyPacket.updateContext(
                 messageDigestFacility,
                 false);

          // Create the subkey revocation signature
          subkeyRevocationSignaturePacket = signaturePacketFactory.generatePacket(
                 messageDigestFacility,
                 digitalSignatureFacility,
                 subkeyPacket,
                 creationTimeInMillis);

        }

        // Prepare the MessageDigestFacility only
        MessageDigestFacility messageDigestFacility =
             new MessageDigestFacility(
                  null,
                  MessageDigestFacilityMode.DIGEST,
                  hashAlgorithmID);
        // Initialize the DigitalSignatureFacility as asymmetric encryption facility
        DigitalSignatureFacility digitalSignatureFacility =
            new DigitalSignatureFacility(
                  null,
                  MessageDigestFacilityMode.DIGEST,
                  asymmetricAlgorithmID,
                  hashAlgorithmID,
                  SignatureType.SUBKEY_BINDING,
                  privateSigningKey);

        // The binding signature is built with fresh facilities, because the revocation pair above
        // has already been used up by its own generatePacket.
        digitalSignatureFacility.setKeyID(certKeyID);

        // Certify the public key
        this._publicKeyPacket.updateContext(
             digitalSignatureFacility,
             false);
        // Primary key data first, as for the revocation.
        this._publicKeyPacket.updateContext(
             messageDigestFacility,
             false);

        // Add the subkey data
        subkeyPacket.updateContext(
             digitalSignatureFacility,
             false);
        // Then the subkey data. A binding over key plus subkey is what links the subkey to this
        // certificate.
        subkeyPacket.updateContext(
             messageDigestFacility,
             false);

        // Create the bind subkey signature
        SignaturePacket subkeyBindingSignaturePacket = signaturePacketFactory.generatePacket(
               messageDigestFacility,
               digitalSignatureFacility,
               subkeyPacket,
               creationTimeInMillis);

        // Pairs the binding signature with the optional revocation. serialize writes this pair
        // after the subkey packet.
        SubkeyData subkeyData =
          new SubkeyData(
            subkeyBindingSignaturePacket,
            subkeyRevocationSignaturePacket);

        // Keyed by subkey packet, so equal subkeys in _subkeys end up with a single entry.
        this._subkeyPackets.put(subkeyPacket, subkeyData);
      }
    }

    // When the method returns, every user ID has a signature list whose first entry is the
    // self-signature. verifySignatures needs such a self-signature for each user ID.
    return;
  }

  // Verify all signatures of the certificate whose signer key can be found
  public void verifySignatures() throws IOException, OpenPGPException, OpenPGPException {
    // Any OpenPGPException raised inside is wrapped in a new OpenPGPException by the catch below.
    // IOExceptions pass through unchanged.
    try {
      // The version octet is also set on every user ID and attribute before it is hashed,
      // mirroring computeSignatures.
      Octet versionOctet = this._publicKeyPacket.getVersion();

      // This check runs only with assertions enabled. It rejects version 2 or 3 keys that carry
      // attributes or subkeys.
      if (versionOctet.getValue() < 4) {
         boolean certificateCanSupportUserAttributesToKey = ((this._userAttributePacketsAndCertifcationSignatures != null) &&
          (this._userAttributePacketsAndCertifcationSignatures.size() != 0));
         assert !(certificateCanSupportUserAttributesToKey ||
             ((this._subkeyPackets != null) && (this._subkeyPackets.size() != 0))) :
           "A V3 certificate doesn't support direct signatures, user attribute packets, and subkeys!";
      }

      // A signature whose issuer equals this key ID is checked against this certificate's own key,
      // without any lookup.
      KeyID certificatekeyID = this._publicKeyPacket.getKeyID();

      // Signer key IDs whose key could not be retrieved
      List<KeyID> ignoredSignaturePackets = new ArrayList<KeyID>();
      // User IDs already reported as signed by an unknown signer
      List<UserIDPacket> userIDSignedByNonKeyRingSigner = new ArrayList<UserIDPacket>();

      // Supplies the key ring used to find signers of direct-key, user-ID and attribute
      // signatures.
      OpenPGPSystemEnvironment openPGPSystemEnvironment = OpenPGPSystemEnvironment.getInstance();

      // Reused for each signature in turn across all sections below.
      SignaturePacket signaturePacket;

      // Revocation signature of the entire certificate
      PublicKeyPacket signerKeyPacket;

      // The certificate revocation is checked first. Its signer is looked up only through
      // KeyHandling, not through the key ring.
      if (this._revocationSignaturePacket != null) {
        signaturePacket = this._revocationSignaturePacket;

        // The issuer key ID stored in the signature decides which key verifies it.
        KeyID signerKeyID = signaturePacket.getSignerKeyID();

        // Skip the key lookup when the certificate signed itself
        if (certificatekeyID.equals(signerKeyID)) {
          // Self-issued revocation: the certificate's own key verifies it.
          signerKeyPacket = this._publicKeyPacket;
        }
        else {
          // Starts as null so that a missing KeyHandling service or an empty lookup result both
          // count as signer unknown.
          signerKeyPacket = null;

          // Retrieve the signer information
          if (com.ibm.vse.keyman.utils.KeyHandling.isKeyHandlingAvailable()) {
            // Returns a result holder whose _pkp field is the signer's public key packet.
            com.ibm.vse.keyman.utils.KeyHandlingRetrieveResults keyHandlingRetrieveResults =
              com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrievePublicKey(signerKeyID);
            // A null result leaves signerKeyPacket null, which leads to the informational branch
            // below.
            if (keyHandlingRetrieveResults != null)
              signerKeyPacket = keyHandlingRetrieveResults._pkp;
          }
        }

        // notify on any unverifiable signature
        if (signerKeyPacket == null) {
           // ignoredSignaturePackets is shared by every section, so each unknown signer key ID
           // triggers the ignored notice only once. Later occurrences print the section's own
           // message.
           if (!ignoredSignaturePackets.contains(signerKeyID)) {
             ignoredSignaturePackets.add(signerKeyID);
             // An unverifiable revocation is reported on standard output and then skipped. It does
             // not make the method fail.
             System.out.println("Information: OpenPGPCertificate, " + "PROCESSING_SIGNATURE_IGNORED.");
           }
           else
             System.out.println("Warning: OpenPGPCertificate, " + "CERTIFICATE_NO_VERIFY_REVOKE_KEY_INFO.");
           ;
        }
        else {
           // The signer's algorithm controls how the stored signature bytes are converted and
           // checked.
           AsymmetricAlgorithmID asymmetricAlgorithmID = signerKeyPacket.getCipherID();

           // Turns the signature values held in the packet into the byte form that the verifying
           // facility takes for this algorithm.
           byte[] certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
             signaturePacket.getSignature(),
             asymmetricAlgorithmID);

           // In VERIFY mode the facility is given the signer's Java public key and the expected
           // signature instead of a private key.
           DigitalSignatureFacility digitalSignatureFacility =
             new DigitalSignatureFacility(
                   null,
                   MessageDigestFacilityMode.VERIFY,
                   asymmetricAlgorithmID,
                   signaturePacket.getHashID(),
                   signaturePacket.getSignatureType(),
                   signerKeyPacket.getJavaPublicKey(),
                   certifyingSignature);
           // Records the signer's key ID on the facility, as computeSignatures does when signing.
           digitalSignatureFacility.setKeyID(signerKeyID);

           // A key revocation covers only the primary key packet, so no other packet is added
           // before the signature's own hashed data.
           this._publicKeyPacket.updateContext(
              digitalSignatureFacility,
              true); // enable verification

           // Add the signature's hashed data into the hashing context.
           digitalSignatureFacility.addDataElementWrapper(signaturePacket.getAdditionalDataToHash());
           // Compute the signature and verify success
           digitalSignatureFacility.done();
        }
      }

      // Direct key signatures
      for (SignaturePacket signaturePacketLoopVar : this._directKeySignatures) {
         // Direct-key signatures are checked one by one. Unknown signers are skipped rather than
         // treated as errors.
         signaturePacket = signaturePacketLoopVar;

         // Enforced only with assertions on. Direct-key signatures are only valid on version 4 or
         // later keys.
         assert this._publicKeyPacket.getVersion().getValue() > 3 :
           "Public Key is version 2/3 yet it has a direct key signature packets!";

         // The issuer key ID selects the verifying key.
         KeyID signerKeyID = signaturePacket.getSignerKeyID();

         // Skip the key lookup when the certificate signed itself
         if (certificatekeyID.equals(signerKeyID)) {
            // Self-issued: verified with this certificate's key.
            signerKeyPacket = this._publicKeyPacket;
         }
         else {
           // Retrieve the signer information from the key ring
           OpenPGPCertificate retrievedSingerOpenPGPCertificate =
             openPGPSystemEnvironment.getKeyRing().retrieveCertifcate(signerKeyID);
           // Get the verification public Key
           signerKeyPacket =
             retrievedSingerOpenPGPCertificate != null ?
               retrievedSingerOpenPGPCertificate.getPublicKeyPacket(signerKeyID) : null;

           // Otherwise retrieve the signer information from key handling
           if ((retrievedSingerOpenPGPCertificate == null) &&
               com.ibm.vse.keyman.utils.KeyHandling.isKeyHandlingAvailable()) {
             // KeyHandling is consulted only when the key ring had no certificate at all. If the
             // ring has the certificate but none of its keys matches, the signer stays null.
             com.ibm.vse.keyman.utils.KeyHandlingRetrieveResults keyHandlingRetrieveResults =
               com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrievePublicKey(signerKeyID);
             // When KeyHandling has nothing either, the signature falls into the skip branch
             // below.
             if (keyHandlingRetrieveResults != null)
               signerKeyPacket = keyHandlingRetrieveResults._pkp;
           }
         }

         // notify on any unverifiable signature
         if (signerKeyPacket == null) {
            // The first time a key ID is unknown it is recorded and the ignored notice is printed.
            // Repeats print the direct-key notice instead.
            if (!ignoredSignaturePackets.contains(signerKeyID)) {
               ignoredSignaturePackets.add(signerKeyID);
               System.out.println("Information: OpenPGPCertificate, " + "PROCESSING_SIGNATURE_IGNORED");
            }
            else
               System.out.println("Information: OpenPGPCertificate, " + "CERTIFICATE_NO_VERIFY_DIRECT_KEY_INFO");
            ;

            // Skipping leaves the signature unverified but keeps it in the certificate.
            continue;
         }

         // Algorithm of the resolved signer key, which may be a key ring subkey.
         AsymmetricAlgorithmID asymmetricAlgorithmID = signerKeyPacket.getCipherID();

         byte[] certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
           signaturePacket.getSignature(),
           asymmetricAlgorithmID);

         // Built in VERIFY mode with the expected signature bytes.
         DigitalSignatureFacility digitalSignatureFacility =
           new DigitalSignatureFacility(
                 null,
                 MessageDigestFacilityMode.VERIFY,
                 asymmetricAlgorithmID,
                 signaturePacket.getHashID(),
                 signaturePacket.getSignatureType(),
                 signerKeyPacket.getJavaPublicKey(),
                 certifyingSignature);
         // Key ID of the actual issuer, which may differ from this certificate's key ID.
         digitalSignatureFacility.setKeyID(signerKeyID);

         // Only the primary key packet is hashed for a direct-key signature, matching
         // computeSignatures.
         this._publicKeyPacket.updateContext(
            digitalSignatureFacility,
            true); // enable verification

         // Add the signature's hashed data into the hashing context.
         digitalSignatureFacility.addDataElementWrapper(signaturePacket.getAdditionalDataToHash());
         // Compute the signature and verify success
         digitalSignatureFacility.done();
      }

      // User Id Signatures

      UserIDPacket userIDPacket;
      // Holds the signature list of the user ID currently being checked.
      List<SignaturePacket> userIDPacketsAndCertifcationSignatures;

      // Reset for each user ID. A user ID without a self-signature makes the whole verification
      // fail.
      boolean selfSignedSignatureFound;

      // Iteration follows HashMap order, so the user ID reported in a failure depends on that
      // order when several lack a self-signature.
      for (Map.Entry<UserIDPacket, List<SignaturePacket>> map : this._userIDPacketsAndCertifcationSignatures.entrySet() ) {
         // Also used in the failure message if this user ID has no self-signature.
         userIDPacket = map.getKey();

         // The version must be set before updateContext so the user ID hashes the same way it did
         // during signing.
         userIDPacket.setSignatureVersion(versionOctet);
         // A list may be empty, as deserialize allows a user ID with no signatures. Such a user ID
         // then fails the self-signature check.
         userIDPacketsAndCertifcationSignatures = map.getValue();

         // Every user ID needs a self signature
         selfSignedSignatureFound = false;
         // Each signature is resolved to a signer, then either skipped as unknown or checked.
         for (SignaturePacket signaturePacketLoopVar2 : userIDPacketsAndCertifcationSignatures) {
            signaturePacket = signaturePacketLoopVar2;

            // The issuer key ID carried by this signature.
            KeyID signerKeyID = signaturePacket.getSignerKeyID();

            // Skip the key lookup when the certificate signed itself
            if (certificatekeyID.equals(signerKeyID)) {
               // Choosing this packet here is what marks the signature as a self-signature below.
               signerKeyPacket = this._publicKeyPacket;
            }
            else {
              // Retrieve the signer information from the key ring
              OpenPGPCertificate retrievedSingerOpenPGPCertificate =
                openPGPSystemEnvironment.getKeyRing().retrieveCertifcate(signerKeyID);
              // Get the verification public Key
              signerKeyPacket =
                retrievedSingerOpenPGPCertificate != null ?
                  retrievedSingerOpenPGPCertificate.getPublicKeyPacket(signerKeyID) : null;

              // Otherwise retrieve the signer information from key handling
              if ((retrievedSingerOpenPGPCertificate == null) &&
                  com.ibm.vse.keyman.utils.KeyHandling.isKeyHandlingAvailable()) {
                // Only tried when the key ring holds no certificate for this signer.
                com.ibm.vse.keyman.utils.KeyHandlingRetrieveResults keyHandlingRetrieveResults =
                  com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrievePublicKey(signerKeyID);
                if (keyHandlingRetrieveResults != null)
                  signerKeyPacket = keyHandlingRetrieveResults._pkp;
              }
            }

            // A self signature is recorded and then verified below
            if (signerKeyPacket == this._publicKeyPacket) {
               // Found by object identity. A key ring copy of the same key would not count, so
               // only the issuer-ID shortcut marks a self-signature.
               selfSignedSignatureFound = true;
            }

            // notify on any unverifiable signature
            if (signerKeyPacket == null) {
               // As in the other sections, the first unknown occurrence of a key ID prints the
               // ignored notice.
               if (!ignoredSignaturePackets.contains(signerKeyID)) {
                  ignoredSignaturePackets.add(signerKeyID);
                  System.out.println("Information: OpenPGPCertificate, " + "PROCESSING_SIGNATURE_IGNORED.");
               }
               else
                 // Warn only once per user ID
                 if (!userIDSignedByNonKeyRingSigner.contains(userIDPacket)) {
                   // Printed at most once per user ID, tracked through
                   // userIDSignedByNonKeyRingSigner, for signers seen unknown before.
                   System.out.println("userInterface.displayWarningMessage: CERTIFICATE_NO_VERIFY_KEY_INFO.");
                   userIDSignedByNonKeyRingSigner.add(userIDPacket);
                 }
               ;

               // An unknown third-party signer is skipped. A missing self-signature is caught
               // after the loop instead.
               continue; // non-verifiability not a show stopper
            }

            // The algorithm of the resolved signer decides the verification.
            AsymmetricAlgorithmID asymmetricAlgorithmID = signerKeyPacket.getCipherID();

            byte[] certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
              signaturePacket.getSignature(),
              asymmetricAlgorithmID);

            // A fresh facility for each signature, so hash state is never shared between checks.
            DigitalSignatureFacility digitalSignatureFacility =
              new DigitalSignatureFacility(
                    null,
                    MessageDigestFacilityMode.VERIFY,
                    asymmetricAlgorithmID,
                    signaturePacket.getHashID(),
                    signaturePacket.getSignatureType(),
                    signerKeyPacket.getJavaPublicKey(),
                    certifyingSignature);
            // The key ID is taken straight from the signature packet.
            digitalSignatureFacility.setKeyID(signaturePacket.getSignerKeyID());
 
            // The primary key is hashed first, then the user ID, the same order computeSignatures
            // uses.
            this._publicKeyPacket.updateContext(
               digitalSignatureFacility,
               true); // enable verification

            // The user ID data completes the hashed input before the signature's own hashed fields
            // are appended.
            userIDPacket.updateContext(
               digitalSignatureFacility,
               true); // enable verification

            // Add the signature's hashed data into the hashing context.
            digitalSignatureFacility.addDataElementWrapper(signaturePacket.getAdditionalDataToHash());
            // Compute the signature and verify success
            digitalSignatureFacility.done();
         }// rof

         // Thrown even when every other signature checked correctly. Example: a user ID signed
         // only by a key-ring signer fails here.
         if (!selfSignedSignatureFound) {
            // The message names this certificate's key ID and the user ID that lacks a
            // self-signature.
            throw new OpenPGPException(
               MessageResources.getInstance().getMessage(
                 MessageResourceKey.CERTIFICATE_VERIFY_NO_SELF_SIGNED_USER,
                 this._publicKeyPacket.getKeyID(),
                 userIDPacket));
         }


         ;
      }// rof

      // User Attribute Signatures
      UserAttributePacket userAttributePacket;
      List<SignaturePacket> userAttributePacketsAndCertifcationSignatures;

      // Attribute signatures are checked like user-ID signatures, except that no self-signature is
      // required.
      for (Map.Entry<UserAttributePacket, List<SignaturePacket>> map : this._userAttributePacketsAndCertifcationSignatures.entrySet() ) {
        userAttributePacket = map.getKey();
        // The version is set before hashing, just as for user IDs.
        userAttributePacket.setSignatureVersion(versionOctet);
        userAttributePacketsAndCertifcationSignatures = map.getValue();

        // Unknown signers are skipped. Known ones are verified and throw on mismatch.
        for (SignaturePacket signaturePacketLoopVar3 : userAttributePacketsAndCertifcationSignatures) {
          signaturePacket = signaturePacketLoopVar3;

          // The issuer key ID of this attribute signature.
          KeyID signerKeyID = signaturePacket.getSignerKeyID();

          // Skip the key lookup when the certificate signed itself
          if (certificatekeyID.equals(signerKeyID)) {
             // Self-issued: checked with this certificate's key.
             signerKeyPacket = this._publicKeyPacket;
          }
          else {
            // Retrieve the signer information from the key ring
            OpenPGPCertificate retrievedSingerOpenPGPCertificate =
              openPGPSystemEnvironment.getKeyRing().retrieveCertifcate(signerKeyID);
            // Get the verification public Key
            signerKeyPacket =
              retrievedSingerOpenPGPCertificate != null ?
                retrievedSingerOpenPGPCertificate.getPublicKeyPacket(signerKeyID) : null;

            // Otherwise retrieve the signer information from key handling
             if ((retrievedSingerOpenPGPCertificate == null) &&
                 com.ibm.vse.keyman.utils.KeyHandling.isKeyHandlingAvailable()) {
               com.ibm.vse.keyman.utils.KeyHandlingRetrieveResults keyHandlingRetrieveResults =
                 com.ibm.vse.keyman.utils.KeyHandling.getInstance().retrievePublicKey(signerKeyID);
               if (keyHandlingRetrieveResults != null)
                 signerKeyPacket = keyHandlingRetrieveResults._pkp;
             }
          }

          // notify on any unverifiable signature
          if (signerKeyPacket != this._publicKeyPacket && signerKeyPacket == null) {
            // The first unknown occurrence prints the ignored notice. Repeats print the
            // attribute-specific warning.
            if (!ignoredSignaturePackets.contains(signerKeyID)) {
               System.out.println("Information: OpenPGPCertificate, " + "PROCESSING_SIGNATURE_IGNORED.");
               ignoredSignaturePackets.add(signerKeyID);
            }
            else
               System.out.println("Warning: OpenPGPCertificate, " + "CERTIFICATE_NO_VERIFY_KEY_USERATTRIBUTE_INFO.");
            ;

            // The unverifiable attribute signature is left in place unchecked.
            continue;
          }

          // Algorithm of the resolved signer key.
          AsymmetricAlgorithmID asymmetricAlgorithmID = signerKeyPacket.getCipherID();

          byte[] certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
            signaturePacket.getSignature(),
            asymmetricAlgorithmID);

          // Built in VERIFY mode with the signer's public key and the expected bytes.
          DigitalSignatureFacility digitalSignatureFacility =
            new DigitalSignatureFacility(
              null,
              MessageDigestFacilityMode.VERIFY,
              asymmetricAlgorithmID,
              signaturePacket.getHashID(),
              signaturePacket.getSignatureType(),
              signerKeyPacket.getJavaPublicKey(),
              certifyingSignature);
          // Issuer key ID from the signature.
          digitalSignatureFacility.setKeyID(signaturePacket.getSignerKeyID());
 
          // Hashed as primary key first, then the attribute packet.
          this._publicKeyPacket.updateContext(
             digitalSignatureFacility,
             true); // enable verification

           // Then the attribute packet, matching the order used in computeSignatures.
           userAttributePacket.updateContext(
             digitalSignatureFacility,
             true); // enable verification

           // Add the signature's hashed data into the hashing context.
           digitalSignatureFacility.addDataElementWrapper(signaturePacket.getAdditionalDataToHash());
           // Compute the signature and verify success
           digitalSignatureFacility.done();
         }// rof
      }// rof

      // Subkey signatures, always made by the primary key

      PublicSubkeyPacket publicSubkeyPacket;
      SubkeyData subKeyData;
      SignaturePacket primaryKeyBindingSignature;
      SignaturePacket revocationSignature;

      // Subkey signatures are always checked with the primary key, so its algorithm is fetched
      // once for all subkeys.
      AsymmetricAlgorithmID asymmetricAlgorithmID = this._publicKeyPacket.getCipherID();

      // Iterate the sub keys
      for (Map.Entry<PublicSubkeyPacket, SubkeyData> entryRecord : this._subkeyPackets.entrySet() ) {
        // SubkeyData holds the binding signature and the optional revocation for this subkey.
        subKeyData = entryRecord.getValue();
        publicSubkeyPacket = entryRecord.getKey();
        // deserialize and computeSignatures both store a binding signature here. It is
        // dereferenced without a null check.
        primaryKeyBindingSignature = subKeyData.getPrimaryKeyBindingSignature();

        // Conversion uses the primary key's algorithm because the primary key must be the signer.
        byte[] certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
          primaryKeyBindingSignature.getSignature(),
          asymmetricAlgorithmID);

        // The facility is built before the issuer check below, but it is only used when that check
        // passes.
        DigitalSignatureFacility digitalSignatureFacility =
          new DigitalSignatureFacility(
              null,
              MessageDigestFacilityMode.VERIFY,
              asymmetricAlgorithmID,
              primaryKeyBindingSignature.getHashID(),
              primaryKeyBindingSignature.getSignatureType(),
              this._publicKeyPacket.getJavaPublicKey(),
              certifyingSignature);

        // The binding signature must be made by the primary key
        if (!primaryKeyBindingSignature.getSignerKeyID().equals(this._publicKeyPacket.getKeyID()))
          throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.PROCESSING_UNBOUND_SUBKEY, publicSubkeyPacket.getKeyID(), certificatekeyID));

        // The issuer has been confirmed to be the primary key at this point.
        digitalSignatureFacility.setKeyID(primaryKeyBindingSignature.getSignerKeyID());

        // Hashed as primary key first, then subkey, matching computeSignatures.
        this._publicKeyPacket.updateContext(
           digitalSignatureFacility,
           true); // enable verification

        // The subkey data ties this binding to this particular subkey.
        publicSubkeyPacket.updateContext(
          digitalSignatureFacility,
          true); // enable verification

        // Add the signature's hashed data into the hashing context.
        digitalSignatureFacility.addDataElementWrapper(primaryKeyBindingSignature.getAdditionalDataToHash());
        // Compute the signature and verify success
        digitalSignatureFacility.done();

        // If the sub key revocation is present, validate it...
        revocationSignature = subKeyData.getRevocationSignature();
        // The revocation is optional. When present it is verified with the same primary key and
        // data order as the binding.
        if (revocationSignature != null) {
          // The byte array and the facility are reused for the revocation check.
          certifyingSignature = DigitalSignatureFacility.convertVerificationBytes(
            revocationSignature.getSignature(),
            asymmetricAlgorithmID);

          // A new facility in VERIFY mode takes the revocation's hash algorithm and signature
          // type.
          digitalSignatureFacility =
            new DigitalSignatureFacility(
              null,
              MessageDigestFacilityMode.VERIFY,
              asymmetricAlgorithmID,
              revocationSignature.getHashID(),
              revocationSignature.getSignatureType(),
              this._publicKeyPacket.getJavaPublicKey(),
              certifyingSignature);

          // Takes the key ID recorded in the revocation signature.
          digitalSignatureFacility.setKeyID(revocationSignature.getSignerKeyID());

          // Primary key data first, as in the binding check.
          this._publicKeyPacket.updateContext(
            digitalSignatureFacility,
            true); // enable verification

          // Then the subkey, so the revocation covers this subkey only.
          publicSubkeyPacket.updateContext(
            digitalSignatureFacility,
            true); // enable verification

          // Add the signature's hashed data into the hashing context.
          digitalSignatureFacility.addDataElementWrapper(revocationSignature.getAdditionalDataToHash());
          // Compute the signature and verify success
          digitalSignatureFacility.done();
        }
      }

    }
    catch (OpenPGPException openPGPException) {
      // Simply propagate the OpenPGP Exception
      throw new OpenPGPException(openPGPException);
    }
  }

  /**
   * Returns the Java form of the primary key only. getPublicKey(KeyID) also covers subkeys.
   */
  public PublicKey getPublicKey() throws OpenPGPException {
   return this._publicKeyPacket.getJavaPublicKey();
  }

  /**
   * Returns the stored packet itself. It is null until a constructor or deserialize sets it.
   */
  public PublicKeyPacket getPublicKeyPacket() {
   return this._publicKeyPacket;
  }

  // Get the specified public key based on the key ID.
  // Post: returns the java public key version of the public key or sub key packet, or null
  //
  public PublicKey getPublicKey(KeyID keyID) throws OpenPGPException, OpenPGPException, IOException {
    // Null when neither the primary key nor any listed subkey has this ID.
    PublicKeyPacket publicKeyPacket = this.getPublicKeyPacket(keyID);
    return publicKeyPacket != null ? publicKeyPacket.getJavaPublicKey() : null;
  }

  /**
   * Searches the primary key first, then _subkeys in list order, and returns the first packet
   * whose key ID matches.
   */
  public PublicKeyPacket getPublicKeyPacket(KeyID keyID) throws OpenPGPException, OpenPGPException, IOException {
    PublicKeyPacket publicKeyPacket;
    // A match on the primary key returns it without looking at the subkeys.
    if (this._publicKeyPacket.getKeyID().equals(keyID))
       publicKeyPacket = this._publicKeyPacket;
    else {
      // scan for the subkeys
      publicKeyPacket = null;
      KeyID subkeyKeyID;
      // Only _subkeys is searched, not the _subkeyPackets map. Subkeys present only in the map are
      // not found.
      for (PublicSubkeyPacket publicSubkeyPacketLoopVar : this._subkeys) {
        publicKeyPacket = publicSubkeyPacketLoopVar;
        subkeyKeyID = publicKeyPacket.getKeyID();
        if (subkeyKeyID.equals(keyID))
          break;
        // Reset on each miss, so the variable holds a match only when the loop ends by break.
        publicKeyPacket = null;
      }
    }
    // Example: with subkeys A and B and keyID equal to B's ID, the loop resets after A and breaks
    // on B, returning B.
    return publicKeyPacket;
  }

  // Serialize the data to the IOFacility
  @Override
  public void serialize(final IOFacility ioFacility) throws IOException, OpenPGPException
  {
    // Written in a fixed order: public key, trust, revocation, direct-key signatures, user IDs
    // with signatures, attributes with signatures, then subkeys with their data. deserialize reads
    // the same order.
    this._publicKeyPacket.serialize(ioFacility);

    // A trust packet is written whenever one is set, even when the certificate did not come from a
    // key ring.
    if (this._trustPacket != null)
      this._trustPacket.serialize(ioFacility);

    // revocation signature
    if (this._revocationSignaturePacket != null)
      this._revocationSignaturePacket.serialize(ioFacility);

    // direct key signature
    for (SignaturePacket signaturePacket : this._directKeySignatures) {
       // Enforced only with assertions on. Version 2 and 3 keys may not carry direct-key
       // signatures.
       assert this._publicKeyPacket.getVersion().getValue() > 3 :
         "Public Key is version 2/3 yet it has a direct key signature packets!";

       signaturePacket.serialize(ioFacility);
    }

    for (Map.Entry<UserIDPacket, List<SignaturePacket>> map : this._userIDPacketsAndCertifcationSignatures.entrySet() ) {
       // Dump the UserID
       UserIDPacket userIDPacket = map.getKey();
       // Each user ID is followed directly by its own signatures. User IDs come out in HashMap
       // order, not the order they were read or signed.
       userIDPacket.serialize(ioFacility);

       // Process the signatures for the user
       for (SignaturePacket userIDPacketsAndSignaturePacket : map.getValue()) {
          // Signatures are written in list order, so a self-signature made by computeSignatures
          // comes first.
          userIDPacketsAndSignaturePacket.serialize(ioFacility);
       }
    }

    for (Map.Entry<UserAttributePacket, List<SignaturePacket>> map : this._userAttributePacketsAndCertifcationSignatures.entrySet() ) {
       UserAttributePacket userAttributePacket = map.getKey();
       userAttributePacket.serialize(ioFacility);

       // Process the signatures for the user attribute
       for (SignaturePacket userIDPacketsAndSignaturePacket : map.getValue()) {
          userIDPacketsAndSignaturePacket.serialize(ioFacility);
       }
    }

    // Subkeys are written in map order. Each is followed by the signatures held in its SubkeyData.
    for (Map.Entry<PublicSubkeyPacket, SubkeyData> map : this._subkeyPackets.entrySet() ) {
       PublicSubkeyPacket publicSubkeyPacket = map.getKey();
       // The subkey packet must come before its signatures so that deserialize can group them.
       publicSubkeyPacket.serialize(ioFacility);

       // Process the signatures for the sub key
       map.getValue().serialize(ioFacility);
    }

    return;
  }

  // Deserialize the data from the IOFacility
  @Override
  public void deserialize(final IOFacility ioFacility) throws OpenPGPException, IOException, OpenPGPException
  {
    // Used for every signature packet read below.
    SignaturePacketFactory signaturePacketFactory = SignaturePacketFactory.getInstance();

    // First should be a public key
    Packet publicCertificatePacket =
       PacketType.getPacketFactory().generatePacket(ioFacility);

    // Chosen once and used for every structural error found while reading.
    String cantFormatPublicCertificate = null;
    // Key ring reads report the key ring file name taken from the system settings. Other reads
    // report a general certificate format error.
    if (this._fromKeyRing) {
      // Message arguments for the format text: the configured key ring file name.
      Object[] variableData = 
        { com.ibm.vse.keyman.openpgp.OpenPGPSystemEnvironment.getInstance().
          getSetting(OpenPGPSystemEnvironmentKey.KEY_RING_FILENAME) };

      // The key ring variant of the format message.
      cantFormatPublicCertificate =
        MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_KEYRING_FORMAT, variableData);
    }
    else
      cantFormatPublicCertificate = MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_CERT_FORMAT);
    ;

    // The public key is mandatory
    if (publicCertificatePacket.getHeader().getPacketType() != PacketType.PUBLIC_KEY)
       throw new OpenPGPException(cantFormatPublicCertificate);

    // Safe to cast now that the packet type has been checked.
    this._publicKeyPacket = (PublicKeyPacket) publicCertificatePacket;

    // Caps the facility at 2 bytes before peeking at the next packet header. The call is repeated
    // after every packet read, so each later peekNextHeader works under the same cap.
    ioFacility.setMaxNumberOfBytesToProduce(2L);

    {
      // Peeks without consuming, so the packet can still be read by the factory call that follows.
      PacketType nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility);
      // A public key with nothing after it is a format error, because at least one user ID must
      // follow.
      if (nextPacketType == null)
        throw new OpenPGPException(cantFormatPublicCertificate);

      // Process a trust packet, only allowed in a key ring
      if (nextPacketType.equals(PacketType.TRUST)) {
        // Trust packets are only accepted when reading from a key ring.
        if (this._fromKeyRing) {
          // Stored as this certificate's trust packet.
          this._trustPacket = (TrustPacket) PacketType.getPacketFactory().generatePacket(ioFacility);

          // The cap is set again before the next peek.
          ioFacility.setMaxNumberOfBytesToProduce(2L);
        }
        else {
           // Outside a key ring a trust packet makes the certificate invalid.
           throw new OpenPGPException(cantFormatPublicCertificate);
        }
      }

      // Process a revocation signature or direct key signature
      nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility);
      // Only the first signature after the key (or after the trust packet) is examined to decide
      // between direct-key and revocation handling.
      if (nextPacketType != null && nextPacketType.equals(PacketType.SIGNATURE)) {
        // process this signature packet
        SignaturePacket signaturePacket = signaturePacketFactory.generatePacket(ioFacility);
        // The cap is set again after reading the signature.
        ioFacility.setMaxNumberOfBytesToProduce(2L);

        // The signature type decides where this and any following signatures are stored.
        SignatureType signatureType = signaturePacket.getSignatureType();
        // Signatures of any other type are read and then dropped, and reading goes on with the
        // user IDs.
        switch (signatureType) {
          // It is a direct key signature
          case SIGNATURE_DIRECTLY_ON_KEY:
           {
            // SignatureType.SIGNATURE_DIRECTLY_ON_KEY not allowed in
            //    versions 2 or 3 of the public key
            if (this._publicKeyPacket.getVersion().equals((byte) 2) || this._publicKeyPacket.getVersion().equals((byte) 3))
               throw new OpenPGPException(cantFormatPublicCertificate);
            ;

            // Add the first direct key signature
            this._directKeySignatures.add(signaturePacket);

            // process the remaining direct key signatures
            while (((nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(
               ioFacility)) != null) &&
                   nextPacketType.equals(PacketType.SIGNATURE)) {
               // Every further signature before the first user ID is also stored as a direct-key
               // signature.
               this._directKeySignatures.add(signaturePacketFactory.generatePacket(ioFacility));
               ioFacility.setMaxNumberOfBytesToProduce(2L);               
            }

            break;
           }
          // It is a revocation signature
          case KEY_REVOCATION:
          case CERTIFICATION_REVOCATION:
          case SUBKEY_REVOCATION:
           {
               // Key, certification and subkey revocation types are all kept as the certificate
               // revocation at this position.
               this._revocationSignaturePacket = signaturePacket;

               // For version 2 or 3 keys only this one signature is taken, and no direct-key
               // signatures are read.
               if (this._publicKeyPacket.getVersion().equals((byte) 2) || this._publicKeyPacket.getVersion().equals((byte) 3))
                  break;

               // the signatures following the revocation are kept as direct key signatures
               while (((nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(
                  ioFacility)) != null) &&
                      nextPacketType.equals(PacketType.SIGNATURE)) {
                  // Signatures after a revocation are kept as direct-key signatures until the
                  // first non-signature packet.
                  this._directKeySignatures.add(signaturePacketFactory.generatePacket(ioFacility));
                  ioFacility.setMaxNumberOfBytesToProduce(2L);
               }

               break;
           }
        }
      }

      // Process the user ID packets with their signatures
      nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility);
      // Reads each user ID followed by all directly following signature packets.
      while (((nextPacketType != null)) && nextPacketType.equals(PacketType.USERID)) {
        // Process the user ID packet
        UserIDPacket userIDPacket = (UserIDPacket) PacketType.getPacketFactory().generatePacket(ioFacility);

        // The cap is set again before the signature peeks.
        ioFacility.setMaxNumberOfBytesToProduce(2L);
        // A new list for each user ID. It may remain empty when no signatures follow.
        List<SignaturePacket> userIDPacketsAndSignatureList = new ArrayList<SignaturePacket>();

        // Process the signature packets for the user ID
        while (
          ((nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility)) != null) &&
           nextPacketType.equals(PacketType.SIGNATURE)) {
          // Signatures are kept in stream order.
          userIDPacketsAndSignatureList.add(signaturePacketFactory.generatePacket(ioFacility));
          ioFacility.setMaxNumberOfBytesToProduce(2L);
        }
        
        // Equal user IDs merge into one entry, and the later signature list wins.
        this._userIDPacketsAndCertifcationSignatures.put(userIDPacket, userIDPacketsAndSignatureList);
      }

      // At least one User ID is required
      if (this._userIDPacketsAndCertifcationSignatures.size() == 0) {
         // A certificate without a user ID is rejected before attributes, subkeys or signatures
         // are looked at.
         throw
            new OpenPGPException(
               MessageResources.getInstance().getMessage(
                      MessageResourceKey.CERTIFICATE_NO_USERID));
      }

      // user attributes and sub keys are only read for keys other than version 2 or 3
      if ( !(this._publicKeyPacket.getVersion().equals((byte) 2) || this._publicKeyPacket.getVersion().equals((byte) 3))) {
        // User Attribute packets are optional
        nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility);
        // User attribute groups are read exactly like user ID groups.
        while (((nextPacketType != null)) && nextPacketType.equals(PacketType.USER_ATTRIBUTE)) {
          // Process the user attribute packet
          UserAttributePacket userAttributePacket =
            (UserAttributePacket) PacketType.getPacketFactory().generatePacket(ioFacility);

          // The cap is set again after each attribute packet.
          ioFacility.setMaxNumberOfBytesToProduce(2L);
          List<SignaturePacket> userAttributePacketsAndSignatureList = new ArrayList<SignaturePacket>();

          // Process the signature packets for the user attribute
          while (((nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(
            ioFacility)) != null) &&
                  nextPacketType.equals(PacketType.SIGNATURE)) {
             // Signatures are kept in stream order for this attribute.
             userAttributePacketsAndSignatureList.add(signaturePacketFactory.generatePacket(ioFacility));
             ioFacility.setMaxNumberOfBytesToProduce(2L);
          }
          
          // Equal attributes collapse into one entry.
          this._userAttributePacketsAndCertifcationSignatures.put(userAttributePacket, userAttributePacketsAndSignatureList);
        }

        // Sub keys are optional
        nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(ioFacility);
        // Each subkey packet is followed by its signatures, which SubkeyData reads itself.
        while (((nextPacketType != null)) && nextPacketType.equals(PacketType.PUBLIC_SUBKEY)) {
          // Cast after the type check done by the loop condition.
          PublicSubkeyPacket publicSubkeyPacket = (PublicSubkeyPacket) PacketType.getPacketFactory().generatePacket(ioFacility);

          // The cap is set before SubkeyData starts peeking.
          ioFacility.setMaxNumberOfBytesToProduce(2L);

          // Read the subkey signatures
          SubkeyData subKeyData = new SubkeyData();
          // Reads the binding signature and the optional revocation that follow the subkey.
          subKeyData.deserialize(ioFacility);
          // The cap is set again for the next peek.
          ioFacility.setMaxNumberOfBytesToProduce(2L);

          // Stored both in the map (used by verification, serialization and display) and in the
          // list (used for key lookup).
          this._subkeyPackets.put(publicSubkeyPacket, subKeyData);
          // Appending keeps subkeys in stream order for getPublicKeyPacket.
          this._subkeys.add(publicSubkeyPacket);
          nextPacketType = PacketType.getPacketHeaderFactory().peekNextHeader(
            ioFacility);
        }
      }

      // Verification runs after every packet has been read, so signature errors surface from
      // deserialize. Call setVerifySignaturesOnDeserialize(false) first to skip them.
      if (this._verifySignaturesOnDeserialize)
        this.verifySignatures();
    }

    // Any packet types left unread after the subkeys stay in the facility for the caller.
    return;
  }

  @Override
  public long getSize()
  {
    // Adds up the sizes of the same packets that serialize writes, in the same groups, so it
    // equals the number of bytes serialize produces if each packet's getSize matches its own
    // output.
    long size = 0L + this._publicKeyPacket.getSize();
    // optional trust packet
    if (this._trustPacket != null) {
      size += this._trustPacket.getSize();
    }
    // revocation signature packet
    if (this._revocationSignaturePacket != null) {
      size += this._revocationSignaturePacket.getSize();
    }

    // direct key signature packet
    for (SignaturePacket signaturePacket : this._directKeySignatures) {
      size += signaturePacket.getSize();
    }

    // Each user ID adds its own size plus the size of each of its signatures.
    for (Map.Entry<UserIDPacket, List<SignaturePacket>> map : this._userIDPacketsAndCertifcationSignatures.entrySet() ) {
       // Process the UserID packet size
       UserIDPacket userIDPacket = map.getKey();
       size += userIDPacket.getSize();

       // Process the signatures for the user
       List<SignaturePacket> userIDPacketsAndSignatureList = map.getValue();

       for (SignaturePacket userIDPacketsAndSignaturePacket : userIDPacketsAndSignatureList) {
          size += userIDPacketsAndSignaturePacket.getSize();
       }
    }// rof

    for (Map.Entry<UserAttributePacket, List<SignaturePacket>> map : this._userAttributePacketsAndCertifcationSignatures.entrySet() ) {
       // Process the user attribute packet size
       UserAttributePacket userAttributePacket = map.getKey();
       size += userAttributePacket.getSize();

       // Process the signatures for the user attribute
       List<SignaturePacket> userAttributePacketsAndSignatureList = map.getValue();

       for (SignaturePacket userIDPacketsAndSignaturePacket : userAttributePacketsAndSignatureList) {
          size += userIDPacketsAndSignaturePacket.getSize();
       }
    }// rof

    // Each subkey adds its packet size plus SubkeyData's size for the signatures it holds.
    for (Map.Entry<PublicSubkeyPacket, SubkeyData> map : this._subkeyPackets.entrySet() ) {
       PublicSubkeyPacket publicSubkeyPacket = map.getKey();
       size += publicSubkeyPacket.getSize();

       SubkeyData subKeyData = map.getValue();
       size += subKeyData.getSize();
    }

    return size;
  }

  /**
   * Returns the live key set of the internal map, so removing a user ID from it also removes its
   * signatures.
   */
  public Set<UserIDPacket> getUserIDs()
  {
    return this._userIDPacketsAndCertifcationSignatures.keySet();
  }

  /**
   * Returns the internal map itself. Changes made through it affect serialize, verification and
   * equality.
   */
  public Map<UserIDPacket, List<SignaturePacket>> getUserIDsAndSignatures()
  {
    return this._userIDPacketsAndCertifcationSignatures;
  }

  /**
   * Returns the internal list. Changes affect computeSignatures and getPublicKeyPacket, but not
   * the subkey map.
   */
  public List<PublicSubkeyPacket> getSubKeys()
  {
    return this._subkeys;
  }

  /**
   * Returns the internal subkey map used by serialize, getSize, toString and verification.
   */
  public Map<PublicSubkeyPacket, SubkeyData> getSubkeysAndData()
  {
    return this._subkeyPackets;
  }

  /**
   * Compares every packet group. The trust packet is compared only when both sides have one.
   */
  @Override
  public boolean equals(Object that)
  {
    // Also returns false for null, because instanceof is false for null.
    if (!(that instanceof OpenPGPCertificate)) return false;
    OpenPGPCertificate openPGPCertificate = (OpenPGPCertificate) that;

    // Primary keys must be equal before anything else is compared.
    if (!this._publicKeyPacket.equals(openPGPCertificate._publicKeyPacket)) return false;

    // Process the optional trust packet
    if ((this._trustPacket != null) && (openPGPCertificate._trustPacket != null))

      if (!this._trustPacket.equals(openPGPCertificate._trustPacket))
      return false;
    ;

    // Test equality of optional revocation signature packet

    if ((this._revocationSignaturePacket != null) && (openPGPCertificate._revocationSignaturePacket != null)) {
      // Both sides present: compared by packet equals. Otherwise both must be null to match.
      if (!this._revocationSignaturePacket.equals(openPGPCertificate._revocationSignaturePacket))
        return false;
    }
    else
      if (this._revocationSignaturePacket != openPGPCertificate._revocationSignaturePacket)
        return false;

    // Test equality of optional direct key signature packets
    if ((this._directKeySignatures != null) && (openPGPCertificate._directKeySignatures != null)) {
      // List equality, so the same signatures in a different order count as different.
      if (!this._directKeySignatures.equals(openPGPCertificate._directKeySignatures))
        return false;
    }
    else
      if (this._directKeySignatures != openPGPCertificate._directKeySignatures)
        return false;

    // Test user IDs and their signatures
    if (!this._userIDPacketsAndCertifcationSignatures.equals(openPGPCertificate._userIDPacketsAndCertifcationSignatures)) return false;

    // Test equality of optional user attribute packets and their signatures
    if ((this._userAttributePacketsAndCertifcationSignatures != null) &&
        (openPGPCertificate._userAttributePacketsAndCertifcationSignatures != null)) {
      // Map equality ignores the order in which attributes were added.
      if (!this._userAttributePacketsAndCertifcationSignatures.equals(
             openPGPCertificate._userAttributePacketsAndCertifcationSignatures))
        return false;
    }
    else
      if (this._userAttributePacketsAndCertifcationSignatures != openPGPCertificate._userAttributePacketsAndCertifcationSignatures)
        return false;

    // Test equality of optional sub key packets and their subkey data
    if ((this._subkeyPackets != null && openPGPCertificate._subkeyPackets != null) ||
         this._subkeyPackets == openPGPCertificate._subkeyPackets)
      return this._subkeyPackets.equals(openPGPCertificate._subkeyPackets);

    // Reached only when exactly one side has a null subkey map.
    return false;
  }

  /**
   * The primary key's ID. Subkey IDs are not included.
   */
  public KeyID getKeyID() throws OpenPGPException, OpenPGPException, IOException
  {
    return this._publicKeyPacket.getKeyID();
  }

  /**
   * Set by deserialize for key ring reads or by setTrustPacket.
   */
  public TrustPacket getTrustPacket()
  {
     return this._trustPacket;
  }

  /**
   * The packet set here is written by serialize and shown by toString and toStringCondensed.
   */
  public void setTrustPacket(TrustPacket trustPacket)
  {
     this._trustPacket = trustPacket;
  }

  // returns the preferred compression algorithm subpackets of the user ID's signatures
  public List<PreferredAlgorithmsSubpacket<CompressionAlgorithmID>> getCompressAlgorithmPreferences(final UserIDPacket userIDPacket)
  {
     // Collects the compression preference subpackets from every version 4 signature on the given
     // user ID, in signature order.
     List<PreferredAlgorithmsSubpacket<CompressionAlgorithmID>> s =
      new ArrayList<PreferredAlgorithmsSubpacket<CompressionAlgorithmID>>();

     // The user ID must be a key in the map. For an unknown user ID get returns null and the loop
     // below throws NullPointerException.
     List<SignaturePacket> lp = this._userIDPacketsAndCertifcationSignatures.get(userIDPacket);
     for (SignaturePacket p : lp) {
         // Signatures that are not version 4 have no subpackets and add nothing.
         if (p instanceof V4SignaturePacket)
            for (V4SignatureSubpacket subpacket : ((V4SignaturePacket) p).getPrefences()) {
                 // Preference subpackets are told apart by the enum class they hold, so symmetric
                 // and hash preferences are skipped here.
                 if ((subpacket instanceof PreferredAlgorithmsSubpacket) &&
                     (((PreferredAlgorithmsSubpacket) subpacket).getEnumClass().equals(
                      CompressionAlgorithmID.class)))
                    s.add((PreferredAlgorithmsSubpacket) subpacket);
             }
     }

     return s;
  }

  // returns the preferred symmetric algorithm subpackets of the user ID's signatures
  public List<PreferredAlgorithmsSubpacket<SymmetricAlgorithmID>> getSymmetricAlgorithmPreferences(final UserIDPacket userIDPacket)
  {
     // Same scan as the compression method, keeping only subpackets that hold symmetric algorithm
     // IDs.
     List<PreferredAlgorithmsSubpacket<SymmetricAlgorithmID>> s =
      new ArrayList<PreferredAlgorithmsSubpacket<SymmetricAlgorithmID>>();

     // This also fails with NullPointerException for a user ID that is not in the map.
     List<SignaturePacket> lp = this._userIDPacketsAndCertifcationSignatures.get(userIDPacket);
     for (SignaturePacket p : lp) {
         if (p instanceof V4SignaturePacket)
            for (V4SignatureSubpacket subpacket : ((V4SignaturePacket) p).getPrefences()) {
                 if ((subpacket instanceof PreferredAlgorithmsSubpacket) &&
                     (((PreferredAlgorithmsSubpacket) subpacket).getEnumClass().equals(
                                            SymmetricAlgorithmID.class)))
                           s.add((PreferredAlgorithmsSubpacket) subpacket);
            }
     }

     return s;
  }

  // delegate to public key packet
  public byte[] getFingerprint() throws OpenPGPException, IOException
  {
     // The fingerprint comes from the primary key packet.
     return this._publicKeyPacket.getFingerprint();
  }

  // returns the preferred hash algorithm subpackets of the user ID's signatures
  public List<PreferredAlgorithmsSubpacket<HashAlgorithmID>> getHashAlgorithmPreferences(final UserIDPacket userIDPacket)
  {
       // Same scan again, keeping subpackets whose enum class is HashAlgorithmID.
       List<PreferredAlgorithmsSubpacket<HashAlgorithmID>> s =
         new ArrayList<PreferredAlgorithmsSubpacket<HashAlgorithmID>>();

       // The user ID must be present in the map, as with the other preference methods.
       List<SignaturePacket> lp = this._userIDPacketsAndCertifcationSignatures.get(userIDPacket);
       for(SignaturePacket p : lp) {
         if (p instanceof V4SignaturePacket)
            for (V4SignatureSubpacket subpacket : ((V4SignaturePacket) p).getPrefences()) {
               if ((subpacket instanceof PreferredAlgorithmsSubpacket) &&
                    (((PreferredAlgorithmsSubpacket) subpacket).getEnumClass().equals(
                                                    HashAlgorithmID.class)))
                  s.add((PreferredAlgorithmsSubpacket) subpacket);
               ;
            }
       }// rof

       return s;
  }

  /**
   * Null unless computeSignatures was asked to revoke, or deserialize found a revocation type
   * first.
   */
  public SignaturePacket getRevocationSignaturePacket()
  {
     return this._revocationSignaturePacket;
  }

  @Override
  public String toString()
  {
    // Builds a multi-line report: primary key, trust and revocation, user IDs with signatures,
    // then each subkey with its revocation and expiry.
    StringBuilder stringBuilder = new StringBuilder("Primary Key Information:");
    // Shared by all user ID signatures. Once any signature shows a past expiry, the primary key is
    // reported as expired.
    Date expiredDate = null;
    // The current time is read once, so every expiry comparison uses the same instant.
    long now = new Date().getTime();

    stringBuilder.append("\n=================================================================\n");
    stringBuilder.append(this._publicKeyPacket.toString());

    // Process an optional trust packet
    if (this._trustPacket != null) {
      stringBuilder.append("\n");
      stringBuilder.append(this._trustPacket.toString());
    }// fi

    {
      // If it exists, output the revocation signature
      if (this._revocationSignaturePacket != null)
         stringBuilder.append("\n\nRevoked!\n").append(this._revocationSignaturePacket.toString());
    }

    stringBuilder.append("\n=================================================================\n");
    // Key expiration subpackets count seconds from this creation time.
    long creationTime = this._publicKeyPacket.getCreationTime().getValue().getTime();

    stringBuilder.append("\nUser ID Information:");
    stringBuilder.append("\n=================================================================\n");

    // An explicit iterator is used so a separator is added only between user IDs.
    Iterator<Map.Entry<UserIDPacket, List<SignaturePacket>>> userIDIterator =
      this._userIDPacketsAndCertifcationSignatures.entrySet().iterator();
    while (userIDIterator.hasNext()) {
       Map.Entry<UserIDPacket, List<SignaturePacket>> map = userIDIterator.next();
       stringBuilder.append("User ID: \"").append(map.getKey().toString()).append("\"\n\n");
       stringBuilder.append("Signatures:");
       stringBuilder.append("\n*****************************************************************\n");

       List<SignaturePacket> userIDsSignaturePacketsList = map.getValue();
       Iterator<SignaturePacket> userIDPacketsIterator = userIDsSignaturePacketsList.iterator();
       while (userIDPacketsIterator.hasNext()) {
          // Only version 4 signatures carry expiration subpackets.
          SignaturePacket userIDPacketsAndSignaturePacket = userIDPacketsIterator.next();
          // Calculate the expiration from the key expiration time subpacket
          if (userIDPacketsAndSignaturePacket instanceof V4SignaturePacket) {
             // The hashed subpackets are checked first.
             List<V4SignatureSubpacket> lps =
               ((V4SignaturePacket) userIDPacketsAndSignaturePacket).getHashedSubpackets();
             for (V4SignatureSubpacket pis : lps) {
                 if (pis instanceof KeyExpirationTimeSubpacket) {
                   // Example: a creation time of 1,000,000,000,000 ms and an expiry of 86,400
                   // seconds give 1,000,000,000,000 + 86,400,000 = 1,000,086,400,000 ms.
                   long keyExpires =
                     creationTime +
                      ((KeyExpirationTimeSubpacket) pis).
                       getExpirationSecondsAfterCreation().
                        getValue() *
                         1000L;
                   // Only expiries already reached are recorded. A future expiry leaves
                   // expiredDate unchanged.
                   if (now >= keyExpires)
                      expiredDate = new Date(keyExpires);
                   ;
                 }
             }
             // Unhashed subpackets are consulted only when no past expiry was found in the hashed
             // ones.
             if (expiredDate == null) {
                // Then the unhashed subpackets.
                lps = ((V4SignaturePacket) userIDPacketsAndSignaturePacket).getUnhashedSubpackets();
                for (V4SignatureSubpacket pis : lps) {
                     if (pis instanceof KeyExpirationTimeSubpacket) {
                       long keyExpires =
                         creationTime +
                          ((KeyExpirationTimeSubpacket) pis).
                            getExpirationSecondsAfterCreation().
                              getValue() *
                                1000L;
                       if (now >= keyExpires)
                          expiredDate = new Date(keyExpires);
                        ;
                     }
                }// rof
             }// fi
          }// fi

          // Each signature is printed whether or not an expiry was found.
          stringBuilder.append(userIDPacketsAndSignaturePacket.toString());

          if (userIDPacketsIterator.hasNext())
             stringBuilder.append("\n");
          ;
       }// rof

       stringBuilder.append("\n*****************************************************************");

       if (userIDIterator.hasNext())
          stringBuilder.append("\n");
       ;
    }// rof

    stringBuilder.append("\n=================================================================\n");

    // Printed once after all user IDs, using the last past expiry found across their signatures.
    if (expiredDate != null) {
       stringBuilder.
         append("\n=================================================================\n").
         append("Primary Key Expired! [").
         append(expiredDate).
         append("]\n").
         append("=================================================================\n");
    }

    // Subkeys are listed in map order, each with its own expiry check.
    for (Map.Entry<PublicSubkeyPacket, SubkeyData> map : this._subkeyPackets.entrySet() ) {
       // Reset for each subkey, so a primary key expiry or another subkey's expiry does not carry
       // over.
       expiredDate = null;
       // Subkey expiries are counted from the subkey's own creation time, not the primary key's.
       long subkeyCreationTime = map.getKey().getCreationTime().getValue().getTime();

       stringBuilder.append("\nSubkey Information:");
       stringBuilder.append("\n=================================================================\n");
       stringBuilder.append(map.getKey().toString());

       {
         // Display the revocation signature
         SubkeyData subkeyData = map.getValue();
         // The revocation is printed right after the subkey when SubkeyData holds one.
         if (subkeyData.getRevocationSignature() != null)
            stringBuilder.append("\nRevoked!\n").append(subkeyData.getRevocationSignature().toString());
       }

       // Check the primary key binding signature for an expiration
       SubkeyData subkeyData = map.getValue();
       // Only the binding signature is searched for a key expiration.
       SignaturePacket primaryKeyBindingSignature = subkeyData.getPrimaryKeyBindingSignature();
       // Hashed subpackets are searched first, then unhashed ones if no past expiry was found.
       if (primaryKeyBindingSignature instanceof V4SignaturePacket) {
             // The hashed subpackets are checked first.
             List<V4SignatureSubpacket> lps =
               ((V4SignaturePacket) primaryKeyBindingSignature).getHashedSubpackets();
             for (V4SignatureSubpacket pis : lps) {
                 if (pis instanceof KeyExpirationTimeSubpacket) {
                   long keyExpires =
                     subkeyCreationTime +
                      ((KeyExpirationTimeSubpacket) pis).
                       getExpirationSecondsAfterCreation().
                        getValue() *
                         1000L;
                   if (now >= keyExpires)
                      expiredDate = new Date(keyExpires);
                   ;
                 }
             }
             if (expiredDate == null) {
                // Then the unhashed subpackets.
                lps = ((V4SignaturePacket) primaryKeyBindingSignature).getUnhashedSubpackets();
                for (V4SignatureSubpacket pis : lps) {
                     if (pis instanceof KeyExpirationTimeSubpacket) {
                       long keyExpires =
                         subkeyCreationTime +
                          ((KeyExpirationTimeSubpacket) pis).
                            getExpirationSecondsAfterCreation().
                              getValue() *
                                1000L;
                       if (now >= keyExpires)
                          expiredDate = new Date(keyExpires);
                        ;
                     }
                }// rof
             }// fi
       }

      // Shown only when the binding signature's expiry is at or before the current time.
      if (expiredDate != null) {
         stringBuilder.append("\nSubkey Expired! [").append(expiredDate).append("]");
      }
      stringBuilder.append("\n=================================================================\n");


    }// rof

    return stringBuilder.toString();
  }

  /**
   * Builds a one-line summary of a primary key or subkey: algorithm and size, key ID, fingerprint,
   * creation date, and, if found, expiry and revocation.
   */
  public static StringBuilder keyToStringCondensed(
    final MessageResourceKey messageResourceKey,
    final Date nowDate,
    final PublicKeyPacket publicKeyPacket,
    final Collection<SignaturePacket> allDateCollection)
      throws OpenPGPException, OpenPGPException, IOException
  {
    MessageResources messageResources = MessageResources.getInstance();

    // The algorithm decides which key material value gives the key size.
    AsymmetricAlgorithmID asymmetricAlgorithmID = publicKeyPacket.getCipherID();

    // The key size is the bit size of the first public key MPI.
    int keySize = 0;
    // For each listed algorithm the size is the bit length of the first key material value. Other
    // algorithms leave the size at 0.
    switch (asymmetricAlgorithmID) {
      case RSA_ENCRYPT_SIGN:
      case RSA_SIGN:
      case RSA_ENCRYPT:
       {
        // Example: a 2048-bit RSA modulus as the first value gives a size of 2048.
        keySize = publicKeyPacket.getPublicKeyMaterial().get(0).getNumberOfBits();
        break;
       }
      case DSA:
       {
        keySize = publicKeyPacket.getPublicKeyMaterial().get(0).getNumberOfBits();
        break;
       }
      case ELGAMAL_ENCRYPT:
      case ELGAMAL_ENCRYPT_SIGN:
       {
        keySize = publicKeyPacket.getPublicKeyMaterial().get(0).getNumberOfBits();
        break;
       }
      default:
        // Only stops with assertions enabled. Otherwise the summary shows a size of 0.
        assert false : "unsupported algorithm in key being displayed";
    }

    // The message key supplied by the caller distinguishes primary and subkey lines.
    StringBuilder sb = new StringBuilder(
      messageResources.getMessage(messageResourceKey, asymmetricAlgorithmID.getUIAlias(), Integer.valueOf(keySize)));

    boolean isKeyRevoked = false;
    // Used for both the displayed creation date and the expiry arithmetic.
    Date creationDate = publicKeyPacket.getCreationTime().getValue();
    Date expiredDate = null;
    long keyCreationDateMillis = creationDate.getTime();

    // The key ID is added with two leading spaces.
    sb.append("  " + messageResources.getMessage(MessageResourceKey.CONDENSED_KEY_INFO_KEYID, publicKeyPacket.getKeyID()));
    sb.append("  ");
    // The fingerprint bytes are passed through ArrayHandling.b2x before being formatted.
    sb.append(messageResources.getMessage(MessageResourceKey.CONDENSED_KEY_INFO_FINGERPRINT,
      ArrayHandling.b2x(publicKeyPacket.getFingerprint())));

    // The creation date uses the default locale's short date format.
    sb.append(" ");
    sb.
      append(
         messageResources.
            getMessage(
               MessageResourceKey.CONDENSED_KEY_INFO_CREATED,
                  DateFormat.getDateInstance(DateFormat.SHORT).format(creationDate)));

    // Version 2 and 3 keys store a validity period in days in the key packet itself, so signatures
    // are not searched for them.
    if (publicKeyPacket.getVersion().getValue() < 4) {
      Octets daysToLivePerSpec = publicKeyPacket.getDaysValid();
      // A value equal to 0 is skipped, so no expiry is shown.
      if (!daysToLivePerSpec.equals(Byte.valueOf((byte) 0))) {
        long daysInMs = 1000L * 60L * 60L * 24L;
        // Example: 30 days becomes 30 × 86,400,000 = 2,592,000,000 ms added to the creation time.
        long daysToLiveLong = ArrayHandling.toLongBigEndian(daysToLivePerSpec.getValue());
        daysToLiveLong *= daysInMs;
        expiredDate = new Date(creationDate.getTime() + daysToLiveLong);
      }
    }
    else if (allDateCollection != null) {
      // Searches each given signature for expiry and revocation. A null collection means neither
      // is shown.
      for (SignaturePacket signaturePacket : allDateCollection) {
        if (signaturePacket instanceof V4SignaturePacket) {
          // The hashed subpackets are checked first.
          List<V4SignatureSubpacket> lps =
            ((V4SignaturePacket) signaturePacket).getHashedSubpackets();
          // Unlike toString, an expiry is recorded whether or not it has already passed.
          for (V4SignatureSubpacket pis : lps) {
              if (pis instanceof KeyExpirationTimeSubpacket) {
                long keyExpires =
                  keyCreationDateMillis +
                    ((KeyExpirationTimeSubpacket) pis).
                      getExpirationSecondsAfterCreation().
                        getValue() *
                          1000L;
                // Each later expiration subpacket overwrites the earlier one, so the last one
                // found is displayed.
                expiredDate = new Date(keyExpires);
              }
          }// rof

       // Unhashed subpackets are used only when no hashed expiry has been found so far in any
       // signature.
       if (expiredDate == null) {
          // Then the unhashed subpackets.
          lps = ((V4SignaturePacket) signaturePacket).getUnhashedSubpackets();
          for (V4SignatureSubpacket pis : lps) {
              if (pis instanceof KeyExpirationTimeSubpacket) {
                long keyExpires =
                  keyCreationDateMillis +
                    ((KeyExpirationTimeSubpacket) pis).
                      getExpirationSecondsAfterCreation().
                        getValue() *
                          1000L;
                expiredDate = new Date(keyExpires);
              }
          }// rof
       }

        }

        // Any revocation type in the collection marks the key as revoked, whoever issued it.
        switch (signaturePacket.getSignatureType()) {
          case KEY_REVOCATION:
          case CERTIFICATION_REVOCATION:
          case SUBKEY_REVOCATION:
           {
            isKeyRevoked = true;
            break;
           }
        }
      }
      // rof
    }

    // The expiry is shown in the same short date format as the creation date.
    if (expiredDate != null) {
      sb.append(" " + messageResources.getMessage(MessageResourceKey.CONDENSED_KEY_INFO_EXPIRED,
        DateFormat.getDateInstance(DateFormat.SHORT).format(expiredDate)));
    }

    // The revoked marker is appended last.
    if (isKeyRevoked)
       sb.append(" " + messageResources.getMessage(MessageResourceKey.CONDENSED_KEY_INFO_REVOKED));

    return sb;
  }

  /**
   * Makes one condensed line for the primary key, one line per user ID, one line per subkey, and a
   * trust line when a trust packet is present.
   */
  public String toStringCondensed()
    throws OpenPGPException, OpenPGPException, IOException {
    MessageResources messageResources = MessageResources.getInstance();

    StringBuilder sb = new StringBuilder();

    Date nowDate = new Date();
    // One list is reused for the primary key and then for each subkey. It is cleared after each
    // use so signatures do not leak into the next line.
    List<SignaturePacket> allDateCollection = new ArrayList<SignaturePacket>(1);

    // Collect the signatures relevant for the primary key
    for (Map.Entry<UserIDPacket, List<SignaturePacket>> map : this._userIDPacketsAndCertifcationSignatures.entrySet() ) {
       // All user ID certifications feed the primary key's expiry and revocation status.
       allDateCollection.addAll((Collection<SignaturePacket>) map.getValue());
    }

    // A certificate revocation marks the primary key line as revoked.
    if (this._revocationSignaturePacket != null)
      allDateCollection.add(this._revocationSignaturePacket);

    // Direct-key signatures can also carry an expiry for the primary key.
    if (this._directKeySignatures != null)
      allDateCollection.addAll(this._directKeySignatures);

    // Process the primary key
    sb.
      append(
        keyToStringCondensed(
          MessageResourceKey.CONDENSED_KEY_INFO_PRIMARY,
          nowDate,
          this._publicKeyPacket,
          allDateCollection));

    // Emptied before the subkey loop, which fills it per subkey.
    allDateCollection.clear();

    // User Ids
    for (Map.Entry<UserIDPacket, List<SignaturePacket>> map : this._userIDPacketsAndCertifcationSignatures.entrySet() ) {
       // User IDs are listed in map order.
       UserIDPacket userIDPacket = map.getKey();
       // Each user ID goes on its own line through the user ID message.
       sb.append("\n" + messageResources.getMessage(MessageResourceKey.CONDENSED_KEY_INFO_UID, userIDPacket));
    }

    PublicSubkeyPacket publicSubKeyPacket;
    SubkeyData subKeyData;

    // Iterate the sub keys
    for (Map.Entry<PublicSubkeyPacket, SubkeyData> map : this._subkeyPackets.entrySet() ) {
      publicSubKeyPacket = map.getKey();

      // The subkey's binding signature, and its revocation when present, decide the subkey's
      // expiry and revoked status.
      subKeyData = map.getValue();

      // Add the signatures for the sub key
      allDateCollection.add(subKeyData.getPrimaryKeyBindingSignature());

      // A subkey revocation marks only this subkey's line as revoked.
      if (subKeyData.getRevocationSignature() != null)
        allDateCollection.add(subKeyData.getRevocationSignature());

      // Process the sub key
      sb.append("\n");
      // Uses the subkey message key with the same date for every line.
      sb.
        append(
          keyToStringCondensed(MessageResourceKey.CONDENSED_KEY_INFO_SUB, nowDate, publicSubKeyPacket, allDateCollection));

      // Emptied so the next subkey sees only its own signatures.
      allDateCollection.clear();
    }

    // Shown only when a trust packet is present.
    if (this._trustPacket != null) {
      sb.append("\n");
      // The trust byte is masked with 0xFF so it prints as 0 to 255. For example, byte -1 prints
      // as 255.
      sb.
        append(
          messageResources.getMessage(
            MessageResourceKey.CONDENSED_KEY_INFO_TRUST,
            Integer.valueOf(0xFF & this._trustPacket.getValue().getValue()),
            this._trustPacket.getComment()));
    }

    return sb.toString();
  }

  /**
   * Must be called before deserialize to have any effect, because deserialize checks the flag at
   * its end.
   */
  public void setVerifySignaturesOnDeserialize(boolean verifyAffirm)
  {
    this._verifySignaturesOnDeserialize = verifyAffirm;
  }
}
