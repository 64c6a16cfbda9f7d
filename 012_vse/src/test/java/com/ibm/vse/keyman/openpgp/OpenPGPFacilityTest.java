package com.ibm.vse.keyman.openpgp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Key derivation, numbers and facilities of the OpenPGP package, checked against values that
 * gpg gives for the same input.
 */
class OpenPGPFacilityTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    @Test
    void iteratedSaltedS2KGivesTheKeyGpgDerives() throws Exception {
        // gpg --s2k-mode 3 --s2k-count 65536 --s2k-digest-algo SHA1 --cipher-algo AES256 --symmetric
        // with passphrase "passphrase": salt A851BF26DAA74DCC, and --show-session-key gives the key.
        // 65536 octets of 18-octet salt and passphrase units leave 16 octets over.
        byte[] salt = { (byte) 0xA8, 0x51, (byte) 0xBF, 0x26, (byte) 0xDA, (byte) 0xA7, 0x4D, (byte) 0xCC };
        S2KSpecifier s2k = new IteratedSaltedS2KSpecifier(HashAlgorithmID.SHA_1, salt, (byte) 0x60);
        assertEquals("88687B8F45CA518CE960DA167C0FCC091D285529E2F930ABAF998AD7050377BC",
                hex(s2k.convertPassphraseToSymmetricKey("passphrase".toCharArray(), 256)));
    }
}
