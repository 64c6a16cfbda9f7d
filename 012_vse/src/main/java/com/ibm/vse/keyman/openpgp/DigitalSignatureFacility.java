/*
 * Signs or verifies the bytes that flow through a chain of facilities by feeding them to a
 * DigitalSignatureFacilityProcessor. The private-key constructor builds signing (DIGEST) mode and
 * the public-key constructor builds VERIFY mode. Bytes reach the processor through consume,
 * produce and the addData calls, and done ends the operation. In DIGEST mode, done sends the
 * finished signature into the embedded facility; in VERIFY mode, done fails if the signature does
 * not match. The addDataElement calls detach the embedded facility for a moment, so those bytes
 * reach only the signature. reset restarts the Signature so the facility can be used again.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

/**
 * Facility that signs or verifies the data passing through it.
 */
public class DigitalSignatureFacility extends ContextBasedFacility
{
    public static final String JAVA_SOURCE_ID =
    "@(#)79 1.19.2.1  src/com/ibm/encryptionfacility/openpgp/facility/digsig/DigitalSignatureFacility.java, OpenPGP, EFOpenPGP 11/10/06 09:23:34";

    private static final String CLASSNAME =
        "com.ibm.encryptionfacility.openpgp.facility.digsig.DigitalSignatureFacility";
    
    private Facility _facility;
    private DigitalSignatureFacilityProcessor _facilityProcessor;
    private byte[] _completedDigest = null;
    protected MessageDigestFacilityMode _digestMode;
    private SignatureType _signatureType;
    private Key _keyReference;
    private KeyID _keyID;
    
    public DigitalSignatureFacility(Facility embeddedFacilty, MessageDigestFacilityMode mode, 
            AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID, SignatureType signatureType, PublicKey keyToVerifyWith, byte[] signatureToVerify)
        throws OpenPGPException
    {
        // The block size comes from the embedded facility, or is 65536 when there is none.
        super(embeddedFacilty != null ? embeddedFacilty.getOptimalBlockSize() : 65536);
        assert mode == MessageDigestFacilityMode.VERIFY;
        _digestMode = mode;
        _facility = embeddedFacilty;
		_facilityProcessor =
			new DigitalSignatureFacilityProcessor(keyToVerifyWith, cipherID, hashID, null);
        // Passing false initialises the Signature for verifying and allocates no destination
        // buffer.
        _facilityProcessor.startProcess(getOptimalBlockSize(), false);
        _signatureType = signatureType;
        _keyReference = keyToVerifyWith;
        // The signature may also be supplied later through setSignatureToVerify. This call must
        // come after _keyReference is set, because RSA padding reads the key's modulus.
        if (signatureToVerify != null)
        {
            setSignatureToVerify(signatureToVerify);
        }
    }
    
    public DigitalSignatureFacility(Facility embeddedFacilty, MessageDigestFacilityMode mode,
            AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID, SignatureType signatureType, PrivateKey keyToSignWith)
        throws OpenPGPException
    {
        super(embeddedFacilty != null ? embeddedFacilty.getOptimalBlockSize() : 65536);
        assert mode == MessageDigestFacilityMode.DIGEST;
        _digestMode = mode;
        _facility = embeddedFacilty;
        _facilityProcessor = new DigitalSignatureFacilityProcessor(keyToSignWith, cipherID, hashID);
        _facilityProcessor.startProcess(getOptimalBlockSize(), false);
        _signatureType = signatureType;
        _keyReference = keyToSignWith;
    }


    /**
     * With an embedded facility, the processor reads a duplicate, so the input's position is left
     * for the embedded facility to advance. The result is then the number of bytes the embedded
     * facility consumed, although every remaining byte was fed to the signature. Without an
     * embedded facility, Signature.update moves the position to the limit: for position 10 and 50
     * remaining, the position ends at 60 and 50 is returned.
     */
    public int consume(ByteBuffer input) throws OpenPGPException
    {
        int bytesConsumed = 0;
        bytesConsumed = input.position();
        int bytesToConsume = input.remaining();
        if (_facility !=  null)
        {
            _facilityProcessor.process(input.duplicate(), bytesToConsume);
            int bytesToPassToAnotherFacility = _facility.consume(input);
            bytesConsumed = bytesToPassToAnotherFacility;
        }
        else
        {
            _facilityProcessor.process(input, bytesToConsume);
            bytesConsumed = input.position() - bytesConsumed;
        }
        return bytesConsumed;
    }

