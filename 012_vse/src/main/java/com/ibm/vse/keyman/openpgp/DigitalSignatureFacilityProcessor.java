/*
 * Wraps a java.security Signature for one signing or one verifying operation. The constructor used
 * fixes the mode: a private key means signing and a public key means verifying. startProcess must
 * come first and initialises the Signature. Each process call updates it with exactly the
 * requested bytes. endProcess then signs or verifies. An optional chaining processor receives a
 * duplicate of the same bytes before the update, and whatever that processor returns is passed
 * back to the caller.
 */
package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

/**
 * Facility processor that signs or verifies data with a <tt>Signature</tt>.
 */
public class DigitalSignatureFacilityProcessor implements
        FacilityProcessor
{
    public static final String JAVA_SOURCE_ID =
    "@(#)82 1.10.1.7  src/com/ibm/encryptionfacility/openpgp/facility/digsig/DigitalSignatureFacilityProcessor.java, OpenPGP, EFOpenPGP 8/29/06 14:36:45";

    private final String CLASSNAME = this.getClass().getName();

    private Signature _signature;

    /**
     * One shared empty list is returned whenever there is nothing to pass on, so callers must not
     * add to it.
     */
    private final ArrayList<ByteBuffer> EMPTY = new ArrayList<ByteBuffer>(0);

    private byte[] _signatureToVerify;

    private PublicKey _publicKey;

    private PrivateKey _privateKey;

    private AsymmetricAlgorithmID _cipherID;

    private HashAlgorithmID _hashID;
    
    private FacilityProcessor _chainingProcessor;

    /**
     * Constructs an instance with a PublicKey. This is for Verifying the signature
     */
    public DigitalSignatureFacilityProcessor(PublicKey publicKey,
            AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID,
            byte[] signatureToVerify) throws OpenPGPException
    {
        // _privateKey stays null, which makes startProcess choose verification.
        try
        {
            _publicKey = publicKey;
            DigitalSignatureFactory digestGenerator = DigitalSignatureFactory.getInstance();
            _cipherID = cipherID;
            _hashID = hashID;
            _signature = digestGenerator.generateDigest(cipherID, hashID, publicKey);
            _signatureToVerify = signatureToVerify;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new OpenPGPException(e);
        }
    }
    
    /**
     * Setting null removes the chain, and later process calls then return the shared empty list.
     */
    public void setChainigProcessor(FacilityProcessor processor)
    {
        _chainingProcessor = processor;
    }
    
    /**
     * Constructs the facility processor with a private key. This is for Signing 
     */
    public DigitalSignatureFacilityProcessor(PrivateKey privateKey,
            AsymmetricAlgorithmID cipherID, HashAlgorithmID hashID)
            throws OpenPGPException
    {
        try
        {
            DigitalSignatureFactory digestGenerator = DigitalSignatureFactory.getInstance();
            _cipherID = cipherID;
            _hashID = hashID;
            _signature = digestGenerator.generateDigest(cipherID, hashID, privateKey);
            _privateKey = privateKey;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new OpenPGPException(e);
        }
    }

    public ByteBuffer startProcess(int optimalBlockSize, boolean needDestinationBuffer)
        throws OpenPGPException
    {
        try
        {
            // A private key takes priority, and the signature is initialised for signing with the
            // shared random source.
            if (_privateKey != null)
            {
                _signature.initSign(_privateKey, OpenPGPSystemEnvironment.RNG);
            }
            else
            {
                _signature.initVerify(_publicKey);
            }
            return (needDestinationBuffer ? ByteBuffer.allocate(optimalBlockSize) : null);
        }
        catch (InvalidKeyException e)
        {
            throw new OpenPGPException(e);
        }
    }

    /**
     * The limit is cut down to position + length so that the update takes exactly length bytes,
     * and the old limit is put back in finally, even on failure. For position 0, limit 100 and
     * length 30, the limit becomes 30, the position ends at 30, and the limit returns to 100. The
     * chained processor gets a duplicate, so it reads the same bytes without moving this buffer.
     */
    public List<ByteBuffer> process(ByteBuffer inputBuffer, int length, long totalNumberOfBytesInOperation)
        throws OpenPGPException
    {
        // set the input limit to looks like we are just sending length bytes
        int originalLimitOfBuffer = inputBuffer.limit();
        inputBuffer.limit(inputBuffer.position() + length);
        try
        {
            List<ByteBuffer> bytesToPass = EMPTY;
            if (_chainingProcessor != null)
            {
                ByteBuffer satelliteBuffer = inputBuffer.duplicate();
                bytesToPass = _chainingProcessor.process(satelliteBuffer, length, totalNumberOfBytesInOperation);
            }
            _signature.update(inputBuffer);
            return bytesToPass;
        }
        catch (SignatureException e)
        {
            throw new OpenPGPException(e);
        }
        finally
        {
            inputBuffer.limit(originalLimitOfBuffer);
        }
    }

    /**
     * Same as the overload above, except that no operation total is passed to the chained
     * processor.
     */
    public List<ByteBuffer> process(ByteBuffer input, int length) throws OpenPGPException
    {
        // set the input limit to looks like we are just sending length bytes
        int originalLimitOfBuffer = input.limit();
        input.limit(input.position() + length);
        try
        {
            List<ByteBuffer> bytesToPass = EMPTY;
            if(_chainingProcessor != null)
            {
                ByteBuffer satelliteBuffer = input.duplicate();
                bytesToPass = _chainingProcessor.process(satelliteBuffer, length);
            }
            _signature.update(input);
            return bytesToPass;
        }
        catch (SignatureException e)
        {
            throw new OpenPGPException(e);
        }
        finally
        {
            input.limit(originalLimitOfBuffer);
        }
    }

    /**
     * The last bytes are processed first, then the operation is ended. The chained output comes
     * first in the result, followed by the end result.
     */
    public List<ByteBuffer> endProcess(ByteBuffer outputBuffer, int numberOfBytesToSign) throws OpenPGPException
    {
        List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
        List<ByteBuffer> secondATMempts = process(outputBuffer, numberOfBytesToSign);
        List<ByteBuffer> abortMissionResults = endProcess();
        buffers.addAll(secondATMempts);
        buffers.addAll(abortMissionResults);
        return buffers;
    }
    
    /**
     * A null public key means signing mode. The signature bytes are wrapped with the position at
     * the limit, as a written buffer that the reader flips. When verifying with a stored
     * signature, a mismatch throws and the chained processor's endProcess is not called. With no
     * stored signature, ending is left to the chained processor, if there is one.
     */
    public List<ByteBuffer> endProcess() throws OpenPGPException
    {
        try
        {
            if (_publicKey == null)
            {
                ArrayList<ByteBuffer> list = new ArrayList<ByteBuffer>(1);
                ByteBuffer bB = ByteBuffer.wrap(_signature.sign());
                bB.position(bB.limit());
                list.add(bB);
                
                return list;
            }
            // otherwise...
            if (_signatureToVerify != null)
            {
                if (!_signature.verify(_signatureToVerify))
                {
                    throw new OpenPGPException(MessageResources.getInstance().getMessage(
                            MessageResourceKey.PROCESSING_VERIFY_SIG_FAIL));
                }
            }
            else if (_chainingProcessor != null)
            {
                return _chainingProcessor.endProcess();
            }
        }
        catch (SignatureException e)
        {
            throw new OpenPGPException(e);
        }
        return EMPTY;
    }
    
    public Signature getSignature()
    {
    	return _signature;
    }
    
    public AsymmetricAlgorithmID getCipherID()
    {
        return _cipherID;
    }
    
    public HashAlgorithmID getHashID()
    {
        return _hashID;
    }

    public void setSignatureToVerify(byte[] signatureToVerify)
    {
        _signatureToVerify = signatureToVerify;
    }
}
