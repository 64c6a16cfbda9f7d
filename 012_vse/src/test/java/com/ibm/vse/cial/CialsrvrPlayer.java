package com.ibm.vse.cial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the far end of the CIALSRVR socket in tests: accepts one connection on the given server
 * socket and answers the CIALRequest frames (protocol version 1, no pass phrase) until QUIT.
 */
public class CialsrvrPlayer extends Thread {

    private final ServerSocket server;
    /** The commands received, in order. */
    public final List<String> commands = new ArrayList<String>();
    /** The data of the SENDKEY request: the key blob. */
    public volatile byte[] key;

    public CialsrvrPlayer(ServerSocket server) {
        this.server = server;
    }

    public void run() {
        try (Socket s = server.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                CIALRequest request = new CIALRequest();
                request.receive(in);
                commands.add(request.getCommand());
                if (request.getCommand().equals("QUIT")) {
                    return;
                }
                if (request.getCommand().equals("SENDKEY")) {
                    key = request.getData();
                }
                String answer = request.getCommand().equals("VERSION") ? "1" : request.getCommand().equals("NEEDPP") ? "N" : "";
                new CIALRequest(request.getCommand(), 0, answer, "*END").send(out);
            }
        } catch (Exception e) {
            commands.add("failed: " + e);
        }
    }
}
