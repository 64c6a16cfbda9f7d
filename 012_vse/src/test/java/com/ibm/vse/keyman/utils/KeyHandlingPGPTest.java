/*
 * Exports a certificate's key as an armored PGP public key block and imports it back, as the key
 * manager does. Each test builds a self-signed X.509 certificate with Bouncy Castle. The
 * certificate passes through KeyHandling.generateOpenPGPCertificate and the ASCII armor facility
 * into a string, and is then read back into an OpenPGPCertificate. The tests compare keys and user
 * IDs, corrupt the armor checksum, build an RSA secret key packet by hand, and feed imported
 * certificates to a key ring stored in a fresh temporary directory.
 */
package com.ibm.vse.keyman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import com.ibm.vse.keyman.openpgp.ASCIIArmorFacility;
import com.ibm.vse.keyman.openpgp.ASCIIArmorType;
import com.ibm.vse.keyman.openpgp.OpenPGPCertificate;
import com.ibm.vse.keyman.openpgp.OpenPGPException;
import com.ibm.vse.keyman.openpgp.UserIDPacket;

/**
 * PGP export of a certificate's key and its import back, as the key manager
 * does them: KeyHandling, OpenPGPCertificate and the ASCII armor facility.
 */
class KeyHandlingPGPTest {

    private static final String SUBJECT = "CN=Test User,EMAILADDRESS=test@example.org";

