package com.ibm.vse.databasecli;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Plays the host side of the database CLI protocol: requests are a 2-byte code and a body,
 * strings are a 2-byte length and EBCDIC bytes, each response starts with
 * rc, SQL code, SQL state and message.
 */
class CliTestClient implements Closeable {

    static final Charset EBCDIC = Charset.forName("Cp1047");

    final Socket socket;
    final DataOutputStream out;
    final DataInputStream in;
    String sqlState;
    String msg;

    CliTestClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    CliTestClient u16(int v) throws IOException {
        out.writeShort(v);
        return this;
    }

    CliTestClient i32(int v) throws IOException {
        out.writeInt(v);
        return this;
    }

    CliTestClient str(String s) throws IOException {
        byte[] b = s.getBytes(EBCDIC);
        out.writeShort(b.length);
        out.write(b);
        return this;
    }

    /** Sends the request and reads the response header; returns the CLI return code. */
    int send() throws IOException {
        out.flush();
        int rc = in.readShort();
        in.readInt();
        byte[] state = new byte[5];
        in.readFully(state);
        sqlState = new String(state, EBCDIC);
        msg = readString();
        return rc;
    }

    String readString() throws IOException {
        byte[] b = new byte[in.readUnsignedShort()];
        in.readFully(b);
        return new String(b, EBCDIC);
    }

    /** PREPARE without type settings; returns the statement index. */
    int prepare(String sql) throws IOException {
        u16(10).u16(0).i32(0).i32(0).i32(0).str(sql);
        if (send() != 0) {
            throw new IOException(msg);
        }
        int index = in.readInt();
        in.skipBytes(12);
        int params = in.readInt();
        in.skipBytes(params * 24);
        return index;
    }

    /** Reads a result set description (after EXECUTE or DBMETADATA); returns the column names. */
    String[] readResultSetDescription() throws IOException {
        in.readShort();
        in.skipBytes(12);
        String[] names = new String[in.readInt()];
        for (int i = 0; i < names.length; i++) {
            in.skipBytes(2 + 5 * 4);
            readString();
            readString();
            names[i] = readString();
            readString();
            readString();
        }
        in.readInt();
        return names;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
