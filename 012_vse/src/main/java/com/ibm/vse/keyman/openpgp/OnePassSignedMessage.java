/*
 * Pairs one or more one-pass signature packets with the signed content and the signature packets
 * that close it. Serializing hands the packets, their private keys and the content to
 * SignaturePacketFactory, which writes everything and returns the generated signatures.
 * Deserializing reads one-pass packets until one is not nested and wraps the input in one
 * verifying DigitalSignatureFacility per packet. It then reads the content through the outermost
 * wrapper, so the data passes through each facility in the chain, and finally reads one signature
 * packet per facility and checks it. One of these paths must run before the getters, equals or
 * getSize, because the default constructor leaves every field null.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class OnePassSignedMessage implements OpenPGPMessageElement
{

    public static final String JAVA_SOURCE_ID =
            "@(#)93 1.16.1.11  src/com/ibm/encryptionfacility/openpgp/data/message/OnePassSignedMessage.java, OpenPGP, EFOpenPGP 11/9/06 15:16:53";

    private final String CLASSNAME = this.getClass().getName();

    private static final long serialVersionUID = 6215874726562345769L;

    /**
     * Keys are the one-pass packets and values are the keys used to sign; on the read path the
     * values are placeholders. Because the packets are HashMap keys, two one-pass packets that
     * compare equal collapse into a single entry.
     */
    private Map<OnePassSignaturePacket, PrivateKey> _onePassPacketsAndSigningKeys;

    /**
     * Holds the signatures as the factory returned them, or in reading order. On the read path the
     * first element belongs to the last one-pass packet read.
     */
    private Stack<SignaturePacket> _signatures;

    private SignedMessageElement _messageElement;

    /**
     * Leaves all three fields null for deserialize to fill.
     */
    public OnePassSignedMessage()
    {
    }

    /**
     * Keeps the caller's map itself, so later changes to that map change what serialize passes to
     * the factory.
     */
    public OnePassSignedMessage(Map<OnePassSignaturePacket, PrivateKey> onePassPackets,
                                SignedMessageElement messageConent)
    {
        this._onePassPacketsAndSigningKeys = onePassPackets;
        this._messageElement = messageConent;
    }

    public OnePassSignedMessage(OnePassSignaturePacket onePassPacket,
                                PrivateKey key,
                                SignedMessageElement messageConent)
    {
        // Capacity 1 fits the single entry put below.
        this._onePassPacketsAndSigningKeys =
                new HashMap<OnePassSignaturePacket, PrivateKey>(1);
        this._onePassPacketsAndSigningKeys.put(onePassPacket, key);
        this._messageElement = messageConent;
    }

    public void serialize(IOFacility ioFacility) throws IOException, OpenPGPException
    {
        // The factory's returned stack replaces _signatures, so getSignatures and getSize reflect
        // only the most recent serialization.
        try
        {
            //
            // Generates the signature packets and serializes the message.
            //
            this._signatures =
                    SignaturePacketFactory.getInstance()
                                          .generatePacketsAndSerialize(ioFacility,
                                                                       _onePassPacketsAndSigningKeys,
                                                                       _messageElement);
        }
        catch (OpenPGPException e)
        {
            // Rewraps with the original exception as cause. IOException passes through untouched.
            throw new OpenPGPException(e);
        }
    }

    public void deserialize(IOFacility ioFacility) throws OpenPGPException, IOException
    {
        try
        {
            // Flag that a signature is needed for this message.
            OpenPGPSystemEnvironment.getInstance().setNeedSignature(true);

            // A fresh map discards any packets left from an earlier call.
            this._onePassPacketsAndSigningKeys =
                    new HashMap<OnePassSignaturePacket, PrivateKey>();
            //
            // First read in all the one-pass packets.
            //
            Facility digitalSignatureChain = ioFacility;

            // Facilities are pushed in reading order, so popping yields the most recently read
            // one-pass packet first.
            Stack<DigitalSignatureFacility> onePassDetails =
                    new Stack<DigitalSignatureFacility>();
            OnePassSignaturePacket onePassPacket;
            // The loop body runs at least once, so a single non-nested packet is still read.
            // Reading continues while the packet just read is nested.
            do
            {
                // Deserialize the packet.
                onePassPacket =
                        ((OnePassSignaturePacket) PacketType.getPacketFactory()
                                                            .generatePacket(ioFacility));

                // Associate a placeholder private key; verification does not
                // need the private key.
                this._onePassPacketsAndSigningKeys.put(onePassPacket,
                                                       new PrivateKey()
                                                       {
                                                           private static final long serialVersionUID = 5406069658597043469L;

                                                           public String getAlgorithm()
                                                           {
                                                               return null;
                                                           }

                                                           public String getFormat()
                                                           {
                                                               return null;
                                                           }

                                                           public byte[] getEncoded()
                                                           {
                                                               return null;
                                                           }

                                                           public boolean equals(Object other)
                                                           {
                                                               // Every placeholder is an instance of this one
                                                               // anonymous class, so all placeholders compare equal
                                                               // and share a hash code. Two deserialized messages
                                                               // can therefore have equal maps even though each
                                                               // holds its own placeholder objects.
                                                               return other != null && other.getClass() == getClass();
                                                           }

                                                           public int hashCode()
                                                           {
                                                               return getClass().hashCode();
                                                           }

                                                       });

                //
                // Convert to a DigitalSignatureFacility.
                //

                // Get the public key.
                PublicKey logicalKey = null;
                //
                // If key handling is available, try loading the key from there first.
                //
                if (KeyHandling.isKeyHandlingAvailable() == true)
                {
                    // A key found here skips the keyring; a null result falls through to the
                    // keyring lookup below.
                    logicalKey =
                            KeyHandling.getInstance()
                                       .retrieveJavaPublicKey(onePassPacket.getKeyID());
                }

                //
                // If still no key, look in the system environment's keyring.
                //
                if (logicalKey == null)
                {
                    OpenPGPCertificate optPGPcert =
                            OpenPGPSystemEnvironment.getInstance()
                                                    .getKeyRing()
                                                    .retrieveCertifcate(onePassPacket.getKeyID());
                    // If neither source holds the key ID, reading stops with DIGSIG_CANT_FIND_KEY.
                    // The outer catch then replaces that message with INVALID_DATA_FORMAT.
                    if (optPGPcert == null)
                        throw new OpenPGPException(MessageResources.getInstance()
                                                                   .getMessage(MessageResourceKey.DIGSIG_CANT_FIND_KEY,
                                                                               onePassPacket.getKeyID()));
                    logicalKey = optPGPcert.getPublicKey();
                }

                // Each facility takes the current chain as its source. With packets A then B the
                // chain runs input, A, B, and B's facility becomes the outermost one.
                DigitalSignatureFacility digitalSignatureFacility =
                        new DigitalSignatureFacility(digitalSignatureChain,
                                                     MessageDigestFacilityMode.VERIFY,
                                                     onePassPacket.getCipherID(),
                                                     onePassPacket.getHashID(),
                                                     onePassPacket.getType(),
                                                     logicalKey,
                                                     null);

                // Set the key ID of this one-pass packet.
                digitalSignatureFacility.setKeyID(onePassPacket.getKeyID());
                // Advancing the chain here is what makes the next facility wrap this one.
                digitalSignatureChain = digitalSignatureFacility;

                // The same facility object is both the chain head and the stack entry, so the
                // signature later popped for it verifies the data that passed through it.
                onePassDetails.push(digitalSignatureFacility);
            }
            // A nested one-pass packet is followed by another one-pass packet.
            while (onePassPacket.isNested());
            //
            // Read the actual message data through the chain of signature facilities.
            //
            ioFacility.setMaxNumberOfBytesToProduce(2);
            // The content is read through the outermost facility. If that object is not a
            // ContextBasedFacility, the cast fails and surfaces as INVALID_DATA_FORMAT.
            _messageElement =
                    (OpenPGPMessageFactory.getInstance()).generateSignedMessageElement(ioFacility,
                                                                                       (ContextBasedFacility) digitalSignatureChain);
            // Create to hold the signature packets that follow the message.
            this._signatures = new Stack<SignaturePacket>();

            // Each signature packet is verified by the facility of its matching
            // one-pass packet, in reverse order.
            while (onePassDetails.isEmpty() == false)
            {
                ioFacility.setMaxNumberOfBytesToProduce(2);
                Packet packet =
                        PacketType.getPacketFactory()
                                           .generatePacket(ioFacility);
                // Ending with no packet, or with a non-signature packet, stops verification. One
                // packet is read per pushed facility, so with A and B the first signature is
                // checked against B and the second against A.
                if (packet == null || !(packet instanceof SignaturePacket))
                    throw new OpenPGPException(MessageResources.getInstance()
                                                               .getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
                SignaturePacket signaturePacket = (SignaturePacket) packet;

                // Dig out the details.
                DigitalSignatureFacility digitalSignatureFacility =
                        onePassDetails.pop();

                // Set the signature.
                digitalSignatureFacility.setSignatureToVerify(DigitalSignatureFacility.convertVerificationBytes(signaturePacket.getSignature(),
                                                                                                                digitalSignatureFacility.getCipherID()));
                // Add the additional elements (v4 signatures).
                digitalSignatureFacility.addDataElementWrapper(signaturePacket.getAdditionalDataToHash());
                // Error reporting is by exception.
                digitalSignatureFacility.done();
                // Reached only after done() returns without throwing for this signature.
                System.out.println("Information: OnePassSignedMessage, SIGNATURE_VERIFICATION_PASSED.");
                // Save signature handles.
                this._signatures.push(signaturePacket);
            }
        }
        catch (ClassCastException e)
        {
            // An unexpected packet type means the content is invalid.
            throw new OpenPGPException(MessageResources.getInstance()
                                                       .getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
        }
        catch (OpenPGPException e)
        {
            // The original message and cause are dropped here, so every OpenPGPException from this
            // method, such as a missing key, reports INVALID_DATA_FORMAT.
            throw new OpenPGPException(MessageResources.getInstance()
                                                       .getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
        }
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OnePassSignedMessage))
            return false;
        OnePassSignedMessage otherObject = (OnePassSignedMessage) obj;

        // The maps compare keys with OnePassSignaturePacket.equals and values with each value's
        // equals, which is class-based for read-path placeholders. The signature stacks compare
        // element by element in order.
        return (_messageElement.equals(otherObject._messageElement))
                && (_onePassPacketsAndSigningKeys.equals(otherObject._onePassPacketsAndSigningKeys))
                && (_signatures.equals(otherObject._signatures));
    }

    public long getSize()
    {
        // The assertion is checked only with -ea and expects one one-pass packet per signature.
        // Keys come in HashMap iteration order, which is unrelated to signature order, but only
        // the sum matters. Content size M, one-pass sizes p1 and p2, and signature sizes s1 and s2
        // give M+p1+p2+s1+s2.
        assert _onePassPacketsAndSigningKeys.size() == _signatures.size() : "Something wrong here, there should be 1 one pass packet per signature packet";

        long size = _messageElement.getSize();

        Iterator<?> iterator = _onePassPacketsAndSigningKeys.keySet().iterator();
        for (int i = 0; i < _signatures.size(); i++)
        {
            size += ((OnePassSignaturePacket) iterator.next()).getSize();
            size += (_signatures.get(i)).getSize();
        }

        return size;
    }

    /**
     * Returns the internal Stack itself, so changes made through the list alter this message.
     */
    public List<SignaturePacket> getSignatures()
    {
        return _signatures;
    }

    public Set<OnePassSignaturePacket> getOnePassPackets()
    {
        // The key set is a live view of the map, so removing a packet from it removes that map
        // entry.
        return _onePassPacketsAndSigningKeys.keySet();
    }

    public SignedMessageElement getMessageElement()
    {
        return _messageElement;
    }
}