    /** A self-signed certificate for a new key pair; returned with the pair. */
    private static Object[] certificate(String algorithm, int size, String signature) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        generator.initialize(size);
        KeyPair pair = generator.generateKeyPair();
        // Milliseconds are dropped, so 12345 becomes 12000. X.509 validity holds whole seconds,
        // and dropping them makes the certificate's start date equal this one exactly.
        Date from = new Date(System.currentTimeMillis() / 1000 * 1000);
        // The long literal is needed: 365 days is 31,536,000,000 ms, far above Integer.MAX_VALUE
        // (2,147,483,647), so int arithmetic would overflow.
        Date to = new Date(from.getTime() + 365L * 24 * 3600 * 1000);
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(new X500Name(SUBJECT), BigInteger.ONE, from, to,
                        new X500Name(SUBJECT), pair.getPublic())
                        .build(new JcaContentSignerBuilder(signature).build(pair.getPrivate())));
        // Callers cast element 0 to X509Certificate and element 1 to KeyPair.
        return new Object[] { cert, pair };
    }

    private static String export(X509Certificate cert, KeyPair pair) throws Exception {
        OpenPGPCertificate pgp = KeyHandling.getInstance().generateOpenPGPCertificate(cert, pair, "pgpkey1",
                pair.getPrivate(), 365);
        StringWriter out = new StringWriter();
        ASCIIArmorFacility armor = (ASCIIArmorFacility) ASCIIArmorFacility.generateFacility(out,
                ASCIIArmorType.PUBLIC_KEY_BLOCK);
        // writeNewMessage comes before the packets and done() after them. The text then holds the
        // BEGIN line, a line starting with '=' and the END line that the tests below look for.
        armor.writeNewMessage();
        pgp.serialize(armor);
        armor.done();
        return out.toString();
    }

    private static OpenPGPCertificate read(String armored) throws Exception {
        List<Reader> in = new ArrayList<Reader>();
        in.add(new StringReader(armored));
        OpenPGPCertificate pgp = new OpenPGPCertificate();
        // generateFacility takes a list of readers; here one reader holds the whole block.
        pgp.deserialize(ASCIIArmorFacility.generateFacility(in));
        return pgp;
    }

    @Test
    void rsaKeyExportedAsPGPBlockImportsBackWithItsUserID() throws Exception {
        Object[] made = certificate("RSA", 2048, "SHA256withRSA");
        KeyPair pair = (KeyPair) made[1];
        String armored = export((X509Certificate) made[0], pair);
        assertTrue(armored.startsWith("-----BEGIN PGP PUBLIC KEY BLOCK-----"), armored);
        assertTrue(armored.trim().endsWith("-----END PGP PUBLIC KEY BLOCK-----"), armored);

        OpenPGPCertificate pgp = read(armored);
        // Equal keys show the public key survived export, armor and import unchanged.
        assertEquals(pair.getPublic(), KeyHandling.createJavaPublicKey(pgp.getPublicKeyPacket()));
        UserIDPacket user = pgp.getUserIDs().iterator().next();
        assertEquals("Test User <test@example.org>", user.getValue().getValue());
    }

    @Test
    void dsaSignaturesAreMadeAndVerifiedThroughDEREncoding() throws Exception {
        Object[] made = certificate("DSA", 1024, "SHA1withDSA");
        KeyPair pair = (KeyPair) made[1];
        // Reading verifies the self-signatures, whose r and s travel as DER to and from the JCA.
        OpenPGPCertificate pgp = read(export((X509Certificate) made[0], pair));
        assertEquals(pair.getPublic(), KeyHandling.createJavaPublicKey(pgp.getPublicKeyPacket()));
    }

    @Test
    void armorWithWrongChecksumIsRejected() throws Exception {
        Object[] made = certificate("RSA", 1024, "SHA256withRSA");
        String armored = export((X509Certificate) made[0], (KeyPair) made[1]);
        // indexOf finds the first line starting with '=', taken as the checksum line. Adding 2
        // skips the newline and the '=' to land on its first character.
        int crc = armored.indexOf("\n=") + 2;
        // That character is swapped for a different one ('A' becomes 'B', anything else becomes
        // 'A'), so the checksum no longer matches the body and reading must throw.
        String broken = armored.substring(0, crc) + (armored.charAt(crc) == 'A' ? 'B' : 'A')
                + armored.substring(crc + 1);
        assertThrows(OpenPGPException.class, () -> read(broken));
    }

    @Test
    void rsaSecretKeyPacketWithOpenPGPCoefficientGivesTheSameKey() throws Exception {
        KeyPair pair = (KeyPair) certificate("RSA", 1024, "SHA256withRSA")[1];
        java.security.interfaces.RSAPrivateCrtKey key = (java.security.interfaces.RSAPrivateCrtKey) pair.getPrivate();
        // RFC 4880: d, p, q and u = p^-1 mod q
        List<com.ibm.vse.keyman.openpgp.MPI> secret = new ArrayList<com.ibm.vse.keyman.openpgp.MPI>();
        for (BigInteger value : new BigInteger[] { key.getPrivateExponent(), key.getPrimeP(), key.getPrimeQ(),
                key.getPrimeP().modInverse(key.getPrimeQ()) }) {
            secret.add(new com.ibm.vse.keyman.openpgp.MPI(value));
        }
        com.ibm.vse.keyman.openpgp.SecretKeyPacket packet = new com.ibm.vse.keyman.openpgp.SecretKeyPacket(
                new com.ibm.vse.keyman.openpgp.PublicKeyPacket(new com.ibm.vse.keyman.openpgp.Octet((byte) 4),
                        new com.ibm.vse.keyman.openpgp.Time(new Date()), pair.getPublic()), secret);
        // Java's RSAPrivateCrtKey holds the PKCS #1 coefficient q^-1 mod p, not OpenPGP's u.
        // createJavaPrivateKey therefore has to derive Java's values from d, p, q and u for the
        // result to equal the generated key.
        assertEquals(key, KeyHandling.createJavaPrivateKey(packet));
    }

    @Test
    void keyRingFindsEveryCertificateOfASharedUserID() throws Exception {
        // A new directory per test means ring.pgp starts without keys from other tests.
        java.io.File dir = java.nio.file.Files.createTempDirectory("keyring").toFile();
        com.ibm.vse.keyman.openpgp.OpenPGPKeyRing ring =
                new com.ibm.vse.keyman.openpgp.OpenPGPKeyRing(new java.io.File(dir, "ring.pgp").getPath(), true);
        UserIDPacket user = null;
        for (int i = 0; i < 2; i++) {
            // Two keys of one subject: both certificates carry the same user ID.
            Object[] made = certificate("RSA", 1024, "SHA256withRSA");
            OpenPGPCertificate pgp = read(export((X509Certificate) made[0], (KeyPair) made[1]));
            user = pgp.getUserIDs().iterator().next();
            ring.addCertificate(pgp);
        }
        // The user ID taken from the second certificate also finds the first. Lookup therefore
        // goes by the user ID's content, not by the packet object, and each loop pass makes a new
        // key pair.
        assertEquals(2, ring.retrieveCertificates(user).size());
        ring.closeKeyRing();
    }

    @Test
    void keyRingRefusesACertificateWhoseSignatureFailsAndKeepsTheOldOne() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("keyring").toFile();
        com.ibm.vse.keyman.openpgp.OpenPGPKeyRing ring =
                new com.ibm.vse.keyman.openpgp.OpenPGPKeyRing(new java.io.File(dir, "ring.pgp").getPath(), true);
        Object[] made = certificate("RSA", 1024, "SHA256withRSA");
        String armored = export((X509Certificate) made[0], (KeyPair) made[1]);
        // Both certificates are read from the same text, so they share one key and key ID.
        OpenPGPCertificate good = read(armored);
        ring.addCertificate(good);
        // The same key with its user ID changed after signing: the self-signature fails.
        OpenPGPCertificate altered = read(armored);
        altered.getUserIDs().iterator().next().getValue().setValue("Test Uxer <test@example.org>");
        // addCertificate reports the refusal by returning false instead of throwing.
        assertFalse(ring.addCertificate(altered));
        ring.saveUpdates();
        // After saveUpdates the certificate added first is still found under the shared key ID, so
        // the refused one did not replace it.
        assertNotNull(ring.retrieveCertifcate(good.getKeyID()));
        ring.closeKeyRing();
    }
}
