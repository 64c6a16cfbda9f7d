package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

/**
 * Defines a salted string to key specifier. String to key specifiers establish a convention for creating
 * a key from a string. The specification of an OpenPGP string to key convention consists of information
 * describing how the string/password is to be turned into a key.<br>
 * <br>
 * The salt is an 8-byte value that is copied into the S2K specifier. The number of bytes to hash is coded into
 * 1 octet and then expanded to the iteration count.
 * 
 */
public class IteratedSaltedS2KSpecifier extends S2KSpecifier {
    public static final String JAVA_SOURCE_ID = "@(#)56 1.7.1.2  src/com/ibm/encryptionfacility/openpgp/data/s2k/IteratedSaltedS2KSpecifier.java, OpenPGP, EFOpenPGP 6/29/06 15:42:29";
    private static final String CLASSNAME         = "com.ibm.encryptionfacility.openpgp.data.s2k.IteratedSaltedS2KSpecifier";

    /**
     * The bias sets the smallest shift to 6. Code 0x00 gives 16 << 6 = 1024, and code 0xFF gives
     * 31 << 21 = 65011712.
     */
    private static final int    EXPBIAS           = 6;

    /**
     * Reference to the 1-byte value identifying this string to key specifier
     */
    public static final byte    ID                = 0x03;

    private static final long   serialVersionUID  = 5850673516179614136L;

    /**
     * No argument constructor. Used when this string to key specifier has already been deserialized
     */
    public IteratedSaltedS2KSpecifier() {
        // The value is 11 octets. Octets 2 to 9 hold the salt and octet 10 holds the count code.
        super(ID, 11);
    }

    /**
     * Constructor used to generate a new <code>IteratedSaltedS2KSpecifier</code>.
     * 
     * @param hashA
     *            the hashing algorithm to use to generate a hash from a password string
     * @param salt
     *            8 bytes of salt
     * @param count
     *            the number of bytes to hash
     */
    public IteratedSaltedS2KSpecifier(HashAlgorithmID hashA, byte[] salt,
            byte count) {
        super(ID, 11, hashA);
        setSalt(salt);
        setCountCode(count);
    }

    /**
     * Constructor used to generate a new <code>IteratedSaltedS2KSpecifier</code>.
     * 
     * @param hashA the hashing algorithm to use to generate a hash from a password string
     * @param count the number of bytes to hash
     */
    public IteratedSaltedS2KSpecifier(HashAlgorithmID hashA, byte count) {
        super(ID, 11, hashA);
        byte salt[] = new byte[SALT_VALUE_LENGTH];
        // When no salt is given, a fresh 8-byte salt is drawn from the shared RNG for each
        // specifier.
        OpenPGPSystemEnvironment.RNG.nextBytes(salt);
        setSalt(salt);
        setCountCode(count);
    }

    /**
     * Converts the encoded count byte into an iteration count. The formula is: <br>
     * <tt>
     *    count = (16 + (c &amp; 15)) &lt;&lt; ((c &gt;&gt; 4) + EXPBIAS)<br>
     * </tt>
     * 
     * @param encodedCount
     * @return decoded count
     */
    private static int decodeCountCode(byte encodedCount) {
        // The low nibble selects the mantissa 16..31. Masking with 0xff before shifting keeps a
        // code such as 0xFF from being sign-extended into a negative shift. For example, 0x60
        // gives 16 << 12 = 65536.
        return (16 + ((int) encodedCount & 15)) << ((((int) encodedCount & 0xff) >> 4) + EXPBIAS);
    }

    /**
     * Gets the salt bytes
     * 
     * @return an array containing the salt bytes
     */
    public byte[] getSalt() {
        return ArrayHandling.subArray(_value, 2, SALT_VALUE_LENGTH);
    }

    /**
     * Sets the salt bytes
     * 
     * @param salt 8 bytes of salt
     */
    public void setSalt(byte[] salt) {
        // Exactly 8 bytes are copied. A shorter array throws IndexOutOfBoundsException, and any
        // bytes beyond 8 are ignored.
        System.arraycopy(salt, 0, _value, 2, SALT_VALUE_LENGTH);
    }

    /**
     * Gets the encoded count value byte.
     * 
     * @return the encoded count value byte
     */
    public byte getCountCode() {
        return _value[10];
    }

    /**
     * Returns the decoded count value
     * 
     * @return the decoded count value
     */
    public int getCount() {
        return decodeCountCode(getCountCode());
    }

    /**
     * Sets the count code byte
     * 
     * @param count the count byte
     */
    public void setCountCode(byte count) {
        // This stores the encoded byte, not a count. Pass 0x60 to get 65536, for example.
        _value[10] = count;
    }

}
