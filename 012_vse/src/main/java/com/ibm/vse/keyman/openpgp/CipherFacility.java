/*
 * Encrypts data written to it or decrypts data read from it by passing the bytes through a
 * KeyBasedFacilityProcessor and exchanging them with a wrapped Facility. In ENCRYPT mode the
 * object is write-only: write() feeds plaintext to the processor and hands each produced buffer to
 * the wrapped facility's consume(), and done() or close() finalizes the processor and consumes the
 * last output. In DECRYPT mode it is read-only: read() pulls ciphertext through the wrapped
 * facility's produce() into a transfer buffer, runs it through the processor and copies plaintext
 * into the caller's buffer. Between reads it keeps peeked bytes, unused processor output and
 * finalized leftovers, optionally holding back trailing bytes for _mdcBytes. Static
 * encrypt/decrypt methods handle whole byte arrays with a JCE Cipher, and a static pool of up to
 * BUFFER_POOL_MAX ByteBuffers is shared with every processor.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.Key;
import java.security.KeyPair;
import java.security.interfaces.RSAKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * This is the facility which encrypts/decrypts data using
 * the cipher algorithm specified.  It uses a delegate strategy
 * to provide the appropriate processing.
 */
public class CipherFacility extends IOFacility {

  /** CVS Name */
  public static final String  JAVA_SOURCE_ID = "@(#)74 1.38.3.8  src/com/ibm/encryptionfacility/openpgp/facility/cipher/CipherFacility.java, OpenPGP, EFOpenPGP 11/17/06 09:07:55";

  /** Class name */
  private static final String CLASSNAME      = "com.ibm.encryptionfacility.openpgp.facility.cipher.CipherFacility";

  /** The facility we're wrapping */
  private Facility            _facility;

  /** The optimal size of the buffer */
  private static final int    OPTIMAL_SIZE   = OpenPGPSystemEnvironment.getInstance().getSetting(OpenPGPSystemEnvironmentKey.OPTIMAL_CIPHER_BLOCK_SIZE, 0x10000);

  /** The mode we're in - encypt or decrypt */
  private CipherFacilityMode  _cipherMode;

  /**
   * Holds the cipher state for streaming use; built by one of the generate...Processor helpers,
   * started by each constructor with the optimal block size and restarted by reset().
   */
  private KeyBasedFacilityProcessor _facilityProcessor;
  
  /** Buffer used to pass data produced by the wrapped facility to the processor */
  private ByteBuffer _facilityProcesserTransferBuffer;
  
  /** Bytes which have been peeked */
//TODO - as peeked bytes may be returned from the read() method, rename this to read ahead...
  private ByteBuffer _peekedBytes = null;
  /**
   * Number of valid bytes at the front of _peekedBytes; peek() sets it from a read(),
   * usePeekedBytes() lowers it, and read() and addInput() hand these bytes out ahead of new
   * processor output.
   */
  private int _peekedDataAvailable = 0;
  
  /** Have we depleted the wrapped facility? */
  private boolean _facilityExhausted = false;
  
  /** Are we all done yet? */
  private boolean _finished = false;
  
  /** 
   * Bytes which have been peeked/read but couldn't be
   * consumed at the time due to count configuration
   * (i.e. not enough data given)
   */
  private ArrayList<ByteBuffer> _unusedFinalBytes = new ArrayList<ByteBuffer>();
  
  /**
   * Set to false when addInput() throws, so that the next pass of the read() loop resubmits the
   * rewound transfer buffer instead of pulling new bytes from the wrapped facility; set back to
   * true after a successful addInput().
   */
  private boolean _produce = true;
  /**
   * When true, the last _mdcBytes.capacity() bytes of decrypted output are held back from readers
   * and moved into _mdcBytes when getResults() finalizes the processor.
   */
  private boolean _mdcRequired = false;
  /**
   * Allocated with 22 bytes by setMdcRequired(true); after finalizing, its position sits after the
   * copied bytes, so a caller must flip it before reading.
   */
  private ByteBuffer _mdcBytes;
  
  /** The maximum number of byte buffers allowed to be in bytes pool */
  private static final int BUFFER_POOL_MAX = 10;
  
  /** Pool of reusable byte buffers */
  private static final List<ByteBuffer> BUFFER_POOL = new ArrayList<ByteBuffer>();
  
  /**
   * Passed to the processor and to ByteBufferHandling.retrieveBuffers together with the number of
   * free pool slots; updateBufferPool() empties it, clearing each buffer and adding it to
   * BUFFER_POOL while the pool has room.
   */
  private List<BufferIdentityMapKey> _poolCandidates = new ArrayList<BufferIdentityMapKey>();
  
  /**
   * High-water mark of BUFFER_POOL size, shared by all instances and raised only in
   * updateBufferPool().
   */
  private static int _maxBufferPoolEncountered = 0;
  /**
   * High-water mark of this instance's _poolCandidates size, raised before updateBufferPool()
   * drains the list.
   */
  private int _maxPoolCandidatesEncountered = 0;
  /**
   * High-water mark of ByteBufferHandling.SHARED_BUFFERS_MAP size, shared by all instances;
   * updated before copied buffers are removed from that map.
   */
  private static int _maxSharedBuffersEncountered = 0;
  private int _numberOfAllocations = 0;

  /**
   * Builds a streaming facility for an asymmetric cipher with an IV and an mdc flag. Every
   * constructor follows the same order: the superclass gets OPTIMAL_SIZE and a mode, the processor
   * is built, it takes over the wrapped facility's direct-buffer setting, and startProcess()
   * returns the transfer buffer that read() fills from the wrapped facility.
   */
  CipherFacility(Facility facility, AsymmetricAlgorithmID cipher,
      CipherFacilityMode mode, Key key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    // ENCRYPT maps to WRITE_ONLY; any other cipher mode maps to READ_ONLY, which read() and peek()
    // rely on.
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY, 
        false);
    _facility = facility;
    _cipherMode = mode;    
    
