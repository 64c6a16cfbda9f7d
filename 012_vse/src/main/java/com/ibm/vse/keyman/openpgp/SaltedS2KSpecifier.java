package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

/**
 * Salt value prepended (8 bytes) to the passphrase in a SKESK packet to give
 * some of the pseudo-randomness of the salted value access to passphrase-based
 * access.
 */
public class SaltedS2KSpecifier extends S2KSpecifier {
   public static final String JAVA_SOURCE_ID =
      "@(#)67 1.8.1.2  src/com/ibm/encryptionfacility/openpgp/data/s2k/SaltedS2KSpecifier.java, OpenPGP, EFOpenPGP 6/29/06 17:15:44";

   //for logging purposes
   private static final String CLASSNAME =
      "com.ibm.encryptionfacility.openpgp.data.s2k.IteratedSaltedS2KSpecifier";

   private static final long serialVersionUID = 1054983511851196988L;
   
   /**
    * ID value used by objects of this class to identify the S2K specifier type on the wire.
    */
   public static final byte ID = 0x01;

   /**
    * Instance constructor with no arguments.  Hash algorithm and salt are left unset,
    * to be filled in by deserialization.
    */
   public SaltedS2KSpecifier()  {
      // The value is 10 octets: ID, hash algorithm ID, then 8 salt octets.
      super(ID, SALT_VALUE_LENGTH + 2);
   }

   /**
    * Parameterized constructor.  Accepts an externally generated salt value.
    * @param pHashAlgoID the hash algorithm ID
    * @param pRandomBytes the salt value
    */
   public SaltedS2KSpecifier(HashAlgorithmID pHashAlgoID, byte[] pRandomBytes) {
      super(ID, SALT_VALUE_LENGTH + 2, pHashAlgoID);
      // The salt starts at offset 2. Only the first 8 octets of pRandomBytes are used, and a
      // shorter array throws IndexOutOfBoundsException.
      System.arraycopy(pRandomBytes, 0, _value, HASH_ALGO_ID_INDEX+1, SALT_VALUE_LENGTH);
   }

   /**
    * Creates a specifier with the given hash algorithm and a salt from the default RNG.
    * @param pHashAlgoID the hash algorithm ID
    */
   public SaltedS2KSpecifier(HashAlgorithmID pHashAlgoID) {
      super(ID, SALT_VALUE_LENGTH + 2, pHashAlgoID);
      byte[] random = new byte[SaltedS2KSpecifier.SALT_VALUE_LENGTH];
      // The salt is drawn from the shared RNG for each new specifier.
      OpenPGPSystemEnvironment.RNG.nextBytes(random);
      System.arraycopy(random, 0, _value, HASH_ALGO_ID_INDEX+1, SALT_VALUE_LENGTH);
   }

   /**
    * Returns a copy of the salt bytes.
    */
   @Override
   public byte[] getSalt() {
      // This returns the 8 octets at offsets 2–9.
      return ArrayHandling.subArray(_value, HASH_ALGO_ID_INDEX + 1, SALT_VALUE_LENGTH);
   }

   /**
    * Copies the first SALT_VALUE_LENGTH bytes of the given array into the salt field.
    */
   @Override
   public void setSalt(byte[] pSalt) {
      // A salt shorter than 8 octets throws IndexOutOfBoundsException, and octets past the eighth
      // are ignored.
      System.arraycopy(pSalt, 0, _value, HASH_ALGO_ID_INDEX+1, SALT_VALUE_LENGTH);
   }
   
}
