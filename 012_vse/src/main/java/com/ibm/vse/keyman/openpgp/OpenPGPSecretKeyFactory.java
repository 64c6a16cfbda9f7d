package com.ibm.vse.keyman.openpgp;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Factory for generating OpenPGP secret keys. It is a Singleton.</p>
 *
 */
public class OpenPGPSecretKeyFactory
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)47 1.3.2.1  src/com/ibm/encryptionfacility/openpgp/facility/cipher/OpenPGPSecretKeyFactory.java, OpenPGP, EFOpenPGP 8/4/06 16:47:51";
  /** Class name for debug logging */
  private final String CLASSNAME = getClass().getName();

  /** _singleton is the static instance of a OpenPGPSecretKeyFactory  */
  private final static OpenPGPSecretKeyFactory _singleton = new OpenPGPSecretKeyFactory();

  /**
   * Private constructor.
   */
  private OpenPGPSecretKeyFactory()
  {
    return;
  }

  /**
   * Returns the sole instance of the OpenPGPSecretKeyFactory.
   * 
   * @return
   *   The only instance of OpenPGPSecretKeyFactory to be used for generation of
   *   SecretKey.
   */
  public static OpenPGPSecretKeyFactory getInstance()
  {
    return _singleton;
  }

  /**
   * <p>Generates a random secret key for Cipher operations.</p>
   * 
   * @param symmetricAlgorithm
   *   Symmetric algorithm to generate a key for.
   * @return
   *   Secret Key for use with specified algorithm.
   */
  public SecretKey generateSecretKey(SymmetricAlgorithmID symmetricAlgorithm)
  {
    // Each call draws fresh random bytes from the algorithm's KeyGenerator; the caller supplies no
    // key material.
    return symmetricAlgorithm.getKeyGenerator().generateKey();
  }

  /**
   * <p>Converts a passphrase into a Secret Key for use with a symmetric algorithm.</p>
   * 
   * @param algorithm
   *   The Symmetric algorithm. Key is converted based on needs of this algorithm.
   * @param s2k
   *   The string-to-key specifier.
   * @param passphrase
   *   The passphrase to be converted.
   * @return
   *   The secret key for use with specified algorithm, generated from a passphrase.
   * @throws OpenPGPException
   *   If conversion throws an OpenPGPException.
   */
  public SecretKey generateSecretKey(SymmetricAlgorithmID algorithm,
                                     S2KSpecifier s2k, char[] passphrase) throws OpenPGPException
  {
    try 
    {
      // The string-to-key specifier stretches the passphrase to exactly the algorithm's key
      // length, so the key spec below receives a correctly sized array.
      return generateSecretKey(algorithm,
                               s2k.convertPassphraseToSymmetricKey(passphrase, algorithm.getKeyLength()));
    } 
    catch (OpenPGPException ope) 
    {
      throw new OpenPGPException(ope);
    }
  }

  /**
   * <p>Generates a secret key for a given symmetric algorithm.</p>
   *  
   * @param algorithm
   *   Symmetric algorithm to use.
   * @param keyMaterial
   *   Key material from which a key is generated.
   * @return
   *   Secret key for use with specified algorithm based on provided key material.
   * @throws OpenPGPException
   *  If error.
   */
  public SecretKey generateSecretKey(SymmetricAlgorithmID algorithm,
                                     byte[] keyMaterial) throws OpenPGPException
  {
    SecretKeyFactory skf = algorithm.getSecretKeyFactory();
    try 
    {
      if (skf != null) 
      {
        // Triple DES goes through DESedeKeySpec, which rejects fewer than 24 bytes with
        // InvalidKeyException. Every other algorithm uses SecretKeySpec under the generator alias,
        // which throws an unwrapped IllegalArgumentException for null or empty material.
        return skf.generateSecret((algorithm == SymmetricAlgorithmID.TRIPLE_DES) ? new DESedeKeySpec(keyMaterial)
                                                                              : new SecretKeySpec(keyMaterial,
                                                                                                  algorithm.getKeyGeneratorAlias()));
      }
      // When the algorithm has no SecretKeyFactory, the bytes are wrapped as they are, and no
      // provider checks their length.
      return new RAWSecretKey(keyMaterial, algorithm.getKeyGeneratorAlias());
    } 
    catch (InvalidKeyException ike) 
    {
      throw new OpenPGPException(ike);
    } 
    catch (InvalidKeySpecException ikse) 
    {
      throw new OpenPGPException(ikse);
    }
  }
}
