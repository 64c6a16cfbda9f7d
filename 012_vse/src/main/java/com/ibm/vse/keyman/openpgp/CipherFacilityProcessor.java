package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/**
 * 
 * Used internally by the default symmetric encryption KeyBasedFacility implementation
 * 
 */
public class CipherFacilityProcessor implements KeyBasedFacilityProcessor {
	/** java source id information */
	public final static String JAVA_SOURCE_ID = "@(#)51 1.16.3.13  src/com/ibm/encryptionfacility/openpgp/facility/cipher/CipherFacilityProcessor.java, OpenPGP, EFOpenPGP 9/21/06 15:27:29"; //$NON-NLS-1$

	/** name of this class */
	@SuppressWarnings("unused")
	private final String CLASSNAME = this.getClass().getName();

	/** holds processed-but-not-consumed data. */
	private List<ByteBuffer> _unusedOutput = new ArrayList<ByteBuffer>();

	/** number of unused output values */
	private int _numberOfUnusedOutputBytes = 0;

	/** source for generation of a random prefix */
	private byte[] _randomPrefixValue = null;

	/** whether the current random prefix was generated here rather than given */
	private boolean _randomPrefixGenerated = false;

	/** should we use a resync */
	private boolean _useResync = true;

	/** should a random prefix be constructed */
	private boolean _addRandomPrefix = true;

	/** statistics -- number of buffer allocations */
	int _numberOfAllocations = 0;

	/** should we allocate normal or direct byte buffers */
	private boolean _useDirect = false;

	/**
	 * This affects the buffers from startProcess() and process(). The random prefix buffers are
	 * always heap buffers.
	 */
	public void setUseDirect(boolean useDirect) {
		_useDirect = useDirect;
	}

	/**
	 * Constructor implementing using asymmetric keys and containing code common to encryption and decryption. Here:
	 * <ul>
	 * <li> setting of mode </li>
	 * <li> setting of cipher parameters and cipher</li>
	 * <li> creating internal buffers</li>
	 * </ul>
	 * 
	 * @param mode
	 *            the processor mode
	 * @param ID
	 *            the algorithm id
	 * @param key
	 *            the key object
	 * @param prefixSource
	 *            the prefix value to use
	 * @param resync
	 * @param bufferPool
	 * @throws OpenPGPException
	 */
	public CipherFacilityProcessor(CipherFacilityMode mode, AsymmetricAlgorithmID ID, Key key, byte[] prefixSource, boolean resync, List<ByteBuffer> bufferPool) throws OpenPGPException {
		// The mode is set before setKey() because the cipher is initialized for encryption or
		// decryption from it.
		_mode = mode;
		_useResync = resync;
		// A null prefixSource makes startProcess() generate a random prefix when encrypting.
		_randomPrefixValue = prefixSource;
		_addRandomPrefix = true;
		_bufferPool = bufferPool;
		setKey(ID, key);
	}

	/**
	 * Constructor implementing using symmetric keys and containing code common to encryption and decryption. Here:
	 * <ul>
	 * <li> setting of mode </li>
	 * <li> setting of cipher parameters and cipher</li>
	 * <li> creating internal buffers</li>
	 * </ul>
	 * 
	 * @param mode
	 *            the processor mode
	 * @param ID
	 *            the algorithm id
	 * @param key
	 *            the key object
	 * @param prefixSource
	 *            the prefix value to use
	 * @param resync
	 * @param bufferPool
	 * @throws OpenPGPException
	 */
	public CipherFacilityProcessor(CipherFacilityMode mode, SymmetricAlgorithmID ID, SecretKey key, byte[] prefixSource, boolean resync, List<ByteBuffer> bufferPool) throws OpenPGPException {
		_mode = mode;
		_useResync = resync;
		_randomPrefixValue = prefixSource;
		_addRandomPrefix = true;
		_bufferPool = bufferPool;
		setSessionKey(ID, key);
	}

