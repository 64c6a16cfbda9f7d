/*
 * Reads and writes a signed message made of a signature packet followed by the signed content.
 * Reading parses the signature, finds the signer's public key, builds a verifying
 * DigitalSignatureFacility and reads the content through it so the content is hashed. The
 * signature's extra hashed data is added after the content, and done() finishes the check.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.security.PublicKey;

/**
 * A signature packet followed by the signed content (RFC 4880, 11.3, the form without one-pass
 * packets). Reading it verifies the signature over the content, like OnePassSignedMessage.
 */
public class SignedMessage implements OpenPGPMessageElement
{
    private static final long serialVersionUID = -4629152210786911394L;

    /**
     * Set by deserialize; read first from the stream.
     */
    private SignaturePacket _signature;

    /**
     * The content read after the signature and fed through the verifier.
     */
    private SignedMessageElement _messageElement;

    public SignedMessage()
    {
    }

    public void serialize(IOFacility ioFacility) throws IOException, OpenPGPException
    {
        // The signature goes out before the content, the order deserialize expects to read.
        _signature.serialize(ioFacility);
        _messageElement.serialize(ioFacility);
    }

    public void deserialize(IOFacility ioFacility) throws OpenPGPException, IOException
    {
        try
        {
            // Marks in the shared environment that a signature is needed, before any packet is
            // read.
            OpenPGPSystemEnvironment.getInstance().setNeedSignature(true);

            // A packet of another type fails this cast and is reported below as invalid data
            // format.
            _signature = (SignaturePacket) PacketType.getPacketFactory().generatePacket(ioFacility);
            KeyID keyID = _signature.getSignerKeyID();

            // The key comes from key handling if available, else from the environment's keyring.
            PublicKey key = null;
            if (KeyHandling.isKeyHandlingAvailable())
            {
                key = KeyHandling.getInstance().retrieveJavaPublicKey(keyID);
            }
            // Also reached when key handling is unavailable or has no key for this ID.
            if (key == null)
            {
                OpenPGPCertificate certificate =
                        OpenPGPSystemEnvironment.getInstance().getKeyRing().retrieveCertifcate(keyID);
                // Without a certificate for the key ID the signature cannot be checked, so reading
                // stops with an error naming the ID.
                if (certificate == null)
                    throw new OpenPGPException(MessageResources.getInstance()
                                                               .getMessage(MessageResourceKey.DIGSIG_CANT_FIND_KEY, keyID));
                key = certificate.getPublicKey();
            }

            AsymmetricAlgorithmID cipherID = _signature.getPublicKeyAlgorithm();
            // The signature value is converted for the public-key algorithm before the verifier
            // gets it in VERIFY mode.
            DigitalSignatureFacility verifier =
                    new DigitalSignatureFacility(ioFacility,
                                                 MessageDigestFacilityMode.VERIFY,
                                                 cipherID,
                                                 _signature.getHashID(),
                                                 _signature.getSignatureType(),
                                                 key,
                                                 DigitalSignatureFacility.convertVerificationBytes(_signature.getSignature(), cipherID));
            verifier.setKeyID(keyID);

            // The content is read through the verifier, which hashes it.
            ioFacility.setMaxNumberOfBytesToProduce(2);
            // The factory gets the verifier so the content bytes enter the hash as they are read.
            _messageElement = OpenPGPMessageFactory.getInstance().generateSignedMessageElement(ioFacility, verifier);

            // This data must go in after the content, since the digest covers the content followed
            // by it.
            verifier.addDataElementWrapper(_signature.getAdditionalDataToHash());
            // Error reporting is by exception.
            verifier.done();
        }
        catch (ClassCastException e)
        {
            // Gives a wrongly typed packet the same OpenPGPException as other malformed input.
            throw new OpenPGPException(MessageResources.getInstance()
                                                       .getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
        }
    }

    public long getSize()
    {
        // Needs both parts present, as after deserialize; the size is the sum of the two parts.
        return _signature.getSize() + _messageElement.getSize();
    }

    public SignaturePacket getSignature()
    {
        return _signature;
    }

    public SignedMessageElement getMessageElement()
    {
        return _messageElement;
    }
}
