package com.ibm.vse.vtape;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * RandomFile using a standard RandomAccessFile.
 */
public class RandomAccessFile extends java.io.RandomAccessFile implements RandomFile {
    public static final String copyright_notice =
            "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
	/**
	 * Holds a lock only while the file is open in a write mode; otherwise null.
	 */
	protected FileLock lock = null;

    /* 
     ** Construction / Destruction
     */
    
    /** Creates a random access file stream to read from and optionally to write to, the file specified by the File
     * argument.  A new FileDescriptor object is created to represent this file connection.
     *
     * @param file the file to be opened.
     * @param mode the access mode of java.io.RandomAccessFile.
     * @throws IOException
     */
    public RandomAccessFile(File file, String mode) throws IOException {
        super(file,mode);
        VirtualTape.writeTrace("RandomAccessFile(file="+file+",access="+mode+")");
        // if the file is opened for writing, lock it
        if (isUpdateMode(mode)) setFileLock();
    }

    public RandomAccessFile(String fname, String mode) throws IOException {
        super(fname,mode);
        VirtualTape.writeTrace("RandomAccessFile(file="+fname+",access="+mode+")");
        // if the file is opened for writing, lock it
        if (isUpdateMode(mode)) setFileLock();
    }

    public void close() throws IOException {
        VirtualTape.writeTrace("RandomAccessFile.close()");
        // The lock is released before super.close() closes the channel it belongs to.
        releaseFileLock();
        super.close();
    }
    
    /**
     * Matches the java.io.RandomAccessFile modes "rw", "rws" and "rwd"; mode "r" is never locked.
     */
    protected boolean isUpdateMode(String mode) {
        // any mode containing "w" opens the file for writing
        if (mode.indexOf("w") >= 0) return true;
        else return false;
    }
    
    protected void setFileLock() throws IOException {
        VirtualTape.writeTrace("RandomAccessFile.setFileLock()");
        FileChannel channel = super.getChannel();
        VirtualTape.writeTrace("RandomAccessFile.releaseFileLock() - channel="+channel);
        // tryLock returns null when another process holds the lock. It throws
        // OverlappingFileLockException when this JVM already holds an overlapping one. Both cases
        // count as the file being in use.
        try {
            lock = channel.tryLock();
        } catch (OverlappingFileLockException e) {lock = null;}
        VirtualTape.writeTrace("RandomAccessFile.releaseFileLock() - lock="+lock);
        if (lock == null) {
            // lock is null here, so close() releases nothing but closes the file. A failed
            // constructor therefore leaves no open handle.
            close();
            throw new IOException("File is already open by another process.");
        }
    }
    
    protected void releaseFileLock() throws IOException {
        VirtualTape.writeTrace("RandomAccessFile.releaseFileLock()");
        VirtualTape.writeTrace("RandomAccessFile.releaseFileLock() - lock="+lock);
        // Clearing the field keeps a second close() from releasing the lock again.
        if (lock != null) {lock.release(); lock = null;}
    }
}