	/**
	 * Constructor implementing using asymmetric keys and containing code common to encryption and decryption. Here:
	 * <ul>
	 * <li> setting of mode </li>
	 * <li> setting of cipher parameters and cipher</li>
	 * <li> creating internal buffers</li>
	 * </ul>
	 * 
	 * @param mode
	 *            the processor mode
	 * @param ID
	 *            the algorithm id
	 * @param key
	 *            the key object
	 * @param bufferPool
	 * @throws OpenPGPException
	 */
	public CipherFacilityProcessor(CipherFacilityMode mode, AsymmetricAlgorithmID ID, Key key, List<ByteBuffer> bufferPool) throws OpenPGPException {
		// Without a prefix source, neither a random prefix nor a resync is used.
		_mode = mode;
		_useResync = false;
		_randomPrefixValue = null;
		_addRandomPrefix = false;
		_bufferPool = bufferPool;
		setKey(ID, key);
	}

	/**
	 * Constructor implementing using symmetric keys and containing code common to encryption and decryption. Here:
	 * <ul>
	 * <li> setting of mode </li>
	 * <li> setting of cipher parameters and cipher</li>
	 * <li> creating internal buffers</li>
	 * </ul>
	 * 
	 * @param mode
	 *            the processor mode
	 * @param ID
	 *            the algorithm id
	 * @param key
	 *            the key object
	 * @param bufferPool
	 * @throws OpenPGPException
	 */
	public CipherFacilityProcessor(CipherFacilityMode mode, SymmetricAlgorithmID ID, SecretKey key, List<ByteBuffer> bufferPool) throws OpenPGPException {
		_mode = mode;
		_useResync = false;
		_randomPrefixValue = null;
		_addRandomPrefix = false;
		_bufferPool = bufferPool;
		setSessionKey(ID, key);
	}

