/*
 * Presents an IOFacility as a java.io.OutputStream: write sends each byte to the facility as a
 * one-element array, flush calls the facility's flush and close calls its done. Each
 * OpenPGPException is turned into an IOException, reusing the cause when it already is one,
 * because OutputStream methods cannot declare the facility's exception type.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapts an IOFacility as an OutputStream
 * 
 */
public class IOFacilityToOutputStreamAdapter extends OutputStream {
    public static final String JAVA_SOURCE_ID = "@(#)41 1.3.1.1  src/com/ibm/encryptionfacility/openpgp/facility/io/IOFacilityToOutputStreamAdapter.java, OpenPGP, EFOpenPGP 8/4/06 16:48:42";
    
    private final String          CLASSNAME = this.getClass().getName();
    private IOFacility    _faciilty;
    /**
     * This one-byte buffer is reused by every write call, so no array is allocated per byte; each
     * write overwrites its contents.
     */
    byte[] b = new byte[1];

    
    public IOFacilityToOutputStreamAdapter(IOFacility facility) {
        super();
        _faciilty = facility;
    }

    @Override
    public void write (int oneByte) throws IOException {
        // Only the low 8 bits of the int are kept, as OutputStream requires, e.g. 0x1FF is written
        // as 0xFF.
        b[0] = (byte) (0xff & oneByte);
        try {
            _faciilty.write(b);
        } catch (OpenPGPException e) {
            IOException eio = null;
            // An IOException cause is rethrown as is; otherwise a new IOException carries the
            // localized message.
            if (e.getCause() instanceof IOException) {
                eio = (IOException) e.getCause();
            } else {
                eio = new IOException(e.getLocalizedMessage());
            }
            throw eio;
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
    public void flush() throws IOException {
        try {
            _faciilty.flush();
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
