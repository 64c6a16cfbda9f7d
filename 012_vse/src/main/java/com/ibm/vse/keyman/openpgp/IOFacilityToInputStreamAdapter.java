/*
 * Presents an IOFacility as a java.io.InputStream, so stream-based code can read from it one byte
 * at a time through read, while close calls the facility's done and reset calls its reset. Each
 * OpenPGPException from the facility is rethrown as an IOException, since the InputStream methods
 * may only throw that type.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.io.InputStream;

public class IOFacilityToInputStreamAdapter extends InputStream {
    public static final String JAVA_SOURCE_ID = "@(#)40 1.6.1.1  src/com/ibm/encryptionfacility/openpgp/facility/io/IOFacilityToInputStreamAdapter.java, OpenPGP, EFOpenPGP 8/4/06 16:48:40";
    
    private final String          CLASSNAME = this.getClass().getName();
    private IOFacility    _faciilty;
    
    public IOFacilityToInputStreamAdapter(IOFacility facility) {
        super();
        _faciilty = facility;
    }

    @Override
    public int read() throws IOException {
        // A fresh one-byte buffer is filled on each call, and a facility result of -1 is passed on
        // as end of stream.
        byte[] b = new byte[1];
        int n;
        try {
            n = _faciilty.read(b);
        } catch (OpenPGPException e) {
            IOException eio = null;
            // An IOException cause is rethrown unchanged so callers see the original failure; any
            // other cause keeps only its localized message.
            if (e.getCause() instanceof IOException) {
                eio = (IOException) e.getCause();
            } else {
                eio = new IOException(e.getLocalizedMessage());
            }
            throw eio;
        }
        if (n == -1) {
            return -1;
        } else {
            // Masking maps the signed byte into 0..255, e.g. byte 0xFF (-1) returns 255, so real
            // data is never mistaken for the -1 end marker.
            return b[0] & 0xff;
        }
    }
    
    @Override
    public void close() throws IOException {
        try {
            _faciilty.done();
        } catch (OpenPGPException e) {
            IOException eio = null;
            if (e.getCause() instanceof IOException) {
                eio = (IOException) e.getCause();
            } else {
                eio = new IOException(e.getLocalizedMessage());
            }
            throw eio;
        }
    }
    
    @Override
    public synchronized void reset() throws IOException {
        try {
            _faciilty.reset();
        } catch (OpenPGPException e) {
            IOException eio = null;
            if (e.getCause() instanceof IOException) {
                eio = (IOException) e.getCause();
            } else {
                eio = new IOException(e.getLocalizedMessage());
            }
            throw eio;
        }
    }

}