	/**
	 * Starts a process. In encrypt mode with a random prefix, the prefix is generated (if not given) and encrypted, its
	 * output being kept as unused output. In decrypt mode with a random prefix, the next processing call confirms the
	 * prefix first.
	 * 
	 * @param numberOfOutputBytes
	 *            the size of the buffer to allocate
	 * @param allocate
	 *            whether a buffer should be allocated
	 * @return a newly allocated buffer, or <em>null</em> if <code>allocate</code> is false
	 * @throws OpenPGPException
	 */
	public ByteBuffer startProcess(int numberOfOutputBytes, boolean allocate) throws OpenPGPException {

		ByteBuffer result = null;

		try {
			// Output pending from an earlier run is discarded.
			_unusedOutput.clear();
			_numberOfUnusedOutputBytes = 0;

			if (_addRandomPrefix) {
				if (_mode == CipherFacilityMode.ENCRYPT) {

					// generate the random values
					int blockSizeCache = _cipher.getBlockSize();

					// The prefix is exactly one cipher block. For example, a 16-byte block gives a
					// 16-byte prefix.
					if (_randomPrefixValue == null || _randomPrefixGenerated) {
						_randomPrefixGenerated = true;
						_randomPrefixValue = new byte[blockSizeCache];
						OpenPGPSystemEnvironment.RNG.nextBytes(_randomPrefixValue);
					} else {
						assert _randomPrefixValue.length == blockSizeCache : "Invalid random prefix value! Its length is: " + _randomPrefixValue.length;
					}

					// prefix followed by a repetition of its last two bytes
					java.nio.ByteBuffer randomPrefix = java.nio.ByteBuffer.allocate(blockSizeCache + 2);
					_numberOfAllocations++;
					randomPrefix.put(_randomPrefixValue);
					// The last two prefix bytes are appended again, so a 16-byte block gives 18
					// bytes with bytes 16 and 17 equal to bytes 14 and 15. Decryption checks this
					// repetition.
					randomPrefix.put(_randomPrefixValue[blockSizeCache - 2]);
					randomPrefix.put(_randomPrefixValue[blockSizeCache - 1]).rewind();

					java.nio.ByteBuffer resULT = java.nio.ByteBuffer.allocate((_cipher.getOutputSize(randomPrefix.remaining())));
					_numberOfAllocations++;
					int sizeOfBlock;
					if (_useResync == true) {

						// With resync the prefix is encrypted as a finished operation. Output
						// buffers keep their data before the position, so the queued duplicate
						// keeps position 18 while resULT is rewound below.
						if ((sizeOfBlock = _cipher.doFinal(randomPrefix, resULT)) > 0) {
							//this only tests correct doFinal
							assert sizeOfBlock == (blockSizeCache + 2) : "Should have received block size bytes, instead we got " + sizeOfBlock;
							resULT.limit(blockSizeCache + 2);
							_unusedOutput.add(resULT.duplicate());
							_numberOfUnusedOutputBytes += blockSizeCache + 2;

						}

						//set resultBuffer to position zero again
						resULT.rewind();

						// The new IV is one block of prefix ciphertext starting at byte 2, which
						// is bytes 2 to 17 for a 16-byte block. The cipher is re-initialized with
						// it, and the decrypting side derives the same IV.
						byte[] ivParam = new byte[_cipher.getBlockSize()];
						//get starting from position 2
						resULT.position(2);
						//copy to byte[] ivParm
						resULT.get(ivParam);
						AlgorithmParameters apr = CipherFactory.getInstance().generateIVAlgorithmParameters(_symCipherID, ivParam);
						_cipher.init(Cipher.ENCRYPT_MODE, _cipherKey, apr, OpenPGPSystemEnvironment.RNG);

					} else {
						// Without resync the prefix goes through update(), so the cipher stream
						// continues into the data. The output may be shorter than block size plus
						// 2 if the cipher holds bytes back.
						if ((sizeOfBlock = _cipher.update(randomPrefix, resULT)) > 0) {
							if (sizeOfBlock > 0) {
								resULT.limit(sizeOfBlock);
								_unusedOutput.add(resULT);
								_numberOfUnusedOutputBytes += sizeOfBlock;
							}
						}

					}
				}

				//decryption mode so we have to indicate that we need to possible confirm the pattern 
				else {
					// Decryption defers the prefix check to the next process() call, when input is
					// available.
					_confirmDecryption = true;
				}
			}
			result = allocate ? (_useDirect ? ByteBuffer.allocateDirect(numberOfOutputBytes) : ByteBuffer.allocate(numberOfOutputBytes)) : null;
			_numberOfAllocations++;
			return result;
		} catch (InvalidKeyException e) {
			throw new OpenPGPException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new OpenPGPException(e);
		} catch (ShortBufferException e) {
			throw new OpenPGPException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		} catch (NoSuchPaddingException e) {
			throw new OpenPGPException(e);
		} catch (InvalidParameterSpecException e) {
			throw new OpenPGPException(e);
		} catch (IllegalBlockSizeException e) {
			throw new OpenPGPException(e);
		} catch (BadPaddingException e) {
			throw new OpenPGPException(e);
		}

	}

	private boolean _confirmDecryption = false;

