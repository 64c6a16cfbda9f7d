/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The host's server plugins: VSEPlugin.execute() hands the request to the handler of its request ID,
 * which runs in a thread of its own with a pipe each way, so that a plugin may still write (the
 * cancel byte) while it reads the reply; a request byte written after the handler has ended is
 * dropped, a reply byte written after the plugin has stopped reading ends the handler. The handler first writes the error code (an int that
 * execute() takes off the reply and gives getResponseError()), then the reply in the byte layout the
 * plugin's receiveResponseData reads. The answers are computed from the host folder and the clock.
 */
package com.ibm.vse.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;

final class PluginHost {

    /** Answers one request: reads the request from call.in, calls call.reply(error), writes the reply. */
    interface Handler {
        void answer(Call call) throws ResourceException, IOException;
    }

    private static final Map<Integer, Handler> HANDLERS = new HashMap<Integer, Handler>();

    static {
        HANDLERS.put(0x88000000, PluginHost::time);
        HANDLERS.put(0x88000001, PluginHost::date);
        HANDLERS.put(0x88000003, PluginSearch::compileHelp);
        HANDLERS.put(0x88000010, PluginStatus::activity);
        HANDLERS.put(0x88000020, PluginCopy::library);
        HANDLERS.put(0x88000021, PluginCopy::power);
        HANDLERS.put(0x80000005, PluginStatus::status);
    }

    /** Bytes from one thread to another; reads wait for bytes or the end. */
    static final class Pipe {
        private final boolean failWhenClosed;
        private byte[] bytes = new byte[1024];
        private int start;
        private int end;
        private boolean closed;

        Pipe(boolean failWhenClosed) {
            this.failWhenClosed = failWhenClosed;
        }

        final OutputStream out = new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                put(b, off, len);
            }

            public void close() {
                end();
            }
        };

        final InputStream in = new InputStream() {
            public int read() throws IOException {
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                return take(b, off, len);
            }

            public int available() {
                return size();
            }

            public void close() {
                end();
            }
        };

        private synchronized void put(byte[] b, int off, int len) throws IOException {
            if (closed) {
                if (failWhenClosed) throw new IOException("pipe closed");
                return;
            }
            if (end + len > bytes.length) {
                byte[] larger = new byte[Math.max(bytes.length, 2 * (end - start + len))];
                System.arraycopy(bytes, start, larger, 0, end - start);
                end -= start;
                start = 0;
                bytes = larger;
            }
            System.arraycopy(b, off, bytes, end, len);
            end += len;
            notifyAll();
        }

        private synchronized int take(byte[] b, int off, int len) throws IOException {
            if (len == 0) return 0;
            while (start == end && !closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            if (start == end) return -1;
            int n = Math.min(len, end - start);
            System.arraycopy(bytes, start, b, off, n);
            start += n;
            return n;
        }

        private synchronized int size() {
            return end - start;
        }

        private synchronized void end() {
            closed = true;
            notifyAll();
        }
    }

    /** One request as the handler sees it. */
    static final class Call {
        final VSESystem system;
        final HostStore host;
        final DataInputStream in;
        final DataOutputStream out;
        private volatile Throwable failure;

        Call(VSESystem system, HostStore host, DataInputStream in, DataOutputStream out) {
            this.system = system;
            this.host = host;
            this.in = in;
            this.out = out;
        }

        void reply(int error) throws IOException {
            out.writeInt(error);
        }

        /** True when the plugin has sent its cancel byte. */
        boolean cancelled() throws IOException {
            return in.available() > 0 && in.read() == 1;
        }

        /** A text field of the request: length bytes, NUL padded. */
        String text(int length) throws IOException {
            byte[] b = new byte[length];
            in.readFully(b);
            return com.ibm.vse.connector.lowlevel.Utilities.convertCStringToString(b);
        }


        private void run(Handler handler) {
            try {
                try {
                    handler.answer(this);
                } catch (ResourceException e) {
                    int error = error(e);
                    if (error < 0) throw e;
                    reply(error);
                }
            } catch (Throwable t) {
                failure = t;
            } finally {
                try {
                    in.close();
                    out.close();
                } catch (IOException e) {
                    // the pipes end
                }
            }
        }

        private void rethrow() throws ResourceException, IOException {
            Throwable t = failure;
            if (t instanceof ResourceException) throw (ResourceException) t;
            if (t instanceof IOException) throw (IOException) t;
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t != null) throw new IOException(t);
        }
    }

    /** A text field of a reply: cut or NUL padded to length bytes. */
    static void text(DataOutputStream out, String s, int length) throws IOException {
        byte[] b = new byte[length];
        byte[] t = (s == null ? "" : s).getBytes(Charset.defaultCharset());
        System.arraycopy(t, 0, b, 0, Math.min(length, t.length));
        out.write(b);
    }

    /** The error code a plugin reports for a failure of the host, or -1 when it reports none. */
    static int error(ResourceException e) {
        if (e instanceof LogonDeniedException || e instanceof NotConnectedException) return VSEPlugin.ERROR_LOGON_DENIED;
        if (e instanceof NotFoundException) return VSEPlugin.ERROR_NOT_FOUND;
        if (e instanceof AlreadyExistentException) return VSEPlugin.ERROR_ALREADY_EXISTS;
        if (e instanceof CreateFailedException) return VSEPlugin.ERROR_CREATE_FAILED;
        if (e instanceof AccessDeniedException) return VSEPlugin.ERROR_ACCESS_DENIED;
        return -1;
    }

    static void execute(VSEPlugin plugin, VSESystem system, HostStore host) throws ResourceException, IOException {
        Handler handler = HANDLERS.get(plugin.getRequestID());
        if (handler == null) {
            throw new NotSupportedException("no host plugin answers request " + Integer.toHexString(plugin.getRequestID()));
        }
        Pipe request = new Pipe(false);
        Pipe reply = new Pipe(true);
        Call call = new Call(system, host, new DataInputStream(request.in), new DataOutputStream(reply.out));
        Thread thread = new Thread(() -> call.run(handler), "host plugin " + Integer.toHexString(plugin.getRequestID()));
        thread.setDaemon(true);
        thread.start();
        try {
            plugin.sendRequestData(new DataOutputStream(request.out));
            DataInputStream in = new DataInputStream(reply.in);
            try {
                plugin.responseError = in.readInt();
            } catch (EOFException e) {
                call.rethrow();
                throw e;
            }
            plugin.receiveResponseData(in);
            call.rethrow();
        } finally {
            reply.in.close();
        }
    }

    /** Time of the host: hour, minute, second. */
    private static void time(Call call) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        call.reply(VSEPlugin.ERROR_NOTHING);
        call.out.writeInt(now.getHour());
        call.out.writeInt(now.getMinute());
        call.out.writeInt(now.getSecond());
    }

    /** Date of the host: day, month, year, day of week (1 Monday to 7 Sunday), day of year. */
    private static void date(Call call) throws IOException {
        LocalDateTime now = LocalDateTime.now();
        call.reply(VSEPlugin.ERROR_NOTHING);
        call.out.writeInt(now.getDayOfMonth());
        call.out.writeInt(now.getMonthValue());
        call.out.writeInt(now.getYear());
        call.out.writeInt(now.getDayOfWeek().getValue());
        call.out.writeInt(now.getDayOfYear());
    }
}
