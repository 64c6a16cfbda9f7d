/*
 * Checks single OpenPGP packets and signature subpackets against their wire octets. Input octets
 * go through a temporary file into the package's file-backed IO, where the packet and subpacket
 * factories read them. Output goes through the same IO in write-only mode and is then compared
 * with the input or read back. The remaining tests call encoders, the literal data processor,
 * subpacket equality and a digital signature facility directly.
 */
package com.ibm.vse.keyman.openpgp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading and writing single OpenPGP packets and subpackets.
 */
class OpenPGPPacketTest {

    /** The secret key packet of an RSA key that gpg exported without passphrase. */
    private static final String GPG_SECRET_KEY =
              "lQHYBGskekEBBADRvpqsaBgqXkoGKJHAwQdtRDkpg1q5nHHHYVEdOcdFUZv+GjZ7DC/9SGOlDnaN"
            + "Mzf9Ic2NCMGqfbZQUKR5F8dSWNm9C6etKarsmijBWiB4RH9CIi2NLxHm0TmZPYkYStfkefsCXMjP"
            + "Zm6cqu9hbr2Q2Y1FSTnl0Fhc6ryi0iwpjQARAQABAAP+I3ZG/3xQDaXIfTcRwZXBVDOTOJYZWkV9"
            + "pTiqdrcEno84QSOcb3x1hqzdEBScba4purYi40QGPnWnw/eGf2TKUa8QNbQQcHGCtuDuhewSIk5w"
            + "Pp4Iu7a17wPB6GndxQso+t3yOnorzLulIj3BzxDkjbx11lYZtLl4dbMrzUKwy/ECAOTSBCsA1eW0"
            + "YfHO3iQTIzKmHI6V7emtu2Ym7w8cpHbkSAPiVpqwlloOvzjc3bChGAnb8ephqQYZH7+eR8/QaxkC"
            + "AOqoh2r4UNOVT/572nDuMQDUyltch2IYG3AKv3Ehlk/PSqcqk/ms9G6IjZ0LQKsGW9bIp0vClPMR"
            + "IbTrljla9JUB/2e7gp9tpv2N69HC1NDul+UuUCABTsgGMe2ajvJukGls8Jmda1yA1V7ffKCWhvW/"
            + "49Hw3Y0xzdJUylEifpJX8JmpGw==";

    /**
     * Writes the octets to in.gpg in the given directory, replacing any earlier content, and opens
     * that file for reading without ASCII armor, so the factories see raw binary packets.
     */
    private static IOFacility reader(Path dir, byte[] bytes) throws Exception {
        File file = dir.resolve("in.gpg").toFile();
        Files.write(file.toPath(), bytes);
        return FileBackedIOFactory.getInstance().generateFileBackedIOForReadNoArmor(file);
    }

    @Test
    void secretKeyFromGpgIsWrittenBackUnchanged(@TempDir Path dir) throws Exception {
        byte[] key = Base64.getDecoder().decode(GPG_SECRET_KEY);
        Packet packet = PacketType.getPacketFactory().generatePacket(reader(dir, key));
        File out = dir.resolve("out.gpg").toFile();
        IOFacility writer = FileBackedIOFactory.getInstance().generateFileBackedIO(out, IOFacilityMode.WRITE_ONLY);
        packet.serialize(writer);
        // The output file is read only after done(). Equal octets throughout mean the header's
        // length form and every field are written back exactly as read.
        writer.done();
        assertArrayEquals(key, Files.readAllBytes(out.toPath()));
    }

    @Test
    void keyFlagsAreReadFromTheFirstOctetOnly(@TempDir Path dir) throws Exception {
        // Length 3, type 27 (key flags), certify and sign, then a second octet with 0x04 set.
        KeyFlagsSubpacket flags = (KeyFlagsSubpacket) SignatureSubpacketType.getPacketFactory()
                .generatePacket(reader(dir, new byte[] { 3, 27, 0x03, 0x04 }));
        // The length octet 3 counts the type and both flag octets, so the whole subpacket is
        // consumed. Yet only first-octet bits appear in the result: 0x03 gives certification and
        // signing.
        assertEquals(EnumSet.of(FirstOctetKeyFlag.CERTIFICATION_KEY, FirstOctetKeyFlag.SIGNATURE_KEY),
                flags.getPreferences());
    }

