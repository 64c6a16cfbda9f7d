package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * Processes data through a Cipher in different ways.  The preferred 
 *	 use is to set the key (using setSessionKey or setKey) and then call process, and get 
 * output back from process.  To customize the internal output buffers look at the kinds of 
 * process methods that are available.  For multi threaded environments either create this
 *	 object multiple times or add synchronization protections in the methods.
 */
public class SimpleCipherFacilityProcessor implements KeyBasedFacilityProcessor
{
    /**
     * Everything below must be used by one thread at a time: the queued output, its byte count and
     * the cipher's state are shared across calls without synchronization.
     */
    public static final String JAVA_SOURCE_ID = "@(#)25 1.5.1.17  src/com/ibm/encryptionfacility/openpgp/facility/cipher/SimpleCipherFacilityProcessor.java, OpenPGP, EFOpenPGP 9/25/06 11:21:32"; 

    private final String CLASSNAME = getClass().getName(); 
    
	private CipherFacilityMode _mode; 
	private Cipher _cipher;
	private AlgorithmParameters _cipherParameters; 
	private Key _cipherKey;
	private AsymmetricAlgorithmID _asymCipherID;
	private SymmetricAlgorithmID _symCipherID;

	/**
	 * Buffers the cipher has filled but that have not yet been handed back.
	 * _numberOfUnusedOutputBytes is meant to equal the total bytes written into them.
	 */
	private List<ByteBuffer> _unusedOutput = new ArrayList<ByteBuffer>();
	private int _numberOfUnusedOutputBytes = 0;

	/**
	 * Supplied by the caller. process takes buffers out of this list and never puts any back.
	 */
	private List<ByteBuffer> _bufferPool;
	
	private int _numberOfAllocations = 0;
	
    public void setUseDirect(boolean useDirect)
    {
        _useDirect = useDirect; 
    }
    /**
     * Creates a SimpleCipherFacilityProcessor for use with Asymmetric Cipher Key Algorithms 
     */
    public SimpleCipherFacilityProcessor(CipherFacilityMode mode, AsymmetricAlgorithmID algorithmID, 
    		Key key, byte[] iv, List<ByteBuffer> bufferPool) throws OpenPGPException
    {        
        // _mode must be set before setKey, because setKey reads it to choose Cipher.ENCRYPT_MODE
        // or DECRYPT_MODE.
        _mode = mode;
        setKey(algorithmID, key, iv);
        _bufferPool = bufferPool;
    }
    
	/**
	 * Creates a SimpleCipherFacilityProcessor for use with Symmetric Cipher Key Algorithms 
	 */
	public SimpleCipherFacilityProcessor(CipherFacilityMode mode, SymmetricAlgorithmID algorithmID, 
			SecretKey key, byte[] iv, List<ByteBuffer> bufferPool) throws OpenPGPException
	{
		// Same ordering rule: _mode must be assigned before setSessionKey initializes the cipher.
		_mode = mode;
        _bufferPool = bufferPool;
		setSessionKey(algorithmID, key, iv);
	}
	
	private boolean _useDirect = false;	

	/* (non-Javadoc)
     * @see KeyBasedFacilityProcessor#startProcess(int, boolean)
     */
    public ByteBuffer startProcess(int numberOfBytes, boolean create) throws OpenPGPException
    {
        // Starting a run throws away queued output from an earlier run, so that run's output is
        // lost if nobody retrieved it. The buffer is created only when create is true; otherwise
        // null is returned.
        _unusedOutput.clear(); //not sure the getUnusedOutput method was called to get flush things so we'll clear it up front when starting
        _numberOfUnusedOutputBytes = 0; //clear correspondingly 
        _numberOfAllocations++;  // TODO For development testing/debugging
        return (create) ? (_useDirect) ? ByteBuffer.allocateDirect(numberOfBytes) : ByteBuffer.allocate(numberOfBytes) : null;
    }
    
    /* (non-Javadoc)
     * @see KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int, long)
     */
    public List<ByteBuffer> process(ByteBuffer input, int numberOfBytes, long maxNumberOfBytesToReturn) throws OpenPGPException
    {
        return process(input, numberOfBytes, maxNumberOfBytesToReturn, null, 0); 
    }
    
