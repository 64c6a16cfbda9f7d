/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host's copy plugins: a library member (request 0x88000020) or a POWER entry (0x88000021) of
 * this host goes to another host, which the request names by its IPv4 address, port, user and
 * password (the password bytes in pairs: a key, and the byte xor the key xor the byte before).
 * The target host is the folder under the store root whose name is that address or resolves to it
 * (another than this host when there is one), and the copy logs on to it as that user.
 * Library request: target (4+2+9+16 bytes), source library (8), sublibrary, member, type (9 each),
 * flags, target library (8), sublibrary, member, type (9 each), flags (1 text, 0x10 overwrite,
 * 0x80 check only). POWER request: target, then source and target entry: queue (1 RDR, 2 LST, 4 PUN,
 * 8 XMT, 16 in creation), name (9), number (short), suffix (byte), entry number (int), flags
 * (4 the source is in creation, 16 ASA, 32 MCC); its reply is the new entry: queue, name, number,
 * suffix, entry number and a byte.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import javax.resource.ResourceException;

final class PluginCopy {

    private PluginCopy() {
    }

    private static boolean names(String folder, byte[] address) {
        try {
            return Arrays.equals(InetAddress.getByName(folder).getAddress(), address);
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /** Reads the target part of the request and logs on to the target host. */
    private static VSESystem target(PluginHost.Call call) throws ResourceException, IOException {
        byte[] address = new byte[4];
        call.in.readFully(address);
        int port = call.in.readUnsignedShort();
        String user = call.text(9);
        byte[] secret = new byte[16];
        call.in.readFully(secret);
        byte[] password = new byte[8];
        byte previous = 0;
        for (int i = 0; i < password.length; i++) {
            password[i] = (byte) (secret[2 * i + 1] ^ secret[2 * i] ^ previous);
            previous = password[i];
        }
        String host = call.host.name;
        for (File dir : HostStore.folders(call.host.dir.getParentFile())) {
            if (!dir.equals(call.host.dir) && names(dir.getName(), address)) {
                host = dir.getName();
                break;
            }
        }
        VSEConnectionSpec spec = new VSEConnectionSpec();
        spec.setServer(host, port);
        spec.setUserID(user);
        spec.setPassword(com.ibm.vse.connector.lowlevel.Utilities.convertCStringToString(password));
        VSESystem target = new VSESystem(spec);
        target.connect();
        return target;
    }

    /** Copies a library member to the target host. */
    static void library(PluginHost.Call call) throws ResourceException, IOException {
        VSESystem target = target(call);
        try {
            VSELibraryMember source = new VSELibraryMember(call.system, call.text(8), call.text(9), call.text(9), call.text(9));
            int flags = call.in.readByte();
            VSELibraryMember copy = new VSELibraryMember(target, call.text(8), call.text(9), call.text(9), call.text(9));
            call.in.readByte();
            HostStore.require(source.file().isFile(), "member " + source);
            if (!VSELibrarian.file(target.store(), copy.library, copy.subLibrary).isDirectory()) {
                throw new CreateFailedException("no sublibrary " + copy.library + "." + copy.subLibrary);
            }
            if (copy.file().exists() && (flags & 0x10) == 0) throw new AlreadyExistentException("member " + copy);
            if ((flags & 0x80) == 0) {
                if ((flags & 0x01) != 0) {
                    copy.store(source.lines(), null);
                } else {
                    copy.store(null, source.bytes());
                }
            }
            call.reply(VSEPlugin.ERROR_NOTHING);
        } finally {
            target.disconnect();
        }
    }

    private static int queue(int id) {
        return id == 16 ? VSEPowerQueue.QUEUE_INCREATION : id == 8 ? VSEPowerQueue.QUEUE_TRANSMIT
                : id == 4 ? VSEPowerQueue.QUEUE_PUNCH : id;
    }

    /** Copies a POWER entry to the target host. */
    static void power(PluginHost.Call call) throws ResourceException, IOException {
        VSESystem target = target(call);
        try {
            int queue = queue(call.in.readByte());
            String name = call.text(9);
            int number = call.in.readUnsignedShort();
            int suffix = call.in.readUnsignedByte();
            call.in.readInt();
            int flags = call.in.readByte();
            int targetQueue = queue(call.in.readByte());
            String targetName = call.text(9);
            call.in.skipBytes(2 + 1 + 4 + 1);
            VSEPowerEntry source = new VSEPowerEntry(call.system, (flags & 4) != 0 ? VSEPowerQueue.QUEUE_INCREATION : queue,
                    name, number, suffix);
            int format = (flags & 32) != 0 ? VSEPowerEntry.TRANSFER_MCC
                    : (flags & 16) != 0 ? VSEPowerEntry.TRANSFER_ASA : VSEPowerEntry.TRANSFER_DEFAULT;
            source.setTransferFormat(format);
            StringWriter text = new StringWriter();
            source.get(text);
            List<String> lines = Arrays.asList(text.toString().split("\n", -1));
            if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) lines = lines.subList(0, lines.size() - 1);
            VSEPowerEntry copy = target.getVSEPower().getPowerEntry(targetQueue, targetName, 0);
            copy.setTransferFormat(format);
            copy.put(HostStore.lineInput(lines));
            call.reply(VSEPlugin.ERROR_NOTHING);
            call.out.writeByte(copy.getQueue());
            PluginHost.text(call.out, copy.getName(), 9);
            call.out.writeShort(copy.getNumber());
            call.out.writeByte(copy.getSuffix());
            call.out.writeInt(0);
            call.out.writeByte(0);
        } finally {
            target.disconnect();
        }
    }
}