    /**
     * Needs an embedded facility. That facility writes into dst and advances its position. A
     * duplicate is moved back by the produced count so that only the new bytes are signed. For
     * example, if the position goes from 100 to 140, bytes 100 to 139 are fed in. A result of -1
     * means no data was produced, and nothing is signed.
     */
    public int produce(ByteBuffer dst, int length) throws OpenPGPException
    {
        int produced = _facility.produce(dst, length);
        if (produced != -1)
        {
            _facilityBytesRead += produced;
            ByteBuffer duplicate = dst.duplicate();
            duplicate.position(duplicate.position() - produced);
            _facilityProcessor.process(duplicate, produced);
        }
        return produced;
    }
    
    @Override
    public int simulateProduction(ByteBuffer dst, int length) throws OpenPGPException
    {
        // tests if sub-facilities can contribute data, 
        // this facility has no data of its own to contribute
        return _facility.simulateProduction(dst, length);
    }

    /**
     * Returns the embedded facility
     */
    @Override
    public Facility getFacility()
    {
        return _facility;
    }
    
    /**
     * The byte limit is applied to this facility and to the embedded one alike.
     */
    @Override
    public void setMaxNumberOfBytesToProduce(long maxNumberOfBytes)
    {
        super.setMaxNumberOfBytesToProduce(maxNumberOfBytes);
        _facility.setMaxNumberOfBytesToProduce(maxNumberOfBytes);
    }

    /**
     * Only the Signature state and the cached digest are cleared; the embedded facility is not
     * reset.
     */
    @Override
    public void reset() throws OpenPGPException
    {
        _facilityProcessor.startProcess(getOptimalBlockSize(), false);
        _completedDigest = null;
    }

    /**
     * In DIGEST mode this signs the data and pushes the signature bytes downstream, or only caches
     * them when there is no embedded facility. In VERIFY mode, endProcess throws if the stored
     * signature does not match.
     */
    public void done() throws OpenPGPException
    {
        if (_digestMode == MessageDigestFacilityMode.DIGEST)
        {
            if (_facility != null)
            {
                _facility.consume(ByteBuffer.wrap(getCompletedResults()));
            }
        }
        else
        {
            _facilityProcessor.endProcess();
        }
    }
    
    public void addData(ByteBuffer bytesToProcess) throws OpenPGPException
    {
        _facilityProcessor.process(bytesToProcess, bytesToProcess.remaining());
    }

    /**
     * While _facility is null, any bytes this facility consumes go only into the signature and are
     * not forwarded down the chain. The finally block restores the embedded facility even if
     * serialisation throws. A SignableDataElement adds itself through updateContext, which is told
     * whether this is verification.
     */
    public void addDataElement(DataElement element) throws OpenPGPException, IOException
    {
        Facility saveFacility = _facility;
        _facility = null;
        try
        {
        if (element instanceof SignableDataElement)
        {
            ((SignableDataElement)element).updateContext(this, _digestMode == MessageDigestFacilityMode.VERIFY);
        }
        else
        {
            // must be serialized into the digest.
            element.serialize(new FacilityToIOFacilityAdapter(_optimalBlockSize, IOFacilityMode.WRITE_ONLY, this));
        }
        }
        finally
        {
            _facility = saveFacility;
        }
    }

    public void addDataElementWrapper(DataElementWrapper wrapper) throws OpenPGPException, IOException
    {
        // Elements are added in array order, and the order changes the resulting signature.
        DataElement[] elements = wrapper.getElements();
        for(DataElement element : elements)
        {
            addDataElement(element);
        }
    }
    
