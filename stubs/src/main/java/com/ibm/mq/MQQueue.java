/*
 * Stand-in for the message-queue client library (com.ibm.mq), which can't be had here.
 * A queue is a folder; each message is a file holding the message data, named
 * <number>[.<format>] (e.g. 00000001.DELTAREC). GET takes and deletes the file with the lowest
 * number (then name); PUT writes a file numbered after the highest one. Files whose names start
 * with '.' are skipped.
 */
package com.ibm.mq;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

public class MQQueue {

    static final int MQRC_NO_MSG_AVAILABLE = 2033;
    static final int MQRC_RESOURCE_PROBLEM = 2102;

    private final File dir;

    MQQueue(File dir) {
        this.dir = dir;
    }

    public void get(MQMessage message, MQGetMessageOptions options) throws MQException {
        long end = System.currentTimeMillis()
                + ((options.options & MQC.MQGMO_WAIT) != 0 ? options.waitInterval : 0);
        while (true) {
            for (File f : messageFiles()) {
                byte[] b;
                try {
                    b = Files.readAllBytes(f.toPath());
                } catch (IOException e) {
                    continue;
                }
                // another reader took it first when the delete fails
                if (!f.delete()) {
                    continue;
                }
                String name = f.getName();
                int dot = name.indexOf('.');
                message.setData(b);
                message.format = String.format("%-8s", dot < 0 ? "" : name.substring(dot + 1));
                message.messageId = Arrays.copyOf(name.getBytes(), 24);
                message.correlationId = MQC.MQCI_NONE;
                return;
            }
            if (System.currentTimeMillis() >= end) {
                throw new MQException(MQException.MQCC_FAILED, MQRC_NO_MSG_AVAILABLE,
                        "No message on queue " + dir.getName());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new MQException(MQException.MQCC_FAILED, MQRC_NO_MSG_AVAILABLE, "Wait interrupted");
            }
        }
    }

    public void put(MQMessage message, MQPutMessageOptions options) throws MQException {
        String suffix = message.format.trim().length() > 0 ? "." + message.format.trim() : "";
        try {
            Path tmp = Files.createTempFile(dir.toPath(), ".put", null);
            Files.write(tmp, message.getData());
            File[] files = messageFiles();
            long n = files.length == 0 ? 1 : number(files[files.length - 1]) + 1;
            while (true) {
                try {
                    Files.move(tmp, new File(dir, String.format("%08d", n) + suffix).toPath());
                    return;
                } catch (FileAlreadyExistsException e) {
                    n++;
                }
            }
        } catch (IOException e) {
            throw new MQException(MQException.MQCC_FAILED, MQRC_RESOURCE_PROBLEM,
                    "Cannot write to queue " + dir.getName() + ": " + e);
        }
    }

    /** Nothing is held open between calls, so there is nothing to release. */
    public void close() throws MQException {
    }

    private File[] messageFiles() {
        File[] files = dir.listFiles(f -> f.isFile() && !f.getName().startsWith("."));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparingLong(MQQueue::number).thenComparing(File::getName));
        return files;
    }

    /** The number the file name starts with; names without one sort last. */
    private static long number(File f) {
        String name = f.getName();
        int i = 0;
        while (i < name.length() && i < 18 && Character.isDigit(name.charAt(i))) {
            i++;
        }
        return i == 0 ? Long.MAX_VALUE : Long.parseLong(name.substring(0, i));
    }
}