    /* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int, long, java.util.List, int)
	 */
	public List<ByteBuffer> process(ByteBuffer input, int numberOfBytes, long maxNumberOfBytesToReturn, List<BufferIdentityMapKey> usedBuffers, int sizeOfCombinedUsedBuffers) throws OpenPGPException
	{
		List<ByteBuffer> toReturn = new ArrayList<ByteBuffer>();
		// A zero byte count skips the cipher, but still drains queued output below.
		if(numberOfBytes != 0)
		{
			// getOutputSize also counts bytes the cipher holds back from earlier updates, so a
			// buffer of this size has room for what update writes.
			int outputSize = _cipher.getOutputSize(numberOfBytes);
			ByteBuffer buffer = null;
			// First fit: take the first pooled buffer with enough capacity. Removing it from the
			// pool stops it being handed out twice.
			Iterator<ByteBuffer> iter = _bufferPool.iterator(); 
			while(iter.hasNext())
			{
				buffer = iter.next();
				if(buffer.capacity() >= outputSize)
				{
					iter.remove();
					break;
				}
				else
				{
					// Clear the candidate so that a too-small final buffer is not used once the
					// loop ends.
					buffer = null; 
				}
			}
			
			if(buffer == null)
			{
			    // No pooled buffer fits, so allocate one of exactly outputSize bytes.
			    buffer = (_useDirect) ? ByteBuffer.allocateDirect(outputSize) : ByteBuffer.allocate(outputSize);
				_numberOfAllocations++;  // TODO For development testing/debugging
			}
			// The caller's limit is restored afterwards. The input's position ends numberOfBytes
			// further on.
			int limitBackup = input.limit();
			input.limit(input.position() + numberOfBytes); //we set the limit break so we dont process more than is intended 
			int amountFilled = 0;
			try
			{
				// Only buffers that received output are queued. Update can write 0 bytes while a
				// block cipher holds back a partial block.
				if((amountFilled = _cipher.update(input, buffer)) > 0) // > 0 on purpose
				{
					_unusedOutput.add(buffer);
					_numberOfUnusedOutputBytes += amountFilled; //number of buffers we have available for use out of the total amount of unused bytes 
				}
			}
			catch(ShortBufferException sbe)
			{
				throw new OpenPGPException(sbe); 
			}
			// Restore the limit, then move queued output into toReturn. retrieveBuffers caps this
			// at maxNumberOfBytesToReturn, and the byte count is reduced by the amount it moved.
			input.limit(limitBackup);
		}
//        Get and cleanup if necessary 
        _numberOfUnusedOutputBytes -= ByteBufferHandling.retrieveBuffers(_unusedOutput, toReturn, maxNumberOfBytesToReturn, usedBuffers, sizeOfCombinedUsedBuffers); 
		return toReturn;
	}

	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int)
	 */
	public List<ByteBuffer> process(ByteBuffer input, int numberOfBytes)
	throws OpenPGPException
	{
		return process(input, numberOfBytes, -1); 
	}
	
	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#endProcess(java.nio.ByteBuffer, int)
	 */
	public List<ByteBuffer> endProcess(ByteBuffer input, int numberOfBytes)
	throws OpenPGPException
	{
		// Output from the last update comes before doFinal's output, so the bytes stay in stream
		// order.
		List<ByteBuffer> toReturn = process(input, numberOfBytes);
		toReturn.addAll(endProcess());
		return toReturn;
	}
	
	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#endProcess()
	 */	
	public List<ByteBuffer> endProcess()
	throws OpenPGPException
	{
		List<ByteBuffer> toReturn = new ArrayList<ByteBuffer>();
		// Queued buffers go first so their bytes come before the final block. The count is reset
		// because the queue is now empty.
		toReturn.addAll(_unusedOutput); 
		_unusedOutput.clear();
		_numberOfUnusedOutputBytes = 0; 
		try
		{
			// doFinal returns the cipher to its initialized state, so the same key can process
			// another stream.
			ByteBuffer last = ByteBuffer.wrap(_cipher.doFinal());
			if(last.hasRemaining()) //the output may be 0 if we have already encrypted everything 
			{
				// Move the position to the end so this buffer matches the update buffers, whose
				// data lies before their position.
				last.position(last.limit());
				toReturn.add(last);
			}
		}
		catch(Exception e)
		{
			// Any failure here, including padding errors, is wrapped as OpenPGPException.
			throw new OpenPGPException(e); 
		}
		return toReturn;		
	}
	
	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#setSessionKey(SymmetricAlgorithmID, javax.crypto.SecretKey)
	 */
	public void setSessionKey(SymmetricAlgorithmID algorithmID, SecretKey key) throws OpenPGPException
	{
		_symCipherID = algorithmID;
		_cipherKey = key;
        try
        {   
	        // This variant builds default parameters. The overload that takes an iv builds the
	        // parameters from that iv.
	        _cipherParameters = CipherFactory.getInstance().generateAlgorithmParameters(_symCipherID);
	        _cipher = CipherFactory.getInstance().generateCipher(_symCipherID); 
	       _cipher.init(((_mode == CipherFacilityMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE),_cipherKey, _cipherParameters);
        }
        catch(Exception e)
        {
        	throw new OpenPGPException(e); 
        }
	}

	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#setKey(AsymmetricAlgorithmID, java.security.Key)
	 */
	public void setKey(AsymmetricAlgorithmID algorithmID, Key key) throws OpenPGPException
	{
		_cipherKey = key;
		_asymCipherID = algorithmID;
    	try
        {
			_cipher = CipherFactory.getInstance().generateCipher(_asymCipherID, key);
			// The asymmetric cipher gets the shared RNG rather than algorithm parameters.
			_cipher.init(((_mode == CipherFacilityMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE),_cipherKey, OpenPGPSystemEnvironment.RNG);
        }
        catch(Exception e)
        {
            throw new OpenPGPException(e); 
        }
	}
	
	/**
	 * Sets the session key
	 * @param algorithmID
	 * @param key
	 * @param iv
	 * @throws OpenPGPException
	 */
	public void setSessionKey(SymmetricAlgorithmID algorithmID, SecretKey key, byte[] iv) throws OpenPGPException
	{
		_symCipherID = algorithmID;
		_cipherKey = key;
    	
        try
        {
            _cipherParameters = CipherFactory.getInstance().generateIVAlgorithmParameters(_symCipherID, iv);	           	
            
            _cipher = CipherFactory.getInstance().generateCipher(_symCipherID); 
           _cipher.init(((_mode == CipherFacilityMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE),_cipherKey, _cipherParameters);
        }
        catch(Exception e)
        {
        	throw new OpenPGPException(e); 
        }
	}

	/**
	 * Sets the key to encrypt or decrypt with
	 * @param algorithmID
	 * @param key
	 * @param iv
	 * @throws OpenPGPException
	 */
	public void setKey(AsymmetricAlgorithmID algorithmID, Key key, byte[] iv) throws OpenPGPException
	{
		_cipherKey = key;
		_asymCipherID = algorithmID;
    	try
        {
            // The iv-based parameters are built before the cipher, so the cipher is never
            // initialized without them.
            _cipherParameters = CipherFactory.getInstance().generateIVAlgorithmParameters(_asymCipherID, iv);
			_cipher = CipherFactory.getInstance().generateCipher(_asymCipherID, key);
			_cipher.init(((_mode == CipherFacilityMode.ENCRYPT) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE),_cipherKey, _cipherParameters);
        }
        catch(Exception e)
        {
            throw new OpenPGPException(e); 
        }
	}

	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#getUnusedOutput()
	 */
	public List<ByteBuffer> getUnusedOutput()
	{
		// Returns the internal list itself. Removing entries from it does not change
		// _numberOfUnusedOutputBytes.
		return _unusedOutput; 
	}
	
	/* (non-Javadoc)
     * @see KeyBasedFacilityProcessor#getUnusedOutput(java.util.List, long, java.util.List, int)
     */
    public long getUnusedOutput(List<ByteBuffer> addTo, long maxNumberOfBytesToReturn, List<BufferIdentityMapKey> usedBuffers, int sizeOfCombinedBuffers)
    {
        // Nothing queued: return 0 without touching the byte count.
        if(_unusedOutput == null || _unusedOutput.size() == 0)
            return 0; 
        
        long numberOfBytesRetrieved = ByteBufferHandling.retrieveBuffers(_unusedOutput, addTo, maxNumberOfBytesToReturn, usedBuffers, sizeOfCombinedBuffers); 
           
        _numberOfUnusedOutputBytes -= numberOfBytesRetrieved; 
        
        return numberOfBytesRetrieved; 
    }
		

	/* (non-Javadoc)
	 * @see KeyBasedFacilityProcessor#getUnusedOutputNumber()
	 */
	public long getUnusedOutputNumber()
	{
		return _numberOfUnusedOutputBytes; 
	}
}