    /** 
     * The simpler interface for Message digest Facility. The completed results of this digest are
     * acquired from this method.
     * 
     * @return the completed digest bytes
     */
    public byte[] getCompletedResults() throws OpenPGPException
    {
        // The signature is computed once and cached, because Signature.sign resets its state and a
        // second call would sign nothing. This expects signing mode, where endProcess returns one
        // buffer whose position is at its limit. The first flip makes the bytes readable, and the
        // second leaves the buffer readable from the start.
        if (_completedDigest == null)
        {
            List<ByteBuffer> buffers = _facilityProcessor.endProcess();
            // we should only get 1 thing back!
            assert (buffers.size() == 1) :
                "The digest facility processor did not function as designed! " +
                        "We should have got 1 result only.  Instead we got: " + buffers.size();
            ByteBuffer buffer = buffers.get(0);
            buffer.flip();
            _completedDigest = new byte[buffer.remaining()];
            buffer.get(_completedDigest);
            buffer.flip();
        }
        return _completedDigest;
    }  
    
    public AsymmetricAlgorithmID getCipherID()
    {
        return _facilityProcessor.getCipherID();
    }

    public HashAlgorithmID getHashID()
    {
        return _facilityProcessor.getHashID();
    }

    /**
     * An RSA signature is zero-padded on the left up to the modulus byte length. For a 256-byte
     * modulus and a 255-byte signature, pad is 1; a signature that is already as long or longer
     * gets no padding.
     */
    public void setSignatureToVerify(byte[] signatureToVerify)
    {
        if (_keyReference instanceof RSAPublicKey)
        {
            int modLength = MPI.convertValueToBytes(((RSAPublicKey)_keyReference).getModulus()).length;
            int pad = Math.max(0, modLength - signatureToVerify.length);
            // we may need to 0-pad this!
            _facilityProcessor.setSignatureToVerify(ArrayHandling.concat(new byte[pad], signatureToVerify));
        }
        else
        {
            _facilityProcessor.setSignatureToVerify(signatureToVerify);
        }
    }    
    
    public void setFacility(Facility facility)
    {
        _facility = facility;
    }
    
    /**
     * For DSA, the first two MPIs are encoded as a DER SEQUENCE of two INTEGERs. For RSA, the
     * single MPI's bytes are used directly. Any other algorithm fails the assertion, or falls back
     * to the first MPI when assertions are off.
     */
    public static byte[] convertVerificationBytes(List<MPI> verificationMPIs, AsymmetricAlgorithmID algorithmID) throws IOException
    {
        byte[] signatureAsBytes = null;
        switch(algorithmID)
        {
        case DSA:
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putInteger(verificationMPIs.get(0).getValue());
            derOutputStream.putInteger(verificationMPIs.get(1).getValue());
            signatureAsBytes = new DerValue(DerValue.tag_Sequence, derOutputStream.toByteArray()).toByteArray();
            break;
        case RSA_ENCRYPT_SIGN:
        case RSA_SIGN:
            signatureAsBytes = verificationMPIs.get(0).convertValueToBytes();
            break;
        default:
            assert false : "Invalid cipher ID for signature: "+algorithmID;
            signatureAsBytes = verificationMPIs.get(0).convertValueToBytes();
        }
        return signatureAsBytes;
    }
    
    public SignatureType getSignatureType()
    {
        return _signatureType;
    }
    
    public Key getKey()
    {
        return _keyReference;
    }

    public KeyID getKeyID() {
        return _keyID;
    }

    public void setKeyID(KeyID keyID) {
        _keyID = keyID;
    }

    /**
     * When a byte count is given and the embedded facility is a CompressionFacility with block
     * size 1, the caller's processor is chained behind the signature processor. Each chunk the
     * compression facility handles is then signed and also handed to the caller's processor. The
     * chain is cleared once the call returns.
     */
    @Override
    public long produce(Facility dst, FacilityProcessor processor,
            long numberOfBytesToProduce) throws OpenPGPException
    {
        long totalBytesForundToProduce = 0;
        if ((numberOfBytesToProduce != -1)                                  &&
            (_facility instanceof CompressionFacility)                      &&
            (_facility.getOptimalBlockSize() == 1))
        {
            _facilityProcessor.setChainigProcessor(processor);
            totalBytesForundToProduce = _facility.produce(dst, _facilityProcessor, numberOfBytesToProduce); 
            _facilityProcessor.setChainigProcessor(null);
        }
        else
        {
            // call the super class
            totalBytesForundToProduce = super.produce(dst, processor, numberOfBytesToProduce);
        }
        return totalBytesForundToProduce;
    }

    
}