    _facilityProcessor = generateAlgorithmProcessor(mode, cipher, key, iv, mdc);
    // The assignment inside the call keeps this object's _useDirect and the processor's setting
    // equal to the wrapped facility's choice.
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());
    
    // The true argument marks the first start; reset() calls startProcess with false and keeps
    // using the buffer stored here.
    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);

  }

  /**
   * Rejects a cipher whose alias is null with an INVALID_CIPHER_NAME message before anything is
   * built; unlike the symmetric variants, this one always returns the CipherFacility itself.
   */
  public static IOFacility generateFacility(Facility facility, AsymmetricAlgorithmID cipher,
      CipherFacilityMode cipherMode, SecretKey key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }
    return new CipherFacility(facility, cipher, cipherMode, key, iv, mdc);
  }
  
  /**
   * Allocates _mdcBytes only once; turning the flag off later keeps the existing buffer and its
   * contents.
   */
  public void setMdcRequired (boolean isRequired ) {
    _mdcRequired = isRequired;
    if (isRequired && _mdcBytes == null) {
      _mdcBytes = ByteBuffer.allocate(22);
    }
  }
  
  /**
   * Returns the live buffer, not a copy; it is null until setMdcRequired(true) has been called.
   */
  public ByteBuffer getMdcBytes() {
    return _mdcBytes;
  }
  
  CipherFacility(Facility facility, SymmetricAlgorithmID cipher,
      CipherFacilityMode mode, SecretKey key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY,
        false);
    _facility = facility;
    _cipherMode = mode;    
    
    _facilityProcessor = generateAlgorithmProcessor(mode, cipher, key, iv, mdc);
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());

    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
  }

  /**
   * For any mode other than DECRYPT, the mere presence of the USE_ASYNC_CIPHER key in the
   * environment wraps the new facility in an AsynchronousFacility in ASYNC_CONSUME mode, so the
   * result can then not be cast back to CipherFacility.
   */
  public static IOFacility generateFacility(Facility facility, SymmetricAlgorithmID cipher,
      CipherFacilityMode cipherMode, SecretKey key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }

    CipherFacility theFacility = new CipherFacility(facility, cipher,
        cipherMode, key, iv, mdc);
    IOFacility retVal = theFacility;
    if (cipherMode != CipherFacilityMode.DECRYPT) {
      if (OpenPGPSystemEnvironment.getInstance().containsKey(
          OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {
        retVal = new AsynchronousFacility(theFacility,
            AsyncFacilityMode.ASYNC_CONSUME);
      }
    }
    return retVal;
  }

  /**
   * Same setup as the constructor above but without IV and mdc flag, using the four-argument
   * processor constructor.
   */
  CipherFacility(Facility facility, AsymmetricAlgorithmID cipher,
      CipherFacilityMode mode, Key key) throws OpenPGPException {
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY,
        false);
    _facility = facility;
    _cipherMode = mode;

    _facilityProcessor = generateAlgorithmProcessor(mode, cipher, key);
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());

    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
  }

  /**
   * Same alias check as the other factories; returns the facility unwrapped.
   */
  public static IOFacility generateFacility(Facility facility,
      AsymmetricAlgorithmID cipher, CipherFacilityMode cipherMode, Key key)
      throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }
    return new CipherFacility(facility, cipher, cipherMode, key);
  }

  /**
   * Symmetric counterpart of the previous constructor; the processor gets no IV and no mdc flag.
   */
  CipherFacility(Facility facility, SymmetricAlgorithmID cipher,
      CipherFacilityMode mode, SecretKey key) throws OpenPGPException {
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY,
        false);
    _facility = facility;
    _cipherMode = mode;

    _facilityProcessor = generateAlgorithmProcessor(mode, cipher, key);
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());

    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
  }

  /**
   * Same as the symmetric factory with IV and mdc, including the optional asynchronous wrapper for
   * non-DECRYPT modes.
   */
  public static IOFacility generateFacility(Facility facility,
      SymmetricAlgorithmID cipher, CipherFacilityMode cipherMode, SecretKey key)
      throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }

    CipherFacility theFacility = new CipherFacility(facility, cipher,
        cipherMode, key);
    IOFacility retVal = theFacility;
    if (cipherMode != CipherFacilityMode.DECRYPT) {
      if (OpenPGPSystemEnvironment.getInstance().containsKey(
          OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {
        retVal = new AsynchronousFacility(theFacility,
            AsyncFacilityMode.ASYNC_CONSUME);
      }
    }
    return retVal;
  }

  /**
   * Uses SimpleCipherFacilityProcessor instead of CipherFacilityProcessor, so
   * getRandomPrefixValue()'s cast targets a processor this constructor does not create.
   */
  CipherFacility(Facility facility, SymmetricAlgorithmID cipher,
      CipherFacilityMode mode, SecretKey key, byte[] iv)
      throws OpenPGPException {
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY,
        false);
    _facility = facility;
    _cipherMode = mode;


    _facilityProcessor = generateSimpleAlgorithmProcessor(mode, cipher, key, iv);
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());

    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
  }

  /**
   * Builds the simple-processor variant with the null-alias check and the same optional
   * asynchronous wrapper when not decrypting.
   */
  public static IOFacility generateFacility(Facility facility,
      SymmetricAlgorithmID cipher, CipherFacilityMode cipherMode,
      SecretKey key, byte[] iv) throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }

    CipherFacility theFacility = new CipherFacility(facility, cipher,
        cipherMode, key, iv);
    IOFacility retVal = theFacility;
    if (cipherMode != CipherFacilityMode.DECRYPT) {
      if (OpenPGPSystemEnvironment.getInstance().containsKey(
          OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {
        retVal = new AsynchronousFacility(theFacility,
            AsyncFacilityMode.ASYNC_CONSUME);
      }
    }
    return retVal;
  }

  /**
   * Asymmetric counterpart of the simple-processor constructor, taking a SecretKey and an IV.
   */
  CipherFacility(Facility facility, AsymmetricAlgorithmID cipher,
      CipherFacilityMode mode, SecretKey key, byte[] iv)
      throws OpenPGPException {
    super(OPTIMAL_SIZE,
        mode == CipherFacilityMode.ENCRYPT ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY,
        false);
    _facility = facility;
    _cipherMode = mode;


    _facilityProcessor = generateSimpleAlgorithmProcessor(mode, cipher, key, iv);
    _facilityProcessor.setUseDirect(_useDirect = _facility.getUseDirect());

    _facilityProcesserTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
  }

  /**
   * Unlike the other asymmetric factories, this one also applies the USE_ASYNC_CIPHER wrapper for
   * non-DECRYPT modes.
   */
  public static IOFacility generateFacility(Facility facility,
      AsymmetricAlgorithmID cipher, CipherFacilityMode cipherMode,
      SecretKey key, byte[] iv) throws OpenPGPException {
    if (cipher.getAlgortihmAlias() == null) {
      throw new OpenPGPException(MessageResources.getInstance()
          .getMessage(MessageResourceKey.INVALID_CIPHER_NAME, cipher));
    }

    CipherFacility theFacility = new CipherFacility(facility, cipher,
        cipherMode, key, iv);
    IOFacility retVal = theFacility;
    if (cipherMode != CipherFacilityMode.DECRYPT) {
      if (OpenPGPSystemEnvironment.getInstance().containsKey(
          OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {
        retVal = new AsynchronousFacility(theFacility,
            AsyncFacilityMode.ASYNC_CONSUME);
      }
    }
    return retVal;
  }

  /**
   * One-shot encryption of a list of chunks: the factory builds the Cipher from algorithm and key,
   * it is initialised with the shared RNG, and any exception comes back wrapped in
   * OpenPGPException.
   */
  public static byte[] encrypt(List<byte[]> data, AsymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher, key);
      c.init(Cipher.ENCRYPT_MODE, key, OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Single-array variant; process(byte[], Cipher) encrypts it with one doFinal call.
   */
  public static byte[] encrypt(byte[] data, AsymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher, key);
      c.init(Cipher.ENCRYPT_MODE, key, OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Symmetric ciphers get their AlgorithmParameters from the factory rather than from the key.
   */
  public static byte[] encrypt(List<byte[]> data, SymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.ENCRYPT_MODE, key, CipherFactory.getInstance()
          .generateAlgorithmParameters(cipher), OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  public static byte[] encrypt(byte[] data, SymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.ENCRYPT_MODE, key, CipherFactory.getInstance()
          .generateAlgorithmParameters(cipher), OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Encrypts with a caller-supplied IV, which must be exactly cipher.getBlockSize() bytes long.
   */
  public static byte[] encrypt(List<byte[]> data, SymmetricAlgorithmID cipher,
      Key key, byte[] iv) throws OpenPGPException {
    try {
      // The check sits inside the try, so its exception reaches the caller wrapped in a second
      // OpenPGPException.
      if (iv.length != cipher.getBlockSize()) {
        throw new OpenPGPException(MessageResources.getInstance().getMessage(
            MessageResourceKey.CIPHER_BAD_IV, Integer.valueOf(iv.length),
            cipher));
      }
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.ENCRYPT_MODE, key, CipherFactory.getInstance()
          .generateIVAlgorithmParameters(cipher, iv),
          OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Single-array form with the same IV length rule; its message is a literal string rather than a
   * message resource.
   */
  public static byte[] encrypt(byte[] data, SymmetricAlgorithmID cipher,
      Key key, byte[] iv) throws OpenPGPException {
    try {
      if (iv.length != cipher.getBlockSize()) {
        throw new OpenPGPException(
            "Invalid IV for cipher: " + cipher);
      }
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.ENCRYPT_MODE, key, CipherFactory.getInstance()
          .generateIVAlgorithmParameters(cipher, iv),
          OpenPGPSystemEnvironment.RNG);
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Decrypts chunks with the private key of the pair; for RSA the public modulus sets the expected
   * ciphertext length.
   */
  public static byte[] decrypt(List<byte[]> data, AsymmetricAlgorithmID cipher,
      KeyPair key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher,
          key.getPrivate());
      c.init(Cipher.DECRYPT_MODE, key.getPrivate(),
          OpenPGPSystemEnvironment.RNG);

      if (key.getPublic() instanceof RSAKey) {
        // Worked example: a 2048-bit modulus gives keySize 256, so chunks totalling 255 bytes get
        // a single zero byte placed in front before decryption.
        int keySize = MPI.convertValueToBytes(((RSAKey) key.getPublic())
            .getModulus()).length; // == bitlength converted to bytes

        int dataLength = 0;
        for (byte[] buf : data) {
          dataLength += buf.length;
        }
        if (dataLength < keySize) { // we have a leading 0
          // A new list is built so that the caller's list is never changed by the inserted padding
          // chunk.
          List<byte[]> tmp = new ArrayList<byte[]>(data.size() + 1);
          tmp.addAll(data);
          tmp.add(0, new byte[Math.max(0, keySize - dataLength)]);
          data = tmp;
        }
      }

      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Symmetric decryption with factory-made parameters; no RNG is passed, unlike encryption.
   */
  public static byte[] decrypt(List<byte[]> data, SymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.DECRYPT_MODE, key, CipherFactory.getInstance()
          .generateAlgorithmParameters(cipher));
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Single-array form of the symmetric decryption above.
   */
  public static byte[] decrypt(byte[] data, SymmetricAlgorithmID cipher,
      Key key) throws OpenPGPException {
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.DECRYPT_MODE, key, CipherFactory.getInstance()
          .generateAlgorithmParameters(cipher));

      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  public static byte[] decrypt(List<byte[]> data, SymmetricAlgorithmID cipher,
      Key key, byte[] iv) throws OpenPGPException {
    // The IV length is checked before the try, so this exception reaches the caller unwrapped.
    if (iv.length != cipher.getBlockSize()) {
      throw new OpenPGPException(
          "Invalid IV for cipher: " + cipher);
    }
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.DECRYPT_MODE, key, CipherFactory.getInstance()
          .generateIVAlgorithmParameters(cipher, iv));
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Single-array form; IV length is checked before any Cipher is built.
   */
  public static byte[] decrypt(byte[] data, SymmetricAlgorithmID cipher,
      Key key, byte[] iv) throws OpenPGPException {
    if (iv.length != cipher.getBlockSize()) {
      throw new OpenPGPException(
          "Invalid IV for cipher: " + cipher);
    }
    try {
      Cipher c = CipherFactory.getInstance().generateCipher(cipher);
      c.init(Cipher.DECRYPT_MODE, key, CipherFactory.getInstance()
          .generateIVAlgorithmParameters(cipher, iv));
      return process(data, c);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Concatenates the output of update() for each chunk in order, then appends doFinal(); an empty
   * list yields only the doFinal() output.
   */
  private static byte[] process(List<byte[]> data, Cipher c)
      throws OpenPGPException {
    try {
      byte[] retVal = new byte[0];
      for (byte[] chunk : data) {
        retVal = ArrayHandling.concat(retVal, c.update(chunk));
      }
      retVal = ArrayHandling.concat(retVal, c.doFinal());
      return retVal;
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * One doFinal() call processes the whole array and finishes the cipher.
   */
  private static byte[] process(byte[] data, Cipher c) throws OpenPGPException {
    try {
      return c.doFinal(data);
    } catch (Exception e) {
      throw new OpenPGPException(e);
    }
  }

  /**
   * Moves the last _mdcBytes.capacity() bytes of the output buffers into _mdcBytes. The buffers
   * are in fill state (position marks the end of data), so each is read through a flipped
   * duplicate, walking from the last buffer backwards. When isDestructive is true, a fully used
   * buffer is removed from the list and a partly used one has its position pulled back so the
   * taken bytes drop off its end. Example with capacity 22: the last buffer holds 10 bytes and is
   * removed, the previous holds 30, gives its final 12 and keeps its first 18.
   */
  private void setMdcBytes(List<ByteBuffer> bytes, boolean isDestructive) {
    assert _mdcRequired: " Should not call this!";
    
    //first, collect the last bytes of the list (removing them when destructive)
    final ArrayList<ByteBuffer> mdcCandidates = new ArrayList<ByteBuffer>();
    int foundBytes = 0;
    final int leadingSize = _mdcBytes.capacity();
    for (ListIterator<ByteBuffer> li = bytes.listIterator(bytes.size()); li.hasPrevious() && foundBytes < leadingSize;) {
      final ByteBuffer buf = li.previous();
      // Reading a flipped duplicate leaves the original buffer's position and limit untouched
      // unless the destructive branch sets them.
      final ByteBuffer copy = buf.duplicate().flip();
      final int available = copy.remaining();
      final int numberToExtract = Math.min(available, (leadingSize - foundBytes));
      // Skips to the tail of this buffer so only its last numberToExtract bytes are copied.
      copy.position(copy.limit() - numberToExtract);
      if(isDestructive){
        if(numberToExtract == available){
          //all the data for that buffer removed
          li.remove();
        } else {
          // Shortens the original buffer to the bytes that stay with the normal output.
          buf.position(copy.position());
        }
      }
      foundBytes += numberToExtract;
      // Inserting at index 0 keeps the candidates in output order although the list is walked
      // backwards.
      mdcCandidates.add(0, copy);
      
    }
    assert foundBytes == leadingSize: "why are we here and we don't have enough bytes?";
    
    // With all bytes found, _mdcBytes is refilled from its start, leaving its position at
    // capacity.
    if(foundBytes >= leadingSize){
      //simplest case - that array already contains it
      _mdcBytes.clear();
      for(ByteBuffer bb: mdcCandidates){
        _mdcBytes.put(bb);
      }
    } else {
      // Fewer bytes than capacity are appended after the bytes _mdcBytes already holds.
      if(foundBytes <= _mdcBytes.remaining()){
        //cannot flip because there could be previous, unextracted bytes there
        for(ByteBuffer bb: mdcCandidates){
          _mdcBytes.put(bb);
        }
      } else {
        // With too little room, compact() shifts the held bytes left by foundBytes so the new ones
        // land at the end.
        _mdcBytes.position(foundBytes);
        _mdcBytes.compact();
        for(ByteBuffer bb: mdcCandidates){
          _mdcBytes.put(bb);
        }
      }
    }
    
    
  }
  /**
   * Feeds input to the processor and returns the produced buffers in fill state, or null when
   * nothing was processed and no peeked bytes exist. A count of -1, as write() passes, lifts the
   * limit; otherwise the processor may produce only what the peeked bytes cannot cover. Example:
   * count 100 with 2 peeked bytes allows 98; count 100 with 100 peeked allows 0. When consume is
   * true, each result is flipped and given to the wrapped facility.
   */
  private List<ByteBuffer> addInput(ByteBuffer input, int length, long count,
      boolean consume) throws OpenPGPException {
    List<ByteBuffer> results = null;

    if (length > 0) {
      int maxNumberOfBytesToProcess = 0;
      ///first process what is in the input buffer into the cipher
      if (count == -1) {
        maxNumberOfBytesToProcess = -1; // no limit
      } else if (_peekedDataAvailable >= count) {
        maxNumberOfBytesToProcess = 0;
      } else {
        maxNumberOfBytesToProcess = (int) count - _peekedDataAvailable;
        
      }
      // The last argument is the number of free BUFFER_POOL slots at this moment.
      results = _facilityProcessor.process(input, length,
          maxNumberOfBytesToProcess, _poolCandidates, BUFFER_POOL_MAX - BUFFER_POOL.size());
    }

    //now handle any peeked bytes, if any.
    if (_mode == IOFacilityMode.READ_ONLY && _peekedDataAvailable > 0) {
      // Peeked bytes are already decrypted, so they go in front of the new output, capped at
      // count.
      results = usePeekedBytes(results, (int) Math.min(_peekedDataAvailable, count));

      assert (results != null) : "There were peeked bytes, yet usePeekedBytes returned null!"; // we have to get some results, whether buffers have left or not
    }

    if (consume && results != null) { //then consume what we got as we can't give it back
      for (ByteBuffer bb : results) {
        bb.flip();
        _facility.consume(bb);
      }
    }

    return results;
  }

  /**
   * Finalizes the processor and returns its last buffers, with the MDC tail cut off first, then
   * any remaining peeked bytes placed in front. Setting _finished makes done() a no-op afterwards
   * and lets read() and peek() return -1 once all leftovers are drained.
   */
  private List<ByteBuffer> getResults(boolean consume)
      throws OpenPGPException {
    List<ByteBuffer> retVal = _facilityProcessor.endProcess();

    if (_mdcRequired) {
      // Runs on the processor's final output before peeked bytes are added, so only processor
      // output is taken for _mdcBytes.
      setMdcBytes(retVal, true);
    }
    if (_mode == IOFacilityMode.READ_ONLY && _peekedDataAvailable > 0) {
      retVal = usePeekedBytes(retVal, _peekedDataAvailable);
      assert (retVal != null) : "There were peeked bytes, yet usePeekedBytes returned null!"; // we have to get some results, whether buffers have left or not
      assert (_peekedDataAvailable == 0) : "Should have used all the peeked data!";
    }

    if (consume && retVal != null) {
      for (ByteBuffer bb : retVal) {
        bb.flip();
        _facility.consume(bb);
      }
    }
    _finished = true;

    return retVal;
  }

  /**
   * Finalizes only once; the final output is consumed by the wrapped facility only in ENCRYPT
   * mode.
   */
  @Override
  public void done() throws OpenPGPException {
    if (!_finished) {
      getResults((_cipherMode == CipherFacilityMode.ENCRYPT));
    }
  }

  /**
   * Also the size of each new _peekedBytes buffer, so peek() can never hold more than two bytes.
   */
  @Override
  public int getMaxSimulationSize() {
    return 2; // the cipher will buffer data - use a small quick size
  }

  /**
   * Closing only finalizes this cipher; the wrapped facility is not closed here.
   */
  @Override
  public void close() throws OpenPGPException {
    done();
  }

  /**
   * Flushes the wrapped facility if it is an IO facility.
   * Processing of this cipher is not finalized here.
   */
  @Override
  public void flush() throws IOException, OpenPGPException {
    assert (_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
    assert (_cipherMode == CipherFacilityMode.ENCRYPT) : "Attempting to flush when in decrypt only mode!";
    if (_facility instanceof IOFacility) {
      ((IOFacility)_facility).flush();
    }
    //we don't finish until done() is called. 
  }
  
  /**
   * Gets the wrapped facility
   * @return the wrapped facility
   */
  public Facility getFacility() {
    return _facility;
  }

  /**
   * Restarts the processor without replacing the transfer buffer, clears progress, peeked and
   * leftover state, and resets the wrapped facility; _mdcRequired and _mdcBytes keep their values.
   */
  @Override
  public void reset() throws OpenPGPException {
    _facilityProcessor.startProcess(_optimalBlockSize, false);
    _facilityProcesserTransferBuffer.clear();
    _finished = false;
    _facilityExhausted = false;
    _facilityBytesRead = 0;
    if (_peekedBytes != null) {
      _peekedBytes.clear();
    }
    _peekedDataAvailable = 0;
    _facility.reset();
    _unusedFinalBytes.clear();
  }

  /**
   * Each processor factory passes the shared BUFFER_POOL, so all instances draw from and return to
   * one pool.
   */
  private static KeyBasedFacilityProcessor generateAlgorithmProcessor(
      CipherFacilityMode mode, SymmetricAlgorithmID cipher, SecretKey key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    return new CipherFacilityProcessor(mode, cipher, key, iv, mdc, BUFFER_POOL);
  }
  
  /**
   * Asymmetric counterpart of the factory above, with the same IV, mdc flag and pool.
   */
  private static KeyBasedFacilityProcessor generateAlgorithmProcessor(
      CipherFacilityMode gemode, AsymmetricAlgorithmID cipher, Key key, byte[] iv, boolean mdc)
      throws OpenPGPException {
    return new CipherFacilityProcessor(gemode, cipher, key, iv , mdc, BUFFER_POOL);
  }

  /**
   * Processor without IV or mdc flag for a symmetric cipher.
   */
  private static KeyBasedFacilityProcessor generateAlgorithmProcessor(
      CipherFacilityMode mode, SymmetricAlgorithmID cipher, SecretKey key)
      throws OpenPGPException {
    return new CipherFacilityProcessor(mode, cipher, key, BUFFER_POOL);
  }

  /**
   * Processor without IV or mdc flag for an asymmetric cipher.
   */
  private static KeyBasedFacilityProcessor generateAlgorithmProcessor(
      CipherFacilityMode mode, AsymmetricAlgorithmID cipher, Key key)
      throws OpenPGPException {
    return new CipherFacilityProcessor(mode, cipher, key, BUFFER_POOL);
  }
  
  /**
   * Builds the simple processor used by the constructors that take an IV but no mdc flag.
   */
  private static KeyBasedFacilityProcessor generateSimpleAlgorithmProcessor(
      CipherFacilityMode mode, SymmetricAlgorithmID cipher, SecretKey key,
      byte[] iv) throws OpenPGPException {
    return new SimpleCipherFacilityProcessor(mode, cipher, key, iv, BUFFER_POOL);
  }


  /**
   * Asymmetric counterpart of the simple-processor factory.
   */
  private static KeyBasedFacilityProcessor generateSimpleAlgorithmProcessor(
      CipherFacilityMode mode, AsymmetricAlgorithmID cipher, Key key, byte[] iv)
      throws OpenPGPException {
    return new SimpleCipherFacilityProcessor(mode, cipher, key, iv, BUFFER_POOL);
  }

  public CipherFacilityMode getCipherMode() {
    return _cipherMode;
  }

  /**
   * Switching to the current mode does nothing; any other change resets all progress first, then
   * moves both the cipher mode and the IO mode.
   */
  public void setMode(CipherFacilityMode aMode)
      throws OpenPGPException {
    if (aMode == _cipherMode) {
      return;
    }
    reset();
    
    this._cipherMode = aMode;
    _mode = (_cipherMode == CipherFacilityMode.ENCRYPT) ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY;
  }
  
  /**
   * Places up to bytesWanted peeked bytes at the front of existingList, creating a list when it is
   * null, and returns buffers in fill state. When all peeked bytes are wanted, the _peekedBytes
   * buffer itself is handed over and a fresh one is allocated, since the caller now owns the old
   * one. Otherwise the bytes are copied out: with 2 peeked and 1 wanted, a 1-byte buffer is
   * returned and the second byte is compacted to the front, leaving _peekedDataAvailable at 1.
   */
  private List<ByteBuffer> usePeekedBytes (List<ByteBuffer> existingList, int bytesWanted){
    List<ByteBuffer> results = existingList;
    
    if(_peekedDataAvailable > 0){
      if(results == null){
        results = new ArrayList<ByteBuffer>(1);
      } 
      if (bytesWanted == _peekedDataAvailable) {
        results.add(0, _peekedBytes);
        _peekedBytes = ByteBuffer.allocate(this.getMaxSimulationSize());
        _peekedDataAvailable = 0;

      } else {
        _peekedBytes.flip();
        final int numberOfPeekedBytes = Math.min(bytesWanted, _peekedDataAvailable);
        final ByteBuffer output = ByteBuffer.allocate(numberOfPeekedBytes);
        ByteBufferHandling.bulkCopy(_peekedBytes, output, numberOfPeekedBytes);
        results.add(0, output );
        _peekedDataAvailable -= numberOfPeekedBytes;
        if(_peekedDataAvailable == 0){
          _peekedBytes.clear();
        } else {
          _peekedBytes.compact();
        }
      }
    }
    return results;
  }

  /**
   * Returns bytes without removing them from the stream, at most getMaxSimulationSize() per call,
   * or -1 at the end. Bytes already peeked are served in place; otherwise read() fetches up to two
   * bytes into a new buffer that becomes _peekedBytes. Example: with 1 byte peeked, peek(2) makes
   * read() copy that byte plus one new byte, so _peekedDataAvailable becomes 2.
   */
  @Override
  public int peek(byte[] target, int offset, int count) throws OpenPGPException,
      IOException {
    assert count <= getMaxSimulationSize(): "Attempting to simulate more than possible!";
    int retVal = 0;
    if (_finished && _unusedFinalBytes.size() == 0 && _peekedDataAvailable == 0) {
      retVal = -1;
    } else if (count == 0) { //asked to take nothing
      retVal = 0;
    } else if (count <= _peekedDataAvailable) {
      // Reads from the start and then restores the position to the data end, so the peeked buffer
      // stays in fill state.
      _peekedBytes.rewind();
      _peekedBytes.get(target, offset, count);
      _peekedBytes.position(_peekedDataAvailable);
      retVal = count;
    } else if (_finished) { //we have buffers only and wanted more than a peek would allow - so return buffers

      int totalBytesGrabbed = 0;
      ArrayList<ByteBuffer> bytesToPeek = new ArrayList<ByteBuffer>();
      // Copies whatever buffers ByteBufferHandling.viewBuffers selects for up to count bytes;
      // retVal stays 0 if it selects none.
      if (ByteBufferHandling.viewBuffers(_unusedFinalBytes, bytesToPeek, count) > 0) {
        for (final ByteBuffer toCopy : bytesToPeek) {
          toCopy.flip();
          final int available = toCopy.remaining();
          toCopy.get(target, offset + totalBytesGrabbed, available);
          totalBytesGrabbed += available;
        }
        retVal = totalBytesGrabbed;
      }
    } else {
      final ByteBuffer bytesTaken = ByteBuffer.allocate(this.getMaxSimulationSize());

      _peekedDataAvailable = read(bytesTaken, bytesTaken.remaining());
      // Peeking at the end marks the facility finished and keeps no peeked bytes.
      if (_peekedDataAvailable == -1) {
        _finished = true;
        _peekedDataAvailable = 0;
        retVal = -1;
      } else {
        // The duplicate keeps the fill-state position, which usePeekedBytes() relies on, while the
        // original is flipped to copy into target.
        _peekedBytes = bytesTaken.duplicate();
        bytesTaken.flip();
        final int bytesWanted = Math.min(count, _peekedDataAvailable);
        bytesTaken.get(target, offset, bytesWanted);
        retVal = bytesWanted;
      }
    }
    return retVal;
  }

  /**
   * Copies already-decrypted data into output before anything new is processed: peeked bytes
   * first, then output the processor produced but has not handed out. Each processor buffer copied
   * is removed from SHARED_BUFFERS_MAP by identity, and updateBufferPool() then recycles candidate
   * buffers.
   */
  private int fillOutputFromUnusedData(ByteBuffer output, int bytesWanted) {
    int retVal = 0;

    //first handle data which has already been output by this.addInput or read(), but has not been consumed.

    //first see if we have any peeked bytes.
    if (_peekedDataAvailable > 0) {
      final List<ByteBuffer> resultBuf = usePeekedBytes(null, Math.min(_peekedDataAvailable, bytesWanted
          - retVal));
      for (ByteBuffer bb : resultBuf) {
        bb.flip();
        final int numberOfBytesCopied = bb.remaining();
        ByteBufferHandling.bulkCopy(bb, output, numberOfBytesCopied);
        retVal += numberOfBytesCopied;
      }
    }

    //then continue with unused bytes output by block consumers
    final long numUnused = _facilityProcessor.getUnusedOutputNumber();
    if (numUnused != 0) { //have some unused bytes
      long numberToGrab;
      //If we were told/are an MDC_REQUIRED cipher facility, then a certain number of bytes
      // will not be removed until we have finished processing (e.g. calling done()
      // and all the bytes are in _mdcBytes).  Thus, we are only allowed to copy
      // any leading bytes beyond that number.
      if (_mdcRequired) {
        final int mdcCapacity = _mdcBytes.capacity();
        numberToGrab = Math.min(bytesWanted - retVal, numUnused);
        // Keeps the MDC tail in the processor. Example with capacity 22: 30 unused bytes allow at
        // most 8 to be taken, while 20 unused bytes allow none.
        if (numberToGrab > numUnused - mdcCapacity) { //cannot grab any more bytes than we have left
          if ((numUnused - mdcCapacity) > 0) {
            numberToGrab = (numUnused - mdcCapacity);
          } else {
            numberToGrab = 0; //hold this data back as we will have to grab bytes from ByteBuffers until we are done!
          }
        }
      } else {
        numberToGrab = Math.min(bytesWanted - retVal, numUnused);
      }
      if (numberToGrab != 0) {
        final List<ByteBuffer> unusedData = new ArrayList<ByteBuffer>();
        _facilityProcessor.getUnusedOutput(unusedData, numberToGrab, _poolCandidates, 
            BUFFER_POOL_MAX - BUFFER_POOL.size());
        
        int numberOfBytesCopied;
        
        int maxSharedBuffers = 0;
        if ((maxSharedBuffers = ByteBufferHandling.SHARED_BUFFERS_MAP.size()) > _maxSharedBuffersEncountered) {
          _maxSharedBuffersEncountered = maxSharedBuffers;
        }
        
        BufferIdentityMapKey key = new BufferIdentityMapKey();
        for (final ByteBuffer bb : unusedData) {
          bb.flip();
          numberOfBytesCopied = bb.remaining();
          ByteBufferHandling.bulkCopy(bb, output, numberOfBytesCopied);
          retVal += numberOfBytesCopied;
          
          key.setBuffer(bb);
          // The key is reused for each buffer; only the buffer it points to changes.
          ByteBufferHandling.SHARED_BUFFERS_MAP.remove(key);
        }
        updateBufferPool();
      }
    }


    return retVal;
  }

  /**
   * Fills output with up to count decrypted bytes and returns how many were copied, or -1 at the
   * end. Leftover data is used first, then ciphertext is pulled from the wrapped facility until
   * count is reached or it is exhausted. Once exhausted, the processor is finalized and the final
   * buffers are kept in _unusedFinalBytes for later calls. A count of 0 returns 0 unless the
   * stream has already ended.
   */
  @Override
  public int read(ByteBuffer output, int count) throws OpenPGPException {
    assert (_mode == IOFacilityMode.READ_ONLY) : "Attempting to read when in write only mode!";
    assert (_cipherMode == CipherFacilityMode.DECRYPT) : "Attempting to read when in encrypt mode!";
    int retVal = 0;
    if (_finished && _unusedFinalBytes.size() == 0 && _peekedDataAvailable == 0) {
      retVal = -1;
    } else {
      // first fill the output buffer from unusued/peeked data
      retVal += fillOutputFromUnusedData(output, count);

      List<ByteBuffer> dataProduced = null;
      if (!_finished) { // if we haven't written totally to the consumer, then read from the facility produce method
        int numberRead;
        int numberOfByteLeft;

        while (retVal < count && !_facilityExhausted && !_finished) {
          // After flip() the buffer is in read state; it is cleared only once fully consumed, and
          // never while resubmitting after a failure.
          if (_produce && !_facilityProcesserTransferBuffer.hasRemaining()) {
            _facilityProcesserTransferBuffer.clear(); //only want to clear when not reproducing as flip()
            //is only called when produce returns something
          }
          numberOfByteLeft = (_produce) ? 0 : _facilityProcesserTransferBuffer.remaining();

          //try to remove data from the facility passed to us to fill the target        
          if (_produce) {
            // The free space in the transfer buffer sets how many bytes produce() may deliver.
            numberOfByteLeft = _facilityProcesserTransferBuffer.remaining();
            numberRead = (!_facilityExhausted) ? _facility.produce(
                  _facilityProcesserTransferBuffer, numberOfByteLeft) : -1;
            // With the source exhausted, a length of 0 makes addInput() skip the processor but
            // still hand out peeked bytes.
            if (numberRead == -1) { // depleted
              numberOfByteLeft = 0;
              _facilityExhausted = true;
            } else {
              numberOfByteLeft = numberRead;
              // Flipping puts the newly produced bytes in read state for the processor.
              _facilityProcesserTransferBuffer.flip();
              _facilityBytesRead += numberRead;
              numberRead = 0;
            }
          }

          //add to the data back into the encryptor for processing at this time
          //will need to be reprocessed next time if not processed this time
          try {
            //now, see if it produced anything for us                
            if(_mdcRequired) {
              // With MDC required, count 0 gives the processor a limit of 0, and output is taken
              // only through fillOutputFromUnusedData(), which holds back the MDC tail.
              dataProduced = addInput(_facilityProcesserTransferBuffer, numberOfByteLeft, 0, false);
              _produce = true;
              if (numberOfByteLeft > 0) {
                _facilityProcesserTransferBuffer.clear(); // clear after being flipped (empty we hope)
              }
              retVal +=  fillOutputFromUnusedData(output, count - retVal);
              dataProduced = null;
            }else{
              // Without MDC, the processor may produce only what output still lacks.
              dataProduced = addInput(_facilityProcesserTransferBuffer, numberOfByteLeft, count - retVal,
                      false);
              _produce = true;
              if (numberOfByteLeft > 0) {
                _facilityProcesserTransferBuffer.clear(); // clear after being flipped (empty we hope)
              }
            }
          } catch (OpenPGPException oex) {
            // Rewinding back to the start of the produced data, together with _produce false,
            // makes the next call retry the same ciphertext.
            _produce = false;
            _facilityProcesserTransferBuffer.rewind();
            throw oex; //rethrow!
          }

          if (dataProduced != null) {
            int numberOfBytesCopied;
            BufferIdentityMapKey key = new BufferIdentityMapKey();
            for (final ByteBuffer bb : dataProduced) {
              bb.flip();
              numberOfBytesCopied = bb.remaining();
              ByteBufferHandling.bulkCopy(bb, output, numberOfBytesCopied);
              key.setBuffer(bb);
              ByteBufferHandling.SHARED_BUFFERS_MAP.remove(key);
              retVal += numberOfBytesCopied;
            }
          }
        }
      }

      // After the loop, a short result always means the source is exhausted or processing
      // finished, so the last data is drained here.
      if (retVal < count && (_finished || _facilityExhausted)) {
        //output them all if we can't take more

        if (!_finished) { //then we are all done with the facility and need to finalize the results
          // Final output is kept rather than consumed, as reading callers collect it over later
          // calls.
          _unusedFinalBytes.addAll(getResults(false)); //don't consume, so mark to retrieve
          assert (_finished) : "Should be finished now!";

        }
        int numberOfBytesCopied;

        // first use peeked data. No need to use the pool as we already have copied this data.
        if (_peekedDataAvailable > 0) {
          // Peeked bytes come before final buffers to keep stream order.
          final List<ByteBuffer> resultBuf = usePeekedBytes(null, Math.min(_peekedDataAvailable, count
              - retVal));
          for (final ByteBuffer bb : resultBuf) {
            bb.flip();
            numberOfBytesCopied = bb.remaining();
            ByteBufferHandling.bulkCopy(bb, output, numberOfBytesCopied);
            retVal += numberOfBytesCopied;
          }
        }

        //then use anything available on the final bytes list
        final int numberLeft = count - retVal;
        if (numberLeft > 0) {
          BufferIdentityMapKey key = new BufferIdentityMapKey();

          final List<ByteBuffer> curUnused = new ArrayList<ByteBuffer>();
          // ByteBufferHandling.retrieveBuffers selects buffers for up to numberLeft bytes, with
          // the current free pool slots passed as its limit.
          if (ByteBufferHandling.retrieveBuffers(_unusedFinalBytes, curUnused,
              numberLeft, _poolCandidates, BUFFER_POOL_MAX - BUFFER_POOL.size()) > 0) {
            for (final ByteBuffer bb : curUnused) {
              
              bb.flip();

              numberOfBytesCopied = bb.remaining();
              ByteBufferHandling.bulkCopy(bb, output, numberOfBytesCopied);
              retVal += numberOfBytesCopied;
              
              key.setBuffer(bb);
              ByteBufferHandling.SHARED_BUFFERS_MAP.remove(key);
            }
          }
        }
        
        
        updateBufferPool();
        // Nothing left at the end of the stream is reported as -1, not 0.
        if (retVal == 0) {
          retVal = -1;
        }
      }
    }
    return retVal;
  }
  
  /**
   * Moves every pool candidate out of _poolCandidates and adds each, cleared, to BUFFER_POOL until
   * BUFFER_POOL_MAX is reached; candidates beyond that are dropped. The high-water marks are
   * updated along the way.
   */
  private void updateBufferPool() {
    int maxSharedBuffers = 0;
    if ((maxSharedBuffers = ByteBufferHandling.SHARED_BUFFERS_MAP.size()) > _maxSharedBuffersEncountered) {
      _maxSharedBuffersEncountered = maxSharedBuffers;
    }
    
    if (_poolCandidates.size() > _maxPoolCandidatesEncountered) {
      _maxPoolCandidatesEncountered = _poolCandidates.size();
    }
    for (Iterator<BufferIdentityMapKey> i = _poolCandidates.iterator(); i.hasNext();) {
      BufferIdentityMapKey candidate = i.next();
      i.remove();
      ByteBuffer bb = (ByteBuffer) candidate.getBuffer();
      
      if (BUFFER_POOL.size() < BUFFER_POOL_MAX) {
        BUFFER_POOL.add(bb.clear());
      }
    }
    if (BUFFER_POOL.size() > _maxBufferPoolEncountered) {
      _maxBufferPoolEncountered = BUFFER_POOL.size();
    }    
  }

  /**
   * Encrypts without a size limit and passes every produced buffer straight to the wrapped
   * facility; output the cipher buffers internally stays there until done().
   */
  @Override
  public void write(ByteBuffer input, int dataSize) throws OpenPGPException {
    assert (_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
    assert (_cipherMode == CipherFacilityMode.ENCRYPT) : "Attempting to write when in decrypt only mode!";
    addInput(input, dataSize, -1, true);
    // Returns buffers the processor marked reusable to the shared pool after each write.
    updateBufferPool();
  }
  
  /**
   * Casts the processor to CipherFacilityProcessor, which the constructors taking no IV, or an IV
   * with an mdc flag, create.
   */
  public byte[] getRandomPrefixValue() {
    return ((CipherFacilityProcessor) _facilityProcessor).getRandomPrefixValue();
  }
  
  /**
   * Delegates to the processor, changing the cipher and key it uses for this facility.
   */
  public void setSessionKey(SymmetricAlgorithmID cipher, SecretKey key)
      throws OpenPGPException {
    this._facilityProcessor.setSessionKey(cipher, key);
  }

  /**
   * Delegates the asymmetric cipher and key to the processor.
   */
  public void setKey(AsymmetricAlgorithmID cipher, Key key)
      throws OpenPGPException {
    this._facilityProcessor.setKey(cipher, key);

  }
}