	/**
	 * This method will confirm whether we were both using the same key or not. Note that we will always need to consume
	 * numberOfBytesForConfirmation from the input byte buffer
	 * 
	 * @param sourceBuffer
	 * @param numberOfInputBytes
	 * @return number of bytes taken from the sourceBuffer
	 * @throws OpenPGPException
	 */
	private int confirmDecryption(java.nio.ByteBuffer sourceBuffer, int numberOfInputBytes) throws OpenPGPException {

		//should be true since we do confirmation for decryption only

		//set length to  blocksize+2
		int numberOfBytesForConfirmation = _cipher.getBlockSize() + 2;
		// The input must hold at least one block plus 2 bytes, which is 18 bytes for a 16-byte
		// block.
		assert numberOfInputBytes >= numberOfBytesForConfirmation : "Not enough bytes to confirm!"; //$NON-NLS-1$
		//we just assume that input buffer has at least numberOfBytesForConfirmation many bytes
		_randomPrefixValue = new byte[numberOfBytesForConfirmation];

		try {

			//with resync we decrypt blockSize+2 bytes separately, compare the repeated bytes and reinitialize the cipher

			if (_useResync == true) {
				// With resync exactly block size plus 2 bytes are taken from the source and
				// decrypted as a finished operation, separate from the data.
				byte[] tempSource = new byte[numberOfBytesForConfirmation];

				sourceBuffer.get(tempSource);
				// decrypt data
				_randomPrefixValue = _cipher.doFinal(tempSource);
				//if _randomPrefixValue is empty, return to main processing loop
				if (_randomPrefixValue.length > 0) {

					assert _randomPrefixValue.length == numberOfBytesForConfirmation : "doFinal did not return everything I needed!";

					//the last two bytes must repeat the two bytes before them
					if ((_randomPrefixValue[_randomPrefixValue.length - 4] != _randomPrefixValue[_randomPrefixValue.length - 2]) || (_randomPrefixValue[_randomPrefixValue.length - 3] != _randomPrefixValue[_randomPrefixValue.length - 1])) {
						// the keys do not match

						_confirmDecryption = true;
						// On a mismatch the flag stays true and pending output is discarded, so no
						// data decrypted with a wrong key is handed out.
						_unusedOutput.clear();
						_numberOfUnusedOutputBytes = 0;

						throw new OpenPGPException("Decrypting cannot continue!");
					}

					// This IV is taken from the ciphertext starting at byte 2, matching the IV
					// derived when encrypting.
					AlgorithmParameters apr = CipherFactory.getInstance().generateIVAlgorithmParameters(_symCipherID, ArrayHandling.subArray(tempSource, 2, tempSource.length - 2));
					//same for decryption

					_cipher.init(Cipher.DECRYPT_MODE, _cipherKey, apr, OpenPGPSystemEnvironment.RNG);
					// Only the prefix without its two repeated bytes is kept for
					// getRandomPrefixValue().
					_randomPrefixValue = ArrayHandling.subArray(_randomPrefixValue, 0, _randomPrefixValue.length - 2);
				}
				//return length of block plus two as we have consumed them, even though it was outside main input, thats where they came from so bubble them up
				return numberOfBytesForConfirmation;
			}
			// The flag is cleared before calling process(), otherwise process() would call back
			// into this method.
			_confirmDecryption = false;
			//without resync we do the processing (this calls _cipher.update) and then compare the repeated bytes
			List tempList = process(sourceBuffer, numberOfInputBytes, numberOfBytesForConfirmation);
			ByteBuffer randomPrefix = ByteBuffer.wrap(_randomPrefixValue = new byte[numberOfBytesForConfirmation]);

			//tempList contains one buffer only but we do it like that
			for (Iterator iter = tempList.iterator(); iter.hasNext();) {
				ByteBuffer element = (ByteBuffer) iter.next();
				// Pending buffers hold their data before the position. flip() makes that data
				// readable and also changes the element itself.
				randomPrefix.put(element.flip());
			}

			// Here the repetition is checked on the full block size plus 2 bytes, for example
			// bytes 14 and 15 against 16 and 17.
			if ((_randomPrefixValue[_randomPrefixValue.length - 4] != _randomPrefixValue[_randomPrefixValue.length - 2]) || (_randomPrefixValue[_randomPrefixValue.length - 3] != _randomPrefixValue[_randomPrefixValue.length - 1])) {
				// the keys do not match

				_confirmDecryption = true;
				_unusedOutput.clear();
				_numberOfUnusedOutputBytes = 0;

				throw new OpenPGPException("Decrypting cannot continue!");
			}

			return numberOfInputBytes;

		} catch (IllegalBlockSizeException e) {
			throw new OpenPGPException(e);
		} catch (BadPaddingException e) {
			throw new OpenPGPException(e);
		} catch (InvalidKeyException e) {
			throw new OpenPGPException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new OpenPGPException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		} catch (NoSuchPaddingException e) {
			throw new OpenPGPException(e);
		} catch (InvalidParameterSpecException e) {
			throw new OpenPGPException(e);
		}
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int, long)}
	 */
	public List<ByteBuffer> process(ByteBuffer aSource, int numberOfInputBytes, long numberOfOutputBytes) throws OpenPGPException {
		return process(aSource, numberOfInputBytes, numberOfOutputBytes, null, 0);
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int, long, List, int)}
	 */
	public List<ByteBuffer> process(ByteBuffer source, int numberOfInputBytes, long numberOfOutputBytes, List<BufferIdentityMapKey> buffer2mark, int markvalue) throws OpenPGPException {

		ArrayList<ByteBuffer> result = new ArrayList<ByteBuffer>();

		if (_confirmDecryption) {
			// Bytes used for confirmation are subtracted. Without resync this leaves 0.
			numberOfInputBytes -= confirmDecryption(source, numberOfInputBytes);
			//number of bytes still to process
			_confirmDecryption = false;
		}

		if (numberOfInputBytes != 0) {
			// The output size estimate decides the buffer. The first pooled buffer that is large
			// enough is removed from the pool and used.
			int numberOfTouchedBytesEstimate = _cipher.getOutputSize(numberOfInputBytes);
			ByteBuffer resultBuffer = null;

			//look for a suitable buffer in the pool
			for (Iterator iterator = _bufferPool.iterator(); iterator.hasNext();) {
				ByteBuffer current = (ByteBuffer) iterator.next();
				if (current.capacity() >= numberOfTouchedBytesEstimate) {
					iterator.remove();
					resultBuffer = current;
					break;
				}
			}

			//if there is no suitable buffer in the pool then allocate a new one
			if (resultBuffer == null) {
				resultBuffer = _useDirect ? ByteBuffer.allocateDirect(numberOfTouchedBytesEstimate) : ByteBuffer.allocate(numberOfTouchedBytesEstimate);
				_numberOfAllocations++;
			}

			//no cyphertext stealing => forward "update"-information to the result buffer. Advance the stealed number of bytes by the number of touched bytes.
			int originalLimit = source.limit();
			// The limit restricts update() to numberOfInputBytes, and the source position advances
			// past the bytes consumed.
			source.limit(source.position() + numberOfInputBytes);

			try {
				int resultBytes = 0;
				if ((resultBytes = _cipher.update(source, resultBuffer)) > 0) {
					_unusedOutput.add(resultBuffer);
					_numberOfUnusedOutputBytes += resultBytes;
				}
			} catch (ShortBufferException e) {
				throw new OpenPGPException(e);
			}
			source.limit(originalLimit);
		}

		// The pending byte counter drops by the amount retrieveBuffers() moves into the result.
		_numberOfUnusedOutputBytes -= ByteBufferHandling.retrieveBuffers(_unusedOutput, result, numberOfOutputBytes, buffer2mark, markvalue);
		return result;
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#process(java.nio.ByteBuffer, int)}
	 */
	public List<ByteBuffer> process(ByteBuffer source, int numberOfInputBytes) throws OpenPGPException {
		return process(source, numberOfInputBytes, -1);
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#endProcess(java.nio.ByteBuffer, int)} It should be assumed
	 * that the size of the output is "arbitrary", but suitable. No method must be implemented with a signature that anticipates
	 * the number of maximum number of bytes since this is heavily dependent on the implementation!
	 */
	public List<ByteBuffer> endProcess(ByteBuffer duplicate, int length) throws OpenPGPException {
		// The remaining input is processed first, then all pending output and the final cipher
		// block are appended in that order.
		List<ByteBuffer> result = process(duplicate, length, -1);
		result.addAll(endProcess());
		return result;
	}

	/**
	 * This methods returns whether the decryption still has to be confirmed.
	 * 
	 * @return
	 */
	public boolean getConfirmDecryption() {
		return _confirmDecryption;
	}

	/**
	 * This methods returns number of confirmation bytes.
	 * 
	 * @return
	 */
	public int getNumberOfConfirmationBytes() {
		// This is one cipher block plus the two repeated bytes, for example 18 for a 16-byte
		// block.
		return (_cipher.getBlockSize() + 2);
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#endProcess()}
	 */
	public List<ByteBuffer> endProcess() throws OpenPGPException {

		ArrayList<ByteBuffer> outputChunks = new ArrayList<ByteBuffer>();
		// Pending output comes first so the final block stays last in the output order.
		outputChunks.addAll(_unusedOutput);
		_unusedOutput.clear();
		_numberOfUnusedOutputBytes = 0;

		ByteBuffer finalChunk = null;

		try {
			// doFinal() also returns the cipher to its initialized state, so it can start a new
			// operation with the same key.
			finalChunk = ByteBuffer.wrap(_cipher.doFinal());
			if (finalChunk.hasRemaining()) {
				// The position is moved to the end so this chunk follows the same convention as
				// the pending chunks, whose data lies before the position.
				finalChunk.position(finalChunk.limit());
				// this is just to be sure, though it should always have remaining !!!
				outputChunks.add(finalChunk);
			}

			return outputChunks;
		} catch (Exception e) {
			throw new OpenPGPException(e);
		}

	}

	/**
	 * Returns the random-prefix value.
	 * 
	 * @return
	 */
	public byte[] getRandomPrefixValue() {
		return _randomPrefixValue;
	}

	/**
	 * Sets the symmetric session key and constructs and initializes the cipher according to the algorithm-ID and the mode.
	 * 
	 * @throws OpenPGPException
	 * @see com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#setSessionKey(com.ibm.vse.keyman.openpgp.SymmetricAlgorithmID,
	 *      javax.crypto.SecretKey)
	 */
	public void setSessionKey(SymmetricAlgorithmID ID, SecretKey key) throws OpenPGPException {
		_symCipherID = ID;
		_cipherKey = key;

		try {
			_cipherParameters = CipherFactory.getInstance().generateAlgorithmParameters(_symCipherID);
			_cipher = CipherFactory.getInstance().generateCipher(_symCipherID);
			// _mode must already be set, because it decides between encrypting and decrypting.
			_cipher.init((_mode == CipherFacilityMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), _cipherKey, _cipherParameters, OpenPGPSystemEnvironment.RNG);

		} catch (Exception e) {
			throw new OpenPGPException(e);
		}
	}

	/**
	 * Sets the asymmetric key and constructs and initializes the cipher according to the algorithm-ID and the mode.
	 * 
	 * @throws OpenPGPException
	 * @see com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#setKey(com.ibm.vse.keyman.openpgp.AsymmetricAlgorithmID,
	 *      java.security.Key)
	 */
	public void setKey(AsymmetricAlgorithmID ID, Key key) throws OpenPGPException {
		_cipherKey = key;
		_asymCipherID = ID;

		try {
			_cipher = CipherFactory.getInstance().generateCipher(_asymCipherID, key);
			_cipher.init((_mode == CipherFacilityMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), _cipherKey, OpenPGPSystemEnvironment.RNG);

		} catch (Exception e) {
			throw new OpenPGPException(e);
		}

	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#getUnusedOutput()}
	 */
	public List<ByteBuffer> getUnusedOutput() {
		return _unusedOutput;
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#getUnusedOutput(java.util.List, long, List, int)}
	 */
	public long getUnusedOutput(List<ByteBuffer> buffers, long amountOfData, List<BufferIdentityMapKey> buffer2mark, int markvalue) {

		// When no output is pending, 0 is returned without touching the counter.
		if ((_unusedOutput != null) && (_unusedOutput.size() != 0)) {
			long tmp = 0;

			tmp = ByteBufferHandling.retrieveBuffers(_unusedOutput, buffers, amountOfData, buffer2mark, markvalue);
			_numberOfUnusedOutputBytes -= tmp;
			return tmp;
		}
		//there is no unused output to retrieve
		return 0;
	}

	/**
	 * See {@link com.ibm.vse.keyman.openpgp.KeyBasedFacilityProcessor#getUnusedOutputNumber()}
	 */
	public long getUnusedOutputNumber() {
		return _numberOfUnusedOutputBytes;
	}

	/** cipher parameter instance */
	private AlgorithmParameters _cipherParameters;

	/** the cipher used for encryption or decryption */
	private Cipher _cipher;

	/** encryption or decryption mode */
	private CipherFacilityMode _mode;

	/** the key to be used */
	private java.security.Key _cipherKey;

	/** pool of buffers to be used for processing */
	private List<ByteBuffer> _bufferPool;

	/** asymmetric algorithm id with which we initialized */
	private AsymmetricAlgorithmID _asymCipherID;

	/** symmetric algorithm id with which we initialized */
	private SymmetricAlgorithmID _symCipherID;

}
