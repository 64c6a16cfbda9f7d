/*
 * Stand-in for the host program CIALSRVR, which can't be had here: the far end of the socket that
 * the key manager sends a private key to. The host stand-in starts it when a CIALSRVR job runs
 * whose input only sets the port (PowerSpool): it listens at the host's name on the SETPORT port,
 * takes one connection and answers the CIALRequest frames (protocol version 1, no pass phrase
 * asked) until QUIT. The key of SENDKEY becomes the member that the job's PARM names,
 * <library>.<sublibrary>.<member>.PRVK, in the form the key manager reads PRVK members.
 */
package com.ibm.vse.cial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;

public class CialsrvrPlayer extends Thread {

    private final ServerSocket server;
    /** The PRVK member the received key is written to. */
    private final VSELibraryMember member;

    private CialsrvrPlayer(ServerSocket server, VSELibraryMember member) {
        this.server = server;
        this.member = member;
    }

    /**
     * Starts the far end for the statements of a CIALSRVR job that the system submitted on the
     * host of that name; a job with a further command (e.g. GENRSAPK) opens no socket.
     */
    public static void start(VSESystem system, String host, List<String> statements) throws IOException {
        String[] parm = null;
        int port = 0;
        for (String line : statements) {
            if (line.startsWith("// EXEC ") && line.contains("PARM='")) {
                parm = line.substring(line.indexOf("PARM='") + 6, line.lastIndexOf('\'')).split("\\.");
            } else if (line.startsWith("SETPORT ")) {
                port = Integer.parseInt(line.substring(8).trim());
            } else if (!line.startsWith("/") && !line.startsWith("*")) {
                return;
            }
        }
        CialsrvrPlayer player = new CialsrvrPlayer(new ServerSocket(port, 1, InetAddress.getByName(host)),
                new VSELibraryMember(system, parm[0], parm[1], parm[2], "PRVK"));
        player.setDaemon(true);
        player.start();
    }

    public void run() {
        try (ServerSocket listening = server; Socket s = listening.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                CIALRequest request = new CIALRequest();
                request.receive(in);
                if (request.getCommand().equals("QUIT")) {
                    return;
                }
                int rc = request.getCommand().equals("SENDKEY") ? store(request.getData()) : 0;
                String answer = request.getCommand().equals("VERSION") ? "1" : request.getCommand().equals("NEEDPP") ? "N" : "";
                new CIALRequest(request.getCommand(), rc, answer, "*END").send(out);
            }
        } catch (Exception e) {
            System.out.println("CIALSRVR stand-in: " + e);
        }
    }

    /**
     * Writes the key blob as the PRVK member: the id string, the marker and the blob, padded with
     * zeros to 1024 bytes (a multiple of 8 for longer blobs), encrypted with 3DES-CBC under the
     * key and IV of RSAKeyPair.encryptKeyBlob. The return code of SENDKEY: 0 stored, 8 not.
     */
    private int store(byte[] blob) {
        try {
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(block);
            data.writeBytes("52202417-fd2db33c-c24bb9a3-5b714f27-2c367f84");
            data.writeInt(0x010203ff);
            data.write(blob);
            while (block.size() < 1024 || block.size() % 8 != 0) {
                data.writeByte(0);
            }
            byte[] key = new byte[24];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) (i + 1);
            }
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)),
                    new IvParameterSpec(key, 0, 8));
            member.setBinary(true);
            member.upload(new DataInputStream(new ByteArrayInputStream(cipher.doFinal(block.toByteArray()))));
            return 0;
        } catch (Exception e) {
            System.out.println("CIALSRVR stand-in: key not stored as " + member + ": " + e);
            return 8;
        }
    }
}