    @Test
    void subpacketOf192OctetsHasATwoOctetLength() {
        // Under RFC 4880, lengths 192 to 8383 take two octets: ((192 - 192) >> 8) + 192 gives
        // 0xC0, and (192 - 192) & 0xFF gives 0x00, whereas 191 would still fit in one.
        assertArrayEquals(new byte[] { (byte) 0xC0, 0x00 }, SubpacketHeader.encodeLength(192));
    }

    @Test
    void textLinesKeepTheirLineBreaks() throws Exception {
        LiteralDataPacket packet = new LiteralDataPacket(LiteralDataFormat.UTF8_TEXT_DATA, new Text("a.txt"),
                new Time(0), new Octets(0));
        byte[] text = "one\ntwo\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ByteBuffer b : packet.new LiteralDataProcessor("\n", StandardCharsets.UTF_8, "\r\n",
                StandardCharsets.UTF_8).process(ByteBuffer.wrap(text), text.length)) {
            // Each returned buffer is used unflipped: its octets run from index 0 up to its
            // position.
            out.write(b.array(), 0, b.position());
        }
        // Both "\n" line ends become "\r\n", so 8 input octets give 10.
        assertEquals("one\r\ntwo\r\n", out.toString("UTF-8"));
    }

    @Test
    void subpacketListsOfOtherTypesAreNotEqual() throws Exception {
        // List.equals compares element by element with each subpacket's equals, so the lists
        // differ only if a features subpacket is not equal to a creation time subpacket.
        assertFalse(List.of(new FeaturesSubpacket(false))
                .equals(List.of(new SignatureCreationTimeSubpacket(new Time(0), false))));
    }

    @Test
    void subpacketReadThroughASignatureIsHashedAsWritten(@TempDir Path dir) throws Exception {
        // Length 5 (the type and four octets), type 2 (signature creation time), the time.
        byte[] wire = { 5, 2, 0x12, 0x34, 0x56, 0x78 };
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        IOFacility in = reader(dir, wire);
        DigitalSignatureFacility dsf = new DigitalSignatureFacility(in, MessageDigestFacilityMode.DIGEST,
                AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN, HashAlgorithmID.SHA256, SignatureType.BINARY_DOCUMENT,
                pair.getPrivate());
        SubpacketHeader<SignatureSubpacketType> header = new SubpacketHeader<SignatureSubpacketType>(
                SignatureSubpacketType.class);
        header.setSubpacketType(SignatureSubpacketType.SIGNATURE_CREATION_TIME);
        // The header is set by hand, but the check below verifies over all six wire octets. It
        // passes only if the facility hashed the length and type octets along with the four time
        // octets.
        new SignatureCreationTimeSubpacket(header).deserialize(in, dsf);
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(pair.getPublic());
        check.update(wire);
        assertTrue(check.verify(dsf.getCompletedResults()));
    }

    @Test
    void userIDGivenNewTextIsWrittenWithItsLength(@TempDir Path dir) throws Exception {
        // The packet starts with the three-octet text "Ann", and setValue swaps in a 28-octet
        // text. Serialize must therefore take the length from the current value for the read-back
        // to give the whole string.
        UserIDPacket packet = new UserIDPacket(new Text("Ann"));
        packet.setValue(new Text("Test User <test@example.org>"));
        File out = dir.resolve("out.gpg").toFile();
        IOFacility writer = FileBackedIOFactory.getInstance().generateFileBackedIO(out, IOFacilityMode.WRITE_ONLY);
        packet.serialize(writer);
        writer.done();
        UserIDPacket back = (UserIDPacket) PacketType.getPacketFactory()
                .generatePacket(reader(dir, Files.readAllBytes(out.toPath())));
        assertEquals("Test User <test@example.org>", back.getValue().getValue());
    }
}
