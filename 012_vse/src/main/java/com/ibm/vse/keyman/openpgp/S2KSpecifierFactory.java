package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Objects of type S2KSpecifierFactory construct S2K specifiers from the data in an IOFacility.
 * Objects of type S2KSpecifierFactory can also generate S2K specifiers according to the settings in
 * the application's configuration.
 */

public class S2KSpecifierFactory {

    public static final String JAVA_SOURCE_ID = "@(#)48 1.14.1.4  src/com/ibm/encryptionfacility/openpgp/data/s2k/S2KSpecifierFactory.java, OpenPGP, EFOpenPGP 8/4/06 16:49:19";

    //for logging purposes
    private final String CLASSNAME = this.getClass().getName();
    private static final S2KSpecifierFactory _singleton = new S2KSpecifierFactory();

    private S2KSpecifierFactory() {
    }

    /**
     * Gets the instance of the S2KSpecifierFactory class.
     *
     * @return the instance
     */
    public static S2KSpecifierFactory getInstance() {
        return _singleton;
    }

    /**
     * Returns a valid, concrete S2KSpecifier implementation based on the byte stream content.
     * @param pIO
     * @return the appropriate S2KSpecifier based on the first octet of the stream.
     * @throws IOException
     * @throws OpenPGPException
     */
    public S2KSpecifier generateInstance(IOFacility pIO) 
    throws IOException, OpenPGPException, OpenPGPException {
        final byte[] peek = new byte[1];

        // The type octet is only peeked, because the chosen specifier's deserialize reads its
        // whole value, including that octet, into _value[0].
        if(pIO.peek(peek) != peek.length) {
            final String lMsg = MessageResources.getInstance().getMessage(MessageResourceKey.PROCESSING_UNABLE_TO_PEEK);
            throw new OpenPGPException(lMsg);
        }
        S2KSpecifier spec =  null;
        // Only types 0, 1 and 3 are built; every other type octet is rejected.
        switch (peek[0]) {
        case SimpleS2KSpecifier.ID: spec =  new SimpleS2KSpecifier();
        break;
        case SaltedS2KSpecifier.ID: spec =  new SaltedS2KSpecifier();
        break;
        case IteratedSaltedS2KSpecifier.ID: spec = new IteratedSaltedS2KSpecifier();
        break;
        default:
            // The mask shows the octet as 0–255 rather than as a negative byte.
            final String lMsg = MessageResources.getInstance().getMessage(MessageResourceKey.PROCESSING_INVALID_S2K_SPECIFIER, (0xFF & peek[0]));
            throw new OpenPGPException(lMsg);
        }
        spec.deserialize(pIO);
        return spec;
    }

    /**
     * Generates an S2Kspecifier given the system's configuration
     * @return an S2K specifier
     * @throws OpenPGPException
     */
    public S2KSpecifier generateInstance()
    throws OpenPGPException {
        S2KSpecifier lSpecifier = null;
        // The settings default to mode 3 (iterated and salted) and SHA_1.
        final int lS2kMode = OpenPGPSystemEnvironment.getInstance().getSetting(OpenPGPSystemEnvironmentKey.S2K_MODE, 3);
        final String lDigestString = OpenPGPSystemEnvironment.getInstance().getSetting(OpenPGPSystemEnvironmentKey.S2K_DIGEST_NAME,
                HashAlgorithmID.SHA_1.toString());
        HashAlgorithmID lS2kHAID = null;
        try {
            // The name must match an enum constant name after upper-casing. For example, "sha_1"
            // selects SHA_1, and an unknown name raises OpenPGPException.
            lS2kHAID = HashAlgorithmID.valueOf(lDigestString.toUpperCase());
        } catch (IllegalArgumentException ex) {
            throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DIGEST_NAME, lDigestString));
        }
        // encoded iteration count octet for the iterated and salted specifier
        int lEncodedIterationCount = 96;
        byte[] lSalt;
        switch (lS2kMode) {
        case SimpleS2KSpecifier.ID:
            lSpecifier = new SimpleS2KSpecifier(lS2kHAID);
            break;
        case SaltedS2KSpecifier.ID:
            lSalt = new byte[S2KSpecifier.SALT_VALUE_LENGTH];
            // Each generated specifier gets its own fresh random salt.
            OpenPGPSystemEnvironment.RNG.nextBytes(lSalt);
            lSpecifier = new SaltedS2KSpecifier(lS2kHAID, lSalt);    
            break;
        case IteratedSaltedS2KSpecifier.ID:
            lSalt = new byte[S2KSpecifier.SALT_VALUE_LENGTH];
            OpenPGPSystemEnvironment.RNG.nextBytes(lSalt);
            lSpecifier = new IteratedSaltedS2KSpecifier(lS2kHAID, lSalt, (byte)lEncodedIterationCount);
            break;
        default:
            throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.S2K_INVALID_MODE, lS2kMode));
        }
        return lSpecifier;
    }
}// end of S2KSpecifierFactory Class
