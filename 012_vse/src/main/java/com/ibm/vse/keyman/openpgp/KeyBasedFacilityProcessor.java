package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;

import java.nio.ByteBuffer;
import java.security.Key;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * Superclass to define the methods necessary to convert key materials into keys for
 * generic purpose key-based data processing. Examples of processing schemes would be
 * public key encryption and digital signature creation/verification.
 * 
 */
public interface KeyBasedFacilityProcessor extends FacilityProcessor {

    String JAVA_SOURCE_ID = "@(#)24 1.1.2.7  src/com/ibm/encryptionfacility/openpgp/facility/cipher/KeyBasedFacilityProcessor.java, OpenPGP, EFOpenPGP 8/18/06 09:59:32";

    /**
     * Asymmetric keys and symmetric session keys are set through separate methods. Each is paired
     * with the algorithm ID it is to be used with.
     */
    public void setKey(AsymmetricAlgorithmID algorithm, Key key)
            throws OpenPGPException;

    public void setSessionKey(SymmetricAlgorithmID algorithm, SecretKey key)
            throws OpenPGPException;

    /**
     * Output not yet returned can be taken whole as a list. It can also be counted with
     * getUnusedOutputNumber and taken in part through the long-returning overload.
     */
    public List<ByteBuffer> getUnusedOutput();

    public List<ByteBuffer> process(ByteBuffer input, int inputSize,
            long inputSizeAdded, List<BufferIdentityMapKey> info, int count)
            throws OpenPGPException;

    public long getUnusedOutputNumber();

    public long getUnusedOutput(List<ByteBuffer> buffer, long numberOfBytes,
            List<BufferIdentityMapKey> info, int minimumAvailableBytes);

    void setUseDirect(boolean useDirect);

}
